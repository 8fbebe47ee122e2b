/*
 * Base screen for a Java ME lcdui interface. It keeps a registry of controls keyed by integer id
 * (ctrlsList), plus an ordered list of the controls that are shown (displayList), a growable
 * vector of per-screen variables and references to the shared Business, BusinessOne, BusinessTwo
 * and Engine instances. newCtrl builds a screen from a DataInputStream in a fixed order: header,
 * controls, focus, soft keys, layout mode, and then init. activeCtrl only shows a control that is
 * already registered, and getScreenBase turns a control id plus an index into a single Grid cell.
 * Most drawing, input and networking methods here have empty bodies, and subclasses supply their
 * behaviour.
 */
package work.ui;

import base.tool.ObjectDatabase;
import base.tool.Utils;
import base.utils.MyDataType;
import base.utils.MyString;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.ApiEventListener;
import work.api.Const;
import work.business.Business;
import work.business.BusinessOne;
import work.business.BusinessTwo;
import work.uclwmain.uc.Engine;

/**
 * Screen base class that also receives API events through ApiEventListener. Its control-id
 * constants are the keys passed to getCtrl, activeCtrl and disactiveCtrl.
 */
public class CustomScreen extends ScreenBase implements ApiEventListener {

	/**
	 * Static window-type tag, declared as a short, so it can be read without an instance.
	 */
	public static final short m_WndType = -26858;
	/**
	 * Instance-level control ids, reachable only through a screen object. Each value is a key for
	 * getCtrl. getfocusedID_new keeps only the remainder modulo 1000, so this id reports as 1.
	 */
	public final int UID_EDITBOXTEXTEX2 = 1001;
	public final int UID_EDITBOXBUTTON3 = 1002;
	public final int UID_EDITBOXEDIT4 = 1003;
	public final int UID_EDITBOXBUTTON5 = 1004;
	public final int UID_EDITBOXBUTTON6 = 1005;
	public final int UID_EDITBOXSTRINGLIST7 = 1006;
	public final int UID_EDITBOXSTRINGGRID8 = 1007;
	public final int UID_EDITBOXSTRINGGRID9 = 1008;
	public final int UID_EDITBOX_EDIT9 = 1009;
	/**
	 * Button and edit ids from 2001 upward. UID_CONNECT_TYPE in this group is the button whose
	 * label setConnetMode rewrites.
	 */
	public final int UID_BUTTON3 = 2001;
	public final int UID_BUTTON4 = 2002;
	public final int UID_BUTTON8 = 2006;
	public final int UID_BUTTON9 = 2009;
	public final int UID_BUTTON10 = 2011;
	public final int UID_BUTTON13 = 2008;
	public final int UID_BUTTON14 = 2007;
	public final int UID_EDIT17 = 2015;
	public final int UID_EDIT18 = 2016;
	public final int UID_BUTTON35 = 2010;// 注册按钮
	public final int UID_BUTTON99 = 2099;
	public final int UID_CONNECT_TYPE = 2020;
	public final int UID_BUTTON32 = 2022;
	public final int UID_GRIDBUTTON33 = 2025;
	public final int UID_GRID34 = 2026;
	public final int UID_ITEMCTRLGRID2 = 5001;
	public final int UID_ITEMCTRLGRID3 = 5002;
	public final int UID_ITEMCTRLGRID4 = 5003;
	public final int UID_ITEMCTRLBUTTON25 = 5012;
	public final int UID_ITEMCTRLSTRINGLIST20 = 5020;
	public final int UID_NPCDIALOGBUTTON4 = 6002;
	public final int UID_NPCDIALOGBUTTON5 = 6003;
	public final int UID_NPCDIALOGTEXTEX6 = 6004;
	public final int UID_NPCDIALOGEDIT7 = 6005;
	public final int UID_NPCDIALOGSTRINGLIST8 = 6006;
	public final int UID_PLAYERSTATUSSTRINGLIST = 8001;
	public final int UID_PLAYERSTATUSBUTTON3 = 8001;
	public final int UID_PLAYERSTATUSBUTTON4 = 8002;
	public final int UID_PLAYERSTATUSBUTTON7 = 8004;
	public final int UID_PLAYERSTATUSTEXTEX8 = 8005;
	public final int UID_PLAYERSTATUSBUTTON10 = 8007;
	public final int UID_PLAYERSTATUSBUTTON28 = 8009;
	public final int UID_PLAYERSTATUSSTRINGLIST29 = 8010;
	public final int UID_PLAYERSTATUSBUTTON73 = 8011;
	public final int UID_PLAYERSTATUSGRID25 = 8008;
	public final int UID_PLAYERTEXTEX12 = 8012;
	public final int UID_PLAYERSTATUSGRID26 = 8013;
	public final int UID_PLAYERSTATUSSTRINGLIST27 = 8014;
	public final int UID_PLAYERSTATUSBUTTON29 = 8015;
	public final int UID_PLAYERSTATUSBUTTON30 = 8019;
	public final int UID_PlayerStatus_title = 8020;
	public final int UID_PLAYERSTATUSGRID32 = 8021; // va显示属性
	public final int UID_PLAYERSTATUS_22 = 8022; // 发型
	public final int UID_PLAYERSTATUS_23 = 8023;
	public final int UID_PLAYERSTATUS_24 = 8024; // 套装
	public final int UID_PLAYERSTATUS_25 = 8025; // 天赋点
	public final int UID_PLAYERSTATUSBUTTON32 = 8033;
	public final int UID_PLAYERSTATUSBUTTON34 = 8034;
	public final int UID_PLAYERSTATUSTEXTEX35 = 8035;

	public final int UID_PLAYERSTATUSTEXTEX36 = 8036; // 宠物当前等级

