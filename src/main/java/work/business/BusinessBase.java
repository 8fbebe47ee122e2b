package work.business;

import base.draw.ISpriteEx;
import base.math.NodeList;
import base.net.HttpTest;
import base.tool.OFileReader;
import base.tool.Utils;
import base.tool.lVector;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.Packet;
import base.utils.RMS;

import java.io.IOException;
import java.util.Vector;
import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.OtherPlayer;
import work.gameobj.Pet;
import work.uclwmain.uc.Engine;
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

/**
 * Shared client logic for login, registration, server and role selection, and the system refining
 * grid. The static fields hold session-wide state; the instance fields cache data for the screens.
 */
public abstract class BusinessBase implements LControlKey {

    public static Business bs;
    private static ImagePointer leaderFlagImage;
    /**
     * 是否自动战斗标识 非0标识自动战斗
     */
    public static byte ucAutoFight;
    /**
     * 是否自动任务标识 非0标识自动任务
     */
    public static byte ucAutoQuest;
    /**
     * 是否启动过自动任务
     */
    public static byte ucTmpAutoFigt;

    public static int nGameId;

    public static ItemEx selectItem;

    public static String[] m_loginStr;
    public static byte ServerLineIndex = 0;

    public static int mapFindRoadStringlen = 0;
    public static MyDataType[] m_autoFindCurPoint = null;
    public static Vector m_findPathVec = null;

    public static byte MaxLine = -1;

    //经验瓶可用次数
    public static int avalDialTimes = 0;

    public static byte refreshFlag = 1;         //展示打坐窗口标识
    public static byte developFlag = 2;         //研发状态标识

    public static boolean EditBox_CloseAllScreen = false;
    public static byte shopState = 0;
    public static short ShopType = 1;
    private static ImagePointer m_team_img_AFK;
    public int businessattr;
    public int id_skill;// 技能的id
    public static ISpriteEx m_Effect;
    public int businesslock;
    public ItemEx[] businessItem;

    public String accName, passWord;
    public Engine m_Engine;

    public Vector s_itemsRecess, s_skillBookRecess;
    public Vector vipShopIteninfo; // vipShop 特效商品
    public Vector vipShopBag;
    public Vector s_skillLearn;
    public Vector s_itemAppraisa;
    public int wnd_id_mode;
    public int wnds_id_abrogate;
    public int curbusinessfocuid;
    public Vector m_itemCtrlBagVec = null; //玩法道具
    public Vector m_fateItemBagVec = null; //首席属性觉醒道具
    public Vector m_tmpFateItemBagVec = null;//首席属性觉醒道具临时存放
    public int gridoldindex = -1;
    public int gridequipindex = -1;
    public int recessItemID = -1;
    public int playergridindexid, curitemid = -1;
    private ItemEx pItemEx = null;
    public Pet businessPet; // 用于宝石以及 培养宝石
    public int gridesshopindex; // 记录宝石个数
    public MyDataType[] giftitemgDB; // 进阶符
    public BusinessOne m_BusinessOne;
    public BusinessTwo m_BusinessTwo;
    //物品协助交易
    public int m_currecessindex;
    public boolean recesssucceed;
    public byte appraisalmoed;

    public byte[] PetSubjectPercent;
    public Vector appMapicItemDB;
    public Vector appraisalBookItemDB;
    public Vector architTypesVecor;
    public long autoAskJoinBeginTime;
    public long autoJoinBeginTime;
    public Vector auxiliaryInfo;
    public Vector auxiliaryItem;
    public Vector calendarTaskNpcVector;
    public byte[] currentAbility;
    public int currentPetId;
    public Vector dataIntdeID;
    public Vector dataNpc;
    public Vector discountInfo;
    public Vector discountItem;
    public Vector gemInfo;
    public Vector gemItem;
    public Vector hotInfo;
    public Vector hotItem;
    public Vector inviterInfoVec;
    public int latestApplierID;
    public Vector m_ItemShop;
    public OtherPlayer m_QuestMonster;
    public Vector m_aroundUserVec;
    public Vector m_autoFindRoad;
    public Vector m_businessItemVec;
    public Vector m_curMap_npcInScreen;
    public Vector m_curMap_teamPlayer;
    public NodeList m_curMap_virtualVec;
    private ItemEx m_currFood;
    public Vector m_foodTargetVec;
    public Vector m_giftItemVec;
    public Vector m_queryOfNumber;
    public Vector m_shopCtrlItemVec;
    public Vector m_shopForSold;
    public MyDataType[] m_shopForSoldStructor;
    public Vector m_shortCutSetDB;
    public Vector m_shortCutSet_skill;
    public Vector m_systemrefined;
    public OtherPlayer m_tempOther;
    public Vector materialsInfo;
    public Vector materialsItem;
    public Vector mountInfo;
    public Vector mountItem;
    public Vector newsInfo;
    public Vector newsItem;
    public Object[] npcp;
    public Vector petInfo;
    public Vector petItem;
    public short[] useradd = new short[5];
    public Vector m_mapFindRoadStringListVec = null;
    public Vector seedStute = new Vector<>();
    public Vector landStute = new Vector<>();
    public long startTime = 0L;

