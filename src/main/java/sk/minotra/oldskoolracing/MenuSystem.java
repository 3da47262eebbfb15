/*
 * Holds one shared menu whose items are added after reset(), drawn by paintMenu() in the layout
 * chosen by iMenuType, and driven by key and pointer input. Each paint method draws a background
 * panel sized in border tiles from the static Resources values, then hands every item to the
 * renderer, which highlights the one whose index equals iSelectedMenuItem. Input moves that index
 * with wrap-around and passes it to the activator. The renderer must be set before painting, and
 * keyPressed only activates once an activator is set.
 */
package sk.minotra.oldskoolracing;

import simple.input.Key;
import simple.input.Keys;
import simple.video.Graphics;

public class MenuSystem
{
	// START OF SINGLETON "INFRASTRUCTURE"
	private static MenuSystem pInstance = null;
	
	/**
	 * Creates the instance lazily on first call; later calls return the same object until
	 * releaseInstance() clears the static reference.
	 */
	public static MenuSystem getInstance()
	{
		if (pInstance == null)
			pInstance = new MenuSystem();
		return pInstance;
	}
	
	public void releaseInstance()
	{
		if (pInstance != null)
		{
			pInstance = null;
			System.gc();
		}
	}

	// END OF SINGLETON "INFRASTRUCTURE"
	
	private IMenuItemActivator pMenuItemActivator;
	private IMenuItemRenderer pMenuItemRenderer;
	
	/**
	 * Items in insertion order; an item's index here is the value reported to the activator.
	 */
	java.util.Vector vecMenuItems;
	/**
	 * Counts addMenuItem calls and supplies the modulus for the wrap-around in keyPressed and
	 * pointerPressed; the paint loops use the vector's size instead.
	 */
	int iMenuItemsCount;
	int iSelectedMenuItem;
	final int MAX_MENU_ITEMS = 10;
	
	/**
	 * Chooses both the paint layout and the key mapping; 0 or TYPE_GAME matches no branch in
	 * paintMenu, so nothing is drawn.
	 */
	public int iMenuType = 0;
	
	public final int TYPE_LANG = 1;
	public final int TYPE_MAIN = 2;
	public final int TYPE_GAME = 3;
	public final int TYPE_CHOOSE_CAR = 4;
	public final int TYPE_CHOOSE_TRACK = 5;
	public final int TYPE_SCORES = 6;
	public final int TYPE_OPTIONS = 7;
	
	public MenuSystem()
	{
		pMenuItemActivator = null;
		pMenuItemRenderer = null;
		// Starts with an empty item list and the selection on index 0.
		reset();
	}
	
	public void setMenuItemActivator(IMenuItemActivator activator)
	{
		pMenuItemActivator = activator;
	}
	
	public void setMenuItemRenderer(IMenuItemRenderer renderer)
	{
		pMenuItemRenderer = renderer;
	}
	
	
	public void setSelectedItem(int id)
	{
		iSelectedMenuItem = id;
	}
	
	
	/**
	 * Replaces the item vector rather than clearing it, so the caller refills the menu with
	 * addMenuItem before the next paint.
	 */
	public void reset()
	{
		vecMenuItems = new java.util.Vector();
		iMenuItemsCount = 0;
		iSelectedMenuItem = 0;
	}
	
	public void addMenuItem(CMenuItem pMenuItem)
	{
		vecMenuItems.addElement(pMenuItem);
		iMenuItemsCount++;
	}
	
	public void paintMenu(Graphics g)
	{
		if (iMenuType == TYPE_LANG)
		{
			paintLangMenu(g);
		}
		if (iMenuType == TYPE_MAIN)
		{
			paintMainMenu(g);
		}
		if (iMenuType == TYPE_CHOOSE_CAR)
		{
			paintChooseMenu(g);
		}
		// Scores shares the track chooser's layout.
		if (iMenuType == TYPE_CHOOSE_TRACK || iMenuType == TYPE_SCORES)
		{
			paintChooseTrackMenu(g);
		}
		if (iMenuType == TYPE_OPTIONS)
		{
			paintOptions(g);
		}
	}
	
