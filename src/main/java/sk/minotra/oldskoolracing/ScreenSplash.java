/*
 * Runs the start-up screen as a small state machine keyed by iMode, and update, paintScreen,
 * keyPressed and pointerPressed all dispatch on it. The constructor sets loading mode and loads
 * saved options. The first update then loads the initial resources, builds a six-item language
 * menu and switches to language mode. The screen registers itself with the MenuSystem singleton as
 * activator and renderer, so the menu calls back into onMenuItemActivated and renderMenuItem.
 * nextMode moves between modes and resets a countdown that makes the logo and title modes advance
 * on their own. Leaving the title releases the splash resources and installs a new ScreenMenu as
 * the active screen.
 */
package sk.minotra.oldskoolracing;

import simple.core.Application;
import simple.input.Key;
import simple.input.Keys;
import simple.video.Graphics;

public class ScreenSplash implements IScreen, IMenuItemActivator, IMenuItemRenderer {
	MyApplication pMyApplication;
	/**
	 * Holds one of the MODE_ constants below; MODE_VOID is reached only after handing over to the
	 * menu screen, and no dispatch switch has a case for it.
	 */
	int iMode;
	MenuSystem pMenuSystem;
	final int MODE_VOID = 0;
	final int MODE_LOADINGRES = 1;
	final int MODE_LANGUAGES = 2;
	final int MODE_SOUNDS = 3;
	final int MODE_LOGO = 4;
	final int MODE_TITLE = 5;
	final int TIME_DELAY = 3000;
	/**
	 * Remaining time before an automatic nextMode, in the same units as the tick passed to update;
	 * every nextMode call resets it to TIME_DELAY.
	 */
	int iModeDelay;	
	public ScreenSplash() {
		pMyApplication = MyApplication.getInstance();
		iMode = MODE_LOADINGRES;
		// Load saved options if present
		if (Profile.canLoadOptions()) {
			Profile.loadOptions();
		}
	}
	
	private void prepareEnableSounds() {
		Resources.prepareMultiLineText(Texts.getString(Texts.ID_ENABLE_SOUNDS));
	}
	
	public void update(long lTick) {
		// Only the modes above MODE_SOUNDS (logo and title) count down. With a 3000 delay and
		// ticks of 50, nextMode runs on the 60th update. Because nextMode refills the delay, the
		// title mode times out too.
		if ((iMode > MODE_SOUNDS) && (iModeDelay > 0)) {
			iModeDelay -= lTick;
			if (iModeDelay <= 0) {
				nextMode();
			}
		}
		pMyApplication.repaintScreen();
		// This branch runs once, because updateModeLoadingRes ends by switching iMode to
		// MODE_LANGUAGES.
		if (iMode == MODE_LOADINGRES) {
			updateModeLoadingRes();
		}
	}
	
	private void updateModeLoadingRes() {
		// Requests a repaint before the loading call, which may take a while.
		pMyApplication.repaintScreen();
		Resources.loadInitialResources();
		pMenuSystem = MenuSystem.getInstance();
		pMenuSystem.setMenuItemActivator(this);
		pMenuSystem.setMenuItemRenderer(this);

		// Lays the items out in three rows of two, with one fifth of an item width as the row gap,
		// centred vertically. For example, with iLangW 100, iLangH 40 and a screen height of 240,
		// the gap is 20, the block is 160 high and the top row starts at 40. The left column
		// starts half a border height right of the screen centre.
		int iGap= Resources.iLangW /5;
		int iWidth = Resources.iLangW;
		int iHeight = Resources.iLangH;
		int iPosY = (Resources.iScreenH - (iHeight*3+iGap*2))/2;
		int iPosX = (Resources.iScreenW/2)+(Resources.iBorderH/2);
		// language menu items		
		pMenuSystem.addMenuItem(new CMenuItem(Texts.LANG_ENGLISH, "ENGLISH", iPosX, iPosY, iWidth, iHeight));
		// The right column sits one item width plus one border height to the right of the left
		// column.
		pMenuSystem.addMenuItem(new CMenuItem(Texts.LANG_DEUTSCH, "DEUTSCH", Resources.iLangW +iPosX +Resources.iBorderH , iPosY, iWidth, iHeight));
		pMenuSystem.addMenuItem(new CMenuItem(Texts.LANG_FRANCAIS, "FRAN\u00c7AIS", iPosX  , iPosY+iHeight+iGap, iWidth, iHeight)); 
		pMenuSystem.addMenuItem(new CMenuItem(Texts.LANG_ESPANOL, "ESPA\u00d1OL", Resources.iLangW +iPosX +Resources.iBorderH , iPosY+iHeight+iGap, iWidth, iHeight));
		pMenuSystem.addMenuItem(new CMenuItem(Texts.LANG_TUR, "T\u00dcRK\u0130YE", iPosX , iPosY+(iHeight+iGap)*2 , iWidth, iHeight));
		pMenuSystem.addMenuItem(new CMenuItem(Texts.LANG_PORTUGUES, "PORTUGU\u00caS", Resources.iLangW +iPosX +Resources.iBorderH , iPosY+(iHeight+iGap)*2, iWidth, iHeight));	
		pMenuSystem.iMenuType = pMenuSystem.TYPE_LANG;
		iMode = MODE_LANGUAGES;
		// Loads the language resources only after the menu has been built.
		Resources.loadLangResources();
		pMyApplication.repaintScreen();
	}
	public void paintScreen(Graphics g) {
		switch (iMode) {
		case MODE_LANGUAGES:
			paintModeLanguage(g);
			break;
		case MODE_SOUNDS:
			paintModeSounds(g);
			break;
		case MODE_LOGO:
			paintModeLogo(g);
			break;
		case MODE_TITLE:
			paintModeTitle(g);
			break;
		}
	}
	/**
	 * Clears the screen to black, then lets the menu draw its items through the renderMenuItem
	 * callback.
	 */
	private void paintModeLanguage(Graphics g) {
		g.setColor (0);
		g.fillRect(0,0,Resources.iScreenW, Resources.iScreenH);
		pMenuSystem.paintMenu(g);
	}
	
