/*
 * Runs the game as an Application whose screens do the real work. The constructor registers
 * supported resolutions, sets the debug level, loads the sound lists and stores itself as the
 * static instance. Each update tick makes sure a screen is active and forwards the tick to it.
 * Input events are decoded in onEventFired and passed through private handlers to the active
 * screen. Painting shows a loading view while bLoading is set and otherwise delegates to the
 * active screen. The lifecycle callbacks mute music on pause or stop and use bMusicOn to turn it
 * back on at resume.
 */
package sk.minotra.oldskoolracing;

import android.view.KeyEvent;

import inlogic.android.app.InlogicSimpleActivity;

import simple.core.Application;
import simple.debug.DebugOutput;
import simple.events.Event;
import simple.input.Key;
import simple.input.Keys;
import simple.input.Pointer;
import simple.input.Pointers;
import simple.video.Graphics;
import simple.video.Screen;

public class MyApplication extends Application
{
	/**
	 * Returns null until a MyApplication constructor has finished, because pInstance is only
	 * assigned on its last line.
	 */
	public static MyApplication getInstance() { return pInstance; }
	
	public MyApplication()
	{
		super();

		//CAUTION: Please do not remove this line!
		InlogicSimpleActivity.addSupportedResolution(320, 240);
		InlogicSimpleActivity.addSupportedResolution(400, 240);
		InlogicSimpleActivity.addSupportedResolution(480, 320);
		InlogicSimpleActivity.addSupportedResolution(640, 360);
		InlogicSimpleActivity.addSupportedResolution(640, 480);
		InlogicSimpleActivity.addSupportedResolution(800, 480);
		
		InlogicSimpleActivity.addSupportedResolution(854, 480);

		
		//end of CAUTION

		//CAUTION: level of output messages
		DebugOutput.setDebugLevel(300);
		//end of CAUTION

		Sounds.LoadSfxList(Sounds.GAME_WAV_FILES);
		Sounds.LoadPlayList(Sounds.GAME_SOUND_MP3_FILES);
		pInstance = this;
	}



	@Override
	public void update()
	{
		// Whenever no screen is active, on the first tick or after another class clears
		// pActiveScreen, a new splash screen is created and stored in pScrSplash as well.
		if (pActiveScreen == null) {
			pScrSplash = new ScreenSplash();
			pActiveScreen = pScrSplash;
		}
		
		if (pActiveScreen != null)
		{
			// The screen is given the fixed update period, not the time actually elapsed since the
			// last tick.
			pActiveScreen.update(InlogicSimpleActivity.UPDATE_PERIOD_MS);
		}
	}



	@Override
	public void onEventFired(Event event)
	{
		if (Pointers.isEventSender(event) )
		{
			Pointer p = (Pointer)event.getData();
			// Any other action code is ignored.
			switch (p.iAction)
			{
			case Pointer.ACTION_DRAGGED:
				pointerDragged(p.iPositionX, p.iPositionY);
				break;
			case Pointer.ACTION_PRESSED:
				pointerPressed(p.iPositionX, p.iPositionY);
				break;
			case Pointer.ACTION_RELEASED:
				pointerReleased(p.iPositionX, p.iPositionY);
				break;
			}
			
		}

		if (Keys.isEventSender(event) )
		{
			Key pKey = (Key)event.getData();
			// Other action codes are dropped.
			switch (pKey.iAction)
			{
			case Key.ACTION_RELEASED:
				DebugOutput.trace(100, "MyApplication", "onEventFired - released");
				keyReleased(pKey);
				break;
			case Key.ACTION_PRESSED:
				DebugOutput.trace(100, "MyApplication", "onEventFired - pressed");
				keyPressed(pKey);
				break;
				default : break;	
			}
			
		}
	}

	/**
	 * Any press marks the device as a touch screen; nothing in this class sets bTouchScreen back
	 * to false.
	 */
	private void pointerPressed(int iX, int iY) {
		DebugOutput.traceIn(100, "MyApplication", "pointerPressed("+iX + ", "+iY+")");
		bTouchScreen = true;
		if (pActiveScreen != null) {
			pActiveScreen.pointerPressed(iX, iY);
		}
		DebugOutput.traceOut(100, "MyApplication", "pointerPressed()");
	}
	
