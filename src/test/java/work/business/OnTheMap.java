package work.business;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import base.utils.MyDataType;

import cn.uc.gamesdk.UCGameSDK;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowAlertDialog;

import standin.GameServer;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapObject;
import work.gameobj.Npc;
import work.gameobj.OtherPlayer;
import work.map.MapEx;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;
import work.uclwmain.uc.MyMidlet;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.StringList;
import work.ui.TextEx;

/**
 * For the job tests: the stand-in on free ports and the client's own code from the UC sign-in to
 * standing on the map (the path CmdProcessorTest checks step by step), and the user's inputs there.
 * The app keeps its singletons for the JVM, so a test class enters once (one job test a class).
 */
public final class OnTheMap {
	private OnTheMap() {
	}

	/**
	 * Starts the stand-in and the app. The game canvas as the app starts it: its thread makes the
	 * connections and loads the sprites, then the test runs the game loop's message step itself.
	 */
	public static GameServer start() throws Exception {
		GameServer server = new GameServer(0, 0);
		server.start();
		BusinessOneTest.start();
		MyGameCanvas.getInstance();
		Thread loop = MyGameCanvas.m_mainGameThread;
		if (loop != null) {
			while (EntityManager.otplay == null) {
				Thread.sleep(20);
			}
			MyGameCanvas.m_mainGameThread = null;
			loop.join();
		}
		return server;
	}

	/** Starts the stand-in and the app, signs in as account, creates role and enters the map. */
	public static GameServer enter(String account, String role) throws Exception {
		GameServer server = withRole(account, role);
		play();
		return server;
	}

