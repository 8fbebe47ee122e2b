package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapObject;
import work.gameobj.Npc;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.StringList;
import work.ui.TextEx;

/** The NPC shop (job 41) from standing on the map, against the stand-in's goods. */
@RunWith(J2meTestRunner.class)
public class ShopTest {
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

	/** Presses OK in the open edit box (window 1). */
	private static void confirm() {
		CustomScreen box = CtrlManager.getInstance().QueryCustomScreen(1);
		box.setFocusedId(1004);
		key(Const.KEY_VALUE[6]);
	}

	/**
	 * Job 41: the seller opens window 7; 购买 one 铁剑 (800 of the 1000 carried); 购买 a 皮甲 (1500) is
	 * refused with the stand-in's message; 出售 the 铁剑 from the bag grid brings half its price back.
	 */
	@Test
	public void buyAndSellAtTheSeller() throws Exception {
		for (int i = 0; i < EntityManager.s_NpcDB.size(); i++) {
			Npc n = (Npc) EntityManager.s_NpcDB.elementAt(i);
			if (n.getName().equals("杂货商")) {
				MapObject.focusedMapObj = n;
			}
		}
		Engine.getInstance().triggerPlayerAction();
		OnTheMap.await("the shop", () -> CtrlManager.getInstance().QueryCustomScreen(7) != null);
		CustomScreen shop = CtrlManager.getInstance().QueryCustomScreen(7);
		assertNotNull(((Grid) shop.getCtrl(7001)).getGridObj(2));

		shop.setFocusedId(7001);
		((Grid) shop.getCtrl(7001)).setCurSel(1);
		key(Const.KEY_VALUE[6]);
		pick("购买");
		confirm();
		OnTheMap.await("the sword bought", () -> item("铁剑") != null && EntityManager.s_pUser.getIntParamAt(15) == 200);

		((Grid) shop.getCtrl(7001)).setCurSel(2);
		shop.setFocusedId(7001);
		key(Const.KEY_VALUE[6]);
		pick("购买");
		confirm();
		OnTheMap.await("the refusal", () -> message().contains("银两不足"));
		assertEquals(200, EntityManager.s_pUser.getIntParamAt(15));

		ItemEx sword = item("铁剑");
		shop.setFocusedId(7004);
		((Grid) shop.getCtrl(7004)).setCurSel(sword.place);
		key(Const.KEY_VALUE[6]);
		pick("出售");
		confirm();
		OnTheMap.await("the sword sold", () -> item("铁剑") == null && EntityManager.s_pUser.getIntParamAt(15) == 600);
	}

	/** The text of the open message box, or "". */
	private static String message() {
		try {
			Field f = CtrlManager.class.getDeclaredField("Messagebox");
			f.setAccessible(true);
			CustomScreen box = (CustomScreen) f.get(CtrlManager.getInstance());
			return box == null ? "" : ((TextEx) box.getCtrl(50001)).getString();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
