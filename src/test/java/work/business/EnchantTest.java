package work.business;

import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.cellMenu;
import static work.business.OnTheMap.item;
import static work.business.OnTheMap.messageBox;
import static work.business.OnTheMap.pick;

import org.junit.Test;

import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.TextEx;

/** Enchanting a piece of equipment in window 251. */
public class EnchantTest extends WithTheBag {
	/**
	 * A 附魔石 bought and used (2405) opens 251 with the bag's equipment (1009/139); 附魔 on the 青铜剑
	 * (1009/136) spends the stone and the window shows its enchantment; again, with no stone left, is refused.
	 */
	@Test
	public void enchantASword() throws Exception {
		buy(7, "附魔石");
		cellMenu(OnTheMap.talkTo("杂货商", 7), 7004, item("附魔石").place);
		pick(0, "使用");
		OnTheMap.await("window 251", () -> CtrlManager.getInstance().QueryCustomScreen(251) != null);
		CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(251);
		TextEx text = (TextEx) cs.getCtrl(251004);
		assertTrue(text.getString(), text.getString().contains("青铜剑") && text.getString().contains("无"));
		cellMenu(cs, 251003, 0);
		pick(0, "附魔");
		OnTheMap.await("the enchantment", () -> messageBox().contains("附魔成功") && item("附魔石") == null
				&& text.getString().contains("攻击+10"));
		CtrlManager.getInstance().closeCtrl(50);
		cellMenu(cs, 251003, 0);
		pick(0, "附魔");
		OnTheMap.await("the refusal", () -> messageBox().contains("附魔石不足"));
	}
}
