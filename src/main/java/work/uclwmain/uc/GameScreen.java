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
import base.utils.MyDataType;
import base.utils.MyShort;
import javax.microedition.lcdui.Graphics;
import work.gameobj.MapObject;
import work.gameobj.OtherPlayer;
import work.map.MapEx;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyString;
import javax.microedition.lcdui.Font;
import base.utils.MyByte;
import base.utils.RMS;
import work.api.OpenConn;
import work.business.CmdProcessor;
import work.business.PacketProcess;
import work.ui.CustomScreen;
import work.ui.ScreenBase;
import base.tool.lVector;
import work.api.IConst;
import javax.microedition.ucutil.commplatform.Util;
import work.highwnd.InputForm;
import base.utils.MyBoolean;
import work.gameobj.ItemEx;
import work.gameobj.Npc;
import work.gameobj.Pet;
import work.ui.Edit;

public class GameScreen extends OnCustomScreen {

    /**
     * Both business singletons are fetched once, when the screen object is constructed, and most
     * draw and event paths below go through these cached references.
     */
    private Business m_Business = Business.getBusiness();
    private BusinessTwo m_BusinessTwo = BusinessTwo.getBusiness();

    // 窗口ID号 ScreenID
    public static final int UID_STRINGLIST3 = 3001;
    /**
     * These IDs name the screen's controls, but most of the class uses the raw numbers: 3001 main
     * list, 3005 bottom shortcut grid (UID_GRID7), 3007 sub-list, 3009 other-player menu, 3015
     * shortcut window, 3011 and 3012 exit texts, 3030 left grid. A renumbered constant must be
     * changed together with those literals.
     */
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

    /**
     * Queue of guide entries, each a MyDataType[] whose [1] holds the text; showGuideTextInit
     * lists at most the first three. keyPressed opens window 220 for KEY_VALUE[18] only while this
     * list is non-empty.
     */
    public static Vector m_GuideList;
    public static TextEx m_GuideText;
    public static int focusedMapObjId = 0;
    public static String focusedMapObjName = "";
    /**
     * m_MsgImg2 refers to the very same ImagePointer as m_MsgImg, so the mail and chat indicators
     * in drawTempBagAndMail draw one image at one spot.
     */
    private static ImagePointer m_MsgImg = new ImagePointer(5850000);
    private static ImagePointer m_MsgImg2 = m_MsgImg;
    /**
     * Created on the first addShowMsg call; while it is null, update() skips message expiry and
     * drawBetweenBK_AND_CTRLS draws no message panel.
     */
    public static TextEx m_msgText = null;
    /**
     * Phase anchor for the blinking top-right icons: drawTempBagAndMail draws them only once 400
     * ms have passed since this time and moves it to the current time once 800 ms have passed.
     */
    public static long m_MsgImgTime = System.currentTimeMillis();
    private static GameScreen gs = null;
    /**
     * Start of the revive lock. skllEditBox counts 15 s down from here, and the handler for event
     * offset 62 refuses any revive choice other than index 2 until those 15 s are over, on maps
     * where isNotLimitMap() is true.
     */
    public static long fuhuoTime = 0;
    public static TextEx m_StringTipText = null;
    /**
     * Time of the last title toggle; drawTempBagAndMail flips OtherPlayer.DrawTitleKey between 0
     * and 1 every 5000 ms unless that key has been set to 2.
     */
    public static long m_TitleTime = System.currentTimeMillis();

    /**
     * Chooses the live shortcut set. false uses m_shortCutDB with shortCutButton1 and
     * shortCutbutton4; true uses m_shortCutDB_battle with shortCutButton2 and shortCutbutton3. The
     * '0' key (code 48) and the battle icon touch both flip it and then call setShortCutButton.
     */
    public static boolean isBattle = false;
    public ImagePointer daiLogImg;	// 对话框

    /**
     * Line limit of the message panel; addShowMsg reapplies it whenever the panel's current
     * maximum differs.
     */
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
    /**
     * Bit set read by the 师徒 submenu. Bit 0 without bit 2, or bit 7, gives the menu without 拜师;
     * otherwise bit 1 gives the four-entry menu, and anything else gives the three-entry one.
     */
    public static int m_tutor_mode = (byte) 0;
    public static int Marry_Group_ID = 0;
    public static String otherPlay = "";
    public static int Color_Index = 0;
    public static int serverColorIndex = -1;
    public static String EditBoxString = "";
    public static String m_showBuild = "";
    public static byte MemberColonel = 2;
    public static int m_miniMapZoom = 10;
    /**
     * Scroll of the mini-map image inside its window, in pixels: updateUserMap sets both offsets,
     * and drawMiniUser and clientDrawMiniMap subtract them.
     */
    public static int m_miniMapOffx = 0;
    public static int m_miniMapOffy = 0;
    /**
     * Remembers which battle submenu was opened last (0 武道会, 1 山庄战争, 2 帮派战争, 3 世家争霸战), so the
     * shared entries 规则说明, 寻路报名, 查询配对 and 历史战绩 know which request to send.
     */
    public static byte pKSpann_QueryType = (byte) 0;
    public static byte m_Mdiscretion = (byte) 0;
    public static boolean isRepair = false;
    public static boolean isopen_gift_tolev = false;
    /**
     * Must be filled before the dialogs for event offsets 1 and 2 are raised: [0] is a numeric ID
     * read with Integer.parseInt and [1] a name, both sent in packet 1019. A non-numeric [0]
     * throws NumberFormatException in eventType.
     */
    public static String[] m_vpacketProcess = null;
    /**
     * Extra menu entries, each a string split on '@' by addMenuCommand. [0] holds entries appended
     * to the main list, and [1] holds entries added to the numeric table in subMenu. Any element
     * whose first token names a main item adds its second token to that item's submenu. While this
     * is null, nothing is added anywhere.
     */
    public static String[] strMenuDat = null;
    /**
     * Set by skllEditBox when the revive box opens.
     */
    public static boolean timeDownFlag = false;
    /**
     * Six (x, y) positions, one per imgID entry, computed once at class load from the canvas size.
     * FunctionTouch_P5800orPandroid uses the same pairs as the hit areas of those icons, so moving
     * an icon means editing one pair here, which moves both the drawing and the touch area.
     */
    public static int[] xy = {MyGameCanvas.cw - 80, 50, MyGameCanvas.cw - 80, 85, MyGameCanvas.cw - 80, 120,
            MyGameCanvas.cw - 210, MyGameCanvas.ch - 60, MyGameCanvas.cw - 100, MyGameCanvas.ch - 105,
            MyGameCanvas.cw - 250, MyGameCanvas.ch - 40};

    /**
     * Dialog result codes; a dialog of this screen raises event idWndtoidCtrl(3) + code. eventType
     * and notifyEvent_func compare against literal offsets with the same values (68 and 63 for
     * GAMESCREEN_AUTOATTACK_OK and _NO, 74 for MOBILER_CARD_OK), so a code changed here must be
     * changed there too.
     */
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
    /**
     * Kill-streak overlay state for drawcoolkill: curCoolkillTime marks the last one-second tick,
     * usCoolDown is the remaining seconds and nContinueKill the streak count drawn.
     */
    public long curCoolkillTime;
    public int usCoolDown;
    public int nContinueKill;
    public TextEx m_ShowRewardItemText;
    /**
     * Time the reward tip was set; drawRewardItem shows m_ShowRewardItemText for 5000 ms after it.
     */
    public long m_ShowRewardTime;
    public ImagePointer m_ImgCrossband;
    /**
     * While true, drawcoolkill runs the countdown; it switches itself off when usCoolDown reaches
     * 0.
     */
    public boolean isopenKillimage;
    /**
     * Current x of the scrolling map name; reOnInit resets it to the mini-map's left edge and
     * drawMapName moves it left one pixel per frame.
     */
    private int Px;
    /**
     * Time of the last key or touch press. update() needs a direction key still latched more than
     * 2000 ms after this before it starts auto-walk.
     */
    public long m_keyPressTime = 0L;
    /**
     * While true, update() keeps the latched key instead of clearing it and keyReleased does not
     * overwrite it. Pressing KEY_VALUE[0] with the focused control hidden and no auto-attack ends
     * it, as does any handled tap in pointerReleased.
     */
    public boolean isAutowalk = false;
    /**
     * Mini-map window size and top-left corner. onInit replaces these defaults with the size of
     * image 57, less 10 px of height, and puts the window against the right edge.
     */
    private int m_miniMapShowW = 60;
    private int m_miniMapShowH = 54;
    private int m_miniMapStartX = MyGameCanvas.cw - m_miniMapShowW;
    private int m_miniMapStartY = 2;
    /**
     * -1 means none. Values 0 to 3 record which function icon was just touched, so
     * drawFunctionIcon_P5800orPandroid shows its pressed image for one frame. 4 means the
     * on-screen stick is in use: it keeps the knob under the finger and blocks auto-walk from
     * starting.
     */
    public int functionKeySel = -1;
    public int m_drawBagFullX = 0;
    public int m_drawBagFullY = 0;
    /**
     * When set, a gift mark is drawn on the mail icon, and KEY_VALUE[7] or a tap on that icon
     * requests page 280000 and clears the flag.
     */
    public boolean m_isHasFinishGift = false;
    public String autofind = null;
    /**
     * Denominator of the kill-streak progress bar, in the same seconds as usCoolDown.
     */
    public int maxcooltime = 60;
    /**
     * Latched movement key read by update(). keyPressed and keyReleased write it, and
     * pointerDragged writes the stick direction. update() clears it after one frame unless it is a
     * direction or auto-walk holds it.
     */
    public int key = 0;
    /**
     * Cache of portrait pointers keyed by image ID, so addFocuse reuses one ImagePointer per ID
     * instead of creating one each frame.
     */
    ObjDataPackage FocuseImg = new ObjDataPackage();
    /**
     * Clock cache refreshed at most once a minute by getCurrTime: strImgtime holds the minute,
     * strlong the last refresh time and m_CurrHour the hour.
     */
    byte strImgtime = 0;
    long strlong = 0L;
    byte m_CurrHour = 0;
    byte timW = 0;
    String td = "\uff1a";
    /**
     * Experience bar layout. eximg_px stays -99 until drawExpLoad first centres the bar. eximg_w
     * and eximg_h come from icon 10, and eximg_w1 and prcenct are the filled width and percent,
     * refreshed at most every 2000 ms through eximg_time.
     */
    public int eximg_px = -99;
    public int eximg_w = 0;
    /**
     * Starts at 6, and that is the value onInit uses to lift the bottom grid, unless drawExpLoad
     * has already replaced it with the icon's height.
     */
    public int eximg_h = 6;
    public int prcenct = 0;
    public int eximg_w1 = 0;
    public long eximg_time = 0L;
    /**
     * Phase of the auto-attack hint in drawAutoattack; it is reset every 2000 ms.
     */
    long autotime = 0L;
    /**
     * Button caches for the five bottom shortcut slots, one vector per shortcut set. setGridImg
     * fills them and setShortCutButton puts them back into the grid when the set flips.
     */
    public Vector shortCutButton1 = new Vector<>();
    public Vector shortCutButton2 = new Vector<>();
    /**
     * Slot labels per set, read by getshort_str; shortCutbutton3 belongs to the battle set and
     * shortCutbutton4 to the normal one.
     */
    String[] shortCutbutton3 = new String[10];
    String[] shortCutbutton4 = new String[10];
    /**
     * Cleared when makeNPCDialog handles action 100.
     */
    boolean openNpc = true;
    /**
     * Image IDs of the six function icons drawn at the xy pairs; drawFunctionIcon_P5800orPandroid
     * rewrites entries 0 to 4 every frame for the pressed, battle or disabled variants.
     */
    int[] imgID = {800, 805, 803, 809, 804, 819};

    public GameScreen() {
        super(0, 0, 0, -1);
    }

    /**
     * Lazy singleton: the first call builds the screen and every later call returns that same
     * object.
     */
    public static GameScreen getInstance() {
        if (gs == null) {
            gs = new GameScreen();
        }
        return gs;
    }
    /**
     * Pixel width of the current map name, measured in reOnInit; drawMapName scrolls the name only
     * when it is wider than the mini-map window.
     */
    private int MapNameStringWidth;
    /**
     * Set when main-menu entry 0 opens window 5; keyPressed swallows the next key that reaches its
     * late stage and clears the flag, so that press does not also move the user.
     */
    public boolean m_isMainMenuOpenNewWnd = false;

