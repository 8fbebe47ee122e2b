/*
 * Enters the map, creates a team and waits to lead it, then invites the other player from the
 * player menu and waits for two members. It checks window 80's grid for both names, then closes
 * the window and leaves the team. Finally it waits until the member list is empty and isInATeam
 * gives 0.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static work.business.OnTheMap.await;
import static work.business.OnTheMap.choose;
import static work.business.OnTheMap.playerMenu;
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
import work.ui.OnCustomScreen;

/** Team: create, invite the other player from the player menu, the members in window 80, leave. */
@RunWith(J2meTestRunner.class)
public class TeamTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("team", "英雄");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	@Test
	public void aTeamCreatedTakesTheInvitedPlayerShowsInWindow80AndEndsOnLeaving() throws Exception {
		GameScreen gs = GameScreen.getInstance();
		choose(gs, Const.text_str[57]); // 创建队伍
		await("the team", () -> Business.isAClientTeamLeader());
		// Being leader is backed by idTeamLeader holding the user's own id, not only by the flag.
		assertEquals(EntityManager.s_pUser.getID(), CmdProcessor.idTeamLeader);
		playerMenu("组队");
		await("the member", () -> EntityManager.s_teamMembers.size() == 2);
		choose(gs, "队员列表");
		OnCustomScreen cs = top();
		assertEquals(80, cs.id / 1000);
		Grid members = (Grid) cs.getCtrl(80007);
		assertEquals("英雄", ((Button) members.getGridObj(1)).getText());
		// Names sit at cells 1 and 6, one member row apart.
		assertEquals("小青", ((Button) members.getGridObj(6)).getText());
		// Window 80 is closed first so the next choice is made from the game screen's menu.
		CtrlManager.getInstance().closeCtrl(80);
		choose(gs, Const.text_str[63]); // 离开队伍
		await("leaving", () -> EntityManager.s_teamMembers.isEmpty());
		assertEquals(0, Business.isInATeam());
	}
}