	public void paintOptions(Graphics g)
	{
		// Panel size is the screen measured in whole border tiles minus a margin, e.g. a 240-wide
		// screen with 16-wide tiles gives 15 tiles before the subtraction.
		int partsX = Resources.iScreenW / Resources.iBorderW - Resources.MINUS_MAIN_X_PARTS;
		int partsY = Resources.iScreenH / Resources.iBorderH - 4;
		// With exactly four items the panel is two tiles taller than the default (minus 2 instead
		// of minus 4).
		if (iMenuItemsCount == 4)
		{
			partsY = Resources.iScreenH / Resources.iBorderH - 2;
		}
		Resources.paintMenuBG(partsX, partsY, g);
		int iSize = vecMenuItems.size();
		for (int i = 0; i < iSize; i ++)
		{
			CMenuItem pMenuItem = (CMenuItem) vecMenuItems.elementAt(i);
			pMenuItemRenderer.renderMenuItem(g, pMenuItem, (i == iSelectedMenuItem));
		}
		  
		Resources.paintLeftButton(g, partsY);
	}
	
	public void paintChooseTrackMenu(Graphics g)
	{
		int partsX = Resources.iScreenW / Resources.iBorderW - Resources.MINUS_MAIN_X_PARTS;
		int partsY = Resources.iScreenH / Resources.iBorderH - Resources.MINUS_CHOOSE_Y_PARTS;
		Resources.paintBackground(g);
		Resources.paintMenuBG(partsX, partsY, g);
		int iPosX = 0; 
		// Centres the panel: the space left after partsY tiles is split evenly above and below,
		// and the same is done horizontally on the next line.
		int iPosY = (Resources.iScreenH - Resources.iBorderH * partsY) / 2;
		iPosX += (Resources.iScreenW - Resources.iBorderW * partsX) / 2;
		iPosX-= Resources.CHOOSE_MENU_OFFSET;
		
		Resources.imgChooseSide2.drawAtPoint(g, iPosX + Resources.iBorderW + Resources.iBorderW / 2 , iPosY + Resources.iBorderH +  Resources.iBorderH / 2);
		// The second side strip is the first one turned 180 degrees and placed iChooseSide2H +
		// iEnvsH lower, so the two strips frame the area between them.
		Resources.imgChooseSide2.drawRotatedAtPoint(g, iPosX + Resources.iBorderW + Resources.iBorderW / 2 , iPosY + Resources.iBorderH +  Resources.iBorderH / 2 + Resources.iChooseSide2H + Resources.iEnvsH, 180, false, false);
		
		int arrOfsetY = (Resources.iChooseSide2H - Resources.iIconsH) / 2;
		int arrOfsetX = (Resources.iChooseSide2W - Resources.iIconsW) / 2;
		
		// Frame 4 is the arrow icon, turned 90 degrees for the upper arrow and 270 for the lower
		// one, each about its centre pixel.
		Resources.sprIcons.setFrame(4);
		Resources.sprIcons.setPosition(iPosX + Resources.iBorderW + Resources.iBorderW / 2 + arrOfsetX + Resources.iIconsW / 2, iPosY + Resources.iBorderH +  Resources.iBorderH / 2 + arrOfsetY + Resources.iIconsH / 2 + Resources.CHOOSE_ARR_OFF);
		Resources.sprIcons.setRotationAngle(90.0F);
		Resources.sprIcons.defineReferencePixel(Resources.iIconsW / 2, Resources.iIconsH / 2);
		Resources.sprIcons.paint(g);
		
		Resources.sprIcons.setRotationAngle(270.0F);
		Resources.sprIcons.defineReferencePixel(Resources.iIconsW / 2, Resources.iIconsH / 2);
		Resources.sprIcons.setPosition(iPosX + Resources.iBorderW + Resources.iBorderW / 2 + arrOfsetX + Resources.iIconsW / 2, iPosY + Resources.iBorderH +  Resources.iBorderH / 2 + Resources.iChooseSide2H + Resources.iEnvsH  + arrOfsetY + Resources.iIconsH / 2 - Resources.CHOOSE_ARR_OFF);
		Resources.sprIcons.paint(g);
		// Restores rotation and reference pixel because the sprite is shared, and later paints
		// would otherwise inherit the 270-degree turn.
		Resources.sprIcons.setRotationAngle(0.0F);
		Resources.sprIcons.defineReferencePixel(0, 0);
		
		int iSize = vecMenuItems.size();
		for (int i = 0; i < iSize; i ++)
		{
			CMenuItem pMenuItem = (CMenuItem) vecMenuItems.elementAt(i);
			pMenuItemRenderer.renderMenuItem(g, pMenuItem, (i == iSelectedMenuItem));
		}
		  
		Resources.paintRightButton(g, partsY);
	}
	
	
	public void paintChooseMenu(Graphics g)
	{
		int partsX = Resources.iScreenW / Resources.iBorderW - Resources.MINUS_MAIN_X_PARTS;
		int partsY = Resources.iScreenH / Resources.iBorderH - Resources.MINUS_CHOOSE_Y_PARTS;
		Resources.paintBackground(g);
		Resources.paintMenuBG(partsX, partsY, g);
		int iPosX = 0; 
		int iPosY = (Resources.iScreenH - Resources.iBorderH * partsY) / 2;
		iPosX += (Resources.iScreenW - Resources.iBorderW * partsX) / 2;
		int y = iPosY + Resources.iBorderH +  Resources.iBorderH / 2;
		// Shifts right past two border tiles and the car image column to where the name band with
		// its side arrows begins.
		iPosX+= Resources.iBorderW * 2 + Resources.iCarImgsW ;
		iPosX-= Resources.CHOOSE_MENU_OFFSET * 2;
		
		Resources.imgChooseSide.drawAtPoint(g, iPosX + Resources.iChooseSideW, y);
		Resources.imgChooseSide.drawRotatedAtPoint(g, iPosX + Resources.iCarNamesW + 2 * Resources.iChooseSideW, y, 180, false, false);
		
		
		int arrOfsetY = (Resources.iChooseSideH - Resources.iIconsH) / 2;
		int arrOfsetX = (Resources.iChooseSideW - Resources.iIconsW) / 2;
		
		Resources.sprIcons.setFrame(4);
		Resources.sprIcons.setPosition(iPosX + Resources.iChooseSideW + arrOfsetX + Resources.CHOOSE_ARR_OFF, y + arrOfsetY);
		Resources.sprIcons.setRotationAngle(0.0F, 0, 0);
		Resources.sprIcons.paint(g);
		
		Resources.sprIcons.setPosition(iPosX + Resources.iCarNamesW + 2 * Resources.iChooseSideW + arrOfsetX - Resources.CHOOSE_ARR_OFF, y + arrOfsetY);
		// Rotating 180 degrees about (iIconsW, iIconsH) mirrors the left arrow into the right one.
		Resources.sprIcons.setRotationAngle(180.0F, Resources.iIconsW, Resources.iIconsH);
		Resources.sprIcons.paint(g);
		
		Resources.sprIcons.setRotationAngle(0.0F, 0, 0);		
		
		
		y += Resources.iCarNamesH + Resources.iIconsH / 2;
		// Stat rows are 1.5 icon-bars tall, and iconOffset centres an icon vertically within a
		// row.
		int offset = Resources.iBonsH + Resources.iBonsH / 2; 
		int iconOffset = (offset - Resources.iIconsH) / 2;
		int xDots = iPosX + Resources.iCarNamesW + 2 * Resources.iChooseSideW;
		
		for (int i = 0; i < 3; i++)
		{
			// A separator line sits above each row except the first.
			if(i != 0) Resources.imgLineM.drawAtPoint(g, iPosX + Resources.iChooseSideW, y + (offset * i) );
			if(i != 3)
			{
				// Frames 9, 10 and 11 are the icons of the three stat rows.
				Resources.sprIcons.setFrame(i + 9);
				Resources.sprIcons.setPosition(iPosX + Resources.iChooseSideW + Resources.iIconsW / 4, y + (offset * i) + iconOffset);
				Resources.sprIcons.paint(g);
				
				for (int j = 0; j < (4); j++)
				{
					Resources.sprIcons.setFrame(13);
					// Four dots (frame 13) are placed right to left, starting at xDots and
					// stepping one icon width plus DOTS_OFFSET each time.
					Resources.sprIcons.setPosition(xDots - (Resources.iIconsW + Resources.DOTS_OFFSET) * j, y + (offset * i) + iconOffset + 1);
					Resources.sprIcons.paint(g);
				}
			}
			
		}
		
		
		int iSize = vecMenuItems.size();
		for (int i = 0; i < iSize; i ++)
		{
			CMenuItem pMenuItem = (CMenuItem) vecMenuItems.elementAt(i);
			pMenuItemRenderer.renderMenuItem(g, pMenuItem, (i == iSelectedMenuItem));
		}
		  
		Resources.paintLeftButton(g, partsY);
		Resources.paintRightButton(g, partsY);
		
	}
	
