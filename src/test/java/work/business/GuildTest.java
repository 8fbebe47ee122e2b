/*
 * Joins a guild through the client's menus on the "guild" map and checks each guild window in
 * turn. Every step chooses an entry on the game screen, waits for its window, reads or acts on it,
 * and closes it before the next choice. Joining shows as a nonzero guild rank with guild id 1. The
 * donation is typed into edit 90001 and sent with OK on control 90060.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.await;
import static work.business.OnTheMap.cellMenu;
import static work.business.OnTheMap.choose;
import static work.business.OnTheMap.key;
import static work.business.OnTheMap.top;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.gameobj.EntityManager;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.TextEx;

/**
 * Guild: 帮派 outside a guild lists the guilds (window 179) and OK joins one; then 帮派公告
 * shows its notice (window 53), 成员管理 its members (window 54) and 捐献采购 (window 90) gives money
 * to its funds.
 */
@RunWith(J2meTestRunner.class)
public class GuildTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("guild", "侠客");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	@Test
	public void aGuildJoinedFromTheListShowsItsNoticeAndMembersAndTakesADonation() throws Exception {
		GameScreen gs = GameScreen.getInstance();
		choose(gs, Const.text_str[92]); // 帮派
		await("window 179", () -> CtrlManager.getInstance().QueryCustomScreen(179) != null);
		cellMenu(top(), 179003, 0); // 天下会
		await("the guild", () -> EntityManager.s_pUser.get_SYN_rank() != 0);
		assertEquals(1, EntityManager.s_pUser.get_SYN_ID());
		CtrlManager.getInstance().closeCtrl(179);
		choose(gs, Const.text_str[5]); // 帮派公告
		await("window 53", () -> CtrlManager.getInstance().QueryCustomScreen(53) != null);
		assertTrue(((TextEx) top().getCtrl(53005)).getString().contains("行侠仗义"));
		CtrlManager.getInstance().closeCtrl(53);
		choose(gs, Const.syn_text_str[20]); // 成员管理
		await("window 54", () -> CtrlManager.getInstance().QueryCustomScreen(54) != null);
		// Cell 2 of the member grid must hold 侠客, the role entered with.
		assertEquals("侠客", ((Button) ((Grid) top().getCtrl(54007)).getGridObj(2)).getText());
		CtrlManager.getInstance().closeCtrl(54);
		// Param 15 is read before donating so the wait below can expect exactly 300 less.
		int money = EntityManager.s_pUser.getIntParamAt(15);
		choose(gs, "捐献采购");
		await("window 90", () -> CtrlManager.getInstance().QueryCustomScreen(90) != null);
		OnCustomScreen build = top();
		((Edit) build.getCtrl(90001)).setEditString("300");
		build.setFocusedId(90060);
		key(Const.KEY_VALUE[6]);
		await("the donation", () -> EntityManager.s_pUser.getIntParamAt(15) == money - 300);
		// The same window updates in place: its text 90002 must show the 300 as the guild's funds.
		await("the funds", () -> ((TextEx) build.getCtrl(90002)).getString().contains("帮派资金：300"));
	}
}
