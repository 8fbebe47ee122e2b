package work.business;
import base.math.AStar;
import base.math.Node;
import base.math.NodeList;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyString;
import java.util.Vector;
import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.User;
import work.map.MapEx;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.LControlKey;
import work.ui.StringList;
import work.ui.TextEx;

public abstract class BusinessBase implements LControlKey{

	public static MyDataType[] m_autoFindCurPoint = null; //自动寻路时,走到的节点
    public static Vector m_findPathVec = null;          // 寻路时,存贮路径节点的向量
    public Engine m_Engine;
    
    // 点击炼药之后的材料
    private ItemEx pItemEx = null;
    
    /**
     * Index 0 is the start time in ms (0 when no message is shown); index 1 is the display time in
     * ms.
     */
    public long[] beginEndTime = new long[2];   // 系统提示框的开始时间和显示时长
    public Object[] npcp;                  //自己寻路的目标位置
    
    public Vector m_autoFindRoad;   //大地图上，自动寻路的路点集合
    public NodeList m_curMap_virtualVec; //大地图窗口上的目标点和左上角点
	
    // 寻路列表中各条目的字符串和数据，每个条目占7个元素：
    // 名称、x、y、自动标记、地图ID、位置文本、任务标志
    public Vector m_mapFindRoadStringListVec = null;
    public int m_maxSize = 0;	// 寻路时，所需要寻路的最大下标 比如 有10个节点，最大下标应该为9。
	public int m_autoactive =1;
	/**
     * 发送材料合成的请求包
     */
	public void sendMaterialMakePacket(CustomScreen pCustomScreen)
    {
        int nMakeItemLoc;   // 材料在物品窗口中的位置
        int nBind;          // 是否绑定材料
        int nAmount;
        int nOtherAmount=0;
        int nMergeAmount;   // 不足一次合成的剩余材料数
        short nParamRate;
        short nMakeTimes;   // 执行制作/合并材料的次数
        int nMakeType = 0;
        boolean bOneKey = false;
        
        byte focusedid = 0;
        if(pCustomScreen.getFocusControl()!=null){
        	focusedid = (byte) pCustomScreen.getfocusedID_new();
        }

        nMakeType = pCustomScreen.getVarAt(7).getData();
        nAmount = pCustomScreen.getVarAt(1).getData();
        // Nothing is sent until a material has been placed.
        if (pItemEx == null)
        {
            CtrlManager.getInstance().MessageBox(Const.other_str[62],1000);
            return;
        }
        // Types 1 and 3 send bind flag 3; every other type sends 0.
        nBind = (nMakeType == 1 || nMakeType == 3) ? 3: 0;
        nParamRate = (byte)pCustomScreen.getVarAt(3).getData();
        if (nMakeType == 1)
        {
            nOtherAmount = getItemAmount(false, pItemEx.itemTypeID);
        }
        boolean temp = false;
        if (nMakeType == 1)
        {
            // Type 1 may draw on the other stack as well, so both counts are added before checking
            // against the per-run amount.
            if ((nAmount + nOtherAmount) < nParamRate)
            {
                CtrlManager.getInstance().MessageBox(Const.other_str[63],1000);
                temp = true;
            }
        }
        else
        {
            if (nAmount < nParamRate)
            {
                CtrlManager.getInstance().MessageBox(Const.other_str[63],1000);
                temp = true;
            }
        }
        if(temp){
        	return;
        }
        nMakeItemLoc = 0;
        if (pCustomScreen.getVarAt(6) != null)
        {
            nMakeItemLoc = pCustomScreen.getVarAt(6).getData();
        }
        nMakeTimes = 0;
        
        // Focus 8 makes one run and focus 9 makes as many as the materials allow. Any other focus
        // sends the packet with 0 runs.
        bOneKey = (focusedid == 8);
        
        if (bOneKey)
        {
            nMakeTimes = 1;
        }
        else if (focusedid == 9)
        {
            nMakeTimes = (short)(nAmount / nParamRate);

            if (nMakeType == 1)
            {
            	nMergeAmount = (byte)(nAmount % nParamRate);
                // Adds one more run when the leftover plus the other stack can fill it. Example:
                // nParamRate 5, nAmount 12 gives 2 runs and 2 left over, so more than 3 other
                // items (strictly greater) makes it 3 runs.
                if (nMergeAmount != 0 && nOtherAmount > nParamRate - nMergeAmount)
                {
                    nMakeTimes += 1;
                }
            }
        }

        {
            // Packet 1520 fields, in order: mode 1, item ID, per-run amount, run count, item
            // location, bind flag and make type.
            MyDataType[] myData = PacketProcess.createMyDataType(7);
            myData[0].setByte((byte)1);
            myData[1].setInteger(pItemEx.ID);
            myData[2].setShort((short)nParamRate);
            myData[3].setShort((short)nMakeTimes);
            myData[4].setInteger(nMakeItemLoc);
            myData[5].setInteger(nBind);
            myData[6].setByte((byte)pCustomScreen.getVarAt(7).getData());
            PacketProcess.getInstance().createPacket(1520, myData);
        }
        {
            // Marks the current item to be cleared when this window closes, matching the meaning
            // of slot 0 set in addMaterialInit.
            pCustomScreen.setVarAt(0, new MyDataType(true));
        }
    }
    
