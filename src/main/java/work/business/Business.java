package work.business;

import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;

import java.util.Vector;

import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.uclwmain.uc.GameScreen;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

public class Business extends BusinessBase {

	public static boolean isaskPkOPpen = true;

	public int clickShortKey;
	public short[] rolePoint;

	public short[] tempRolePoint;

	public static long skilltime = 0;
	final byte[] keyIndex = { 10, 11, 12, 13, 14, 15, 16, 17, 18, 7, 8, 0 };

	public Business() {
		getFenBaoID();
	}

	public static Business getBusiness() {
		if (bs == null)
			bs = new Business();
		return bs;
	}

	// -----------------------显示属性描述--------
	public void AttrDesrition(PacketProcess pPacketProcess) {
		OnCustomScreen csAttr = (OnCustomScreen) CtrlManager.getInstance()
				.openCtrl(102);
		csAttr.titleCtrl("详细说明", "操作", "返回");
		TextEx txcom = ((TextEx) csAttr
				.getCtrl(102001));
		txcom.addContent(pPacketProcess.getStringParamAt(1));
	}

	/*
	 * 穿上装备，放入对应的装备格
	 */
	public Button equipPuton(ItemEx item, CustomScreen cs) {
		byte countId = 2;
		if (item != null) {
			Button btn = new Button("", 0, 0);
			btn.setItemQuality(item);
			// Indexed by item.ucPosition to give the cell inside the chosen grid.
			byte[] position = { 0, 1, 2, 3, 6, 7, 3, 1, 4, 5, 9, 0, 6, 0, 4,
					2, 5, 7, 11 };
			// Positions in this list go to grid control 2, all others to grid control 10.
			byte[] TeShuequip = { 2, 1, 13, 3, 8, 9, 4, 5 };
			boolean equip = false;
			for (int i = 0; i < TeShuequip.length; i++) {
				if (item.ucPosition == TeShuequip[i]) {
					equip = true;
					break;
				}
			}

			if (item.ucPosition == 17) {
				btn.setItemQuality((byte) 9);
			}
			if (equip == false) // 不在列表中的装备放入另一个格子控件
			{
				countId = 10;
			}
			// A position past the table gives null, and nothing is placed in a grid.
			if (item.ucPosition >= position.length) {
				return null;
			}
			((Grid) cs.getCtrl(countId)).setGridObj(btn,
					position[item.ucPosition]);


			((Grid) cs.getCtrl(countId)).SetItemSign(position[item.ucPosition],
					 item.ucBinding);
			// The button keeps its grid control and cell so the slot can be found again.
			btn.upID = countId;
			btn.downID = position[item.ucPosition];
			return btn;
		}
		return null;
	}

	/**
	 * 根据背包名称，返回到服务端需要的包类型
	 */
	public static byte getBagType(String bagName) {
		byte bagType = 1;
		// Empty, null or unmatched names all give bag type 1.
		if (bagName == null || bagName.equals("")) {
			return bagType;
		}
		if (bagName.equals(Const.button_str[106])) {
			bagType = 1;
		} else if (bagName.equals(Const.button_str[48])) {
			bagType = 2;
		} else if (bagName.equals(Const.button_str[80])) {
			bagType = 4;
		} else if (bagName.equals("临时")) {
			bagType = 8;
		} else if (bagName.equals("人物")) {
			bagType = 16;
		} else if (bagName.equals("杂烩")) {
			bagType = 64;
		} else if (bagName.equals("命格")) {
			bagType = 32;
		}
		return bagType;
	}

	/**
	 * 根据当前窗口获取当前对应的包类型
	 */
	public byte getBagType(CustomScreen cs) {
		String str = Const.button_str[106];
		int bagListID = 0;
		// The window number is the control ID divided by 1000, e.g. 5003 gives window 5, which
		// reads its bag list from control 5007.
		int wnd_id = cs.getID() / 1000;
		switch (wnd_id) { // 判断当前窗口，获得背包下拉列表的ID
		case 4: {
			bagListID = 9;
			break;
		}
		case 5: {
			bagListID = cs.getID() + 4;
			break;
		}
		case 7: {
			bagListID = 29;
			break;
		}
		case 19: {
			bagListID = 1;
			break;
		}
		case 93: {
			bagListID = 93006;
			break;
		}
		// These windows map straight to bag types 100 and 101 and never read a list.
		case 398:
			return 100;
		case 399:
			return 101;
		default: {
			break;
		}
		}
		/**
		 * 如果获得下拉列表CtrlID，获得当前下拉列表选中的背包名称
		 */
		if (bagListID != 0) {
			StringList bagList = (StringList) cs.getCtrl(bagListID);
			if (bagList != null) {
				str = bagList.getVaildPosIndex(bagList.getSel());
			}
		}
		// With no list control or no list found, the default name maps to bag type 1.
		return getBagType(str);
	}

