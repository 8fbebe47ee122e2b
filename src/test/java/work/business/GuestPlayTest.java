/*
 * Runs a whole session without setUp. The server starts, login window 2 is opened, its control
 * 2007 is pressed, and the test checks a role list of three whose first name starts with 游客. After
 * play() enters the game, account window 114 from the 系统 menu first refuses an empty form. Once
 * filled in, it stores the account name in the record store under PET_OL_Login_Acount.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import base.tool.Utils;
import base.utils.MyDataType;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.OnCustomScreen;

/** Window 2's 2007 with no saved account plays as a guest; in game the guest binds an account (1055 type 3). */
@RunWith(J2meTestRunner.class)
public class GuestPlayTest {
	@Test
	public void theGuestsRoleIsListedThenInGameItTakesAnAccount() throws Exception {
		GameServer server = OnTheMap.start();
		OnTheMap.wap(server);
		CustomScreen login = CtrlManager.getInstance().openCtrl(2);
		login.setFocusedId(2007);
		OnTheMap.key(Const.KEY_VALUE[6]);
		OnTheMap.await("the guest's role list", () -> CtrlManager.getInstance().QueryCustomScreen(10) != null
				&& BusinessOne.getBusiness().m_LoginRole.size() == 3);
		// Field 5 of the first role's entry is the text that must start with 游客.
		String role = ((MyDataType[]) BusinessOne.getBusiness().m_LoginRole.elementAt(0))[5].toString();
		assertTrue(role, role.startsWith("游客"));

		OnTheMap.play();
		LeavingTest.menu("系统", Const.button_str[133]);
		OnCustomScreen reg = OnTheMap.top();
		assertEquals(114, reg.id / 1000);
		OnTheMap.press(reg, Const.KEY_VALUE[1]);
		assertTrue(OnTheMap.messageBox().contains(Const.other_str[583])); // 请填写所有项
		String[] typed = { "8888", "wanjia", "pw123", "pw123" }; // 114006 (验证码), account, password, again
		for (int i = 0; i < 4; i++)
			((Edit) reg.getCtrl(114006 + i)).setEditString(typed[i]);
		OnTheMap.press(reg, Const.KEY_VALUE[1]);
		OnTheMap.await("注册成功", () -> Utils.getRmsStrArr("PET_OL_Login_Acount", 1, 0) != null);
		assertEquals("wanjia", Utils.getRmsStrArr("PET_OL_Login_Acount", 1, 0)[0]);
		assertTrue(OnTheMap.messageBox().contains("注册成功"));
		// The server is left only here, because the class has no @After; a failed assertion before
		// this line skips it.
		OnTheMap.leave(server);
	}
}
