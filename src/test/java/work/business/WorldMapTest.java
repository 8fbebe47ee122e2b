/*
 * Opens world map window 210 from the game-screen menu, moves right to the next city and picks 传送
 * from its options. It then checks the last 1608 frame sent and waits for map 1002 to finish
 * loading with focus back on the game screen. Choosing the world map again on that map gives the
 * message box 特殊地图无法使用世界地图功能.
 */
package work.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static work.business.OnTheMap.press;
import static work.uclwmain.uc.Moving.frames;
import static work.uclwmain.uc.Moving.sent;
import static work.uclwmain.uc.Moving.window;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.map.MapEx;
import work.map.MapWorld;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.uclwmain.uc.Moving;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.CtrlManager;
import work.ui.OnCustomScreen;

/** The world map. */
@RunWith(J2meTestRunner.class)
public class WorldMapTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = Moving.enter("globe");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	/** Window 210 from 1608 210000; right to the next city, 传送 takes the player there; refused there. */
	@Test
	public void teleportByTheWorldMap() throws Exception {
		GameScreen gs = GameScreen.getInstance();
		OnTheMap.choose(gs, Const.text_str[205]); // 世界地图
		// The right press waits until both the window and MapWorld.nowCityDirData are present.
		frames("window 210 and the cities' neighbours", () -> window(210) != null && MapWorld.nowCityDirData != null);
		OnCustomScreen map = (OnCustomScreen) window(210);
		press(map, Const.KEY_VALUE[3]);
		press(map, Const.KEY_VALUE[6]);
		OnTheMap.pick(0, "传送");
		List<int[]> ui = sent(1608);
		// copyOfRange(2, 7) takes fields 2 to 6 of the last 1608 frame, five values, which must be
		// 2, 210001, 1, 20, 12.
		assertArrayEquals(new int[] { 2, 210001, 1, 20, 12 }, Arrays.copyOfRange(ui.get(ui.size() - 1), 2, 7));
		// The wait ends only when the map id, a 100 load percent and focus on gs all hold, so the
		// next choose acts on the new map's screen.
		frames("the other map", () -> MapEx.getInstance().m_ID == 1002 && MyGameCanvas.loadPercent == 100
				&& CtrlManager.getInstance().getfocusScreen() == gs);

		OnTheMap.choose(gs, Const.text_str[205]);
		assertEquals("特殊地图无法使用世界地图功能", OnTheMap.messageBox());
	}
}