    /**
     * Builds the HUD once: icon slots, mini-map window geometry, control positions and modes, the
     * left grid buttons, list images, colours, shortcut buttons and the user-info button 3099.
     */
    @Override
    public boolean onInit() {
        // On canvases narrower than 480 px the on-screen stick moves up to ch - 130, from its
        // default of ch - 120.
        if (MyGameCanvas.cw < 480) {
            dirKeyY = MyGameCanvas.ch - 130;
        }
        // Fifteen icon slots: [2] portrait frame, [3] user portrait (set by reOnInit), [4] to [6]
        // one shared image, [7] attack-type strip, [10] experience bar, [13] focused-target
        // portrait (set by addFocuse). Slots [1] and [13] start null.
        m_GameIcon = new ImagePointer[15];
        int offx = 0;
        int offHight = 10;

        // The mini-map window takes its size from image 57, less offx in width and 10 px in
        // height. A 70×64 image gives a 70×54 window that starts at cw - 68.
        m_miniMapShowW = ImagePointer.getImageStoreEx(57).getWidth() - offx;
        m_miniMapShowH = ImagePointer.getImageStoreEx(57).getHeight() - offHight;
        m_GameIcon[10] = new ImagePointer(6250000);
        m_miniMapStartX = (MyGameCanvas.cw - m_miniMapShowW) + 2;
        // Appends the entries of strMenuDat[0] to the main list 3001; it returns at once while
        // strMenuDat is null.
        addMenuCommand(null, null, 1);
        m_GameIcon[1] = (ImagePointer) null;
        m_GameIcon[2] = new ImagePointer(700101);
        for (int i = 0; i < 3; i++) {
            m_GameIcon[(i + 4)] = new ImagePointer(6240000);
        }
        // Attack types above 5 step down by one so they index frames of the strip image; type 7
        // uses frame 6. drawUserAtrr applies the same shift.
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
        // Sits grid 3005 on the experience bar: py = ch - eximg_h - height. With ch 320, eximg_h 6
        // and height 40, that gives 274.
        getCtrl(UID_GRID7).py = (short) (MyGameCanvas.ch - eximg_h - getCtrl(UID_GRID7).height - offy);
        // The main list starts hidden; leftCtrl or the 主菜单 label reopens it.
        disactiveCtrl(UID_STRINGLIST3);
        Grid grid6 = (Grid) getCtrl(UID_GRID6);
        grid6.setMode(256, true);
        // Centres lists 3001 and 3009 on the canvas; >> 1 halves the free space on each axis.
        getCtrl(UID_STRINGLIST3).setPospx((MyGameCanvas.cw - getCtrl(UID_STRINGLIST3).width) >> 1,
                (MyGameCanvas.ch - getCtrl(UID_STRINGLIST3).height) >> 1);
        getCtrl(UID_STRINGLIST88).setPospx((MyGameCanvas.cw - getCtrl(UID_STRINGLIST88).width) >> 1,
                (MyGameCanvas.ch - getCtrl(UID_STRINGLIST88).height) >> 1);
        // Slot 0 of grid 3006 gets an empty button as wide as the grid's first column.
        Button button = new Button("", Const.colorValArray[0], 16777216);
        button.setWH(grid6.getGridArryWidth(0), 0);
        grid6.setGridObj(button, 0);
        getCtrl(UID_GRID7).setMode(4352, true);
        // resX and resY give grid 3005 nine item positions relative to the canvas width and the
        // grid's y; the last four sit 500 px below it.
        int y_p = getCtrl(UID_GRID7).py;
        ((Grid) getCtrl(UID_GRID7)).resX = new int[]{MyGameCanvas.cw - 50, MyGameCanvas.cw - 100, MyGameCanvas.cw - 150, MyGameCanvas.cw - 170, MyGameCanvas.cw - 150, MyGameCanvas.cw - 270, MyGameCanvas.cw - 320, MyGameCanvas.cw - 370, MyGameCanvas.cw - 420};
        ((Grid) getCtrl(UID_GRID7)).resY = new int[]{y_p - 90, y_p - 115, y_p - 100, y_p - 50, y_p, y_p + 500, y_p + 500, y_p + 500, y_p + 500};
        // Left grid 3030 gets three image buttons. Each button's rightID is set to its image ID,
        // and FunctionTouch_P5800orPandroid reads the third button's rightID (826 or 825) as its
        // collapsed-or-open state.
        Grid gdmenu = (Grid) getCtrl(UID_GRID_LMENU);
        gdmenu.setPospx(10, 45);
        gdmenu.leftID = 30;
        gdmenu.setMode(4352, true);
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
        // Applies colour row Color_Index before any control is drawn.
        initColor();
        // Shortcut buttons are built only once shortcut data has arrived; setGridImg itself also
        // returns unless the battle list is non-empty.
        if (EntityManager.m_shortCutDB.size() > 0) {
            setGridImg();
        }

        // Adds a 40×40 image button with ID 3099 near the top right; pointerReleased opens the
        // user-info page when this button holds focus.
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

    public void initColor() {
        m_ImgCrossband = new ImagePointer(5980000);
        // Copies the ten colours of row Color_Index of Const.Color_Type into the shared Const
        // colour fields used by window drawing, then rebuilds the box images from them.
        // Color_Index must name an existing row.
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
        Utils.initBoxImg();
    }

    private boolean exitClickKey(int key, int keyx) {
        // While BusinessOne's exit-timer flag is set, any input except the idle pair (key 0, x -1)
        // cancels it: both exit texts are hidden, a delayed box with code 2 is queued, and true
        // tells the caller to drop the input. keyPressed passes 0 as x, so every key press
        // cancels.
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
    /**
     * Set by pointerPressed when a press lands on the stick; pointerDragged steers only while it
     * is true.
     */
    boolean ispointerMove;
    /**
     * Top-left corner of the stick knob; drawKeyDir re-centres it while functionKeySel is -1, and
     * dirKeyTouch moves it under the finger.
     */
    int rockMoveX, rockMoveY;

    /**
     * Per-frame input step. It moves the user by the latched key, starts or cancels auto-walk and
     * routes, runs team automation and expires old messages. It then decides whether the key stays
     * latched and always drops the tap point, unless the user entity is missing or an exit prompt
     * consumed the input.
     */
    @Override
    public void update(int ckey) {
        // onResetLineTime is set on entering the world and restarted by saveUserFlowData, so flow
        // data is saved every 180000 ms (three minutes).
        if (MyGameCanvas.onResetLineTime > 0 && (System.currentTimeMillis() - MyGameCanvas.onResetLineTime) > 180000) {
            m_Business.saveUserFlowData();
        }
        // Local copies of the key latched by keyPressed, keyReleased or pointerDragged, and of the
        // tap point recorded by pointerReleased.
        int key = this.key;
        int clickKey = this.key;
        int nKeyx = gx;
        int nKeyy = gy;
        try {
            // Nothing runs until the user entity exists; the early return also skips the clearing
            // at the end, so the key and tap point stay latched until then.
            if (EntityManager.s_pUser == null) {
                return;
            }
            // Auto-walk starts when a direction key (within KEY_VALUE[3]..KEY_VALUE[4] and also
            // -4..-1) is still latched more than 2000 ms after the last press, auto-walk is
            // enabled in settings and the stick is not in use. A press at t = 0 still latched at
            // an update at t = 2100 ms turns it on.
            if (functionKeySel != 4 && m_AutoWalkSet && !isAutowalk && (key <= Const.KEY_VALUE[4] && key >= Const.KEY_VALUE[3]) && (System.currentTimeMillis() - m_keyPressTime) > 2000 && (key >= -4 && key <= -1)) {
                isAutowalk = true;
            }
            // An exit prompt consumes the input and the rest of the frame, leaving gx and gy set
            // for the next update.
            if (exitClickKey(clickKey, nKeyx)) {
                return;
            }
            // 寻路
            if ((((key <= Const.KEY_VALUE[4] && key >= Const.KEY_VALUE[3]) || (key >= 10000 && key <= 10003))) && Business.m_findPathVec != null && Business.m_findPathVec.size() > 0) {
                // Any direction key or stick code while a route is active cancels the route and
                // clears the key, so that first press only stops path-finding and does not move
                // the user.
                Business.getBusiness().stopMapFind();
                this.key = 0;
                return;
            }
            // Any input marks the user as stopped when no control has focus, and as not stopped
            // while one does.
            if (clickKey != 0 || key != 0 || nKeyx != -1 || nKeyy != -1) {
                if (focusedCtrl == null) {
                    CtrlManager.STATUS_USER_STOP = true;
                } else {
                    CtrlManager.STATUS_USER_STOP = false;
                }
            }
            // The latched key goes to the user entity every frame, so holding a direction keeps
            // moving.
            updateUserMove(key);

            // A team sign of 0 means no team, and the menus treat anything above 0 as being in a
            // team. Auto-join runs only outside a team; auto-recruiting runs only when the sign is
            // exactly 1 and the team is below MAX_TEAMNUMBERS.
            int teamSign = Business.isInATeam();
            if (User.autoJoinFlag && teamSign == 0) {
                m_Business.beginAutoJoinTask();
            }
            // 自动招人
            if (teamSign == 1 && Const.autoAskingFlag && EntityManager.s_teamMembers.size() < Const.MAX_TEAMNUMBERS) {
                m_Business.beginAutoAskingJoinTeam();
            }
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
            // After a plain tap, pointerReleased sets ispointertools and time_pointer; 800 ms
            // later the direction key is released here.
            if (ispointertools && System.currentTimeMillis() - time_pointer > 800) {
                this.key = 0;
                ispointertools = false;
                time_pointer = 0L;
            }
        } else if (key != 0 && !isAutowalk) {
            this.key = 0;
        }
        // The tap point lives for exactly one update.
        gy = -1;
        gx = -1;
    }

    /**
     * Top-left of the on-screen stick; onInit lifts dirKeyY to ch - 130 on narrow canvases.
     */
    int dirKeyX = 50, dirKeyY = MyGameCanvas.ch - 120;
    /**
     * Stick images are loaded when the screen object is created.
     */
    Image dirBack = ImagePointer.getImageStoreEx(801);
    Image dirRock = ImagePointer.getImageStoreEx(802);
    private long m_GcTime = System.currentTimeMillis();
    /**
     * Tap point from pointerReleased, -1 when none; update() reads it once and resets it.
     */
    public int gx = -1;
    public int gy = -1;
    /**
     * ispointertools and time_pointer time the 800-ms key release after a tap; pointerPressed and
     * keyPressed clear the flag.
     */
    boolean ispointertools = false;
    /**
     * Set when a press lands on the bottom grid 3005, so the following release does not walk the
     * user.
     */
    boolean isfocus = false;
    long time_pointer = 0L;

	public void updateUserMove(int m_serialKeyCode) {
		if (EntityManager.s_pUser != null)
			EntityManager.s_pUser.keykeyPressed(m_serialKeyCode);
	}

	/**
	 * Returns the first team entry whose member ID ([1]) resolves to a loaded OtherPlayer, or null
	 * when none is loaded; entries with a null [1] are skipped.
	 */
	public OtherPlayer getmember() {
		for (int i = 0; i < EntityManager.s_teamMembers.size(); i++) {
			MyDataType[] m_uMember = (MyDataType[]) EntityManager.s_teamMembers.elementAt(i);
			if (m_uMember[1] != null) {
				OtherPlayer teamstrust = EntityManager.getOtherPlayer(m_uMember[1].getData());
				if (teamstrust != null)
					return teamstrust;
			}
		}
		return null;
	}

	/**
	 * Converts the member's world position to screen coordinates through MapEx and starts
	 * path-finding for the user to that point; a null member does nothing.
	 */
	public void setmembermove(OtherPlayer temteam) {
		if (temteam != null) {
			int x = MapEx.getInstance().worldtoscreenPosX(temteam.x);
			int y = MapEx.getInstance().worldtoscreenPosY(temteam.y);
			EntityManager.s_pUser.actionMan.findroad(x, y);
		}
	}

	/**
	 * Makes the user follow the first loaded team member when that member has the given ID and is
	 * not within distance 2 as judged by actionMan.ispointer.
	 */
	public void ismember(int id) {
		OtherPlayer temmember = getmember();
		if (temmember != null) {
			if (temmember.getID() == id) {
				if (!EntityManager.s_pUser.actionMan.ispointer(EntityManager.s_pUser, temmember, 2))
					setmembermove(temmember);
			}
		}
	}

	/** heads-up display **/
	public void drawShortCutIndex(Graphics g) {
		// Draws nothing; it only resets Business.clickShortKey to -1 on every frame, so a shortcut
		// click mark lasts until the next draw.
		m_Business.clickShortKey = -1;
	}

	/**
	 * Draws the user's attributes (health/mana bars, energy, pet bars,
	 * level indicators, etc.) on the heads-up display
	 **/
	public void drawUserAtrr(Graphics g) //绘制人物属性
	{
		// The whole panel is skipped until the user entity exists, and it needs reOnInit to have
		// filled m_GameIcon[3] before the first draw.
		User temp = EntityManager.s_pUser;
		if (temp != null) {
			Image bgimg = ImagePointer.getImageStoreEx(5580000);
			{
				g.drawImage(bgimg, 0, 0, 0);
			}
			Image bg2img = ImagePointer.getImageStoreEx(6200000);
			{
				// The pet panel image sits 10 px right of the user panel image, and every pet bar
				// position below is relative to that x.
				int pet_imgeX = bgimg.getWidth() + 10;
				g.drawImage(bg2img, pet_imgeX, 2, 0);

				int life = temp.getLife();
				int maxlife = temp.getMaxLife();
				int mana = temp.getMana();
				int maxmana = temp.getMaxMana();
				// Current values above their maximum are clamped so the bars never overfill.
				if (life > maxlife)
					life = maxlife;
				if (mana > maxmana)
					mana = maxmana;
				int sp = temp.getsp();
				int spImageCount = 0; // 精力格数
				int nspcell = 0; // 每格多少精力
				int idspImageback = 0;
				int idspImage = 0;
				// Energy display depends on profession: 1 and 2 get a plain bar against a fixed
				// 150, 3 gets 3 cells of 50, and any other profession 5 cells of 30. Cell images
				// come from two base IDs offset by 20000 per profession above 3.
				int profession = EntityManager.s_pUser.get_PROFESSION(); //职业	
				if (profession == 1 || profession == 2) {

				} else {
					if (profession == 3) {
						spImageCount = 3;
						nspcell = 50;
					} else {
						spImageCount = 5;
						nspcell = 30;
					}
					idspImageback = 6260000 + (profession - 3) * 20000;
					idspImage = 6270000 + (profession - 3) * 20000;
				}
				int pet_nameY = 9;
				int iconW = 36; // 图标宽度
				pet_nameY += m_GameIcon[4].getImageWidth() - 2;
				// 绘制人物血条
				int px = 31;
				int bw = 74;
				int h = 6;
				int py1 = 5;
				int py2 = py1 + 8;

				Utils.fillRoundRect(g, px, py1, bw, h, Const.colorValArray[2], life, maxlife);// 人物血
				Utils.fillRoundRect(g, px, py2, bw, h, Const.colorValArray[4], mana, maxmana);// 人物蓝
				// 精力
				px = 60;
				py1 = 22;
				bw = 60;
				h = 10;
				if (profession == 1 || profession == 2) {
					g.setColor(0);
					g.fillRoundRect(px, py1, bw, h, 4, 10);//绘制黑色精力背景框
					g.setColor(4342338);
					g.drawRoundRect(px, py1, bw, h, 4, 10);//绘制精力框
					// Energy for professions 1 and 2 is drawn on a black rounded box against the
					// fixed maximum of 150.
					Utils.fillRoundRect(g, px, py1, bw, h, Const.colorValArray[6], sp, 150);//绘制精力
				} else {
					// All cell backgrounds are drawn first, then sp / nspcell filled cells, both
					// capped at 5. Profession 4 with sp 95 shows 95 / 30 = 3 filled cells out of
					// 5.
					Image spImage = ImagePointer.getImageStoreEx(idspImageback);
					if (spImage != null) {
						if (spImageCount > 5) //防止精力绘制超出
							spImageCount = 5;
						for (int i = 0; i < spImageCount; i++) {
							Utils.drawImage(g, spImage, px + spImage.getWidth() * i, py1);
						}
					}
					spImage = ImagePointer.getImageStoreEx(idspImage);
					if (spImage != null) {
						spImageCount = sp / nspcell;
						if (spImageCount > 5) //防止精力绘制超出
							spImageCount = 5;
						for (int i = 0; i < spImageCount; i++) {
							Utils.drawImage(g, spImage, px + spImage.getWidth() * i, py1);
						}
					}
				}

				// 绘制宠物血条
				iconW = 37;
				px = pet_imgeX + 19;
				bw = iconW;
				h = 6;
				py1 = 4;
				py2 = py1 + 8;
				int lx1 = pet_imgeX + 80;
				int ly1 = 7;
				int lx2 = 50;
				int ly2 = 22;

				// Pet bars show only when a pet is shown and the first fight-eudemon field holds a
				// value of 0 or more. Otherwise both bars are drawn in grey 0x38413f as full
				// placeholders.
				if (EntityManager.s_pUser.m_showPet != null && EntityManager.m_fightEudemonInfo != null
						&& EntityManager.m_fightEudemonInfo[0] != null
						&& EntityManager.m_fightEudemonInfo[0].getData() > -1) {
					int petlife = EntityManager.s_pUser.m_showPet.getLife();
					int petmaxlife = EntityManager.s_pUser.m_showPet.getMaxLife();
					int petmana = EntityManager.s_pUser.m_showPet.getMana();
					int petmaxmana = EntityManager.s_pUser.m_showPet.getMaxMana();
					// Pet values are clamped into 0..max at both ends before drawing.
					if (petlife < 0)
						petlife = 0;
					if (petlife > petmaxlife) {
						petlife = petmaxlife;
					}
					if (petmana > petmaxmana) {
						petmana = petmaxmana;
					}
					if (petmana < 0)
						petmana = 0;
					Utils.fillRoundRect(g, px, py1, bw, h, Const.colorValArray[2], petlife, petmaxlife);// 宠物血
					Utils.fillRoundRect(g, px, py2, bw, h, Const.colorValArray[4], petmana, petmaxmana);// 宠物蓝
					// 宠物等级
					Utils.drawNum(g, EntityManager.s_pUser.m_showPet.getLevel(), lx1, ly1);
				} else {
					Utils.fillRoundRect(g, px, py1, bw, h, 0x38413f, 1, 1);// 宠物血
					Utils.fillRoundRect(g, px, py2, bw, h, 0x38413f, 1, 1);// 宠物蓝
				}
				// The user's level is drawn at (50, 22) whatever the pet state.
				Utils.drawNum(g, EntityManager.s_pUser.getLevel(), lx2, ly2);
				px = 4;
				py1 = 8;
				lx1 = 3;
				ly1 = 3;
				// Portrait frame from m_GameIcon[2], then the user portrait from m_GameIcon[3],
				// each taken from its top-left 28×28 and 24×24 region.
				Utils.drawRegion(m_GameIcon[2].img, g, px, py1, 28, 28, 0, 0);
				Utils.drawRegion(m_GameIcon[3].img, g, lx1, ly1, 24, 24, 0, 0);
				px = 108;
				py1 = 3;
				lx1 = 20;
				ly1 = 18;
				// The attack-type icon is one 20×18 frame of a horizontal strip, starting at x =
				// attackt × 20. Type 4 shows x 80..100; type 7, shifted to 6, shows x 120..140.
				Image interactive = m_GameIcon[7].img;
				int attackt = EntityManager.s_pUser.getAttackType();
				if (attackt > 5)
					attackt--;
				Utils.drawRegion(interactive, g, px, py1, lx1, ly1, attackt * lx1, 0);
				// The focused-target panel is drawn only while heart_rate is below 2; drawMiniNpc
				// uses the same gate for its markers.
				if (MyGameCanvas.heart_rate < 2) {
					DrawFocuseObj(g, life, maxlife, mana, maxmana);
				}
			}
		}
	}

	/**
	 * Points m_GameIcon[13] at the cached ImagePointer for this image ID, creating and caching it
	 * on first use. index -1 keeps the frame the pointer already has. Any other index sets that
	 * frame on the shared cached pointer, so callers using the same ID share one frame.
	 */
	public void addFocuse(int id, int index) {
		if (FocuseImg.get(id) != null) {
			m_GameIcon[13] = (ImagePointer) FocuseImg.get(id);
			if (index != -1)
				m_GameIcon[13].setIndex(index);
		} else {

			if (index != -1) {
				m_GameIcon[13] = new ImagePointer(id, index);
			} else {
				m_GameIcon[13] = new ImagePointer(id);
			}
			FocuseImg.append(id, m_GameIcon[13]);
		}
	}

	/**
	 * Picks the focused object's portrait into m_GameIcon[13]. Types 1 and 64 use image 700500
	 * plus a short parameter: the user's own parameter 1 for type 1, the object's parameter 7 for
	 * type 64. Type 4 picks a frame from its strength, type 8 frame 0 of that image, and type 2 a
	 * fixed image; other types keep the previous portrait.
	 */
	public void foucsmapobjup() {
		if (MapObject.focusedMapObj != null) {
			byte objType = MapObject.focusedMapObj.GetObjType();
			// -----------------------------------
			if (objType == 64 || objType == 1) {
				short temp1;
				if (objType == 1) {
					temp1 = EntityManager.s_pUser.getShortParamAt(1);
				} else {
					temp1 = MapObject.focusedMapObj.getShortParamAt(7);
				}
				addFocuse(700500 + temp1, -1);
			}
			// -----------------------------------
			else if (objType == 4)
			{
				int prestige = MapObject.focusedMapObj.getStrenght();
				byte ImgIndex;
				// Strength buckets: 0..300 gives frame 3, 301..600 frame 4, 601..900 frame 5,
				// 901..1200 frame 6, and anything else (above 1200 or negative) frame 7. A
				// strength of 750 gives frame 5.
				if (prestige <= 300 && prestige >= 0) {
					ImgIndex = 3;
				} else if (prestige <= 600 && prestige > 300) {
					ImgIndex = 4;
				} else if (prestige <= 900 && prestige > 600) {
					ImgIndex = 5;
				} else if (prestige <= 1200 && prestige > 900) {
					ImgIndex = 6;
				} else
					ImgIndex = 7;
				addFocuse(6532121, ImgIndex);
			} else if (objType == 8) {
				addFocuse(6532121, 0);
			}
			// ----------------------------------
			else if (objType == 2) {
				addFocuse(6710000, -1);
			}
		}
	}

	/**
	 * Draws the focused-target panel to the right of the user panel. The life and mana parameters
	 * are overwritten with the target's own values before use.
	 */
	public void DrawFocuseObj(Graphics g, int life, int maxlife, int mana, int maxmana) //绘制选中的属性
	{
		Image bgimg = ImagePointer.getImageStoreEx(5580000);
		// Objects of type 0 get no panel.
		if (MapObject.focusedMapObj != null && MapObject.focusedMapObj.m_ObjType != 0) {
			Image Focusedimage = ImagePointer.getImageStoreEx(6520000);
			int i = bgimg.getWidth() + 120;
			int focused_imageX = bgimg.getWidth() + 120;
			g.drawImage(Focusedimage, focused_imageX, 0, Graphics.TOP | Graphics.LEFT);
			byte objType = MapObject.focusedMapObj.GetObjType(); // 公有类型
			// Refreshes m_GameIcon[13] for the current target before it is drawn.
			foucsmapobjup();

			life = MapObject.focusedMapObj.getLife();
			maxlife = MapObject.focusedMapObj.getMaxLife();
			mana = MapObject.focusedMapObj.getMana();
			maxmana = MapObject.focusedMapObj.getMaxMana();
			if (life > maxlife)
				life = maxlife;
			if (mana > maxmana)
				mana = maxmana;
			if (maxlife <= 0)
				maxlife = 1;
			if (maxmana <= 0)
				maxmana = 1;
			//除数不能为0
			if (m_GameIcon[13] != null) {
				// Players (64) and type 1 get the frame-plus-portrait pair like the user panel;
				// other types draw the portrait pointer straight at the panel's left.
				if (objType == 64 || objType == 1) {
					int x1 = 6;
					int y1 = 5;
					int y2 = 2;
					Utils.drawRegion(m_GameIcon[2].img, g, focused_imageX + x1, y1, 28, 28, 0, 0); //绘制头像框
					Utils.drawRegion(m_GameIcon[13].img, g, focused_imageX + x1, y2, 24, 24, 0, 0);//绘制头像
				} else {
					int y1 = 5;
					if (objType == 2) {
						m_GameIcon[13].draw(g, focused_imageX + 2, y1, 0);
					} else {
						m_GameIcon[13].draw(g, focused_imageX + 2, y1, 0);
					}
				}
			}
			int x1 = 12;
			int y1 = 18;
			int y2 = 2;

			int x2 = -3;
			int w = 2;
			int h = 5;
			int y3 = 9;

			// Level, then life and mana bars fill the right half of the panel image. Each bar
			// first gets a dark 0x38413f background so the unfilled part shows.
			Utils.drawNum(g, MapObject.focusedMapObj.getLevel(), focused_imageX + 6 + Focusedimage.getWidth() / 2 + x1, y1);
			g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
			g.setColor(0x38413f);
			g.fillRect(Focusedimage.getWidth() / 2 + focused_imageX + x2, y2, Focusedimage.getWidth() / 2 - w+3, h);
			Utils.fillRoundRect(g, Focusedimage.getWidth() / 2 + focused_imageX + x2, y2, Focusedimage.getWidth() / 2 - w+3, h, Const.colorValArray[2],
					life, maxlife);// 血
			g.setColor(0x38413f);
			g.fillRect(Focusedimage.getWidth() / 2 + focused_imageX + x2, y3, Focusedimage.getWidth() / 2 - w+3, h);
			Utils.fillRoundRect(g, Focusedimage.getWidth() / 2 + focused_imageX + x2, y3, Focusedimage.getWidth() / 2 - w+3, h, Const.colorValArray[4],
					mana, maxmana);// 蓝
			// The name sits under the panel on a semi-transparent box sized from the small font.
			int foucsnamey = ImagePointer.getImageStoreEx(6520000).getHeight();
			Utils.drawSEMITransBK(g, focused_imageX + 3, foucsnamey,
					Const.fontSmall.stringWidth(MapObject.focusedMapObj.getName()), Const.fontSmall.getHeight(),
					ImagePointer.getImageStoreEx(5580000).getWidth() + 3 + Const.fontSmall.stringWidth(MapObject.focusedMapObj.getName()), 0x000000);//绘制灰色框
			g.drawString(MapObject.focusedMapObj.getName(), focused_imageX + 3, foucsnamey, 0);
		}
	}

	/**
	 * Draws an hour:minute clock. Hour and minute are recomputed at most once a minute from the
	 * timestamp plus 28 800 000 ms (8 hours), reduced to seconds within the day. For sec = 45 296
	 * the hour is 12 and the minute 2 096 / 60 = 34, shown as 12:34. Minutes under 10 get a
	 * leading 0 and hours do not, as in 9:05.
	 */
	public void getCurrTime(Graphics g, long time) {
		// strlong starts at 0, so the first call always computes.
		if (time - strlong > 60 * 1000) {//1分钟刷新一次
			strlong = System.currentTimeMillis();
			long sec = ((time + 28800000) / 1000) % 86400;
			m_CurrHour = (byte) (sec / 3600);
			strImgtime = (byte) (sec % 3600 / 60);
			if (strImgtime < 10)
				strImgtime = strImgtime;
		}
		g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
		Image timeImg = ImagePointer.getImageStoreEx(54);
		{
			int i = m_miniMapStartY + m_miniMapShowH + 7;
			int i1 = m_miniMapStartX + timW - 3;
			int i2 = m_miniMapStartX - 3;
			String str = "";
			if (strImgtime < 10)
				str = "0";
			// Drawn 60 px right of the canvas centre at y 25.
			g.drawString(m_CurrHour + ":" + str + strImgtime, (MyGameCanvas.cw >> 1)+60, 25, 0);
		}
	}

	/**
	 * 显示暂存背包、邮件等图标
	 */
	public void drawTempBagAndMail(Graphics g) {
		// While DrawTitleKey is below 2 it flips between 0 and 1 every 5000 ms; reOnInit sets it
		// to 2 on maps with type bit 0x4000000, which stops the flipping.
		long time = System.currentTimeMillis();
		if (OtherPlayer.DrawTitleKey < 2) {
			if (time - m_TitleTime > 5000) {
				m_TitleTime = time;
				if (OtherPlayer.DrawTitleKey == 0)
					OtherPlayer.DrawTitleKey = 1;
				else
					OtherPlayer.DrawTitleKey = 0;
			}
		}
		g.setColor(0xffffff);
		// The icons blink. With m_MsgImgTime = T, frames up to T + 400 ms draw nothing and later
		// frames draw. The first frame past T + 800 ms also moves T to now, giving roughly 400 ms
		// on and 400 ms off.
		if (time - m_MsgImgTime > 400) {

			short offY = (short) (m_miniMapStartY + m_miniMapShowH + 10);
			short offX = (short) (MyGameCanvas.cw / 24);
			boolean haveMessage = false;
			if (BusinessOne.getBusiness().getMonogmyMsgCont() > 0)
				haveMessage = true;
			boolean haveMail = false;
			final byte iconDevided = 0; //图标之间的间隔，0为连接
			byte stringWidth = Const.txtW; //相隔一个字的距离
			if (BusinessOne.getBusiness().m_unMail > 0)
				haveMail = true;
			// The text column starts one character width, plus cw / 24, plus a further 60 px, left
			// of the right edge.
			int x1 = MyGameCanvas.cw - stringWidth - offX;
			x1 -= 60;
			if (!m_showBuild.equals("")) //绘制建筑名称
			{
				Utils.drawStringWithBorder2(g, m_showBuild, x1, offY + 30, Const.fontSmall,
						Const.colorValArray[3], Const.colorValArray[2]);
			}
			// The edit-box string goes 12 px below the building name, or in its place when there
			// is no name.
			if (!EditBoxString.equals(""))
			{
				int temp_y = offY + 42;
				if (m_showBuild.equals(""))
					temp_y = offY + 30;
				Utils.drawStringWithBorder2(g, EditBoxString, x1, temp_y, Const.fontSmall, Const.colorValArray[4],
						Const.colorValArray[2]);
			}
			// Mail and chat use the same image at the same spot; the gift mark overlays it, and
			// the 双 label below shifts down by the image height.
			if (haveMail || m_isHasFinishGift) {
				m_MsgImg2.draw(g, MyGameCanvas.cw - 40, 20, 0);//邮件
				if (m_isHasFinishGift) {
					Utils.drawStringWithBorder2(g, "礼", MyGameCanvas.cw - 35, 25, Const.fontSmall,
							Const.colorValArray[0], 0);
				}
				offY += m_MsgImg2.getImageHeight();
			}
			if (haveMessage) {
				m_MsgImg2.draw(g, MyGameCanvas.cw - 40, 20, 0);//聊天
			}
			// User effect bit 0x4000000 shows a 双 label in the text column.
			if ((EntityManager.s_pUser.getEffect() & 0x4000000) != 0) {
				Utils.drawStringWithBorder2(g, "双", x1 - iconDevided, offY + 3, Const.fontSmall,
						Const.colorValArray[0], 0);
				if (haveMessage) {
					offY += Const.fontSmall.getHeight();
				}
			}
			// The three status icons sit in 30-px columns at cw - 70, cw - 100 and cw - 130.
			// FunctionTouch_P5800orPandroid hit-tests the same columns, so drawing and touch must
			// move together.
			if (!EntityManager.m_tempBagNull)//绘制暂存背包
			{
				Utils.drawImage(g, ImagePointer.getImageStoreEx(813), MyGameCanvas.cw - 40 - 30, 20);
			}
			if (isRepair)//绘制装备维修
			{
				Utils.drawImage(g, ImagePointer.getImageStoreEx(71), MyGameCanvas.cw - 40 - 60, 20);
			}
			if (isopen_gift_tolev) {
				Utils.drawImage(g, ImagePointer.getImageStoreEx(72), MyGameCanvas.cw - 40 - 90, 20);
			}
			if (time - m_MsgImgTime > 800)
				m_MsgImgTime = time;
		}
	}

	/*
	 * 显示退出游戏菜单
	 */
	public void drawExitGame(Graphics g) {
		// Draws a background 5 px larger on each side behind exit text 3011 whenever it is
		// visible.
		TextEx text21 = (TextEx) getCtrl(3011);
		if (text21.isVisible()) {
			Utils.drawBK(g, text21.px - 5, text21.py - 5, text21.width + 10, text21.getTotalHeight() + 10, 0x4F6253, false, null);
		}
	}

	/**
	 * Rebuilds map-dependent state after a map is entered: user portrait, map-name width and
	 * scroll start, name colours and the title-toggle mode.
	 */
	public void reOnInit() {
		// Portrait choice from info field 1: an even value whose value / 10 is not 1 uses 700500 +
		// value, and all other values use 700500 + last digit. So 24 gives 700524, 12 gives
		// 700502, and 23 gives 700503.
		int hair = ((MyShort) EntityManager.s_pUser.m_InfoData.elementAt(1)).sData;
		if ((hair / 10 != 1) & hair % 2 == 0) {
			m_GameIcon[3] = new ImagePointer(700500 + hair);
		} else {
			m_GameIcon[3] = new ImagePointer(hair % 10 + 700500);
		}
		MapNameStringWidth = txtFont.stringWidth(MapEx.getInstance().getMapName());
		Px = m_miniMapStartX;
		if (EntityManager.s_pUser != null) {
			User user = EntityManager.s_pUser;
			// Maps with type bit 0x4000000 give the user fixed name colours and set DrawTitleKey
			// to 2, which freezes the title toggle. Other maps take the PK name colour and restart
			// the toggle at 0.
			if ((MapEx.getInstance().m_Type & 0x4000000) != 0) {
				user.Syn_Color = Const.colorValArray[6];
				user.nameColor = Const.colorValArray[3];
				OtherPlayer.DrawTitleKey = 2;
			} else {
				user.Syn_Color = Const.colorValArray[6];
				MapObject.set_PK_nameColor(user);
				OtherPlayer.DrawTitleKey = 0;// 默认
			}
		}
	}

	/**
	 * Draws the mini-map frame image and, right-aligned at the top, the map name with the user's
	 * map coordinates; nothing is drawn before a map is loaded.
	 */
	private void drawMiniMap(Graphics g) {
		if (MapEx.getInstance().map != null) {
			Image bakimage = ImagePointer.getImageStoreEx(820);
			if (bakimage != null) {
				g.drawImage(bakimage, MyGameCanvas.cw - bakimage.getWidth() - 20, 2, 0);
			}
			g.setColor(0xfcde27);
			String str = MapEx.getInstance().getMapName() + " " + EntityManager.s_pUser.m_ucmapX + ","
					+ EntityManager.s_pUser.m_ucmapY;
			g.drawString(str, MyGameCanvas.cw - Const.fontSmall.stringWidth(str) - 10, -2, 0);
		}
	}

// 连杀数
// 剩余时间
 // 最大冷却时间



	public void drawMiniNpc(Graphics g) {
		// Marks the points of m_mapFindRoadVec on the mini-map, clipped to its window, and adds
		// team members when user effect bit 0x200000 is set.
		final Vector v1 = EntityManager.m_mapFindRoadVec;

		if (v1 != null) {
			g.setClip(m_miniMapStartX, m_miniMapStartY, m_miniMapShowW,
					m_miniMapShowH);
			int i;
			// Point markers are skipped while heart_rate is 2 or more.
			if (MyGameCanvas.heart_rate < 2) {
				for (i = v1.size() - 1; i >= 0; --i) {
					int color = Const.colorValArray[9];
					// Each entry is a MyDataType[]: [0] ID, [1] name, [2] type, [3] and [4]
					// coordinates. The coordinates are multiplied by 20 before drawMiniUser scales
					// them, and an entry with a null name keeps the default colour.
					final MyDataType mydata[] = (MyDataType[]) v1.elementAt(i);
					final int npctype = mydata[2].getData();
					final int npcx = mydata[3].getData() * 20;
					final int npcy = mydata[4].getData() * 20;

					if (((MyString) mydata[1]).getString() != null) {
						// Types 1 and 3 draw in 0xff59a3 and types 0 and 2 in 0xc0fc98. Type 3
						// falls back to the default colour when BusinessOne.NpcFlags holds a value
						// above 0 for its ID; type 4 uses colour 2.
						if (npctype == 1) {
							color = 0xff59a3;
						} else if (npctype == 2 || npctype == 0) {
							color = 0xc0fc98;
						} else if (npctype == 3) {
							color = 0xff59a3;
							if (BusinessOne.NpcFlags.get(mydata[0]
									.getData()) != null)
								if (((MyDataType) BusinessOne.NpcFlags.get(mydata[0]
										.getData())).getData() > 0) {
									color = Const.colorValArray[9];
								}
						} else if (npctype == 4) {
							color = Const.colorValArray[2];
						}
					}
					drawMiniUser(g, npcx, npcy, color, m_miniMapStartX,
							m_miniMapStartY);
				}
			}

			if ((EntityManager.s_pUser.getEffect() & 0x200000) != 0) // 在小地图上显示队友
			{
				for (i = EntityManager.s_teamMembers.size() - 1; i >= 0; --i) {
					// Each team element's [1] is the member ID; members not loaded as an
					// OtherPlayer are skipped.
					final OtherPlayer o = EntityManager
							.getOtherPlayer(((MyDataType[]) EntityManager.s_teamMembers
									.elementAt(i))[1].getData());
					if (o != null)
						drawMiniUser(g, o.x, o.y, Const.colorValArray[4],
								m_miniMapStartX, m_miniMapStartY);
				}
			}

			g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
		}
	}

	/**
	 * Scales a world point to the mini-map: x = nMiniMapW × px / nMapWorldW + Mx. A 100-px-wide
	 * mini-map of a 2000-unit world with px 500 and Mx 400 gives 425. A 3×3 dot is drawn near that
	 * point, shifted by the scroll offsets unless Mx and My are both 0. nMapWorldW and nMapWorldH
	 * must be non-zero.
	 */
	public void drawMiniUser(Graphics g, int px, int py, int color, int Mx,
			int My) {
		// The mini-map size in MapEx is refreshed from the loaded image on every call.
		if (EntityManager.m_miniMapImg != null) {
			MapEx.nMiniMapW = EntityManager.m_miniMapImg.getWidth();
			MapEx.nMiniMapH = EntityManager.m_miniMapImg.getHeight();
		}

		int tempx1 = MapEx.nMiniMapW * px / MapEx.nMapWorldW + Mx;
		int tempy1 = MapEx.nMiniMapH * py / MapEx.nMapWorldH + My;

		g.setColor(color);
		if (Mx == 0 && My == 0) {
			g.fillRect(tempx1 - 2, tempy1 - 2, 3, 3);
		} else {
			g.fillRect(tempx1 - 2 - m_miniMapOffx, tempy1 - 2 - m_miniMapOffy,
					3, 3);
		}
	}

	/**
	 * Scrolls the mini-map so the user's dot stays at the window centre once past it, then clamps
	 * each offset to 0..(mini-map size - window size). With a 60-px window at startX S, a dot at S
	 * + 50 gives offset 20; if the mini-map is only 70 px wide, 60 + 20 > 70 clamps it to 10. The
	 * lower clamps run last, so a mini-map smaller than its window ends at 0.
	 */
	public void updateUserMap() {
		// 计算我的坐标
		int x = EntityManager.s_pUser.x;
		int y = EntityManager.s_pUser.y;

		int px = x * MapEx.nMiniMapW / MapEx.nMapWorldW + m_miniMapStartX;
		int py = y * MapEx.nMiniMapH / MapEx.nMapWorldH + m_miniMapStartY;

		// 如果大于地图显示区的 1/2 就偏移
		int tx = (m_miniMapShowW >> 1) + m_miniMapStartX;
		int ty = (m_miniMapShowH >> 1) + m_miniMapStartY;

		if (px >= tx)
			m_miniMapOffx = px - tx;
		if (py >= ty)
			m_miniMapOffy = py - ty;

		//结束位置判断
		if (m_miniMapShowW + m_miniMapOffx > MapEx.nMiniMapW)
			m_miniMapOffx = MapEx.nMiniMapW - m_miniMapShowW;
		if (m_miniMapShowH + m_miniMapOffy > MapEx.nMiniMapH)
			m_miniMapOffy = MapEx.nMiniMapH - m_miniMapShowH;

		//初始位置
		if (m_miniMapOffy < 0)
			m_miniMapOffy = 0;
		if (m_miniMapOffx < 0)
			m_miniMapOffx = 0;
	}

	/**
	 * Draws the mini-map image in a window at the right edge, shifted by the scroll offsets;
	 * anchor 20 is Graphics.TOP | Graphics.LEFT. Without an image the window is filled with colour
	 * 10.
	 */
	public void clientDrawMiniMap(Graphics g) {
		//---- 客户端小地图显示分支
		g.setClip(MyGameCanvas.cw - m_miniMapShowW, 2, m_miniMapShowW,
				m_miniMapShowH);
		if (EntityManager.m_miniMapImg != null) {

			int px = MyGameCanvas.cw - m_miniMapShowW - m_miniMapOffx;
			int py = 3 - m_miniMapOffy;
			g.drawImage(EntityManager.m_miniMapImg, px, py, 20);
		} else {
			g.setColor(Const.colorValArray[10]);
			g.fillRect(MyGameCanvas.cw - m_miniMapShowW, 0, m_miniMapShowW,
					m_miniMapShowH);
		}
		g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
	}

	/**
	 * Draws the experience bar centred at the bottom; nothing is drawn while the maximum is 0.
	 */
	public void drawExpLoad(Graphics g) {
		g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);

		long exp = EntityManager.s_pUser.get_EXP();
		long maxexp = EntityManager.s_pUser.get_MAXEXP();

		if (maxexp != 0) { // 做经验进度条

			// The bar size is read from icon 10 once, on the first call.
			if (eximg_w == 0) {
				eximg_w = m_GameIcon[10].getImageWidth();
				eximg_h = m_GameIcon[10].getImageHeight();
			}

			// Fill and percent are recomputed at most every 2000 ms. The fill uses the bar width
			// less 25: a 225-px bar with exp 300 and max 1200 fills 200 × 300 / 1200 = 50 px at 25
			// percent. Both values are capped, at the full width and at 100.
			if (System.currentTimeMillis() - eximg_time > 2000) { // 每2000毫秒重新计算
				// 计算百分比
				eximg_w1 = (int) ((eximg_w - 25) * exp / maxexp);
				if (eximg_w1 > eximg_w - 25)
					eximg_w1 = eximg_w - 25;

				prcenct = (int) (100 * exp / maxexp);
				if (prcenct > 100)
					prcenct = 100;

				eximg_time = System.currentTimeMillis();
			}
			if (eximg_px == -99) {
				// Shift binds looser than minus, so this is (cw - eximg_w) / 2, floored at 0 when
				// the bar is wider than the canvas.
				eximg_px = MyGameCanvas.cw - eximg_w >> 1;
				eximg_px = (eximg_px < 0) ? 0 : eximg_px;
			}
			// Without icon 10, the bar is drawn full width from rectangles with the percent at the
			// centre.
			if (m_GameIcon[10] == null) { // 自己画的进度条
				// 画底图
				g.setColor(Const.colorValArray[10]);
				g.fillRect(1, MyGameCanvas.ch - eximg_h, MyGameCanvas.cw,
						eximg_h - 1);

				g.setColor(0x000000); // 黑色
				g.drawRect(1, MyGameCanvas.ch - eximg_h, MyGameCanvas.cw,
						eximg_h - 1);

				// 画经验比例条
				g.setColor(0xffff00);
				g.fillRect(1, MyGameCanvas.ch - eximg_h, eximg_w1 + 2,
						eximg_h - 1);

				// 画百分比
				Utils.drawNum(g, prcenct, MyGameCanvas.cw >> 1, MyGameCanvas.ch
						- eximg_h);
			} else {
				//画底图
				g.setColor(Const.colorValArray[10]);
				// With the icon, a yellow rectangle eximg_w1 + 2 wide goes under the bar image,
				// which is drawn over it; the percent is drawn near the bar's right end.
				g.fillRect(eximg_px, MyGameCanvas.ch - eximg_h, eximg_w + 2,
						eximg_h);

				g.setColor(0xffff00);
				g.fillRect(eximg_px, MyGameCanvas.ch - eximg_h, eximg_w1 + 2,
						eximg_h);

				// 画进度条
				m_GameIcon[10].draw(g, eximg_px, MyGameCanvas.ch - eximg_h, 0);

				// 画百分比
				Utils.drawNum(g, prcenct, eximg_w + eximg_px - 6,
						MyGameCanvas.ch - eximg_h);
			}

		}
	}

	/**
	 * When the name is wider than the mini-map window, it scrolls left 1 px per frame inside a
	 * 30-px-high clip and restarts at the window's left edge once its right end has passed that
	 * edge.
	 */
	public void drawMapName(Graphics g) {
		// 地图名过长时滚动显示
		if (MapNameStringWidth > m_miniMapShowW) {
			g.setClip(m_miniMapStartX, 0, m_miniMapShowW, 30);
			Px--;
			if (MapNameStringWidth + Px < m_miniMapStartX)
				Px = m_miniMapStartX;
		}
		g.setColor(0xffffff);
		g.drawString(MapEx.getInstance().getMapName(), Px, 4, 0);
		g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
	}

	/**
	 * Shows the reward tip for 5000 ms after m_ShowRewardTime, drawn at (150, ch - 200).
	 */
	public void drawRewardItem(Graphics g) {
		// 奖励提示显示5秒
		if (m_ShowRewardItemText != null
				&& System.currentTimeMillis() - m_ShowRewardTime <= 5000) {
			int offh = 0;
			if (m_msgText != null && m_msgText.getVectorSize() > 0)
				offh = m_msgText.height;
			m_ShowRewardItemText.setPospx(0, MyGameCanvas.ch - 30 - offh
					- m_ShowRewardItemText.height);
			m_ShowRewardItemText.setPospx(150, MyGameCanvas.ch - 200);
			m_ShowRewardItemText.draw(g);
		}
	}

	/**
	 * Draws the guide text on a semi-transparent background, with a clip whose width is four
	 * small-font heights, so longer lines are cut off.
	 */
	public void drawGuideText(Graphics g) {
		if (m_GuideText != null) {
			Utils.drawSEMITransBK(g, m_GuideText.px, m_GuideText.py,
					Const.fontSmall.getHeight() * 4, m_GuideText.height,
					m_GuideText.width, 0);
			g.setClip(m_GuideText.px, m_GuideText.py,
					Const.fontSmall.getHeight() * 4, m_GuideText.height);
			m_GuideText.draw(g);
			g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
		}
	}

	/**
	 * Rebuilds the guide text from m_GuideList; a null or empty list drops it. Up to three entries
	 * are joined, each with the *9 prefix and followed by _ except the third. More than three adds
	 * _…… at the end, so two entries A and B give *9A_*9B_. The text is created once, its height
	 * is fitted and it is moved left of the mini-map.
	 */
	public void showGuideTextInit() {
		if (m_GuideList == null || m_GuideList.size() < 1)
			m_GuideText = null;
		else {
			byte size = (byte) m_GuideList.size();
			StringBuffer pinfo = null;
			pinfo = Utils.AppendStr(pinfo, "");
			for (byte i = 0; i < ((size < 3) ? size : 3); ++i) {
				MyDataType[] mydata = (MyDataType[]) m_GuideList.elementAt(i);
				pinfo = Utils.AppendStr(pinfo, "*9"
						+ mydata[1].toString() + ((i != 2) ? "_" : ""));
			}
			if (m_GuideList.size() > 3)
				pinfo = Utils.AppendStr(pinfo, "_……");
			if (m_GuideText == null)
				m_GuideText = new TextEx(200, 10, 200, 0, -1);
			m_GuideText.clean();
			m_GuideText.addContent("*9点击查看_" + pinfo.toString());
			m_GuideText.setWH(0, GameScreen.getInstance().m_GuideText.getTotalHeight());
			m_GuideText.setPospx(
					MyGameCanvas.cw - m_miniMapShowW * 2
							- Const.fontSmall.getBaselinePosition() * 4, 2);
		}
	}

	/**
	 * Draws the tip, then its translucent background, then the tip again clipped to 130 px wide.
	 */
	public void drawStringTip(Graphics g) {
		if (m_StringTipText != null) {
			m_StringTipText.draw(g);
			Utils.drawSEMITransBK(g, m_StringTipText.px, m_StringTipText.py,
					130, m_StringTipText.height, m_StringTipText.width, 0);
			g.setClip(m_StringTipText.px, m_StringTipText.py, 130,
					m_StringTipText.height);
			m_StringTipText.draw(g);
			g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
		}
	}

	/**
	 * Creates the tip text at (90, 60) on first use, then replaces its content and fits the height
	 * to it.
	 */
	public void drawStringTipInit(String tipstr) {
		if (m_StringTipText == null) {
			m_StringTipText = new TextEx(200, 10, 150, 0, -1);
			m_StringTipText.setPospx(90, 60);
		}
		m_StringTipText.clean();
		m_StringTipText.addContent(tipstr);
		m_StringTipText.setWH(0, m_StringTipText.getTotalHeight());
	}
	/***********************************************************************
	 * 函数名称 : draw 功能描述 : 画游戏界面 参数说明 :
	 */

	@Override
	public void draw(Graphics g) {

		// HUD layers in painting order: later calls paint over earlier ones, so the controls,
		// message panel and overlays at the end sit on top of the status panels.
		final long t1 = System.currentTimeMillis();
		if (EntityManager.s_pUser != null) {
			drawMiniMap(g);
			drawTempBagAndMail(g);
			getCurrTime(g, t1);
			drawUserAtrr(g);
			drawExitGame(g);
			// 是否有队员信息 有画队友

			m_Business.drawTeamMembers(g, this);
			m_Business.drawFindRoadScreen(g); // 画自动寻路画面

			drawRewardItem(g); // 奖励提示框
			m_BusinessTwo.drawTmpStringTip(g);// 提示字符串框
			drawExpLoad(g);
			drawFunctionIcon_P5800orPandroid(g);
			drawShortCutIndex(g);
			drawTeamRecruitFlag(g);

			drawControl(g); // 按钮操作

			// Effect bit 8 is the same bit that makes KEY_VALUE[0] open the revive box in
			// keyPressed. Its centred notice shows only while window 1 is not open and the main
			// list is hidden.
			if ((EntityManager.s_pUser.getEffect() & (1 << 3)) != 0)
				if (CtrlManager.getInstance().QueryCustomScreen(1) == null
						&& !getCtrl(3001).isVisible()) // 无屏幕
					Utils.drawStringWithBorder(g, Const.syn_text_str[41],
							(MyGameCanvas.cw >> 1)
									- (Const.fontSmall
											.stringWidth(Const.syn_text_str[41]) >> 1),
							(MyGameCanvas.ch >> 1) + 20, Const.fontSmall,
							Const.colorValArray[2], 0);

			// Message panel and re-drawn menus come next, then the horn line at y 45 across the
			// full width, whose TextEx is kept in MyGameCanvas for the next frame.
			drawBetweenBK_AND_CTRLS(g);

			// 消息显示框
			MyGameCanvas.txtEx_Horn = MyGameCanvas.drawMessage(g,
					EntityManager.Message_Horn, MyGameCanvas.txtEx_Horn, 45,
					MyGameCanvas.cw, 35);
			g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);

			drawNewLeadImage(g);

			drawScripSkillName(g);
			drawAutoattack(g); ///画自动攻击//
			drawTimingWnd(g);
			drawcoolkill(g); ///连杀提示
		}
	}