	public void paintMainMenu(Graphics g)
	{
		int iSize = vecMenuItems.size();
		int partsX = Resources.iScreenW / Resources.iBorderW - Resources.MINUS_MAIN_X_PARTS;
		int partsY = Resources.iScreenH / Resources.iBorderH - Resources.MINUS_MAIN_Y_PARTS;
		// Main and language menus pass false to paintMenuBG, unlike the chooser and options
		// layouts.
		Resources.paintMenuBG(partsX, partsY, g, false);
		Resources.paintRightButton(g, partsY);
		int iPosX = 0; 
		// The logo is centred as if the panel were one tile shorter, which places it half a tile
		// lower than the panel's top edge.
		int iPosY = (Resources.iScreenH - Resources.iBorderH * (partsY - 1)) / 2;
		iPosX += (Resources.iScreenW - Resources.iBorderW * partsX) / 2;
		iPosX+= Resources.iBorderW;
		
		Resources.imgLogo.drawAtPoint(g, iPosX, iPosY );
		iPosY = (Resources.iScreenH - Resources.iBorderH * partsY) / 2;
		// Moves to the panel's bottom edge less the border width, so the illustration's bottom
		// sits on the inner edge.
		iPosY += Resources.iBorderH * partsY - Resources.BORDER_WIDTH;
		Resources.imgIlust.drawAtPoint(g, iPosX, iPosY - Resources.iIlustH );
		
		for (int i = 0; i < iSize; i ++)
		{
			CMenuItem pMenuItem = (CMenuItem) vecMenuItems.elementAt(i);
			pMenuItemRenderer.renderMenuItem(g, pMenuItem, (i == iSelectedMenuItem));
		}
		  
	}

