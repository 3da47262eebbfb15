/*
 * Drives Game with taps, keys, frames and lifecycle calls, mostly at 800x480, and checks
 * ScreenMenu's mode and fields, static Profile state, whether Sounds plays music, and pixels of
 * the drawn screen. Profile and its saved file outlive a Game, so several tests build a new Game
 * after saving to check what is read back. saveProgress writes a profile with one chosen track
 * unlocked besides the first.
 */
package sk.minotra.oldskoolracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.content.Context;
import android.os.Vibrator;

import org.robolectric.RuntimeEnvironment;

/** Jobs 9, 10, 11, 14 and 15 at 800x480: top scores, instructions, options, saving, pause. */
@RunWith(RobolectricTestRunner.class)
public class ScreensJobsTest {
	/**
	 * Tap coordinates of the right-hand button at 800x480: it leaves top scores, and at y 330 it
	 * declines the reset question.
	 */
	static final int RIGHT_X = 724, BUTTON_Y = 410;

	/**
	 * Scans the rectangle, with right and bottom exclusive, and returns at the first pixel whose
	 * blue (low byte) and red (bits 16 to 23) both exceed 0xC0; green is ignored.
	 */
	static boolean hasLightPixel(Bitmap pBitmap, int iLeft, int iTop, int iRight, int iBottom) {
		for (int x = iLeft; x < iRight; x++)
			for (int y = iTop; y < iBottom; y++)
				if ((pBitmap.getPixel(x, y) & 0xFF) > 0xC0 && ((pBitmap.getPixel(x, y) >> 16) & 0xFF) > 0xC0)
					return true;
		return false;
	}

	/**
	 * Slots run 0 to 17, six per environment as the tests read them: index 6 appears as
	 * envs[1].tracks[0] and index 13 as envs[2].tracks[1].
	 */
	static void saveProgress(int iIndex, String strTime, int iMedals) {
		boolean[] abUnlocked = new boolean[18];
		String[] asTimes = new String[18];
		java.util.Arrays.fill(asTimes, "0:00");
		int[] aiMedals = new int[18];
		abUnlocked[0] = abUnlocked[iIndex] = true;
		asTimes[iIndex] = strTime;
		aiMedals[iIndex] = iMedals;
		new Profile(abUnlocked, asTimes, new int[18], aiMedals);
		Profile.save();
	}

	@Test
	public void topScoresShowTheBestTimePerTrackAndEnvironmentsMoveDown() {
		Game pGame = new Game(800, 480);
		saveProgress(6, "1:23", 2);
		pGame.tapItem(0);
		pGame.tap(400, 240);
		pGame.frames(3);
		pGame.tapItem(1);
		ScreenMenu pMenu = pGame.menu();
		assertEquals(pMenu.MODE_TOPSCORE, pMenu.iMode);
		// After this tap and two seconds the screen is still top scores, with environment 1
		// selected, which holds the time saved at index 6.
		pGame.tap(180, 380);
		pGame.waitMs(2000);
		assertEquals(pMenu.MODE_TOPSCORE, pMenu.iMode);
		assertEquals(1, ScreenMenu.iSelectedEnvir);
		assertEquals("1:23", Profile.envs[1].tracks[0].sBestTime);
		CMenuItem pFirst = (CMenuItem) MenuSystem.getInstance().vecMenuItems.elementAt(0);
		CMenuItem pSecond = (CMenuItem) MenuSystem.getInstance().vecMenuItems.elementAt(1);
		int iRight = pFirst.getLeft() + pFirst.getWidth();
		assertTrue("time drawn", hasLightPixel(pGame.screen(), iRight - 100, pFirst.getTop(), iRight - 24, pFirst.getTop() + pFirst.getHeight()));
		// The second item's lock is checked by exact colour, 36 pixels left of the first item's
		// right edge.
		assertEquals("lock drawn", 0xFF8D6E63, pGame.screen().getPixel(iRight - 36, pSecond.getTop() + pSecond.getHeight() / 2));
		pGame.tap(RIGHT_X, BUTTON_Y);
		assertEquals(pMenu.MODE_MENU, pMenu.iMode);
	}

	@Test
	public void instructionsScrollAndTurnThreePagesBothWays() {
		// at 320x240 the first page is longer than its box
		Game pGame = Game.toMainMenu(320, 240);
		ScreenMenu pMenu = pGame.menu();
		pGame.tapItem(2);
		assertEquals(0, pMenu.iInstructionPage);
		assertTrue(ScreenMenu.instrMaxOffs > 0);
		// Each tap low in the text box scrolls down one font height and a tap near its top scrolls
		// back one.
		pGame.tap(160, 181);
		pGame.tap(160, 181);
		assertEquals(2 * Texts.getFontHeight(), ScreenMenu.instrOffset);
		pGame.tap(160, 36);
		assertEquals(Texts.getFontHeight(), ScreenMenu.instrOffset);
		// The right side turns pages forward and wraps from page 2 to 0; the left side wraps from
		// 0 back to 2.
		pGame.tap(284, 120);
		pGame.tap(284, 120);
		assertEquals(2, pMenu.iInstructionPage);
		assertEquals("a new page starts at its top", 0, ScreenMenu.instrOffset);
		pGame.tap(284, 120);
		assertEquals(0, pMenu.iInstructionPage);
		pGame.tap(36, 120);
		assertEquals(2, pMenu.iInstructionPage);
		pGame.tap(279, 204);
		assertEquals(pMenu.MODE_MENU, pMenu.iMode);
	}

