/*
 * Shared client logic behind many game windows: login and server selection, role preview, player
 * attribute pages, gem and material combining, path finding and auto-walk on the current map, the
 * mini map, team management, item appraisal, shop lists, generic edit boxes, and per-window setup
 * and teardown. Each handler reads the controls of a CustomScreen by numeric id and keeps
 * per-window state in the screen's var slots through setVarAt and getVarAt. Requests go out
 * through PacketProcess.createPacket as a message id followed by typed fields. Static fields hold
 * state shared across windows, such as the current path m_findPathVec and the current auto-walk
 * waypoint, while instance vectors are created in businessOnInit and released in destroy by window
 * id. Path finding runs in a fixed order: findRoad fills the path, mapFindRoad advances along it
 * one node per call, and stopMapFind or removeFindPathVec clear it.
 */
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
import base.utils.MyLong;
import base.utils.MyString;
import work.api.Stringobj;
import work.uclwmain.uc.Eudemon;
import work.api.ApiEventListener;
import work.ui.Digit;
import base.math.AStar;
import base.math.Node;
import work.gameobj.User;
import work.map.MapEx;
import work.uclwmain.uc.GameScreen;
import javax.microedition.lcdui.Graphics;
import work.gameobj.MapObject;
import work.highwnd.InputForm;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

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

    /**
     * Item picked from the bag for the sell window. shopForSoldResolveBagItem sets it from
     * BusinessOne's current bag item and then reads its amount, name and type to fill that
     * window's controls.
     */
    public static ItemEx selectItem;

    public static String[] m_loginStr;
    public static byte ServerLineIndex = 0;

    /**
     * Pixel width of the progress-bar caption. drawProgressBar measures the string only while this
     * is 0, so the width taken on the first call is reused for every later caption.
     */
    public static int mapFindRoadStringlen = 0;
    /**
     * Waypoint currently walked toward during multi-waypoint auto-walk. Field 0 is a map id
     * compared as id/100, fields 1 and 2 are the target cell, and field 3 equal to 1 makes
     * mapFindRoad send a transfer request for the next waypoint's map when the user arrives.
     */
    public static MyDataType[] m_autoFindCurPoint = null;
    /**
     * Node path from AStar.find on the current map. Element 0 is the cell the walk started from
     * and element 1 is always the next cell to reach. mapFindRoad drops element 1 each time the
     * user stands on it, so a size of 1 or less means the walk has ended.
     */
    public static Vector m_findPathVec = null;

    public static byte MaxLine = -1;

    //经验瓶可用次数
    public static int avalDialTimes = 0;

    public static byte refreshFlag = 1;         //展示打坐窗口标识
    public static byte developFlag = 2;         //研发状态标识

    /**
     * When true, EditBoxEventn closes every screen after sending its packet and then sets this
     * back to false, so it only affects the next edit box that is confirmed.
     */
    public static boolean EditBox_CloseAllScreen = false;
    /**
     * Shop mode flag; destroying window 7 or window 252 resets it to 0.
     */
    public static byte shopState = 0;
    /**
     * Starts at 1; destroying window 7 sets it to 0.
     */
    public static short ShopType = 1;
    /**
     * Marker image created by the first drawTeamMembers call that draws the team panel.
     * clearTeamLeaderMembers drops it so a new one is made for the next team.
     */
    private static ImagePointer m_team_img_AFK;
    public int businessattr;
    /**
     * liveSkillUse stores here the skill type that opened the appraisal window.
     */
    public int id_skill;// 技能的id
    /**
     * Static sprite released when window 10 is destroyed.
     */
    public static ISpriteEx m_Effect;
    public int businesslock;
    public ItemEx[] businessItem;

    public String accName, passWord;
    public Engine m_Engine;

    /**
     * Created when window 11 is set up in businessOnInit and released when window 11 or window 13
     * is destroyed.
     */
    public Vector s_itemsRecess, s_skillBookRecess;
    public Vector vipShopIteninfo; // vipShop 特效商品
    public Vector vipShopBag;
    public Vector s_skillLearn;
    public Vector s_itemAppraisa;
    /**
     * Event id forwarded when an edit box is confirmed. The value divided by 1000 is the id of the
     * window to look up with QueryCustomScreen, and the full value is passed to that window's
     * notifyEvent. editShow and MoneyEditShow set it.
     */
    public int wnd_id_mode;
    /**
     * Event id that EditBoxRightCtrl passes to the owning window when an edit box is cancelled
     * with a flag of 10 or less.
     */
    public int wnds_id_abrogate;
    public int curbusinessfocuid;
    /**
     * Bag vector passed to setBagItemName when food is used; destroying window 5 sets it to null.
     */
    public Vector m_itemCtrlBagVec = null; //玩法道具
    public Vector m_fateItemBagVec = null; //首席属性觉醒道具
    public Vector m_tmpFateItemBagVec = null;//首席属性觉醒道具临时存放
    public int gridoldindex = -1;
    public int gridequipindex = -1;
    /**
     * Item id looked up by appraisal mode 2 to fill the first line of the details text; destroying
     * window 11 resets it to -1.
     */
    public int recessItemID = -1;
    public int playergridindexid, curitemid = -1;
    /**
     * Material placed in the combining window, or null while the slot is empty. addMaterialInit
     * and freeMaterial clear it, and getItemAmount in bound mode matches items against its type,
     * so it must be set before bound items are counted.
     */
    private ItemEx pItemEx = null;
    public Pet businessPet; // 用于宝石以及 培养宝石
    public int gridesshopindex; // 记录宝石个数
    /**
     * Two-entry gift target written by the last team member menu option: entry 0 is the member id
     * and entry 1 the member name. Destroying window 19 sets it to null.
     */
    public MyDataType[] giftitemgDB; // 进阶符
    public BusinessOne m_BusinessOne;
    public BusinessTwo m_BusinessTwo;
    //物品协助交易
    public int m_currecessindex;
    public boolean recesssucceed;
    /**
     * Appraisal source selector read by getAppraisal and setAppraisalStr: 1 scans the whole item
     * list, 2 and 4 read appraisalBookItemDB, and any other value scans unidentified items in bag
     * place 1. Setting up window 11 resets it to 0.
     */
    public byte appraisalmoed;

    public byte[] PetSubjectPercent;
    public Vector appMapicItemDB;
    public Vector appraisalBookItemDB;
    public Vector architTypesVecor;
    /**
     * Time in ms of the last automatic invitation round; beginAutoAskingJoinTeam waits 70000 ms
     * between rounds.
     */
    public long autoAskJoinBeginTime;
    /**
     * Time in ms of the last automatic join request; beginAutoJoinTask waits 30000 ms between
     * requests.
     */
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
    /**
     * Id of the player whose join application arrived last, recorded even while applications are
     * being refused.
     */
    public int latestApplierID;
    public Vector m_ItemShop;
    /**
     * Monster remembered by isMosterDrawQuestFlag as the current quest target, compared by m_ID
     * with each monster passed in.
     */
    public OtherPlayer m_QuestMonster;
    public Vector m_aroundUserVec;
    public Vector m_autoFindRoad;
    public Vector m_businessItemVec;
    public Vector m_curMap_npcInScreen;
    public Vector m_curMap_teamPlayer;
    /**
     * Mini map cursor state: element 0 is the cursor position on screen and element 1 the mini map
     * coordinate of the visible region's top-left corner. currentMapScreenInit creates it empty
     * for key 0, and destroying window 46 sets it to null.
     */
    public NodeList m_curMap_virtualVec;
    private ItemEx m_currFood;
    /**
     * Targets offered when food is used. Each element is a Vector: entry 0 target type, 1 id, 2
     * name, 3 look id, then value and maximum pairs from entry 4, and for types 0 and 1 a run of
     * short flags marking which pairs to show.
     */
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
    /**
     * Cell of the NPC chosen in the path-finding list, held as two MyByte values x and y;
     * mapFindRoad sets it back to null when the walk reaches its end with the arrival action
     * pending.
     */
    public Object[] npcp;
    public Vector petInfo;
    public Vector petItem;
    /**
     * Five pending attribute point additions, indexed by the selected row of the attribute lists.
     * addSubtract moves points between this array and the remaining pool, and playerLeftCtrl sends
     * and zeroes them. Destroying window 8 sets the array to null.
     */
    public short[] useradd = new short[5];
    /**
     * Path-finding list flattened into seven entries per row: name, x, y, auto-action flag, map
     * index, position text and NPC task flag. mapFindRoadLeftCtrl reads a row at index*7.
     */
    public Vector m_mapFindRoadStringListVec = null;
    /**
     * Set to null when window 229 is destroyed.
     */
    public Vector seedStute = new Vector<>();
    /**
     * Set to null when window 228 is destroyed.
     */
    public Vector landStute = new Vector<>();
    public long startTime = 0L;

    /**
     * Entry 0 is the time setAddString showed a message and entry 1 how long to show it.
     * closeMessage closes window 50 once that time has passed and puts entry 0 back to 0, which
     * marks no message as shown.
     */
    public long[] beginEndTime = new long[2];

    /**
     * Path length minus one from the last findRoad, used by drawFindRoadScreen as the full length
     * of the progress bar.
     */
    public int m_maxSize = 0;
    /**
     * When 0, mapFindRoad calls triggerPlayerAction once the path ends; it returns to 1 after the
     * action succeeds or when removeFindPathVec cancels the walk.
     */
    public int m_autoactive = 1;
    public lVector dialogData = new lVector();

    /**
     * Reset to 0 by resetShowBar together with startTime, isGuide and isStop.
     */
    public short barShowTime = 0;
    public boolean isGuide = false;
    /**
     * When true, setShowBar draws a full bar in its stopped style. forcedStopShowBar sets it and
     * resetShowBar clears it.
     */
    public boolean isStop = false;

    public boolean isInTeamRecruit = false;//是否在组队招募中

    public boolean isAttack = false;
    public boolean m_isDisplayHlepMsBox = false;
    /**
     * Three guide sprites loaded on demand by drawGuideImage, one per index 0 to 2.
     */
    public ISpriteEx[] m_Helpguidance = new ISpriteEx[3];

    public MyDataType[] scritptSkill = null;

    /**
     * True until the first beginAutoAskingJoinTeam call, which then sends invitations at once
     * instead of waiting out the 70-second interval.
     */
    public boolean autoAskJoinFirstTimeFlag = true;

    /**
     * Opens window 114, stores the open mode in its var 0 and then decides which login fields are
     * shown.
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
        // Byte param 41 equal to 0 also hides the account edit; the inline note marks this as
        // going back to login from inside the game.
        if (EntityManager.s_pUser != null && EntityManager.s_pUser.getByteParamAt(41) == 0)//游戏中返回登录时
        {
            cs.setWndCtrlActOnDis(114001, 0);//游戏中隐藏账号编辑框
        }
    }

    /**
     * Requests the server list: message 1073 carrying the int 311 and the engine's client string,
     * sent as raw bytes through exec_A instead of createPacket.
     */
    public void sendServerListCmdPacket_A() {
        Packet sendPacket = new Packet();
        sendPacket.init(1073);
        sendPacket.writeInt(311);
        sendPacket.writeString(m_Engine.getClientStr());
        m_Engine.exec_A(sendPacket.toByteArray());
    }

    /**
     * Sends the registration form: message 1055 by default, 1085 or 1086 when Const.landingConfig
     * is 1 or 2. Fields keep a fixed order: byte 4, the three strings from edits 114007 to 114009,
     * an empty string, the package id, the per-device id and the stored connection mode.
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
        // getFenBaoID also writes the exit address and coaqentNum as it reads, so building this
        // packet refreshes those statics too.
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
        // Returns a per-device id kept in an RMS record, creating it on first use.
        String strRms = RMS.loadRms("PET_OL_FengBaoID", 1);
        int BaoID = 0;
        if (strRms == null) {
            try {
                // The new id is the current time in ms modulo 100000000 so it fits in an int; for
                // example 123456789012 becomes 56789012. It is saved before it is returned, and a
                // failed save leaves the result at 0.
                long time = System.currentTimeMillis();
                time %= 100000000;
                RMS.saveRms("PET_OL_FengBaoID", 1, "" + time);
                BaoID = (int) time;
            } catch (Exception e) {
            }
        } else {
            // parseInt runs outside any try, so record text that is not a number throws
            // NumberFormatException to the caller.
            BaoID = Integer.parseInt(strRms);
        }
        return BaoID;
    }

    /**
     * 探测网络设置
     */
    public boolean resetNet() {
        // Returns true and starts an HttpTest probe, after showing a wait message, when no network
        // setting is stored yet; returns false when a setting already exists.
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
        // eventId 1789450000 is the callback for the view/make menu built further down; any other
        // id is a key press handled by whichever control has focus.
        if (eventId != 1789450000) {
            byte focusedId = cs.getfocusedID_new();
            int currentPage = cs.getVarAt(1).getData();
            // Controls 5 and 6 step the page back or forward from the page stored in var 1 by
            // swictchSystemRefinedPage.
            if (focusedId == 5) {
                swictchSystemRefinedPage(cs, currentPage, (byte) 0);
            }else if (focusedId == 6) {
                swictchSystemRefinedPage(cs, currentPage, (byte) 1);
            }else if (focusedId == 1) {
                // Tab list: entry 0 shows the recipe grid 3 with its page controls and reloads
                // page 1, any other entry shows grid 4 and hides the paging. downID retargets
                // where the down key moves focus from the list.
                StringList stringList = (StringList) cs.getCtrl(focusedId);
                int stringIndex = stringList.getSel();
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
                // A grid 4 selection is sent as its index in message 1608 subtype 2 together with
                // the constant 272022.
                Grid grid = (Grid) cs.getCtrl(focusedId);
                int currentIndex = grid.getSel();
                PacketProcess.getInstance().createPacket(1608,new MyShort((short) 2), new MyDataType(272022), new MyInteger(currentIndex));
            }else if (focusedId == 3) {
                // Only an occupied recipe cell opens the two-entry view/make menu; the choice
                // comes back through the eventId branch below.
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
            // The recipe button carries the item type in upID and the can-make flag in downID, as
            // loadSystemRefinedData set them.
            String menuStr = Engine.getInstance().getMenuSelStr(10);
            Grid grid = (Grid) cs.getCtrl(3);
            int gridIndex = grid.getSel();
            Button btn = (Button) grid.getGridObj(gridIndex);
            int itemtypeId = btn.upID;
            int isCanPro = btn.downID;
            if(menuStr.equals("查看")){
                PacketProcess.getInstance().createPacket(1032,new MyByte((byte) 2),new MyInteger(itemtypeId));
            }else if(menuStr.equals("制造")){
                // A zero can-make flag blocks the request with a message; otherwise message 1521
                // subtype 86 is sent with the item type.
                if(isCanPro==0){
                    CtrlManager.getInstance().MessageBox("无卷抽不可以制造", 2000L);
                }else{
                    PacketProcess.getInstance().createPacket(1521,new MyShort((short) 86),new MyInteger(itemtypeId));
                }
            }
        }
    }
    /**
     * Linear search from startIndex for the first record whose field posIndex equals srcData. A
     * null vector counts as empty and no match returns null.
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

    /**
     * Fills the recipe grid with the first page of m_systemrefined, 48 cells per page, and stores
     * the page count in var 0.
     */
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
        cs.getVarAt(0).setByte(totalPage);
        // Only the first 48 records are loaded when there are more; swictchSystemRefinedPage loads
        // later pages.
        if (nEquipSize > 48) {
            loadSystemRefinedData(grid, 0, 48);
        } else {
            loadSystemRefinedData(grid, 0, nEquipSize);
        }
        // The label starts with a colour code and always shows page 1 here.
        txtEx.addString("*0" + 1 + "/" + totalPage);
    }

    /**
     * Builds one button per record from start to end-1, placed at grid cell i - start. Record
     * fields: 0 item type id, 1 name, 2 level, 3 can-make flag, 4 reqPro.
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
            // The tip joins level and name and ends with a can-make or cannot-make note chosen by
            // field 3.
            if(refinedData[3].getData()==0){
                b.tip = "等级" + refinedData[2] + "_名字：" + refinedData[1]+"_不可制造";
            }else{
                b.tip = "等级" + refinedData[2] + "_名字：" + refinedData[1]+"_可制造";
            }
            b.upID = refinedData[0].getData();
            b.downID = refinedData[3].getData();
            b.setItemQuality(item);
            grid.setGridObj(b, i - start);
        }
    }

    /**
     * Moves one page back for action 0 or forward for any other action, clamped to 1..totalPage,
     * reloads the grid and stores the new page in var 1 for the next call.
     */
    public void swictchSystemRefinedPage(CustomScreen cs, int nowpage, byte action) {
        int i,start,end;
        int nEquipSize = 0;
        int totalPage = cs.getVarAt(0).getData();
        Grid grid = (Grid) cs.getCtrl(3);
        TextEx txtEx = (TextEx) cs.getCtrl(7);
        txtEx.clean();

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
        // start and end cover one page: with 100 recipes, page 3 gives start 96, and because 100 -
        // 144 is not positive, end 100.
        start = (i - 1) * 48;
        if (nEquipSize - i * 48 > 0) {
            end = i * 48;
        } else {
            end = nEquipSize;
        }
        txtEx.addString("*0" + i + "/" + totalPage);
        loadSystemRefinedData(grid, start, end);
        cs.getVarAt(1).setByte(i);
    }

    public void processLoginServerList(PacketProcess pPacketProcess, CustomScreen cs) throws IOException {
        // Copies ucAmount server records of four fields each, starting at packet param 1, into a
        // new vector kept in var 9, then shows the server list through hideRoleCtrl mode 0.
        byte ucAmount = pPacketProcess.getByteParamAt(0);
        Vector v = new Vector();
        cs.setVarAt(9, v);
        Utils.insertArrayToVector(ucAmount, 4, 1, pPacketProcess.m_vecPacket,
                v);
        hideRoleCtrl((byte) 0, cs);

    }

    public void processLoginServerListCmd(PacketProcess pPacketProcess, CustomScreen cs) throws IOException {
        // Same as processLoginServerList except that the count sits at param 1 for WAP and param 2
        // otherwise, with records starting right after the count.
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
        // Switches the login window between three views: 0 the server list, 1 role creation and 2
        // role selection; other values only reset connect time and scroll.
        MyGameCanvas.setConnectNowTime(false, false);
        cs.scrollpy = 0;
        if (hide == 0) {
            cs.titleCtrl(Const.other_str[401], //选择区域
                    Const.button_str[6], Const.button_str[1]);
            cs.draw_type = 1;

            // Server list from var 9, each server taking two grid cells, name then status. Status
            // field 2 indexes both the four status words and the colour table, so it must be 0 to
            // 3.
            Vector vec = (Vector) cs._getVarAt(9);
            if (vec != null) {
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
                            // Rows are 25 pixels high, and the list scrolls when the remembered
                            // row lies below the screen. With row 20 and ch 320, 500 - 320 is
                            // positive and the move is 500 - 320 + 160 = 340.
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
                    // A server whose name equals remembered element 7 takes over the selection,
                    // scrolling by i*25 - ch/2, which gives the same 340 for row 20 and ch 320.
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
            // Role creation: var 0 picks the preview frame, 5 giving 6, 0 giving 0 and any other
            // value 3, and message 1602 is sent with var 0 plus 1.
            int j = cs.getVarAt(0).getData();
            int frame;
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
            // Role selection: each of the three slots gets the placeholder image, with back image
            // 50 on the selected slot and 49 on the others.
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
            // Five detail rows take labels from the creatrole string in even cells and a
            // placeholder in odd cells; setLoginRole then writes the real values into the odd
            // cells.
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

    /* 设置无名贴人物信息 */
    public void setRaceInfo(CustomScreen wnd, String strTmp) {
        // Wraps strTmp to the width of text control 10008 and stores the lines in BusinessTwo's
        // draw_SYN_About_StrArry; nothing is stored when that control is missing.
        Vector data1 = new Vector();
        data1.addElement(strTmp);
        int textid = 10008;
        TextEx textctrl = (TextEx)wnd.getCtrl(textid);
        if (textctrl != null) {
            int nWidth = textctrl.width;
            BusinessTwo.getBusiness().draw_SYN_About_StrArry = Utils.getStringVec(data1, -1, nWidth);
        }
    }

    /*设置 选择人物 窗口*/
    public void setLoginRole(CustomScreen wnd) {
        // Shows the selected role's details and draws all three role slots from
        // m_BusinessOne.m_LoginRole. Record fields: 1 level, 2 look id, 3 sex, 4 profession, 5
        // name, 7 to 19 image ids, 17 mount, 18 action offset, 20 wing.
        int grid_famous = 10024;
        Grid	famous =  (Grid)wnd.getCtrl(grid_famous);
        // The selection is taken modulo 3, so it always names one of the three role records.
        byte index = (byte) (famous.getSel() % 3);
        final int myProfesVs[] = {0, 3, 6};
        MyDataType[] var;
        var = (MyDataType[]) m_BusinessOne.m_LoginRole.elementAt(index);

        int level = ((MyInteger)var[1]).getData();
        int lookface = ((MyInteger)var[2]).getData();
        byte sex = ((MyByte)var[3]).bData;
        final String strSex[] = new String[2];
        strSex[0] = "\u5973";
        strSex[1] = "\u7537";
        short myProfes = ((MyShort)var[4]).sData;
        String strName = ((MyString)var[5]).getString();
        // Profession splits into tens and ones: 23 gives type 2 and zhongzhu 3, reading list
        // entries 1 and 8. A type of 0 becomes 1 so type-1 stays a valid index.
        int							type = myProfes/10;
        int							zhongzhu = myProfes%10;
        String[] myProfesArray=Utils.splitString(ScreenBase.getFileStr("creatrolemenpai"),",");
        if (type == 0) {
            type = 1;
        }
        String userBasic[] = new String[5];
        userBasic[0] = strName;
        userBasic[1] = Integer.toString(level);
        userBasic[2] = myProfesArray[type-1];

        // The zhongzhu names follow the six clan names of the same list, and zhongzhu counts from
        // 1, so zhongzhu 3 reads element 8.
        userBasic[3] = myProfesArray[zhongzhu + 5];

        userBasic[4] = strSex[sex];
        int i;
        for (i = 0; i < 5; ++i) {
            Button b;
            // An empty role (look id 0) shows the same escaped placeholder text in all five detail
            // cells.
            if (lookface != 0) {
                b = new Button(userBasic[i], Const.colorValArray[0], 0);
            } else {
                b = new Button("\u65e0", Const.colorValArray[0], 0);
            }
            Grid	playerDetail = (Grid)wnd.getCtrl(10026);
            playerDetail.setGridObj(b, i*2+1);
        }


        byte[] spriteActionType = {1, 2, 3, 4, 5, 7, 8, 10, 13, 19, 0, 0, 9};
        for (i = 0; i < myProfesVs.length; ++i) {
            var = (MyDataType[]) m_BusinessOne.m_LoginRole.elementAt(i);
            Grid	famous_actor=(Grid)wnd.getCtrl(grid_famous);
            int rw = famous_actor.getGridArryWidth(0);
            int rh = famous_actor.getGridArryHight(0);
            Button famousactor = new Button("", rw,rh, 0,0);
            if ( ((Grid)wnd.getCtrl(grid_famous)).getSel() == i ) {
                famousactor.setImageBack(new ImagePointer(50));
            } else {
                famousactor.setImageBack(new ImagePointer(49));
            }

            // An empty slot keeps the placeholder image and skips the sprite build entirely.
            if ( var[2].getData() == 0 ) {
                famousactor.setImage(new ImagePointer(5841322, 0));
                famous =  (Grid)wnd.getCtrl(grid_famous);
                famous.setGridObj(famousactor, i);
                continue;
            }
            type = var[4].getData() /10;
            famousactor.createSpriteImage(var[2].getData(), var[2].getData()%100, 2, 0);
            // Type 6 always uses frame 6; other types use frame 3 for sex 0 and frame 0 for sex 1.
            if ( (var[4].getData()/10) == 6 ) {
                famousactor.setFrame(6);
            }else{
                if (var[3].getData()==0)
                    famousactor.setFrame(3);
                else if (var[3].getData()==1)
                    famousactor.setFrame(0);
            }

            // Each of the 13 image slots var[7+j] uses action spriteActionType[j]. j 11 reads
            // field 18, which is the action offset added for j 8 and 9, so it is never drawn as an
            // image.
            for (int j= 0; j< 13; ++j) {
                if (var[7+j].getData() != 0 && famousactor.getSprite() != null) {
                    if ( j != 11 ) {
                        if(j == 8 || j == 9) {
                            int action = spriteActionType[j] + var[18].getData();
                            int imgId = var[7+j].getData();
                            famousactor.getSprite().setImg( type, imgId, action);
                        } else {
                            famousactor.getSprite().setImg( type, var[7+j].getData(), spriteActionType[j]);
                        }
                    }
                }
            }
            //坐骑
            if (var[17].getData() !=0) {
                // A mount copies the role's first 34 image flags so the rider keeps its equipment,
                // then replaces the button sprite and starts action 0.
                ISpriteEx ispe = Engine.createMounts(var[17].getData(),true,lookface,null);
                if (ispe.m_pImgFlag != null) {
                    for  (int ks=0;ks<ispe.m_pImgFlag.length;ks++) {
                        if (ks<34) {
                            ispe.m_pImgFlag[ks]= famousactor.getSprite().m_pImgFlag[ks];
                        }
                    }
                    famousactor.setSprite(ispe);
                    ispe.setAction(0,0);
                }
            }
            // Wings use set_player_wing without a mount and set_player_wing1 with one.
            if (var[20].getData() !=0) {
                if (var[17].getData()==0) {
                    famousactor.getSprite().set_player_wing(var[20].getData());
                } else {
                    famousactor.getSprite().set_player_wing1(var[20].getData());
                }
            }

            famous =  (Grid)wnd.getCtrl(grid_famous);
            famous.setGridObj(famousactor, i);
        }
    }

    /* 名帖显示的人物图		*/
    public void PullOnSprite(CustomScreen wnd, int cat, int sex, int rase) {
        // Dresses the preview sprite of button 10022 for class cat, 0 to 5. floor holds base
        // images by sex and race, and each head_type row lists the image ids for one class.
        int floor[] = {700401,
                700101+sex,
                700501+sex + rase*2,
                700201 + sex,
                700301
        };
        int head_type[][] = {
                {701008,701114,700709,701210,700805,701317,701401,700908,70151114},
                {701006,701112,700704,701203,700806,701309,701401,700907,70153114},
                {701006,701112,700723,701209,700822,701315,701401,700914,70170815},
                {701004,701107,700726,701205,700824,701314,701401,700911,70160513},
                {701007,701116,700707,701211,700804,701313,701401,700910,70190917},
                {701005,701106,700706,701208,700803,701315,701408,700907,70180616}
        };
        // The last id of a row packs image and action together: 70151114 gives image 701511
        // through /100 and action 14 through %100.
        final int spriteID[] ={floor[2],head_type[cat][0],head_type[cat][1],
                head_type[cat][2],head_type[cat][3],head_type[cat][4],
                head_type[cat][5],head_type[cat][6],head_type[cat][7],head_type[cat][8]/100
        };
        // n holds the action slot for each id of spriteID, in the same order.
        byte[] n = {1,8,9,3,4,5,10,7,2,(byte)(head_type[cat][8]%100)};
        for (int i= 0; i< spriteID.length; ++i ) {
            Button btn = (Button)wnd.getCtrl(10022);
            btn.getSprite().setImg( cat+1, spriteID[i], n[i]);
        }
    }
    public void setCtrldisorshow(CustomScreen cs,int[] ids,boolean loseORget) {
        // Applies one visibility state to every id: true activates, false deactivates.
        for (int i=0;i<ids.length;i++) {
            if (loseORget) {
                cs.activeCtrl(ids[i],false);
            } else {
                cs.disactiveCtrl(ids[i]);
            }
        }
    }

    public void playerTextexLeftCtrl(CustomScreen cs) {
        getUserStringlistIndex(cs);
        TextEx	Use_texteBasic = null;
        if (Use_texteBasic != null) {
            Stringobj sobj = Use_texteBasic.getFoucsSobj();
            if (sobj!=null) {
                MyGameCanvas.setConnectNowTime(true,false);
                PacketProcess.getInstance().createPacket(sobj.getData1(),new MyShort((short)sobj.type),
                        new MyInteger( (int)sobj.getData2()),
                        new MyInteger( (int)sobj.getData3()));
            }
        }
    }

    /*  玩家加点 属性页面 */

    public void playerLeftCtrl(CustomScreen cs) {
        //加点
        if (cs.getfocusedID() == 8012) {
            // Save button: only when var 0 holds 0 are the pending points added onto fields 3 to 7
            // of the basic record and sent as message 1128 with the user id and five shorts,
            // followed by message 1006 subtype 1; the pending array is cleared in every case.
            getUserStringlistIndex(cs);
            MyDataType[] data = null;
            if (((MyByte)cs.getVarAt(0)).bData==0) {
                data = getPlayerBasic(cs,0);
                for (int j=0;j<5;j++) {
                    data[j+3].setType(data[j+3].getData()+useradd[j]);
                }
                PacketProcess.getInstance().createPacket(1128,new MyInteger(EntityManager.s_pUser.getID()),new MyShort((short)1), new MyShort(useradd[0]),new MyShort(useradd[1]),new MyShort(useradd[2]),new MyShort(useradd[3]),new MyShort(useradd[4]));
                PacketProcess.getInstance().createPacket(1006,new MyShort((short)1));
            }
            for (int j=0;j<5;j++)
                useradd[j]=0;
        } else if(cs.getfocusedID()==8050) {
            PacketProcess.getInstance().createPacket(1608, new MyShort((short)2),new MyInteger(118050),new MyInteger(5031));
        } else if (cs.getfocusedID() == 8013) {// 升级
            // Upgrade: at max level a message is shown, otherwise a confirmation edit box whose
            // confirm and cancel events are window 8's control ids 4 and 101.
            if (EntityManager.s_pUser.isMaxLevel()) {
                CtrlManager.getInstance().MessageBox("\u60a8\u5df2\u7ecf\u6ee1\u7ea7\uff0c\u65e0\u6cd5\u518d\u5347\u7ea7\u3002", 2000L);
            } else {
                CtrlManager.getInstance().EditBox("\u9601\u4e0b\u786e\u5b9a\u8981\u5347\u7ea7\u5417\uff1f", "",CtrlManager.idWndtoidCtrl(8) + 4,CtrlManager.idWndtoidCtrl(8) + 101, false,cs, null);
            }
        } else if(cs.getfocusedID() == 8020) {
            PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(189099));
        } else {
            // Pet controls read the pet from the first cell of grid 8021, where upID is the pet id
            // and downID its grid type; an empty cell ends the method.
            Grid szone = (Grid)cs.getCtrl(8021);
            if (szone==null||szone.getGridObj(0)==null) return;
            int petId = szone.getGridObj(0).upID;
            int gridType = szone.getGridObj(0).downID;
            Pet pet = Eudemon.getEud(petId);
            if (cs.getfocusedID() == 8022) {
                PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(280019), new MyInteger(petId));
            } else if (cs.getfocusedID() == 8023) {
                currentPetId = petId;
                PacketProcess.getInstance().createPacket(1127, new MyShort((short)11), new MyInteger(petId));
            } else if (cs.getfocusedID() == 8024) {
                PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(280022), new MyInteger(petId));
            } else if (cs.getfocusedID() == 8025) {
                // Menu for control 8025: byte param 7 equal to 1 swaps the first entry, and grid
                // type 2 limits the menu to rename and release.
                String[] menu = {"观看","改名","套装","放生"};
                if (pet.getByteParamAt(7)==1)
                    menu[0] = "隐藏";
                if (gridType==2)
                    menu = new String[]{"改名","放生"};
                ScreenBase sb = cs.getCtrl(8025);
                Engine.getInstance().createMenu(sb.px-10, sb.py-cs.wnd_move,1,36,0,menu, 2048, cs);
            }
        }
    }

    public void  playerStatusWnd_Menu(CustomScreen cs) {
        // Title menu handler: the focused line of text 8036 supplies the title id through data2,
        // or 0 when nothing is focused. The three escaped options send message 1103 subtype 17
        // with the id, subtype 17 with 0, and subtype 18 with the id.
        String selstr = Engine.getInstance().getMenuSelStr(10);
        long zhuangHao=0;
        TextEx tx=(TextEx)cs.getCtrl(8036);
        Stringobj sobj=tx.getFoucsSobj();
        if (sobj!=null) {
            zhuangHao=sobj.getData2();
        }
        if ("\u663e\u793a".equals(selstr)) {
            PacketProcess.getInstance().createPacket(1103, new MyShort((short)17), new MyLong(zhuangHao));
        } else if ("\u9690\u85cf".equals(selstr)) {
            PacketProcess.getInstance().createPacket(1103, new MyShort((short)17), new MyLong(0));
        } else if ("\u67e5\u770b".equals(selstr)) {
            PacketProcess.getInstance().createPacket(1103, new MyShort((short)18), new MyLong(zhuangHao));
        }
    }
    public void PlayerStateWnd_EudMenue(CustomScreen cs){
        // The pet id comes from the focused grid button's downID while window 47 is closed, or
        // from that window otherwise; an empty grid cell stops with a message.
        OnCustomScreen ucs = (OnCustomScreen)CtrlManager.getInstance().QueryCustomScreen(47);
        int gridpet = 0;
        if(ucs == null){
            if((cs.getFocusControl()) instanceof Grid)
            {
                Grid gd = (Grid)cs.getFocusControl();
                Button btn = (Button)(gd.getGridObj(gd.getSel()));
                if(btn == null){
                    CtrlManager.getInstance().MessageBox("当前无法对战灵进行操作", 0L);
                    return;
                }
                gridpet = (int)btn.downID;
            }
        }else{ //在对话框上
            gridpet = Eudemon.getInstance().UseFoodWnd_getPetID(ucs);
        }
        String selstr = Engine.getInstance().getMenuSelStr(10);

        // var 3 holds the skill records; each grid row has three cells per skill, so sel/3 picks
        // the record.
        Object objpak = cs._getVarAt(3);
        Vector tVec = null;
        if(objpak instanceof Vector)
            tVec = (Vector)objpak;
        if(selstr.equals(Const.button_str[108])){ //重命名
            CtrlManager.getInstance().EditBox(Const.other_str[151],"",
                    CtrlManager.idWndtoidCtrl(242)+2, -1,
                    true, cs, null,0,8);
        }else if(selstr.equals(Const.button_str[109])){ //放生
            StringBuffer msg = Utils.AppendStr(null,Const.other_str[148]);
            Utils.AppendStr(msg,Eudemon.getInstance().getEud(gridpet).getName());
            Utils.AppendStr(msg,"？");
            CtrlManager.getInstance().EditBox(msg.toString(),"",CtrlManager.idWndtoidCtrl(242)+1, -1,
                    false, cs, null);
        }else if(selstr.equals(Const.button_str[2])){//设置
            if(tVec == null || tVec.size() == 0) return;
            int type = 0;
            // var 4 chooses the setting subtype: true sends 35, false 39.
            if(cs.getVarAt(4).getBoolean()){
                type = 35;
            }else
                type = 39;
            PacketProcess.getInstance().createPacket(1130,new MyShort((short)type),
                    ((MyDataType[])tVec.elementAt(((Grid)cs.getCtrl(cs.getfocusedID_new())).getSel()/3))[0]);
        }else if(selstr.equals("开启自动释放")||selstr.equals("关闭自动释放")){
            byte[] flag = (byte[])cs._getVarAt(6);
            if(tVec == null || tVec.size() == 0) return;
            MyDataType skillid = ((MyDataType[])tVec.elementAt(((Grid)cs.getCtrl(cs.getfocusedID_new())).getSel()/3))[0];
            int skillidBackup = skillid.getData();
            // Auto-release sends the skill id divided by 1000 as its type, with byte 0 to turn it
            // on and 2 to turn it off.
            int type = skillidBackup/1000;
            byte danDuBackup = (byte)0;
            if(selstr.equals("关闭自动释放"))
                danDuBackup =(byte)2;
            PacketProcess.getInstance().createPacket(1103,new MyShort((short)29), new MyInteger(gridpet),new MyInteger(type),new MyByte(danDuBackup));
        }
    }

    /* 加减点 */
    public void addSubtract(CustomScreen cs) {
        // Moves one point between the remaining pool, field 8 of the basic record, and the pending
        // array. Only controls 8010 (add) and 8014 (remove) act.
        MyDataType[] data = getPlayerBasic(cs,0);
        // On the basic page (var 0 byte 0) a missing record or a negative pool stops the method
        // before anything changes.
        if (((MyByte)cs.getVarAt(0)).bData==0 &&(data == null || data[8] == null || data[8].getData() < 0))
            return;
        if (cs.getfocusedID() != 8010 && cs.getfocusedID() != 8014)
            return;
        short user_point = 0;
        if (((MyByte)cs.getVarAt(0)).bData==0)
            user_point = (short) data[8].getData();
        int n;
        if (cs.getfocusedID() == 8010) {
            StringList		list_select	= (StringList)cs.getCtrl(8010);
            n = list_select.getSel();
            // Adding needs a free point: with 3 left, add on row 1 sets useradd[1] to 1 and leaves
            // 2. Outside the basic page the pool starts at 0, so only removal has an effect.
            if (user_point > 0) {
                useradd[n]++;
                --user_point;
            }
        }else{
            StringList		list_select	= (StringList)cs.getCtrl(8014);
            n = list_select.getSel();
            if (useradd[n] > 0) {
                --useradd[n];
                ++user_point;
            }
        }
        // The pool is written back only on the basic page, then the rows are redrawn.
        if (((MyByte)cs.getVarAt(0)).bData==0)
            data[8].setType(user_point);
        setPlayerBasicCtrlPos(cs);
    }

    public boolean isSaveKey(int keyCode, int cancleID) {
        // Stores whichever of keyCode and cancleID is one of the two confirm keys into
        // m_serialKeyCode, checking keyCode first, and reports whether one was stored.
        boolean bReturn = true;
        if ( keyCode == Const.KEY_VALUE[6] || keyCode == Const.KEY_VALUE[1] ) {
            MyGameCanvas.getInstance().m_serialKeyCode = (short) keyCode;
        } else if ( cancleID == Const.KEY_VALUE[6] || cancleID == Const.KEY_VALUE[1] ) {
            MyGameCanvas.getInstance().m_serialKeyCode = (short) cancleID;
        } else {
            bReturn = false;
        }
        return bReturn;
    }
    /* 获取指定用户基本信息 */
    public MyDataType[] getPlayerBasic(CustomScreen wnd, int index) {
        // var 3 holds one record per attribute page; a missing vector, or one shorter than
        // index+1, gives null.
        Vector v = (Vector) wnd._getVarAt(3);
        if (	v == null || v.size() < index + 1 )
            return null;
        MyDataType[] data = (MyDataType[]) v.elementAt(index);
        return data;
    }
    /* 保存指定用户基本信息 */
    public void savePlayerBasic(CustomScreen wnd, Object data, int index) {
        // Stores data at index, padding with nulls: with one element and index 3, nulls go to 1
        // and 2 and data to 3. var 3 must already hold a vector.
        Vector v = (Vector) wnd._getVarAt(3);
        if (v.size() == 0 && 0 == index) {
            v.addElement(data);
        } else if (v.size() < index + 1 ) {
            for (int i=v.size(); i < index; i++ ) {
                v.addElement(null);
            }
            v.addElement(data);
        } else {
            v.setElementAt(data, index);
        }
    }
    /* 刷新属性点显示 */
    public void setPlayerBasicCtrlPos(CustomScreen cs) {
        // Redraws the five attribute rows from the basic record, showing pending points as (+n),
        // plus the remaining and potential points from fields 8 and 9.
        int action=cs.getVarAt(0).getData();
        MyDataType[] data = getPlayerBasic(cs,0);
        if (data!=null) {
            short user_add[] = new short[6];
            short user_eqadd[] = new short[5];
            // Base values come from fields 3 to 7 only when var 0 is 0; otherwise every base shown
            // is 0.
            if (action==0) {
                for (int i = 0; i < 6; ++i ) {
                    user_add[i] = 0;
                    if (i<5)
                        user_eqadd[i] = (short) data[i+3].getData();
                }
            }

            Grid userAttri = (Grid)cs.getCtrl(8008);
            Grid  userAttri_sum=(Grid)cs.getCtrl(8009);
            String[] OftenUsedStrs=Utils.splitString(ScreenBase.getFileStr("OftenUsedStr","str3","data1"),",");
            // Attribute names start at entry 7 of the OftenUsedStr list.
            int offset = 7;
            for (int i=0; i<  5; ++i ) {
                Button btn = new Button( OftenUsedStrs[offset+i], 35, 0,0, 0);
                userAttri.setGridObj(btn, i);
                btn.txtColor = Const.colorValArray[9];
                StringBuffer sb = Utils.AppendStr(null, Integer.toString((int)(user_add[i]+user_eqadd[i])));
                if (useradd[i]!=0) {
                    sb= Utils.AppendStr(sb,"(+"+Integer.toString(useradd[i])+")");
                }
                btn = new Button( sb.toString(), Const.colorValArray[3], 0 );
                userAttri_sum.setGridObj(btn, i);
            }
            ((TextEx)cs.getCtrl(8011)).clean();
            ((TextEx)cs.getCtrl(8011)).addContent("*9\u5269\u4f59:*3"+data[8].getData()+" *9\u6f5c\u80fd\u70b9:*3"+data[9].getData());
            ((Button)cs.getCtrl(8012)).setText("\u4fdd\u5b58\u70b9\u6570");
            ((OnCustomScreen)cs).setScreenScroll();
        }
    }

    public void setPlayerCtrlPos(CustomScreen wnd) {
    }

    public void setUerAtrrInfo(CustomScreen cs, Object myData, int action) {
        // Stores a server reply for an attribute page: types 22, 25 and 23 go to pages 1, 2 and 3,
        // the same numbers switchPlayerArrtPage sends; other types, including 21, are ignored
        // here.
        int dataIndex = -1;
        if (action == 22) {
            dataIndex = 1;
        }else if (action == 25) {
            dataIndex = 2;
        }else if (action == 23) {
            dataIndex =3;
        }
        if (dataIndex > 0) {
            savePlayerBasic(cs,myData,dataIndex);
            showUserInfoCtrl(cs,dataIndex);
            setUserAdvanceInfo(cs,dataIndex);
        }
    }

    public int getUserStringlistIndex(CustomScreen wnd) {
        // Maps the selected tab of list 8001 to a page: four escaped labels give 0 to 3, and no
        // window, no list or an unmatched label give -1.
        int datavaritype=-1;
        if (wnd==null) return datavaritype;
        StringList l = (StringList)wnd.getCtrl(8001);
        if (l!=null) {
            String s1=l.getVaildPosIndex(l.getSel());
            if ("\u57fa\u7840".equals(s1)) {
                datavaritype=0;
            }else if ("\u6218\u6597".equals(s1)) {
                datavaritype=1;
            }else if ("\u5143\u7d20".equals(s1)) {
                datavaritype =2;
            }else if ("\u751f\u6d3b".equals(s1)) {
                datavaritype = 3;
            }
        }
        return datavaritype;
    }

					//id编号 
			//	id编号 


	public void showUserInfoCtrl(CustomScreen cs, int index) {
		// Sets the key navigation links (downID and upID) and screen variable for a page: page 0
		// links 8001 down to 8013, pages 1 to 3 link through text 8035.
		cs.scrolloffset = 0;
		if (index == 0) {
			cs.getCtrl(8001).downID = 8013;
			cs.getCtrl(8002).downID = 8005;
			cs.getCtrl(8012).upID = 8010;
			Utils.setSCreenVar(cs, 2001, "");
			cs.getCtrl(8002).mode = 2;
		} else if (index == 1) {
			cs.getCtrl(8001).downID = 8035;
			cs.getCtrl(8035).upID = 8001;
			cs.getCtrl(8002).downID = 8036;
			Utils.setSCreenVar(cs, 2002, "");
			cs.getCtrl(8002).mode = 64;
		} else if (index == 2 || index == 3) {
			cs.getCtrl(8001).downID = 8035;
			cs.getCtrl(8035).upID = 8001;
			cs.getCtrl(8002).downID = 8035;
			Utils.setSCreenVar(cs, 2003, "");
			cs.getCtrl(8002).mode = 64;
		}
		cs.setWndCtrlPos(8002, false, (byte) 0);
	}
	
	
	public void setUserAdvanceInfo(CustomScreen cs, int index) {
		// Shows an advanced page in text 8035: for pages 1 to 3 a header with the user's name and
		// two titles, then field 0, and for page 1 field 1 too. A record whose last field is null
		// is skipped.
		if (cs == null) return;
		MyDataType[] myData = getPlayerBasic(cs, index);
		if (myData == null || myData.length < 1) return;
		if (myData != null && myData[myData.length - 1] == null) return;
		TextEx textex = (TextEx) cs.getCtrl(8035);
		textex.clean();
		StringBuffer sb = Utils.AppendStr(null, "");
		if (index == 1 || index == 2 || index == 3) {
			sb = Utils
					.AppendStr(sb, "*0" + EntityManager.s_pUser.getName() + "  "
							+ EntityManager.s_pUser.get_PR_name(true) + " "
							+ EntityManager.s_pUser.get_PR_name(false)+"_");
		}
		sb = Utils.AppendStr(sb, myData[0].toString());
		if (index==1 && myData.length > 1)
			sb=Utils.AppendStr(sb,"_"+myData[1].toString());
		textex.addContent(sb.toString());
		textex.setWH(0, textex.getTotalHeight() + 10);
		cs.setWndCtrlPos(8035, false, (byte) 0);
		// With more than one field, text 8036 is cleared and given empty content, then both texts
		// are laid out again.
		if (myData.length> 1) {
			textex = (TextEx) cs.getCtrl(8036);
			textex.clean();
			sb=Utils.AppendStr(null,"");
			textex.addContent(sb.toString());
			cs.setWndCtrlPos(8036, false, (byte) 0);
		}
		cs.setWndCtrlPos(8002, false, (byte) 0);
		((OnCustomScreen)cs).setScreenScroll();
	}

	
	public void setUserBasicInfo(CustomScreen cs) {
		// Fills the basic page: name and titles, look sprite, field 0 as a digit, strength badge,
		// level with experience percent, and description field 2.
		if (cs == null)return;
		((Button)cs.getCtrl(8033)).setText(new StringBuilder(String.valueOf(EntityManager.s_pUser.getName())).append(" ")
				.append(EntityManager.s_pUser.get_PR_name(true)) .append(" ")
				.append(EntityManager.s_pUser.get_PR_name(false)).toString());
		Button lookBt = (Button) cs.getCtrl(8015);
		lookBt.createSpriteImage(EntityManager.s_pUser.getIntParamAt(3), 0, 1, 0);
		MyDataType[] basicType = getPlayerBasic(cs, 0);
		if (basicType == null) return;
		Digit data = new Digit(30, 8, 5, 0, 0);
		data.setDigitVal(basicType[0].getData());
		((Button) cs.getCtl(8045)).m_digit = data;
		Grid grid43 = (Grid) cs.getCtrl(8043);
		new Button("", 0, 0);
		Button b =  new Button("", 0, 0);
		if (EntityManager.s_pUser.getStrenghtLevel()>=1) {	
			// Strength level n picks image 6770000 + n*10000, so level 2 shows 6790000; below
			// level 1 the cell stays empty.
			b.setImage(new ImagePointer(6770000 + EntityManager.s_pUser.getStrenghtLevel() * 10000));
		}
		grid43.setGridObj(b, 0);		
		long exp = ItemEx.convertInt(EntityManager.s_pUser.get_EXP());
		// The percent uses integer division, 100*exp/max: 450 of 1000 gives 45. A max of 0 leaves
		// the level text as it was.
		if (EntityManager.s_pUser.get_MAXEXP()!= 0) {
			String enstr = new StringBuilder(String.valueOf(EntityManager.s_pUser.getLevel()))
					.append("级(").append(100L * exp / ItemEx.convertInt(EntityManager.s_pUser.get_MAXEXP())).append("%").append(")").toString();
			((Button) cs.getCtrl(8041)).setText(enstr);
		}
		((Button) cs.getCtrl(8040)).setText("经验:" + exp);
		TextEx textex = (TextEx) cs.getCtrl(8005);
		textex.clean();
		textex.addContent(basicType[2].toString());
		textex.setWH(0, textex.getTotalHeight());
		// The description is at least as tall as the look button plus 5, so the sprite fits beside
		// it.
		if (textex.height < lookBt.height)
			textex.setWH(0, lookBt.height + 5);
		cs.setWndCtrlPos(8005, false, (byte) 0);
		cs.setWndCtrlPos(8002, false, (byte) 0);
		setPlayerBasicCtrlPos(cs);
	}

	public void setUserAttr(CustomScreen cs) {}


	/**
	 * 切换用户信息页
	 * 
	 * @param cs
	 */
	public void switchPlayerArrtPage(CustomScreen cs) {
		// Shows the selected page from cached data, or asks the server with message 1006 using
		// subtype 21, 22, 25 or 23 for pages 0 to 3.
		int index = getUserStringlistIndex(cs);
		MyDataType[] myData = getPlayerBasic(cs, index);
		if (myData != null && myData.length > 0) {
			showUserInfoCtrl(cs, index);
			if (index == 0)
				setUserBasicInfo(cs);
			else if (index >= 1)
				setUserAdvanceInfo(cs, index);
		}else{
			//发送协议
			short type = 0;	
			int msg = 1006;
			if(index == 0 ){
				type = 21;
			}
			else if(index == 1 ){
				type = 22;
			}
			else if(index == 2){
				type = 25;
			}
			else if(index == 3){
				type = 23;
			}
			if(type>0){
				MyGameCanvas.setConnectNowTime(true, false);
				MyDataType myType = new MyShort(type);
				PacketProcess.getInstance().createPacket(
						msg, myType);
			}
		}
	}

	/**
	 * 
	 * @param text
	 *            　提示字符串
	 * @param buttonstr
	 *            按钮名称
	 * @param iseditbox
	 *            是否需要编辑框
	 * @param listStr
	 *            菜单字符串数组
	 */
	public void setWndMode(String text, String buttonstr, boolean iseditbox,
			String[] listStr, OnCustomScreen cs) {
		// Lays out the generic edit box window: 1001 prompt, 1002 extra button, 1004 OK, 1005
		// cancel, 1006 menu list, 1003 edit; edit 1009 is always hidden here.
		TextEx text2 = (TextEx) cs.getCtrl(1001);
		int total = 0;
		if (text != null && !text.equals("")) {
			text2.clean();
			text2.addContent(text);
			text2.setWH(text2.getStringLen(), text2.getTotalHeight() + 6);
			total += text2.height;
		} else
			cs.disactiveCtrl(1001);
		if (buttonstr != null && !buttonstr.equals("")) {
			((Button) cs.getCtrl(1002)).setText(buttonstr);
			total += ((Button) cs.getCtrl(1002)).height;
		} else
			cs.disactiveCtrl(1002);
		((Button) cs.getCtrl(1004)).setText(Const.button_str[6]);
		cs.disactiveCtrl(1009);
		cs.setFocusedId(1004);
		cs.setFocusControl(cs.getCtrl(1004));
		if (listStr == null) {
			cs.disactiveCtrl(1006);
			total += cs.getCtrl(1004).height;
		} else {
			StringList strList = (StringList) cs.getCtrl(1006);
			strList.addStringArray(listStr);
			strList.reSetWH();
			cs.setFocusedId(1006);
			cs.setFocusControl(cs.getCtrl(1006));
			cs.disactiveCtrl(1004);
			cs.disactiveCtrl(1005);
			// The list sits under the prompt when the prompt is visible, otherwise at the prompt's
			// position.
			if (text2.isVisible()) {
				strList.setPospx((MyGameCanvas.cw - strList.listWidth) >> 1,
						text2.py + text2.height);
			} else {
				strList.setPospx((MyGameCanvas.cw - strList.listWidth) >> 1,
						text2.py);
			}
			total += strList.height;
		}
		if (!iseditbox)
			cs.disactiveCtrl(1003);
		else {
			cs.activeCtrl(1003);
			cs.setFocusedId(1003);
			cs.setFocusControl(cs.getCtrl(1003));
			total += cs.getCtrl(1003).height;
		}
		// total sums the visible parts so the window is centred vertically: with ch 320 and total
		// 120, py becomes 100.
		cs.setPospx(0, (MyGameCanvas.ch - total) >> 1);
		cs.getCtrl(1001).setPospx(0, cs.py + 10);
		cs.setWndCtrlPos(1001, false, (byte) 0);
		cs.setWndCtrlPos(1002, false, (byte) 0);
		cs.setScreenScroll();
		cs.height = cs.scr_height + 5;
	}

	/**
	 * 输入的文字
	 */
	public String getStr(CustomScreen cs) {
		return ((Edit) cs.getCtrl(1003)).getString().toString();
	}
	public String getStr1009(CustomScreen cs) {
		return ((Edit) cs.getCtrl(1009)).getString().toString();
	}

	public void editShow(String text, String buttonstr, int wndmode,
			int abrogate, boolean editbox, ApiEventListener li,
			CustomScreen cs, String[] listStr) {
		// Lays out the edit box, then records its confirm and cancel event ids and listener for
		// EditBoxLeftCtrl and EditBoxRightCtrl.
		setWndMode(text, buttonstr, editbox, listStr, (OnCustomScreen) cs);
		this.wnd_id_mode = wndmode;
		this.wnds_id_abrogate = abrogate;
		cs.listener = li;
	}
	public  void  MoneyEditShow(String text,int LeftEvent,int RgihtEvent,ApiEventListener Listener ,CustomScreen editBox)
	{
		// Sets up the money window: prompt in control 1, icons on 3, 5 and 7 beside the gold,
		// silver and copper edits 2, 4 and 6, and the confirm and cancel event ids.
		TextEx text2 = (TextEx) editBox.getCtrl(1);
		text2.clean(); 
		text2.addContent(text);
		text2.setWH(0, text2.getTotalHeight() + 6);
		((Button) editBox.getCtrl(3)).setImage(new ImagePointer(6000000));
		((Button) editBox.getCtrl(5)).setImage(new ImagePointer(6030000));
		((Button) editBox.getCtrl(7)).setImage(new ImagePointer(6010000));
		editBox.setWndCtrlPos(1, false, (byte) 0);
		editBox.listener = Listener;
		this.wnd_id_mode = LeftEvent;
		this.wnds_id_abrogate = RgihtEvent;
	}
	public int getInputMoney(CustomScreen cs){
		// Converts the three money edits to one amount: gold*10000 + silver*100 + copper, so 1, 2
		// and 3 give 10203. Empty edits count as 0 and non-numeric text throws
		// NumberFormatException.
		int ret = 0;
		if (cs == null || cs.getCtrl(2) == null)
			return ret;

		String gold = (((Edit) cs.getCtrl(2)).getString()).toString();
		String yin = ((Edit) cs.getCtrl(4)).getString().toString();
		String tong = ((Edit) cs.getCtrl(6)).getString().toString();
		if (!"".equals(gold))
			ret = Integer.parseInt(gold) * 10000;
		if (!"".equals(yin))
			ret += Integer.parseInt(yin) * 100;
		if (!"".equals(tong))
			ret += Integer.parseInt(tong);

		return ret;
	}
	
	/*
	 * 统计背包中当前材料的数量
	 * */
	public void setMaterialItemAmount(CustomScreen cs) {
		// Counts how much of the placed material the bag holds and stores it in var 1; window
		// types 1 and 3 count bound items. pItemEx must be set.
		int wndType = cs.getVarAt(7).getData( );
		boolean isBind = false;
		if ( wndType== 1 || wndType == 3)
			isBind = true;
		int  tempAmount = getItemAmount(isBind,pItemEx.itemTypeID );
		cs.setVarAt(1, new MyDataType(tempAmount));
	}
	
	public int getItemAmount(boolean isBind,long itemTypeId)
	{
		// Unbound mode sums items with ucBinding 0 and the given type; bound mode sums items with
		// ucBinding%100 equal to 3 whose type matches pItemEx rather than the itemTypeId argument.
		int tempAmount = 0;
		short nAmount = (short) EntityManager.itemDB.size();
		for (int i = 0; i < nAmount; i++) {
			ItemEx item = (ItemEx) EntityManager.itemDB.elementAt(i);

			if(!isBind)
			{
				if(item.ucBinding==0 && item.itemTypeID == itemTypeId)
				{
					tempAmount +=item.amount;
				}
			}
			else {
				if(item.ucBinding%100==3 && item.itemTypeID == pItemEx.itemTypeID)
				{
					tempAmount+=item.amount;
				}    
			}
		}
		return tempAmount;
	}

	
	/*
	 * 道具表中同类型道具数量
	 * */
	public short getAmountSameItem(long itemType) {
		// Sums the amounts of every item of the given type, bound or not.
		short amount = 0;
		short nAmount = (short) EntityManager.itemDB.size();
		for (int i = 0; i < nAmount; i++) {
			ItemEx item = (ItemEx) EntityManager.itemDB.elementAt(i);
			if(item.itemTypeID==itemType)
				amount+=item.amount;
		}
		return amount;
	}
	

	public void updateMaterial(CustomScreen cs)
	{
		// Redraws the combining window: the material line in grid 1, the charm in grid 3 and the
		// success rate on button 10. var 3 is the group size and var 1 the count held.
		byte selNum = (byte)cs.getVarAt(3).getData( );
		StringBuffer sb;
		if (pItemEx != null) {
			short tempAmount = (short)cs.getVarAt(1).getData( );	//当前道具带的的一组材料的数量
			sb = Utils.AppendStr(null, new StringBuilder("*").append(Utils.colorStr(pItemEx.itemTypeID).substring(1)).append(pItemEx.name).toString());
			sb = Utils.AppendStr(sb, "*0 X " + selNum);
			// Colour code 2 marks a count below the group size: holding 2 with group 3 shows the
			// count in colour 2.
			byte color = 0;
			if(tempAmount<selNum)
				color = 2;
			sb = Utils.AppendStr(sb, "(*"+color + tempAmount+"*0)");
			Grid gd = (Grid)cs.getCtrl(1);		
			Button bImg = new Button("",0,0);
			bImg.setItemQuality(pItemEx);
			gd.setGridObj(bImg, 0);
			TextEx tx = new TextEx(((Grid)cs.getCtrl(1)).getGridArryWidth(1),(byte)18,(byte)1,(byte)0,(byte)0);
			tx.addContent(sb.toString());
			gd.setGridObj(tx, 1);
		}

		if (getMaterialItemEx() == null) {
			((Button) cs.getCtrl(10)).setText("成功率：" + 0 + "%");

		} else {
			// var 6 holds the charm item id; when that item is no longer in the bag the charm slot
			// is reset.
			if (cs.getVarAt(6) != null
					&& cs.getVarAt(6).getData( ) != 0) { 
				ItemEx mIt = ItemEx.GetItemEx(cs.getVarAt(6).getData( ));
				if (mIt != null) {
					Grid gd = (Grid) cs.getCtrl(3);
					gd.addGridImgObj(ItemEx.getItemTypeImageIndex(mIt.reqPro,true), 2);
					sb=Utils.AppendStr(null, new StringBuilder(String.valueOf(mIt.name)).append("X1(").append(getAmountSameItem(mIt.itemTypeID)).append(")").toString());		
					Button b = new Button(sb.toString(),Utils.color(mIt.itemTypeID),(short)0);
					b.upID = mIt.ID;
					gd.setGridObj(b, 3);
				}else{
					addMaterialHeChengFuInit(cs);
				}
			}

			int talRate = getaddMaterialRate(cs);
			sb = Utils.AppendStr(null, "成功率：" + talRate+"%");
			((Button) cs.getCtrl(10)).setText(sb.toString());
		}

	}



