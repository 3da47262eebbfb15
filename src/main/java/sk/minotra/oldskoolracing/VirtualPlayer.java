/*
 * Steers a computer-driven car along a randomly chosen trail of waypoints. The constructor builds
 * the car's CarPhysics, picks a trail from the shared Trails.trails list and aims at its first
 * point. After that, each call to operateCar turns the car toward the current target and drives it
 * with the shared up flag. It then asks checkPosition whether the point has been passed, and if so
 * findNextPoint advances to the next one. Passing is tracked by the quadrant the car's centre
 * occupies relative to the target, and a finishing car is entered into ScreenGame's winners list.
 */
package sk.minotra.oldskoolracing;

import simple.video.Graphics;

public class VirtualPlayer {

	
	/**
	 * Index into Trails.trails of the trail this car follows; chosen once at construction.
	 */
	public int iAITrail;
	/**
	 * Current target point in map coordinates, compared against the car's centre (map position
	 * plus half its width and height).
	 */
	public int iNextX;
	public int iNextY;
	/**
	 * Quadrant (1 to 4) of the car's centre relative to the target at the moment findNextPoint
	 * chose that target.
	 */
	public int iFirstQuadr;
	/**
	 * Latest quadrant other than iFirstQuadr that the car has entered; starts equal to
	 * iFirstQuadr, so checkPosition can tell a first change of quadrant from a second.
	 */
	public int iSecQuadr;
	/**
	 * Set by operateCar to the quadrant branch it took in the current frame.
	 */
	int iQuadrant = 0;
	/**
	 * Index of the trail point findNextPoint will pick next, one past the current target; wraps to
	 * 0 at the end of the trail.
	 */
	public int iStep;
	public int ID;
	public static Trails trails;
	/**
	 * While true, operateCar asks the car to check for a completed lap; cleared when checkLap
	 * reports one and set again when the trail wraps, so each pass of the trail counts at most one
	 * lap.
	 */
	public boolean bCheckLap;	
	public int iStepOnLastCheckPoint;

	
	public  CarPhysics playerCar;
	
	/**
	 * Throttle flag shared by every virtual player and passed as the up input on each move; the
	 * constructor resets it, so creating any virtual player stops all of them until setUp(true).
	 */
	public  static boolean up = false;    

	
	public VirtualPlayer(int car,int position)
	{
		up = false;
		
		ID = car;
		
		playerCar =  new CarPhysics(false, ID, position);
		
		iStep = 0;
		
		bCheckLap = true;
		
		
		// The trail must be chosen before findNextPoint, which reads its points.
		generateTrailID();
		
		// Aims at the trail's first point and records the centre's starting quadrant, leaving
		// iStep at 1.
		findNextPoint(playerCar.iXposMap + playerCar.iCarW/2, playerCar.iYposMap + playerCar.iCarH/2);
		
	}
	
	
	
	/**
	 * Sets the throttle for all virtual players at once, since up is static.
	 */
	public static void setUp(boolean value)  
	{
		up = value;
	}
	
	public void generateTrailID()
	{
		// Reads the static Trails.trails list, not this class's trails field, so trails must
		// already be loaded into that list.
		int trailsCount = Trails.trails.size();
		
		iAITrail = Generator.getRandomUInt(trailsCount);
		
		System.out.println("VIRTUAL TRAIL: " + iAITrail );
	}
	
	/**
	 * Replaces the static trails field with a new Trails loaded for the given environment and
	 * track; call before constructing virtual players.
	 */
	public static void loadTrails(int env,int track)
	{
		trails = new Trails();
		
		trails.loadTrails(env,track);
	}
	
