package work.business;
import base.net.TCPBase;
import base.tool.Utils;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.Packet;

import java.util.Vector;
import javax.microedition.ucutil.commplatform.Util;

import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.highwnd.InputForm;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;
import work.uclwmain.uc.MyMidlet;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.ScreenBase;
import work.ui.TextEx;

public class Business extends BusinessBase{
	
    public void longinGame(CustomScreen cs)
	{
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
		LoginServer(true, null);
	}

	public void longLeftCtrl(CustomScreen cs)
	{				
		String nameEdit=((Edit)cs.getCtrl(2015)).getString().toString();
		String passwordEdit=((Edit)cs.getCtrl(2016)).getString().toString();
		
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
	public void ucswitchEx(OnCustomScreen onCustomScreen) {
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
