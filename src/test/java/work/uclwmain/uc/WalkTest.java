package work.uclwmain.uc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static work.uclwmain.uc.Moving.frames;
import static work.uclwmain.uc.Moving.hold;
import static work.uclwmain.uc.Moving.sent;
import static work.uclwmain.uc.Moving.user;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.business.OnTheMap;
import work.map.MapEx;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;

/** Walking with the keys and the on-screen pad. */
@RunWith(J2meTestRunner.class)
public class WalkTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = Moving.enter("walker");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	/**
	 * Keys and the pad move the player cell by cell round a rock, 1005 once a second at
	 * most; with the setting on, a key held over 2 s walks on.
	 */
	@Test
	public void walkWithKeysAndThePad() throws Exception {
		MapEx map = MapEx.getInstance();
		int offx = map.map.mapOffx;
		// right along row 5: the rock at columns 16-17 (rows 4-9) turns it aside, round its top
		List<int[]> cells = new ArrayList<int[]>();
		hold(Const.KEY_VALUE[3], "the far side of the rock", () -> {
			int[] cell = { user().x / 20, user().y / 20 };
			if (cells.isEmpty() || cells.get(cells.size() - 1)[0] != cell[0] || cells.get(cells.size() - 1)[1] != cell[1]) {
				cells.add(cell);
			}
			return cell[0] >= 18 && sent(1005).size() >= 3;
		});
		frames(10);
		assertTrue(user().y / 20 < 4);
		for (int i = 1; i < cells.size(); i++) {
			assertFalse("never on a rock", map.isBlock(cells.get(i)[0], cells.get(i)[1]));
			assertTrue("cell by cell", Math.abs(cells.get(i)[0] - cells.get(i - 1)[0]) <= 1
					&& Math.abs(cells.get(i)[1] - cells.get(i - 1)[1]) <= 1);
		}
		assertTrue("the map scrolls", map.map.mapOffx > offx);
		List<int[]> walks = sent(1005);
		assertTrue(walks.size() >= 3);
		for (int i = 1; i < walks.size(); i++) {
			assertTrue("once a second at most", walks.get(i)[0] - walks.get(i - 1)[0] >= 1000);
			assertTrue("only when the cell changes", walks.get(i)[4] / 20 != walks.get(i - 1)[4] / 20
					|| walks.get(i)[5] / 20 != walks.get(i - 1)[5] / 20);
		}
		// the pad: a drag down-right from its centre walks diagonally
		GameScreen g = GameScreen.getInstance();
		MyGameCanvas c = MyGameCanvas.getInstance();
		int px = g.dirKeyX + 30, py = g.dirKeyY + 30, x = user().x, y = user().y;
		c.pointerPressed(px, py);
		c.pointerDragged(px + 50, py + 50);
		frames("the diagonal", () -> user().y / 20 >= y / 20 + 2);
		c.pointerReleased(px + 50, py + 50);
		assertTrue(user().x / 20 >= x / 20 + 2);

		// the setting 自动寻路 (row 3 of window 23's third page) on, then a direction held over 2 s
		// walks on after its release
		CustomScreen set = CtrlManager.getInstance().openCtrl(23);
		frames("window 23 to take keys", () -> System.currentTimeMillis() - set.wart_drawtime >= 500);
		for (int page = 1; page < 3; page++) {
			set.setFocusedId(23007);
			press(set, Const.KEY_VALUE[6]);
		}
		((Grid) set.getCtrl(23003)).setCurSel(6);
		press(set, Const.KEY_VALUE[6]);
		press(set, Const.KEY_VALUE[0]);
		assertTrue(GameScreen.m_AutoWalkSet);
		long t = System.currentTimeMillis();
		hold(Const.KEY_VALUE[3], "auto-walk", () -> g.isAutowalk);
		assertTrue(System.currentTimeMillis() - t > 2000);
		int after = user().x;
		frames(10);
		assertTrue(user().x > after);
	}

	private static void press(CustomScreen cs, int key) {
		CtrlManager.delayTime = 0;
		cs.keyPressed(key);
	}
}
