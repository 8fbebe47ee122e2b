/*
 * Part of the stand-in game server (see GameServer): the 仙晶 shop (1508). It keeps each role's
 * 仙晶 (User.m_InfoData index 17, sent as 1017) and sells its goods for it into the role's bag
 * (Goods); and the auction (珍品竞拍, 1009 154 open, 159 bid, 155 leave; to the client 1009 short 154,
 * int id, string goods, int price, int seconds left, string notice); and the other shops (积分, 功德,
 * 战功, 通宝: 1608 2 233030 kind opens window 233 through Ui, a goods cell's OK buys it with the
 * role's points of that kind); and the exchange (兑换银两: 1608 2 234031 opens window 96 as 1519
 * short 1, kind, the role's exchanges; 1519 short 2 turns shares of 100 仙晶 into 银两 at once). It
 * keeps no game rules beyond what the replies need.
 *
 * From the client, 1508 is byte action then: 1 open the shop; 2 buy ([2] int goods id, [3] short
 * amount). To the client: 1 the shop ([2] byte n, then n of byte kind (1..8, the shop's tabs), int
 * id, int type id, string name, int price, int icon, string note); 2 bought ([2] int the new
 * item's id, after its 1008 and the 仙晶 left). 查看 (1032 byte 2, type id) answers as 1032/1 (Goods).
 */
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Wire.Msg;
import standin.Wire.Request;

final class Mall {
	/** User.m_InfoData index of the 仙晶 held, and what a role starts with. */
	private static final int EMONEY = 17, START_EMONEY = 500;

	private static final class Offer {
		final int kind, id, type, price, icon;
		final String name, note;

		Offer(int kind, int id, int type, String name, int price, int icon, String note) {
			this.kind = kind;
			this.id = id;
			this.type = type;
			this.name = name;
			this.price = price;
			this.icon = icon;
			this.note = note;
		}
	}

	/** The goods of tab 1 (新品: more than a page of the list), then of tabs 2 and 7. */
	private static final String[] NEW = { "回春丹", "聚灵丹", "双倍经验符", "回城符", "洗点符", "扩充包裹", "飞行符", "幸运符",
			"改名卡", "喇叭", "护身符", "清心丹", "强化石", "鉴定符", "坐骑口粮", "战灵口粮", "传送卷", "精炼石", "锦囊", "烟花",
			"玫瑰", "月饼", "粽子", "红包" };
	private static final Offer[] OFFERS = new Offer[NEW.length + 2];
	static {
		for (int i = 0; i < NEW.length; i++) {
			OFFERS[i] = new Offer(1, 9001 + i, (int) (3000000002L + i), NEW[i], 10 + i * 5, 104, "新品：" + NEW[i]);
		}
		OFFERS[NEW.length] = new Offer(2, 9101, (int) 3000000002L, "回春丹", 10, 104, "热卖：回复生命");
		OFFERS[NEW.length + 1] = new Offer(7, 9102, (int) 3100000002L, "红宝石", 150, 103, "镶嵌加攻击");
	}

	private final Goods goods;
	private final Map<Integer, Integer> emoney = new HashMap<>();

	Mall(Goods goods) {
		this.goods = goods;
	}

	private static void log(String s) {
		System.out.println("[stand-in] game " + s);
	}

	private Msg held(int roleId) {
		return new Msg(1017).b(1).b(EMONEY).i(emoney.computeIfAbsent(roleId, k -> START_EMONEY));
	}

	/** The auction's goods (珍品竞拍): its id, what it is, the time it runs and the step of a bid. */
	private static final int AUCTION_ID = 77001, AUCTION_SECONDS = 3600, AUCTION_STEP = 100;
	/** The opening price (auctionPrice's first value) as the client writes the int price it reads: Utils.getStrMoney. */
	private static final String AUCTION_GOODS = "*2烈焰神剑*0_攻击+120_起拍价：50#(20000,6030000)";
	private int auctionPrice = 5000;
	private String auctionLeader = "";

	private Msg auction() {
		return new Msg(1009).s(154).i(AUCTION_ID).str(AUCTION_GOODS).i(auctionPrice).i(AUCTION_SECONDS)
				.str(auctionLeader.isEmpty() ? "暂无人出价" : "当前最高出价：" + auctionLeader);
	}

