package simple.video;

/**
 * A font in one image strip: glyph i starts at the sum of the widths before it and is as high as
 * the image. Characters that are not in the table are skipped.
 */
public class BitmapFont
{
	private final Image pImage;
	private final short[] acChars;
	private final byte[] aiWidths;
	private final int[] aiOffsets;
	private final int iGap;

	public BitmapFont(Image pImage, short[] acChars, byte[] aiWidths, int iGap)
	{
		this.pImage = pImage;
		this.acChars = acChars;
		this.aiWidths = aiWidths;
		this.iGap = iGap;
		aiOffsets = new int[acChars.length];
		for (int i = 1; i < acChars.length; i++)
			aiOffsets[i] = aiOffsets[i - 1] + aiWidths[i - 1];
	}

	private int indexOf(char c)
	{
		for (int i = 0; i < acChars.length; i++)
			if (acChars[i] == c)
				return i;
		return -1;
	}

	public int getHeight()
	{
		return pImage.getHeight();
	}

	public int getTextWidth(String sText)
	{
		return getCharsWidth(sText.toCharArray(), 0, sText.length());
	}

	public int getCharsWidth(char[] acText, int iOffset, int iLength)
	{
		int iWidth = 0;
		for (int i = iOffset; i < iOffset + iLength; i++)
		{
			int iIndex = indexOf(acText[i]);
			if (iIndex >= 0)
				iWidth += aiWidths[iIndex] + iGap;
		}
		return iWidth;
	}

	public void drawTextAtPos(Graphics g, int iPosX, int iPosY, String sText)
	{
		for (int i = 0; i < sText.length(); i++)
		{
			int iIndex = indexOf(sText.charAt(i));
			if (iIndex < 0)
				continue;
			pImage.drawRegionAtPoint(g, iPosX, iPosY, aiOffsets[iIndex], 0, aiWidths[iIndex], getHeight());
			iPosX += aiWidths[iIndex] + iGap;
		}
	}
}
