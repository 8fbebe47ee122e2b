/*
 * Singleton game engine that keeps a bit-flag game state, owns the account and game connections,
 * and queues every received packet as a DataInputStream in m_RevMsgVec until processorrevmsg
 * drains it in order through CmdProcessor.processHttpResponse. initialize must run before exec,
 * exec_A or returnMainMenu, because those use the posters it creates; close and returnMainMenu
 * null cmdProcessor again. It also routes chat messages by type, lays out popup menus (createMenu
 * opens the screen at id menuleve+28 and records the creator's window id for currentMenuLeftCtrl),
 * looks up sprite action frames, reads the client and connection files, builds mount sprites, and
 * plays the startup logo. The logo advances one frame per drawLogo call and is reset by freeLogo.
 */
package work.uclwmain.uc;

import base.draw.ISpriteEx;
import base.net.HttpPoster;
import base.net.TCPBase;
import base.net.TCPHandler;
import base.tool.OFileReader;
import base.tool.ObjectDatabase;
import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.ucutil.commplatform.Util;

import work.api.ApiEventListener;
import work.api.Const;
import work.api.ImagePointer;
import work.business.Business;
import work.business.BusinessOne;
import work.business.BusinessTwo;
import work.business.CmdProcessor;
import work.business.PacketProcess;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapObject;
import work.gameobj.Npc;
import work.gameobj.User;
import work.map.MapEx;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.LControlKey;
import work.ui.OnCustomScreen;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.wnds.BattleStatus;

/**
 * Implements ApiEventListener so that the HttpPoster and TCPHandler created in initialize can
 * report back here; the screen-notification callbacks at the end of the class are empty.
 */
public class Engine implements ApiEventListener, LControlKey {

	/**
	 * All bits are set, so isCurrentState(GAME_STATE_IS_ALL) is true whenever any flag at all is
	 * set.
	 */
	public static final int GAME_STATE_IS_ALL = -1;//所有状态
	public static final byte GAME_STATE_BEGIN = 0x0004;//初始状态（进入游戏时）
	public static final byte GAME_STATE_RUNNING = 0x0001;//运行状态（进入游戏后）
	public static final byte GAME_STATE_PAUSE = 0x0002;//游戏状态暂停
	public static final byte GAME_STATE_END = 0x0010;//游戏状态结束
	public static final byte GAME_STATE_MAP_LOADING = 0x0008;//地图读取
	public static final short GAME_STATE_SWTICHMAPING = 0x0100;//地图转换

	public static final short GAME_STATE_FASTFIGHT = 0x0200;//快速战斗
	public static final byte GAME_STATE_CHOOSE_MARRY = 0x0020;

	public static final short GAME_STATE_BATTLE = (short) 0x0080;//游戏战斗

	public static final short GAME_STATE_BATTLE_PK = 1024;
	public static final short GAME_STATE_AUTO_MOVE = 64;
	public static final short GAME_STATE_BATTLE_INTERCHANAGE = 2048;
	public static final int GAME_STATE_BATTLE_FIND_ROAD = 0x1000;//正在找到战斗方的位置
	public static final int GAME_STATE_INATEAM = 0x2000;//在队伍中
	/**
	 * 609 = 512 + 64 + 32 + 1, which combines FASTFIGHT, AUTO_MOVE, CHOOSE_MARRY and RUNNING.
	 */
	public static final int GAME_STATE_MASK_SYNDATA = 609;
	public static final int GAME_STATE_IS_SWITCHMAPING = 0x4000;

	public static final byte ShowDistance = 12;//显示距离
	/**
	 * Holds a combination of the GAME_STATE_* bits rather than a single value; it starts with only
	 * the BEGIN bit set.
	 */
	private int gameState = GAME_STATE_BEGIN;
	public CmdProcessor cmdProcessor;//游戏逻辑处理
	private static Engine engine;
	public static boolean isCmNet = true;
	/*********************** version paramator **************************/
	public static boolean bIsWap = false; //强制wap版
	public static boolean bIsAccount = true; //强制账号版
	/**
	 * 网络状态
	 */
	public static byte ConnectStatus = 0;
	public static boolean m_isNumMenuStr = false;
	public static boolean isbreak = false;
	public static Vector renRenMessage = new Vector();
	/**
	 * 组建游戏引擎
	 */
	public Engine() {
		getClientStr();
		m_RevMsgVec = new Vector();
	}

	public void close(boolean isChangeMap) {
		MapEx.getInstance().sNearSwitchPoint = -1;
		ison_off = false;
		cmdProcessor = null;
		MapEx.clean();
	}

	public static Engine getInstance() {
		if (engine == null) {
			engine = new Engine();
		}
		return engine;
	}

	/**
	 * True when any bit of dwState is set. For example, with gameState 0x0005,
	 * isCurrentState(0x0104) is true because bit 0x0004 matches.
	 */
	public boolean isCurrentState(int dwState) {
		return ((gameState & dwState) != 0);
	}

	/**
	 * isClean true clears the given bits and false sets them; other bits are untouched. For
	 * example, 0x0005 with (0x0004, true) becomes 0x0001.
	 */
	public void enterState(int dwState, boolean isClean) {
		if (isClean) {
			gameState &= ~dwState;
		} else {
			gameState |= dwState;
		}
	}

	/*********************** life time **************************/
	public boolean initialize() {
		// In WAP mode one HttpPoster serves as the game connection and tcpAccountPoster stays
		// null, so exec_A sends nothing; otherwise the account connection is HTTP and the game
		// connection is a TCPHandler.
		if (bIsWap) { //Wap模式
			tcpPoster = new HttpPoster("");
			tcpPoster.setListener(this);
		} else { //长连接
			tcpAccountPoster = new HttpPoster("");
			tcpAccountPoster.setListener(this);
			tcpPoster = new TCPHandler("");
			tcpPoster.setListener(this);
		}
		// Created after the posters. close() sets it back to null, so it only exists between
		// initialize and the next close.
		cmdProcessor = new CmdProcessor(this);
		return true;
	}

