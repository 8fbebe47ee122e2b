/*
 * Runs many of the game's windows from one class: an instance's id divided by 1000 is its window
 * number, and onInit, update, draw, keyPressed, notifyEvent and processInput each switch on that
 * number to set up controls, tick timers, paint extras, react to keys and hand results to the
 * Business helpers or send packets through PacketProcess. Controls live in two packages:
 * allobjpackage holds every control ever added, and the inherited objpackage holds only the
 * visible ones, so activeCtrl and disactiveCtrl move controls between them. Touch becomes the same
 * key codes: pointerPressed picks and focuses a control, pointerDragged stores coordinates in
 * static fields that the next update applies as scrolling, and pointerReleased maps soft-key, page
 * and close zones to keyPressed calls. The static touch fields are shared by all instances.
 */
package work.ui;

import base.tool.ObjDataPackage;
import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyShort;
import base.utils.MyString;
import java.util.Vector;

import work.api.Const;
import work.api.ImagePointer;
import work.business.Business;
import work.business.BusinessTwo;
import work.business.TaskBusiness;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.map.MapEx;
import work.map.MapWorld;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;
import base.utils.MyBoolean;
import java.io.DataInputStream;
import java.io.IOException;
import javax.microedition.lcdui.Graphics;
import work.highwnd.InputForm;
import javax.microedition.lcdui.Image;
import work.business.PacketProcess;
import base.utils.SmsPoster;
import base.utils.Sond;
import work.gameobj.User;
import work.uclwmain.uc.Eudemon;
import work.uclwmain.uc.MyMidlet;
import work.business.BusinessOne;
import work.business.CmdProcessor;
import work.gameobj.MapObject;

/**
 * Control ids follow window number times 1000 plus a local index, so control 36 of window 8 is
 * 8036; getCtrl, getCurrCtrl and setWndCtrlPos add that base to any id below 1000.
 */
public class OnCustomScreen extends CustomScreen implements LControlKey
{

	/**
	 * Last drag point that updatepointerDragged has already applied; a drag that reports the same
	 * point again is skipped. Static, so every window shares it.
	 */
	public static int tx;

	public static int ty;

	/**
	 * Newest pointer position stored by pointerDragged and applied on the next update tick;
	 * updatepointerDragged sets the Y back to 0 after use, and a Y of 0 blocks the whole-window
	 * scroll step.
	 */
	public static int tempdraggedY = 0;

	public static int tempdraggedX = 0;

	public static String c_str = "";

	/**
	 * Time of the last bounce of the map marker in drawWnd; once more than 1000 ms pass, mint
	 * becomes 3 for one frame and the stamp is reset, otherwise mint is 0, so the arrow jumps 3 px
	 * once a second.
	 */
	public long minmap1;

	/**
	 * Marker position on the map window; drawWnd draws the arrow only when both minmapx and
	 * minmapy are above 0.
	 */
	public int minmapx;

	public int minmapy;

	public int mint;

	/**
	 * Point of the last press; a drag that moves more than 10 px from it in either axis cancels
	 * the tap, and scrolling moves tempPointerY along so each step measures from the previous one.
	 */
	private int tempPointerX;

	private int tempPointerY;

	/**
	 * True while the current press counts as a tap on the focused control: pointerPressed sets it
	 * when the press lands on the focus or moves the focus there, drags past 10 px clear it, and
	 * pointerReleased forwards the release to the control only while it is set.
	 */
	private boolean PointerIsTrigger = false;

	/**
	 * Set when a drag passes 10 px so updatepointerDragged moves the whole window once; cleared
	 * after that step, or when the focused control scrolls itself.
	 */
	public boolean pointerscreenScroll = false;

	/**
	 * Opening time of the welcome window 50; update closes that window once 6000 ms have passed.
	 */
	public long temptime = 0;

	/**
	 * Set by pointerDragged and cleared by pointerReleased; update applies the stored drag only
	 * while it is true.
	 */
	public boolean isdragged = false;
	
	private CtrlManager ctrlman = CtrlManager.getInstance();

	/**
	 * When set, the next keyPressed stops right after the focused control has handled the key,
	 * skipping the soft-key and window handlers, and resets the flag.
	 */
	public boolean isScript = false;
	
	/**
	 * Becomes true once a drag has been applied; while it is set, a release near the bottom
	 * corners does not count as a soft key and is not forwarded as a tap. pointerReleased clears
	 * it.
	 */
	boolean isscroll = false;
	
	/**
	 * Size of the bottom-corner touch zones used as soft keys: 80 px wide from the screen edge and
	 * 50 px up from the bottom.
	 */
	int about_maxW = 80;
	int about_maxH = 50;
	/**
	 * Control found under the last press; updatepointerDragged forwards drags to the focus only
	 * while this is the focused control.
	 */
	ScreenBase tsb = null;
	
	Vector v = new Vector();
	/**
	 * Child row vectors that demokey inserts into or removes from list 33003, indexed by the
	 * list's string selection.
	 */
	Vector v3 = new Vector();
	
	/**
	 * Every control added to this window, keyed by full id, whether visible or not; getCtrl
	 * searches here, while getCurrCtrl searches only the visible package.
	 */
	private ObjDataPackage allobjpackage=new ObjDataPackage(1);	

	/**
	 * Builds the window and starts m_vecVar empty; draw for window 372 checks its size before
	 * reading var slots 4 to 6.
	 */
	public OnCustomScreen(int w, int h, int mode, int boxTypeID)
	{
		super(w, h, mode, boxTypeID);
		m_vecVar = new Vector();
	}

	@Override
	public void init()
	{

	}
	
	/**
	 * Runs the shared business init, then the setup chosen by window number, then recomputes
	 * scr_height so scrolling fits the final layout. There is one return and it gives false.
	 */
	@Override
	public boolean onInit()
	{
		int wndId = id/1000;
		// An upID set on the window itself names the control that gets focus first.
		if(upID != -1)	//设置焦点
		{
			setFocusControl(upID);
		}
		// The business init runs before the per-window block, so the cases below can rely on what
		// it sets up.
		m_Business.businessOnInit(wndId, this);

		switch(wndId)
		{
			case 1:
        // Window 1 is the edit box; a mode of 0 here means no special purpose, and
        // notifyEventScreen and update compare wnd_id_mode against specific values.
        m_Business.wnd_id_mode = 0;
				break;
			// Login window: style the buttons, restore the saved account and server line, show the
			// network mode, and empty the game screen's shortcut rows.
			case 2:{
        ((Grid) getCtrl(2026)).setMode(33024, true);
        int [] pngId = new int [2];
        pngId[0]= 40;
        pngId[1]= 41;
        // i runs 0 to 5 and skips 2 and 3, so buttons 2006, 2007, 2010 and 2011 get the two-frame
        // png pair and mode 8192.
        for(int i = 0;i < 6;i++){
          if( i==2 || i == 3)
          continue;
          Button bt = (Button)getCtrl(2006+i);
          bt.setPngId(pngId);
          bt.setMode(8192, true);
          // Button 2007 (i = 1) gets frame 10; the others get frame 4 + i, which is 4, 8 and 9.
          if(i== 1)
            bt.setImage(new ImagePointer(5756820,10));
          else
            bt.setImage(new ImagePointer(5756820,4+i));
        }
        int temp[] = new int[2];
        temp[0] = 47;
        temp[1] = 48;
        Button b1 = (Button)getCtrl(2025);
        b1.setPngId(temp);
        b1.setMode(8192, true);
        boolean key = false;
        // Saved account record; when present, s[0] and s[1] fill the account and password edits.
        String[] s = Utils.getRmsStrArr("PET_OL_Login_Acount",1,0);
        try{
          // Comma list from file string sz1, indexed by the saved line index to give the line
          // label shown on button 2022.
          String[] name = Utils.splitString(getFileStr("sz1"),",");
          if(s != null){
            ((Edit)getCtrl(2015)).setEditString(s[0]);
            ((Edit)getCtrl(2016)).setEditString(s[1]);
            // Second record holds the last server line: s[2] is the line index, s[4] the server
            // name when present and not a single blank, else s[3].
            s = Utils.getRmsStrArr("PET_OL_Login_Line",1,0);
            Business.ServerLineIndex = (byte)Integer.parseInt(s[2]);
            // Index -1 means no line was chosen, so the button shows 无.
            if(Business.ServerLineIndex == -1 )
              ((Button)getCtrl(2022)).setText("无");
            else{
            	if(s.length >= 5 && !s[4].equals(" ")){
                ((Button)getCtrl(2022)).setText(s[4]+"  " +name[Business.ServerLineIndex] + "线");
            	}
            	else
                ((Button)getCtrl(2022)).setText(s[3]+"  " +name[Business.ServerLineIndex] + "线");
            }
            // key becomes true only when the whole block runs; a missing record field, a bad
            // number or an index outside name throws, leaves key false and keeps any text set
            // before the throw.
            key = true;
          }
          
        }catch(Exception e){
        	
        }
        // A restored account swaps button 2007 from frame 10 to frame 5.
        if(key)
        	((Button)getCtrl(2007)).setImage(new ImagePointer(5756820,5));
        Button contypebutton = (Button)getCtrl(2020);
        // Var 0 keeps the button's bare label so the mode name can be appended now and again when
        // window 253 saves a new setting.
        setVarAt(0, new MyString(contypebutton.getText()));
  	      // Saved network mode picks the suffix from the comma list in file string cmnet: mode 1
  	      // takes entry 1 and sets Engine.isCmNet, mode 2 takes entry 2, any other value entry 0.
  	      int nConnetMode = Utils.getRms_NetSet();
  	      String[] s1 = Utils.splitString(getFileStr("cmnet"), ",");
  	      String netstr = ((MyString)getVarAt(0)).getString();
  	      if (nConnetMode == 1) {
  	          Engine.isCmNet = true;
  	          netstr = netstr + s1[1];
  	      } else if (nConnetMode == 2) {
  	          netstr = netstr + s1[2];
  	      } else {
  	          netstr = netstr + s1[0];
  	      }
  	      contypebutton.setText(netstr);
        // Opening the login window empties both shortcut button lists of the game screen.
        GameScreen.getInstance().shortCutButton1.removeAllElements();
        GameScreen.getInstance().shortCutButton2.removeAllElements();
				break;
			}
			case 4:{
				// Storage window: fill the bag page, then show the two amounts from user params 16
				// and 15 in text 8 before laying out the chain from 4004.
				m_BusinessOne.reFlushBagScreen(this,10,0,false,-1);
        int money = EntityManager.s_pUser.getIntParamAt(15);
        String b = Utils.getStrMoney(EntityManager.s_pUser.getIntParamAt(16));
        String m = Utils.getStrMoney(money);

        m_Business.StoreFillTextStr(this, (TextEx)getCtrl(8), b, m, "");
				// Re-runs the vertical layout chain from control 4004 now that text 8 has its
				// content.
				setWndCtrlPos(4004,false,(byte)0);
				break;
			}
			case 5:
				m_Business.setMoney(this, 3);
				m_BusinessOne.reFlushBagScreen(this, 5, 5012, false, -1);
				m_Business.itemCtrlEquipLoad(this);
				m_Business.setAdditionalFlag(this);
				((Button)getCtrl(1)).createSpriteImage(EntityManager.s_pUser.getIntParamAt(3), EntityManager.s_pUser.getShortParamAt(1), 1, 0);
				break;
			case 6:
				// NPC dialog starts with an empty dataIntdeID list; edit 6005 is taken out of the
				// visible set until something brings it back.
				m_Business.dataIntdeID = new Vector();
				disactiveCtrl(6005);
				break;
			case 8:{
				getCtrl(8008).setMode(256,true);
        getCtrl(8009).setMode(256,true);
        // useradd is created once, as five shorts, and kept across later openings of window 8.
        if(m_Business.useradd == null)
        	m_Business.useradd = new short[5];
        		CtrlManager.getInstance().QueryCustomScreen(20);
				break;
			}
			case 9:
				setWndCtrlActOnDis(3, 0);

				// When window 11 is open over this one, the title changes to other_str 443.
				if(CtrlManager.getInstance().QueryCustomScreen(11) != null)
					titleCtrl(Const.other_str[443],"",Const.button_str[1]);
				break;
			case 10:
				// Role creation: focus the name edit, select cell 1 of grid 10007, fill the
				// attribute grid via initCreateRole and hide the role controls in mode 0.
				setFocusedId(10006);
				((Grid)getCtrl(10007)).setCurSel(1);
				getCtrl(10007).setMode(131456,true);
				getCtrl(10016).setMode(260, true);
				initCreateRole();
				m_Business.hideRoleCtrl((byte)0,this);
				// Var 5 starts at 7 for the creation screen.
				setVarAt(5, new MyInteger(7));
				m_BusinessOne.m_LoginRole = new Vector();
				// Three empty role slots of 18 entries each with only the first seven filled;
				// keyPressed reads slot entry 0 as the role id and entry 2, non-zero, as a role
				// being present.
				for(int ii= 0;ii<3;ii++){
				  MyDataType[] s = new MyDataType[18];
				  s[0] = new MyInteger(0);
				  s[1] = new MyInteger(0);
				  s[2] = new MyInteger(0);
				  s[3] = new MyByte((byte)0);
				  s[4] = new MyShort((short)1);
				  s[5] = new MyString("");
				  s[6] = new MyByte((byte)0);
				  m_BusinessOne.m_LoginRole.addElement(s);
				}	
				break;
			//***********装备鉴定界面
			case 11:
				titleCtrl("装备鉴定", Const.button_str[0],Const.button_str[1]);
				setFocusedId(11001);
				m_Business.itemDBLoadAppraisal(11001,this);
				
				// Mode 3 is the refresh path that keyPressed uses; other modes show the appraisal
				// text now.
				if (m_Business.appraisalmoed != 3) {
					m_Business.setAppraisalStr(this);
				}
				break;
			case 19:{
				m_BusinessOne.reFlushBagScreen(this,2,4,false,-1);
				m_BusinessOne.setBagItemName(this, m_Business.m_giftItemVec, 2, 4, false, false);
				break;
			}
			case 20:
				// Trade window: var 0 starts true and is set false when the trade is cancelled
				// with the right key.
				setVarAt(0,new MyDataType(true));
  			// When businessattr has bit 1 or bit 4, controls 10 and 12 show, 2 and 5 hide, and the
  			// layout links change; otherwise a fresh 12-slot item array starts the trade.
  			if((m_Business.businessattr & 1)!=0||(m_Business.businessattr & 4)!=0)
         {
         	activeCtrl(10);
         	activeCtrl(12);
           disactiveCtrl(2);
           disactiveCtrl(5);
           // setWndCtrlPos reads posyIndex as next id times 100 plus a gap, so 200101 links to
           // control 2001 with 1 px below the previous control.
           getCtrl(1).posyIndex = 200101;
    			 getCtrl(4).posyIndex = 200121;
    			 getCtrl(6).upID = 12;
         }
         else
        	 m_Business.businessItem = new ItemEx[12];
         ((TextEx)getCtrl(3)).addContent("*00#(20000,6010000)");
         ((TextEx)getCtrl(7)).addContent("*00#(20000,6010000)");
         // Text rows 3 and 7 get their placeholder content before item names are written.
         m_Business.setBusinessItemName(this);
				break;
			case 21:
				// Resets the shared TextEx index before the chat window loads its titles.
				TextEx.m_curIndex= 0;
				m_BusinessOne.chatTitleLoad(this);
				break;
			case 22:
				m_BusinessOne.monogamyTitleLoad(this);
				break;
      case 80:
      
        m_BusinessOne.WndTeamInit(this);
        break;
      case 81:
        
        m_Business.flushTeamApplyListWnd(this);
        break;
			case 23:
			
				m_BusinessOne.loadSystemGrid(this,1);
				break;
			case 45:
				m_Business.mapFindRoadInit(this,0);
				break;
			case 46:
				titleCtrl(MapEx.getInstance().getMapName(),null,Const.button_str[1]);
				m_Business.setMapMultiple(46);
				m_Business.currentMapScreenInit(this,0);
				break;
			case 47:
				setWndMoveUnit(45);
				break;
			case 50:
				temptime = System.currentTimeMillis();
				break;
			case 51: // 宝石合成: its kind (var 7) and run size (var 3) are set by setvar1 _5101
				m_Business.addMaterialInit(this);
				break;
			
			case 57:
				// Controls 57003 to 57010 all get the same mode bits and grid column mode 2.
				for(int i = 57003;i <= 57010;i++){
					getCtrl(i).setMode(131332, true);
					((Grid)getCtrl(i)).setColMode(2, true);
				}
				break;
        case 58: //装备融合制作
        	((TextEx)getCtrl(1)).addContent("*6说明:*2将副装备的附加属性转移到主装备，同等级同种类的装备才能融合！");
         	m_Business.initEquipFuseScreen(this, true, 0);
      	break;
			case 61:{
				// Centres the title button: width is the text width in txtFont and x is half the
				// spare width, so a 240 px canvas with 100 px of text gives x 70.
				Button title = (Button)getCtrl(61003);
				title.txtColor = Const.colorValArray[6];
				title.setWH(txtFont.stringWidth(title.getText()), 0);
				title.setPospx((MyGameCanvas.cw - title.width) >> 1, 0);
				break;
			}
			case 70:
				setVarAt(2, new MyString("")); // the rows of the sale list 70013, which 1608 appends to
				m_Business.shopForSold_Load(this);
				break;
			case 72 :
				Utils.setSCreenVar(this,72001,null);
        ((Grid) getCtrl(72021)).setColMode(9,true);
        
				break;
			case 92:
				Utils.setSCreenVar(this,92001,null);
		     ((Grid)getCtrl(92004)).setColMode(1,true);
				break;
			case 87:
				BusinessTwo.m_show_bn = true;
				// Var 1 starts at 1 for the show window, and the switch flag BusinessTwo.m_show_bn
				// is raised.
				setVarAt(1, new MyInteger(1));
				moveCtrlPy(this,22);
				break;
			case 97:
				  titleCtrl("战利品","","");
        // Loot countdown: var 0 is the opening time, var 1 the seconds left (60), var 2 the
        // elapsed-ms mark for the next tick (1000); draw moves var 2 up by 1000 per tick.
        setVarAt(0, new MyLong(System.currentTimeMillis()));
        setVarAt(1, new MyInteger(60));
        setVarAt(2, new MyInteger(1000));
        
        getCtrl(97006).setMode(131332, true);
        getCtrl(97009).setMode(131332, true);
				break;
      case 109:{
        // Start menu: window 371 closes, buttons 2 to 4 get the png pair and mode 8192, and
        // control 1 is hidden.
        closeCtrl(371);
        
        int[] pngId1 = new int [2];
        pngId1[0]= 40;
        pngId1[1]= 41;
        setFocusedId(1);
        for(int i = 0;i < 3;i++){
          Button bt = (Button)getCtrl(2+i);
          bt.setPngId(pngId1);
          bt.setMode(8192, true);
        }
        // index1[0] stays 0 by array default, so the three buttons show frames 0, 2 and 3.
        byte[] index1 = new byte[3];
        index1[1] = 2;
        index1[2] = 3;
        for(int i = 0;i < 3;i++){
          Button bt_2 = (Button)getCtrl(2+i);
          bt_2.setImage(new ImagePointer(5756820,index1[i]));
        }  
        
        disactiveCtrl(1);
        break;
      }
			case 110:
				titleCtrl(Const.other_str[442],Const.button_str[6],Const.button_str[1]);
				Utils.setSCreenVar(this,id+1,null);
				// Text 110002 grows to its full content height.
				getCtrl(110002).setWH(0,((TextEx)getCtrl(110002)).getTotalHeight());
				break;
			case 114:
				titleCtrl(Const.other_str[588],Const.other_str[589],Const.button_str[1]);
				// Buttons 114001 to 114004 lose mode bit 2048.
				for(int i = 0;i < 4;i++)
				{
					Button btn = (Button)getCtrl(114001+i);
					btn.setMode(2048, false);
				}
				setFocusedId(114007);
				// Window height ends 20 px below the top of edit 114009.
				wnd_height = ((Edit)getCtrl(114009)).py + 20;
				break;
			case 116:{
				// Window 116 puts a 跳过 button into cell 0 of grid 116002, which has focus.
				Button skip = new Button("跳过", Const.colorValArray[5], 0);
				skip.txtColor = Const.colorValArray[5];
				setFocusedId(116002);
				((Grid)getCtrl(116002)).setGridObj(skip, 0);
				break;
			}
			case 119:{
				// First entry of the SwornStr list is kept in var 0.
				String SwornStr[] = Utils.splitString(ScreenBase.getFileStr("SwornStr", "str3","data1"), ",");
				setVarAt(0,new MyString(SwornStr[0]));
				Grid gd = (Grid)getCtrl(9);
				gd.setbkColor(0x343434);
				gd.setMode(512, true);
				break;
			}
			case 120:
				m_Business.addShortCutItem(this,3);
				break;
			case 121:
				getCtrl(121005).setMode(131076, true);
				((Grid)getCtrl(121004)).setCurSel(2);
				getCtrl(121004).setMode(8, true);
				break;
      case 122 : //洗点
        titleCtrl("战灵洗点", Const.button_str[0],Const.button_str[1]);
        getCtrl(8).setMode(256,true);
        getCtrl(10).setMode(2080,true);
        m_Business.removeProintInit(this);
        wnd_height = getCtrl(9).py + getCtrl(9).height - 10;
        break;
			case 128 :
        getCtrl(128001).setMode(2,true);
			break;
			case 210:
				MapWorld.getInstance().load(this);
				break;
			case 220:
				m_Business.baseGuideInit(this);
				break;
			case 253:{
				// Network window: three APN buttons in grid 253004; button 253002 shows the
				// current choice.
				titleCtrl(Const.other_str[398],Const.button_str[6],Const.button_str[1]);
				TextEx tex = (TextEx)getCtrl(253005);
				tex.addContent("*2注意：_*2CMWAP适用于中国移动CMWAP网络_*2CMNET适用于中国移动CMNET，中国联通，中国电信及WAIFI网络。");
				String[] str = new String[3];
				str[0] = "CMWAP";
				str[1] = "CMNET";
				str[2] = "CMWAP1";
				Button b3 = (Button)getCtrl(253002);
				Button b4 = (Button)getCtrl(253001);
				Button b5 = (Button)getCtrl(253003);
				b4.txtColor = Const.colorValArray[6];
        b5.txtColor = Const.colorValArray[6];
        for(int i = 0;i < 3;i++){
					Button b1 = new Button(str[i],Const.colorValArray[0],0);
					((Grid)getCtrl(253004)).setGridObj(b1,i);
				}
        // The saved setting indexes str, so it must be 0, 1 or 2.
        int nConnet = Utils.getRms_NetSet();
				b3.setText(str[nConnet]);
				break;
			}
			case 254:{
				titleCtrl("账号管理",Const.button_str[6],Const.button_str[1]);
				// Account window: explanation text, then grid 254002 placed 2 px below the text's
				// end with five option buttons.
				TextEx t = (TextEx)getCtrl(254001);
				String[] s = new String[5];
				s[0] = "1：找回密码";
				s[1] = "2：手机绑定"; 
				s[2] = "3：手机解绑";				
				s[3] = "4：邮箱绑定"; 
				s[4] = "5：邮箱解绑"; 
				t.addContent("*6当您的账号绑定邮箱或手机之后，可以使用绑定的手机或邮箱找回您的超级密码，手机或邮箱绑定需要输入超级密码");
				t.computeHeight();
        getCtrl(254002).setPospx(0,t.py + t.getTotalHeight() + 2);
				for(int i = 0;i < 5;i++){
					Button b1 = new Button(s[i],Const.colorValArray[0],0);
					((Grid)getCtrl(254002)).setGridObj(b1,i);
				}
				break;
			}
			case 229:
        // Grids 1 to 5 each get one button whose background is its own image.
        for(int i =1;i<6;i++){
        	Button b1 = new Button("", 0, 0);
        	ImagePointer im = null;
        	if(i ==1){
        		im = new ImagePointer(7201616,0);
        	}
        	else if(i == 2){
        		im = new ImagePointer(7231616,0);
        	}
        	else if(i == 3){
        		im = new ImagePointer(7221616,0);
        	}
        	else if(i == 4){
        		im = new ImagePointer(7241616,0);
        	}
        	else if(i == 5){
        		im = new ImagePointer(7211616,0);
        	}
        	b1.setImageBack(im);
        	((Grid)getCtrl(i)).setGridObj(b1,0);
        }
        ((TextEx)getCtrl(6)).clean();
        ((TextEx)getCtrl(6)).addContent("种子品种:普通");
        ((Button)getCtrl(7)).setText("刷新");
        ((Button)getCtrl(8)).setText(Const.button_str[150]);
        ((Button)getCtrl(10)).setText("播种");
        ((Grid)getCtrl(11)).setGridObj(new Button("播种类型", Const.colorValArray[9], 0), 0);
				break;
			case 278:
				((Button)getCtrl(62)).setText("自动设置");
				m_BusinessOne.setEatFood(this);
				break;
			case 375:
				// Vars 0 and 1 start as byte 0 for window 375.
				setVarAt(0, new MyDataType((byte)0));
				setVarAt(1, new MyDataType((byte)0));
				break;
			case 398:
				// Var 0 holds the player object for the fate window.
				setVarAt(0,EntityManager.s_pUser);
		    m_Business.initFateBagAndEquip(this);
        
				break;
			case 399:
				// Window 399 shows money slot 9, fills bag page 8 and lays out from control 8.
				m_Business.setMoney(this, 9);
				m_BusinessOne.reFlushBagScreen(this, 8, -1, false, -1);
				setWndCtrlPos(8, false, (byte)0);
				break;
      case 900:{
      	Button ctrl = (Button)getCtrl(2);
      	break;
      }
			default:
				break;
		}
		// Done after setup so scr_height matches the final control positions.
		setScreenScroll();
		return false;
	}
	
