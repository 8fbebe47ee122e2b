/*
 * Holds the numeric keys the UI layer uses to name things: int IDs for whole windows and screens,
 * and byte IDs for the controls inside one window, grouped by the window they belong to. It also
 * holds a few slot indices, per-line amounts and one script parameter index. Every field of an
 * interface is implicitly public, static and final, and each one here is set from a literal. That
 * makes each a compile-time constant that Java copies into every class that reads it, so code
 * using an old value keeps it until that code is recompiled. Code can read the constants as
 * LControlKey.NAME, or use the bare names in classes that implement the interface.
 */
package work.ui;

public interface LControlKey
{
	/**
	 *  UI ID 定义
	 */
	public static final int CTRL_EDITBOX_WND             = 1;
	/**
	 * The CTRL_ window IDs from here down, plus CTRL_AUTOEAT_WND further on, all have different
	 * values, so any one can serve as a switch case label without clashing. Pick an unused number
	 * when adding a window.
	 */
	public static final int CTRL_LOGIN_WND               = 2;
	public static final int CTRL_STORAGECTRL_WND         = 4;
	public static final int CTRL_ITEMCTRL_WND            = 5;
	public static final int CTRL_SHOPSCREEN_WND          = 7;
	public static final int CTRL_NPCDIALOG_WND           = 6;
	public static final int CTRL_PLAYERSTATUS_WND        = 8;	
	public static final int CTRL_DIJOU_WND           	 = 17;	
	public static final int CTRL_BUSINESS_WND            = 20;
	/**
	 * At 900 this is the largest window ID. The others stay at or below 702.
	 */
	public static final int CTRL_UCSWITCH_WND            = 900;	
	public static final int CTRL_BASEGUIDE_WND           = 220;
	public static final int CTRL_APPRAISAL_WND           = 11;    //鉴定石
	public static final int CTRL_MADEEQUIP_WND           = 255;	
	public static final int CTRL_MADEEQUIP_2_WND         = 67;
	public static final int CTRL_ITEMADDMAQIC            = 251;
	public static final int CTRL_ADDMATERIAL_WND         = 51;    //添加材料
	public static final int CTRL_CTATEROLE_WND           = 10;	 //创建人物
	public static final int CTRL_FRIENDS_WND             = 12;	 //好友
	public static final int CTRL_TEAM_WND                = 80;    //队伍
	public static final int CTRL_DEMO_WND          		 = 33;    //演示窗口
	public static final int CTRL_AROUNDUSER_WND          = 15;    //周围玩家
	public static final int CTRL_CURRENYMENU_WND         = 28;    //货币Tips
	public static final int CTRL_CURRENYMENU_WND1        = 29;    //货币Tips
	public static final int CTRL_AUTOFINDROADLIST_WND    = 266;
	public static final int CTRL_SWORN                   = 119;   //结拜	
	public static final int CTRL_PLAYRECOMMEND           = 256;   //邀请活跃玩家
	/**
	 * 0xFE is 254, which sits between CTRL_SETNET_WND (253) and CTRL_MADEEQUIP_WND (255). Check
	 * hex values like this one against the decimal ones before adding a new ID.
	 */
	public static final int CTRL_ACCOUNTMANAGER_WND      = 0xFE;   //账号管理
	public static final int CTRL_VIPSHOP_WND             = 252;    //VIP商店
	public static final int CTRL_MAIL_WND = 235;	//邮件
	public static final int CTRL_STATUS_WND = 270;	//人物状态
	public static final int CTRL_PETSTATUS_WND = 242;	//宠物状态
	public static final int CTRL_REGISTER_WND = 114; //性别
	public static final int CTRL_LOGININ_WND = 109; //登陆
	public static final int CTRL_MESSAGEBOX_WND = 50; //模态框
	public static final int CTRL_MONOGAMYCHAT_WND = 22; //单身聊天
	public static final int CTRL_SETNET_WND             =253;      //设置网络
	public static final int CTRL_SOUNDSCREEN            =371;      //声音设置
	public static final int CTRL_LINEAGE_WND =600;  //血脉系统
	public static final int CTRL_TRAINLINE_WND = 601; // 血脉御魔
	public final static int CTRL_EQUIPFUSE_WND           =58;//装备熔炼
	/**
	 * 0x174 is 372, so it sits between CTRL_SOUNDSCREEN (371) and CTRL_EQUIP_TRAININH (373).
	 */
	public static final int CTRL_AUCTION = 0x174; //拍卖系统
	public final static int CTRL_USEFOOD_WND             =47;//物品使用框
	public final static int CTRL_EQUIP_TRAININH          =373;      //装备洗炼
	public static final int CTRL_SHOWUPDATE_WND			 =87;  
	public static final int CTRL_HUNTINGLIFE_WND 			 =399; // 狩猎系统
	public static final int CTRL_BAGSCREEN_WND           = 93;
	public static final int CTRL_MONEYBUSINESS_WND       = 96;
	public static final int CTRL_MAINMENUTASK_WND        = 190;
	public static final int CTRL_MAINMENUTASKDESCRIBE_WND = 74;
	 
