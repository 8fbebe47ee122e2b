package work.business;

import static org.junit.Assert.assertEquals;
import static work.business.BusinessOneTest.ctrl;
import static work.business.BusinessOneTest.fields;
import static work.business.BusinessOneTest.grid;
import static work.business.BusinessOneTest.sent;
import static work.business.BusinessOneTest.window;

import base.utils.MyDataType;
import base.utils.MyInteger;

import java.io.IOException;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import work.api.Const;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.OnCustomScreen;
import work.ui.StringList;

/** A menu choice goes from the menu window through OnCustomScreen.notifyEvent to the owner's handler. */
@RunWith(J2meTestRunner.class)
public class MenuRouterTest {
	private BusinessOne one;

	@Before
	public void setUp() {
		one = BusinessOneTest.start();
	}

	/** Opens a menu over owner as the windows do, and picks entry index as window 28's OK does. */
	private static void choose(CustomScreen owner, int level, String[] entries, int index) {
		CtrlManager.delayTime = 0;
		if (entries != null)
			Engine.getInstance().createMenu(0, 0, 1, 34, level, entries, 2048, owner);
		CustomScreen menu = CtrlManager.getInstance().QueryCustomScreen(28 + level);
		((StringList) menu.getCtrl(28001)).setCurListIndex(index);
		CtrlManager.delayTime = 0;
		Engine.getInstance().currentMenuLeftCtrl(menu);
	}

	/**
	 * An entry of GameScreen's menus, then on window 10 登入, 创建人物 and 删除人物. The edit box
	 * of 删除人物 starts the game canvas, so it comes last.
	 */
	@Test
	public void menuEntriesReachTheirHandlers() throws IOException {
		GameScreen gs = GameScreen.getInstance();
		gs.id = 3000;
		CtrlManager.getInstance().m_setCustomScreen.addElement(gs);
		choose(gs, 0, new String[] { "PK模式" }, 0);
		// GameScreen's handler opened the PK menu; its last entry asks for the rules
		choose(gs, 1, null, 7);
		assertEquals("[1608, 2, 293032]", fields(sent.remove(0)));

		OnCustomScreen cs = window(10, ctrl(new Button("", 0, 0), 10002), ctrl(new Button("", 0, 0), 10003),
				ctrl(new Button("", 0, 0), 10004), ctrl(new Button("", 0, 0), 10005),
				ctrl(new Edit("", 10, 1, 60, 20, 0), 10006), grid(10007, 3, 4), grid(10016, 2, 1),
				ctrl(new Button("", 0, 0), 10020), ctrl(new Button("", 0, 0), 10022),
				ctrl(new Button("", 0, 0), 10023), grid(10024, 3, 1), grid(10026, 2, 3));
		for (int i = 0; i < 5; i++)
			cs.setVarAt(i, new MyInteger(0));
		one.m_LoginRole = new Vector();
		for (int i = 0; i < 3; i++) {
			MyDataType[] role = new MyDataType[18];
			role[0] = new MyInteger(77 + i);
			role[2] = new MyInteger(1);
			one.m_LoginRole.addElement(role);
		}
		String[] roleMenu = { "登入", "删除人物", Const.button_str[1] };
		cs.setFocusedId(10024);
		choose(cs, 0, roleMenu, 0);
		assertEquals("[1081, 77]", fields(sent.remove(0)));

		choose(cs, 0, new String[] { "创建人物", Const.button_str[1] }, 0);
		assertEquals(10007, cs.getfocusedID()); // the role creation controls are shown

		cs.setFocusedId(10024);
		choose(cs, 0, roleMenu, 1);
		assertEquals(10004, Business.getBusiness().wnd_id_mode); // the password box's OK event
		assertEquals(true, CtrlManager.getInstance().QueryCustomScreen(1) != null);
	}
}
