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

	Game(int iWidth, int iHeight) {
		// The game keeps its state in static fields, which live as long as the process; a new
		// start here stands for a new process.
		MyApplication.pActiveScreen = null;
		MyApplication.pScrSplash = null;
		MyApplication.pScrMenu = null;
		MyApplication.pScrGame = null;
		MenuSystem.getInstance().releaseInstance();
		Profile.bMusic = Profile.bSoundFX = Profile.bVibrations = true;
		RuntimeEnvironment.setQualifiers("w" + iWidth + "dp-h" + iHeight + "dp-land-mdpi");
		// the stand-in phone plays every sound file as one second of sound
		ShadowMediaPlayer.setMediaInfoProvider(pSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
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

	void frames(int iCount) {
		for (int i = 0; i < iCount; i++)
			ShadowLooper.idleMainLooper(33, TimeUnit.MILLISECONDS);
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

	Bitmap screen() {
		return Application.getSingleton().getDevice().getScreen().getBitmap();
	}
}
