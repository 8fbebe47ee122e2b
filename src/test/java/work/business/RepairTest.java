package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static work.business.OnTheMap.messageBox;

import org.junit.Test;

import work.api.Const;
import work.gameobj.EntityManager;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;

/** A new role's repair icon and its finished gift. */
public class RepairTest extends WithTheBag {
	/**
	 * The repair icon (1006/41) shows; a tap on it (1608 12096) mends the equipment for 60 and the
	 * icon goes (1006/44). The finished gift (1006/32) comes with * (1608 280000) into the bag.
	 */
	@Test
	public void repairAndFinishedGift() throws Exception {
		GameScreen gs = GameScreen.getInstance();
		OnTheMap.await("the repair icon", () -> GameScreen.isRepair && gs.m_isHasFinishGift);
		gs.pointerPressed(MyGameCanvas.cw - 40 - 45, 35);
		gs.pointerReleased(MyGameCanvas.cw - 40 - 45, 35);
		OnTheMap.await("the icon gone", () -> !GameScreen.isRepair);
		OnTheMap.await("the notice", () -> messageBox().contains("装备修理完成"));
		assertEquals(940, EntityManager.s_pUser.getIntParamAt(15));

		OnTheMap.press(gs, Const.KEY_VALUE[7]);
		OnTheMap.await("the gift in the bag", () -> OnTheMap.item("皮甲") != null);
		assertFalse(gs.m_isHasFinishGift);
	}
}
