/*
 * Runs one race as a screen that the application drives through update, paintScreen and the key
 * and pointer callbacks, with iMode as a state machine that picks what each callback does. The
 * constructor loads the resources and builds the environment, the player's car, the computer
 * opponents and the bonuses. A race then moves from loading to the semaphore dropping in, to the
 * countdown, to the race itself, and then to the results table sliding in and the game-over
 * buttons. An in-game menu, an instructions pager and a bonus-unlock message branch off this path.
 * Most race state is static, so other classes can read it. Leaving the race releases game
 * resources, empties the shared static collections and installs a fresh ScreenMenu as the active
 * screen.
 */
package sk.minotra.oldskoolracing;

import android.util.Log;

import simple.core.Application;
import simple.input.Key;
import simple.input.Keys;
import simple.video.Graphics;
import simple.video.Image;

/**
 * Every callback switches on iMode. The update callback advances animations by a fixed step per
 * call, not by elapsed time, apart from the countdown and the blink timers, which read the wall
 * clock.
 */
public class ScreenGame implements IScreen  {
    /**
     * Values for iMode. MODE_VOID is set by setMainMenu so that the screen it leaves behind does
     * nothing more in update or paintScreen.
     */
    final int MODE_VOID= 0; 
    final int MODE_LOADINGRES = 1; 
    final int MODE_GAME = 2; 
    final int MODE_END_RACE = 3; 
    final int MODE_GAME_OVER = 4;	
    final int MODE_SEM_DOWN = 5;
    final int MODE_SEMAFOR_COUNTDOWN = 6;
    final int MODE_OPENING_MENU = 7;
    final int MODE_CLOSING_MENU = 8;
    final int MODE_INGAME_MENU = 9;
    final int MODE_INSTRUCTIONS = 10;
    final int MODE_UNLOCK_BONUS = 11;
    /**
     * Instruction page indices wrap modulo this count in both directions, so page 0 stepped back
     * becomes page 2.
     */
    int iTotalInstructionsPages = 3;

	MyApplication  pMyApplication;
	int iMode;
	/**
	 * Grows in updateModeGame by the real ticks per update, capped at 99 per call.
	 */
	long lTimer;
	/**
	 * True while a crossing of the lap line by the player may be counted. A counted crossing
	 * clears it, and playerCar.canHumanCheck() sets it again, so one crossing is not counted on
	 * consecutive updates.
	 */
	public static boolean bCheckLap;
	/**
	 * Touch state for steering and braking. update ORs these with key codes 2, 5 and 6, so either
	 * a touch or a key is enough to drive.
	 */
	public static boolean  bPressedLeft;
	public static boolean  bPressedRight;
	public static boolean  bPressedBrake;
	/**
	 * When true, paintModeGame draws the final-lap banner through paintFinal, which clears it
	 * again once the banner has been shown for iFinalLapDur seconds.
	 */
	public static boolean  bPaintFinal;
	
	/**
	 * Passed to playerCar.move in MODE_GAME. startRace sets it, and every restart path clears it
	 * before the semaphore runs again.
	 */
	public static boolean bStarted;
	/**
	 * Camera offset in map pixels. paintHighLightCar subtracts it from map coordinates, and update
	 * uses it to place the bonus spawn area around the visible screen.
	 */
	public static int iXPos;
	public static int iYPos;
	/**
	 * Number of computer opponents, set only by the constructor: 4 on tracks 1 to 5, and on track
	 * 6 4, 0 or 1 for environment 1, 2 or 3. The end check, the sorting, the status bar total and
	 * the winner lookup all branch on it.
	 */
	public static int vPlayersNR;
	
	public static Environment env;
	public static CarPhysics playerCar;
	/**
	 * Length is vPlayersNR. Entry i holds the opponent built with i + 1, and winners refers to it
	 * by that number.
	 */
	public static VirtualPlayer[] vPlay;
	public static Bonuses bons;
	/**
	 * Finishing order of up to three car IDs, allocated by startRace and filled by checkEnd or
	 * checkEndBonus3. The value vPlayersNR + 1 stands for the player; any other value k stands for
	 * vPlay[k - 1].
	 */
	public static int[] winners;
	/**
	 * Count of filled entries in winners. startRace resets it to 0.
	 */
	public static int iWinCount=0;
	/**
	 * Top of the semaphore. Restarts place it two border heights above the screen, and
	 * MODE_SEM_DOWN lowers it until it reaches Resources.iSBarBGH.
	 */
	public int iYSemPos;
	/**
	 * Left edge of the results table. The end checks put it one full table width off-screen to the
	 * left, and MODE_END_RACE slides it right until the table is centred.
	 */
	public int xPosTable;
	/**
	 * Countdown value, 3 down to 0. paintSemafor lights one more lamp for each step below 3.
	 */
	public int startNr;
	/**
	 * Height of the in-game menu background in border units. It grows by one per update while the
	 * menu opens and shrinks by one per update while it closes.
	 */
	public int iMenuParts;
	int iInstructionPage;
	/**
	 * Loading progress passed to Resources.paintLoading. The constructor steps it 1, 70 and 100
	 * and repaints after each step.
	 */
	public static int percLoaded;
	public Image imgHighLight;
	/**
	 * Becomes true only at the end of the constructor. Until then the loading screen ignores keys
	 * and taps, so the race cannot start on half-built state.
	 */
	public static boolean bPressStart;
	
	/**
	 * Final-lap banner state. iFinalBGWidth is a count of banner tiles, iFinalBGXPos is where the
	 * sliding tiles start, and iFinalStartTime is when the banner stopped sliding, with 0 meaning
	 * not yet.
	 */
	public long iFinalStartTime;
	public int iFinalBGWidth;
	public int iFinalBGXPos;
	/**
	 * Seconds, compared with whole-second differences, that the final-lap banner stays up once it
	 * has stopped sliding.
	 */
	final public int iFinalLapDur = 3;
	
	/**
	 * Damage blink: iBlickStart is when the current blink phase began, with 0 meaning no blinking,
	 * and bRedDam selects the red damage sprite in paintStatusBar.
	 */
	public long iBlickStart;
	public final int iBlickDurationMax = 1;
	public boolean bRedDam;
	public boolean go=true;
	/**
	 * Set while the player's lap check is armed during a race, and cleared by a counted crossing
	 * and by startRace.
	 */
	static boolean somebodyNearCheck;
	/**
	 * Race clock parts. startTime is taken at the first lap crossing and finishTime at the finish.
	 * lTotalPauseTime sums the time spent in the menu, measured from lPauseTimeStart to resuming.
	 */
	long lTotalPauseTime=0;
	long startTime;
	long finishTime;
	long lPauseTimeStart;
	/**
	 * In-game menu row, 0 to 4, in the order paintInGameMenu draws them: continue, restart, abort,
	 * main menu, instructions. MODE_CLOSING_MENU acts on rows 0 to 3 once the menu has collapsed.
	 */
	public int iSelectedInGameMenuItem;
	
	/**
	 * Instruction scroll in pixels, moved one font height per tap between 0 and instrMaxOffs,
	 * which prepareInstructions computes.
	 */
	public static int instrOffset;
	public static int instrMaxOffs;
	
