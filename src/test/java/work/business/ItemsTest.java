package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.StringList;
import work.ui.TextEx;

/** The bag (job 33) from standing on the map, against the stand-in's goods. */
@RunWith(J2meTestRunner.class)
public class ItemsTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("items", "英雄");
		OnTheMap.await("the bag", () -> EntityManager.itemDB.size() == 4);
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	private static ItemEx item(String name) {
		for (int i = 0; i < EntityManager.itemDB.size(); i++) {
			ItemEx it = (ItemEx) EntityManager.itemDB.elementAt(i);
			if (it.name.equals(name)) {
				return it;
			}
		}
		return null;
	}

	private static void key(int key) {
		CtrlManager.delayTime = 0;
		CtrlManager.getInstance().keyPressed(key);
	}

	/** Picks the entry of the open pop-up menu as its OK does. */
	private static void pick(String entry) {
		CustomScreen menu = CtrlManager.getInstance().QueryCustomScreen(28);
		assertNotNull("a menu", menu);
		StringList list = (StringList) menu.getCtrl(28001);
		for (int i = 0; i < list.getListAmount(); i++) {
			list.setCurListIndex(i);
			if (list.getVaildPosIndex(i).endsWith(entry)) {
				CtrlManager.delayTime = 0;
				Engine.getInstance().currentMenuLeftCtrl(menu);
				return;
			}
		}
		throw new AssertionError("no menu entry " + entry);
	}

	/** Focuses the bag cell of the item in window 5 and presses OK: the item menu. */
	private static void itemMenu(CustomScreen bag, ItemEx it) {
		bag.setFocusedId(5005);
		((Grid) bag.getCtrl(5005)).setCurSel(it.place);
		key(Const.KEY_VALUE[6]);
	}

	/** Job 33: use puts the sword on; dropping a valuable item asks first, and OK drops it. */
	@Test
	public void putOnAWeaponAndDropAValuableItem() throws Exception {
		GameScreen.getInstance().shortCutWndAction(1);
		CustomScreen bag = CtrlManager.getInstance().QueryCustomScreen(5);
		ItemEx sword = item("青铜剑");
		assertNotNull(((Grid) bag.getCtrl(5005)).getGridObj(sword.place));
		itemMenu(bag, sword);
		pick("使用");
		OnTheMap.await("the sword worn", () -> EntityManager.equipUserDB.contains(sword));
		assertNull(item("青铜剑"));
		assertEquals(1, sword.ucPosition);
		assertNotNull(((Grid) bag.getCtrl(5002)).getGridObj(1));
		assertNull(((Grid) bag.getCtrl(5005)).getGridObj(sword.place));

		itemMenu(bag, item("祖传玉佩"));
		pick("丢弃");
		CustomScreen ask = CtrlManager.getInstance().QueryCustomScreen(1);
		assertTrue(((TextEx) ask.getCtrl(1001)).getString().contains("祖传玉佩"));
		assertNotNull(item("祖传玉佩"));
		ask.setFocusedId(1004);
		key(Const.KEY_VALUE[6]);
		assertNull(item("祖传玉佩"));
	}
}
