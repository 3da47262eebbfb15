/*
 * Each test builds its own Game, which stops the previous activity, clears the menu and screen
 * statics and starts the launcher at 800x480. Some tests start on the language menu and others on
 * the main menu through Game.toMainMenu. Touches and keys then go through the real view and
 * activity, and results are read back from MyApplication's screen references, the menu's iMode,
 * Sounds and the screen bitmap. Only JUnit decides the order of tests.
 */
package sk.minotra.oldskoolracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/** Jobs 1, 2, 3, 12 and 13: start, language, main menu, about and quit, driven by touch. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
	/**
	 * Game-pixel positions of the bottom soft buttons. Game.touch scales them to the view's size,
	 * so they hold at any display.
	 */
	static final int RIGHT_X = 724, BUTTON_Y = 410, LEFT_X = 60;

	@Test
	public void startShowsTheLanguageMenuWithSixFlags() {
		// No tap follows the two start frames, so the splash still shows its first menu.
		Game pGame = new Game(800, 480);
		assertNotNull(MyApplication.getInstance());
		assertSame(MyApplication.pScrSplash, MyApplication.pActiveScreen);
		assertEquals(2, MyApplication.pScrSplash.iMode);
		assertEquals(6, MenuSystem.getInstance().iMenuItemsCount);
		CMenuItem pFirst = (CMenuItem) MenuSystem.getInstance().vecMenuItems.elementAt(0);
		// Read from the game's own Screen bitmap in game pixels, two pixels inside the first
		// item's top-left corner.
		assertEquals(0xFF1565C0, pGame.screen().getPixel(pFirst.getLeft() + 2, pFirst.getTop() + 2));
	}

	@Test
	public void aFlagSetsTheLanguageThenTheTitleMovesOnAfterThreeSecondsWithMusic() {
		Game pGame = new Game(800, 480);
		pGame.tapItem(1);
		assertEquals(1, Texts.iLanguage);
		assertEquals(5, MyApplication.pScrSplash.iMode);
		// waitMs runs whole 33 ms frames, so 2500 ms is 75 frames (2475 ms) and the later 700 ms
		// is 21 more, 3168 ms in all, checking both sides of three seconds.
		pGame.waitMs(2500);
		assertNotNull(MyApplication.pScrSplash);
		pGame.waitMs(700);
		assertSame(MyApplication.pScrMenu, MyApplication.pActiveScreen);
		assertEquals(pGame.menu().MODE_MENU, pGame.menu().iMode);
		assertTrue(Sounds.musicPlaying());
	}

	@Test
	public void mainMenuItemsOpenTheirScreensAndTheirBackButtonsReturn() {
		Game pGame = Game.toMainMenu();
		ScreenMenu pMenu = pGame.menu();
		// item, the screen it opens, the x and y of the button that goes back
		int[][] aiCases = { { 1, pMenu.MODE_TOPSCORE, RIGHT_X, BUTTON_Y }, { 2, pMenu.MODE_INSTRUCTIONS, RIGHT_X, BUTTON_Y },
				{ 3, pMenu.MODE_OPTIONS, LEFT_X, 370 }, { 4, pMenu.MODE_ABOUT, RIGHT_X, BUTTON_Y },
				{ 0, pMenu.MODE_CHOOSE_CAR, RIGHT_X, BUTTON_Y } };
		// One menu serves every row, so each row must leave it back on MODE_MENU for the next; the
		// options screen's back button sits at LEFT_X, 370 rather than in the usual corner.
		for (int[] ai : aiCases) {
			pGame.tapItem(ai[0]);
			assertEquals("item " + ai[0], ai[1], pMenu.iMode);
			pGame.tap(ai[2], ai[3]);
			assertEquals("back from item " + ai[0], pMenu.MODE_MENU, pMenu.iMode);
		}
	}

	@Test
	public void aboutShowsItsImageUntilTheRightButton() {
		Game pGame = Game.toMainMenu();
		pGame.tapItem(4);
		assertEquals(pGame.menu().MODE_ABOUT, pGame.menu().iMode);
		// the about image (placeholder colour) stands in the middle of the screen
		assertEquals(0xFF00695C, pGame.screen().getPixel(165, 145));
		pGame.tap(RIGHT_X, BUTTON_Y);
		assertEquals(pGame.menu().MODE_MENU, pGame.menu().iMode);
		assertNull("the picture goes with it", Resources.imgBackground);
	}

	@Test
	public void quitAsksFirstThenNoReturnsAndYesEndsTheProcess() {
		Game pGame = Game.toMainMenu();
		ScreenMenu pMenu = pGame.menu();
		// On the main menu the right button opens the quit question. At y 330 the right button
		// answers no and the left answers yes.
		pGame.tap(RIGHT_X, BUTTON_Y);
		assertEquals(pMenu.MODE_REALLY_QUIT, pMenu.iMode);
		pGame.tap(RIGHT_X, 330);
		assertEquals(pMenu.MODE_MENU, pMenu.iMode);
		pGame.key(KeyEvent.KEYCODE_BACK);
		assertEquals(pMenu.MODE_REALLY_QUIT, pMenu.iMode);
		assertFalse(pGame.controller.get().isFinishing());
		pGame.tap(LEFT_X, 330);
		assertTrue(pGame.controller.get().isFinishing());
		// Robolectric's ShadowProcess records the kill, so the test process itself lives on.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertFalse(Sounds.musicPlaying());
	}
}
