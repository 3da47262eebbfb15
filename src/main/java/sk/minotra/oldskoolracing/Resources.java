/*
 * Holds the game's images, sprite sheets and layout numbers in static fields, along with the
 * drawing and touch hit-test helpers that use them. loadInitialResources must run first. It reads
 * the screen size, calls setRes to fill the per-resolution layout constants, and loads the frame,
 * icon and loading-bar art. The menu, common-game and environment loaders then add art for their
 * stage, and the matching release methods drop those references. createImage turns a bare resource
 * name into a path under a folder chosen from the exact screen size, and each pressed method
 * rebuilds a painter's geometry to test a touch against an enlarged box around the drawn control.
 */
package sk.minotra.oldskoolracing;

import java.util.Vector;

import android.util.Log;

import simple.debug.DebugOutput;
import simple.scene.Sprite;
import simple.video.Graphics;
import simple.video.Image;

public class Resources {

	static Profile profile;	
	public static boolean bTouchActivated=false;
	/**
	 * Shared scratch buffer for createImage and getSetResName. Each call clears it before
	 * building, and each returns or passes on toString, so one call's path is never overwritten by
	 * the next call.
	 */
	public static StringBuffer pStringBuffer = new StringBuffer();
	
	public static Sprite sprLang;
	public static Sprite sprBorder;	
	public static Sprite sprBons;
	public static Sprite sprIcons;
	public static Sprite sprMenuIcs;
	public static Sprite sprCarNames;
	public static Sprite sprCarImgs;
	public static Sprite sprEnvs;
	public static Sprite sprDemFG;
	public static Sprite sprDemBG;
	public static Sprite sprDemFG2;	
	public static Sprite sprSBar;	
	public static Sprite sprSBIcons;
	
	public static Sprite sprEndGameFG;
	
	/**
	 * Each width and height below is copied from its image or sprite right after loading, and the
	 * layout and hit-test code reads these copies. The release methods null the images but leave
	 * these numbers as they were.
	 */
	public static int iIconsW;
	public static int iIconsH;
	public static int iBonsW;
	public static int iBonsH;
	public static int iBorderW;
	public static int iBorderH;
	public static int iSBarW;
	public static int iSBarH;
	public static int iDemBGW;
	public static int iDemBGH;
	public static int iDemFGW;
	public static int iDemFG2W;
	public static int iDemFGH;
	public static int iDemFG2H;
	public static int iLogoW;
	public static int iLogoH;
	public static int iIlustW;
	public static int iIlustH;
	public static int iBigBtnW;
	public static int iBigBtnH;
	public static int iMenuIcsW;
	public static int iMenuIcsH;
	public static int iLineLW;
	public static int iLineLH;
	public static int iLineMW;
	public static int iLineMH;
	public static int iLineSW;
	public static int iLineSH;
	public static int iCarNamesW;
	public static int iCarNamesH;
	public static int iCarImgsW;
	public static int iCarImgsH;
	public static int iEnvsW;
	public static int iEnvsH;
	public static int iChooseSideW;
	public static int iChooseSideH;
	public static int iChooseSide2W;
	public static int iChooseSide2H;
	public static int iPlayArrowW;
	public static int iPlayArrowH;
	public static int iSelectW;
	public static int iSelectH;
	public static int iBrakeW;
	public static int iBrakeH;
	public static int iLangW;
	public static int iLangH;
	public static int iSBIconsW;
	public static int iSBIconsH;
	public static int iEndGameFGW;
	public static int iEndGameFGH;
	public static int iEndGameBGW;
	public static int iEndGameBGH;
	public static int iSBarBGW;
	public static int iSBarBGH;
	
	public static int iGameIcsW;
	public static int iGameIcsH;
	public static int iGameIcsBGW;
	public static int iGameIcsBGH;
	public static int iFinalLapW;
	public static int iFinalLapH;
	public static int iTreeW;
	public static int iTreeH;
	public static int iObs1W;
	public static int iObs1H;
	public static int iObs2W;
	public static int iObs2H;
	public static int iRasterW;
	public static int iRasterH;
	public static int iFence1W;
	public static int iFence1H;
	public static int iFence2W;
	public static int iFence2H;
	public static int iHouse1W;
	public static int iHouse1H;
	public static int iHouse2W;
	public static int iHouse2H;
	public static int iSpecBuildW;
	public static int iSpecBuildH;
	public static int iRoadDefectW;
	public static int iRoadDefectH;
	
	public static int iMulX;
	public static int iMulY;
		
	public static int iScreenW;
	public static int iScreenH;
	/**
	 * Half and quarter sizes use integer division, so an 854 wide screen gives 427 and 213.
	 */
	public static int iScreenW2;	
	public static int iScreenH2;
	public static int iScreenW4;
	
	
	/**
	 * Lines produced by prepareMultiLineText and drawn by paintMultilineTextInTable. The first
	 * must run before the second, or the old contents (or an empty vector) are drawn.
	 */
	static Vector vecMultipleLines = new Vector();

	/**
	 * Per-resolution layout constants, written by setRes. LANG_OFFSET is the only one with an
	 * initialiser, and setRes never assigns it.
	 */
	public static int	BORDER_WIDTH;
	public static int	CHOOSE_MENU_OFFSET;
	public static int	CHOOSE_ARR_OFF;
	public static int	BG_LINE_OFFSET;
	public static int	MENU_RING_OFFSET;
	public static int	TRACK_NAMES_OFFSET;
	public static int	DOTS_OFFSET;
	public static int	LANG_OFFSET=0;
	public static int	MINUS_MAIN_X_PARTS;
	public static int	MINUS_MAIN_Y_PARTS;
	public static int	MINUS_CHOOSE_Y_PARTS;
	public static int	MINUS_INSTR_Y_PARTS;
	public static int	MINUS_ABOUT_PARTS_Y;
	public static int	MINUS_SBAR_PARTS;
	
	public static boolean isVibrator=false;
	
	
	public static Image imgBrake;			
	public static Image imgFence1;
	public static Image imgFence2;
	public static Image imgTree;
	public static Image imgHouse2;
	public static Image imgObs1;
	public static Image imgSBarBG;
	
	public static Image imgEndGameBG;
	public static Image imgPlayArrow;
	public static Image imgRaster;
	public static Image imgHouse1;
	public static Image imgLogo=null;
	public static Image imgRoadDefect;
	public static Image imgFinalLapBG;
	public static Image imgLineL;
	public static Image imgSelect;
	public static Image imgObs2;
	public static Image imgChooseSide2;
	public static Image imgChooseSide;
	public static Image imgStartLine;
	public static Image imgSpecBuild;
	public static Image imgLineS;
	public static Image imgSpecRoad;
	public static Image imgLineM;
	public static Image imgIlust=null;
	public static Image imgBigBtn=null;
	public static Image imgBackground=null;
	public static Sprite sprSemLights;
	public static Sprite sprRoad;
	public static Sprite sprBarrier;
	public static Sprite sprSlip;
	public static Sprite sprGameIcs;
	public static Sprite sprGameIcsBG;
	
	/**
	 * Number inserted by getSetResName after "/s"; at its starting value of -1 the path would
	 * begin "/s-1".
	 */
	public static int iActiveSet=-1;
	
	public static int iSemLightsW=0;
	public static int iSemLightsH=0;
	
	public static int iRoadW=0;
	public static int iRoadH=0;
	public static int iSpecRoadW=0;
	public static int iSpecRoadH=0;	
	public static int iSlipW=0;
	public static int iSlipH=0;
	
	
	public static int iStartLineW=0;
	public static int iStartLineH=0;
	public static int iBarrierW=0;
	public static int iBarrierH=0;
	
	
	/**
	 * Default 35 matches the smaller setRes blocks; the 480-high wide blocks raise it to 60.
	 */
	public static int StartOffsets=35;

	/**
	 * Stays 0 unless setRes matches a listed resolution: 30 on the smaller ones and 52 on 800 and
	 * 854 wide screens.
	 */
	public static int iTileSize;
	
	/**
	 * The defaults equal what the smaller setRes blocks give car 1. Every listed resolution except
	 * 240 by 260 overwrites all ten values.
	 */
	public static int			iCar1Width=22;
	public static int			iCar1Height=38;
	public static int			iCar2Width=22;
	public static int			iCar2Height=38;
	public static int			iCar3Width=22;
	public static int			iCar3Height=38;
	public static int			iCar4Width=22;
	public static int			iCar4Height=38;
	public static int			iCar5Width=22;
	public static int			iCar5Height=38;
	