	//坐骑系统
	
	public static final int CTRL_EUDEMONUP_WND =105; // 坐骑进阶
	public static final int CTRL_EUDEMONPRAND_WND = 86;
	
	public static final int CTRL_FATESYSTEM_WND = 398; //天命系统
	
	public final static int CTRL_EQUIPEUDEMON_WND        = 223;
	/**
	 * 0x2BC, 0x2BD and 0x2BE are 700, 701 and 702, a run of three consecutive window IDs for the
	 * recharge screens.
	 */
	public static final int CTRL_MOBILE_RECHARGE = 0x2BC; // 手机充值兑换码
	public static final int CTRL_MOBILE_RECHARGE_QUERY = 0x2BD; // 手机充值兑换码查询
	public static final int CTRL_MOBILE_RECHARGE_BALANCE = 0x2BE; //手机充值余额查询
	public static final int CTRL_TALKMESSBOX_WND         =55;
	public final static int CTRL_SYNLOOK_WND             =52;
	public final static int CTRL_EUDSKILLDIAG_WND        =279;
	/**
	 * 0x177 is 375 and 0x178 is 376. Both come just above CTRL_EQUIP_TRAININH (373) and leave 374
	 * unused among the window IDs.
	 */
	public static final int CTRL_PRODUCTREFINED = 0x177;// 物品精炼
	public static final int CTRL_WINGS_BASIC = 0x178;// 翅膀养成系统
	public final static int CTRL_EDITBOX2_WND      			 =265; // 提示
	public final static int CTRL_EDITBOX3_WND      			 =199; // 提示
	
	public final static int CTRL_CHOOSESEEDS_WND         =229;        // 种子选择面板
	public final static int CTRL_CASH_WND                =228;        // 充值界面
	/*******************************                                             控制器ID                  ***********************************************************/
	//! LCtrlTatter 控件ID
	public final static byte UID_TEAMBUTTON2= 1;
	public final static byte UID_TEAMBUTTON3= 2;
	public final static byte UID_TEAMBUTTON4= 3;
	public final static byte UID_TEAMGRID5= 4;
	public final static byte UID_TEAMGRID85= 5;
	
	//! LCtrlTGridWnd 控件ID
	public final static byte UID_GRID17 = 8;
	public final static byte UID_GRID20 = 20;
	
	//! LCtrlTMonogamyWnd 控件ID
	public final static byte UID_OPTIONBUTTON3 = 2;
	public final static byte UID_OPTIONBUTTON15 = 4;
	public final static byte UID_OPTIONGRID5 = 5;
	public final static byte UID_OPTIONBUTTON33 = 3;
	public final static byte UID_OPTIONGRID = 6;
	public final static byte UID_BUTTON7031 = 31;
	
	//! LCtrlTPlayerStatusWnd 控件ID
	public final static byte UID_PLAYERSTATUSREMOVETEXT15 = 1;
	public final static byte UID_PLAYERSTATUSREMOVEBUTTON10 = 7;
	public final static byte UID_PLAYERSTATUSREMOVEBUTTON28 = 9;
	public final static byte UID_PLAYERSTATUSREMOVESTRINGLIST29 = 10;
	
