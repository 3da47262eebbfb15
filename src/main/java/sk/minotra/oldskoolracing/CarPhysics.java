/*
 * Simulates one car on a tile map, for the human-driven car and the AI cars alike, and paints it
 * with its slip marks. Each frame, move() does the work: it reads traction from the tile under the
 * car, updates speed, steering and angle, and feeds heading and speed into the MotionVectors
 * object. It then moves the car with per-axis collision tests against the environment and the
 * other cars, and after that handles bonuses, check points, stuck detection and ghost-mode
 * blinking. Position, corner points and collision boxes are shared state: setCarCorners must run
 * after any change of position or angle so that checkBG, the collision tests and
 * setCarColisionPoints see current geometry, and other cars read those boxes through ScreenGame.
 * For the human car the camera offset ScreenGame.iXPos/iYPos moves together with the car.
 */
package sk.minotra.oldskoolracing;

import simple.scene.Sprite;
import simple.video.Graphics;

/**
 * Car state, movement, collisions and painting,
 * used for the human player car and for the virtual players.
 */
public class CarPhysics {

        // car x,y position on map
        public int iXposMap, iYposMap;
        // car ID, also its start grid position
        public int ID;

        // slip marks of the left and right wheel and the car rotation for each mark
        public java.util.Vector leftWheel = new java.util.Vector(), rightWheel = new java.util.Vector(), carRot = new java.util.Vector();

        /**
         * Loaded by loadCarSprite from the car type and painted rotated about its own centre by
         * paintCar.
         */
        public Sprite sprCar;
        // 12 collision boxes of the car: xmin, xmax, ymin, ymax
        public int[][] carColisionObjects = new int[12][4];
        // iCarW, iCarH: sprite size, iOnlyCarW, iOnlyCarH: size of the car itself
        public int iCarW, iCarH, iOnlyCarW, iOnlyCarH;
        // car corner and edge points on the map
        public int[] carXCorners, carYCorners;
        /**
         * iCheckPointLength is the distance to the next check point in hundredths of a pixel plus
         * 100 (see countChPLength); iCheckPointNR is the index in Map.checks of the next check
         * point to pass, and it goes back to 0 on each counted lap.
         */
        public int iCheckPointLength, iCheckPointNR;
        // iPosition is the position on the start grid
        public int iPosition, iCar, iSpeed, iMaxSpeed, iLap;
        // set when the last check point of a sprint track is passed
        public boolean bSprintFinish;
        public int iFinishPos;
        // human player or AI car
        public boolean bHuman;
        // cos and sin for every degree, scaled by 100000
        public int[][] dDGLookup = {
            {100000, 0}, {99985, 1745}, {99939, 3490}, {99863, 5234},
            {99756, 6976}, {99619, 8716}, {99452, 10453}, {99255, 12187},
            {99027, 13917}, {98769, 15643}, {98481, 17365}, {98163, 19081},
            {97815, 20791}, {97437, 22495}, {97030, 24192}, {96593, 25882},
            {96126, 27564}, {95630, 29237}, {95106, 30902}, {94552, 32557},
            {93969, 34202}, {93358, 35837}, {92718, 37461}, {92050, 39073},
            {91355, 40674}, {90631, 42262}, {89879, 43837}, {89101, 45399},
            {88295, 46947}, {87462, 48481}, {86603, 50000}, {85717, 51504},
            {84805, 52992}, {83867, 54464}, {82904, 55919}, {81915, 57358},
            {80902, 58779}, {79864, 60182}, {78801, 61566}, {77715, 62932},
            {76604, 64279}, {75471, 65606}, {74314, 66913}, {73135, 68200},
            {71934, 69466}, {70711, 70711}, {69466, 71934}, {68200, 73135},
            {66913, 74314}, {65606, 75471}, {64279, 76604}, {62932, 77715},
            {61566, 78801}, {60182, 79864}, {58779, 80902}, {57358, 81915},
            {55919, 82904}, {54464, 83867}, {52992, 84805}, {51504, 85717},
            {50000, 86603}, {48481, 87462}, {46947, 88295}, {45399, 89101},
            {43837, 89879}, {42262, 90631}, {40674, 91355}, {39073, 92050},
            {37461, 92718}, {35837, 93358}, {34202, 93969}, {32557, 94552},
            {30902, 95106}, {29237, 95630}, {27564, 96126}, {25882, 96593},
            {24192, 97030}, {22495, 97437}, {20791, 97815}, {19081, 98163},
            {17365, 98481}, {15643, 98769}, {13917, 99027}, {12187, 99255},
            {10453, 99452}, {8716, 99619}, {6976, 99756}, {5234, 99863},
            {3490, 99939}, {1745, 99985},
            {0, 100000}, {-1745, 99985}, {-3490, 99939}, {-5234, 99863},
            {-6976, 99756}, {-8716, 99619}, {-10453, 99452}, {-12187, 99255},
            {-13917, 99027}, {-15643, 98769}, {-17365, 98481}, {-19081, 98163},
            {-20791, 97815}, {-22495, 97437}, {-24192, 97030}, {-25882, 96593},
            {-27564, 96126}, {-29237, 95630}, {-30902, 95106}, {-32557, 94552},
            {-34202, 93969}, {-35837, 93358}, {-37461, 92718}, {-39073, 92050},
            {-40674, 91355}, {-42262, 90631}, {-43837, 89879}, {-45399, 89101},
            {-46947, 88295}, {-48481, 87462}, {-50000, 86603}, {-51504, 85717},
            {-52992, 84805}, {-54464, 83867}, {-55919, 82904}, {-57358, 81915},
            {-58779, 80902}, {-60182, 79864}, {-61566, 78801}, {-62932, 77715},
            {-64279, 76604}, {-65606, 75471}, {-66913, 74314}, {-68200, 73135},
            {-69466, 71934}, {-70711, 70711}, {-71934, 69466}, {-73135, 68200},
            {-74314, 66913}, {-75471, 65606}, {-76604, 64279}, {-77715, 62932},
            {-78801, 61566}, {-79864, 60182}, {-80902, 58779}, {-81915, 57358},
            {-82904, 55919}, {-83867, 54464}, {-84805, 52992}, {-85717, 51504},
            {-86603, 50000}, {-87462, 48481}, {-88295, 46947}, {-89101, 45399},
            {-89879, 43837}, {-90631, 42262}, {-91355, 40674}, {-92050, 39073},
            {-92718, 37461}, {-93358, 35837}, {-93969, 34202}, {-94552, 32557},
            {-95106, 30902}, {-95630, 29237}, {-96126, 27564}, {-96593, 25882},
            {-97030, 24192}, {-97437, 22495}, {-97815, 20791}, {-98163, 19081},
            {-98481, 17365}, {-98769, 15643}, {-99027, 13917}, {-99255, 12187},
            {-99452, 10453}, {-99619, 8716}, {-99756, 6976}, {-99863, 5234},
            {-99939, 3490}, {-99985, 1745},
            {-100000, 0}, {-99985, -1745}, {-99939, -3490}, {-99863, -5234},
            {-99756, -6976}, {-99619, -8716}, {-99452, -10453}, {-99255, -12187},
            {-99027, -13917}, {-98769, -15643}, {-98481, -17365}, {-98163, -19081},
            {-97815, -20791}, {-97437, -22495}, {-97030, -24192}, {-96593, -25882},
            {-96126, -27564}, {-95630, -29237}, {-95106, -30902}, {-94552, -32557},
            {-93969, -34202}, {-93358, -35837}, {-92718, -37461}, {-92050, -39073},
            {-91355, -40674}, {-90631, -42262}, {-89879, -43837}, {-89101, -45399},
            {-88295, -46947}, {-87462, -48481}, {-86603, -50000}, {-85717, -51504},
            {-84805, -52992}, {-83867, -54464}, {-82904, -55919}, {-81915, -57358},
            {-80902, -58779}, {-79864, -60182}, {-78801, -61566}, {-77715, -62932},
            {-76604, -64279}, {-75471, -65606}, {-74314, -66913}, {-73135, -68200},
            {-71934, -69466}, {-70711, -70711}, {-69466, -71934}, {-68200, -73135},
            {-66913, -74314}, {-65606, -75471}, {-64279, -76604}, {-62932, -77715},
            {-61566, -78801}, {-60182, -79864}, {-58779, -80902}, {-57358, -81915},
            {-55919, -82904}, {-54464, -83867}, {-52992, -84805}, {-51504, -85717},
            {-50000, -86603}, {-48481, -87462}, {-46947, -88295}, {-45399, -89101},
            {-43837, -89879}, {-42262, -90631}, {-40674, -91355}, {-39073, -92050},
            {-37461, -92718}, {-35837, -93358}, {-34202, -93969}, {-32557, -94552},
            {-30902, -95106}, {-29237, -95630}, {-27564, -96126}, {-25882, -96593},
            {-24192, -97030}, {-22495, -97437}, {-20791, -97815}, {-19081, -98163},
            {-17365, -98481}, {-15643, -98769}, {-13917, -99027}, {-12187, -99255},
            {-10453, -99452}, {-8716, -99619}, {-6976, -99756}, {-5234, -99863},
            {-3490, -99939}, {-1745, -99985},
            {0, -100000}, {1745, -99985}, {3490, -99939}, {5234, -99863},
            {6976, -99756}, {8716, -99619}, {10453, -99452}, {12187, -99255},
            {13917, -99027}, {15643, -98769}, {17365, -98481}, {19081, -98163},
            {20791, -97815}, {22495, -97437}, {24192, -97030}, {25882, -96593},
            {27564, -96126}, {29237, -95630}, {30902, -95106}, {32557, -94552},
            {34202, -93969}, {35837, -93358}, {37461, -92718}, {39073, -92050},
            {40674, -91355}, {42262, -90631}, {43837, -89879}, {45399, -89101},
            {46947, -88295}, {48481, -87462}, {50000, -86603}, {51504, -85717},
            {52992, -84805}, {54464, -83867}, {55919, -82904}, {57358, -81915},
            {58779, -80902}, {60182, -79864}, {61566, -78801}, {62932, -77715},
            {64279, -76604}, {65606, -75471}, {66913, -74314}, {68200, -73135},
            {69466, -71934}, {70711, -70711}, {71934, -69466}, {73135, -68200},
            {74314, -66913}, {75471, -65606}, {76604, -64279}, {77715, -62932},
            {78801, -61566}, {79864, -60182}, {80902, -58779}, {81915, -57358},
            {82904, -55919}, {83867, -54464}, {84805, -52992}, {85717, -51504},
            {86603, -50000}, {87462, -48481}, {88295, -46947}, {89101, -45399},
            {89879, -43837}, {90631, -42262}, {91355, -40674}, {92050, -39073},
            {92718, -37461}, {93358, -35837}, {93969, -34202}, {94552, -32557},
            {95106, -30902}, {95630, -29237}, {96126, -27564}, {96593, -25882},
            {97030, -24192}, {97437, -22495}, {97815, -20791}, {98163, -19081},
            {98481, -17365}, {98769, -15643}, {99027, -13917}, {99255, -12187},
            {99452, -10453}, {99619, -8716}, {99756, -6976}, {99863, -5234},
            {99939, -3490}, {99985, -1745}
        };
        // motion vectors of the car
        public MotionVectors vects;

