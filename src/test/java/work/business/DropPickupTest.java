/*
 * Kills the wolf, waits for its pelt to land on the ground and walks onto it to pick it up. Each
 * poll of the kill wait advances one frame and presses OK. A pick-up request from too far away is
 * checked to send nothing. Then a direction key is held until the pelt is in the bag.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.key;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.MapObject;
import work.map.MapEx;
import work.uclwmain.uc.J2meTestRunner;
import work.uclwmain.uc.Moving;

/** The pick-up: the wolf, killed, drops a pelt (1101/1); stepping next to it picks it up (1101/3). */
@RunWith(J2meTestRunner.class)
public class DropPickupTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = Moving.enter("picker");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	@Test
	public void aStepNextToTheDroppedPeltPutsItInTheBag() throws Exception {
		OnTheMap.await("the wolf", () -> EntityManager.getOtherPlayer(400001) != null);
		MapObject wolf = EntityManager.getOtherPlayer(400001);
		OnTheMap.await("the wolf's death", () -> {
			FightTest.frames(1);
			key(Const.KEY_VALUE[6]);
			return wolf.getLife() == 0;
		});
		MapEx map = MapEx.getInstance();
		OnTheMap.await("the pelt on the ground", () -> map.m_ItemDrop != null && map.m_ItemDrop.size() == 1);
		MapObject pelt = (MapObject) map.m_ItemDrop.elementAt(0);
		assertEquals(wolf.m_ucmapX, pelt.m_ucmapX);
		// Five cells off the pelt is out of reach, so no 1101 goes out, and the first 1101
		// recorded later is the pick-up itself.
		map.CmdSendDropItemPacket((short) pelt.m_ucmapX, (short) (pelt.m_ucmapY + 5)); // five cells off: too far
		assertTrue(Moving.sent(1101).isEmpty());
		Moving.hold(Const.KEY_VALUE[3], "the pelt in the bag", () -> OnTheMap.item("狼皮") != null);
		assertEquals(0, map.m_ItemDrop.size());
		assertFalse(map.m_DrawObjVec.contains(pelt));
		List<int[]> picks = Moving.sent(1101);
		// Field 2 of that first 1101 message is its sub-command, 3 for a pick-up.
		assertEquals(3, picks.get(0)[2]);
	}
}
