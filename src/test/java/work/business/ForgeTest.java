package work.business;

import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.await;
import static work.business.OnTheMap.item;
import static work.business.OnTheMap.key;
import static work.business.OnTheMap.messageBox;

import org.junit.Test;

import work.api.Const;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;

/** Making equipment in window 57, the forger's kind 打造 (2804). */
public class ForgeTest extends WithTheBag {
	/**
	 * The forger's 1521 (kind 2804) opens window 57, whose 1521/14 brings the 铁剑 formula;
	 * 执行 without two 强化石 shows why it cannot be made; with them bought, 1521/3 makes the sword and
	 * the window takes keys again.
	 */
	@Test
	public void forgeASword() throws Exception {
		CustomScreen forge = open(0);
		forge.setFocusedId(57020);
		key(Const.KEY_VALUE[6]);
		assertTrue(messageBox().contains("材料不足"));
		CtrlManager.getInstance().closeCtrl(50);

		buy(5, "强化石");
		buy(5, "强化石");
		await("two stones", () -> Business.getBusiness().getAmountSameItem(item("强化石").itemTypeID) == 2);
		open(2);
		forge.setFocusedId(57020);
		key(Const.KEY_VALUE[6]);
		await("the sword", () -> item("铁剑") != null && item("强化石") == null && forge.getVarAt(1).getData() == 0);
		await("the notice", () -> messageBox().contains("打造成功"));
	}

	/** Talks to the forger: window 57 with the formula and the stones held. */
	private static CustomScreen open(int stones) throws InterruptedException {
		CustomScreen forge = OnTheMap.talkTo("锻造师", 57);
		Grid materials = (Grid) forge.getCtrl(57006);
		await("the formula", () -> materials.getGridObj(0) != null
				&& ((Button) materials.getGridObj(0)).getText().equals("强化石 " + stones + "/2"));
		return forge;
	}
}