        // bInSlip: car is slipping, bIsDefToRight: side the car is pushed to by a road defect
        // iDefColDur: remaining moves of the road defect effect, iDefColMax: its full duration
        public boolean bInSlip, bIsDefToRight, bSlipSound;
        /**
         * Degrees turned per move while steering; setTraction sets 6 on road, 8 off road and 3 on
         * special road.
         */
        public int iHandling;
        public int iDefColMax;
        public int iDefColDur;

        // car rotation in degrees
        public int iAngle;

        // delay of acceleration
        public int iAccDelay;

        // car blinks in ghost mode
        public boolean bVisible;

        // car state, 150 is full, 1 is minimum
        public int iCarState;

        /**
         * True while the car is touching an obstacle or another car, so that carCrashed applies
         * damage once per contact and not on every frame of it.
         */
        public boolean bCrash;

        // bonus duration in seconds
        public final int iBonusDurationMax;
        /**
         * brake() counts iDelay down to zero and only then lowers the speed, reloading it from
         * iPredefinnedDelay; with 2 the speed drops on every third brake call.
         */
        public int iPredefinnedDelay;
        public int iDelay;
        // AI car is reset when it stays on the same position for 30 moves
        public int oldX, oldY;
        /**
         * oldX, oldY and oldAngle are snapshots taken at the start of move; samePosTimes counts
         * consecutive moves with the accelerator held in which none of them changed.
         */
        public int oldAngle;
        public int samePosTimes;
        /**
         * When bReset is true, move calls resetCar for the human car, and resetCar clears it
         * again.
         */
        public boolean bFinish, bReset;

        /**
         * Id of the last bonus taken, 1 to 3 (bonus 0 only repairs); setTraction and accelerate
         * apply its effect while iBonusStart is non-zero, and paintTakenBonus uses it as a sprite
         * frame.
         */
        public int iTakenBonus;
        // start times of the bonus and of the blinking
        public long iBonusStart, iBlickStart;
        /**
         * Counts visibility toggles in ghost mode; ghost mode can end only after 14 of them.
         */
        public int iBlickTimes;
        /**
         * In tenths of a second, because move compares it with differences of
         * currentTimeMillis()/100.
         */
        public final int iBlickDurationMax;
        // car is in ghost mode or not
        public boolean bGhostMode;

        // push received from another car
        public boolean bHitAcc;
        /**
         * Direction and extra speed of the current push, set by carHitByOther and used by move and
         * moveForvard while bHitAcc is true.
         */
        public int iHitAngle, iHitPlusSpeed;
        /**
         * iHitTimeStart is in milliseconds; iHitTimeDur is in hundredths of a second, since move
         * compares it with differences of millis/10, so 5 means about 50 ms of push.
         */
        public long iHitTimeStart;
        public int iHitTimeDur = 5;

  /**
   * bhum selects the human car, car is the car type 1 to 5 that indexes Cars.cartypes[car-1] and
   * picks the sprite, and pos is the 1-based start grid slot. The order matters: iCar and bHuman
   * must be set and vects created before setDefaultCarProps reads the car table and writes the
   * steering delay into vects.
   */
  public  CarPhysics(boolean bhum, int car, int pos) {
            bVisible = true;

            bReset = false;
            bGhostMode = false;

            iBlickDurationMax = 1;
            iDefColMax = 5;
            iDefColDur = iDefColMax;
            iBonusDurationMax = 7;

            iPredefinnedDelay = 2;
            iDelay = iPredefinnedDelay;

            iCarState = 150;
            bFinish = false;
            bCrash = false;
            // start angle depends on the start line rotation
            if (Map.iStartLineRot == 1) {
                iAngle = 88;
            }
            if (Map.iStartLineRot == 2) {
                iAngle = 0;
            }
            if (Map.iStartLineRot == 3) {
                iAngle = 268;
            }
            if (Map.iStartLineRot == 4) {
                iAngle = 182;
            }
            bInSlip = false;
            bSlipSound=false;
            iLap = 0;
            // car is stopped at the start
            iSpeed = 0;
            iHandling = 6;
            // The motion vectors start aligned with the start angle, so the first frames move the
            // car along the grid direction.
            vects = new MotionVectors(iAngle);

            bHuman = bhum;
            setCarCorners();
            loadCarSprite(car);

            iCar = car;
            // position on the start grid
            iPosition = pos;
            // ID stays equal to the grid slot and is later used as index ID-1 into
            // ScreenGame.vPlay and Map.startLinesX/Y, and as the slot skipped in
            // checkCollisionsWithCars.
            ID = pos;

            // setCarPos reads iPosition, so it has to follow the assignment above.
            setCarPos();

            iCheckPointNR = 0;
            setDefaultCarProps();
            if (bhum) {
                iLap = 0;
                // Centres the camera on the human car before the first frame.
                setScreenPositions();
            }

            // Initial distance from the grid slot to check point 0.
            countChPLength();
  }

 /**
  * Restores top speed, acceleration delay and the steering delay in vects from the car type table.
  * AI cars in environment 1 get 80 percent of top speed on track 1 and 90 percent on track 2; for
  * example gameSpeed 12 gives 12*80/100 = 9 by integer division. It is called at construction,
  * after a reset and when a bonus expires, which is how bonus changes are undone. With no virtual
  * players the steering delay is forced to 8.
  */
 public  void setDefaultCarProps() {
     iMaxSpeed=Cars.cartypes[iCar-1].gameSpeed;
            if (!bHuman&&Environment.iEnv==1&&Environment.iTrack==1)
                iMaxSpeed=Cars.cartypes[iCar-1].gameSpeed*80/100;
            if (!bHuman&&Environment.iEnv==1&&Environment.iTrack==2)
                iMaxSpeed=Cars.cartypes[iCar-1].gameSpeed*90/100;
            iAccDelay = Cars.cartypes[iCar-1].gameAcc;
           vects.iPredefinnedDelay = Cars.cartypes[iCar-1].gameContr;
           if(ScreenGame.vPlayersNR==0)   vects.iPredefinnedDelay = 8;

        }

 /**
  * Puts the car back on its own grid slot ID for a new race, keeping its sprite and car type.
  * Unlike the constructor it sets iMaxSpeed to 12 and does not call setDefaultCarProps; for ground
  * types 1 to 3, setTraction in the next move overwrites iMaxSpeed.
  */
 public  void restartCar(boolean bhum) {
            bVisible = true;
            bReset = false;
            bGhostMode = false;


            iCarState = 150;
            bFinish = false;
            bSprintFinish = false;
            // start angle depends on the start line rotation
            if (Map.iStartLineRot == 1) {
                iAngle = 88;
            }
            if (Map.iStartLineRot == 2) {
                iAngle = 0;
            }
            if (Map.iStartLineRot == 3) {
                iAngle = 268;
            }
            if (Map.iStartLineRot == 4) {
                iAngle = 182;
            }
            bInSlip = false;
            bSlipSound=false;
            iLap = 0;
            iSpeed = 0;
            iHandling = 6;
            vects = new MotionVectors(iAngle);
            iMaxSpeed = 12;
            setCarCorners();
            // iPosition is taken from ID so that setCarPos returns the car to its original slot.
            iPosition = ID;
            setCarPos();
            iCheckPointNR = 0;

            bHuman = bhum;
            if (bHuman) {
                iLap = 0;
                setScreenPositions();

            }

            countChPLength();

        }

