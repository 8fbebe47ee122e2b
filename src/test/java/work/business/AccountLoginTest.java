/*
 * Presses window 2's login button 2006 through Business.longLeftCtrl twice: first with the fields
 * empty, then with an account and password typed into 2015 and 2016. The first press must show a
 * message box containing other_str[376] and move focus to the account field. The second must close
 * window 2, open window 10 and store the account in the PET_OL_Login_Acount RMS record.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;

import base.tool.Utils;
import work.api.Const;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.TextEx;

/** Window 2's 登录 checks the fields here, then keeps the account and goes on to the server list. */
@RunWith(J2meTestRunner.class)
public class AccountLoginTest {
	@Test
	public void anEmptyAccountIsRefusedThenTheTypedOneGoesOn() throws Exception {
		BusinessOneTest.start();
		Engine.getInstance().initialize();
		CustomScreen cs = CtrlManager.getInstance().openCtrl(2);
		cs.setFocusedId(2006);
		Business.getBusiness().longLeftCtrl(cs);
		// Messagebox is private in CtrlManager, so reflection is used to read which box is shown.
		Field box = CtrlManager.class.getDeclaredField("Messagebox");
		box.setAccessible(true);
		CustomScreen shown = (CustomScreen) box.get(CtrlManager.getInstance());
		assertTrue(((TextEx) shown.getCtrl(50001)).getString().contains(Const.other_str[376]));
		// After the refusal, focus must be on the empty account field 2015.
		assertEquals(2015, cs.getfocusedID());

		((Edit) cs.getCtrl(2015)).setEditString("zhang");
		((Edit) cs.getCtrl(2016)).setEditString("pw1");
		// Focus is set again because the refusal moved it to 2015.
		cs.setFocusedId(2006);
		Business.getBusiness().longLeftCtrl(cs);
		assertNotNull(CtrlManager.getInstance().QueryCustomScreen(10));
		assertNull(CtrlManager.getInstance().QueryCustomScreen(2));
		// The first field of record 1 must hold the typed account.
		assertEquals("zhang", Utils.getRmsStrArr("PET_OL_Login_Acount", 1, 0)[0]);
	}
}
