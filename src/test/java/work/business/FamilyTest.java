/*
 * Joins a family through the client's menus on the "family" map and checks the windows that then
 * show it. Window 160 is opened from the game screen, and its first grid cell is picked once it
 * exists. Membership shows as the user's family rank turning 4. Windows 161 and 162 are each
 * opened after the previous one is closed, and are read once their content arrives.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.await;
import static work.business.OnTheMap.cellMenu;
import static work.business.OnTheMap.choose;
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
import work.ui.Grid;
import work.ui.TextEx;

/**
 * Family: 世家列表 lists the families (window 160) and OK joins one; then the member's
 * entries 世家信息 (window 161) and 世家成员 (window 162) show it.
 */
@RunWith(J2meTestRunner.class)
public class FamilyTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("family", "凌霄");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	@Test
	public void aFamilyJoinedFromTheListShowsItsInformationAndMembers() throws Exception {
		GameScreen gs = GameScreen.getInstance();
		choose(gs, Const.other_str[645]); // 世家列表
		await("window 160", () -> CtrlManager.getInstance().QueryCustomScreen(160) != null
				&& ((Grid) top().getCtrl(160003)).getGridObj(0) != null);
		cellMenu(top(), 160003, 0); // 凌云世家
		await("the family", () -> EntityManager.s_pUser.get_Family_rank() == 4);
		CtrlManager.getInstance().closeCtrl(160);
		choose(gs, Const.other_str[647]); // 世家信息
		await("window 161", () -> CtrlManager.getInstance().QueryCustomScreen(161) != null);
		assertTrue(((TextEx) top().getCtrl(161002)).getString().contains("族长：小青"));
		CtrlManager.getInstance().closeCtrl(161);
		choose(gs, Const.other_str[648]); // 世家成员
		await("window 162", () -> CtrlManager.getInstance().QueryCustomScreen(162) != null
				&& ((Grid) top().getCtrl(162003)).getGridObj(2) != null);
		assertEquals("凌霄", ((Button) ((Grid) top().getCtrl(162003)).getGridObj(2)).getText());
	}
}
