/*
 * Animates a menu offset between 0 and 40 in steps of 4 per update call, ten calls each way, then
 * calls the listener once the opening or closing finishes. openMenu or closeMenu must be called
 * first with a non-null listener, since update calls it unchecked.
 */
package sk.minotra.oldskoolracing;

public class MenuAnimation {
	
	public static final int MSTATE_IDLE = 0;
	public static final int MSTATE_OPENING = 1;
	public static final int MSTATE_CLOSING = 2;
	
	static final int iStateOffsetMax = 40;
	static final int iStateOffsetInc = 4;
	public static int iState;
	public static int iStateOffsetActual;
	public static int iStateOffsetDest;
	
	private static IMenuAnimationListener pMenuAnimationListener = null;
	
	public static void openMenu(IMenuAnimationListener pListener) {
		iState = MSTATE_OPENING;
		iStateOffsetActual = 0; 
		iStateOffsetDest   = iStateOffsetMax;
		pMenuAnimationListener = pListener;
	}
	
	public static void closeMenu(IMenuAnimationListener pListener) {
		iState = MSTATE_CLOSING;
		iStateOffsetActual = iStateOffsetMax;
		iStateOffsetDest   = iStateOffsetMax;
		pMenuAnimationListener = pListener;
	}

	public static void update() {
		if (iState!=MSTATE_IDLE) {
			if (iState==MSTATE_OPENING) {
				iStateOffsetActual += iStateOffsetInc;
				if (iStateOffsetActual>=iStateOffsetDest) {
					iState = MSTATE_IDLE;
					// The offset returns to 0 even after opening, so readers see 0 whenever the
					// state is idle.
					iStateOffsetActual = 0;
					pMenuAnimationListener.onMenuOpened();
				}
				
			} else {
				iStateOffsetActual -= iStateOffsetInc;
				if (iStateOffsetActual<=0) {
					iState = MSTATE_IDLE;
					iStateOffsetActual = 0;
					pMenuAnimationListener.onMenuClosed();
				}
				
			}
				
		}
		
	}

}
