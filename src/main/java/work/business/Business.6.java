package work.business;
import base.tool.Utils;
import base.utils.MyDataType;
import base.utils.MyInteger;

import java.util.Vector;

import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.Pet;
import work.highwnd.InputForm;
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
import work.ui.TextEx;

public class Business extends BusinessBase {
	// index 5 holds the points not yet assigned
	public short rolePoint[];

	public short tempRolePoint[];

	/**
	 * Applies a point change to one attribute and moves the same amount into or out of the
	 * unassigned pool in rolePoint[5]. Type 0 changes the role's own points; any other type checks
	 * them against the pet's level.
	 */
	public void fixPoint(CustomScreen cs, byte type, int addPoint) {
		if (rolePoint != null
				&& (cs.getfocusedID_new() == 10 || cs.getfocusedID_new() == 20)) {
			int add = 0;
			int select = 0;
			if (cs.getfocusedID_new() == 10) {
				int index = ((StringList) cs.getCtrl(10)).getSel();
				// In list 10, each attribute has two rows: even rows add one point and odd rows
				// take one away. For example, row 5 takes a point from attribute 2 (5 >> 1).
				if (index % 2 == 0) {
					add = 1;
				} else {
					add = -1;
				}
				select = index >> 1;
				if ((add == 1 && rolePoint[5] <= 0)
						|| (add == -1 && rolePoint[select] <= 0))
					return;
			} else if (cs.getfocusedID_new() == 20) {
				select = ((Grid) cs.getCtrl(20)).getSel();
				// In grid 20, addPoint is the target value, not a change. With a current value of
				// 10 and a target of 15, add becomes 5, and the pool must hold at least 5.
				if (addPoint > rolePoint[select]) {
					if ((addPoint - rolePoint[select]) > rolePoint[5]) {
						CtrlManager.getInstance().MessageBox(
								"阁下没有这么多未分配属性点数分配。", 3000L);
						return;
					} else {
						add += addPoint - rolePoint[select];
					}
				} else {
					// A negative target is refused; a target of zero may take the whole value
					// back.
					if (addPoint < 0) {
						mbox();
						return;
					}
					add -= rolePoint[select] - addPoint;
				}
			}

			if (type == 0) {
				rolePoint[select] += add;
				rolePoint[5] -= add;
			} else {
				Pet pet = Eudemon.getPet(cs.getVarAt(2).getData());
				if (pet == null)
					pet = Eudemon.getHorse(cs.getVarAt(2).getData());
				// A typed value may not drop the attribute below the pet's level.
				if ((cs.getfocusedID_new() == 20)
						&& rolePoint[select] + add < pet.getLevel()) {
					mbox();
					return;
				}
				// The change is only applied while the value is at or above the pet's level.
				if (rolePoint[select] > pet.getLevel()
						|| rolePoint[select] == pet.getLevel()) {
					rolePoint[select] += add;
					rolePoint[5] -= add;
				}
			}

			// Called after every applied change, so the screen stays in step with rolePoint.
			removeRolePoint(cs);
		}
	}

	public void mbox() {
		CtrlManager.getInstance().MessageBox("阁下不是骗我吧！，您哪里有那么多属性点可减",
				3000L);
	}

	public void sendRemovePacket(CustomScreen cs) {
		// Packet layout: the 2403 code, a kind byte, an id only for the kind-6 form, then six
		// point values. Both sizes leave six slots, so rolePoint[0..5] are copied, including the
		// unassigned pool.
		int index = 2;
		int index1 = 0;
		MyDataType[] data;
		if (cs.getVarAt(0).getBoolean()) {
			data = new MyDataType[8];
			data[1] = new MyDataType((byte) 2);
		} else {
			data = new MyDataType[9];
			data[1] = new MyDataType((byte) 6);
			data[2] = new MyDataType(((MyInteger) cs.getVarAt(2)).getData());
			index = 3;
		}
		data[0] = new MyDataType(2403);
		for (int i = index; i < data.length; i++) {
			data[i] = new MyDataType(rolePoint[index1]);
			index1++;
		}
		// 洗点
		PacketProcess.getInstance().createPacekt(data);

	}

