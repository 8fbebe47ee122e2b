package work.ui;
import base.tool.Utils;
import base.utils.MyBoolean;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.SmsPoster;
import base.utils.Sond;

import work.api.Const;
import work.business.Business;
import work.business.BusinessTwo;
import work.business.PacketProcess;
import work.gameobj.EntityManager;
import work.gameobj.User;
import work.highwnd.InputForm;
import work.map.MapWorld;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.Eudemon;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;
import work.uclwmain.uc.MyMidlet;

// Handles key presses for the custom windows and dispatches each key to the logic
// of the window in focus.
public class OnCustomScreen extends CustomScreen implements LControlKey {

	private CtrlManager ctrlman = CtrlManager.getInstance();
	public boolean isScript = false;

	@Override
	public void keyPressed(int clickKey) {

		// if 防止 重复 按键 【确定】键.
		if (!isdrawscreen && System.currentTimeMillis() - wart_drawtime < 500)
			return;

		// A press within 50 ms of CtrlManager.delayTime is swallowed. delayTime is reset to 0 so
		// that only one press is dropped and the next one passes.
		if (System.currentTimeMillis() - CtrlManager.delayTime < 50) {
			// 用于 等待 光标流走..........
			CtrlManager.delayTime = 0;
			return;
		}

		// A shortcut control takes the key on its own. Its window id is its control id / 1000, so
		// control 2026 reports window 2.
		ScreenBase focuseControl = getShortCutCtrl(clickKey);
		if (focuseControl != null) {
			notifyEventLeftSoft(0, focuseControl.id / 1000, 2, focuseControl);
			return;
		}

		focuseControl = getFocusControl();
		setScreenScroll();

		// //检测到 StringList 同时按下 数字键 和 【确定】键则跳出...
		if (MyGameCanvas.numberKeyCode != 0 && focuseControl instanceof StringList && focuseControl.isVisible()
				&& (((StringList) focuseControl).isShortcut != 1 || MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14])) {
			// A number key on a visible StringList is consumed by the list and the new-player
			// lead, then returns before window dispatch. The exception is a shortcut list
			// (isShortcut == 1) with KEY_VALUE[14].
			getStringListNum(clickKey, getFocusControl());
			// 注意 StringList 显示的值要 和下面的控制同步..
			m_BusinessTwo.NewPlayerLead_ClickOK(NewPlayerLead, focuseControl);

			return;
		}