	/**
	 * Builds a resource path from a bare name and loads it as an Image. It reads iScreenW and
	 * iScreenH, so loadInitialResources must have set them first. For example, on an 800 by 480
	 * screen "/m01.png" becomes "/middle/m01.png", while a size with no entry, such as 1280 by
	 * 720, leaves it as "/m01.png".
	 */
	public static Image createImage(String strResName){
		
		String	profile="";

		// Each test compares exact width and height, and the listed sizes are distinct, so at most
		// one assignment runs. 640 by 360 and 640 by 480 both land in "/small".
		if(iScreenW==320 && iScreenH == 240) 
			profile="/xsmall";		
		if((iScreenW == 400) &&  (iScreenH == 240))  
			profile="/xsmall";		
		if((iScreenW == 480) && (iScreenH == 320) )  
			profile="/small";		
		if((iScreenW == 640) &&  (iScreenH == 360))  
			profile="/small";		
		if((iScreenW == 640) &&  (iScreenH == 480))  
			profile="/small";		
		if((iScreenW == 800) &&  (iScreenH == 480) ) 
			profile="/middle";
		if((iScreenW == 854) &&  (iScreenH == 480) )
			profile="/middle";

		// The buffer may still hold a path from an earlier call, so it is cleared before the
		// folder goes in.
		pStringBuffer.setLength(0);
		pStringBuffer.append(profile);
		
		// these images exist per exact resolution, in a "/WxH" folder
		if(strResName.equalsIgnoreCase("/ml01.png") || strResName.equalsIgnoreCase("/mosr.png") || strResName.equalsIgnoreCase("/mspl.png")){
			// Clearing again drops the size folder, so these three names ignore the profile. On a
			// 320 by 240 screen "/ml01.png" becomes "/320x240/ml01.png".
			pStringBuffer.setLength(0);
			pStringBuffer.append("/");
			pStringBuffer.append(iScreenW);
			pStringBuffer.append("x");
			pStringBuffer.append(iScreenH);			
		}
		
		pStringBuffer.append(strResName);
		
		Log.d("RES","..."+pStringBuffer.toString());
		
		// toString copies the buffer, so the next createImage call reusing pStringBuffer cannot
		// change the path this Image got.
		return new Image(pStringBuffer.toString());

	}
	
	
	/********************* Loading Resources ***********************/
	public static void loadInitialResources(){
		// The screen size has to be stored before anything else here, because setRes and every
		// createImage call below read it.
		iScreenW = MyApplication.getInstance().getDevice().getScreen().getWidth();
		iScreenH = MyApplication.getInstance().getDevice().getScreen().getHeight();
		iScreenW2 = iScreenW/2;
		iScreenW4 = iScreenW/4;
		iScreenH2 = iScreenH/2;
		
		FontDef.loadFont();	

		// setRes takes the height first, and its blocks read height by width. For example, a 480
		// wide, 320 high screen lands in the "320 x 480" block.
		setRes(iScreenH,iScreenW);
		
		System.out.println("sirka x vyska = "+iScreenW+" x "+iScreenH);
		new Cars();		
				
		// The three loading-bar sheets each hold three frames, which paintLoading uses as the
		// start, middle and end cells of a bar.
		sprDemBG = 	new Sprite(createImage("/sbe0.png"), 3, 1);
		iDemBGW=sprDemBG.getWidth();
		iDemBGH=sprDemBG.getHeight();
		
		sprDemFG = 	new Sprite(createImage("/sbe1.png"), 3, 1);
		iDemFGW=sprDemFG.getWidth();
		iDemFGH=sprDemFG.getHeight();
		
		sprDemFG2 = 	new Sprite(createImage("/sbe2.png"), 3, 1);
		iDemFG2W=sprDemFG2.getWidth();
		iDemFG2H=sprDemFG2.getHeight();
		
		sprBons = 	new Sprite(createImage("/bo.png"), 4, 1);
		iBonsW=sprBons.getWidth();
		iBonsH=sprBons.getHeight();
		
		// The border sheet is a 3 by 3 grid of frames. paintMenuBG uses 0 to 2 for the top row, 3
		// to 5 for middle rows and 6 to 8 for the bottom row, with left, middle and right columns
		// in that order.
		sprBorder = new Sprite(createImage("/m01.png"), 3, 3);
		iBorderW=sprBorder.getWidth();
		iBorderH=sprBorder.getHeight();
		
		sprLang = new Sprite(createImage("/mlng.png"), 6, 1);
		iLangW=sprLang.getWidth();
		iLangH=sprLang.getHeight();
		
		// "/ml01.png" and "/mosr.png" take the per-resolution "/WxH" folder in createImage rather
		// than the size profile.
		imgLineL = createImage("/ml01.png");
		iLineLW=imgLineL.getWidth();
		iLineLH=imgLineL.getHeight();
		
		imgLineM = createImage("/ml02.png");
		iLineMW=imgLineM.getWidth();
		iLineMH=imgLineM.getHeight();

		imgLogo = createImage("/mosr.png");
		iLogoW=imgLogo.getWidth();
		iLogoH=imgLogo.getHeight();
		
		imgIlust = createImage("/mos.png");
		iIlustW=imgIlust.getWidth();
		iIlustH=imgIlust.getHeight();
				
		// This first big-button image is dropped by releaseSplashResources and replaced with
		// "/miko1.png" by loadMenuResources.
		imgBigBtn = createImage("/miko2.png");
		iBigBtnW=imgBigBtn.getWidth();
		iBigBtnH=imgBigBtn.getHeight();
		
		sprIcons = new Sprite(createImage("/mico.png"), 16, 1);
		iIconsW=sprIcons.getWidth();
		iIconsH=sprIcons.getHeight();
		
		sprMenuIcs = new Sprite(createImage("/miko.png"), 4, 1);
		iMenuIcsW=sprMenuIcs.getWidth();
		iMenuIcsH=sprMenuIcs.getHeight();
		
		imgSelect = createImage("/ms1.png");
		iSelectW=imgSelect.getWidth();
		iSelectH=imgSelect.getHeight();
	
		// Only emits trace output; no layout value changes here.
		calculateResolutionVars();
		
		DebugOutput.traceOut(100, "Resources", "loadInitialResources()");
	}
	
