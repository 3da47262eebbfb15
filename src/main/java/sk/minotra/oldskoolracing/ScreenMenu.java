/*
 * Runs the game's front-end menus as one state machine: main menu, options, instructions, top
 * scores, about, car choice, track choice, the reset, quit and locked-bonus dialogs, and the
 * hand-off to a race. The int field iMode picks what update, paintScreen, keyPressed,
 * pointerPressed and renderMenuItem do. Lists of items are built into the shared MenuSystem, which
 * calls back onMenuItemActivated and renderMenuItem on this instance. Slides between pictures work
 * by setting iNewImageXPos or iNewImageYPos on input, stepping it in update and drawing from it in
 * the matching paint method. pMenuSystem stays null until the first update in MODE_LOADINGRES, and
 * that mode draws nothing and ignores keys.
 */
package sk.minotra.oldskoolracing;

import simple.debug.DebugOutput;
import simple.input.Key;
import simple.input.Keys;
import simple.video.Graphics;

/**
 * Implements IScreen for the frame, paint and input callbacks. It also serves as its own menu
 * activator and item renderer, so every item's look and action depend on iMode at the moment
 * MenuSystem calls back.
 */
public class ScreenMenu implements IScreen, IMenuItemActivator, IMenuItemRenderer {

	/**
	 * Only puts the screen into MODE_LOADINGRES. Resources and the MenuSystem are set up later by
	 * the first update call, not here. If no stored profile can be loaded, nothing is created
	 * here; loadGame builds one later when Play or top scores is chosen.
	 */
	public ScreenMenu() {
		super();

		DebugOutput.traceIn(0, "ScreenMenu", "ScreenMenu()");

		// Kept so every state change can request a repaint.
		pMyApplication = MyApplication.getInstance();

		// This call only writes trace output; all layout is recomputed from Resources sizes inside
		// each paint and input method.
		calculateResolutionVars();

		bBackFromGame = false;
		// The next update call sees this mode and runs updateModeLoadingRes once.
		iMode = MODE_LOADINGRES;

		bMovingOption = false;

		DebugOutput.traceOut(0, "ScreenMenu", "ScreenMenu()");

		// The about picture is only non-null while MODE_ABOUT is shown; leaving that mode sets it
		// back to null.
		Resources.imgBackground = null;

		if (Profile.canLoad())
			Profile.load();
	}

	/**
	 * Used by the Play and top score paths, so both always have a profile in memory: a stored one
	 * when Profile.canLoad allows, otherwise a fresh one from newGame.
	 */
	public void loadGame() {

		if (Profile.canLoad())
			Profile.load();
		else
			newGame();

	}

	/**
	 * Builds an unsaved profile with 18 slots in each of the four arrays; the count is a literal
	 * and is not derived from anything in this class. Used on first play and after a reset has
	 * deleted the stored profile.
	 */
	public void newGame() {

		// A new profile unlocks only the first entry and sets every best time to "0:00". Seconds
		// and medals stay 0 because Java zero-fills int arrays.
		boolean[] bUnlockFlags = new boolean[18];
		// Only slot 0 starts unlocked; every other flag keeps Java's default false.
		bUnlockFlags[0] = true;

		String[] sBestTimes = new String[18];
		sBestTimes[0] = "0:00";
		sBestTimes[1] = "0:00";
		sBestTimes[2] = "0:00";
		sBestTimes[3] = "0:00";
		sBestTimes[4] = "0:00";
		sBestTimes[5] = "0:00";
		sBestTimes[6] = "0:00";
		sBestTimes[7] = "0:00";
		sBestTimes[8] = "0:00";
		sBestTimes[9] = "0:00";
		sBestTimes[10] = "0:00";
		sBestTimes[11] = "0:00";
		sBestTimes[12] = "0:00";
		sBestTimes[13] = "0:00";
		sBestTimes[14] = "0:00";
		sBestTimes[15] = "0:00";
		sBestTimes[16] = "0:00";
		sBestTimes[17] = "0:00";

		int[] iSeconds = new int[18];
		int[] iMedals = new int[18];

		// Replaces the in-memory profile only. Saving is left to callers; the Play path calls
		// Profile.save right after loadGame, while the reset path does not save.
		Resources.profile = new Profile(bUnlockFlags, sBestTimes, iSeconds, iMedals);
	}

	/**
	 * Writes trace output and nothing else; no fields are set here.
	 */
	void calculateResolutionVars() {
		DebugOutput.traceIn(0, "ScreenMenu",
				"calculateResolutionVars()");

		DebugOutput.traceOut(0, "ScreenMenu",
				"calculateResolutionVars()");
	}

	/**
	 * Advances the current mode by one frame. Loading runs once. The four moving modes shift the
	 * incoming picture by iMenuIcsW / 6 pixels, then switch to the resting mode of the current
	 * menu type once the target is reached. The step is fixed per call and ignores iDeltaTime, so
	 * slide speed follows the call rate, and iMenuIcsW must be at least 6 for the step to be
	 * nonzero.
	 */
	@Override
	public void update(long iDeltaTime) {
		// update menu animation

		int iMainXParts, iMainYParts;
		// Number of border tiles that fit across the screen, less a margin. For example, iScreenW
		// 480 and iBorderW 32 give 480 / 32 = 15 before MINUS_MAIN_X_PARTS is subtracted. Integer
		// division drops any partial tile.
		iMainXParts = Resources.iScreenW / Resources.iBorderW
				- Resources.MINUS_MAIN_X_PARTS;
		iMainYParts = Resources.iScreenH / Resources.iBorderH
				- Resources.MINUS_CHOOSE_Y_PARTS;
		// Resting x for the car-choice slide, before the 2 * CHOOSE_MENU_OFFSET shift used below.
		// It is the centred panel's left edge plus two borders, the car picture width and two side
		// widths, the same terms renderMenuItem uses to place the car name.
		int iPosX = (Resources.iScreenW - (Resources.iBorderW * iMainXParts))
				/ 2
				+ Resources.iBorderW
				* 2
				+ Resources.iCarImgsW
				+ Resources.iChooseSideW
				* 2;

		switch (iMode) {
		case MODE_LOADINGRES: {
			updateModeLoadingRes();
			break;
		}
		case MODE_MOVING_RIGHT: {
			// A rightward slide starts one picture width to the right of the target and moves left
			// each frame. For example, iMenuIcsW 60 gives a step of 10, so a main-menu slide that
			// starts 60 px off reaches its target after 6 updates.
			iNewImageXPos -= Resources.iMenuIcsW / 6;

			// Each menu type has its own resting x. The test is <=, so a step that overshoots
			// still ends the slide. The mode changes before the repaint at the end of update, so
			// the overshot position is never drawn.
			if (pMenuSystem.iMenuType == pMenuSystem.TYPE_MAIN
					&& iNewImageXPos <= (Resources.iScreenW - Resources.iMenuIcsW) / 2) {
				iMode = MODE_MENU;
			}
			if (pMenuSystem.iMenuType == pMenuSystem.TYPE_CHOOSE_CAR
					&& iNewImageXPos <= iPosX - 2 * Resources.CHOOSE_MENU_OFFSET) {
				iMode = MODE_CHOOSE_CAR;
			}
			if (pMenuSystem.iMenuType == pMenuSystem.TYPE_CHOOSE_TRACK
					&& iNewImageXPos <= (Resources.iScreenW - Resources.iCarNamesW) / 2) {
				iMode = MODE_CHOOSE_TRACK;
			}
			
			// The score list shares the track list's target because both slide the same
			// environment strip. It returns to MODE_TOPSCORE instead of MODE_CHOOSE_TRACK.
			if (pMenuSystem.iMenuType == pMenuSystem.TYPE_SCORES &&
					iNewImageXPos <= (Resources.iScreenW - Resources.iCarNamesW) / 2) {
				iMode = MODE_TOPSCORE;
			}
			
			break;
		}

		case MODE_MOVING_LEFT: {

			// Mirror of the rightward slide: it starts left of the target, adds the step and ends
			// once x reaches the target or passes it.
			iNewImageXPos += Resources.iMenuIcsW / 6;

			if (pMenuSystem.iMenuType == pMenuSystem.TYPE_MAIN
					&& iNewImageXPos >= (Resources.iScreenW - Resources.iMenuIcsW) / 2)
				iMode = MODE_MENU;
			if (pMenuSystem.iMenuType == pMenuSystem.TYPE_CHOOSE_CAR
					&& iNewImageXPos >= iPosX - 2 * Resources.CHOOSE_MENU_OFFSET)
				iMode = MODE_CHOOSE_CAR;
			if (pMenuSystem.iMenuType == pMenuSystem.TYPE_CHOOSE_TRACK
					&& iNewImageXPos >= (Resources.iScreenW - Resources.iCarNamesW) / 2)
				iMode = MODE_CHOOSE_TRACK;
			if (pMenuSystem.iMenuType == pMenuSystem.TYPE_SCORES
					&& iNewImageXPos >= (Resources.iScreenW - Resources.iCarNamesW) / 2)
				iMode = MODE_TOPSCORE;
			break;
		}

		case MODE_MOVING_UP: {

			// iPY is the resting y of the environment picture. It uses the same terms
			// renderMenuItem uses to draw that picture, so the vertical slide ends exactly where
			// the still picture appears.
			iMainYParts = Resources.iScreenH / Resources.iBorderH
					- Resources.MINUS_CHOOSE_Y_PARTS;
			int iPY = (Resources.iScreenH - (Resources.iBorderH * iMainYParts))
					/ 2 + Resources.iChooseSide2H + Resources.iBorderH
					+ Resources.iBorderH / 2;

			// MODE_MOVING_UP starts at iPY - iEnvsH (set in pointerPressed) and counts up toward
			// iPY. The step is iMenuIcsW / 6 even though the distance is iEnvsH.
			iNewImageYPos += Resources.iMenuIcsW / 6;

			if (pMenuSystem.iMenuType == pMenuSystem.TYPE_CHOOSE_TRACK && iNewImageYPos >= iPY)
				iMode = MODE_CHOOSE_TRACK;
			
			if (pMenuSystem.iMenuType == pMenuSystem.TYPE_SCORES && iNewImageYPos >= iPY)
				iMode = MODE_TOPSCORE;

			break;
		}

		case MODE_MOVING_DOWN: {
			iMainYParts = Resources.iScreenH / Resources.iBorderH
					- Resources.MINUS_CHOOSE_Y_PARTS;
			int iPY = (Resources.iScreenH - (Resources.iBorderH * iMainYParts))
					/ 2 + Resources.iChooseSide2H + Resources.iBorderH
					+ Resources.iBorderH / 2;

			// MODE_MOVING_DOWN starts at iPY + iEnvsH and counts down toward iPY.
			iNewImageYPos -= Resources.iMenuIcsW / 6;

			if (pMenuSystem.iMenuType == pMenuSystem.TYPE_CHOOSE_TRACK && iNewImageYPos <= iPY)
				iMode = MODE_CHOOSE_TRACK;

			if (pMenuSystem.iMenuType == pMenuSystem.TYPE_SCORES && iNewImageYPos <= iPY)
				iMode = MODE_TOPSCORE;

			break;
		}

		default:
			break;
		}

		// A repaint is requested every frame, in every mode, so mode changes made without their
		// own repaint still show on the next update.
		pMyApplication.repaintScreen();
	}

	/**
	 * Runs once per ScreenMenu, from its first update. It flags loading (except for the first
	 * ScreenMenu ever made), loads menu resources, takes the MenuSystem singleton, registers this
	 * instance for callbacks, builds the main menu and switches to MODE_MENU. bFirstTime is
	 * static, so every later instance takes the loading path.
	 */
	public void updateModeLoadingRes() {
		DebugOutput.traceIn(0, "ScreenMenu",
				"updateModeLoadingRes()");

		// bLoading is true only when bFirstTime is already false, so the first menu after start-up
		// skips the loading repaint.
		MyApplication.bLoading = !bFirstTime;
		if (MyApplication.bLoading)
			MyApplication.getSingleton().repaintScreen();

		bFirstTime = false;

		Resources.loadMenuResources();

		// pMenuSystem is null before this line; every paint or input path that uses it depends on
		// this having run.
		pMenuSystem = MenuSystem.getInstance();
		// Without these two calls, MenuSystem would report activations and item drawing to
		// whichever object registered last.
		pMenuSystem.setMenuItemActivator(this);
		pMenuSystem.setMenuItemRenderer(this);

		pMenuSystem.iMenuType = pMenuSystem.TYPE_MAIN;

		prepareMainMenuItems();

		iMode = MODE_MENU;

		// Cleared only after resources and items exist, so a repaint after this point can draw the
		// menu.
		MyApplication.bLoading = false;
		pMyApplication.repaintScreen();

		// Keeps music that is already playing, for example when coming back from a game, instead
		// of restarting it.
		if (!Sounds.musicPlaying())
			Sounds.playMenuMusic();

		DebugOutput.traceOut(0, "ScreenMenu",
				"updateModeLoadingRes()");
	}