    /**
     * 计算每次将材料置入锻造/炼药/打孔/升级窗口之后的成功率
     */
    public int getaddMaterialRate(CustomScreen ctl)
    {
        int nParam, nMakeType;
        short nMakeRate;
        // The byte cast keeps the value in -128..127 before it is used in the formula.
        nParam = (byte)ctl.getVarAt(3).getData();
        nMakeRate = (short)ctl.getVarAt(5).getData();
        nMakeType = ctl.getVarAt(7).getData();
        if (nMakeType == 0 || nMakeType == 1)
        {//合并材料
            // Merge types 0 and 1 get 25 per item above two; other types get 20 per item.
            // Examples: nParam 4 with a stored rate of 150 gives 2*25+15 = 65. nParam 3 with 150
            // gives 60+15 = 75.
            nMakeRate = (short)((nParam - 2) * 25 + nMakeRate / 10);
        }
        else
        {
            nMakeRate = (short)(nParam * 20 + nMakeRate / 10);
        }
        // Clamps the result to 0..100, because a small nParam on merge types makes the base term
        // negative.
        if (nMakeRate > 100)
        {
            nMakeRate = 100;
        }
        else if (nMakeRate < 0)
        {
            nMakeRate = 0;
        }
        return nMakeRate;
    }
    
    public ItemEx getMaterialItemEx()
    {
        return pItemEx;
    }
    
    public void setMaterialItemEx(ItemEx pItem)
    {
        pItemEx = pItem;
    }
    
    /**
     * 将制作改造制作面板中的按钮设置成不同的颜色
     */
    public void setMaterialButtonColor(CustomScreen pCustomScreen, int GridIdx1, int GridIdx2, int GridIdx3)
    {
        pCustomScreen.getCtrl(5).txtColor = Const.colorValArray[GridIdx1];
        pCustomScreen.getCtrl(6).txtColor = Const.colorValArray[GridIdx2];
        pCustomScreen.getCtrl(7).txtColor = Const.colorValArray[GridIdx3];
    }
    
    /**
     * 释放材料
     */
    public void freeMaterial()
    {
        setMaterialItemEx(null);
        System.gc();
    }
    
