package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.cellMenu;
import static work.business.OnTheMap.item;
import static work.business.OnTheMap.key;
import static work.business.OnTheMap.messageBox;
import static work.business.OnTheMap.pick;

import org.junit.Test;

import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;

/** The storage from standing on the map, against the stand-in's goods. */
public class StorageTest extends WithTheBag {
	/**
	 * The keeper opens the storage; 放入 stores the potion; withdrawing more money than is
	 * stored is refused here, and depositing more than is carried by the stand-in; 存钱 300 moves it.
	 */
	@Test
	public void storeAnItemAndMoney() throws Exception {
		CustomScreen store = OnTheMap.talkTo("仓库管理员", 4);

		ItemEx potion = item("金疮药");
		cellMenu(store, 4010, potion.place);
		pick(0, "放入");
		OnTheMap.await("the potion stored", () -> ((Grid) store.getCtrl(4004)).getGridObj(0) != null);
		assertNull(item("金疮药"));

		money(store, 4007, "1");
		assertTrue(messageBox().contains("阁下没有这么多钱"));
		CtrlManager.getInstance().closeCtrl(50);
		money(store, 4006, "5000");
		OnTheMap.await("the refusal", () -> messageBox().contains("阁下没有这么多钱"));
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
}
