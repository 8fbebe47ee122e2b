package work.uclwmain.uc;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import javax.microedition.ucutil.commplatform.Util;

import work.api.Const;
import work.api.IConst;
import work.business.Business;
import work.business.BusinessOne;
import work.business.PacketProcess;
import work.gameobj.EntityManager;
import work.gameobj.MapObject;
import work.gameobj.User;
import work.highwnd.InputForm;
import work.map.MapEx;
import work.ui.CtrlManager;
import work.ui.OnCustomScreen;
import work.ui.ScreenBase;
import work.ui.StringList;

/**
 * The game screen. This code handles the sub-menu actions of the game screen,
 * dispatching each selected menu entry to its packet, menu or control behaviour.
 */
public class GameScreen extends OnCustomScreen {

	/**
	 * Bit set read by the 师徒 entry; bits 0x01, 0x02, 0x04 and 0x80 decide which entries that menu
	 * offers.
	 */
	public static int m_tutor_mode = 0;

	/**
	 * Remembers which contest menu was opened last: 0 for 武道会, 1 for 山庄战争, 2 for 帮派战争 and 3 for
	 * 世家争霸战. The shared entries "规则说明", "寻路报名", "查询配对" and "历史战绩" read this value later, so what
	 * they send depends on the last parent menu chosen. The field is static and is never reset in
	 * this code.
	 */
	public static byte pKSpann_QueryType = 0x00;

	private Business m_Business = Business.getBusiness();