	/**
	 * Rebuilds the main menu as five items with IDs 0 to 4 and records those IDs in MI_PLAY,
	 * MI_TOPSCORE, MI_INSTRUCTIONS, MI_OPTIONS and MI_ABOUT for onMenuItemActivatedMainMenu.
	 * renderMenuItem draws ID 0 as the big button and IDs 1 to 4 as sprMenuIcs frames 0 to 3, so
	 * the order of adds must match the icon frame order.
	 */
	private void prepareMainMenuItems() {
		pMenuSystem.reset();
		pMenuSystem.iMenuType = pMenuSystem.TYPE_MAIN;

		int iPlayIndex, iTopScoreIndex, iInstructionsIndex, iOptionsIndex, iAboutIndex;

		iPlayIndex = 0;
		// Positions are passed as the item's iPosX/iPosY, and renderMenuItem draws at exactly
		// those coordinates. For example, iScreenW 480 gives x 240 for the play button.
		int iXPos = Resources.iScreenW / 2;
		int iYPos = (Resources.iScreenH - Resources.iBorderH) / 2;
		pMenuSystem
				.addMenuItem(new CMenuItem(iPlayIndex,
						Texts.getString(Texts.ID_CONTINUE_GAME), iXPos, iYPos,
						Resources.iBigBtnW, Resources.iBigBtnH));
		
		// Each MI_ value is taken from the index just used, so reordering the adds keeps
		// activation and items in step.
		iTopScoreIndex = iPlayIndex + 1; MI_PLAY = iPlayIndex;
		iXPos = Resources.iScreenW / 2 - Resources.iBorderW * 2;
		iYPos = (Resources.iScreenH - Resources.iBorderH) / 2 - Resources.iMenuIcsH + Resources.iMenuIcsH / 5;
		
		pMenuSystem.addMenuItem(new CMenuItem(iTopScoreIndex,
				Texts.getString(Texts.ID_TOPSCORE), iXPos, iYPos,
				Resources.iMenuIcsW, Resources.iMenuIcsH));
		
		iInstructionsIndex = iTopScoreIndex + 1; MI_TOPSCORE = iTopScoreIndex;
		iXPos = Resources.iScreenW / 2 - Resources.iBorderW  -  Resources.iBorderW / 2 + Resources.iMenuIcsW;
		iYPos = (Resources.iScreenH - Resources.iBorderH) / 2 - Resources.iMenuIcsH - Resources.iBorderH;
			
		pMenuSystem.addMenuItem(new CMenuItem(iInstructionsIndex,
				Texts.getString(Texts.ID_INSTRUCTIONS), iXPos, iYPos,
				Resources.iMenuIcsW, Resources.iMenuIcsH));
		
		iOptionsIndex = iInstructionsIndex + 1; MI_INSTRUCTIONS = iInstructionsIndex;
		iXPos = Resources.iScreenW / 2 - Resources.iBorderW - Resources.iBorderW / 2 + Resources.iMenuIcsW + Resources.iBorderW * 2 + Resources.iBorderW / 2 + Resources.iBorderW / 4;
		iYPos = (Resources.iScreenH - Resources.iBorderH) / 2 - Resources.iMenuIcsH;
		
		pMenuSystem.addMenuItem(new CMenuItem(iOptionsIndex,
				Texts.getString(Texts.ID_OPTIONS), iXPos, iYPos,
				Resources.iMenuIcsW, Resources.iMenuIcsH));
		
		
		iAboutIndex = iOptionsIndex + 1; MI_OPTIONS = iOptionsIndex;
		// The about item keeps the options item's x plus one border width and sits half a border
		// below the vertical centre line.
		iXPos += Resources.iBorderW;
		iYPos = (Resources.iScreenH - Resources.iBorderH) / 2  + Resources.iBorderW / 2;
		
		pMenuSystem.addMenuItem(new CMenuItem(iAboutIndex,
				Texts.getString(Texts.ID_ABOUT), iXPos, iYPos,
				Resources.iMenuIcsW, Resources.iMenuIcsH));
		
		MI_ABOUT = iAboutIndex;
	}

	/**
	 * Builds five ID-only items (empty caption, zero bounds). renderMenuItem uses the ID as the
	 * frame of sprCarImgs and sprCarNames and as the index into Cars.cartypes. The slide painters
	 * wrap between 0 and 4, which ties them to this count of five.
	 */
	public void prepareCarChooseMenuItems() {
		pMenuSystem.reset();

		pMenuSystem.iMenuType = pMenuSystem.TYPE_CHOOSE_CAR;
		int indx = 0;

		pMenuSystem.addMenuItem(new CMenuItem(indx++,
				"", 0, 0, 0, 0));

		pMenuSystem.addMenuItem(new CMenuItem(indx++,
				"", 0, 0, 0, 0));
		pMenuSystem.addMenuItem(new CMenuItem(indx++,
				"", 0, 0, 0, 0));
		pMenuSystem.addMenuItem(new CMenuItem(indx++,
				"", 0, 0, 0, 0));
		pMenuSystem.addMenuItem(new CMenuItem(indx++,
				"", 0, 0, 0, 0));
		// Starts on the middle of the five cars.
		pMenuSystem.iSelectedMenuItem = 2;

	}

	/**
	 * Builds six rows stacked down one column: five numbered tracks and a bonus row, with IDs 0 to
	 * 5 that index Profile.envs[iSelectedEnvir].tracks. It also resets the environment to ENV_1,
	 * so choosing a car or leaving the locked-bonus dialog always shows the first environment.
	 */
	public void prepareTrackChooseMenuItems() {
		pMenuSystem.reset();

		pMenuSystem.iMenuType = pMenuSystem.TYPE_CHOOSE_TRACK;

		// The menu type depends on the mode set before this call, so callers must assign iMode
		// first. MODE_TOPSCORE gives TYPE_SCORES; any other mode gives TYPE_CHOOSE_TRACK.
		if (iMode == MODE_TOPSCORE)
			pMenuSystem.iMenuType = pMenuSystem.TYPE_SCORES;
		
		int indx = 0;

		iSelectedEnvir = ENV_1;
		// Only track 0 of ENV_1 is forced unlocked; the other environments keep their stored
		// flags.
		Profile.envs[iSelectedEnvir].tracks[0].bUnlocked = true;
		
		int iMainYParts = Resources.iScreenH / Resources.iBorderH
				- Resources.MINUS_CHOOSE_Y_PARTS;
		

		int iMainXParts = Resources.iScreenW / Resources.iBorderW
				- Resources.MINUS_MAIN_X_PARTS;
		
		// Column x: the panel's left edge plus one and a half borders, the side graphic width and
		// another one and a half borders, less two CHOOSE_MENU_OFFSET.
		int iPosX = (Resources.iScreenW - (Resources.iBorderW * iMainXParts))
				/ 2 + Resources.iBorderW + Resources.iBorderW / 2	+ Resources.iChooseSide2W +
				Resources.iBorderW + Resources.iBorderW / 2
				- Resources.CHOOSE_MENU_OFFSET * 2;
		
		// First row y. Each later row sits iSelectH + TRACK_NAMES_OFFSET lower. For example,
		// iSelectH 40 and an offset of 4 give a pitch of 44, so six rows span 6 * 40 + 5 * 4 = 260
		// px.
		int iYPos = (Resources.iScreenH - (Resources.iBorderH * iMainYParts))
				/ 2 + Resources.iBorderH + Resources.iBorderH / 2
				- Resources.TRACK_NAMES_OFFSET * 2;

		pMenuSystem
				.addMenuItem(new CMenuItem(indx++, Texts.getString(Texts.ID_TRACK) + " 1", iPosX, iYPos,
						Resources.iSelectW, Resources.iSelectH));

		iYPos += Resources.iSelectH + Resources.TRACK_NAMES_OFFSET;
		pMenuSystem
				.addMenuItem(new CMenuItem(indx++,  Texts.getString(Texts.ID_TRACK) + " 2", iPosX, iYPos,
						Resources.iSelectW, Resources.iSelectH));

		iYPos += Resources.iSelectH + Resources.TRACK_NAMES_OFFSET;
		pMenuSystem
				.addMenuItem(new CMenuItem(indx++,  Texts.getString(Texts.ID_TRACK) + " 3", iPosX, iYPos,
						Resources.iSelectW, Resources.iSelectH));

		iYPos += Resources.iSelectH + Resources.TRACK_NAMES_OFFSET;
		pMenuSystem
				.addMenuItem(new CMenuItem(indx++,  Texts.getString(Texts.ID_TRACK) + " 4", iPosX, iYPos,
						Resources.iSelectW, Resources.iSelectH));

		iYPos += Resources.iSelectH + Resources.TRACK_NAMES_OFFSET;
		pMenuSystem
				.addMenuItem(new CMenuItem(indx++,  Texts.getString(Texts.ID_TRACK) + " 5", iPosX, iYPos,
						Resources.iSelectW, Resources.iSelectH));

		iYPos += Resources.iSelectH + Resources.TRACK_NAMES_OFFSET;
		pMenuSystem
				.addMenuItem(new CMenuItem(indx++,  Texts.getString(Texts.ID_BONUS), iPosX, iYPos,
						Resources.iSelectW, Resources.iSelectH));
	}

	

	/**
	 * Lays out a centred column of option rows. The vibration row is added only when
	 * Resources.isVibrator is true. The reset row is added only when a stored profile exists, and
	 * it always carries ID MI_RESET (3) instead of the running index, so without a vibrator the
	 * IDs are 0, 1 and 3.
	 */
	private void prepareOptionsMenuItems() {
		pMenuSystem.reset();

		pMenuSystem.iMenuType = pMenuSystem.TYPE_OPTIONS;
		int indx = 0;

		// The gap is a quarter of the row height; for example, iSelectH 40 gives a 10 px gap.
		int iSpaceBetweenOptions = Resources.iSelectH / 4;
		int iSoundSettingsWid = Resources.iSelectW;
		int iSoundSettingsHeig = Resources.iSelectH;

		int iSoundsX = (Resources.iScreenW - Resources.iSelectW) / 2;
		// Centres four row-plus-gap blocks. For example, iScreenH 320 with 50 px blocks gives (320
		// - 200) / 2 = 60.
		int iSoundsY = (Resources.iScreenH - ((iSoundSettingsHeig + iSpaceBetweenOptions) * 4)) / 2;

		// With a stored profile the column is centred as three blocks plus four extra gaps: (320 -
		// 150 - 40) / 2 = 65 for the same sizes.
		if (Profile.canLoad())
			iSoundsY = (Resources.iScreenH - ((iSoundSettingsHeig + iSpaceBetweenOptions) * 3) - (iSpaceBetweenOptions * 4)) / 2;

		if (Resources.isVibrator) {
			pMenuSystem
					.addMenuItem(new CMenuItem(indx++,
							Texts.getString(Texts.ID_MUSIC), iSoundsX, iSoundsY,
							iSoundSettingsWid, iSoundSettingsHeig));
			iSoundsY += iSoundSettingsHeig + iSpaceBetweenOptions;
			pMenuSystem
					.addMenuItem(new CMenuItem(indx++,  "SOUND FX", iSoundsX, iSoundsY,
							iSoundSettingsWid, iSoundSettingsHeig));
			iSoundsY += iSoundSettingsHeig + iSpaceBetweenOptions;
			pMenuSystem
					.addMenuItem(new CMenuItem(indx++,
							Texts.getString(Texts.ID_VIBRATIONS), iSoundsX, iSoundsY,
							iSoundSettingsWid, iSoundSettingsHeig));
			// The reset row is set apart by a double gap.
			iSoundsY += 2 * iSpaceBetweenOptions + iSoundSettingsHeig;
			if (Profile.canLoad()) {
				pMenuSystem.addMenuItem(new CMenuItem(
						MI_RESET, Texts.getString(Texts.ID_RESET_GAME), iSoundsX, iSoundsY,
						iSoundSettingsWid, iSoundSettingsHeig));
			}
			iSoundsY += iSoundSettingsHeig + iSpaceBetweenOptions;
		} else {

			// Without a vibrator only music and sound FX are listed, and the reset row follows
			// sound FX after the double gap.
			pMenuSystem
					.addMenuItem(new CMenuItem(indx++,
							Texts.getString(Texts.ID_MUSIC), iSoundsX, iSoundsY,
							iSoundSettingsWid, iSoundSettingsHeig));
			iSoundsY += iSoundSettingsHeig + iSpaceBetweenOptions;
			pMenuSystem
					.addMenuItem(new CMenuItem(indx++,
							"SOUND FX", iSoundsX, iSoundsY, iSoundSettingsWid,
							iSoundSettingsHeig));
			iSoundsY += 2 * iSpaceBetweenOptions + iSoundSettingsHeig;
			if (Profile.canLoad()) {
				pMenuSystem.addMenuItem(new CMenuItem(
						MI_RESET, Texts.getString(Texts.ID_RESET_GAME), iSoundsX, iSoundsY,
						iSoundSettingsWid, iSoundSettingsHeig));
			}
			iSoundsY += iSoundSettingsHeig + iSpaceBetweenOptions;
		}

	}

