package work.business;

import base.tool.ObjDataPackage;
import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyShort;

import java.util.Vector;

import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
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
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

// Handles the screens for the profession task, the arena, the option list and the account recharge.
public class BusinessTwo implements LControlKey{
	
	public int cont;    //临时变量
	
	public Business m_Business;
	public BusinessOne m_BusinessOne;

	public StringBuffer sb;
	
	public MyDataType[] m_arenaChDB;
	public static String[]  m_tempStringArray;   //账号充值 选择
	
	public Vector   m_proTaskItemVec;
	
	/*
	功能:根据文本3的内容高度调整文本3及其下方控件的位置和窗口高度
	参数:screen(当前屏幕),tab1(界面状态)
	*/
	public void synWarInitText3(CustomScreen screen,int tab1)
	{
		short threeBufferHeight = 10;
		TextEx content3 = (TextEx)screen.getCtrl(134003);
		int activeId = 134013;
		switch(tab1)
		{
		case 2:
		case 3:
		case 4:
			activeId = 134003;
			break;
		case 1:
		case 5:
			activeId = 134014;
			break;
		case 0:
		default:
			// Tab 0 and any unknown tab clear mode bit 18 on control 134004.
			screen.getCtrl(134004).setMode(1<<18,false);
			activeId = 134013;
			break;
		}
		if(tab1 ==0 )
		{
			//文本增高的部分,下方控件随之下移
			int off = content3.getTotalHeight() - content3.height;
			for(int i=134004;i<134014;++i)
			{
				screen.getCtrl(i).py+=off;
			}
		}
		content3.setWH(0, content3.getTotalHeight());
		ScreenBase activeCtrl = screen.getCtrl(activeId);
		// For tabs 1 and 5 the active control sits right below the resized text 3.
		if(tab1 == 1 || tab1 == 5)
		{
			activeCtrl.setPospx( 0, content3.py+content3.height);
		}
		// The window ends at the bottom of the active control, minus 10.
		screen.wnd_height = activeCtrl.py+activeCtrl.height-threeBufferHeight;
	}
	
	public static int saveTutorMode(int newMode,int mode){
		// Clears the bits of mode in the current tutor mode, then sets newMode. Example: tutor
		// mode 1011b, mode 0011b, newMode 0001b gives 1000b | 0001b = 1001b. The result is
		// returned, not stored.
		return (GameScreen.m_tutor_mode&(~mode))|newMode;
		 
	}
	
	public void profressionTaskInit(CustomScreen cs)
	{
		if(cs == null) return ;
		
		//展开物品栏位置
		((Grid)cs.getCtrl(64005)).tensileGridAmount(Business.getBagAmount(1));
		
		profressionTaskLoadItem( 64005, cs );

		//设置物品名称
		m_BusinessOne.setBagItemName(cs, m_proTaskItemVec, 64005 , 64004, false,true);
		setProTaskWndPosY( cs );
	}
	
	
	//加载任务物品种的  装备
	private void profressionTaskLoadItem(int ctrlid, CustomScreen cs )
	{
		//排在前面的物品类型
		int itTypeID = cs.getVarAt(0).getData();
		//排在后面的物品类型
		int itTypeID_six = cs.getVarAt(1).getData();
		// When both type ids are 0, the grid is neither cleared nor refilled.
		if(itTypeID != 0 || itTypeID_six != 0)
		{
			((Grid)cs.getCtrl(ctrlid)).clear();
		
			int cont = EntityManager.itemDB.size();
			ItemEx it = null;
			Button b=null;
			if(cont > 0)
			{
				//BAGGAGE: 置换物品进入专门的GRID里面 	
				for(int i=0;i<cont;i++)
				{
					it = (ItemEx)EntityManager.itemDB.elementAt(i);
					if(it==null)continue;
					//顺位列表
					if(it.itemTypeID == itTypeID)
						m_proTaskItemVec.insertElementAt(it,0);
					else if(it.itemTypeID == itTypeID_six)
						m_proTaskItemVec.addElement(it);
				}
				
				cont = m_proTaskItemVec.size();
				
				//放进GRID里面
				for(int i=0;i<cont;i++)
				{
					it = (ItemEx)m_proTaskItemVec.elementAt(i);
					b = new Button("", 0, 0);
					b.setItemQuality(it);
					((Grid)cs.getCtrl(ctrlid)).setGridObj(b, i);
				}
				//BAGGAGE:置换物品进入专门的GRID里面 end
			}
		}
	}
	
	
	//BAGGAGE:   设置勾选物品窗口xy
	private void setProTaskWndPosY(CustomScreen cs )
	{
		int sumHeight = cs.getCtrl(64005).height + cs.getCtrl(64003).height;
		sumHeight +=54;
		cs.setWH( 0, sumHeight);
		
		// Centres the window when it fits the canvas, otherwise pins it to the top. Example: ch
		// 320, height 200 gives py 60.
		if(cs.height < MyGameCanvas.ch)
			cs.py = (short) ((MyGameCanvas.ch - cs.height)>>1);
		else
			cs.py = 0;
		
		
		cs.getCtrl(64003).setPospx( 0,cs.py + 26);
		cs.getCtrl(64004).setPospx(0,cs.py + 26);
		// 64005 is placed under 64003, so 64003 must be positioned first.
		cs.getCtrl(64005).setPospx( 0,cs.getCtrl(64003).py + cs.getCtrl(64003).height );
		
		cs.wnd_height = cs.height-56;
	}
	
	
	/********************************* 演  武 ***************/ 
	
