/*
 * Enters the map as a role through OnTheMap, opens the shop menu's recharge entry and checks that
 * the message box says 未支付.
 */
package work.business;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.uclwmain.uc.J2meTestRunner;

/** Recharge from standing on the map: every payment path answers unpaid. */
@RunWith(J2meTestRunner.class)
public class PaymentTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		// Each test gets a new server and role, and tearDown must hand this same server back to
		// OnTheMap.leave.
		server = OnTheMap.enter("payment", "英雄");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	@Test
	public void ucRechargeFromTheShopMenuIsUnpaidAndSaysSo() throws Exception {
		LeavingTest.menu("商城", "充值");
		assertTrue(OnTheMap.messageBox().contains("未支付"));
	}
}
