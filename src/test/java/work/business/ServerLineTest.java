/*
 * Logs in through window 2 against a game server from OnTheMap and waits for window 10's server
 * list, then tries two servers. The three-line one opens the line list in window 28, which Back
 * closes without picking. The one-line one goes straight to the role list. After window 10 is
 * closed, reopening window 2 shows the chosen server and line on button 2022.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.StringList;

/** Window 10's server list; a three-line server offers its lines, a one-line one logs in (1090) and window 2's 2022 shows it. */
@RunWith(J2meTestRunner.class)
public class ServerLineTest {
	@Test
	public void theLinesAreOfferedAndTheLastServerAndLineShowOnWindow2() throws Exception {
		GameServer server = OnTheMap.start();
		OnTheMap.wap(server);
		CustomScreen login = CtrlManager.getInstance().openCtrl(2);
		((Edit) login.getCtrl(2015)).setEditString("lina");
		((Edit) login.getCtrl(2016)).setEditString("pw1");
		login.setFocusedId(2006);
		OnTheMap.key(Const.KEY_VALUE[6]);
		OnCustomScreen cs = (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(10);
		// The list is read from the screen's variable 9 as a Vector, so a size of 2 means the
		// servers have arrived, not only the window.
		OnTheMap.await("the server list", () -> cs._getVarAt(9) != null && ((Vector) cs._getVarAt(9)).size() == 2);
		cs.setFocusedId(10016);
		((Grid) cs.getCtrl(10016)).setCurSel(2); // 群英会, three lines
		OnTheMap.press(cs, Const.KEY_VALUE[6]);
		StringList lines = (StringList) OnTheMap.top().getCtrl(28001);
		assertEquals("[ 一线,  二线,  三线]", Arrays.toString(lines.getStringArray()));
		// KEY_VALUE[0] backs out here, so window 28 must close without a line being chosen.
		OnTheMap.press(OnTheMap.top(), Const.KEY_VALUE[0]);
		assertNull(CtrlManager.getInstance().QueryCustomScreen(28));

		((Grid) cs.getCtrl(10016)).setCurSel(0); // 一线天, one line
		OnTheMap.press(cs, Const.KEY_VALUE[6]);
		OnTheMap.await("the role list", () -> cs.getCtrl(10024).isVisible());
		CtrlManager.getInstance().closeCtrl(10);
		login = CtrlManager.getInstance().openCtrl(2);
		assertEquals("一线天  一线", ((Button) login.getCtrl(2022)).getText());
		OnTheMap.leave(server);
	}
}
