/*
 * Checks that a key pressed after the text input form reaches the game canvas. A key goes down
 * before the form opens and is released while the form shows. Once the canvas is displayed again,
 * a soft-left press must set m_serialKeyCode to Const.KEY_VALUE[1].
 */
package work.uclwmain.uc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import work.api.Const;
import work.highwnd.InputForm;

@RunWith(J2meTestRunner.class)
public class TextFormKeyTest {
	@Test
	public void theKeyAfterTheTextFormReachesTheGame() {
		MyMidlet m = Robolectric.buildActivity(MyMidlet.class).setup().get();
		MyGameCanvas c = MyGameCanvas.getInstance();
		long t = SystemClock.uptimeMillis();
		m.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0)); // past the logo
		m.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		// OK on a text field puts up the text form; the key's release goes to the form
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		InputForm.displayable(Const.other_str[375], 10, 1, "", null);
		// Idling the main looper runs the work posted to it, so the form is up before the release
		// is dispatched.
		shadowOf(Looper.getMainLooper()).idle();
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		MyMidlet.setDisplayable(c);
		// The switch back to the canvas is finished the same way before the last key is sent.
		shadowOf(Looper.getMainLooper()).idle();
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));
		assertEquals(Const.KEY_VALUE[1], c.m_serialKeyCode);
	}
}
