/*
 * Screen logic for the game client: storage, bags, friends, equipment fusion and add-on,
 * shortcuts, trading, gifts, mail, gem inlay, shops, the cash-cow farm, NPC dialogs, fate
 * equipment and login. Almost every method follows one pattern: read state from a screen's
 * numbered variable slots (getVarAt/_getVarAt) and its controls by ID, then redraw grids and text,
 * send a request through PacketProcess or CmdProcessor, or both. State shared across calls lives
 * in fields of this class and BusinessBase, such as businessItem, m_ItemShop, rolePoint,
 * gridequipindex and gridoldindex. Moves and splits take two steps: a menu action stores the item
 * and amount in screen slots and sets ItemEx.isSplitItem, and the next confirm press on a grid
 * cell completes the move and clears the flag.
 */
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
import base.utils.MyString;
import work.highwnd.InputForm;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.Edit;
import cn.uc.gamesdk.UCGameSDK;
import work.api.ImagePointer;
import work.api.Stringobj;
import javax.microedition.lcdui.Graphics;
import work.api.IConst;
import work.gameobj.Skill;
import work.gameobj.MapObject;
import work.gameobj.OtherPlayer;
import work.gameobj.Pet;
import work.gameobj.User;
import work.map.MapEx;
import work.uclwmain.uc.Eudemon;
import base.utils.MyLong;
import base.net.HttpPoster;
import base.utils.Packet;
import base.net.TCPBase;
import javax.microedition.ucutil.commplatform.Util;
import work.uclwmain.uc.MyMidlet;

/**
 * Shared handler object; getBusiness hands out the one instance held in the inherited static field
 * bs, and most methods work on whichever CustomScreen is passed in rather than on their own state.
 */
public class Business extends BusinessBase {

	public static boolean isaskPkOPpen = true;

	/**
	 * Index into keyIndex of the shortcut slot last triggered; both useShortCut and
	 * consoleDirectKeys overwrite it before acting.
	 */
	public int clickShortKey;
	/**
	 * Working copy of attribute points on the point-reassignment screen; fixPoint edits it in
	 * place, removeRolePoint draws it and sendRemovePacket sends slots 0 to 5 in order.
	 */
	public short[] rolePoint;

	/**
	 * Baseline snapshot of the points; removeRolePoint shows each attribute's difference from it,
	 * and ifsendRemovePoint compares the two arrays to detect "no change".
	 */
	public short[] tempRolePoint;

	/**
	 * Time in milliseconds of the last manually triggered skill; useShortCutAction uses it to
	 * allow at most one manual skill per 1000 ms, and auto attack skips this check.
	 */
	public static long skilltime = 0;
	/**
	 * Maps the twelve shortcut slots to indexes in Const.KEY_VALUE: slot 0 uses KEY_VALUE[10],
	 * slot 9 uses KEY_VALUE[7], slot 11 uses KEY_VALUE[0]. All twelve values are distinct, so a
	 * value found in this array identifies exactly one slot.
	 */
	final byte[] keyIndex = { 10, 11, 12, 13, 14, 15, 16, 17, 18, 7, 8, 0 };

	public Business() {
		// Called once when the singleton is first built; loginGame_new calls getFenBaoID again
		// when it writes the login packet.
		getFenBaoID();
	}

	public static Business getBusiness() {
		// Lazy creation with no locking; after the first call every caller gets the same instance.
		if (bs == null)
			bs = new Business();
		return bs;
	}

