package work.business;

import static org.junit.Assert.assertEquals;
import static work.business.LeavingTest.menu;
import static work.business.LeavingTest.press;
import static work.business.LeavingTest.top;
import static work.business.OnTheMap.messageBox;
import static work.business.OnTheMap.pick;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.Grid;
import work.ui.OnCustomScreen;

/** Duel with the stand-in's second player. */
@RunWith(J2meTestRunner.class)
public class DuelTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("duel", "英雄");
		OnTheMap.other();
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	/** 开始切磋 picks 小青 in window 15; the invitation shows in window 128, 接受 starts the duel, 认输 ends it. */
	@Test
	public void aDuelAskedInWindow15IsAcceptedIn128AndSurrendered() throws Exception {
		menu("战斗", "切磋");
		// Index 1 of the 切磋 menu, the same index that later holds 认输.
		pick(1, "开始切磋");
		OnCustomScreen near = top();
		assertEquals(15, near.id / 1000);
		near.setFocusedId(15004);
		press(near, Const.KEY_VALUE[6]);
		// Entry 0 of the pop-up that OK on list 15004 opens.
		pick(0, "切磋");
		OnTheMap.await("the invitation", () -> CtrlManager.getInstance().QueryCustomScreen(128) != null);
		OnCustomScreen invitation = top();
		// Cell 3 of grid 128002 holds the inviter's name.
		assertEquals("小青", ((Button) ((Grid) invitation.getCtrl(128002)).getGridObj(3)).getText());
		press(invitation, Const.KEY_VALUE[6]); // 接受
		OnTheMap.await("the duel", () -> messageBox().contains("切磋开始"));
		menu("战斗", "切磋");
		pick(1, "认输");
		OnTheMap.await("the surrender", () -> messageBox().contains("切磋结束"));
	}
}