    /**
     * 打开材料合成窗口的初始化操作
     */
    public void addMaterialInit(CustomScreen CS)
    {    	
        if (CS != null)
        {
            int nMakeType = CS.getVarAt(7).getData();

            Grid pGrid1 = (Grid)CS.getCtrl(1);														//正在被制作或消耗的物品
            ImagePointer pImgObj = new ImagePointer(5722020, 3);
            pGrid1.addGridImgObj(pImgObj, 0);
            pGrid1.addGridStrObj("请放入"+getAddMaterialMakeName(CS), Const.colorValArray[0], 1);

            ((Button)CS.getCtrl(2)).setImage(new ImagePointer(5700000));							//制作和消耗用到的物品

            Grid pGrid3 = (Grid)CS.getCtrl(3);														//制作和消耗完成后得到的物品
            // Types 2 and 3 shrink the result grid to 2 cells and have no rune slot.
            if (nMakeType == 2 || nMakeType == 3)
            {
                pGrid3.tensileGridAmount(2);
                CS.titleCtrl("材料合成", "操作","返回");
            }
            else
            {
                pGrid3.addGridImgObj(pImgObj, 2);
                pGrid3.addGridStrObj("请放入合成符", Const.colorValArray[0], 3);
            }

            pGrid3.addGridImgObj(pImgObj, 0);
            pGrid3.addGridStrObj("合成后"+getAddMaterialMakeName(CS), Const.colorValArray[0], 1);

            ((Button)CS.getCtrl(10)).setText("成功率：" + "0%");				//制作或合并的成功率

            // The make button stays disabled until a material is placed.
            CS.setWndCtrlPos(3, false, (byte)0);				//将制作制作窗口面板中的合成按钮禁用

            setMaterialButtonColor(CS, 0, 0, 0);				//重置窗口面板中按钮的颜色

            CS.setVarAt(0, new MyDataType(false));				//是否清楚 当前正在处理的物品信息 本窗口关闭时调用，要保留，那么为false，否则为true
            CS.setVarAt(1, new MyDataType(0));					//材料数量
            CS.setVarAt(4, new MyDataType(0));
            CS.setVarAt(6, new MyDataType(0));						//制作用的物品位置
            CS.setVarAt(5, new MyDataType(0));                      //用户调整的成功率
            pItemEx = null;
            CS.setFocusedId(1);
        }
    }
    
    /**
     * 当没有按键按下时, 隔一段时间将UI提示框关闭(统一管理, 并非添加timer)
     */
    public void closeMessage(int msgType)
    {
    	
        // A stored duration of 0 falls back to 2000 ms.
        long waitTime = (beginEndTime[1] == 0 ? 2000 : beginEndTime[1]);
        long curTime = System.currentTimeMillis() - beginEndTime[0];

        // Start time 0 means no message is shown. It is reset after closing, so the box is closed
        // only once.
        if (beginEndTime[0] != 0 && curTime >= waitTime)
        {
            CtrlManager.getInstance().closeCtrl(50);//关闭消息框
            beginEndTime[0] = 0;
        }
    }
    
    public void setPospx(int py, CustomScreen cs) {
        cs.py = (short)py;
        if ((cs.mode & 1) != 0)//以text的方式显示在聊天窗口
        {
            TextEx pTxt = (TextEx)cs.getCtrl(50001);

            // Amount by which the text would run past the canvas bottom; the window is lifted by
            // that much. Example: height 40, py 300, ch 320 gives nextPy 20 and cs.py 280.
            int nextPy = pTxt.height + py - MyGameCanvas.ch;
            if (nextPy <= 0)
            {
                nextPy = 0;
            }
            cs.py = (short)(py - nextPy);
            // Centres the text horizontally. Text wider than the canvas is placed at x 10 instead.
            int x = (MyGameCanvas.cw - pTxt.getStringLen()) >> 1;
            if (x < 0)
            {
                x = 10;
            }
            pTxt.setPospx(x, cs.py + 5);
        }
        else if ((cs.mode & 2) != 0)//以对话框的方式呈现
        {
            TextEx pTxt1 = (TextEx)cs.getCtrl(50002);
            pTxt1.setWH(pTxt1.getStringLen(), 0);
            pTxt1.setPospx((MyGameCanvas.cw - pTxt1.width) >> 1, py + 5);

            TextEx pTxt2 = (TextEx)cs.getCtrl(50003);
            pTxt1.setWH(pTxt2.getStringLen(), 0);
            int x = (MyGameCanvas.cw - pTxt1.width) >> 1;
            if (x < 0)
            {
                x = 10;
            }
            pTxt2.setPospx(x, pTxt1.py + pTxt1.height);
        }
    }
    