	/**
	 * Build order matters: the mode is set to loading and the screen repainted before resources
	 * load, so progress shows. The player's car must exist before opponents are made, because
	 * checkType reads it. For example, track 6 in environment 2 gives no opponents, skips the
	 * trails and gives the player car 1 as its third argument, which is vPlayersNR + 1.
	 */
	public ScreenGame(int iCar, int iEnv, int iTrack) {
		if(iTrack!=6)vPlayersNR=4;
		else{
			if(iEnv==3)vPlayersNR=1;
			if(iEnv==2)vPlayersNR=0;
			if(iEnv==1)vPlayersNR=4;
		}
		bPressedLeft=false;
		bPressedRight=false;
		bPressedBrake=false;
		bPaintFinal=false;
		iSelectedInGameMenuItem=0;
		
		percLoaded=1;
		bPressStart=false;
		pMyApplication = MyApplication.getInstance();
		
		iMode = MODE_LOADINGRES;
		pMyApplication.repaintScreen();
		Resources.loadCommonGameResources();
		
		
		bCheckLap=true;
		env =new Environment(iEnv, iTrack);
		iXPos=0;
		iYPos=0;
		bStarted =false;
		startTime = 0;
		
		// The third argument is always vPlayersNR + 1, the value that winners, setWinnerPositions
		// and getWinners treat as the player.
		if(vPlayersNR==4)playerCar = new CarPhysics(true, iCar + 1,5);
		else if(vPlayersNR==1)playerCar = new CarPhysics(true, iCar + 1,2);
		else playerCar = new CarPhysics(true, iCar + 1,1);
		
		setHighLightImg(iCar + 1);
		// Opponent trails load only when there are opponents to drive along them.
		if(vPlayersNR!=0)VirtualPlayer.loadTrails(iEnv, iTrack);
		vPlay= new VirtualPlayer[vPlayersNR]; 
		percLoaded=70;
		pMyApplication.repaintScreen();
		
		
		
		for(int i=0;i<vPlayersNR;i++) {
			// Rerolls until the type is positive, differs from the player's car and differs from
			// every opponent made so far, so all cars in a race are distinct types.
			int carType = Generator.getRandomUInt(6);

			while (!checkType(carType, i) || iCar + 1 == carType || carType <= 0) carType = Generator.getRandomUInt(6);
			System.out.println("generated: " + carType);
			vPlay[i] = new VirtualPlayer(carType, i + 1);
		}

		percLoaded=100;
		pMyApplication.repaintScreen();
		
		bons=new Bonuses();
		bPressStart = true;

		setFinalBGWidth();

		
		// Only this combination changes hit duration, and it always has four opponents, which the
		// fixed loop of 4 relies on.
		if(iEnv==1&&iTrack==6) {
			playerCar.iHitTimeDur = 20;
			for(int i=0;i<4;i++)vPlay[i].playerCar.iHitTimeDur = 20;
		}
		Sounds.playGameMusic(iEnv);
	}
	/**
	 * Sizes the final-lap banner in tiles from the text width. For example, 120 px of text and 10
	 * px tiles give 120/10/2 + 10*2 = 26 tiles, starting 26 px off the left edge. It also clears
	 * the banner timer so a restarted race shows the banner afresh.
	 */
	public void setFinalBGWidth(){
		int iTextW = Texts.getTextWidth(Texts.getString(Texts.ID_FINAL_LAP));
		iFinalBGWidth= iTextW/Resources.iFinalLapW/2 + Resources.iFinalLapW*2;		
		iFinalBGXPos=-iFinalBGWidth;
		iFinalStartTime=0;
	}
	/**
	 * Picks the start-grid highlight for car types 1 to 5. Any other value leaves imgHighLight as
	 * it was.
	 */
	public void setHighLightImg(int car){
		switch(car){
			case 1: imgHighLight=Resources.createImage("/1mh.png");break;
			case 2: imgHighLight=Resources.createImage("/2zh.png");break;
			case 3: imgHighLight=Resources.createImage("/3zh.png");break;
			case 4: imgHighLight=Resources.createImage("/4ch.png");break;
			case 5: imgHighLight=Resources.createImage("/5hh.png");break;
		}
	}
	/**
	 * Returns false if type equals the player's car or the car of any of the first count
	 * opponents. With count 0 the loop never runs and the result is true, which is why the caller
	 * also compares against the player's type itself.
	 */
	public boolean checkType(int type,int count){
		for(int i=0;i<count;i++){
			if(playerCar.iCar==type)return false;
			if(vPlay[i].playerCar.iCar==type)return false;
		}
		return true;
	}
	/**
	 * Spins until the whole-second value of the clock goes up by one, so it blocks the calling
	 * update for up to a second, and less when called just before a second boundary.
	 */
	public static void waiter()
	{
		int start = ((int)System.currentTimeMillis())/1000;
		int end = ((int)System.currentTimeMillis())/1000;
		while (end - start < 1) end=((int)System.currentTimeMillis())/1000;
	}
    /**
     * One step per call for the current mode, always followed by a repaint. The mode changes here,
     * together with those made by the input handlers, form the race's state machine.
     */
    @Override
    public void update(long lTicks) {
		switch(iMode) {
		
		case MODE_GAME:
			updateModeGame();
			playerCar.move(bStarted, (Keys.isKeyPressed(6) || bPressedBrake), (Keys.isKeyPressed(2) || bPressedLeft), (Keys.isKeyPressed(5) || bPressedRight));
			
				
			// While the check is armed, a crossing reported by checkLap sets the clock on lap 1,
			// finishes the race on the last lap and disarms the check. With the check disarmed,
			// the else branch asks the car whether it may be armed again.
			if (bCheckLap && !playerCar.bFinish) {
				somebodyNearCheck = true;
				if (playerCar.checkLap()) {
					bCheckLap = false;
					somebodyNearCheck = false;
					if(playerCar.iLap==1) { 
						// The clock starts on the first crossing, and pauses taken before that,
						// for example during the countdown, are discarded.
						startTime = System.currentTimeMillis();
						lTotalPauseTime=0;
					}
					// Lap 4 means three laps done.
					if(playerCar.iLap==4) {
						finishTime = System.currentTimeMillis();
						playerCar.bFinish=true;
						playerCar.iFinishPos=playerCar.iPosition;
					}
					// Track 6 is one lap: the second crossing finishes.
					if(Environment.iTrack==6&&playerCar.iLap==2) {
						finishTime = System.currentTimeMillis();
						playerCar.bFinish=true;
						playerCar.iFinishPos=playerCar.iPosition;
					}
					bCheckLap = false;
				}
			}
			else bCheckLap= playerCar.canHumanCheck();

			// Bonuses respawn only while iCarState is below 20. The spawn rectangle is the visible
			// screen widened by two bonus widths on every side, with x and y kept at 1 or more.
			// For example, iXPos 0 and 16 px bonuses give x = -32, which is raised to 1.
			if(playerCar.iCarState<20){
				int x=iXPos -Resources.iBonsW*2;
				int y=iYPos -Resources.iBonsW*2;
				int w=Resources.iScreenW +Resources.iBonsW*4;
				int h=Resources.iScreenH +Resources.iBonsW*4;

				if(x<=0)x=1;
				if(y<=0)y=1;

				 // Bonus 0 is moved only when it lies outside the rectangle on both axes at once.
				 if((Bonuses.Bonuses[0].iXPos <= x || Bonuses.Bonuses[0].iXPos >=x+w)&&(Bonuses.Bonuses[0].iYPos <= y || Bonuses.Bonuses[0].iYPos >=y+h)){
					bons.generatePosition(x, y, w, h);
				 }
			}
			// The end check follows the opponent count: time attack with none, a duel with one, a
			// full race otherwise. Positions are sorted only when there is someone to compare
			// against.
			for(int i=0;i<vPlayersNR;i++)vPlay[i].operateCar();
			if(vPlayersNR!=0)sortCars();
			if(vPlayersNR==0)checkEndBonus2();
			else if(vPlayersNR==1)checkEndBonus3();
			else checkEnd();


			 // At 50 or below, bRedDam flips each time the whole second has moved on since
			 // iBlickStart, so the damage bar alternates between its normal and red sprites
			 // roughly once a second. Above 50 the blink stops and the bar turns normal.
			 if(playerCar.iCarState <=50){
			 	if(iBlickStart==0)iBlickStart=System.currentTimeMillis();
				if((System.currentTimeMillis()/1000) - (iBlickStart/1000) >=1) {
					iBlickStart = System.currentTimeMillis();
					bRedDam = !bRedDam;
				}
			}
			 else {
				iBlickStart=0;
				bRedDam=false;
			}

			break;

		// Inputs are cleared and the player coasts while the table slides right by 3/4 of a border
		// width per update, e.g. 12 px for 16 px borders. When it reaches the centred x it snaps
		// there, the mode becomes MODE_GAME_OVER, and SFX_GAME_LOST2 plays for 4th or lower,
		// SFX_GAME_WIN for the podium.
		case MODE_END_RACE:{
			updateModeGame();
			bPressedBrake = false;
			bPressedLeft=false;
			bPressedRight=false;
			playerCar.move(bStarted, (false), (false), (false));
			System.out.println("play move end");
			for(int i=0;i<vPlayersNR;i++)vPlay[i].operateCar();
			System.out.println("virts end");
			int partsX = Resources.iScreenW / Resources.iBorderW- Resources.MINUS_MAIN_X_PARTS;
			if(xPosTable<(Resources.iScreenW-Resources.iBorderW*partsX)/2) xPosTable+=(Resources.iBorderW/2+Resources.iBorderW/4);
			else {
				xPosTable = (Resources.iScreenW-Resources.iBorderW*partsX)/2;
				iMode=MODE_GAME_OVER;
				// Runs before the sound is chosen, so in four-opponent races the sound reflects
				// the place taken from winners rather than the position at the finish.
				setWinnerPositions();
				if(playerCar.iFinishPos>3)Sounds.playSoundFX(Sounds.SFX_GAME_LOST2);
				else Sounds.playSoundFX(Sounds.SFX_GAME_WIN);
			}
			System.out.println("end stop");
			break;}
		// No step for these modes, but the repaint after the switch still runs, which keeps the
		// loading progress visible.
		case MODE_VOID:
		case MODE_LOADINGRES:
			break;


		case MODE_GAME_OVER:
			break;
		case MODE_SEM_DOWN:
			// Example: 16 px borders start it at -32 and lower it by 4 px per update, so with a 32
			// px bar it arrives after 16 updates and the countdown starts from 3.
			iYSemPos += Resources.iBorderH / 4;
			if(iYSemPos>=Resources.iSBarBGH){
				iYSemPos=Resources.iSBarBGH;
				iMode=MODE_SEMAFOR_COUNTDOWN;
				startNr=3;
			}
			
			// Cars are updated with false as the start flag while the semaphore is shown, and
			// opponents keep operating.
			playerCar.move(false, (Keys.isKeyPressed(6) || bPressedBrake), (Keys.isKeyPressed(2) || bPressedLeft), (Keys.isKeyPressed(5) || bPressedRight));
			for(int i=0;i<vPlayersNR;i++)vPlay[i].operateCar();
			break;
			
		// Each update waits about a second and lowers startNr. SFX_SEM_WAIT plays at 2 and 1, and
		// at 0 SFX_SEM_GO plays and the race starts.
		case MODE_SEMAFOR_COUNTDOWN:
			waiter();
			startNr--;
			if(startNr!=0)Sounds.playSoundFX(Sounds.SFX_SEM_WAIT);
			
			if(startNr==0) {
				iMode=MODE_GAME;
				Sounds.playSoundFX(Sounds.SFX_SEM_GO);
				startRace();
			}
			
			playerCar.move(false, (Keys.isKeyPressed(6) || bPressedBrake), (Keys.isKeyPressed(2) || bPressedLeft), (Keys.isKeyPressed(5) || bPressedRight));
			for(int i=0;i<vPlayersNR;i++)vPlay[i].operateCar();
			break;
			
		// Touch flags are cleared so a held button does not steer once the race resumes. For
		// example, a 240 px screen with 16 px borders opens to 240/16 - 4 = 11 parts, 10 updates
		// after starting at 1.
		case MODE_OPENING_MENU:
			bPressedBrake = false;
			bPressedLeft=false;
			bPressedRight=false;
			int partsYOp =Resources.iScreenH / Resources.iBorderH - 4;
			if(iMenuParts==partsYOp) {
				iMode=MODE_INGAME_MENU;
			}
			else{
				iMenuParts++;
			}
			break;
			
		// The chosen row takes effect only once the menu has shrunk to 2 parts. Continue adds the
		// time spent paused so it leaves the race clock. Restart only changes the mode, because
		// the cars were already reset when the row was picked. Rows 2 and 3 leave the screen.
		case MODE_CLOSING_MENU:
			if (iMenuParts == 2) {
				if(iSelectedInGameMenuItem==0){
					iMode=MODE_GAME;
					lTotalPauseTime += System.currentTimeMillis() - lPauseTimeStart;
				}
				if(iSelectedInGameMenuItem==1){
					iMode=MODE_SEM_DOWN;
				}
				if(iSelectedInGameMenuItem==2){
					setCarSelecting();
				}
				if(iSelectedInGameMenuItem==3){
					setMainMenu();
				}
			}
			else{
				iMenuParts--;
			}
			break;
			
		}
		pMyApplication.repaintScreen();
	}
	
