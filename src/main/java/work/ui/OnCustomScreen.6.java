package work.ui;
import base.tool.Utils;
import base.utils.MyBoolean;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;
import java.util.Vector;

import work.api.Const;
import work.business.BusinessOne;
import work.business.PacketProcess;
import work.gameobj.ItemEx;
import work.highwnd.InputForm;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.MyGameCanvas;
import work.uclwmain.uc.MyMidlet;

public class OnCustomScreen extends CustomScreen implements LControlKey{
	
	/**控件移动的上下控件的更新*/
  
    public boolean ctrlMoveUpdate(int clickKey)
    {
	   boolean fouceChange = false;
	   ScreenBase sb = getFocusControl();
	   
	   if(draw_type != -1 && sb!=null)
	   {
		   if( !(sb instanceof Grid)||(sb.mode & 0x10)==0){
			   int cpy = sb.getCustomComY();
			   if (clickKey == Const.KEY_VALUE[4]){
				movescrollo(true);//滚动偏移量
			   }
			   if (clickKey == Const.KEY_VALUE[5]) {
				 movescrollo(false);
				 //点击到列表底时,仍需跳到确定按钮
				 if (getFocusControl().getCustomComY() > py + height && id == 87000) {
					 fouceChange = true;
				 }else if(cpy > py + height-30 && !(sb instanceof Grid ) && !(sb instanceof TextEx )){
					 fouceChange = true;
				 }
			   }
		   }
	   }else{
		   if (clickKey == Const.KEY_VALUE[4]){
			   movescrollo(true);//滚动偏移量
		   }
		   if (clickKey == Const.KEY_VALUE[5]){
			   movescrollo(false);//滚动偏移量
		   }
	   }
	   return fouceChange;
   }	
	
    /**滚动偏移量*/
    
	public boolean movescrollo(boolean isup) {
		final boolean isf = getFocusControl() == null ? false : true;
		// Without a focused control, scrolling happens only when the content is taller than height
		// - 30, and it moves in 25-pixel steps.
		if (isf || scr_height > height - 30) {
			int curh = 25;
			if (isf) {
				curh = getFocusControl().getcustomComH();
			}
			if (isup) { //向上箭头
				if (isf && getFocusControl().isScrollo()){
				    scrolloffset -= curh;
				} else{
					scrolloffset -= curh;
				}
				if (scrolloffset < 0)
					scrolloffset = 0;
			} else {//向下箭头
				// The visible height shrinks by 30 for draw_type 2 and by 25 for any other type
				// except -1 and 3.
				int h1 = height;
				if (draw_type != 3) {
					if (draw_type == 2) {
						h1 -= 5;
						h1 -= 25 * 1;
					} else if (draw_type != -1)
						h1 -= 25;
				}
				if (scr_height > scrolloffset + h1) {
					if (isf && getFocusControl().isScrollo()) {
						 scrolloffset += curh;
						 offsety+=curh;
						 int h3 = curh;
						 int y1 = getFocusControl().getCustomComY();
						 // The extra offset brings the focused control's bottom back above py +
						 // height - 30, or failing that above the canvas height - 30.
						 if (y1 + h3 > py + height-30) { 
							    scrolloffset += y1 + h3 - (py + height-30);
							    offsety +=y1 + h3 - (py + height-30); 
						 }else if(y1 + h3 >MyGameCanvas.ch){
							    scrolloffset += y1 + h3 - (MyGameCanvas.ch-30);
							    offsety +=y1 + h3 - (MyGameCanvas.ch-30);
						 }
					} else{
						scrolloffset += 25;
						offsety +=25;
					}
					// The offset is clamped so the last page is never passed. With scr_height 400
					// and h1 250, the offset stops at 150.
					if ((scr_height - scrolloffset) < h1) {
						scrolloffset = scr_height - h1;
					}
					if (scrolloffset < 0)
						scrolloffset = 0;
					scrollTempoffset = scrolloffset;
				}
			}
		}
		return false;
	}
	
	
	 /**
     * 根据点击点获得相应控件
     * @param x,y
     * @return ScreenBase
     */