	/**
	 * Loads the track art for one environment, using file prefix 1, 2 or 3, then the in-race art
	 * shared by all of them, and caches every size. It goes through createImage, so it depends on
	 * the screen size from loadInitialResources.
	 */
	public static void loadEnviromentResources(int env){
		System.out.println("envir "+env);
		
		switch(env){
		case 1:
			sprRoad = new Sprite(createImage("/1ct.png"), 3, 6);
			sprBarrier = new Sprite(createImage("/1b.png"), 2, 1);
			imgSpecRoad = createImage("/1p.png");
			imgTree = createImage("/1s1.png");
			imgObs1 = createImage("/1pc1.png");
			imgObs2 = createImage("/1pc2.png");
			imgRoadDefect = createImage("/1pc3.png");
			imgFence1 = createImage("/1pl1.png");
			imgFence2 = createImage("/1pl2.png");
			imgHouse1 = createImage("/1d1.png");
			imgHouse2 = createImage("/1d2.png");
			imgSpecBuild = createImage("/1sh.png");
			sprSlip = new Sprite(createImage("/1t.png"), 8, 1);
			imgStartLine = createImage("/1st.png");
			break;
		case 2:
			sprRoad = new Sprite(createImage("/2ct.png"), 3, 6);
			sprBarrier = new Sprite(createImage("/2b.png"), 2, 1);
			imgSpecRoad = createImage("/2l.png");
			imgTree = createImage("/2s1.png");
			imgObs1 = createImage("/2pc1.png");
			imgObs2 = createImage("/2pc2.png");
			imgRoadDefect = createImage("/2pc3.png");
			imgFence1 = createImage("/2pl1.png");
			imgFence2 = createImage("/2pl2.png");
			imgHouse1 = createImage("/2d1.png");
			imgHouse2 = createImage("/2d2.png");
			imgSpecBuild = createImage("/2d3.png");
			sprSlip = new Sprite(createImage("/2t.png"), 8, 1);
			imgStartLine = createImage("/2st.png");
			break;
		case 3:
			sprRoad = new Sprite(createImage("/3ct.png"), 3, 6);
			sprBarrier = new Sprite(createImage("/3b.png"), 2, 1);
			imgSpecRoad = createImage("/3p.png");
			imgTree = createImage("/3s1.png");
			imgObs1 = createImage("/3pc1.png");
			imgObs2 = createImage("/3pc2.png");
			imgRoadDefect = createImage("/3pc3.png");
			imgFence1 = createImage("/3pl1.png");
			imgFence2 = createImage("/3pl2.png");
			imgHouse1 = createImage("/3d1.png");
			imgHouse2 = createImage("/3d2.png");
			imgSpecBuild = createImage("/3sf.png");
			sprSlip = new Sprite(createImage("/3t.png"), 8, 1);
			imgStartLine = createImage("/3st.png");
			break;
		// Any other env loads no environment images and leaves the previous ones in place. The
		// size reads at the end then measure whatever those fields hold.
		default:
			break;
		}
		
		// These shared race images load for every env value, including one that matched no case.
		imgFinalLapBG = createImage("/sbd.png");
		iFinalLapW=imgFinalLapBG.getWidth();
		iFinalLapH=imgFinalLapBG.getHeight();
		
		imgRaster = createImage("/raster.png");
		iRasterH=imgRaster.getHeight();
		iRasterW=imgRaster.getWidth();
		
		sprSemLights = new Sprite(createImage("/smf.png"), 2, 1);
		iSemLightsW=sprSemLights.getWidth();
		iSemLightsH=sprSemLights.getHeight();
		
		sprGameIcs = new Sprite(createImage("/mr1.png"), 2, 1);
		iGameIcsW=sprGameIcs.getWidth();
		iGameIcsH=sprGameIcs.getHeight();
		
		imgEndGameBG = createImage("/mwsc.png");
		iEndGameBGW=imgEndGameBG.getWidth();
		iEndGameBGH=imgEndGameBG.getHeight();
		
		sprEndGameFG = new Sprite(createImage("/mwsc1.png"), 4, 1);
		iEndGameFGW=sprEndGameFG.getWidth();
		iEndGameFGH=sprEndGameFG.getHeight();
		
		// The environment sizes are read only after the switch, from whichever objects the fields
		// hold at this point.
		iRoadW=sprRoad.getWidth();
		iRoadH=sprRoad.getHeight();
		iSpecRoadW=imgSpecRoad.getWidth();
		iSpecRoadH=imgSpecRoad.getHeight();
		iBarrierW=sprBarrier.getWidth();
		iBarrierH=sprBarrier.getHeight();
		iTreeW=imgTree.getWidth();
		iTreeH=imgTree.getHeight();
		iObs1W=imgObs1.getWidth();
		iObs1H=imgObs1.getHeight();
		iObs2W=imgObs2.getWidth();
		iObs2H=imgObs2.getHeight();
		iRoadDefectW=imgRoadDefect.getWidth();
		iRoadDefectH=imgRoadDefect.getHeight();
		iFence1W=imgFence1.getWidth();
		iFence1H=imgFence1.getHeight();
		iFence2W=imgFence2.getWidth();
		iFence2H=imgFence2.getHeight();
		iHouse1W=imgHouse1.getWidth();
		iHouse1H=imgHouse1.getHeight();
		iHouse2W=imgHouse2.getWidth();
		iHouse2H=imgHouse2.getHeight();
		iSpecBuildW=imgSpecBuild.getWidth();
		iSpecBuildH=imgSpecBuild.getHeight();
		iSlipW=sprSlip.getWidth();
		iSlipH=sprSlip.getHeight();
		iStartLineW=imgStartLine.getWidth();
		iStartLineH=imgStartLine.getHeight();
	}

	/**
	 * Brackets an empty body with trace-in and trace-out calls; it computes nothing.
	 */
	static void calculateResolutionVars(){
		DebugOutput.traceIn(100, "Resources", "calculateResolutionVars()");
		DebugOutput.traceOut(100, "Resources", "calculateResolutionVars()");
	}
	 	
	public static void loadSplashResources(){
	
	}
	
	public static void loadLangResources(){
		
	}
	
	/************************Splash Resources *********************/
	public static void releaseSplashResources(){

		
		// Only the big-button image is dropped; loadMenuResources loads a different one into the
		// same field.
		DebugOutput.traceIn(100, "Resources", "releaseSplashResources()");
		imgBigBtn = null;
		DebugOutput.traceOut(100, "Resources", "releaseSplashResources()");
	}	
	
	/**
	 * Loads the menu and selection art. It must follow loadInitialResources because createImage
	 * needs the screen size, and it sets the car, environment and side-panel sizes that
	 * paintLoading and the choose-screen hit tests read.
	 */
	public static void loadMenuResources(){
		DebugOutput.traceIn(100, "Resources", "loadMenuResources()");
		
		imgBigBtn = createImage("/miko1.png");
		iBigBtnW=imgBigBtn.getWidth();
		iBigBtnH=imgBigBtn.getHeight();
		
		imgLineS = createImage("/ml03.png");
		iLineSW=imgLineS.getWidth();
		iLineSH=imgLineS.getHeight();

		sprCarNames = new Sprite(createImage("/mna.png"), 5, 1);
		iCarNamesW=sprCarNames.getWidth();
		iCarNamesH=sprCarNames.getHeight();
		
		sprCarImgs = new Sprite(createImage("/ma.png"), 5, 1);
		iCarImgsW=sprCarImgs.getWidth();
		iCarImgsH=sprCarImgs.getHeight();

		sprEnvs = new Sprite(createImage("/mp0.png"), 3, 1);
		iEnvsW=sprEnvs.getWidth();
		iEnvsH=sprEnvs.getHeight();
		
		imgChooseSide = createImage("/msb.png");
		iChooseSideW=imgChooseSide.getWidth();
		iChooseSideH=imgChooseSide.getHeight();
		
		imgChooseSide2 = createImage("/msb1.png");
		iChooseSide2W=imgChooseSide2.getWidth();
		iChooseSide2H=imgChooseSide2.getHeight();		
		
		DebugOutput.traceOut(100, "Resources", "loadMenuResources()");
	}
	/******************************* Menu Resources ****************************************/
	public static void releaseMenuResources(){
		// sprLang and sprMenuIcs come from loadInitialResources and loadMenuResources does not
		// reload them, so they stay null until something loads them again.
		DebugOutput.traceIn(100, "Resources", "releaseMenuResources()");
		
		// With imgBackground null, paintBackground fills the screen with colour 0 and draws no
		// image.
		imgBackground = null;
		sprLang = null;
				
		imgLineS = null;
		sprMenuIcs = null;
		imgBigBtn=null;
		sprCarNames=null;
		sprCarImgs=null;
		sprEnvs=null;
		imgChooseSide=null;
		
		DebugOutput.traceOut(100, "Resources", "releaseMenuResources()");
	}	
	/******************************* Common Game Resources *********************************/
	static String getSetResName(String strResName){
		// Produces "/s" + iActiveSet + name; with iActiveSet 2 and "/x.png" the result is
		// "/s2/x.png". No folder profile is applied, unlike createImage.
		pStringBuffer.setLength(0);
		pStringBuffer.append("/");
		pStringBuffer.append("s");
		pStringBuffer.append(iActiveSet);
		pStringBuffer.append(strResName);
		return pStringBuffer.toString();
	}
	
	/**
	 * Loads the status bar, its icons and the on-screen arrow and brake images, caching their
	 * sizes for pressedPlayLeft, pressedPlayRight, pressedPlayBrake and pressedPause.
	 */
	public static void loadCommonGameResources(){
	/********* Load Icons ***********/
	
		sprSBar = 	new Sprite(createImage("/sb0.png"), 3, 1);
		iSBarW=sprSBar.getWidth();
		iSBarH=sprSBar.getHeight();
		
		sprSBIcons = 	new Sprite(createImage("/sbi.png"), 3, 1);
		iSBIconsW=sprSBIcons.getWidth();
		iSBIconsH=sprSBIcons.getHeight();		
		
		imgSBarBG = 	createImage("/sb1.png");
		iSBarBGW=imgSBarBG.getWidth();
		iSBarBGH=imgSBarBG.getHeight();		
		
		imgPlayArrow = createImage("/spk.png");
		iPlayArrowW=imgPlayArrow.getWidth();
		iPlayArrowH=imgPlayArrow.getHeight();
		
		imgBrake = createImage("/spk2.png");
		iBrakeW=imgBrake.getWidth();
		iBrakeH=imgBrake.getHeight();
		
	}	
	public static void releaseCommonGameResources(){
		// Besides the common game art, this drops sprDemFG2, which loadInitialResources loaded,
		// and the environment and race art from loadEnviromentResources. Those loaders must run
		// again before these fields are painted.
		sprSBar = null;
		sprSBIcons = null;
		imgSBarBG = null;
		sprDemFG2 = null;
		imgFinalLapBG = null;
		sprSemLights = null;
		imgEndGameBG = null;
		sprEndGameFG= null;
		
		
		sprRoad =  null;
		imgSpecRoad =  null;
		sprSlip =  null;
		imgStartLine =  null;
		sprBarrier =  null;
		imgObs1 =  null;
		imgObs2 =  null;
		imgRoadDefect =  null;
		imgFence1 =  null;
		imgFence2 =  null;
		imgHouse1 =  null;
		imgHouse2 =  null;
		imgTree =  null;
		imgSpecBuild =  null;
		
		sprGameIcs =  null;
		sprGameIcsBG =  null;
		
	}	

