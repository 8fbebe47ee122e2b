package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static work.business.FightTest.frames;
import static work.business.LeavingTest.press;
import static work.business.LeavingTest.top;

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
import work.ui.Button;
import work.ui.OnCustomScreen;

/** Auto-battle and auto-potion against the stand-in's wolf. */
@RunWith(J2meTestRunner.class)
public class AutoBattleTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("auto", "英雄");
		OnTheMap.await("the wolf", () -> EntityManager.getOtherPlayer(400001) != null);
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	/** Window 278 sends the potion rules and turns auto attack on: the player kills the wolf alone and drinks below 90%. */
	@Test
	public void autoAttackKillsTheWolfAndDrinksBelowTheSetLife() throws Exception {
		OnTheMap.choose(GameScreen.getInstance(), "自动战斗"); // 人物 → 自动战斗
		OnCustomScreen auto = top();
		// Window ids are the window number times 1000, so dividing the id gives 278.
		assertEquals(278, auto.id / 1000);
		auto.setFocusedId(50); // 自动吃药
		press(auto, Const.KEY_VALUE[6]);
		auto.setFocusedId(61);
		press(auto, Const.KEY_VALUE[6]);
		assertEquals("停止自动战斗", ((Button) auto.getCtrl(61)).getText());
		MapObject wolf = EntityManager.getOtherPlayer(400001);
		// Each poll advances one game frame before it checks the wolf's life, and those frames are
		// what move the fight on.
		OnTheMap.await("the wolf's death", () -> {
			frames(1);
			return wolf.getLife() == 0;
		});
		OnTheMap.await("the potion", () -> OnTheMap.item("金疮药").amount == 4);
		assertEquals(EntityManager.s_pUser.getMaxLife(), EntityManager.s_pUser.getLife()); // 100 + 50, up to the most

		// Focus is still on control 61, so this OK hits the same button again and toggles auto
		// attack off.
		press(auto, Const.KEY_VALUE[6]); // off again
		assertFalse(EntityManager.s_pUser.isautoattack);
	}
}
