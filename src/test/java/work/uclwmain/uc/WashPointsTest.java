package work.uclwmain.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.cellMenu;
import static work.business.OnTheMap.key;
import static work.business.OnTheMap.messageBox;
import static work.business.OnTheMap.pick;
import static work.uclwmain.uc.Moving.frames;
import static work.uclwmain.uc.Moving.window;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.business.OnTheMap;
import work.gameobj.EntityManager;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.Grid;
import work.ui.StringList;
import work.ui.TextEx;

/** Washing a pet's points in window 122 (战灵洗点), from the pet's page. */
@RunWith(J2meTestRunner.class)
public class WashPointsTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("washer", "驯兽师");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	private static String value(int row) {
		return ((Button) ((Grid) window(122).getCtrl(122008)).getGridObj(row * 3 + 1)).getText();
	}

	/**
	 * 洗点 on the pet's page (1608 12098) → its state (1130/2) → window 122 and 2403/4 → its points;
	 * 确定 with nothing moved is refused; a point moved from the first attribute to the next with - and
	 * +, 确定 and OK on the cost (2403/6): washed for 10.
	 */
	@Test
	public void washAPetsPoints() throws Exception {
		MyGameCanvas.getInstance().pointerPressed(180, 10);
		MyGameCanvas.getInstance().pointerReleased(180, 10);
		frames("window 47", () -> window(47) != null);
		cellMenu(window(47), 47004, 0);
		pick(0, "查看");
		frames("window 242", () -> window(242) != null);
		window(242).setFocusedId(242040);
		key(Const.KEY_VALUE[6]);
		frames("window 122", () -> window(122) != null && ((TextEx) window(122).getCtrl(122001)).getString().contains("未分配点数"));
		assertEquals("8", value(0));
		window(122).setFocusedId(122009);
		key(Const.KEY_VALUE[6]); // nothing moved yet: the code's word, nothing sent
		assertTrue(messageBox(), messageBox().contains(Const.text_str[111]));
		CtrlManager.getInstance().closeCtrl(50);

		StringList list = (StringList) window(122).getCtrl(122010);
		window(122).setFocusedId(122010);
		list.setCurListIndex(1);
		key(Const.KEY_VALUE[6]);
		list.setCurListIndex(2);
		key(Const.KEY_VALUE[6]);
		assertTrue(value(0) + value(1), value(0).equals("7") && value(1).equals("7"));
		window(122).setFocusedId(122009);
		key(Const.KEY_VALUE[6]);
		window(1).setFocusedId(1004);
		key(Const.KEY_VALUE[6]);
		OnTheMap.await("the washing", () -> messageBox().contains("洗点成功")
				&& ((TextEx) window(122).getCtrl(122001)).getString().contains("改动点数：0"));
		assertEquals("7", value(0));
		assertEquals(990, EntityManager.s_pUser.getIntParamAt(15));
	}
}
