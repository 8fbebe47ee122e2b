package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import work.ui.Grid;

/** The NPC shop from standing on the map, against the stand-in's goods. */
public class ShopTest extends WithTheBag {
	/** Presses OK in the open edit box (window 1). */
	private static void confirm() {
		CustomScreen box = CtrlManager.getInstance().QueryCustomScreen(1);
		box.setFocusedId(1004);
		key(Const.KEY_VALUE[6]);
	}

	/**
	 * The seller opens window 7; 购买 one 铁剑 (800 of the 1000 carried); 购买 a 皮甲 (1500) is
	 * refused with the stand-in's message; 出售 the 铁剑 from the bag grid brings half its price back,
	 * and 回购 at the buy-back keeper takes it back for that; 兑换 at the exchange keeper.
	 */
	@Test
	public void buyAndSellAtTheSeller() throws Exception {
		CustomScreen shop = OnTheMap.talkTo("杂货商", 7);
		assertNotNull(((Grid) shop.getCtrl(7001)).getGridObj(2));

		cellMenu(shop, 7001, 1);
		pick(0, "购买");
		confirm();
		OnTheMap.await("the sword bought", () -> item("铁剑") != null && EntityManager.s_pUser.getIntParamAt(15) == 200);

		cellMenu(shop, 7001, 2);
		pick(0, "购买");
		confirm();
		OnTheMap.await("the refusal", () -> messageBox().contains("银两不足"));
		assertEquals(200, EntityManager.s_pUser.getIntParamAt(15));

		ItemEx sword = item("铁剑");
		cellMenu(shop, 7004, sword.place);
		pick(0, "出售");
		confirm();
		OnTheMap.await("the sword sold", () -> item("铁剑") == null && EntityManager.s_pUser.getIntParamAt(15) == 600);

		// the buy-back keeper's window 7 (shop type 98) lists it: 回购 takes it back for what it brought
		CtrlManager.getInstance().closeCtrl(7);
		CustomScreen back = OnTheMap.talkTo("回购商", 7);
		cellMenu(back, 7001, 0);
		pick(0, "回购");
		OnTheMap.await("the sword bought back", () -> item("铁剑") != null && EntityManager.s_pUser.getIntParamAt(15) == 200);

		// the exchange keeper's window 7 (1033/4: shopState 4) offers 兑换: the 1级红宝石 for two
		// 祖传玉佩 (one held) is refused; the 强化石 takes two of the five 金疮药
		CtrlManager.getInstance().closeCtrl(7);
		CustomScreen exchange = OnTheMap.talkTo("兑换商", 7);
		cellMenu(exchange, 7001, 1);
		pick(0, "兑换");
		confirm();
		OnTheMap.await("the refusal", () -> messageBox().contains("祖传玉佩不足"));
		cellMenu(exchange, 7001, 0);
		pick(0, "兑换");
		confirm();
		OnTheMap.await("the stone", () -> item("强化石") != null && item("金疮药").amount == 3);
	}
}
