package work.uclwmain.uc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import work.ui.CtrlManager;
import work.ui.CustomScreen;

/**
 * The app as Android launches it, its own game thread running, driven by key and touch events to
 * the activity as the user gives them. One launch a test class: the game's singletons outlive it.
 */
public class Launch {
	public final MyMidlet activity = Robolectric.buildActivity(MyMidlet.class).setup().get();

	/** Presses and releases an Android key, a moment after the last window change. */
	public void key(int code) throws InterruptedException {
		Thread.sleep(100);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void tap(int x, int y) throws InterruptedException {
		Thread.sleep(100);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			long t = SystemClock.uptimeMillis();
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static CustomScreen window(int id) {
		return CtrlManager.getInstance().QueryCustomScreen(id);
	}

	/** Waits up to 10 s for cond, running the main looper meanwhile. */
	public static void await(String what, BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			assertTrue("waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** From the start: a key skips the logo, the music window 371 follows the partner logo. */
	public Launch toMusicWindow() throws InterruptedException {
		await("the logo", () -> Engine.logoIndex > 0);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		await("window 371", () -> window(371) != null);
		return this;
	}

	/** From the start to the start menu 109: Back on window 371. */
	public Launch toStartMenu() throws InterruptedException {
		toMusicWindow().key(KeyEvent.KEYCODE_SOFT_RIGHT);
		await("window 109", () -> window(109) != null && window(371) == null);
		return this;
	}
}
