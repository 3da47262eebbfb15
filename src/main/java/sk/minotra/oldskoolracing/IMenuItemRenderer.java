/*
 * Draws one menu item, told whether it is the active one.
 */
package sk.minotra.oldskoolracing;

import simple.video.Graphics;

public interface IMenuItemRenderer 
{	
	void renderMenuItem(Graphics g,CMenuItem item,boolean bIsActive);
}