	//! LCtrlTBusinessWnd 控件ID
	public final static byte UID_BUSINESSBUTTON1 = 1;
	public final static byte UID_BUSINESSGRID2 = 2;
	public final static byte UID_BUSINESSTEXTEX3 = 3;
	public final static byte UID_BUSINESSGRID4 = 4;
	public final static byte UID_BUSINESSGRID5 = 5;
	public final static byte UID_BUSINESSBUTTON6 = 6;
	public final static byte UID_BUSINESSTEXTEX7 = 7;
	public final static byte UID_BUSINESSTEXTEX8 = 8;
	public final static byte UID_BUSINESSBUTTON9 = 9;
	public final static byte UID_BUSINESSBUTTON10 = 10;
	public final static byte UID_BUSINESSBUTTON11 = 11;
	public final static byte UID_BUSINESSBUTTON12 = 12;
	public final static byte UID_BUSINESSEDIT14 = 14;
	public final static byte UID_BUSINESSBUTTON15 = 15;
	public final static byte UID_BUSINESSTEXTEX16 = 16;
	public final static byte UID_BUSINESSBUTTON17 = 17;
	public final static byte UID_BUSINESSBUTTON18 = 18;
	public final static byte UID_BUSINESSBUTTON19 = 19;
	
	//! LCtrlTShopWnd2 控件ID
	public final static byte UID_SHOPCUSTOMSCREEN1 = 0;
	public final static byte UID_SHOPGRID2 = 1;
	public final static byte UID_SHOPTEXTEX3 = 2;
	public final static byte UID_SHOPBUTTON4 = 3;
	public final static byte UID_SHOPGRID5 = 4;
	public final static byte UID_SHOPBUTTON6 = 5;
	public final static byte UID_SHOPBUTTON7 = 6;
	/**
	 * The four buttons suffixed 185 to 188 take the values 18 to 21. The two entries after them
	 * jump to 29 and 30.
	 */
	public final static byte UID_SHOPBUTTON185 = 18;
	public final static byte UID_SHOPBUTTON186 = 19;
	public final static byte UID_SHOPBUTTON187 = 20;
	public final static byte UID_SHOPBUTTON188 = 21;
	public final static byte UID_SHOP_STRINGLIST29 = 29;
	public final static byte UID_SHOP_SHOWPAGEMES30 = 30;
	public final static byte MOBILE_UID_STRINGLIST2 =1;
	public final static byte MOBILE_UID_STRINGLIST3 =2;
	public final static byte MOBILE_UID_BUTTON4 =3;	
	
	//! LCtrlTDiJouWnd2 控件ID
	
	public final static byte UID_DIJOU_GRID1 = 1;
	public final static byte UID_DIJOU_BUTTON2 = 2;
	public final static byte UID_DIJOU_GRID3 = 3;
	public final static byte UID_DIJOU_BUTTON4 = 4;
	public final static byte UID_DIJOU_BUTTON5 = 5;
	public final static byte UID_DIJOU_TEXTEX6 = 6;
	public final static byte UID_DIJOU_BUTTON7 = 7;
	public final static byte UID_DIJOU_GRID8 = 8;
	
	
	//! LCtrlTshopWnd3 控件ID 
	public final static byte UID_VIDSHOPCUSTOMSCREEN = 0;
	public final static byte UID_VIDSHOPSTRINGLIST2 = 1;
	public final static byte UID_VIDSHOPGRID3 = 2;
	public final static byte UID_VIDSHOPTEXTEX4 = 3;
	public final static byte UID_VIDSHOPGRID5 = 4;
	public final static byte UID_VIDSHOPBUTTON5 = 5;
	public final static byte UID_VIDSHOPBUTTON6 = 6;
	public final static byte UID_VIDSHOPBUTTON7 = 7;

	//! LCtrlTbaseguideWnd 控件ID
	public final static byte UID_BASEGUIDEGRID1 = 1;
	/**
	 * The order of declaration differs from the numeric order. The values are still exactly 1, 2,
	 * 3 and 4.
	 */
	public final static byte UID_BASEGUIDETEXTEX3 = 3;
	public final static byte UID_BASEGUIDEBUTTON2 = 2;	
	public final static byte UID_BASEGUIDEBUTTON4 = 4;	
	
	//! LControlUniversalButtonCtrl 控件ID
	public final static byte UID_UNIVERSAL_CTRL_1 = 1;
	public final static byte UID_UNIVERSAL_CTRL_2 = 2;
	public final static byte UID_UNIVERSAL_CTRL_3 = 3;	
	public final static byte UID_UNIVERSAL_CTRL_4 = 4;
	public final static byte UID_UNIVERSAL_CTRL_5 = 5;
	public final static byte UID_UNIVERSAL_CTRL_6 = 6;	
	public final static byte UID_UNIVERSAL_CTRL_7 = 7;//背包满提示框
	public final static byte UID_UNIVERSAL_CTRL_8 = 8;
	public final static byte UID_UNIVERSAL_CTRL_9 = 9;
	public final static byte UID_UNIVERSAL_CTRL_10 = 10;
	public final static byte UID_UNIVERSAL_CTRL_11 = 11;
	public final static byte UID_UNIVERSAL_CTRL_12 = 12;	
	public final static byte UID_UNIVERSAL_CTRL_30 =30;	
	
