/*
 * Holds the window logic for chat, the bag picker, system settings, the team window, pet search,
 * auto-potion and a few request helpers, as one lazily created singleton. Window ids follow the
 * rule that cs.id / 1000 is the window number and control ids are window*1000+n, so 93005 is
 * control 5 of window 93. m_Business and m_BusinessTwo are read here but never assigned here, so
 * they must be set before any method that uses them runs. Per-window state lives in fields between
 * the open call (createBag, chatTitleLoad) and the key handlers, and destroyBusinessOne drops it
 * when the window closes.
 */
package work.business;

import base.tool.Utils;
import base.utils.MyBoolean;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.RMS;

import java.util.Hashtable;
import java.util.Vector;

import work.api.ApiEventListener;
import work.api.Const;
import work.api.OpenConn;
import work.api.Stringobj;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.OtherPlayer;
import work.gameobj.Pet;
import work.gameobj.User;
import work.highwnd.InputForm;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.Eudemon;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.LControlKey;
import work.ui.OnCustomScreen;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

/**
 * 第三个业务单例：聊天、背包选择框、队伍窗口、系统设置、自动吃药、宠物搜索、短信订单等。
 */
public class BusinessOne implements LControlKey {
	public Business m_Business;
	public BusinessTwo m_BusinessTwo;

	private static BusinessOne bs = null;

	/**
	 * 获取单例
	 */
	public static BusinessOne getBusiness() {
		if (bs == null)
			bs = new BusinessOne();
		return bs;
	}

	/** 窗口临时数据，窗口关闭时清空 */
	public static Object strdata;
	/** 退出确认等待中 */
	public boolean m_exitTime;

	/*============================== 窗口初始化/销毁 ==============================*/

	public boolean businessOneOnInit(int wndOpenIdx, CustomScreen cs) {
		if (wndOpenIdx == 116) {
			// draw 116 scrolls the text by var 2 and times the steps with var 0.
			cs.setVarAt(0, new MyLong(System.currentTimeMillis()));
			cs.setVarAt(1, new MyInteger(0));
			cs.setVarAt(2, new MyInteger(0));
		}
		// Returns false for every window, including 116.
		return false;
	}

	/**
	 * Called when a window closes; only windows 93, 116 and 21 keep state here that needs
	 * dropping.
	 */
	public void destroyBusinessOne(int wndOpenIdx) {
		switch (wndOpenIdx) {
		case 93:
			// m_bagItem is deliberately left set, so getItemEx can still return the item confirmed
			// just before window 93 closed.
			m_bagScreenItemVec = null;
			m_bagParent = null;
			m_bagItemMenu = null;
			break;
		case 116:
			m_Animation = null;
			break;
		case 21:
			// Closing chat resets the pat type, so getChatPatType reports 0 until a pet or mount
			// picker sets it again.
			Const.CREATE_CHATPAT_WNDID = 0;
			break;
		default:
			break;
		}
	}

	/*============================== 系统设置 ==============================*/

	/**
	 * 读回 Utils.saveSystemSetRms 写入的 18 项设置，顺序与写入一致。
	 */
	public void loadSystemSetData() {
		// The stored string is pipe-separated with fields 0..17 in the order below. A missing
		// store returns early and leaves the current values. Fewer than 18 fields throws
		// ArrayIndexOutOfBoundsException, and a non-numeric number field throws
		// NumberFormatException.
		String s = RMS.loadRms("LW_OL_SystemSet_New", 1);
		if (s == null)
			return;
		String[] v = Utils.splitString(s, "|");
		GameScreen.m_MagAmount = Integer.parseInt(v[0]);
		Business.isaskPkOPpen = "true".equals(v[1]);
		OtherPlayer.ShowBattleName = "true".equals(v[2]);
		GameScreen.m_showHelp = "true".equals(v[3]);
		GameScreen.m_ShowType = Integer.parseInt(v[4]);
		User.walk_dir_change = "true".equals(v[5]);
		GameScreen.m_showstateword = "true".equals(v[6]);
		GameScreen.Color_Index = Integer.parseInt(v[7]);
		GameScreen.serverColorIndex = Integer.parseInt(v[8]);
		GameScreen.m_showOwnName = "true".equals(v[9]);
		GameScreen.m_ShowTeamName = "true".equals(v[10]);
		GameScreen.m_ShowNpcName = "true".equals(v[11]);
		GameScreen.m_ShowMonsterName = "true".equals(v[12]);
		GameScreen.m_ShowOtherPlayerBlood = "true".equals(v[13]);
		GameScreen.m_ShowTeamWnd = "true".equals(v[14]);
		GameScreen.m_ShowPlayerTitle = "true".equals(v[15]);
		GameScreen.m_AutoWalkSet = "true".equals(v[16]);
		GameScreen.m_FlowType = Integer.parseInt(v[17]);
	}

	/** 设置窗口(23)中的选项名称；最后一项打开流量统计 */
	private static final String[] SYSTEM_SET_NAME = { "消息行数", "切磋询问", "战斗名称", "帮助提示", "屏蔽方式",
			"行走方向", "状态文字", "界面配色", "自己名字", "队友名字", "NPC名字", "怪物名字", "他人血量", "队伍窗口", "玩家称号",
			"自动寻路", "流量统计" };
	/** 每页显示的选项数 */
	private static final int SYSTEM_SET_PAGE = 6;

	/**
	 * Maps a setting row to its shown value. Colour is shown 1-based (Color_Index 0 shows "1"),
	 * and row 16 (flow stats) and any other index show "".
	 */
	private String getSystemSetValue(int index) {
		switch (index) {
		case 0:
			return String.valueOf(GameScreen.m_MagAmount);
		case 1:
			return onOff(Business.isaskPkOPpen);
		case 2:
			return onOff(OtherPlayer.ShowBattleName);
		case 3:
			return onOff(GameScreen.m_showHelp);
		case 4:
			return String.valueOf(GameScreen.m_ShowType);
		case 5:
			return onOff(User.walk_dir_change);
		case 6:
			return onOff(GameScreen.m_showstateword);
		case 7:
			return String.valueOf(GameScreen.Color_Index + 1);
		case 8:
			return onOff(GameScreen.m_showOwnName);
		case 9:
			return onOff(GameScreen.m_ShowTeamName);
		case 10:
			return onOff(GameScreen.m_ShowNpcName);
		case 11:
			return onOff(GameScreen.m_ShowMonsterName);
		case 12:
			return onOff(GameScreen.m_ShowOtherPlayerBlood);
		case 13:
			return onOff(GameScreen.m_ShowTeamWnd);
		case 14:
			return onOff(GameScreen.m_ShowPlayerTitle);
		case 15:
			return onOff(GameScreen.m_AutoWalkSet);
		default:
			return "";
		}
	}

	private static String onOff(boolean b) {
		return b ? "开" : "关";
	}

	/**
	 * 设置窗口：表格 23003 每行两格（名称、当前值），page 从 1 开始，记在 var 0。
	 */
	public void loadSystemGrid(OnCustomScreen cs, int page) {
		// Page p covers rows (p-1)*6 up to the list end, and each row uses two cells. For example,
		// page 3 gives begin 12 and end min(18, 17) = 17, so 5 rows and 10 cells, with row 14 in
		// cells 4 and 5.
		cs.setVarAt(0, new MyInteger(page));
		Grid grid = (Grid) cs.getCtrl(23003);
		grid.clear();
		int begin = (page - 1) * SYSTEM_SET_PAGE;
		int end = Math.min(begin + SYSTEM_SET_PAGE, SYSTEM_SET_NAME.length);
		grid.tensileGridAmount((end - begin) * 2);
		for (int i = begin; i < end; i++) {
			grid.setGridObj(new Button(SYSTEM_SET_NAME[i], Const.colorValArray[0], 0), (i - begin) * 2);
			grid.setGridObj(new Button(getSystemSetValue(i), Const.colorValArray[2], 0), (i - begin) * 2 + 1);
		}
		cs.setFocusedId(23003);
	}

