/*
 * Part of the stand-in game server (see GameServer): fighting. It keeps the life of the monsters
 * and of each role, sends the monsters that come into view (1302), the role's base skill (1031)
 * and shortcut bars (1523), and answers an attack (1022) with its result (1022): the monster's
 * life falls by the role's hit and a living monster hits back. At no life the role is reported dead (1010 action
 * 154); a revive (1010 action 148) stands it up again with full life, at the map's start or
 * where it fell, and a PK mode (1010 action 152) is kept and echoed.
 */
package standin;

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
		int life, maxLife, effect, pkMode, map, x, y;
	}

	private final World world;
	final List<Monster> monsters = new ArrayList<>();
	final Map<Integer, Fighter> fighters = new HashMap<>();

	Fight(World world) {
		this.world = world;
		monsters.add(new Monster(400001, 4001, "野狼", 400201, 1001, 6, 6, 3, 120, 10));
		monsters.add(new Monster(400002, 4002, "猛虎", 400301, 1001, 8, 5, 12, 900, 70));
		monsters.add(new Monster(400003, 4003, "山鸡", 400401, 1001, 10, 3, 1, 50, 5));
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
		out.send(bar(0, skill));
		out.send(bar(1, skill));
		view(f, inView, out);
		return f;
	}

	/**
	 * A shortcut bar (1523 sub 1): bar 0 normal, 1 battle; twelve slots of id, key, label, icon,
	 * kind (0 function, 1 item, 2 skill). Slot 0 (key 1) holds the skill, slot 1 the function 11
	 * (the next target); on the normal bar slots 2 and 3 hold the PK modes 和平 (17) and 自由 (18);
	 * the rest are empty (function 24).
	 */
	static Msg bar(int bar, int skill) {
		Msg m = new Msg(1523).s(1).b(bar).b(12);
		for (int i = 0; i < 12; i++) {
			int id = i == 0 ? skill * 1000 + 1 : i == 1 ? 11 : bar == 0 && i == 2 ? 17 : bar == 0 && i == 3 ? 18 : 24;
			String label = i == 0 ? "普通攻击" : i == 1 ? "切换目标" : id == 17 ? "和平" : id == 18 ? "自由" : "空";
			m.i(id).b(i).str(label).i(0).b(i == 0 ? 2 : 0);
		}
		return m;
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
				out.send(monsterInfo(n));
				shown++;
			}
		}
		return shown;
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

	/** Handles a fighting request of the role; false when the request is not one of these. */
	boolean request(Request r, int roleId, int level, Out out) throws IOException {
		Fighter f = fighters.get(roleId);
		if (f == null) {
			return false;
		}
		switch (r.id) {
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
				if (f.life == 0) {
					f.effect |= DEAD;
					out.send(action(roleId, f, f.effect, DEATH));
					what += ", role dead";
				}
			} else {
				what += ", dead";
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
