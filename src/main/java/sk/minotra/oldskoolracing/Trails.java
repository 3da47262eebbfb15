/*
 * Reads the trails for one track from a binary asset into the shared static vector, then draws
 * every trail point as a small square offset by the game camera. loadTrails clears the list first,
 * so only the last loaded track is kept.
 */
package sk.minotra.oldskoolracing;

import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.InputStream;

import simple.video.Graphics;

public class Trails {
	public  static java.util.Vector trails = new java.util.Vector();
	
	public void loadTrails(int env,int track)
	{
		// Debug output of the environment and track being loaded.
		System.out.println(env+"-"+track+",,,,,,,,,,,,,,,,,,,,");
		
		try{
			trails.removeAllElements();
			// For example, environment 2 and track 3 give "trails2-3.bin" once the slash is
			// stripped.
			String sFileName="/trails"+env+"-"+track+".bin";
			if (sFileName.startsWith("/")) {
				sFileName = sFileName.substring(1);
			}
			AssetManager assetManager = inlogic.android.app.InlogicSimpleActivity.DEFAULT_ACTIVITY.getAssets();
			InputStream is = assetManager.open(sFileName);
			DataInputStream input = new DataInputStream(is);		
			// File layout: a short trail count, then for each trail a byte point count followed by
			// four bytes per point.
			int trailsNr=input.readShort();	
			for (int i=0 ;i<trailsNr;i++ )
			{
				trails.addElement(new Trail());
				int size=input.readByte();			
			
				for (int j=0 ;j<size;j++ )
				{
					// Each coordinate is encoded as whole*30 + fraction, then scaled to road
					// widths. With bytes 2 and 15 and iRoadW 60, x = 75 and maps to 150 pixels.
					int x = (input.readByte()*30 + input.readByte()) ;
					int y = (input.readByte() *30+ input.readByte());
							((Trail)trails.elementAt(i)).addpoint(x*Resources.iRoadW/30, y*Resources.iRoadW/30);	
				}
			}
			input.close();
			
		}catch(Exception e)
		{
			System.out.println(e.toString());
		}
	}
	
	public void paintTrails(Graphics g)
	{
		for (int i=0;i<trails.size();i++)
		{	
			for (int j=0 ;j<((Trail)trails.elementAt(i)).points.size();j++ )
			{
				// Converts map coordinates to screen coordinates by subtracting the camera
				// position.
				int iDrawX = -ScreenGame.iXPos + ((Trail)trails.elementAt(i)).getActualX(j);
                int iCamY = -ScreenGame.iYPos;
					g.drawRect(iDrawX,((Trail)trails.elementAt(i)).getActualY(j)+iCamY, 4,4);
			}
		}
	}

	
	class Trail
	{
		public java.util.Vector points = new java.util.Vector();
		class Point
		{	
			public int xPoint,yPoint;
			public Point(int x,int y) 
			{
				xPoint=x;
				yPoint=y;
			}
		}
		
		public void addpoint(int x,int y)
		{
			 points.addElement(new Point(x,y));
		}
		
		
		
		public int getActualX(int i)
		{
			return ((Point)this.points.elementAt(i)).xPoint;
		}
		
		public int getActualY(int i)
		{
			return ((Point)this.points.elementAt(i)).yPoint;
		}
	}
	
}