	public ScreenBase getNewfocus(int x, int y) {

		ScreenBase sb = null;
		int len = getObjpackage().getCount();
		// Controls are tested from the end of the package backwards, so the later one wins where
		// two overlap.
		for (int i = len - 1; i >= 0; i--) {
			sb = (ScreenBase) getObjpackage().getAt(i);
			// TextEx controls with mode bit 0x20 or 0x40 are never returned as a click target.
			if ((sb instanceof TextEx)
					&&((sb.mode & 0x20) != 0||(sb.mode & 0x40) != 0 )) {
				continue;
			}
			if (isswitchOBJ(sb, x, y, this)) {
				return sb;
			}
		}
		return null;
	}
    /**下拉列表窗口事件*/
	@Override
	public boolean notifyEventWndKey(CustomScreen cs, int eventType) {
		if (cs.focusControl != null) { 
			if (cs.focusControl.getNameflag() == 4 && (cs.focusControl.mode & 8)!=0) {
				StringList sb =(StringList)cs.focusControl; 
				// Only list entries with upID 35 send a request when the drop-down list reports an
				// event.
				if(sb.foucstext.upID == 35){//upID为35时发送网络请求
				 	PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2), new MyInteger(sb.id), new MyInteger(sb.foucstext.upID), 
							new MyInteger(sb.foucstext.downID), new MyInteger(sb.foucstext.leftID), new MyInteger(sb.foucstext.rightID), new MyInteger(sb.getStrSel()));
				}
			}
		}	
		return false;
	}
	//左键确定事件
	public void notifyEventLeftSoft(int eventType ,int wdnID, int tyep, ScreenBase sBase){ 
		String menuStr = "";
		CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(wdnID);
		if(sBase!=null){  
			// The clicked control becomes the focus first, so the checks below read it rather than
			// the earlier focus.
			cs.setFocusedId(sBase.id);
		}
		if (eventType == 1789450000) {
			menuStr = Engine.getInstance().getMenuSelStr(10);
		}
		if (cs.getFocusControl() == null && cs.leftID != -1 ) {
			MyDataType[] myData = PacketProcess.createMyDataType(2);
			myData[0].setShort((short)2);
			myData[1].setInteger(cs.id + cs.leftID);
			// With no focused control, the window's left button id is sent as cs.id + cs.leftID,
			// together with that button's m_SaveAs values.
			PacketProcess.getInstance().createPacket(1608, myData, ((Button)cs.getCtrl(cs.leftID)).m_SaveAs);
		}
		if (cs != null) {
			if (cs.getFocusControl() != null && cs.getFocusControl().isVisible()){
				byte flag = cs.getFocusControl().getNameflag();
				int unid = cs.getFocusControl().getID();
			
				if (flag == 2) {
					Button bt = (Button) cs.getFocusControl();
					if (bt.isVisible()) {
						MyDataType[] myData;
						// Button ids whose last two digits are 60 to 69 (for example 231065) first
						// upload the window's edit boxes.
						if(unid % 100>=60&&unid % 100<70){
							Vector vc=getBaseCtrlEditId();//获得需要上传的文本输入框在vector中排序好
							vc=getEditIdAscendOrder(vc);
							int index=0;
							byte count=0;Edit edit;
							while(vc.size()>0){
								// Each packet carries at most 5 boxes as short 9, packet index,
								// count, then the strings. Twelve boxes give three packets with
								// counts 5, 5, 2 and indexes 0, 1, 2.
								count=(byte) (vc.size()>5?5:vc.size());//每包最多5个文本框
								myData = PacketProcess.createMyDataType(count + 3);
								myData[0].setShort((short)9);
								myData[1].setByte(index);
								myData[2].setByte(count);
								for(int i=0;i<count;i++){
									edit=(Edit)cs.getCtrl(((MyDataType)vc.elementAt(i)).getData());
									if ((edit.mode & 0x10)!=0) {
										myData[i + 3].setString(edit.getAreaString().toString());
									} else {
										myData[i + 3].setString(edit.getString().toString());
									}
								}
								// Removal runs only after the strings are read, because
								// elementAt(i) relies on the first count entries staying in place.
								for(int i=0;i<count;i++){
									vc.removeElementAt(0);//将发送的数据删除
								}
								 PacketProcess.getInstance().createPacket(1608, myData);
								index++;//此为包索引
							}
						}
						if (bt.m_SaveAs == null) {
							int[] is = new int[2];
							is[0] = 1;
							bt.m_SaveAs = is;
						}
						// A missing m_SaveAs defaults to {1, 0}. A first element of 0 means the
						// button sends nothing. Otherwise the packet is short 2, unid, then every
						// element, so the default gives 2, unid, 1, 0.
						byte count = (byte) bt.m_SaveAs.length;
						if(count > 0 && bt.m_SaveAs[0] == 0){
							return;
						}
						MyGameCanvas.setConnectNowTime(true, false);
						myData = PacketProcess.createMyDataType(count + 2);
						myData[0].setShort((short)2);
						myData[1].setInteger(unid);
						for (int i = 0; i < count; i++) {
							myData[i + 2].setInteger(bt.m_SaveAs[i]);
						}
						PacketProcess.getInstance().createPacket(1608, myData);
					}
				} else if (flag == 4) {
					StringList list = (StringList) getFocusControl(); 
					int cursel = list.getSel();
					// menuStr stays empty unless eventType is 1789450000, which means the event
					// did not come from a menu choice.
					if(menuStr.equals("")) {//没按确定键
						 if(cs != null && list.foucstext != null){
							 CtrlPacket(cs, list.foucstext, unid, flag, list);
						 }
					}else{
						menuupdate((OnCustomScreen) cs, menuStr,list.getCurText(), unid,cursel);
					}
				} else if (flag == 7) {
					Edit edit = (Edit) getFocusControl();
					String value;
					if ((edit.mode & 0x10)!=0) {
						value = edit.getAreaString().toString();
					} else {
						value = edit.getString().toString();
					}
					//输入数量为0时提示重新输入
					if (unid ==231003&&edit != null && !"".equals(value)) {
						int i = Integer.parseInt(value);
						if (i==0) {
							edit.setEditString("");
							CtrlManager.getInstance().MessageBox("", "请输入正确数值!", 1, 0, MyGameCanvas.ch/3*2, 3000L);
						}else{
							MyGameCanvas.setConnectNowTime(true, false);
							PacketProcess.getInstance().createPacket(1608, new MyShort(((short) 2)), new MyInteger(unid),new MyInteger(i),new MyInteger(1));
						}
					}else{
						if(edit.EditTitle!=null){
							//输入框自定义.
							MyMidlet.setDisplayable(new InputForm("请输入",this,this));
						}else{
							InputForm.displayable("请输入",edit.getChartLimit(),edit.getTxtInputType(),value,this);
						}
					}
				}else if(flag == 11){
					//当是清空控件时.
					if(getControlIsRomoveStringList(cs.getFocusControl())){
						StringList sl = (StringList)(cs.getFocusControl()); 
						if(sl != null){
							PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2), new MyInteger(sl.id),new MyInteger(sl.foucstext.upID),
									new MyInteger(sl.foucstext.downID),new MyInteger(sl.foucstext.leftID),new MyInteger(sl.foucstext.rightID),new MyString(""),new MyInteger(sl.getStrSel()));
						}
					}
					m_BusinessOne.TextCommandExe(this, unid, -1, null); 
				} else if (flag == 12) {
					Grid grid = (Grid) cs.getFocusControl();
					int cursel = grid.getSel();
					if((grid.mode & 4) != 0){
						int cols = grid.getSelMaxCol();
						// In row mode the selection moves to the first cell of its row. With 4
						// columns, selection 10 becomes 8.
						cursel = cursel / cols * cols;
					}
					ScreenBase sb = grid.getGridObj(cursel);
					if (sb == null) {
						return;
					}
					if(menuStr.equals("")) {
						if (tyep == 1) {
							if(sb!=null&&sb.upID<200&&sb.upID>=100){//装备等栏,
								cs.m_Menu = Utils.splitString(cs.m_MeunWnd[(sb.upID % 10)], "_");
								String[] menu = new String[cs.m_Menu.length];
								for (int i = 0; i < cs.m_Menu.length; i++) {
									int index = cs.m_Menu[i].indexOf("@");
									menu[i] = cs.m_Menu[i].substring(0, index);
								}
								CustomScreen cst = CtrlManager.getInstance().QueryCustomScreen(93);
								int x = (((Grid)cst.getCtrl(93005)).getGridPosX(((Grid)cst.getCtrl(93005)).getSel(), true, false));
								int y = (((Grid)cst.getCtrl(93005)).getGridPosY(((Grid)cst.getCtrl(93005)).getSel(), true));
								Engine.getInstance().createMenu(x, y, 1, 34, 0, menu, 2048, cs);
								return;
							}
							MyGameCanvas.setConnectNowTime(true, false);
							ItemEx it=BusinessOne.getBusiness().getItemEx();//获取背包内道具的信息或装备信息
							PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2), new MyInteger(unid), new MyInteger(sb.upID),new MyInteger(it.ID));
						}else{
							CtrlPacket(cs, sb, unid, flag,grid);
						}
					}else{ 
						menuupdate((OnCustomScreen) cs, menuStr, sb, unid,grid.getSel());
					} 
				} 
			}
		}
	}
	/**写文字用的，按下菜单后*/
	public void menuupdate(OnCustomScreen cs, String menuStr,ScreenBase sb, int unid,int sel) {
		if(cs.m_Menu != null){
			String[] inx2=null;
			for (int i = 0; i < cs.m_Menu.length; i++) {
				int index = cs.m_Menu[i].indexOf("@");
				// Menu entries have the form label@code@..., and the label before the first "@" is
				// compared with the chosen text.
				if(menuStr.equals(cs.m_Menu[i].substring(0, index))) {
					String[] inx = Utils.splitString(cs.m_Menu[i], "@");
					// A third field whose value divided by 10 is 0 points at a submenu in
					// m_MeunWnd, chosen by that field % 10.
					if(inx.length>2 && Integer.parseInt(inx[2].toString())/10 ==0) {//直接跳到右键菜单相应的子菜单中
						cs.m_Menu = Utils.splitString(cs.m_MeunWnd[(Integer.parseInt(inx[2].toString()) % 10)], "_");
						String[] menu = new String[cs.m_Menu.length];
						for (int j = 0; j < cs.m_Menu.length; j++) {
							int index2 = cs.m_Menu[j].indexOf("@");
							menu[j] = cs.m_Menu[j].substring(0, index2);
						}
						// The entry's position is kept so the next pass can read the same entry's
						// third field from the first-level menu.
						m_MenuIndex=(byte) i;
						Engine.getInstance().createMenu(-1, -1, 1, 34, 0, menu, 2048, cs); 
						return;
					}
					String[] menu = Utils.splitString(cs.m_MeunWnd[(sb.upID % 10)], "_");
					if(m_MenuIndex!=-1){
						 inx2 = Utils.splitString(menu[m_MenuIndex], "@");
					}
					String str = "";
					if (sb instanceof Button) {
						str = ((Button) sb).getText();
					}
					if (sb.upID<200&&sb.upID>=100) {//装备
						 ItemEx it=null;
						 CustomScreen cst = CtrlManager.getInstance().QueryCustomScreen(93);
						 if(cst!=null)
						 {
							  it=cs.m_BusinessOne.setBagItemName(cst,cs.m_BusinessOne.m_bagScreenItemVec,93005,93004, true, ((MyBoolean) cst.getVarAt(0)).bData);
						 }
						MyGameCanvas.setConnectNowTime(true, false);
						//右键装备列表操作包
						PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2), new MyInteger(unid), new MyInteger(sb.upID), new MyInteger(it.ID), 
								new MyInteger(sb.leftID), new MyInteger(sb.rightID), new MyInteger(Integer.parseInt(inx[1].toString())), new MyString(str), new MyInteger(sel));
					} else if(sb.upID<60&&sb.upID>=50){
							if(menuStr.equals("更换")){
								createBagMenu(sb.upID, cs);	
							}else{
								MyGameCanvas.setConnectNowTime(true, false);
								//右键列表操作包
								PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2), new MyInteger(unid), new MyInteger(sb.upID),new MyInteger(sb.downID),
										new MyInteger(sb.leftID),new MyInteger(sb.rightID),new MyInteger(Integer.parseInt(inx[1].toString())), new MyString(str), new MyInteger(sel));
							}
					} else if(sb.upID<70&&sb.upID>=60){
						MyGameCanvas.setConnectNowTime(true, false);
						PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2), new MyInteger(unid), new MyInteger(sb.upID),new MyInteger(sb.downID),
								new MyInteger(sb.leftID),new MyInteger(sb.rightID),new MyInteger(Integer.parseInt(inx[1].toString())), new MyString(str), new MyInteger(sel));
					} else{
						MyGameCanvas.setConnectNowTime(true, false); 
						//others key operation package 要保证传过去的是正确索引
						int tempUpID=sb.upID;
						// If that remembered entry named a submenu, the packet sends the submenu
						// index in place of upID.
						if(inx2!=null&&inx2.length>2&&Integer.parseInt(inx2[2].toString())/10 ==0){
							tempUpID=Integer.parseInt(inx2[2].toString())%10;
						}
						PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2), new MyInteger(unid), new MyInteger(tempUpID),new MyInteger(sb.downID), 
								new MyInteger(sb.leftID),new MyInteger(sb.rightID),new MyInteger(Integer.parseInt(inx[1].toString())), new MyString(str), new MyInteger(sel)); 
						//是否是聊天输入拍拍
						if(Const.CREATE_CHATPAT_WNDID != 0){
							Const.CREATE_CHATMENU_WNDID = 21;
						}
					}
					Utils.splitString(cs.m_Menu[i], "@");
					// Clearing m_Menu and resetting m_MenuIndex to -1 makes the next menu start
					// from the top level. Controls 28 to 30 are closed afterwards.
					cs.m_Menu = null;m_MenuIndex=(byte) -1;
						for(int j=0;j<3;j++){
						   CtrlManager.getInstance().closeCtrl(j+28);
						}
						return;
					}
				}
			}
		}
	
	
	
	//初次打开菜单
	public static void notifyCreatMenu(CustomScreen cs, int upID) {
		if (cs.m_MeunWnd != null && upID != -1) {
			cs.m_Menu = Utils.splitString(cs.m_MeunWnd[upID], "_");
			String[] menu = new String[cs.m_Menu.length];
			for (int i = 0; i < cs.m_Menu.length; i++) {
				int index = cs.m_Menu[i].indexOf("@");
				menu[i] = cs.m_Menu[i].substring(0, index);
			} 
			Engine.getInstance().createMenu(-1, -1, 1, 34, 0, menu, 2048, cs);
		}
	}
	
	
	public void CtrlPacket(CustomScreen cs, ScreenBase sb,int unid, byte flag,
			ScreenBase sb2) {
		if(Const.CREATE_CHATMENU_WNDID == 21){//聊天功能菜单栏处理.
			int type = BusinessOne.getBusiness().getChatPatType(cs); 
			if(type > 0){
				BusinessOne.getBusiness().ChatTackMenuCommand(cs, sb2, type);//聊天功能处理.
				return;
			}
		}
		// upID routing: below 10 or 50 to 69 opens a right-key menu from upID % 10. 10 to 19 or
		// 100 to 199 opens the bag. 20 to 39 and 201 to 249 send packets. Any other value does
		// nothing.
		if (sb.upID>=10&&(sb.upID>=70||sb.upID<50)) {
			if(sb.upID>=20&&(sb.upID>=200||sb.upID<100)){
							if (sb.upID < 40) {
								int sel = 0;
								if (flag == 12) {
									MyGameCanvas.setConnectNowTime(true, false);
									sel = ((Grid) sb2).getSel();
									PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2), new MyInteger(unid), new MyInteger(sb.upID),
											new MyInteger(sb.downID), new MyInteger(sb.leftID), new MyInteger(sb.rightID), new MyInteger(sel),new MyString(((Button) sb).getText()));
								} else if (flag == 4) {
									sel = ((StringList) sb2).getSel();
									if (sb.leftID != 0 || sb.downID != 0){
										PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2), new MyInteger(unid), new MyInteger(sb.upID),
												new MyInteger(sb.downID), new MyInteger(sb.leftID), new MyInteger(sb.rightID), new MyInteger(0), new MyString(""), new MyInteger(sel));
										MyGameCanvas.setConnectNowTime(true, false); 
									}
								}
							} else if (sb.upID < 250 && sb.upID > 200) {
								PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2), new MyInteger(unid), new MyInteger(sb.upID), new MyInteger(sb.downID));
							}  
			}else{
				   createBagMenu(sb.upID, cs);
			}
		} else { 
			notifyCreatMenu(cs, sb.upID % 10);
		}
	}
	
	//背包
	public void createBagMenu(int id, CustomScreen cs){
		// id % 10 must be 0 to 4 to index pageType. For example, id 12 gives index 2 and page type
		// 4.
		int index = id%10;
		int pageType[] = {1, 2, 4, 8, 3};
		BusinessOne.getBusiness().createBag(pageType[index], cs, true,
				null, true, (short) 0, -1);
	}
}