	/**
	 * Kill-streak overlay: usCoolDown drops by one each second, and at 0 the overlay switches
	 * itself off. The bar shows usCoolDown × 100 / maxcooltime percent, so 30 of 60 seconds draws
	 * 50. Streaks of 10 or more move the image 15 px further left to fit the wider number.
	 */
	private void drawcoolkill(Graphics g) {

		if (isopenKillimage) {

			if (System.currentTimeMillis() - curCoolkillTime > 1000) {
				curCoolkillTime = System.currentTimeMillis();
				usCoolDown--;
			}

			if (usCoolDown <= 0) {
				isopenKillimage = false;
			} else {

				int h1 = 70;
				int index = 1;
				short cw = (short) MyGameCanvas.cw;
				int num_px = (MyGameCanvas.cw >> 1) + 40;
				int num_py = h1 - 20;
				int num1 = nContinueKill < 10 ? 20 : 35;

				int i = MyGameCanvas.cw - 20;
				int x2 = (MyGameCanvas.cw >> 1) + 60;

				Utils.drawProgressbar(g, x2, h1, usCoolDown * 100 / maxcooltime,
						1, index, 1);
				Utils.drawNum(g, nContinueKill, num_px, num_py, 0x66DDA7, 14);
				Image batter_image = ImagePointer.getImageStoreEx(6991000);
				if (batter_image != null) {
					int batter_px = MyGameCanvas.cw - batter_image.getWidth()
							- num1;
					int batter_py = h1 - batter_image.getHeight() - 2;
					g.drawImage(batter_image, batter_px, batter_py, 0);
				}

			}
		}
	}

	/**
	 * Draws each countdown in BusinessTwo.timingData at the left, starting a quarter of the way
	 * down. Each entry holds [0] action ID, [1] total seconds, [2] label and [3] start time;
	 * remaining time is total minus elapsed seconds, floored at 0.
	 */
	public void drawTimingWnd(Graphics g) {
		g.setColor(Const.colorValArray[5]);
		if (m_BusinessTwo.timingData != null
				&& m_BusinessTwo.timingData.size() > 0) {
			for (int i = 0; i < m_BusinessTwo.timingData.size(); i++) {

				MyDataType[] timingLog = (MyDataType[]) m_BusinessTwo.timingData
						.elementAt(i);

				MyLong timeL = (MyLong) timingLog[3];

				int actionID = timingLog[0].getData();
				int nTime = (int) (System.currentTimeMillis() - timeL.lData) / 1000;
				MyInteger time = (MyInteger) timingLog[1];
				int nDrawTime = time.nData - nTime;
				if (nDrawTime < 0) {
					nDrawTime = 0;
				}
				// Formatted as h:m:s without padding, where the third field reduces to nDrawTime %
				// 60; 3725 seconds left shows 1:2:5.
				byte hour = (byte) (nDrawTime / 3600);
				byte second = (byte) ((nDrawTime % 3600) / 60);
				byte minius = (byte) (60 - (60 - nDrawTime % 60));
				String rtstr = timingLog[2].toString() + "" + hour + ":"
						+ second + ":" + minius;
				String[] str = Utils.splitLongStringIntoStringArray(rtstr,
						Font.getDefaultFont(), MyGameCanvas.cw / 3);

				// Lines are counted across all entries in the static timingLineNums, and only the
				// first ten are drawn; the line step is the width of one wide character.
				if (nDrawTime > 0) {

					for (int z = 0; z < str.length; z++) {
						BusinessTwo.timingLineNums++;
						int addLines = (BusinessTwo.timingLineNums - 1);
						if (BusinessTwo.timingLineNums < 11)
							g.drawString(

							str[z], 0, (MyGameCanvas.ch / 4)
									+ Font.getDefaultFont().stringWidth("流")
									* addLines, 0);
					}
				} else {
					// 时间已结束从表中删除
					m_BusinessTwo.deteTimingLog(actionID);
					// An expired entry is deleted, and i steps back so the element that shifted
					// into its slot is not skipped.
					i--;
				}
			}
			BusinessTwo.timingLineNums = 0;
		}
	}

	/**
	 * While team recruiting is on, a box five characters wide, centred at y 30, shows the
	 * recruiting label; cw - w >> 1 is (cw - w) / 2.
	 */
	public void drawTeamRecruitFlag(Graphics g) {
		// 全服组队
		if (m_Business.isInTeamRecruit) {
			g.setColor(Const.colorValArray[6]);
			int w = Const.txtW * 5;
			g.fillRect(MyGameCanvas.cw - w >> 1, 30, w, Const.fontSmall
					.getHeight());
			g.setColor(Const.colorValArray[2]);
			g
					.drawString("全服组队中", MyGameCanvas.cw - w >> 1, 30,
							0);

		}
	}

	/*************************************************************************************
	 * 函数名称 : void drawAutoattack(Graphics g) 功能描述 ：绘制自动攻击提示 参数说明 ：
	 ************************************************************************************/
	public void drawAutoattack(Graphics g) {
		// While auto-attack runs, its hint is drawn centred 120 px above the middle. The frame on
		// which 2000 ms have passed only resets the timer, so the hint skips one frame every two
		// seconds.
		if (EntityManager.s_pUser != null && EntityManager.s_pUser.isautoattack) {
			g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
			if (System.currentTimeMillis() - autotime > 2000) {
				autotime = System.currentTimeMillis();
			} else {
				Utils.drawStringWithBorder(g, EntityManager.s_pUser.autostr,
						MyGameCanvas.cw - EntityManager.s_pUser.autostrlen >> 1,
						(MyGameCanvas.ch >> 1) - 120, Const.fontSmall,
						Const.colorValArray[2], 0);
			}

		}
	}

	/**
	 * Shows the scripted skill's label ([2]) centred for [0] seconds from the start time in [3],
	 * then clears scritptSkill, which also stops sendScripSkill from matching it.
	 */
	public void drawScripSkillName(Graphics g) {

		if (m_Business.scritptSkill != null) {

			if ((System.currentTimeMillis() - m_Business.scritptSkill[3]
					.getDataLong()) / 1000 < m_Business.scritptSkill[0]
					.getData()) {
				g.setColor(0x003cff);
				g
						.drawString(
								m_Business.scritptSkill[2].toString(),
								MyGameCanvas.cw
										- txtFont
												.stringWidth(m_Business.scritptSkill[2]
														.toString()) >> 1,
								MyGameCanvas.ch >> 1, 0);

			} else
				m_Business.scritptSkill = null;
		}
	}

	/**
	 * 屏幕按键显示模式
	 */



	// 情侣组信息