	/************************** Set Game Resources *******************************/
	public static void loadSetGameResources(){
		
	}	
	
	/**
	 * Draws a frame of partsX by partsY border tiles, centred on screen, then a divider line near
	 * the bottom. The loops visit rows top to bottom, and cells left to right within each row.
	 */
	public static void paintMenuBG(int partsX, int partsY, Graphics g){
		
		int buttonFrame = 0;
		
		// Integer centring: on an 800 wide screen with 40 px tiles and partsX 18, iPosX is (800 -
		// 720) / 2 = 40.
		int iPosX = (iScreenW - iBorderW*partsX)/2;
		int iPosY = (iScreenH - iBorderH*partsY)/2;
		
		for (int i=0; i<partsY; i++) 
			for (int j=0; j<partsX; j++) {
			
			
			// The checks run in order and a later match overwrites an earlier one, so the last row
			// beats the middle rows and the last column beats the middle columns. With partsX 4
			// and partsY 3 the frames are 0 1 1 2, 3 4 4 5, 6 7 7 8. A single column takes the
			// right-hand frames, and a single row takes the bottom ones.
			if (j==0) {

				if (i==0)
					buttonFrame = 0;
				
				if (i>0)
					buttonFrame = 3;
				
				if (i==partsY-1)
					buttonFrame = 6;
									
			}
			
			if (j>0) {
				
				if (i==0)
					buttonFrame = 1;
				
				if (i>0)
					buttonFrame = 4;
				
				if (i==partsY-1)
					buttonFrame = 7;
			}
			
												
			if (j==partsX-1) {
				
				if (i==0)
					buttonFrame = 2;
				
				if (i>0)
					buttonFrame = 5;
				
				if (i==partsY-1)
					buttonFrame = 8;
			}

			sprBorder.setFrame(buttonFrame);
			sprBorder.setPosition(iBorderW*j + iPosX, iBorderH*i + iPosY);
			sprBorder.paint(g);
			
		}
		// The line is centred across the screen, with its top at the start of the last tile row
		// raised by BG_LINE_OFFSET. pressedInstrDown rebuilds this same y.
		imgLineL.drawAtPoint(g, (iScreenW-iLineLW)/2, ((partsY-1) * iBorderH) + iPosY-BG_LINE_OFFSET);
	}
	

	/**
	 * Same tiling as the three-argument form, but bLine false leaves out the divider line;
	 * paintLoading uses that.
	 */
	public static void paintMenuBG(int partsX, int partsY, Graphics g, boolean bLine){

		int buttonFrame = 0;
		
		int iPosX = (iScreenW - iBorderW*partsX)/2;
		int iPosY = (iScreenH - iBorderH*partsY)/2;
		
		for (int i=0; i<partsY; i++) for (int j=0; j<partsX; j++) {
			
			
			if (j==0) {

				if (i==0)
					buttonFrame = 0;
				
				if (i>0)
					buttonFrame = 3;
				
				if (i==partsY-1)
					buttonFrame = 6;
									
			}
			
			if (j>0) {
				
				if (i==0)
					buttonFrame = 1;
				
				if (i>0)
					buttonFrame = 4;
				
				if (i==partsY-1)
					buttonFrame = 7;
			}
			
												
			if (j==partsX-1) {
				
				if (i==0)
					buttonFrame = 2;
				
				if (i>0)
					buttonFrame = 5;
				
				if (i==partsY-1)
					buttonFrame = 8;
			}

			sprBorder.setFrame(buttonFrame);
			sprBorder.setPosition(iBorderW*j + iPosX, iBorderH*i + iPosY);
			sprBorder.paint(g);
			
		}
		
		if(bLine)	
			imgLineL.drawAtPoint(g, (iScreenW-iLineLW)/2, ((partsY-1) * iBorderH) + iPosY-BG_LINE_OFFSET);
	}
	
	/**
	 * Tiles a centred frame like paintMenuBG, but the bottom row is drawn with the top-row frames
	 * 0, 1 and 2 mirrored vertically instead of frames 6 to 8.
	 */
	public static void paintInGameMenuBG(int partsX, int partsY, Graphics g){
		
		int buttonFrame = 0;
		boolean flip = false;
		int iPosX = (iScreenW - iBorderW*partsX)/2;
		int iPosY = (iScreenH - iBorderH*partsY)/2;
		
		for (int i=0; i<partsY; i++) for (int j=0; j<partsX; j++) {
						

			// The top-left cell sets no frame here and relies on buttonFrame starting at 0; this
			// holds because it is the first cell visited.
			if (j==0) {

				if (i>0)
					buttonFrame = 3;

				// flip is never cleared inside the loop, but the bottom row comes last, so only
				// its cells are mirrored. If partsY is 1, that single row is mirrored.
				if (i==partsY-1) {
					buttonFrame = 0;
					flip = true;
				}
				
			}
			
			if (j>0) {
				
				if (i==0)
					buttonFrame = 1;
				
				if (i>0)
					buttonFrame = 4;
				
				if (i==partsY-1)	{
					buttonFrame = 1;
					flip = true;
				}
				
			}
			
												
			if (j==partsX-1) {
				
				if (i==0)
					buttonFrame = 2;
				
				if (i>0)
					buttonFrame = 5;
				
				if (i==partsY-1) {
					buttonFrame = 2;
					flip = true;
				}
			
			}
			sprBorder.setVerticalFlip(flip);
			sprBorder.setFrame(buttonFrame);
			sprBorder.setPosition(iBorderW*j + iPosX, iBorderH*i + iPosY);
			sprBorder.paint(g);
			
		}
		// sprBorder is shared with the other frame painters, so the flip is cleared before they
		// draw with it.
		sprBorder.setVerticalFlip(false);
	}
	
	
	/**
	 * Paints the loading screen on a centred frame: a logo and an illustration, a four-row list of
	 * icons with text, a progress bar, a status line and the left soft button. perc is a
	 * percentage and done blanks the status text.
	 */
	public static void paintLoading(Graphics g, int perc, boolean done){
		
		
		// Whole border tiles that fit, minus a per-resolution margin. For example, 800 / 40 px
		// tiles is 20, and minus 2 from the 800 by 480 block gives 18.
		int partsX = (iScreenW / iBorderW)-MINUS_MAIN_X_PARTS;
		int partsY = (iScreenH / iBorderH)-MINUS_MAIN_Y_PARTS;
		
		paintBackground(g);
		
		paintMenuBG(partsX, partsY, g, false);
		

		int	iPosY;
		int iPosX;
		
		
		// Centring over partsY-1 rows puts the logo about half a tile below the frame's top edge,
		// and one tile in from its left edge.
		iPosY = (iScreenH - (iBorderH * (partsY-1)))/2;
		iPosX = (iScreenW - iBorderW*partsX)/2 + iBorderW;
		
		imgLogo.drawAtPoint(g, iPosX, iPosY);
		
		// Frame top plus its full height, minus BORDER_WIDTH and the image height, puts the
		// illustration's bottom edge BORDER_WIDTH above the frame's bottom.
		iPosY = (iScreenH - (iBorderH * partsY))/2 + iBorderH*partsY - BORDER_WIDTH;
		iPosY-= iIlustH;	
				
		imgIlust.drawAtPoint(g, iPosX, iPosY);
	
		
	// The row pitch is 1.75 times the bonus icon height, built in integer parts; for example, 20
	// gives 20+10+5 = 35. iTextDY centres the icon within that row.
	int	iMenuRowH = iBonsH + iBonsH/2 + iBonsH/4;
	int	iTextDY = (iMenuRowH - iIconsH) / 2;
			
		
		// The list starts a tile and a half below the frame top. Its x depends on iCarImgsW and
		// iChooseSideW, which loadMenuResources sets.
		iPosY = (iScreenH - (iBorderH * partsY))/2 + iBorderH + iBorderH/2;		
		iPosX = (iScreenW - iBorderW*partsX)/2 + iBorderW*2 + iCarImgsW - CHOOSE_MENU_OFFSET*2 - BORDER_WIDTH/2;
		
		String Text[] = {Texts.getString(Texts.ID_BONUS_REPAIR), Texts.getString(Texts.ID_BONUS_CONTROL), Texts.getString(Texts.ID_BONUS_ACC), Texts.getString(Texts.ID_BONUS_SPEED)};
		
		for(int i=0;i<4;i++){
			// A separator line is drawn at the top of rows 1 to 3 only, so nothing appears above
			// the first row.
			if(i>0)
				imgLineM.drawAtPoint(g, (iPosX+iChooseSideW*2), iPosY+i*iMenuRowH);			
			sprBons.setFrame(i);
			sprBons.setPosition(iPosX+iChooseSideW*2, iPosY+iTextDY+i*iMenuRowH + 1);
			sprBons.paint(g);
			
			Texts.drawTextAtPos(g, iPosX+(iChooseSideW*3)+iIconsW, iPosY+iTextDY+i*iMenuRowH + 1, Text[i]);
		}
						
		int buttonFrame=0;				
		// Reuses partsX as the number of bar cells, half the inner frame width measured in cells
		// of iDemFGW. For example, with partsX 18, 40 px tiles and 20 px cells: (16 / 2 * 40) / 20
		// = 16.
		partsX = ((partsX-2)/2 * iBorderW) / iDemFGW;
		// Puts the bar below the four list rows, with a further gap of one bonus-icon height.
		iPosY  += iMenuRowH*4 + iTextDY + 1 + iBonsH;
		iPosX+=iChooseSideW*2;
		
		// The first cell takes frame 0, later cells frame 1, and the last frame 2. A one-cell bar
		// gets frame 2, because the last-cell test runs second.
		for (int j=0; j<partsX; j++) {
			if (j>0)
				buttonFrame = 1;
			if (j>=partsX-1)
				buttonFrame = 2;
			sprDemBG.setFrame(buttonFrame);
			sprDemBG.setPosition(iPosX + iDemBGW*j, iPosY);
			sprDemBG.paint(g);
		}
		
		buttonFrame=0;
		// The filled cell count is perc percent of the bar, rounded down, but never fewer than two
		// so the start and end caps still show. With 16 cells, perc 50 gives 8, while perc 5 gives
		// 80 < 100 and so 2.
		if (perc*partsX < 100)
			partsX=2;
		else 
			partsX = perc*partsX/100;
			
		for (int j=0; j<partsX; j++) {
			if (j>0)
				buttonFrame = 1;
			if (j>=partsX-1)
				buttonFrame = 2;
			sprDemFG.setFrame(buttonFrame);
			sprDemFG.setPosition(iPosX + iDemFGW*j, iPosY);
			sprDemFG.paint(g);
		}			
		String sText;
		// Once done is true, the status line becomes an empty string, which is still measured and
		// drawn.
		if( !done )
			sText =Texts.getString(Texts.ID_LOADING);
		else 
			sText="";
		
		int iTextW=Texts.getTextWidth(sText);
		int iTextH=Texts.getFontHeight();
		
		// partsY was not reused, so this is the frame's bottom edge raised by one and a half font
		// heights.
		iPosY = (iScreenH - (iBorderH * partsY))/2 + iBorderH*partsY - iTextH - iTextH/2;
		
		Texts.drawTextAtPos(g, (iScreenW-iTextW)/2, iPosY, sText);
		
		// Draws icon frame 2 at the bottom left; pressedLeftButton tests the area around that
		// spot.
		paintLeftButton(g, partsY);

	}


