package work.business;
import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;

import java.util.Vector;

import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.Pet;
import work.uclwmain.uc.Eudemon;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.ScreenBase;
import work.ui.StringList;

/**
 * Handles the bag, storage and equipment screens, with per-screen state kept in the screen's
 * variable slots.
 */
public class Business extends BusinessBase {

	/**
	 * 设置附加图标
	 */
	public void setAdditionalFlag(CustomScreen cs) {
		if (cs != null) {
			int value_2 = EntityManager.s_pUser.getIntParamAt(67);
			int value_3 = EntityManager.s_pUser.getIntParamAt(71);
			int value_4 = EntityManager.s_pUser.getIntParamAt(72);

			// 参数值的千位以上为图标编号
			int image_2 = value_2 / 1000;
			int image_3 = value_3 / 1000;
			int image_4 = value_4 / 1000;
			Grid gd = (Grid) cs.getCtrl(12);
			gd.tensileGridAmount(3);
			int[] values = { image_2, image_3, image_4 };

			if (gd != null) {
				for (int i = 0; i < 3; i++) {
					setAdditionalFlagImage(cs, gd, values[i], i);
				}
			}
			// This runs after the loop, so the grid is hidden only when all three values are
			// negative. A value from 0 to 999 gives image 0, which neither shows an icon nor hides
			// the grid.
			if (image_2 < 0 && image_3 < 0 && image_4 < 0)
				cs.disactiveCtrl(12);
		}
	}

	public void setAdditionalFlagImage(CustomScreen cs, Grid gd, int image,
			int index) {
		// Only positive image numbers are drawn, and each one re-activates control 12.
		if (image > 0) {
			if (gd != null)
				gd.addGridImgObj(ItemEx.getItemTypeImageIndex(image, true),
						index);
			cs.activeCtrl(12);
		}
	}

	/**
	 * 根据玩家的系统设置位标志设置各项开关，置位表示关闭
	 */
	public void setUserSetSystemValue() {
		int sysSetValue = EntityManager.s_pUser.getIntParamAt(73);
		// Example: a value of 0x05 turns tutor and PK off and leaves friends, mail and gift on.
		// Bits above 0x10 are ignored.
		if ((sysSetValue & 1) != 0) {
			GameScreen.m_Tutorset = false;
		} else {
			GameScreen.m_Tutorset = true;
		}
		if ((sysSetValue & 2) != 0) {
			GameScreen.m_FriendsSet = false;
		} else {
			GameScreen.m_FriendsSet = true;
		}
		if ((sysSetValue & 4) != 0) {
			GameScreen.m_PKSet = false;
		} else {
			GameScreen.m_PKSet = true;
		}
		if ((sysSetValue & 8) != 0) {
			GameScreen.m_MailSet = false;
		} else {
			GameScreen.m_MailSet = true;
		}
		if ((sysSetValue & 0x10) != 0) {
			GameScreen.m_GiftSet = false;
		} else {
			GameScreen.m_GiftSet = true;
		}
	}

	/**
	 * Builds one button per entry, using the entry as the image frame, and clears each slot's item
	 * sign.
	 */
	public void SetEquipGrid(CustomScreen cs, byte[] GridLenth, byte CtrlId) {
		for (int i = 0; i < GridLenth.length; i++) {
			Button bt = new Button("", 0, 0);
			ImagePointer im = new ImagePointer(5722020, GridLenth[i]);
			bt.setImage(im);
			((Grid) cs.getCtrl(CtrlId)).setGridObj(bt, i);
			((Grid) cs.getCtrl(CtrlId)).SetItemSign(i, 0);
		}
	}

