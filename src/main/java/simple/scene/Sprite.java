/*
 * Stores the frame, position, reference pixel, angle and flips; only paint uses them, cutting the
 * current frame's cell from the sheet and passing it with the rest to the image's rotated-region
 * draw.
 */
package simple.scene;

import simple.video.Graphics;
import simple.video.Image;

/**
 * An image split into a grid of equal frames, counted row by row from 0. The position is that of
 * the reference pixel, about which the sprite also turns.
 */
public class Sprite
{
	private final Image pImage;
	private final int iFramesX;
	private final int iFrameW;
	private final int iFrameH;
	private int iFrame;
	private int iPosX;
	private int iPosY;
	private int iRefX;
	private int iRefY;
	private float fAngle;
	private boolean bHorizontalFlip;
	private boolean bVerticalFlip;

	public Sprite(Image pImage, int iFramesX, int iFramesY)
	{
		this.pImage = pImage;
		this.iFramesX = iFramesX;
		// Integer division: pixels left over when the sheet does not split evenly belong to no
		// frame, and a count of 0 throws ArithmeticException.
		iFrameW = pImage.getWidth() / iFramesX;
		iFrameH = pImage.getHeight() / iFramesY;
	}

	public int getWidth()
	{
		return iFrameW;
	}

	public int getHeight()
	{
		return iFrameH;
	}

	public void setFrame(int iFrame)
	{
		this.iFrame = iFrame;
	}

	public void setPosition(int x, int y)
	{
		iPosX = x;
		iPosY = y;
	}

	public void defineReferencePixel(int x, int y)
	{
		iRefX = x;
		iRefY = y;
	}

	public void setRotationAngle(float fAngle)
	{
		this.fAngle = fAngle;
	}

	public void setRotationAngle(float fAngle, int iRefX, int iRefY)
	{
		this.fAngle = fAngle;
		defineReferencePixel(iRefX, iRefY);
	}

	public void setHorizontalFlip(boolean bFlip)
	{
		bHorizontalFlip = bFlip;
	}

	public void setVerticalFlip(boolean bFlip)
	{
		bVerticalFlip = bFlip;
	}

	public void paint(Graphics g)
	{
		// Frames run row by row: frame 5 on a 3-column sheet of 16-pixel-wide frames is column 5 %
		// 3 = 2, row 5 / 3 = 1, so its cell starts at x 32, y iFrameH.
		int iLeft = (iFrame % iFramesX) * iFrameW;
		int iTop = (iFrame / iFramesX) * iFrameH;
		pImage.drawRotatedRegionAtPoint(g, iPosX, iPosY, iLeft, iTop, iFrameW, iFrameH, iRefX, iRefY,
				fAngle, bHorizontalFlip, bVerticalFlip);
	}
}
