package work.business;

import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;
import java.util.Vector;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.highwnd.InputForm;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.LControlKey;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

public abstract class BusinessBase implements LControlKey {

	public BusinessOne m_BusinessOne;

	/**
	 * 对游戏引擎的引用
	 */
	public Engine m_Engine;

	public void _madeEquipLeftCtrl(CustomScreen pWnd) {
		// 得到焦点ID
		int focID = pWnd.getfocusedID();
		ScreenBase pBase = CustomScreen.getScreenBase(pWnd, focID, 1000);
		if (pBase == null)
			return;
		// 窗口类型
		int wndType = pWnd.getVarAt(0).getData();
		if (focID == 57004) { // 主装备
			String str_tmp = ((Button) pBase).getText();
			if (wndType == 100) {
				// An upID of -1 means the slot is still empty. Every check below uses it that way.
				if (pBase.upID == -1) {
					InputForm.displayable("请输入每日最多可提取的物品上限：",
							4,
							2,
							((Button) CustomScreen.getScreenBase(pWnd, focID,
									1002)).getText(), pWnd);
				} else
					Engine.getInstance()
							.createMenu(
									-1,
									-1,
									1,
									34,
									0,
									new String[] { "允许",
											"不允许" },
									2048,
									pWnd);
			} else if (wndType == 101) {
				if (pBase.downID != 0)
					Engine.getInstance()
							.createMenu(
									-1,
									-1,
									1,
									34,
									0,
									new String[] { Const.button_str[95],
											"取消" },
									2048,
									pWnd);
			} else {
				if (pWnd.getVarAt(2).getData() == 1) {
					if (pBase.upID == -1)
						// 选物品
						m_BusinessOne
								.createBag(1,
										pWnd,
										false,
										null,
										true, (short) 0,
										-1);
					else
						// 主菜单
						Engine.getInstance()
								.createMenu(
										-1,
										-1,
										1,
										72,
										0,
										new String[] { Const.button_str[2],
												Const.button_str[141] },
										2048,
										pWnd);

				} else {
					// A button text ending in the level label opens the six-level menu. The choice
					// is handled in _madeEquipMenuCommand.
					if (str_tmp.endsWith(Const.other_str[24])) { // 等级
						Engine.getInstance()
								.createMenu(
										-1,
										-1,
										1,
										72,
										0,
										new String[] { getLevelString(1),
												getLevelString(2),
												getLevelString(3),
												getLevelString(4),
												getLevelString(5),
												getLevelString(6) },
										2048,
										pWnd);
					} else {
						PacketProcess
								.getInstance()
								.createPacket(
										1032,
										new MyByte((byte) 2),
										new MyInteger(
												pBase.upID));
					}
				}
			}
		} else if (focID == 57006) {
			if (pWnd.getVarAt(2).getData() == 1 && pBase.upID == -1) {
				// 主装备为空。提示
				_madeEquipMenuMsgbox(pWnd, 57004);
			} else {
				PacketProcess
						.getInstance()
						.createPacket(
								1032,
								new MyByte((byte) 2),
								new MyInteger(
										pBase.upID));
			}
		} else if (focID == 57008) {
			// 是否选择主装备
			if (CustomScreen.getScreenBase(pWnd, 57004, 1000).upID == -1) {
				_madeEquipMenuMsgbox(pWnd, 57004);
			} else if (wndType == 2847) {

				// 是否选择副装备
				ScreenBase pPip = CustomScreen.getScreenBase(pWnd, 57010,
						1000);
				if (pPip.upID == -1) {
					_madeEquipMenuMsgbox(pWnd, 57010);
				} else
					PacketProcess
							.getInstance()
							.createPacket(
									1032,
									new MyByte((byte) 14),
									new MyInteger(
											CustomScreen.getScreenBase(
													pWnd,
													57004,
													1000).downID),
									new MyInteger(pPip.downID));
			} else if (wndType == 2912 || wndType == 2825
					|| wndType == 2826 || wndType == 2852
					|| wndType == 2870 || wndType == 2872) {
				PacketProcess
						.getInstance()
						.createPacket(
								1032,
								new MyByte((byte) 11),
								new MyInteger(
										CustomScreen.getScreenBase(pWnd, 57004,
												1000).downID),
								new MyInteger(pBase.upID));
			} else if (wndType != 2827) { // 此类型不需要发包
				PacketProcess
						.getInstance()
						.createPacket(
								1032,
								new MyByte((byte) 2),
								new MyInteger(
										pBase.upID));
			}
		} else if (focID == 57010) { // 副装备
			if (wndType == 2847) {
				// 是否选择主装备
				if (CustomScreen.getScreenBase(pWnd, 57004, 1000).upID == -1) {
					_madeEquipMenuMsgbox(pWnd, 57004);
				} else {
					// 选择了主装备
					if (pBase.upID == -1)
						// 选物品
						m_BusinessOne
								.createBag(1,
										pWnd,
										false,
										null,
										true, (short) 0,
										-1);
					else
						// 主菜单
						Engine.getInstance()
								.createMenu(
										-1,
										-1,
										1,
										72,
										0,
										new String[] { Const.button_str[2],
												Const.button_str[141] },
										2048,
										pWnd);
				}
			}
		} else if (focID == 57021) {
			if (wndType == 2827) {
				pBase = CustomScreen.getScreenBase(pWnd, 57004, 1000);
				if (pBase.upID == -1) { // 无主装备
					_madeEquipMenuMsgbox(pWnd, 57004);
				} else {
					_madeEquip_createPack(wndType,
							new MyInteger(pBase.downID), new MyByte(
									(byte) 0), new MyShort((short) 0));
				}
			}
		} else if (focID == 57020) { // 执行按钮

			if (wndType == 100) {
				CtrlManager
						.getInstance()
						.EditBox(
								"确定更改*3"
										+ ((Button) CustomScreen.getScreenBase(
												pWnd, 57003, 0)).getText()
										+ "*0的权限吗？",
								"",
								CtrlManager.idWndtoidCtrl(57) + 1,
								-1, false, pWnd, null);
			} else if (pWnd.getVarAt(2).getData() == 1) {
				// 主装备
				if (CustomScreen.getScreenBase(pWnd, 57004, 1000).upID == -1) {
					// 主装备为空。提示
					_madeEquipMenuMsgbox(pWnd, 57004);
				} else if (wndType == 2847
						&& CustomScreen.getScreenBase(pWnd, 57010, 1000).upID == -1) {
					// 副装备为空。提示
					_madeEquipMenuMsgbox(pWnd, 57010);
				} else { // 都不为空
					// Non-empty text in 57001 blocks the action and is shown as the message
					// instead.
					String strTmp = ((Button) pWnd.getCtrl(57001)).getText();
					if (!strTmp.equals("")) {
						CtrlManager.getInstance().MessageBox(strTmp,
								1000L);
					} else {
						// 执行

						if (wndType == 2847) {
							PacketProcess
									.getInstance()
									.createPacket(
											1009,
											new MyShort(
													(short) 116),
											new MyInteger(
													CustomScreen.getScreenBase(
															pWnd,
															57004,
															1000).downID),
											new MyInteger(
													CustomScreen.getScreenBase(
															pWnd,
															57010,
															1000).downID));
						} else if (wndType == 2827) {
							// The extra fields for this type come from slot 0 of control 57006,
							// not slot 1000.
							ScreenBase pPip = CustomScreen.getScreenBase(
									pWnd, 57006, 0);
							PacketProcess
									.getInstance()
									.createPacket(
											1009,
											new MyShort(
													(short) 76),
											new MyByte(
													(byte) 0),
											new MyInteger(
													CustomScreen.getScreenBase(
															pWnd,
															57004,
															1000).downID),
											new MyInteger(pPip.upID),
											new MyInteger(pPip.downID),
											new MyInteger(pPip.leftID));
							// 此类型不改变状态变量
							return;
						} else {// 其它
							// 通用制造
							short sType;
							// Each window type has its own sub-code. Types not listed here use 54.
							if (wndType == 2852) {
								sType = 118;
							} else if (wndType == 2870) {
								sType = 125;
							} else if (wndType == 2872) {
								sType = 127;
							} else if (wndType == 2826) {
								sType = 55;
							} else if (wndType == 2823) {
								sType = 75;
							} else if (wndType == 2824) {
								sType = 77;
							} else if (wndType == 2912)	{
								sType = 132;
							} else {
								sType = 54;
							}
							PacketProcess
									.getInstance()
									.createPacket(
											1009,
											new MyShort(sType),
											new MyInteger(
													CustomScreen.getScreenBase(
															pWnd,
															57004,
															1000).downID),
											new MyInteger(
													CustomScreen.getScreenBase(
															pWnd,
															57006,
															1000).upID),
											new MyByte(
													(byte) CustomScreen
															.getScreenBase(pWnd,
																	57006, 1000).downID));
						}
						// Marks the request as sent. Type 2827 returns before this line, so its
						// state stays as it was.
						pWnd.getVarAt(1).setType(1);
					}
				}
			} else {
				// 执行返回
				String strTmp = ((Button) pWnd.getCtrl(57001)).getText();
				// With no blocking text, send the request and show the standard notice. Otherwise
				// only the existing text is shown.
				if (strTmp.equals("")) {
					strTmp = Const.other_str[73];
					pWnd.getVarAt(1).setType(1);
					// Type 2812 sends only the ID. Other types also send the slot 57004 value,
					// cast to a byte.
					if (wndType == 2812) {
						PacketProcess
								.getInstance()
								.createPacket(
										1521,
										new MyShort(
												(short) 17),
										new MyInteger(
												CustomScreen.getScreenBase(
														pWnd, 57003, 0).upID));
					} else {
						PacketProcess
								.getInstance()
								.createPacket(
										1521,
										new MyShort(
												(short) 3),
										new MyInteger(
												CustomScreen.getScreenBase(
														pWnd, 57003, 0).upID),
										new MyByte(
												(byte) CustomScreen
														.getScreenBase(
																pWnd,
																57004,
																0).upID));
					}
				}
				CtrlManager.getInstance().MessageBox(strTmp,
						1000L);
			}
		}
	}

