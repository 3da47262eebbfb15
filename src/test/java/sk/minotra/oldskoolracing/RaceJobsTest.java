package sk.minotra.oldskoolracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 6, 7, 8 and 16 at 800x480: races on the tracks' data, driven by touch and the d-pad. */
@RunWith(RobolectricTestRunner.class)
public class RaceJobsTest {
	static final int LEFT_X = 60, BUTTON_Y = 410;

	/** From the main menu: the middle car, then this track of the shown environment, through the lights. */
	static ScreenGame startRace(Game pGame, int iTrack) {
		pGame.tapItem(0);
		pGame.tap(200, 200);
		return startFromTrackChoice(pGame, iTrack);
	}

	static ScreenGame startFromTrackChoice(Game pGame, int iTrack) {
		pGame.tapItem(iTrack);
		ScreenGame pRace = MyApplication.pScrGame;
		assertEquals(pRace.MODE_LOADINGRES, pRace.iMode);
		pGame.tap(400, 240);
		assertEquals(pRace.MODE_SEM_DOWN, pRace.iMode);
		waitForMode(pGame, pRace, pRace.MODE_GAME, 60);
		return pRace;
	}

	/** Runs frames until the race is in this mode, for at most so many frames. */
	static void waitForMode(Game pGame, ScreenGame pRace, int iMode, int iFrames) {
		for (int i = 0; i < iFrames && pRace.iMode != iMode; i++)
			pGame.frames(1);
		assertEquals(iMode, pRace.iMode);
	}

	/** Drives to the finish and waits for the results table. */
	static void finish(Game pGame, ScreenGame pRace) {
		pGame.drive(5000);
		assertTrue(ScreenGame.playerCar.bFinish);
		waitForMode(pGame, pRace, pRace.MODE_GAME_OVER, 100);
	}

	@Test
	public void aRaceRunsThreeLapsToTheTableAndContinueSavesItsResult() {
		Game pGame = Game.toMainMenu();
		ScreenGame pRace = startRace(pGame, 0);
		assertEquals(4, ScreenGame.vPlayersNR);
		pGame.drive(5000);
		assertTrue(ScreenGame.playerCar.iLap >= 3);
		assertTrue("the final lap banner", ScreenGame.bPaintFinal);
		int iPlace = ScreenGame.playerCar.iFinishPos;
		// frames here outrun the wall clock that the race clock reads, so three laps can take
		// under a second of it
		pRace.startTime -= 60000;
		finish(pGame, pRace);
		pGame.tap(LEFT_X, BUTTON_Y);
		assertSame(MyApplication.pScrMenu, MyApplication.pActiveScreen);
		assertEquals(pGame.menu().MODE_CHOOSE_TRACK, pGame.menu().iMode);
		// the opponents are random, so the place is too: a podium saves the time and medals and
		// unlocks the next track, any other place saves nothing
		Profile.Environment.Track pTrack = Profile.envs[0].tracks[0];
		boolean bPodium = iPlace < 4;
		assertEquals(bPodium ? 4 - iPlace : 0, pTrack.iMedals);
		assertEquals(bPodium, pTrack.seconds > 0);
		assertEquals(bPodium, !"0:00".equals(pTrack.sBestTime));
		assertEquals(bPodium, Profile.envs[0].tracks[1].bUnlocked);
		assertTrue(Profile.canLoad());
	}

	@Test
	public void touchSteersBrakesResetsAndPausesTheCar() {
		Game pGame = Game.toMainMenu();
		ScreenGame pRace = startRace(pGame, 0);
		pGame.frames(30);
		CarPhysics pCar = ScreenGame.playerCar;
		int iAngle = pCar.iAngle;
		pGame.touch(MotionEvent.ACTION_DOWN, 60, 420);
		pGame.frames(5);
		assertTrue("left turns the car anticlockwise", pCar.iAngle > iAngle);
		pGame.touch(MotionEvent.ACTION_UP, 60, 420);
		iAngle = pCar.iAngle;
		pGame.touch(MotionEvent.ACTION_DOWN, 740, 420);
		pGame.frames(5);
		assertTrue(pCar.iAngle < iAngle);
		pGame.touch(MotionEvent.ACTION_UP, 740, 420);
		int iSpeed = pCar.iSpeed;
		pGame.touch(MotionEvent.ACTION_DOWN, 700, 250);
		pGame.frames(3);
		assertTrue(pCar.iSpeed < iSpeed);
		pGame.touch(MotionEvent.ACTION_UP, 700, 250);
		assertFalse(ScreenGame.bPressedBrake);

		// the d-pad's down is the brake too
		pGame.frames(20);
		iSpeed = pCar.iSpeed;
		pGame.keyDown(KeyEvent.KEYCODE_DPAD_DOWN);
		pGame.frames(3);
		assertTrue(pCar.iSpeed < iSpeed);
		pGame.keyUp(KeyEvent.KEYCODE_DPAD_DOWN);

		pGame.tap(30, 20);
		assertTrue("reset puts the car back as a ghost", pCar.bGhostMode);
		pGame.tap(760, 20);
		pGame.frames(15);
		assertEquals(pRace.MODE_INGAME_MENU, pRace.iMode);
	}

	/** Opens the in-game menu with the back key and taps the item with this index. */
	static void menuItem(Game pGame, ScreenGame pRace, int iItem) {
		pGame.key(KeyEvent.KEYCODE_BACK);
		pGame.frames(15);
		assertEquals(pRace.MODE_INGAME_MENU, pRace.iMode);
		int iGap = Resources.iSelectH / 4;
		int iTop = (Resources.iScreenH - (Resources.iSelectH + iGap) * 5) / 2;
		pGame.tap(Resources.iScreenW / 2, iTop + (Resources.iSelectH + iGap) * iItem + Resources.iSelectH / 2);
		pGame.frames(15);
	}

