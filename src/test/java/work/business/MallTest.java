/*
 * Walks the mall's three shops against one role. The 仙晶 shop is refused until the role reaches
 * level 10. It then opens window 252, where # and * step the page button between 1/2 and 2/2, and
 * it sells the first row through its menu and a confirm window. The 积分 shop in window 233 buys on
 * a cell's OK alone. Window 96 trades 仙晶 for 银两. The shops share the role's balances, so each
 * later amount follows from the earlier spends.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.await;
import static work.business.OnTheMap.choose;
import static work.business.OnTheMap.item;
import static work.business.OnTheMap.key;
import static work.business.OnTheMap.messageBox;
import static work.business.OnTheMap.pick;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import base.utils.MyInteger;
import base.utils.MyShort;
import standin.GameServer;
import work.api.Const;
import work.gameobj.EntityManager;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.StringList;
import work.ui.TextEx;

/**
 * The mall: the 仙晶 shop is refused below level 10; at 10 window 252 pages with * and # and
 * sells for 仙晶; the 积分 shop (window 233) sells for points; window 96 turns 仙晶 into 银两.
 */
@RunWith(J2meTestRunner.class)
public class MallTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("mall", "英雄");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	@Test
	public void theShopOpensAtLevelTenPagesAndSellsForEMoney() throws Exception {
		GameScreen gs = GameScreen.getInstance();
		choose(gs, Const.button_str[50]); // 商城 → 仙晶商店
		assertTrue(messageBox().contains("10级"));
		CtrlManager.getInstance().closeCtrl(50);
		// Each answer raises the level, so the await pumps messages until byte param 5 reads 10.
		for (int i = 0; i < 9; i++) { // 升级 nine times, as window 8's OK sends it
			PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2), new MyInteger(189099));
		}
		await("level 10", () -> EntityManager.s_pUser.getByteParamAt(5) == 10);

		choose(gs, Const.button_str[50]);
		// A non-empty goods list is needed as well as the window, because the paging below counts
		// its rows.
		await("window 252", () -> CtrlManager.getInstance().QueryCustomScreen(252) != null
				&& ((StringList) CtrlManager.getInstance().QueryCustomScreen(252).getCtrl(252002)).getListAmount() > 0);
		CustomScreen shop = CtrlManager.getInstance().QueryCustomScreen(252);
		Button page = (Button) shop.getCtrl(252007);
		assertEquals("1/2", page.getText());
		// KEY_VALUE[8] (#) moves to the next page and KEY_VALUE[7] (*) moves back.
		key(Const.KEY_VALUE[8]);
		assertEquals("2/2", page.getText());
		key(Const.KEY_VALUE[7]);
		assertEquals("1/2", page.getText());

		shop.setFocusedId(252002);
		((StringList) shop.getCtrl(252002)).setCurListIndex(0);
		key(Const.KEY_VALUE[6]);
		pick(0, "购买");
		CustomScreen box = CtrlManager.getInstance().QueryCustomScreen(1);
		// Focus 1004 so OK answers yes to the purchase question.
		box.setFocusedId(1004);
		key(Const.KEY_VALUE[6]);
		// Both the item in the bag and the shop's grid 252004 filling are awaited, since they come
		// from separate answers.
		await("回春丹 bought", () -> item("回春丹") != null && ((Grid) shop.getCtrl(252004)).getGridObj(0) != null);
		// Int param 17 holds the 仙晶 left after this purchase.
		assertEquals(490, EntityManager.s_pUser.getIntParamAt(17));
		CtrlManager.getInstance().closeCtrl(252);

		choose(gs, "积分商店"); // 其他商店 → 积分商店: 1608 233030 1, window 233; OK on 强化石 buys it
		await("window 233", () -> CtrlManager.getInstance().QueryCustomScreen(233) != null
				&& ((Grid) CtrlManager.getInstance().QueryCustomScreen(233).getCtrl(233003)).getGridObj(1) != null);
		// In window 233, OK on cell 1 buys 强化石 at once; there is no menu to pick from.
		OnTheMap.cellMenu(CtrlManager.getInstance().QueryCustomScreen(233), 233003, 1);
		await("强化石 bought", () -> item("强化石") != null);
		await("the points", () -> ((TextEx) CtrlManager.getInstance().QueryCustomScreen(233).getCtrl(233004)).getString()
				.contains("持有积分：50"));

		choose(gs, "兑换银两"); // 1608 234031: window 96; two shares of 100 仙晶 at 50 银两 each
		await("window 96", () -> CtrlManager.getInstance().QueryCustomScreen(96) != null);
		CustomScreen exchange = CtrlManager.getInstance().QueryCustomScreen(96);
		((Edit) exchange.getCtrl(96004)).setEditString("50");
		((Edit) exchange.getCtrl(96007)).setEditString("2");
		exchange.setFocusedId(96009);
		key(Const.KEY_VALUE[6]);
		// The silver param must reach 1100, and the exchange record grid 96010 must fill.
		await("the exchange", () -> EntityManager.s_pUser.getIntParamAt(15) == 1100
				&& ((Grid) exchange.getCtrl(96010)).getGridObj(0) != null);
		// Worked through: 490 − 2 × 100 = 290.
		assertEquals(290, EntityManager.s_pUser.getIntParamAt(17));
	}
}
