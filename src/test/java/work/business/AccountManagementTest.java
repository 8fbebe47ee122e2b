/*
 * For each of window 2's buttons 2009 and 2011, pressing the key must open a box window with an id
 * in the 1000s. That box must show other_str[400] in control 1001 and keep control 1003 hidden.
 * The box is closed with KEY_VALUE[6] the first time and KEY_VALUE[0] the second, after which
 * window 1 must be gone and window 2 back on top, so the second round starts from the same state
 * as the first.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;

import work.api.Const;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.OnCustomScreen;
import work.ui.TextEx;

/** Window 2's 2009 and 2011 show the account box (other_str[400], no field); OK or Back closes it, window 2 stays. */
@RunWith(J2meTestRunner.class)
public class AccountManagementTest {
	@Test
	public void bothButtonsShowTheBoxAndCloseIt() throws Exception {
		BusinessOneTest.start();
		Engine.getInstance().initialize();
		CustomScreen login = CtrlManager.getInstance().openCtrl(2);
		for (int button : new int[] {2009, 2011}) {
			login.setFocusedId(button);
			OnTheMap.key(Const.KEY_VALUE[6]);
			OnCustomScreen box = OnTheMap.top();
			// Integer division means any id from 1000 to 1999 gives 1.
			assertEquals(1, box.id / 1000);
			assertEquals(Const.other_str[400], ((TextEx) box.getCtrl(1001)).getString());
			assertFalse(box.getCtrl(1003).isVisible());
			// The box opened from 2009 is closed with KEY_VALUE[6], and the one opened from 2011
			// with KEY_VALUE[0].
			OnTheMap.press(box, Const.KEY_VALUE[button == 2009 ? 6 : 0]);
			assertNull(CtrlManager.getInstance().QueryCustomScreen(1));
			assertSame(login, OnTheMap.top());
		}
	}
}
