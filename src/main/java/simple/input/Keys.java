package simple.input;

import android.view.KeyEvent;

import java.util.HashMap;

import simple.events.Event;

/**
 * The sender of key events; it also keeps the keys held down, with their game actions.
 */
public class Keys
{
	public static final int KEY_FNLEFT = KeyEvent.KEYCODE_SOFT_LEFT;
	public static final int KEY_FNRIGHT = KeyEvent.KEYCODE_SOFT_RIGHT;

	private static final Keys pSingleton = new Keys();
	// held key value -> its game action
	private final HashMap<Integer, Integer> mapPressed = new HashMap<Integer, Integer>();

	public static Keys getSingleton()
	{
		return pSingleton;
	}

	public static boolean isEventSender(Event event)
	{
		return event.getSender() == pSingleton;
	}

	public static boolean isKeyPressed(int iGameAction)
	{
		return pSingleton.mapPressed.containsValue(iGameAction);
	}

	public void releaseKey(int iValue)
	{
		mapPressed.remove(iValue);
	}

	/**
	 * Records the key as held or released and wraps it in an event.
	 */
	public Event createEvent(Key pKey)
	{
		if (pKey.iAction == Key.ACTION_PRESSED)
			mapPressed.put(pKey.iValue, pKey.iGameAction);
		else
			releaseKey(pKey.iValue);
		return new Event(this, pKey);
	}

	/**
	 * MIDP game action of an Android key: the d-pad and the digits 2, 4, 6, 8 and 5.
	 */
	public static int getGameAction(int iKeyCode)
	{
		switch (iKeyCode)
		{
		case KeyEvent.KEYCODE_DPAD_UP: case KeyEvent.KEYCODE_2: return 1;
		case KeyEvent.KEYCODE_DPAD_LEFT: case KeyEvent.KEYCODE_4: return 2;
		case KeyEvent.KEYCODE_DPAD_RIGHT: case KeyEvent.KEYCODE_6: return 5;
		case KeyEvent.KEYCODE_DPAD_DOWN: case KeyEvent.KEYCODE_8: return 6;
		case KeyEvent.KEYCODE_DPAD_CENTER: case KeyEvent.KEYCODE_5: return 8;
		default: return 0;
		}
	}
}