	public final int UID_PLAYERSTATUSBUTTON40 = 8040;
	public final int UID_PLAYERSTATUSBUTTON41 = 8041;
	public final int UID_PLAYERSTATUSBUTTON42 = 8042;
	public final int UID_PLAYERSTATUSGRID43 = 8043;
	public final int UID_PLAYERSTATUSBUTTON45 = 8045;
	public final int UID_PLAYERSTATUSBUTTON46 = 8046;
	public final int UID_PLAYERSTATUSBUTTON50 = 8050;
	public final int UID_PLAYERSTATUSBUTTON60 = 8060;
	public final int UID_PLAYERSTATUSBUTTON61 = 8061;
	public final int UID_SEESCREENTEXTEX90 = 9003;
	public final int UID_SEESCREENTEXTEX91 = 9004;
	public final int UID_SEESCREENBUTTON6 = 9005;
	public final int UID_CREATROLEBUTTON1 = 10001;
	public final int UID_CREATROLEEDIT1 = 10006; // 名称
	public final int UID_CREATROLEGRID1 = 10007; // 发型
	public final int UID_CREATROLETEXT32 = 10008; // 门派属性说明
	public final int UID_CREATROLEGRID61 = 10016; // 门派属性
	public final int UID_CREATROLEBUTTON15 = 10020; // 创建按钮
	public final int UID_CREATROLEBUTTON17 = 10022; // 发型
	public final int UID_CREATROLEBUTTON18 = 10023;
	public final int UID_CREATROLEGRID29 = 10024; // 服装
	public final int UID_CREATROLEGRID31 = 10026;
	public final int UID_APPRAISALGRID5 = 11001; // 宝石属性
	public final int UID_APPRAISALTEXTEX6 = 11002;
	public final int UID_APPRAISALSTRINGLIST7 = 11003;
	public final int UID_APPRAISALBUTTON16 = 11004;
	public final int UID_APPRAISALBUTTON17 = 11005;
	public final int UID_APPRAISASTRINGLIST = 11006;
	public final int UID_ACCOUNTTEXTEX38 = 254001;
	public final int UID_ACCOUNTGRID39 = 254002;
	public final int UID_FRIENDSTRINGLIST = 12001;
	public final int UID_FRIENDTEXT = 12002;
	public final int UID_FRIENDSGRID7 = 12007;
	public final int UID_FRIENDSGRID8 = 12008;
	public final int UID_RECESSGRID3 = 13001;
	public final int UID_RECESSGRID4 = 13002;
	public final int UID_RECESSTEXTEX6 = 13003;
	public final int UID_RECESSBUTTON7 = 13004;
	public final int UID_RECESSBUTTON8 = 13005;
	public final int UID_AROUNDUSERBUTTON23 = 15002;
	public final int UID_AROUNDUSERBUTTON24 = 15003;
	public final int UID_ARROUNDUSER_GRID4 = 15004;
	public final int UID_AROUNDUSERSTRINGLIST42 = 15005;
	public final int UID_DISCONNECTGRID3 = 16001;
	public final int UID_DISCONNECTGRID4 = 16002;
	public final int UID_DISCONNECTTEXTEX6 = 16003;
	public final int UID_DISCONNECTBUTTON7 = 16004;
	public final int UID_DICONNECT_STRINGLIST12 = 16012;
	public final int UID_SEEPLAYERBUTTON = 18002;
	public final int UID_MONOGAMYCHATDIT3 = 22001;
	public final int UID_MONOGAMYBUTTON4 = 22002;
	public final int UID_MONOGAMYTEXTEX5 = 22003;
	public final int UID_MONOGAMYGRID36 = 22006;
	public final int UID_MONOGAMYGRID21 = 22011;
	public final int UID_MONOGAMYGRID22 = 22012;
	public final int UID_MONOGAMYRID27 = 22013;// 缘分
	public final int UID_SYSTEMSET_GRID3 = 23003;
	public final int UID_SYSTEMSET_GRID4 = 23004;
	public final int UID_SYSTEMSET_TEXTEX5 = 23005;
	public final int UID_SYSTEMSET_BUTTON1 = 23006; // 宠物
	public final int UID_SYSTEMSET_BUTTON2 = 23007; // 宠物
	public final int UID_BATTLESKILLLISTSTRINGLIST4 = 26003;
	public final int UID_BATTLESKILLLISTSTRINGTEXT1 = 26005;
	public final int UID_MAPFINDROADSTRINGLIST5 = 45004;
	public final int UID_MAPFINDROADGRID4 = 45003;
	public final int UID_MAPFINDROADBUTTON2 = 45001;
	public final int UID_MAPFINDROADBUTTON3 = 45002;
	public final int UID_CURRENTMAPTEXTEX5 = 46004;
	public final int UID_USEFOODLEFTBUTTON2 = 47001;
	public final int UID_USEFOODRIGHTBUTTON3 = 47002;
	public final int UID_USEFOODTEXT47008 = 47008;
	public final int UID_STATUSGRID4 = 49003;
	public final int UID_MESSAGEBOXTEXTBOX = 50001;
	public final int UID_MESSAGEBOXTEXTEX6 = 50002;
	public final int UID_MESSAGEBOXTEXTEX7 = 50003;
	public final int UID_SYNLOOKSTRINGLIST3 = 52003;
	public final int UID_SYNBULLETINBUTTON4 = 53004;
	public final int UID_SYNBULLETINTEXTEX5 = 53005;
	public final int UID_SYNBULLETINSTRINGLIST3 = 53003;
	public final int UID_SYNBULLETINEDIT6 = 53006;
	public final int UID_SYNBULLETINTEXTEX7 = 53007;
	public final int UID_SYNBULLETINBUTTON8 = 53008;
	public final int UID_TRAININGINFOBUTTON5 = 58004;
	public final int UID_TRAININGINFOTEXTEX6 = 58005;
	public final int UID_TRAININGINFOBUTTON9 = 58008;
	public final int UID_TRAININGINFOBUTTON10 = 58009;
	public final int UID_LOGIN_TEXTEX_DESCRI = 61001;
	public final int UID_LOGIN_TEMPO_BUTTON3 = 61003;
	public final int UID_PROFESSION_TASK_BN_TITLE3 = 64003;
	public final int UID_PROFESSION_TASK_BN_NAME4 = 64004;
	public final int UID_PROFESSION_TASK_GRID5 = 64005;
	public final int UID_ARENADES_BUTTON4 = 65004;
	public final int UID_ARENADES_BUTTON8 = 65008;
	public final int UID_ARENADES_BUTTON9 = 65009;
	public final int UID_SKILL_LEARN_GRID1 = 66007;
	public final int UID_BUYSHOPFORSOLD_GRID = 71002;
	public final int UID_BUYSHOPFORSOLD_GRID2 = 71003;
	public final int UID_BUYSHOPFORSOLD_TITLEBUTTON = 71006;
	public final int UID_BUYSHOPFORSOLD_BOTTOMBUTTON = 71007;
	public final int UID_BUYSHOPFORSOLDLIST_PRICE = 72007;
	public final int UID_BUYSHOPFORSOLDLIST_GRID = 72008;
	public final int UID_BUYSHOPFORSOLDLIST_LEFTSOFTBUTTON = 72010;
	public final int UID_BUYSHOPFORSOLDLIST_GRID21 = 72021;
	public final int UID_BUYSHOPFORSOLDLIST_RIGHTSOFTBUTTON = 72011;
	public final int UID_BUYLIST_EDIT12 = 72012;
	public final int UID_BUYLIST_GRID13 = 72013;
	public final int UID_CLASSBUILDBUTTON37 = 90001;
	public final int UID_CLASSBUILDGRID161 = 90007;
	public final int UID_SPECIALCLOTHETEXTEX240 = 102001;
	public final int UID_SPECIALCLOTHEGRID = 102002;
	public final int UID_EUDEMONUPBUTTON1 = 105001;
	public final int UID_EUDEMONUPGRID1 = 105003;
	public final int UID_EUDEMONUPGRID2 = 105004;
	public final int UID_EUDEMONUPBUTTON6 = 105006;
	public final int UID_EUDEMONUPGRID3 = 105007;
	public final int UID_EUDEMONUPBUTTON3 = 105008;
	public final int UID_EUDEMONUPBUTTON7 = 105010;
	public final int UID_SETBATTLEBUTTONGRID33 = 107003;
	public final int UID_SETBATTLEBUTTONGRID36 = 107006;
	public final int UID_AUTOBATTLESTRINGLIST2 = 108001;
	public final int UID_AUTOBATTLEBUTTON4 = 108003;
	public final int UID_AUTOBATTLEBUTTON5 = 108004;
	public final int UID_AUTOBATTLEBUTTON6 = 108005;
	public final int UID_AUTOBATTLETEXTEX7 = 108006;
	public final int UID_AUTOBATTLETEXTEX8 = 108007;
	public final int UID_AUTOBATTLEGRID208 = 108008;
	public final int UID_AUTOBATTLETEXTEX155 = 108009;
	public final int UID_LOGINHELPBUTTON10 = 110001;
	public final int UID_LOGINHELPTEXTEX11 = 110002;
	public final int UID_SEACHPETCUSTOMSCREEN12 = 112000;
	public final int UID_SEACHPETBUTTON1 = 112010;
	public final int UID_SEACHPETBUTTON2 = 112002; // 名称
	public final int UID_SEACHPETBUTTON3 = 112003;
	public final int UID_SEACHPETBUTTON5 = 112005;
	public final int UID_SEACHPETBUTTON6 = 112006;
	public final int UID_REGISTERBUTTON1 = 114001;
	public final int UID_REGISTEREDIT1 = 114007;
	public final int UID_REGISTEREDIT2 = 114008;
	public final int UID_REGISTEREDIT3 = 114009;
	public final int UID_REGISTERBUTTON4 = 114004;
	public final int UID_REGISTEREDIT4 = 114006;
	public final int UID_ANIMATIONTEXT1 = 116001;
	public final int UID_ANIMATIONGRID1 = 116002;
	public final int UID_LITTLESCREENTEXT1 = 117001;
	public final int UID_OPTIONSETGRID4 = 121004;
	public final int UID_OPTIONSETBUTTON13 = 121006;
	public final int UID_OPTIONSETLIST = 121007;
	public final int UID_OPTIONSETGRID33 = 121005;
	public final int UID_PKASKSTRINGLIST2 = 128001;
	public final int UID_PKASKBUTTON3 = 128004;
	public final int UID_PKASKBUTTON4 = 128005;
	public final int UID_PKASKGRID5 = 128002;
	public final int UID_PKASKTEXTEX7 = 128003;

	
	/**
	 * From here the ids are static, so other classes can use them without a screen instance.
	 */
	public static final int UID_CASH_WND_CTRL1 = 228001; // 充值
	public static final int UID_CASH_WND_CTRL2 = 228002; // 充值
	public static final int UID_CASH_WND_CTRL3 = 228003; // 充值
	public static final int UID_CASH_WND_CTRL4 = 228004; // 充值
	public static final int UID_CASH_WND_CTRL5 = 228005; // 充值
	
