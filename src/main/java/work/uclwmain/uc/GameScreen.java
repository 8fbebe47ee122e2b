package work.uclwmain.uc;

import base.tool.ObjDataPackage;
import base.tool.Utils;

import java.util.Vector;
import javax.microedition.lcdui.Image;

import work.api.Const;
import work.api.ImagePointer;
import work.business.Business;
import work.business.BusinessOne;
import work.business.BusinessTwo;
import work.gameobj.EntityManager;
import work.gameobj.User;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.StringList;
import work.ui.TextEx;

public class GameScreen extends OnCustomScreen {

    private Business m_Business = Business.getBusiness();
    private BusinessTwo m_BusinessTwo = BusinessTwo.getBusiness();

    // 窗口ID号 ScreenID
    public static final int UID_STRINGLIST3 = 3001;
    public static final int UID_BUTTON4 = 3002;
    public static final int UID_BUTTON5 = 3003;
    public static final int UID_GRID6 = 3006;
    public static final int UID_GRID7 = 3005;
    public static final int UID_STRINGLIST15 = 3007;
    public static final int UID_STRINGLIST88 = 3009;
    public static final int UID_TEXTEX20 = 3020;
    public static final int UID_TEXTEX21 = 3011;
    public static final int UID_TEXTEX22 = 3012;
    public static final int UID_GRID_LMENU = 3030;
    public static final int UID_GRID15 = 3015;

    public static int tochNpcId = 0;

    /**
     * 游戏中的图标
     */
    public static ImagePointer[] m_GameIcon = null;

    public static Vector m_GuideList;
    public static TextEx m_GuideText;
    public static int focusedMapObjId = 0;
    public static String focusedMapObjName = "";
    private static ImagePointer m_MsgImg = new ImagePointer(5850000);
    /**
     * Refers to the same object as m_MsgImg, not a copy.
     */
    private static ImagePointer m_MsgImg2 = m_MsgImg;
    public static TextEx m_msgText = null;
    public static long m_MsgImgTime = System.currentTimeMillis();
    private static GameScreen gs = null;
    public static long fuhuoTime = 0;
    public static TextEx m_StringTipText = null;
    public static long m_TitleTime = System.currentTimeMillis();

    public static boolean isBattle = false;
    public ImagePointer daiLogImg;	// 对话框

    public static int m_MagAmount = 2;

    public static int m_ShowType = 4;
    public static boolean m_ShowIndex = true;
    public static boolean m_showHelp = true;
    public static boolean m_showstateword = true;
    public static boolean m_AountBatt_CAPTURE = true;
    public static boolean m_showOwnName = true;
    public static boolean m_ShowTeamName = true;
    public static boolean m_ShowNpcName = true;
    public static boolean m_ShowMonsterName = true;
    public static boolean m_ShowOtherPlayerBlood = true;
    public static boolean m_ShowTeamWnd = true;
    public static boolean m_AountBatt = false;
    public static boolean m_ShowPlayerTitle = true;
    public static boolean m_AutoWalkSet = false;
    public static boolean m_Sound_ok = false;
    public static int m_FlowType = 0;
    public static boolean m_Tutorset = true;
    public static boolean m_FriendsSet = true;

    public static boolean m_PKSet = true;
    public static boolean m_MailSet = true;
    public static boolean m_GiftSet = true;
    public static boolean m_screendisplaymode = true;
    public static boolean m_game_card = false;
    public static boolean m_help = false;
    public ImagePointer m_helpImg;
    public static int m_tutor_mode = (byte) 0;
    public static int Marry_Group_ID = 0;
    public static String otherPlay = "";
    public static int Color_Index = 0;
    public static int serverColorIndex = -1;
    public static String EditBoxString = "";
    public static String m_showBuild = "";
    public static byte MemberColonel = 2;
    public static int m_miniMapZoom = 10;
    public static int m_miniMapOffx = 0;
    public static int m_miniMapOffy = 0;
    public static byte pKSpann_QueryType = (byte) 0;
    public static byte m_Mdiscretion = (byte) 0;
    public static boolean isRepair = false;
    public static boolean isopen_gift_tolev = false;
    public static String[] m_vpacketProcess = null;
    public static String[] strMenuDat = null;
    public static boolean timeDownFlag = false;
    /**
     * Six x,y pairs computed once when the class loads, so later changes to cw or ch are not
     * reflected.
     */
    public static int[] xy = {MyGameCanvas.cw - 80, 50, MyGameCanvas.cw - 80, 85, MyGameCanvas.cw - 80, 120,
            MyGameCanvas.cw - 210, MyGameCanvas.ch - 60, MyGameCanvas.cw - 100, MyGameCanvas.ch - 105,
            MyGameCanvas.cw - 250, MyGameCanvas.ch - 40};