	/**
	 * 处理主界面子菜单
	 */
	private void resolveGameScreenSubMenu(String submenuItemStrName) {
		// Nested menus use width 80, or 60 when the small font draws a CJK glyph narrower than 18
		// pixels. Some contest menus below pass a fixed 34 instead.
		int submenu_item_width = 80;
		if(Const.fontSmall.charWidth('国') < 18) {
			submenu_item_width = 60;
		}

		// isClose cleared means the chosen entry opened a further menu and the current ones must
		// stay. isOpen cleared means another control was activated and the menu must not be
		// deactivated.
		boolean isClose=true;
		boolean isOpen=true;

		if (submenuItemStrName.equals("进入帮派")) {
			PacketProcess.getInstance().createPacket(1608, new MyDataType((short)2),
					new MyDataType(181020));
		} else if (submenuItemStrName.equals("本帮信息")) {
			PacketProcess.getInstance().createPacket(1608, new MyDataType((short)2),
					new MyDataType(52000));
		} else if (submenuItemStrName.equals(Const.syn_text_str[20])) {
			// SynState is 3 for rank 1 and 4 for every other rank, including 0.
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
			// Only rank 1 may declare war. Rank 0 gets the not-in-a-guild message, and any other
			// rank gets the not-the-leader message.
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
			// Type 2 makes "规则说明" in this menu send 293030.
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
			// The threshold of 10 matches the level stated in the refusal message. shopState is
			// set before request 1508 goes out.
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
			Util.recharge(EntityManager.s_pUser.getID(), EntityManager.s_pUser.getName(), EntityManager.s_pUser.getLevel());
			// Returning here skips the closing block at the end, so the menus stay open after the
			// recharge call.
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
			// A team leader gets the management menu. A member, where isInATeam() is positive,
			// gets the member list and follow. Anyone else gets the create and join entries.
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
			// && binds tighter than ||, so this branch is taken when bit 0x01 is set and 0x04 is
			// clear, or whenever 0x80 is set. For example, mode 0x81 takes it even though it would
			// otherwise fall to the 0x02 check. Menus built here offer no 拜师 entry.
			if((m_tutor_mode&0x01) != 0 && (m_tutor_mode & 4) == 0  ||  (m_tutor_mode&0x80) !=0){
				Engine.getInstance().createMenu(0, 0, 1,
						submenu_item_width, 1, new String[] {
								Const.text_str[119], Const.text_str[120],
								"收徒" }, 2048, this);

			} else {
				// With bit 0x02 set the menu also offers text_str[119] and 拜师. Without it,
				// text_str[119] is left out.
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
			// Set after every branch above, so none of the three 师徒 menus closes the current one.
			isClose=false;
		} else if ("世家".equals(submenuItemStrName)) {
			isClose = false;

			String[] subMenu = null;

			// Family rank selects the menu. Rank 0 gets only the two outside entries. Rank 1 gets
			// 650 to 652 but not 649. Ranks 2 and 3 get 649 to 651 but not 652. Rank 4 gets 647 to
			// 649. Any other rank leaves subMenu null, so no menu opens, and because isClose is
			// already false nothing is closed either.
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
			// While list control 3009 is visible the request targets EntityManager.curOther.
			// Otherwise it asks for the general list with argument 1. getCtrl(3009) is
			// dereferenced without a null check here and in the other 3009 branches below.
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

			// Control 1 is deactivated before the exit edit box opens. The box text comes from the
			// "exit" resource, and its two control ids are offsets 9 and 101 from window 3.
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
				// The world map request is sent when the map id is not 1080100 and its type is
				// none of the listed values, or when the id is 2080100, 2080200 or 2080300. The &&
				// terms bind tighter than ||, so a map with one of these three ids gets through
				// even if its type is listed. For example, map 2080200 of type 64 is still
				// allowed.
				PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(210000));
				MyGameCanvas.setConnectNowTime(true, false);
			} else {
				CtrlManager.getInstance().MessageBox("特殊地图无法使用世界地图功能", 2000L);
			}
		} else if (Const.button_str[105].equals(submenuItemStrName)) {
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(353000));
		} else if ("武道会".equals(submenuItemStrName)) {
			// Resets the contest type to 0 so this menu's shared entries use the 武道会 ids.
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
			// Only values 0 to 3 index the table: 0 gives 306020, 1 gives 285030, 2 gives 293030
			// and 3 gives 293037. Any other value sends nothing and falls through to the closing
			// block.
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
			if (Business.isInATeam() == 0) {
				// Toggled only when not in a team. Turning it on records the start time and sends
				// 15; turning it off sends 16.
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
			// Only sent when not in a team; control 82 opens right after the request.
			if (Business.isInATeam() == 0) {
				PacketProcess.getInstance().createPacket(1023, new MyShort((short)50),
						new MyInteger(EntityManager.s_pUser.getID()));
				CtrlManager.getInstance().openCtrl(82);
			}
		} else if (Const.text_str[60].equals(submenuItemStrName)) {
			// Flips the flag and reports the new state using the first text when refusing and the
			// second otherwise.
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
			// Rank 0 gets the other-guild list, the same 179000 request as "其他帮派". Any member gets
			// the guild submenu instead.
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
			// Control 3001 is null-checked before use. When it is visible, 185000 is sent with 1
			// for 拜师 or 0 for 收徒; otherwise the request names curOther's ID.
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
			// Below 20, matching the level in the message, only the message is shown and no
			// request is sent.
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
			// Type 3 uses its own ids 400090, 400091 and a history argument of 2. Every other type
			// shares 113020, 113000 and argument 1.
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
			// With list 3009 visible the trade request names curOther directly. The third byte
			// picks the kind: 0 for this entry, 1 for text_str[25] and 2 for mounts. Otherwise the
			// nearby-user picker opens with modes 9, 10 or 11.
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
			// The request sent depends on the current follow flag, 17 when not following and 18
			// when following. The flag itself is not changed here.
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
				// The flag changes only when the leader is allowed to use auto-apply. Otherwise
				// the entry does nothing and the menus still close.
				Const.autoAskingFlag = !Const.autoAskingFlag;
				CtrlManager.getInstance().MessageBox(Const.other_str[326],
						Const.autoAskingFlag ? Const.TEAMLEADER_OPER_AUTOASKING[0]
								: Const.TEAMLEADER_OPER_AUTOASKING[1]);
			}
		} else if (Const.text_str[63].equals(submenuItemStrName)) {
			m_Business.leaveTeam(EntityManager.s_pUser.getID());
		} else if ("主菜单".equals(submenuItemStrName)) {
			activeCtrl(3001, true);
			// Control 3001 is activated here, so the closing block must skip disactiveMenu,
			// although controls 28 to 30 are still closed.
			isOpen=false;
		} else if (MapEx.isfocustemp(submenuItemStrName)) {
			// Object type 8 triggers the player action. Type 64 toggles list 3009: if the list is
			// shown, leftCtrl(0) is called; if not, the list is activated with its first entry
			// selected. Any other type does nothing.
			if (MapObject.focuseTempObj.m_ObjType == 8) {
				Engine.getInstance().triggerPlayerAction();
			} else if (MapObject.focuseTempObj.m_ObjType == 64) {
				if (getCtrl(3009).isVisible()) {
					leftCtrl(0);
				} else {
					activeCtrl(3009, true);
					((StringList) getCtrl(3009)).setCurListIndex(0);
					// Keeps the newly activated list from being deactivated by disactiveMenu in
					// the closing block.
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
			// Any name not matched above goes to chgLine. Both flags still hold their initial true
			// here, and the closing block runs afterwards as well.
			chgLine(submenuItemStrName, false, isClose, isOpen);
		}

		// Branches that open a nested menu clear isClose, so the menu chain stays on screen.
		// Otherwise controls 28, 29 and 30 are closed, and the menu itself is deactivated only
		// when no branch cleared isOpen by activating a control of its own.
		if (isClose) {
			for (int i = 0; i < 3; i++) {
				CtrlManager.getInstance().closeCtrl(i + 28);
			}
			if (isOpen)
				disactiveMenu();
		}
	}

}