	/**
	 * Returns true, after a message, when no point differs from the snapshot; callers then send
	 * nothing. tempRolePoint must be at least as long as rolePoint.
	 */
	public boolean ifsendRemovePoint() {
		boolean pointSame = true;
		for (int i = 0; i < rolePoint.length; i++) {
			if (rolePoint[i] != tempRolePoint[i]) {
				pointSame = false;
				break;
			}
		}

		if (pointSame)
			CtrlManager.getInstance().MessageBox(Const.text_str[111], 0L);
		return pointSame;
	}

	public void addRemovePointMessage(CustomScreen cs) {
		if (ifsendRemovePoint())
			return;
		int totalMoney = cs.getVarAt(6).getData();
		CustomScreen editBox;
		// A cost of zero uses a prompt without an amount.
		if (totalMoney == 0) {
			editBox = CtrlManager.getInstance().EditBox(Const.text_str[112], "",
					CtrlManager.idWndtoidCtrl(122) + 2, -1, false, cs, null);
		} else {
			editBox = CtrlManager.getInstance().EditBox(
					Const.text_str[109] + totalMoney + Const.text_str[110], "",
					CtrlManager.idWndtoidCtrl(122) + 2, -1, false, cs, null);
		}
		if (editBox != null) {
			editBox.titleCtrl(null, "", "");
		}

	}

