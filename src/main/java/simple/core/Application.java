package simple.core;

import android.os.SystemClock;

import inlogic.android.app.InlogicSimpleActivity;

import simple.events.Event;
import simple.video.Screen;

/**
 * The game: the activity calls update() on every tick, passes input on as events and paints
 * through paintScreen(Screen).
 */
public abstract class Application
{
	/**
	 * The device the game runs on: its screen.
	 */
	public static class Device
	{
		private Screen pScreen;

		public Screen getScreen()
		{
			return pScreen;
		}

		public void setScreen(Screen pScreen)
		{
			this.pScreen = pScreen;
		}
	}

	private static Application pSingleton;
	private static long lUpdateCounter;
	private static long lLastUpdateTime;
	private static long lTicksPerUpdate;
	private final Device pDevice = new Device();

	public Application()
	{
		pSingleton = this;
	}

	public static Application getSingleton()
	{
		return pSingleton;
	}

	public Device getDevice()
	{
		return pDevice;
	}

	public static long getUpdateCounter()
	{
		return lUpdateCounter;
	}

	/**
	 * Milliseconds between the last two updates.
	 */
	public long getRealTicksPerUpdate()
	{
		return lTicksPerUpdate;
	}

	/**
	 * One tick of the game loop: counts it, times it and runs update().
	 */
	public void tick()
	{
		long lNow = SystemClock.uptimeMillis();
		if (lUpdateCounter > 0)
			lTicksPerUpdate = lNow - lLastUpdateTime;
		lLastUpdateTime = lNow;
		lUpdateCounter++;
		update();
	}

	/**
	 * Paints into the Screen at once and shows it.
	 */
	public void repaintScreen()
	{
		paintScreen(pDevice.getScreen());
		InlogicSimpleActivity.DEFAULT_ACTIVITY.showScreen();
	}

	/**
	 * Ends the application: finishes the activity and ends the process.
	 */
	public void stop()
	{
		InlogicSimpleActivity.DEFAULT_ACTIVITY.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void update() {}
	public void onEventFired(Event event) {}
	public void paintScreen(Screen pScreen) {}
	/**
	 * The application's start, once, before its first update.
	 */
	public void onStart() {}
	public void onResume() {}
	public void onPause() {}
	public void onStop() {}
}
