/*
 * Part of the stand-in game server (see GameServer): the fate window 398 (命格) and its hunting
 * window 399 (猎命), on the goods Goods keeps. 1009/166 opens the hunting window (1608) with its
 * hunters; 1009/167 hunts with one: a fate item comes into the hunting bag (places 500-523) for its
 * cost; 1009/59 takes a hunted item into the fate bag (places 400-407); 1009/5 with position 51 puts
 * a fate item on (the first free fate slot, 51-58) and 1009/6 takes it off into the fate bag. Items
 * go out as Goods' 1008, money as 1017. The washing window 373 (装备洗炼) is one the server fills
 * (1608 2, 373000 opens it): a piece picked into its cell through the bag picker (1608 2, 373002, 10,
 * item id) shows with its power, and 洗炼 (1608 2, 373004, 1, item id) gives it a new power for its
 * cost. Using an enchanting stone (附魔石, 2405) opens the enchanting window 251 (1009/139) with the
 * equipment it can go on; 附魔 (1009/136, 0, piece id, stone id) spends the stone and gives the piece
 * its enchantment, and the window shows it. 制炼 (1608 2, 272021) lists in window 375 (1521: type
 * id, name, level, whether the role can make it, icon) what can be made, each from upgrade stones
 * (Craft's); 制造 (1521/86, the type id) spends them, puts the made piece into the bag and lists again.
 * It keeps no game rules beyond what the replies need.
 */
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Goods.Holding;
import standin.Goods.Item;
import standin.Wire.Msg;
import standin.Wire.Request;

final class Refine {
	/** What a hunt costs; the hunters of the hunting window and the fate items they find. */
	private static final int HUNT_COST = 100;
	private static final String[] HUNTERS = { "猎户", "猎人", "猎师", "猎王", "猎神" };
	private static final String[] FATES = { "天机命格", "破军命格", "贪狼命格" };
	/** Fate item type ids (the client's item kind 81, not 80 or 79). */
	private static final int FATE_TYPE = 1810000001;
	/** The fate bag, the hunting bag (first place, size) and the fate slots. */
	private static final int FATE_BAG = 400, FATE_BAG_SIZE = 8, HUNT_BAG = 500, HUNT_BAG_SIZE = 24, FIRST_SLOT = 51,
			SLOTS = 8;

	/** What a washing costs; the washing window's piece cell, text and button. */
	private static final int WASH_COST = 50, WASH = 373, WASH_PIECE = 373002, WASH_TEXT = 373003, WASH_BUTTON = 373004;

	/** The enchanting stone's type id (an item the client uses with 2405) and what it gives. */
	static final int ENCHANT = (int) 3700000001L;
	private static final String ENCHANTMENT = "攻击+10";

	/** The refining list's request (1608 2, id) and its making (1521, action); what it makes: type, name, level, icon, stones. */
	private static final int REFINE_LIST = 272021, MAKE = 86;
	private static final Object[][] RECIPES = { { 100000002, "铁剑", 10, 105, 1 }, { 300000002, "皮甲", 10, 106, 2 } };

	private final Goods goods;
	private int hunted, washed;
	/** The enchantment of each enchanted piece, by item id. */
	private final Map<Integer, String> enchanted = new HashMap<>();

	Refine(Goods goods) {
		this.goods = goods;
	}

