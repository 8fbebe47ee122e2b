package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static work.business.LeavingTest.menu;
import static work.business.LeavingTest.press;
import static work.business.LeavingTest.top;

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

/** Shortcut set-up from the system menu, against the bars the stand-in keeps. */
@RunWith(J2meTestRunner.class)
public class ShortcutSetupTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("keys", "英雄");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	/**
	 * Window 120 lists the normal bar; slot 4 gets the function 地图 in window 121 (1523/3); both 120 and the bar show it.
	 * Slot 6 gets the skill that the list of 121 shows once it has come.
	 */
	@Test
	public void aSlotSetInWindow121ShowsInTheListAndOnTheBar() throws Exception {
		menu("系统", "按键设置");
		OnCustomScreen keys = top();
		assertEquals(120, keys.id / 1000);
		Grid bar = (Grid) keys.getCtrl(120005);
		assertEquals("自由", ((Button) bar.getGridObj(3 * 3 + 1)).getText());
		keys.setFocusedId(120005);
		bar.setCurSel(3 * 3);
		press(keys, Const.KEY_VALUE[6]);
		OnCustomScreen slot = top();
		assertEquals(121, slot.id / 1000);
		((StringList) slot.getCtrl(121007)).setCurListIndex(2); // 功能
		press(slot, Const.KEY_VALUE[6]);
		slot.setFocusedId(121004);
		((Grid) slot.getCtrl(121004)).setCurSel(2 * 3); // 地图
		press(slot, Const.KEY_VALUE[6]);
		OnTheMap.await("the new bar", () -> CtrlManager.getInstance().QueryCustomScreen(121) == null);
		assertEquals("地图", ((Button) bar.getGridObj(3 * 3 + 1)).getText());
		assertEquals("地图", GameScreen.getInstance().getshort_str(3));

		// 技能: the skills (1523/2) come after 121 opened and show in its list; down and OK set one
		bar.setCurSel(5 * 3);
		press(keys, Const.KEY_VALUE[6]);
		OnCustomScreen skills = top();
		OnTheMap.await("the skills", () -> skills.getCtrl(121004).isVisible());
		press(skills, Const.KEY_VALUE[5]);
		press(skills, Const.KEY_VALUE[6]);
		OnTheMap.await("the new bar", () -> CtrlManager.getInstance().QueryCustomScreen(121) == null);
		assertEquals("普通攻击", ((Button) bar.getGridObj(5 * 3 + 1)).getText());
	}
}
