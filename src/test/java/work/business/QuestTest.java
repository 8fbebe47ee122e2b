/*
 * Opens window 190 from the game menu's 任务 entry, accepts the first available quest with OK, and
 * checks its text in window 74. It then checks that the quest left the available list and appears
 * in the accepted list. The rows helper flattens the list into a "|"-separated string, so waits
 * and assertions can match quest names as text.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.press;
import static work.business.OnTheMap.top;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.CtrlManager;
import work.ui.OnCustomScreen;
import work.ui.StringList;
import work.ui.TextEx;

/** The quest lists of window 190 from the game menu, against the stand-in. */
@RunWith(J2meTestRunner.class)
public class QuestTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("seeker", "寻路人");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	/**
	 * Returns null while the window is not open, which the waits rely on before touching its
	 * controls.
	 */
	private static OnCustomScreen window(int id) {
		return (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(id);
	}

	private static String rows() {
		StringList list = (StringList) window(190).getCtrl(190006);
		String s = "";
		// Reading each row moves the selection, so it is set back to row 0 afterwards; the OK
		// press below relies on that to act on 初入清风镇.
		for (int i = 0; i < list.getListAmount(); i++) {
			list.setCurListIndex(i);
			s += list.getVaildPosIndex(i) + "|";
		}
		list.setCurListIndex(0);
		return s;
	}

	/** 可接任务 lists the quests; OK on one accepts it: its text shows and it moves to 已接任务. */
	@Test
	public void acceptAQuest() throws Exception {
		LeavingTest.menu("玩法任务", "任务");
		OnTheMap.pick(1, Const.text_str[84]);
		OnTheMap.await("the available quests", () -> window(190) != null && rows().contains("初入清风镇"));
		assertTrue(rows(), rows().contains("村长的委托"));

		OnCustomScreen cs = window(190);
		// OK on row 0 accepts 初入清风镇, as the later waits show: it leaves this list while 村长的委托
		// stays.
		press(cs, Const.KEY_VALUE[6]);
		OnTheMap.await("the quest text", () -> window(74) != null);
		assertTrue(((TextEx) window(74).getCtrl(74001)).getString().contains("去见清风镇的村长"));
		assertEquals(0, ((StringList) window(74).getCtrl(74003)).getListAmount()); // the quest gives no items
		OnTheMap.await("the shorter list", () -> !rows().contains("初入清风镇"));
		assertTrue(rows(), rows().contains("村长的委托"));

		CtrlManager.getInstance().closeCtrl(74);
		LeavingTest.menu("玩法任务", "任务");
		OnTheMap.pick(1, Const.text_str[83]);
		OnTheMap.await("the accepted quests", () -> rows().contains("初入清风镇"));
		assertEquals(-1, rows().indexOf("村长的委托"));
	}
}
