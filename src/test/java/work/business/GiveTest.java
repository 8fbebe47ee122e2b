package work.business;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.await;
import static work.business.OnTheMap.cellMenu;
import static work.business.OnTheMap.item;
import static work.business.OnTheMap.key;
import static work.business.OnTheMap.messageBox;
import static work.business.OnTheMap.pick;

import org.junit.Test;

import work.api.Const;
import work.gameobj.MapObject;
import work.uclwmain.uc.Engine;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.TextEx;

/** Giving an item from window 19 to the gift taker. */
public class GiveTest extends WithTheBag {
	/**
	 * The gift taker in focus opens window 19 (1608) with the bag; OK on the 金疮药 opens its
	 * menu, whose 赠送 (1009/81) gives the five to the NPC: they leave the bag and the window. A
	 * valuable item (the 祖传玉佩) is asked about first, and the question's OK gives it.
	 */
	@Test
	public void giveAnItem() throws Exception {
		MapObject.setFocusedMapObj(OnTheMap.npc("礼官"));
		Engine.getInstance().triggerPlayerAction();
		await("window 19", () -> CtrlManager.getInstance().QueryCustomScreen(19) != null);
		CustomScreen give = CtrlManager.getInstance().QueryCustomScreen(19);
		await("to whom", () -> ((Button) give.getCtrl(19003)).getText().equals("赠送给：礼官"));
		int cell = item("金疮药").place;
		cellMenu(give, 19002, cell);
		pick(0, "赠送");
		await("the potions given", () -> item("金疮药") == null && ((Grid) give.getCtrl(19002)).getGridObj(cell) == null);
		await("the notice", () -> messageBox().contains("礼官收下了金疮药 x5"));

		cellMenu(give, 19002, item("祖传玉佩").place);
		pick(0, "赠送");
		CustomScreen ask = CtrlManager.getInstance().QueryCustomScreen(1);
		assertTrue(((TextEx) ask.getCtrl(1001)).getString().contains("祖传玉佩"));
		assertNotNull(item("祖传玉佩"));
		ask.setFocusedId(1004);
		key(Const.KEY_VALUE[6]);
		await("the jade given", () -> item("祖传玉佩") == null);
	}
}