	/**
	 * 根据所在位置返回BagType
	 */
	public static byte getBagTypeFromPlace(int itPlace) {
		byte bagType = 1;
		// Places outside 0 to 523 also give 1. Type 32 is never returned here, although
		// testBagPlace accepts 400 to 523 for it.
		if (itPlace >= 0 && itPlace <= 99) {
			bagType = 1;
		} else if (itPlace >= 100
				&& itPlace <= 199) {
			bagType = 2;
		} else if (itPlace >= 200
				&& itPlace <= 299) {
			bagType = 4;
		} else if (itPlace >= 300
				&& itPlace <= 399) { // 临时栏
			bagType = 8;
		} else if (itPlace >= 400
				&& itPlace <= 499) {
			bagType = 100;
		} else if (itPlace >= 500
				&& itPlace <= 523) {
			bagType = 101;
		}
		return bagType;
	}

	/** 获取背包初始层数 */
	public static int getBagLevelDefault(byte bagType) {
		int i = 1;
		switch (bagType) {
		case 1: {
			i = 4;
			break;
		}
		case 2: {
			i = 2;
			break;
		}
		case 4: {
			i = 5;
			break;
		}
		case 32: 
		case 101: {
			i = 3;
			break;
		}
		default:
			break;
		}
		return i;
	}

	/** 获取对应背包的最大层数 */
	public static int getBagLevelMax(byte bagType) {
		int i = 1;
		switch (bagType) {
		case 1: {
			i = 7;
			break;
		}
		case 2:
		case 4: {
			i = 5;
			break;
		}
		case 8: {
			i = 1;
			break;
		}
		case 100: {
			i = 3;
			break;
		}
		default: {
			i = 1;
			break;
		}
		}
		return i;
	}

	/**
	 * 根据背包类型获得当前背包的等级
	 */
	public static int getBagLevel(int bagType) {
		int lev = 1;
		// The digits of this packed value hold the extra rows of each bag. For 1234: bag 1 gets
		// 1234/100%10 = 2, bag 2 gets 1234%100/10 = 3, bag 4 gets 1234%10 = 4, and bag 100 gets
		// 1234/1000 = 1.
		int amount = ((MyShort) EntityManager.s_pUser.m_InfoData.elementAt(9)).sData;
		// Bag types with no case here keep lev = 1, so they get one row above their default.
		switch (bagType) {
		case 1: {
			lev = amount / 100 % 10;
			break;
		}
		case 2: {
			lev = amount % 100 / 10;
			break;
		}
		case 4: {
			lev = amount % 10;
			break;
		}
		case 8: {
			lev = 0;
			break;
		}
		case 64: {
			lev = 6;
			break;
		}
		case 100: {
			lev = amount / 1000;
			break;
		}
		case 101: {
			lev = 0;
			break;
		}
		}
		// The result is the default row count plus the extra rows, e.g. bag 1 with 2 extra rows
		// gives 4 + 2 = 6.
		return getBagLevelDefault((byte) bagType) + lev;
	}

	/**
	 * 获得对应背包格子数量
	 */
	public static int getBagAmount(int bagType) {
		// Each row holds 8 cells, so 6 rows give 48 slots.
		return (getBagLevel(bagType) * 8);
	}

	/**
	 * 测试位置是否属于该背包
	 */
	public static boolean testBagPlace(int itPlace, int bagType) {
		switch (bagType) {
		case 1: {
			if (itPlace >= 0 && itPlace <= 99) {
				return true;
			}
			break;
		}
		case 2: {
			if (itPlace >= 100 && itPlace <= 199) {
				return true;
			}
			break;
		}
		case 4: {
			if (itPlace >= 200 && itPlace <= 299) {
				return true;
			}
			break;
		}
		case 8: {
			if (itPlace >= 300 && itPlace <= 399) {
				return true;
			}
			break;
		}
		case 32: {
			if(itPlace >= 400 && itPlace <= 523){
				return true;
			}
			break;
		}
		case 100: {
			if (itPlace >= 400 && itPlace <= 499) {
				return true;
			}
			break;
		}
		case 101: {
			if (itPlace >= 500 && itPlace <= 523) {
				return true;
			}
			break;
		}
		}
		return false;
	}
	
