package sk.minotra.oldskoolracing;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the game under Robolectric, which stands in for the phone: -Dres=WxH picks the display
 * (default 800x480) and -Dscript=FILE a script of lines "tap X Y", "down X Y", "up X Y",
 * "key CODE", "wait MS", "shot NAME", "pause" and "resume" (game pixels, Android key codes).
 * Shots are written as PNG files to target/shots/. The normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRunner {
	@Test
	public void play() throws Exception {
		String[] asRes = System.getProperty("res", "800x480").split("x");
		Game pGame = new Game(Integer.parseInt(asRes[0]), Integer.parseInt(asRes[1]));
		pGame.bRealTime = true;
		Files.createDirectories(Paths.get("target/shots"));
		for (String strLine : Files.readAllLines(Paths.get(System.getProperty("script")))) {
			String[] as = strLine.trim().split("\\s+");
			switch (as[0]) {
			case "tap": pGame.tap(Integer.parseInt(as[1]), Integer.parseInt(as[2])); break;
			case "down": pGame.touch(MotionEvent.ACTION_DOWN, Integer.parseInt(as[1]), Integer.parseInt(as[2])); break;
			case "up": pGame.touch(MotionEvent.ACTION_UP, Integer.parseInt(as[1]), Integer.parseInt(as[2])); break;
			case "key": pGame.key(Integer.parseInt(as[1])); break;
			case "wait": pGame.waitMs(Integer.parseInt(as[1])); break;
			case "pause": pGame.controller.pause(); break;
			case "resume": pGame.controller.resume(); break;
			case "shot":
				try (FileOutputStream pOut = new FileOutputStream("target/shots/" + as[1] + ".png")) {
					pGame.screen().compress(Bitmap.CompressFormat.PNG, 100, pOut);
				}
				break;
			default: break;
			}
			pGame.frames(1);
		}
	}
}