	/**
	 * 移动焦点并提示先选择主装备或副装备
	 *
	 * @param pWnd
	 *            打造窗口
	 */
	private void _madeEquipMenuMsgbox(CustomScreen pWnd, int focusID) {
		// A focus ID of 0 leaves focus where it is. IDs other than 57004 and 57010 move focus
		// without showing a message.
		if (focusID != 0)
			pWnd.setFocusedId(focusID);
		if (focusID == 57004) { // 主装备框
			CtrlManager.getInstance().MessageBox("请先选择主装备!",
					3000L);
		} else if (focusID == 57010) { // 副装备
			CtrlManager.getInstance().MessageBox("请先选择副装备!",
					3000L);
		}
	}

	public void _madeEquipMenuCommand(CustomScreen pWnd) {
		int wndType = pWnd.getVarAt(0).getData();
		int focID = pWnd.getfocusedID();
		// For window type 2827, the selected menu index picks an entry from
		// BusinessTwo.m_screenTempVec. Elements 1 and 2 of that entry become the extra packet
		// fields.
		if (focID == 57021 && wndType == 2827) {
			MyDataType[] temp = (MyDataType[]) BusinessTwo.m_screenTempVec
					.elementAt(Engine.getInstance().getMenuSelIndex(10));
			_madeEquip_createPack(
					wndType,
					new MyInteger(
							CustomScreen.getScreenBase(pWnd, 57004, 1000).downID),
					temp[1], temp[2]);
			// The vector is cleared after one use, so it must be filled again before this menu is
			// shown next time.
			BusinessTwo.m_screenTempVec = null;
			return;
		}
		String str = Engine.getInstance().getMenuSelStr(10);
		if (str.equals(Const.button_str[95])) { // 无需处理
		} else if (str.equals("取消")) { // 取消
			// 关闭
			ScreenBase pTmp = CustomScreen.getScreenBase(pWnd, focID,
					1000);
			PacketProcess
					.getInstance()
					.createPacket(
							1107,
							new MyShort((short) 48),
							new MyInteger(pTmp.downID),
							new MyByte((byte) pTmp.upID), new MyByte((byte) 0));
			MyGameCanvas.setConnectNowTime(true, false);
		} else if (str.equals("允许")
				|| str.equals("不允许")) {
			// 允许 不允许：记录选择并更新按钮文字
			int nID = 0;
			// upID keeps 1 for allow and 0 for deny. Either value leaves -1, so this slot then
			// opens the allow menu instead of the number input.
			if (str.equals("允许"))
				nID = 1;
			CustomScreen.getScreenBase(pWnd, focID,
					1000).upID = nID;
			((Button) CustomScreen.getScreenBase(pWnd, focID,
					1002)).setText(str);
		} else if (str.equals(Const.button_str[2])) {
			PacketProcess
					.getInstance()
					.createPacket(
							1032,
							new MyByte((byte) 1),
							new MyInteger(
									CustomScreen.getScreenBase(pWnd, focID,
											1000).downID));
		} else if (str.equals(Const.button_str[141])) {
			byte bType = 1;
			m_BusinessOne
					.createBag(
							bType,
							pWnd,
							false,
							null,
							true, (short) 0,
							-1);
		} else if (str.substring(1, str.length()).equals(Const.other_str[24])) {
			PacketProcess
					.getInstance()
					.createPacket(
							1521,
							new MyShort((short) 16),
							new MyInteger(
									CustomScreen
											.getScreenBase(pWnd, 57003, 0).upID),
							new MyByte(
									(byte) getLevelNum(str.substring(0, 1))));
		}
	}

