/*
 * Every test starts from a race already in MODE_GAME on the first track, reached through the menus
 * by @Before. It then writes car fields, map positions, race times and static flags directly, and
 * either calls the race and car methods or runs single frames. Check points come from Map.checks
 * and tile sizes from Resources, both filled when the race loads. Game's constructor clears
 * Map.checks and the screen statics before each start, so the map one test edits is rebuilt for
 * the next.
 */
package sk.minotra.oldskoolracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules a race rests on, on track 1 of environment 1 as the menus start it. */
@RunWith(RobolectricTestRunner.class)
public class RaceRulesTest {
	/**
	 * JUnit makes a new instance per test, so these three are refilled by startTheRace each time.
	 */
	Game pGame;
	ScreenGame pRace;
	CarPhysics pCar;

	@Before
	public void startTheRace() {
		pGame = Game.toMainMenu();
		pRace = RaceJobsTest.startRace(pGame, 0);
		pCar = ScreenGame.playerCar;
	}

	/** Puts the car's centre at this map point. */
	void place(CarPhysics pCarToPlace, int iX, int iY) {
		// iXposMap and iYPosMap hold the top-left corner, so half the size comes off: a car 20
		// wide centred at 100 gets 90. setCarCorners then rebuilds the corner arrays that
		// collision and bonus checks read.
		pCarToPlace.iXposMap = iX - pCarToPlace.iCarW / 2;
		pCarToPlace.iYposMap = iY - pCarToPlace.iCarH / 2;
		pCarToPlace.setCarCorners();
	}

	@Test
	public void checkPointsPassOnlyInOrderAndALapNeedsMostOfThem() {
		// Map points are tile coordinates times iRoadW, as in Game's ring.
		int iTile = Resources.iRoadW;
		pCar.iCheckPointNR = 0;
		// beyond the second check point's line but short of the first one's
		place(pCar, 9 * iTile, 9 * iTile);
		assertFalse(pCar.checkNextCheckPoint());
		assertEquals(0, pCar.iCheckPointNR);
		place(pCar, 3 * iTile, 4 * iTile);
		assertTrue(pCar.checkNextCheckPoint());
		assertEquals(1, pCar.iCheckPointNR);

		// over the start line (driving up) with too few check points, no lap
		pCar.iLap = 1;
		// Five pixels above the start line counts as over it, so checkLap reports the crossing,
		// yet the lap only counts with every check point passed; then the counter goes back to 0.
		pCar.iCheckPointNR = 2;
		pCar.iXposMap = Map.iStartLinePosX;
		pCar.iYposMap = Map.iStartLinePosY - 5;
		assertTrue(pCar.checkLap());
		assertEquals(1, pCar.iLap);
		pCar.iCheckPointNR = Map.checks.size();
		assertTrue(pCar.checkLap());
		assertEquals(2, pCar.iLap);
		assertEquals(0, pCar.iCheckPointNR);
		pCar.iYposMap = Map.iStartLinePosY + iTile;
		assertFalse("short of the line", pCar.checkLap());
	}

	/** Puts the player at the start line with its last lap's check points passed, in this place. */
	void atTheFinish(int iPosition) {
		// Lap 3 with every check point passed, so the next crossing is the race's end.
		pCar.iLap = 3;
		pCar.iCheckPointNR = Map.checks.size();
		pCar.iPosition = iPosition;
		pCar.iXposMap = Map.iStartLinePosX;
		pCar.iYposMap = Map.iStartLinePosY - 5;
		pCar.iSpeed = 0;
		ScreenGame.bCheckLap = true;
	}

	@Test
	public void theFourthCrossingFinishesTheRaceAtThePlayersPosition() {
		atTheFinish(2);
		// One frame is enough for the crossing to raise the lap to 4 and copy iPosition into
		// iFinishPos.
		pGame.frames(1);
		assertTrue(pCar.bFinish);
		assertEquals(4, pCar.iLap);
		assertEquals(2, pCar.iFinishPos);
	}

	@Test
	public void theTableListsTheCarsReallySecondAndThirdBehindAPlayerWhoWins() {
		// two opponents on their last lap with more check points than the player has after the line
		int[][] aiLapCheck = { { 3, 3 }, { 3, 1 }, { 2, 5 }, { 1, 5 } };
		// Rows are lap and check point of vPlay[0] to vPlay[3]; after the line the player has 0
		// check points, so vPlay[0] (lap 3, 3) and vPlay[1] (lap 3, 1) must follow it, ahead of
		// the cars on laps 2 and 1.
		for (int i = 0; i < 4; i++) {
			ScreenGame.vPlay[i].playerCar.iLap = aiLapCheck[i][0];
			ScreenGame.vPlay[i].playerCar.iCheckPointNR = aiLapCheck[i][1];
		}
		atTheFinish(1);
		pGame.frames(1);
		assertEquals(pRace.MODE_END_RACE, pRace.iMode);
		int[] aiIds = { pCar.ID, ScreenGame.vPlay[0].playerCar.ID, ScreenGame.vPlay[1].playerCar.ID };
		assertEquals(java.util.Arrays.toString(aiIds), java.util.Arrays.toString(ScreenGame.winners));
	}

