/*
 * Part of the stand-in game server (see GameServer): the personal stalls (个人商店). 1608 (2, 393000)
 * opens the role's stall, window 70 (through Ui): a cell 70005 that opens the bag, 70014 to 小青's
 * stall, and its goods on sale as 1138/7 (the rows below; the client lists them in 70013). The item
 * picked from the bag comes as 1608 (2, 70005, 10, item id), its price as the upload of 上架 (70060):
 * the item leaves the bag (1008) and is listed. 小青's stall (1608 2 70014; a page of it, 1138/3) is
 * window 72 with its goods in 72008 (each row's icon cell holds the goods' id); 1138 (4, 0, goods id,
 * object id, shop) buys one: the money (1017) and the bag (1008) change and the stall is sent again
 * without it, or the refusal is a dialog. Each list of window 72 is followed by 1138 (3, page, pages,
 * n, rows of owner, goods id, type, amount, price, 仙晶 price, name): the rows its menu reads (私聊,
 * 人物资料 the owner). The market keeper (集市商人, NPC talk 2031) opens window 71 with the market's
 * kinds in 71002 (装备, 道具); a kind's OK (1608 2 71002 20 kind) lists the stalls' goods of that kind
 * in window 72. It keeps no game rules beyond that.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Social.Peer;
import standin.Wire.Msg;
import standin.Wire.Request;

final class Stall {
	/** 1608 (2, id): open the role's stall, the bag cell, 上架, another's stall. */
	private static final int OPEN = 393000, PICK = 70005, SELL = 70060, VISIT = 70014;
	/** The windows and their lists. */
	private static final int MINE = 70, MINE_TITLE = 70001, OTHERS = 72, OTHERS_LIST = 72008;
	/** The market keeper; window 71, its kinds (a cell's OK sends 1608 2 71002 20 kind), what a kind lists. */
	static final int MARKET_NPC = 20010;
	private static final int MARKET = 71, KINDS = 71002, EQUIPMENT = 1;
	/** 1138 (_MSG_BOURSE) actions: a page of the stall (its page edit's 跳转, paging), buy; the role's goods on sale. */
	private static final int ENTER = 3, BUY = 4, ON_SALE = 7;
	/** The bag cell: upID 10 opens the bag (OnCustomScreen.CtrlPacket). */
	private static final String PICK_CELL = "3添加物品@10";

	/** A thing on sale: the item and its price. */
	private static final class Offer {
		final Goods.Item item;
		final int price;

		Offer(Goods.Item item, int price) {
			this.item = item;
			this.price = price;
		}
	}

	private final Goods goods;
	private final Map<Integer, List<Offer>> stalls = new HashMap<>();
	private final Map<Integer, Integer> picked = new HashMap<>();
	/** 小青's stall. */
	private final List<Offer> other = new ArrayList<>();

	Stall(Goods goods) {
		this.goods = goods;
		other.add(new Offer(new Goods.Item(9101, 1300000002, "玉如意", 1, 1, 108, 0, 0, 600), 600));
		other.add(new Offer(new Goods.Item(9102, (int) 3100000001L, "夜明珠", 1, 1, 103, 0, 0, 3000), 3000));
	}

	private static void log(String s) {
		System.out.println("[stand-in] game " + s);
	}

	/** The rows of a list: icon (holding the goods' id), name, price; one empty cell for none. */
	private static String rows(List<Offer> offers) {
		if (offers.isEmpty()) {
			return "&";
		}
		StringBuilder sb = new StringBuilder();
		for (Offer o : offers) {
			sb.append(sb.length() > 0 ? "_@" : "").append('#').append(Integer.toUnsignedString(o.item.type)).append('@')
					.append(o.item.amount).append('@').append(o.item.id).append("_@3").append(o.item.name).append("_@9")
					.append(o.price);
		}
		return sb.toString();
	}

	/** The 1138 rows of goods on sale: n, then owner, goods id, type id, amount, price, 仙晶 price, name. */
	private static Msg bourse(Msg m, String owner, List<Offer> offers) {
		m.b(offers.size());
		for (Offer o : offers) {
			m.str(owner).i(o.item.id).i(o.item.type).b(o.item.amount).i(o.price).i(0).str(o.item.name);
		}
		return m;
	}

	/** Window 72 with the goods in 72008, then their rows for its menu (1138/3, one page). */
	private static void list(Peer to, List<Offer> offers) throws IOException {
		to.send(Ui.window(OTHERS, OTHERS * 1000, "1/1", OTHERS_LIST, rows(offers)));
		to.send(bourse(new Msg(1138).s(ENTER).s(1).s(1), Social.OTHER_NAME, offers));
	}

	/** Handles a stall request; false when it is not one. */
	boolean request(Peer from, Request r) throws IOException {
		List<Offer> mine = stalls.computeIfAbsent(from.roleId(), k -> new ArrayList<>());
		Goods.Holding h = goods.of(from.roleId());
		if (r.id == 1608 && r.num(0) == 2 && r.num(1) == OPEN) {
			String visit = "3逛" + Social.OTHER_NAME + "的摊位@1@" + Social.OTHER_ID;
			from.send(Ui.window(MINE, PICK, PICK_CELL, VISIT, visit));
			from.send(bourse(new Msg(1138).s(ON_SALE), from.roleName(), mine));
			log("1608 个人商店 -> window 70 with " + mine.size() + " goods on sale");
		} else if (r.id == 1608 && r.num(0) == 2 && r.num(1) == PICK && r.size() > 3) {
			Goods.Item it = h.find(r.num(3));
			picked.put(from.roleId(), r.num(3));
			from.send(Ui.window(MINE, MINE_TITLE, "3我的摊位：" + (it != null ? it.name : "")));
			log("1608 70005 stall item " + (it != null ? it.name : r.num(3)));
		} else if (r.id == 1608 && r.num(0) == 2 && r.num(1) == SELL) {
			Goods.Item it = h.find(picked.getOrDefault(from.roleId(), 0));
			List<String> edits = Ui.edits(from);
			int price = edits.isEmpty() || !edits.get(0).matches("\\d{1,9}") ? 0 : Integer.parseInt(edits.get(0));
			if (it == null || price <= 0) {
				from.send(Goods.dialog(it == null ? "请先添加物品" : "请输入价格"));
				log("1608 70060 上架 refused: item " + it + ", price " + edits);
				return true;
			}
			h.items.remove(it);
			picked.remove(from.roleId());
			Offer o = new Offer(it, price);
			mine.add(o);
			from.send(Goods.gone(it));
			from.send(bourse(new Msg(1138).s(ON_SALE), from.roleName(), mine));
			log("1608 70060 上架 " + it.name + " for " + price + " -> " + mine.size() + " on sale");
		} else if (r.id == 1608 && r.num(0) == 2 && r.num(1) == VISIT || r.id == 1138 && r.num(0) == ENTER) {
			list(from, other);
			log("1608 70014 -> window 72, " + Social.OTHER_NAME + "'s " + other.size() + " goods");
		} else if (r.id == 2031 && r.num(1) == MARKET_NPC) {
			from.send(Ui.window(MARKET, KINDS, "3装备@20@1_@3道具@20@2"));
			log("2031 market keeper -> window 71");
		} else if (r.id == 1608 && r.num(0) == 2 && r.num(1) == KINDS) {
			List<Offer> kind = new ArrayList<>();
			for (Offer o : other) {
				if (o.item.equipment() == (r.num(3) == EQUIPMENT)) {
					kind.add(o);
				}
			}
			list(from, kind);
			log("1608 71002 kind " + r.num(3) + " -> window 72 with " + kind.size() + " goods");
		} else if (r.id == 1138 && r.num(0) == BUY) {
			Offer o = null;
			for (Offer x : other) {
				o = x.item.id == r.num(2) ? x : o;
			}
			if (o == null || h.money < o.price || h.freePlace(0) < 0) {
				from.send(Goods.dialog(o == null ? "该物品已售出" : h.money < o.price ? "银两不足" : "背包已满"));
				log("1138/4 buy " + r.num(2) + " refused, carried " + h.money);
				return true;
			}
			other.remove(o);
			h.money -= o.price;
			Goods.Item got = o.item.copy(o.item.amount);
			goods.add(h, got);
			from.send(Goods.item(got));
			from.send(Goods.money(h));
			list(from, other);
			log("1138/4 buy " + got.name + " from " + Social.OTHER_NAME + " for " + o.price + " -> carried " + h.money);
		} else {
			return false;
		}
		return true;
	}
}
