/*
 * Wraps an Android Bitmap, or a rectangle of one, and draws it onto a Graphics canvas with
 * anchoring, mirroring, fixed-point scaling and rotation. Images are decoded from app assets,
 * created blank at a given size, or cut as regions that share another image's bitmap, and the
 * static cache maps names to instances so a name resolves to one object. Each draw fills the
 * static source and destination Rects and, when flipping or rotating, the static Matrix, then
 * draws through save, setMatrix and restore. These helpers are shared by all instances, so draw
 * calls must not overlap.
 */
package simple.video;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import inlogic.android.app.InlogicSimpleActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class Image
 {
	//-------------------------------------------------------------------------
	private boolean						bSubImage;
	// Region of the bitmap covered by this image
	private int							iLeft;
	private int							iTop;
	private int							iWidth;
	private int							iHeight;
	/**
	 * Holds the name exactly as passed, including any leading slash.
	 */
	private String           strResourceName;
	/**
	 * Package-visible and possibly shared by several region Images; null after release or after a
	 * failed asset load.
	 */
	Bitmap         pBitmap;
	/**
	 * Created on the first getGraphics call and reused afterwards.
	 */
	private Graphics				pGraphics;
	/**
	 * True only after the string constructor decodes its asset; blank and region images leave it
	 * false.
	 */
	private boolean				bImageLoaded;
	//-------------------------------------------------------------------------
	private static Hashtable   mapImageCache         = new Hashtable();
	/**
	 * Scratch rectangles reused by every draw call, so their contents are only valid during one
	 * call.
	 */
	private static Rect        pSrcRect              = null;
	private static Rect        pDstRect              = null;
	private static Matrix      pTransformMatrix      = null;
	//-------------------------------------------------------------------------
	private static StringBuffer pTmpStringBuffer = new StringBuffer();
	/**
	 * Shared decode options; the static block must run before any decode, and it dereferences
	 * InlogicSimpleActivity.DEFAULT_ACTIVITY, which must already hold an activity.
	 */
	private static BitmapFactory.Options pBitmapFactoryOptions;
	static
	{
		DisplayMetrics pDisplayMetrics = new DisplayMetrics();
    //-------------------------------------------------------------------------
		InlogicSimpleActivity.DEFAULT_ACTIVITY.getWindowManager().getDefaultDisplay().getMetrics(pDisplayMetrics);
    //-------------------------------------------------------------------------
    pBitmapFactoryOptions                  = new BitmapFactory.Options();
    // Tags decoded bitmaps with the display's density.
    pBitmapFactoryOptions.inDensity        = pDisplayMetrics.densityDpi;
    pBitmapFactoryOptions.inDither         = false;
    // Default pixel format for decodes and blank images until setImageConfig changes it.
    pBitmapFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
    //-------------------------------------------------------------------------
		pSrcRect       = new Rect();
		pDstRect       = new Rect();
		pTransformMatrix = new Matrix();
	}
	//-------------------------------------------------------------------------
	public static void setImageConfig(Bitmap.Config pConfig)
  {
    // Affects only decodes and blank images created afterwards; existing bitmaps keep their
    // format.
    pBitmapFactoryOptions.inPreferredConfig = pConfig;
  }
	//-------------------------------------------------------------------------
  protected Image(Bitmap pBitmap)
  {
    // Leaves the region fields at zero, so getWidth and getHeight report 0 and drawAtPoint's
    // whole-image check compares 0 with 0 and draws the entire bitmap.
    this.pBitmap = pBitmap;
  }
  //-------------------------------------------------------------------------
  private void createImage(InputStream pInputStream) {
    // decodeStream returns null for undecodable data, which makes getWidth throw a
    // NullPointerException that the caller's IOException handler does not catch.
    pBitmap = BitmapFactory.decodeStream(pInputStream, null, pBitmapFactoryOptions);
		iWidth  = pBitmap.getWidth();
		iHeight = pBitmap.getHeight();
  }
  //-------------------------------------------------------------------------
  public static Image createCachedImage(String strResourceNameToCache) {
    // Returns the cached instance when the name is present; otherwise it loads the asset and
    // stores the result even if loading failed.
    Image pRetVal = getCachedImage(strResourceNameToCache);
    if (pRetVal == null)
    {
    	pRetVal = new Image(strResourceNameToCache);
    	//-------------------------------------------------------------------------
    	mapImageCache.put(strResourceNameToCache, pRetVal);
    }
  	return pRetVal;
  }
  //-------------------------------------------------------------------------
	public static Image createCachedImage(String strResourceNameToCache,
			Image pImage, int iLeft, int iTop, int iWidth, int iHeight)
  {
  	// A hit returns the cached Image even when the region arguments differ from the ones it was
  	// created with.
  	Image pRetVal = getCachedImage(strResourceNameToCache);
		if (null == pRetVal)
		{
			// Keyed by the supplied name, not by the parent image's resource name.
			pRetVal = new Image(pImage, iLeft, iTop, iWidth, iHeight);
			//-------------------------------------------------------------------------
    	mapImageCache.put(strResourceNameToCache, pRetVal);
    }
  	return pRetVal;
 	}
	//-------------------------------------------------------------------------
  public static Image getCachedImage(String strResourceNameFromCache)
  {
  	return (Image)mapImageCache.get(strResourceNameFromCache);
  }
	//-------------------------------------------------------------------------
  public Image(String strResourceName)
  {
		try
		{
			// Stored before the slash is stripped, so getResourceName returns the caller's
			// spelling.
			this.strResourceName = strResourceName;
			//-------------------------------------------------------------------------
			if (strResourceName.startsWith("/"))
					strResourceName = strResourceName.substring(1);
			//-------------------------------------------------------------------------
			AssetManager pAssetManager = InlogicSimpleActivity.DEFAULT_ACTIVITY.getAssets();
			// Asset paths are relative to the assets root, which is why a leading slash is removed
			// first.
			InputStream pInputStream  = pAssetManager.open(strResourceName);
			//-------------------------------------------------------------------------
			createImage(pInputStream);
			// Reached only when decoding succeeds; an exception from createImage skips the close.
			pInputStream.close();
			//-------------------------------------------------------------------------
			bImageLoaded = true;
		}
		catch (IOException e)
		{
			// On failure pBitmap stays null and width and height stay 0, so drawing this image
			// would dereference null.
			bImageLoaded = false;
			//-------------------------------------------------------------------------
			System.out.println("simple.video.Image(\"" + strResourceName + "\") exception : " + e.getMessage());
		}
  }

  public Image(int iWidth, int iHeight) {
  	//-------------------------------------------------------------------------
  	pBitmap = Bitmap.createBitmap(iWidth, iHeight, pBitmapFactoryOptions.inPreferredConfig);
  	pGraphics = null;
  	//-------------------------------------------------------------------------
  	bSubImage = false;
  	iLeft = 0;
  	iTop = 0;
  	this.iWidth = iWidth;
  	this.iHeight = iHeight;
  }
  //-------------------------------------------------------------------------
  public Image(Image pSrcImage, int iLeft, int iTop, int iWidth, int iHeight) {
  	// Copies the reference, so pixel writes through either Image show in both.
  	pBitmap = pSrcImage.pBitmap;
  	pGraphics = null;
  	strResourceName = pSrcImage.strResourceName;
  	//-------------------------------------------------------------------------
  	bSubImage = true;
  	this.iLeft = iLeft;
  	this.iTop = iTop;
  	this.iWidth = iWidth;
  	this.iHeight = iHeight;
  }
	//-------------------------------------------------------------------------
	protected void finalize() throws Throwable 
  {
		// Runs release when the object is collected.
		release();
	}
	//-------------------------------------------------------------------------
	public void release() 
  {
		// Drops only this instance's reference; region images sharing the bitmap keep theirs, and
		// later draws or pixel calls on this one fail on null.
		pBitmap = null;
  }
	//-------------------------------------------------------------------------
	public Graphics getGraphics()
  {
		// One Graphics per Image, created lazily and returned on every later call.
		if (null==pGraphics)
		{
			pGraphics = new Graphics( this );
      return pGraphics;
		} 
    //-------------------------------------------------------------------------
		return pGraphics;
	}
  //-------------------------------------------------------------------------
	public boolean isLoaded() {
		return bImageLoaded;
	}
	//-------------------------------------------------------------------------
  public String getResourceName() {
  	return strResourceName;
  }
  //-------------------------------------------------------------------------
  public int getWidth() {
  	return iWidth;
  }
	//-------------------------------------------------------------------------
  public int getHeight() {
  	return iHeight;
  }
	//-------------------------------------------------------------------------
	public int getPixelColor(int x, int y) {
		// Coordinates address the whole bitmap; iLeft and iTop are not added, so for a region
		// image 0,0 is the shared bitmap's corner.
		return pBitmap.getPixel(x, y);
	}
  //-------------------------------------------------------------------------
	public void setPixelColor(int x, int y, int color) {
		pBitmap.setPixel(x, y, color);
	}
  //-------------------------------------------------------------------------
  public void drawAtPoint(Graphics g, int x, int y, int anchorLeft, int anchorTop,
		  boolean horizontalFlip, boolean verticalFlip) {
	  // Draws this image's own region, which is the whole bitmap for images that are not regions.
	  drawRegionAtPoint(g, x, y, iLeft, iTop, iWidth, iHeight, anchorLeft, anchorTop, horizontalFlip, verticalFlip);
  }
  //-------------------------------------------------------------------------
  public void drawAtPoint(Graphics g, int x, int y) {
	  // Uses the overload without anchor or flips.
	  drawRegionAtPoint(g, x, y, iLeft, iTop, iWidth, iHeight);
  }
  //-------------------------------------------------------------------------
  public void drawRegionAtPoint(Graphics g, int x, int y, int srcLeft, int srcTop,
		  int srcWidth, int srcHeight, int anchorLeft, int anchorTop, boolean horizontalFlip,
		  boolean verticalFlip)
  {
	  // The anchor point of the region is placed at x,y: with anchor 16,16 and x,y 100,100 the
	  // region's top-left lands at 84,84.
	  int srcX = anchorLeft;
	  int srcY = anchorTop;
	  //-------------------------------------------------------------------------
	  boolean bRegionEqualSizeAndPosition = (!bSubImage && srcLeft == 0 && srcTop == 0 && srcWidth == iWidth && srcHeight == iHeight);
	  // A transform is needed to flip
	  boolean bUseTransform = verticalFlip || horizontalFlip;
	  // Check if vertical flip is needed
	  if (verticalFlip) {
		  // Translate into position and flip
		  pTransformMatrix.setTranslate(x, y + srcHeight);
		  // Local y maps to y + srcHeight - localY: with y 50 and height 20, local 0 lands at 70
		  // and local 20 at 50.
		  pTransformMatrix.preScale(1.0f, -1.0f);
		  // Position is now part of the matrix
		  x = 0;
		  y = 0;
	  }
	  // Check if horizontal flip is needed
	  if (horizontalFlip) {
		  // Translate into position and flip; after a vertical flip the position is already in the
		  // matrix, so the mirror is added to it.
		  if (verticalFlip) pTransformMatrix.preTranslate(srcWidth, 0);
		  else pTransformMatrix.setTranslate(x + srcWidth, y);
		  // preScale mirrors local points first, so local x maps to x + srcWidth - localX. With x
		  // 100 and width 32, local 0 lands at 132 and local 32 at 100.
		  pTransformMatrix.preScale(-1.0f, 1.0f);
		  // Position is now part of the matrix
		  x = 0;
		  y = 0;
	  }
	  // Check if transformation is needed
	  if (bUseTransform) {
		  g.getCanvas().save();
		  // setMatrix replaces the canvas matrix instead of concatenating, so pTransformMatrix
		  // must carry the full placement in canvas coordinates.
		  g.getCanvas().setMatrix(pTransformMatrix);
	  }
	  // Check if whole image is to be used
	  if (bRegionEqualSizeAndPosition) {
		  // Draw it
		  g.getCanvas().drawBitmap( pBitmap, x - srcX, y - srcY, null);
	  } else {
		  pSrcRect.left = srcLeft;
		  pSrcRect.top = srcTop;
		  pSrcRect.right = srcLeft + srcWidth;
		  pSrcRect.bottom = srcTop + srcHeight;
		  // Destination size equals source size, so this path never scales.
		  pDstRect.left = x - srcX;
		  pDstRect.top = y - srcY;
		  pDstRect.right = x - srcX + srcWidth;
		  pDstRect.bottom = y - srcY + srcHeight;

		  g.drawBitmap(pBitmap, pSrcRect, pDstRect);
	  }
	  if (bUseTransform) {
		  // Brings back the matrix saved before setMatrix; it must pair with the save above.
		  g.getCanvas().restore();
	  }
  }
  //-------------------------------------------------------------------------
  public void drawRegionAtPoint(Graphics g, int x, int y, int srcLeft, int srcTop,
		  int srcWidth, int srcHeight) {
	  // Same whole-image test as the flipping overload, but x,y is the top-left corner since there
	  // is no anchor.
	  boolean bRegionEqualSizeAndPosition = (!bSubImage && srcLeft == 0 && srcTop == 0 && srcWidth == iWidth && srcHeight == iHeight);
	  // Check if whole image is to be used
	  if (bRegionEqualSizeAndPosition) {
		  // Draw it
		  g.getCanvas().drawBitmap( pBitmap, x, y, null);
	  } else {
		  pSrcRect.left = srcLeft;
		  pSrcRect.top = srcTop;
		  pSrcRect.right = srcLeft + srcWidth;
		  pSrcRect.bottom = srcTop + srcHeight;
		  pDstRect.left = x;
		  pDstRect.top = y;
		  pDstRect.right = x + srcWidth;
		  pDstRect.bottom = y + srcHeight;

		  g.drawBitmap(pBitmap, pSrcRect, pDstRect);
	  }
  }
  //-------------------------------------------------------------------------
  public void drawScaledAtPoint(Graphics g, int x, int y, int scaleX, int scaleY) {
	  int anchorLeft, anchorTop;
	  boolean horizontalFlip, verticalFlip;
	  anchorLeft = 0;
	  anchorTop = 0;
	  horizontalFlip = false;
	  verticalFlip = false;
	  
	  // Forwards with a zero anchor and no flips.
	  drawScaledAtPoint(g, x, y, anchorLeft, anchorTop, scaleX, scaleY, horizontalFlip, verticalFlip);
  }
  //-------------------------------------------------------------------------
  public void drawScaledAtPoint(Graphics g, int x, int y, int anchorLeft, int anchorTop,
		  int scaleX, int scaleY, boolean horizontalFlip, boolean verticalFlip)
  {
  }
  //-------------------------------------------------------------------------
  public void drawScaledRegionAtPoint(Graphics g, int x, int y, int srcLeft, int srcTop,
		  int srcWidth, int srcHeight, int scaleX, int scaleY)
  {
	  int anchorLeft, anchorTop;
	  boolean horizontalFlip, verticalFlip;
	  anchorLeft = 0;
	  anchorTop = 0;
	  horizontalFlip = false;
	  verticalFlip = false;
	  
	  // Forwards with a zero anchor and no flips; scale is in thousandths.
	  drawScaledRegionAtPoint(g, x, y, srcLeft, srcTop, srcWidth, srcHeight, anchorLeft, anchorTop,
	  		  scaleX, scaleY, horizontalFlip, verticalFlip);
  }
  //-------------------------------------------------------------------------
	public void drawRotatedAtPoint(Graphics g, int x, int y, int rotationAngle, boolean horizontalFlip, boolean verticalFlip)
	{
		// Without flips, each branch picks offsets and a pivot so the rotated footprint's top-left
		// sits at x,y; angles other than 0, 90, 180 and 270 draw nothing.
		if (this.iWidth==this.iHeight)
		{
			if (rotationAngle==0)
				drawRotatedRegionAtPoint(g, x, y, 0, 0, this.iWidth, this.iHeight, 0, 0,rotationAngle,  horizontalFlip, verticalFlip);
			if (rotationAngle==90)
				drawRotatedRegionAtPoint(g, x+this.iWidth, y, 0, 0, this.iWidth, this.iHeight, 0, 0,rotationAngle,  horizontalFlip, verticalFlip);
			if (rotationAngle==180)
				drawRotatedRegionAtPoint(g, x, y, 0, 0, this.iWidth, this.iHeight, this.iWidth, this.iHeight,rotationAngle,  horizontalFlip, verticalFlip);
			if (rotationAngle==270)
				drawRotatedRegionAtPoint(g, x, y+this.iHeight, 0, 0, this.iWidth, this.iHeight, 0, 0,rotationAngle,  horizontalFlip, verticalFlip);
		}
		else
		{
			if (rotationAngle==0)
				drawRotatedRegionAtPoint(g, x, y, 0, 0, this.iWidth, this.iHeight, 0, 0,rotationAngle,  horizontalFlip, verticalFlip);
			// Pivot at width,height with y shifted by the width: for a 40 by 20 image the rotated
			// picture fills 20 wide by 40 tall starting at x,y.
			if (rotationAngle==90)
				drawRotatedRegionAtPoint(g, x, y+this.iWidth, 0, 0, this.iWidth, this.iHeight, this.iWidth, this.iHeight,rotationAngle,  horizontalFlip, verticalFlip);
			if (rotationAngle==180)
				drawRotatedRegionAtPoint(g, x, y, 0, 0, this.iWidth, this.iHeight, this.iWidth, this.iHeight,rotationAngle,  horizontalFlip, verticalFlip);
			if (rotationAngle==270)
				drawRotatedRegionAtPoint(g, x+this.iHeight, y, 0, 0, this.iWidth, this.iHeight, this.iWidth, this.iHeight,rotationAngle,  horizontalFlip, verticalFlip);
		}
	}
  //-------------------------------------------------------------------------
  public void drawScaledRegionAtPoint(Graphics g, int x, int y, int srcLeft, int srcTop,
		  int srcWidth, int srcHeight, int anchorLeft, int anchorTop,
		  int scaleX, int scaleY, boolean horizontalFlip, boolean verticalFlip)
  {
	  // Counts how many regions fit across and down the bitmap; srcWidth and srcHeight must be
	  // nonzero, and a region wider than the bitmap yields 0, which drives scale and destination
	  // width to 0.
	  int framesX = (iWidth / srcWidth);
	  int framesY = (iHeight / srcHeight);
	  
	  // Scale factors are in thousandths, so 1000 draws at original size and 1500 at one and a
	  // half times.
	  int scaleRegionW = (srcWidth * scaleX) / 1000;
	  int scaleRegionH = (srcHeight * scaleY) / 1000;
	  int scaleW = (scaleRegionW * framesX);
	  int scaleH = (scaleRegionH * framesY);
	  // Recomputes the scale from the rounded total so whole-bitmap and per-region sizes agree:
	  // iWidth 100, srcWidth 25 and scaleX 1500 give 4 frames, region 37, total 148, new scaleX
	  // 1480.
	  scaleX = (scaleW * 1000) / iWidth;
	  scaleY = (scaleH * 1000) / iHeight;
	  
	  // Region size from the adjusted scale: 25 times 1480 over 1000 gives 37.
	  scaleRegionW = (srcWidth * scaleX) / 1000;
	  scaleRegionH = (srcHeight * scaleY) / 1000;
	  scaleW = (scaleRegionW * framesX);
	  scaleH = (scaleRegionH * framesY);
	  
	  
	  // The anchor is scaled too, so the same point of the scaled region lands on x,y.
	  int dstLeft = x - anchorLeft * scaleX / 1000;
	  int dstTop = y - anchorTop * scaleY / 1000;
	  
	  // The whole-bitmap path applies only when the region is the whole image and the scaled size
	  // equals the image size, meaning no scaling took effect.
	  boolean bRegionEqualSizeAndPosition = (!bSubImage && srcLeft == 0 && srcTop == 0 && srcWidth == iWidth && srcHeight == iHeight && scaleW == iWidth && scaleH == iHeight);
	  // A transform is needed to flip
	  boolean bUseTransform = verticalFlip || horizontalFlip;
	  // Check if vertical flip is needed
	  if (verticalFlip) {
		  // Translate into position and flip
		  pTransformMatrix.setTranslate(dstLeft, dstTop + scaleRegionH);
		  // Maps local y to dstTop + scaleRegionH - localY, mirroring the scaled region within its
		  // own height.
		  pTransformMatrix.preScale(1.0f, -1.0f);
		  // Position is now part of the matrix
		  dstLeft = 0;
		  dstTop = 0;
	  }
	  // Check if horizontal flip is needed
	  if (horizontalFlip) {
		  // Translate into position and flip
		  if (verticalFlip) pTransformMatrix.preTranslate(scaleRegionW, 0);
		  else pTransformMatrix.setTranslate(dstLeft + scaleRegionW, dstTop);
		  pTransformMatrix.preScale(-1.0f, 1.0f);
		  // Position is now part of the matrix
		  dstLeft = 0;
		  dstTop = 0;
	  }
	  // Check if transformation is needed
	  if (bUseTransform) {
		  g.getCanvas().save();
		  g.getCanvas().setMatrix(pTransformMatrix);
	  }
	  // Check if whole image is to be used
	  if (bRegionEqualSizeAndPosition) {
		  // Draw it
		  g.getCanvas().drawBitmap( pBitmap, dstLeft, dstTop, null);
	  } 
	  else
	  {
		  pSrcRect.left = srcLeft;
		  pSrcRect.top = srcTop;
		  pSrcRect.right = srcLeft + srcWidth;
		  pSrcRect.bottom = srcTop + srcHeight;
		  pDstRect.left = dstLeft;
		  pDstRect.top = dstTop;
		  // The destination uses the scaled size, so the canvas stretches the source rectangle
		  // into it.
		  pDstRect.right = dstLeft + scaleRegionW;
		  pDstRect.bottom = dstTop + scaleRegionH;

		  g.drawBitmap(pBitmap, pSrcRect, pDstRect);
	  } 
	  if (bUseTransform) {
		  g.getCanvas().restore();
	  }
  }
  //-------------------------------------------------------------------------
  public void drawRotatedRegionAtPoint(Graphics g, int x, int y, int srcLeft, int srcTop,
		  int srcWidth, int srcHeight, int anchorLeft, int anchorTop, float rotationAngle,
		  boolean horizontalFlip, boolean verticalFlip)
  {
		// The anchor is subtracted before the matrix is built, and it is also the rotation pivot
		// below.
		int dstX = x - anchorLeft;
		int dstY = y - anchorTop;
		//-------------------------------------------------------------------------
		boolean bRegionEqualSizeAndPosition = false;
	
		// The matrix is shared with other draws, so any leftover transform is cleared first.
		pTransformMatrix.reset();
		pTransformMatrix.setTranslate(dstX, dstY);
	
		if( verticalFlip ) 
		{
		    // setTranslate replaces the translation set above, adding the height for the mirror.
		    pTransformMatrix.setTranslate(dstX, dstY + srcHeight);
		    pTransformMatrix.preScale(1.0f, -1.0f);
		    // Position is now part of the matrix
		    dstX = 0;
		    dstY = 0;
		}
		if( horizontalFlip ) 
		{
		    // The matrix already holds the position (and a vertical flip), so the mirror is added.
		    pTransformMatrix.preTranslate(srcWidth, 0);
		    pTransformMatrix.preScale(-1.0f, 1.0f);
		}
		// Degrees about the anchor in local coordinates; as a pre-concatenation it is applied to
		// points first, then the mirrors, then the translation.
		pTransformMatrix.preRotate(rotationAngle, anchorLeft, anchorTop);
		
		g.getCanvas().save();
		g.getCanvas().setMatrix(pTransformMatrix);
	
		// All placement lives in the matrix, so the region is drawn at the local origin.
		int left = 0;
		int top = 0;
		
		// Check if whole image is to be used
		if ( bRegionEqualSizeAndPosition) 
		{		
			g.getCanvas().drawBitmap( pBitmap, left, top, null);
		} 
		else 
		{	
			// bRegionEqualSizeAndPosition is false in this method, so drawing always goes through
			// these rectangles.
			pSrcRect.left = srcLeft;
			pSrcRect.top = srcTop;
			pSrcRect.right = srcLeft + srcWidth;
			pSrcRect.bottom = srcTop + srcHeight;
			pDstRect.left = left;
			pDstRect.top = top;
			pDstRect.right = left + srcWidth;
			pDstRect.bottom = top + srcHeight;

			g.drawBitmap(pBitmap, pSrcRect, pDstRect);
		}
		
		g.getCanvas().restore();
  }
  //-------------------------------------------------------------------------
  public void drawScaledAndRotatedRegionAtPoint(Graphics g, int x, int y, int srcLeft, int srcTop,
		  int srcWidth, int srcHeight, int anchorLeft, int anchorTop,
		  int scaleX, int scaleY, float rotationAngle, boolean horizontalFlip, boolean verticalFlip)
  {
	  // Applies the same scale rounding as drawScaledRegionAtPoint, with the same nonzero-size
	  // requirement.
	  int framesX = (iWidth / srcWidth);
	  int framesY = (iHeight / srcHeight);
	  
	  int scaleRegionW = (srcWidth * scaleX) / 1000;
	  int scaleRegionH = (srcHeight * scaleY) / 1000;
	  int scaleW = (scaleRegionW * framesX);
	  int scaleH = (scaleRegionH * framesY);
	  scaleX = (scaleW * 1000) / iWidth;
	  scaleY = (scaleH * 1000) / iHeight;
	  
	  scaleRegionW = (srcWidth * scaleX) / 1000;
	  scaleRegionH = (srcHeight * scaleY) / 1000;
	  
	  
	  
	  // Converts the anchor to scaled pixels, since it serves both as the offset from x,y and as
	  // the rotation pivot in the scaled local space.
	  anchorLeft = anchorLeft * scaleX / 1000;
	  anchorTop = anchorTop * scaleY / 1000;
	  
	  
	  int dstX = x - anchorLeft;
	  int dstY = y - anchorTop;
	  
	  //-------------------------------------------------------------------------
	  boolean bRegionEqualSizeAndPosition = false;
	
	  pTransformMatrix.reset();
	  pTransformMatrix.setTranslate(dstX, dstY);
	
	  if( verticalFlip ) 
	  {
		  // The mirror spans the scaled height, matching the destination rectangle drawn below.
		  pTransformMatrix.setTranslate(dstX, dstY + scaleRegionH);
		  pTransformMatrix.preScale(1.0f, -1.0f);
		  // Position is now part of the matrix
		  dstX = 0;
		  dstY = 0;
	  }
	  if( horizontalFlip ) 
	  {
		  // Mirrors across the scaled width inside the existing translation.
		  pTransformMatrix.preTranslate(scaleRegionW, 0);
		  pTransformMatrix.preScale(-1.0f, 1.0f);
	  }
	
	  // Rotation is applied to local points before the mirrors and translation.
	  pTransformMatrix.preRotate(rotationAngle, anchorLeft, anchorTop);		
	
	  g.getCanvas().save();
	  g.getCanvas().setMatrix(pTransformMatrix);
	
	  int left = 0;
	  int top = 0;
	
	  // Check if scaled image is to be used
	  if (bRegionEqualSizeAndPosition) 
	  {
		  g.getCanvas().drawBitmap( pBitmap, left, top, null);
	  } 
	  else 
	  {
		  pSrcRect.left = srcLeft;
		  pSrcRect.top = srcTop;
		  pSrcRect.right = srcLeft + srcWidth;
		  pSrcRect.bottom = srcTop + srcHeight;
		  pDstRect.left = left;
		  pDstRect.top = top;
		  // The destination is the scaled size at the local origin; the matrix handles position,
		  // flips and rotation.
		  pDstRect.right = left + scaleRegionW;
		  pDstRect.bottom = top + scaleRegionH;
	
		  g.drawBitmap(pBitmap, pSrcRect, pDstRect);
	  }
	
	  // Pairs with the save above and brings back the canvas matrix that was in place before the
	  // call.
	  g.getCanvas().restore();
  }
 }