	/**
	 * Tiles a border frame at a position the caller supplies, with no centring. The top-left cell
	 * relies on buttonFrame starting at 0, since the j == 0 branch has no top-row case.
	 */
	public static void paintEndGame(int partsX, int partsY, int iPosX, int iPosY, Graphics g){

		int buttonFrame = 0;
		for (int i=0; i<partsY; i++) for (int j=0; j<partsX; j++) {
									
			if (j==0) {

				if (i>0)
					buttonFrame = 3;
				
				if (i==partsY-1)
					buttonFrame = 6;
									
			}
			
			if (j>0) {
				
				if (i==0)
					buttonFrame = 1;
				
				if (i>0)
					buttonFrame = 4;
				
				if (i==partsY-1)
					buttonFrame = 7;
			}
			
												
			if (j==partsX-1) {
				
				if (i==0)
					buttonFrame = 2;
				
				if (i>0)
					buttonFrame = 5;
				
				if (i==partsY-1)
					buttonFrame = 8;
			}
			
			sprBorder.setFrame(buttonFrame);
			sprBorder.setPosition(iBorderW*j + iPosX, iBorderH*i + iPosY);
			sprBorder.paint(g);
			
		}

	}

	
	/**
	 * Computes the frame width from the screen itself, but takes partsY from the caller. The icon
	 * sits one icon width in from the frame's left edge.
	 */
	public static void paintLeftButton(Graphics g, int partsY){

		int partsX = (iScreenW / iBorderW)-MINUS_MAIN_X_PARTS;
		int iPosX = (iScreenW - iBorderW*partsX)/2 + iIconsW;
		// The icon's bottom sits three quarters of a font height above the frame's bottom edge;
		// with a 16 px font that is 8 + 4 = 12 px.
		int iPosY = (iScreenH - (iBorderH * partsY))/2 + iBorderH*partsY - iIconsH - Texts.getFontHeight()/2 - Texts.getFontHeight()/4;
		
		sprIcons.setFrame(2);
		sprIcons.setPosition(iPosX, iPosY);
		sprIcons.paint(g);
	}
	
	/**
	 * Rebuilds where the choose-car left arrow is drawn, centred in a side panel, then steps back
	 * one icon width and height. The box is three icons square with the arrow in its middle cell.
	 */
	public static boolean pressedLeftchooseCar(int iX, int iY){

		int partsY = iScreenH / iBorderH-MINUS_CHOOSE_Y_PARTS;
		int partsX = iScreenW / iBorderW -MINUS_MAIN_X_PARTS;
		
		int iPosX = 	(iScreenW - iBorderW*partsX)/2 + iBorderW*2 + iCarImgsW + iChooseSideW+(iChooseSideW-iIconsW)/2 + CHOOSE_ARR_OFF - iIconsW - CHOOSE_MENU_OFFSET*2;
		int iPosY = 	(iScreenH - (iBorderH * partsY))/2 + iBorderH + iBorderH/2 + (iChooseSideH-iIconsH)/2 - iIconsH;		
		int iWidth = 	iIconsW*3;
		int iHeight = 	iIconsH*3;
		
		// Every hit test here uses strict comparisons, so a touch exactly on a box edge counts as
		// a miss.
		return ((iX>iPosX && iX<iPosX+iWidth) && (iY>iPosY && iY<iPosY+iHeight))?	true : false;
	}
	
	/**
	 * The up arrow is centred in the iChooseSide2W panel a tile and a half in from the frame's
	 * top-left corner, shifted down by CHOOSE_ARR_OFF. The box is three icons square around it.
	 */
	public static boolean pressedUpChooseTrack(int iX, int iY){

		int partsY = iScreenH / iBorderH -MINUS_CHOOSE_Y_PARTS;
		int partsX = iScreenW / iBorderW -MINUS_MAIN_X_PARTS;

		int iPosX =  	 (iScreenW - iBorderW * partsX)/2 + iBorderW + iBorderW/2 + (iChooseSide2W-iIconsW)/2 - iIconsW;

		int iPosY =(iScreenH - (iBorderH * partsY))/2 + iBorderH + iBorderH/2 + (iChooseSide2H-iIconsH)/2 + CHOOSE_ARR_OFF - iIconsH;

		int iWidth = 	iIconsW*3;
		int iHeight = 	iIconsH*3;

		// Logs the box corners and the touch point on each call.
		Log.d("POINTER", ".................. left btn");
		Log.d("POINTER",""+iPosX+". "+iPosY+". "+(iPosX+iWidth)+". "+(iPosY+iHeight));
		Log.d("POINTER",""+iX+". "+iY);
		Log.d("POINTER","..................");

		return ((iX>iPosX && iX<iPosX+iWidth) && (iY>iPosY && iY<iPosY+iHeight))?	true : false;

	}
	
	/**
	 * The box starts at x 0 and y 2.5 arrow heights above the screen bottom. It spans three arrow
	 * widths and three heights, so it reaches half a height below the screen.
	 */
	public static boolean pressedPlayLeft(int iX, int iY){

		int iPosX = iPlayArrowW - iPlayArrowW;
		int iPosY = iScreenH - iPlayArrowH - iPlayArrowH - iPlayArrowH/2;
		int iWidth = 	iPlayArrowW*3;
		int iHeight = 	iPlayArrowH*3;

		return ((iX>iPosX && iX<iPosX+iWidth) && (iY>iPosY && iY<iPosY+iHeight))?	true : false;
	}
	
	/**
	 * Mirrors pressedPlayLeft against the right edge: x runs from three arrow widths left of the
	 * screen edge up to the edge itself.
	 */
	public static boolean pressedPlayRight(int iX, int iY){
		
		int iPosX = iScreenW - iPlayArrowW - iPlayArrowW - iPlayArrowW;
		int iPosY = iScreenH - iPlayArrowH - iPlayArrowH - iPlayArrowH/2;
		int iWidth = 	iPlayArrowW*3;
		int iHeight = 	iPlayArrowH*3;
		
		return ((iX>iPosX && iX<iPosX+iWidth) && (iY>iPosY && iY<iPosY+iHeight))?	true : false;		
	}

