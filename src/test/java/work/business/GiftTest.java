package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.messageBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.uclwmain.uc.MyGameCanvas;

/** Gifts: a new role's level gift from its top-bar icon, the activity gift from the menu, into the bag. */
@RunWith(J2meTestRunner.class)
public class GiftTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("gift", "英雄");
		OnTheMap.await("the bag", () -> EntityManager.itemDB.size() == 4);
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	/**
	 * The level gift's icon shows; a tap on it (1608 282099) brings the gift into the bag and
	 * the icon goes. 活跃礼包 (1608 297000) brings its gift once; 领取仙晶 (1608 234030) finds none.
	 */
	@Test
	public void claimGifts() throws Exception {
		OnTheMap.await("the gift icon", () -> GameScreen.isopen_gift_tolev);
		GameScreen gs = GameScreen.getInstance();
		gs.pointerPressed(MyGameCanvas.cw - 40 - 75, 35);
		gs.pointerReleased(MyGameCanvas.cw - 40 - 75, 35);
		OnTheMap.await("the icon gone", () -> !GameScreen.isopen_gift_tolev);
		assertEquals(5, EntityManager.itemDB.size());
		assertTrue(EntityManager.itemDB.stream().anyMatch(i -> ((ItemEx) i).name.equals("金疮药") && ((ItemEx) i).amount == 10));
		OnTheMap.await("the notice", () -> messageBox().contains("等级礼包"));

		OnTheMap.choose(gs, "活跃礼包");
		OnTheMap.await("the gift in the bag", () -> OnTheMap.item("鉴定符") != null);
		OnTheMap.choose(gs, "活跃礼包");
		OnTheMap.await("the refusal", () -> messageBox().contains("活跃礼包已领取"));
		OnTheMap.choose(gs, "领取仙晶");
		OnTheMap.await("no crystals", () -> messageBox().contains("没有可领取的仙晶"));
	}
}
