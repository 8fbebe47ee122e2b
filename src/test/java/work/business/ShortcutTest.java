package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static work.business.FightTest.frames;
import static work.business.OnTheMap.key;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.MapObject;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.CtrlManager;

/** The shortcut bar from standing on the map, with the bars the stand-in keeps. */
@RunWith(J2meTestRunner.class)
public class ShortcutTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("shortcut", "英雄");
		OnTheMap.await("the wolf", () -> EntityManager.getOtherPlayer(400001) != null);
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	/** A digit key as the canvas hands it on: its code both as the number key and as the key, then its release. */
	static void digit(char c) {
		MyGameCanvas.numberKeyCode = (short) c;
		key(c);
		CtrlManager.getInstance().keyReleased(0);
		MyGameCanvas.numberKeyCode = 0;
	}

	/** Key 1 uses the bar's skill on the focused monster; 0 switches to the battle bar; the right soft key opens grid 3015. */
	@Test
	public void theBarsKeysUseTheirSlots() throws Exception {
		GameScreen gs = GameScreen.getInstance();
		assertEquals("普通攻击", gs.getshort_str(0));
		assertEquals("和平", gs.getshort_str(2));
		frames(1);
		MapObject wolf = MapObject.focusedMapObj;
		assertEquals(400001, wolf.getID());
		digit('1');
		OnTheMap.await("the hit", () -> {
			frames(1);
			return wolf.getLife() < wolf.getMaxLife();
		});
		digit('0');
		assertTrue(GameScreen.isBattle);
		assertEquals("空", gs.getshort_str(2));
		key(Const.KEY_VALUE[0]);
		assertTrue(gs.getCtrl(3015).isVisible());
	}
}