        // distance from the car centre to the next check point
public  void countChPLength() {
  // On track 6, once every check point has been passed, the distance is no longer computed; the
  // inner test keeps the index inside Map.checks.
  if(Environment.iTrack!=6||iCheckPointNR!=Map.checks.size())
  if (iCheckPointNR < Map.checks.size()) {
             int a = Math.abs(((Map.Checks) Map.checks.elementAt(iCheckPointNR)).x - (iXposMap + iCarW / 2));
             int b = Math.abs(((Map.Checks) Map.checks.elementAt(iCheckPointNR)).y - (iYposMap + iCarH / 2));
             // Example: the car centre 30 px across and 40 px along from the check point gives
             // sqrt(2500) = 50, so 50*100+100 = 5100.
             iCheckPointLength =  (int)(Math.sqrt(a*a+b*b)*100)+100;
             // The near flag is only ever set here and is cleared by move when a check point is
             // passed; with iMaxSpeed 10 the threshold is 1500, which is a distance under 14 px.
             if(iCheckPointLength<iMaxSpeed*100+500) ScreenGame.somebodyNearCheck=true;
        }
        }
        // returns true and moves to the next check point when the car center passed the current one
public  boolean checkNextCheckPoint() {
            // The check point's rot tells which side the car centre must cross: rot 1 counts when
            // the check point y is greater than the centre y, 2 when its x is less, 3 when its y
            // is less, and 4 when its x is greater. At most one check point is advanced per call.
            boolean retval = false;
           // A finished sprint (track 6) has no further check points.
           if(Environment.iTrack==6&&iCheckPointNR==Map.checks.size())return false;
            if (iCheckPointNR < Map.checks.size()) {
                if (((Map.Checks) Map.checks.elementAt(iCheckPointNR)).rot == 1) {
                    if (((Map.Checks) Map.checks.elementAt(iCheckPointNR)).y > iYposMap + iCarH / 2) {
                        iCheckPointNR++;
                        retval = true;
                    }
                } else if (((Map.Checks) Map.checks.elementAt(iCheckPointNR)).rot == 2) {
                    if (((Map.Checks) Map.checks.elementAt(iCheckPointNR)).x < iXposMap + iCarW / 2) {
                        iCheckPointNR++;
                        retval = true;
                    }
                } else if (((Map.Checks) Map.checks.elementAt(iCheckPointNR)).rot == 3) {
                    if (((Map.Checks) Map.checks.elementAt(iCheckPointNR)).y < iYposMap + iCarH / 2) {
                        iCheckPointNR++;
                        retval = true;
                    }
                } else if (((Map.Checks) Map.checks.elementAt(iCheckPointNR)).rot == 4) {
                    if (((Map.Checks) Map.checks.elementAt(iCheckPointNR)).x > iXposMap + iCarW / 2) {
                        iCheckPointNR++;
                        retval = true;
                    }
                }

              // Passing the last check point of a sprint sets bSprintFinish, so the next checkLap
              // counts the finish, and raises ScreenGame.bCheckLap.
              if(iCheckPointNR==Map.checks.size()&& Environment.iTrack==6){
              bSprintFinish=true;
              ScreenGame.bCheckLap=true;
              }
            }

            return retval;

}
/**
 * Tests whether the car's top-left point lies in a band around the start line: along the line from
 * iStartLinePosX-iStartLineW to iStartLinePosX+2*iStartLineW (or the same in y), and across it
 * within iCarW on one side. For rotation 1, for example, x must be in [Px-W, Px+2W] and y in [Py,
 * Py+iCarW]. iCarW is used for the across distance on both axes.
 */
public  boolean canHumanCheck(){
       if (
       (Map.iStartLineRot==1&&iXposMap>=Map.iStartLinePosX-Resources.iStartLineW&&iXposMap<=Map.iStartLinePosX+Resources.iStartLineW*2&&
       iYposMap<=Map.iStartLinePosY+iCarW&&iYposMap>=Map.iStartLinePosY)||

       (Map.iStartLineRot==3&&iXposMap>=Map.iStartLinePosX-Resources.iStartLineW&&iXposMap<=Map.iStartLinePosX+Resources.iStartLineW*2&&
       iYposMap>=Map.iStartLinePosY-iCarW&&iYposMap<=Map.iStartLinePosY)||

       (Map.iStartLineRot==2&&iYposMap>=Map.iStartLinePosY-Resources.iStartLineW&&iYposMap<=Map.iStartLinePosY+Resources.iStartLineW*2&&
       iXposMap>=Map.iStartLinePosX-iCarW && iXposMap<=Map.iStartLinePosX)||

       (Map.iStartLineRot==4&&
       iYposMap>=Map.iStartLinePosY-Resources.iStartLineW&&iYposMap<=Map.iStartLinePosY+Resources.iStartLineW*2&&iXposMap<=Map.iStartLinePosX+iCarW&&
       iXposMap>=Map.iStartLinePosX)
       )
      return true;
        return false;

}

public  boolean checkLap() {
// On a finished sprint each call adds a lap and returns true for as long as bSprintFinish stays
// set; restartCar clears it.
if(bSprintFinish&&Environment.iTrack==6){
iLap++;
return true;
}
        // Otherwise the car counts as being on the line when it is within the band along the line
        // and past it on the far side (for rotation 1, y at or above iStartLinePosY), with no
        // limit on how far past.
        if ((Map.iStartLineRot == 1 &&
                iXposMap >= Map.iStartLinePosX - Resources.iStartLineW
                && iXposMap <= Map.iStartLinePosX + Resources.iStartLineW * 2
                && iYposMap <= Map.iStartLinePosY)
                ||
                (Map.iStartLineRot == 3
                && iXposMap >= Map.iStartLinePosX - Resources.iStartLineW
                && iXposMap <= Map.iStartLinePosX + Resources.iStartLineW * 2
                && iYposMap >= Map.iStartLinePosY)
                ||
                (Map.iStartLineRot == 2
                && iYposMap >= Map.iStartLinePosY - Resources.iStartLineW
                && iYposMap <= Map.iStartLinePosY + Resources.iStartLineW * 2
                && iXposMap >= Map.iStartLinePosX)
                ||
                (Map.iStartLineRot == 4
                && iYposMap >= Map.iStartLinePosY - Resources.iStartLineW
                && iYposMap <= Map.iStartLinePosY + Resources.iStartLineW * 2
                && iXposMap <= Map.iStartLinePosX)) {
           // a lap counts only when most check points were passed
           if (iCheckPointNR > Map.checks.size() - 5|| iLap==0 ){
                // With 20 check points a lap counts once iCheckPointNR is 16 or more; the first
                // crossing, with iLap at 0, always counts, so the race starts at lap 1.
                iLap++;
                // Starting the check point sequence again for the next lap and refreshing the
                // distance to check point 0.
                iCheckPointNR=0;
                countChPLength();
            }

            // Checked after the increment, so bPaintFinal is set on the crossing that brings the
            // car with ID 5 to lap 3 and again on any later call while iLap is 3.
            if (ID == 5 && iLap == 3 ) {
                            ScreenGame.bPaintFinal = true;
 }

            // True whenever the car is in the start zone, whether or not a lap was counted.
            return true;
        }
        return false;
    }

    // only for the human player
public  void setScreenPositions() {
        // Centres the camera on the car's top-left point and clamps it to [0, map size in pixels
        // minus screen size]; for example 20 tiles of 64 px and a 240 px wide screen allow an
        // iXPos of 0 to 1040.
        ScreenGame.iXPos = iXposMap - Resources.iScreenW / 2;
        ScreenGame.iYPos = iYposMap - Resources.iScreenH / 2;
        if (ScreenGame.iXPos < 0) {
            ScreenGame.iXPos = 0;
        }
        if (ScreenGame.iYPos < 0) {
            ScreenGame.iYPos = 0;
        }
        if (ScreenGame.iXPos > Map.width * Resources.iRoadW - Resources.iScreenW) {
            ScreenGame.iXPos = Map.width * Resources.iRoadW - Resources.iScreenW;
        }

        if (ScreenGame.iYPos > Map.height * Resources.iRoadH - Resources.iScreenH) {
            ScreenGame.iYPos = Map.height * Resources.iRoadH - Resources.iScreenH;

        }
    }

/**
 * The x position subtracts half of car type 1's width for every car type; iPosition is 1-based.
 */
public  void setCarPos() {
        iXposMap = Map.startLinesX[iPosition - 1] - Resources.iCar1Width / 2;
        iYposMap = Map.startLinesY[iPosition - 1];
    }

