/*
 * Deletes a role from window 10's role list through the password box, window 1. delete selects the
 * first row, chooses the delete entry, types the password into edit 1003 and confirms with
 * EditBoxLeftSoft. roleFlag reads field 2 of the first role slot, which stays nonzero while a role
 * fills it. A wrong password is tried first, then the right one.
 */
package work.business;

import static org.junit.Assert.assertTrue;

import base.utils.MyDataType;

import cn.uc.gamesdk.UCGameSDK;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;

/** Window 10's 删除人物 asks the password; a wrong one is refused, the right one removes the role. */
@RunWith(J2meTestRunner.class)
public class DeleteRoleTest {
	private static int roleFlag() {
		return ((MyDataType[]) BusinessOne.getBusiness().m_LoginRole.elementAt(0))[2].getData();
	}

	private static void delete(CustomScreen cs, String password) {
		((Grid) cs.getCtrl(10024)).setCurSel(0);
		OnTheMap.choose(cs, Const.other_str[621]);
		CustomScreen box = CtrlManager.getInstance().QueryCustomScreen(1);
		((Edit) box.getCtrl(1003)).setEditString(password);
		Business.getBusiness().EditBoxLeftSoft(box);
	}

	@Test
	public void aWrongPasswordIsRefusedTheRightOneDeletes() throws Exception {
		GameServer server = OnTheMap.withRole("del", "阿九");
		CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(10);
		delete(cs, "wrong");
		OnTheMap.await("the refusal", () -> OnTheMap.messageBox().contains("密码错误"));
		assertTrue(roleFlag() != 0);
		delete(cs, UCGameSDK.defaultSDK().getSid());
		OnTheMap.await("the role list without the role", () -> roleFlag() == 0);
		OnTheMap.leave(server);
	}
}