	@Test
	public void optionsToggleMusicSoundAndVibrationsAndTheLeftButtonSavesThem() {
		Game pGame = Game.toMainMenu();
		ScreenMenu pMenu = pGame.menu();
		pGame.tapItem(3);
		// Three items appear when a vibrator is present; the next test shows two without one.
		assertEquals(3, MenuSystem.getInstance().iMenuItemsCount);
		assertTrue(Sounds.musicPlaying());
		pGame.tapItem(0);
		assertFalse(Profile.bMusic);
		assertFalse(Sounds.musicPlaying());
		pGame.tapItem(0);
		assertTrue(Sounds.musicPlaying());
		// This third tap turns music off again before sound effects and vibrations are toggled.
		pGame.tapItem(0);
		pGame.tapItem(1);
		pGame.tapItem(2);
		assertFalse(Profile.bSoundFX);
		assertFalse(Profile.bVibrations);
		// The toggles are not saved until the left button at (60, 370) is tapped.
		assertFalse(Profile.canLoadOptions());
		pGame.tap(60, 370);
		assertEquals(pMenu.MODE_MENU, pMenu.iMode);
		assertTrue(Profile.canLoadOptions());

		// job 14: the next start reads them back
		new Game(800, 480);
		assertFalse(Profile.bMusic);
		assertFalse(Profile.bSoundFX);
		assertFalse(Profile.bVibrations);
	}

	@Test
	public void withoutAVibratorOptionsHaveNoVibrationsItem() {
		Vibrator pVibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		// The Robolectric shadow reports no vibrator before the Game starts.
		Shadows.shadowOf(pVibrator).setHasVibrator(false);
		Game pGame = Game.toMainMenu();
		pGame.tapItem(3);
		assertEquals(2, MenuSystem.getInstance().iMenuItemsCount);
	}

	@Test
	public void resetAsksThenDeletesTheSavedProgress() {
		Game pGame = Game.toMainMenu();
		ScreenMenu pMenu = pGame.menu();
		// Tapping the first main menu item leaves saved progress, which adds Reset as the fourth
		// options item.
		pGame.tapItem(0);
		assertTrue(Profile.canLoad());
		pGame.tap(RIGHT_X, BUTTON_Y);
		pGame.tapItem(3);
		assertEquals(4, MenuSystem.getInstance().iMenuItemsCount);
		pGame.tapItem(3);
		assertEquals(pMenu.MODE_RESET_QUESTION, pMenu.iMode);
		pGame.tap(RIGHT_X, 330);
		assertEquals(pMenu.MODE_OPTIONS, pMenu.iMode);
		pGame.tapItem(3);
		// The left button at y 330 confirms, deleting progress and returning to the main menu.
		pGame.tap(60, 330);
		assertEquals(pMenu.MODE_MENU, pMenu.iMode);
		assertFalse(Profile.canLoad());
	}

	@Test
	public void savedProgressIsReadBackOnTheNextStart() {
		new Game(800, 480);
		saveProgress(13, "2:05", 3);
		// Clearing the flag in memory makes the next assertions prove the flag comes from the
		// saved profile.
		Profile.envs[2].tracks[1].bUnlocked = false;
		Game pGame = Game.toMainMenu();
		assertTrue(Profile.envs[2].tracks[1].bUnlocked);
		assertEquals("2:05", Profile.envs[2].tracks[1].sBestTime);
		assertEquals(3, Profile.envs[2].tracks[1].iMedals);
	}

	@Test
	public void homeStopsTheMusicAndBackBringsItBackUnlessOptionsTurnedItOff() {
		Game pGame = Game.toMainMenu();
		assertTrue(Sounds.musicPlaying());
		// pause().stop() and restart().resume() play a Home press and a return; two frames let the
		// music restart.
		pGame.controller.pause().stop();
		assertFalse(Sounds.musicPlaying());
		pGame.controller.restart().resume();
		pGame.frames(2);
		assertTrue(Profile.bMusic);
		assertTrue(Sounds.musicPlaying());

		pGame.tapItem(3);
		pGame.tapItem(0);
		// Once options turn music off, a pause and resume must leave it off.
		pGame.controller.pause().resume();
		pGame.frames(2);
		assertFalse(Profile.bMusic);
		assertFalse(Sounds.musicPlaying());
	}
}