    public long[] beginEndTime = new long[2];

    public int m_maxSize = 0;
    public int m_autoactive = 1;
    public lVector dialogData = new lVector();

    public short barShowTime = 0;
    public boolean isGuide = false;
    public boolean isStop = false;

    public boolean isInTeamRecruit = false;//是否在组队招募中

    public boolean isAttack = false;
    public boolean m_isDisplayHlepMsBox = false;
    public ISpriteEx[] m_Helpguidance = new ISpriteEx[3];

    public MyDataType[] scritptSkill = null;

    public boolean autoAskJoinFirstTimeFlag = true;

    /**
     * `open` is stored as the type of screen variable 0. A missing user or a name not starting
     * with "游客" hides the password box (114004) and the no-password box (114006), and moves the
     * account box up to the password box's y.
     */
    public void openRegisterWnd(int open) {
        OnCustomScreen cs = (OnCustomScreen) CtrlManager.getInstance()
                .openCtrl(114);
        cs.getVarAt(0).setType(open);
        //设置位置
        if (EntityManager.s_pUser == null || !EntityManager.s_pUser.getName().startsWith("游客")) {
            cs.setWndCtrlActOnDis(114004, 0);
            cs.disactiveCtrl(114004);//密码输入框隐藏
            cs.disactiveCtrl(114006);// 无密码确认框
            cs.getCtrl(114001).setPospx(0, cs.getCtrl(114004).py);
            cs.setWndCtrlPos(114001, false, (byte) 0);
        }
        // Byte parameter 41 equal to 0 marks a return to login from inside the game. In that case
        // the account edit box is hidden as well.
        if (EntityManager.s_pUser != null && EntityManager.s_pUser.getByteParamAt(41) == 0)//游戏中返回登录时
        {
            cs.setWndCtrlActOnDis(114001, 0);//游戏中隐藏账号编辑框
        }
    }

    public void sendServerListCmdPacket_A() {
        Packet sendPacket = new Packet();
        sendPacket.init(1073);
        sendPacket.writeInt(311);
        sendPacket.writeString(m_Engine.getClientStr());
        m_Engine.exec_A(sendPacket.toByteArray());
    }

    /**
     * The server reads these fields in this fixed order: byte 4, the three edit box strings, an
     * empty string, the package id, the user id and the connect mode. Reordering or dropping a
     * write breaks parsing. The packet id depends on Const.landingConfig: 1 gives 1085, 2 gives
     * 1086, and anything else gives 1055.
     */
    public void sendRegister_A(CustomScreen cs) {
        int ConnetMode = Utils.getRms_NetSet();
        Packet packet = new Packet();
        int PacketId = 1055;//默认注册
        if (Const.landingConfig == 1) {
            PacketId = 1085;
        } else if (Const.landingConfig == 2) {
            PacketId = 1086;
        }
        packet.init(PacketId);

        packet.writeByte(4);
        packet.writeString(((Edit) cs.getCtrl(114007)).getString().toString());
        packet.writeString(((Edit) cs.getCtrl(114008)).getString().toString());
        packet.writeString(((Edit) cs.getCtrl(114009)).getString().toString());
        packet.writeString("");
        packet.writeInt(getFenBaoID());
        packet.writeInt(getBaoUserID());
        packet.writeByte(ConnetMode);
        m_Engine.exec_A(packet.toByteArray());
    }

