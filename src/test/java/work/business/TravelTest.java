package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static work.uclwmain.uc.Moving.cell;
import static work.uclwmain.uc.Moving.frames;
import static work.uclwmain.uc.Moving.sent;
import static work.uclwmain.uc.Moving.window;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.map.MapEx;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.uclwmain.uc.Moving;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.Grid;
import work.ui.OnCustomScreen;

/** Auto-travel from the route list of window 45. */
@RunWith(J2meTestRunner.class)
public class TravelTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = Moving.enter("roamer");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	/** The names on the rows of window 45. */
	private static String rows() {
		Grid grid = (Grid) window(45).getCtrl(45003);
		String s = "";
		for (int i = 1; i < grid.getGridZize(); i += 3) {
			s += ((Button) grid.getGridObj(i)).getText() + "|";
		}
		return s;
	}

	/** 地图 → 地图信息, then right on the tabs to the tab, down to its first row and OK. */
	private static void travel(int tab) throws Exception {
		LeavingTest.menu(Const.text_str[168], Const.button_str[78]);
		OnCustomScreen cs = (OnCustomScreen) window(45);
		assertTrue(rows(), rows().startsWith("村长|仓库管理员|") && rows().endsWith("镇东谷口|镇中老井|落霞谷|"));
		for (int i = 0; i < tab; i++) {
			LeavingTest.press(cs, Const.KEY_VALUE[3]);
		}
		LeavingTest.press(cs, Const.KEY_VALUE[5]);
		LeavingTest.press(cs, Const.KEY_VALUE[6]);
	}

	/** A place on this map is walked to and a direction key stops it; another map's row goes by 1145. */
	@Test
	public void travelFromTheRouteList() throws Exception {
		travel(2); // 地点: 镇东谷口 (35,18)
		frames("on the way", () -> window(45) == null && cell()[0] >= 8);
		assertTrue(sent(1145).isEmpty());
		Moving.hold(Const.KEY_VALUE[2], "the stop", () -> Business.m_findPathVec == null);
		int[] at = cell();
		frames(10);
		assertTrue(Math.abs(cell()[0] - at[0]) <= 1 && cell()[0] < 30);

		travel(3); // 外地: 落霞谷 (15,20)
		assertEquals(1002, sent(1145).get(0)[3]);
		frames("the other map", () -> MapEx.getInstance().m_ID == 1002 && MyGameCanvas.loadPercent == 100
				&& CtrlManager.getInstance().getfocusScreen() == GameScreen.getInstance());
		assertEquals(15, cell()[0]);
		assertEquals(20, cell()[1]);
	}
}
