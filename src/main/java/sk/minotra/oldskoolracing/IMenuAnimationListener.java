/*
 * Callbacks notified when a menu has closed or opened.
 */
package sk.minotra.oldskoolracing;

public interface IMenuAnimationListener 
{	
	void onMenuClosed();
	void onMenuOpened();
}