	public void arenaDesReSetButton8(CustomScreen cs,int time){
		
		String textStr1 = "";
		String textStr2 = "";
		// With time -1, var 1 holds -1. Otherwise it holds the current milliseconds and the label
		// shows time between other_str 382 and 383.
		if (time == -1) {	
			cs.setVarAt(1, new MyLong(-1L));
			textStr1 = Const.other_str[381] + Const.text_str[176];
			textStr2 = Const.text_str[176];
		} 
		else {	
			cs.setVarAt(1, new MyLong(System.currentTimeMillis()));
			textStr1 = Const.other_str[382]+time+Const.other_str[383];
			textStr2 = Const.text_str[177];
		}	
		((Button)cs.getCtrl(65008)).setText(textStr1);
		((Button)cs.getCtrl(65008)).txtColor = Const.colorValArray[0];
		
		((Button)cs.getCtrl(65009)).setText(textStr2);
		((Button)cs.getCtrl(65009)).txtColor = Const.colorValArray[9];
		
	};
	
	public void arenaListLeftCtrl(CustomScreen cs){
	};
	
	public void openArenaCh(){
		CustomScreen cs = CtrlManager.getInstance().openCtrl(91);
		
		arenaChInit(cs);
	};
	
	public void arenaChInit(CustomScreen cs){
		((Button)cs.getCtrl(91003)).setText(Const.other_str[444]);
		((Button)cs.getCtrl(91004)).setText(Const.other_str[445]);
		((Button)cs.getCtrl(91001)).setText(Const.other_str[446]);
		((Button)cs.getCtrl(91002)).setText(Const.other_str[447]);
		// The four labels are set even without data. The grid needs at least four entries in
		// m_arenaChDB.
		if(m_arenaChDB == null) return ;
		String[] str = {Const.other_str[214], Const.button_str[39],Const.text_str[139],Const.text_str[191]};
		String[] str64 = null;	
		Grid     gridTop		= null;
		Button   button			= null;
		StringBuffer tempString = null;
		int value  = 0;
		gridTop = (Grid)cs.getCtrl(91005);
		str64	= Utils.splitString(ScreenBase.getFileStr("player_attr", "str4", "data1"), ",");
		for (int i = 0; i < 4; i++) {
			tempString = Utils.AppendStr(null, str[i]);
			if( i != 1){
				tempString = Utils.AppendStr(tempString, m_arenaChDB[i].toString());
			}else{
				// Entry 1 is an index into the split data1 string, offset by 3. Value 0 shows the
				// fourth field.
				value = m_arenaChDB[i].getData();
				tempString = Utils.AppendStr(tempString, str64[value+3]);
			}
			button = new Button(tempString.toString(), gridTop.getGridArryWidth(0), 0,0, 0);
			button.txtColor = Const.colorValArray[0];
			
			gridTop.setGridObj(button, i);
		}
		
		reSetButton4Text(cs,30,System.currentTimeMillis());
		
		
		cs.setVarAt(0,new MyLong(System.currentTimeMillis()));
		cs.setVarAt(1,new MyInteger(30));
		tempString  = Utils.AppendStr(null,Const.other_str[448]);
     		
		tempString = Utils.AppendStr(tempString, cs.getVarAt(1).getData());
		tempString = Utils.AppendStr(tempString,Const.other_str[383]);
   
		String textStr = tempString.toString();
		((Button)cs.getCtrl(91004)).setText(textStr);
		
	};
	