	@Test
	public void ofTwoCarsOnTheSameCheckPointTheOneWhoseCentreIsNearerItLeads() {
		CarPhysics pOpponent = ScreenGame.vPlay[0].playerCar;
		Map.Checks pCheck = (Map.Checks) Map.checks.elementAt(0);
		for (CarPhysics pEach : new CarPhysics[] { pCar, pOpponent }) {
			pEach.iLap = 1;
			pEach.iCheckPointNR = 0;
			pEach.iAngle = 90;
			pEach.iSpeed = 0;
		}
		// both short of the check point, driving up to it: the player 15 px below, the opponent
		// further off to the right and below
		place(pCar, pCheck.x - 30, pCheck.y + 15);
		place(pOpponent, pCheck.x + 40, pCheck.y + 50);
		pGame.frames(1);
		assertEquals(0, pCar.iCheckPointNR);
		assertEquals(1, pCar.iPosition);
		assertEquals(2, pOpponent.iPosition);
	}

	@Test
	public void pausingOnTheResultsTableKeepsItAndContinueSavesTheRaceTime() {
		// Race time reads the wall clock, so moving the start 65 s back yields a time of 1:05 or a
		// little over.
		pRace.startTime = System.currentTimeMillis() - 65000;
		atTheFinish(1);
		RaceJobsTest.waitForMode(pGame, pRace, pRace.MODE_GAME_OVER, 100);
		// Unlike a pause mid-race, which returns on the in-game menu, a pause here must leave the
		// table up.
		pGame.controller.pause().resume();
		pGame.frames(2);
		assertEquals(pRace.MODE_GAME_OVER, pRace.iMode);
		pGame.tap(RaceJobsTest.LEFT_X, RaceJobsTest.BUTTON_Y);
		assertEquals(pGame.menu().MODE_CHOOSE_TRACK, pGame.menu().iMode);
		assertTrue(Profile.envs[0].tracks[0].sBestTime, Profile.envs[0].tracks[0].sBestTime.startsWith("1:0"));
	}

	@Test
	public void aCarResetBeforeItsFirstCheckPointGoesBackToItsGridSlot() {
		CarPhysics pOpponent = ScreenGame.vPlay[0].playerCar;
		// restartCar(false) sets the grid slot, recorded here as the place resetCar must return
		// to.
		pOpponent.restartCar(false);
		int iX = pOpponent.iXposMap, iY = pOpponent.iYposMap;
		// stuck a little way on, short of the first check point
		place(pOpponent, iX + 40, iY - 30);
		pOpponent.resetCar();
		assertEquals(iX, pOpponent.iXposMap);
		assertEquals(iY, pOpponent.iYposMap);
		assertTrue(pOpponent.bGhostMode);
	}

	@Test
	public void aSprintRestartedAfterItsLastCheckPointCountsNoLapUntilTheLine() {
		// Track 6 is the sprint case named by the test.
		Environment.iTrack = 6;
		Map.Checks pLast = (Map.Checks) Map.checks.lastElement();
		pCar.iCheckPointNR = Map.checks.size() - 1;
		place(pCar, pLast.x, pLast.y - 20);
		assertTrue(pCar.checkNextCheckPoint());
		pCar.restartCar(true);
		assertFalse(pCar.checkLap());
		assertEquals(0, pCar.iLap);
	}

	@Test
	public void anOpponentTurnsTheShortWayToATargetLeftOfAndBelowIt() {
		VirtualPlayer pDriver = ScreenGame.vPlay[0];
		CarPhysics pOpponent = pDriver.playerCar;
		// its heading, then how far the target lies to the left and down
		int[][] aiCases = { { 50, 50, 150 }, { 10, 150, 50 } };
		for (int[] ai : aiCases) {
			pOpponent.iAngle = ai[0];
			pOpponent.iSpeed = 5;
			pOpponent.iDefColDur = 0;
			pDriver.iNextX = pOpponent.iXposMap + pOpponent.iCarW / 2 - ai[1];
			pDriver.iNextY = pOpponent.iYposMap + pOpponent.iCarH / 2 + ai[2];
			pDriver.operateCar();
			assertTrue("from " + ai[0] + " it turns clockwise", pOpponent.iAngle < ai[0]);
		}
	}

