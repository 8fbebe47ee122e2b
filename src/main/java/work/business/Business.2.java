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
import work.ui.Edit;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

public class Business extends BusinessBase {

	public void StroeMenuCmd(OnCustomScreen poHttpCs, int eventId) {
		String menuStr = Engine.getInstance().getMenuSelStr(10);
		CustomScreen poHttp = null;
		if (eventId == CtrlManager.idWndtoidCtrl(4) + 3) {
			poHttp = CtrlManager.getInstance().QueryCustomScreen(1);
			String str = getStr(poHttp);
			// An empty entry does nothing. Non-numeric text makes parseInt throw.
			if (!str.equals("")) {
				storageCtrlCreatePack(poHttpCs, null, Integer.parseInt(str));
			}
		} 
		else if (eventId == CtrlManager.idWndtoidCtrl(4) + 1) {
			poHttp = CtrlManager.getInstance().QueryCustomScreen(265); // 币钱
			int nAmount = getInputMoney(poHttp);
			// Only IID 11, chosen when focus is on 7, is checked against the user's money in info
			// slot 16.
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
			// Only a value of exactly 1 in slot 6 grants storing. Slot 7 governs taking out.
			if (power != 1) { // 无任何权限，不允许存取
				CtrlManager.getInstance().MessageBox("您没有该仓库的存储权限！", 1000L);
			} else if (poHttpCs.getVarAt(8).getData() != 0) {
				storageCtrlCreatePack(poHttpCs, it, 1);
			} else {
				CmdProcessor.sendItemCmdPacket((short) 29, GameScreen.focusedMapObjId, it.ID, it.ucPosition, (short) 0, (short) 0, 0);
				// The item is dropped locally as soon as the packet is sent, without waiting for a
				// reply.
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
				delstorageItem(poHttpCs, it.ID);
			}
		}else if(menuStr.equals("拆分")){
			ItemEx.GetSplitItem();
		}else if(menuStr.equals("查看")){
			ItemEx it = (ItemEx) poHttpCs._getVarAt(5);
			PacketProcess.getInstance().
			createPacket(1032, new MyByte((byte) 1), new MyInteger(it.ID));				
		}else if(menuStr.equals("移动")){
			// Moving uses amount 0 with the focused cell as source, then enters split mode.
			poHttpCs.setVarAt(3, new MyDataType(0));
			poHttpCs.setVarAt(4, new MyDataType(poHttpCs.getfocusedID()));
			ItemEx.isSplitItem = true;
		}
	}

