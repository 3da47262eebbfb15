/*
 * Drives the menu by taps in 800x480 screen pixels, waiting out each sliding animation before
 * checking ScreenMenu's mode and selection. Every case starts from toCarChoice, the main menu with
 * its first item tapped.
 */
package sk.minotra.oldskoolracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 4 and 5: car choice and track choice at 800x480, driven by touch. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceJobsTest {
	/**
	 * Right-hand button; tapping x 60 at the same y is the left-hand one, which moves from car
	 * choice to track choice.
	 */
	static final int RIGHT_X = 724, BUTTON_Y = 410;

	static Game toCarChoice() {
		Game pGame = Game.toMainMenu();
		pGame.tapItem(0);
		return pGame;
	}

	@Test
	public void arrowsSlideBetweenCarsAndATapOnTheCarTakesIt() {
		Game pGame = toCarChoice();
		ScreenMenu pMenu = pGame.menu();
		MenuSystem pMenuSystem = MenuSystem.getInstance();
		assertEquals(pMenu.MODE_CHOOSE_CAR, pMenu.iMode);
		// Car 2 is selected on entry; (665, 120) is the right arrow.
		assertEquals(2, pMenuSystem.iSelectedMenuItem);
		pGame.tap(665, 120);
		assertEquals(pMenu.MODE_MOVING_RIGHT, pMenu.iMode);
		// Waiting 1500 ms lets the slide end and the selection move on.
		pGame.waitMs(1500);
		assertEquals(pMenu.MODE_CHOOSE_CAR, pMenu.iMode);
		assertEquals(3, pMenuSystem.iSelectedMenuItem);
		pGame.tap(665, 120);
		pGame.waitMs(1500);
		pGame.tap(665, 120);
		pGame.waitMs(1500);
		assertEquals("the fifth car wraps to the first", 0, pMenuSystem.iSelectedMenuItem);
		// The left arrow at (395, 120) wraps back from car 0 to car 4.
		pGame.tap(395, 120);
		pGame.waitMs(1500);
		assertEquals(4, pMenuSystem.iSelectedMenuItem);
		// Tapping the car itself takes it and opens track choice with that car stored.
		pGame.tap(200, 200);
		assertEquals(pMenu.MODE_CHOOSE_TRACK, pMenu.iMode);
		assertEquals(4, pMenu.iSelectedCar);
	}

	@Test
	public void theRightButtonGoesBackFromTrackToCarToMainMenu() {
		Game pGame = toCarChoice();
		ScreenMenu pMenu = pGame.menu();
		pGame.tap(60, BUTTON_Y);
		assertEquals(pMenu.MODE_CHOOSE_TRACK, pMenu.iMode);
		pGame.tap(RIGHT_X, BUTTON_Y);
		assertEquals(pMenu.MODE_CHOOSE_CAR, pMenu.iMode);
		pGame.tap(RIGHT_X, BUTTON_Y);
		assertEquals(pMenu.MODE_MENU, pMenu.iMode);
	}

	@Test
	public void upAndDownArrowsSlideThroughTheThreeEnvironments() {
		Game pGame = toCarChoice();
		ScreenMenu pMenu = pGame.menu();
		pGame.tap(60, BUTTON_Y);
		assertEquals(0, ScreenMenu.iSelectedEnvir);
		pGame.tap(180, 380);
		assertEquals(pMenu.MODE_MOVING_DOWN, pMenu.iMode);
		pGame.waitMs(2000);
		assertEquals(pMenu.MODE_CHOOSE_TRACK, pMenu.iMode);
		assertEquals(1, ScreenMenu.iSelectedEnvir);
		pGame.tap(180, 110);
		pGame.waitMs(2000);
		pGame.tap(180, 110);
		pGame.waitMs(2000);
		assertEquals("up from the first wraps to the third", 2, ScreenMenu.iSelectedEnvir);
		assertEquals(pMenu.MODE_CHOOSE_TRACK, pMenu.iMode);
	}

	@Test
	public void lockedTracksDoNotStartAndTheBonusTrackTellsTheStarsItNeeds() {
		Game pGame = toCarChoice();
		ScreenMenu pMenu = pGame.menu();
		pGame.tap(60, BUTTON_Y);
		// Item 1 is locked: the mode stays on track choice and the menu stays the active screen.
		pGame.tapItem(1);
		assertEquals(pMenu.MODE_CHOOSE_TRACK, pMenu.iMode);
		assertSame(pMenu, MyApplication.pActiveScreen);
		// Item 5 is the bonus track, which opens a locked notice instead of a race; the notice
		// text names 15, and the tap at (60, 330) closes it.
		pGame.tapItem(5);
		assertEquals(pMenu.MODE_BONUS_LOCKED, pMenu.iMode);
		assertTrue(String.join(" ", Resources.vecMultipleLines).contains("15"));
		pGame.tap(60, 330);
		assertEquals(pMenu.MODE_CHOOSE_TRACK, pMenu.iMode);
	}
}