    /**
     * 获取封包号
     *
     * @return
     */
    public int getFenBaoID() {
        int fenBao = 0;
        try {
            int i = 0;
            OFileReader fr = new OFileReader("/fenbaoid.o");
            while (fr != null && fr.hasMoreLine()) {
                if (i == 0) {
                    fenBao = fr.readInteger();
                } else if (i == 1) {
                    EntityManager.m_exitGame_address = "" + fr.read();
                } else if (i == 2) {
                    MyGameCanvas.coaqentNum = fr.readInteger();
                }
                i++;
            }
        } catch (Exception e) {
        }
        return fenBao;
    }

    /**
     * 获取用户Id
     */
    public int getBaoUserID() {
        // The id is created once and then reused from RMS on every later call. If saving throws, 0
        // is returned and nothing is stored, so the next call tries again.
        String strRms = RMS.loadRms("PET_OL_FengBaoID", 1);
        int BaoID = 0;
        if (strRms == null) {
            try {
                long time = System.currentTimeMillis();
                // Keeping only the last 8 digits makes the value fit in an int. For example,
                // 1234567890123 becomes 67890123.
                time %= 100000000;
                RMS.saveRms("PET_OL_FengBaoID", 1, "" + time);
                BaoID = (int) time;
            } catch (Exception e) {
            }
        } else {
            BaoID = Integer.parseInt(strRms);
        }
        return BaoID;
    }

    /**
     * 探测网络设置
     */
    public boolean resetNet() {
        // Returns true only when no network setting is saved and a probe has just been started.
        // Returns false when a setting already exists.
        boolean result = true;
        String net = RMS.loadRms("PET_OL_NetSet", 1);
        if (net == null) {
            CtrlManager.getInstance().MessageBox("正在为你配置网络，第一次登陆比较慢，请稍等！", 0L);
            HttpTest ht = new HttpTest();
            ht.start(true);
            MyGameCanvas.setConnectNowTime(false, true);
        } else {
            result = false;
        }
        return result;
    }

    public void processSystemRefinedMenu(CustomScreen cs, int eventId) {
        // Every other event is dispatched by the focused control. This event id reads the entry
        // chosen in the popup menu opened from grid 3.
        if (eventId != 1789450000) {
            byte focusedId = cs.getfocusedID_new();
            int currentPage = cs.getVarAt(1).getData();
            if (focusedId == 5) {
                swictchSystemRefinedPage(cs, currentPage, (byte) 0);
            }else if (focusedId == 6) {
                swictchSystemRefinedPage(cs, currentPage, (byte) 1);
            }else if (focusedId == 1) {
                StringList stringList = (StringList) cs.getCtrl(focusedId);
                int stringIndex = stringList.getSel();
                // Entry 0 shows grid 3 and the page controls 5, 6 and 7 and reloads page 1. Any
                // other entry shows only grid 4. downID is set to the grid that is shown.
                if (stringIndex == 0) {
                    stringList.downID = 3;
                    cs.disactiveCtrl(4);
                    cs.activeCtrl(3);
                    cs.activeCtrl(5);
                    cs.activeCtrl(6);
                    cs.activeCtrl(7);
                    swictchSystemRefinedPage(cs, 1, (byte) 0);
                } else {
                    stringList.downID = 4;
                    cs.disactiveCtrl(3);
                    cs.disactiveCtrl(5);
                    cs.disactiveCtrl(6);
                    cs.disactiveCtrl(7);
                    cs.activeCtrl(4);
                }
            }else if (focusedId == 4) {
                Grid grid = (Grid) cs.getCtrl(focusedId);
                int currentIndex = grid.getSel();
                PacketProcess.getInstance().createPacket(1608,new MyShort((short) 2), new MyDataType(272022), new MyInteger(currentIndex));
            }else if (focusedId == 3) {
                Grid grid = (Grid) cs.getCtrl(3);
                int gridIndex = grid.getSel();
                if (grid.getGridObj(gridIndex) != null) {
                    String[] menu = {"查看", "制造"};
                    int menuID = 2048;
                    Engine.getInstance().createMenu(-1,
                            -1, 1, 34, 0, menu, menuID, cs);
                }
            }
        }else{
            String menuStr = Engine.getInstance().getMenuSelStr(10);
            Grid grid = (Grid) cs.getCtrl(3);
            int gridIndex = grid.getSel();
            Button btn = (Button) grid.getGridObj(gridIndex);
            // upID and downID were filled by loadSystemRefinedData: upID is the item type id and
            // downID is the craftable flag, where 0 means not craftable.
            int itemtypeId = btn.upID;
            int isCanPro = btn.downID;
            if(menuStr.equals("查看")){
                PacketProcess.getInstance().createPacket(1032,new MyByte((byte) 2),new MyInteger(itemtypeId));
            }else if(menuStr.equals("制造")){
                if(isCanPro==0){
                    CtrlManager.getInstance().MessageBox("无卷抽不可以制造", 2000L);
                }else{
                    PacketProcess.getInstance().createPacket(1521,new MyShort((short) 86),new MyInteger(itemtypeId));
                }
            }
        }
    }
    /**
     * Linear search from startIndex. It returns the first row whose field posIndex equals srcData,
     * or null for a null or exhausted vector. posIndex must be valid for every row that is
     * scanned.
     */
    public MyDataType[] queryDataExist(Vector vec, int startIndex, int posIndex, int srcData) {
        MyDataType[] myData;
        int num;
        if (vec == null) {
            num = 0;
        } else {
            num = vec.size();
        }
        for (int i = startIndex; i < num; i++) {
            myData = (MyDataType[]) vec.elementAt(i);
            if (myData[posIndex].getData() == srcData) {
                return myData;
            }
        }
        return null;
    }

