/*
 * Checks window 15's nearby list, a search for an absent name, and a private chat opened from a
 * player's row menu. other() must run first because the list is read with no wait. In the chat
 * window, OK opens an Android text form that type fills and confirms, and # sends the line. The
 * other player's reply then comes back into the same text control.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.await;
import static work.business.OnTheMap.choose;
import static work.business.OnTheMap.messageBox;
import static work.business.OnTheMap.other;
import static work.business.OnTheMap.press;
import static work.business.OnTheMap.top;
import static work.business.OnTheMap.type;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.StringList;
import work.ui.TextEx;

/**
 * Players nearby: window 15 lists the other player, a name not there is not found, and the
 * player's menu starts a private chat the other player answers.
 */
@RunWith(J2meTestRunner.class)
public class NearbyPlayersTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("nearby", "英雄");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	@Test
	public void theNearbyListsMenuStartsAPrivateChatTheOtherAnswers() throws Exception {
		// Waits until the other player is in s_OtherPlayerDB; window 15 is read straight after it
		// opens.
		other();
		choose(GameScreen.getInstance(), Const.text_str[17]); // 附近玩家
		OnCustomScreen cs = top();
		assertEquals(15, cs.id / 1000);
		Grid players = (Grid) cs.getCtrl(15004);
		assertEquals("小青", ((Button) players.getGridObj(0)).getText());

		// a name that is not nearby
		((Edit) cs.getCtrl(15002)).setEditString("路人");
		// OK on 15003 searches for the name in edit 15002.
		cs.setFocusedId(15003);
		press(cs, Const.KEY_VALUE[6]);
		assertTrue(messageBox().contains("没有您所要查询的玩家"));
		// Closes the not-found message box, window 50.
		CtrlManager.getInstance().closeCtrl(50);

		cs.setFocusedId(15004);
		press(cs, Const.KEY_VALUE[6]);
		CustomScreen menu = CtrlManager.getInstance().QueryCustomScreen(28);
		((StringList) menu.getCtrl(28001)).setCurListIndex(2); // 悄悄话
		// The guard is cleared so the menu's OK is not dropped as a repeated press.
		CtrlManager.delayTime = 0;
		Engine.getInstance().currentMenuLeftCtrl(menu);
		OnCustomScreen chat = top();
		assertEquals(21, chat.id / 1000);
		// OK on window 21 opens the text form that type fills and confirms.
		press(chat, Const.KEY_VALUE[6]);
		type("你好");
		// # sends the typed line.
		press(chat, Const.KEY_VALUE[8]);
		TextEx lines = (TextEx) chat.getCtrl(21003);
		await("the answer", () -> lines.getString().contains("收到"));
		// The text control holds the user's own line followed by the reply, which echoes it after
		// 收到：.
		assertEquals("[私聊]英雄：你好[私聊]小青：收到：你好", lines.getString());
	}
}
