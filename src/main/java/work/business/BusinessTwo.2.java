package work.business;
import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.Packet;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.highwnd.InputForm;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.LControlKey;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

public class BusinessTwo implements LControlKey {

	public Business m_Business;
	public static String m_tempStringArray[];
	public Grid levelGridBack;
	public long leveltime;
	public TextEx leveluptextBack;
	public StringList listBack;
	public TextEx textBack;
	public StringBuffer sb;
	public void buyListWndCreatePacket(CustomScreen cs){		
		MyGameCanvas.setConnectNowTime(true, false);
		// Every branch first marks the connection time, including types that send nothing.
		switch(cs.getVarAt(3).getData())
		{
			case 2834:
			case 2917:
				byte flag = 0;
				// Only 2917 sends flag 1; 2834 sends 0.
				if(cs.getVarAt(3).getData() == 2917)
				{
					flag = 1;
				}				
				MyDataType[] varArray = (MyDataType[])cs._getVarAt(5);
				PacketProcess.getInstance().createPacket(1138,cs.getVarAt(4),cs.getVarAt(0),cs.getVarAt(2),new MyInteger(GameScreen.focusedMapObjId),varArray[0],varArray[1],new MyByte(flag));
				break;
			case 2832:
			case 2835:
			case 2809:
				PacketProcess.getInstance().createPacket(1138,new MyShort((short)3),new MyInteger(GameScreen.focusedMapObjId),cs.getVarAt(4),cs.getVarAt(0),cs.getVarAt(2));
				break;
			case 2913:
			case 2915:
				PacketProcess.getInstance().createPacket(1138,new MyShort((short)3),new MyInteger(GameScreen.focusedMapObjId),cs.getVarAt(4),cs.getVarAt(0),cs.getVarAt(2),new MyByte((byte)1));
					break;		
			case 2902:
			case 2918:
				byte packetFlag = 0;
				if(cs.getVarAt(3).getData() == 2918)
				{
					packetFlag = 1;
				}					
				MyDataType[] varArray1 = (MyDataType[])cs._getVarAt(5);
				Packet packet = new Packet();
				packet.init(1138);
				packet.writeShort((short)26);
				packet.writeMyData(cs.getVarAt(0));
				packet.writeMyData(cs.getVarAt(2));
				packet.writeInt(GameScreen.focusedMapObjId);
				// Every entry of var 5 is written in order, so the packet length follows that
				// array's length; the flag always comes last.
				for(int i=0;i<varArray1.length;i++)
				{
					packet.writeMyData(varArray1[i]);
				}
				packet.writeByte(packetFlag);
				CmdProcessor.engine.exec(packet.toByteArray());
				break;
		case 2842:
		case 2843:
		{
			MyDataType[] myData = PacketProcess.createMyDataType(4);
			myData[0].setShort((short)4);
			// The cast to short drops bits of values outside the short range.
			myData[1].setShort((short)cs.getVarAt(0).getData());
			myData[2].setByte(cs.getVarAt(2).getData());			
			myData[3].setByte(getMoneyBuType(cs.getVarAt(3).getData()));
			PacketProcess.getInstance().createPacket(1519, myData);
			break;
		}	
		default:
			break;
		}
	}
	
