package work.uclwmain.uc;

import base.tool.Utils;
import base.tool.lVector;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;

import work.api.Const;
import work.api.IConst;
import work.business.Business;
import work.business.BusinessOne;
import work.business.PacketProcess;
import work.gameobj.EntityManager;
import work.map.MapEx;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.OnCustomScreen;
import work.ui.ScreenBase;
import work.ui.StringList;

public class GameScreen extends OnCustomScreen {
	public static String[] strMenuDat = null;

	private Business m_Business = Business.getBusiness();

	public boolean m_isMainMenuOpenNewWnd = false; // 是否要打开新窗口

	/**
	 * Indexes 0 to 2 are local exits and save flow data first. From 3 up, index minus 3 goes to
	 * the server in packet 1702, so index 5 sends byte 2.
	 */
	public void exit(int index) {
		if (index < 3) {
			m_Business.saveUserFlowData();
		}
		switch (index) {
			case 0:
				exit();
				break;

			case 1:
				midletExit(EntityManager.m_exitGame_address);
				break;

			case 2:
				MyMidlet.m_Midlet.exit(true);
				break;

			default:
				PacketProcess.getInstance().createPacket(1702, new MyShort((short) 1),
						new MyByte(index - 3));
				break;
		}
	}

	private int getWndEventType(byte action) {
		return CtrlManager.getInstance().idWndtoidCtrl(3) + action;
	}

