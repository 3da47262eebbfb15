package inlogic.android.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

import simple.core.Application;
import simple.input.Key;
import simple.input.Keys;
import simple.input.Pointer;
import simple.input.Pointers;
import simple.video.Screen;

/**
 * Hosts an Application: builds its Screen at the registered resolution that fits the display,
 * shows it scaled in a view, runs update() every 33 ms on the main looper and turns touches and
 * keys into events.
 */
public abstract class InlogicSimpleActivity extends Activity
{
	public static InlogicSimpleActivity DEFAULT_ACTIVITY;
	public static final int UPDATE_PERIOD_MS = 33;

	private static final ArrayList<int[]> lstResolutions = new ArrayList<int[]>();

	private Application pApplication;
	private Screen pScreen;
	private ScreenView pView;
	private final Handler pHandler = new Handler(Looper.getMainLooper());
	private boolean bRunning;
	// the application starts with its first update and hears of the activity's life from then on
	private boolean bStarted;
	private final Runnable pTick = new Runnable()
	{
		public void run()
		{
			if (!bRunning)
				return;
			if (!bStarted)
			{
				pApplication.onStart();
				bStarted = true;
			}
			pApplication.tick();
			pApplication.repaintScreen();
			pHandler.postDelayed(this, UPDATE_PERIOD_MS);
		}
	};

	/**
	 * Makes the game; called once the activity is DEFAULT_ACTIVITY.
	 */
	protected abstract Application createApplication();

	public static void addSupportedResolution(int iWidth, int iHeight)
	{
		for (int[] aiRes : lstResolutions)
			if (aiRes[0] == iWidth && aiRes[1] == iHeight)
				return;
		lstResolutions.add(new int[] { iWidth, iHeight });
	}

	/**
	 * The registered resolution equal to the display in landscape, or else the nearest one.
	 */
	public static int[] chooseResolution(int iDisplayW, int iDisplayH)
	{
		int iW = Math.max(iDisplayW, iDisplayH);
		int iH = Math.min(iDisplayW, iDisplayH);
		int[] aiBest = null;
		int iBestDistance = Integer.MAX_VALUE;
		for (int[] aiRes : lstResolutions)
		{
			int iDistance = Math.abs(aiRes[0] - iW) + Math.abs(aiRes[1] - iH);
			if (iDistance < iBestDistance)
			{
				iBestDistance = iDistance;
				aiBest = aiRes;
			}
		}
		return aiBest;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DEFAULT_ACTIVITY = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		pApplication = createApplication();
		DisplayMetrics pMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(pMetrics);
		int[] aiRes = chooseResolution(pMetrics.widthPixels, pMetrics.heightPixels);
		pScreen = new Screen(aiRes[0], aiRes[1]);
		pApplication.getDevice().setScreen(pScreen);

		pView = new ScreenView(this);
		setContentView(pView);
		pView.requestFocus();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (bStarted)
			pApplication.onResume();
		bRunning = true;
		pHandler.removeCallbacks(pTick);
		pHandler.postDelayed(pTick, UPDATE_PERIOD_MS);
	}

	@Override
	protected void onPause()
	{
		bRunning = false;
		pHandler.removeCallbacks(pTick);
		if (bStarted)
			pApplication.onPause();
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		if (bStarted)
			pApplication.onStop();
		super.onStop();
	}

	/**
	 * Shows what was painted into the Screen.
	 */
	public void showScreen()
	{
		pView.invalidate();
	}

	@Override
	public boolean onKeyDown(int iKeyCode, KeyEvent event)
	{
		return fireKey(Key.ACTION_PRESSED, iKeyCode, event);
	}

	@Override
	public boolean onKeyUp(int iKeyCode, KeyEvent event)
	{
		return fireKey(Key.ACTION_RELEASED, iKeyCode, event);
	}

	// The back key is consumed too, so that the game handles it.
	private boolean fireKey(int iAction, int iKeyCode, KeyEvent event)
	{
		int iChar = event.getUnicodeChar();
		Key pKey = new Key(iAction, iChar != 0 ? iChar : iKeyCode, Keys.getGameAction(iKeyCode));
		pApplication.onEventFired(Keys.getSingleton().createEvent(pKey));
		return true;
	}

	/**
	 * Shows the Screen scaled to the view and passes touches on in game pixels.
	 */
	private class ScreenView extends View
	{
		private final Rect pSrc = new Rect();
		private final Rect pDst = new Rect();
		private final Paint pPaint = new Paint();

		ScreenView(Context pContext)
		{
			super(pContext);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		@Override
		protected void onDraw(Canvas pCanvas)
		{
			pSrc.set(0, 0, pScreen.getWidth(), pScreen.getHeight());
			pDst.set(0, 0, getWidth(), getHeight());
			pCanvas.drawBitmap(pScreen.getBitmap(), pSrc, pDst, pPaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			int iAction;
			switch (event.getActionMasked())
			{
			case MotionEvent.ACTION_DOWN: iAction = Pointer.ACTION_PRESSED; break;
			case MotionEvent.ACTION_UP: iAction = Pointer.ACTION_RELEASED; break;
			case MotionEvent.ACTION_MOVE: iAction = Pointer.ACTION_DRAGGED; break;
			default: return true;
			}
			int iViewW = getWidth() > 0 ? getWidth() : pScreen.getWidth();
			int iViewH = getHeight() > 0 ? getHeight() : pScreen.getHeight();
			int iX = (int) (event.getX() * pScreen.getWidth() / iViewW);
			int iY = (int) (event.getY() * pScreen.getHeight() / iViewH);
			pApplication.onEventFired(Pointers.getSingleton().createEvent(iAction, iX, iY));
			return true;
		}
	}
}
