package sk.minotra.oldskoolracing;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import simple.core.Application;
import simple.video.Screen;

/**
 * Starts the launcher activity under Robolectric on a display of the given size and drives it
 * as a person would: touches in game pixels, keys and frames of 33 ms.
 */
final class Game {
	final ActivityController<MainActivity> controller;
	static Game pLast;

	Game(int iWidth, int iHeight) {
		// a new start ends the one before it, which would otherwise tick on beside it
		if (pLast != null)
			pLast.controller.pause().stop().destroy();
		pLast = this;
		// The game keeps its state in static fields, which live as long as the process; a new
		// start here stands for a new process.
		MyApplication.pActiveScreen = null;
		MyApplication.pScrSplash = null;
		MyApplication.pScrMenu = null;
		MyApplication.pScrGame = null;
		MenuSystem.getInstance().releaseInstance();
		Map.checks.removeAllElements();
		Profile.bMusic = Profile.bSoundFX = Profile.bVibrations = true;
		RuntimeEnvironment.setQualifiers("w" + iWidth + "dp-h" + iHeight + "dp-land-mdpi");
		// the stand-in phone plays every sound file as an hour of sound
		ShadowMediaPlayer.setMediaInfoProvider(pSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		frames(2);
	}

	/** Picks English on the language menu and taps through the title to the main menu. */
	static Game toMainMenu() {
		return toMainMenu(800, 480);
	}

	static Game toMainMenu(int iWidth, int iHeight) {
		Game pGame = new Game(iWidth, iHeight);
		pGame.tapItem(0);
		pGame.tap(10, 10);
		pGame.frames(3);
		return pGame;
	}

	ScreenMenu menu() {
		return MyApplication.pScrMenu;
	}

	// set for a person watching: each frame then lasts its 33 ms on the wall clock too, which
	// the game's own timers (race time, bonuses, lights) read
	boolean bRealTime;

	void frames(int iCount) {
		for (int i = 0; i < iCount; i++) {
			long lStart = System.currentTimeMillis();
			ShadowLooper.idleMainLooper(33, TimeUnit.MILLISECONDS);
			long lLeft = 33 - (System.currentTimeMillis() - lStart);
			if (bRealTime && lLeft > 0) {
				try {
					Thread.sleep(lLeft);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	void waitMs(int iMs) {
		frames(iMs / 33);
	}

	private View view() {
		return ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	void touch(int iAction, int iX, int iY) {
		View pView = view();
		Screen pScreen = Application.getSingleton().getDevice().getScreen();
		long lNow = SystemClock.uptimeMillis();
		MotionEvent pEvent = MotionEvent.obtain(lNow, lNow, iAction, (float) iX * pView.getWidth() / pScreen.getWidth(),
				(float) iY * pView.getHeight() / pScreen.getHeight(), 0);
		pView.dispatchTouchEvent(pEvent);
		pEvent.recycle();
	}

	void tap(int iX, int iY) {
		touch(MotionEvent.ACTION_DOWN, iX, iY);
		frames(1);
		touch(MotionEvent.ACTION_UP, iX, iY);
		frames(1);
	}

	/** Taps the middle of the menu item with this index. */
	void tapItem(int iIndex) {
		CMenuItem pItem = (CMenuItem) MenuSystem.getInstance().vecMenuItems.elementAt(iIndex);
		tap(pItem.getLeft() + pItem.getWidth() / 2, pItem.getTop() + pItem.getHeight() / 2);
	}

	void keyDown(int iCode) {
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, iCode));
	}

	void keyUp(int iCode) {
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, iCode));
	}

	void key(int iCode) {
		keyDown(iCode);
		frames(1);
		keyUp(iCode);
		frames(1);
	}

	// the middle of the ring that every track's map lays out, in tiles, in driving order
	static final double[][] CORNERS = { { 3, 4.6 }, { 3.4, 3.4 }, { 4.6, 3 }, { 9.4, 3 }, { 10.6, 3.4 }, { 11, 4.6 },
			{ 11, 9.4 }, { 10.6, 10.6 }, { 9.4, 11 }, { 4.6, 11 }, { 3.4, 10.6 }, { 3, 9.4 } };
	static final java.util.List<double[]> RING = new java.util.ArrayList<double[]>();
	static {
		for (int i = 0; i < CORNERS.length; i++) {
			double[] a = CORNERS[i], b = CORNERS[(i + 1) % CORNERS.length];
			int iSteps = (int) Math.ceil(Math.hypot(b[0] - a[0], b[1] - a[1]) / 0.5);
			for (int k = 0; k < iSteps; k++)
				RING.add(new double[] { a[0] + (b[0] - a[0]) * k / iSteps, a[1] + (b[1] - a[1]) * k / iSteps });
		}
	}
	int iHeldKey;

	/** Steers the player's car around the ring with the d-pad, frame by frame, until the race ends or the frames run out. */
	void drive(int iFrames) {
		int iStill = 0, iLastX = 0, iLastY = 0;
		for (int i = 0; i < iFrames && ScreenGame.playerCar != null && !ScreenGame.playerCar.bFinish; i++) {
			CarPhysics pCar = ScreenGame.playerCar;
			// a car stuck against a fence for two seconds is put back with the reset button
			iStill = pCar.iXposMap == iLastX && pCar.iYposMap == iLastY ? iStill + 1 : 0;
			iLastX = pCar.iXposMap;
			iLastY = pCar.iYposMap;
			if (iStill == 60)
				tap(Resources.iGameIcsW, Resources.iGameIcsH);
			double dX = pCar.iXposMap + pCar.iCarW / 2.0, dY = pCar.iYposMap + pCar.iCarH / 2.0;
			// aim a tile and a half past the nearest point of the ring
			int iNearest = 0;
			for (int k = 1; k < RING.size(); k++)
				if (Math.hypot(RING.get(k)[0] * Resources.iRoadW - dX, RING.get(k)[1] * Resources.iRoadW - dY)
						< Math.hypot(RING.get(iNearest)[0] * Resources.iRoadW - dX, RING.get(iNearest)[1] * Resources.iRoadW - dY))
					iNearest = k;
			double[] adTarget = RING.get((iNearest + 3) % RING.size());
			double dTargetX = adTarget[0] * Resources.iRoadW, dTargetY = adTarget[1] * Resources.iRoadW;
			// angle 0 points right and 90 up, as the car's iAngle
			int iWanted = (int) Math.round(Math.toDegrees(Math.atan2(dY - dTargetY, dTargetX - dX)) + 360) % 360;
			int iTurn = (iWanted - pCar.iAngle + 540) % 360 - 180;
			int iKey = iTurn > 6 ? KeyEvent.KEYCODE_DPAD_LEFT : iTurn < -6 ? KeyEvent.KEYCODE_DPAD_RIGHT : 0;
			if (iKey != iHeldKey) {
				if (iHeldKey != 0)
					keyUp(iHeldKey);
				if (iKey != 0)
					keyDown(iKey);
				iHeldKey = iKey;
			}
			frames(1);
		}
		if (iHeldKey != 0)
			keyUp(iHeldKey);
		iHeldKey = 0;
	}

	Bitmap screen() {
		return Application.getSingleton().getDevice().getScreen().getBitmap();
	}
}
