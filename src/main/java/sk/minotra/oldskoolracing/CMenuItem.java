/*
 * Holds one menu entry's id, caption and rectangle, computing its right and bottom edges once in
 * the constructor so renderers and hit tests can read them directly; containsPoint logs the
 * rectangle and the tested point before deciding.
 */
package sk.minotra.oldskoolracing;

import android.util.Log;

public class CMenuItem 
{    	
    int    iID;
    	
    String strCaption;
    	
    int    iPosX,iPosY,iWidth,iHeight,iRight,iBottom;
       
    public CMenuItem(int id,String strCaption,int iPosX, int iPosY,int iWidth,int iHeight)
    {
    	iID         = id;
    	this.strCaption = strCaption; 
    	this.iPosX        = iPosX;
    	this.iPosY        = iPosY;
    	this.iWidth     = iWidth;
    	this.iHeight    = iHeight;
    	// The edges are derived here only, e.g. x 10 with width 100 gives right 110; later changes
    	// to iPosX or iWidth are not folded back in.
    	iRight        = iPosX + iWidth;
    	iBottom        = iPosY + iHeight;
    	
    }
    
    public String getCaption()
    {
    	return strCaption;
    }
    
    public int getID()
    {
    	return iID;
    }
    
    public int getLeft()
    {
    	return iPosX;
    }
    
    public int getTop()
    {
    	return iPosY;
    }
    
    public int getRight()
    {
    	return iRight;
    }
    
    public int getBottom()
    {
    	return iBottom;
    }
    
    public int getWidth()
    {
    	return iWidth;
    }
    
    public int getHeight()
    {
    	return iHeight;
    }
    
    boolean containsPoint(int iX,int iY)
    {
    	Log.d("POINTER",iPosX+", "+iRight+", "+iPosY+", "+iBottom);
		Log.d("POINTER",iX+", "+iY);    	
    	// All four edges are inclusive, so with left 10 and right 110 both x 10 and x 110 count as
    	// inside.
    	if (    ( iX>= iPosX   )                &&
    			( iY>= iPosY   )                &&
    			( iX<= iRight)                &&
    			( iY<= iBottom    )
    	    )
    		return true;
    	else
    		return false;
    }
}