/**
 * 合成进行中超过600毫秒时显示提示框
 * @param cs
 */
public void closeAddMessage(CustomScreen cs) {
	// Shows a progress message once a combine request, flagged by var 0 from
	// sendMaterialMakePacket, has waited more than 600 ms since the start time in var 4.
	if (cs == null || cs.getVarAt(0) == null
			|| (cs.getVarAt(0).getBoolean() == false)) {
		return;
	}
	MyDataType myData = cs.getVarAt(4);
	if (myData != null) {
		long starTime = myData.getDataLong();
		if ((System.currentTimeMillis() - starTime > 600L)) {
			CtrlManager.getInstance().MessageBox("合成中...", 10L);
		}
	}
}



public void addMaterialMenuAction(CustomScreen cs) {
	// Change opens the bag filtered to type 394 for a new charm; clear resets the charm slot and
	// redraws.
	String menuStr = m_Engine.getMenuSelStr(10);
	if ("更换".equals(menuStr) )
		m_BusinessOne.createBag(2,cs, true,null,true,(short)0,394);
	else if ("清除".equals(menuStr) ) {
		addMaterialHeChengFuInit(cs);
		updateMaterial(cs);
	}
}

public void addMaterialHeChengFuInit(CustomScreen cs)
{
	// Resets the charm slot: placeholder image and prompt in cells 2 and 3, charm item in var 6
	// and rate bonus in var 5 set to 0.
	Grid  grid2 =  (Grid) cs.getCtrl(3);
	ImagePointer image = new ImagePointer( 5722020, (byte)3);
	grid2.addGridImgObj(image, 2);	
	grid2.addGridStrObj("请放入合成符", Const.colorValArray[0], 3);
	cs.setVarAt(6, new MyDataType( 0));
	cs.setVarAt(5, new MyDataType(0));
}