	/**
	 * 移动格子中的物品，type为1时在仓库中移动，否则在背包中移动
	 */
	public void SetGridMoveItem(OnCustomScreen cs, ItemEx it, int curitid,
			int sel, byte bagType, int CtrlId1, int CtrlId2, int type) {
		Vector bagVec;
		// Storage moves send the grid index as it is. Bag moves add the bag's starting place, so
		// with a bag starting at 40, selection 3 is sent as 43.
		if (type == 1) {
			bagVec = (Vector) cs._getVarAt(2);
			CmdProcessor.sendItemCmdPacket((short) 28, it.ID, curitid,
					it.ucPosition, (short) sel, it.place, 0);
		} else {
			bagVec = EntityManager.itemDB;
			CmdProcessor.sendItemCmdPacket((short) 28, it.ID, curitid,
					it.ucPosition, (short) (getBagTypeBegin(bagType) + sel),
					it.place, 0);
		}
		// Mirrors the requested move locally by swapping places. In the bag list only items of the
		// same bag type are compared; in storage only items with the same ucPosition.
		if (bagVec != null) {
			int size = bagVec.size();
			for (int i = 0; i < size; i++) {
				ItemEx itx = (ItemEx) bagVec.elementAt(i);
				if (EntityManager.itemDB == bagVec
						&& getBagTypeFromPlace(itx.place) == getBagTypeFromPlace(it.place)) {
					if (itx.place == sel) {
						itx.place = it.place;
					} else if (itx.place == it.place) {
						it.place = (short) (getBagTypeBegin(bagType) + sel);
					}
				} else if (EntityManager.itemDB != bagVec
						&& itx.ucPosition == it.ucPosition) {
					if (itx.place == sel) {
						itx.place = it.place;
					} else if (itx.place == it.place) {
						it.place = (short) sel;
					}
				}
			}
			// The grid is redrawn only after the local swap, so it shows the new places.
			if (type == 1) {
				StorageLoad(cs);
			} else {
				m_BusinessOne.reFlushBagScreen(cs, CtrlId1, CtrlId2, false, -1);
			}
		}
	}

