package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static work.uclwmain.uc.Moving.cell;
import static work.uclwmain.uc.Moving.frames;
import static work.uclwmain.uc.Moving.sent;
import static work.uclwmain.uc.Moving.window;

import base.utils.MyDataType;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.gameobj.EntityManager;
import work.map.MapEx;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.uclwmain.uc.Moving;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.CtrlManager;
import work.ui.OnCustomScreen;

/** The current map in window 46. */
@RunWith(J2meTestRunner.class)
public class CurrentMapTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = Moving.enter("mapper");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	/** Window 46 shows the team-mate the stand-in names (1023/63); a tap on the map walks there; 返回 closes it; the menu's digits open it. */
	@Test
	public void pickADestinationOnTheMap() throws Exception {
		// 菜单, 5 地图, 2 队伍地图 by keys: the release of 2 reaches 46, which hands the key on to the map screen
		OnTheMap.press(GameScreen.getInstance(), Const.KEY_VALUE[1]);
		ShortcutTest.digit('5');
		ShortcutTest.digit('2');
		assertNotNull(window(46));
		OnTheMap.press((OnCustomScreen) window(46), Const.KEY_VALUE[0]);
		assertNull(window(46));

		OnTheMap.choose(GameScreen.getInstance(), Const.text_str[57]); // 创建队伍
		OnTheMap.await("the team", () -> Business.isAClientTeamLeader());
		OnTheMap.playerMenu("组队");
		OnTheMap.await("the member", () -> EntityManager.s_teamMembers.size() == 2);

		OnTheMap.choose(GameScreen.getInstance(), Const.text_str[43]); // 队伍地图
		assertEquals(63, sent(1023).get(sent(1023).size() - 1)[2]);
		Vector mates = Business.getBusiness().m_curMap_teamPlayer;
		frames("the team-mate", () -> window(46) != null && mates.size() == 1);
		assertEquals("小青", ((MyDataType[]) mates.elementAt(0))[0].toString());

		// the map is drawn at cols * 20 / (cw - 10) map pixels a screen pixel, from 40 down
		int numx = MapEx.getInstance().map.getCols() * 20 / (MyGameCanvas.cw - 10);
		int numy = MapEx.getInstance().map.getRows() * 20 / (MyGameCanvas.ch - 80);
		int x = (12 * 20 + 10) / numx, y = (12 * 20 + 10) / numy + 40;
		CtrlManager.delayTime = 0;
		CtrlManager.getInstance().pointerPressed(x, y);
		CtrlManager.getInstance().pointerReleased(x, y);
		frames("the cell picked", () -> cell()[0] == 12 && cell()[1] == 12);
		assertTrue(sent(1005).size() > 0);
		OnTheMap.press((OnCustomScreen) window(46), Const.KEY_VALUE[0]); // 返回
		assertNull(window(46));
	}
}
