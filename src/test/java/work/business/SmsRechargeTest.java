/*
 * With the server set to offer the SMS page, enter leads to window 78 showing its amounts. The
 * test changes the amount from 10元 to 20元 through the pick menu, moves to the confirm button and
 * confirms. It then waits for the answer that 20 were ordered unpaid.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static work.business.OnTheMap.await;
import static work.business.OnTheMap.messageBox;
import static work.business.OnTheMap.pick;
import static work.business.OnTheMap.press;
import static work.business.OnTheMap.top;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.OnCustomScreen;

/** Window 78's SMS page, which the server opens with its amounts: 78003 is answered unpaid. */
@RunWith(J2meTestRunner.class)
public class SmsRechargeTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		// Set before enter, so the server is started with it.
		System.setProperty("standin.offer", "sms");
		server = OnTheMap.enter("smspage", "英雄");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	@Test
	public void anSmsAmountIsOrderedAndAnsweredUnpaid() throws Exception {
		await("window 78", () -> CtrlManager.getInstance().QueryCustomScreen(78) != null);
		OnCustomScreen cs = (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(78);
		assertEquals("10元", ((Button) cs.getCtrl(78017)).getText());
		press(cs, Const.KEY_VALUE[6]); // 选择充值金额 (78016)
		pick(0, "20元");
		assertEquals("20元", ((Button) cs.getCtrl(78017)).getText());
		// KEY_VALUE[5] moves focus down from the amount button to the confirm button before OK is
		// pressed.
		press(cs, Const.KEY_VALUE[5]);
		press(cs, Const.KEY_VALUE[6]); // 确认充值 (78018)
		press(top(), Const.KEY_VALUE[6]); // the confirmation's OK, event 78003
		await("the answer", () -> messageBox().contains("20个，未支付"));
	}
}
