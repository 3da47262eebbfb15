/*
 * Wraps touches in Events sent by one shared instance; isEventSender tells pointer events apart by
 * comparing the sender with it.
 */
package simple.input;

import simple.events.Event;

/**
 * The sender of pointer events.
 */
public class Pointers
{
	private static final Pointers pSingleton = new Pointers();

	public static Pointers getSingleton()
	{
		return pSingleton;
	}

	public static boolean isEventSender(Event event)
	{
		return event.getSender() == pSingleton;
	}

	public Event createEvent(int iAction, int iX, int iY)
	{
		return new Event(this, new Pointer(iAction, iX, iY));
	}
}
