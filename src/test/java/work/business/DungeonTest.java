/*
 * Plays a dungeon on the client's "dungeon" map: the menu entries first, then a kill and its loot.
 * setUp waits until other player 400003 is known, because the test later targets that id. The test
 * opens window 98, closes it, resets the dungeon, moves by holding a key, and then hits until
 * window 97 appears. It moves the loot window's count on by lowering its first variable and
 * drawing the window, and OK then picks the loot up, which also closes the window.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static work.business.FightTest.target;
import static work.business.LeavingTest.press;
import static work.business.LeavingTest.top;
import static work.business.OnTheMap.messageBox;

import base.utils.MyLong;

import javax.microedition.lcdui.Image;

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
import work.uclwmain.uc.Moving;
import work.ui.CtrlManager;
import work.ui.OnCustomScreen;
import work.ui.TextEx;

/** Dungeons: the dungeon's window and reset, and the loot window 97 after the hen. */
@RunWith(J2meTestRunner.class)
public class DungeonTest {
	/**
	 * Set by OnTheMap.enter in setUp and handed back to OnTheMap.leave after each test.
	 */
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("dungeon", "英雄");
		OnTheMap.await("the hen", () -> EntityManager.getOtherPlayer(400003) != null);
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	/** 副本内容 opens window 98 (1608 98000), 重置副本 (1170/6) is answered; the loot's count runs and 拾取 takes it into the bag. */
	@Test
	public void theDungeonWindowsAndTheLootTakenWithinItsTime() throws Exception {
		OnTheMap.choose(GameScreen.getInstance(), "副本内容");
		OnTheMap.await("window 98", () -> CtrlManager.getInstance().QueryCustomScreen(98) != null
				&& ((TextEx) top().getCtrl(98002)).getString().contains("山鸡"));
		CtrlManager.getInstance().closeCtrl(98);
		OnTheMap.choose(GameScreen.getInstance(), "重置副本");
		OnTheMap.await("the reset", () -> messageBox().contains("副本已重置"));
		CtrlManager.getInstance().closeCtrl(50);

		// Holds KEY_VALUE[3] until the first cell coordinate reaches 8, so that the hen is within
		// reach before it is targeted.
		Moving.hold(Const.KEY_VALUE[3], "near the hen", () -> Moving.cell()[0] >= 8);
		MapObject hen = target(400003);
		// Each round records the hen's life and presses OK. The round then waits until the life
		// drops or window 97 opens, because the last hit may show only as the window.
		while (CtrlManager.getInstance().QueryCustomScreen(97) == null) {
			int life = hen.getLife();
			OnTheMap.key(Const.KEY_VALUE[6]);
			// frames(1) on every poll lets the queued attack play on the map; without it the life
			// would not change.
			OnTheMap.await("the hit", () -> {
				FightTest.frames(1);
				return hen.getLife() < life || CtrlManager.getInstance().QueryCustomScreen(97) != null;
			});
			// A second between presses, the same cool-down FightTest waits.
			Thread.sleep(1000);
		}
		OnCustomScreen loot = top();
		// The division by 1000 drops the last three digits, so any id from 97000 to 97999 passes.
		assertEquals(97, loot.id / 1000);
		((MyLong) loot.getVarAt(0)).lData -= 1100; // a second passes
		loot.draw(Image.createImage(360, 640).getGraphics()); // the count runs as the window draws
		// This is read only after the draw above, since the count runs as the window draws.
		assertTrue(((TextEx) loot.getCtrl(97008)).getString().contains("59秒"));
		press(loot, Const.KEY_VALUE[6]); // 拾取
		OnTheMap.await("the loot in the bag", () -> OnTheMap.item("金疮药").amount == 5 && EntityManager.itemDB.size() == 5);
		// Picking up also closes window 97.
		assertEquals(null, CtrlManager.getInstance().QueryCustomScreen(97));
	}
}