	public void accountReLeftCtrl(CustomScreen cs){
		int fID = cs.getfocusedID();
		
		if (cs.getVarAt(0).getData() == 0) {
			if (fID == 78004) {
				StringList sl = (StringList) cs.getCtrl(78004);
				String printStr = sl.getVaildPosIndex(sl.getSel());
				if ("神州行卡充值(推荐)".equals(printStr)) {
					accountReInit(cs, 1);
				} else if ("联通卡充值(推荐)".equals(printStr)) {
					accountReInit(cs, 3);
				} else if ("电信卡充值(推荐)".equals(printStr)) {
					accountReInit(cs, 6); // 电信卡充值(推荐)
				} else if ("银行卡充值(推荐)".equals(printStr)) {
					accountReInit(cs, 2);
				} else if ("wap充值".equals(printStr)) {
					accountReInit(cs, 4);
				} else if ("银联卡充值".equals(printStr.substring(0, printStr
						.length() - 4)))  { //银联卡充值(推荐)
					accountReInit(cs, 7);
				}
			}
		} else if (cs.getVarAt(0).getData() == 1
				|| cs.getVarAt(0).getData() == 6|| cs.getVarAt(0).getData() == 3|| cs.getVarAt(0).getData() == 7) {
			if (fID == 78013||fID == 78015) {
				if(MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14])
					InputForm.displayable(Const.other_str[375], ((Edit) cs.getCtrl(fID))
							.getChartLimit(), 2, ((Edit) cs.getCtrl(fID))
							.getString().toString(), cs);
			} else if (fID == 78016) {
				Button bm = (Button)cs.getCtrl(78016);
				Engine.getInstance( ).createMenu(bm.px + 40, bm.py + 15 - ScreenBase.getCtrlMovePy(78017), 1, 40, 0, new String[]{10+Const.other_str[512],20+Const.other_str[512],30+Const.other_str[512],50+Const.other_str[512],100+Const.other_str[512],300+Const.other_str[512],500+Const.other_str[512]}, 2048, cs);
			} else if (fID == 78018) {
				String str = null;

				/* 确认 */
				Edit ed0 = (Edit) cs.getCtrl(78013);
				String sy2 = ed0.getString().toString();
				// Each later failing check overwrites str, so only one message shows: amount over
				// password, password over account.
				if (sy2 == null || sy2.equals("")) {
					str = "账号不能为空！";
				}
				Edit ed1 = (Edit) cs.getCtrl(78015);
				String sy3 = ed1.getString().toString();
				if (sy3 == null || sy3.equals("")) {
					str = "密码不能为空！";
				}
				  int cardnum = getAccMoney(cs);
				  if(cardnum<=0)
				  {
				  	str = "金额不能为空！";
				  }
				// Type 7 never shows the validation message and always goes on to the confirmation
				// box.
				if (str != null && cs.getVarAt(0).getData()!= 7) {
					CtrlManager.getInstance().MessageBox(str, 1000);
				} else {
					
					StringBuffer sb=Utils.AppendStr(null,Const.other_str[616]);
			    	Utils.AppendStr(sb,EntityManager.s_pUser.getName());
			    	Utils.AppendStr(sb,"_充值类型：");
			    	if(cs.getVarAt(0).getData()==1)Utils.AppendStr(sb,"神州行充值卡" );
					else if(cs.getVarAt(0).getData()==3)Utils.AppendStr(sb, "联通充值卡");
					else if(cs.getVarAt(0).getData()==6)Utils.AppendStr(sb, "电信充值卡");
					else if (cs.getVarAt(0).getData() == 7) Utils.AppendStr(sb,"银联卡充值");
					Utils.AppendStr(sb,"_充值卡面额：" );
					Utils.AppendStr(sb,cardnum);
					if (cs.getVarAt(0).getData() == 7){
						Utils.AppendStr(sb, "元_*2选择银联充值余额要大于选择面额，否则导致充值失败，您确定充值？");
					}else{
						Utils.AppendStr(sb,"元_*2选择卡面额要和购买的卡金额一致，否则导致卡作废或充值失败，您确定充值？" );
					}
					
			    	CtrlManager.getInstance().EditBox(sb.toString(),"", CtrlManager.idWndtoidCtrl(78)+2, CtrlManager.idWndtoidCtrl(78)+102, false, cs, null);
				}
			}
		} else if (cs.getVarAt(0).getData() == 2) {
			accountReInit(cs, 0);
		} else if (cs.getVarAt(0).getData() == 4) {
			CtrlManager.getInstance().EditBox(Const.other_str[400],"", CtrlManager.idWndtoidCtrl(78)+2, -1, false, cs, null);
		} else if (cs.getVarAt(0).getData() == 5) {
			if (fID == 78016) {
				Button bm = (Button)cs.getCtrl(78016);
				Engine.getInstance( ).createMenu(bm.px + 40, bm.py + 15 - ScreenBase.getCtrlMovePy(78017), 1, 40, 0, m_tempStringArray, 2048, cs);
			} else if (fID == 78018) {
				/* 确认 */
				StringBuffer sb=Utils.AppendStr(null,Const.other_str[616]);
		    	Utils.AppendStr(sb,EntityManager.s_pUser.getName());
		    	Utils.AppendStr(sb,"_充值类型：短信充值_*2充值金额：");
		    	Utils.AppendStr(sb,((Button)cs.getCtrl(78017)).getText( ));
		    	Utils.AppendStr(sb,"，是否确定？" );
				CtrlManager.getInstance().EditBox(sb.toString(),"", CtrlManager.idWndtoidCtrl(78)+3, -1, false, cs, null);
			}
		}
	}
	public void buyListWndLeftCtrl(CustomScreen cs) {
		switch(cs.getfocusedID( ))
		{
		case 72012	: 
		{
			if(MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14])
				InputForm.displayable("请输入页数", ((Edit)cs.getCtrl(cs.getfocusedID())).getChartLimit(), 2, ((Edit)cs.getCtrl(cs.getfocusedID())).getString().toString(), cs);
			
			break;
		}
		case 72007:
			String pagenum = ((Edit)cs.getCtrl(72012)).getString().toString();
			// An empty field counts as page 1. The page is clamped to 1..var 1; with a maximum of
			// 9, 0 becomes 1 and 12 becomes 9.
			if(pagenum.equals(""))pagenum = "1";
			int page_number = Integer.parseInt(pagenum);
			if(page_number<=1){
				page_number = 1;
			}
			else if(page_number > cs.getVarAt(1).getData( )){
				page_number = cs.getVarAt(1).getData( );
			}
			// Must come before building the packet, which reads the page from var 0.
			cs.getVarAt(0).setType(page_number);
			((Edit)cs.getCtrl(72012)).setEditString(page_number+"");
			buyListWndCreatePacket(cs);
			
			
			break;
		case 72008	: 
		{ 
			// Default menu for window types not listed below.
			String[] xiugai_socket = {Const.button_str[42], Const.button_str[43],Const.button_str[44],  Const.button_str[45],Const.button_str[57]};
			int wnd_type = cs.getVarAt(3).getData( );
			
			if (wnd_type == 2832){
				xiugai_socket = new String[]{ Const.button_str[42], Const.button_str[43],"查看法术",Const.button_str[44],Const.button_str[45],Const.button_str[57]};
			} else if (wnd_type == 2834) {
				xiugai_socket = new String[]{Const.other_str[519],Const.other_str[349]};
			} else if (wnd_type == 2902 || wnd_type == 2918) {
				xiugai_socket = new String[]{Const.other_str[519],Const.other_str[349]};
			} else if (wnd_type == 2917) {
				xiugai_socket = new String[]{Const.other_str[519],Const.other_str[349]};
			}
			
		Engine.getInstance( ).createMenu(-1, -1, 1, 72, 0, xiugai_socket,2048,cs);
		}
			break;
		case 72021:
			CtrlManager.getInstance().EditBox(Const.other_str[612],"", CtrlManager.idWndtoidCtrl(72)+7, -1, false, cs, null);
			
			break;
		}
		
	}
	
	public void isFlushBuyListPage(CustomScreen cs,int index)
	{		
		if(cs.getVarAt(3) == null)
		{
			return;
		}
		// Refresh only while focus is on the menu button or the sold grid.
		if(cs.getfocusedID() != 72008 && cs.getfocusedID() != 72021)
		{
			return;
		}
		if(isFlushPage(cs,index,0,1,0,0,1))
		{
			buyListWndCreatePacket(cs);
		}	
	}
	
	public void buyListGrid21Init(CustomScreen cs)
	{
		// With an empty list the grid is deactivated instead of cleared.
		if(m_Business.m_shopForSold.size() > 0)
		{
			cs.activeCtrl(72021, false);
			int amount = m_Business.m_shopForSold.size();
			Grid grid21 = (Grid)cs.getCtrl(72021);
			grid21.clear( );
			grid21.resetIndex();
			int maxcol = grid21.getSelMaxCol();
			// One cell per column per item; 3 items with 5 columns give 15 cells.
			grid21.tensileGridAmount(amount * maxcol);
			ImagePointer[] img = getMoneyImg();
			ImagePointer[] image = new ImagePointer[5];		
			image[1] = img[1];
			image[4] = img[0];
			String otherStr[] = Utils.splitString(ScreenBase.getFileStr("otherStr", "str3", "data1"), ",");
			String[] str = new String[]{"100","",otherStr[33],"100",""};
			int gridIndex = 3;//钱在grid的第几列
			int wnd_type = cs.getVarAt(3).getData( );
			
			if(wnd_type == 2843)
			{
				// For 2843 the money sits in column 0 and the two money images swap.
				gridIndex = 0;//钱在grid的第0列
				image[1] = img[0];
				image[4] = img[1];
			}
			for(int i = 0;i < amount;i++)
			{
				MyDataType[] tData = (MyDataType[])m_Business.m_shopForSold.elementAt(i);
				// str is reused across rows; only the money column changes per item.
				str[gridIndex] = tData[1].toString();
				for(int j = 0;j < maxcol;j++)
				{
					Button bm = new Button(str[j], Const.colorValArray[0],0);
					bm.setImage(image[j]);
					if(j == 0)
					{
						bm.upID = tData[0].getData();
					}
					if(j == 2)
					{
						bm.txtColor = Const.colorValArray[9];
					}
					else if(j == gridIndex)
					{
						bm.setWH(grid21.getGridArryWidth(gridIndex), 0);
						bm.setMode(2048, false);
						if(gridIndex == 3)
						{
							// With money in column 3, its cell shows image[4] and the row stops
							// here, so column 4 never gets a cell of its own.
							bm.setMode(256, true);
							bm.setImage(image[4]);
							grid21.setGridObj(bm, (i * maxcol + j));
							break;
						}
					}
					grid21.setGridObj(bm, (i * maxcol + j));
				}				
			}
		}
		else
		{
			cs.disactiveCtrl(72021);
		}		
	}
	
	
	public void messageBox(String content){
    	// Built only once; later calls while the box exists ignore the new content.
    	if(listBack==null)
    	{
			listBack = new StringList(MyGameCanvas.cw-14,25,MyGameCanvas.cw-4,40,0,0xffffffff);
			textBack = new TextEx(MyGameCanvas.cw-14,80,1000,0,0);
			textBack.addContent(content);			
			textBack.setWH(0, textBack.getTotalHeight( ));
			
			listBack.setWH(0,textBack.getTotalHeight( )+ 16);
			listBack.setPospx(2,MyGameCanvas.ch - listBack.height - 30);
			int strWidth = textBack.getStringLen( );
			if(textBack.width < strWidth){
				strWidth = textBack.width;				
			}
			// Subtraction binds tighter than the shift, so this is half the free width plus 7.
			// strWidth is capped at the width, so the offset is never below 7.
			textBack.setPospx(( textBack.width - strWidth >> 1 )+7, listBack.py+8);
			listBack.setFocus(false);
			textBack.setFocus(false);
		}    	
	}
	
	public void drawMessage(Graphics g){  
		if(listBack!=null){
			listBack.draw(g);
			textBack.draw(g);
		}
	}
	
    public void levelUpMessage(MyDataType[] data,byte type){
		// A new message is built only when none is showing; leveltime restarts the 2000 ms display
		// window. Types other than 1 and 2 build nothing.
		if(leveluptextBack==null)
		{
    		leveltime = System.currentTimeMillis( );
    		if(type == 1){
			String str[] = new String[]{Const.other_str[431],Const.other_str[432],Const.other_str[433],Const.other_str[434],Const.other_str[435],Const.other_str[436]};
			// Label i shows data[str_index[i]], so data needs at least 12 entries.
			int[] str_index = new int[]{5,6,10,11,3,7};			
			leveluptextBack = new TextEx(160,20,1000,0,0);
			leveluptextBack.addContent("*0"+Const.other_str[523]);
			leveluptextBack.setWH(0, leveluptextBack.getTotalHeight( ));
			leveluptextBack.setPospx((MyGameCanvas.cw>>1) - 25, 7);
			
			// Two equal columns across the width less 16; with cw 240, index is 112 and the grid
			// starts at x 8.
			int index = (MyGameCanvas.cw - 16 ) / 2;
			levelGridBack = new Grid(MyGameCanvas.cw - 16,40,0,0xffffffff);
			levelGridBack.setWL(new int[]{index,index},new int[]{20, 20, 20},new int[]{MyGameCanvas.cw - 16,60});
			levelGridBack.setPospx((MyGameCanvas.cw>>1) - index, leveluptextBack.height + 7);
			levelGridBack.setMode(256, true);
			
			for(int i=0;i<6;i++){
				int textColor = Const.colorValArray[3];	
				Button b_temp = new Button(str[i]+Integer.toString(data[str_index[i]].getData()),80,20,0,0);
				b_temp.txtColor = textColor;
				b_temp.setMode(2048, false);
				levelGridBack.setGridObj(b_temp , i);
			}
    		}
    		else if(type == 2)
    		{
				levelGridBack = new Grid(MyGameCanvas.cw - 16,96,0,0xffffffff);
				leveluptextBack = new TextEx(MyGameCanvas.cw - 21,48,1000,0,0);
				
				int index = (MyGameCanvas.cw - 16 ) / 2;
				levelGridBack.setWL(new int[]{index - 10,index + 10},new int[]{24},new int[]{MyGameCanvas.cw - 16,24});
				levelGridBack.setPospx(8, 7);
				levelGridBack.setMode(256, true);
				
				int i = 0;
				// The last entry goes to the text; the others fill the grid.
				int len = data.length - 1;
				// Cells are rounded up to an even count for two columns: 5 entries give 5 cells
				// plus 1, 4 give 4. With a single entry there are still 2 empty cells.
				levelGridBack.tensileGridAmount(len < 1 ? 2 : (len % 2 + len));
				leveluptextBack.setPospx((MyGameCanvas.cw>>1) - index, levelGridBack.height + 7);
				for(;i < len;i++){
					int textColor = Const.colorValArray[0];	
					Button b_temp = new Button(data[i].toString(),80,20,0,0);
					b_temp.txtColor = textColor;
					b_temp.setMode(2048, false);
					levelGridBack.setGridObj(b_temp , i);
				}
				leveluptextBack.addContent(data[len].toString());
				leveluptextBack.setWH(0, leveluptextBack.getTotalHeight( ) + 6);
    		}
		}    	
	}
	
	public void drawLevelMessage(Graphics g){  
		// Hidden while window 24 is on top. The timeout is only checked here, so clearing waits
		// until drawing resumes.
		if(levelGridBack!=null && CtrlManager.getInstance().getTopWnd(1)!=24)
		{
			// Centred box 6 pixels narrower than the screen; with cw 240 it starts at x 3 and is
			// 234 wide.
			Utils.drawFillRect(g, (MyGameCanvas.cw>>1) - (MyGameCanvas.cw-6) / 2, 5, MyGameCanvas.cw-6, levelGridBack.height + leveluptextBack.height, 0, Const.COLOR_WNDBK, Const.COLOR_Button_Focuse_OutTwo);
			levelGridBack.draw(g);
			leveluptextBack.draw(g);
			// Cleared once more than 2000 ms have passed since the message was built.
			if((System.currentTimeMillis( ) - leveltime) > 2000)
			{
				cleanBattleData( );
			}
		}
	}
}