	private void pointerDragged(int iX, int iY) {
		DebugOutput.traceIn(100, "MyApplication", "pointerDragged("+iX + ", "+iY+")");
		if (pActiveScreen != null) {
			pActiveScreen.pointerDragged(iX, iY);
		}
		DebugOutput.traceOut(100, "MyApplication", "pointerDragged()");
	}
	
	private void pointerReleased(int iX, int iY) {
		DebugOutput.traceIn(100, "MyApplication", "pointerReleased("+iX + ", "+iY+")");
		if (pActiveScreen != null) {
			pActiveScreen.pointerReleased(iX, iY);
		}
		DebugOutput.traceOut(100, "MyApplication", "pointerReleased()");
	}

	private void keyPressed(Key pKey)
	{
		DebugOutput.trace(100, "MyApplication", "pKey.iValue:" + pKey.iValue);
		DebugOutput.trace(100, "MyApplication", "pKey.iAction:" + pKey.iAction);
		// back key is passed on to the screen as the right function key
		if ( pKey.iValue == KeyEvent.KEYCODE_BACK ) {
			// This overwrites iValue on the Key object taken from the event itself. Other keys
			// never reach the screen.
			pKey.iValue = Keys.KEY_FNRIGHT;
			// The rewritten key is dropped if no screen is active.
			if (pActiveScreen != null) { pActiveScreen.keyPressed(pKey); }
		}
	}
	
	/**
	 * Releases are only logged and are never forwarded to the screen.
	 */
	private void keyReleased(Key pKey)
	{
		DebugOutput.traceIn(100, "MyApplication", "keyReleased()");
		DebugOutput.trace(100, "MyApplication", "pKey.iValue:" + pKey.iValue);
		DebugOutput.trace(100, "MyApplication", "pKey.iAction:" + pKey.iAction);
		DebugOutput.traceOut(100, "MyApplication", "keyReleased()");
	}

	/**
	 * Draws the loading view: black fill, menu frame, logo, four labelled rows, then the loading
	 * text near the bottom border.
	 */
	private void paintLoading(Graphics g)
	{
		int iScreenW = g.getWidth();
		int iScreenH = g.getHeight();
		int x = 0;
		int y = 0;
		g.setColor(0x000000);
		g.fillRect(x, y, iScreenW, iScreenH);

		// Counts how many border tiles fit across and down the screen; for example a 480 by 320
		// screen with 16-pixel tiles gives 30 across before the MINUS_MAIN_X_PARTS subtraction and
		// 20 - 2 = 18 down.
		int iMenuTilesW = Resources.iScreenW / Resources.iBorderW - Resources.MINUS_MAIN_X_PARTS;
		int iMenuTilesH = Resources.iScreenH / Resources.iBorderH - 2;
		
		Resources.paintBackground(g);
		Resources.paintMenuBG(iMenuTilesW, iMenuTilesH, g);
		
		// Places the logo half a border below the top of the vertically centred frame; with the
		// numbers above, (320 - 16 * 17) / 2 = 24.
		y = (Resources.iScreenH - Resources.iBorderH * (iMenuTilesH - 1)) / 2;
		//logo
		x = (Resources.iScreenW - Resources.iLogoW) / 2;
		Resources.imgLogo.drawAtPoint(g, x, y);
		
		// From here iMenuTilesW counts iDemFGW-wide pieces inside the frame minus its two border
		// tiles, not border tiles.
		iMenuTilesW = (iMenuTilesW - 2) * Resources.iBorderW / Resources.iDemFGW; 
		x = ( Resources.iScreenW - (Resources.iDemFGW * iMenuTilesW  )) / 2;
		//mode-s
		y += Resources.iLogoH + Resources.iDemBGH;
		// A row is about 1.75 bonus heights, rounded down piecewise; with iBonsH = 20 it is 20 +
		// 10 + 5 = 35.
		int iMenuRowH = Resources.iBonsH + Resources.iBonsH / 2 + Resources.iBonsH / 4;
		// Vertical offset that centres an icon inside a row; with a 35-pixel row and 24-pixel
		// icons it is 5.
		int iTextDY = (iMenuRowH - Resources.iIconsH ) / 2;
		
		// Restarts y at the top of the centred frame plus one and a half border heights, the first
		// row's top.
		y = (Resources.iScreenH - (Resources.iBorderH * iMenuTilesH) ) / 2 + Resources.iBorderH;
		y += Resources.iBorderH / 2;
		x =  (Resources.iScreenW - (Resources.iBorderW * iMenuTilesW) ) / 2 + Resources.iBorderW * 2;
		x += Resources.iCarImgsW;
		x -= Resources.CHOOSE_MENU_OFFSET * 2;
		x -= Resources.BORDER_WIDTH / 2;
		
		
		String Text[] = new String[4];
		Text[0] = Texts.getString(Texts.ID_BONUS_REPAIR);
		Text[1] = Texts.getString(Texts.ID_BONUS_CONTROL);
		Text[2] = Texts.getString(Texts.ID_BONUS_ACC);
		Text[3] = Texts.getString(Texts.ID_BONUS_SPEED);
		
		
		for (int i = 0; i < 4; i++)
		{
			// The separator is drawn above every row except the first.
			if ( i > 0 ) 
				Resources.imgLineM.drawAtPoint(g, x + Resources.iChooseSideW * 2, y + i * iMenuRowH);
			Resources.sprBons.setFrame(i);
			Resources.sprBons.setPosition(x + Resources.iChooseSideW * 2, y + i * iMenuRowH + iTextDY + 1);
			Resources.sprBons.paint(g);
			
			Texts.drawTextAtPos(g, x + Resources.iChooseSideW * 3 + Resources.iIconsW, y + i * iMenuRowH + iTextDY + 1, Text[i]);
		}
		
		String sText = Texts.getString(Texts.ID_LOADING);
		int iTextW = Texts.getTextWidth(sText);
		// Bottom edge of the vertically centred frame; with 18 tiles of 16 pixels on a 320-pixel
		// screen it is 288 + 16 = 304.
		int iDeltaY = Resources.iBorderH * iMenuTilesH + (Resources.iScreenH - Resources.iBorderH * iMenuTilesH) / 2;
		int iTextH = Texts.getFontHeight();
		// Puts the loading text one and a half line heights above that edge, so a 12-pixel font
		// gives y = 304 - 18 = 286.
		y = iDeltaY - iTextH - (iTextH / 2);
		x = (Resources.iScreenW - iTextW) / 2;
		Texts.drawTextAtPos(g, x, y, sText);
	}
	