	/**
	 * Applies only with four opponents. Every car is first set to place 5, then the three IDs in
	 * winners get places 1 to 3. For example, winners {2, 5, 1} puts vPlay[1] first, the player
	 * (ID 5) second and vPlay[0] third.
	 */
	public void setWinnerPositions(){
		if(vPlayersNR!=4)return;
		for(int i=0;i<vPlayersNR;i++)vPlay[i].playerCar.iFinishPos=5;
		playerCar.iFinishPos=5;
		for(int i=2;i>=0;i--){
			if(winners[i]==vPlayersNR+1)playerCar.iFinishPos=i+1;
			else vPlay[winners[i]-1].playerCar.iFinishPos=i+1;
		}
	}
	public void saveTracks(){
		// Race time without pauses. For example, 65 400 ms gives 1 minute 5 seconds, stored as
		// "1:05" and as 65 seconds.
		long fullTime = finishTime - startTime;
		fullTime -= lTotalPauseTime;
		int seconds, minutes;
		seconds = (int) (fullTime / 1000) % 60;
		minutes = (int) ((fullTime / (1000 * 60)) % 60);
		// With one opponent, only a win earns medals, and then 3. The best time is recorded
		// whatever the place, when it beats the stored seconds or when none is stored yet (0),
		// because a first time can never be below 0.
		if(vPlayersNR==1){
			int meds = 0;
			if(playerCar.iFinishPos == 1)meds = 3;
			if(meds>Profile.envs[Environment.iEnv-1].tracks[Environment.iTrack-1].iMedals)
				Profile.envs[Environment.iEnv-1].tracks[Environment.iTrack-1].iMedals=meds;
			if(minutes*60+seconds<Profile.envs[Environment.iEnv-1].tracks[Environment.iTrack-1].seconds){
				if(seconds<10) Profile.envs[Environment.iEnv-1].tracks[Environment.iTrack-1].sBestTime = ""+minutes+":0"+seconds;
				else Profile.envs[Environment.iEnv-1].tracks[Environment.iTrack-1].sBestTime = ""+minutes+":"+seconds;
				Profile.envs[Environment.iEnv-1].tracks[Environment.iTrack-1].seconds = minutes*60+seconds;
			}
			else if(Profile.envs[Environment.iEnv-1].tracks[Environment.iTrack-1].seconds==0){
				if(seconds<10) Profile.envs[Environment.iEnv-1].tracks[Environment.iTrack-1].sBestTime = ""+minutes+":0"+seconds;
				else Profile.envs[Environment.iEnv-1].tracks[Environment.iTrack-1].sBestTime = ""+minutes+":"+seconds;
				Profile.envs[Environment.iEnv-1].tracks[Environment.iTrack-1].seconds = minutes*60+seconds;
			}
		} else {
			// In other races, only places 1 to 3 count. The next track unlocks, where the 1-based
			// iTrack used as an index already points one track further. From track 5 on, the first
			// track of the next environment unlocks, except in environment 3. Medals are 4 -
			// place, so 3, 2 or 1, and the best time updates as above.
			if(playerCar.iFinishPos<4) {
				if (Environment.iTrack < 5)
					Profile.envs[Environment.iEnv - 1].tracks[Environment.iTrack].bUnlocked = true;
				else if(Environment.iEnv!=3)Profile.envs[Environment.iEnv].tracks[0].bUnlocked = true;

				int meds = 4 - playerCar.iFinishPos;
				if (meds > Profile.envs[Environment.iEnv - 1].tracks[Environment.iTrack - 1].iMedals)
					Profile.envs[Environment.iEnv - 1].tracks[Environment.iTrack - 1].iMedals = meds;

				if (minutes * 60 + seconds < Profile.envs[Environment.iEnv - 1].tracks[Environment.iTrack - 1].seconds) {
					if (seconds < 10)
						Profile.envs[Environment.iEnv - 1].tracks[Environment.iTrack - 1].sBestTime =
								"" + minutes + ":0" + seconds;
					else
						Profile.envs[Environment.iEnv - 1].tracks[Environment.iTrack - 1].sBestTime =
								"" + minutes + ":" + seconds;
					Profile.envs[Environment.iEnv - 1].tracks[Environment.iTrack - 1].seconds =
							minutes * 60 + seconds;
				} else if (Profile.envs[Environment.iEnv - 1].tracks[Environment.iTrack - 1].seconds == 0) {
					if (seconds < 10)
						Profile.envs[Environment.iEnv - 1].tracks[Environment.iTrack - 1].sBestTime =
								"" + minutes + ":0" + seconds;
					else
						Profile.envs[Environment.iEnv - 1].tracks[Environment.iTrack - 1].sBestTime =
								"" + minutes + ":" + seconds;
					Profile.envs[Environment.iEnv - 1].tracks[Environment.iTrack - 1].seconds =
							minutes * 60 + seconds;
				}
			}
		}
		// Writes the profile even when nothing changed.
		Profile.save();
	}

	/**
	 * Used when the menu's abort row collapses: it returns to car selection without saving. The
	 * chosen car index is read before playerCar is dropped. The static lists are emptied here
	 * because they outlive this screen, and the next race would otherwise inherit them.
	 */
	public void setCarSelecting(){
        Resources.releaseCommonGameResources();
        
        Resources.loadInitialResources();
        
        int selectedCar = playerCar.iCar-1;
        playerCar.sprCar=null;
        playerCar=null;
        for(int i=0;i<vPlayersNR;i++)
			vPlay[i].playerCar.sprCar=null;
        vPlay=null;

        Trails.trails.removeAllElements();
		Map.checks.removeAllElements();
		Map.tilesMatrix=null;
		Obstacles.obs.removeAllElements();
        Obstacles.trees.removeAllElements();
        Obstacles.colisions.removeAllElements();
        Obstacles.defects.removeAllElements();
        Obstacles.specRoads.removeAllElements();
        env=null;
        imgHighLight=null;
        

        // The new menu must be active and loaded before its car-choice items are prepared and the
        // previous car preselected.
        MyApplication.pScrMenu = new ScreenMenu();
        Sounds.playMenuMusic();
        MyApplication.pActiveScreen = MyApplication.pScrMenu;
        MyApplication.pScrGame = null;
        MyApplication.pScrMenu.updateModeLoadingRes();      
        
        MyApplication.pScrMenu.prepareCarChooseMenuItems();
        MyApplication.pScrMenu.iSelectedCar=selectedCar;
		
		MyApplication.pScrMenu.iMode=MyApplication.pScrMenu.MODE_CHOOSE_CAR;
		pMyApplication.repaintScreen();
	}
	/**
	 * Same teardown as setCarSelecting, but it clears fewer obstacle lists, also releases splash
	 * resources and leaves the new menu in its own starting mode. MODE_VOID keeps this screen idle
	 * from here on.
	 */
	public void setMainMenu(){
		Resources.releaseCommonGameResources();
		Resources.loadInitialResources();
		playerCar.sprCar=null;
		playerCar=null;
		for(int i=0;i<vPlayersNR;i++)
			vPlay[i].playerCar.sprCar=null;
		vPlay=null;

		Trails.trails.removeAllElements();
		Map.checks.removeAllElements();
		Map.tilesMatrix=null;
		Obstacles.obs.removeAllElements();
		env=null;
		imgHighLight=null;
		Resources.releaseSplashResources();

		MyApplication.pScrMenu = new ScreenMenu();
		Sounds.playMenuMusic();
		MyApplication.pActiveScreen = MyApplication.pScrMenu;
		MyApplication.pScrGame = null;

		iMode=MODE_VOID;
		pMyApplication.repaintScreen();
	}
	
	/**
	 * Called once when the countdown reaches 0. A new winners array per start means a restarted
	 * race begins with an empty table.
	 */
	public void startRace(){
		bStarted =true;
		VirtualPlayer.setUp(true);
		winners= new int[3];
		iWinCount=0;
		somebodyNearCheck=false;
	}
	/**
	 * Time attack has no ranking: once the player finishes, the results table is placed off-screen
	 * left and MODE_END_RACE starts sliding it in.
	 */
	public void checkEndBonus2(){
		if(playerCar.bFinish) {
			iMode = MODE_END_RACE;
			playerCar.bHuman = false;

			int partsX = Resources.iScreenW / Resources.iBorderW - Resources.MINUS_MAIN_X_PARTS;
			xPosTable = -Resources.iBorderW*partsX;
		}
	}
	/**
	 * Duel end check, run each race update until the mode changes. If the player finishes while
	 * the opponent has not, the opponent is frozen at its current position and the player is
	 * written as the first winner. If the opponent finishes first, the else branch ends the race
	 * with the player at its current position.
	 */
	public void checkEndBonus3(){
		if(playerCar.bFinish) {
			boolean playerInTable=false;
			for(int i=0;i<vPlayersNR;i++) {
				if(vPlay[i].playerCar.bFinish==false) {
					vPlay[i].playerCar.bFinish=true;
					vPlay[i].playerCar.iFinishPos=vPlay[i].playerCar.iPosition;
				}
			}
			if(iWinCount<3){
				if(!playerInTable){
					winners[iWinCount]=playerCar.ID;
					iWinCount++;
				}
			int j=0;
			int pos=2;
			// Fills the second slot with the opponent whose position is 2, trying positions 3 and
			// 4 if none is found. After position 4 it falls back to vPlay[0], so the loop always
			// ends.
			while(iWinCount==1) {
				for (j = 0; j < vPlayersNR; j++) {
					if (vPlay[j].playerCar.iPosition == pos) {
						winners[iWinCount] = vPlay[j].playerCar.ID;
						iWinCount++;
						j = vPlayersNR;
					}
				}
				if (iWinCount == 1 && ++pos == 5) {
					winners[iWinCount] = vPlay[0].playerCar.ID;
					iWinCount++;
				}
				}
			}
			iMode = MODE_END_RACE;
			playerCar.bHuman = false;
			int partsX = Resources.iScreenW / Resources.iBorderW- Resources.MINUS_MAIN_X_PARTS;
			xPosTable = -Resources.iBorderW*partsX;
		} else{
			// The race also ends when every opponent is done before the player, and the player's
			// place is then its current sorted position.
			boolean bAllFinished = true;
			for(int i=0;i<vPlayersNR;i++)
				if(vPlay[i].playerCar.bFinish==false)bAllFinished=false;
			if(bAllFinished) {
			playerCar.bFinish=true;
			finishTime = System.currentTimeMillis();
			for(int i=0;i<vPlayersNR;i++)
				if(vPlay[i].playerCar.bFinish==false) {
					vPlay[i].playerCar.bFinish=true;
					vPlay[i].playerCar.iFinishPos=vPlay[i].playerCar.iPosition;
				}
			playerCar.iFinishPos=playerCar.iPosition;
			iMode = MODE_END_RACE;
			int partsX = Resources.iScreenW / Resources.iBorderW- Resources.MINUS_MAIN_X_PARTS;
			xPosTable = -Resources.iBorderW*partsX;
			}
		}
	}
	/**
	 * Full-race end check, run each update until the mode changes. When the player finishes,
	 * unfinished opponents are frozen at their current positions, the player's ID is written
	 * first, and the second and third slots are filled by the opponents found at positions 2 and
	 * then 3.
	 */
	public void checkEnd(){
		if(playerCar.bFinish) {
			boolean playerInTable=false;
			for(int i=0;i<vPlayersNR;i++) {
				if(vPlay[i].playerCar.bFinish==false) {
					vPlay[i].playerCar.bFinish=true;
					vPlay[i].playerCar.iFinishPos=vPlay[i].playerCar.iPosition;
				}
			}
			if(iWinCount<3){
				if(!playerInTable){
					winners[iWinCount]=playerCar.ID;
					iWinCount++;
				}
			int j=0;
			int pos=2;
			while(iWinCount==1) {
				for (j = 0; j < vPlayersNR; j++) {
					if (vPlay[j].playerCar.iPosition == pos) {
						winners[iWinCount] = vPlay[j].playerCar.ID;
						iWinCount++;
						j = vPlayersNR;
					}
				}
				if (iWinCount == 1 && ++pos == 5) {
					winners[iWinCount] = vPlay[0].playerCar.ID;
					iWinCount++;
				}
				}
			// The third slot searches from position 3 upward and falls back to vPlay[1] once
			// position 4 has been tried, mirroring the second-slot search.
			pos=3;
			while(iWinCount==2) {
				for (j = 0; j < vPlayersNR; j++) {
					if (vPlay[j].playerCar.iPosition == pos) {
						winners[iWinCount] = vPlay[j].playerCar.ID;
						iWinCount++;
						j = vPlayersNR;
					}
				}
				if (iWinCount == 2 && ++pos == 5) {
					winners[iWinCount] = vPlay[1].playerCar.ID;
					iWinCount++;
				}
				}
			}
			iMode = MODE_END_RACE;
			playerCar.bHuman = false;
			int partsX = Resources.iScreenW / Resources.iBorderW- Resources.MINUS_MAIN_X_PARTS;
			xPosTable = -Resources.iBorderW*partsX;
		} else{
			// If all opponents finished first, the player is marked finished at its current
			// position and the table starts sliding in. Here winners keeps only what was already
			// written.
			boolean bAllFinished = true;
			for(int i=0;i<vPlayersNR;i++)
				if(vPlay[i].playerCar.bFinish==false)bAllFinished=false;
			if(bAllFinished) {
			playerCar.bFinish=true;
			for(int i=0;i<vPlayersNR;i++)
				if(vPlay[i].playerCar.bFinish==false) {
					vPlay[i].playerCar.bFinish=true;
					vPlay[i].playerCar.iFinishPos=vPlay[i].playerCar.iPosition;
				}
			playerCar.iFinishPos=playerCar.iPosition;
			iMode = MODE_END_RACE;
			int partsX = Resources.iScreenW / Resources.iBorderW- Resources.MINUS_MAIN_X_PARTS;
			xPosTable = -Resources.iBorderW*partsX;
			}
		}
	}
	/**
	 * Only reached with one or four opponents, the two layouts it builds. The key is (lap + 1) *
	 * 1000 + checkpoint + 1, so lap 2 at checkpoint 7 gives 3008 and ranks ahead of lap 2 at
	 * checkpoint 5 (3006). n cars get n - 1 passes over n - 1 pairs, which is enough for a full
	 * bubble sort.
	 */
	public void sortCars(){
		// Bubble sort by lap and checkpoint; ids follow the cars so positions can be written back
		CarPhysics arr[]=null;
		CarPhysics cTmp;

		int ids[]=null;
		int iTmp;
		if(vPlayersNR==1){
			arr=new CarPhysics[] { playerCar, vPlay[0].playerCar };
			// The ids array holds the vPlay index of each entry, and vPlayersNR marks the player,
			// so the write-back loop can tell them apart.
			ids = new int[]{1, 0};
		}
		else{
			arr = new CarPhysics[] { playerCar, vPlay[3].playerCar,vPlay[2].playerCar,vPlay[1].playerCar, vPlay[0].playerCar };
			ids = new int[]{ 4,3,2,1,0 };
		}
		for(int i=1;i<vPlayersNR+1;i++)
		{
			for(int j=0;j<vPlayersNR;j++)
			{
				if((arr[j].iLap+1)*1000+arr[j].iCheckPointNR+1<(arr[j+1].iLap+1)*1000+arr[j+1].iCheckPointNR+1){
					cTmp=arr[j];
					arr[j]=arr[j+1];
					arr[j+1]=cTmp;

					iTmp=ids[j];
					ids[j]=ids[j+1];
					ids[j+1]=iTmp;
					
				}
				// On equal keys, mustSwitch moves the car with the larger iCheckPointLength behind
				// the other. A swap made by the first test cannot trigger this one, because
				// swapped keys differ.
				if((arr[j].iLap+1)*1000+arr[j].iCheckPointNR+1==(arr[j+1].iLap+1)*1000+arr[j+1].iCheckPointNR+1){
						if(mustSwitch(arr,j)){
						cTmp = arr[j];
						arr[j] = arr[j + 1];
						arr[j + 1] = cTmp;

						iTmp = ids[j];
						ids[j] = ids[j + 1];
						ids[j + 1] = iTmp;
					}
				}
			}
		}
		// Entry i of the sorted array gets position i + 1. This is what the status bar shows and
		// what the end checks search for.
		for(int i=0;i<vPlayersNR+1;i++){
			if(ids[i]==vPlayersNR)playerCar.iPosition=i+1;
			else vPlay[ids[i]].playerCar.iPosition=i+1;
		}
	}
	public boolean mustSwitch(CarPhysics[] arr,int j){
		if(arr[j].iCheckPointLength>arr[j+1].iCheckPointLength)return true;
		else return false;
	}
	/**
	 * Capping at 99 stops a long stall from adding one huge step to lTimer.
	 */
	void updateModeGame() {
		long lTick = Application.getSingleton().getRealTicksPerUpdate();
		
		if (lTick > 99) lTick = 99;
		
		lTimer += lTick;
	}