	/**
	 * Splits the current page into Resources.vecMultipleLines, scrolls back to the top and
	 * recomputes instrMaxOffs. Callers must set iInstructionPage first.
	 */
	private void prepareInstructions() {

		Resources.prepareMultiLineText(getInstructionPage(iInstructionPage));

		instrOffset = 0;

		int partsY = Resources.iScreenH / Resources.iBorderH
				- Resources.MINUS_MAIN_Y_PARTS;
		int iPosY = (Resources.iScreenH - (Resources.iBorderH * partsY)) / 2;

		// linePos is the panel's bottom line: top plus (rows - 1) border heights, raised by
		// BG_LINE_OFFSET.
		int linePos = iPosY + Resources.iBorderH * (partsY - 1) - Resources.BG_LINE_OFFSET;
		int iY = iPosY + Resources.iIconsW / 2 + Resources.iIconsW / 6
				+ Resources.iIconsW;
		// iH repeats the text-area height that paintModeInstructions computes. The two formulas
		// must stay equal or the scroll range will not match what is drawn.
		int iH = linePos - Resources.iIconsW - Resources.iIconsW / 2
				- Resources.iIconsW / 6 - iY;

		int iLineItemH = Texts.getFontHeight();
		int isize = Resources.vecMultipleLines.size();

		// Integer division counts only whole lines. If the text fits, isize - visibleLines is
		// negative, instrMaxOffs becomes negative, and the scroll-down test in pointerPressed
		// fails at offset 0. For example, 30 lines, 11 visible and a 18 px font give (30 - 11) *
		// 18 = 342.
		int visibleLines = (iH / iLineItemH);

		System.out.println("isize = " + isize + ", visiblines = " + visibleLines
				+ ", ilineitemH = " + iLineItemH);

		// scrolling range of the text that does not fit into the visible area
		instrMaxOffs = (isize - visibleLines) * iLineItemH;
	}

	/**
	 * Pages 0 and 1 map to texts 1 and 2; every other page number, including page 2, gives text 5.
	 */
	String getInstructionPage(int page) {

		if (page == 0)
			return Texts.getString(Texts.ID_INSTRUCT_TEXT_1);
		else if (page == 1)
			return Texts.getString(Texts.ID_INSTRUCT_TEXT_2);
		else
			return Texts.getString(Texts.ID_INSTRUCT_TEXT_5);
	}

	/**
	 * Paints by mode. Car and track choice reuse paintModeMenu, so their content comes from
	 * renderMenuItem. Slide modes choose the painter from the menu type. MODE_LOADINGRES paints
	 * nothing because pMenuSystem may still be null.
	 */
	@Override
	public void paintScreen(Graphics g) {

		switch (iMode) {
		case MODE_LOADINGRES: {
			break;
		}
		case MODE_MENU: {
			paintModeMenu(g);
			break;
		}
		case MODE_OPTIONS: {
			paintModeOptions(g);
			break;
		}

		case MODE_CHOOSE_CAR: {
			paintModeMenu(g);
			break;
		}
		case MODE_CHOOSE_TRACK: {
			paintModeMenu(g);
			break;
		}

		case MODE_INSTRUCTIONS: {
			paintModeInstructions(g);
			break;
		}

		case MODE_ABOUT: {
			paintModeAbout(g);
			break;
		}

		case MODE_TOPSCORE: {
			paintModeTopScore(g);
			break;
		}

		case MODE_RESET_QUESTION: {
			paintRestartQuestion(g);
			break;
		}

		case MODE_REALLY_QUIT: {
			paintReallyQuit(g);
			break;
		}

		case MODE_MOVING_RIGHT: {
			if (pMenuSystem.iMenuType == pMenuSystem.TYPE_MAIN)
				paintMovingRightMain(g);
			if (pMenuSystem.iMenuType == pMenuSystem.TYPE_CHOOSE_CAR)
				paintMovingRightChoose(g);

			if (pMenuSystem.iMenuType == pMenuSystem.TYPE_CHOOSE_TRACK 
					|| pMenuSystem.iMenuType == pMenuSystem.TYPE_SCORES)
				paintMovingRightTrack(g);
			break;
		}

		case MODE_MOVING_LEFT: {
			
			if (pMenuSystem.iMenuType == pMenuSystem.TYPE_MAIN)
				paintMovingLeftMain(g);
				
			if (pMenuSystem.iMenuType == pMenuSystem.TYPE_CHOOSE_CAR)
				paintMovingLeftChoose(g);
			if (pMenuSystem.iMenuType == pMenuSystem.TYPE_CHOOSE_TRACK  
					|| pMenuSystem.iMenuType == pMenuSystem.TYPE_SCORES)
				paintMovingLeftTrack(g);
			break;
		}
		case MODE_MOVING_UP: {
			paintMovingUp(g);
			break;
		}
		case MODE_MOVING_DOWN: {
			paintMovingDown(g);
			break;
		}
		
		case MODE_STARTING_GAME: {
			// Shown between activating an unlocked track and the switch to the game screen.
			Resources.paintLoading(g, 1, false);
			break;
		}
			
		case MODE_BONUS_LOCKED: {
			paintBonusLocked(g);
		}
			

		}
	}

	/**
	 * Draws the locked-bonus message from vecMultipleLines (prepared by onTrackChooseActivated) on
	 * a panel with only a left button. The row count iScreenH / iBorderH - 6 is the same value
	 * pointerPressed passes to pressedLeftButton for this mode.
	 */
	void paintBonusLocked(Graphics g) {
		int iMainXParts = Resources.iScreenW / Resources.iBorderW
				- Resources.MINUS_MAIN_X_PARTS;
		int iMainYParts = Resources.iScreenH / Resources.iBorderH - 6;

		Resources.paintBackground(g);
		
		Resources.paintMenuBG(iMainXParts, iMainYParts, g);

		// draw multilines
		int iLineItemH = Texts.getFontHeight();
		// The two extra lines only add padding. For example, 3 lines at 20 px give isize 5 and
		// iTextH 100, and the shift below is (100 - 60) / 2 = 20, exactly one line height.
		int isize = Resources.vecMultipleLines.size() + 2;

		int iTextH = iLineItemH * isize;

		// Top of a panel two rows shorter than iMainYParts, centred vertically.
		int iPosY = (Resources.iScreenH
				- ((iMainYParts - 2) * Resources.iBorderH)) / 2;

		iPosY += (iTextH - (isize - 2) * iLineItemH) / 2;

		for (int iItem = 0; iItem < isize - 2; iItem++) {
			String item = (String) Resources.vecMultipleLines.elementAt(iItem);
			int iItemW = Texts.getTextWidth(item);
			int iPosX = (Resources.iScreenW - iItemW) / 2;

			// Each line is centred across the screen and drawn half a font height above iPosY.
			Texts.drawTextAtPos(g, iPosX, iPosY - Texts.getFontHeight() / 2,
					item);
			iPosY += iLineItemH;

		}
		
		// paint buttons
		Resources.paintLeftButton(g, iMainYParts);
		
	}
	
	/**
	 * Same layout as paintBonusLocked but with both buttons. The text comes from ID_REALLY_QUIT,
	 * prepared when the mode is entered; in pointerPressed the left button quits and the right one
	 * returns to the main menu.
	 */
	void paintReallyQuit(Graphics g) {
		int iMainXParts = Resources.iScreenW / Resources.iBorderW
				- Resources.MINUS_MAIN_X_PARTS;
		int iMainYParts = Resources.iScreenH / Resources.iBorderH - 6;

		Resources.paintBackground(g);
		
		Resources.paintMenuBG(iMainXParts, iMainYParts, g);

		// draw multilines
		int iLineItemH = Texts.getFontHeight();
		int isize = Resources.vecMultipleLines.size() + 2;

		int iTextH = iLineItemH * isize;

		int iPosY = (Resources.iScreenH
				- ((iMainYParts - 2) * Resources.iBorderH)) / 2;

		iPosY += (iTextH - (isize - 2) * iLineItemH) / 2;

		for (int iItem = 0; iItem < isize - 2; iItem++) {
			String item = (String) Resources.vecMultipleLines.elementAt(iItem);
			int iItemW = Texts.getTextWidth(item);
			int iPosX = (Resources.iScreenW - iItemW) / 2;

			Texts.drawTextAtPos(g, iPosX, iPosY - Texts.getFontHeight() / 2,
					item);
			iPosY += iLineItemH;

		}
		// paint buttons
		Resources.paintLeftButton(g, iMainYParts);
		Resources.paintRightButton(g, iMainYParts);
	}
	
	/**
	 * Same layout as paintReallyQuit, with the ID_REALLY_RESET text. In pointerPressed the left
	 * button deletes the profile and the right one returns to options.
	 */
	void paintRestartQuestion(Graphics g) {
		int iMainXParts = Resources.iScreenW / Resources.iBorderW
				- Resources.MINUS_MAIN_X_PARTS;
		int iMainYParts = Resources.iScreenH / Resources.iBorderH - 6;

		Resources.paintBackground(g);
		
		Resources.paintMenuBG(iMainXParts, iMainYParts, g);

		// draw multilines
		int iLineItemH = Texts.getFontHeight();
		int isize = Resources.vecMultipleLines.size() + 2;

		int iTextH = iLineItemH * isize;

		int iPosY = (Resources.iScreenH
				- ((iMainYParts - 2) * Resources.iBorderH)) / 2;

		iPosY += (iTextH - (isize - 2) * iLineItemH) / 2;

		for (int iItem = 0; iItem < isize - 2; iItem++) {
			String item = (String) Resources.vecMultipleLines.elementAt(iItem);
			int iItemW = Texts.getTextWidth(item);
			int iPosX = (Resources.iScreenW - iItemW) / 2;

			Texts.drawTextAtPos(g, iPosX, iPosY - Texts.getFontHeight() / 2,
					item);
			iPosY += iLineItemH;

		}
		// paint buttons
		Resources.paintLeftButton(g, iMainYParts);
		Resources.paintRightButton(g, iMainYParts);
	}

	/**
	 * Draws the new environment at iNewImageXPos and the one it replaces one iCarNamesW to its
	 * right, both clipped to a strip centred across the screen. A leftward move decrements
	 * iSelectedEnvir, so the old one is selected + 1, and ENV_3 wraps to ENV_1. For example, going
	 * left from ENV_1 gives selected 2 and old 0.
	 */
	void paintMovingLeftTrack(Graphics g) {
		int iOld = iSelectedEnvir + 1;
		if (iSelectedEnvir == ENV_3)
			iOld = ENV_1;

		int iMainYParts = Resources.iScreenH / Resources.iBorderH - 1;

		
		int y = ((iMainYParts * Resources.iBorderH) - Resources.iLogoH - Resources.iMenuIcsH)
				/ 2;

		if (iSelectedEnvir == ENV_3)
			iOld = ENV_1;

		pMenuSystem.paintChooseTrackMenu(g);

		g.setClipRegion((Resources.iScreenW - Resources.iCarNamesW) / 2, y,
				Resources.iCarNamesW, Resources.iCarNamesH);

		Resources.sprEnvs.setFrame(iSelectedEnvir);
		Resources.sprEnvs.setPosition(iNewImageXPos, y);
		Resources.sprEnvs.paint(g);

		Resources.sprEnvs.setFrame(iOld);
		Resources.sprEnvs
				.setPosition(iNewImageXPos + Resources.iCarNamesW, y);
		Resources.sprEnvs.paint(g);

	}

	/**
	 * Mirror of paintMovingLeftTrack: a rightward move increments the selection, so the old
	 * environment is selected - 1 (ENV_1 wraps to ENV_3) and is drawn one width to the left.
	 */
	void paintMovingRightTrack(Graphics g) {
		int iOld = iSelectedEnvir - 1;

		int iMainYParts = Resources.iScreenH / Resources.iBorderH - 1;

		
		int y = ((iMainYParts * Resources.iBorderH) - Resources.iLogoH - Resources.iMenuIcsH)
				/ 2;

		
		if (pMenuSystem.iMenuType == pMenuSystem.TYPE_CHOOSE_TRACK ||
				pMenuSystem.iMenuType == pMenuSystem.TYPE_SCORES)
			if (iSelectedEnvir == ENV_1) 
				iOld = ENV_3;
		
		pMenuSystem.paintChooseTrackMenu(g);

		g.setClipRegion((Resources.iScreenW - Resources.iCarNamesW) / 2, y,
				Resources.iCarNamesW, Resources.iCarNamesH);

		Resources.sprEnvs.setFrame(iSelectedEnvir);
		Resources.sprEnvs.setPosition(iNewImageXPos, y);
		Resources.sprEnvs.paint(g);

		Resources.sprEnvs.setFrame(iOld);
		Resources.sprEnvs
				.setPosition(iNewImageXPos - Resources.iCarNamesW, y);
		Resources.sprEnvs.paint(g);

	}
	
