package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.ScreenBase;

/** The display toggles (issue 19, job 56) from standing on the map. */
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

	@Test
	public void theThirdCellOfGrid3030HidesAndShowsTheTeamPanel() {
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
