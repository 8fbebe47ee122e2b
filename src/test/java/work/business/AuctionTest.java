/*
 * Enters the auction map as 英雄, chooses 珍品竞拍 on the game screen and waits for window 372, whose
 * text 372005 must name 烈焰神剑. Pressing the key with focus on 372002 places a bid. The test waits
 * until screen variable 3 reads 5100 and text 372008 names 英雄. Then KEY_VALUE[0] must close window
 * 372.
 */
package work.business;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.await;
import static work.business.OnTheMap.choose;
import static work.business.OnTheMap.key;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.TextEx;

/** The auction: 珍品竞拍 opens window 372 with the goods and price, a bid raises it, Back leaves. */
@RunWith(J2meTestRunner.class)
public class AuctionTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("auction", "英雄");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	@Test
	public void aBidRaisesThePriceAndBackLeaves() throws Exception {
		choose(GameScreen.getInstance(), "珍品竞拍");
		await("window 372", () -> CtrlManager.getInstance().QueryCustomScreen(372) != null);
		CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(372);
		assertTrue(((TextEx) cs.getCtrl(372005)).getString().contains("烈焰神剑"));
		// Focus must be on 372002 before the key press, since the key acts on the focused control.
		cs.setFocusedId(372002);
		key(Const.KEY_VALUE[6]);
		// The price and the bidder's name are awaited together, because both come from the
		// server's reply to the bid.
		await("the bid", () -> cs.getVarAt(3).getData() == 5100
				&& ((TextEx) cs.getCtrl(372008)).getString().contains("英雄"));
		key(Const.KEY_VALUE[0]);
		// The window must be gone right after the key press, with no wait.
		assertNull(CtrlManager.getInstance().QueryCustomScreen(372));
	}
}
