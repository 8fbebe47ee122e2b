/*
 * Opens the level ranking in window 153 from the map's 排行榜 choice and reads the grid's cells. It
 * switches the kind list to the money ranking, then closes the window and opens 人物成就 in window
 * 154. The grid is read as flat cells, three to a row: cell 1 is the first row's name, cell 2 its
 * value, and cell 4 the second row's name.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.await;
import static work.business.OnTheMap.choose;
import static work.business.OnTheMap.key;
import static work.business.OnTheMap.top;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.StringList;
import work.ui.TextEx;

/**
 * 排行榜 opens the rankings (window 153) by level, its list switches them to money; 人物成就
 * (1609) shows the role's achievements in window 154.
 */
@RunWith(J2meTestRunner.class)
public class RankingsTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("rank", "榜眼");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	@Test
	public void theRankingsSwitchKindInWindow153AndTheAchievementsShowInWindow154() throws Exception {
		GameScreen gs = GameScreen.getInstance();
		choose(gs, "排行榜");
		// The wait also requires cell 5, the second row's value, so both rows have arrived and not
		// just the window.
		await("window 153", () -> CtrlManager.getInstance().QueryCustomScreen(153) != null
				&& ((Grid) top().getCtrl(153003)).getGridObj(5) != null);
		OnCustomScreen cs = top();
		Grid rows = (Grid) cs.getCtrl(153003);
		assertEquals("小青", ((Button) rows.getGridObj(1)).getText());
		assertEquals("12", ((Button) rows.getGridObj(2)).getText());
		assertEquals("榜眼", ((Button) rows.getGridObj(4)).getText());
		// Keys act on the focused control, so the kind list must hold focus for its selection to
		// change to 1.
		cs.setFocusedId(153002);
		key(Const.KEY_VALUE[5]); // 财富排行
		assertEquals(1, ((StringList) cs.getCtrl(153002)).getSel());
		key(Const.KEY_VALUE[6]);
		// rows was taken before the switch, so this wait passes only if the money ranking refills
		// the same grid in place.
		await("the money ranking", () -> "5000".equals(((Button) rows.getGridObj(2)).getText()));
		CtrlManager.getInstance().closeCtrl(153);
		choose(gs, "人物成就");
		await("window 154", () -> CtrlManager.getInstance().QueryCustomScreen(154) != null);
		assertTrue(((TextEx) top().getCtrl(154002)).getString().startsWith("榜眼的成就"));
	}
}