	public void renderMenuItem(Graphics g, CMenuItem pMenuItem, boolean bSelected) {
			Resources.sprLang.setFrame(pMenuItem.getID());
			Resources.sprLang.setPosition(pMenuItem.getLeft(),pMenuItem.getTop());
			Resources.sprLang.paint(g);			
	}
	private void paintModeSounds(Graphics g) {
		// Counts the border tiles that fit across and down, minus two; for example 320 / 16 gives
		// 20 tiles, so 18 parts.
		int iPartsX = Resources.iScreenW / Resources.iBorderW - 2;
		int iPartsY = Resources.iScreenH / Resources.iBorderH - 2;
		Resources.paintMenuBG(iPartsX, iPartsY, g, true);
		int iPosY = (Resources.iScreenH - (Resources.iBorderH * (iPartsY - 1))) / 2;
		int iPosX = (Resources.iScreenW - (Resources.iBorderW * iPartsX)) / 2 + Resources.iBorderW;
		Resources.imgLogo.drawAtPoint(g, iPosX, iPosY);
		// Bottom edge of the background frame minus the border, so the illustration drawn above it
		// by iIlustH sits on the frame.
		iPosY = (Resources.iScreenH - (Resources.iBorderH * iPartsY)) / 2 + (Resources.iBorderH * iPartsY) -
				Resources.BORDER_WIDTH;
		Resources.imgIlust.drawAtPoint(g, iPosX, iPosY - Resources.iIlustH);
		int middleX = Resources.iScreenW / 2;
		int x, y;
		// Centres the big button inside the right half, then shifts it left by one border width.
		// With a width of 320 and iBigBtnW 80, x = 40 + 160 - iBorderW.
		x = (middleX - Resources.iBigBtnW) / 2 + middleX - Resources.iBorderW;
		y = (Resources.iScreenH - Resources.iBigBtnH) / 2;
		Resources.sprLang.setFrame(0);
		// Puts the reference pixel at the sprite centre, so the rotation from the update counter
		// (0–359) spins the frame around its middle.
		Resources.sprLang.defineReferencePixel(Resources.iLangW / 2, Resources.iLangH / 2);
		Resources.sprLang.setRotationAngle(Application.getUpdateCounter() % 360L);
		Resources.sprLang.setPosition(Resources.iLangW / 2 + x, Resources.iLangH / 2 + y);
		Resources.sprLang.paint(g);
		g.setColor(0xff0000);
		g.drawRect(x,y,Resources.iBigBtnW, Resources.iBigBtnH);
		int iTextW = Texts.getTextWidth(Texts.getString(Texts.ID_ENABLE_SOUNDS));
	
		iPosY = ((Resources.iScreenH - (Resources.iBorderH * iPartsY)) / 2) + (Resources.iBorderH * iPartsY) - (Texts.getFontHeight() + (Texts.getFontHeight() / 2));
		// On a 320x240 screen the prompt is centred by its measured width; on any other size it is
		// drawn starting at the screen's horizontal middle.
		if (Resources.iScreenH == 240 && Resources.iScreenW == 320)
		{
			Texts.drawTextAtPos(g, ((Resources.iScreenW - iTextW) / 2),  iPosY,  Texts.getString(Texts.ID_ENABLE_SOUNDS));
		}
		else
		{
			Texts.drawTextAtPos(g,  middleX,  iPosY,  Texts.getString(Texts.ID_ENABLE_SOUNDS));
		}	
		Resources.paintLeftButton(g, iPartsY);
		Resources.paintRightButton(g, iPartsY);
		
		
	}
	private void paintModeLogo(Graphics g) {
		g.setColor (0xff0000);
		g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
		// The background image is recreated on every paint of this mode.
		Resources.imgBackground = Resources.createImage("/minl.png");
		Resources.paintBackground(g);
	}
	
