/*
 * Drives Android Back through the exit question, then calls MyMidlet.exit directly with a stubbed
 * channel. The channel's canExit counts its calls, so the test can check how long exit waited and
 * how often it asked. The test also checks that exit drops the saved window layout, finishes the
 * activity and records a process kill.
 */
package work.uclwmain.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import base.net.TCPBase;
import base.utils.RMS;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(J2meTestRunner.class)
public class QuitTest {

	/**
	 * Android Back asks "确定要退出吗": 返回 stays, 确定 ends the app. MyMidlet.exit drops the
	 * window-layout caches and waits for the game channel before it ends the app.
	 */
	@Test
	public void backAsksBeforeQuittingAndExitWaitsForTheGameChannel() throws Exception {
		Launch app = new Launch().toStartMenu();
		app.key(KeyEvent.KEYCODE_BACK);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗", shadowOf(ask).getMessage().toString());
		// The negative button stays in the app: the dialog closes and no kill is recorded.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		app.key(KeyEvent.KEYCODE_BACK);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// Clears the kill recorded by 确定, so the final assertion reflects exit alone.
		ShadowProcess.clearKilledProcesses();
		// Saves a layout for window 109, so a store named ui109 exists for exit to drop.
		assertTrue(RMS.saveUIData(109, 1, new String[0], new byte[1]));
		int[] asked = new int[1];
		Engine.getInstance().tcpPoster = new TCPBase() {
			public boolean canExit() {
				// Answers true only on the third call; with the timing check, exit must spend at
				// least 3 s over three calls.
				return ++asked[0] == 3;
			}
		};
		long t = System.currentTimeMillis();
		MyMidlet.m_Midlet.exit(true);
		assertTrue(System.currentTimeMillis() - t >= 3000);
		assertEquals(3, asked[0]);
		String[] stores = RecordStore.listRecordStores();
		// listRecordStores returns null when no stores are left.
		assertTrue(stores == null || !Arrays.asList(stores).contains("ui109"));
		assertTrue(app.activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
