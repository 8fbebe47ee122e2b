package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static work.business.OnTheMap.await;
import static work.business.OnTheMap.choose;
import static work.business.OnTheMap.messageBox;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import base.utils.MyDataType;

import cn.uc.gamesdk.UCGameSDK;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.GameServer;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.Npc;
import work.map.MapEx;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.J2meTestRunner;
import work.uclwmain.uc.MyGameCanvas;
import work.uclwmain.uc.MyMidlet;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;

/** The client's own network code against the stand-in server, from sign-in to standing on the map. */
@RunWith(J2meTestRunner.class)
public class CmdProcessorTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.start();
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	private static MyDataType[] role(int slot) {
		return (MyDataType[]) BusinessOne.getBusiness().m_LoginRole.elementAt(slot);
	}

	@Test
	public void signInToStandingOnTheMap() throws Exception {
		// UC sign-in: the SDK's session id, then window 10 and the server list (Util.Login's onLogin)
		UCGameSDK.defaultSDK().login(MyMidlet.m_Midlet, new UCGameSDK.LoginListener() {
			public void onLogin(String sid) {
			}

			public void onCancel() {
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("tester");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		CustomScreen cs = CtrlManager.getInstance().openCtrl(10);
		Business.getBusiness().LoginServer(true, "http://127.0.0.1:" + server.accountPort());
		await("the server list", () -> cs._getVarAt(9) != null && ((Vector) cs._getVarAt(9)).size() == 2);
		assertEquals(3, ((MyDataType[]) ((Vector) cs._getVarAt(9)).elementAt(1))[3].getData());

		// the several-line server, line 二: 1091 with the sid, the game channel, the empty role list
		((Grid) cs.getCtrl(10016)).setCurSel(2);
		choose(cs, "二线");
		await("the role list", () -> cs.getCtrl(10024).isVisible() && BusinessOne.getBusiness().m_LoginRole.size() == 3
				&& ((MyDataType[]) BusinessOne.getBusiness().m_LoginRole.elementAt(0)).length == 21);
		assertEquals(0, role(0)[2].getData());

		// create a role: the profession text, an empty name refused here, then a named one
		choose(cs, Const.other_str[402]);
		await("the profession text", () -> BusinessTwo.getBusiness().draw_SYN_About_StrArry.size() > 0);
		cs.setFocusedId(10006);
		BusinessTwo.getBusiness().setCreatRole(cs, Const.KEY_VALUE[1]);
		assertNotNull(CtrlManager.getInstance().QueryCustomScreen(CtrlManager.CTRL_EDITBOX_WND));
		CtrlManager.getInstance().closeCtrl(CtrlManager.CTRL_EDITBOX_WND);
		((Edit) cs.getCtrl(10006)).setEditString("英雄");
		BusinessTwo.getBusiness().setCreatRole(cs, Const.KEY_VALUE[1]);
		await("the new role", () -> role(0)[2].getData() != 0);
		assertEquals("英雄", role(0)[5].toString());
		int roleId = role(0)[0].getData();

		// enter: the user, the map with its portal and the NPC in view, the loading done
		((Grid) cs.getCtrl(10024)).setCurSel(0);
		choose(cs, Const.other_str[622]);
		await("the map", () -> MapEx.getInstance().map != null && MyGameCanvas.loadPercent == 100);
		assertEquals("英雄", EntityManager.s_pUser.getName());
		assertEquals(roleId, EntityManager.s_pUser.getID());
		MapEx map = MapEx.getInstance();
		assertEquals(40, map.map.getCols());
		assertTrue(map.isBlock(0, 0));
		assertFalse(map.isBlock(EntityManager.s_pUser.m_ucmapX, EntityManager.s_pUser.m_ucmapY));
		assertEquals(1, MapEx.switchPointsList.size());
		Npc npc = EntityManager.s_NpcDB.isEmpty() ? null : (Npc) EntityManager.s_NpcDB.elementAt(0);
		assertNotNull(npc);
		// the NPC's sprite, asked for by the client (1407 sub 50), reaches it
		await("the NPC's sprite", () -> npc.pBody.m_szBufDat != null
				&& npc.pBody.m_szBufDat != EntityManager.npcmode.m_szBufDat);
	}

	/** An incoming message: the message id as a TYPE_CMD field, then tagged fields. */
	private static byte[] msg(int id, Object... fields) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		out.writeByte(1);
		out.writeShort(id);
		for (Object f : fields) {
			if (f instanceof String) {
				byte[] b = ((String) f).getBytes("UTF-8");
				out.writeByte(6);
				out.writeShort(b.length);
				out.write(b);
			} else if (f instanceof Byte) {
				out.writeByte(2);
				out.writeByte((Byte) f);
			} else if (f instanceof Short) {
				out.writeByte(3);
				out.writeShort((Short) f);
			} else {
				out.writeByte(4);
				out.writeInt((Integer) f);
			}
		}
		return bos.toByteArray();
	}

	/**
	 * One account reply bundling a portal list, a role list and a dialog text: each is dispatched on
	 * its own, its first field read at index 1.
	 */
	@Test
	public void oneReplyCarriesSeveralMessages() throws Exception {
		List<Object> roles = new ArrayList<Object>(List.of((byte) 3));
		for (int slot = 0; slot < 3; slot++) {
			roles.addAll(List.of(100 + slot, 1, slot == 1 ? 100213 : 0, (byte) 1, (short) 23, "r" + slot, (byte) 0));
			for (int k = 0; k < 14; k++)
				roles.add(0);
		}
		byte[][] msgs = { msg(1126, (byte) 1, (byte) 7, (short) 27, (short) 12), msg(1080, roles.toArray()),
				msg(1004, (short) 2018, 0, "该名字已被使用", "SYSTEM", "", 0, 0) };
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		out.writeByte(msgs.length);
		for (byte[] m : msgs) {
			out.writeShort(m.length + 2);
			out.write(m);
		}
		MapEx.getInstance(); // the portals belong to the map a header opened
		Engine.getInstance().receiveMsg(new DataInputStream(new ByteArrayInputStream(bos.toByteArray())));
		assertTrue(Engine.getInstance().processorrevmsg());

		MyDataType[] portal = (MyDataType[]) MapEx.switchPointsList.lastElement();
		assertEquals("7 27 12", portal[0].getData() + " " + portal[1].getData() + " " + portal[2].getData());
		assertEquals(3, BusinessOne.getBusiness().m_LoginRole.size());
		assertEquals("r1", role(1)[5].toString());
		assertEquals(100213, role(1)[2].getData());
		assertTrue(messageBox().contains("该名字已被使用"));
	}
}