	@Test
	public void theInGameMenuResumesRestartsShowsInstructionsAndLeavesForCarChoiceOrTheMainMenu() {
		Game pGame = Game.toMainMenu();
		ScreenGame pRace = startRace(pGame, 0);
		pGame.drive(60);
		menuItem(pGame, pRace, 0);
		assertEquals(pRace.MODE_GAME, pRace.iMode);

		menuItem(pGame, pRace, 4);
		assertEquals(pRace.MODE_INSTRUCTIONS, pRace.iMode);
		pGame.tap(724, BUTTON_Y);
		assertEquals(pRace.MODE_INGAME_MENU, pRace.iMode);
		pGame.key(KeyEvent.KEYCODE_BACK);
		pGame.frames(15);
		assertEquals(pRace.MODE_GAME, pRace.iMode);

		pGame.drive(60);
		menuItem(pGame, pRace, 1);
		assertEquals(0, ScreenGame.playerCar.iLap);
		assertEquals(0, ScreenGame.playerCar.iSpeed);
		assertTrue(pRace.iMode == pRace.MODE_SEM_DOWN || pRace.iMode == pRace.MODE_SEMAFOR_COUNTDOWN);
		waitForMode(pGame, pRace, pRace.MODE_GAME, 60);

		menuItem(pGame, pRace, 2);
		assertSame(MyApplication.pScrMenu, MyApplication.pActiveScreen);
		assertEquals(pGame.menu().MODE_CHOOSE_CAR, pGame.menu().iMode);

		pRace = startRace(pGame = Game.toMainMenu(), 0);
		menuItem(pGame, pRace, 3);
		assertSame(MyApplication.pScrMenu, MyApplication.pActiveScreen);
		pGame.frames(2);
		assertEquals(pGame.menu().MODE_MENU, pGame.menu().iMode);
	}

	@Test
	public void pausingTheActivityInARaceComesBackOnTheInGameMenu() {
		Game pGame = Game.toMainMenu();
		ScreenGame pRace = startRace(pGame, 0);
		pGame.drive(30);
		pGame.controller.pause();
		assertFalse(Sounds.musicPlaying());
		pGame.controller.resume();
		pGame.frames(1);
		assertEquals(pRace.MODE_INGAME_MENU, pRace.iMode);
		assertTrue(Sounds.musicPlaying());
	}

	/** From track choice: the next environment down, its bonus track, to the table. */
	static ScreenGame finishBonusRace(Game pGame, int iEnv, int iOpponents) {
		pGame.tap(180, 380);
		pGame.waitMs(2000);
		ScreenGame pRace = startFromTrackChoice(pGame, 5);
		assertEquals(iOpponents, ScreenGame.vPlayersNR);
		assertEquals(iEnv, Environment.iEnv);
		finish(pGame, pRace);
		return pRace;
	}

	@Test
	public void fifteenStarsUnlockTheBonusTrackAndEachEnvironmentsBonusTrackRunsToItsTable() {
		Game pGame = new Game(800, 480);
		boolean[] abUnlocked = new boolean[18];
		String[] asTimes = new String[18];
		java.util.Arrays.fill(asTimes, "0:00");
		int[] aiMedals = new int[18];
		for (int i = 0; i < 5; i++) {
			abUnlocked[i] = true;
			aiMedals[i] = 3;
		}
		abUnlocked[6] = abUnlocked[11] = abUnlocked[12] = abUnlocked[17] = true;
		new Profile(abUnlocked, asTimes, new int[18], aiMedals);
		Profile.save();
		pGame.tapItem(0);
		pGame.tap(400, 240);
		pGame.frames(3);

		ScreenGame pRace = startRace(pGame, 0);
		finish(pGame, pRace);
		pGame.tap(LEFT_X, BUTTON_Y);
		assertEquals(pRace.MODE_UNLOCK_BONUS, pRace.iMode);
		assertTrue(Profile.envs[0].tracks[5].bUnlocked);
		pGame.tap(LEFT_X, 330);
		assertEquals(pGame.menu().MODE_CHOOSE_TRACK, pGame.menu().iMode);

		// environment 1: a sprint of one lap against four opponents
		pRace = startFromTrackChoice(pGame, 5);
		assertEquals(4, ScreenGame.vPlayersNR);
		finish(pGame, pRace);
		assertTrue(ScreenGame.playerCar.iLap <= 2);
		assertTrue("its placings", ScreensJobsTest.hasLightPixel(pGame.screen(), 300, 95, 560, 225));
		pGame.tap(LEFT_X, BUTTON_Y);

		// environment 2: a time run alone on environment 1's map; environment 3: a duel of one
		// lap, ended at the start line
		finishBonusRace(pGame, 2, 0);
		assertEquals(1, ScreenGame.playerCar.iFinishPos);
		pGame.tap(LEFT_X, BUTTON_Y);
		pRace = finishBonusRace(pGame, 3, 1);
		assertTrue(ScreenGame.playerCar.iLap <= 2);
		java.util.List<String> lstTable = java.util.Arrays.asList(pRace.getWinnersBonus());
		assertTrue(lstTable.contains(pRace.getCarName(ScreenGame.playerCar.iCar)));
		assertTrue(lstTable.contains(pRace.getCarName(ScreenGame.vPlay[0].playerCar.iCar)));
	}
}
