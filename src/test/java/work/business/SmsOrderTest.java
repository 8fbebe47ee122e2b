/*
 * With the server's offer set to recharge, orders wap recharge in window 78 and waits for the
 * unpaid answer. It then returns to the login through the exit menu: it runs out the countdown,
 * cancels the sign-in dialog and picks game-account login in window 900. Once 5.1 s have passed
 * since m_SmsInfotime, a key press on window 2 sends the SMS, which Robolectric's SmsManager
 * shadow records for the asserts.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static work.business.OnTheMap.await;
import static work.business.OnTheMap.messageBox;
import static work.business.OnTheMap.press;
import static work.business.OnTheMap.top;

import android.app.AlertDialog;
import android.os.Looper;
import android.telephony.SmsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import standin.GameServer;
import work.api.Const;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.CtrlManager;
import work.ui.OnCustomScreen;
import work.ui.StringList;

/**
 * The SMS order: an order without a card (wap) is answered with an SMS order,
 * which window 2 sends as an SMS (recorded by Robolectric) on a key press 5 s on; nothing is paid.
 */
@RunWith(J2meTestRunner.class)
public class SmsOrderTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		// Set before enter, so the server is started with it.
		System.setProperty("standin.offer", "recharge");
		server = OnTheMap.enter("sms", "英雄");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	@Test
	public void theSmsOrderIsSentFromTheLoginWindow() throws Exception {
		await("window 78", () -> CtrlManager.getInstance().QueryCustomScreen(78) != null);
		OnCustomScreen cs = (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(78);
		cs.setFocusedId(78004);
		((StringList) cs.getCtrl(78004)).setCurListIndex(4);
		press(cs, Const.KEY_VALUE[6]); // wap充值
		press(cs, Const.KEY_VALUE[6]);
		press(top(), Const.KEY_VALUE[6]); // the confirmation's OK, event 78002
		await("the answer", () -> messageBox().contains("未支付"));
		CtrlManager.getInstance().closeCtrl(50);

		LeavingTest.menu("系统", "退出"); // back to the login: 返回登录, its countdown, then UC sign-in cancelled
		LeavingTest.pick(top(), "返回登录");
		OnCustomScreen box = top();
		box.update(0);
		// Moving beginEndTime 10 s back lets the next update see the countdown as run out, with no
		// real wait.
		box.beginEndTime -= 10000;
		box.update(0);
		// Idling the main looper runs the posted work so the alert dialog exists before its
		// negative button is clicked; the second idle runs what that click posts.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		OnCustomScreen uc = (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(900);
		uc.setFocusedId(900002);
		press(uc, Const.KEY_VALUE[6]); // 游戏账号登录
		OnCustomScreen login = (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(2);
		// Sleeps only what is left of 5.1 s after m_SmsInfotime; for example, info stored 2 s ago
		// sleeps 3.1 s, and Math.max keeps the argument at zero once that time has passed.
		Thread.sleep(Math.max(0, BusinessOne.getBusiness().m_SmsInfotime + 5100 - System.currentTimeMillis()));
		press(login, Const.KEY_VALUE[5]);
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		await("the SMS", () -> sms.getLastSentTextMessageParams() != null);
		assertEquals("10658000", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("CZ 1", sms.getLastSentTextMessageParams().getText());
	}
}
