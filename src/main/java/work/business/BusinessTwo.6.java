package work.business;
import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;

import work.api.Const;
import work.gameobj.EntityManager;
import work.highwnd.InputForm;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.LControlKey;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

public class BusinessTwo implements LControlKey{



	public StringBuffer sb;
	

	

	public void sYN_ctrlMenuInit(CustomScreen cs)
	{
		byte rank = EntityManager.s_pUser.get_SYN_rank();
		StringList menuList = (StringList)cs.getCtrl(54008);
		StringList rankList = (StringList)cs.getCtrl(54010);
		menuList.clear();
		rankList.clear();
		menuList.reset();
		rankList.reset();
		String menuTemp[] = new String[0];
		byte[] menuIndex = {
				52, 53, 54, 55, 2, 23, 12
		};
		byte synRankIndex[] = {
			2, 4, 5, 6, 7, 8
		};
		// Any other value of var 0 leaves menuTemp empty, and an empty menu is still added.
		if (cs.getVarAt(0).getData() == 0)
		{
			if (rank > 0 && rank < 4)
				menuTemp = new String[]{Const.button_str[menuIndex[0]], Const.button_str[menuIndex[1]], Const.button_str[menuIndex[4]], Const.button_str[menuIndex[5]], Const.button_str[menuIndex[6]]};
			else if (rank > 3 && rank < 7)
				menuTemp = new String[]{ Const.button_str[menuIndex[4]], Const.button_str[menuIndex[5]], Const.button_str[menuIndex[6]]};
			else if (rank > 6)
			    menuTemp = new String[]{Const.button_str[menuIndex[4]], Const.button_str[menuIndex[5]], Const.button_str[menuIndex[6]]};
			
			// Ranks 0 and above 6 leave len at 0, so no rank list is built.
			byte len = 0;
			if (rank == 1)
				len = 6;
			else if (rank > 1 && rank < 5)
				len = 5;
			else if (rank == 5)
				len = 4;
			else if (rank == 6)
				len = 3;
			
			if ( len > 0)
			{
				String arangTemp[] = new String[len];
				// Copies the last len entries of synRankIndex in order. With len 5, j is 1 and
				// arangTemp gets indexes 4, 5, 6, 7, 8; rank 1 (len 6) sees all six, rank 6 sees
				// only 6, 7, 8.
				int j = synRankIndex.length - len;
				for (int i = synRankIndex.length - 1; i >= j; i--)
					arangTemp[--len] = Const.syn_rank_str[synRankIndex[i]];
				rankList.addStringArray(arangTemp);
				// Adds 12 to the content height as padding.
				rankList.setWH(0, rankList.getTotalHeight() + 12);
			}
			
		}
		else if (cs.getVarAt(0).getData() == 1)
		{
			if (rank > 0 && rank < 7)
				menuTemp = new String[]{Const.button_str[menuIndex[2]], Const.button_str[menuIndex[3]], Const.button_str[menuIndex[4]], Const.button_str[menuIndex[5]], Const.button_str[menuIndex[6]]};
			else 
				menuTemp = new String[]{Const.button_str[menuIndex[4]], Const.button_str[menuIndex[5]], Const.button_str[menuIndex[6]]};
		}
		menuList.addStringArray(menuTemp);
		menuList.setWH(0, menuList.getTotalHeight() + 12);
	}
	
	public void sYN_ctrlFlushPage(CustomScreen cs, int ctrlID)
	{
		// Var 0 equal to 1 has no paging, so nothing is requested.
		if (cs == null || cs.getCtrl(54007) == null || cs.getVarAt(0).getData() == 1)
			return;
		if (BusinessTwo.isFlushPage(cs, ctrlID, 4, 5, 0, 0, 1))
			synCtrl_create_pack(cs);
	}
	
