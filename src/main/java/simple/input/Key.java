package simple.input;

/**
 * One key event: iAction 1 press, 2 release; iValue is the key's character when it has one, else
 * its Android key code; iGameAction is the MIDP game action (1 up, 2 left, 5 right, 6 down,
 * 8 fire) or 0.
 */
public class Key
{
	public static final int ACTION_PRESSED = 1;
	public static final int ACTION_RELEASED = 2;

	public int iAction;
	public int iValue;
	public int iGameAction;

	public Key(int iAction, int iValue, int iGameAction)
	{
		this.iAction = iAction;
		this.iValue = iValue;
		this.iGameAction = iGameAction;
	}
}
