/*
 * Enters the map with a game server and opens system settings window 23 from the menu. It toggles
 * the battle-name row and checks both the static flag and the button text. Back closes the window,
 * and reloading the saved settings shows the toggle was stored. setUp and tearDown start and stop
 * the server around each test.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static work.business.LeavingTest.menu;
import static work.business.LeavingTest.press;
import static work.business.LeavingTest.top;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.gameobj.OtherPlayer;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.Grid;
import work.ui.OnCustomScreen;

/** The game settings from standing on the map. */
@RunWith(J2meTestRunner.class)
public class SettingsTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("settings", "英雄");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	@Test
	public void settingsToggledInWindow23AreSavedAndReadOnTheNextStart() {
		menu("系统", "系统设置");
		OnCustomScreen cs = top();
		// Dividing the screen id by 1000 gives the window number, the way control ids such as
		// 23003 carry it.
		assertEquals(23, cs.id / 1000);
		Grid grid = (Grid) cs.getCtrl(23003);
		grid.setCurSel(5); // row 2: battle names, off
		press(cs, Const.KEY_VALUE[6]);
		assertTrue(OtherPlayer.ShowBattleName);
		assertEquals("开", ((Button) grid.getGridObj(5)).getText());
		press(cs, Const.KEY_VALUE[0]); // Back closes and saves
		assertNull(CtrlManager.getInstance().QueryCustomScreen(23));

		// Clearing the static flag first means the assertion can pass only if loadSystemSetData
		// read the saved value.
		OtherPlayer.ShowBattleName = false; // the next start's default, then its load
		BusinessOne.getBusiness().loadSystemSetData();
		assertTrue(OtherPlayer.ShowBattleName);
	}
}
