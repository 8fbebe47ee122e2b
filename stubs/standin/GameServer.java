/*
 * Stand-in for the game's server, which can't be had: a plain local server that lets the
 * client's own code run from sign-in to standing on the map. It listens on 127.0.0.1 only.
 *
 * - Account channel: HTTP POST (body: u16 length, i32 usID, i32 randdata, u8 count, then count
 *   packets of u16 length + payload; the reply has the same shape). It answers the server list
 *   (1073), the logins (1090, 1091, 1067, 1068: a guest account comes with a role) with the game channel's address (1066) or a refusal
 *   text (1004 type 2101), and registration (1055).
 * - Game channel: TCP, "B1" then frames of u16 length + payload. It answers the game login
 *   (1051: the role list 1080 and the NEW_ROLE text), profession texts (1602), role creation
 *   (1001), a guest binding its account (1055 type 3), entering the world (1081: user info 1006,
 *   the help text 1531 on the role's first entry, map header 1110, portals 1126, the NPCs in
 *   view 2030), map and sprite data (1407), the portal (1010 action 130: the cell on the map it
 *   leads to as action 137, then that map), the line change (1702: the echo, then the map
 *   again), and takes the walk (1005,
 *   bringing NPCs into view),
 *   1529 and 1303. The role's goods (bag, equipment, storage, money, shops) are Goods' (the fate, hunting and washing windows: Refine's). Fighting (monsters, attacks, death, revive, PK mode) is Fight's. NPC talk, quests, help and the character are Hero's; pets and mounts are Pets'.
 * The social side (talk relay, a second player, friends, teams) is Social's, mail is Mail's,
 * rankings, achievements and recommendations Rank's, guilds, families and masters Guild's; the
 * windows the server names (1608 to the client) are built with Ui.
 * Trading between players is Trade's; the personal stalls Stall's; the 仙晶 shop and the auction are Mall's.
 * Crafting with the goods (composing gems, upgrading and making equipment, the inlay window, gifts to
 * an NPC) is Craft's.
 * Travel (the route list 1141 with each map, 1145 to another map, the world map) is Travel's.
 *
 * Accounts and roles live in memory while it runs. Each request it answers is logged.
 * Ports: arguments [accountPort [gamePort]] or -Dstandin.accountPort / -Dstandin.gamePort,
 * defaults 5916 and 5917 (0 picks free ports).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.Wire.Msg;
import standin.Wire.Request;

public final class GameServer {
	public static final int DEFAULT_ACCOUNT_PORT = 5916;
	public static final int DEFAULT_GAME_PORT = 5917;

	/** Text types of the talk message 1004 that the client shows; 2022 is the tip of the loading window 61. */
	private static final int TXT_ENTRANCE = 2101, TXT_DIALOG = 2018, TXT_TIP = 2022;

	private static final String HELP = "新手帮助：方向键行走，确定键与NPC对话，左软键打开菜单。";
	private static final String TIP = "小提示：地图信息里的地点，选中后按确定即可自动寻路。";

	private static final String[] PROFESSION = { "天策军：擅长近身搏杀，攻守兼备。", "神武门：力大无穷，以重兵器克敌。",
			"昆仑派：精通法术，远程攻击见长。", "玄月宫：身法灵动，善于治疗与辅助。", "天剑宗：剑术凌厉，出手迅捷。", "血影殿：行踪诡秘，擅长暗杀。" };

	private static final class Line {
		final String name, key;
		final int lines;

		Line(String name, String key, int lines) {
			this.name = name;
			this.key = key;
			this.lines = lines;
		}
	}

	private static final class Role {
		int id, look, prof, hair, level = 1, slot, map, x, y;
		String name;
		boolean entered;
	}

	private static final class Account {
		String name;
		String password;
		final int usID;
		int rand;
		boolean guest;
		int server, line;
		final Role[] roles = new Role[3];

		Account(String name, String password, int usID) {
			this.name = name;
			this.password = password;
			this.usID = usID;
		}
	}

	private final Line[] servers = { new Line("一线天", "s1", 1), new Line("群英会", "s2", 3) };
	private final World world = new World();
	private final Goods goods = new Goods();
	private final Refine refine = new Refine(goods);
	private final Social social = new Social();
	private final Mail mail = new Mail(goods, social);
	private final Stall stall = new Stall(goods);
	private final Rank rank = new Rank(social, goods);
	private final Guild guild = new Guild(goods);
	private final Craft craft = new Craft(goods);
	private final Trade trade = new Trade(goods);
	private final Mall mall = new Mall(goods);
	private final Fight fight = new Fight(world, goods);
	private final Hero hero = new Hero();
	private final Pets pets = new Pets(goods);
	private final Platform platform = new Platform();
	private final Quest quest = new Quest();
	private final Travel travel = new Travel(world);
	private final Map<String, Account> accounts = new LinkedHashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int nextUsID = 10001, nextRoleId = 1000001, online;

	private final int requestedAccountPort, requestedGamePort;
	private HttpServer http;
	private ExecutorService httpThread;
	private ServerSocket game;
	private final List<Socket> sockets = new ArrayList<>();

	public GameServer(int accountPort, int gamePort) {
		requestedAccountPort = accountPort;
		requestedGamePort = gamePort;
	}

	public static void main(String[] args) throws Exception {
		int accountPort = args.length > 0 ? Integer.parseInt(args[0])
				: Integer.getInteger("standin.accountPort", DEFAULT_ACCOUNT_PORT);
		int gamePort = args.length > 1 ? Integer.parseInt(args[1])
				: Integer.getInteger("standin.gamePort", DEFAULT_GAME_PORT);
		new GameServer(accountPort, gamePort).start();
		new CountDownLatch(1).await();
	}

	public void start() throws IOException {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		game = new ServerSocket(requestedGamePort, 50, loopback);
		http = HttpServer.create(new InetSocketAddress(loopback, requestedAccountPort), 0);
		http.createContext("/", this::account);
		httpThread = Executors.newSingleThreadExecutor();
		http.setExecutor(httpThread);
		http.start();
		Thread acceptor = new Thread(this::acceptGame, "stand-in game channel");
		acceptor.start();
		log("stand-in game server: account channel http://" + loopback.getHostAddress() + ":" + accountPort()
				+ ", game channel " + loopback.getHostAddress() + ":" + gamePort());
	}

	public void stop() {
		http.stop(0);
		httpThread.shutdown();
		try {
			game.close();
		} catch (IOException e) {
		}
		synchronized (sockets) {
			for (Socket s : sockets) {
				try {
					s.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public int accountPort() {
		return http.getAddress().getPort();
	}

	public int gamePort() {
		return game.getLocalPort();
	}

	private static void log(String s) {
		System.out.println("[stand-in] " + s);
	}

	/* ------------------------------------------------------------------ account channel (HTTP) */

	private void account(HttpExchange ex) throws IOException {
		try {
			if (!"POST".equals(ex.getRequestMethod())) {
				ex.sendResponseHeaders(405, -1);
				return;
			}
			DataInputStream in = new DataInputStream(ex.getRequestBody());
			in.readUnsignedShort();
			int[] ids = { in.readInt(), in.readInt() };
			int count = in.readUnsignedByte();
			List<Msg> replies = new ArrayList<>();
			for (int i = 0; i < count; i++) {
				byte[] payload = new byte[in.readUnsignedShort() - 2];
				in.readFully(payload);
				accountRequest(Wire.parse(payload), replies, ids);
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(body);
			out.writeByte(replies.size());
			for (Msg m : replies) {
				Wire.writeFrame(out, m.bytes());
			}
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			DataOutputStream head = new DataOutputStream(all);
			head.writeShort(8 + body.size());
			head.writeInt(ids[0]);
			head.writeInt(ids[1]);
			body.writeTo(all);
			ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
			ex.sendResponseHeaders(200, all.size());
			try (OutputStream os = ex.getResponseBody()) {
				all.writeTo(os);
			}
		} catch (RuntimeException | IOException e) {
			log("account channel error: " + e);
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	/** Handles one account request; a successful login puts the account's tokens into ids. */
	private synchronized void accountRequest(Request r, List<Msg> replies, int[] ids) {
		switch (r.id) {
		case 1073: {
			Msg m = new Msg(1073).i(r.num(0)).b(servers.length);
			for (Line l : servers) {
				m.str(l.name).str(l.key).b(online < 100 ? 1 : 2).b(l.lines);
			}
			replies.add(m);
			log("account 1073 server list for " + r.str(1) + " v" + r.num(0) + " -> " + servers.length + " servers");
			break;
		}
		case 1090: // account, password, server key, ...
			login(r, r.str(0), r.str(1), r.str(2), true, false, replies, ids);
			break;
		case 1067: { // saved account: name, password, server key (empty: the account's last server), ...
			Account a = accounts.get(r.str(0));
			login(r, r.str(0), r.str(1), r.str(2).isEmpty() && a != null ? servers[a.server].key : r.str(2), false, false,
					replies, ids);
			break;
		}
		case 1091: // type, account (the UC sid), password, server key, ...
			login(r, r.str(1), r.str(2), r.str(3), true, true, replies, ids);
			break;
		case 1068:
		case 1080:
		case 1081: { // try game: version, client, net mode, package id, install id
			String guest = "游客" + r.num(4);
			Account a = accounts.get(guest);
			if (a == null) {
				a = newAccount(guest, "");
				a.guest = true;
				guestRole(a);
			}
			loggedIn(r, a, 0, replies, ids);
			break;
		}
		case 1055: // register: kind, account, password, ...
			if (r.str(1).trim().isEmpty() || r.str(2).isEmpty()) {
				refuse(r, "帐号和密码不能为空", replies);
			} else if (accounts.containsKey(r.str(1))) {
				refuse(r, "注册失败，该帐号已被注册", replies);
			} else {
				newAccount(r.str(1), r.str(2));
				replies.add(text(TXT_ENTRANCE, "ACCOK"));
				log("account 1055 register " + r.str(1) + " -> ACCOK");
			}
			break;
		default:
			log("account " + r.id + " not handled: " + r.fields);
			break;
		}
	}

	private void login(Request r, String name, String password, String key, boolean create, boolean uc,
			List<Msg> replies, int[] ids) {
		int server = serverIndex(key);
		Account a = accounts.get(uc ? "uc:" + name : name);
		if (server < 0) {
			refuse(r, "所选服务器不存在", replies);
		} else if (name.trim().isEmpty()) {
			refuse(r, uc ? "UC帐号验证失败" : "帐号不能为空", replies);
		} else if (a == null && !create) {
			refuse(r, "帐号不存在，请先注册", replies);
		} else if (a != null && !uc && !a.password.equals(password)) {
			refuse(r, "密码错误，请重新输入", replies);
		} else {
			if (a == null) {
				a = newAccount(uc ? "uc:" + name : name, password);
			}
			loggedIn(r, a, server, replies, ids);
		}
	}

	private void loggedIn(Request r, Account a, int server, List<Msg> replies, int[] ids) {
		a.server = server;
		do {
			a.rand = random.nextInt();
		} while (a.rand == 0);
		ids[0] = a.usID;
		ids[1] = a.rand;
		replies.add(new Msg(1066).str(game.getInetAddress().getHostAddress()).i(gamePort()));
		log("account " + r.id + " login " + a.name + " on " + servers[server].name + " -> game channel "
				+ game.getInetAddress().getHostAddress() + ":" + gamePort() + " (usID " + a.usID + ")");
	}

	/** A guest comes with a role of its own name in the first slot (the default look of role creation). */
	private void guestRole(Account a) {
		Role x = new Role();
		x.id = nextRoleId++;
		x.name = a.name;
		x.look = 100111;
		x.prof = 11;
		x.hair = 1;
		World.GameMap start = world.maps.get(0);
		x.map = start.id;
		x.x = start.startX;
		x.y = start.startY;
		a.roles[0] = x;
	}

	private Account newAccount(String name, String password) {
		Account a = new Account(name, password, nextUsID++);
		accounts.put(name, a);
		return a;
	}

	private int serverIndex(String key) {
		for (int i = 0; i < servers.length; i++) {
			if (servers[i].key.equals(key)) {
				return i;
			}
		}
		return -1;
	}

	private static void refuse(Request r, String why, List<Msg> replies) {
		replies.add(text(TXT_ENTRANCE, why));
		log("account " + r.id + " refused: " + why);
	}

	/** A text of the given type from SYSTEM (1004: type, id, content, sender, receiver, kind, colour). */
	private static Msg text(int type, String content) {
		return new Msg(1004).s(type).i(0).str(content).str("SYSTEM").str("").i(0).i(0);
	}

	/* ------------------------------------------------------------------ game channel (TCP) */

	private void acceptGame() {
		while (!game.isClosed()) {
			try {
				Socket s = game.accept();
				synchronized (sockets) {
					sockets.add(s);
				}
				new Thread(() -> new Session(s).run(), "stand-in session " + s.getPort()).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private final class Session implements Social.Peer {
		private final Socket socket;
		private DataOutputStream out;
		private Account account;
		private Role role;
		private final Set<Integer> inView = new HashSet<>();
		private Fight.Fighter fighter;

		Session(Socket socket) {
			this.socket = socket;
		}

		void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				out = new DataOutputStream(socket.getOutputStream());
				if (in.readUnsignedByte() != 0x42 || in.readUnsignedByte() != 0x31) {
					log("game channel: no B1 header, closing");
					return;
				}
				while (true) {
					byte[] payload = new byte[in.readUnsignedShort() - 2];
					in.readFully(payload);
					Request r = Wire.parse(payload);
					synchronized (GameServer.this) {
						request(r);
					}
				}
			} catch (IOException e) {
				// the client closed the channel
			} finally {
				synchronized (GameServer.this) {
					if (account != null) {
						online--;
					}
					if (role != null) {
						social.leave(this);
					}
				}
				try {
					socket.close();
				} catch (IOException e) {
				}
				synchronized (sockets) {
					sockets.remove(socket);
				}
			}
		}

		public synchronized void send(Msg m) throws IOException {
			Wire.writeFrame(out, m.bytes());
			out.flush();
		}

		public int roleId() {
			return role.id;
		}

		public String roleName() {
			return role.name;
		}

		public int mapId() {
			return role.map;
		}

		public int level() {
			return role.level;
		}

		private void request(Request r) throws IOException {
			if (account == null && r.id != 1051) {
				log("game " + r.id + " before login, ignored");
				return;
			}
			if (r.id == 1010 && r.num(6) == 130 && role != null) { // 0, id, x, y, dir, switch point, action
				portal(r.num(5));
				return;
			}
			if (r.id == 1055 && r.num(0) == 3) { // a guest binds an account: 3, account, password, again, code
				bind(r.str(1), r.str(2));
				return;
			}
			if (role != null && travel.handles(r)) { // travel: 1145, the world map
				int[] to = travel.request(this, r);
				if (to != null) {
					role.map = to[0];
					role.x = to[1];
					role.y = to[2];
					arrive();
				}
				return;
			}
			if (r.id == 1010 && r.num(6) == 149) { // 0, role id, 0, 0, 0, 0, action 149 (delete role), password
				deleteRole(r.num(1), r.str(7));
				return;
			}
			List<Msg> goodsOut = new ArrayList<>();
			if (role != null && (refine.request(r, role.id, goodsOut) || goods.request(r, role.id, goodsOut))) {
				for (Msg m : goodsOut) {
					send(m);
				}
				return;
			}
			switch (r.id) {
			case 1051:
				login(r.num(0), r.num(1));
				break;
			case 1602: // kind, then ids
				for (int i = 1; i < r.size(); i++) {
					int id = r.num(i);
					String s = id >= 1 && id <= PROFESSION.length ? PROFESSION[id - 1] : Platform.text(id);
					send(new Msg(1602).b(r.num(0)).i(id).str(s));
				}
				log("game 1602 texts " + r.fields + " -> " + (r.size() - 1) + " texts");
				break;
			case 1001:
				createRole(r);
				break;
			case 1081:
				if (r.size() > 1) {
					log("game 1081 leaving notice (" + r.num(1) + ") for role " + r.num(0));
				} else {
					enter(r.num(0));
				}
				break;
			case 1407:
				if (r.num(0) == 51) {
					mapData(r.num(1));
				} else if (r.num(0) == 50) {
					spriteData(r.num(1));
				}
				break;
			case 1005: // id, dir, x px, y px
				if (role != null && r.num(0) == role.id) {
					role.x = r.num(2) / 20;
					role.y = r.num(3) / 20;
					int shown = updateView();
					fighter.x = role.x;
					fighter.y = role.y;
					shown += fight.view(fighter, inView, this::send);
					log("game 1005 walk to " + role.x + "," + role.y + (shown > 0 ? " -> " + shown + " NPCs into view" : ""));
				}
				break;
			case 1702: // 1, line: the role comes back onto its map on that line
				account.line = r.num(1);
				send(new Msg(1702).s(1).b(account.line));
				log("game 1702 line change of " + role.name + " to line " + (account.line + 1));
				arrive();
				break;
			case 1529:
				log("game 1529 login done for " + (role != null ? role.name : "?") + " -> the notice board, window 87");
				platform.board(this::send, "");
				platform.offer(this::send);
				break;
			case 1303:
				log("game 1303 player info request " + r.fields);
				break;
			default:
				if (role != null && fight.request(r, role.id, role.level, this::send)) {
					role.x = fighter.x; // a revive may have moved it
					role.y = fighter.y;
					break;
				}
				List<Msg> tradeOut = new ArrayList<>();
				if (role != null && (trade.request(this, r, tradeOut) || mall.request(role.id, role.name, r, tradeOut))) {
					for (Msg m : tradeOut) {
						send(m);
					}
					break;
				}
				if (role != null && Ui.upload(this, r)) {
					break;
				}
				if (role != null && social.request(this, r)) {
					break;
				}
				if (role != null && mail.request(this, r)) {
					break;
				}
				if (role != null && stall.request(this, r)) {
					break;
				}
				if (role != null && rank.request(this, r)) {
					break;
				}
				if (role != null && guild.request(this, r)) {
					break;
				}
				if (role != null && craft.request(this, r)) {
					break;
				}
				if (role != null && r.id == 1608 && r.num(1) == 189099) { // 升级 from window 8
					hero.levelUp(role.id, ++role.level, this::send);
					break;
				}
				if (role != null && r.id == 1608 && r.num(1) == 180000) { // 人物技能: Fight's one skill
					hero.skills(role.id, role.level, "普通攻击", fighter.life, fighter.maxLife, this::send);
					break;
				}
				if (role != null && pets.request(r, role.id, this::send)) {
					break;
				}
				if (role != null && hero.request(r, role.id, this::send)) {
					break;
				}
				if (role != null && platform.request(r, "http://127.0.0.1:" + accountPort(), this::send)) {
					break;
				}
				if (role != null && quest.request(r, role.id, this::send)) {
					break;
				}
				log("game " + r.id + " not handled: " + r.fields);
				break;
			}
		}

		private void login(int usID, int rand) throws IOException {
			for (Account a : accounts.values()) {
				if (a.usID == usID && a.rand == rand) {
					account = a;
					online++;
					sendRoles();
					log("game 1051 login " + a.name + " -> role list (" + roleCount() + " roles) + NEW_ROLE");
					return;
				}
			}
			send(text(TXT_ENTRANCE, "登录验证失败，请重新登录"));
			log("game 1051 login usID " + usID + " refused");
		}

		private int roleCount() {
			int n = 0;
			for (Role x : account.roles) {
				n += x != null ? 1 : 0;
			}
			return n;
		}

		/** The three role slots (21 fields each, lookface 0 for an empty one), then NEW_ROLE. */
		private void sendRoles() throws IOException {
			Msg m = new Msg(1080).b(3);
			for (Role x : account.roles) {
				if (x == null) {
					m.i(0).i(0).i(0).b(0).s(0).str("").b(0);
				} else {
					m.i(x.id).i(x.level).i(x.look).b(x.look / 100000 == 1 ? 1 : 0).s(x.prof).str(x.name).b(0);
				}
				for (int k = 0; k < 14; k++) {
					m.i(0); // equipment images, mount, action offset, wing
				}
			}
			send(m);
			send(text(TXT_ENTRANCE, "NEW_ROLE"));
		}

		private void createRole(Request r) throws IOException {
			String name = r.str(0);
			int slot = r.num(7);
			String why = null;
			if (name.trim().isEmpty()) {
				why = "角色名不能为空";
			} else if (r.num(4) != account.usID) {
				why = "帐号验证失败";
			} else if (slot < 0 || slot > 2 || account.roles[slot] != null) {
				why = "该位置已有角色";
			} else {
				for (Account a : accounts.values()) {
					for (Role x : a.roles) {
						if (x != null && x.name.equals(name)) {
							why = "该名字已被使用";
						}
					}
				}
			}
			if (why != null) {
				send(text(TXT_DIALOG, why));
				log("game 1001 create role \"" + name + "\" refused: " + why);
				return;
			}
			Role x = new Role();
			x.id = nextRoleId++;
			x.name = name;
			x.look = r.num(1);
			x.prof = r.num(2);
			x.hair = r.num(3);
			x.slot = slot;
			World.GameMap start = world.maps.get(0);
			x.map = start.id;
			x.x = start.startX;
			x.y = start.startY;
			account.roles[slot] = x;
			pets.newRole(x.id, r.num(5), r.str(6));
			sendRoles();
			log("game 1001 create role \"" + name + "\" look " + x.look + " in slot " + slot + " -> id " + x.id
					+ ", role list + NEW_ROLE");
		}

		/** The guest's account takes the name and password (ACCOK), unless the name is taken. */
		private void bind(String name, String password) throws IOException {
			if (accounts.containsKey(name)) {
				send(text(TXT_ENTRANCE, "注册失败，该帐号已被注册"));
				log("game 1055 bind " + name + " refused: taken");
				return;
			}
			accounts.remove(account.name);
			account.name = name;
			account.password = password;
			account.guest = false;
			accounts.put(name, account);
			send(text(TXT_ENTRANCE, "ACCOK"));
			log("game 1055 bind the guest account to " + name + " -> ACCOK");
		}

		/** With the account's password the role leaves its slot and the role list goes again. */
		private void deleteRole(int roleId, String password) throws IOException {
			if (!account.password.equals(password)) {
				send(text(TXT_DIALOG, "密码错误"));
				log("game 1010 delete role " + roleId + " refused: wrong password");
				return;
			}
			for (int i = 0; i < account.roles.length; i++) {
				if (account.roles[i] != null && account.roles[i].id == roleId) {
					account.roles[i] = null;
				}
			}
			sendRoles();
			log("game 1010 delete role " + roleId + " -> role list + NEW_ROLE");
		}

		/** Through a switch point of the role's map: the role arrives on the map it leads to. */
		private void portal(int id) throws IOException {
			for (World.Portal p : world.map(role.map).portals) {
				if (p.id == id) {
					role.map = p.toMap;
					role.x = p.toX;
					role.y = p.toY;
					log("game 1010 portal " + id + " -> map " + p.toMap);
					arrive();
					return;
				}
			}
			log("game 1010 portal " + id + " is not on map " + role.map);
		}

		/**
		 * The role onto its map (after a portal or a line change): its cell (1010 action 137, enter
		 * map), the map header, the portals and what is in view.
		 */
		private void arrive() throws IOException {
			World.GameMap m = world.map(role.map);
			send(new Msg(1010).i(0).i(role.id).s(role.x).s(role.y).s(0).i(m.id).s(137));
			sendMap(m);
			inView.clear();
			fighter.map = m.id;
			fighter.x = role.x;
			fighter.y = role.y;
			int shown = updateView() + fight.view(fighter, inView, this::send);
			log("game arrive " + role.name + " -> map " + m.id + " " + m.name + " at " + role.x + "," + role.y + ", "
					+ shown + " NPC(s) in view");
		}

		/** A tip for the loading window, the map header, its portals and its route list. */
		private void sendMap(World.GameMap m) throws IOException {
			send(text(TXT_TIP, TIP));
			send(new Msg(1110).i(m.id).i(m.doc).i(m.type).str(m.name).i(m.version));
			Msg portals = new Msg(1126).b(m.portals.size());
			for (World.Portal p : m.portals) {
				portals.b(p.id).s(p.x).s(p.y);
			}
			send(portals);
			send(travel.routeList(m));
		}

		private void enter(int roleId) throws IOException {
			Role x = null;
			for (Role y : account.roles) {
				if (y != null && y.id == roleId) {
					x = y;
				}
			}
			if (x == null) {
				send(text(TXT_DIALOG, "没有这个角色"));
				log("game 1081 enter role " + roleId + " refused: not this account's");
				return;
			}
			role = x;
			send(userInfo(x));
			if (!x.entered) { // the help text (1531: 0, text) comes with the role's first entry only
				x.entered = true;
				send(new Msg(1531).b(0).str(HELP));
			}
			World.GameMap m = world.map(x.map);
			sendMap(m);
			inView.clear();
			int shown = updateView();
			for (Msg item : goods.enter(x.id)) {
				send(item);
			}
			social.enter(this);
			for (Msg g : Quest.guide(x.level)) {
				send(g);
			}
			pets.enter(x.id, this::send);
			fighter = fight.enter(x.id, x.prof / 10, 100 + x.level * 20, m.id, x.x, x.y, inView, this::send);
			log("game 1081 enter " + x.name + " -> user info, map " + m.id + " " + m.name + " at " + x.x + "," + x.y
					+ ", " + m.portals.size() + " portal(s), " + shown + " NPC(s) in view");
		}

		/** User.m_InfoData from index 0: action 0 = the whole table. */
		private Msg userInfo(Role x) {
			int life = 100 + x.level * 20, mana = 50 + x.level * 10;
			Msg m = new Msg(1006).s(0).s(x.hair).i(x.id).i(x.look).str(x.name).b(x.level).b(x.prof).b(0);
			m.s(0).s(40).i(life).i(life).i(mana).i(mana).s(0); // 8..14: PK, bag grids, life, mana, SP
			m.i(goods.of(x.id).money).i(goods.of(x.id).saved).i(0).i(0).i(x.level * 100); // 15..19: money, saved, e-money, exp, max exp
			m.str("").b(0).b(0); // 20..22: mate, god status, guild rank
			for (int k = 23; k <= 33; k++) {
				m.i(0); // enemy and allied guilds, effect flags
			}
			m.i(0).i(x.x).i(x.y).i(0).str("").b(0).i(0); // 34..40: weapon, map x, map y, guild id, guild, strength level, reserve
			m.b(account.guest ? 1 : 0).str("").s(100).b(0).b(1).b(0).b(1).b(4).b(0); // 41..49
			for (int k = 50; k <= 67; k++) {
				m.i(0); // strength, challengers, guild challenges, suit info
			}
			m.i(servers.length).b(2).i(0).i(0).i(0).i(0).i(account.usID).i(0).i(account.server); // 68..76
			return m;
		}

		/** Sends the NPCs that came within view of the role; returns how many. */
		private int updateView() throws IOException {
			int shown = 0;
			for (World.Npc n : world.map(role.map).npcs) {
				boolean near = Math.max(Math.abs(n.x - role.x), Math.abs(n.y - role.y)) <= World.VIEW;
				if (!near) {
					inView.remove(n.id);
				} else if (inView.add(n.id)) {
					send(new Msg(2030).i(n.id).s(n.x * 20).s(n.y * 20).i(n.look).s(n.type).str(n.name).i(0).i(0).i(0)
							.b(0).i(n.life).i(n.life).b(2).str("").s(n.level).i(0).b(0).i(0).i(0).b(n.monsterType));
					shown++;
				}
			}
			return shown;
		}

		private void mapData(int doc) throws IOException {
			World.GameMap m = null;
			for (World.GameMap g : world.maps) {
				if (g.doc == doc) {
					m = g;
				}
			}
			if (m == null) {
				log("game 1407 map data for unknown document " + doc);
				return;
			}
			send(part(m, 2, 0, 1, World.tilePngFile()));
			send(part(m, 1, 0, 1, World.tileImageIndex()));
			int chunks = chunks(m, 3, World.tileFile()) + chunks(m, 4, World.mapFile(m));
			send(new Msg(1407).b(51).i(m.doc).i(m.version).b(0).b(0).b(0));
			log("game 1407 map data " + m.doc + " v" + m.version + " -> images, " + chunks + " tile/map chunks");
		}

		private int chunks(World.GameMap m, int part, byte[] data) throws IOException {
			int size = 1024, count = (data.length + size - 1) / size;
			for (int i = 0; i < count; i++) {
				byte[] c = java.util.Arrays.copyOfRange(data, i * size, Math.min(data.length, (i + 1) * size));
				send(part(m, part, i, count, c));
			}
			return count;
		}

		private Msg part(World.GameMap m, int part, int index, int count, byte[] data) {
			return new Msg(1407).b(51).i(m.doc).i(m.version).b(part).b(index).b(count).buf(data);
		}

		private void spriteData(int look) throws IOException {
			send(new Msg(1407).b(50).i(look).i(1).buf(World.spriteFile(look)).b(1).i(World.spriteImageId(look)).b(0)
					.buf(World.spriteImage(look)));
			log("game 1407 sprite data for look " + look);
		}
	}
}
