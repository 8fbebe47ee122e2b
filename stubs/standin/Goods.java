/*
 * Part of the stand-in game server (see GameServer): each role's goods. It keeps the bag, the worn
 * equipment, the storage and the money of every role while it runs, answers the item requests
 * (1009, 2405, 1032), opens the storage or the shop when their keepers are talked to (2031) and
 * sells, buys and buys back goods (1033; the buy-back keeper's shop, type 98, lists what was
 * sold; the exchange keeper's, 1033/4, gives goods for other goods: 兑换). Item news goes out as 1008 (1 an item, 2 an item gone, 3 the
 * storage opens), the shop as 1033/1, money as 1017 (info index, value). An appraisal item
 * (鉴定符, sold by the seller) appraises the bag's equipment (1009/86 lists it, 1009/89 appraises one).
 * The seller also has a gem and an upgrade stone for Craft's windows and an enchanting stone for Refine's.
 * The smith opens the fusing window 58 (1608 window): 1521/69 and 27 ask what fusing the equipment
 * put in costs (1521 in the client's getConstStr layout), 1521/28 fuses: the second piece goes, its
 * level's power passes to the first, and the cost is paid. Gifts (1608 2, id) go into the bag once:
 * a new role's level gift (282099, told by 1006/42 and gone with 1006/43) and the activity gift
 * (297000); crystals to claim (234030) there are none. A new role's finished gift (280000, told by
 * 1006/32) comes the same way, and its equipment comes worn: 1006/41 shows the repair icon, whose
 * 1608 12096 mends it for its cost (1006/44 takes the icon away).
 * It keeps no game rules beyond what the replies need.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.Wire.Msg;
import standin.Wire.Request;

final class Goods {
	/** The storage keeper of the first map. */
	static final int STORAGE_NPC = 20003;
	/** The general goods seller of the first map, its shop type and the part of a price it pays back. */
	static final int SHOP_NPC = 20004, SHOP_TYPE = 1, SALE_RATE = 500;
	/** The buy-back keeper: window 7 of shop type 98 lists what the role sold, at what it got for it. */
	static final int BUYBACK_NPC = 20008, BUYBACK_TYPE = 98, BUY_BACK = 9;
	/** The exchange keeper: window 7 (1033/4) of shop type 5, whose goods cost other goods (兑换). */
	static final int EXCHANGE_NPC = 20009, EXCHANGE_TYPE = 5;
	/** The smith of the first map and what a fusing costs. */
	static final int SMITH_NPC = 20005, FUSE_COST = 100;
	/** The type id of the appraisal item (an appraisal book type of the client). */
	private static final int APPRAISER = (int) 3400000101L;
	/** 1006 actions: the level gift waits (its top-bar icon shows), and + 1 it is taken. */
	private static final int LEVEL_GIFT = 42;
	/** The 1608 ids that ask for the level gift (its top-bar icon) and the activity gift (活跃礼包). */
	private static final int LEVEL_GIFT_ID = 282099, ACTIVITY_GIFT_ID = 297000;
	/** The finished gift (its 1006 action and 1608 id) and the repair (1006 on and off, its 1608 id and cost). */
	private static final int FINISH_GIFT = 32, FINISH_GIFT_ID = 280000, REPAIR = 41, REPAIR_END = 44, REPAIR_ID = 12096,
			REPAIR_COST = 60;
	/** The goods the seller offers, by shop place. */
	private static final Item[] GOODS = { new Item(1, (int) 3000000001L, "金疮药", 1, 20, 104, 0, 10, 50),
			new Item(2, 100000002, "铁剑", 1, 1, 105, 0, 0, 800).level(10), new Item(3, 300000002, "皮甲", 1, 1, 106, 0, 0, 1500),
			new Item(4, APPRAISER, "鉴定符", 1, 20, 107, 0, 0, 100),
			new Item(5, (int) 3900000001L, "1级红宝石", 1, 20, 108, 0, 0, 20).level(1), // a gem type of the client
			new Item(6, Craft.STONE, "强化石", 1, 20, 109, 0, 0, 30),
			new Item(7, 2100000001, "灵兽丹", 1, 20, 104, 0, 0, 50), // a pet's item (Pets feeds it)
			new Item(8, Refine.ENCHANT, "附魔石", 1, 20, 107, 0, 0, 40) }; // Refine's enchanting window
	/** The exchange keeper's goods, and what one of each costs (the goods' type, name, icon and how many). */
	private static final Item[] EXCHANGE = { new Item(11, Craft.STONE, "强化石", 1, 20, 109, 0, 0, 0),
			new Item(12, (int) 3900000001L, "1级红宝石", 1, 20, 108, 0, 0, 0).level(1) };
	private static final Item[] EXCHANGE_COST = { GOODS[0].copy(2), new Item(0, 1300000001, "祖传玉佩", 2, 1, 103, 1, 0, 0) };
	/** Slots of a storage. */
	private static final int STORAGE_SLOTS = 32;
	/** Where an item is: the bag, worn, the storage (the last field of 1008/1). */
	static final int BAG = 0, WORN = 1, STORE = 2;
	/** User.m_InfoData indexes of the carried and the stored money and the bag sizes. */
	static final int MONEY = 15, SAVED = 16, BAG_SIZE = 9;
	/** Bag places begin at 0; the first bag holds 4 rows of 8 at first. */
	private static final int BAG_PLACES = 32;

	static final class Item {
		int id, type, amount, limit, place, icon, monopoly, rule, where, price;
		/** Appraised (0 not yet), level and power, the power known once appraised. */
		int ident, level, power;
		/** The fate slot (51-58) a worn fate item is in (see Refine), else 0. */
		int slot;
		String name;

		Item(int id, int type, String name, int amount, int limit, int icon, int monopoly, int rule, int price) {
			this.id = id;
			this.type = type;
			this.name = name;
			this.amount = amount;
			this.limit = limit;
			this.icon = icon;
			this.monopoly = monopoly;
			this.rule = rule;
			this.price = price;
		}

		Item copy(int amount) {
			Item it = new Item(0, type, name, amount, limit, icon, monopoly, rule, price);
			it.level = level;
			return it;
		}

		Item level(int level) {
			this.level = level;
			return this;
		}

		/** Equipment type ids (below 2000000000) carry their position above 10^8. */
		int position() {
			return slot > 0 ? slot : where == WORN || Integer.compareUnsigned(type, 2000000000) < 0 ? type / 100000000 : 0;
		}

		boolean equipment() {
			return Integer.compareUnsigned(type, 2000000000) < 0;
		}
	}

	/** One role's goods. */
	static final class Holding {
		final List<Item> items = new ArrayList<>();
		int money = 1000, saved = 0;
		/** The gifts (1608 ids) taken; a new role's level gift waits until it is asked for. */
		final Set<Integer> giftsTaken = new HashSet<>();
		/** The equipment wants repairing. */
		boolean worn = true;
		/** What the role sold at the shop, and what it got for each. */
		final Map<Item, Integer> sold = new LinkedHashMap<>();

		Item find(int id) {
			for (Item it : items) {
				if (it.id == id) {
					return it;
				}
			}
			return null;
		}

		/** The first free place of a bag (where BAG) or of the storage, or -1. */
		int freePlace(int where) {
			return freePlace(where, 0, where == BAG ? BAG_PLACES : STORAGE_SLOTS);
		}

		/** The first free place of where among the size places from first, or -1. */
		int freePlace(int where, int first, int size) {
			for (int p = first; p < first + size; p++) {
				boolean used = false;
				for (Item it : items) {
					used |= it.where == where && it.place == p;
				}
				if (!used) {
					return p;
				}
			}
			return -1;
		}

		/** How many of the type the bag holds. */
		int held(int type) {
			int n = 0;
			for (Item it : items) {
				n += it.where == BAG && it.type == type ? it.amount : 0;
			}
			return n;
		}

		/** Takes n of the type from the bag's piles in turn; each pile changed goes to out. */
		void take(int type, int n, List<Msg> out) {
			for (Item it : new ArrayList<>(items)) {
				if (n > 0 && it.where == BAG && it.type == type) {
					int used = Math.min(n, it.amount);
					it.amount -= used;
					n -= used;
					if (it.amount == 0) {
						items.remove(it);
					}
					out.add(it.amount == 0 ? gone(it) : item(it));
				}
			}
		}
	}

	private final Map<Integer, Holding> holdings = new HashMap<>();
	private int nextItemId = 5000001;

	/** The goods of a role; a new role starts with a few things in the bag. */
	Holding of(int roleId) {
		Holding h = holdings.get(roleId);
		if (h == null) {
			h = new Holding();
			add(h, new Item(0, 100000005, "青铜剑", 1, 1, 101, 0, 0, 500).level(20)); // last digit: quality 普通
			add(h, new Item(0, 300000001, "布衣", 1, 1, 102, 0, 0, 300).level(5));
			add(h, new Item(0, 1300000001, "祖传玉佩", 1, 1, 103, 1, 0, 2000));
			add(h, new Item(0, (int) 3000000001L, "金疮药", 5, 20, 104, 0, 10, 50));
			holdings.put(roleId, h);
		}
		return h;
	}

	void add(Holding h, Item it) {
		it.id = nextItemId++;
		it.where = BAG;
		it.place = h.freePlace(BAG);
		h.items.add(it);
	}

	/** What the client is told of the role's goods on entering the world. */
	List<Msg> enter(int roleId) {
		List<Msg> out = new ArrayList<>();
		for (Item it : of(roleId).items) {
			if (it.where != STORE) {
				out.add(item(it));
			}
		}
		if (!of(roleId).giftsTaken.contains(LEVEL_GIFT_ID)) {
			out.add(new Msg(1006).s(LEVEL_GIFT));
		}
		if (!of(roleId).giftsTaken.contains(FINISH_GIFT_ID)) {
			out.add(new Msg(1006).s(FINISH_GIFT));
		}
		if (of(roleId).worn) {
			out.add(new Msg(1006).s(REPAIR));
		}
		return out;
	}

	static Msg item(Item it) {
		return new Msg(1008).s(1).i(it.id).i(it.type).s(it.amount).s(it.limit).s(it.place).b(it.position())
				.str(it.name).i(it.icon).i(0).s(it.monopoly).s(it.rule).b(it.where).i(it.price).s(it.ident).b(it.level)
				.s(it.power);
	}

	static Msg gone(Item it) {
		return new Msg(1008).s(2).i(it.id);
	}

	static Msg money(Holding h) {
		return new Msg(1017).b(2).b(MONEY).i(h.money).b(SAVED).i(h.saved);
	}

	static Msg dialog(String text) {
		return new Msg(1004).s(2018).i(0).str(text).str("SYSTEM").str("").i(0).i(0);
	}

	/**
	 * Answers a goods request of the role into out; false when the request is not about goods.
	 */
	boolean request(Request r, int roleId, List<Msg> out) {
		Holding h = of(roleId);
		switch (r.id) {
		case 1009:
			return itemRequest(r, h, out);
		case 2405: { // use: byte 0, item id, target id
			Item it = h.find(r.num(1));
			if (it == null) {
				return true;
			}
			it.amount--;
			if (it.amount <= 0) {
				h.items.remove(it);
				out.add(gone(it));
			} else {
				out.add(item(it));
			}
			log("2405 use " + it.name + " on " + r.num(2) + " -> " + it.amount + " left");
			return true;
		}
		case 1032: { // look-up: byte kind, item id (1) or a shop good's type id (2, the shop's 查看)
			Item it = r.num(0) == 1 ? h.find(r.num(1)) : r.num(0) == 2 ? good(r.num(1)) : null;
			if (it == null) {
				return false;
			}
			out.add(view(it, null));
			log("1032 view " + it.name);
			return true;
		}
		case 1033:
			return shopRequest(r, h, out);
		case 1521:
			return fuse(r, h, out);
		case 1608: // 2, a gift's id (the level, activity and finished gifts): its goods go into the bag, once
			if (r.num(0) == 2 && r.num(1) == 234030) { // 领取仙晶: the stand-in's billing sells none
				out.add(dialog("没有可领取的仙晶"));
				log("1608 234030 crystals -> none");
				return true;
			}
			if (r.num(0) == 2 && r.num(1) == REPAIR_ID) { // 修理: the worn equipment mended for its cost
				if (h.worn && h.money < REPAIR_COST) {
					out.add(dialog("银两不足，无法修理"));
				} else if (h.worn) {
					h.worn = false;
					h.money -= REPAIR_COST;
					out.add(money(h));
					out.add(new Msg(1006).s(REPAIR_END));
					out.add(dialog("装备修理完成，花费银两" + REPAIR_COST));
				}
				log("1608 12096 repair -> carried " + h.money);
				return true;
			}
			if (r.num(0) != 2 || r.num(1) != LEVEL_GIFT_ID && r.num(1) != ACTIVITY_GIFT_ID && r.num(1) != FINISH_GIFT_ID) {
				return false;
			}
			String what = r.num(1) == LEVEL_GIFT_ID ? "等级礼包" : r.num(1) == FINISH_GIFT_ID ? "完成礼包" : "活跃礼包";
			if (h.giftsTaken.contains(r.num(1)) || h.freePlace(BAG) < 0) {
				out.add(dialog(h.giftsTaken.contains(r.num(1)) ? what + "已领取" : "背包已满"));
				return true;
			}
			h.giftsTaken.add(r.num(1));
			Item gift = r.num(1) == LEVEL_GIFT_ID ? GOODS[0].copy(10) : r.num(1) == FINISH_GIFT_ID ? GOODS[2].copy(1) : GOODS[3].copy(2);
			add(h, gift);
			out.add(item(gift));
			if (r.num(1) == LEVEL_GIFT_ID) {
				out.add(new Msg(1006).s(LEVEL_GIFT + 1));
			}
			out.add(dialog("领取" + what + "：" + gift.name + " x" + gift.amount));
			log("1608 " + r.num(1) + " " + what + " -> " + gift.amount + " " + gift.name);
			return true;
		case 2031: // talk: action, NPC id, x, y, 0
			if (r.num(1) == SHOP_NPC) {
				Msg m = new Msg(1033).b(1).i(SHOP_NPC).s(SHOP_TYPE).s(SALE_RATE).b(GOODS.length);
				for (int i = 0; i < GOODS.length; i++) {
					Item g = GOODS[i];
					m.i(g.id).i(g.type).str(g.name).i(g.price).s(i).s(g.limit).i(g.icon);
				}
				out.add(m);
				log("2031 seller -> window 7 with " + GOODS.length + " goods");
				return true;
			}
			if (r.num(1) == EXCHANGE_NPC) {
				Msg m = new Msg(1033).b(4).i(EXCHANGE_NPC).s(EXCHANGE_TYPE).s(SALE_RATE).b(EXCHANGE.length);
				for (int i = 0; i < EXCHANGE.length; i++) {
					Item g = EXCHANGE[i], c = EXCHANGE_COST[i];
					m.i(g.id).i(g.type).str(g.name).i(g.price).s(i).s(g.limit).i(g.icon).i(c.icon).str(c.name).b(c.amount);
				}
				out.add(m);
				log("2031 exchange keeper -> window 7 (兑换) with " + EXCHANGE.length + " goods");
				return true;
			}
			if (r.num(1) == BUYBACK_NPC) {
				Msg m = new Msg(1033).b(1).i(BUYBACK_NPC).s(BUYBACK_TYPE).s(SALE_RATE).b(h.sold.size());
				int place = 0;
				for (Map.Entry<Item, Integer> e : h.sold.entrySet()) {
					Item g = e.getKey();
					m.i(g.id).i(g.type).str(g.name).i(e.getValue()).s(place++).s(g.limit).i(g.icon);
				}
				out.add(m);
				log("2031 buy-back keeper -> window 7 (type 98) with " + h.sold.size() + " sold item(s)");
				return true;
			}
			if (r.num(1) == SMITH_NPC) {
				out.add(Ui.window(58));
				log("2031 smith -> window 58");
				return true;
			}
			if (r.num(1) != STORAGE_NPC) {
				return false;
			}
			out.add(new Msg(1008).s(3).s(STORAGE_SLOTS));
			for (Item it : h.items) {
				if (it.where == STORE) {
					out.add(item(it));
				}
			}
			log("2031 storage keeper -> window 4 with " + count(h, STORE) + " item(s)");
			return true;
		default:
			return false;
		}
	}

	/** The seller's or the exchange keeper's good of that type, or null. */
	private static Item good(int type) {
		for (Item[] goods : new Item[][] { GOODS, EXCHANGE }) {
			for (Item g : goods) {
				if (g.type == type) {
					return g;
				}
			}
		}
		return null;
	}

	/** 1032/1: the item's lines, the first one the title. With other, the worn item compared. */
	static Msg view(Item it, Item other) {
		List<String> lines = new ArrayList<>();
		lines.add(it.name);
		lines.add(it.name + (it.amount > 1 ? " x" + it.amount : ""));
		lines.add(it.equipment() ? "装备 部位" + it.position() : "道具");
		if (it.equipment()) {
			lines.add(it.ident == 0 ? "未鉴定" : "实力+" + it.power);
		}
		if (other != null) {
			lines.add("对比：" + other.name + " 部位" + other.position());
		}
		Msg m = new Msg(1032).b(1).i(it.id).b(lines.size());
		for (String s : lines) {
			m.str(s);
		}
		return m;
	}

	private static int count(Holding h, int where) {
		int n = 0;
		for (Item it : h.items) {
			n += it.where == where ? 1 : 0;
		}
		return n;
	}

	/**
	 * 1009: sendItemCmdPacket's layout (short action, int id, int data, byte position, short s1,
	 * short s2, int n) and the short-action requests.
	 */
	private boolean itemRequest(Request r, Holding h, List<Msg> out) {
		int action = r.num(0);
		switch (action) {
		case 5: { // use or put on: item id, 0, equip code, place
			Item it = h.find(r.num(1));
			if (it == null || !it.equipment()) {
				return true;
			}
			int pos = it.position();
			for (Item worn : h.items) {
				if (worn.where == WORN && worn.position() == pos) {
					worn.where = BAG;
					worn.place = it.place;
					out.add(item(worn));
				}
			}
			it.where = WORN;
			it.place = 0;
			out.add(item(it));
			log("1009/5 put on " + it.name + " at " + pos);
			return true;
		}
		case 6: { // take off: item id
			Item it = h.find(r.num(1));
			int place = h.freePlace(BAG);
			if (it == null || place < 0) {
				out.add(dialog("背包已满"));
				return true;
			}
			it.where = BAG;
			it.place = place;
			out.add(item(it));
			log("1009/6 take off " + it.name);
			return true;
		}
		case 3: { // drop: item id, amount
			Item it = h.find(r.num(1));
			if (it != null) {
				h.items.remove(it);
				out.add(gone(it));
				log("1009/3 drop " + it.name);
			}
			return true;
		}
		case 28: { // move: item id, item at the target (0 none), position, new place, old place
			Item it = h.find(r.num(1));
			Item other = h.find(r.num(2));
			if (it == null) {
				return true;
			}
			if (other != null && other != it) {
				other.place = it.place;
				out.add(item(other));
			}
			it.place = r.num(4);
			out.add(item(it));
			log("1009/28 move " + it.name + " to " + it.place);
			return true;
		}
		case 135: { // split: item id, byte amount, short place
			Item it = h.find(r.num(1));
			int n = r.num(2);
			if (it == null || n <= 0 || n >= it.amount) {
				return true;
			}
			if (h.freePlace(BAG, r.num(3), 1) < 0) { // the place holds another item
				out.add(dialog("目标格子已有物品"));
				log("1009/135 split " + it.name + " to " + r.num(3) + " refused: the place is taken");
				return true;
			}
			it.amount -= n;
			Item part = it.copy(n);
			part.id = nextItemId++;
			part.where = BAG;
			part.place = r.num(3);
			h.items.add(part);
			out.add(item(it));
			out.add(item(part));
			log("1009/135 split " + n + " " + it.name + " to " + part.place);
			return true;
		}
		case 56: { // tidy the bag: byte bag kind
			int place = 0;
			List<Item> bag = new ArrayList<>();
			for (Item it : h.items) {
				if (it.where == BAG) {
					bag.add(it);
				}
			}
			bag.sort((a, b) -> Integer.compareUnsigned(a.type, b.type));
			for (Item it : bag) {
				it.place = place++;
				out.add(item(it));
			}
			log("1009/56 tidy " + bag.size() + " item(s)");
			return true;
		}
		case 86: { // what the appraisal item can appraise: its id
			Item book = h.find(r.num(1));
			if (book == null || book.type != APPRAISER) {
				return true;
			}
			List<Item> open = new ArrayList<>();
			for (Item it : h.items) {
				if (it.where == BAG && it.equipment() && it.ident == 0) {
					open.add(it);
				}
			}
			Msg m = new Msg(1009).s(86).b(open.size());
			for (Item it : open) {
				m.i(it.id);
			}
			out.add(m);
			log("1009/86 " + book.name + " -> " + open.size() + " item(s) to appraise");
			return true;
		}
		case 89: { // appraise with the appraisal item: item id, appraisal item id, position
			Item it = h.find(r.num(1));
			Item book = h.find(r.num(2));
			if (it == null || book == null || book.type != APPRAISER || it.ident != 0) {
				return true;
			}
			it.ident = 1;
			it.power = it.level * 10;
			out.add(item(it));
			book.amount--;
			if (book.amount <= 0) {
				h.items.remove(book);
				out.add(gone(book));
			} else {
				out.add(item(book));
			}
			out.add(new Msg(1009).s(89).i(it.id));
			log("1009/89 appraise " + it.name + " with " + book.name + " -> power " + it.power);
			return true;
		}
		case 151: { // compare: item id
			Item it = h.find(r.num(1));
			if (it == null) {
				return true;
			}
			Item worn = null;
			for (Item w : h.items) {
				if (w.where == WORN && w.position() == it.position()) {
					worn = w;
				}
			}
			out.add(view(it, worn));
			log("1009/151 compare " + it.name);
			return true;
		}
		case 29: // deposit: NPC id, item id
		case 30: { // withdraw: NPC id, item id
			Item it = h.find(r.num(2));
			int to = action == 29 ? STORE : BAG;
			int place = h.freePlace(to);
			if (it == null || place < 0) {
				out.add(dialog(action == 29 ? "仓库已满" : "背包已满"));
				return true;
			}
			if (action == 29) {
				out.add(gone(it));
			}
			it.where = to;
			it.place = place;
			out.add(item(it));
			log("1009/" + action + (action == 29 ? " deposit " : " withdraw ") + it.name);
			return true;
		}
		case 10: // deposit money: NPC id, amount
		case 11: { // withdraw money: NPC id, amount
			int amount = r.num(2);
			int has = action == 10 ? h.money : h.saved;
			if (amount <= 0 || amount > has) {
				out.add(dialog("阁下没有这么多钱"));
				log("1009/" + action + " money " + amount + " refused: has " + has);
				return true;
			}
			int sign = action == 10 ? 1 : -1;
			h.money -= sign * amount;
			h.saved += sign * amount;
			out.add(money(h));
			log("1009/" + action + " money " + amount + " -> carried " + h.money + ", stored " + h.saved);
			return true;
		}
		default:
			return false;
		}
	}

	/** 1521: short action, the first piece's id, the second piece's id (27, 28). */
	private boolean fuse(Request r, Holding h, List<Msg> out) {
		int action = r.num(0);
		if (action != 69 && action != 27 && action != 28) {
			return false;
		}
		Item first = h.find(r.num(1));
		Item second = action == 69 ? null : h.find(r.num(2));
		if (first == null || !first.equipment() || action != 69 && (second == null || second == first)) {
			return true;
		}
		if (second != null && second.position() != first.position()) {
			out.add(dialog("同等级同种类的装备才能融合！"));
			log("1521/" + action + " " + first.name + " + " + second.name + " refused: not the same kind");
			return true;
		}
		if (action != 28) {
			out.add(new Msg(1521).i(h.money).i(0).i(0).i(0).i(0).i(0).b(0).i(FUSE_COST).i(0).i(0).i(0).i(0).i(0));
			log("1521/" + action + " fusing " + first.name + (second != null ? " + " + second.name : "") + " costs " + FUSE_COST);
			return true;
		}
		if (h.money < FUSE_COST) {
			out.add(dialog("银两不足，无法融合"));
			return true;
		}
		h.money -= FUSE_COST;
		first.ident = 1;
		first.power += second.level * 10;
		h.items.remove(second);
		out.add(gone(second));
		out.add(item(first));
		out.add(money(h));
		out.add(dialog("融合成功：" + first.name + " 实力+" + first.power));
		log("1521/28 fuse " + second.name + " into " + first.name + " -> power " + first.power + ", carried " + h.money);
		return true;
	}

	/** 1033: byte action (1 buy, 2 sell), NPC id, goods or item id, short amount, byte, short shop type. */
	private boolean shopRequest(Request r, Holding h, List<Msg> out) {
		int amount = r.num(3);
		if (r.num(0) == 1 && r.num(5) == EXCHANGE_TYPE) {
			exchange(r.num(2), amount, h, out);
		} else if (r.num(0) == 1) {
			Item g = null;
			for (Item x : GOODS) {
				g = x.id == r.num(2) ? x : g;
			}
			if (g == null || amount <= 0) {
				return true;
			}
			int cost = g.price * amount;
			int pieces = g.limit > 1 ? 1 : amount;
			if (cost > h.money) {
				out.add(dialog("银两不足，无法购买"));
				log("1033 buy " + amount + " " + g.name + " refused: costs " + cost + ", has " + h.money);
				return true;
			}
			for (int i = 0; i < pieces; i++) {
				if (h.freePlace(BAG) < 0) {
					out.add(dialog("背包已满"));
					break;
				}
				Item it = g.copy(g.limit > 1 ? amount : 1);
				add(h, it);
				out.add(item(it));
			}
			h.money -= cost;
			out.add(money(h));
			log("1033 buy " + amount + " " + g.name + " for " + cost + " -> carried " + h.money);
		} else if (r.num(0) == 2) {
			Item it = h.find(r.num(2));
			if (it == null || it.where != BAG) {
				return true;
			}
			int paid = it.equipment() ? it.price * SALE_RATE / 1000 * it.amount / it.limit
					: it.price * SALE_RATE / 1000 * it.amount;
			h.items.remove(it);
			h.money += paid;
			h.sold.put(it, paid);
			out.add(gone(it));
			out.add(money(h));
			log("1033 sell " + it.name + " for " + paid + " -> carried " + h.money);
		} else if (r.num(0) == BUY_BACK) {
			Item it = null;
			for (Item x : h.sold.keySet()) {
				it = x.id == r.num(2) ? x : it;
			}
			if (it == null || h.sold.get(it) > h.money || h.freePlace(BAG) < 0) {
				out.add(dialog(it == null ? "没有该物品" : h.freePlace(BAG) < 0 ? "背包已满" : "银两不足，无法回购"));
				log("1033 buy back " + r.num(2) + " refused, carried " + h.money);
				return true;
			}
			h.money -= h.sold.remove(it);
			add(h, it);
			out.add(item(it));
			out.add(money(h));
			log("1033 buy back " + it.name + " -> carried " + h.money);
		}
		return true;
	}

	/** 兑换 at the exchange keeper: what the goods cost leaves the bag (from its stacks in turn), the goods come. */
	private void exchange(int goodsId, int amount, Holding h, List<Msg> out) {
		int k = 0;
		while (k < EXCHANGE.length && EXCHANGE[k].id != goodsId) {
			k++;
		}
		if (k == EXCHANGE.length || amount <= 0) {
			return;
		}
		Item cost = EXCHANGE_COST[k];
		int need = cost.amount * amount, held = h.held(cost.type);
		if (held < need || h.freePlace(BAG) < 0) {
			out.add(dialog(held < need ? cost.name + "不足，无法兑换" : "背包已满"));
			log("1033 exchange " + amount + " " + EXCHANGE[k].name + " refused: needs " + need + " " + cost.name + ", has " + held);
			return;
		}
		h.take(cost.type, need, out);
		Item got = EXCHANGE[k].copy(amount);
		add(h, got);
		out.add(item(got));
		log("1033 exchange " + amount + " " + got.name + " for " + cost.amount * amount + " " + cost.name);
	}

	private static void log(String s) {
		System.out.println("[stand-in] game " + s);
	}
}
