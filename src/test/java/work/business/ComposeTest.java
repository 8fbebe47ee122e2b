package work.business;

import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.cellMenu;
import static work.business.OnTheMap.item;
import static work.business.OnTheMap.key;
import static work.business.OnTheMap.messageBox;

import org.junit.Test;

import work.api.Const;
import work.ui.CtrlManager;
import work.ui.CustomScreen;

/** Composing gems in window 51, the gem picked from the bag picker. */
public class ComposeTest extends WithTheBag {
	/**
	 * With two 1级红宝石 a run of three says 数量不足; with a third picked in again, 合成
	 * (1520/1) takes the three and gives a 2级红宝石, and the window takes keys again.
	 */
	@Test
	public void composeThreeGems() throws Exception {
		buy(4, "1级红宝石");
		buy(4, "1级红宝石");
		OnTheMap.await("two gems", () -> Business.getBusiness().getAmountSameItem(item("1级红宝石").itemTypeID) == 2);

		CustomScreen compose = OnTheMap.talkTo("宝石匠", 51);
		put(compose);
		compose.setFocusedId(51008);
		key(Const.KEY_VALUE[6]);
		assertTrue(messageBox().contains("数量不足"));
		CtrlManager.getInstance().closeCtrl(50);

		buy(4, "1级红宝石");
		OnTheMap.await("three gems", () -> Business.getBusiness().getAmountSameItem(item("1级红宝石").itemTypeID) == 3);
		put(compose);
		compose.setFocusedId(51008);
		key(Const.KEY_VALUE[6]);
		OnTheMap.await("the making", () -> item("2级红宝石") != null && item("1级红宝石") == null
				&& !compose.getVarAt(0).getBoolean());
		OnTheMap.await("the notice", () -> messageBox().contains("合成成功"));
	}

	/** OK on the material slot opens the bag picker; OK on the gem puts it in. */
	private static void put(CustomScreen compose) {
		compose.setFocusedId(51001);
		key(Const.KEY_VALUE[6]);
		cellMenu(CtrlManager.getInstance().QueryCustomScreen(93), 93005,
				BusinessOne.getBusiness().m_bagScreenItemVec.indexOf(item("1级红宝石")));
	}
}