	public void _madeEquipBagCommand(CustomScreen pWnd) {

		// 当前选择背包中的物品
		ItemEx pItem = m_BusinessOne.getItemEx();
		// 窗口类型
		int wndType = pWnd.getVarAt(0).getData();

		// In window 2847, picking an item for the secondary slot pairs the main item with the
		// chosen item under sub-code 114. All other picks go through the shared builder.
		if (wndType == 2847 && pWnd.getfocusedID() == 57010) {
			MyGameCanvas.setConnectNowTime(true, false);
			PacketProcess.getInstance().createPacket(
					1009,
					new MyShort((short) 114),
					new MyInteger(
							CustomScreen.getScreenBase(pWnd, 57004, 1000).downID),
					new MyInteger(pItem.ID));
		} else
			_madeEquip_createPack(wndType, new MyInteger(pItem.ID),
					new MyByte((byte) 0), new MyShort((short) 0));
	}

	/**
	 * Levels outside 1 to 6 fall back to the first numeral.
	 */
	private String getLevelString(int level) {
		String temp = "";
		switch (level) {
		case 1:
			temp = "一";
			break;
		case 2:
			temp = "二";
			break;
		case 3:
			temp = "三";
			break;
		case 4:
			temp = "四";
			break;
		case 5:
			temp = "五";
			break;
		case 6:
			temp = "六";
			break;
		default:
			temp = "一";
			break;
		}
		temp += Const.other_str[24];
		return temp;
	}