	/**
	 * Vertical version of the environment slide, clipped to the single cell at the resting
	 * position. The new picture is drawn at iNewImageYPos and the old one (selected + 1, wrapping
	 * ENV_3 to ENV_1) one iEnvsH below. Starting at iPY - iEnvsH, both move down until the new one
	 * fills the cell.
	 */
	void paintMovingUp(Graphics g) {
		int iOld = iSelectedEnvir + 1;
		if (iSelectedEnvir == ENV_3)
			iOld = ENV_1;
		
		int iMainXParts = Resources.iScreenW / Resources.iBorderW -
				Resources.MINUS_MAIN_X_PARTS;
		
		int iMainYParts = Resources.iScreenH / Resources.iBorderH -
			Resources.MINUS_CHOOSE_Y_PARTS;

		int iPosX = (Resources.iScreenW - (Resources.iBorderW * iMainXParts))
				/ 2 + Resources.iBorderW
				+ Resources.iBorderW / 2
				- Resources.CHOOSE_MENU_OFFSET;
		int iPosY = (Resources.iScreenH - (Resources.iBorderH * iMainYParts))
				/ 2 + Resources.iChooseSide2H + Resources.iBorderH
				+ Resources.iBorderH / 2;

		if (iSelectedEnvir == ENV_3)
			iOld = ENV_1;

		pMenuSystem.paintChooseTrackMenu(g);
		
		g.setClipRegion(iPosX, iPosY,
				Resources.iEnvsW, Resources.iEnvsH);

		Resources.sprEnvs.setFrame(iSelectedEnvir);
		Resources.sprEnvs.setPosition(iPosX, iNewImageYPos);
		Resources.sprEnvs.paint(g);

		Resources.sprEnvs.setFrame(iOld);
		Resources.sprEnvs
				.setPosition(iPosX, iNewImageYPos + Resources.iEnvsH);
		Resources.sprEnvs.paint(g);

		
		Resources.paintRightButton(g, iMainYParts);
	}
	
	/**
	 * Mirror of paintMovingUp: the old environment is selected - 1 (ENV_1 wraps to ENV_3) and is
	 * drawn one iEnvsH above the new one as they move up.
	 */
	void paintMovingDown(Graphics g) {
		int iOld = iSelectedEnvir - 1;
		if (iSelectedEnvir == ENV_1)
			iOld = ENV_3;
		
		int iMainXParts = Resources.iScreenW / Resources.iBorderW -
				Resources.MINUS_MAIN_X_PARTS;
		
		int iMainYParts = Resources.iScreenH / Resources.iBorderH -
			Resources.MINUS_CHOOSE_Y_PARTS;

		int iPosX = (Resources.iScreenW - (Resources.iBorderW * iMainXParts))
				/ 2 + Resources.iBorderW
				+ Resources.iBorderW / 2
				- Resources.CHOOSE_MENU_OFFSET;
		int iPosY = (Resources.iScreenH - (Resources.iBorderH * iMainYParts))
				/ 2 + Resources.iChooseSide2H + Resources.iBorderH
				+ Resources.iBorderH / 2;

		pMenuSystem.paintChooseTrackMenu(g);
		
		g.setClipRegion(iPosX, iPosY,
				Resources.iEnvsW, Resources.iEnvsH);

		Resources.sprEnvs.setFrame(iSelectedEnvir);
		Resources.sprEnvs.setPosition(iPosX, iNewImageYPos);
		Resources.sprEnvs.paint(g);

		Resources.sprEnvs.setFrame(iOld);
		Resources.sprEnvs
				.setPosition(iPosX, iNewImageYPos - Resources.iEnvsH);
		Resources.sprEnvs.paint(g);

		
		Resources.paintRightButton(g, iMainYParts);
	}

	/**
	 * Slides car names inside a clip the size of one name. The old name is selected + 1, wrapping
	 * 4 to 0 to match the five car items. The clip is reset to the full screen at the end so later
	 * drawing is not cut.
	 */
	void paintMovingLeftChoose(Graphics g) {

		int iOld = pMenuSystem.iSelectedMenuItem + 1;

		pMenuSystem.paintChooseMenu(g);

		int iMainYParts = Resources.iScreenH / Resources.iBorderH
				- Resources.MINUS_CHOOSE_Y_PARTS;
		int iYStart = (Resources.iScreenH - (Resources.iBorderH * iMainYParts))
				/ 2 + Resources.iBorderH + Resources.iBorderH / 2;

		if (pMenuSystem.iSelectedMenuItem == 4)
			iOld = 0;

		pMenuSystem.paintChooseMenu(g);
		int iMainXParts = Resources.iScreenW / Resources.iBorderW
				- Resources.MINUS_MAIN_X_PARTS;
		int iPosX = (Resources.iScreenW - (Resources.iBorderW * iMainXParts))
				/ 2
				+ Resources.iBorderW
				* 2
				+ Resources.iCarImgsW
				+ Resources.iChooseSideW
				* 2
				- Resources.CHOOSE_MENU_OFFSET * 2;
		
		g.setClipRegion(iPosX, iYStart, Resources.iCarNamesW,
				Resources.iCarNamesH);

		Resources.sprCarNames.setFrame(pMenuSystem.iSelectedMenuItem);
		Resources.sprCarNames.setPosition(iNewImageXPos, iYStart);
		Resources.sprCarNames.paint(g);

		Resources.sprCarNames.setFrame(iOld);
		Resources.sprCarNames.setPosition(iNewImageXPos
				+ Resources.iCarNamesW, iYStart);
		Resources.sprCarNames.paint(g);

		g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
	}

	/**
	 * Mirror of paintMovingLeftChoose: the old name is selected - 1 (0 wraps to 4) and is drawn
	 * one name width to the left.
	 */
	void paintMovingRightChoose(Graphics g) {

		int iOld = pMenuSystem.iSelectedMenuItem - 1;

		pMenuSystem.paintChooseMenu(g);

		int iMainXParts = Resources.iScreenW / Resources.iBorderW
				- Resources.MINUS_MAIN_X_PARTS;
		int iMainYParts = Resources.iScreenH / Resources.iBorderH
				- Resources.MINUS_CHOOSE_Y_PARTS;
		int iYStart = (Resources.iScreenH - (Resources.iBorderH * iMainYParts))
				/ 2 + Resources.iBorderH + Resources.iBorderH / 2;

		if (pMenuSystem.iSelectedMenuItem == 0)
			iOld = 4;

		pMenuSystem.paintChooseMenu(g);

		int iPosX = (Resources.iScreenW - (Resources.iBorderW * iMainXParts))
				/ 2
				+ Resources.iBorderW
				* 2
				+ Resources.iCarImgsW
				+ Resources.iChooseSideW
				* 2
				- Resources.CHOOSE_MENU_OFFSET * 2;
		
		g.setClipRegion(iPosX, iYStart, Resources.iCarNamesW,
				Resources.iCarNamesH);

		Resources.sprCarNames.setFrame(pMenuSystem.iSelectedMenuItem);
		Resources.sprCarNames.setPosition(iNewImageXPos, iYStart);
		Resources.sprCarNames.paint(g);

		Resources.sprCarNames.setFrame(iOld);
		Resources.sprCarNames.setPosition(iNewImageXPos
				- Resources.iCarNamesW, iYStart);
		Resources.sprCarNames.paint(g);

		g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
	}

	/**
	 * Main-menu icon slide. It clips to one icon cell, fills that cell with the current colour to
	 * clear it, then draws the new and old icons using frame menu index + 1. It also draws both
	 * buttons and resets the clip at the end.
	 */
	void paintMovingLeftMain(Graphics g) {

		int iOld = pMenuSystem.iSelectedMenuItem + 1;
		if (pMenuSystem.iSelectedMenuItem == 4)
			iOld = 0;

		int iMainYParts = Resources.iScreenH / Resources.iBorderH
				- Resources.MINUS_CHOOSE_Y_PARTS;
		int iYStart = (Resources.iScreenH - (Resources.iBorderH * iMainYParts))
				/ 2 + Resources.iBorderH + Resources.iBorderH / 2;
		
		g.setClipRegion((Resources.iScreenW - Resources.iMenuIcsW) / 2,
				iYStart, Resources.iMenuIcsW, Resources.iMenuIcsH);

		g.fillRect((Resources.iScreenW - Resources.iMenuIcsW) / 2, iYStart,
				Resources.iMenuIcsW, Resources.iMenuIcsH);

		Resources.sprMenuIcs.setFrame(pMenuSystem.iSelectedMenuItem + 1);
		Resources.sprMenuIcs.setPosition(iNewImageXPos, iYStart);
		Resources.sprMenuIcs.paint(g);

		Resources.sprMenuIcs.setFrame(iOld + 1);
		Resources.sprMenuIcs.setPosition(iNewImageXPos
				+ Resources.iMenuIcsW, iYStart);
		Resources.sprMenuIcs.paint(g);
		// paint buttons
		Resources.paintLeftButton(g, iMainYParts);
		Resources.paintRightButton(g, iMainYParts);
		g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
	}

	/**
	 * Same as paintMovingLeftMain, except the old icon is selected - 1 (0 wraps to 4). The row y
	 * also allows for the logo height and half the panel's top margin, and icons are lowered by
	 * MENU_RING_OFFSET.
	 */
	void paintMovingRightMain(Graphics g) {

		int iOld = pMenuSystem.iSelectedMenuItem - 1;
		if (pMenuSystem.iSelectedMenuItem == 0)
			iOld = 4;

		int iMainYParts = Resources.iScreenH / Resources.iBorderH
				- Resources.MINUS_CHOOSE_Y_PARTS;
		int iMainYPartsB = (Resources.iScreenH - Resources.iBorderH
				* (iMainYParts - 1)) / 2;

		int iYStart = ((iMainYParts * Resources.iBorderH)
				- Resources.iLogoH - Resources.iMenuIcsH) / 2
				+ iMainYPartsB / 2 + Resources.iLogoH;
		
		g.setClipRegion((Resources.iScreenW - Resources.iMenuIcsW) / 2,
				iYStart, Resources.iMenuIcsW, Resources.iMenuIcsH);

		g.fillRect((Resources.iScreenW - Resources.iMenuIcsW) / 2, iYStart,
				Resources.iMenuIcsW, Resources.iMenuIcsH);

		Resources.sprMenuIcs.setFrame(pMenuSystem.iSelectedMenuItem + 1);
		Resources.sprMenuIcs.setPosition(iNewImageXPos, Resources.MENU_RING_OFFSET
				+ iYStart);
		Resources.sprMenuIcs.paint(g);

		Resources.sprMenuIcs.setFrame(iOld + 1);
		Resources.sprMenuIcs.setPosition(iNewImageXPos
				- Resources.iMenuIcsW, Resources.MENU_RING_OFFSET + iYStart);
		Resources.sprMenuIcs.paint(g);
		// paint buttons
		Resources.paintLeftButton(g, iMainYParts);
		Resources.paintRightButton(g, iMainYParts);
		g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
	}

	/**
	 * Fills the whole screen with colour 0 before the menu is drawn over it.
	 */
	void paintBackground(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
	}

	/**
	 * MenuSystem.paintMenu calls back renderMenuItem for the items, so this method and the two
	 * below share one path and differ only in what renderMenuItem draws for the mode.
	 */
	private void paintModeMenu(Graphics g) {
		paintBackground(g);
		pMenuSystem.paintMenu(g);
	}

	void paintModeOptions(Graphics g) {
		paintBackground(g);
		pMenuSystem.paintMenu(g);
	}

	void paintModeTopScore(Graphics g) {
		paintBackground(g);
		pMenuSystem.paintMenu(g);
	}