	/**
	 * Recomputes scr_height, the content height measured from the window top, as the largest py +
	 * height - py among the visible package, leaving out the two soft-key controls; GameScreen
	 * keeps its own value. The first non-soft-key control seeds it even if hidden, later ones
	 * count only when visible. Example: window py 20 and a control at py 200 with height 30 gives
	 * 210.
	 */
	public void setScreenScroll(){
		if(!(this instanceof GameScreen)){
			scr_height = 0;
			boolean isinitsb = false;
			for(int i = 0;i < getObjpackage().getCount();i++){
				ScreenBase sb = (ScreenBase)getObjpackage().getAt(i);
        if(!isinitsb&&(sb != getCtrl(leftID) && sb != getCtrl(rightID))){
        	
        	scr_height = sb.py + sb.height - py;
        	isinitsb = true;
        	continue;
        }
				if(((sb.py+sb.height-py > scr_height) && (sb != getCtrl(leftID) && sb != getCtrl(rightID)&&sb.isVisible()))){
					scr_height = sb.py + sb.height - py;
				}
			}
		}
		
	}
	
	/**
	 * Missing control ids are ignored.
	 */
	public void setControlMode(int cId,int mode)
	{
		if(getCtrl(cId) != null)
			getCtrl(cId).setMode(mode, true);
	}

	/**
	 * Returns the first Button in the visible package whose m_shortcut equals the key; 0 means no
	 * shortcut, so key 0 never matches. keyPressed sends such a match straight to
	 * notifyEventLeftSoft.
	 */
	public ScreenBase getShortCutCtrl(int clickey)
	{
		ScreenBase sb = null;
		
		for(int i = 0;i < getObjpackage().getCount();i++)
		{
			sb = (ScreenBase)(getObjpackage().getAt(i));
			if(sb instanceof Button && ((Button)sb).m_shortcut!=(0)){
				if (clickey == ((Button)sb).m_shortcut)
					return sb;
			}
		}
		return null;
	}
  
	/**
	 * The touch-aware update variant ignores the extra arguments and runs the key update.
	 */
	@Override
	public void update(int key,int clickKey,int nKeyx,int nKeyy){
		update(key);
  }
	/**
	 * Moves the window to x, y and moves every control in allobjpackage, hidden ones too, by the
	 * same delta so the layout keeps its shape; px and py are shorts, so the new values are cut to
	 * 16 bits.
	 */
	public void setScreenposition(int x,int y){
    
    int tempx = x - px;
    int tempy = y - py;
    this.px = (short)x;
    this.py = (short)y;
    for(int i = 0;i < allobjpackage.getCount();i++){
	    ScreenBase sb = (ScreenBase)(allobjpackage.getAt(i));
      sb.px+=tempx;
      sb.py+=tempy;
    }
  }
  
  /**
   * Shifts every control in allobjpackage down by y; only the vertical offset is applied.
   */
  public void setConposition(int x,int y){
    for(int i = 0;i < allobjpackage.getCount();i++){
	    ScreenBase sb = (ScreenBase)(allobjpackage.getAt(i));
      sb.py+=y;
    }
  }
  
  /**
   * A width or height of 0 or less leaves that size unchanged.
   */
  public void setScreenWH(int w,int h){
    if(w > 0)
      this.width = w;
    if(h > 0)
      this.height = h;
  }

    /**
     * <p>
     * 标题: notifyEventScreen
     * </p>
     * <p>
     * 描述: 处理CustomScreen各个Screen发送来的消息
     * </p>
     */
    public void notifyEventScreen(int eventType, ScreenBase obj) {
        // Dispatch uses the window number of the control that raised the event, not this window's
        // number.
        switch (obj.id / 1000) {
            case 1:
                CustomScreen edit = CtrlManager.getInstance()
                                        .QueryCustomScreen(1);
                // Input for edit 1003 of the edit box opens only when the edit box mode is window
                // 139's control base plus 2 and control 139012 has focus; the form reports back to
                // the edit box window.
                if (m_Business.wnd_id_mode ==
                    CtrlManager.idWndtoidCtrl(139)
                    + 2 && this.getfocusedID() == 139012) {
                    InputForm.displayable(Const.other_str[375],
                                          48, 32, ((
                            Edit) (edit.getCtrl(1003))).
                                          getString().toString(), edit);
                }
                break;
            case 2:
                //功能框动作响应.
                if (this.getfocusedID() == 2015) {
                    // Login edits open the phone input form with modes 16 and 128, both of which
                    // processInput checks with the account rule; results go to listener.
                    InputForm.displayable(Const.other_str[371],
                                          13, 16,
                                          ((Edit) (this.getCtrl(2015)))
                                          .getString().toString(), listener);
                } else if (this.getfocusedID() == 2016) {
                    InputForm.displayable(Const.other_str[372],
                                          13, 128,
                                          ((Edit) (this.getCtrl(2016)))
                                          .getString().toString(), listener);
                }
                break;
            case 8:
                //功能框动作响应.
                switch (eventType) {
                    // Event 27 from window 8 closes it.
                    case 27:
                        CtrlManager.getInstance().closeCtrl(8);
                        break;
                }
                break;
            case 10:
                // Role name input: limit 10, mode 1, which processInput does not check.
                if (this.getfocusedID() == 10006) {
                    InputForm.displayable(Const.other_str[375],
                                          10, 1,
                                          ((Edit) (this.getCtrl(10006)))
                                          .getString().toString(), this);
                }
                break;
            case 21:
                //功能框动作响应.
                m_BusinessOne.notifyEventShortcut(eventType, this);
                // Windows 21 and 22 pass the event on as a shortcut event.
                break;
            case 22:
                m_BusinessOne.notifyEventShortcutMonogamy(eventType, this);
                break;
            case 28: //子菜单动作响应
            case 29: //子菜单动作响应
            case 30: //子菜单动作响应
                m_Engine.currentMenuNotifyEvent(this, eventType);
                break;
            case 45:
                //寻路界面通知事件
                m_Business.mapFindRoadInit(this, eventType);
                break;
            case 252:
                //VIP界面通知事件
                if (eventType > 27 && eventType < 36) {
                    // Events 28 to 35 carry list numbers from getStringListNum, so index is
                    // eventType - 28; event 30 selects row 2 and shows that VIP page.
                    byte index = (byte) (eventType - 28);
                    ( (StringList)this.getCtrl(1)).setCurListIndex(index);
                    this.setFocusedId(1);
                    m_Business.vipShopLeftCtrl(this);
                    m_Business.flushVipShop(this);
                }
                break;
            default:
                //筛选自定义快捷键
                if (this.getFocusControl() == null) {
                    break;
                }
                // A StringList with isShortcut above 0 lets number keys pick a row and confirm it.
                byte isShortCut =
                        ( (StringList) obj).isShortcut;
                if (isShortCut > 0) {
                    // The row is the key code minus 49, or minus 50 when isShortcut is 1 and the
                    // code is past KEY_VALUE[14]; a code of 51 thus gives row 2.
                    int index = 0;
                    //按下的数字键换算为列表索引, isShortCut为1时另行处理
                    if (MyGameCanvas.numberKeyCode == Const.
                        KEY_VALUE[9]) {
                        // KEY_VALUE[9] always means row 9, checked before the subtraction.
                        index = 9;
                    } else if (isShortCut == 1 &&
                               MyGameCanvas.numberKeyCode >
                               Const.KEY_VALUE[14]) {
                        index = MyGameCanvas.numberKeyCode - 50;
                    } else {
                        index = MyGameCanvas.numberKeyCode - 49;
                    }
                    // KEY_VALUE[7] overrides the result to row 8.
                    if (MyGameCanvas.numberKeyCode == Const.
                        KEY_VALUE[7]) {
                        index = 8;
                    }
                    // A row inside the list is selected and confirmed with KEY_VALUE[6]; others
                    // are ignored.
                    if (index < ( (StringList) obj).getListAmount() &&
                        index >= 0) {
                        ( (StringList) obj).setCurListIndex(index);
                        //发送确认键事件.
                        obj.keyPressed(Const.KEY_VALUE[6]);
                    }
                }
                break;
        }
    }