 /**
  * Ids 1 to 5 each load their own image and sizes; any other id leaves sprCar and the sizes
  * unchanged. iCarW/iCarH are the sprite image size used for positioning and painting, while
  * iOnlyCarW/iOnlyCarH from Resources set the radii of the corner points in setCarCorners.
  */
 public  void loadCarSprite(int id) {
            if (id == 1) {
                sprCar = new Sprite(Resources.createImage("/1m.png"), 1, 1);
                iCarW = sprCar.getWidth();
                iCarH = sprCar.getHeight();
                iOnlyCarW = Resources.iCar1Width;
                iOnlyCarH = Resources.iCar1Height;
            } else if (id == 2) {
                sprCar = new Sprite(Resources.createImage("/2z.png"), 1, 1);
                iCarW = sprCar.getWidth();
                iCarH = sprCar.getHeight();
                iOnlyCarW = Resources.iCar2Width;
                iOnlyCarH = Resources.iCar2Height;
            } else if (id == 3) {
                sprCar = new Sprite(Resources.createImage("/3z.png"), 1, 1);
                iCarW = sprCar.getWidth();
                iCarH = sprCar.getHeight();
                iOnlyCarW = Resources.iCar3Width;
                iOnlyCarH = Resources.iCar3Height;
            } else if (id == 4) {
                sprCar = new Sprite(Resources.createImage("/4c.png"), 1, 1);
                iCarW = sprCar.getWidth();
                iCarH = sprCar.getHeight();
                iOnlyCarW = Resources.iCar4Width;
                iOnlyCarH = Resources.iCar4Height;
            } else if (id == 5) {
                sprCar = new Sprite(Resources.createImage("/5h.png"), 1, 1);
                iCarW = sprCar.getWidth();
                iCarH = sprCar.getHeight();
                iOnlyCarW = Resources.iCar5Width;
                iOnlyCarH = Resources.iCar5Height;

            }
        }

/**
 * Speed rises by one only when the iAccDelay countdown reaches zero, after which it is reloaded;
 * with gameAcc 4 the speed rises on every fourth call. While turning, speed only rises below
 * gameSpeed minus a quarter of it, so gameSpeed 12 caps turning acceleration at 9. The countdown
 * expects iAccDelay of at least 1 on entry.
 */
public  void accelerate(boolean turning) {
    iAccDelay--;
            if(iAccDelay==0){
                // while turning the car accelerates only up to 3/4 of its top speed
                if(!turning)iSpeed++;
                else if(iSpeed<Cars.cartypes[iCar-1].gameSpeed-Cars.cartypes[iCar-1].gameSpeed/4)iSpeed+=1;
             // Bonus 2 replaces the reload with 2, so the speed rises on every second call while
             // it is taken.
             iAccDelay=Cars.cartypes[iCar-1].gameAcc;
                if(iTakenBonus==2)iAccDelay=2;
                if(iBonusStart>0&& iTakenBonus==2){
                    iAccDelay=2;
                }
            }


        }


/**
 * At speed 6 or more the speed drops by 2 on every third call (with iPredefinnedDelay 2); from 1
 * to 5 it drops by 1 on the same rhythm; at 0 or below it is set to 0. Example: 7, then 5, then 4,
 * 3, 2, 1, 0 at each third call. move also calls this when the ground lowers iMaxSpeed, so the car
 * slows down step by step instead of at once.
 */
public  void brake() {
            if (iSpeed >= 6) {
                if (iDelay == 0) {
                    iSpeed -= 2;
                    iDelay = iPredefinnedDelay;
                } else {
                    iDelay--;
                }
            } else if (iSpeed>=1) {
                if (iDelay == 0) {
                    iSpeed--;
                    iDelay = iPredefinnedDelay;
                } else {
                    iDelay--;
            }
            }
            else iSpeed=0;
        }

/**
 * up, down, left and right are the control states for this frame, from keys or the AI. The order
 * of steps matters: traction first, then steering and road defects, acceleration and the move
 * itself, which uses the vecResult from the previous frame. After that come the new motor and
 * friction vectors, slip, new corners and boxes, bonuses, check points, stuck detection and ghost
 * blinking. Without up held the car's position does not change here.
 */
public  void move(boolean up, boolean down, boolean left, boolean right) {

  // The human car picks one of two engine effects depending on whether iCarState is below 10.
  if (bHuman) {
     if (iCarState < 10) {
         Sounds.playSoundFX(Sounds.SFX_ENGINE1);
     } else {
      Sounds.playSoundFX(Sounds.SFX_ENGINE_BROKEN);
  }
}

            // Traction comes first so that iMaxSpeed and iHandling for this frame follow the tile
            // under the car, taken from last frame's corner points.
            setTraction(checkBG());
                // Snapshot for the stuck test near the end of the method.
                oldX = iXposMap;
                oldY = iYposMap;
                oldAngle = iAngle;
           // After traction has lowered the top speed, the extra speed is braked away gradually.
           if(iSpeed>iMaxSpeed)brake();

            // vecCentr gets heading and speed only when steering starts (its size is still 0), so
            // it keeps the values from the start of the turn; releasing both keys clears it.
            if ((left || right) && vects.vecCentr.iSize == 0) {
                vects.vecCentr.setVector(iAngle, iSpeed);
            }
            if (!left && !right) {
                vects.vecCentr.setVector(0, 0);

            }

            // during a road defect effect the car is pushed to one side and steering is ignored
            if (iDefColDur > 0) {
                // During a defect effect, no steering means a push toward the bIsDefToRight side,
                // and any steering key is cancelled, so the player cannot counter-steer.
                if (!right && !left) {
                    if (bIsDefToRight) {
                        right = true;
                    } else {
                        left = true;
                    }
                } else {
                    right = false;
                    left = false;
                }


            }

            // Left raises the angle and right lowers it by iHandling, only while moving; at
            // exactly top speed steering costs one speed unit, except during a defect push.
            // Example: iAngle 3 steered right with handling 6 gives -3, wrapped below to 357.
            if (left) {
                if (iSpeed > 0) {
                    iAngle += iHandling;
                    if(iSpeed==iMaxSpeed&&iDefColDur<=0) iSpeed--;
                }
            }
            if (right) {
                if (iSpeed > 0) {
                    iAngle -= iHandling;
                    if(iSpeed==iMaxSpeed&&iDefColDur<=0) iSpeed--;
                }

            }



            // A defect is looked for only when no effect is running; the new effect is counted
            // down in this same move, so a duration of 5 overrides steering on the following 4
            // moves.
            if (iDefColDur <= 0) {
                checkRoadDeffects(left, right);
            }
            if (iDefColDur > 0) {
                iDefColDur--;
            }

            // Keeps iAngle in 0 to 359, which the table lookups and the sector tests rely on; one
            // step never turns more than 8 degrees, so one correction is enough.
            if (iAngle < 0) {
                iAngle += 360;
            }
            if (iAngle >= 360) {
                iAngle -= 360;
            }


            // The camera is nudged by 3 px per frame in the travel direction, on top of the move
            // itself.
            int iScreenOffset = 3;

            if (up) {
                // Acceleration needs the car below top speed and not braking; while steering it
                // also needs speed below iMaxSpeed-1, so turning caps acceleration one unit lower.
                if (iSpeed < iMaxSpeed  && !down&&( !left||iSpeed<iMaxSpeed-1)&&(!right||iSpeed<iMaxSpeed-1))accelerate(left || right);
                moveForvard();
                // The travel direction picks the camera nudge: 46 to 135 degrees up, 136 to 225
                // left, 226 to 315 down, and anything else right.
                if (bHuman && iSpeed > 0) {

                    // move the camera in the driving direction
                    if (vects.vecResult.iDirection > 45 && vects.vecResult.iDirection <= 135) {
                        moveUp(iScreenOffset);
                    } else if (vects.vecResult.iDirection > 135 && vects.vecResult.iDirection <= 225) {
                        moveLeft(iScreenOffset);
                    } else if (vects.vecResult.iDirection > 225 && vects.vecResult.iDirection <= 315) {
                        moveDown(iScreenOffset);
                    } else {
                        moveRight(iScreenOffset);
                    }

                }
            }

            // Braking comes after the move, so it affects the motor vector set below and the next
            // frame's step.
            if (down) {
                brake();
            }
           // Friction size is iMaxSpeed + iMaxSpeed/3 - iSpeed, opposite the heading: with top
           // speed 12 it is 16 at standstill and 4 at full speed.
           int koeficient=iMaxSpeed/3;

            // The motor vector follows heading and speed; calculate turns it into the vecResult
            // that the next frame's moveForvard uses.
            vects.vecMotor.iSize = iSpeed;
            vects.vecMotor.iDirection = iAngle;

// While pushed, the motor vector is replaced by the push direction and increased speed until
// iHitTimeDur hundredths of a second have passed.
if(bHitAcc==true){
               vects.vecMotor.iSize = iSpeed+iHitPlusSpeed;
               vects.vecMotor.iDirection = iHitAngle;

            if (System.currentTimeMillis()/10-iHitTimeStart/10>=iHitTimeDur)bHitAcc = false;
}

             vects.vecFric.iSize=iMaxSpeed+koeficient-iSpeed;

             vects.vecFric.iDirection=vects.getOpositeVectorDir(iAngle);
             vects.calculate(left, right);

            // A gap of more than 30 degrees between heading and actual motion, either way round the
            // circle, starts a slip. Releasing the steering ends it and erases the marks.
            int iSlipGap = Math.abs(vects.vecMotor.iDirection - vects.vecResult.iDirection);
            // Example: motor 350 and result 10 give a gap of 340, which is only 20 degrees across
            // 0 and is not a slip; motor 80 and result 40 give 40, which is.
            if (iSlipGap > 30 && iSlipGap < 330){
                bInSlip = true;

            }
            if (bInSlip&&(!left)&&!right){
                bSlipSound=false;
                bInSlip=false;
                leftWheel.removeAllElements();
                rightWheel.removeAllElements();
                carRot.removeAllElements();
            }
            // Marks are added on every slipping frame, until steering is released and the block
            // above erases them.
            if (bInSlip) {
                getSlipPoints();


            }
            // Corners and boxes are rebuilt after the move so that bonus, check point and other
            // cars' collision tests use the new position; setCarColisionPoints reads carXCorners,
            // so it must come after setCarCorners.
            setCarCorners();
            setCarColisionPoints();
            // Whole seconds are compared, so the bonus can end early: a start at 12999 ms and now
            // at 19000 ms give 19-12 = 7, after only about 6 real seconds.
            long iBonNow = System.currentTimeMillis();

            // bonus ends after iBonusDurationMax seconds
            if (iBonusStart != 0 && iBonNow / 1000 - iBonusStart / 1000 >= iBonusDurationMax) {
                setDefaultCarProps();
                iBonusStart = 0;
                if (bHuman) System.out.println("STOP BONUS !!!!!!!!!");
            }
            // The first nine corner points (all but the two at +270 degrees) are checked against
            // the bonuses; checkBonus is asked with each index 0 to 3, and each result other than
            // -1 is applied through setProps.
            int[] xValues = {
                carXCorners[0], carXCorners[1], carXCorners[2],
                carXCorners[3], carXCorners[4], carXCorners[5],
                carXCorners[6], carXCorners[7], carXCorners[8]};
            int[] yValues = {
                carYCorners[0], carYCorners[1], carYCorners[2],
                carYCorners[3], carYCorners[4], carYCorners[5],
                carYCorners[6], carYCorners[7], carYCorners[8]};

            int bonus;
            for (int i = 0; i < 4; i++) {
                bonus = ScreenGame.bons.checkBonus(xValues, yValues, i);
                if (bonus != -1) {
                    setProps(bonus);
                }
            }

            // Passing a check point also stores the AI route step for resets and clears the
            // near-check flag.
            if (checkNextCheckPoint()) {
                saveVirtPlStep();
                ScreenGame.somebodyNearCheck = false;
            }

            // The distance is refreshed every move, and after a pass it points to the new check
            // point.
            countChPLength();

            // AI car stuck on the same place is reset
            if (!bHuman) {
                // An AI car with the accelerator held whose position and angle stayed the same for
                // exactly 30 moves in a row is reset; resetCar zeroes the counter.
                if (oldX == iXposMap && oldY == iYposMap && oldAngle == iAngle && up) {
                    samePosTimes++;
                } else {
                    samePosTimes = 0;
                }

                if (samePosTimes == 30) {
                    resetCar();

                }
            }
            // A reset asked for the human car is done here, at the end of a move.
            if(bHuman&&bReset) resetCar();

            // In ghost mode bVisible toggles every iBlickDurationMax tenths of a second. Ghost
            // mode ends once there have been at least 14 toggles and the car overlaps no other car
            // where it stands; with a duration of 1 that takes about 1.3 seconds or more.
            if (bGhostMode) {
                if (iBlickTimes >= 14 && (!checkCollisionsWithCars(0, 0))&&!checkCollisionsWithCars(0, 0)){
                   bGhostMode = false;
                  }


                // The blink timer starts on the first ghost frame.
                if (iBlickStart == 0) {
                    iBlickStart = System.currentTimeMillis();
                }

                if (System.currentTimeMillis() / 100 - iBlickStart / 100 >= iBlickDurationMax) {
                    iBlickStart = System.currentTimeMillis();
                    bVisible = !bVisible;
                    iBlickTimes++;
                }
            } else {
                // Outside ghost mode the blink state is reset, so the car is always painted.
                iBlickStart = 0;
                bVisible = true;
                iBlickTimes = 0;
            }


        }

/**
 * For AI cars other than ID 5 and other than the one sharing the player car's ID, remembers the
 * route step at which the last check point was passed, so that resetCar can rewind the AI route to
 * it.
 */
public  void saveVirtPlStep() {
           if(!bHuman&&ID!=5&&ScreenGame.playerCar.ID!=ID)ScreenGame.vPlay[ID-1].iStepOnLastCheckPoint  =ScreenGame.vPlay[ID-1].iStep;
        }