	@Override
	public void paintScreen(Screen pScreen)
	{
		Graphics g = pScreen.getGraphics();
		
		// The loading view takes priority even when a screen is active.
		if (bLoading) {
			paintLoading(g);
		} else if (pActiveScreen != null) {
			pActiveScreen.paintScreen(g);
		}
	}

	@Override
	public void onPause() {
		// Remembers in bMusicOn that music was playing, so onResume can turn the flag back on.
		if (Profile.bMusic) { 
			bMusicOn = true;
			Profile.bMusic = false; 
			Sounds.stopMusic(); 
		}
		if (pActiveScreen != null) { pActiveScreen.onPause(); }
	}

	@Override
	public void onResume() {
		// The play list is reloaded on every resume, whether or not music will be on.
		Sounds.LoadPlayList(Sounds.GAME_SOUND_MP3_FILES);
		// bMusicOn is cleared once it has restored the music.
		if ( bMusicOn ) {
			Profile.bMusic = true;
			bMusicOn = false;
		} else {
			// Music that was already off before the pause stays off; this method only sets the
			// flag and does not start playback itself.
			Profile.bMusic = false;
		}
		if (pActiveScreen != null) { pActiveScreen.onResume(); }
	}


	@Override
	public void onStart() {
		// Clearing the saved state here means music comes back only through an onResume with no
		// onStart between it and the pause or stop.
		MyApplication.bMusicOn = false;
	}

	@Override
	public void onStop() {
		if (Profile.bMusic) { 
			Profile.bMusic = false;
			bMusicOn = true;
			Sounds.stopMusic(); 
		}
		// Stopping notifies the screen through the same onPause call used by onPause.
		if (pActiveScreen != null) { pActiveScreen.onPause(); }
	}
	
	/**
	 * Receives every update, forwarded input and paint; public static, so other classes can switch
	 * it.
	 */
	public static IScreen pActiveScreen = null;
	
	public static ScreenSplash pScrSplash = null;
	public static ScreenMenu pScrMenu = null;
	public static ScreenGame pScrGame = null;
	
	public static boolean bTouchScreen = false;
	public static boolean bLoading = false;
	/**
	 * Set when onPause or onStop silenced music; cleared by onResume and onStart.
	 */
	public static boolean bMusicOn = false;
	
	static MyApplication pInstance;
}
