package work.business;
import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.ucutil.commplatform.Util;

import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.gameobj.Skill;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;
import work.uclwmain.uc.MyMidlet;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.LControlKey;
import work.ui.OnCustomScreen;
import work.ui.StringList;
import work.ui.TextEx;

public class BusinessTwo implements LControlKey {
	public int cont;
	public TextEx textexWndTip;
	public int m_TipVisbleId; // 名称科技提示框是否显示

	public boolean m_TeamPK_Bln; // 是否为多团战编辑框

	public Business m_Business;
	public BusinessOne m_BusinessOne;
	public Vector m_skillGrid;
	public StringBuffer sb;

	public void setTipXY(int x, int y, int addY) {

		if (textexWndTip == null)
			return;
		textexWndTip.px = (short) x;
		textexWndTip.py = (short) y;
		if (textexWndTip.px + textexWndTip.width > MyGameCanvas.cw) {
			// If the tip would overflow the right edge, it flips to the left of x, with an extra
			// 25 px of clearance.
			textexWndTip.px -= textexWndTip.width + 25;
		}
		// The bottom 36 px of the canvas are kept clear. A tip that would reach into them is
		// lifted by its own height, then shifted by addY.
		if (textexWndTip.py + textexWndTip.height > MyGameCanvas.ch - 36) {
			textexWndTip.py -= textexWndTip.height;
			textexWndTip.py += addY;
		}
		// Both coordinates are clamped to at least 1, so a flipped tip never starts off screen.
		textexWndTip.px = (short) (textexWndTip.px > 0 ? textexWndTip.px : 1);
		textexWndTip.py = (short) (textexWndTip.py > 0 ? textexWndTip.py : 1);
	}

	// 绘制提示窗
	public void wndTipDraw(Graphics g, int wndId, boolean drawKey) {
		// m_TipVisbleId packs two things: any value above 1000 means a tip is showing, and the
		// remainder mod 1000 is the window it belongs to. For example, 1005 draws the tip only on
		// window 5.
		if (m_TipVisbleId <= 1000)
			return;
		if (m_TipVisbleId % 1000 != wndId)
			return;
		if (textexWndTip.height <= 1)
			return;
		OnCustomScreen cs = (OnCustomScreen) CtrlManager.getInstance()
				.QueryCustomScreen(wndId);

		if (cs != null) {
			// The tip is drawn only when one of these holds: the focused control has name flag 12
			// or 4 and screen 28 is not open; or screen 26 is open; or the caller forces it with
			// drawKey.
			if (((cs.getFocusControl() != null && (cs.getFocusControl()
					.getNameflag() == 12 || cs.getFocusControl()
					.getNameflag() == 4) && CtrlManager.getInstance()
					.QueryCustomScreen(28) == null)
					|| (CtrlManager.getInstance()
							.QueryCustomScreen(26) != null) || drawKey)) {
				Utils.drawSEMITransBK(g, textexWndTip.px - 2, textexWndTip.py,
						textexWndTip.width - 1, textexWndTip.height + 1,
						textexWndTip.width - 1,0);
				g.setColor(Const.COLOR_Button_Focuse_BK);

				g.drawRect(textexWndTip.px - 2, textexWndTip.py,
						textexWndTip.width - 2, textexWndTip.height);

				textexWndTip.draw(g);
			}
		}
	}

	// 设置提示窗的属性
	public void tipWndAddStr(String[] str, int w, int addy) {
		textexWndTip.clean();
		// The width w is set before any lines are added, with a height of 1. The final height and
		// width are set only after every line is in place.
		textexWndTip.setWH(w, 1);
		if (str == null)
			return;
		for (int i = 0, cont = str.length; i < cont; i++) {
			String[] tmp = Utils.splitString(str[i], "_");
			for (int k = 0; k < tmp.length; k++) {
				textexWndTip.addString(tmp[k]);
			}
		} // end for

		textexWndTip.setWH(0, textexWndTip.getTotalHeight());
		int maxWidth = textexWndTip.getStringLen();

		// The tip is as wide as the longest line plus 5 px. Repositioning afterwards keeps the
		// resized box on screen.
		textexWndTip.setWH(maxWidth + 5, 0);
		setTipXY(textexWndTip.px, textexWndTip.py, addy);
	}

