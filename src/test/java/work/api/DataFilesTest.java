/*
 * Loads the shipped asset and table files through the client's own loaders and checks what the
 * code relies on. The checks cover the connection and key settings, the sizes and chosen entries
 * of the Const string tables, the control ids and types each window's layout defines, and image
 * and sprite records. setUp creates the Files activity and links the three Business singletons to
 * each other and to Engine before every test. The exact ids, table indexes and pixel values tie
 * these tests to the current data files, so editing a table or layout means updating the numbers
 * here.
 */
package work.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import base.draw.ISpriteEx;
import base.tool.Utils;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import work.business.Business;
import work.business.BusinessOne;
import work.business.BusinessTwo;
import work.gameobj.EntityManager;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.J2meTestRunner;
import work.uclwmain.uc.MyGameCanvas;
import work.uclwmain.uc.MyMidlet;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

/** The shipped data files (src/main/assets, src/main/tables) read through the client's own loaders. */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataFilesTest {
	/** The game's activity with its files, without the game itself. */
	public static class Files extends MyMidlet {
		protected void startApp() {
			m_Midlet = this;
		}
	}

	@Before
	public void setUp() {
		// Only the create step runs; the activity returned is not kept, because the tests reach
		// the files through static loaders.
		Robolectric.buildActivity(Files.class).create();
		// linked as MyGameCanvas.businessInit links them
		Business.getBusiness().m_Engine = Engine.getInstance();
		Business.getBusiness().m_BusinessOne = BusinessOne.getBusiness();
		Business.getBusiness().m_BusinessTwo = BusinessTwo.getBusiness();
		BusinessOne.getBusiness().m_Business = Business.getBusiness();
		BusinessOne.getBusiness().m_BusinessTwo = BusinessTwo.getBusiness();
		BusinessTwo.getBusiness().m_Business = Business.getBusiness();
		BusinessTwo.getBusiness().m_BusinessOne = BusinessOne.getBusiness();
	}

	@Test
	public void settingsPointTheClientAtThisMachine() throws Exception {
		// The settings must yield the loopback address with port 5916, and the client string must
		// be Android_UC.
		assertEquals("http://127.0.0.1:5916", Engine.getInstance().getHttpStr("http://", true));
		assertEquals("Android_UC", Engine.getInstance().getClientStr());
		short[] keys = MyGameCanvas.getKeyData();
		// The first 19 key codes read from the data must match Const.KEY_VALUE one for one.
		for (int i = 0; i < 19; i++)
			assertEquals(Const.KEY_VALUE[i], keys[i]);
		assertEquals(1, Business.getBusiness().getFenBaoID());
		// The file name is /90 followed by MyGameCanvas.coaqentNum and .png; checking the pixel at
		// (4,4) shows the image decoded, not just that the file exists.
		Image partner = Image.createImage("/90" + MyGameCanvas.coaqentNum + ".png");
		assertEquals(0xFF1565C0, partner.getBitmap().getPixel(4, 4));
	}

	@Test
	public void stringTablesHoldTheLiteralsTheCodeComparesWith() {
		// The Const constructor runs before its tables are read below.
		new Const();
		assertEquals(154, Const.button_str.length);
		assertEquals(206, Const.text_str.length);
		assertEquals(653, Const.other_str.length);
		assertTrue(Const.role_attr_str.length >= 12 && Const.PETSTR.length >= 37);
		// Entry str4 of player_attr in data1 must split into 28 comma-separated fields.
		assertEquals(28, Utils.splitString(ScreenBase.getFileStr("player_attr", "str4", "data1"), ",").length);
		// role menu of window 10, and the line menu built from sz1
		assertEquals("创建人物", Const.other_str[402]);
		assertEquals("删除人物", Const.other_str[621]);
		assertEquals("登入", Const.other_str[622]);
		// The first field of sz1 with 线 appended must read 一线.
		assertEquals("一线", Utils.splitString(ScreenBase.getFileStr("sz1"), ",")[0] + "线");
		// item menus: Const.m_MenuButtonStr without its key digit
		String[] item = { Const.button_str[2], Const.button_str[3], Const.button_str[4], Const.button_str[142],
				Const.other_str[387], null, Const.button_str[5], null, Const.button_str[8], Const.button_str[10] };
		// Index i in item lines up with m_MenuButtonStr[i]; the null slots are positions that are
		// not checked.
		for (int i = 0; i < item.length; i++)
			if (item[i] != null)
				assertEquals(Const.m_MenuButtonStr[i].substring(1), item[i]);
		// game screen menus offering literals that are matched against table entries
		assertEquals("临时好友", "临时" + Const.text_str[86]);
		// Each literal must equal the table entry at the same index in entry.
		String[] literal = { "申请列表", "自动加入", "加入队伍", "拒绝组队", "离开队伍", "自动邀请", "物品交易", "战灵交易", "改名", "放生" };
		String[] entry = { Const.text_str[41], Const.text_str[58], Const.text_str[59], Const.text_str[60], Const.text_str[63],
				Const.other_str[326], Const.text_str[24], Const.text_str[25], Const.button_str[108], Const.button_str[109] };
		for (int i = 0; i < literal.length; i++)
			assertEquals(literal[i], entry[i]);
		// This only checks that getMagicinfo completes without throwing.
		Utils.getMagicinfo();
	}

	/**
	 * idAndType alternates an Integer control id and a Class; each control must exist and be an
	 * instance of the class that follows it. For example, 371003, T requires control 371003 to be
	 * a TextEx.
	 */
	private static void assertControls(CustomScreen cs, Object... idAndType) {
		for (int i = 0; i < idAndType.length; i += 2) {
			ScreenBase sb = cs.getCtrl((Integer) idAndType[i]);
			assertNotNull("control " + idAndType[i], sb);
			assertTrue("control " + idAndType[i], ((Class<?>) idAndType[i + 1]).isInstance(sb));
		}
	}

	private static CustomScreen open(int wnd) {
		// If openCtrl returns null, the test fails with a message naming the window id.
		CustomScreen cs = CtrlManager.getInstance().openCtrl(wnd, (byte) 3, new OnCustomScreen(0, 0, 0, -1));
		assertNotNull("window " + wnd, cs);
		return cs;
	}

	@Test
	public void startPathWindowsLoadWithTheControlsTheirCodeLooksUp() {
		Class<?> B = Button.class, T = TextEx.class, E = Edit.class, G = Grid.class, L = StringList.class;
		assertControls(open(371), 371001, B, 371002, B, 371003, T);
		assertControls(open(109), 109001, B, 109002, B, 109003, B, 109004, B);
		assertControls(open(110), 110001, B, 110002, T);
		assertControls(open(50), 50001, T, 50002, T, 50003, T);
		assertControls(open(1), 1001, T, 1002, B, 1003, E, 1004, B, 1005, B, 1006, L, 1009, E);
		CustomScreen login = open(2);
		assertControls(login, 2015, E, 2016, E, 2006, B, 2007, B, 2008, B, 2010, B, 2011, B, 2020, B, 2022, B,
				2025, B, 2026, G);
		// Window 2 must carry exactly three title strings.
		assertEquals(3, login.title_str.length);
		assertControls(open(114), 114001, B, 114002, B, 114003, B, 114004, B, 114006, E, 114007, E, 114008, E, 114009, E);
		assertControls(open(253), 253001, B, 253002, B, 253003, B, 253004, G, 253005, T);
		assertControls(open(900), 900001, B, 900002, B, 900003, B);
		assertControls(open(61), 61001, T, 61003, B);
		assertControls(open(117), 117001, T);
		assertControls(open(28), 28001, L);
		assertControls(open(3), 3001, L, 3007, L, 3009, L, 3002, B, 3003, B, 3005, G, 3006, G, 3015, G, 3030, G,
				3011, T, 3012, T, 3020, T);
		// Window 3 is opened a second time here, and its grid 3030 must have at least 3 cells.
		assertTrue(((Grid) open(3).getCtrl(3030)).getGridZize() >= 3);

		// window 10 and its three states, switched by the setvar.txt scripts
		CustomScreen role = open(10);
		assertControls(role, 10002, B, 10003, B, 10004, B, 10005, B, 10006, E, 10007, G, 10008, T, 10016, G,
				10020, B, 10022, B, 10023, B, 10024, G, 10026, G);
		// Grid 10007 must have at least 12 cells.
		assertTrue(((Grid) role.getCtrl(10007)).getGridZize() >= 12);
		// When freshly opened, window 10 shows 10016 and hides 10024.
		assertTrue(role.getCtrl(10016).isVisible() && !role.getCtrl(10024).isVisible());
		// hideRoleCtrl with 2 must show 10024 and 10026 and hide 10016.
		Business.getBusiness().hideRoleCtrl((byte) 2, role);
		assertTrue(role.getCtrl(10024).isVisible() && role.getCtrl(10026).isVisible() && !role.getCtrl(10016).isVisible());
		Utils.setSCreenVar(role, 1504, null); // what hideRoleCtrl(1) runs, without its request for the clan text
		assertTrue(role.getCtrl(10007).isVisible() && role.getCtrl(10006).isVisible() && !role.getCtrl(10024).isVisible());
	}

	@Test
	public void imageRecordsAndSpritesDecode() {
		javax.microedition.lcdui.Image strip = ImagePointer.getImageStoreEx(5756820);
		// The width of record 5756820 must be 135 * 11 = 1485 pixels.
		assertEquals(135 * 11, strip.getWidth());
		javax.microedition.lcdui.Image face = ImagePointer.getImageStoreEx(40);
		// Checking a single pixel of record 40 shows its image data decoded.
		assertEquals(0xFFE8912A, face.getBitmap().getPixel(80, 22));
		assertEquals(640, ImagePointer.getImageStoreEx(5810000).getHeight()); // the .dt file
		// getDATData loads EntityManager's data, and a non-null attack4 shows the load happened.
		EntityManager.getDATData();
		assertNotNull(EntityManager.attack4);
		// Sprite 7489 must load with 4 actions, and its first image flag must be 6900000.
		ISpriteEx aperture = ISpriteEx.readSpriteEx("7489", "/", 1);
		assertEquals(4, aperture.getActionsAmount());
		assertEquals(6900000, aperture.m_pImgFlag[0]);
		ISpriteEx body = ISpriteEx.readSpriteEx("1001", "/", 1);
		assertEquals(41, body.m_pImgFlag.length);
		body.setImg(0, 123, 24); // a mount part at action 19 plus an offset of 5, as the role list sets it
		// The value 123 lands in m_pImgFlag at the index given as the third argument.
		assertEquals(123, body.m_pImgFlag[24]);
	}
}