    public void processSystemRefinedData(CustomScreen cs) {
        cs.setFocusedId(375001);
        Grid grid = (Grid) cs.getCtrl(3);
        grid.clear();
        grid.tensileGridAmount(48);
        grid.getGridZize();
        TextEx txtEx = (TextEx) cs.getCtrl(7);
        int nEquipSize = 0;
        if (m_systemrefined != null) {
            nEquipSize = m_systemrefined.size();
        }
        cs.getCtrl(6).upID = 3;
        // 每页48格
        int totalPage = nEquipSize / 48 + 1;
        if (nEquipSize % 48 == 0) {
            totalPage = totalPage - 1;
        }
        txtEx.clean();
        cs.setFocusedId(1);
        // Screen variable 0 holds the total page count. swictchSystemRefinedPage reads it to clamp
        // paging.
        cs.getVarAt(0).setByte(totalPage);
        if (nEquipSize > 48) {
            loadSystemRefinedData(grid, 0, 48);
        } else {
            loadSystemRefinedData(grid, 0, nEquipSize);
        }
        txtEx.addString("*0" + 1 + "/" + totalPage);
    }

    /**
     * `end` is exclusive and must not exceed m_systemrefined.size(). Row fields are: 0 item type
     * id, 1 name, 2 level, 3 craftable flag, 4 reqPro.
     */
    public void loadSystemRefinedData(Grid grid, int start, int end) {
        MyDataType[] refinedData;
        for (int i = start; i < end; i++) {
            refinedData = (MyDataType[]) m_systemrefined.elementAt(i);
            //物品Id
            long ItemTypeId = ItemEx.convertInt(refinedData[0].getData());
            //创建ItemEx对象
            ItemEx item = new ItemEx(i, ItemTypeId, 1);
            item.name = refinedData[1].toString();
            item.reqPro = refinedData[4].getData();
            Button b = new Button("", 0, 0);
            if(refinedData[3].getData()==0){
                b.tip = "等级" + refinedData[2] + "_名字：" + refinedData[1]+"_不可制造";
            }else{
                b.tip = "等级" + refinedData[2] + "_名字：" + refinedData[1]+"_可制造";
            }
            b.upID = refinedData[0].getData();
            b.downID = refinedData[3].getData();
            b.setItemQuality(item);
            // The grid slot is relative to the page start, so page 2 fills slots from 0 again.
            grid.setGridObj(b, i - start);
        }
    }

