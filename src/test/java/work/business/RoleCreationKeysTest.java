package work.business;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import work.api.Const;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.CtrlManager;
import work.ui.Grid;
import work.ui.OnCustomScreen;

/** The keys that reach the role name on window 10's create page. */
@RunWith(J2meTestRunner.class)
public class RoleCreationKeysTest {
	@Test
	public void downFromTheGridReachesTheNameFieldAndUpGoesBack() {
		BusinessOneTest.start();
		OnCustomScreen cs = (OnCustomScreen) CtrlManager.getInstance().openCtrl(10);
		cs.initCreateRole();
		Business.getBusiness().hideRoleCtrl((byte) 1, cs);
		cs.setFocusedId(10007);
		((Grid) cs.getCtrl(10007)).setCurSel(10); // the pet row, the last one
		CtrlManager.delayTime = 0;
		cs.keyPressed(Const.KEY_VALUE[5]);
		assertEquals(10006, cs.getfocusedID());
		cs.keyPressed(Const.KEY_VALUE[4]);
		assertEquals(10007, cs.getfocusedID());
	}
}