	public static final int UID_CHOOSE_WND_CTRL1 = 229001;
	public static final int UID_CHOOSE_WND_CTRL2 = 229002;
	public static final int UID_CHOOSE_WND_CTRL3 = 229003;
	public static final int UID_CHOOSE_WND_CTRL4 = 229004;
	public static final int UID_CHOOSE_WND_CTRL5 = 229005;
	public static final int UID_CHOOSE_WND_CTRL6 = 229006;
	public static final int UID_CHOOSE_WND_CTRL7 = 229007;
	public static final int UID_CHOOSE_WND_CTRL8 = 229008;
	public static final int UID_CHOOSE_WND_CTRL10 = 229010;
	public static final int UID_CHOOSE_WND_CTRL11 = 229011;
	public static final int UID_CHOOSE_WND_CTRL12 = 229012;

	public static final int UID_NOWCOURSE_GD3 = 140003;
	public static final int UID_SYNWAR_TEXTEX3 = 134003;
	public static final int UID_SYNWAR_GRID4 = 134004;
	public static final int UID_SYNWAR_EDIT13 = 134013;
	public static final int UID_SYNWAR_STRINGLIST14 = 134014;
	public static final int UID_ARENACH_BUTTON_LEFT = 91001;
	public static final int UID_ARENACH_BUTTON_RIGHT = 91002;
	public static final int UID_ARENACH_BUTTON3 = 91003;
	public static final int UID_ARENACH_BUTTON4 = 91004;
	public static final int UID_ARENACH_GRID5 = 91005;
	public static final int UID_BAGSCREEM_LEFTCTRL1 = 93001;
	public static final int UID_BAGSCREEM_RIGHTCTRL2 = 93002;
	public static final int UID_BAGSCREEM_BUTTON4 = 93004;
	public static final int UID_BAGSCREEM_GRID5 = 93005;
	public static final int UID_BAGSCREEM_STRINGLIST6 = 93006;
	public static final int UID_ACCBIND_BT_ACC4 = 139004;
	public static final int UID_ACCBIND_BT_PASWD6 = 139006;
	public static final int UID_ACCBIND_BT_PHONE8 = 139008;
	public static final int UID_ACCBIND_BT_EMAIL10 = 139010;
	public static final int UID_ACCBIND_BT_BINDPHONE11 = 139011;
	public static final int UID_ACCBIND_BT_BINDEMAIL12 = 139012;
	public static final int UID_ACCBIND_TXT_13 = 139013;
	public static final int UID_ACCOUNTRESULT_LEFT1 = 78001;
	public static final int UID_ACCOUNTRESULT_RIGHT = 78002;
	public static final int UID_ACCOUNTRESULT_STRINGLIST4 = 78004;
	public static final int UID_ACCOUNTRESULT_BUTTON10 = 78010;
	public static final int UID_ACCOUNTRESULT_BUTTON11 = 78011;
	public static final int UID_ACCOUNTRESULT_BUTTON12 = 78012;
	public static final int UID_ACCOUNTRESULT_EDIT13 = 78013;
	public static final int UID_ACCOUNTRESULT_BUTTON14 = 78014;
	public static final int UID_ACCOUNTRESULT_EDIT15 = 78015;
	public static final int UID_ACCOUNTRESULT_BUTTON16 = 78016;
	public static final int UID_ACCOUNTRESULT_BUTTON17 = 78017;
	public static final int UID_ACCOUNTRESULT_BUTTON18 = 78018;
	public static final int UID_ACCOUNTRESULT_TEXTEX19 = 78019;
	public static final int UID_EUDSELECT_BN3 = 138003;
	public static final int UID_EUDSELECT_GRID4 = 138004;
	public static final int UID_EUDSELECT_BN5 = 138005;
	public static final int UID_MAILCTRLSBUTTON3 = 104001;
	public static final int UID_MAILCTRLSGRID1 = 104003;
	public static final int UID_MONEYBU_LEFT = 96001;
	public static final int UID_MONEYBU_RIGHT = 96002;
	public static final int UID_MONEYBU_TEXT3 = 96003;
	public static final int UID_MONEYBU_EDIT4 = 96004;
	public static final int UID_MONEYBU_GRID5 = 96005;
	public static final int UID_MONEYBU_TEXTEX6 = 96006;
	public static final int UID_MONEYBU_EDIT7 = 96007;
	public static final int UID_MONEYBU_GRID8 = 96008;
	public static final int UID_MONEYBU_BUTTON9 = 96009;
	public static final int UID_MONEYBU_GRID10 = 96010;
	public static final int UID_MADEEQUIP_BN1 = 57001;
	public static final int UID_MADEEQUIP_BN2 = 57002;
	public static final int UID_MADEEQUIP_GRID3 = 57003;
	public static final int UID_MADEEQUIP_GRID4 = 57004;
	public static final int UID_MADEEQUIP_GRID5 = 57005;
	public static final int UID_MADEEQUIP_GRID6 = 57006;
	public static final int UID_MADEEQUIP_GRID7 = 57007;
	public static final int UID_MADEEQUIP_GRID8 = 57008;
	public static final int UID_MADEEQUIP_GRID9 = 57009;
	public static final int UID_MADEEQUIP_GRID10 = 57010;
	public static final int UID_MADEEQUIP_BN20 = 57020;
	public static final int UID_MADEEQUIP_BN21 = 57021;
	public static final int UID_CHATSCREENEDIT3 = 21001;
	public static final int UID_CHATSCREENTEXTEX5 = 21003;
	public static final int UID_CHATSCREENBUTTON4 = 21002;
	public static final int UID_CHATSCREENBUTTON6 = 21004;
	public static final int UID_CHATSCREENBUTTON7 = 21005;
	public static final int UID_CHATSCREENEDIT19 = 21010;
	public static final int UID_CHATSCREENGRID21 = 21011;
	public static final int UID_CHATSCREENGRID22 = 21012;
	public static final int UID_CHATSCREENGRID27 = 21013;
	public static final int UID_CHATSCREENSTRINGLIST29 = 21014;
	public static final int UID_CHATSCREENGRID36 = 21015;
	public static final int UID_CURRENCYMENUSTRINGLIST2 = 28001;
	public static final int UID_TEAMAPPLYLIST_BACKBUTTON = 81012;
	public static final int UID_TEAMAPPLYLIST_OKBUTTON = 81011;
	public static final int UID_TEAMAPPLYLIST_LISTGRID = 81013;
	public static final int UID_TEAMAPPLYLIST_SUBLIST = 81014;
	public static final int UID_TEAMAPPLYLIST_BUTNAME = 81015;
	public static final int UID_TEAMAPPLYLIST_SUBMENU = 81018;
	public static final int UID_SHOPFORSOLD_TITLE = 70001;
	public static final int UID_SHOPFORSOLD_IMG = 70002;
	public static final int UID_SHOPFORSOLD_ADDGOODS = 70005;
	public static final int UID_SHOPFORSOLD_NAME_CONTENT = 70004;
	public static final int UID_SHOPFORSOLD_INPUTPRICE_UNIT = 70008;
	public static final int UID_SHOPFORSOLD_INPUTPRICE_SOLDFIRE = 70009;
	public static final int UID_SHOPFORSOLD_LISTTITLE = 70010;
	public static final int UID_SHOPFORSOLD_LISTNAME = 70011;
	public static final int UID_SHOPFORSOLD_LISTPRICE = 70012;
	public static final int UID_SHOPFORSOLD_GRID = 70013;
	public static final int UID_HORN_BT_3_PIC = 151003;
	public static final int UID_HORN_BT_4_COLOR = 151004;
	public static final int UID_HORN_ED_5 = 151005;
	public static final int UID_HORN_BT_6_SEND = 151006;
	public static final int UID_HORN_GD_8_PIC = 151008;
	public static final int UID_HORN_GD_9_COLOR = 151009;
	public static final int UID_MARRYTIME_EDIT4_YEAR = 145004;
	public static final int UID_MARRYTIME_EDIT12_MINUTE = 145012;
	public static final int UID_MARRYTIME_BT14_TRY = 145014;
	public static final int UID_MARRYTIME_BT15_OK = 145015;
	public static final int UID_MARRY_TEXTEX = 157003;
	public static final int UID_OPTIONBUTTON15 = 120004;
	public static final int UID_OPTIONGRID5 = 120005;
	public static final int UID_OPTIONBUTTON39 = 120010;
	public static final int UID_OPTIONGRID21 = 120011;
	public static final int UID_OPTIONGRID53 = 120014;
	public static final int UID_SHOWUPDATETEST = 87003;
	public static final int UID_SHOWUPDATEGRID4 = 87006;
	public static final int UID_SHOWUPDATEGRID3 = 87008;

