package simple.input;

/**
 * One touch: iAction 2 press, 3 release, 4 drag; the position is in game-screen pixels.
 */
public class Pointer
{
	public static final int ACTION_PRESSED = 2;
	public static final int ACTION_RELEASED = 3;
	public static final int ACTION_DRAGGED = 4;

	public int iAction;
	public int iPositionX;
	public int iPositionY;

	public Pointer(int iAction, int iPositionX, int iPositionY)
	{
		this.iAction = iAction;
		this.iPositionX = iPositionX;
		this.iPositionY = iPositionY;
	}
}
