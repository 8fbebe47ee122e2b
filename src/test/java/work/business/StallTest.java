package work.business;

import static org.junit.Assert.assertEquals;
import static work.business.OnTheMap.await;
import static work.business.OnTheMap.cellMenu;
import static work.business.OnTheMap.choose;
import static work.business.OnTheMap.item;
import static work.business.OnTheMap.key;
import static work.business.OnTheMap.messageBox;
import static work.business.OnTheMap.pick;

import org.junit.Test;

import work.api.Const;
import work.gameobj.EntityManager;
import work.uclwmain.uc.GameScreen;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;

/** The personal stall: an item put up for sale is listed; goods bought from 小青's stall. */
public class StallTest extends WithTheBag {
	private static String cell(CustomScreen cs, int grid, int i) {
		Button b = (Button) ((Grid) cs.getCtrl(grid)).getGridObj(i);
		return b == null ? null : b.getText();
	}

	/**
	 * 个人商店 opens window 70; the bag cell's 布衣 shows as the item, 上架 at 900 lists it and takes
	 * it from the bag. 小青's stall (window 72): 购买 the 玉如意 (600 of the 1000 carried) puts it in the
	 * bag; the 夜明珠 (3000) is refused.
	 */
	@Test
	public void sellAndBuyAtStalls() throws Exception {
		choose(GameScreen.getInstance(), "个人商店");
		await("window 70", () -> CtrlManager.getInstance().QueryCustomScreen(70) != null);
		CustomScreen mine = CtrlManager.getInstance().QueryCustomScreen(70);
		cellMenu(mine, 70005, 0);
		cellMenu(CtrlManager.getInstance().QueryCustomScreen(93), 93005, item("布衣").place);
		assertEquals("布衣", ((Button) mine.getCtrl(70004)).getText());
		((Edit) mine.getCtrl(70009)).setEditString("900");
		mine.setFocusedId(70060);
		key(Const.KEY_VALUE[6]);
		await("布衣 listed", () -> "布衣".equals(cell(mine, 70013, 1)) && item("布衣") == null);
		assertEquals("900", cell(mine, 70013, 2));

		mine.setFocusedId(70014);
		key(Const.KEY_VALUE[6]);
		await("小青's stall", () -> CtrlManager.getInstance().QueryCustomScreen(72) != null
				&& cell(CtrlManager.getInstance().QueryCustomScreen(72), 72008, 1) != null);
		CustomScreen other = CtrlManager.getInstance().QueryCustomScreen(72);
		cellMenu(other, 72008, 3);
		pick(0, "购买");
		await("the refusal", () -> messageBox().contains("银两不足"));
		cellMenu(other, 72008, 0);
		pick(0, "购买");
		await("玉如意 bought", () -> item("玉如意") != null && EntityManager.s_pUser.getIntParamAt(15) == 400
				&& "夜明珠".equals(cell(other, 72008, 1)));
	}
}