	/*判断一个整数为几位数*/
	public int getValNum(int valNum) {

		int count = 1;
		int i = 0;
		// This counts decimal digits by dividing by growing powers of ten. For 123 the quotients
		// are 12, 1 and 0, so the loop stops at i=2 and returns 3. Zero returns 1. Division
		// truncates toward zero, so -123 also returns 3.
		for (i = 0; i < 32; i++) {
			count *= 10;
			if (valNum / count == 0)
				break;
		}
		return i + 1;
	}

	/*技能与天赋查看主控*/
	public void petSkillAndTalenLookList(CustomScreen cs) {
		resetPageString(cs, cs.getVarAt(0).getData(), cs.getVarAt(1)
				.getData());

		if (m_Business.s_skillLearn.size() > 0) {
			cs.activeCtrl(66007, true);
		} else {
			cs.disactiveCtrl(66007);
			return;
		}
		int size = m_Business.s_skillLearn.size();

		Grid grid = (Grid) cs.getCtrl(66007);
		// Each skill fills three cells in a row: icon, name and the "a/b" text. The i*3 indexes
		// assume the grid has three selectable columns.
		grid.tensileGridAmount(grid.getSelMaxCol() * size, false);
		int action = cs.getVarAt(5).getData();
		for (int i = 0; i < size; i++) {
			int canStudy = 1;
			MyDataType[] my = (MyDataType[]) m_Business.s_skillLearn
					.elementAt(i);

			// For actions 1, 2 and 4, every skill is coloured as learnable. Otherwise my[6]==0
			// selects colour 2.
			if (action != 1 && action != 2 && action != 4) {
				canStudy = my[6].getData();
			}
			Button b_img = new Button("", 18, 18, 0, 0);

			b_img.upID = my[0].getData();
			b_img.downID = my[2].getData();
			b_img.leftID = my[3].getData();
			b_img.rightID = my[4].getData();

			b_img.setImage(Skill.getSkillTypeImageIndex(my[1].getData()));
			grid.setGridObj(b_img, i * 3);

			grid.setGridObj(new Button(my[5].toString(),
					Const.colorValArray[canStudy == 0 ? 2 : 9], 0),
					i * 3 + 1);
			StringBuffer sb = Utils.AppendStr(null, my[2].getData());
			Utils.AppendStr(sb, "/");
			Utils.AppendStr(sb, my[3].getData());
			grid.setGridObj(new Button(sb.toString(), Const.colorValArray[9], 0),
					i * 3 + 2);
		}
	}

	// ///////////////////////////////////Utils///////////////////////////////////

	// 根据选中的Pet ID 号取得相应的数据
	public MyDataType[] getSelectPetData(int petID) {

		MyDataType[] types = null;
		if (m_skillGrid == null || m_skillGrid.size() == 0)
			return types;
		for (int i = 0, size = m_skillGrid.size(); i < size; i++) {
			MyDataType[] data = (MyDataType[]) getBusiness().m_skillGrid
					.elementAt(i);
			// The first matching entry is returned. If there is none, the result is null.
			if (data[0].getData() == petID) {
				return data;
			}
		}
		return types;
	} // end getSelectPetData()

	// ======================= 多团战    ===================================
	public void updataTeamPK() {// 进入编辑框
		if (m_TeamPK_Bln) {
			CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(3);

			if (CtrlManager.getInstance().getTopWnd(1) == 3) {// 显示编辑框后
																// 调用
				m_TeamPK_Bln = false;
				CtrlManager.getInstance().EditBox(
						Const.other_str[370],
						"",
						CtrlManager.idWndtoidCtrl(3) + 41,
						CtrlManager.idWndtoidCtrl(3) + 42, false, cs,
						null);
			}
		}
	}

	// ======================== 融合 相关 ==============================
	/**
	 * * 判读当前选中Pet 是否 可以进入 融合
	 * 
	 * @param tempData
	 * @param itemID
	 * @return
	 */
	public boolean isCanFuse(MyDataType[] tempData, int itemID) {
		boolean z = false;
		if (tempData != null) {

			// A null array yields false. Otherwise the result is true if any element equals
			// itemID.
			for (int i = tempData.length - 1; i >= 0; i--) {

				if (itemID == tempData[i].getData()) {

					return true;
				}
			}
		}
		return z;
	}

