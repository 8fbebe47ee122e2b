/*
 * Adds the other player on the map as a friend through the player menu and checks the friend list
 * window. The wait for s_Friend to hold one entry comes before friendSetListSel opens window 12,
 * so the grid's first button is read only after the friend has been added.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static work.business.OnTheMap.await;
import static work.business.OnTheMap.other;
import static work.business.OnTheMap.playerMenu;
import static work.business.OnTheMap.top;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.gameobj.EntityManager;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.Button;
import work.ui.Grid;
import work.ui.OnCustomScreen;

/** Friends: a friend added from the player menu (1019/10) and listed in window 12. */
@RunWith(J2meTestRunner.class)
public class FriendsTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("friends", "英雄");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	@Test
	public void aFriendAddedFromThePlayerMenuShowsInWindow12() throws Exception {
		// The player menu acts on this other player, whose name the list must show.
		assertEquals("小青", other().getName());
		playerMenu("加好友");
		await("the friend", () -> EntityManager.s_Friend.size() == 1);
		Business.getBusiness().friendSetListSel("正式好友", (byte) 0);
		OnCustomScreen cs = top();
		assertEquals(12, cs.id / 1000);
		assertEquals("小青", ((Button) ((Grid) cs.getCtrl(12008)).getGridObj(0)).getText());
	}
}
