package work.business;

import base.draw.ISpriteEx;
import base.math.NodeList;
import base.tool.Utils;
import base.tool.lVector;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.OtherPlayer;
import work.gameobj.User;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.LControlKey;
import work.ui.OnCustomScreen;
import work.ui.TextEx;

public abstract class BusinessBase implements LControlKey{
	public int wnd_id_mode;
	public short []useradd = new short[5];
	//定义构成窗口显示的一些数据
	public static ISpriteEx m_Effect;
	                
	/**
	 * Shared by windows 55 and 229; both reset it to 0 on destroy.
	 */
	public static int avalDialTimes = 0;   //NPC剩余次数
	public static boolean EditBox_CloseAllScreen = false;//数量输入框点击确定后,是否关闭整个窗口.
	public static byte shopState = 0;
	//client shop
	public Vector m_shopCtrlItemVec = null;//控件物品列表
	public Vector m_ItemShop = null;//商店物品列表
	public BusinessOne m_BusinessOne;
	public BusinessTwo m_BusinessTwo;
	public Vector m_itemCtrlBagVec = null;
	public static short ShopType = 1;
	public int gridesshopindex;
	
	public int recessItemID = -1;
	public Vector m_shopForSold;
	public MyDataType [] giftitemgDB;
	public Vector m_mapFindRoadStringListVec = null;
	public Vector dataNpc;
	public Vector dataIntdeID;

	public Vector seedStute = new Vector();
	public Vector landStute = new Vector();
	/**
	 * Reset to 2 when window 228 is destroyed.
	 */
	public static byte developFlag = 2;
	public Vector s_itemsRecess;
	public Vector m_systemrefined;

	public Vector vipShopBag;
	public Vector vipShopIteninfo;
	public Vector newsItem;
	public Vector newsInfo;
	public Vector hotItem;
	public Vector hotInfo;
	public Vector discountItem;
	public Vector discountInfo;
	public Vector auxiliaryItem;
	public Vector auxiliaryInfo;
	public Vector materialsItem;
	public Vector materialsInfo;
	public Vector petItem;
	public Vector petInfo;
	public Vector gemItem;
	public Vector gemInfo;
	public Vector mountItem;
	public Vector mountInfo;
	public byte[] currentAbility;
	public byte[] PetSubjectPercent;
	public lVector dialogData = new lVector();
	public Vector m_giftItemVec;
	
	public Vector m_aroundUserVec;
	public OtherPlayer m_tempOther;
	
	public Vector architTypesVecor;
	public Vector m_foodTargetVec;
	//副本地图
	public NodeList m_curMap_virtualVec;
	public Vector m_curMap_npcInScreen;
	public Vector m_curMap_teamPlayer;
	public Vector inviterInfoVec;
	public Vector m_shortCutSetDB,m_shortCutSet_skill,appraisalBookItemDB,s_skillBookRecess, s_itemAppraisa;
	
	public byte appraisalmoed;
	