	//! LControlUniversalButtonCtrl 控件ID
	public final static byte UID_UCUNIVERSAL_CTRL_1 = 1;
	public final static byte UID_UCUNIVERSAL_CTRL_2 = 2;
	public final static byte UID_UCUNIVERSAL_CTRL_3 = 3;	
	
	/**
	 * Indices 0 to 2 are shared with STORAGECTRL_INDEX_INT, STORAGECTRL_LEVEL_INT and
	 * STORAGECTRL_ITEM_VECTOR further down. They are separate constants, though, and the names at
	 * each index differ.
	 */
	public final static byte ITEMCTRL_ITEM_ITEMOBJ = 0;
	public final static byte ITEMCTRL_ITEM_AMOUNT = 1;
	public final static byte ITEMCTRL_ITEM_FOUSEID = 2;
	
	//! 登陆界面控件ID
	public final static byte UID_LOGIN_BUTTON1 = 1;
	public final static byte UID_LOGIN_BUTTON2 = 2;
	public final static byte UID_LOGIN_BUTTON3 = 3;
	public final static byte UID_LOGIN_BUTTON4 = 4;
	
	//! EditBox2 控件ID
	public final static byte UID_EDITBOX2TEXTEX1 = 1;
	public final static byte UID_EDITBOX2EDIT2 = 2;
	public final static byte UID_EDITBOX2BUTTON3 = 3;
	public final static byte UID_EDITBOX2EDIT4 = 4;
	public final static byte UID_EDITBOX2BUTTON5 = 5;
	public final static byte UID_EDITBOX2EDIT6 = 6;
	public final static byte UID_EDITBOX2BUTTON7 = 7;
	public final static byte UID_EDITBOX2BUTTON8 = 8;
	public final static byte UID_EDITBOX2BUTTON9 = 9;
	
	//! EditBox3 控件ID
	public final static byte UID_EDITBOX3_TEXT1 = 1;
	public final static byte UID_EDITBOX3_BUTTON2 = 2;
	
	//! LCtrlTAuctionWnd 控件ID
	public final static byte  UID_auction_BUTTON2= 1;
	public final static byte  UID_auction_BUTTON3= 2;
	public final static byte  UID_auction_BUTTON4= 3;
	public final static byte  UID_auction_TEXTEX5= 4;
	public final static byte  UID_auction_TEXTEX6= 5;
	public final static byte  UID_auction_TEXTEX7= 6;
	public final static byte  UID_auction_TEXTEX8= 7;
	public final static byte  UID_auction_TEXTEX9= 8;
	public final static byte  UID_auction_TEXTEX10= 9;
	public final static byte  UID_auction_TEXTEX11= 10;
	public final static byte  UID_auction_TEXTEX12= 11;//仓库营业额
	public final static byte  UID_auction_BUTTON25= 12;//购买
	public final static byte  UID_auction_BUTTON26= 13;//出售
	
	//! LCotrolAddMaterial 控件ID 材料升级
	public final static byte UID_TEMPVETOR_INDEX_0 = 0;
	public final static byte UID_TEMPVETOR_INDEX_1 = 1;
	public final static byte UID_TEMPVETOR_INDEX_2 = 2;
	public final static byte UID_TEMPVETOR_INDEX_3 = 3;
	public final static byte UID_TEMPVETOR_INDEX_4 = 4;
	public final static byte UID_TEMPVETOR_INDEX_5 = 5;//兽魔血脉
	public final static byte UID_TEMPVETOR_INDEX_6 = 6;
	public final static byte UID_TEMPVETOR_INDEX_7 = 6;
	public final static byte UID_TEMPVETOR_INDEX_8 = 8;
	public final static byte UID_TEMPVETOR_INDEX_9 = 9;
	public final static byte UID_TEMPVETOR_INDEX_10 = 10;
	public final static byte UID_TEMPVETOR_INDEX_11 = 11;
	public final static byte UID_TEMPVETOR_INDEX_12 = 12;//兽魔血脉结束

