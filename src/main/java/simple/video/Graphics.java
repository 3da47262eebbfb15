package simple.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Drawing into an Image's bitmap through a Canvas, with one current colour and one clip region.
 */
public class Graphics
{
	private final Canvas pCanvas;
	private final Paint pPaint = new Paint();
	private final int iWidth;
	private final int iHeight;
	// canvas save count before the clip, so that a new clip replaces the old one
	private final int iBaseSave;

	public Graphics(Image pImage)
	{
		pCanvas = new Canvas(pImage.pBitmap);
		iWidth = pImage.getWidth();
		iHeight = pImage.getHeight();
		iBaseSave = pCanvas.save();
		pPaint.setAntiAlias(false);
		pPaint.setFilterBitmap(false);
	}

	public Canvas getCanvas()
	{
		return pCanvas;
	}

	public int getWidth()
	{
		return iWidth;
	}

	public int getHeight()
	{
		return iHeight;
	}

	/**
	 * iColor is 0xRRGGBB and is drawn opaque.
	 */
	public void setColor(int iColor)
	{
		pPaint.setColor(0xFF000000 | iColor);
	}

	public void fillRect(int x, int y, int w, int h)
	{
		pPaint.setStyle(Paint.Style.FILL);
		pCanvas.drawRect(x, y, x + w, y + h, pPaint);
	}

	public void drawRect(int x, int y, int w, int h)
	{
		pPaint.setStyle(Paint.Style.STROKE);
		pCanvas.drawRect(x, y, x + w, y + h, pPaint);
	}

	public void drawLine(int x1, int y1, int x2, int y2)
	{
		pCanvas.drawLine(x1, y1, x2, y2, pPaint);
	}

	public void drawBitmap(Bitmap pBitmap, Rect pSrc, Rect pDst)
	{
		pCanvas.drawBitmap(pBitmap, pSrc, pDst, null);
	}

	/**
	 * Replaces the clip region with the given rectangle.
	 */
	public void setClipRegion(int x, int y, int w, int h)
	{
		pCanvas.restoreToCount(iBaseSave);
		pCanvas.save();
		pCanvas.clipRect(x, y, x + w, y + h);
	}
}