        // puts the car back on the last passed check point (or start line) in ghost mode
public  void resetCar() {

        // Turns on ghost mode, so the car can sit on top of others until it is clear. Before the
        // first check point the car goes back to its own grid slot at the start angle; otherwise
        // it is placed with its top-left at the last passed check point, with the angle from that
        // check point's rot in the same mapping as the start line. Speed, slip, bonus and stuck
        // counters are cleared and the motion vectors are reset.
        bReset = false;

        bGhostMode = true;
        iBlickStart = 0;
        iBlickTimes = 0;


        if (iCheckPointNR == 0) {
            if (Map.iStartLineRot == 1) {
                iAngle = 88;
            }
            if (Map.iStartLineRot == 2) {
                iAngle = 0;
            }
            if (Map.iStartLineRot == 3) {
                iAngle = 268;
            }
            if (Map.iStartLineRot == 4) {
                iAngle = 182;
            }
            bCrash = false;
            bInSlip = false;

            iBonusStart = 0;

            oldAngle = 0;
            oldX = 0;
            oldY = 0;
            samePosTimes = 0;
            iSpeed = 0;
            iHandling = 6;
            // back to its own grid slot, as setCarPos puts it at the start
            iXposMap = Map.startLinesX[ID - 1] - Resources.iCar1Width / 2;
            iYposMap = Map.startLinesY[ID - 1];

            // Corners must be rebuilt at the new position before distance, traction and collision
            // use them.
            setCarCorners();
            setDefaultCarProps();
            countChPLength();
            // vects.reset runs after setDefaultCarProps so that it gets the restored top speed.
            vects.reset(iAngle, iMaxSpeed);



            if (bHuman) {
                setScreenPositions();
            } else {
                // The AI route goes back to the step saved at the last check point, and
                // findNextPoint picks a target from the car centre.
                ScreenGame.vPlay[ID-1].iStep=ScreenGame.vPlay[ID-1].iStepOnLastCheckPoint;
                ScreenGame.vPlay[ID-1].findNextPoint(iXposMap + iCarW / 2, iYposMap + iCarH / 2);
            }




        } else {
            // The check point coordinates become the car's top-left point, not its centre.
            iXposMap = ((Map.Checks) Map.checks.elementAt(iCheckPointNR - 1)).x;
            iYposMap = ((Map.Checks) Map.checks.elementAt(iCheckPointNR - 1)).y;


            if (((Map.Checks) Map.checks.elementAt(iCheckPointNR - 1)).rot == 1) {
                iAngle = 88;
            }
            if (((Map.Checks) Map.checks.elementAt(iCheckPointNR - 1)).rot == 2) {
                iAngle = 0;
            }
            if (((Map.Checks) Map.checks.elementAt(iCheckPointNR - 1)).rot == 3) {
                iAngle = 268;
            }
            if (((Map.Checks) Map.checks.elementAt(iCheckPointNR - 1)).rot == 4) {
                iAngle = 182;
            }


            bCrash = false;
            bInSlip = false;

            iBonusStart = 0;

            oldAngle = 0;
            oldX = 0;
            oldY = 0;
            samePosTimes = 0;
            iSpeed = 0;
            iHandling = 6;

            // Same order as in the grid branch: corners, defaults, distance, then vectors with the
            // restored top speed.
            setCarCorners();
            setDefaultCarProps();
            countChPLength();
            vects.reset(iAngle, iMaxSpeed);



            if (bHuman) {
                setScreenPositions();
            } else {

               ScreenGame.vPlay[ID-1].iStep=ScreenGame.vPlay[ID-1].iStepOnLastCheckPoint;
               ScreenGame.vPlay[ID-1].findNextPoint(iXposMap + iCarW / 2, iYposMap + iCarH / 2);
            }

        }


    }


/**
 * Adds slip marks under the rear wheels, left at corner point 2 (+225 degrees) and right at corner
 * point 1 (+315), with a sector code of the heading: 1 for 46 to 135, 2 for 316 to 45, 3 for 226
 * to 315, and 4 for 136 to 225. The three lists are always changed together, so they stay the same
 * length, which paintSlip relies on.
 */
public  void getSlipPoints() {
            int rotVal = 0;

            if (iAngle > 135 && iAngle <= 225) {
                rotVal = 4;
            }
            if (iAngle > 225 && iAngle <= 315) {
                rotVal = 3;
            }

            if (iAngle > 315 || iAngle <= 45) {
                rotVal = 2;
            }
            if (iAngle > 45 && iAngle <= 135) {
                rotVal = 1;
            }




            // At 32 or more entries the two oldest are dropped; with up to two added below, the
            // lists hold at most 32 entries in steady state (32, minus 2, plus 2).
            if (leftWheel.size() >= 32) {
                leftWheel.removeElementAt(0);
                leftWheel.removeElementAt(0);
            }
            if (rightWheel.size() >= 32) {
                rightWheel.removeElementAt(0);
                rightWheel.removeElementAt(0);
            }
            if (carRot.size() >= 32) {
                carRot.removeElementAt(0);
                carRot.removeElementAt(0);
            }
            int tmpX, tmpY;



            // extra point between the last mark and the current wheel position
            if (leftWheel.size() > 1) {
                // Once a list holds two points, a midpoint between the last mark and the current
                // wheel is added to fill gaps at speed: last mark (100,50) and wheel (106,54) give
                // (103,52).
                tmpX = Math.abs(((Point) leftWheel.elementAt(leftWheel.size() - 1)).xPoint + carXCorners[2]) / 2;
                tmpY = Math.abs(((Point) leftWheel.elementAt(leftWheel.size() - 1)).yPoint + carYCorners[2]) / 2;
                leftWheel.addElement(new Point(tmpX, tmpY));
            }


            if (rightWheel.size() > 1) {
                tmpX = Math.abs(((Point) rightWheel.elementAt(rightWheel.size() - 1)).xPoint + carXCorners[1]) / 2;
                tmpY = Math.abs(((Point) rightWheel.elementAt(rightWheel.size() - 1)).yPoint + carYCorners[1]) / 2;
                rightWheel.addElement(new Point(tmpX, tmpY));
            }

            // The midpoint gets its own sector code so that index i means the same mark in all
            // three lists.
            if (carRot.size() > 1) {
                carRot.addElement(new Integer(rotVal));

            }
            leftWheel.addElement(new Point(carXCorners[2], carYCorners[2]));
            rightWheel.addElement(new Point(carXCorners[1], carYCorners[1]));
            carRot.addElement(new Integer(rotVal));

        }

      /**
       * Bonus 0 adds 100 to iCarState up to the maximum of 150, so 80 becomes 150 rather than 180.
       * Ids 1 to 3 record the id and restart the bonus timer, also when a bonus is already active.
       * Values outside 0 to 3 are ignored.
       */
      public void setProps(int bonus) {
            // bonus IDs are 0..3, bonus 0 repairs the car
            if (bonus >= 0 && bonus <= 3) {
                if(bHuman)
                     Sounds.playSoundFX(Sounds.SFX_MENU_CHOOSE);
                switch (bonus) {
                    case 0:
                        if(iCarState+100<=150)iCarState+=100;
                        else iCarState=150;
                        break;
                    default:
                        iTakenBonus = bonus;
                        iBonusStart = System.currentTimeMillis();
                }
            }
        }