	public void EditBoxLeftCtrl(CustomScreen cs){
		Edit edit14=(Edit)cs.getCtrl(1003);
		Edit edit = (Edit)cs.getCtrl(1009);//仓库号码框
		//如果需要判断编辑框是否都不为空就进行发包的操作
		if((!edit.isVisible()||!edit.getString().toString().equals(""))&&
				(!edit14.isVisible()||!edit14.getString().toString().equals(""))){
		int cmd = cs.getVarAt(2).getData();
		
		int focID=cs.getfocusedID();
		// A nonzero command in var 2 sends the input as a packet; zero falls through to the local
		// handling below.
		if(cmd != 0){
			if(focID!=1006){
				int flag = cs.getVarAt(4).getData();
				EditBoxEventn(cs,cmd, flag);
			}
		}else{
			if(cs.getVarAt(0) != null &&cs.getVarAt(0).getData() == 1){
				 // Subtype 4 carries the typed number when box 1003 is shown; subtype 6 is sent
				 // without it.
				 if(edit14.isVisible()){//有取消框
					 PacketProcess.getInstance().createPacket(1303,new MyByte((byte)4),new MyInteger(edit14.getNumString()));
				    }
				   else{
					 PacketProcess.getInstance().createPacket(1303,new MyByte((byte)6));  
					   }
				 CtrlManager.getInstance().closeCtrl(1);
			}else{
				if(cs.listener != null){
					   // The parent screen ID is wnd_id_mode / 1000, e.g. 5022 looks up screen 5.
					   CustomScreen prcs = CtrlManager.getInstance().QueryCustomScreen(wnd_id_mode / 1000);
					   if(prcs != null){
						   prcs.notifyEvent(wnd_id_mode, cs);
					   }else{
						   // With no parent screen, a mode ending in 70 exits the game. It returns
						   // before closeCtrl, so nothing is closed first.
						   if(wnd_id_mode%100 == 70){
							   MyGameCanvas.setConnectNowTime(false, false);
							   GameScreen.midletExit(EntityManager.m_exitGame_address);
							   return;
						   }
					   }
					// Closing is skipped when focus is on 1006 and for each listed window ID, so
					// those windows keep the input box open after notifying the parent.
					if(wnd_id_mode != (CtrlManager.idWndtoidCtrl(3) + 43)
					&&focID!=1006
					&& (wnd_id_mode != (CtrlManager.idWndtoidCtrl(5) + 22)) 
					&& (wnd_id_mode != (CtrlManager.idWndtoidCtrl(20) + 22)) 
					&& (wnd_id_mode != (CtrlManager.idWndtoidCtrl(7) + 22))
					&& (wnd_id_mode != (CtrlManager.idWndtoidCtrl(19) + 22))
					&& (wnd_id_mode != (CtrlManager.idWndtoidCtrl(4) + 22))
					&& (wnd_id_mode != (CtrlManager.idWndtoidCtrl(93) + 63))
					&& (wnd_id_mode != (CtrlManager.idWndtoidCtrl(3) + 65))
					&&(wnd_id_mode != (CtrlManager.idWndtoidCtrl(7) + 7))){
						CtrlManager.getInstance().closeCtrl(1);
					}
				   }
			}
		}}
		
	}
	public void MoneyEditBoxLeftCtrl(CustomScreen cs){
		Edit edit1 = (Edit)cs.getCtrl(2);    //金
		Edit edit2 = (Edit)cs.getCtrl(4);    //银
		Edit edit3 = (Edit)cs.getCtrl(6);    //铜
		//如果需要判断编辑框是否都不为空就进行发包的操作
		if(!edit1.getString().toString().equals("")||
				!edit2.getString().toString().equals("")||
				!edit3.getString().toString().equals("")){
			if(cs.listener != null){
				   CustomScreen prcs = CtrlManager.getInstance().QueryCustomScreen(wnd_id_mode / 1000);
				   if(prcs != null){
					   prcs.notifyEvent(wnd_id_mode, cs);
				   }
			   }
			CtrlManager.getInstance().closeCtrl(265);
		}
	}
		
	public void EditBoxEventn(CustomScreen editCs,int eventType,int flag){
		if( eventType!=1606 ){
			// Packet layout: var 2 is the command, var 3 is the first field, then the flag byte,
			// then var 5 payload fields read from vars 6 onward. A count of 2 uses vars 6 and 7.
			MyDataType [] data = new MyDataType[editCs.getVarAt(5).getData()];//数据长度从Vector中读出
			for(int i = 0;i < data.length;i++)
				data[i] = (editCs.getVarAt(i + 6));//数据从vector中读出
			PacketProcess.getInstance().createPacket(editCs.getVarAt(2).getData(),editCs.getVarAt(3),new MyByte((byte)flag),data);
			MyGameCanvas.setConnectNowTime(false, false);
			CtrlManager.getInstance().closeCtrl(1);
			// One-shot flag: it is cleared before the close so later edit boxes close only
			// themselves.
			if(EditBox_CloseAllScreen){
				EditBox_CloseAllScreen = false;
				CtrlManager.getInstance().closeAllScreen(0);
			}
			
		}else{
			// Event 1606 sends nothing and opens the register window instead.
			openRegisterWnd(1);
			CtrlManager.getInstance().closeCtrl(1);
		}
	}

