package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.cellMenu;
import static work.business.OnTheMap.item;
import static work.business.OnTheMap.key;
import static work.business.OnTheMap.messageBox;
import static work.business.OnTheMap.pick;

import org.junit.Test;

import work.api.Const;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.TextEx;

/** Fusing equipment in window 58, the pieces picked from the bag picker. */
public class FuseTest extends WithTheBag {
	/**
	 * 融合 with no piece says so; the 青铜剑 and a bought 铁剑 picked into the slots show the
	 * cost (1521/69, 27); 融合 (1521/28) takes the 铁剑, whose slot empties, and gives the 青铜剑 its power.
	 */
	@Test
	public void fuseTwoSwords() throws Exception {
		buy(1, "铁剑");

		CustomScreen fuse = OnTheMap.talkTo("铁匠", 58);
		fuse.setFocusedId(58004);
		key(Const.KEY_VALUE[6]);
		assertTrue(messageBox().contains("请放入主装备"));
		CtrlManager.getInstance().closeCtrl(50);

		put(fuse, 58002, "青铜剑");
		put(fuse, 58003, "铁剑");
		assertTrue(((TextEx) fuse.getCtrl(58005)).getString().contains("银两"));
		fuse.setFocusedId(58004);
		key(Const.KEY_VALUE[6]);
		// The 铁剑's removal and the 青铜剑's new power come as separate messages, handled one a frame.
		OnTheMap.await("the fusing", () -> item("铁剑") == null && item("青铜剑").powLev == 100);
		assertEquals("请放入副装备", ((Button) ((Grid) fuse.getCtrl(58003)).getGridObj(1)).getText());
		OnTheMap.await("the notice", () -> messageBox().contains("融合成功"));
	}

	/** OK on the slot opens the bag picker; the item's 选择 puts it in, and the slot shows its name. */
	private static void put(CustomScreen fuse, int slot, String name) throws InterruptedException {
		fuse.setFocusedId(slot);
		key(Const.KEY_VALUE[6]);
		cellMenu(CtrlManager.getInstance().QueryCustomScreen(93), 93005,
				BusinessOne.getBusiness().m_bagScreenItemVec.indexOf(item(name)));
		pick(0, "选择");
		Grid grid = (Grid) fuse.getCtrl(slot);
		OnTheMap.await(name + " in its slot", () -> name.equals(((Button) grid.getGridObj(1)).getText()));
	}
}