        // bgType 1: road, 2: off road, 3: special road
public  void setTraction(int bgType) {

            // On road the top speed comes from the car table. For AI cars in environment 1 it is
            // cut to 60, 70 or 90 percent on tracks 1, 2 and 3, but only while
            // Profile.envs[0].tracks[4].bUnlocked is false. A ground type of 0 changes neither
            // handling nor top speed.
            if (bgType == 1) {
                iHandling = 6;
                iMaxSpeed=Cars.cartypes[iCar-1].gameSpeed;
                if(!Profile.envs[0].tracks[4].bUnlocked){
                    if (!bHuman&&Environment.iEnv==1&&Environment.iTrack==1)
                    iMaxSpeed=Cars.cartypes[iCar-1].gameSpeed*60/100;
                else if (!bHuman&&Environment.iEnv==1&&Environment.iTrack==2)
                    iMaxSpeed=Cars.cartypes[iCar-1].gameSpeed*70/100;
                else if   (!bHuman&&Environment.iEnv==1&&Environment.iTrack==3)
                    iMaxSpeed=Cars.cartypes[iCar-1].gameSpeed*90/100;}


                // Bonus 1 sets the steering delay in vects to 1, bonus 2 puts the acceleration
                // delay back to 2 when it is 0, and bonus 3 sets the top speed from the tile size:
                // with iTileSize 30 that is 10, or 6 when the car state is below 20.
                // setDefaultCarProps undoes these when the bonus ends.
                if (iBonusStart > 0) {
                    if(iTakenBonus==1)vects.iPredefinnedDelay=1;
                    if(iTakenBonus==2&&iAccDelay==0)iAccDelay=2;
                    if(iTakenBonus==3){
                        iMaxSpeed = Resources.iTileSize * 10 / 30;
                        if(iCarState<20) iMaxSpeed = Resources.iTileSize *6 / 30;
                                        }
                }else {
                    // Without a bonus, a car with state below 20 is limited to a sixth of the tile
                    // size, 5 for 30 px tiles.
                    if(iCarState<20) iMaxSpeed = Resources.iTileSize *5 / 30;

                 }


            }
            // Off road handling is sharper and the top speed is tied to tile size, 5 for 30 px
            // tiles or 3 when damaged; special road turns slowest, with handling 3.
            if (bgType == 2) {
                iHandling = 8;
                iMaxSpeed = Resources.iTileSize *5 / 30;
                if(iCarState<20) iMaxSpeed = Resources.iTileSize *3 / 30;

            }
            if (bgType == 3) {
              iHandling = 3;
              iMaxSpeed = Resources.iTileSize *5 / 30;
                if(iCarState<20) iMaxSpeed = Resources.iTileSize *3 / 30;
        }

        }

/**
 * Approximates the rotated car with 12 axis-aligned boxes, each spanning one side point (5, 7, 8
 * or 9) and one diagonal corner (0 to 3). Example: points 5 and 3 with x 120 and 104 and y 60 and
 * 71 give box x 104 to 120, y 60 to 71.
 */
public  void setCarColisionPoints() {

    int id1=0, id2=0;
            for (int i = 0; i < 12; i++) {
                switch(i){
                     case 0: id1=5; id2=3;break;
                     case 1: id1=5; id2=0;break;
                     case 2: id1=9; id2=2;break;
                     case 3: id1=9; id2=1;break;
                     case 4: id1=7; id2=2;break;
                     case 5: id1=7; id2=3;break;
                     case 6: id1=8; id2=1;break;
                     case 7: id1=8; id2=0;break;
                     case 8: id1=7; id2=0;break;
                     case 9: id1=8; id2=3;break;
                     case 10: id1=7; id2=1;break;
                     case 11: id1=8; id2=2;break;
                }
                // getVal sorts each pair, so the boxes stay valid whatever the car's angle.
                int minx = getVal(id1,id2,true, 0);
                int maxx = getVal(id1,id2,true, 1);
                int miny = getVal(id1,id2,false, 0);
                int maxy = getVal(id1,id2,false, 1);
                carColisionObjects[i][0] = minx;
                carColisionObjects[i][1] = maxx;
                carColisionObjects[i][2] = miny;
                carColisionObjects[i][3] = maxy;
            }
        }

/**
 * Places eleven points on circles around the sprite centre, each at offset (sin(iAngle+k)·r,
 * cos(iAngle+k)·r). r is half of iOnlyCarH for points 0 to 6 and 9, and half of iOnlyCarW for 7, 8
 * and 10. At iAngle 0 point 5 (k 90) lies at +x, the way moveForvard travels for direction 0, so
 * points 4 to 6 surround the heading and 9 and 10 lie opposite it. Example: iOnlyCarH 20 and
 * iAngle 0 put point 0 at offset (7, 7).
 */
public  void setCarCorners() {

            int middleX = iXposMap + iCarW / 2;
            int middleY = iYposMap + iCarH / 2;
            int tmpX0, tmpY0, tmpX1, tmpY1, tmpX2, tmpY2, tmpX3, tmpY3, tmpX4, tmpY4, tmpX5, tmpY5, tmpX6, tmpY6, tmpX7, tmpY7, tmpX8, tmpY8, tmpX9, tmpY9, tmpX10, tmpY10;


            tmpX0 = middleX + GetRYPos(iAngle + 45, iOnlyCarH / 2);
            tmpY0 = middleY + GetRXPos(iAngle + 45, iOnlyCarH / 2);


            tmpX1 = middleX + GetRYPos(iAngle + 315, iOnlyCarH / 2);
            tmpY1 = middleY + GetRXPos(iAngle + 315, iOnlyCarH / 2);


            tmpX2 = middleX + GetRYPos(iAngle + 225, iOnlyCarH / 2);
            tmpY2 = middleY + GetRXPos(iAngle + 225, iOnlyCarH / 2);


            tmpX3 = middleX + GetRYPos(iAngle + 135, iOnlyCarH / 2);
            tmpY3 = middleY + GetRXPos(iAngle + 135, iOnlyCarH / 2);


            tmpX4 = middleX + GetRYPos(iAngle + 70, iOnlyCarH / 2);
            tmpY4 = middleY + GetRXPos(iAngle + 70, iOnlyCarH / 2);


            tmpX5 = middleX + GetRYPos(iAngle + 90, iOnlyCarH / 2);
            tmpY5 = middleY + GetRXPos(iAngle + 90, iOnlyCarH / 2);


            tmpX6 = middleX + GetRYPos(iAngle + 110, iOnlyCarH / 2);
            tmpY6 = middleY + GetRXPos(iAngle + 110, iOnlyCarH / 2);


            tmpX7 = middleX + GetRYPos(iAngle + 180, iOnlyCarW / 2);
            tmpY7 = middleY + GetRXPos(iAngle + 180, iOnlyCarW / 2);


            tmpX8 = middleX + GetRYPos(iAngle, iOnlyCarW / 2);
            tmpY8 = middleY + GetRXPos(iAngle, iOnlyCarW / 2);

        tmpX9 = middleX + GetRYPos(iAngle + 270,iOnlyCarH/2);
        tmpY9 = middleY + GetRXPos(iAngle + 270,iOnlyCarH /2);

        tmpX10 = middleX + GetRYPos(iAngle + 270,iOnlyCarW /2);
        tmpY10 = middleY + GetRXPos(iAngle + 270,iOnlyCarW /2);

            // Point 10 must stay last, because checkBG reads the last element to find the ground
            // under the car.
            carXCorners = new int[]{tmpX0, tmpX1, tmpX2, tmpX3, tmpX4, tmpX5, tmpX6, tmpX7, tmpX8, tmpX9, tmpX10};
            carYCorners = new int[]{tmpY0, tmpY1, tmpY2, tmpY3, tmpY4, tmpY5, tmpY6, tmpY7, tmpY8, tmpY9, tmpY10};

        }

/**
 * For travel to the right, the camera moves right while the car's screen x exceeds half its
 * height, so the car drifts toward the left edge and more road ahead is shown. Vertically the
 * camera pulls the car toward the screen's middle line below the status bar. Example: car at map x
 * 500 and camera at 400 give screen x 100, above 10 for iCarH 20, so the camera goes to 403.
 */
public  void moveRight(int iScreenOffset) {
            if (-ScreenGame.iXPos + iXposMap > iCarH - iCarH / 2) {
                 ScreenGame.iXPos += iScreenOffset;
            }

           if (-ScreenGame.iYPos + iYposMap > (Resources.iScreenH - iCarH) / 2 + Resources.iSBarBGH) {
                 ScreenGame.iYPos += iScreenOffset;
            }

            if (-ScreenGame.iYPos + iYposMap < (Resources.iScreenH - iCarH) / 2 + Resources.iSBarBGH) {
                 ScreenGame.iYPos -= iScreenOffset;

            }
        }

/**
 * For downward travel, the camera moves down while the car's screen y exceeds half its height plus
 * the status bar, and it centres the car horizontally.
 */
public  void moveDown(int iScreenOffset) {
            if (-ScreenGame.iYPos + iYposMap > iCarH - iCarH / 2 + Resources.iSBarBGH) {
                 ScreenGame.iYPos += iScreenOffset;
            }
            if (-ScreenGame.iXPos + iXposMap > (Resources.iScreenW - iCarW) / 2) {
                 ScreenGame.iXPos += iScreenOffset;
            }
            if (-ScreenGame.iXPos + iXposMap < (Resources.iScreenW - iCarW) / 2) {
                ScreenGame.iXPos -= iScreenOffset;

            }
        }
/**
 * For upward travel, the camera moves up while the car's screen y is above the screen height minus
 * 1.5 car heights, and it centres the car horizontally.
 */
public  void moveUp(int iScreenOffset) {
            if (-ScreenGame.iYPos + iYposMap < Resources.iScreenH - (iCarH + iCarH / 2)) {
                 ScreenGame.iYPos -= iScreenOffset;

            }
            if (-ScreenGame.iXPos + iXposMap > (Resources.iScreenW - iCarW) / 2) {
                 ScreenGame.iXPos += iScreenOffset;
            }
            if (-ScreenGame.iXPos + iXposMap < (Resources.iScreenW - iCarW) / 2) {
                 ScreenGame.iXPos -= iScreenOffset;

            }

        }
/**
 * For travel to the left, the camera moves left while the car's screen x is below the screen width
 * minus 1.5 car heights, and it centres the car vertically below the status bar.
 */
public  void moveLeft(int iScreenOffset) {
            if (-ScreenGame.iXPos + iXposMap < Resources.iScreenW - iCarH - iCarH / 2) {
                 ScreenGame.iXPos -= iScreenOffset;
            }
           if (-ScreenGame.iYPos + iYposMap > (Resources.iScreenH - iCarH) / 2 + Resources.iSBarBGH) {
                 ScreenGame.iYPos += iScreenOffset;
            }

            if (-ScreenGame.iYPos + iYposMap < (Resources.iScreenH - iCarH) / 2 + Resources.iSBarBGH) {
                ScreenGame.iYPos -= iScreenOffset;

            }
        }

/**
 * Moves along the previous frame's vecResult direction, clamps to the map and applies the
 * collision speed cuts and the crash damage.
 */
public  void moveForvard() {

            // The Move lookups return tenths of a pixel, and y is negated because screen y grows
            // downward. Example: speed 12 at 30 degrees gives 103 and -60. Below, 5 to 9 rounds to
            // 1 so slow cars still move, and other values are truncated toward zero, so the step
            // becomes 10 and -6.
            int tmpXmv = GetRXPosMove(vects.vecResult.iDirection, iSpeed);
            int tmpYmv = -GetRYPosMove(vects.vecResult.iDirection, iSpeed);
            if(bHitAcc){
              tmpXmv = GetRXPosMove(vects.vecResult.iDirection, iSpeed+iHitPlusSpeed);
            tmpYmv = -GetRYPosMove(vects.vecResult.iDirection, iSpeed+iHitPlusSpeed);
            }
            // steps are in tenths of a pixel, half a pixel and more is rounded to one
            if (tmpXmv < 10 && tmpXmv >= 5) {
                tmpXmv = 1;

            } else if (tmpXmv > -10 && tmpXmv <= -5) {
                tmpXmv = -1;

            } else {
                tmpXmv = tmpXmv / 10;

            }

            // Same rounding for the y step.
            if (tmpYmv < 10 && tmpYmv >= 5) {
                tmpYmv = 1;

            } else if (tmpYmv > -10 && tmpYmv <= -5) {
                tmpYmv = -1;

            } else {
                tmpYmv = tmpYmv / 10;

            }

            // Each axis is tested on its own, so a car blocked in x can still slide in y along a
            // wall.
            boolean colisionObsX = checkCollisions(tmpXmv, 0);
            boolean colisionObsY = checkCollisions(0, tmpYmv);


            boolean colisionCarX = checkCollisionsWithCars(tmpXmv, 0);
            boolean colisionCarY = checkCollisionsWithCars(0, tmpYmv);

            boolean colisionX;
            if (colisionObsX || colisionCarX) {
                colisionX = true;
            } else {
                colisionX = false;
            }
            boolean colisionY;
            if (colisionObsY || colisionCarY) {
                colisionY = true;
            } else {
                colisionY = false;
            }
        // Vibration and crash sound use the flags before the ghost filter below; the louder effect
        // plays above half the top speed.
        if((colisionX||colisionY)&&bHuman){
            Sounds.vibrate(50);
            if(iSpeed>(iMaxSpeed/2))Sounds.playSoundFX(Sounds.SFX_CRASH1);
            else Sounds.playSoundFX(Sounds.SFX_CRASH2);
           }
            // The ghost filter drops car contacts from the blocking flags but not from the speed
            // cut further down.
            if (bGhostMode) {
                // in ghost mode only collisions with the environment count
                colisionX = colisionObsX;
                colisionY = colisionObsY;
            }

            // The camera moves by the same step as the car and stops at the map edges; it does not
            // move on a blocked axis.
            if (bHuman) {
                if (ScreenGame.iXPos + tmpXmv < 0 ||
                        ScreenGame.iXPos + tmpXmv > Map.width * Resources.iRoadW - Resources.iScreenW) {
                    if (ScreenGame.iXPos + tmpXmv < 0) {
                        ScreenGame.iXPos = 0;
                    } else {
                        ScreenGame.iXPos = Map.width * Resources.iRoadW - Resources.iScreenW;
                    }
                } else if (!colisionX) {
                    ScreenGame.iXPos += tmpXmv;
                }
                if (ScreenGame.iYPos + tmpYmv < 0 ||
                        ScreenGame.iYPos + tmpYmv > Map.height * Resources.iRoadH - Resources.iScreenH) {

                    if (ScreenGame.iYPos + tmpYmv < 0) {
                        ScreenGame.iYPos = 0;
                    } else {
                        ScreenGame.iYPos = Map.height * Resources.iRoadH - Resources.iScreenH;
                    }
                } else if (!colisionY) {
                    ScreenGame.iYPos += tmpYmv;
                }
            }
            // x stays in [0, map width - iCarW] and y in [status bar height, map height - iCarH].
            if (iXposMap + tmpXmv < 0 ||
                    iXposMap + tmpXmv > Map.width * Resources.iRoadW - iCarW) {
                if (iXposMap + tmpXmv < 0) {
                    iXposMap = 0;


                } else {
                    iXposMap = Map.width * Resources.iRoadW - iCarW;


                }

            } else if (!colisionX) {
                iXposMap += tmpXmv;
            }


            if (iYposMap + tmpYmv < 0 + Resources.iSBarBGH ||
                    iYposMap + tmpYmv > Map.height * Resources.iRoadH - iCarH) {

                if (iYposMap + tmpYmv < 0 + Resources.iSBarBGH) {
                    iYposMap = 0 + Resources.iSBarBGH;
                } else {
                    iYposMap = Map.height * Resources.iRoadH - iCarH;
                }
            } else if (!colisionY) {
                iYposMap += tmpYmv;

            }

            // Touching an obstacle on exactly one axis (a glancing hit) halves a speed above a
            // quarter of top speed while iCarState is 5 or more, for example 12 to 6; a hit on
            // both axes is not cut here.
            if (
                    (!colisionObsX && colisionObsY) ||
                    (colisionObsX && !colisionObsY)
                    ) {
                if (iSpeed>iMaxSpeed/4&& iCarState>=5) iSpeed =  iSpeed/2;
            }

            // Touching a car cuts a speed above half the car type's top speed to three quarters,
            // for example 12 to 9.
            if ((colisionCarX || colisionCarY) ) {
              if (iSpeed > Cars.cartypes[iCar-1].gameSpeed /2) {
                  iSpeed =  iSpeed/2+iSpeed/4 ;
              }
            }

            // bCrash makes damage apply once per contact, on its first frame.
            if ((colisionX || colisionY) && !bCrash) {
                bCrash = true;

                carCrashed();
            }

            // Contact ends only on a frame with no blocking on either axis.
            if (!colisionX && !colisionY) {
                bCrash = false;
            }
        }