	public void itemLeftCtrl(int eventType, CustomScreen cs) {
		if (cs.getFocusControl() != null) {
			ItemEx unit = m_BusinessOne.setBagItemName(cs, m_itemCtrlBagVec,
					cs.id + 5, 0, true, false);
			// Reduces the control id to its last two digits, so 2905 becomes 5, and the checks
			// below match by control number within the screen.
			int focusedid = cs.getFocusControl().getID() % 100;
			// While a split is pending, focus returns to the control saved in slot 2 by
			// menuCommand.
			if (ItemEx.isSplitItem) {
				cs.setFocusedId(cs.getVarAt(2).getData());
			}
			if (eventType == CtrlManager.idWndtoidCtrl(5) + 1) {
				PacketProcess.getInstance().createPacket(1009,
						new MyShort((short) 61), new MyByte(getBagType(cs)));
			} else if (eventType == CtrlManager.idWndtoidCtrl(5) + 2) {
				m_Engine.dropItem(unit, unit.amount);
				deleteItem(unit.ID);
			} else if (eventType == CtrlManager.idWndtoidCtrl(5) + 22) {
				CloseSplitEditBox((OnCustomScreen) cs);
			}
			// Both events enter selection handling. 1789450000 is routed to menuCommand instead of
			// opening the item menu.
			if (eventType == -1 || eventType == 1789450000) {
				if (focusedid == 5) {
					if (ItemEx.isSplitItem) {
						byte bagType = getBagType(cs);
						int bagBegin = getBagTypeBegin(bagType);
						int sel = ((Grid) cs.getCtrl(focusedid)).getSel();
						ItemEx it = (ItemEx) cs._getVarAt(0);
						int amount;
						// The requested amount is capped at the stack size, so asking for 30 of 20
						// gives 20.
						if (cs.getVarAt(1).getData() > it.amount) {
							amount = it.amount;
						} else {
							amount = cs.getVarAt(1).getData();
						}
						int curitid = 0;
						if (unit != null) {
							curitid = unit.ID;
						}
						// A partial split is sent only when the amount is neither 0 nor the whole
						// stack. Otherwise the whole item is moved.
						if (amount != 0 && amount != it.amount) {
							// 拆分部分数量到目标格子
							PacketProcess.getInstance().createPacket(1009,
									new MyShort((short) 135),
									new MyInteger(it.ID),
									new MyByte((byte) amount),
									new MyShort((short) (sel + bagBegin)));
						} else {
							SetGridMoveItem((OnCustomScreen) cs, it, curitid,
									sel, bagType, 5, 5012, 0);
						}
						// Split mode ends after either path.
						ItemEx.isSplitItem = false;
					} else if (unit != null) {
						if (eventType == 1789450000) {
							menuCommand(eventType, cs);
						} else {
							setMenu(cs, unit);
						}
					}
				} else if (focusedid == 4) {
					m_BusinessOne.reFlushBagScreen(cs, cs.id + 5, 0, false, -1);
				} else if (focusedid != 2 && focusedid != 10) {
					if (6 == focusedid) {
						byte type = getBagType(cs);
						// For this request, bag type 4 is sent as 3 and type 8 as 4. Types 1 and 2
						// are sent unchanged.
						if (type == 4) {
							type = 3;
						}
						if (type == 8) {
							type = 4;
						}
						PacketProcess.getInstance().createPacket(1009,
								new MyShort((short) 56), new MyByte(type));
						MyGameCanvas.setConnectNowTime(true, false);
					} else if (7 == focusedid) {
						// 扩展背包
						byte bagType = getBagType(cs);
						int bagCurLev = getBagLevel(bagType);
						int bagLevMax = getBagLevelMax(bagType);
						int bagLevDefault = getBagLevelDefault(bagType);
						int unemoey = ((MyInteger) EntityManager.s_pUser.m_InfoData
								.elementAt(17)).nData;
						// Prices are indexed by levels above the default, so default 2 at current
						// level 3 costs needMonsy[1] = 50. The index must stay within 0..3.
						int[] needMonsy = new int[4];
						needMonsy[0] = 20;
						needMonsy[1] = 50;
						needMonsy[2] = 100;
						needMonsy[3] = 180;
						if (bagCurLev >= bagLevMax) {
							CtrlManager.getInstance().MessageBox(
									Const.other_str[16], 0L);
						} else if (unemoey < needMonsy[bagCurLev - bagLevDefault]) {
							int temp_emoney = needMonsy[bagCurLev - bagLevDefault]
									- unemoey;
							CtrlManager.getInstance().MessageBox(
									Const.other_str[32]
											+ Integer.toString(temp_emoney)
											+ Const.other_str[494], 0L);
						} else {
							StringBuffer sb = Utils.AppendStr(null,
									Const.other_str[69]
											+ (bagCurLev - bagLevDefault + 1)
											+ Const.other_str[492]
											+ needMonsy[bagCurLev - bagLevDefault]
											+ Const.other_str[493]);
							// Capacity after expansion is (level + 1) * 8, so level 3 shows 32.
							Utils.AppendStr(sb, (bagCurLev + 1) * 8);
							Utils.AppendStr(sb, Const.other_str[491]);
							// Confirming returns event idWndtoidCtrl(5) + 1, which sends the
							// expansion request.
							CtrlManager.getInstance().EditBox(sb.toString(), "",
									CtrlManager.idWndtoidCtrl(5) + 1, -1,
									false, cs, null);
						}
					} else if (focusedid == 8) {
						PacketProcess.getInstance().createPacket(1608,
								new MyDataType((short) 2),
								new MyDataType(280000));
					} else if (focusedid == 12) {
						Grid gd12 = (Grid) cs.getCtrl(12);
						int index = gd12.getSel();
						Button bt = (Button) gd12.getGridObj(index);
						// The slot order matches setAdditionalFlag (params 67, 71, 72). Empty
						// slots send nothing.
						if (index == 0 && bt != null) {
							PacketProcess.getInstance().createPacket(1521,
									new MyDataType((short) 72),
									new MyDataType(0));
						} else if (index == 1 && bt != null) {
							PacketProcess.getInstance().createPacket(1521,
									new MyDataType((short) 88),
									new MyDataType(0));
						} else if (bt != null) {
							PacketProcess.getInstance().createPacket(1521,
									new MyDataType((short) 89),
									new MyDataType(0));
						}
					}
				} else if (eventType == 1789450000) {
					menuCommand(eventType, cs);
				} else {
					equipPos(focusedid, cs);
					if (EquipItem(false, cs) != null) {
						String[] meun = { Const.button_str[2],
								Const.button_str[19] };
						// Equipment slot 17 swaps the second menu option.
						if (gridequipindex == 17) {
							meun = new String[] { Const.button_str[2],
									"\u57f9\u517b" };
						}
						m_Engine.createMenu(-1, -1, 1, 34, 0, meun, 2048, cs);
					}
				}
			}
		}
	}