	//del input gird item 
	public void del_SYN_ctrl_join_member(CustomScreen cs, int memberId)
	{
		if (cs == null)
			return;
		Grid grid = (Grid)cs.getCtrl(54007);
		int size = grid.getGridZize();
		int maxCol = grid.getSelMaxCol();
		// Steps by maxCol so only the first cell of each row is checked. Each matching row is
		// deleted and the returned member list replaces var 6.
		for (int i = 0; i < size; i += maxCol)
		{
			ScreenBase sb = CustomScreen.getScreenBase(cs, 54007, i);
			if (sb == null || sb.upID != memberId)
				continue;
			String memberList = Grid.deleteGridObjOfRow(cs, 54007, i, cs.getVarAt(6).toString());
			((MyString)cs.getVarAt(6)).setString(memberList);
		}
	}
	private void synCtrl_create_pack(CustomScreen cs)
	{
		// Cases 1 and 4 send their own packets and leave type at -1, so the shared request below
		// is skipped for them. Case 4 adds var 7. An unknown value sends nothing but still sets
		// the connect time.
		byte type = -1;
		switch(cs.getVarAt(0).getData())
		{
		case 0:
			type = 1;
			break;
		case 1:
			PacketProcess.getInstance().createPacket(1140, new MyByte((byte)1));
			break;
		case 2:
			type = 4;
			break;
		case 3:
			type = 3;
			break;
		case 4:
			PacketProcess.getInstance().createPacket(1137, new MyByte((byte)5), cs.getVarAt(4), new MyByte(Const.SYNCTRL_PER_PAGE_AMOUNT), cs.getVarAt(7));
			break;
		}
		if (type > -1)
			PacketProcess.getInstance().createPacket(1137, new MyByte(type), cs.getVarAt(4), new MyByte(Const.SYNCTRL_PER_PAGE_AMOUNT));
		MyGameCanvas.setConnectNowTime(true, false);
	}
	
	public void open_SYN_bulletin(byte type, int x)
	{
		CustomScreen cs = CtrlManager.getInstance().openCtrl(53);
		cs.setVarAt(0, new MyByte(type));
		cs.setVarAt(1, new MyInteger(x));
		sYN_bulletinInit(cs);
	}
	
	public void sYN_bulletinInit(CustomScreen cs)
	{
		sYN_bulletinActiveCtrl(cs, ((MyByte)cs.getVarAt(0)).bData);
		sYN_bulletinTenetInit(cs);
		setSYN_bulletinCtrlPos(cs, ((MyByte)cs.getVarAt(0)).bData);
	}
	
