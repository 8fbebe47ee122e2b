/*
 * Part of the stand-in game server (see GameServer): fighting. It keeps the life of the monsters
 * and of each role, sends the monsters that come into view (1302), the role's base skill (1031)
 * and shortcut bars (1523, kept per role: the skills a slot can take and a slot set from the
 * client's set-up windows, the default bars again), and answers an attack (1022) with its result
 * (1022): the monster's life falls by the role's hit and a living monster hits back. At no life the role is reported dead (1010 action
 * 154); a revive (1010 action 148) stands it up again with full life, at the map's start or
 * where it fell, and a PK mode (1010 action 152) is kept and echoed. A duel asked of the second
 * player (1107 sub 29, from 开始切磋) is put to the role as an invitation (1157 sub 2, the players
 * listed), whose answer (1157 sub 5 accept, 4 refuse) starts it or not; 认输 (1006 sub 39) ends it.
 * Entering, the role gets its potion rules (2406: below 90% of its life, 金疮药); once the client
 * sends them back (2406, auto-potion on) a hit that leaves the role below a rule's life makes it
 * drink one of the rule's items from its bag (1008, and its life as 1017). Dungeons: 副本内容 and
 * 副本进度 (1608 2, 98000, 0 or 1) open window 98 with their text, 重置副本 (1170 sub 6) is
 * answered; the hen (山鸡), killed, leaves loot: the loot window 97 (1608) lists it, and its 拾取
 * (1608 2, 97004) puts it in the bag; the wolf (野狼), killed, drops a pelt where it fell (1101 sub 1),
 * which the role picks up by stepping next to it (1101 sub 3: gone from the map as 1101 sub 2, into the
 * bag as 1008). The arena and battlefield entries (1608 2 with their ids,
 * 武神坛's 1610 sub 2 and 3) open window 98 with the entry's heading and a plain text; 战场信息
 * (1608 2, 141000) opens window 141 with the news of the map the role is on. 挑战 on the second player (1608 2,
 * 210070) sends her arena data (1530 action 8) for the challenger window 91, whose 参赛 (1608 2,
 * 91003) starts the challenge. The boss of 落霞谷 (谷主, look 0) is read by the client from a sprite it
 * keeps in RMS: coming into view it is preceded by that sprite in pieces (1501).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.Wire.Msg;
import standin.Wire.Request;

final class Fight {
	interface Out {
		void send(Msg m) throws IOException;
	}

	/** The object effect bit of a dead role. */
	static final int DEAD = 8;
	/** 1010 actions: revive, PK mode, death. */
	static final int RELIVE = 148, PK_MODE = 152, DEATH = 154;

	static final class Monster {
		final int id, type, look, map, x, y, level, maxLife, hit;
		final String name;
		int life;

		Monster(int id, int type, String name, int look, int map, int x, int y, int level, int maxLife, int hit) {
			this.id = id;
			this.type = type;
			this.name = name;
			this.look = look;
			this.map = map;
			this.x = x;
			this.y = y;
			this.level = level;
			this.maxLife = maxLife;
			this.hit = hit;
			life = maxLife;
		}
	}

	/** What the stand-in keeps of a role in a fight. */
	static final class Fighter {
		int life, maxLife, effect, pkMode, map, x, y, skill;
		/** The two bars (0 normal, 1 battle), twelve slots each: id, label, kind. */
		final int[][] slotIds = new int[2][12], slotKinds = new int[2][12];
		final String[][] slotLabels = new String[2][12];
		/** The one asked to a duel (0 none) and whether the duel runs. */
		int duelWith;
		boolean dueling;
		/** The one challenged (挑战, 1608 2 210070) whom window 91 shows (0 none). */
		int challenger;
		/** The loot the loot window offers (0 none). */
		int loot;
		/** The potion rules the client sent (2406: 4 groups of per mille of life, 3 item types), or null. */
		int[] autoEat;
	}

	/** The arena and battlefield pages (1608 2, id) and their headings. */
	private static final Map<Integer, String> ARENAS = new HashMap<>();
	static {
		String[] pages = { "65000", "演武场", "207000", "单人竞技场", "113020", "武道会报名", "113000", "武道会配对",
				"400090", "世家争霸战报名", "400091", "世家争霸战配对", "305000", "历史战绩", "285000", "山庄信息",
				"306020", "武道会规则", "285030", "山庄战争规则", "293030", "帮派战争规则", "293037", "世家争霸战规则",
				"293034", "城战寻路", "293035", "城战规则", "293031", "挑战规则",
				"293032", "PK规则" };
		for (int i = 0; i < pages.length; i += 2) {
			ARENAS.put(Integer.valueOf(pages[i]), pages[i + 1]);
		}
	}

	/** The monster that leaves loot, and the item type it leaves (金疮药). */
	static final int HEN = 400003, POTION = (int) 3000000001L;

	/** The monster that drops a pelt, the pelt's item type and its look on the ground. */
	static final int WOLF = 400001, PELT = (int) 3100000002L, PELT_LOOK = 900001;
	/** The boss of 落霞谷, whose look 0 the client reads from the sprite it keeps in RMS. */
	static final int BOSS = 400004;

	/** The items lying on the maps: id, map, cell x, cell y. */
	private final List<int[]> drops = new ArrayList<>();
	private int nextDrop = 1;

	/** The life a potion gives back, and the User.m_InfoData index of the life (1017). */
	static final int HEAL = 50, INFO_LIFE = 10;

	/** The client's shortcut functions by id (its busin_str in the order of its function list). */
	private static final String[] FUNCTIONS = { "", "背包", "人物", "聊天", "任务", "自动寻路", "地图", "好友", "信件",
			"附近玩家", "画质", "切换目标", "上", "下", "左", "右", "临时背包", "和平模式", "自由模式", "捕杀模式", "组队模式",
			"帮派模式", "自动打怪", "阵营模式", "世家模式", "载具开关" };

	private final World world;
	private final Goods goods;
	final List<Monster> monsters = new ArrayList<>();
	final Map<Integer, Fighter> fighters = new HashMap<>();

	Fight(World world, Goods goods) {
		this.world = world;
		this.goods = goods;
		monsters.add(new Monster(400001, 4001, "野狼", 400201, 1001, 6, 6, 3, 120, 10));
		monsters.add(new Monster(400002, 4002, "猛虎", 400301, 1001, 8, 5, 12, 900, 70));
		monsters.add(new Monster(400003, 4003, "山鸡", 400401, 1001, 10, 3, 1, 50, 5));
		monsters.add(new Monster(BOSS, 4004, "谷主", 0, 1002, 21, 23, 20, 3000, 90));
	}

	/** The hit of a role of this level with its base skill. */
	static int hit(int level) {
		return 30 + level * 10;
	}

	/**
	 * Entering the world: the role's base skill (the profession's, id 11p001), its life kept from
	 * before, and the monsters in view.
	 */
	Fighter enter(int roleId, int prof, int life, int map, int x, int y, Set<Integer> inView, Out out)
			throws IOException {
		Fighter f = fighters.get(roleId);
		if (f == null) {
			f = new Fighter();
			f.life = f.maxLife = life;
			fighters.put(roleId, f);
			f.skill = 110001 + prof * 1000;
			defaultBars(f);
		}
		f.map = map;
		f.x = x;
		f.y = y;
		// the skill row: name, id, level, 3..5, mana, sort, target kind, 9 = 0, 10, 11, cool-down
		// ms, sing ms, range in cells, 15..18 (17 = no extra fields), life cost, rage cost
		int skill = 110001 + prof * 1000;
		Msg m = new Msg(1031).b(1).str("普通攻击").i(skill).i(1).i(0).i(0).i(0).i(0).s(1000).i(2).i(0).i(0).i(0)
				.i(1000).i(0).i(3).i(0).i(0).i(0).i(0).i(0).i(0);
		out.send(m);
		out.send(bar(f, 0));
		out.send(bar(f, 1));
		Msg eat = new Msg(2406).s(900).i((int) 3000000001L).i(0).i(0);
		for (int g = 1; g < 4; g++) {
			eat.s(900).i(0).i(0).i(0);
		}
		for (int i = 0; i < 12; i++) {
			eat.str(i == 0 ? "金疮药" : "");
		}
		for (int i = 0; i < 12; i++) {
			eat.i(i == 0 ? 104 : 0);
		}
		out.send(eat);
		view(f, inView, out);
		return f;
	}

	/**
	 * The default bars: slot 0 (key 1) holds the skill (id skill * 1000 + level), slot 1 the
	 * function 11 (the next target); on the normal bar slots 2 and 3 hold the PK modes 和平 (17) and
	 * 自由 (18) and slot 4 the display mode 显示 (7); the rest are empty (function 24).
	 */
	private static void defaultBars(Fighter f) {
		for (int bar = 0; bar < 2; bar++) {
			for (int i = 0; i < 12; i++) {
				int id = i == 0 ? f.skill * 1000 + 1 : i == 1 ? 11 : bar == 0 && i == 2 ? 17 : bar == 0 && i == 3 ? 18
						: bar == 0 && i == 4 ? 7 : 24;
				f.slotIds[bar][i] = id;
				f.slotLabels[bar][i] = i == 0 ? "普通攻击" : i == 1 ? "切换目标" : id == 17 ? "和平" : id == 18 ? "自由" : id == 7 ? "显示" : "空";
				f.slotKinds[bar][i] = i == 0 ? 2 : 0;
			}
		}
	}

	/**
	 * A shortcut bar (1523 sub 1): bar 0 normal, 1 battle; twelve slots of id, key (1..12, the
	 * client's KEYNAME index), label, icon, kind (0 function, 1 item, 2 skill).
	 */
	static Msg bar(Fighter f, int bar) {
		Msg m = new Msg(1523).s(1).b(bar).b(12);
		for (int i = 0; i < 12; i++) {
			m.i(f.slotIds[bar][i]).b(i + 1).str(f.slotLabels[bar][i]).i(0).b(f.slotKinds[bar][i]);
		}
		return m;
	}

	/**
	 * The shortcut set-up (1523): sub 2 asks for the skills a slot can take (answered 1523 sub 2:
	 * n rows of kind, id, icon, name); sub 3 (normal bar) or 7 (battle bar) with id, slot (1..12)
	 * and 10 or 20 + kind sets a slot and sends that bar; sub 4 puts the default bars back.
	 */
	private void shortcut(Request r, int roleId, Fighter f, Out out) throws IOException {
		switch (r.num(0)) {
		case 2:
			out.send(new Msg(1523).s(2).b(1).b(2).i(f.skill * 1000 + 1).i(0).str("普通攻击"));
			log("game 1523/2 skills for a slot of role " + roleId);
			break;
		case 3:
		case 7: {
			int bar = r.num(0) == 3 ? 0 : 1, id = r.num(1), slot = r.num(2) - 1, kind = r.num(3) % 10;
			String label = kind == 2 ? "普通攻击" : kind == 0 && id > 0 && id < FUNCTIONS.length ? FUNCTIONS[id] : "空";
			for (Goods.Item it : goods.of(roleId).items) {
				if (kind == 1 && it.type == id) {
					label = it.name;
				}
			}
			f.slotIds[bar][slot] = id;
			f.slotKinds[bar][slot] = kind;
			f.slotLabels[bar][slot] = label;
			out.send(bar(f, bar));
			log("game 1523/" + r.num(0) + " bar " + bar + " slot " + (slot + 1) + " of role " + roleId + " -> " + label);
			break;
		}
		case 4:
			defaultBars(f);
			out.send(bar(f, 0));
			out.send(bar(f, 1));
			log("game 1523/4 default bars for role " + roleId);
			break;
		default:
			log("game 1523 " + r.fields + " not handled");
			break;
		}
	}

	/** Sends the living monsters of the role's map that came within view; returns how many. */
	int view(Fighter f, Set<Integer> inView, Out out) throws IOException {
		int shown = 0;
		for (Monster n : monsters) {
			boolean near = n.map == f.map && n.life > 0
					&& Math.max(Math.abs(n.x - f.x), Math.abs(n.y - f.y)) <= World.VIEW;
			if (!near) {
				inView.remove(n.id);
			} else if (inView.add(n.id)) {
				if (n.look == 0) {
					bossData(out);
				}
				out.send(monsterInfo(n));
				shown++;
			}
		}
		return shown;
	}

	/**
	 * The boss's sprite (look 0), which the client keeps in RMS under the look's name (1501: byte
	 * part, name, data): its image index, its sprite data, its png, then the end. The boss wears the
	 * wolf's image, which the client holds from the town (it reads a kept sprite's images from what
	 * it holds, or from the map's images).
	 */
	private static void bossData(Out out) throws IOException {
		int look = 400201;
		ByteArrayOutputStream index = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(index);
		d.writeShort(7);
		d.writeInt(World.spriteImageId(look));
		d.writeByte(0);
		d.writeShort(0);
		out.send(new Msg(1501).b(3).str("0").buf(World.zip("imgo", index.toByteArray())));
		out.send(new Msg(1501).b(1).str("0").buf(World.spriteFile(look)));
		out.send(new Msg(1501).b(2).str("0").buf(World.spriteImage(look)));
		out.send(new Msg(1501).b(0).str("0"));
	}

	/** The monster's info table (id, name, look, -, effect, level, life, max life, ...), then its cell. */
	private static Msg monsterInfo(Monster n) {
		return new Msg(1302).i(n.id).str(n.name).i(n.look).i(0).i(0).s(n.level).i(n.life).i(n.maxLife).i(0).i(0)
				.i(0).i(0).i(0).i(0).i(1).b(0).i(n.type).b(0).s(n.x).s(n.y);
	}

	private Monster monster(int id) {
		for (Monster n : monsters) {
			if (n.id == id) {
				return n;
			}
		}
		return null;
	}

	/** One hit: type, attacker, target, life change, life left, the target's effect. */
	private static Msg result(int type, int attacker, int target, int change, int life, int effect) {
		return new Msg(1022).s(type).i(attacker).i(target).i(change).i(life).i(effect);
	}

	/** A 1010 action about the role: id, cell, data, action. */
	private static Msg action(int roleId, Fighter f, int data, int action) {
		return new Msg(1010).i(0).i(roleId).s(f.x).s(f.y).s(0).i(data).s(action);
	}

	/** The first bag item of a rule the role's life fell below, drunk: its name, or null. */
	private String drink(int roleId, Fighter f, Out out) throws IOException {
		Goods.Holding h = goods.of(roleId);
		for (int g = 0; f.autoEat != null && g < 4; g++) {
			if (f.life * 1000 >= f.maxLife * f.autoEat[g * 4]) {
				continue;
			}
			for (Goods.Item it : h.items) {
				boolean rule = false;
				for (int k = 1; k < 4; k++) {
					rule |= f.autoEat[g * 4 + k] != 0 && it.type == f.autoEat[g * 4 + k];
				}
				if (rule && it.where == 0) {
					it.amount--;
					if (it.amount == 0) {
						h.items.remove(it);
					}
					out.send(it.amount == 0 ? Goods.gone(it) : Goods.item(it));
					f.life = Math.min(f.maxLife, f.life + HEAL);
					out.send(new Msg(1017).b(1).b(INFO_LIFE).i(f.life));
					return it.name;
				}
			}
		}
		return null;
	}

	/** The duel requests: 1107/29 (target id), 1157/5 or 4 (inviter, invitee), 1006/39. */
	private void duel(Request r, int roleId, Fighter f, Out out) throws IOException {
		if (r.id == 1107) {
			if (r.num(1) != Social.OTHER_ID) {
				out.send(Goods.dialog("对方无法切磋"));
				log("game 1107/29 duel with " + r.num(1) + " refused: no such player");
				return;
			}
			f.duelWith = r.num(1);
			out.send(new Msg(1157).b(2).i(roleId).i(f.duelWith).b(1).str(Social.OTHER_NAME).s(Social.OTHER_LEVEL).s(0));
			log("game 1107/29 duel " + roleId + " with " + f.duelWith + " -> invitation 1157/2");
		} else if (r.id == 1157) {
			boolean yes = r.num(0) == 5 && f.duelWith != 0 && r.num(2) == f.duelWith;
			f.dueling = yes;
			f.duelWith = yes ? f.duelWith : 0;
			out.send(Goods.dialog(yes ? "切磋开始" : "切磋取消"));
			log("game 1157/" + r.num(0) + " answer of role " + roleId + " -> " + (yes ? "duel begins" : "no duel"));
		} else {
			out.send(Goods.dialog(f.dueling ? "你认输了，切磋结束" : "你不在切磋中"));
			log("game 1006/39 surrender of role " + roleId + (f.dueling ? " -> duel over" : " refused: no duel"));
			f.dueling = false;
			f.duelWith = 0;
		}
	}

	/**
	 * 挑战 a player (1608 2, 210070, id): only the second player takes it; window 91 then lists her
	 * arena data (1530 action 8: guild, school index, wins, losses).
	 */
	private void challenge(int id, int roleId, Fighter f, Out out) throws IOException {
		if (id != Social.OTHER_ID) {
			out.send(Goods.dialog("对方无法挑战"));
			log("game 1608 210070 challenge of " + id + " refused: no such player");
			return;
		}
		f.challenger = id;
		out.send(new Msg(1530).b(8).str("无").i(1).i(0).i(0));
		log("game 1608 210070 challenge " + roleId + " -> " + id + ": 1530/8 window 91");
	}

	/** Handles a fighting request of the role; false when the request is not one of these. */
	boolean request(Request r, int roleId, int level, Out out) throws IOException {
		Fighter f = fighters.get(roleId);
		if (f == null) {
			return false;
		}
		switch (r.id) {
		case 1523:
			shortcut(r, roleId, f, out);
			return true;
		case 1107:
		case 1006:
			if (r.num(0) != (r.id == 1107 ? 29 : 39)) {
				return false;
			}
			duel(r, roleId, f, out);
			return true;
		case 1157:
			duel(r, roleId, f, out);
			return true;
		case 1170:
			if (r.num(0) != 6) {
				return false;
			}
			out.send(Goods.dialog("副本已重置"));
			log("game 1170/6 dungeon reset for role " + roleId);
			return true;
		case 1610:
			out.send(Ui.window(98, 98001, r.num(0) == 2 ? "3武神坛报名情况" : "3武神坛积分", 98002,
					r.num(0) == 2 ? "报名人数：0" : "你的积分：0"));
			log("game 1610/" + r.num(0) + " -> window 98");
			return true;
		case 1608:
			if (r.num(0) == 2 && ARENAS.containsKey(r.num(1))) {
				String page = ARENAS.get(r.num(1));
				out.send(Ui.window(98, 98001, "3" + page, 98002, page + "：_暂无比赛，请稍后再来。"));
				log("game 1608 " + r.num(1) + " (" + page + ") -> window 98");
				return true;
			}
			if (r.num(0) == 2 && r.num(1) == 210070) {
				challenge(r.num(2), roleId, f, out);
				return true;
			}
			if (r.num(0) == 2 && r.num(1) / 1000 == 91) { // window 91's buttons: 参赛 starts the challenge
				boolean go = r.num(1) == 91003 && f.challenger != 0;
				out.send(Goods.dialog(go ? "挑战开始：" + Social.OTHER_NAME : "暂无内容"));
				log("game 1608 " + r.num(1) + " of role " + roleId + (go ? " -> challenge begins" : " -> nothing"));
				f.challenger = go ? 0 : f.challenger;
				return true;
			}
			if (r.num(0) == 2 && r.num(1) == 141000) {
				out.send(Ui.window(141, 141003, "*3战场信息_" + world.map(f.map).name + "_我方积分：0_敌方积分：0"));
				log("game 1608 141000 -> window 141");
				return true;
			}
			if (r.num(0) == 2 && r.num(1) == 98000) {
				boolean progress = r.num(2) == 1;
				out.send(Ui.window(98, 98001, progress ? "3副本进度" : "3副本内容", 98002,
						progress ? "清风镇试炼：_山鸡 未完成" : "清风镇试炼：_击败山鸡，可得战利品。"));
				log("game 1608 98000 (" + r.num(2) + ") -> window 98");
				return true;
			}
			if (r.num(0) == 2 && r.num(1) == 97004) {
				if (f.loot == 0) {
					out.send(Goods.dialog("没有可拾取的物品"));
					log("game 1608 97004 loot refused: none");
					return true;
				}
				Goods.Holding h = goods.of(roleId);
				Goods.Item it = new Goods.Item(0, f.loot, "金疮药", 1, 20, 104, 0, 10, 50);
				goods.add(h, it);
				out.send(Goods.item(it));
				f.loot = 0;
				log("game 1608 97004 loot 金疮药 -> bag of role " + roleId);
				return true;
			}
			return false;
		case 1101: { // 3 (pick up), the item's id
			int[] d = null;
			for (int[] x : drops) {
				d = r.num(0) == 3 && x[0] == r.num(1) && x[1] == f.map ? x : d;
			}
			if (d == null) {
				log("game 1101 " + r.fields + " refused: no such item on the map");
				return true;
			}
			drops.remove(d);
			Goods.Item it = new Goods.Item(0, PELT, "狼皮", 1, 20, 103, 0, 0, 30);
			goods.add(goods.of(roleId), it);
			out.send(new Msg(1101).s(2).i(d[0]));
			out.send(Goods.item(it));
			log("game 1101/3 pick up item " + d[0] + " -> 1101/2, 狼皮 into the bag of role " + roleId);
			return true;
		}
		case 2406:
			f.autoEat = new int[16];
			for (int i = 0; i < 16; i++) {
				f.autoEat[i] = r.num(i);
			}
			log("game 2406 potion rules of role " + roleId + ": " + r.fields);
			return true;
		case 1022: { // type, 0, attacker, target, cell x, cell y[, skill]
			Monster n = monster(r.num(3));
			if (r.num(2) != roleId || n == null || n.life == 0 || (f.effect & DEAD) != 0) {
				log("game 1022 attack on " + r.num(3) + " refused: no living target");
				return true;
			}
			int change = Math.min(n.life, hit(level));
			n.life -= change;
			out.send(result(r.num(0), roleId, n.id, -change, n.life, 0));
			String what = n.name + " life " + n.life + "/" + n.maxLife;
			if (n.life > 0) {
				int back = Math.min(f.life, n.hit);
				f.life -= back;
				out.send(result(1, n.id, roleId, -back, f.life, f.effect));
				what += ", hits back " + back + " -> role life " + f.life + "/" + f.maxLife;
				String drunk = f.life > 0 ? drink(roleId, f, out) : null;
				if (drunk != null) {
					what += ", drinks " + drunk + " -> " + f.life;
				}
				if (f.life == 0) {
					f.effect |= DEAD;
					out.send(action(roleId, f, f.effect, DEATH));
					what += ", role dead";
				}
			} else {
				what += ", dead";
				if (n.id == HEN) {
					f.loot = POTION;
					out.send(Ui.window(97, 97006, "#104@1", 97009, "3金疮药")); // its icon, and its name beneath
					what += ", loot -> window 97";
				} else if (n.id == WOLF) {
					int[] d = { nextDrop++, n.map, n.x, n.y };
					drops.add(d);
					out.send(new Msg(1101).s(1).i(d[0]).i(PELT_LOOK).s(n.x).s(n.y));
					what += ", drops 狼皮 at " + n.x + "," + n.y + " (1101/1)";
				}
			}
			log("game 1022 attack " + roleId + " -> " + n.id + ": " + what);
			return true;
		}
		case 1010: // 0, id, x, y, dir, data, action
			switch (r.num(6)) {
			case RELIVE:
				if ((f.effect & DEAD) == 0) {
					log("game 1010 revive refused: role " + roleId + " is not dead");
					return true;
				}
				f.effect &= ~DEAD;
				f.life = f.maxLife;
				if (r.num(5) == 0) { // back to the map's start; 1 stands up where it fell
					f.x = world.map(f.map).startX;
					f.y = world.map(f.map).startY;
				}
				out.send(action(roleId, f, f.life, RELIVE));
				log("game 1010 revive (" + r.num(5) + ") role " + roleId + " -> life " + f.life);
				return true;
			case PK_MODE:
				f.pkMode = r.num(5);
				out.send(action(roleId, f, f.pkMode, PK_MODE));
				log("game 1010 PK mode of role " + roleId + " -> " + f.pkMode);
				return true;
			case DEATH:
				log("game 1010 death report of role " + roleId);
				return true;
			default:
				return false;
			}
		default:
			return false;
		}
	}

	private static void log(String s) {
		System.out.println("[stand-in] " + s);
	}
}