	/**
	 * Cases that return skip the BusinessOne/BusinessTwo init chain and the default setvar. Cases
	 * that break still run both.
	 */
	public void businessOnInit(int wndId,CustomScreen cs){
		   switch(wndId){
			   case 4:
				   cs.setVarAt(0,new MyDataType(1));//拆开的信的类型
				   cs.setVarAt(1,new MyInteger(0));//拆开的信的ID
				   cs.setVarAt(2,new Vector());//拆开的信的附件
				   cs.setVarAt(3,new MyDataType(0));//打开的信件的总页数与
				   cs.setVarAt(4,new MyDataType(0));//当前
				   cs.setVarAt(5,new ItemEx (0,0,0));
				   cs.setVarAt(6,new MyByte((byte)1));
				   cs.setVarAt(7,new MyByte((byte)1));//初始为1
				   cs.setVarAt(8,new MyByte((byte)0));//是否要删除读取了信件之后的消息是不是要删除|
			   return;
			   case 5:
				   cs.setVarAt(0,new ItemEx (0,0,0));
				   cs.setVarAt(1,new MyDataType(0));  //待邮寄
				   cs.setVarAt(2,new MyDataType(0)); //已邮寄 ;

			   break;
   			   case 7:
      				m_ItemShop = new Vector(5);	
   				break;
			   case 11:
				   appraisalmoed=0;
				   appraisalBookItemDB=new Vector();
   				   s_skillBookRecess = new Vector();
   				   s_itemAppraisa=new Vector();
   				break;
			   case 12:
				   Utils.setSCreenVar(cs,1202,String.valueOf(((Grid) cs.getCtrl(12008)).getSelMaxLine()),"setvar1"); 
				   cs.setVarAt(3,new MyInteger(1));
				   m_BusinessTwo.resetPageString(cs,1,1);
   				return;
   			   case 15:
				   cs.setVarAt(0,new MyInteger(0));           //成员数量
				   m_aroundUserVec=new Vector(5);
   				break;
			   case 72:
				   m_shopForSold = new Vector();
				   Utils.setSCreenVar(cs,7201 ,String.valueOf(((Grid) cs.getCtrl(72021)).getSelMaxLine()),"setvar1");
   				return;
			   case 90:
				   Utils.setSCreenVar(cs, wndId * 100 + 2,""+EntityManager.s_pUser.get_SYN_ID(),"setvar1");//页码
            	   cs.setVarAt(2,new MyInteger(1));
   				return;
			   case 114:
				   cs.setVarAt(0,new MyByte((byte)0));	//设置自动出价次数初值为0
   				break;
			   case 121:
				    m_shortCutSet_skill = new Vector();
				  break;
			   case 125:
				    currentAbility=new byte[5];
					PetSubjectPercent=new byte[0];
					break;
			   case 252:
    				m_ItemShop = new Vector(5);
       				newsItem=new Vector();
       				newsInfo=new Vector();
    				hotItem=new Vector();
    				hotInfo=new Vector();
    				discountItem=new Vector();
    				discountInfo=new Vector();
    				auxiliaryItem=new Vector();
    				auxiliaryInfo=new Vector();
    				materialsItem=new Vector();
    				materialsInfo=new Vector();
    				petItem=new Vector();
    				petInfo=new Vector();                
    				gemItem=new Vector();
    				gemInfo=new Vector();
    				mountItem=new Vector();
    				mountInfo=new Vector();
    				vipShopBag = new Vector();
    				BusinessTwo.getBusiness().setTipVisble(0);

    				break;
		   }
		   // The first init that returns true claims the window. Otherwise setvar ID wndId*100+1
		   // is applied, e.g. window 7 uses 701.
		   if( BusinessOne.getBusiness().businessOneOnInit(wndId, cs) ){
			   
		   }else if( BusinessTwo.getBusiness().businessTwoOnInit(wndId, cs) ){
			   
		   }else{
			   try{
			      int i=wndId*100+1;
				  Utils.setSCreenVar(cs,i,null,"setvar1");
			   }catch(Exception  e){
			   }
		   }
	}
		/** 界面销毁时图片的清除工作**/
	public void clearImg(CustomScreen cs){
		//字符串
		cs.m_pageString = null;
	}
	/*==============================销毁加载界面=Start=====================================*/
	public void destroy(int wndId){
			clearImg(CtrlManager.getInstance().QueryCustomScreen(wndId));
			switch(wndId){
				case 1:{//使用说明
					GameScreen.getInstance().m_helpImg = null;
					GameScreen.m_help = false;
				}
				break;
				case 4:{
					ItemEx.isSplitItem = false;
				}                                            
				break;
				case 5:{
					 ItemEx.isSplitItem = false;
					 m_itemCtrlBagVec = null;
				}
				break;
				case 6:{
					dataNpc = null;
					dataIntdeID = null;
				}
				break;
				
				case 7:{
					m_shopCtrlItemVec = null;
					m_ItemShop = null;
					ItemEx.isSplitItem = false;
					shopState = 0;
					ShopType = 0;
					gridesshopindex = 0;
				}
				break;
				case 8:{
					User.m_UserInfoData = null;
					useradd = null;
				}
				break;
				case 10:{
					 m_BusinessOne.m_LoginRole = null;
					 m_Effect=null;
					ImagePointer.freeImage(5810000);
					ImagePointer.freeImage(5790000);
				}
				break;
				case 11:{
					 recessItemID = -1;
					 appraisalBookItemDB=null;
	   				   s_skillBookRecess = null;
	   				s_itemAppraisa=null;
				}
				break;
				case 13:{
					 s_itemsRecess = null;
				}
				break;
			   case 15:{
				   m_aroundUserVec=null;//成员数量
				   m_tempOther=null;
				}
				break;
				case 19:{
					giftitemgDB = null;
					m_giftItemVec = null;
				}
				break;
				case 45:{
					 m_mapFindRoadStringListVec = null;
				}
				break;
				case 46:{
					setMapMultiple(3);
					 m_curMap_virtualVec = null;
					 m_curMap_npcInScreen = null;
					 m_curMap_teamPlayer = null;
				}
				break;
				case 47:{
					m_foodTargetVec=null;
					//可以用这一招来清空零时数组.在本窗口中.以达到多区域的使用效果。
					setUseFood(null);
				}
				break;
				
				case 51:{
					freeMaterial();
				}
				break;
				case 55:
				{
					dialogData = null;
					avalDialTimes = 0;
				}
				break;
				case 57:{
					BusinessTwo.m_screenTempVec = null;
					BusinessTwo.m_screenTempData = null;
					BusinessTwo.m_screenTempData2 = null;
				}
				break;
				case 72:
				{
					m_shopForSold = null;
					m_BusinessTwo.moneyImg = null;
				}
                             break;
			   case 90:
				   architTypesVecor=null;
				   
		       break;
			   case 121:{
				   m_shortCutSet_skill = null;
				   m_shortCutSetDB = null;
					 
			   }
			   break;
			   case 125:
				   currentAbility=null;
				    PetSubjectPercent=null;
			   break;
				case 128:{
					inviterInfoVec = null;
				}
				break;
				case 228:{
					landStute = null;
					developFlag = 2;
				}
				break;
				case 229:{
					seedStute = null;
					avalDialTimes = 0;
				}
				break;
				case 252:{

    				m_ItemShop=null;
    				newsItem=null;
    				newsInfo=null;
    				vipShopIteninfo=null;
    				hotItem=null;
    				hotInfo=null;
    				discountItem=null;
    				discountInfo=null;
    				auxiliaryItem=null;
    				auxiliaryInfo=null;
    				materialsItem=null;
    				materialsInfo=null;
    				petItem=null;
    				petInfo=null;
    				gemItem=null;
    				gemInfo=null;
    				mountItem=null;
    				mountInfo=null;
    				shopState = 0;
    				vipShopBag = null;
				}
				break;
				case 375:{
					m_systemrefined = null;
				}
				break;
			}
			// These run for every window ID after the window-specific cleanup above.
			BusinessOne.getBusiness().destroyBusinessOne(wndId);
			BusinessTwo.getBusiness().destroyBusinessTwo(wndId);
	}
	