	public void businessLeftCtrl(OnCustomScreen cs) {
		byte focusedid = 0;
		if (cs.getFocusControl() != null) {
			focusedid = cs.getfocusedID_new();
		}
		if (focusedid == 6) {
			if (businesslock == 0) {
				CustomScreen edt = CtrlManager.getInstance().MoneyEditBox(
						"请输入",
						CtrlManager.idWndtoidCtrl(20) + 1,
						CtrlManager.idWndtoidCtrl(4) + 101,
						cs);
				((Edit) edt.getCtrl(2)).setCharLimit(5);
				((Edit) edt.getCtrl(4)).setCharLimit(2);
				((Edit) edt.getCtrl(6)).setCharLimit(2);
			}
		} else if (focusedid == 17) {
			// Button 17 toggles: unlocked sends the offer and locks it; locked clears the lock and
			// sends byte 32.
			if (businesslock == 0) {
				lockBusinessMoey(cs);
			} else {
				businesslock = 0;
				MyDataType[] myData = PacketProcess.createMyDataType(2);
				myData[0].setByte((byte) 32);
				myData[1].setInteger(EntityManager.curOther.getID());
				PacketProcess.getInstance().createPacket(
						1056, myData);
			}
		} else if (focusedid == 18) {
			if (businesslock != 0) {
				MyDataType[] myData = PacketProcess.createMyDataType(2);
				myData[0].setByte((byte) 10);
				myData[1].setInteger(EntityManager.curOther.getID());
				PacketProcess.getInstance().createPacket(
						1056, myData);
			} else {
				CtrlManager.getInstance().MessageBox(Const.other_str[47], 0L);
			}
		} else if (focusedid == 19) {
			// Collapses businessattr to one mode bit, with items (2) taking priority over pets
			// (1), and clears the lock before closing window 20.
			if ((businessattr & 2) != 0) {
				businessattr = 2;
				businesslock = 0;
			} else if ((businessattr & 1) != 0) {
				businessattr = 1;
				businesslock = 0;
			}
			MyDataType[] myData = PacketProcess.createMyDataType(2);
			myData[0].setByte((byte) 4);
			myData[1].setInteger(EntityManager.curOther.getID());
			PacketProcess.getInstance().createPacket(
					1056, myData);
			CtrlManager.getInstance().closeCtrl(20);
		} else if (focusedid == 14) {
			// 文本输入
			InputForm.displayable(
					Const.other_str[373],
					100,
					1,
					(((Edit) cs.getCtrl(14))
							.getString().toString()), cs.listener);
		} else if (focusedid == 15) {
			m_BusinessOne.m_ChatType = 1;
			m_BusinessOne.sendChatMag(m_BusinessOne.m_ChatType);
			// This is the same Vector as m_PrivateMsg, not a copy, so removing old entries here
			// also shrinks the private message list.
			BusinessTwo.getBusiness().tempChat = BusinessOne.getBusiness().m_PrivateMsg;
			if (BusinessTwo.getBusiness().tempChat.size() > GameScreen.m_MagAmount) {
				for (int i = 0; i < (BusinessTwo.getBusiness().tempChat
						.size() - GameScreen.m_MagAmount); i++) {
					BusinessTwo.getBusiness().tempChat.removeElementAt(0);
				}
			}
			BusinessOne.getBusiness().chatLoad(16,
					BusinessTwo.getBusiness().tempChat, cs);
			((Edit) cs.getCtrl(14)).setEditString("");
		} else if (focusedid == 2) {
			Grid grid = ((Grid) cs.getCtrl(2));
			// Slots 0-5 of businessItem fill grid 2 and slots 6-11 fill grid 5. Only grid 5 slots
			// can be removed or filled from the bag.
			if (businessItem[grid.getSel()] != null) {
				m_Engine.createMenu(-1, -1, 1, 34, 0, new String[] { "查看" },
						2048, cs);
			}
		} else if (focusedid == 5) {
			if (businesslock == 0) {
				Grid grid = ((Grid) cs.getCtrl(5));
				if (businessItem[grid.getSel() + 6] != null) {
					m_Engine.createMenu(-1, -1, 1, 34, 0, new String[] { "查看",
							"卸下" }, 2048, cs);
				} else {
					m_BusinessOne.createBag(3, cs, true, null, true, (short) 0,
							-1);
				}
			}
		} else if (focusedid == 10) {
			MyDataType myDataType = cs.getVarAt(1);
			if (myDataType != null && myDataType.getData() != 0) {
				Eudemon.getInstance().sendEudemonInfo(myDataType.getData());
			}
		} else if (focusedid == 12) {
			if (businesslock == 0) {
				if (businessPet != null) {
					m_Engine.createMenu(-1, -1, 1, 34, 0, new String[] { "查看",
							"替换", "卸下" }, 2048, cs);
				} else {
					// With no pet offered, the chooser lists eudemons when bit 1 is set and horses
					// (type 1) otherwise.
					byte type = 0;
					Vector vec;
					if((businessattr & 1) != 0){
						vec = EntityManager.m_eudemonVec;
					}else{
						vec = EntityManager.m_HorseVec;
						type = 1;
					}
					Eudemon.getInstance().openNewEudemonScreen(null, 1, 20,
							vec, type);
				}
			}
		}
	}

	public void BusinessMenuCommand(CustomScreen cs) {
		String menuStr = m_Engine.getMenuSelStr(10);
		ItemEx unit = null;
		Pet pet = null;
		// The item or pet is resolved before the menu text is matched, and a missing one ends the
		// command.
		if ((businessattr & 2) != 0) {
			unit = getBusinessItemEx(cs);
			if (unit == null) {
				return;
			}
		} else if ((businessattr & 1) != 0 || (businessattr & 4) != 0) {
			pet = businessPet;
			if (pet == null) {
				return;
			}
		}

		if (menuStr.equals(Const.button_str[2])) {
			MyGameCanvas.setConnectNowTime(true, false);
			if ((businessattr & 2) != 0) {
				MyDataType[] myData = PacketProcess.createMyDataType(2);
				myData[0].setByte((byte) 1);
				myData[1].setInteger(unit.ID);
				PacketProcess.getInstance().createPacket(
						1032, myData);
			} else if ((businessattr & 1) != 0 || (businessattr & 4) != 0) {
				Eudemon.getInstance().sendEudemonInfo(pet.getID());
			}
		} else if (menuStr.equals(Const.button_str[19])) {
			if (businesslock == 0) {
				if ((businessattr & 2) != 0) {
					byte curSel = (byte) ((Grid) cs
							.getCtrl(5)).getSel();
					// Removing an item empties its slot and returns it to the bag; a pet goes back
					// to the list it came from.
					businessItem[curSel + 6] = null;
					EntityManager.addItem(unit);
				} else if ((businessattr & 1) != 0 || (businessattr & 4) != 0) {
					if ((businessattr & 1) != 0)
						EntityManager.m_eudemonVec.addElement(pet);
					else
						EntityManager.m_HorseVec.addElement(pet);
					businessPet = null;
					((Button) cs.getCtrl(12))
							.setText("添加战灵");
				}
			}
		} else if ("替换".equals(menuStr)) {
			Vector vec;
			if((businessattr & 1) != 0){				
				vec = EntityManager.m_eudemonVec;
			}else{
				vec = EntityManager.m_HorseVec;
			}
			Eudemon.getInstance().opEudemonScreen(null, 1, 20, vec);
		}
		reflushBusinessScreen(cs);
	}

