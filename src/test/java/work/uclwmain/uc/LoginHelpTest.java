/*
 * Walks from the start menu into the login help by key presses and checks where focus lands at
 * each step. The path runs from the help window 110, to the box window 1 opened over it, and back
 * to window 109 once both close.
 */
package work.uclwmain.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static work.uclwmain.uc.Launch.await;
import static work.uclwmain.uc.Launch.window;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;

import work.api.Const;
import work.ui.CtrlManager;
import work.ui.TextEx;

@RunWith(J2meTestRunner.class)
public class LoginHelpTest {

	/** 109 item 3 shows the help; OK on 110001 opens its box, whose OK goes back to 110. */
	@Test
	public void theHelpShowsItsTextAndItsBoxAnswersWindow110() throws Exception {
		// Two downs then centre pick the third item of window 109; window 110 appears later, so it
		// is awaited before its text is read.
		Launch app = new Launch().toStartMenu();
		app.key(KeyEvent.KEYCODE_DPAD_DOWN);
		app.key(KeyEvent.KEYCODE_DPAD_DOWN);
		app.key(KeyEvent.KEYCODE_DPAD_CENTER);
		await("window 110", () -> window(110) != null);
		assertTrue(((TextEx) window(110).getCtrl(110002)).getString().startsWith("登录帮助"));

		app.key(KeyEvent.KEYCODE_DPAD_CENTER);
		await("the box", () -> window(1) != null);
		assertTrue(((TextEx) window(1).getCtrl(1001)).getString().contains(Const.other_str[400]));
		app.key(KeyEvent.KEYCODE_DPAD_CENTER);
		await("the box to close", () -> window(1) == null);
		// After the box closes, focus must be back on 110, not on 109 or nothing.
		assertEquals(window(110), CtrlManager.getInstance().getfocusScreen());

		// Soft-right closes 110; the null check then confirms the box did not come back with 109.
		app.key(KeyEvent.KEYCODE_SOFT_RIGHT);
		await("109 again", () -> window(110) == null);
		assertEquals(window(109), CtrlManager.getInstance().getfocusScreen());
		assertNull(window(1));
	}
}
