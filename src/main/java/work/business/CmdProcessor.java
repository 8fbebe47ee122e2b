package work.business;

import base.draw.ISpriteEx;
import base.net.TCPBase;
import base.tool.Utils;
import base.tool.lVector;
import base.utils.MyBoolean;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.Packet;
import base.utils.RMS;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import work.api.Const;
import work.api.IConst;
import work.api.OpenConn;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapObject;
import work.gameobj.Npc;
import work.gameobj.OtherPlayer;
import work.gameobj.Pet;
import work.gameobj.User;
import work.map.MapEx;
import work.map.MapWorld;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.Eudemon;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.CtrlManager;
import work.ui.Button;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.OnCustomScreen;
import work.ui.TextEx;
import work.uclwmain.uc.MyMidlet;
import work.wnds.BattleStatus;

/**
 * 网络命令处理。
 * The typed senders build their packets in parameter order with the Java width of each
 * parameter. Every message from either server comes through processHttpResponse. A message is
 * the TYPE_CMD field with the message id (index 0) followed by tagged fields, so the first field
 * of a message sits at index 1.
 */
public class CmdProcessor {
	public static Engine engine;
	public static int idTeamLeader;

	public CmdProcessor(Engine e) {
		engine = e;
	}

	/**
	 * 处理服务器消息
	 */
	public static void processHttpResponse(DataInputStream din) throws IOException {
		PacketProcess pp = PacketProcess.getInstance();
		pp.clear();
		pp.processDataInputStream(din);
		// A reply has arrived, so the busy and connect indicators end and input is taken again.
		MyGameCanvas.setConnectNowTime(false, false);
		CustomScreen cs;
		switch (pp.getShortParamAt(PacketProcess.PARAM_CMD)) {
		case Const._MSG_LOGIN_SERVERLIST:
			// [1] int client version, [2] byte n, then n rows of name, key, state, lines.
			cs = CtrlManager.getInstance().QueryCustomScreen(10);
			if (cs != null) {
				Business.getBusiness().processLoginServerListCmd(pp, cs);
			}
			break;
		case Const._MSG_NEWACCOUNTIP:
			// 帐号登录成功: [1] string game server ip, [2] int port.
			connectGameServer(pp.getStringParamAt(1) + ":" + pp.getIntParamAt(2));
			break;
		case Const._MSG_TALK:
			// [1] short type, [2] int id, [3] content, [4] sender, [5] receiver, [6] int typeNormal,
			// [7] int color.
			Engine.receiveChatMsg(pp.getShortParamAt(1), pp.getIntParamAt(2), pp.getStringParamAt(3),
					pp.getStringParamAt(4), pp.getStringParamAt(5), pp.getIntParamAt(6), pp.getIntParamAt(7));
			break;
		case Const._MSG_LOGIN_ROLE: {
			// [1] byte n, then n rows of 21 fields (the role row layout of screen 10).
			// The guest and saved-account logins come here from window 2: screen 10 opens for
			// the NEW_ROLE that follows.
			if (CtrlManager.getInstance().QueryCustomScreen(10) == null) {
				CtrlManager.getInstance().openCtrl(10);
				CtrlManager.getInstance().closeCtrl(2);
			}
			Vector roles = new Vector();
			Utils.insertArrayToVector(pp.getByteParamAt(1), 21, 2, pp.m_vecPacket, roles);
			BusinessOne.getBusiness().m_LoginRole = roles;
			break;
		}
		case Const._MSG_CLIENTSTRING:
			// [1] byte kind (1 = profession text), [2] int id, [3] string text.
			cs = CtrlManager.getInstance().QueryCustomScreen(10);
			if (pp.getByteParamAt(1) == 1 && cs != null) {
				Business.getBusiness().setRaceInfo(cs, pp.getStringParamAt(3));
			}
			// The recharge window's texts (BusinessTwo.openAccountRe asks 9-12 and 14), each into the
			// var its kind's page shows (accReInitText19): 神州行 1, bank 2, wap 3, 电信 5, 联通 6.
			cs = CtrlManager.getInstance().QueryCustomScreen(78);
			if (cs != null && (pp.getIntParamAt(2) >= 9 && pp.getIntParamAt(2) <= 12 || pp.getIntParamAt(2) == 14)) {
				cs.setVarAt(new int[] { 1, 2, 3, 5, 0, 6 }[pp.getIntParamAt(2) - 9], new MyString(pp.getStringParamAt(3)));
				BusinessTwo.getBusiness().accReInitText19(cs);
			}
			break;
		case Const._MSG_REMITRMB:
			// 充值: [1] byte 1 opens the card and bank recharge window (78), 3 the points zone (700);
			// 2 answers an order of window 78 (78002/78003), [2] string the text; 5 opens window 78 on
			// its SMS page (state 5), [2] string the amounts its menu 78016 offers, joined by ','.
			if (pp.getByteParamAt(1) == 1) {
				BusinessTwo.getBusiness().openAccountRe();
			} else if (pp.getByteParamAt(1) == 5) {
				BusinessTwo.m_tempStringArray = Utils.splitString(pp.getStringParamAt(2), ",");
				BusinessTwo.getBusiness().openAccountRe();
				cs = CtrlManager.getInstance().QueryCustomScreen(78);
				BusinessTwo.getBusiness().accountReInit(cs, 5);
				// openAccountRe's page 0 hid the amount (78016, 78017) and its confirmation (78018).
				for (int id = 78016; id <= 78018; id++) {
					cs.activeCtrl(id);
				}
				cs.setFocusedId(78016);
			} else if (pp.getByteParamAt(1) == 3) {
				OpenConn.openAccountRe1();
			} else {
				CtrlManager.getInstance().MessageBox(pp.getStringParamAt(2), 2000L);
			}
			break;
		case Const._MSG_USERINFO:
			// [1] short action; action 0 carries the whole User.m_InfoData table from [1] on.
			if (pp.getShortParamAt(1) == 0) {
				Vector info = getInfoData(pp);
				User user = new User(pp.getIntParamAt(36), pp.getIntParamAt(37), (byte) 0, pp.getIntParamAt(4),
						pp.getShortParamAt(2), pp.getIntParamAt(35), pp.getIntParamAt(3), pp.getStringParamAt(5), 0);
				user.m_InfoData = info;
				EntityManager.s_pUser = user;
				// The constructor keeps the look only; the cell of [36], [37] is set here.
				user.setMapPosition(pp.getIntParamAt(36), pp.getIntParamAt(37));
				// Online from here: the traffic statistics count the time from it, and
				// GameScreen.update saves them every three minutes after it.
				MyGameCanvas.onLineStartTime = System.currentTimeMillis();
				MyGameCanvas.onResetLineTime = MyGameCanvas.onLineStartTime;
			} else if (pp.getShortParamAt(1) == 21) {
				// 人物属性, the basic page of window 8 from [2] on: [2] int score, [3] int, [4] string
				// text, [5..9] int attributes, [10] int points left, [11] int potential. Window 8
				// opens, or shows the new values.
				cs = CtrlManager.getInstance().QueryCustomScreen(8);
				if (cs == null) {
					cs = CtrlManager.getInstance().openCtrl(8);
				}
				Business.getBusiness().savePlayerBasic(cs, getPageData(pp), 0);
				Business.getBusiness().showUserInfoCtrl(cs, 0);
				Business.getBusiness().setUserBasicInfo(cs);
			} else if (pp.getShortParamAt(1) == 22 || pp.getShortParamAt(1) == 23 || pp.getShortParamAt(1) == 25) {
				// the other pages of window 8, texts from [2] on
				cs = CtrlManager.getInstance().QueryCustomScreen(8);
				if (cs != null) {
					Business.getBusiness().setUerAtrrInfo(cs, getPageData(pp), pp.getShortParamAt(1));
				}
			} else if (pp.getShortParamAt(1) == Const.USERINFO_FINISH_GIFT_TOLEV
					|| pp.getShortParamAt(1) == Const.USERINFO_ENDFINISH_GIFT_TOLEV) {
				// the level gift waits (its top-bar icon asks for it: 1608 282099) or is gone
				GameScreen.isopen_gift_tolev = pp.getShortParamAt(1) == Const.USERINFO_FINISH_GIFT_TOLEV;
			} else if (pp.getShortParamAt(1) == Const.USERINFO_FINISH_REPAIR
					|| pp.getShortParamAt(1) == Const.USERINFO_FINISH_REPAIR_END) {
				// the equipment wants repairing (its top-bar icon asks for it: 1608 12096) or is repaired
				GameScreen.isRepair = pp.getShortParamAt(1) == Const.USERINFO_FINISH_REPAIR;
			} else if (pp.getShortParamAt(1) == Const.USERINFO_FINISH_GIFT) {
				// a finished gift waits: the message icon shows 礼, and it or * asks for it (1608 280000)
				GameScreen.getInstance().m_isHasFinishGift = true;
			}
			break;
		case Const._MSG_MAPINFO: {
			// [1] int map id, [2] int map document, [3] int type, [4] string name, [5] int version.
			MapEx map = MapEx.getInstance();
			map.readySwitchMap();
			map.setMap(pp.getIntParamAt(3), pp.getIntParamAt(1), pp.getIntParamAt(2), pp.getStringParamAt(4));
			if (!map.loadMapData(pp.getIntParamAt(2), pp.getIntParamAt(5))) {
				map.requestMapRes(pp.getIntParamAt(2));
			}
			break;
		}
		case Const._MSG_MAPPORTAL:
			// [1] byte n, then n rows of byte switch point id, short cell x, short cell y.
			Utils.insertArrayToVector(pp.getByteParamAt(1), 3, 2, pp.m_vecPacket, MapEx.switchPointsList);
			break;
		case Const._MSG_NPCINFO: {
			// Npc.m_InfoData from [1] on: [1] int id, [4] int look, [16] int version.
			Npc npc = EntityManager.addNPC(pp.getIntParamAt(1), pp.getIntParamAt(4), pp.getIntParamAt(16));
			npc.m_InfoData = getInfoData(pp);
			npc.setFactionTag();
			npc.updatePosition();
			break;
		}
		case Const._MSG_PLAYER: {
			// OtherPlayer.m_InfoData from [1] on: [1] int id, [2] int look, [4] int weapon, [6]/[7]
			// short x/y in pixels, [8] short hair, [11] string name, [27] int role version.
			OtherPlayer player = EntityManager.addOtherPlayer(pp.getIntParamAt(1), pp.getStringParamAt(11), 0,
					pp.getShortParamAt(6) / 20, pp.getShortParamAt(7) / 20, pp.getIntParamAt(2), pp.getShortParamAt(8),
					pp.getIntParamAt(4), pp.getIntParamAt(27));
			player.m_InfoData = getInfoData(pp);
			player.setMapPosition(pp.getShortParamAt(6) / 20, pp.getShortParamAt(7) / 20);
			break;
		}
		case Const._MSG_ITEMINFO:
			receiveItem(pp);
			break;
		case Const._MSG_ITEM:
			receiveItemAction(pp);
			break;
		case Const._MSG_MAPITEM:
			receiveMapItem(pp);
			break;
		case Const._MSG_MATERIALMADE:
			// 打造 (window 57): [1] short the window's kind, a SCRIPT_PAR_SHOWNPC_ code of 100 and up
			// (2804 打造), [2] int, [3] byte, [4] short what its request sends back: madeEquipInit opens
			// the window and asks for what it shows (a 1608 fill); [1] short 3 or 17 ends the making its
			// 1521/3 or 1521/17 sent, and the window takes keys again. 宝石镶嵌 (window 17): [1] short 64
			// (EQUIPMADE_ENCHASE_GEMS_SHOW), [2] short its kind (2931 inlay, 2932 removal) for dijouInit.
			if (pp.m_vecPacket.elementAt(1) instanceof MyShort) {
				short kind = pp.getShortParamAt(1);
				cs = CtrlManager.getInstance().QueryCustomScreen(57);
				if (kind >= 100) {
					Business.getBusiness().madeEquipInit(cs, kind, (MyDataType) pp.m_vecPacket.elementAt(2),
							(MyDataType) pp.m_vecPacket.elementAt(3), (MyDataType) pp.m_vecPacket.elementAt(4));
					break;
				} else if ((kind == 3 || kind == 17) && cs != null) {
					cs.getVarAt(1).setType(0);
					break;
				} else if (kind == IConst.EQUIPMADE_ENCHASE_GEMS_SHOW) {
					cs = CtrlManager.getInstance().openCtrl(17);
					cs.getVarAt(1).setType(pp.getShortParamAt(2));
					Business.getBusiness().dijouInit(cs);
					break;
				}
			}
			// 装备融合 (window 58): what fusing the equipment put in costs, in Business.getConstStr's
			// layout ([1..6] int what the user holds, [7] byte n materials of int type, int icon,
			// name, short needed, short held, then six int costs); the slot in focus shows it.
			if (CtrlManager.getInstance().QueryCustomScreen(58) != null) {
				Business.getBusiness().addEquipToFuse(Business.getBusiness().getConstStr(pp));
			}
			// 装备追加 (window 67): [1] short 30 answers its 1521/30: the equipment is chosen in the bag
			// picker (its choice sends 1521/24); else the equipment's additions in MadeEquipSetObj's
			// layout ([1] byte level, [2..7] int what the user holds, [8..13] the additions now and
			// after, [15..] the 普通 and the 特殊 kind: int id, int, int rate, int level after a
			// failure, byte n materials of int icon, name, int needed, int held, then six int costs).
			cs = CtrlManager.getInstance().QueryCustomScreen(67);
			if (cs != null && pp.m_vecPacket.elementAt(1) instanceof MyShort) {
				BusinessOne.getBusiness().createBag(1, cs, true, null, true, (short) 0, 100);
			} else if (cs != null) {
				Business.getBusiness().MadeEquipSetObj(pp);
			}
			// 制炼 (window 375, asked for by its 1608 272021 and after a making, 1521/86): [1] byte n,
			// then n things it makes in BusinessBase.m_systemrefined's rows: int item type id, name,
			// byte level, byte 1 when the role can make it (else 0), int icon.
			cs = CtrlManager.getInstance().QueryCustomScreen(375);
			if (cs != null) {
				Business.getBusiness().m_systemrefined = new Vector();
				Utils.insertArrayToVector(pp.getByteParamAt(1), 5, 2, pp.m_vecPacket, Business.getBusiness().m_systemrefined);
				Business.getBusiness().processSystemRefinedData(cs);
			}
			break;
		case Const._MSG_MATERIALUP:
			// 宝石合成 (window 51): [1] byte 1, the making its 1520/1 asked for has ended (the goods
			// came before it): the window takes keys again and counts the material anew.
			cs = CtrlManager.getInstance().QueryCustomScreen(51);
			if (cs != null && Business.getBusiness().getMaterialItemEx() != null) {
				cs.setVarAt(0, new MyDataType(false));
				Business.getBusiness().setMaterialItemAmount(cs);
				Business.getBusiness().updateMaterial(cs);
			}
			break;
		case Const._MSG_SHOP:
			// [1] byte 1: the NPC shop opens (window 7): [2] int NPC id, [3] short shop type, [4] short
			// the part of its price (in thousandths) an item sells for, [5] byte n, then n goods of int
			// id, int type id, string name, int price, short place, short stack limit, int icon.
			// [1] byte 4: an exchange shop (shopState 4: 兑换 instead of 购买), the same fields, each
			// good followed by what it costs: int the icon, string the name, byte how many.
			if (pp.getByteParamAt(1) == 1 || pp.getByteParamAt(1) == 4) {
				openShop(pp);
			}
			break;
		case Const._MSG_FRIEND:
			receiveFriend(pp);
			break;
		case Const._MSG_TRADE:
			receiveTrade(pp);
			break;
		case Const._MSG_BOURSE:
			// [1] short action; BOURSE_ACT_ENTER, a page of the goods window 72 lists (the 1608 before it
			// fills 72008, a row each): [2] short the page, [3] short the pages, [4] byte n, then n rows
			// of string the owner, int goods id, int type id, byte amount, int price, int 仙晶 price,
			// string name: m_shopForSold, whose rows the list's menu reads. BOURSE_ACT_OLD_ITEM, what the
			// role has on sale in window 70: [2] byte n, then n rows as above, listed in 70013.
			cs = CtrlManager.getInstance().QueryCustomScreen(72);
			if (pp.getShortParamAt(1) == Const.BOURSE_ACT_ENTER && cs != null) {
				cs.getVarAt(0).setType(pp.getShortParamAt(2));
				cs.getVarAt(1).setType(pp.getShortParamAt(3));
				Business.getBusiness().m_shopForSold.removeAllElements();
				Utils.insertArrayToVector(pp.getByteParamAt(4), 7, 5, pp.m_vecPacket, Business.getBusiness().m_shopForSold);
			}
			cs = CtrlManager.getInstance().QueryCustomScreen(70);
			if (pp.getShortParamAt(1) == Const.BOURSE_ACT_OLD_ITEM && cs != null) {
				Business.getBusiness().m_shopForSold = new Vector();
				Utils.insertArrayToVector(pp.getByteParamAt(2), 7, 3, pp.m_vecPacket, Business.getBusiness().m_shopForSold);
				Business.getBusiness().shopForSoldList(cs);
			}
			break;
		case Const._MSG_VIPSHOP:
			receiveVipShop(pp);
			break;
		case Const._MSG_EMONEYEXCHANGE:
			receiveExchange(pp);
			break;
		case Const._MSG_TEAMMEMBER: {
			// [1] byte n, then n rows of 10 fields (name, id, max life, life, profession, level,
			// mana, max mana, state, place); the places set the order and the leader.
			Vector members = new Vector();
			Utils.insertArrayToVector(pp.getByteParamAt(1), 10, 2, pp.m_vecPacket, members);
			EntityManager.s_teamMembers = members;
			Business.getBusiness().reSetTeamMemberSequence();
			idTeamLeader = Business.getBusiness().getTeamLeaderID();
			Business.getBusiness().flushTeamMemberListWnd(CtrlManager.getInstance().QueryCustomScreen(80));
			break;
		}
		case Const._MSG_HELP_MANUAL:
			// 帮助: [1] byte 0, [2] string the help text; window 117 shows it once the loading ends
			// (BusinessTwo.flushLoginTempo).
			BusinessTwo.getBusiness().SystemHelptext = pp.getStringParamAt(2);
			break;
		case Const._MSG_CHGMAPLINE:
			// 换线: [1] short 1, [2] byte the line the player is on now.
			Business.ServerLineIndex = pp.getByteParamAt(2);
			break;
		case Const._MSG_TEAM:
			// [1] short action; 11: [2] int id left the team.
			if (pp.getShortParamAt(1) == Const.MSG_TEAM_QUIT) {
				if (pp.getIntParamAt(2) == EntityManager.s_pUser.getID()) {
					Business.getBusiness().teamQuit();
				} else {
					Business.getBusiness().resolveTeamLeave(pp.getIntParamAt(2), "");
				}
			} else if (pp.getShortParamAt(1) == 63 && CtrlManager.getInstance().QueryCustomScreen(46) != null) {
				// 63, the team-mates on this map for window 46: [2] byte n, then n rows of name,
				// int x, int y in pixels.
				Vector mates = Business.getBusiness().m_curMap_teamPlayer;
				mates.removeAllElements();
				Utils.insertArrayToVector(pp.getByteParamAt(2), 3, 3, pp.m_vecPacket, mates);
			} else if (pp.getShortParamAt(1) == 6) {
				// 6, an application to the leader: [2] int id, [3] name, [4] short level, [5] int,
				// [6] byte faction, [7] int; the list of window 81 reads them from [1] on.
				pp.removeElementAt(1);
				Business.getBusiness().receiveOtherApplyJoinTeam(pp);
			} else if (pp.getShortParamAt(1) == 17 || pp.getShortParamAt(1) == 18) {
				// 17 following the leader [2] from now, 18 no more.
				User.followLeaderFlag = pp.getShortParamAt(1) == 17;
			}
			break;
		case Const._MSG_TEAMWALK: {
			// 组队人物移动: [1] int the leader's id, [2] short cell x, [3] short cell y, [4] byte
			// direction (0 down, 1 right, 2 up, 3 left). The leader steps there; the user following
			// it steps to its place behind, as far as its place in the team.
			int x = pp.getShortParamAt(2), y = pp.getShortParamAt(3);
			byte dir = pp.getByteParamAt(4);
			OtherPlayer leader = EntityManager.getOtherPlayer(pp.getIntParamAt(1));
			if (leader != null) {
				OtherPlayer.teamWalkJump(leader, x, y, dir);
			}
			User user = EntityManager.s_pUser;
			if (User.followLeaderFlag && pp.getIntParamAt(1) == idTeamLeader) {
				int place = 1;
				for (int i = 0; i < EntityManager.s_teamMembers.size(); i++) {
					if (Business.getBusiness().getTeamMemberID((MyDataType[]) EntityManager.s_teamMembers.elementAt(i)) == user.getID()) {
						place = i;
					}
				}
				user.followTeamLeaderNewPosition(x, y, dir, place);
				OtherPlayer.teamWalkJump(user, user.newMapX, user.newMapY, dir);
			}
			break;
		}
		case Const._MSG_STAGEHELP: {
			if (pp.getByteParamAt(1) == Const.SCRIPT_NEWPLAYERHINT) {
				// 2, a new player's lead (markers on the controls to press, OnCustomScreen.drawNewLeadImage):
				// [2] byte kind, [3] int id, [4] byte n, then n steps of byte type (0 a control, 1 a
				// place, 2 marked cells), byte image, int control, short x, short y, byte row, byte 0;
				// after the steps the kind, the step reached, the last control, shown, the id.
				Vector lead = new Vector();
				Utils.insertArrayToVector(pp.getByteParamAt(4), 7, 5, pp.m_vecPacket, lead);
				lead.addElement(pp.m_vecPacket.elementAt(2));
				lead.addElement(new MyInteger(0));
				lead.addElement(new MyInteger(0));
				lead.addElement(new MyBoolean(true));
				lead.addElement(pp.m_vecPacket.elementAt(3));
				if (EntityManager.s_NewPlayerLead == null) {
					EntityManager.s_NewPlayerLead = new Vector();
				}
				EntityManager.s_NewPlayerLead.addElement(lead);
				break;
			}
			// 24, 指引 (window 220, key 9): [2] int id, [3] string title, [4] string text, [5] int the
			// NPC 前往 goes to (0 none), [6] byte cell x, [7] byte cell y; the entry joins the guide
			// list (unread) and the game screen's guide text.
			MyDataType[] guide = new MyDataType[7];
			for (int i = 0; i < 6; i++) {
				guide[i] = (MyDataType) pp.m_vecPacket.elementAt(2 + i);
			}
			guide[6] = new MyDataType((byte) 0); // read flag, set by setByte
			Business.getBusiness().addBaseGuideListData(guide);
			GameScreen.getInstance().showGuideTextInit();
			break;
		}
		case Const._MSG_MAPWORLD_INFO:
			// 世界地图 (window 210): [1] short 1, the neighbours of the cities: [2] byte n, then n
			// times int city (col * 100 + row) and the cities up, down, left and right of it (0 for
			// none); [1] short 2, a city's text: [2] string "col_row_name@line@...".
			if (pp.getShortParamAt(1) == 1) {
				Vector dirs = new Vector();
				for (int i = 0; i < pp.getByteParamAt(2) * 5; i++) {
					dirs.addElement(pp.m_vecPacket.elementAt(3 + i));
				}
				MapWorld.nowCityDirData = dirs;
			} else if (pp.getShortParamAt(1) == 2) {
				MapWorld.getInstance().addMsg(pp.getStringParamAt(2));
			}
			break;
		case Const._MSG_MAPFINDROAD:
			// 寻路列表 of this map (window 45, the mini-maps): [1] byte n, then n rows of int id,
			// name, byte tab, byte cell x, byte cell y, byte 0 to act on arrival, byte, int 0 for
			// this map (else the index 1145 travels by), string the place text.
			EntityManager.m_mapFindRoadVec.removeAllElements();
			Utils.insertArrayToVector(pp.getByteParamAt(1), 9, 2, pp.m_vecPacket, EntityManager.m_mapFindRoadVec);
			break;
		case Const._MSG_ITEMTYPEINFO:
			// [1] byte kind; kind 1 is an item's description: [2] int id, [3] byte n, then n lines
			// (the first the title), shown in the look-up window 9, whose onInit hides their text 9003.
			if (pp.getByteParamAt(1) == 1) {
				String[] lines = new String[pp.getByteParamAt(3)];
				for (int i = 0; i < lines.length; i++) {
					lines[i] = pp.getStringParamAt(4 + i);
				}
				cs = CtrlManager.getInstance().openCtrl(9);
				cs.activeCtrl(9003, true);
				Business.getBusiness().setSeeScreenString(1, lines, cs);
			}
			break;
		case Const._MSG_USERATTRIB:
			// [1] byte n, then n times byte index, int value: those User.m_InfoData entries change.
			for (int i = 0; i < pp.getByteParamAt(1); i++) {
				setInfo(pp.getByteParamAt(2 + i * 2), pp.getIntParamAt(3 + i * 2));
			}
			break;
		case Const._MSG_TASKDIALOG:
			// [1] short, [2] int npc id, [3] short edit limit, [4] byte task index, [5] byte action,
			// [6] string text.
			GameScreen.getInstance().makeNPCDialog(pp);
			break;
		case Const._MSG_ACTQUEST:
			// [1] byte 1 (accepted) or 2 (available): the quest list of window 190, [2] page,
			// [3] pages, [4] byte n, rows from 5. Anything else: a quest's text for window 74.
			if (pp.getByteParamAt(1) == 1 || pp.getByteParamAt(1) == 2) {
				TaskBusiness.getIntance().TaskQuery_Bylable((OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(190), pp,
						pp.getByteParamAt(1));
			} else if (pp.getByteParamAt(1) == 18) {
				// 18, an SMS order: [2] string the text, [3] int the number, [4] int the code, [5..10]
				// what 1403/18 sends back (GameScreen event 46). Window 2 sends the SMS 5 s on.
				BusinessOne.getBusiness().m_SmsData = new MyDataType[pp.m_vecPacket.size() - 2];
				for (int i = 0; i < BusinessOne.getBusiness().m_SmsData.length; i++) {
					BusinessOne.getBusiness().m_SmsData[i] = (MyDataType) pp.m_vecPacket.elementAt(i + 2);
				}
				BusinessOne.getBusiness().m_SmsInfotime = System.currentTimeMillis();
			} else if (pp.getByteParamAt(1) == Const.ACTQUEST_SHOWDIALOGUE) {
				// 30, a talk in window 55: [2] int the value closing it sends (1608 2, 74011), [3] byte
				// 1 when it is a request, [4] byte 1 to send it, [5] byte n, then n entries of byte
				// kind (0 the helper speaks, 1 an option, 2 the player), string option, string text.
				cs = CtrlManager.getInstance().openCtrl(55);
				for (int i = 0; i < 3; i++) {
					cs.setVarAt(i, pp.m_vecPacket.elementAt(2 + i));
				}
				Business.getBusiness().dialogData = new lVector();
				for (int i = 0; i < pp.getByteParamAt(5); i++) {
					Business.getBusiness().dialogData.addElement(Utils.dtatVector(3, 6 + i * 3, pp));
				}
				Business.getBusiness().dialogWndLoad(cs, Business.avalDialTimes);
			} else {
				TaskBusiness.getIntance().MainTaskQuest_send(null, pp);
			}
			break;
		case Const._MSG_MAPDATA:
			// [1] byte kind: 51 map data, 50 sprite data.
			if (pp.getByteParamAt(1) == 51) {
				receiveMapData(pp);
			} else if (pp.getByteParamAt(1) == 50) {
				receiveSpriteData(pp);
			}
			break;
		case Const._MSG_PNGPACKET:
			receiveBossData(pp);
			break;
		case Const._MSG_MAGIC:
			// 技能: [1] byte n, then n skill rows of 21 fields ([0] name, [1] id, [2] level, [6] mana,
			// [7] short sort, [8] target kind, [12] cool-down ms, [13] sing ms, [14] range, [17] the
			// bits of the extra fields from [19], then the life and rage costs).
			EntityManager.m_skillLearnLook.removeAllElements();
			Utils.insertArrayToVector(pp.getByteParamAt(1), 21, 2, pp.m_vecPacket, EntityManager.m_skillLearnLook);
			break;
		case Const._MSG_SHORTCUT:
			// 快捷栏: [1] short 1, [2] byte bar (0 normal, 1 battle), [3] byte n, then n slots of int id,
			// byte key, string label, int icon, byte kind (0 function, 1 item, 2 skill). The game
			// screen builds its bar from them when it opens; a bar changed in the set-up (window 121
			// closes) shows in window 120 and on the game screen at once.
			// [1] short 2: the skills a slot can take (window 121, open since they were asked for):
			// [2] byte n, then n rows of byte kind, int id, int icon, string name; its list shows them.
			if (pp.getShortParamAt(1) == 1) {
				Vector bar = pp.getByteParamAt(2) == 0 ? EntityManager.m_shortCutDB : EntityManager.m_shortCutDB_battle;
				bar.removeAllElements();
				Utils.insertArrayToVector(pp.getByteParamAt(3), 5, 4, pp.m_vecPacket, bar);
				cs = CtrlManager.getInstance().QueryCustomScreen(120);
				if (cs != null) {
					CtrlManager.getInstance().closeCtrl(121);
					Business.getBusiness().addShortCutItem(cs, cs.getVarAt(0).getData());
				}
				if (CtrlManager.getInstance().QueryCustomScreen(3) != null) {
					GameScreen.getInstance().setGridImg();
				}
			} else if (pp.getShortParamAt(1) == 2 && Business.getBusiness().m_shortCutSet_skill != null) {
				Utils.insertArrayToVector(pp.getByteParamAt(2), 4, 3, pp.m_vecPacket,
						Business.getBusiness().m_shortCutSet_skill);
				Business.getBusiness().addShortCutSetItem(CtrlManager.getInstance().QueryCustomScreen(121));
			}
			break;
		case Const._MSG_AUTOPOTION:
			// 自动吃药: [1..16] the table (4 groups of short per mille of life, then 3 int item types),
			// [17..28] the 12 items' names, [29..40] their icons; 278's tip shows them, and its OK
			// sends the table back.
			for (int i = 0; i < BusinessOne.myAutoEat.length; i++) {
				BusinessOne.myAutoEat[i] = (MyDataType) pp.m_vecPacket.elementAt(1 + i);
			}
			for (int i = 0; i < BusinessOne.myAutoName.length; i++) {
				BusinessOne.myAutoName[i] = pp.getStringParamAt(17 + i);
				BusinessOne.myAutoIcon[i] = (MyDataType) pp.m_vecPacket.elementAt(29 + i);
			}
			break;
		case Const._MSG_REHEARSE:
			// 切磋邀请: [1] byte 2, [2] int inviter id, [3] int invitee id, [4] byte n, then n rows of
			// string name, short level, short clan. Window 128 lists them; its answer (1157 byte 5 or 4)
			// sends the two ids back.
			if (pp.getByteParamAt(1) == 2) {
				cs = CtrlManager.getInstance().openCtrl(128);
				Vector inviters = new Vector();
				inviters.addElement(new MyDataType[] { (MyDataType) pp.m_vecPacket.elementAt(2),
						(MyDataType) pp.m_vecPacket.elementAt(3), (MyDataType) pp.m_vecPacket.elementAt(4) });
				Utils.insertArrayToVector(pp.getByteParamAt(4), 3, 5, pp.m_vecPacket, inviters);
				Business.getBusiness().inviterInfoVec = inviters;
				Business.getBusiness().addPkPlayerInfo(cs);
			}
			break;
		case Const._MSG_ARENA:
			// 竞技场: [1] byte action; 8 (竞技数据下发界面) the challenger for window 91, from [2]: his
			// guild, his school (player_attr from its fourth entry), his wins, his losses.
			if (pp.getByteParamAt(1) == Const.ARENASCRITP_EMULANTINFO_SEND) {
				BusinessTwo.getBusiness().m_arenaChDB = getPageData(pp);
				BusinessTwo.getBusiness().openArenaCh();
			}
			break;
		case Const._MSG_MONSTERINFO: {
			// 怪物: its m_InfoData from [1] on ([1] int id, [2] name, [3] int look, [7] int life, [8]
			// int max life, [15] int version, ...), then [19] short cell x, [20] short cell y.
			OtherPlayer monster = EntityManager.addOtherPlayer(pp.getIntParamAt(1), pp.getStringParamAt(2), 0,
					pp.getShortParamAt(19), pp.getShortParamAt(20), pp.getIntParamAt(3), 0, 0, pp.getIntParamAt(15));
			monster.m_InfoData = getInfoData(pp);
			monster.setMapPosition(pp.getShortParamAt(19), pp.getShortParamAt(20));
			MyGameCanvas.needResetMapObject = true;
			break;
		}
		case Const._MSG_INTERACT: {
			// 攻击结果: [1] short type, [2] int attacker, [3] int target, [4] int life change, [5] int
			// life left, [6] int the target's effect. A monster at no life dies here; the user's
			// death comes as action 154.
			MapObject attacker = mapObject(pp.getIntParamAt(2));
			MapObject target = mapObject(pp.getIntParamAt(3));
			if (target != null) {
				target.setHarm(pp.getIntParamAt(4), 0, 1, 0, attacker != null ? attacker.GetObjType() : 0);
				if (pp.getIntParamAt(5) == 0 && target.GetObjType() == 4) {
					target.deathAction();
				}
			}
			break;
		}
		case Const._MSG_ACTION: {
			// [2] int id, [3] short cell x, [4] short cell y, [6] int data, [7] short action; the
			// user's own: 154 death (data: effect), 148 revived (data: life), 152 PK mode, 137 enter map
			// (data: the map id).
			User user = EntityManager.s_pUser;
			if (user == null || pp.getIntParamAt(2) != user.getID()) {
				break;
			}
			switch (pp.getShortParamAt(7)) {
			case 154:
				user.m_InfoData.setElementAt(new MyInteger(pp.getIntParamAt(6)), 33);
				user.actionMan.setkeepeffectType();
				break;
			case 148:
				user.m_InfoData.setElementAt(new MyInteger(pp.getIntParamAt(6)), 10);
				user.m_InfoData.setElementAt(new MyInteger(user.getEffect() & ~8), 33);
				user.setMapPosition(pp.getShortParamAt(3), pp.getShortParamAt(4));
				user.actionMan.setkeepeffectType();
				user.userRevive();
				break;
			case 152:
				user.m_InfoData.setElementAt(new MyByte((byte) pp.getIntParamAt(6)), 49);
				break;
			case Const.actionEnterMap:
				// the cell on the map whose header follows (after a portal or a line change)
				user.setMapPosition(pp.getShortParamAt(3), pp.getShortParamAt(4));
				break;
			default:
				break;
			}
			break;
		}
		case Const._MSG_EUDEMONLIST:
			receivePets(pp);
			break;
		case Const._MSG_EUDEMON:
			// [1] short 2 (EUDEMON_ACT_QUERY_LIST), the answer to a pet window's request (1608 12098
			// from window 242's 洗点): [2] int the pet asked about, [3] int the request's kind (2837 washing
			// a pet's points, 2874 a mount's), then pairs of int pet id, byte state (1 it may, 0 wild, 4
			// material): BusinessOne.m_packetSeach from [2]; the washing opens window 122 for the pet.
			if (pp.getShortParamAt(1) == Const.EUDEMON_ACT_QUERY_LIST) {
				Vector seach = BusinessOne.getBusiness().m_packetSeach;
				seach.removeAllElements();
				for (int i = 2; i < pp.m_vecPacket.size(); i++) {
					seach.addElement(pp.m_vecPacket.elementAt(i));
				}
				if (pp.getIntParamAt(3) == Const.SCRIPT_PAR_SHOWNPC_EUDWASHPOINT || pp.getIntParamAt(3) == Const.SCRIPT_PAR_SHOWNPC_HORSEWASHPOINT) {
					Business.getBusiness().UseFoodWnd_ResetPoint(CtrlManager.getInstance().QueryCustomScreen(47),
							pp.getIntParamAt(3) == Const.SCRIPT_PAR_SHOWNPC_HORSEWASHPOINT ? Const.UseFood_Action_HorseResetPoint : Const.UseFood_Action_Normal,
							Eudemon.getEud(pp.getIntParamAt(2)));
				}
			}
			break;
		case Const._MSG_WASHPOINT:
			// 洗点 (window 122, opened by UseFoodWnd_ResetPoint): [1] byte 5 (WASHPOINT_ACT_EUDEMON_QUERY,
			// the answer to its 2403/4) or 6 (the washing done), [2] int the pet's id, [3..8] short its five
			// attributes and the points not given, [9] int what a point taken away costs (var 3), [10]
			// int the most a washing costs (var 5).
			cs = CtrlManager.getInstance().QueryCustomScreen(122);
			if (cs != null) {
				Business bs = Business.getBusiness();
				bs.rolePoint = new short[6];
				bs.tempRolePoint = new short[6];
				for (int i = 0; i < 6; i++) {
					bs.rolePoint[i] = bs.tempRolePoint[i] = pp.getShortParamAt(3 + i);
				}
				cs.setVarAt(3, new MyInteger(pp.getIntParamAt(9)));
				cs.setVarAt(5, new MyInteger(pp.getIntParamAt(10)));
				bs.removeRolePoint(cs);
			}
			break;
		case Const._MSG_EUDEMONATTRIB:
			// the pet that is out: [1] int pet id, [2] byte n, then n times byte index (from
			// _EUDEMONATTRIB_OFFSET, 20), int value: EntityManager.m_fightEudemonInfo[index - 20] (life,
			// max life, mana, max mana, effect).
			for (int i = 0; i < pp.getByteParamAt(2); i++) {
				EntityManager.m_fightEudemonInfo[pp.getByteParamAt(3 + i * 2) - PacketProcess._EUDEMONATTRIB_OFFSET] =
						new MyInteger(pp.getIntParamAt(4 + i * 2));
			}
			break;
		case Const._MSG_MAGICINFO:
			// 战灵血统: [1] int pet id, [2] string name, then [3] a string, the pet's faith: its
			// bloodlines (window 600, BusinessTwo.bloodLinesInit); or [3] a short, the blessing: the
			// training of one bloodline (window 601, BusinessTwo.trainBloodInit).
			if (pp.m_vecPacket.elementAt(3) instanceof MyString) {
				BusinessTwo.getBusiness().bloodLinesInit(pp);
			} else {
				BusinessTwo.getBusiness().trainBloodInit(pp);
			}
			break;
		case Const._MSG_EUDEMONINFO:
			// 战灵属性, the basic page of window 242: [1] int pet id, [2] int look, [3] int, [4] int
			// score, [5] int, [6..9] the texts, [10..14] int attributes, [15] int points left, [16] int
			// potential, [17] byte kind (2 a mount), [18] byte 1 when the point controls stay off.
			Eudemon.CmdEudemonInfoBasic(null, pp);
			break;
		case Const._MSG_SHOWUPDATE: {
			// [1] string the notes of the new version, if any: window 102 (kind 1) shows them, and its OK
			// asks for the update (1504). [2] byte n, then n ints: the ids of the update list's
			// entries (window 87, 1608 88010).
			if (pp.m_vecPacket.size() > 2) {
				BusinessOne.getBusiness().m_Showdata = new int[pp.getByteParamAt(2)];
				for (int i = 0; i < BusinessOne.getBusiness().m_Showdata.length; i++) {
					BusinessOne.getBusiness().m_Showdata[i] = pp.getIntParamAt(3 + i);
				}
			}
			// The text an entry of the update list asked for (its OK clears BusinessTwo.m_show_bn)
			// shows in the list's own detail view 87003 in place of the lists, which Back brings
			// back (OnCustomScreen case 87).
			OnCustomScreen list = (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(87);
			if (!BusinessTwo.m_show_bn && list != null) {
				BusinessOne one = BusinessOne.getBusiness();
				one.m_baseHeight = list.wnd_height;
				for (one.m_baseNum = 0; list.getCtrl(87012 + one.m_baseNum) != null; one.m_baseNum++) {
					list.disactiveCtrl(87012 + one.m_baseNum);
				}
				list.disactiveCtrl(87006);
				list.disactiveCtrl(87008);
				TextEx detail = (TextEx) list.getCtrl(87003);
				detail.clean();
				detail.addContent(pp.getStringParamAt(1));
				list.activeCtrl(87003, true);
				break;
			}
			if (pp.getStringParamAt(1).length() == 0) {
				break; // the ids of the list shown after entering (1529), with no notes
			}
			OnCustomScreen update = (OnCustomScreen) CtrlManager.getInstance().openCtrl(102);
			update.setVarAt(0, new MyInteger(1));
			update.titleCtrl("版本更新", "更新", Const.button_str[1]);
			TextEx notes = (TextEx) update.getCtrl(102001);
			notes.clean();
			notes.addContent(pp.getStringParamAt(1));
			break;
		}
		case Const._MSG_CLIENTUI:
			clientUi(pp);
			break;
		case Const._MSG_SYNBUILD:
		case Const._MSG_SYNNAMELIST:
		case Const._MSG_SYNWARINVITE:
		case Const._MSG_SYNCITY:
			synRank(pp);
			break;
		case Const._MSG_MARRIAGE:
			// [1] byte 1: a proposal, [2] int its group id, [3] string the text; the dialog's OK
			// accepts (GameScreen event 43 -> 1030/3, the dialog stays for the outcome), Back
			// refuses (event 44 -> 1030/4). 2: the outcome, [2] string its text, ends the dialog.
			if (pp.getByteParamAt(1) == 1) {
				GameScreen.Marry_Group_ID = pp.getIntParamAt(2);
				CtrlManager.getInstance().EditBox(pp.getStringParamAt(3), "", CtrlManager.idWndtoidCtrl(3) + 43,
						CtrlManager.idWndtoidCtrl(3) + 44, false, GameScreen.getInstance(), null);
			} else if (pp.getByteParamAt(1) == 2) {
				CtrlManager.getInstance().closeCtrl(1);
				CtrlManager.getInstance().MessageBox(pp.getStringParamAt(2), 2000L);
			}
			break;
		case Const._MSG_SWORN:
			// [1] byte 1: an invitation to swear brotherhood, [2] byte its data, [3] string the text;
			// OK accepts (event 57 -> 1178/1/1), Back refuses (event 58 -> 1178/1/0).
			if (pp.getByteParamAt(1) == 1) {
				EntityManager.m_invite_data = new MyByte(pp.getByteParamAt(2));
				CtrlManager.getInstance().EditBox(pp.getStringParamAt(3), "", CtrlManager.idWndtoidCtrl(3) + 57,
						CtrlManager.idWndtoidCtrl(3) + 58, false, GameScreen.getInstance(), null);
			}
			break;
		case Const._MSG_MAILBOX:
			// [1] byte action: 1 the mailbox, window 104: [2] byte n, then n mails of int id, int
			// attachment kind, int amount, int attachment id (Business.MailMenuCommand reads them
			// four a mail); the selected row (var 0) and the list's text (var 2, which
			// Utils.gridAddData joins) start over for the list that follows. 2 [2] int unread mails.
			if (pp.getByteParamAt(1) == 1) {
				cs = CtrlManager.getInstance().openCtrl(104);
				cs.setVarAt(0, new MyByte((byte) 0));
				cs.setVarAt(2, new MyString(""));
				Vector mails = BusinessTwo.getBusiness().m_mailctrl;
				mails.removeAllElements();
				for (int i = 0; i < pp.getByteParamAt(2) * 4; i++) {
					mails.addElement(pp.m_vecPacket.elementAt(3 + i));
				}
			} else if (pp.getByteParamAt(1) == 2) {
				BusinessOne.getBusiness().m_unMail = pp.getIntParamAt(2);
			}
			break;
		case Const._MSG_UPDATECLIENT:
			// [1] byte 1 when there is a new version, [2] string its address, [3] string the text.
			// Its "自动更新" runs BusinessTwo.updateInfo through window 102's event 102001.
			if (pp.getByteParamAt(1) == 1) {
				MyMidlet.m_Midlet.UpdateAddr = pp.getStringParamAt(2);
				CtrlManager.getInstance().EditBox(pp.getStringParamAt(3), "", CtrlManager.idWndtoidCtrl(102) + 1, -1,
						false, CtrlManager.getInstance().QueryCustomScreen(102), new String[] { "自动更新", Const.button_str[1] });
			} else {
				CtrlManager.getInstance().MessageBox(pp.getStringParamAt(3), 2000L);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 服务器界面 (_MSG_CLIENTUI), a window the server names: [1] byte n, then n ints (read by
	 * Utils.getBusinessMyDataType): the window id, then the ids of the n - 1 controls it fills;
	 * [n + 2] buffer: the window's zipped layout, empty when the client has it; then n - 1
	 * strings, the data of those controls in the same order. The window opens (from the layout
	 * when one came) unless it is open; each control takes its string the way its kind is filled:
	 * a Grid through Utils.gridAddData (the whole grid), a Button through buttonAddData, a
	 * StringList through stringListAddData, an Edit through EditAddData, a TextEx as its text.
	 * The window's own id (window * 1000) takes its page string ("page/pages"); an id -1 - k
	 * takes its menu k (m_MeunWnd[k], entries label@code joined by "_"), which a cell whose up id
	 * is k opens.
	 */
	private static void clientUi(PacketProcess pp) {
		MyDataType[] ids = Utils.getBusinessMyDataType(pp);
		int n = ids.length;
		byte[] layout = pp.getBufParamAt(n + 2);
		if (layout.length > 0) {
			CtrlManager.m_DataUi = layout;
		}
		OnCustomScreen cs = (OnCustomScreen) CtrlManager.getInstance().openCtrl(ids[0].getData());
		CtrlManager.m_DataUi = null;
		if (cs == null) {
			return;
		}
		for (int k = 1; k < n; k++) {
			int id = ids[k].getData();
			String data = pp.getStringParamAt(n + 2 + k);
			ScreenBase sb = cs.getCtrl(id);
			if (id == cs.id) {
				cs.m_pageString = data;
			} else if (id < 0) {
				if (cs.m_MeunWnd == null) {
					cs.m_MeunWnd = new String[10];
				}
				cs.m_MeunWnd[-1 - id] = data;
			} else if (sb instanceof Grid) {
				Utils.gridAddData(cs, (Grid) sb, id, data, -1);
			} else if (sb instanceof Button) {
				Utils.buttonAddData((Button) sb, data);
			} else if (sb instanceof StringList) {
				Utils.stringListAddData((StringList) sb, data);
			} else if (sb instanceof Edit) {
				Utils.EditAddData((Edit) sb, data, cs);
			} else if (sb instanceof TextEx) {
				((TextEx) sb).clean();
				((TextEx) sb).addContent(data);
			}
		}
	}

	/**
	 * A page of window 92's lists (BusinessTwo.synRankCreatePacket asks for each by the action it
	 * answers): [1] the action (1604 short 27 帮派战, 1136 byte 5 帮派列表, 1175 byte 4 帮战列表, 1177
	 * short 1 城市列表 or 3 城市战争), [2] byte the pages, [3] the column heads and [4] the rows as grid
	 * cells, three a row, a row's first cell holding the guild's or city's id as its up id (OK sends
	 * it). A list that comes while the window is shut opens it as that list (synRankInit), and the
	 * page the window then asks for fills it. 1177 short 2 or 4 answers a city's 查看 (openSynWar,
	 * which opened window 134): [2] the city's text.
	 */
	private static void synRank(PacketProcess pp) {
		int type;
		switch (pp.getShortParamAt(PacketProcess.PARAM_CMD) * 100 + ((MyDataType) pp.m_vecPacket.elementAt(1)).getData()) {
		case 160427: type = 0; break;
		case 113605: type = 2; break;
		case 117504: type = 3; break;
		case 117701: type = 4; break;
		case 117703: type = 5; break;
		case 117702:
		case 117704: {
			CustomScreen war = CtrlManager.getInstance().QueryCustomScreen(134);
			TextEx text = (TextEx) war.getCtrl(134003);
			text.clean();
			text.addContent(pp.getStringParamAt(2));
			BusinessTwo.getBusiness().synWarInitText3(war, war.getVarAt(0).getData());
			return;
		}
		default: return;
		}
		OnCustomScreen cs = (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(92);
		if (cs == null) {
			BusinessTwo.getBusiness().synRankInit(null, type);
			return;
		}
		Utils.gridAddData(cs, (Grid) cs.getCtrl(92003), 92003, pp.getStringParamAt(3), -1);
		Utils.gridAddData(cs, (Grid) cs.getCtrl(92004), 92004, pp.getStringParamAt(4), -1);
		BusinessTwo.getBusiness().synRankFlushPage(pp.getByteParamAt(2));
	}

	/** The user or the other player or monster of that id. */
	private static MapObject mapObject(int id) {
		return id == EntityManager.s_pUser.getID() ? EntityManager.s_pUser : EntityManager.getOtherPlayer(id);
	}

	/**
	 * A page of window 8: the fields after the action, so that element 0 is [2].
	 */
	private static MyDataType[] getPageData(PacketProcess pp) {
		MyDataType[] data = new MyDataType[pp.m_vecPacket.size() - 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (MyDataType) pp.m_vecPacket.elementAt(i + 2);
		}
		return data;
	}

	/**
	 * The fields after the message id, so that element 0 is the first field.
	 */
	private static Vector getInfoData(PacketProcess pp) {
		Vector info = new Vector();
		for (int i = 1; i < pp.m_vecPacket.size(); i++) {
			info.addElement(pp.m_vecPacket.elementAt(i));
		}
		return info;
	}

	/**
	 * 连接游戏服务器: the game channel opens at the address the account server gave, and the account
	 * tokens of the account reply log it in.
	 */
	private static void connectGameServer(String ip) {
		engine.gameServerIP = ip;
		engine.tcpPoster.url = "socket://" + ip;
		engine.tcpPoster.start();
		PacketProcess.getInstance().createPacket(Const._MSG_LOGIN, new MyInteger(TCPBase.usID),
				new MyInteger(TCPBase.randdata));
	}

	/**
	 * 地图数据: [2] int map document, [3] int version, [4] byte part, [5] byte index, [6] byte count,
	 * [7] data. Part 1 is the zipped image index, 2 a chunk of png file [5] of [6], 3 a chunk of
	 * the tile file, 4 a chunk of the map file, 5 and 6 the world map's two tile layers (window
	 * 210); part 0 ends the data, which is then cached and
	 * built.
	 */
	private static void receiveMapData(PacketProcess pp) {
		MapEx map = MapEx.getInstance();
		byte[] data = pp.getBufParamAt(7);
		switch (pp.getByteParamAt(4)) {
		case 0:
			RMS.saveMapDataRMS(pp.getIntParamAt(2), pp.getIntParamAt(3), MapEx.m_MapData, MapEx.m_MapRef,
					MapEx.mapPng, MapEx.m_MapImages);
			map.loadZipData(pp.getIntParamAt(2), pp.getIntParamAt(3));
			map.updateUserMap();
			BusinessTwo.getBusiness().setLoginTempo();
			break;
		case 1:
			map.updateArrayBoosImages(data, null, 1);
			break;
		case 2:
			map.setMapPngSzie(pp.getByteParamAt(6));
			map.loadPngData(data, pp.getByteParamAt(5), data.length);
			break;
		case 3:
		case 4:
		case 5:
		case 6:
			map.dataArrrayCopy(data, pp.getByteParamAt(4));
			break;
		default:
			break;
		}
	}

	/**
	 * 角色资源: [2] int look, [3] int version, [4] zipped sprite data, [5] byte n, then n times int
	 * image id, byte slot, png data. It is cached as the look's group record and handed to the
	 * objects waiting for it.
	 */
	private static void receiveSpriteData(PacketProcess pp) {
		int look = pp.getIntParamAt(2);
		int version = pp.getIntParamAt(3);
		int n = pp.getByteParamAt(5);
		int[] imgID = new int[n];
		byte[] pos = new byte[n];
		byte[][] png = new byte[n][];
		for (int i = 0; i < n; i++) {
			imgID[i] = pp.getIntParamAt(6 + i * 3);
			pos[i] = pp.getByteParamAt(7 + i * 3);
			png[i] = pp.getBufParamAt(8 + i * 3);
		}
		RMS.saveRoleData(Utils.sys_modeltype + "gp" + look, version, pp.getByteParamAt(1), pp.getBufParamAt(4), png,
				pos, imgID);
		updateObject(look, ISpriteEx.readSpriteEx(look, version, 7));
	}

	/**
	 * 怪物资源 (_MSG_PNGPACKET), a sprite the client reads from RMS (ISpriteEx.readSpriteEx(name, "",
	 * 2): the boss, look 0) in pieces: [1] byte part, [2] string name, [3] buffer. Part 3, its zipped
	 * image index, comes first (what the last boss left in the buffers is dropped); parts 1 and 2 are
	 * chunks of its zipped sprite data and of its png (MapEx.dataArrrayCopy 1 and 2, each sent whole
	 * before the next); part 0 ends it: the three are kept in the stores "dat", "png" and "img" +
	 * name, and the name joins RMS.rmsName, whose stores RMS.destroyRms deletes (清除缓存, and each
	 * map switch).
	 */
	private static void receiveBossData(PacketProcess pp) {
		String name = pp.getStringParamAt(2);
		switch (pp.getByteParamAt(1)) {
		case 0:
			try {
				RMS.saveDataRms("dat" + name, BattleStatus.m_BoosDat);
				RMS.saveDataRms("png" + name, BattleStatus.m_BoosPng);
				RMS.saveDataRms("img" + name, BattleStatus.m_BoosImages);
				RMS.rmsName.addElement(name);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
		case 2:
			MapEx.getInstance().dataArrrayCopy(pp.getBufParamAt(3), pp.getByteParamAt(1));
			break;
		case 3:
			BattleStatus.m_BoosDat = null;
			ISpriteEx.roleReset(0);
			MapEx.getInstance().updateArrayBoosImages(pp.getBufParamAt(3), null, 2);
			break;
		default:
			break;
		}
	}

	/**
	 * Gives a loaded body to the monster models, NPCs, other players, pets and items on the map of
	 * that look that do not show it yet.
	 */
	public static void updateObject(int look, ISpriteEx body) {
		EntityManager.getMonsterLookobj(look, body);
		Vector drops = MapEx.getInstance().m_ItemDrop;
		Vector[] objs = { EntityManager.s_NpcDB, EntityManager.s_OtherPlayerDB, EntityManager.m_eudemonVec,
				drops != null ? drops : new Vector() };
		for (int k = 0; k < objs.length; k++) {
			for (int i = 0; i < objs[k].size(); i++) {
				MapObject obj = (MapObject) objs[k].elementAt(i);
				if (obj.pBody.lookfct == look && obj.pBody.m_szBufDat != body.m_szBufDat) {
					obj.updatebody(body);
					obj.normalaction();
				}
			}
		}
	}

	/**
	 * 战灵/坐骑列表 (_MSG_EUDEMONLIST): [1] byte 0 the pets, 1 the mounts, [2] byte n, then n rows of
	 * the 15 fields of Pet.m_InfoData ([0] int id, [1] int look, [2] int owner, [3] string name, [4]
	 * short level, [5] int 0 resting, 1 out or ridden, [6] short, [7] byte 1 walking beside the owner,
	 * [8] int brand, [9] int score, [10] short kind, [11] int, [12] byte range, [13] int version, [14]
	 * int icon). The rows are the whole list; a pet already held keeps its object. The pet marked
	 * to walk beside the user ([7] 1) is shown on the map, one no longer marked or held leaves it,
	 * and window 47 shows its list again.
	 */
	private static void receivePets(PacketProcess pp) {
		Vector list = pp.getByteParamAt(1) == 1 ? EntityManager.m_HorseVec : EntityManager.m_eudemonVec;
		Vector old = (Vector) list.clone();
		list.removeAllElements();
		for (int i = 0; i < pp.getByteParamAt(2); i++) {
			int at = 3 + i * 15;
			Vector info = new Vector();
			for (int k = 0; k < 15; k++) {
				info.addElement(pp.m_vecPacket.elementAt(at + k));
			}
			Pet pet = null;
			for (int k = 0; k < old.size(); k++) {
				if (((Pet) old.elementAt(k)).getID() == pp.getIntParamAt(at)) {
					pet = (Pet) old.elementAt(k);
				}
			}
			if (pet == null) {
				pet = new Pet(pp.getIntParamAt(at), pp.getIntParamAt(at + 2), pp.getIntParamAt(at + 1),
						pp.getIntParamAt(at + 9), pp.getIntParamAt(at + 13));
			}
			pet.m_InfoData = info;
			list.addElement(pet);
		}
		User user = EntityManager.s_pUser;
		if (user.m_showPet != null && (user.m_showPet.getByteParamAt(7) != 1 || !EntityManager.m_eudemonVec.contains(user.m_showPet))) {
			EntityManager.deleteShowPet(user.m_showPet.getID(), user.getID());
			// the map's lists are rebuilt without it
			MyGameCanvas.needResetMapObject = true;
		}
		if (user.m_showPet == null) {
			EntityManager.addShowPetForUser();
		}
		OnCustomScreen cs = (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(47);
		if (cs != null) {
			Eudemon.getInstance().reflushEudemonScreen(cs.getVarAt(6).getData() == 1 ? EntityManager.m_HorseVec : EntityManager.m_eudemonVec, true);
		}
	}

	/** Sets User.m_InfoData[index] to value, keeping the entry's own holder type. */
	private static void setInfo(int index, int value) {
		Vector info = EntityManager.s_pUser.m_InfoData;
		Object old = info.elementAt(index);
		if (old instanceof MyShort) {
			info.setElementAt(new MyShort((short) value), index);
		} else if (old instanceof MyByte) {
			info.setElementAt(new MyByte((byte) value), index);
		} else {
			info.setElementAt(new MyInteger(value), index);
		}
		Business bs = Business.getBusiness();
		CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(5);
		if (cs != null) {
			bs.setMoney(cs, 3);
		}
		cs = CtrlManager.getInstance().QueryCustomScreen(4);
		if (cs != null) {
			bs.setStorageStr(cs);
		}
		cs = CtrlManager.getInstance().QueryCustomScreen(7);
		if (cs != null) {
			bs.flushShop(cs);
		}
		cs = CtrlManager.getInstance().QueryCustomScreen(399);
		if (cs != null) {
			bs.setMoney(cs, 9);
		}
	}

	/**
	 * 物品信息 (_MSG_ITEMINFO): [1] short action.
	 * <ul>
	 * <li>1, an item: [2] int id, [3] int type id (unsigned), [4] short amount, [5] short stack
	 * limit, [6] short place, [7] byte equipment position, [8] string name, [9] int icon, [10] int
	 * binding, [11] short monopoly bits (1 asks before dropping, 2 cannot be dropped), [12] short use
	 * rule, [13] byte where: 0 bag, 1 worn, 2 the open storage, [14] int price, [15] short appraised
	 * (0 not yet), [16] byte level, [17] short power. An item already held is updated.</li>
	 * <li>2, an item gone from bag and equipment: [2] int id.</li>
	 * <li>3, the storage opens (window 4): [2] short slots.</li>
	 * </ul>
	 */
	private static void receiveItem(PacketProcess pp) {
		Business bs = Business.getBusiness();
		CtrlManager cm = CtrlManager.getInstance();
		switch (pp.getShortParamAt(1)) {
		case 1: {
			int id = pp.getIntParamAt(2);
			int where = pp.getByteParamAt(13);
			ItemEx it;
			if (where == 2) {
				OnCustomScreen store = (OnCustomScreen) cm.QueryCustomScreen(4);
				it = bs.getstorageItem(store, id);
				if (it == null) {
					it = bs.addstorageItem(store, id, pp.getIntParamAt(3), 0);
				}
			} else {
				it = findItem(EntityManager.equipUserDB, id);
				if (it == null) {
					it = findItem(EntityManager.fateEquipDB, id);
				}
				if (it == null) {
					it = findItem(EntityManager.itemDB, id);
				}
				if (it == null) {
					it = EntityManager.addItem(id, pp.getIntParamAt(3), 0, EntityManager.itemDB);
				}
				EntityManager.equipUserDB.removeElement(it);
				EntityManager.fateEquipDB.removeElement(it);
				EntityManager.itemDB.removeElement(it);
				// worn at positions 51-58: the fate equipment (window 398)
				(where != 1 ? EntityManager.itemDB
						: pp.getByteParamAt(7) >= 51 ? EntityManager.fateEquipDB : EntityManager.equipUserDB).addElement(it);
			}
			it.itemTypeID = ItemEx.convertInt(pp.getIntParamAt(3));
			it.amount = pp.getShortParamAt(4);
			it.amountLimit = pp.getShortParamAt(5);
			it.place = pp.getShortParamAt(6);
			it.ucPosition = pp.getByteParamAt(7);
			it.name = pp.getStringParamAt(8);
			it.reqPro = pp.getIntParamAt(9);
			it.ucBinding = pp.getIntParamAt(10);
			it.ucMonopoly = pp.getShortParamAt(11);
			it.userRule = pp.getShortParamAt(12);
			it.money = pp.getIntParamAt(14);
			it.ucIdent = pp.getShortParamAt(15);
			it.level = pp.getByteParamAt(16);
			it.powLev = pp.getShortParamAt(17);
			refreshItems();
			break;
		}
		case 2: {
			ItemEx worn = findItem(EntityManager.equipUserDB, pp.getIntParamAt(2));
			if (worn != null) {
				EntityManager.equipUserDB.removeElement(worn);
				refreshItems();
			} else {
				bs.deleteItem(pp.getIntParamAt(2));
			}
			// 融合 (window 58) took its second piece: that slot asks for one again
			OnCustomScreen fuse = (OnCustomScreen) cm.QueryCustomScreen(58);
			if (fuse != null && fuse._getVarAt(1) != null && ((ItemEx) fuse._getVarAt(1)).ID == pp.getIntParamAt(2)) {
				bs.initEquipFuseScreen(fuse, false, fuse.getVarAt(4).getData());
			}
			break;
		}
		case 3: {
			CustomScreen store = cm.openCtrl(4);
			store.setVarAt(1, new MyInteger(pp.getShortParamAt(2)));
			bs.StorageLoad((OnCustomScreen) store);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 地图物品 (_MSG_MAPITEM): [1] short action.
	 * <ul>
	 * <li>1, an item lies on the map: [2] int its id, [3] int its look, [4] short cell x, [5] short
	 * cell y; MapEx.CmdSendDropItemPacket reads them from the page (element 0 is [2]) and asks to
	 * pick it up (1101/3) when the user steps next to it.</li>
	 * <li>2, it is gone from the map: [2] int its id.</li>
	 * </ul>
	 */
	private static void receiveMapItem(PacketProcess pp) {
		MapEx map = MapEx.getInstance();
		if (pp.getShortParamAt(1) == Const.MSGMAPITEM_CREATE) {
			MapObject item = new MapObject(pp.getShortParamAt(4), pp.getShortParamAt(5), (byte) 0, pp.getIntParamAt(3), 0, 0);
			item.m_InfoData = new Vector();
			item.m_InfoData.addElement(getPageData(pp));
			if (map.m_ItemDrop == null) {
				map.m_ItemDrop = new Vector();
			}
			map.m_ItemDrop.addElement(item);
			MyGameCanvas.needResetMapObject = true;
		} else if (pp.getShortParamAt(1) == Const.MSGMAPITEM_DELETE && map.m_ItemDrop != null) {
			for (int i = map.m_ItemDrop.size() - 1; i >= 0; i--) {
				MapObject item = (MapObject) map.m_ItemDrop.elementAt(i);
				if (((MyDataType[]) item.m_InfoData.elementAt(0))[0].getData() == pp.getIntParamAt(2)) {
					map.updateDrawVec_Object(item, true, false);
				}
			}
		}
	}

	/**
	 * 物品操作的回复 (_MSG_ITEM): [1] short action.
	 * <ul>
	 * <li>86, what the appraisal item in use can appraise (window 11): [2] byte n, then n int ids of
	 * bag items.</li>
	 * <li>89, an item appraised with it: [2] int the item's id; its new attributes came before as
	 * 1008.</li>
	 * <li>99 (a pet's item), 100 (a mount's item), what the item in use can go to (window 47, which
	 * the request opened): [2] byte n, then n targets, each a byte k and its k fields in the layout
	 * of BusinessBase.m_foodTargetVec (type, id, name, look, values). OK on one uses the item on it
	 * (1009/96).</li>
	 * <li>139, what the enchanting item in use can go on: window 251 (openEnchant).</li>
	 * </ul>
	 */
	private static void receiveItemAction(PacketProcess pp) {
		Business bs = Business.getBusiness();
		CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(11);
		switch (pp.getShortParamAt(1)) {
		case 86:
			if (cs != null) {
				bs.appraisalBookItemDB.removeAllElements();
				for (int i = 0; i < pp.getByteParamAt(2); i++) {
					bs.appraisalBookItemDB.addElement(EntityManager.getItem(pp.getIntParamAt(3 + i), EntityManager.itemDB));
				}
				bs.itemDBLoadAppraisal(11001, cs);
				bs.setAppraisalStr(cs);
			}
			break;
		case 89:
			if (cs != null) {
				bs.seeAppraisal(pp, cs);
			}
			break;
		case 154:
			openAuction(pp);
			break;
		case 139:
			openEnchant(pp);
			break;
		case 99:
		case 100: {
			CustomScreen targets = CtrlManager.getInstance().QueryCustomScreen(47);
			if (targets != null) {
				bs.m_foodTargetVec = new Vector();
				for (int i = 0, at = 3; i < pp.getByteParamAt(2); i++, at += pp.getByteParamAt(at) + 1) {
					Vector target = new Vector();
					for (int k = 1; k <= pp.getByteParamAt(at); k++) {
						target.addElement(pp.m_vecPacket.elementAt(at + k));
					}
					bs.m_foodTargetVec.addElement(target);
				}
				bs.useFoodScreenInit(targets);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 附魔 (1009 short 139, ITEMACT_ITEMADD_MAGIC_FILTER): window 251 with [2] int the enchanting
	 * item's id (var 0, sent back with 附魔's 1009/136), [3] string what it takes (var 1), [4] string
	 * what it gives (var 2), [5] byte n, then n pieces it can go on, each int id, string name, string
	 * its enchantment (Business.appMapicItemDB, three entries a piece, named in grid 251003).
	 */
	private static void openEnchant(PacketProcess pp) {
		Business bs = Business.getBusiness();
		CustomScreen cs = CtrlManager.getInstance().openCtrl(251);
		for (int k = 0; k < 3; k++) {
			cs.setVarAt(k, pp.m_vecPacket.elementAt(2 + k));
		}
		bs.appMapicItemDB = new Vector();
		Grid grid = (Grid) cs.getCtrl(251003);
		grid.clear();
		grid.tensileGridAmount(pp.getByteParamAt(5));
		for (int i = 0; i < pp.getByteParamAt(5); i++) {
			for (int k = 0; k < 3; k++) {
				bs.appMapicItemDB.addElement(pp.m_vecPacket.elementAt(6 + i * 3 + k));
			}
			grid.setGridObj(new Button(pp.getStringParamAt(7 + i * 3), Const.colorValArray[9], 0), i);
		}
		bs.getaddMapicInfo(grid.getSel(), (OnCustomScreen) cs);
	}

	/**
	 * 珍品竞拍 (1009 short 154): window 372 with [2] int the auction's id (var 1, sent with a bid),
	 * [3] string the goods, [4] int the price (var 3), [5] int the seconds left (var 4, which its paint
	 * counts down into 372006 once a second, var 5 the text and var 6 the last tick), [6] string the
	 * notice (372008, scrolling). A bid's answer shows the new values in the open window.
	 */
	private static void openAuction(PacketProcess pp) {
		CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(372);
		if (cs == null) {
			cs = CtrlManager.getInstance().openCtrl(372);
		}
		cs.setVarAt(1, new MyInteger(pp.getIntParamAt(2)));
		cs.setVarAt(3, new MyInteger(pp.getIntParamAt(4)));
		cs.setVarAt(4, new MyInteger(pp.getIntParamAt(5)));
		cs.setVarAt(5, new StringBuffer());
		cs.setVarAt(6, new MyDataType(0L));
		String[] texts = { pp.getStringParamAt(3), "当前价格：" + Utils.getStrMoney(pp.getIntParamAt(4)), pp.getStringParamAt(6) };
		int[] ctrls = { 5, 7, 8 };
		for (int i = 0; i < ctrls.length; i++) {
			TextEx tx = (TextEx) cs.getCtrl(ctrls[i]);
			tx.clean();
			tx.addContent(texts[i]);
		}
	}

	private static void openShop(PacketProcess pp) {
		Business bs = Business.getBusiness();
		GameScreen.focusedMapObjId = pp.getIntParamAt(2);
		BusinessBase.shopState = pp.getByteParamAt(1) == 4 ? (byte) 4 : 0;
		BusinessBase.ShopType = pp.getShortParamAt(3);
		CustomScreen cs = CtrlManager.getInstance().openCtrl(7);
		for (int k = 5; k <= 8; k++) {
			cs.setVarAt(k, new MyInteger(pp.getShortParamAt(4)));
		}
		for (int i = 0, f = 6; i < pp.getByteParamAt(5); i++, f += BusinessBase.shopState == 4 ? 10 : 7) {
			ItemEx it = new ItemEx(pp.getIntParamAt(f), ItemEx.convertInt(pp.getIntParamAt(f + 1)), 1);
			it.name = pp.getStringParamAt(f + 2);
			it.money = pp.getIntParamAt(f + 3);
			it.place = pp.getShortParamAt(f + 4);
			it.amountLimit = pp.getShortParamAt(f + 5);
			it.reqPro = pp.getIntParamAt(f + 6);
			if (BusinessBase.shopState == 4) {
				it.idIconCost = pp.getIntParamAt(f + 7);
				it.costName = pp.getStringParamAt(f + 8);
				it.usCostNum = pp.getByteParamAt(f + 9);
			}
			bs.m_ItemShop.addElement(it);
		}
		bs.shopScreenInit(cs);
		bs.ShopLoad(cs);
	}

	private static ItemEx findItem(Vector items, int id) {
		for (int i = 0; i < items.size(); i++) {
			if (((ItemEx) items.elementAt(i)).ID == id) {
				return (ItemEx) items.elementAt(i);
			}
		}
		return null;
	}

	/** Redraws the open windows that show the bag, the equipment or the storage. */
	private static void refreshItems() {
		Business bs = Business.getBusiness();
		BusinessOne b1 = BusinessOne.getBusiness();
		CtrlManager cm = CtrlManager.getInstance();
		CustomScreen cs = cm.QueryCustomScreen(5);
		if (cs != null) {
			b1.reLoadBagItem(cs, cs.id + 5, 0, false, (byte) -1, -1);
			bs.itemCtrlEquipLoad(cs);
		}
		cs = cm.QueryCustomScreen(7);
		if (cs != null) {
			b1.reLoadBagItem(cs, 4, 0, false, (byte) -1, -1);
		}
		cs = cm.QueryCustomScreen(4);
		if (cs != null) {
			bs.StorageLoad((OnCustomScreen) cs);
			b1.reLoadBagItem(cs, 10, 0, false, (byte) -1, -1);
		}
		cs = cm.QueryCustomScreen(398);
		if (cs != null) {
			bs.itemFateCtrlEquipLoad(cs);
			b1.reFlushBagScreen(cs, 6, -1, false, -1);
		}
		cs = cm.QueryCustomScreen(399);
		if (cs != null) {
			b1.reFlushBagScreen(cs, 8, -1, false, -1);
		}
	}

	/**
	 * 物品操作 (_MSG_ITEM)
	 */
	public static void sendItemCmdPacket(short action, int id, int data, byte position, short s1, short s2, int n) {
		Packet p = new Packet();
		p.init(Const._MSG_ITEM);
		p.writeShort(action);
		p.writeInt(id);
		p.writeInt(data);
		p.writeByte(position);
		p.writeShort(s1);
		p.writeShort(s2);
		p.writeInt(n);
		engine.exec(p.toByteArray());
	}

	/**
	 * 商店操作 (_MSG_SHOP)
	 */
	public static void sendShopCmdPacket(byte action, int npcId, int itemId, short amount, byte b, short shopType) {
		Packet p = new Packet();
		p.init(Const._MSG_SHOP);
		p.writeByte(action);
		p.writeInt(npcId);
		p.writeInt(itemId);
		p.writeShort(amount);
		p.writeByte(b);
		p.writeShort(shopType);
		engine.exec(p.toByteArray());
	}

	/**
	 * 发送聊天 (_MSG_TALK)
	 */
	public static void sendTalkPacket(int channel, String text, String receiver, String sender) {
		Packet p = new Packet();
		p.init(Const._MSG_TALK);
		p.writeInt(channel);
		p.writeString(text);
		p.writeString(receiver);
		p.writeString(sender);
		engine.exec(p.toByteArray());
	}

	/**
	 * 人物动作 (_MSG_ACTION), laid out like the other 1010 senders: timestamp, id, x, y, dir, data,
	 * action.
	 */
	public static void sendActionPacket(short action, int id, short x, short y, short dir, short data) {
		PacketProcess.getInstance().createPacket(Const._MSG_ACTION, new MyInteger(0), new MyInteger(id),
				new MyShort(x), new MyShort(y), new MyShort(dir), new MyInteger(data), new MyShort(action));
	}

	/**
	 * 与NPC对话 (_MSG_TASKNPC)
	 */
	public static void sendTaskNPCPacket(int action, int npcId, short x, short y, short b) {
		Packet p = new Packet();
		p.init(Const._MSG_TASKNPC);
		p.writeInt(action);
		p.writeInt(npcId);
		p.writeShort(x);
		p.writeShort(y);
		p.writeShort(b);
		engine.exec(p.toByteArray());
	}

	/**
	 * 好友 (_MSG_FRIEND): [1] byte action. 10 someone asks to be a friend ([2] int id, [3] name),
	 * answered from the dialog (GameScreen events 2 accept, 1 refuse); 21 a friend added and 29 a
	 * name blacklisted ([2] int id, [3] name, [4] byte online, [5] short level, [6] int degree);
	 * 22 and 30 take [2] id off those lists; 28 the enemies ([2] byte n, then n such rows).
	 */
	private static void receiveFriend(PacketProcess pp) {
		switch (pp.getByteParamAt(1)) {
		case Const.MSG_FRIEND_APPLY:
			GameScreen.m_vpacketProcess = new String[] { String.valueOf(pp.getIntParamAt(2)), pp.getStringParamAt(3) };
			CtrlManager.getInstance().EditBox(pp.getStringParamAt(3) + "请求加你为好友", "",
					CtrlManager.idWndtoidCtrl(3) + 2, CtrlManager.idWndtoidCtrl(3) + 1, false, GameScreen.getInstance(),
					null);
			break;
		case Const.MSG_FRIEND_ADD:
			removePerson(EntityManager.s_Friend, pp.getIntParamAt(2));
			removePerson(EntityManager.s_FriendsBlack, pp.getIntParamAt(2));
			EntityManager.s_Friend.addElement(personRow(pp, 2));
			Business.getBusiness().friednsCompositor();
			break;
		case Const.MSG_FRIEND_DEL:
			removePerson(EntityManager.s_Friend, pp.getIntParamAt(2));
			break;
		case Const.MSG_FRIEND_Add_BLACKNAME:
			removePerson(EntityManager.s_Friend, pp.getIntParamAt(2));
			removePerson(EntityManager.s_FriendsBlack, pp.getIntParamAt(2));
			EntityManager.s_FriendsBlack.addElement(personRow(pp, 2));
			break;
		case Const.MSG_FRIEND_DEL_BLACKNAME:
			removePerson(EntityManager.s_FriendsBlack, pp.getIntParamAt(2));
			break;
		case Const.MSG_ENEMY_GETINFO: {
			Vector enemies = new Vector();
			for (int i = 0; i < pp.getByteParamAt(2); i++) {
				enemies.addElement(personRow(pp, 3 + i * 5));
			}
			BusinessOne.getBusiness().s_Enemy = enemies;
			break;
		}
		default:
			return;
		}
		// 好友窗口打开时刷新当前列表
		CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(12);
		if (cs != null && ((StringList) cs.getCtrl(12001)).getSel() != 1) {
			Business.getBusiness().loadFriends(cs, 1);
		}
	}

	/**
	 * 交易 (_MSG_TRADE): [1] byte action. 1 someone asks to trade ([2] int id, [3] name, [4] byte
	 * kind), answered from the dialog (GameScreen events 3 accept, 4 refuse); 5 the trade window 20
	 * opens ([2] int the other's id, [3] byte kind: 0 goods, 1 war spirits, 2 mounts); 6 the other's
	 * money ([2] int); 9 the other's goods locked ([2] byte n, then n of int id, int type id, short
	 * amount, string name, int icon); 11 the goods changed hands (the items and money came before
	 * it).
	 */
	private static void receiveTrade(PacketProcess pp) {
		Business bs = Business.getBusiness();
		CtrlManager cm = CtrlManager.getInstance();
		CustomScreen cs = cm.QueryCustomScreen(20);
		switch (pp.getByteParamAt(1)) {
		case Const.MSG_TRADE_APPLY:
			EntityManager.curOther = EntityManager.getOtherPlayer(pp.getIntParamAt(2));
			BusinessTwo.getBusiness().m_Bus = pp.getByteParamAt(4);
			cm.EditBox(pp.getStringParamAt(3) + "请求与你交易", "", CtrlManager.idWndtoidCtrl(3) + 3,
					CtrlManager.idWndtoidCtrl(3) + 4, false, GameScreen.getInstance(), null);
			break;
		case Const.MSG_TRADE_START:
			EntityManager.curOther = EntityManager.getOtherPlayer(pp.getIntParamAt(2));
			bs.businessattr = pp.getByteParamAt(3) == 0 ? 2 : pp.getByteParamAt(3) == 1 ? 1 : 4;
			bs.businesslock = 0;
			cm.openCtrl(20);
			break;
		case Const.MSG_TRADE_ADDMONEY:
			if (cs != null) {
				TextEx money = (TextEx) cs.getCtrl(3);
				money.clean();
				money.addContent("*0" + Utils.getStrMoney(pp.getIntParamAt(2)));
			}
			break;
		case Const.MSG_TRADE_LOCK_ITEM:
			if (cs != null && bs.businessItem != null) {
				for (int i = 0, f = 3; i < pp.getByteParamAt(2); i++, f += 5) {
					ItemEx it = new ItemEx(pp.getIntParamAt(f), ItemEx.convertInt(pp.getIntParamAt(f + 1)),
							pp.getShortParamAt(f + 2));
					it.name = pp.getStringParamAt(f + 3);
					it.reqPro = pp.getIntParamAt(f + 4);
					bs.businessItem[i] = it;
				}
				bs.loadBusinessItem(cs);
			}
			break;
		case Const.MSG_TRADE_SUCCESS:
			if (cs != null) {
				// the trade is over on the server's side: closing sends no cancel
				cs.setVarAt(0, new MyDataType(false));
				cm.closeCtrl(20);
			}
			cm.MessageBox("交易成功", 1000L);
			break;
		default:
			break;
		}
	}

	/**
	 * 仙晶商店 (_MSG_VIPSHOP): [1] byte action. 1 the shop (window 252): [2] byte n, then n goods of
	 * byte tab (1..8), int id, int type id, string name, int price, int icon, string note; 2 bought:
	 * [2] int the item's id (it came as 1008 before), shown among the goods bought here.
	 */
	private static void receiveVipShop(PacketProcess pp) {
		Business bs = Business.getBusiness();
		CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(252);
		if (pp.getByteParamAt(1) == 1) {
			if (cs == null) {
				cs = CtrlManager.getInstance().openCtrl(252);
			}
			for (int i = 0, f = 3; i < pp.getByteParamAt(2); i++, f += 7) {
				Vector[] tab = bs.getShopItemVec(pp.getByteParamAt(f), 0);
				ItemEx it = new ItemEx(pp.getIntParamAt(f + 1), ItemEx.convertInt(pp.getIntParamAt(f + 2)), 1);
				it.name = pp.getStringParamAt(f + 3);
				it.money = pp.getIntParamAt(f + 4);
				it.reqPro = pp.getIntParamAt(f + 5);
				it.place = (short) tab[0].size();
				tab[0].addElement(it);
				tab[1].addElement(pp.getStringParamAt(f + 6));
			}
			bs.VIPShopLoad(cs, 0);
			bs.vipShopTempBagLoad(cs);
		} else if (pp.getByteParamAt(1) == 2 && cs != null) {
			bs.vipShopAddTmpItemEx(pp.getIntParamAt(2));
			bs.vipShopTempBagLoad(cs);
		}
	}

	/**
	 * 兑换银两 (_MSG_EMONEYEXCHANGE) [1] short 1: window 96 opens or shows the new state: [2] int its
	 * kind (var 0: 2840 银两 for 仙晶, 2841 仙晶 for 银两), [3] byte n, then n orders of int id, int the
	 * 银两 of a share (BusinessTwo.m_moneyBuVec, listed in 96010).
	 */
	private static void receiveExchange(PacketProcess pp) {
		if (pp.getShortParamAt(1) != 1) {
			return;
		}
		CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(96);
		if (cs == null) {
			cs = CtrlManager.getInstance().openCtrl(96);
		}
		cs.setVarAt(0, new MyInteger(pp.getIntParamAt(2)));
		Vector orders = new Vector();
		Utils.insertArrayToVector(pp.getByteParamAt(3), 2, 4, pp.m_vecPacket, orders);
		BusinessTwo.getBusiness().m_moneyBuVec = orders;
		BusinessTwo.getBusiness().moneyBusinessInit(cs);
	}

	/** A friend-list row: id, name, online, level, degree from field start on. */
	private static MyDataType[] personRow(PacketProcess pp, int start) {
		MyDataType[] row = new MyDataType[5];
		for (int i = 0; i < row.length; i++) {
			row[i] = (MyDataType) pp.m_vecPacket.elementAt(start + i);
		}
		return row;
	}

	private static void removePerson(Vector persons, int id) {
		for (int i = persons.size() - 1; i >= 0; i--) {
			if (((MyDataType[]) persons.elementAt(i))[0].getData() == id) {
				persons.removeElementAt(i);
			}
		}
	}
}
