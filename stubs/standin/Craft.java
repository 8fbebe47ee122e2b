/*
 * Part of the stand-in game server (see GameServer): crafting with the bag's goods (Goods keeps
 * them). The gem cutter opens the compose window 51 and the craftsman the upgrade window 67 (1608
 * windows, answering the talk 2031).
 * 1520/1 composes (byte 1, the material's id, short how many a run takes, short runs, int the
 * charm's place, int bind, byte kind): the runs' material goes from every pile of its type, the
 * next level's gem comes for each run, then 1520 (byte 1) ends the making.
 * 1521/30 asks for the equipment to upgrade (answered 1521 short 30: the client's bag picker
 * opens), 1521/24 what upgrading the chosen piece takes (in the client's MadeEquipSetObj layout: the
 * 普通 kind takes one 强化石 and 100 银两, the 特殊 kind two and 200), 1521/29 upgrades it with a
 * kind: the stones and the money go and the piece's addition level rises by one.
 * The forger opens the making window 57 (1521 short 2804, its kind 打造, and the NPC): 1521/14 asks
 * what it shows (a 1608 fill: the formula 铁剑, its level, the two 强化石 it takes, and why it cannot
 * be made yet), 1521/16 the same at another level, 1521/3 makes it (the stones go, the sword comes,
 * then 1521 short 3 ends the making). The gem setter opens the inlay window 17 (1521 short 64, kind
 * 2931). The gift taker opens the giving window 19 (1608); 1009/81 gives it an item, which leaves
 * the bag.
 * It keeps no game rules beyond what the replies need.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Goods.Holding;
import standin.Goods.Item;
import standin.Social.Peer;
import standin.Wire.Msg;
import standin.Wire.Request;

final class Craft {
	/** The gem cutter and the craftsman of the first map. */
	static final int GEM_NPC = 20016, CRAFT_NPC = 20017;
	/** The forger, the gem setter and the gift taker of the first map. */
	static final int FORGE_NPC = 20021, SETTER_NPC = 20022, GIFT_NPC = 20023;
	/** The forger's window kind (SCRIPT_PAR_SHOWNPC_STITHY), its formula and the stones it takes. */
	private static final int FORGE_KIND = 2804, FORMULA = 1, FORGE_STONES = 2;
	private static final String[] LEVELS = { "一", "二", "三", "四", "五", "六" };
	/** The upgrade stone's type id (a material type of the client) and what an upgrade of a kind costs. */
	static final int STONE = (int) 3800000001L, UPGRADE_COST = 100;
	private final Goods goods;
	/** The addition level of each upgraded piece, by item id. */
	private final Map<Integer, Integer> additions = new HashMap<>();

	Craft(Goods goods) {
		this.goods = goods;
	}

	/** Answers a craft request of the role; false when the request is not about crafting. */
	boolean request(Peer p, Request r) throws IOException {
		Holding h = goods.of(p.roleId());
		if (r.id == 2031 && (r.num(1) == GEM_NPC || r.num(1) == CRAFT_NPC)) {
			p.send(Ui.window(r.num(1) == GEM_NPC ? 51 : 67));
			log("2031 " + (r.num(1) == GEM_NPC ? "gem cutter -> window 51" : "craftsman -> window 67"));
			return true;
		}
		if (r.id == 2031 && r.num(1) == FORGE_NPC) {
			p.send(new Msg(1521).s(FORGE_KIND).i(FORGE_NPC).b(0).s(0));
			log("2031 forger -> window 57 (kind " + FORGE_KIND + ")");
			return true;
		}
		if (r.id == 2031 && r.num(1) == SETTER_NPC) {
			p.send(new Msg(1521).s(64).s(2931));
			log("2031 gem setter -> window 17 (kind 2931)");
			return true;
		}
		if (r.id == 2031 && r.num(1) == GIFT_NPC) {
			p.send(Ui.window(19, 19003, "6赠送给：礼官"));
			log("2031 gift taker -> window 19");
			return true;
		}
		if (r.id == 1009 && r.num(0) == 81 && r.num(1) == GIFT_NPC) { // 81, to whom, item id, how many
			Item it = h.find(r.num(2));
			if (it != null && it.where == Goods.BAG) {
				it.amount -= Math.min(it.amount, r.num(3));
				if (it.amount == 0) {
					h.items.remove(it);
				}
				p.send(it.amount == 0 ? Goods.gone(it) : Goods.item(it));
				p.send(Goods.dialog("礼官收下了" + it.name + " x" + r.num(3)));
				log("1009/81 " + it.name + " x" + r.num(3) + " given to the gift taker");
			}
			return true;
		}
		if (r.id == 1521 && (r.num(0) == 14 || r.num(0) == 16)) { // 14 the NPC; 16 the formula, the level
			p.send(forge(h, r.num(0) == 16 ? r.num(2) : 1));
			return true;
		}
		if (r.id == 1521 && r.num(0) == 3) { // the formula, the level
			if (h.held(STONE) < FORGE_STONES) {
				p.send(Goods.dialog("材料不足，无法打造"));
				log("1521/3 forge refused: " + h.held(STONE) + " stone(s)");
			} else {
				take(p, h, STONE, FORGE_STONES);
				Item made = new Item(0, 100000002, "铁剑", 1, 1, 105, 0, 0, 800).level(10);
				goods.add(h, made);
				p.send(Goods.item(made));
				p.send(Goods.dialog("打造成功：" + made.name));
				log("1521/3 forge -> " + made.name);
			}
			p.send(new Msg(1521).s(3));
			p.send(forge(h, r.num(2)));
			return true;
		}
		if (r.id == 1520 && r.num(0) == 1) {
			compose(p, h, h.find(r.num(1)), r.num(2), r.num(3));
			return true;
		}
		if (r.id != 1521 || r.num(0) != 30 && r.num(0) != 24 && r.num(0) != 29) {
			return false;
		}
		if (r.num(0) == 30) {
			p.send(new Msg(1521).s(30));
			log("1521/30 upgrade -> choose the equipment");
			return true;
		}
		Item it = h.find(r.num(1));
		if (it == null || !it.equipment()) {
			return true;
		}
		if (r.num(0) == 29) {
			int kind = r.num(2);
			if (h.held(STONE) < kind || h.money < UPGRADE_COST * kind) {
				p.send(Goods.dialog(h.held(STONE) < kind ? "材料不足，无法追加" : "银两不足，无法追加"));
				log("1521/29 upgrade " + it.name + " refused: " + h.held(STONE) + " stone(s), carried " + h.money);
				return true;
			}
			take(p, h, STONE, kind);
			h.money -= UPGRADE_COST * kind;
			additions.merge(it.id, 1, Integer::sum);
			p.send(Goods.money(h));
			p.send(Goods.dialog("追加成功：" + it.name + " 追加" + additions.get(it.id) + "级"));
			log("1521/29 upgrade " + it.name + " -> level " + additions.get(it.id) + ", carried " + h.money);
		}
		p.send(upgrade(h, it));
		return true;
	}

	/** Window 57's contents (1608): heading, formula (its upID), level (its upID), the stones, why it cannot be made yet. */
	private static Msg forge(Holding h, int level) {
		int held = h.held(STONE);
		log("1521 forge window at level " + level + ", " + held + " stone(s)");
		return Ui.window(57, 57002, "6打造：铁剑", 57003, "#100000002@1@" + FORMULA + "_@3铁剑@" + FORMULA,
				57004, "3" + LEVELS[level - 1] + "等级@" + level,
				57006, "3强化石 " + held + "/" + FORGE_STONES, 57001, held < FORGE_STONES ? "2材料不足：强化石" : "");
	}

	/** 1521 in MadeEquipSetObj's layout: the piece's addition level, what the role holds, the additions, the two kinds. */
	private Msg upgrade(Holding h, Item it) {
		int level = additions.getOrDefault(it.id, 0);
		Msg m = new Msg(1521).b(level).i(h.money).i(0).i(0).i(0).i(0).i(0);
		m.str(level > 0 ? "攻击+" + level * 5 : "").str("").str("").str("攻击+" + (level + 1) * 5).str("").str("").i(0);
		for (int kind = 1; kind <= 2; kind++) {
			m.i(kind).i(0).i(kind == 1 ? 800 : 1000).i(level).b(1).i(109).str("强化石").i(kind).i(h.held(STONE));
			m.i(UPGRADE_COST * kind).i(0).i(0).i(0).i(0).i(0);
		}
		log("1521/24 upgrading " + it.name + " from level " + level);
		return m;
	}

	private void compose(Peer p, Holding h, Item it, int perRun, int runs) throws IOException {
		if (it == null || perRun <= 0 || runs <= 0 || h.held(it.type) < perRun * runs) {
			p.send(Goods.dialog("材料不足，无法合成"));
			p.send(new Msg(1520).b(1));
			log("1520/1 compose refused");
			return;
		}
		take(p, h, it.type, perRun * runs);
		Item made = it.copy(runs);
		made.type = it.type + 1;
		made.level = it.level + 1;
		made.name = made.level + it.name.substring(it.name.indexOf('级'));
		goods.add(h, made);
		p.send(Goods.item(made));
		p.send(new Msg(1520).b(1));
		p.send(Goods.dialog("合成成功：" + made.name + " x" + runs));
		log("1520/1 compose " + perRun * runs + " " + it.name + " -> " + runs + " " + made.name);
	}

	/** Takes n of the type from the bag's piles, telling the client of each pile changed. */
	private static void take(Peer p, Holding h, int type, int n) throws IOException {
		List<Msg> changed = new ArrayList<>();
		h.take(type, n, changed);
		for (Msg m : changed) {
			p.send(m);
		}
	}

	private static void log(String s) {
		System.out.println("[stand-in] game " + s);
	}
}