	public void operateCar()
	{
		
		int CarX = playerCar.iXposMap + playerCar.iCarW/2;
		int CarY = playerCar.iYposMap + playerCar.iCarH/2;
		
		
		boolean down     = false;
		boolean left     = false;
		boolean right    = false;
			
		// Absolute offsets, so the angle below is first found without direction and then placed
		// into one of four quadrants by comparing the coordinates.
		int dy = Math.abs(iNextY - CarY);
		int dx = Math.abs(iNextX - CarX);
		
		// With whole-number offsets the truncated root is 0 only when the centre sits exactly on
		// the target; dx=1, dy=0 already gives 1.
		int iDistanceToTarget = (int)Math.sqrt( (dy*dy) + (dx*dx) );		
		int iTargetAngle = 0;		
		int iLeftAngle = 0;
		int iRightAngle = 0;		
		// When the centre is on the target this frame only retargets: no move, position check or
		// lap check happens.
		if(iDistanceToTarget==0)			
        {			
            // already on the target point, pick the next one
            findNextPoint(CarX, CarY);            
        }
		else
		{
			// Base angle from the x offset and the distance; each quadrant branch converts it to a
			// heading on the car's 0-360 scale.
			iTargetAngle = playerCar.GetSinAngle(dx, iDistanceToTarget); 			
			// The tests use <= and >=, so a centre level with the target in x or y goes to the
			// first branch that matches.
			if(CarX <= iNextX && CarY <= iNextY)
			{			
				// Heading becomes 270 plus the base angle, e.g. base 30 gives 300.
				iTargetAngle = 90 - iTargetAngle;
				iTargetAngle = 360 - iTargetAngle;
				iQuadrant = 1;
				// In every branch iLeftAngle and iRightAngle are the two turning distances and
				// always sum to 360; which one gets the direct difference depends on the
				// comparison made there.
				if(playerCar.iAngle<=315 && playerCar.iAngle>45)
				{
					if(playerCar.iAngle>45 && playerCar.iAngle<=135)
					{ 
						// Example: target 300, heading 100 gives left 200 and right 160, so the
						// car steers right.
						iLeftAngle = Math.abs(iTargetAngle - playerCar.iAngle);
						iRightAngle = 360 - iLeftAngle;
					}
					else if(playerCar.iAngle>225 && playerCar.iAngle<=315)
					{						
						// A target below heading plus handling gets its direct difference on the
						// right: heading 300, handling 5, target 303 gives right 3 and left 357.
						if(iTargetAngle<playerCar.iAngle+playerCar.iHandling)
						{
							iRightAngle = Math.abs(iTargetAngle - playerCar.iAngle);
							iLeftAngle = 360 - iRightAngle;
						}
						else
						{
							iLeftAngle = Math.abs(iTargetAngle - playerCar.iAngle);
							iRightAngle = 360 - iLeftAngle;
						}
					}
					else if(playerCar.iAngle>135 && playerCar.iAngle<=225)
					{						
						if(iTargetAngle<playerCar.iAngle+playerCar.iHandling)
						{
							iRightAngle = Math.abs(iTargetAngle - playerCar.iAngle);
							iLeftAngle = 360 - iRightAngle;
						}
						else
						{
							iLeftAngle = Math.abs(iTargetAngle - playerCar.iAngle);
							iRightAngle = 360 - iLeftAngle;
						}
					}
				}
				else //45,315
				{
					if(playerCar.iAngle<=45)
					{
						iLeftAngle = Math.abs(iTargetAngle - playerCar.iAngle);
						iRightAngle = 360 - iLeftAngle;
					}
					else 
					{						
						if(iTargetAngle<playerCar.iAngle+playerCar.iHandling)
						{
							iRightAngle = Math.abs(iTargetAngle - playerCar.iAngle);
							iLeftAngle = 360 - iRightAngle;
						}
						else
						{
							iLeftAngle = Math.abs(iTargetAngle - playerCar.iAngle);
							iRightAngle = 360 - iLeftAngle;
						}
					}
				}
			}
			else if(CarX >= iNextX && CarY <= iNextY)
			{						
				iQuadrant = 2;
				
				if(playerCar.iAngle<=315 && playerCar.iAngle>45)
				{
					if(playerCar.iAngle>225 && playerCar.iAngle<=315)  
	                {
						// Heading becomes 270 minus the base angle, e.g. base 30 gives 240; every
						// branch of this quadrant applies the same conversion.
						iTargetAngle = 270 - iTargetAngle;
	                    if(iTargetAngle<playerCar.iAngle+playerCar.iHandling)
	                    {
	                    	iRightAngle = Math.abs(iTargetAngle - playerCar.iAngle);
							iLeftAngle = 360 - iRightAngle;
	                    }
	                    else
	                    {
	                    	iLeftAngle = Math.abs(iTargetAngle - playerCar.iAngle);
							iRightAngle = 360 - iLeftAngle;
	                    }
	                }
	                else if(playerCar.iAngle>135 && playerCar.iAngle<=225) 
	                {
	    				iTargetAngle = 270 - iTargetAngle;

	                    if(iTargetAngle<playerCar.iAngle+playerCar.iHandling)
	                    {
	                    	iRightAngle = Math.abs(iTargetAngle - playerCar.iAngle);
							iLeftAngle = 360 - iRightAngle;
	                    }
	                    else
	                    {
	                    	iLeftAngle = Math.abs(iTargetAngle - playerCar.iAngle);
							iRightAngle = 360 - iLeftAngle;
	                    }
	                }
	                else if(playerCar.iAngle>45 && playerCar.iAngle<=135)
	                {
	    				iTargetAngle = 270 - iTargetAngle;
	                    if(iTargetAngle<playerCar.iAngle+playerCar.iHandling)
	                    {
	                    	iRightAngle = Math.abs(iTargetAngle - playerCar.iAngle);
							iLeftAngle = 360 - iRightAngle;
	                    }
	                    else
	                    {
	                    	iLeftAngle = Math.abs(iTargetAngle - playerCar.iAngle);
							iRightAngle = 360 - iLeftAngle;
	                    }
	                }
				}
				else
				{
					iTargetAngle = 270 - iTargetAngle;
					
					if(playerCar.iAngle<=45)
                    {
						iLeftAngle = Math.abs(iTargetAngle - playerCar.iAngle);
						iRightAngle = 360 - iLeftAngle;
                    }
                    else if(iTargetAngle<playerCar.iAngle+playerCar.iHandling)
                    {
                    	iRightAngle = Math.abs(iTargetAngle - playerCar.iAngle);
						iLeftAngle = 360 - iRightAngle;
                    }
                    else
                    {
                    	iLeftAngle = Math.abs(iTargetAngle - playerCar.iAngle);
						iRightAngle = 360 - iLeftAngle;
                    }
				}
			}
			else if(CarX <= iNextX && CarY >= iNextY)
			{ 						 
				// Every branch of this quadrant uses 90 minus the base angle; a base of 90 or more
				// is first reset to 0, giving a heading of 90.
				if(iTargetAngle>=90)
					iTargetAngle = 0;

	            iQuadrant = 3;
	            
	            if(playerCar.iAngle<=315 && playerCar.iAngle>45)
                {
	            	if(playerCar.iAngle>45 && playerCar.iAngle<=135) 
					{		
						iTargetAngle = 90 - iTargetAngle;
						if(iTargetAngle<playerCar.iAngle+playerCar.iHandling)
						{
							iRightAngle = Math.abs(iTargetAngle - playerCar.iAngle);
							iLeftAngle = 360 - iRightAngle;
						}
						else
						{
							iLeftAngle = Math.abs(iTargetAngle - playerCar.iAngle);
							iRightAngle = 360 - iLeftAngle;
						}
					}
	            	else if(playerCar.iAngle>135 && playerCar.iAngle<=225)
					{
	            		iTargetAngle = 90 - iTargetAngle;
	            		
	            		if(iTargetAngle<playerCar.iAngle+playerCar.iHandling)
						{
							iRightAngle = Math.abs(iTargetAngle - playerCar.iAngle);
							iLeftAngle = 360 - iRightAngle;
						}
						else
						{
							iLeftAngle = Math.abs(iTargetAngle - playerCar.iAngle);
							iRightAngle = 360 - iLeftAngle;
						}
	            	}
	            	else if(playerCar.iAngle>225 && playerCar.iAngle<=315)
					{

						iTargetAngle = 90 - iTargetAngle;

						if(iTargetAngle<playerCar.iAngle+playerCar.iHandling)
						{
							iRightAngle = Math.abs(iTargetAngle - playerCar.iAngle);
							iLeftAngle = 360 - iRightAngle;
						}
						else
						{
							iLeftAngle = Math.abs(iTargetAngle - playerCar.iAngle);
							iRightAngle = 360 - iLeftAngle;
						}
					}
                }
	            else//45,315
	            {
	            	iTargetAngle = 90 - iTargetAngle;
	            	
	            	if(playerCar.iAngle<=45)
					{
						
						if(iTargetAngle<playerCar.iAngle+playerCar.iHandling)
						{
							iRightAngle = Math.abs(iTargetAngle - playerCar.iAngle);
							iLeftAngle = 360 - iRightAngle;
						}
						else
						{
							iLeftAngle = Math.abs(iTargetAngle - playerCar.iAngle);
							iRightAngle = 360 - iLeftAngle;
						}
					}
                	else if(iTargetAngle<playerCar.iAngle+playerCar.iHandling)
                	{
                		iRightAngle = Math.abs(iTargetAngle - playerCar.iAngle);
						iLeftAngle = 360 - iRightAngle;
                	}
                	else
                	{
                		iLeftAngle = Math.abs(iTargetAngle - playerCar.iAngle);
						iRightAngle = 360 - iLeftAngle;
                	}
	            }
			}
		else if(CarX >= iNextX && CarY >= iNextY)
		{                                               
			iQuadrant = 4;
			
			if(playerCar.iAngle<=315 && playerCar.iAngle>45)
            {
				if(playerCar.iAngle>45 && playerCar.iAngle<=135)  
                {
					// Heading becomes base plus 90, e.g. base 30 gives 120.
					iTargetAngle = iTargetAngle + 90;

                    if(iTargetAngle<playerCar.iAngle+playerCar.iHandling)
					{
						iRightAngle = Math.abs(iTargetAngle - playerCar.iAngle);
						iLeftAngle = 360 - iRightAngle;
					}
					else
					{
						iLeftAngle = Math.abs(iTargetAngle - playerCar.iAngle);
						iRightAngle = 360 - iLeftAngle;
					}
                }
                else if(playerCar.iAngle>135 && playerCar.iAngle<=225) 
                {
                	iTargetAngle = iTargetAngle + 90;
                    if(iTargetAngle<playerCar.iAngle+playerCar.iHandling)
	                {
                    	iRightAngle = Math.abs(iTargetAngle - playerCar.iAngle);
						iLeftAngle = 360 - iRightAngle;
	                }
	                else
	                {
	                	iLeftAngle = Math.abs(iTargetAngle - playerCar.iAngle);
						iRightAngle = 360 - iLeftAngle;
	                }
                }
                else if(playerCar.iAngle>225 && playerCar.iAngle<=315)
                {
                	iTargetAngle = iTargetAngle + 90;
                    if(iTargetAngle<playerCar.iAngle+playerCar.iHandling)
	                {
                    	iRightAngle = Math.abs(iTargetAngle - playerCar.iAngle);
						iLeftAngle = 360 - iRightAngle;
	                }
	                else
	                {
	                	iLeftAngle = Math.abs(iTargetAngle - playerCar.iAngle);
						iRightAngle = 360 - iLeftAngle;
	                }
                }
            }
            else //45,315
			{
                // Together these give 90 plus the base angle, as in the other branches: base 30
                // gives 150, then 120.
                iTargetAngle = 180 - iTargetAngle;
                iTargetAngle = 270 - iTargetAngle;

                if(playerCar.iAngle<=45)
				{
					
					if(iTargetAngle<playerCar.iAngle+playerCar.iHandling)
	                {
                		iRightAngle = Math.abs(iTargetAngle - playerCar.iAngle);
						iLeftAngle = 360 - iRightAngle;
	                }
	                else
	                {
	                	iLeftAngle = Math.abs(iTargetAngle - playerCar.iAngle);
						iRightAngle = 360 - iLeftAngle;
	                }
				}
				else if(iTargetAngle<playerCar.iAngle+playerCar.iHandling)
                {
					iRightAngle = Math.abs(iTargetAngle - playerCar.iAngle);
					iLeftAngle = 360 - iRightAngle;
                }
                else
                {
                	iLeftAngle = Math.abs(iTargetAngle - playerCar.iAngle);
					iRightAngle = 360 - iLeftAngle;
                }
			}
		 }

		 /////////// CONTROL ////////////

		 if(iLeftAngle < iRightAngle)
		     left = true;

		 // With the preceding test, only the shorter turning distance sets a direction; equal
		 // distances of 180 and 180 leave both false.
		 if(iLeftAngle > iRightAngle)
	         right = true;

		 // Dead zone: with the heading within the handling of the target, e.g. heading 118, target
		 // 120, handling 5, steering is cancelled and the car runs straight.
		 if((playerCar.iAngle<=(playerCar.iHandling + iTargetAngle)) &&  playerCar.iAngle>=(iTargetAngle-playerCar.iHandling))                 
		 {
		         left = false;
		         right = false;
		 }
		         

		 
		 
		 // Down is always passed as false; throttle follows the shared up flag.
		 playerCar.move(up, down, left, right);		
		 
		 
		 
		 // checkPosition reads the car's position after the move, while findNextPoint gets the
		 // centre from before it, which sets the new target's starting quadrant.
		 if(checkPosition())
			 findNextPoint(CarX, CarY);


		 

		 if(bCheckLap && !playerCar.bFinish)
		 {
			 // bCheckLap stays false after a reported lap until findNextPoint re-arms it at the
			 // trail's wrap.
			 bCheckLap = !playerCar.checkLap();	
			 
			 
			 // Reaching lap 4 finishes the race; the first three finishers' IDs go into
			 // ScreenGame.winners in order, later ones only get a finishing position.
			 if(playerCar.iLap == 4 && !playerCar.bFinish)
			 {
				 playerCar.bFinish = true;
				 playerCar.iFinishPos = playerCar.iPosition;
				 if(ScreenGame.iWinCount<3)
				 {
					 ScreenGame.winners[ScreenGame.iWinCount] = playerCar.ID;		
					 ScreenGame.iWinCount++;
				 }
			 }
				 
			// On track 6 the race ends at lap 2 instead, with the same winner bookkeeping.
			if(Environment.iTrack == 6 && playerCar.iLap == 2)
			{
				playerCar.bFinish = true;
				playerCar.iFinishPos = playerCar.iPosition;
				if(ScreenGame.iWinCount<3)
				{
					 ScreenGame.winners[ScreenGame.iWinCount] = playerCar.ID;		
					 ScreenGame.iWinCount++;
				}
			}
		 }
		}
		
		
		
		
	}
	
	

	

	
	// Returns true once the car has passed the current target point,
	// detected by the car changing quadrant relative to the point.
	public boolean checkPosition()
	{
		boolean result = false;

		int CarX = playerCar.iXposMap + playerCar.iCarW/2;
		int CarY = playerCar.iYposMap + playerCar.iCarH/2;
		
		int tmpQuad = 0;

	    // The four tests cover every position, so tmpQuad is always set here.
	    if(CarX <= iNextX && CarY <= iNextY)
	    {
	        tmpQuad = 1;
	    }
	    else if(CarX >= iNextX && CarY <= iNextY)
	    {
	        tmpQuad = 2;
	    }
	    else if(CarX <= iNextX && CarY >= iNextY)
	    {
	        tmpQuad = 3;
	    }
	    else if(CarX >= iNextX && CarY >= iNextY)
	    {
	        tmpQuad = 4;
	    }
	    
	    if(tmpQuad != 0)
	    {
		     // Nothing is reported while the car stays in the quadrant it started in.
		     if(iFirstQuadr != tmpQuad)
		     {
		          // A move into a third quadrant after first leaving into another counts as
		          // passing: start in 1, enter 2 (stored in iSecQuadr), then entering 4 returns
		          // true.
		          if (iSecQuadr != tmpQuad && iSecQuadr != iFirstQuadr)
		          {
		            result = true;
		          }
		          else if(isOnPoint())
		          {
		            // Otherwise the target lying inside the car's box also counts, e.g. when the
		            // car crosses from 1 straight into 4.
		            result = true;
		          }
		          else
		          {
		            // Remember the first new quadrant so a later, different one can trigger the
		            // first case.
		            iSecQuadr = tmpQuad;
		          }
		     }
	    }
	    
	    return result;
	}
	