	/** The other shops (1608 2 233030 kind, window 233): their currencies and goods, by kind 1..4. */
	private static final String[] CURRENCY = { "积分", "功德", "战功", "通宝" };
	private static final String[][] SHOP_GOODS = { { "回春丹", "强化石" }, { "护身符" }, { "战旗" }, { "锦囊" } };
	private static final int[][] SHOP_PRICES = { { 20, 50 }, { 30 }, { 60 }, { 40 } };
	private static final int SHOP_OPEN = 233030, SHOP_GRID = 233003, SHOP_POINTS = 100;
	/** Each role's points of the four currencies, and the shop it has open. */
	private final Map<Integer, int[]> points = new HashMap<>();
	private final Map<Integer, Integer> openShop = new HashMap<>();

	/** Window 233 with the goods of that kind (a cell's OK, upID 20, buys it) and the points held. */
	private Msg shop(int roleId, int kind) {
		StringBuilder cells = new StringBuilder();
		for (int i = 0; i < SHOP_GOODS[kind - 1].length; i++) {
			cells.append(i > 0 ? "_@" : "").append('3').append(SHOP_GOODS[kind - 1][i]).append("  ")
					.append(SHOP_PRICES[kind - 1][i]).append(CURRENCY[kind - 1]).append("@20");
		}
		int held = points.computeIfAbsent(roleId, k -> new int[] { SHOP_POINTS, SHOP_POINTS, SHOP_POINTS, SHOP_POINTS })[kind - 1];
		return Ui.window(233, 233001, "0" + CURRENCY[kind - 1] + "商店", SHOP_GRID, cells.toString(), 233004,
				"*0持有" + CURRENCY[kind - 1] + "：" + held);
	}

	/** 1608 (2, 233003, 20, down, left, right, sel, text): one of the goods of the open shop. */
	private void shopBuy(int roleId, int sel, List<Msg> out) {
		int kind = openShop.getOrDefault(roleId, 0);
		if (kind == 0 || sel < 0 || sel >= SHOP_GOODS[kind - 1].length) {
			return;
		}
		int[] held = points.get(roleId);
		String name = SHOP_GOODS[kind - 1][sel];
		int price = SHOP_PRICES[kind - 1][sel];
		Goods.Holding h = goods.of(roleId);
		if (price > held[kind - 1]) {
			out.add(Goods.dialog(CURRENCY[kind - 1] + "不足，无法购买"));
			log("1608 233003 buy " + name + " refused: costs " + price + ", has " + held[kind - 1]);
			return;
		}
		held[kind - 1] -= price;
		Goods.Item it = new Goods.Item(0, (int) (3200000001L + kind * 10 + sel), name, 1, 1, 103, 0, 0, price);
		goods.add(h, it);
		out.add(Goods.item(it));
		out.add(shop(roleId, kind));
		log("1608 233003 buy " + name + " for " + price + " " + CURRENCY[kind - 1] + " -> " + held[kind - 1] + " left");
	}

	/** The exchange (兑换银两, 1608 2 234031): window 96 of kind 2841 (仙晶 for 银两) with the role's exchanges. */
	private static final int EXCHANGE_OPEN = 234031, EXCHANGE_KIND = 2841, SHARE = 100;
	private final Map<Integer, List<int[]>> exchanges = new HashMap<>();
	private int nextExchange = 1;

	private Msg exchange(int roleId) {
		List<int[]> done = exchanges.computeIfAbsent(roleId, k -> new java.util.ArrayList<>());
		Msg m = new Msg(1519).s(1).i(EXCHANGE_KIND).b(done.size());
		for (int[] e : done) {
			m.i(e[0]).i(e[1]);
		}
		return m;
	}

	/** 1519 (short 2, byte 1, int 银两 a share, byte shares): the shares of 100 仙晶 become 银两 at once. */
	private void exchange(int roleId, Request r, List<Msg> out) {
		int silver = r.num(2), shares = r.num(3), has = emoney.computeIfAbsent(roleId, k -> START_EMONEY);
		Goods.Holding h = goods.of(roleId);
		if (r.num(1) != 1 || silver <= 0 || shares <= 0 || shares * SHARE > has) {
			out.add(Goods.dialog("仙晶不足，无法兑换"));
			log("1519 exchange " + shares + " x " + silver + " refused: has " + has + " 仙晶");
			return;
		}
		emoney.put(roleId, has - shares * SHARE);
		h.money += silver * shares;
		exchanges.get(roleId).add(new int[] { nextExchange++, silver });
		out.add(new Msg(1017).b(2).b(Goods.MONEY).i(h.money).b(EMONEY).i(emoney.get(roleId)));
		out.add(exchange(roleId));
		log("1519 exchange " + shares * SHARE + " 仙晶 -> " + silver * shares + " 银两, carried " + h.money);
	}

