package simple.video;

/**
 * The game's screen: a back-buffer Image of the chosen resolution that the game paints into.
 */
public class Screen
{
	private final Image pImage;

	public Screen(int iWidth, int iHeight)
	{
		pImage = new Image(iWidth, iHeight);
	}

	public android.graphics.Bitmap getBitmap()
	{
		return pImage.pBitmap;
	}

	public Graphics getGraphics()
	{
		return pImage.getGraphics();
	}

	public int getWidth()
	{
		return pImage.getWidth();
	}

	public int getHeight()
	{
		return pImage.getHeight();
	}
}
