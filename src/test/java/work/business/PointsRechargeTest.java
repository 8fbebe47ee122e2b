/*
 * Starts a Billing service and routes the game's HTTP through it with the proxy system properties.
 * It then enters the map and drives the server-opened window 700 through its confirmation. Finally
 * it checks that billing received exactly one charge request and that no window 702 appeared. All
 * properties are set before OnTheMap.enter so they are in place for the whole session.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static work.business.OnTheMap.await;
import static work.business.OnTheMap.press;
import static work.business.OnTheMap.top;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.Billing;
import standin.GameServer;
import work.api.Const;
import work.api.OpenConn;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.CtrlManager;
import work.ui.OnCustomScreen;
import work.ui.StringList;

/**
 * Points recharge in window 700, which the server opens: OpenConn's charge goes
 * through the proxy setting to the billing stand-in, which charges nothing, so no 1615 and no 702.
 */
@RunWith(J2meTestRunner.class)
public class PointsRechargeTest {
	private GameServer server;
	private Billing billing;

	@Before
	public void setUp() throws Exception {
		billing = new Billing(0);
		billing.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		// The proxy port must be the one billing actually listens on, so it is read back from
		// port() after start().
		System.setProperty("http.proxyPort", String.valueOf(billing.port()));
		System.setProperty("standin.offer", "points");
		server = OnTheMap.enter("points", "英雄");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
		billing.stop();
	}

	@Test
	public void aPointsChargeIsRefusedByTheBillingService() throws Exception {
		await("window 700", () -> CtrlManager.getInstance().QueryCustomScreen(700) != null);
		OnCustomScreen cs = (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(700);
		((StringList) cs.getCtrl(1)).setCurListIndex(0);
		press(cs, Const.KEY_VALUE[6]);
		assertEquals(1, top().id / 1000); // 确定充值账号充值？
		press(top(), Const.KEY_VALUE[6]); // event 3074: chargeUp for 20
		// The wait is on OpenConn.m_Var rather than on a window, since a refused charge opens
		// nothing; afterwards the received list must hold only ChargeUpReq.
		await("the billing answer", () -> OpenConn.m_Var != null && OpenConn.m_Var.contains("ChargeUpResp"));
		assertEquals("[ChargeUpReq]", billing.received().toString());
		assertNull(CtrlManager.getInstance().QueryCustomScreen(702));
	}
}
