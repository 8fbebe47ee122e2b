/*
 * Enters the map and waits for the tiger, 400002, in setUp. The test attacks it until the player
 * dies, then revives in place from the choice list. Bit 8 of the user's effect flags marks death:
 * the attack loop runs until it is set, and the revive is awaited as it clears.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static work.business.FightTest.frames;
import static work.business.FightTest.target;
import static work.business.OnTheMap.key;
import static work.business.OnTheMap.messageBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.User;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.CtrlManager;
import work.ui.StringList;

/** Revive after the stand-in's tiger killed the player. */
@RunWith(J2meTestRunner.class)
public class ReviveTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("reviver", "英雄");
		OnTheMap.await("the tiger", () -> EntityManager.getOtherPlayer(400002) != null);
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	/** Dead, the revive choice shows; 原地复活 is refused for 15 s, then stands the player up with full life. */
	@Test
	public void aDeadPlayerRevivesInPlace() throws Exception {
		User user = EntityManager.s_pUser;
		frames(1);
		target(400002);
		// Each round presses the attack and waits for life to drop, then sleeps a second. It then
		// waits until life is positive or death is reported, so the loop check sees a settled
		// state.
		while ((user.getEffect() & 8) == 0) {
			int life = user.getLife();
			key(Const.KEY_VALUE[6]);
			OnTheMap.await("the tiger's answer", () -> {
				frames(1);
				return user.getLife() < life;
			});
			Thread.sleep(1000);
			OnTheMap.await("the death report", () -> user.getLife() > 0 || (user.getEffect() & 8) != 0);
		}
		StringList choices = (StringList) CtrlManager.getInstance().QueryCustomScreen(CtrlManager.CTRL_EDITBOX_WND)
				.getCtrl(1006);
		choices.setCurListIndex(1);
		assertTrue(choices.getVaildPosIndex(1).contains("原地复活"));
		key(Const.KEY_VALUE[6]);
		assertTrue(messageBox().contains("时间未到"));
		// The first press must give 时间未到; moving fuhuoTime back 15000 ms then passes the wait
		// without sleeping.
		GameScreen.fuhuoTime -= 15000; // the wait has passed
		key(Const.KEY_VALUE[6]);
		OnTheMap.await("the revive", () -> (user.getEffect() & 8) == 0);
		assertEquals(user.getMaxLife(), user.getLife());
	}
}