    public void  setAddString(String title, String str, int mode, long nWaitTime,CustomScreen cs ) 
    {
    	//标题只有在(mode&2 !=0)的情况下，才有效。
        TextEx pTxt1 = null, pTxt2 = null;
        int height = 0;
        cs.mode = mode;
        if ((cs.mode & 1) != 0)//以text的方式显示在聊天窗口
        {
            pTxt2 = (TextEx)cs.getCtrl(50001);
        }
        else if ((cs.mode & 2) != 0)//以对话框的方式呈现
        {
            pTxt1 = (TextEx)cs.getCtrl(50002);
            pTxt2 = (TextEx)cs.getCtrl(50003);
        }

        if (pTxt1 != null && title != null)
        {
            pTxt1.clean();
            pTxt1.addContent(title);
            height += pTxt1.getTotalHeight();
        }

        if (pTxt2 != null)
        {
            pTxt2.clean();
            pTxt2.addContent(str);
            pTxt2.setWH(0, pTxt2.getTotalHeight() + 10);
            height += pTxt2.getTotalHeight();
        }

        beginEndTime[0] = System.currentTimeMillis();
        // A wait time of 0 keeps the previous duration instead of overwriting it.
        if (nWaitTime != 0)
        {
            beginEndTime[1] = nWaitTime;
        }

        cs.setWH(0, height);
        disactiveCtrl(cs);
    }
    
