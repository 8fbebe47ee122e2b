/*
 * Plays an NPC dialogue through talk window 55 against a game server started for each test.
 * Numbered keys pick entries in window 6, -5 steps the dialogue and -7 closes it. The checks read
 * text control 55003 and the first cell of a grid. Closing must send a 1608 request and open
 * window 74.
 */
package work.uclwmain.uc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static work.uclwmain.uc.Moving.frames;
import static work.uclwmain.uc.Moving.key;
import static work.uclwmain.uc.Moving.sent;
import static work.uclwmain.uc.Moving.window;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.business.OnTheMap;
import work.ui.Button;
import work.ui.Grid;
import work.ui.TextEx;

/** The talk window 55 an NPC's dialogue leads to. */
@RunWith(J2meTestRunner.class)
public class TalkBoxTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		// Each test enters with its own server and leaves it afterwards, so windows and recorded
		// messages do not carry over between tests.
		server = Moving.enter("listener");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	private static String text() {
		return ((TextEx) window(55).getCtrl(55003)).getString();
	}

	private static String cell(int grid) {
		return ((Button) ((Grid) window(55).getCtrl(grid)).getGridObj(0)).getText();
	}

	/** 详细说说 (1403/30) opens window 55; keys step through the helper, the player and the option; 取消 closes it and takes the quest. */
	@Test
	public void storyInTheTalkBox() throws Exception {
		OnTheMap.talkTo("村长", 6);
		key(49); // 打听消息
		key(-5);
		frames("the next step", () -> window(6) != null && ((TextEx) window(6).getCtrl(6004)).getString().contains("落霞谷"));
		key(50); // 详细说说
		key(-5);
		frames("window 55", () -> window(55) != null && window(6) == null);
		assertTrue(text(), text().contains("野狼常来镇外伤人"));
		// At the first dialogue step a dialogue image must be set and control 55001 hidden.
		assertTrue(GameScreen.getInstance().daiLogImg != null && !window(55).getCtrl(55001).isVisible());
		key(-5);
		assertEquals("英雄", cell(55002));
		assertTrue(text(), text().contains("我去把它们赶走"));
		key(-5);
		assertEquals("接受委托", cell(55001));
		key(-7);
		assertNull(window(55));
		// Only elements 2 to 4 of the last recorded 1608 message are compared, so its other
		// elements are ignored.
		assertArrayEquals(new int[] { 2, 74011, 3002 }, Arrays.copyOfRange(sent(1608).get(sent(1608).size() - 1), 2, 5));
		frames("the quest's text", () -> window(74) != null);
		assertTrue(((TextEx) window(74).getCtrl(74001)).getString().contains("村长说镇外不太平"));
	}
}
