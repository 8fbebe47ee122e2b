package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static work.business.OnTheMap.await;
import static work.business.OnTheMap.cellMenu;
import static work.business.OnTheMap.item;
import static work.business.OnTheMap.key;
import static work.business.OnTheMap.messageBox;
import static work.business.OnTheMap.pick;
import static work.business.OnTheMap.playerMenu;
import static work.business.OnTheMap.top;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.gameobj.EntityManager;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.OnCustomScreen;

/** Trade with a player: the other player answers, both offers are locked and swapped. */
@RunWith(J2meTestRunner.class)
public class TradeTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("trade", "英雄");
		await("the bag", () -> EntityManager.itemDB.size() == 4);
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	/**
	 * 交易 → 物品交易 in the player menu opens window 20 once the other accepts; the 布衣 and 300
	 * copper offered, * locks and the other locks its 夜明珠 and 100; confirm swaps them. The other's own
	 * request shows its dialog.
	 */
	@Test
	public void goodsAndMoneyChangeHandsOnConfirm() throws Exception {
		playerMenu(Const.button_str[20]);
		pick(0, Const.text_str[24]);
		await("window 20", () -> top().id / 1000 == 20);
		OnCustomScreen trade = top();

		cellMenu(trade, 20005, 0);
		CustomScreen bag = CtrlManager.getInstance().QueryCustomScreen(93);
		cellMenu(bag, 93005, item("布衣").place);
		assertNull(item("布衣"));
		assertNotNull(((Grid) trade.getCtrl(20005)).getGridObj(0));

		trade.setFocusedId(20006);
		key(Const.KEY_VALUE[6]);
		CustomScreen box = CtrlManager.getInstance().QueryCustomScreen(265);
		((Edit) box.getCtrl(265006)).setEditString("300");
		box.setFocusedId(265008);
		key(Const.KEY_VALUE[6]);

		key(Const.KEY_VALUE[7]);
		await("the other's offer", () -> ((Grid) trade.getCtrl(20002)).getGridObj(0) != null);
		trade.setFocusedId(20018);
		key(Const.KEY_VALUE[6]);
		await("the goods swapped", () -> messageBox().contains("交易成功"));
		assertNull(CtrlManager.getInstance().QueryCustomScreen(20));
		assertNull(item("布衣"));
		assertNotNull(item("夜明珠"));
		assertEquals(800, EntityManager.s_pUser.getIntParamAt(15));

		// the other asks (whispered 交易): its dialog's OK opens window 20, whose Back cancels
		CmdProcessor.sendTalkPacket(2001, "交易", "小青", "英雄");
		await("the request", () -> CtrlManager.getInstance().QueryCustomScreen(1) != null);
		CtrlManager.getInstance().QueryCustomScreen(1).setFocusedId(1004);
		key(Const.KEY_VALUE[6]);
		await("window 20 again", () -> top().id / 1000 == 20);
		key(Const.KEY_VALUE[0]);
		assertNull(CtrlManager.getInstance().QueryCustomScreen(20));
	}
}
