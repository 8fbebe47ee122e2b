package work.business;

import static org.junit.Assert.assertEquals;
import static work.business.OnTheMap.cellMenu;
import static work.business.OnTheMap.item;
import static work.business.OnTheMap.key;
import static work.business.OnTheMap.messageBox;

import org.junit.Test;

import work.api.Const;
import work.gameobj.EntityManager;
import work.uclwmain.uc.GameScreen;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.TextEx;

/** Washing a piece of equipment in window 373, which the server fills. */
public class WashTest extends WithTheBag {
	/**
	 * 镶嵌 (1608 373000) opens 373; 洗炼 with no piece is refused; the 青铜剑 picked through the bag
	 * picker (1608 373002, 10, id) shows its power, and 洗炼 (1608 373004, 1, id) gives it a new one for 50.
	 */
	@Test
	public void washASword() throws Exception {
		OnTheMap.choose(GameScreen.getInstance(), Const.button_str[153]);
		OnTheMap.await("window 373", () -> CtrlManager.getInstance().QueryCustomScreen(373) != null
				&& ((Grid) OnTheMap.top().getCtrl(373002)).getGridObj(0) != null);
		CustomScreen wash = OnTheMap.top();
		wash.setFocusedId(373004);
		key(Const.KEY_VALUE[6]);
		OnTheMap.await("the refusal", () -> messageBox().contains("请先放入要洗炼的装备"));
		CtrlManager.getInstance().closeCtrl(50);

		cellMenu(wash, 373002, 0);
		cellMenu(CtrlManager.getInstance().QueryCustomScreen(93), 93005,
				BusinessOne.getBusiness().m_bagScreenItemVec.indexOf(item("青铜剑")));
		TextEx text = (TextEx) wash.getCtrl(373003);
		OnTheMap.await("the piece", () -> text.getString().contains("青铜剑"));
		wash.setFocusedId(373004);
		key(Const.KEY_VALUE[6]);
		// the window's text comes after the message
		OnTheMap.await("the new power", () -> item("青铜剑").powLev == 205 && messageBox().contains("洗炼成功")
				&& text.getString().contains("205"));
		assertEquals(950, EntityManager.s_pUser.getIntParamAt(15));
	}
}