    /**
     * Dispatches by mode. Modes that animate, such as opening or closing the menu, the semaphore
     * and the table slide, ignore keys until they settle.
     */
    @Override
    public void keyPressed(Key pKey) {
    	go=true;
    	switch(iMode) {
    	case MODE_GAME_OVER:
    		keyPressedGameOver(pKey);
    		break;
    	case MODE_INSTRUCTIONS:
			keyPressedInstr(pKey);
			break;
    	case MODE_LOADINGRES:
    		if (bPressStart)
    			keyPressedLoading(pKey);
    		break;
		case MODE_GAME:
			keyPressedGame(pKey);
			break;
		case MODE_INGAME_MENU:
			keyPressedInGameMenu(pKey);
			break;
    		
    	}
    }
	private void keyPressedInstr(Key pKey) {
		if(pKey.iGameAction==2){
			iInstructionPage--;
			// Wraps in both directions, for example page 0 going back becomes page 2, and page 2
			// going forward becomes page 0. The page is rebuilt so the line split and scroll
			// limits match it.
			if(iInstructionPage<0)iInstructionPage+=iTotalInstructionsPages;
			prepareInstructions();
			pMyApplication.repaintScreen();
		}else if(pKey.iGameAction==5){
			iInstructionPage++;
			if(iInstructionPage>iTotalInstructionsPages-1)iInstructionPage-=iTotalInstructionsPages;
			prepareInstructions();
			pMyApplication.repaintScreen();
		}else if(pKey.iValue ==Keys.KEY_FNRIGHT)
		{
			iMode=MODE_INGAME_MENU;
			pMyApplication.repaintScreen();
		}
	}
	private void keyPressedInGameMenu(Key pKey) {
		// Action 6 moves down the five rows and action 1 moves up, wrapping from 4 to 0 and from 0
		// to 4.
		if(pKey.iGameAction == 6){
			iSelectedInGameMenuItem++;
			if(iSelectedInGameMenuItem==5)iSelectedInGameMenuItem=0;
		}
		if(pKey.iGameAction == 1){
			iSelectedInGameMenuItem--;
			if(iSelectedInGameMenuItem==-1)iSelectedInGameMenuItem=4;
		}
		if(pKey.iValue ==Keys.KEY_FNRIGHT)
		{
			// the back key closes the menu as resume does, whatever item was chosen last
			iSelectedInGameMenuItem=0;
			iMode=MODE_CLOSING_MENU;
		}
		if(pKey.iGameAction == 8){
			switch(iSelectedInGameMenuItem){
				case 0:{
					iMode=MODE_CLOSING_MENU;
					break;}
				// Restart resets every car and the opponents' route state and lowers the semaphore
				// flag positions now. The actual switch to MODE_SEM_DOWN happens in update once
				// the menu has closed.
				case 1:{
					playerCar.restartCar(true);
					for(int i=0;i<vPlayersNR;i++){
						vPlay[i].playerCar.restartCar(false);
						vPlay[i].iStep = 0;
						vPlay[i].bCheckLap=true;
						vPlay[i].resetFirstPoint();
					}
					bStarted =false;
					bPaintFinal = false;
					VirtualPlayer.setUp(false);
					iMode = MODE_CLOSING_MENU;
					iYSemPos = Resources.iBorderH * -2;
					startNr = 3;
					setFinalBGWidth();
					break;
				}
				// Abort and main menu only start closing, and MODE_CLOSING_MENU calls
				// setCarSelecting or setMainMenu when the menu has collapsed.
				case 2:
				case 3:
					iMode=MODE_CLOSING_MENU;
					break;
				case 4:
					iInstructionPage=0;
					prepareInstructions();
					iMode=MODE_INSTRUCTIONS;
					pMyApplication.repaintScreen();
					break;
			}
		}
	}

	/**
	 * Splits the page into Resources.vecMultipleLines and computes the text box height exactly as
	 * paintModeInstructions does. The scroll limit is the overflow in whole lines, for example 20
	 * lines with 12 visible at 14 px give 112 px. When the text fits, the limit is 0 or less, so
	 * scrolling down never moves it.
	 */
	private void prepareInstructions() {
		Resources.prepareMultiLineText(getInstructionPage(iInstructionPage));
		instrOffset=0;
		int partsY =Resources.iScreenH / Resources.iBorderH - Resources.MINUS_MAIN_Y_PARTS;
		int iPosY = (Resources.iScreenH - Resources.iBorderH *partsY)/2;
		int linePos = (partsY-1)*Resources.iBorderH + iPosY - Resources.BG_LINE_OFFSET;

		int iY = Resources.iIconsW/2 + iPosY + Resources.iIconsW/6 + Resources.iIconsW;
		int iH = linePos - Resources.iIconsW-Resources.iIconsW/2-Resources.iIconsW/6-iY;
		
		int iLineItemH = Texts.getFontHeight();
		int iSize = Resources.vecMultipleLines.size();
		int visibleLines = iH/iLineItemH;
		System.out.println("isize = "+iSize+", visiblines = "+visibleLines+", ilineitemH = "+iLineItemH);
		instrMaxOffs = (iSize-visibleLines) * iLineItemH;
	}

	/**
	 * Any page other than 0 and 1 shows the fifth instruction text.
	 */
	String getInstructionPage(int iPage){
		if(iPage==0)return Texts.getString(Texts.ID_INSTRUCT_TEXT_1);
		else if(iPage==1)return Texts.getString(Texts.ID_INSTRUCT_TEXT_2);
		else return Texts.getString(Texts.ID_INSTRUCT_TEXT_5);
	}
    /**
     * The left soft key flags the car for reset. The right soft key opens the pause menu and
     * records when the pause began, for the race clock.
     */
    private void keyPressedGame(Key pKey) {
		if(pKey.iValue == Keys.KEY_FNLEFT){
			playerCar.bReset = true;
		}
		if(pKey.iValue == Keys.KEY_FNRIGHT){
			iMenuParts=1;
			iMode=MODE_OPENING_MENU;
			iSelectedInGameMenuItem=0;
			lPauseTimeStart = System.currentTimeMillis();
		}
	}
	
	/**
	 * The left soft key or action 8 saves the result. When the save unlocks the bonus track, the
	 * screen stays on the unlock message instead.
	 */
	private void keyPressedGameOver(Key pKey) {
    	if((pKey.iValue ==Keys.KEY_FNLEFT)||(pKey.iGameAction == 8)  )
		{
			// As the left button: the result is saved, and 15 medals first unlock the bonus track.
			if (saveAndUnlockBonus())
				return;
			// Otherwise the game state is torn down and the menu opens on track choice. The
			// environment and track are read from the static map and environment state before env
			// is dropped.
			Resources.releaseCommonGameResources();
			
			Resources.loadInitialResources();
			
			int selectedCar = playerCar.iCar-1;
			playerCar.sprCar=null;
			playerCar=null;
			for(int i=0;i<vPlayersNR;i++)
				vPlay[i].playerCar.sprCar=null;
			vPlay=null;
	
			Trails.trails.removeAllElements();
			Map.checks.removeAllElements();
			Map.tilesMatrix=null;
			Obstacles.obs.removeAllElements();
	        int selectedEnv = Map.envir;
	        int selectedTrack = Environment.iTrack;
	        env=null;
	        imgHighLight=null;
			
	
	        MyApplication.pScrMenu = new ScreenMenu();
			Sounds.playMenuMusic();
	        MyApplication.pActiveScreen = MyApplication.pScrMenu;
	        MyApplication.pScrGame = null;
			MyApplication.pScrMenu.updateModeLoadingRes();      

		    MyApplication.pScrMenu.iSelectedCar=selectedCar;
			
		    ScreenMenu.iSelectedEnvir = selectedEnv;		    
		    
		    MyApplication.pScrMenu.iMode = MyApplication.pScrMenu.MODE_CHOOSE_TRACK;
			
			MyApplication.pScrMenu.prepareTrackChooseMenuItems();

			// After tracks 1 to 5, the item numbered with the raced track's 1-based number is
			// preselected, which is the next track's index. After track 6, the environment index
			// is raised by one when it is below 4, and the first item is chosen.
			if(selectedTrack<6){ 
				MyApplication.pScrMenu.pMenuSystem.iSelectedMenuItem = selectedTrack;	        	
			}
			else   	if(selectedEnv<4){
				ScreenMenu.iSelectedEnvir=selectedEnv+1;
				MyApplication.pScrMenu.pMenuSystem.iSelectedMenuItem = 0;
			}
			
			pMyApplication.repaintScreen();
		}
    	// Restart straight from the results: cars and opponents are reset and the semaphore drops
    	// again without passing through the menu.
    	if((pKey.iValue ==Keys.KEY_FNRIGHT) )
    	{
    		playerCar.restartCar(true);
			for(int i=0;i<vPlayersNR;i++){
				vPlay[i].playerCar.restartCar(false);
				vPlay[i].iStep = 0;
				vPlay[i].bCheckLap=true;
				vPlay[i].resetFirstPoint();
			}
			bStarted =false;
			VirtualPlayer.setUp(false);
			iMode = MODE_SEM_DOWN;
			iYSemPos = Resources.iBorderH * -2;
			startNr = 3;
			setFinalBGWidth();
			return;
    	}
	}