	// 显示块与块之间 点云效果
	public void drawCloud(Graphics g, CustomScreen cs) {
		for (int i = 0; i < 3; i++) {
			Utils.drawImage(g, ImagePointer
					.getImageStoreEx(5790000), cs.getVarAt(
					i + 0).getData(), cs.getVarAt(i + 3).getData());
			((MyInteger) cs.getVarAt(i + 0)).nData--;
			if (((MyInteger) cs.getVarAt(i + 0)).nData < -50) {
				// Variables 0-2 hold the cloud x positions and 3-5 the y positions. A cloud drifts
				// 1 px left per call. Once past -50, it respawns beyond the right edge: odd
				// indexes get an extra 30 px, plus a random offset. Its y stays within a 50 px
				// band for its index.
				cs.setVarAt(i + 0, new MyInteger(MyGameCanvas.cw + i % 2 * 30
						+ Utils.RandGet(100)));
				cs.setVarAt(i + 3, new MyInteger(Utils.RandGet(30) + i * 50));
			}
		}
	}

	// 判断是否第一次登陆游戏
	public boolean isFirstGame() {
		String[] s = Utils.getRmsStrArr("PET_OL_Login_Acount", 1, 0);
		// If no account record is stored under this key, this counts as a first login.
		return s == null;
	}

	// 登陆页面左兰键功能
	public void loginLeftSoft(OnCustomScreen cs) {
		byte foucId = cs.getfocusedID_new();
		// 1.登陆
		if (foucId == 1) {
			// Login starts only when resetNet returns false. Focus 1 and focus 2 behave the same.
			boolean net = Business.getBusiness().resetNet();
			if (!net) {
				Util.Login(MyMidlet.m_Midlet);
			}

		}
		// 2.游客登陆
		else if (foucId == 2) {
			boolean net = Business.getBusiness().resetNet();
			if (!net) {
				Util.Login(MyMidlet.m_Midlet);
			}
		}
		// 3.注册
		else if (foucId == 3) {
			CtrlManager.getInstance().openCtrl(110);
		}
		// 4.退出
		else if (foucId == 4) {
			GameScreen.midletExit(EntityManager.m_exitGame_address);
		}
	}

	// 升级URI
	public void updateInfo() {
		CustomScreen editBox = CtrlManager.getInstance().QueryCustomScreen(
				1);
		StringList stringlist = (StringList) editBox
				.getCtrl(1006);
		if (editBox != null) {
			if (stringlist.getStringArray()[stringlist.getSel()]
					.equals("自动更新")) {
				MyMidlet.m_Midlet.update();
			}
		}
		// Window 1 is closed whether or not an update started.
		CtrlManager.getInstance().closeCtrl(1);
	}

	/**
	 * 增加菜单的品质框架
	 * */
	public void addMenuQuality(CustomScreen cs, int Wnd_Type) {
		Grid grid2 = (Grid) cs.getCtrl(71003);
		// The shift applies to the whole difference, because - binds tighter than >>. With cw 240
		// and width 100, x is 70.
		grid2.setPospx(MyGameCanvas.cw - grid2.width >> 1, MyGameCanvas.ch
				- grid2.height >> 1);// 计算菜单位置
		// The menu's y position is kept in variable 0.
		cs.getVarAt(0).setType(grid2.py);
		if (Wnd_Type == 2835 || Wnd_Type == 2832
				|| Wnd_Type == 2915) {
			int strIndex = 537;
			if (Wnd_Type == 2832 || Wnd_Type == 2915) {
				strIndex = 535;
			}
			((Button) cs.getCtrl(71006))
					.setText(Const.other_str[strIndex]);
			cs.disactiveCtrl(71007);
		}
	}

	public void loginHelpLeftCtrl(CustomScreen cs) {
		if (cs != null && cs.getCtrl(110001) != null) {
			int getfocusedID = cs.getfocusedID();
			if (getfocusedID == 110001) {
				CtrlManager.getInstance().EditBox(
						Const.other_str[400],
						"",
						CtrlManager.idWndtoidCtrl(110) + 2,
						CtrlManager.idWndtoidCtrl(110) + 102, false, cs,
						null);
			}
		}
	}