	public static final int UID_SYNCTRLSTRINGLIST10 = 54010;// 门派申请列表

	public static final int UID_SYNCTRLBUTTON6 = 54006;// 同意

	public static final int UID_SYNCTRLBUTTON5 = 54005;// 禁止申请

	public static final int UID_SYNCTRLBUTTON4 = 54004;// 清空列表

	public static final int UID_SYNCTRLGRID7 = 54007;// 门派申请列表

	public static final int UID_SYNCTRLSTRINGLIST8 = 54008;// 门派申请列表
															// 名称
	public static final int UID_SYNRANK_BUTTON_LEFT = 92001;
	public static final int UID_SYNRANK_BUTTON_RIGHT = 92002;
	public static final int UID_SYNRANK_GRID3 = 92003;
	public static final int UID_SYNRANK_GRID4 = 92004;

	// 组队
	public static final int UID_TEAM_TEAMS_BUTTON2 = 82002; // 取队名
	public static final int UID_TEAM_TEAMS_BUTTON3 = 82003; // 输入队名
	public static final int UID_TEAM_TEAMS_OKBUTTON = 82004; // 确认
	public static final int UID_TEAM_TEAMS_BACKBUTTON = 82005; // 返回

	public static final int UID_TEAM_TEAMS_LISTGRID = 82006;
	public static final int UID_TEAM_TEAMS_SUBLIST = 82007;
	public static final int UID_TEAM_TEAMS_NUMBUTTON = 82008;
	public static final int UID_TEAM_TEAMS_GRID20 = 82020;

