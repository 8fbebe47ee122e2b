/*
 * Enters the map as a new role and waits until the guide list holds two entries with text about
 * 拜见村长. Key 9 opens window 220, and OK on its control 220004 sends 1145 and 1037 frames, whose
 * fields the test checks. The test then waits until the player stands on cell (10, 9) of map 1001,
 * loading is complete and the game screen has focus.
 */
package work.uclwmain.uc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static work.uclwmain.uc.Moving.cell;
import static work.uclwmain.uc.Moving.frames;
import static work.uclwmain.uc.Moving.sent;
import static work.uclwmain.uc.Moving.window;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.business.OnTheMap;
import work.map.MapEx;
import work.ui.CtrlManager;
import work.ui.OnCustomScreen;
import work.ui.TextEx;

/** The new-player guide of window 220 and its 前往. */
@RunWith(J2meTestRunner.class)
public class GuideTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = Moving.enter("novice");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	/** A new role's guide (1037) shows; key 9 opens window 220; 前往NPC地点 sends 1145 and the player stands by the NPC. */
	@Test
	public void guideToTheNpc() throws Exception {
		frames("the guide", () -> GameScreen.m_GuideList != null && GameScreen.m_GuideList.size() == 2);
		assertTrue(GameScreen.m_GuideText.getString().contains("拜见村长"));
		// KeyCodes(57) maps the raw code 57, the character '9', into m_serialKeyCode, and the next
		// line feeds that game code to the screen.
		MyGameCanvas.getInstance().KeyCodes(57); // key 9, as the canvas maps it
		OnTheMap.key(MyGameCanvas.getInstance().m_serialKeyCode);
		frames("window 220", () -> window(220) != null);
		OnCustomScreen cs = (OnCustomScreen) window(220);
		assertTrue(((TextEx) cs.getCtrl(220003)).getString().contains("村长在清风镇北边"));
		cs.setFocusedId(220004);
		OnTheMap.press(cs, Const.KEY_VALUE[6]);
		// Fields 2 to 5 of the first 1145 frame; the last two, 10 and 9, are the cell waited for
		// below.
		assertArrayEquals(new int[] { 0, 20001, 10, 9 }, Arrays.copyOfRange(sent(1145).get(0), 2, 6));
		assertArrayEquals(new int[] { 8, 1 }, Arrays.copyOfRange(sent(1037).get(0), 2, 4));
		// Waiting for load percent and focus as well as the cell keeps the map id check from
		// reading a map still loading.
		frames("beside the NPC", () -> cell()[0] == 10 && cell()[1] == 9 && MyGameCanvas.loadPercent == 100
				&& CtrlManager.getInstance().getfocusScreen() == GameScreen.getInstance());
		assertTrue(MapEx.getInstance().m_ID == 1001);
	}
}