	public ItemEx ungetStorageItemEx(OnCustomScreen poHttpCs, Vector vec) {
		ItemEx it = null;
		if (vec == null) return it;
		int cont = vec.size();
		int gridestorageindex = poHttpCs.getVarAt(0).getData();
		int offIndex;
		if (poHttpCs.getVarAt(8).getData() != 0) {
			offIndex = (gridestorageindex - 1) * 40;
		} else {
			int currentAmount = poHttpCs.getVarAt(1).getData();
			// Non-zero slot 8 means 40 cells a page. Otherwise pages hold 32 and a later page is
			// pulled back so it stays full. For example, 70 items give nowPage 3 and yu 6, so page
			// 3 starts at 64 - 26 = 38 and shows items 38 to 69.
			int nowPage = (int) (currentAmount / 32);
			int yu = currentAmount % 32;
			if (yu != 0) nowPage = nowPage + 1;
			if (gridestorageindex > 1 && gridestorageindex >= nowPage) {
				offIndex = (gridestorageindex - 1) * 32 - (32 - yu);
			} else offIndex = (gridestorageindex - 1) * 32;
		}
		if (poHttpCs.getCtrl(4) != null) {
			int index = ((Grid) poHttpCs.getCtrl(4)).getSel();
			for (int i = 0; i < cont; i++) {
				it = (ItemEx) vec.elementAt(i);
				// Items are matched by their place field against the grid selection plus the page
				// offset. The result is null when no item matches or the grid control is absent.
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
		// Slot 8 holds the mode that ungetStorageItemEx and StroeMenuCmd read.
		poHttpCs.setVarAt(8, new MyByte(newState));
		int i;
		if (newState != 0) {
			for (i = 0; i < 3; i++)
				poHttpCs.disactiveCtrl(i + 4005);
			poHttpCs.disactiveCtrl(4011);
			// With 4005 to 4007 and 4011 hidden, 4004 and 4009 are linked directly so focus moves
			// between them.
			poHttpCs.getCtrl(4004).downID = 4009;
			poHttpCs.getCtrl(4009).upID = 4004;
			((Grid) poHttpCs.getCtrl(4)).tensileGridAmount(40);
			poHttpCs.setWndCtrlPos(4004, false, (byte) 0);
		} 
	}

	public void CloseSplitEditBox(OnCustomScreen poHttpCs) {
		CustomScreen poHttp = CtrlManager.getInstance().QueryCustomScreen(1);
		String str = getStr(poHttp);
		// The window id is the control id divided by 1000, so 4005 gives 4. Windows 4 and 7 store
		// the amount and focused id in swapped slots.
		int WndId = poHttpCs.getID() / 1000;
		// Unlike the storage path, there is no empty check here, so an empty edit box throws.
		int nAmount = Integer.parseInt(str);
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
		ItemEx.isSplitItem = true;
	}

	public void friendsLeftCtrl(int eventId, CustomScreen poHttpCs) {
		if ( CtrlManager.idWndtoidCtrl(12) + 1 == eventId
				|| CtrlManager.idWndtoidCtrl(12) + 2 == eventId || 1789450000 == eventId) {
			FriendsMenuCommand(eventId, poHttpCs);
		} 
	}

	public void friendSetListSel(String str, byte cursel) {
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
		// Named lists override cursel, but friends are only reloaded when cursel is 0.
		if (cursel == 0) {
			getBusiness().loadFriends(poHttpCs, 1);
		}
	}

	public void switchFriendPage(CustomScreen poHttpCs) {
		CustomScreen poHttp = CtrlManager.getInstance().QueryCustomScreen(12);
		if (poHttp == null)
			poHttp = CtrlManager.getInstance().openCtrl(12);
		int pFocId = poHttp.getfocusedID() % 1000;
		if (pFocId == 1) {
			StringList sl = (StringList) poHttp.getCtrl(12001);
			int select = sl.getSel();
			friendSetListSel("", (byte) select);

			setFriendInfoCtrl(poHttp, select);
			// The enemy list is requested once, while s_Enemy is null. This returns before loading
			// and repositioning.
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
		Grid grid = (Grid) poHttpCs.getCtrl(12007);
		String[] titleStr = { "姓名", "等级", "好友度", "姓名", "等级", "好友度", "姓名",
				"", "等级", "姓名", "被杀数","复仇数" };
		for (int i = 0; i < 3; i++) {
			// Each list type uses three consecutive titles, so index must be 0 to 3. Index 2 uses
			// entries 6 to 8, whose middle one is blank.
			Button b = new Button(titleStr[index * 3 + i], Const.colorValArray[9], 0);
			grid.setGridObj(b, i);
		}
	}

	public void FriendPageCtrl(CustomScreen poHttpCs, int add,
			int nowPage, int maxPage, byte type) {
		if(poHttpCs.m_pageString==null)
			return;
		// m_pageString must look like "now/all". Any other shape makes parseInt throw.
		int tNowPage = Integer.parseInt(poHttpCs.m_pageString.substring(0, poHttpCs.m_pageString.indexOf("/")));
		int tAllPage = Integer.parseInt(poHttpCs.m_pageString.substring(poHttpCs.m_pageString.indexOf("/")+1));
		int newPage = tNowPage;
		newPage += add;
		if (newPage < 1 || newPage > tAllPage)
			return;

		// This compares against the caller's nowPage, not the page parsed from the string.
		if (nowPage == newPage) return;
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
		// The first packet field depends on the flag in slot 4.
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
		// Lists 0 and 2 get a menu only when non-empty. Other lists always get one.
		if (action == 0 ? EntityManager.s_Friend.size() > 0
				: (action == 2 ? EntityManager.s_FriendsBlack.size() > 0 : true)) {
		if (action == 0) {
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
				// When info slot 21 is zero, the menu has no 位置 entry.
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
		String[] size = { "双", "三", "四", "五" };
		if (poHttpCs.getfocusedID() == poHttpCs.id + 2) {
			InputForm.displayable(Const.other_str[375], 4, 1,
					((Edit) poHttpCs.getCtrl(poHttpCs.getfocusedID()))
							.getString().toString(), poHttpCs);
		} else if (poHttpCs.getfocusedID() == poHttpCs.id + 5) {
			// With an empty prefix, focus returns to the edit box and the title grid stays hidden.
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
			poHttpCs.setVarAt(0, new MyString(SwornStr[sel]));
			poHttpCs.disactiveCtrl(poHttpCs.id + 9);
			poHttpCs.setFocusedId(5);
			((TextEx) poHttpCs.getCtrl(7)).clean();
			((TextEx) poHttpCs.getCtrl(7)).addContent(((Edit) poHttpCs
					.getCtrl(2)).getString().toString()
					+ size[EntityManager.s_teamMembers.size()-2] + SwornStr[sel]);
		} else if (poHttpCs.getfocusedID() == poHttpCs.id + 8) {
			// The request is sent only when Utils.isnotHave accepts the trimmed prefix.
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
		// Slot 2 must hold a MyDataType array of at least six elements.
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
		CustomScreen poHttpCs= CtrlManager.getInstance().QueryCustomScreen(67);
		// The packet is sent and the item kept in slot 0 for MadeEquipSetObj only when window 67
		// has focus on its control +5. Window 93 closes either way.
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
		// The last digit of itemTypeID must be 5 to 9. For example, 1237 gives 7 - 5 = 2, which is
		// other_str[179]; any other digit indexes outside the array.
		return strType[(int)(it.itemTypeID%10-5)];
	}
	
	/**
	 * 得到附魔信息 
	 * getaddMapicInfo
	 * */
	public void getaddMapicInfo(int sel,OnCustomScreen Ocs){
		// Each record takes three entries: sel*3+1 is the name and sel*3+2 the enchant. For
		// example, sel 2 reads elements 7 and 8.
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
		int address = 8;
		MyDataType[] PlayerKeepPro = Utils.dtatVector(address, 2, packet);
		byte times = packet.getByteParamAt(19);
		// When times is zero the method returns before touching window 67, so nothing on it is
		// refreshed.
		if(times!=0)
			address = 11;
		else 
			return;
		// With times = 2, size is 11 + 8 = 19, so 15 values are read from 19 and the index byte
		// sits at 38.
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
		oCs.setVarAt(1, MatCons1);
		oCs.setVarAt(2, MatCons2);
		oCs.setVarAt(3, PlayerKeepPro);
		// Slot 4 holds the level after upgrading.
		oCs.setVarAt(4,new MyByte(EquLvl+1));
		TextEx text =(TextEx)oCs.getCtrl(oCs.id+6);
		TextEx text2 =(TextEx)oCs.getCtrl(oCs.id+12);
		boolean isAdd = false;
		sb1 =FillEquipAddGrid(oCs, it, text, EquLvl);
		sb2 =FillEquipAddGrid(oCs, it, text2, (byte)(EquLvl+1));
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
		// Shows a placeholder when none of the three current-level strings is present.
		if(!isAdd)
			Utils.AppendStr(sb1,"无_");
		text.clean();
		text2.clean();
		text.addContent(sb1.toString());
		text2.addContent(sb2.toString());
		text =(TextEx)oCs.getCtrl(oCs.id+8);
		// Integer division drops the last digit of the rate, so 755 is shown as 75%.
		sb1 = Utils.AppendStr(null, "*6成功率:*3"+MatCons1[2].getData()/10+"% ");
		// The level reached on failure is shown only when MatCons1[1] is 1.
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
}