    public static final byte GAMESCREEN_MSG_TRADE_ACCEPT = 3;
    public static final byte GAMESCREEN_MSG_TRADE_REFUSE = 4;
    public static final byte GAMESCREEN_MODE_ADMSG_FRIEND = 1;
    public static final byte GAMESCREEN_MODE_ADMSG_ACCEPT = 2;
    public static final byte MODEAPPLY_JOINTEAM_ACCEPT = 5;
    public static final byte MODEAPPLY_JOINTEAM_REJECT = 6;
    public static final byte MODE_ASKJOINTEAM_ACCEPT = 7;
    public static final byte MODE_ASKJOINTEAM_REJECT = 8;
    public static final byte MODE_NOTSURE_CRUSH_TEAM = 11;
    public static final byte GAMESCREEN_MSG_EXIT = 9;

    public static final byte MODE_SURE_CRUSH_TEAM = 10;

    public static final byte MODE_NOTSURE_LEADER_LEAVE_TEAM = 13;
    public static final byte MODE_SURE_LEADER_LEAVE_TEAM = 12;
    public static final byte MODE_SURE_MEMBER_LEAVE_TEAM = 14;
    public static final byte MODE_NOTSURE_MEMBER_LEAVE_TEAM = 15;
    public static final byte MODE_SURE_KIOUT_TEAM = 16;
    public static final byte MODE_NOTSURE_KIOUT_TEAM = 17;
    public static final byte MODE_SURE_FOLLOWLEADER = 18;
    public static final byte MODE_NOTSURE_FOLLOWLEADER = 19;
    public static final byte GAMESCREEN_TUTOR_INVITE_ACCEPT = 21;
    public static final byte GAMESCREEN_TUTOR_INVITE_REFUSE = 22;
    public static final byte GAMESCREEN_TUTOR_JOIN_ACCEPT = 23;
    public static final byte GAMESCREEN_TUTOR_JOIN_REFUSE = 24;
    public static final byte GAMESCREEN_SYN_INVITE_ACCEPT = 25;
    public static final byte GAMESCREEN_SYN_INVITE_REJECT = 26;
    public static final byte GAMESCREEN_SYN_ALLY_ACCEPT = 27;
    public static final byte GAMESCREEN_SYN_ALLY_REJECT = 28;
    public static final byte GAMESCREEN_REHEARSE_ACCEPT = 29;
    public static final byte GAMESCREEN_REHEARSE_REJECT = 30;
    public static final byte GAMESCREEN_TEAM_PK_ACCEPT = 31;
    public static final byte GAMESCREEN_TEAM_PK_REFUSE = 32;
    public static final byte GAMESCREEN_ENDSTUDY_OK = 33;
    public static final byte GAMESCREEN_ENDSTUDY_NO = 34;
    public static final byte GAMESCREEN_REBORN_ACCEPT = 35;
    public static final byte GAMESCREEN_REBORN_REJECT = 36;
    public static final byte GAMESCREEN_TEMPBAG_ACCEPT = 37;
    public static final byte GAMESCREEN_TEMPBAG_REJECT = 38;
    public static final byte GAMESCREEN_CONGTINUE_FIND_ROAD_REJECT = 40;
    public static final byte GAMESCREEN_CONGTINUE_FIND_ROAD_ACCEPT = 39;
    public static final byte GAMESCREEN_TEAMPK_OK = 41;
    public static final byte GAMESCREEN_TEAMPK_NO = 42;
    public static final byte GAMESCREEN_MARRY_OK = 43;
    public static final byte GAMESCREEN_MARRY_NO = 44;
    public static final byte GAMESCREEN_MARRY_DIS = 45;
    public static final byte GAMESCREEN_CHOOSE_EUDEMON_ACCEPT = 46;
    public static final byte GAMESCREEN_CHOOSE_EUDEMON_REJECT = 47;
    public static final byte GAMESCREEN_RESERVE_ACCEPT = 48;
    public static final byte GAMESCREEN_RESERVE_REJECT = 49;
    public static final byte GAMESCREEN_Save_FuBen_OK = 52;
    public static final byte GAMESCREEN_Save_FuBen_Return = 53;
    public static final byte GAMESCREEN_SYNWARINVITE_ACCEPE = 54;
    public static final byte GAMESCREEN_SWORN_ACCEPT = 57;
    public static final byte GAMESCREEN_SWORN_REJECT = 58;
    public static final byte GAMESCREEN_RESURRECTION = 62;
    // 自动攻击
    public static final byte GAMESCREEN_AUTOATTACK_SET = 67;
    public static final byte GAMESCREEN_AUTOATTACK_OK = 68;
    public static final byte GAMESCREEN_AUTOATTACK_NOT = 69;
    public static final byte GAMESCREEN_AUTOATTACK_NO = 63;
    public static final byte GAMESCREEN_EXIT_OK = 70;
    public static final byte GAMESCREEN_EXIT_NOT = 71;
    public static final byte GAMESCREEN_CARD_SWITCH = 72;
    public static final byte GAMESCREEN_CARD_NOT = 73;
    public static final byte MOBILER_CARD_OK = 74;
    public static final byte MOBILER_CARD_NOT = 75;
    public long curCoolkillTime;
    public int usCoolDown;
    public int nContinueKill;
    public TextEx m_ShowRewardItemText;
    public long m_ShowRewardTime;
    public ImagePointer m_ImgCrossband;
    public boolean isopenKillimage;
    private int Px;
    public long m_keyPressTime = 0L;
    public boolean isAutowalk = false;
    private int m_miniMapShowW = 60;
    private int m_miniMapShowH = 54;
    /**
     * Uses the default width of 60 until onInit recomputes it from image 57.
     */
    private int m_miniMapStartX = MyGameCanvas.cw - m_miniMapShowW;
    private int m_miniMapStartY = 2;
    public int functionKeySel = -1;
    public int m_drawBagFullX = 0;
    public int m_drawBagFullY = 0;
    public boolean m_isHasFinishGift = false;
    public String autofind = null;
    public int maxcooltime = 60;
    public int key = 0;
    ObjDataPackage FocuseImg = new ObjDataPackage();
    byte strImgtime = 0;
    long strlong = 0L;
    byte m_CurrHour = 0;
    byte timW = 0;
    String td = "\uff1a";
    public int eximg_px = -99;
    public int eximg_w = 0;
    public int eximg_h = 6;
    public int prcenct = 0;
    public int eximg_w1 = 0;
    public long eximg_time = 0L;
    long autotime = 0L;
    public Vector shortCutButton1 = new Vector<>();
    public Vector shortCutButton2 = new Vector<>();
    String[] shortCutbutton3 = new String[10];
    String[] shortCutbutton4 = new String[10];
    boolean openNpc = true;
    int[] imgID = {800, 805, 803, 809, 804, 819};

