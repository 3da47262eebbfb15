/*
 * Loads the map and then the obstacles for an environment and track, raising ScreenGame's loading
 * percentage and repainting after each step; static helpers test corner points against every
 * obstacle collision or road defect.
 */
package sk.minotra.oldskoolracing;

import simple.video.Graphics;

public class Environment {
	
	public static int env;
	public static Map map;
	public static Obstacles obsts;
	public static int iEnv;
	public static int iTrack;
	
	public Environment(int env, int track){
		iEnv = env;
		iTrack = track;
		
		// Environment 2 with track 6 loads environment 1 data, while iEnv keeps 2 because it was
		// stored first.
		if(env==2 && track==6)env = 1;
		
		map= new Map();			
		map.loadMap(env,track);
		
		ScreenGame.percLoaded = 30;
		MyApplication.getInstance().repaintScreen(); // refresh view		
		obsts = new Obstacles(env);
		obsts.loadObsts(env, track);
		
		ScreenGame.percLoaded = 60;
		MyApplication.getInstance().repaintScreen(); // refresh view
	}
	
	public void paintEnvironment(Graphics g){
		map.paintMap(g);//vraj ju nepouzivam .. teda len na paintovanie
		obsts.paintObstacles(g);
	}
	
	/**
	 * Stops at the first obstacle index that hits; with an empty collision list the loop never
	 * runs and the result is false.
	 */
	public static boolean isCollision(int[] xCorns,int []yCorns)
	{
		boolean result = false;
		for(int i=0;i<Obstacles.colisions.size();i++)
		{
			if(Obstacles.isCollision(xCorns, yCorns, i)){
				result = true;
				break;
			}
		}
		
		return result;
	}
	public static boolean isRoadDef(int[] xCorns,int []yCorns)
	{
		boolean result = false;
		for(int i=0;i<Obstacles.defects.size();i++)
		{
			if(Obstacles.isRoadDef(xCorns, yCorns, i)){
				result = true;
				break;
			}
		}
		
		return result;
	}
}