     /**
      * Only the human car takes damage, 5 per contact, and never drops below 1: a state of 5
      * becomes 1, since 5-5 is not above 0.
      */
     public  void carCrashed() {
         if(bHuman){
       if(iCarState-5>0)iCarState-=5;
       else {
           iCarState=1;
       }
         }
        }

/**
 * Cosine times length at the table's 100000 scale, truncated toward zero; for example GetRXPos(60,
 * 20) = 50000*20/100000 = 10. deg must not be negative, since % keeps the sign.
 */
public  int GetRXPos(int deg, int length) {
            deg = deg % 360;
            return (dDGLookup[deg][0] * length) / 100000;
        }

/**
 * Same as GetRXPos with ten times the result, so moves are in tenths of a pixel: GetRXPosMove(0,
 * 12) = 120.
 */
public  int GetRXPosMove(int deg, int length) {
            deg = deg % 360;
            return (dDGLookup[deg][0] * length) / 10000;
        }

/**
 * Sine counterpart of GetRXPos, with the same scale and rules.
 */
public  int GetRYPos(int deg, int length) {
            deg = deg % 360;
            return (dDGLookup[deg][1] * length) / 100000;
        }

/**
 * Sine counterpart of GetRXPosMove, in tenths of a pixel.
 */
public  int GetRYPosMove(int deg, int length) {
            deg = deg % 360;
            return (dDGLookup[deg][1] * length) / 10000;
        }

    // angle whose sine is x/y, -100 if not found
public  int GetSinAngle(int x, int y) {
            // Scans for the first table entry whose sine is at or above x/y (scaled by 100000)
            // while the previous one is at or below it, and returns that index minus one. Example:
            // x 1, y 2 give 50000, matched at 30 degrees, so 29 is returned; x 0 returns -1 at the
            // first entry. y must not be 0.
            long iSin = 100000*x/y;
            int old = 0;
        for (int i = 0; i < 360; i++) {

            if (old <= iSin && iSin <= dDGLookup[i][1]) {
                return i - 1;
            }

            old = dDGLookup[i][1];


        }
        return -100;
    }

/**
 * The human car plays the drift sound on the first paint of a slip; move clears bSlipSound when
 * the slip ends, so the sound plays once per slip. Each mark is drawn with rotation 360 minus its
 * stored sector code, and right wheel marks are shifted by half the mark sprite's size.
 */
public  void paintSlip(Graphics g) {
if(bHuman&&!bSlipSound){
                    Sounds.playSoundFX(Sounds.SFX_DRIFT1);
                bSlipSound=true;
        }        for (int i = 0; i < leftWheel.size(); i++) {
            // The same shared mark sprite is reconfigured for every mark before it is painted.
            Resources.sprSlip.setFrame(0);
            Resources.sprSlip.setRotationAngle(360 - ((Integer) carRot.elementAt(i)).intValue());
            Resources.sprSlip.defineReferencePixel(Resources.sprSlip.getWidth() / 2, Resources.sprSlip.getHeight() / 2);
            Resources.sprSlip.setPosition(-ScreenGame.iXPos + ((Point) leftWheel.elementAt(i)).xPoint,
                    -ScreenGame.iYPos + ((Point) leftWheel.elementAt(i)).yPoint);
          Resources.sprSlip.paint(g);
            Resources.sprSlip.setPosition(
                    -ScreenGame.iXPos + ((Point) rightWheel.elementAt(i)).xPoint + Resources.sprSlip.getWidth() / 2,
                    -ScreenGame.iYPos + ((Point) rightWheel.elementAt(i)).yPoint + Resources.sprSlip.getHeight() / 2);
            Resources.sprSlip.paint(g);
        }

    }

/**
 * With the reference pixel at the sprite centre, adding half the size to setPosition puts the
 * sprite's top-left at the car's map position minus the camera. The rotation is 360 - iAngle.
 * Nothing is drawn in the hidden phase of ghost blinking.
 */
public  void paintCar(Graphics g) {
        if (bVisible) {
            sprCar.setFrame(0);
            sprCar.defineReferencePixel(sprCar.getWidth() / 2, sprCar.getHeight() / 2);
            sprCar.setRotationAngle(360 - iAngle);
            sprCar.setPosition(-ScreenGame.iXPos + iXposMap + sprCar.getWidth() / 2,
                    -ScreenGame.iYPos + iYposMap + sprCar.getHeight() / 2);
            sprCar.paint(g);

            g.setColor(0xff0000);

        }

    }