		// ！这里页需要调用 m_BusinessTwo.NewPlayerLead_ClickOK() ...
		if (focuseControl != null) {
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_BusinessTwo.NewPlayerLead_ClickOK(NewPlayerLead, focuseControl);
			}
		}

		// The control gets the key only when setfocusControl did not use it to move focus or
		// scroll.
		boolean isScroll = setfocusControl(getFocusControl(), clickKey);

		if (focuseControl != null && !isScroll) {
			focuseControl.keyPressed(clickKey);
		}

		// 检查是否 被脚本push按键......
		if (isScript) {
			isScript = false;
			return;
		}

		// Window ids are control ids divided by 1000. Every case label below is such a window id.
		int wndId = id / 1000;

		// The generic soft-key notifications run only when mod_acti_dis equals this exact value.
		// Window-specific handling still follows below.
		if (mod_acti_dis == -26858) {
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				notifyEventLeftSoft(0, wndId, -1, null);
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				notifyEventRrghtSoft();
			}
			else if (clickKey == Const.KEY_VALUE[2] || clickKey == Const.KEY_VALUE[3] || clickKey == Const.KEY_VALUE[7] || clickKey == Const.KEY_VALUE[8]) {
				notifyEventLeftOrRight(clickKey, wndId);
			}
		}

		// 处理游戏右键关闭窗口....
		if (clickKey == Const.KEY_VALUE[0] && m_Business.isGuide) {
			m_Business.forcedStopShowBar();
		}

		switch (wndId) {
		case 1:

			if (getVarAt(1) != null) {
				// Var 1 holds a start time in ms. Once it is non-zero and older than 30000 ms, any
				// key closes window 1 instead of running the edit-box handlers.
				if (getVarAt(1).getData() != 0 && System.currentTimeMillis() - ((MyLong) getVarAt(1)).lData > 30000) {
					PacketProcess.getInstance().createPacket(1049, new MyByte((byte) 1), new MyByte((byte) 1));
					CtrlManager.getInstance().closeCtrl(1);
				}
				else if (clickKey == Const.KEY_VALUE[6]) {
					m_Business.EditBoxOK(this);
				}
				else if (clickKey == Const.KEY_VALUE[1]) {
					m_Business.EditBoxLeftSoft(this);
				}
				else if (clickKey == Const.KEY_VALUE[0]) {
					m_Business.EditBoxRightCtrl(this);
				}
			}

			break;
		case 2:
			int focuseId = getfocusedID();

			// Pending SMS data is sent at most once, on the first key press more than 5000 ms
			// after m_SmsInfotime. The data is nulled right after.
			if (m_BusinessOne.m_SmsData != null && m_BusinessOne.m_SmsInfotime != 0 && System.currentTimeMillis() - m_BusinessOne.m_SmsInfotime > 5000) {
				SmsPoster smsp = new SmsPoster();
				smsp.sendSmsDate(m_BusinessOne.m_SmsData[1].toString(), m_BusinessOne.m_SmsData[0].toString() + " "
						+ m_BusinessOne.m_SmsData[2].getData());
				m_BusinessOne.m_SmsData = null;

			}
			if (clickKey == Const.KEY_VALUE[6] && MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14]) {
				// While 2026 is visible and not focused, KEY_VALUE[6] only moves focus. From 2025
				// or 2015 it hides 2026 and keeps the focus; elsewhere it focuses 2026.
				if (focuseId != 2026 && getCtrl(2026).isVisible()) {
					if (focuseId == 2025 || focuseId == 2015) {
						disactiveCtrl(2026);
						setFocusedId(focuseId);
						return;
					}
					else {
						setFocusedId(2026);
						return;
					}
				}
				else {
					m_Business.longLeftCtrl(this);
				}
			}
			else if (clickKey == Const.KEY_VALUE[0] && getCtrl(2026).isVisible()) {
				disactiveCtrl(2026);
				setFocusedId(2015);
				return;
			}
			break;
		case 4:
			m_Business.StorageKeypressed(this, clickKey);
			break;
		case 5:
			if (clickKey != 0) {
				if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
					m_Business.itemLeftCtrl(-1, this);
				}
				else if (clickKey == Const.KEY_VALUE[2] || clickKey == Const.KEY_VALUE[3]) {
					if (getfocusedID_new() == 4) {
						m_BusinessOne.reFlushBagScreen(this, id + 5, 0, false, -1);
					}
				}
				if (getfocusedID_new() == 2 || getfocusedID_new() == 10) {
					m_Business.setEquipInFo(this);
				}
				else if (getfocusedID_new() == 4) {
					setWndCtrlPos(5, false, (byte) 0);
					setWndCtrlPos(11, false, (byte) 0);
				}
			}

			break;
		case 6:
			// getFocusControl() must not be null here. When focus is on the edit 6005, the key
			// opens the input form with the edit's own character limit.
			int ctrlID = getFocusControl().id;
			if (ctrlID != 6005) {
				if (MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14] && MyGameCanvas.numberKeyCode >= Const.KEY_VALUE[10] && MyGameCanvas.numberKeyCode <= Const.KEY_VALUE[18]) {
					int index;
					String str = ((Edit) getCtrl(6005)).getString().toString();
					// Keys below KEY_VALUE[14] are offset by 49 and keys above it by 50. This
					// skips that key, which the guard already excludes, and keeps list indexes
					// contiguous. An index at or past the list amount returns without a dialog.
					if (MyGameCanvas.numberKeyCode < Const.KEY_VALUE[14]) {
						index = MyGameCanvas.numberKeyCode - 49;
					}
					else {
						index = MyGameCanvas.numberKeyCode - 50;
					}
					if (index < ((StringList) getCtrl(6006)).getListAmount()) {
						m_Business.NpcDiag(index, str);
					}
					else
						return;

				}
				else if (getFocusControl().id == 6006) {
					String str = "";
					int index;
					if (clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]) {

						if (getCtrl(6006) == null)
							return;
						if (getCtrl(6005) != null) {
							str = ((Edit) getCtrl(6005)).getString().toString();
						}
						index = ((StringList) getCtrl(6006)).getSel();
						m_Business.NpcDiag(index, str);
					}
				}
				break;
			}
			String str = ((Edit) getCtrl(6005)).getString().toString();
			if (clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]) {
				InputForm.displayable(this.getFileStr("pinfo"), ((Edit) getCtrl(6005)).getChartLimit(), 1, str, this);
			}

			break;
		case 7:
			if (clickKey != 0) {
				m_Business.flushShop(this);
				if (clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]) {

					m_Business.shopLeftCtrl(this);
				}

				else if (clickKey == Const.KEY_VALUE[0]) {
					CtrlManager.getInstance().closeCtrl(7);
				}
			}

			break;

		case 8: {
			int pFocID = getfocusedID();

			if (pFocID == 8010 || pFocID == 8014) {
				if (m_Business.isSaveKey(clickKey, clickKey)) {
					m_Business.addSubtract(this);

				}

			}

			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				if (pFocID == 8001) {
					m_Business.switchPlayerArrtPage(this);
				}
				else if (pFocID == 8035 || pFocID == 8036) {
					m_Business.playerTextexLeftCtrl(this);
				}
				else if (pFocID == 8042) {
					MyDataType[] myData = PacketProcess.createMyDataType(2);
					myData[0].setShort((short) 2);
					myData[1].setInteger(137000);
					PacketProcess.getInstance().createPacket(1608, myData);
				}
				else if (pFocID == 8060) {
					MyDataType[] myData = PacketProcess.createMyDataType(2);
					myData[0].setShort((short) 2);
					myData[1].setInteger(12099);
					PacketProcess.getInstance().createPacket(1608, myData);
				}
				else if (pFocID == 8061) {
					PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2), new MyInteger(397000), new MyInteger(0));
				}
				else {
					m_Business.playerLeftCtrl(this);

				}

			}
			if (clickKey == Const.KEY_VALUE[2] || clickKey == Const.KEY_VALUE[3] || clickKey == Const.KEY_VALUE[4]) {
				if (pFocID == 8010) {
					if (clickKey == Const.KEY_VALUE[3]) {
						// Each list follows the other's selection when focus crosses between 8010
						// and 8014 with KEY_VALUE[3] or KEY_VALUE[2].
						int selected = ((StringList) getCtrl(8014)).getSel();
						((StringList) getCtrl(8010)).setCurListIndex(selected);
						setFocusedId(8010);
					}
				}
				else if (pFocID == 8014) {
					if (clickKey == Const.KEY_VALUE[2]) {
						int selected = ((StringList) getCtrl(8010)).getSel();
						((StringList) getCtrl(8014)).setCurListIndex(selected);
						setFocusedId(8014);
					}
				}
				else if (pFocID == 8001) {
					StringList stringList = ((StringList) getCtrl(8001));
					int index = stringList.getSel();
					stringList.setCurListIndex(index);
					m_Business.switchPlayerArrtPage(this);
				}
				setScreenScroll();
			}
			if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().closeCtrl(8);
			}
		}
		break;

		case 9:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {

				if (getfocusedID() == 9005) {
					Button bt = (Button) getCtl(9005);
					if (bt != null) {
						// An absent or empty m_SaveAs sends 0.
						int i = (bt.m_SaveAs != null && bt.m_SaveAs.length > 0) ? bt.m_SaveAs[0] : 0;
						PacketProcess.getInstance().createPacket(1009, new MyDataType((short) 153), new MyDataType(i));
					}
				}
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				if (m_Business.recessItemID == -2) {
					CtrlManager.getInstance().openCtrl(5);
					CtrlManager.getInstance().closeCtrl(11);
				}
				else {
					CtrlManager.getInstance().closeCtrl(9);
				}
			}
			break;
		case 10:

			if (clickKey != 0) {
				if (clickKey == Const.KEY_VALUE[0] || MyGameCanvas.numberKeyCode == Const.KEY_VALUE[14]) {
					if (clickKey == Const.KEY_VALUE[0]) {
						// KEY_VALUE[0] first hides the role panel if 10006 is shown. Only a second
						// press closes the window, opens 109 and drops pending TCP messages.
						if (getCtrl(10006).isVisible()) {
							((Grid) getCtrl(10024)).setCurSel(0);
							m_Business.hideRoleCtrl((byte) 2, this);
						}
						else {
							CtrlManager.getInstance().closeCtrl(10);
							CtrlManager.getInstance().openCtrl(109);
							m_Engine.tcpPoster.clearAllMsg();
							m_Engine.tcpPoster.abort();
						}
					}
				}
				else {
					m_BusinessTwo.setCreatRole(this, clickKey);
					m_BusinessTwo.setRaceInfo(this, clickKey);
				}
			}
			else if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[9]) {
				CustomScreen uncs = CtrlManager.getInstance().QueryCustomScreen(1);
				// Role selection is ignored while window 1 is open.
				if (uncs != null)
					return;

				int index = 0;
				if (getfocusedID() == 10024) {
					index = ((Grid) getCtrl(10024)).getSel();
					// A packet is sent only when the role's third field is non-zero; the role id
					// is its first field.
					if (((MyDataType[]) m_BusinessOne.m_LoginRole.elementAt(index))[2].getData() != 0) {
						PacketProcess.getInstance().createPacket(1081, new MyInteger(((MyDataType[]) m_BusinessOne.m_LoginRole.elementAt(index))[0].getData()));
						MyGameCanvas.setConnectNowTime(true, false);
						MyGameCanvas.isTalkNpc_Time = 50000;
					}
				}
			}
			break;
		case 11:
			if (clickKey != 0) {
				if (clickKey == Const.KEY_VALUE[6]) {
					m_Business.appraisalLeftCtrl(this);
				}
				if (m_Business.appraisalmoed == 3) {
					m_Business.refurbish(this);
				}
				else {
					m_Business.setAppraisalStr(this);
				}
			}

			break;
		case 12:
			int pFocId = getfocusedID();
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_Business.switchFriendPage(this);
			}
			if (clickKey == Const.KEY_VALUE[2] || clickKey == Const.KEY_VALUE[3]) {
				if (pFocId == 12008) {
					int add;
					if (clickKey == Const.KEY_VALUE[2])
						add = -1;
					else
						add = 1;
					m_Business.FriendPageCtrl(this, add, getVarAt(2).getData(), getVarAt(3).getData(), (byte) 0);
				}
			}

			break;
		case 14:
			if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().closeCtrl(14);
			}
			break;
		case 15:
			if (isKeyTrigger(0))
				closeCtrl(this);
			else if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_Business.aroundUsersLeftCtrl(this);
			}
			break;

		case 17:
			if (clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]) {
				m_Business.dijouLeftCtrl(this);
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				if (getfocusedID_new() == 8) {
					disactiveCtrl(8);
					// With the sub-panel 8 open, KEY_VALUE[0] only hides it and refocuses 3 or 1
					// depending on var 1. It returns before the window closes.
					if (getVarAt(1).getData() == 2932) {
						setFocusedId(3);
						return;
					}
					else {
						setFocusedId(1);
						return;
					}
				}

				CtrlManager.getInstance().closeCtrl(17);
			}
			break;

		case 19:
			if (clickKey != 0) {
				m_Business.flushGiftItem(this);
			}
			if (clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]) {
				m_Business.seeGiftItem(this);
			}

			break;
		case 20:
			getfocusedID_new();
			if (clickKey != 0) {
				m_Business.setBusinessItemName(this);
			}
			if (clickKey == Const.KEY_VALUE[1] || (clickKey == Const.KEY_VALUE[6] && MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14])) {
				m_Business.businessLeftCtrl(this);
			}
			else if (clickKey == Const.KEY_VALUE[7]) {
				if (m_Business.businesslock == 0) {
					m_Business.lockBusinessMoey(this);
					m_Business.setBusinessUerBKColor(this);
				}
				else {
					m_Business.businesslock = 0;
					m_Business.setBusinessUerBKColor(this);
					MyDataType[] myData = PacketProcess.createMyDataType(2);
					myData[0].setByte(32);
					myData[1].setInteger(EntityManager.curOther.getID());
					PacketProcess.getInstance().createPacket(1056, myData);
				}
			}
			else if (clickKey == Const.KEY_VALUE[8]) {
				m_BusinessOne.m_ChatType = 1;
				m_BusinessOne.sendChatMag(m_BusinessOne.m_ChatType);

				// tempChat refers to the same vector object as m_PrivateMsg, so removals below
				// also change m_PrivateMsg.
				m_BusinessTwo.tempChat = m_BusinessOne.m_PrivateMsg;

				if (m_BusinessTwo.tempChat.size() > GameScreen.m_MagAmount) {
					for (int i = 0; i < m_BusinessTwo.tempChat.size() - GameScreen.m_MagAmount; i++) {
						m_BusinessTwo.tempChat.removeElementAt(0);
					}

				}

				int size = ((TextEx) getCtrl(16)).getVectorSize() + 1;
				m_BusinessOne.chatLoad(16, size, m_BusinessTwo.tempChat, this);
				((Edit) getCtrl(14)).setEditString("");
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				m_Business.quickBusiness(this);
				setVarAt(0, new MyBoolean(false));
				MyDataType[] myData = PacketProcess.createMyDataType(2);
				myData[0].setByte(4);
				myData[1].setInteger(EntityManager.curOther.getID());
				PacketProcess.getInstance().createPacket(1056, myData);
				CtrlManager.getInstance().closeCtrl(20);

			}

			break;

		case 21:
			if (EntityManager.m_chat_msg_mode != 0 && getVarAt(0) != null) {
				if (System.currentTimeMillis() - ((MyLong) getVarAt(0)).lData > 300) {
					setVarAt(0, new MyLong(System.currentTimeMillis()));
				}
			}

			if (clickKey != 0) {
				if (getFocusControl().id == 21012 || getFocusControl().id == 21013) {
					m_BusinessOne.chatListSwitc(21003, this);
				}
				if (clickKey == Const.KEY_VALUE[6] && MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14]) {
					m_BusinessOne.chatLeftCtrl(this);
				}
				else if (clickKey == Const.KEY_VALUE[8]) {
					m_BusinessOne.sendChatMag(m_BusinessOne.m_ChatType);
					this.setScreenScroll();

				}
			}
			break;
		case 22:
			if (clickKey != 0) {
				if (getFocusControl().getID() == 22012 || getFocusControl().getID() == 22013) {
					m_BusinessOne.chatListSwitc(22003, this);
				}

				if (clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]) {
					if (MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14]) {
						m_BusinessOne.monogamyLeftCtrl(this);
					}
				}
				else if (clickKey == Const.KEY_VALUE[8]) {
					m_BusinessOne.m_ChatType = 1;
					m_BusinessOne.sendChatMag(m_BusinessOne.m_ChatType);
				}
				else if (clickKey == Const.KEY_VALUE[0]) {
					m_BusinessOne.monogamyRightCtrl(this);

					return;
				}

			}

			m_BusinessOne.setMonogamyMsg(this);

			if (getCtrl(22012) != null && (getCtrl(22012).isFocused() || getCtrl(22013).isFocused())) {
				int rowCont = 2;
				if (getFocusControl().id == 22013) {
					rowCont = 3;
				}
				if ((((Grid) getFocusControl()).getSel() / rowCont) + 1 == ((Grid) getFocusControl()).getSelMaxLine()) {
					getFocusControl().setMode(128, true);
				}
				else
					getFocusControl().setMode(128, false);
			}
			break;
		case 23:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_BusinessOne.systemLeftCtrl(this);
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().closeCtrl(23);
				Utils.saveSystemSetRms();
			}
			break;

		case 28:
		case 29:
			if ((clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]) && MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14]) {
				m_Engine.currentMenuLeftCtrl(this);
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				m_MenuIndex = -1;
				CtrlManager.getInstance().closeCtrl(id / 1000);
			}

			break;

		case 33:
			if (isKeyTrigger(6)) {
				demokey();
			}
			break;

		case 45:
			if (clickKey == Const.KEY_VALUE[6]) {
				m_Business.mapFindRoadLeftCtrl(this);
			}
			if (clickKey == Const.KEY_VALUE[0]) {
				if (clickKey == Const.KEY_VALUE[0]) {
					User.autoWalk_QueryTeamFlag = false;
					closeCtrl(this);
				}
			}
			else {
				// Every key except KEY_VALUE[0] reinitialises the route finder, including
				// KEY_VALUE[6] right after its own handler.
				m_Business.mapFindRoadInit(this, 0);
			}

			break;
		case 46:
			GameScreen gs = (GameScreen) CtrlManager.getInstance().QueryCustomScreen(3);
			// The game screen receives every key, including 0. The map screen update runs only for
			// non-zero keys.
			gs.key = clickKey;
			if (clickKey != 0) {

				m_Business.currentMapScreenInit(this, clickKey);

			}
			break;
		case 47:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				Eudemon.getInstance().useFoodScreenLeftCtrl(this);
			}
			break;
		case 50:
			if (clickKey != -1) {
				// Any key other than -1 becomes 999. The trailing KEY_VALUE[0] check then sees 999
				// rather than the original key.
				clickKey = 999;
			}
			break;

		case 51:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				if (!getVarAt(0).getBoolean()) {
					m_Business.addMaterialLeftCtrl(this);
				}
			}
			else if (clickKey == Const.KEY_VALUE[0] && getVarAt(0).getBoolean()) {
				setVarAt(0, new MyDataType(false));
				setFocusedId(1);
				PacketProcess.getInstance().createPacket(1520, new MyDataType((byte) 2));
				return;
			}
			m_Business.updateMaterial(this);
			break;

		case 55:
			if (clickKey == Const.KEY_VALUE[0]) {
				// The vars are read before window 55 closes.
				MyDataType data = getVarAt(0);
				int groundID = data.getData();
				byte chooseYOrN = (byte) getVarAt(1).getData();
				byte chatIsOrNot = (byte) getVarAt(2).getData();

				m_Business.dialogData = null;
				Business.avalDialTimes = 0;
				CtrlManager.getInstance().closeCtrl(55);
				if (chooseYOrN == 1) {
					if (chatIsOrNot == 1) {
						PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2), new MyInteger(74011), new MyInteger(groundID));
					}
				}

			}
			else {
				CustomScreen dialogWnd;
				dialogWnd = CtrlManager.getInstance().QueryCustomScreen(55);
				if (dialogWnd != null) {
					m_Business.dialogWndLoad(this, Business.avalDialTimes);
				}

			}

			break;

		case 57:
			if (clickKey != 0) {
				// While var 1 is 1, every key only refocuses 57020, with a message when var 2 is
				// not 1.
				if (getVarAt(1) != null && getVarAt(1).getData() == 1) {
					if (getVarAt(2).getData() != 1) {
						CtrlManager.getInstance().MessageBox(Const.other_str[73], "");
					}
					setFocusedId(57020);
				}
				else if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
					m_Business._madeEquipLeftCtrl(this);
				}
			}
			break;

		case 58:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_Business.upDateEquipFuseOK(this);

			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().closeCtrl(58);
			}
			break;

		case 67:
			if (clickKey == Const.KEY_VALUE[6] || isKeyTrigger(1))
				m_Business.upDateEquipAddOK(this);
			else if (isKeyTrigger(2) || isKeyTrigger(3)) {
				m_Business.upDateEquipAddLeftRight(this);
			}
			else if (isKeyTrigger(0)) {
				CtrlManager.getInstance().closeCtrl(67);
			}
			break;

		case 72:
			if (clickKey == Const.KEY_VALUE[2]) {
				m_BusinessTwo.isFlushBuyListPage(this, -1);
			}
			else if (clickKey == Const.KEY_VALUE[3]) {
				m_BusinessTwo.isFlushBuyListPage(this, 1);
			}
			else if (clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]) {
				m_BusinessTwo.buyListWndLeftCtrl(this);
			}

			break;

		case 78:
			if (clickKey == Const.KEY_VALUE[6]) {
				m_BusinessTwo.accountReLeftCtrl(this);
			}
			break;

		case 80:
			m_BusinessOne.WndTeamKeyPressed(this, clickKey);
			break;

		case 81:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_Business.resolveTeamApplyWndLeft(this);
			}
			break;
		case 82:
			if (clickKey != 0) {
				m_Business.resolveTeamsLeadersWinLogic(this, clickKey);
			}
			break;
		case 87:
			if (clickKey != 0) {
				if (getCtrl(87006) == null)
					return;
				int focusedId = getFocusControl().id;
				Grid pageGrid = (Grid) getCtrl(87006);
				Grid itemGrid = (Grid) getCtrl(87008);
				int index = itemGrid.getSel();
				int min = 1;
				// When the first show entry is 0, item index 1 is not selectable, so the item grid
				// never rests below 2. Otherwise it never rests below 1.
				if (index == 1 && m_BusinessOne.m_Showdata[index - 1] == 0)
					min = 2;
				if (clickKey == Const.KEY_VALUE[4]) {
					if (focusedId == 87006) {
						if (pageGrid.getSel() / pageGrid.getSelMaxCol() < 1 && pageGrid.upID != -1) {
							setFocusedId(87008);
						}
					}
					else if (focusedId == 87008) {
						// The same empty first entry shifts the row math by one. This keeps the
						// topmost real row counted as row 0 when moving up to the page grid.
						byte start = (byte) (m_BusinessOne.m_Showdata[0] == 0 ? 1 : 0);
						if ((itemGrid.getSel() - start) / itemGrid.getSelMaxCol() < 1 && itemGrid.upID != -1) {
							setFocusedId(87006);
						}
					}
				}
				if (focusedId == 87008) {
					if (itemGrid.getSel() < min) {
						itemGrid.setCurSel(min);
					}
				}
				if (focusedId == 87006) {
					if (pageGrid.getSel() < pageGrid.getGridZize() - 2) {
						if (clickKey == Const.KEY_VALUE[4]) {
							pageGrid.setCurSel(2);
							if (getVarAt(1).getData() == 0)
								pageGrid.setCurSel(pageGrid.getGridZize() - 2);
						}
						else if (clickKey == Const.KEY_VALUE[5]) {
							pageGrid.setCurSel(4);
						}
					}
				}

				if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
					if (focusedId == 87006) {
						if (!Utils.isCanAction(this, pageGrid.getCustomComY() - 20))
							return;
						index = pageGrid.getSel();
						if (index == pageGrid.getGridZize() - 2) {
							MyGameCanvas.setConnectNowTime(true, false);
							PacketProcess.getInstance().createPacket(1533, new MyByte((byte) 5));
						}
						else if (index == pageGrid.getGridZize() - 1) {
							PacketProcess.getInstance().createPacket(1527, new MyByte((byte) 5), new MyByte((byte) 1));
						}
						else if (index == 2) {
							PacketProcess.getInstance().createPacket(1527, new MyByte((byte) 4), new MyInteger(311), new MyByte((byte) 1));
						}
					}
					else if (focusedId == 87008) {
						if (index == itemGrid.getGridZize() - 1) {
							PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2), new MyInteger(88000), new MyInteger(1));
							BusinessTwo.m_show_bn = false;
						}
						else if (index == itemGrid.getGridZize() - 2) {
							BusinessTwo.m_show_bn = false;
							PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2), new MyInteger(88000), new MyInteger(0));
						}
						else if (index != 0 && !(index == 1 && m_BusinessOne.m_Showdata[index - 1] == 0)) {
							BusinessTwo.m_show_bn = false;
							MyGameCanvas.setConnectNowTime(true, false);
							PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2), new MyInteger(88010), new MyInteger(0),
									new MyInteger(m_BusinessOne.m_Showdata[index - 1]));
						}
					}
				}
				else if (clickKey == Const.KEY_VALUE[0]) {
					if (getCtrl(87003).isVisible()) {
						titleCtrl(Const.text_str[198], "", "");
						disactiveCtrl(87003);
						setWndCtrlActOnDis(87006, 1);
						m_BusinessOne.showUpdateSetFocused(this);
						for (int i = 0; i < m_BusinessOne.m_baseNum; i++) {
							activeCtrl(87012 + i);
						}
						activeCtrl(87006);
						activeCtrl(87008);
						moveCtrlPy(this, 0);
						scrollpy = 0;
						wnd_height = m_BusinessOne.m_baseHeight;
						return;
					}
					else {
						CtrlManager.getInstance().closeCtrl(87);
					}
				}
				else if (focusedId != 87008 && !Utils.isCanAction(this, pageGrid.getCustomComIndexY(3))) {
					pageGrid.setCurSel(2);
					setFocusedId(87006);
				}
			}
			break;

		case 92:
			if (clickKey == Const.KEY_VALUE[6]) {
				m_BusinessTwo.synRankLeftCtrl(this);
			}
			else if (clickKey == Const.KEY_VALUE[2]) {
				m_BusinessTwo.synRankFlushPage(this, -1);
			}
			else if (clickKey == Const.KEY_VALUE[3]) {
				m_BusinessTwo.synRankFlushPage(this, 1);
			}
			break;

		case 93:
			if (clickKey != 0) {
				m_BusinessOne.flushBagScreen(this);
			}
			if (clickKey == Const.KEY_VALUE[6]) {
				m_BusinessOne.bagScreenLeftCtrl(this);
			}
			break;
		case 96:
			if (clickKey != 0) {
				m_BusinessTwo.reflushMoneyBuEdit(this);
			}
			if (clickKey == Const.KEY_VALUE[6]) {
				m_BusinessTwo.moneyBuLeftCtrl(this);
			}
			break;

		case 97:
			if (clickKey == Const.KEY_VALUE[6]) {
				m_BusinessOne.FuBen_Item_OK(this);
			}
			break;

		case 102:
			if (clickKey != 0) {
				if (clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]) {

					if (getVarAt(0) != null) {
						if (getVarAt(0).getData() == 1) {
							PacketProcess.getInstance().createPacket(
									1504,
									new MyByte((byte) 0),
									new MyString(m_Engine.getClientStr()),
									new MyInteger(311)

							);
						}
						else if (getVarAt(0).getData() == 3) {
							CtrlManager.getInstance().EditBox("确定清空数据，重新统计吗？", "", CtrlManager.idWndtoidCtrl(102) + 4,
									-1, false, this, null);
						}
					}
				}
				else if (clickKey == Const.KEY_VALUE[2] || clickKey == Const.KEY_VALUE[3]) {
					byte[] type = new byte[4];
					type[0] = 3;
					type[1] = 4;
					type[3] = 5;

					int wndType = getVarAt(0).getData();

					if (wndType != 0 && wndType != 3) {
						int add = 1;
						if (clickKey == Const.KEY_VALUE[2]) {
							add = -1;
						}

						int nowPage = 0;
						int allPage = 0;
						if (wndType == 4) {
							// m_pageString has the form "now/all". For example, "2/5" gives
							// nowPage 2 and allPage 5. An empty or null string leaves both at 0.
							if (m_pageString != null && !m_pageString.equals("")) {
								nowPage = Integer.parseInt(m_pageString.substring(0, m_pageString.indexOf("/")));
								allPage = Integer.parseInt(m_pageString.substring(m_pageString.indexOf("/") + 1));
							}

						}
						else {
							nowPage = getVarAt(1).getData();
							allPage = getVarAt(2).getData();
						}
						// type maps the window kind to a page type: 1→3, 2→4, 4→5. Kinds 0 and 3
						// never reach here; kind 3 would read the unset slot.
						m_Business.FriendPageCtrl(this, add, nowPage, allPage, type[getVarAt(0).getData() - 1]);
					}

				}
				else if (isKeyTrigger(0)) {
					BusinessTwo.m_show_bn = true;
					CtrlManager.getInstance().closeCtrl(102);
				}
			}
			break;

		case 109:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1])
				m_BusinessTwo.loginLeftSoft(this);
			else if (clickKey == Const.KEY_VALUE[0]) {
				MyMidlet.m_Midlet.exit(true);

			}
			break;
		case 110:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1])
				m_BusinessTwo.loginHelpLeftCtrl(this);
			else if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().closeCtrl(110);
			}
			break;
		case 112:
			if (clickKey != 0)
				m_BusinessOne.KeyPetSeach(clickKey, this);
			break;

		case 114:
			if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().closeCtrl(114);
			}
			else if (clickKey == Const.KEY_VALUE[6]) {
				int untype = 16;
				byte charNum = 10;
				// Edit 114006 takes 8 characters with input type 1, 114007 takes 13, and the rest
				// take 10 with type 16.
				if (getfocusedID() == 114006) {
					untype = 1;
					charNum = 8;
				}
				else if (getfocusedID() == 114007) {
					charNum = 13;
				}
				InputForm.displayable(Const.other_str[375], charNum, untype, ((Edit) getCtrl(getfocusedID())).getString()
						.toString(), listener);
			}
			else if (clickKey == Const.KEY_VALUE[1]) {
				int count = 0;
				// Edits 114007 to 114009, and 114006 while it is visible, must all be non-empty.
				// Any empty field shows a message and returns before the account data is stored.
				for (int i = 0; i < 3; i++) {
					if (((Edit) getCtrl(114007 + i)).getString().toString().equals(""))
						count++;
				}
				if (getCtrl(114006).isVisible() && ((Edit) getCtrl(114006)).getString().toString().equals(""))
					count++;
				if (count != 0) {
					CtrlManager.getInstance().MessageBox(Const.other_str[583], 0L);
					return;
				}

				m_Business.accName = ((Edit) getCtrl(114007)).getString().toString();
				m_Business.passWord = ((Edit) getCtrl(114008)).getString().toString();

				if (getVarAt(0).getData() == 0) {
					// When resetNet returns true, registration stops here and the login strings
					// are not stored.
					if (m_Business.resetNet())
						return;
					Utils.getRms_NetSet();
					m_Business.LoginServer(false, null);
					m_Business.sendRegister_A(this);
					m_Engine.tcpAccountPoster.start();
				}
				else {
					PacketProcess.getInstance().createPacket(
							1055,
							new MyByte((byte) 3),
							new MyString(m_Business.accName),
							new MyString(m_Business.passWord),
							new MyString(((Edit) getCtrl(114009)).getString().toString()),
							new MyString(((Edit) getCtrl(114006)).getString().toString())

					);
				}
				Business.m_loginStr = new String[]{((Edit) getCtrl(114007)).getString().toString(),
						((Edit) getCtrl(114008)).getString().toString()};
				MyGameCanvas.setConnectNowTime(true, false);
				MyGameCanvas.resetKey();
			}
			break;

		case 116:
			if (clickKey == Const.KEY_VALUE[0] || clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_BusinessOne.Animation_RightCtrl(this);
			}
			else if (clickKey == Const.KEY_VALUE[5]) {
				((MyInteger) getVarAt(2)).nData -= 3;
			}
			else if (clickKey == Const.KEY_VALUE[4]) {
				((MyInteger) getVarAt(2)).nData += 6;
			}
			break;

		case 119:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_Business.SwornPress(this);
			}
			break;

		case 120:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_BusinessTwo.OptionLeftCtrl(this);
			}
			break;
		case 121:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_Business.switchShortCutFocus(this);
				m_Business.SHORTCUTSET_WND_LeftCtrl(this);
			}
			break;
		case 122:
			byte focId = getfocusedID_new();
			StringList list = (StringList) getCtrl(10);
			if (clickKey != 0 && focId == 10) {
				Grid grid2 = (Grid) getCtrl(20);
				// The list selection converts to a grid row by dividing by the list's column
				// count. For example, selection 5 with maxcol 2 gives row 2.
				grid2.setCurSel(list.getSel() / list.maxcol);
			}
			if (focId == 10 && (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1])) {
				if (getVarAt(0).getBoolean()) {
					m_Business.fixPoint(this, (byte) 0, 0);
				}
				else {
					m_Business.fixPoint(this, (byte) 1, 0);
				}
			}

			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				if (focId == 9) {
					m_Business.addRemovePointMessage(this);
				}
				else if (focId == 20) {
					InputForm.displayable("请输入批量点数", 6, 2, "", listener);
				}
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				if (focId == 20) {
					Grid grid2 = (Grid) getCtrl(20);
					// Closing from the grid resyncs the grid row from the list selection (/ 2)
					// before the window closes.
					grid2.setCurSel(list.getSel() / 2);
				}
				CtrlManager.getInstance().closeCtrl(122);
			}
			else if (clickKey == Const.KEY_VALUE[4] || clickKey == Const.KEY_VALUE[5]) {
				if (focId == 20) {
					Grid grid2 = (Grid) getCtrl(20);
					// This is the reverse mapping, row * 2 + 1. Grid row 2 puts the list on index
					// 5.
					list.setCurListIndex(grid2.getSel() * 2 + 1);
				}
			}
			break;
		case 128:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				CustomScreen cs;
				if (getfocusedID() == 128004) {

					cs = CtrlManager.getInstance().QueryCustomScreen(90);
					if (cs != null) {

						// type indexes sure and must be within 0..5. Types 0 and 1 add a byte
						// field, type 0 also sends the focused map object, and other types send
						// only the id.
						int type = cs.getVarAt(1).getData();
						byte[] sure = new byte[6];
						sure[0] = 6;
						sure[1] = 8;
						sure[2] = 12;
						sure[3] = 18;
						sure[4] = 17;
						sure[5] = 18;
						if (type == 0) {
							PacketProcess.getInstance().createPacket(1604, new MyShort(sure[type]), new MyByte((byte) 0),
									new MyInteger(cs.getVarAt(0).getData()),
									new MyInteger(GameScreen.focusedMapObjId)
							);
						}
						else if (type == 1) {
							PacketProcess.getInstance().createPacket(1604, new MyShort(sure[type]), new MyByte((byte) 0),
									new MyInteger(cs.getVarAt(0).getData()));
						}
						else {
							PacketProcess.getInstance().createPacket(1604, new MyShort(sure[type]),
									new MyInteger(cs.getVarAt(0).getData()));
						}

					}

					// Without window 90, the answer goes to the first inviter entry.
					// inviterInfoVec must then hold at least one entry. Window 128 closes in both
					// cases.
					if (cs == null) {
						MyDataType[] my = (MyDataType[]) m_Business.inviterInfoVec.elementAt(0);
						PacketProcess.getInstance().createPacket(1157, new MyByte((byte) 5), new MyInteger(my[0].getData()),
								new MyInteger(my[1].getData())
						);
					}

					CtrlManager.getInstance().closeCtrl(128);
				}
				if (getfocusedID() == 128005) {

					cs = CtrlManager.getInstance().QueryCustomScreen(90);
					if (cs == null) {

						MyDataType[] my = (MyDataType[]) m_Business.inviterInfoVec.elementAt(0);
						PacketProcess.getInstance().createPacket(1157, new MyByte((byte) 4), new MyInteger(my[0].getData()),
								new MyInteger(my[1].getData())
						);
					}

					CtrlManager.getInstance().closeCtrl(128);
				}
			}
			break;

		case 151:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_BusinessOne.Horn_Wnd_OK(this);
			}
			else if (clickKey == Const.KEY_VALUE[8]) {
				m_BusinessOne.sendChatMag(7);
			}
			else if (clickKey == Const.KEY_VALUE[4] || clickKey == Const.KEY_VALUE[5]) {
				if (getfocusedID() == 151009) {
					m_BusinessOne.chatListSwitc(-1, this);
				}
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				m_BusinessOne.Horn_Wnd_Return(this);
			}
			break;

		case 199:
			byte foucId = getfocusedID_new();

			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				if (foucId == 2) {
					CtrlManager.getInstance().closeCtrl(199);
				}
			}
			break;

		case 210:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				MapWorld.getInstance().createMenu(this);
			}
			else if (clickKey == Const.KEY_VALUE[2] || clickKey == Const.KEY_VALUE[3] || clickKey == Const.KEY_VALUE[4]
					|| clickKey == Const.KEY_VALUE[5]) {
				MapWorld.getInstance().ChangeFouceCityByKey(this, clickKey);
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().closeCtrl(210);
			}
			break;
		case 220:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_Business.baseGuideLeftCtrl(this);
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				m_Business.closeBaseGuideWnd();
			}
			break;

		case 251:
			if (getfocusedID() == 251003 && getCtrl(251003).isVisible() && clickKey != Const.KEY_VALUE[0]) {
				int index = ((Grid) getCtl(251003)).getSel();
				Business.getBusiness().getaddMapicInfo(index, this);
			}

			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {

				// Valid selections run from 0 to size / 3 - 1. For example, 12 entries allow 0 to
				// 3.
				if (getCtrl(251003).isVisible() && getfocusedID() == 251003 && ((Grid) getCtl(251003)).getSel() >= 0
						&& ((Grid) getCtl(251003)).getSel() < Business.getBusiness().appMapicItemDB.size() / 3) {
					m_Engine.createMenu(-1, -1, 1, 34, 0, new String[]{"附魔", "查看"}, 2048, this);

				}

			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().closeCtrl(251);
				Business.getBusiness().appMapicItemDB = null;
			}
			break;
		case 252:
			if (clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]) {
				m_Business.vipShopLeftCtrl(this);

			}
			else if (clickKey == Const.KEY_VALUE[7]) {
				Button bt = (Button) getCtrl(7);
				// Paging back needs m_SaveAs[0] above 1. Paging forward needs m_SaveAs[0] below
				// m_SaveAs[1].
				if (bt.m_SaveAs != null && bt.m_SaveAs[0] > 1) {

					m_Business.VIPShopLoad(this, -1);
				}

			}
			else if (clickKey == Const.KEY_VALUE[8]) {
				Button bt = (Button) getCtrl(7);
				if (bt.m_SaveAs != null && bt.m_SaveAs[1] > 1 && bt.m_SaveAs[0] < bt.m_SaveAs[1]) {
					m_Business.VIPShopLoad(this, 1);

				}
			}
			if (clickKey != 0)
				m_Business.flushVipShop(this);
			if (getfocusedID_new() != 2) {
				BusinessTwo.getBusiness().setTipVisble(0);
			}
			break;
		case 253:
			if (clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]) {
				final String apnNames[] = new String[]{"CMWAP", "CMNET", "CMWAP1"};

				int sel = ((Grid) getCtrl(253004)).getSel();
				Engine.isCmNet = false;
				// Only selection 1 sets isCmNet. The selection also indexes apnNames, so it must
				// be within 0..2.
				if (sel == 1) {
					Engine.isCmNet = true;
				}
				if (getfocusedID() == 253004) {
					((Button) getCtrl(253002)).setText(apnNames[sel]);
					Utils.saveSetNetRms(sel);
					ctrlman.closeCtrl(253);
					CustomScreen cs = ctrlman.QueryCustomScreen(2);
					((Button) cs.getCtrl(2020)).setText(((MyString) cs.getVarAt(0)).getString() + apnNames[sel]);
					String[] accountArr = Utils.getRmsStrArr("PET_OL_Login_Acount", 1, 0);
					String[] lineArr = Utils.getRmsStrArr("PET_OL_Login_Line", 1, 0);

					if (accountArr != null) // 如果帐号密码存储过，
					{
						Utils.SaveRmsLogin(accountArr[0], accountArr[1]);
					}
					if (lineArr != null) // 如果选择服务器存储过，
					{
						Utils.SaveLastSerLine(Integer.parseInt(accountArr[0]), Integer.parseInt(accountArr[1]), Integer
								.parseInt(lineArr[2]), lineArr[3], lineArr[4]);
					}

				}
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().closeCtrl(253);
			}
			break;
		case 254:
			if (clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]) {
				if (getfocusedID() == 254002) {
					int sel = ((Grid) getCtrl(254002)).getSel();
					if (sel == 0) {
						CtrlManager.getInstance().EditBox(Const.other_str[400], "",
								CtrlManager.idWndtoidCtrl(254) + 2,
								CtrlManager.idWndtoidCtrl(254) + 101, false, this, null);

					}
				}
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().closeCtrl(254);
			}
			break;

		case 265:
			if (clickKey == Const.KEY_VALUE[6]) {
				m_Business.MoneyEditBoxOK(this);
			}
			else if (clickKey == Const.KEY_VALUE[1]) {
				m_Business.MoneyEditBoxLeftSoft(this);
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				m_Business.MoneyEditBoxRightCtrl(this);
			}
			break;
		case 278:
			m_BusinessOne.eatFoodTip(this);
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				if (getfocusedID_new() == 50 || getCtrl(2).isVisible()) {
					m_BusinessOne.autoEatOk(this);
				}
				else {
					EntityManager.s_pUser.autoattackkey(this, clickKey);
					if (getfocusedID_new() == 1) {
						m_BusinessOne.autoEatOk(this);
					}
				}
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().closeCtrl(278);
			}
			break;
		case 371:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				// uid is the focused control id modulo 1000, so 371004 gives 4.
				int uid = getfocusedID() % 1000;
				if (uid == 1) {
					CtrlManager.getInstance().sound = new Sond();
					CtrlManager.getInstance().sound.sond_input("s1.mid");
					GameScreen.m_Sound_ok = true;
				}
				else if (uid == 2) {

					GameScreen.m_Sound_ok = false;
				}
				else if (uid == 5) {
					// Options 5 and 4 return early so that they do not open window 109 like the
					// other options.
					activeCtrl(4);
					setFocusControl(4);
					return;
				}
				else if (uid == 4) {
					// The local id here hides the window's id field within this block.
					int id = ((StringList) getFocusControl()).getSel();
					// soundlov is a comma-separated list. The list selection picks its entry, so
					// the list must not have more rows than the file has entries.
					int[] arr = Utils.splitToInt(ScreenBase.getFileStr("soundlov"), ",");
					CtrlManager.getInstance().sound_lv = arr[id];
					disactiveCtrl(uid);
					setFocusControl(1);
					return;
				}

				CtrlManager.getInstance().openCtrl(109);
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().openCtrl(109);
				GameScreen.m_Sound_ok = false;
			}

			break;

		case 372:
			if (clickKey == Const.KEY_VALUE[0]) {
				PacketProcess.getInstance().createPacket(1009, new MyShort((short) 155));
				CtrlManager.getInstance().closeCtrl(372);
				return;
			}
			else if (clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]) {

				m_Business.auctionScreenEx(this);
			}
			break;

		case 398:
			if (clickKey != Const.KEY_VALUE[0])
				m_Business.setFatEquipInFo(this);
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_Business.fateSystemOk(this);
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().closeCtrl(398);
			}
			break;

		case 399:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_Business.huntingLifeOk(this);
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().closeCtrl(399);
			}
			break;

		case 600:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_Business.lineage_queryclick(this);
			}
			break;

		case 601:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_Business.train_queryclick(this);
			}
			break;
		case 700:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_BusinessOne.mobile_rechargeclick(this);
				m_Business.ucswitchEx(this);
			}
			break;
		case 701:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_BusinessOne.mobile_queryclick(this);
			}
			break;
		case 702:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_BusinessOne.mobile_balanceclick(this);
			}
			break;
		case 900:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_Business.ucswitchEx(this);
			}
			break;

		}

		// After the window logic, KEY_VALUE[0] is handled once more for every window. If rightID
		// is set, that control gets KEY_VALUE[6] instead. Otherwise the window closes only while
		// CtrlManager.isSureCloseWnd is true. Cases that already closed or returned on this key
		// come here too, unless they returned.
		if (clickKey == Const.KEY_VALUE[0]) {
			if (rightID != -1) {
				if (getCtrl(rightID) != null)
					getCtrl(rightID).keyPressed(Const.KEY_VALUE[6]);
			}
			else if (CtrlManager.isSureCloseWnd) { // 不影响【右键退出继续开放某功能】

				closeCtrl(this);
			}
		}
		// Key codes are cleared here for every screen except GameScreen. Each early return above
		// skips this step, so m_clickKeyCode and numberKeyCode stay set after those paths.
		if (!(this instanceof GameScreen)) {
			MyGameCanvas.getInstance().m_clickKeyCode = 0;
			MyGameCanvas.numberKeyCode = 0;
		}

	}

}
