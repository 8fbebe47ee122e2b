/*
 * Drives Util's SDK sign-in and recharge paths on a Robolectric activity. setUp links the Business
 * singletons, replaces Engine's account poster with one that records message ids instead of
 * sending them, and leaves window 109 as the only open window. Each sign-in answers the
 * AlertDialog that Util.Login shows, then checks which windows are open, which requests were
 * recorded and what sid the SDK holds. The recharge test reads the text of CtrlManager's private
 * message box through reflection.
 */
package javax.microedition.ucutil.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import base.net.HttpPoster;

import cn.uc.gamesdk.UCGameSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import work.business.Business;
import work.business.BusinessOne;
import work.business.BusinessOneTest;
import work.business.BusinessTwo;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.J2meTestRunner;
import work.uclwmain.uc.MyGameCanvas;
import work.uclwmain.uc.MyMidlet;
import work.ui.CtrlManager;
import work.ui.OnCustomScreen;
import work.ui.TextEx;

@RunWith(J2meTestRunner.class)
public class UtilTest {
	private MyMidlet midlet;
	/** Message ids of the requests handed to the account connection. */
	private final List<Integer> sent = new ArrayList<Integer>();

	@Before
	public void setUp() {
		// Only the create step of the activity lifecycle is run.
		midlet = Robolectric.buildActivity(BusinessOneTest.Shell.class).create().get();
		Util.initSDK();
		// linked as MyGameCanvas.businessInit links them
		Business b = Business.getBusiness();
		BusinessOne one = BusinessOne.getBusiness();
		BusinessTwo two = BusinessTwo.getBusiness();
		b.m_Engine = Engine.getInstance();
		b.m_BusinessOne = one;
		b.m_BusinessTwo = two;
		one.m_Business = b;
		one.m_BusinessTwo = two;
		two.m_Business = b;
		two.m_BusinessOne = one;
		// The replacement poster's sendRequest only records the request and its start does
		// nothing, so no network connection is made.
		Engine.getInstance().tcpAccountPoster = new HttpPoster("") {
			public void sendRequest(byte[] request) {
				// The first two bytes of each request form its message id, high byte first; for
				// example, the bytes 0x04 0x31 record 1073.
				sent.add(((request[0] & 0xff) << 8) | (request[1] & 0xff));
			}

			public void start() {
			}
		};
		// the start menu alone, whatever an earlier test of this JVM left open
		CtrlManager.getInstance().closeAllScreen(0);
		CtrlManager.getInstance().openCtrl(109);
	}

	/** Signs in from the start menu and answers the dialog. */
	private void signIn(String name, int button) {
		Util.Login(midlet);
		// Util.Login must have shown an AlertDialog whose view is an EditText;
		// getLatestAlertDialog returns the most recent one.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(button).performClick();
		// Idling the main looper runs the tasks the click queued, so their effects exist before
		// the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void signingInOpensWindow10AndAsksTheServerListWithTheNamesSid() {
		signIn("alice", AlertDialog.BUTTON_POSITIVE);
		CtrlManager windows = CtrlManager.getInstance();
		assertNotNull(windows.QueryCustomScreen(10));
		assertNull(windows.QueryCustomScreen(109));
		// Exactly one request must have been recorded, and its id must be 1073.
		assertEquals(List.of(1073), sent);
		// the sid Business.creatRoleMenuComand sends in 1091
		assertEquals("uc_alice", UCGameSDK.defaultSDK().getSid());
	}

	@Test
	public void cancellingOpensWindow900AndFreesInput() {
		MyGameCanvas.setConnectNowTime(true, true); // as Business.ucswitchEx does
		signIn("bob", AlertDialog.BUTTON_NEGATIVE);
		CtrlManager windows = CtrlManager.getInstance();
		assertNotNull(windows.QueryCustomScreen(900));
		assertNull(windows.QueryCustomScreen(109));
		assertNull(windows.QueryCustomScreen(10));
		// Cancelling must clear the connect flag that was set to true before signing in.
		assertFalse(MyGameCanvas.isConnectNowTime);
		// No request may be recorded when the dialog is cancelled.
		assertTrue(sent.isEmpty());
	}

	@Test
	public void rechargeTellsTheUserItIsUnpaid() throws Exception {
		Util.recharge(7, "alice", 12);
		// Messagebox is a private field of CtrlManager, so reflection is used to get the box being
		// shown.
		Field box = CtrlManager.class.getDeclaredField("Messagebox");
		box.setAccessible(true);
		OnCustomScreen cs = (OnCustomScreen) box.get(CtrlManager.getInstance());
		assertTrue(((TextEx) cs.getCtrl(50001)).getString().contains("未支付"));
	}
}