	public void reflushBusinessScreen(CustomScreen cs) {
		if ((businessattr & 2) != 0) {
			loadBusinessItem(cs);
		} else if ((businessattr & 1) == 0) {
		}
	}

	public void lockBusinessMoey(CustomScreen cs) {
		// upID holds the amount stored by setBusinessMoney; money is only sent when it is
		// positive.
		int toalMoney = ((TextEx) cs.getCtrl(7)).upID;
		cs.getCtrl(17).txtColor = Const.colorValArray[3];
		MyDataType[] myData = PacketProcess.createMyDataType(2);
		if (toalMoney > 0) {
			myData[0].setByte((byte) 6);
			myData[1].setInteger(toalMoney);
			PacketProcess.getInstance().createPacket(
					1056, myData);
		}
		if ((businessattr & 2) != 0) {
			// Lock 1 marks an item offer. All six slot IDs are sent, with 0 for an empty slot.
			businesslock = 1;
			myData = PacketProcess.createMyDataType(7);
			myData[0].setByte((byte) 9);
			for (int i = 1; i < 7; i++) {
				myData[i].setInteger(getBusinessAddItemID(i - 1));
			}
			PacketProcess.getInstance().createPacket(
					1056, myData);
			return;
		} else if ((businessattr & 1) != 0 || (businessattr & 4) != 0) {
			// Lock 2 marks a pet offer; pet id 0 means no pet is offered.
			businesslock = 2;
			int temp_petId;
			if (businessPet == null) {
				temp_petId = 0;
			} else {
				temp_petId = businessPet.getID();
			}
			myData = PacketProcess.createMyDataType(2);
			myData[0].setByte((byte) 8);
			myData[1].setInteger(temp_petId);
			PacketProcess.getInstance().createPacket(
					1056, myData);
			return;
		}
	}

	public void setBusinessUerBKColor(CustomScreen cs) {
		cs.getCtrl(17).txtColor = Const.colorValArray[9];
		cs.getCtrl(18).txtColor = Const.colorValArray[9];
	}

	public void setBusinessMoney(CustomScreen cs) {
		CustomScreen edit = CtrlManager.getInstance()
				.QueryCustomScreen(265);
		String otherStr[] = Utils.splitString(ScreenBase.getFileStr(
				"otherStr", "str3", "data1"), ",");
		int totalMoney = getInputMoney(edit);
		int usermoney = ((MyInteger) EntityManager.s_pUser.m_InfoData
				.elementAt(15)).nData;
		// The offer is capped at 200000000 and at the money the user holds.
		if (totalMoney > 200000000) {
			CtrlManager.getInstance().MessageBox(otherStr[37], 0L);
		} else if (usermoney < totalMoney) {
			// Money splits as 10000 per 金 and 100 per 银. For example, 1234567 shows as 123金45银67铜.
			CtrlManager.getInstance().MessageBox(
					otherStr[38] + "金" + usermoney / 10000 + "银"
							+ (usermoney % 10000) / 100 + "铜"
							+ (usermoney % 100), 0L);
		} else {
			TextEx tx = ((TextEx) cs.getCtrl(7));
			tx.clean();
			tx.addContent("*0" + Utils.getStrMoney(totalMoney));
			tx.upID = totalMoney;
		}
	}