	public static final int UID_PETLIVE_LS = 125001;
	public static final int UID_PETLIVE_GD6 = 125006;

	public static final int UID_TEAMLIST_MENU_STRINGLIST = 80003;
	public static final int UID_TEAMLIST_OKBUTTON = 80001;
	public static final int UID_TEAMLIST_BACKBUTTON = 80002;
	public static final int UID_TEAMLIST_SUBMENU = 80008;
	public static final int UID_TEAMLIST_NUMBERGRID = 80007;

	public static final int UID_WARFIELD_INFO_TX3 = 141003;

	public static final int UID_COPIES_ITEM_GRID = 97005;
	public static final int UID_COPIES_ITEM_LEFTSOFT = 97001;
	public static final int UID_COPIES_ITEM_NEEDALL = 97003;
	public static final int UID_COPIES_ITEM_NOTNEED = 97004;

	public static final int UID_COPIES_IT_BT7 = 97007;
	public static final int UID_COPIES_IT_GRID6 = 97006;
	public static final int UID_COPIES_IT_GRID9 = 97009;
	public static final int UID_COPIES_IT_TX8 = 97008;

	public static final int UID_WARFIELD_INFO_BN6 = 141006;

	/**
	 * Public draw-timing and redraw state. The constructor sets isdrawscreen to true, and
	 * wart_drawtime keeps the default 0 until a caller sets it.
	 */
	public long wart_drawtime;
	public boolean isdrawscreen;