        // paints the bonus taken by the player

public  void paintTakenBonus(Graphics g) {
        // The frame is iTakenBonus, drawn at a fixed spot just below the status bar whether or not
        // the bonus is still active.
        Resources.sprBons.setFrame(iTakenBonus);
        Resources.sprBons.setPosition(Resources.iBonsW / 2, Resources.iSBarBGH + Resources.iBonsW / 4);
        Resources.sprBons.paint(g);

    }


        // debug painting of the collision boxes

public  void paintCarColisionPoints(Graphics g) {
            // Each box is filled with the current colour in camera coordinates; boxes are only
            // current after setCarColisionPoints.
            int width, height;
            for (int i = 0; i < 12; i++) {
                width = carColisionObjects[i][1] - carColisionObjects[i][0];
                height = carColisionObjects[i][3] - carColisionObjects[i][2];
                g.fillRect(-ScreenGame.iXPos + carColisionObjects[i][0], -ScreenGame.iYPos + carColisionObjects[i][2], width, height);
            }
        }

        // returns the smaller (indexInpair 0) or larger (1) coordinate of two corners
 public int getVal(int indexA, int indexB, boolean iX, int indexInpair) {

            // Example: x values 120 and 104 give 104 for indexInpair 0 and 120 for 1.
            int[] arr;

            if (iX) {
                arr = new int[]{carXCorners[indexA], carXCorners[indexB]};
            } else {
                arr = new int[]{carYCorners[indexA], carYCorners[indexB]};
            }

            if (arr[0] > arr[1]) {
                int tmp = arr[0];
                 arr[0] = arr[1];
                 arr[1] = tmp;
            }
            return arr[indexInpair];

        }

        // returns true if the car moved by the step collides with the environment
 public  boolean checkCollisions(int stepX, int stepY) {

// Seven points are tested: diagonals 0 and 3 at +45 and +135 degrees, heading points 4 to 6, and
// side points 7 and 8; diagonals 1 and 2 and points 9 and 10 are not tested.
// Environment.isCollision decides on the shifted points.
int[] xValues = {
                carXCorners[0] + stepX, carXCorners[3] + stepX,
                carXCorners[4] + stepX, carXCorners[5] + stepX,
                carXCorners[6] + stepX, carXCorners[7] + stepX,
                carXCorners[8] + stepX};
            int[] yValues = {
                carYCorners[0] + stepY, carYCorners[3] + stepY,
                carYCorners[4] + stepY, carYCorners[5] + stepY,
                carYCorners[6] + stepY, carYCorners[7] + stepY,
                carYCorners[8] + stepY};

                  return Environment.isCollision(xValues,yValues);

        }

/**
 * On a road defect under any of the first nine points, the steering override starts for iDefColMax
 * moves. The left key alone pushes the car left, the right key or both keys push it right, and
 * with no key the side comes from a random draw. In environment 1 an oil effect plays; elsewhere
 * one of two skeleton effects is picked at random.
 */
public  void checkRoadDeffects(boolean left, boolean right) {

            int[] xValues = {
                carXCorners[0], carXCorners[1], carXCorners[2],
                carXCorners[3], carXCorners[4], carXCorners[5],
                carXCorners[6], carXCorners[7], carXCorners[8]};
            int[] yValues = {
                carYCorners[0], carYCorners[1], carYCorners[2],
                carYCorners[3], carYCorners[4], carYCorners[5],
                carYCorners[6], carYCorners[7], carYCorners[8]};

                  if (iDefColDur <= 0&&Environment.isRoadDef(xValues,yValues)) {
                iDefColDur = iDefColMax;
                bIsDefToRight = ((!right && !left) || (right && left))&& Generator.getRandomUInt(10) > 5 ? true : right;
              if (Environment.iEnv==1){
                  if (Generator.getRandomUInt(10) > 5 ){
                    Sounds.playSoundFX(Sounds.SFX_OIL1);
                  }else Sounds.playSoundFX(Sounds.SFX_OIL1);
              }
              else if (Generator.getRandomUInt(10) > 5 ){
                    Sounds.playSoundFX(Sounds.SFX_SKELETON1);
                  }else Sounds.playSoundFX(Sounds.SFX_SKELETON2);
        }

        }

        // checks collisions with all other cars

 public  boolean checkCollisionsWithCars(int stepX, int stepY) {

            // Only the three points on the heading side (0, 3 and 5) are tested, so a car hits
            // others with its front. The loop runs to vPlayersNR inclusive, with vPlayersNR
            // meaning the human car, skips index ID-1 as this car's own slot, and keeps going
            // after a hit so that every car touched gets a push.
            if(ScreenGame.vPlayersNR==0) return false;

            int[] xValues = {
                carXCorners[0] + stepX, carXCorners[3] + stepX,
                carXCorners[5] + stepX};
            int[] yValues = {
                carYCorners[0] + stepY, carYCorners[3] + stepY,
                carYCorners[5] + stepY};

            boolean result=false;

            for (int i = 0; i < ScreenGame.vPlayersNR +1; i++) {
                if (ID - 1 != i ) {
                    if (InColisionWithCarNR(xValues, yValues, i)) result= true;
                }
            }
            return result;
        }

        // carID equal to vPlayersNR is the human player car
public  boolean InColisionWithCarNR(int[] xCorns, int[] yCorns, int carID) {

             // Each given point is tested against all 12 boxes of the target car, and targets in
             // ghost mode are skipped. On the first hit the target is pushed with this car's
             // travel direction and speed and true is returned. Example: point (110, 65) lies in a
             // box spanning x 104 to 120 and y 60 to 71.
             if (carID == ScreenGame.vPlayersNR) {
                for (int j = 0; j < xCorns.length; j++) {
                    for (int i = 0; i < 12; i++) {
                        int xCorn = xCorns[j];
                        int yCorn = yCorns[j];
                        if (xCorn >= ScreenGame.playerCar.carColisionObjects[i][0] && xCorn <= ScreenGame.playerCar.carColisionObjects[i][1] && yCorn >= ScreenGame.playerCar.carColisionObjects[i][2] && yCorn <= ScreenGame.playerCar.carColisionObjects[i][3] && !ScreenGame.playerCar.bGhostMode) {
                                ScreenGame.playerCar.carHitByOther(vects.vecResult.iDirection, iSpeed);

                                                     return true;

                        }
                    }
                }
            }else {
                for (int j = 0; j < xCorns.length; j++) {
                    for (int i = 0; i < 12; i++) {
                        int xCorn = xCorns[j];
                        int yCorn = yCorns[j];
                        if (xCorn >= ScreenGame.vPlay[carID].playerCar.carColisionObjects[i][0] && xCorn <= ScreenGame.vPlay[carID].playerCar.carColisionObjects[i][1] && yCorn >= ScreenGame.vPlay[carID].playerCar.carColisionObjects[i][2] && yCorn <= ScreenGame.vPlay[carID].playerCar.carColisionObjects[i][3] && !ScreenGame.vPlay[carID].playerCar.bGhostMode) {

                            ScreenGame.vPlay[carID].playerCar.carHitByOther(vects.vecResult.iDirection, iSpeed);
                           return true;

                        }
                    }
                }
            }

            return false;

        }

        // a hit from another car pushes this car for a short time
 public  void carHitByOther(int iAngle, int iPlus) {

            // Only a car that is not already being pushed takes a new push; the extra speed is a
            // quarter of the hitter's speed (10 gives 2), or all of it on track 6 of environment
            // 1. The parameter iAngle hides the field, so this car's own heading is left
            // unchanged.
            if (bHitAcc == false) {
                bHitAcc = true;
                iHitAngle = iAngle;
                iHitPlusSpeed = iPlus / 4;
                if(Environment.iTrack==6&&Environment.iEnv==1)iHitPlusSpeed = iPlus;
                iHitTimeStart = System.currentTimeMillis();
            }

        }

        // ground type under the car: 1 road, 2 off road, 3 special road
public  int checkBG() {
            // Reads the tile under point 10 by dividing its map coordinates by the road tile size,
            // so with 64 px tiles point (130, 70) is column 2, row 1; the point must lie inside
            // the map, because the indexes are used directly. Tile ids map to road (1) or off road
            // (2), other ids give 0, and special road overrides both with 3.
            int result = 0;
            int tilePosX = carXCorners[carXCorners.length - 1] / Resources.iRoadW;
            int tilePosY = carYCorners[carYCorners.length - 1] / Resources.iRoadH;
          int tileId=Map.tilesMatrix[tilePosY][tilePosX];
            switch (tileId) {
                case 5:
                case 11:
                case 9:
                case 3:
                case 2:
                case 7:
                case 12:
                case 13:
                case 4:
                case 14:
                    result = 1;break;
                case 6:
                case 15:
                case 8:
                case 10:
                case 1:
                case 16:
                case 17:
                case 18:
                    result = 2;break;
            }
            if(Obstacles.checkSpecialRoad(carXCorners[carXCorners.length - 1], carYCorners[carYCorners.length - 1]))
                result=3;
        return result;
        }

        // point of a slip mark

        class Point {

            /**
             * Map pixel coordinates of one slip mark; paintSlip subtracts the camera offset when
             * drawing it.
             */
            public int xPoint, yPoint;

            public Point(int x, int y) {
                xPoint = x;
                yPoint = y;
            }
        }
}
