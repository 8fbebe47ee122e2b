package work.business;

import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.cellMenu;
import static work.business.OnTheMap.item;
import static work.business.OnTheMap.pick;

import org.junit.Test;

import work.uclwmain.uc.GameScreen;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.TextEx;

/** Feeding through the pet picker, from standing on the map. */
public class FeedTest extends WithTheBag {
	private static String target() {
		CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(47);
		Object text = cs == null ? null : ((Grid) cs.getCtrl(47004)).getGridObj(1);
		return text instanceof TextEx ? ((TextEx) text).getString() : "";
	}

	/**
	 * A 灵兽丹 bought, 使用 in the seller's bag grid: window 47 lists the pet it can go to (1009/99)
	 * with its life; OK on it feeds it (1009/96) and the new life shows. Another, 喂食 in the bag:
	 * the pet picker (1009/109), the item used up and the stand-in's word of the new life.
	 */
	@Test
	public void feedingAPetRaisesItsLife() throws Exception {
		buy(6, "灵兽丹");
		cellMenu(OnTheMap.talkTo("杂货商", 7), 7004, item("灵兽丹").place);
		pick(0, "使用");
		OnTheMap.await("the pet to feed", () -> target().contains("150/150"));
		cellMenu(CtrlManager.getInstance().QueryCustomScreen(47), 47004, 0);
		OnTheMap.await("the pet fed", () -> target().contains("160/160") && item("灵兽丹") == null);
		assertTrue(target(), target().contains("生命"));

		CtrlManager.getInstance().closeCtrl(47);
		CtrlManager.getInstance().closeCtrl(7);
		buy(6, "灵兽丹");
		GameScreen.getInstance().shortCutWndAction(1);
		cellMenu(CtrlManager.getInstance().QueryCustomScreen(5), 5005, item("灵兽丹").place);
		pick(0, "喂食");
		cellMenu(CtrlManager.getInstance().QueryCustomScreen(47), 47004, 0);
		OnTheMap.await("fed again", () -> OnTheMap.messageBox().contains("170") && item("灵兽丹") == null);
	}
}
