package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.key;
import static work.business.OnTheMap.messageBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import base.tool.Utils;
import base.utils.MyByte;
import standin.GameServer;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.MapObject;
import work.map.MapEx;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.CtrlManager;

/** Target and attack from standing on the map, against the stand-in's monsters; helpers for the fighting jobs. */
@RunWith(J2meTestRunner.class)
public class FightTest {
	private GameServer server;
	private MapObject wolf;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("fighter", "英雄");
		OnTheMap.await("the wolf", () -> EntityManager.getOtherPlayer(400001) != null);
		wolf = EntityManager.getOtherPlayer(400001);
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	/** A touch on the game screen, as the canvas hands it on. */
	static void tap(int x, int y) {
		CtrlManager.delayTime = 0;
		GameScreen.getInstance().pointerReleased(x, y);
	}

	/** The target button until the monster of that id is focused. */
	static MapObject target(int id) {
		for (int i = 0; i < 8 && (MapObject.focusedMapObj == null || MapObject.focusedMapObj.getID() != id); i++) {
			tap(GameScreen.xy[0] + 1, GameScreen.xy[5] + 1);
		}
		assertEquals(id, MapObject.focusedMapObj.getID());
		return MapObject.focusedMapObj;
	}

	/** The game loop's map step: the objects play their queued actions, the user's attacks leave. */
	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			MapEx.getInstance().SortMapObj();
			MapEx.getInstance().updateFrame(100);
		}
	}

	/**
	 * OK attacks the nearest monster, focused on its own; each hit lowers its life until it
	 * dies; the target button switches targets; a monster beyond reach gets the code's message.
	 */
	@Test
	public void okTargetsAndAttacksTheMonsterUntilItDies() throws Exception {
		frames(1);
		key(Const.KEY_VALUE[6]);
		assertSame(wolf, MapObject.focusedMapObj);
		for (int hits = 1; hits <= 3; hits++) {
			int life = wolf.getLife();
			key(Const.KEY_VALUE[6]);
			OnTheMap.await("hit " + hits, () -> {
				frames(1);
				return wolf.getLife() < life;
			});
			Thread.sleep(1000); // the skill's cool-down
		}
		assertEquals(0, wolf.getLife());
		assertTrue(EntityManager.s_pUser.getLife() < EntityManager.s_pUser.getMaxLife());
		// the target button moves on; a monster out of the skill's reach is not attacked
		MapObject hen = target(400003);
		Thread.sleep(1000);
		key(Const.KEY_VALUE[6]);
		frames(3);
		assertTrue(messageBox().contains("距离太远无法攻击"));
		assertEquals(hen.getMaxLife(), hen.getLife());

		// a fan skill's reach: a point beside the line towards the focus is in it, one at right angles is not
		MapObject from = new MapObject(), to = new MapObject(), beside = new MapObject(), across = new MapObject();
		from.x = 100; from.y = 100; to.x = 200; to.y = 100; beside.x = 200; beside.y = 110; across.x = 100; across.y = 200;
		assertTrue(Utils.switchfan(from, to, beside, 200, 120));
		assertFalse(Utils.switchfan(from, to, across, 200, 120));
		// a team skill (attack type 3, utype 1xx) without a team takes the user alone
		((MyByte) EntityManager.s_pUser.m_InfoData.elementAt(49)).bData = 3;
		assertEquals(1, Utils.getAttackFW_MapObj(EntityManager.s_pUser, 100).size());
	}
}