	public void setitemname(CustomScreen cs) {
		if (cs.getCtrl(5012) != null) {
			int focusedID = cs.getFocusControl().id;
			if (focusedID == 5020) {
				m_BusinessOne.reFlushBagScreen(cs, cs.id + 5, 0, false, -1);
			} else if (focusedID == cs.id + 5) {
				m_BusinessOne.setBagItemName(cs, m_itemCtrlBagVec, cs.id + 5,
						0, false, false);
			} else {
				setEquipInFo(cs);
			}
		}
	}

	/**
	 * 取得当前选中装备位上的装备，noput为true时同时卸下该装备
	 */
	private ItemEx EquipItem(boolean noput, CustomScreen cs) {
		// Returns the first equipped item whose ucPosition matches the current slot, or null when
		// nothing is equipped there.
		int cont = EntityManager.equipUserDB.size();
		if (cont > 0) {
			equipCurIndex(cs);
			for (int i = 0; i < cont; i++) {
				ItemEx item = (ItemEx) EntityManager.equipUserDB.elementAt(i);
				if (item.ucPosition == gridequipindex) {
					if (noput) {
						CmdProcessor.sendItemCmdPacket((short) 6, item.ID, 0,
								getequip(item), item.place, (short) 0, 0);
						m_BusinessTwo.setTipVisble(0);
					}
					return item;
				}
			}
			return null;
		}
		return null;
	}

	public void stringListPosition(int listID, CustomScreen cs) {
		if (cs.focusedCtrl != null && cs.getCtrl(listID) != null) {
			int x = ((Grid) cs.focusedCtrl).getGridPosX(
					((Grid) cs.focusedCtrl).getSel(), true, false);
			int y = ((Grid) cs.focusedCtrl).getGridPosY(
					((Grid) cs.focusedCtrl).getSel(), true);
			// Flips the list to the left if it would pass the right edge. It then lifts the list
			// so its bottom stays 20 px above the screen bottom: with ch 320, height 100 and y
			// 250, off is 50 and y becomes 200.
			if (cs.getCtrl(listID).width + x > MyGameCanvas.cw) {
				x -= cs.getCtrl(listID).width;
			}
			if (cs.getCtrl(listID).height + y > MyGameCanvas.ch - 20) {
				int off = cs.getCtrl(listID).height + y - (MyGameCanvas.ch - 20);
				y -= off;
			}
			((StringList) cs.getCtrl(listID)).reset();
			cs.getCtrl(listID).setPospx(x, y);
			cs.activeCtrl(listID, true);
		}
	}

	public static void menuPosFromStringList(int listID, int off_x, int off_y,
			CustomScreen cs) {
		if (cs.focusedCtrl != null && cs.getCtrl(listID) != null) {
			int x = ((StringList) cs.focusedCtrl).getCurGridPosX(-1) + off_x;
			int y = ((StringList) cs.focusedCtrl).getCurGridPosY(-1) + off_y
					- ScreenBase.getCtrlMovePy(listID);
			if (cs.getCtrl(listID).width + x > MyGameCanvas.cw) {
				x -= cs.getCtrl(listID).width;
			}
			if (cs.getCtrl(listID).height + y > MyGameCanvas.ch - 20) {
				int off = cs.getCtrl(listID).height + y - (MyGameCanvas.ch - 20);
				y -= off;
			}
			((StringList) cs.getCtrl(listID)).reset();
			cs.getCtrl(listID).setPospx(x, y);
			cs.activeCtrl(listID, true);
		}
	}