    public void disactiveCtrl(CustomScreen cs)
    {
        // All three text controls are activated first, then the ones unused by the mode are turned
        // off. Bit 1 takes priority over bit 2.
        for (int i = 0; i < 3; i++)
        {
            cs.activeCtrl(50001 + i);
        }

        if ((cs.mode & 1) != 0)//以text的方式显示在聊天窗口
        {
            cs.disactiveCtrl(50002);
            cs.disactiveCtrl(50003);
        }
        else if ((cs.mode & 2) != 0)//以对话框的方式呈现
        {
            cs.disactiveCtrl(50001);
        }
    }
    //初始化，并显示寻路的界面.
    public void  mapFindRoadInit(CustomScreen cs, int messageType)
    {
        StringList pList = (StringList)cs.getCtrl(45004);
        if(pList ==null){return;}
        Grid grid =(Grid)cs.getCtrl(45003);
        grid.setMode(8192,true);
        // Message types 28 to 31 open the window on tabs 0 to 3 and move focus to the list.
        if(messageType>27&&messageType<32){
        	pList.setCurListIndex(messageType-28);
	        cs.setFocusedId(45004);
	        grid.resetIndex();
	        BusinessOne.getBusiness().correctChatWnd(cs,true);
        }
        grid.clear();

        byte byOneFilter = (byte)pList.getSel();//当前标签上哪一项被选中
        if (EntityManager.m_mapFindRoadVec == null || EntityManager.m_mapFindRoadVec.size() == 0)
        {
            pList.downID = -1;
            return;
        }

        int nAmount =EntityManager.m_mapFindRoadVec.size();
        if(m_mapFindRoadStringListVec==null)
        {
        	m_mapFindRoadStringListVec=new Vector();			
        }
        m_mapFindRoadStringListVec.removeAllElements();
        for (int k = 0; k < nAmount; k++)
        {	
            MyDataType[] m_temp =(MyDataType[]) EntityManager.m_mapFindRoadVec.elementAt(k);
            // Filter 0 shows every entry; any other tab value must equal field 2.
            if (byOneFilter != 0 && m_temp[2].getData() != byOneFilter)
            {
                continue;
            }
            // Copies fields 1, 3, 4, 5, 7 and 8 of the entry, in the order named above the field
            // declaration. Later reads assume a stride of 7 elements per entry, with the task flag
            // as the seventh.
            byte[] num=new byte[6];
            num[0] = 1;
            num[1] = 3;
            num[2] = 4;
            num[3] = 5;
            num[4] = 7;
            num[5] = 8;
            for(int j=0;j<num.length;j++)
            	m_mapFindRoadStringListVec.addElement(m_temp[num[j]]);          					

            if(BusinessOne.NpcFlags!=null)
            {
				// NPC的任务标志
				if (BusinessOne.NpcFlags.get(m_temp[0].getData()) != null)
				{
					m_mapFindRoadStringListVec.addElement(BusinessOne.NpcFlags.get(m_temp[0].getData()));
				}
				else
				{
					m_mapFindRoadStringListVec.addElement(new MyByte((byte)0));
				}
            }
        }
        int gridCol = grid.getSelMaxCol();

        if (m_mapFindRoadStringListVec == null || m_mapFindRoadStringListVec.size() == 0)
        {
            pList.downID = -1;
            grid.tensileGridAmount(gridCol);
            cs.wnd_height = grid.py + grid.height;
            return;
        }

        pList.downID = 45003;
        // Rows = element count / 7, and each row uses gridCol cells: flag, name and position text.
        nAmount = m_mapFindRoadStringListVec.size() / 7;
        grid.tensileGridAmount(nAmount*gridCol);
        for (int k = 0; k < nAmount; k++)
        {
        	int index=k*7;
            int nColor = 0; // 不显示该标签
            // 如果npc有任务，那么find字符串前面就会带有?命令
            String sFind = "";
            // Flags outside 1..4 leave the marker empty with colour 0, which hides the label.
            switch (((MyByte)m_mapFindRoadStringListVec.elementAt(index+6)).getData())
            {
                case 1:  // 普通NPC
                    nColor = Const.colorValArray[0];
                    sFind = "？";
                    break;
                case 2: // 已接任务，但是没有完成任务的NPC
                    nColor = Const.colorValArray[4];
                    sFind = "！";
                    break;
                case 3: // 还可以接受任务的NPC
                    nColor = Const.colorValArray[6];
                    sFind = "！";
                    break;
                case 4: // 已完成所有任务的NPC
                    nColor = Const.colorValArray[6];
                    sFind = "？";
                    break;
            }
            Button pBtn1 = new Button(sFind, nColor, 0);
            grid.setGridObj(pBtn1, k*gridCol);

            Button pBtn2 = new Button(((MyString)m_mapFindRoadStringListVec.elementAt(index)).getString(), grid.getGridArryWidth(k), grid.getGridArryHight(k), 0, 0);
            pBtn2.txtColor = Const.colorValArray[4];
            grid.setGridObj(pBtn2, k*gridCol+1);

            Button pBtn3 = new Button(((MyString)m_mapFindRoadStringListVec.elementAt(index+5)).getString(), grid.getGridArryWidth(k), grid.getGridArryHight(k), 0, 0);
            pBtn3.txtColor = Const.colorValArray[4];
            grid.setGridObj(pBtn3, k*gridCol+2);
        }
    }
    