	public ItemEx getBusinessItemEx(CustomScreen cs) {
		ItemEx it = null;
		int focusedid = 0;
		if (cs.getFocusControl() != null) {
			focusedid = cs.getfocusedID_new();
		}
		if (focusedid == 2) {
			int selindex = ((Grid) cs.getCtrl(2)).getSel();
			it = businessItem[selindex];
		} else if (focusedid == 5) {
			int selindex = ((Grid) cs.getCtrl(5)).getSel();
			it = businessItem[selindex + 6];
		}
		return it;
	}

	public int getBusinessAddItemID(int index) {
		return businessItem[index + 6] != null ? businessItem[index
				+ 6].ID
				: 0;
	}

	public boolean addBusinessPet(Pet pet, OnCustomScreen cs) {
		boolean b = false;
		String otherStr[] = Utils.splitString(ScreenBase.getFileStr(
				"otherStr", "str3", "data1"), ",");
		// A pet whose fight flag is 1 cannot be offered.
		if (pet.getFightFlag() != 1) {
			Vector vec;
			if((businessattr & 1) != 0){				
				vec = EntityManager.m_eudemonVec;
			}else{
				vec = EntityManager.m_HorseVec;
			}
			if (businessPet == null) {
				businessPet = pet;
			} else {
				// An already offered pet goes back to its list before the new one takes its place;
				// the new pet is then taken out of the list.
				vec.addElement(businessPet);
				businessPet = pet;
			}
			Button bt = (Button) cs.getCtrl(12);
			bt.setText(pet.getName() + " " + pet.getStarLevel() + " 星");
			vec.removeElement(pet);
			b = true;
		} else {
			CtrlManager.getInstance().MessageBox(otherStr[50], 0L);
		}
		return b;
	}

	public void addBusinessItem(ItemEx it, CustomScreen cs) {
		String otherStr[] = Utils.splitString(ScreenBase.getFileStr(
				"otherStr", "str3", "data1"), ",");
		// The hundreds digit of ucBinding equal to 1 means a locked item, which cannot be traded.
		// A remainder of 3 and monopoly bit 0x10 are refused too. Bit 0x01 asks for confirmation
		// first and keeps the item in var 1.
		if (it.ucBinding / 100 == 1) {
			CtrlManager.getInstance().MessageBox("加锁物品无法交易", 0L);
		} else if ((it.ucBinding % 100) == 3) {
			CtrlManager.getInstance().MessageBox(otherStr[45], 0L);
		} else if ((it.ucMonopoly & 0x10) != 0) {
			CtrlManager.getInstance().MessageBox(otherStr[46], 1000L);
		} else if ((it.ucMonopoly & 0x01) != 0) {
			cs.setVarAt(1, it);
			CtrlManager.getInstance().EditBox(
					"*2" + it.name + "*0" + otherStr[47], "",
					CtrlManager.idWndtoidCtrl(20) + 2, -1, false, cs, null);
		} else {
			isSureBusiness(it, cs);
		}
	}

	public void isSureBusiness(ItemEx it, CustomScreen cs) {
		byte curSel = (byte) ((Grid) cs.getCtrl(5))
				.getSel();
		boolean b = false;
		// Only an empty slot takes the item, and the item then leaves the bag; a filled slot
		// leaves both unchanged.
		if (businessItem[curSel + 6] == null) {
			businessItem[curSel + 6] = it;
			EntityManager.delItem(it.ID);
			b = true;
		}
		if (!b) {
			String otherStr[] = Utils.splitString(ScreenBase.getFileStr(
					"otherStr", "str3", "data1"), ",");
			CtrlManager.getInstance().MessageBox(otherStr[47], 0L);
		}
	}

