package work.uclwmain.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static work.uclwmain.uc.Moving.cell;
import static work.uclwmain.uc.Moving.frames;
import static work.uclwmain.uc.Moving.sent;
import static work.uclwmain.uc.Moving.tap;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.business.OnTheMap;
import work.gameobj.EntityManager;
import work.gameobj.MapObject;
import work.map.MapEx;

/** Tap to walk, or tap an object. */
@RunWith(J2meTestRunner.class)
public class TapWalkTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = Moving.enter("tapper");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	/** Walks by a tap on the cell, recording the cells passed; returns them when it arrives. */
	private static List<int[]> walkTo(int x, int y) throws InterruptedException {
		List<int[]> cells = new ArrayList<int[]>();
		tap(x * 20 + 10, y * 20 + 10);
		frames("the cell " + x + "," + y, () -> {
			cells.add(cell());
			return cell()[0] == x && cell()[1] == y;
		});
		return cells;
	}

	/** A tap walks round the rock, a tap where no path leads does not move, a tap on a monster targets it. */
	@Test
	public void tapToWalk() throws Exception {
		MapEx map = MapEx.getInstance();
		walkTo(7, 18);
		// to the far side of the rock of columns 8-11, rows 14-16: the path goes round it
		for (int[] c : walkTo(11, 12)) {
			assertFalse(map.isBlock(c[0], c[1]));
		}
		assertFalse(sent(1005).isEmpty());

		// into the walled well of cells 13-15, rows 13-15: no path, no step
		tap(14 * 20 + 10, 14 * 20 + 10);
		frames(20);
		assertEquals(11, cell()[0]);
		assertEquals(12, cell()[1]);

		MapObject wolf = null;
		for (Object o : EntityManager.s_OtherPlayerDB) {
			if ("野狼".equals(((MapObject) o).getName())) {
				wolf = (MapObject) o;
			}
		}
		tap(wolf.x, wolf.y - 10);
		assertEquals(wolf, MapObject.focusedMapObj);
	}
}