	/**
	 * Needs Resources.imgBackground to be non-null. It draws the panel, the picture centred on
	 * screen and the right button, with the name and version centred above and below the picture.
	 */
	void paintModeAbout(Graphics g) {
		// paint interface
		int iMainXParts = Resources.iScreenW / Resources.iBorderW
				- Resources.MINUS_MAIN_X_PARTS;
		int iMainYParts = Resources.iScreenH / Resources.iBorderH
				- Resources.MINUS_MAIN_Y_PARTS;

		paintBackground(g);

		Resources.paintMenuBG(iMainXParts, iMainYParts, g);

		// image
		Resources.imgBackground.drawAtPoint(g,
				(Resources.iScreenW - Resources.imgBackground.getWidth()) / 2,
				(Resources.iScreenH - Resources.imgBackground.getHeight()) / 2);

		// paint buttons
		Resources.paintRightButton(g, iMainYParts);

		// paint header and footer

		String sName = "Old Skool Racing", sVersion = "1.0.13";
		
		// Top of the centred picture. The name goes one border height above it, and the version
		// goes one border below the picture's bottom, less one font height.
		int iYOffs = (Resources.iScreenH - Resources.imgBackground.getHeight()) / 2;
		Texts.drawTextAtPos(g, (Resources.iScreenW - Texts.getTextWidth(sName)) / 2,
				iYOffs - Resources.iBorderH, sName);
		Texts.drawTextAtPos(g, (Resources.iScreenW - Texts.getTextWidth(sVersion)) / 2, 
				Resources.imgBackground.getHeight() + iYOffs + Resources.iBorderH - Texts.getFontHeight(), sVersion);

	}

	/**
	 * Draws the panel and the two page arrows (icon frame 4, with the right one rotated 180). Up
	 * and down arrows appear only when the text is taller than the area. The lines are then drawn
	 * clipped and shifted up by instrOffset. The text-area size here must stay equal to the one in
	 * prepareInstructions.
	 */
	void paintModeInstructions(Graphics g) {

		// paint interface
		int iMainXParts = Resources.iScreenW / Resources.iBorderW
				- Resources.MINUS_MAIN_X_PARTS;
		int iMainYParts = Resources.iScreenH / Resources.iBorderH
				- Resources.MINUS_MAIN_Y_PARTS;

		g.setColor(0);
		g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);

		Resources.paintMenuBG(iMainXParts, iMainYParts, g);

		int iPosY = (Resources.iScreenH - (Resources.iBorderH * iMainYParts)) / 2;
		int iPosX = (Resources.iScreenW - (Resources.iBorderW * iMainXParts)) / 2;

		// paint navigation icons
		Resources.sprIcons.setFrame(4);
		Resources.sprIcons.setPosition(Resources.iIconsW / 2 + iPosX
				+ Resources.iIconsW / 6, (Resources.iScreenH - Resources.iIconsH) / 2); 
		Resources.sprIcons.paint(g);

		Resources.sprIcons.setFrame(4);
		// The rotation stays on sprIcons until it is reset to 0 further down, and that sprite is
		// shared with the option and medal icons.
		Resources.sprIcons.setRotationAngle(180);
		
		
		Resources.sprIcons.setPosition(Resources.iScreenW - iPosX
				- Resources.iIconsW - Resources.iIconsW / 2
				- Resources.iIconsW / 6 + Resources.iIconsW,
				(Resources.iScreenH - Resources.iIconsH) / 2 + Resources.iIconsH);
		Resources.sprIcons.paint(g);

		// size of text area
		int linePos = iPosY + Resources.iBorderH * (iMainYParts - 1)
				- Resources.BG_LINE_OFFSET;
		int iX = iPosX + Resources.iIconsW / 2 + Resources.iIconsW / 6
				+ Resources.iIconsW;
		int iY = iPosY + Resources.iIconsW / 2 + Resources.iIconsW / 6
				+ Resources.iIconsW;
		int iW = Resources.iScreenW - iPosX - Resources.iIconsW
				- Resources.iIconsW / 2 - Resources.iIconsW / 6 - iX;
		int iH = linePos - Resources.iIconsW - Resources.iIconsW / 2
				- Resources.iIconsW / 6 - iY;

		// draw multilines
		int iLineItemH = Texts.getFontHeight();
		int isize = Resources.vecMultipleLines.size();

		
		int iTextHeight = iLineItemH * isize;
		// Scroll arrows show only when the text overflows, which is the case where instrMaxOffs is
		// positive.
		if (iTextHeight > iH) {
			// paint triangle up
			Resources.sprIcons.setFrame(4);
			Resources.sprIcons.setRotationAngle(90);
			Resources.sprIcons.setPosition((Resources.iScreenW - Resources.iIconsW) / 2 + Resources.iIconsW,
					Resources.iIconsW / 2 + iPosY + Resources.iIconsW / 6);
			Resources.sprIcons.paint(g);


			// paint triangle below
			Resources.sprIcons.setFrame(4);
			Resources.sprIcons.setRotationAngle(270);
			Resources.sprIcons.setPosition((Resources.iScreenW - Resources.iIconsW) / 2, linePos - Resources.iIconsW - Resources.iIconsW / 2
					- Resources.iIconsW / 6 + Resources.iIconsH );
			Resources.sprIcons.paint(g);


			
		}
		// Resetting the rotation here keeps the next user of sprIcons from drawing rotated frames.
		Resources.sprIcons.setRotationAngle(0);

		// The clip hides lines scrolled above or below the text area. All lines are still drawn
		// and the clip cuts them.
		g.setClipRegion(iX, iY, iW,
				iH);

		iPosX = iX + Resources.iIconsW / 2;
		iPosY = iY + Resources.iIconsW / 2;

		for (int i = 0; i < isize; i++) {

			String item = (String) Resources.vecMultipleLines.elementAt(i);
			int iItemW = Texts.getTextWidth(item);
			iPosX = (Resources.iScreenW - iItemW) / 2;

			// instrOffset moves every line up. For example, an offset of 36 with an 18 px font
			// pushes the first two lines above the clip.
			Texts.drawTextAtPos(g, iPosX, iPosY - Texts.getFontHeight() / 2
					- instrOffset, item);
			iPosY += iLineItemH;
		}