	/**
	 * Same layout as paintMainMenu, but without the right button.
	 */
	public void paintLangMenu(Graphics g)
	{
		int iSize = vecMenuItems.size();
		int partsX = Resources.iScreenW / Resources.iBorderW - Resources.MINUS_MAIN_X_PARTS;
		int partsY = Resources.iScreenH / Resources.iBorderH - Resources.MINUS_MAIN_Y_PARTS;
		Resources.paintMenuBG(partsX, partsY, g, false);
		int iPosX = 0; 
		int iPosY = (Resources.iScreenH - Resources.iBorderH * (partsY - 1)) / 2;
		iPosX += (Resources.iScreenW - Resources.iBorderW * partsX) / 2;
		iPosX+= Resources.iBorderW;
		
		Resources.imgLogo.drawAtPoint(g, iPosX, iPosY );
		iPosY = (Resources.iScreenH - Resources.iBorderH * partsY) / 2;
		iPosY += Resources.iBorderH * partsY - Resources.BORDER_WIDTH;
		Resources.imgIlust.drawAtPoint(g, iPosX, iPosY - Resources.iIlustH );
		
		for (int i = 0; i < iSize; i ++)
		{
			CMenuItem pMenuItem = (CMenuItem) vecMenuItems.elementAt(i);
			pMenuItemRenderer.renderMenuItem(g, pMenuItem, (i == iSelectedMenuItem));
		}
	}