	/**
	 * 设置变量
	 * 
	 * @param idVar
	 *            变量索引
	 * @param data
	 *            变量
	 */
	public void setVarAt(int idVar, Object data) {
		// When m_vecVar is null the call does nothing. An index past the end pads the vector with
		// new MyDataType placeholders until size equals idVar, then appends data so it lands
		// exactly at idVar. For example, with size 2 and idVar 5, the placeholders go into slots
		// 2, 3 and 4 and data into slot 5. A negative idVar falls to setElementAt, which throws
		// ArrayIndexOutOfBoundsException.
		if (null != m_vecVar) {
			if (idVar >= m_vecVar.size()) {
				while (idVar > m_vecVar.size())// 把漏的数据补齐
				{
					m_vecVar.addElement(new MyDataType());
				}
				m_vecVar.addElement(data);
			} else {
				m_vecVar.setElementAt(data, idVar);
			}
		}
	}
	
	/**
	 * Static form of the padding logic above, for any Vector. Slots skipped over get fresh
	 * MyDataType placeholders so later getVarAt casts on them do not fail. A null vector is
	 * ignored.
	 */
	public static void setVarAt(Vector vecVar, int idVar, Object data) {
		if (null != vecVar) {
			if (idVar >= vecVar.size()) {
				while (idVar > vecVar.size())// 把漏的数据补齐
				{
					vecVar.addElement(new MyDataType());
				}
				vecVar.addElement(data);
			} else {
				vecVar.setElementAt(data, idVar);
			}
		}
	}

	/**
	 * 取得变量
	 * 
	 * @param idVar
	 *            变量索引
	 * @return 指定变量
	 */
	public MyDataType getVarAt(int idVar) {
		// Returns null when the vector is null or idVar is at or past its size. A stored value
		// that is not a MyDataType makes the cast throw ClassCastException, and a negative index
		// throws from elementAt.
		return (null != m_vecVar && idVar < m_vecVar.size()) ? (MyDataType) m_vecVar.elementAt(idVar)
				: null;
	}

	/**
	 * 取得变量
	 * 
	 * @param idVar
	 *            变量索引
	 * @return 指定变量
	 */
	public Object _getVarAt(int idVar) {
		// Same bounds handling as getVarAt, but returns the raw element with no cast, for slots
		// that setVarAt filled with other object types.
		return (null != m_vecVar && idVar < m_vecVar.size()) ? m_vecVar.elementAt(idVar) : null;
	}

	/** 屏幕页信息字符串 */
	public String m_pageString = null;

	/** 菜单鼠标一次抬起滚动行数 */
	public int m_ScrollpSpeed = 40;

	public String m_MeunWnd[];

	public String m_Menu[];

	/** 设定退出界面焦点控件下标 */
	public static byte m_MenuIndex = -1;

	/**
	 * Filled by titleCtrl in the order left soft key, right soft key, title. That order differs
	 * from title_str's order of title, left, right.
	 */
	public String m_ScreenStr[] = new String[3];
	/**
	 * Public scroll and offset state, left at 0 until subclasses or callers change it.
	 */
	public short offset_x = 0;
	public short offset_y = 0;

	public short wnd_move;
	public short scrollpy;
	public int wnd_height;

	/**
	 * Network-settings control ids, static like the block above.
	 */
	public static final int UID_SETNETBUTTON73 = 253001;

	public static final int UID_SETNETBUTTON74 = 253002;

	public static final int UID_SETNETBUTTON75 = 253003;

	public static final int UID_SETNETGRID55 = 253004;

	public static final int UID_SETNETTEXTEX56 = 253005;

	// 界面引用
	public Business m_Business;// 通讯类
	public BusinessOne m_BusinessOne;// 通讯类
	public BusinessTwo m_BusinessTwo;// 通讯类

	public Engine m_Engine;

	/**
	 * Reset to 0 by the constructor. The rest of this class does not read it.
	 */
	public long beginEndTime;

	/**
	 * -1 until a caller assigns an exit index.
	 */
	public byte exitIndex = -1;

	/** 标题信息 */
	public TextEx txtEx_WndTitle = null;

	/** 要显示的界面ID */
	public int m_ReturnWndId;

	/**
	 * Registry of this screen's controls by id. getCtrl reads it, and activeCtrl refuses any
	 * control whose id is not found here.
	 */
	private ObjectDatabase ctrlsList;
	/**
	 * Controls currently shown, in the order they were activated. activeCtrl checks contains
	 * first, so a control appears at most once.
	 */
	private Vector displayList;

	public ScreenBase focusedCtrl;

	/** 页眉小标题 */
	public Vector Message_WndTitle;

	/**
	 * Per-screen variable slots indexed by integer. setVarAt pads gaps with MyDataType objects so
	 * indices stay stable.
	 */
	public Vector m_vecVar;

	/**
	 * Passes size, mode and box id to ScreenBase, then creates every container empty. This lets
	 * setVarAt, getDisplayList and the title vector be used straight after construction without
	 * null checks.
	 */
	public CustomScreen(int w, int h, int mode, int boxID) {
		super(w, h, mode, boxID);
		m_Business = Business.getBusiness();
		m_BusinessOne = BusinessOne.getBusiness();
		m_BusinessTwo = BusinessTwo.getBusiness();
		m_Engine = Engine.getInstance();
		beginEndTime = 0;
		isdrawscreen = true;
		ctrlsList = new ObjectDatabase();
		displayList = new Vector();
		m_vecVar = new Vector();
		Message_WndTitle = new Vector();
	}