	public void itemCtrlPosition(CustomScreen cs) {
		// Bag types 4 and 8 hide controls 7 and 8, and type 8 also hides 6. Types 1 and 2 activate
		// 6, 7 and 8.
		if (getBagType(cs) != 8 && getBagType(cs) != 4) {
			if (getBagType(cs) == 2 || getBagType(cs) == 1) {
				cs.activeCtrl(6);
				cs.activeCtrl(7);
				cs.activeCtrl(8);
			}
		} else {
			if (getBagType(cs) == 8) {
				cs.disactiveCtrl(cs.id + 6);
			} else {
				cs.activeCtrl(cs.id + 6);
			}
			cs.disactiveCtrl(cs.id + 7);
			cs.disactiveCtrl(cs.id + 8);
		}
		cs.setWndCtrlPos(5, false, (byte) 0);
		cs.setWndCtrlPos(11, false, (byte) 0);
	}

	/**
	 * 处理物品菜单的选择
	 */
	private void menuCommand(int ctrlid, CustomScreen cs) {
		// The selected menu label decides the action, so labels must match the Const strings
		// exactly.
		String menuStr = m_Engine.getMenuSelStr(10);
		ItemEx it = m_BusinessOne.setBagItemName(cs, m_itemCtrlBagVec,
				cs.id + 5, 0, true, false);
		if (menuStr.equals(Const.button_str[2])) {
			// When focus is on an equipment slot rather than the bag grid, the equipped item is
			// used.
			if (cs.getFocusControl().id != cs.id + 5) {
				it = EquipItem(false, cs);
			}
			MyGameCanvas.setConnectNowTime(true, false);
			PacketProcess.getInstance().createPacket(1032,
					new MyByte((byte) 1), new MyInteger(it.ID));
		} else if (!menuStr.equals(Const.button_str[3])
				&& !menuStr.equals(Const.text_str[133].substring(0, 2))) {
			if (menuStr.equals(Const.button_str[4])) {
				cs.setVarAt(0, it);
				cs.setVarAt(1, new MyDataType(0));
				cs.setVarAt(2, new MyDataType(cs.getfocusedID()));
				// Saves the item, a zero amount and the focused control. itemLeftCtrl finishes the
				// split when a target slot is chosen.
				ItemEx.isSplitItem = true;
			} else if (menuStr.equals(Const.button_str[5])) {
				MyGameCanvas.setConnectNowTime(true, false);
				delItem(menuStr, cs);
			} else if (Const.other_str[387].equals(menuStr)) {
				Vector vec = new Vector<>();
				int i;
				if (EntityManager.m_eudemonVec != null) {
					for (i = 0; i < EntityManager.m_eudemonVec.size(); i++) {
						vec.addElement((Pet) EntityManager.m_eudemonVec.elementAt(i));
					}
				}
				if (EntityManager.m_HorseVec != null) {
					for (i = 0; i < EntityManager.m_HorseVec.size(); i++) {
						vec.addElement((Pet) EntityManager.m_HorseVec.elementAt(i));
					}
				}
				cs = Eudemon.getInstance().opEudemonScreen(null, 2937, 5, vec);
				cs.setVarAt(4, new MyDataType(it.ID));
			} else if (menuStr.equals(Const.button_str[8])) {
				MyGameCanvas.setConnectNowTime(true, false);
				PacketProcess.getInstance().createPacket(1009,
						new MyShort((short) 59), new MyInteger(it.ID));
			} else if (menuStr.equals("\u57f9\u517b")) {
				MyGameCanvas.setConnectNowTime(true, false);
				PacketProcess.getInstance().createPacket(1608,
						new MyShort((short) 2), new MyInteger(376000));
			} else if (menuStr.equals(Const.button_str[142])) {
				ItemEx.GetSplitItem();
				cs.setVarAt(0, it);
				cs.setVarAt(1, new MyDataType(0));
				cs.setVarAt(2, new MyDataType(cs.getFocusControl().id));
			} else if (menuStr.equals("\u53d1\u9001")) {
				// 将物品位置标记写入聊天输入框
				CtrlManager.getInstance().openCtrl(21);
				CustomScreen chat = CtrlManager.getInstance().QueryCustomScreen(21);
				String flag = "";
				Grid ctrlGrid = (Grid) cs.getCtrl(cs.id + 5);
				int Gridindex = ctrlGrid.getSel();
				byte bagType = getBagType(cs);
				// The chat tag is a bag letter plus the grid index, so type 2 at index 7 gives
				// "c7". Other types get no letter.
				switch (bagType) {
				case 1:
					flag = "a";
					break;
				case 2:
					flag = "c";
					break;
				case 4:
					flag = "r";
					break;
				case 8:
					flag = "n";
					break;
				default:
					break;
				}
				if (chat != null) {
					// Chat types 1 and 5 write to field 21010; all others write to 21001.
					if (m_BusinessOne.m_ChatType != 1
							&& m_BusinessOne.m_ChatType != 5) {
						((Edit) chat.getCtrl(21001)).setEditString(flag + Gridindex);
					} else {
						((Edit) chat.getCtrl(21010)).setEditString(flag + Gridindex);
					}
				}
			} else if (menuStr.equals("\u5bf9\u6bd4")) {
				MyDataType[] myData = PacketProcess.createMyDataType(2);
				myData[0].setShort((short) 151);
				myData[1].setInteger(it.ID);
				PacketProcess.getInstance().createPacket(1009, myData);
			}
		} else {
			// cool_down is in seconds and useTime in milliseconds, so a cool_down of 5 blocks use
			// for 5000 ms. A useTime of 0 never blocks.
			if (it != null && it.cool_down != 0 && it.useTime != 0L
					&& System.currentTimeMillis() - it.useTime < it.cool_down * 1000) {
				CtrlManager.getInstance().MessageBox(
						"\u51b7\u5374\u65f6\u95f4\u672a\u5230", 1000L);
				return;
			}
			delItem(menuStr, cs);
		}
		// This is checked after every branch except the cooldown return.
		if (menuStr.equals(Const.button_str[19])) {
			EquipItem(true, cs);
		}
	}

