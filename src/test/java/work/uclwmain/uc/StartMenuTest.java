/*
 * Drives the start menu with key and touch events. Three down presses must leave control 109004 of
 * window 109 focused. A tap near the bottom-left corner must then start a view intent, finish the
 * activity and kill the process.
 */
package work.uclwmain.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowProcess;

@RunWith(J2meTestRunner.class)
public class StartMenuTest {

	/** Item 4 of 109, chosen by a touch in the bottom-left corner: fenbaoid.o's portal, then exit. */
	@Test
	public void exitToThePortalOpensFenbaoidsAddressAndEndsTheApp() throws Exception {
		Launch app = new Launch().toStartMenu();
		for (int i = 0; i < 3; i++)
			app.key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(109004, Launch.window(109).getfocusedID());
		// The tap lands 10 pixels in from the left edge and above the canvas height ch.
		app.tap(10, MyGameCanvas.ch - 10);
		Intent portal = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, portal.getAction());
		assertEquals("http://127.0.0.1/", portal.getDataString());
		assertTrue(app.activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