	/**
	 * Once loading is done, the left soft key or action 8 starts the semaphore drop, with the
	 * countdown at 3.
	 */
	private void keyPressedLoading(Key pKey) {
    	if((pKey.iValue ==Keys.KEY_FNLEFT)||(pKey.iGameAction == 8)  )
		{
            iMode = MODE_SEM_DOWN;
            iYSemPos = Resources.iBorderH*-2;
            startNr = 3;
		}
		
	}
	
	@Override
	public void keyReleased(Key pKey) {
	}

	/**
	 * Each mode paints over the full frame. MODE_VOID paints nothing.
	 */
	@Override
	public void paintScreen(Graphics pGraphics) {
		switch(iMode) {
		
		case MODE_LOADINGRES:
			Resources.paintLoading(pGraphics, percLoaded,bPressStart);
			break;
			
		case MODE_GAME:
			paintModeGame(pGraphics);
			// During the race, the semaphore stays drawn until the reference car has a lap above
			// 0: vPlay[0] when there are opponents, otherwise the player.
			if(vPlayersNR!=0){
				if (vPlay[0].playerCar.iLap == 0)
				paintSemafor(pGraphics);
			}else{
				if (playerCar.iLap == 0)
					paintSemafor(pGraphics);
			}
			paintIcs(pGraphics);
			break;
		
		case MODE_END_RACE:
		case MODE_GAME_OVER:
			paintModeGame(pGraphics);
            paintTableMove(pGraphics);
			break;
		case MODE_SEM_DOWN:
		case MODE_SEMAFOR_COUNTDOWN:
			paintModeGame(pGraphics);
			// The grid highlight shows while startNr is 3 or 2 and disappears for the last
			// countdown step.
			if(startNr>1) paintHighLightCar(pGraphics);
			paintSemafor(pGraphics);
			paintIcs(pGraphics);
			break;
			
		// The race stays drawn under a raster while the menu animates or is open.
		case MODE_OPENING_MENU:
		case MODE_CLOSING_MENU:
		case MODE_INGAME_MENU:
			paintModeGame(pGraphics);
			paintRaster(pGraphics);
			paintInGameMenu(pGraphics);
			break;

		case MODE_INSTRUCTIONS:
			paintModeInstructions(pGraphics);
			break;
		case MODE_UNLOCK_BONUS:
			paintUnlockBonus(pGraphics);
			break;
		}
	}

	/**
	 * Shows the lines saveAndUnlockBonus prepared. The box is two lines taller than the text, so
	 * the offset works out to exactly one line height, for example 14 px with a 14 px font.
	 */
	void paintUnlockBonus(Graphics pGraphics) {
		int iTextW;
    	String strText;

		int partsX =Resources.iScreenW / Resources.iBorderW - 2;
		int partsY =Resources.iScreenH / Resources.iBorderH - 8;
		int iPosY;
		int iPosX;

		Resources.paintBackground(pGraphics);
		Resources.paintMenuBG(partsX, partsY, pGraphics);

		int i;
	   	int iLineItemH = Texts.getFontHeight();
		int iSize = Resources.vecMultipleLines.size();
		int iHeight = iLineItemH * (iSize + 2);
		int iTextOffsetY;
		iPosY =(Resources.iScreenH - (partsY-2)*Resources.iBorderH)/2;
		iTextOffsetY = (iHeight-iSize*iLineItemH)/2;
		iPosY += iTextOffsetY;
		for(i = 0;i<iSize;i++)
		{
			strText = (String)Resources.vecMultipleLines.elementAt(i);
			iTextW = Texts.getTextWidth(strText);
			iPosX = (Resources.iScreenW - iTextW)/2;
			Texts.drawTextAtPos(pGraphics, iPosX,iPosY-Texts.getFontHeight()/2,strText);
			iPosY += iLineItemH;
		}

		Resources.paintLeftButton(pGraphics,partsY);
	}

	/**
	 * Draws the page arrows at mid-height, the right one rotated 180 degrees. The text box is
	 * inset by the icon width on each side and ends above the bottom line. iW and iH here match
	 * what prepareInstructions uses for the scroll limit.
	 */
	void paintModeInstructions(Graphics pGraphics) {
		int iTextW;
    	String strText;

    	int partsX =Resources.iScreenW / Resources.iBorderW - Resources.MINUS_MAIN_X_PARTS;
		int partsY =Resources.iScreenH / Resources.iBorderH - Resources.MINUS_MAIN_Y_PARTS;
		int iPosY = (Resources.iScreenH - Resources.iBorderH *partsY)/2;
		int iPosX = (Resources.iScreenW - Resources.iBorderW *partsX)/2;


		pGraphics.setColor(0);
		pGraphics.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
		Resources.paintMenuBG(partsX, partsY, pGraphics);


		Resources.sprIcons.setFrame(4);
		Resources.sprIcons.setPosition(Resources.iIconsW/2 + iPosX + Resources.iIconsW/6, (Resources.iScreenH - Resources.iIconsH)/2);
		Resources.sprIcons.paint(pGraphics);
		Resources.sprIcons.setFrame(4);
		Resources.sprIcons.setRotationAngle(180);
		Resources.sprIcons.setPosition(Resources.iScreenW - iPosX - Resources.iIconsW - Resources.iIconsW/2 - Resources.iIconsW/6 + Resources.iIconsW, (Resources.iScreenH - Resources.iIconsH)/2 + Resources.iIconsH);
		Resources.sprIcons.paint(pGraphics);

		int linePos = (partsY-1)*Resources.iBorderH + iPosY - Resources.BG_LINE_OFFSET;
		
    	int iX = Resources.iIconsW/2 + iPosX + Resources.iIconsW/6 + Resources.iIconsW;
    	int iY = Resources.iIconsW/2 + iPosY + Resources.iIconsW/6 + Resources.iIconsW;
    	int iW = Resources.iScreenW - iPosX - Resources.iIconsW - Resources.iIconsW/2 - Resources.iIconsW/6 - iX;
    	int iH = linePos - Resources.iIconsW-Resources.iIconsW/2-Resources.iIconsW/6-iY;
    	
    	int i;
    	int iLineItemH = Texts.getFontHeight();
		int iSize = Resources.vecMultipleLines.size();
		int iHeight = iLineItemH*iSize;
		
		// Scroll arrows only when the text does not fit
		if(iHeight>iH){
			Resources.sprIcons.setFrame(4);
			Resources.sprIcons.setRotationAngle(90);
			Resources.sprIcons.setPosition((Resources.iScreenW - Resources.iIconsW)/2 + Resources.iIconsW, Resources.iIconsW/2 + iPosY + Resources.iIconsW/6);
			Resources.sprIcons.paint(pGraphics);
			Resources.sprIcons.setFrame(4);
			Resources.sprIcons.setRotationAngle(270);
			Resources.sprIcons.setPosition((Resources.iScreenW - Resources.iIconsW)/2, linePos - Resources.iIconsW - Resources.iIconsW/2 - Resources.iIconsW/6 + Resources.iIconsH);
			Resources.sprIcons.paint(pGraphics);
		}
		// sprIcons is shared with the semaphore and the results table, so its rotation is reset
		// whether or not the scroll arrows were drawn.
		Resources.sprIcons.setRotationAngle(0);

		// The clip keeps scrolled lines inside the box, and it is widened back to the full screen
		// afterwards so the button below is not cut.
		pGraphics.setClipRegion(iX, iY, iW, iH);
		int iTextOffsetX = Resources.iIconsW/2;
		int iTextOffsetY = Resources.iIconsW/2;
		iY = iY + iTextOffsetY;

		iX = iX + iTextOffsetX;
		for(i = 0;i<iSize;i++){
	    	strText= (String) Resources.vecMultipleLines.elementAt(i);
			iTextW = Texts.getTextWidth(strText);
			iPosX = (Resources.iScreenW - iTextW)/2;
			// Lines are centred across the whole screen rather than the box, and shifted up by the
			// current scroll offset.
			Texts.drawTextAtPos(pGraphics, iPosX,iY-Texts.getFontHeight()/2-instrOffset,strText);
			iY += iLineItemH;
		}

		pGraphics.setClipRegion(0,0,Resources.iScreenW,Resources.iScreenH);

		Resources.paintRightButton(pGraphics,partsY);
	}

	/**
	 * Start-line orientations 1 to 4 map to 270, 0, 90 and 180 degrees, and anything else to 0.
	 * The image is drawn at the car's map position minus the camera offset.
	 */
	void paintHighLightCar(Graphics pGraphics) {
		int rot = 0;
		if(Map.iStartLineRot==1 ) rot = 270;
		if( Map.iStartLineRot==2) rot = 0;
		if( Map.iStartLineRot==3) rot = 90;
		if( Map.iStartLineRot==4) rot = 180;
		
		imgHighLight.drawRotatedAtPoint(pGraphics, -iXPos+playerCar.iXposMap, -iYPos+playerCar.iYposMap, rot, false, false);
	}

	/**
	 * Draws frame 1 at the left edge and frame 0 at the right edge of the status bar, centred
	 * vertically in it.
	 */
	void paintIcs(Graphics pGraphics)
	{
		Resources.sprGameIcs.setFrame(1);
		Resources.sprGameIcs.setPosition(Resources.iGameIcsW/2 + 0*Resources.iBorderW,(Resources.iSBarBGH - Resources.iGameIcsH)/2);
		Resources.sprGameIcs.paint(pGraphics);
		Resources.sprGameIcs.setFrame(0);
		Resources.sprGameIcs.setPosition(Resources.iScreenW - Resources.iGameIcsW - Resources.iGameIcsW/2,(Resources.iSBarBGH - Resources.iGameIcsH)/2);
		Resources.sprGameIcs.paint(pGraphics);
	}