	@Test
	public void aSprintsFinishLineIsDrawnAtItsLastCheckPoint() {
		Environment.iTrack = 6;
		int iY = Map.iStartLinePosY - Resources.iRoadW;
		// The added check point lies one tile above the start line, centred on its width. The view
		// is scrolled to put that row mid-screen, and the pixel 2 px inside the line's left edge
		// must match at both rows.
		Map.checks.addElement(Environment.map.new Checks(Map.iStartLinePosX + Resources.iStartLineW / 2, iY, 1));
		ScreenGame.iYPos = iY - Resources.iScreenH / 2;
		simple.video.Screen pScreen = new simple.video.Screen(Resources.iScreenW, Resources.iScreenH);
		Environment.map.paintMap(pScreen.getGraphics());
		int iX = Map.iStartLinePosX - ScreenGame.iXPos + 2;
		assertEquals(pScreen.getBitmap().getPixel(iX, Map.iStartLinePosY - ScreenGame.iYPos + 1),
				pScreen.getBitmap().getPixel(iX, iY - ScreenGame.iYPos + 1));
	}

	@Test
	public void aSpecialBuildingTurnedAnyWayCollidesOverMostOfItsSize() {
		for (int iRot = 2; iRot <= 4; iRot++) {
			// Each call appends one box to Obstacles.colisions, so lastElement is the one just
			// made.
			Environment.obsts.addColisionPoints(11, 0, 0, iRot, 1);
			RecShape pBox = (RecShape) Obstacles.colisions.lastElement();
			assertTrue("turned " + iRot, Math.min(pBox.width, pBox.height) > Resources.iSpecBuildW / 2);
		}
	}

	@Test
	public void positionsFollowLapThenCheckPointThenDistanceToTheNextCheckPoint() {
		CarPhysics[] apCars = { pCar, ScreenGame.vPlay[0].playerCar, ScreenGame.vPlay[1].playerCar,
				ScreenGame.vPlay[2].playerCar, ScreenGame.vPlay[3].playerCar };
		// Rows are lap, check point and distance to the next check point. Car 2 leads on lap 3.
		// Car 1 beats cars 0 and 4 on check points. Car 0 beats car 4 because 500 is less than
		// 800. Car 3 is last on lap 1.
		int[][] aiLapCheckLength = { { 2, 3, 500 }, { 2, 5, 900 }, { 3, 0, 900 }, { 1, 8, 100 }, { 2, 3, 800 } };
		for (int i = 0; i < 5; i++) {
			apCars[i].iLap = aiLapCheckLength[i][0];
			apCars[i].iCheckPointNR = aiLapCheckLength[i][1];
			apCars[i].iCheckPointLength = aiLapCheckLength[i][2];
		}
		pRace.sortCars();
		int[] aiExpected = { 3, 2, 1, 5, 4 };
		for (int i = 0; i < 5; i++)
			assertEquals("car " + i, aiExpected[i], apCars[i].iPosition);
	}

	@Test
	public void aPodiumSavesTheBestTimeRaisesMedalsAndUnlocksTheNextTrack() {
		Profile.Environment.Track pTrack = Profile.envs[0].tracks[0];
		// 65000 ms from a start at 0 gives 1:05, and place 2 gives 4 - 2 = 2 medals.
		pRace.startTime = 0;
		pRace.finishTime = 65000;
		pCar.iFinishPos = 2;
		pRace.saveTracks();
		assertEquals("1:05", pTrack.sBestTime);
		assertEquals(2, pTrack.iMedals);
		assertTrue(Profile.envs[0].tracks[1].bUnlocked);

		pRace.finishTime = 70000;
		pCar.iFinishPos = 1;
		pRace.saveTracks();
		assertEquals("a slower time is no best time", "1:05", pTrack.sBestTime);
		assertEquals(3, pTrack.iMedals);

		pRace.finishTime = 50000;
		pCar.iFinishPos = 4;
		pRace.saveTracks();
		assertEquals("off the podium nothing is saved", "1:05", pTrack.sBestTime);

		// Track and environment numbers count from 1, as the asserts show: track 5 writes
		// tracks[4], and environment 3 with track 6 writes envs[2].tracks[5]. Place 3 there gives
		// 4 - 3 = 1 medal.
		Environment.iTrack = 5;
		pCar.iFinishPos = 3;
		pRace.saveTracks();
		assertTrue("the fifth track unlocks the next environment", Profile.envs[1].tracks[0].bUnlocked);
		assertEquals(1, Profile.envs[0].tracks[4].iMedals);
		assertTrue(Profile.canLoad());

		// a duel gives three medals for a win and none for a loss, and keeps the time either way;
		// a duel the opponent wins ends as it finishes
		ScreenGame.vPlayersNR = 1;
		Environment.iEnv = 3;
		Environment.iTrack = 6;
		pRace.startTime = System.currentTimeMillis() - 50000;
		pCar.iPosition = 2;
		ScreenGame.vPlay[0].playerCar.bFinish = true;
		pRace.checkEndBonus3();
		pRace.saveTracks();
		assertEquals(2, pCar.iFinishPos);
		assertEquals(0, Profile.envs[2].tracks[5].iMedals);
		assertEquals("0:50", Profile.envs[2].tracks[5].sBestTime);
		pCar.iFinishPos = 1;
		pRace.saveTracks();
		assertEquals(3, Profile.envs[2].tracks[5].iMedals);
	}