	/** 登入 with the role of the first slot in window 10: the map, then the game screen; the help text it closed. */
	public static String play() throws Exception {
		CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(10);
		((Grid) cs.getCtrl(10024)).setCurSel(0);
		choose(cs, Const.other_str[622]);
		await("the map", () -> MapEx.getInstance().map != null && MyGameCanvas.loadPercent == 100);
		// the game loop's window step: the loading window hands over to the game screen, the help
		// text of the role's first entry (window 117) and the server's notice board (window 87),
		// which Back closes
		await("the help text and the notices", () -> {
			CtrlManager.getInstance().updatefocused(0, 0, -1, -1);
			return CtrlManager.getInstance().QueryCustomScreen(117) != null
					&& CtrlManager.getInstance().QueryCustomScreen(87) != null;
		});
		OnCustomScreen help = (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(117);
		String text = ((TextEx) help.getCtrl(117001)).getString();
		press((OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(87), Const.KEY_VALUE[0]);
		press(help, Const.KEY_VALUE[0]);
		assertTrue(CtrlManager.getInstance().QueryCustomScreen(117) == null
				&& CtrlManager.getInstance().QueryCustomScreen(87) == null);
		return text;
	}

	/** Starts the stand-in and the app, signs in as account (the UC sid is its password) and creates role on window 10. */
	public static GameServer withRole(String account, String role) throws Exception {
		GameServer server = start();
		UCGameSDK.defaultSDK().login(MyMidlet.m_Midlet, new UCGameSDK.LoginListener() {
			public void onLogin(String sid) {
			}

			public void onCancel() {
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(account);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		CustomScreen cs = CtrlManager.getInstance().openCtrl(10);
		Business.getBusiness().LoginServer(true, "http://127.0.0.1:" + server.accountPort());
		await("the server list", () -> cs._getVarAt(9) != null && ((Vector) cs._getVarAt(9)).size() == 2);
		((Grid) cs.getCtrl(10016)).setCurSel(2);
		choose(cs, "二线");
		await("the role list", () -> cs.getCtrl(10024).isVisible() && BusinessOne.getBusiness().m_LoginRole.size() == 3);
		choose(cs, Const.other_str[402]);
		await("the profession text", () -> BusinessTwo.getBusiness().draw_SYN_About_StrArry.size() > 0);
		cs.setFocusedId(10006);
		((Edit) cs.getCtrl(10006)).setEditString(role);
		BusinessTwo.getBusiness().setCreatRole(cs, Const.KEY_VALUE[1]);
		await("the new role", () -> ((MyDataType[]) BusinessOne.getBusiness().m_LoginRole.elementAt(0))[2].getData() != 0);
		return server;
	}

	/** The CMWAP setting chosen, its account address (other_str[5]) at the stand-in's port: window 2's way in. */
	public static void wap(GameServer server) {
		base.tool.Utils.saveSetNetRms(0);
		Engine.isCmNet = false;
		Const.other_str[5] = "http://127.0.0.1:" + server.accountPort();
	}

	/** Ends the game channel and the stand-in. */
	public static void leave(GameServer server) {
		Engine.getInstance().tcpPoster.stops();
		server.stop();
	}

	/** Runs the game loop's message step until cond holds. */
	public static void await(String what, BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			assertTrue("waiting for " + what, System.currentTimeMillis() < end);
			Engine.getInstance().processorrevmsg();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Picks a menu entry of cs as window 28's OK does. */
	public static void choose(CustomScreen cs, String entry) {
		CtrlManager.delayTime = 0;
		Engine.getInstance().createMenu(0, 0, 1, 34, 0, new String[] { entry }, 2048, cs);
		CustomScreen menu = CtrlManager.getInstance().QueryCustomScreen(28);
		((StringList) menu.getCtrl(28001)).setCurListIndex(0);
		CtrlManager.delayTime = 0;
		Engine.getInstance().currentMenuLeftCtrl(menu);
	}

	public static View find(View v, Class<?> type) {
		if (type.isInstance(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), type);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** Types text into the text form the window opened and presses its OK. */
	public static void type(String text) {
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = MyMidlet.m_Midlet.findViewById(android.R.id.content);
		((EditText) find(content, EditText.class)).setText(text);
		((GridView) find(content, GridView.class)).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the open message box (line, title, content), or "". */
	public static String messageBox() {
		try {
			Field box = CtrlManager.class.getDeclaredField("Messagebox");
			box.setAccessible(true);
			OnCustomScreen cs = (OnCustomScreen) box.get(CtrlManager.getInstance());
			String text = "";
			for (int id = 50001; cs != null && id <= 50003; id++)
				text += ((TextEx) cs.getCtrl(id)).getString();
			return text;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A key press to the focused window, past the guard against repeated presses. */
	public static void key(int key) {
		CtrlManager.delayTime = 0;
		CtrlManager.getInstance().keyPressed(key);
	}

	/** Picks the entry of the open pop-up menu (window 28 + level) as its OK does. */
	public static void pick(int level, String entry) {
		CustomScreen menu = CtrlManager.getInstance().QueryCustomScreen(28 + level);
		assertNotNull("a menu", menu);
		StringList list = (StringList) menu.getCtrl(28001);
		for (int i = 0; i < list.getListAmount(); i++) {
			list.setCurListIndex(i);
			if (list.getVaildPosIndex(i).endsWith(entry)) {
				CtrlManager.delayTime = 0;
				Engine.getInstance().currentMenuLeftCtrl(menu);
				return;
			}
		}
		throw new AssertionError("no menu entry " + entry);
	}

	/** Focuses the cell of the grid in cs and presses OK: the cell's menu. */
	public static void cellMenu(CustomScreen cs, int grid, int cell) {
		cs.setFocusedId(grid);
		((Grid) cs.getCtrl(grid)).setCurSel(cell);
		key(Const.KEY_VALUE[6]);
	}

	/** Acts on the NPC of that name as OK does; the window it opens. */
	public static CustomScreen talkTo(String name, int window) throws InterruptedException {
		MapObject.focusedMapObj = npc(name);
		Engine.getInstance().triggerPlayerAction();
		await("window " + window, () -> CtrlManager.getInstance().QueryCustomScreen(window) != null);
		return CtrlManager.getInstance().QueryCustomScreen(window);
	}

	/** The bag's item of that name, or null. */
	public static ItemEx item(String name) {
		for (int i = 0; i < EntityManager.itemDB.size(); i++) {
			ItemEx it = (ItemEx) EntityManager.itemDB.elementAt(i);
			if (it.name.equals(name)) {
				return it;
			}
		}
		return null;
	}

	/** The NPC of that name on the map, or null. */
	public static Npc npc(String name) {
		for (int i = 0; i < EntityManager.s_NpcDB.size(); i++) {
			Npc n = (Npc) EntityManager.s_NpcDB.elementAt(i);
			if (n.getName().equals(name)) {
				return n;
			}
		}
		return null;
	}

	/** A key press as the game loop hands it on, past the guard against repeated presses. */
	public static void press(OnCustomScreen cs, int key) {
		CtrlManager.delayTime = 0;
		cs.keyPressed(key);
	}

	public static OnCustomScreen top() {
		return CtrlManager.getInstance().getfocusScreen();
	}

	/** The other player the stand-in keeps, once it is on the map. */
	public static OtherPlayer other() throws Exception {
		OtherPlayer[] found = new OtherPlayer[1];
		await("the other player", () -> {
			for (int i = 0; i < EntityManager.s_OtherPlayerDB.size(); i++) {
				OtherPlayer p = (OtherPlayer) EntityManager.s_OtherPlayerDB.elementAt(i);
				if (p.m_ObjType == 64) {
					found[0] = p;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * The menu of a focused player: the name menu, the name, then entry of list 3009 and OK.
	 */
	public static void playerMenu(String entry) throws Exception {
		GameScreen gs = GameScreen.getInstance();
		MapObject.setFocusedMapObj(other());
		gs.showMainBtns(0, -1);
		CustomScreen names = CtrlManager.getInstance().QueryCustomScreen(28);
		((StringList) names.getCtrl(28001)).setCurListIndex(0);
		CtrlManager.delayTime = 0;
		Engine.getInstance().currentMenuLeftCtrl(names);
		StringList list = (StringList) gs.getCtrl(3009);
		assertTrue(list.isVisible());
		for (int i = 0; !list.getVaildPosIndex(-1).equals(entry); i++) {
			list.setCurListIndex(i);
		}
		press(gs, Const.KEY_VALUE[6]);
	}
}