	public void keyPressed(Key pKey)
	{
		// game actions: 1 up, 2 left, 5 right, 6 down, 8 fire; values 50/52/53/54/56 are keys 2/4/5/6/8
		if (iMenuType == TYPE_CHOOSE_TRACK || iMenuType == TYPE_OPTIONS)
		{
			if (pKey.iGameAction == 1 || (pKey.iValue == 50) || (pKey.iValue == 101))
			{
				iSelectedMenuItem--;
				// Wraps around, e.g. with 4 items moving up from 0 gives -1 + 4 = 3.
				if (iSelectedMenuItem < 0)
					iSelectedMenuItem += iMenuItemsCount;
			}
			
			if (pKey.iGameAction == 6 || (pKey.iValue == 56) || (pKey.iValue == 120))
			{
				iSelectedMenuItem++;
				if (iSelectedMenuItem >= iMenuItemsCount)
					iSelectedMenuItem -= iMenuItemsCount;
			}
		}
		else
		{
			if (pKey.iGameAction == 2 || (pKey.iValue == 52) || (pKey.iValue == 101))
			{
				iSelectedMenuItem--;
				if (iSelectedMenuItem < 0)
					iSelectedMenuItem += iMenuItemsCount;
			}
			
			if (pKey.iGameAction == 5 || (pKey.iValue == 54) || (pKey.iValue == 120))
			{
				iSelectedMenuItem++;
				if (iSelectedMenuItem >= iMenuItemsCount)
					iSelectedMenuItem -= iMenuItemsCount;
			}
		}
		if (iMenuType == TYPE_OPTIONS || iMenuType == TYPE_MAIN)
		{
			// Options and main menu activate only on fire, key 5 or value 100, while the other
			// menus also accept the left soft key.
			if (pKey.iGameAction == 8 || (pKey.iValue == 53) || (pKey.iValue == 100))
			{
				// Returns before the debug print, so with no activator set that line is skipped
				// for this key.
				if(pMenuItemActivator == null)
					return;
					
				activateSelectedMenuItem();
			}
		}
		else
		{
			if(pKey.iValue == Keys.KEY_FNLEFT || pKey.iGameAction == 8 || (pKey.iValue == 53) || (pKey.iValue == 100))
			{
				if(pMenuItemActivator == null)
					return;
						
				activateSelectedMenuItem();
			}
		}
		
		System.out.println("MenuSystem.keyPressed: " + iSelectedMenuItem);
	}
	
	public void pointerPressed(int x, int y)
	{
		if (iMenuType != TYPE_CHOOSE_CAR)
		{
			// Hit-tests items in order and activates only the first one that contains the point.
			for (int i = 0; i < iMenuItemsCount; i++)
			{
				CMenuItem pMenuItem = (CMenuItem) vecMenuItems.elementAt(i);
				if (pMenuItem.containsPoint(x, y))
				{
					iSelectedMenuItem = i;
					activateSelectedMenuItem();
					break;
				}
			}
		}
		else
		{
			
			int partsY = Resources.iScreenH / Resources.iBorderH - Resources.MINUS_CHOOSE_Y_PARTS;
			int partsX = Resources.iScreenW / Resources.iBorderW - Resources.MINUS_MAIN_X_PARTS;
			
			// In the car chooser, tapping the left button or the car image activates the current
			// selection before the arrow checks below can change it.
			if (Resources.pressedLeftButton(x, y, partsX, partsY) || Resources.pressedCar(x, y))
			{
				activateSelectedMenuItem();
			}
			
			if (Resources.pressedLeftchooseCar(x, y))
			{
				iSelectedMenuItem--;
				if (iSelectedMenuItem < 0)
					iSelectedMenuItem += iMenuItemsCount;
			}
			
			if (Resources.pressedRightchooseCar(x, y))
			{
				iSelectedMenuItem++;
				if (iSelectedMenuItem >= iMenuItemsCount)
					iSelectedMenuItem -= iMenuItemsCount;
			}
		}
	}
	
	/**
	 * Sends only the index; mapping it to an action is left to the activator.
	 */
	public void activateSelectedMenuItem()
	{
		pMenuItemActivator.onMenuItemActivated(iSelectedMenuItem);
	}
}
