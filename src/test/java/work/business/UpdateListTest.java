/*
 * Drives the update list through a GameServer session that setUp opens and tearDown closes. The
 * test moves focus between the tabs grid 87006 and the entries grid 87008, sets each selection
 * directly and presses OK. It then reads the text from one of three places: the notes window 102
 * through notes(), the list's own detail view 87003 through detail(), or the notice window 199.
 * Both helpers press back after reading, so the next press lands on the list again.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static work.business.LeavingTest.menu;
import static work.business.OnTheMap.await;
import static work.business.OnTheMap.press;
import static work.business.OnTheMap.top;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.TextEx;

/** The update list, window 87: its entries and tabs ask their texts; an entry's shows in its detail view. */
@RunWith(J2meTestRunner.class)
public class UpdateListTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("updates", "英雄");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	/**
	 * Window numbers are the id divided by 1000, e.g. control 102001 / 1000 = 102, so this waits
	 * for the notes window on top. It reads the text before pressing back, because after the press
	 * the notes are no longer on top.
	 */
	private static String notes() throws InterruptedException {
		await("the notes", () -> top().id / 1000 == 102);
		String text = ((TextEx) top().getCtrl(102001)).getString();
		press(top(), Const.KEY_VALUE[0]); // back to the list
		return text;
	}

	/** The text in the list's detail view 87003; Back brings the lists back. */
	private static String detail(OnCustomScreen list) throws InterruptedException {
		// The detail view opens inside the same list window, with 87003 shown and the entries grid
		// hidden. After Back the assert checks that the swap is reversed, so the same list and
		// grid objects stay usable for the next press.
		await("the detail view", () -> list.getCtrl(87003).isVisible() && !list.getCtrl(87008).isVisible());
		String text = ((TextEx) list.getCtrl(87003)).getString();
		press(list, Const.KEY_VALUE[0]);
		assertTrue(list.getCtrl(87008).isVisible() && !list.getCtrl(87003).isVisible());
		return text;
	}

	@Test
	public void theListsEntriesAndTabsShowTheirTexts() throws Exception {
		// This menu pick shows the notes first; notes() backs out, so top() is the list on the
		// next line.
		menu("系统", "版本更新");
		assertTrue(notes().contains("新版本"));
		OnCustomScreen list = top();
		assertEquals(87, list.id / 1000);
		Grid tabs = (Grid) list.getCtrl(87006);
		// Focus goes to the tabs grid and its selection is set straight to cell 4, so OK acts on
		// that tab without walking there with direction keys.
		list.setFocusedId(87006);
		tabs.setCurSel(4);
		press(list, Const.KEY_VALUE[6]); // 更新说明: 1527 5
		assertTrue(notes().startsWith("更新说明"));
		Grid entries = (Grid) list.getCtrl(87008);
		assertEquals("修正登录问题", ((Button) entries.getGridObj(1)).getText());
		list.setFocusedId(87008);
		entries.setCurSel(1);
		press(list, Const.KEY_VALUE[6]); // 1608 88010 for entry 101
		assertTrue(detail(list).startsWith("修正登录问题"));
		// getGridZize() - 2 selects the second-to-last cell, e.g. cell 4 of a 6-cell grid, which
		// is expected to hold 每日活动.
		entries.setCurSel(entries.getGridZize() - 2);
		press(list, Const.KEY_VALUE[6]); // 每日活动: 1608 88000 0
		assertTrue(detail(list).startsWith("每日活动"));
		list.setFocusedId(87006);
		tabs.setCurSel(3);
		press(list, Const.KEY_VALUE[6]); // 系统公告: 1533 5
		// This tab's text arrives in window 199 rather than on top of the list, so it is looked up
		// by QueryCustomScreen.
		await("the notice", () -> CtrlManager.getInstance().QueryCustomScreen(199) != null);
		assertTrue(((TextEx) CtrlManager.getInstance().QueryCustomScreen(199).getCtrl(1)).getString().startsWith("系统公告"));
	}
}