	/**
	 * 设置窗口的确定键：切换所选行的设置；23006/23007 翻页。保存由关闭窗口时的 saveSystemSetRms 完成。
	 */
	public void systemLeftCtrl(OnCustomScreen cs) {
		// The page comes from var 0, which loadSystemGrid set, so this must run only after the
		// grid has been loaded once.
		int page = cs.getVarAt(0).getData();
		int focusedID = cs.getfocusedID();
		if (focusedID == 23006) {
			if (page > 1)
				loadSystemGrid(cs, page - 1);
			return;
		} else if (focusedID == 23007) {
			// Next is allowed while page*6 < 17: page 2 gives 12 < 17 and moves on, while page 3
			// gives 18 and stops.
			if (page * SYSTEM_SET_PAGE < SYSTEM_SET_NAME.length)
				loadSystemGrid(cs, page + 1);
			return;
		}
		if (focusedID != 23003)
			return;
		Grid grid = (Grid) cs.getCtrl(23003);
		int sel = grid.getSel();
		// Both cells of a row map to the same setting. For example, page 2 with sel 5 gives 6 + 2
		// = 8, the own-name switch.
		int index = (page - 1) * SYSTEM_SET_PAGE + sel / 2;
		switch (index) {
		case 0:
			// Cycles 1..5: 5 % 5 + 1 = 1 and 3 becomes 4. A stored 0 becomes 1.
			GameScreen.m_MagAmount = GameScreen.m_MagAmount % 5 + 1;
			break;
		case 1:
			Business.isaskPkOPpen = !Business.isaskPkOPpen;
			break;
		case 2:
			OtherPlayer.ShowBattleName = !OtherPlayer.ShowBattleName;
			break;
		case 3:
			GameScreen.m_showHelp = !GameScreen.m_showHelp;
			break;
		case 4:
			// Cycles 0..4, and flags the map objects to be rebuilt for the new mode.
			GameScreen.m_ShowType = (GameScreen.m_ShowType + 1) % 5;
			MyGameCanvas.needResetMapObject = true;
			break;
		case 5:
			User.walk_dir_change = !User.walk_dir_change;
			break;
		case 6:
			GameScreen.m_showstateword = !GameScreen.m_showstateword;
			break;
		case 7:
			// Wraps at the number of colour schemes, then initColor applies the new scheme at
			// once.
			GameScreen.Color_Index = (GameScreen.Color_Index + 1) % Const.Color_Type.length;
			GameScreen.getInstance().initColor();
			break;
		case 8:
			GameScreen.m_showOwnName = !GameScreen.m_showOwnName;
			break;
		case 9:
			GameScreen.m_ShowTeamName = !GameScreen.m_ShowTeamName;
			break;
		case 10:
			GameScreen.m_ShowNpcName = !GameScreen.m_ShowNpcName;
			break;
		case 11:
			GameScreen.m_ShowMonsterName = !GameScreen.m_ShowMonsterName;
			break;
		case 12:
			GameScreen.m_ShowOtherPlayerBlood = !GameScreen.m_ShowOtherPlayerBlood;
			break;
		case 13:
			GameScreen.m_ShowTeamWnd = !GameScreen.m_ShowTeamWnd;
			break;
		case 14:
			GameScreen.m_ShowPlayerTitle = !GameScreen.m_ShowPlayerTitle;
			break;
		case 15:
			GameScreen.m_AutoWalkSet = !GameScreen.m_AutoWalkSet;
			break;
		case 16:
			// Row 16 only opens the flow window. It returns before the redraw because it has no
			// value cell to refresh.
			m_Business.openFlowDataWnd();
			return;
		default:
			return;
		}
		// The grid is rebuilt to show the new value, so the cursor is put back on the same cell
		// afterwards.
		loadSystemGrid(cs, page);
		grid.setCurSel(sel);
	}

	/*============================== 更新/公告开关窗口 87 ==============================*/

	/** 服务器下发的各开关项的值，第一项为 0 时表格第 1 格不可选 */
	public int[] m_Showdata;
	/** 基础控件个数 */
	public int m_baseNum;
	/** 基础窗口高度 */
	public int m_baseHeight;

	/** 从说明文字返回列表后，焦点回到第一个可选的开关项 */
	public void showUpdateSetFocused(OnCustomScreen cs) {
		Grid itemGrid = (Grid) cs.getCtrl(87008);
		// When the first switch value is 0, cell 1 cannot be chosen, so focus starts on cell 2;
		// otherwise it starts on cell 1.
		itemGrid.setCurSel(m_Showdata != null && m_Showdata.length > 0 && m_Showdata[0] == 0 ? 2 : 1);
		cs.setFocusedId(87008);
	}

	/*============================== 背包选择框 93 ==============================*/

	/** 背包选择框里列出的物品 */
	public Vector m_bagScreenItemVec;
	/** 解绑方式：1、2 为两种解绑道具，3 为绑定道具 */
	public int m_unBinding;

	/**
	 * Window that opened the picker. bagScreenLeftCtrl routes the chosen item by its window
	 * number.
	 */
	private CustomScreen m_bagParent;
	/**
	 * Menu shown on confirm, or null to pick directly.
	 */
	private String[] m_bagItemMenu;
	/**
	 * Item-type filter passed to filterItem; -1 means no filter.
	 */
	private int m_bagFilter = -1;
	/**
	 * Last item handed to the parent window, returned by getItemEx once window 93 is gone.
	 */
	private ItemEx m_bagItem;

	private static final String BAG_TEMP_NAME = "临时";

	/**
	 * 在 parent 上打开背包选择框 93：列出 bagType（可按位组合，如 3 = 普通+材料）中符合 filter 的物品。
	 * showBagList 为 false 时隐藏背包类型列表；byIndex 为 true 时物品按顺序排列，否则按格子位置。
	 * itemMenu 为确定时弹出的菜单，null 时直接选中。
	 */
	public void createBag(int bagType, CustomScreen parent, boolean showBagList, String[] itemMenu, boolean byIndex,
			short sel, int filter) {
		// The window is opened before the fields are set. The bag list gets one name per set bit,
		// in bit order 1, 2, 4, 8, so bagType 9 lists the 106 label and then "临时".
		CustomScreen cs = CtrlManager.getInstance().openCtrl(93);
		m_bagParent = parent;
		m_bagItemMenu = itemMenu;
		m_bagFilter = filter;
		m_bagItem = null;
		cs.setVarAt(0, new MyBoolean(byIndex));
		StringList list = (StringList) cs.getCtrl(93006);
		Vector names = new Vector();
		if ((bagType & 1) != 0)
			names.addElement(Const.button_str[106]);
		if ((bagType & 2) != 0)
			names.addElement(Const.button_str[48]);
		if ((bagType & 4) != 0)
			names.addElement(Const.button_str[80]);
		if ((bagType & 8) != 0)
			names.addElement(BAG_TEMP_NAME);
		String[] str = new String[names.size()];
		names.copyInto(str);
		list.addStringArray(str);
		// Hiding the list does not change how reLoadBagScreen reads the bag type from the window.
		if (!showBagList)
			cs.disactiveCtrl(93006);
		// The grid is sized and filled first so that the starting cell sel exists when it is
		// selected.
		reLoadBagScreen(cs);
		((Grid) cs.getCtrl(93005)).setCurSel(sel);
		cs.setFocusedId(93005);
		setBagItemName(cs, m_bagScreenItemVec, 93005, 93004, false, byIndex);
	}

