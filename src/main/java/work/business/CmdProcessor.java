package work.business;

import base.draw.ISpriteEx;
import base.net.TCPBase;
import base.tool.Utils;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.Packet;
import base.utils.RMS;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.MapObject;
import work.gameobj.Npc;
import work.gameobj.User;
import work.map.MapEx;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.CtrlManager;
import work.ui.CustomScreen;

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
		case Const._MSG_MAPDATA:
			// [1] byte kind: 51 map data, 50 sprite data.
			if (pp.getByteParamAt(1) == 51) {
				receiveMapData(pp);
			} else if (pp.getByteParamAt(1) == 50) {
				receiveSpriteData(pp);
			}
			break;
		default:
			break;
		}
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
}