    //	点击寻路列表中的条目后，寻路的相应操作
    public void  mapFindRoadLeftCtrl(CustomScreen cs)
    {
    	if(isInATeam()==2){
    		return;
    	}
        if (cs == null || m_mapFindRoadStringListVec==null || m_mapFindRoadStringListVec.size() == 0)
        {
            return;
        }
        // Movement needs status 3 and effect bit 0x1000 cleared. If effect bit 8 is set, the skill
        // edit box opens instead of walking.
        if (EntityManager.s_pUser.isStatusLeffectbool(3)&&(EntityManager.s_pUser.getEffect()& 0x1000)==0)
        {
        	if((EntityManager.s_pUser.getEffect()&8)!=0){
        		CtrlManager.getInstance().closeAllScreen(0);
	      		 GameScreen gs=(GameScreen)CtrlManager.getInstance().getfocusScreen();
	      		 gs.skllEditBox();
	        }else{
	            Grid grid = (Grid)cs.getCtrl(45003);
	        	if(grid!=null&&cs.getfocusedID()==45003){
	                // The grid selection is a cell index, so dividing by the column count gives
	                // the entry row.
	                int index = grid.getSel()/grid.getSelMaxCol();

	                MyByte byMapX = (MyByte)m_mapFindRoadStringListVec.elementAt((index * 7) + 1);
	                MyByte byMapY = (MyByte)m_mapFindRoadStringListVec.elementAt((index * 7) + 2);
	                m_autoactive= ((MyByte)m_mapFindRoadStringListVec.elementAt((index * 7) + 3)).getData();
	                System.out.println("ZXCZXCZXCZ:"+m_autoactive);
	                MyDataType num = (MyDataType)m_mapFindRoadStringListVec.elementAt((index * 7) + 4);
	                int nIndex =num.getData() ;

	                if (MapEx.getInstance().isBlock(byMapX.getData(), byMapY.getData()))
	                {
	                    CtrlManager.getInstance().MessageBox("目标位置无法到达",300);
	                    return;
	                }
	                EntityManager.s_pUser.isAutoWalk = true;    // 开启自动移动
	                // 自动地图寻路
	                if (nIndex == 0)
	                {
	                	if(npcp==null){
	                		npcp=new Object[2];
	                	}
	                	npcp[0]=byMapX;
	                	npcp[1]=byMapY;
	                	MyGameCanvas.setConnectNowTime(false,false);
	                	m_autoactive= ((MyByte)m_mapFindRoadStringListVec.elementAt((index * 7) + 3)).getData();
		               	findRoad(MapEx.getInstance().m_ID, byMapX.bData, byMapY.bData);
		               	EntityManager.s_pUser.actionMan.addactiontype(18);
	                }
	                else    // 地图传送的方式的寻路
	                {
	                	MyGameCanvas.setConnectNowTime(true,false);
	                	PacketProcess.getInstance().createPacket(1145, new MyByte((byte)0), new MyInteger(nIndex), byMapX, byMapY);
	                    CtrlManager.getInstance().closeCtrl(45);
	                }
	            }
	        }
        }else{
        	CtrlManager.getInstance().MessageBox("当前无法移动", 2000);
        }
    }

    //	在同一地图内计算寻路路径.
    public void findRoad(int mapId, int x, int y)
    {  
        int curMapID = MapEx.getInstance().m_ID;
        // Maps are compared by mapId / 100, so 1203 and 1250 count as the same map. Any other
        // target is ignored here.
        if (curMapID / 100 != mapId / 100)
        {
            return;
        }
        m_maxSize = 0;
        m_findPathVec = null;
        Node pBeginNode = new Node(EntityManager.s_pUser.m_ucmapX, EntityManager.s_pUser.m_ucmapY);
        Node pEndNode = new Node(x, y);
        // The search is bounded by 4096, and the result may be null when no path is found.
        m_findPathVec = AStar.getInstance().find(pBeginNode, pEndNode, 4096);
        //	未自动攻击时，禁用游戏界面上的控件
        GameScreen gs=(GameScreen)CtrlManager.getInstance().QueryCustomScreen(3);
        if(gs!=null && !EntityManager.s_pUser.isautoattack){
        	gs.disactiveCtrl(1);
        }
        if (m_findPathVec != null)
        {
            // Last valid index of the path, e.g. 10 nodes give 9. It stays 0 when no path was
            // found.
            m_maxSize = m_findPathVec.size() - 1;
        }
    }
    
