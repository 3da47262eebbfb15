package sk.minotra.oldskoolracing;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import simple.core.Application;
import simple.video.Screen;

/**
 * Plays the game under Robolectric, which stands in for the phone: -Dres=WxH picks the display
 * (default 800x480) and -Dscript=FILE a script of lines "tap X Y", "down X Y", "up X Y",
 * "key CODE", "wait MS", "shot NAME", "pause" and "resume" (game pixels, Android key codes).
 * Shots are written as PNG files to target/shots/. The normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRunner {
	private ActivityController<MainActivity> pController;

	@Test
	public void play() throws Exception {
		String[] asRes = System.getProperty("res", "800x480").split("x");
		RuntimeEnvironment.setQualifiers("w" + asRes[0] + "dp-h" + asRes[1] + "dp-land-mdpi");
		// the stand-in phone plays every sound file as one second of sound
		ShadowMediaPlayer.setMediaInfoProvider(pSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		pController = Robolectric.buildActivity(MainActivity.class).setup();
		Files.createDirectories(Paths.get("target/shots"));
		for (String strLine : Files.readAllLines(Paths.get(System.getProperty("script")))) {
			String[] as = strLine.trim().split("\\s+");
			switch (as[0]) {
			case "tap": touch(MotionEvent.ACTION_DOWN, as); frames(1); touch(MotionEvent.ACTION_UP, as); break;
			case "down": touch(MotionEvent.ACTION_DOWN, as); break;
			case "up": touch(MotionEvent.ACTION_UP, as); break;
			case "key": key(Integer.parseInt(as[1])); break;
			case "wait": frames(Integer.parseInt(as[1]) / 33); break;
			case "shot": shot(as[1]); break;
			case "pause": pController.pause(); break;
			case "resume": pController.resume(); break;
			default: break;
			}
			frames(1);
		}
	}

	static void frames(int iCount) {
		for (int i = 0; i < iCount; i++)
			ShadowLooper.idleMainLooper(33, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	private View view() {
		return ((ViewGroup) pController.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	private void touch(int iAction, String[] as) {
		View pView = view();
		Screen pScreen = Application.getSingleton().getDevice().getScreen();
		float fX = Float.parseFloat(as[1]) * pView.getWidth() / pScreen.getWidth();
		float fY = Float.parseFloat(as[2]) * pView.getHeight() / pScreen.getHeight();
		long lNow = SystemClock.uptimeMillis();
		MotionEvent pEvent = MotionEvent.obtain(lNow, lNow, iAction, fX, fY, 0);
		pView.dispatchTouchEvent(pEvent);
		pEvent.recycle();
	}

	private void key(int iCode) {
		pController.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, iCode));
		frames(1);
		pController.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, iCode));
	}

	private void shot(String strName) throws Exception {
		Bitmap pBitmap = Application.getSingleton().getDevice().getScreen().getBitmap();
		try (FileOutputStream pOut = new FileOutputStream("target/shots/" + strName + ".png")) {
			pBitmap.compress(Bitmap.CompressFormat.PNG, 100, pOut);
		}
	}
}