	/** Answers a shop request of the role into out; false when it is not one. */
	boolean request(int roleId, String roleName, Request r, List<Msg> out) {
		if (r.id == 1032 && r.num(0) == 2) { // 查看 in the 仙晶 shop: byte 2, type id
			for (Offer o : OFFERS) {
				if (o.type == r.num(1)) {
					out.add(new Msg(1032).b(1).i(o.type).b(3).str(o.name).str(o.name).str(o.note + "  " + o.price + "仙晶"));
					log("1032/2 view " + o.name);
					return true;
				}
			}
			return false;
		}
		if (r.id == 1009 && r.num(0) == 154) { // 珍品竞拍
			out.add(auction());
			log("1009/154 auction -> window 372, price " + auctionPrice);
			return true;
		}
		if (r.id == 1009 && r.num(0) == 159 && r.num(2) == AUCTION_ID) { // a bid: byte 0, auction id
			auctionPrice += AUCTION_STEP;
			auctionLeader = roleName;
			out.add(auction());
			log("1009/159 bid by " + roleName + " -> price " + auctionPrice);
			return true;
		}
		if (r.id == 1009 && r.num(0) == 155) {
			log("1009/155 " + roleName + " left the auction");
			return true;
		}
		if (r.id == 1608 && r.num(0) == 2 && r.num(1) == SHOP_OPEN && r.size() > 2 && r.num(2) >= 1 && r.num(2) <= 4) {
			openShop.put(roleId, r.num(2));
			out.add(shop(roleId, r.num(2)));
			log("1608 233030 " + CURRENCY[r.num(2) - 1] + "商店 -> window 233");
			return true;
		}
		if (r.id == 1608 && r.num(0) == 2 && r.num(1) == EXCHANGE_OPEN) {
			out.add(held(roleId));
			out.add(exchange(roleId));
			log("1608 234031 兑换银两 -> window 96");
			return true;
		}
		if (r.id == 1519 && r.num(0) == 2) {
			exchange(roleId, r, out);
			return true;
		}
		if (r.id == 1608 && r.num(0) == 2 && r.num(1) == SHOP_GRID && r.size() > 6) {
			shopBuy(roleId, r.num(6), out);
			return true;
		}
		if (r.id != 1508) {
			return false;
		}
		if (r.num(0) == 1) {
			out.add(held(roleId));
			Msg m = new Msg(1508).b(1).b(OFFERS.length);
			for (Offer o : OFFERS) {
				m.b(o.kind).i(o.id).i(o.type).str(o.name).i(o.price).i(o.icon).str(o.note);
			}
			out.add(m);
			log("1508 open -> " + OFFERS.length + " goods, 仙晶 " + emoney.get(roleId));
			return true;
		}
		Offer o = null;
		for (Offer x : OFFERS) {
			o = x.id == r.num(1) ? x : o;
		}
		int amount = r.num(2), has = emoney.computeIfAbsent(roleId, k -> START_EMONEY);
		if (r.num(0) != 2 || o == null || amount <= 0) {
			log("1508 not handled: " + r.fields);
			return true;
		}
		Goods.Holding h = goods.of(roleId);
		if (o.price * amount > has) {
			out.add(Goods.dialog("仙晶不足，无法购买"));
			log("1508 buy " + amount + " " + o.name + " refused: costs " + o.price * amount + ", has " + has);
		} else if (h.freePlace(0) < 0) {
			out.add(Goods.dialog("背包已满"));
			log("1508 buy " + o.name + " refused: the bag is full");
		} else {
			Goods.Item it = new Goods.Item(0, o.type, o.name, amount, 20, o.icon, 0, 0, o.price);
			goods.add(h, it);
			emoney.put(roleId, has - o.price * amount);
			out.add(Goods.item(it));
			out.add(held(roleId));
			out.add(new Msg(1508).b(2).i(it.id));
			log("1508 buy " + amount + " " + o.name + " -> item " + it.id + ", 仙晶 " + emoney.get(roleId));
		}
		return true;
	}
}
