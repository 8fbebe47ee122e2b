/*
 * Joins the other player's team, starts following and checks that the user trails the leader on
 * the map. Team window 82 is opened from the game screen, and OK with 我要入队 joins the team until it
 * counts two members. While the leader walks, the wait records each new row the user reaches until
 * the leader's row is 10. Holding a key then ends the following, and the last 1023 message sent
 * must carry 18.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.await;
import static work.business.OnTheMap.choose;
import static work.business.OnTheMap.key;
import static work.business.OnTheMap.pick;
import static work.business.OnTheMap.top;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.OtherPlayer;
import work.gameobj.User;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.uclwmain.uc.Moving;
import work.ui.CtrlManager;
import work.ui.Grid;

/** Following the leader: 跟随 (1023/17), the leader walks (1038) and the user behind it; a direction key stops it (1023/18). */
@RunWith(J2meTestRunner.class)
public class FollowLeaderTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = Moving.enter("follower");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	@Test
	public void theUserWalksBehindTheLeaderUntilADirectionKey() throws Exception {
		OtherPlayer leader = OnTheMap.other();
		User user = EntityManager.s_pUser;
		choose(GameScreen.getInstance(), Const.text_str[59]); // 加入队伍: 小青's team
		await("window 82", () -> CtrlManager.getInstance().QueryCustomScreen(82) != null
				&& ((Grid) top().getCtrl(82006)).getGridObj(1) != null);
		key(Const.KEY_VALUE[6]);
		pick(0, "我要入队");
		await("the team", () -> EntityManager.s_teamMembers.size() == 2);
		CtrlManager.getInstance().closeCtrl(82);
		choose(GameScreen.getInstance(), "跟随");
		List<Integer> rows = new ArrayList<Integer>();
		await("the leader's walk", () -> {
			// A row is added only when it differs from the last one recorded, so rows holds each
			// distinct step in order.
			if (rows.isEmpty() || rows.get(rows.size() - 1) != user.m_ucmapY) {
				rows.add((int) user.m_ucmapY);
			}
			return leader.m_ucmapY == 10;
		});
		// step by step behind it (a step each half second), to the cell up-left of where it stops
		assertEquals(Arrays.asList(5, 9), Arrays.asList(rows.get(0), rows.get(rows.size() - 1)));
		// More than two entries means the user passed through rows between 5 and 9 rather than
		// jumping there.
		assertTrue(rows.size() > 2);
		assertEquals(leader.m_ucmapX - 1, user.m_ucmapX);
		Moving.hold(Const.KEY_VALUE[3], "no more following", () -> !User.followLeaderFlag);
		// The last 1023 message is checked, not the first, because the 17 for 跟随 went out earlier;
		// its element 2 must be 18.
		assertEquals(18, Moving.sent(1023).get(Moving.sent(1023).size() - 1)[2]);
	}
}
