/*
 * Enters as the leader, creates a team and waits until the other player's application is held in
 * s_teamAppliedMembers. It then opens window 81 and checks the applicant's name and the next
 * cell's text in grid 81013. OK and 同意入队 accept, and the test waits until the team has two members
 * and no application is left.
 */
package work.business;

import static org.junit.Assert.assertEquals;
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
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.Button;
import work.ui.Grid;
import work.ui.OnCustomScreen;

/** The leader's applications: the other player's (1023/6) lists in window 81 and 同意入队 takes it in (1023/7). */
@RunWith(J2meTestRunner.class)
public class TeamApplicationsTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("leader", "队长");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	@Test
	public void anApplicationListedInWindow81IsAccepted() throws Exception {
		GameScreen gs = GameScreen.getInstance();
		choose(gs, Const.text_str[57]); // 创建队伍
		// The application only comes after the team exists, so the wait is for exactly one entry,
		// not for a window.
		await("the application", () -> EntityManager.s_teamAppliedMembers.size() == 1);
		choose(gs, Const.text_str[41]); // 申请列表
		OnCustomScreen cs = top();
		assertEquals(81, cs.id / 1000);
		Grid list = (Grid) cs.getCtrl(81013);
		assertEquals("小青", ((Button) list.getGridObj(1)).getText());
		assertEquals("天策军", ((Button) list.getGridObj(2)).getText());
		// OK on the list opens the row's menu, from which pick chooses 同意入队.
		key(Const.KEY_VALUE[6]);
		pick(0, "同意入队");
		await("the member", () -> EntityManager.s_teamMembers.size() == 2);
		// Accepting moves the applicant, so the member count of 2 goes with an empty application
		// list.
		assertEquals(0, EntityManager.s_teamAppliedMembers.size());
	}
}