	/**
	 * Var 1 holds time as an integer and var 0 the timestamp. The 91004 text is other_str[448],
	 * then time, then other_str[383].
	 */
	private void reSetButton4Text(CustomScreen cs,int time,long timeNum){
		cs.setVarAt(1, new MyInteger(time));
		cs.setVarAt(0, new MyLong(timeNum));

		String[] str = {Const.other_str[214], Const.button_str[39]
		  	   	        ,Const.text_str[139],Const.text_str[191],Const.other_str[448]};
		StringBuffer tempString  = Utils.AppendStr(null,str[4]);
		tempString = Utils.AppendStr(tempString, cs.getVarAt(1).getData());
       	tempString = Utils.AppendStr(tempString,Const.other_str[383]);
       	String textStr = tempString.toString();
		((Button)cs.getCtrl(91004)).setText(textStr);
	}

	
	
	
	/* ********************************** 选 项设置界面 ***************************/
	public void OptionLeftCtrl(CustomScreen cs){
		
		int focID = cs.getfocusedID_new();
		
		switch(focID){
			case 3:
			case 4:
				m_Business.addShortCutItem(cs, focID);
				break;
			
			case 2:
				PacketProcess.getInstance().createPacket(1523, new MyShort((short)4));
				break;
			case 5:
				
				int op_type = 0;
				
				int grid = ((Grid)cs.getCtrl(120005)).getSel();
				
				// Rows are 1-based with three cells each. Selections 0 to 2 give row 1, and 5
				// gives row 2.
				int row = grid/3+1;

				// op_type is 1 only when var 0 is 3, otherwise it stays 0.
				if(cs.getVarAt(0).getData()==3){
					op_type=1;
				}else{
					cs.getVarAt(0).getData();
				}
				
				
				PacketProcess.getInstance().createPacket(1523, new MyShort((short)2));	
				
				MyGameCanvas.setConnectNowTime(true, false);
				
				m_Business.openShortCutSetWnd(null,op_type,row);
				
				break;
				
			
		}
		
	};
	
	
	
	
	
	/** ****************************** 网游充值界面 ******************************/
	public void accReMenuCtrl(CustomScreen cs){
		if( cs == null ||cs.getCtrl(78017) == null)return;
		
		// Only state 5 copies menu selection 0 into var 4 and refreshes text 19.
		switch(cs.getVarAt(0).getData()){
		case 5:
			cs.getVarAt(4).setType(Engine.getInstance().getMenuSelIndex(0));
			accReInitText19(cs);
			break;
		}
		
		String menuStr ;
		menuStr = Engine.getInstance().getMenuSelStr(10);
		// The menu text goes to 78017 only while 78016 has focus.
		if(cs.getfocusedID() == 78016 )
			((Button)cs.getCtrl(78017)).setText(menuStr );
	};
	
	public void openAccountRe(){

		MyGameCanvas.setConnectNowTime(false, false);
		// In both requests the leading byte equals the number of integers that follow: 4, then 1.
		PacketProcess.getInstance().createPacket(1602,
				new MyByte((byte)4),
				new MyInteger(9),
				new MyInteger(10),
				new MyInteger(11),
				new MyInteger(12));
		
		PacketProcess.getInstance().createPacket(1602,
				new MyByte((byte)1),
				new MyInteger(14));
		
			CustomScreen cs = CtrlManager.getInstance().openCtrl(78);
		
			cs.getCtrl(78004).setMode( 1<<5 | 1<<9, true );

			StringList rechargeList = (StringList)cs.getCtrl(78004);
			String[] menu = Utils.splitString(Utils.getStrFile_Data("str4", "Recharge", "data1"), ",");
		
			// The list is sized to one font line per entry before the strings are added, then
			// resized to its reported total height.
			rechargeList.setWH(0, rechargeList.getFontHeigh()*menu.length );
			rechargeList.addStringArray(menu);
			rechargeList.setWH(0, rechargeList.getTotalHeight());
			
			cs.getCtrl(78010).setMode(1<<11,false);
			cs.getCtrl(78017).setMode(1<<11,false);
			
			Button nameButton = (Button)cs.getCtrl(78011);
			nameButton.setMode(1<<11, false);
			nameButton.txtColor = Const.colorValArray[3];
			nameButton.setText(EntityManager.s_pUser.getName());
			
			
			
			accountReActive((OnCustomScreen)cs);
			accReInitText19(cs);

	};
	