	/**
	 * 特装更新
	 * */
	public void specialClothes(String sb, CustomScreen cs) {
		TextEx textex = (TextEx) cs.getCtrl(102001);
		textex.clean();
		if (sb != null) {
			String[] st_clothes = Utils.splitString(sb, "_");
			for (int i = 0; i < st_clothes.length; i++) {
				textex.addContent(st_clothes[i]);
			}
		}
		// The window height follows the text height plus 40 px.
		cs.wnd_height = ((TextEx) cs.getCtrl(102001))
				.getTotalHeight() + 40;
	}

	// 同盟信息主控
	public void sYN_listInit(CustomScreen cs) {
		sYN_listTextInit(cs);
		sYN_listStringListInit(cs);
		sYN_listFlushPage(cs, 0);
	}

	// 同盟信息的 标题名称设定
	public void sYN_listTextInit(CustomScreen cs) {
		if (cs != null) {
			switch (cs.getVarAt(0).getData()) {
			case 1:
				cs.m_ScreenStr[2] = Const.text_str[94];
				cs.disactiveCtrl(82008);
				((Button) cs.getCtrl(82002))
						.setText(Const.syn_rank_str[0]);

				((Button) cs.getCtrl(82003))
						.setText(Const.other_str[212]);

				break;

			case 2:
			case 3:
			case 7:
				cs.m_ScreenStr[2] = "周围帮派";
				cs.getCtrl(82006).setMode(131328, true);
				((Button) cs.getCtrl(82002))
						.setText(Const.text_str[145]);

				cs.setWndCtrlActOnDis(82003, 0);
				break;
			case 4:
				cs.m_ScreenStr[2] = Const.text_str[143];
				cs.disactiveCtrl(82008);
				((Button) cs.getCtrl(82002))
						.setText(Const.syn_rank_str[0]);

				((Button) cs.getCtrl(82003)).setText(Const.other_str[212]);
				break;
			case 5:
				cs.m_ScreenStr[2] = Const.text_str[144];
				cs.disactiveCtrl(82008);
				((Button) cs.getCtrl(82002))
						.setText(Const.syn_rank_str[0]);

				((Button) cs.getCtrl(82003)).setText(Const.other_str[212]);
				break;
			default:
				break;
			}
		}
	}

	/** 给stringlist添加数据 */
	public void sYN_listStringListInit(CustomScreen cs) {
		StringList stringList;
		String[] stringArrayTmp;
		String[] stringArray;
		if (cs != null) {

			switch (cs.getVarAt(0).getData()) {
			case 1:
				stringList = (StringList) cs.getCtrl(82007);
				stringArrayTmp = stringList.getStringArray();
				String[] ss = new String[stringArrayTmp.length + 1];
				// Rank 0 keeps every entry and gains one extra slot at the end. Any other rank
				// drops the first entry. In both cases the last slot becomes text_str[94].
				if (EntityManager.s_pUser.get_SYN_rank() == 0) {// 创始人
					stringArray = new String[stringArrayTmp.length + 1];
					System.arraycopy(stringArrayTmp, 0, stringArray, 0,
							stringArrayTmp.length);
				} else {
					stringArray = new String[stringArrayTmp.length];
					System.arraycopy(stringArrayTmp, 1, stringArray, 0,
							stringArrayTmp.length - 1);
				}
				stringArray[stringArray.length - 1] = Const.text_str[94];
				// The list grows by one font row before the array is added.
				stringList.setWH(0, stringList.getTotalHeight()
						+ stringList.getFontHeigh());
				stringList.addStringArray(stringArray);
				break;
			default:
				break;
			}
		}
	}

