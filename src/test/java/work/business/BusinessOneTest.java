package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import base.net.TCPBase;
import base.tool.Utils;
import base.utils.MyDataType;
import base.utils.MyString;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.User;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.uclwmain.uc.MyMidlet;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.ScreenBase;
import work.ui.TextEx;

@RunWith(J2meTestRunner.class)
public class BusinessOneTest {
	/** The app's activity without its game canvas: files dir, assets and m_Midlet only. */
	public static class Shell extends MyMidlet {
		@Override
		protected void startApp() {
			m_Midlet = this;
		}
	}

	static final List<byte[]> sent = new ArrayList<byte[]>();

	/** The app as MyGameCanvas.businessInit links it, with the game connection caught in sent. */
	static BusinessOne start() {
		Robolectric.buildActivity(Shell.class).create();
		BusinessOne one = BusinessOne.getBusiness();
		Business b = Business.getBusiness();
		b.m_Engine = Engine.getInstance();
		b.m_BusinessOne = one;
		b.m_BusinessTwo = BusinessTwo.getBusiness();
		one.m_Business = b;
		one.m_BusinessTwo = BusinessTwo.getBusiness();
		BusinessTwo.getBusiness().m_Business = b;
		BusinessTwo.getBusiness().m_BusinessOne = one;
		CmdProcessor.engine = Engine.getInstance();
		CmdProcessor.engine.tcpPoster = new TCPBase() {
			public void sendRequest(byte[] request) {
				sent.add(request);
			}
		};
		sent.clear();
		CtrlManager.getInstance().m_setCustomScreen.removeAllElements();
		return one;
	}

	/** A sent message as "[cmd, field, ...]". */
	static String fields(byte[] msg) throws IOException {
		DataInputStream d = new DataInputStream(new ByteArrayInputStream(msg));
		List<Object> f = new ArrayList<Object>();
		f.add(d.readShort());
		for (int t; (t = d.read()) != -1;) {
			if (t == 6) {
				byte[] s = new byte[d.readShort()];
				d.readFully(s);
				f.add(new String(s, "UTF-8"));
			} else
				f.add(t == 2 ? d.readByte() : t == 3 ? d.readShort() : d.readInt());
		}
		return f.toString();
	}

	/** A window as its layout gives it: the controls with their ids, active, on the window stack. */
	static OnCustomScreen window(int wnd, ScreenBase... ctrls) {
		OnCustomScreen cs = new OnCustomScreen(0, 0, 0, -1);
		cs.id = wnd * 1000;
		for (ScreenBase sb : ctrls)
			cs.addCtrl(sb);
		CtrlManager.getInstance().m_setCustomScreen.addElement(cs);
		return cs;
	}

	static <T extends ScreenBase> T ctrl(T sb, int id) {
		sb.id = id;
		sb.setActive(true);
		return sb;
	}

	static Grid grid(int id, int cols, int rows) {
		Grid g = new Grid(10, 10, 0, -1);
		g.setWL(new int[cols], new int[rows], null);
		return ctrl(g, id);
	}

	private BusinessOne one;

	@Before
	public void setUp() {
		one = start();
	}

	@Test
	public void settingsChangedInWindow23ComeBackAfterRestart() {
		Grid grid = grid(23003, 2, 1);
		OnCustomScreen cs = window(23, grid);
		cs.onInit();
		// OK on row 1 (PK ask, on) and row 0 (message lines, 2), then Back saves
		grid.setCurSel(3);
		one.systemLeftCtrl(cs);
		grid.setCurSel(1);
		one.systemLeftCtrl(cs);
		assertEquals("关", ((Button) grid.getGridObj(3)).getText());
		Utils.saveSystemSetRms();

		// restart: the defaults, then the start-up load
		Business.isaskPkOPpen = true;
		GameScreen.m_MagAmount = 2;
		one.loadSystemSetData();
		assertFalse(Business.isaskPkOPpen);
		assertEquals(3, GameScreen.m_MagAmount);
	}

	private static ItemEx item(int id, long type, int place) {
		ItemEx it = new ItemEx(id, type, 1);
		it.place = (short) place;
		EntityManager.itemDB.addElement(it);
		return it;
	}

	private static String ids(Vector items) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.size(); i++)
			sb.append(((ItemEx) items.elementAt(i)).ID).append(' ');
		return sb.toString().trim();
	}

	/** The picker lists the bags of its mask in place order, filtered by item type; a bag grid finds an item by its cell. */
	@Test
	public void pickerListsTheMaskedBagsAndGridCellsFindTheirItem() {
		EntityManager.itemDB = new Vector();
		item(1, 3000000000L, 5);
		item(2, 1000, 3); // equipment (type 100)
		item(3, 1000, 120); // material bag, cell 20
		item(4, 1000, 250); // task bag
		OnCustomScreen cs = window(5, grid(5005, 8, 4));
		assertEquals("2 1 3", ids(one.filterItem(cs, (byte) 3, -1)));
		assertEquals("2 3", ids(one.filterItem(cs, (byte) 3, 100)));
		assertEquals("4", ids(one.filterItem(cs, (byte) 4, -1)));

		Vector material = one.filterItem(cs, (byte) 2, -1);
		((Grid) cs.getCtrl(5005)).setCurSel(20);
		assertEquals(3, one.setBagItemName(cs, material, 5005, 0, true, false).ID);
		// in the picker the items stand in list order
		((Grid) cs.getCtrl(5005)).setCurSel(1);
		assertEquals(3, one.setBagItemName(cs, one.filterItem(cs, (byte) 3, 100), 5005, 0, true, true).ID);
	}

	/** A received line names its sender; OK on the name starts a private chat whose reply keeps the colour on every line. */
	@Test
	public void receivedChatNameStartsAPrivateReply() throws IOException {
		EntityManager.s_pUser = new User(0, 0, (byte) 0, 0, 0, 0, 1, "我", 0);
		for (int i = 0; i < 4; i++)
			EntityManager.s_pUser.m_InfoData.addElement(new MyDataType(0));
		EntityManager.s_pUser.m_InfoData.addElement(new MyString("我")); // the user info's name
		TextEx pane = ctrl(new TextEx(200, 100, 1000, 0, -1), 21003);
		Edit text = ctrl(new Edit("", 100, 1, 100, 20, 0), 21001);
		Edit name = ctrl(new Edit("", 10, 1, 100, 20, 0), 21010);
		OnCustomScreen cs = window(21, pane, text, name, grid(21012, 8, 1));
		cs.onInit();
		one.inceptChatMag("小明", 9, "你好", (short) 2000, "");

		pane.setfoucsSobj();
		cs.setFocusedId(21003);
		one.chatLeftCtrl(cs);
		assertEquals("小明", name.getString().toString());

		text.setEditString("hi\nthere");
		one.sendChatMag(one.m_ChatType);
		assertEquals("[1004, 2001, *0hi_*0there, 小明, 我]", fields(sent.get(0)));
	}
}
