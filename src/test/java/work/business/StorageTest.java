package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import work.ui.Edit;
import work.ui.Grid;
import work.ui.StringList;
import work.ui.TextEx;

/** The storage (job 34) from standing on the map, against the stand-in's goods. */
@RunWith(J2meTestRunner.class)
public class StorageTest {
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

	/**
	 * Job 34: the keeper opens the storage; 放入 stores the potion; withdrawing more money than is
	 * stored is refused here, and depositing more than is carried by the stand-in; 存钱 300 moves it.
	 */
	@Test
	public void storeAnItemAndMoney() throws Exception {
		for (int i = 0; i < EntityManager.s_NpcDB.size(); i++) {
			Npc n = (Npc) EntityManager.s_NpcDB.elementAt(i);
			if (n.getName().equals("仓库管理员")) {
				MapObject.focusedMapObj = n;
			}
		}
		Engine.getInstance().triggerPlayerAction();
		OnTheMap.await("the storage", () -> CtrlManager.getInstance().QueryCustomScreen(4) != null);
		CustomScreen store = CtrlManager.getInstance().QueryCustomScreen(4);

		ItemEx potion = item("金疮药");
		store.setFocusedId(4010);
		((Grid) store.getCtrl(4010)).setCurSel(potion.place);
		key(Const.KEY_VALUE[6]);
		pick("放入");
		OnTheMap.await("the potion stored", () -> ((Grid) store.getCtrl(4004)).getGridObj(0) != null);
		assertNull(item("金疮药"));

		money(store, 4007, "1");
		assertTrue(message().contains("阁下没有这么多钱"));
		CtrlManager.getInstance().closeCtrl(50);
		money(store, 4006, "5000");
		OnTheMap.await("the refusal", () -> message().contains("阁下没有这么多钱"));
		assertEquals(0, EntityManager.s_pUser.getIntParamAt(16));
		money(store, 4006, "300");
		OnTheMap.await("the money stored", () -> EntityManager.s_pUser.getIntParamAt(16) == 300);
		assertEquals(700, EntityManager.s_pUser.getIntParamAt(15));
	}

	/** Presses the money button and confirms the amount (in copper) in the money box. */
	private static void money(CustomScreen store, int button, String copper) {
		store.setFocusedId(button);
		key(Const.KEY_VALUE[6]);
		CustomScreen box = CtrlManager.getInstance().QueryCustomScreen(265);
		((Edit) box.getCtrl(265006)).setEditString(copper);
		box.setFocusedId(265008);
		key(Const.KEY_VALUE[6]);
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
