package simple.events;

/**
 * An input event: who sent it (Pointers or Keys) and what it carries (a Pointer or a Key).
 */
public class Event
{
	private final Object pSender;
	private final Object pData;

	public Event(Object pSender, Object pData)
	{
		this.pSender = pSender;
		this.pData = pData;
	}

	public Object getSender()
	{
		return pSender;
	}

	public Object getData()
	{
		return pData;
	}
}