	public void sYN_bulletinActiveCtrl(CustomScreen cs, byte type)
	{
		cs.activeCtrl(53005);
		switch (type)
		{
		case 1:
			cs.titleCtrl(Const.syn_text_str[24], Const.button_str[6], Const.button_str[1]);
			int rank = EntityManager.s_pUser.get_SYN_rank();
			if ((rank >= 1 && rank <= 4) || rank == 6)
				cs.activeCtrl(53003, true);
		// Case 1 falls through into case 2 and then into default, so 53004 is activated for types
		// 1, 2 and any unlisted type, and titleCtrl runs again with case 2's strings. Default must
		// stay above case 3 for that fall-through to reach it.
		case 2:
			cs.titleCtrl(Const.syn_text_str[25], "", Const.button_str[1]);
		default:			
			cs.activeCtrl(53004);
			break;
			
		case 3:
		{
			cs.titleCtrl(Const.syn_text_str[26], Const.button_str[6], Const.button_str[1]);
			cs.activeCtrl(53006, true);
			((Edit)cs.getCtrl(53006)).setEditString("");
			StringBuffer sb = Utils.AppendStr(null, "*4");
			Utils.AppendStr(sb, Const.other_str[217]);
			Utils.AppendStr(sb, "：");
			((TextEx)cs.getCtrl(53005)).addString(sb.toString());
		}
			break;
		case 4:
		{
			cs.titleCtrl(Const.syn_text_str[27], "", Const.button_str[1]);
			cs.activeCtrl(53007);
			cs.activeCtrl(53008);
		}
			break;
		case 5:
		{
			cs.titleCtrl("设置税率", Const.button_str[6], Const.button_str[1]);
			cs.activeCtrl(53006, true);
			((Edit)cs.getCtrl(53006)).setEditString("");
		}
			break;
		}
	}
	public void sYN_bulletinTenetInit(CustomScreen cs)
	{
		// Only types 0 and 1 show the stored text from var 2; six spaces indent its first line.
		if (cs == null ||  (cs.getVarAt(0).getData() != 0 && cs.getVarAt(0).getData() != 1))
			return;
		TextEx view = (TextEx)cs.getCtrl(53005);
		view.clean();
		view.addString("      " + ((MyString)cs.getVarAt(2)).toString());
		view.setWH(0, view.getTotalHeight());
	}
	public void setSYN_bulletinCtrlPos(CustomScreen cs, int type)
	{	
		
		// Type 4 anchors the window on 53007, every other type on 53003.
		int cs_id = type == 4 ? 53007 : 53003;
		cs.setWndCtrlPos(cs_id, false, (byte)0);
	}
	public void sYN_bulletinLeftCtrl(CustomScreen cs, int objID)
	{
		if (cs == null)
			return;
		byte type = ((MyByte)cs.getVarAt(0)).bData;
		int focusID = cs.getfocusedID();
		switch (type)
		{
		case 1:
			// Acts only when the list 53003 has focus. Item 0 edits the current text in an input
			// form; item 1 sends it unchanged with subcode 20.
			if (focusID ==  53003)
			{
				switch (((StringList)cs.getCtrl(53003)).getSel())
				{
				case 0:
					InputForm.displayable(Const.other_str[375], 50, 1, ((MyString)cs.getVarAt(2)).toString(), cs.listener);
					break;
				case 1:
					PacketProcess.getInstance().createPacket(1107, new MyShort((short)20), (MyString)cs.getVarAt(2));
					break;
				}	
			}

			break;
		case 3:
			// Nothing happens while the key in KEY_VALUE[14] is the current number key.
			if(MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14])
			{
				// With the edit focused, KEY_VALUE[6] opens the input form prefilled with the
				// current text instead of submitting.
				if(cs.getfocusedID() == 53006  && objID == Const.KEY_VALUE[6])
				{
					InputForm.displayable("请输入金钱", 9, 2, ((Edit)cs.getCtrl(53006)).getString().toString(), cs);
					return;
				}
				int maxRate = ((Edit)cs.getCtrl(53006)).getNumString();
				// A donation must be positive, unlike the tax rate, which accepts zero.
				if(maxRate <= 0)
				{
					CtrlManager.getInstance().MessageBox(Const.other_str[217]+"！", "") ;
					return;
				}
				PacketProcess.getInstance().createPacket(1107, new MyShort((short)10), new MyInteger(maxRate));
				((Edit)cs.getCtrl(53006)).setEditString("");
				}
			break;
		case 5:
			
			if(MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14])
			{
				if(cs.getfocusedID() == 53006 )
				{
					if(objID == Const.KEY_VALUE[6] )
					{
						InputForm.displayable("新税率(单位:千分之一)：", 4, 2, ((Edit)cs.getCtrl(53006)).getString().toString(), cs);
						return;
					}
					int money = ((Edit)cs.getCtrl(53006)).getNumString();
					if(money < 0 )
					{
						CtrlManager.getInstance().MessageBox("请输入正确的税率！", "") ;
						return;
					}
					// The rate is entered in thousandths and shown as a percent with one decimal:
					// 125 gives "12.5%". Zero passes; only negative input is rejected.
					StringBuffer msg = Utils.AppendStr(null, "你确定要设置新的税率为*2");
					Utils.AppendStr(msg, money / 10);
					Utils.AppendStr(msg, ".");
					Utils.AppendStr(msg, money % 10);
					Utils.AppendStr(msg, "%*0吗");
					CtrlManager.getInstance().EditBox( msg.toString(), "", (CtrlManager.idWndtoidCtrl(53) + 2), -1, false, cs, null);
				}
			}
			break;
		default:
			break;
		}		
	}
	public void sYN_bulletinRightCtrl(int objID)
	{	
		CtrlManager.getInstance().closeCtrl(53);
	}
	
	public void upDateDonet_money(CustomScreen cs)
	{
		if (cs == null ||  cs.getCtrl(53006) == null)
			return;
		int type = cs.getVarAt(0).getData();
		if (type == 3 || type == 5)//设置税率or捐献
		{
			int eidtData = ((Edit)cs.getCtrl(53006)).getNumString();
			int userMoney = 0;
			// Type 3 caps the edit at the sum of info entries 15 and 16; type 5 caps it at var 1,
			// the x passed to open_SYN_bulletin.
			if (type == 3)
				userMoney = ((MyInteger)EntityManager.s_pUser.m_InfoData.elementAt(15)).nData + ((MyInteger)EntityManager.s_pUser.m_InfoData.elementAt(16)).nData;
			else userMoney = cs.getVarAt(1).getData();
			if (eidtData > userMoney)
				((Edit)cs.getCtrl(53006)).setEditString(Integer.toString(userMoney));
		}
	}

	public void synRankInit(CustomScreen cs, int type)
	{
		if (cs == null)
			cs = CtrlManager.getInstance().openCtrl(92);
		setSynRankTitle(cs, type);
		if (type == 2 || type == 4 || type == 5)
		{
			setSynRankGridW((Grid)cs.getCtrl(92003));
			setSynRankGridW((Grid)cs.getCtrl(92004));
		}
		synRankCreatePacket(cs);
	}
	private void setSynRankGridW(Grid grid)
	{
		// Half of column 0 is added to columns 1 and 2, which move into slots 0 and 1. Slot 2 is
		// left at 0: widths 40, 60, 80 become 80, 100, 0.
		int gridWOff = grid.getGridArryWidth(0) / 2;
		int arangeW[] = new int[3];
		arangeW[0] = grid.getGridArryWidth(1) + gridWOff;
		arangeW[1] = grid.getGridArryWidth(2) + gridWOff;
		for (int i = 0; i < arangeW.length; i++)
			grid.setGridW(i, arangeW[i]);
	}
	private void setSynRankTitle(CustomScreen cs, int type)
	{
		int id = 0;
		switch(type)
		{
		case 0:
		case 1:
			int btBegId = 2;
			// Rank 0 switches to list id 1 and button 0. Var 0 stores this id, and the later
			// packet and key handling switch on it.
			if (EntityManager.s_pUser.get_SYN_rank() == 0)
			{
				btBegId = 0;
				id = 1;
			}
			cs.titleCtrl(Const.text_str[194], Const.button_str[btBegId], Const.button_str[1]);
			break;
		case 2:
			id = type;
			cs.titleCtrl("帮派列表", Const.button_str[0], Const.button_str[1]);
			break;
		case 3:
		case 4:
			id = type;
			String str = type == 4 ? "城市列表" : "帮战列表";
			
			cs.titleCtrl(str, Const.button_str[2], Const.button_str[1]);
			break;
		case 5:
			id = type;
			cs.titleCtrl("城市战争", Const.button_str[0], Const.button_str[1]);
			break;
		}
		cs.getVarAt(0).setType(id);
	}
	public void synRankFlushPage(int type)
	{
		// Does nothing when screen 92 is not open.
		CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(92);
		if (cs != null)
		{
			cs.getVarAt(1).setType(type);
			resetPageString(cs, cs.getVarAt(2).getData(), type);
		}
			
	}
	public void synRankLeftCtrl(CustomScreen cs)
	{
		if (cs == null || cs.getCtrl(92004) == null)
			return;
		int focusId = cs.getfocusedID();
		// Only the list 92004 reacts to the left key.
		if (focusId != 92004)
			return;
		
		switch(cs.getVarAt(0).getData())
		{
		case 0:
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(173002), new MyInteger(0), new MyInteger((int)CustomScreen.getScreenBase(cs, 92004, 1000).upID));
			break;
		case 1:
			
			Engine.getInstance().createMenu(-1, -1,(byte)1, 72, (byte)0, new String[]{Const.text_str[196], Const.button_str[2]}, 2048, cs);
			break;
		case 3:
			PacketProcess.getInstance().createPacket(1175, new MyByte((byte)0x05), new MyInteger((int)CustomScreen.getScreenBase(cs, 92004, 1000).upID));
			MyGameCanvas.setConnectNowTime(true, false);
			break;
		case 4:
			openSynWar(cs, 3, (short)2);		
			break;
		case 5:
			Engine.getInstance().createMenu(-1, -1,(byte)1, 72, (byte)0, new String[]{"报名", Const.button_str[2]}, 2048, cs);
			break;
		default:
			break;
		}
	}
	public void synRankMenuCommand(CustomScreen cs)
	{
		String str =  Engine.getInstance().getMenuSelStr(10);
		ScreenBase sb = CustomScreen.getScreenBase(cs, 92004, 1000);
		// Choices are matched by their displayed text, so these strings must equal the labels
		// built in synRankLeftCtrl.
		if (str.equals(Const.text_str[196]))
		{
			
			PacketProcess.getInstance().createPacket(1107, new MyShort((short)27), new MyInteger(sb.upID));
		}
		else if (str.equals(Const.button_str[2]))
		{
			if (cs.getVarAt(0).getData() == 5)
				openSynWar(cs, 4, (short)4);

			else PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(173002)
					, new MyInteger(0), new MyInteger((int)sb.upID));
		}
		else if (str.equals("宣战"))
		{
		}
		else if (str.equals("报名"))
		{
			PacketProcess.getInstance().createPacket(1177, new MyShort((short)7), new MyInteger((int)CustomScreen.getScreenBase(cs, 92004, 1000).upID));
			MyGameCanvas.setConnectNowTime(true, false);
		}
	}
	private void openSynWar(CustomScreen cs, int type, short conditionId)
	{
		PacketProcess.getInstance().createPacket(1177, new MyShort((short)conditionId), new MyInteger((int)CustomScreen.getScreenBase(cs, 92004, 1000).upID));
		// Opens screen 134 with an empty name and zero tax right after the request is queued.
		synWarInit(null, type, "", 0);
		MyGameCanvas.setConnectNowTime(true, false);
	}
	private void synRankCreatePacket(CustomScreen cs)
	{
		
		MyGameCanvas.setConnectNowTime(true, false);
		switch(cs.getVarAt(0).getData())
		{
		case 0:
		case 1:
			PacketProcess.getInstance().createPacket(1604, new MyShort((short)27), cs.getVarAt(2), cs.getVarAt(3));
			break;
		case 2:
			PacketProcess.getInstance().createPacket(1136, new MyByte((byte)0x05), cs.getVarAt(2), cs.getVarAt(3));
			break;
		case 3:
			PacketProcess.getInstance().createPacket(1175, new MyByte((byte)0x04), cs.getVarAt(2), cs.getVarAt(3));
			break;
		case 4:
			PacketProcess.getInstance().createPacket(1177, new MyShort((short)1), cs.getVarAt(2), cs.getVarAt(3));
			break;
		case 5:
			PacketProcess.getInstance().createPacket(1177, new MyShort((short)3), cs.getVarAt(2), cs.getVarAt(3));
			break;
		}
	}

	public void synWarInit(CustomScreen cs, int type, String clanName, int tax)
	{
		if (cs == null)
			cs = CtrlManager.getInstance().openCtrl(134);
		cs.getVarAt(0).setType(type);
		String title = "";
		switch (type)
		{
		case 1:
		case 5:
			if (type == 5)
			{
				title = "城市战争";
				// Only type 5 keeps the tax value, in var 2.
				cs.getVarAt(2).setType(tax);
			}
			else title = "应战提示";
			// Types 1 and 5 disable 134004 to 134013 and keep 134014 active; types 2 to 4 also
			// disable 134014 and clear focus.
			for (int i = 134004; i < 134014; i++)
				cs.disactiveCtrl(i);
			
			cs.activeCtrl(134014, true);
			cs.getCtrl(134014).setMode(2080, true);
			break;
		case 2:
		case 3:
		case 4:
			if (type == 3)
				title = "城市信息";
			else if (type == 4)
				title = "城市战争";
			else title = "帮战信息";
			for (int i = 134004 ; i <=  134014; i++)
				cs.disactiveCtrl(i);
			cs.setFocusedId(-1);
			break;
		}
		cs.titleCtrl(title, Const.button_str[6], Const.button_str[1]);
		synWarInitText3(cs, type);
	}
	

}