	/**
	 * 设置标题及左右软键文字
	 */
	public void titleCtrl(String title, String lbutton, String rbutton) {
		// Stores the same three strings in two arrays with different orders. m_ScreenStr uses
		// left, right, title, and title_str uses title, left, right.
		m_ScreenStr[2] = title;
		m_ScreenStr[0] = lbutton;
		m_ScreenStr[1] = rbutton;
		// title_str is only created when absent, so an array already set by newCtrl from a split
		// title is reused and overwritten in place.
		if (title_str == null) {
			title_str = new String[3];
		}
		title_str[0] = title;
		title_str[1] = lbutton;
		title_str[2] = rbutton;
	}

	/**
	 * Returns false here, and subclasses override it with their own initialisation.
	 */
	public boolean onInit() {
		return false;
	}

	/**
	 * Relabels the connection-type button by taking variable slot 0 and appending a suffix. Mode 1
	 * sets Engine.isCmNet true with Const.other_str[352], mode 2 clears it with Const.pathsStr[4],
	 * and any other value clears it with Const.other_str[351]. The control UID_CONNECT_TYPE must
	 * be registered and slot 0 must hold a MyString. Otherwise the cast or the setText call fails.
	 */
	public void setConnetMode(int nConnetMode) {

		if (nConnetMode == 1) {
			Engine.isCmNet = true;
			((Button) getCtrl(UID_CONNECT_TYPE)).setText(((MyString) getVarAt(0)).getString()
					+ Const.other_str[352]);

		} else if (nConnetMode == 2) {
			Engine.isCmNet = false;

			((Button) getCtrl(UID_CONNECT_TYPE)).setText(((MyString) getVarAt(0)).getString()
					+ Const.pathsStr[4]);

		} else {
			Engine.isCmNet = false;

			((Button) getCtrl(UID_CONNECT_TYPE)).setText(((MyString) getVarAt(0)).getString()
					+ Const.other_str[351]);

		}

	}

	/**
	 * Empty hooks for drawing, key and touch updates, soft-key and menu events, text input and
	 * cleanup. A subclass overrides the ones its screen needs, and calls on this class do nothing.
	 */
	public void onInitEx() { }

	public void draw(Graphics g) { }

	public void getStringListNum(int clickKey, CustomScreen cs) { }

	public void update(int key, int clickKey, int nKeyx, int nKeyy) { }

	public void notifyEventScreen(int eventType, ApiEventListener listener) { }

	public void notifyEventRrghtSoft() { }

	public void notifyEventLeftSoft(int eventType, int wdnID, int tyep) { }

	public static void notifyCreatMenu(CustomScreen cs, int upID) { }

	public void notifyEventLeftOrRight(int clickKey, int wndId) { }

	/**
	 * Returns false without examining its arguments.
	 */
	public boolean notifyEventWndKey(CustomScreen cs, int eventType) {
		return false;
	}

	public void notifyEvent(int eventType, ScreenBase object) { }

	public boolean processInput(String txt, int param1) {
		return false;
	}

	protected void drawBetweenBK_AND_CTRLS(Graphics g) { }

	public void processInput(String[] txt) { }

	public void destroy() { }

	/**
	 * A null cs is returned as null and nothing is read from the stream. Otherwise cs reports its
	 * events to this screen, and the stream is consumed in order: int id, byte name flag, UTF
	 * title, the control records, a focus byte, two soft-key bytes and a relative-mode byte.
	 * Reading out of this order would misalign every field after it.
	 */
	public ScreenBase newCtrl(CustomScreen cs, DataInputStream dis) throws IOException {
		if (null == cs) {
			cs = null;
		} else {

			cs.setListener(this);
			int id = dis.readInt();
			byte nameflag = dis.readByte();
			String titleStr = dis.readUTF();
			if (nameflag == 1) {
				// The title is left unused only when it is at least 12 characters and begins with
				// CUSTOMSCREEN. Any other title goes to Utils.splitString with "/" as separator,
				// and the result replaces this screen's title_str, not that of cs. For example,
				// "Bag/OK/Back" gives three parts.
				if (!(titleStr.length() < 12 || !"CUSTOMSCREEN".equals(titleStr.substring(0, 12)))) {
				} else {
					String title[] = Utils.splitString(titleStr, "/");
					title_str = title;
				}
			}
			// 生成控件
			newCtrl(cs, id, nameflag, dis);
			// 控件焦点
			int focusid = dis.readByte();
			// -1 means no focus is given. Otherwise the byte is an offset from cs.id. With cs.id
			// 2000 and byte 15, upID becomes 2015. An offset of 0 equals cs.id and leaves upID
			// unchanged, and because readByte is signed the offset ranges from -128 to 127.
			if (focusid != -1) {
				focusid = focusid + cs.id;
				if (focusid != cs.id)
					cs.upID = focusid;
			}
			// Java evaluates arguments left to right, so the first byte read becomes the left
			// soft-key id and the second the right.
			cs.setSysCtrls(dis.readByte(), dis.readByte());
			cs.relativeMode = dis.readByte();
			// init is called only after focus, soft keys and relativeMode are set, so it sees the
			// complete configuration.
			cs.init();
		}
		return cs;
	}

	/**
	 * Stores the window id to show next. Nothing in this class acts on it.
	 */
	public void setShowWnd(int wnsid) {
		m_ReturnWndId = wnsid;
	}

	public void ctrlMoveUpdate(int nKeyx, int nKeyy, int clickKey, int wndId) { }

	/**
	 * Sets m_ScrollpSpeed, the number of rows one pointer release scrolls a menu.
	 */
	public void setWndMoveUnit(int value) {
		m_ScrollpSpeed = value;
	}

	public static void unmoveCtrlPy(int wndid, int unh, int textpy) { }

	public static void moveCtrlPy(CustomScreen cs, int npy) { }

	public void notifyEvent_func(int eventType, ScreenBase object) { }