	/** 刷新页面项目 */
	public void sYN_listFlushPage(CustomScreen cs, int index) {
		int action;
		boolean isFlushPage;
		if (cs != null && cs.getCtrl(82006) != null) {
			action = cs.getVarAt(0).getData();
			if (action == 8 || action == 1 || action == 2 || action == 3
					|| action == 6 || action == 7) {
				// Page variables: var 1 is the current page and var 2 is the total. Paging starts
				// at 1. Control id 0 is passed for both arrows.
				isFlushPage = isFlushPage(cs, index, 1, 2, 0,
						0, 1);
				resetPageString(cs, cs.getVarAt(1).getData(), cs.getVarAt(2)
						.getData());

				// A request goes out only when the page actually changed. Variable 1 must hold a
				// MyByte for the 1136 packet.
				if (isFlushPage) {
					switch (action) {
					case 1:
					case 6:
						PacketProcess.getInstance().createPacket(
								1136,
								new MyByte((byte) 1),
								(MyByte) cs.getVarAt(1),
								new MyByte(Const.TEAMLIST_PER_PAGE_AMOUNT));
						break;
					case 8:
						PacketProcess.getInstance().createPacket(
								1700,
								new MyByte(Const.MSG_SYNRELATIONLIST_QUERY),
								new MyShort(Const.TEAMLIST_PER_PAGE_AMOUNT),
								new MyShort((short) cs.getVarAt(1).getData()));
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * 重置页面数字 翻页组件取的是字符串变量 需要手动设置 index 页码 totalPage 总页数 所有翻页组件取的都是同一变量
	 */
	public void resetPageString(CustomScreen cs, int index, int totalPage) {
		// When totalPage is below 1, the previous page string is left as it was. Otherwise page 2
		// of 5 shows as "2/5".
		if (totalPage >= 1) {
			StringBuffer sb = Utils.AppendStr(null, index);
			Utils.AppendStr(sb, "/");
			Utils.AppendStr(sb, totalPage);
			cs.m_pageString = sb.toString();
		}
	}

	/**
	 * 某些不设置m_pageString的翻页 根据标记刷新
	 * index翻向 m_vecVar_page_index页数 m_vecVar_page_amount总页数 uid_last 上一页
	 * uid_next 下一页 minPage 起始页
	 */
	public static boolean isFlushPage(CustomScreen cs, int index,
			int m_vecVar_page_index, int m_vecVar_page_amount, int uid_last,
			int uid_next, int minPage) {
		boolean z;
		int maxIndex;
		int nowIndex;
		maxIndex = cs.getVarAt(m_vecVar_page_amount).getData();
		// If the requested page falls outside minPage..maxIndex, the step is undone. From page 1
		// with index -1, nowIndex 0 goes back to 1.
		nowIndex = cs.getVarAt(m_vecVar_page_index).getData() + index;
		if (nowIndex < minPage || nowIndex > maxIndex) {
			nowIndex -= index;
		}
		// Both arrows are reset to the normal colour first. Then the arrow at a reached bound is
		// greyed out. uid_next is used without a null check, so it must exist whenever uid_last
		// does.
		if (cs.getCtrl(uid_last) != null) {
			cs.getCtrl(uid_last).txtColor = Const.colorValArray[4];
			cs.getCtrl(uid_next).txtColor = Const.colorValArray[4];
			if (nowIndex == minPage) {
				cs.getCtrl(uid_last).txtColor = Const.colorValArray[10];
			}
			if (nowIndex == maxIndex) {
				cs.getCtrl(uid_next).txtColor = Const.colorValArray[10];
			}
		}

		// This returns false when there is no step or the current page already sits at the bound
		// in that direction. The stored page changes only when it returns true.
		if (index == 0
				|| (index < 0 && cs.getVarAt(m_vecVar_page_index).getData() == minPage)
				|| (index > 0 && cs.getVarAt(m_vecVar_page_index).getData() == maxIndex)) {
			z = false;
		}

		else {
			cs.getVarAt(m_vecVar_page_index).setType(nowIndex);
			z = true;
		}
		return z;
	}

	/** 开启editbox的response */
	public void openSYN_listEditBox(CustomScreen cs, String synName,
			String action, String relation, byte editMode) {// 把所要打开的同盟名字存起来
		// The alliance name is kept in variable 3 for send_SYN_relation_action. The edit box
		// control id is window 82's base plus editMode.
		cs.setVarAt(3, new MyString(synName));
		StringBuffer sb = Utils.AppendStr(null, Const.other_str[310]);
		Utils.AppendStr(sb, synName);
		Utils.AppendStr(sb, action);
		Utils.AppendStr(sb, relation);
		Utils.AppendStr(sb, Const.other_str[314]);
		Utils.AppendStr(sb, "？");
		CtrlManager.getInstance().EditBox(sb.toString(), "",
				CtrlManager.idWndtoidCtrl(82) + editMode, 0, false, cs, null);
	}

	/** 发送同盟操作消息 */
	public void send_SYN_relation_action(short action, CustomScreen cs) {

		// 发消息
		PacketProcess.getInstance().createPacket(1107, new MyShort(action),
				(MyString) cs.getVarAt(3));
		// 重置相关变量
		cs.setVarAt(3, new MyString(""));
		CtrlManager.getInstance().closeCtrl(82);
	}

	/** 倩书管理 */
	public void sYN_lookActiveInit(CustomScreen cs) {
		StringList list3 = (StringList) cs.getCtrl(52003);
		String menuStr[];

		if (cs.getVarAt(1).getData() == 1) {
			cs.m_ScreenStr[0] = "";
			m_BusinessOne.correctChatWnd(cs, true);
			menuStr = new String[] { Const.text_str[5] };
			list3.listWidth = list3.txtFont.stringWidth(menuStr[0]) + 4;

		} else {

			// Only rank 1 sees the permission entry.
			if (1 == EntityManager.s_pUser.get_SYN_rank()) {
				menuStr = new String[] { Const.syn_text_str[31],
						Const.syn_text_str[32], Const.syn_text_str[21],
						Const.syn_text_str[33], Const.syn_text_str[30], "权限",
						Const.other_str[476] };
			} else {
				menuStr = new String[] { Const.syn_text_str[31],
						Const.syn_text_str[32], Const.syn_text_str[21],
						Const.syn_text_str[29], Const.syn_text_str[33],
						Const.other_str[476] };
			}
		}
		// Rows hold four entries, rounded up. Seven entries give 2 rows, and so do six.
		list3.height = (menuStr.length % 4 == 0 ? (menuStr.length / 4)
				: (menuStr.length / 4 + 1))
				* list3.listHeight;
		list3.addStringArray(menuStr);
		cs.setWndCtrlPos(52003, false, (byte) 0);

	}

	/************************************************************************************************/
	public void send_MSG_SYNDICATE(byte _msg_syndicate_action) {
		PacketProcess.getInstance().createPacket(1107,
				new MyShort(_msg_syndicate_action));
	}

	// ///////////////////////////////////同盟//////////////////////////////////
	/** 同盟主控 */
	public void sYN_ctrlInit(CustomScreen cs) {
		sYN_ctrlTextInit(cs);
		sYN_ctrlButton3Init(cs);
		sYN_ctrlMenuInit(cs);
		sYN_ctrlFlushPage(cs, 0);
	}

	/** 同盟标题设置 */
	public void sYN_ctrlTextInit(CustomScreen cs) {
		switch (cs.getVarAt(0).getData()) {
		case 1:
			cs.titleCtrl(Const.text_str[129], Const.button_str[0],
					Const.button_str[1]);
			((Button) cs.getCtrl(54004))
					.setText(Const.other_str[214]);
			StringBuffer sb = Utils.AppendStr(null, Const.button_str[56]);
			Utils.AppendStr(sb, "/");
			Utils.AppendStr(sb, Const.button_str[39]);
			((Button) cs.getCtrl(54005)).setText(sb.toString());
			cs.getCtrl(54007).upID = -1;
			break;

		case 2:
			cs.titleCtrl(Const.syn_text_str[30], Const.button_str[64],
					Const.button_str[1]);

			break;
		case 3:
			cs.titleCtrl(Const.syn_text_str[28], "", Const.button_str[1]);
			((Button) cs.getCtrl(54006))
					.setText(Const.text_str[130]);

			break;

		case 4:

			cs.titleCtrl("权限设置", Const.button_str[6],
					Const.button_str[1]);
			break;
		}
	}

	/** 对button3特殊处理 */
	public void sYN_ctrlButton3Init(CustomScreen cs) {
		if (cs != null) {
			if (cs.getVarAt(0).getData() != 1) {
				// Every mode except 1 takes its page text from variables 4 and 5.
				resetPageString(cs, cs.getVarAt(4).getData(), cs.getVarAt(5)
						.getData());// 设置页数
			}
		}
	}

}
