/*
 * A local ServerSocket on port 5911 takes the place of the account host that the first sign-in
 * probes. Accepting that probe leads the client to save "1" in record 1 of PET_OL_NetSet, shown as
 * CMNET on button 2020. A choice in window 253 then saves "2", shown as CMWAP1. A fresh activity
 * that reopens window 2 must read the choice back from the store.
 */
package work.uclwmain.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static work.uclwmain.uc.Launch.await;
import static work.uclwmain.uc.Launch.window;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;

import base.utils.RMS;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import work.ui.Button;
import work.ui.CtrlManager;

@RunWith(J2meTestRunner.class)
public class NetChoiceTest {

	private static String button2020() {
		return ((Button) window(2).getCtrl(2020)).getText();
	}

	/**
	 * The first sign-in probes the account host of connect_b.o (here, this machine) and saves CMNET;
	 * then, on window 2, 2010's window 253 saves CMWAP1, shown on 2020 also after a restart.
	 */
	@Test
	public void theFirstSignInProbesThisMachineAndWindow253KeepsTheChoice() throws Exception {
		// Bound to loopback, with a backlog of 1, before the sign-in starts so that the probe can
		// connect; try-with-resources closes it before the restart.
		try (ServerSocket probe = new ServerSocket(5911, 1, InetAddress.getLoopbackAddress())) {
			Launch app = new Launch().toStartMenu();
			app.key(KeyEvent.KEYCODE_DPAD_DOWN);
			app.key(KeyEvent.KEYCODE_DPAD_CENTER);
			// If the client never probes, accept throws a SocketTimeoutException after 5 s and the
			// test fails.
			probe.setSoTimeout(5000);
			probe.accept().close();
			await("the probe's record", () -> "1".equals(RMS.loadRms("PET_OL_NetSet", 1)));
			// Keys are sent only after the connecting flag drops.
			await("input", () -> !MyGameCanvas.isConnectNowTime);

			// now the sign-in; cancelled, window 900 offers the game's own account login (window 2)
			app.key(KeyEvent.KEYCODE_DPAD_CENTER);
			shadowOf(Looper.getMainLooper()).idle();
			// Cancelling the sign-in dialog leads on to window 900.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			await("window 900", () -> window(900) != null);
			app.key(KeyEvent.KEYCODE_DPAD_DOWN);
			app.key(KeyEvent.KEYCODE_DPAD_CENTER);
			await("window 2", () -> window(2) != null);
			assertTrue(button2020().endsWith("(CMNET)"));
			// Four downs move focus onto 2010, which the next line asserts.
			for (int i = 0; i < 4; i++)
				app.key(KeyEvent.KEYCODE_DPAD_DOWN);
			assertEquals(2010, window(2).getfocusedID());
			app.key(KeyEvent.KEYCODE_DPAD_CENTER);
			await("window 253", () -> window(253) != null);
			app.key(KeyEvent.KEYCODE_DPAD_DOWN);
			app.key(KeyEvent.KEYCODE_DPAD_DOWN);
			app.key(KeyEvent.KEYCODE_DPAD_CENTER);
			await("253 to close", () -> window(253) == null);
			// "2" in the record goes with CMWAP1, just as "1" went with CMNET.
			assertEquals("2", RMS.loadRms("PET_OL_NetSet", 1));
			assertTrue(button2020().endsWith("CMWAP1"));
		}

		Robolectric.buildActivity(MyMidlet.class).setup();
		// Closing and reopening window 2 rebuilds the button text from the saved record after the
		// restart.
		CtrlManager.getInstance().closeCtrl(2);
		CtrlManager.getInstance().openCtrl(2);
		assertTrue(button2020().endsWith("(CMWAP1)"));
	}
}