	/**
	 * Returns the live displayList rather than a copy, so callers that change it change what this
	 * screen treats as shown.
	 */
	public Vector getDisplayList() {
		return displayList;
	}

	public void receiveError(String errorStr) { }

	public void notifySynchData() { }

	public void receiveMsg(DataInputStream din) throws IOException { }

	public void receiveSocketMsg(byte[] pszMsg) throws IOException { }

	public void addCtrl(ScreenBase psb) { }

	public void drawCtrls(Graphics g) { }

	/**
	 * Looks the id up in ctrlsList and casts the result to ScreenBase.
	 */
	public ScreenBase getCtrl(int idsb) {
		return (ScreenBase) ctrlsList.get(idsb);
	}

	public int getfocusedID() {
		return upID;
	}

	/**
	 * Keeps the last three decimal digits of upID and narrows them to a byte. With upID 8045 the
	 * result is 45. Remainders above 127 wrap, so 2200 gives 200 and then -56.
	 */
	public byte getfocusedID_new() {
		return (byte) (upID % 1000);
	}

	/**
	 * Shows the control without moving focus to it.
	 */
	public void activeCtrl(int idsb) {
		activeCtrl(idsb, false);
	}

	public void activeCtrl(int idsb, boolean bFocus) {
		// An id that getCtrl does not resolve is skipped, and nothing is shown.
		ScreenBase sb = getCtrl(idsb);
		if (sb != null)
			activeCtrl(sb, bFocus);
	}

	public void activeCtrl(ScreenBase sb, boolean bFocus) {
		// The control must already be registered under its own id, or the call changes nothing,
		// and a null sb throws here. It is appended to displayList only if not already present,
		// then marked active. Focus moves only when bFocus is true.
		if (ctrlsList.get(sb.getID()) != null) {
			if (!displayList.contains(sb))
				displayList.addElement(sb);
			sb.setActive(true);
			if (bFocus) {
				setFocusedId(sb.getID());
			}
		}
	}

	/**
	 * Empty in this class. newCtrl relies on the subclass version to receive the left and right
	 * soft-key ids.
	 */
	public void setSysCtrls(int lscrid, int rscrid) { }

	public void disactiveCtrl(int idsb) { }

	public void setFocusedId(int fid) { }

	public void cleanCtrls() { }

	/**
	 * Returns false here, with no focus change.
	 */
	public boolean switchFocus() {
		return false;
	}

	public void updateSysCtrl(int clickKey) { }

	public void updateIndirect(int key, int clickKey, int nKeyx, int nKeyy) { }

	/**
	 * Static paging hook with an empty body. Calling it on this class has no effect.
	 */
	public static void PageUpdate(CustomScreen cs, int UpButton, int DownButton, int PageIndex,
			int MaxPage) { }

	/**
	 * Returns false without comparing the two controls.
	 */
	public boolean Event_ChangeFocused(ScreenBase oldFocused, ScreenBase newFocused, int nKeyx,
			int nKeyy) {
		return false;
	}

	/**
	 * 取得控件，若为Grid则取其中的格
	 * 
	 * @param cs
	 *            当前界面对象
	 * @param ctrlID
	 *            当前对象控件的ID
	 * @param index
	 *            当前控件在GRID中的位置
	 */
	public static ScreenBase getScreenBase(CustomScreen cs, int ctrlID, int index) {
		// The id must resolve to a control, or reading ucnameflag throws NullPointerException.
		// Only a control whose ucnameflag is 12 is treated as a Grid. For any other control the
		// index is ignored and the control itself is returned.
		ScreenBase sb = (ScreenBase) cs.getCtrl(ctrlID);
		if (sb.ucnameflag == 12) {
			// index>999 表示取当前选中行中第index%1000列的格

			if (index > 999) {
				// Rounds the selection down to the start of its row, then adds the column. For
				// example, with selection 7, three columns per row and index 1002, the row start
				// is 7 / 3 * 3 = 6 and the cell is 6 + 2 = 8.
				sb = ((Grid) sb).getGridObj(((Grid) sb).getSel() / ((Grid) sb).getSelMaxCol()
						* ((Grid) sb).getSelMaxCol() + index % 1000);
			} else if (index >= 0) {// index>=0 表示直接取第index个格
				// An index from 0 to 999 selects that cell directly. A negative index leaves sb as
				// the whole Grid.
				sb = ((Grid) sb).getGridObj(index);
			}
		}
		return sb;
	}

	public void setWndCtrlPos(int id, boolean b, byte temp) { }

	/** Shows (modeSet 1) or hides (0) the control id. */
	public void setWndCtrlActOnDis(int id, int modeSet) {
		// Only modeSet 1 shows the control. Any other value, not just 0, hides it through
		// disactiveCtrl.
		if (modeSet == 1) {
			activeCtrl(id, false);
		} else {
			disactiveCtrl(id);
		}
	}

	/**
	 * 激活或关闭控件
	 * 
	 * @param cs
	 *            当前界面对象
	 * @param ctrlId
	 *            当前对象控件的ID
	 * @param foc
	 *            是否获取焦点
	 * @param isTrue
	 *            是否激活
	 */
	public static boolean isActiveCtrl(CustomScreen cs, int ctrlId, boolean foc, boolean isTrue) {
		// Shows or hides the control first, then focuses it if foc is true, even after hiding.
		// Focus goes through setFocusedId directly rather than activeCtrl's bFocus flag. isTrue is
		// returned unchanged so the call can be used inside a condition.
		if (isTrue) {
			cs.activeCtrl(ctrlId, false);
		} else {
			cs.disactiveCtrl(ctrlId);
		}
		if (foc) {
			cs.setFocusedId(ctrlId);
		}
		return isTrue;
	}
}
