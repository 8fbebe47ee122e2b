/*
 * Walks the player through two portals and into the battlefield. Moving.enter records every
 * request the client sends. Holding a direction key walks the player until a condition holds, and
 * the first request with id 1010 marks the step onto the portal. The test then waits for loading
 * window 61 and for map 1002, fully loaded with focus on GameScreen. A second 1010 request leads
 * to map 1003, where Back's menu opens window 141.
 */
package work.uclwmain.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static work.uclwmain.uc.Moving.cell;
import static work.uclwmain.uc.Moving.frames;
import static work.uclwmain.uc.Moving.hold;
import static work.uclwmain.uc.Moving.sent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.business.OnTheMap;
import work.map.MapEx;
import work.ui.CtrlManager;
import work.ui.TextEx;

/** Through the portal to the other map, and on to the battlefield. */
@RunWith(J2meTestRunner.class)
public class PortalTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = Moving.enter("traveller");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	/**
	 * Stepping on the portal sends action 130, the loading screen shows, then the other map.
	 * Its portal up to 古战场, a battlefield, where Back's menu has 战场信息 (window 141).
	 */
	@Test
	public void throughThePortal() throws Exception {
		// cell() is the position divided by 20, so row 18 means y between 360 and 379.
		hold(Const.KEY_VALUE[5], "row 18", () -> cell()[1] == 18);
		hold(Const.KEY_VALUE[3], "the portal", () -> !sent(1010).isEmpty());
		// The fields are the time, then the message id, then the number fields, so indexes 7 and 8
		// hold the sixth and seventh number fields.
		int[] action = sent(1010).get(0);
		assertEquals(130, action[8]);
		assertEquals(1, action[7]);
		frames("the loading screen", () -> CtrlManager.getInstance().QueryCustomScreen(61) != null);
		// The id, a full load and focus on GameScreen must all hold together, so that the cell
		// checks below read the position on the new map.
		frames("the other map", () -> MapEx.getInstance().m_ID == 1002 && MyGameCanvas.loadPercent == 100
				&& CtrlManager.getInstance().getfocusScreen() == GameScreen.getInstance());
		assertEquals("落霞谷", MapEx.getInstance().getMapName());
		assertEquals(3, cell()[0]);
		assertEquals(10, cell()[1]);

		// size() > 1 means a second 1010 request, sent when the player steps onto this map's
		// portal.
		hold(Const.KEY_VALUE[4], "the battlefield's portal", () -> sent(1010).size() > 1);
		frames("the battlefield", () -> MapEx.getInstance().m_ID == 1003 && MyGameCanvas.loadPercent == 100
				&& CtrlManager.getInstance().getfocusScreen() == GameScreen.getInstance());
		OnTheMap.press(GameScreen.getInstance(), Const.KEY_VALUE[0]); // Back
		OnTheMap.pick(0, "战场信息");
		frames("window 141", () -> Moving.window(141) != null);
		assertTrue(((TextEx) Moving.window(141).getCtrl(141003)).getString().contains("古战场"));
	}
}
