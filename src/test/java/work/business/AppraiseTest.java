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
import work.gameobj.ItemEx;
import work.uclwmain.uc.GameScreen;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;

/** Appraising equipment with an appraisal item bought at the seller. */
public class AppraiseTest extends WithTheBag {
	/**
	 * Using the 鉴定符 opens window 11 with the bag's unappraised equipment; OK on the 布衣
	 * appraises it (it gets its power and leaves the list) and uses the 鉴定符 up; the 青铜剑 then
	 * costs more money than is carried, and the code says so.
	 */
	@Test
	public void appraiseWithAnAppraisalItem() throws Exception {
		buy(3, "鉴定符");

		GameScreen.getInstance().shortCutWndAction(1);
		cellMenu(CtrlManager.getInstance().QueryCustomScreen(5), 5005, item("鉴定符").place);
		pick(0, "使用");
		CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(11);
		Grid grid = (Grid) cs.getCtrl(11001);
		OnTheMap.await("the list", () -> grid.getGridObj(2) != null);

		ItemEx cloth = item("布衣");
		grid.setCurSel(1);
		key(Const.KEY_VALUE[6]);
		OnTheMap.await("the 布衣 appraised", () -> cloth.ucIdent != 0);
		assertEquals(50, cloth.powLev);
		OnTheMap.await("the list without it", () -> grid.getGridObj(2) == null);
		assertNull(item("鉴定符"));

		grid.setCurSel(0);
		key(Const.KEY_VALUE[6]);
		assertTrue(messageBox().contains("银两不足"));
		assertEquals(0, item("青铜剑").ucIdent);
	}
}