	/**
	 * The background grows with iMenuParts, and the five rows appear only once the menu is fully
	 * open. Rows are spaced by iSelectH plus a quarter, for example 40 px buttons give rows 50 px
	 * apart and a block 250 px high, centred on screen.
	 */
	void paintInGameMenu(Graphics pGraphics) {
		int partsX= Resources.iScreenW / Resources.iBorderW - Resources.MINUS_MAIN_X_PARTS;
		Resources.paintInGameMenuBG(partsX,iMenuParts,pGraphics);
		if(iMode==MODE_INGAME_MENU){
			int y;
			int offset = Resources.iSelectH/4;
			int height = (Resources.iSelectH + offset)*5;
			y = (Resources.iScreenH-height)/2;
			String Text[]={Texts.getString(Texts.ID_CONTINUE),Texts.getString(Texts.ID_RESTART_RACE),Texts.getString(Texts.ID_ABORT_RACE),Texts.getString(Texts.ID_MAIN_MENU),Texts.getString(Texts.ID_INSTRUCTIONS)};
			int iTextW;
			for(int i=0;i<5;i++){
				Resources.imgSelect.drawAtPoint(pGraphics, (Resources.iScreenW - Resources.iSelectW)/2, (Resources.iSelectH + offset)* i + y);
				iTextW = Texts.getTextWidth(Text[i]);
		    	// Non-English labels are drawn in upper case, so their width is measured in upper
		    	// case too, which keeps them centred.
		    	if(Texts.iLanguage!=Texts.LANG_ENGLISH)iTextW = Texts.getTextWidth(Text[i].toUpperCase());
		    	if(Texts.iLanguage == Texts.LANG_ENGLISH)Texts.drawTextAtPos(pGraphics, (Resources.iScreenW - iTextW)/2 , (Resources.iSelectH + offset)*i + y + (Resources.iSelectH -  Texts.getFontHeight())/2 , Text[i] );
		    	else Texts.drawTextAtPos(pGraphics, (Resources.iScreenW - iTextW)/2 , (Resources.iSelectH + offset)*i + y + (Resources.iSelectH - Texts.getFontHeight())/2, Text[i].toUpperCase());
			}
		}
	}
	
	/**
	 * Draws a three-segment bar (frames 0, 1, 2 for the ends and middle) and three lamps. Lamps
	 * light with the countdown: startNr 2 lights the first, 1 the first two, and 0 all three, the
	 * third with frame 1. Every lamp first gets the unlit frame 12 underneath.
	 */
	void paintSemafor(Graphics pGraphics) {
		int i, j,x;
		x=(Resources.iScreenW - Resources.iBorderW*3)/2;
		int buttonFrame=0;
		int offsetX;
		for (i = 0; i < 3; i++) {
			if(i>0)buttonFrame=1;
			if (i >= 2) buttonFrame = 2;
			Resources.sprSBar.setFrame(buttonFrame);
			Resources.sprSBar.setPosition(x + Resources.iSBarW*i, iYSemPos);
			Resources.sprSBar.paint(pGraphics);
		}

		int offsetY= (Resources.iSBarH - Resources.iSemLightsH)/2 - Resources.DOTS_OFFSET/2;
		offsetX = (Resources.iSBarW*3 - (Resources.iSemLightsW*3 + Resources.DOTS_OFFSET*2))/2;
		for(j=0;j<3;j++) {
			int xLight = x + offsetX +(Resources.iSemLightsW + Resources.DOTS_OFFSET)*j;
			// The outer lamps are pushed one DOTS_OFFSET further out than the even spacing.
			if (j == 0) xLight -= Resources.DOTS_OFFSET;
			if (j == 2) xLight += Resources.DOTS_OFFSET;

			Resources.sprIcons.setFrame(12);
			Resources.sprIcons.setPosition(xLight, iYSemPos + offsetY);
			Resources.sprIcons.paint(pGraphics);

			if ((startNr == 2 && j == 0) || (startNr == 1 && j < 2) || (startNr == 0)) {
				Resources.sprSemLights.setFrame(0);
				if (startNr == 0 && j == 2) Resources.sprSemLights.setFrame(1);
				Resources.sprSemLights.setPosition(xLight, iYSemPos + offsetY);
				Resources.sprSemLights.paint(pGraphics);
			}
		}
	}
	
	/**
	 * Everything is positioned relative to xPosTable, so the whole table slides together during
	 * MODE_END_RACE.
	 */
	void paintTableMove(Graphics pGraphics) {
		paintRaster(pGraphics);
		int partsX =  Resources.iScreenW / Resources.iBorderW - Resources.MINUS_MAIN_X_PARTS;
		int partsY =  Resources.iScreenH / Resources.iBorderH - Resources.MINUS_CHOOSE_Y_PARTS;
		int x,y;		
		int iPosY = (Resources.iScreenH - Resources.iBorderH *partsY)/2;
		int iPosX = (Resources.iScreenW - Resources.iBorderW *partsX)/2;
		
		Resources.paintEndGame(partsX,partsY,xPosTable,iPosY,pGraphics);
		Resources.imgEndGameBG.drawAtPoint(pGraphics, xPosTable + Resources.iBorderW + Resources.iBorderW/2, Resources.iBorderH + iPosY  + Resources.iBorderH/2);
		
		Resources.sprEndGameFG.setPosition(xPosTable + Resources.iBorderW + Resources.iBorderW/2, Resources.iBorderH + iPosY  + Resources.iBorderH/2);
		// Places above 4 show frame 3, so the place 5 from setWinnerPositions shares the
		// fourth-place picture.
		Resources.sprEndGameFG.setFrame(playerCar.iFinishPos-1);
		if(playerCar.iFinishPos-1>3)Resources.sprEndGameFG.setFrame(3);
		Resources.sprEndGameFG.paint(pGraphics);
		
		int i;
		int j;
		int offset = Resources.iBonsH + Resources.iIconsH/2;
		int iconOffset = (offset - Resources.iBonsH)/2;
		x = xPosTable + Resources.iBorderW + Resources.iBorderW/2 + Resources.iEndGameBGW + Resources.iBorderW + Resources.iBorderW/2 - Resources.CHOOSE_MENU_OFFSET;
		y = Resources.iBorderH + iPosY + Resources.iBorderH/2;
		if(Resources.iScreenH==240)
			x-=8;
		String[] Text;


		// Races other than the bonus tracks of environments 2 and 3 list the three winners by car
		// name. Row 0 shows three frame-14 icons, rows 1 and 2 one frame-14 icon each and the rest
		// frame 15, and a fourth line is drawn without text.
		if((Environment.iEnv!=2||Environment.iTrack!=6)&&(Environment.iEnv!=3||Environment.iTrack!=6)) {
			Text = getWinners();
			for (i = 0; i < 4; i++) {
				Resources.imgLineM.drawAtPoint(pGraphics, x, i * offset + y);
				if (i != 3) {
					for (j = 0; j < 3; j++) {
						if (i == 0 || (i == 1 && j >= 2) || (i == 2 && j == 0))
							Resources.sprIcons.setFrame(14);
						else Resources.sprIcons.setFrame(15);
						Resources.sprIcons.setPosition(Resources.iLineMW + x - (Resources.iIconsW + Resources.DOTS_OFFSET) * 3 + (Resources.iIconsW + Resources.DOTS_OFFSET) * j, i * offset + y + iconOffset + 1);
						Resources.sprIcons.paint(pGraphics);
					}
					Texts.drawTextAtPos(pGraphics, x, i * offset + y + iconOffset + 1, "" + (i + 1) + ". " + Text[i]);
				}
			}
		}
		// The environment 3 bonus track lists two names, and the portrait is repainted with frame
		// 4 when winners[1] differs from the player's car value.
		if(Environment.iEnv==3&&Environment.iTrack==6) {
			Text = getWinnersBonus();
			if(winners[1]!=playerCar.iCar)Resources.sprEndGameFG.setFrame(4);
			Resources.sprEndGameFG.paint(pGraphics);
			for (i = 0; i < 3; i++) {
				Resources.imgLineM.drawAtPoint(pGraphics, x, i * offset + y);
				if (i != 2) {
					for (j = 0; j < 3; j++) {
						if (i == 0) Resources.sprIcons.setFrame(14);
						else Resources.sprIcons.setFrame(15);
						Resources.sprIcons.setPosition(Resources.iLineMW + x - (Resources.iIconsW + Resources.DOTS_OFFSET) * 3 + (Resources.iIconsW + Resources.DOTS_OFFSET) * j, i * offset + y + iconOffset + 1);
						Resources.sprIcons.paint(pGraphics);
					}
					Texts.drawTextAtPos(pGraphics, x, i * offset + y + iconOffset + 1, "" + (i + 1) + ". " + Text[i]);
				}
			}
		}
		int iPosXY = (Resources.iScreenW - Resources.iLineLW)/2 - (Resources.iScreenW - Resources.iBorderW*partsX)/2;
		Resources.imgLineL.drawAtPoint(pGraphics, xPosTable + iPosXY , (partsY-1)*Resources.iBorderH + iPosY - Resources.BG_LINE_OFFSET );
		
		// The buttons appear only once the table has stopped.
		if(iMode == MODE_GAME_OVER) {
			 Resources.paintLeftButton(pGraphics,partsY);
	 		 Resources.paintRightButtonText( pGraphics, partsY, "Restart");
		}
		
		// Places 4 and below show the losing text. On tracks 1 to 4, a podium names the next track
		// only while it is still locked, which holds in MODE_GAME_OVER for a first pass because
		// the unlock is saved only when leaving. A podium on track 5 or 6 shows no banner.
		String sText=Texts.getString(Texts.ID_YOU_LOSE);
		if(playerCar.iFinishPos < 4){
			if(Environment.iTrack>=5)return;
			sText= Texts.getString(Texts.ID_YOU_WIN_1) + (Environment.iTrack+1) + Texts.getString(Texts.ID_YOU_WIN_2);
			if(Profile.envs[Environment.iEnv-1].tracks[Environment.iTrack].bUnlocked) return;
		}
		Resources.imgSelect.drawAtPoint(pGraphics, x , Resources.iBorderH + iPosY  + Resources.iBorderH/2 + Resources.iEndGameBGH - Resources.iSelectH );
		int iTextW = Texts.getTextWidth(sText);
	    iPosX = x + (Resources.iSelectW - iTextW)/2;
		Texts.drawTextAtPos(pGraphics, iPosX , Resources.iBorderH + iPosY  + Resources.iBorderH/2 + Resources.iEndGameBGH - Resources.iSelectH + (Resources.iSelectH -  Texts.getFontHeight())/2 , sText );
		
	}
	/**
	 * Maps the first two winner IDs to car names, with vPlayersNR + 1 meaning the player and any
	 * other ID the single opponent. When the first ID equals vPlayersNR, the second name is the
	 * player's.
	 */
	public String[] getWinnersBonus(){
		String res[] = new String[2];
		for(int i=0;i<2;i++){
			if(winners[i]==vPlayersNR+1)
				res[i]=getCarName(playerCar.iCar);
			else res[i]=getCarName(vPlay[0].playerCar.iCar);
		}
		if(winners[0]==vPlayersNR) res[1]=getCarName(playerCar.iCar);
		return res;
	}

	/**
	 * Maps each of the three IDs to a name: vPlayersNR + 1 gives the player's car, and k gives the
	 * car of vPlay[k - 1].
	 */
	public String[] getWinners(){
		String res[] = new String[3];
		for(int i=0;i<3;i++){
			if(winners[i]==vPlayersNR+1) res[i]=getCarName(playerCar.iCar);
			else res[i]=getCarName(vPlay[winners[i]-1].playerCar.iCar);
		}
		return res;
	}
	/**
	 * Names for car types 1 to 5, and an empty string for anything else.
	 */
	public String getCarName(int id){
		if(id==1)return "Falcon";
		if(id==2)return "Arrow";
		if(id==3)return "Wasp";
		if(id==4)return "Legend";
		if(id==5)return "Triumph";
		return "";
	}
		