		g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);

		// paint buttons
		Resources.paintRightButton(g, iMainYParts);

	}

	/**
	 * Called by MenuSystem for each item with bSelected. What it draws depends on iMode; in slide
	 * modes and the dialog modes it draws nothing, since the default case is empty.
	 */
	@Override
	public void renderMenuItem(Graphics g,
			CMenuItem pMenuItem, boolean bSelected) {

		int iMainXParts = Resources.iScreenW / Resources.iBorderW
				- Resources.MINUS_MAIN_X_PARTS;
		int iMainYParts = Resources.iScreenH / Resources.iBorderH
				- Resources.MINUS_CHOOSE_Y_PARTS;

		int iPosY, iPosX, iTextWidth;

		switch (iMode) {

		case MODE_MENU: {

			iMainYParts = Resources.iScreenH / Resources.iBorderH
					- Resources.MINUS_CHOOSE_Y_PARTS;
			iPosY = (Resources.iScreenH - Resources.iBorderH * (iMainYParts - 1)) / 2;
			
			// ID 0 is the play button image; IDs 1 to 4 map to sprMenuIcs frames 0 to 3.
			if (pMenuItem.iID == 0) {
				// paint big button
				Resources.imgBigBtn.drawAtPoint(g, pMenuItem.iPosX, pMenuItem.iPosY);
			}
			else
			{
				Resources.sprMenuIcs.setFrame(pMenuItem.iID - 1);
				Resources.sprMenuIcs.setPosition(pMenuItem.iPosX, pMenuItem.iPosY);
				Resources.sprMenuIcs.paint(g);
			}
			iTextWidth = Texts.getTextWidth(pMenuItem.getCaption());

			break;
		}

		case MODE_OPTIONS: {

			Resources.imgSelect.drawAtPoint(g, pMenuItem.getLeft(), pMenuItem.getTop());

			iTextWidth = Texts.getTextWidth(pMenuItem.getCaption());

			// The reset row has a centred caption and no on/off icon.
			if (pMenuItem.iID == MI_RESET) {
				Texts.drawTextAtPos(g, (Resources.iScreenW - iTextWidth) / 2,
						pMenuItem.getTop() + (pMenuItem.getHeight() - Texts.getFontHeight()) / 2,
						pMenuItem.getCaption());
			}
			else
			{

				Texts.drawTextAtPos(g, pMenuItem.getLeft() + Resources.iIconsW,
						pMenuItem.getTop()
						+ (pMenuItem.getHeight() - Texts.getFontHeight()) / 2,
						pMenuItem.getCaption());
	

				int iFrOnOff = 0;

				// && binds tighter than ||, so each ID is paired only with its own flag. Frame 2
				// is drawn when that flag is set, frame 0 otherwise.
				if ( (pMenuItem.iID == 0) && (Profile.bMusic) || (pMenuItem.iID == 1 && Profile.bSoundFX) || (pMenuItem.iID == 2 && Profile.bVibrations))
					iFrOnOff = 2;
				else iFrOnOff = 0;

				Resources.sprIcons.setFrame(iFrOnOff);
				// The on/off icon sits two icon widths in from the row's right edge and is centred
				// vertically.
				Resources.sprIcons.setPosition(pMenuItem.getLeft() + pMenuItem.getWidth()
						- (2 * Resources.iIconsW), pMenuItem.getTop() + (pMenuItem.getHeight() - Resources.iIconsH) / 2);
				Resources.sprIcons.paint(g);
			}
			
			break;
		}

		case MODE_CHOOSE_TRACK: 
		case MODE_TOPSCORE: {
			// paint selector and icon
			iMainXParts = Resources.iScreenW / Resources.iBorderW - Resources.MINUS_MAIN_X_PARTS;
			iMainYParts = Resources.iScreenH / Resources.iBorderH - Resources.MINUS_CHOOSE_Y_PARTS;
			iPosX = (Resources.iScreenW - (Resources.iBorderW * iMainXParts))
					/ 2 - Resources.CHOOSE_MENU_OFFSET;

			iPosY = (Resources.iScreenH - Resources.iBorderH * iMainYParts) / 2;
			
			// Every row's call draws the same environment picture at the same spot, so it shows
			// once whatever the number of rows.
			Resources.sprEnvs.setFrame(iSelectedEnvir);
			Resources.sprEnvs.setPosition(
					Resources.iBorderW + iPosX + Resources.iBorderW / 2, 
					Resources.iChooseSide2H + iPosY + Resources.iBorderH + Resources.iBorderH / 2);
			Resources.sprEnvs.paint(g);
			
			
			iTextWidth = Texts.getTextWidth(pMenuItem.getCaption());
			Resources.imgSelect.drawAtPoint(g, pMenuItem.getLeft(), pMenuItem.getTop());
			
			int iY1 = (pMenuItem.getHeight() - Texts.getFontHeight()) / 2;
			Texts.drawTextAtPos(g,
							pMenuItem.getLeft() + Resources.TRACK_NAMES_OFFSET + Resources.iBorderW,
							pMenuItem.getTop() + iY1, pMenuItem.getCaption());

			// Three medal slots: frame 14 for each medal earned, 15 for the rest. For example,
			// iMedals 2 gives 14, 14, 15.
			if (iMode == MODE_CHOOSE_TRACK)
				for (int iMedal = 0; iMedal < 3; iMedal++) {

					iY1 = (pMenuItem.getHeight() - Resources.iIconsH) / 2;

					if (Profile.envs[iSelectedEnvir].tracks[pMenuItem.iID].iMedals > iMedal)
						Resources.sprIcons.setFrame(14);
					else
						Resources.sprIcons.setFrame(15);

					// a locked track shows a single lock icon instead of medals
					if (!Profile.envs[iSelectedEnvir].tracks[pMenuItem.iID].bUnlocked) {
						Resources.sprIcons.setFrame(8);
						// A locked track draws frame 8 once in the current slot. Setting iMedal to
						// 2 places it in the rightmost slot and ends the loop after it.
						iMedal = 2;
					}

					Resources.sprIcons.setPosition(
							pMenuItem.getLeft() + Resources.iSelectW - Resources.iBorderW
							- 3 * (Resources.iIconsW + Resources.DOTS_OFFSET)
							+ iMedal * (Resources.iIconsW + Resources.DOTS_OFFSET), 
							pMenuItem.getTop() + iY1);
					Resources.sprIcons.paint(g);

				}
			
			// Score rows show the lock icon for locked tracks. Otherwise they show sBestTime
			// right-aligned one icon width from the row's right edge.
			if (iMode == MODE_TOPSCORE) {
				
				
				iY1 = (pMenuItem.getHeight() - Resources.iIconsH) / 2;

				if (!Profile.envs[iSelectedEnvir].tracks[pMenuItem.iID].bUnlocked)
				{
					Resources.sprIcons.setFrame(8);
					Resources.sprIcons.setPosition(
							pMenuItem.getLeft() + pMenuItem.iWidth
								- 2 * Resources.iIconsW, 
								pMenuItem.getTop() + iY1);
					Resources.sprIcons.paint(g);
				}
				else
				{
					int iBestTimeX = pMenuItem.getLeft() + pMenuItem.iWidth - Resources.iIconsW - Texts.getTextWidth(Profile.envs[iSelectedEnvir].tracks[pMenuItem.iID].sBestTime);
					Texts.drawTextAtPos(g, iBestTimeX, pMenuItem.getTop() + iY1, Profile.envs[iSelectedEnvir].tracks[pMenuItem.iID].sBestTime);
				}
			}

		}
			break;
			
			
		case MODE_CHOOSE_CAR: {
			// paint selected car image, name and stats
			if (bSelected) {
				iMainXParts = Resources.iScreenW / Resources.iBorderW
						- Resources.MINUS_MAIN_X_PARTS;
				iMainYParts = Resources.iScreenH / Resources.iBorderH
						- Resources.MINUS_CHOOSE_Y_PARTS;
				iPosX = (Resources.iScreenW - (Resources.iBorderW * iMainXParts))
						/ 2;
				iPosY = (Resources.iScreenH - (Resources.iBorderH * iMainYParts))
						/ 2;

				Resources.sprCarImgs.setFrame(pMenuItem.iID);
				Resources.sprCarImgs.setPosition(Resources.iBorderW + iPosX
						+ Resources.iBorderW / 2 - Resources.CHOOSE_MENU_OFFSET, Resources.iBorderH
						+ iPosY + Resources.iBorderH / 2);
				Resources.sprCarImgs.paint(g);

				iPosX = (Resources.iScreenW - (Resources.iBorderW * iMainXParts))
						/ 2
						+ Resources.iBorderW
						* 2
						+ Resources.iCarImgsW
						+ Resources.iChooseSideW
						* 2
						- Resources.CHOOSE_MENU_OFFSET * 2;

				Resources.sprCarNames.setFrame(pMenuItem.iID);
				Resources.sprCarNames.setPosition(iPosX, Resources.iBorderH + iPosY
						+ Resources.iBorderH / 2);
				Resources.sprCarNames.paint(g);

				// draw stars/dots
				int iStarsYPosition = Resources.iBorderH + iPosY + Resources.iBorderH / 2;
				iStarsYPosition += Resources.iCarNamesH + Resources.iIconsH / 2;
				// Each stat row takes 1.5 * iBonsH, and iAddIV centres the icon in it. For
				// example, iBonsH 20 and iIconsH 12 give a pitch of 30 and an inset of 9.
				int iVerticalOffset = Resources.iBonsH + Resources.iBonsH / 2;
				int iAddIV = (iVerticalOffset - Resources.iIconsH) / 2;

				iPosX = (Resources.iScreenW - (Resources.iBorderW * iMainXParts))
						/ 2
						+ Resources.iBorderW
						* 2
						+ Resources.iCarImgsW
						- Resources.CHOOSE_MENU_OFFSET * 2;

				int iStarsXPosition = iPosX + Resources.iCarNamesW
						+ Resources.iChooseSideW * 2 - (Resources.iIconsW + Resources.DOTS_OFFSET) * 3;

				// Three rows, read from dotsContr, dotsAcc and dotsSpeed, each with four dots.
				// Frame 12 is used while the dot index is below the value and frame 13 after it.
				// For example, dotsAcc 3 gives 12, 12, 12, 13.
				for (int j = 0; j < 3; j++) {
					for (int i = 0; i < 4; i++) {

						if (j == 0) {
							if (Cars.cartypes[pMenuItem.iID].dotsContr <= i)
								Resources.sprIcons.setFrame(13);
							else
								Resources.sprIcons.setFrame(12);
						} else if (j == 1) {
							if (Cars.cartypes[pMenuItem.iID].dotsAcc <= i)
								Resources.sprIcons.setFrame(13);
							else
								Resources.sprIcons.setFrame(12);
						} else if (j == 2) {
							if (Cars.cartypes[pMenuItem.iID].dotsSpeed <= i)
								Resources.sprIcons.setFrame(13);
							else
								Resources.sprIcons.setFrame(12);
						}

						Resources.sprIcons.setPosition(iStarsXPosition + (i * (Resources.iIconsW + Resources.DOTS_OFFSET)), iStarsYPosition + j
								* iVerticalOffset + iAddIV + 1);
						Resources.sprIcons.paint(g);

					}
				}
			}
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Set when a car is activated and passed on to startGame.
	 */
	int iSelectedCar;

	/**
	 * Handles keys by mode. Game actions 2 and 5 start leftward and rightward slides, 1 and 6
	 * start vertical ones in track choice, and KEY_FNRIGHT backs out or asks to quit. In menu
	 * modes the key is still forwarded to pMenuSystem after any slide is started.
	 */
	@Override
	public void keyPressed(Key pKey) {

		switch (iMode) {
		case MODE_MENU: {

			if (pKey.iGameAction == 2) {
				iMode = MODE_MOVING_LEFT;
				// A leftward slide starts one icon width left of the resting x, so update's
				// increasing steps bring it to the centre.
				iNewImageXPos = (Resources.iScreenW - Resources.iMenuIcsW) / 2
						- Resources.iMenuIcsW;
			}

			if (pKey.iGameAction == 5) {
				iMode = MODE_MOVING_RIGHT;
				iNewImageXPos = (Resources.iScreenW - Resources.iMenuIcsW) / 2
						+ Resources.iMenuIcsW;
			}

			if (pKey.iValue == Keys.KEY_FNRIGHT) {
				iMode = MODE_REALLY_QUIT;
				Resources.prepareMultiLineText(Texts.getString(Texts.ID_REALLY_QUIT));
				pMyApplication.repaintScreen();
				// This break skips forwarding the key to pMenuSystem, so the quit key does not
				// also act on the menu.
				break;
			}

			pMenuSystem.keyPressed(pKey);

			pMyApplication.repaintScreen();

			break;
		}

		case MODE_OPTIONS: {

			if (pKey.iValue == Keys.KEY_FNRIGHT) {
				// Options are saved only when this screen is left, not on each toggle.
				Profile.saveOptions();
				iMode = MODE_MENU;
				prepareMainMenuItems();
				pMyApplication.repaintScreen();
				break;
			}

			pMenuSystem.keyPressed(pKey);

			pMyApplication.repaintScreen();
			break;
		}

		case MODE_INSTRUCTIONS: {
			if (pKey.iGameAction == 2) {
				// Pages wrap: going back from 0 gives -1 + 3 = 2, and going forward from 2 gives 3
				// - 3 = 0.
				iInstructionPage--;
				if (iInstructionPage < 0)
					iInstructionPage += iTotalInstructionsPages;
				prepareInstructions();
				pMyApplication.repaintScreen();
			} else {
				if (pKey.iGameAction == 5) {
					iInstructionPage++;
					if (iInstructionPage > iTotalInstructionsPages - 1)
						iInstructionPage -= iTotalInstructionsPages;
					prepareInstructions();
					pMyApplication.repaintScreen();

				} else if (pKey.iValue == Keys.KEY_FNRIGHT) {
					prepareMainMenuItems();
					iMode = MODE_MENU;
					pMyApplication.repaintScreen();
				}
			}

			break;
		}

		case MODE_TOPSCORE: {

			if (pKey.iGameAction == 2) {
				iMode = MODE_MOVING_LEFT;
				
				// One strip width left of the centred resting position, matching the TYPE_SCORES
				// target in update.
				iNewImageXPos = (Resources.iScreenW - Resources.iCarNamesW) / 2
						- Resources.iCarNamesW;
				iSelectedEnvir--;
				if (iSelectedEnvir < ENV_1)
					iSelectedEnvir = ENV_3;
			}

			if (pKey.iGameAction == 5) {
				iSelectedEnvir++;
				if (iSelectedEnvir > ENV_3)
					iSelectedEnvir = ENV_1;
				
				iMode = MODE_MOVING_RIGHT;
				
				iNewImageXPos = (Resources.iScreenW - Resources.iCarNamesW) / 2
						+ Resources.iCarNamesW;
			}

			if (pKey.iValue == Keys.KEY_FNRIGHT) {

				prepareMainMenuItems();
				iMode = MODE_MENU;
				pMyApplication.repaintScreen();
			}

			break;
		}

		case MODE_ABOUT: {

			if (pKey.iValue == Keys.KEY_FNRIGHT) {

				prepareMainMenuItems();
				iMode = MODE_MENU;
				pMyApplication.repaintScreen();
				// Releases the about picture now that MODE_ABOUT is left.
				Resources.imgBackground = null;
			}

			break;
		}

		case MODE_RESET_QUESTION: {
			if (pKey.iValue == Keys.KEY_FNLEFT) {
				// Deletes the stored profile and then builds a new one in memory only; nothing is
				// saved here.
				Profile.delete();
				this.newGame();
				
				prepareMainMenuItems();
				iMode = MODE_MENU;
				pMyApplication.repaintScreen();
			}

			if (pKey.iValue == Keys.KEY_FNRIGHT) {
				prepareOptionsMenuItems();
				iMode = MODE_OPTIONS;
				pMyApplication.repaintScreen();
			}

			break;
		}

		case MODE_REALLY_QUIT: {
			if (pKey.iValue == Keys.KEY_FNLEFT) {
				// Clears the application's screen references, stops it through both accessors and
				// turns music off in the profile.
				MyApplication.getInstance().pActiveScreen = null;
				MyApplication.getInstance().pInstance = null;
				MyApplication.getInstance().stop();
				MyApplication.getSingleton().stop();
				Profile.bMusic = false;
				System.gc();
				break;
			}

			if (pKey.iValue == Keys.KEY_FNRIGHT) {
				prepareMainMenuItems();
				iMode = MODE_MENU;
				pMyApplication.repaintScreen();
			}

			break;
		}

		// A key during a slide jumps straight to the resting state, but only for the main and car
		// menus. For track and score slides the key is ignored and the slide keeps running. The
		// key is never forwarded here.
		case MODE_MOVING_RIGHT:
		case MODE_MOVING_LEFT: {
			// a key press finishes the running animation
			if (pMenuSystem.iMenuType == pMenuSystem.TYPE_MAIN)
				iMode = MODE_MENU;
			if (pMenuSystem.iMenuType == pMenuSystem.TYPE_CHOOSE_CAR)
				iMode = MODE_CHOOSE_CAR;
			pMyApplication.repaintScreen();
			break;
		}

		case MODE_CHOOSE_CAR: {
			// when arrows are pressed set animation state
			if (pKey.iGameAction == 2) {
				iMode = MODE_MOVING_LEFT;
				iNewImageXPos = (Resources.iScreenW - Resources.iCarNamesW) / 2
						- Resources.iCarNamesW;
			}

			if (pKey.iGameAction == 5) {
				iMode = MODE_MOVING_RIGHT;
				iNewImageXPos = (Resources.iScreenW - Resources.iCarNamesW) / 2
						+ Resources.iCarNamesW;
			}

			// Back applies only if this same key did not already start a slide.
			if (pKey.iValue == Keys.KEY_FNRIGHT) {
				if (iMode == MODE_CHOOSE_CAR) {
					prepareMainMenuItems();
					iMode = MODE_MENU;
				}
				if (iMode == MODE_CHOOSE_TRACK) {
					prepareCarChooseMenuItems();
					iMode = MODE_CHOOSE_CAR;
				}
			}

			pMenuSystem.keyPressed(pKey);

			pMyApplication.repaintScreen();

			break;
		}

		case MODE_CHOOSE_TRACK: {

			if (pKey.iGameAction == 1) {
				iMode = MODE_MOVING_UP;
				// Records the top of the selected row in iSelectorPos.
				iSelectorPos = ((CMenuItem) pMenuSystem.vecMenuItems
						.elementAt(pMenuSystem.iSelectedMenuItem)).getTop();
			}

			if (pKey.iGameAction == 6) {
				iMode = MODE_MOVING_DOWN;
				iSelectorPos = ((CMenuItem) pMenuSystem.vecMenuItems
						.elementAt(pMenuSystem.iSelectedMenuItem)).getTop();
			}

			if (pKey.iGameAction == 2) {
				iMode = MODE_MOVING_LEFT;
				int iMainXParts = Resources.iScreenW / Resources.iBorderW
						- Resources.MINUS_MAIN_X_PARTS;

				int iPosX = (Resources.iScreenW - (Resources.iBorderW * iMainXParts))
						/ 2 + Resources.iBorderW
						* 2
						+ Resources.iCarImgsW
						+ Resources.iChooseSideW
						* 2;

				// Starts one name width left of iPosX. Unlike the pointer path, this omits the
				// CHOOSE_MENU_OFFSET shift.
				iNewImageXPos = iPosX - Resources.iCarNamesW;

				iSelectedEnvir--;
				if (iSelectedEnvir < ENV_1)
					iSelectedEnvir = ENV_3;
			}

			if (pKey.iGameAction == 5) {
				iSelectedEnvir++;
				if (iSelectedEnvir > ENV_3)
					iSelectedEnvir = ENV_1;
				iMode = MODE_MOVING_RIGHT;
				
				int iMainXParts = Resources.iScreenW / Resources.iBorderW
						- Resources.MINUS_MAIN_X_PARTS;

				int iPosX = (Resources.iScreenW - (Resources.iBorderW * iMainXParts))
						/ 2 + Resources.iBorderW
						* 2
						+ Resources.iCarImgsW
						+ Resources.iChooseSideW
						* 2;
				
				iNewImageXPos = iPosX + Resources.iCarNamesW;

			}

			// The mode check lets a slide started by this key take precedence over going back.
			if (pKey.iValue == Keys.KEY_FNRIGHT && iMode == MODE_CHOOSE_TRACK) {
				prepareCarChooseMenuItems();
				iMode = MODE_CHOOSE_CAR;
			}

			pMenuSystem.keyPressed(pKey);

			pMyApplication.repaintScreen();

			break;
		}

		default:
			break;
		
	}

	}

	/**
	 * Entry point for MenuSystem activations. It plays the choose sound and dispatches by mode;
	 * MODE_TOPSCORE has no case, so activating a score row does nothing.
	 */
	@Override
	public void onMenuItemActivated(int iMenuItem) {
		DebugOutput.traceIn(100, "ScreenMenu",
				"activateMenuItem(" + iMenuItem + ")");

		switch (iMode) {

		case MODE_MENU:

			Sounds.playSoundFX(Sounds.SFX_MENU_CHOOSE);
			onMenuItemActivatedMainMenu(iMenuItem);
			break;

		case MODE_OPTIONS:

			Sounds.playSoundFX(Sounds.SFX_MENU_CHOOSE);
			onMenuItemActivatedOptions(iMenuItem);
			break;

		case MODE_CHOOSE_CAR:

			Sounds.playSoundFX(Sounds.SFX_MENU_CHOOSE);
			onCarChooseActivated(iMenuItem);

			break;

		case MODE_CHOOSE_TRACK:

			Sounds.playSoundFX(Sounds.SFX_MENU_CHOOSE);
			onTrackChooseActivated(iMenuItem);

			break;

		default:
			break;

		}

		DebugOutput.traceOut(100, "ScreenMenu", "activateMenuItem()");
	}

	private void onTrackChooseActivated(int iMenuItem) {
		// Only the bonus row (index 5) shows a message when locked. A locked regular track does
		// nothing, and an unlocked one starts the race.
		if (!Profile.envs[iSelectedEnvir].tracks[iMenuItem].bUnlocked && iMenuItem == 5) {
			iMode = MODE_BONUS_LOCKED;
			Resources.prepareMultiLineText(Texts.getString(Texts.ID_BONUS_TRACK_LOCKED_1) + 
					"15" + Texts.getString(Texts.ID_BONUS_TRACK_LOCKED_2));
		} else if (Profile.envs[iSelectedEnvir].tracks[iMenuItem].bUnlocked) {
			iMode = MODE_STARTING_GAME;
			// The repaint is requested in MODE_STARTING_GAME before startGame switches screens.
			pMyApplication.repaintScreen();
			
			startGame(iSelectedCar, iSelectedEnvir, iMenuItem);
		}
	}

	/**
	 * Stores the chosen car index and moves on to the track list.
	 */
	private void onCarChooseActivated(int iMenuItem) {
		iSelectedCar = iMenuItem;
		
		// The mode is set before the items are built so they come out as track choice
		// (TYPE_CHOOSE_TRACK), not top score.
		iMode = MODE_CHOOSE_TRACK;
		prepareTrackChooseMenuItems();
		
		pMyApplication.repaintScreen();
	}

	/**
	 * Maps option IDs through the MI_ constants. Each toggle rebuilds the option items, and the
	 * icons then read the new Profile flags on the next paint.
	 */
	private void onMenuItemActivatedOptions(int iMenuItem) {
		DebugOutput.traceIn(100, "ScreenMenu", "activateOptionsMenuItem("
				+ iMenuItem + ")");

		switch (iMenuItem) {
		case MI_MUSIC:
			Profile.bMusic = !Profile.bMusic;
			prepareOptionsMenuItems();
			
			if (Profile.bMusic)
			{
				// Reloads the playlist before playing, so music that was stopped can start again.
				Sounds.LoadPlayList(Sounds.GAME_SOUND_MP3_FILES);
				Sounds.playMenuMusic();
			}
			else
			{
				Sounds.stopMusic();
			}
			break;
		case MI_SOUND_FX:
			Profile.bSoundFX = !Profile.bSoundFX;
			prepareOptionsMenuItems();
			break;
		case MI_VIBRATIONS:
			// Without a vibrator, ID 2 opens the reset question instead of toggling vibration.
			if (!Resources.isVibrator) {
				iMode = MODE_RESET_QUESTION;
				Resources.prepareMultiLineText(Texts.getString(Texts.ID_REALLY_RESET));
				// This return skips the repaint and trace below; update repaints on its next call.
				return;
			}
			Profile.bVibrations = !Profile.bVibrations;
			prepareOptionsMenuItems();
			break;
		case MI_RESET:
			iMode = MODE_RESET_QUESTION;
			Resources.prepareMultiLineText(Texts.getString(Texts.ID_REALLY_RESET));
			break;
		default:
			break;
		}

		pMyApplication.repaintScreen();

		DebugOutput.traceOut(100, "ScreenMenu", "activateOptionsMenuItem()");
	}

	/**
	 * Dispatches main-menu items by the IDs recorded in prepareMainMenuItems. Play loads or
	 * creates a profile, saves it and opens car choice. Options, scores, instructions and about
	 * each switch mode and build what that mode needs.
	 */
	private void onMenuItemActivatedMainMenu(int iMenuItem) {
		DebugOutput.traceIn(100, "ScreenMenu", "activateMainMenuItem("
				+ iMenuItem + ")");

		if (iMenuItem == MI_PLAY) {
			this.loadGame();
			Profile.save();
			
			iMode = MODE_CHOOSE_CAR;
			prepareCarChooseMenuItems();
			pMyApplication.repaintScreen();
		} else if (iMenuItem == MI_OPTIONS) {
			prepareOptionsMenuItems();
			// No repaint here; update requests one every frame.
			iMode = MODE_OPTIONS;
		}

		else if (iMenuItem == MI_TOPSCORE) {
			// iMode must be set before prepareTrackChooseMenuItems so the items are built as the
			// top score list (TYPE_SCORES).
			iMode = MODE_TOPSCORE;
			this.loadGame();
			prepareTrackChooseMenuItems();
		}

		else if (iMenuItem == MI_INSTRUCTIONS) {
			iInstructionPage = 0;
			prepareInstructions();
			iMode = MODE_INSTRUCTIONS;
			pMyApplication.repaintScreen();
		} else {
			if (iMenuItem == MI_ABOUT) {
				// The about image is loaded only here and is set back to null when MODE_ABOUT is
				// left. paintModeAbout draws it and needs it non-null.
				Resources.imgBackground = Resources.createImage("/minl.png");

				iMode = MODE_ABOUT;

			}

			if (iMenuItem == MI_QUIT) {
				iMode = MODE_REALLY_QUIT;
				Resources.prepareMultiLineText(Texts.getString(Texts.ID_REALLY_QUIT));
				pMyApplication.repaintScreen();
			}

			DebugOutput.traceOut(100, "ScreenMenu", "activateMainMenuItem()");
		}
	}

	/**
	 * The game takes environment and track numbers starting at 1. For example, ENV_2 (1) with the
	 * first track (0) gives ScreenGame(car, 2, 1). After the switch this instance goes to
	 * MODE_VOID, so it paints and handles nothing, and the menu resources are released.
	 */
	private void startGame(int Car, int Env, int Track) {
		MyApplication.pScrGame = new ScreenGame(Car, Env + 1, Track + 1);
		MyApplication.pActiveScreen = MyApplication.pScrGame;
		MyApplication.pScrMenu = null;
		iMode = MODE_VOID;
		Resources.releaseMenuResources();
		
	}

	@Override
	public void keyReleased(Key pKey) {

	}

	/**
	 * Hit-tests taps by mode. Most successful hits return at once after their own repaint; taps
	 * that fall through end with the repaint at the bottom. The about mode returns without a
	 * repaint when nothing is hit.
	 */
	@Override
	public void pointerPressed(int x, int y) {
		int iMainXParts, iMainYParts;

		iMainYParts = Resources.iScreenH / Resources.iBorderH - Resources.MINUS_CHOOSE_Y_PARTS;
		iMainXParts = Resources.iScreenW / Resources.iBorderW - Resources.MINUS_MAIN_X_PARTS;


		switch (iMode) {

		case MODE_MENU: {

			// The menu hit test runs before the quit button check, so one tap can activate an item
			// and then still open the quit dialog.
			pMenuSystem.pointerPressed(x, y);

			if (Resources.pressedRightButton(x, y, iMainXParts, iMainYParts)) {
				iMode = MODE_REALLY_QUIT;
				Sounds.playSoundFX(Sounds.SFX_MENU_CHOOSE);
				Resources.prepareMultiLineText(Texts.getString(Texts.ID_REALLY_QUIT));
				pMyApplication.repaintScreen();
				return;
			}

			break;
		}

		case MODE_OPTIONS: {
			// The options panel height follows the row count. For example, iScreenH 320 and
			// iBorderH 32 give 10 - 2 = 8 rows with four items and 6 otherwise.
			if (pMenuSystem.iMenuItemsCount == 4)
				iMainYParts = Resources.iScreenH / Resources.iBorderH - 2;
			else
				iMainYParts = Resources.iScreenH / Resources.iBorderH - 4;

			if (Resources.pressedLeftButton(x, y, iMainXParts, iMainYParts)) {

				Sounds.playSoundFX(Sounds.SFX_MENU_CHOOSE);
				Profile.saveOptions();
				iMode = MODE_MENU;
				prepareMainMenuItems();
				pMyApplication.repaintScreen();
				return;
			}

			pMenuSystem.pointerPressed(x, y);
			break;
		}
			
		case MODE_BONUS_LOCKED: {

			// Uses the same -6 rows as paintBonusLocked so the hit area matches the drawn button.
			// prepareTrackChooseMenuItems runs while iMode is still MODE_BONUS_LOCKED, so it
			// builds a track list (TYPE_CHOOSE_TRACK), not a score list.
			if (Resources.pressedLeftButton(x, y, iMainXParts, Resources.iScreenH / Resources.iBorderH - 6)) {
					
				prepareTrackChooseMenuItems();
				iMode = MODE_CHOOSE_TRACK;
				pMyApplication.repaintScreen();
			}
			break;
		}
			

		case MODE_INSTRUCTIONS: {
			iMainYParts = Resources.iScreenH / Resources.iBorderH
					- Resources.MINUS_MAIN_Y_PARTS;
			iMainXParts = Resources.iScreenW / Resources.iBorderW
					- Resources.MINUS_MAIN_X_PARTS;
			if (Resources.pressedRightButton(x, y, iMainXParts, iMainYParts)) {
				Sounds.playSoundFX(Sounds.SFX_MENU_MOVE);

				// No rebuild is needed because entering instructions leaves the main items in
				// pMenuSystem.
				iMode = MODE_MENU;
				pMyApplication.repaintScreen();
				return;
			}

			if (Resources.pressedInstrLeft(x, y)) {
				Sounds.playSoundFX(Sounds.SFX_MENU_MOVE);
				iInstructionPage--;
				if (iInstructionPage < 0)
					iInstructionPage += iTotalInstructionsPages;
				prepareInstructions();
				pMyApplication.repaintScreen();
				return;
			}

			if (Resources.pressedInstrRight(x, y)) {
				Sounds.playSoundFX(Sounds.SFX_MENU_MOVE);
				iInstructionPage++;
				if (iInstructionPage > iTotalInstructionsPages - 1)
					iInstructionPage -= iTotalInstructionsPages;
				prepareInstructions();
				pMyApplication.repaintScreen();
				return;
			}

			if (Resources.pressedInstrDown(x, y)) {
				Sounds.playSoundFX(Sounds.SFX_MENU_MOVE);
				int iLineItemH = Texts.getFontHeight();
				// Scrolls one line per tap while below instrMaxOffs. Both are multiples of the
				// font height, so the offset stops exactly at the maximum; for example, 19 taps
				// reach 342 with an 18 px font.
				if (instrOffset < instrMaxOffs)
					instrOffset += iLineItemH;
				pMyApplication.repaintScreen();
				return;
			}

			if (Resources.pressedInstrUp(x, y)) {
				Sounds.playSoundFX(Sounds.SFX_MENU_MOVE);
				int iLineItemH = Texts.getFontHeight();
				if (instrOffset > 0)
					instrOffset -= iLineItemH;
				pMyApplication.repaintScreen();
				return;
			}

			break;
		}

		case MODE_TOPSCORE:
		case MODE_ABOUT: {
			if (Resources.pressedRightButton(x, y, iMainXParts, iMainYParts)) {
				Sounds.playSoundFX(Sounds.SFX_MENU_CHOOSE);

				iMode = MODE_MENU;
				prepareMainMenuItems();
				Resources.imgBackground = null;
				pMyApplication.repaintScreen();
				return;
			}
			
			if (iMode == MODE_TOPSCORE) {

				// Up picks the previous environment (ENV_1 wraps to ENV_3) and starts the picture
				// one iEnvsH above its resting y.
				if (Resources.pressedUpChooseTrack(x, y)) {
					Sounds.playSoundFX(Sounds.SFX_MENU_MOVE);
					iMode = MODE_MOVING_UP;
					iSelectedEnvir--;

					if (iSelectedEnvir < ENV_1)
						iSelectedEnvir = ENV_3;

					iMainYParts = Resources.iScreenH / Resources.iBorderH
							- Resources.MINUS_CHOOSE_Y_PARTS;
					int iPosY = (Resources.iScreenH - Resources.iBorderH
							* iMainYParts)
							/ 2
							+ Resources.iChooseSide2H
							+ Resources.iBorderH + Resources.iBorderH
							/ 2;

					iNewImageYPos = iPosY - Resources.iEnvsH;					
				}

				if (Resources.pressedDownChooseTrack(x, y)) {
					Sounds.playSoundFX(Sounds.SFX_MENU_MOVE);
					iMode = MODE_MOVING_DOWN;
					iSelectedEnvir++;

					if (iSelectedEnvir > ENV_3)
						iSelectedEnvir = ENV_1;

					iMainYParts = Resources.iScreenH / Resources.iBorderH
							- Resources.MINUS_CHOOSE_Y_PARTS;
					int iPosY = (Resources.iScreenH - Resources.iBorderH
							* iMainYParts)
							/ 2
							+ Resources.iChooseSide2H
							+ Resources.iBorderH + Resources.iBorderH
							/ 2;

					iNewImageYPos = Resources.iEnvsH + iPosY;					
				}
				
				break;
			}

			// For MODE_ABOUT a tap that misses the button ends here without a repaint.
			return;
		}

		case MODE_RESET_QUESTION: {

			// Same -6 rows as paintRestartQuestion, so the hit areas match the drawn buttons.
			iMainYParts = Resources.iScreenH / Resources.iBorderH - 6;

			if (Resources.pressedRightButton(x, y, iMainXParts, iMainYParts)) {
				prepareOptionsMenuItems();
				iMode = MODE_OPTIONS;
				pMyApplication.repaintScreen();
				return;
			}

			if (Resources.pressedLeftButton(x, y, iMainXParts, iMainYParts)) {

				Profile.delete();
				this.newGame();				
				
				prepareMainMenuItems();
				iMode = MODE_MENU;
				pMyApplication.repaintScreen();
				return;
			}

			break;
		}

		case MODE_REALLY_QUIT: {
			if (Resources.pressedRightButton(x, y, iMainXParts, Resources.iScreenH / Resources.iBorderH - 6)) {
				prepareMainMenuItems();
				iMode = MODE_MENU;
				Sounds.playSoundFX(Sounds.SFX_MENU_CHOOSE);
				pMyApplication.repaintScreen();
				return;
			}

			if (Resources.pressedLeftButton(x, y, iMainXParts, Resources.iScreenH / Resources.iBorderH - 6)) {
				Sounds.playSoundFX(Sounds.SFX_MENU_CHOOSE);
				Sounds.stopMusic();
				// The tap path stops music and the application; unlike the key path, it does not
				// clear the screen references.
				MyApplication.getSingleton().stop();
				return;
			}

			break;
		}

	
		case MODE_CHOOSE_TRACK: {


			// Back from tracks to cars rebuilds the car items, so the selection starts on the
			// middle car again.
			if (Resources.pressedRightButton(x, y, iMainXParts, iMainYParts)) {
				if (iMode == MODE_CHOOSE_TRACK) {
					Sounds.playSoundFX(Sounds.SFX_MENU_CHOOSE);
					prepareCarChooseMenuItems();
					iMode = MODE_CHOOSE_CAR;
				}
				pMyApplication.repaintScreen();
				return;
			}

			if (Resources.pressedUpChooseTrack(x, y)) {
				Sounds.playSoundFX(Sounds.SFX_MENU_MOVE);
				iMode = MODE_MOVING_UP;
				iSelectedEnvir--;
				if (iSelectedEnvir < ENV_1)
					iSelectedEnvir = ENV_3;

				iMainYParts = Resources.iScreenH / Resources.iBorderH
						- Resources.MINUS_CHOOSE_Y_PARTS;
				int iPosY = (Resources.iScreenH - Resources.iBorderH
						* iMainYParts)
						/ 2
						+ Resources.iChooseSide2H
						+ Resources.iBorderH + Resources.iBorderH
						/ 2;

				iNewImageYPos = iPosY - Resources.iEnvsH;				
			}

			if (Resources.pressedDownChooseTrack(x, y)) {
				Sounds.playSoundFX(Sounds.SFX_MENU_MOVE);
				iMode = MODE_MOVING_DOWN;
				iSelectedEnvir++;

				if (iSelectedEnvir > ENV_3)
					iSelectedEnvir = ENV_1;

				iMainYParts = Resources.iScreenH / Resources.iBorderH
						- Resources.MINUS_CHOOSE_Y_PARTS;
				int iPosY = (Resources.iScreenH - Resources.iBorderH
						* iMainYParts)
						/ 2
						+ Resources.iChooseSide2H
						+ Resources.iBorderH + Resources.iBorderH
						/ 2;

				iNewImageYPos = Resources.iEnvsH + iPosY;
			}

			// The arrow checks run first, but the tap is still passed to pMenuSystem, so it can
			// also activate a row.
			pMenuSystem.pointerPressed(x, y);

			break;
		}

		case MODE_CHOOSE_CAR: {

			if (Resources.pressedRightButton(x, y, iMainXParts, iMainYParts)) {
				Sounds.playSoundFX(Sounds.SFX_MENU_CHOOSE);

				prepareMainMenuItems();
				iMode = MODE_MENU;
				pMyApplication.repaintScreen();
				return;
			}

			// when arrows are pressed set animation state
			if (Resources.pressedLeftchooseCar(x, y)) {
				Sounds.playSoundFX(Sounds.SFX_MENU_MOVE);

				iMode = MODE_MOVING_LEFT;
				iMainXParts = Resources.iScreenW / Resources.iBorderW
						- Resources.MINUS_MAIN_X_PARTS;
				iMainYParts = Resources.iScreenH / Resources.iBorderH
						- Resources.MINUS_CHOOSE_Y_PARTS;

				int iPosX = (Resources.iScreenW - (Resources.iBorderW * iMainXParts))
						/ 2 + Resources.iBorderW * 2 + Resources.iCarImgsW + Resources.iChooseSideW * 2
						- Resources.CHOOSE_MENU_OFFSET * 2;

				iNewImageXPos = iPosX - Resources.iCarNamesW;
			}

			if (Resources.pressedRightchooseCar(x, y)) {
				Sounds.playSoundFX(Sounds.SFX_MENU_MOVE);

				iMode = MODE_MOVING_RIGHT;
				iMainXParts = Resources.iScreenW / Resources.iBorderW
						- Resources.MINUS_MAIN_X_PARTS;
				iMainYParts = Resources.iScreenH / Resources.iBorderH
						- Resources.MINUS_CHOOSE_Y_PARTS;
				int iPosX = (Resources.iScreenW - (Resources.iBorderW * iMainXParts))
						/ 2 + Resources.iBorderW * 2 + Resources.iCarImgsW + Resources.iChooseSideW * 2
						- Resources.CHOOSE_MENU_OFFSET * 2;
				iNewImageXPos = Resources.iCarNamesW + iPosX;
			}

			pMenuSystem.pointerPressed(x, y);

			break;
		}

		default: {
			break;
		}

		}

		pMyApplication.repaintScreen();

	}

	/**
	 * Releases key codes 52 and 54 in the Keys singleton on every pointer release, whatever the
	 * position.
	 */
	@Override
	public void pointerReleased(int x, int y) {
		Keys.getSingleton().releaseKey(52);
		Keys.getSingleton().releaseKey(54);
	}

	@Override
	public void pointerDragged(int x, int y) {

	}


	@Override
	public void onPause()
	{
	}

	/**
	 * Makes music match Profile.bMusic and requests a repaint. It then feeds two synthetic taps
	 * near the top-left corner through pointerPressed, so whatever the current mode does for a tap
	 * there runs on resume.
	 */
	@Override
	public void onResume()
	{
		if (Profile.bMusic)
			Sounds.playMenuMusic();
		else
			Sounds.stopMusic();
		
		System.out.println("mode = " + iMode);
		
		pMyApplication.repaintScreen();
		
		pointerPressed(0, 0);
		pointerPressed(3, 3);
		
	}
	
	/**
	 * Static, so it is shared by every ScreenMenu; the first updateModeLoadingRes clears it for
	 * good.
	 */
	public static boolean bFirstTime = true;

	/**
	 * Written by the up and down keys in track choice.
	 */
	public int iSelectorPos;

	/**
	 * Values for iMode. There is no mode 9. MODE_VOID is entered only by startGame, and no switch
	 * in this class has a case for it.
	 */
	final int MODE_VOID = 0;
	final int MODE_LOADINGRES = 1;
	final int MODE_MENU = 2;
	final int MODE_OPTIONS = 3;
	final int MODE_INSTRUCTIONS = 4;
	final int MODE_TOPSCORE = 5;
	final int MODE_ABOUT = 6;
	final int MODE_RESET_QUESTION = 7;
	final int MODE_REALLY_QUIT = 8;
	final int MODE_MOVING_RIGHT = 10;
	final int MODE_MOVING_LEFT = 11;
	final int MODE_CHOOSE_CAR = 12;
	final int MODE_CHOOSE_TRACK = 13;
	final int MODE_MOVING_UP = 14;
	final int MODE_MOVING_DOWN = 15;
	final int MODE_STARTING_GAME = 16;
	final int MODE_BONUS_LOCKED = 17;

	/**
	 * Indexes into Profile.envs and the sprEnvs frames. The wrap logic throughout assumes exactly
	 * three values.
	 */
	final int ENV_1 = 0;
	final int ENV_2 = 1;
	final int ENV_3 = 2;
	
	
	/**
	 * Filled in by prepareMainMenuItems with the IDs of its items; until that runs they hold
	 * Java's default 0.
	 */
	int MI_PLAY;
	int MI_TOPSCORE;
	int MI_INSTRUCTIONS;
	int MI_OPTIONS;
	int MI_ABOUT;
	int MI_QUIT;
	int MI_GETTHEGAME;
	int MI_MOREGAMES;

	/**
	 * Option item IDs. MI_RESET is a fixed 3 and is used directly as the reset row's ID, whatever
	 * the number of rows before it.
	 */
	final int MI_MUSIC = 0;
	final int MI_SOUND_FX = 1;
	final int MI_VIBRATIONS = 2;
	final int MI_RESET = 3;

	/**
	 * Position of the incoming picture during slides: set when input starts a slide, stepped in
	 * update and read by the slide painters.
	 */
	int iNewImageXPos;
	int iNewImageYPos;

	/**
	 * Pixel scroll of the instruction text, kept as a multiple of the font height and reset to 0
	 * on each page change.
	 */
	public static int instrOffset;
	public static int instrMaxOffs;

	/**
	 * Static and kept between 0 and 2 by the wrap checks; it selects the environment for track
	 * rows, score rows and slides.
	 */
	public static int iSelectedEnvir;
	int iInstructionPage;

	MyApplication pMyApplication = null;

	MenuSystem pMenuSystem = null;

	int iNavigationArrowRightSize;
	int iNavigationArrowRightPosX;
	int iNavigationArrowRightPosY;
	int iNavigationArrowLeftSize;
	int iNavigationArrowLeftPosX;
	int iNavigationArrowLeftPosY;

	int iSelectedMenuItem = 0;

	public boolean bBackFromGame;

	/**
	 * Current state for every dispatch in this class; it starts at MODE_LOADINGRES.
	 */
	int iMode;

	/**
	 * Pages run from 0 to 2, and page turns wrap with this count.
	 */
	int iTotalInstructionsPages = 3;

	public boolean bMovingOption;

	String strExternalURL;
}