	/*==============================销毁加载界面=End=====================================*/	
	
	//读条相关
	public long startTime=0;
	public short barShowTime=0;
	public boolean isGuide=false,isStop=false;
	public ISpriteEx m_Helpguidance[]=new ISpriteEx[3];
	public void setShowBar(Graphics g,int showTime,long timeStart){
		long curTime=System.currentTimeMillis()-timeStart;
		// barShowTime is a short, so durations above 32767 ms arrive negative. Adding 65536 reads
		// them back as unsigned 16-bit, e.g. -25536 becomes 40000 ms.
		if(showTime<0) showTime+=65536;
		g.setClip(0,0,MyGameCanvas.cw,MyGameCanvas.ch);
		if(!isStop){
			if(curTime<showTime){
			// Percent elapsed, only computed while still running: 1500 ms into a 3000 ms bar gives
			// 50.
			short barPostion=(short)((100*curTime)/showTime);
			Utils.drawProgressbar(g,MyGameCanvas.cw>>1,MyGameCanvas.ch-40,barPostion, 1, 0, 1);
			}else Utils.drawProgressbar(g,MyGameCanvas.cw>>1,MyGameCanvas.ch-40, 100, 1, 0,0);
		}else
			Utils.drawProgressbar(g,MyGameCanvas.cw>>1,MyGameCanvas.ch-40, 100, 1, 0,2);
	}