public String getAddMaterialMakeName(CustomScreen cs){
	// Window types 0 to 3 name gem, bound gem, material and bound material; other types return an
	// empty name.
	int wndType = cs.getVarAt(7).getData( );
	String  name ="";
	switch (wndType) {
	case 0:
		name = "宝石";
		break;
	case 1:
		name = "宝石(绑定)";
		break;
	case 2:
		name = "材料";
		break;
	case 3:
		name = "材料（绑定）";
		break;
	}
	return name;
 }


public void addMaterialLeftCtrl(CustomScreen cs){
	if (cs == null ){
		return;
	}
	// Focus ids: 1 material slot, 3 product and charm grid, 5 to 7 group size buttons, 8 combine
	// once, 9 combine all.
	byte focusedid = 0;
	if(cs.getFocusControl( )!= null)
		focusedid = cs.getfocusedID_new( );
	int wndType = cs.getVarAt(7).getData( );
	if    ( focusedid == 1 )
	{
		// The material slot opens the bag filtered to 390 for gem windows and 395 for material
		// windows (types 2 and 3).
		int itemType = 390;
		if (wndType==2 || wndType ==3) {
			itemType = 395;
		}
		m_BusinessOne.createBag(3,cs, true,null,true,(short)0,itemType);
	}else  if (focusedid == 3)
	{
		if ( pItemEx == null ) {
			CtrlManager.getInstance().MessageBox(
					"请放入" + getAddMaterialMakeName(cs),
					3000L);
		}else{
			// Grid 3 has two cells per row, so sel/2 is the row: 0 product, 1 charm. The cell
			// after the selection is the button whose upID tells whether the row is filled.
			Grid gd = (Grid) cs.getCtrl(3);
			byte index = (byte) (gd.getSel() / 2 );	
			Button bt = (Button)gd.getGridObj(gd.getSel()+1);
			if (bt == null || bt.upID == -1) {
				// An empty charm row opens the bag unless the rate is already at 100.
				if (index == 1) {
					int talRate = getaddMaterialRate(cs);
					if (talRate >= 100) {
						CtrlManager	.getInstance()
								.MessageBox("成功率已达100%，无需放入合成符了！",
										1000);
					} else {// 打开背包
				    m_BusinessOne.createBag(2,cs, true,null,true,(short)0,394);
					}
				}
			} else {
				// A filled product row asks for item details with message 1032 subtype 2; a filled
				// charm row opens the change/clear menu.
				if ( index == 0 ){
					MyDataType []myData = PacketProcess.createMyDataType(2);
					myData[0].setByte( 2);
					myData[1].setInteger( bt.upID);
					PacketProcess.getInstance().createPacket(
							1032, myData);
				}else{
					// 展开菜单
					m_Engine.createMenu(-1, -1, 1,
							34, 0, new String[] {"更换", "清除" }, 2048, cs);
				}
			}
		}
	}else if (focusedid == 8 ||  focusedid == 9 ) {
		if(pItemEx == null ){
			CtrlManager.getInstance().MessageBox(Const.other_str[62], 1000);
		}else{
			// The bound gem window asks for confirmation first, because unbound gems may be used
			// up too; other windows send at once.
			if (wndType == 1) {
				CtrlManager instance = CtrlManager.getInstance();
				CtrlManager.getInstance();
				instance.EditBox(
						"如果您身上的绑定宝石不足，将消耗普通宝石一起合成，成品为绑定，确定合成吗？",
						"",
						CtrlManager.idWndtoidCtrl(51) + 1, -1, false, cs, null);
			} else {
				sendMaterialMakePacket(cs);
			}
		}
	}else  if (focusedid == 5)
	{
		// Each size button highlights itself with colour 4 and stores its group size, 3, 4 or 5,
		// in var 3.
		setMaterialButtonColor(cs,4,0,0);
		cs.setVarAt(3,new MyDataType(3));
	}
	else  if (focusedid == 6)
	{
		setMaterialButtonColor(cs,0,4,0);
		cs.setVarAt(3,new MyDataType(4));
	}
	else  if (focusedid == 7)
	{
		setMaterialButtonColor(cs,0,0,4);
		cs.setVarAt(3,new MyDataType(5));
	}
}

 //自动寻路时,走到的节点
          // 寻路时,存贮路径节点的向量

    
    // 点击炼药之后的材料

    
    /**
     * Index 0 is the start time in ms (0 when no message is shown); index 1 is the display time in
     * ms.
     */
   // 系统提示框的开始时间和显示时长
                  //自己寻路的目标位置
    
   //大地图上，自动寻路的路点集合
 //大地图窗口上的目标点和左上角点
	
    // 寻路列表中各条目的字符串和数据，每个条目占7个元素：
    // 名称、x、y、自动标记、地图ID、位置文本、任务标志
	// 寻路时，所需要寻路的最大下标 比如 有10个节点，最大下标应该为9。

	/**
     * 发送材料合成的请求包
     */
	public void sendMaterialMakePacket(CustomScreen pCustomScreen)
    {
        // Sends message 1520 to combine once or combine all, after checking that at least one
        // group of material is held.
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
        if (pItemEx == null)
        {
            CtrlManager.getInstance().MessageBox(Const.other_str[62],1000);
            return;
        }
        // Bound windows (types 1 and 3) send binding 3, others 0.
        nBind = (nMakeType == 1 || nMakeType == 3) ? 3: 0;
        nParamRate = (byte)pCustomScreen.getVarAt(3).getData();
        // For the bound gem window unbound gems also count toward the check, matching the
        // confirmation text shown before sending.
        if (nMakeType == 1)
        {
            nOtherAmount = getItemAmount(false, pItemEx.itemTypeID);
        }
        boolean temp = false;
        if (nMakeType == 1)
        {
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
        
        // Focus 8 combines once; focus 9 combines as many groups as the count allows; any other
        // focus leaves the count at 0.
        bOneKey = (focusedid == 8);
        
        if (bOneKey)
        {
            nMakeTimes = 1;
        }
        else if (focusedid == 9)
        {
            // For the bound gem window one more group is added when unbound gems can fill the
            // remainder: 10 bound, group 3 and 5 unbound give 3 groups and 1 left over needing 2,
            // and 5 > 2 makes it 4.
            nMakeTimes = (short)(nAmount / nParamRate);

            if (nMakeType == 1)
            {
            	nMergeAmount = (byte)(nAmount % nParamRate);
                if (nMergeAmount != 0 && nOtherAmount > nParamRate - nMergeAmount)
                {
                    nMakeTimes += 1;
                }
            }
        }

        {
            // Seven fields in this order: mode byte 1, material item id, group size, times, charm
            // item id, binding, window type.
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
            // Marks the request as pending so closeAddMessage can show its progress message.
            pCustomScreen.setVarAt(0, new MyDataType(true));
        }
    }
    
    /**
     * 计算每次将材料置入锻造/炼药/打孔/升级窗口之后的成功率
     */
    public int getaddMaterialRate(CustomScreen ctl)
    {
        // Success rate from the group size in var 3 and the charm bonus in var 5, which counts
        // tenths of a percent, clamped to 0..100.
        int nParam, nMakeType;
        short nMakeRate;
        nParam = (byte)ctl.getVarAt(3).getData();
        nMakeRate = (short)ctl.getVarAt(5).getData();
        nMakeType = ctl.getVarAt(7).getData();
        if (nMakeType == 0 || nMakeType == 1)
        {//合并材料
            // Gem windows: (size-2)*25, so groups of 3, 4 and 5 give 25, 50 and 75; a bonus of 300
            // adds 30.
            nMakeRate = (short)((nParam - 2) * 25 + nMakeRate / 10);
        }
        else
        {
            // Material windows: size*20, so a group of 5 already reaches 100.
            nMakeRate = (short)(nParam * 20 + nMakeRate / 10);
        }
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
        // Each argument is a colour table index for size buttons 5, 6 and 7; index 4 marks the
        // chosen one.
        pCustomScreen.getCtrl(5).txtColor = Const.colorValArray[GridIdx1];
        pCustomScreen.getCtrl(6).txtColor = Const.colorValArray[GridIdx2];
        pCustomScreen.getCtrl(7).txtColor = Const.colorValArray[GridIdx3];
    }
    
    /**
     * 释放材料
     */
    public void freeMaterial()
    {
        // Drops the placed material and asks the VM to collect garbage.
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
            // Sets up the combining window for the type in var 7 and resets every var the other
            // handlers read.
            int nMakeType = CS.getVarAt(7).getData();

            Grid pGrid1 = (Grid)CS.getCtrl(1);														//正在被制作或消耗的物品
            ImagePointer pImgObj = new ImagePointer(5722020, 3);
            pGrid1.addGridImgObj(pImgObj, 0);
            pGrid1.addGridStrObj("请放入"+getAddMaterialMakeName(CS), Const.colorValArray[0], 1);

            ((Button)CS.getCtrl(2)).setImage(new ImagePointer(5700000));							//制作和消耗用到的物品

            Grid pGrid3 = (Grid)CS.getCtrl(3);														//制作和消耗完成后得到的物品
            // Material windows shrink grid 3 to its two product cells, dropping the charm row, and
            // retitle; gem windows keep the charm prompt.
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
    	
        // Closes message window 50 once it has been shown longer than beginEndTime[1], or 2000 ms
        // when that is 0. msgType does not change the result.
        long waitTime = (beginEndTime[1] == 0 ? 2000 : beginEndTime[1]);
        long curTime = System.currentTimeMillis() - beginEndTime[0];

        if (beginEndTime[0] != 0 && curTime >= waitTime)
        {
            CtrlManager.getInstance().closeCtrl(50);//关闭消息框
            beginEndTime[0] = 0;
        }
    }
    
    public void setPospx(int py, CustomScreen cs) {
        // Places the message window at py. In chat mode (bit 1) the window moves up so its text
        // ends on screen: py 300, text height 60 and ch 320 give an overflow of 40 and a final py
        // of 260.
        cs.py = (short)py;
        if ((cs.mode & 1) != 0)//以text的方式显示在聊天窗口
        {
            TextEx pTxt = (TextEx)cs.getCtrl(50001);

            int nextPy = pTxt.height + py - MyGameCanvas.ch;
            if (nextPy <= 0)
            {
                nextPy = 0;
            }
            cs.py = (short)(py - nextPy);
            // The text is centred horizontally; a negative x for over-wide text becomes 10.
            int x = (MyGameCanvas.cw - pTxt.getStringLen()) >> 1;
            if (x < 0)
            {
                x = 10;
            }
            pTxt.setPospx(x, cs.py + 5);
        }
        else if ((cs.mode & 2) != 0)//以对话框的方式呈现
        {
            // Dialog mode (bit 2): the title is centred at py+5 and the body centred under it.
            TextEx pTxt1 = (TextEx)cs.getCtrl(50002);
            pTxt1.setWH(pTxt1.getStringLen(), 0);
            pTxt1.setPospx((MyGameCanvas.cw - pTxt1.width) >> 1, py + 5);

            TextEx pTxt2 = (TextEx)cs.getCtrl(50003);
            pTxt2.setWH(pTxt2.getStringLen(), 0);
            int x = (MyGameCanvas.cw - pTxt2.width) >> 1;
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
        // Fills the message window for the mode bits and starts its display timer. The title is
        // used only in dialog mode.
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
        // A wait time of 0 keeps the display time set by an earlier call.
        if (nWaitTime != 0)
        {
            beginEndTime[1] = nWaitTime;
        }

        cs.setWH(0, height);
        disactiveCtrl(cs);
    }
    
    public void disactiveCtrl(CustomScreen cs)
    {
        // Activates all three text controls, then hides those the mode does not use; with neither
        // bit set all three stay visible.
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
        // Builds the path-finding list for the selected tab from EntityManager.m_mapFindRoadVec.
        StringList pList = (StringList)cs.getCtrl(45004);
        if(pList ==null){return;}
        Grid grid =(Grid)cs.getCtrl(45003);
        grid.setMode(8192,true);
        // Message types 28 to 31 select tabs 0 to 3 and move focus to the tab list.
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
            // Tab 0 shows every record; other tabs keep records whose field 2 equals the tab
            // index.
            if (byOneFilter != 0 && m_temp[2].getData() != byOneFilter)
            {
                continue;
            }
            // Fields 1, 3, 4, 5, 7 and 8 are copied in that order, then the NPC task flag, or 0
            // when none is recorded.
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
        // Each row fills three grid columns: task symbol, name and position text.
        nAmount = m_mapFindRoadStringListVec.size() / 7;
        grid.tensileGridAmount(nAmount*gridCol);
        for (int k = 0; k < nAmount; k++)
        {
        	int index=k*7;
            int nColor = 0; // 不显示该标签
            // 如果npc有任务，那么find字符串前面就会带有?命令
            String sFind = "";
            // Task flags 1 to 4 set the colour and symbol; any other flag leaves an empty symbol
            // in colour 0.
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
    	// Starts walking to the selected row. A member following the leader (isInATeam 2) cannot
    	// start it.
    	if(isInATeam()==2){
    		return;
    	}
        if (cs == null || m_mapFindRoadStringListVec==null || m_mapFindRoadStringListVec.size() == 0)
        {
            return;
        }
        // Walking needs status effect 3 with effect bit 0x1000 clear; otherwise a cannot-move
        // message is shown.
        if (EntityManager.s_pUser.isStatusLeffectbool(3)&&(EntityManager.s_pUser.getEffect()& 0x1000)==0)
        {
        	// With effect bit 8 set, all screens close and the game screen shows its skill edit
        	// box instead of walking.
        	if((EntityManager.s_pUser.getEffect()&8)!=0){
        		CtrlManager.getInstance().closeAllScreen(0);
	      		 GameScreen gs=(GameScreen)CtrlManager.getInstance().getfocusScreen();
	      		 gs.skllEditBox();
	        }else{
	            Grid grid = (Grid)cs.getCtrl(45003);
	        	if(grid!=null&&cs.getfocusedID()==45003){
	                // The row index is sel divided by the column count; its seven entries start at
	                // index*7.
	                int index = grid.getSel()/grid.getSelMaxCol();

	                MyByte byMapX = (MyByte)m_mapFindRoadStringListVec.elementAt((index * 7) + 1);
	                MyByte byMapY = (MyByte)m_mapFindRoadStringListVec.elementAt((index * 7) + 2);
	                m_autoactive= ((MyByte)m_mapFindRoadStringListVec.elementAt((index * 7) + 3)).getData();
	                System.out.println("ZXCZXCZXCZ:"+m_autoactive);
	                MyDataType num = (MyDataType)m_mapFindRoadStringListVec.elementAt((index * 7) + 4);
	                int nIndex =num.getData() ;

	                // A blocked target cell stops with a message before auto-walk is switched on.
	                if (MapEx.getInstance().isBlock(byMapX.getData(), byMapY.getData()))
	                {
	                    CtrlManager.getInstance().MessageBox("目标位置无法到达",300);
	                    return;
	                }
	                EntityManager.s_pUser.isAutoWalk = true;    // 开启自动移动
	                // 自动地图寻路
	                if (nIndex == 0)
	                {
	                	// Map index 0 walks within the current map: the NPC cell is kept in npcp
	                	// for mapFindRoad, and action type 18 is set.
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
	                	// A nonzero map index asks the server to transfer (message 1145, byte 0,
	                	// index and cell) and closes window 45.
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
        // Computes a path on the current map from the user's cell to (x, y). Map ids are compared
        // by id/100, so 1203 and 1207 count as the same map; a different map leaves the old path
        // untouched.
        int curMapID = MapEx.getInstance().m_ID;
        if (curMapID / 100 != mapId / 100)
        {
            return;
        }
        m_maxSize = 0;
        m_findPathVec = null;
        Node pBeginNode = new Node(EntityManager.s_pUser.m_ucmapX, EntityManager.s_pUser.m_ucmapY);
        Node pEndNode = new Node(x, y);
        // The search is limited by 4096 and may return null, in which case m_maxSize stays 0.
        m_findPathVec = AStar.getInstance().find(pBeginNode, pEndNode, 4096);
        //	未自动攻击时，禁用游戏界面上的控件
        GameScreen gs=(GameScreen)CtrlManager.getInstance().QueryCustomScreen(3);
        // Control 1 of the game screen is disabled unless auto attack is on.
        if(gs!=null && !EntityManager.s_pUser.isautoattack){
        	gs.disactiveCtrl(1);
        }
        if (m_findPathVec != null)
        {
            m_maxSize = m_findPathVec.size() - 1;
        }
    }
    
    //	大地图上,以玩家当前位置作为起点，以小地图上的目标点为终点，进行自动寻路。
    public void  curMapFindRoad()
    {
        // Walks to the mini map cursor: top-left plus the cursor's offset from the map's screen
        // origin gives a mini map point, which times the scale becomes a world point and then a
        // grid cell.
        if (m_curMap_virtualVec == null || m_curMap_virtualVec.size() == 0)
        {
            return;
        }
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
        // Walks to a cell in the current map group, moving a blocked target to an open cell and,
        // when isCurMap is true, snapping to a nearby NPC.
        MapEx curMap = MapEx.getInstance();
        
        if(mapID / 100 != curMap.m_ID / 100){
        	CtrlManager.getInstance().MessageBox(Const.other_str[369], 1000);
        	return;
        }
       
        Node targetPoint = new Node(targetX, targetY);
        if (curMap.isBlock(targetX, targetY))
        {
            // Open neighbours from AStar are tried first, and the first one is used.
            Vector tempVec = AStar.getInstance().getNeighbors(targetPoint);
            if (tempVec.size() == 0)
            {
                Node beginPoint = new Node(EntityManager.s_pUser.m_ucmapX, EntityManager.s_pUser.m_ucmapY);
                // 找到终点和起点所在单位向量
                int k_x = 0, k_y = 0;
                // With no open neighbour, k_x and k_y point from the target back toward the
                // player, 0 on an axis where both match.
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
                // Steps back toward the player, capping each axis at its distance: target (10,10)
                // and player (4,8) give dis 6, and step 3 tests (7,8). The first open cell wins;
                // if every step is blocked the path is cleared with a message.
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
                // Only NPC records with field 7 equal to 0 are tested; one within 2 cells on both
                // axes becomes the target and sets m_autoactive to 0 so its action runs on
                // arrival.
                if (m_temp[7].getData() == 0)
                {
                    MyByte bTempX = (MyByte)m_temp[3];
                    MyByte bTempY = (MyByte)m_temp[4];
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
        // Starts the next waypoint of m_autoFindRoad. An empty list becomes null, and a waypoint
        // is removed and made current only when a path to it is found.
        if (m_autoFindRoad == null)
        {
            return;
        }
        if (m_autoFindRoad.size() == 0)
        {
            m_autoFindRoad = null;
            return;
        }
        
         // 路点为第一个 
        MyDataType[] tempDB = (MyDataType[])m_autoFindRoad.elementAt(0);
        findRoad(tempDB[0].getData(), tempDB[1].getData(), tempDB[2].getData());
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
        // Int param 10 at 0 or less stops the walk with a message; otherwise, while the engine is
        // in state 4096, that state is entered again and the walk continues.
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



	// /////////////////////////////////////////////////////////////////////////////////////Auto


	/**
	 * 0 lets triggerPlayerAction run once the path ends. It is set back to 1 afterwards.
	 */
 // 裁减过的虚拟屏

	// 为自动寻路提供的函数
	public void mapFindRoad()
	{
		// Advances auto-walk by one step per call. Nothing happens without a path or while the
		// engine is in state 4096.
		if (m_findPathVec == null || m_findPathVec.size() == 0 || m_Engine.isCurrentState(4096))
			return;
		int id = CtrlManager.getInstance().getfocusScreen().id;

		// The path-finding window (ids 45xxx) closes once auto-walk has begun.
		if (id / 1000 == 45)
			if (EntityManager.s_pUser.isAutoWalk)
			{
				CtrlManager.getInstance().closeCtrl(45);
			}
		if (m_findPathVec != null)
		{
			int size = m_findPathVec.size();
			if (size > 1)
			{
				Node pNextNode = (Node) m_findPathVec.elementAt(1);
				
				// Pixel position divided by 20 gives the user's cell, compared with the next node.
				int myX = EntityManager.s_pUser.x / 20; // 我自己的坐标
				int myY = EntityManager.s_pUser.y / 20;
				if (myX == pNextNode.x && myY == pNextNode.y)
				{
					m_findPathVec.removeElementAt(1);
					// Path done. With waypoints left, the user must stand on the current waypoint;
					// otherwise the waypoints are dropped and walking stops.
					if (m_findPathVec.size() <= 1)
					{
						int findRoadSize = 0;
						if (m_autoFindRoad != null)
							findRoadSize = m_autoFindRoad.size();
						if (findRoadSize > 0)
						{
							if (m_autoFindCurPoint != null && MapEx.getInstance().m_ID / 100 == m_autoFindCurPoint[0].getData() / 100 && EntityManager.s_pUser.m_ucmapX == m_autoFindCurPoint[1].getData() && EntityManager.s_pUser.m_ucmapY == m_autoFindCurPoint[2].getData())
							{
								// Waypoint flag 1 asks the server to transfer (message 1145, byte
								// 3) with the next waypoint's map id.
								if (m_autoFindCurPoint[3].getData() == 1)
								{
									MyDataType[] tempDB = (MyDataType[]) m_autoFindRoad.elementAt(0);

									PacketProcess.getInstance().createPacket(1145, new MyByte(((byte) 3)), (MyInteger) tempDB[0]);
									MyGameCanvas.setConnectNowTime(true, false);
								}
								// A pending auto-fight flag starts auto attack on arrival and is
								// then cleared.
								if (BusinessBase.ucAutoFight == 1)
								{
									EntityManager.s_pUser.openAutoAttack();
									BusinessBase.ucAutoFight = 0;
								}
								return;
							}
							else
							{
								m_autoFindCurPoint = null;
								m_autoFindRoad = null;
								stopMapFind();
								// 停止本次漫游
							}
						}
						else
						{
							if (BusinessBase.ucAutoFight == 1 && m_autoFindCurPoint != null && MapEx.getInstance().m_ID / 100 == m_autoFindCurPoint[0].getData() / 100 && EntityManager.s_pUser.m_ucmapX == m_autoFindCurPoint[1].getData() && EntityManager.s_pUser.m_ucmapY == m_autoFindCurPoint[2].getData())
							{
								EntityManager.s_pUser.openAutoAttack();
								BusinessBase.ucAutoFight = 0;
							}
						}
						return;
					}
					pNextNode = (Node) m_findPathVec.elementAt(1);
				}
				// Not there yet: one move toward the next node.
				EntityManager.s_pUser.tempMove(pNextNode.x, pNextNode.y);
			}
			else
			{
				// Path already at its end. teamAutoFlag covers waypoints left, leader following
				// and touch walking, which keep the walk alive here.
				m_maxSize = 0;
				int findRoadSize = 0;
				if (m_autoFindRoad != null)
					findRoadSize = m_autoFindRoad.size();
				// click Flag TRUE 为点击行走 要排除自动寻路
				boolean teamAutoFlag = (findRoadSize != 0 || User.followLeaderFlag || User.m_TouchFlag);

				// With m_autoactive 0 the arrival action runs; success closes window 46, clears
				// the focused map object and puts m_autoactive back to 1. npcp is cleared on this
				// path.
				if (m_autoactive == 0 && !teamAutoFlag)
				{
					int mapX = 0;
					int mapY = 0;
					if (null != npcp)
					{
						mapX = ((MyByte) npcp[0]).bData * 20;
						mapY = ((MyByte) npcp[1]).bData * 20;
						npcp = null;
					}
					else
					{

						mapX = EntityManager.s_pUser.x;
						mapY = EntityManager.s_pUser.y;
					}

					if (m_Engine.triggerPlayerAction())
					{
						CtrlManager.getInstance().closeCtrl(46);
						MapObject.setFocusedMapObj(null);
						m_autoactive = 1;
					}
				}
				// Outside team or waypoint walking the walk stops and the final pixel position is
				// kept in MapEx.PointX and PointY.
				if (!teamAutoFlag)
				{
					User.autoWalk_QueryTeamFlag = false;
					MapEx.PointX = EntityManager.s_pUser.x;
					MapEx.PointY = EntityManager.s_pUser.y;
					stopMapFind();
				}

				User.m_TouchFlag = false;
			}
		}
	}
	
	
	// 清除自动寻路的缓冲数据
	public void stopMapFind()
	{
		// Auto quest that stopped before reaching the current waypoint is cancelled on the server
		// (message 1403 subtype 29) and every auto flag resets.
		if (BusinessBase.ucAutoQuest == 1 && m_autoFindCurPoint != null && (!(MapEx.getInstance().m_ID /100 == m_autoFindCurPoint[0].getData()/100) || EntityManager.s_pUser.m_ucmapX != m_autoFindCurPoint[1].getData() || EntityManager.s_pUser.m_ucmapY != m_autoFindCurPoint[2].getData()))
		{
			PacketProcess.getInstance().createPacket(1403, new MyShort((short) 29));
			Business.ucAutoFight = 0;
			Business.ucTmpAutoFigt = 0;
			BusinessBase.ucAutoQuest = 0;
		}
		// Clears the path and auto-walk state and sets action type 0; m_autoFindCurPoint is left
		// as it is.
		User user = EntityManager.s_pUser;
		m_findPathVec = null;
		user.isAutoWalk = false;
		user.actionMan.isAutoMove = false;
		user.actionMan.addactiontype(0);
	}

	public void drawFindRoadScreen(Graphics g)
	{
		// The auto-walk caption is loaded once and cached on the game screen while isAutowalk is
		// set.
		if (GameScreen.getInstance().isAutowalk)
		{
			if (GameScreen.getInstance().autofind == null)
				GameScreen.getInstance().autofind = ScreenBase.getFileStr("autofind");
			int px1, py1;

			// The caption sits 125 pixels above the user; the two font-height terms cancel, so the
			// subtraction moves it down by 3.
			py1 = (EntityManager.s_pUser.y - 125) - MapEx.getInstance().map.mapOffy;
			py1 -= (Const.fontSmall.getHeight() - Const.fontSmall.getHeight() - 3);
			px1 = (MyGameCanvas.cw - Const.fontSmall.stringWidth(GameScreen.getInstance().autofind)) >> 1;
			Utils.drawStringWithBorder(g, GameScreen.getInstance().autofind, px1, py1, Const.fontSmall, Const.colorValArray[3], 0);
		}
		else
		{
			if (GameScreen.getInstance().autofind != null)
				GameScreen.getInstance().autofind = null;
			if (m_findPathVec != null && m_findPathVec.size() > 1)
			{
				int size = m_findPathVec.size() - 1;
				if (size <= m_maxSize && EntityManager.s_pUser.isAutoWalk)
				{
					// Progress percent: m_maxSize 20 with 15 steps left gives (20-15)*100/20 = 25.
					// m_maxSize is at least 1 here because size is at least 1 and no larger than
					// it.
					int nScale = (m_maxSize - size) * 100 / m_maxSize;// 让nScale在用户的屏幕上叠加

					drawProgressBar(g, nScale, Const.other_str[346]);
				}
			}
		}
	}

	/**
	 * Draws a progress bar centred on screen one font height below its caption, both placed 125
	 * pixels above the user.
	 */
	public void drawProgressBar(Graphics g, int num, String str)
	{
		int px1, py1;
		mapFindRoadStringlen = (mapFindRoadStringlen == 0) ? Const.fontSmall.stringWidth(str) : mapFindRoadStringlen;

		py1 = (EntityManager.s_pUser.y - 125) - MapEx.getInstance().map.mapOffy;
		py1 -= (Const.fontSmall.getHeight() - Const.fontSmall.getHeight() - 3);
		px1 = (MyGameCanvas.cw - mapFindRoadStringlen) >> 1;
		Utils.drawProgressbar(g, MyGameCanvas.cw >> 1, py1 + Const.fontSmall.getHeight(), num, 1, 0, 0);
		Utils.drawStringWithBorder(g, str, px1, py1, Const.fontSmall, Const.colorValArray[3], 0);
	}

	/**
	 * Cancels a running walk; without a path nothing happens. move true also shows a message and
	 * drops the waypoints.
	 */
	public void removeFindPathVec(boolean move)
	{
		if (m_findPathVec != null)
		{
			m_findPathVec.removeAllElements();
			m_findPathVec = null;
			m_maxSize = 0;
			m_autoactive = 1;
			User.m_TouchFlag = false;
			EntityManager.s_pUser.normalaction();
			EntityManager.s_pUser.isAutoWalk = false;
			EntityManager.s_pUser.actionMan.isAutoMove = false;

			m_Engine.enterState(4096, true);
			m_autoFindCurPoint = null;
			if (move)
			{

				CtrlManager.getInstance().MessageBox(Const.other_str[77], 1000L);
				m_autoFindRoad = null;
			}
		}
	}

	// 浏览地图逻辑
	public void setMapMultiple(int id)
	{

		// Only window 46 has an effect: it creates the NPC and team vectors and fills them.
		// destroy passes 3, which changes nothing.
		switch (id)
		{
		case 46:
			m_curMap_npcInScreen = new Vector(5);
			m_curMap_teamPlayer = new Vector(5);
			updataMinMap();
			break;
		}
	}
	

	public void updataMinMap()
	{
		// 获取NPC的数据
		Utils.temp_Str3 = "光标坐标 (0,0)";
		getnewmapobj();
	}
	
	// 查询改地图中NPC的位置信息
		public void getnewmapobj()
		{
			// Rebuilds the NPC list from every switch point and then the user, so the user is
			// always the last element.
			m_curMap_npcInScreen.removeAllElements();
			int nAmount = EntityManager.m_switchPointDB.size();
			for (int nIndex = 0; nIndex < nAmount; nIndex++)
			{
				m_curMap_npcInScreen.addElement(EntityManager.m_switchPointDB.elementAt(nIndex));
			}
			m_curMap_npcInScreen.addElement(EntityManager.s_pUser);
		} // 屏幕上能够显示的队伍成员

	/**
	 * Scale between world pixels and the mini map: cols*20/64, so 128 columns give 40; a missing
	 * map gives 1.
	 */
	public int getMapMultiple()
	{

		return (MapEx.getInstance().map == null) ? 1 : ((MapEx.getInstance().map.getCols() * 20) / 64);

	}

	
	public Vector getMapVertex_virtual()
	{
		// Four map corners scaled to the mini map, in the order (0,0), (cols,rows), (0,rows),
		// (cols,0).
		Vector tempVec = new Vector(5);
		MapEx map = MapEx.getInstance();
		Node nodeUp = getVirtual_nodeWorldPoint(map.index2worldPoint(0, 0), false);
		tempVec.addElement(nodeUp);
		Node nodeDown = getVirtual_nodeWorldPoint(map.index2worldPoint(map.map.getCols(), map.map.getRows()), false);
		tempVec.addElement(nodeDown);
		Node nodeLeft = getVirtual_nodeWorldPoint(map.index2worldPoint(0, map.map.getRows()), false);
		tempVec.addElement(nodeLeft);
		Node nodeRight = getVirtual_nodeWorldPoint(map.index2worldPoint(map.map.getCols(), 0), false);
		tempVec.addElement(nodeRight);
		return tempVec;
	}

	// 获得缩放后虚拟地图的左上点坐标
	public Node getVirtual_map_screenPosition()
	{

		// Screen origin of the scaled map: (0,20) when the scale equals the map width less two
		// screen widths over MINI_MAP_WIDTH_CURRENTMAP, otherwise an offset from the bottom-right
		// of the screen with 25 pixels left at the bottom.
		int mapWidth = MapEx.nMapWorldW - (MyGameCanvas.cw << 1);
		int mapHeight = MapEx.nMapWorldH - (MyGameCanvas.ch << 1);

		int mapMultiple = (MapEx.getInstance().map.getCols() * 20 / 64);

		if (mapMultiple == (mapWidth / Const.MINI_MAP_WIDTH_CURRENTMAP))
		{
			return new Node(0, 20);
		}
		else
		{
			return new Node(MyGameCanvas.cw - mapWidth / mapMultiple, MyGameCanvas.ch - mapHeight / mapMultiple - 25);
		}
	}

	// 变更坐标
	public Node getVirtual_nodeWorldPoint(Node nodeReal, boolean needcreat)
	{
		// Divides a world point by the map scale; with needcreat false the given node is changed
		// in place and returned.
		int mapMultiple = (MapEx.getInstance().map.getCols() * 20 / 64);
		if (needcreat)
			return new Node(nodeReal.x / mapMultiple, nodeReal.y / mapMultiple);
		else
		{
			nodeReal.x /= mapMultiple;
			nodeReal.y /= mapMultiple;
		}
		return nodeReal;
	}

	// 虚拟屏的模块
	// 找屏幕上显示的NPC
	public Vector findScreenNpc(int width, int height, int left, int top)
	{
		// Collects what the mini map draws for the region: element 0 the cursor or (0,0), then the
		// user record if visible, then each visible NPC record whose field 7 is 0.
		if (MapEx.getInstance().map == null)
			return null;
		int mapMultiple = (MapEx.getInstance().map.getCols() * 20 / 64);
		Vector tempVec = new Vector();
		Node mapLeftAndTop = getVirtual_map_screenPosition();
		if (mapMultiple == (((MapEx.cellWidth >> 1) * (MapEx.getInstance().map.getCols() + MapEx.getInstance().map.getRows())) / Const.MINI_MAP_WIDTH_CURRENTMAP))
		{
			if (m_curMap_virtualVec != null)
			{
				if (m_curMap_virtualVec.size() != 0)
				{
					NodeList nVec = m_curMap_virtualVec;
					tempVec.addElement(nVec.elementAt(0));
				}
			}
		}
		else
		{
			tempVec.addElement(new Node(0, 0));
		}
		MyDataType[] tempData = isUserInScreen(width, height, left, top);
		if (tempData != null)
		{
			tempVec.addElement(tempData);
		}

		if (EntityManager.m_mapFindRoadVec == null || EntityManager.m_mapFindRoadVec.size() <= 0)
			return tempVec;

		MyByte type;
		int nAmount = EntityManager.m_mapFindRoadVec.size();
		for (int nIndex = 0; nIndex < nAmount; nIndex++)
		{
			MyDataType[] npcData = (MyDataType[]) EntityManager.m_mapFindRoadVec.elementAt(nIndex);

			if (npcData[7].getData() == 0)
			{
				MyByte x = (MyByte) npcData[3];
				MyByte y = (MyByte) npcData[4];

				Node nodeWorldPoint = getVirtual_nodeWorldPoint(MapEx.getInstance().index2worldPoint(x.bData, y.bData), false);

				if ((nodeWorldPoint.x > left) && (nodeWorldPoint.x < (left + width)) && (nodeWorldPoint.y > top) && (nodeWorldPoint.y < (top + height)))
				{
					type = (MyByte) npcData[2];
					tempData = new MyDataType[4];
					// NPC record: 3 for type 1 NPCs and 2 for others, then the name and screen x
					// and y. Region bounds here are strict.
					if (type.bData == 1)
						tempData[0] = new MyByte((byte) 3);
					else
						tempData[0] = new MyByte((byte) 2);
					tempData[1] = npcData[1];
					tempData[2] = new MyInteger(nodeWorldPoint.x - left + mapLeftAndTop.x);
					tempData[3] = new MyInteger(nodeWorldPoint.y - top + mapLeftAndTop.y);

					tempVec.addElement(tempData);
				}
			}
		}
		return tempVec;
	}

	// 测试用户在不在屏幕中显示
	public MyDataType[] isUserInScreen(int width, int height, int left, int top)
	{
		// Returns the user's mini map record (type 0, name, screen x and y) when its scaled cell
		// lies inside the region, bounds inclusive; otherwise null.
		MyDataType[] tempData;
		Node nodeWorldToMap = getVirtual_nodeWorldPoint(MapEx.getInstance().index2worldPoint(EntityManager.s_pUser.m_ucmapX, EntityManager.s_pUser.m_ucmapY), false);
		if (nodeWorldToMap.x >= left && nodeWorldToMap.x <= left + width && nodeWorldToMap.y >= top && nodeWorldToMap.y <= top + height)
		{
			Node vir_map_pos = getVirtual_map_screenPosition();
			tempData = new MyDataType[] { new MyByte((byte) 0), new MyString(EntityManager.s_pUser.getName()), new MyInteger(nodeWorldToMap.x - left + vir_map_pos.x), new MyInteger(nodeWorldToMap.y - top + vir_map_pos.y) };
		}
		else
			tempData = null;
		return tempData;

	}

	public void flushUserPosInScreen(Vector npcVec, MyDataType[] userPosInScreen)
	{
		// Keeps the user record at index 1 of npcVec: removed when off screen, replaced or
		// inserted when on screen. Index 1 is recognised by the user's name.
		MyDataType[] npcData;
		if (npcVec != null)
		{
			if (userPosInScreen == null) // 仍然在地图外,如果已经因为npc而触发过,则清除
			{
				if (npcVec.size() > 1)
				{
					npcData = (MyDataType[]) npcVec.elementAt(1);
					if (npcData[1].toString().equals(EntityManager.s_pUser.getName()))
					{
						npcVec.removeElementAt(1);
					}
				}
			}
			else if (userPosInScreen != null) // 之前不在可是现在在了,要在数据中添加或者修改
			{
				if (npcVec.size() > 1)
				{
					npcData = (MyDataType[]) npcVec.elementAt(1);
					if (npcData[1].toString().equals(EntityManager.s_pUser.getName()))
					{
						npcVec.setElementAt(userPosInScreen, 1);
					}
					else
					{
						npcVec.insertElementAt(userPosInScreen, 1);
					}
				}
				else
				{
					npcVec.addElement(userPosInScreen);
				}
			}
		}
	}

	public Vector findScreenMapRoad(int width, int height, int left, int top)
	{
		// Returns a quad for each road with either end visible. m_curMapRoadVec holds a count,
		// then four bytes per road: from x, from y, to x, to y; road 2 starts at index 9.
		Vector tempVec = new Vector();
		if (EntityManager.m_curMapRoadVec != null)
			if (EntityManager.m_curMapRoadVec.size() > 1)
			{
				int nAmount = ((MyByte) EntityManager.m_curMapRoadVec.elementAt(0)).bData;

				for (int nIndex = 0; nIndex < nAmount; nIndex++)
				{
					int uni = (nIndex << 2);
					MyByte ucFromX = (MyByte) EntityManager.m_curMapRoadVec.elementAt(1 + uni);
					MyByte ucFromY = (MyByte) EntityManager.m_curMapRoadVec.elementAt(1 + uni + 1);
					MyByte ucToX = (MyByte) EntityManager.m_curMapRoadVec.elementAt(1 + uni + 2);
					MyByte ucToY = (MyByte) EntityManager.m_curMapRoadVec.elementAt(1 + uni + 3);

					Node nodeWorldFrom_virtual = getVirtual_nodeWorldPoint(MapEx.getInstance().index2worldPoint(ucFromX.bData, ucFromY.bData), false);

					Node nodeWorldTo_virtual = getVirtual_nodeWorldPoint(MapEx.getInstance().index2worldPoint(ucToX.bData, ucToY.bData), false);

					// 测试两点是否在显示屏内
					if ((nodeWorldFrom_virtual.x >= left && nodeWorldFrom_virtual.x <= left + width && nodeWorldFrom_virtual.y >= top && nodeWorldFrom_virtual.y <= top + height)
							|| (nodeWorldTo_virtual.x >= left && nodeWorldTo_virtual.x <= left + width && nodeWorldTo_virtual.y >= top && nodeWorldTo_virtual.y <= top + height))
					{
						NodeList nodeList = getRoadWorldPoint(new Node(nodeWorldFrom_virtual.x - left + getVirtual_map_screenPosition().x, nodeWorldFrom_virtual.y - top + getVirtual_map_screenPosition().y), new Node(nodeWorldTo_virtual.x - left + getVirtual_map_screenPosition().x, nodeWorldTo_virtual.y - top + getVirtual_map_screenPosition().y),
								12);
						if (nodeList != null)
							tempVec.addElement(nodeList);
					}
				}
			}
		return tempVec;
	}

	public static NodeList getRoadWorldPoint(Node nodeFrom, Node nodeTo, int _width)
	{
		// Widens a segment into four corners, half of _width on each side. From (0,0) to (0,10)
		// with width 12: dx 0, dy -10, d 10, ox -6, oy 0, giving (6,0), (-6,0), (6,10) and
		// (-6,10).
		NodeList nodeList;
		if (nodeFrom == null || nodeTo == null)
			nodeList = null;
		else
		{
			nodeList = new NodeList();
			int w = _width >> 1;
			int dx = nodeFrom.x - nodeTo.x;
			int dy = nodeFrom.y - nodeTo.y;
			int d = (int) Utils.sqrt(dx * dx + dy * dy);
			int ox = w * dy / d;
			int oy = w * dx / d;
			nodeList.addElement(new Node(nodeFrom.x - ox, nodeFrom.y + oy));
			nodeList.addElement(new Node(nodeFrom.x + ox, nodeFrom.y - oy));
			nodeList.addElement(new Node(nodeTo.x - ox, nodeTo.y + oy));
			nodeList.addElement(new Node(nodeTo.x + ox, nodeTo.y - oy));
		}

		return nodeList;
	}

	// 返回当前虚拟地图的左上点坐标
	public Node getLeftAndTopOfMap()
	{
		// Element 1 of the cursor list, or null when there is none.
		if (m_curMap_virtualVec != null)
			if (m_curMap_virtualVec.size() != 0)
				return ((Node) m_curMap_virtualVec.elementAt(1));
		return null;
	}

	// 小地图功能

	public void currentMapScreenInit(CustomScreen cs, int operateKey)
	{
		// Key 0 starts a new, empty cursor list; keys from KEY_VALUE[3] to KEY_VALUE[4] go to the
		// game screen, and 99 is passed on as 0.
		int nKey = operateKey;
		if (nKey == 0)
		{
			m_curMap_virtualVec = new NodeList();
		}

		else
		{ // 获得当前的地图
			OnCustomScreen gs = (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(3);
			if (gs != null)
				if (nKey <= Const.KEY_VALUE[4] && nKey >= Const.KEY_VALUE[3])
				{

					((GameScreen) gs).keyPressed(nKey);
				}
				else if (nKey == 99)
				{
					((GameScreen) gs).keyPressed(0);
				}
		}

	}

	// 点击后更新位置
	public void upDatePosition(CustomScreen cs, int SignX, int SignY)
	{
		// Writes the user's cell and the target cell, target pixels divided by 20, into text
		// 46004.
		if (cs != null)
			if (cs.getCtrl(46004) != null)
			{
				((TextEx) cs.getCtrl(46004)).clean();
				StringBuffer sb = Utils.AppendStr(null, Const.other_str[79]);
				Utils.AppendStr(sb, "(");
				Utils.AppendStr(sb, EntityManager.s_pUser.m_ucmapX);
				Utils.AppendStr(sb, ",");
				Utils.AppendStr(sb, EntityManager.s_pUser.m_ucmapY);
				Utils.AppendStr(sb, ")");
				((TextEx) cs.getCtrl(46004)).addString(sb.toString());
				sb = Utils.AppendStr(null, Const.other_str[78]);
				Utils.AppendStr(sb, "(");
				Utils.AppendStr(sb, (SignX / 20));
				Utils.AppendStr(sb, ",");
				Utils.AppendStr(sb, SignY / 20);
				Utils.AppendStr(sb, ")");
				((TextEx) cs.getCtrl(46004)).addString(sb.toString());
			}

		return;
	}

 	// 当前正在使用的食品
 // 道具面板上的道具容器

	// 移动光标
    public boolean moveCusor(int nKey, boolean isChange, int nSpeedX, int nSpeedY) {
        // Moves the map view, element 1 of the cursor list, in the key's direction, checking that
        // the cursor's cell stays inside the map.
        if (m_curMap_virtualVec == null || m_curMap_virtualVec.size() == 0) {
            return false;
        }
        
        Node point0 = (Node)m_curMap_virtualVec.elementAt(0);
		Node point1_0 = (Node)m_curMap_virtualVec.elementAt(1);
        Node point1 = new Node(point1_0.x + (point0.x - getVirtual_map_screenPosition().x), point1_0.y + (point0.y - getVirtual_map_screenPosition().y));
        if (nKey == Const.KEY_VALUE[5]) {
            if(checkMoveCursor(MapEx.getInstance().worldPoint2index((point1.x + nSpeedX) * getMapMultiple(), (point1.y + nSpeedY) * getMapMultiple()))) {
				m_curMap_virtualVec.setElementAt(new Node(point1_0.x + nSpeedX, point1_0.y + nSpeedY), 1);  
				return true;
			} else if(isChange && (moveCusor(Const.KEY_VALUE[2], false, nSpeedY, 0) 
			        || moveCusor(Const.KEY_VALUE[3], false, nSpeedY, 0))) { 
                return moveCusor(Const.KEY_VALUE[5], false, 0, nSpeedY >> 1);
            }
        } else if (nKey == Const.KEY_VALUE[4]) {
            if(checkMoveCursor(MapEx.getInstance().worldPoint2index((point1.x + nSpeedX) * getMapMultiple(), (point1.y - nSpeedY) * getMapMultiple()))) {
                m_curMap_virtualVec.setElementAt(new Node(point1_0.x + nSpeedX, point1_0.y - nSpeedY), 1);
                return true;
            } else if(isChange && (moveCusor(Const.KEY_VALUE[2], false, nSpeedY, 0) 
			        || moveCusor(Const.KEY_VALUE[3], false, nSpeedY, 0))) {
                return moveCusor(nKey, false, 0, nSpeedY >>1);
            }
        } else if (nKey == Const.KEY_VALUE[2]) {
            if(checkMoveCursor(MapEx.getInstance().worldPoint2index((point1.x - nSpeedX) * getMapMultiple(), (point1.y + nSpeedY) * getMapMultiple()))) {
            	m_curMap_virtualVec.setElementAt(new Node(point1_0.x - nSpeedX, point1_0.y + nSpeedY), 1);
                return true;
            } else if(isChange && (moveCusor(Const.KEY_VALUE[4], false, 0, nSpeedX>>1) 
			        || moveCusor(Const.KEY_VALUE[5], false, 0, nSpeedX>>1))) {
                return moveCusor(Const.KEY_VALUE[2], false, nSpeedX, 0);
            }
        } else if (nKey == Const.KEY_VALUE[3]) {
            if(checkMoveCursor(MapEx.getInstance().worldPoint2index((point1.x + nSpeedX) * getMapMultiple(), (point1.y + nSpeedY) * getMapMultiple()))) {
                m_curMap_virtualVec.setElementAt(new Node(point1_0.x + nSpeedX, point1_0.y + nSpeedY), 1);
                return true;
            } else if(isChange && (moveCusor(Const.KEY_VALUE[4], false, 0, nSpeedX >> 1) 
			        || moveCusor(Const.KEY_VALUE[5], false, 0, nSpeedX >>1))) {
                return moveCusor(Const.KEY_VALUE[3], false, nSpeedX, 0);
            }
        }
        return false;
    }
    
    public boolean checkMoveCursor(Node nodeIndex) {
		// Accepts cells from 1 to cols-1 and 1 to rows-1, keeping a one-cell margin at the edges.
		if(nodeIndex != null &&
		nodeIndex.x >= 1 && 
		nodeIndex.x <= (MapEx.getInstance().map.getCols() - 1) &&
		nodeIndex.y >= 1 && 
		nodeIndex.y <= (MapEx.getInstance().map.getRows() - 1)) {
			return true;
		}
		return false;
    }
    
    /**小地图状态界面点击移动**/
    public void curMapPointMove(int posX, int posY, OnCustomScreen cs)
	{
		// Touch on the mini map: a point between 40 below the window top and 30 above its bottom
		// walks to the matching map position.
		if (cs == null ||m_curMap_virtualVec==null )
		{
			return;
		}

			if (posY < cs.py + 40 || posY > cs.py + cs.height - 30)
				return;
		{

				
				int off_x = 0;
				int off_y = 40;
				// Screen-to-map scale: 128 columns on a 240-wide screen give 2560/230 = 11 map
				// pixels per screen pixel.
				int numx = (MapEx.getInstance().map.getCols() * 20) / (MyGameCanvas.cw - 10);
				int numy = (MapEx.getInstance().map.getRows() * 20) / (MyGameCanvas.ch - 80);
				
				int offsetx = (posX - off_x) * numx;
				int offsety = (posY - off_y) * numy;

				
				
				cs.minmapx = posX;
				cs.minmapy = posY;

				
		String tempStr;
		tempStr = "光标坐标(" + offsetx / 20 + "," + offsety/20 +")";
		 Utils.temp_Str3 = tempStr;
			
		MapObject.focuseTempObj1 = null;
		
				Node playerArri = MapEx.getInstance().point2Index(offsetx - MapEx.getInstance().map.mapOffx, offsety - MapEx.getInstance().map.mapOffy);
				// isCurMap is false, so a touch target is never snapped to a nearby NPC.
				findRoadCtrl(MapEx.getInstance().m_ID, playerArri.x, playerArri.y, false);
				EntityManager.s_pUser.isAutoWalk = true;
			
		}
		
	}

    public void useFoodScreenInit(CustomScreen cs) {
        // Fills grid 47004 with two cells per food target, a look sprite and a text, and sets var
        // 1 to 3.
        cs.setVarAt(1, new MyByte((byte)3));
        Grid grid = (Grid)cs.getCtrl(47004);
        grid.clear();
        if (m_BusinessOne.isActiveCtrl(cs, 47004, (m_foodTargetVec != null && m_foodTargetVec.size() > 0))) {
            {
                int mAmount = m_foodTargetVec.size();
                grid.tensileGridAmount(mAmount << 1); // X2 for 对象图片&显示信息
                cs.disactiveCtrl(47008);
                cs.disactiveCtrl(47009);
                for (int i = 0; i < mAmount; i++) {
                    Vector tempVec = (Vector)m_foodTargetVec.elementAt(i);                 
                    int nAmount = tempVec.size();
                    TextEx textex = new TextEx(((Grid)cs.getCtrl(47004)).getGridArryWidth(1) - 16, 45, 20, 0, 0);
                    Button bLook = new Button("", 45, 45, 0, 0); 
                    bLook.setMode(4, true);
                    int look = ((MyInteger)tempVec.elementAt(3)).nData;
                    ISpriteEx sprite = ISpriteEx.readSpriteEx(look, 0, 0);
                    bLook.setSprite(sprite);
                    bLook.setFrame(0);
                    bLook.upID = ((MyInteger)tempVec.elementAt(1)).nData;
                    grid.setGridObj(bLook, i << 1);
                    
                    StringBuffer sb = Utils.AppendStr(null, Const.other_str[6]);
                    Utils.AppendStr(sb, "*0");
                    String targerName = tempVec.elementAt(2).toString();
                    Utils.AppendStr(sb, targerName);
                    textex.addString(sb.toString());
                    byte targetType = ((MyByte)tempVec.elementAt(0)).bData;
                    int value, maxValue;
                    // Types 0 and 1 show up to two attributes: flags start at entry 14 for type 0
                    // and 9 for type 1, and the first two positive flags are used.
                    if (targetType != 3) {
                        int beginIndex = 0;
                        int[] attr = new int[2];
                        switch (targetType) {
                        case 0:
                            beginIndex = 14;
                            break;
                        case 1:
                            beginIndex = 9;
                            break;
                        }

                        int j;
                        for (j = beginIndex; j < nAmount; j++) {
                            if (((MyShort)tempVec.elementAt(j)).sData > 0) {
                                for (int k = 0; k < 2; k++) {
                                    if (attr[k] == 0) {
                                        attr[k] = j;
                                        break;
                                    }
                                }
                            }
                            if (attr[0] != 0 && attr[1] != 0) {
                                break;
                            }
                        }
                        for (j = 0; j < 2; j++) {
                            if (attr[j] != 0) {
                                // Flag position j maps to value index ((j-begin)*2)+4. Type 1 at
                                // index 8 uses a fixed maximum of 65000 and its own label; other
                                // labels come from other_str[54 + index/2].
                                int index = ((attr[j] - beginIndex) << 1) + 4;
                                value = ((MyDataType)tempVec.elementAt(index)).getData();
                                if (targetType == 1 && index == 8) {
                                    maxValue = 65000;
                                    sb = Utils.AppendStr(null, Const.other_str[61]);
                                } else {
                                    maxValue = ((MyDataType)tempVec.elementAt(index + 1)).getData();
                                    sb = Utils.AppendStr(null, Const.other_str[54 + (index >> 1)]);
                                }
                                // 防止数值超过上限
                                if (value >= maxValue) {
                                    value = maxValue;
                                }
                                Utils.AppendStr(sb, value);
                                Utils.AppendStr(sb, "/");
                                Utils.AppendStr(sb, maxValue);
                                textex.addString(sb.toString());
                            }
                        }
                        // One attribute adds a blank line so rows line up; none shows the pairs at
                        // entries 4 and 6.
                        if (attr[0] != 0 && attr[1] == 0) {
                            textex.addString("     ");
                        } else if (attr[0] == 0 && attr[1] == 0) {
                            for (j = 4; j < 7; j += 2) {
                                value = ((MyInteger)tempVec.elementAt(j)).nData;
                                maxValue = ((MyInteger)tempVec.elementAt(j + 1)).nData;
                                sb = Utils.AppendStr(null, "");
                                Utils.AppendStr(sb, Const.other_str[54 + (j >> 1)]);
                                Utils.AppendStr(sb, value);
                                Utils.AppendStr(sb, "/");
                                Utils.AppendStr(sb, maxValue);
                                textex.addString(sb.toString());
                            }
                        }
                    } else {
                        // Type 3 names the kind of target from entry 4, which must be 0, 1 or 2.
                        sb = Utils.AppendStr(null, "*9类型:");
                        String[] typeName = new String[3];
                        typeName[0] = "玩家";
                        typeName[1] = "出战战灵";
                        typeName[2] = "背包战灵";
                        byte TargetType = ((MyByte)tempVec.elementAt(4)).bData;
                        Utils.AppendStr(sb, "*0" + typeName[TargetType]);
                        textex.addString(sb.toString());
                    }
                    textex.setWH(0, textex.getTotalHeight());
                    // Row height follows the text height plus 10.
                    grid.setGridH(i, textex.getTotalHeight() + 10);
                    grid.setGridObj(textex, (i << 1) + 1);
                    bLook.setWH(45, textex.getTotalHeight() + 8);
                }
            }
        }
    }

    public void UseFoodWnd_ChangePage(CustomScreen cs, int addPage) {
    }

    public void UseFoodWnd_ResetPoint(CustomScreen cs, int action,
            Pet pet) {
        // Finds the pet in m_BusinessOne.m_packetSeach, pairs of id and kind from index 2. Kind 1
        // opens reset window 122 and sends message 2403 byte 4; kinds 0 and 4 refuse with a
        // message; action 21 uses mount wording.
        String str = "战灵";
        if(action == 21) {
            str = "坐骑";
        }
        for(int i=2;i<m_BusinessOne.m_packetSeach.size();i+=2) {
            if(pet.getID() == ((MyInteger)m_BusinessOne.m_packetSeach.elementAt(i)).nData) {
                if(((MyByte)m_BusinessOne.m_packetSeach.elementAt(i+1)).bData == 1) {
                    MyGameCanvas.setConnectNowTime(true, false);
                    CustomScreen screen = CtrlManager.getInstance().openCtrl(122);
                    if(action == 21) {
                        screen.titleCtrl("坐骑洗点", Const.button_str[0], Const.button_str[1]);
                    }
                    screen.setVarAt(1, new MyInteger(pet.getIntParamAt(1)));
                    screen.getVarAt(2).setType(pet.getID());
                    PacketProcess.getInstance().createPacket(2403,  new MyByte((byte)4),
                    new MyInteger(pet.getID()));
                    return;
                } else if(((MyByte)m_BusinessOne.m_packetSeach.elementAt(i+1)).bData == 0) {
                    CtrlManager.getInstance().MessageBox("野生" + str + "，无法洗点！",0L);
                    return;
                } else if(((MyByte)m_BusinessOne.m_packetSeach.elementAt(i+1)).bData == 4) {
                    CtrlManager.getInstance().MessageBox("材料宠，无法洗点！",0L);
                    return;
                }
            }
        }
    }

    /**
     * 使用食品
     */
    public void useFood(CustomScreen cs, int userID) {
        // Sends message 1009 subtype 96 to use the current food on userID.
        int itemID = m_currFood.ID;
        // In var 0 mode 0 the item is looked up in bag window 5; when it cannot be found the
        // window switches to mode 1.
        if (cs.getVarAt(0).getData() == 0) {
            ItemEx item = null;
            CustomScreen uncs = CtrlManager.getInstance().QueryCustomScreen(5);
            if(uncs != null) {
                item = m_BusinessOne.setBagItemName(uncs, m_itemCtrlBagVec, uncs.id + 5, 0, true, false);
            }
            if (item == null) {
                cs.setVarAt(0, new MyDataType(1));
            }
        }
        // Mode 1 uses any item of the same type from the whole item list; if none exists window 47
        // closes with a message.
        if (cs.getVarAt(0).getData() == 1) {
             int size = EntityManager.itemDB.size();
            //找不到这个道具, 公用的道具仓库里有没有呀?
            for (int i = 0; i < size; i++) {
                if (m_currFood.itemTypeID == ((ItemEx)EntityManager.itemDB.elementAt(i)).itemTypeID) {
                    itemID = ((ItemEx)EntityManager.itemDB.elementAt(i)).ID;
                    break;
                } else
                // 也没有
                {
                    if (i == size-1) {
                        CtrlManager.getInstance().closeCtrl(47);
                        CtrlManager.getInstance().MessageBox("你已经没有该物品", 2000L);
                        return;
                    }
                }
            }
        }
        // The request is sent only while there are targets.
        if (m_foodTargetVec != null && m_foodTargetVec.size() != 0) {
            PacketProcess.getInstance().createPacket(1009, new MyShort((short)96), new MyInteger(itemID), new MyInteger(userID));
        }
    }
    public void setUseFood(ItemEx item) {
        m_currFood = item;
    }
    public ItemEx getUseFood() {
        return m_currFood;
    }

    // 锻造初始化
    public void madeEquipInit(CustomScreen cs, int wndType, MyDataType data0,
            MyDataType data1, MyDataType data2) {
        // Opens window 57 when cs is null, stores the window type in var 0 and hides controls by
        // type.
        if(cs == null) {
            cs = CtrlManager.getInstance().openCtrl(57);
        }
        cs.getVarAt(0).setType(wndType);
        int type = 0;
        switch(wndType) {
        case 100:
        case 101:
            cs.disactiveCtrl(57005);
            cs.disactiveCtrl(57006);
            cs.disactiveCtrl(57007);
            cs.disactiveCtrl(57008);
            if(wndType == 101) {
                cs.disactiveCtrl(57003);
                cs.disactiveCtrl(57020);
            }
            break;
        case 2803:
        case 2815:
        case 2905:
            cs.disactiveCtrl(57007);
            cs.disactiveCtrl(57008);
            cs.disactiveCtrl(57020);
            break;
        case 2804:
        case 2805:
        case 2806:
        case 2812:
        case 2856:
        case 2906:
            cs.disactiveCtrl(57007);
            cs.disactiveCtrl(57008);
            break;
        case 2870:
        case 2872:
        case 2912:
        case 2825:
        case 2826:
        case 2852:
            // Types that set var 2 to 1 need a main equipment chosen from the bag before acting.
            type = 1;
            break;
        case 2827:
            cs.disactiveCtrl(57008);
            cs.activeCtrl(57021, false);
            type = 1;
            break;
        case 2847:
            cs.activeCtrl(57009, false);
            cs.activeCtrl(57010, false);
            type = 1;
            break;
        }
        // The initial request is sent last, after var 2 is set.
        cs.getVarAt(2).setType(type);
        _madeEquip_createPack(wndType, data0, data1, data2);
    }
    public void _madeEquip_createPack(int wndType, MyDataType data0,
            MyDataType data1, MyDataType data2) {
        // Maps the window type to its message and subtype and sends data0. Types 101 and 2827 send
        // their own packets and unlisted types send nothing; the connect time is set every time.
        int actType = 0;
        int msg = 0;
        switch(wndType) {
        case 100:
            msg = 1107;
            actType = 43;
            break;
        case 101:
            PacketProcess.getInstance().createPacket(1107,  new MyShort((short)47));
            break;
        case 2803:
        case 2804:
        case 2805:
        case 2806:
        case 2812:
        case 2815:
        case 2856:
        case 2905:
        case 2906:
            msg = 1521;
            actType = 14;
            break;
        case 2823:
            msg = 1009;
            actType = 104;
            break;
        case 2824:
            msg = 1009;
            actType = 105;
            break;
        case 2825:
            msg = 1009;
            actType = 103;
            break;
        case 2826:
            msg = 1009;
            actType = 102;
            break;
        case 2827:
            PacketProcess.getInstance().createPacket(1009, new MyShort((short)107),
                    data0,data1,data2);
            break;
        case 2847:
            msg = 1009;
            actType = 113;
            break;
        case 2852:
            msg = 1009;
            actType = 119;
            break;
        case 2870:
            msg = 1009;
            actType = 124;
            break;
        case 2872:
            msg = 1009;
            actType = 126;
            break;
        case 2912:
            msg = 1009;
            actType = 131;
            break;
        }
        if(msg > 0) {
            PacketProcess.getInstance().createPacket(msg, new MyShort((short)actType), data0);
        }
        MyGameCanvas.setConnectNowTime(true, false);
    }

	/**
	 * 对游戏引擎的引用
	 */


	public void _madeEquipLeftCtrl(CustomScreen pWnd) {
		// 得到焦点ID
		int focID = pWnd.getfocusedID();
		// Handles a key on the forge window. Controls: 57004 main equipment, 57006 material, 57008
		// product, 57010 secondary equipment, 57021 extra option, 57020 execute.
		ScreenBase pBase = CustomScreen.getScreenBase(pWnd, focID, 1000);
		if (pBase == null)
			return;
		// 窗口类型
		int wndType = pWnd.getVarAt(0).getData();
		if (focID == 57004) { // 主装备
			String str_tmp = ((Button) pBase).getText();
			// Type 100 edits permissions: an empty cell asks for a daily limit through the input
			// form, a filled one offers allow or deny.
			if (wndType == 100) {
				if (pBase.upID == -1) {
					InputForm.displayable("请输入每日最多可提取的物品上限：",
							4,
							2,
							((Button) CustomScreen.getScreenBase(pWnd, focID,
									1002)).getText(), pWnd);
				} else
					Engine.getInstance()
							.createMenu(
									-1,
									-1,
									1,
									34,
									0,
									new String[] { "允许",
											"不允许" },
									2048,
									pWnd);
			} else if (wndType == 101) {
				if (pBase.downID != 0)
					Engine.getInstance()
							.createMenu(
									-1,
									-1,
									1,
									34,
									0,
									new String[] { Const.button_str[95],
											"取消" },
									2048,
									pWnd);
			} else {
				// Windows needing a main equipment (var 2 is 1) open the bag when the cell is
				// empty, or the set/replace menu when filled.
				if (pWnd.getVarAt(2).getData() == 1) {
					if (pBase.upID == -1)
						// 选物品
						m_BusinessOne
								.createBag(1,
										pWnd,
										false,
										null,
										true, (short) 0,
										-1);
					else
						// 主菜单
						Engine.getInstance()
								.createMenu(
										-1,
										-1,
										1,
										72,
										0,
										new String[] { Const.button_str[2],
												Const.button_str[141] },
										2048,
										pWnd);

				} else {
					// A text ending in the level word opens a menu of six levels; any other cell
					// asks for item details.
					if (str_tmp.endsWith(Const.other_str[24])) { // 等级
						Engine.getInstance()
								.createMenu(
										-1,
										-1,
										1,
										72,
										0,
										new String[] { getLevelString(1),
												getLevelString(2),
												getLevelString(3),
												getLevelString(4),
												getLevelString(5),
												getLevelString(6) },
										2048,
										pWnd);
					} else {
						PacketProcess
								.getInstance()
								.createPacket(
										1032,
										new MyByte((byte) 2),
										new MyInteger(
												pBase.upID));
					}
				}
			}
		} else if (focID == 57006) {
			// The material cell shows details, but while the main equipment is still needed focus
			// is sent there first.
			if (pWnd.getVarAt(2).getData() == 1 && pBase.upID == -1) {
				// 主装备为空。提示
				_madeEquipMenuMsgbox(pWnd, 57004);
			} else {
				PacketProcess
						.getInstance()
						.createPacket(
								1032,
								new MyByte((byte) 2),
								new MyInteger(
										pBase.upID));
			}
		} else if (focID == 57008) {
			// 是否选择主装备
			if (CustomScreen.getScreenBase(pWnd, 57004, 1000).upID == -1) {
				_madeEquipMenuMsgbox(pWnd, 57004);
			} else if (wndType == 2847) {

				// 是否选择副装备
				ScreenBase pPip = CustomScreen.getScreenBase(pWnd, 57010,
						1000);
				if (pPip.upID == -1) {
					_madeEquipMenuMsgbox(pWnd, 57010);
				} else
					PacketProcess
							.getInstance()
							.createPacket(
									1032,
									new MyByte((byte) 14),
									new MyInteger(
											CustomScreen.getScreenBase(
													pWnd,
													57004,
													1000).downID),
									new MyInteger(pPip.downID));
			} else if (wndType == 2912 || wndType == 2825
					|| wndType == 2826 || wndType == 2852
					|| wndType == 2870 || wndType == 2872) {
				PacketProcess
						.getInstance()
						.createPacket(
								1032,
								new MyByte((byte) 11),
								new MyInteger(
										CustomScreen.getScreenBase(pWnd, 57004,
												1000).downID),
								new MyInteger(pBase.upID));
			} else if (wndType != 2827) { // 此类型不需要发包
				PacketProcess
						.getInstance()
						.createPacket(
								1032,
								new MyByte((byte) 2),
								new MyInteger(
										pBase.upID));
			}
		} else if (focID == 57010) { // 副装备
			// Only type 2847 uses the secondary cell, and only after a main equipment is chosen.
			if (wndType == 2847) {
				// 是否选择主装备
				if (CustomScreen.getScreenBase(pWnd, 57004, 1000).upID == -1) {
					_madeEquipMenuMsgbox(pWnd, 57004);
				} else {
					// 选择了主装备
					if (pBase.upID == -1)
						// 选物品
						m_BusinessOne
								.createBag(1,
										pWnd,
										false,
										null,
										true, (short) 0,
										-1);
					else
						// 主菜单
						Engine.getInstance()
								.createMenu(
										-1,
										-1,
										1,
										72,
										0,
										new String[] { Const.button_str[2],
												Const.button_str[141] },
										2048,
										pWnd);
				}
			}
		} else if (focID == 57021) {
			// For 2827 the extra option requests data for the main equipment.
			if (wndType == 2827) {
				pBase = CustomScreen.getScreenBase(pWnd, 57004, 1000);
				if (pBase.upID == -1) { // 无主装备
					_madeEquipMenuMsgbox(pWnd, 57004);
				} else {
					_madeEquip_createPack(wndType,
							new MyInteger(pBase.downID), new MyByte(
									(byte) 0), new MyShort((short) 0));
				}
			}
		} else if (focID == 57020) { // 执行按钮

			// Execute. Type 100 confirms the permission change through an edit box.
			if (wndType == 100) {
				CtrlManager
						.getInstance()
						.EditBox(
								"确定更改*3"
										+ ((Button) CustomScreen.getScreenBase(
												pWnd, 57003, 0)).getText()
										+ "*0的权限吗？",
								"",
								CtrlManager.idWndtoidCtrl(57) + 1,
								-1, false, pWnd, null);
			} else if (pWnd.getVarAt(2).getData() == 1) {
				// 主装备
				if (CustomScreen.getScreenBase(pWnd, 57004, 1000).upID == -1) {
					// 主装备为空。提示
					_madeEquipMenuMsgbox(pWnd, 57004);
				} else if (wndType == 2847
						&& CustomScreen.getScreenBase(pWnd, 57010, 1000).upID == -1) {
					// 副装备为空。提示
					_madeEquipMenuMsgbox(pWnd, 57010);
				} else { // 都不为空
					// Non-empty text in control 57001 is an error shown in place of the request.
					String strTmp = ((Button) pWnd.getCtrl(57001)).getText();
					if (!strTmp.equals("")) {
						CtrlManager.getInstance().MessageBox(strTmp,
								1000L);
					} else {
						// 执行

						if (wndType == 2847) {
							PacketProcess
									.getInstance()
									.createPacket(
											1009,
											new MyShort(
													(short) 116),
											new MyInteger(
													CustomScreen.getScreenBase(
															pWnd,
															57004,
															1000).downID),
											new MyInteger(
													CustomScreen.getScreenBase(
															pWnd,
															57010,
															1000).downID));
						} else if (wndType == 2827) {
							ScreenBase pPip = CustomScreen.getScreenBase(
									pWnd, 57006, 0);
							PacketProcess
									.getInstance()
									.createPacket(
											1009,
											new MyShort(
													(short) 76),
											new MyByte(
													(byte) 0),
											new MyInteger(
													CustomScreen.getScreenBase(
															pWnd,
															57004,
															1000).downID),
											new MyInteger(pPip.upID),
											new MyInteger(pPip.downID),
											new MyInteger(pPip.leftID));
							// 此类型不改变状态变量
							return;
						} else {// 其它
							// 通用制造
							short sType;
							// Generic forge subtype by window type; any unlisted type uses 54.
							if (wndType == 2852) {
								sType = 118;
							} else if (wndType == 2870) {
								sType = 125;
							} else if (wndType == 2872) {
								sType = 127;
							} else if (wndType == 2826) {
								sType = 55;
							} else if (wndType == 2823) {
								sType = 75;
							} else if (wndType == 2824) {
								sType = 77;
							} else if (wndType == 2912)	{
								sType = 132;
							} else {
								sType = 54;
							}
							PacketProcess
									.getInstance()
									.createPacket(
											1009,
											new MyShort(sType),
											new MyInteger(
													CustomScreen.getScreenBase(
															pWnd,
															57004,
															1000).downID),
											new MyInteger(
													CustomScreen.getScreenBase(
															pWnd,
															57006,
															1000).upID),
											new MyByte(
													(byte) CustomScreen
															.getScreenBase(pWnd,
																	57006, 1000).downID));
						}
						// var 1 set to 1 marks a request in progress; 2827 returns before reaching
						// this.
						pWnd.getVarAt(1).setType(1);
					}
				}
			} else {
				// 执行返回
				String strTmp = ((Button) pWnd.getCtrl(57001)).getText();
				// Windows without a main equipment slot send message 1521: subtype 17 for type
				// 2812, else subtype 3 with control 57004's upID as a byte. The text shown is
				// 57001's error or other_str[73].
				if (strTmp.equals("")) {
					strTmp = Const.other_str[73];
					pWnd.getVarAt(1).setType(1);
					if (wndType == 2812) {
						PacketProcess
								.getInstance()
								.createPacket(
										1521,
										new MyShort(
												(short) 17),
										new MyInteger(
												CustomScreen.getScreenBase(
														pWnd, 57003, 0).upID));
					} else {
						PacketProcess
								.getInstance()
								.createPacket(
										1521,
										new MyShort(
												(short) 3),
										new MyInteger(
												CustomScreen.getScreenBase(
														pWnd, 57003, 0).upID),
										new MyByte(
												(byte) CustomScreen
														.getScreenBase(
																pWnd,
																57004,
																0).upID));
					}
				}
				CtrlManager.getInstance().MessageBox(strTmp,
						1000L);
			}
		}
	}

	/**
	 * 移动焦点并提示先选择主装备或副装备
	 *
	 * @param pWnd
	 *            打造窗口
	 */
	private void _madeEquipMenuMsgbox(CustomScreen pWnd, int focusID) {
		// Focuses the cell to fill and shows the matching prompt; ids other than 57004 and 57010
		// only move focus.
		if (focusID != 0)
			pWnd.setFocusedId(focusID);
		if (focusID == 57004) { // 主装备框
			CtrlManager.getInstance().MessageBox("请先选择主装备!",
					3000L);
		} else if (focusID == 57010) { // 副装备
			CtrlManager.getInstance().MessageBox("请先选择副装备!",
					3000L);
		}
	}

	public void _madeEquipMenuCommand(CustomScreen pWnd) {
		// Menu choice. For 2827 the extra option reads the chosen record from
		// BusinessTwo.m_screenTempVec by menu index, sends its fields 1 and 2, then drops the
		// vector.
		int wndType = pWnd.getVarAt(0).getData();
		int focID = pWnd.getfocusedID();
		if (focID == 57021 && wndType == 2827) {
			MyDataType[] temp = (MyDataType[]) BusinessTwo.m_screenTempVec
					.elementAt(Engine.getInstance().getMenuSelIndex(10));
			_madeEquip_createPack(
					wndType,
					new MyInteger(
							CustomScreen.getScreenBase(pWnd, 57004, 1000).downID),
					temp[1], temp[2]);
			BusinessTwo.m_screenTempVec = null;
			return;
		}
		String str = Engine.getInstance().getMenuSelStr(10);
		if (str.equals(Const.button_str[95])) { // 无需处理
		} else if (str.equals("取消")) { // 取消
			// 关闭
			ScreenBase pTmp = CustomScreen.getScreenBase(pWnd, focID,
					1000);
			PacketProcess
					.getInstance()
					.createPacket(
							1107,
							new MyShort((short) 48),
							new MyInteger(pTmp.downID),
							new MyByte((byte) pTmp.upID), new MyByte((byte) 0));
			MyGameCanvas.setConnectNowTime(true, false);
		} else if (str.equals("允许")
				|| str.equals("不允许")) {
			// 允许 不允许：记录选择并更新按钮文字
			int nID = 0;
			// Allow or deny is stored as upID 1 or 0 on the focused cell and shown as its text.
			if (str.equals("允许"))
				nID = 1;
			CustomScreen.getScreenBase(pWnd, focID,
					1000).upID = nID;
			((Button) CustomScreen.getScreenBase(pWnd, focID,
					1002)).setText(str);
		} else if (str.equals(Const.button_str[2])) {
			PacketProcess
					.getInstance()
					.createPacket(
							1032,
							new MyByte((byte) 1),
							new MyInteger(
									CustomScreen.getScreenBase(pWnd, focID,
											1000).downID));
		} else if (str.equals(Const.button_str[141])) {
			byte bType = 1;
			m_BusinessOne
					.createBag(
							bType,
							pWnd,
							false,
							null,
							true, (short) 0,
							-1);
		} else if (str.substring(1, str.length()).equals(Const.other_str[24])) {
			// Level entries are one level character followed by the level word; substring(1)
			// checks the word and getLevelNum converts the character.
			PacketProcess
					.getInstance()
					.createPacket(
							1521,
							new MyShort((short) 16),
							new MyInteger(
									CustomScreen
											.getScreenBase(pWnd, 57003, 0).upID),
							new MyByte(
									(byte) getLevelNum(str.substring(0, 1))));
		}
	}

	public void _madeEquipBagCommand(CustomScreen pWnd) {

		// 当前选择背包中的物品
		ItemEx pItem = m_BusinessOne.getItemEx();
		// 窗口类型
		int wndType = pWnd.getVarAt(0).getData();

		// For 2847 a bag choice made from the secondary cell sends message 1009 subtype 114 with
		// both ids; any other choice reruns the window's request with the chosen item.
		if (wndType == 2847 && pWnd.getfocusedID() == 57010) {
			MyGameCanvas.setConnectNowTime(true, false);
			PacketProcess.getInstance().createPacket(
					1009,
					new MyShort((short) 114),
					new MyInteger(
							CustomScreen.getScreenBase(pWnd, 57004, 1000).downID),
					new MyInteger(pItem.ID));
		} else
			_madeEquip_createPack(wndType, new MyInteger(pItem.ID),
					new MyByte((byte) 0), new MyShort((short) 0));
	}

	private String getLevelString(int level) {
		// Builds a menu label from a level character and the level word; values outside 1 to 6 use
		// the first character.
		String temp = "";
		switch (level) {
		case 1:
			temp = "一";
			break;
		case 2:
			temp = "二";
			break;
		case 3:
			temp = "三";
			break;
		case 4:
			temp = "四";
			break;
		case 5:
			temp = "五";
			break;
		case 6:
			temp = "六";
			break;
		default:
			temp = "一";
			break;
		}
		temp += Const.other_str[24];
		return temp;
	}

	private int getLevelNum(String levelSt) {
		// Inverse of getLevelString's first character; an unknown character gives 0.
		int level = 0;
		if (levelSt.equals("一"))
			level = 1;
		else if (levelSt.equals("二"))
			level = 2;
		else if (levelSt.equals("三"))
			level = 3;
		else if (levelSt.equals("四"))
			level = 4;
		else if (levelSt.equals("五"))
			level = 5;
		else if (levelSt.equals("六"))
			level = 6;
		return level;
	}

	/**
	 * 调整物品类型中的万位并向服务器请求该物品信息
	 *
	 * @param type
	 *            万位的偏移量
	 */
	public void requestItemTypeInfo(int type, CustomScreen pWnd) {
		// Works only when var 1 is 2 and var 0 holds an item type.
		if (pWnd == null || pWnd.getVarAt(1).getData() != 2
				|| pWnd.getVarAt(0).getData() == 0)
			return;
		int id = ((MyInteger) pWnd.getVarAt(0)).nData;
		// The digit is (id%100000)/10000: 1234567 gives 3, and type +1 makes it 4.
		int _type = (int) (ItemEx.convertInt(id) % 100000L / 10000L) + type;
		int firstType = 0;
		int lastType = 0;
		// 分类
		if (ItemEx.TestType(40, id)
				|| ItemEx.getType((byte) 2, id)) {
			firstType = 1;
			lastType = 6;
		} else if (ItemEx.TestType(100, id)
				|| ItemEx.TestType(110, id)) {
			firstType = 6;
			lastType = 9;
		}
		if (firstType != 0 && lastType != 0) {
			if (_type < firstType || _type > lastType) {
				_type -= type;
			}
			if (type == 0
					|| (type < 0 && (int) (ItemEx.convertInt(id) % 100000L / 10000L) == firstType)
					|| (type > 0 && (int) (ItemEx.convertInt(id) % 100000L / 10000L) == lastType))
				return;
		}
		// Only the ten-thousands digit changes: 1234567 with digit 4 becomes 1244567, stored in
		// var 0 and requested with message 1032.
		id = (int) (ItemEx.convertInt(id)
				+ (_type - ItemEx.convertInt(id) % 100000L / 10000L) * 10000L);
		pWnd.setVarAt(0, new MyInteger(id));
		PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 2),
				new MyInteger(id));
	}

	/**
	 * 训兽方法集
	 */

	/**
	 * 用服务器的信息初始化
	 *
	 * @param buf
	 */
	public void trainingInfoInit(CustomScreen pWnd, Vector buf) {
		// Reads a training reply in order: two shorts for times, a text, a pet count, then two
		// strings per pet.
		if (pWnd == null || buf == null || buf.size() == 0)
			return;
		// 截取服务器信息,并设置信息,显示信息
		short index = 0;
		StringBuffer temp;
		{
			// 训兽时间
			short sh = ((MyShort) buf.elementAt(index++)).sData;
			temp = Utils.AppendStr(null, "");
			Utils.AppendStr(temp, sh / 6);
			Utils.AppendStr(temp, Const.other_str[96]);
			Utils.AppendStr(temp, (sh % 6) * 10);
			Utils.AppendStr(temp, Const.other_str[92]);
			((Button) pWnd.getCtrl(58004)).setText(temp
					.toString());

			// 剩余时间
			sh = ((MyShort) buf.elementAt(index++)).sData;
			temp = Utils.AppendStr(null, "");
			Utils.AppendStr(temp, sh / 6);
			Utils.AppendStr(temp, Const.other_str[96]);
			Utils.AppendStr(temp, (sh % 6) * 10);
			Utils.AppendStr(temp, Const.other_str[92]);
			((Button) pWnd.getCtrl(58009)).setText(temp
					.toString());

			TextEx ptb = (TextEx) pWnd.getCtrl(58005);
			temp = Utils.AppendStr(null, "");
			Utils.AppendStr(temp, Const.other_str[97]);
			Utils.AppendStr(temp, ((MyString) buf.elementAt(index)).toString());
			ptb.addString(temp.toString());
			index++;

			// 宠物数量
			sh = ((MyShort) buf.elementAt(index++)).sData;
			if (sh > 0) {
				// 宠物数据，每只两段文字
				for (int i = 0; i < sh; i++) {
					temp = Utils.AppendStr(null, "");
					Utils.AppendStr(temp, ((MyString) buf.elementAt(index))
							.toString());
					index++;
					Utils.AppendStr(temp, ((MyString) buf.elementAt(index))
							.toString());
					index++;
					ptb.addString(temp.toString());
				}
			}
			ptb.setWH(0, ptb.getTotalHeight());

			// 按文本高度依次排下后面的控件
			ScreenBase pypTemp1 = pWnd.getCtrl(58008);
			ScreenBase pypTemp2 = pWnd.getCtrl(58009);
			pypTemp1.py = (short) (ptb.py + ptb.height);
			pypTemp2.py = (short) (pypTemp1.py + pypTemp1.height);
			pWnd.wnd_height = pypTemp2.py + pypTemp2.height;
		}
	}

	public void clientCreateTeam() {
		// Message 1023 subtype 0 with the user id.
		PacketProcess
				.getInstance()
				.createPacket(1023, new MyShort((short) 0),
						new MyInteger(EntityManager.s_pUser.getID()));
	}

	/**
	 * 队伍相关 对队伍窗口的标准处理
	 *
	 * @param pWnd
	 *            对象队伍窗口
	 * @param screenUnId
	 *            窗口ID
	 * @param eventID
	 *            控件ID
	 */
	public void resolveTeamWinLogic(CustomScreen pWnd, int screenUnId,
			int eventID) {

		// Edit box confirmations: window 80's event 1 kicks and event 2 promotes the selected
		// member; control 80001 opens menus and 80002 closes the window.
		if (eventID == CtrlManager.idWndtoidCtrl(80) + 1) {
			kickOutSomeone(getTeamListSelectData(pWnd));
		} else if (eventID == CtrlManager.idWndtoidCtrl(80) + 2) {
			sendPromoteLeader(getTeamListSelectData(pWnd));
		}

		// 对screenBase的特殊处理(左)
		if (screenUnId == 80001) {
			resolveTeamMenuStringLeft(pWnd);
		} else if (screenUnId == 80002) {
			CtrlManager.getInstance().closeCtrl(80);
		}
	}

	/**
	 * 组队对话框左菜单的窗口逻辑
	 *
	 * @param pWnd
	 *            :队伍窗口
	 */
	public void resolveTeamMenuStringLeft(CustomScreen pWnd) {
		// Control 80003 option 0 toggles refusing join requests, sending subtype 13 when refusing
		// and 14 otherwise; option 1 opens the application dialog for the leader only.
		int temp = pWnd.getfocusedID();
		GameScreen game = GameScreen.getInstance();
		CtrlManager ctrl = CtrlManager.getInstance();
		if (temp == 80003) {
			int key = ((StringList) pWnd.getCtrl(80003))
					.getSel();
			switch (key) {
			case 0: // 切换是否拒绝入队申请
				Const.refuseAskingJoinTeam = !Const.refuseAskingJoinTeam;
				PacketProcess
						.getInstance()
						.createPacket(
								1023,
								Const.refuseAskingJoinTeam ? new MyShort(
										(short) 13)
										: new MyShort(
												(short) 14),
								new MyInteger(EntityManager.s_pUser.getID()));
				ctrl.MessageBox(
						Const.other_str[327], // 提示
						Const.refuseAskingJoinTeam ? Const.TEAMLEADER_OPER_REFUSEASK[0]
								: Const.TEAMLEADER_OPER_REFUSEASK[1]);
				break;

			case 1: // 仅队长可弹出对话框
				if (isAClientTeamLeader()) {
					game.showApplyDlg(
							"",
							Const.other_str[155],
							(byte) 10,
							(byte) 11);
				}
				break;

			default:
			}
		} else if (temp == 80007) { // players menu
			String[] strMenu = ((StringList) pWnd.getCtrl(80008))
					.getStringArray();
			m_Engine.createMenu(-1, -1, 2, 72,
					0, strMenu, 2048, pWnd);
		}
	}

// 队伍相关事件处理及方法
    // 队长设置队员操作逻辑
    public void teamMemberMenuCommand(CustomScreen teamCustomScreen) {
        int menuSelected = m_Engine.getMenuSelIndex(10);
        MyDataType[] applierInfo = getTeamListSelectData(teamCustomScreen);
        // Leader menus have two extra first entries, kick and promote, so the same menu index
        // names a different action for members; each branch compares names against leaderMenus.
        String[] leaderMenus = {Const.text_str[61], Const.text_str[62], Const.text_str[64], Const.text_str[65], Const.text_str[22],
                Const.text_str[24], "战灵交易", Const.text_str[67]};
        String[] memberMenus = {Const.text_str[64], Const.text_str[65], Const.text_str[22],
                Const.text_str[24], "战灵交易", Const.text_str[67]};
        String selectMenuName;
        if (isAClientTeamLeader()) {
            selectMenuName = leaderMenus[menuSelected];
        } else {
            selectMenuName = memberMenus[menuSelected];
        }
        if (applierInfo != null) {
            int memberID = getTeamMemberID(applierInfo);
            // Acting on yourself shows a message instead.
            if (memberID != EntityManager.s_pUser.getID()) {
                String teamLeaderName = getTeamMemberName(applierInfo);
                if (selectMenuName.equals(leaderMenus[0])) {
                    StringBuffer sb = Utils.AppendStr(null, Const.other_str[157]);
                    Utils.AppendStr(sb, teamLeaderName);
                    Utils.AppendStr(sb, Const.other_str[286]);
                    CtrlManager.getInstance().EditBox(sb.toString(), "",
                            CtrlManager.idWndtoidCtrl(80) + 1, -1, false, teamCustomScreen, null);
                } else if (selectMenuName.equals(leaderMenus[1])) {
                    StringBuffer sb = Utils.AppendStr(null, Const.other_str[158]);
                    Utils.AppendStr(sb, teamLeaderName);
                    Utils.AppendStr(sb, Const.other_str[285]);
                    CtrlManager.getInstance().EditBox(sb.toString(), "",
                            CtrlManager.idWndtoidCtrl(80) + 2, -1, false, teamCustomScreen, null);
                } else if (selectMenuName.equals(leaderMenus[2])) {
                    PacketProcess.getInstance().createPacket(
                            1608, new MyShort((short) 2),
                            new MyInteger(18000), new MyInteger(memberID));
                } else if (selectMenuName.equals(leaderMenus[3])) { //私聊
                    CustomScreen chatcs = CtrlManager.getInstance().openCtrl(21);
                    BusinessOne.getBusiness().chatPrivate(teamLeaderName, chatcs, 1);
                } else if (selectMenuName.equals(leaderMenus[4])) {
                    if (memberID != EntityManager.s_pUser.getID())
                    {
                        m_Engine.applyFriend(memberID, teamLeaderName);
                    }
                } else if (selectMenuName.equals(leaderMenus[5])) {
                    PacketProcess.getInstance().createPacket(
                            1056, new MyByte((byte) 1),
                            new MyInteger(memberID), new MyByte((byte) 0));
                } else if (leaderMenus[6].equals(selectMenuName)) {
                    PacketProcess.getInstance().createPacket(
                            1056, new MyByte((byte) 1),
                            new MyInteger(memberID), new MyByte((byte) 1));
                } else if (selectMenuName.equals(leaderMenus[7])) {
                    // The last option keeps the member's id and name as the gift target.
                    giftitemgDB = new MyDataType[2];
                    giftitemgDB[0] = new MyInteger(memberID);		//对方id
                    giftitemgDB[1] = new MyString(teamLeaderName);	//对方名字
                }
            } else {
                CtrlManager.getInstance().MessageBox(Const.other_str[161], 0L);
            }
        }
    }

    public MyDataType[] getTeamListSelectData(CustomScreen teamCustomScreen) { // 获得队伍列表中被选中的成员数据
        // Five cells per member row, so sel 12 gives member 2; an index past the end gives null.
        int gridSelected = ((Grid) teamCustomScreen.getCtrl(80007)).getSel();
        MyDataType[] applierInfo = null;
        int teamMemberIndex = gridSelected / 5; // 5表示每个成员显示的数据个数
        if (teamMemberIndex < EntityManager.s_teamMembers.size()) {
            applierInfo = (MyDataType[]) EntityManager.s_teamMembers.elementAt(teamMemberIndex);
        }
        return applierInfo;
    }

    private void sendPromoteLeader(MyDataType[] applierInfo) {
        // Skips the leader, then sends subtype 9 followed by subtype 34 with the member id.
        if (applierInfo != null) {
            int memberID = getTeamMemberID(applierInfo);
            if (memberID != getTeamLeaderID()) {
                PacketProcess.getInstance().createPacket(1023,
                        new MyShort((short) 9));
                PacketProcess.getInstance().createPacket(1023,
                        new MyShort((short) 34),
                        new MyInteger(getTeamMemberID(applierInfo)));
            }
        }
    }

    private void kickOutSomeone(MyDataType[] applierInfo) {
        // Skips the leader; sends subtype 12, removes the member locally and refreshes window 80.
        if (applierInfo != null) {
            int memberID = getTeamMemberID(applierInfo);
            if (memberID != getTeamLeaderID()) {
                PacketProcess.getInstance().createPacket(1023,
                        new MyShort((short) 12),
                        new MyInteger(memberID));
                deleteTeamMember(memberID);
                CustomScreen memberWnd = CtrlManager.getInstance().QueryCustomScreen(80);
                flushTeamMemberListWnd(memberWnd);
            }
        }
    }

    public void teamLeaderLeaveTeam() {
        // getTeamLeaderID throws IllegalStateException when there is no leader record.
        leaveTeam(getTeamLeaderID());
        EntityManager.s_teamAppliedMembers.removeAllElements(); // 清空队伍申请列表
    }

    public void leaveTeam(int id) {
        // Sends subtype 9, then subtype 1 with the id, and closes window 80.
        PacketProcess.getInstance().createPacket(1023,
                new MyShort((short) 9));
        PacketProcess.getInstance().createPacket(1023,
                new MyShort((short) 1), new MyInteger(id));
        CtrlManager.getInstance().closeCtrl(80);
    }

    public void resolveTeamLeave(int id, String name) {
        // Stops the member's pet following; if the user itself left, both team windows close, else
        // window 80 refreshes.
        setMemberPetShow(id, false);
        if (deleteTeamMember(id)) {
            CtrlManager.getInstance().closeCtrl(80);
            CtrlManager.getInstance().closeCtrl(81);
        } else {
            CustomScreen teamWnd = CtrlManager.getInstance().QueryCustomScreen(80);
            if (teamWnd != null) {
                flushTeamMemberListWnd(teamWnd);
            }
        }
    }

    public void resolveTeamsLeadersWinLogic(CustomScreen teamCustomScreen, int clickKey) {
        // Confirm keys (KEY_VALUE 6 and 1) go to the left handler, KEY_VALUE 0 to the right.
        if ((clickKey == Const.KEY_VALUE[6]) || (clickKey == Const.KEY_VALUE[1])) {
            resolveTeamsLeaderLeft(teamCustomScreen);
        } else if (clickKey == Const.KEY_VALUE[0]) {
            resolveTeamLeaderRight(teamCustomScreen);
        }
    }

    public void resolveTeamsLeaderLeft(CustomScreen customScreen) {
        if (!customScreen.getCtrl(82006).isVisible()) {
            return;
        }

        // Acts only when var 0 is 0 or 8; the inner switch opens the menu for 0 and 1, so 8 does
        // nothing further.
        if ((customScreen.getVarAt(0).getData() != 0) && (customScreen.getVarAt(0).getData() != 8))
        {
            return;
        }
        String[] listStr = null;
        int focusedID = customScreen.getfocusedID();
        ScreenBase submenuObject = customScreen.getCtrl(82007);
        switch (focusedID) {
            case 82006:
                switch (customScreen.getVarAt(0).getData()) {
                    case 0:
                    case 1:
                        listStr = ((StringList) submenuObject).getStringArray();
                        Engine.getInstance().createMenu(-1, -1, 1, 72, 0, listStr, 2048, customScreen);
                        break;
                }
                break;
        }

    }

    public void teamListMenuCommand(CustomScreen cs) {
        int indexM = Engine.getInstance().getMenuSelIndex(10);
        Grid grid = (Grid) cs.getCtrl(82006);
        int index = grid.getSel();
        int memberID = 0;
        String teamLeaderName = null;
        int action = cs.getVarAt(0).getData();
        // For var 0 equal to 0 the member comes from the name button at column 1 of the selected
        // row: with 4 columns, sel 6 gives cell 5.
        if (action == 0) { //队长点击的成员列表
            int col = grid.getSelMaxCol();
            ScreenBase bm = CustomScreen.getScreenBase(cs, 82006, (index / col) * col + 1);// 取所选行的队员名字按钮
            memberID = bm.upID;
            teamLeaderName = ((Button) bm).getText();
        }
        switch (indexM) {
            case 0:
                if (action == 0) {
                    sendApplyInTeam(new MyInteger(memberID)); //我要入队
                } else if (action == 1) {
                    PacketProcess.getInstance().createPacket(1107, new MyShort((short) 27), new MyInteger(memberID));
                }
                break;
            case 1:
                if (action != 6) {
                    PacketProcess.getInstance().createPacket(1608,
                            new MyShort((short) 2), new MyInteger(18000),
                            new MyInteger(0), new MyInteger(0), new MyInteger(0),
                            new MyInteger(0), new MyInteger(0), new MyString(teamLeaderName));
                }
                break;
            case 2:
                if (action != 6) {
                    CustomScreen chatcs = CtrlManager.getInstance().openCtrl(21);
                    BusinessOne.getBusiness().chatPrivate(teamLeaderName, chatcs, 1);
                }
                break;
            case 3:
                // In mode 1 the friend request goes by name with id 0.
                if (action == 1) {
                    memberID = 0;
                }
                m_Engine.applyFriend(memberID, teamLeaderName);
                break;
            case 4:
                PacketProcess.getInstance().createPacket(1608,
                        new MyShort((short) 2), new MyInteger(173002),
                        new MyInteger(memberID));
                break;
            default:
                break;
        }
    }

    private void resolveTeamLeaderRight(CustomScreen customScreen) {
        int focusedID = customScreen.getfocusedID();
        // Right key closes submenu 82007 when it is visible, otherwise window 82.
        switch (focusedID) {
            case 82007:
                if (customScreen.getCtrl(82007).isVisible()) {
                    customScreen.disactiveCtrl(82007);
                    customScreen.setFocusedId(82006);
                }
                break;
            default:
                CtrlManager.getInstance().closeCtrl(82);
                break;
        }
    }

    private void sendApplyInTeam(MyInteger id) {
        // Message 1023 subtype 6 with the target id.
        PacketProcess.getInstance().createPacket(1023,
                new MyShort((short) 6), id);
    }

    public void beginAutoJoinTask() {
        // Sends subtype 52 with the user id at most once every 30000 ms.
        if ((System.currentTimeMillis() - autoJoinBeginTime) >= 30000) {// 每半分钟发送一次
            autoJoinBeginTime = System.currentTimeMillis();
            PacketProcess.getInstance().createPacket(1023,
                    new MyShort((short) 52),
                    new MyInteger(EntityManager.s_pUser.getID()));
        }
    }

    public void beginAutoAskingJoinTeam() {
        // The first call invites at once; later calls only when 70000 ms have passed.
        if (autoAskJoinFirstTimeFlag) {
            autoAskJoinFirstTimeFlag = false;
            sendAutoAskingJoinTeam();
            autoAskJoinBeginTime = System.currentTimeMillis();
            return;
        }
        if ((System.currentTimeMillis() - autoAskJoinBeginTime) >= 70000) { // 70秒发送一次
            autoAskJoinBeginTime = System.currentTimeMillis();
            sendAutoAskingJoinTeam();
        }
    }

    private void sendAutoAskingJoinTeam() {
        // Invites up to 7 minus the current member count randomly picked nearby players, skipping
        // pets.
        Vector otherPlayerDB = EntityManager.s_OtherPlayerDB;
        int willSendToOtherNum = 7 - EntityManager.s_teamMembers.size();// 主角也算成员
        int otherPlayerSize = otherPlayerDB.size();
        int num = 0;// 用于记录已经发送过请求入队的次数
        int tryIndexNum = 0;// 试探序号
        int nextInt;
        if (otherPlayerSize <= 0) {
            return;
        }
        int n = otherPlayerSize > willSendToOtherNum ? willSendToOtherNum : otherPlayerSize;
        Vector copyOtherPlayerDB = new Vector(otherPlayerSize); //除了战宠外的其他PLAYER
        int fid;
        for (int i = 0; i < otherPlayerDB.size(); i++) {
            if (!(otherPlayerDB.elementAt(i) instanceof Pet)) {
                copyOtherPlayerDB.addElement(otherPlayerDB.elementAt(i));
            }
        }
        while (num < n && tryIndexNum < otherPlayerSize) {
            // The random bound shrinks each try while picked entries leave the copy; a value
            // beyond the copy's size ends the round.
            nextInt = Utils.RandGet(otherPlayerSize--);
            if (nextInt >= copyOtherPlayerDB.size() || nextInt < 0) {
                return;// 保护下
            }
            OtherPlayer otherPlayer = (OtherPlayer) copyOtherPlayerDB.elementAt(nextInt);
            fid = otherPlayer.getID();
            // Skipped players count as tries: objects not of type 64, members and players already
            // in a team.
            if (otherPlayer == null || otherPlayer.m_ObjType != 64 || queryTeamMember(fid) != null || isInTeam(otherPlayer)) {
                tryIndexNum++;
                copyOtherPlayerDB.removeElementAt(nextInt);
                continue;
            }
            // Players with byte param 19 at 1 whose level is within 15 of the team average get
            // subtype 41; others get askForJoinTeam.
            if (otherPlayer.getByteParamAt(19) == 1 && Math.abs(otherPlayer.getShortParamAt(4) - getTeamMemberAverageLev()) <= 15) {// 匹配，主动发起入队
                PacketProcess.getInstance().createPacket(1023, new MyShort((short) 41), new MyInteger(fid));
            } else {
                askForJoinTeam(new MyInteger(fid));
            }
            num++;
            copyOtherPlayerDB.removeElementAt(nextInt);
        }
    }

    public void askForJoinTeam(MyInteger id) {
        // Alone: apply to join (subtype 6); in a team: invite (subtype 2).
        if (isInATeam() == 0) {// 独身一人
            sendApplyInTeam(id);
        } else {
            PacketProcess.getInstance().createPacket(1023,
                    new MyShort((short) 2), id);
        }
    }

    public void receiveOtherApplyJoinTeam(PacketProcess pPacketProcess) {
        int applierID = pPacketProcess.getIntParamAt(1);
        latestApplierID = applierID;
        // Refusing answers with subtype 10; otherwise a six-field record from param 1 is added if
        // its id is new and the list holds fewer than 6.
        if (!Const.refuseAskingJoinTeam) {
            MyDataType[] applierData = Utils.dtatVector(6, 1,
                    pPacketProcess);
            if (!containMyDataType(EntityManager.s_teamAppliedMembers, applierData, 0)) {
                if (EntityManager.s_teamAppliedMembers.size() < 6) {// 申请入队列表的最大值
                    EntityManager.s_teamAppliedMembers.addElement(applierData);
                    flushTeamApplyListWnd(CtrlManager.getInstance().QueryCustomScreen(81));
                }
            }
        } else {
            PacketProcess.getInstance().createPacket(1023, new MyShort((short) 10), new MyInteger(applierID));
        }
    }

    public boolean containMyDataType(Vector vectors, MyDataType[] dataTypes, int index) { // 判断列表中是否已有该位置数据相同的项
        // True when any record has the same value in field index.
        boolean b = false;
        MyDataType[] elementAt;
        for (int i = 0; i < vectors.size(); i++) {
            elementAt = (MyDataType[]) vectors.elementAt(i);
            if (elementAt[index].getData() == dataTypes[index].getData()) {
                b = true;
                break;
            }
        }
        return b;
    }

    public void acceptOtherApplyJoinTeam(CustomScreen customScreen, MyDataType[] applierInfo) {
        // Accepts with subtype 7 and the applier id, hides the open submenu and refreshes the
        // list.
        if (applierInfo != null) {
            PacketProcess.getInstance()
                    .createPacket(1023,
                    new MyShort((short) 7),
                    applierInfo[0]);
            if (customScreen != null) {
                ScreenBase ctrl = customScreen.getCtrl(81014);
                if ((ctrl != null) && ctrl.isVisible()) {
                    customScreen.disactiveCtrl(81014);
                    customScreen.setFocusedId(81013);
                }
            }
            deleteTeamApplyContext(applierInfo);
            flushTeamApplyListWnd(customScreen);
        }
    }

    private void deleteTeamApplyContext(MyDataType[] applierInfo) {
        // removeElement matches with equals, so the same array instance must be passed; the grid
        // index resets after removal.
        if (containMyDataType(EntityManager.s_teamAppliedMembers, applierInfo, 0)) {
            EntityManager.s_teamAppliedMembers.removeElement(applierInfo);
            CustomScreen applierWnd = CtrlManager.getInstance().QueryCustomScreen(81);
            if (applierWnd != null) {
                Grid memberGrid = (Grid) applierWnd.getCtrl(81013);
                if (memberGrid != null) {
                    memberGrid.resetIndex();
                }
            }
        }

    }

    public void rejectOtherApplyJoinTeam(CustomScreen customScreen,
                                         MyDataType[] applierInfo) {
        // Rejects with subtype 8 and the same cleanup as acceptance; customScreen must not be null
        // here.
        if (applierInfo != null) {
            if (!applierInfo.equals("")) {
                PacketProcess.getInstance().createPacket(1023,
                        new MyShort((short) 8),
                        applierInfo[0]);
                if (customScreen.getCtrl(81014).isVisible()) {
                    customScreen.disactiveCtrl(81014);
                    customScreen.setFocusedId(81013);
                }
                deleteTeamApplyContext(applierInfo);
                flushTeamApplyListWnd(customScreen);
            }
        }
    }

    public void flushTeamApplyListWnd(CustomScreen customScreen) {// 刷新组队申请列表窗口
        // Four cells per applier: number, name, faction and field 2. An empty list keeps one row
        // and moves focus to 81018.
        if (customScreen != null) {
            Grid teamAppliedNumbersGrid = (Grid) customScreen
                    .getCtrl(81013);
            Vector teamAppliedMembers = EntityManager.s_teamAppliedMembers;
            if (teamAppliedNumbersGrid != null) {
                int memberCount = teamAppliedMembers.size();
                MyDataType[] otherPlayer;
                Button button1;
                String[] Menpai = Utils.splitString(ScreenBase.getFileStr("Menpai", "str3", "data1"), ",");
                teamAppliedNumbersGrid
                        .tensileGridAmount((memberCount == 0 ? 1 : memberCount) * 4);
                for (int i = 0; i < memberCount; i++) {
                    otherPlayer = (MyDataType[]) teamAppliedMembers
                            .elementAt(i);
                    Button button0 = new Button("", Const.colorValArray[0],
                            0);
                    button0.setText(i + 1 + "");
                    teamAppliedNumbersGrid.setGridObj(button0, i * 4); // 序号
                    button1 = new Button("", Const.colorValArray[0], 0);
                    button1.setText(((MyString) otherPlayer[1]).toString());
                    teamAppliedNumbersGrid.setGridObj(button1, i * 4
                            + 1); // 名字
                    Button button2 = new Button("", Const.colorValArray[0], 0);
                    // Faction field 4 is 1-based; values outside 1 to 7 show entry 6.
                    byte index = (byte) ((MyByte) otherPlayer[4]).getData(); //门派
                    index -= 1;
                    if (index < 0 || index > 6) // 门派超出范围时
                    {
                        index = 6;// 客户端补救下
                    }
                    button2.setText(Menpai[index]);
                    teamAppliedNumbersGrid.setGridObj(button2, i * 4
                            + 2); // 门派
                    button1 = new Button("", Const.colorValArray[0], 0);
                    button1.setText(((MyShort) otherPlayer[2]).toString());
                    teamAppliedNumbersGrid.setGridObj(button1, i * 4
                            + 3);
                }
                if (memberCount != 0) {
                    customScreen.setFocusedId(81013);
                } else {
                    customScreen.setFocusedId(81018);
                }
            }
            customScreen.wnd_height = teamAppliedNumbersGrid.py
                    + teamAppliedNumbersGrid.height
                    - 20;
        }
    }

    public void resolveTeamApplyListWinLogic(CustomScreen customScreen, int unid) {
        // Control 81011 is the left key; 81012 hides the submenu or closes window 81.
        if (unid == 81011) {
            resolveTeamApplyWndLeft(customScreen);
        } else if (unid == 81012) {
            if (customScreen.getCtrl(81014)
                    .isVisible()) {
                customScreen.disactiveCtrl(81014);
                customScreen.setFocusedId(81013);
            } else {
                CtrlManager.getInstance().closeCtrl(81);
            }
        }
    }

    public void resolveTeamApplyWndLeft(CustomScreen customScreen) {
        String[] listStr;
        int focusedIDO = customScreen.getfocusedID();
        // Grid 81013 opens the applier menu when there is an applier; 81018 clears all and closes.
        switch (focusedIDO) {
            case 81013:
                if (EntityManager.s_teamAppliedMembers.size() < 1) {
                    return;
                }
                listStr = ((StringList) customScreen
                        .getCtrl(81014))
                        .getStringArray();
                m_Engine.createMenu(-1, -1, 1,
                        72, 0, listStr, 2048,
                        customScreen);
                break;
            case 81018:
                clearTeamApplierAndClose();
                break;
        }
    }

    // 组队申请表队员操作逻辑(接收,拒绝等)
    public void teamAplierMenuCommand(CustomScreen cs) {
        // Four cells per row; menu 0 accepts, 1 rejects, 2 views, 3 opens a private chat, 4 adds a
        // friend, 5 clears the list.
        int menuSelected = m_Engine.getMenuSelIndex(10);
        int gridIndex = ((Grid) cs.getCtrl(81013))
                .getSel();
        int elementIndex = gridIndex / 4;
        MyDataType[] applierInfo = null;
        if (elementIndex < EntityManager.s_teamAppliedMembers.size()) {
            applierInfo = (MyDataType[]) EntityManager.s_teamAppliedMembers
                    .elementAt(elementIndex);
        }
        if (applierInfo != null) {
            MyInteger teamLeaderID = (MyInteger) applierInfo[0];
            String applierName = ((MyString) applierInfo[1]).toString();
            switch (menuSelected) {
                case 0:
                    acceptOtherApplyJoinTeam(cs, applierInfo);
                    break;
                case 1:
                    rejectOtherApplyJoinTeam(cs, applierInfo);
                    break;
                case 2:
                    PacketProcess.getInstance().createPacket(1608,
                            new MyShort((short) 2),
                            new MyInteger(18000),
                            teamLeaderID);
                    break;
                case 3:
                    CustomScreen chatcs = CtrlManager.getInstance().openCtrl(21);
                    BusinessOne.getBusiness().chatPrivate(applierName, chatcs, 1);
                    break;
                case 4:
                    m_Engine.applyFriend(teamLeaderID.getData(),
                            applierName);
                    break;
                case 5:
                    clearTeamApplierAndClose();
                    break;
            }
        }
    }

    private void clearTeamApplierAndClose() {
        // Sends subtype 9, empties the list and closes window 81.
        PacketProcess.getInstance().createPacket(1023,
                new MyShort((short) 9));
        EntityManager.s_teamAppliedMembers.removeAllElements(); // 清空队伍申请列表
        CtrlManager.getInstance().closeCtrl(81);
        CtrlManager.getInstance().MessageBox("你已清空了队伍申请列表", 0L);
    }

    public void reSetTeamMemberSequence() { // 按照队员在队伍中的位置重新排列队员
        // Reorders members by field 9. Leader values have tens digit 1 and ones digit slot+1, so
        // 11 is slot 0; member values less 20 give the slot, so 21 is slot 1, less 18 when the
        // user's effect high bit is set.
        Vector member = new Vector();
        for (int i = 0; i < EntityManager.s_teamMembers.size(); i++) { //维持队员序列大小
            member.addElement(new MyDataType[10]);
        }
        for (int i = 0; i < member.size(); i++) {
            MyDataType[] memberData = (MyDataType[]) EntityManager.s_teamMembers.elementAt(i);
            if (memberData[9].getData() / 10 == 1) { //当前队员是队长
                member.setElementAt(memberData, memberData[9].getData() % 10 - 1);
                EntityManager.teamLeader = memberData;
            } //当前队员是队员
            else {
                if ((EntityManager.s_pUser.getEffect() & 0x80000000) != 0) {
                    member.setElementAt(memberData, memberData[9].getData() - 18); //队员在队伍中的位置
                } else {
                    member.setElementAt(memberData, memberData[9].getData() - 20); //队员在队伍中的位置
                }
            }
        }
        EntityManager.s_teamMembers = member;
    }

	
	/**
	 * 物品鉴定后的属性字符串数组列表。
	 */
   
	
	/**
	 * 当前鉴定用的物品列表。
	 */
  // 鉴定模式

//队伍自动跟随图标
	/**
	 * 刷新队伍列表。
	 */
	public void flushTeamMemberListWnd(CustomScreen teamLeaderWnd) {
		// Five cells per member row; cells 0 to 3 get the number, name, a player_attr label at
		// field 4 plus 3, and level field 5.
		if (teamLeaderWnd != null) {
			Grid teamMembersGrid = (Grid) teamLeaderWnd.getCtrl(80007);
			Vector teamMembers = EntityManager.s_teamMembers;
			if (teamMembersGrid != null) {
				int memberCount = teamMembers.size();
				
				// 每个队员占一行 5 格，无队员时保留一行
				teamMembersGrid.tensileGridAmount((memberCount == 0 ? 1 : memberCount) * 5);
				teamLeaderWnd.wnd_height = teamMembersGrid.height + teamMembersGrid.py;
				
				for (int i = 0; i < memberCount; i++) {
					MyDataType[] teamLeader = (MyDataType[])teamMembers.elementAt(i);
					
					Button button = new Button(new StringBuilder().append(i).toString(), Const.colorValArray[0], 0);
					button.setText(new StringBuilder().append(i + 1).toString());
					teamMembersGrid.setGridObj(button, i * 5);
					
					button = new Button("", Const.colorValArray[0], 0);
					button.setText(((MyString)teamLeader[0]).getString());
					teamMembersGrid.setGridObj(button, i * 5 + 1);
					
					button = new Button("", Const.colorValArray[0], 0);
					String[] spt = Utils.splitString(ScreenBase.getFileStr("player_attr", "str4", "data1"), ",");
					button.setText(spt[(short)((MyShort)teamLeader[4]).getData() + 3]);
					teamMembersGrid.setGridObj(button, i * 5 + 2);
					
					button = new Button("", Const.colorValArray[0], 0);
					button.setText(((MyShort)teamLeader[5]).toString());
					teamMembersGrid.setGridObj(button, i * 5 + 3);
				}
			}
		}
	}
	
	/**
	 * 队伍退出了。
	 */
	public void teamQuit() {
		// Stops pets following, clears team and applicants, closes windows 80 and 81.
		setShowPet_crushTeam(false);
		clearTeamLeaderAMembersApplyers();

		CustomScreen pCustomScreen = CtrlManager.getInstance().QueryCustomScreen(80);
		if (pCustomScreen != null) {
			CtrlManager.getInstance().closeCtrl(80);
		}
		
		if (CtrlManager.getInstance().QueryCustomScreen(81) != null) {
			CtrlManager.getInstance().closeCtrl(81);
		}
	}

	/**
	 * 清除队伍信息,申请信息。
	 */
	private void clearTeamLeaderAMembersApplyers() {
		// Also stops following the leader and resets the user's old direction.
		if (User.followLeaderFlag) {
			User.followLeaderFlag = false;
			EntityManager.s_pUser.oldDirect = -1;
		}		
		clearTeamLeaderMembers();
		EntityManager.s_teamAppliedMembers.removeAllElements();
	}
	
	/**
	 * 清除队伍中的成员。
	 */
	private void clearTeamLeaderMembers() {
		// Clears the leader, members, auto-ask flag and AFK image.
		EntityManager.teamLeader = null;
		EntityManager.s_teamMembers.removeAllElements();
		Const.autoAskingFlag = false;
		m_team_img_AFK = null;
	}

	/**
	 * 设置队伍成员宠物跟随样式
	 * @param memberID
	 * @param isTrue
	 */
	public Pet setTeamMemberShowPet(int memberID, boolean isTrue) {
		Pet memberShowPet = EntityManager.getShowPet(0, memberID);
		// Pets with id 999 are left unchanged.
		if (memberShowPet != null && memberShowPet.getID() != 999) {
			MapEx.getInstance().updateDrawVec_Object(memberShowPet, true, false);
			memberShowPet.ownerIsInTeam(isTrue);
		}
		return memberShowPet;
	}
	
	
	/**
	 * 设置队员宠物跟随
	 * @param memberID
	 * @param isTrue
	 */
	public void setMemberPetShow(int memberID, boolean isTrue) {
		OtherPlayer memberPlayer = EntityManager.getOtherPlayer(memberID);
		
		// Acts for a member in the team or the user in any team; the user's pet follows s_pUser.
		if(((memberPlayer != null && isInATeam(memberPlayer.getID()))) || (memberID == EntityManager.s_pUser.getID() && isInATeam() > 0)) {
			if (memberID == EntityManager.s_pUser.getID()) {
				memberPlayer = EntityManager.s_pUser;
			}
			Pet showPet = setTeamMemberShowPet(memberID, isTrue);
			if(showPet != null) {
				showPet.followPosition_SetTo(memberPlayer.m_ucmapX, memberPlayer.m_ucmapY, memberPlayer.direct, memberPlayer);
			}
		}
	}

	/**
	 * 对队员宠物附加队 执行跟随
	 */
	public void setShowPet_crushTeam(boolean isTrue) {
		int memberCounter = EntityManager.s_teamMembers.size();
		// Applies setTeamMemberShowPet to every member present on the map, the user included.
		for (int i = 0; i < memberCounter; i++) {
			MyDataType[] teamMember = (MyDataType[]) EntityManager.s_teamMembers.elementAt(i);
			if (teamMember[1] != null) {
				OtherPlayer memberPlayer = EntityManager.getOtherPlayer(teamMember[1].getData());
				if (memberPlayer != null || teamMember[1].getData() == EntityManager.s_pUser.getID()) {
					if (teamMember[1].getData() == EntityManager.s_pUser.getID()) {
						memberPlayer = EntityManager.s_pUser;
					}
					Pet memberShowPet = setTeamMemberShowPet(teamMember[1].getData(), isTrue);
					if (memberShowPet != null) {
						memberShowPet.followPosition_SetTo(memberPlayer.m_ucmapX, memberPlayer.m_ucmapY, memberPlayer.direct, memberPlayer);
					}
				}
			}
		}
	}
	
	/**
	 * 自已是否在队伍中。
	 * @return	0 无队伍，1 队长，2 跟随队员，3 自由队员。
	 */
	public static int isInATeam() {
		// 0 no team, 1 leader, 2 following member, 3 free member. Leader needs a leader record and
		// effect bit 0x40.
		if (!isAClientTeamLeader()) {
			for (int i = 0; i < EntityManager.s_teamMembers.size(); i++) {
				MyDataType[] teamMember = (MyDataType[]) EntityManager.s_teamMembers.elementAt(i);
				if (teamMember[1] != null && teamMember[1].getData() == EntityManager.s_pUser.getID()) {
					return User.followLeaderFlag ? 2 : 3;
				}
			}
			return 0;
		}
		return 1;
	}
	
	/**
	 * 指定玩家是否在队伍中。
	 * @param otherPlayerID
	 * @return
	 */
	public static boolean isInATeam(int otherPlayerID) {
		boolean ret = true;
		// True when a member's field 1 equals the id.
		for (int i = 0; i < EntityManager.s_teamMembers.size(); i++) {
			MyDataType[] teamMember = (MyDataType[]) EntityManager.s_teamMembers.elementAt(i);
			if (teamMember[1] != null && teamMember[1].getData() == otherPlayerID) {
				return ret;
			}
		}
		return !ret;
	}
	
	/**
	 * 客户端自已是否为队长。
	 * @return true 是，false 否。
	 */
	public static boolean isAClientTeamLeader() {
		if (EntityManager.teamLeader != null && (EntityManager.s_pUser.getEffect() & 0x40) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * 指定地图对象是否在队伍中。
	 * @param otherPlayer
	 * @return
	 */
	public static boolean isInTeam(MapObject otherPlayer) {
		boolean ret = true;
		// Type 1 (self) uses the user's team state; type 2 OtherPlayer checks its owner, who must
		// be present; others use effect bit 0x200000.
		if (otherPlayer.m_ObjType == 1) { // 自已。
			if (isInATeam() <= 0) {
				ret = !ret;
			}
		} else {

			if (otherPlayer instanceof OtherPlayer && otherPlayer.m_ObjType == 2) {
				int ownerID = ((OtherPlayer)otherPlayer).getIntParamAt(1);
				OtherPlayer owner = EntityManager.getOtherPlayer(ownerID);
				MyDataType[] member = queryTeamMember(owner.getID());
				if (member != null) {
					return ret;
				}
			} else {
				int effect = otherPlayer.getEffect();
				if ((effect & 0x200000) != 0) { // 队伍效果
					return ret;
				}
			}
			ret = false;
		}
		return ret;
	}
	
	/**
	 * 组队点“自动申请入队”按钮时的前期检查。
	 * @return
	 */
	public static boolean isLeaderCanOpenAutoApply() {
		boolean ret = false;
		if (isAClientTeamLeader()) {
			ret = true;
		}
		return ret;
	}
	
	/**
	 * 再否有其他成员存在于队伍中。
	 * @return
	 */
	public static boolean isHasOtherMembers() {
		boolean ret = false;
		if (EntityManager.s_teamMembers.size() > 1) {
			ret = true;
		}
		return ret;
	}

	/**
	 * 带着队员自已想退队时的前期检查。
	 */
	public static boolean isTeamLeaderLeaveHasMembers() {
		boolean ret = true;
		if (isAClientTeamLeader() && isHasOtherMembers()) {
			ret = false;
		}
		return ret;
	}
	/**
	 * 取队伍的平均等级。
	 */
	public static int getTeamMemberAverageLev() {
		// Integer average of field 5: 30, 35 and 41 give 106/3 = 35; no members gives 0.
		int levAll = 0;
		int size = EntityManager.s_teamMembers.size();
		if (size != 0) {
			for (int i = 0; i < size; i++) {
				levAll += ((MyDataType[])EntityManager.s_teamMembers.elementAt(i))[5].getData();
			}
			return levAll / size;
		} else {
			return 0;
		}
	}
	
	/** 
	 * 用字符串数组刷新一个StringList
	 * @param stringList
	 * @param arrText
	 */
	public void updateStringListContext(StringList stringList, String[] arrText) {
		// A null array leaves the list as it is; otherwise the list is refilled and sized to its
		// content plus 8.
		if (arrText == null) {
			return;
		}
		
		stringList.clear();
		stringList.addStringArray(arrText);
		stringList.setWH(0, stringList.getTotalHeight() + 8);
	}

	/**
	 * 拒绝其他玩家的入队请求。
	 */
	public void rejectOtherAskJoinTeam() {
		// Declines with subtype 4 and the stored invite, then drops it.
		PacketProcess.getInstance().createPacket(1023, new MyShort((short)4), EntityManager.m_invite_data);
		EntityManager.m_invite_data = null;
	}
	
	/**
	 * 处理传位队长。
	 * @param pPacketProcess 
	 */
	public void promoteLeader(PacketProcess pPacketProcess) {
		if (isInATeam() != 0) {
			int memberID = pPacketProcess.getIntParamAt(1);
			MyDataType[] newLeader = queryTeamMember(memberID);
			getTeamLeaderID(); // 无队长信息时抛出异常

			// The old leader moves to the end with flag 1 in field 8 and the new one to the front
			// with flag 2; a promoted user stops following.
			resortTeamMember(EntityManager.teamLeader, false); // 放队员最后。
			EntityManager.teamLeader = newLeader;
			
			CtrlManager.getInstance().closeCtrl(80); // 原队长关闭队长列表窗口。
			if (memberID != EntityManager.s_pUser.getID()) {
				EntityManager.s_pUser.getID();
			} else {
				User.followLeaderFlag = false;
				EntityManager.s_pUser.oldDirect = -1;
			}
			resortTeamMember(newLeader, true); // 放队员最前。
		}
	}

	/**
	 * 调整队员顺序：队长放最前，其余放最后。
	 */
	private void resortTeamMember(MyDataType[] t, boolean isLeader) {
		Vector members = EntityManager.s_teamMembers;
		// Field 8 flag: 2 for the leader at the front, 1 for others at the end.
		members.removeElement(t);
		if (isLeader) {
			t[8] = new MyDataType((byte) 2);
			members.insertElementAt(t, 0);
		} else {
			t[8] = new MyDataType((byte) 1);
			members.addElement(t);
		}
	}

	/**
	 * 删除队员。
	 * @param id 要删队员ID。
	 * @return true，表示自已不在队伍中了，false 表示仍在队伍中。
	 */
	public boolean deleteTeamMember(int id) {
		// Returns true only when the user itself was removed, which clears the whole team; another
		// member is removed and window 80 set up again, and an unknown id returns false.
		boolean ret = true;
		int index = -1;
		int memberCounter = EntityManager.s_teamMembers.size();
	    for (int i = 0; i < memberCounter; i++) { // 按次序找到队员的位置。
			MyDataType[] teamMember = (MyDataType[]) EntityManager.s_teamMembers.elementAt(i);
			if (teamMember[1] != null && teamMember[1].getData() == id) {
				index = i;
				break;
			}
		}
		
		if (index != - 1) {
			if (id == EntityManager.s_pUser.getID()) {
				clearTeamLeaderAMembersApplyers();
				return ret;
			} else {
				EntityManager.s_teamMembers.removeElementAt(index);
				OnCustomScreen memberWnd = (OnCustomScreen)CtrlManager.getInstance().QueryCustomScreen(80);
				m_BusinessOne.WndTeamInit(memberWnd);
			}
		}
		
		return !ret;
	}
	/**
	 * 取队员信息。
	 */
	public static MyDataType[] queryTeamMember(int id) {
		// Matches field 1; no match gives null.
		for (int i = 0; i < EntityManager.s_teamMembers.size(); i++) {
			MyDataType[] teamMember = (MyDataType[]) EntityManager.s_teamMembers.elementAt(i);
			if (teamMember[1] != null && teamMember[1].getData() == id) {
				return teamMember;
			}
		}
		return null;
	}

	/**
	 * 绘制队员简单描述。
	 */
	public void drawTeamMembers(Graphics g, GameScreen gameScreen) {
		// Draws a health panel for every member but the user when the team panel is on and more
		// than one member exists. Fields: 0 name, 1 id, 2 max HP, 3 HP.
		g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
		if (GameScreen.m_ShowTeamWnd && Business.isInATeam() > 0	&& EntityManager.s_teamMembers.size() > 1) {
			
			Image Lifeback = ImagePointer.getImageStoreEx(6230000);
			
			if(m_team_img_AFK==null)
				m_team_img_AFK = new ImagePointer(5600000);
			
			int memberSize = EntityManager.s_teamMembers.size();
			int adjustNumber	= 4; 
			Font textFont	=	Const.fontSmall;
			int topButtonPx = 10;                                            //起点x(左上角)
			int topButtonPy = 80;                                            //起点y(左上角)
			int textX = topButtonPx;                                         //字x
			int textY = topButtonPy;                                         //字y
			int expX  = topButtonPx + (Utils.imgnumber.getImageWidth() * 3) ;    //经x
			int expY  = textFont.getHeight()+topButtonPy - adjustNumber + 2;                   //经y
			int numPx = topButtonPx + 8;                                     //数字x
			expX	-=	22 ;
			int i = numPx + 12;
			int expH		= 10;			
			int jumpHight = textFont.getHeight() +20 - adjustNumber;           //间距
			int leaderID = getTeamLeaderID();
			int memberIndex = 0;
			for (int j = 0; j < memberSize; j++) { // 取成员顺序
				MyDataType[] teamMember = (MyDataType[]) EntityManager.s_teamMembers.elementAt(j);
				if( teamMember == null ) continue;
				if( teamMember[1] == null || teamMember[1].getData() == 0) continue;
				int id = teamMember[1].getData();   // 成员ID
											
				if(id != EntityManager.s_pUser.getID()) {
					
					String name = Utils.getSubstringName(teamMember[0].toString(), 3, 0);						
					int hpOrLife			= Utils.shortConvertInt(teamMember[3].getData());  
					int maxHpOrLife 		= Utils.shortConvertInt(teamMember[2].getData());   
					// HP is capped at max so the bar never overflows.
					if( hpOrLife > maxHpOrLife) hpOrLife	= maxHpOrLife;
					short sData = ((MyShort)teamMember[5]).sData;
				
					g.drawImage(Lifeback, topButtonPx, jumpHight*memberIndex +expY-1 , 0);
					// The leader's name and bar use the first row's coordinates; other rows are
					// offset by jumpHight times their drawn index.
					if( id == leaderID  ) {
						g.setColor(Const.colorValArray[0]);
						g.drawString(name, textX, textY, 20);	// 队长要显示名字
						
						Utils.fillRectExp(g, expX, expY , 38, expH, hpOrLife, maxHpOrLife, Const.colorValArray[2], 0x3e3e3e, true);
					} else {
						g.setColor(Const.colorValArray[0]);
						g.drawString(name, topButtonPx, jumpHight*memberIndex + 80, 20);
						
						Utils.fillRectExp(g, expX, expY + jumpHight*memberIndex , 38, expH, hpOrLife, maxHpOrLife, Const.colorValArray[2], 0x3e3e3e, true);
					} 
					memberIndex++;
				}															
			}
		}
	}
	

	/**
	 * 处理被队长踢了。
	 */
	public void clientReceiveKickout(int id) {
		setMemberPetShow(id, false);
		// A kicked user who follows sends subtype 18 to the leader and stops, then the team clears
		// and window 80 closes; another member is simply removed.
		if (id == EntityManager.s_pUser.getID()) {
			if (User.followLeaderFlag) {
				PacketProcess.getInstance().createPacket(1023, new MyShort((short)18), new MyInteger(getTeamLeaderID()));
				User.followLeaderFlag = false;
				EntityManager.s_pUser.oldDirect = -1;
			}
			clearTeamLeaderMembers();
			CtrlManager.getInstance().closeCtrl(80);
		} else {
			deleteTeamMember(id);
		}
	}
	/**
	 * 取队长ID。
	 */
	public int getTeamLeaderID() {
		// Throws IllegalStateException without a leader record.
		if (EntityManager.teamLeader == null) {
			throw new IllegalStateException("无队长信息.");
		}
		return EntityManager.teamLeader[1].getData();
	}
	
	/**
	 * 取指定队员的ID。
	 */
	public int getTeamMemberID(MyDataType[] otherPlayer) {
		return ((MyInteger)otherPlayer[1]).getData();
	}
	
	/**
	 * 取指定队员的名称。
	 */
	public String getTeamMemberName(MyDataType[] otherPlayer) {
		return ((MyString)otherPlayer[0]).toString();
	}

	/**
	 * 将队长移到其他玩家列表最后，调整绘制顺序。
	 */
	public void resortTeamMemberInOtherPlayerVector() {
		Vector otherPlayerDB = EntityManager.s_OtherPlayerDB;
		// Moves the leader to the end of the player list.
		OtherPlayer pOtherPlayer2 = EntityManager.getOtherPlayer(getTeamLeaderID());
		if (pOtherPlayer2 != null) {
			otherPlayerDB.removeElement(pOtherPlayer2);
			otherPlayerDB.addElement(pOtherPlayer2);
			MapEx.getInstance().updateMapObjectDraw(pOtherPlayer2, false);
		}
	}
	
	/**
	 * 
	 * 方法描述：取鉴定的属性字符串数组
	 */
	public String[] strAttr(int ctrlid, CustomScreen cs){
		// Appraisal strings for the selected cell; an empty list, an index past the end or an
		// empty cell gives null.
		if( s_itemAppraisa==null ) return null ;
		int cont = s_itemAppraisa.size() ;
		if( cont <= 0 ) return null;
		int indexpos = ((Grid)cs.getCtrl(ctrlid)).getSel();
		
		if(indexpos >= cont || ((Grid)cs.getCtrl(ctrlid)).getGridObj(indexpos)==null)
			return null ;
		
		return (String[])s_itemAppraisa.elementAt(indexpos);
	}
 /**
  * 
  * 方法描述：取鉴定过物品的ItemEx   
  */
	public ItemEx getAppraisal(int ctrlid, CustomScreen cs){
		ItemEx it;
		int index = 0;
		// Counts matching items until reaching the grid selection. Mode 1 takes unidentified types
		// 100 and 110 anywhere, modes 2 and 4 unidentified items from appraisalBookItemDB, other
		// modes unidentified 100/110 items in bag place 1.
		int indexpos = ((Grid)cs.getCtrl(ctrlid)).getSel();
		int cont = EntityManager.itemDB.size();
		if (appraisalmoed == 1){
			for( int i = 0 ; i < cont ; i++ ) {
				it = (ItemEx)EntityManager.itemDB.elementAt(i) ; 
				if (it.ucIdent == 0 && (ItemEx.TestType(110,it.getitemtypeid()) || ItemEx.TestType(100,it.getitemtypeid()))){
				if( indexpos == index )     
					return it ;
				index++ ;
			   }
			}
		}else if (appraisalmoed == 2 || appraisalmoed == 4){
			int contDb = appraisalBookItemDB.size();
			for( int i = 0 ; i < contDb ; i++ )
            {
            	it = (ItemEx)appraisalBookItemDB.elementAt(i) ; 
            
                if( it.ucIdent == 0){
                	if(indexpos == index )     
                		return it ;
                	index++ ;
                }
                
            }
		}else{
			for( int i = 0 ; i < cont ; i++ )
            {
            	it = (ItemEx)EntityManager.itemDB.elementAt(i) ; 
            	if( 	Business.testBagPlace( it.place, 1) && it.ucIdent == 0&& (ItemEx.TestType(110,it.getitemtypeid()) || ItemEx.TestType(100,it.getitemtypeid()))){
                if( indexpos == index )     
                    return it ;
                index++ ;
            	}
            }
		}
        return null ;
	}
	
	public void addItemTip(int ctrlid, CustomScreen cs, ItemEx it) {
		// Tip for a Grid or StringList cell; the tip id is the window id/1000 plus 1000, so 11000
		// gives 1011.
		ScreenBase ctrl = cs.getCtrl(ctrlid);
		if(ctrl != null)
		if (ctrl instanceof Grid) {
			Grid grid = (Grid) ctrl;
			m_BusinessTwo.getTipInFo(cs.id, grid.getGridPosX(grid.getSel(), false, true), grid.getGridPosY(grid.getSel(), false), it, 0);
			m_BusinessTwo.setTipVisble(cs.id / 1000 + 1000);
		}else if(ctrl instanceof StringList){
			StringList sl = (StringList)ctrl;
			m_BusinessTwo.getTipInFo(cs.id, sl.getCurGridPosX(sl.getSel()), sl.getCurGridPosY(sl.getSel()) + sl.listHeight, it, -sl.listHeight);
			m_BusinessTwo.setTipVisble(cs.id / 1000 + 1000);
		}
	}

	
	// 鉴定
	/**鉴定模式*/

		
	/**
	 * 技能ID
	 */

	
	
	//窗口数据

	
	
	
	public void setAppraisalStr(CustomScreen cs)
	{
		// Fills text 11002 with appraisal details for the selected cell; mode 4 shows only the
		// name and mode 2 three lines.
		if(cs.getCtrl(11002)!=null)
		{
			TextEx tx = (TextEx)cs.getCtrl(11002);
			tx.clean();
			boolean itemOnBook = false;
			String[] strAtrry = null;
			ItemEx it=null;

			if(appraisalmoed == 1)
				itemOnBook = true;
			String s_name = "";
			int storagemoey = 0;
			int ctrlmoey = 0;
			int itemtypeid = 0;			
			int rank = 0;
			
			if(strAttr(11001, cs)!=null)
			{
				strAtrry = strAttr(11001, cs);
				itemOnBook = true;
			}
			else
			{
				it = getAppraisal(11001, cs);
			}
			
			if(appraisalmoed == 4)
			{
				String str = "";
				if (it != null) str = it.name;
				tx.addContent(str);	
				
				return;				
			}			

			if (appraisalmoed == 2)
			{
				ItemEx unit = EntityManager.getItem(recessItemID, EntityManager.itemDB);
                StringBuffer sb;
                sb = Utils.AppendStr(null,"*9" + Const.button_str[3] + "：*0");
                if (unit != null)
                {
                	Utils.AppendStr(sb, unit.name);	
                }
				tx.addString(sb.toString());
				
                sb = Utils.AppendStr(null, Const.other_str[6]);
                if (it != null)
                {
                	Utils.AppendStr(sb, Utils.colorStr(it.getitemtypeid()));	
                	Utils.AppendStr(sb, it.name);	
                }
				tx.addString(sb.toString());

				sb = Utils.AppendStr(null, "*9" + Const.other_str[118] + "：*0");
				if (it != null)
				{
					Utils.AppendStr(sb, Utils.byteConvertInt(it.level));	
				}
				tx.addString(sb.toString());
				tx.setWH(0, tx.getTotalHeight());
				return;	
			}			
			
			if(!itemOnBook)
			{
				if(it!=null)
				{
					s_name = it.name;
					// The cost is (level+40)*level above level 10: level 20 costs 1200.
					if(it.level>10)
						storagemoey = (Utils.byteConvertInt(it.level)+40)  *Utils.byteConvertInt(it.level);
					rank = Utils.byteConvertInt(it.level);
				}
				
				//自己的银两
				ctrlmoey = ((MyInteger)EntityManager.s_pUser.m_InfoData.elementAt(15)).nData;	
				int unusedValue = ((MyInteger)EntityManager.s_pUser.m_InfoData.elementAt(17)).nData;
			}
			else
			{
				if(strAtrry != null && itemOnBook)
				{
					s_name = strAtrry[2];
					itemtypeid = Integer.parseInt(strAtrry[1]);
				}
			}
			
			int reserve = ((MyInteger)EntityManager.s_pUser.m_InfoData.elementAt(40)).nData;

			String strattrmoey = "*9"+Const.other_str[35];
	                StringBuffer sb ;

			sb = Utils.AppendStr(null, strattrmoey);			

			// Colour code 2 marks a cost above own money (info 15) plus reserve (info 40).
			if(storagemoey>ctrlmoey+reserve)
				Utils.AppendStr(sb, "*2");		//银子不足时 字的颜色
			else
				Utils.AppendStr(sb, "*0");
			Utils.AppendStr(sb, Utils.getStrMoney(ctrlmoey));
			
			if(!itemOnBook)
				tx.addString(sb.toString());
			
			String strreserve = "*9"+Const.other_str[475]+":*0";
			
			sb = Utils.AppendStr(null, strreserve);		
			Utils.AppendStr(sb, Utils.getStrMoney(reserve));
			
			if(!itemOnBook)
				tx.addString(sb.toString());

			
			sb = Utils.AppendStr(null, Const.other_str[6]);			
			Utils.AppendStr(sb, Utils.colorStr(itemtypeid));
			
			if(it!=null)
			{
				// Levels above 40 show in colour 2.
				if(rank>40)
					Utils.AppendStr(sb, "*2");
				else
					Utils.AppendStr(sb, Utils.colorStr(it.getitemtypeid()));
			}
			Utils.AppendStr(sb, s_name);			
			tx.addString(sb.toString());

			

			sb = Utils.AppendStr(null, "*9"+Const.other_str[118]+"：");
			
			if(it!=null)
			{
				String color = "*0";
				
				if(rank>40)
					color = "*2";
				Utils.AppendStr(sb, color);
			}
			
			if(rank!=0)
			{				
				Utils.AppendStr(sb, rank);
			}
			for(int i=0;i<EntityManager.itemDB.size();i++)
			{
				ItemEx itx = (ItemEx)EntityManager.itemDB.elementAt(i);
				if(itx.itemTypeID == itemtypeid)
				{
					addItemTip(11001, cs, itx);
					break;
				}
			}
			
			if(itemOnBook)
			{
				strattrmoey = Const.other_str[123]+"：*0";
				sb = Utils.AppendStr(null, strattrmoey);		
				if(strAtrry != null)
					Utils.AppendStr(sb, strAtrry[3]);
				tx.addString(sb.toString());
				sb = Utils.AppendStr(null, Const.other_str[124].trim()+"：*0");	
				if(strAtrry != null)
				{
					Utils.AppendStr(sb, strAtrry[4]);
					tx.addString(sb.toString());
				}
				else
					tx.addString(sb.toString());
			}
			else
			{
				sb = Utils.AppendStr(null, "*9"+Const.other_str[487]+"：*0");	
				if(storagemoey != 0)
					Utils.AppendStr(sb, Utils.getStrMoney(storagemoey));
			
				tx.addString(sb.toString());

			}
			
			tx.setWH(0, tx.getTotalHeight());
			cs.wnd_height = (tx.py+tx.height) - 18;
		}
	}
	
	// 使用技能
	public void liveSkillUse(int skillDwtype, int skillId)
	{
		// Skill types choose a request; 319521 to 319523 open window 11 in mode 1 and request the
		// list.
		switch (skillDwtype) {
		case 319501:
		case 319502:
		case 319503:
		case 319504:
		case 319532:
			PacketProcess.getInstance().createPacket(1521, new MyShort((short)23), new MyInteger(skillDwtype));
			break;
		// 鉴定
		case 319521:
		case 319522:
		case 319523:
		{
			CustomScreen uncs =CtrlManager.getInstance().openCtrl(11);
	        id_skill = skillDwtype;
	        appraisalmoed = 1;
	        ((Grid)uncs.getCtrl(11001)).clear();
	        CmdProcessor.sendItemCmdPacket((short)85, skillDwtype, 0, (byte)0, (short)0, (short)0, 0);
	        uncs.m_ScreenStr[2] = Const.text_str[19];
	        setAppraisalStr(uncs);
	        
	        break;
		}
		case 319526:
		case 319527:
		case 319528:
		{
			CmdProcessor.sendItemCmdPacket((short)92, skillDwtype, 0, (byte)0, (short)0, (short)0, 0);
			break;
		}
		case 319531:
			PacketProcess.getInstance().createPacket(1521, new MyShort((short)13), new MyInteger(skillDwtype));
			break;
		case 319533:
		case 319701:
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(319701), new MyInteger(skillId));
			break;
		default:
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(399999), new MyInteger(skillId));
			break;
		}
	}
	
	public void shopForSoldResolveBagItem(CustomScreen cs)
	{
		// Stackable items with an amount of 1 force the count to 1; non-stackable items always use
		// 1.
		selectItem = m_BusinessOne.getItemEx();
		
		((Button)cs.getCtrl(70002)).setItemQuality(selectItem); //道具品质
			
		Button bContent = ((Button)cs.getCtrl(70004));
		if(selectItem.typeOverAdd()) //有数量
		{
			if(selectItem.amount==1)
				cs.getVarAt(0).setType(1);
			bContent.setText(selectItem.name+"X"+cs.getVarAt(0).getData());
		}
		else{
			cs.getVarAt(0).setType(1);
			bContent.setText(selectItem.name);
		}
                bContent.txtColor=Utils.color(selectItem.getitemtypeid());
	}
	
	public void shopForSoldList(CustomScreen cs)
	{
		// Three cells per entry: icon, name with count, price. Window type 2914 reads price field
		// 5, others field 4; an empty list hides the grid.
		int count = m_shopForSold.size();		
		Grid mySoldGrid = (Grid)cs.getCtrl(70013);
		if(count > 0)
		{
			cs.activeCtrl(70013);
			mySoldGrid.tensileGridAmount(count*3);
			for(int i=0; i<count; i++)
			{
				MyDataType[] my = (MyDataType[])m_shopForSold.elementAt(i);
				ImagePointer im = ItemEx.getItemTypeImageIndex(((MyInteger)my[2]).nData, true);
				String name = ((MyString)my[6]).toString();
				int price = 0;
				if(cs.getVarAt(1).getData()==2914) //仙晶商店求购
					price = ((MyInteger)my[5]).nData;
				else
					price = ((MyInteger)my[4]).nData;
				int num = ((MyByte)my[3]).bData;
				Button imgButton;
				imgButton = new Button("", 18, 18, 0, 0);
				imgButton.setImage(im);
				imgButton.setItemQualityByTypeID(((MyInteger)my[2]).nData); //道具品质
				mySoldGrid.setGridObj(imgButton, i * 3);
				
				Button nameButton;
				nameButton = new Button("", 80, 18, 0, 0);
				if (num > 1)
				{
					nameButton.setText(name+"X"+num);
				}
				else{
					nameButton.setText(name);
				}
				nameButton.txtColor=Utils.color(((MyInteger)my[2]).nData);
				mySoldGrid.setGridObj(nameButton, i * 3 + 1);
				
				Button priceButton;
				priceButton = new Button(price+"", 64, 18, 0, 0);
				priceButton.txtColor = Const.colorValArray[9];
				mySoldGrid.setGridObj(priceButton, i * 3 + 2);
			}
		}
		else{
			cs.disactiveCtrl(70013);
			
			cs.setFocusedId(70009);
		}
		cs.wnd_height = (mySoldGrid.py + mySoldGrid.height) - 10;
	}
	
	/**
	 * 根据类型初始化屏幕文字信息
	 * @param cs
	 */
	public void shopForSold_Load(CustomScreen cs)
	{
		// Window type 2836 relabels controls; 2914 and 2915 price in a second currency.
		if(cs.getVarAt(1).getData()==2836)
		{
			((Button)cs.getCtrl(70001)).setText(Const.other_str[514]);
			((Button)cs.getCtrl(70005)).setText(Const.other_str[515]);
			((Button)cs.getCtrl(70010)).setText(Const.other_str[516]);
			((Button)cs.getCtrl(70011)).setText(Const.other_str[517]);
		}
		else if (cs.getVarAt(1).getData()==2914 || cs.getVarAt(1).getData()==2915)
		{
			((Button)cs.getCtrl(70008)).setText("仙晶");
			((Button)cs.getCtrl(70012)).setText("价格(仙晶)");
		}
	}
	
	public void CmdEudGridSold(CustomScreen cs, int num)
	{
		//建立2列N行列表
		String str = "";
		// Two cells per pet; m_packetSell is read at i*11 plus 5 for look, 9 or 10 for price and
		// 11 for name; var 5 picks the currency.
		Grid grid2 = ((Grid)cs.getCtrl(111009));
		if(cs.getVarAt(5).getData()==1)
		{
			str = "仙晶";
		}
		else if(cs.getVarAt(5).getData()==0)
		{
			str = "银两";
		}
		for(int i=0; i<num; i++)
		{
			Button b = new Button("", 45, 45, 0, 0);
			TextEx tx = new TextEx(150, 45, 1000, 0, 0);
			
			b.setMode(4, true);
			b.createSpriteImage((((MyInteger)m_BusinessOne.m_packetSell.elementAt(i * 11 + 5)).nData/10), 0, 0, 0);

			grid2.setGridObj(b, i * 2);
			
			StringBuffer sb = Utils.AppendStr(null, ("  " + Const.PETSTR[0]));

			sb = Utils.AppendStr(sb,  "  " + ((MyString)m_BusinessOne.m_packetSell.elementAt(i * 11 + 11)).getString() + "_");
			sb = Utils.AppendStr(sb, Const.other_str[573]);
			int money;
			if(cs.getVarAt(5).getData()==0)
				money = ((MyInteger)m_BusinessOne.m_packetSell.elementAt(i * 11+9)).nData;
			else
				money = ((MyInteger)m_BusinessOne.m_packetSell.elementAt(i * 11+10)).nData;
        	Utils.AppendStr(sb, "  "+money+str );
			tx.addContent(sb.toString());
			
			grid2.setGridObj(tx, i * 2 + 1);
		}
	}
	
	public void buyShopForSoldLeftCtrl(CustomScreen cs)
	{
		
	}
	
	/**
	 * 根据窗口类型返回最大索引
	 * @param wnd_type
	 */
	public int getMaxIndexGrid71002(int wnd_type)
	{
                int id = 0;
		// Maximum grid index per window type; unlisted types give 0.
		if(wnd_type==2809 || wnd_type==2913)
			id = 24;
		else if(wnd_type==2835)
			id = 3;
		else if(wnd_type==2832 || wnd_type==2915)
			id = 5;
                return id;
	}
	
	/**
	 * 店铺列表菜单的命令处理
	 * @param cs
	 */
	public void buyShopListMenuCommand(CustomScreen cs)
	{
		String menuStr = m_Engine.getMenuSelStr(10);
		ScreenBase sb = CustomScreen.getScreenBase(cs, cs.getfocusedID(), 1000);
		MyDataType[] my = null;
		// The record for a shop row is sel divided by the column count.
		if(m_shopForSold.size()>0)
		{
			Grid grid = ((Grid)cs.getCtrl(cs.getfocusedID()));
			my = (MyDataType[])m_shopForSold.elementAt(grid.getSel() / grid.getSelMaxCol());
		}
		if (menuStr.equals(Const.button_str[42]))
	    {
			PacketProcess.getInstance().createPacket(1138, new MyShort((short)4), new MyByte((byte)0), new MyInteger(sb.upID), new MyInteger(GameScreen.focusedMapObjId), cs.getVarAt(4));
	    }
		else if(menuStr.equals(Const.button_str[43]))
		{
                      MyGameCanvas.setConnectNowTime(true,false);
			if(cs.getVarAt(3).getData() == 2832 || cs.getVarAt(3).getData() == 2915)
				Eudemon.getInstance().sendEudemonInfo(sb.upID);//查看宠物
			else
				PacketProcess.getInstance().createPacket(1032, new MyByte((byte)9), new MyInteger(CustomScreen.getScreenBase(cs, 72008, 1000).upID));
		}
		else if(menuStr.equals(Const.button_str[44]))
		{
			MyGameCanvas.setConnectNowTime(true,false);
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(18000), new MyInteger(0), new MyInteger(0), new MyInteger(0), new MyInteger(0), new MyInteger(0), ((MyString)my[0]));
		}
		else if(menuStr.equals(Const.button_str[45]))
		{
			m_Engine.applyFriend(0, my[0].toString());
		}
		else if(menuStr.equals("查看法术"))
                {
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(189099), new MyInteger(sb.upID));
                }
		else if(menuStr.equals(Const.button_str[57])) // 私聊
		{
			BusinessOne.getBusiness().chatPrivate(my[0].toString(), CtrlManager.getInstance().openCtrl(21), 1);
		}
		else if (menuStr.equals(Const.other_str[519]))
	    {
			PacketProcess.getInstance().createPacket(1138, new MyShort((short)4), new MyByte((byte)0), new MyInteger(sb.upID), new MyInteger(GameScreen.focusedMapObjId), new MyShort((short)5));
	    }
		else if (menuStr.equals(Const.other_str[349]))
	    {
			Eudemon.getInstance().sendEudemonInfo(sb.upID);
	    }
	}
	

	public void EditBoxOK(CustomScreen cs)
	{
		// OK and the list confirm, cancel cancels, and the edit fields open the text input form.
		int focID = cs.getFocusControl().id;
		switch (focID) {
		case 1004:
		case 1006:
			EditBoxLeftCtrl(cs);
			break;
		case 1005:
			EditBoxRightCtrl(cs);
			break;
		case 1003:
		case 1009:
        InputForm.displayable(Const.other_str[375], ((Edit)cs.getCtrl(focID)).getChartLimit(),
        		Edit.getType(((Edit)cs.getCtrl(focID)).getTxtInputType()), ((Edit)cs.getCtrl(focID)).getString().toString(), cs);
			break;
		}
	}
	
	public void EditBoxLeftSoft(CustomScreen cs) {
		// The soft key on OK or cancel acts as OK; elsewhere it confirms.
		int focID = cs.getFocusControl().id;
		switch (focID) {
		case 1004:
		case 1005:
			EditBoxOK(cs);
			break;
		default:
			EditBoxLeftCtrl(cs);
			break;
		}
	}
	
	public void MoneyEditBoxOK(CustomScreen cs) {
		// 8 confirms, 9 cancels, 2, 4 and 6 open the input form.
		byte focID = cs.getfocusedID_new();
		if (focID == 8) {
			MoneyEditBoxLeftSoft(cs);
		} else if (focID == 9) {
			MoneyEditBoxRightCtrl(cs);
		} else if (focID == 2 || focID == 4
				|| focID == 6) {
			InputForm
					.displayable(
							"请输入",
							((Edit) cs.getCtrl(focID)).getChartLimit(),
							Edit
									.getType(((Edit) cs.getCtrl(focID))
											.getTxtInputType()),
							((Edit) cs.getCtrl(focID)).getString().toString(),
							cs);
		}
	}
	
	public void MoneyEditBoxLeftSoft(CustomScreen cs) {
		MoneyEditBoxLeftCtrl(cs);
	}

	public void MoneyEditBoxRightCtrl(CustomScreen cs)
	{
		CtrlManager.getInstance().closeCtrl(265);
	}
	
	//editbox事件通用回调函数，cs为screen自身
	public void EditBoxRightCtrl(CustomScreen cs)
	{  
		// Cancel: flags above 10 round down to tens, so 27 sends 20 through EditBoxEventn; smaller
		// flags notify the owning window with the cancel id.
		CustomScreen prcs1=CtrlManager.getInstance().QueryCustomScreen(wnd_id_mode / 1000);

		//窗口回调
		int cmd = cs.getVarAt(2).getData();
		int flag =  cs.getVarAt(4).getData();
                if(flag > 10)
                {
                    flag = (flag / 10) * 10;
                    EditBoxEventn(cs,cmd,flag);
                }
                else
                {
				    //窗口回调
				    if(prcs1 != null)
					prcs1.notifyEvent(wnds_id_abrogate, cs);
                }
		MyGameCanvas.setConnectNowTime(false,false);
		// An edit box the event opened in this one's place (the 10-second countdown of 访问) stays.
		if (CtrlManager.getInstance().QueryCustomScreen(1) == cs)
			CtrlManager.getInstance().closeCtrl(1);
		
                // exitIndex other than -1 sends message 1081 byte 3 once and resets it.
                if (cs.exitIndex != -1)
                {
                    PacketProcess.getInstance().createPacket(1081, new MyInteger(EntityManager.s_pUser.getID()), new MyByte((byte)3));
                    cs.exitIndex = -1;
                }
	}

	//定义构成窗口显示的一些数据

	                
	/**
	 * Shared by windows 55 and 229; both reset it to 0 on destroy.
	 */
   //NPC剩余次数
//数量输入框点击确定后,是否关闭整个窗口.

	//client shop
//控件物品列表
//商店物品列表


	//副本地图

	
	public void EditBoxLeftCtrl(CustomScreen cs){
		// Confirm acts only when each visible edit is non-empty.
		Edit edit14=(Edit)cs.getCtrl(1003);
		Edit edit = (Edit)cs.getCtrl(1009);//仓库号码框
		//如果需要判断编辑框是否都不为空就进行发包的操作
		if((!edit.isVisible()||!edit.getString().toString().equals(""))&&
				(!edit14.isVisible()||!edit14.getString().toString().equals(""))){
		int cmd = cs.getVarAt(2).getData();
		
		int focID=cs.getfocusedID();
		// A command in var 2 is sent through EditBoxEventn unless the list has focus.
		if(cmd != 0){
			if(focID!=1006){
				int flag = cs.getVarAt(4).getData();
				EditBoxEventn(cs,cmd, flag);
			}
		}else{
			// var 0 equal to 1 sends message 1303: byte 4 with the number from edit 1003 when it
			// is visible, else byte 6.
			if(cs.getVarAt(0) != null &&cs.getVarAt(0).getData() == 1){
				 if(edit14.isVisible()){//有取消框
					 PacketProcess.getInstance().createPacket(1303,new MyByte((byte)4),new MyInteger(edit14.getNumString()));
				    }
				   else{
					 PacketProcess.getInstance().createPacket(1303,new MyByte((byte)6));  
					   }
				 CtrlManager.getInstance().closeCtrl(1);
			}else{
				if(cs.listener != null){
					   CustomScreen prcs = CtrlManager.getInstance().QueryCustomScreen(wnd_id_mode / 1000);
					   if(prcs != null){
						   prcs.notifyEvent(wnd_id_mode, cs);
					   }else{
						   // No owning window and an event ending in 70 exits the game.
						   if(wnd_id_mode%100 == 70){
							   MyGameCanvas.setConnectNowTime(false, false);
							   GameScreen.midletExit(EntityManager.m_exitGame_address);
							   return;
						   }
					   }
					// The listed events keep the edit box open.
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
		// Confirms when any money edit is filled, then closes window 265.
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
		// Builds the packet from the edit box: var 2 message id, var 3 first field, the flag byte,
		// then var 5 fields from var 6. Event 1606 reopens the register window.
		if( eventType!=1606 ){
			MyDataType [] data = new MyDataType[editCs.getVarAt(5).getData()];//数据长度从Vector中读出
			for(int i = 0;i < data.length;i++)
				data[i] = (editCs.getVarAt(i + 6));//数据从vector中读出
			PacketProcess.getInstance().createPacket(editCs.getVarAt(2).getData(),editCs.getVarAt(3),new MyByte((byte)flag),data);
			MyGameCanvas.setConnectNowTime(false, false);
			CtrlManager.getInstance().closeCtrl(1);
			if(EditBox_CloseAllScreen){
				EditBox_CloseAllScreen = false;
				CtrlManager.getInstance().closeAllScreen(0);
			}
			
		}else{
			openRegisterWnd(1);
			CtrlManager.getInstance().closeCtrl(1);
		}
	}

	public void businessOnInit(int wndId,CustomScreen cs){
		   // Sets default vars and vectors per window id, then lets BusinessOne or BusinessTwo set
		   // up; otherwise screen variable wndId*100+1, so window 33 uses 3301.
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
			// Releases per-window data, then calls the destroy hooks of BusinessOne and
			// BusinessTwo.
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
			BusinessOne.getBusiness().destroyBusinessOne(wndId);
			BusinessTwo.getBusiness().destroyBusinessTwo(wndId);
	}
	
	/*==============================销毁加载界面=End=====================================*/	
	
	//读条相关

	public void setShowBar(Graphics g,int showTime,long timeStart){
		// A negative showTime is an unsigned short: -25536 becomes 40000 ms. Progress is
		// 100*elapsed/showTime, full once elapsed.
		long curTime=System.currentTimeMillis()-timeStart;
		if(showTime<0) showTime+=65536;
		g.setClip(0,0,MyGameCanvas.cw,MyGameCanvas.ch);
		if(!isStop){
			if(curTime<showTime){
			short barPostion=(short)((100*curTime)/showTime);
			Utils.drawProgressbar(g,MyGameCanvas.cw>>1,MyGameCanvas.ch-40,barPostion, 1, 0, 1);
			}else Utils.drawProgressbar(g,MyGameCanvas.cw>>1,MyGameCanvas.ch-40, 100, 1, 0,0);
		}else
			Utils.drawProgressbar(g,MyGameCanvas.cw>>1,MyGameCanvas.ch-40, 100, 1, 0,2);
	}

	//强制停止读条
	public void forcedStopShowBar(){
		// Sends message 2405 byte 4.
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
		// The first call only loads the sprite; painting starts on the next call.
		if(m_Helpguidance[index]==null){
			m_Helpguidance[index]= ISpriteEx.readSpriteEx(new int []{7484,7486,7487}[index],0,0);
			m_Helpguidance[index].setAction(0,0);
		}else{
			m_Helpguidance[index].paint(px,py,g);
			m_Helpguidance[index].nextActionFrame(100);
		}                                     
	}
	
	//判断是否同一任务的目标怪物
	public boolean isMosterDrawQuestFlag(OtherPlayer monster){
		// The first call keeps the monster and returns true; later calls replace it when gone,
		// then compare ids.
		if(m_QuestMonster==null){
			m_QuestMonster=monster;
		}else{
			if(!EntityManager.isotherplayer(m_QuestMonster.m_ID)){
				m_QuestMonster=monster;
				}
			return (m_QuestMonster.m_ID ^ monster.m_ID)==0;
		}
		return true;
	}
	
	
	//基础指引窗口方法
		public void baseGuideLeftCtrl(OnCustomScreen cs) {
			// Focus 1 shows details, 2 closes, 4 walks to the guide's target and closes.
			byte foucId = cs.getfocusedID_new();                      //取得当前控件的ID
			int index = ((Grid)cs.getCtrl(1)).getSel();
			if (foucId == 1) {	//载入指定ID详细信息

				loadBaseGuideTitleDetail(cs, index);
			} else if (foucId == 2) {	//关闭
				PacketProcess.getInstance().createPacket(1608, new MyDataType((short)2), new MyDataType(296000));
			} else if (foucId == 4) {	//前往NPC地点
			
				MyDataType[] myData = getBaseGuideMyDataType(index);
				if(myData != null) {
					// The target uses the 1145 transfer format: byte 0, then fields 3, 4 and 5.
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
			
			// Shows detail field 2 and marks the entry read in field 6.
			TextEx tx = (TextEx)cs.getCtrl(3);
			tx.clean();							//清空前一条细节信息
			MyDataType[] myData = getBaseGuideMyDataType(index);
			if(myData!=null && myData.length>3){
				tx.insert(myData[2].toString(), true);
				if(myData[3].getData()>0) cs.activeCtrl(4);		//激活（除非NPC的ID为0，否则都可以点击寻路）
				else  cs.disactiveCtrl(4);						//钝化	
				myData[6].setByte(1);
			}
			GameScreen.m_GuideList.setElementAt(myData,index);
		}
		
		public MyDataType[] getBaseGuideMyDataType(int index) {
			if(GameScreen.m_GuideList!=null && index<GameScreen.m_GuideList.size()) return (MyDataType[])GameScreen.m_GuideList.elementAt(index);		
			return null;
		}
		
		//界面初始化
		public void baseGuideInit(OnCustomScreen cs) {
			
			// One cell per entry with title field 1; the first shows its detail and is marked
			// read.
			Grid gd = (Grid)cs.getCtrl(1);
			gd.setMode(8192,true);
	
			if (GameScreen.m_GuideList != null) {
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
			// Duplicates by field 0 are ignored; at 5 entries the oldest is dropped.
			if(GameScreen.m_GuideList == null) GameScreen.m_GuideList = new Vector(5);
			int size = GameScreen.m_GuideList.size();
			for(int i=0; i<size; ++i){
				MyDataType[] tmpData = (MyDataType[])GameScreen.m_GuideList.elementAt(i);
				if(tmpData[0].getData() == myData[0].getData()) return;
			}
			//超出5个清空第一个
			if(size > 4) GameScreen.m_GuideList.removeElementAt(0);
			GameScreen.m_GuideList.addElement(myData);			
		}
		//关闭指引窗口
		public void closeBaseGuideWnd() {
			// Read entries are reported with message 1037 byte 8 and removed; index advances only
			// when an entry stays.
			if (GameScreen.m_GuideList != null) {
				byte index = 0;
				byte size = (byte)GameScreen.m_GuideList.size();
				for(int i=0; i<size; ++i){
					MyDataType[] myData = (MyDataType[])GameScreen.m_GuideList.elementAt(index);
					if(myData[6].getData()==1){ 
						PacketProcess.getInstance().createPacket(1037,
								new MyDataType((byte)8), myData[0]);
						GameScreen.m_GuideList.removeElementAt(index);
					}else
						index++;
				}
				if(GameScreen.m_GuideList.size() <= 0) GameScreen.m_GuideList = null;
			}
			//刷新指引窗口
			GameScreen.getInstance().showGuideTextInit();
		}
		public void auctionScreenEx(OnCustomScreen os){
			// Focus 1 opens the bid mode menu, 4 bids the price in var 3, 2 sends subtype 159 with
			// the auction id in var 1, 3 requests help.
			int id=os.getfocusedID_new();
			if (id == 1) {		//自动出价二选一
				Engine.getInstance().createMenu(os.getFocusControl().px + (os.getFocusControl().width >> 1), 
						os.getFocusControl().py + (os.getFocusControl().height >> 1), 1,
						-1, 0, new String[]{"[\u81ea\u52a8\u51fa\u4ef7]", "[\u624b\u52a8\u51fa\u4ef7]"}, 2048, os);
			}else if(id == 4){
				MyDataType [] myData = PacketProcess.createMyDataType(2);
				myData[0].setByte(2);	//竞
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
