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
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.StringList;
import work.ui.TextEx;

public class Business extends BusinessBase {
	
		
	/**
	 * Field 1 of each recess entry is parsed as the item type id. A non-numeric value throws
	 * NumberFormatException.
	 */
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
		// True shows 13001 alone, while false hides it and shows the 13004/13005 pair.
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
		// Reorders s_Friend in place so entries whose field 2 is 1 come first, followed by all
		// others. The relative order inside each group is kept. An empty list is left empty.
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
		// The second group starts right after the first; for example, with 3 first-group entries,
		// i = 5 takes friend2 element 2.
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
		// The grid holds three cells per row, so the selection divided by 3 is the row; for
		// example, selection 7 is row 2.
		int unindex=((Grid)cs.getCtrl(12008)).getSel()/3;
		int sel=((Grid)cs.getCtrl(12008)).getSel();
		int friendId= ((Grid)cs.getCtrl(12008)).getGridObj(sel).upID;
		MyDataType[] friedns=null;
		int action=((StringList)cs.getCtrl(12001)).getSel();
		if(action!=1){
			// For every list except 1, the row is made absolute by adding the page's first entry
			// index, which loadFriends stores in var 4.
			unindex=unindex+(cs.getVarAt(4).getData());
		}
		if(action==0){
			
			friedns=(MyDataType[])EntityManager.s_Friend.elementAt(unindex);
			
		}else if(action==2){
			friedns=(MyDataType[])EntityManager.s_FriendsBlack.elementAt(unindex);
		}else if(action==3){
			friedns=(MyDataType[])m_BusinessOne.s_Enemy.elementAt(unindex);
		}
		// For list 1, friedns stays null, so the name is taken from the selected grid button's
		// text.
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
			// List 1 is not held locally: the page is remembered in var 2 and requested from the
			// server, and nothing is drawn here.
			cs.setVarAt(2, new MyInteger(page));
			PacketProcess.getInstance().createPacket(1608,new MyShort((short)2), new MyInteger(12000),  new MyInteger(0), new MyInteger(page));
			return ;
		}else if(action==2){
			personS=EntityManager.s_FriendsBlack;
		}else if(action==3){
			personS=m_BusinessOne.s_Enemy;
			// With no enemy list yet, a request is sent and the grid stays cleared.
			if(personS==null){
				 PacketProcess.getInstance().createPacket(1019, new MyByte(
				    			(byte)28));
			}
		}
		
		if (personS!=null) {
			// This is the page count rounded up at 7 per page; for example, 15 entries give 3
			// pages. An empty list still counts as 1 page.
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
			  
			   // These are the entries left from this page's start; for example, 15 entries on
			   // page 3 leave 15 - 14 = 1 row.
			   int count=personS.size()-(page-1)*maxCount;
			   int uncont=0;
			   if(count>maxCount){
				   uncont=maxCount;
			   }else{
				   uncont=count;
			   }
			   FriendGrid21.tensileGridAmount(uncont*3);
			   // Var 4 keeps the page's first entry index, which FriendsMenuCommand uses to map a
			   // grid row back to the list.
			   cs.setVarAt(4, new MyInteger((page-1)*maxCount));
			   for(int i=0;i<uncont;i++){
					MyDataType[] friedns =null;
					 friedns=(MyDataType[])personS.elementAt((page-1)*maxCount+i);
					int unColor=0xffffffff;
					// Field 2 equal to 1 with field 4 at least 10 gets color 3, field 2 other than
					// 1 gets color 10, and all others get color 0.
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
					// Row cells are name, field 3, field 4. List 2 puts field 3 in the third cell
					// and leaves the second cell empty.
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
			// This branch handles the skill book list. Otherwise an item from grid 11001 is
			// appraised.
			if(cs.getCtrl(11003).isVisible()||appraisalmoed==3){
				int index=((StringList)cs.getCtrl(11003)).getSel();
				if((index>=0&&index<s_skillBookRecess.size())||(s_skillBookRecess.size()<0)){
					// The first press opens the 11006 choice list, and a second press acts on the
					// chosen entry.
					if (cs.getCtrl(11006).isVisible()) {
						int unindex = ((StringList) cs.getCtrl(11006)).getSel();
						if (unindex == 0) {
							if (index >= 0 && index < s_skillBookRecess.size()) {
								String[] unstrbook = (String[]) s_skillBookRecess.elementAt(index);
								// Fields 2/3 and 4/5 are current/required pairs, also shown by
								// refurbish. If either current value is above its required one, a
								// message is shown and nothing is sent.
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
							
						    // An existing recessItemID item takes precedence and sends command 89,
						    // then mode 1 sends 88. Only the plain path checks money and clears
						    // recessItemID.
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
		// curitemid is consumed here and reset to -1, so a second call finds no item.
		ItemEx it = EntityManager.getItem(curitemid,EntityManager.itemDB);
		// A pending recess item is marked -2, while -1 stays -1.
		if(recessItemID!=-1){
			recessItemID=-2;
		}
		curitemid=-1;
		if(appraisalmoed==3){
			// Mode 3 falls back to mode 0 when the remembered book index no longer fits the list.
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
		String str = "";
		// The index is grouped in steps of 4; for example, 5..8 picks text 38. An index above 20
		// yields just "+".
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
				// The window height follows the bottom of text 11002, minus 20.
				cs.wnd_height=cs.getCtrl(11002).py+cs.getCtrl(11002).height-20;

			}
		}
	}
	public void loadAppraisalList(CustomScreen cs) {
		((StringList)cs.getCtrl(11003)).clear();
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
			// The list is grown to fit its rows plus 24, and text 11002 is placed 4 pixels below
			// it.
			strList.setWH(0, strList.getTotalHeight()+24);
			cs.getCtrl(11002).setPospx(0, cs.getCtrl(11003).py+cs.getCtrl(11003).height+4);
		}
	}
	
	public void itemArryLoadAppraisal(int ctrlid,CustomScreen cs) {
		
		int cont = s_itemAppraisa.size();
		int index = 0;
		// This only fills in mode 1. Items missing from itemDB are skipped without leaving a gap
		// in the grid.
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
	// Modes 0 and 3 list bag items with ucIdent 0 of type 110 or 100. Modes 2 and 4 list the
	// appraisal book items. Any other mode leaves the grid empty.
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
					// Copies ucIdent from the matching itemDB entry onto the book item, so items
					// identified since the book list was built drop out.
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

}