	/** 与 createBag 相同，并给物品表格加上列模式 colMode */
	public void createBag_new(int bagType, CustomScreen parent, boolean showBagList, String[] itemMenu,
			boolean byIndex, short sel, int filter, int colMode) {
		createBag(bagType, parent, showBagList, itemMenu, byIndex, sel, filter);
		CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(93);
		((Grid) cs.getCtrl(93005)).setColMode(colMode, true);
	}

	/**
	 * Reads the bag chosen in the window, refilters with the stored filter, sizes the grid to that
	 * bag's capacity and draws the items by list order or by slot, as stored in var 0.
	 */
	private void reLoadBagScreen(CustomScreen cs) {
		byte bagType = m_Business.getBagType(cs);
		m_bagScreenItemVec = filterItem(cs, bagType, m_bagFilter);
		Grid grid = (Grid) cs.getCtrl(93005);
		grid.tensileGridAmount(Business.getBagAmount(bagType));
		drawBagGrid(grid, m_bagScreenItemVec, ((MyBoolean) cs.getVarAt(0)).bData);
	}

	/** 背包选择框的任意按键：切换背包类型时重新列出物品，并刷新物品名 */
	public void flushBagScreen(OnCustomScreen cs) {
		// Only a change in the bag list alters the item set. Other keys just move the cursor, so
		// only the name line is refreshed.
		if (cs.getfocusedID() == 93006)
			reLoadBagScreen(cs);
		setBagItemName(cs, m_bagScreenItemVec, 93005, 93004, false, ((MyBoolean) cs.getVarAt(0)).bData);
	}

