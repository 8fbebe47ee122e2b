/*
 * Part of the stand-in game server (see GameServer): the pets (战灵) and mounts it keeps for each role
 * and its answers to the pet jobs. A role gets the pet chosen at its creation and one mount. The lists
 * go as 1614 (kind 0 pets, 1 mounts; each row the 15 fields of the client's Pet.m_InfoData), the
 * life and mana of the pet that is out as 1134 (indices 20..24), a pet's basic page as 1127, its
 * bloodlines (the six lines, opened by the pet's level, activated with its faith, raised by blessing)
 * as 1103: [3] a string for the page of all lines, a short for the training page of one.
 * Feeding: 1009/99 (item id) lists the role's pets the item can go to as the targets of window 47
 * (1009/99: byte n, then each target as a byte count and its fields: type 1, id, name, look, life,
 * max life, mana, max mana, durability, then the flags of the lines shown); 1009/96 or 109 (item
 * id, pet id) feeds one: the item (Goods') is used up by one and the pet's 体质 rises by one (its
 * life by 10); 96 answers with the targets again, 109 with a message.
 * Washing points (洗点): 1608 2, 12098 (kind 2837 a pet, 2874 a mount, pet id) answers 1130 short 2
 * with the pet and the kind, then each pet of its kind with state 1 (it may); 2403/4 (pet id) gives
 * its five attributes, the points not given and the cost of a point taken away (and the most a
 * washing costs) as 2403 byte 5; 2403/6 (pet id, five attributes, points not given) keeps them for
 * that cost and answers byte 6 the same way.
 * 评分 (1608 123099, pet id) opens window 105 with the pet's score, whose 进阶 (1608 105008, 1, pet
 * id) adds a star (10000 to the score). The pet tamer 驭兽师 (talk 2031) opens the pet search, window
 * 112; 搜索 (1608 112010, pet id) answers with the pets of the same look it keeps for other roles.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Hero.Out;
import standin.Wire.Msg;
import standin.Wire.Request;

final class Pets {
	/** A pet (kind 0) or mount (kind 1): out (or ridden) or resting. */
	private static final class Pet {
		final int id, look, kind;
		final String name;
		final int[] attrs = { 8, 6, 10, 5, 7 };
		int level = 1, score = 3000, faith = 30, free;
		final int[] lines = new int[BLOOD.length], bless = new int[BLOOD.length];
		boolean out;

		Pet(int id, int look, int kind, String name) {
			this.id = id;
			this.look = look;
			this.kind = kind;
			this.name = name;
		}

		int life() {
			return 50 + attrs[2] * 10;
		}

		int mana() {
			return 20 + attrs[3] * 10;
		}
	}

	/** The pet tamer: talking to him opens the pet search (window 112). */
	static final int TAMER_NPC = 20024;

	private static final String[] BLOOD = { "灵兽血统", "珍兽血统", "异兽血统", "神兽血统", "圣兽血统", "超阶圣兽血统" };
	/** The pet level each bloodline opens at, and the faith its activation takes. */
	private static final int[] OPEN = { 1, 10, 20, 30, 40, 50 }, FAITH = { 20, 40, 60, 80, 100, 120 };

	/** 洗点: the request's 1608 id, what a point taken away costs and the most a washing costs. */
	private static final int WASH_ID = 12098, POINT_COST = 10, COST_LIMIT = 100;

	private final Map<Integer, List<Pet>> roles = new HashMap<>();
	private final Goods goods;

	Pets(Goods goods) {
		this.goods = goods;
	}

	/** A new role's pet (1001's pet kind and name) and its first mount. */
	void newRole(int roleId, int kind, String name) {
		List<Pet> l = new ArrayList<>();
		l.add(new Pet(roleId * 10 + 1, 750000 + kind % 1000, 0, name.isEmpty() ? "战灵" : name));
		l.add(new Pet(roleId * 10 + 2, 800101, 1, "白马"));
		roles.put(roleId, l);
	}

	/** On entering the world: both lists, and the life of the pet that is out. */
	void enter(int roleId, Out out) throws IOException {
		list(roleId, 0, out);
		list(roleId, 1, out);
	}

	/** Answers a request of the pet jobs; false when it is not one of them. */
	boolean request(Request r, int roleId, Out out) throws IOException {
		List<Pet> l = roles.computeIfAbsent(roleId, k -> new ArrayList<>());
		if (r.id == 1130 && r.num(0) == 10) { // 10, pet id, byte 1 out / ridden, 0 rest
			Pet p = find(l, r.num(1));
			if (p == null) {
				return false;
			}
			for (Pet o : l) {
				if (o.kind == p.kind) {
					o.out = false;
				}
			}
			p.out = r.num(2) == 1;
			list(roleId, p.kind, out);
			log("game 1130/10 " + p.name + " -> " + (p.out ? (p.kind == 1 ? "ridden" : "out") : "resting"));
			return true;
		}
		if (r.id == 1130 && r.num(0) == 3) { // 3, pet id: released
			Pet p = find(l, r.num(1));
			if (p == null) {
				return false;
			}
			l.remove(p);
			list(roleId, p.kind, out);
			log("game 1130/3 release " + p.name);
			return true;
		}
		if (r.id == 1009 && (r.num(0) == 99 || r.num(0) == 96 || r.num(0) == 109)) {
			Goods.Holding h = goods.of(roleId);
			Goods.Item food = h.find(r.num(1));
			Pet p = r.num(0) == 99 ? null : find(l, r.num(2));
			if (food == null || r.num(0) != 99 && p == null) {
				return false;
			}
			if (r.num(0) == 99) {
				out.send(targets(l));
				log("game 1009/99 " + food.name + " -> the pets it can go to");
				return true;
			}
			p.attrs[2]++;
			if (--food.amount > 0) {
				out.send(Goods.item(food));
			} else {
				h.items.remove(food);
				out.send(Goods.gone(food));
			}
			out.send(r.num(0) == 96 ? targets(l) : Goods.dialog(p.name + "食用了" + food.name + "，生命上限" + p.life()));
			log("game 1009/" + r.num(0) + " feed " + food.name + " to " + p.name + " -> life " + p.life());
			return true;
		}
		if (r.id == 1608 && r.num(0) == 2 && r.num(1) == WASH_ID) { // 2, 12098, kind, pet id
			Pet p = find(l, r.num(3));
			if (p == null) {
				return false;
			}
			Msg m = new Msg(1130).s(2).i(p.id).i(r.num(2));
			for (Pet o : l) {
				if (o.kind == p.kind) {
					m.i(o.id).b(1);
				}
			}
			out.send(m);
			log("game 1608 12098 wash points of " + p.name + " -> 1130/2");
			return true;
		}
		if (r.id == 2403 && (r.num(0) == 4 || r.num(0) == 6)) { // 4, pet id; 6, pet id, five attributes, points not given
			Pet p = find(l, r.num(1));
			if (p == null) {
				return false;
			}
			if (r.num(0) == 6) {
				int moved = 0;
				for (int i = 0; i < p.attrs.length; i++) {
					moved += Math.max(0, p.attrs[i] - r.num(2 + i));
				}
				int cost = Math.min(moved * POINT_COST, COST_LIMIT);
				Goods.Holding h = goods.of(roleId);
				if (h.money < cost) {
					out.send(Goods.dialog("银两不足，无法洗点"));
					return true;
				}
				h.money -= cost;
				for (int i = 0; i < p.attrs.length; i++) {
					p.attrs[i] = r.num(2 + i);
				}
				p.free = r.num(7);
				out.send(Goods.money(h));
				out.send(Goods.dialog(p.name + "洗点成功，花费银两" + cost));
			}
			Msg m = new Msg(2403).b(r.num(0) == 4 ? 5 : 6).i(p.id);
			for (int a : p.attrs) {
				m.s(a);
			}
			out.send(m.s(p.free).i(POINT_COST).i(COST_LIMIT));
			log("game 2403/" + r.num(0) + " points of " + p.name + " -> " + Arrays.toString(p.attrs) + " + " + p.free);
			return true;
		}
		if (r.id == 1608 && r.num(0) == 2 && (r.num(1) == 123099 || r.num(1) == 105008)) { // 评分 (pet); 进阶 (1, pet)
			Pet p = find(l, r.num(r.num(1) == 123099 ? 2 : 3));
			if (p == null) {
				return false;
			}
			if (r.num(1) == 105008) {
				p.score += 10000;
				list(roleId, p.kind, out);
			}
			out.send(Ui.window(105, 105001, "3" + p.name + "的评分", 105004, "0等级：" + p.level + "_@0评分：" + p.score
					+ "_@0星级：" + p.score / 10000 + "星", 105008, "3进阶@1@" + p.id));
			log("game 1608 " + r.num(1) + " " + p.name + " -> window 105, score " + p.score);
			return true;
		}
		if (r.id == 2031 && r.num(1) == TAMER_NPC) {
			out.send(Ui.window(112));
			log("game 2031 pet tamer -> window 112");
			return true;
		}
		if (r.id == 1608 && r.num(0) == 2 && r.num(1) == 112010) { // 搜索, the reference pet
			Pet ref = find(l, r.num(2));
			if (ref == null) {
				return false;
			}
			List<String> found = new ArrayList<>();
			for (Map.Entry<Integer, List<Pet>> e : roles.entrySet()) {
				for (Pet p : e.getValue()) {
					if (p.look == ref.look && p != ref) {
						found.add("0" + p.name + " " + p.level + "级 评分" + p.score);
					}
				}
			}
			out.send(Ui.window(112, 112003, found.isEmpty() ? "3没有找到与" + ref.name + "同类的战灵" : "3找到" + found.size() + "只同类战灵",
					112005, found.size() > 0 ? found.get(0) : "0", 112006, found.size() > 1 ? found.get(1) : "0"));
			log("game 1608 112010 search like " + ref.name + " -> " + found.size() + " found");
			return true;
		}
		if (r.id == 1127 && r.num(0) == 41) { // 41, pet id: the basic page of window 242
			Pet p = find(l, r.num(1));
			if (p == null) {
				return false;
			}
			Msg m = new Msg(1127).i(p.id).i(p.look).i(0).i(p.score).i(0).str("名称：" + p.name).str("等级：" + p.level)
					.str("状态：" + (p.out ? (p.kind == 1 ? "骑乘" : "出战") : "待命")).str("评分：" + p.score);
			for (int a : p.attrs) {
				m.i(a);
			}
			out.send(m.i(0).i(0).b(p.kind == 1 ? 2 : 0).b(0));
			log("game 1127/41 " + p.name + " -> basic page");
			return true;
		}
		if (r.id == 1103 && r.num(0) >= 33 && r.num(0) <= 36) { // 33 pet; 36 0, pet, open level; 34/35 pet, open level
			Pet p = find(l, r.num(0) == 36 ? r.num(2) : r.num(1));
			if (p == null) {
				return false;
			}
			int k = 0;
			while (r.size() > 2 && k < OPEN.length - 1 && OPEN[k] != r.num(r.size() - 1)) {
				k++;
			}
			if (r.num(0) == 36 && p.faith < FAITH[k]) {
				out.send(new Msg(1004).s(2018).i(0).str("信仰值不足，激活" + BLOOD[k] + "需要" + FAITH[k]).str("SYSTEM").str("").i(0).i(0));
				log("game 1103/36 activate " + BLOOD[k] + " of " + p.name + " refused: faith " + p.faith);
			} else if (r.num(0) == 36) {
				p.faith -= FAITH[k];
				p.lines[k] = 1;
				log("game 1103/36 activate " + BLOOD[k] + " of " + p.name);
			} else if (r.num(0) == 35) {
				p.bless[k] += 50;
				if (p.bless[k] >= 100) {
					p.bless[k] = 0;
					p.lines[k]++;
				}
				log("game 1103/35 train " + BLOOD[k] + " of " + p.name + " -> level " + p.lines[k] + ", blessing " + p.bless[k]);
			}
			if (r.num(0) == 34 || r.num(0) == 35) {
				out.send(new Msg(1103).i(k + 1).str(p.name).s(p.bless[k]).str("").i(0).i(0).i(0).i(0).str("血统石").i(0).b(0)
						.b(1).i(p.lines[k]).str(BLOOD[k] + p.lines[k] + "级").i(0).str("生命+" + p.lines[k] * 10).i(0).str("").i(0).i(0));
				log("game 1103/" + r.num(0) + " " + BLOOD[k] + " of " + p.name + " -> training page");
			} else {
				Msg m = new Msg(1103).i(p.id).str(p.name).str("信仰值：" + p.faith).b(BLOOD.length);
				for (int i = 0; i < BLOOD.length; i++) {
					m.i(OPEN[i]).i(FAITH[i]).i(p.lines[i]).str(p.level < OPEN[i] ? OPEN[i] + "级开放" : "")
							.b(p.level < OPEN[i] ? 0 : p.lines[i] == 0 ? 1 : 2);
				}
				out.send(m);
				log("game 1103/" + r.num(0) + " " + p.name + " -> bloodlines");
			}
			return true;
		}
		return false;
	}

	/** 1614: the role's pets (kind 0) or mounts (kind 1); first the life of a pet out (1134). */
	private void list(int roleId, int kind, Out out) throws IOException {
		List<Pet> l = roles.computeIfAbsent(roleId, k -> new ArrayList<>());
		List<Pet> rows = new ArrayList<>();
		for (Pet p : l) {
			if (p.kind == kind) {
				rows.add(p);
			}
			if (p.kind == kind && kind == 0 && p.out) {
				out.send(new Msg(1134).i(p.id).b(5).b(20).i(p.life()).b(21).i(p.life()).b(22).i(p.mana()).b(23)
						.i(p.mana()).b(24).i(0));
			}
		}
		Msg m = new Msg(1614).b(kind).b(rows.size());
		for (Pet p : rows) {
			m.i(p.id).i(p.look).i(roleId).str(p.name).s(p.level).i(p.out ? 1 : 0).s(0).b(p.out && kind == 0 ? 1 : 0)
					.i(0).i(p.score).s(0).i(0).b(2).i(1).i(1);
		}
		out.send(m);
	}

	/** 1009/99: the role's pets as targets of window 47, showing life and mana. */
	private static Msg targets(List<Pet> l) {
		List<Pet> pets = new ArrayList<>();
		for (Pet p : l) {
			if (p.kind == 0) {
				pets.add(p);
			}
		}
		Msg m = new Msg(1009).s(99).b(pets.size());
		for (Pet p : pets) {
			m.b(12).b(1).i(p.id).str(p.name).i(p.look).i(p.life()).i(p.life()).i(p.mana()).i(p.mana()).i(0).s(1).s(1).s(0);
		}
		return m;
	}

	private static Pet find(List<Pet> l, int id) {
		for (Pet p : l) {
			if (p.id == id) {
				return p;
			}
		}
		return null;
	}

	private static void log(String s) {
		System.out.println("[stand-in] " + s);
	}
}