	//! LCtrlDemoWnd 控件ID
	public final static byte UID_MATERIALGRID1 = 1;
	public final static byte UID_MATERIALBUTTON2 = 2;
	public final static byte UID_MATERIALGRID3 = 3;
	public final static byte UID_MATERIALBUTTON5 = 5;
	public final static byte UID_MATERIALBUTTON6 = 6;
	public final static byte UID_MATERIALBUTTON7 = 7;
	public final static byte UID_MATERIALBUTTON8 = 8;
	public final static byte UID_MATERIALBUTTON9 = 9;
	public final static byte UID_MATERIALBUTTON10 = 10;
	public final static byte UID_MATERIALTEXTEX11 = 11;
	
	//! LCotrlGiftUIItemNameCtrl 控件ID
	public final static byte UID_GIFTITEMSTRINGLIST1 = 1;
	public final static byte UID_GIFTITEMGRID2 = 2;
	public final static byte UID_GIFTITEMBUTTON3 = 3;
	public final static byte UID_GIFTITEMBUTTON4 = 4;
	
	//! LCotrlEquipFuseWnd 控件ID
	public final static byte EQUIPFUSEBUTTON4 = 4;
	public final static byte EQUIPFUSETEXT5 = 5;
	public final static byte EQUIPFUSETEXT1 = 1;
	public final static byte EQUIPFUSEGRID2 = 2;
	public final static byte EQUIPFUSEGRID3 = 3;
	
	/************************************************************************************************************************************************/
	//icon ctrl index
	public final static byte STORAGECTRL_INDEX_INT = 0;
	public final static byte STORAGECTRL_LEVEL_INT = 1;		    //ID
	public final static byte STORAGECTRL_ITEM_VECTOR = 2;       //ITEM 
	public final static byte STORAGECTRL_ITEMAMOUNT_INT = 3;    //物品数量
	public final static byte STORAGECTRL_ITEMAFOUSEID_INT = 4;  //物品融合ID
	public final static byte STORAGECTRL_ITEM_ITEM = 5;         //获得当前 ITEM
	public final static byte STORAGECTRL_SAVE_BYTE = 6;         //是否有
	public final static byte STORAGECTRL_GET_BYTE = 7;			//是否能取
	public final static byte STORAGECTRL_STATE_BYTE = 8;	    //是否选中	
	
	public final static byte TEAM_MENU_STRINGATTR = 0;//队伍弹出菜单
	
	/**
	 * Both amounts are stored as bytes; 32 and 40 fit well below the byte limit of 127.
	 */
	public static final byte BAG_AMOUNT_PER_LINE = 32;
	public static final byte BAG_AMOUNT_PER_LINE_FACTION = 40;
	/**
	 * These IDs are ints because values like 280001 exceed the byte and short ranges. Each is
	 * 280000 plus a small offset, from 1 to 15, with some offsets unused.
	 */
	public static final int UID_ATEXTEX13 = 280008;
	public static final int UID_ABUTTON1 = 280001;
	public static final int UID_ABUTTON2 = 280002;
	public static final int UID_ABUTTON9 = 280009;
	public static final int UID_ABUTTON3 = 280003;
	public static final int UID_ABUTTON4 = 280004;
	public static final int UID_ABUTTON10 = 280010;
	public static final int UID_ABUTTON11 = 280011;
	public static final int UID_ABUTTON12 = 280012;
	public static final int UID_ABUTTON14 = 280014;
	public static final int UID_ABUTTON15 = 280015;
	
	//公告UI
	public static final byte UID_SYSREFINED_SRRINGLIST1 = 1;
	public static final byte UID_SYSREFINED_GRID2 = 2;
	public static final byte UID_SYSREFINED_GRID3 = 3;
	public static final byte UID_SYSREFINED_GRID4 = 4;
	public static final byte UID_SYSREFINED_GRID5 = 5;
	public static final byte UID_SYSREFINED_GRID6 = 6;
	public static final byte UID_SYSREFINED_TEXT7 = 7;

	//控件协议索引
	public final static int SCRIPT_PAR_SHOWNPC_RETROCEDE_EUD = 2933;
	/*****************************************************************************************************************************************/
	
	/**************************************************************翅膀系统控件ID*************************************************************************/
	
