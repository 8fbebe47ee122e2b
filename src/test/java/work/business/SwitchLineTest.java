package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.OnCustomScreen;
import work.ui.StringList;
import work.ui.TextEx;

/** Switching the server line while playing. */
@RunWith(J2meTestRunner.class)
public class SwitchLineTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = Moving.enter("liner");
		Business.MaxLine = 3; // as OK on 群英会's row in window 10 sets it (OnTheMap picks the line directly)
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	/** System → exit → switch line, then the line from the menu of lines: the countdown. */
	static void pickLine(String line) {
		LeavingTest.menu("系统", Const.text_str[170]);
		CustomScreen box = window(1);
		((StringList) box.getCtrl(1006)).setCurListIndex(1);
		box.setFocusedId(1006);
		LeavingTest.press((OnCustomScreen) box, Const.KEY_VALUE[6]);
		OnCustomScreen lines = LeavingTest.top();
		StringList list = (StringList) lines.getCtrl(28001);
		for (int i = 0; i < 9 && !list.getVaildPosIndex(-1).endsWith(line); i++) {
			LeavingTest.press(lines, Const.KEY_VALUE[5]);
		}
		LeavingTest.press(lines, Const.KEY_VALUE[6]);
	}

	/** Any key stops the countdown; run out, it sends 1702 and the player is back on line 一. */
	@Test
	public void switchLine() throws Exception {
		assertEquals(1, Business.ServerLineIndex);
		pickLine("一线");
		frames(3);
		assertTrue(((TextEx) window(1).getCtrl(1001)).getString().contains("秒后切换分线"));
		LeavingTest.press(LeavingTest.top(), Const.KEY_VALUE[0]);
		frames(3);
		assertNull(window(1));

		pickLine("一线");
		frames("the countdown's end", () -> !sent(1702).isEmpty());
		assertEquals(0, sent(1702).get(0)[3]);
		frames("back on the map", () -> Business.ServerLineIndex == 0 && MapEx.getInstance().map != null
				&& MyGameCanvas.loadPercent == 100 && CtrlManager.getInstance().getfocusScreen() == GameScreen.getInstance());
		assertEquals(1001, MapEx.getInstance().m_ID);
	}
}
