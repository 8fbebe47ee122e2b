/*
 * Drives the client from standing on the map through the system menu (169) to two help screens:
 * the manual shown in a message box and the notice shown in window 199. setUp enters the game once
 * for the class and tearDown stops the game channel and the server. Both checks rely on a closed
 * window reading back as empty or null.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.await;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.CtrlManager;
import work.ui.OnCustomScreen;
import work.ui.TextEx;

/** Help and notices from the system menu. */
@RunWith(J2meTestRunner.class)
public class HelpTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("reader", "读者");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	private static OnCustomScreen window(int id) {
		// Null once window 199 is closed, which the last assertion relies on.
		return (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(id);
	}

	/** 龙威指南 (1531) shows the manual in a help box, any key closes it; 系统公告 (1533/6) shows in window 199. */
	@Test
	public void manualAndNotice() throws Exception {
		LeavingTest.menu(Const.text_str[169], "龙威指南");
		await("the help box", () -> OnTheMap.messageBox().contains("方向键或摇杆行走"));
		OnTheMap.key(Const.KEY_VALUE[6]);
		// messageBox gives "" when no box is open, so this proves the OK key closed the manual.
		assertEquals("", OnTheMap.messageBox());

		LeavingTest.menu(Const.text_str[169], "系统公告");
		await("window 199", () -> window(199) != null);
		assertTrue(((TextEx) window(199).getCtrl(1)).getString().contains("单机替身服务器"));
		// The key goes straight to window 199, with the repeated-press guard cleared first.
		OnTheMap.press(window(199), Const.KEY_VALUE[6]);
		assertNull(window(199));
	}
}