    public void swictchSystemRefinedPage(CustomScreen cs, int nowpage, byte action) {
        int i,start,end;
        int nEquipSize = 0;
        int totalPage = cs.getVarAt(0).getData();
        Grid grid = (Grid) cs.getCtrl(3);
        TextEx txtEx = (TextEx) cs.getCtrl(7);
        txtEx.clean();

        // Action 0 moves to the previous page and stops at 1. Any other action moves to the next
        // page and stops at totalPage.
        if (action == 0) {
            if (nowpage <= 1) {
                i = 1;
            } else {
                i = nowpage - 1;
            }
        } else {
            if (nowpage >= totalPage) {
                i = totalPage;
            } else {
                i = nowpage + 1;

            }
        }
        grid.clear();
        grid.tensileGridAmount(48);
        if (m_systemrefined != null) {
            nEquipSize = m_systemrefined.size();
        }
        // Page i begins at item (i-1)*48. Page 3 starts at 96.
        start = (i - 1) * 48;
        if (nEquipSize - i * 48 > 0) {
            if (nEquipSize - i * 48 < 48) {
                end = nEquipSize;
            } else {
                end = (i + 1) * 48 - 1;
            }
        } else {
            end = nEquipSize;
        }
        txtEx.addString("*0" + i + "/" + totalPage);
        loadSystemRefinedData(grid, start, end);
        // Screen variable 1 holds the current page. processSystemRefinedMenu passes it back in as
        // nowpage.
        cs.getVarAt(1).setByte(i);
    }

    public void processLoginServerList(PacketProcess pPacketProcess, CustomScreen cs) throws IOException {
        byte ucAmount = pPacketProcess.getByteParamAt(0);
        Vector v = new Vector();
        cs.setVarAt(9, v);
        Utils.insertArrayToVector(ucAmount, 4, 1, pPacketProcess.m_vecPacket,
                v);
        hideRoleCtrl((byte) 0, cs);

    }

    public void processLoginServerListCmd(PacketProcess pPacketProcess, CustomScreen cs) throws IOException {
        // On the non-WAP build the server count sits one field later. The server rows, 4 fields
        // each, begin right after the count.
        int nOff = 1;
        if (!Engine.bIsWap) {
            nOff = 2;
        }
        byte ucAmount = pPacketProcess.getByteParamAt(nOff);
        Vector v = new Vector();
        cs.setVarAt(9, v);
        Utils.insertArrayToVector(ucAmount, 4, nOff + 1, pPacketProcess.m_vecPacket,
                v);
        hideRoleCtrl((byte) 0, cs);
    }

