/*
 * Saves two login accounts and a last server line into record storage, then drives window 2's
 * saved-account button 2025. The OK key shows grid 2026, choosing a name's cell fills the name and
 * password edits, and choosing a row's last cell asks first. Confirming in window 1 removes that
 * account, leaving only zhang in the stored name list.
 */
package work.business;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import base.tool.Utils;
import work.api.Const;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;

/** Window 2's 2025 lists the saved accounts; a name fills the edits, the last column deletes after asking. */
@RunWith(J2meTestRunner.class)
public class SavedAccountsTest {
	@Test
	public void aSavedAccountIsPickedThenDeleted() throws Exception {
		BusinessOneTest.start();
		Engine.getInstance().initialize();
		Utils.SaveRmsLogin("zhang", "pw1");
		Utils.SaveRmsLogin("li", "pw2");
		Utils.SaveLastSerLine(1, 0, 1, "测试服", "");
		CustomScreen cs = CtrlManager.getInstance().openCtrl(2);
		cs.setFocusedId(2025);
		OnTheMap.key(Const.KEY_VALUE[6]);
		Grid grid = (Grid) cs.getCtrl(2026);
		assertEquals(true, grid.isVisible());
		OnTheMap.cellMenu(cs, 2026, 2); // the newest is first: row 1 is zhang
		assertEquals("zhang", ((Edit) cs.getCtrl(2015)).getString().toString());
		assertEquals("pw1", ((Edit) cs.getCtrl(2016)).getString().toString());

		cs.setFocusedId(2025);
		OnTheMap.key(Const.KEY_VALUE[6]);
		OnTheMap.cellMenu(cs, 2026, 3);
		CustomScreen box = CtrlManager.getInstance().QueryCustomScreen(1);
		box.setFocusedId(1004);
		// EditBoxLeftSoft is called directly, with OK (1004) focused, instead of sending a key;
		// this confirms the delete that cell 3 asked about.
		Business.getBusiness().EditBoxLeftSoft(box);
		assertEquals("[zhang]", java.util.Arrays.toString(Utils.getRmsNameList()));
	}
}