	/**
	 * A numeral that is not recognised returns 0.
	 */
	private int getLevelNum(String levelSt) {
		int level = 0;
		if (levelSt.equals("一"))
			level = 1;
		else if (levelSt.equals("二"))
			level = 2;
		else if (levelSt.equals("三"))
			level = 3;
		else if (levelSt.equals("四"))
			level = 4;
		else if (levelSt.equals("五"))
			level = 5;
		else if (levelSt.equals("六"))
			level = 6;
		return level;
	}

	/**
	 * 调整物品类型中的万位并向服务器请求该物品信息
	 *
	 * @param type
	 *            万位的偏移量
	 */
	public void requestItemTypeInfo(int type, CustomScreen pWnd) {
		// Runs only when var 1 is 2 and var 0 holds a nonzero item ID.
		if (pWnd == null || pWnd.getVarAt(1).getData() != 2
				|| pWnd.getVarAt(0).getData() == 0)
			return;
		int id = ((MyInteger) pWnd.getVarAt(0)).nData;
		// Take the ten-thousands digit of the converted ID and add the offset. For example,
		// 1234567 % 100000 = 34567, and 34567 / 10000 = 3, so an offset of +1 gives 4.
		int _type = (int) (ItemEx.convertInt(id) % 100000L / 10000L) + type;
		int firstType = 0;
		int lastType = 0;
		// 分类
		if (ItemEx.TestType(40, id)
				|| ItemEx.getType((byte) 2, id)) {
			firstType = 1;
			lastType = 6;
		} else if (ItemEx.TestType(100, id)
				|| ItemEx.TestType(110, id)) {
			firstType = 6;
			lastType = 9;
		}
		if (firstType != 0 && lastType != 0) {
			// A step that leaves the category's range is undone, so the digit stays where it was.
			// For example, digit 5 with +2 gives 7, which is above 6, so it goes back to 5.
			if (_type < firstType || _type > lastType) {
				_type -= type;
			}
			// Send nothing when there is no step, or when the digit already sits at the end of the
			// range in the direction of the step.
			if (type == 0
					|| (type < 0 && (int) (ItemEx.convertInt(id) % 100000L / 10000L) == firstType)
					|| (type > 0 && (int) (ItemEx.convertInt(id) % 100000L / 10000L) == lastType))
				return;
		}
		// Replace only that digit and keep the rest of the ID. For example, 1234567 + (4 - 3) *
		// 10000 = 1244567. The new ID is stored in var 0 before the request goes out.
		id = (int) (ItemEx.convertInt(id)
				+ (_type - ItemEx.convertInt(id) % 100000L / 10000L) * 10000L);
		pWnd.setVarAt(0, new MyInteger(id));
		PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 2),
				new MyInteger(id));
	}

	/**
	 * 训兽方法集
	 */

	/**
	 * 用服务器的信息初始化
	 *
	 * @param buf
	 */
	public void trainingInfoInit(CustomScreen pWnd, Vector buf) {
		// A null or empty buffer leaves the window unchanged.
		if (pWnd == null || buf == null || buf.size() == 0)
			return;
		// 截取服务器信息,并设置信息,显示信息
		short index = 0;
		// The buffer is read strictly in order: two shorts, one string, a count, then two strings
		// per entry. Any change to that layout shifts every later read.
		StringBuffer temp;
		{
			// 训兽时间
			short sh = ((MyShort) buf.elementAt(index++)).sData;
			temp = Utils.AppendStr(null, "");
			// The server value is split into whole groups of six and a remainder counted in tens.
			// For example, 14 shows as 2, then the label, then 20.
			Utils.AppendStr(temp, sh / 6);
			Utils.AppendStr(temp, Const.other_str[96]);
			Utils.AppendStr(temp, (sh % 6) * 10);
			Utils.AppendStr(temp, Const.other_str[92]);
			((Button) pWnd.getCtrl(58004)).setText(temp
					.toString());

			// 剩余时间
			sh = ((MyShort) buf.elementAt(index++)).sData;
			temp = Utils.AppendStr(null, "");
			Utils.AppendStr(temp, sh / 6);
			Utils.AppendStr(temp, Const.other_str[96]);
			Utils.AppendStr(temp, (sh % 6) * 10);
			Utils.AppendStr(temp, Const.other_str[92]);
			((Button) pWnd.getCtrl(58009)).setText(temp
					.toString());

			TextEx ptb = (TextEx) pWnd.getCtrl(58005);
			temp = Utils.AppendStr(null, "");
			Utils.AppendStr(temp, Const.other_str[97]);
			Utils.AppendStr(temp, ((MyString) buf.elementAt(index)).toString());
			ptb.addString(temp.toString());
			index++;

			// 宠物数量
			sh = ((MyShort) buf.elementAt(index++)).sData;
			// A count of zero or less adds no entry lines.
			if (sh > 0) {
				// 宠物数据，每只两段文字
				for (int i = 0; i < sh; i++) {
					temp = Utils.AppendStr(null, "");
					Utils.AppendStr(temp, ((MyString) buf.elementAt(index))
							.toString());
					index++;
					Utils.AppendStr(temp, ((MyString) buf.elementAt(index))
							.toString());
					index++;
					ptb.addString(temp.toString());
				}
			}
			// The text box must take its full text height before the controls below it are
			// positioned.
			ptb.setWH(0, ptb.getTotalHeight());

			// 按文本高度依次排下后面的控件
			ScreenBase pypTemp1 = pWnd.getCtrl(58008);
			ScreenBase pypTemp2 = pWnd.getCtrl(58009);
			// Control 58008 goes under the text, 58009 under 58008, and the window height ends at
			// the bottom of 58009. Keep this order.
			pypTemp1.py = (short) (ptb.py + ptb.height);
			pypTemp2.py = (short) (pypTemp1.py + pypTemp1.height);
			pWnd.wnd_height = pypTemp2.py + pypTemp2.height;
		}
	}

	public void clientCreateTeam() {
		PacketProcess
				.getInstance()
				.createPacket(1023, new MyShort((short) 0),
						new MyInteger(EntityManager.s_pUser.getID()));
	}

	/**
	 * 队伍相关 对队伍窗口的标准处理
	 *
	 * @param pWnd
	 *            对象队伍窗口
	 * @param screenUnId
	 *            窗口ID
	 * @param eventID
	 *            控件ID
	 */
	public void resolveTeamWinLogic(CustomScreen pWnd, int screenUnId,
			int eventID) {

		// The kick and promote buttons are IDs 1 and 2 above the base ID of window 80.
		if (eventID == CtrlManager.idWndtoidCtrl(80) + 1) {
			kickOutSomeone(getTeamListSelectData(pWnd));
		} else if (eventID == CtrlManager.idWndtoidCtrl(80) + 2) {
			sendPromoteLeader(getTeamListSelectData(pWnd));
		}

		// 对screenBase的特殊处理(左)
		if (screenUnId == 80001) {
			resolveTeamMenuStringLeft(pWnd);
		} else if (screenUnId == 80002) {
			CtrlManager.getInstance().closeCtrl(80);
		}
	}

	/**
	 * 组队对话框左菜单的窗口逻辑
	 *
	 * @param pWnd
	 *            :队伍窗口
	 */
	public void resolveTeamMenuStringLeft(CustomScreen pWnd) {
		int temp = pWnd.getfocusedID();
		GameScreen game = GameScreen.getInstance();
		CtrlManager ctrl = CtrlManager.getInstance();
		if (temp == 80003) {
			int key = ((StringList) pWnd.getCtrl(80003))
					.getSel();
			switch (key) {
			case 0: // 切换是否拒绝入队申请
				// The flag is flipped before sending, so code 13 means refusing is now on and 14
				// means it is now off.
				Const.refuseAskingJoinTeam = !Const.refuseAskingJoinTeam;
				PacketProcess
						.getInstance()
						.createPacket(
								1023,
								Const.refuseAskingJoinTeam ? new MyShort(
										(short) 13)
										: new MyShort(
												(short) 14),
								new MyInteger(EntityManager.s_pUser.getID()));
				ctrl.MessageBox(
						Const.other_str[327], // 提示
						Const.refuseAskingJoinTeam ? Const.TEAMLEADER_OPER_REFUSEASK[0]
								: Const.TEAMLEADER_OPER_REFUSEASK[1]);
				break;

			// Only a team leader gets the dialog. For anyone else this choice does nothing.
			case 1: // 仅队长可弹出对话框
				if (isAClientTeamLeader()) {
					game.showApplyDlg(
							"",
							Const.other_str[155],
							(byte) 10,
							(byte) 11);
				}
				break;

			default:
			}
		} else if (temp == 80007) { // players menu
			String[] strMenu = ((StringList) pWnd.getCtrl(80008))
					.getStringArray();
			m_Engine.createMenu(-1, -1, 2, 72,
					0, strMenu, 2048, pWnd);
		}
	}

}