    /**
     * Routes a menu choice (CREATE_MENU_ENVE) or an edit box's event to this window's handler. Events
     * of this window's own controls reach only the windows whose handlers take them (3, 13, 80, 81,
     * 375); the others handle their keys in keyPressed. The OK of window 47's release question (47001)
     * asks the server to release the chosen pet (1130 action 3, the pet id); the OK of window 104's
     * delete question (104002) sends the mail of the row in var 0 as 收取附件 does (1500 action 3); the
     * OK of window 122's cost question (122002) sends the washed points (2403); the OK of window 19's
     * question for a valuable gift (19002) gives the item and count in vars 0 and 1 as 赠送 does (1009/81).
     */
    @Override
    public void notifyEvent(int eventType, ScreenBase obj) {
        // menu marks a menu choice; other is true for menus and for events raised by controls of
        // another window, such as a shared edit box.
        boolean menu = eventType == Const.CREATE_MENU_ENVE;
        boolean other = menu || obj.id / 1000 != id / 1000;
        switch (id / 1000) {
            // Login window: event base plus 6 deletes the saved account record at the index held
            // in var 1.
            case 2: if (eventType == CtrlManager.idWndtoidCtrl(2) + 6) Utils.deleteRmsStrArr("PET_OL_Login_Acount", 1, getVarAt(1).getData()); break;
            case 3: notifyEvent_func(eventType, obj); break;
            case 4: if (other) m_Business.StroeMenuCmd(this, eventType); break;
            case 5: if (other) m_Business.itemLeftCtrl(eventType, this); break;
            case 7: if (menu) m_Business.shopMenuCommand(this); else if (other) m_Business.shopEditBoxCommand(this, eventType); break;
            // Player status: a menu with 8036 focused goes to playerStatusWnd_Menu, any other menu
            // to the pet menu; event base plus 4 sends 1608 with 189099.
            case 8: if (menu && getfocusedID() == 8036) m_Business.playerStatusWnd_Menu(this); else if (menu) m_Business.PlayerStateWnd_EudMenue(this); else if (eventType == CtrlManager.idWndtoidCtrl(8) + 4) PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2), new MyInteger(189099)); break;
            // Role window: event base plus 4 deletes the role selected in grid 10024, taking the
            // role id from entry 0 of its m_LoginRole slot and the text from the sending screen.
            case 10: if (menu) m_Business.creatRoleMenuComand(this); else if (eventType == CtrlManager.idWndtoidCtrl(10) + 4) PacketProcess.getInstance().createPacket(Const._MSG_ACTION, new MyInteger(0), new MyInteger(((MyDataType[]) m_BusinessOne.m_LoginRole.elementAt(((Grid) getCtrl(10024)).getSel()))[0].getData()), new MyShort((short) 0), new MyShort((short) 0), new MyShort((short) 0), new MyInteger(0), new MyShort(Const.actionDelRole), new MyString(m_Business.getStr((CustomScreen) obj))); break;
            case 12: if (other) m_Business.friendsLeftCtrl(eventType, this); break;
            case 13: if (menu && (getfocusedID() == 13005 || getfocusedID() == 13007)) m_Business.equipBoreMenu(this); else if (menu) m_Business.RecMenuCommand(this); else if (!other) m_Business.recessLeftCtrl(this); break;
            case 15: if (menu) m_Business.arountUserMenuCommand(this); break;
            case 17: if (menu) m_Business.dijouMenuCmd(this); break;
            case 19: if (menu) m_Business.GiftMenuCommand(eventType, this); else if (eventType == CtrlManager.idWndtoidCtrl(19) + 2) PacketProcess.getInstance().createPacket(1009, new MyShort((short) 81), new MyInteger(((Button) getCtrl(3)).m_SaveAs != null ? ((Button) getCtrl(3)).m_SaveAs[0] : MapObject.focuseTempObj.getID()), getVarAt(0), getVarAt(1)); break;
            // Trade: base plus 1 sets the money, base plus 2 confirms with the item in var 1 and
            // then redraws the trade screen.
            case 20: if (menu) m_Business.BusinessMenuCommand(this); else if (eventType == CtrlManager.idWndtoidCtrl(20) + 1) m_Business.setBusinessMoney(this); else if (eventType == CtrlManager.idWndtoidCtrl(20) + 2) { m_Business.isSureBusiness((ItemEx) _getVarAt(1), this); m_Business.reflushBusinessScreen(this); } break;
            case 47: if (menu) Eudemon.getInstance().eudemonListMenuCommand(this); else if (eventType == CtrlManager.idWndtoidCtrl(47) + 1) PacketProcess.getInstance().createPacket(Const._MSG_EUDEMON, new MyShort((short) 3), new MyInteger(Eudemon.getInstance().UseFoodWnd_getPetID(this))); break;
            case 51: if (menu) m_Business.addMaterialMenuAction(this); break;
            case 57: if (menu) m_Business._madeEquipMenuCommand(this); break;
            case 67: if (menu) m_Business.EquipAddMenuCommand(this, 0, 0); break;
            case 72: if (menu) m_Business.buyShopListMenuCommand(this); break;
            // Remittance: base plus 2 and plus 3 both send _MSG_REMITRMB with the type in var 0
            // and edits 78013 and 78015; plus 3 takes the amount from var 4, plus 2 from
            // getAccMoney.
            case 78: if (menu) m_BusinessTwo.accReMenuCtrl(this); else if (eventType == CtrlManager.idWndtoidCtrl(78) + 2 || eventType == CtrlManager.idWndtoidCtrl(78) + 3) PacketProcess.getInstance().createPacket(Const._MSG_REMITRMB, new MyByte((byte) getVarAt(0).getData()), new MyString(((Edit) getCtrl(78013)).getString().toString()), new MyString(((Edit) getCtrl(78015)).getString().toString()), new MyInteger(eventType == CtrlManager.idWndtoidCtrl(78) + 3 ? getVarAt(4).getData() : m_BusinessTwo.getAccMoney(this))); break;
            case 80: if (menu) m_Business.teamMemberMenuCommand(this); else m_Business.resolveTeamWinLogic(this, obj.id, eventType); break;
            case 81: if (menu) m_Business.teamAplierMenuCommand(this); else m_Business.resolveTeamApplyListWinLogic(this, obj.id); break;
            case 82: if (menu) m_Business.teamListMenuCommand(this); break;
            case 92: if (menu) m_BusinessTwo.synRankMenuCommand(this); break;
            case 93: if (menu) m_BusinessOne.bagScreenLeftCtrl(this); break;
            // Base plus 1 updates the info; base plus 4 answers the clear question that keyPressed
            // opens for view 3.
            case 102: if (eventType == CtrlManager.idWndtoidCtrl(102) + 1) m_BusinessTwo.updateInfo(); else if (eventType == CtrlManager.idWndtoidCtrl(102) + 4) m_Business.clearUserFlowData(); break;
            case 122: if (eventType == CtrlManager.idWndtoidCtrl(122) + 2) m_Business.sendRemovePacket(this); break;
            case 104: if (menu) m_Business.MailMenuCommand(eventType, this); else if (eventType == CtrlManager.idWndtoidCtrl(104) + 2) PacketProcess.getInstance().createPacket(Const._MSG_MAILBOX, new MyByte((byte) 3), (MyByte) getVarAt(0), new MyInteger(((MyInteger) m_BusinessTwo.m_mailctrl.elementAt(getVarAt(0).getData() * 4)).nData)); break;
            case 210: if (menu) MapWorld.getInstance().WorldMap_Menu(); break;
            case 251: if (menu) m_Business.addMacipMenuCommand(this); break;
            // VIP buy: base plus 1 sends the chosen item id and the count typed into the sending
            // screen.
            case 252: if (menu) m_Business.vipShopMenuCommand(this); else if (eventType == CtrlManager.idWndtoidCtrl(252) + 1) PacketProcess.getInstance().createPacket(Const._MSG_VIPSHOP, new MyByte((byte) 2), new MyInteger(m_Business.getVipShopItemEx(this).ID), new MyShort((short) Integer.parseInt(m_Business.getStr((CustomScreen) obj)))); break;
            case 375: m_Business.processSystemRefinedMenu(this, eventType); break;
            case 398: if (other) m_Business.itemFateBagLeftCtrl(eventType, this); break;
            // Menu choices of other windows reach notifyEventLeftSoft with no control and type -1.
            default: if (menu) notifyEventLeftSoft(eventType, id / 1000, -1, null); break;
        }
    }

    @Override
    public void notifySynchData() {

    }


    //---------------------------------------------------------//
    public void closeCtrl(int idWnd) {
        ctrlman.closeCtrl(idWnd);
    }

    /**
     * Closes the window that owns the given control.
     */
    public void closeCtrl(ScreenBase obj) {
        closeCtrl(obj.id / 1000);
    }

    /**
     * Ids with no control are ignored.
     */
    public void setFocusControl(int idwnd) {
        if (this.getCtrl(idwnd) != null) {
            super.setFocusControl(this.getCtrl(idwnd));
        }
    }

    @Override
    public void receiveError(String errorStr) {

    }

    @Override
    public void receiveMsg(DataInputStream din) throws IOException {

    }

    @Override
    public void receiveSocketMsg(byte[] pszMsg) throws IOException {

    }

    public boolean isFocusControl(int id) {
        if (getFocusControl() != null && getFocusControl().id == id) {
            return true;
        }
        return false;
    }

    /**
     * Per-frame work: base update, then the stored drag for all windows except 50 and 3, then the
     * timers of a few windows.
     */
    @Override
    public void update(int key) {
        super.update(key);
        if (id / 1000 != 50 &&
            id / 1000 != 3) {
            updatepointerDragged(tempdraggedX, tempdraggedY, isdragged);
        }
        switch (id / 1000) {
            case 1:
                // Exit countdown of the edit box, active while wnd_id_mode is window 3's control
                // base plus 65 and beginEndTime is set: remaining is 10 minus whole seconds
                // elapsed, so 3.5 s gives 7.
                if (CtrlManager.getInstance().idWndtoidCtrl(
                    3) + 65
                    == Business.getBusiness().wnd_id_mode &&
                    beginEndTime != 0) {
                    long currTime = 10 - ( (System.currentTimeMillis() -
                            beginEndTime) / 1000);
                    if (currTime > 0) {
                        String title = "离开游戏";
                        // exitIndex above 2 labels the countdown as switching line instead of
                        // leaving the game.
                        if (exitIndex > 2) {
                            title = "切换分线";
                        }
                        String content = currTime + "秒后" + title + "，按取消继续游戏";
                        ( (TextEx) getCtrl(1001)).clean();
                        ( (TextEx) getCtrl(1001)).
                                addContent(content);
                    } else {
                        // At 0 the timer is cleared before closing so the exit runs once.
                        beginEndTime = 0;
                        closeCtrl(this);
                        GameScreen.getInstance().exit(exitIndex);
                    }
                }
                break;
            case 50: //----------------------欢迎屏幕
                // The welcome screen closes itself 6 s after onInit stamped temptime.
                if (System.currentTimeMillis() - temptime >= 6 * 1000) {
                    closeCtrl(this);
                }
                if (!m_Business.m_isDisplayHlepMsBox) {
                    m_Business.closeMessage(key);
                }
                break;
            case 51: //加载屏幕
                m_Business.closeAddMessage(this);
                break;
            case 61: //临时登陆进入选择栏的提示.
                m_BusinessTwo.flushLoginTempo(this);
                break;
            case 71:
                int focuseId = getfocusedID();
                Grid grid = null;
                // Window 71 keeps grid 71002 off its last row: for 24 or 9 cells a selection past
                // size minus columns jumps to size - 3, unless that cell's button has upID 25; for
                // 6 cells anything past 4 returns to 4. With 9 cells and 3 columns, cell 7 goes to
                // 6.
                if (focuseId == 71002) {
                    grid = (Grid) this.getCtrl(71002);
                    byte index = (byte) grid.getSel();
                    byte size = (byte) grid.getGridZize();
                    if (size == 24 || size == 9) {
                        if (index > size - grid.getSelMaxCol()) {
                            Button bt = (Button) grid.getGridObj(
                                    index);
                            if (bt != null &&
                                bt.upID == 25) {
                                break;
                            }
                            grid.setCurSel(size - 3);
                        }
                    } else if (size == 6) {
                        if (index > size - 2) {
                            grid.setCurSel(size - 2);
                        }
                    }
                }
                //索引不变化 处理界面显示位置.
                else if (focuseId == 71003) {
                    grid = (Grid) this.getCtrl(71003);
                    // Grid 71003 never rests on cell 0; it moves to cell 2.
                    if (grid != null && grid.getSel() == 0) {
                        grid.setCurSel(2);
                    }
                }
                break;
        }
    }
    /**
     * Draws the new-player guides. Each guide in EntityManager.s_NewPlayerLead is a Vector whose
     * step index sits at size - 4 and init flag at size - 2; step entries are MyDataType arrays,
     * and an index above size - 6 means the guide is done. Step type 0 highlights control id entry
     * 2 when it is visible and initialised, or whenever m_LeadSb is set; type 1 draws a hand image
     * for the message box, only while window 3 is on top.
     */
    public void drawNewLeadImage(Graphics g) {
        if (EntityManager.s_NewPlayerLead == null ||
            EntityManager.s_NewPlayerLead.size() <= 0) {
            return;
        }
        for (int j = 0; j < EntityManager.s_NewPlayerLead.size(); j++) {
            // The inherited NewPlayerLead field is left pointing at the last guide, and keyPressed
            // passes that one to NewPlayerLead_ClickOK.
            NewPlayerLead = (Vector)EntityManager.s_NewPlayerLead.elementAt(j);
            int LeadSize = NewPlayerLead.size();
            int index = ((MyInteger)NewPlayerLead.elementAt(LeadSize - 4)).
                        nData;
            boolean bInit = ((MyBoolean)NewPlayerLead.elementAt(LeadSize - 2))
                            .getBoolData();
            if (index > NewPlayerLead.size() - 6) {
                continue;
            }
            MyDataType[] data = (MyDataType[])NewPlayerLead.elementAt(index);
            int tCtrlId = data[2].getData();
            ScreenBase control = (ScreenBase)allobjpackage.get(tCtrlId);
            // A missing control skips a type 0 step; other step types do not need a control.
            if (control == null && data[0].getData() == 0) {
                continue;
            }
            if (data[0].getData() == 0 && control.isVisible() && bInit ||
                m_LeadSb) {

                control.DrawNewPlayerLead(g, control,
                                          data[5].getData(), 1,
                                          data[1].getData() % 10);
            } else if (data[0].getData() == 1) {
                //画消息框的操作大引导.
                int tX = data[3].getData() / 10;
                int tY = data[4].getData() / 10;
                if (data[3].getData() % 10 == 1) {
                    tX = 30;
                } else {
                    tX = MyGameCanvas.cw - tX;
                    tX = 30;
                }
                if (data[4].getData() % 10 != 1) {
                    tY = MyGameCanvas.ch - tY + 30;
                    tY = 200;
                }
                //描绘该引导
                if (CtrlManager.getInstance().getTopWnd(1) ==
                    3) {
                    //按焦点控件的偏移调整位置
                    int num1 = 0;
                    ScreenBase sb = this.getFocusControl();
                    if (sb != null) {
                        num1 = sb.offsety;
                    }
                    // Entry 1 divided by 10 selects the guide image, and the focused control's
                    // offsety lifts the hand so it follows scrolling.
                    Business.getBusiness().drawGuideImage(g, tX, tY - num1,
                                              data[1].getData() / 10);
                }
            }
        }
    }

	/**
	 * Paints the window. Windows with mod_acti_dis -26858 draw controls, page, tips and guides and
	 * stop. Others get a background, a pre-control pass where some windows return before controls
	 * are drawn, the controls and guides, a post-control pass for timers and overlays, the map
	 * extras, tips and the title messages.
	 */
	@Override
	public void draw(Graphics g)
	{
		// The clip is reset because earlier drawing may have narrowed it.
		g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
		g.setFont(txtFont);
		int unid = id / 1000;

		if (mod_acti_dis == -26858)
		{
			super.drawControl(g);
			Utils.drawPage(g, this);
			BusinessTwo.getBusiness().wndTipDraw(g, unid, false);
			drawNewLeadImage(g);
			drawTip(g);
			return;
		}
		drawMainImage(g, unid);
		switch (unid)
		{
		case 22:
			m_BusinessOne.setMonogamyMsg(this);
			break;

		case 50:
			// Welcome: the first visible of 50001 and 50002 gets a backdrop from 2 px above it,
			// full canvas width, window height plus 8.
			ScreenBase sb = null;
			for (int i = 1; i < 3; i++)
			{ // 虽然画的是透明效果, 但是没有去绑定, 没有里面的效果
				ScreenBase sb1 = getCtrl(50000 + i);
				if (sb1.isVisible())
				{
					sb = sb1;
					break;
				}
			}
			if (sb != null)
			{ // 画只有输入框和按钮
				g.setClip(0, 0, ScreenBase.getCustomScreenW(), ScreenBase.getCustomScreenH());
				boolean istb = true;
				int col = 0;
				Utils.drawBK(g, 0, sb.py - 2, MyGameCanvas.cw, height + 8, col, istb, null);
			}
			break;
		case 371:
			drawGameFirst(g, this);
			break;
		case 109:
			// Start menu: a text at 5,5, the logo centred at y 20, and images 42 and 43 in the
			// bottom-left corner, 43 stacked above 42 with 2 px more gap.
			g.setColor(0xFFFFFF);
			g.drawString("公测:2.31", 5, 5, 0);
			int dy = 20;
			Image logoimg = ImagePointer.getImageStoreEx(51);
			if (logoimg != null)
			{
				Utils.drawImage(g, logoimg, (MyGameCanvas.cw - logoimg.getWidth()) >> 1, dy);
			}

			Utils.drawImage(g, ImagePointer.getImageStoreEx(42), 5, MyGameCanvas.ch
					- ImagePointer.getImageStoreEx(42).getHeight() - 12);
			Utils.drawImage(g, ImagePointer.getImageStoreEx(43), 5, MyGameCanvas.ch
					- ImagePointer.getImageStoreEx(42).getHeight() - ImagePointer.getImageStoreEx(43).getHeight() - 14);

			break;

		case 116:

			// Credits box behind 116001, 1 px wider on each side.
			Utils.drawSEMITransBK(g, getCtrl(116001).px - 1, getCtrl(116001).py, getCtrl(116001).width + 2,
					getCtrl(116001).height + 1, (int) (getCtrl(116001).width + 2), 0);

			// With no credit lines there is only the box, and controls are not drawn.
			if (m_BusinessOne.m_Animation == null)
				return;

			// Var 2 is the scroll offset; it drops by 1 at most every 50 ms using the time in var
			// 0, so the lines move up.
			if (System.currentTimeMillis() - ((MyLong) getVarAt(0)).lData > 50)
			{
				((MyInteger) getVarAt(2)).nData -= 1;
				((MyLong) getVarAt(0)).lData = System.currentTimeMillis();
			}
			// Lines start at the box bottom and sit 20 px apart, clipped to the box minus 5 px at
			// top and bottom.
			int EndY = getCtrl(116001).py;
			int BeginY = EndY + getCtrl(116001).height;

			g.setColor(0xFFFFFF);
			g.setClip(10, EndY + 5, MyGameCanvas.cw, BeginY - EndY - 10);
			int nowY = getVarAt(2).getData();
			for (int i = 0; i < m_BusinessOne.m_Animation.size(); i++)
				g.drawString((String) m_BusinessOne.m_Animation.elementAt(i), px + 15, i * 20 + BeginY + nowY, 0);

			// Ends when the last line passes the top: 5 lines in a box at py 100 with height 200
			// end once the offset is below -300.
			if (m_BusinessOne.m_Animation.size() * 20 + BeginY + nowY < EndY)
			{
				m_BusinessOne.Animation_RightCtrl(this);
			}
			g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
			// Returning here skips the shared control drawing for window 116.
			return;

		}
		super.drawControl(g);
		Utils.drawPage(g, this);
		drawNewLeadImage(g); // 各种引导民的绘制是在此绘制的
		switch (unid)
		{
		case 1:
		case 50:

			// Help image over window 50 only while window 1 is closed and GameScreen.m_help is
			// set; the image is made once and kept on the game screen.
			OnCustomScreen cs = (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(1);
			if (unid == 50 && cs == null && GameScreen.m_help)
			{
				if (GameScreen.getInstance().m_helpImg == null)
				{
					GameScreen.getInstance().m_helpImg = new ImagePointer(6890000);
				}
				GameScreen.getInstance().m_helpImg.draw(g, px, py
						- GameScreen.getInstance().m_helpImg.getImageHeight() + 3, 0);
				break;
			}
			// Revive text while the player has effect bit 8, control 1006 shows and the map allows
			// it.
			if (cs != null && EntityManager.s_pUser != null && (EntityManager.s_pUser.getEffect() & 8) != 0)
			{
				if (getCtrl(1006) != null && getCtrl(1006).isVisible() && GameScreen.isNotLimitMap())
				{
					TextEx text2 = (TextEx) cs.getCtrl(1001);
					text2.clean();
					// Remaining seconds from GameScreen.fuhuoTime: 4.2 s elapsed gives 15 - 4 =
					// 11.
					long currTime = 15 - (System.currentTimeMillis() - GameScreen.fuhuoTime) / 1000;

					if (currTime > 0)
					{
						text2.addContent(EntityManager.s_pUser.bykillNameStr + "_*2" + currTime + "*0秒后，选择复活模式");
					}
					else
					{
						text2.addContent(EntityManager.s_pUser.bykillNameStr + "_0*" + "请选择复活模式");
					}
				}
			}
			break;
		case 2:
			// Login: a marker image 15 px left of each edit, shifted by the scroll offset; the
			// drop-down grid 2026 is drawn again so it sits over the other controls.
			if (getCtrl(2015) != null && getCtrl(2016) != null)
			{
				Utils.drawImage(g, ImagePointer.getImageStoreEx(61), getCtrl(2015).px - 15, getCtrl(2015).py
						- scrolloffset);
				Utils.drawImage(g, ImagePointer.getImageStoreEx(61), getCtrl(2016).px - 15, getCtrl(2016).py
						- scrolloffset);
			}

			if (getCtrl(2026) != null && getCtrl(2026).isVisible())
				getCtrl(2026).draw(g);

			break;
		case 8:
			if (GetUpEffect() != null)
			{
				GetUpEffect().x = getCtrl(8004).px + 6 + getCtrl(8004).width >> 1;
				GetUpEffect().y = (getCtrl(8004).py - 2) - scrolloffset;
			}

			// Draws the current upgrade effect each frame.
			updateEffect(g);
			break;

		case 10:
			if (getCtrl(10006) == null)
				return;

			if (getCtrl(10006).isVisible())
			{
				Utils.DrawTitlle(g, width, height, txtFont, title_str, 0xffff00, this);
				m_BusinessTwo.updataRaceInfo(g, this);
			}

			if (getCtrl(10024).isVisible()) // 宗族中帮会科技树窗口动画----升级时的特效
			{

				Utils.DrawTitlle(g, width, height, txtFont, title_str, 0xffff00, this);

				// The effect is centred on the selected cell: px + cellWidth times index +
				// cellWidth / 2, so 40 px cells and cell 2 give px + 100.
				int index = ((Grid) getCtrl(10024)).getSel();
				if (Business.m_Effect != null)
				{
					Business.m_Effect.nextActionFrame(100);
					Grid grid = (Grid) getCtrl(10024);
					Business.m_Effect.paint(grid.px + grid.getGridArryWidth(0) * index
							+ (grid.getGridArryWidth(0) / 2), grid.py + 10, g);
				}
			}

			break;
		case 372:
			// Auction countdown, stepped at most once per second: var 4 holds seconds, var 5 a
			// reused StringBuffer, var 6 the last tick time.
			if (m_vecVar != null && m_vecVar.size() >= 6
					&& System.currentTimeMillis() - getVarAt(6).getDataLong() > 1000)
			{
				MyInteger time1 = (MyInteger) getVarAt(4); // 宗族竞拍的时间
				StringBuffer sb = (StringBuffer) _getVarAt(5);

				sb.setLength(0);
				int sec = time1.getData();
				if (sec > 0)
				{
					int m_CurrHour = (byte) (sec / 3600);
					int min = (byte) ((sec % 3600) / 60);
					// 60 - (60 - s % 60) is s % 60, so 3725 s reads 1 h 2 min 5 s.
					int m = 60 - (60 - (sec % 60));
					sb.append("倒计时:" + m_CurrHour + "小时" + min + "分" + m + "秒");
					time1.nData = sec - 1;
					TextEx tx = (TextEx) getCtrl(6);
					tx.clean();
					tx.addString(sb.toString());
				}
				getVarAt(6).setLong(System.currentTimeMillis());
			}
			// Notice text 8 scrolls by 2 every frame.
			TextEx tx = (TextEx) getCtrl(8);
			if (tx != null) // 公告文字滚动
				tx.scollnum(2, false);
			break;
		case 97:
			// Each time elapsed time since var 0 passes var 2, var 1 loses a second and var 2
			// rises by 1000; at 1.2 s var 1 becomes 59 and var 2 2000.
			MyInteger off_time = (MyInteger) getVarAt(2);
			if (off_time != null && System.currentTimeMillis() - ((MyLong) getVarAt(0)).lData > off_time.nData)
			{
				MyInteger cur_time = (MyInteger) getVarAt(1);
				cur_time.nData--;
				// At 0 the window closes and the rest of the pass is skipped.
				if (cur_time.nData <= 0)
				{
					CtrlManager.getInstance().closeCtrl(97);
					break;
				}
				getVarAt(2).setType(off_time.nData + 1000);
				TextEx text = (TextEx) getCtrl(97008);
				text.clean();
				text.addString("*0请在" + cur_time.nData + "秒内选择是否需要与队友分享下列物品：");
				text.setWH(0, text.getTotalHeight());
				// The list moves to follow the resized text.
				this.setWndCtrlPos(97006, false, (byte) (0));// 重置列表位置
			}
			break;
		case 210:
			MapWorld.getInstance().drawWorld(g);
			break;

		case 228: {

			// Land timers run only while window 228 is on top and landStute has data.
			int topWnd = CtrlManager.getInstance().getTopWnd(1);
			if (topWnd != 228
					|| (m_Business.landStute == null || m_Business.landStute.size() <= 8))
				break;

			for (int i = 0; i < 9; i++) {
				// Each of the nine plots uses a 10-entry block: plus 1 land type, plus 5 seconds
				// left, plus 7 reset cost, plus 9 last tick time.
				int index = i * 10;
				int landType = ((MyByte) m_Business.landStute.elementAt(index + 1)).getData();
				Button tButon = (Button) ((Grid) (getCtrl(1))).getGridObj(i);
				ImagePointer ImageBack = null;
				ImagePointer imageUp = null;
				if (tButon != null) {
					ImageBack = tButon.getImgBack();
					imageUp = tButon.getImg();
				}
				int secTime = ((MyInteger) m_Business.landStute.elementAt(index + 5)).getData();
				long startTime = ((MyLong) m_Business.landStute.elementAt(index + 9)).lData;
				// While cooling, at most once per second, the tip shows h:m:s and the reset cost,
				// whole elapsed seconds come off the timer and the tick time resets.
				if (startTime != 0 && System.currentTimeMillis() - startTime > 1000 && secTime > 0
						&& ImageBack != null && imageUp != null) {
					byte hour = (byte) (secTime / 3600);
					byte min = (byte) ((secTime % 3600) / 60);
					byte m = (byte) (60 - (60 - (secTime % 60)));
					int dwFieldCoolDownResetEmoney = ((MyInteger) m_Business.landStute.elementAt(index + 7))
							.getData();
					// HUD für Abklingzeit
					tButon.tip = "冷却中:" + hour + ":" + min + ":" + m
							+ "_花费" + dwFieldCoolDownResetEmoney
							+ "仙晶将重置该片土地";

					int timeOut = (int) ((System.currentTimeMillis() - startTime) / 1000);
					secTime -= timeOut;

					((MyLong) m_Business.landStute.elementAt(index + 9)).lData = System.currentTimeMillis();
					((Grid) (getCtrl(1))).setGridTip();
				} else if (imageUp != null && secTime == 0) {
					// es kann ernten. (es ist nicht mehr gesperrt)
					if (landType == 1) {
						// When the timer reaches 0 the plot shows its land type (1 or 2) in tip
						// and background, and the top image is removed.
						tButon.tip = "普通的黄土地";
						tButon.setImageBack(new ImagePointer(7222828));
					} else if (landType == 2) {
						tButon.tip = "普通的红土地";
						tButon.setImageBack(new ImagePointer(7202828));
					}
					tButon.setImage(null);
					((Grid) (getCtrl(1))).setGridTip();
				}
				// The remaining seconds are written back; a negative result is not stored.
				if (secTime >= 0)
					((MyInteger) m_Business.landStute.elementAt(index + 5)).setType(secTime);
			}
			// Seed counter in cell 0 of grid 3: var 0 holds seconds, var 3 the last tick, stepped
			// the same way as the plots.
			Button seedB = (Button) ((Grid) (getCtrl(3))).getGridObj(0);
			if ((MyInteger) getVarAt(0) != null) {
				int seedTime = ((MyInteger) getVarAt(0)).getData();
				long startTime = ((MyLong) getVarAt(3)).lData;
				if (startTime != 0 && seedTime > 0 && System.currentTimeMillis() - startTime > 1000) {
					byte hour = (byte) (seedTime / 3600);
					byte min = (byte) ((seedTime % 3600) / 60);
					byte m = (byte) (60 - (60 - (seedTime % 60)));
					seedB.tip = null;
					seedB.tip = "最多可以拥有8颗种子,每3小时获得一颗.倒计时:" + hour + ":" + min + ":" + m;

					int timeOut = (int) ((System.currentTimeMillis() - startTime) / 1000);
					seedTime -= timeOut;
					((MyLong) getVarAt(3)).lData = System.currentTimeMillis();
				} else if (seedTime == 0) {
					seedB.tip = "最多可以拥有8颗种子,每3小时获得一颗.";
				}
				if (seedTime >= 0)
					((MyInteger) getVarAt(0)).setType(seedTime);
				// The tip is refreshed only while the seed grid has focus.
				if (((Grid) (getCtrl(3))).isFocused())
					((Grid) (getCtrl(3))).setGridTip();
			}

			break;

		}
		case 55:
			// Window 55 draws daiLogImg just above control 3.
			if (GameScreen.getInstance().daiLogImg != null) {
				int tempx = getCtrl(3).px;
				int tempy = getCtrl(3).py;
				tempy = tempy - GameScreen.getInstance().daiLogImg.getImageHeight();
				GameScreen.getInstance().daiLogImg.draw(g, tempx, tempy, 0);
			}
			break;
		default:
			break;
		}

		// Only window 46 draws after controls; see drawWnd.
		drawAfterCtrl(g, px, py, width, MyGameCanvas.ch);
		BusinessTwo.getBusiness().wndTipDraw(g, unid, false);
		drawTip(g);
		// Title messages are drawn last, over everything else.
		if (Message_WndTitle != null && Message_WndTitle.size() > 0)
			txtEx_WndTitle = MyGameCanvas.drawMessage(g, Message_WndTitle, txtEx_WndTitle, px, width, py + 2);
	}

	/**
	 * Shows the focused control's tip for its selection once more than 1500 ms pass after
	 * focus.tiptime. Lists place it at the list origin, grids at the selected cell's centre, other
	 * controls 20,10 from their corner; it is then pulled back inside the window with a 20 px
	 * margin and drawn on a semi-transparent box with a white rounded frame.
	 */
	public void drawTip(Graphics g)
	{
		ScreenBase focus = getFocusControl();
		if (focus != null)
		{
			TextEx tex = focus.getTip(focus.getSel());
			if (tex != null && System.currentTimeMillis() - focus.tiptime > 1500)
			{
				if (focus instanceof StringList)
				{
					StringList sl = (StringList) focus;
					sl.getCurText();
					tex.setPospx(sl.px, sl.py);
				}
				else if (focus instanceof Grid)
				{
					Grid gd = (Grid) focus;
					ScreenBase sb = gd.getGridObj(gd.getSel());
					// An empty cell shows no tip.
					if (sb == null)
						return;
					// A tip that would cross the right edge moves left to keep 20 px clear: window
					// 0 to 240, tip 100 wide, cell centre 180 gives x 120.
					int px = sb.px + (sb.width >> 1);
					if (px + tex.width + 20 >= this.px + this.width)
						px = this.px + this.width - tex.width - 20;
					tex.setPospx(px, sb.py + (sb.height >> 1) - 2);
				}
				else
				{
					tex.setPospx(focus.px + 20, focus.py + 10);
				}

				if (tex.py + tex.height > py + height)
				{
					tex.py -= (tex.py + tex.height - (py + height) + 20);
				}

				if (tex.px + tex.width > px + width)
				{
					tex.px -= (tex.px + tex.width - (px + width) + 20);
				}

				Utils.drawSEMITransBK(g, tex.px - 5, tex.py - 5, tex.width + 5, tex.height + 5, MyGameCanvas.cw, 0);
				g.setColor(0xffffff);
				g.drawRoundRect(tex.px - 5, tex.py - 5, tex.width + 5, tex.height + 5, 5, 5);
				tex.draw(g);
			}
		}
	}

	/**
	 * Windows 109, 254, 2, 10, 253, 114 and 110 get the full background image; all but 109 get a
	 * drawBK layer over it, and 2, 114, 10 and 110 also get the title bar.
	 */
	public void drawMainImage(Graphics g, int uid)
	{
		if (uid == 109 || uid == 254 || uid == 2 || uid == 10 || uid == 253 || uid == 114
				|| uid == 110)
		{
			Utils.drawImage(g, ImagePointer.getImageStoreEx(5810000), 0, 0);

			if (uid != 109)
				Utils.drawBK(g, 0, 0, MyGameCanvas.cw, MyGameCanvas.ch, 0, true, null);

			if (uid == 2 || uid == 114 || uid == 10 || uid == 110)
				Utils.DrawTitlle(g, width, height, txtFont, title_str, 0xffff00, this);

		}
	}

   /**
    * Turns a release into key presses or control actions. The checks run in order: fixed soft-key
    * zones from GameScreen.xy for ordinary windows, an outside tap closing windows 6 and 87, page
    * arrows beside m_pageString, bottom-corner soft keys for login-type windows, the top-right
    * close corner, then forwarding the tap and the per-window touch handling.
    */
   @Override
   public void pointerReleased(int x, int y) {
      // Releases within 500 ms after wart_drawtime are dropped unless isdrawscreen is set.
      if (!isdrawscreen && System.currentTimeMillis() - this.wart_drawtime < 500L) {
         return;
      }

      // A release within 50 ms of CtrlManager.delayTime is swallowed once and the stamp is
      // cleared.
      if (System.currentTimeMillis() - CtrlManager.delayTime < 50L) {
         CtrlManager.delayTime = 0L;
         return;
      }

      // While the game screen exists, backTouch runs on every release.
      if (CtrlManager.getInstance().QueryCustomScreen(3) != null) {
         GameScreen.getInstance().backTouch();
      }

      // Login-type windows, the game screen, the world map and the map window have their own
      // layouts, so the fixed zones are left out for them.
      if (this.id != 253
         && this.id / 1000 != 109
         && this.id / 1000 != 2
         && this.id / 1000 != 10
         && this.id / 1000 != 114
         && this.id / 1000 != 3
         && this.id / 1000 != 210
         && this.id / 1000 != 46
         && this.id / 1000 != 110) {
         // GameScreen.xy[0] by xy[3], 80 by 30 px, acts as the right soft key; xy[8] by xy[9], 67
         // by 67 px, acts as the OK key.
         if (Utils.IsInRect(x, y, GameScreen.xy[0], GameScreen.xy[0] + 80, GameScreen.xy[3], GameScreen.xy[3] + 30)) {
            this.keyPressed(Const.KEY_VALUE[0]);
            return;
         }

         if (Utils.IsInRect(x, y, GameScreen.xy[8], GameScreen.xy[8] + 67, GameScreen.xy[9], GameScreen.xy[9] + 67)) {
            this.keyPressed(Const.KEY_VALUE[6]);
            return;
         }
      }

      // Windows 6 and 87 close when tapped outside their rectangle.
      if (!Utils.IsInRect(x, y, this.px, this.px + this.width, this.py, this.py + this.height) && (this.id / 1000 == 6 || this.id / 1000 == 87)) {
         CtrlManager.getInstance().closeCtrl(this.id / 1000);
      } else {
         if (this.m_pageString != null && !this.m_pageString.equals("")) {
            // Page zones are 80 px wide and 30 px high beside the centred page string at the
            // window bottom: canvas 240 and a 40 px string give 20 to 100 for back and 140 to 220
            // for forward.
            int x1 = (MyGameCanvas.cw >> 1) - (Const.fontSmall.stringWidth(this.m_pageString) >> 1);
            int y1 = this.py + this.height;
            if (Utils.IsInRect(x, y, x1 - 80, x1, y1 - 30, y1)) {
               this.keyPressed(Const.KEY_VALUE[2]);
               return;
            }

            x1 = (MyGameCanvas.cw >> 1) + (Const.fontSmall.stringWidth(this.m_pageString) >> 1);
            if (Utils.IsInRect(x, y, x1, x1 + 80, y1 - 30, y1)) {
               this.keyPressed(Const.KEY_VALUE[3]);
               return;
            }
         }

         // isLeftOrRight ends true only for the login-type windows and the maps, which use the
         // bottom corners as soft keys.
         boolean isLeftOrRight = true;
         if (this.id != 253
            && this.id / 1000 != 109
            && this.id / 1000 != 2
            && this.id / 1000 != 10
            && this.id / 1000 != 114
            && this.id / 1000 != 210
            && this.id / 1000 != 46
            && this.id / 1000 != 110) {
            isLeftOrRight = false;
         }

         // On the world map and the map window the xy[0] zone still means the right soft key.
         if ((this.id / 1000 == 210 || this.id / 1000 == 46)
            && Utils.IsInRect(x, y, GameScreen.xy[0], GameScreen.xy[0] + 80, GameScreen.xy[3], GameScreen.xy[3] + 30)) {
            this.keyPressed(Const.KEY_VALUE[0]);
         } else {
            if (isLeftOrRight) {
               // Bottom-left 80 by 50 px is the left soft key, unless the gesture scrolled.
               if (x < this.about_maxW && y > MyGameCanvas.ch - this.about_maxH && !this.isscroll) {
                  this.keyPressed(Const.KEY_VALUE[1]);
                  return;
               }

               if (this.isRightSoft(x, y)) {
                  this.keyPressed(Const.KEY_VALUE[0]);
                  return;
               }
            }

            // Frames with draw_type 0 or 1 close from a 32 by 32 px corner at the top right.
            if (this.draw_type <= 1 && this.draw_type != -1 && x > this.px + this.width - 32 && y < this.py + 32 && y > this.py) {
               this.keyPressed(Const.KEY_VALUE[0]);
            } else {
               // A tap on the focused control: controls marked twice get the release and then OK,
               // grids get only the release.
               if (this.getFocusControl() != null && this.PointerIsTrigger && !this.isscroll) {
                  if (this.getFocusControl().twice) {
                     this.getFocusControl().pointerReleased(x, y);
                     this.keyPressed(Const.KEY_VALUE[6]);
                  } else if (this.getFocusControl() instanceof Grid) {
                     this.getFocusControl().pointerReleased(x, y);
                  }
               } else {
                  // A non-tap release refreshes a focused grid's tip, and any release on the
                  // welcome window confirms it.
                  if (this.getFocusControl() != null && this.getFocusControl() instanceof Grid) {
                     ((Grid)this.getFocusControl()).setGridTip();
                  }

                  if (50 == this.id / 1000) {
                     this.keyPressed(Const.KEY_VALUE[6]);
                  }
               }

               CustomScreen dialogWnd = null;
               switch (this.id / 1000) {
                  case 21:
                     // Chat window: focus goes to the first visible of 21011, 21013 and 21012.
                     if (this.getCtrl(21011).isVisible()) {
                        this.setFocusedId(21011);
                     } else if (this.getCtrl(21013).isVisible()) {
                        this.setFocusedId(21013);
                     } else if (this.getCtrl(21012).isVisible()) {
                        this.setFocusedId(21012);
                     }
                     break;
                  case 46:
                     this.m_Business.curMapPointMove(x, y, this);
                     break;
                  case 55:
                     dialogWnd = CtrlManager.getInstance().QueryCustomScreen(55);
                     if (dialogWnd != null) {
                        // Dialog window reloads the dialog while window 55 is open.
                        this.m_Business.dialogWndLoad(this, Business.avalDialTimes);
                     }
                     break;
                  case 210:
                     try {
                        // World map failures from the city pick are ignored.
                        MapWorld.getInstance().ChangeFouceCity(this, x, y);
                     } catch (Exception e) {
                     }
               }

               // Drag state resets so the next press starts clean.
               this.PointerIsTrigger = true;
               this.pointerscreenScroll = false;
               this.isscroll = false;
               this.isdragged = false;
               if (this.id / 1000 == 28 || this.id / 1000 == 29 || this.id == 30) {
                  // Menu windows close all three of 28 to 30 on a tap outside the visible menu
                  // control 28001.
                  ScreenBase sb = this.getCtrl(28001);
                  if (sb != null && sb.isVisible() && !isswitchOBJ(sb, x, y, this)) {
                     for (int i = 0; i < 3; i++) {
                        CtrlManager.getInstance().closeCtrl(i + 28);
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Picks the control under a press and moves focus. Scroll height is refreshed first so the hit
    * test sees current positions. Presses inside 500 ms of wart_drawtime are dropped unless
    * isdrawscreen is set, and nothing happens while no control has focus.
    */
   @Override
   public void pointerPressed(int x, int y) {
      this.setScreenScroll();
      if (this.isdrawscreen || System.currentTimeMillis() - this.wart_drawtime >= 500L) {
         this.tempPointerX = x;
         this.tempPointerY = y;
         if (this.getFocusControl() != null) {
            this.tsb = null;
            this.tsb = this.getNewfocus(x, y);
            // A different control that cannot take focus may still be an arrow text; leftOrRight
            // handles that and the press is not a tap.
            if (this.tsb != null
               && this.tsb.getID() != this.getFocusControl().getID()
               && !this.getControlIsNewfocus(this.tsb)) {
               this.leftOrRight(this.tsb);
               this.PointerIsTrigger = false;
            }

            // Pressing the focus, or a control that can take focus, makes the press a tap;
            // anything else does not.
            if (this.tsb != null && this.tsb == this.getFocusControl()) {
               this.PointerIsTrigger = true;
            } else if (this.tsb != null && this.getControlIsNewfocus(this.tsb)) {
               if (this.getFocusControl() != null) {
                  this.getFocusControl().setFocus(false);
               }

               // While ItemEx.isSplitItem is set, the press stops after clearing the old focus
               // flag, so the new control is neither focused nor given the press.
               if (ItemEx.isSplitItem) {
                  return;
               }

               this.setFocusControl(this.tsb);
               this.getFocusControl().setFocus(true);
               this.PointerIsTrigger = true;
            } else {
               this.PointerIsTrigger = false;
            }

            if (this.tsb != null) {
               // Adding scrolloffset turns screen y into content y for the control.
               this.tsb.pointerPressed(x, this.scrolloffset + y);
            }
         }
      }
   }

   /**
    * Bottom-right 80 by 50 px is the right soft key, unless the gesture scrolled.
    */
   public boolean isRightSoft(int x, int y) {
      return x > MyGameCanvas.cw - this.about_maxW && y > MyGameCanvas.ch - this.about_maxH && !this.isscroll;
   }

   /**
    * A TextEx whose title is all digits acts as an arrow for a StringList: title / 10 is the list
    * id and a last digit of 1 means left, any other right. Title 80101 steers list 8010 left. The
    * list must be the focus or visible, and gets focus before the key is sent.
    */
   public void leftOrRight(ScreenBase tsb) {
      if (tsb instanceof TextEx && Utils.unmeralStringInt(((TextEx)tsb).title)) {
         if (this.getFocusControl().id == Integer.parseInt(((TextEx)tsb).title) / 10
            || this.getCtrl(Integer.parseInt(((TextEx)tsb).title) / 10) != null
               && this.getCtrl(Integer.parseInt(((TextEx)tsb).title) / 10).isVisible()) {
            if (this.getCtrl(Integer.parseInt(((TextEx)tsb).title) / 10) instanceof StringList) {
               if (this.getFocusControl().id != Integer.parseInt(((TextEx)tsb).title) / 10) {
                  this.setFocusControl(Integer.parseInt(((TextEx)tsb).title) / 10);
               }

               int key = Const.KEY_VALUE[3];
               if (Integer.parseInt(((TextEx)tsb).title) % 10 == 1) {
                  key = Const.KEY_VALUE[2];
               }

               this.keyPressed(key);
            }
         }
      }
   }

   @Override
   public void pointerDragged(int x, int y) {
      // The world map takes drags directly; other windows store the point for update.
      if (this.id / 1000 == 210) {
         MapWorld.getInstance().worldMapDragged(x, y);
      } else {
         if (!this.isdrawscreen && System.currentTimeMillis() - this.wart_drawtime < 500L) {
            return;
         }

         // More than 10 px from the press in either axis turns the tap into a drag.
         if (Math.abs(y - this.tempPointerY) > 10 || Math.abs(x - this.tempPointerX) > 10) {
            this.PointerIsTrigger = false;
         }

         this.isdragged = true;
         tempdraggedX = x;
         tempdraggedY = y;
      }
   }

   /**
    * Applies a stored drag once per update. For windows with mode bit 1 or 4, dragging within 20
    * px of the right edge works as a scrollbar in 60 px steps; otherwise the drag goes to the
    * focused control when it was pressed. A drag past 10 px then makes the content follow the
    * finger, clamped to the content height.
    */
   public void updatepointerDragged(int x, int y, boolean isdragged) {
      if (isdragged && (tx != x || ty != y)) {
         if (Math.abs(y - this.tempPointerY) > 10 || Math.abs(x - this.tempPointerX) > 10) {
            this.PointerIsTrigger = false;
            this.pointerscreenScroll = true;
         }

         // h2 keeps 45 px for title and soft keys except in draw_type 3; the window scrolls only
         // when content is taller than height - h2.
         int h2 = 0;
         if (this.draw_type != 3) {
            h2 = 45;
         }

         if ((this.mode & 5) != 0) {
            if (x > this.px + this.width - 20 && this.scr_height > this.height - h2 && y != 0) {
               // A move of more than 1 px down scrolls 60 px forward, a move of less than 1 px
               // back; a move of exactly 1 does nothing.
               if (y - this.tempPointerY > 1) {
                  int h1 = this.height;
                  if (this.draw_type == 2) {
                     h1 -= 5;
                     h1 -= 40;
                  } else if (this.draw_type != -1) {
                     h1 -= 40;
                  }

                  this.scrolloffset += 60;
                  // The clamp keeps the content bottom at the visible bottom: scr_height 500 and
                  // h1 260 allow at most 240.
                  if (this.scr_height - this.scrolloffset < h1) {
                     this.scrolloffset = this.scr_height - h1;
                  }

                  this.tempPointerY = y;
               } else if (y - this.tempPointerY < 1) {
                  // Scrolling back stops at 0.
                  this.scrolloffset -= 60;
                  if (this.scrolloffset < 0) {
                     this.scrolloffset = 0;
                  }

                  this.tempPointerY = y;
               }
            }
         } else if (this.getFocusControl() != null && this.tsb == this.getFocusControl() && y != 0) {
            this.getFocusControl().pointerDragged(x, y);
         }

         // A scrolling focused control shorter than ch - 60 keeps the drag to itself.
         if (this.getFocusControl() != null && this.getFocusControl().isScroll() && this.getFocusControl().height < MyGameCanvas.ch - 60) {
            this.pointerscreenScroll = false;
         }

         if (this.pointerscreenScroll && this.scr_height > this.height - h2 && tempdraggedY != 0) {
            int h1 = this.height;
            if (this.draw_type != 3) {
               if (this.draw_type == 2) {
                  h1 -= 5;
                  h1 -= 25;
               } else if (this.draw_type != -1) {
                  h1 -= 25;
               }
            }

            // The offset follows the finger: dragging up 30 px raises it by 30.
            this.scrolloffset = this.scrolloffset - (y - this.tempPointerY);
            if (this.scr_height - this.scrolloffset < h1) {
               this.scrolloffset = this.scr_height - h1;
            }

            // Then it is clamped against height - 25 and finally never left below 0.
            if (this.scrolloffset + this.scr_height < this.height - 25) {
               this.scrolloffset = this.height - 25 - this.scr_height;
            }

            if (this.scrolloffset < 0) {
               this.scrolloffset = 0;
            }

            this.tempPointerY = y;
            this.pointerscreenScroll = false;
         }

         this.isscroll = true;
         // Y is cleared so the next tick has nothing to apply until another drag; tx and ty mark
         // this point as done.
         tempdraggedY = 0;
         tx = x;
         ty = y;
      }
   }

   /**
    * With a right soft control, sends 1608 sub 2 with window id plus rightID (5000 plus 7 gives
    * 5007) and the focus id; otherwise closes the window, and window 271 first triggers the player
    * action.
    */
   @Override
   public void notifyEventRrghtSoft() {
      if (this.rightID != -1) {
         PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(this.id + this.rightID), new MyInteger(this.getfocusedID()));
      } else {
         if (this.id / 1000 == 271) {
            Engine.getInstance().triggerPlayerAction();
         }

         CtrlManager.getInstance().closeCtrl(this.id / 1000);
         this.m_BusinessTwo.setTipVisble(0);
      }
   }

   /**
    * On list 33003, a parent row toggles its children: the row vector from v3 at the string
    * selection is inserted under the row when absent and removed when present.
    */
   public void demokey() {
      if (this.getfocusedID() == 33003) {
         StringList list = (StringList)this.getFocusControl();
         if (list.isPar(list.getSel())) {
            int l = list.getStrSel();
            Vector vc = (Vector)this.v3.elementAt(l);
            if (!list.isExist(vc)) {
               list.insertEArray(vc, list.getSel());
            } else {
               list.delArray(vc, list.getSel());
            }
         }
      }
   }

   /**
    * Paging for windows whose m_pageString reads now/all. The request goes to the server as 1608
    * sub 2 with window times 1000 plus the negated key and the current page; out-of-range pages
    * get a message instead.
    */
   @Override
   public void notifyEventLeftOrRight(int clickKey, int wndId) {
      if (this.m_pageString != null && !this.m_pageString.equals("")) {
         ScreenBase focusedCtrl = this.getFocusControl();
         // No focus means no paging; otherwise arrows page only from a list with mode 8 or a grid
         // with mode 131072 or 4, while KEY_VALUE[7] and [8] always page.
         if (focusedCtrl == null
            || (focusedCtrl.getNameflag() != 4 || (focusedCtrl.mode & 8) == 0)
               && (focusedCtrl.getNameflag() != 12 || (focusedCtrl.mode & 131072) == 0 && (focusedCtrl.mode & 4) == 0)
               && clickKey != Const.KEY_VALUE[7]
               && clickKey != Const.KEY_VALUE[8]) {
            return;
         }

         // KEY_VALUE[7] becomes -3 and KEY_VALUE[8] -4, so window 72 at 4/9 going back asks for
         // 72003 with page 4.
         if (clickKey == Const.KEY_VALUE[7]) {
            clickKey = -3;
         } else if (clickKey == Const.KEY_VALUE[8]) {
            clickKey = -4;
         }

         int nowPage = Integer.parseInt(this.m_pageString.substring(0, this.m_pageString.indexOf("/")));
         int AllPage = Integer.parseInt(this.m_pageString.substring(this.m_pageString.indexOf("/") + 1));
         // Only a key of -3 pages back; any other code pages forward.
         int newPage = nowPage + (clickKey == -3 ? -1 : 1);
         if (newPage >= 1 && newPage <= AllPage) {
            PacketProcess.getInstance()
               .createPacket(1608, new MyShort((short)2), new MyInteger(wndId * 1000 + -clickKey), new MyInteger(nowPage));
         } else if (newPage < 1) {
            CtrlManager.getInstance().MessageBox("已经是首页了", 1000L);
         } else {
            CtrlManager.getInstance().MessageBox("已经是最后一页了", 1000L);
         }
      }
   }

	/**
	 * Central key handler. The order matters: repeat guard, shortcut buttons, number keys on
	 * lists, guide notice, soft keys and focus moves through setfocusControl, the focused control,
	 * the script stop, generic soft keys for mod_acti_dis -26858 windows, the per-window block,
	 * the right-key close, and clearing of the canvas key codes.
	 */
	@Override
	public void keyPressed(int clickKey) {

		// if 防止 重复 按键 【确定】键.
		if (!isdrawscreen && System.currentTimeMillis() - wart_drawtime < 500)
			return;

		if (System.currentTimeMillis() - CtrlManager.delayTime < 50) {
			// 用于 等待 光标流走..........
			CtrlManager.delayTime = 0;
			return;
		}

		// A button bound to this key runs its action through notifyEventLeftSoft with type 2 and
		// nothing else happens.
		ScreenBase focuseControl = getShortCutCtrl(clickKey);
		if (focuseControl != null) {
			notifyEventLeftSoft(0, focuseControl.id / 1000, 2, focuseControl);
			return;
		}

		focuseControl = getFocusControl();
		setScreenScroll();

		// //检测到 StringList 同时按下 数字键 和 【确定】键则跳出...
		if (MyGameCanvas.numberKeyCode != 0 && focuseControl instanceof StringList && focuseControl.isVisible()
				&& (((StringList) focuseControl).isShortcut != 1 || MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14])) {
			// Number keys on a visible list become events 27 to 38 through getStringListNum, and
			// the rest of the handler is skipped.
			getStringListNum(clickKey, getFocusControl());
			// 注意 StringList 显示的值要 和下面的控制同步..
			m_BusinessTwo.NewPlayerLead_ClickOK(NewPlayerLead, focuseControl);

			return;
		}

		// ！这里页需要调用 m_BusinessTwo.NewPlayerLead_ClickOK() ...
		if (focuseControl != null) {
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				// OK and left soft advance the current guide step.
				m_BusinessTwo.NewPlayerLead_ClickOK(NewPlayerLead, focuseControl);
			}
		}

		// When focus moved or the page scrolled, the focused control does not get the key.
		boolean isScroll = setfocusControl(getFocusControl(), clickKey);

		if (focuseControl != null && !isScroll) {
			focuseControl.keyPressed(clickKey);
		}

		// 检查是否 被脚本push按键......
		if (isScript) {
			// A key pushed by a script ends here, after the control handled it.
			isScript = false;
			return;
		}

		int wndId = id / 1000;

		if (mod_acti_dis == -26858) {
			// Server-driven windows: OK or left soft confirm through notifyEventLeftSoft, right
			// soft through notifyEventRrghtSoft, arrows and page keys through
			// notifyEventLeftOrRight.
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				notifyEventLeftSoft(0, wndId, -1, null);
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				notifyEventRrghtSoft();
			}
			else if (clickKey == Const.KEY_VALUE[2] || clickKey == Const.KEY_VALUE[3] || clickKey == Const.KEY_VALUE[7] || clickKey == Const.KEY_VALUE[8]) {
				notifyEventLeftOrRight(clickKey, wndId);
			}
		}

		// 处理游戏右键关闭窗口....
		if (clickKey == Const.KEY_VALUE[0] && m_Business.isGuide) {
			// The right key also stops a running guide bar.
			m_Business.forcedStopShowBar();
		}

		switch (wndId) {
		case 1:

			// Edit box: when var 1 holds a non-zero time stamp older than 30 s, any key sends 1049
			// and closes it; otherwise OK, left and right go to the edit box handlers.
			if (getVarAt(1) != null) {
				if (getVarAt(1).getData() != 0 && System.currentTimeMillis() - ((MyLong) getVarAt(1)).lData > 30000) {
					PacketProcess.getInstance().createPacket(1049, new MyByte((byte) 1), new MyByte((byte) 1));
					CtrlManager.getInstance().closeCtrl(1);
				}
				else if (clickKey == Const.KEY_VALUE[6]) {
					m_Business.EditBoxOK(this);
				}
				else if (clickKey == Const.KEY_VALUE[1]) {
					m_Business.EditBoxLeftSoft(this);
				}
				else if (clickKey == Const.KEY_VALUE[0]) {
					m_Business.EditBoxRightCtrl(this);
				}
			}

			break;
		case 2:
			int focuseId = getfocusedID();

			// A stored SMS is sent 5 s after m_SmsInfotime; the first argument is m_SmsData[1] and
			// the second joins [0] and [2] with a space.
			if (m_BusinessOne.m_SmsData != null && m_BusinessOne.m_SmsInfotime != 0 && System.currentTimeMillis() - m_BusinessOne.m_SmsInfotime > 5000) {
				SmsPoster smsp = new SmsPoster();
				smsp.sendSmsDate(m_BusinessOne.m_SmsData[1].toString(), m_BusinessOne.m_SmsData[0].toString() + " "
						+ m_BusinessOne.m_SmsData[2].getData());
				m_BusinessOne.m_SmsData = null;

			}
			// OK while drop-down grid 2026 is open: from 2025 or 2015 it closes the grid and keeps
			// focus, from anywhere else it moves focus into the grid. Without the grid, OK logs
			// in.
			if (clickKey == Const.KEY_VALUE[6] && MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14]) {
				if (focuseId != 2026 && getCtrl(2026).isVisible()) {
					if (focuseId == 2025 || focuseId == 2015) {
						disactiveCtrl(2026);
						setFocusedId(focuseId);
						return;
					}
					else {
						setFocusedId(2026);
						return;
					}
				}
				else {
					m_Business.longLeftCtrl(this);
				}
			}
			else if (clickKey == Const.KEY_VALUE[0] && getCtrl(2026).isVisible()) {
				// Right closes the drop-down and returns focus to the account edit.
				disactiveCtrl(2026);
				setFocusedId(2015);
				return;
			}
			break;
		case 4:
			m_Business.StorageKeypressed(this, clickKey);
			break;
		case 5:
			// Bag: OK or left uses the item, left or right on control 4 refreshes the page, focus
			// on 2 or 10 shows equipment info, and focus on 4 lays out 5 and 11 again.
			if (clickKey != 0) {
				if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
					m_Business.itemLeftCtrl(-1, this);
				}
				else if (clickKey == Const.KEY_VALUE[2] || clickKey == Const.KEY_VALUE[3]) {
					if (getfocusedID_new() == 4) {
						m_BusinessOne.reFlushBagScreen(this, id + 5, 0, false, -1);
					}
				}
				if (getfocusedID_new() == 2 || getfocusedID_new() == 10) {
					m_Business.setEquipInFo(this);
				}
				else if (getfocusedID_new() == 4) {
					setWndCtrlPos(5, false, (byte) 0);
					setWndCtrlPos(11, false, (byte) 0);
				}
			}

			break;
		case 6:
			int ctrlID = getFocusControl().id;
			if (ctrlID != 6005) {
				// A number key while the input edit lacks focus picks an NPC option: code - 49
				// below KEY_VALUE[14], else code - 50, so code 51 gives option 2. Options past the
				// list end are ignored.
				if (MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14] && MyGameCanvas.numberKeyCode >= Const.KEY_VALUE[10] && MyGameCanvas.numberKeyCode <= Const.KEY_VALUE[18]) {
					int index;
					String str = ((Edit) getCtrl(6005)).getString().toString();
					if (MyGameCanvas.numberKeyCode < Const.KEY_VALUE[14]) {
						index = MyGameCanvas.numberKeyCode - 49;
					}
					else {
						index = MyGameCanvas.numberKeyCode - 50;
					}
					if (index < ((StringList) getCtrl(6006)).getListAmount()) {
						m_Business.NpcDiag(index, str);
					}
					else
						return;

				}
				else if (getFocusControl().id == 6006) {
					// OK or left on list 6006 sends its selection with the current edit text.
					String str = "";
					int index;
					if (clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]) {

						if (getCtrl(6006) == null)
							return;
						if (getCtrl(6005) != null) {
							str = ((Edit) getCtrl(6005)).getString().toString();
						}
						index = ((StringList) getCtrl(6006)).getSel();
						m_Business.NpcDiag(index, str);
					}
				}
				break;
			}
			// With edit 6005 focused, OK or left opens the input form titled by file string pinfo.
			String str = ((Edit) getCtrl(6005)).getString().toString();
			if (clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]) {
				InputForm.displayable(this.getFileStr("pinfo"), ((Edit) getCtrl(6005)).getChartLimit(), 1, str, this);
			}

			break;
		case 7:
			if (clickKey != 0) {
				// Shop: every non-zero key refreshes the shop before OK, left or right is handled.
				m_Business.flushShop(this);
				if (clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]) {

					m_Business.shopLeftCtrl(this);
				}

				else if (clickKey == Const.KEY_VALUE[0]) {
					CtrlManager.getInstance().closeCtrl(7);
				}
			}

			break;

		case 8: {
			int pFocID = getfocusedID();

			// The value lists 8010 and 8014 change with keys that isSaveKey accepts.
			if (pFocID == 8010 || pFocID == 8014) {
				if (m_Business.isSaveKey(clickKey, clickKey)) {
					m_Business.addSubtract(this);

				}

			}

			// OK or left by focus: 8001 switches page, 8036 opens the menu, 8035 handles text,
			// 8042, 8060 and 8061 send 1608 with fixed ids, anything else goes to playerLeftCtrl.
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				if (pFocID == 8001) {
					m_Business.switchPlayerArrtPage(this);
				}
				else if (pFocID == 8036) {
					// a title: the menu whose entries playerStatusWnd_Menu takes (1103/17, 1103/18)
					m_Engine.createMenu(-1, -1, 1, 34, 0, new String[] { "显示", "隐藏", "查看" }, 2048, this);
				}
				else if (pFocID == 8035) {
					m_Business.playerTextexLeftCtrl(this);
				}
				else if (pFocID == 8042) {
					MyDataType[] myData = PacketProcess.createMyDataType(2);
					myData[0].setShort((short) 2);
					myData[1].setInteger(137000);
					PacketProcess.getInstance().createPacket(1608, myData);
				}
				else if (pFocID == 8060) {
					MyDataType[] myData = PacketProcess.createMyDataType(2);
					myData[0].setShort((short) 2);
					myData[1].setInteger(12099);
					PacketProcess.getInstance().createPacket(1608, myData);
				}
				else if (pFocID == 8061) {
					PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2), new MyInteger(397000), new MyInteger(0));
				}
				else {
					m_Business.playerLeftCtrl(this);

				}

			}
			// Moving right from 8010 or left from 8014 copies the selection to the other list and
			// focuses it.
			if (clickKey == Const.KEY_VALUE[2] || clickKey == Const.KEY_VALUE[3] || clickKey == Const.KEY_VALUE[4]) {
				if (pFocID == 8010) {
					if (clickKey == Const.KEY_VALUE[3]) {
						int selected = ((StringList) getCtrl(8014)).getSel();
						((StringList) getCtrl(8010)).setCurListIndex(selected);
						setFocusedId(8010);
					}
				}
				else if (pFocID == 8014) {
					if (clickKey == Const.KEY_VALUE[2]) {
						int selected = ((StringList) getCtrl(8010)).getSel();
						((StringList) getCtrl(8014)).setCurListIndex(selected);
						setFocusedId(8014);
					}
				}
				else if (pFocID == 8001) {
					StringList stringList = ((StringList) getCtrl(8001));
					int index = stringList.getSel();
					stringList.setCurListIndex(index);
					m_Business.switchPlayerArrtPage(this);
				}
				setScreenScroll();
			}
			if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().closeCtrl(8);
			}
		}
		break;

		case 9:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {

				if (getfocusedID() == 9005) {
					Button bt = (Button) getCtl(9005);
					if (bt != null) {
						// The button's first m_SaveAs value, or 0, is sent with 1009 sub 153.
						int i = (bt.m_SaveAs != null && bt.m_SaveAs.length > 0) ? bt.m_SaveAs[0] : 0;
						PacketProcess.getInstance().createPacket(1009, new MyDataType((short) 153), new MyDataType(i));
					}
				}
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				// When recessItemID is -2 the right key reopens bag window 5 and closes window 11
				// instead of closing this window.
				if (m_Business.recessItemID == -2) {
					CtrlManager.getInstance().openCtrl(5);
					CtrlManager.getInstance().closeCtrl(11);
				}
				else {
					CtrlManager.getInstance().closeCtrl(9);
				}
			}
			break;
		case 10:

			if (clickKey != 0) {
				// Right while the name edit shows returns to role selection; otherwise it closes
				// the window, reopens start menu 109 and drops the connection. KEY_VALUE[14] alone
				// is swallowed.
				if (clickKey == Const.KEY_VALUE[0] || MyGameCanvas.numberKeyCode == Const.KEY_VALUE[14]) {
					if (clickKey == Const.KEY_VALUE[0]) {
						if (getCtrl(10006).isVisible()) {
							((Grid) getCtrl(10024)).setCurSel(0);
							m_Business.hideRoleCtrl((byte) 2, this);
						}
						else {
							CtrlManager.getInstance().closeCtrl(10);
							CtrlManager.getInstance().openCtrl(109);
							m_Engine.tcpPoster.clearAllMsg();
							m_Engine.tcpPoster.abort();
						}
					}
				}
				else {
					m_BusinessTwo.setCreatRole(this, clickKey);
					m_BusinessTwo.setRaceInfo(this, clickKey);
				}
			}
			else if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[9]) {
				// KEY_VALUE[9] with no click key enters the game with the selected role when its
				// slot entry 2 is non-zero, unless window 1 is open.
				CustomScreen uncs = CtrlManager.getInstance().QueryCustomScreen(1);
				if (uncs != null)
					return;

				int index = 0;
				if (getfocusedID() == 10024) {
					index = ((Grid) getCtrl(10024)).getSel();
					if (((MyDataType[]) m_BusinessOne.m_LoginRole.elementAt(index))[2].getData() != 0) {
						PacketProcess.getInstance().createPacket(1081, new MyInteger(((MyDataType[]) m_BusinessOne.m_LoginRole.elementAt(index))[0].getData()));
						MyGameCanvas.setConnectNowTime(true, false);
						MyGameCanvas.isTalkNpc_Time = 50000;
					}
				}
			}
			break;
		case 11:
			if (clickKey != 0) {
				if (clickKey == Const.KEY_VALUE[6]) {
					m_Business.appraisalLeftCtrl(this);
				}
				// After any key, mode 3 refreshes the appraisal screen, other modes rewrite its
				// text.
				if (m_Business.appraisalmoed == 3) {
					m_Business.refurbish(this);
				}
				else {
					m_Business.setAppraisalStr(this);
				}
			}

			break;
		case 12:
			int pFocId = getfocusedID();
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_Business.switchFriendPage(this);
			}
			if (clickKey == Const.KEY_VALUE[2] || clickKey == Const.KEY_VALUE[3]) {
				// Arrows on 12008 page by -1 or +1 using vars 2 and 3 as the page numbers.
				if (pFocId == 12008) {
					int add;
					if (clickKey == Const.KEY_VALUE[2])
						add = -1;
					else
						add = 1;
					m_Business.FriendPageCtrl(this, add, getVarAt(2).getData(), getVarAt(3).getData(), (byte) 0);
				}
			}

			break;
		case 14:
			if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().closeCtrl(14);
			}
			break;
		case 15:
			// A right key trigger closes the around-users window.
			if (isKeyTrigger(0))
				closeCtrl(this);
			else if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_Business.aroundUsersLeftCtrl(this);
			}
			break;

		case 17:
			if (clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]) {
				m_Business.dijouLeftCtrl(this);
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				if (getfocusedID_new() == 8) {
					disactiveCtrl(8);
					// Right while control 8 has focus hides it and returns focus to 3 when var 1
					// is 2932, else to 1.
					if (getVarAt(1).getData() == 2932) {
						setFocusedId(3);
						return;
					}
					else {
						setFocusedId(1);
						return;
					}
				}

				CtrlManager.getInstance().closeCtrl(17);
			}
			break;

		case 19:
			if (clickKey != 0) {
				m_Business.flushGiftItem(this);
			}
			if (clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]) {
				m_Business.seeGiftItem(this);
			}

			break;
		case 20:
			getfocusedID_new();
			if (clickKey != 0) {
				m_Business.setBusinessItemName(this);
			}
			if (clickKey == Const.KEY_VALUE[1] || (clickKey == Const.KEY_VALUE[6] && MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14])) {
				m_Business.businessLeftCtrl(this);
			}
			else if (clickKey == Const.KEY_VALUE[7]) {
				// KEY_VALUE[7] toggles the trade lock: unlocked locks the money; locked unlocks
				// and sends 1056 type 32 with the other player's id.
				if (m_Business.businesslock == 0) {
					m_Business.lockBusinessMoey(this);
					m_Business.setBusinessUerBKColor(this);
				}
				else {
					m_Business.businesslock = 0;
					m_Business.setBusinessUerBKColor(this);
					MyDataType[] myData = PacketProcess.createMyDataType(2);
					myData[0].setByte(32);
					myData[1].setInteger(EntityManager.curOther.getID());
					PacketProcess.getInstance().createPacket(1056, myData);
				}
			}
			else if (clickKey == Const.KEY_VALUE[8]) {
				// KEY_VALUE[8] sends a private chat line, trims the history to
				// GameScreen.m_MagAmount, reloads text 16 and clears edit 14.
				m_BusinessOne.m_ChatType = 1;
				m_BusinessOne.sendChatMag(m_BusinessOne.m_ChatType);

				m_BusinessTwo.tempChat = m_BusinessOne.m_PrivateMsg;

				if (m_BusinessTwo.tempChat.size() > GameScreen.m_MagAmount) {
					// Oldest entries go first.
					while (m_BusinessTwo.tempChat.size() > GameScreen.m_MagAmount) {
						m_BusinessTwo.tempChat.removeElementAt(0);
					}

				}

				int size = ((TextEx) getCtrl(16)).getVectorSize() + 1;
				m_BusinessOne.chatLoad(16, size, m_BusinessTwo.tempChat, this);
				((Edit) getCtrl(14)).setEditString("");
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				// Right cancels the trade: clears var 0, sends 1056 type 4 with the other player's
				// id and closes.
				m_Business.quickBusiness(this);
				setVarAt(0, new MyBoolean(false));
				MyDataType[] myData = PacketProcess.createMyDataType(2);
				myData[0].setByte(4);
				myData[1].setInteger(EntityManager.curOther.getID());
				PacketProcess.getInstance().createPacket(1056, myData);
				CtrlManager.getInstance().closeCtrl(20);

			}

			break;

		case 21:
			if (EntityManager.m_chat_msg_mode != 0 && getVarAt(0) != null) {
				// While a chat mode is set, var 0 is restamped when older than 300 ms.
				if (System.currentTimeMillis() - ((MyLong) getVarAt(0)).lData > 300) {
					setVarAt(0, new MyLong(System.currentTimeMillis()));
				}
			}

			if (clickKey != 0) {
				// Keys on grids 21012 and 21013 switch the chat list shown in 21003.
				if (getFocusControl().id == 21012 || getFocusControl().id == 21013) {
					m_BusinessOne.chatListSwitc(21003, this);
				}
				if (clickKey == Const.KEY_VALUE[6] && MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14]) {
					m_BusinessOne.chatLeftCtrl(this);
				}
				else if (clickKey == Const.KEY_VALUE[8]) {
					m_BusinessOne.sendChatMag(m_BusinessOne.m_ChatType);
					this.setScreenScroll();

				}
			}
			break;
		case 22:
			if (clickKey != 0) {
				if (getFocusControl().getID() == 22012 || getFocusControl().getID() == 22013) {
					m_BusinessOne.chatListSwitc(22003, this);
				}

				if (clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]) {
					if (MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14]) {
						m_BusinessOne.monogamyLeftCtrl(this);
					}
				}
				else if (clickKey == Const.KEY_VALUE[8]) {
					m_BusinessOne.m_ChatType = 1;
					m_BusinessOne.sendChatMag(m_BusinessOne.m_ChatType);
				}
				else if (clickKey == Const.KEY_VALUE[0]) {
					m_BusinessOne.monogamyRightCtrl(this);

					return;
				}

			}

			m_BusinessOne.setMonogamyMsg(this);

			if (getCtrl(22012) != null && (getCtrl(22012).isFocused() || getCtrl(22013).isFocused())) {
				// Grid 22012 has 2 columns and 22013 has 3; mode 128 is set while the selection is
				// on the last row, e.g. 3 columns, cell 7 is row 3.
				int rowCont = 2;
				if (getFocusControl().id == 22013) {
					rowCont = 3;
				}
				if ((((Grid) getFocusControl()).getSel() / rowCont) + 1 == ((Grid) getFocusControl()).getSelMaxLine()) {
					getFocusControl().setMode(128, true);
				}
				else
					getFocusControl().setMode(128, false);
			}
			break;
		case 23:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_BusinessOne.systemLeftCtrl(this);
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().closeCtrl(23);
				Utils.saveSystemSetRms();
			}
			break;

		case 28:
		case 29:
			if ((clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]) && MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14]) {
				m_Engine.currentMenuLeftCtrl(this);
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				// Menus reset m_MenuIndex when closed with the right key.
				m_MenuIndex = -1;
				CtrlManager.getInstance().closeCtrl(id / 1000);
			}

			break;

		case 33:
			if (isKeyTrigger(6)) {
				demokey();
			}
			break;

		case 45:
			if (clickKey == Const.KEY_VALUE[6]) {
				m_Business.mapFindRoadLeftCtrl(this);
			}
			// Right clears the auto-walk team flag and closes; every other key, OK included, then
			// reruns mapFindRoadInit with 0.
			if (clickKey == Const.KEY_VALUE[0]) {
				if (clickKey == Const.KEY_VALUE[0]) {
					User.autoWalk_QueryTeamFlag = false;
					closeCtrl(this);
				}
			}
			else {
				m_Business.mapFindRoadInit(this, 0);
			}

			break;
		case 46:
			GameScreen gs = (GameScreen) CtrlManager.getInstance().QueryCustomScreen(3);
			// The key goes to the game screen so held arrows keep moving; keyReleased sets it back
			// to 0.
			gs.key = clickKey;
			if (clickKey == Const.KEY_VALUE[0]) {
				// 返回, which the window draws and its tap sends
				closeCtrl(this);
			} else if (clickKey != 0) {

				m_Business.currentMapScreenInit(this, clickKey);

			}
			break;
		case 47:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				Eudemon.getInstance().useFoodScreenLeftCtrl(this);
			}
			break;
		case 50:
			if (clickKey != -1) {
				// Any key but -1 becomes 999, so the right-key close at the end does not see the
				// original key.
				clickKey = 999;
			}
			break;

		case 51:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				// While var 0 is true a run is in progress: OK is ignored, and right stops it,
				// refocuses control 1 and sends 1520 sub 2.
				if (!getVarAt(0).getBoolean()) {
					m_Business.addMaterialLeftCtrl(this);
				}
			}
			else if (clickKey == Const.KEY_VALUE[0] && getVarAt(0).getBoolean()) {
				setVarAt(0, new MyDataType(false));
				setFocusedId(1);
				PacketProcess.getInstance().createPacket(1520, new MyDataType((byte) 2));
				return;
			}
			m_Business.updateMaterial(this);
			break;

		case 55:
			if (clickKey == Const.KEY_VALUE[0]) {
				// Right closes the dialog and, when var 1 and var 2 are both 1, sends 74011 with
				// the id in var 0; other keys reload the dialog.
				MyDataType data = getVarAt(0);
				int groundID = data.getData();
				byte chooseYOrN = (byte) getVarAt(1).getData();
				byte chatIsOrNot = (byte) getVarAt(2).getData();

				m_Business.dialogData = null;
				Business.avalDialTimes = 0;
				CtrlManager.getInstance().closeCtrl(55);
				if (chooseYOrN == 1) {
					if (chatIsOrNot == 1) {
						PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2), new MyInteger(74011), new MyInteger(groundID));
					}
				}

			}
			else {
				CustomScreen dialogWnd;
				dialogWnd = CtrlManager.getInstance().QueryCustomScreen(55);
				if (dialogWnd != null) {
					m_Business.dialogWndLoad(this, Business.avalDialTimes);
				}

			}

			break;

		case 57:
			if (clickKey != 0) {
				// When var 1 is 1, any key warns unless var 2 is 1 and moves focus to 57020.
				if (getVarAt(1) != null && getVarAt(1).getData() == 1) {
					if (getVarAt(2).getData() != 1) {
						CtrlManager.getInstance().MessageBox(Const.other_str[73], "");
					}
					setFocusedId(57020);
				}
				else if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
					m_Business._madeEquipLeftCtrl(this);
				}
			}
			break;

		case 58:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_Business.upDateEquipFuseOK(this);

			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().closeCtrl(58);
			}
			break;

		case 67:
			if (clickKey == Const.KEY_VALUE[6] || isKeyTrigger(1))
				m_Business.upDateEquipAddOK(this);
			else if (isKeyTrigger(2) || isKeyTrigger(3)) {
				m_Business.upDateEquipAddLeftRight(this);
			}
			else if (isKeyTrigger(0)) {
				CtrlManager.getInstance().closeCtrl(67);
			}
			break;

		case 72:
			if (clickKey == Const.KEY_VALUE[2]) {
				m_BusinessTwo.isFlushBuyListPage(this, -1);
			}
			else if (clickKey == Const.KEY_VALUE[3]) {
				m_BusinessTwo.isFlushBuyListPage(this, 1);
			}
			else if (clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]) {
				m_BusinessTwo.buyListWndLeftCtrl(this);
			}

			break;

		case 78:
			if (clickKey == Const.KEY_VALUE[6]) {
				m_BusinessTwo.accountReLeftCtrl(this);
			}
			break;

		case 80:
			m_BusinessOne.WndTeamKeyPressed(this, clickKey);
			break;

		case 81:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_Business.resolveTeamApplyWndLeft(this);
			}
			break;
		case 82:
			if (clickKey != 0) {
				m_Business.resolveTeamsLeadersWinLogic(this, clickKey);
			}
			break;
		case 87:
			if (clickKey != 0) {
				if (getCtrl(87006) == null)
					return;
				int focusedId = getFocusControl().id;
				Grid pageGrid = (Grid) getCtrl(87006);
				Grid itemGrid = (Grid) getCtrl(87008);
				int index = itemGrid.getSel();
				int min = 1;
				// min is the first selectable item cell: cell 0 never, and cell 1 is skipped when
				// m_Showdata[0] is 0.
				if (index == 1 && m_BusinessOne.m_Showdata[index - 1] == 0)
					min = 2;
				if (clickKey == Const.KEY_VALUE[4]) {
					if (focusedId == 87006) {
						// Up from the first row of one grid moves focus to the other; start leaves
						// out the empty first item slot when working out the row.
						if (pageGrid.getSel() / pageGrid.getSelMaxCol() < 1 && pageGrid.upID != -1) {
							setFocusedId(87008);
						}
					}
					else if (focusedId == 87008) {
						byte start = (byte) (m_BusinessOne.m_Showdata[0] == 0 ? 1 : 0);
						if ((itemGrid.getSel() - start) / itemGrid.getSelMaxCol() < 1 && itemGrid.upID != -1) {
							setFocusedId(87006);
						}
					}
				}
				if (focusedId == 87008) {
					if (itemGrid.getSel() < min) {
						itemGrid.setCurSel(min);
					}
				}
				if (focusedId == 87006) {
					// In the page grid, cells before the last two snap to 2 on up (to size - 2
					// when var 1 is 0) and to 4 on down.
					if (pageGrid.getSel() < pageGrid.getGridZize() - 2) {
						if (clickKey == Const.KEY_VALUE[4]) {
							pageGrid.setCurSel(2);
							if (getVarAt(1).getData() == 0)
								pageGrid.setCurSel(pageGrid.getGridZize() - 2);
						}
						else if (clickKey == Const.KEY_VALUE[5]) {
							pageGrid.setCurSel(4);
						}
					}
				}

				if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
					// OK on the page grid: the last cell sends 1527, the one before 1533, cell 2
					// sends 1527 with 311; each needs the grid to be in view.
					if (focusedId == 87006) {
						if (!Utils.isCanAction(this, pageGrid.getCustomComY() - 20))
							return;
						index = pageGrid.getSel();
						if (index == pageGrid.getGridZize() - 2) {
							MyGameCanvas.setConnectNowTime(true, false);
							PacketProcess.getInstance().createPacket(1533, new MyByte((byte) 5));
						}
						else if (index == pageGrid.getGridZize() - 1) {
							PacketProcess.getInstance().createPacket(1527, new MyByte((byte) 5), new MyByte((byte) 1));
						}
						else if (index == 2) {
							PacketProcess.getInstance().createPacket(1527, new MyByte((byte) 4), new MyInteger(311), new MyByte((byte) 1));
						}
					}
					else if (focusedId == 87008) {
						// OK on the item grid: last cell sends 88000 with 1, the one before with
						// 0, and other cells 88010 with m_Showdata[index - 1].
						if (index == itemGrid.getGridZize() - 1) {
							PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2), new MyInteger(88000), new MyInteger(1));
							BusinessTwo.m_show_bn = false;
						}
						else if (index == itemGrid.getGridZize() - 2) {
							BusinessTwo.m_show_bn = false;
							PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2), new MyInteger(88000), new MyInteger(0));
						}
						else if (index != 0 && !(index == 1 && m_BusinessOne.m_Showdata[index - 1] == 0)) {
							BusinessTwo.m_show_bn = false;
							MyGameCanvas.setConnectNowTime(true, false);
							PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2), new MyInteger(88010), new MyInteger(0),
									new MyInteger(m_BusinessOne.m_Showdata[index - 1]));
						}
					}
				}
				else if (clickKey == Const.KEY_VALUE[0]) {
					// Right while detail 87003 shows returns to the list view: shows m_baseNum
					// controls from 87012, resets scroll and height.
					if (getCtrl(87003).isVisible()) {
						titleCtrl(Const.text_str[198], "", "");
						disactiveCtrl(87003);
						setWndCtrlActOnDis(87006, 1);
						m_BusinessOne.showUpdateSetFocused(this);
						for (int i = 0; i < m_BusinessOne.m_baseNum; i++) {
							activeCtrl(87012 + i);
						}
						activeCtrl(87006);
						activeCtrl(87008);
						moveCtrlPy(this, 0);
						scrollpy = 0;
						wnd_height = m_BusinessOne.m_baseHeight;
						return;
					}
					else {
						CtrlManager.getInstance().closeCtrl(87);
					}
				}
				else if (focusedId != 87008 && !Utils.isCanAction(this, pageGrid.getCustomComIndexY(3))) {
					pageGrid.setCurSel(2);
					setFocusedId(87006);
				}
			}
			break;

		case 92:
			if (clickKey == Const.KEY_VALUE[6]) {
				m_BusinessTwo.synRankLeftCtrl(this);
			}
			else if (clickKey == Const.KEY_VALUE[2]) {
				m_BusinessTwo.synRankFlushPage(this, -1);
			}
			else if (clickKey == Const.KEY_VALUE[3]) {
				m_BusinessTwo.synRankFlushPage(this, 1);
			}
			break;

		case 93:
			if (clickKey != 0) {
				m_BusinessOne.flushBagScreen(this);
			}
			if (clickKey == Const.KEY_VALUE[6]) {
				m_BusinessOne.bagScreenLeftCtrl(this);
			}
			break;
		case 96:
			if (clickKey != 0) {
				m_BusinessTwo.reflushMoneyBuEdit(this);
			}
			if (clickKey == Const.KEY_VALUE[6]) {
				m_BusinessTwo.moneyBuLeftCtrl(this);
			}
			break;

		case 97:
			if (clickKey == Const.KEY_VALUE[6]) {
				m_BusinessOne.FuBen_Item_OK(this);
			}
			break;

		case 102:
			if (clickKey != 0) {
				if (clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]) {

					if (getVarAt(0) != null) {
						// View 1 sends 1504 with the client string; view 3 asks before clearing,
						// and notifyEvent takes event base plus 4.
						if (getVarAt(0).getData() == 1) {
							PacketProcess.getInstance().createPacket(
									1504,
									new MyByte((byte) 0),
									new MyString(m_Engine.getClientStr()),
									new MyInteger(311)

							);
						}
						else if (getVarAt(0).getData() == 3) {
							CtrlManager.getInstance().EditBox("确定清空数据，重新统计吗？", "", CtrlManager.idWndtoidCtrl(102) + 4,
									-1, false, this, null);
						}
					}
				}
				else if (clickKey == Const.KEY_VALUE[2] || clickKey == Const.KEY_VALUE[3]) {
					// Views 1, 2 and 4 page with types 3, 4 and 5 from type[view - 1]; views 0 and
					// 3 do not page.
					byte[] type = new byte[4];
					type[0] = 3;
					type[1] = 4;
					type[3] = 5;

					int wndType = getVarAt(0).getData();

					if (wndType != 0 && wndType != 3) {
						int add = 1;
						if (clickKey == Const.KEY_VALUE[2]) {
							add = -1;
						}

						int nowPage = 0;
						int allPage = 0;
						// View 4 reads its pages from m_pageString, other views from vars 1 and 2.
						if (wndType == 4) {
							if (m_pageString != null && !m_pageString.equals("")) {
								nowPage = Integer.parseInt(m_pageString.substring(0, m_pageString.indexOf("/")));
								allPage = Integer.parseInt(m_pageString.substring(m_pageString.indexOf("/") + 1));
							}

						}
						else {
							nowPage = getVarAt(1).getData();
							allPage = getVarAt(2).getData();
						}
						m_Business.FriendPageCtrl(this, add, nowPage, allPage, type[getVarAt(0).getData() - 1]);
					}

				}
				else if (isKeyTrigger(0)) {
					BusinessTwo.m_show_bn = true;
					CtrlManager.getInstance().closeCtrl(102);
				}
			}
			break;

		case 109:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1])
				m_BusinessTwo.loginLeftSoft(this);
			else if (clickKey == Const.KEY_VALUE[0]) {
				MyMidlet.m_Midlet.exit(true);

			}
			break;
		case 110:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1])
				m_BusinessTwo.loginHelpLeftCtrl(this);
			else if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().closeCtrl(110);
			}
			break;
		case 112:
			if (clickKey != 0)
				m_BusinessOne.KeyPetSeach(clickKey, this);
			break;

		case 114:
			if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().closeCtrl(114);
			}
			else if (clickKey == Const.KEY_VALUE[6]) {
				// OK opens the input form: 114006 uses mode 1 and 8 characters, 114007 mode 16 and
				// 13, other edits mode 16 and 10.
				int untype = 16;
				byte charNum = 10;
				if (getfocusedID() == 114006) {
					untype = 1;
					charNum = 8;
				}
				else if (getfocusedID() == 114007) {
					charNum = 13;
				}
				InputForm.displayable(Const.other_str[375], charNum, untype, ((Edit) getCtrl(getfocusedID())).getString()
						.toString(), listener);
			}
			else if (clickKey == Const.KEY_VALUE[1]) {
				// Left soft refuses to send while any of 114007 to 114009 is empty or a visible
				// 114006 is empty.
				int count = 0;
				for (int i = 0; i < 3; i++) {
					if (((Edit) getCtrl(114007 + i)).getString().toString().equals(""))
						count++;
				}
				if (getCtrl(114006).isVisible() && ((Edit) getCtrl(114006)).getString().toString().equals(""))
					count++;
				if (count != 0) {
					CtrlManager.getInstance().MessageBox(Const.other_str[583], 0L);
					return;
				}

				m_Business.accName = ((Edit) getCtrl(114007)).getString().toString();
				m_Business.passWord = ((Edit) getCtrl(114008)).getString().toString();

				// Var 0 of 0 registers a new account over a fresh connection and stops when
				// resetNet returns true; other values send 1055 sub 3 with name, password and
				// edits 114009 and 114006.
				if (getVarAt(0).getData() == 0) {
					if (m_Business.resetNet())
						return;
					Utils.getRms_NetSet();
					m_Business.LoginServer(false, null);
					m_Business.sendRegister_A(this);
					m_Engine.tcpAccountPoster.start();
				}
				else {
					PacketProcess.getInstance().createPacket(
							1055,
							new MyByte((byte) 3),
							new MyString(m_Business.accName),
							new MyString(m_Business.passWord),
							new MyString(((Edit) getCtrl(114009)).getString().toString()),
							new MyString(((Edit) getCtrl(114006)).getString().toString())

					);
				}
				// Name and password are kept in Business.m_loginStr for later use.
				Business.m_loginStr = new String[]{((Edit) getCtrl(114007)).getString().toString(),
						((Edit) getCtrl(114008)).getString().toString()};
				MyGameCanvas.setConnectNowTime(true, false);
				MyGameCanvas.resetKey();
			}
			break;

		case 116:
			// Credits: OK, left or right end them, down subtracts 3 more from the offset, up adds
			// 6.
			if (clickKey == Const.KEY_VALUE[0] || clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_BusinessOne.Animation_RightCtrl(this);
			}
			else if (clickKey == Const.KEY_VALUE[5]) {
				((MyInteger) getVarAt(2)).nData -= 3;
			}
			else if (clickKey == Const.KEY_VALUE[4]) {
				((MyInteger) getVarAt(2)).nData += 6;
			}
			break;

		case 119:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_Business.SwornPress(this);
			}
			break;

		case 120:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_BusinessTwo.OptionLeftCtrl(this);
			}
			break;
		case 121:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_Business.switchShortCutFocus(this);
				m_Business.SHORTCUTSET_WND_LeftCtrl(this);
			}
			break;
		case 122:
			byte focId = getfocusedID_new();
			StringList list = (StringList) getCtrl(10);
			if (clickKey != 0 && focId == 10) {
				Grid grid2 = (Grid) getCtrl(20);
				// List 10 is mirrored in grid 20 at selection / maxcol.
				grid2.setCurSel(list.getSel() / list.maxcol);
			}
			if (focId == 10 && (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1])) {
				// OK on the list fixes a point in direction 0 when var 0 is true, else 1.
				if (getVarAt(0).getBoolean()) {
					m_Business.fixPoint(this, (byte) 0, 0);
				}
				else {
					m_Business.fixPoint(this, (byte) 1, 0);
				}
			}

			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				if (focId == 9) {
					m_Business.addRemovePointMessage(this);
				}
				else if (focId == 20) {
					// Batch input for grid 20 asks for up to 6 digits in mode 2, so processInput
					// checks for digits before case 122 parses it.
					InputForm.displayable("请输入批量点数", 6, 2, "", listener);
				}
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				if (focId == 20) {
					Grid grid2 = (Grid) getCtrl(20);
					grid2.setCurSel(list.getSel() / 2);
				}
				CtrlManager.getInstance().closeCtrl(122);
			}
			else if (clickKey == Const.KEY_VALUE[4] || clickKey == Const.KEY_VALUE[5]) {
				if (focId == 20) {
					Grid grid2 = (Grid) getCtrl(20);
					// Up or down on grid 20 selects list row grid selection * 2 + 1.
					list.setCurListIndex(grid2.getSel() * 2 + 1);
				}
			}
			break;
		case 128:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				CustomScreen cs;
				if (getfocusedID() == 128004) {

					cs = CtrlManager.getInstance().QueryCustomScreen(90);
					if (cs != null) {

						// Accepting with window 90 open sends 1604 with code sure[type] from var
						// 1; types 0 to 5 give 6, 8, 12, 18, 17, 18, type 0 adds the focused map
						// object and types 0 and 1 a zero byte.
						int type = cs.getVarAt(1).getData();
						byte[] sure = new byte[6];
						sure[0] = 6;
						sure[1] = 8;
						sure[2] = 12;
						sure[3] = 18;
						sure[4] = 17;
						sure[5] = 18;
						if (type == 0) {
							PacketProcess.getInstance().createPacket(1604, new MyShort(sure[type]), new MyByte((byte) 0),
									new MyInteger(cs.getVarAt(0).getData()),
									new MyInteger(GameScreen.focusedMapObjId)
							);
						}
						else if (type == 1) {
							PacketProcess.getInstance().createPacket(1604, new MyShort(sure[type]), new MyByte((byte) 0),
									new MyInteger(cs.getVarAt(0).getData()));
						}
						else {
							PacketProcess.getInstance().createPacket(1604, new MyShort(sure[type]),
									new MyInteger(cs.getVarAt(0).getData()));
						}

					}

					// Without window 90 the first inviter entry is accepted with 1157 sub 5.
					if (cs == null) {
						MyDataType[] my = (MyDataType[]) m_Business.inviterInfoVec.elementAt(0);
						PacketProcess.getInstance().createPacket(1157, new MyByte((byte) 5), new MyInteger(my[0].getData()),
								new MyInteger(my[1].getData())
						);
					}

					CtrlManager.getInstance().closeCtrl(128);
				}
				if (getfocusedID() == 128005) {

					cs = CtrlManager.getInstance().QueryCustomScreen(90);
					// Declining with 128005 sends 1157 sub 4 only without window 90; both buttons
					// close the window.
					if (cs == null) {

						MyDataType[] my = (MyDataType[]) m_Business.inviterInfoVec.elementAt(0);
						PacketProcess.getInstance().createPacket(1157, new MyByte((byte) 4), new MyInteger(my[0].getData()),
								new MyInteger(my[1].getData())
						);
					}

					CtrlManager.getInstance().closeCtrl(128);
				}
			}
			break;

		case 151:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_BusinessOne.Horn_Wnd_OK(this);
			}
			else if (clickKey == Const.KEY_VALUE[8]) {
				m_BusinessOne.sendChatMag(7);
			}
			else if (clickKey == Const.KEY_VALUE[4] || clickKey == Const.KEY_VALUE[5]) {
				if (getfocusedID() == 151009) {
					m_BusinessOne.chatListSwitc(-1, this);
				}
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				m_BusinessOne.Horn_Wnd_Return(this);
			}
			break;

		case 190:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				TaskBusiness.getIntance().MainTaskPressed(this);
			}
			break;

		case 199:
			byte foucId = getfocusedID_new();

			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				if (foucId == 2) {
					CtrlManager.getInstance().closeCtrl(199);
				}
			}
			break;

		case 210:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				MapWorld.getInstance().createMenu(this);
			}
			else if (clickKey == Const.KEY_VALUE[2] || clickKey == Const.KEY_VALUE[3] || clickKey == Const.KEY_VALUE[4]
					|| clickKey == Const.KEY_VALUE[5]) {
				MapWorld.getInstance().ChangeFouceCityByKey(this, clickKey);
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().closeCtrl(210);
			}
			break;
		case 220:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_Business.baseGuideLeftCtrl(this);
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				m_Business.closeBaseGuideWnd();
			}
			break;

		case 242:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				Eudemon.PetStatusLeftCtrl(this);
			}
			break;
		case 251:
			// Moving in grid 251003 loads the item info; OK on a row below size / 3 opens the
			// enchant menu, with three database entries per item.
			if (getfocusedID() == 251003 && getCtrl(251003).isVisible() && clickKey != Const.KEY_VALUE[0]) {
				int index = ((Grid) getCtl(251003)).getSel();
				Business.getBusiness().getaddMapicInfo(index, this);
			}

			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {

				if (getCtrl(251003).isVisible() && getfocusedID() == 251003 && ((Grid) getCtl(251003)).getSel() >= 0
						&& ((Grid) getCtl(251003)).getSel() < Business.getBusiness().appMapicItemDB.size() / 3) {
					m_Engine.createMenu(-1, -1, 1, 34, 0, new String[]{"附魔", "查看"}, 2048, this);

				}

			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().closeCtrl(251);
				Business.getBusiness().appMapicItemDB = null;
			}
			break;
		case 252:
			if (clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]) {
				m_Business.vipShopLeftCtrl(this);

			}
			else if (clickKey == Const.KEY_VALUE[7]) {
				Button bt = (Button) getCtrl(7);
				// Button 7 holds the current page in m_SaveAs[0] and the total in [1]; back needs
				// a current page above 1, forward a total above 1 and current below total.
				if (bt.m_SaveAs != null && bt.m_SaveAs[0] > 1) {

					m_Business.VIPShopLoad(this, -1);
				}

			}
			else if (clickKey == Const.KEY_VALUE[8]) {
				Button bt = (Button) getCtrl(7);
				if (bt.m_SaveAs != null && bt.m_SaveAs[1] > 1 && bt.m_SaveAs[0] < bt.m_SaveAs[1]) {
					m_Business.VIPShopLoad(this, 1);

				}
			}
			if (clickKey != 0)
				m_Business.flushVipShop(this);
			if (getfocusedID_new() != 2) {
				BusinessTwo.getBusiness().setTipVisble(0);
			}
			break;
		case 253:
			if (clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]) {
				final String apnNames[] = new String[]{"CMWAP", "CMNET", "CMWAP1"};

				// Selection 1 sets Engine.isCmNet; any other clears it.
				int sel = ((Grid) getCtrl(253004)).getSel();
				Engine.isCmNet = false;
				if (sel == 1) {
					Engine.isCmNet = true;
				}
				// Saving from the grid updates the button, stores the setting, closes the window
				// and rewrites the login button from its var 0 plus the APN name.
				if (getfocusedID() == 253004) {
					((Button) getCtrl(253002)).setText(apnNames[sel]);
					Utils.saveSetNetRms(sel);
					ctrlman.closeCtrl(253);
					CustomScreen cs = ctrlman.QueryCustomScreen(2);
					((Button) cs.getCtrl(2020)).setText(((MyString) cs.getVarAt(0)).getString() + apnNames[sel]);
					// The stored account and last line records are saved again afterwards.
					String[] accountArr = Utils.getRmsStrArr("PET_OL_Login_Acount", 1, 0);
					String[] lineArr = Utils.getRmsStrArr("PET_OL_Login_Line", 1, 0);

					if (accountArr != null) // 如果帐号密码存储过，
					{
						Utils.SaveRmsLogin(accountArr[0], accountArr[1]);
					}
					if (lineArr != null) // 如果选择服务器存储过，
					{
						Utils.SaveLastSerLine(Integer.parseInt(lineArr[0]), Integer.parseInt(lineArr[1]), Integer
								.parseInt(lineArr[2]), lineArr[3], lineArr[4]);
					}

				}
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().closeCtrl(253);
			}
			break;
		case 254:
			if (clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]) {
				if (getfocusedID() == 254002) {
					int sel = ((Grid) getCtrl(254002)).getSel();
					// Only row 0 of the account list opens a confirmation, with events base plus 2
					// and base plus 101.
					if (sel == 0) {
						CtrlManager.getInstance().EditBox(Const.other_str[400], "",
								CtrlManager.idWndtoidCtrl(254) + 2,
								CtrlManager.idWndtoidCtrl(254) + 101, false, this, null);

					}
				}
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().closeCtrl(254);
			}
			break;

		case 265:
			if (clickKey == Const.KEY_VALUE[6]) {
				m_Business.MoneyEditBoxOK(this);
			}
			else if (clickKey == Const.KEY_VALUE[1]) {
				m_Business.MoneyEditBoxLeftSoft(this);
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				m_Business.MoneyEditBoxRightCtrl(this);
			}
			break;
		case 278:
			m_BusinessOne.eatFoodTip(this);
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				if (getfocusedID_new() == 50 || getCtrl(2).isVisible()) {
					m_BusinessOne.autoEatOk(this);
				}
				else {
					EntityManager.s_pUser.autoattackkey(this, clickKey);
					if (getfocusedID_new() == 1) {
						m_BusinessOne.autoEatOk(this);
					}
				}
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().closeCtrl(278);
			}
			break;
		case 371:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				// Sound setup: 1 starts s1.mid and turns sound on, 2 turns it off, 5 opens the
				// level list 4, and 4 takes the level from file string soundlov at the list
				// selection.
				int uid = getfocusedID() % 1000;
				if (uid == 1) {
					CtrlManager.getInstance().sound = new Sond();
					CtrlManager.getInstance().sound.sond_input("s1.mid");
					GameScreen.m_Sound_ok = true;
				}
				else if (uid == 2) {

					GameScreen.m_Sound_ok = false;
				}
				else if (uid == 5) {
					activeCtrl(4);
					setFocusControl(4);
					return;
				}
				else if (uid == 4) {
					int id = ((StringList) getFocusControl()).getSel();
					int[] arr = Utils.splitToInt(ScreenBase.getFileStr("soundlov"), ",");
					CtrlManager.getInstance().sound_lv = arr[id];
					disactiveCtrl(uid);
					setFocusControl(1);
					return;
				}

				// Choices 1 and 2 go on to start menu 109; right also goes there with sound off.
				CtrlManager.getInstance().openCtrl(109);
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().openCtrl(109);
				GameScreen.m_Sound_ok = false;
			}

			break;

		case 372:
			// Right leaves the auction with 1009 sub 155 and returns at once.
			if (clickKey == Const.KEY_VALUE[0]) {
				PacketProcess.getInstance().createPacket(1009, new MyShort((short) 155));
				CtrlManager.getInstance().closeCtrl(372);
				return;
			}
			else if (clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]) {

				m_Business.auctionScreenEx(this);
			}
			break;

		case 398:
			if (clickKey != Const.KEY_VALUE[0])
				m_Business.setFatEquipInFo(this);
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_Business.fateSystemOk(this);
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().closeCtrl(398);
			}
			break;

		case 399:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_Business.huntingLifeOk(this);
			}
			else if (clickKey == Const.KEY_VALUE[0]) {
				CtrlManager.getInstance().closeCtrl(399);
			}
			break;

		case 600:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_Business.lineage_queryclick(this);
			}
			break;

		case 601:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_Business.train_queryclick(this);
			}
			break;
		case 700:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_BusinessOne.mobile_rechargeclick(this);
			}
			break;
		case 701:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_BusinessOne.mobile_queryclick(this);
			}
			break;
		case 702:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_BusinessOne.mobile_balanceclick(this);
			}
			break;
		case 900:
			if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
				m_Business.ucswitchEx(this);
			}
			break;

		}

		if (clickKey == Const.KEY_VALUE[0]) {
			// Right presses OK on the right soft control when there is one; otherwise the window
			// closes only if CtrlManager.isSureCloseWnd is set.
			if (rightID != -1) {
				if (getCtrl(rightID) != null)
					getCtrl(rightID).keyPressed(Const.KEY_VALUE[6]);
			}
			else if (CtrlManager.isSureCloseWnd) { // 不影响【右键退出继续开放某功能】

				closeCtrl(this);
			}
		}
		if (!(this instanceof GameScreen)) {
			// Clearing the codes keeps a stale number key from affecting the next press.
			MyGameCanvas.getInstance().m_clickKeyCode = 0;
			MyGameCanvas.numberKeyCode = 0;
		}

	}

	
	/**控件移动的上下控件的更新*/
  
    public boolean ctrlMoveUpdate(int clickKey)
    {
	   // Returns true when the key should stop focus moving. Up or down scroll the page; on down,
	   // window 87000 stops when focus lies below the window, and other controls (not grids or
	   // text) stop when they sit within 30 px of the bottom.
	   boolean fouceChange = false;
	   ScreenBase sb = getFocusControl();
	   
	   if(draw_type != -1 && sb!=null)
	   {
		   // Grids with mode bit 0x10 scroll themselves, so the page does not move.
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
		// Scrolls the page by the focused control's height, or 25 with no focus; scrolling needs
		// focus or content taller than height - 30. Up subtracts and floors at 0. Down moves only
		// while content remains below, adds more to bring the focus 30 px above the window bottom,
		// then clamps. There is one return and it gives false.
		final boolean isf = getFocusControl() == null ? false : true;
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
				// h1 is the visible height less 25 (30 for draw_type 2, none for 3 or -1): height
				// 300 with scr_height 400 allows an offset up to 125.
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
						 // A focus ending past py + height - 30 adds the overhang: py 0, height
						 // 300, focus at 280 with height 25 adds 35 more.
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

		// Searches the visible package from the end so later-added controls win; TextEx with mode
		// 0x20 or 0x40 cannot be picked.
		ScreenBase sb = null;
		int len = getObjpackage().getCount();
		for (int i = len - 1; i >= 0; i--) {
			sb = (ScreenBase) getObjpackage().getAt(i);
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
		// A focused drop-down list with mode 8 whose current text has upID 35 sends 1608 with the
		// list id, the text's four link ids and the string selection.
		if (cs.focusControl != null) { 
			if (cs.focusControl.getNameflag() == 4 && (cs.focusControl.mode & 8)!=0) {
				StringList sb =(StringList)cs.focusControl; 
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
		// Confirms on window wdnID, focusing sBase first when given. Event 1789450000 reads the
		// chosen menu text, which routes lists and grids to menuupdate. A window with no focus but
		// a left soft control sends 1608 with window id plus leftID and that button's m_SaveAs.
		// Otherwise the focused control's kind decides: 2 Button, 4 StringList, 7 Edit, 11 text,
		// 12 Grid.
		String menuStr = "";
		CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(wdnID);
		if(sBase!=null){  
			cs.setFocusedId(sBase.id);
		}
		if (eventType == 1789450000) {
			menuStr = Engine.getInstance().getMenuSelStr(10);
		}
		if (cs.getFocusControl() == null && cs.leftID != -1 ) {
			MyDataType[] myData = PacketProcess.createMyDataType(2);
			myData[0].setShort((short)2);
			myData[1].setInteger(cs.id + cs.leftID);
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
						// Buttons whose id ends in 60 to 69 first upload every visible edit in id
						// order, five per packet: sub 9, packet index, count, then the texts.
						if(unid % 100>=60&&unid % 100<70){
							Vector vc=getBaseCtrlEditId();//获得需要上传的文本输入框在vector中排序好
							vc=getEditIdAscendOrder(vc);
							int index=0;
							byte count=0;Edit edit;
							while(vc.size()>0){
								// Seven edits give packet 0 with 5 texts and packet 1 with 2.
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
								for(int i=0;i<count;i++){
									vc.removeElementAt(0);//将发送的数据删除
								}
								 PacketProcess.getInstance().createPacket(1608, myData);
								index++;//此为包索引
							}
						}
						// A button without m_SaveAs gets {1, 0}; a first value of 0 means nothing
						// is sent.
						if (bt.m_SaveAs == null) {
							int[] is = new int[2];
							is[0] = 1;
							bt.m_SaveAs = is;
						}
						byte count = (byte) bt.m_SaveAs.length;
						if(count > 0 && bt.m_SaveAs[0] == 0){
							return;
						}
						MyGameCanvas.setConnectNowTime(true, false);
						// 1608 sub 2 carries the button id and then every m_SaveAs value.
						myData = PacketProcess.createMyDataType(count + 2);
						myData[0].setShort((short)2);
						myData[1].setInteger(unid);
						for (int i = 0; i < count; i++) {
							myData[i + 2].setInteger(bt.m_SaveAs[i]);
						}
						PacketProcess.getInstance().createPacket(1608, myData);
					}
				} else if (flag == 4) {
					// Without a menu choice the list's current text is sent through CtrlPacket;
					// with one, menuupdate handles it.
					StringList list = (StringList) getFocusControl(); 
					int cursel = list.getSel();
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
						// Edit 231003 turns a typed 0 into a warning and cleared text; other
						// values are sent with 1608, the id, the value and 1.
						int i = Integer.parseInt(value);
						if (i==0) {
							edit.setEditString("");
							CtrlManager.getInstance().MessageBox("", "请输入正确数值!", 1, 0, MyGameCanvas.ch/3*2, 3000L);
						}else{
							MyGameCanvas.setConnectNowTime(true, false);
							PacketProcess.getInstance().createPacket(1608, new MyShort(((short) 2)), new MyInteger(unid),new MyInteger(i),new MyInteger(1));
						}
					}else{
						// Other edits open the input form, a custom one when EditTitle is set.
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
						// A text control with mode 0x1000 clears its linked list by sending its
						// link ids with an empty string.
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
					// Grids with mode 4 act on whole rows: 3 columns and cell 7 give cell 6.
					if((grid.mode & 4) != 0){
						int cols = grid.getSelMaxCol();
						cursel = cursel / cols * cols;
					}
					ScreenBase sb = grid.getGridObj(cursel);
					if (sb == null) {
						return;
					}
					if(menuStr.equals("")) {
						if (tyep == 1) {
							// With type 1, cells with upID 100 to 199 open the menu m_MeunWnd[upID
							// % 10] at the selected cell of bag grid 93005; entries read
							// label@code and only the label is shown.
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
							// Other type 1 cells send 1608 with the cell's upID and the bag item
							// id.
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
		// Matches menuStr against the labels of cs.m_Menu, whose entries read label@code@sub. It
		// either opens a sub menu or sends 1608 by the cell's upID range, then clears the menu and
		// closes menu windows 28 to 30.
		if(cs.m_Menu != null){
			String[] inx2=null;
			for (int i = 0; i < cs.m_Menu.length; i++) {
				int index = cs.m_Menu[i].indexOf("@");
				if(menuStr.equals(cs.m_Menu[i].substring(0, index))) {
					String[] inx = Utils.splitString(cs.m_Menu[i], "@");
					// A sub value of 0 to 9 opens m_MeunWnd[sub % 10] and remembers the chosen
					// entry in m_MenuIndex; an entry like 查看@3@2 opens menu 2.
					if(inx.length>2 && Integer.parseInt(inx[2].toString())/10 ==0) {//直接跳到右键菜单相应的子菜单中
						cs.m_Menu = Utils.splitString(cs.m_MeunWnd[(Integer.parseInt(inx[2].toString()) % 10)], "_");
						String[] menu = new String[cs.m_Menu.length];
						for (int j = 0; j < cs.m_Menu.length; j++) {
							int index2 = cs.m_Menu[j].indexOf("@");
							menu[j] = cs.m_Menu[j].substring(0, index2);
						}
						m_MenuIndex=(byte) i;
						Engine.getInstance().createMenu(-1, -1, 1, 34, 0, menu, 2048, cs); 
						return;
					}
					// inx2 is the entry chosen earlier in the outer menu, found through
					// m_MenuIndex.
					String[] menu = Utils.splitString(cs.m_MeunWnd[(sb.upID % 10)], "_");
					if(m_MenuIndex!=-1){
						 inx2 = Utils.splitString(menu[m_MenuIndex], "@");
					}
					String str = "";
					if (sb instanceof Button) {
						str = ((Button) sb).getText();
					}
					// upID 100 to 199 sends the bag item id found through window 93; 50 to 59
					// opens the bag for 更换 or sends the list fields; 60 to 69 sends the list
					// fields.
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
						// For other cells a remembered sub value below 10 replaces upID: an
						// earlier entry x@5@4 sends 4.
						if(inx2!=null&&inx2.length>2&&Integer.parseInt(inx2[2].toString())/10 ==0){
							tempUpID=Integer.parseInt(inx2[2].toString())%10;
						}
						PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2), new MyInteger(unid), new MyInteger(tempUpID),new MyInteger(sb.downID), 
								new MyInteger(sb.leftID),new MyInteger(sb.rightID),new MyInteger(Integer.parseInt(inx[1].toString())), new MyString(str), new MyInteger(sel)); 
						//是否是聊天输入拍拍
						if(Const.CREATE_CHATPAT_WNDID != 0){
							// A non-zero CREATE_CHATPAT_WNDID marks window 21, which CtrlPacket
							// then routes to chat commands.
							Const.CREATE_CHATMENU_WNDID = 21;
						}
					}
					Utils.splitString(cs.m_Menu[i], "@");
					// The menu state resets so the next right-click starts from the top menu.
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
		// Builds the menu labels from m_MeunWnd[upID], each label being the text before @.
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
	
	
	/**
	 * Picks an action from the cell's upID: below 10 or 50 to 69 opens menu upID % 10; 10 to 19
	 * and 100 to 199 open the bag; 20 to 39 send 1608 with the links; 201 to 249 send a short
	 * 1608; other values do nothing.
	 */
	public void CtrlPacket(CustomScreen cs, ScreenBase sb,int unid, byte flag,
			ScreenBase sb2) {
		// While the chat menu flag is 21, chat cells take chat commands first.
		if(Const.CREATE_CHATMENU_WNDID == 21){//聊天功能菜单栏处理.
			int type = BusinessOne.getBusiness().getChatPatType(cs); 
			if(type > 0){
				BusinessOne.getBusiness().ChatTackMenuCommand(cs, sb2, type);//聊天功能处理.
				return;
			}
		}
		if (sb.upID>=10&&(sb.upID>=70||sb.upID<50)) {
			if(sb.upID>=20&&(sb.upID>=200||sb.upID<100)){
							if (sb.upID < 40) {
								int sel = 0;
								// Grid cells send their selection and button text; list cells send
								// only when leftID or downID is non-zero.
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
		// The last digit of id picks a bag page type from {1, 2, 4, 8, 3} and must be 0 to 4; upID
		// 113 gives type 8.
		int index = id%10;
		int pageType[] = {1, 2, 4, 8, 3};
		BusinessOne.getBusiness().createBag(pageType[index], cs, true,
				null, true, (short) 0, -1);
	}

    /**
     * Handles navigation before the focused control sees the key, returning true when focus moved
     * or the page scrolled. Left soft presses OK on the left soft control and returns false.
     * Arrows follow the control's link ids: Edit asks getswitchFocusId, lists move left or right
     * only at their edge, and text and lists move up or down only when scrolled to their end.
     */
    public boolean setfocusControl(ScreenBase sb, int key) {
        if (key == Const.KEY_VALUE[1]) {
            if (leftID != -1) {
                if (getCtrl(leftID) != null) {
                    getCtrl(leftID).keyPressed(Const.KEY_VALUE[6]);
                }
            }
            return false;
        }
        if (ctrlMoveUpdate(key)) {
            return true;
        }
        // A grid that moves within itself keeps the key.
        if (sb instanceof Grid) {
            Grid grid = (Grid) sb;
            if (grid.switchFocused(key)) {
                return false;
            }
        }
        int newControlid = -1;
        if (sb == null) {
            return false;
        }
        if (key == Const.KEY_VALUE[2]) {
            if (sb instanceof Edit) {
                newControlid = ((Edit) sb).getswitchFocusId(key);
            } else if (sb instanceof StringList) {
                if (((StringList) sb).isLeftEdge()) {
                    if (sb.leftID != -1) {
                        newControlid = sb.leftID;
                    }
                }
            } else if (sb.leftID != -1) {
                newControlid = sb.leftID;
            }
        } else if (key == Const.KEY_VALUE[3]) {
            if (sb instanceof Edit) {
                newControlid = ((Edit) sb).getswitchFocusId(key);
            } else if (sb instanceof StringList) {
                if (((StringList) sb).isRightEdge()) {
                    if (sb.rightID != -1) {
                        newControlid = sb.rightID;
                    }
                }
            } else if (sb.rightID != -1) {
                newControlid = sb.rightID;
            }
        } else if (key == Const.KEY_VALUE[4]) {
            if (sb.upID != -1) {
                if (sb instanceof TextEx) {
                    if (((TextEx) sb).isScrollUp()) {
                        newControlid = sb.upID;
                    }
                } else if (sb instanceof StringList) {
                    if (((StringList) sb).isScrollUp()) {
                        newControlid = sb.upID;
                    }
                } else {
                    newControlid = sb.upID;
                }
            }
        } else if (key == Const.KEY_VALUE[5]) {
            if (sb.downID != -1) {
                if (sb instanceof TextEx) {
                    if (((TextEx) sb).isScrollDown()) {
                        newControlid = sb.downID;
                    }
                } else if (sb instanceof StringList) {
                    if (((StringList) sb).isScrollDown()) {
                        newControlid = sb.downID;
                    }
                } else {
                    newControlid = sb.downID;
                }
            }
        }
        if (newControlid != -1) {
            // The target must be in the visible package; a hidden target changes nothing, yet the
            // key still counts as handled.
            ScreenBase newsb = getCurrCtrl(newControlid);
            if (newsb != null) {
                sb.setFocus(false);
                newsb.setFocus(true);
                this.setFocusControl(newsb);
                m_BusinessTwo.setTipVisble(0);
                if (newsb instanceof TextEx) {
                    ((TextEx) newsb).setCurrentSel(0);
                    ((TextEx) newsb).setm_curFocusobjIndex(0);
                } else if (newsb instanceof Grid) {
                    ((Grid) newsb).setGridTip();
                }
            }
            // Reaching a list tells the listener with event 6.
            if (newsb instanceof StringList) {
                this.listener.notifyEvent(6, this);
            }
            // A scrolling focus that landed below a third of the screen scrolls the page one step
            // down.
            if (getFocusControl() != null && getFocusControl().isScrollo()) {
                if (key == Const.KEY_VALUE[5]) {
                    if (getFocusControl().getCustomComY() > MyGameCanvas.ch / 3) {
                        movescrollo(false);
                    }

                }
            }
            return true;
        }
        return false;

    }

    /**
     * Number keys KEY_VALUE[9] to [18] become events 27 to 36; without a number key, KEY_VALUE[7]
     * and [8] become 37 and 38.
     */
    public void getStringListNum(int clickKey, ScreenBase cs) {
        if (cs != null) {
            if (MyGameCanvas.numberKeyCode != 0) {
                if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[9]) {
                    this.notifyEventScreen(27, cs);
                } else if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[10]) {
                    this.notifyEventScreen(28, cs);
                } else if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[11]) {
                    this.notifyEventScreen(29, cs);
                } else if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[12]) {
                    this.notifyEventScreen(30, cs);
                } else if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[13]) {
                    this.notifyEventScreen(31, cs);
                } else if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[14]) {
                    this.notifyEventScreen(32, cs);
                } else if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[15]) {
                    this.notifyEventScreen(33, cs);
                } else if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[16]) {
                    this.notifyEventScreen(34, cs);
                } else if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[17]) {
                    this.notifyEventScreen(35, cs);
                } else if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[18]) {
                    this.notifyEventScreen(36, cs);
                }
            } else {
                if (clickKey == Const.KEY_VALUE[7]) {
                    this.notifyEventScreen(37, cs);
                } else if (clickKey == Const.KEY_VALUE[8]) {
                    this.notifyEventScreen(38, cs);
                }
            }

        }
    }

    //判断控件是否可以切换焦点
    public boolean getControlIsNewfocus(ScreenBase sb) {
        // A control can take focus when any of its four link ids is set; TextEx with mode 2 or
        // 0x40 never can.
        boolean result = false;
        if (sb instanceof TextEx) {
            if ((sb.mode & 2) != 0 || (sb.mode & 0x40) != 0) {
                return result;
            }
        }
        if (sb.leftID != -1) {
            result = true;
        } else if (sb.rightID != -1) {
            result = true;
        } else if (sb.upID != -1) {
            result = true;
        } else if (sb.downID != -1) {
            result = true;
        }
        return result;
    }

    //判断文本编辑控件是否要移除带跳转的StringList
    public boolean getControlIsRomoveStringList(ScreenBase sb) {
        // A TextEx with mode 0x1000 focuses its linked list, pressing left for a leftID or right
        // for a rightID, and returns true; with neither link it returns false.
        boolean result = false;

        if (sb instanceof TextEx) {
            TextEx te = (TextEx) sb;
            if ((te.mode & 0x1000) != 0) {
                if (te.leftID > 0) {
                    this.setFocusedId(te.leftID);
                    StringList sl = (StringList) this.getCtrl(te.leftID);
                    sl.keyPressed(Const.KEY_VALUE[2]);
                } else if (te.rightID > 0) {
                    this.setFocusedId(te.rightID);
                    StringList sl = (StringList) this.getCtrl(te.rightID);
                    sl.keyPressed(Const.KEY_VALUE[3]);
                } else {//没了
                    return result;
                }

                result = true;
            }
        }
        return result;
    }

    //小于1000的ID按本窗体ID段换算
    @Override
    public ScreenBase getCtrl(int id) {
        // Ids under 1000 get the window base added: window 5000 and id 12 look up 5012. Hidden
        // controls are found too.
        int i = id;
        if (id < 1000) {
            i += (this.id / 1000) * 1000;
        }
        ScreenBase sb = (ScreenBase) allobjpackage.get(i);
        return sb;
    }
    
    public ObjDataPackage getAllobject(){
        return allobjpackage;
    }
    /**
     * Same id mapping, but only visible controls are found.
     */
    public ScreenBase getCurrCtrl(int id) {
        int i = id;
        if (id < 1000) {
            i += (this.id / 1000) * 1000;
        }
        ScreenBase sb = (ScreenBase) getObjpackage().get(i);
        return sb;
    }

    /**
     * The first add of an id registers it in allobjpackage; a visible control is also added to the
     * visible package and takes this window as listener.
     */
    @Override
    public void addCtrl(ScreenBase sb) {
        if (allobjpackage.get(sb.getID()) == null) {
            allobjpackage.append(sb.id, sb);
        }
        if (sb.isVisible()) {
            getObjpackage().append(sb.id, sb);
            sb.listener = this;
        }
    }

    @Override
    public void activeCtrl(int idsb) {
        this.activeCtrl(idsb, false);
    }

    @Override
    public void activeCtrl(int idsb, boolean bFocus) {
        ScreenBase sb = getCtrl(idsb);
        if (sb == null) {
            return;
        }
        sb.setActive(true);
        activeCtrl(sb, bFocus);

    }

    @Override
    public void activeCtrl(ScreenBase sb, boolean bFocus) {
        // Only registered controls can be shown, and they join the visible package once.
        if (allobjpackage.get(sb.getID()) != null) {
            if (!getObjpackage().contains(sb)) {
                addCtrl(sb);
            }
            sb.setActive(true);
            if (bFocus) {
                setFocusedId(sb.getID());
            }
        }
    }

    @Override
    public void setWndCtrlPos(int id, boolean clear, byte action) {
        int i = id;
        if (id < 1000) {
            i += (this.id / 1000) * 1000;
        }
        ScreenBase sbFront = (ScreenBase) allobjpackage.get(i);
        if (sbFront == null) {
            return;
        }
        ScreenBase sbNext;
        // At most count + 1 steps run, so a looping chain still ends.
        for (int n = 0, cont = allobjpackage.getCount(); n <= cont; n++) {
            int posyIndex = sbFront.posyIndex;
            if (posyIndex == -1) {
                return;
            }
            sbNext = (ScreenBase) allobjpackage.get(posyIndex / 100);
            if (action == 1 || action == 2) {
                if (action == 1) {
                    this.activeCtrl(sbFront.id, false);
                }
                if (action == 2) {
                    this.disactiveCtrl(sbFront.id);
                }
                if (sbNext == null) {
                    return;
                }
                sbFront = sbNext;
                continue;
            }
            // Text boxes with mode 0x20, 2 or 0x40 stretch to their downID's bottom, plus a small
            // font height when that control has mode 0x10; mode 0x40 also reaches ch - 25 when the
            // target ends higher.
            if (sbFront.ucnameflag == 11
                    && ((sbFront.mode & 0x20) != 0 || (sbFront.mode & 2) != 0 || (sbFront.mode & 0x40) != 0)) {
                int ctrlId = sbFront.downID;
                if (getCtrl(ctrlId) == null) {
                    sbFront = sbNext;
                    continue;
                }
                int height = getCtrl(ctrlId).height;
                int fontHeight = (getCtrl(ctrlId).mode & 0x10) != 0
                        ? Const.fontSmall.getHeight()
                        : 0;
                ((TextEx) sbFront).setWH(0, (getCtrl(ctrlId).py + height - sbFront.py + fontHeight));
                if ((sbFront.mode & 0x40) != 0) {
                    if (getCtrl(ctrlId).py + height + 3 < MyGameCanvas.ch - 25) {
                        ((TextEx) sbFront).setWH(0, MyGameCanvas.ch - 25 - ((TextEx) sbFront).py);
                    }
                }
            }
            // clear empties text, button labels, lists and grids along the chain.
            if (clear) {
                if (sbFront.ucnameflag == 11) {
                    ((TextEx) sbFront).clean();
                } else if (sbFront.ucnameflag == 2) {
                    ((Button) sbFront).setText("");
                } else if (sbFront.ucnameflag == 4) {
                    ((StringList) sbFront).clear();
                } else if (sbFront.ucnameflag == 12) {
                    ((Grid) sbFront).clear();
                }
            }
            if (sbNext == null) {
                break;
            }
            if (sbFront.isVisible() && (posyIndex % 100 != 0)) {
                sbNext.setPospx(0, sbFront.py + sbFront.height + posyIndex % 100);
            } else {
                sbNext.setPospx(0, sbFront.py);
            }
            sbFront = sbNext;
        }
        // Sizes come from the control named by the window's own posyIndex: a bottom of 150 on a
        // 320 px screen gives wnd_height 142 and scr_height 304.
        sbFront = (ScreenBase) allobjpackage.get(this.posyIndex / 100);
        if (sbFront != null) {
            scr_height = wnd_height = sbFront.py + sbFront.height - 8;
            if (scr_height < MyGameCanvas.ch) {
                scr_height = MyGameCanvas.ch - 16;
            }
        }
    }

    @Override
    public void disactiveCtrl(int idsb) {
        // Ids under 1000 get the window's own id added. A visible control loses focus and is
        // destroyed; either way it leaves the visible package but stays in allobjpackage for
        // activeCtrl.
        if (idsb < 1000) {
            idsb += id;
        }
        ScreenBase sb = (ScreenBase) getCtrl(idsb);
        if (sb != null) {
            if (sb.isVisible()) {
                sb.setActive(false);
                if (getFocusControl() != null) {
                    if (sb.id == getFocusControl().id) {
                        switchFocus();
                    }
                }
                sb.destroy();
            }
            getObjpackage().removeObject(idsb);
        }
    }

    //按编辑框ID升序把输入的文本依次填入编辑框，每次最多处理5个
    @Override
    public void processInput(String[] txt) {
        Vector edits_asc = getEditIdAscendOrder(getBaseCtrlEditId());
        while (edits_asc.size() > 0) {
            int count = 0;
            if (edits_asc.size() > 5) {
                count = 5;
            } else {
                count = edits_asc.size();
            }
            for (int i = 0, j = 0; i < count; ++i) {
                Edit edit = (Edit) getCtrl(((MyDataType) edits_asc.elementAt(i)).getData());
                // Only edits with an EditTitle take a text, so txt entries line up with titled
                // edits in id order; a numeric edit that gets a non-number shows a message and
                // passes that entry over.
                if (edit.EditTitle != null && edit.EditTitle[j] != null) {
                    //判断数字
                    if (edit.getTxtInputType() == 2) {
                        try {
                            Long.parseLong(txt[j].trim());
                        } catch (Exception e) {
                            ++j;
                            CtrlManager.getInstance().MessageBox("格式不正确，请重新输入", 0L);
                            continue;
                        }
                    }
                    edit.setEditString(txt[j++]);
                }
            }

            for (int i = 0; i < count; ++i) {
                edits_asc.removeElementAt(0);

            }
        }
    }

    /**
     * Checks txt by input mode: 2 needs digits, 16 and 128 apply the account rule to non-empty
     * text, 32 needs an email, other modes pass. On failure a message shows and nothing is stored.
     * Then the focused edit gets the text and some windows act on it; the check result is
     * returned.
     */
    @Override
    public boolean processInput(String txt, int mode) {

        boolean isCheckAccount = true;
        switch (mode) {
            case 1:
                isCheckAccount = true;
                break;
            case 2://数字
                isCheckAccount = Utils.unmeralString(txt) ? true : false;
                break;
            case 16://账户
            case 128:
                isCheckAccount = txt.length() > 0 && !Utils.canUseAccount(txt.trim()) ? false : true;
                break;
            case 32:
                isCheckAccount = Utils.Email(txt) ? true : false;
                break;
        }

        if (!isCheckAccount) {
            CtrlManager.getInstance().MessageBox("", Const.other_str[562], 1, 0, (MyGameCanvas.ch >> 1) - 40, 1000L);
        } else {
            if (getFocusControl() != null) {
                if (getFocusControl().getNameflag() == 7) {
                    if ((getFocusControl().mode & 0x10) != 0) {
                        ((Edit) getFocusControl()).setAreaEditString(txt);
                    } else {
                        //判断数字
                        if (((Edit) getFocusControl()).getTxtInputType() == 2) {
                            try {
                                Long.parseLong(txt.trim());
                            } catch (Exception e) {
                                CtrlManager.getInstance().MessageBox("格式不正确，请重新输入", 0L);
                                return isCheckAccount;
                            }
                        }
                        ((Edit) getFocusControl()).setEditString(txt);
                    }
                }
            }
            switch (id / 1000) {
                case 3: {
                    String color = "";
                    StringBuffer strbuf = null;
                    if (!txt.equals("")) {
                        // Chat text that does not start with / gets a colour prefix of * and
                        // m_ColorIndex; empty text gets none.
                        if (!txt.substring(0, 1).equals("/")) {
                            strbuf = Utils.AppendStr(null, "*");
                            Utils.AppendStr(strbuf, m_BusinessOne.m_ColorIndex);
                            color = strbuf.toString();
                        }
                    }
                    strbuf = Utils.AppendStr(strbuf, txt);
                    String sendStr = m_BusinessOne.chatEncode(color, m_BusinessOne.Add_ZhongKuoHao(strbuf.toString()));
                    CmdProcessor.sendTalkPacket(2026, sendStr, "", EntityManager.s_pUser.getName());
                    break;
                }
                case 53: //家族公告
                    // The bulletin text is kept only when var 0 is 1.
                    if (getVarAt(0).getData() == 1) {
                        setVarAt(2, new MyString(txt));
                        m_BusinessTwo.sYN_bulletinTenetInit(this);
                        m_BusinessTwo.setSYN_bulletinCtrlPos(this, ((MyByte) getVarAt(0)).bData);
                    }
                    break;
                case 57:
                    if (getVarAt(0).getData() == 100) {
                        ((Button) CustomScreen.getScreenBase(this, 57004, 1002)).setText(txt);
                    }
                    break;
                case 122:
                    if (getVarAt(0).getBoolean()) {
                        m_Business.fixPoint(this, (byte) 0, Integer.parseInt(txt));
                    } else {
                        m_Business.fixPoint(this, (byte) 1, Integer.parseInt(txt));
                    }
                    break;
            }
        }

        return isCheckAccount;
    }

    /**
     * Null or empty parts become null; the first part is wrapped in 【】.
     */
    @Override
    public void titleCtrl(String title1, String title2, String title3) {
        title_str = new String[]{null, null, null};
        if (title1 != null && !title1.equals("")) {
            title_str[0] = "【" + title1 + "】";
        }
        if (title2 != null && !title2.equals("")) {
            title_str[1] = title2;
        }
        if (title3 != null && !title3.equals("")) {
            title_str[2] = title3;
        }
    }

    @Override
    public int getfocusedID() {
        return (getFocusControl() != null) ? getFocusControl().id : -1;
    }

    /**
     * The local part of the focus id as a byte, e.g. 8036 gives 36; -1 means no focus. Local parts
     * above 127 wrap, so 200 becomes -56.
     */
    @Override
    public byte getfocusedID_new() {
        return (getFocusControl() != null) ? (byte) (getFocusControl().id % 1000) : -1;
    }

    @Override
    public void setFocusedId(int wndid) {
        setFocusControl(getCtrl(wndid));
    }

    @Override
    public void setSysCtrls(int lscrid, int rscrid) {
        leftID = lscrid;
        rightID = rscrid;
    }

    /**
     * Opens the return window first, then runs the business cleanup and the base destroy, destroys
     * every control including hidden ones, drops the vars and title messages and frees the window
     * images.
     */
    @Override
    public void destroy() {
        if (m_ReturnWndId != 0) {
            CtrlManager.getInstance().openCtrl(m_ReturnWndId, (byte) 3, null);
        }
        m_Business.destroy(id / 1000);
        setShowWnd(0);
        m_ReturnWndId = 0;
        int size;
        super.destroy();
        size = allobjpackage.getCount();
        for (int i = 0; i < size; i++) {
            ScreenBase sb = (ScreenBase) allobjpackage.getAt(i);
            sb.destroy();
        }
        allobjpackage.clear();
        m_vecVar = null;
        Message_WndTitle = null;
        txtEx_WndTitle = null;
        ImagePointer.freeWndImage();
    }

    private void drawAfterCtrl(Graphics g, int off_x, int off_y, int width, int height) {
        switch ((id / 1000)) {
            case 46:
                drawWnd(g);
                break;
        }
    }

 // 地图 坐标箭头上下移动效果

	
	 private void drawWnd( Graphics g)
	    {
	        // Mini map: map size scales to the window by numx = cols * 20 / w, so 100 columns on w
	        // 230 give 8. NPC cells scale by 20 / numx (column 40 lands at 100 px); objects and
	        // teammates use pixel positions / numx.
	        int off_x = 0; // 小地图的绘制偏移
	        int off_y = 40;
	        int w = MyGameCanvas.cw-10;      //地图窗口的长
	        int h = MyGameCanvas.ch -80;      //地图窗口的高
	        Vector v1 = EntityManager.m_mapFindRoadVec;
	        int numx,numy;
	        numx = MapEx.getInstance().map. getCols()*20 / w; //每列宽字符和地图窗口比例
	        numy = MapEx.getInstance().map.getRows()*20 / h; //每行高字符和地图窗口比例
	       	        
	        MyDataType[] npcojb; //野外npc， 怪物，召唤兽等，坐标数据结构    
	        int len2, m;
	        int offsetx,offsety;
	        int color;
	        this.v .size ();
	        len2 = v1.size ();

	        MapEx.getInstance ().paintminMapOjbect (g,w, h,off_x, off_y);
	        Image img3= ImagePointer.getImageStoreEx(6050000);             
	        if ( img3 == null )
	        {   
	            return ;
	        }
	        Image img2=null;
	        // Type 4 NPCs draw image 6050000 with the name above it; the others draw a 3 px square
	        // in their type's colour.
	        for (m = 0; m < len2; m++) // 显示野外npc
	        {    
	        	img2=null;
	        	color = Const.colorValArray[9];
	            npcojb = (MyDataType[]) v1.elementAt(m);
	            
	            int npctype = ( (MyDataType) npcojb[2]).getData();
	            offsetx = (int)((MyDataType)npcojb[ 3]).getData()*(20)/numx+off_x;
	            offsety = (int)((MyDataType)npcojb[ 4]).getData()*(20)/numy+off_y;
	            int oy=0;

	            String npcname=(String) ( (MyString) npcojb[1]).getString();    
	            if(npcname==null)
	            	continue ;  
	            if ( npctype == 1)
	            {
	            	color = 0xff59a3;
	            }
	            else if (npctype == 2 || npctype == 0)
	            {   
	                color = Const.colorValArray[4];        	             
	            }
	            else if (npctype == 3)
	            {
	                color = Const.colorValArray[6];
	            }
	            else if (npctype == 4)
	            {
	                color = Const.colorValArray[2];
	                img2=img3;
	            }
	            if(img2!=null){
	            	oy = img2.getHeight();
	            	g.drawImage (img2,offsetx - (img2.getWidth()>> 1),offsety - oy, 0 );
	            }else{
	            	g.setColor(color);           
	            	g.fillRect(offsetx,offsety,3,  3);	            	
	            }
	            Utils.drawStringWithBorder(g, npcname, offsetx-(txtFont.stringWidth(npcname)>>1), offsety-oy-15, txtFont, color, 0);
	        }    
	        
	   //显示游荡的怪 
        Business.getBusiness().getnewmapobj();   //获取显示范围内的怪，user等
    	Vector v=Business.getBusiness().m_curMap_npcInScreen;
    	for (int i=0;i<v.size();i++){
    		MapObject obj =(MapObject) Business.getBusiness().m_curMap_npcInScreen.elementAt(i);
    		int x=obj.x,y=obj.y;
    		
    		offsetx = x/numx+off_x;
            offsety = y/numy+off_y;
            if(obj instanceof User){
            	
            	String npcname= obj.getName();   	
            	g.setColor(Const.colorValArray[2]);           
            	g.fillRect(offsetx,offsety,8, 8);
            	Utils.drawStringWithBorder(g,npcname, offsetx-(txtFont.stringWidth(npcname)>>1), offsety-18,txtFont, Const.colorValArray[2], 0);		
            }else{
            	g.drawImage (img3,offsetx - (img3.getWidth()>> 1), offsety -img3.getHeight(), 0);
            }			
	    }
    	    		
        // Teammates: entry 0 name, entries 1 and 2 pixel position, drawn as a 5 px square.
        v = Business.getBusiness().m_curMap_teamPlayer;
        for (int i=0;i<v.size();i++)
        {
        	MyDataType[] t= (MyDataType[])v.elementAt(i);
        	int offx=t[1].getData()/numx;    //x位置，需要处理坐标点
        	int offy=t[2].getData()/numy;    //y位置，需要处理坐标点
        	offx+=off_x;
            offy+=off_y;
        	g.setColor (Const.colorValArray[3]);
        	g.fillRect (offx,offy,5,5 );
        	Utils.drawStringWithBorder(g, t[0].toString(), offx-(txtFont.stringWidth(t[0].toString())>>1), offy - 20, txtFont, Const.colorValArray[3], 0);
        }
        
        if(minmapx>0&&minmapy>0){
        	if( System.currentTimeMillis( ) -minmap1 > 1000 )
            {
                mint= 3;
                minmap1 = System.currentTimeMillis( );
            }
            else
                mint=0;
            Image img7 = ImagePointer.getImageStoreEx(46);
            if (img7 == null)
                return;
            Utils.drawRegion(g,img7, 0, 0, 15 , img7.getHeight()  ,0,
                    minmapx -5, minmapy -30+mint, 0 );
                   
        }     
        
        g.setColor(Const.colorValArray[9]);
        // Player position is shown in 20 px cells: pixels 410, 230 read (20,11).
        String tmp = "人物坐标(" + EntityManager.s_pUser.x/ 20 + "," +  EntityManager.s_pUser.y/ 20 + ")" ;
           
        
        g.drawString(tmp,px +width-Const.fontSmall.stringWidth(tmp)-10,py+30,0);
        Utils.DrawTitlle(g,width,height,txtFont,new String[]{"","","返回"},0xffff00,this); 
    }


	 /**
	  * Releasing a key on the map window refreshes it with code 99 and clears the key held on the
	  * game screen.
	  */
	 @Override
	 public void keyReleased( int key )// 切换视图，Menu，Map
	    {
	        int wndId = id / 1000;
	        switch ( wndId )
	        {

	        case 46: //小地图界面
	           	 m_Business.currentMapScreenInit (this, 99);
	            ((GameScreen)CtrlManager.getInstance().QueryCustomScreen(3)).key=0;
	        	break;
	        default:
	            break;
	        }
	    }

	/**
	 * Ids of visible Edit controls (nameflag 7) in package order.
	 */
	public Vector getBaseCtrlEditId(){   //返回容器里面的可编辑元素id值
		Vector CtrlList = new Vector();
		int count=allobjpackage.getCount ();
    	for (int i=0;i<count;i++){
    		ScreenBase sb=(ScreenBase)allobjpackage.getAt (i);
    	    if(sb!= null&&sb.isVisible()&&sb.getNameflag ()==7){
    	    	MyDataType data=new MyDataType(sb.getID());
    	    	CtrlList.addElement (data);    	   
    	    }
    	}
        return CtrlList;  // 此处应先经过排序算法排序
    }
  
    /**
     * Copies the ids, sorts them ascending by insertion with an xor swap, and returns a new
     * vector: 7005, 7002, 7009 becomes 7002, 7005, 7009. A null input gives null.
     */
    public Vector getEditIdAscendOrder(Vector vc){
    	/*统计元素个数，建立与之相应大小的一维数组*/
    	if(vc!= null){ 
    		Vector ctrlList=new Vector();
    		int vcSize=vc.size ();
    		int[] tmpArray=new int[vcSize];
    		for(int k=0;k<vcSize;k++){
    			tmpArray[k]=((MyDataType)vc.elementAt(k)).getData (); //取出向量中的Id值并赋给数组变量
    		}
    		// 插入排序
    		int len=tmpArray.length;     	
    		for(int i=0;i<len;i++){    		
    			for(int j=i;j>0;j--){
    				if(tmpArray[j]<tmpArray[j-1]){
    					tmpArray[j]=tmpArray[j]^tmpArray[j-1];
    					tmpArray[j-1]=tmpArray[j]^tmpArray[j-1];
    					tmpArray[j]=tmpArray[j]^tmpArray[j-1];    					
    				}
    			}
    		}
    		for(int m=0;m<tmpArray.length;m++){
    			MyDataType data=new MyDataType(tmpArray[m]);    	
    			ctrlList.addElement (data);    	   
    		}
    		return ctrlList;
    	}
    	return null;
    }

	/**
	 * Forces the sound screen to the full canvas and places its controls in a 45 px bar at the
	 * bottom: the question text centred, 371001 at the left, 371002 at cw - 53, all centred on the
	 * small font.
	 */
	public static void drawGameFirst(Graphics g,OnCustomScreen cs){
    	if(cs.px!=0){
        	cs.px=0;
        }     	
    	if(cs.width!=MyGameCanvas.cw){
        	cs.width=MyGameCanvas.cw;
        }
    	if(cs.height!=MyGameCanvas.ch){
        	cs.height=MyGameCanvas.ch;
        }
    	int win_h=45;	
    	int offY = MyGameCanvas.ch - win_h;
    	int uny = ((win_h)-Const.fontSmall.getHeight()) / 2 + offY + 1;
    	int offX = MyGameCanvas.cw - 53 ;
        if(cs.getCtrl(371003)!=null){		        
	        cs.getCtrl(371003).setPospx((MyGameCanvas.cw- Const.fontSmall.stringWidth("是否开启游戏音乐"))>>1,0);
	        cs.getCtrl(371001).px=0;
	        cs.getCtrl(371001).setPospx(0, uny);
	        cs.getCtrl(371002).setPospx(offX, uny);
        }
		}
	
	

	 /**
	  * Picks a starting role from the clock: clan is ms % 6, race ms % 2, sex (ms / 100) % 2.
	  * total indexes player_attr at clan + 3, race, sex + 14 and clan * 2 + 16, so clan 2, race 1,
	  * sex 0 give 5, 1, 14, 20. Each of four grid rows shows an arrow, the label and a flipped
	  * arrow; vars 0 to 3 hold clan, race, sex and 0.
	  */
	 public void initCreateRole(){

		 // 刷新主角选择界面
			m_ScrollpSpeed=20;
			int clan=(int)((System.currentTimeMillis()%6));
			int race=(int)(System.currentTimeMillis()%2);
			int sex=(int)((System.currentTimeMillis()/100)%2);
			this.setVarAt(0, new MyInteger(clan));
			int[] total={clan+3,race,sex+14,clan*2+16};
			
			for(int k=2;k<6;k++){
				 ((Button)this.getCtrl (10000+k)).txtColor=Const.colorValArray[8];
				 
			 }
			String[] player_attr= Utils.splitString(ScreenBase.getFileStr("player_attr", "str4", "data1"), ",");
			/*绘制每个宗族属性图标*/
			for(int i=0;i<4;i++){
				Button b=new Button("",0,0);
				Button b3=new Button("",0,0);
				Button b4=new Button("",0,0);				
				b3.setImage(new ImagePointer(44));
				b4.setImage(new ImagePointer(44));
				b4.setBKImageFlip(2);
				b.setText (player_attr[total[i]]);
				b.txtColor=Const.colorValArray[4];
				
				((Grid)(this.getCtrl(10007))).setGridObj (b,i*3+1);
				((Grid)(this.getCtrl(10007))).setGridObj (b3,i*3);
				((Grid)(this.getCtrl(10007))).setGridObj (b4,i*3+2);
				
				
			}
		
			this.setVarAt(2,new MyInteger(sex));
			this.setVarAt(3,new MyInteger(0));
			this.setVarAt(1,new MyInteger(race));
			((Button)this.getCtrl (10022)).setImageBack(new ImagePointer(49));
			((Button)this.getCtrl (10023)).setImageBack(new ImagePointer(49));
			m_BusinessTwo.setRoleInfo(this);
		}
}