    //	大地图上,以玩家当前位置作为起点，以小地图上的目标点为终点，进行自动寻路。
    public void  curMapFindRoad()
    {
        if (m_curMap_virtualVec == null || m_curMap_virtualVec.size() == 0)
        {
            return;
        }
        // Manual path finding is refused while following a leader.
        if(User.followLeaderFlag){
        	CtrlManager.getInstance().MessageBox(Const.other_str[594], 1000);
        	return;
        }
        MapEx curMap = MapEx.getInstance();
        // m_curMap_virtualVec.elementAt(0)目的地的小地图坐标， m_curMap_virtualVec.elementAt(1)大地图左上角点的小地图坐标
        Node nodePoint      =(Node) m_curMap_virtualVec.elementAt(0);
        Node nodeLeftAndTop =(Node) m_curMap_virtualVec.elementAt(1);
        // 目标点的世界坐标
        Node nodeWorldPoint = new Node(nodeLeftAndTop.x+(nodePoint.x-getVirtual_map_screenPosition().x),
                                       nodeLeftAndTop.y+(nodePoint.y-getVirtual_map_screenPosition().y));
        // 世界坐标映射為栅格坐标.
        Node pEndNode = curMap.worldPoint2index(nodeWorldPoint.x*getMapMultiple(), nodeWorldPoint.y*getMapMultiple());
        findRoadCtrl(MapEx.getInstance().m_ID, pEndNode.x, pEndNode.y,true);
    }

