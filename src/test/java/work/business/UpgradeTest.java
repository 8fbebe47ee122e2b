package work.business;

import static work.business.OnTheMap.cellMenu;
import static work.business.OnTheMap.item;
import static work.business.OnTheMap.key;
import static work.business.OnTheMap.messageBox;

import org.junit.Test;

import work.api.Const;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.TextEx;

/** Upgrading equipment in window 67, the piece picked from the bag picker. */
public class UpgradeTest extends WithTheBag {
	/**
	 * OK on the empty slot (1521/30) opens the bag picker; the 青铜剑 chosen (1521/24) shows
	 * its additions; 追加 (1521/29) without a 强化石 is refused; with one bought it takes the stone
	 * and the sword shows 追加1级.
	 */
	@Test
	public void upgradeTheSword() throws Exception {
		CustomScreen upgrade = OnTheMap.talkTo("工匠", 67);
		upgrade.setFocusedId(67005);
		key(Const.KEY_VALUE[6]);
		OnTheMap.await("the bag picker", () -> CtrlManager.getInstance().QueryCustomScreen(93) != null);
		cellMenu(CtrlManager.getInstance().QueryCustomScreen(93), 93005,
				BusinessOne.getBusiness().m_bagScreenItemVec.indexOf(item("青铜剑")));
		TextEx now = (TextEx) upgrade.getCtrl(67006);
		OnTheMap.await("the sword's additions", () -> now.getString().contains("追加0级"));

		upgrade.setFocusedId(67011);
		key(Const.KEY_VALUE[6]);
		OnTheMap.await("the refusal", () -> messageBox().contains("材料不足"));
		CtrlManager.getInstance().closeCtrl(50);

		buy(5, "强化石");
		upgrade.setFocusedId(67011);
		key(Const.KEY_VALUE[6]);
		OnTheMap.await("the upgrade", () -> item("强化石") == null && now.getString().contains("追加1级"));
		OnTheMap.await("the notice", () -> messageBox().contains("追加成功"));
	}
}
