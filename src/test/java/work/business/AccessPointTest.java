/*
 * Starts the client, saves a login and a last server line, then opens window 2 and presses the key
 * with focus on 2010 to reach window 253. The test picks the CMNET cell and checks the net setting
 * saved in RMS. It also checks that the saved line record is unchanged and that reopening window 2
 * shows that line on control 2022.
 */
package work.business;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import base.tool.Utils;
import base.utils.RMS;
import work.api.Const;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;

/** After a saved login, window 253's CMNET is saved and the saved server line is kept. */
@RunWith(J2meTestRunner.class)
public class AccessPointTest {
	@Test
	public void window253KeepsTheSavedLine() throws Exception {
		BusinessOneTest.start();
		Engine.getInstance().initialize();
		Utils.SaveRmsLogin("zhang", "pw1");
		Utils.SaveLastSerLine(1, 0, 1, "群英会", "群英会");
		CtrlManager.getInstance().openCtrl(2).setFocusedId(2010);
		OnTheMap.key(Const.KEY_VALUE[6]);
		CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(253);
		OnTheMap.cellMenu(cs, 253004, 1); // CMNET
		assertEquals("1", RMS.loadRms("PET_OL_NetSet", 1));
		// SaveLastSerLine stores its five arguments joined by |, so (1, 0, 1, 群英会, 群英会) becomes
		// 1|0|1|群英会|群英会.
		assertEquals("1|0|1|群英会|群英会", RMS.loadRms("PET_OL_Login_Line", 1));
		CtrlManager.getInstance().closeCtrl(2);
		// The text checked after reopening window 2 is 群英会 followed by 二线.
		assertEquals("群英会  二线", ((Button) CtrlManager.getInstance().openCtrl(2).getCtrl(2022)).getText());
	}
}
