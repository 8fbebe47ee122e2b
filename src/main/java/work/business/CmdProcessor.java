package work.business;

import base.draw.ISpriteEx;
import base.net.TCPBase;
import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.Packet;
import base.utils.RMS;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapObject;
import work.gameobj.Npc;
import work.gameobj.OtherPlayer;
import work.gameobj.User;
import work.map.MapEx;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.StringList;
import work.ui.OnCustomScreen;
import work.ui.TextEx;
import work.uclwmain.uc.MyMidlet;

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
		case Const._MSG_SHOP:
			// [1] byte 1: the NPC shop opens (window 7): [2] int NPC id, [3] short shop type, [4] short
			// the part of its price (in thousandths) an item sells for, [5] byte n, then n goods of int
			// id, int type id, string name, int price, short place, short stack limit, int icon.
			if (pp.getByteParamAt(1) == 1) {
				openShop(pp);
			}
			break;
		case Const._MSG_FRIEND:
			receiveFriend(pp);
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
			}
			break;
		case Const._MSG_ITEMTYPEINFO:
			// [1] byte kind; kind 1 is an item's description: [2] int id, [3] byte n, then n lines
			// (the first the title), shown in the look-up window 9.
			if (pp.getByteParamAt(1) == 1) {
				String[] lines = new String[pp.getByteParamAt(3)];
				for (int i = 0; i < lines.length; i++) {
					lines[i] = pp.getStringParamAt(4 + i);
				}
				cs = CtrlManager.getInstance().openCtrl(9);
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
			// screen builds its bar from them when it opens.
			if (pp.getShortParamAt(1) == 1) {
				Vector bar = pp.getByteParamAt(2) == 0 ? EntityManager.m_shortCutDB : EntityManager.m_shortCutDB_battle;
				bar.removeAllElements();
				Utils.insertArrayToVector(pp.getByteParamAt(3), 5, 4, pp.m_vecPacket, bar);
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
		case Const._MSG_SHOWUPDATE: {
			// [1] string the notes of the new version: window 102 (kind 1) shows them, and its OK
			// asks for the update (1504).
			OnCustomScreen update = (OnCustomScreen) CtrlManager.getInstance().openCtrl(102);
			update.setVarAt(0, new MyInteger(1));
			update.titleCtrl("版本更新", "更新", Const.button_str[1]);
			TextEx notes = (TextEx) update.getCtrl(102001);
			notes.clean();
			notes.addContent(pp.getStringParamAt(1));
			break;
		}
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
	 * the tile file, 4 a chunk of the map file; part 0 ends the data, which is then cached and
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
	 * Gives a loaded body to the monster models, NPCs and other players of that look that do not
	 * show it yet.
	 */
	public static void updateObject(int look, ISpriteEx body) {
		EntityManager.getMonsterLookobj(look, body);
		Vector[] objs = { EntityManager.s_NpcDB, EntityManager.s_OtherPlayerDB };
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
	}

	/**
	 * 物品信息 (_MSG_ITEMINFO): [1] short action.
	 * <ul>
	 * <li>1, an item: [2] int id, [3] int type id (unsigned), [4] short amount, [5] short stack
	 * limit, [6] short place, [7] byte equipment position, [8] string name, [9] int icon, [10] int
	 * binding, [11] short monopoly bits (1 asks before dropping, 2 cannot be dropped), [12] short use
	 * rule, [13] byte where: 0 bag, 1 worn, 2 the open storage, [14] int price. An item already held
	 * is updated.</li>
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
					it = findItem(EntityManager.itemDB, id);
				}
				if (it == null) {
					it = EntityManager.addItem(id, pp.getIntParamAt(3), 0, EntityManager.itemDB);
				}
				EntityManager.equipUserDB.removeElement(it);
				EntityManager.itemDB.removeElement(it);
				(where == 1 ? EntityManager.equipUserDB : EntityManager.itemDB).addElement(it);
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

	private static void openShop(PacketProcess pp) {
		Business bs = Business.getBusiness();
		GameScreen.focusedMapObjId = pp.getIntParamAt(2);
		BusinessBase.shopState = 0;
		BusinessBase.ShopType = pp.getShortParamAt(3);
		CustomScreen cs = CtrlManager.getInstance().openCtrl(7);
		for (int k = 5; k <= 8; k++) {
			cs.setVarAt(k, new MyInteger(pp.getShortParamAt(4)));
		}
		for (int i = 0, f = 6; i < pp.getByteParamAt(5); i++, f += 7) {
			ItemEx it = new ItemEx(pp.getIntParamAt(f), ItemEx.convertInt(pp.getIntParamAt(f + 1)), 1);
			it.name = pp.getStringParamAt(f + 2);
			it.money = pp.getIntParamAt(f + 3);
			it.place = pp.getShortParamAt(f + 4);
			it.amountLimit = pp.getShortParamAt(f + 5);
			it.reqPro = pp.getIntParamAt(f + 6);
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
