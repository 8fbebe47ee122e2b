package work.business;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.cellMenu;
import static work.business.OnTheMap.item;
import static work.business.OnTheMap.key;
import static work.business.OnTheMap.pick;

import org.junit.Test;

import work.api.Const;
import work.uclwmain.uc.GameScreen;
import work.ui.CtrlManager;
import work.ui.TextEx;

/** The look-up: the bag's 查看 asks 1032, whose answer shows in window 9; Back closes it. */
public class LookUpTest extends WithTheBag {
	@Test
	public void viewShowsTheItemsLinesInWindow9() throws Exception {
		// a message box that closes itself (发送's answer) leaves the next key to the windows
		CtrlManager.getInstance().MessageBox("", "邮件已发送给小青", 1, 0, 100, 6000L);
		OnTheMap.await("the box closing", () -> {
			CtrlManager.getInstance().updatefocused(0, 0, -1, -1);
			return OnTheMap.messageBox().isEmpty();
		});
		GameScreen.getInstance().shortCutWndAction(1);
		cellMenu(CtrlManager.getInstance().QueryCustomScreen(5), 5005, item("祖传玉佩").place);
		pick(0, "查看");
		OnTheMap.await("window 9", () -> CtrlManager.getInstance().QueryCustomScreen(9) != null);
		TextEx text = (TextEx) CtrlManager.getInstance().QueryCustomScreen(9).getCtrl(9003);
		assertTrue(text.isVisible());
		assertTrue(text.getString().startsWith("祖传玉佩"));
		key(Const.KEY_VALUE[0]);
		assertNull(CtrlManager.getInstance().QueryCustomScreen(9));
	}
}
