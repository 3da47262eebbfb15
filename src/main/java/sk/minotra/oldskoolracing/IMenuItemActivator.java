/*
 * Callback receiving the id of an activated menu item.
 */
package sk.minotra.oldskoolracing;

public interface IMenuItemActivator 
{    	
    void onMenuItemActivated(int iID);
}
