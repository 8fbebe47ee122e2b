package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.ScreenBase;

/** The display toggles from standing on the map. */
@RunWith(J2meTestRunner.class)
public class DisplayTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("display", "英雄");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	private static void tap(int x, int y) {
		GameScreen gs = GameScreen.getInstance();
		gs.pointerPressed(x, y);
		gs.pointerReleased(x, y);
	}

	/** Slot 5 of the bar (function 7) cycles what is shown; the third cell of grid 3030 hides and shows the team panel. */
	@Test
	public void theShownObjectsCycleAndTheTeamPanelHidesAndShows() {
		int shown = GameScreen.m_ShowType;
		MyGameCanvas.numberKeyCode = '5'; // the digit key as the canvas hands it on
		OnTheMap.key('5');
		MyGameCanvas.numberKeyCode = 0;
		assertEquals((shown + 1) % 5, GameScreen.m_ShowType);
		assertTrue(OnTheMap.messageBox().startsWith(Const.other_str[483])); // 显示模式 and the new mode

		ScreenBase grid = GameScreen.getInstance().getCtrl(3030);
		assertTrue(GameScreen.m_ShowTeamWnd);
		tap(grid.px + 85, grid.py + 15); // the third cell (收)
		assertFalse(GameScreen.m_ShowTeamWnd);
		assertEquals(-80, grid.px);
		tap(grid.px + 85, grid.py + 15); // the third cell, its visible edge when hidden
		assertTrue(GameScreen.m_ShowTeamWnd);
		assertEquals(10, grid.px);
	}
}
