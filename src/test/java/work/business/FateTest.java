package work.business;

import static org.junit.Assert.assertEquals;
import static work.business.OnTheMap.key;
import static work.business.OnTheMap.pick;

import org.junit.Test;

import work.api.Const;
import work.gameobj.EntityManager;
import work.uclwmain.uc.GameScreen;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;

/** The fate window 398 (命格) and its hunting window 399 (猎命). */
public class FateTest extends WithTheBag {
	/**
	 * 猎命 (1009/166) opens 399 with its hunters; OK on one (1009/167) brings a fate item into the
	 * hunting bag for 100; OK on it (1009/59) takes it into the fate bag of 398, whose 装备 (1009/5,
	 * position 51) puts it in the first fate slot.
	 */
	@Test
	public void huntAndWearAFate() throws Exception {
		OnTheMap.choose(GameScreen.getInstance(), "命格系统");
		CustomScreen fate = CtrlManager.getInstance().QueryCustomScreen(398);
		fate.setFocusedId(398008);
		key(Const.KEY_VALUE[6]);
		OnTheMap.await("the hunters", () -> CtrlManager.getInstance().QueryCustomScreen(399) != null
				&& ((Grid) OnTheMap.top().getCtrl(399001)).getGridObj(0) != null);
		CustomScreen hunt = OnTheMap.top();
		hunt.setFocusedId(399001);
		key(Const.KEY_VALUE[6]);
		Grid bag = (Grid) hunt.getCtrl(399008);
		OnTheMap.await("the hunted fate", () -> bag.getGridObj(0) != null);
		OnTheMap.await("the cost, after the item", () -> EntityManager.s_pUser.getIntParamAt(15) != 1000);
		assertEquals(900, EntityManager.s_pUser.getIntParamAt(15));
		OnTheMap.cellMenu(hunt, 399008, 0);
		Grid fates = (Grid) fate.getCtrl(398006);
		OnTheMap.await("the fate in the fate bag", () -> fates.getGridObj(0) != null);

		CtrlManager.getInstance().closeCtrl(399);
		OnTheMap.cellMenu(fate, 398006, 0);
		pick(0, "装备");
		Grid slots = (Grid) fate.getCtrl(398003);
		OnTheMap.await("the fate worn", () -> ((Button) slots.getGridObj(0)).getItem() != null);
		assertEquals("天机命格", ((Button) slots.getGridObj(0)).getItem().name);
	}
}