	public void createItemSplitEditBox(CustomScreen cs, int wndID, int girdID) {
		// Remembers the grid selection before the edit box opens. The box starts with "1".
		gridoldindex = ((Grid) cs.getCtrl(girdID)).getSel();
		CtrlManager instance = CtrlManager.getInstance();
		CustomScreen uncs = instance.EditBox("",
				"\u8f93\u5165\u8981\u62c6\u5206\u6570\u91cf",
				CtrlManager.idWndtoidCtrl(wndID) + 22, 104, true, cs, null, 2, 3);
		((Edit) uncs.getCtrl(1003)).setEditString("1");
	}

	public void itemSplitTmpDataSet(CustomScreen cs, Vector itemVector,
			int gridID, int nameID, byte type, byte tempAmount) {
		CustomScreen cst = CtrlManager.getInstance().QueryCustomScreen(1);
		ItemEx it = m_BusinessOne.setBagItemName(cs, itemVector, gridID,
				nameID, true, false);
		int makeType = cs.getVarAt(type).getData();
		// Only values from 1 to the stack amount are accepted. Otherwise the text is reset to the
		// full amount. Non-numeric text makes parseInt throw NumberFormatException.
		if (makeType > 0 && cst != null) {
			Edit edit = (Edit) cst.getCtrl(1003);
			int i = Integer.parseInt(edit.getString().toString());
			if (it.amount >= i && i >= 1) {
				cs.setVarAt(tempAmount, new MyInteger(i));
				CtrlManager.getInstance().closeCtrl(1);
			} else {
				edit.setEditString("" + (int) it.amount);
			}
		}
	}

	public void checkMoveItem(CustomScreen cs, int curFocusedID, int upID,
			int downID, boolean isMove) {
		// Before a move, the selection is remembered and up/down navigation is detached so keys
		// stay inside the grid. After the move, both are restored.
		if (!isMove) {
			Grid grid9 = (Grid) cs.getCtrl(curFocusedID);
			gridoldindex = grid9.getSel();
			grid9.upID = -1;
			grid9.downID = -1;
		} else {
			gridoldindex = -1;
			cs.getCtrl(curFocusedID).upID = upID;
			cs.getCtrl(curFocusedID).downID = downID;
		}
	}

	public byte getEquipPos(ItemEx item) {
		// Uses the digits above 10^8, so 512345678 gives 5.
		return (byte) (item.itemTypeID / 100000000L);
	}
}