	private void leftCtrl(int btn_ctrl_id) {
		// 如果没有控件选择，默认激活主菜单
		if (getFocusControl() != null && getFocusControl().isVisible()
						&& getFocusControl().id == 3009) {
			StringList strList = (StringList) getCtrl(3009);
			String desc = strList.getVaildPosIndex(-1);
			int[] createPos = m_Business.getCtrlPosXYZ(getFocusControl(),id);

			if (desc.equals("成就")) {
				PacketProcess.getInstance().createPacket(1609, new MyShort((short) 1),
						new MyInteger(EntityManager.curOther.getID()));
			} else if (desc.equals(Const.button_str[14])) {
				PacketProcess.getInstance().createPacket(1019,
						new MyByte((byte) 29), new MyInteger(EntityManager.curOther.getID()),
						new MyString(EntityManager.curOther.getName()));
			} else if (desc.equals(Const.button_str[23])) {
				Engine.getInstance().applyFriend(EntityManager.curOther.getID(), EntityManager.curOther.getName());
			} else if (desc.equals(Const.button_str[2])) {
				Eudemon.isopen_runout = false;
				PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2),
						new MyInteger(18000), new MyInteger(EntityManager.curOther.getID()));
			} else if (desc.equals(Const.button_str[12])) {
				CustomScreen csPrivate = CtrlManager.getInstance().openCtrl(21);
				BusinessOne.getBusiness().chatPrivate(EntityManager.curOther.getName(), csPrivate, 1);
			} else if (desc.equals(Const.text_str[153])) {
				PacketProcess.getInstance().createPacket(1006, new MyShort((short) 37),
						new MyInteger(EntityManager.curOther.getID()));
			} else if ("挑战".equals(desc)) {
				PacketProcess.getInstance().createPacket(1608, new MyDataType((short) 2),
						new MyDataType(210070), new MyDataType(EntityManager.curOther.getID()));
			} else if (desc.equals("组队")) {
				m_Business.askForJoinTeam(new MyInteger(EntityManager.curOther.getID()));
			} else if (desc.equals("拒绝交易")) {
				PacketProcess.getInstance().createPacket(1056, new MyByte((byte) 0x1f));
			} else if (desc.equals(Const.button_str[20])) {
				Engine.getInstance().createMenu(createPos[0], createPos[1], 1, createPos[2], 0,
						new String[] { "物品交易", "战灵交易", "坐骑交易" }, 2048, this);
			} else if (desc.equals("师徒")) {
				Engine.getInstance().createMenu(createPos[0], createPos[1], 1, createPos[2], 0,
						new String[] { "拜师", "收徒" }, 2048, this);
			} else if (desc.equals("邀请")) {
			}
		} else if (getFocusControl() != null && getFocusControl().isVisible()
						&& (getfocusedID() == 3001 || getfocusedID() == 3007)) {
			if (menuCommand(-1))
				subMenuCommand(btn_ctrl_id);
		} else {
			activeCtrl(3001, true); // default select game
		}
	}

	/**
	 * num < 0，自动选择，num >= 0，手动选择
	 * 
	 * @param num
	 *            选择项
	 */
	private boolean menuCommand(int num) {
		// An open screen 28 returns true, so leftCtrl goes straight on to subMenuCommand.
		if (CtrlManager.getInstance().QueryCustomScreen(28) != null)
			return true;

		StringList gameScreenStringList = (StringList) getCtrl(3001);
		int gameScreenSelectIndex = gameScreenStringList.getSel();
		if (getFocusControl() == null || getFocusControl().id != 3001 || num != -1) {
			// Number keys map onto list rows: 0 selects the tenth row (index 9) and 1 to 9 select
			// rows 0 to 8. With num -1 and focus already on 3001, the list's own selection is
			// kept.
			if (num == 0)
				gameScreenSelectIndex = 9;
			else // 将选择项定位到指定的选项
				gameScreenSelectIndex = num - 1;
		}
		if (((StringList) getCtrl(3009)).isVisible()) {
			// The sub menu 3009 takes only the first nine rows; a higher index returns false so
			// the caller does no sub-menu handling.
			if (gameScreenSelectIndex > 8) {
				return false;
			}
			StringList subMenuStringList = (StringList) getCtrl(3009);
			subMenuStringList.setCurListIndex(gameScreenSelectIndex);
			return true;
		} else if (getCtrl(3001).isVisible()) {
			if (num >= 0) {
				// 设置下拉列表的选择
				StringList gamescreenstringlist = (StringList) getCtrl(3001);
				gamescreenstringlist.setCurListIndex(gameScreenSelectIndex);
			}

			if (!subMenu(gameScreenSelectIndex)) {
				return true;
			}
			// Row 0 opens window 5 unless the user is a soul; every other row sends 1612 with the
			// text of the current row.
			if (gameScreenSelectIndex == 0)
			{
				if (EntityManager.s_pUser.isSoul()) return false;
				m_isMainMenuOpenNewWnd = true;
				CtrlManager.getInstance().openCtrl(5);
			} else {
				PacketProcess.getInstance().createPacket(1612, new MyShort((short) 2),
						new MyString(gameScreenStringList.getVaildPosIndex(-1)));
			}
			disactiveMenu();
			// Neither list is visible, so num is taken as a shortcut slot: a script skill is tried
			// first, then the shortcut.
			return false;
		} else if (!sendScripSkill(num, false)) {
			EntityManager.s_pUser.openautoskill = false;
			m_Business.useShortCut(this, num);
		}

		return false;
	}

	/**
	 * nameFather:父类项名称（用于插入菜单），subMenu：原菜单，appendFlag：标记，1：追加于菜单后，2：追加到子菜单，3：插入到指定子项中
	 * 
	 * @param nameFather
	 *            插入菜单时所属的主菜单名称
	 * @param subMenu
	 *            原菜单或子菜单
	 * @param appendFlag
	 *            追加标志，-1：不追加，1：追加在菜单后，2：追加到新菜单，3:插入到指定子项中
	 * @return 完成菜单追加后的菜单
	 */
	private String[] addMenuCommand(String nameFather, String[] subMenu, int appendFlag) {
		String[] resultStr = null;

		// Entries in strMenuDat are "@"-separated. The first field is a parent menu name; the
		// remaining fields are items.
		if (appendFlag == -1 || strMenuDat == null)
			return subMenu;

		String[] str = null;
		lVector temvector = null;
		StringList sl = null;

		if (appendFlag == 2)// 自尾部追加子菜单
		{
			str = Utils.splitString(strMenuDat[1], "@");
		} else if (appendFlag == 1)// 自尾部追加父菜单
		{
			sl = (StringList) getCtrl(3001);
			subMenu = sl.getStringArray();
			str = Utils.splitString(strMenuDat[0], "@");
		} else if (appendFlag == 3)// 插入子菜单
		{
			temvector = new lVector();
			// Collects the second field of every entry whose parent name equals nameFather, in
			// strMenuDat order.
			for (int i = 0; i < strMenuDat.length; i++) {
				str = Utils.splitString(strMenuDat[i], "@");
				if (str[0].equals(nameFather)) {
					temvector.addElement(str[1]);
					str = null;
				} else
					str = null;
			}
		}

		if (str == null) {
			// A null first collected element means nothing is inserted, and subMenu comes back
			// unchanged.
			if (temvector.elementAt(0) == null)
			{
				return subMenu;
			} else {
				resultStr = new String[subMenu.length + temvector.size()];
			}
		} else {
			// The first split field is the parent name and is skipped. So 5 existing items plus
			// "X@a@b" give 5 + 3 - 1 = 7 entries.
			resultStr = new String[subMenu.length + str.length - 1];
		}

		for (int i = 0; i < resultStr.length; i++) {
			if (i < subMenu.length) {
				resultStr[i] = subMenu[i];
			} else {
				if (str == null)
					resultStr[i] = (String) temvector.elementAt(i - subMenu.length);
				else
					resultStr[i] = str[i - subMenu.length + 1];
			}
		}
		// Only flag 1 writes the merged array back into the main list 3001.
		if (appendFlag == 1) {
			sl.addStringArray(resultStr);
		}

		return resultStr;
	}

	public void shortCutWndAction(int nselectindex) {
		// Cases that open a popup menu or message box clear this flag. The shortcut window 3015
		// then stays open instead of handing focus back to control 1.
		boolean isdisctrl = true;
		int menuwidth = 80;

		// Narrow fonts, where a CJK glyph is under 18 pixels wide, get 60-pixel popup menus;
		// others get 80.
		if (Const.fontSmall.charWidth('国') < 18) {
			menuwidth = 60;
		}
		switch (nselectindex) {
			case 2:
			{
				PacketProcess.getInstance().createPacket(1006, new MyShort((short) 21));
				break;
			}
			case 1:
			{
				// A soul user returns here, so the shortcut window is left open.
				if (!EntityManager.s_pUser.isSoul()) CtrlManager.getInstance().openCtrl(5);
				else return;
				break;
			}
			case 10: // 聊天
			{
				CtrlManager.getInstance().openCtrl(21);
				break;
			}
			case 3:
			{
				PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2),
						new MyInteger(180000));
				break;
			}
			case 4:
			{
				Eudemon.getInstance().opEudemonScreen(null, 0, 0, EntityManager.m_eudemonVec);
				break;
			}
			case 5:
				// 任务
			{
				isdisctrl = false;

				// menu show
				Engine.getInstance().createMenu(0, 0, 1, menuwidth, 1,
						new String[] { "已接任务", "可接任务" }, 2048, this);
				break;
			}
			case 6: // 组队
			{
				isdisctrl = false;

				// The team menu depends on role: leader, member, or not in a team.
				if (Business.isAClientTeamLeader()) // 是队长 则显示队长菜单
				{
					Engine.getInstance().createMenu(0, 0, 1, menuwidth, 1,
						new String[] { "全服组队", "申请列表", "队员列表", "邀请加入", "自动邀请", "离开队伍" }, 2048, this);
				} else if (Business.isInATeam() > 0) // 非队长显示出队菜单
				{
					Engine.getInstance().createMenu(0, 0, 1, menuwidth, 1,
							new String[] { "全服组队", "队员列表", "跟随", "离开队伍" }, 2048, this);
				} else {
					Engine.getInstance().createMenu(0, 0, 1, menuwidth, 1,
							new String[] { "全服组队", Const.text_str[57], "加入队伍", "自动加入", "拒绝组队" }
							, 2048, this);
				}
				break;
			}
			case 7:
			{
				CtrlManager.getInstance().openCtrl(45);
				break;
			}
			case 8: // 世界地图
			{
				isdisctrl = false;
				boolean isSpecialMap = MapEx.getInstance().m_ID == 1080100
										|| MapEx.getInstance().m_Type == 64
										|| MapEx.getInstance().m_Type == 256
										|| MapEx.getInstance().m_Type == 524288
										|| MapEx.getInstance().m_Type == 8388608
										|| MapEx.getInstance().m_Type == 67108864;
				boolean isMainCity = MapEx.getInstance().m_ID == 2080100
										|| MapEx.getInstance().m_ID == 2080200
										|| MapEx.getInstance().m_ID == 2080300;

				// The world map is refused on the listed special map types. The three main-city
				// ids are exempt even when they match.
				if (!isSpecialMap || isMainCity) {
					PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2),
							new MyInteger(210000));
					// After the world map request, the connection timer is updated.
					MyGameCanvas.setConnectNowTime(true, false);
				} else {
					CtrlManager.getInstance().MessageBox("特殊地图无法使用世界地图功能", 2000L);
				}
				break;
			}
			case 9:
			{
				CtrlManager.getInstance().openCtrl(278);
				break;
			}
			case 12:
			{
				MyDataType[] Param = PacketProcess.createMyDataType(2);
				Param[0].setShort((short) 2);
				Param[1].setInteger(237000);
				PacketProcess.getInstance().createPacket(1608, Param);
				break;
			}
			default:
				break;
		}

		// 关闭快捷窗口并还原焦点
		if (isdisctrl) {
			disactiveCtrl(3015);
			focusControl = getCtrl(1);
		}
	}

	public void subMenuCommand(int selIndex) {
		if (getFocusControl() == null)
			return;
		StringList mainStringList = (StringList) getCtrl(3001);
		int gameScreenSelectIndex = mainStringList.getSel();
		StringList subStringList = (StringList) getCtrl(3007);
		// Focus on 3009 is handled by leftCtrl, which reads the row text from 3009.
		if (getFocusControl().id == 3009) {
			leftCtrl(0);
		}
		// ======选择项在子选项======
		else if (getFocusControl().id != 3001 && getFocusControl().id == 3007)
		{
			if (getFocusControl().id != 3001 && getFocusControl().id == 3007) {
				int selectindex = subStringList.getSel();
				resolveGameScreenSubMenu(subStringList.getVaildPosIndex(selectindex));

				// After a sub item is resolved, the menu closes.
				disactiveMenu();
			}
		} else // 选择主选项，生成子菜单
		{
			// ===获得选择的主选项的值===
			subStringList.setCurListIndex(0);
			// The index is reset before clear. A soul user then returns from the checks below with
			// 3007 left empty.
			subStringList.clear();
			String[] subStr = new String[0];
			// 获得主选项
			String mainItem = mainStringList.getVaildPosIndex(gameScreenSelectIndex);

			// 添加子选项内容
			if (Const.text_str[85].equals(mainItem)) {
				if (EntityManager.s_pUser.isSoul()) return;
			subStr = new String[] { Const.text_str[7], Const.button_str[105], Const.text_str[72],
									"人物成就", "自动战斗", "装备强化", "制炼", "命格系统" };
			} else if ("玩法任务".equals(mainItem)) {
				if (EntityManager.s_pUser.isSoul()) return;
				subStr = new String[] { "玩法推荐", "活跃礼包", "每日活动", IConst.busin_str[1], "副本" };
			} else if ("战灵坐骑".equals(mainItem)) {
				if (EntityManager.s_pUser.isSoul()) return;
				subStr = new String[] { "战灵列表", "战灵契约", "战灵孵化", "坐骑列表", "战灵血统" };
			} else if (Const.text_str[168].equals(mainItem)) {
				if (EntityManager.s_pUser.isSoul()) return;
				subStr = new String[] { Const.button_str[78], Const.text_str[43], Const.text_str[205] };
			} else if (Const.text_str[169].equals(mainItem)) {
				if (EntityManager.s_pUser.getName().startsWith("游客")
						|| EntityManager.s_pUser.getByteParamAt(41) == 1)
				{
					subStr = new String[] { "按键设置", Const.button_str[133], Const.text_str[170],
											Const.other_str[560], "龙威指南", "联系GM", "系统公告", Const.text_str[204] };
				} else {
					subStr = new String[] { "按键设置", Const.text_str[170], Const.other_str[560],
											"龙威指南", "系统公告", Const.text_str[204], "版本更新" };
				}
			} else if (Const.button_str[58].equals(mainItem)) {
				subStr = new String[] { Const.button_str[82], "发信", Const.button_str[113], "联系GM" };
			} else if (Const.button_str[115].equals(mainItem)) {
				if (EntityManager.s_pUser.isSoul()) return;
				subStr = new String[] { "全服组队", Const.text_str[87], Const.button_str[20], Const.button_str[85],
										Const.text_str[118], "世家", Const.text_str[92], "排行榜" };
			} else if (Const.button_str[118].equals(mainItem)) {
				if (EntityManager.s_pUser.isSoul()) return;
				// This sub menu is read from the comma-separated "attackmenu" file string.
				subStr = Utils.splitString(ScreenBase.getFileStr("attackmenu"), ",");
			} else if (Const.button_str[50].equals(mainItem)) {
				if (EntityManager.s_pUser.isSoul()) return;
				subStr = new String[] { Const.button_str[50], "其他商店", Const.button_str[132],
										"领取仙晶", "兑换银两", "珍品竞拍" };
			}
			// Extra items configured under this main item in strMenuDat are inserted here.
			subStr = addMenuCommand(mainItem, subStr, 3);
			// Height grows by one font line per item plus 12 pixels. With 8 items and a 16-pixel
			// font, that adds 140.
			subStringList.setWH(0, subStringList.getTotalHeight() + (subStr.length * subStringList.getFontHeigh()) + 12);
			subStringList.addStringArray(subStr);

			// 如果不是选中了子菜单
			if (3007 != getFocusControl().id) {
				int[] createPos = m_Business.getCtrlPosXYZ(getFocusControl(), id);
				Engine.getInstance().createMenu(createPos[0], createPos[1], 1, createPos[2],
						0, subStr, 2048, this);
			}
		}
	}
}