	/**
	 * 背包选择框的确定：有菜单时先弹出菜单（"查看"请求物品信息），否则把所选物品交给打开它的窗口。
	 */
	public void bagScreenLeftCtrl(OnCustomScreen cs) {
		// Flow: an empty cell does nothing. With an item menu and no menu window 28 open, the menu
		// is shown first. With 28 open, its chosen string decides: "查看" asks for item details
		// (packet 1032) and keeps the picker open, and any other choice hands the item to the
		// parent.
		ItemEx it = setBagItemName(cs, m_bagScreenItemVec, 93005, 93004, true, ((MyBoolean) cs.getVarAt(0)).bData);
		if (it == null)
			return;
		String menuStr = CtrlManager.getInstance().QueryCustomScreen(28) != null
				? Engine.getInstance().getMenuSelStr(10) : "";
		if (m_bagItemMenu != null && menuStr.equals("")) {
			Engine.getInstance().createMenu(-1, -1, 1, 34, 0, m_bagItemMenu, 2048, cs);
			return;
		}
		if (menuStr.equals("查看")) {
			PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 1), new MyInteger(it.ID));
			return;
		}
		m_bagItem = it;
		CustomScreen parent = m_bagParent;
		// The parent's window number selects the receiver, and each case uses the picked item in
		// its own way.
		switch (parent.id / 1000) {
		case 5:
			// 背包中正在使用的解绑/绑定道具
			if (m_unBinding != 0)
				m_Business.itemBinding(setBagItemName(parent, m_Business.m_itemCtrlBagVec, parent.id + 5, 0, true, false));
			break;
		case 17:
			m_Business.setDiJouData(parent, it);
			break;
		case 20:
			m_Business.addBusinessItem(it, parent);
			m_Business.reflushBusinessScreen(parent);
			break;
		case 51:
			setMaterial(parent, it);
			break;
		case 57:
			m_Business._madeEquipBagCommand(parent);
			break;
		case 58:
			m_Business.sendEquipValidate(it);
			break;
		case 67:
			m_Business.MadeEquipPacket(it);
			break;
		case 70:
			// 出售窗口：显示选中的物品，并像服务器定义的窗口一样把它发给服务器
			m_Business.shopForSoldResolveBagItem(parent);
		default:
			// 服务器定义的窗口：由其左键逻辑把物品发给服务器
			((OnCustomScreen) parent).notifyEventLeftSoft(0, parent.id / 1000, 1, null);
			// If the parent's handler left a menu window open, the picker stays open as well.
			if (CtrlManager.getInstance().QueryCustomScreen(28) != null)
				return;
			break;
		}
		// Closing 93 triggers destroyBusinessOne, which clears the list, parent and menu but keeps
		// m_bagItem.
		CtrlManager.getInstance().closeCtrl(93);
	}

	/** 合成窗口 51：焦点在 1 放入材料，焦点在 3 放入合成符 */
	private void setMaterial(CustomScreen cs, ItemEx it) {
		Grid grid;
		// Focus on control 3 fills the rune slot (cells 2 and 3) and records the item's place in
		// var 6. Otherwise the item becomes the material in cells 0 and 1 of control 1, and its
		// amount is set. Both paths end in updateMaterial.
		if (cs.getfocusedID_new() == 3) {
			grid = (Grid) cs.getCtrl(3);
			cs.setVarAt(6, new MyInteger(it.place));
			grid.addGridImgObj(it.getItemImage(), 2);
			grid.addGridStrObj(it.name, Utils.color(it.itemTypeID), 3);
		} else {
			m_Business.setMaterialItemEx(it);
			m_Business.setMaterialItemAmount(cs);
			grid = (Grid) cs.getCtrl(1);
			grid.addGridImgObj(it.getItemImage(), 0);
			grid.addGridStrObj(it.name, Utils.color(it.itemTypeID), 1);
		}
		m_Business.updateMaterial(cs);
	}

	/** 背包选择框中当前选中（或最后确定）的物品 */
	public ItemEx getItemEx() {
		// While window 93 is open, returns the item under the cursor. Otherwise, or on an empty
		// cell, returns the last confirmed item, which may be null.
		CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(93);
		if (cs != null && m_bagScreenItemVec != null) {
			ItemEx it = setBagItemName(cs, m_bagScreenItemVec, 93005, 93004, true, ((MyBoolean) cs.getVarAt(0)).bData);
			if (it != null)
				return it;
		}
		return m_bagItem;
	}

	/**
	 * 玩家背包中属于 bagType（1、2、4、8 可按位组合，100、101 为仙缘背包）且符合类型 filter（-1 不过滤）的物品，按格子位置排序。
	 */
	public Vector filterItem(CustomScreen cs, byte bagType, int filter) {
		Vector vec = new Vector();
		// Masking with 0xff turns the byte into 0..255, so 100 and 101 stay 100 and 101. Values
		// under 16 are treated as a bit set, and larger ones as one exact bag.
		int type = bagType & 0xff;
		for (int i = 0; i < EntityManager.itemDB.size(); i++) {
			ItemEx it = (ItemEx) EntityManager.itemDB.elementAt(i);
			int itType = Business.getBagTypeFromPlace(it.place);
			// For a bit set, the item's own bag must also be a basic bag sharing a bit, and its
			// place must pass testBagPlace.
			boolean inBag = type < 16 ? itType < 16 && (itType & type) != 0 && Business.testBagPlace(it.place, itType)
					: Business.testBagPlace(it.place, type);
			if (!inBag || (filter != -1 && !ItemEx.TestType(filter, it.itemTypeID)))
				continue;
			// Insertion by place: the scan goes back from the end past larger places, so places 5,
			// 2, 9 end up as [2, 5, 9]. Equal places keep their scan order.
			int j = vec.size();
			while (j > 0 && ((ItemEx) vec.elementAt(j - 1)).place > it.place)
				j--;
			vec.insertElementAt(it, j);
		}
		return vec;
	}

	/**
	 * 取表格 gridCtrl 当前格子上的物品（byIndex 时按列表顺序，否则按背包格子位置），
	 * isGet 为 false 时把物品名写入 textCtrl。空格子返回 null。
	 */
	public ItemEx setBagItemName(CustomScreen cs, Vector items, int gridCtrl, int textCtrl, boolean isGet,
			boolean byIndex) {
		// With byIndex, sel is a list position. Otherwise sel is the slot inside the item's bag,
		// place minus that bag's first place: if the bag began at 40, place 43 would match sel 3.
		Grid grid = (Grid) cs.getCtrl(gridCtrl);
		ItemEx it = null;
		if (grid != null && items != null) {
			int sel = grid.getSel();
			if (byIndex) {
				if (sel >= 0 && sel < items.size())
					it = (ItemEx) items.elementAt(sel);
			} else {
				for (int i = 0; i < items.size(); i++) {
					ItemEx item = (ItemEx) items.elementAt(i);
					if (item.place - Business.getBagTypeBegin(Business.getBagTypeFromPlace(item.place)) == sel) {
						it = item;
						break;
					}
				}
			}
		}
		// Only Button and TextEx controls get the name. Other control types are left alone, and an
		// empty cell blanks the name.
		if (!isGet) {
			ScreenBase text = cs.getCtrl(textCtrl);
			if (text instanceof Button) {
				((Button) text).setText(it == null ? "" : it.name);
				if (it != null)
					text.txtColor = Utils.color(it.itemTypeID);
			} else if (text instanceof TextEx) {
				((TextEx) text).clean();
				if (it != null)
					((TextEx) text).addContent(Utils.colorStr(it.itemTypeID) + it.name);
			}
		}
		return it;
	}

	/** 重新读取背包并按所选背包的大小展开表格 */
	public void reFlushBagScreen(CustomScreen cs, int gridCtrl, int textCtrl, boolean isGet, int sel) {
		// Sizes the grid to the bag's capacity before drawing, so every slot index that
		// drawBagGrid uses exists.
		byte bagType = m_Business.getBagType(cs);
		((Grid) cs.getCtrl(gridCtrl)).tensileGridAmount(Business.getBagAmount(bagType));
		reLoadBagItem(cs, gridCtrl, textCtrl, isGet, bagType, sel);
	}

	/**
	 * 物品变动后重新装载背包表格：bagType 为 -1 时用窗口当前选中的背包，sel 为 -1 时保留当前格子。
	 */
	public void reLoadBagItem(CustomScreen cs, int gridCtrl, int textCtrl, boolean isGet, byte bagType, int sel) {
		// -1 reads the bag chosen in the window, just as createBag does.
		if (bagType == -1)
			bagType = m_Business.getBagType(cs);
		Vector items = filterItem(cs, bagType, -1);
		// The fresh list is stored in the Business field that this window reads, so later lookups
		// there see the same items as the grid.
		switch (cs.id / 1000) {
		case 5:
			m_Business.m_itemCtrlBagVec = items;
			break;
		case 7:
			m_Business.m_shopCtrlItemVec = items;
			break;
		case 19:
			m_Business.m_giftItemVec = items;
			break;
		case 398:
			m_Business.m_fateItemBagVec = items;
			break;
		case 399:
			m_Business.m_tmpFateItemBagVec = items;
			break;
		default:
			break;
		}
		Grid grid = (Grid) cs.getCtrl(gridCtrl);
		drawBagGrid(grid, items, false);
		if (sel != -1)
			grid.setCurSel(sel);
		setBagItemName(cs, items, gridCtrl, textCtrl, isGet, false);
	}

	/**
	 * The grid is cleared first, so slots left empty by removed items are blanked. Each item sits
	 * at its list index or at its slot. Stack counts are shown only for stackable items, and the
	 * binding mark is shown for every item.
	 */
	private void drawBagGrid(Grid grid, Vector items, boolean byIndex) {
		grid.clear();
		for (int i = 0; i < items.size(); i++) {
			ItemEx it = (ItemEx) items.elementAt(i);
			int index = byIndex ? i : it.place - Business.getBagTypeBegin(Business.getBagTypeFromPlace(it.place));
			Button bt = new Button("", 0, 0);
			bt.setItemQuality(it);
			grid.setGridObj(bt, index);
			if (it.typeOverAdd())
				grid.setAmount(index, it.amount);
			grid.SetItemSign(index, it.ucBinding);
		}
	}

	/** 显示或隐藏控件，返回 on */
	public boolean isActiveCtrl(CustomScreen cs, int ctrlId, boolean on) {
		// Passes false as the third argument to the shared CustomScreen helper.
		return CustomScreen.isActiveCtrl(cs, ctrlId, false, on);
	}

	/*============================== 聊天 21、喇叭 151 ==============================*/

	/** 频道：附近、私聊、队伍、帮派、世界、好友、家族、喇叭（全服）；下标即 m_ChatType */
	private static final short[] CHAT_CODE = { 2000, 2001, 2003, 2004, 2021, 2009, 2006, 2010 };
	private static final String[] CHAT_NAME = { "附近", "私聊", "队伍", "帮派", "世界", "好友", "家族", "喇叭" };
	private static final int CHAT_PRIVATE = 1;
	private static final int CHAT_HORN = 7;
	/** 每个频道保留的消息条数 */
	private static final int CHAT_MAX = 50;

	/** 当前频道 */
	public int m_ChatType;
	/** 私聊消息（频道 1 的缓存） */
	public Vector m_PrivateMsg = new Vector();
	/** 聊天文字颜色 */
	public int m_ColorIndex;
	/** 最后一次世界发言的时间（秒） */
	public int m_worldTime;

	/**
	 * The field initialisers run in order, and m_PrivateMsg is created above, so channel 1's
	 * buffer is that same Vector. Writes to either reach both.
	 */
	private Vector[] m_ChatMsg = newChatBuffers();

	private Vector[] newChatBuffers() {
		Vector[] v = new Vector[CHAT_CODE.length];
		for (int i = 0; i < v.length; i++)
			v[i] = i == CHAT_PRIVATE ? m_PrivateMsg : new Vector();
		return v;
	}

	/** 登出或切图时清空聊天缓存 */
	public void onInitChat() {
		// m_PrivateMsg is replaced before newChatBuffers runs, so the new buffer array shares the
		// new private Vector and not the old one.
		m_PrivateMsg = new Vector();
		m_ChatMsg = newChatBuffers();
		m_MonogamyMsg.removeAllElements();
		m_ChatType = 0;
	}

	/** 把 msgs 的最后 size 条装入 textCtrl */
	public void chatLoad(int textCtrl, int size, Vector msgs, CustomScreen cs) {
		TextEx text = (TextEx) cs.getCtrl(textCtrl);
		text.clean();
		for (int i = Math.max(0, msgs.size() - size); i < msgs.size(); i++)
			text.addContent((String) msgs.elementAt(i));
	}

	public void chatLoad(int textCtrl, Vector msgs, OnCustomScreen cs) {
		chatLoad(textCtrl, msgs.size(), msgs, cs);
	}

	/** 聊天窗口初始化：频道页签、私聊对象框、当前频道的消息 */
	public void chatTitleLoad(OnCustomScreen cs) {
		cs.setVarAt(0, new MyLong(System.currentTimeMillis()));
		// 服务器定义的聊天窗口没有页签表格
		Grid tabs = (Grid) cs.getCtrl(21012);
		if (tabs != null) {
			tabs.tensileGridAmount(CHAT_CODE.length);
			for (int i = 0; i < CHAT_CODE.length; i++) {
				Button b = new Button(CHAT_NAME[i], Const.colorValArray[0], 0);
				b.upID = i;
				// upID carries the channel index, which chatListSwitc reads back to pick the
				// buffer.
				tabs.setGridObj(b, i);
			}
			tabs.setCurSel(m_ChatType);
		}
		setChatType(m_ChatType, cs);
		cs.setFocusedId(21001);
	}

	/**
	 * Sets the current channel. The receiver box 21010 is visible only on the private channel. The
	 * message box is reloaded only where it exists, so a window without 21003 gets just the new
	 * title.
	 */
	private void setChatType(int type, CustomScreen cs) {
		m_ChatType = type;
		if (cs.getCtrl(21010) != null) {
			if (type == CHAT_PRIVATE)
				cs.activeCtrl(21010);
			else
				cs.disactiveCtrl(21010);
		}
		cs.titleCtrl(CHAT_NAME[type], Const.button_str[0], Const.button_str[1]);
		if (cs.getCtrl(21003) != null)
			chatLoad(21003, m_ChatMsg[type].size(), m_ChatMsg[type], cs);
	}

	/**
	 * 焦点在页签表格上时切换 textCtrl 显示的频道；textCtrl 为 -1（喇叭窗口的颜色表格）时选择文字颜色。
	 */
	public void chatListSwitc(int textCtrl, OnCustomScreen cs) {
		// Acts only when a Grid has focus. In chat window 21 it changes the current channel, while
		// other windows only show that channel's buffer in textCtrl and leave m_ChatType
		// unchanged.
		ScreenBase focus = cs.getFocusControl();
		if (!(focus instanceof Grid))
			return;
		Grid grid = (Grid) focus;
		if (textCtrl == -1) {
			m_ColorIndex = grid.getSel();
			return;
		}
		ScreenBase b = grid.getGridObj(grid.getSel());
		if (b == null || b.upID < 0 || b.upID >= CHAT_CODE.length)
			return;
		if (cs.id / 1000 == 21)
			setChatType(b.upID, cs);
		else
			chatLoad(textCtrl, m_ChatMsg[b.upID].size(), m_ChatMsg[b.upID], cs);
	}

	/** 聊天窗口确定键 */
	public void chatLeftCtrl(OnCustomScreen cs) {
		int focusedID = cs.getfocusedID();
		if (focusedID == 21001) {
			// Opens text input limited to 100 characters for the message; the receiver box below
			// is limited to 10.
			InputForm.displayable(Const.other_str[373], 100, 1, ((Edit) cs.getCtrl(21001)).getString().toString(), inputTo(cs, 21001));
		} else if (focusedID == 21010) {
			InputForm.displayable(Const.other_str[375], 10, 1, ((Edit) cs.getCtrl(21010)).getString().toString(), inputTo(cs, 21010));
		} else if (focusedID == 21003) {
			// Only message parts of type -99 whose data4 is another player's name start a private
			// chat; the user's own name is ignored.
			Stringobj obj = ((TextEx) cs.getCtrl(21003)).getFoucsSobj();
			if (obj != null && obj.type == -99 && !obj.getData4().equals(EntityManager.s_pUser.getName()))
				chatPrivate(obj.getData4(), cs, CHAT_PRIVATE);
		} else if (focusedID == 21002) {
			sendChatMag(m_ChatType);
		}
	}

	/**
	 * 文字表单的确定先把焦点放回打开它的输入框 editId，再交给窗口存入：点击松开后聊天窗口已把焦点移到表格上。
	 */
	private static ApiEventListener inputTo(final OnCustomScreen cs, final int editId) {
		return new CustomScreen(0, 0, 0, -1) {
			public boolean processInput(String txt, int mode) {
				cs.setFocusedId(editId);
				return cs.processInput(txt, mode);
			}
		};
	}

	/** 聊天窗口的数字快捷键 1-8 选择频道 */
	public void notifyEventShortcut(int eventType, OnCustomScreen cs) {
		// Event 28 maps to channel 0 and 35 to channel 7; anything outside 0..7 is ignored.
		int type = eventType - 28;
		if (type >= 0 && type < CHAT_CODE.length) {
			if (cs.getCtrl(21012) != null)
				((Grid) cs.getCtrl(21012)).setCurSel(type);
			setChatType(type, cs);
		}
	}

	/** 拍拍（在聊天框中贴入宠物/坐骑）的类型：1 宠物，2 坐骑，0 无 */
	public int getChatPatType(CustomScreen cs) {
		// Returns the global window marker whatever cs is; 0 means no pet or mount picker is open.
		return Const.CREATE_CHATPAT_WNDID;
	}

	/** 拍拍：把所选行的标记写入聊天输入框并关闭选择窗口 */
	public void ChatTackMenuCommand(CustomScreen cs, ScreenBase sb, int type) {
		CustomScreen chat = CtrlManager.getInstance().QueryCustomScreen(21);
		// Reads the row from a Grid or a StringList picker. The tag is "e" or "h" plus the row,
		// the same letters Add_ZhongKuoHao wraps when the message is sent.
		int index = sb instanceof Grid ? ((Grid) sb).getSel() : ((StringList) sb).getSel();
		if (chat != null)
			((Edit) chat.getCtrl(21001)).addEditString((type == 1 ? "e" : "h") + index);
		Const.CREATE_CHATPAT_WNDID = 0;
		CtrlManager.getInstance().closeCtrl(cs.id / 1000);
	}

	/** 聊天窗口进入与 name 的私聊 */
	public void chatPrivate(String name, CustomScreen cs, int mode) {
		// Cuts the name at the first '^', so "abc^12" becomes "abc".
		int k = name.indexOf('^');
		if (k != -1)
			name = name.substring(0, k);
		((Edit) cs.getCtrl(21010)).setEditString(name);
		if (cs.getCtrl(21012) != null)
			((Grid) cs.getCtrl(21012)).setCurSel(mode);
		setChatType(mode, cs);
		cs.setFocusedId(21001);
	}

	/**
	 * 发送 chatType 频道的消息：文字取自当前窗口的输入框（交易 20、聊天 21、私聊 22、喇叭 151）。
	 */
	public void sendChatMag(int chatType) {
		OnCustomScreen cs = CtrlManager.getInstance().getfocusScreen();
		Edit edit;
		String receiver = "";
		// The focused screen decides where the text comes from. The trade window (20) always sends
		// to the current trade partner and the private window (22) to its var 0 name, while the
		// horn window (151) has no receiver.
		switch (cs.id / 1000) {
		case 20:
			edit = (Edit) cs.getCtrl(14);
			receiver = EntityManager.curOther.getName();
			break;
		case 22:
			edit = (Edit) cs.getCtrl(22001);
			receiver = ((MyString) cs.getVarAt(0)).getString();
			break;
		case 151:
			edit = (Edit) cs.getCtrl(151005);
			break;
		default:
			edit = (Edit) cs.getCtrl(21001);
			if (chatType == CHAT_PRIVATE)
				receiver = ((Edit) cs.getCtrl(21010)).getString().toString();
			break;
		}
		String text = edit.getString().toString();
		// Empty text, or a private message with no receiver, only shows a prompt and sends
		// nothing.
		if (text.equals("") || (chatType == CHAT_PRIVATE && receiver.equals(""))) {
			CtrlManager.getInstance().MessageBox("请输入内容", 1000L);
			return;
		}
		// The colour goes in front before tagging, so it counts as a tag edge, and chatEncode
		// repeats it after each line break. With colour 3, "hi\na5" becomes "*3hi\n【a5】" and then
		// "*3hi_*3【a5】".
		String color = "*" + m_ColorIndex;
		String sendStr = chatEncode(color, Add_ZhongKuoHao(color + text));
		String myName = EntityManager.s_pUser.getName();
		CmdProcessor.sendTalkPacket(CHAT_CODE[chatType], sendStr, receiver, myName);
		// Channel 4 is world; the send time is kept in seconds.
		if (chatType == 4)
			m_worldTime = (int) (System.currentTimeMillis() / 1000);
		// Only own private lines are added to a buffer here. The other channels' buffers are
		// filled only by inceptChatMag.
		if (chatType == CHAT_PRIVATE)
			addChatMsg(CHAT_PRIVATE, chatLine(CHAT_PRIVATE, myName, sendStr));
		edit.setEditString("");
		// The input is cleared even when the focused window is not chat, but only the chat window
		// reloads its message box.
		if (cs.id / 1000 == 21)
			chatLoad(21003, m_ChatMsg[chatType].size(), m_ChatMsg[chatType], cs);
	}

	/**
	 * 把输入的原文转为 TextEx 标记：换行（以及 "_"）分行，且每行都带上颜色前缀 colorPrefix。
	 */
	public String chatEncode(String colorPrefix, String text) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			// '\r' is dropped so that "\r\n" makes one break. Both '\n' and a typed '_' become '_'
			// plus the colour.
			char c = text.charAt(i);
			if (c == '\r')
				continue;
			if (c == '\n' || c == '_')
				sb.append('_').append(colorPrefix);
			else
				sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * 给聊天文字中贴入的物品/宠物标记（背包字母 a、c、r、n，宠物 e，坐骑 h，后接格子号）加上【】。
	 */
	public String Add_ZhongKuoHao(String text) {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			int j = i + 1;
			// The digit run counts ASCII digits only, since isDigit also accepts full-width
			// digits. "a12" becomes "【a12】", but "ca12" stays as it is because 'a' follows the
			// letter 'c', and "h" with no digits is left alone.
			while (j < text.length() && Character.isDigit(text.charAt(j)) && text.charAt(j) < 128)
				j++;
			if ("acrneh".indexOf(c) != -1 && j > i + 1 && isTagEdge(text, i - 1, true)
					&& isTagEdge(text, j, false)) {
				sb.append('【').append(text.substring(i, j)).append('】');
				i = j;
			} else {
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}

	/** 标记两侧不能紧挨英文字母或数字；颜色前缀 "*n" 算作边界 */
	private static boolean isTagEdge(String text, int i, boolean before) {
		// Text ends count as edges. A digit right after '*' is the colour prefix, so "*3a5" still
		// tags "a5". Non-ASCII characters such as Chinese text are edges too.
		if (i < 0 || i >= text.length())
			return true;
		char c = text.charAt(i);
		if (before && i > 0 && text.charAt(i - 1) == '*' && c >= '0' && c <= '9')
			return true;
		return !(c < 128 && Character.isLetterOrDigit(c));
	}

	/** 聊天行：名字可点（TextEx 的 "名字+显示文字" 格式），前面标出频道 */
	private String chatLine(int type, String sender, String content) {
		// For sender "abc" on the private channel this gives "abc+[私聊]abc：" followed by the
		// content; the part before '+' is the clickable name.
		return sender + "+[" + CHAT_NAME[type] + "]" + sender + "：" + content;
	}

	private void addChatMsg(int type, String line) {
		// Keeps only the newest 50 lines by dropping the oldest.
		Vector v = m_ChatMsg[type];
		v.addElement(line);
		while (v.size() > CHAT_MAX)
			v.removeElementAt(0);
	}

	/**
	 * 收到聊天消息：存入频道缓存、滚动显示在游戏画面，并刷新打开的聊天/交易窗口；别人的私聊在聊天窗口未打开时记为未读。
	 * 帮助（2022）是载入地图时窗口 61 显示的提示；GM 的回复（2026）归入私聊。
	 */
	public void inceptChatMag(String sender, int id, String content, short msgType, String receiver) {
		if (msgType == Const._TXTATR_HELP) {
			m_BusinessTwo.SystemHelpStr = content;
			return;
		}
		// GM replies start on the private channel and others on channel 0, then a matching channel
		// code overrides that. Unknown types therefore land in channel 0.
		int type = msgType == Const._TXTATR_CHATGM ? CHAT_PRIVATE : 0;
		for (int i = 0; i < CHAT_CODE.length; i++) {
			if (CHAT_CODE[i] == msgType)
				type = i;
		}
		String line = chatLine(type, sender, content);
		addChatMsg(type, line);
		// Horn lines also go to the game's horn ticker list.
		if (type == CHAT_HORN)
			EntityManager.Message_Horn.addElement(line);
		CustomScreen chat = CtrlManager.getInstance().QueryCustomScreen(21);
		if (type == CHAT_PRIVATE) {
			m_BusinessTwo.addShowMsg(line, CHAT_PRIVATE);
			// A private line becomes unread only while the chat window is closed, as {sender,
			// line}.
			if (chat == null)
				m_MonogamyMsg.addElement(new String[] { sender, line });
		}
		// The open chat window is reloaded only when it shows the channel that received the line.
		if (chat != null && m_ChatType == type)
			chatLoad(21003, m_ChatMsg[type].size(), m_ChatMsg[type], chat);
		// The line scrolls on the game screen only while window 3 is open.
		if (CtrlManager.getInstance().QueryCustomScreen(3) != null)
			GameScreen.getInstance().addShowMsg(line, false);
	}

	/**
	 * 窗口内容变化后重新计算滚动范围；reset 为 true 时回到顶部。
	 */
	public void correctChatWnd(CustomScreen cs, boolean reset) {
		if (cs == null)
			return;
		// reset moves the scroll back to the top before setScreenScroll recalculates the range.
		if (reset)
			cs.scrollpy = 0;
		((OnCustomScreen) cs).setScreenScroll();
	}

	/** 喇叭窗口确定键 */
	public void Horn_Wnd_OK(OnCustomScreen cs) {
		int focusedID = cs.getfocusedID();
		if (focusedID == 151005) {
			InputForm.displayable(Const.other_str[373], 100, 1, ((Edit) cs.getCtrl(151005)).getString().toString(), cs);
		} else if (focusedID == 151003) {
			// Shows the emote grid. Picking from it (151008) inserts the code and hides it again.
			cs.activeCtrl(151008, true);
		} else if (focusedID == 151004) {
			cs.activeCtrl(151009, true);
		} else if (focusedID == 151006) {
			sendChatMag(CHAT_HORN);
		} else if (focusedID == 151008) {
			// 表情：与 TextEx 中 "#(10050+n,0)" 的表情编号一致
			Grid grid = (Grid) cs.getCtrl(151008);
			((Edit) cs.getCtrl(151005)).addEditString("#(" + (10050 + grid.getSel()) + ",0)");
			cs.disactiveCtrl(151008);
			cs.setFocusedId(151005);
		} else if (focusedID == 151009) {
			// The chosen colour is used as the "*n" prefix in sendChatMag.
			m_ColorIndex = ((Grid) cs.getCtrl(151009)).getSel();
			cs.disactiveCtrl(151009);
			cs.setFocusedId(151005);
		}
	}

	/** 喇叭窗口返回键：先收起表情/颜色表格，否则关闭窗口 */
	public void Horn_Wnd_Return(OnCustomScreen cs) {
		// Focus returns to the button that opened the open grid, 151003 for emotes and 151004 for
		// colours.
		if (cs.getCtrl(151008).isVisible()) {
			cs.disactiveCtrl(151008);
			cs.setFocusedId(151003);
		} else if (cs.getCtrl(151009).isVisible()) {
			cs.disactiveCtrl(151009);
			cs.setFocusedId(151004);
		} else {
			CtrlManager.getInstance().closeCtrl(151);
		}
	}

	/*============================== 私聊消息窗口 22 ==============================*/

	/** 未读私聊：{发送者, 消息行} */
	private Vector m_MonogamyMsg = new Vector();

	/** 未读私聊条数 */
	public int getMonogmyMsgCont() {
		return m_MonogamyMsg.size();
	}

	/** The partner is the first unread sender, whose messages the window then shows (setMonogamyMsg). */
	public void monogamyTitleLoad(OnCustomScreen cs) {
		setMonogamyTitl(cs, "");
		m_ChatType = CHAT_PRIVATE;
		cs.setFocusedId(22001);
	}

	/** 窗口标题为对方名字（var 0）；name 为空时取第一个未读发送者 */
	public void setMonogamyTitl(CustomScreen cs, String name) {
		// With no unread messages left, var 0 and the title become "".
		if (name.equals("") && m_MonogamyMsg.size() > 0)
			name = ((String[]) m_MonogamyMsg.elementAt(0))[0];
		cs.setVarAt(0, new MyString(name));
		cs.titleCtrl(name, Const.button_str[0], Const.button_str[1]);
	}

	/** 把 name（空为当前对象）的未读消息移入消息框 22003 */
	public void loadMonogamMsg(String name, CustomScreen cs) {
		if (name.equals(""))
			name = ((MyString) cs.getVarAt(0)).getString();
		TextEx text = (TextEx) cs.getCtrl(22003);
		// The index moves only when nothing is removed, because removeElementAt shifts the next
		// entry into place i. The lines are moved in arrival order.
		for (int i = 0; i < m_MonogamyMsg.size();) {
			String[] msg = (String[]) m_MonogamyMsg.elementAt(i);
			if (msg[0].equals(name)) {
				text.addContent(msg[1]);
				m_MonogamyMsg.removeElementAt(i);
			} else
				i++;
		}
	}

	/** 当前对象又有新消息时追加到消息框 */
	public void setMonogamyMsg(OnCustomScreen cs) {
		// var 0 is unset until setMonogamyTitl runs, so new messages are ignored before the window
		// is set up.
		if (cs.getVarAt(0) == null)
			return;
		String name = ((MyString) cs.getVarAt(0)).getString();
		for (int i = 0; i < m_MonogamyMsg.size(); i++) {
			if (((String[]) m_MonogamyMsg.elementAt(i))[0].equals(name)) {
				loadMonogamMsg(name, cs);
				return;
			}
		}
	}

	/** 确定键：焦点在输入框时输入，否则回复当前对象 */
	public void monogamyLeftCtrl(OnCustomScreen cs) {
		if (cs.getfocusedID() == 22001)
			InputForm.displayable(Const.other_str[373], 100, 1, ((Edit) cs.getCtrl(22001)).getString().toString(), cs);
		else
			sendChatMag(CHAT_PRIVATE);
	}

	/** 返回键：还有别人的未读消息时显示下一位，否则关闭窗口 */
	public void monogamyRightCtrl(OnCustomScreen cs) {
		// The box is cleared before the next sender's lines are loaded, so the old partner's lines
		// are not mixed in.
		if (m_MonogamyMsg.size() > 0) {
			((TextEx) cs.getCtrl(22003)).clean();
			setMonogamyTitl(cs, "");
			loadMonogamMsg("", cs);
		} else {
			CtrlManager.getInstance().closeCtrl(22);
		}
	}

	/** 数字键 1-9 查看第 n 位未读发送者的消息 */
	public void notifyEventShortcutMonogamy(int eventType, OnCustomScreen cs) {
		int index = eventType - 28;
		Vector names = new Vector();
		// Distinct senders in the order of their first unread message; event 28 picks the first of
		// them.
		for (int i = 0; i < m_MonogamyMsg.size(); i++) {
			String name = ((String[]) m_MonogamyMsg.elementAt(i))[0];
			if (!names.contains(name))
				names.addElement(name);
		}
		if (index >= 0 && index < names.size()) {
			((TextEx) cs.getCtrl(22003)).clean();
			setMonogamyTitl(cs, (String) names.elementAt(index));
			loadMonogamMsg("", cs);
		}
	}

	/*============================== 队伍窗口 80 ==============================*/

	public void WndTeamInit(OnCustomScreen cs) {
		m_Business.flushTeamMemberListWnd(cs);
		// Focus goes to the member list when the team has members, and to 80003 when it has none.
		cs.setFocusedId(EntityManager.s_teamMembers.size() > 0 ? 80007 : 80003);
	}

	/** 确定键按左软键(80001)处理 */
	public void WndTeamKeyPressed(OnCustomScreen cs, int key) {
		// Either of the two listed keys is handled as a press of the left soft key 80001.
		if (key == Const.KEY_VALUE[6] || key == Const.KEY_VALUE[1])
			m_Business.resolveTeamWinLogic(cs, 80001, 0);
	}

	public int getTeamLeaderID() {
		return m_Business.getTeamLeaderID();
	}

	/*============================== 宠物搜索 112 ==============================*/

	/** 宠物搜索结果：从下标 2 起成对保存（宠物 id, 状态） */
	public Vector m_packetSeach = new Vector();
	/** 出售中的宠物，每只 11 项 */
	public Vector m_packetSell = new Vector();

	private Pet m_referencePet;

	/** 112002 选择参考宠物，112010 按参考宠物搜索 */
	public void KeyPetSeach(int key, OnCustomScreen cs) {
		if (key != Const.KEY_VALUE[6] && key != Const.KEY_VALUE[1])
			return;
		int focusedID = cs.getfocusedID();
		if (focusedID == 112002) {
			Eudemon.getInstance().opEudemonScreen(null, 1, 112, EntityManager.m_eudemonVec);
		} else if (focusedID == 112010 && m_referencePet != null) {
			// The search needs a reference pet chosen first. It sends request 1608 with subtype 2,
			// the control id 112010 and the pet id, after setting the waiting state.
			MyGameCanvas.setConnectNowTime(true, false);
			PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2), new MyInteger(112010),
					new MyInteger(m_referencePet.getID()));
		}
	}

	/** 宠物列表中选中的参考宠物，名字显示在 112002 */
	public void addChoiceReferencePet(Pet pet) {
		m_referencePet = pet;
		CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(112);
		if (cs != null)
			((Button) cs.getCtrl(112002)).setText(pet.getName());
	}

	/*============================== 自动吃药 278 ==============================*/

	/** 4 组 (血量千分比 short, 3 个物品类型 int) */
	public static MyDataType[] myAutoEat = {
			new MyShort((short) 900), new MyInteger(0), new MyInteger(0), new MyInteger(0),
			new MyShort((short) 900), new MyInteger(0), new MyInteger(0), new MyInteger(0),
			new MyShort((short) 900), new MyInteger(0), new MyInteger(0), new MyInteger(0),
			new MyShort((short) 900), new MyInteger(0), new MyInteger(0), new MyInteger(0), };
	/** 12 个药品图标 */
	public static MyDataType[] myAutoIcon = {
			new MyInteger(0), new MyInteger(0), new MyInteger(0), new MyInteger(0),
			new MyInteger(0), new MyInteger(0), new MyInteger(0), new MyInteger(0),
			new MyInteger(0), new MyInteger(0), new MyInteger(0), new MyInteger(0), };
	/** 12 个药品名称 */
	public static String[] myAutoName = { "", "", "", "", "", "", "", "", "", "", "", "", };

	public void setEatFood(OnCustomScreen cs) {
		EntityManager.s_pUser.autoattackinit(cs);
	}

	/** 焦点在自动吃药开关(50)上时提示当前设置 */
	public void eatFoodTip(OnCustomScreen cs) {
		if (cs.getfocusedID_new() != 50) {
			m_BusinessTwo.setTipVisble(0);
			return;
		}
		// Each of the 4 groups uses 4 slots in myAutoEat: the threshold at i*4, then 3 item types.
		// Group i's names are myAutoName[3i..3i+2].
		String[] str = new String[myAutoEat.length / 4];
		for (int i = 0; i < str.length; i++) {
			// The threshold is per mille, so 900 / 10 shows "90%:".
			StringBuffer sb = Utils.AppendStr(null, myAutoEat[i * 4].getData() / 10 + "%:");
			for (int j = 0; j < 3; j++)
				sb = Utils.AppendStr(sb, " " + myAutoName[i * 3 + j]);
			str[i] = sb.toString();
		}
		ScreenBase sb = cs.getFocusControl();
		m_BusinessTwo.getTipInFo(278, sb.px, sb.py + sb.height, str);
	}

	/** 把自动吃药设置发给服务器 */
	public void autoEatOk(OnCustomScreen cs) {
		// All 16 values are sent in one 2406 packet, in the group order above.
		PacketProcess.getInstance().createPacket(2406, myAutoEat);
		m_BusinessTwo.setTipVisble(0);
	}

	/*============================== 好友、邮件、杂项 ==============================*/

	/** 仇人列表，服务器下发 */
	public Vector s_Enemy;
	/** 未读邮件数 */
	public int m_unMail;

	/** 请求分页列表的第 page 页 */
	public void SetPacketInfo(CustomScreen cs, int listKind, int page, int extra) {
		// The page is stored in var 2 before the request (1608, subtype 2, list kind, page, extra)
		// goes out.
		cs.setVarAt(2, new MyInteger(page));
		MyGameCanvas.setConnectNowTime(true, false);
		PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2), new MyInteger(listKind),
				new MyInteger(page), new MyInteger(extra));
	}

	/**
	 * 战场信息窗口 141：pp 为 null 时向服务器请求，否则打开窗口并显示 pp 从 idx 起的文字。
	 */
	public void openWfInfoWnd(PacketProcess pp, int idx) {
		// With no packet, this asks for the window's data (1608 with 141000). With a packet, it
		// shows string parameters from idx to the end and then recalculates the scroll.
		if (pp == null) {
			MyGameCanvas.setConnectNowTime(true, false);
			PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2), new MyInteger(141000));
			return;
		}
		CustomScreen cs = CtrlManager.getInstance().openCtrl(141);
		TextEx text = (TextEx) cs.getCtrl(141003);
		text.clean();
		for (int i = idx; i < pp.getVector().size(); i++)
			text.addContent(pp.getStringParamAt(i));
		((OnCustomScreen) cs).setScreenScroll();
	}

	/** 副本战利品窗口确定：把所按的按钮报给服务器并关闭 */
	public void FuBen_Item_OK(OnCustomScreen cs) {
		// The focused control's id is what tells the server which button was pressed.
		PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2), new MyInteger(cs.getfocusedID()));
		CtrlManager.getInstance().closeCtrl(97);
	}

	/** 清空控件 unid 的内容（idx 为 -1 清全部行），text 非 null 时再写入 */
	public void TextCommandExe(OnCustomScreen cs, int unid, int idx, String text) {
		ScreenBase sb = cs.getCtrl(unid);
		// A StringList is always fully cleared, whatever idx is. For a TextEx, -1 clears it all
		// and any other idx removes only that line. An Edit gets text or "".
		if (sb instanceof StringList) {
			((StringList) sb).clear();
			if (text != null)
				((StringList) sb).addStringArray(new String[] { text });
		} else if (sb instanceof TextEx) {
			if (idx == -1)
				((TextEx) sb).clean();
			else
				((TextEx) sb).removeStringAt(idx);
			if (text != null)
				((TextEx) sb).addContent(text);
		} else if (sb instanceof Edit) {
			((Edit) sb).setEditString(text == null ? "" : text);
		}
	}

	/**
	 * 列表可用数字键选行（oneSkip 为 true 时按 1 类快捷键处理）；items 不为 null 时填入列表，
	 * 每行前加数字图标（与菜单相同的 "#(2000n,5880912)"，imgs 为 null 时按行号）。
	 */
	public void addStringListNumImg(StringList sl, int[] imgs, boolean oneSkip, String[] items) {
		// The shortcut mode is 1 when oneSkip is true and 2 otherwise. The icon number is 20001
		// plus the row or imgs[i], so row 0 with no imgs gives "#(20001,5880912)" and imgs[i] = 4
		// gives 20005.
		sl.isShortcut = (byte) (oneSkip ? 1 : 2);
		if (items == null)
			return;
		String[] str = new String[items.length];
		for (int i = 0; i < items.length; i++)
			str[i] = "#(" + (20001 + (imgs == null ? i : imgs[i])) + ",5880912)" + items[i];
		sl.addStringArray(str);
	}

	/*============================== 登录、开场动画、短信、NPC 标记 ==============================*/

	/** 选择角色界面的角色列表，每个 MyDataType[18] */
	public Vector m_LoginRole;
	/** 开场动画文字行 */
	public Vector m_Animation;
	/** 待发的短信订单 */
	public MyDataType[] m_SmsData;
	public long m_SmsInfotime;
	/** NPC id → 任务标记 */
	public static Hashtable NpcFlags = new Hashtable();

	/** 跳过或放完开场动画 */
	public void Animation_RightCtrl(OnCustomScreen cs) {
		// Clears the lines here as well as in destroyBusinessOne, so a skip stops drawing at once.
		m_Animation = null;
		CtrlManager.getInstance().closeCtrl(116);
	}

	/** 确认充值金额，确定后由游戏画面(事件 3074)提交 */
	public void mobile_rechargeclick(OnCustomScreen cs) {
		// Acts only when a StringList amount is focused. The confirm box answers to the game
		// screen through control idWndtoidCtrl(3)+74.
		if (cs.getFocusControl() instanceof StringList)
			CtrlManager.getInstance().EditBox("确定充值" + ((StringList) cs.getFocusControl()).getCurText().getString() + "？",
					"", CtrlManager.idWndtoidCtrl(3) + 74, -1, false, GameScreen.getInstance(), null);
	}

	/** 查询充值/消费记录 */
	public void mobile_queryclick(OnCustomScreen cs) {
		// Sets the waiting state before the query request starts.
		MyGameCanvas.setConnectNowTime(true, true);
		OpenConn.accountTypeLeftCtrl(cs);
	}

	/** 查询余额 */
	public void mobile_balanceclick(OnCustomScreen cs) {
		MyGameCanvas.setConnectNowTime(true, true);
		new OpenConn("/CshdOnlineGame/queryBalance", OpenConn.XmlQueryBalanceReq());
	}
}
