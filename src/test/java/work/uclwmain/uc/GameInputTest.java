/*
 * Builds the MyMidlet activity with Robolectric and dispatches Android touch and key events to it.
 * The test checks that the canvas singleton records the touch position and that each key arrives
 * in m_serialKeyCode as the game's own code.
 */
package work.uclwmain.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(J2meTestRunner.class)
public class GameInputTest {

	/**
	 * Down time and event time are both the current uptime, and meta state is 0.
	 */
	private static void touch(MyMidlet m, int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		m.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void androidKeysAndTouchesReachTheCanvasAsTheGamesCodes() {
		MyMidlet m = Robolectric.buildActivity(MyMidlet.class).setup().get();
		MyGameCanvas c = MyGameCanvas.getInstance();
		touch(m, MotionEvent.ACTION_DOWN, 30, 40);
		assertEquals(30, c.m_nKeyPosX);
		assertEquals(40, c.m_nKeyPosY);
		// After the first touch gameState must no longer be 0, which the message reads as the
		// touch skipping the logo.
		assertNotEquals("the touch skips the logo", 0, MyGameCanvas.gameState);
		touch(m, MotionEvent.ACTION_UP, 30, 40);

		// Each pair is the Android code, then the expected game code: d-pad and soft keys become
		// negatives such as -5 for centre, while star and digits keep their character codes, e.g.
		// '7' = 55.
		int[][] keys = { { KeyEvent.KEYCODE_DPAD_UP, -1 }, { KeyEvent.KEYCODE_DPAD_CENTER, -5 },
				{ KeyEvent.KEYCODE_SOFT_RIGHT, -7 }, { KeyEvent.KEYCODE_STAR, '*' },
				{ KeyEvent.KEYCODE_7, '7' } };
		for (int[] k : keys) {
			m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, k[0]));
			assertEquals("Android key " + k[0], k[1], c.m_serialKeyCode);
			// The key is released after the check, so each press starts with no key held.
			m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, k[0]));
		}
	}
}
