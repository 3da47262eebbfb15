/*
 * Holds a direction and a size and draws them as a line from the player car's centre, in screen
 * coordinates relative to the camera. The offsets returned by the car's GetRXPos and GetRYPos are
 * multiplied by 5.
 */
package sk.minotra.oldskoolracing;

import simple.video.Graphics;

public class Vector
{
	public int iDirection;
	public int iSize;

	public Vector(int dir, int size)
	{
		iDirection = dir;
		iSize = size;
	}

	public void paintVector(Graphics g)
	{
		int deltaX = ScreenGame.playerCar.GetRXPos(iDirection, iSize) * 5;
		int deltaY = ScreenGame.playerCar.GetRYPos(iDirection, iSize) * 5;

		int CenterX = -ScreenGame.iXPos + ScreenGame.playerCar.iXposMap + ScreenGame.playerCar.iCarW / 2;
		int CenterY = -ScreenGame.iYPos + ScreenGame.playerCar.iYposMap + ScreenGame.playerCar.iCarH / 2;

		// Subtracts deltaY because screen y grows downward, so a positive y offset is drawn
		// upward.
		g.drawLine(CenterX, CenterY, CenterX + deltaX, CenterY - deltaY);
	}

	public void setVector(int dir, int size)
	{
		iDirection = dir;
		iSize = size;
	}
}