	@Override
	protected void drawBetweenBK_AND_CTRLS(Graphics g) {

		// Only while messages exist: a half-width translucent box goes behind the panel, the
		// messages are drawn, and lists 3001 and 3015 are drawn again so open menus stay above the
		// messages.
		if ((m_msgText != null) && (m_msgText.getVectorSize() != 0)) {
			boolean fullWidth = false;
			Utils.drawSEMITransBK(g, m_msgText.px,
					m_msgText.py, (MyGameCanvas.cw >> 1) -
					40, m_msgText.height, MyGameCanvas.cw >> 1, 0);

			if (fullWidth)
				Utils.drawSEMITransBK(g,
						0, m_msgText.py, MyGameCanvas.cw,
						m_msgText.height, MyGameCanvas.cw, 0);

			g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);

			m_msgText.draw(g);

			if (getCtrl(3001) != null && getCtrl(3001).isVisible()) {
				getCtrl(3001).draw(g);
			}

			if (getCtrl(3015) != null && getCtrl(3015).isVisible()) {
				getCtrl(3015).draw(g);
			}
		}
	}

	/**
	 * Dispatches control and dialog events. Dialog results go first through eventType(), which
	 * always lets dispatch continue. Then come the window events idWndtoidCtrl(3) + n for
	 * recharge, display, auto-attack and exit, and finally events routed by source control ID
	 * (3001/3002 menus, 3005 grid, 3015 shortcut window, 3003 button).
	 */
	@Override
	public void notifyEvent_func(int eventType, ScreenBase obj) {
		int objid = obj.id;
		if (eventType(eventType)) {
			return;
		}
		// Offset 74 (MOBILER_CARD_OK): the selection in the focused list of window 700 picks an
		// amount from money_num, so entry 0 sends 20 and entry 9 sends 1. Any later entry shows an
		// error message instead of sending.
		if (eventType == (CtrlManager.idWndtoidCtrl(3) + 74)) {
			OnCustomScreen onc = (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(700);
			if (onc != null) {
				StringList slist=(StringList) onc.getFocusControl();
				int select_index=slist.getSel();
				int[] money_num={20,15,12,10,8,6,5,4,2,1};
				if (select_index>money_num.length-1) {
					CtrlManager.getInstance().MessageBox("请选择正确充值金额", 1000L);
				}else {
					new OpenConn("/CshdOnlineGame/chargeUp", OpenConn.XmlChargeUp(money_num[select_index]));
					MyGameCanvas.setConnectNowTime(true,true);
				}
			}
		} else if (eventType == (CtrlManager.idWndtoidCtrl(3) + 72)) {
			// Offset 72 turns off m_screendisplaymode and posts a GM line read from the slowfrom
			// text resource; offset 73 sets m_game_card.
			m_screendisplaymode = false;
			EntityManager.Message_GM.addElement("[GM]："
					+ ScreenBase.getFileStr("slowfrom"));
		} else if (eventType == (CtrlManager.idWndtoidCtrl(3) + 73)) {
			m_game_card = true;
		} else if (eventType == CtrlManager.idWndtoidCtrl(3) + 69) {
			closeCtrl(1);
		} else if (eventType == CtrlManager.idWndtoidCtrl(3) + 68) {
			// Offset 68 turns auto-attack on. Offset 63 does the same, and if the temporary
			// auto-fight flag was 1, it sends packet 1403 code 29 and clears the three auto flags.
			// Each offset shows its own entry of the attackaction text.
			EntityManager.s_pUser.openAutoAttack();
			CtrlManager.getInstance().MessageBox(
					Utils.splitString(ScreenBase.getFileStr("attackaction"), ",")[0], 2000L);
		} else if (eventType == CtrlManager.idWndtoidCtrl(3) + 63) {
			EntityManager.s_pUser.openAutoAttack();
			if (Business.ucTmpAutoFigt == 1) {
				PacketProcess
						.getInstance()
						.createPacket(1403, new MyShort((short) 29));
				Business.ucAutoFight = 0;
				Business.ucTmpAutoFigt = 0;
				Business.ucAutoQuest = 0;
			}
			CtrlManager.getInstance().MessageBox(
					Utils.splitString(ScreenBase.getFileStr("attackaction"), ",")[1], 2000L);
			closeCtrl(1);
		} else if (eventType == CtrlManager.idWndtoidCtrl(3) + 70) {
			// 离开本游戏
			MyGameCanvas.setConnectNowTime(false, false);
			GameScreen.midletExit(EntityManager.m_exitGame_address);
		} else if (eventType == CtrlManager.idWndtoidCtrl(3) + 71) {
			closeCtrl(CtrlManager.getInstance().getfocusScreen());
		} else if (eventType == CtrlManager.idWndtoidCtrl(3) + 67) {
			closeCtrl(1);
			CtrlManager.getInstance().openCtrl(278);

		} else if (eventType == CtrlManager.getInstance().idWndtoidCtrl(3) + 65) {
			closeCtrl(1);
		} else if (eventType == CtrlManager.getInstance().idWndtoidCtrl(3) + 60) {
			// Offsets 60 and 61 come from the buttons of the community box built in eventType;
			// they queue delayed boxes with codes 1 and 2.
			CtrlManager.getInstance().delayMessageBox(this, (byte) 1);
		} else if (eventType == CtrlManager.getInstance().idWndtoidCtrl(3) + 61) {
			CtrlManager.getInstance().delayMessageBox(this, (byte) 2);
		} else if (getCtrl(3001) != null
				&& !getCtrl(3001).isVisible()
				&& getFocusControl() != null
				&& getFocusControl().getID() == 3005) {
			// A grid event on 3005 while the main list is hidden counts as a manual shortcut
			// choice: menuCommand gets the grid index, and focus is dropped.
			Grid grid = (Grid) getFocusControl();
			menuCommand(grid.getSel());
			this.setFocusedId(-1);
		} else if ((objid == 3001 || objid == 3002)
				&& getCtrl(3001).isVisible()
				&& (eventType == 4096 || eventType == 0 || eventType == 2)) {
			// A confirm in the menus: menuCommand(-1) returns true when the chosen main item has a
			// submenu, which subMenuCommand then builds.
			if (menuCommand(-1)) {
				subMenuCommand(eventType);
			}
		} else if (objid == 3005) {
			// Any other event from the bottom grid closes the main list and the other-player menu.
			this.disactiveCtrl(3001);
			this.disactiveCtrl(3009);
			this.setFocusedId(-1);
		} else if (objid == 3015) {
			Grid grid = (Grid) getCtrl(3015);
			if (grid != null && grid.isVisible()) {
				// Shortcut-window actions are numbered from 1, so grid index 0 becomes action 1.
				shortCutWndAction(grid.getSel() + 1);
			}

		} else if (objid == 3002
				|| (objid == 3009 && getCtrl(3009).isVisible() && eventType == 4096)
				|| eventType == 0) {
			// Event 0 or the 3002 button runs the shortcut action while the shortcut window is
			// open, and otherwise shows the target popup or the main menu.
			Grid grid = (Grid) getCtrl(3015);

			if (grid != null && grid.isVisible()) {
				shortCutWndAction(grid.getSel() + 1);
			} else {
				showMainBtns(eventType, 0);
			}
		} else if (objid == 3003 && !EntityManager.s_pUser.isautoattack) {
			// The 3003 button works as back. With no target it closes the sub-list or the menus,
			// or drops an active route; with a target it clears focus and lock and drops the
			// route. It does nothing during auto-attack.
			if (MapObject.focusedMapObj == null && MapObject.Lockobj == null) {
				if (getCtrl(3001).isVisible()
						|| getCtrl(3009).isVisible()) {
					StringList sl = (StringList) getCtrl(3007);
					if (sl != null && sl.isVisible()) {
						disactiveCtrl(3007);
						setFocusedId(3001);
					} else {
						disactiveMenu();
					}
				} else {
					if (Business.m_findPathVec != null) {
						m_Business.removeFindPathVec(true);
					}
				}
			} else {
				MapObject.focusedMapObj = null;
				MapObject.Lockobj = null;
				if (Business.m_findPathVec != null) {
					m_Business.removeFindPathVec(true);
				}
			}
		}
		return;
	}

	// Handles dialog and window events; always returns false so notifyEvent_func goes on
	private boolean eventType(int eventType) {
		// Event 1789450000 carries a popup-menu selection; its text, read from
		// Engine.getMenuSelStr(0), goes to resolveGameScreenSubMenu.
		if (eventType == 1789450000) {
			resolveGameScreenSubMenu(Engine.getInstance().getMenuSelStr(0));
		} else if (eventType == getWndEventType((byte) 2)) {

			// Offsets 2 and 1 send packet 1019 with sub-codes 11 and 20 and the ID and name saved
			// in m_vpacketProcess.
			int id = Integer.parseInt(m_vpacketProcess[0]);
			String name = m_vpacketProcess[1];

			PacketProcess
					.getInstance()
					.createPacket(
							1019,
							new MyByte((byte) 11),
							new MyInteger(id),
							new MyString(name));

		} else if (eventType == getWndEventType((byte) 1)) {
			int id = Integer.parseInt(m_vpacketProcess[0]);
			String name = m_vpacketProcess[1];

			PacketProcess
					.getInstance()
					.createPacket(
							1019,
							new MyByte((byte) 20),
							new MyInteger(id),
							new MyString(name));
		} else if (eventType == getWndEventType((byte) 57)) {
			// Offsets 57 and 58 answer the invitation in m_invite_data with 1 or 0 in packet 1178,
			// then drop it so it cannot be answered twice.
			PacketProcess.getInstance().createPacket(
					1178,
					new MyByte((byte) 1),
					new MyByte((byte) 1),
					new MyByte((byte) (EntityManager.m_invite_data.getData())));
			EntityManager.m_invite_data = null;
		} else if (eventType == getWndEventType((byte) 58)) {
			PacketProcess.getInstance().createPacket(
					1178,
					new MyByte((byte) 1),
					new MyByte((byte) 0),
					new MyByte((byte) (EntityManager.m_invite_data.getData())));
			EntityManager.m_invite_data = null;
		} else if (eventType == getWndEventType((byte) 3)) {
			// Offset 3 accepts and offset 4 refuses the trade with curOther, using sub-codes 2 and
			// 3; accepting also clears any route.
			PacketProcess
					.getInstance()
					.createPacket(
							1056,
							new MyByte((byte) 2),
							new MyInteger(
									EntityManager.curOther.getID()),
							new MyByte(
									BusinessTwo.getBusiness().m_Bus));
			m_Business
					.removeFindPathVec(true);
		} else if (eventType == getWndEventType((byte) 4)) {
			PacketProcess
					.getInstance()
					.createPacket(
							1056,
							new MyByte((byte) 3),
							new MyInteger(
									EntityManager.curOther.getID()),
							new MyByte(
									BusinessTwo.getBusiness().m_Bus));
		} else if (eventType == getWndEventType((byte) 21)
				|| eventType == getWndEventType((byte) 22)
				|| eventType == getWndEventType((byte) 23)
				|| eventType == getWndEventType((byte) 24)) {
			// no action for these events
		} else if (eventType == getWndEventType((byte) 25)) {
			// Offsets 25 and 26 cast m_invite_data to MyInteger, and 27 and 28 cast it to
			// MyString, so the value stored when the dialog opened must be of that type or the
			// cast fails.
			PacketProcess
					.getInstance()
					.createPacket(
							1107,
							new MyShort((short) 30),
							(MyInteger) EntityManager.m_invite_data);
			EntityManager.m_invite_data = null;
		} else if (eventType == getWndEventType((byte) 26)) {
			PacketProcess
					.getInstance()
					.createPacket(
							1107,
							new MyShort((short) 25),
							(MyInteger) EntityManager.m_invite_data);
			EntityManager.m_invite_data = null;
		} else if (eventType == getWndEventType((byte) 27)) {
			PacketProcess
					.getInstance()
					.createPacket(
							1107,
							new MyShort((short) 40),
							(MyString) EntityManager.m_invite_data);
			EntityManager.m_invite_data = null;
		} else if (eventType == getWndEventType((byte) 28)) {
			PacketProcess
					.getInstance()
					.createPacket(
							1107,
							new MyShort((short) 41),
							(MyString) EntityManager.m_invite_data);
			EntityManager.m_invite_data = null;
		} else if (eventType == getWndEventType((byte) 39)) {
			// Offset 39 resumes path-finding after entering engine state 4096; offset 40 drops the
			// route.
			Engine.getInstance().enterState(4096, true);
			m_Business.mapFindRoad();

		} else if (eventType == getWndEventType((byte) 40)) {
			m_Business.removeFindPathVec(true);
		} else if (eventType == getWndEventType((byte) 46)) {
			// Offset 46 builds packet 1403 code 18 from m_SmsData fields 1 and 4 to 8 and the
			// invitation, then clears both; m_SmsData must hold at least nine elements.
			PacketProcess
					.getInstance()
					.createPacket(
							1403,
							new MyShort((short) 18),
							new MyInteger(BusinessOne.getBusiness().m_SmsData[1].getData()),
							(MyInteger) EntityManager.m_invite_data,
							new MyInteger(0),
							new MyInteger(BusinessOne.getBusiness().m_SmsData[4].getData()),
							new MyByte((byte) BusinessOne.getBusiness().m_SmsData[5].getData()),
							new MyInteger(BusinessOne.getBusiness().m_SmsData[6].getData()),
							new MyByte((byte) BusinessOne.getBusiness().m_SmsData[7].getData()),
							new MyByte((byte) BusinessOne.getBusiness().m_SmsData[8].getData()));
			BusinessOne.getBusiness().m_SmsData = null;
			EntityManager.m_invite_data = null;
		} else if (eventType == getWndEventType((byte) 47)) {
			EntityManager.m_invite_data = null;
		} else if (eventType == getWndEventType((byte) 5)
				|| eventType == getWndEventType((byte) 6)) {
			// no action for these events
		} else if (eventType == getWndEventType((byte) 7)) {
			// Offset 7 accepts a team request with code 3 and the stored data; offset 8 rejects it
			// through Business.
			PacketProcess
					.getInstance()
					.createPacket(
							1023,
							new MyShort((short) 3),
							EntityManager.m_invite_data);
			EntityManager.m_invite_data = null;
		} else if (eventType == getWndEventType((byte) 8)) {
			m_Business.rejectOtherAskJoinTeam();
		} else if (eventType == getWndEventType((byte) 10)) {
			// Offset 10 sends code 9 and then code 11 with the user's ID, in that order, and
			// closes window 80.
			PacketProcess.getInstance().createPacket(1023, new MyShort((short) 9));
			PacketProcess
					.getInstance()
					.createPacket(
							1023,
							new MyShort((short) 11),
							new MyInteger(EntityManager.s_pUser.getID()));
			CtrlManager.getInstance().closeCtrl(80);
		} else if (eventType == getWndEventType((byte) 12)) {
			m_Business.teamLeaderLeaveTeam();
		} else if (eventType == getWndEventType((byte) 13)) {
			// no action for this event
		} else if (eventType == getWndEventType((byte) 14)) {
			m_Business.leaveTeam(EntityManager.s_pUser.getID());
		} else if (eventType == getWndEventType((byte) 15)) {
			// no action for this event
		} else if (eventType == getWndEventType((byte) 9)) {
			// Offset 9 is the exit box, and its list selection picks the action. 0 calls
			// RMS.destroyRms(false) and queues delayed box 0; 1 opens the line menu through
			// chgLine. 2 and 3 check info field 21: 2 warns or sends 1062 code 3, while 3 offers
			// the community box (events 61 and 60) or sends 1062.
			CustomScreen editBox = CtrlManager.getInstance().QueryCustomScreen(1);
			if (editBox != null) {
				int index = ((StringList) editBox.getCtrl(1006)).getSel();
				m_help = false;
				switch (index) {
					case 0:
						CtrlManager.getInstance().closeCtrl(1);
						CtrlManager.getInstance().delayMessageBox(this, (byte) index);
						RMS.destroyRms(false);
						break;

					case 1:
						CtrlManager.getInstance().closeCtrl(1);
						chgLine("", true, false, false);
						break;

					case 2:
						if (((MyByte) EntityManager.s_pUser.m_InfoData.elementAt(21)).bData == 0) {
							CtrlManager.getInstance().MessageBox(Const.other_str[127], Const.other_str[128]);
							break;
						}
						PacketProcess.getInstance().createPacket(1062, new MyShort(3));
						CtrlManager.getInstance().closeCtrl(1);
						break;

					case 3:
						RMS.destroyRms(false);
						CtrlManager.getInstance().closeCtrl(1);
						if (EntityManager.s_pUser != null
								&& ((MyByte) EntityManager.s_pUser.m_InfoData.elementAt(21)).bData == 0) {
							CustomScreen cs = CtrlManager.getInstance().EditBox(
									"",
									"是否访问游戏社区",
									CtrlManager.getInstance().idWndtoidCtrl(3) + 61,
									CtrlManager.getInstance().idWndtoidCtrl(3) + 60,
									false, this, null);
							((Button) cs.getCtrl(1004)).setText("退出");
							((Button) cs.getCtrl(1005)).setText("访问");
							break;
						}
						PacketProcess.getInstance().createPacket(1062, new MyDataType((short) 3));
						break;

					default:
						break;
				}
			}
		} else if (eventType == getWndEventType((byte) 29)) {
			// Offset 29 accepts a rehearsal against curOther, offset 31 accepts a team PK against
			// the stored team leader, and offset 41 sends packet 1518.
			PacketProcess.getInstance().createPacket(
					1157,
					new MyByte((byte) 3),
					new MyInteger(EntityManager.s_pUser.getID()),
					new MyInteger(EntityManager.curOther.getID()));
		} else if (eventType == CtrlManager.getInstance().idWndtoidCtrl(3) + 31) {
			PacketProcess.getInstance().createPacket(
					1158,
					new MyByte((byte) 6),
					new MyInteger(EntityManager.s_pUser.getID()),
					new MyInteger(CmdProcessor.idTeamLeader));
		} else if (eventType == CtrlManager.getInstance().idWndtoidCtrl(3) + 41) {
			PacketProcess.getInstance().createPacket(
					1518,
					new MyByte((byte) 1));
		} else if (eventType == getWndEventType((byte) 62)) {
			// Offset 62 is the revive box. On maps where isNotLimitMap() is true, choices other
			// than index 2 are refused until 15 s after fuhuoTime, and the box stays open. Indices
			// 0 and 1 call reliveSend with that index; index 2 only closes the box.
			OnCustomScreen ecs = (CtrlManager.getInstance())
					.getfocusScreen();
			StringList list = (StringList) ecs
					.getCtrl(1006);
			int index = list.getSel();

			if (System.currentTimeMillis() - fuhuoTime < 15000L &&
					isNotLimitMap() && index != 2) {
				(CtrlManager.getInstance()).
						MessageBox("时间未到，无法进行复活操作", 1500L);
				return false;
			}
			switch (index) {
				case 0:
					(EntityManager.s_pUser.actionMan).reliveSend(0);
					break;

				case 1:
					(EntityManager.s_pUser.actionMan).reliveSend(1);
					break;

				default:
					break;

			}
			CtrlManager.getInstance().closeCtrl(1);


		} else if (eventType == getWndEventType((byte) 36)) {
			// Offset 36 refuses a rebirth with packet 1049 (1, 0); offset 37 closes the box and
			// opens item window 8.
			PacketProcess.getInstance().createPacket(
					1049,
					new MyByte((byte) 1),
					new MyByte((byte) 0));
		} else if (eventType == getWndEventType((byte) 37)) {
			CtrlManager.getInstance().closeCtrl(1);
			m_Business.openItemCtrl((byte) 8);
		} else if (eventType == CtrlManager.getInstance().idWndtoidCtrl(3) + 43) {
			// Offsets 43, 44 and 45 answer for Marry_Group_ID: 43 sends 3, while 44 and 45 both
			// send 4.
			PacketProcess.getInstance().createPacket(
					1030,
					new MyByte((byte) 3),
					new MyInteger(GameScreen.Marry_Group_ID));

		} else if (eventType == CtrlManager.getInstance().idWndtoidCtrl(3) + 44) {
			PacketProcess.getInstance().createPacket(
					1030,
					new MyByte((byte) 4),
					new MyInteger(GameScreen.Marry_Group_ID));
		} else if (eventType == CtrlManager.getInstance().idWndtoidCtrl(3) + 45) {
			PacketProcess
					.getInstance()
					.createPacket(
							1030,
							new MyByte((byte) 4),
							new MyInteger(GameScreen.Marry_Group_ID));
		}

		// A second, separate check: offsets 52 and 53 read the instance ID from variable 0 of
		// window 1 and send 1170 with flag 1 or 0.
		if (eventType == CtrlManager.getInstance().idWndtoidCtrl(3) + 52) {
			MyInteger FuBen_Save_ID = (MyInteger) (CtrlManager
					.getInstance().QueryCustomScreen(1)).getVarAt(0);
			PacketProcess.getInstance().createPacket(
					1170,
					new MyShort((short) 0),
					FuBen_Save_ID,
					new MyByte((byte) 1));
		} else if (eventType == CtrlManager.getInstance().idWndtoidCtrl(3) + 53) {
			MyInteger FuBen_Save_ID = (MyInteger) (CtrlManager
					.getInstance().QueryCustomScreen(1)).getVarAt(0);
			PacketProcess.getInstance().createPacket(
					1170,
					new MyShort((short) 0),
					FuBen_Save_ID,
					new MyByte((byte) 0));
		}
		return false;
	}

 // 是否要打开新窗口

	public void exit(int index) {
		// Indices 0 to 2 save flow data first. Then 0 returns to the menu, 1 leaves through
		// midletExit and 2 exits the MIDlet. 3 and up send packet 1702 with index - 3, matching
		// the i + 3 that chgLine passes for line i.
		if (index < 3) {
			m_Business.saveUserFlowData();
		}
		switch (index) {
			case 0:
				exit();
				break;

			case 1:
				midletExit(EntityManager.m_exitGame_address);
				break;

			case 2:
				MyMidlet.m_Midlet.exit(true);
				break;

			default:
				PacketProcess.getInstance().createPacket(1702, new MyShort((short) 1),
						new MyByte(index - 3));
				break;
		}
	}

	/**
	 * Event ID that a dialog of this screen raises for the given result code.
	 */
	private int getWndEventType(byte action) {
		return CtrlManager.getInstance().idWndtoidCtrl(3) + action;
	}

	/**
	 * Confirm handling. With the other-player menu 3009 focused, the selected label picks an
	 * action on curOther (achievements, trade, friend, challenge, team, further popups). With the
	 * main or sub list focused, it runs menuCommand(-1) and builds the submenu; otherwise it opens
	 * the main list.
	 */
	private void leftCtrl(int btn_ctrl_id) {
		// 如果没有控件选择，默认激活主菜单
		if (getFocusControl() != null && getFocusControl().isVisible()
						&& getFocusControl().id == 3009) {
			StringList strList = (StringList) getCtrl(3009);
			String desc = strList.getVaildPosIndex(-1);
			// Popups opened from here are placed where Business.getCtrlPosXYZ puts them for the
			// focused control: [0] x, [1] y, [2] width.
			int[] createPos = m_Business.getCtrlPosXYZ(getFocusControl(),id);

			if (desc.equals("成就")) {
				PacketProcess.getInstance().createPacket(1609, new MyShort((short) 1),
						new MyInteger(EntityManager.curOther.getID()));
			} else if (desc.equals(Const.button_str[14])) {
				PacketProcess.getInstance().createPacket(1019,
						new MyByte((byte) 29), new MyInteger(EntityManager.curOther.getID()),
						new MyString(EntityManager.curOther.getName()));
			} else if (desc.equals(Const.button_str[23])) {
				Engine.getInstance().applyFriend(EntityManager.curOther.getID(), EntityManager.curOther.getName());
			} else if (desc.equals(Const.button_str[2])) {
				Eudemon.isopen_runout = false;
				PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2),
						new MyInteger(18000), new MyInteger(EntityManager.curOther.getID()));
			} else if (desc.equals(Const.button_str[12])) {
				CustomScreen csPrivate = CtrlManager.getInstance().openCtrl(21);
				BusinessOne.getBusiness().chatPrivate(EntityManager.curOther.getName(), csPrivate, 1);
			} else if (desc.equals(Const.text_str[153])) {
				PacketProcess.getInstance().createPacket(1006, new MyShort((short) 37),
						new MyInteger(EntityManager.curOther.getID()));
			} else if ("挑战".equals(desc)) {
				PacketProcess.getInstance().createPacket(1608, new MyDataType((short) 2),
						new MyDataType(210070), new MyDataType(EntityManager.curOther.getID()));
			} else if (desc.equals("组队")) {
				m_Business.askForJoinTeam(new MyInteger(EntityManager.curOther.getID()));
			} else if (desc.equals("拒绝交易")) {
				PacketProcess.getInstance().createPacket(1056, new MyByte((byte) 0x1f));
			} else if (desc.equals(Const.button_str[20])) {
				Engine.getInstance().createMenu(createPos[0], createPos[1], 1, createPos[2], 0,
						new String[] { "物品交易", "战灵交易", "坐骑交易" }, 2048, this);
			} else if (desc.equals("师徒")) {
				Engine.getInstance().createMenu(createPos[0], createPos[1], 1, createPos[2], 0,
						new String[] { "拜师", "收徒" }, 2048, this);
			} else if (desc.equals("邀请")) {
			}
		} else if (getFocusControl() != null && getFocusControl().isVisible()
						&& (getfocusedID() == 3001 || getfocusedID() == 3007)) {
			if (menuCommand(-1))
				subMenuCommand(btn_ctrl_id);
		} else {
			activeCtrl(3001, true); // default select game
		}
	}

	/**
	 * num < 0，自动选择，num >= 0，手动选择
	 * 
	 * @param num
	 *            选择项
	 */
	private boolean menuCommand(int num) {
		// While window 28 is open, every call reports true and does nothing else.
		if (CtrlManager.getInstance().QueryCustomScreen(28) != null)
			return true;

		StringList gameScreenStringList = (StringList) getCtrl(3001);
		int gameScreenSelectIndex = gameScreenStringList.getSel();
		// A manual pick, or any call while 3001 lacks focus, overrides the list selection: num 0
		// maps to index 9 and num n to n - 1, so key 3 selects index 2.
		if (getFocusControl() == null || getFocusControl().id != 3001 || num != -1) {
			if (num == 0)
				gameScreenSelectIndex = 9;
			else // 将选择项定位到指定的选项
				gameScreenSelectIndex = num - 1;
		}
		// With the other-player menu open, only indices 0 to 8 are accepted; the call moves that
		// menu's cursor and returns true.
		if (((StringList) getCtrl(3009)).isVisible()) {
			if (gameScreenSelectIndex > 8) {
				return false;
			}
			StringList subMenuStringList = (StringList) getCtrl(3009);
			subMenuStringList.setCurListIndex(gameScreenSelectIndex);
			return true;
		} else if (getCtrl(3001).isVisible()) {
			if (num >= 0) {
				// 设置下拉列表的选择
				StringList gamescreenstringlist = (StringList) getCtrl(3001);
				gamescreenstringlist.setCurListIndex(gameScreenSelectIndex);
			}

			// subMenu returns false for indices that have a submenu, and true is then returned so
			// the caller builds it. Index 0 instead opens window 5 (refused while isSoul() is
			// true); any other index sends packet 1612 with its label. Both close the menus.
			if (!subMenu(gameScreenSelectIndex)) {
				return true;
			}
			if (gameScreenSelectIndex == 0)
			{
				if (EntityManager.s_pUser.isSoul()) return false;
				m_isMainMenuOpenNewWnd = true;
				CtrlManager.getInstance().openCtrl(5);
			} else {
				PacketProcess.getInstance().createPacket(1612, new MyShort((short) 2),
						new MyString(gameScreenStringList.getVaildPosIndex(-1)));
			}
			disactiveMenu();
			return false;
		} else if (!sendScripSkill(num, false)) {
			EntityManager.s_pUser.openautoskill = false;
			m_Business.useShortCut(this, num);
		}

		return false;
	}

	/**
	 * nameFather:父类项名称（用于插入菜单），subMenu：原菜单，appendFlag：标记，1：追加于菜单后，2：追加到子菜单，3：插入到指定子项中
	 * 
	 * @param nameFather
	 *            插入菜单时所属的主菜单名称
	 * @param subMenu
	 *            原菜单或子菜单
	 * @param appendFlag
	 *            追加标志，-1：不追加，1：追加在菜单后，2：追加到新菜单，3:插入到指定子项中
	 * @return 完成菜单追加后的菜单
	 */
	private String[] addMenuCommand(String nameFather, String[] subMenu, int appendFlag) {
		// Flag 1 appends the tokens after the first of strMenuDat[0] to list 3001. Flag 2 appends
		// those of strMenuDat[1] to the given array. Flag 3 adds the second token of each element
		// whose first token equals nameFather. With strMenuDat[0] = X@A@B and a list [m1, m2],
		// flag 1 gives [m1, m2, A, B].
		String[] resultStr = null;

		if (appendFlag == -1 || strMenuDat == null)
			return subMenu;

		String[] str = null;
		lVector temvector = null;
		StringList sl = null;

		if (appendFlag == 2)// 自尾部追加子菜单
		{
			str = Utils.splitString(strMenuDat[1], "@");
		} else if (appendFlag == 1)// 自尾部追加父菜单
		{
			sl = (StringList) getCtrl(3001);
			subMenu = sl.getStringArray();
			str = Utils.splitString(strMenuDat[0], "@");
		} else if (appendFlag == 3)// 插入子菜单
		{
			temvector = new lVector();
			for (int i = 0; i < strMenuDat.length; i++) {
				str = Utils.splitString(strMenuDat[i], "@");
				if (str[0].equals(nameFather)) {
					temvector.addElement(str[1]);
					// str is nulled after each element, so the merge below takes the vector branch
					// for flag 3.
					str = null;
				} else
					str = null;
			}
		}

		if (str == null) {
			if (temvector.elementAt(0) == null)
			{
				return subMenu;
			} else {
				resultStr = new String[subMenu.length + temvector.size()];
			}
		} else {
			// The first token is skipped, hence length - 1.
			resultStr = new String[subMenu.length + str.length - 1];
		}

		for (int i = 0; i < resultStr.length; i++) {
			if (i < subMenu.length) {
				resultStr[i] = subMenu[i];
			} else {
				if (str == null)
					resultStr[i] = (String) temvector.elementAt(i - subMenu.length);
				else
					resultStr[i] = str[i - subMenu.length + 1];
			}
		}
		// Only flag 1 writes back into the list; the other flags just return the merged array.
		if (appendFlag == 1) {
			sl.addStringArray(resultStr);
		}

		return resultStr;
	}

	/**
	 * Runs shortcut-window action n, numbered from 1. Actions 5, 6 and 8 keep the window open; all
	 * others close it and hand focus to control 1. Action 1 while isSoul() is true returns with
	 * the window still open.
	 */
	public void shortCutWndAction(int nselectindex) {
		boolean isdisctrl = true;
		int menuwidth = 80;

		// Popup menus are 80 px wide, or 60 px when the small font's wide character is under 18
		// px.
		if (Const.fontSmall.charWidth('国') < 18) {
			menuwidth = 60;
		}
		switch (nselectindex) {
			case 2:
			{
				PacketProcess.getInstance().createPacket(1006, new MyShort((short) 21));
				break;
			}
			case 1:
			{
				if (!EntityManager.s_pUser.isSoul()) CtrlManager.getInstance().openCtrl(5);
				else return;
				break;
			}
			case 10: // 聊天
			{
				CtrlManager.getInstance().openCtrl(21);
				break;
			}
			case 3:
			{
				PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2),
						new MyInteger(180000));
				break;
			}
			case 4:
			{
				Eudemon.getInstance().opEudemonScreen(null, 0, 0, EntityManager.m_eudemonVec);
				break;
			}
			case 5:
				// 任务
			{
				isdisctrl = false;

				// menu show
				Engine.getInstance().createMenu(0, 0, 1, menuwidth, 1,
						new String[] { "已接任务", "可接任务" }, 2048, this);
				break;
			}
			case 6: // 组队
			{
				isdisctrl = false;

				// The team popup has three forms: leader, member (isInATeam() > 0) and no team.
				if (Business.isAClientTeamLeader()) // 是队长 则显示队长菜单
				{
					Engine.getInstance().createMenu(0, 0, 1, menuwidth, 1,
						new String[] { "全服组队", "申请列表", "队员列表", "邀请加入", "自动邀请", "离开队伍" }, 2048, this);
				} else if (Business.isInATeam() > 0) // 非队长显示出队菜单
				{
					Engine.getInstance().createMenu(0, 0, 1, menuwidth, 1,
							new String[] { "全服组队", "队员列表", "跟随", "离开队伍" }, 2048, this);
				} else {
					Engine.getInstance().createMenu(0, 0, 1, menuwidth, 1,
							new String[] { "全服组队", Const.text_str[57], "加入队伍", "自动加入", "拒绝组队" }
							, 2048, this);
				}
				break;
			}
			case 7:
			{
				CtrlManager.getInstance().openCtrl(45);
				break;
			}
			case 8: // 世界地图
			{
				isdisctrl = false;
				// The world map is refused on map 1080100 and on maps whose type equals one of
				// five listed values, except on the three listed map IDs, where it always opens.
				boolean isSpecialMap = MapEx.getInstance().m_ID == 1080100
										|| MapEx.getInstance().m_Type == 64
										|| MapEx.getInstance().m_Type == 256
										|| MapEx.getInstance().m_Type == 524288
										|| MapEx.getInstance().m_Type == 8388608
										|| MapEx.getInstance().m_Type == 67108864;
				boolean isMainCity = MapEx.getInstance().m_ID == 2080100
										|| MapEx.getInstance().m_ID == 2080200
										|| MapEx.getInstance().m_ID == 2080300;

				if (!isSpecialMap || isMainCity) {
					PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2),
							new MyInteger(210000));
					MyGameCanvas.setConnectNowTime(true, false);
				} else {
					CtrlManager.getInstance().MessageBox("特殊地图无法使用世界地图功能", 2000L);
				}
				break;
			}
			case 9:
			{
				CtrlManager.getInstance().openCtrl(278);
				break;
			}
			case 12:
			{
				MyDataType[] Param = PacketProcess.createMyDataType(2);
				Param[0].setShort((short) 2);
				Param[1].setInteger(237000);
				PacketProcess.getInstance().createPacket(1608, Param);
				break;
			}
			default:
				break;
		}

		// 关闭快捷窗口并还原焦点
		if (isdisctrl) {
			disactiveCtrl(3015);
			focusControl = getCtrl(1);
		}
	}

	/**
	 * Confirm inside the menus. Focus on 3009 goes to leftCtrl, and focus on sub-list 3007 runs
	 * the selected item and closes the menus. Otherwise the selected main item's submenu is filled
	 * into 3007 and shown as a popup at the focused control.
	 */
	public void subMenuCommand(int selIndex) {
		if (getFocusControl() == null)
			return;
		StringList mainStringList = (StringList) getCtrl(3001);
		int gameScreenSelectIndex = mainStringList.getSel();
		StringList subStringList = (StringList) getCtrl(3007);
		if (getFocusControl().id == 3009) {
			leftCtrl(0);
		}
		// ======选择项在子选项======
		else if (getFocusControl().id != 3001 && getFocusControl().id == 3007)
		{
			if (getFocusControl().id != 3001 && getFocusControl().id == 3007) {
				int selectindex = subStringList.getSel();
				resolveGameScreenSubMenu(subStringList.getVaildPosIndex(selectindex));

				disactiveMenu();
			}
		} else // 选择主选项，生成子菜单
		{
			// ===获得选择的主选项的值===
			subStringList.setCurListIndex(0);
			subStringList.clear();
			// An unmatched main item leaves the submenu empty apart from strMenuDat additions.
			String[] subStr = new String[0];
			// 获得主选项
			String mainItem = mainStringList.getVaildPosIndex(gameScreenSelectIndex);

			// 添加子选项内容
			if (Const.text_str[85].equals(mainItem)) {
				// Most main items return without a submenu while isSoul() is true.
				if (EntityManager.s_pUser.isSoul()) return;
			subStr = new String[] { Const.text_str[7], Const.button_str[105], Const.text_str[72],
									"人物成就", "自动战斗", "装备强化", "制炼", "命格系统" };
			} else if ("玩法任务".equals(mainItem)) {
				if (EntityManager.s_pUser.isSoul()) return;
				subStr = new String[] { "玩法推荐", "活跃礼包", "每日活动", IConst.busin_str[1], "副本" };
			} else if ("战灵坐骑".equals(mainItem)) {
				if (EntityManager.s_pUser.isSoul()) return;
				subStr = new String[] { "战灵列表", "战灵契约", "战灵孵化", "坐骑列表", "战灵血统" };
			} else if (Const.text_str[168].equals(mainItem)) {
				if (EntityManager.s_pUser.isSoul()) return;
				subStr = new String[] { Const.button_str[78], Const.text_str[43], Const.text_str[205] };
			} else if (Const.text_str[169].equals(mainItem)) {
				// Names starting with 游客, or byte parameter 41 equal to 1, get the system submenu
				// that includes registration and 联系GM.
				if (EntityManager.s_pUser.getName().startsWith("游客")
						|| EntityManager.s_pUser.getByteParamAt(41) == 1)
				{
					subStr = new String[] { "按键设置", Const.button_str[133], Const.text_str[170],
											Const.other_str[560], "龙威指南", "联系GM", "系统公告", Const.text_str[204] };
				} else {
					subStr = new String[] { "按键设置", Const.text_str[170], Const.other_str[560],
											"龙威指南", "系统公告", Const.text_str[204], "版本更新" };
				}
			} else if (Const.button_str[58].equals(mainItem)) {
				subStr = new String[] { Const.button_str[82], "发信", Const.button_str[113], "联系GM" };
			} else if (Const.button_str[115].equals(mainItem)) {
				if (EntityManager.s_pUser.isSoul()) return;
				subStr = new String[] { "全服组队", Const.text_str[87], Const.button_str[20], Const.button_str[85],
										Const.text_str[118], "世家", Const.text_str[92], "排行榜" };
			} else if (Const.button_str[118].equals(mainItem)) {
				if (EntityManager.s_pUser.isSoul()) return;
				subStr = Utils.splitString(ScreenBase.getFileStr("attackmenu"), ",");
			} else if (Const.button_str[50].equals(mainItem)) {
				if (EntityManager.s_pUser.isSoul()) return;
				subStr = new String[] { Const.button_str[50], "其他商店", Const.button_str[132],
										"领取仙晶", "兑换银两", "珍品竞拍" };
			}
			// strMenuDat entries tagged with this main item are appended last.
			subStr = addMenuCommand(mainItem, subStr, 3);
			// The list grows by one font height per item plus 12 px on top of its current total
			// height.
			subStringList.setWH(0, subStringList.getTotalHeight() + (subStr.length * subStringList.getFontHeigh()) + 12);
			subStringList.addStringArray(subStr);

			// 如果不是选中了子菜单
			if (3007 != getFocusControl().id) {
				int[] createPos = m_Business.getCtrlPosXYZ(getFocusControl(), id);
				Engine.getInstance().createMenu(createPos[0], createPos[1], 1, createPos[2],
						0, subStr, 2048, this);
			}
		}
	}





	/**
	 * 处理主界面子菜单
	 */
	private void resolveGameScreenSubMenu(String submenuItemStrName) {
		// Acts on a menu label: most labels send a page request (packet 1608, sub-code 2, a page
		// number) or open a window. isClose stays true unless the label opens another popup; when
		// true, windows 28 to 30 are closed and, unless isOpen was cleared, the menus too. A label
		// matching nothing goes to chgLine as a line name.
		int submenu_item_width = 80;
		if(Const.fontSmall.charWidth('国') < 18) {
			submenu_item_width = 60;
		}

		boolean isClose=true;
		boolean isOpen=true;

		if (submenuItemStrName.equals("进入帮派")) {
			PacketProcess.getInstance().createPacket(1608, new MyDataType((short)2),
					new MyDataType(181020));
		} else if (submenuItemStrName.equals("本帮信息")) {
			PacketProcess.getInstance().createPacket(1608, new MyDataType((short)2),
					new MyDataType(52000));
		} else if (submenuItemStrName.equals(Const.syn_text_str[20])) {
			// Rank 1 requests the list with state 3, and every other rank with state 4.
			int SynState = 4;
			if (EntityManager.s_pUser.get_SYN_rank() == 1) {
				SynState = 3;
			}
			PacketProcess.getInstance().createPacket(1608, new MyDataType((short)2),
					new MyDataType(160000),
					new MyInteger(SynState));
		} else if (submenuItemStrName.equals(Const.syn_text_str[26])) {
			PacketProcess.getInstance().createPacket(1608, new MyDataType((short)2),
					new MyDataType(52097));
		} else if (submenuItemStrName.equals(Const.text_str[5])) {
			PacketProcess.getInstance().createPacket(1608, new MyDataType((short)2),
					new MyDataType(181001),
					new MyInteger(0));
		}
		else if(submenuItemStrName.equals("其他帮派")) {
			PacketProcess.getInstance().createPacket(1608, new MyDataType((short)2),
					new MyDataType(179000));
		} else if ("城市信息".equals(submenuItemStrName)) {// 城市信息
			PacketProcess.getInstance().createPacket(1608,
					new MyDataType((short)2),
					new MyDataType(193000),
					new MyDataType(2));
		} else if ("帮派宣战".equals(submenuItemStrName)) {
			// Only rank 1 may declare; rank 0 and other ranks each get their own refusal message.
			if(EntityManager.s_pUser.get_SYN_rank()==1) {
				PacketProcess.getInstance().createPacket(1608,
						new MyDataType((short)2),
						new MyDataType(288000));
			} else if(EntityManager.s_pUser.get_SYN_rank()==0) {
				CtrlManager.getInstance().MessageBox("您还未加入帮派！！", 1000L);
			} else {
				CtrlManager.getInstance().MessageBox("您不是帮主，没有权利宣战！", 1000L);
			}
		} else if ("查看宣战".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608,
					new MyDataType((short)2),
					new MyDataType(293000));
		} else if ("帮派战争".equals(submenuItemStrName)) {
			isClose=false;
			pKSpann_QueryType = 2;
			Engine.getInstance().createMenu(0, 0,
					1, submenu_item_width, 1,
					new String[] {"帮派宣战", "查看宣战", "规则说明"},
					2048, this);
		} else if ("切磋".equals(submenuItemStrName)) {
			isClose=false;
			Engine.getInstance().createMenu(0, 0,
					1, submenu_item_width, 1,
					new String[] {
							"开始切磋", "认输", "切磋规则"
					},
					2048, this);
		} else if ("开始切磋".equals(submenuItemStrName)) {
			m_Business.openAroundUser(13);
		} else if ("认输".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1006, new MyShort((short)39));
		} else if ("切磋规则".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608,
					new MyDataType((short)2),
					new MyDataType(396099));
		} else if (Const.text_str[204].equals(submenuItemStrName)) {
			CtrlManager.getInstance().MessageBox("功能未开启", 0L);
		} else if (Const.button_str[133].equals(submenuItemStrName)) {// 注册
			m_Business.openRegisterWnd(1);
		} else if (Const.button_str[50].equals(submenuItemStrName)) {// 商城
			// Byte parameter 5 must be at least 10; shopState is set to 1 before the request.
			if(EntityManager.s_pUser.getByteParamAt(5) >= 10){
				Business.shopState = 1;
				MyDataType []mydatatype = PacketProcess.createMyDataType(1);
				mydatatype[0].setByte(1);
				PacketProcess.getInstance().createPacket(
						1508,
						mydatatype);
			} else {
				CtrlManager.getInstance().MessageBox(
						"您必须达到10级以上才能进入仙晶商店!", 1000L);
			}
		} else if("其他商店".equals(submenuItemStrName)) {
			isClose=false;
			Engine.getInstance().createMenu(0, 0,
					1, submenu_item_width, 1,
					new String[] {
							"积分商店", "功德商店", "战功商店","通宝商店"
					},
					2048, this);
		} else if("积分商店".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608,
					new MyDataType((short)2),
					new MyDataType(233030), new MyDataType(1));
		} else if("功德商店".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608,
					new MyDataType((short)2),
					new MyDataType(233030), new MyDataType(2));
		} else if("战功商店".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608,
					new MyDataType((short)2),
					new MyDataType(233030), new MyDataType(3));
		} else if("通宝商店".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608,
					new MyDataType((short)2),
					new MyDataType(233030), new MyDataType(4));
		} else if(Const.button_str[132].equals(submenuItemStrName)) {//充值
			// Recharge is handed to the platform utility and the method returns at once, skipping
			// the close step at the end.
			Util.recharge(EntityManager.s_pUser.getID(), EntityManager.s_pUser.getName(), EntityManager.s_pUser.getLevel());
			return;
		} else if ("领取仙晶".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608,
					new MyDataType((short)2),
					new MyDataType(234030));
		} else if ("兑换银两".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608,
					new MyDataType((short)2),
					new MyDataType(234031));
		}  else if (Const.button_str[20].equals(submenuItemStrName)) {// 交易
			isClose=false;
			Engine.getInstance().createMenu(0, 0,
					1, submenu_item_width, 1,
					new String[] {
							"个人商店", Const.text_str[24], "战灵交易",
							"坐骑交易"
							, "交易开关"
					},
					2048, this);
		} else if (Const.button_str[85].equals(submenuItemStrName)) {// 好友
			isClose=false;
			Engine.getInstance().createMenu(0, 0,
					1, submenu_item_width, 1,
					new String[] {
							Const.button_str[45], "正式好友", "临时好友",
							Const.text_str[17], "黑名", "仇人"
					},
					2048, this);
		} else if (Const.text_str[87].equals(submenuItemStrName)) {// 组队
			// As in shortCutWndAction, the team popup depends on leader, member or no team.
			if (Business.isAClientTeamLeader()) {
				isClose = false;
				Engine.getInstance().createMenu(0, 0,
						1, submenu_item_width,
						1,
						new String[] {
								"申请列表", "队员列表", "邀请加入", "自动邀请"
						},
						2048, this);
			} else {
				if (Business.isInATeam() > 0) {
					isClose = false;
					Engine.getInstance().createMenu(0, 0,
							1, submenu_item_width,
							1, new String[] { "队员列表", "跟随"
							},
							2048, this);
				} else {
					isClose=false;
					Engine.getInstance().createMenu(0, 0,
							1, submenu_item_width,
							1,
							new String[] {
									Const.text_str[57],"加入队伍","自动加入","拒绝组队"
							},
							2048, this);
				}
			}
		} else if ("全服组队".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608,
					new MyDataType((short)2),
					new MyDataType(225000));

		} else if(submenuItemStrName.equals("排行榜")) {
			Eudemon.isopen_runout = false;
			PacketProcess.getInstance().createPacket(1608,
					new MyShort((short)2),
					new MyInteger(153000));
		} else if (Const.text_str[118].equals(submenuItemStrName)) {// 师徒
			// && binds tighter than ||, so bit 0 set with bit 2 clear, or bit 7 set, gives the
			// menu without 拜师.
			if((m_tutor_mode&0x01) != 0 && (m_tutor_mode & 4) == 0  ||  (m_tutor_mode&0x80) !=0){
				Engine.getInstance().createMenu(0, 0, 1,
						submenu_item_width, 1, new String[] {
								Const.text_str[119], Const.text_str[120],
								"收徒" }, 2048, this);

			} else {
				if ((m_tutor_mode & 0x02) != 0) {
					Engine.getInstance().createMenu(0, 0,
							1, submenu_item_width,
							1, new String[] {
									Const.text_str[119], Const.text_str[120],
									"拜师", "收徒" }, 2048, this);
				} else {
					Engine.getInstance().createMenu(0, 0,
							1, submenu_item_width,
							1,
							new String[] { Const.text_str[120], "拜师", "收徒" },
							2048, this);
				}
			}
			isClose=false;
		} else if ("世家".equals(submenuItemStrName)) {
			isClose = false;

			String[] subMenu = null;

			// Family rank 0 to 4 chooses the menu; any other rank shows none, and the menus stay
			// open because isClose is false.
			byte nFamily = EntityManager.s_pUser.get_Family_rank();

			if (nFamily == 0) {
				subMenu = new String[] { Const.other_str[645], Const.other_str[646], };
			} else if(nFamily == 1) {
				subMenu = new String[] { Const.other_str[647], Const.other_str[648], Const.other_str[650], Const.other_str[651], Const.other_str[652]
						, "建筑进度", "科技进度", "世家捐献", "古董捐献", "其他世家" };
			} else if(nFamily == 2 || nFamily == 3) {
				subMenu = new String[] { Const.other_str[647], Const.other_str[648], Const.other_str[649], Const.other_str[650], Const.other_str[651]
						, "建筑进度", "科技进度", "世家捐献", "古董捐献", "其他世家" };
			} else if(nFamily == 4) {
				subMenu = new String[] { Const.other_str[647], Const.other_str[648], Const.other_str[649]
						, "建筑进度", "科技进度", "世家捐献", "古董捐献", "其他世家" };
			}

			if (subMenu!=null) {
				Engine.getInstance().createMenu(0, 0,
						1, submenu_item_width,
						1,
						subMenu, 2048, this);
			}
		} else if (Const.other_str[645].equals(submenuItemStrName) || "其他世家".equals(submenuItemStrName)) {//其他世家
			// With the other-player menu open the request targets curOther's family; otherwise it
			// lists families.
			if(!getCtrl(3009).isVisible()) {
				PacketProcess.getInstance().createPacket(1608,
						new MyShort((short)2),
						new MyInteger(160000), new MyInteger(1));
			} else
				PacketProcess.getInstance().createPacket(1608,
						new MyShort((short)2),
						new MyInteger(164099), new MyInteger(EntityManager.curOther.getID()));
		}  else if (Const.other_str[646].equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608,
					new MyShort((short)2),
					new MyInteger(160099));

		}
		else if (Const.other_str[647].equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608,
					new MyShort((short)2),
					new MyInteger(161000));
		} else if ("科技进度".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608,
					new MyShort((short)2),
					new MyInteger(172000), new MyInteger(3));
		} else if ("建筑进度".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608,
					new MyShort((short)2),
					new MyInteger(172000), new MyInteger(6));
		} else if ("世家捐献".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608,
					new MyShort((short)2),
					new MyInteger(162080));
		} else if ("古董捐献".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608,
					new MyDataType((short)2),
					new MyDataType(132030));
		}
		else if (Const.other_str[648].equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608,
					new MyShort((short)2),
					new MyInteger(162000));
		}else if(Const.other_str[649].equals(submenuItemStrName)){
			PacketProcess.getInstance().createPacket(1608,
					new MyShort((short)2),
					new MyInteger(160097));
		}
		else if (Const.other_str[650].equals(submenuItemStrName)) {
			m_Business.openAroundUser(12);
		} else if (Const.other_str[651].equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608,
					new MyShort((short)2),
					new MyInteger(164000));
		}else if (Const.other_str[652].equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608,
					new MyShort((short)2),
					new MyInteger(160098));
		} else if ("坐骑列表".equals(submenuItemStrName)) {// 坐骑列表
			Eudemon.getInstance().opEudemonScreen(null, 2,
					8, EntityManager.m_HorseVec);
		} else if ("战灵列表".equals(submenuItemStrName)) {// 战灵列表
			Eudemon.getInstance().opEudemonScreen(
					null,
					0,
					0, EntityManager.m_eudemonVec);
		} else if ("战灵血统".equals(submenuItemStrName)) {// 战灵血统
			Eudemon.getInstance().opEudemonScreen(null, 19,
					13, EntityManager.m_eudemonVec);
		} else if (Const.text_str[167].equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608,
					new MyShort((short)2),
					new MyInteger(132000));
		} else if ("战灵契约".equals(submenuItemStrName)) {// 战灵契约
			PacketProcess.getInstance().createPacket(1608,
					new MyShort((short)2),
					new MyInteger(129000));
		} else if (Const.text_str[170].equals(submenuItemStrName)) {// 退出
			String sBoxTxt[] = ScreenBase.getFileStrAll("exit", "str");

			getInstance().disactiveCtrl(1);
			CtrlManager
					.getInstance()
					.EditBox(
							"",
							"",
							CtrlManager.idWndtoidCtrl(3) + 9,
							CtrlManager.idWndtoidCtrl(3) + 101,
							false, this, sBoxTxt);
		} else if (Const.other_str[560].equals(submenuItemStrName)) {
			CtrlManager.getInstance().openCtrl(23);
		} else if ("龙威指南".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1531, new MyByte((byte)0));
		} else if ("按键设置".equals(submenuItemStrName)) {
			m_Business.addShortCutItem(null, 3);
		} else if ("版本更新".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1527, new MyByte((byte)4),
					new MyInteger(311), new MyByte((byte)1));
		} else if ("系统公告".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1533, new MyByte((byte)6));
		} else if ("联系GM".equals(submenuItemStrName)) {
			InputForm.displayable(Const.other_str[375], 100, 1, "", this);
		} else if (Const.button_str[78].equals(submenuItemStrName)) {
			CtrlManager.getInstance().openCtrl(45);
		} else if (Const.text_str[43].equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1023, new MyShort((short)63));
			CtrlManager.getInstance().openCtrl(46);
		} else if (submenuItemStrName.equals(Const.text_str[205])) {
			// the world map is unavailable on special maps, except for a few listed ones
			if (MapEx.getInstance().m_ID != 1080100 && MapEx.getInstance().m_Type != 64
					&& MapEx.getInstance().m_Type != 256 && MapEx.getInstance().m_Type != 524288
					&& MapEx.getInstance().m_Type != 8388608 && MapEx.getInstance().m_Type != 67108864
					|| MapEx.getInstance().m_ID == 2080100 || MapEx.getInstance().m_ID == 2080200
					|| MapEx.getInstance().m_ID == 2080300) {
				PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(210000));
				MyGameCanvas.setConnectNowTime(true, false);
			} else {
				CtrlManager.getInstance().MessageBox("特殊地图无法使用世界地图功能", 2000L);
			}
		} else if (Const.button_str[105].equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(353000));
		} else if ("武道会".equals(submenuItemStrName)) {
			pKSpann_QueryType = 0;
			isClose=false;
			Engine.getInstance().createMenu(0, 0,
					1, 34, 1,
					new String[] {"寻路报名", "查询配对", "历史战绩", "规则说明"},
					2048, this);
		} else if ("PK模式".equals(submenuItemStrName)) {
			isClose=false;
			Engine.getInstance().createMenu(0, 0,
					1, 34, 1,
					new String[] {"和平模式", "自由模式", "捕杀模式", "组队模式",
							"世家模式", "帮派模式", "阵营模式", "PK规则"},
					2048, this);
		} else if ("PK规则".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608, new MyDataType((short)2), new MyDataType(293032));
		} else if ("和平模式".equals(submenuItemStrName)) {
			Business.getBusiness().sendSetPKStatusMessage(0);
		} else if ("自由模式".equals(submenuItemStrName)) {
			Business.getBusiness().sendSetPKStatusMessage(1);
		} else if ("组队模式".equals(submenuItemStrName)) {
			Business.getBusiness().sendSetPKStatusMessage(3);
		} else if ("帮派模式".equals(submenuItemStrName)) {
			Business.getBusiness().sendSetPKStatusMessage(4);
		} else if ("捕杀模式".equals(submenuItemStrName)) {
			Business.getBusiness().sendSetPKStatusMessage(2);
		} else if ("阵营模式".equals(submenuItemStrName)) {
			Business.getBusiness().sendSetPKStatusMessage(6);
		} else if ("世家模式".equals(submenuItemStrName)) {
			Business.getBusiness().sendSetPKStatusMessage(7);
		} else if ("挑战玩家".equals(submenuItemStrName)) {
			m_Business.openAroundUser(8);
		} else if ("挑战规则".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608, new MyDataType((short)2), new MyDataType(293031));
		} else if ("山庄战争".equals(submenuItemStrName)) {
			pKSpann_QueryType = 1;
			isClose=false;
			Engine.getInstance().createMenu(0, 0,
					1, 34, 1,
					new String[] {"规则说明", "山庄信息"},
					2048, this);
		} else if ("世家争霸战".equals(submenuItemStrName)) {
			pKSpann_QueryType = 3;
			isClose=false;
			Engine.getInstance().createMenu(0, 0,
					1, 34, 1,
					new String[] {"寻路报名", "查询配对", "历史战绩", "规则说明"},
					2048, this);
		} else if ("单人竞技场".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608, new MyDataType((short)2), new MyDataType(207000));
		} else if ("规则说明".equals(submenuItemStrName)) {
			// Indexed by query type: after 帮派战争 (2) the rule page is 293030, after 世家争霸战 (3) it is
			// 293037. Values outside 0..3 send nothing.
			if (pKSpann_QueryType >= 0 && pKSpann_QueryType <= 3) {
				// rule page for each query type
				int[] tmp = { 306020, 285030, 293030, 293037 };
				PacketProcess.getInstance().createPacket(1608, new MyDataType((short)2),
						new MyDataType(tmp[pKSpann_QueryType]));
			}
		} else if ("山庄信息".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608, new MyDataType((short)2), new MyDataType(285000));
		} else if ("帮派城战".equals(submenuItemStrName)) {
			isClose=false;
			Engine.getInstance().createMenu(0, 0,
					1, 34, 1,
					new String[] {"城战报名", "城战规则", "城战寻路", "查看报名"},
					2048, this);
		} else if ("城战报名".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608, new MyDataType((short)2), new MyDataType(293033));
		} else if ("城战寻路".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608, new MyDataType((short)2), new MyDataType(293034));
		} else if ("城战规则".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608, new MyDataType((short)2), new MyDataType(293035));
		} else if ("查看报名".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608, new MyDataType((short)2), new MyDataType(293036));
		} else if (Const.text_str[72].equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(180000));
		} else if (Const.text_str[7].equals(submenuItemStrName)) {
			MyGameCanvas.setConnectNowTime(true, false);
			PacketProcess.getInstance().createPacket(1006, new MyShort((short)21));
		} else if (Const.text_str[113].equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1006, new MyShort((short)8));
		} else if ("人物成就".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1609, new MyShort((short)1),
					new MyInteger(EntityManager.s_pUser.getID()));
		} else if ("命格系统".equals(submenuItemStrName)) {
			CtrlManager.getInstance().openCtrl(398);
		} else if ("自动战斗".equals(submenuItemStrName)) {
			CtrlManager.getInstance().openCtrl(278);
		} else if (Const.button_str[151].equals(submenuItemStrName)) {
			isClose=false;
			Engine.getInstance().createMenu(0, 0,
					1, 34, 1,
					new String[] {Const.button_str[152], Const.button_str[153]},
					2048, this);
		} else if (Const.button_str[152].equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(370000));
		} else if (Const.button_str[153].equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(373000));
		} else if ("制炼".equals(submenuItemStrName)) {
			CtrlManager.getInstance().openCtrl(375);
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(272021));
		} else if ("玩法推荐".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(256000));
		} else if ("活跃礼包".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(297000));
		} else if (Const.text_str[17].equals(submenuItemStrName) || Const.button_str[45].equals(submenuItemStrName)) {
			m_Business.openAroundUser(-1);
		} else if ("正式好友".equals(submenuItemStrName) || "仇人".equals(submenuItemStrName)
				|| "黑名".equals(submenuItemStrName)
				|| ("临时" + Const.text_str[86]).equals(submenuItemStrName)) {
			m_Business.friendSetListSel(submenuItemStrName, (byte)0);
		} else if (Const.text_str[57].equals(submenuItemStrName)) {
			m_Business.clientCreateTeam();
		} else if (Const.text_str[58].equals(submenuItemStrName)) {
			// Auto-join toggles only outside a team; switching it on sends 15 and notes the start
			// time, and switching it off sends 16.
			if (Business.isInATeam() == 0) {
				User.autoJoinFlag = !User.autoJoinFlag;
				if (User.autoJoinFlag) {
					CtrlManager.getInstance().MessageBox(Const.other_str[130], 2000L);
					m_Business.autoJoinBeginTime = System.currentTimeMillis();
					PacketProcess.getInstance().createPacket(1023, new MyShort((short)15));
				} else {
					CtrlManager.getInstance().MessageBox(Const.other_str[131], 2000L);
					PacketProcess.getInstance().createPacket(1023, new MyShort((short)16));
				}
			}
		} else if (Const.text_str[59].equals(submenuItemStrName) || Const.button_str[116].equals(submenuItemStrName)) {
			if (Business.isInATeam() == 0) {
				PacketProcess.getInstance().createPacket(1023, new MyShort((short)50),
						new MyInteger(EntityManager.s_pUser.getID()));
				CtrlManager.getInstance().openCtrl(82);
			}
		} else if (Const.text_str[60].equals(submenuItemStrName)) {
			User.refuseOtherAskJoinTeam = !User.refuseOtherAskJoinTeam;
			CtrlManager.getInstance().MessageBox(Const.other_str[327],
					User.refuseOtherAskJoinTeam ? Const.TEAMLEADER_OPER_REFUSEASK[0]
							: Const.TEAMLEADER_OPER_REFUSEASK[1]);
		} else if (Const.text_str[69].equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(88000),
					new MyInteger(0));
		} else if ("副本".equals(submenuItemStrName)) {
			isClose=false;
			Engine.getInstance().createMenu(0, 0,
					1, 34, 1,
					new String[] {"副本内容", "副本进度", "重置副本"},
					2048, this);
		} else if (submenuItemStrName.equals("副本进度")) {
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(98000),
					new MyInteger(1));
		} else if (submenuItemStrName.equals("副本内容")) {
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(98000),
					new MyInteger(0));
		} else if (submenuItemStrName.equals("重置副本")) {
			PacketProcess.getInstance().createPacket(1170, new MyShort((short)6));
		} else if (IConst.busin_str[1].equals(submenuItemStrName)) {
			isClose=false;
			Engine.getInstance().createMenu(0, 0,
					1, 34, 1,
					new String[] {Const.text_str[84], Const.text_str[83]},
					2048, this);
		} else if (Const.text_str[83].equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(190000),
					new MyInteger(1));
		} else if (Const.text_str[84].equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(190000),
					new MyInteger(2));
		} else if (Const.text_str[92].equals(submenuItemStrName)) {
			if (EntityManager.s_pUser.get_SYN_rank() == 0) {
				PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(179000));
			} else {
				isClose=false;
				Engine.getInstance().createMenu(0, 0,
						1, submenu_item_width, 1,
						new String[] {"进入帮派", Const.syn_text_str[20], "本帮信息",
								Const.syn_text_str[26], Const.text_str[5], "其他帮派"},
						2048, this);
			}
		} else if (Const.text_str[119].equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(183000));
		} else if (Const.text_str[120].equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(184000));
		} else if ("拜师".equals(submenuItemStrName)) {
			// 拜师 and 收徒 from the main list (3001 visible) open the general list; from the
			// other-player menu they target curOther.
			if (getInstance().getCtrl(3001) != null && getInstance().getCtrl(3001).isVisible()) {
				PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(185000),
						new MyInteger(1));
			} else {
				PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(185091),
						new MyInteger(EntityManager.curOther.getID()));
			}
		} else if ("收徒".equals(submenuItemStrName)) {
			if (getInstance().getCtrl(3001) != null && getInstance().getCtrl(3001).isVisible()) {
				PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(185000),
						new MyInteger(0));
			} else {
				PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(185090),
						new MyInteger(EntityManager.curOther.getID()));
			}
		} else if ("加入帮派".equals(submenuItemStrName)) {
			if (getCtrl(3009).isVisible()) {
				PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(168098),
						new MyInteger(EntityManager.curOther.getID()));
			}
		} else if (Const.button_str[114].equals(submenuItemStrName)) {
			if (EntityManager.s_pUser.getByteParamAt(5) < 20) {
				CtrlManager.getInstance().MessageBox("阁下需达到20级才能进入演武场！", 1000L);
			} else {
				PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(65000),
						new MyInteger(EntityManager.s_pUser.getID()));
			}
		} else if ("武神坛".equals(submenuItemStrName)) {
			isClose=false;
			Engine.getInstance().createMenu(0, 0,
					1, submenu_item_width, 1,
					new String[] {"规则说明", "报名情况", "查询积分", "查询配对", "历史战绩"},
					2048, this);
		} else if (submenuItemStrName.equals("报名情况")) {
			PacketProcess.getInstance().createPacket(1610, new MyShort((short)2));
		} else if (submenuItemStrName.equals("查询积分")) {
			PacketProcess.getInstance().createPacket(1610, new MyShort((short)3));
		} else if ("寻路报名".equals(submenuItemStrName)) {
			if (pKSpann_QueryType == 3) {
				PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(400090));
			} else {
				PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(113020));
			}
		} else if (submenuItemStrName.equals("查询配对")) {
			if (pKSpann_QueryType == 3) {
				PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(400091));
			} else {
				PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(113000));
			}
		} else if (submenuItemStrName.equals("历史战绩")) {
			if (pKSpann_QueryType == 3) {
				PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(305000),
						new MyInteger(2));
			} else {
				PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(305000),
						new MyInteger(1));
			}
		} else if (Const.button_str[82].equals(submenuItemStrName)) {
			CtrlManager.getInstance().openCtrl(21);
		} else if ("发信".equals(submenuItemStrName)) {
			MyDataType []mydatatype = PacketProcess.createMyDataType(2);
			mydatatype[0].setShort((short)2);
			mydatatype[1].setInteger(235000);
			PacketProcess.getInstance().createPacket(1608, mydatatype);
		} else if (Const.button_str[113].equals(submenuItemStrName)) {
			MyDataType []mydatatype = PacketProcess.createMyDataType(2);
			mydatatype[0].setShort((short)2);
			mydatatype[1].setInteger(237000);
			PacketProcess.getInstance().createPacket(1608, mydatatype);
		} else if (Const.button_str[120].equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(113000),
					new MyInteger(EntityManager.s_pUser.getID()));
		} else if ("个人商店".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(393000));
		} else if (Const.text_str[24].equals(submenuItemStrName)) {
			// Trades target curOther while the other-player menu is open, with last byte 0, 1 or 2
			// for the three trade kinds. Otherwise a nearby-user picker opens in mode 9, 10 or 11.
			if (getCtrl(3009).isVisible()) {
				MyDataType []mydatatype = PacketProcess.createMyDataType(3);
				mydatatype[0].setByte(1);
				mydatatype[1].setInteger(EntityManager.curOther.getID());
				mydatatype[2].setByte(0);
				PacketProcess.getInstance().createPacket(1056, mydatatype);
			} else {
				m_Business.openAroundUser(9);
			}
		} else if (Const.text_str[25].equals(submenuItemStrName)) {
			if (getCtrl(3009).isVisible()) {
				MyDataType []mydatatype = PacketProcess.createMyDataType(3);
				mydatatype[0].setByte(1);
				mydatatype[1].setInteger(EntityManager.curOther.getID());
				mydatatype[2].setByte(1);
				PacketProcess.getInstance().createPacket(1056, mydatatype);
			} else {
				m_Business.openAroundUser(10);
			}
		} else if ("坐骑交易".equals(submenuItemStrName)) {
			if (getCtrl(3009).isVisible()) {
				MyDataType []mydatatype = PacketProcess.createMyDataType(3);
				mydatatype[0].setByte(1);
				mydatatype[1].setInteger(EntityManager.curOther.getID());
				mydatatype[2].setByte(2);
				PacketProcess.getInstance().createPacket(1056, mydatatype);
			} else {
				m_Business.openAroundUser(11);
			}
		} else if ("交易开关".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1056, new MyByte((byte)31));
		} else if (Const.text_str[41].equals(submenuItemStrName)) {
			CtrlManager.getInstance().openCtrl(81);
		} else if ("队员列表".equals(submenuItemStrName)) {
			CtrlManager.getInstance().openCtrl(80);
		} else if ("跟随".equals(submenuItemStrName)) {
			// 跟随 toggles by followLeaderFlag: 17 starts following the team leader and 18 stops.
			if (!User.followLeaderFlag) {
				PacketProcess.getInstance().createPacket(1023, new MyShort((short)17),
						new MyInteger(m_BusinessOne.getTeamLeaderID()));
			} else {
				PacketProcess.getInstance().createPacket(1023, new MyShort((short)18),
						new MyInteger(m_BusinessOne.getTeamLeaderID()));
			}
		} else if ("邀请加入".equals(submenuItemStrName)) {
			m_Business.openAroundUser(1);
		} else if (Const.other_str[326].equals(submenuItemStrName)) {
			if (Business.isLeaderCanOpenAutoApply()) {
				Const.autoAskingFlag = !Const.autoAskingFlag;
				CtrlManager.getInstance().MessageBox(Const.other_str[326],
						Const.autoAskingFlag ? Const.TEAMLEADER_OPER_AUTOASKING[0]
								: Const.TEAMLEADER_OPER_AUTOASKING[1]);
			}
		} else if (Const.text_str[63].equals(submenuItemStrName)) {
			m_Business.leaveTeam(EntityManager.s_pUser.getID());
		} else if ("主菜单".equals(submenuItemStrName)) {
			// Reopens the main list; isOpen false keeps the close step below from hiding it again.
			activeCtrl(3001, true);
			isOpen=false;
		} else if (MapEx.isfocustemp(submenuItemStrName)) {
			// A label naming one of the focus candidates built in showMainBtns: type 8 triggers
			// the player action, and type 64 opens the other-player menu or confirms inside it.
			if (MapObject.focuseTempObj.m_ObjType == 8) {
				Engine.getInstance().triggerPlayerAction();
			} else if (MapObject.focuseTempObj.m_ObjType == 64) {
				if (getCtrl(3009).isVisible()) {
					leftCtrl(0);
				} else {
					activeCtrl(3009, true);
					((StringList) getCtrl(3009)).setCurListIndex(0);
					isOpen=false;
				}
			} else {
				byte m_ObjType = MapObject.focuseTempObj.m_ObjType;
			}
		} else if ("右软键".equals(submenuItemStrName)) {
			EntityManager.s_pUser.openautoskill = false;
			m_Business.useShortCut(this, 11);
		} else if ("战场信息".equals(submenuItemStrName)) {
			BusinessOne.getBusiness().openWfInfoWnd(null, -1);
		} else if ("珍品竞拍".equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1009, new MyShort((short)154));
		} else {
			// Fallback: the label is treated as a line name, and isClose and isOpen decide whether
			// chgLine may send the change request.
			chgLine(submenuItemStrName, false, isClose, isOpen);
		}

		if (isClose) {
			for (int i = 0; i < 3; i++) {
				CtrlManager.getInstance().closeCtrl(i + 28);
			}
			if (isOpen)
				disactiveMenu();
		}
	}

    /** 显示在主信息框 */


    public void chgLine(String btnType, boolean first, boolean nt, boolean isConnected) {
        // Nothing happens while the line count is unknown (MaxLine -1). Labels are built for every
        // line except ServerLineIndex, which must lie in 0..MaxLine - 1 so the MaxLine - 1 slots
        // fill exactly. The label table has nine entries, so MaxLine is at most 9.
        if (Business.MaxLine == -1)
            return;

        String szMenuArrayEx2[] =
                { "\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d", "\u4e03",
                        "\u516b", "\u4e5d" };
        String[] Meun = new String[Business.MaxLine - 1];
        int j = 0;
        for (int i = 0; i < Business.MaxLine; i++) {
            if (Business.ServerLineIndex != i) {
                Meun[j] = szMenuArrayEx2[i] + "\u7ebf";
                if (btnType.equals(Meun[j]) && !first && !btnType.equals("")) {
                    CtrlManager.getInstance()
                            .delayMessageBox(GameScreen.this, (byte) (i + 3));
                    isConnected = false;

                    break;
                }

                j++;
            }
        }

        // first with an empty label only shows the line menu near the screen centre.
        if (first && btnType.equals("")) {
            Engine.getInstance().createMenu(
                    MyGameCanvas.cw / 2 - 20,
                    MyGameCanvas.ch / 2 - 20,
                    1,
                    34,
                    0,
                    Meun,
                    2048, GameScreen.this);
            isConnected = false;
        }

        // Request 1612 goes out only for a non-empty label that was not a line label, and only
        // when nt and isConnected were both passed true.
        if (!btnType.equals("") && nt && isConnected) {

            PacketProcess.getInstance().createPacket(
                    1612,
                     new MyShort((short) 2),
                     new MyString(btnType));
        }
    }


    /**
     * Hides the main list, the sub-list and the other-player menu together.
     */
    public void disactiveMenu() {
        disactiveCtrl(3001);
        disactiveCtrl(3007);
        disactiveCtrl(3009);
    }

    /**
     * Confirm on the map target, or the main menu when there is none. A target is used only if it
     * is not the user's pet, not type 0, within distance 3, and type 4 only when selectable;
     * anything else falls to the last branch.
     */
    public void showMainBtns(int eventType, int clickKey) {
        if (!getCtrl(3001).isVisible())
            getCtrl(3009).isVisible();
        // An open shortcut window takes every confirm.
        if (getCtrl(3015).isVisible())
            return;
        if ((MapObject.focusedMapObj != null)
                && (getCtrl(3009).isVisible() == false)
                && (MapObject.focusedMapObj != EntityManager.s_pUser.m_showPet)
                && (MapObject.focusedMapObj.GetObjType() != 4 || ((OtherPlayer)MapObject.focusedMapObj).m_CanChooseFoused)
                && MapObject.focusedMapObj.GetObjType() != 0
                && (MapObject.focusedMapObj == null ||
                    (Pet.validDistance(EntityManager.s_pUser, MapObject.focusedMapObj) <= 3)))
        {
            // Effect bit 8 sends a non-zero event to leftCtrl and ignores the target.
            if ((EntityManager.s_pUser.getEffect() & 8) != 0) {
                if (eventType != 0)
                    leftCtrl(eventType);

                return;
            }

            if (MapObject.focusedMapObj == null)
                return;
            String szMenuArrayEx[];
            if (MapObject.focusedMapObj.m_ObjType != 4) {

                // Non-type-4 target: the candidate list holds at least the target, and the popup
                // lists every candidate's name plus one fixed last entry. The popup rises 18 px
                // per two candidates, so three candidates give yh 18.
                if (MapEx.focustempv.size() < 1) {
                    MapEx.focustempv.addElement(MapObject.focusedMapObj);
                }
                int len = MapEx.focustempv.size() + 1;

                szMenuArrayEx = new String[len];
                for (int i = 0; i < szMenuArrayEx.length - 1; i++) {
                    szMenuArrayEx[i] = ((MapObject) MapEx.focustempv.elementAt(i))
                            .getName();
                }

                szMenuArrayEx[szMenuArrayEx.length - 1] = "\u4e3b\u83dc\u5355";

                int yh = (MapEx.focustempv.size() / 2) * 18;

                otherPlay = MapObject.focusedMapObj.getName();

                MapObject.focuseTempObj = MapObject.focusedMapObj;

                int dis = 3;
                // A player target becomes curOther for the other-player actions; a type 1 target
                // goes straight to leftCtrl unless clickKey is -1.
                if (MapObject.focusedMapObj.m_ObjType == 64) {

                    EntityManager.curOther = (OtherPlayer) MapObject.focusedMapObj;
                } else if (MapObject.focusedMapObj.m_ObjType == 1) {

                    if (clickKey != -1)
                        leftCtrl(eventType);

                    return;
                }

                if (getCtrl(3001).isVisible() || getCtrl(3009).isVisible())
                    return;

                // In range: the popup shows unless the key is KEY_VALUE[6], or a lone NPC is
                // confirmed with a non-zero key; those cases remove pending action 18 and trigger
                // the player action directly. The popup opens only when window 3 is on top, and it
                // stops the user first unless auto-walking.
                if (MapEx
                        .IsValidDistance(MapObject.focusedMapObj,
                                EntityManager.s_pUser, dis)) {
                    if (clickKey != Const.KEY_VALUE[6]
                            && (!(MapObject.focusedMapObj instanceof Npc)
                            || (clickKey == 0) || (MapEx.focustempv
                            .size() > 1))) {
                        if (CtrlManager.getInstance()
                                .getTopWnd(1) == 3) {

                            if (EntityManager.s_pUser.isAutoWalk == false) {
                                Business.getBusiness()
                                        .removeFindPathVec(false);
                                EntityManager.s_pUser.actionMan.sendstopmove();
                            }

                            Engine.getInstance().createMenu(
                                    (MyGameCanvas.cw >> 1) - 40,
                                    (MyGameCanvas.ch >> 1) - 34 - yh,
                                    1,
                                    34, 0, szMenuArrayEx,
                                    2048,
                                    GameScreen.this);

                        }
                        return;
                    }

                    EntityManager.s_pUser.actionMan
                            .delaction(18);

                    Engine.getInstance().triggerPlayerAction();
                    return;
                }

                // Out of range: KEY_VALUE[6] triggers the player action the same way, and any
                // other key except -1 shows the popup.
                if (clickKey != -1) {
                    if (clickKey == Const.KEY_VALUE[6]) {

                        EntityManager.s_pUser.actionMan
                                .delaction(18);

                        Engine.getInstance().triggerPlayerAction();

                        return;
                    }
                    if (CtrlManager.getInstance().getTopWnd(1) == 3) {
                        if (EntityManager.s_pUser.isAutoWalk == false) {
                            Business.getBusiness().removeFindPathVec(false);
                            EntityManager.s_pUser.actionMan.sendstopmove();
                        }
                        Engine.getInstance().createMenu(
                                (MyGameCanvas.cw >> 1) - 34,
                                (MyGameCanvas.ch >> 1) - 34,
                                1, 34,
                                0, szMenuArrayEx,
                                2048, GameScreen.this);

                    }
                }

            } else {
                // Type 4 target: a selectable player whose short parameter 22 is 0 or less is sent
                // packet 1101 code 14 with its ID; others are ignored.
                if ((!(MapObject.focusedMapObj instanceof OtherPlayer))
                        || !((OtherPlayer) MapObject.focusedMapObj).m_CanChooseFoused
                        || ((OtherPlayer) MapObject.focusedMapObj)
                        .getShortParamAt(22) > 0)
                    return;

                PacketProcess.getInstance().createPacket(
                        1101,
                         new MyDataType((short) 14),
                         new MyDataType(MapObject.focusedMapObj.getID()));

            }
        }
        else
        {
            // No usable target: event 0 with a type-4 target does nothing; otherwise a key other
            // than -1 goes to leftCtrl when it or the event is non-zero.
            if (eventType == 0
                    && MapObject.focusedMapObj != null
                    && MapObject.focusedMapObj.GetObjType() == 4)
                return;

            if (clickKey != -1) {
                if (clickKey != 0 || eventType != 0)
                {
                    leftCtrl(eventType);
                }
            }
        }
    }

    /**
     * Returns false when skillid as text equals one of 1 to 9 or an entry of strMenuDat[1], or
     * when skillid is below -1; false means the main item at that index has a submenu. 0 is not in
     * the table, so index 0 returns true.
     */
    private boolean subMenu(int skillid) {
        boolean issub = false;
        String szMenuArrayEx[] = { "1", "2", "3", "4", "5", "6",
                "7", "8", "9" };

        szMenuArrayEx = addMenuCommand(null, szMenuArrayEx, 2);

        for (int i = 0; i < szMenuArrayEx.length; i++) {
            if ((szMenuArrayEx[i].equals(Integer.toString(skillid)) || skillid < -1))
                return issub;
        }
        issub = true;
        return issub;

    }

    /**
     * Puts the cached buttons of the live set back into grid 3005 slot by slot, or builds them
     * with setGridImg the first time that set is shown.
     */
    public void setShortCutButton() {

        Vector vec = isBattle ? shortCutButton2 : shortCutButton1;

        if (vec.isEmpty())
            setGridImg();
        else {
            Grid grid = (Grid) getCtrl(3005);
            for (int i = 0; i < vec.size(); i++) {
                Button b = ((Button) vec.elementAt(i));
                grid.setGridObj(b, i);
            }
        }

    }

    public Vector getshortbuttonV() {
        Vector vec = isBattle ? shortCutButton2 : shortCutButton1;
        return vec;
    }

    /**
     * Slot label of the live set, or an empty string past the end.
     */
    public String getshort_str(int index) {
        String backShortstrCut[] = isBattle ? shortCutbutton3 : shortCutbutton4;
        if (index >= backShortstrCut.length)
            return "";
        else
            return backShortstrCut[index];
    }

    /**
     * Builds the five buttons of the live set in grid 3005. Both shortcut lists must be non-empty,
     * and the live one must hold at least five rows. Row fields are [0] ID, [2] label, [3] an icon
     * argument and [4] a kind given by its last digit (1 consumable, 2 skill).
     */
    public void setGridImg() {
        if (EntityManager.m_shortCutDB.size() == 0
                || EntityManager.m_shortCutDB_battle.size() == 0)
            return;
        Vector v = isBattle ? EntityManager.m_shortCutDB_battle
                : EntityManager.m_shortCutDB;
        Vector backShortCut = isBattle ? shortCutButton2 : shortCutButton1;
        String backShortstrCut[] = isBattle ? shortCutbutton3 : shortCutbutton4;

        Grid grid = (Grid) getCtrl(3005);
        if (grid == null)
            return;
        int len = 5;
        for (int i = 0; i < len; i++) {
            MyDataType db[] = (MyDataType[]) v.elementAt(i);
            // Buttons are created once per slot and kept in the set's cache, so later calls update
            // the same objects.
            Button bn = backShortCut.size() > i ? (Button) backShortCut
                    .elementAt(i) : null;
            if (bn == null) {
                bn = new Button("",
                        grid.getGridArryWidth(0), grid.getGridArryHight(0), 0, 0);

                backShortCut.addElement(bn);
            }
            backShortstrCut[i] = db[2].toString();
            bn.setImageBack(new ImagePointer(806));
            grid.setGridObj(bn, i);

            ImagePointer im = null;
            // A consumable row (for example 21 % 10 = 1) shows the item and its amount when the
            // user holds it. Otherwise it shows the type icon, or frame i + 1 of placeholder image
            // 808 if the icon did not load; continue then skips the offset reset at the end for
            // that slot.
            if (db[4].getData() % 10 == 1)// 消耗
            {
                ItemEx it = EntityManager.gettypeitem((int) ItemEx
                        .convertInt(db[0].getData()));
                if (it == null) {
                    im = m_Business
                            .getDwTypeIcon(db[0].getData(), db[3].getData(),
                                    true);
                    if (im.img == null) {
                        im = new ImagePointer(808, i + 1);
                    }
                    bn.setImage(im);
                    continue;
                } else {
                    bn.setItem(it);
                    grid.setAmount(i, it.amount);
                }
            } else if (db[4].getData() % 10 == 2
                && EntityManager.skillUseTime
                .get(db[0].getData() / 1000) != null)// 技能

            {
                // A skill row is drawn only when skillUseTime holds an entry under ID / 1000 (ID
                // 123045 gives key 123). The learned skill with that key supplies the cooldown
                // from its field 12 / 1000, plus the last use time.
                MyDataType my[] = null;
                for (int j = 0; j < EntityManager.m_skillLearnLook.size(); j++) {
                    my = (MyDataType[]) EntityManager.m_skillLearnLook
                            .elementAt(j);
                    if (my[1].getData() == db[0].getData() / 1000) {
                        im = m_Business
                                .getDwTypeIcon(db[0].getData(),
                                        db[3].getData(), true);
                        bn.setSkilImg(my[12].getData() / 1000,
                                ((MyDataType) EntityManager.skillUseTime.get(db[0].getData() / 1000)).getDataLong(),
                                im);
                        break;
                    }
                }

            } else {
                im = m_Business.getDwTypeIcon(db[0].getData(), db[3].getData(),
                        true);
                // Icon ID 5920000 is replaced by the numbered placeholder.
                if (im.getID() == 5920000) {
                    bn.setImage(new ImagePointer(808, i + 1));
                } else
                    bn.setImage(im);
            }
            bn.ImagdrawOffest = 0;
        }
    }

    /**
     * Opens a yes/no box reading name + text; its buttons raise events idWndtoidCtrl(3) +
     * modeapply and + quit, which eventType or notifyEvent_func then handle.
     */
    public void showApplyDlg(String name, String strtext, byte modeapply,
                             byte quit) {

        StringBuffer sb = Utils.AppendStr(null,name);
        Utils.AppendStr(sb,strtext);

        CtrlManager.getInstance().EditBox(sb.toString(),
                "", CtrlManager.idWndtoidCtrl(3)
                        + modeapply,
                CtrlManager.idWndtoidCtrl(3) + quit, false,
                this, null);

    }

    /**
     * Opens a team box whose buttons raise offsets 7 and 8. Unless the box's variable 0 is true,
     * grids 1007 and 1008 are shown, three member-name buttons are added (mbname needs at least
     * three) plus a title button, and the box is re-centred vertically with its grid.
     */
    public void showTeamDlg(String mbname[], byte type) {
        CtrlManager.getInstance().EditBox("", "",
                CtrlManager.idWndtoidCtrl(3) + 7,
                CtrlManager.idWndtoidCtrl(3) + 8, false, this,
                null);
        CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(1);

        MyBoolean b = (MyBoolean) cs.getVarAt(0);
        if (!(b.bData)) {
            cs.activeCtrl(1007);
            cs.activeCtrl(1008);

            Grid grid = (Grid) cs.getCtrl(1007);
            cs.py = (short) (grid.py - 18);

            cs.setWndCtrlPos(1007, false, (byte) 0);
            int newY = (MyGameCanvas.ch >> 1) - (cs.height >> 1);

            // 窗体移动，希望其子孩子一起跟随移动
            int addY = newY - cs.py;
            // Grid and box move by the same delta: with ch 320 and box height 120, newY is 100, so
            // a box at 140 and its grid both move up 40.
            cs.py = (short) newY;
            grid.py += addY;

            cs.setWndCtrlPos(1007, false, (byte) 0);

            grid.clear();
            for (int i = 0; i < 3; i++) {
                Button b1 = new Button(mbname[i], Const.colorValArray[0], 0);
                grid.setGridObj(b1, i);
            }

            String tmpStr = Const.text_str[87];
            // type 0 uses text_str[87] as the team word; any other type uses a fixed label.
            if (type != 0)
                tmpStr = "\u56e2\u961f";

            Button b1 = new Button(Const.other_str[302] + tmpStr,
                    Const.colorValArray[3], 0);
            ((Grid) cs.getCtrl(1008)).setGridObj(b1, 0);

            // The box height is cut so it ends 5 px below button 1005.
            cs.height = cs.getCtrl(1005).py + cs.getCtrl(1005).height
                    - cs.py + 5;
        }
    }

    /**
     * 显示消息，会累积显示
     */
    public void addShowMsg(String msgString, boolean time) {
        // Strings longer than 512 characters are dropped entirely, with no effect on the panel or
        // its expiry timer.
        if (msgString.length() <= 512)
        {
            if (m_msgText == null) {
                int px = (MyGameCanvas.cw >> 1) - 40;
                m_msgText = new TextEx(px, 50, 1000, 0, -1);
            }

            if(m_msgText.getMaxCount() != m_MagAmount)
                m_msgText.setMaxLine(m_MagAmount);

            // time = false appends a line; time = true, used by update() every 30 s, removes the
            // oldest line instead.
            if(!time)
            {
                m_msgText.addString(msgString);
                m_msgText.setMaxLine(m_MagAmount);
            }
            else
            {
                m_msgText.removeStringAt(0);
            }

            int unHeight = m_msgText.getTotalHeight();
            m_msgText.setWH(0, unHeight);

            int px = this.px;
            int px2 = MyGameCanvas.cw >> 2;
            if (getCtrl(3005) != null && m_GameIcon != null) {
                int iconHeight = eximg_h + getCtrl(3005).height;
            }
            int h = 10;
            // Bottom-left placement: x = cw / 4 - 50, or 0 below 480 px wide, and the bottom stays
            // 10 px above the screen edge. With cw 640 the panel starts at x 110.
            int pox = (MyGameCanvas.cw >> 2) - 50;
            if (MyGameCanvas.cw < 480)
                pox = 0;
            m_msgText.setPospx(pox, MyGameCanvas.ch - unHeight - h );


            // Every change restarts the 30-s expiry in update().
            m_GcTime = System.currentTimeMillis();

        }

    }

    /**
     * Builds the NPC dialog from a packet: byte 4 is the task index, byte 5 the action, string 6
     * the text and short 3 an input length limit. Action 1 starts new text, 2 and 3 add lines (3
     * also an input box), 6 closes window 6, and 100 opens the dialog with its content.
     */
    public void makeNPCDialog(PacketProcess pPacketProcess) {
        byte idxTask = pPacketProcess.getByteParamAt(4);
        byte ucAction = pPacketProcess.getByteParamAt(5);

        String txtBuf = pPacketProcess.getStringParamAt(6);

        switch (ucAction) {
            case 1://npc对话
                // The two dialog vectors are created together on first use with capacity 5; action
                // 1 then clears the previous text.
                if (m_Business.dataNpc == null) {
                    m_Business.dataIntdeID = new Vector(5);
                    m_Business.dataNpc = new Vector(5);
                }
                m_Business.dataNpc.removeAllElements();
                m_Business.addText(0, idxTask, txtBuf);
                break;

            case 2:
                m_Business.addText(3, idxTask, txtBuf);
                break;

            case 3://添加输入框
            {
                m_Business.addText(2, idxTask, txtBuf);
                short usData = pPacketProcess.getShortParamAt(3);

                CustomScreen pNPCDialog = CtrlManager.getInstance().openCtrl(6);

                // Only a positive limit is applied to edit 6005.
                if (usData > 0) {
                    Edit pEdit = (Edit) pNPCDialog.getCtrl(6005);
                    pEdit.setCharLimit(usData);
                }
                break;
            }

            case 6: //关闭
                CtrlManager.getInstance().closeCtrl(6);
                break;

            case 100:
            {
                MyGameCanvas.setConnectNowTime(false, false);
                CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(3);
                if (cs != null) {
                    disactiveMenu();
                }
                openNpc = false;
                m_Business.addText(1, idxTask, "");
                CtrlManager.getInstance().closeCtrl(50);

                CustomScreen pNPCDialog = CtrlManager.getInstance().openCtrl(6);
                m_Business.create(pNPCDialog);
                MyGameCanvas.setConnectNowTime(false, false);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Leaves the session: UI data is deleted. Without WAP, the engine returns to the main menu
     * with a fixed message. With WAP, screen 2 opens, entities are cleared, a sound plays and the
     * main list is hidden.
     */
    public void exit() {
        RMS.deleteUIData();

        boolean bExitByWap = Engine.bIsWap;
        if(bExitByWap == false)
        {
            String str = "\u9000\u51fa\u6e38\u620f \uff01\uff01";
            Engine.returnMainMenu(str, false);
        }
        else {
            Engine.getInstance().ison_off = true;
            CtrlManager.getInstance().openCtrl(2, (byte) 2, new CustomScreen(0, 0, 0, -1));

            EntityManager.clearEntity(true);
            CtrlManager.getInstance().sound.sond_input("s1.mid");
            disactiveCtrl(3001);
        }
    }

    /**
     * Deletes UI data, passes str to platformRequest, and exits even when that request throws.
     */
    public static void midletExit(String str)
    {
        RMS.deleteUIData();
        try {
            MyMidlet.m_Midlet.platformRequest(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyMidlet.m_Midlet.exit(true);
    }

    /**
     * Fires the scripted skill when the input matches its key number [1]. Key codes become digits
     * by subtracting 48, so '3' (51) gives 3; slot indices add 1, so slot 2 also gives 3. A match
     * sends 1179 code 2, clears the skill and returns true.
     */
    public boolean sendScripSkill(int clickKey, boolean isKey) {

        int keyNum = isKey ? clickKey - 48 : clickKey + 1;

        if (m_Business.scritptSkill != null
                && keyNum == m_Business.scritptSkill[1].getData()) {
            PacketProcess.getInstance().createPacket(
                    1179, new MyShort((short)2));

            m_Business.scritptSkill = null;
            return true;
        } else
            return false;

    }

//复活起始时间

 //战斗状态
 //倒计时标志


	public boolean forAndroidDragged(int x, int y) {
		// With another window on top, every drag is accepted; otherwise only drags inside the
		// stick background count. IsInRect takes x, y, left, right, top, bottom.
		if (CtrlManager.getInstance().getTopWnd(1) != 3)// 检测是否在主控键上面
			return true;

		return Utils.IsInRect(x, y, dirKeyX, dirKeyX + dirBack.getWidth(), dirKeyY, dirKeyY + dirBack.getHeight());
	}

	/**
	 * Draws the six function icons at the xy pairs, swapping in pressed, battle or disabled
	 * images, then draws the stick.
	 */
	public void drawFunctionIcon_P5800orPandroid(Graphics g) {
		imgID[3] = isBattle ? 812 : 809;
		imgID[0] = this.functionKeySel == 0 ? 815 : 800;
		imgID[2] = this.functionKeySel == 2 ? 817 : 803;
		imgID[4] = this.functionKeySel == 3 ? 818 : 804;
		// Icon 1 shows its disabled image while another window is on top, the user auto-walks or
		// any menu is open.
		if ((CtrlManager.getInstance().getTopWnd(1) != 3) || EntityManager.s_pUser.isAutoWalk
				|| (getCtrl(3001).isVisible()) || (getCtrl(3009).isVisible()) || (getCtrl(3007).isVisible())
				|| (getCtrl(3015).isVisible()))
			imgID[1] = 807;
		else
			imgID[1] = 805;
		for (int i = 0; i < imgID.length; i++) {

			Utils.drawImage(g, ImagePointer.getImageStoreEx(imgID[i]), xy[i * 2], xy[i * 2 + 1]);
		}
		this.drawKeyDir(g);
		// Pressed highlights (0 to 3) last one frame; 4 keeps the stick state.
		if (this.functionKeySel < 4) {
			this.functionKeySel = -1;
		}
	}

	/**
	 * Order matters: scripted skill, auto-walk stop, exit prompt, menu close, revive box, number
	 * keys, auto-attack shortcut window, control handling, movement latch, then confirm and soft
	 * keys. Each early return keeps later steps from seeing the key.
	 */
	@Override
	public void keyPressed(int clickKey) {
		if (sendScripSkill(clickKey, true)) {
			return;
		} else {
			int focId = this.getfocusedID();
			EntityManager.s_pUser.openautoskill = false;
			m_keyPressTime = System.currentTimeMillis();// 移动控制
			// KEY_VALUE[0] during auto-walk, with the focused control hidden and no auto-attack,
			// only stops auto-walk.
			if (isAutowalk && clickKey == Const.KEY_VALUE[0] && !getCtrl(focId).isVisible()
					&& !EntityManager.s_pUser.isautoattack) {
				isAutowalk = false;
				return;
			}
			ispointertools = false;
			// KEY_VALUE[0] always clears the focus candidate list.
			if ((clickKey) == Const.KEY_VALUE[0])
				MapEx.focustempv.removeAllElements();
			if (exitClickKey(clickKey, 0))
				return; // 退出键
			boolean isVisibleFocusControl;
			if (getFocusControl() != null) {
				isVisibleFocusControl = getFocusControl().isVisible();
			} else
				isVisibleFocusControl = false;

			// KEY_VALUE[0] closes whichever of 3015, 3001 or 3009 is focused and visible.
			if ((focId == 3015 || focId == 3001 || focId == 3009) && isVisibleFocusControl
					&& (clickKey) == Const.KEY_VALUE[0]) {
				this.disactiveCtrl(focId);
				return;
			}

			short s = Const.KEY_VALUE[6];
			// With effect bit 8, KEY_VALUE[0] opens the revive box.
			if ((EntityManager.s_pUser.getEffect() & 0x08) != 0
					&& (clickKey == Const.KEY_VALUE[0])) {
				skllEditBox();
				return;
			} else if (MyGameCanvas.numberKeyCode != 0) {// 处理快捷键
				short numberKeyCode = MyGameCanvas.numberKeyCode;
				// Number keys without a visible focused control: KEY_VALUE[18] opens window 220
				// while guides exist, '0' (48) flips the shortcut set, and '1' to '9' use slot
				// code - 49, so '1' is slot 0.
				if (!isVisibleFocusControl) {
					if (numberKeyCode == Const.KEY_VALUE[18] && m_GuideList != null && m_GuideList.size() > 0) {
						CtrlManager.getInstance().openCtrl(220); // 打开寻路win
						return;
					} else if (MyGameCanvas.numberKeyCode == 48) { // 切换自动攻击 和手攻击
						isBattle = !isBattle;
						setShortCutButton();
						return;
					} else {
						this.m_Business.useShortCut(this, numberKeyCode - 49);
						return;
					}
				}
				// Inside the shortcut window the digit is the action number (code - 48); in other
				// controls the key goes to the control and then to leftCtrl.
				if (getfocusedID() == 3015) {// 快捷栏
					shortCutWndAction(numberKeyCode - 48);
				} else {
					super.keyPressed(numberKeyCode);
					this.leftCtrl(0);
				}
				return;
			} else if (EntityManager.s_pUser.isautoattack && (clickKey) == Const.KEY_VALUE[0]) // 自动攻击时，弹出快捷键提示
			{
				this.shortCutWndInit();
				return;
			}

			// Focused visible controls, and KEY_VALUE[1] always, get the key first; the shortcut
			// window lets only KEY_VALUE[7] and KEY_VALUE[8] continue.
			if (((focId == 3015 || focId == 3005 || focId == 3001 || focId == 3009) && isVisibleFocusControl)
					|| (clickKey) == Const.KEY_VALUE[1]) {
				super.keyPressed(clickKey);
				if (focId == 3015) {
					// 快捷栏只把这两个键继续往下处理
					if ((clickKey) != Const.KEY_VALUE[7] && (clickKey) != Const.KEY_VALUE[8])
						return;
				}

			}

			// One key after the main menu opened window 5 is swallowed here.
			if (m_isMainMenuOpenNewWnd) {
				m_isMainMenuOpenNewWnd = false;
				return;
			}
			// Latches the key for update() when it is meant for map movement: confirm outside the
			// grid, or directions (-4 to -1) with the grid, a hidden menu or no focus. During
			// auto-walk only directions are latched.
			if ((((focId == 3015 || focId == 3001) && !isVisibleFocusControl) || (focId != 3005
					&& (clickKey) == Const.KEY_VALUE[6])
					|| ((focId == 3005 || (focId == 3009 && !isVisibleFocusControl)) && (clickKey) <= -1 && (clickKey) >= -4)
					|| ((focId == -1) && (clickKey) <= -1 && (clickKey) >= -4))
					&& (!isAutowalk || (clickKey) >= -4 && (clickKey) <= -1)) {
				key = clickKey;
			}
			// Confirm with no menu open. With a target other than the user or pet, it switches
			// target, sends the select request or setAttack, or shows the target popup. Without a
			// target, it picks a monster, else another player, else the user.
			if (getFocusControl() != null && (focId != 3005 || (focId == 3015 && !getCtrl(3015).isVisible()))
					&& !getCtrl(3007).isVisible() && (clickKey) == Const.KEY_VALUE[6]
					&& MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14]) {
				if (!getCtrl(3001).isVisible() && !getCtrl(3007).isVisible() && !getCtrl(3009).isVisible()) {
					if (MapObject.focusedMapObj != null && MapObject.focusedMapObj != EntityManager.s_pUser
							&& MapObject.focusedMapObj != EntityManager.s_pUser.m_showPet) {
						if ((clickKey) == Const.KEY_VALUE[8]
								&& !m_Business.getEnemyFocusedObj(MapObject.focusedMapObj)
								&& !(MapObject.focusedMapObj instanceof Npc)) {
							// 切换焦点对象
							MapObject.setFocusedMapObj(MapEx.getInstance().getNewObj());
						} else if (MapObject.Lockobj != EntityManager.s_pUser
								&& !(MapObject.focusedMapObj instanceof Npc)) {
							if (MapObject.focusedMapObj instanceof OtherPlayer) {
								OtherPlayer player = (OtherPlayer) MapObject.focusedMapObj;
								// A selectable player with short parameter 22 at 0 or less gets
								// the select request; otherwise the candidate list is cleared and
								// setAttack starts on it.
								if (player.m_CanChooseFoused && player.getShortParamAt(22) <= 0) {
									PacketProcess.getInstance().createPacket(1101, new MyDataType((short) 14),
											new MyDataType(MapObject.focusedMapObj.getID()));
								} else {
									MapEx.focustempv.removeAllElements();
									EntityManager.s_pUser.setAttack(MapObject.focusedMapObj, (byte) 1);
								}
							}
						} else if (!getCtrl(3001).isVisible()) {
							showMainBtns(0, clickKey);
						}
					} else {
						// 没有焦点对象时依次选取怪物、其他玩家、自己
						MapObject.Lockobj = null;
						MapObject.focusedMapObj = MapEx.getInstance().focusMapOjbect(EntityManager.s_MonsterMapOBJ,
								null);
						if (MapObject.focusedMapObj == null) {
							MapObject.focusedMapObj = MapEx.getInstance().focusMapOjbect(
									EntityManager.s_OtherPlayerDB, null);
						}
						if (MapObject.focusedMapObj == null) {
							MapObject.focusedMapObj = EntityManager.s_pUser;
						}
					}
				} else {
					showMainBtns(0, clickKey);
				}
			} else if ((clickKey) == Const.KEY_VALUE[7]) {
				// KEY_VALUE[7] priority: close the shortcut window and open chat; else collect a
				// finished gift; else open mail when mail is unread and there are no private
				// messages; else use shortcut slot 9.
				if (getCtl(3015) != null && getCtl(3015).isVisible()) {
					this.disactiveCtrl(3015);
					shortCutWndAction(10);
				} else if (m_isHasFinishGift) {
					m_isHasFinishGift = false;
					PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2),
							new MyInteger(280000));
				} else if ((m_BusinessOne.getMonogmyMsgCont() < 1) && (BusinessOne.getBusiness().m_unMail > 0)) {
					MyDataType[] myData = PacketProcess.createMyDataType(2);
					myData[0].setShort((short) 2);
					myData[1].setInteger(237000);
					PacketProcess.getInstance().createPacket(1608, myData);
				} else
					m_Business.useShortCut(this, 9);
			} else if ((clickKey) == Const.KEY_VALUE[8]) {
				if (getCtrl(3015).isVisible()) {
					shortCutWndAction(12);
				} else
					m_Business.useShortCut(this, 10);
			} else if ((clickKey) == Const.KEY_VALUE[0] && (!getCtrl(3001).isVisible())
					&& (!getCtrl(3009).isVisible())) {
				// KEY_VALUE[0] with no menus: maps with type bit 0x40000000 get a two-item popup,
				// an active route passes the key to the controls, and otherwise the shortcut
				// window opens unless the user's action is sort 1803 with magic info.
				if ((MapEx.getInstance().m_Type & 0x40000000) != 0) {
					Engine.getInstance().createMenu((MyGameCanvas.cw >> 1) - 34, (MyGameCanvas.ch >> 1) - 34, 1, 34,
							0, new String[] { "战场信息", "右软键" }, 0x800, this);
				} else if (Business.m_findPathVec != null) {// 描点
					super.keyPressed(clickKey);
				} else if ((EntityManager.s_pUser.actionMan.sort != 1803)
						|| (EntityManager.s_pUser.actionMan.magicinfo == null)) {
					shortCutWndInit();
				}
			}
		}
	}

	/**
	 * Toggles the shortcut window. If visible it is hidden; otherwise it is centred, focused, set
	 * to slot 0 and filled with IConst.PAKstr labels for every slot except index 10. The grid move
	 * value 10 set here is the value pointerReleased tests to swallow taps.
	 */
	public void shortCutWndInit() {
		Grid grid = (Grid) getCtrl(3015);
		if (grid.isVisible())
			this.disactiveCtrl(3015);
		else {
			grid.setPospx((MyGameCanvas.cw - grid.width) >> 1, (MyGameCanvas.ch - grid.height) >> 1);
			this.setFocusedId(3015);
			this.activeCtrl(3015);
			grid.setCurSel(0);
			grid.setGridMove(10);
			String[] str = IConst.PAKstr;
			for (int i = 0; i < grid.getGridZize(); ++i) {
				if (i != 10)
					grid.addGridStrObj(str[i], Const.colorValArray[9], i);
			}
		}
	}

	/**
	 * True on maps whose type lacks bit 0x80000; only there do the revive countdowns apply.
	 */
	public static boolean isNotLimitMap() {
		if ((MapEx.getInstance().m_Type & 0x80000) == 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * 关闭操作通知的
	 */
	public void closeByKillTip() {
		// Clears and hides kill notice 3020 when it is shown.
		if (getCtrl(3020) != null && getCtrl(3020).isVisible()) {
			((TextEx) getCtrl(3020)).clean();
			this.disactiveCtrl(3020);
		}
	}

	/**
	 * 根据地图类型 及情况 选择是回城复活还是原地复活
	 */
	public void skllEditBox() {
		// Opens the revive box (event offset 62) with three options in a fixed order: 0 the first
		// revive label, 1 in-place revive, 2 wait. Map type bit 0x200000 switches the first label.
		// On countdown maps the text shows 15 minus the seconds since fuhuoTime, so 6 s after it
		// reads 9.
		timeDownFlag = true;
		closeByKillTip();
		String hyz = "回城复活";
		if ((MapEx.getInstance().m_Type & 0x200000) != 0)// 是否副本
		{
			hyz = "副本复活";
		}
		String codestr = "" + EntityManager.s_pUser.bykillNameStr + "_*0请选择复活模式";

		if (isNotLimitMap()) {
			long endTime = 15 - (System.currentTimeMillis() - fuhuoTime) / 1000;
			if (endTime > 0) {
				codestr = "" + EntityManager.s_pUser.bykillNameStr + "_*2" + endTime + "*0秒后，选择复活模式";
			}
		}

		CtrlManager.getInstance().EditBox(codestr, "", CtrlManager.idWndtoidCtrl(3) + 62, 0, false,
				this, new String[] { hyz, "原地复活[祝福]", "等待" });
	}

	/**
	 * 恢复游戏操作时长提示
	 * 
	 * @param startTime
	 */
	public void delayHint(long startTime) {
		// Same box as skllEditBox but without options, counting 30 s down from startTime on
		// countdown maps; 12 s after startTime the text shows 18.
		closeByKillTip();
		if (((MapEx.getInstance().m_Type & 0x200000) != 0))// 是否副本
		{
		}
		String codestr = "退出游戏 ！！";
		// 是否为可计时的地图
		if (isNotLimitMap()) {
			long endTime = 30 - (System.currentTimeMillis() - startTime) / 1000;
			if (endTime > 0) {
				codestr = "" + EntityManager.s_pUser.bykillNameStr + "_*2" + endTime + "*0秒后，选择复活模式";
			}
		}
		CtrlManager.getInstance().EditBox(codestr, "", CtrlManager.idWndtoidCtrl(3) + 62, 0, false,
				this, null);
	}

	/**
	 * Outside auto-walk, the released key code is latched for update(); during auto-walk the held
	 * direction stays latched.
	 */
	@Override
	public void keyReleased(int clickKey) {
		if (!isAutowalk)
			key = clickKey; // 设置为释放状态，结束连续移动
	}


	/**
	 * The touch and drag methods use these images without a null check, so they must load for
	 * those paths.
	 */
// navRockBack
// navRock



	public void drawKeyDir(Graphics g) {
		// Nothing is drawn unless both stick images loaded. While functionKeySel is -1 the knob is
		// centred in the background; otherwise it stays where dirKeyTouch put it. Menu image 827
		// is aligned to the bottom of grid 3030.
		if (dirBack == null || dirRock == null) {
			return;
		} else {
			if (functionKeySel == -1) {
				rockMoveX = dirKeyX + ((dirBack.getWidth() - dirRock.getWidth()) >> 1);
				rockMoveY = dirKeyY + ((dirBack.getHeight() - dirRock.getHeight()) >> 1);
			}
			Utils.drawImage(g, dirBack, dirKeyX, dirKeyY);
			Utils.drawImage(g, dirRock, rockMoveX, rockMoveY);
			Grid gd = ((Grid) getCtrl(3030));
			if (gd != null) {
				Image imgmenu = ImagePointer.getImageStoreEx(827);
				g.drawImage(imgmenu, gd.px, gd.py + (gd.height - imgmenu.getHeight()), 0);
			}

			g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
		}
	}

	/**
	 * True when (x1, y1) lies outside the circle round (x2, y2) of radius rock + back - knob width
	 * / 2. dirKeyTouch passes rock = knob width / 2, so the radius is back; with a 120-px
	 * background, a point 70 px away gives 4900 > 3600 and counts as outside.
	 */
	public boolean checkRounArea(int x1, int x2, int y1, int y2, int rock, int back) {
		if (((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) > ((rock + back - (dirRock.getWidth() >> 1)) * (rock + back
				- (dirRock.getWidth() >> 1)))) {
			return true;
		}
		return false;
	}

	/**
	 * Ends a stick drag: when the stick was in use the key is released and the caller swallows the
	 * pointer release.
	 */
	public boolean backTouch() {
		if (functionKeySel == 4) {
			functionKeySel = -1;
			key = 0;
			return true;
		}
		return false;
	}

	// 单独求X&Y 坐标
	public int rountMove(int x, int y, boolean isX) {
		// Projects the point onto the rim of the stick background: the centre plus the offset
		// scaled to radius r. Centre (100, 400), r 60 and point (180, 400) give x 160. It is only
		// called for points outside the circle, so AC is positive.
		int px = dirKeyX + (dirBack.getWidth() >> 1);
		int py = dirKeyY + (dirBack.getHeight() >> 1);
		int r = dirBack.getWidth() >> 1;
		int AB = x - px;
		int BC = y - py;
		long AC = Utils.sqrt(AB * AB + BC * BC);
		int AB1 = (int) (((double) r / AC) * AB);
		int BC1 = (int) (((double) r / AC) * BC);
		int xy = px + AB1;
		if (false == isX)
			xy = py + BC1;
		return xy;
	}

	/**
	 * Turns a stick touch into a key. It returns 0 over an open menu; otherwise the knob is
	 * clamped into the circle and moved under the finger. Direction is measured from (dirKeyX +
	 * 30, dirKeyY + 30): x and y distances differing by under 20 give a diagonal code 10000 to
	 * 10003, otherwise the larger axis picks a KEY_VALUE direction.
	 */
	public short dirKeyTouch(int x, int y) {
		if ((getCtrl(3009).isVisible() && isswitchOBJ(getCtrl(3009), x, y, this))
				|| (getCtrl(3001).isVisible() && isswitchOBJ(getCtrl(3001), x, y, this)))
			return 0;

		if (checkRounArea(x, dirKeyX + (dirBack.getWidth() >> 1), y, dirKeyY + (dirBack.getHeight() >> 1),
				dirRock.getWidth() >> 1, dirBack.getWidth() >> 1)) { // 圆外
			int edgeX = rountMove(x, y, true);
			y = rountMove(x, y, false);
			x = edgeX;
		}

		functionKeySel = 4;
		int tempx = dirKeyX + 30;
		int tempy = dirKeyY + 30;
		rockMoveX = x - (dirRock.getWidth() >> 1);
		rockMoveY = y - (dirRock.getHeight() >> 1);
		int userx = tempx;
		int usery = tempy;

		int tx = Math.abs(userx - x);
		int ty = Math.abs(usery - y);

		int key = 0;

		// Reference (80, 430) and touch (110, 400) give tx 30 and ty 30, a difference of 0, with
		// the touch right of and above the reference, so 10002. A touch level with the reference
		// on either axis leaves key 0 in this branch.
		if (Math.abs(tx - ty) < 20) {
			if (userx < x && usery > y) {
				key = 10002;
			} else if (userx < x && usery < y) {
				key = 10003;
			} else if (userx > x && usery > y) {
				key = 10000;
			} else if (userx > x && usery < y) {
				key = 10001;
			}
		} else if (tx < ty) {
			if (y > tempy) {
				key = Const.KEY_VALUE[5]; // down
			} else
				key = Const.KEY_VALUE[4]; // up
		} else {
			if (x > tempx) {
				key = Const.KEY_VALUE[3]; // right
			} else
				key = Const.KEY_VALUE[2]; // left
		}

		return (short) key;
	}

// 触摸屏时
// 触摸屏时



    public boolean FunctionTouch_P5800orPandroid(int curX, int curY) {
        // Hit-tests the HUD in a fixed order and runs the first match. It returns false only when
        // nothing was hit, so pointerReleased goes on to the controls and the map. Areas use the
        // xy pairs of the function icons and the spots of the status icons from
        // drawTempBagAndMail.
        boolean isReturn = true;
        // Pair 0 sends KEY_VALUE[1], pair 5 opens chat, pair 0's x with pair 2's y picks a new
        // target, pair 1 sends KEY_VALUE[0], and the 67-px square at pair 4 sends KEY_VALUE[6].
        // Each sets functionKeySel for the pressed image.
        if (Utils.IsInRect(curX, curY, xy[0], xy[0] + 80, xy[1],
                xy[1] + 30)) {
            keyPressed(Const.KEY_VALUE[1]);
            functionKeySel = 0;
        }
        else if (Utils.IsInRect(curX, curY, xy[10], xy[10] + 30,
                xy[11], xy[11] + 30)) {
            CtrlManager.getInstance().openCtrl(21);
            setFocusedId(-1);
        } else if (Utils.IsInRect(curX, curY, xy[0], xy[0] + 80, xy[5],
                xy[5] + 30)) {
            MapObject.Lockobj = null;
            MapObject.focusedMapObj = MapEx.getInstance()
                    .getNewObj();
            functionKeySel = 2;
        }
        else if (Utils.IsInRect(curX, curY, xy[0], xy[0] + 80, xy[3],
                xy[3] + 30)) {
            keyPressed(Const.KEY_VALUE[0]);
            functionKeySel = 1;
        } else if (Utils.IsInRect(curX, curY, xy[8], xy[8] + 67,
                xy[9], xy[9] + 67)) {
            keyPressed(Const.KEY_VALUE[6]);
            functionKeySel = 3;
        }
        else if (Utils.IsInRect(curX, curY, 0, 80, 0, 34)) {
            MyGameCanvas.setConnectNowTime(true, false);
            PacketProcess.getInstance().createPacket(1006,
                    new MyShort((short)21));
        } else if (Utils.IsInRect(curX, curY, 140, 220, 0, 20)) {
            if (EntityManager.s_pUser.m_showPet != null) {
                Eudemon.getInstance().opEudemonScreen(null, 0, 0,
                        EntityManager.m_eudemonVec);
                OnCustomScreen cs = (OnCustomScreen)
                        CtrlManager.getInstance().QueryCustomScreen(47);
                if (cs != null) {
                    MyDataType val = new MyDataType(true);
                    cs.setVarAt(0, val);
                }
                Eudemon.getInstance().sendEudemonInfo(
                        EntityManager.s_pUser.m_showPet.getID());
            } else
                Eudemon.getInstance().opEudemonScreen(null, 0, 0,
                        EntityManager.m_eudemonVec);

        } else if ((isopen_gift_tolev)
                && (Utils.IsInRect(curX, curY, MyGameCanvas.cw - 40
                - 90, MyGameCanvas.cw - 40 - 60, 20, 50))) {
            PacketProcess.getInstance().createPacket(1608,
                    new MyShort((short) 2),
                    new MyInteger(282099));
        } else if ((isRepair)
                && (Utils.IsInRect(curX, curY, MyGameCanvas.cw - 40
                - 60, MyGameCanvas.cw - 40 - 30, 20, 50))) {
            PacketProcess.getInstance().createPacket(
                    1608,
                    new MyShort((short) 2),
                    new MyInteger(12096));
        } else if ((!EntityManager.m_tempBagNull)
                && (Utils.IsInRect(curX, curY,
                MyGameCanvas.cw - 40 - 30, MyGameCanvas.cw - 40, 20, 50))) {
            CtrlManager.getInstance().openCtrl(5);
        }
        // 和平模式
        else if (Utils.IsInRect(curX, curY, 100, 130, 0, 40)) {
            // The area around the attack-type icon opens a PK mode popup.
            String item[] = {"和平模式", "自由模式", "捕杀模式", "组队模式","帮派模式", "阵营模式"};
            Engine.getInstance().createMenu(curX, curY, 1, 34, 0, item,
                    2048, this);
        } else if (!m_isHasFinishGift
                && BusinessOne.getBusiness().m_unMail <= 0
                && BusinessOne.getBusiness().getMonogmyMsgCont() <= 0
                || !Utils.IsInRect(curX, curY, MyGameCanvas.cw - 40,
                MyGameCanvas.cw - 10, 20, 48)) {
            if (!EntityManager.m_tempBagNull&& (Utils.IsInRect(
                    curX,
                    curY,
                    MyGameCanvas.cw
                            - ImagePointer.getImageStoreEx(57).getWidth()
                            - m_MsgImg2.getImageWidth()
                            - ImagePointer.getImageStoreEx(813).getWidth() - 78,
                    MyGameCanvas.cw - ImagePointer.getImageStoreEx(57).getWidth()
                            - m_MsgImg2.getImageWidth() - 78, 6, 36))) {
                CtrlManager.getInstance().openCtrl(5);
            }// 战斗
            else if (Utils.IsInRect(curX, curY, xy[6], xy[6] + 50,
                    xy[7], xy[7] + 50)) {
                // The battle icon flips the shortcut set and closes the main list and shortcut
                // window.
                isBattle = !isBattle;
                setShortCutButton();
                setFocusedId(3001);
                disactiveCtrl(3001);
                disactiveCtrl(3015);
            } else if (getfocusedID() == 3030) {
                Grid gd = (Grid) getFocusControl();
                int index = gd.getSel();
                Button bt = (Button) gd.getGridObj(index);
                // Slot 2 of grid 3030 toggles on its rightID: 826 hides the team window and moves
                // the grid to x -80, while 825 restores it at x 10.
                if (index == 2) {
                    if (bt.rightID == 826) {
                        bt.setImage(new ImagePointer(825));
                        bt.rightID = 825;
                        gd.setPospx(-80, 0);
                        m_ShowTeamWnd = false;
                    } else if (bt.rightID == 825) {
                        bt.setImage(new ImagePointer(826));
                        bt.rightID = 826;
                        gd.setPospx(10, 0);
                        m_ShowTeamWnd = true;
                    }
                } else if (index == 0) {
                    bt.setImage(new ImagePointer(822));
                    Button b2 = (Button) gd.getGridObj(1);
                    b2.setImage(new ImagePointer(823));
                    m_ShowTeamWnd = true;
                } else if (index == 1) {
                    PacketProcess.getInstance().createPacket(
                            1608,
                            new MyShort((short) 2),
                            new MyInteger(190000),
                            new MyInteger(2));
                }
                setFocusedId(3001);
            } else
                isReturn = false;
        } else {
            // Mail icon priority: finished gift first, then unread mail, then private messages in
            // window 22.
            if (m_isHasFinishGift) {
                PacketProcess.getInstance().createPacket(1608,
                        new MyShort((short) 2),
                        new MyInteger(280000));
                m_isHasFinishGift = false;
            } else if (BusinessOne.getBusiness().m_unMail > 0) {
                MyDataType[] myData = PacketProcess.createMyDataType(2);
                myData[0].setShort((short) 2);
                myData[1]
                        .setInteger(237000);
                PacketProcess.getInstance().createPacket(1608,
                        myData);
            } else if (BusinessOne.getBusiness().getMonogmyMsgCont() > 0) {
                CtrlManager.getInstance().openCtrl(22);
            }
        }
        return isReturn;
    }

    /**
     * Steers only when the press began on the stick.
     */
    @Override
    public void pointerDragged(int x, int y) {
        if (ispointerMove) {
            key = dirKeyTouch(x, y);
        }
    }

    /**
     * A stick release or a HUD hit ends handling. Otherwise menus close when the tap falls outside
     * them (the right soft area keeps 3001 and 3015), and the controls get the release. An
     * unhandled tap then opens user info (button 3099), acts on a bottom corner, or walks the user
     * to the point.
     */
    @Override
    public void pointerReleased(int x, int y) {
        if (backTouch())
            return;
        boolean isReturn = FunctionTouch_P5800orPandroid(x, y);
        if (isReturn)
            return;
        if (getCtrl(3009).isVisible()
                && !isswitchOBJ(getCtrl(3009), x, y, this))
            disactiveCtrl(3009);
        if (getCtrl(3001).isVisible()
                && !isswitchOBJ(getCtrl(3001), x, y, this) && !isRightSoft(x, y)) {
            disactiveCtrl(3001);
        }
        if (getCtrl(3015).isVisible()
                && !isswitchOBJ(getCtrl(3015), x, y, this)
                && !isRightSoft(x, y)) {
            disactiveCtrl(3015);
        }
        // While the shortcut window stays open, the release goes only to the controls, and a grid
        // move of 10 swallows it entirely.
        boolean ispointer = true;
        if (getCtrl(3015).isVisible()) {
            ispointer = false;
            Grid gd = (Grid) getCtrl(3015);
            if (gd.tempm_gridMove == 10)
                return;
        }
        super.pointerReleased(x, y);
        if (!ispointer)
            return;
        // With nothing focused, focus goes to 3001 and ispointertools starts the 800-ms key
        // release in update().
        if (getfocusedID() == -1) {
            focusControl = getCtrl(3001);
            ispointertools = true;
            time_pointer = System.currentTimeMillis();
        }
        if (getfocusedID() == 3099) {
            setFocusControl(null);
            MyGameCanvas.setConnectNowTime(true, true);
            Util.openUserinfo();
        } else {
            // The bottom-left and bottom-right 30-px corners, or a press that began on the bottom
            // grid, skip walking; the right corner sends KEY_VALUE[0] to the user.
            boolean b1 = Utils.IsInRect(x, y, 0, 30, height - 30,
                    height);
            boolean b2 = Utils.IsInRect(x, y, width - 30, width,
                    height - 30, height);
            if ((b1 || b2 || isfocus)) {
                isfocus = false;
                if (b2) {
                    EntityManager.s_pUser.keykeyPressed(Const.KEY_VALUE[0]);
                }
            } else {
                if (!getCtrl(3015).isVisible()
                        && !getCtrl(3001).isVisible()
                        && !getCtrl(3007).isVisible()
                        && !getCtrl(3009).isVisible()
                        && CtrlManager.getInstance().getfocusScreen() == this){
                    // Walking needs no menu open and this screen in focus; the user walks only
                    // when Utils.switchRoundMapobj returns false for the tap with arguments (cw -
                    // 70, ch - 70, 100).
                    if (!Utils
                            .switchRoundMapobj(
                                    x, y, MyGameCanvas.cw - 70,
                                    MyGameCanvas.ch - 70, 100)) {
                        EntityManager.s_pUser.pointerReleased(x, y);
                    }
                }
                // The tap point is kept for one update().
                gx = x;
                gy = y;

            }
            // Every tap that reaches here ends auto-walk and releases the key.
            isAutowalk = false;
            key = 0;
        }
    }

    /**
     * A press within 45 px of (dirKeyX + 30, dirKeyY + 30) starts a stick drag and is not passed
     * to the controls. Any other press clears the key and stick state and goes to the controls; a
     * press on bottom grid 3005 sets isfocus so its release does not walk.
     */
    @Override
    public void pointerPressed(int x, int y) {
        m_keyPressTime = System.currentTimeMillis();
        ispointertools = false;
        ispointertools = false;
        // functionKeySel is 4 during the test and reset to -1 when the press is not on the stick.
        functionKeySel = 4;
        int tempx = dirKeyX + 30;
        int tempy = dirKeyY + 30;
        int tx = Math.abs(tempx - x);
        int ty = Math.abs(tempy - y);
        if (tx < 45 && ty < 45) {
            ispointerMove = true;
            return;
        }

        key = 0;
        functionKeySel = -1;
        super.pointerPressed(x, y);
        isfocus = false;
        if (getfocusedID() == 3005) {
            isfocus = true;
        }

    }
}
