package sk.minotra.oldskoolracing;

import android.content.Context;
import android.os.Vibrator;

import inlogic.android.app.InlogicSimpleActivity;

import simple.core.Application;

/**
 * The launcher activity: it makes the game and tells it whether the device can vibrate.
 */
public class MainActivity extends InlogicSimpleActivity {
	@Override
	protected Application createApplication() {
		Vibrator pVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		Resources.isVibrator = pVibrator != null && pVibrator.hasVibrator();
		return new MyApplication();
	}
}