	public void openAccountRe_new(){
		
		OnCustomScreen cs = (OnCustomScreen)CtrlManager.getInstance().openCtrl(78);
		cs.titleCtrl("91豆充值", "确定","返回");

		ObjDataPackage objpackage = cs.getAllobject();
		for(int i=0;i<objpackage.getCount();++i) {
			ScreenBase screenbase = (ScreenBase)objpackage.getAt(i);
        	int key = screenbase.getID();
        	// Only 78004, 78018 and 78019 stay active. Every other control is disabled.
        	if(key!=78004 && key!=78018 && key!=78019){
        		cs.disactiveCtrl(key);
            }else{
            	cs.activeCtrl(key);
            }
        }
		
		((TextEx)cs.getCtrl(78019)).setPospx(0, 40);
		((TextEx)cs.getCtrl(78019)).addContent("注意:_1.仙晶通过91豆兑换（1个91豆=20仙晶);" +
				"_2.91豆获取请点击下面充值按钮(1元=1个91豆);");
		
		// The list sits 2 below the note, and the button sits 5 below the list. The up/down links
		// at the end let focus move between the two.
		cs.getCtrl(78004).py = (short) (cs.getCtrl(78019).py+cs.getCtrl(78019).height+2);
		cs.getCtrl(78004).mode=1<<8;

	
		StringList list4 = (StringList)cs.getCtrl(78004);
		// Each label's second figure is 20 times the first, matching the rate in the note.
		// Example: 50 gives 1000.
		String[] menu = new String[]{"10个91豆(200仙晶)","20个91豆(400仙晶)","30个91豆(600仙晶)","50个91豆(1000仙晶)"
				,"100个91豆(2000仙晶)","300个91豆(6000仙晶)","500个91豆(10000仙晶)"};
		list4.setWH(0, list4.getFontHeigh()*menu.length );
		list4.addStringArray(menu);
		list4.setWH(0, list4.getTotalHeight());
		
		((Button)cs.getCtrl(78018)).setText("充值");
		cs.getCtrl(78018).py=(short)(cs.getCtrl(78004).py+cs.getCtrl(78004).height+5);
		cs.setFocusControl(78004);
		cs.getCtrl(78004).downID=78018;
		cs.getCtrl(78018).upID=78004;
		
	}

	
	//设置充值类型并刷新充值界面
	public void accountReInit(CustomScreen cs, int nStatus) {
		if(cs == null || cs.getVarAt(0) == null) return;

		// var 0 holds the recharge type that accountReActive reads, so it must be set before the
		// refresh.
		cs.getVarAt(0).setType(nStatus);
		m_BusinessOne.correctChatWnd(cs, true);
		accountReActive((OnCustomScreen)cs);
		accReInitText19(cs);
		
	}
	