    public void findRoadCtrl(int mapID, int targetX, int targetY,boolean isCurMap)
    {
        MapEx curMap = MapEx.getInstance();
        
        if(mapID / 100 != curMap.m_ID / 100){
        	CtrlManager.getInstance().MessageBox(Const.other_str[369], 1000);
        	return;
        }
       
        Node targetPoint = new Node(targetX, targetY);
        if (curMap.isBlock(targetX, targetY))
        {
            // A blocked target is replaced by its first free neighbour. The line walk below is
            // used only when it has none.
            Vector tempVec = AStar.getInstance().getNeighbors(targetPoint);
            if (tempVec.size() == 0)
            {
                Node beginPoint = new Node(EntityManager.s_pUser.m_ucmapX, EntityManager.s_pUser.m_ucmapY);
                // 找到终点和起点所在单位向量
                int k_x = 0, k_y = 0;
                // The unit vector points from the target toward the player, so each step moves
                // closer to the player.
                if (targetPoint.x > beginPoint.x)
                {
                    k_x = -1;
                }
                else if (targetPoint.x < beginPoint.x)
                {
                    k_x = 1;
                }
                if (targetPoint.y > beginPoint.y)
                {
                    k_y = -1;
                }
                else if (targetPoint.y < beginPoint.y)
                {
                    k_y = 1;
                }
                int dis;
                if (Math.abs(targetPoint.x - beginPoint.x) >
                    Math.abs(targetPoint.y - beginPoint.y))
                {
                    dis = Math.abs(targetPoint.x - beginPoint.x);
                }
                else
                {
                    dis = Math.abs(targetPoint.y - beginPoint.y);
                }
                // Walks from the blocked target back toward the player, one cell per step on each
                // axis, and takes the first free cell. Example: target (10,4), player (4,2) gives
                // dis 6 and k (-1,-1). At i=3 the y step is capped at 2, so the cell tried is
                // (7,2).
                for (int i = 0; i < dis; i++)
                {
                    int xIndex, yIndex;
                    if (Math.abs(i * k_x) > Math.abs(targetPoint.x - beginPoint.x))
                    {
                        xIndex = Math.abs(targetPoint.x - beginPoint.x);
                    }
                    else
                    {
                        xIndex = Math.abs(i * k_x);
                    }
                    if (Math.abs(i * k_y) > Math.abs(targetPoint.y - beginPoint.y))
                    {
                        yIndex = Math.abs(targetPoint.y - beginPoint.y);
                    }
                    else
                    {
                        yIndex = Math.abs(i * k_y);
                    }
                    if (!MapEx.getInstance().isBlock(targetPoint.x + xIndex * k_x,
                                                        targetPoint.y + yIndex * k_y))
                    {
                        targetPoint = new Node(targetPoint.x + xIndex * k_x,
                                               targetPoint.y + yIndex * k_y);
                        break;
                    }
                    else
                    {
                        // Reaching the last step with every cell blocked aborts the search and
                        // clears the shared path, so no older route is walked.
                        if (i == dis - 1)
                        {
                            // 不可寻路
                            CtrlManager.getInstance().MessageBox(Const.other_str[80], 1000);
                            Business.m_findPathVec = null;
                            return;
                        }
                    }
                }
            }
            else
            {
                targetPoint = (Node)tempVec.elementAt(0);
            }
        }

        //targetPoint为格栅坐标, 靠近NPC时以NPC的位置为终点
        if (isCurMap && EntityManager.m_mapFindRoadVec != null && EntityManager.m_mapFindRoadVec.size() > 0)
        {
            int nAmount = EntityManager.m_mapFindRoadVec.size();
            MyDataType[] m_temp;
            for (int k = 0; k < nAmount; k++)
            {
                m_temp =(MyDataType[]) EntityManager.m_mapFindRoadVec.elementAt(k);
                if (m_temp[7].getData() == 0)
                {
                    MyByte bTempX = (MyByte)m_temp[3];
                    MyByte bTempY = (MyByte)m_temp[4];
                    // Snaps the target onto an NPC whose entry has field 7 equal to 0, when it
                    // lies within 2 cells on both axes. That NPC position then becomes the end
                    // point.
                    if (Math.abs(bTempX.bData - targetPoint.x) < 3 &&
                        Math.abs(bTempY.bData - targetPoint.y) < 3)
                    {
                        targetPoint.x = bTempX.bData;
                        targetPoint.y = bTempY.bData;
                        m_autoactive = 0;
                        break;
                    }
                }
            }
        }
        findRoad(MapEx.getInstance().m_ID, targetPoint.x, targetPoint.y);
    }

    // 自动寻路
    public void  autoFindRoadCtrl()
    {
        if (m_autoFindRoad == null)
        {
            return;
        }
        // An empty waypoint list is reset to null, so later calls return at the null check.
        if (m_autoFindRoad.size() == 0)
        {
            m_autoFindRoad = null;
            return;
        }
        
         // 路点为第一个 
        MyDataType[] tempDB = (MyDataType[])m_autoFindRoad.elementAt(0);
        findRoad(tempDB[0].getData(), tempDB[1].getData(), tempDB[2].getData());
        	// The waypoint is removed only when a path was found. Otherwise the same waypoint is
        	// tried again on the next call.
        	if (m_findPathVec != null)
	        {
	    		EntityManager.s_pUser.isAutoWalk = true;
	            // 自动移动
		    	m_autoFindCurPoint = tempDB;
		        // 移除该路点
		        m_autoFindRoad.removeElementAt(0);
		        m_autoactive = 0;
	        }
    }

    // 参数不足时停止寻路, 否则在寻路状态下继续寻路
    public void isContinueFindRoad()
    {
        // Walking stops once user parameter 10 reaches 0; otherwise, in state 4096, the state is
        // re-entered and the search continues.
        if (EntityManager.s_pUser.getIntParamAt(10) <= 0)
        {
            removeFindPathVec(true);
        }
        else if (m_Engine.isCurrentState(4096))
        {
            Engine.getInstance().enterState(4096, true);
            mapFindRoad();
        }
    }
}
