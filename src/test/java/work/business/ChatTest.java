package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.await;
import static work.business.OnTheMap.choose;
import static work.business.OnTheMap.messageBox;
import static work.business.OnTheMap.press;
import static work.business.OnTheMap.top;
import static work.business.OnTheMap.type;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.CtrlManager;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.ScreenBase;
import work.ui.TextEx;

/** Chat: window 21 from the shortcut bar, an empty message refused, a line sent on its channel coming back, the GM's answer under 私聊, a private line by touch. */
@RunWith(J2meTestRunner.class)
public class ChatTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("chat", "英雄");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	@Test
	public void chatSendsOnTheChannelAndTheReplyShowsInTheWindowAndTheTicker() throws Exception {
		GameScreen gs = GameScreen.getInstance();
		press(gs, Const.KEY_VALUE[0]); // the shortcut bar
		press(gs, Const.KEY_VALUE[7]); // * : chat
		OnCustomScreen chat = top();
		assertEquals(21, chat.id / 1000);
		assertEquals(21001, chat.getfocusedID());

		// an empty message is not sent
		press(chat, Const.KEY_VALUE[8]);
		assertTrue(messageBox().contains("请输入内容"));
		CtrlManager.getInstance().closeCtrl(50);

		press(chat, Const.KEY_VALUE[6]);
		type("大家好");
		press(chat, Const.KEY_VALUE[8]);
		TextEx lines = (TextEx) chat.getCtrl(21003);
		await("the line back on the channel", () -> lines.getVectorSize() > 0);
		assertTrue(lines.getString().contains("大家好"));
		assertNotNull(GameScreen.m_msgText);
		assertTrue(GameScreen.m_msgText.getString().contains("大家好"));

		// 联系GM: the text form on the game screen; the GM's answer (2026) is filed under 私聊, not 附近
		choose(gs, "联系GM");
		type("求助");
		chat.setFocusedId(21012);
		((Grid) chat.getCtrl(21012)).setCurSel(1);
		press(chat, Const.KEY_VALUE[6]);
		await("the GM line", () -> lines.getString().contains("[私聊]GM：求助"));

		// by touch in 私聊: a tap on a field opens its text form, whose text lands there though the tap's
		// release moved the focus to the tabs; the name in 对象 receives the line
		tap(chat, 21010);
		type("小青");
		tap(chat, 21001);
		type("在吗");
		tap(chat, 21002);
		await("小青's answer", () -> lines.getString().contains("[私聊]小青：收到：在吗"));
		chat.setFocusedId(21001);
		press(chat, Const.KEY_VALUE[2]); // 对象 by keys: left from the empty line
		assertEquals(21010, chat.getfocusedID());
	}

	private static void tap(OnCustomScreen cs, int ctrl) {
		ScreenBase c = cs.getCtrl(ctrl);
		CtrlManager.delayTime = 0;
		CtrlManager.getInstance().pointerPressed(c.px + 5, c.py + 5);
		CtrlManager.getInstance().pointerReleased(c.px + 5, c.py + 5);
	}
}
