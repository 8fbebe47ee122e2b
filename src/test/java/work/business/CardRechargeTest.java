package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import work.ui.Edit;
import work.ui.OnCustomScreen;
import work.ui.StringList;
import work.ui.TextEx;

/** Card recharge in window 78, which the server opens: the order is unpaid. */
@RunWith(J2meTestRunner.class)
public class CardRechargeTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		System.setProperty("standin.offer", "recharge");
		server = OnTheMap.enter("card", "英雄");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	@Test
	public void aCardOrderNeedsItsFieldsAndIsAnsweredUnpaid() throws Exception {
		await("window 78", () -> CtrlManager.getInstance().QueryCustomScreen(78) != null);
		OnCustomScreen cs = (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(78);
		cs.setFocusedId(78004);
		((StringList) cs.getCtrl(78004)).setCurListIndex(0);
		press(cs, Const.KEY_VALUE[6]); // 神州行卡充值(推荐)
		await("its text", () -> ((TextEx) cs.getCtrl(78019)).getString().contains("神州行卡充值："));
		cs.setFocusedId(78018);
		press(cs, Const.KEY_VALUE[6]);
		// Submitting before any amount is picked is refused with this message box.
		assertEquals("金额不能为空！", messageBox());
		((Edit) cs.getCtrl(78013)).setEditString("1234567890");
		((Edit) cs.getCtrl(78015)).setEditString("654321");
		cs.setFocusedId(78016);
		press(cs, Const.KEY_VALUE[6]);
		// Entry 0 of the amount list reads 50 followed by other_str[512], and the amount button
		// takes over that text.
		pick(0, "50" + Const.other_str[512]);
		assertEquals("50" + Const.other_str[512], ((Button) cs.getCtrl(78017)).getText());
		cs.setFocusedId(78018);
		press(cs, Const.KEY_VALUE[6]);
		// The confirmation is the newest window, so top() returns it.
		press(top(), Const.KEY_VALUE[6]); // the confirmation's OK, event 78002
		await("the answer", () -> messageBox().contains("未支付"));
	}
}