	public TCPBase tcpAccountPoster = null; //账户连接
	public TCPBase tcpPoster = null; //游戏连接
	public String gameServerIP = "";

	/**
	 * 发送账号服务器请求
	 */
	public void exec_A(byte[] request) {
		// Calls made before initialize, or in WAP mode, are dropped silently; send exceptions are
		// printed, not rethrown.
		if (tcpAccountPoster != null) {
			try {
				tcpAccountPoster.sendRequest(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 发送游戏服务器请求
	 */
	public void exec(byte[] request) {
		if (tcpPoster != null) {
			try {
				if (request != null) {
					// The byte counter is increased before sending, so a send that then throws is
					// still counted.
					MyGameCanvas.sendByteDataClent += request.length;
				}
				tcpPoster.sendRequest(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isSendWalkMsg = false;
	public int num_add = 4;

	/**
	 * Socket返回处理
	 * 
	 * @param pszMsg
	 * @throws IOException
	 */
	public void receiveSocketMsg(byte[] pszMsg) throws IOException {
		if (pszMsg != null) {
			// Only the received-bytes counter is updated here; the message is wrapped and queued,
			// and processorrevmsg handles it later on its own call.
			MyGameCanvas.receiveByteDataClent += pszMsg.length;
		}
		m_RevMsgVec.addElement(HttpPoster.bufferToDataInputStream(pszMsg));
		pszMsg = null;
	}

	/**
	 * 返回处理
	 * 
	 * @param din
	 */
	public void receiveMsg(DataInputStream din) throws IOException {
		// In WAP or account mode the stream holds one count byte, then that many packets, each led
		// by a two-byte big-endian length that includes those two bytes. Example: length bytes
		// 0x00 0x0A give len 10, so 8 payload bytes are read. If the count read hits end of stream
		// it returns -1 and no packet is read.
		if (bIsWap || bIsAccount) { //账号模式
			int packetCount = din.read();
			for (int i = 0; i < packetCount; i++) {
				int packetLen = din.read();
				int low = din.read();
				if (packetLen < 0 || low < 0) {
					throw new IOException("unexpected end of stream");
				}
				int len = ((packetLen << 8) | low); //包长
				// The two length bytes are counted in the length, so they are removed here; any
				// length below 2 is rejected just after.
				len -= 2;
				if (len < 0) {
					throw new IOException("invalid packet length: " + (len + 2));
				}
				byte[] buf = new byte[len];
				// The payload becomes its own queued stream, so each packet inside one response is
				// processed separately.
				HttpPoster.readBuffer(din, buf);
				m_RevMsgVec.addElement(HttpPoster.bufferToDataInputStream(buf));
			}
		} else { //长连接
			// On the long connection the whole stream is queued as one message.
			m_RevMsgVec.addElement(din);
		}
	}

	/**
	 * 处理返回消息
	 */

	public boolean processorrevmsg() {
		// Returns true only when the queue was non-empty and was drained without an exception; in
		// every other case it returns false.
		boolean isUserPacket = false;
		try {
			if (m_RevMsgVec != null && m_RevMsgVec.size() > 0) {
				int index = 0;
				// Each isf call removes and processes the head of the queue. An IOException from a
				// packet ends the loop, and any messages left stay queued for the next call.
				while (m_RevMsgVec.size() != 0) {
					isf();
					index++;
				}

				// isbreak is reset only after a successful drain.
				isbreak = false;
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isUserPacket;
	}

	public Vector m_RevMsgVec;

	public void isf() throws IOException {
		DataInputStream pDataInputStream = null;
		// The queue is FIFO. A null head is left in place and nothing is processed on that call.
		if (m_RevMsgVec.size() > 0) {// 消息队列从头处理消息
			if (m_RevMsgVec.elementAt(0) == null) {
				return;
			}
			pDataInputStream = (DataInputStream) m_RevMsgVec.elementAt(0);// 取出队列第一个元素
			// The head is removed before processing, so a packet whose handler throws is dropped
			// and its stream is not closed; the exception reaches processorrevmsg.
			m_RevMsgVec.removeElementAt(0); // 删除这个消息
			CmdProcessor.processHttpResponse(pDataInputStream);
			pDataInputStream.close();
		}
	}

	public void receiveError(String errMsg) {
	}

	/*********************** AI control **************************/
	/**
	 * 触发角色动作
	 */
	public boolean triggerPlayerAction() {
		boolean triggered = false;
		// Acts only on the focused map object with m_ObjType 8, which is then treated as an Npc;
		// its name and id are stored in GameScreen before the NPC is processed.
		if ((MapObject.focusedMapObj != null) && (MapObject.focusedMapObj.m_ObjType == 8)) {
			GameScreen.focusedMapObjName = MapObject.focusedMapObj.getName();
			GameScreen.tochNpcId = GameScreen.focusedMapObjId = MapObject.focusedMapObj.getID();

			triggered = processNpcAction((Npc) MapObject.focusedMapObj);
		}
		return triggered;
	}

	/**
	 * 处理NPC动作
	 */
	public boolean processNpcAction(Npc pNpc) {
		int nNpcType = pNpc.getNpcType();
		// The connect-wait flag is switched on first. The default branch switches it back off when
		// the NPC type sends nothing.
		MyGameCanvas.setConnectNowTime(true, false);
		switch (nNpcType) {
		case 2:
		case 3:
		case 9:
		case 10:
		case 38:
		case 200:
		case 201:
			// The listed NPC types all send the same task packet, with sub-command 0, the NPC id
			// and its map coordinates.
			CmdProcessor.sendTaskNPCPacket(0, pNpc.getID(), pNpc.m_ucmapX, pNpc.m_ucmapY, (short) 0);
			break;
		default:
			MyGameCanvas.setConnectNowTime(false, false);
			break;
		}
		// Returns true for every NPC type, whether or not a packet was sent.
		return true;
	}

	/*********************** Item operation **************************/
	/**
	 * 丢弃道具
	 */
	public void dropItem(ItemEx pItem, int itemAmount) {
		MyGameCanvas.setConnectNowTime(true, false);
		// Item command 3 is sent with the item ID and amount; the remaining arguments are fixed
		// values.
		CmdProcessor.sendItemCmdPacket((short) 3, pItem.ID, itemAmount, (byte) -2, (short) 0, (short) 0, 0);
	}

	public boolean ison_off = false;
	public byte m_ucMaxLineMap;
	public byte m_ucServerLineMap;
	short user_move_idr;
	short user_move_mode;
	short user_move_x;
	short user_move_y;
	int in1 = 0;

	/**
	 * 通知数据同步
	 */
	public void notifySynchData() {
		// Only raises the flag; this method sends nothing.
		isSendWalkMsg = true;
	}

	/**
	 * 玩家移动
	 * 
	 * @param movemode
	 * @param dir
	 */
	// 玩家移动点
	public void UserWalkPos(byte movemode, byte dir) {
		User player = EntityManager.s_pUser;
		// Uses the static engine field rather than this. While the map-switch flag is set, no move
		// packet is built.
		if (!engine.isCurrentState(GAME_STATE_SWTICHMAPING)) {
			// Packet 1005 carries the id, direction and position; the position is cast to short,
			// so coordinates above 32767 wrap.
			PacketProcess.getInstance().createPacket(1005, new MyInteger(player.getID()), new MyByte(dir),
			        new MyShort((short) player.x), new MyShort((short) (player.y)));
		}

	}

	// 宠物移动点
	public void UserPetWalkPos(byte i) {
		MapObject player = EntityManager.s_pUser.m_showPet;
		// Reuses packet 1005 for the pet shown with the user, taking the direction from the pet's
		// own direct field.
		PacketProcess.getInstance().createPacket(1005, new MyInteger(player.getID()), new MyByte((byte) player.direct),
				new MyShort((short) player.x), new MyShort((short) (player.y)));
	}
	/*********************** Chat management **************************/

	public static void receiveChatMsg(short msgType, int unId, String content, String sendname, String receiver, int typeNormal, int Color) {
		// Any incoming chat message clears the connect-wait flag. Message types not listed below
		// are ignored.
		MyGameCanvas.setConnectNowTime(false, false);
		switch (msgType) {
		case 1010:
		case 2000:
		case 2001:
		case 2003:
		case 2004:
		case 2005:
		case 2006:
		case 2009:
		case 2010:
		case 2021:
		case 2022:
		case 2026:
			// Ordinary chat types are all passed, with sender and receiver, to the business
			// layer's chat handler.
			BusinessOne.getBusiness().inceptChatMag(sendname, unId, content, msgType, receiver);
			break;

		case 2011:
			EntityManager.Message_GM.addElement("[GM]：" + content);
			break;
		case 2018:
		case 2104:
			// 显示消息对话框
			CtrlManager.getInstance().MessageBox("", content, 1, 0, MyGameCanvas.ch / 3 * 2, 6000L);
			break;
		case 2023:
			// typeNormal 50 turns the same message into an edit box without an action instead of a
			// message box.
			if (typeNormal == 50) {
				CtrlManager.getInstance().EditBoxNoAction(content);
			} else {
				CtrlManager.getInstance().MessageBox("", content, 1, 0, MyGameCanvas.ch / 3 * 2, 6000L);
			}
			break;
		case 2024:
		case 2025:
			EntityManager.Message_GM.addElement(content);
			break;
		case 2027:
			CtrlManager.getInstance().HelpMessageBox(content);
			break;
		case 2028:
			// In this case the Color argument is used as the id of the screen whose title list
			// gets the text.
			OnCustomScreen cts = (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(Color);
			if (cts != null) {
				cts.Message_WndTitle.addElement(content);
			}
			break;
		case 2029:
			renRenMessage.addElement(content);
			break;
		case 2100://修改密码返回
			// On success, the saved account name and password are copied into edit controls 2015
			// and 2016 of screen 2 when that screen is open, and then the client returns to the
			// main menu. Integer.parseInt throws if the stored third field is not numeric.
			if (content.equals("REREG_OK")) {
				String[] str = Utils.getRmsStrArr("PET_OL_Login_Line", 1, 0);
				int idType = 0;
				String name = "";
				String number = "";
				if (str != null) {
					idType = Integer.parseInt(str[2]);
					name = str[3];
					number = str[4];
				}
				int host = Utils.getRms_NetSet();
				CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(2);
				if (cs != null) {
					((Edit) cs.getCtrl(2015)).setEditString(Business.getBusiness().accName);
					((Edit) cs.getCtrl(2016)).setEditString(Business.getBusiness().passWord);
				}
				returnMainMenu("密码修改成功", false);
			} else {
				CtrlManager.getInstance().MessageBox("", content, 1, 0, MyGameCanvas.ch / 3 * 2, 6000L);
			}
			break;
		case 2101: //自动注册用户返回
			// Control 50 is closed for every reply of this type before the content is checked.
			CtrlManager.getInstance().closeCtrl(50);
			CustomScreen pLogoScreen = null;
			// A SYSTEM reply of NEW_ROLE closes control 61 and hides the role controls on screen
			// 10 when it is open; pLogoScreen stays null in all other cases.
			if (sendname.compareTo("SYSTEM") == 0 && content.compareTo("NEW_ROLE") == 0) {
				CtrlManager.getInstance().closeCtrl(61);
				pLogoScreen = CtrlManager.getInstance().QueryCustomScreen(10);
				if (pLogoScreen != null) {
					Business.getBusiness().hideRoleCtrl((byte) 2, pLogoScreen);
				}
			} else {
				if (content.startsWith("注册失败") || content.equals("ACCOK")) {
				} else if (content.indexOf("激活") != -1) {
				}
			}
			if (content.compareTo("ACCOK") == 0) {
				CtrlManager.getInstance().MessageBox("注册成功", 3000L);
				// The saved login is taken from Business.m_loginStr before that field is cleared,
				// so this order must stay.
				Utils.SaveRmsLogin(Business.m_loginStr[0], Business.m_loginStr[1]);
				Utils.SaveLastSerLine(0, Utils.getRms_NetSet(), -1, "", "");
				Business.m_loginStr = null;
			} else if (content.compareTo("PASSWDOK") == 0) {
				CtrlManager.getInstance().MessageBox("密码修改成功", 6000L);
			} else if (content.compareTo("NEW_ROLE") != 0) {
				returnMainMenu(content + "！！", false);
				Business.m_loginStr = null;
			} else {
				// NEW_ROLE passes pLogoScreen, which is null when the sender was not SYSTEM.
				BusinessOne.getBusiness().correctChatWnd(pLogoScreen, true);
			}
			break;
		}
	}

	public static void returnMainMenu(String errorStr, boolean isEdit) {
		// Clears the login and team flags, shuts down the game connection, closes all screens,
		// reopens screen 109, runs the platform login again, shows errorStr, resets the auto-eat
		// tables, clears entities and closes the engine. tcpPoster must exist, so initialize must
		// already have run.
		Business.getBusiness().isInTeamRecruit = false;
		BusinessTwo.getBusiness();
		BusinessTwo.m_isFastLogin = false;
		MyGameCanvas.loadPercent = 100;
		BusinessTwo.haveLoginEX = false;
		MyGameCanvas.setConnectNowTime(false, false);
		GameScreen.m_help = false;
		// Pending messages are cleared before the connection is stopped.
		getInstance().tcpPoster.clearAllMsg();
		getInstance().tcpPoster.stops();
		CtrlManager.getInstance().closeAllScreen(0);
		GameScreen.getInstance().shortCutButton1.removeAllElements();
		GameScreen.getInstance().shortCutButton2.removeAllElements();
		if (EntityManager.s_pUser != null && EntityManager.s_pUser.isautoattack) //是否是自动打怪
		{
			// openAutoAttack is called only when isautoattack is set.
			EntityManager.s_pUser.openAutoAttack();
		}
		CustomScreen cs = CtrlManager.getInstance().openCtrl(109);
		MyGameCanvas.setConnectNowTime(true, true);
		Util.Login(MyMidlet.m_Midlet); //再次登陆验证
		String[] textStr = { Const.other_str[351], Const.other_str[352], Const.pathsStr[4] };
		if (isEdit) {
			// Edit box control ids come from window 2's control base plus 4 and plus 101, with the
			// newly opened screen 109 as parent.
			CtrlManager.getInstance().EditBox(
					errorStr,
					"",
					CtrlManager.idWndtoidCtrl(2) + 4,
					CtrlManager.idWndtoidCtrl(2) + 101,
					false,
					cs,
					textStr);
		} else {
			CtrlManager.getInstance().MessageBox("", errorStr, 1, 0, MyGameCanvas.ch / 2, 6000L);
		}
		// Four groups, each of a short 900 followed by three integer zeros, matching the twelve
		// icon and twelve name slots below.
		BusinessOne.myAutoEat = new MyDataType[] {
				new MyShort((short) 900), new MyInteger(0), new MyInteger(0), new MyInteger(0),
				new MyShort((short) 900), new MyInteger(0), new MyInteger(0), new MyInteger(0),
				new MyShort((short) 900), new MyInteger(0), new MyInteger(0), new MyInteger(0),
				new MyShort((short) 900), new MyInteger(0), new MyInteger(0), new MyInteger(0),
		};
		BusinessOne.myAutoIcon = new MyDataType[] {
				new MyInteger(0), new MyInteger(0), new MyInteger(0), new MyInteger(0),
				new MyInteger(0), new MyInteger(0), new MyInteger(0), new MyInteger(0),
				new MyInteger(0), new MyInteger(0), new MyInteger(0), new MyInteger(0),
		};
		BusinessOne.myAutoName = new String[] {
				"", "", "",
				"", "", "",
				"", "", "",
				"", "", "",
		};
		BusinessTwo.getBusiness().timingData = null;
		BusinessTwo.getBusiness().timingLineNums = 0;
		// After close, cmdProcessor is null until initialize runs again.
		EntityManager.clearEntity(true);
		getInstance().close(false);

	}

	/** 加为好友 */
	public void applyFriend(int ID, String Name) {
		MyGameCanvas.setConnectNowTime(true, false);
		// Friend request is packet 1019, sub-type 10, with the target's id and name.
		PacketProcess.getInstance().createPacket(
				1019,
				new MyByte((byte) 10), new MyInteger(ID), new MyString(Name));
	}

	/**
	 * 处理操作菜单用
	 */
	public void createMenu(int px, int py, int row, int width, int menuleve, String[] menu, int mode, CustomScreen cs) {
		if (menu == null) {
			return;
		}
		// A call within 200 ms of CtrlManager.delayTime is swallowed and resets delayTime to 0, so
		// the next call goes through.
		if ((System.currentTimeMillis() - CtrlManager.delayTime) < 200) { //200毫秒内不执行
			CtrlManager.delayTime = 0;
			return;
		}
		// The count is stored as a byte; menus longer than 127 items would give a negative size.
		byte size = (byte) menu.length; //个数
		String[] mu = new String[size];
		byte[] menuIndexNum = new byte[size];
		for (int i = 0; i < size; i++) { //提前循环加宽
			String menuName = menu[i];
			int num = i;
			// When m_isNumMenuStr is set, a leading digit is taken as the hotkey and removed from
			// the label. For example, "3Buy" gives num 2, hotkey 3 and label "Buy", while "0Exit"
			// gives num -1 and hotkey 10. Otherwise the hotkey is the position plus one.
			if (m_isNumMenuStr && Utils.unmeralString(menu[i].substring(0, 1))) {
				num = Integer.parseInt(menu[i].substring(0, 1)) - 1;
				menuIndexNum[i] = (byte) (num == -1 ? 10 : num + 1);
				menuName = menu[i].substring(1, menu[i].length());
			} else {
				menuIndexNum[i] = (byte) (i + 1);
			}
			int minWidth = width - 30;
			// Width only grows, and it keeps growing across items, so it ends up as 30 plus the
			// widest label, or the passed width if that is larger.
			if (minWidth < cs.txtFont.stringWidth(menuName)) { //单个字符加宽
				width = cs.txtFont.stringWidth(menuName) + 30;
			}
			// 菜单项前加编号与颜色标记
			mu[i] = " *9#(" + (20001 + num) + ",5880912)" + menuName;
		}
		int offy = 18;
		// Each row is the font height plus 18 pixels, leaving room for the title.
		int height = cs.txtFont.getHeight() + offy; //带标题
		// 触点的位置
		int x = 0, y = 0;
		// The creator window id is saved globally so that currentMenuLeftCtrl can notify the
		// creator later.
		Const.CREATE_MENU_WNDID = cs.getID() / 1000;
		if (menuleve > 0) { //弹出下拉菜单
			// For a submenu, when the creator's focus is a StringList, the position comes from the
			// focused list of the previous menu level, shifted 25 pixels right.
			CustomScreen lastMenu = CtrlManager.getInstance().QueryCustomScreen((menuleve + 28) - 1);
			if (cs.getFocusControl() instanceof StringList) {
				x = ((StringList) lastMenu.getFocusControl()).getCurGridPosX(-1) + 25;
				y = ((StringList) lastMenu.getFocusControl()).getCurGridPosY(-1);
			} else if (cs.getFocusControl() instanceof Grid) {
				x = ((Grid) cs.getFocusControl()).getGridPosX(((Grid) cs.getFocusControl()).getSel(), true, false);
				y = ((Grid) cs.getFocusControl()).getGridPosY(((Grid) cs.getFocusControl()).getSel(), true);
			}
		} else if (px != -1 && py != -1) { //坐标传入
			x = px;
			y = py;
		} else if (cs.getFocusControl() != null) { //求触点的位置
			int[] p = Utils.getScreenBaseP((OnCustomScreen) cs);
			x = p[0];
			y = p[1];
			if (cs.getFocusControl() instanceof Grid) {
				x = ((Grid) cs.getFocusControl()).getGridPosX(((Grid) cs.getFocusControl()).getSel(), true, false);
				y = ((Grid) cs.getFocusControl()).getGridPosY(((Grid) cs.getFocusControl()).getSel(), true);
			} else if (cs.getFocusControl() instanceof StringList) {
				x = ((StringList) cs.getFocusControl()).getCurGridPosX(0);
				y = ((StringList) cs.getFocusControl()).getCurGridPosY(0);
			}
		}
		OnCustomScreen menuCs = (OnCustomScreen) CtrlManager.getInstance().openCtrl(menuleve + 28);
		if (menuCs == null) {
			return;
		}
		// The level is added in thousands so that each menu level gets its own id.
		menuCs.id += menuleve * 1000;
		// 带控件的菜单(带标题)
		int cont = size / row;
		if (cont * height > MyGameCanvas.ch) { //一屏显示不下
			row++;
			cont = size / row;
		}
		if (size % row > 0) {
			cont++;
		}
		// 确定文字一共多少行
		StringList strList2 = (StringList) menuCs.getCtrl(28001);
		if (strList2 == null) {
			return;
		}
		strList2.width = row * width; //长
		strList2.height = cont * height + 3;//宽
		strList2.setListWH(width, height);
		// A menu that runs past the right edge is moved left by its own width, or centred if that
		// would go below 0.
		if (strList2.width + x > MyGameCanvas.cw) {
			x = x - strList2.width; //向左移动
			if (x < 0) {
				x = (MyGameCanvas.cw >> 1) - (strList2.width >> 1);
			}
		}
		// A 20-pixel bottom margin is kept. Example: ch 320, height 100, y 250 gives off 50, so y
		// becomes 200.
		if (strList2.height + y > MyGameCanvas.ch - 20) {
			int off = (strList2.height + y) - (MyGameCanvas.ch - 20);
			y = y - off;//向上移动
			if (y < 0) {
				y = (MyGameCanvas.ch >> 1) - (strList2.height >> 1);
			}
		}
		if (y == 0) {
			y = 1;
		}
		strList2.reset();
		strList2.setPospx(x, y);
		strList2.addStringArray(mu);
		strList2.isShortcut = 2;
		strList2.menuIndexNum = menuIndexNum;
		menuCs.setFocusControl(strList2);
		// Cleared after each menu, so a caller must set m_isNumMenuStr again before each numbered
		// menu.
		m_isNumMenuStr = false;
	}

	/**
	 * 获得选中的菜单
	 * 
	 * @param menuleve
	 *            (1-9菜单) ,menuleve(10-19的2级菜单)
	 */
	public String getMenuSelStr(int menuleve) {
		CustomScreen menuCs = null;
		int lev = 0;
		// Searches screens 30, 29 and 28 in that order and reads the deepest menu that is open.
		for (lev = 2; lev > -1; lev--) {
			menuCs = (CustomScreen) CtrlManager.getInstance().QueryCustomScreen(
					lev + 28);
			if (menuCs != null) {
				break;
			}
		}
		String menuStr = "";
		if (menuCs != null) {
			menuStr = ((StringList) menuCs.getCtrl(28001)).getVaildPosIndex(-1);
		}
		// Values of 10 or more close all three menu levels after the text is read.
		if (menuleve >= 10) { //是否消除菜单
			for (int i = 0; i < 3; i++) {
				CtrlManager.getInstance().closeCtrl(i + 28);
			}
		}
		return menuStr;
	}

	/**
	 * 获得选中的菜单序号
	 * 
	 * @param menuleve
	 *            (1-9菜单) ,menuleve(10-19的2级菜单)
	 */
	public int getMenuSelIndex(int menuleve) {
		// menuleve % 10 picks the level. For example, 11 reads screen 29 and then closes every
		// level.
		CustomScreen menuCs = CtrlManager.getInstance().QueryCustomScreen((menuleve % 10) + 28);
		int IndexSel = -1;
		if (menuCs != null) {
			IndexSel = ((StringList) menuCs.getCtrl(28001)).getSel();
		}
		if (menuleve >= 10) { //是否消除菜单
			for (int i = 0; i < 3; i++) {
				CtrlManager.getInstance().closeCtrl(i + 28);
			}
		}
		return IndexSel;
	}

	public void currentMenuNotifyEvent(CustomScreen cs, int eventType) {
		if (cs == null) {
			return;
		}
		StringList list = (StringList) cs.getCtrl(28001);
		int eventAmount = -1;
		// Maps key events to hotkey numbers: 27 gives 10, 28 to 36 give 1 to 9, 37 gives 11 and 38
		// gives 12.
		if (eventType == 27) { //数字值0
			eventAmount = 10;
		} else if (eventType == 37 || eventType == 38) {
			eventAmount = (eventType - 27) + 1;
		} else if (eventType > 27 && eventType < 37) {
			eventAmount = eventType - 27;
		}
		if (eventAmount != -1) {
			// 搜索自定义数字键值
			byte curIndex = list.getCurrentMenuIndexNum(eventAmount);
			if (curIndex != -1) {
				list.setCurListIndex(curIndex);
			}
			// Hotkey 5 runs the current item even when no item carries that hotkey.
			if (curIndex != -1 || eventAmount == 5) { //有符合的自定义键值
				currentMenuLeftCtrl(cs);
			}
		}
	}

	// 菜单左键的执行,菜单左键的执行方法(消除当前菜单,并执行相关事件)
	public void currentMenuLeftCtrl(CustomScreen cs) {
		int wnd = Const.CREATE_MENU_WNDID;
		CustomScreen prcs = CtrlManager.getInstance().QueryCustomScreen(wnd);
		// With no creator window, or no listener on the menu, the menu is just closed; otherwise
		// the creator receives event 1789450000 together with the menu screen.
		if (prcs == null || cs.listener == null) {
			CtrlManager.getInstance().closeCtrl(cs.id / 1000);
		} else {
			prcs.notifyEvent(1789450000, cs);
		}
	}

	/**
	 * 取动作帧号
	 * 
	 * @param ActionIndex 行动Index
	 * @param ucDir 方向
	 * @param s_ActionIndex 动作资源
	 * @return 动作帧号
	 */
	public static int ActionFrameIndex(int ActionIndex, int ucDir, ObjectDatabase s_ActionIndex) {
		// The key is ActionIndex*10 plus the direction, and direction 3 uses slot 1. For example,
		// action 2 with direction 3 gives key 21. When that key is missing, actions 1, 2, ... are
		// tried with the same direction, up to getCount times, and the first hit is used.
		int n = 1;
		int index;
		String num = null;
		if (s_ActionIndex != null) {
			//特殊动作
			if (ucDir == 3) {
				index = ActionIndex * 10 + 1;
			} else {
				index = ActionIndex * 10 + ucDir;
			}
			num = (String) s_ActionIndex.get(index);
			if (num == null && s_ActionIndex.getCount() > 0) {
				for (int i = 0; i < s_ActionIndex.getCount(); i++) {
					if (ucDir == 3) {
						index = n * 10 + 1;
					} else {
						index = n * 10 + ucDir;
					}
					num = (String) s_ActionIndex.get(index);
					if (num != null) {
						break;
					}
					n++;
				}
			}

			// Returns the stored string parsed as an int, or 0 when nothing is found.
			return (s_ActionIndex != null && num != null) ? Integer.parseInt(num) : 0;
		}
		return 0;
	}

	/**
	 * 取动作帧号
	 * 
	 * @param lookface 外形
	 * @param ActionIndex 行动Index
	 * @param ucDir 方向
	 * @param s_ActionIndex 动作资源
	 * @param mode 类型
	 * @return 动作帧号
	 */
	public static int ActionFrameIndex(int lookface, int ActionIndex, int ucDir, ObjectDatabase s_ActionIndex, int mode) {
		// The key is the text lookface, then the two-digit action, then the direction. Example:
		// lookface 150203 with action 3 gives profession 502 and lookface 150200, so the key is
		// "150200" + "03" + "2" = 150200032 for direction 2.
		StringBuffer index = null;
		String pre = "";
		if (ActionIndex < 10) { //首字符
			pre += "0" + ActionIndex;
		} else {
			pre += ActionIndex;
		}
		// Looks with a hundred-thousands digit of 2 or less are reduced to 100000, and the
		// profession part is kept only for actions 3 and 4.
		if (lookface / 100000 <= 2) { //整除[身体部件测试]
			int profession = ((lookface % 100000) / 100);
			lookface = 100000;
			if (ActionIndex == 3 || ActionIndex == 4) {
				lookface = lookface + ((profession) * 100);
			}
		}
		StringBuffer tempIndex = null;

		index = Utils.AppendStr(tempIndex, lookface);
		tempIndex = null;

		Utils.AppendStr(index, pre);
		Utils.AppendStr(index, ucDir);

		int key = Integer.parseInt(index.toString());

		int key1 = 0;
		if (s_ActionIndex != null && s_ActionIndex.get(key) != null) { //读到表资源了
			return Integer.parseInt((String) s_ActionIndex.get(key));
		} else {
			// If the key is missing, action "01" is tried instead. With mode 1 that fallback is
			// skipped and key1 stays 0.
			pre = "01";
			if (mode != 1) {
				tempIndex = null;
				tempIndex = Utils.AppendStr(tempIndex, lookface);
				Utils.AppendStr(tempIndex, pre);
				Utils.AppendStr(tempIndex, ucDir);
				key1 = Integer.parseInt(tempIndex.toString()); //资源包中的key
				tempIndex = null;
			}
			return s_ActionIndex != null && s_ActionIndex.get(key1) != null ? Integer.parseInt((String) s_ActionIndex.get(key1)) : 0;
		}
	}

	public String getHttpStr(String strHeader, boolean isNet) {
		String str = "";
		try {
			OFileReader fr = new OFileReader(Const.pathsStr[0] + "connect_b.o");
			int i = 0;
			// Numbers are read one per line and joined as a.b.c.d:e; numbers past the fifth are
			// appended with no separator. A read error keeps whatever was built so far.
			while (fr != null && fr.hasMoreLine()) {
				str += Integer.toString(fr.readInteger());
				if (i == 3) {
					str += ":";
				} else if (i < 3) {
					str += ".";
				}
				i++;
			}
		} catch (Exception e) {
		}

		// strHeader is added only to an address read from the file; the fixed default already
		// includes its own scheme when isNet is set.
		if (!str.equals("")) { // 读到IP
			if (isNet) {
				str = strHeader + str;
			}

		} else {
			if (isNet) {
				str = "http://account.example:5916";
			} else {
				str = "account.example:5916";
			}

		}
		return str;
	}

	public String getClientStr() {
		String str = "";
		int index = 0;
		try {

			OFileReader fr = new OFileReader(Const.pathsStr[0] + "client.o");
			while (fr != null && fr.hasMoreLine()) {
				index++;
				if (index == 1) {
					str += "" + fr.read();
				} else if (index == 2) {
					Const.MINI_MAP_WIDTH_CURRENTMAP = fr.readInteger();
				} else if (index == 3) {
					Const.MS_KEY_SPEED = fr.readInteger();
				} else if (index == 4) {
					Const.landingConfig = fr.readInteger();
				}
			}
		} catch (Exception e) {
		}
		// When nothing was read, a fixed default string is returned but Const.client_str is left
		// unchanged.
		if (str.equals("")) {
			str = "NOKIA_N73";
		} else {

			Const.client_str = str;
		}
		return str;
	}

	public static ISpriteEx createMounts(int mountlook, boolean isSelf, int lookface, MapObject mop) {
		ISpriteEx pBody;
		// Returns null when mountlook is 0 and no map object is given.
		if (mountlook != 0 || mop != null) {
			pBody = ISpriteEx.readSpriteEx(mountlook, 90023, 7);

			if (pBody != null && pBody.m_szBufDat != null) {
				// With a map object, the sprite is attached to it and put into its normal action,
				// and the same sprite is also returned.
				if (mop != null) {
					mop.pBody = pBody;
					mop.pBody.setActionCoutiune(4, true);
					ISpriteEx.nullImg(mop.pBody, mop.getLookFace() / 100000);
					mop.normalaction();
				} else {
					if (isSelf) {
						// For the player's own mount, image flags 0 to 33 are cleared, and also 37
						// to 40 when there are more than 40; it is returned before any action
						// setup.
						for (int i = 0; i < pBody.m_pImgFlag.length; i++) {
							if (i < 34) {
								pBody.m_pImgFlag[i] = 0;
							}
						}
						if (pBody.m_pImgFlag.length > 40) {
							pBody.m_pImgFlag[37] = 0;
							pBody.m_pImgFlag[38] = 0;
							pBody.m_pImgFlag[39] = 0;
							pBody.m_pImgFlag[40] = 0;
						}
						return pBody;
					}
					pBody.setActionCoutiune(4, true);
					ISpriteEx.nullImg(pBody, lookface / 100000);
					pBody.setAction(0, 0);
				}
			} else { //资源里没有，读默认资源
				// When the mount resource has no data, the default sprite is read, and the
				// resource is requested when only default data exists and BattleStatus.getRepeat
				// is false for this look.
				pBody = ISpriteEx.readSpriteEx(mountlook, 0, 0);
				pBody.lookfct = mountlook;
				if (pBody.m_szBufDat == null && pBody.isDefaultBody && !BattleStatus.getRepeat(mountlook)) { //只有默认资源时请求资源
					ISpriteEx.requestRes(mountlook, 0);
				}
			}
		} else {
			pBody = null;
		}
		return pBody;
	}

	/**
	 * Starting at -10 gives ten black frames before the logo appears.
	 */
	public static int logoIndex = -10;
	public static Image logoImage = null;
	public static int rectW = -1;
	public static int rectH = -1;
	public static int Left_Top_X = -1;
	public static int Left_Top_Y = -1;
	public static int StringHeight = -1;
	public static int String_Left_Top_X = -1;
	public static int String_Left_Top_Y = -1;
	public static int Str_Left_Top_X = -1;
	public static Image[] darkImage = null;

	public static void drawLogo(Graphics g) {
		// With coaqentLogo present the sequence stops at frame 130, after the text phases;
		// otherwise it runs to 200, including the fade.
		int stopIndex = 200;
		if (MyGameCanvas.coaqentLogo != null) {
			stopIndex = 130;
		}
		// Runs only while MyGameCanvas.gameState is 0. Any call outside that state, or after the
		// last frame, calls freeLogo instead.
		if (logoIndex < stopIndex && MyGameCanvas.gameState == 0) {
			try {
				if (logoImage == null) {
					// Set up lazily on the first frame: the logo is split into a 3x3 grid of
					// tiles, and ten darkening overlays of tile size are built with levels 1 to
					// 10.
					logoImage = ImagePointer.getImageStoreEx(5890000);
					if (logoImage == null) {
						return;
					}
					// 创建帧图像
					rectW = (logoImage.getWidth() / 3);
					rectH = (logoImage.getHeight() / 3);
					Left_Top_X = ((MyGameCanvas.cw >> 1) - (logoImage.getWidth() >> 1));
					Left_Top_Y = ((MyGameCanvas.ch >> 1) - (logoImage.getHeight() >> 1)) - 20;
					darkImage = new Image[10];
					for (int i = 0; i < 10; i++) {
						darkImage[i] = Utils.transImage(rectW, rectH, i + 1, 0);
					}
					StringHeight = g.getFont().getHeight();
					String_Left_Top_X = ((MyGameCanvas.cw >> 1) - (g.getFont().stringWidth(Const.other_str[0]) >> 1));
					String_Left_Top_Y = Left_Top_Y + logoImage.getHeight() + 5;
					Str_Left_Top_X = ((MyGameCanvas.cw >> 1) - (g.getFont().stringWidth(Const.other_str[1]) >> 1));
				}
				// One frame per call; with the 65 ms sleep, the 210 frames of the full sequence
				// take at least about 13.7 seconds.
				logoIndex++;
				if (logoIndex < 0) {
					// 重置清除区域
					g.setColor(0);
					g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
					g.fillRect(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
				} else if (logoIndex >= 0 && logoIndex < 65) {
					g.drawImage(logoImage, Left_Top_X, Left_Top_Y, 0);
					// 绘制黑色显示图像
					int index = 0;
					int drawX_Pos = 0;
					int drawY_Pos = 0;
					// Each of the nine tiles gets an overlay until logoIndex/6 exceeds 9-n. Tile
					// 8-n sits at column (8-n)%3 and row (8-n)/3.
					for (int n = 0; n < 9; n++) {
						if (logoIndex / 6 <= 9 - n) {
							index = logoIndex / 3;
							index = (8 - n) * 2 + 9 - index;
							if (index < 0) {
								index = 0;
							}
							if (index > 9) {
								index = 9;
							}
							if (index != 9) {
								// Brightening step. For example, logoIndex 9 with n 8 gives index
								// 6, which becomes 6 - 5 = 1; values 7 and 8 become 4 and 7, and 9
								// stays fully dark.
								index = index - (9 - index) * 5 / 3;
							}
							if (darkImage == null) {
								return;
							}
							drawX_Pos = Left_Top_X + ((8 - n) % 3) * rectW;
							drawY_Pos = Left_Top_Y + ((8 - n) / 3) * rectH;
							g.drawImage(darkImage[index], drawX_Pos, drawY_Pos + 2, 0);
						}
					}
				} else if (logoIndex >= 66 && logoIndex < 95) { // 显示文字
					g.setColor(255, 255, 255);
					String NewString = Const.other_str[0]
							.substring(0,
									((logoIndex - 66) / 2) > (Const.other_str[0].length()) ?
											(Const.other_str[0].length()) : ((logoIndex - 66) / 2));
					g.drawString(NewString, String_Left_Top_X, String_Left_Top_Y, 0);
				} else if (logoIndex >= 95 && logoIndex < 130) { // 显示文字
					g.setColor(255, 255, 255);
					String NewString = Const.other_str[1]
							.substring(0,
									((logoIndex - 95) / 3) > (Const.other_str[1].length()) ?
											(Const.other_str[1].length()) : ((logoIndex - 95) / 3));
					g.drawString(NewString, Str_Left_Top_X, String_Left_Top_Y + StringHeight, 0);
				}

				else if (logoIndex >= 130) {// 绘制黑色显示图像
					int index = 0;
					if (logoIndex >= 130 && logoIndex < 170) {// 全屏灰色渐变
						// From 130 to 169 the whole screen is tiled with overlay index 0 to 2;
						// from 170 to 199, screen 371 is drawn underneath and the overlay index
						// falls from 9 to 0.
						index = (logoIndex - 130) / 14;
						if (index > 9) {
							index = 9;
						}
					} else if (logoIndex >= 170 && logoIndex < 200) {// 全屏灰色渐变
						CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(371);
						cs.draw(g);
						index = 9 - ((logoIndex - 170) / 2);
						if (index < 0) {
							index = 0;
						}
					}
					for (int drawX_Pos = 0; drawX_Pos < MyGameCanvas.cw; drawX_Pos += rectW) {
						for (int drawY_Pos = 0; drawY_Pos < MyGameCanvas.ch; drawY_Pos += rectH) {
							if (darkImage == null && darkImage[index] == null) {
								return;
							}
							g.drawImage(darkImage[index], drawX_Pos, drawY_Pos + 2, 0);
						}
					}
				}
				// The drawing call sleeps for 65 ms, which sets the pace of the animation.
				Thread.sleep(65L);
			} catch (InterruptedException e) {
			}
		} else {
			freeLogo();
		}
	}

	public static void freeLogo() {
		// Resets the animation so it can play again, then moves the canvas to state 3 when
		// coaqentLogo exists and to state 1 otherwise, and records the start time.
		logoIndex = -10;
		darkImage = null;
		logoImage = null;
		if (MyGameCanvas.coaqentLogo != null) {
			MyGameCanvas.gameState = 3;
		} else {
			MyGameCanvas.gameState = 1;
		}
		MyGameCanvas.starTime = System.currentTimeMillis();
		ImagePointer.freeImage(5890000);
		System.gc();
	}

	/**
	 * The remaining listener callbacks are empty; the input callback always returns false.
	 */
	public void processInput(String[] strInput) {
	}

	public boolean processInput(String strInput, int m_lParam) {
		return false;
	}

	public void notifySwitchFocus(byte notifyType, ScreenBase object) {
	}

	public void notifyEventScreen(int eventType, ApiEventListener listener) {
	}

	public void notifyEvent(int eventType, ScreenBase obj) {
	}
}
