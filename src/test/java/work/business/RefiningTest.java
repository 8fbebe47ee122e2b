package work.business;

import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.cellMenu;
import static work.business.OnTheMap.item;
import static work.business.OnTheMap.messageBox;
import static work.business.OnTheMap.pick;

import org.junit.Test;

import work.uclwmain.uc.GameScreen;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;

/** 制炼, making equipment in window 375. */
public class RefiningTest extends WithTheBag {
	private static String first() throws Exception {
		OnTheMap.await("the list", () -> CtrlManager.getInstance().QueryCustomScreen(375) != null
				&& ((Grid) CtrlManager.getInstance().QueryCustomScreen(375).getCtrl(375003)).getGridObj(0) != null);
		return ((Button) ((Grid) CtrlManager.getInstance().QueryCustomScreen(375).getCtrl(375003)).getGridObj(0)).tip;
	}

	/**
	 * 制炼 opens 375 and asks for its list (1608 272021): with no upgrade stone the 铁剑 can't be made
	 * (the code's 无卷抽不可以制造); with one bought, 制造 (1521/86) makes it into the bag and the list
	 * shows the stone spent.
	 */
	@Test
	public void makeASword() throws Exception {
		OnTheMap.choose(GameScreen.getInstance(), "制炼");
		assertTrue(first(), first().contains("铁剑_不可制造"));
		cellMenu(CtrlManager.getInstance().QueryCustomScreen(375), 375003, 0);
		pick(0, "制造");
		assertTrue(messageBox(), messageBox().contains("无卷抽不可以制造"));
		CtrlManager.getInstance().closeCtrl(50);
		CtrlManager.getInstance().closeCtrl(375);

		buy(5, "强化石");
		OnTheMap.choose(GameScreen.getInstance(), "制炼");
		assertTrue(first(), first().contains("铁剑_可制造"));
		CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(375);
		cellMenu(cs, 375003, 0);
		pick(0, "制造");
		OnTheMap.await("the sword", () -> item("铁剑") != null && messageBox().contains("制造成功"));
		OnTheMap.await("the list again", () -> ((Button) ((Grid) cs.getCtrl(375003)).getGridObj(0)).tip.contains("不可制造"));
	}
}