	/**
	 * The loops use <=, so one more tile is drawn past the right and bottom edges to cover a
	 * partial last tile.
	 */
	public void paintRaster(Graphics pGraphics) {
		int x=0, y=0;
		
		for (y = 0; y <= Resources.iScreenH; y += Resources.iRasterH ) {
			for (x = 0; x <= Resources.iScreenW; x += Resources.iRasterW )
				Resources.imgRaster.drawAtPoint(pGraphics, x, y);
		}
	}
	
	/**
	 * Draw order is back to front: track, obstacles, skid marks, cars with the player under the
	 * opponents, trees over the cars, bonuses, then the banners and the status bar on top.
	 */
	void paintModeGame(Graphics pGraphics){
		env.paintEnvironment(pGraphics);
		Environment.obsts.paintObstacles(pGraphics);
		if(playerCar.bInSlip)
			playerCar.paintSlip(pGraphics);
		for(int i=0;i<vPlayersNR;i++) if(vPlay[i].playerCar.bInSlip)vPlay[i].playerCar.paintSlip(pGraphics);		
        playerCar.paintCar(pGraphics);
        for(int i=0;i<vPlayersNR;i++)vPlay[i].playerCar.paintCar(pGraphics);
		
		Environment.obsts.paintTrees(pGraphics);
		
		bons.paintBonuses(pGraphics);
		if(playerCar.iBonusStart!=0)playerCar.paintTakenBonus(pGraphics);

        if(bPaintFinal)paintFinal(pGraphics);

		// The clock shows only in time attack, and only after the first crossing, once startTime
		// has been set.
		if (vPlayersNR == 0 && playerCar.iLap>0)
			paintTimeAttack(pGraphics);

		paintStatusBar(pGraphics);
		
		paintControlArrs(pGraphics);
	}
    public void paintTimeAttack(Graphics pGraphics)
    {
        // Reuses the final-lap tile count and fixes the start at mid-screen, drawing tiles outward
        // in both directions. This overwrites iFinalBGXPos, which is harmless here because
        // paintFinal is not in use without laps.
        iFinalBGXPos=Resources.iScreenW/2;
        for(int i=0;i<iFinalBGWidth;i++) {
			Resources.imgFinalLapBG.drawAtPoint(pGraphics, iFinalBGXPos + Resources.iFinalLapW * i, Resources.iSBarBGH);
			Resources.imgFinalLapBG.drawAtPoint(pGraphics, Resources.iScreenW - iFinalBGXPos - Resources.iFinalLapW * i, Resources.iSBarBGH);
		}
		// Race clock as saveTracks counts it, less the pauses and stopped at the finish, shown
		// without zero padding, e.g. 65 s as "1 : 5".
		long fullTime = (playerCar.bFinish ? finishTime : System.currentTimeMillis()) - startTime - lTotalPauseTime;
		int seconds, minutes;
		seconds = (int) (fullTime/1000) % 60 ;
		minutes = (int) ((fullTime/(1000*60)) % 60);
 		int iTextW = Texts.getTextWidth(minutes + " : "+seconds);
		int y = (Resources.iFinalLapH - Texts.getFontHeight())/2 + Resources.iSBarBGH;
		Texts.drawTextAtPos(pGraphics, (Resources.iScreenW - iTextW)/2  , y , minutes+" : "+seconds );
    }

    /**
     * The right arrow sits at the bottom right, the left arrow is the same image rotated 180
     * degrees at the bottom left, and the brake sits above the right arrow.
     */
    void paintControlArrs(Graphics pGraphics) {
    	Resources.imgPlayArrow.drawAtPoint(	pGraphics,Resources.iScreenW - Resources.iPlayArrowW - Resources.iPlayArrowW, Resources.iScreenH-Resources.iPlayArrowH - Resources.iPlayArrowH);
    	Resources.imgPlayArrow.drawRotatedAtPoint(pGraphics,Resources.iPlayArrowW,Resources.iScreenH-Resources.iPlayArrowH- Resources.iPlayArrowH,180, false, false);
    	Resources.imgBrake.drawAtPoint(pGraphics,Resources.iScreenW - Resources.iPlayArrowW - Resources.iPlayArrowW,Resources.iScreenH-Resources.iPlayArrowH - Resources.iPlayArrowH*2-Resources.iBrakeH-Resources.iBrakeH/2);
	}

	/**
	 * Each paint slides the banner in by one tile width, with the right half mirrored and one tile
	 * shorter. Once the position reaches its target, the clamp makes the hold branch run, the
	 * timer starts, and after iFinalLapDur whole seconds the banner is switched off.
	 */
	public void paintFinal( Graphics pGraphics) {
		for(int i=0;i<iFinalBGWidth;i++) {
			Resources.imgFinalLapBG.drawAtPoint(pGraphics, iFinalBGXPos + Resources.iFinalLapW * i, Resources.iSBarBGH);
			if (i != iFinalBGWidth - 1)
				Resources.imgFinalLapBG.drawAtPoint(pGraphics, Resources.iScreenW - iFinalBGXPos - Resources.iFinalLapW * i, Resources.iSBarBGH);
		}
		if(iFinalBGXPos==Resources.iScreenW/2-iFinalBGWidth){
			if(iFinalStartTime==0)iFinalStartTime=System.currentTimeMillis();

				long iTimeNow = System.currentTimeMillis();
				if (iFinalStartTime != 0 && (iTimeNow / 1000) - (iFinalStartTime / 1000) >= iFinalLapDur) {
					bPaintFinal = false;
					iFinalStartTime = 0;
				}
            int iTextW = Texts.getTextWidth(Texts.getString(Texts.ID_FINAL_LAP));
			int y = (Resources.iFinalLapH-Texts.getFontHeight())/2 + Resources.iSBarBGH;
			Texts.drawTextAtPos(pGraphics, (Resources.iScreenW - iTextW)/2  , y , Texts.getString(Texts.ID_FINAL_LAP) );
            return;
        }
        iFinalBGXPos+=Resources.iFinalLapW;
        if(iFinalBGXPos>=Resources.iScreenW/2-iFinalBGWidth)iFinalBGXPos=Resources.iScreenW/2-iFinalBGWidth;
    }

	/**
	 * Lays out left to right: bar segments, then lap count, position out of cars, and damage.
	 * partnr is half the background tiles, plus a fifth on 240 px tall screens.
	 */
	public void paintStatusBar(Graphics pGraphics) {
		int parts = Resources.iScreenW / Resources.iSBarBGW;
		for (int i = 0; i <= parts; i++)
			Resources.imgSBarBG.drawAtPoint(pGraphics, Resources.iSBarW * i, 0);
		int buttonFrame = 0;
		int j;
		int partnr=parts/2;
		if(Resources.iScreenH==240)
			partnr = parts/2+parts/5;
		int x = (Resources.iScreenW - Resources.iSBarW*partnr)/2;
		//statusbar
		int y = (Resources.iSBarBGH - Resources.iSBarH)/2;
		for (j = 0; j < partnr; j++) {
			if(j>0)buttonFrame=1;
			if (j >= partnr-1) buttonFrame = 2;
			Resources.sprSBar.setFrame(buttonFrame);
			Resources.sprSBar.setPosition(x + Resources.iSBarW*j, y);
			Resources.sprSBar.paint(pGraphics);
		}
		x += Resources.iSBarW + Resources.iSBarW/4;
		y = (Resources.iSBarBGH - Resources.iSBIconsH)/2;
		Resources.sprSBIcons.setFrame(0);
		Resources.sprSBIcons.setPosition(x , y );
		Resources.sprSBIcons.paint(pGraphics);
		
		x += Resources.iSBIconsW  
		+ Resources.iSBIconsW/5;
		y = (Resources.iSBarBGH -Texts.getFontHeight())/2;
		// Track 6 is a single lap; a finished race shows its last lap.
		if(Environment.iTrack!=6)
		Texts.drawTextAtPos(pGraphics,x,y,Math.min(playerCar.iLap,3)+"/3");
		else Texts.drawTextAtPos(pGraphics,x,y,Math.min(playerCar.iLap,1)+"/1");

		x += Resources.iSBarW + Resources.iSBarW/3;
		y = (Resources.iSBarBGH - Resources.iSBIconsH)/2;
		Resources.sprSBIcons.setFrame(1);
		Resources.sprSBIcons.setPosition(x, y);
		Resources.sprSBIcons.paint(pGraphics);
		
		x += Resources.iSBIconsW  
		+ Resources.iSBIconsW/3;
		y = (Resources.iSBarBGH -Texts.getFontHeight())/2;
		// The total is opponents plus the player, for example "2/5" in a full race.
		Texts.drawTextAtPos(pGraphics,x,y,playerCar.iPosition + "/" +(vPlayersNR+1));

		x += Resources.iSBarW + Resources.iSBarW;
		y = (Resources.iSBarBGH - Resources.iSBIconsH)/2;
		Resources.sprSBIcons.setFrame(2);
		Resources.sprSBIcons.setPosition(x , y );
		Resources.sprSBIcons.paint(pGraphics);
		
		x += Resources.iSBIconsW   
		+ Resources.iSBIconsW/3;
		y = (Resources.iSBarBGH - Resources.iDemBGH)/2;
		buttonFrame=0;
		
		// Fifteen empty damage cells are drawn, and iCarState/10 of them are filled over them, for
		// example 73 fills 7. The end-cap frame 2 is used only when all 15 are filled (150 or
		// more).
		for(j=0;j<15;j++) {
			if(j>0)buttonFrame=1;
			if(j>=14) buttonFrame=2;
			Resources.sprDemBG.setFrame(buttonFrame);
			Resources.sprDemBG.setPosition(Resources.iDemBGW*j + x, y);
			Resources.sprDemBG.paint(pGraphics);
		}
		buttonFrame=0;
		
		for(j=0;j<playerCar.iCarState/10;j++) {
			if(j>0)buttonFrame=1;
			if(j>=14) buttonFrame=2;
			if(!bRedDam){
				Resources.sprDemFG.setFrame(buttonFrame);
				Resources.sprDemFG.setPosition(Resources.iDemFGW * j + x, y);
				Resources.sprDemFG.paint(pGraphics);
			}else{
				Resources.sprDemFG2.setFrame(buttonFrame);
				Resources.sprDemFG2.setPosition(Resources.iDemFGW * j + x, y);
				Resources.sprDemFG2.paint(pGraphics);
			}
		}
	}