	/**
	 * Gives offered pets or items back to their owner lists. A locked item offer also drops
	 * businessItem, so later code must not index it.
	 */
	public void quickBusiness(CustomScreen cs) {
		if (businesslock != 0) {
			if (businesslock == 2) {
				if (businessPet != null) {
					if((businessattr & 1) != 0){
						EntityManager.m_eudemonVec.addElement(businessPet);
					}else{
						EntityManager.m_HorseVec.addElement(businessPet);
					}
					businessPet = null;
				}
			} else if ((businessattr & 2) != 0 && businessItem != null) {
				for (int i = 0; i < 6; i++) {
					if (businessItem[i + 6] != null) {
						EntityManager
								.addItem(businessItem[i
										+ 6]);
					}
				}
				businessItem = null;
				return;
			}
		} else {
			if ((businessattr & 1) != 0 || (businessattr & 4) != 0) {
				if (businessPet != null) {
					if((businessattr & 1) != 0){
						EntityManager.m_eudemonVec.addElement(businessPet);
					}else{
						EntityManager.m_HorseVec.addElement(businessPet);
					}
					businessPet = null;
				}
			} else if ((businessattr & 2) != 0 && businessItem != null) {
				for (int i = 0; i < 6; i++) {
					if (businessItem[i + 6] != null) {
						EntityManager
								.addItem(businessItem[i
										+ 6]);
					}
				}
			}
		}
	}

	public void setBusinessItemName(CustomScreen cs) {
		if (cs.getCtrl(8) != null) {
			String otherStr[] = Utils.splitString(ScreenBase.getFileStr(
					"otherStr", "str3", "data1"), ",");
			int usermoney = ((MyInteger) EntityManager.s_pUser.m_InfoData
					.elementAt(15)).nData;
			((TextEx) cs.getCtrl(8)).clean();
			((TextEx) cs.getCtrl(8))
					.addContent("*9" + otherStr[39] + "："
							+ Utils.getStrMoney(usermoney));
		}
	}

	public void loadBusinessItem(CustomScreen cs) {
		((Grid) cs.getCtrl(2)).clear();
		((Grid) cs.getCtrl(5)).clear();
		int cont = businessItem.length;
		for (int i = 0; i < cont; i++) {
			ItemEx it = businessItem[i];
			if (it != null) {
				int ctrlid;
				if (i < 6) {
					ctrlid = 2;
				} else {
					ctrlid = 5;
				}
				int index;
				// Slots from 6 on map to grid 5 at i - 6.
				if (i < 6) {
					index = i;
				} else {
					index = i - 6;
				}
				Button b = new Button("", 0, 0);
				b.setItemQuality(it);
				((Grid) cs.getCtrl(ctrlid)).setGridObj(b, index);
				// Only stackable items show an amount.
				if (it.typeOverAdd()) {
					((Grid) cs.getCtrl(ctrlid)).setAmount(index, it.amount);
				}
			}
		}
	}

	public void seeGiftItem(CustomScreen cs) {
		if (cs.getfocusedID_new() == 2) {
			if (gridoldindex >= 0) {
				int type = 0;
				MyDataType myData = cs.getVarAt(2);
				if (myData != null)
					type = myData.getData();
				// A prior selection plus a positive type in var 2 means a move between slots, not
				// a menu.
				if (type > 0) {
					itemNeaten(gridoldindex,
							((Grid) cs.getCtrl(2))
									.getSel(), cs, type);
					return;
				}
			}
			String meun[];
			ItemEx it = m_BusinessOne.setBagItemName(cs, m_giftItemVec,
					2, 4, true, false);
			if (it != null) {
				// Stackable items get a third menu entry.
				if (it.typeOverAdd()) {
					meun = new String[] { Const.button_str[2],
							Const.other_str[347], Const.button_str[142] };
				} else {
					meun = new String[] { Const.button_str[2],
							Const.other_str[347] };
				}
				m_Engine.createMenu(-1, -1, 1, 34, 0, meun, 2048, cs);
			}
		}
	}
}