	public boolean isOnPoint()
	{
		boolean result = false;
		
		// Inclusive test: the target is on the car when it lies within the rectangle from the
		// car's map position to position plus width and height.
		if(iNextX >= playerCar.iXposMap && iNextX <= playerCar.iXposMap+playerCar.iCarW && iNextY >= playerCar.iYposMap && iNextY <= playerCar.iYposMap+playerCar.iCarH)
			result = true;
		
		return result;
	}
	
	/**
	 * Points back at the trail's first point without touching iStep or the quadrant fields.
	 */
	public void resetFirstPoint()
	{
		iNextX = ((Trails.Trail) Trails.trails.elementAt( iAITrail)).getActualX(0);
		iNextY = ((Trails.Trail) Trails.trails.elementAt( iAITrail)).getActualY(0);
	}
	
	public void findNextPoint(int CarX,int CarY)
	{
		
		// After the last point, wrap to index 0 and re-arm lap checking.
		if(iStep == ((Trails.Trail) Trails.trails.elementAt( iAITrail)).points.size())
		{
			iStep = 0;	
			bCheckLap = true;
		}

		// Reads point iStep; the increment at the end leaves iStep on the point after this target.
		iNextX = ((Trails.Trail) Trails.trails.elementAt( iAITrail)).getActualX(iStep);
		iNextY = ((Trails.Trail) Trails.trails.elementAt( iAITrail)).getActualY(iStep);
			
			


	    // Same quadrant rules as checkPosition, applied to the caller's centre coordinates.
	    if(CarX <= iNextX && CarY <= iNextY) //quadrant1 
	    {
	            iFirstQuadr = 1;
	    }
	    else if(CarX >= iNextX && CarY <= iNextY) //quadrant2
	    {
	            iFirstQuadr = 2;
	    }
	    else if(CarX <= iNextX && CarY >= iNextY)
	    {
	            iFirstQuadr = 3;
	    }
	    else if(CarX >= iNextX && CarY >= iNextY) //quadrant 4
	    {
	            iFirstQuadr = 4;
	    }

	 
	    // Resetting iSecQuadr to the starting quadrant clears progress toward the previous target.
	    iSecQuadr = iFirstQuadr;

		iStep ++;
		
	}
	
	public void paintTargetAngle(Graphics g)
	{
		// Subtracting ScreenGame.iXPos and iYPos turns map coordinates into screen coordinates,
		// for both the car centre and the target.
		int CenterX = -ScreenGame.iXPos + playerCar.iXposMap + playerCar.iCarW/2;
	    int CenterY = -ScreenGame.iYPos + playerCar.iYposMap + playerCar.iCarH/2;
	    
	    g.drawLine(CenterX, CenterY,-ScreenGame.iXPos+iNextX,-ScreenGame.iYPos+iNextY);
	}
}