	/**
	 * Taps follow the same modes as keys. While loading, any tap starts the semaphore once loading
	 * is done. In instructions, the buttons page, scroll one line within 0 to instrMaxOffs, or
	 * return to the menu.
	 */
	@Override
	public void pointerPressed(int x, int y) {
		go=true;
        switch (iMode) {
            case MODE_LOADINGRES:
            	if(bPressStart) {
                iMode = MODE_SEM_DOWN;
                iYSemPos = Resources.iBorderH * -2;
                startNr = 3;
            	}
            	break;
            case MODE_GAME:
				pointerPressedGame(x, y);
				break;
            case MODE_GAME_OVER:
                pointerPressedGameOver(x, y);
				break;
            case MODE_INGAME_MENU:
                pointerPressedInGameMenu(x, y);
				break;
			case MODE_INSTRUCTIONS: {
				int partsY = Resources.iScreenH / Resources.iBorderH - Resources.MINUS_MAIN_Y_PARTS;
				int partsX = Resources.iScreenW / Resources.iBorderW - Resources.MINUS_MAIN_X_PARTS;

				if (Resources.pressedRightButton(x, y, partsX, partsY)) {
					Sounds.playSoundFX(Sounds.SFX_MENU_MOVE);
					iMode = MODE_INGAME_MENU;
					pMyApplication.repaintScreen();
				} else if (Resources.pressedInstrLeft(x, y)) {
					Sounds.playSoundFX(Sounds.SFX_MENU_MOVE);
					iInstructionPage--;
					if (iInstructionPage < 0) iInstructionPage += iTotalInstructionsPages;
					prepareInstructions();
					pMyApplication.repaintScreen();
				} else if (Resources.pressedInstrRight(x, y)) {
					Sounds.playSoundFX(Sounds.SFX_MENU_MOVE);
					iInstructionPage++;
					if (iInstructionPage > iTotalInstructionsPages - 1) iInstructionPage -= iTotalInstructionsPages;
					prepareInstructions();
					pMyApplication.repaintScreen();
				} else if (Resources.pressedInstrDown(x, y)) {
					Sounds.playSoundFX(Sounds.SFX_MENU_MOVE);
					int iLineItemH = Texts.getFontHeight();
					if (instrOffset < instrMaxOffs) instrOffset += iLineItemH;
					pMyApplication.repaintScreen();
				} else if (Resources.pressedInstrUp(x, y)) {
					Sounds.playSoundFX(Sounds.SFX_MENU_MOVE);
					int iLineItemH = Texts.getFontHeight();
					if (instrOffset > 0) instrOffset -= iLineItemH;
					pMyApplication.repaintScreen();
				}
				break;
			}
			// On the unlock message, the left button leaves for the track menu. Its hit area uses
			// six fewer border rows than the screen height.
			case MODE_UNLOCK_BONUS: {
				int partsX = Resources.iScreenW / Resources.iBorderW - Resources.MINUS_MAIN_X_PARTS;

				if (Resources.pressedLeftButton(x, y, partsX, Resources.iScreenH / Resources.iBorderH - 6)) {
					goBackToMenuAfterRace();
				}
			}
		}
	}
    
    /**
     * The tapped row becomes the selection and is acted on at once. A result outside 0 to 4
     * matches no case and leaves the menu open.
     */
    public void pointerPressedInGameMenu(int iX, int iY) {
    	Log.d("INGAME", "........... PRESSED");
    	iSelectedInGameMenuItem = Resources.whichSubMenuButton(iX, iY);
    	Log.d("INGAME", "........... "+iSelectedInGameMenuItem);
    	switch(iSelectedInGameMenuItem)
    	{
    		case 0:{
				iMode=MODE_CLOSING_MENU;
				break;}
			case 1:{
				playerCar.restartCar(true);
				for(int i=0;i<vPlayersNR;i++){
					vPlay[i].playerCar.restartCar(false);
					vPlay[i].iStep = 0;
					vPlay[i].bCheckLap=true;
					vPlay[i].resetFirstPoint();
				}
				bStarted =false;
				bPaintFinal = false;
				VirtualPlayer.setUp(false);
				iMode = MODE_CLOSING_MENU;
				iYSemPos = Resources.iBorderH * -2;
				startNr = 3;
				setFinalBGWidth();
				break;
			}
			case 2:
			case 3:
				iMode=MODE_CLOSING_MENU;
				break;
			case 4:
				iInstructionPage=0;
				prepareInstructions();
				iMode=MODE_INSTRUCTIONS;

				pMyApplication.repaintScreen();
				break;
		}
	}
    /**
     * The left button saves and, unless that unlocked the bonus track, returns to the track menu.
     * The right button restarts exactly like the right soft key in keyPressedGameOver.
     */
    public void pointerPressedGameOver(int iX, int iY) {
    	
    	int partsY =  Resources.iScreenH / Resources.iBorderH - Resources.MINUS_MAIN_Y_PARTS;
		int partsX = Resources.iScreenW / Resources.iBorderW- Resources.MINUS_MAIN_X_PARTS;

		if (Resources.pressedLeftButton(iX, iY,partsX,partsY)) {
			if (!saveAndUnlockBonus())
				goBackToMenuAfterRace();

		}
		//Right Button
		if(Resources.pressedRightButtonRes(iX, iY,partsX,partsY)){
			playerCar.restartCar(true);
			for(int i=0;i<vPlayersNR;i++){
				vPlay[i].playerCar.restartCar(false);
				vPlay[i].iStep = 0;
				vPlay[i].bCheckLap=true;
				vPlay[i].resetFirstPoint();
			}
			bStarted =false;
			VirtualPlayer.setUp(false);
			iMode = MODE_SEM_DOWN;
			iYSemPos = Resources.iBorderH * -2;
			startNr = 3;
			setFinalBGWidth();
			return;
		}

	}
	/**
	 * Saves the race and, at 15 medals in this environment, unlocks its bonus track and shows the
	 * message: true when it did.
	 */
	private boolean saveAndUnlockBonus() {
		saveTracks();
		int stars=0;
		for(int i=0;i<5;i++)stars+=Profile.envs[Environment.iEnv-1].tracks[i].iMedals;
		System.out.println("stars = "+stars);
		if(stars==15&&!Profile.envs[Environment.iEnv-1].tracks[5].bUnlocked){
			iMode=MODE_UNLOCK_BONUS;
			Resources.prepareMultiLineText(Texts.getString(Texts.ID_BONUS)+" "+Texts.getString(Texts.ID_YOU_WIN_1)+Texts.getString(Texts.ID_YOU_WIN_2));
			Profile.envs[Environment.iEnv-1].tracks[5].bUnlocked=true;
			return true;
		}
		return false;
	}
	/**
	 * Saves, tears down and opens track choice with the raced track preselected by default. A
	 * podium on tracks 1 to 4 preselects the next track, and a podium on track 5 preselects the
	 * first track of the next environment, with environment 3 staying on index 2. Track 6
	 * preselects the first track of its own environment. For example, second place on environment
	 * 2, track 3 gives environment index 1, item 3.
	 */
	public void goBackToMenuAfterRace(){
		saveTracks();
		Resources.releaseCommonGameResources();

		Resources.loadInitialResources();

		int selectedEnv = Environment.iEnv;
		int selectedTrack = Environment.iTrack;
		int pos = playerCar.iFinishPos;
		int selectedCar = playerCar.iCar-1;
		playerCar.sprCar = null;
		playerCar = null;
		for (int i = 0; i < vPlayersNR; i++)
			vPlay[i].playerCar.sprCar = null;
		vPlay = null;

		Trails.trails.removeAllElements();
		Map.checks.removeAllElements();
		Map.tilesMatrix = null;
		Obstacles.obs.removeAllElements();
		env = null;
		imgHighLight = null;

		// The garbage collector is requested around building the new menu, after the race objects
		// have been dropped.
		System.gc();
		MyApplication.pScrMenu = new ScreenMenu();
		Sounds.playMenuMusic();
		MyApplication.pActiveScreen = MyApplication.pScrMenu;
		MyApplication.pScrGame = null;
		System.gc();
		MyApplication.pScrMenu.updateModeLoadingRes();

		MyApplication.pScrMenu.iSelectedCar = selectedCar;

		ScreenMenu.iSelectedEnvir = selectedEnv-1;

		MyApplication.pScrMenu.pMenuSystem.iSelectedMenuItem = selectedTrack-1;

		MyApplication.pScrMenu.iMode = MyApplication.pScrMenu.MODE_CHOOSE_TRACK;
		MyApplication.pScrMenu.prepareTrackChooseMenuItems();

		if (selectedTrack < 5 && pos < 4) {
			MyApplication.pScrMenu.pMenuSystem.iSelectedMenuItem = selectedTrack;
			ScreenMenu.iSelectedEnvir = selectedEnv-1;
		}else if( selectedTrack == 5 && pos < 4){
			ScreenMenu.iSelectedEnvir = selectedEnv;
			if(selectedEnv==3)ScreenMenu.iSelectedEnvir = selectedEnv-1;
			MyApplication.pScrMenu.pMenuSystem.iSelectedMenuItem = 0;
		}if(selectedTrack==6){
			ScreenMenu.iSelectedEnvir = selectedEnv-1;
			MyApplication.pScrMenu.pMenuSystem.iSelectedMenuItem = 0;
		}

		pMyApplication.repaintScreen();
	}
    /**
     * Left and right exclude each other, so the latest one touched wins. Brake stays set from the
     * first touch on it until a release clears it. Pause starts the pause clock as the soft key
     * does.
     */
    public void pointerPressedGame(int iX, int iY) {
		if (Resources.pressedPlayLeft(iX, iY)) {
			bPressedLeft = Resources.pressedPlayLeft(iX, iY);
			bPressedRight = false;
		}
    	if (Resources.pressedPlayRight(iX, iY) ){
			bPressedRight = Resources.pressedPlayRight(iX, iY);
			bPressedLeft = false;
		}
    	if(!bPressedBrake) bPressedBrake = Resources.pressedPlayBrake(iX, iY);
    	
    	if(Resources.pressedPause(iX,iY)) {
			iMenuParts = 1;
			iMode = MODE_OPENING_MENU;
			iSelectedInGameMenuItem=0;
			lPauseTimeStart = System.currentTimeMillis();
		}
		if(Resources.pressedReset(iX,iY)){
			playerCar.bReset = true;
		}
	}
    /**
     * A release clears each held flag, unless the release point lies inside both of the other two
     * control areas. For example, left stays held only if the finger is lifted where brake and
     * right overlap.
     */
    public void pointerReleasedGame(int iX, int iY) {
		if (bPressedLeft) {
	    	if (Resources.pressedPlayLeft(iX, iY))
	    		bPressedLeft = false;
	    	else if(Resources.pressedPlayBrake(iX, iY) && Resources.pressedPlayRight(iX, iY));
	    	else
	    		bPressedLeft = false;
		}
    	
    	if (bPressedRight) {
	    	if ( Resources.pressedPlayRight(iX, iY) )
	    		bPressedRight = false;
	    	else if(Resources.pressedPlayLeft(iX, iY) && Resources.pressedPlayBrake(iX, iY));
	    	else
	        	bPressedRight = false;
    	}
    	
    	if (bPressedBrake) {
	    	if (Resources.pressedPlayBrake(iX, iY))
	    		bPressedBrake = false;
	    	else if(Resources.pressedPlayLeft(iX, iY) && Resources.pressedPlayRight(iX, iY));
	    	else
	        	bPressedBrake = false;
    	}
	}

	/**
	 * Releases only matter during the race, where they end steering or braking.
	 */
	@Override
	public void pointerReleased(int x, int y) {
        switch (iMode) {
            case MODE_GAME:
				pointerReleasedGame(x, y);
				break;
		}
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		
	}
	
	/**
	 * The menu is shown fully open at once, with no opening animation, because iMenuParts is set
	 * straight to its open height.
	 */
	@Override
	public void onPause() {
		// Only a race is paused: from MODE_GAME the pause start is taken and the menu opens fully.
		// Other modes are kept. Touch inputs are cleared.
		if(iMode==MODE_GAME) {
			lPauseTimeStart = System.currentTimeMillis();
			iMode = MODE_INGAME_MENU;
			int partsYOp =Resources.iScreenH / Resources.iBorderH - 4;
			iMenuParts=partsYOp;
		}
		bPressedBrake = false;
		bPressedLeft=false;
		bPressedRight=false;
	}
	
	@Override
	public void onResume() {
		// Music follows the profile setting; the screen resumes in the mode onPause left.
		if (Profile.bMusic)
			Sounds.playGameMusic(Environment.iEnv);
		else
			Sounds.stopMusic();
		
		pMyApplication.repaintScreen();
	}

}
