/*
 * Contract each game screen implements: timed updates, painting, key and pointer input, and pause
 * and resume handling.
 */
package sk.minotra.oldskoolracing;

import simple.input.Key;
import simple.video.Graphics;

public interface IScreen
{
    void update(long millis);
    void paintScreen(Graphics g);
        
    void keyPressed(Key key);
    void keyReleased(Key key);
    
    void pointerDragged(int iX,int iY);
    void pointerPressed(int iX,int iY);
    void pointerReleased(int iX,int iY);
    
    void onPause();    
    void onResume();
    
}