	//强制停止读条
	public void forcedStopShowBar(){
		// Keeps the bar drawn in stopped mode until resetShowBar clears the flag.
		isStop=true;
		PacketProcess.getInstance().createPacket(2405,new MyDataType((byte)4));
	}

	//重置读条
	public void resetShowBar(){
		this.isGuide=false;
		this.barShowTime=0;
		startTime=0;
		this.isStop=false;
	}
	
	//放大镜
	public void drawGuideImage(Graphics g,int px,int py,int index) {
		// The first call only loads the sprite and draws nothing; painting starts on the next
		// call. index must be 0 to 2 to fit the three-slot array.
		if(m_Helpguidance[index]==null){
			m_Helpguidance[index]= ISpriteEx.readSpriteEx(new int []{7484,7486,7487}[index],0,0);
			m_Helpguidance[index].setAction(0,0);
		}else{
			m_Helpguidance[index].paint(px,py,g);
			m_Helpguidance[index].nextActionFrame(100);
		}                                     
	}

	public OtherPlayer m_QuestMonster;
	
	//判断是否同一任务的目标怪物
	public boolean isMosterDrawQuestFlag(OtherPlayer monster){
		if(m_QuestMonster==null){
			m_QuestMonster=monster;
		}else{
			if(!EntityManager.isotherplayer(m_QuestMonster.m_ID)){
				m_QuestMonster=monster;
				}
			// XOR is zero only when both IDs are equal, so this is an ID equality test. If the
			// tracked monster no longer passes isotherplayer, the new one is tracked instead and
			// the result is true.
			return (m_QuestMonster.m_ID ^ monster.m_ID)==0;
		}
		// With nothing tracked yet, the first monster seen becomes the tracked one and counts as a
		// match.
		return true;
	}
	
	
	//基础指引窗口方法
		public void baseGuideLeftCtrl(OnCustomScreen cs) {
			byte foucId = cs.getfocusedID_new();                      //取得当前控件的ID
			int index = ((Grid)cs.getCtrl(1)).getSel();
			if (foucId == 1) {	//载入指定ID详细信息

				loadBaseGuideTitleDetail(cs, index);
			} else if (foucId == 2) {	//关闭
				PacketProcess.getInstance().createPacket(1608, new MyDataType((short)2), new MyDataType(296000));
			} else if (foucId == 4) {	//前往NPC地点
			
				MyDataType[] myData = getBaseGuideMyDataType(index);
				// The route request needs fields 3 to 5 of the entry; with no entry, nothing is
				// sent but the window still closes.
				if(myData != null) {
					MyDataType [] mySendData = PacketProcess.createMyDataType(4);
					mySendData[0].setByte(0);
					mySendData[1].setInteger(myData[3].getData());
					mySendData[2].setByte(myData[4].getData());
					mySendData[3].setByte(myData[5].getData());
					PacketProcess.getInstance().createPacket(1145, mySendData);	//寻路NPC
					
				} 
				
				closeBaseGuideWnd();
			}
		}
		//载入指定ID详细信息
		public void loadBaseGuideTitleDetail(OnCustomScreen cs, int index) {
			
			TextEx tx = (TextEx)cs.getCtrl(3);
			tx.clean();							//清空前一条细节信息
			MyDataType[] myData = getBaseGuideMyDataType(index);
			if(myData!=null && myData.length>3){
				tx.insert(myData[2].toString(), true);
				if(myData[3].getData()>0) cs.activeCtrl(4);		//激活（除非NPC的ID为0，否则都可以点击寻路）
				else  cs.disactiveCtrl(4);						//钝化	
				// Marks this entry as viewed so closeBaseGuideWnd reports and removes it.
				myData[6].setByte(1);
			}
			GameScreen.m_GuideList.setElementAt(myData,index);
		}
		
		public MyDataType[] getBaseGuideMyDataType(int index) {
			// Returns null when the list is null or the index is past the end. A negative index
			// still reaches elementAt.
			if(GameScreen.m_GuideList!=null && index<GameScreen.m_GuideList.size()) return (MyDataType[])GameScreen.m_GuideList.elementAt(index);		
			return null;
		}
		