	/** Answers a fate, hunting, washing, enchanting or refining request of the role into out; false when the request is not one. */
	boolean request(Request r, int roleId, List<Msg> out) {
		if (r.id == 2405 || r.id == 1009 && r.num(0) == 136) {
			return enchant(r, goods.of(roleId), out);
		}
		if (r.id == 1608 && r.num(0) == 2 && r.num(1) == REFINE_LIST || r.id == 1521 && r.num(0) == MAKE) {
			return refine(r, goods.of(roleId), out);
		}
		if (r.id == 1608 && r.num(0) == 2) {
			return wash(r, goods.of(roleId), out);
		}
		if (r.id != 1009) {
			return false;
		}
		Holding h = goods.of(roleId);
		switch (r.num(0)) {
		case 166: { // 猎命 in window 398: the hunting window; OK on a hunter sends 1009/167 and its id
			Object[] fill = new Object[HUNTERS.length * 2];
			for (int k = 0; k < HUNTERS.length; k++) {
				fill[2 * k] = 399001 + k;
				fill[2 * k + 1] = "3" + HUNTERS[k] + "@" + (k + 1) + "@1";
			}
			out.add(Ui.window(399, fill));
			log("1009/166 -> hunting window 399 with " + HUNTERS.length + " hunters");
			return true;
		}
		case 167: { // hunt: the hunter's id
			int place = h.freePlace(Goods.BAG, HUNT_BAG, HUNT_BAG_SIZE);
			if (h.money < HUNT_COST || place < 0) {
				out.add(Goods.dialog(place < 0 ? "猎命背包已满" : "银两不足，无法猎命"));
				log("1009/167 hunt refused: carried " + h.money + ", place " + place);
				return true;
			}
			h.money -= HUNT_COST;
			int k = hunted++ % FATES.length;
			Item it = new Item(0, FATE_TYPE + k, FATES[k], 1, 1, 108, 0, 0, 200);
			goods.add(h, it);
			it.place = place;
			out.add(Goods.item(it));
			out.add(Goods.money(h));
			log("1009/167 hunt with " + HUNTERS[Math.floorMod(r.num(1) - 1, HUNTERS.length)] + " -> " + it.name + " at "
					+ place + ", carried " + h.money);
			return true;
		}
		case 59: { // take a hunted item into the fate bag: its id
			Item it = h.find(r.num(1));
			if (it == null || it.place < HUNT_BAG) {
				return false;
			}
			int place = h.freePlace(Goods.BAG, FATE_BAG, FATE_BAG_SIZE);
			if (place < 0) {
				out.add(Goods.dialog("命格背包已满"));
				return true;
			}
			it.place = place;
			out.add(Goods.item(it));
			log("1009/59 " + it.name + " -> fate bag " + place);
			return true;
		}
		case 5: { // put on: item id, 0, position 51 (the fate slots), place
			Item it = h.find(r.num(1));
			if (r.num(3) != FIRST_SLOT || it == null) {
				return false;
			}
			int slot = FIRST_SLOT;
			for (int i = 0; i < h.items.size(); i++) {
				if (h.items.get(i).slot == slot) {
					slot++;
					i = -1;
				}
			}
			if (slot >= FIRST_SLOT + SLOTS) {
				out.add(Goods.dialog("命格栏已满"));
				return true;
			}
			it.where = Goods.WORN;
			it.slot = slot;
			it.place = 0;
			out.add(Goods.item(it));
			log("1009/5 fate " + it.name + " -> slot " + slot);
			return true;
		}
		case 6: { // take off: item id
			Item it = h.find(r.num(1));
			if (it == null || it.slot == 0) {
				return false;
			}
			int place = h.freePlace(Goods.BAG, FATE_BAG, FATE_BAG_SIZE);
			if (place < 0) {
				out.add(Goods.dialog("命格背包已满"));
				return true;
			}
			it.slot = 0;
			it.where = Goods.BAG;
			it.place = place;
			out.add(Goods.item(it));
			log("1009/6 fate " + it.name + " -> fate bag " + place);
			return true;
		}
		default:
			return false;
		}
	}

	/** 1608 2: the washing window (373000), a piece put in (373002, 10, id), 洗炼 (373004, 1, id). */
	private boolean wash(Request r, Holding h, List<Msg> out) {
		int id = r.num(1);
		if (id == WASH * 1000) {
			out.add(Ui.window(WASH, WASH_PIECE, "3放入装备@10", WASH_TEXT, "*0确定键放入要洗炼的装备"));
			log("1608 373000 -> washing window 373");
			return true;
		}
		if (id != WASH_PIECE && id != WASH_BUTTON) {
			return false;
		}
		Item it = h.find(r.num(3));
		if (it == null || !it.equipment()) {
			out.add(Goods.dialog(it == null ? "请先放入要洗炼的装备" : "只有装备才能洗炼"));
			log("1608 " + id + " wash refused: " + (it == null ? "no piece" : it.name));
			return true;
		}
		if (id == WASH_BUTTON) {
			if (h.money < WASH_COST) {
				out.add(Goods.dialog("银两不足，无法洗炼"));
				return true;
			}
			h.money -= WASH_COST;
			it.ident = 1;
			it.power = it.level * 10 + 5 * (washed++ % 5 + 1);
			out.add(Goods.item(it));
			out.add(Goods.money(h));
			out.add(Goods.dialog("洗炼成功：" + it.name + " 实力" + it.power));
		}
		out.add(Ui.window(WASH, WASH_PIECE, "3" + it.name + "@10", WASH_TEXT, "*0" + it.name + "_*0实力：" + it.power
				+ "_*0洗炼花费银两：" + WASH_COST, WASH_BUTTON, "3洗炼@1@" + it.id));
		log("1608 " + id + " wash " + it.name + " -> power " + it.power + ", carried " + h.money);
		return true;
	}