	/**
	 * Placed in the same right-hand column as pressedPlayRight, and higher by three arrow heights
	 * plus one and a half brake heights.
	 */
	public static boolean pressedPlayBrake(int iX, int iY){
	
		int iPosX = iScreenW - iPlayArrowW - iPlayArrowW - iPlayArrowW;
		int iPosY = iScreenH - iPlayArrowH - 2*iPlayArrowH - iBrakeH - iBrakeH/2 - iPlayArrowH;
		int iWidth = 	iPlayArrowH*3;
		int iHeight = 	2*iPlayArrowW + iPlayArrowW/2;
		
		return ((iX>iPosX && iX<iPosX+iWidth) && (iY>iPosY && iY<iPosY+iHeight))?	true : false;		
	}
	
	
	/**
	 * The box's left edge is three and a half icon widths from the right screen edge; its top is
	 * one icon height above the status-bar centring offset.
	 */
	public static boolean pressedPause(int iX, int iY) {
		int iPosX = iScreenW - iGameIcsW - iGameIcsW/2 - iGameIcsW;
		int iPosY = (iSBarBGH - iGameIcsBGH)/2 - iGameIcsH;
				
		int iWidth = 	iGameIcsW*3;
		int iHeight = 	iGameIcsH*3;
		
		return ((iX>iPosX && iX<iPosX+iWidth) && (iY>iPosY && iY<iPosY+iHeight))?	true : false;		
	}
	

	/**
	 * OFFSET_W is a local 0, so the box starts half an icon width left of the screen and reaches
	 * two and a half widths in.
	 */
	public static boolean pressedReset(int iX, int iY) {
		int	OFFSET_W=0;

		int iPosX = iGameIcsW/2 + OFFSET_W  - iGameIcsW;
		int iPosY = (iSBarBGH - iGameIcsBGH)/2 - iGameIcsH;

		int iWidth = 	iGameIcsW*3;
		int iHeight = 	iGameIcsH*3;
		
		return ((iX>iPosX && iX<iPosX+iWidth) && (iY>iPosY && iY<iPosY+iHeight))?	true : false;		
	}
	
	
	/**
	 * The right arrow is drawn at 1.5 + 1/6 icon widths inside the frame's right edge; with 30 px
	 * icons that is 15 + 5 + 30 = 50 px, minus the extra icon margin. It is vertically centred on
	 * the screen.
	 */
	public static boolean pressedInstrRight(int iX, int iY){
		
		int partsX = iScreenW / iBorderW - MINUS_MAIN_X_PARTS;
		int iPosX = iScreenW - (iScreenW - iBorderW*partsX)/2 - iIconsW - iIconsW/2 - iIconsW/6 - iIconsW;
		int iPosY = (iScreenH - iIconsH)/2 - iIconsH;
		
		int iWidth = iIconsH*3;
		int iHeight = 	iIconsW*3;
		return ((iX>iPosX && iX<iPosX+iWidth) && (iY>iPosY && iY<iPosY+iHeight))?	true : false;		
	}
	
	
	/**
	 * Mirror of pressedInstrRight: the arrow is 1/2 + 1/6 icon widths in from the frame's left
	 * edge, with one icon of margin subtracted.
	 */
	public static boolean pressedInstrLeft(int iX, int iY){
	
		int partsX = iScreenW / iBorderW - MINUS_MAIN_X_PARTS;
		
		int iPosX = (iScreenW - iBorderW*partsX)/2 + iIconsW/2 + iIconsW/6 - iIconsW;
		int iPosY = (iScreenH - iIconsH)/2 - iIconsH;
		
		int iWidth = iIconsH*3;
		int iHeight = 	iIconsW*3;
		
		return ((iX>iPosX && iX<iPosX+iWidth) && (iY>iPosY && iY<iPosY+iHeight))?	true : false;			
	}
	
	/**
	 * Horizontally centred, with the arrow 1/2 + 1/6 icon widths below the frame's top edge.
	 */
	public static boolean pressedInstrUp(int iX, int iY){

		int partsY = iScreenH / iBorderH - MINUS_MAIN_Y_PARTS;
		
		int iPosX = (iScreenW - iIconsW)/2 - iIconsW;
		int iPosY = (iScreenH - iBorderH*partsY)/2 + iIconsW / 2 + iIconsW / 6 - iIconsH;

		int iWidth = iIconsH*3;
		int iHeight = 	iIconsW*3;
		
		return ((iX>iPosX && iX<iPosX+iWidth) && (iY>iPosY && iY<iPosY+iHeight))?	true : false;				
	}
	
	/**
	 * linePos is the same y that paintMenuBG gives the divider line. The down arrow sits 1.5 + 1/6
	 * icon widths above it.
	 */
	public static boolean pressedInstrDown(int iX, int iY){

		int partsY = iScreenH / iBorderH -MINUS_MAIN_Y_PARTS;
		int linePos =(iScreenH - (iBorderH * partsY))/2 + ((partsY-1) * iBorderH) - BG_LINE_OFFSET;
		
		int iPosY = linePos - iIconsW - iIconsW/2  - iIconsW/6 - iIconsH;
		int iPosX = (iScreenW - iIconsW)/2 - iIconsW;
		
		int iWidth = iIconsH*3;
		int iHeight = 	iIconsW*3;
		
		return ((iX>iPosX && iX<iPosX+iWidth) && (iY>iPosY && iY<iPosY+iHeight))?	true : false;			
	}
	
	
	
	
	/**
	 * Same x as pressedUpChooseTrack, moved down by the environment image height plus one
	 * side-panel height.
	 */
	public static boolean pressedDownChooseTrack(int iX, int iY){

		int partsY = iScreenH / iBorderH -MINUS_CHOOSE_Y_PARTS;
		int partsX = iScreenW / iBorderW -MINUS_MAIN_X_PARTS;

		int iPosX = 	(iScreenW - iBorderW * partsX)/2 + iBorderW + iBorderW/2  + (iChooseSide2W - iIconsW)/2 - iIconsW;
		int iPosY = 	(iScreenH - (iBorderH * partsY))/2 + iEnvsH+ iChooseSide2H + iBorderH + iBorderH/2 + (iChooseSide2H-iIconsH)/2 + CHOOSE_ARR_OFF - iIconsH;
		int iWidth = 	iIconsW*3;
		int iHeight = 	iIconsH*3;


		Log.d("POINTER", ".................. left btn");
		Log.d("POINTER",""+iPosX+". "+iPosY+". "+(iPosX+iWidth)+". "+(iPosY+iHeight));
		Log.d("POINTER",""+iX+". "+iY);
		Log.d("POINTER","..................");

		return ((iX>iPosX && iX<iPosX+iWidth) && (iY>iPosY && iY<iPosY+iHeight))?	true : false;
	}

	/**
	 * Same row as pressedLeftchooseCar, moved right past the car name and a second side panel.
	 * CHOOSE_ARR_OFF is subtracted here rather than added.
	 */
	public static boolean pressedRightchooseCar(int iX, int iY){

		int partsY = iScreenH / iBorderH -MINUS_CHOOSE_Y_PARTS;
		int partsX = iScreenW / iBorderW -MINUS_MAIN_X_PARTS;

		int iPosY=(iScreenH - (iBorderH * partsY))/2 + iBorderH + iBorderH/2 + (iChooseSideH-iIconsH)/2 - iIconsH;
		int iPosX = (iScreenW - iBorderW*partsX)/2 + iBorderW*2 + iCarImgsW + iCarNamesW + iChooseSideW*2 + (iChooseSideW-iIconsW)/2 - CHOOSE_ARR_OFF - iIconsW - CHOOSE_MENU_OFFSET*2;
		int iWidth = 	iIconsW*3;
		int iHeight = 	iIconsH*3;
		
		return ((iX>iPosX && iX<iPosX+iWidth) && (iY>iPosY && iY<iPosY+iHeight))?	true : false;
	}


	
	
	
	/**
	 * The box's x starts at the frame's left edge, one icon left of where paintLeftButton draws.
	 * Its y is one icon above the drawn icon. Unlike paintLeftButton, it takes partsX from the
	 * caller.
	 */
	public static boolean pressedLeftButton(int iX,int iY, int partsX, int partsY){
				
		int	iPosX = (iScreenW - iBorderW*partsX)/2;
		int	iPosY = (iScreenH - (iBorderH * partsY))/2 + iBorderH*partsY - iIconsH - Texts.getFontHeight()/2 - Texts.getFontHeight()/4 - iIconsH;
		
		int iWidth = 	iIconsW*3;
		int iHeight = 	iIconsH*3;

		Log.d("POINTER", ".................. left btn");
		Log.d("POINTER",""+iPosX+". "+iPosY+". "+(iPosX+iWidth)+". "+(iPosY+iHeight));
		Log.d("POINTER",""+iX+". "+iY);
		Log.d("POINTER","..................");
		
		
		return ((iX>iPosX && iX<iPosX+iWidth) && (iY>iPosY && iY<iPosY+iHeight))?	true : false;	
	}