	/**
	 * 获得该背包的初始开始位置
	 */
	public static int getBagTypeBegin(int bagType) {
		// Type 1 and any type not listed start at place 0.
		int i = 0;
		switch (bagType) {
		case 2: {
			i = 100;
			break;
		}
		case 4: {
			i = 200;
			break;
		}
		case 8: {
			i = 300;
			break;
		}
		case 100: {
			i = 400;
			break;
		}
		case 101: {
			i = 500;
			break;
		}
		}
		return i;
	}

	public void StorageLoad(OnCustomScreen cs) {
		// Var slots: 0 is the 1-based page, 1 the total slot count, 2 the item vector, 8 the
		// storage type.
		Vector vec = (Vector) cs._getVarAt(2);
		int gridestorageindex = cs.getVarAt(0).getData();
		int AllGridAmount = cs.getVarAt(1).getData();
		int storageType = cs.getVarAt(8).getData(); // 仓库类型，决定每页格子数
		int storageAmount = 0;
		Grid grid = (Grid) cs.getCtrl(4);
		byte selLine = (byte) grid.getSelMaxLine();
		int shengyu = 0;
		// A non-zero storage type uses 40 slots per page and drops any partial page. Type 0 uses
		// 32 per page and counts a partial last page as a page.
		if (storageType != 0) {
			storageAmount = AllGridAmount / 40;
		} else {
			if (selLine < 4) {
				storageAmount = 1;
			} else {
				storageAmount = AllGridAmount / 32;
				shengyu = AllGridAmount % 32;
				if (shengyu != 0) {
					storageAmount = storageAmount + 1;
				}
			}
		}
		int begin = 0, end = 0;
		if (storageType != 0) {
			begin = (gridestorageindex - 1) * 40;
			end = gridestorageindex * 40;
		} else {
			// The last page of a type 0 storage is moved back so it ends exactly at the last slot.
			// For 72 slots, shengyu is 8 and there are 3 pages, so page 3 covers 2*32 - 24 = 40 up
			// to 72 and shares cells with page 2.
			if ((gridestorageindex > 1) && (gridestorageindex >= storageAmount)) {
				begin = (gridestorageindex - 1) * 32 - (32 - shengyu);
				end = AllGridAmount;
			} else {
				begin = (gridestorageindex - 1) * 32;
				end = grid.getSelMaxCol() * selLine * gridestorageindex;
			}
		}
		grid.clear();
		for (int i = 0; i < vec.size(); i++) {
			ItemEx it = (ItemEx) vec.elementAt(i);
			if (it.place >= begin && it.place < end) {
				Button bt = new Button("", 0, 0);
				bt.setItemQuality(it);
				if (storageType != 0) {
					grid.setGridObj(bt, it.place - (gridestorageindex - 1) * 40);
				} else {
					// Cell index is the item's place relative to the first slot shown on this
					// page.
					grid.setGridObj(bt, it.place - begin);
				}
				if (it.typeOverAdd()) {
					if (storageType != 0) {
						grid.setAmount(it.place - (gridestorageindex - 1) * 40, it.amount);
					} else {
						grid.setAmount(it.place - begin, it.amount);
					}
				}
				grid.SetItemSign(it.place - begin, it.ucBinding);
			}
		}
		StringBuffer amount = Utils.AppendStr(null, gridestorageindex);
		if (storageType != 0) {
			amount = Utils.AppendStr(amount, "/" + AllGridAmount / 40);
		} else {
			amount = Utils.AppendStr(amount, "/" + storageAmount);
		}
		((Button) cs.getCtrl(3)).setText(amount.toString());
		cs.setWndCtrlPos(4008, false, (byte) 0);
	}

