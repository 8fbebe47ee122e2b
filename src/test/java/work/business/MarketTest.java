package work.business;

import static org.junit.Assert.assertEquals;
import static work.business.OnTheMap.await;
import static work.business.OnTheMap.cellMenu;
import static work.business.OnTheMap.pick;

import org.junit.Test;

import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;

/** The market: its kinds (window 71) and a kind's goods (window 72) with their owners (1138/3). */
public class MarketTest extends WithTheBag {
	/** 集市商人's window 71; 道具 lists 小青's 夜明珠 in window 72; 私聊 on it writes to 小青 (window 21). */
	@Test
	public void browseTheMarket() throws Exception {
		CustomScreen kinds = OnTheMap.talkTo("集市商人", 71);
		await("the kinds", () -> ((Grid) kinds.getCtrl(71002)).getGridObj(1) != null);
		cellMenu(kinds, 71002, 1);
		await("the goods and their owners", () -> CtrlManager.getInstance().QueryCustomScreen(72) != null
				&& Business.getBusiness().m_shopForSold.size() == 1);
		CustomScreen goods = CtrlManager.getInstance().QueryCustomScreen(72);
		assertEquals("夜明珠", ((Button) ((Grid) goods.getCtrl(72008)).getGridObj(1)).getText());
		cellMenu(goods, 72008, 1);
		pick(0, "私聊");
		assertEquals("小青", ((Edit) CtrlManager.getInstance().QueryCustomScreen(21).getCtrl(21010)).getString().toString());
	}
}