	private void accountReActive(OnCustomScreen cs){
		if(cs == null || cs.getVarAt(0) == null) return;
		
		String wndTitle = "账号充值";
		// Types 2, 4 and unknown values keep this default.
		int text2y = 30;
	 	
		//设置激活的字符串(标题+标签类型的静态页)
		int m_tempAcc = cs.getVarAt(0).getData();
		
		//如果不是andorid.用wap充值。
		if(m_tempAcc == 2){
			if(!Const.client_str.equals("Android") && !Const.client_str.equals("Android_LT") && !Const.client_str.equals("Android_91") && !Const.client_str.equals("Android_JF") && !Const.client_str.equals("Android_renren")&&!Const.client_str.equals("Android_UC"))//是否是安卓内部客户端
				m_tempAcc = 4;
		}
		
	 	switch (m_tempAcc) {
		case 0:
			cs.activeCtrl(78004, true);
			cs.activeCtrl(78010);
			for (int i = 0; i < 8; i++) {
				cs.disactiveCtrl(78011 + i);
            }
			text2y = cs.getCtrl(78004).py + cs.getCtrl(78004).height + 4;
			((Button)cs.getCtrl(78010)).setText(Const.other_str[617] + "：");
			break;
		case 1:
		case 3:
		case 6:
		case 7:
			String textInputField;
			String textInputPass;
            // These checks re-read var 0. Type 6 falls to the last branch.
            if (cs.getVarAt(0).getData() == 3) {
				wndTitle = "联通卡充值";
				textInputField = "请输入联通卡序列号:";
				textInputPass = "请输入联通卡密码:";
			} else if (cs.getVarAt(0).getData() == 1) {
				wndTitle = "神州行卡充值";
				textInputField = "请输入神州行卡序列号:";
				textInputPass = "请输入神州行卡密码:";
			} else if (cs.getVarAt(0).getData() == 7) {
				wndTitle = "银联卡充值";
				textInputField = " ";
				textInputPass = "";
				((Edit)cs.getCtrl(78013)).setCharLimit(16);
				((Edit)cs.getCtrl(78015)).setCharLimit(6);
				cs.setFocusControl(78016);
			} else {
				wndTitle = "电信卡充值";
            	textInputField = "请输入电信卡序列号:";
                textInputPass = "请输入电信卡密码:";
			}
			((Button)cs.getCtrl(78012)).setText(textInputField);
			((Button)cs.getCtrl(78014)).setText(textInputPass);
			
			cs.disactiveCtrl(78004);
			
			for (int i = 0; i < 9; i++) {
        		int ui_id = 78010+i;
        		// Type 7 disables 78013 and 78015, and every other control from 78010 to 78018 is
        		// enabled. Focus goes to 78016 for type 7 and to 78013 otherwise.
        		if(cs.getVarAt(0).getData() == 7
        				&&(ui_id==78013|| ui_id==78015)){
        			cs.disactiveCtrl(ui_id);
        		}else{
        			cs.activeCtrl(ui_id);
        		}
            }
			if(cs.getVarAt(0).getData() != 7)
				cs.setFocusedId(78013);
			text2y = cs.getCtrl(78018).py+cs.getCtrl(78018).height + 4;
			((Button)cs.getCtrl(78010)).setText(Const.other_str[616]);
			break;
		case 2:
		case 4:
			if (cs.getVarAt(0).getData() == 2) {
				wndTitle = "银行卡充值";
			} else {
				wndTitle = "wap充值";
			}
			cs.setFocusedId(-1);
			cs.disactiveCtrl(78004);
			for (int i = 0; i < 8; i++) {
				cs.disactiveCtrl(78010+i);
            }
			break;
		case 5:
			cs.setWndCtrlActOnDis(78011,1);
			cs.setWndCtrlActOnDis(78004,0);
			text2y = setPosition16To18(cs,cs.getCtrl(78011),5);
			((Button)cs.getCtrl(78010)).setText(Const.other_str[616]);
			break;
		}
		//设置总体标题和按钮字符串
		cs.titleCtrl(wndTitle, Const.button_str[6], Const.button_str[1]);
		cs.getCtrl(78019).setPospx(0,text2y );
	}

	
	
	
	/**
	 * Returns the y 4 below 78018, used to place 78019. Status 5 resets var 4 to 0 and needs a
	 * non-empty m_tempStringArray.
	 */
	public int setPosition16To18(CustomScreen cs,ScreenBase upperBase,int status){
		Button cardName = (Button)cs.getCtrl(78016);
		Button cardType = (Button)cs.getCtrl(78017);
		cardName.setPospx(0, upperBase.py+upperBase.height+4);
		if(status==5){
			cs.getVarAt(4).setType(0);
			cardName.setText("选择充值金额");
			cardType.setText(m_tempStringArray[0]);
		}else{
			cardName.setText("选择卡面额");
			cardType.setText(new StringBuilder().append(50).append(Const.other_str[512]).toString());
		}
		cardType.setPospx(0, cardName.py);
		ScreenBase sb18 = cs.getCtrl(78018);
		sb18.setPospx(0, cardName.py+cardName.height+4);
		
		return sb18.py + sb18.height+4;
	}
	
	//獲取選擇的充值金額
	public int getAccMoney(CustomScreen cs){
		// Returns 0 when the control is missing, the text is empty, or the text matches none of
		// the amounts. A match must equal the number followed by other_str[512] exactly.
		if(cs == null || cs.getCtrl(78017) == null) return 0;
		int num = 0;
		String str=((Button)cs.getCtrl(78017)).getText();
		if(str.equals("")||str.equals(new StringBuilder().append(0).append(Const.other_str[512]).toString()))
			return 0;
		else if(str.equals(new StringBuilder().append(10).append(Const.other_str[512]).toString()))
			num=10;
		else if(str.equals(new StringBuilder().append(20).append(Const.other_str[512]).toString()))
			num=20;
		else if(str.equals(new StringBuilder().append(30).append(Const.other_str[512]).toString()))
			num=30;
		else if(str.equals(new StringBuilder().append(50).append(Const.other_str[512]).toString()))
			num=50;
		else if(str.equals(new StringBuilder().append(100).append(Const.other_str[512]).toString()))
			num=100;
		else if(str.equals(new StringBuilder().append(500).append(Const.other_str[512]).toString()))
			num=500;
		else if(str.equals(new StringBuilder().append(300).append(Const.other_str[512]).toString()))
			num=300;
		
		return num;
	}
	
	
	
}