	public void StorageKeypressed(OnCustomScreen cs, int clickKey) {
		int focusedID = cs.getfocusedID_new();
		ItemEx it;
		String[] meun = null;
		if ((clickKey == Const.KEY_VALUE[1]) || (clickKey == Const.KEY_VALUE[6])) {
			if (ItemEx.isSplitItem) {
				int amount = 0;
				int sel = ((Grid) cs.getCtrl(focusedID)).getSel();
				if (focusedID == 4)
					sel = sel + (cs.getVarAt(0).getData() - 1) * 8;
				ItemEx it1 = (ItemEx) cs._getVarAt(5);
				// The split amount is capped at the stack size. If it is 0, the item is moved
				// instead of split.
				if (cs.getVarAt(3).getData() > it1.amount) {
					amount = it1.amount;
				} else
					amount = cs.getVarAt(3).getData();
				int placetype = 135;
				if (amount != 0) {
					if (focusedID == 4)
						placetype = 144; // 从仓库取物
					// Bag list entry 1 puts the target in places 100 to 199, the start of bag type
					// 2.
					if (((StringList) cs.getCtrl(9)).getSel() == 1 && focusedID == 10)
						sel = sel + 100;
					PacketProcess.getInstance().createPacket(1009, new MyShort((short) placetype), new MyInteger(it1.ID), new MyByte((byte) amount),
							new MyShort((short) sel));
				} else {
					int curitid = 0;
					byte bagType = getBagType(cs);
					m_shopCtrlItemVec = (Vector) cs._getVarAt(2);
					ItemEx unit = null;
					if (cs.getfocusedID_new() == 4) {
						int storageType = cs.getVarAt(0).getData();
						Grid ctrlGrid = ((Grid) cs.getCtrl(cs.id + 4));
						int ctrlline = ctrlGrid.getSel();
						for (int i = 0; i < m_shopCtrlItemVec.size(); i++) {
							it = (ItemEx) m_shopCtrlItemVec.elementAt(i);
							if (it.place == sel) {
								unit = it;
								break;
							}
						}
					} else {
						unit = m_BusinessOne.setBagItemName(cs, m_shopCtrlItemVec, cs.id + 4, 0, true, false);
					}
					if (unit != null) {
						curitid = unit.ID;
					}
					SetGridMoveItem(cs, it1, curitid, sel, bagType, 4, 0, 1);
				}
				// The split mode ends after one attempt either way. The return skips the text
				// refresh below.
				ItemEx.isSplitItem = false;
				return;
			} else {
				if (focusedID == 4) {
					it = ungetStorageItemEx(cs, (Vector) cs._getVarAt(2));
					if (cs.getVarAt(8).getData() != 0) {
						if (it != null && it.typeOverAdd()) { // 叠加
							meun = new String[] { "取出" ,"查看"};
						} else {
							if (it != null)
								meun = new String[] { "取出" ,"查看"};
						}
					} else {
						if (it != null && it.typeOverAdd()) { // 叠加
							meun = new String[] { "取出" ,"查看" ,"拆分" ,"移动" };
						} else {
							if (it != null)
								meun = new String[] { "取出" ,"查看" ,"移动" };
						}
					}
					cs.setVarAt(5, it);
				} else if (focusedID == 11) {
					MyDataType[] myData = PacketProcess.createMyDataType(1);
					myData[0].setShort((short) 150);
					PacketProcess.getInstance().createPacket(1009, myData);
				} else if (focusedID == 10) {
					byte bagType = getBagType(cs);
					Vector vec = m_BusinessOne.filterItem(cs, bagType, -1);
					it = m_BusinessOne.setBagItemName(cs, vec, 10, 0, true, false);
					if (it != null && it.typeOverAdd())
						meun = new String[] { "放入" ,"查看" ,"拆分" };
					else if (it != null)
						meun = new String[] { "放入" ,"查看" };
					cs.setVarAt(5, it);
				} else if (focusedID == 1 || focusedID == 2) {
					int storageType;
					int page = 0;
					int direct = 1;
					
					if(focusedID == 1)
						direct = -1;
					else
						direct = 1;
					
					page = cs.getVarAt(0).getData() + direct;
					int AllGridAmount = cs.getVarAt(1).getData();
					Grid grid = (Grid) cs.getCtrl(4);
					storageType = cs.getVarAt(8).getData();
					byte selmax = (byte) grid.getSelMaxLine();
					int storageAmount = 0;
					if (storageType != 0) {
						storageAmount = AllGridAmount / 40;
					} else {
						if (selmax < 4) {
							storageAmount = 1;
						} else {
							int shengyu = 0;
							storageAmount = AllGridAmount / 32;
							shengyu = AllGridAmount % 32;
							if (shengyu != 0) {
								storageAmount = storageAmount + 1;
							}
						}
					}
					if (storageType == 0) {
						// Type 0 pages move between 1 and the page count. Typed storage is checked
						// against 1 and its page count as well.
						if (direct == 1 && page - 1 < storageAmount || direct == -1 && page > 0) {
							cs.setVarAt(0, new MyDataType(page));
							StorageLoad(cs);
						}
					} else if (storageType != 0) {
						if (page <= storageAmount && page >= 1) {
							cs.setVarAt(0, new MyDataType(page));
							StorageLoad(cs);
						}
					}
				} else if (focusedID == 5) {
					PacketProcess.getInstance().createPacket(1009, new MyShort((short) 40), new MyDataType(GameScreen.focusedMapObjId));
				} else if (focusedID == 6 || focusedID == 7) {
					// 存钱或取钱，弹出金额输入框
					String moneyType;
					if (focusedID == 6)
						moneyType = "可存";
					else
						moneyType = "可取";
					// Param 15 is the carried money offered for deposit, and param 16 is the
					// stored money offered for withdrawal.
					int paramIndex = focusedID == 6 ? 15 : 16;
					CtrlManager instance = CtrlManager.getInstance();
					String tip = moneyType + "钱:" + Utils.getStrMoney(EntityManager.s_pUser.getIntParamAt(paramIndex)) + "_*0    请输入";
					instance.MoneyEditBox(tip, CtrlManager.idWndtoidCtrl(4) + 1, CtrlManager.idWndtoidCtrl(4) + 101, cs);
				}
				if (meun != null)
					m_Engine.createMenu(-1, -1, 1, 34, 0, meun, 2048, cs);
			}
		}
		TextEx text = (TextEx) cs.getCtrl(8);

		if (ItemEx.isSplitItem){
			// Var slot 4 holds the control that had focus before the split input.
			cs.setFocusedId(cs.getVarAt(4).getData());
		}
		if (focusedID == 4 || focusedID == 10) {
			int money = 0;
			String itemname = "";
			if (focusedID == 4) {
				it = ungetStorageItemEx(cs, (Vector) cs._getVarAt(2));
			} else {
				byte bagType = getBagType(cs);
				Vector vec = m_BusinessOne.filterItem(cs, bagType, -1);
				it = m_BusinessOne.setBagItemName(cs, vec, 10, 0, true, false);
			}
			if (it != null) {
				// The color string must be a prefix character followed by digits, or parseInt
				// throws NumberFormatException.
				itemname = "*" + Integer.parseInt(Utils.colorStr(it.itemTypeID).substring(1)) + it.name;
			}
			money = EntityManager.s_pUser.getIntParamAt(15);
			int moneySave = EntityManager.s_pUser.getIntParamAt(16);
			String str1 = Utils.getStrMoney(moneySave);
			String str = Utils.getStrMoney(money);
			StoreFillTextStr(cs, text, str1, str, itemname);
		}
		else if (focusedID == 9) {
			m_BusinessOne.reFlushBagScreen(cs, 10, 0, false, -1);
		}
	}

	public void StoreFillTextStr(CustomScreen cs, TextEx text, String str1, String str2, String str3) {
		String[] StoreStr;
		String[] OftenUsedStr;
		String str;
		text.clean();
		// These comma-split lists must have at least 8 and 17 entries, or the indexing below
		// throws.
		StoreStr = Utils.splitString(ScreenBase.getFileStr("StoreStr", "str3", "data1"), ",");
		OftenUsedStr = Utils.splitString(ScreenBase.getFileStr("OftenUsedStr", "str3", "data1"), ",");
		str = StoreStr[7];
		// Only type 0 storage shows the stored and carried money lines. Other types show just the
		// item name.
		if (cs.getVarAt(8).getData() == 0) { // 仓库类型为0时显示银两
			str = str + "：" + str1 + "_" + OftenUsedStr[14] + "：" + str2 + "_" + OftenUsedStr[15] + OftenUsedStr[16]+ OftenUsedStr[4] + str3;
		} else
			str = str + OftenUsedStr[15] + OftenUsedStr[16] +OftenUsedStr[4] + str3;
		text.addContent(str);
		text.setWH(0, text.getTotalHeight());
		cs.setWndCtrlPos(4004, false, (byte) 0);
	}
}