	/**
	 * Tests the car image rectangle itself, with no extra margin around it.
	 */
	public static boolean pressedCar(int iX, int iY) {
				
		int partsY = iScreenH / iBorderH-MINUS_CHOOSE_Y_PARTS;
		int partsX = iScreenW / iBorderW-MINUS_MAIN_X_PARTS;

		int iPosX = 	(iScreenW - iBorderW*partsX)/2 + iBorderW + iBorderW/2  - CHOOSE_MENU_OFFSET;
		int iPosY = 	(iScreenH - (iBorderH * partsY))/2 + iBorderH + iBorderH/2;
		int iWidth = 	iCarImgsW;
		int iHeight = 	iCarImgsH;

		return ((iX>iPosX && iX<iPosX+iWidth) && (iY>iPosY && iY<iPosY+iHeight))?	true : false;

	}

	/**
	 * Draws icon frame 0 two icon widths inside the frame's right edge, at the same height as
	 * paintLeftButton.
	 */
	public static void paintRightButton(Graphics g, int partsY){
		
		int partsX = (iScreenW / iBorderW) - MINUS_MAIN_X_PARTS;
		int iPosX = (iScreenW - iBorderW*partsX)/2 + iBorderW*partsX - iIconsW*2;
		int iPosY = (iScreenH - (iBorderH * partsY))/2 + iBorderH*partsY - iIconsH - Texts.getFontHeight()/2 - Texts.getFontHeight()/4;
		
		sprIcons.setFrame(0);
		sprIcons.setPosition(iPosX, iPosY);
		sprIcons.paint(g);

	}
	
	/**
	 * Uses the same anchor as paintRightButton, and right-aligns the text so it ends where the
	 * icon would start.
	 */
	public static void paintRightButtonText(Graphics g, int partsY, String str){
        
        int partsX = (iScreenW / iBorderW) - MINUS_MAIN_X_PARTS;
        int iPosX = (iScreenW - iBorderW*partsX)/2 + iBorderW*partsX - iIconsW*2;
        int iPosY = (iScreenH - (iBorderH * partsY))/2 + iBorderH*partsY - iIconsH - Texts.getFontHeight()/2 - Texts.getFontHeight()/4;        

        int iTextW=Texts.getTextWidth(str);
		Texts.drawTextAtPos(g, iPosX-iTextW, iPosY, str);
	}

	/**
	 * The clip is reset to the full screen before filling, so an earlier clip cannot cut the fill
	 * short. The image, when present, is centred.
	 */
	public static void paintBackground(Graphics g){

		int	iPosX;
		int iPosY;
		
		g.setClipRegion(0, 0, iScreenW, iScreenH);
		g.setColor(0);
		
		g.fillRect(0, 0, iScreenW, iScreenH);
		
		if(imgBackground!=null){
			iPosX = (iScreenW-imgBackground.getWidth())/2;
			iPosY = (iScreenH-imgBackground.getHeight())/2;
			
			imgBackground.drawAtPoint(g, iPosX, iPosY);
		}
	}

	/**
	 * The box starts one icon left of and one icon above where paintRightButton draws, and spans
	 * three icons each way.
	 */
	public static boolean pressedRightButton(int iX, int iY, int partsX, int partsY){
		
		int iPosX = 	(iScreenW - iBorderW*partsX)/2 + iBorderW*partsX - iIconsW*2 - iIconsW;
		int iPosY = 	(iScreenH - (iBorderH * partsY))/2 + iBorderH*partsY - iIconsH - Texts.getFontHeight()/2 - Texts.getFontHeight()/4 - iIconsH;
		int iWidth = 	iIconsW*3;
		int iHeight = 	iIconsH*3;

		Log.d("POINTER", "..................");
		Log.d("POINTER",""+iPosX+". "+iPosY+". "+(iPosX+iWidth)+". "+(iPosY+iHeight));
		Log.d("POINTER",""+iX+". "+iY);
		Log.d("POINTER","..................");

		return ((iX>iPosX && iX<iPosX+iWidth) && (iY>iPosY && iY<iPosY+iHeight))?	true : false;		
	}

	/**
	 * Five buttons of height iSelectH are stacked with gaps of a quarter of that height, and the
	 * stack is centred including one trailing gap. With iSelectH 40 on a 480 high screen: pitch
	 * 50, total 250, first top 115. Button i covers y 115 + 50i to 155 + 50i, exclusive. Touches
	 * in a gap or outside the centred column return -1.
	 */
	public static int whichSubMenuButton(int iX, int iY){

		int offset = iSelectH/4;
		int height = (iSelectH + offset) * 5;
		int y = (iScreenH - height) / 2;
		int buttonXStart = 	(iScreenW - iSelectW)/2;

		if((iX>buttonXStart && iX<(iSelectW+buttonXStart))){
			for(int i=0; i<5; i++){
				int buttonYStart = y + (iSelectH+offset) * i;

				if(iY>buttonYStart && iY<(iSelectH+buttonYStart)){
					return i;
				}
			}
		}
		return -1;
	}	
	
	/**
	 * Wider box for a button with a label: it starts three icons left of the drawn icon and spans
	 * six icon widths, covering text that paintRightButtonText draws to the icon's left.
	 */
	public static boolean pressedRightButtonRes(int iX, int iY, int partsX, int partsY){
		
		int iPosX = 	(iScreenW - iBorderW*partsX)/2 + iBorderW*partsX - iIconsW*2 - 3*iIconsW;
		int iPosY = 	(iScreenH - (iBorderH * partsY))/2 + iBorderH*partsY - iIconsH - Texts.getFontHeight()/2 - Texts.getFontHeight()/4  - iIconsH;
		int iWidth = 	iIconsW*6;
		int iHeight = 	iIconsH*3;

		Log.d("POINTER", "..................");
		Log.d("POINTER",""+iPosX+". "+iPosY+". "+(iPosX+iWidth)+". "+(iPosY+iHeight));
		Log.d("POINTER",""+iX+". "+iY);
		Log.d("POINTER","..................");

		return ((iX>iPosX && iX<iPosX+iWidth) && (iY>iPosY && iY<iPosY+iHeight))?	true : false;		
	}

	/**
	 * Wraps the text to the width between the instruction arrows, minus one icon of padding. With
	 * 30 px icons, iX is 50 px inside the frame's left edge and iW stops 50 px inside the right
	 * edge.
	 */
	public static void prepareMultiLineText(String strText){
		
		int partsX = (iScreenW / iBorderW) - MINUS_MAIN_X_PARTS;
		
		int iPosX = 	(iScreenW - iBorderW*partsX)/2;
		int iX = iPosX + iIconsW/2 + iIconsW / 6 + iIconsW;
		int iW = iScreenW - iPosX - iIconsW - iIconsW/2 - iIconsW/6 - iX;
		
		int iPageWidth = iW - iIconsW;
		vecMultipleLines = Texts.separateText(strText, iPageWidth);
	}
	
	public static void paintMultilineTextInTable(Graphics g) {

		int iLineItemH = Texts.getFontHeight();
		int iSize = vecMultipleLines.size();
		
		// Works out to a top of (iScreenH - iSize * lineHeight) / 2, apart from rounding. For 3
		// lines of 20 px on a 480 high screen: iHeight 100, iY 190, plus 20 gives 210, so lines
		// start at 210, 230 and 250.
		int iHeight = ((iSize+2)*iLineItemH);
		int iY = (iScreenH-iHeight) /2;
		// center the lines vertically inside the table height
		int iY2 = iHeight;
		iY2-=iSize*iLineItemH;
		iY2/=2;
		iY+=iY2;
									
		// Each line is centred on its own measured width; an empty vector draws nothing.
		for (int lineIndex = 0; lineIndex < iSize; lineIndex++) {
			String strText= (String) vecMultipleLines.elementAt(lineIndex);
			int iItemW = Texts.getTextWidth(strText); 
			int iPosX = (iScreenW - iItemW) / 2;
			Texts.drawTextAtPos(g, iPosX, iY, strText);
			iY += iLineItemH;
		}
		
	}
	