    public GameScreen() {
        super(0, 0, 0, -1);
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards. Objects made
     * with the public constructor are separate instances.
     */
    public static GameScreen getInstance() {
        if (gs == null) {
            gs = new GameScreen();
        }
        return gs;
    }
    private int MapNameStringWidth;
    public boolean m_isMainMenuOpenNewWnd = false;

    @Override
    public boolean onInit() {
        // Screens narrower than 480 move the direction pad 10 pixels higher than the field default
        // of ch - 120.
        if (MyGameCanvas.cw < 480) {
            dirKeyY = MyGameCanvas.ch - 130;
        }
        // Slots 0, 3 and 8 are never assigned and slots 1 and 13 are set to null, so readers must
        // check for null.
        m_GameIcon = new ImagePointer[15];
        int offx = 0;
        int offHight = 10;

        // The mini map size comes from image 57 less the offsets. For example, a 70x64 image gives
        // 70x54, and with cw 480 the start X is 480 - 70 + 2 = 412.
        m_miniMapShowW = ImagePointer.getImageStoreEx(57).getWidth() - offx;
        m_miniMapShowH = ImagePointer.getImageStoreEx(57).getHeight() - offHight;
        m_GameIcon[10] = new ImagePointer(6250000);
        m_miniMapStartX = (MyGameCanvas.cw - m_miniMapShowW) + 2;
        addMenuCommand(null, null, 1);
        m_GameIcon[1] = (ImagePointer) null;
        m_GameIcon[2] = new ImagePointer(700101);
        for (int i = 0; i < 3; i++) {
            m_GameIcon[(i + 4)] = new ImagePointer(6240000);
        }
        // Attack types above 5 are shifted down by one, so types 5 and 6 both pick frame 5 and
        // type 7 picks frame 6.
        int k = EntityManager.s_pUser.getAttackType();
        if (k > 5) {
            k--;
        }
        m_GameIcon[7] = new ImagePointer(6340809, k);
        m_GameIcon[9] = new ImagePointer(6990000);

        m_GameIcon[11] = new ImagePointer(6430000);
        m_GameIcon[12] = new ImagePointer(6610000);

        m_GameIcon[13] = (ImagePointer) null;
        m_GameIcon[14] = new ImagePointer(6710000);

        super.onInit();
        // 主菜单水平居中
        getCtrl(UID_GRID7).px = (short) ((MyGameCanvas.cw - getCtrl(UID_GRID7).width) / 2);
        int offy = 0;
        // Places the main menu at the bottom, above the eximg_h strip. For example, with ch 320
        // and height 40, py = 320 - 6 - 40 = 274.
        getCtrl(UID_GRID7).py = (short) (MyGameCanvas.ch - eximg_h - getCtrl(UID_GRID7).height - offy);
        disactiveCtrl(UID_STRINGLIST3);
        Grid grid6 = (Grid) getCtrl(UID_GRID6);
        grid6.setMode(256, true);
        // A shift by one halves the value to centre the control. For example, with cw 480 and
        // width 200, x = 140.
        getCtrl(UID_STRINGLIST3).setPospx((MyGameCanvas.cw - getCtrl(UID_STRINGLIST3).width) >> 1,
                (MyGameCanvas.ch - getCtrl(UID_STRINGLIST3).height) >> 1);
        getCtrl(UID_STRINGLIST88).setPospx((MyGameCanvas.cw - getCtrl(UID_STRINGLIST88).width) >> 1,
                (MyGameCanvas.ch - getCtrl(UID_STRINGLIST88).height) >> 1);
        Button button = new Button("", Const.colorValArray[0], 16777216);
        button.setWH(grid6.getGridArryWidth(0), 0);
        grid6.setGridObj(button, 0);
        getCtrl(UID_GRID7).setMode(4352, true);
        // y_p is read after py is set above, so the resY offsets are relative to the
        // bottom-aligned menu. resX and resY pair up by index, nine entries each.
        int y_p = getCtrl(UID_GRID7).py;
        ((Grid) getCtrl(UID_GRID7)).resX = new int[]{MyGameCanvas.cw - 50, MyGameCanvas.cw - 100, MyGameCanvas.cw - 150, MyGameCanvas.cw - 170, MyGameCanvas.cw - 150, MyGameCanvas.cw - 270, MyGameCanvas.cw - 320, MyGameCanvas.cw - 370, MyGameCanvas.cw - 420};
        ((Grid) getCtrl(UID_GRID7)).resY = new int[]{y_p - 90, y_p - 115, y_p - 100, y_p - 50, y_p, y_p + 500, y_p + 500, y_p + 500, y_p + 500};
        Grid gdmenu = (Grid) getCtrl(UID_GRID_LMENU);
        gdmenu.setPospx(10, 45);
        gdmenu.leftID = 30;
        gdmenu.setMode(4352, true);
        // Each image id also serves as the button's rightID. The loop bound of 3 matches the array
        // length.
        int[] btimage = {822, 823, 826};
        for (int i = 0; i < 3; i++) {
            Button bt = new Button("", Const.colorValArray[0], 16777216);
            bt.setImage(new ImagePointer(btimage[i]));
            bt.rightID = btimage[i];
            gdmenu.setGridObj(bt, i);
        }

        m_ShowTeamWnd = true;
        getCtrl(UID_GRID7).setMode(256, true);

        BusinessOne.getBusiness().addStringListNumImg((StringList) getCtrl(UID_STRINGLIST3), null, false, null);
        BusinessOne.getBusiness().addStringListNumImg((StringList) getCtrl(UID_STRINGLIST15), null, false, null);
        BusinessOne.getBusiness().addStringListNumImg((StringList) getCtrl(UID_STRINGLIST88), null, false, null);
        initColor();
        // Shortcut images are loaded only when the shortcut table has entries.
        if (EntityManager.m_shortCutDB.size() > 0) {
            setGridImg();
        }

        Button bt = new Button("", 0, 0);
        bt.id = 3099;
        bt.setWH(40, 40);
        bt.setImage(new ImagePointer(230));
        bt.leftID = 99;
        bt.setActive(true);
        bt.setPospx(MyGameCanvas.cw - 130, 30);
        addCtrl(bt);
        return true;
    }

    /**
     * Copies the ten colours in row Color_Index of Color_Type into the Const globals. Color_Index
     * must be a valid row index, and each row needs at least ten entries.
     */
    public void initColor() {
        m_ImgCrossband = new ImagePointer(5980000);
        Const.COLOR_WNDBK = Const.Color_Type[Color_Index][0];
        Const.COLOR_LINEBK_ONE = Const.Color_Type[Color_Index][1];
        Const.COLOR_LINEBK_TWO = Const.Color_Type[Color_Index][2];
        Const.COLOR_LINEBK_THERE = Const.Color_Type[Color_Index][3];
        Const.COLOR_Button_OutOne = Const.Color_Type[Color_Index][4];
        Const.COLOR_Button_OutTwo = Const.Color_Type[Color_Index][5];
        Const.COLOR_Button_BK = Const.Color_Type[Color_Index][6];
        Const.COLOR_Button_Focuse_OutOne = Const.Color_Type[Color_Index][7];
        Const.COLOR_Button_Focuse_OutTwo = Const.Color_Type[Color_Index][8];
        Const.COLOR_Button_Focuse_BK = Const.Color_Type[Color_Index][9];
        // Runs last, after every colour has been replaced.
        Utils.initBoxImg();
    }

    /**
     * While an exit is pending, any input other than "no key and no pointer" (key 0 with x -1)
     * cancels it. It hides both exit texts, queues message box type 2 and returns true, so update
     * stops for this pass.
     */
    private boolean exitClickKey(int key, int keyx) {
        boolean ret = false;
        if (BusinessOne.getBusiness().m_exitTime) {
            if (key == 0 && keyx == -1) {
            } else {
                BusinessOne.getBusiness().m_exitTime = false;
                disactiveCtrl(UID_TEXTEX21);
                disactiveCtrl(UID_TEXTEX22);
                CtrlManager.getInstance().delayMessageBox(this, (byte) 2);
                ret = true;
            }
        }
        return ret;
    }
    boolean ispointerMove;
    int rockMoveX, rockMoveY;

    @Override
    public void update(int ckey) {
        // Nothing here clears onResetLineTime, so once 180000 ms (three minutes) have passed, flow
        // data is saved on every update.
        if (MyGameCanvas.onResetLineTime > 0 && (System.currentTimeMillis() - MyGameCanvas.onResetLineTime) > 180000) {
            m_Business.saveUserFlowData();
        }
        // Both snapshots come from the key field, not from ckey, so resetting this.key later in
        // the pass does not change them.
        int key = this.key;
        int clickKey = this.key;
        int nKeyx = gx;
        int nKeyy = gy;
        try {
            if (EntityManager.s_pUser == null) {
                return;
            }
            // Auto-walk starts only when a direction key in -4..-1 has been held for more than
            // 2000 ms since m_keyPressTime, the auto-walk setting is on and function key 4 is not
            // selected.
            if (functionKeySel != 4 && m_AutoWalkSet && !isAutowalk && (key <= Const.KEY_VALUE[4] && key >= Const.KEY_VALUE[3]) && (System.currentTimeMillis() - m_keyPressTime) > 2000 && (key >= -4 && key <= -1)) {
                isAutowalk = true;
            }
            if (exitClickKey(clickKey, nKeyx)) {
                return;
            }
            // 寻路
            if ((((key <= Const.KEY_VALUE[4] && key >= Const.KEY_VALUE[3]) || (key >= 10000 && key <= 10003))) && Business.m_findPathVec != null && Business.m_findPathVec.size() > 0) {
                Business.getBusiness().stopMapFind();
                this.key = 0;
                return;
            }
            if (clickKey != 0 || key != 0 || nKeyx != -1 || nKeyy != -1) {
                if (focusedCtrl == null) {
                    CtrlManager.STATUS_USER_STOP = true;
                } else {
                    CtrlManager.STATUS_USER_STOP = false;
                }
            }
            updateUserMove(key);

            // Auto-join runs only for sign 0. Auto-recruiting runs only for sign 1 while the team
            // has fewer than MAX_TEAMNUMBERS members.
            int teamSign = Business.isInATeam();
            if (User.autoJoinFlag && teamSign == 0) {
                m_Business.beginAutoJoinTask();
            }
            // 自动招人
            if (teamSign == 1 && Const.autoAskingFlag && EntityManager.s_teamMembers.size() < Const.MAX_TEAMNUMBERS) {
                m_Business.beginAutoAskingJoinTeam();
            }
            // While a message text exists, an empty message is added at most once every 30000 ms,
            // timed by m_GcTime.
            if (m_msgText != null && System.currentTimeMillis() - m_GcTime > 30000) {
                m_GcTime = System.currentTimeMillis();
                addShowMsg("", true);
            }
            m_BusinessTwo.updataTeamPK();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // 方向键：触屏方向工具超时后松开按键；其它键不在自动行走时只处理一次
        if ((key <= Const.KEY_VALUE[4] && key >= Const.KEY_VALUE[3]) || (key >= 10000 && key <= 10003)) {
            // A touch direction key is released 800 ms after time_pointer. Other keys are cleared
            // after one pass unless auto-walk keeps them.
            if (ispointertools && System.currentTimeMillis() - time_pointer > 800) {
                this.key = 0;
                ispointertools = false;
                time_pointer = 0L;
            }
        } else if (key != 0 && !isAutowalk) {
            this.key = 0;
        }
        // -1 is the "no pointer" value that exitClickKey and the input check above test for, so
        // both coordinates must be reset after every full pass.
        gy = -1;
        gx = -1;
    }

    /**
     * These defaults apply unless onInit overrides dirKeyY.
     */
    int dirKeyX = 50, dirKeyY = MyGameCanvas.ch - 120;
    Image dirBack = ImagePointer.getImageStoreEx(801);
    Image dirRock = ImagePointer.getImageStoreEx(802);
    private long m_GcTime = System.currentTimeMillis();
    public int gx = -1;
    public int gy = -1;
    boolean ispointertools = false;
    boolean isfocus = false;
    long time_pointer = 0L;

}