	// -----------------------显示属性描述--------
	public void AttrDesrition(PacketProcess pPacketProcess) {
		// Opens window 102 as a detail popup and puts the packet's string parameter 1 into its
		// text control 102001, so the packet must carry the description at that index.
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
		// Grid 2 is the default target; equipment positions not listed in TeShuequip go to grid 10
		// instead.
		byte countId = 2;
		if (item != null) {
			Button btn = new Button("", 0, 0);
			btn.setItemQuality(item);
			// Indexed by the item's ucPosition to give its cell within the chosen grid. Example:
			// ucPosition 13 gives position[13] = 0, and 13 is in TeShuequip, so the item goes to
			// grid 2 cell 0; ucPosition 7 gives cell 1 and is not listed, so it goes to grid 10
			// cell 1. equipPos holds the reverse mapping.
			byte[] position = { 0, 1, 2, 3, 6, 7, 3, 1, 4, 5, 9, 0, 6, 0, 4,
					2, 5, 7, 11 };
			// Equipment positions drawn in the left grid (control 2); the loop below only sets the
			// flag.
			byte[] TeShuequip = { 2, 1, 13, 3, 8, 9, 4, 5 };
			boolean equip = false;
			for (int i = 0; i < TeShuequip.length; i++) {
				if (item.ucPosition == TeShuequip[i]) {
					equip = true;
					break;
				}
			}

			// Position 17 overrides the item's own quality frame with quality 9.
			if (item.ucPosition == 17) {
				btn.setItemQuality((byte) 9);
			}
			if (equip == false) // 不在列表中的装备放入另一个格子控件
			{
				countId = 10;
			}
			// Positions 19 and above have no cell in the table, so no button is placed and null is
			// returned.
			if (item.ucPosition >= position.length) {
				return null;
			}
			((Grid) cs.getCtrl(countId)).setGridObj(btn,
					position[item.ucPosition]);


			((Grid) cs.getCtrl(countId)).SetItemSign(position[item.ucPosition],
					 item.ucBinding);
			// upID and downID are reused to record the grid and the cell chosen here;
			// itemCtrlEquipLoad reads them back to pick the background frame for the same cell.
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
		// Maps a bag name from the drop-down list to the bag bit value used in requests; null,
		// empty or unknown names fall back to 1. The values are 1, 2, 4, 8, 16, 32 and 64.
		byte bagType = 1;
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
		// Finds the bag list of the current window: the window number is the control ID divided by
		// 1000. For example a screen ID of 5000 gives window 5, whose list is 5004 (ID + 4).
		// Windows 398 and 399 have no list and return bag types 100 and 101 directly.
		String str = Const.button_str[106];
		// A bagListID of 0 means no list is known, so the default name str is used and maps to bag
		// type 1.
		int bagListID = 0;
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
				// Reads the visible name of the selected entry, which goes through the String
				// overload below.
				str = bagList.getVaildPosIndex(bagList.getSel());
			}
		}
		return getBagType(str);
	}

	/**
	 * 根据所在位置返回BagType
	 */
	public static byte getBagTypeFromPlace(int itPlace) {
		// Each bag owns a block of a hundred places: 0-99 bag 1, 100-199 bag 2, 200-299 bag 4,
		// 300-399 bag 8, 400-499 bag 100, 500-523 bag 101. For example place 250 gives 4 and place
		// 510 gives 101; a negative place or one above 523 falls back to 1.
		byte bagType = 1;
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
		// Number of eight-cell rows a bag starts with; types not listed start with one row.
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
		// Upper limit on rows for each bag type; itemLeftCtrl refuses an expansion once
		// getBagLevel reaches this value.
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
		// Bag expansion levels arrive packed as decimal digits in the user's info short at index
		// 9: thousands for bag 100, hundreds for bag 1, tens for bag 2 and units for bag 4.
		// Example with 1325: bag 1 gives 3 + default 4 = 7 rows, bag 2 gives 2 + 2 = 4, bag 4
		// gives 5 + 5 = 10, bag 100 gives 1 + 1 = 2. Types with no case here keep lev = 1 before
		// the default is added.
		int amount = ((MyShort) EntityManager.s_pUser.m_InfoData.elementAt(9)).sData;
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
		return getBagLevelDefault((byte) bagType) + lev;
	}

	/**
	 * 获得对应背包格子数量
	 */
	public static int getBagAmount(int bagType) {
		// Each level is one row of 8 cells, so level 7 gives 56 cells.
		return (getBagLevel(bagType) * 8);
	}

	/**
	 * 测试位置是否属于该背包
	 */
	public static boolean testBagPlace(int itPlace, int bagType) {
		// Same ranges as getBagTypeFromPlace, except that bag 32 accepts 400-523, which spans the
		// blocks of both bag 100 and bag 101.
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
		// First absolute place of a bag; grid index + this value gives the place sent in move and
		// split requests. Bag 1 and unknown types start at 0.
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
		// Screen slots used by storage: 0 is the current page (1-based), 1 the total number of
		// cells, 2 the Vector of stored items, 8 the storage type.
		Vector vec = (Vector) cs._getVarAt(2);
		int gridestorageindex = cs.getVarAt(0).getData();
		int AllGridAmount = cs.getVarAt(1).getData();
		int storageType = cs.getVarAt(8).getData(); // 仓库类型，决定每页格子数
		int storageAmount = 0;
		Grid grid = (Grid) cs.getCtrl(4);
		byte selLine = (byte) grid.getSelMaxLine();
		int shengyu = 0;
		// A non-zero storage type uses fixed pages of 40 cells; type 0 uses 32-cell pages and only
		// pages when the grid has at least 4 rows.
		if (storageType != 0) {
			storageAmount = AllGridAmount / 40;
		} else {
			if (selLine < 4) {
				storageAmount = 1;
			} else {
				storageAmount = AllGridAmount / 32;
				shengyu = AllGridAmount % 32;
				if (shengyu != 0) {
					// A partial last page still counts as a page: 72 cells give 72 / 32 = 2 with
					// remainder 8, so 3 pages.
					storageAmount = storageAmount + 1;
				}
			}
		}
		int begin = 0, end = 0;
		if (storageType != 0) {
			begin = (gridestorageindex - 1) * 40;
			end = gridestorageindex * 40;
		} else {
			// The last page of type 0 is shifted back so it ends at the final cell. With 72 cells
			// on page 3: begin = 2*32 - (32-8) = 40 and end = 72, so places 40-71 are shown. This
			// overlaps page 2 but keeps 32 cells filled.
			if ((gridestorageindex > 1) && (gridestorageindex >= storageAmount)) {
				begin = (gridestorageindex - 1) * 32 - (32 - shengyu);
				end = AllGridAmount;
			} else {
				begin = (gridestorageindex - 1) * 32;
				// Other pages use the grid's visible size, columns * rows * page, as the exclusive
				// end.
				end = grid.getSelMaxCol() * selLine * gridestorageindex;
			}
		}
		grid.clear();
		for (int i = 0; i < vec.size(); i++) {
			ItemEx it = (ItemEx) vec.elementAt(i);
			// Only items whose absolute place is inside [begin, end) are drawn, each at place
			// minus the page start.
			if (it.place >= begin && it.place < end) {
				Button bt = new Button("", 0, 0);
				bt.setItemQuality(it);
				if (storageType != 0) {
					grid.setGridObj(bt, it.place - (gridestorageindex - 1) * 40);
				} else {
					grid.setGridObj(bt, it.place - begin);
				}
				// Stackable items also get their count drawn on the cell.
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
		// Builds the "page/total" label, for example "2/3"; typed storage divides the cell count
		// by 40 again for the total.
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
		// Handles confirm keys on the storage window and then redraws the info text. If a move or
		// split is pending (isSplitItem), this press is the drop onto the selected cell; otherwise
		// it opens a menu or handles the paging, money and arrange buttons.
		int focusedID = cs.getfocusedID_new();
		ItemEx it;
		String[] meun = null;
		if ((clickKey == Const.KEY_VALUE[1]) || (clickKey == Const.KEY_VALUE[6])) {
			if (ItemEx.isSplitItem) {
				int amount = 0;
				int sel = ((Grid) cs.getCtrl(focusedID)).getSel();
				// Cells in the storage grid are turned into absolute storage places by adding the
				// page offset.
				if (focusedID == 4)
					sel = sel + (cs.getVarAt(0).getData() - 1) * 8;
				ItemEx it1 = (ItemEx) cs._getVarAt(5);
				// Slot 3 holds the amount typed for a split and slot 5 the item being moved; the
				// amount is capped at the stack size, so 10 typed on a stack of 6 moves 6.
				if (cs.getVarAt(3).getData() > it1.amount) {
					amount = it1.amount;
				} else
					amount = cs.getVarAt(3).getData();
				// 135 is the operation used when the target is the bag; a source in the storage
				// grid switches it to 144.
				int placetype = 135;
				if (amount != 0) {
					if (focusedID == 4)
						placetype = 144; // 从仓库取物
					// Bag list entry 1 is the bag whose places start at 100, so a bag-grid cell is
					// shifted into that block.
					if (((StringList) cs.getCtrl(9)).getSel() == 1 && focusedID == 10)
						sel = sel + 100;
					PacketProcess.getInstance().createPacket(1009, new MyShort((short) placetype), new MyInteger(it1.ID), new MyByte((byte) amount),
							new MyShort((short) sel));
				} else {
					// An amount of 0 is stored by the "移动" (move) action and means move the whole
					// item, with any occupant of the target cell swapped in.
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
							// The occupant is found by comparing absolute places, so its ID can go
							// in the swap request.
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
					// type 1 makes SetGridMoveItem treat the move as inside storage and redraw
					// through StorageLoad.
					SetGridMoveItem(cs, it1, curitid, sel, bagType, 4, 0, 1);
				}
				// The flag is cleared after every drop attempt, and the method returns so the info
				// text keeps its current state.
				ItemEx.isSplitItem = false;
				return;
			} else {
				if (focusedID == 4) {
					it = ungetStorageItemEx(cs, (Vector) cs._getVarAt(2));
					// Typed storage offers only take out and view; type 0 also offers split for
					// stacks and move.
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
					// The selected storage item is kept in slot 5 for StroeMenuCmd's view action.
					cs.setVarAt(5, it);
				} else if (focusedID == 11) {
					MyDataType[] myData = PacketProcess.createMyDataType(1);
					myData[0].setShort((short) 150);
					PacketProcess.getInstance().createPacket(1009, myData);
				} else if (focusedID == 10) {
					byte bagType = getBagType(cs);
					Vector vec = m_BusinessOne.filterItem(cs, bagType, -1);
					it = m_BusinessOne.setBagItemName(cs, vec, 10, 0, true, false);
					// Bag-side menu: put in and view, plus split when the item stacks.
					if (it != null && it.typeOverAdd())
						meun = new String[] { "放入" ,"查看" ,"拆分" };
					else if (it != null)
						meun = new String[] { "放入" ,"查看" };
					cs.setVarAt(5, it);
				} else if (focusedID == 1 || focusedID == 2) {
					int storageType;
					int page = 0;
					int direct = 1;
					
					// Control 1 pages back (-1) and control 2 pages forward (+1).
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
						// Type 0 bounds: forward is allowed while the new page minus 1 is below
						// the page count, backward while the new page stays above 0. With 3 pages
						// and page 3 shown, forward computes 4 and 4 - 1 = 3 is not below 3, so
						// nothing changes.
						if (direct == 1 && page - 1 < storageAmount || direct == -1 && page > 0) {
							cs.setVarAt(0, new MyDataType(page));
							StorageLoad(cs);
						}
					} else if (storageType != 0) {
						// Typed storage only accepts pages 1 to AllGridAmount / 40.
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
					// Deposit shows the user's int parameter 15 and withdraw shows parameter 16 as
					// the amount available, matching the "可存" (can deposit) and "可取" (can
					// withdraw) labels.
					int paramIndex = focusedID == 6 ? 15 : 16;
					CtrlManager instance = CtrlManager.getInstance();
					String tip = moneyType + "钱:" + Utils.getStrMoney(EntityManager.s_pUser.getIntParamAt(paramIndex)) + "_*0    请输入";
					// The money box reports back with event idWndtoidCtrl(4) + 1, which
					// StroeMenuCmd handles.
					instance.MoneyEditBox(tip, CtrlManager.idWndtoidCtrl(4) + 1, CtrlManager.idWndtoidCtrl(4) + 101, cs);
				}
				if (meun != null)
					m_Engine.createMenu(-1, -1, 1, 34, 0, meun, 2048, cs);
			}
		}
		TextEx text = (TextEx) cs.getCtrl(8);

		// While a move is pending, focus goes back to the control saved in slot 4 so the next
		// press lands on the source grid.
		if (ItemEx.isSplitItem){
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
				// The color markup from Utils.colorStr has its first character replaced by "*" and
				// the rest parsed as a number, giving a "*<n>" prefix before the item name.
				itemname = "*" + Integer.parseInt(Utils.colorStr(it.itemTypeID).substring(1)) + it.name;
			}
			// The user's int parameter 15 is shown as carried money and parameter 16 as stored
			// money.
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
		// Fills the storage info text from two comma-separated string tables. For storage type 0
		// the lines are stored money (str1), carried money (str2) and the item name (str3); typed
		// storage shows only the item line.
		String[] StoreStr;
		String[] OftenUsedStr;
		String str;
		text.clean();
		StoreStr = Utils.splitString(ScreenBase.getFileStr("StoreStr", "str3", "data1"), ",");
		OftenUsedStr = Utils.splitString(ScreenBase.getFileStr("OftenUsedStr", "str3", "data1"), ",");
		str = StoreStr[7];
		if (cs.getVarAt(8).getData() == 0) { // 仓库类型为0时显示银两
			str = str + "：" + str1 + "_" + OftenUsedStr[14] + "：" + str2 + "_" + OftenUsedStr[15] + OftenUsedStr[16]+ OftenUsedStr[4] + str3;
		} else
			str = str + OftenUsedStr[15] + OftenUsedStr[16] +OftenUsedStr[4] + str3;
		text.addContent(str);
		// The text control is resized to its content height before the window layout is
		// recomputed.
		text.setWH(0, text.getTotalHeight());
		cs.setWndCtrlPos(4004, false, (byte) 0);
	}

	public void StroeMenuCmd(OnCustomScreen poHttpCs, int eventId) {
		// Edit-box confirmations are recognised by event ID first; any other event is dispatched
		// by the text of the selected menu entry.
		String menuStr = Engine.getInstance().getMenuSelStr(10);
		CustomScreen poHttp = null;
		// Quantity box opened by storageCtrlCreatePack; a non-empty entry calls it again with no
		// item, and the number then travels in the ucSave argument.
		if (eventId == CtrlManager.idWndtoidCtrl(4) + 3) {
			poHttp = CtrlManager.getInstance().QueryCustomScreen(1);
			String str = getStr(poHttp);
			if (!str.equals("")) {
				storageCtrlCreatePack(poHttpCs, null, Integer.parseInt(str));
			}
		} 
		else if (eventId == CtrlManager.idWndtoidCtrl(4) + 1) {
			poHttp = CtrlManager.getInstance().QueryCustomScreen(265); // 币钱
			int nAmount = getInputMoney(poHttp);
			// Focus on control 7 (withdraw) sends operation 11 and anything else sends 10.
			// Withdrawals are checked against the stored money in info slot 16, and zero or
			// negative amounts are refused.
			short IID = poHttpCs.getfocusedID_new() == 7 ? (short) 11 : (short) 10;
			if (nAmount <= 0) CtrlManager.getInstance().MessageBox(Const.other_str[17], 0L);
			else if (IID == 11 && nAmount > ((MyDataType) EntityManager.s_pUser.m_InfoData.elementAt(16)).getData()) {
				CtrlManager.getInstance().MessageBox("阁下没有这么多钱", 0L);
			} else CmdProcessor.sendItemCmdPacket(IID, GameScreen.focusedMapObjId, nAmount, (byte) 0, (short) 0, (short) 0, 0);
		} else if (eventId == CtrlManager.idWndtoidCtrl(4) + 22) {
			CloseSplitEditBox(poHttpCs);
		} else if(menuStr.equals("放入")){
			byte alph = getBagType(poHttpCs);
			Vector tempVec = m_BusinessOne.filterItem(poHttpCs, alph, -1);
			ItemEx it = m_BusinessOne.setBagItemName(poHttpCs, tempVec, 10, 0, true, false);
			int power = poHttpCs.getVarAt(6).getData();
			// Slot 6 holds the deposit permission and slot 7 the withdraw permission; only the
			// value 1 allows the action.
			if (power != 1) { // 无任何权限，不允许存取
				CtrlManager.getInstance().MessageBox("您没有该仓库的存储权限！", 1000L);
			} else if (poHttpCs.getVarAt(8).getData() != 0) {
				storageCtrlCreatePack(poHttpCs, it, 1);
			} else {
				// Untyped storage sends item command 29 and removes the item from the local bag at
				// once, without waiting for a reply.
				CmdProcessor.sendItemCmdPacket((short) 29, GameScreen.focusedMapObjId, it.ID, it.ucPosition, (short) 0, (short) 0, 0);
				EntityManager.delItem(it.ID);
			}
		}else if(menuStr.equals("取出")){
			ItemEx it = ungetStorageItemEx(poHttpCs, (Vector) poHttpCs._getVarAt(2));
			int power = poHttpCs.getVarAt(7).getData();
			if (power != 1) { // 无任何权限，不允许存取
				CtrlManager.getInstance().MessageBox("您没有该仓库的提取权限！", 1000L);
			} else if (poHttpCs.getVarAt(8).getData() != 0) {
				storageCtrlCreatePack(poHttpCs, it, 0);
			} else {
				CmdProcessor.sendItemCmdPacket((short) 30, GameScreen.focusedMapObjId, it.ID, it.ucPosition, (short) 0, (short) 0, 0);
				// Take-out removes the item from the storage vector in slot 2 the same way.
				delstorageItem(poHttpCs, it.ID);
			}
		}else if(menuStr.equals("拆分")){
			ItemEx.GetSplitItem();
		}else if(menuStr.equals("查看")){
			ItemEx it = (ItemEx) poHttpCs._getVarAt(5);
			PacketProcess.getInstance().
			createPacket(1032, new MyByte((byte) 1), new MyInteger(it.ID));				
		}else if(menuStr.equals("移动")){
			// Amount 0 in slot 3 means move the whole item; slot 4 remembers the grid so
			// StorageKeypressed can return focus and finish the move.
			poHttpCs.setVarAt(3, new MyDataType(0));
			poHttpCs.setVarAt(4, new MyDataType(poHttpCs.getfocusedID()));
			ItemEx.isSplitItem = true;
		}
	}

	public ItemEx ungetStorageItemEx(OnCustomScreen poHttpCs, Vector vec) {
		// Turns the selected storage cell into an item with the same page offsets as StorageLoad.
		// With 72 cells on page 3 of type 0 the offset is 40, so cell 0 is place 40; typed storage
		// adds (page - 1) * 40.
		ItemEx it = null;
		if (vec == null) return it;
		int cont = vec.size();
		int gridestorageindex = poHttpCs.getVarAt(0).getData();
		int offIndex;
		if (poHttpCs.getVarAt(8).getData() != 0) {
			offIndex = (gridestorageindex - 1) * 40;
		} else {
			int currentAmount = poHttpCs.getVarAt(1).getData();
			int nowPage = (int) (currentAmount / 32);
			int yu = currentAmount % 32;
			if (yu != 0) nowPage = nowPage + 1;
			if (gridestorageindex > 1 && gridestorageindex >= nowPage) {
				offIndex = (gridestorageindex - 1) * 32 - (32 - yu);
			} else offIndex = (gridestorageindex - 1) * 32;
		}
		if (poHttpCs.getCtrl(4) != null) {
			int index = ((Grid) poHttpCs.getCtrl(4)).getSel();
			// Linear search by place; null is returned when the cell is empty or the grid control
			// is missing.
			for (int i = 0; i < cont; i++) {
				it = (ItemEx) vec.elementAt(i);
				if (it.place == index + offIndex) {
					break;
				} else {
					it = null;
				}
			}
		}
		return it;
	}

	public void storageCtrlInit(CustomScreen poHttpCs, int newState) {
		// Slot 8 holds the storage type that every other storage method branches on.
		poHttpCs.setVarAt(8, new MyByte(newState));
		int i;
		// Typed storage hides controls 4005-4007 and 4011, links 4004 and 4009 directly for
		// up/down navigation, and stretches the grid to 40 cells. Type 0 keeps the default layout.
		if (newState != 0) {
			for (i = 0; i < 3; i++)
				poHttpCs.disactiveCtrl(i + 4005);
			poHttpCs.disactiveCtrl(4011);
			poHttpCs.getCtrl(4004).downID = 4009;
			poHttpCs.getCtrl(4009).upID = 4004;
			((Grid) poHttpCs.getCtrl(4)).tensileGridAmount(40);
			poHttpCs.setWndCtrlPos(4004, false, (byte) 0);
		} 
	}

	public void CloseSplitEditBox(OnCustomScreen poHttpCs) {
		// Reads the split amount from the edit box in screen 1. parseInt throws on an empty or
		// non-numeric entry, so the box is assumed to hold digits.
		CustomScreen poHttp = CtrlManager.getInstance().QueryCustomScreen(1);
		String str = getStr(poHttp);
		int WndId = poHttpCs.getID() / 1000;
		int nAmount = Integer.parseInt(str);
		// Each window keeps the amount and the source focus in its own slots: storage (4) uses 3
		// and 4, the bag (5) uses only slot 1, the shop (7) uses 4 and 3.
		switch (WndId) {
		case 4:
			poHttpCs.setVarAt(3, new MyDataType(nAmount));
			poHttpCs.setVarAt(4, new MyDataType(poHttpCs.getfocusedID()));
			break;
		case 5:
			poHttpCs.setVarAt(1, new MyDataType(nAmount));
			break;
		case 7:
			poHttpCs.setVarAt(4, new MyDataType(nAmount));
			poHttpCs.setVarAt(3, new MyDataType(poHttpCs.getfocusedID()));
			break;
		}
		CtrlManager.getInstance().closeCtrl(1);
		// Setting the flag makes the next confirm press on a grid perform the split drop.
		ItemEx.isSplitItem = true;
	}

	public void friendsLeftCtrl(int eventId, CustomScreen poHttpCs) {
		// Only the two friend edit-box confirm events and the menu-selection event ID (the same
		// one itemLeftCtrl checks) reach FriendsMenuCommand; other events are ignored.
		if ( CtrlManager.idWndtoidCtrl(12) + 1 == eventId
				|| CtrlManager.idWndtoidCtrl(12) + 2 == eventId || 1789450000 == eventId) {
			FriendsMenuCommand(eventId, poHttpCs);
		} 
	}

	public void friendSetListSel(String str, byte cursel) {
		// Maps a tab name to its index: "临时好友" gives 1, "黑名" gives 2, "仇人" gives 3, any other name
		// keeps cursel. The list is loaded from page 1 only when cursel is 0.
		CustomScreen poHttpCs = CtrlManager.getInstance().openCtrl(12);
		byte sel = cursel;
		if (str.equals("临时好友")) {
			sel = 1;
		} else if (str.equals("黑名")) {
			sel = 2;
		}else if(str.equals("仇人")){
			sel = 3;
		}

		setFriendInfoCtrl(poHttpCs, sel);

		((StringList) poHttpCs.getCtrl(12001)).setCurListIndex(sel);
		if (cursel == 0) {
			getBusiness().loadFriends(poHttpCs, 1);
		}
	}

	public void switchFriendPage(CustomScreen poHttpCs) {
		// Reuses friend window 12 when it is open, otherwise opens it.
		CustomScreen poHttp = CtrlManager.getInstance().QueryCustomScreen(12);
		if (poHttp == null)
			poHttp = CtrlManager.getInstance().openCtrl(12);
		int pFocId = poHttp.getfocusedID() % 1000;
		if (pFocId == 1) {
			StringList sl = (StringList) poHttp.getCtrl(12001);
			int select = sl.getSel();
			friendSetListSel("", (byte) select);

			setFriendInfoCtrl(poHttp, select);
			// The enemy tab (3) asks for its data with request 1019 subtype 28 when no enemy list
			// exists yet and returns before loading; the reply is expected to fill it.
			if (select == 3 && m_BusinessOne.s_Enemy == null) {
				MyGameCanvas.setConnectNowTime(true, false);
				PacketProcess.getInstance().
				createPacket(1019, new MyByte((byte) 28));
				return;
			}
			loadFriends(poHttp, 1);
		} else if (pFocId == 8) {
			setMenuFriends(poHttp);
		}
		poHttp.setWndCtrlPos(12002, false, (byte) 0);
	}

	public void setFriendInfoCtrl(CustomScreen poHttpCs, int index) {
		// Writes three column headers for a tab: entries index*3 to index*3+2. Tab 3 uses entries
		// 9-11 (name, kills, revenge count); tab 2 uses name, an empty cell and level, which
		// matches loadFriends putting level in column 2 for the blacklist.
		Grid grid = (Grid) poHttpCs.getCtrl(12007);
		String[] titleStr = { "姓名", "等级", "好友度", "姓名", "等级", "好友度", "姓名",
				"", "等级", "姓名", "被杀数","复仇数" };
		for (int i = 0; i < 3; i++) {
			Button b = new Button(titleStr[index * 3 + i], Const.colorValArray[9], 0);
			grid.setGridObj(b, i);
		}
	}

	public void FriendPageCtrl(CustomScreen poHttpCs, int add,
			int nowPage, int maxPage, byte type) {
		if(poHttpCs.m_pageString==null)
			return;
		// m_pageString has the form "now/all", for example "2/5"; adding -1 gives page 1.
		int tNowPage = Integer.parseInt(poHttpCs.m_pageString.substring(0, poHttpCs.m_pageString.indexOf("/")));
		int tAllPage = Integer.parseInt(poHttpCs.m_pageString.substring(poHttpCs.m_pageString.indexOf("/")+1));
		int newPage = tNowPage;
		newPage += add;
		// Pages outside 1..all, and a page equal to the nowPage argument, are ignored.
		if (newPage < 1 || newPage > tAllPage)
			return;

		if (nowPage == newPage) return;
		// type picks the paging target: 0 friend list, 1 packet list, 3 and 4 server-paged lists
		// (request 1527), 5 spirit list.
		if (type == 0)
			loadFriends(poHttpCs, newPage);
		else if (type == 1) {
			m_BusinessOne.SetPacketInfo(poHttpCs, ((MyDataType) poHttpCs
					.getVarAt(1)).getData(), newPage, ((MyDataType) poHttpCs.getVarAt(7)).getData());
		} else if (type == 3) {
			poHttpCs.setVarAt(1, new MyInteger(newPage));
			PacketProcess.getInstance().createPacket(1527, 
					new MyByte((byte) 4),new MyInteger(311),new MyByte((byte) newPage));
		} else if (type == 4) {
			poHttpCs.setVarAt(1, new MyInteger(newPage));
			PacketProcess.getInstance().
			createPacket(1527, new MyByte((byte) 5), new MyByte((byte) newPage));
		} else if(type==5){
			EudPageCtrl((OnCustomScreen)poHttpCs,newPage);
			m_BusinessTwo.resetPageString(poHttpCs, newPage, tAllPage);
		}
	}
	
	public void  EudPageCtrl(OnCustomScreen poHttpCs,int newPage){
		// The boolean in slot 4 chooses subtype 34 or 38; slot 2 is passed through and 7 is a
		// fixed trailing byte.
		int i=poHttpCs.getVarAt(4).getBoolean()?34:38;
		MyDataType[] DtTalentsData = {
				new MyDataType((short)i),
				(MyDataType)poHttpCs.getVarAt(2),
				new MyDataType((byte)newPage),
				new MyDataType((byte)7)};
		PacketProcess.getInstance().createPacket(1130, DtTalentsData);
	}

	private void setMenuFriends(CustomScreen poHttpCs) {
		String[] meun = null;
		int action = ((StringList) poHttpCs.getCtrl(12001))
				.getSel();
		// A menu opens only when the tab has content: tab 0 needs friends, tab 2 needs blacklist
		// entries, tabs 1 and 3 always open.
		if (action == 0 ? EntityManager.s_Friend.size() > 0
				: (action == 2 ? EntityManager.s_FriendsBlack.size() > 0 : true)) {
		if (action == 0) {
				// Team leaders get an extra invite entry (text_str[68]), which FriendsMenuCommand
				// handles.
				if (isAClientTeamLeader())
					meun = new String[] { Const.button_str[2],
							Const.button_str[12], Const.button_str[13],
							Const.button_str[14], Const.text_str[68] };
				else
					meun = new String[] { Const.button_str[2],
							Const.button_str[12], Const.button_str[13],
							Const.button_str[14] };
			} else if (action == 2) {
				meun = new String[] { Const.button_str[2],
						Const.button_str[41] };
			}else if(action==3){
				// On the enemy tab the "位置" (location) entry appears only when the user's info
				// byte 21 is non-zero.
				if(((MyByte)EntityManager.s_pUser.m_InfoData.elementAt(21)).bData==0)
					meun = new String[] { Const.button_str[2],
					Const.button_str[12],Const.button_str[41] };
				else
					meun = new String[] { Const.button_str[2],
						Const.button_str[12],"位置",Const.button_str[41] };
			}else if(action==1){
				meun = new String[] { Const.button_str[2],"加友",
						Const.button_str[12],Const.button_str[41] };
			}
			m_Engine.createMenu(-1, -1, 1, 34, 0, meun, 2048,poHttpCs);
		}
	}

	public void SwornPress(OnCustomScreen poHttpCs) {
		// Size words for 2 to 5 members, indexed by team size minus 2: three members give "三".
		String[] size = { "双", "三", "四", "五" };
		// Focus offsets on the oath window: +2 prefix edit, +5 suffix picker, +9 suffix grid, +8
		// submit.
		if (poHttpCs.getfocusedID() == poHttpCs.id + 2) {
			InputForm.displayable(Const.other_str[375], 4, 1,
					((Edit) poHttpCs.getCtrl(poHttpCs.getfocusedID()))
							.getString().toString(), poHttpCs);
		} else if (poHttpCs.getfocusedID() == poHttpCs.id + 5) {
			// The suffix grid is shown only after a prefix has been typed.
			if (((Edit) poHttpCs.getCtrl(2)).getString().toString().equals("")) {
				poHttpCs.setFocusedId(2);
				CtrlManager.getInstance().MessageBox("请先输入称号前缀", 0L);
			} else {
				poHttpCs.activeCtrl(9, true);
				Grid gd = (Grid) poHttpCs.getCtrl(9);
				String[] SwornStr = Utils.splitString((String) ScreenBase.getFileStr(
						"SwornStr", "str3", "data1"), ",");
				for (int i = 0; i < SwornStr.length; i++) {
					Button b = new Button(SwornStr[i], Const.colorValArray[6], 0);
					gd.setGridObj(b, i);
				}
			}
		} else if (poHttpCs.getfocusedID() == poHttpCs.id + 9) {
			String[] SwornStr = Utils.splitString((String) ScreenBase.getFileStr(
					"SwornStr", "str3", "data1"), ",");
			int sel = ((Grid) poHttpCs.getCtrl(9)).getSel();
			((Button) poHttpCs.getCtrl(4)).setText("【" + SwornStr[sel] + "】");
			((Button) poHttpCs.getCtrl(4)).txtColor = Const.colorValArray[3];
			// The chosen suffix is kept in slot 0 for the submit step, and the preview is prefix +
			// size word + suffix.
			poHttpCs.setVarAt(0, new MyString(SwornStr[sel]));
			poHttpCs.disactiveCtrl(poHttpCs.id + 9);
			poHttpCs.setFocusedId(5);
			((TextEx) poHttpCs.getCtrl(7)).clean();
			((TextEx) poHttpCs.getCtrl(7)).addContent(((Edit) poHttpCs
					.getCtrl(2)).getString().toString()
					+ size[EntityManager.s_teamMembers.size()-2] + SwornStr[sel]);
		} else if (poHttpCs.getfocusedID() == poHttpCs.id + 8) {
			// Sends request 1178 only when Utils.isnotHave accepts the trimmed prefix; otherwise
			// the user is told the prefix must be all Chinese.
			if (Utils.isnotHave(((Edit) poHttpCs.getCtrl(2)).getString()
					.toString().trim())) {
				PacketProcess.getInstance().createPacket(1178,new MyByte((byte) 0),
						new MyString(((Edit) poHttpCs.getCtrl(2)).getString()
								.toString()), new MyString(size[EntityManager.s_teamMembers.size() - 2]),
								new MyString(poHttpCs.getVarAt(0).toString()));
				CtrlManager.getInstance().closeCtrl(119);
			} else {
				CtrlManager.getInstance().MessageBox("前缀必须全中文!", 2000L);
			}
		}
	}
	
	public void BackPacketItem(OnCustomScreen poHttpCs,ItemEx it){
		// Slot 2 holds the field array of an earlier request; the 1403 request copies fields 0, 2,
		// 4 and 5 from it, puts in the chosen item's ID and zeroes the rest, then closes the bag
		// popup 93.
		MyDataType[] data = (MyDataType[]) poHttpCs._getVarAt(2);
		MyDataType[] nData={
				new MyDataType((short)17),
				new MyDataType(data[0].getData()),
				new MyDataType(it.ID),
				new MyDataType(data[2].getData()),
				new MyDataType(0),
				new MyDataType((byte)data[4].getData()),
				new MyDataType(data[5].getData()),
				new MyDataType((byte)0),
				new MyDataType((byte)0)
		};
		PacketProcess.getInstance().createPacket(1403, nData);
		CtrlManager.getInstance().closeCtrl(93);
	}
	
	public void MadeEquipPacket(ItemEx it){
		// Acts only when window 67 has focus on its ID + 5 grid: it asks for add-on data and keeps
		// the item in slot 0, where MadeEquipSetObj reads it when the reply comes.
		CustomScreen poHttpCs= CtrlManager.getInstance().QueryCustomScreen(67);
		if(poHttpCs!=null&&poHttpCs.getfocusedID()==poHttpCs.id+5){
			PacketProcess.getInstance().createPacket(1521,new MyShort((short) 24),new MyInteger(it.ID));
			poHttpCs.setVarAt(0, it);
		}
		CtrlManager.getInstance().closeCtrl(93);
	}
	
	public String SetEquipQualityStr(ItemEx it){
		String[] strType = {
				Const.other_str[177],
				Const.other_str[178],
				Const.other_str[179],
				Const.other_str[180],
				Const.other_str[181]
		};
		// The last decimal digit of the type ID, minus 5, picks one of five labels: a type ending
		// in 7 gives index 2 (other_str[179]). Only digits 5-9 map to a label.
		return strType[(int)(it.itemTypeID%10-5)];
	}
	
	/**
	 * 得到附魔信息 
	 * getaddMapicInfo
	 * */
	public void getaddMapicInfo(int sel,OnCustomScreen Ocs){
		// appMapicItemDB stores flat triples of ID, name and enchant text, so entry sel uses
		// elements sel*3+1 and sel*3+2; sel 2 reads elements 7 and 8.
		int selMax = appMapicItemDB.size()/3;
		((TextEx)Ocs.getCtl(251004)).clean();
		if(Ocs != null&&Ocs.getCtl(251004)!=null){
			if(sel>=0&&sel<selMax){
				((TextEx)Ocs.getCtl(251004)).addContent(
				"*9名称：*9"+appMapicItemDB.elementAt(sel*3+1)+"_"+
				"*9附魔："+"*9"+appMapicItemDB.elementAt(sel*3+2)+"_"+
				"*9附魔材料："+"*9"+Ocs.getVarAt(1)+"_"+
				"*3附魔后效果："+"*3"+Ocs.getVarAt(2));
				((TextEx)Ocs.getCtl(251004)).setWH(0, ((TextEx)Ocs.getCtl(251004)).getTotalHeight());
				Ocs.setScreenScroll();
			}
		}
	}
	
	public void MadeEquipSetObj(PacketProcess packet){
		// Fills the add-on window (67) from the reply. The byte at parameter 19 is a count; when
		// it is 0 the method returns before touching the window, otherwise the material blocks are
		// read at offsets derived from it.
		int address = 8;
		MyDataType[] PlayerKeepPro = Utils.dtatVector(address, 2, packet);
		byte times = packet.getByteParamAt(19);
		if(times!=0)
			address = 11;
		else 
			return;
		int size=address+times*4;
		MyDataType[] MatCons1 = Utils.dtatVector(size,15, packet);
		int index=packet.getByteParamAt(size+19);
		size=MatCons1.length+15;
		address=11+index*4;
		MyDataType[] MatCons2 = Utils.dtatVector(address,size, packet);
		byte EquLvl = packet.getByteParamAt(1);
		StringBuffer sb1,sb2;
		CustomScreen oCs = CtrlManager.getInstance()
		.QueryCustomScreen(67);
		ItemEx it =(ItemEx)oCs._getVarAt(0);
		// Slots 1 and 2 hold the normal and special material arrays picked by the list in control
		// 7, slot 3 the player's resources and slot 4 the next level.
		oCs.setVarAt(1, MatCons1);
		oCs.setVarAt(2, MatCons2);
		oCs.setVarAt(3, PlayerKeepPro);
		oCs.setVarAt(4,new MyByte(EquLvl+1));
		TextEx text =(TextEx)oCs.getCtrl(oCs.id+6);
		TextEx text2 =(TextEx)oCs.getCtrl(oCs.id+12);
		boolean isAdd = false;
		sb1 =FillEquipAddGrid(oCs, it, text, EquLvl);
		sb2 =FillEquipAddGrid(oCs, it, text2, (byte)(EquLvl+1));
		// String parameters 8-10 are the current bonuses and 11-13 the next-level bonuses; "无" is
		// added when no current bonus exists.
		for(int i=0;i<3;i++){
			String str =packet.getStringParamAt(i+8);
			if(!str.equals("")){
				Utils.AppendStr(sb1, str+"_");
				isAdd = true;
			}
			str = packet.getStringParamAt(i+11);
			if(!str.equals(""))
				Utils.AppendStr(sb2, str+"_");
		}
		if(!isAdd)
			Utils.AppendStr(sb1,"无_");
		text.clean();
		text2.clean();
		text.addContent(sb1.toString());
		text2.addContent(sb2.toString());
		text =(TextEx)oCs.getCtrl(oCs.id+8);
		// MatCons1[2] is a rate in tenths of a percent: 755 is shown as 75%. When MatCons1[1] is 1
		// the level a failure drops to is shown as well.
		sb1 = Utils.AppendStr(null, "*6成功率:*3"+MatCons1[2].getData()/10+"% ");
		if(MatCons1[1].getData()==1)
			Utils.AppendStr(sb1, "*6失败降至:*2"+MatCons1[3].getData()+"级");
		text.clean();
		text.addContent(sb1.toString());
		String[] str ={"普通","特殊"};
		((StringList)oCs.getCtrl(7)).addStringArray(str);
		str = SplitDataType(MatCons1,(OnCustomScreen)oCs);
		((StringList)oCs.getCtrl(67009)).addStringArray(str);
		((StringList)oCs.getCtrl(67009)).
		setWH(0, ((StringList)oCs.getCtrl(67009)).getTotalHeight()+12);
		((Grid)oCs.getCtrl(67005))
		.downID = 67007;
		oCs.setWndCtrlPos(oCs.id+5, false, (byte) 0);
		oCs.setWndCtrlPos(oCs.id+1, false, (byte) 0);
		((OnCustomScreen)oCs).setScreenScroll();
	}

    public StringBuffer FillEquipAddGrid(CustomScreen oCs, ItemEx it, TextEx text, byte lvl) {
        // The same button goes into cell 0 of both the original (ID + 5) and the result (ID + 10)
        // grids; the returned buffer ends with "追加:" so the caller can append the bonus lines.
        Button bt = new Button("", 0, 0);
        bt.setImage(ItemEx.getItemTypeImageIndex(it.reqPro, true));
        bt.setItemQualityByTypeID(it.itemTypeID);
        ((Grid) oCs.getCtrl(oCs.id + 5)).setGridObj(bt, 0);//原
        ((Grid) oCs.getCtrl(oCs.id + 10)).setGridObj(bt, 0);//新
        String color = Utils.colorStr(it.itemTypeID);
        text.clean();
        StringBuffer sb = Utils.AppendStr(null, "名称:" + color + it.name + "[追加" + lvl + "级]_");
        Utils.AppendStr(sb, "品质:" + color + SetEquipQualityStr(it) + "_");
        Utils.AppendStr(sb, "追加:");
        return sb;
    }

    public String[] SplitDataType(MyDataType[] data, OnCustomScreen oCs) {
        // Builds the material list: data[4] is the material count and each material takes 4
        // entries from index 5 (icon, name, needed, left). Red color code 2 marks needed > left.
        Vector vec = new Vector();
        MyDataType[] PlayerKeepPro  = 
    (MyDataType[])oCs._getVarAt(3);
        byte color = 3;
        int i;
        // With 2 materials, entries 5-12 are materials and the six resource costs follow at 13-18.
        for(i = 0; i < data[4].getData(); i++) {
            if(data[i * 4 + 7].getData()
     > data[i * 4 + 8].getData()) {
                color = 2;
            } else {
                color = 3;
            }
            vec.addElement(new String("#(" + data[i * 4 + 
    5].getData() + ",0)*" + color + data
                    [i * 4 + 6].toString() + "X" + 
    data[i * 4 + 7].getData()
                    + "*" + color + "@![剩余" + data[i * 4
     + 8].getData() + "]"));
        }

        color = 3;
        String[] KeepProStr = {"银两", "经验", "修为", "体力", "活力",
    "仙晶"};
        for(i = 0; i < 6; i++) {
            int tmp = data[data[4].getData() * 4 +
     5 + i].getData();
            if(tmp != 0) {
                // Each non-zero cost is checked against the matching resource in PlayerKeepPro
                // (slot 3) and shown with the remainder.
                if(tmp > PlayerKeepPro[i].getData()) {
                    color = 2;
                } else {
                    color = 3;
                }
                vec.addElement(new String("*" + color + tmp +
     KeepProStr[i] + "*" + color + "@![剩余" + PlayerKeepPro[i].getData() + "]"));
            }
        }
        String[] str = new String[vec.size()];


        for(i = 0; i < str.length; i++) {
            str[i] = (String)vec.elementAt(i);
        }
        return str;
    }

    public void initEquipFuseScreen(OnCustomScreen oCs, boolean isClearAll, int action) {
        // Slots on the fusion window: 0 main item, 1 secondary item, 2 main ID, 3 secondary ID, 4
        // action type. A partial reset keeps slots 0 and 2 and is skipped when no secondary item
        // is set.
        if (oCs == null || (!isClearAll && oCs._getVarAt(1) == null)) {
            return;
        }
        for (int i = 0; i < 4; i++) {
            if (isClearAll || i != 0 && i != 2) {
                oCs.setVarAt(i, null);
            }
        }
        oCs.setVarAt(4, new MyDataType(action));

        Grid grid1 = (Grid) oCs.getCtrl(2);
        Grid grid2 = (Grid) oCs.getCtrl(3);
        TextEx tx = (TextEx) oCs.getCtrl(5);

        // Only a full reset draws the "put in main equipment" placeholder again; the secondary
        // placeholder is always drawn.
        if (isClearAll) {
            grid1.addGridImgObj(new ImagePointer(5610000), 0);
            grid1.addGridStrObj("请放入主装备", Const.colorValArray[6], 1);
        }

        grid2.addGridImgObj(new ImagePointer(5610000), 0);
        grid2.addGridStrObj("请放入副装备", Const.colorValArray[6], 1);
        tx.clean();
        tx.addContent("消耗：");
        tx.setWH(0, tx.getTotalHeight());
        oCs.setWndCtrlPos(1, false, (byte) 0);
    }

    public void addEquipToFuse(String strConst) {
        // Runs after the server accepts an item: focus 2 means the main slot, focus 3 the
        // secondary slot. Choosing a new main item resets the secondary side.
        OnCustomScreen oCs = (OnCustomScreen) 
    (CtrlManager.getInstance().QueryCustomScreen(58));
        if (oCs == null) {
            return;
        }
        ItemEx it;
        Grid grid;
        int focusedID = oCs.getfocusedID_new();
        if (focusedID == 2) {
            it = (ItemEx) oCs._getVarAt(0);
        } else {
            it = (ItemEx) oCs._getVarAt(1);
        }
        grid = (Grid) oCs.getCtrl(focusedID);
        int actionType = oCs.getVarAt(4).getData();

        if (focusedID == 2) {
            if (oCs._getVarAt(1) == null) {
                oCs.setVarAt(1, null);
            }
            oCs.setVarAt(2, new MyDataType(it.ID));
            initEquipFuseScreen(oCs, false, actionType);
        } else if (focusedID == 3) {
            oCs.setVarAt(3, new MyDataType(it.ID));
        }

        if (it == null || grid == null) {
            return;
        }
        Button bt = new Button("", 0, 0);
        bt.setItemQuality(it);
        grid.setGridObj(bt, 0);
        grid.addGridStrObj(it.name, Const.colorValArray[6], 1);
        // The cost text arrives formatted by getConstStr; showing it also links control 4 down to
        // the cost list.
        if (strConst != null) {
            TextEx tx = (TextEx) oCs.getCtrl(5);
            if (tx != null) {
                tx.clean();
                tx.addContent("消耗：_" + strConst);
                tx.setWH(0, tx.getTotalHeight());
                oCs.getCtrl(4).downID = 5;
            }
        }
    }

    public void sendEquipValidate(ItemEx it) {
        // Action type 0 validates with subtypes 69 (main) and 27 (pair); other types use 90 and
        // 91. The pair check needs the main item in slot 0.
        OnCustomScreen oCs = (OnCustomScreen) 
   (CtrlManager.getInstance().QueryCustomScreen(58));
        if (oCs == null || it == null) {
            return;
        }
        int focusedID = oCs.getfocusedID_new();
        int actionType = oCs.getVarAt(4).getData();

        if (focusedID == 2) {
            oCs.setVarAt(0, it);
            if (actionType == 0) {
    PacketProcess.getInstance().createPacket(1521, new MyShort((short) 69), new MyInteger(it.ID));    
            } else {
    PacketProcess.getInstance().createPacket(1521, new MyShort((short) 90), new MyInteger(it.ID));
            }
        } else if (focusedID == 3) {
            oCs.setVarAt(1, it);
            ItemEx it1 = (ItemEx) oCs._getVarAt(0);
            if (it1 == null) {
                return;
            }
            if (actionType == 0) {
    PacketProcess.getInstance().createPacket(1521, new MyShort((short) 27), new MyInteger(it1.ID), new MyInteger(it.ID));    
            } else {
    PacketProcess.getInstance().createPacket(1521, new MyShort((short) 91), new MyInteger(it1.ID), new MyInteger(it.ID));
            }
        }
        // The bag popup 93 is closed whichever slot was filled.
        CtrlManager.getInstance().closeCtrl(93);
    }

    public void upDateEquipFuseOK(OnCustomScreen oCs) {
        // Fusion window confirm: focus 2 and 3 open the bag picker (3 only after a main item is
        // set), focus 4 runs the fusion, focus 5 asks for info on the material under the cursor.
        MyDataType ID1;
        MyDataType ID2;
        int actionType; 
        int focusedID;

        focusedID = oCs.getfocusedID_new();
        ID1 = (MyDataType) oCs._getVarAt(2);
        ID2 = (MyDataType) oCs._getVarAt(3);
        actionType = oCs.getVarAt(4).getData();

        if (focusedID == 2) {
            m_BusinessOne.createBag(1, oCs, true, new String[]{"选择", "查看"}, true, (short) 0, 100);
        } else if (focusedID == 3) {
            if (ID1 == null) {
                oCs.setFocusedId(2);
                CtrlManager.getInstance().MessageBox("请放入主装备", 1000);
            } else {
                m_BusinessOne.createBag(1, oCs, true, new String[]{"选择", "查看"}, true, (short) 0, 100);
            }
        } else if (focusedID == 4) {//执行融合
            if (ID1 == null) {
                oCs.setFocusedId(2);
                CtrlManager.getInstance().MessageBox("请放入主装备", 1000);
            } else if (ID2 == null) {
                oCs.setFocusedId(3);
                CtrlManager.getInstance().MessageBox("请放入副装备", 1000);
            } else {
                // Action type 0 runs fusion subtype 28 and other types run 92, each with both IDs
                // saved in slots 2 and 3.
                if (actionType == 0) {
    PacketProcess.getInstance().createPacket(1521, new MyShort((short) 28), new MyInteger(ID1.getData()), new MyInteger(ID2.getData()));    
                } else {
    PacketProcess.getInstance().createPacket(1521, new MyShort((short) 92), new MyInteger(ID1.getData()), new MyInteger(ID2.getData()));
                }
            }
        } else if (focusedID == 5)  {//消耗材料
            Stringobj so = ((work.ui.TextEx)oCs.getCtrl(5)).getFoucsSobj();
            if (so != null) {
                PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 2), new MyInteger(so.getData1())); 
            }
        }
    }

    public String getConstStr(PacketProcess pPacketProcess) {
        // Packet layout: byte 7 holds the material count; each material takes five parameters from
        // 8 (type, icon, name, needed, left). The six resource costs follow at amount*5+8 and are
        // compared with the holdings at parameters 1-6. With one material, costs sit at 13-18.
        String[] CostName = {"银两", "经验", "修为", "体力", "活力", "仙晶"};
        String strConst = "";
        int nColor;
        byte amount = pPacketProcess.getByteParamAt(7);
        for (int j = 0; j < amount; j++) {
            int idMaterialType = pPacketProcess.getIntParamAt(j * 5 + 8);
            int icon = pPacketProcess.getIntParamAt(j * 5 + 9);
            String name = pPacketProcess.getStringParamAt(j * 5 + 10);
            short usMaterialNum = pPacketProcess.getShortParamAt(j * 5 + 11);
            short usMaterialNumLeft = pPacketProcess.getShortParamAt(j * 5 + 12);
            if (usMaterialNumLeft < usMaterialNum) {
                nColor = 2;
            } else {
                nColor = 3;
            }
            // Materials with a zero count or type are skipped; only money costs go through
            // Utils.getStrMoney.
            if (usMaterialNum != 0 && idMaterialType != 0) {
                strConst += "#(" + icon + ",0)" + "*" + nColor + name + "X" + usMaterialNum + "(" + usMaterialNumLeft + ")*@!(" + idMaterialType + ")_";
            }
        }
        for (int i = 0; i < 6; i++) {
            if (pPacketProcess.getIntParamAt(i + 1) < pPacketProcess.getIntParamAt(amount * 5 + 8 + i)) {
                nColor = 2;
            } else {
                nColor = 3;
            }
            if (pPacketProcess.getIntParamAt(amount * 5 + 8 + i) != 0) {
                if (i == 0) {
                    strConst += "*" + nColor + CostName[i] + "：" + Utils.getStrMoney(pPacketProcess.getIntParamAt(amount * 5 + 8 + i)) + "(" + Utils.getStrMoney(pPacketProcess.getIntParamAt(i + 1)) + ")_";
                } else {
                    strConst += "*" + nColor + CostName[i] + "：" + pPacketProcess.getIntParamAt(amount * 5 + 8 + i) + "(" + pPacketProcess.getIntParamAt(i + 1) + ")_";
                }
            }
        }
        // Removes the trailing "_" separator added after the last entry.
        return strConst.substring(0, strConst.length() - 1);
    }

    public void upDateEquipAddOK(OnCustomScreen oCs) {
        ItemEx it = null;
        MyDataType[] MatCons = null;
        Grid grid;
        int index;


        // The equipment cell opens a change/view menu when it holds an item; when empty it asks
        // for the equipment list with subtype 30.
        if (oCs.getfocusedID() == oCs.id + 5) {
            grid = (Grid) oCs.getCtrl(oCs.id + 5);
            if (grid.getGridObj(0) != null) {//有装备
                m_Engine.createMenu(-1, -1, 1, 34, 0, new String[]{"更换", "查看"}, 2048, oCs);
            } else {//无装备
                PacketProcess.getInstance().createPacket(1521, new MyShort((short) 30));
            }
        } else if (oCs.getfocusedID() == oCs.id + 11) {//执行追加
            // List selection 0 or 1 picks the normal or special material array from slot 1 or 2,
            // and its first field goes out with the item ID.
            index = ((StringList) oCs.getCtrl(oCs.id + 7)).getSel();
            MatCons = ((MyDataType[]) oCs._getVarAt(index + 1));
            it = (ItemEx) oCs._getVarAt(0);
    PacketProcess.getInstance().createPacket(1521, new MyShort((short) 29), new MyInteger(it.ID), new MyInteger(MatCons[0].getData()));
        } else if (oCs.getfocusedID() == oCs.id + 10) {
            it = (ItemEx) oCs._getVarAt(0);
            if (it != null) {
                PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 12), new MyInteger(it.ID), new MyInteger(oCs.getVarAt(4).getData()));
            }
        } else if (oCs.getfocusedID() == oCs.id + 9) {//材料列表
            index = ((StringList) oCs.getCtrl(oCs.id + 7)).getSel();
            MatCons = ((MyDataType[]) oCs._getVarAt(index + 1));
            if (MatCons != null) {
                index = ((StringList) oCs.getCtrl(oCs.id + 9)).getSel();
                // Uses the first field of the selected material's 4-entry block, the same field
                // SplitDataType draws as the icon.
                PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 2), new MyInteger(MatCons[index * 4 + 5].getData()));
            }
        }
    }

    public void upDateEquipAddLeftRight(OnCustomScreen oCs) {
        // Switching between normal and special materials recomputes the rate line and the material
        // list from the chosen array.
        int index;
        MyDataType[] MatCons;
        if (oCs.getfocusedID() == oCs.id + 7) {//底层string list
            index = ((StringList) oCs.getCtrl(oCs.id + 7)).getSel();
            MatCons = ((MyDataType[]) oCs._getVarAt(index + 1));
            StringBuffer sb = 
         Utils.AppendStr(null, "*6成功率:*3" + (MatCons[2].getData()
         / 10) + "% ");
            if (MatCons[1].getData() == 
   1) {
                Utils.AppendStr(sb, "*6失败降至:*2" + MatCons
             [3].getData() + "级");
            }
            ((TextEx) oCs.getCtrl(oCs.id + 8)).clean();
            ((TextEx) oCs.getCtrl(oCs.id + 8)).addContent(sb.toString());
            String[] str = SplitDataType(MatCons, 
oCs);
            ((StringList) oCs.getCtrl(67009)).addStringArray(str);
        }
    }

    public void EquipAddMenuCommand(OnCustomScreen oCs, int index, int type) {
        String menuStr = Engine.getInstance().getMenuSelStr(10);
        if (menuStr.equals("查看")) {
            ItemEx it = (ItemEx) oCs._getVarAt(index);
            PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 1), new MyInteger(it.ID));
        } else if (menuStr.equals("更换")) {
            // Subtype type + 30, so type 0 asks again with 30, the same request upDateEquipAddOK
            // sends for an empty cell.
            int nType = type + 30;
            PacketProcess.getInstance().createPacket(1521, new MyShort(nType));
        }
    }

    public void addMacipMenuCommand(OnCustomScreen oCs) {
        String menuStr = Engine.getInstance().getMenuSelStr(10);
        int sel = ((Grid) oCs.getCtrl(251003)).getSel();
        if (menuStr.equals("查看")) {
    // Element sel*3 of appMapicItemDB is the item ID, stored as an object and parsed back to an
    // int.
    PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 1), new MyInteger(Integer.parseInt(String.valueOf(appMapicItemDB.elementAt(sel * 3)))));
        } else if (menuStr.equals("附魔")) {
    PacketProcess.getInstance().createPacket(1009, new MyShort((short) 136), new MyByte(0), new MyInteger(Integer.parseInt(String.valueOf(appMapicItemDB.elementAt(sel * 3)))), new MyInteger(Integer.parseInt(String.valueOf(oCs.getVarAt(0)))));
        }
    }

    public int getWnID(OnCustomScreen oCs) {
        // Slot 0 holds the window code: 2923 gives type 0, 2924 gives type 1 and also clears the
        // screen variable at 13002.
        int wndId = ((MyInteger) oCs.getVarAt(0)).nData;
        int type = 0;
        if (wndId == 2923) {
            type = 0;
        } else if (wndId == 2924) {
            type = 1;
            Utils.setSCreenVar(oCs, 13002, null);
        }
        return type;
    }

    public void equipBoreMenu(OnCustomScreen oCs) {
        // Slot 1 holds the equipment ID and slot 2 the material ID; "更换" (change) asks for lists
        // with subtypes 34 and 35.
        String menuStr = Engine.getInstance().getMenuSelStr(10);
        if (menuStr.equals("查看")) {
            if (oCs.getfocusedID() == 13005) {
                PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 1), oCs.getVarAt(1));
            } else if (oCs.getfocusedID() == 13007) {
                PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 1), oCs.getVarAt(2));
            }
        } else if (menuStr.equals("更换")) {
            if (oCs.getfocusedID() == 13005) {
                PacketProcess.getInstance().createPacket(1521, new MyShort((short) 34), new MyInteger(getWnID(oCs)));
            } else if (oCs.getfocusedID() == 13007) {
                PacketProcess.getInstance().createPacket(1521, new MyShort((short) 35), oCs.getVarAt(1));
            }
        }
    }

    public void creatRoleMenuComand(OnCustomScreen cs) {
        if (cs == null) {
            return;
        }
        String selStr = Engine.getInstance().getMenuSelStr(10);
        // Menu on the role screen: the first entry resets creation state, other_str[621] opens an
        // input box, other_str[622] sends request 1081 with the selected role's ID, and any other
        // text is read as a line name.
        if (selStr.equals(Const.other_str[402])) {
            cs.initCreateRole();
            cs.setVarAt(6, new MyDataType((long)0));
            hideRoleCtrl((byte) 1, cs);
        } else if (selStr.equals(Const.other_str[621])) {
            CtrlManager.getInstance().EditBox(Const.other_str[428], Const.other_str[372], CtrlManager.idWndtoidCtrl(10) + 4, CtrlManager.idWndtoidCtrl(10) + 101, true, cs, null, 4, 11);
        } else if (selStr.equals(Const.other_str[622])) {
            int index = ((Grid) cs.getCtrl(10024)).getSel();
            PacketProcess.getInstance().createPacket(1081, new MyInteger(((MyDataType[]) BusinessOne.getBusiness().m_LoginRole.elementAt(index))[0].getData()));
            MyGameCanvas.setConnectNowTime(true, false);
    // Sets a long wait (50000 ms) for the reply to the role request.
    MyGameCanvas.isTalkNpc_Time = 50000L;
            String[] str = Utils.getSaveLastLoginUserInfo();
            if (str != null && str.length >= 2) {
                Utils.SaveLastLogin(str[0], str[1], str[2], index);
            }
        } else {
            String[] str = new String[9];
            str[0] = "一";
            str[1] = "二";
            str[2] = "三";
            str[3] = "四";
            str[4] = "五";
            str[5] = "六";
            str[6] = "七";
            str[7] = "八";
            str[8] = "九";
            // Line names "一线" to "九线" map to ServerLineIndex 0-8; unmatched text leaves it
            // unchanged.
            for (byte i = 0; i < str.length; i++) {
                if (selStr.equals(str[i] + "线")) {
                    ServerLineIndex = i;
                    break;
                }
            }
            // The SDK session ID is sent as both account and password in the login packet.
            String sid = UCGameSDK.defaultSDK().getSid();
            loginGame_new(cs, 4, sid, sid);
            Engine.getInstance().tcpAccountPoster.start();
    
        }
    }

    public String[] getClanName(short[] clan) {

        String[] str = new String[clan.length];
        String[] player_attr = Utils.splitString(ScreenBase.getFileStr("player_attr", "str4", "data1"), ",");

        for (int i = 0; i < clan.length; i++) {
            str[i] = player_attr[clan[i] + 3];
        }
        return str;
    }

    public void addPkPlayerInfo(CustomScreen cs) {
        // inviterInfoVec element 0 is a header whose field 2 is the player count, and elements
        // 1..n hold name, level and clan. The grid gets one header row plus one row per player,
        // three columns each.
        if (null == cs)
            return;
        int playerNum = (int) ((MyDataType[]) inviterInfoVec.elementAt(0))[2].getData();
        String[] pkPlayerName = new String[playerNum];
        String[] ss = new String[playerNum];
        short[] pkPlayerLv = new short[playerNum];
        short[] clan = new short[playerNum];
        cs.getClass();
        TextEx text = (TextEx) cs.getCtrl(128003);
        cs.getClass();
        Grid grid = (Grid) cs.getCtrl(128002);
        grid.tensileGridAmount(3 * (playerNum + 1));
        // The text goes right under the stretched grid and the two lower controls right under the
        // text, so the layout follows the row count.
        text.py = (short) (grid.py + grid.height);
        cs.getClass();
        ScreenBase ctrl = cs.getCtrl(128005);
        cs.getClass();
        ScreenBase ctrlBelow = cs.getCtrl(128004);
        short yBelow = (short) (text.py + text.height);
        ctrlBelow.py = yBelow;
        ctrl.py = yBelow;
        cs.getClass();
        ((TextEx) cs.getCtrl(128001)).height = text.py + text.height + 40;
        for (int i = 0; i < playerNum; i++) {
            MyDataType[] my = (MyDataType[]) inviterInfoVec.elementAt(i + 1);
            pkPlayerName[i] = my[0].toString();
            pkPlayerLv[i] = (short) my[1].getData();
            clan[i] = (short) my[2].getData();
        }
        String[] pkPlayerInfo = getClanName(clan);
        int amount = grid.getGridZize();
        int index = 0;
        int pkPlayerNameIndex = 0;
        int pkPlayerNameInfoIndex = 0;
        int pkPlayerLvIndex = 0;
        // index % 3 picks the column; the first pass through each column writes the header, then
        // the per-column counters step through the players. Two players fill 9 cells.
        for (int i = 0; i < amount; i++) {
            Button b;
            switch (index % 3) {
                case 0:
                    if (pkPlayerNameIndex == 0) {
                        b = new Button(Const.text_str[154], Const.colorValArray[9], 0);
                    } else {
                        b = new Button(pkPlayerName[pkPlayerNameIndex - 1], Const.colorValArray[9], 0);
                    }
                    grid.setGridObj(b, index);
                    pkPlayerNameIndex++;
                    break;
                case 1:
                    if (pkPlayerLvIndex == 0) {
                        b = new Button(Const.text_str[155], Const.colorValArray[9], 0);
                    } else {
                        b = new Button("LV:" + new Integer(pkPlayerLv[pkPlayerLvIndex - 1]).toString(), Const.colorValArray[9], 0);
                    }
                    grid.setGridObj(b, index);
                    pkPlayerLvIndex++;
                    break;
                case 2:
                    if (pkPlayerNameInfoIndex == 0) {
                        b = new Button(Const.text_str[156], Const.colorValArray[9], 0);
                    } else {
                        b = new Button(pkPlayerInfo[pkPlayerNameInfoIndex - 1], Const.colorValArray[9], 0);
                    }
                    grid.setGridObj(b, index);
                    pkPlayerNameInfoIndex++;
                    break;
            }
            index++;
        }

    }

    /**
     * 根据ID删除物品
     *
     * @param itID
     */
    public void deleteItem(int itID) {
        // Removes the item from the global list and then refreshes every open window that shows
        // it: bag (5), gift (19), shop (7), VIP shop temp bag (252), storage (4) and the two fate
        // windows (399, 398).
        EntityManager.delItem(itID);
        CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(5);
        if (cs != null) {
            m_BusinessOne.reLoadBagItem(cs, cs.id + 5, 0, false, (byte) -1, -1);
        }
        cs = CtrlManager.getInstance().QueryCustomScreen(19);
        if (cs != null) {
            m_BusinessOne.reFlushBagScreen(cs, 2, 3, false, -1);
        }
        cs = CtrlManager.getInstance().QueryCustomScreen(7);
        if (cs != null) {
            m_BusinessOne.reLoadBagItem(cs, 4, 0, false, (byte) -1, -1);
        }
        cs = CtrlManager.getInstance().QueryCustomScreen(252);
        if (null != cs) {
            deleteItem(vipShopBag, itID);
            vipShopTempBagLoad(cs);
        }
        cs = CtrlManager.getInstance().QueryCustomScreen(4);
        if (null != cs) {
            EntityManager.delItem(itID, (Vector) cs._getVarAt(2));
        }
        cs = CtrlManager.getInstance().QueryCustomScreen(399);
        if (null != cs)
            m_BusinessOne.reFlushBagScreen(cs, 8, -1, false, -1);
        cs = CtrlManager.getInstance().QueryCustomScreen(398);
        if (null != cs)
            m_BusinessOne.reFlushBagScreen(cs, 6, -1, false, -1);
    }

    public void itemBinding(ItemEx it) {
        // The pending bind mode picks the request: 1 sends 1009/75 and 2 sends 1009/77 with the
        // earlier item and this item's type, 3 sends 1009/130 with both IDs.
        ItemEx itx = m_BusinessOne.getItemEx();
        if (m_BusinessOne.m_unBinding == 1) {
            PacketProcess.getInstance().createPacket(1009, new MyShort((short) 75), new MyInteger(itx.ID),
                    new MyInteger((int) it.itemTypeID), new MyByte((byte) 1));
        } else if (m_BusinessOne.m_unBinding == 2) {
            PacketProcess.getInstance().createPacket(1009, new MyShort((short) 77), new MyInteger(itx.ID),
                    new MyInteger((int) it.itemTypeID), new MyByte((byte) 1));
        } else if (m_BusinessOne.m_unBinding == 3) {
            PacketProcess.getInstance().createPacket(1009, new MyShort((short) 130), new MyByte((byte) 0),
                    new MyInteger(itx.ID), new MyInteger(it.ID));
        }
    }

    public static void drawLiveExp(Graphics g, CustomScreen cs, int GridID, int col, byte[] data) {
        // Draws a bar for each row in the chosen column, data[i] being a percentage. Example: cell
        // width 48 gives a bar of 40; data 50 fills (40 - 2) * 50 / 100 = 19 pixels.
        Grid grid = (Grid) cs.getCtrl(GridID);
        if (grid.isVisible() && grid.getGridZize() >= col) {
            int gridRows = grid.getSelMaxLine();//数据行数
            int gridHeight = grid.getGridArryHight(0);//每个格子的高
            int width = grid.getGridArryWidth(col) - 8;//每个格子宽
            int height = 8;
            int baseX = grid.getGridPosX(col, true, false) - (width >> 1);
            int baseY = grid.getGridPosY(col, true) - 4;
            // Rows beyond the grid's visible rows, or beyond the data, are not drawn.
            for (int i = 0; i < data.length && i < gridRows; i++) {
                Utils.drawRect(g, baseX, baseY + i * gridHeight, width, height, Const.colorValArray[6]);
                g.setColor(Const.colorValArray[3]);
                Utils.fillRect(g, baseX + 1, i * gridHeight + baseY + 1, (width - 2) * data[i] / 100, height - 1);
            }
        }

    }

    // 获取商店对应的物品数组
    public Vector[] getShopItemVec(int iType, int ctrlID) {
        // Shop tab number (iType) or tab control (ctrlID 18-21) picks the item and info vectors;
        // no match returns two nulls. The shop page offset is always reset.
        Vector[] temp = new Vector[2];
        if (iType == 1 || ctrlID == 18) {
            temp[0] = newsItem;
            temp[1] = newsInfo;
        } else if (iType == 2 || ctrlID == 19) {
            temp[0] = hotItem;
            temp[1] = hotInfo;
        } else if (iType == 3 || ctrlID == 20) {
            temp[0] = discountItem;
            temp[1] = discountInfo;
        } else if (iType == 4 || ctrlID == 21) {
            temp[0] = auxiliaryItem;
            temp[1] = auxiliaryInfo;
        } else if (iType == 5) {
            temp[0] = materialsItem;
            temp[1] = materialsInfo;
        } else if (iType == 6) {
            temp[0] = petItem;
            temp[1] = petInfo;
        } else if (iType == 7) {
            temp[0] = gemItem;
            temp[1] = gemInfo;
        } else if (iType == 8) {
            temp[0] = mountItem;
            temp[1] = mountInfo;
        }
        gridesshopindex = 0;
        return temp;
    }

    // 商店grid添加文字
    public void gridAddItem(CustomScreen cs, Grid grid, String str, int index, int fontColour) {
        Button b = new Button(str, 0, 0);
        b.txtColor = fontColour;
        grid.setGridObj(b, index);
    }

    /**
     * 根据物品类型获取icon
     *
     * @param dwType  物品类型
     */
    public ImagePointer getDwTypeIcon(int dwType, int wndID, boolean isChgId) {
        ImagePointer temp;
        // Picks a shortcut icon from the converted type value: 1-10 use frames 0-9 of pack A, 16
        // frame 0, 11-15 a frame from frameArray in pack B, 17-21 frames 0-4 of pack E; 22-25 have
        // fixed images.
        long type = ItemEx.convertInt(dwType);
        int iconPackA = 5701616;
        int iconPackB = 5711616;
        int iconPackC = 5571616;
        int iconPackD = 5531616;
        int iconPackE = 6340809;
        if (type == 99)
            temp = new ImagePointer(5920000);
        else {
            if (type > 0 && type <= 16) {// 1~16武器图标
                if (type <= 10) {
                    temp = new ImagePointer(iconPackA, (int) type - 1);
                } else if (type == 16) {
                    temp = new ImagePointer(iconPackA, 0);
                } else {
                    int[] frameArray = new int[]{0, 3, 4, 1, 2, 0};
                    temp = new ImagePointer(iconPackB, frameArray[(int) type - 11]);
                }
            } else if (type > 16 && type <= 21) {
                temp = new ImagePointer(iconPackE, (int) type - 17);
            } else if (type == 22) {
                temp = new ImagePointer(iconPackC, 6);
            } else if (type == 23) {
                temp = new ImagePointer(iconPackE, 5);
            } else if (type == 24) {
                temp = new ImagePointer(iconPackE, 6);
            } else if (type == 25) {
                temp = new ImagePointer(iconPackD, 10);
            } else {
                // Other types take the image from the window ID: a leading 5 in the ten-thousands
                // place is stripped, then the image is 5000000 + wndID/100*10000 + 1616 with frame
                // wndID % 100. Window 51203 becomes 1203, giving 5121616 frame 3.
                if (wndID / 10000 == 5)
                    wndID %= 10000;
                temp = new ImagePointer(5000000 + wndID / 100 * 10000 + 1616, wndID % 100);
            }
            // A missing image falls back to the same default used for type 99.
            if (temp.img == null) {
                temp = new ImagePointer(5920000);
            }
        }
        return temp;
    }

    public int addHightNum(int number, int hightNumber) {
        // Places hightNumber before number as decimal digits: 3 and 45 give 345. A negative number
        // or a result beyond int range makes parseInt throw.
        String data = hightNumber + String.valueOf(number);
        int downVar = Integer.parseInt(data);
        return downVar;
    }

    /**
     * 设置快捷设置的内容（技能，物品）
     */
    public void addSetIconAndInfo(CustomScreen cs, int status) {
        // Rebuilds m_shortCutSetDB as rows of {icon, name, id, id} for the category selected in
        // list 121007. status is not read.
        Vector tempItemVec = new Vector();
        m_shortCutSetDB = new Vector();
        if (cs.getfocusedID() == 121007) {
            cs.getClass();
            int sel = ((StringList) cs.getCtrl(121007)).getSel();
            switch (sel) {
                case 0:// 技能
                    for (int i = 0; i < m_shortCutSet_skill.size(); i++) {
                        MyDataType[] my = (MyDataType[]) m_shortCutSet_skill.elementAt(i);
                        // && binds tighter than ||: skills whose ID / 100000000 is 1 are always
                        // listed, and those with 3 only when ID / 1000 is between 319501 and
                        // 319701.
                        if (my[1].getData() / 100000000 == 1
                                || my[1].getData() / 100000000 == 3
                                && my[1].getData() / 1000 >= 319501
                                && my[1].getData() / 1000 <= 319701)
                            m_shortCutSetDB.addElement(new Object[]{Skill
                                    .getSkillTypeImageIndex(my[2].getData()),
                                    my[3], my[1], my[1]});
                    }
                    break;
                // 物品
                case 1:
                    for (int i = 0; i < EntityManager.itemDB.size(); i++) {
                        ItemEx it = (ItemEx) EntityManager.itemDB.elementAt(i);
                        int differentAdd = 0;
                        // Items must pass type test 396; the inner loop counts entries whose type
                        // differs and stops at the first equal one, so differentAdd equals size
                        // only when the type is new.
                        if (ItemEx.TestType(396, it.itemTypeID)) {
                            // 排除重复的物品
                            int size = tempItemVec.size();
                            for (int j = 0; j < size; ++j) {
                                if (it.itemTypeID != ((ItemEx) tempItemVec
                                        .elementAt(j)).itemTypeID)
                                    differentAdd++;
                                else
                                    break;
                            }
                            if (differentAdd == size) {
                                tempItemVec.addElement(it);
                                m_shortCutSetDB
                                        .addElement(new Object[]{ItemEx
                                                .getItemTypeImageIndex(
                                                        it.reqPro,
                                                        true),
                                                new MyString(it.name),
                                                new MyInteger(
                                                        (int) it.itemTypeID),
                                                new MyInteger(
                                                        (int) it.itemTypeID)});
                            }
                        }
                    }
                    break;
                case 2:// 功能
                    // Function IDs stored with each entry of IConst.busin_str; useShortCutAction's
                    // type-0 switch acts on these numbers.
                    final int[] useagekeyTypIndex = new int[]{5, 4, 6, 10, 3,
                            8, 9, 7, 14, 15, 12, 13, 16, 1, 2, 11, 17, 18, 19,
                            20, 21, 22, 23, 24, 25};
                    String[] str = IConst.busin_str;
                    final int[] framIndex1 = new int[]{4, 3, 5, 9, 2, 7, 8, 6};
                    for (int i = 0; i < str.length; i++) {
                        ImagePointer im = null;
                        // Icon ranges by entry index: 0-7 pack A frames from framIndex1, 8-11 pack
                        // B, 12-13 and 14 pack A, 15 pack B, 16-20 pack E; 21-24 have fixed
                        // images.
                        boolean b1 = i < 8;
                        boolean b2 = i > 7 & i < 12;
                        boolean b3 = i > 11 & i < 14;
                        if (b1)
                            im = new ImagePointer(5701616, framIndex1[i]);
                        else if (b2)
                            im = new ImagePointer(5711616, i - 7);
                        else if (b3)
                            im = new ImagePointer(5701616, 0);
                        else if (i == 14)
                            im = new ImagePointer(5701616, 1);
                        else if (i == 15)
                            im = new ImagePointer(5711616, 0);
                        else if (i >= 16 && i <= 20)
                            im = new ImagePointer(6340809, i - 16);
                        else if (i == 21)
                            im = new ImagePointer(5571616, 6);
                        else if (i == 22)
                            im = new ImagePointer(6340809, 5);
                        else if (i == 23)
                            im = new ImagePointer(6340809, 6);
                        else if (i == 24)
                            im = new ImagePointer(5531616, 10);

                        m_shortCutSetDB.addElement(new Object[]{im,
                                new MyString(str[i]),
                                new MyInteger(useagekeyTypIndex[i]),
                                null});
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void openShortCutSetWnd(CustomScreen cs, int sta_battle, int setPos) {
        // Opens window 121 when none is given; slot 0 stores the battle flag and slot 1 the
        // shortcut position whose key name goes into the title.
        if (null == cs)
            cs = CtrlManager.getInstance().openCtrl(121);
        cs.getVarAt(0).setType(sta_battle);
        cs.getVarAt(1).setType(setPos);
        String[] KEYNAME = Utils.splitString(ScreenBase.getFileStr("KEYNAME",
                "str3", "data1"), ",");
        cs.titleCtrl(
                new StringBuilder(String.valueOf(Const.button_str[95])).append(
                        KEYNAME[setPos]).toString(), Const.button_str[0],
                Const.button_str[1]);
        addShortCutSetItem(cs);
    }

    public void addShortCutSetItem(CustomScreen cs) {
        // Columns 121004 and 121005 are hidden until there is content to show.
        addSetIconAndInfo(cs, cs.getVarAt(0).getData());
        cs.getClass();
        cs.disactiveCtrl(121004);
        cs.getClass();
        cs.disactiveCtrl(121005);
        cs.getClass();
        int sel = ((StringList) cs.getCtrl(121007))
                .getSel();
        String[] tmpStr = new String[]{"技能", "物品", "功能"};
        cs.getClass();
        Grid grid2 = (Grid) cs.getCtrl(121006);
        Button iconHeader = new Button("图标", Const.colorValArray[6], 0);
        grid2.setGridObj(iconHeader, 0);
        Button nameHeader = new Button(tmpStr[sel] + "名称", Const.colorValArray[6],
                0);
        grid2.setGridObj(nameHeader, 2);

        /**
         * 技能 0 物品 1 功能2
         */
        byte[] tmpSel = {2, 1, 0};
        cs.setVarAt(2, new MyDataType(tmpSel[sel]));
        if (m_shortCutSetDB.size() == 0)
            return;
        cs.getClass();
        int currentGrid = 121004;
        cs.activeCtrl(currentGrid);
        Grid grid = (Grid) cs.getCtrl(currentGrid);
        int size = m_shortCutSetDB.size();
        int cols = grid.getSelMaxCol();
        // One row per entry: icon in column 0, name in column 2; the window height follows the
        // grid.
        grid.tensileGridAmount(cols * size);
        int wnd_height = grid.py + grid.height;
        cs.wnd_height = wnd_height - 10;
        for (int i = 0; i < size; i++) {
            Object[] obj = (Object[]) m_shortCutSetDB.elementAt(i);
            Button itemButton = new Button("", 0, 0);
            itemButton.setImage((ImagePointer) obj[0]);
            grid.setGridObj(itemButton, i * cols);
            grid
                    .setGridObj(
                            new Button(obj[1].toString(), Const.colorValArray[0],
                                    0), i * cols + 2);
        }
    }

    public void SHORTCUTSET_WND_LeftCtrl(CustomScreen cs) {
        // Only the two candidate grids react; the selected row is the cell index divided by the
        // column count.
        int focID = cs.getfocusedID();
        if (focID != 121004
                && focID != 121005)
            return;
        byte sel = (byte) cs.getVarAt(2).getData();
        Grid foc = (Grid) cs.getCtrl(focID);
        int curIndex = foc.getSel();
        int cols = foc.getSelMaxCol();
        Object[] my = (Object[]) m_shortCutSetDB.elementAt(curIndex / cols);
        int TypeId = 0;
        // Codes 0 and 2 take the ID from field 2 and code 1 from field 3; for skills and items
        // both hold the same ID.
        switch (sel) {
            case 0:
            case 2:
                TypeId = ((MyInteger) my[2]).getData();
                break;
            case 1:
                TypeId = ((MyInteger) my[3]).getData();
                break;
            default:
                break;
        }
        byte state = 3;
        // Slot 0 equal to 0 sends state 7 with code + 20, otherwise state 3 with code + 10; an
        // item in the first case goes out as 21.
        if (cs.getVarAt(0).getData() == 0) {
            state = 7;
            sel += 20;
        } else
            sel += 10;
        MyDataType[] data = new MyDataType[4];
        data[0] = new MyShort(state);
        data[1] = new MyDataType(TypeId);
        data[2] = new MyDataType((byte) cs.getVarAt(1).getData());
        data[3] = new MyDataType(sel);
        PacketProcess.getInstance().createPacket(1523, data);
        MyGameCanvas.setConnectNowTime(true, false);
    }

    public void addShortCutItem(CustomScreen cs, int focID) {
        // Focus ID 3 shows the normal shortcut list and other IDs the battle list. Each entry is a
        // MyDataType[] with the type ID in 0, the key-name index in 1, the name in 2 and the icon
        // window in 3.
        if (null == cs)
            cs = CtrlManager.getInstance().openCtrl(120);
        cs.getVarAt(0).setType(focID);
        cs.activeCtrl(5);
        Grid grid = (Grid) cs.getCtrl(5);
        int cols = grid.getSelMaxCol();
        int off = 0;// 增加的位置
        Vector dVec = null;
        if (focID == 3)
            dVec = EntityManager.m_shortCutDB;
        else
            dVec = EntityManager.m_shortCutDB_battle;
        Button iconHeader = new Button("当前设置功能", Const.colorValArray[6], 0);
        ((Grid) cs.getCtrl(6)).setGridObj(
                iconHeader, 0);
        Button keyHeader = new Button("功能键", Const.colorValArray[6], 0);
        ((Grid) cs.getCtrl(6)).setGridObj(
                keyHeader, 1);
        int size = dVec.size();
        // An empty list leaves only the headers.
        if ((size + off) * cols == 0)
            return;

        final String[] KEYNAME = Utils.splitString(ScreenBase.getFileStr(
                "KEYNAME", "str3", "data1"), ",");
        grid.tensileGridAmount(cols * (size + off));

        for (int i = 0, j = 0; i < size + off; i++, j++) {
            MyDataType[] data = (MyDataType[]) dVec.elementAt(j);
            Button iconButton = new Button("", 0, 0);
            iconButton.setImage(getDwTypeIcon(data[0].getData(),
                    data[3].getData(), false));
            grid.setGridObj(iconButton, i * cols);
            grid.setGridObj(new Button(data[2].toString(),
                    Const.colorValArray[0], 0), i * cols + 1);
            grid.setGridObj(new Button(KEYNAME[data[1].getData()],
                    Const.colorValArray[0], 0), i * cols + 2);
        }
    }

    public void switchShortCutFocus(CustomScreen cs) {
        // Rebuilds the candidate list when focus is on the category list 121007.
        Grid grid = (Grid) cs.getCtrl(121004);
        if (grid != null
                && cs.getfocusedID() == 121007) {
            addShortCutSetItem(cs);
        }
    }

    public void useShortCut(CustomScreen cs, int clickKeyIndex) {
        // The search always stops at i == clickKeyIndex because keyIndex has no repeated values;
        // it only records clickShortKey.
        int clickKey = keyIndex[clickKeyIndex];
        for (int i = 0; i < keyIndex.length; i++) {
            if (clickKey == keyIndex[i]) {
                clickShortKey = i;
                useShortCutAction(cs, i, GameScreen.isBattle);
                break;
            }
        }
    }

    public void eatFood(ItemEx it) {
        int useId;
        // The tens digit of userRule picks the target: 1 uses the user, 8 the active spirit (with
        // a message if none), anything else uses the user after setUseFood. userRule 183 gives 8.
        if (it.userRule % 100 / 10 == 1) {
            useId = EntityManager.s_pUser.getID();
        } else if (it.userRule % 100 / 10 == 8) {
            if (EntityManager.s_pUser.m_showPet == null) {
                CtrlManager.getInstance().MessageBox("没有出征的战灵", 1000);
                return;
            } else {
                useId = EntityManager.s_pUser.m_showPet.getID();
            }
        } else {
            setUseFood(it);
            useId = EntityManager.s_pUser.getID();
            // Using such an item also turns off auto attack when it is on.
            if (EntityManager.s_pUser.isautoattack)
                EntityManager.s_pUser.setopentattack();
        }
        sendUseItemPacketProcess(it.ID, useId);
    }

    public void sendUseItemPacketProcess(int itemId, int useId) {
        // Request 2405: byte 0, item ID, target object ID.
        MyDataType[] myData = PacketProcess.createMyDataType(3);
        myData[0].setByte(0);
        myData[1].setInteger(itemId);
        myData[2].setInteger(useId);
        PacketProcess.getInstance().createPacket(2405, myData);
    }

    /**
     * 技能时间冷却
     */

    /**
     * 角色加点数据
     */




    /**
     * 判断该用户是否可攻击的对象（是否在可攻击列表中）
     * @param focusedMapObj
     * @return  true 可攻击false不能攻击
     */
    public boolean getEnemyFocusedObj(MapObject focusedMapObj){
        boolean b = false;
        // The user's own object and every Pet are never valid targets.
        if ((focusedMapObj instanceof User) || (focusedMapObj instanceof Pet)) {
            return false;
        }
        MapObject player = focusedMapObj;
        // Objects of type 2 are resolved to their owner through int parameter 1; when the owner is
        // not known locally, player is null and the method returns false.
        if ((focusedMapObj instanceof OtherPlayer)
                && (focusedMapObj.m_ObjType == 2))
            player = EntityManager.getOtherPlayer(((OtherPlayer) focusedMapObj)
                    .getIntParamAt(1));
        if (player != null)
            // 同阵营的怪物不可攻击
            if (focusedMapObj.GetObjType() == 4
                    && focusedMapObj.getMonsterCamp() > 0
                    && focusedMapObj.getMonsterCamp() == EntityManager.s_pUser
                    .getBattleGroupFlag()) {
                return false;
            } else if (EntityManager.s_pUser.isChallenger(player.getID())
                    || EntityManager.s_pUser.isAntichallenger(player.getID())) {
                return true;
            } else if (EntityManager.s_pUser
                    .isSynChallenger(player.get_SYN_ID())
                    || EntityManager.s_pUser.isSynAntiChallenger(player
                    .get_SYN_ID())) {
                return true;
            } else {
				/*
				 * 和平模式：仅怪物。 全体模式：除自己和自己宠物。 种族：不同种族的。 队伍：不是同队伍的。 帮会：不是盟友帮的。 阵营：不是同阵营的。 部落：不是同部落的。
				 */
                byte PkMode = EntityManager.s_pUser
                        .getByteParamAt(49);
                // The PK mode byte (user parameter 49) decides the rest; the result stays false
                // for modes not handled here.
                switch (PkMode) {
                    case 0:
                        // 和平模式下只能攻击怪物
                        if (focusedMapObj.m_ObjType == 4) {
                            b = true;
                        }
                        break;
                    case 1:// 全部
                        if ((focusedMapObj.getID() == EntityManager.s_pUser
                                .getID())
                                || ((focusedMapObj instanceof Pet) && (((Pet) focusedMapObj)
                                .getOwnerID() == EntityManager.s_pUser.getID()))) {
                        } else {
                            b = true;
                        }
                        break;
                    case 2: // 善恶，其中包括红名
                        // For type 2 objects the owner's PK value above 100 or effect bit 0x1
                        // decides; other objects need the same on themselves, or must be monsters
                        // (type 4).
                        if (focusedMapObj.m_ObjType == 2) {
                            // PK值>100或带红名效果则可攻击
                            if ((((OtherPlayer) player).getPK() > 100)
                                    || (0 != (((OtherPlayer) player)
                                    .getEffect() & 0x1)))
                                b = true;
                        } else {
                            // PK值>100或带红名效果，或者是怪物，则可攻击
                            if ((focusedMapObj instanceof OtherPlayer)
                                    && ((((OtherPlayer) focusedMapObj).getPK() > 100)
                                    || (((OtherPlayer) focusedMapObj).getEffect() & 0x1) != 0)
                                    || (focusedMapObj.m_ObjType == 4))
                                b = true;
                        }
                        break;
                    case 3: // 仅队伍
                        if (isInATeam(player.m_ID))
                            b = false;
                        else
                            b = true;
                        break;
                    case 4:// 仅盟友
                        // Type 64 objects are checked directly, type 2 objects through their
                        // owner; all other types are attackable.
                        if (focusedMapObj.m_ObjType == 64) {
                            if (isLeagueSynMember(focusedMapObj)) {
                                b = false;
                            } else {
                                b = true;
                            }
                        } else if (focusedMapObj.m_ObjType == 2) {
                            // 同盟的不可PK
                            if (player == null || isLeagueSynMember(player)) {
                                b = false;
                            } else {
                                b = true;
                            }
                        } else
                            b = true;
                        break;
                    case 5: // 仅阵营

                        // 阵营PK中 不同阵营的才能PK
                        if ((focusedMapObj.m_ObjType == 64 && ((OtherPlayer) focusedMapObj)
                                .getBattleGroupFlag() == EntityManager.s_pUser
                                .getBattleGroupFlag())
                                || (focusedMapObj.m_ObjType == 2 && (focusedMapObj instanceof Pet || ((OtherPlayer) player)
                                .getBattleGroupFlag() == EntityManager.s_pUser
                                .getBattleGroupFlag())))
                            b = false;
                        else
                            b = true;
                        break;

                    case 6: // 仅种族
                        if ((focusedMapObj.m_ObjType == 64)
                                && (focusedMapObj.get_Race_ID() == EntityManager.s_pUser
                                .get_Race_ID()))
                            b = false;
                        else
                            b = true;
                        break;
                    case 7:// 仅部落PK
                        if (focusedMapObj.m_ObjType == 64) {
                            if (isTribeMember(focusedMapObj))
                                b = false;
                            else
                                b = true;
                        } else if (focusedMapObj.m_ObjType == 2) {
                            if (player == null || isTribeMember(player))
                                b = false;
                            else
                                b = true;
                        } else
                            b = true;
                        break;
                }
            }
        return b;
    }

    /**
     * 对方是否是盟友帮
     */
    public boolean isLeagueSynMember(MapObject focusedMapObj) {
        boolean b = false;
            // Only type 64 objects can be allies. A guild ID of 0 never matches; otherwise it is
            // compared with the user's five ally IDs (parameters 28-32) and own guild (parameter
            // 37).
            if (focusedMapObj.m_ObjType == 64) {
            final int synId = ((OtherPlayer) focusedMapObj)
                    .getIntParamAt(15);
            if (synId != 0) {
                int[] allyID = { EntityManager.s_pUser
                        .getIntParamAt(28),
                        EntityManager.s_pUser
                                .getIntParamAt(29),
                        EntityManager.s_pUser
                                .getIntParamAt(30),
                        EntityManager.s_pUser
                                .getIntParamAt(31),
                        EntityManager.s_pUser
                                .getIntParamAt(32) };
                for (int i = 0; i < allyID.length; i++)
                    if ((synId == allyID[i])
                            || (synId == EntityManager.s_pUser
                            .getIntParamAt(37))) {
                        b = true;
                        break;
                    }
            }
        }
        return b;
    }

    //是否是部落成员
    public boolean isTribeMember(MapObject focusedMapObj) {
        // True only for type 64 objects whose tribe ID equals the user's.
        if(focusedMapObj.m_ObjType == 64 && focusedMapObj.get_Tribe_ID() == EntityManager.s_pUser.get_Tribe_ID()){
            return true;
        }
        return false;
    }
    /**
     * 快捷键的使用
     * @param consoleNum 快捷栏的索引
     */
    public void useShortCutAction(CustomScreen cs, int consoleNum ,boolean hand) {
        // The hand flag picks the battle list; false uses the normal list. Entry fields: 0 ID, 2
        // name, 3 window number, 4 type code in its units digit (0 function, 1 item, 2 skill).
        // consoleNum must be a valid index.
        Vector shortCutDB =  EntityManager.m_shortCutDB_battle;
        if(!hand){
            shortCutDB = EntityManager.m_shortCutDB;
        }
		 // 快捷键使用
        if(shortCutDB.size()==0){
            return ;
        }
        MyDataType[] tempDB = (MyDataType[]) shortCutDB.elementAt(consoleNum);
        long TypeID =  ItemEx.convertInt(tempDB[0].getData());
        int skillId = tempDB[0].getData();
        int type = tempDB[4].getData()%10;
        // With auto attack and auto skill on, only skill shortcuts run; the others clear isskill
        // and stop.
        if (EntityManager.s_pUser.isautoattack&& type!=2 && EntityManager.s_pUser.openautoskill ) {
            EntityManager.s_pUser.isskill = false;
            return;
        }
        switch(type)
        {
            case 0://各种功能快捷建
            {
                switch(skillId)
                {
                    case 2 :
                    {
                        MyGameCanvas.setConnectNowTime(true,false);
                        PacketProcess.getInstance().createPacket( //发送以后buff 状态
                                1006,
                                new MyShort((short) 21));
                        CtrlManager.getInstance().openCtrl(8);

                        return ;
                    }
                    case 3 :
                    {
                        MyDataType[] myData = PacketProcess.createMyDataType(2);
                        myData[0].setShort((short)2);
                        myData[1].setInteger(237000);
                        PacketProcess.getInstance().createPacket(
                                1608, myData);
                        return ;
                    }
                    case 4 :
                    {
                        PacketProcess.getInstance().createPacket(
                                1608,
                                new MyShort((short) 2),
                                new MyInteger(190000),
                                new MyInteger(2));
                        return ;
                    }
                    case 6 :
                    {
                        CtrlManager.getInstance().openCtrl(46);
                        return ;
                    }
                    case 7 :
                    {
                        // 切换显示屏蔽方式
                        GameScreen.m_ShowType++;
                        // The display filter cycles through five states 0-4 and wraps to 0; the
                        // message names the new state.
                        if (GameScreen.m_ShowType > 4) {
                            GameScreen.m_ShowType = 0;
                        }
                        String[] showStr = new String[5];
                        showStr[0] = Const.other_str[425];
                        showStr[1] = Const.other_str[426];
                        showStr[2] = Const.other_str[427];
                        showStr[3] = "全部屏蔽";
                        showStr[4] = "自动屏蔽";
                        CtrlManager.getInstance().MessageBox(Const.other_str[483] + " *2" + showStr[GameScreen.m_ShowType], 1000);
                        MyGameCanvas.needResetMapObject = true;
                        return ;
                    }
                    case 12 :
                    case 13 :
                    case 14 :
                    case 15 :
                    {
                        // Direction shortcuts 12-15 map to KEY_VALUE[2..5] and are ignored while a
                        // found path has more than one step.
                        if (m_findPathVec != null && m_findPathVec.size() > 1) {
                        } else {
                            final short[] key = new short[]{Const.KEY_VALUE[2], Const.KEY_VALUE[3], Const.KEY_VALUE[4], Const.KEY_VALUE[5]};
                            MyGameCanvas.getInstance().m_serialKeyCode = key[ skillId -12 ];//十字方向
                            if (!EntityManager.s_pUser.actionMan.isNewAction(17)) {
                                EntityManager.s_pUser.actionMan.StillMove(MyGameCanvas.getInstance().m_serialKeyCode);
                            } else {
                                EntityManager.s_pUser.actionMan.delaction(17);
                                EntityManager.s_pUser.actionMan.addactiontype(0);
			}
                        }
                        return ;
                    }
                    case 11 :
                    {
                        if((EntityManager.s_pUser.getEffect()&0x1000) == 0)//斗技台只取最前面的对象
                        {
                            MapObject.Lockobj =null;
                            MapObject.focusedMapObj =  MapEx.getInstance().getNewObj();
                            ((GameScreen)CtrlManager.getInstance().QueryCustomScreen(3)).foucsmapobjup();
                            return ;
                        }else{
                            return ;
                        }
                    }
                    case 24 :
                    {
                        return ;
                    }
                    case 16 :
                    {
                       // pk set
                        CtrlManager.getInstance().closeCtrl(1);
                        openItemCtrl((byte) 8); //pk打开包裹 固定

                        return ;
                    }
                    case 17 :
                    case 18 :
                    case 19 :
                    case 20 :
                    case 21 :
                    case 23 :
                    {
                        // 切换PK模式
                        int PkIndex = skillId - 17;
                        MyDataType[] nData = new MyDataType[7];
                        nData[0] = new MyDataType(0);
                        nData[1] = new MyDataType(EntityManager.s_pUser.getID());
                        nData[2] = new MyDataType((short) 0);
                        nData[3] = new MyDataType((short) 0);
                        nData[4] = new MyDataType((short) 0);
                        nData[5] = new MyDataType(PkIndex);
                        nData[6] = new MyDataType((short) 152);
                        PacketProcess.getInstance().createPacket(1010, nData);
                        return ;
                    }
                    case 22 :
                    {
                        EntityManager.s_pUser.autoAttackopen();
                        return ;
                    }
                    case 25 :
                    {//发送邦邦
                        PacketProcess.getInstance().createPacket(
                                1103,new MyShort((short) 31));
                        return ;
                    }
                    default:
                    {

                    }
                }
                // IDs not handled above fall through to opening the window in field 3; window 21
                // shows the pair notice first when there are messages.
                if(tempDB[3].getData()!=0)  //窗口编号
                {
                    if(tempDB[3].getData()==21){
                        if(m_BusinessOne.getMonogmyMsgCont()>0)
                        {
                            openMonoGaChat_wnd();
                            return;
                        }
                    }
                    CustomScreen mCs =  CtrlManager.getInstance().openCtrl(tempDB[3].getData());

                    if(tempDB[3].getData()==15){//周围玩家
                        loadAroundPlayer(mCs,-1,true);
                    }
                    if(tempDB[3].getData()==12){//好友

                        loadFriends(mCs,1);
                        friendSetListSel("正式好友",(byte) 0);
                    }
                }
                break;
            }
            case 1://物品快捷键
            {
                if((EntityManager.s_pUser.getEffect()&0x20001000)==0)//斗技台，表演状态下用不了食品
                {
                    ItemEx it = null;
                    for(int i=0;i<EntityManager.itemDB.size();i++)
                    {
                        // Uses the first inventory item whose type ID matches the shortcut.
                        if(TypeID== ((ItemEx)EntityManager.itemDB.elementAt(i)).itemTypeID)
                        {
                            it = (ItemEx)EntityManager.itemDB.elementAt(i);
                            break;
                        }
                    }
                    if(it==null)
                    {
                        CtrlManager.getInstance().MessageBox("找不到"+tempDB[2].toString(),1000);
                    }else{
                        if(it!=null)
                        {
                            if(it.cool_down !=0 )
                            {
                                // Cooldown is in seconds: with cool_down 30 and last use 10 s ago,
                                // 10000 < 30000, so the press is ignored with no message.
                                if(it.useTime !=0)
                                {
                                    long unim = System.currentTimeMillis()-it.useTime ;
                                    if(unim<(it.cool_down*1000)){
                                        //冷却中，避免弹出窗口占满屏幕。
                                        break;
                                    }
                                }
                            }
                            eatFood(it);
                        }
                    }
                }
                break;
            }
            case 2://技能使用
            {
                // Manual presses closer than 1000 ms to the previous one are dropped; otherwise
                // the time is recorded.
                if (EntityManager.s_pUser.isautoattack == false) {
                    if(System.currentTimeMillis() - skilltime <= 1000){
                        break;
                    }else
                        skilltime = System.currentTimeMillis();
                }

                for(int i=0;i<EntityManager.m_skillLearnLook.size();i++)
                {

                    MyDataType[] my = (MyDataType[]) EntityManager.m_skillLearnLook.elementAt(i);
                    short  sort=((MyShort)my[7]).sData;
                    // A learned skill matches on field 1 == skillId / 1000 with field 9 zero; its
                    // cooldown in field 12 (ms) is compared with the time stored under the same
                    // key by resetSkillCoolTime.
                    if( my[1].getData() == skillId/1000 &&
                            my[9].getData() == 0 )
                    {
                        if( (MyDataType)EntityManager.skillUseTime.get(skillId/1000)!= null  &&
                                EntityManager.skillUseTime.getCount()>0 &&
                                System.currentTimeMillis()-((MyDataType)EntityManager.skillUseTime.get(skillId/1000)).getDataLong()
                                        < my[12].getData())
                        {
                            // 技能冷却中
                            if (EntityManager.s_pUser.isautoattack) {
                                EntityManager.s_pUser.isskill = false;
                            }
                            return;
                        }
                        // A locked target without effect bit 0x20 becomes the focused target
                        // before the cast.
                        if(MapObject.Lockobj != null && ((MapObject.Lockobj.getEffect() & 0x20) == 0))
                        {
                            MapObject.focusedMapObj = MapObject.Lockobj;
                        }
                        // The cast needs a focused target without effect 0x20, unless the skill's
                        // sort or field 8 value is in the listed set, or field 8 is 1 with no
                        // target at all.
                        if((  MapObject.focusedMapObj != null && ( (MapObject.focusedMapObj.getEffect() & 0x20) == 0)) || sort==1040 || sort==1065 || my[8].getData()== 108 || my[8].getData()== 4
                                || my[8].getData() ==  103  || my[8].getData() ==  104
                                || ((MapObject.focusedMapObj == null)   && my[8].getData()== 1) )
                        {
                            boolean iskill =   EntityManager.s_pUser.magicAttack(MapObject.focusedMapObj, (byte) 2, my);
                            if (EntityManager.s_pUser.isautoattack) {
                                if(!iskill){
                                    EntityManager.s_pUser.isskill = false;
                                }
                            }
                        }
                        return;
                    }else if( my[1].getData() == skillId%90000000/10 && (    sort==0 ||
                              sort==20)
                              && my[9].getData()==0 )
                    {
                        PacketProcess.getInstance().createPacket(
                                1031,
                                new MyInteger(0) ,
                                new MyInteger(0) ,
                                new MyShort((short)2)  ,
                                new MyInteger(my[1].getData()),
                                new MyByte((byte)0) );
                        return;
                    }
                }
                // Skills in the life-skill range that matched nothing above go to liveSkillUse.
                if(skillId/1000>=319501&& skillId/1000<=319701)
                {
                    liveSkillUse(skillId/1000,skillId);
                }
                break;
            }
            default:

                break;
        }
        return ;
    }

    /**
     * 添加技能使用时间
     *
     * @param my
     * @param skillId
     */
    public void resetSkillCoolTime(MyDataType[] my,int skillId)
    {
        // Runs only for skills with a cooldown: the old timestamp is replaced under key skillId /
        // 1000, the key useShortCutAction reads, and the shortcut grid images are redrawn.
        if (my[12].getData() != 0)  //用时更新
        {
            if(EntityManager.skillUseTime.get(skillId/1000) != null)
            {
                EntityManager.skillUseTime.removeObject(skillId/1000);
            }
            EntityManager.skillUseTime.append(skillId/1000,new MyDataType(System.currentTimeMillis()));
            GameScreen.getInstance().setGridImg();
        }
    }

    /**
     *打开单身信息公告窗口
     */
    public void openMonoGaChat_wnd()
    {
        // Opens the notice window 22 only when there are messages, and sets chat type 1 for it.
        if(m_BusinessOne.getMonogmyMsgCont()>0)
        {
            CustomScreen mCs =  CtrlManager.getInstance().openCtrl(22);
            m_BusinessOne.setMonogamyTitl(mCs,"");
            m_BusinessOne.loadMonogamMsg("",mCs);//设置公告框信息
            m_BusinessOne.m_ChatType = 1;
        }else{
            CtrlManager.getInstance().MessageBox(Const.other_str[554],2000);
        }
    }

    /**
     * 快捷栏各位置对应的按键索引
     */



    /**
     * 按键判断 在消息表中找出那条信息(控制台按键值)
     *
     * @param clickKey
     */
    public int consoleDirectKeys(int clickKey,int m_serialKeyCode) {
        // Finds the slot whose key matches the current click or the held key; that entry's field 0
        // is returned and 0 when nothing matches. The loop reads m_shortCutDB entries in slot
        // order up to the match, so the list must hold those entries.
        int key = 0;
        for (int i = 0; i < keyIndex.length; i++) {
            MyDataType[] my = (MyDataType[]) EntityManager.m_shortCutDB.elementAt(i);
            if (clickKey == Const.KEY_VALUE[keyIndex[i]] || m_serialKeyCode == Const.KEY_VALUE[keyIndex[i]]) {
                clickShortKey = i;
                key = my[0].getData();
                break;
            }
        }
        return key;
    }

    //加点
    public void removeProintInit(CustomScreen cs)
    {
        // Writes the five attribute names (role_attr_str 7-11) in column 0 of grid 8 and an input
        // button per attribute in grid 20.
        if(cs!=null)
        {
            String [] str = Const.role_attr_str;
            Grid grid17 = (Grid)cs.getCtrl(8);
            Grid grid20 = (Grid)cs.getCtrl(20);
            int cols = grid17.getSelMaxCol() ;
            for(int i=0;i<5;i++)
            {
                Button bt = new Button(str[i+7],Const.colorValArray[9],0);
                grid17.setGridObj(bt,(i)*cols);
                bt =  new Button("输入",grid20.getGridArryWidth(0),grid20.getGridArryHight(0),0,0);
                bt.txtColor = Const.colorValArray[9];
                grid20.setGridObj(bt,i);
            }
        }
    }


    /**
     *
     * @param cs
     * @param wndType  0角色 1宠物
     */
    public void removePointAddImage(CustomScreen cs,byte wndType)
    {
        // For spirits the pet ID comes from the feeding window 47 when open, and Eudemon's temppet
        // takes priority when set; 0 means the player. The result goes in slot 2.
        if(wndType==1) {//宠物
            int PetID = 0;
            OnCustomScreen usefood =(OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(47);
            if (usefood != null){
                PetID = Eudemon.getInstance().UseFoodWnd_getPetID(usefood);
                Eudemon.getEud(PetID);
            }

            if (Eudemon.getInstance().temppet != null) {
                PetID = Eudemon.getInstance().temppet.getID();
            }
            cs.setVarAt(2,new MyInteger(PetID));

        }
    }

    public void removeRolePoint(CustomScreen cs)
    {
        if(rolePoint != null)
        {

            Grid grid17 = (Grid)cs.getCtrl(8);
            int cols = grid17.getSelMaxCol() ;

            int removePoint = 0;
            String str="";
            for(int i=0;i<5;i++)
            {
                Button bt = new Button(rolePoint[i]+"",Const.colorValArray[0],0);
                grid17.setGridObj(bt,(i)*cols+1);

                int off = rolePoint[i]-tempRolePoint[i];
                StringBuffer diff = Utils.AppendStr(null,"(");
                str+="(";
                if( off>0 )
                {
                    Utils.AppendStr(diff,"+");
                    str+="+";
                }
                str+=off;
                str+=")";
                Utils.AppendStr(diff,off);
                Utils.AppendStr(diff,")");

                bt = new Button(diff.toString(),Const.colorValArray[0],0);

                if(off < 0)
                {
                    bt.txtColor = Const.colorValArray[2];
                    removePoint-=off;
                }else if (off >0) {
                    bt.txtColor = Const.colorValArray[3];
                }else{
                    bt.txtColor = Const.colorValArray[9];
                }
                grid17.setGridObj(bt,(i)*cols+2);
            }
            //角色名称 + 当前等级 + 未分配点数 + 改动点数 + 费用
            TextEx text = (TextEx)cs.getCtrl(1);
            text.clean();
            int PetID = cs.getVarAt(2).getData();

            String petname ="";
            int petlevel = 0;
            // Slot 2 holds the pet ID; 0 shows the player's name and level.
            if(PetID!=0){
                petname= Eudemon.getEud(PetID).getName();
                petlevel = Eudemon.getEud(PetID).getLevel();
            }else{
                petname=EntityManager.s_pUser.getName();
                petlevel = EntityManager.s_pUser.getLevel();
            }
            str="";
            str+="*9名称："+"*0"+petname+"_";
            str+="*9等级："+"*0"+petlevel+"_";
            str+="*9未分配点数："+"*0"+rolePoint[5]+"_";
            str+="*9改动点数："+"*0"+removePoint+"_";
            cs.getVarAt(4).setType(removePoint);
            // Cost = slot 3 (per point) * points removed, capped at slot 5, stored in slot 6; slot
            // 4 gets the removed count. It is shown red when above the carried money (parameter
            // 15).
            int point = cs.getVarAt(3).getData();//单点
            point *= Math.abs(removePoint);
            int moneyLimit = cs.getVarAt(5).getData();
            // 费用上限
            if (point > moneyLimit) {
                point = moneyLimit;
            }
            cs.getVarAt(6).setType(point);
            int equal = point <=  EntityManager.s_pUser.getIntParamAt(15) ? 0 : 2;
            str +="*9"+Const.other_str[167]+"*"+equal+point+"_";//费用
            // 提示
            str += "*5" + "注：批量加点不消耗银两";
            text.addContent(str);
            cs.setWndCtrlPos(1, false, (byte) 0);
        }
    }

	// index 5 holds the points not yet assigned


	public void fixPoint(CustomScreen cs, byte type, int addPoint) {
		// Applies one change to rolePoint from the ± list (10) or from a typed value (grid 20).
		if (rolePoint != null
				&& (cs.getfocusedID_new() == 10 || cs.getfocusedID_new() == 20)) {
			int add = 0;
			int select = 0;
			if (cs.getfocusedID_new() == 10) {
				int index = ((StringList) cs.getCtrl(10)).getSel();
				// List entries alternate add and subtract for each attribute: index 5 subtracts
				// from attribute 2 (5 >> 1).
				if (index % 2 == 0) {
					add = 1;
				} else {
					add = -1;
				}
				select = index >> 1;
				// Adding needs free points in slot 5 and subtracting needs a positive attribute.
				if ((add == 1 && rolePoint[5] <= 0)
						|| (add == -1 && rolePoint[select] <= 0))
					return;
			} else if (cs.getfocusedID_new() == 20) {
				select = ((Grid) cs.getCtrl(20)).getSel();
				// A typed value above the current one needs the difference in free points; a lower
				// one changes by (value - current), and negative values are rejected.
				if (addPoint > rolePoint[select]) {
					if ((addPoint - rolePoint[select]) > rolePoint[5]) {
						CtrlManager.getInstance().MessageBox(
								"阁下没有这么多未分配属性点数分配。", 3000L);
						return;
					} else {
						add += addPoint - rolePoint[select];
					}
				} else {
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
				// For spirits the typed value may not go below the pet's level, and changes from
				// the list only apply while the attribute is at least the pet's level.
				Pet pet = Eudemon.getPet(cs.getVarAt(2).getData());
				if (pet == null)
					pet = Eudemon.getHorse(cs.getVarAt(2).getData());
				if ((cs.getfocusedID_new() == 20)
						&& rolePoint[select] + add < pet.getLevel()) {
					mbox();
					return;
				}
				if (rolePoint[select] > pet.getLevel()
						|| rolePoint[select] == pet.getLevel()) {
					rolePoint[select] += add;
					rolePoint[5] -= add;
				}
			}

			removeRolePoint(cs);
		}
	}

	public void mbox() {
		CtrlManager.getInstance().MessageBox("阁下不是骗我吧！，您哪里有那么多属性点可减",
				3000L);
	}

	public void sendRemovePacket(CustomScreen cs) {
		// Slot 0 true: 8 fields with subtype 2 and rolePoint[0..5] in 2-7. Otherwise 9 fields with
		// subtype 6, the pet ID from slot 2, and the points in 3-8.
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

	public boolean ifsendRemovePoint() {
		// Returns true and shows a message when nothing differs from the baseline; callers stop
		// then.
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
		// The confirm box shows a free-change text when the cost in slot 6 is 0, otherwise the
		// cost.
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
		// Trade window: businesslock 0 means editable, 1 items locked, 2 pet locked. businessattr
		// bit 2 is an item trade; bits 1 and 4 are pet trades, and bit 1 picks the spirit list
		// over the mount list.
		byte focusedid = 0;
		if (cs.getFocusControl() != null) {
			focusedid = cs.getfocusedID_new();
		}
		if (focusedid == 6) {
			if (businesslock == 0) {
				// Money box whose three fields are limited to 5, 2 and 2 characters.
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
			// Confirm (subtype 10) is only allowed after locking.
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
			// Cancelling reduces businessattr to the single bit that was set, unlocks, sends
			// subtype 4 and closes the window.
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
			BusinessTwo.getBusiness().tempChat = BusinessOne.getBusiness().m_PrivateMsg;
			// The private chat history is cut from the front to the last m_MagAmount messages.
			if (BusinessTwo.getBusiness().tempChat.size() > GameScreen.m_MagAmount) {
				while (BusinessTwo.getBusiness().tempChat.size() > GameScreen.m_MagAmount) {
					BusinessTwo.getBusiness().tempChat.removeElementAt(0);
				}
			}
			BusinessOne.getBusiness().chatLoad(16,
					BusinessTwo.getBusiness().tempChat, cs);
			((Edit) cs.getCtrl(14)).setEditString("");
		} else if (focusedid == 2) {
			Grid grid = ((Grid) cs.getCtrl(2));
			// Grid 2 shows the partner's items (slots 0-5) and grid 5 the user's (slots 6-11).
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
					byte type = 0;
					Vector vec;
					// With no pet offered, the picker opens on spirits for bit 1 and on mounts
					// otherwise (type 1).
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
		// The menu needs a selected item (item trade) or an offered pet (pet trade); without one
		// nothing happens.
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
			// Removing is allowed only while unlocked; the item goes back to inventory and the pet
			// back to its list.
			if (businesslock == 0) {
				if ((businessattr & 2) != 0) {
					byte curSel = (byte) ((Grid) cs
							.getCtrl(5)).getSel();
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
		// Only item trades are redrawn here.
		if ((businessattr & 2) != 0) {
			loadBusinessItem(cs);
		} else if ((businessattr & 1) == 0) {
		}
	}

	public void lockBusinessMoey(CustomScreen cs) {
		// The money to offer is kept in the upID of text control 7 (set by setBusinessMoney); 1056
		// subtype 6 is sent only when it is positive.
		int toalMoney = ((TextEx) cs.getCtrl(7)).upID;
		cs.getCtrl(17).txtColor = Const.colorValArray[3];
		MyDataType[] myData = PacketProcess.createMyDataType(2);
		if (toalMoney > 0) {
			myData[0].setByte((byte) 6);
			myData[1].setInteger(toalMoney);
			PacketProcess.getInstance().createPacket(
					1056, myData);
		}
		// Item trades lock with 1 and send subtype 9 with the six offered IDs (0 for empty); pet
		// trades lock with 2 and send subtype 8 with the pet ID or 0.
		if ((businessattr & 2) != 0) {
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
		// Caps the offer at 200000000 and at the carried money. Money splits as /10000, %10000/100
		// and %100: 1234567 shows 123 金 45 银 67 铜.
		if (totalMoney > 200000000) {
			CtrlManager.getInstance().MessageBox(otherStr[37], 0L);
		} else if (usermoney < totalMoney) {
			CtrlManager.getInstance().MessageBox(
					otherStr[38] + "金" + usermoney / 10000 + "银"
							+ (usermoney % 10000) / 100 + "铜"
							+ (usermoney % 100), 0L);
		} else {
			TextEx tx = ((TextEx) cs.getCtrl(7));
			tx.clean();
			tx.addContent("*0" + Utils.getStrMoney(totalMoney));
			// The amount is kept in the text control's upID for lockBusinessMoey.
			tx.upID = totalMoney;
		}
	}

	public ItemEx getBusinessItemEx(CustomScreen cs) {
		// Returns the trade item under the cursor: grid 2 reads slots 0-5, grid 5 slots 6-11;
		// other focus gives null.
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
		// ID of the user's offered item at index 0-5, or 0 when the slot is empty.
		return businessItem[index + 6] != null ? businessItem[index
				+ 6].ID
				: 0;
	}

	public boolean addBusinessPet(Pet pet, OnCustomScreen cs) {
		boolean b = false;
		String otherStr[] = Utils.splitString(ScreenBase.getFileStr(
				"otherStr", "str3", "data1"), ",");
		// Pets with fight flag 1 are refused. An earlier offered pet goes back to its list and the
		// new one is taken out of it.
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
		// Locked items (binding / 100 == 1), binding kind 3 and monopoly bit 0x10 are refused;
		// monopoly bit 0x01 needs confirmation, with the item kept in slot 1.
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
		// Fills the selected cell only when empty; the item leaves the inventory at once.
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

	public void quickBusiness(CustomScreen cs) {
		// Puts offered pets and items back into the local lists when the trade ends. For a locked
		// item trade the whole businessItem array is then dropped.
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
				if (i < 6) {
					index = i;
				} else {
					index = i - 6;
				}
				Button b = new Button("", 0, 0);
				b.setItemQuality(it);
				((Grid) cs.getCtrl(ctrlid)).setGridObj(b, index);
				if (it.typeOverAdd()) {
					((Grid) cs.getCtrl(ctrlid)).setAmount(index, it.amount);
				}
			}
		}
	}

	public void seeGiftItem(CustomScreen cs) {
		if (cs.getfocusedID_new() == 2) {
			// With a move pending on the gift grid (gridoldindex set and slot 2 positive), this
			// press drops through itemNeaten instead of opening a menu.
			if (gridoldindex >= 0) {
				int type = 0;
				MyDataType myData = cs.getVarAt(2);
				if (myData != null)
					type = myData.getData();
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

	public void MailMenuCommand(int screenID, CustomScreen pWnd)
	{
		String pMenuStr = m_Engine.getMenuSelStr(10);
		// Each mail takes four cells in grid 104003, so the row is the cell index / 4 and is
		// stored in slot 0.
		pWnd.getVarAt(0).setType(
				((Grid) pWnd.getCtrl(104003)).getSel() / 4);
		if (pMenuStr.equals(Const.other_str[348]))
		{
			MyGameCanvas.setConnectNowTime(true, false);
			// Mail entries in m_mailctrl are groups of four: 0 mail ID, 1 attachment kind (units
			// digit), 3 attachment ID. Kinds 1, 2 and 4-7 show item info, 3 and 8 show spirit
			// info.
			int type = (((MyDataType) BusinessTwo.getBusiness().m_mailctrl
					.elementAt(pWnd.getVarAt(0).getData() * 4 + 1)).getData()) % 10;
			if (type == 1 || type == 2 || type == 4 || type == 5 || type == 6
					|| type == 7)
			{
				PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 1),
						new MyInteger(((MyInteger) BusinessTwo.getBusiness().m_mailctrl
								.elementAt((((MyByte) pWnd.getVarAt(0)).bData) * 4 + 3)).nData));
			}
			else if (type == 3 || type == 8)
			{
				Eudemon.getInstance().sendEudemonInfo(
						((MyDataType) BusinessTwo.getBusiness().m_mailctrl
								.elementAt(pWnd.getVarAt(0).getData() * 4 + 3)).getData());
			}
		}
		else if (pMenuStr.equals(Const.other_str[202]))
		{
			MyGameCanvas.setConnectNowTime(true, false);
			PacketProcess.getInstance().createPacket(1500, new MyByte((byte) 3),
					(MyByte) pWnd.getVarAt(0),
					new MyInteger(((MyInteger) BusinessTwo.getBusiness().m_mailctrl
							.elementAt((((MyByte) pWnd.getVarAt(0)).bData) * 4)).nData));
		}
		else if (pMenuStr.equals(Const.other_str[203]))
		{
			// The confirmation text uses the button at row*4+2 of the mail grid.
			Button pBtn = (Button) CustomScreen.getScreenBase(pWnd, 104003,
					(((MyByte) pWnd.getVarAt(0)).bData) * 4 + 2);
			CtrlManager.getInstance().EditBox(
					Const.other_str[206] + "物品" + pBtn.getText(),
					"",
					CtrlManager.idWndtoidCtrl(104) + 2,
					CtrlManager.idWndtoidCtrl(104) + 102, false, pWnd, null);
		}
	}

	public void GiftMenuCommand(int nCurIndex, CustomScreen pWnd)
	{
		// Gift window actions on the selected bag item: view, give and split.
		ItemEx pItem = m_BusinessOne.setBagItemName(pWnd, m_giftItemVec,
				2, 3, true, false);
		String pMenuStr = m_Engine.getMenuSelStr(10);
		String otherStr_2[] = Utils.splitString(ScreenBase.getFileStr("otherStr_2", "str3", "data1"),
				",");
		MyGameCanvas.setConnectNowTime(true, false);
		if (pMenuStr.equals(Const.button_str[2]))
		{
			MyDataType pData[] = PacketProcess.createMyDataType(2);
			pData[0].setByte((byte) 1);
			pData[1].setInteger(pItem.ID);
			PacketProcess.getInstance().createPacket(1032, pData);
		}
		else if (pMenuStr.equals(otherStr_2[16]))
		{
			// A stack is given whole, other items as 1.
			byte bTempCount = 1;
			if (pItem.typeOverAdd())
				bTempCount = (byte) pItem.amount;
			// Monopoly bit 0x01 asks first; the item ID and count wait in slots 0 and 1 for the
			// confirm event.
			if ((pItem.ucMonopoly & 0x01) != 0)
			{
				MyGameCanvas.setConnectNowTime(false, false);
				CtrlManager.getInstance().EditBox("*2" + pItem.name + Const.other_str[596], "",
						CtrlManager.idWndtoidCtrl(19) + 2, -1,
						false, pWnd, null);
				pWnd.setVarAt(0, new MyDataType(pItem.ID));
				pWnd.setVarAt(1, new MyDataType(bTempCount));
			}
			else if (pItem.ucBinding / 100 > 1)
			{
				MyGameCanvas.setConnectNowTime(false, false);
				CtrlManager.getInstance().MessageBox(otherStr_2[17], 0L);
			}
			else if (pItem.ucBinding / 100 == 1)
			{
				MyGameCanvas.setConnectNowTime(false, false);
				CtrlManager.getInstance().MessageBox("锁定物品无法赠送！", 0L);
			}
			else if (pItem.ucBinding % 100 == 3)
			{
				MyGameCanvas.setConnectNowTime(false, false);
				CtrlManager.getInstance().MessageBox("锁定物品无法赠送！", 0L);
			}
			else
			{
				MyDataType pData[] = PacketProcess.createMyDataType(4);
				pData[0].setShort((short) 81);
				// The receiver comes from button 3's saved ID when present, otherwise from the
				// temporarily focused object.
				if (((Button) pWnd.getCtrl(3)).m_SaveAs != null)
					pData[1].setInteger(((Button) pWnd.getCtrl(3)).m_SaveAs[0]);
				else
					pData[1].setInteger(MapObject.focuseTempObj.getID());
				pData[2].setInteger(pItem.ID);
				pData[3].setByte(bTempCount);
				PacketProcess.getInstance().createPacket(1009, pData);
			}
		}
		else if (pMenuStr.equals(Const.button_str[142]))
		{
			MyGameCanvas.setConnectNowTime(false, false);
			// Marks the source cell before splitting; slot 2 = 5 tells seeGiftItem and itemNeaten
			// this is a gift split, and slot 3 holds the item.
			if (gridoldindex < 0)
			{
				checkMoveItem(pWnd, 2, -1, -1, false);
			}
			pWnd.setVarAt(2, new MyInteger(5));
			pWnd.setVarAt(3, pItem);
			createItemSplitEditBox(pWnd, 19, 2);
		}
	}

	public void flushGiftItem(CustomScreen pWnd)
	{
		// Refreshes the bag list only when focus is on control 1, then always updates the name
		// line.
		if (pWnd == null || pWnd.getCtrl(1) == null)
			return;
		byte ucfocused = pWnd.getfocusedID_new();
		if (ucfocused == 1)
			m_BusinessOne.reFlushBagScreen(pWnd, 2,
					3, false, -1);
		m_BusinessOne.setBagItemName(pWnd, m_giftItemVec, 2,
				4, false, false);
	}

	public void dijouLeftCtrl(CustomScreen _cs)
	{
		// Gem inlay and removal window: slot 1 holds the window type (2932 removal, others inlay),
		// slot 0 the pending bag action code read by setDiJouData. Grid 1 holds the equipment,
		// grid 3 the material or gem rows, grid 8 the socket list.
		if (_cs.getFocusControl() == null)
			return;
		byte ucfocused = _cs.getfocusedID_new();
		Grid gd = (Grid)_cs.getCtrl(1);
		Button bt = (Button)gd.getGridObj(1);
		int type = _cs.getVarAt(1).getData();
        if(ucfocused == 1)
        {
        	byte index = (byte)gd.getSel();
        	// An item chosen in grid 1 has its ID in the name button's upID; a positive value
        	// means an item is present.
        	if (bt != null && bt.upID > 0) {
        		if (index == 0) {
        			m_Engine.createMenu(-1, -1,
        					1, 34, 0, new String[] {"查看","替换"},
        					2048,_cs);	
				}else if (index == 2) {
        			((Grid)_cs.getCtrl(8)).setCurSel(0);
        			_cs.activeCtrl(8);
        			_cs.setFocusedId(8);
        			m_BusinessTwo.NewLeadChangeIndex(6);
				}
        	}else {
        		if (index == 0) {
        			m_BusinessOne.createBag_new(1, _cs, true,
        					new String[] {"选择","查看"}, true,
        					(short)0, 100, 4);
        			// Action 36 makes setDiJouData put the chosen item into grid 1.
        			_cs.setVarAt(0, new MyDataType((byte)36));
        		}else if (index == 2) {
            		String otherStr_2[] = Utils.splitString(ScreenBase.getFileStr("otherStr_2", "str3", "data1"),",");
        			CtrlManager.getInstance().MessageBox(otherStr_2[10]+otherStr_2[5],1000L);
				}
        	}
        }else if (ucfocused == 3) {
        	Grid gd2 = (Grid)_cs.getCtrl(3);
        	byte index = (byte)gd2.getSel();
        	int comType = 100;
        	short msgType = 0;
        	String otherStr_2[] = Utils.splitString(ScreenBase.getFileStr("otherStr_2", "str3", "data1"),",");
        	// In removal, row 0 picks the equipment, row 1 (cell 2) opens the socket list, row 2
        	// (cell 4) picks the removal charm with action 40.
        	if (type == 2932) {
            	Button bt2 = (Button)gd2.getGridObj(1);
            	if (index != 0 && (bt2 == null || bt2.upID <= 0)) {
            		CtrlManager.getInstance().MessageBox(otherStr_2[10]+otherStr_2[5],1000L);
            		return;
            	}
            	if (index == 0) {
            		comType = 100;
            		m_BusinessOne.createBag_new(1, _cs, true, null, true, (short)0, comType, 4);
            		_cs.disactiveCtrl(8);
            		_cs.setVarAt(0, new MyDataType((byte)37));
            		return;
				}
            	if (index == 2) {
        			((Grid)_cs.getCtrl(8)).setCurSel(0);
        			_cs.activeCtrl(8);
        			_cs.setFocusedId(8);
        			m_BusinessTwo.NewLeadChangeIndex(5);
        			return;
				}
            	if (index == 4) {
					msgType = 40;
					comType = 393;
				}
			}else {
				if (bt == null || bt.upID <= 0) {
        			CtrlManager.getInstance().MessageBox(otherStr_2[10]+otherStr_2[5],1000L);
        			return;
				}
				// In inlay, rows 0-2 pick items with actions 63, 38 and 39; row 2 offers
				// replace/clear when already filled.
				if (index == 0) {
					comType = 390;
					msgType = 63;
				}else if (index == 2) {
					msgType = 38;
					comType = 391;
				}else if (index == 4) {
					Button bt3 = (Button)_cs.getCtrl(7);
					if (bt3.m_SaveAs[0] + bt3.m_SaveAs[1] >= 1000) {
	        			return;
					}
					bt = (Button)gd2.getGridObj(5);
					if (bt.upID > 0) {
						comType = 2048;
						m_Engine.createMenu(-1, -1,
		            			1, 34, 0, new String[] {"替换","清除"},
		            			comType,_cs);
	        			return;
					}
					msgType = 39;
					comType = 392;
				}
			}
        	m_BusinessOne.createBag(2, _cs, true, null, true, (short)0, comType);
        	_cs.setVarAt(0, new MyDataType(msgType));
		}
        else if(ucfocused == 8)
		{
        	Grid gd2 = (Grid)_cs.getCtrl(8);
        	byte index = (byte)gd2.getSel();
        	bt = (Button)gd2.getGridObj(index+1);
        	Button targetBt;
        	String name;
        	if (type == 2932) {
        		// A socket button with upID 255 is empty. The socket index (cell / columns) is
        		// stored on the target button's downID for removal and its upID for inlay.
        		if (bt.upID == 255) {
        			CtrlManager.getInstance().MessageBox("该位置还未镶嵌宝石", 1000L);	
        			return;
				}
            	gd = (Grid)_cs.getCtrl(3);
            	targetBt = (Button)gd.getGridObj(3);
            	name = bt.getText();
            	_cs.setFocusedId(3);
            	targetBt.downID = gd2.getSel()/gd2.getSelMaxCol();
			}else {
            	targetBt = (Button)gd.getGridObj(3);
            	name = bt.getText() + "(已镶嵌)";
            	_cs.setFocusedId(1);
			}
        	if (bt.upID == 0 || bt.upID == 255) {
        		targetBt.setText("凹槽 " + (index/gd2.getSelMaxCol()+1));
				m_BusinessTwo.NewLeadChangeIndex(7);
			}else {
				targetBt.setText(name);
				targetBt.txtColor = bt.txtColor;
				m_BusinessTwo.NewLeadChangeIndex(6);
			}
        	gd.addGridImgObj(bt.downID <= 0?new ImagePointer(5610000) : ItemEx.getItemTypeImageIndex(bt.downID,true), 2);
        	targetBt.upID = index/gd2.getSelMaxCol()+1;
        	_cs.disactiveCtrl(8);	
		}else if (ucfocused == 4) {
        	Grid gd2 = (Grid)_cs.getCtrl(3);
        	Button bt2 = (Button)gd2.getGridObj(1);
        	Button bt3 = (Button)gd2.getGridObj(3);
        	String otherStr_2[] = Utils.splitString(ScreenBase.getFileStr("otherStr_2", "str3", "data1"),",");
    		MyDataType pItemMsg[];
        	if (type == 2932) {
        		// Removal needs equipment, a gem and a charm, and sends subtype 59 with the
        		// equipment ID, the gem's downID and the charm ID.
        		if (bt2 == null || bt2.upID == 0 || bt2.upID == -1) {
        			CtrlManager.getInstance().MessageBox(otherStr_2[10]+otherStr_2[5],1000L);
        			return;
				}
        		if (bt3 == null || bt3.upID == 0 || bt3.upID == -1) {
        			CtrlManager.getInstance().MessageBox("请选择要摘除的宝石",1000L);
        			return;
				}
        		Button bt4 = (Button)gd2.getGridObj(5);
            	if (bt4 == null || bt4.upID <= 0) {
        			CtrlManager.getInstance().MessageBox(otherStr_2[10]+"摘除符",1000L);
        			return;
            	}
            	pItemMsg = PacketProcess.createMyDataType(5);
            	pItemMsg[0].setShort((short)59);
            	pItemMsg[1].setByte((byte)0);
            	pItemMsg[2].setInteger(bt2.upID);
            	pItemMsg[3].setInteger(bt3.downID);
            	pItemMsg[4].setInteger(bt4.upID);
			}else {
            	if (bt == null || bt.upID <= 0) {
        			CtrlManager.getInstance().MessageBox(otherStr_2[10]+otherStr_2[5],1000L);
        			return;
				}
            	int otherId = bt.upID;
            	Button bt1 = (Button)gd.getGridObj(3);
            	if (bt1 == null || bt1.upID <= 0) {
        			CtrlManager.getInstance().MessageBox(otherStr_2[6],1000L);
        			return;
				}
            	// Inlay needs equipment, a socket and both material rows; the socket button's upID
            	// is one-based, so 1 is subtracted.
            	int moudulID = bt1.upID-1;
            	if (bt2 == null || bt2.upID <= 0) {
        			CtrlManager.getInstance().MessageBox(otherStr_2[10]+otherStr_2[7],1000L);
        			return;
            	}
            	if (bt3 == null || bt3.upID <= 0) {
        			CtrlManager.getInstance().MessageBox(otherStr_2[10]+otherStr_2[8],1000L);
        			return;
            	}
            	pItemMsg = PacketProcess.createMyDataType(8);
            	pItemMsg[0].setShort((short)55);
            	pItemMsg[1].setByte((byte)0);
            	pItemMsg[2].setInteger(otherId);
            	//镶嵌
            	pItemMsg = setDiJouSendData(_cs, (byte)3, pItemMsg, (byte)3);
            	pItemMsg[5].setInteger(0);
            	pItemMsg[6].setInteger(moudulID);	
            	byte nType = 0;
				if (type == 2937) {
					nType = 1;
				}
            	pItemMsg[7].setInteger(nType);
			}
    		PacketProcess.getInstance().createPacket(1521, pItemMsg);
		}
	}
	public void setDiJouData(CustomScreen _cs,ItemEx object)
	{
		if(_cs == null || object == null)
		return;
		// Actions 36, 65 and 84 target grid 1 and every other action grid 3; the icon goes in the
		// selected cell and a name button with the item ID in upID in the next cell.
		byte Action = (byte)_cs.getVarAt(0).getData();
		byte gridID = 3;
		if (Action == 36 || Action == 65 || Action == 84) {
			gridID = 1;
		}
		Grid gd = (Grid)_cs.getCtrl(gridID);
		if(gd != null)
		{
			byte index = (byte)gd.getSel();
			Button b = new Button("",gd.getGridArryWidth(index),gd.getGridArryHight(index),0,0);
	        b.setImage(object.getItemImage());
	        b.setItemQualityByTypeID(object.itemTypeID);
	        gd.setGridObj(b,index);
	        b = new Button(object.name,Utils.color(object.getitemtypeid()),0);
	        b.upID = object.ID;
	        gd.setGridObj(b, index+1);
		}
	}
	
	public MyDataType[] setDiJouSendData(CustomScreen _cs,byte gridID,MyDataType[] data,byte beginIndex)
	{
		// Column 1 of each row holds the name button; its upID, or 0, is written to data from
		// beginIndex on. Two rows with beginIndex 3 fill data[3] and data[4].
		Grid gd = (Grid)_cs.getCtrl(gridID);
		byte rowCount = (byte)gd.getSelMaxLine();
		byte colCount = (byte)gd.getSelMaxCol();
	    for (int i= 0;i < rowCount;i++) {
        	Button bt = (Button)gd.getGridObj(i*colCount+1);
        	if (bt != null && bt.upID > 0) {
        		data[i+beginIndex].setInteger(bt.upID);	
			}else {
				data[i+beginIndex].setInteger(0);
			}
		}
		return data;
	}
	public void dijouMenuCmd(CustomScreen _cs)
	{
		String menuStr = m_Engine.getMenuSelStr(10);
		byte ucfocused = _cs.getfocusedID_new();
		_cs.getVarAt(1).getData();
		// View requests info on the equipment in grid 1; replace reopens the matching bag picker
		// with action 36 or 39.
		if (Const.button_str[2].equals(menuStr))
		{
        	Button bt = (Button)((Grid)_cs.getCtrl(1)).getGridObj(1);
        	if (bt != null && bt.upID > 0) {
        		MyGameCanvas.setConnectNowTime(true, false);
    			MyDataType pData[] = PacketProcess.createMyDataType(2);
    			pData[0].setByte((byte) 1);
    			pData[1].setInteger(bt.upID);
    			PacketProcess.getInstance().createPacket(1032, pData);	
			}
		}
		else if ("替换".equals(menuStr))
		{
			if (ucfocused == 1) {
				m_BusinessOne.createBag_new(1,_cs,true, new String[] {"选择","查看"},
						true, (short)0,100,4);
				_cs.setVarAt(0, new MyDataType((byte)36));
			}else if (ucfocused == 3) {
				_cs.setVarAt(0, new MyDataType((byte)39));
				m_BusinessOne.createBag(2, _cs,true, null, true, (short)0,392);
			}
		}
		else if ("清除".equals(menuStr))
		{
			Grid gd;
			gd = (Grid)_cs.getCtrl(ucfocused);
			String otherStr_2[] = Utils.splitString(ScreenBase.getFileStr("otherStr_2", "str3", "data1"),",");
			// Clear puts back the placeholder image and prompt on the selected cell and the next
			// one.
			byte gridIndex = (byte)gd.getSel();
			gd.addGridImgObj(new ImagePointer(5610000), gridIndex);
			gd.addGridStrObj(otherStr_2[10]+otherStr_2[9], Const.colorValArray[0],gridIndex+1);
			
		}
	}
	public void dijouInit(CustomScreen cs)
	{
		if (cs != null) {
			// Removal (2932) hides grids 1 and 2 and uses three rows; inlay uses two rows and
			// renames the button for type 2938.
			int type = cs.getVarAt(1).getData();
			Grid gd;
			ImagePointer bgImg = new ImagePointer(5610000);
			Button bt = (Button)cs.getCtrl(4);
			bt.txtColor = Const.colorValArray[9];
			Button bt2 = (Button)cs.getCtrl(5);
			String otherStr_2[] = Utils.splitString(ScreenBase.getFileStr("otherStr_2", "str3", "data1"),",");
			byte rowCount = 2;
			// 宝石摘除窗口
			if (type == 2932) {
				cs.disactiveCtrl(1);
				cs.disactiveCtrl(2);
				cs.setFocusedId(3);
    			bt.setText("确定摘除");
    			bt2.setText("摘除消耗：");
    			cs.titleCtrl("宝石摘除", "操作", "返回");
				rowCount = 3;
			}else {
    			gd = (Grid)cs.getCtrl(1);
    			gd.setCurSel(0);
    			cs.setFocusedId(1);
    			gd.addGridImgObj(bgImg,0);
    			gd.addGridImgObj(bgImg,2);
    			gd.addGridStrObj(otherStr_2[10]+otherStr_2[5],Const.colorValArray[0],1);
    			gd.addGridStrObj(otherStr_2[6],Const.colorValArray[0],3);
    			bt.setText("确定镶嵌");
    			if (type == 2938) {
    				bt.setText("确认更换");
				}
    			bt2.setText("镶嵌消耗:(优先消耗绑定)");
    			((Button)cs.getCtrl(2)).setImage(new ImagePointer(5700000));
			}
			gd = (Grid)cs.getCtrl(3);
			// Each row takes two cells (icon, name), so the grid holds rows * 2 cells.
			gd.tensileGridAmount(rowCount * 2);
			gd.setCurSel(0);
			for (byte i= 0;i < rowCount;i++) {
    			gd.addGridImgObj(bgImg,i*2);
    			if (type == 2932) {
    				gd.addGridStrObj(otherStr_2[i+12],Const.colorValArray[0],i*2+1);	
				}else {
					gd.addGridStrObj(otherStr_2[10]+otherStr_2[i+7],Const.colorValArray[0],i*2+1);

				}
			}
			((TextEx)cs.getCtrl(6)).clean();
			((Button)cs.getCtrl(7)).setText("");
			cs.setWndCtrlPos(1, false, (byte)0);
		}
	}

	
	public void setDisArrt(MyDataType[] data, CustomScreen cs) {
		Grid grid = 			(Grid)cs.getCtrl(16002);
		// data[4] is the number of results and data[3] the success flag; each result takes three
		// fields from 5 (type ID, name, count). No results still keeps 2 cells.
		int cont = data[4].getData();
		int cols = grid.getSelMaxCol();
		if (cont != 0) {
			grid.tensileGridAmount(cont*cols);
		} else {
			grid.tensileGridAmount(2);
		}
		if (data[3].getData() == 0) {
			((Button)cs.getCtrl(16004)).setText("分解失败！获得：");
		} else {
			((Button)cs.getCtrl(16004)).setText("分解成功！获得：");
		}
		for (int i=0; i<cont; i++) {
			Button b = new Button("", 0, 0);
			ImagePointer im = ItemEx.getItemTypeImageIndex(data[i*3+5].getData(), true);
			b.setImage(im);
			grid.setGridObj(b, cols*i);
			StringBuffer sb = Utils.AppendStr(null, data[i*3+6].toString());
			Utils.AppendStr(sb, " X ");
			Utils.AppendStr(sb, data[i*3+7].getData());
			Button b1 = new Button(sb.toString(), grid.getGridArryWidth(1), 0, 0, 0);
			b1.txtColor = Const.colorValArray[9];
			b1.setMode(2048, false);
			grid.setGridObj(b1, cols*i+1);
		}
		((ScreenBase)cs.getCtrl(16012)).setWH(0, cs.getCtrl(16004).height+grid.height+10);
	}
	
	public void openAroundUser(int ctrlId) {
		CustomScreen cs = CtrlManager.getInstance().openCtrl(15);
		// ctrlId -1 opens the window without a mode-specific menu.
		if (ctrlId != -1) {
			setMenuUser(ctrlId, cs);
		}
		loadAroundPlayer(cs, ctrlId, true);
	}
	
	public void setMenuUser(int ctrlId, CustomScreen customScreen) {
		String[] muenstr = null;
		// The mode is stored in slot 0; aroundUsersLeftCtrl and loadAroundPlayer read it back.
		customScreen.getVarAt(0).setType(ctrlId);
		switch (ctrlId) {
		case 1:
			muenstr = new String[]{Const.other_str[99],	Const.text_str[21], Const.text_str[22], Const.text_str[65]};
			break; 
		case 4:
			muenstr = new String[]{Const.text_str[121],	Const.text_str[21], Const.text_str[22], Const.text_str[65]};
			break;
		case 5:
			muenstr = new String[]{Const.text_str[122],	Const.text_str[21], Const.text_str[22], Const.text_str[65]};
			break;
		case 6:
			muenstr = new String[]{Const.text_str[131],	Const.text_str[21], Const.text_str[22], Const.text_str[65]};
			break;
		case 12:
			muenstr = new String[]{Const.button_str[2],	"招收"};
			break;
		case 13:
			muenstr = new String[]{"切磋"};
			break;
		} 
		if (muenstr != null) {
			((StringList)customScreen.getCtrl(15005)).addStringArray(muenstr);
		}
	}
	
	public void aroundUsersLeftCtrl(CustomScreen cs) {
		final int focusedId = cs.getfocusedID();
		// The search edit opens text input; the other controls search or act on the selected row.
		if (focusedId==15002) {
			String str = ((Edit)cs.getCtrl(focusedId)).getString().toString();
			InputForm.displayable(Const.other_str[374], 20, 1, str, cs.listener);
		}
		if (focusedId==15003) {
			lookupPlayer(cs);
		} else if (focusedId==15004) {
			int cont = m_aroundUserVec.size();
			if (cont <= 0) {
		    	CtrlManager.getInstance().MessageBox(Const.other_str[3], 1000);
		    	cs.setFocusedId(15003);
		    	return;
		    }
		    Grid grid = (Grid)cs.getCtrl(15004);
		    // Rows have getSelMaxCol cells, so the row is the cell index divided by the column
		    // count.
		    final int index = grid.getSel()/grid.getSelMaxCol();
		    if (index >= m_aroundUserVec.size()) {
		    	loadAroundPlayer(cs, cs.getVarAt(0).getData(), true);
		    	return;
		    }
		    OtherPlayer player = (OtherPlayer)m_aroundUserVec.elementAt(index);
		    Button bm = (Button)grid.getGridObj(grid.getSelMaxCol()*index);
		    // the list may be stale; reload it when the selected row no longer matches the player
		    if (!bm.getText().equals(player.getName())) {
		    	loadAroundPlayer(cs, cs.getVarAt(0).getData(), true);
		    	return;
		    }
		    m_tempOther = player;
		    EntityManager.curOther = player;
		    int status = cs.getVarAt(0).getData(); 
			// Modes 9-11 send a trade request of type mode - 9 (0-2); modes 9 and 10 also record
			// it in m_Bus.
			if (status==9 || status==10 || status==11) {
				byte type = (byte)(status-9);
				MyDataType[] myData = PacketProcess.createMyDataType(3);
				myData[0].setByte(1);
				myData[1].setInteger(player.getID());
				myData[2].setByte(type);
				PacketProcess.getInstance().createPacket(1056, myData);
				if (status != 11) {
					BusinessTwo.getBusiness().m_Bus = type;
				}
				CtrlManager.getInstance().MessageBox("已发送请求交易", 1000);
			} else if (status==7) {
				// Mode 7 refuses team members and otherwise sends request 1157 with both IDs; mode
				// 8 sends 1608 with the target.
				if (isInATeam(EntityManager.curOther.getID())) {
					CtrlManager.getInstance().closeCtrl(15);
					CtrlManager.getInstance().MessageBox(Const.other_str[396], 2000);
				} else {
					MyDataType[] myData = PacketProcess.createMyDataType(3);
					myData[0].setByte(2);
					myData[1].setInteger(EntityManager.s_pUser.getID());
					myData[2].setInteger(EntityManager.curOther.getID());
					PacketProcess.getInstance().createPacket(1157, myData);
				}
			} else if (status==8) {
				PacketProcess.getInstance().createPacket(1608, new MyDataType((short)2), 
						new MyDataType(210070), new MyDataType(EntityManager.curOther.getID()));
			} else {
				// Other modes open the menu from list 15005; mode 0 uses a two-column layout.
				int row = 1;
				if (status==0) {
					row = 2;
				}
				m_Engine.createMenu(-1, -1, row, 72, 0, 
						((StringList)cs.getCtrl(15005)).getStringArray(), 
						2048, cs);
			}
	    }
	}
	
	public void arountUserMenuCommand(CustomScreen cs) {
		String selectPosString = m_Engine.getMenuSelStr(10);
		// Uses the player chosen in aroundUsersLeftCtrl and makes it the current other player.
		if (m_tempOther == null) {
			return;
		}
		EntityManager.curOther = m_tempOther;
		if (selectPosString == null) {
			return;
		}
		if (selectPosString.equals(Const.other_str[99])) {
			askForJoinTeam(new MyInteger(m_tempOther.getID()));
		} else if (selectPosString.equals(Const.text_str[21])||
				selectPosString.equals(Const.button_str[2])) {
			MyDataType[] myData = PacketProcess.createMyDataType(3);
			myData[0].setShort((short)2);
			myData[1].setInteger(18000);
			myData[2].setInteger(m_tempOther.getID());
			PacketProcess.getInstance().createPacket(1608, myData);
		} else if (selectPosString.equals(Const.text_str[22])) {
			m_Engine.applyFriend(m_tempOther.getID(), m_tempOther.getName());
		} else if (selectPosString.equals(Const.text_str[23])) {
			PacketProcess.getInstance().createPacket(1019,  
					new MyByte((byte)29),
					new MyInteger(m_tempOther.getID()), new MyString(m_tempOther.getName()));
		} else if (selectPosString.equals(Const.text_str[24])) {
			MyDataType[] myData = PacketProcess.createMyDataType(3);
			myData[0].setByte(1);
			myData[1].setInteger(m_tempOther.getID());
			myData[2].setByte(0);
			PacketProcess.getInstance().createPacket(1056, myData);
			BusinessTwo.getBusiness().m_Bus = 0;
		} else if (selectPosString.equals("战灵交易")) {
			MyDataType[] myData = PacketProcess.createMyDataType(3);
			myData[0].setByte(1);
			myData[1].setInteger(m_tempOther.getID());
			myData[2].setByte(1);
			PacketProcess.getInstance().createPacket(1056, myData);
			BusinessTwo.getBusiness().m_Bus = 1;
		} else if (selectPosString.equals(Const.text_str[65])) {
			CustomScreen chatcs = CtrlManager.getInstance().openCtrl(21);
			BusinessOne.getBusiness().chatPrivate(m_tempOther.getName(), chatcs, 1);
		} else if (selectPosString.equals(Const.text_str[131])) {
			PacketProcess.getInstance().createPacket(1107,
					new MyShort((short)29), new MyInteger(m_tempOther.getID()));
		} else if (selectPosString.equals(Const.text_str[153])) {
			PacketProcess.getInstance().createPacket(1006,
					new MyShort((short)37), new MyInteger(EntityManager.curOther.getID()));
		} else if (selectPosString.equals(Const.text_str[157])) {
			if (isInATeam(EntityManager.curOther.getID())) {
				CtrlManager.getInstance().closeCtrl(15);
				CtrlManager.getInstance().MessageBox(Const.other_str[396], 2000);
			} else {
				PacketProcess.getInstance().createPacket(1158,
						new MyByte((byte)2),
						new MyInteger(EntityManager.s_pUser.getID()), new MyInteger(EntityManager.curOther.getID()));
			}
		} else if (selectPosString.equals("坐骑交易")) {
			PacketProcess.getInstance().createPacket(1056,
					new MyByte((byte)1), new MyInteger(EntityManager.curOther.getID()), new MyByte((byte)2));
		} else if (selectPosString.equals("招收")) {
			PacketProcess.getInstance().createPacket(1608, 
					new MyShort((short)2), new MyInteger(164099),
					new MyInteger(m_tempOther.getID()));
		}
	}
	
	public void lookupPlayer(CustomScreen cs) {
		// Looks for an exact name match in the current list; on a hit the list is redrawn without
		// rebuilding, so the new order stays.
		String str = ((Edit)cs.getCtrl(15002)).getString().toString();
		int cont = m_aroundUserVec.size();
		if (cont <= 0) {
	    	CtrlManager.getInstance().MessageBox(Const.other_str[3], 1000);
	    	return;
	    }
		boolean queryOk = false;
		for (int i=0; i<cont; i++) {
			OtherPlayer pOtherPlayer = (OtherPlayer)m_aroundUserVec.elementAt(i);
			if (pOtherPlayer.getName().equals(str)) {
				queryOk = true;
				// move the found player to the top of the list
				if (cont > 1) {
					m_aroundUserVec.removeElementAt(i);
					m_aroundUserVec.insertElementAt(pOtherPlayer, 0);
				}
				cs.setFocusedId(15004);
				((Grid)cs.getCtrl(15004)).resetIndex();
				loadAroundPlayer(cs, cs.getVarAt(0).getData(), false);
				break;
			}
		}
		if (!queryOk) {
			CtrlManager.getInstance().MessageBox("没有您所要查询的玩家", 1000);
		}
	}
	
	//--------------------------------------------------------------------------------------------
	public int[] getCtrlPosXYZ(ScreenBase focusedCtrl, int id) {
		// Places a popup 25 px right of the list's current row, corrected for scrolling; its width
		// is 80, or 60 when the small font's widest glyph is under 18 px.
		int[] xyz = new int[]{
				((StringList)focusedCtrl).getCurGridPosX(-1)+25, 
				((StringList)focusedCtrl).getCurGridPosY(-1)-ScreenBase.getCtrlMovePy(id), 
				80};
		if (Const.fontSmall.charWidth('国') < 18) {
			xyz[2] = 60;
		}
		return xyz;
	}
	
	public void loadAroundPlayer(CustomScreen cs, int innerFlag, boolean isReLoad) {
		// A reload rebuilds the list from nearby players, dropping object types 2 and 4 and, in
		// mode 1, team members.
		if (isReLoad) {
			m_aroundUserVec.removeAllElements();
			final int count = EntityManager.s_OtherPlayerDB.size();
			for (int i = 0; i < count; i++) {
				MapObject pOtherPlayer = (MapObject)EntityManager.s_OtherPlayerDB.elementAt(i);
				if (innerFlag == 1 && isInTeam(pOtherPlayer)){
					continue ;
				}
				
				if (pOtherPlayer.m_ObjType != 2 && 
						pOtherPlayer.m_ObjType != 4){
					m_aroundUserVec.addElement(pOtherPlayer);
				}
			}
		}
		Grid grid = (Grid)cs.getCtrl(15004);
		grid.clear();
		final int cols = grid.getSelMaxCol();
		final int cont = m_aroundUserVec.size();
		// An empty list shows one message row, moves focus to the search edit and cuts navigation
		// into the grid.
		if (cont <= 0) {
	    	cs.setFocusedId(15002);
	    	cs.getCtrl(15003).downID = -1;
	    	grid.tensileGridAmount(cols);
	    	grid.upID = -1;
	    	grid.setMode(256, true);
	    	String msg = Const.other_str[3];
	    	if (innerFlag == 1) {
				msg = Const.other_str[474];
			}
	    	((Edit)cs.getCtrl(15002)).setEditString("");
	    	grid.setGridObj(new Button(msg, Const.colorValArray[9], 0), 0);
		} else {
		    cs.getCtrl(15003).downID = 15004;
		    grid.upID = 15003;
		    grid.setMode(256,false);
		    final int amount = cols*cont;
		    grid.tensileGridAmount(cols*cont);
		    // The selection is clamped when the list shrank.
		    if (grid.getSel() >= amount) {
		    	grid.setCurSel(amount-1);
		    }
		    String[] player_attr = Utils.splitString(ScreenBase.getFileStr("player_attr", "str4", "data1"), ",");
		    int w = grid.getGridArryWidth(0) - 2;
		    for (int i=0; i<cont; i++) {
		    	OtherPlayer pOtherPlayer = (OtherPlayer)m_aroundUserVec.elementAt(i);
		    	// Columns: name, attribute name from player_attr[byte 12 / 10 + 2] (byte 35 gives
		    	// entry 5), and level with a suffix.
		    	String[] playerName = new String[]{pOtherPlayer.getName(),
		    				player_attr[pOtherPlayer.getByteParamAt(12)/10+2],
				    		(pOtherPlayer.getShortParamAt(4))+Const.text_str[150]
		    	};
		    	for (int j=0; j<cols; j++) {
		    		Button bm = new Button(playerName[j], grid.getGridArryWidth(j), grid.getGridArryHight(j), 0, 0);
		    		bm.txtColor = Const.colorValArray[9];
		    		if (j == 0) {
		    			bm.setWH(w, 0);
		    			bm.setMode(2048, false);
		    		}
		    		grid.setGridObj(bm, i*cols + j);
		    	}
		    }
		}
		cs.wnd_height = grid.py+grid.height-10;
	}
	
	public void recessLeftCtrl(CustomScreen cs) {
		// When the list grid is shown, opens view/insert for the selected entry and keeps its
		// index in slot 0; when the result button is shown, closes the window.
		if (((Grid)cs.getCtrl(13001)).isVisible()) {
			String[] itattr = getRecess(13001, cs);
			if(itattr != null){
				String[] muenstr = {Const.button_str[2], Const.button_str[15]};
				m_Engine.createMenu(-1, -1, 1, 34, 0, muenstr, 2048, cs);
				int indexpos = ((Grid)cs.getCtrl(13001)).getSel();
				cs.setVarAt(0, new MyInteger(indexpos));//设置索引值保存到var中						
			}
		} else if (((Button)cs.getCtrl(13004)).isVisible()) {
			CtrlManager.getInstance().closeCtrl(13);
			recesssucceed = false;
		}
	}
	
	public void RecMenuCommand(CustomScreen cs) {
		{
			// Field 0 of the entry is the item ID; insert sends 1009/70 and keeps the selected
			// cell in slot 1.
			String[] itattr = getRecess(13001, cs);
			String menuStr = m_Engine.getMenuSelStr(10);
				if (menuStr.equals(Const.button_str[2])) {			
					PacketProcess.getInstance().createPacket(1032, new MyByte((byte)1),
							new MyInteger(Integer.parseInt(itattr[0])));
				} else if (menuStr.equals(Const.button_str[15])) {
					int sel = ((Grid)cs.getCtrl(13001)).getSel();
					cs.setVarAt(1, new MyInteger(sel));
					PacketProcess.getInstance().createPacket(1009, new MyShort((short)70),
							new MyInteger(Integer.parseInt(itattr[0])));			
				}
		}
	}
	
	public void setrRecessArrt(boolean m, CustomScreen cs) {
		// Entries in s_itemsRecess are string arrays: 0 item ID, 1 type ID, 2 text, 3 count of
		// filled slots, then six slot type IDs at even indexes 4-14. m true is list mode, false
		// the result shown after a success.
		if (cs.getCtrl(13003) == null) {
			return;
		}
		cs.getCtrl(13002).setMode(256, true);
		TextEx text6 = ((TextEx)cs.getCtrl(13003));
		text6.clean();
		((Grid)cs.getCtrl(13002)).clear();
		String name = "";
		long ittyepid = 0;
		ItemEx it = null;
		String[] itattri = getRecess(13001, cs);
		if (itattri != null) {
			it = EntityManager.getItem(Integer.parseInt(itattri[0]), EntityManager.itemDB);
		} 
		if (it != null) {
			name = it.name;
			ittyepid = it.getitemtypeid();
		}
		StringBuffer sb = null;
		// In list mode the next slot number and its text are shown while fewer than 6 slots are
		// filled.
		if (m && ((itattri != null))) {
			sb = Utils.AppendStr(sb, "*9"+Const.other_str[405]);
			if ((Integer.parseInt(itattri[3]) ) < 6) {
				Utils.AppendStr(sb, (Integer.parseInt(itattri[3]) + 1));
				Utils.AppendStr(sb, itattri[2]);
			}
			text6.addString(sb.toString());
		}
		
		sb = Utils.AppendStr(null, Const.other_str[6]);
		Utils.AppendStr(sb, Utils.colorStr(ittyepid));
		Utils.AppendStr(sb, name);
		text6.addString(sb.toString());
		Button bn = new Button(Const.other_str[10], 35, 19, 0, 0);
	    bn.txtColor = Const.colorValArray[9];
		((Grid)cs.getCtrl(13002)).setGridObj(bn, 0);
		// On success, the next slot is marked "0" and the count increased: with a count of 2,
		// field 8 becomes "0" and the count 3.
		if ((!m) && (it !=null )) {
			recesssucceed = true;
			cs.m_ScreenStr[2] = "";				
			itattri[Integer.parseInt(itattri[3]) * 2 + 4] = "0";				
			itattri[3] = Integer.toString(Integer.parseInt(itattri[3]) + 1);
			((Button)cs.getCtrl(13005)).setItemQuality(it);			
			sb = Utils.AppendStr(null, "*9"+Const.other_str[255]+"：");
			if (it.ucBinding / 100 == 1) {
				sb = Utils.AppendStr (sb, "*9"+Const.other_str[360]);
			}
			else{
				sb = Utils.AppendStr (sb, "*9"+Const.other_str[361]);
			}
			text6.addString(sb.toString());
			sb = Utils.AppendStr(null, "*9"+Const.other_str[118]+"：");
			Utils.AppendStr (sb, Utils.byteConvertInt(it.level));	
			((TextEx)cs.getCtrl(13003)).addString(sb.toString());
		    sb = Utils.AppendStr (null, "*9"+Const.other_str[479]);
			Utils.AppendStr (sb, it.amount);
			Utils.AppendStr(sb, "/");
			Utils.AppendStr (sb, it.amountLimit);
			text6.addString(sb.toString());
		}
		text6.setWH(0, text6.getTotalHeight());
		if (itattri != null){
			for (byte i = 0; i < 6; i++) {
				int i1 = 0;
				ImagePointer im = null;
				int idtype = Integer.parseInt(itattri[i * 2 + 4]);
				// The slot just filled ((count - 1) * 2 == i * 2) shows the success image; other
				// empty slots get the placeholder and filled ones their item icon.
				if (recesssucceed && ((Integer.parseInt(itattri[3]) - 1) * 2 == i * 2)) {
					im = new ImagePointer(5620000);
				} else if (i1 == 0 && idtype == 0) {
					im = new ImagePointer(5610000);
				}
				if (idtype != 0) {
					im = ItemEx.getItemTypeImageIndex(idtype, true);
				} 
				Button bn1 = new Button("", 0, 0);
				bn1.setImage(im);
				((Grid)cs.getCtrl(13002)).setGridObj(bn1, i + 1);
			}
			setCtrl(m, cs);
			if (m) {
				return;
			}
		}
		setCtrl(m, cs);
	}
	
	public String[] getRecess(int ctrlid, CustomScreen cs) {
		// Returns the entry for the selected cell of the given grid, or null when the list is
		// empty or the cell is past its end.
		String[] result;
		final int cont = s_itemsRecess.size();
        if (cont <= 0) {
            result = null;
        } else {
            int indexpos = ((Grid)cs.getCtrl(ctrlid)).getSel();//实际索引
            if (indexpos < cont) {
                result = (String[])s_itemsRecess.elementAt(indexpos);
            } else {
                result = null;
            }
        }
		return result;
	}

	
		
	public void itemDBRecess(int ctrlid,CustomScreen cs) {
		((Grid)cs.getCtrl(ctrlid)).clear();
		int cont=s_itemsRecess.size();
		if(cont>0){
			for(int i=0;i<cont;i++){
				String[] itattr=(String[])s_itemsRecess.elementAt(i);
				Button b=new Button("",0,0);
				ImagePointer im=ItemEx.getItemTypeImageIndex(Integer.parseInt(itattr[1]),true);
				b.setImage(im);

				b.setItemQualityByTypeID(Integer.parseInt(itattr[1]));
				((Grid)cs.getCtrl(ctrlid)).setGridObj(b,i);
			}
		}
	}
	
	public void setCtrl(boolean mode,CustomScreen cs){
		// true shows the list; false shows the result button and preview.
		if(mode){
			cs.activeCtrl(13001,true);
			cs.disactiveCtrl(13004);
			cs.disactiveCtrl(13005);
			cs.setWndCtrlPos(13001,false,(byte)0);
		}else{
			cs.disactiveCtrl(13001);
			cs.activeCtrl(13004);
			cs.activeCtrl(13005);
			cs.setWndCtrlPos(13005,false,(byte)0);
		}
	}
	
	/*
	 * 对联系人列表进行排列
	 * */
	public void friednsCompositor(){
		// Stable split: entries whose field 2 is 1 come first, others after, each keeping its
		// order; A(0), B(1), C(1) becomes B, C, A.
		int cont=EntityManager.s_Friend.size();
		Vector<MyDataType[]> friend1=new Vector(5);
		Vector<MyDataType[]> friend2=new Vector(5);
		int i=0;
		for(i=0;i<cont;i++){
			MyDataType[] friedns=(MyDataType[])EntityManager.s_Friend.elementAt(i);
			if(friedns[2].getData()==1){
				friend1.addElement(friedns);
			}else{
				friend2.addElement(friedns);
			}
		}
		EntityManager.s_Friend.removeAllElements();
		int friedn1Cont=friend1.size();
		for(i=0;i<cont;i++){
			MyDataType[] friedns=null;
			if(i<friedn1Cont){
				friedns=(MyDataType[])friend1.elementAt(i);
			}else{
				friedns=(MyDataType[])friend2.elementAt(i-friedn1Cont);
			}
			EntityManager.s_Friend.addElement(friedns);
		}
		
	}
	
	private void FriendsMenuCommand(int eventType,CustomScreen cs){
		// Each friend row has three cells. Slot 4 is the offset of the current page, added for
		// local lists; tab 1 is paged elsewhere and uses the first cell's upID as friend ID.
		int unindex=((Grid)cs.getCtrl(12008)).getSel()/3;
		int sel=((Grid)cs.getCtrl(12008)).getSel();
		int friendId= ((Grid)cs.getCtrl(12008)).getGridObj(sel).upID;
		MyDataType[] friedns=null;
		int action=((StringList)cs.getCtrl(12001)).getSel();
		if(action!=1){
			unindex=unindex+(cs.getVarAt(4).getData());
		}
		if(action==0){
			
			friedns=(MyDataType[])EntityManager.s_Friend.elementAt(unindex);
			
		}else if(action==2){
			friedns=(MyDataType[])EntityManager.s_FriendsBlack.elementAt(unindex);
		}else if(action==3){
			friedns=(MyDataType[])m_BusinessOne.s_Enemy.elementAt(unindex);
		}
		String name="";
		if(friedns!=null){
			name=friedns[1].toString();
		}else{
			Button b=(Button)((Grid)cs.getCtrl(12008)).getGridObj(sel);
			if(b!=null){
				name=b.getText();
			}
		}
		String menuStr = m_Engine.getMenuSelStr(10);
	// The two edit-box confirm events send 1019 with subtype 29 or 14 and the friend's ID and
	// name.
	if(CtrlManager.getInstance().idWndtoidCtrl(12)+1==eventType){
			PacketProcess.getInstance().createPacket(1019,new MyByte((byte)29),friedns[0],friedns[1]);
		}else if(CtrlManager.getInstance().idWndtoidCtrl(12)+2==eventType){
			PacketProcess.getInstance().createPacket(1019,new MyByte((byte)14),friedns[0],friedns[1]);
		}else if (menuStr.equals(Const.text_str[68])) {// 邀请组队
			askForJoinTeam((MyInteger) friedns[0]);
		} else if (menuStr.equals(Const.button_str[2])) {
			if (action==1) {
				PacketProcess.getInstance().createPacket(1608,new MyShort((short)2), new MyInteger(18000),  new MyInteger(friendId));
			} else {
				PacketProcess.getInstance().createPacket(1608,new MyShort((short)2), new MyInteger(18000),  friedns[0]);
			}
		} else if (menuStr.equals(Const.button_str[12])) {// 密语
			CustomScreen chatcs = CtrlManager.getInstance().openCtrl(
					21);
			BusinessOne.getBusiness().chatPrivate(name, chatcs, 1);
			CtrlManager.getInstance().closeCtrl(12);
		} else if (menuStr.equals("位置")) {
			PacketProcess.getInstance().createPacket(1019,new MyByte((byte)42), friedns[0]);
		} else if (menuStr.equals(Const.button_str[13])) {
			CtrlManager.getInstance().EditBox(Const.other_str[162] + name+ Const.other_str[163], "",
					CtrlManager.getInstance().idWndtoidCtrl(12) + 2,
					CtrlManager.getInstance().idWndtoidCtrl(12) + 102, false,
					cs, null);
		} else if (menuStr.equals(Const.button_str[14])) {
			PacketProcess.getInstance().createPacket(1019,new MyByte((byte)29), friedns[0], friedns[1]);
		}else if(menuStr.equals(Const.button_str[41])){
			// Remove depends on the tab: enemies use subtype 18, tab 1 sends 1608 with the stored
			// page, others subtype 30.
			if(action==3){
				PacketProcess.getInstance().createPacket(1019,new MyByte((byte)18), friedns[0],friedns[1]);
			}else if(action==1){
				int page=cs.getVarAt(2).getData();
				PacketProcess.getInstance().createPacket(1608, new MyShort(
				(short)2), new MyInteger(12003),
				new MyInteger(friendId),new MyInteger(page));
			}else{
				PacketProcess.getInstance().createPacket(1019, new MyByte(
						(byte)30),friedns[0],friedns[1]);
			}
			
		}else if(menuStr.equals("加友")){
			//加友
			m_Engine.applyFriend(friendId,"");
		}
		cs.setFocusedId(12008);
	}
	
	public void loadFriends(CustomScreen cs, int page) {
		
		Grid FriendGrid21 = (Grid) cs.getCtrl(12008);		
		int action=((StringList)cs.getCtrl(12001)).getSel();
		int maxPage=1;
		int maxCount=7;
		Vector personS = null;
		FriendGrid21.clear();
		FriendGrid21.setCurSel(0);
		if(action==0){
			personS=EntityManager.s_Friend;
		}else if(action==1){
			cs.setVarAt(2, new MyInteger(page));
			PacketProcess.getInstance().createPacket(1608,new MyShort((short)2), new MyInteger(12000),  new MyInteger(0), new MyInteger(page));
			return ;
		}else if(action==2){
			personS=EntityManager.s_FriendsBlack;
		}else if(action==3){
			personS=m_BusinessOne.s_Enemy;
			if(personS==null){
				 PacketProcess.getInstance().createPacket(1019, new MyByte(
				    			(byte)28));
			}
		}
		
		if (personS!=null) {
			// Pages are rounded up: 15 people give 3 pages, with 1 row on page 3; an empty list
			// still has page 1.
			if((personS.size())%maxCount==0){
				maxPage=personS.size()/maxCount;
			}else{
				maxPage=personS.size()/maxCount+1;
			}
			
			if(personS.size()==0){
				maxPage=1;
			}
			
			cs.setVarAt(3,new MyInteger(maxPage));
			cs.setVarAt(2,new MyInteger(page));
			m_BusinessTwo.resetPageString(cs, page, maxPage);
			
			if(personS.size()>0){
			   cs.activeCtrl(12008, false);
			  
			   int count=personS.size()-(page-1)*maxCount;
			   int uncont=0;
			   if(count>maxCount){
				   uncont=maxCount;
			   }else{
				   uncont=count;
			   }
			   FriendGrid21.tensileGridAmount(uncont*3);
			   // Slot 4 stores the index of the page's first person for FriendsMenuCommand; slots
			   // 2 and 3 hold page and page count.
			   cs.setVarAt(4, new MyInteger((page-1)*maxCount));
			   for(int i=0;i<uncont;i++){
					MyDataType[] friedns =null;
					 friedns=(MyDataType[])personS.elementAt((page-1)*maxCount+i);
					int unColor=0xffffffff;
					// Field 4 ≥ 10 with field 2 == 1 uses color 3, field 2 != 1 uses color 10,
					// otherwise color 0.
					if(friedns[4].getData()>=10&&friedns[2].getData()==1){
						unColor=Const.colorValArray[3];
					}else if (friedns[2].getData()!=1){
						unColor=Const.colorValArray[10];
					}else{
						unColor=Const.colorValArray[0];
					}
					Button bn=new Button(friedns[1].toString(),FriendGrid21.getGridArryWidth(i),FriendGrid21.getGridArryHight(i),0,0);
					bn.txtColor=unColor;
					
					FriendGrid21.setGridObj(bn, i*3);
					
					Button bn1=new Button(friedns[3].toString(),FriendGrid21.getGridArryWidth(i),FriendGrid21.getGridArryHight(i),0,0);
					bn1.txtColor=unColor;
					int index=i*3+1;
					// The blacklist has no third value, so field 3 goes into column 2 (matching
					// the "level" header) instead of column 1.
					if(action==2){
						index=i*3+2;
					}
					FriendGrid21.setGridObj(bn1, index);
					if(action!=2){
						Button bn2=new Button(friedns[4].toString(),FriendGrid21.getGridArryWidth(i),FriendGrid21.getGridArryHight(i),0,0);
						bn2.txtColor=unColor;
						FriendGrid21.setGridObj(bn2, i*3+2);
					}
				   
				}
			   if(uncont!=0){
				   cs.setFocusedId(12008);
			   }
			}else{
				cs.disactiveCtrl(12008);
			}
		}
	}
	
	public void appraisalLeftCtrl(CustomScreen cs){
			// appraisalmoed selects the flow: 0 identify from bag, 1 list from s_itemAppraisa, 2
			// and 4 book items, 3 skill-book list.
			if(cs.getCtrl(11003).isVisible()||appraisalmoed==3){
				int index=((StringList)cs.getCtrl(11003)).getSel();
				if((index>=0&&index<s_skillBookRecess.size())||(s_skillBookRecess.size()<0)){
					if (cs.getCtrl(11006).isVisible()) {
						int unindex = ((StringList) cs.getCtrl(11006)).getSel();
						if (unindex == 0) {
							if (index >= 0 && index < s_skillBookRecess.size()) {
								String[] unstrbook = (String[]) s_skillBookRecess.elementAt(index);
								// Option 0 checks field 2 against 3 and field 4 against 5 of the
								// entry and stops with a message when the first value is larger;
								// otherwise it sends 93.
								if (Integer.parseInt(unstrbook[2]) > Integer.parseInt(unstrbook[3])) {
									CtrlManager.getInstance().MessageBox(Const.other_str[51],
											0L);
									return;
								} else if (Integer.parseInt(unstrbook[4]) > Integer
										.parseInt(unstrbook[5])) {
									CtrlManager.getInstance().MessageBox(Const.other_str[52],
											0L);
									return;
								}
							}

							m_currecessindex = index;
							if (index >= 0 && index < s_skillBookRecess.size()) {
								String[] unstrbook = (String[]) s_skillBookRecess
										.elementAt(index);
								CmdProcessor.sendItemCmdPacket((short)93,
										id_skill, Integer.parseInt(unstrbook[0]),(byte)0,(short)0,(short)0,0);
								appraisalmoed = 3;
							}
						} else if (unindex == 1) {
							m_currecessindex = index;

							seeAppraisal(null, cs);

							appraisalmoed = 3;
						}

						cs.disactiveCtrl(11006);
						if (s_skillBookRecess.size() > 0) {
							cs.setFocusedId(11003);
						}

					} else {

						cs.activeCtrl(11006);
						cs.setFocusedId(11006);
					}

				} else {
					CtrlManager.getInstance().MessageBox(Const.other_str[50],0L);
				}
			} else {
				int ctrlmoey=((MyInteger) EntityManager.s_pUser.m_InfoData
						.elementAt(15)).nData;
				int reserve=((MyInteger)EntityManager.s_pUser.m_InfoData.
						elementAt(40)).nData;
				ItemEx it = null;
				if (appraisalmoed == 1) {
					String[] str = strAttr(11001, cs);
					if (str != null) {
						it = EntityManager.getItem(Integer.parseInt(str[0]),
								EntityManager.itemDB);
					}
				} else {
					it = getAppraisal(11001,cs);
				}

				if (it != null) {
					curitemid = it.ID;
					if (appraisalmoed == 4) {
						PacketProcess.getInstance().createPacket(1009,
								new MyShort((short) 142),
								new MyInteger(curitemid));
					} else{
							
						    // A pending book item (recessItemID) sends 89, mode 1 sends 88,
						    // otherwise plain identify 87.
						    if(EntityManager.getItem(recessItemID, EntityManager.itemDB)!=null){
						    	CmdProcessor.sendItemCmdPacket((short)89,it.ID,recessItemID,it.ucPosition,
						    			(short)0,(short)0,0);
							}else
							if (appraisalmoed==1){
								CmdProcessor.sendItemCmdPacket((short)88,it.ID,
										id_skill,it.ucPosition,(short)0,(short)0,0);
							}else
							if((Utils.byteConvertInt(it.level)+40)*Utils.byteConvertInt(it.level)>(ctrlmoey+reserve) && it.level>10){
								 CtrlManager.getInstance().MessageBox("阁下身上的银两不足，我无法提供鉴定服务！",1000L);
							}else{
							   recessItemID=-1;
							   CmdProcessor.sendItemCmdPacket((short)87,it.ID,
									   EntityManager.s_pUser.getID(),it.ucPosition,(short)0,(short)0,0);
							}
					}
				}
			}
	}
	
	public void seeAppraisal(PacketProcess pPacketProcess,CustomScreen cs) {
		// Clears curitemid after a result; recessItemID goes to -2 unless it was -1. Mode 3 falls
		// back to mode 0 when the saved list index is no longer valid; otherwise the identified
		// item's cell is emptied and the lists redrawn.
		ItemEx it = EntityManager.getItem(curitemid,EntityManager.itemDB);
		if(recessItemID!=-1){
			recessItemID=-2;
		}
		curitemid=-1;
		if(appraisalmoed==3){
			if(m_currecessindex<0||m_currecessindex>=s_skillBookRecess.size()){
				appraisalmoed = 0;
			}
		}else
		if (it != null) {
				int indexpos=((Grid)cs.getCtrl(11001)).getSel();
				((Grid)cs.getCtrl(11001)).setGridObj(null, indexpos);
				setAppraisalStr(cs);
				itemDBLoadAppraisal(11001,cs);
				itemArryLoadAppraisal(11001,cs);
		}

	}

	public String getStrAppraisal(int index) {
		// Groups of four: 1-4 use other_str[37], 5-8 [38], up to 17-20 [41]; 0 and below use [37];
		// above 20 only "+" is returned.
		String str = "";
		if (index <= 4) {
			str = Const.other_str[37];
		} else if (index <= 8) {
			str = Const.other_str[38];
		} else if (index <= 12) {
			str = Const.other_str[39];
		} else if (index <= 16) {
			str = Const.other_str[40];
		} else if (index <= 20) {
			str = Const.other_str[41];
		}
		StringBuffer sb = Utils.AppendStr(null, str);
		Utils.AppendStr(sb, "+");
		return sb.toString();
	}

	

	public void setAppraisalctrl(CustomScreen cs){
				// Switches to the skill-book list, sets the soft-key labels and fills the text.
				cs.disactiveCtrl(11001);
			    cs.activeCtrl(11003);
			    if(s_skillBookRecess.size()>0){
			    	cs.setFocusedId(11003);
			    }
				cs.getCtrl(11003).setMode(32, true);
				cs.m_ScreenStr[2] = Const.text_str[13];
				cs.m_ScreenStr[0] = Const.button_str[16];
				refurbish(cs);
	}
	
	public void refurbish(CustomScreen cs){
		if(cs.getCtrl(11003)!=null){
		  if(cs.getCtrl(11003).isVisible()){
				((TextEx)cs.getCtrl(11002)).clean();
				// Shows fields 2/3 and 4/5 of the selected entry as "value/limit" lines.
				int index=((StringList)cs.getCtrl(11003)).getSel();
				if(index>=0&&index<s_skillBookRecess.size()){
					String[] unstrbook = (String[]) s_skillBookRecess.elementAt(index);
					StringBuffer sb=Utils.AppendStr(null,Const.other_str[366]);
					Utils.AppendStr(sb,unstrbook[2]);
					Utils.AppendStr(sb,"/");
					Utils.AppendStr(sb,unstrbook[3]);
					((TextEx)cs.getCtrl(11002)).addString(sb.toString());
				 sb=Utils.AppendStr(null,Const.other_str[367]);
				    Utils.AppendStr(sb,unstrbook[4]);
					Utils.AppendStr(sb,"/");
					Utils.AppendStr(sb,unstrbook[5]);
					
					((TextEx)cs.getCtrl(11002)).addString(sb.toString());
				}
				cs.wnd_height=cs.getCtrl(11002).py+cs.getCtrl(11002).height-20;

			}
		}
	}
	public void loadAppraisalList(CustomScreen cs) {
		((StringList)cs.getCtrl(11003)).clear();
		// Lists the names (field 1) and moves the text below the list's new height.
		int cont=s_skillBookRecess.size();
		if(cont>0){
			String[] str=new String[cont];
			for(int i=0;i<cont;i++){
				str[i]=((String[])s_skillBookRecess.elementAt(i))[1];
			}
			if(cont>0){
				cs.setFocusedId(11003);
			}
			StringList strList=((StringList)cs.getCtrl(11003));
			strList.addStringArray(str);
			strList.setWH(0, strList.getTotalHeight()+24);
			cs.getCtrl(11002).setPospx(0, cs.getCtrl(11003).py+cs.getCtrl(11003).height+4);
		}
	}
	
	public void itemArryLoadAppraisal(int ctrlid,CustomScreen cs) {
		
		int cont = s_itemAppraisa.size();
		int index = 0;
		// Only in mode 1; entries whose item left the inventory are skipped and the rest packed
		// together.
		if (cont > 0&&appraisalmoed==1) {
			((Grid)cs.getCtrl(ctrlid)).clear();
			for (int i = 0; i < cont; i++) {
				String[] str = (String[]) s_itemAppraisa.elementAt(i);
				ItemEx it = EntityManager.getItem(Integer.parseInt(str[0]),
						EntityManager.itemDB);
				if (it != null) {
					Button b = new Button("", 0, 0);
					b.setItemQuality(it);
					((Grid)cs.getCtrl(ctrlid)).setGridObj(b, index);
					
					index++;
				}
			}
			setAppraisalStr(cs);
		}
	}
	
	
	public void itemDBLoadAppraisal(int ctrlid,CustomScreen cs) {
		((Grid)cs.getCtrl(ctrlid)).clear();
		int index = 0;
	// Modes 0 and 3 list unidentified items in bag 1 of type 110 or 100; modes 2 and 4 list book
	// items after copying the ucIdent flag from the inventory.
	if (appraisalmoed == 0 || appraisalmoed == 3) {
			int cont = EntityManager.itemDB.size();
			for (int i = 0; i < cont; i++) {
				ItemEx it = (ItemEx) EntityManager.itemDB.elementAt(i);
				if (testBagPlace(it.place, 1)
						&& it.ucIdent == 0
						&& (ItemEx.TestType(
								110, it.getitemtypeid()) || ItemEx
								.TestType(100, it
										.getitemtypeid()))) {
					Button b = new Button("", 0, 0);
					b.setItemQuality(it);
					{
						((Grid)cs.getCtrl(ctrlid)).setGridObj(b, index);
						
						index++;
					}
				}
			}

		} else if (appraisalmoed == 2 || appraisalmoed == 4) {
			int cont = appraisalBookItemDB.size();
			for (int i = 0; i < cont; i++) {
				ItemEx it = (ItemEx) appraisalBookItemDB.elementAt(i);
				int cont1=EntityManager.itemDB.size();
				for(int k=0;k<cont1;k++){
					if(it.ID==((ItemEx)EntityManager.itemDB.elementAt(k)).ID){
						it.ucIdent=((ItemEx)EntityManager.itemDB.elementAt(k)).ucIdent;
						break;
					}
				}
				
				if (it.ucIdent == 0) {
					Button b = new Button("", 0, 0);
					b.setItemQuality(it);
					((Grid)cs.getCtrl(ctrlid)).setGridObj(b, index);
					
					index++;
				}

			}
		}
	}

   public void shopScreenBuyConfirm( CustomScreen cs, ItemEx it, int csId ) {
        // Builds the buy confirmation; binding kind 4 warns it cannot be broken down, other
        // non-zero binding that it becomes bound. The box reports with event idWndtoidCtrl(csId) +
        // 1 and starts at "1".
        String[] OftenUsedStr = Utils.splitString( ScreenBase.getFileStr("OftenUsedStr", "str3", "data1" ), ",");
        StringBuffer sb = Utils.AppendStr( null, Const.button_str[9] + "*2" + it.name + "*0" + OftenUsedStr[15]);
        String str = "*2(该物品在购买后将";

        if ( it.ucBinding > 0 && it.ucBinding % 100 != 4) {
            Utils.AppendStr( sb, str);
            Utils.AppendStr( sb, "与您绑定，无法进行交易!)");
        } else if ( it.ucBinding % 100 == 4 ) {
            Utils.AppendStr( sb, str);
            Utils.AppendStr( sb, "无法分解!)" );
        }
        String [] otherStr_2 = Utils.splitString( ScreenBase.getFileStr("otherStr_2", "str3", "data1"), "," );
        CustomScreen uncs;
        uncs = ( ( CustomScreen )CtrlManager.getInstance().EditBox( sb.toString(), otherStr_2[0], CtrlManager.idWndtoidCtrl( csId ) + 1, CtrlManager.idWndtoidCtrl( csId ) + 101, true, cs, null, 2, 3 ) );
        uncs.getClass();
        ( ( Edit )uncs.getCtrl( 1003 ) ).setEditString(  "1"  );

    }

    /**
     * 商店输入框的确定：购买（兑换）所输的个数、出售、丢弃贵重物品、拆分的个数。
     */
    public void shopEditBoxCommand( CustomScreen cs, int eventId ) {
        // Event offsets on window 7: +1 buy count, +2 sell, +103 drop confirmation, +22 split box.
        int wnd = CtrlManager.idWndtoidCtrl( 7 );
        if (eventId == wnd + 1) {
            ItemEx it = ungetShopItemEx( cs );
            String str = getStr( CtrlManager.getInstance().QueryCustomScreen( 1 ) );
            if (it != null && !str.equals( "" )) {
                MyGameCanvas.setConnectNowTime( true, false );
                // The count typed in screen 1 is sent as a short.
                CmdProcessor.sendShopCmdPacket( ( byte )1, GameScreen.focusedMapObjId, it.ID, ( short )Integer.parseInt( str ), ( byte )0, ShopType );
            }
        } else if (eventId == wnd + 2) {
            ItemEx it = m_BusinessOne.setBagItemName( cs, m_shopCtrlItemVec, 4, 0, true, false );
            MyGameCanvas.setConnectNowTime( true, false );
            // Selling always sends the whole stack.
            CmdProcessor.sendShopCmdPacket( ( byte )2, GameScreen.focusedMapObjId, it.ID, it.amount, ( byte )0, ShopType );
        } else if (eventId == wnd + 103) {
            ItemEx it = m_BusinessOne.setBagItemName( cs, m_shopCtrlItemVec, 4, 0, true, false );
            m_Engine.dropItem( it, it.amount );
            deleteItem( it.ID );
        } else if (eventId == wnd + 22) {
            CloseSplitEditBox( ( OnCustomScreen )cs );
        }
    }

    public void shopMenuCommand( CustomScreen cs ) {
        MyGameCanvas.setConnectNowTime( true, false );

        String submenuName  = m_Engine.getMenuSelStr( 10 );
        ItemEx it = null;

        if (cs.getfocusedID_new() == 1) {

            // ShopType 98 is buy-back: the shop grid is read by page, and view uses the item ID
            // (kind 1) instead of the type ID (kind 2).
            if (ShopType == 98) {
                it = getRepurchaseEquipmentEX(cs);
            }else {
                it = ungetShopItemEx(cs);
            }

            if (  Const.button_str[2].equals( submenuName ) ) {
                MyDataType[] myData = PacketProcess.createMyDataType(2);
                if (ShopType == 98) {
                    myData[0].setByte( 1  );
                    myData[1].setInteger( it.ID );
                }else {
                    myData[0].setByte( 2  );
                    myData[1].setInteger( ( int )it.getitemtypeid() );
                }

                PacketProcess.getInstance().createPacket(1032, myData );

                cs.setFocusedId( 1 );
            } else if ( Const.button_str[9].equals( submenuName ) ) {
                MyGameCanvas.setConnectNowTime( false, false );

                shopScreenBuyConfirm( cs, it, 7 );
            } else if ( "兑换".equals( submenuName ) ) {
                MyGameCanvas.setConnectNowTime( false, false );

                CustomScreen uncs;
                uncs = ( ( CustomScreen )CtrlManager.getInstance().EditBox( "请输入要兑换的个数", "", CtrlManager.idWndtoidCtrl( 7 ) + 1, CtrlManager.idWndtoidCtrl( 7 ) + 101, true, cs, null, 2, 3 ) );
                uncs.getClass();

                ( ( Edit )uncs.getCtrl( 1003 ) ).setEditString(  "1"  );

            }else if ( "回购".equals( submenuName ) ) {
                // Buy-back sends 9 and removes the item from the shop list locally before
                // redrawing.
                CmdProcessor.sendShopCmdPacket( ( byte )9, GameScreen.focusedMapObjId, it.ID, ( short )1, ( byte )0, BusinessBase.ShopType );

                if (m_ItemShop != null) {
                    deleteItem(m_ItemShop, it.ID);
                    ShopLoad( cs );

                }
            }
        } else {
            it = m_BusinessOne.setBagItemName( cs, m_shopCtrlItemVec, 4, 0, true, false );
            if (  Const.button_str[2].equals( submenuName ) ) {
                MyDataType[] myData = PacketProcess.createMyDataType(2);
                myData[0].setByte( 1  );
                myData[1].setInteger( it.ID );

                PacketProcess.getInstance().createPacket(1032, myData );
                cs.setFocusedId( 4 );

            } else if ( Const.button_str[10].equals( submenuName ) ) {
                MyGameCanvas.setConnectNowTime( false, false );

                // Locked items (binding / 100 == 1), binding kind 5 and a sale price of 0 or less
                // cannot be sold; otherwise a confirm box shows the price.
                if (it.ucBinding / 100 == 1) {
                    CtrlManager.getInstance().MessageBox( "该物品已加锁,无法出售", 0 );
                    cs.setFocusedId( 4 );
                } else if (it.ucBinding % 100 == 5) {
                    CtrlManager.getInstance().MessageBox( "对不起，该物品无法出售！", 0 );
                    cs.setFocusedId( 4 );
                } else {
                    int unmoney = getShopBagItemSaleMoney( cs, it );

                    if (unmoney <= 0) {
                        CtrlManager.getInstance().MessageBox( "该物品无法出售", 0 );
                    } else {

                        String[] OftenUsedStr = Utils.splitString( ScreenBase.getFileStr("OftenUsedStr", "str3", "data1" ), ",");
                        String [] otherStr_2 = Utils.splitString( ScreenBase.getFileStr("otherStr_2", "str3", "data1"), "," );

                        CtrlManager.getInstance().EditBox( otherStr_2[3] + "*2" + it.name + "*0" + OftenUsedStr[15] +"_" + otherStr_2[4] +":" + Utils.getStrMoney( unmoney ), "", CtrlManager.idWndtoidCtrl( 7 ) + 2, CtrlManager.idWndtoidCtrl( 7 ) + 102, false, cs, null );

                    }

                }
            } else if (Const.button_str[3].equals( submenuName ) || Const.PETSTR[36].substring( 2, 4 ).equals( submenuName ) ) {
                delItem( submenuName, cs );
                cs.setFocusedId( 4 );
            } else if ("移动".equals( submenuName ) ) {
                MyGameCanvas.setConnectNowTime( false, false );
                // Moving keeps the item in slot 2, the grid in slot 3 and amount 0 (whole item) in
                // slot 4 for shopLeftCtrl's drop.
                cs.setVarAt( 2, it );
                cs.setVarAt( 3, new MyDataType(cs.getfocusedID() ) );
                cs.setVarAt( 4, new MyDataType(0) );

                ItemEx.isSplitItem = true;
            } else if ( Const.button_str[5].equals( submenuName ) ) {
                delItem(submenuName, cs);
                cs.setFocusedId( 4 );
            } else if ( Const.button_str[142].equals( submenuName )) {
                MyGameCanvas.setConnectNowTime( false, false );

                it = m_BusinessOne.setBagItemName( cs, m_shopCtrlItemVec, 4, 0, true, false );
                cs.setVarAt( 2,  it );
                ItemEx.GetSplitItem();
            }
        }
    }

    private void setMenuShop(CustomScreen cs) {
        String[] meun = null;
        byte foucId = cs.getfocusedID_new();
        if (foucId == 1) {
            // shopState 4 is the exchange mode.
            if (shopState == 4 ) {
                meun = new String[]{ Const.button_str[2],"兑换"};
            }else {
                if (ShopType == 98) {
                    meun = new String[] { Const.button_str[2], Const.button_str[145]};
                }else {
                    meun = new String[] { Const.button_str[2], Const.button_str[9]};
                }
            }

        }else if (foucId == 4) {

            // Bag menus depend on item type; entry 9 of m_MenuButtonStr is only added when
            // shopState is 0.
            long itid = m_BusinessOne.setBagItemName( cs, m_shopCtrlItemVec, 4, 0, true, false ).getitemtypeid();
            if ((ItemEx.TestType( 100, itid ) || ItemEx.TestType( 110, itid )) &&!ItemEx.TestType( 50, itid )){

                 if (shopState > 0 ) {
                    meun = new String[]{Const.m_MenuButtonStr[1], Const.m_MenuButtonStr[0], Const.m_MenuButtonStr[2], Const.m_MenuButtonStr[6]};
                } else {
                    meun = new String[]{ Const.m_MenuButtonStr[1], Const.m_MenuButtonStr[0], Const.m_MenuButtonStr[2], Const.m_MenuButtonStr[6], Const.m_MenuButtonStr[9]};
                }

            }else if (ItemEx.TestType( 50, itid )) {

                if (shopState > 0 ) {
                    meun = new String[]{Const.m_MenuButtonStr[1], Const.m_MenuButtonStr[0], Const.m_MenuButtonStr[2], Const.m_MenuButtonStr[6]};
                } else {
                    meun = new String[]{ Const.m_MenuButtonStr[1], Const.m_MenuButtonStr[0], Const.m_MenuButtonStr[2], Const.m_MenuButtonStr[6]};
                }
            } else {
                ItemEx it = m_BusinessOne.setBagItemName( cs, m_shopCtrlItemVec, 4, -1, true, false );


                if (shopState > 0) {

                    if (it != null) {
                        if (ItemEx.TestType( 37, it.itemTypeID ) || ItemEx.TestType (73, it.itemTypeID) || ItemEx.TestType( 30, it.itemTypeID ) || ItemEx.TestType( 100, it.itemTypeID )) {
                            if (it.typeOverAdd()) {
                                meun = new String[] {Const.m_MenuButtonStr[1], Const.m_MenuButtonStr[0],Const.m_MenuButtonStr[2], Const.m_MenuButtonStr[3], Const.m_MenuButtonStr[6]};
                            }else {
                                meun = new String[] { Const.m_MenuButtonStr[1], Const.m_MenuButtonStr[0],Const.m_MenuButtonStr[2], Const.m_MenuButtonStr[6]};
                            }
                        }else {
                            if (it.typeOverAdd()) {
                               meun = new String[] { Const.m_MenuButtonStr[0], Const.m_MenuButtonStr[2], Const.m_MenuButtonStr[3], Const.m_MenuButtonStr[6]};
                            }else {
                                meun = new String[] { Const.m_MenuButtonStr[0], Const.m_MenuButtonStr[2], Const.m_MenuButtonStr[6]};
                            }
                        }
                    }
                } else {
                    if (it != null) {
                        if (ItemEx.TestType( 37, it.itemTypeID ) ||  ItemEx.TestType( 30, it.itemTypeID ) || ItemEx.TestType( 100, it.itemTypeID )) {
                            if (it.typeOverAdd()) {
                                meun = new String[] {Const.m_MenuButtonStr[1], Const.m_MenuButtonStr[0],Const.m_MenuButtonStr[2], Const.m_MenuButtonStr[3], Const.m_MenuButtonStr[6], Const.m_MenuButtonStr[9]};
                            }else {
                                meun = new String[] { Const.m_MenuButtonStr[1], Const.m_MenuButtonStr[0],Const.m_MenuButtonStr[2], Const.m_MenuButtonStr[6], Const.m_MenuButtonStr[9]};
                            }
                        }else {
                            if (it.typeOverAdd()) {
                               meun = new String[] { Const.m_MenuButtonStr[0], Const.m_MenuButtonStr[2], Const.m_MenuButtonStr[3], Const.m_MenuButtonStr[6], Const.m_MenuButtonStr[9]};
                            }else {
                                meun = new String[] { Const.m_MenuButtonStr[0], Const.m_MenuButtonStr[2], Const.m_MenuButtonStr[6], Const.m_MenuButtonStr[9]};
                            }
                        }
                    }
                }
            }
        }

       if (meun != null ) {
           if (foucId == 4) {
               // Bag menus use numbered entries.
               Engine.m_isNumMenuStr = true;
           }
           m_Engine.createMenu( -1, -1, 1, 0, 0, meun, 0x800, cs );
       }
    }

    public  void flushVipShop(CustomScreen cs) {
        byte focId = cs.getfocusedID_new();
        if (cs != null) {
            ItemEx it = null;
            if (focId == 2 ) {
                it = getVipShopItemEx(cs);
            } else if (focId == 4){
                it = getVipShopBagItemEx(cs);
            }

           if(it != null) {
               addItemTip(focId, cs, it);
           }
        }
    }

    public  void vipShopLeftCtrl(CustomScreen cs) {
        byte focId = cs.getfocusedID_new();
        // Button 7's m_SaveAs holds page, page count, items per page and tab; changing tab stores
        // the tab and reloads from page 1.
        if (focId == 1) {
            StringList sl = ( StringList )cs.getCtrl( 1 );
            Button bt = (Button) cs.getCtrl( 7 );
            if (bt.m_SaveAs != null  && bt.m_SaveAs.length > 0) {
                bt.m_SaveAs[3] = sl.getSel();
            }
            VIPShopLoad( cs, 0 );

        } else if (focId == 2) {
            ItemEx it = getVipShopItemEx(cs);
            if (it != null) {
                m_Engine.createMenu(-1, -1, 1, 0, 0, new String[] { Const.button_str[2], Const.button_str[9]}, 0x800, cs);
            }
        } else if (focId == 4) {
            ItemEx it = getVipShopBagItemEx(cs);
            if (it != null) {
                String [] menu = {Const.button_str[2], Const.button_str[3]};
                m_Engine.createMenu(-1, -1, 1, 0, 0, menu, 0x800, cs);
            }
        } else if (focId == 5) {
            Button bt = (Button) cs.getCtrl( 7 );
            // Back is allowed from page 2 on, forward while page < page count.
            if (bt.m_SaveAs != null  && bt.m_SaveAs[0] > 1) {
                VIPShopLoad( cs, -1 );
            }

        } else if (focId == 6) {
            Button bt = (Button) cs.getCtrl( 7 );
            if (bt.m_SaveAs != null  && bt.m_SaveAs[1] > 1 && bt.m_SaveAs[0] < bt.m_SaveAs[1]) {
                VIPShopLoad( cs, 1 );
            }
        }
    }

    public void vipShopMenuCommand( CustomScreen cs ) {

        String submenuName  = m_Engine.getMenuSelStr( 10 );
        ItemEx it = null;
        byte focId = cs.getfocusedID_new();
        if (focId == 2) {
            it = getVipShopItemEx( cs );
        } else if (focId == 4) {
            it = getVipShopBagItemEx( cs );
        }
        // View sends the type ID (kind 2) for shop and bag items alike.
        if (it != null) {

            if (  Const.button_str[2].equals( submenuName ) ) {
                MyDataType[] myData = PacketProcess.createMyDataType(2);
               myData[0].setByte( 2 );
               myData[1].setInteger( ( int )it.getitemtypeid() );
                PacketProcess.getInstance().createPacket( 1032, myData );

            } else if (Const.button_str[9].equals( submenuName ) ) {
                shopScreenBuyConfirm( cs, it, 252 );
            } else if (Const.button_str[3].equals( submenuName ) ) {
                delItem( submenuName, cs );
            }
        }
    }

    public  void shopLeftCtrl(CustomScreen cs) {

        int focusedid = -1;
        if (cs.getFocusControl() != null) {
            focusedid = cs.getfocusedID_new();
        }

        // Non buy-back shops page by gridesshopindex, a row offset in rows of 9 places moved by 4
        // rows. With 50 items and 9 columns by 4 rows the limit is 50/9 - 4 = 1, plus 1 for the
        // remainder, so 2: one forward step to 4, then no more.
        if (focusedid == 31) {                   //下一页
            Grid grid2 = ( Grid )cs.getCtrl( 1 );
            if (ShopType == 98) {
                int nowPage = cs.getVarAt(0).getData();
                nowPage += 1;
                int maxPage = cs.getVarAt(1).getData();

                // Buy-back pages are clamped to 1..maxPage from slots 0 and 1.
                if (nowPage >= maxPage) {
                    nowPage = maxPage;
                }
                cs.setVarAt(0, new MyDataType(nowPage));
                ShopLoad(cs);
            }else {
                int size = (m_ItemShop.size() / grid2.getSelMaxCol() - grid2.getSelMaxLine());

                if ((m_ItemShop.size() % 9) != 0) {
                    size += 1;
                }
                if (gridesshopindex < size) {
                    gridesshopindex += 4;
                    m_BusinessOne.correctChatWnd( cs, false );
                    ShopLoad( cs );
                }
            }

        } else if (focusedid == 3) {                //上一页
            if (ShopType == 98) {
                int nowPage = cs.getVarAt(0).getData();
                nowPage -= 1;
                if (nowPage <= 0) {
                    nowPage = 1;
                }
                cs.setVarAt(0, new MyDataType(nowPage));
                ShopLoad(cs);
            }else {
                if (gridesshopindex > 0) {
                    gridesshopindex -= 4;
                    m_BusinessOne.correctChatWnd( cs, false );
                    ShopLoad( cs );
                }
            }

        } else if (focusedid == 1) {
            if (ShopType == 98) {
                if (getRepurchaseEquipmentEX(cs) != null) {
                    setMenuShop(cs);
                }
            }else {
                if (ungetShopItemEx( cs ) != null) {
                    setMenuShop( cs );
                }
            }

        } else if (focusedid == 4) {

            // Finishes a pending move on the bag grid: a non-zero amount in slot 4 is a split
            // (1009/135 to sel + bag start, capped at the stack size); zero swaps the whole item
            // through SetGridMoveItem.
            if (ItemEx.isSplitItem) {
                ItemEx unit = m_BusinessOne.setBagItemName( cs, m_shopCtrlItemVec, cs.id + 4, 0, true, false );
                byte bagType = getBagType( cs );
                int bagBegin = getBagTypeBegin( bagType );

                ItemEx it = (ItemEx) cs._getVarAt( 2 );
                int amount = cs.getVarAt( 4 ).getData();
                int sel =  ( ( Grid )cs.getCtrl( 4 ) ).getSel();
                if (amount != 0) {
                    if (amount > it.amount) {
                        amount = it.amount;
                    }
                    PacketProcess.getInstance().createPacket( 1009, new MyShort( (short)135 ), new MyInteger( it.ID ), new MyByte( (byte)amount ), new MyShort( (short)(sel + bagBegin) ) );
                } else {
                    int curitid = 0;
                    if (unit != null) {
                        curitid = unit.ID;
                    }
                    SetGridMoveItem( ( OnCustomScreen )cs, it, curitid, sel, bagType, 4, 0, 0 );
                }
                ItemEx.isSplitItem = false;
            } else {
                if (m_BusinessOne.setBagItemName( cs, m_shopCtrlItemVec, 4, 0, true, false ) != null) {
                    setMenuShop( cs );
                }
            }
        }
    }

    public  void shopScreenInit(CustomScreen cs) {
        if (cs != null) {
            gridesshopindex = 0;
            cs.setFocusedId( 1 );

            setShopStr(null, cs);
            // States 0 and 2 clear the screen variable 7001 and size the shop grid to four rows;
            // other states start on tab 18.
            if (shopState == 0||shopState == 2) {
                Utils.setSCreenVar(cs,7001,"");
                Grid grid = ( Grid )cs.getCtrl( 1 );
                grid.tensileGridAmount(grid.getSelMaxCol() * 4);
            }else {
                cs.setFocusedId( 18 );
            }

            cs.setWndCtrlPos( 1, false, (byte)0 );
            m_BusinessOne.reFlushBagScreen( cs, 4, 0, false, -1 );
        }
    }

    public  String getShopName(int shopType) {
        String str = "";
        switch(shopType) {
            case 0:
               break;
            case 1:
                str = Const.other_str[613];
                break;
            case 2:
                str = Const.other_str[343];
                break;
            case 3:
                str = Const.other_str[476];
                break;
            case 4:
                str = "Vip";
                break;
            case 5:
                str = "特殊";
                break;
        }

        return str;
    }

    //商店刷新
    public void flushShop(CustomScreen cs) {
        if(cs != null && cs.getCtrl(1) != null) {

            // After a split the saved grid from slot 3 gets focus back.
            if (ItemEx.isSplitItem) {
                cs.setFocusedId( cs.getVarAt( 3 ).getData() );
            }

            int focusedID = cs.getfocusedID_new();
            // Tabs 18-21 reload the shop, 29 the bag, 1 and 4 the info line.
            if ( focusedID <= 21 && focusedID >= 19 || focusedID == 18 ) {//商店刷新
                ShopLoad(cs);
            } else if (focusedID == 29) { //背包刷新
                m_BusinessOne.reFlushBagScreen( cs, 4, 0, false, -1 );
            } else if (focusedID == 1 || focusedID == 4) { //商店栏文字刷新
                ItemEx it = null;
                if (focusedID == 1) {
                    if (ShopType == 98) {
                        it = getRepurchaseEquipmentEX(cs);
                    }else {
                        it = ungetShopItemEx(cs);
                    }
                } else {
                    it = m_BusinessOne.setBagItemName( cs, m_shopCtrlItemVec, 4, 0, true, false );
                }

                setShopStr( it, cs );
            }

        }
    }

    /** 设置商店或仓库物品属性信息 */
    public void setShopStr(ItemEx it, CustomScreen cs) {
        if (cs.getCtrl(2) == null) return;
        String moneyName = "", ctrlMoneyName = "", ctrlmoey = "", moneyReserve = "";
        String[] otherStr_2 = Utils.splitString(ScreenBase.getFileStr("otherStr_2", "str3", "data1"), ",");
        // State 0 shows carried and reserve money (info slots 15 and 40); state 2 uses the
        // currency name from slot 0 and the amount from slot 1.
        switch (shopState) {
        case 0:
            ctrlMoneyName = otherStr_2[2] + "银两";
            ctrlmoey = Utils.getStrMoney(((MyInteger) EntityManager.s_pUser.m_InfoData.elementAt(15)).nData);
            moneyReserve = Utils.getStrMoney(((MyInteger) EntityManager.s_pUser.m_InfoData.elementAt(40)).nData);
            break;
        case 2:
            moneyName = cs.getVarAt(0).toString();
            ctrlMoneyName = otherStr_2[2] + moneyName;
            ctrlmoey = cs.getVarAt(1).getData() + "";
            break;
        }
        int focusedID = cs.getfocusedID_new();
        // 当前获得焦点的是否是背包物品信息显示
        boolean isShow = false;
        // Item details are shown for the shop grid (1), and for the bag grid (4) except in
        // exchange mode.
        if (it != null && ((focusedID == 4 && shopState != 4) || focusedID == 1)) isShow = true;
        // 商店物品卖出价格
        int storagemoney = getShopBagItemSaleMoney(cs, it);
        TextEx text3 = (TextEx) cs.getCtrl(2);
        text3.clean();
        StringBuffer sb = Utils.AppendStr(null, Const.other_str[6]);
        if (isShow) {
            Utils.AppendStr(sb, Utils.colorStr(it.itemTypeID));
            Utils.AppendStr(sb, it.name);
        }
        text3.addString(sb.toString());
        // Exchange mode shows the needed material's icon, name and count instead of a price.
        if (shopState == 4) {
            sb = Utils.AppendStr(null, "*9需要：");
            // 置换材料需求数量
            String num = "";
            if (it != null && isShow) {
                sb = Utils.AppendStr(sb, "#(" + it.idIconCost + ",0)*0" + it.costName);
                num = (int) it.usCostNum + "";
            }
            text3.addString(sb.toString());

            sb = Utils.AppendStr(null, "*9数量：*0" + num);
        } else {
            sb = Utils.AppendStr(null, "*9" + Const.other_str[411]);
            if (ShopType == 99 || ShopType == 98) {
                String Mtype = "";
                if (it != null && it.ucBinding == 3) Mtype = "(储备金)";
                sb = Utils.AppendStr(sb, Mtype);
            }
            Utils.AppendStr(sb, "：*0");
            if (isShow) {
                // A non-money shop shows 0 for bag items.
                if (shopState != 0 && focusedID == 4) Utils.AppendStr(sb, 0L);
                else {
                    if (shopState == 0) Utils.AppendStr(sb, Utils.getStrMoney(storagemoney));
                    else Utils.AppendStr(sb, storagemoney);
                }
                Utils.AppendStr(sb, " " + moneyName);
            }
        }
        text3.addString(sb.toString());
        if (shopState != 4) {
            if (shopState == 0) {
                sb = Utils.AppendStr(null, "*9储备金");
                Utils.AppendStr(sb, "：*0");
                Utils.AppendStr(sb, moneyReserve);
                text3.addString(sb.toString());
            }
            sb = Utils.AppendStr(null, "*9" + ctrlMoneyName);
            Utils.AppendStr(sb, "：*0");
            Utils.AppendStr(sb, ctrlmoey);
            text3.addString(sb.toString());
        }
        // 物品提示
        if (focusedID == 1) addItemTip(1, cs, it);
        else if (focusedID == 4) addItemTip(4, cs, it);
        text3.setWH(0, text3.getTotalHeight());
        // 提示信息y坐标
        cs.getCtrl(29).setPospx(0, text3.py + text3.height);
        if (ShopType == 98) {
            cs.activeCtrl(30);
            cs.getCtrl(31).posyIndex = 703000;
            cs.getCtrl(30).posyIndex = 700201;
        } else {
            cs.disactiveCtrl(30);
            cs.getCtrl(31).posyIndex = 700201;
        }
        cs.setWndCtrlPos(1, false, (byte) 0);
        cs.wnd_height = cs.getCtrl(4).py + cs.getCtrl(4).height - 10;
    }

    public int getShopBagItemSaleMoney(CustomScreen cs, ItemEx it) {
        // Price: other shops use the item's money value directly. State 0 applies a per-thousand
        // rate from slots 5-8, chosen by binding kind 3 and the type classes 100 and 209, and only
        // for bag items (focus 4).
        int storagemoney = 0;
        if (it != null) {
            storagemoney = it.money;
            if (shopState == 0) {
                int module = 0;
                if (cs.getVarAt(5) != null) {
                    if (it.ucBinding % 100 != 3) {
                        if (!ItemEx.TestType(100, it.itemTypeID) && !ItemEx.TestType(209, it.itemTypeID)) {
                            module = cs.getVarAt(6).getData();// 兵书战甲对应的折扣
                        } else {
                            module = cs.getVarAt(5).getData();
                        }
                    } else {
                        if (!ItemEx.TestType(100, it.itemTypeID) && !ItemEx.TestType(209, it.itemTypeID)) {
                            module = cs.getVarAt(8).getData();
                        } else {
                            module = cs.getVarAt(7).getData();
                        }
                    }
                }
                if (cs.getfocusedID_new() == 4) {
                    // 精炼石和道具
                    if (ItemEx.TestType(100, it.getitemtypeid()) || ItemEx.TestType(209, it.getitemtypeid())) { // 精练石或道具
                        // 1000 money at rate 300: a stack of 5 normal items gives 1000*300/1000*5
                        // = 1500; types 100 and 209 divide by amountLimit, so 5 of 10 give 150.
                        storagemoney = it.money * module / 1000 * it.amount / it.amountLimit;
                    } else {
                        storagemoney = it.money * module / 1000 * it.amount;
                    }
                }
                if (storagemoney <= 0) storagemoney = 0;
            }
        }
        return storagemoney;
    }

    public ItemEx ungetShopItemEx(CustomScreen cs) {
        // Matches items by place = page row offset * 9 + cell: offset 4 and cell 10 give place 46.
        if (m_ItemShop == null) return null;
        ItemEx it;
        int cont = m_ItemShop.size();
        if (cs.getCtrl(1) != null) {
            int index = ((Grid) cs.getCtrl(1)).getSel(); // 列表中的索引处
            for (int i = 0; i < cont; i++) {
                it = (ItemEx) m_ItemShop.elementAt(i);
                if (it.place == gridesshopindex * 9 + index) return it;
            }
        }
        return null;
    }

    public ItemEx getVipShopItemEx(CustomScreen cs) {
        StringList sl = (StringList) cs.getCtrl(2);
        if (sl != null) {
            Button bt = (Button) cs.getCtrl(7);
            if (bt.m_SaveAs != null && bt.m_SaveAs.length > 0) {
                // Start index = items per page * (page - 1).
                short startIndex = (short) (bt.m_SaveAs[2] * (bt.m_SaveAs[0] - 1));
                short index = (short) (sl.getSel() + startIndex);
                if (m_ItemShop != null && index >= 0 && index < m_ItemShop.size()) return (ItemEx) m_ItemShop.elementAt(index);
            }
        }
        return null;
    }

    public ItemEx getRepurchaseEquipmentEX(CustomScreen cs) {
        ItemEx ex = null;
        if (m_ItemShop != null) {
            int cont = m_ItemShop.size();
            int nowPage = cs.getVarAt(0).getData(); // 当前所在页
            if (cs.getCtrl(1) != null) {
                int index = ((Grid) cs.getCtrl(1)).getSel(); // 列表中的索引处
                // Buy-back pages hold 36 items: cell 5 on page 2 is item 41.
                int realIndex = index + (nowPage - 1) * 36;
                if (realIndex < cont) ex = (ItemEx) m_ItemShop.elementAt(realIndex);
            }
        }
        return ex;
    }

    public ItemEx getVipShopBagItemEx(CustomScreen cs) {
        Grid grid = (Grid) cs.getCtrl(4);
        if (grid != null && vipShopBag != null) {
            // The temp bag is drawn newest first, so cell i is element size - i - 1: with 5 items
            // cell 0 is element 4.
            byte index = (byte) (vipShopBag.size() - grid.getSel());
            if (index > 0) return (ItemEx) vipShopBag.elementAt(index - 1);
        }
        return null;
    }

    // VIP商店
    public void VIPShopLoad(CustomScreen cs, int add) {
        // Stacks controls 4, 3, 6, 5 and 7 upward from the canvas height with a 23 px margin.
        int offy = 23;
        cs.getCtrl(4).setPospx(0, MyGameCanvas.ch - offy - cs.getCtrl(4).height);
        cs.getCtrl(3).setPospx(0, MyGameCanvas.ch - offy - cs.getCtrl(3).height - cs.getCtrl(4).height);
        // 按钮
        cs.getCtrl(6).setPospx(0, MyGameCanvas.ch - offy - cs.getCtrl(3).height - cs.getCtrl(4).height - cs.getCtrl(6).height - 2);
        cs.getCtrl(5).setPospx(0, MyGameCanvas.ch - offy - cs.getCtrl(3).height - cs.getCtrl(4).height - cs.getCtrl(5).height - 2);
        cs.getCtrl(7).setPospx(0, MyGameCanvas.ch - offy - cs.getCtrl(3).height - cs.getCtrl(4).height - cs.getCtrl(7).height - 2); // 分页按钮

        StringList sl = (StringList) cs.getCtrl(1);
        Button bt = (Button) cs.getCtrl(7);
        byte curSel = 0;

        // 第一次进入或换标签时为null
        if (bt.m_SaveAs != null && bt.m_SaveAs.length > 0) curSel = (byte) bt.m_SaveAs[3];// 当前选中的是哪个标签
        // The tab is stored in m_SaveAs[3]; getShopItemVec takes it + 1 as the shop type.
        Vector[] itemVec = getShopItemVec(curSel + 1, 0);

        if (itemVec == null || itemVec[0] == null) return;
        m_ItemShop = itemVec[0];
        vipShopIteninfo = itemVec[1];// 奖励物品信息
        StringList sl2 = (StringList) cs.getCtrl(2);
        ScreenBase sb = cs.getCtrl(5);
        short sl2Height = (short) (sb.py - sl.py - sl.height);
        sl2.height = sl2Height;
        sl2.setListWH(80 * 2, 40);
        // Two columns of 80x40 cells: a 200 px tall list shows 10 items per page.
        byte maxRow = (byte) (sl2.height / 40 * 2); // 一页最多展示maxRow个
        short size = (short) itemVec[0].size();
        byte nowPage, allPage, amount;
        if (add != 0 && bt.m_SaveAs != null && bt.m_SaveAs.length > 0) {
            nowPage = (byte) (bt.m_SaveAs[0] + add);
            allPage = (byte) bt.m_SaveAs[1];
            // With 23 items and 10 per page there are 3 pages, the last holding 3 items.
            if (nowPage < allPage) amount = maxRow;
            else amount = (byte) ((size % maxRow == 0) ? maxRow : (size % maxRow));
        } else {
            nowPage = 1;
            if (maxRow > size) {
                allPage = 1;
                amount = (byte) size;
            } else {
                allPage = (byte) (size / maxRow);
                if (size % maxRow != 0) allPage = (byte) (allPage + 1);
                amount = maxRow;
            }
        }
        short startIndex = (short) ((nowPage - 1) * maxRow);
        bt.m_SaveAs = new int[] { nowPage, allPage, maxRow, curSel };// maxRow也是一页的数量
        bt.setText(nowPage + "" + "/" + allPage);
        // 0：当前页；1：总页数；2：一页的数量；3：curSel
        String[] strSl = new String[amount];
        for (int i = 0; i < amount; i++) {
            ItemEx it = (ItemEx) m_ItemShop.elementAt(i + startIndex);
            strSl[i] = ("#(" + it.reqPro + ",0)") + it.name;
        }
        sl2.reset();
        sl2.addStringArray(strSl);
        TextEx tx = (TextEx) cs.getCtrl(3);
        tx.clean();
        tx.addContent("*9持有仙晶：*0" + ((MyInteger) EntityManager.s_pUser.m_InfoData.elementAt(17)).nData);// 持有仙晶文本

        cs.setWndCtrlPos(2, false, (byte) 0);
    }

    // 加载临时背包
    public void vipShopTempBagLoad(CustomScreen cs) {
        Grid grid = (Grid) cs.getCtrl(4);
        if (grid != null) {
            grid.clear();
            short size = (short) vipShopBag.size();
            // At most the grid's cell count is drawn.
            byte amount = (byte) (size > grid.getGridZize() ? grid.getGridZize() : size); // 需要展示的个数
            for (byte i = 0; i < amount; i++) {
                ItemEx it = (ItemEx) vipShopBag.elementAt(size - i - 1); // 临时包裹中物品从0开始放
                Button b = new Button("", 0, 0);
                b.setItemQuality(it); // 展示当前的道具
                grid.setGridObj(b, i);
                if (it.typeOverAdd()) grid.setAmount(i, it.amount);
            }
            // 显示持有仙晶
            TextEx tx = (TextEx) cs.getCtrl(3);
            tx.clean();
            tx.addContent("*9持有仙晶：*0" + ((MyInteger) EntityManager.s_pUser.m_InfoData.elementAt(17)).nData);
        }
    }

    // 把商店里面的物品添加到临时背包内
    public void vipShopAddTmpItemEx(int itemId) {
        // The newly bought item moves to the end of the temp bag; an older entry with the same ID
        // is removed first, so each ID appears once.
        int cont = EntityManager.itemDB.size();
        ItemEx it;
        byte amount = (byte) vipShopBag.size();
        for (int i = 0; i < cont; i++) {
            it = (ItemEx) EntityManager.itemDB.elementAt(i);
            if (itemId == it.ID) {
                for (int j = 0; j < amount; j++) { // 检查是否已经存在
                    if (((ItemEx) vipShopBag.elementAt(j)).ID == itemId) {
                        vipShopBag.removeElementAt(j);
                        break;// 删除已有项,
                    }
                }
                vipShopBag.addElement(it);
                return;
            }
        }
    }

    // 删除一条物品
    public void deleteItem(Vector vec, int id) {
        // Only the first matching entry is removed.
        if (vec == null) return;
        int cont = vec.size();
        ItemEx it;
        for (int i = 0; i < cont; i++) {
            it = (ItemEx) vec.elementAt(i);
            if (it.ID == id) {
                vec.removeElementAt(i);
                return;
            }
        }
    }

    // 摇钱树界面初始化
    public void cashCowWndInit(CustomScreen cs, byte actionType) {
        // landStute holds 10 entries per plot for 9 plots: 0 index, 1 land kind, 2 harvestable, 3
        // seed type, 4 quality, 5 cooldown, 6-7 ints, 8 harvest value, 9 a long. cashCowWndLoad
        // reads them at i*10 + field.
        if (actionType == 0) {
            if (landStute == null) landStute = new Vector();
            landStute.setSize(90); // 每块土地占10项，共9块
            Grid gd1 = (Grid) cs.getCtrl(228001);
            gd1.setMode(8192, true);
            for (int i = 0; i < 9; i++) {
                int index = i * 10;
                Button button = new Button("", 0, 0);
                ImagePointer image = new ImagePointer(7212828);
                landStute.setElementAt(new MyByte(i), index++); // 土地索引
                landStute.setElementAt(new MyByte((byte) 0), index++);
                landStute.setElementAt(new MyByte((byte) 0), index++);
                landStute.setElementAt(new MyByte((byte) 0), index++);
                landStute.setElementAt(new MyByte((byte) 0), index++);
                landStute.setElementAt(new MyInteger(0), index++);
                landStute.setElementAt(new MyInteger(0), index++);
                landStute.setElementAt(new MyInteger(0), index++);
                landStute.setElementAt(new MyInteger(0), index++);
                landStute.setElementAt(new MyLong(0L), index++);
                button.setImageBack(image);
                gd1.setGridObj(button, i);
            }
            ((Grid) cs.getCtrl(2)).setGridObj(new Button("", Const.colorValArray[5], 0), 0);
            ImagePointer seedImage = new ImagePointer(7201616);
            Button temp = new Button("", 0, 0);
            temp.setImageBack(seedImage);
            ((Grid) cs.getCtrl(3)).setGridObj(temp, 0);
            ((Button) cs.getCtrl(4)).setText("购买");
            ((Button) cs.getCtrl(5)).setText("升级土地");
            cs.setWndCtrlPos(1, false, (byte) 0);
        } else if (actionType == 1) {
            // seedStute holds 15 entries: 0-2 bytes (1 seed kind, 2 VIP level), 3 harvest value, 4
            // count of quality rows, then five byte/int pairs from 5.
            if (seedStute == null) seedStute = new Vector();
            seedStute.setSize(15);
            int ucQualityNums = 5;
            int i = 0;
            for (; i < 3; i++)
                seedStute.setElementAt(new MyByte((byte) 0), i);
            seedStute.setElementAt(new MyInteger(0), i++);
            seedStute.setElementAt(new MyByte((byte) 0), i++);
            // 每种品质占两项
            for (int j = 0; j < ucQualityNums; j++) {
                seedStute.setElementAt(new MyByte((byte) 0), i++);
                seedStute.setElementAt(new MyInteger(0), i++);
            }
        }
    }

    public void cashCowWndLoad(CustomScreen cs, byte actionType,int currentType)
    {
        // Action 0 refreshes the header: the land upgrade button needs VIP level 1 or more, and
        // cell 0 of grid 2 shows the count from slot 1.
        if(actionType==0)
        {
            int isVipLeve=cs.getVarAt(2).getData();
            int nums=cs.getVarAt(1).getData();
            Grid cashcow=(Grid)cs.getCtrl(1);
            cashcow.setMode(8192, false);
            if(isVipLeve<1)
            {
                cs.disactiveCtrl(5);
            }
            else
            {
                cs.activeCtrl(5);
            }
            Grid grid1 = (Grid)cs.getCtrl(2);
            Button tButon=(Button)grid1.getGridObj(0);
            tButon.setText("X"+nums);

        }
        else if (actionType == 1)
        {
            for (int i = 0; i < 9; i++)
            {
                Grid grid1 = (Grid)cs.getCtrl(1);
                Button tButton=(Button)grid1.getGridObj(i);
                tButton.getImgBack();
                ImagePointer fieldImg=tButton.getImg();
                int index =i * 10;
       
                int temp=((MyByte)landStute.elementAt(index+1)).getData();//得到土地种类
                int ucFieldHarvest=((MyByte)landStute.elementAt(index+2)).bData;//可供收获
                int ucSeedType=((MyByte)landStute.elementAt(index+3)).bData;//0未播种 1金钱种子 2经验种子
                int dwFieldCoolDown=((MyInteger)landStute.elementAt(index+5)).nData;//得到土地CD
        		int imagID;

               // A running cooldown means a seed is growing: the land image is set and a growing
               // sprite is added when missing.
               if(dwFieldCoolDown!= 0)//有冷却时间表示有种子
               {
                   if(temp==1)//如果是普通黄土
                   {
                       imagID=7222828;
                       tButton.tip="普通的黄土地";
                       tButton.setImageBack(new ImagePointer(imagID));
                   }
                   else if(temp==2)//如果是普通红土
                   {
                       imagID=7202828;
                       tButton.tip="普通的红土地";
                       tButton.setImageBack(new ImagePointer(imagID));
                   }
                    if(fieldImg==null)//没有种子像素
                {
                    tButton.setImage(new ImagePointer(7251616));
                    fieldImg = tButton.getImg();

                 }
               }
               else
               {
                   fieldImg=null;
               }
               if ( fieldImg==null )//如果没有种子
               {
                   // With no cooldown, seed or harvest the plot shows its land; kind 0 is
                   // undeveloped and only plot developFlag - 1 shows the development price from
                   // slot 4.
                   if(dwFieldCoolDown==0&&ucSeedType==0&&ucFieldHarvest==0)
                   {

                           if(temp==1)//如果是普通黄土
                           {
                               imagID=7222828;
                               tButton.tip="普通的黄土地";
                               tButton.setImageBack(new ImagePointer(imagID));
                           }
                           else if(temp==2)//如果是普通红土
                           {
                               imagID=7202828;
                               tButton.tip="普通的红土地";
                               tButton.setImageBack(new ImagePointer(imagID));
                           }
                           else if(temp==0)//如果是待开发土地
                           {
                               imagID=7212828;
                               if(developFlag-1==i)
                               {
                                   int dwFieldDevelopBuyEmoney=((MyInteger)cs.getVarAt(4)).nData;
                                   tButton.tip="待开发_花费"+dwFieldDevelopBuyEmoney+"仙晶开发该片土地";
                               }
                               else
                               {
                                   tButton.tip=null;
                               }

                               tButton.setImageBack(new ImagePointer(imagID));
                           }
                   }
                   else if (ucSeedType==1&&dwFieldCoolDown==0)//表示有金钱种子
                   {
                       imagID=753602;

                       byte ucSeedQuality=((MyByte)landStute.elementAt((i*10)+4)).getDataByte();
                       int tempIndex=(ucSeedQuality+145);
                       int dwFieldHarvestGet=((MyInteger)landStute.elementAt((i*10)+8)).getData();
                       int moneyA=dwFieldHarvestGet%100;
                       int moneyB=dwFieldHarvestGet%10000/100;
                       // Harvest money splits like the trade money: 1234567 gives (1234567 - 45 -
                       // 67) / 10000 = 123 金, 45 银, 67 铜.
                       int moneyC=(dwFieldHarvestGet-moneyB-moneyA)/10000;
                       tButton.tip=Const.button_str[tempIndex]+"摇钱树_收获:"+moneyC+"金"+moneyB+"银"+moneyA+"铜";
                       tButton.setImageBack(new ImagePointer(imagID));
                   }
                   else if (ucSeedType==2&&dwFieldCoolDown==0) //表示有经验种子
                   {
                       imagID=753602;

                       byte ucSeedQuality=((MyByte)landStute.elementAt((i*10)+4)).getDataByte();
                       int tempIndex=(ucSeedQuality+145);
                       int dwFieldHarvestGet=((MyInteger)landStute.elementAt((i*10)+8)).getData();
                       tButton.tip=Const.button_str[tempIndex]+"摇钱树_收获:"+dwFieldHarvestGet+"经验";
                       tButton.setImageBack(new ImagePointer(imagID));
                   }
                }
            }


        }
        else if (actionType == 2||actionType==7)
        {
            // Action 7 reuses the currency type stored on grid 11's upID; actions 2 and 7 then
            // redraw the seed panel.
            if(actionType==7)
            {
                Grid grid = (Grid)cs.getCtrl(11);
               currentType=grid.upID;
            }
              byte  refreshFlag=((MyByte)seedStute.elementAt(1)).bData;   //得到当前种子品种
              byte vipLeve=((MyByte)seedStute.elementAt(2)).bData;        //得到vip等级


              if(vipLeve<1)//如果vip等级小于1
              {
                  cs.disactiveCtrl(8);
              }
              else
              {
                  cs.activeCtrl(8);
              }
              Grid grid = (Grid)cs.getCtrl(11);
              grid.upID=currentType;
              ((TextEx)cs.getCtrl(12)).clean();
              if(currentType==1)
              {
                  ((TextEx)cs.getCtrl(12)).addContent("金钱类型");
              }
              else
              {
                  ((TextEx)cs.getCtrl(12)).addContent("经验类型");
              }

              int dwSeedHarvestGet= ((MyInteger)seedStute.elementAt(3)).nData;
              int resA=dwSeedHarvestGet%100;
              int resB=dwSeedHarvestGet%10000/100;
              int resC=(dwSeedHarvestGet-resB-resA)/10000;
              // All five quality cells are made focusable, then only the current seed kind's cell
              // is marked with allowNoFouce.
              for(int i=1;i<6;i++)
              {
                 ((Grid)cs.getCtrl(i)).allowNoFouce=false;
              }
              ((TextEx)cs.getCtrl(6)).clean();
              ((TextEx)cs.getCtrl(6)).addContent("种子品种:"+Const.button_str[refreshFlag+145]);
              ((TextEx)cs.getCtrl(9)).clean();
              if(currentType==1)
              {
                  ((TextEx)cs.getCtrl(9)).addContent("获得储备金:"+resC+"金"+resB+"银"+resA+"铜");
              }
              else
              {
                  ((TextEx)cs.getCtrl(9)).addContent("获得经验:"+dwSeedHarvestGet);
              }


              ((Grid)cs.getCtrl(refreshFlag)).allowNoFouce=true;
              int num=((MyByte)seedStute.elementAt(4)).bData;         //得到精品种子数量   

              for (int i = 0; i <num; i++)
              {
                  int temp=i*2;
                  byte bData=((MyByte)seedStute.elementAt(temp+5)).bData;           //得到品种
                  int dwFieldHarvestGet=((MyInteger)seedStute.elementAt(temp+6)).nData;//得到收获


                  Grid grid1 = (Grid)cs.getCtrl(i+1);
                  Button button =(Button) grid1.getGridObj(0);




                  int moneyA=dwFieldHarvestGet%100;
                  int moneyB=dwFieldHarvestGet%10000/100;
                  int moneyC=(dwFieldHarvestGet-moneyB-moneyA)/10000;
                  int tempIndex=(i+146);                  
                  if(currentType==1)
                  {
                     // The current seed kind shows the harvest from seedStute[3]; the other rows
                     // show their own values.
                     if(i+1==refreshFlag)
                     {
                         button.tip=Const.button_str[tempIndex]+"种子_收获:"+resC+"金"+resB+"银"+resA+"铜";
                     }
                     else
                     {
                         button.tip=Const.button_str[tempIndex]+"种子_收获:"+moneyC+"金"+moneyB+"银"+moneyA+"铜";
                     }                     
                  }
                   else
                  {
                     if(i+1==refreshFlag)
                     {
                         button.tip=Const.button_str[tempIndex]+"获得经验:"+dwSeedHarvestGet;
                     }
                     else
                     {
                        button.tip=Const.button_str[tempIndex]+"获得经验:"+dwFieldHarvestGet;
                     }
                   
                  }
                             
              }
        }
    }

    public void ShopLoad(CustomScreen cs)
    {
        // The shop grid is rebuilt from m_ItemShop; pages hold 36 items, so 40 items give 2 pages
        // and an empty shop 1.
        int focsedID = cs.getfocusedID_new();
        int maxPage;//最大页码
        Grid grid2 = (Grid)cs.getCtrl(1);
        grid2.clear();
        Button b = null;
        if (m_ItemShop != null)
        {
            int cont = m_ItemShop.size();
            if (cont % 36 == 0)
            {
                if (cont == 0)
                    maxPage = 1;
                else
                    maxPage = cont / 36;
            }
            else
            {
                maxPage = cont / 36 + 1;
            }
            // The page control 3 is shown only with more than 18 items.
            if (cont > 18)
            {
                if (!cs.getCtrl(3).isVisible())
                    cs.setWndCtrlActOnDis(3, 1);
            }
            else
            {
                if (cs.getCtrl(3).isVisible())
                    cs.setWndCtrlActOnDis(3, 0);
            }
            grid2.resetIndex();
            // Except on the paging buttons, the info line is filled with the item at place 0,
            // found first or last in the list, or with the selected buy-back item.
            if (focsedID != 3 && focsedID != 31)
            {
                if (m_ItemShop.size() > 0)
                {
                    ItemEx item = (ItemEx)m_ItemShop.elementAt(0);
                    ItemEx item1;
                    if (ShopType != 98)
                    {//如果不是回购
                        if (item.place == 0)
                        {
                            setShopStr(item, cs);
                        }
                        else
                        {
                            item1 = (ItemEx)m_ItemShop.elementAt(m_ItemShop.size() - 1);
                            if (item1.place == 0)
                                setShopStr(item1, cs);
                        }
                    }
                    else
                    {
                        item1 = getRepurchaseEquipmentEX(cs);
                        setShopStr(item1, cs);
                    }
                }
            }
            cs.disactiveCtrl(30);
            if (ShopType == 98)
            {
                int nowPage = cs.getVarAt(0).getData();
                // The buy-back page is clamped to the new page count and shown in text 30.
                if (nowPage > maxPage)
                {
                    nowPage = maxPage;
                }
                cs.setVarAt(0, new MyDataType(nowPage));
                cs.setVarAt(1, new MyDataType(maxPage));

                cs.activeCtrl(30);
                ((TextEx)cs.getCtrl(30)).clean();
                ((TextEx)cs.getCtrl(30)).addString(nowPage + "/" + maxPage);

                addItemMode(grid2, (byte)1, cont, b, nowPage);
            }
                else
                {
                    addItemMode(grid2, (byte)0, cont, b, 0);
                }
            if (cont == 0)
            {

                setShopStr(null, cs);
            }
        }
    }

    public void addItemMode(Grid grid, byte mode, int cont, Button b, int nowPage)
    {
        int i;
        ItemEx it;
        int index = 0;
        int startIndex;
        int endCount;
        // Mode 0 draws the items whose place lies in the four-row window from gridesshopindex * 9,
        // at place minus the window start.
        if (mode == 0)
        {
            for (i = 0; i < cont; i++)
            {
                it = (ItemEx)m_ItemShop.elementAt(i);
                if (it.place >= gridesshopindex * 9 && index < 36 && it.place < (gridesshopindex + 4) * 9)
                {
                    Button b1 = new Button("", 0, 0);
                    b1.setItemQuality(it);
                    grid.setGridObj(b1, it.place - gridesshopindex * 9);
                    index++;
                }

            }
        }
        else if (mode == 1)
        {
            // Mode 1 draws items (page-1)*36 up to 36 more, in list order.
            if (nowPage == 1)
            {
                i = 0;
                startIndex = 0;
            }
            else
            {
                i = (nowPage - 1) * 36;
                startIndex = (nowPage - 1) * 36;
            }
            if ((cont - i) >= 36)
                endCount = i + 36;
            else
                endCount = cont;
            for (; i < endCount; i++)
            {
                it = (ItemEx)m_ItemShop.elementAt(i);
                Button b1 = new Button("", 0, 0);
                b1.setItemQuality(it);
                grid.setGridObj(b1, i - startIndex);
            }
        }
    }

    public void dialogWndLoad(CustomScreen cs, int index)
    {
        int i = index;
        int count = dialogData.size();
        if (i <= count)
        {
            // past the last entry there is nothing to fetch; the window is closed below
            MyDataType[] groupData = i < count ? (MyDataType[])dialogData.elementAt(i) : null;
            ((TextEx)cs.getCtrl(3)).clean();
            if (index >= count)
            {
                MyDataType data = cs.getVarAt(0);
                int data1 = data.getData();
                MyDataType type_a = cs.getVarAt(1);  //网络请求包类型
                byte type = (byte)type_a.getData();
                MyDataType flag_a = cs.getVarAt(2);//是否向服务器发送
                byte flag = (byte)flag_a.getData();
                dialogData = null;
                avalDialTimes = 0;
                CtrlManager.getInstance().closeCtrl(55);
                // On close, request 1608/74011 with slot 0 is sent only when slots 1 and 2 are
                // both 1.
                if (type == 1 && flag == 1)
                    PacketProcess.getInstance().createPacket(1608,
                            new MyShort((short)2),
                            new MyInteger(74011),
                            new MyInteger(data1));

            }
            else
            {
                if (groupData[0].getData() == 0)
                {
                    cs.disactiveCtrl(1);
                    cs.disactiveCtrl(2);
                    GameScreen.getInstance().daiLogImg = new ImagePointer(6890000);

                    ((Grid)cs.getCtrl(1)).posyIndex = 5500300;
                    cs.setWndCtrlPos(1, false, (byte)0);
                    ((TextEx)cs.getCtrl(3)).addContent(groupData[2].toString() + "_(按任意键可继续)");
                }
                else if (groupData[0].getData() == 1)
                {
                    cs.disactiveCtrl(2);
                    GameScreen.getInstance().daiLogImg = null;
                    cs.activeCtrl(1, true);

                    cs.disactiveCtrl(2);
                    ((Grid)cs.getCtrl(1)).addGridStrObj(groupData[1].toString(), Const.colorValArray[0], 0);
                    ((Grid)cs.getCtrl(1)).posyIndex = 5500301;

                    cs.setWndCtrlPos(1, false, (byte)0);
                    ((TextEx)cs.getCtrl(3)).addContent(groupData[2].toString() + "_(按取消关闭)");
                }
                else if (groupData[0].getData() == 2)
                {
                    cs.disactiveCtrl(1);
                    GameScreen.getInstance().daiLogImg = null;
                    cs.activeCtrl(2, true);
                    cs.disactiveCtrl(1);
                    ((Grid)cs.getCtrl(2)).addGridStrObj(EntityManager.s_pUser.getName(), Const.colorValArray[0], 0);
                    ((Grid)cs.getCtrl(2)).posyIndex = 5500301;
                    ((TextEx)cs.getCtrl(3)).height = cs.height - ((Grid)cs.getCtrl(1)).height + 10;
                    cs.setWndCtrlPos(2, false, (byte)0);
                    ((TextEx)cs.getCtrl(3)).addContent(groupData[2].toString() + "_(按取消关闭)");
                }
                // Counts the entries shown so far; reset to 0 on close.
                avalDialTimes++;
            }
        }
    }

    private void setSeeScreenPosition(CustomScreen cs)
    {
        cs.getClass();
        TextEx text90=(TextEx)cs.getCtrl(9003);
		text90.setWH(0, text90.getTotalHeight());
		cs.wnd_height=(text90.py + text90.height);
     
    }

    public void setSeeScreenString(int itemtype, String[] str, CustomScreen cs)
    {

        cs.getClass();
        TextEx text90=(TextEx)cs.getCtrl(9003);
        text90.clean();
        for (int i = 1; i < str.length; i++)
        {
            text90.addString(str[i]);
        }
        setSeeScreenPosition(cs);
    }

    public final void addText(int type, int idxTask, String txt)
    {
        dataNpc.addElement(Integer.toString(type));
        dataNpc.addElement(Integer.toString(idxTask));
        dataNpc.addElement(txt);
    }

    public void NpcDiag(int index, String editString)
    {
        int id = 0;
        if (dataIntdeID.size() > index)
        {
            id = Integer.parseInt(((String)dataIntdeID.elementAt(index)));
        }        
        if (id > 0)
        {
            MyGameCanvas.setConnectNowTime(true, false);
            PacketProcess.getInstance().createPacket(2032,
                    new MyShort((short)0),
                    new MyShort((short)0),
                    new MyInteger(0),
                    new MyShort((short)0),
                    new MyByte((byte)id),
                    new MyByte((byte)101),
                    new MyString(editString));
        }
        if (dataIntdeID.size() > 0)
        {
            CtrlManager.getInstance().closeCtrl(6);
        }
    }

    public void create(CustomScreen cs)
    {
        int cont = dataNpc.size();
        cont /= 3;
        String description = "";
        int nLeftButton = -1, nRightButton = -1;
        int uncont = 0;
        dataIntdeID.removeAllElements();
        boolean edit = false;
        int i = 0;
        for (i = 0; i < cont; i++)
        {
            String str = (String)dataNpc.elementAt(i * 3);
            int type = Integer.parseInt(str);
            if (type == 3 || type == 1)
                uncont++;
        }
        // The length is the count of type 1 and 3 entries minus one, which equals the type 3 count
        // when there is exactly one type 1 entry.
        String[] strarray = new String[uncont - 1];
        uncont = 0;
        for (i = 0; i < cont; i++)
        {
            String typestr = (String)dataNpc.elementAt(i * 3);
            int type = Integer.parseInt(typestr);
            typestr = (String)dataNpc.elementAt(i * 3 + 1);
            int idindex = Integer.parseInt(typestr);
            String str = (String)dataNpc.elementAt(i * 3 + 2);
            if (type == 0)
            {
                description = str;
            }
            else if (type == 1)
            {
                if (nRightButton == -1)
                {
                    nRightButton = i;
                }
            }
            else if (type == 2)
            {
                edit = true;
            }
            else if (type == 3)
            {
                strarray[uncont++] = str;
                dataIntdeID.addElement(Integer.toString(idindex));
            }
        }
        if (nLeftButton != -1)
        {
            String str = (String)dataNpc.elementAt(-2);
            dataIntdeID.addElement(str);
        }
        // The close button's ID is added after all option IDs, so the last row's index maps to it.
        if (nRightButton != -1)
        {
            String str = (String)dataNpc.elementAt(nRightButton * 3 + 1);
            dataIntdeID.addElement(str);
        }
        newNpc(description, strarray, edit, cs);
    }

    public void newNpc(String description, String[] strarray,
            boolean deit, CustomScreen cs)
    {
        // With input enabled the description is prefixed with a blank line, otherwise with the
        // touched NPC's name; tochNpcId is cleared after use.
        if (deit)
        {
        	cs.getClass();
            cs.activeCtrl(6005, true);
        }
        else
        {
        	cs.getClass();
            cs.disactiveCtrl(6005);
        }
        cs.getClass();
        ((TextEx)cs.getCtrl(6004)).clean();
        if (!description.equals(""))
        {
            MapObject npc = EntityManager.getNpc(GameScreen.tochNpcId);
            if (npc != null)
            {
                if (deit)
                {
                    description = " " + "_" + description;
                }
                else
                {
                    description = npc.getName() + ":" + "_" + description;
                }
                GameScreen.tochNpcId = 0;
            }

        	cs.getClass();
            ((TextEx)cs.getCtrl(6004)).addContent(description);
        	cs.getClass();
            ((TextEx)cs.getCtrl(6004)).init();
        }
            
       cs.getClass();
        StringList sl=((StringList)cs.getCtrl(6006));
        // The option list is 40 px per row.
        sl.setWH(0, strarray.length * 40);
        m_BusinessOne.addStringListNumImg(sl, null, true, strarray);
      cs.getClass();
        cs.setWndCtrlPos(6004, false, (byte)0);
    }

    public void setNpcPosition(CustomScreen cs)
    {
   	 cs.getClass();
        cs.setWndCtrlPos(6004, false, (byte)0);
    }

    public void storageMenuCommand(CustomScreen cs)
    {

    }

    public ItemEx addstorageItem(OnCustomScreen cs, int id, int typeid, int amount)
    {
        // Slot 2 holds the storage vector; the new item is appended.
        Vector vec = (Vector)cs._getVarAt(2);
        ItemEx item = new ItemEx(id, typeid, amount);
        vec.addElement(item);
        return item;
    }

    public void delstorageItem(OnCustomScreen cs, int id)
    {
        Vector vec = (Vector)cs._getVarAt(2);
        int cont = vec.size();
        ItemEx it;
        for (int i = 0; i < cont; i++)
        {
            it = (ItemEx)vec.elementAt(i);
            if (it.ID == id)
            {
                vec.removeElementAt(i);
                break;
            }
        }
    }

    public ItemEx getstorageItem(OnCustomScreen cs, int id)
    {
        Vector vec = (Vector)cs._getVarAt(2);
        ItemEx it;
        int cont = vec.size();
        for (int i = 0; i < cont; i++)
        {
            it = (ItemEx)vec.elementAt(i);
            if (it.ID == id)
            {
                return it;
            }
        }
        return null;
    }

	public void storageCtrlCreatePack(CustomScreen ctrl, ItemEx it ,int ucSave) {
		// Two steps for stacks: when a stack larger than 1 is picked, a count box opens (event +3)
		// and returns; StroeMenuCmd then calls again with no item and the count in ucSave.
		if (it != null && it.amount > 1 && it.typeOverAdd()) {
			String title1 = "";
			String title2 = "";
			if (ucSave == 1) {
				title1 = "可存入个数上限:" + (int) it.amount;
				title2 = "请输入存入数量：";
			} else {
				title1 = "可提取个数上限:" + (int) it.amount;
				title2 = "请输入提取数量：";
			}
			CtrlManager.getInstance().EditBox(title1,title2,CtrlManager.idWndtoidCtrl(4)+3,-1,true,ctrl,null);
			return;
		}
		int amount = ucSave;
		if (it == null) {
			// On the second call the direction comes from focus: 4010 deposits from the bag,
			// anything else withdraws. Counts outside 1..stack size are refused.
			if(ctrl.getfocusedID()==4010){
				byte bagType = getBagType(ctrl);
				Vector vec = m_BusinessOne.filterItem(ctrl,bagType,-1);
				it = m_BusinessOne.setBagItemName(ctrl, vec, 10, 0, true, false);
				ucSave = 1;
			}else{
				ucSave = 0;
				it = ungetStorageItemEx((OnCustomScreen) ctrl, (Vector) ctrl._getVarAt(2));
			}
			if(amount<=0||amount>it.amount){
				CtrlManager.getInstance().MessageBox("请输入正确的数值！", 1000L);
				return ;
			}
		} else {
			amount = it.amount;
		}
		MyGameCanvas.setConnectNowTime(true,false);
		// Request 1009/128 with the NPC ID, direction, storage type from slot 8, item ID and
		// count.
		PacketProcess.getInstance().createPacket(1009,
				new MyShort((short)128),
				new MyInteger(GameScreen.focusedMapObjId),
				new MyByte((byte)ucSave),
				ctrl.getVarAt(8),
				new MyInteger(it.ID),
				new MyByte((byte)amount));
		// The local lists update at once: withdraw removes from storage, deposit from the bag
		// (which is redrawn).
		if (ucSave == 0) {
			delstorageItem((OnCustomScreen) ctrl, it.ID);
		} else {
			EntityManager.delItem(it.ID);
			m_BusinessOne.reLoadBagItem(ctrl,10,0, false, (byte) -1,-1);
		}
	}

	public void setStorageStr(CustomScreen cs) {
		// Redraws the storage text with no item name.
		int money = EntityManager.s_pUser.getIntParamAt(15);
		int moneySave = EntityManager.s_pUser.getIntParamAt(16);
		String str = Utils.getStrMoney(moneySave);
		String mon = Utils.getStrMoney(money);
		StoreFillTextStr(cs, (TextEx) cs.getCtrl(8), str, mon, "");
	}

	public void openItemCtrl(byte bagType) {
		CustomScreen cs = CtrlManager.getInstance().openCtrl(5);

		// Bag 8 opens on list entry 3.
		switch (bagType) {
		case 8:
			cs.setFocusedId(4);
			((StringList) cs.getCtrl(4)).setCurListIndex(3);
			break;
		}
		m_BusinessOne.reFlushBagScreen(cs, cs.id+5, 0, false, -1);
		setitemname(cs);
	}

	private void equipCurIndex(CustomScreen ctrl) {
		// The focused control's ID modulo 100 gives the grid number for equipPos.
		if (ctrl.getFocusControl() != null) {
			equipPos(ctrl.getFocusControl().id % 100, ctrl);
		}
	}

	private void equipPos(int ctrilID, CustomScreen ctrl) {
		// Reverse of equipPuton's table: cell 0 of grid 2 is position 13, cell 1 of grid 10 is
		// position 7; 0 marks right-grid cells with no slot.
		int pos = (((Grid) ctrl.getCtrl(ctrilID)).getSel());
		byte[] leftPos = { 13, 1, 2, 3, 8, 9, 4, 5 };
		byte[] rightPos = new byte[12];
		rightPos[0] = 11;
		rightPos[1] = 7;
		rightPos[3] = 6;
		rightPos[4] = 14;
		rightPos[6] = 12;
		rightPos[7] = 17;
		rightPos[9] = 10;
		if (ctrilID == 2) {
			gridequipindex = leftPos[pos];
		} else if (ctrilID == 10) {
			gridequipindex = rightPos[pos];
		}
	}

	public void setEquipInFo(CustomScreen ctrl) {
		// Shows the equipped item's tooltip, or the slot's name when empty; positions 0 and above
		// 14 have no name.
		equipCurIndex(ctrl);
		if (ctrl.getFocusControl() != null) {
			ItemEx unit = null;
			int cont = EntityManager.equipUserDB.size();
			for (int i = 0; i < cont; i++) {
				ItemEx it = (ItemEx) EntityManager.equipUserDB.elementAt(i);
				if (it.ucPosition == gridequipindex) {
					unit = it;
					break;
				}
			}
			int index = ((Grid) ctrl.getCtrl(ctrl.getfocusedID_new())).getSel();
			if (unit != null) {
				BusinessTwo.getBusiness().getTipInFo(ctrl.id,
						((Grid) ctrl.getCtrl(ctrl.getfocusedID_new())).getGridPosX(index,
								false, true), ((Grid) ctrl
										.getCtrl(ctrl.getfocusedID_new())).getGridPosY(index,
								false), unit, 0);
				BusinessTwo.getBusiness().setTipVisble(ctrl.id / 1000 + 1000);
			} else {
				if (gridequipindex == 0 || gridequipindex > 14) {
					return;
				}
				String[] EquipName = Utils.splitString(ScreenBase.getFileStr("EquipName", "str3", "data1"), ",");
				// Maps positions to EquipName entries; position 9 uses entry 3 and position 13
				// uses entry 19.
				int[] strIndex = new int[15];
				strIndex[2] = 1;
				strIndex[3] = 2;
				strIndex[4] = 4;
				strIndex[5] = 5;
				strIndex[6] = 8;
				strIndex[7] = 10;
				strIndex[8] = 7;
				strIndex[9] = 3;
				strIndex[10] = 6;
				strIndex[11] = 9;
				strIndex[12] = 11;
				strIndex[13] = 13;
				strIndex[14] = 12;
				String[] str = new String[1];
				StringBuffer sb = new StringBuffer();
				if (gridequipindex == 13) {
					Utils.AppendStr(sb, EquipName[19]);
				} else {
					Utils.AppendStr(sb, EquipName[strIndex[gridequipindex]]);
				}
				str[0] = sb.toString();
				BusinessTwo
						.getBusiness()
						.getTipInFo(
								ctrl.id,
								((Grid) ctrl.getCtrl(ctrl.getfocusedID_new())).getGridPosX(index,
										false, true),
										((Grid) ctrl.getCtrl(ctrl.getfocusedID_new())).getGridPosY(index, false),
										str);
				BusinessTwo.getBusiness().setTipVisble(ctrl.id / 1000 + 1000);
			}
		}
	}

	public int getGridID(CustomScreen cs) {
		// Groups positions 1, 2, 3, 8, 9, 13 under 5001, 10 under 5002 and 4-7, 11, 12, 14, 15
		// under 5003; others give -1.
		int id;
		switch (gridequipindex) {
		case 1:
		case 2:
		case 3:
		case 8:
		case 9:
		case 13:
			id = 5001;
			break;
		case 10:
			id = 5002;
			break;
		case 4:
		case 5:
		case 6:
		case 7:
		case 11:
		case 12:
		case 14:
		case 15:
			id = 5003;
			break;
		default:
			id = -1;
			break;
		}
		return id;
	}

	public void itemCtrlEquipLoad(CustomScreen ctrl) {
		// Frames of the empty-slot images for each cell; 25 marks cells without a slot. Equipped
		// buttons take their background from the same table through upID and downID.
		byte[] leftGrid = new byte[8];
		leftGrid[0] = 2;
		leftGrid[1] = 1;
		leftGrid[3] = 3;
		leftGrid[4] = 4;
		leftGrid[5] = 5;
		leftGrid[6] = 11;
		leftGrid[7] = 10;
		byte[] rightGrid = { 13, 8, 25,
				7, 12, 25,
				14, 9, 25, 6, 25,
				25 };
		SetEquipGrid(ctrl, leftGrid,(byte)2);
		SetEquipGrid(ctrl, rightGrid,(byte)10);
		ItemEx item = null;
		Button b =  null;
		int cont = EntityManager.equipUserDB.size();
		for (int i = 0; i < cont; i++) {
			item = (ItemEx) EntityManager.equipUserDB.elementAt(i);
			b = equipPuton(item,ctrl);
			byte[] Grid=null;
			if (b.upID == 2) {
				Grid = leftGrid;
			} else {
				Grid = rightGrid;
			}
			b.setImageBack(new ImagePointer(
					5722020,Grid[b.downID]));
		}
		ctrl.setWndCtrlPos(5, false, (byte) 0);
		ctrl.setWndCtrlPos(11, false, (byte) 0);
	}

	public void itemFateBagLeftCtrl(int eventType, CustomScreen cs) {
		// Slot 0 holds the owner (the user or a pet) of the fate equipment.
		MapObject mo = (MapObject) cs._getVarAt(0);
		if(mo!=null){
			if (1789450000 == eventType) {
				ItemEx it = null;
				if(cs.getfocusedID_new()==3 || cs.getfocusedID_new()==5 ){
					it= isPutOnFateEquip(cs);
				}else{
					it= m_BusinessOne.setBagItemName(cs , this.m_fateItemBagVec , cs.id+6 , 0 , true ,false);
				}
				String menuStr = m_Engine.getMenuSelStr(10);
				if("查看".equals(menuStr)){
					MyGameCanvas.setConnectNowTime(true,false) ;
					PacketProcess.getInstance().createPacket(1032 ,
							new MyByte((byte)1) ,
							new MyInteger(it.ID)
					);
				}else if("装备".equals(menuStr)){
					// Equipping sends position 51 for the user (command 5) or 1009/97 for a pet.
					if(mo instanceof User){
						CmdProcessor.sendItemCmdPacket(
								(short)5 ,
								it.ID ,
								0 ,
								(byte)51 ,
								it.place ,
								(short)0,0);
					}else if(mo instanceof Pet){
						int petID = ((Pet)mo).getID();
						PacketProcess.getInstance().createPacket(1009 ,
								new MyShort((short)97) ,
								new MyByte((byte)0) ,
								new MyInteger(it.ID) ,
								new MyInteger(petID) ,
								new MyInteger(51) ,
								new MyInteger(it.place)
						);
					}
				}else if("吞噬".equals(menuStr)){
					// Devour keeps the item in slot 1; fateSystemOk finishes it on the next bag
					// press.
					cs.setVarAt(1, it);
				}else if("卸下".equals(menuStr)){
					if(mo instanceof User){
						CmdProcessor.sendItemCmdPacket(
								(short)6 ,
								it.ID ,
								0 ,
								it.ucPosition ,
								it.place ,
								(short)0,0);
					}else if(mo instanceof Pet){
						int petID = ((Pet)mo).getID();
						PacketProcess.getInstance().createPacket(1009 ,
								new MyShort((short)98) ,
								new MyByte((byte)0) ,
								new MyInteger(it.ID) ,
								new MyInteger(petID) ,
								new MyInteger(it.ucPosition) ,
								new MyInteger(it.place)
						);
					}
					m_BusinessTwo.setTipVisble(0);
				}
			}
		}
	}
	public void initFateBagAndEquip(CustomScreen ctrl){
		// Draws the owner's sprite, then the slot backgrounds, the equipped items and the bag, in
		// that order.
		MapObject mo =(MapObject)ctrl._getVarAt(0);
		if(mo!=null){
			if(mo instanceof Pet){
				((Button) ctrl.getCtrl(4)).setSprite( Utils
						.createSpriteImage(mo.getIntParamAt(1),
								0, 0,((Pet)mo).getPetEffectsScore(), mo.getIntParamAt(14)));
				if(((Pet)mo).getEudemonType()%10==0){
					((Button) ctrl.getCtrl(4)).setPetEffects(((Pet)mo).getPetEffectsScore());
				}
			}else if(mo instanceof User){
				((Button) ctrl.getCtrl(4)).setPetEffects(-1);
				((Button) ctrl.getCtrl(4)).createSpriteImage(mo.getLookFace(), EntityManager.s_pUser.getShortParamAt(1), 1, 0);
			}
		}
		fateCtrlEquipBack(ctrl);
		itemFateCtrlEquipLoad(ctrl);
		m_BusinessOne.reFlushBagScreen(ctrl, 6, -1, false, -1);
		ctrl.setWndCtrlPos(6, false, (byte) 0);
	}
	public void fateCtrlEquipBack(CustomScreen ctrl ){
		Grid grid = (Grid)ctrl.getCtrl(3);
		Grid grid2 = (Grid)ctrl.getCtrl(5);
		// Cells below the unlocked count get frame 17 and the rest 25. At level 45, three cells
		// unlock, so with 4 cells per grid grid 3 has 3 open and grid 5 none.
		int decblockNum = fateDeblockNum(ctrl);
		if(grid!=null&&grid2!=null){
			int index;
			for(int i=0;i<grid.getGridZize();i++){
				Button bt;
				if(grid.getGridObj(i)==null){
					bt = new Button("",0,0);
				}else{
					bt = (Button)grid.getGridObj(i);
				}
				if(i<decblockNum){
					index = 17;
				}else{
					index = 25;
				}
				ImagePointer ip;
				if(bt.getImgBack()==null){
					ip= new ImagePointer(5722020,
							index);
				}else{
					ip = bt.getImgBack();
				}
				ip.setIndex(index);
				bt.setImageBack(ip);
				grid.setGridObj(bt,i);
				if(grid2.getGridObj(i)==null){
					bt = new Button("",0,0);
				}else{
					bt = (Button)grid2.getGridObj(i);
				}
				// The second grid continues the numbering after the first grid's cells.
				if((i+grid.getGridZize())<decblockNum){
					index = 17;
				}else{
					index = 25;
				}
				if(bt.getImgBack()==null){
					ip= new ImagePointer(5722020,
							index);
				}else{
					ip = bt.getImgBack();
				}
				ip.setIndex(index);
				bt.setImageBack(ip);
				grid2.setGridObj(bt,i);
			}
		}
	}
	public Vector getFateVector(CustomScreen ctrl){
		// The user uses the global fate list, a pet its own list keyed by pet ID; no owner gives
		// null.
		Vector vec = null;
		MapObject mo = (MapObject)ctrl._getVarAt(0);
		if(mo == null){
			vec=null;
		}else if(mo instanceof User){
			vec = EntityManager.fateEquipDB;
		}else if(mo instanceof Pet){
			vec = (Vector)EntityManager.petFatEquipDB.getAt(((Pet)mo).getID())	;
		}
		return vec;
	}
	public void itemFateCtrlEquipLoad(CustomScreen ctrl) {
		// Every cell is cleared first; positions 51-54 go to grid 3 cells 0-3 and 55-58 to grid 5
		// cells 0-3.
		Vector vec = getFateVector(ctrl);
		ItemEx item = null;
		Grid grid = (Grid)ctrl.getCtrl(3);
		Grid grid2 = (Grid)ctrl.getCtrl(5);
		if(grid!=null&&grid2!=null){
			int count = 0;
			for(int i=0;i<grid.getGridZize();i++){
				((Button)(grid.getGridObj(i))).setImage(null);
				((Button)(grid.getGridObj(i))).setItemQualityByTypeID(0L);
				((Button)(grid2.getGridObj(i))).setImage(null);
				((Button)(grid2.getGridObj(i))).setItemQualityByTypeID(0L);
				grid.SetItemSign(i, 0);
				grid2.SetItemSign(i, 0);
			}
			if(vec!=null){
				count = vec.size();
				for (int i = 0; i < count; i++) {
					item = (ItemEx) vec.elementAt(i);
					if(item!=null){
						if(item.ucPosition<55){
							((Button)(grid.getGridObj(item.ucPosition-51))).setItemQuality(item);
							grid.SetItemSign(item.ucPosition-51, item.ucBinding);
						}else if(item.ucPosition<59){
							((Button)(grid2.getGridObj(item.ucPosition-55))).setItemQuality(item);
							grid2.SetItemSign(item.ucPosition-55, item.ucBinding);
						}
					}
				}
			}
		}
	}
	public int fateDeblockNum(CustomScreen ctrl){
		// One slot opens every ten levels from 20 to 90, eight at most: level 20 opens 1, level 95
		// opens 8.
		int lev = ((MapObject)ctrl._getVarAt(0)).getLevel();
		int num = 0;
		for(int i =20;i<100;i+=10){
			if(lev>=i){
				num++;
			}
		}
		return num;
	}
	public boolean isDeblocking(CustomScreen ctrl){
		int num = fateDeblockNum(ctrl);
		boolean flage = false;
		if(ctrl.getfocusedID_new()==3 || ctrl.getfocusedID_new()==5 ){
			int offest;
			if(ctrl.getfocusedID_new() == 3){
				offest = 0;
			}else{
				offest= 4;
			}
			int sel = ((Grid)ctrl.focusControl).getSel();
			// Grid 5 cells count from 4; a locked slot shows the level needed, (slot + 2) * 10, so
			// slot 5 needs 70.
			if((sel+offest)>=num){
				//提示为玩家解锁信息
				BusinessTwo.getBusiness().getTipInFo(ctrl.id,
						((Grid)ctrl.focusControl).getGridPosX(sel, false, true),
						((Grid)ctrl.focusControl).getGridPosY(sel, false)
						, new String[]{"解封需"+((sel+offest)+2)*10+"级"});
				BusinessTwo.getBusiness().setTipVisble(ctrl.id/1000+1000);
			}else{
				flage = true;
			}
		}
		return flage;
	}
	public ItemEx isPutOnFateEquip(CustomScreen ctrl){
		Vector vec = getFateVector( ctrl);
		if(vec!=null){
			int offest;
			if(ctrl.getfocusedID_new() == 3){
				offest = 0;
			}else{
				offest= 4;
			}
			int sel = ((Grid)ctrl.focusControl).getSel();
			// Equipment positions start at 51, so grid 5 cell 1 is position 56.
			int pos = sel+offest+51;
			int count = vec.size();
			for(int i=0;i<count;i++){
				ItemEx item = (ItemEx)vec.elementAt(i);
				if(pos == item.ucPosition){
					return item;
				}
			}
		}
		return null;
	}
	public void fateSystemOk(OnCustomScreen cs){
		int tempID = cs.getfocusedID_new();
		// Any focus but the bag cancels a pending devour.
		if(tempID != 6){
			if(cs._getVarAt(1)!=null){
				cs.setVarAt(1, null);
			}
		}
		if(tempID== 7 ){
			PacketProcess.getInstance().createPacket(1009 , new MyShort((short)162));
		}else if(tempID== 8 ){
			MyGameCanvas.setConnectNowTime(true,false) ;
			PacketProcess.getInstance().createPacket(1009 , new MyShort((short)166));
		}else if(tempID== 9 ){
			PacketProcess.getInstance().createPacket(1009 , new MyShort((short)61)
					,new MyByte((byte)4));
		}else if(tempID== 1){
			if(!(cs._getVarAt(0) instanceof User)){
				cs.setVarAt(0, EntityManager.s_pUser);
				initFateBagAndEquip(cs);
			}
		}else if(tempID== 2){
			Eudemon.getInstance().opEudemonScreen(null, 1, 398,
					EntityManager.m_eudemonVec);
		}else if(tempID == 6){
			ItemEx item = m_BusinessOne.setBagItemName(cs , this.m_fateItemBagVec , cs.id+6 , 0 , true ,false);
			ItemEx itTmp = (ItemEx)cs._getVarAt(1);
			int sel =((Grid) cs.focusControl).getSel();
			// With a devour pending, the item moves into the selected bag cell as bag type 100.
			if(itTmp!=null){
				int currid = 0;
				if(null!=item){
					currid = item.ID;
				}
				SetGridMoveItem(cs,itTmp , currid , sel ,(byte)100,6 ,-1,0);
				cs.setVarAt(1, null);
			}
			if(null!=item){
				setMenu(cs , item);
			}
		}else if(tempID == 3||tempID == 5){
			if(isPutOnFateEquip(cs)!=null){
				String[] strs = {"查看","卸下"};
				Engine.getInstance().createMenu(-1, -1, 1, 34, 0, strs , 2048 ,cs);
				return;
			}
		}
	}
	public void setFatEquipInFo(OnCustomScreen ctrl){
		// Shows the equipped item's tooltip, or the unlock level for a locked cell.
		if(ctrl.getfocusedID_new()==3 || ctrl.getfocusedID_new()==5 ){
			int sel = ((Grid)ctrl.focusControl).getSel();
			ItemEx item = isPutOnFateEquip(ctrl);
			if(item!=null){
				BusinessTwo.getBusiness().getTipInFo(ctrl.id,
						((Grid)ctrl.focusControl).getGridPosX(sel, false, true),
						((Grid)ctrl.focusControl).getGridPosY(sel, false)
						, item,0);
				BusinessTwo.getBusiness().setTipVisble(ctrl.id/1000+1000);
			}else{
				isDeblocking(ctrl);

			}
		}
	}

	public void huntingLifeOk(OnCustomScreen cs){
		// Focus 11, 6 and 7 send fixed requests; 8 acts on the bag item, with type 80 items sent
		// as 179 and dropped locally.
		int tempID = cs.getfocusedID_new();
		if(tempID == 11){
			PacketProcess.getInstance().createPacket(1009 , new MyShort((short)169));
		}else if(tempID == 6){
			PacketProcess.getInstance().createPacket(1009 , new MyShort((short)164));
		}else if(tempID == 7){
			PacketProcess.getInstance().createPacket(1009 , new MyShort((short)165));
		}else if(tempID == 8){
			ItemEx item = m_BusinessOne.setBagItemName(cs , m_tmpFateItemBagVec , cs.id+8 , 0 , true ,false);
			if(item!=null){
				if (ItemEx.TestType(80, item.itemTypeID)){
					PacketProcess.getInstance().createPacket(1009 , new MyShort((short)179), new MyInteger(item.ID));
					deleteItem(item.ID);
				}else{
					MyGameCanvas.setConnectNowTime(true,false) ;
					PacketProcess.getInstance().createPacket(1009 , new MyShort((short)59)
							,new MyInteger(item.ID));
				}
			}
		}else if(1<=tempID&&tempID<=5){
			// grid controls 1..5: the first cell's leftID/downID flags pick the request
			Grid grid = (Grid)cs.getCtrl(tempID);
			if(grid!=null){
				Button bt = (Button)grid.getGridObj(0);
				if(bt!=null){
					if(bt.leftID == 1){
						PacketProcess.getInstance().createPacket(1009 , new MyShort((short)171) ,new MyInteger(bt.upID));
					}else if (bt.downID == 1){
						PacketProcess.getInstance().createPacket(1009 , new MyShort((short)167) ,new MyInteger(bt.upID));
					}
				}
			}
		}
	}

	/**
	 * 设置附加图标
	 */
	public void setAdditionalFlag(CustomScreen cs) {
		if (cs != null) {
			// User parameters 67, 71 and 72 carry an icon number above the thousands: 12345 gives
			// icon 12.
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
			// The grid is hidden only when all three are negative; positive ones show it, and
			// zeros change nothing.
			if (image_2 < 0 && image_3 < 0 && image_4 < 0)
				cs.disactiveCtrl(12);
		}
	}

	public void setAdditionalFlagImage(CustomScreen cs, Grid gd, int image,
			int index) {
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
		// Bit 0x1 tutor, 0x2 friends, 0x4 PK, 0x8 mail, 0x10 gifts.
		int sysSetValue = EntityManager.s_pUser.getIntParamAt(73);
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

	public void SetEquipGrid(CustomScreen cs, byte[] GridLenth, byte CtrlId) {
		// Fills each cell with its empty-slot frame and clears the bind mark.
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
		// Sends item command 28 with both IDs and places, then swaps the two items' places locally
		// and redraws. type 1 works on the storage vector with raw cell numbers, other types on
		// the inventory with absolute places.
		Vector bagVec;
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
		if (bagVec != null) {
			int size = bagVec.size();
			for (int i = 0; i < size; i++) {
				ItemEx itx = (ItemEx) bagVec.elementAt(i);
				if (EntityManager.itemDB == bagVec
						&& getBagTypeFromPlace(itx.place) == getBagTypeFromPlace(it.place)) {
					// Bag example: bag 2, cell 5 is place 105; the occupant of 105 gets the source
					// place and the moved item gets 105.
					if (itx.place == getBagTypeBegin(bagType) + sel) {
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
			// Bag window: events +1 expand, +2 drop, +22 split box; then key presses are handled
			// by focused control.
			int focusedid = cs.getFocusControl().getID() % 100;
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
			if (eventType == -1 || eventType == 1789450000) {
				if (focusedid == 5) {
					if (ItemEx.isSplitItem) {
						byte bagType = getBagType(cs);
						int bagBegin = getBagTypeBegin(bagType);
						int sel = ((Grid) cs.getCtrl(focusedid)).getSel();
						ItemEx it = (ItemEx) cs._getVarAt(0);
						int amount;
						// The split amount from slot 1 is capped at the stack size; an amount of 0
						// or the whole stack becomes a plain move.
						if (cs.getVarAt(1).getData() > it.amount) {
							amount = it.amount;
						} else {
							amount = cs.getVarAt(1).getData();
						}
						int curitid = 0;
						if (unit != null) {
							curitid = unit.ID;
						}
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
						// Sort sends the bag type with 4 sent as 3 and 8 as 4.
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
						// Expansion costs by levels already bought: bag 1 at level 5 (default 4)
						// costs needMonsy[1] = 50 and grows to (5 + 1) * 8 = 48 cells.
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
							Utils.AppendStr(sb, (bagCurLev + 1) * 8);
							Utils.AppendStr(sb, Const.other_str[491]);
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
					// Equipment grids 2 and 10 open view/unequip, with position 17 offering "培养"
					// (train) instead.
					equipPos(focusedid, cs);
					if (EquipItem(false, cs) != null) {
						String[] meun = { Const.button_str[2],
								Const.button_str[19] };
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
		// Refreshes the bag, the item name or the equipment tooltip, depending on focus.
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
		// Finds the item at the current equipment position; with noput it also sends unequip
		// (command 6).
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
		// Opens a list next to the selected cell, moved left when it passes the right edge and up
		// when it passes height - 20: height 320, list 100, y 250 gives y 200.
		if (cs.focusedCtrl != null && cs.getCtrl(listID) != null) {
			int x = ((Grid) cs.focusedCtrl).getGridPosX(
					((Grid) cs.focusedCtrl).getSel(), true, false);
			int y = ((Grid) cs.focusedCtrl).getGridPosY(
					((Grid) cs.focusedCtrl).getSel(), true);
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
		// Bags 1 and 2 show controls 6-8; bag 8 hides all three; bag 4 keeps ID + 6 only.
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
		// Item menu on the bag window; "use" and one more label go through delItem after a
		// cooldown check.
		String menuStr = m_Engine.getMenuSelStr(10);
		ItemEx it = m_BusinessOne.setBagItemName(cs, m_itemCtrlBagVec,
				cs.id + 5, 0, true, false);
		if (menuStr.equals(Const.button_str[2])) {
			// Outside the bag grid, view uses the equipped item.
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
				ItemEx.isSplitItem = true;
			} else if (menuStr.equals(Const.button_str[5])) {
				MyGameCanvas.setConnectNowTime(true, false);
				delItem(menuStr, cs);
			} else if (Const.other_str[387].equals(menuStr)) {
				// The spirit and mount lists are merged into one picker.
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
				// Sharing writes a bag letter plus the cell number into the chat input: bag 1 is
				// "a", 2 "c", 4 "r", 8 "n".
				String flag = "";
				Grid ctrlGrid = (Grid) cs.getCtrl(cs.id + 5);
				int Gridindex = ctrlGrid.getSel();
				byte bagType = getBagType(cs);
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
			// Items still cooling down are refused with a message.
			if (it != null && it.cool_down != 0 && it.useTime != 0L
					&& System.currentTimeMillis() - it.useTime < it.cool_down * 1000) {
				CtrlManager.getInstance().MessageBox(
						"\u51b7\u5374\u65f6\u95f4\u672a\u5230", 1000L);
				return;
			}
			delItem(menuStr, cs);
		}
		if (menuStr.equals(Const.button_str[19])) {
			EquipItem(true, cs);
		}
	}

	public void createItemSplitEditBox(CustomScreen cs, int wndID, int girdID) {
		// Remembers the source cell and opens a count box reporting event +22, starting at "1".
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
		// A valid count (1..stack size) goes into slot tempAmount and closes the box; otherwise
		// the field is reset to the stack size.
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
		// Starting a move saves the source cell and cuts up/down navigation; ending it clears the
		// cell and restores the links.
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
		// The type ID above the hundred-millions: 123456789 gives 1.
		return (byte) (item.itemTypeID / 100000000L);
	}

	private byte getequip(ItemEx item){
		// The first matching type test gives the equipment position code; no match gives 0.
		return (byte)(ItemEx.TestType(0, item.itemTypeID) ? 1 :
			(ItemEx.TestType(1, item.itemTypeID) ? 2: 
				(ItemEx.TestType(2, item.itemTypeID) ? 3:
					(ItemEx.TestType(4, item.itemTypeID) ? 4:
						(ItemEx.TestType(5, item.itemTypeID) ? 5 :
							(ItemEx.TestType(8, item.itemTypeID) ? 6 :
								(ItemEx.TestType(10, item.itemTypeID) ? 7 :
									(ItemEx.TestType(7, item.itemTypeID) ? 8 :
										(ItemEx.TestType(3, item.itemTypeID) ? 9 :
											(ItemEx.TestType(6, item.itemTypeID) ? 10 :
												(ItemEx.TestType(9, item.itemTypeID) ? 11 :
													(ItemEx.TestType(15, item.itemTypeID) ? 12 :
														(ItemEx.TestType(169, item.itemTypeID) ? 13 :
															(ItemEx.TestType(14, item.itemTypeID) ? 14 :
																(ItemEx.TestType(26, item.itemTypeID) ? 15 : 0)))))))))))))));
	}
	public void delItem(String selindex, CustomScreen cs){
		// Uses or drops the selected item of the shop (7), bag (5) or VIP shop (252) window.
		CtrlManager ctrlManager = CtrlManager.getInstance();
		ItemEx it = null;
		if (cs.getID() == CtrlManager.idWndtoidCtrl(7)) {
			it = m_BusinessOne.setBagItemName(cs, m_shopCtrlItemVec, 4, 0, true, false);
		} else if (cs.getID() == CtrlManager.idWndtoidCtrl(5)) {
			it = m_BusinessOne.setBagItemName(cs , m_itemCtrlBagVec , cs.id + 5, 0, true, false);
		} else if (cs.getID() == CtrlManager.idWndtoidCtrl(252)) {
			it = getVipShopBagItemEx(cs);
		}
		if (it != null) {
			if (selindex.equals(Const.button_str[3])) {
				// Equipment types 100 and 110 equip through command 5; within them type 209 and 12
				// open the feeding list (47) for spirits or mounts.
				if (ItemEx.TestType(100, it.itemTypeID) || ItemEx.TestType(110, it.itemTypeID)) {
					if (ItemEx.TestType(209, it.itemTypeID)) {
						PacketProcess.getInstance().createPacket(1009, new MyDataType((short) 99), new MyDataType(it.ID));
				        CustomScreen eucs = ctrlManager.openCtrl(47);	
				        
				        eucs.titleCtrl("战灵列表", Const.button_str[6], Const.button_str[1]);
				        eucs.setVarAt(1, new MyByte((byte) 2));
				        setUseFood(it);				        
					}
					else if (ItemEx.TestType(12, it.itemTypeID)) {
						PacketProcess.getInstance().createPacket(1009, new MyDataType((short) 100), new MyDataType(it.ID));
						CustomScreen eucs = ctrlManager.openCtrl(47);	
						eucs.titleCtrl("坐骑列表", Const.button_str[6], Const.button_str[1]);
						eucs.setVarAt(1, new MyDataType((byte) 18));
						setUseFood(it);
					}	
					else {
						CmdProcessor.sendItemCmdPacket((short) 5, it.ID, 0, getequip(it), it.place, (short)0, 0);
					}
				}
				else if (ItemEx.TestType(50, it.itemTypeID)) {
					PacketProcess.getInstance().createPacket(
							1503, new MyDataType((byte) 1),
							new MyDataType(it.ID));
					
				} 
				else if (ItemEx.TestType(30, it.itemTypeID) || ItemEx.TestType(82, it.getitemtypeid())) {
					// Type 30 and 82 items: identify books, a window (151), 1009/4, or eating.
					if(ItemEx.getType((byte) 1, it.getitemtypeid())){
						CustomScreen uncs = ctrlManager.openCtrl(11);
						recessItemID = it.ID;
						appraisalmoed = 2;
						PacketProcess.getInstance().createPacket(1009, new MyDataType((short) 86), new MyDataType(recessItemID));
						itemDBLoadAppraisal(11001, uncs);
						setAppraisalStr(uncs);
						ctrlManager.HideCtrl(5);
						uncs.setShowWnd(5);
					}
					else if(ItemEx.TestType(62, it.getitemtypeid())){
						CtrlManager.getInstance().openCtrl(151);
					}
					else if(ItemEx.TestType(82, it.getitemtypeid())){
						PacketProcess.getInstance().createPacket(
								1009, new MyDataType((short) 4),
								new MyDataType(it.ID));
					}
					else{
						eatFood(it);
					}
				}
				else if (ItemEx.TestType(23, it.itemTypeID)) {
					if (ItemEx.TestType(54, it.itemTypeID)) {
						m_BusinessOne.m_unBinding=1;
						MyGameCanvas.setConnectNowTime(false, false);
						m_BusinessOne.createBag(1,cs,true,null, true,(short)0,-1);
					}else if (ItemEx.TestType(52, it.itemTypeID)) {
						m_BusinessOne.m_unBinding=2;
						MyGameCanvas.setConnectNowTime(false, false);
						m_BusinessOne.createBag(1,cs,true,null, true,(short)0,-1);
					} 
					else if (ItemEx.TestType(55, it.itemTypeID)) {
						PacketProcess.getInstance().createPacket(1608, new MyDataType((short) 2),
								new MyDataType(115000),new MyDataType(it.ID),new MyDataType(1));
					}else if (ItemEx.TestType(56, it.itemTypeID)) {
						PacketProcess.getInstance().createPacket(1608, new MyDataType((short) 2),
								new MyDataType(115000),new MyDataType(it.ID),new MyDataType(2));
					}
					else if(ItemEx.TestType(51, it.itemTypeID)){
						PacketProcess.getInstance().createPacket(
								1009, new MyDataType((short) 68),
								new MyDataType(it.ID));
						CtrlManager.getInstance().openCtrl(13);
					}else if(ItemEx.TestType(61, it.getitemtypeid())){
						m_BusinessOne.m_unBinding=3;
						sendUseItemPacketProcess(it.ID,EntityManager.s_pUser.getID());
					}
					else {
						sendUseItemPacketProcess(it.ID,EntityManager.s_pUser.getID());
					}
				}
				else {
					sendUseItemPacketProcess(it.ID,EntityManager.s_pUser.getID());
				}
			} else if (selindex.equals(Const.button_str[5])) {
				MyGameCanvas.setConnectNowTime(false, false);
				// Locked items and monopoly bit 2 cannot be dropped; bit 1 asks first, with
				// window-specific event IDs.
				if ((it.ucBinding / 100) == 1)// 锁定
					CtrlManager.getInstance().MessageBox("锁定" + Const.other_str[590], 1000L);
				else if((it.ucMonopoly & 2) != 0)
					CtrlManager.getInstance().MessageBox(Const.other_str[590], 1000L);
				else if((it.ucMonopoly & 1) != 0) {
					StringBuffer sb;
					sb = Utils.AppendStr(null, "*2");
					sb = Utils.AppendStr(sb, it.name);
					sb = Utils.AppendStr(sb, Const.other_str[14]);
					if (cs.getID() == CtrlManager.idWndtoidCtrl(7)) 
						ctrlManager.EditBox(sb.toString(), "", CtrlManager.idWndtoidCtrl(7) + 103, -1, false, cs, null);
					else if (cs.getID() == CtrlManager.idWndtoidCtrl(5)) 
						ctrlManager.EditBox(sb.toString(), "", CtrlManager.idWndtoidCtrl(5) + 2, -1, false, cs, null);
				} else {
					m_Engine.dropItem(it, it.amount);
					// Type 37 items stay in the local list after dropping.
					if(!ItemEx.TestType(37, it.getitemtypeid())){
						deleteItem(it.ID);
					}
				}
			}
		}
	}
	
	/**
     * @brief 设置菜单
     * @param cs
     * @param it
     */
	public void setMenu(CustomScreen cs, ItemEx it) {
		String[] meun = (String[])null;
		// The menu depends on the bag type and the item's type tests; the entries are indexes into
		// m_MenuButtonStr.
		byte bagtype = getBagType(cs);
		long itid = it.getitemtypeid();
			switch (bagtype) {
			case 1:
			case 2:
				if (((ItemEx.TestType(100, itid) && !ItemEx.TestType(209, itid)) || ItemEx.TestType(110, itid))
						&& !ItemEx.TestType(50, itid) && !ItemEx.TestType(60, itid)
						&& !ItemEx.TestType(209, itid) && !ItemEx.TestType(12, itid)){
						meun = new String[] {Const.m_MenuButtonStr[1], 
							Const.m_MenuButtonStr[0], 			   
							Const.m_MenuButtonStr[2],			   		
							Const.m_MenuButtonStr[4],				
							Const.m_MenuButtonStr[5],					
							Const.m_MenuButtonStr[6],
							Const.m_MenuButtonStr[7],
 		  };
				}
				else if(ItemEx.TestType(60, itid)){
						meun = new String[] {Const.m_MenuButtonStr[1], 
								Const.m_MenuButtonStr[0], 			   
								Const.m_MenuButtonStr[2],			   		
								Const.m_MenuButtonStr[4],
								Const.m_MenuButtonStr[5],
								Const.m_MenuButtonStr[6]
	 		  };
				}
				else if(ItemEx.TestType(50, itid)){
						meun = new String[] {Const.m_MenuButtonStr[1], 
								Const.m_MenuButtonStr[0], 			   
								Const.m_MenuButtonStr[2],			   		
								Const.m_MenuButtonStr[5],
								Const.m_MenuButtonStr[6]
	 		  };
				}
				else if (ItemEx.TestType(396, itid) || ItemEx.TestType(37, itid)) {
					if (it != null && it.typeOverAdd()) {
						meun =  new String[] {Const.m_MenuButtonStr[1],
								Const.m_MenuButtonStr[0],
								Const.m_MenuButtonStr[2],
								Const.m_MenuButtonStr[3],
								Const.m_MenuButtonStr[5],
								Const.m_MenuButtonStr[6]};
					}
					else {
						meun =  new String[] {Const.m_MenuButtonStr[1],
								Const.m_MenuButtonStr[0],
								Const.m_MenuButtonStr[2],
								Const.m_MenuButtonStr[5],
								Const.m_MenuButtonStr[6]};
					}
				}
				else if(ItemEx.TestType(39, itid)|| ItemEx.TestType(40, itid) || ItemEx.TestType(209, itid) || ItemEx.TestType(12, itid)) {
					if (it != null && it.typeOverAdd()) {
						meun =  new String[] {Const.m_MenuButtonStr[0],
								Const.m_MenuButtonStr[2],
								Const.m_MenuButtonStr[3],
								Const.m_MenuButtonStr[5],
								Const.m_MenuButtonStr[6]};
					}
					else {
						if(ItemEx.TestType(209, itid) || ItemEx.TestType(12, itid)){
							meun =  new String[] {Const.m_MenuButtonStr[0],
									Const.m_MenuButtonStr[2],
									Const.m_MenuButtonStr[4],
									Const.m_MenuButtonStr[5],
									Const.m_MenuButtonStr[6]};
						}
						else{
							meun =  new String[] {Const.m_MenuButtonStr[0],
									Const.m_MenuButtonStr[2],
									Const.m_MenuButtonStr[5],
									Const.m_MenuButtonStr[6]};
						}
					}
				}
				else {
					if (it != null && it.typeOverAdd()) {
						meun =  new String[] {Const.m_MenuButtonStr[0],
								Const.m_MenuButtonStr[2],
								Const.m_MenuButtonStr[3],
								Const.m_MenuButtonStr[5],
								Const.m_MenuButtonStr[6]};
					}
					else {
						meun =  new String[] {Const.m_MenuButtonStr[0],
								Const.m_MenuButtonStr[2],
								Const.m_MenuButtonStr[5],
								Const.m_MenuButtonStr[6]};
					}
				}
				break;
			case 4:
					if ((it.ucMonopoly & 2) != 0)
						meun = new String[] {Const.m_MenuButtonStr[0],
								Const.m_MenuButtonStr[3],
								Const.m_MenuButtonStr[5],
						};
					else
						meun = new String[] {Const.m_MenuButtonStr[0],
							Const.m_MenuButtonStr[3],
							Const.m_MenuButtonStr[5],
							Const.m_MenuButtonStr[6]
					};
				// Bag 4 items inside a type range (compared after convertInt) get a longer menu.
				if (ItemEx.convertInt((int) itid) > ItemEx.convertInt(-594967297)
						&& ItemEx.convertInt((int) itid) <= ItemEx.convertInt(-494967297)) {
					if ((it.ucMonopoly & 2) != 0)
						meun =  new String[] {Const.m_MenuButtonStr[1],Const.m_MenuButtonStr[0],
								Const.m_MenuButtonStr[2],
								Const.m_MenuButtonStr[5],
						};
						else
							meun =  new String[] {Const.m_MenuButtonStr[1],Const.m_MenuButtonStr[0],
								Const.m_MenuButtonStr[2],
								Const.m_MenuButtonStr[5],
								Const.m_MenuButtonStr[6]
					};
					
				}
				break;
			case 8:
				meun = new String[] {
						Const.m_MenuButtonStr[0],
						Const.m_MenuButtonStr[5],
						Const.m_MenuButtonStr[6],
						Const.m_MenuButtonStr[8]
				};
				break;
			case 100:
				// Fate bag items: types 79 and 80 only view, type 81 view, equip and devour.
				if(ItemEx.TestType(79, itid) || ItemEx.TestType(80, itid)){
					meun=new String[] {"1查看"};
				}
				else if(ItemEx.TestType(81, itid)){
					meun=new String[] {"1查看", "2装备", "3吞噬"};
				}
				break;
			}
			if (meun != null) {
				Engine.m_isNumMenuStr = true;
				m_Engine.createMenu(-1, -1, 1, 34, 0, meun, 0x800, cs);
		}
	}
	
    /**
     * @brief 文本框格式化显示数据
     * @param cs
     * @param ctrID
     */
	public void setMoney(CustomScreen cs,int ctrID) {
		// Shows carried money, reserve money and crystals in the given text control.
		int money = ((MyInteger)EntityManager.s_pUser.m_InfoData.elementAt(15)).nData;
		int nReservedMoney = EntityManager.s_pUser.getIntParamAt(40);
		StringBuffer sb = Utils.AppendStr(null, "*0银两:");
		sb = Utils.AppendStr(sb, Utils.getStrMoney(money));
		sb = Utils.AppendStr(sb, "_*0储备金:");
		sb = Utils.AppendStr(sb, Utils.getStrMoney(nReservedMoney));
		sb = Utils.AppendStr(sb, "_*0 仙晶:");
		sb = Utils.AppendStr(sb, ""+EntityManager.s_pUser.getIntParamAt(17));
		((TextEx)cs.getCtrl(ctrID)).clean();
		((TextEx)cs.getCtrl(ctrID)).addContent(sb.toString());
	}
	
	/**
     * @brief 整理背包内物品位置
     * @param curindex 当前点击的位置
     * @param oldindex 拖动点位置
     * @param cs
     */
	private void itemNeaten(int curindex, int oldindex,CustomScreen cs, int type) {
		// Types: 1 bag split (item in slot 5, amount in 6), 2 shop bag (amount in 4, no item, so
		// it swaps), 4 trade, 5 gift (slots 3 and 4). A partial amount is split into the target
		// instead.
		if(type > 0) {
			ItemEx itm = null;
			int amount = 0;
			if(type == 1){
				checkMoveItem(cs, cs.id + 5, cs.id + 4, cs.id + 6, true);
				itm = (ItemEx) cs._getVarAt(5);
				amount = cs.getVarAt(6).getData();
			}else if(type == 2){
				amount = cs.getVarAt(4).getData();
			}else if(type == 3){
			}else if(type == 5){
				checkMoveItem(cs, 2, 1, -1, true);
				itm = (ItemEx) cs._getVarAt(3);
				amount = cs.getVarAt(4).getData();
			}
			if(itm != null && itm.amount > amount){
				// Type 40 items target the second bag block, so 100 is added.
				int targetIndex = ItemEx.TestType(40, itm.itemTypeID)?oldindex+100:oldindex;
				PacketProcess.getInstance().createPacket(1009, new MyShort((short)135), new MyInteger(itm.ID),new MyByte((byte)amount),new MyShort((short)targetIndex));
				return;
			}
		}
		else{
			checkMoveItem(cs, cs.id + 5, cs.id + 4, cs.id + 6, true);
		}
		byte bagType = getBagType(cs);
		int bagBegin = getBagTypeBegin(bagType);
		// Cells become absolute places: in bag 2, cells 3 and 7 become 103 and 107.
		curindex += bagBegin;
		oldindex += bagBegin;
		int cont = 0;
		Vector tempItemVec = null;
		int curitid = 0, olditid = 0;
		if(type == 2){
			tempItemVec = m_shopCtrlItemVec;
			cont = tempItemVec.size();
		}
		else if(type == 3){
		}
		else if (type == 4) {
			tempItemVec = m_businessItemVec;
			cont = tempItemVec.size();
		}else if (type == 5) {
			tempItemVec = m_giftItemVec;
			cont = tempItemVec.size();
		}
		else {
			tempItemVec = m_itemCtrlBagVec;
			cont = tempItemVec.size();
		}
		
		// Swaps the places of the items at the two positions, remembering both IDs for the
		// request.
		for (int idx = 0; idx < cont; ++idx) {
			ItemEx it = (ItemEx) tempItemVec.elementAt(idx);
			if (it.place == curindex) {
				it.place = (short) oldindex;
				curitid = it.ID;
			} else if(it.place == oldindex){
				it.place = (short) curindex;
				olditid = it.ID;
			}
		}
		if(type == 2){
			m_BusinessOne.reLoadBagItem(cs, 4, -1, false,
					bagType, -1);
		}
		else if(type == 3){
		}else if (type == 5) {
			m_BusinessOne.reLoadBagItem(cs, 2, 3,
					false, bagType, -1);
		} else {
			m_BusinessOne.reLoadBagItem(cs, cs.id + 5, 0, false,
					bagType, -1);
		}
			CmdProcessor.sendItemCmdPacket((short) 28, curitid, olditid, (byte)0, (short)oldindex, (short)curindex, 0);
	}
	/**
	 * 发送新角色数据
	 * @param cs
	 */
	public void reguster(CustomScreen cs){
		// Role creation: slot 0 class, 1 look, 2 gender (0 male), 3 spirit choice, packed into
		// request 1001.
		int hair_man[] = {1, 3, 5};
		int hair_women[]= {2, 4, 6};
		
		int pet[] = {
			 16, 17, 18, 
			 19, 20, 21, 
			 22, 23, 24, 
			 25, 26, 27
	        };
	        
		int petID[] = {
	           21031, 21011, 21021,
	           22031, 22021, 22011,
	           24011, 24021, 23011, 
	           23021, 25021, 25011  
		};
		// lookface = (gender+1)*100000 + (class+1)*100 + (gender+1)*10 + (look+1): class 1, look
		// 2, male gives 100213. The hair byte is (class+1)*10 + look + 1, here 23.
		int lookfaceBase = 100000*(((MyInteger)cs.getVarAt(2)).nData+1) + (((MyInteger)cs.getVarAt(0)).nData+1)*100 + (((MyInteger)cs.getVarAt(2)).nData+1)*10;
		int lookface =  (((MyInteger)cs.getVarAt(1)).nData + 1) + lookfaceBase;
		Packet packet = new Packet();
		packet.init(1001);
		String stredit =((Edit)cs.getCtrl(10006)).getString().toString();
		try {
			packet.writeString(stredit);
		} catch (Exception e) {
		}
		packet.writeInt(lookface);
		int hairStyle = ((((MyInteger)cs.getVarAt(0)).nData+1)*10 + (((MyInteger)cs.getVarAt(1)).nData + 1));
		packet.writeByte(hairStyle);
		if (((MyInteger)cs.getVarAt(2)).nData == 0)// 男
			packet.writeByte(hair_man[((MyInteger)cs.getVarAt(1)).nData]);
		else
			packet.writeByte(hair_women[((MyInteger)cs.getVarAt(1)).nData]);
		packet.writeInt(HttpPoster.usID);
		
		String fileStr = ScreenBase.getFileStr("player_attr","str4","data1");
		String[] player_attr = Utils.splitString(fileStr,",");
		// The spirit index is class * 2 + choice.
		packet.writeInt(petID[((MyInteger)cs.getVarAt(0)).nData*2+((MyInteger)cs.getVarAt(3)).nData]);
		packet.writeString(player_attr[pet[((MyInteger)cs.getVarAt(0)).nData*2+((MyInteger)cs.getVarAt(3)).nData]]);	//属性分配
		// The role cell modulo 3 is saved with the last login.
		int index = ((Grid)cs.getCtrl(10024)).getSel()%3;
		packet.writeByte(index);
		
		m_Engine.exec(packet.toByteArray());
		MyGameCanvas.setConnectNowTime(true, false);
		String[] last_login_user_info = Utils.getSaveLastLoginUserInfo();
		if(last_login_user_info != null){
			if(last_login_user_info.length >= 2){
				Utils.SaveLastLogin(last_login_user_info[0], last_login_user_info[1], last_login_user_info[2], index);
			}
		}
	}
	
    /**
     * @brief 服务器选择和账号之间传输信息
     * @param cs
     */
	public void loginGame_new(CustomScreen cs, int type, String account, String password) {
		// Server list rows take two cells, so the server is the cell / 2.
		int nSelServer = ((Grid)cs.getCtrl(10016)).getSel()/2;
		Vector vec = (Vector)cs._getVarAt(9);
		if(vec != null){
			MyDataType[] data = (MyDataType[])vec.elementAt(nSelServer);
			if(data != null && nSelServer >= 0 && nSelServer < vec.size()){
				Packet packet = new Packet();
				packet.init(1091);
				packet.writeShort(type);
				packet.writeString(account);
				packet.writeString(password);
				// Request 1091: type, account, password, server name (field 1), 311, client
				// string, byte 1 and two IDs.
				packet.writeString(data[1].toString());
				packet.writeInt(311);
				packet.writeString(m_Engine.getClientStr());
					packet.writeByte(1);
					packet.writeInt(getBusiness().getFenBaoID());
					packet.writeInt(getBusiness().getBaoUserID());

				m_Engine.exec_A(packet.toByteArray());
				MyGameCanvas.setConnectNowTime(false, true);
			}
		}
		
	}

	
    public void longinGame(CustomScreen cs)
	{
		// Logs in with the saved credentials, and saves the account, line and server after
		// sending.
		if (accName != null)
		{
			int lineId = ((Grid)cs.getCtrl(10016)).getSel() / 2;
			Vector serList = (Vector)cs._getVarAt(9);
			if (serList != null)
			{
				// only read the entry once the selection is known to be inside the list
				MyDataType[] serData = (lineId >= 0 && lineId < serList.size()) ? (MyDataType[])serList.elementAt(lineId) : null;
				
				if (serData != null && lineId>=0 && lineId < serList.size())
				{
					int nConnetMode = Utils.getRms_NetSet();
					Packet packet = new Packet();
					packet.init(0x442);
					packet.writeString(accName);
					packet.writeString( passWord);
					packet.writeString(serData[1].toString());
					packet.writeInt(1);
					packet.writeByte(nConnetMode);
					packet.writeInt(311);
					packet.writeString(m_Engine.getClientStr());
					Utils.SaveRmsLogin(accName, passWord);
					Utils.SaveLastSerLine(lineId, nConnetMode, ServerLineIndex, serData[1].toString(), serData[0].toString());
					m_Engine.exec_A(packet.toByteArray());
					MyGameCanvas.setConnectNowTime(false, true);
					Utils.SaveLastLogin(accName, passWord, serData[1].toString(), 0);
				}
			}
		}
	}

    public void FirstLogin(CustomScreen cs, String AccName, String PassWord)
	{
		// Checks run in order: empty name, bad name, empty password, bad password, each refocusing
		// the field.
		if(AccName.trim().equals(""))
		{
			CtrlManager.getInstance().MessageBox(Const.other_str[376], 1000L);
			cs.setFocusedId(2015);
			return;
		}
		else if(!Utils.canUseAccount(AccName.trim()))
		{			
			CtrlManager.getInstance().MessageBox(Const.other_str[377], 1000L);
			cs.setFocusedId(2015);
			return;
		}
		else if(PassWord.trim().equals(""))
		{			
			CtrlManager.getInstance().MessageBox(Const.other_str[378], 1000L);
			cs.setFocusedId(2016);
			return;
		}
		else if(!Utils.canUseAccount(PassWord.trim()))
		{			
			CtrlManager.getInstance().MessageBox(Const.other_str[379], 1000L);
			cs.setFocusedId(2016);
			return;
		}
		GameScreen.m_AountBatt=false;
		CtrlManager.getInstance().openCtrl(10);
		accName = AccName;
		passWord = PassWord;
		CtrlManager.getInstance().closeCtrl(2);
		// Stores the credentials and asks for the server list.
		LoginServer(true, null);
	}

	public void longLeftCtrl(CustomScreen cs)
	{				
		String nameEdit=((Edit)cs.getCtrl(2015)).getString().toString();
		String passwordEdit=((Edit)cs.getCtrl(2016)).getString().toString();
		
		// Login screen: 2015 and 2016 edit name and password, 2006 logs in, 2007 registers or logs
		// in, 2025 and 2026 the saved-account list.
		int sel = cs.getFocusControl().id;
		if (sel == 2015)
		{
			InputForm.displayable(Const.other_str[371], 13, 16,((Edit)cs.getCtrl(2015)).getString().toString(), cs.listener);
		}
		else if (sel == 2016)
		{
			InputForm.displayable(Const.other_str[372], 13, 128,((Edit)cs.getCtrl(2016)).getString().toString(), cs.listener);
		}
		else if(sel == 2006)
		{
			String[] content=Utils.getRmsStrArr("PET_OL_Login_Acount",1,0);
			String[] serline=Utils.getRmsStrArr("PET_OL_Login_Line",1,0);
			int connetMode =Utils.getRms_NetSet();
			// the saved account matches the edits: log in straight to the saved server
			if ((content != null) && (nameEdit.equals(content[0])) && (passwordEdit.equals(content[1])) && (!" ".equals(serline[3])))
			{
				if (!resetNet())
				{
					sendLoginMessage(content[0], content[1],serline[3]);
					String[] serLine = Utils.getSaveLastLoginUserInfo();
					if(serLine == null || serLine.length < 4 || (serLine.length >= 4 && !content[0].equals(serLine[0]))) {
						Utils.SaveLastLogin(content[0], content[1],serline[3], 0);
					}
				}
			}
			else
			{
				// When the edits do not match the saved account, the new pair is saved before the
				// first login.
				if (!nameEdit.equals("") && !passwordEdit.equals(""))
				{
					Utils.SaveRmsLogin(nameEdit, passwordEdit);
					Utils.SaveLastSerLine(0, connetMode, -1, "", "");
				}
				FirstLogin(cs, nameEdit, passwordEdit);
			}
		}
		else if(sel == 2007)
		{
			String[] content=Utils.getRmsStrArr("PET_OL_Login_Acount",1,0);
			if(content!=null){
				FirstLogin(cs,nameEdit,passwordEdit);
			}
			else{
				// With no saved account a trial account is asked for and a busy button is shown.
				if(PacketProcess.getInstance().SendPlayerTryGame())
				{
					Button bm = new Button("正在注册...", Const.colorValArray[9], 0);
					bm.setWH(90, 24);
					bm.id = 2099;
					bm.setPospx(((MyGameCanvas.cw-bm.width)>>1), (MyGameCanvas.ch>>1)-40);
					bm.setActive(true);
					cs.addCtrl(bm);
					cs.setFocusedId(2099);
				}
			}
		}
		else if (sel == 2010)
		{
			CtrlManager.getInstance().openCtrl(253);
		}
		else if (sel == 2011)
		{
			CtrlManager.getInstance().EditBox(Const.other_str[400], 
					"", 
					CtrlManager.idWndtoidCtrl(2)+2, 
					CtrlManager.idWndtoidCtrl(2)+102, 
					false, 
					cs, 
					null);
		}
		else if (sel == 2008)
		{
			openRegisterWnd(0);
		}
		else if (sel == 2009)
		{
			CtrlManager.getInstance().EditBox(Const.other_str[400], 
					"", 
					CtrlManager.idWndtoidCtrl(2)+5, 
					CtrlManager.idWndtoidCtrl(2)+101, 
					false, 
					cs, 
					null);
		}		
		else if (sel == 2025)
		{
			// toggle the list of saved accounts
			Grid gd = (Grid)cs.getCtrl(2026);
			if (gd.isVisible())
			{
				cs.disactiveCtrl(2026);
			}
			else
			{
				String[] accountAry = Utils.getRmsNameList();
				int size = 0;
				if (accountAry != null){
					size = accountAry.length;
					if (size > 5) size = 5;
					int col = gd.getSelMaxCol();
					gd.tensileGridAmount(size*col);
					for (int i=0; i<size; i++){
						Button b = new Button("", 0, 0, 0, 0);
						b.setText(accountAry[i]);
						b.mode = 2048;
						gd.setGridObj(b, i*2);
						
						Button sb = new Button("", 0, 0, 0, 0);
						sb.setImage( new ImagePointer(52));
						gd.setGridObj(sb, i*2+1);
					}
				}
				else {
					gd.tensileGridAmount(3);
				}
			
				gd.setCurSel(0);
				CustomScreen.isActiveCtrl(cs, 2026, true, true);
			}
		}
		else if(sel == 2026)
		{
			Grid gd = (Grid)cs.getCtrl(2026);
			int col = gd.getSelMaxCol();
			int sel_ = gd.getSel();
			int sel__ = sel_/col;
			// the last column of a row is the delete button, the rest picks the account
			if (sel_ <= 0 || (sel_+1)%col != 0 || gd.getGridObj(sel_) == null){
				
				String[] content=Utils.getRmsStrArr("PET_OL_Login_Acount",1,sel__);
				String[] serline=Utils.getRmsStrArr("PET_OL_Login_Line",1,0);
				showUserLogin(cs,content,serline);		
				
			}
			else {
				cs.setVarAt(1, new MyInteger(sel__));
				cs.disactiveCtrl(2026);
				cs.setFocusedId(2015);
				CtrlManager.getInstance().EditBox("您确定要从列表中删除此账号吗？", "", 
						CtrlManager.idWndtoidCtrl(2)+6, 
						CtrlManager.idWndtoidCtrl(2)+101, 
						false, 
						cs, 
						null);
			}
		}
	}

    public void sendLoginMessage(String name, String pw,String szServer)
	{
        int nConnetMode = Utils.getRms_NetSet();
        LoginServer(false, null);
        Packet packet = new Packet();
		packet.init(0x42B);
		packet.writeString(name);
		packet.writeString( pw);
		packet.writeString(szServer);
		packet.writeInt(311);
		packet.writeString(m_Engine.getClientStr());
		packet.writeByte(nConnetMode );
		accName=name;
		passWord=pw;
		m_Engine.exec_A(packet.toByteArray());
		m_Engine.tcpAccountPoster.start();
	}

	public void showUserLogin(CustomScreen cs, String[] content, String[] serline)
	{
		// With no saved account the fields are cleared and the defaults restored.
		if(content ==null){
			((Edit)cs.getCtrl(2015)).setEditString("");
			((Edit)cs.getCtrl(2016)).setEditString("");
			((Button)cs.getCtrl(2022)).setText("无");
			Engine.isCmNet = false;
			((Button)cs.getCtrl(2020)).setText(((MyString)cs.getVarAt(0)).getString()+Const.other_str[351]);
						
			Utils.saveSetNetRms(0);
			
			((Button)cs.getCtrl(2007)).setImage( new ImagePointer(5756820, 10));
		}
		else {
			((Edit)cs.getCtrl(2015)).setEditString(content[0]);
			((Edit)cs.getCtrl(2016)).setEditString(content[1]);
			// Saved line fields: 0 list index, 1 connect mode, 2 line index (-1 none), 3 server
			// name, 4 display name when present.
			String[] numStr = {"一","二","三","四","五","六","七","八","九","十"};
			ServerLineIndex = (byte)Integer.parseInt(serline[2]);
			if(ServerLineIndex == -1)	{
				((Button)cs.getCtrl(2022)).setText("无");
			}
			else{
				((Button)cs.getCtrl(2022)).setText(serline[3]+"  "+numStr[ServerLineIndex]+"线");
			}
			int mode = Integer.parseInt(serline[1]);
			cs.setConnetMode(mode);
			Utils.saveSetNetRms(mode);
			Utils.SaveRmsLogin(content[0], content[1]);	
			String szServName = "";
			if(serline.length > 4)
				szServName = serline[4];
			Utils.SaveLastSerLine(Integer.parseInt(serline[0]), mode, ServerLineIndex, serline[3], szServName);
		}		
		cs.disactiveCtrl(2026);
		cs.setFocusedId(2015);
	}

	public void sendActivationData(String account, String activationDigit)
	{
		Packet pak = new Packet();
		pak.init(0x041F);
		pak.writeByte( 5 );
		pak.writeString( account );
		pak.writeString( activationDigit );
		m_Engine.exec_A(pak.toByteArray());
	}

	public void sendSetPKStatusMessage(int pkMode)
	{
		// Same 1010 layout as the PK switch in useShortCutAction: field 5 is the mode.
		MyDataType[] tmp = PacketProcess.createMyDataType(7);
		tmp[0].setInteger(0);
		tmp[1].setInteger(EntityManager.s_pUser.getID());
		tmp[2].setShort((short)0);
		tmp[3].setShort((short)0);
		tmp[4].setShort((short)0);
		tmp[5].setInteger(pkMode);
		tmp[6].setShort((short)152);
		PacketProcess.getInstance().createPacket(1010,tmp);
	}

	public void LoginServer(boolean reg, String strip)
	{
        // Only for non-WAP mode; the address is the given one, a built one for CM networks, or
        // other_str[5].
        if (!Engine.bIsWap)
		{
			Engine.bIsAccount = true;
			String mapPngstr = "http://";
            if(strip!=null)
            {
				mapPngstr=strip;
            }
            else
			{
				if(Engine.isCmNet)
				{
					mapPngstr=m_Engine.getHttpStr(mapPngstr,true);
				}
				else
				{
					mapPngstr=Const.other_str[5];
				}
			}
			m_Engine.tcpAccountPoster.url = mapPngstr;
						
			MyGameCanvas.mapPngstr=mapPngstr;
			// Clears the TCP session values before a new account connection.
			TCPBase.usID = 0;
			TCPBase.randdata = 0;

			if (reg)
			{ 
				sendServerListCmdPacket_A();			
				m_Engine.tcpAccountPoster.start();
			}
		}
		MyGameCanvas.resetKey();
		MyGameCanvas.setConnectNowTime(false, true);
	}

	public void openFlowDataWnd()
	{	
		CustomScreen cs;
		cs = CtrlManager.getInstance().openCtrl(102);
		cs.setVarAt(0,new MyInteger(3));
		cs.titleCtrl("流量统计", "清除", "返回");
		//--------数据文本
		TextEx text = (TextEx)cs.getCtrl(102001);
		text.clean();
		text.addContent("*0");
		String[] content = Utils.getRmsStrArr("PET_OL_FlowData", 1, 0);	
		long file_sendData = 0;
		long file_recData = 0;
		int file_OnlineTime = 0;
		if (content != null){
			file_sendData = Long.parseLong(content[0]);
			file_recData = Long.parseLong(content[1]);
			file_OnlineTime = Integer.parseInt(content[2]);
		}
		long cur_OnlineTime = (System.currentTimeMillis()-MyGameCanvas.onResetLineTime)/(60*1000);
		text.addContent("*9在线时长：*0"+((System.currentTimeMillis()-MyGameCanvas.onLineStartTime)/(60*1000))+"分钟");
		text.addContent("*9接收数据：*0"+(MyGameCanvas.receiveByteDataClent+file_recData)/1024+"KB");
		text.addContent("*9发送数据：*0"+(MyGameCanvas.sendByteDataClent+file_sendData)/1024+"KB");
		text.addContent("*9总时长：*0"+((file_OnlineTime+cur_OnlineTime)/60)+"小时"+((file_OnlineTime+cur_OnlineTime)%60)+"分钟");
		
		text.setWH(0, text.getTotalHeight());		
	}

	public void saveUserFlowData()
	{
		// Adds the live minutes and bytes to the stored record, then resets the counters and moves
		// the time base so nothing is counted twice.
		int cur_OnlineTime = (int)((System.currentTimeMillis()-MyGameCanvas.onResetLineTime)/(60*1000));
		MyGameCanvas.onResetLineTime = System.currentTimeMillis();

		String[] content = Utils.getRmsStrArr("PET_OL_FlowData", 1, 0);	
		long file_sendData = 0;
		long file_recData = 0;
		int file_OnlineTime = 0;
		if (content != null){
			file_sendData = Long.parseLong(content[0]);
			file_recData = Long.parseLong(content[1]);
			file_OnlineTime = Integer.parseInt(content[2]);
		}		
		Utils.saveUserAddFlowData(MyGameCanvas.sendByteDataClent+file_sendData, MyGameCanvas.receiveByteDataClent+file_recData, cur_OnlineTime+file_OnlineTime);
		MyGameCanvas.sendByteDataClent = 0;
		MyGameCanvas.receiveByteDataClent = 0;
	}

	// 流量统计的清除：从零重新统计，窗口显示新的数据
	public void clearUserFlowData()
	{
		// Also resets both time bases and reopens the window to show the zeroed data.
		Utils.saveUserAddFlowData(0, 0, 0);
		MyGameCanvas.sendByteDataClent = 0;
		MyGameCanvas.receiveByteDataClent = 0;
		MyGameCanvas.onLineStartTime = System.currentTimeMillis();
		MyGameCanvas.onResetLineTime = MyGameCanvas.onLineStartTime;
		CtrlManager.getInstance().closeCtrl(102);
		openFlowDataWnd();
	}
	public void ucswitchEx(OnCustomScreen onCustomScreen) {
		// Focus 1 logs in through the platform util; 2 and 3 open other windows and close this
		// one.
		int focus = onCustomScreen.getfocusedID_new();
		if (focus == 1) {
			MyGameCanvas.setConnectNowTime(true, true);
			Util.Login(MyMidlet.m_Midlet);

		} else if (focus == 2) {
			CtrlManager.getInstance().openCtrl(2);
			CtrlManager.getInstance().closeCtrl(900);
		} else if (focus == 3) {
			CtrlManager.getInstance().openCtrl(109);
			CtrlManager.getInstance().closeCtrl(900);
		}
	}

	public void lineage_queryclick(OnCustomScreen onCustomScreen) {
		int focus = onCustomScreen.getfocusedID_new();
		if (focus == 2) {
			PacketProcess.getInstance().createPacket(1608, new MyShort((short) 0x02),
					new MyInteger(376009));
			MyGameCanvas.setConnectNowTime(true, true);
		} else if(focus == 4){
			Grid gd = (Grid)onCustomScreen.getCtrl(4);
			int sel = gd.getSel();
			// Grid rows have 4 cells; column 1 sends 36 when labelled "激活", otherwise 34, with the
			// button's downID and upID.
			if (sel%4 == 1){
				ScreenBase sb = gd.getGridObj(sel);
				if (sb != null){
					if(((Button)sb).getText().equals("激活")){
					PacketProcess.getInstance().createPacket(1103,
							new MyShort((short) 36),
							new MyDataType((byte)0), new MyDataType(sb.downID),new MyDataType(sb.upID));
					}else {
						PacketProcess.getInstance().createPacket(1103,
								new MyShort((short) 34),
								new MyDataType(sb.downID),new MyDataType(sb.upID));
					}
				}
			}
		}
	}	

	public void train_queryclick(OnCustomScreen onCustomScreen) {		
		int focus = onCustomScreen.getfocusedID_new();
		if (focus == 2) {
			OnCustomScreen train = (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(600);
			// Focus 2 acts on the selected cell of window 600's grid, sending 35 then 33; odd
			// cells of grid 3 send 37 with the saved ID.
			if (train.getFocusControl() instanceof Grid){
				int sel = ((Grid)train.getFocusControl()).getSel();
				ScreenBase sb = ((Grid)train.getFocusControl()).getGridObj(sel);
				PacketProcess.getInstance().createPacket(1103,
						new MyShort((short) 35),
						new MyDataType(sb.downID),new MyDataType(sb.upID));
				MyDataType[] tmp = new MyDataType[2];
				tmp[0] = new MyDataType((short) 33);
				tmp[1] = new MyDataType(sb.downID);
				PacketProcess.getInstance().createPacket(1103,tmp);
			}
		} else if(focus == 3){
			Grid grid = (Grid)onCustomScreen.getCtrl(3);
			int sel = grid.getSel();
			if (sel%2 == 1){
				ScreenBase sb = grid.getGridObj(sel);
				if (sb != null){
					PacketProcess.getInstance().createPacket(1103,
							new MyShort((short) 37),new MyDataType(((Button)sb).m_SaveAs[0]));
				}
			}
		}
	}
}
