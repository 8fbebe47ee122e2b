/*
 * Enters as a member, asks for nearby teams and waits until window 82 lists one, whose first row
 * names 小青. OK and 我要入队 apply, ending in a two-member team that this client does not lead. Window
 * 82 is then closed so 跟随 is chosen from the game screen, and the test waits for the follow flag.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.await;
import static work.business.OnTheMap.choose;
import static work.business.OnTheMap.key;
import static work.business.OnTheMap.pick;
import static work.business.OnTheMap.top;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.User;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.Grid;
import work.ui.OnCustomScreen;

/** Joining a team: 加入队伍 lists the teams near (1023/50, window 82), 我要入队 applies (1023/6), then 跟随 (17). */
@RunWith(J2meTestRunner.class)
public class TeamApplyTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("apply", "队员");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	@Test
	public void aTeamNearIsJoinedFromWindow82AndItsLeaderFollowed() throws Exception {
		GameScreen gs = GameScreen.getInstance();
		choose(gs, Const.text_str[59]); // 加入队伍
		// Both conditions are needed: the window can be open before its list arrives, so waiting
		// for cell 1 avoids reading an empty grid.
		await("window 82", () -> CtrlManager.getInstance().QueryCustomScreen(82) != null
				&& ((Grid) top().getCtrl(82006)).getGridObj(1) != null);
		OnCustomScreen near = top();
		assertEquals("小青", ((Button) ((Grid) near.getCtrl(82006)).getGridObj(1)).getText());
		key(Const.KEY_VALUE[6]);
		pick(0, "我要入队");
		await("the team", () -> EntityManager.s_teamMembers.size() == 2);
		// A two-member team alone doesn't say who leads; this pins the leader as the other player.
		assertFalse(Business.isAClientTeamLeader());
		CtrlManager.getInstance().closeCtrl(82);
		choose(gs, "跟随");
		await("following", () -> User.followLeaderFlag);
		// The leader id differs from the user's own, so the follow targets the other player.
		assertTrue(CmdProcessor.idTeamLeader != EntityManager.s_pUser.getID());
	}
}
