package work.uclwmain.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static work.uclwmain.uc.Moving.key;
import static work.uclwmain.uc.Moving.window;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.business.OnTheMap;
import work.gameobj.Npc;
import work.map.MapEx;
import work.ui.StringList;
import work.ui.TextEx;

/** NPCs, quests and help from standing on the map, against the stand-in. */
@RunWith(J2meTestRunner.class)
public class NpcQuestTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("talker", "侠客");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	private static String text(int wnd, int ctrl) {
		return ((TextEx) window(wnd).getCtrl(ctrl)).getString();
	}

	/** A tap on the NPC walks up and talks; a choice, typed text and the NPC's close. */
	@Test
	public void talkToAnNpc() throws Exception {
		Npc npc = OnTheMap.npc("村长");
		MapEx map = MapEx.getInstance();
		int x = npc.x - map.map.mapOffx, y = npc.y - map.map.mapOffy - 10;
		MyGameCanvas.getInstance().pointerPressed(x, y);
		MyGameCanvas.getInstance().pointerReleased(x, y);
		Moving.frames("the dialogue", () -> window(6) != null);
		assertTrue(text(6, 6004).contains("清风镇最近不太平"));
		assertEquals(2, ((StringList) window(6).getCtrl(6006)).getListAmount());

		// key 2 picks 留下名号 and OK answers: the NPC asks for a name in edit 6005
		key(50);
		key(-5);
		Moving.frames("the name step", () -> window(6) != null && window(6).getCtrl(6005).isVisible());
		key(-1); // up to the edit, OK opens the text form
		key(-5);
		OnTheMap.type("阿福");
		key(-2);
		key(-5);
		Moving.frames("the answer", () -> window(6) != null && text(6, 6004).contains("阿福，我记住你了"));
		// 告辞: the NPC closes the dialogue
		key(-5);
		Moving.frames("the close", () -> window(6) == null);
	}
}