	/** 1608 272021: the list; 1521/86 (type id): the making, then the list again. */
	private boolean refine(Request r, Holding h, List<Msg> out) {
		for (Object[] recipe : RECIPES) {
			if (r.id == 1521 && (int) recipe[0] == r.num(1)) {
				if (h.held(Craft.STONE) < (int) recipe[4]) {
					out.add(Goods.dialog("强化石不足，无法制造"));
					return true;
				}
				h.take(Craft.STONE, (int) recipe[4], out);
				Item made = new Item(0, (int) recipe[0], (String) recipe[1], 1, 1, (int) recipe[3], 0, 0, 500).level((int) recipe[2]);
				goods.add(h, made);
				out.add(Goods.item(made));
				out.add(Goods.dialog("制造成功：" + made.name));
				log("1521/86 make " + made.name + " from " + recipe[4] + " stone(s)");
			}
		}
		Msg m = new Msg(1521).b(RECIPES.length);
		for (Object[] recipe : RECIPES) {
			m.i((int) recipe[0]).str((String) recipe[1]).b((int) recipe[2]).b(h.held(Craft.STONE) >= (int) recipe[4] ? 1 : 0).i((int) recipe[3]);
		}
		out.add(m);
		log(r.id + " refining window 375: " + RECIPES.length + " things, " + h.held(Craft.STONE) + " stone(s)");
		return true;
	}

	/** 2405 (0, id, target) with a stone: the window; 1009/136 (0, piece id, stone id): the enchanting. */
	private boolean enchant(Request r, Holding h, List<Msg> out) {
		if (r.id == 2405) {
			Item stone = h.find(r.num(1));
			if (stone == null || stone.type != ENCHANT) {
				return false;
			}
			out.add(enchantWindow(h, stone.id));
			log("2405 " + stone.name + " -> enchanting window 251");
			return true;
		}
		Item piece = h.find(r.num(2)), stone = h.find(r.num(3));
		if (piece == null) {
			return true;
		}
		if (stone == null) {
			out.add(Goods.dialog("附魔石不足，无法附魔"));
			log("1009/136 enchant " + piece.name + " refused: no stone");
			return true;
		}
		if (--stone.amount == 0) {
			h.items.remove(stone);
		}
		out.add(stone.amount == 0 ? Goods.gone(stone) : Goods.item(stone));
		enchanted.put(piece.id, ENCHANTMENT);
		out.add(Goods.dialog("附魔成功：" + piece.name + " " + ENCHANTMENT));
		out.add(enchantWindow(h, stone.id));
		log("1009/136 enchant " + piece.name + " -> " + ENCHANTMENT + ", " + stone.amount + " stone(s) left");
		return true;
	}

	/** 1009/139: the stone's id, what it takes and gives, then the equipment: id, name, enchantment. */
	private Msg enchantWindow(Holding h, int stoneId) {
		Msg m = new Msg(1009).s(139).i(stoneId).str("附魔石 x1").str(ENCHANTMENT);
		int n = 0;
		for (Item it : h.items) {
			n += it.equipment() ? 1 : 0;
		}
		m.b(n);
		for (Item it : h.items) {
			if (it.equipment()) {
				m.i(it.id).str(it.name).str(enchanted.getOrDefault(it.id, "无"));
			}
		}
		return m;
	}

	private static void log(String s) {
		System.out.println("[stand-in] game " + s);
	}
}