		//界面初始化
		public void baseGuideInit(OnCustomScreen cs) {
			
			Grid gd = (Grid)cs.getCtrl(1);
			gd.setMode(8192,true);
	
			if (GameScreen.m_GuideList != null) {
				// The byte cast holds because addBaseGuideListData caps the list at 5.
				byte size = (byte)GameScreen.m_GuideList.size();
				gd.tensileGridAmount(size);
				int w = gd.getGridArryWidth(0);
				int h = gd.getGridArryHight(0);

				TextEx tx = (TextEx)cs.getCtrl(3);
				tx.clean();							//清空前一条细节信息

				for (int i = 0; i < size; ++i) {
					MyDataType[] myData = (MyDataType[])GameScreen.m_GuideList.elementAt(i);
					Button bt = new Button("", w, h, 0, 0);
					bt.txtColor = Const.colorValArray[9];
					bt.setText(myData[1].toString());
					gd.setGridObj(bt, i);
					
					if(i==0){
						tx.insert(myData[2].toString(), true);
						myData[6].setByte(1);
						GameScreen.m_GuideList.setElementAt(myData,0);
						
						if(myData[3].getData()>0) cs.activeCtrl(4);		//激活（除非NPC的ID为0，否则都可以点击寻路）
						else  cs.disactiveCtrl(4);						//钝化	
					}
				}
				cs.getCtrl(2).txtColor = Const.colorValArray[9];
				
				cs.setWndCtrlPos(1, false, (byte)0);
			}
		}
		//添加指定ID信息
		public void addBaseGuideListData(MyDataType[] myData) {
			if(GameScreen.m_GuideList == null) GameScreen.m_GuideList = new Vector(5);
			int size = GameScreen.m_GuideList.size();
			for(int i=0; i<size; ++i){
				MyDataType[] tmpData = (MyDataType[])GameScreen.m_GuideList.elementAt(i);
				// An entry whose field 0 matches an existing one is ignored, so each ID appears at
				// most once.
				if(tmpData[0].getData() == myData[0].getData()) return;
			}
			//超出5个清空第一个
			if(size > 4) GameScreen.m_GuideList.removeElementAt(0);
			GameScreen.m_GuideList.addElement(myData);			
		}
		//关闭指引窗口
		public void closeBaseGuideWnd() {
			if (GameScreen.m_GuideList != null) {
				byte index = 0;
				byte size = (byte)GameScreen.m_GuideList.size();
				// size is taken before any removal, so the loop visits each original entry once.
				// index advances only when an entry is kept, because removeElementAt shifts the
				// later entries down into the same slot.
				for(int i=0; i<size; ++i){
					MyDataType[] myData = (MyDataType[])GameScreen.m_GuideList.elementAt(index);
					// Flag 6 is set to 1 once an entry's detail has been shown. Only viewed
					// entries are reported with packet 1037 and dropped; unviewed ones stay for
					// the next opening.
					if(myData[6].getData()==1){ 
						PacketProcess.getInstance().createPacket(1037,
								new MyDataType((byte)8), myData[0]);
						GameScreen.m_GuideList.removeElementAt(index);
					}else
						index++;
				}
				// An emptied list goes back to null, which the other guide methods treat as having
				// no entries.
				if(GameScreen.m_GuideList.size() <= 0) GameScreen.m_GuideList = null;
			}
			//刷新指引窗口
			GameScreen.getInstance().showGuideTextInit();
		}
		public void auctionScreenEx(OnCustomScreen os){
			int id=os.getfocusedID_new();
			if (id == 1) {		//自动出价二选一
				// The two-choice menu is anchored at the centre of the focused control.
				Engine.getInstance().createMenu(os.getFocusControl().px + (os.getFocusControl().width >> 1), 
						os.getFocusControl().py + (os.getFocusControl().height >> 1), 1,
						-1, 0, new String[]{"[\u81ea\u52a8\u51fa\u4ef7]", "[\u624b\u52a8\u51fa\u4ef7]"}, 2048, os);
			}else if(id == 4){
				MyDataType [] myData = PacketProcess.createMyDataType(2);
				myData[0].setByte(2);	//竞
				// The bid sent is the displayed price held in var 3.
				myData[1].setInteger(os.getVarAt(3).getData());			//竞价底价(显示的竞价价格)
				PacketProcess.getInstance().createPacket(1032, myData);
				MyGameCanvas.setConnectNowTime(false, false);
			}else if(id == 2){
				MyDataType auctionid = os.getVarAt(1);
				PacketProcess.getInstance().createPacket(1009,new MyShort((short)159),new MyByte(0),auctionid);
				MyGameCanvas.setConnectNowTime(false, false);
			}else if(id==3){
				PacketProcess.getInstance().createPacket(1608,new MyShort((short)2),
						new MyInteger(395000));
			}
		}

	
}
