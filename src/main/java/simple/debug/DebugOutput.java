package simple.debug;

import android.util.Log;

/**
 * Leveled trace output through android.util.Log: a message is printed when its level is at most
 * the level set by setDebugLevel.
 */
public class DebugOutput
{
	private static int iDebugLevel = 0;

	public static void setDebugLevel(int iLevel)
	{
		iDebugLevel = iLevel;
	}

	public static void trace(int iLevel, String strTag, String strMessage)
	{
		if (iLevel <= iDebugLevel)
			Log.d(strTag, strMessage);
	}

	public static void traceIn(int iLevel, String strTag, String strMessage)
	{
		trace(iLevel, strTag, "-> " + strMessage);
	}

	public static void traceOut(int iLevel, String strTag, String strMessage)
	{
		trace(iLevel, strTag, "<- " + strMessage);
	}
}