	private void paintModeTitle(Graphics g) {
		g.setColor (0xff0000);
		g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
		Resources.imgBackground = Resources.createImage("/mspl.png");
		Resources.paintBackground(g);
	}
	
	public void keyPressed(Key pKey) {
		switch (iMode) {
		case MODE_LANGUAGES:
			keyPressedModeLanguages(pKey);
			break;
		case MODE_SOUNDS:
			keyPressedModeSounds(pKey);
			break;
		case MODE_LOGO:
		case MODE_TITLE:
			keyPressedModeSplash(pKey);
			break;
		}
	}
	private void keyPressedModeLanguages(Key pKey) {
		pMenuSystem.keyPressed(pKey);
		// The menu sees the key first; the left function key or game action 8 then leaves the
		// language mode.
		if ((pKey.iValue == Keys.KEY_FNLEFT) || (pKey.iGameAction == 8)) {
			nextMode();
		}
	}
	void keyPressedModeSounds(Key pKey) {
	}
	void keyPressedModeSplash(Key pKey) {
		if (pKey.iGameAction == 8) {
			nextMode();
		}
	}
	void nextMode() {
		// Resets the countdown before switching, so the new mode always gets a full TIME_DELAY.
		// Picking a language goes straight to the title and skips the sounds and logo modes.
		iModeDelay = TIME_DELAY;
		switch (iMode) {
		case MODE_LANGUAGES:
			Resources.loadSplashResources();
			Sounds.playMenuMusic();
			iMode = MODE_TITLE;
			break;
		case MODE_SOUNDS:
			iMode = MODE_LOGO;
			break;
		case MODE_LOGO:
			iMode = MODE_TITLE;
			break;
		case MODE_TITLE:
			Resources.releaseSplashResources();
			// Hands control to the menu screen and drops the application's reference to this
			// splash. MODE_VOID then makes the dispatch methods ignore later calls.
			MyApplication.pScrMenu = new ScreenMenu();
			MyApplication.pActiveScreen = MyApplication.pScrMenu;
			MyApplication.pScrSplash = null;
			System.gc();
			iMode = MODE_VOID;
			break;
		}		
	}
	
	
	public void keyReleased(Key pKey) {
	}
	public void onPause() {
	}
	public void onResume() {
	}
	public void pointerDragged(int x, int y) {
	}
	
	/**
	 * In sounds mode, the left button turns music on and the right one turns it off. In logo or
	 * title mode, any tap advances. All other taps, including misses in sounds mode, go to the
	 * menu system.
	 */
	public void pointerPressed(int x, int y) {
		if (iMode == MODE_SOUNDS)
		{
			int iY = Resources.iScreenH / Resources.iBorderH - Resources.MINUS_MAIN_Y_PARTS, 
			iX = Resources.iScreenW / Resources.iBorderW-Resources.MINUS_MAIN_X_PARTS;
			if (Resources.pressedLeftButton(x,y,iX, iY) == true)
			{
				Profile.bMusic = true;
				nextMode();
				return;
			}
			if (Resources.pressedRightButton(x, y, iX, iY) == true)
			{
				Profile.bMusic = false;
				nextMode();
				return;
			}
		}
		else 
			if ((iMode == MODE_LOGO) || (iMode == MODE_TITLE))
			{
				nextMode();
				return;
			}
		pMenuSystem.pointerPressed(x, y);	
		
	}
	
	public void pointerReleased(int x, int y) {
	}
	public void onMenuItemActivated(int iIdx) {
		// The value the menu passes becomes the active language; activations in any other mode are
		// ignored.
		if (iMode == MODE_LANGUAGES) {
			Texts.iLanguage = iIdx;
			Sounds.playSoundFX(Sounds.SFX_MENU_CHOOSE);
			nextMode();
		}
	}
}
