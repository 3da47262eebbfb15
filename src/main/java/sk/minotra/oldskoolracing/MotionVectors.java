/*
 * Combines the motor, friction and centrifugal vectors of a car into a result vector whose
 * direction is in degrees. calculate() derives the drive from motor minus friction, blends it with
 * the centrifugal vector while that vector is non-zero, and shrinks the centrifugal size by one
 * each time the delay counter runs out. reset() rebuilds all four vectors and runs one
 * calculation.
 */
package sk.minotra.oldskoolracing;

import simple.video.Graphics;

public class MotionVectors 
{
	public Vector vecCentr;
	public Vector vecMotor;
	public Vector vecFric;
	public Vector vecResult;
	
	/**
	 * Ticks between centrifugal decrements; a field initialiser would run before the constructor
	 * copies it, but none is given, so at construction it is still the int default 0.
	 */
	public int iPredefinnedDelay;
	public int iDelay ;
	
	public MotionVectors(int iMotorDir)
	{
		iDelay = iPredefinnedDelay;
		vecCentr = new Vector(0, 0);
		vecMotor = new Vector(iMotorDir, 0);
		vecFric = new Vector(getOpositeVectorDir(iMotorDir), 0);
		vecResult = new Vector(0, 0);
	}
	
	public void reset(int iMotorDir, int iFricSize)
	{
		vecCentr = new Vector(0, 0);
		vecMotor = new Vector(iMotorDir, 0);
		vecFric = new Vector(getOpositeVectorDir(iMotorDir), iFricSize);
		vecResult = new Vector(getOpositeVectorDir(iMotorDir), iFricSize);
		// With centrifugal size 0, this call sets the result's size to the motor's size and its
		// direction to the motor's direction.
		calculate(false, false);
	}
	
	public void calculate(boolean left, boolean right)
	{
		Vector vecDrive = new Vector(0, 0);
		// Drive size is motor minus friction, clamped at 0 so strong friction never reverses the
		// car.
		if (vecMotor.iSize - vecFric.iSize  <=0)
		{
			vecDrive.iSize = 0;
		}
		else
			vecDrive.iSize = vecMotor.iSize - vecFric.iSize;
		vecDrive.iDirection = vecMotor.iDirection;
		
		
		if (vecCentr.iSize > 0)
		{
			vecResult.iSize = (vecCentr.iSize + vecMotor.iSize) / 2; 
		}
		else
		{
			vecResult.iSize = vecMotor.iSize;
		}
		
		if (vecCentr.iSize > 0)
		{
			if (vecDrive.iDirection > vecCentr.iDirection)
			{
				// The result points midway between drive and centrifugal. For example, drive 300
				// and centrifugal 60 give 180; when turning right that flips to 0, and because the
				// gap of 240 is at least 180 the centrifugal size is dropped.
				vecResult.iDirection = (vecDrive.iDirection - vecCentr.iDirection) / 2 + vecCentr.iDirection;
				if(right)
				{
					if (vecDrive.iDirection > 180 && vecCentr.iDirection < 180)	
					{
						vecResult.iDirection = getOpositeVectorDir(vecResult.iDirection);
					}
				}
				
				if(vecDrive.iDirection - vecCentr.iDirection >= 180)
				{
					vecCentr.iSize = 0;
				}
			}
			else 
			{
				vecResult.iDirection = (vecCentr.iDirection - vecDrive.iDirection) / 2 + vecDrive.iDirection;
				if(left)
				{
					if (vecCentr.iDirection > 180 && vecDrive.iDirection < 180)	
					{
					vecResult.iDirection = getOpositeVectorDir(vecResult.iDirection);
					}
				}
				
				if(vecCentr.iDirection - vecDrive.iDirection >= 180) vecCentr.iSize = 0;	
			}
		}
		else
		{
			vecResult.iDirection = vecDrive.iDirection;
		}
		
		// When vPlayersNR is 0, the result follows the centrifugal direction whenever that vector
		// has a size.
		if(ScreenGame.vPlayersNR == 0)	
		{
			if (vecCentr.iSize > 0)
			{
				vecResult.iDirection = vecCentr.iDirection;
			}
		}
		// The centrifugal vector loses one unit each time iDelay reaches 0, after which the delay
		// restarts from iPredefinnedDelay.
		if (iDelay == 0)
		{
			if (vecCentr.iSize > 0)
			{
				vecCentr.iSize--;
				iDelay = iPredefinnedDelay;
			}
		}
		else
		{
			iDelay--;
		}
		
	}
	
	public int getOpositeVectorDir(int iDir)
	{
		// Takes a direction in 0 to 359 degrees, e.g. 90 gives 270 and 200 gives 20.
		return (iDir < 180) ? iDir + 180 : iDir - 180;
	}
	
	public void paintVects(Graphics g)
	{
		g.setColor(0x00ff00);//centrifugal vector
		vecCentr.paintVector(g);
		g.setColor(0xffffff);//friction vector
		vecFric.paintVector(g);
		g.setColor(0x999999);//motor vector
		vecMotor.paintVector(g);
		g.setColor(0xff0000);//result vector
		vecResult.paintVector(g);
	}
}
