/*
 * Starts a server without entering a role, sets up the wap connection and opens login window 2.
 * Its 注册账号 control, 2008, leads to window 114. The test submits three times: with every field
 * empty, with the three fields filled, and again with the same name.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import base.tool.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.OnCustomScreen;

/** Window 2's 注册账号 opens 114; empty fields are refused here, 1055 makes the account, a taken name is refused. */
@RunWith(J2meTestRunner.class)
public class RegisterTest {
	@Test
	public void emptyFieldsAreRefusedTheNewAccountIsKeptATakenOneRefused() throws Exception {
		GameServer server = OnTheMap.start();
		OnTheMap.wap(server);
		CustomScreen login = CtrlManager.getInstance().openCtrl(2);
		login.setFocusedId(2008);
		OnTheMap.key(Const.KEY_VALUE[6]);
		OnCustomScreen reg = OnTheMap.top();
		assertEquals(114, reg.id / 1000);
		OnTheMap.press(reg, Const.KEY_VALUE[1]);
		assertTrue(OnTheMap.messageBox().contains(Const.other_str[583])); // 请填写所有项
		for (int i = 0; i < 3; i++)
			((Edit) reg.getCtrl(114007 + i)).setEditString(i == 0 ? "zhang" : "pw1");
		OnTheMap.press(reg, Const.KEY_VALUE[1]);
		OnTheMap.await("注册成功", () -> OnTheMap.messageBox().contains("注册成功"));
		// The new account is kept in the RMS record PET_OL_Login_Acount; element 0 of the array
		// read here is the name.
		assertEquals("zhang", Utils.getRmsStrArr("PET_OL_Login_Acount", 1, 0)[0]);

		OnTheMap.press(reg, Const.KEY_VALUE[1]); // the same name again
		OnTheMap.await("the refusal", () -> OnTheMap.messageBox().contains("该帐号已被注册"));
		assertNotNull(CtrlManager.getInstance().QueryCustomScreen(109));
		server.stop();
	}
}