	@Test
	public void obstaclesStopTheCarAndOilPushesItAndSpecialRoadSlowsIt() {
		RecShape pBarrier = (RecShape) Obstacles.colisions.elementAt(0);
		int[] aiInside = { pBarrier.xStart + pBarrier.width / 2 };
		int[] aiInsideY = { pBarrier.yStart + pBarrier.height / 2 };
		assertTrue(Environment.isCollision(aiInside, aiInsideY));
		// A point three widths left of the barrier's start is well clear of it.
		assertFalse(Environment.isCollision(new int[] { pBarrier.xStart - 3 * pBarrier.width }, aiInsideY));
		// a car heading up just below the barrier cannot move into it
		pCar.iAngle = 90;
		// The centre sits half of iOnlyCarH plus 2 px below the barrier's bottom edge, so a 4 px
		// step up reaches it while a 4 px step down moves away.
		place(pCar, pBarrier.xStart + pBarrier.width / 2, pBarrier.yStart + pBarrier.height + pCar.iOnlyCarH / 2 + 2);
		assertTrue(pCar.checkCollisions(0, -4));
		assertFalse(pCar.checkCollisions(0, 4));

		Obstacles.Obst pOil = (Obstacles.Obst) Obstacles.defects.elementAt(0);
		place(pCar, pOil.x + Resources.iRoadDefectW / 2, pOil.y + Resources.iRoadDefectH / 2);
		pCar.iDefColDur = 0;
		pCar.checkRoadDeffects(false, false);
		assertEquals(pCar.iDefColMax, pCar.iDefColDur);

		Obstacles.Obst pSpecial = (Obstacles.Obst) Obstacles.specRoads.elementAt(0);
		assertTrue(Obstacles.checkSpecialRoad(pSpecial.x + 2, pSpecial.y + 2));
		pCar.setTraction(3);
		// With traction 3 the top speed is iTileSize * 5 / 30, for example 10 on a 60 px tile.
		assertEquals(Resources.iTileSize * 5 / 30, pCar.iMaxSpeed);
		pCar.setTraction(1);
		assertNotEquals(Resources.iTileSize * 5 / 30, pCar.iMaxSpeed);
	}

	@Test
	public void aBonusUnderTheCarIsTakenAndMovesElsewhere() {
		pCar.iCarState = 40;
		int iX = pCar.carXCorners[0], iY = pCar.carYCorners[0];
		// Both bonuses sit on the car's first corner, so each checkBonus call finds one.
		Bonuses.Bonuses[0] = ScreenGame.bons.new Bonus(iX, iY, 0);
		Bonuses.Bonuses[1] = ScreenGame.bons.new Bonus(iX, iY, 3);
		pCar.setProps(ScreenGame.bons.checkBonus(pCar.carXCorners, pCar.carYCorners, 0));
		assertEquals("repair adds 100", 140, pCar.iCarState);
		// x * 10000 + y folds both coordinates into one number, which works while y stays under
		// 10000.
		assertNotEquals(iX * 10000 + iY, Bonuses.Bonuses[0].getX() * 10000 + Bonuses.Bonuses[0].getY());
		pCar.setProps(ScreenGame.bons.checkBonus(pCar.carXCorners, pCar.carYCorners, 1));
		assertEquals(3, pCar.iTakenBonus);
		assertEquals(3, Bonuses.Bonuses[1].getType());
		// A point far off the map finds no bonus, and checkBonus returns -1.
		assertEquals(-1, ScreenGame.bons.checkBonus(new int[] { -100 }, new int[] { -100 }, 1));
	}
}