    /**
     * 角色创建窗口控件显示隐藏
     *
     */
    public void hideRoleCtrl(byte hide, CustomScreen cs) {
        MyGameCanvas.setConnectNowTime(false, false);
        cs.scrollpy = 0;
        if (hide == 0) {
            cs.titleCtrl(Const.other_str[401], //选择区域
                    Const.button_str[6], Const.button_str[1]);
            cs.draw_type = 1;

            Vector vec = (Vector) cs._getVarAt(9);
            if (vec != null) {
                // A server's state field (data[2]) indexes both `str` and `color`, so it must be
                // between 0 and 3.
                String[] str = {"维护", "良好", "繁忙", "爆满"};
                ((Grid) cs.getCtrl(10016)).setCurSel(0);
                ((Grid) cs.getCtrl(10016)).tensileGridAmount(
                        vec.size() * 2);
                Grid grid = (Grid) cs.getCtrl(10016);
                cs.wnd_height = grid.height + 20;
                byte[] color = {10, 3, 6, 2};
                grid.setMode(260, true);
                //先记忆一下上次登录选择区服
                String[] tmpstrs = Utils.getRmsStrArr("PET_OL_Login_Line", 1, 0);
                if (tmpstrs != null) {
                    try {
                        if (Integer.parseInt(tmpstrs[0]) < grid.getGridZize() / 2) {
                            grid.setCurSel(Integer.parseInt(tmpstrs[0]) * 2);
                            if (Integer.parseInt(tmpstrs[0]) * 25 - MyGameCanvas.ch > 0) {
                                CustomScreen.moveCtrlPy(cs, (Integer
                                        .parseInt(tmpstrs[0]) * 25
                                        - MyGameCanvas.ch + (MyGameCanvas.ch >> 1)));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                for (int i = 0; i < vec.size(); i++) {
                    MyDataType[] data = (MyDataType[]) vec.elementAt(i);
                    String name = data[0].toString();
                    int gridArryWidth = grid.getGridArryWidth(0);
                    int gridArryHight = grid.getGridArryHight(0);
                    Button nameButton = new Button(name, gridArryWidth,
                            gridArryHight, 0, 0);
                    nameButton.setMode(2048, false);
                    nameButton.txtColor = Const.colorValArray[9];
                    grid
                            .setGridObj(nameButton, i
                                    * 2);
                    String colorName = str[data[2].getData()];
                    // 按区服状态取文字颜色
                    int textColor = Const.colorValArray[color[data[2].getData()]];

                    Button stateButton = new Button(colorName,
                            textColor, 0);

                    grid.setGridObj(stateButton, i
                            * 2 + 1);
                    // A saved server name in field 7 that matches this row overrides the
                    // index-based selection and scroll.
                    if (tmpstrs != null && tmpstrs.length > 7
                            && tmpstrs[7].equals(data[0].toString())) {
                        if (i * 25 - MyGameCanvas.ch > 0)
                            CustomScreen.moveCtrlPy(cs, i * 25
                                    - (MyGameCanvas.ch >> 1));
                        grid.setCurSel(i * 2);
                        cs.scrolloffset = grid.setView();
                    }
                }
            }
            cs.disactiveCtrl(10023);
            cs.disactiveCtrl(10008);
            cs.activeCtrl(10016);
            cs.setFocusControl(cs.getCtrl(10016));
            cs.setWndCtrlActOnDis(10001,
                    0);
            Utils.setSCreenVar(cs, 1503, null);
            cs.setWndCtrlActOnDis(10020,
                    0);
        } else if (hide == 1) {
            cs.scrolloffset = 0;
            cs.titleCtrl(Const.other_str[402], //游戏角色
                    Const.other_str[403], Const.button_str[1]);
            cs.activeCtrl(10008);
            cs.activeCtrl(10023);
            cs.disactiveCtrl(10016);
            cs.draw_type = -1;
            Utils.setSCreenVar(cs, 1504, null);
            int j = cs.getVarAt(0).getData();
            int frame;
            // Maps screen variable 0 to the button frame: 5 gives 6, 0 gives 0, anything else
            // gives 3. The request sends the value plus one.
            if (j == 5) {
                frame = 6;
            } else if (j == 0) {
                frame = 0;
            } else {
                frame = 3;
            }
            ((Button) cs.getCtrl(10022))
                    .setFrame(frame);
            PacketProcess.getInstance().createPacket(1602, new MyByte((byte) 1), new MyInteger(j + 1));
        } else if (hide == 2) {
            cs.scrolloffset = 0;
            cs.titleCtrl("选择角色",
                    Const.button_str[0], Const.button_str[1]);
            cs.disactiveCtrl(10008);
            cs.disactiveCtrl(10023);
            cs.draw_type = -1;
            // Three role slots. The selected slot gets background image 50 and the others get 49.
            for (int j = 0; j < 3; j++) {
                int gridArryWidth = ((Grid) cs.getCtrl(10024))
                        .getGridArryWidth(0);
                int gridArryHight = ((Grid) cs.getCtrl(10024))
                        .getGridArryHight(0);
                Button b = new Button("", gridArryWidth, gridArryHight);
                ImagePointer ip = new ImagePointer(5841322, 0);
                b.setImage(ip);
                if (((Grid) cs.getCtrl(10024)).getSel() == j) {
                    b.setImageBack(new ImagePointer(50));
                } else {
                    b.setImageBack(new ImagePointer(49));

                }
                ((Grid) cs
                        .getCtrl(10024))
                        .setGridObj(b, j);
            }
            cs.setWndCtrlActOnDis(10024,
                    1);
            // The "creatrole" text must contain at least 5 comma-separated names, one per row.
            // Each row uses two cells, the name and "空".
            String[] str = Utils.splitString(ScreenBase.getFileStr("creatrole"), ",");
            for (int i = 0; i < 5; i++) {
                String roleName = str[i];
                int textColor = Const.colorValArray[9];
                Button roleButton = new Button(roleName, textColor, 0);
                int emptyColor = Const.colorValArray[9];
                Button emptyButton = new Button("空", emptyColor, 0);
                ((Grid) cs.getCtrl(10026))
                        .setGridObj(roleButton, i * 2);
                ((Grid) cs.getCtrl(10026))
                        .setGridObj(emptyButton, (i * 2) + 1);
            }

            setLoginRole(cs);
            Utils.setSCreenVar(cs, 1505, null);
            m_BusinessOne.correctChatWnd(cs, true);
        }
    }

}