		public static final byte UID_AUTOEAT_GRID3 = 3;
		public static final byte UID_AUTOEAT_BUTTON2 = 2;
		public static final byte UID_AUTOEAT_BUTTON1 = 1;
		public static final byte UID_AUTOEAT_GRID5 = 5;
		public static final byte UID_AUTOEAT_BUTTON6 = 6;
		public static final byte UID_AUTOEAT_GRID4 = 4;
		public static final byte UID_AUTOEAT_GRID8 = 8;
		public static final byte UID_AUTOEAT_BUTTON10 = 10;
		public static final byte UID_AUTOEAT_GRID7 = 7;
		public static final byte UID_AUTOEAT_GRID9 = 9;
		public static final byte UID_AUTOEAT_GRID12 = 12;
		public static final byte UID_AUTOEAT_BUTTON14 = 14;
		public static final byte UID_AUTOEAT_GRID11 = 11;
		public static final byte UID_AUTOEAT_GRID13 = 13;
		public static final byte UID_AUTOEAT_GRID16 = 16;
		public static final byte UID_AUTOEAT_GRID17 = 17;
		public static final byte UID_AUTOEAT_GRID15 = 15;
		public static final byte UID_AUTOEAT_BUTTON51 = 51;
		public static final byte UID_AUTOEAT_BUTTON50 = 50;
		public static final byte UID_AUTOEAT_BUTTON70 = 70;
		public static final byte UID_AUTOEAT_BUTTON62 = 62;
		public static final byte UID_AUTOEAT_BUTTON58 = 58;
		public static final byte UID_AUTOEAT_BUTTON57 = 57;
		public static final byte UID_AUTOEAT_BUTTON60 = 60;
		public static final byte UID_AUTOEAT_BUTTON59 = 59;
		public static final byte UID_AUTOEAT_BUTTON61 = 61;
		public static final byte UID_AUTOEAT_BUTTON99 = 99;
		public static final byte UID_AUTOEAT_BUTTON98 = 98;
		/**
		 * 0x116 is 278. It must be an int rather than a byte like its neighbours, and it fills the
		 * gap between CTRL_STATUS_WND (270) and CTRL_EUDSKILLDIAG_WND (279).
		 */
		public static final int CTRL_AUTOEAT_WND = 0x116;//翅膀
	/**********************************************************************************************************************************************/
		
	/**************************************************************仓库控件ID*************************************************************************/
    public final static byte UID_StroageCtrlBUTTON3=1;
    public final static byte UID_StroageCtrlBUTTON4=2;
    public final static byte UID_StroageCtrlBUTTON5=3;
    public final static byte UID_StroageCtrlBUTTON7=5;
    public final static byte UID_StroageCtrlBUTTON8=6;
    public final static byte UID_StroageCtrlBUTTON9=7;
    public final static byte UID_StroageCtrlBUTTON11=11;
    public final static byte UID_StroageCtrlGRID6=4;
    public final static byte UID_StroageCtrlTEXTEX10=8;
    public final static byte UID_StroageCtrlSTRINGLIST11=9;
    public final static byte UID_StroageCtrlGRID12=10;
	/*****************************************************************************************************************************************/
    
    //点卷控件ID
    public final static byte CASH_WND_BUTTON4 =4;
    public final static byte CASH_WND_BUTTON5=5;
    
  //血脉控件ID
    public final static byte LINEAGE_UID_GRID2 =1;
    public final static byte LINEAGE_UID_BUTTON7=2;
    public final static byte LINEAGE_UID_TEXTEX8=3;
    public final static byte LINEAGE_UID_GRID6=4;
    
  //兑换码控件ID
    public final static byte MOBILE_QUERYUID_BUTTON3 =2;
    public final static byte MOBILE_QUERYUID_BUTTON5=4;
    public final static byte MOBILE_QUERYUID_BUTTON7=6;
    public final static byte MOBILE_QUERYUID_EDIT9=8;
    public final static byte MOBILE_QUERYUID_BUTTON10=9;
    //兽魔血脉
    public final static byte TRAINBLOOD_UID_TEXT = 1;
    public final static byte TRAINBLOOD_UID_BUTTON = 2;
    public final static byte TRAINBLOOD_UID_GRID = 3;
    
  //种子选择控件ID
	public static final byte CHOOSE_SEED_BUTTON7 =7;
	public static final byte CHOOSE_SEED_BUTTON8 =8;
	public static final byte CHOOSE_SEED_BUTTON10 =10; 


}
