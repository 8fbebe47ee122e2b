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
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.map.MapEx;
import work.map.MapWorld;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;

public class OnCustomScreen extends CustomScreen implements LControlKey
{

	public static int tx;

	public static int ty;

	public static int tempdraggedY = 0;

	public static int tempdraggedX = 0;

	public static String c_str = "";

	public long minmap1;

	public int minmapx;

	public int minmapy;

	public int mint;

	private int tempPointerX;

	private int tempPointerY;

	private boolean PointerIsTrigger = false;

	public boolean pointerscreenScroll = false;

	public long temptime = 0;

	public boolean isdragged = false;
	
	private CtrlManager ctrlman = CtrlManager.getInstance();

	public boolean isScript = false;
	
	boolean isscroll = false;
	
	int about_maxW = 80;
	int about_maxH = 50;
	ScreenBase tsb = null;
	
	Vector v = new Vector();
	Vector v3 = new Vector();
	
	private ObjDataPackage allobjpackage=new ObjDataPackage(1);	

	public OnCustomScreen(int w, int h, int mode, int boxTypeID)
	{
		super(w, h, mode, boxTypeID);
		m_vecVar = new Vector();
	}

	@Override
	public void init()
	{

	}
	
	@Override
	public boolean onInit()
	{
		// Window type is the screen id divided by 1000, so an id of 2026 gives window 2.
		int wndId = id/1000;
		// -1 means no control is to take focus.
		if(upID != -1)	//设置焦点
		{
			setFocusControl(upID);
		}
		m_Business.businessOnInit(wndId, this);

		switch(wndId)
		{
			case 1:
        m_Business.wnd_id_mode = 0;
				break;
			case 2:{
        ((Grid) getCtrl(2026)).setMode(33024, true);
        int [] pngId = new int [2];
        pngId[0]= 40;
        pngId[1]= 41;
        // Indices 2 and 3 are skipped, so buttons 2006, 2007, 2010 and 2011 are styled. Button
        // 2007 gets frame 10 and the others get frame 4+i, which is 4, 8 and 9.
        for(int i = 0;i < 6;i++){
          if( i==2 || i == 3)
          continue;
          Button bt = (Button)getCtrl(2006+i);
          bt.setPngId(pngId);
          bt.setMode(8192, true);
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
        String[] s = Utils.getRmsStrArr("PET_OL_Login_Acount",1,0);
        // Any exception in here is swallowed and leaves key false. That happens with a short
        // record, an unparsable line index or a line index past the end of name. Edits already
        // filled before the failure keep their text.
        try{
          String[] name = Utils.splitString(getFileStr("sz1"),",");
          if(s != null){
            ((Edit)getCtrl(2015)).setEditString(s[0]);
            ((Edit)getCtrl(2016)).setEditString(s[1]);
            s = Utils.getRmsStrArr("PET_OL_Login_Line",1,0);
            Business.ServerLineIndex = (byte)Integer.parseInt(s[2]);
            // A stored line index of -1 means no line was chosen.
            if(Business.ServerLineIndex == -1 )
              ((Button)getCtrl(2022)).setText("无");
            else{
            	// A fifth field holding a single space counts as absent, so the label falls back
            	// to the fourth field.
            	if(s.length >= 5 && !s[4].equals(" ")){
                ((Button)getCtrl(2022)).setText(s[4]+"  " +name[Business.ServerLineIndex] + "线");
            	}
            	else
                ((Button)getCtrl(2022)).setText(s[3]+"  " +name[Business.ServerLineIndex] + "线");
            }
            key = true;
          }
          
        }catch(Exception e){
        	
        }
        // Runs after the button loop, so a saved account overrides the frame 10 that button 2007
        // was given there.
        if(key)
        	((Button)getCtrl(2007)).setImage(new ImagePointer(5756820,5));
        Button contypebutton = (Button)getCtrl(2020);
        // The button's original text goes into var 0 first, and the mode suffix is appended to
        // that stored copy.
        setVarAt(0, new MyString(contypebutton.getText()));
  	      int nConnetMode = Utils.getRms_NetSet();
  	      String[] s1 = Utils.splitString(getFileStr("cmnet"), ",");
  	      String netstr = ((MyString)getVarAt(0)).getString();
  	      // Mode 1 picks suffix 1 and sets Engine.isCmNet, and mode 2 picks suffix 2. Every other
  	      // value falls back to suffix 0. isCmNet is only ever set to true here, never cleared.
  	      if (nConnetMode == 1) {
  	          Engine.isCmNet = true;
  	          netstr = netstr + s1[1];
  	      } else if (nConnetMode == 2) {
  	          netstr = netstr + s1[2];
  	      } else {
  	          netstr = netstr + s1[0];
  	      }
  	      contypebutton.setText(netstr);
        GameScreen.getInstance().shortCutButton1.removeAllElements();
        GameScreen.getInstance().shortCutButton2.removeAllElements();
				break;
			}
			case 4:{
				m_BusinessOne.reFlushBagScreen(this,10,0,false,-1);
        int money = EntityManager.s_pUser.getIntParamAt(15);
        String b = Utils.getStrMoney(EntityManager.s_pUser.getIntParamAt(16));
        String m = Utils.getStrMoney(money);

        m_Business.StoreFillTextStr(this, (TextEx)getCtrl(8), b, m, "");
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
				m_Business.dataIntdeID = new Vector();
				disactiveCtrl(6005);
				break;
			case 8:{
				getCtrl(8008).setMode(256,true);
        getCtrl(8009).setMode(256,true);
        // Allocated only once, so values survive the window being reopened.
        if(m_Business.useradd == null)
        	m_Business.useradd = new short[5];
        		CtrlManager.getInstance().QueryCustomScreen(20);
				break;
			}
			case 9:
				setWndCtrlActOnDis(3, 0);

				// The title is changed only when screen 11 is currently open.
				if(CtrlManager.getInstance().QueryCustomScreen(11) != null)
					titleCtrl(Const.other_str[443],"",Const.button_str[1]);
				break;
			case 10:
				setFocusedId(10006);
				((Grid)getCtrl(10007)).setCurSel(1);
				getCtrl(10007).setMode(131456,true);
				getCtrl(10016).setMode(260, true);
				initCreateRole();
				m_Business.hideRoleCtrl((byte)0,this);
				setVarAt(5, new MyInteger(7));
				m_BusinessOne.m_LoginRole = new Vector();
				// Three empty role slots are created. Only the first seven of the 18 fields are
				// filled, and the rest stay null.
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
				
				// The appraisal text is skipped when appraisalmoed is 3.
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
				setVarAt(0,new MyDataType(true));
  			// Either flag bit 1 or bit 4 switches on the alternate layout. Otherwise a fresh
  			// 12-slot item array replaces any previous one.
  			if((m_Business.businessattr & 1)!=0||(m_Business.businessattr & 4)!=0)
         {
         	activeCtrl(10);
         	activeCtrl(12);
           disactiveCtrl(2);
           disactiveCtrl(5);
           getCtrl(1).posyIndex = 200101;
    			 getCtrl(4).posyIndex = 200121;
    			 getCtrl(6).upID = 12;
         }
         else
        	 m_Business.businessItem = new ItemEx[12];
         ((TextEx)getCtrl(3)).addContent("*00#(20000,6010000)");
         ((TextEx)getCtrl(7)).addContent("*00#(20000,6010000)");
         m_Business.setBusinessItemName(this);
				break;
			case 21:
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
			
			case 57:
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
				Button title = (Button)getCtrl(61003);
				title.txtColor = Const.colorValArray[6];
				title.setWH(txtFont.stringWidth(title.getText()), 0);
				// Centers the title horizontally. For example, a canvas width of 240 and a title
				// width of 80 place it at 80.
				title.setPospx((MyGameCanvas.cw - title.width) >> 1, 0);
				break;
			}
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
				moveCtrlPy(this,22);
				break;
			case 97:
				  titleCtrl("战利品","","");
        // Var 0 records when the window opened.
        setVarAt(0, new MyLong(System.currentTimeMillis()));
        setVarAt(1, new MyInteger(60));
        setVarAt(2, new MyInteger(1000));
        
        getCtrl(97006).setMode(131332, true);
        getCtrl(97009).setMode(131332, true);
				break;
      case 109:{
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
        // index1[0] keeps its default 0, so buttons 2, 3 and 4 get frames 0, 2 and 3.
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
				getCtrl(110002).setWH(0,((TextEx)getCtrl(110002)).getTotalHeight());
				break;
			case 114:
				titleCtrl(Const.other_str[588],Const.other_str[589],Const.button_str[1]);
				for(int i = 0;i < 4;i++)
				{
					Button btn = (Button)getCtrl(114001+i);
					btn.setMode(2048, false);
				}
				setFocusedId(114007);
				// The window ends 20 pixels below the top of edit 114009.
				wnd_height = ((Edit)getCtrl(114009)).py + 20;
				break;
			case 116:{
				Button skip = new Button("跳过", Const.colorValArray[5], 0);
				skip.txtColor = Const.colorValArray[5];
				setFocusedId(116002);
				((Grid)getCtrl(116002)).setGridObj(skip, 0);
				break;
			}
			case 119:{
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
        // The window ends 10 pixels above the bottom edge of control 9.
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
        // The stored setting indexes str directly, so it must be 0, 1 or 2.
        int nConnet = Utils.getRms_NetSet();
				b3.setText(str[nConnet]);
				break;
			}
			case 254:{
				titleCtrl("账号管理",Const.button_str[6],Const.button_str[1]);
				TextEx t = (TextEx)getCtrl(254001);
				String[] s = new String[5];
				s[0] = "1：找回密码";
				s[1] = "2：手机绑定"; 
				s[2] = "3：手机解绑";				
				s[3] = "4：邮箱绑定"; 
				s[4] = "5：邮箱解绑"; 
				t.addContent("*6当您的账号绑定邮箱或手机之后，可以使用绑定的手机或邮箱找回您的超级密码，手机或邮箱绑定需要输入超级密码");
				// Height is computed before it is read, so the grid sits 2 pixels below the end of
				// the text.
				t.computeHeight();
        getCtrl(254002).setPospx(0,t.py + t.getTotalHeight() + 2);
				for(int i = 0;i < 5;i++){
					Button b1 = new Button(s[i],Const.colorValArray[0],0);
					((Grid)getCtrl(254002)).setGridObj(b1,i);
				}
				break;
			}
			case 229:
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
				setVarAt(0, new MyDataType((byte)0));
				setVarAt(1, new MyDataType((byte)0));
				break;
			case 398:
				setVarAt(0,EntityManager.s_pUser);
		    m_Business.initFateBagAndEquip(this);
        
				break;
			case 399:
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
		setScreenScroll();
		return false;
	}
	
	/**
	 * Sets scr_height to the lowest control bottom edge, measured from this screen's py. The left
	 * and right soft-key controls are left out. For example, with py 20 and a control at py 200
	 * with height 30, the result is 210. GameScreen is left unchanged, and an empty package gives
	 * 0.
	 */
	public void setScreenScroll(){
		if(!(this instanceof GameScreen)){
			scr_height = 0;
			boolean isinitsb = false;
			for(int i = 0;i < getObjpackage().getCount();i++){
				ScreenBase sb = (ScreenBase)getObjpackage().getAt(i);
        // The first control that is not a left or right soft-key control sets the starting height
        // whether or not it is visible. After that, only visible controls can raise it.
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
	 * Does nothing when no control has that id.
	 */
	public void setControlMode(int cId,int mode)
	{
		if(getCtrl(cId) != null)
			getCtrl(cId).setMode(mode, true);
	}

	/**
	 * Returns the first Button whose m_shortcut equals clickey, or null if there is none. A
	 * shortcut of 0 means unassigned and never matches.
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
  
	@Override
	public void update(int key,int clickKey,int nKeyx,int nKeyy){
		// Click key and pointer coordinates are ignored, and only key is passed on.
		update(key);
  }
	/**
	 * Moves the screen to (x, y) and shifts every control in allobjpackage by the same delta. The
	 * delta has to be taken before px and py are overwritten. For example, px 10 moved to x 30
	 * shifts each control right by 20.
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
   * Shifts only the y position of each control in allobjpackage by y. The screen's own px and py
   * stay unchanged.
   */
  public void setConposition(int x,int y){
    for(int i = 0;i < allobjpackage.getCount();i++){
	    ScreenBase sb = (ScreenBase)(allobjpackage.getAt(i));
      sb.py+=y;
    }
  }
  
  /**
   * A zero or negative value leaves that dimension unchanged.
   */
  public void setScreenWH(int w,int h){
    if(w > 0)
      this.width = w;
    if(h > 0)
      this.height = h;
  }
	
}