	/**
	 * Sets the layout constants for one resolution. It is called as setRes(iScreenH, iScreenW), so
	 * the blocks read height by width; the "240 x 320" block serves a 320 wide, 240 high
	 * screen. A size matching no block keeps the field initialisers: StartOffsets 35, cars 22 by
	 * 38, and every other constant 0. The MINUS_*_PARTS values are subtracted from the number of
	 * whole border tiles that fit on screen.
	 */
	public static void setRes(int h, int w){
		
		
		// res 240 x 260
		if((h==240) && (w==260)){
			// This block sets only MINUS_ABOUT_PARTS_Y; createImage has no folder profile for this
			// size.
			MINUS_ABOUT_PARTS_Y = 0;
		}

		// res 240 x 320
		if((h==240) && (w==320)){
			// setRes never resets fields, so a value a block does not assign keeps whatever it
			// held before the call.
			MENU_RING_OFFSET=3;
			BG_LINE_OFFSET=3;	
			DOTS_OFFSET=1;
			CHOOSE_ARR_OFF = 2;
			TRACK_NAMES_OFFSET=0;
			MINUS_ABOUT_PARTS_Y = 1;
			
			StartOffsets=35;
			CHOOSE_MENU_OFFSET=15;
			BORDER_WIDTH=5;

			iTileSize=30;
			iCar1Width=22;
			iCar1Height=38;
			iCar2Width=20;
			iCar2Height=36;
			iCar3Width=22;
			iCar3Height=38;
			iCar4Width=22;
			iCar4Height=38;
			iCar5Width=20;
			iCar5Height=36;
						
			MINUS_MAIN_X_PARTS = 2;
			MINUS_MAIN_Y_PARTS = 2;
			MINUS_CHOOSE_Y_PARTS = 2;
			MINUS_INSTR_Y_PARTS = 2;
			MINUS_SBAR_PARTS = 0;
			
		}
		
		
		// res 240 x 400
		if((h==240) && (w==400)){
			MENU_RING_OFFSET=3;
			BG_LINE_OFFSET=3;
			DOTS_OFFSET=1;
			CHOOSE_ARR_OFF = 2;
			TRACK_NAMES_OFFSET=0;
			MINUS_ABOUT_PARTS_Y = 1;
			
			StartOffsets=35;
			CHOOSE_MENU_OFFSET=15;
			BORDER_WIDTH=5;
			iTileSize=30;
			iCar1Width=22;
			iCar1Height=38;
			iCar2Width=20;
			iCar2Height=36;
			iCar3Width=22;
			iCar3Height=38;
			iCar4Width=22;
			iCar4Height=38;
			iCar5Width=20;
			iCar5Height=36;
			
			MINUS_MAIN_X_PARTS = 2;
			MINUS_MAIN_Y_PARTS = 2;
			MINUS_CHOOSE_Y_PARTS = 2;
			MINUS_INSTR_Y_PARTS = 2;
			MINUS_SBAR_PARTS = 0;
			// CHOOSE_MENU_OFFSET is assigned twice in this block; the later value, -15, is the one
			// that stays.
			CHOOSE_MENU_OFFSET=-15;
		}
		
		
		// res 320 x 480
		if((h==320) && (w==480)){
			
			MENU_RING_OFFSET=3;
			BG_LINE_OFFSET=3;
			DOTS_OFFSET=1;
			CHOOSE_ARR_OFF = 2;
			TRACK_NAMES_OFFSET=5;
			MINUS_ABOUT_PARTS_Y = 1;
			StartOffsets=35;
			CHOOSE_MENU_OFFSET=-5;
			BORDER_WIDTH=8;
			iTileSize=30;
			iCar1Width=22;
			iCar1Height=38;
			iCar2Width=20;
			iCar2Height=36;
			iCar3Width=22;
			iCar3Height=38;
			iCar4Width=22;
			iCar4Height=38;
			iCar5Width=20;
			iCar5Height=36;		
			// Smaller margins than the 240-high blocks: with no rows subtracted, the main frame
			// uses every whole tile that fits vertically.
			MINUS_MAIN_X_PARTS = 1;
			MINUS_MAIN_Y_PARTS = 0;
			MINUS_CHOOSE_Y_PARTS = 0;
			MINUS_INSTR_Y_PARTS = 0;
			MINUS_SBAR_PARTS = 0;
			
		}		
		// res 360 x 640
		if((h==360) && (w==640)){
			
			MENU_RING_OFFSET=3;
			BG_LINE_OFFSET=3;
			DOTS_OFFSET=3;
			CHOOSE_ARR_OFF = 2;
			TRACK_NAMES_OFFSET=10;
			MINUS_ABOUT_PARTS_Y = 1;
			StartOffsets=35;
			CHOOSE_MENU_OFFSET=-15;
			BORDER_WIDTH=8;
			iTileSize=30;
			iCar1Width=22;
			iCar1Height=38;
			iCar2Width=20;
			iCar2Height=36;
			iCar3Width=22;
			iCar3Height=38;
			iCar4Width=22;
			iCar4Height=38;
			iCar5Width=20;
			iCar5Height=36;						

			// On 640 wide screens five tiles come off the main width. The two 640 blocks differ
			// only in the vertical margins.
			MINUS_MAIN_X_PARTS = 5;
			MINUS_MAIN_Y_PARTS = 2;
			MINUS_CHOOSE_Y_PARTS = 3;
			MINUS_INSTR_Y_PARTS = 0;
			MINUS_SBAR_PARTS = 0;
			
		}
		
	// res 480 x 640 
		if((h==480) && (w==640)){
			
			MENU_RING_OFFSET=3;
			BG_LINE_OFFSET=3;	
			DOTS_OFFSET=3;
			CHOOSE_ARR_OFF = 2;
			TRACK_NAMES_OFFSET=10;
			MINUS_ABOUT_PARTS_Y = 1;
			StartOffsets=35;
			CHOOSE_MENU_OFFSET=-15;
			BORDER_WIDTH=8;
			iTileSize=30;
			iCar1Width=22;
			iCar1Height=38;
			iCar2Width=20;
			iCar2Height=36;
			iCar3Width=22;
			iCar3Height=38;
			iCar4Width=22;
			iCar4Height=38;
			iCar5Width=20;
			iCar5Height=36;						

			MINUS_MAIN_X_PARTS = 5;
			MINUS_MAIN_Y_PARTS = 5;
			MINUS_CHOOSE_Y_PARTS = 6;
			MINUS_INSTR_Y_PARTS = 0;
			MINUS_SBAR_PARTS = 0;
			
		}

	// res 480 x 800
		if((h==480) && (w==800)){
			// The 800 and 854 wide blocks set no MENU_RING_OFFSET or MINUS_ABOUT_PARTS_Y, so those
			// keep their earlier values, 0 on a first call. Cars, tiles and start offsets are
			// about 1.7 to 1.8 times the smaller sizes.
			BORDER_WIDTH=10;
			BG_LINE_OFFSET=10;	
			CHOOSE_ARR_OFF = 3;
			TRACK_NAMES_OFFSET=10;			
			DOTS_OFFSET=5;
			CHOOSE_MENU_OFFSET=0;
			iTileSize=52;
			StartOffsets=60;
			iCar1Width=40;
			iCar1Height=68;
			iCar2Width=36;
			iCar2Height=64;
			iCar3Width=40;
			iCar3Height=70;
			iCar4Width=40;
			iCar4Height=68;
			iCar5Width=36;
			iCar5Height=66;
			MINUS_MAIN_X_PARTS = 2;
			MINUS_MAIN_Y_PARTS = 2;
			MINUS_CHOOSE_Y_PARTS = 2;
			MINUS_INSTR_Y_PARTS = 2;
			MINUS_SBAR_PARTS = 0;		
			
		}
		
	// res 480 x 854
		if((h==480) && (w==854)){
			BORDER_WIDTH=10;
			BG_LINE_OFFSET=10;	
			CHOOSE_ARR_OFF = 3;
			TRACK_NAMES_OFFSET=10;			
			DOTS_OFFSET=5;
			// This block differs from the 800 wide one only in CHOOSE_MENU_OFFSET. A negative
			// offset moves the choose-screen items right, since the layout code subtracts it
			// twice.
			CHOOSE_MENU_OFFSET=-30;
			iTileSize=52;
			StartOffsets=60;
			iCar1Width=40;
			iCar1Height=68;
			iCar2Width=36;
			iCar2Height=64;
			iCar3Width=40;
			iCar3Height=70;
			iCar4Width=40;
			iCar4Height=68;
			iCar5Width=36;
			iCar5Height=66;
			MINUS_MAIN_X_PARTS = 2;
			MINUS_MAIN_Y_PARTS = 2;
			MINUS_CHOOSE_Y_PARTS = 2;
			MINUS_INSTR_Y_PARTS = 2;
			MINUS_SBAR_PARTS = 0;		
			
		}

	}
	
}
