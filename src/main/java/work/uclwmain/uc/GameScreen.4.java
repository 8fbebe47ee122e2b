package work.uclwmain.uc;
import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.RMS;
import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.OpenConn;
import work.business.Business;
import work.business.BusinessOne;
import work.business.BusinessTwo;
import work.business.CmdProcessor;
import work.business.PacketProcess;
import work.gameobj.EntityManager;
import work.gameobj.MapObject;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

/**
 * Main in-game screen: it draws the message text with its backing and dispatches control and
 * dialog events to menus, packets and screen state.
 */
public class GameScreen extends OnCustomScreen {

	/**
	 * 屏幕按键显示模式
	 */
	public static boolean m_screendisplaymode = true;

	/**
	 * Time in milliseconds compared with System.currentTimeMillis() to hold back revival for 15
	 * seconds.
	 */
	public static long fuhuoTime;

	public static boolean m_game_card = false;
	// 情侣组信息
	public static int Marry_Group_ID = (int) 0;

	public static boolean m_help;

	/**
	 * Index 0 must parse as an int id and index 1 is a name; both are read by the window 1 and 2
	 * handlers.
	 */
	public static String[] m_vpacketProcess;

	private Business		m_Business				= Business.getBusiness();

	public static TextEx	m_msgText;
	/**
	 * The backing, the text and the controls 3001 and 3015 are drawn only while the message text
	 * holds at least one line.
	 */
	@Override
	protected void drawBetweenBK_AND_CTRLS(Graphics g) {

		if ((m_msgText != null) && (m_msgText.getVectorSize() != 0)) {
			boolean fullWidth = false;
			// The third argument is half the screen width minus 40, so on a 240-pixel-wide screen
			// it is 120 - 40 = 80.
			Utils.drawSEMITransBK(g, m_msgText.px,
					m_msgText.py, (MyGameCanvas.cw >> 1) -
					40, m_msgText.height, MyGameCanvas.cw >> 1, 0);

			if (fullWidth)
				Utils.drawSEMITransBK(g,
						0, m_msgText.py, MyGameCanvas.cw,
						m_msgText.height, MyGameCanvas.cw, 0);

			// The clip is reset to the full screen so the text and the two controls drawn after it
			// are not cut by an earlier clip.
			g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);

			m_msgText.draw(g);

			// Drawn after the text so the menu and the shortcut grid appear on top of it.
			if (getCtrl(3001) != null && getCtrl(3001).isVisible()) {
				getCtrl(3001).draw(g);
			}

			if (getCtrl(3015) != null && getCtrl(3015).isVisible()) {
				getCtrl(3015).draw(g);
			}
		}
	}

	/**
	 * Dialog results are handled first; the checks below then still run for the same event, in
	 * order, and the first match wins.
	 */
	@Override
	public void notifyEvent_func(int eventType, ScreenBase obj) {
		int objid = obj.id;
		if (eventType(eventType)) {
			return;
		}
		// Window event ids are offsets from idWndtoidCtrl(3), so both sides must use the same
		// offset.
		if (eventType == (CtrlManager.idWndtoidCtrl(3) + 74)) {
			OnCustomScreen onc = (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(700);
			if (onc != null) {
				StringList slist=(StringList) onc.getFocusControl();
				int select_index=slist.getSel();
				// The list selection indexes this table, so item 0 charges 20 and item 9 charges
				// 1; a larger index shows a message instead.
				int[] money_num={20,15,12,10,8,6,5,4,2,1};
				if (select_index>money_num.length-1) {
					CtrlManager.getInstance().MessageBox("请选择正确充值金额", 1000L);
				}else {
					new OpenConn("/CshdOnlineGame/chargeUp", OpenConn.XmlChargeUp(money_num[select_index]));
					MyGameCanvas.setConnectNowTime(true,true);
				}
			}
		} else if (eventType == (CtrlManager.idWndtoidCtrl(3) + 72)) {
			m_screendisplaymode = false;
			EntityManager.Message_GM.addElement("[GM]："
					+ ScreenBase.getFileStr("slowfrom"));
		} else if (eventType == (CtrlManager.idWndtoidCtrl(3) + 73)) {
			m_game_card = true;
		} else if (eventType == CtrlManager.idWndtoidCtrl(3) + 69) {
			closeCtrl(1);
		} else if (eventType == CtrlManager.idWndtoidCtrl(3) + 68) {
			EntityManager.s_pUser.openAutoAttack();
			// The "attackaction" text must hold at least two comma-separated parts: part 0 here,
			// part 1 for offset 63.
			CtrlManager.getInstance().MessageBox(
					Utils.splitString(ScreenBase.getFileStr("attackaction"), ",")[0], 2000L);
		} else if (eventType == CtrlManager.idWndtoidCtrl(3) + 63) {
			EntityManager.s_pUser.openAutoAttack();
			// Only when ucTmpAutoFigt is 1 is packet 1403/29 sent and the three auto flags
			// cleared.
			if (Business.ucTmpAutoFigt == 1) {
				PacketProcess
						.getInstance()
						.createPacket(1403, new MyShort((short) 29));
				Business.ucAutoFight = 0;
				Business.ucTmpAutoFigt = 0;
				Business.ucAutoQuest = 0;
			}
			CtrlManager.getInstance().MessageBox(
					Utils.splitString(ScreenBase.getFileStr("attackaction"), ",")[1], 2000L);
			closeCtrl(1);
		} else if (eventType == CtrlManager.idWndtoidCtrl(3) + 70) {
			// 离开本游戏
			MyGameCanvas.setConnectNowTime(false, false);
			GameScreen.midletExit(EntityManager.m_exitGame_address);
		} else if (eventType == CtrlManager.idWndtoidCtrl(3) + 71) {
			closeCtrl(CtrlManager.getInstance().getfocusScreen());
		} else if (eventType == CtrlManager.idWndtoidCtrl(3) + 67) {
			closeCtrl(1);
			CtrlManager.getInstance().openCtrl(278);

		} else if (eventType == CtrlManager.getInstance().idWndtoidCtrl(3) + 65) {
			closeCtrl(1);
		} else if (eventType == CtrlManager.getInstance().idWndtoidCtrl(3) + 60) {
			CtrlManager.getInstance().delayMessageBox(this, (byte) 1);
		} else if (eventType == CtrlManager.getInstance().idWndtoidCtrl(3) + 61) {
			CtrlManager.getInstance().delayMessageBox(this, (byte) 2);
		} else if (getCtrl(3001) != null
				&& !getCtrl(3001).isVisible()
				&& getFocusControl() != null
				&& getFocusControl().getID() == 3005) {
			Grid grid = (Grid) getFocusControl();
			menuCommand(grid.getSel());
			this.setFocusedId(-1);
		} else if ((objid == 3001 || objid == 3002)
				&& getCtrl(3001).isVisible()
				&& (eventType == 4096 || eventType == 0 || eventType == 2)) {
			// The sub-command runs only when menuCommand(-1) returns true.
			if (menuCommand(-1)) {
				subMenuCommand(eventType);
			}
		} else if (objid == 3005) {
			this.disactiveCtrl(3001);
			this.disactiveCtrl(3009);
			this.setFocusedId(-1);
		} else if (objid == 3015) {
			Grid grid = (Grid) getCtrl(3015);
			if (grid != null && grid.isVisible()) {
				shortCutWndAction(grid.getSel() + 1);
			}

		} else if (objid == 3002
				|| (objid == 3009 && getCtrl(3009).isVisible() && eventType == 4096)
				|| eventType == 0) {
			Grid grid = (Grid) getCtrl(3015);

			if (grid != null && grid.isVisible()) {
				shortCutWndAction(grid.getSel() + 1);
			} else {
				showMainBtns(eventType, 0);
			}
		} else if (objid == 3003 && !EntityManager.s_pUser.isautoattack) {
			if (MapObject.focusedMapObj == null && MapObject.Lockobj == null) {
				if (getCtrl(3001).isVisible()
						|| getCtrl(3009).isVisible()) {
					StringList sl = (StringList) getCtrl(3007);
					if (sl != null && sl.isVisible()) {
						disactiveCtrl(3007);
						setFocusedId(3001);
					} else {
						disactiveMenu();
					}
				} else {
					if (Business.m_findPathVec != null) {
						m_Business.removeFindPathVec(true);
					}
				}
			} else {
				MapObject.focusedMapObj = null;
				MapObject.Lockobj = null;
				if (Business.m_findPathVec != null) {
					m_Business.removeFindPathVec(true);
				}
			}
		}
		return;
	}

	// Handles dialog and window events; always returns false so notifyEvent_func goes on
	private boolean eventType(int eventType) {
		if (eventType == 1789450000) {
			resolveGameScreenSubMenu(Engine.getInstance().getMenuSelStr(0));
		} else if (eventType == getWndEventType((byte) 2)) {

			// A non-numeric entry throws NumberFormatException. Windows 2 and 1 send the same
			// packet and differ only in the leading byte, 11 or 20.
			int id = Integer.parseInt(m_vpacketProcess[0]);
			String name = m_vpacketProcess[1];

			PacketProcess
					.getInstance()
					.createPacket(
							1019,
							new MyByte((byte) 11),
							new MyInteger(id),
							new MyString(name));

		} else if (eventType == getWndEventType((byte) 1)) {
			int id = Integer.parseInt(m_vpacketProcess[0]);
			String name = m_vpacketProcess[1];

			PacketProcess
					.getInstance()
					.createPacket(
							1019,
							new MyByte((byte) 20),
							new MyInteger(id),
							new MyString(name));
		} else if (eventType == getWndEventType((byte) 57)) {
			// Windows 57 and 58 differ only in the second byte, 1 or 0. m_invite_data must be set
			// and is cleared after use so it cannot be sent twice.
			PacketProcess.getInstance().createPacket(
					1178,
					new MyByte((byte) 1),
					new MyByte((byte) 1),
					new MyByte((byte) (EntityManager.m_invite_data.getData())));
			EntityManager.m_invite_data = null;
		} else if (eventType == getWndEventType((byte) 58)) {
			PacketProcess.getInstance().createPacket(
					1178,
					new MyByte((byte) 1),
					new MyByte((byte) 0),
					new MyByte((byte) (EntityManager.m_invite_data.getData())));
			EntityManager.m_invite_data = null;
		} else if (eventType == getWndEventType((byte) 3)) {
			PacketProcess
					.getInstance()
					.createPacket(
							1056,
							new MyByte((byte) 2),
							new MyInteger(
									EntityManager.curOther.getID()),
							new MyByte(
									BusinessTwo.getBusiness().m_Bus));
			// The find path is removed after sub-command 2 only, not after sub-command 3.
			m_Business
					.removeFindPathVec(true);
		} else if (eventType == getWndEventType((byte) 4)) {
			PacketProcess
					.getInstance()
					.createPacket(
							1056,
							new MyByte((byte) 3),
							new MyInteger(
									EntityManager.curOther.getID()),
							new MyByte(
									BusinessTwo.getBusiness().m_Bus));
		} else if (eventType == getWndEventType((byte) 21)
				|| eventType == getWndEventType((byte) 22)
				|| eventType == getWndEventType((byte) 23)
				|| eventType == getWndEventType((byte) 24)) {
			// no action for these events
		} else if (eventType == getWndEventType((byte) 25)) {
			// Windows 25 and 26 need m_invite_data to be a MyInteger, and 27 and 28 need a
			// MyString; any other type throws ClassCastException.
			PacketProcess
					.getInstance()
					.createPacket(
							1107,
							new MyShort((short) 30),
							(MyInteger) EntityManager.m_invite_data);
			EntityManager.m_invite_data = null;
		} else if (eventType == getWndEventType((byte) 26)) {
			PacketProcess
					.getInstance()
					.createPacket(
							1107,
							new MyShort((short) 25),
							(MyInteger) EntityManager.m_invite_data);
			EntityManager.m_invite_data = null;
		} else if (eventType == getWndEventType((byte) 27)) {
			PacketProcess
					.getInstance()
					.createPacket(
							1107,
							new MyShort((short) 40),
							(MyString) EntityManager.m_invite_data);
			EntityManager.m_invite_data = null;
		} else if (eventType == getWndEventType((byte) 28)) {
			PacketProcess
					.getInstance()
					.createPacket(
							1107,
							new MyShort((short) 41),
							(MyString) EntityManager.m_invite_data);
			EntityManager.m_invite_data = null;
		} else if (eventType == getWndEventType((byte) 39)) {
			// The state is entered before path finding starts.
			Engine.getInstance().enterState(4096, true);
			m_Business.mapFindRoad();

		} else if (eventType == getWndEventType((byte) 40)) {
			m_Business.removeFindPathVec(true);
		} else if (eventType == getWndEventType((byte) 46)) {
			// m_SmsData must hold at least 9 entries, since indices 1 and 4 to 8 are read; it is
			// cleared together with the invite data.
			PacketProcess
					.getInstance()
					.createPacket(
							1403,
							new MyShort((short) 18),
							new MyInteger(BusinessOne.getBusiness().m_SmsData[1].getData()),
							(MyInteger) EntityManager.m_invite_data,
							new MyInteger(0),
							new MyInteger(BusinessOne.getBusiness().m_SmsData[4].getData()),
							new MyByte((byte) BusinessOne.getBusiness().m_SmsData[5].getData()),
							new MyInteger(BusinessOne.getBusiness().m_SmsData[6].getData()),
							new MyByte((byte) BusinessOne.getBusiness().m_SmsData[7].getData()),
							new MyByte((byte) BusinessOne.getBusiness().m_SmsData[8].getData()));
			BusinessOne.getBusiness().m_SmsData = null;
			EntityManager.m_invite_data = null;
		} else if (eventType == getWndEventType((byte) 47)) {
			EntityManager.m_invite_data = null;
		} else if (eventType == getWndEventType((byte) 5)
				|| eventType == getWndEventType((byte) 6)) {
			// no action for these events
		} else if (eventType == getWndEventType((byte) 7)) {
			PacketProcess
					.getInstance()
					.createPacket(
							1023,
							new MyShort((short) 3),
							EntityManager.m_invite_data);
			EntityManager.m_invite_data = null;
		} else if (eventType == getWndEventType((byte) 8)) {
			m_Business.rejectOtherAskJoinTeam();
		} else if (eventType == getWndEventType((byte) 10)) {
			// Sub-command 9 goes out before sub-command 11 with the user's own id, and control 80
			// is closed only after both.
			PacketProcess.getInstance().createPacket(1023, new MyShort((short) 9));
			PacketProcess
					.getInstance()
					.createPacket(
							1023,
							new MyShort((short) 11),
							new MyInteger(EntityManager.s_pUser.getID()));
			CtrlManager.getInstance().closeCtrl(80);
		} else if (eventType == getWndEventType((byte) 12)) {
			m_Business.teamLeaderLeaveTeam();
		} else if (eventType == getWndEventType((byte) 13)) {
			// no action for this event
		} else if (eventType == getWndEventType((byte) 14)) {
			m_Business.leaveTeam(EntityManager.s_pUser.getID());
		} else if (eventType == getWndEventType((byte) 15)) {
			// no action for this event
		} else if (eventType == getWndEventType((byte) 9)) {
			CustomScreen editBox = CtrlManager.getInstance().QueryCustomScreen(1);
			if (editBox != null) {
				int index = ((StringList) editBox.getCtrl(1006)).getSel();
				m_help = false;
				switch (index) {
					case 0:
						CtrlManager.getInstance().closeCtrl(1);
						CtrlManager.getInstance().delayMessageBox(this, (byte) index);
						RMS.destroyRms(false);
						break;

					case 1:
						chgLine("", true, false, false);
						break;

					case 2:
						// When byte 21 of the user info is 0, a message is shown and no packet is
						// sent.
						if (((MyByte) EntityManager.s_pUser.m_InfoData.elementAt(21)).bData == 0) {
							CtrlManager.getInstance().MessageBox(Const.other_str[127], Const.other_str[128]);
							break;
						}
						PacketProcess.getInstance().createPacket(1062, new MyShort(3));
						CtrlManager.getInstance().closeCtrl(1);
						break;

					case 3:
						RMS.destroyRms(false);
						CtrlManager.getInstance().closeCtrl(1);
						if (EntityManager.s_pUser != null
								&& ((MyByte) EntityManager.s_pUser.m_InfoData.elementAt(21)).bData == 0) {
							CustomScreen cs = CtrlManager.getInstance().EditBox(
									"",
									"是否访问游戏社区",
									CtrlManager.getInstance().idWndtoidCtrl(3) + 61,
									CtrlManager.getInstance().idWndtoidCtrl(3) + 60,
									false, this, null);
							((Button) cs.getCtrl(1004)).setText("退出");
							((Button) cs.getCtrl(1005)).setText("访问");
							break;
						}
						PacketProcess.getInstance().createPacket(1062, new MyDataType((short) 3));
						break;

					default:
						break;
				}
			}
		} else if (eventType == getWndEventType((byte) 29)) {
			PacketProcess.getInstance().createPacket(
					1157,
					new MyByte((byte) 3),
					new MyInteger(EntityManager.s_pUser.getID()),
					new MyInteger(EntityManager.curOther.getID()));
		} else if (eventType == CtrlManager.getInstance().idWndtoidCtrl(3) + 31) {
			PacketProcess.getInstance().createPacket(
					1158,
					new MyByte((byte) 6),
					new MyInteger(EntityManager.s_pUser.getID()),
					new MyInteger(CmdProcessor.idTeamLeader));
		} else if (eventType == CtrlManager.getInstance().idWndtoidCtrl(3) + 41) {
			PacketProcess.getInstance().createPacket(
					1518,
					new MyByte((byte) 1));
		} else if (eventType == getWndEventType((byte) 62)) {
			OnCustomScreen ecs = (CtrlManager.getInstance())
					.getfocusScreen();
			StringList list = (StringList) ecs
					.getCtrl(1006);
			int index = list.getSel();

			// With 15000 ms as the limit, a revival 10 s after fuhuoTime is refused on maps where
			// isNotLimitMap() is true, while selection 2 always goes through. The early return
			// skips closeCtrl(1), so the window stays open.
			if (System.currentTimeMillis() - fuhuoTime < 15000L &&
					isNotLimitMap() && index != 2) {
				(CtrlManager.getInstance()).
						MessageBox("时间未到，无法进行复活操作", 1500L);
				return false;
			}
			switch (index) {
				case 0:
					(EntityManager.s_pUser.actionMan).reliveSend(0);
					break;

				case 1:
					(EntityManager.s_pUser.actionMan).reliveSend(1);
					break;

				default:
					break;

			}
			CtrlManager.getInstance().closeCtrl(1);


		} else if (eventType == getWndEventType((byte) 36)) {
			PacketProcess.getInstance().createPacket(
					1049,
					new MyByte((byte) 1),
					new MyByte((byte) 0));
		} else if (eventType == getWndEventType((byte) 37)) {
			CtrlManager.getInstance().closeCtrl(1);
			m_Business.openItemCtrl((byte) 8);
		} else if (eventType == CtrlManager.getInstance().idWndtoidCtrl(3) + 43) {
			PacketProcess.getInstance().createPacket(
					1030,
					new MyByte((byte) 3),
					new MyInteger(GameScreen.Marry_Group_ID));

		} else if (eventType == CtrlManager.getInstance().idWndtoidCtrl(3) + 44) {
			PacketProcess.getInstance().createPacket(
					1030,
					new MyByte((byte) 4),
					new MyInteger(GameScreen.Marry_Group_ID));
		} else if (eventType == CtrlManager.getInstance().idWndtoidCtrl(3) + 45) {
			PacketProcess
					.getInstance()
					.createPacket(
							1030,
							new MyByte((byte) 4),
							new MyInteger(GameScreen.Marry_Group_ID));
		}

		// This check is separate from the chain above and runs after it. Screen 1 must exist and
		// its variable 0 must be a MyInteger.
		if (eventType == CtrlManager.getInstance().idWndtoidCtrl(3) + 52) {
			MyInteger FuBen_Save_ID = (MyInteger) (CtrlManager
					.getInstance().QueryCustomScreen(1)).getVarAt(0);
			PacketProcess.getInstance().createPacket(
					1170,
					new MyShort((short) 0),
					FuBen_Save_ID,
					new MyByte((byte) 1));
		} else if (eventType == CtrlManager.getInstance().idWndtoidCtrl(3) + 53) {
			MyInteger FuBen_Save_ID = (MyInteger) (CtrlManager
					.getInstance().QueryCustomScreen(1)).getVarAt(0);
			PacketProcess.getInstance().createPacket(
					1170,
					new MyShort((short) 0),
					FuBen_Save_ID,
					new MyByte((byte) 0));
		}
		return false;
	}
}
