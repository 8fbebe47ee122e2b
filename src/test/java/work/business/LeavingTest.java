package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.GameServer;
import work.api.Const;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.CtrlManager;
import work.ui.OnCustomScreen;
import work.ui.StringList;
import work.ui.TextEx;

/** Leaving the game from standing on the map; its menu helpers serve the other job tests. */
@RunWith(J2meTestRunner.class)
public class LeavingTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("leaving", "英雄");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	/** A key press as the game loop hands it on, past the guard against repeated presses. */
	static void press(OnCustomScreen cs, int key) {
		CtrlManager.delayTime = 0;
		cs.keyPressed(key);
	}

	/** Moves down list until its row ends with entry. */
	private static void downTo(OnCustomScreen cs, StringList list, String entry) {
		for (int i = 0; i < 12 && !list.getVaildPosIndex(-1).endsWith(entry); i++)
			press(cs, Const.KEY_VALUE[5]);
		assertTrue(entry, list.getVaildPosIndex(-1).endsWith(entry));
	}

	/** The game screen's main menu opened by soft-left (left soft control 3002, leftCtrl), then down to main, OK, down to sub in menu 28, OK. */
	static void menu(String main, String sub) {
		GameScreen gs = GameScreen.getInstance();
		press(gs, Const.KEY_VALUE[1]);
		downTo(gs, (StringList) gs.getCtrl(3001), main);
		press(gs, Const.KEY_VALUE[6]);
		OnCustomScreen menu = top();
		downTo(menu, (StringList) menu.getCtrl(28001), sub);
		press(menu, Const.KEY_VALUE[6]);
	}

	static OnCustomScreen top() {
		return CtrlManager.getInstance().getfocusScreen();
	}

	/** Picks row of the exit list (event 3009) and confirms it. */
	static void pick(OnCustomScreen box, String row) {
		box.setFocusedId(1006);
		downTo(box, (StringList) box.getCtrl(1006), row);
		press(box, Const.KEY_VALUE[6]);
	}

	@Test
	public void leavingForTheLoginCountsDownThenShowsTheStartMenu() throws Exception {
		// offline training is not open to this role: the code says so and sends nothing
		menu("系统", "退出");
		OnCustomScreen box = top();
		assertEquals(1, box.id / 1000);
		pick(box, "离线挂机");
		assertTrue(OnTheMap.messageBox().contains(Const.other_str[128]));
		CtrlManager.getInstance().closeCtrl(50);

		pick(box, "返回登录");
		box = top();
		assertEquals(1, box.id / 1000);
		box.update(0);
		assertTrue(((TextEx) box.getCtrl(1001)).getString().contains("秒后离开游戏"));
		box.beginEndTime -= 10000; // the ten seconds pass
		box.update(0);
		assertNotNull(CtrlManager.getInstance().QueryCustomScreen(109));
		shadowOf(Looper.getMainLooper()).idle(); // and the UC sign-in again
		assertEquals("UC账号登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
