/*
 * Part of the stand-in game server (see GameServer): trading between players (1056). The second
 * player (小青, see Social) is a plain stand-in that answers: it takes a trade asked of it, asks
 * for one when whispered "交易" (after the client's colour mark), locks its own offer (one item
 * and some money) when the role locks, and on the role's confirm both sides' goods change hands
 * (1008, 1017). Only 小青 trades. It keeps no game rules beyond what the replies need.
 *
 * To the client, 1056 is byte action then: 1 a request ([2] int id, [3] name, [4] byte kind),
 * 5 the trade window opens ([2] int id, [3] byte kind), 6 the other's money ([2] int), 9 the
 * other's goods locked ([2] byte n, then n of int id, int type id, short amount, string name, int
 * icon), 11 the goods changed hands.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Wire.Msg;
import standin.Wire.Request;

final class Trade {
	/** Trade actions (1056). */
	private static final int APPLY = 1, ACCEPT = 2, REFUSE = 3, QUIT = 4, START = 5, MONEY = 6, PET = 8, LOCK = 9,
			CONFIRM = 10, DONE = 11, SWITCH = 31, UNLOCK = 32;
	/** The private talk type. */
	private static final int TALK_PRIVATE = 2001;
	/** What 小青 offers: one item and money. */
	private static final String OTHER_ITEM = "夜明珠";
	private static final int OTHER_ITEM_TYPE = (int) 3100000001L, OTHER_ITEM_ICON = 103, OTHER_ITEM_PRICE = 3000,
			OTHER_MONEY = 100;

	/** A role's open trade with 小青. */
	private static final class Deal {
		final int kind;
		int money, pet;
		final List<Integer> items = new ArrayList<>();
		boolean locked;

		Deal(int kind) {
			this.kind = kind;
		}
	}

	private final Goods goods;
	private final Map<Integer, Deal> deals = new HashMap<>();
	/** Roles that turned trading off (交易开关): 小青 asks them no more. */
	private final List<Integer> closed = new ArrayList<>();

	Trade(Goods goods) {
		this.goods = goods;
	}

	private static void log(String s) {
		System.out.println("[stand-in] game " + s);
	}

	/** Handles a trade request of the role into out; false when it is not one. */
	boolean request(Social.Peer from, Request r, List<Msg> out) {
		if (r.id == 1004 && r.num(0) == TALK_PRIVATE && Social.OTHER_NAME.equals(r.str(2)) && r.str(1).matches("(\\*\\d)?交易")) {
			if (closed.contains(from.roleId())) {
				out.add(Goods.dialog("你已关闭交易"));
				log("1004 " + from.roleName() + " whispers 交易, but trading is off");
			} else {
				out.add(new Msg(1056).b(APPLY).i(Social.OTHER_ID).str(Social.OTHER_NAME).b(0));
				log("1004 " + from.roleName() + " whispers 交易 -> " + Social.OTHER_NAME + " asks to trade (1056/1)");
			}
			return true;
		}
		if (r.id != 1056) {
			return false;
		}
		int action = r.num(0), me = from.roleId();
		Deal d = deals.get(me);
		switch (action) {
		case APPLY:
		case ACCEPT:
			if (r.num(1) != Social.OTHER_ID) {
				out.add(Goods.dialog("对方不在线"));
				log("1056/" + action + " " + from.roleName() + " -> " + r.num(1) + " refused: not online");
			} else {
				deals.put(me, new Deal(r.num(2)));
				out.add(new Msg(1056).b(START).i(Social.OTHER_ID).b(r.num(2)));
				log("1056/" + action + " " + from.roleName() + " with " + Social.OTHER_NAME + " kind " + r.num(2)
						+ " -> 1056/5");
			}
			return true;
		case REFUSE:
			log("1056/3 " + from.roleName() + " refused " + Social.OTHER_NAME + "'s trade");
			return true;
		case QUIT:
			deals.remove(me);
			log("1056/4 " + from.roleName() + " left the trade");
			return true;
		case SWITCH:
			if (!closed.remove((Integer) me)) {
				closed.add(me);
			}
			out.add(Goods.dialog(closed.contains(me) ? "交易已关闭" : "交易已开启"));
			log("1056/31 " + from.roleName() + " trading " + (closed.contains(me) ? "off" : "on"));
			return true;
		default:
			break;
		}
		if (d == null) {
			log("1056/" + action + " from " + from.roleName() + " outside a trade");
			return true;
		}
		Goods.Holding h = goods.of(me);
		switch (action) {
		case MONEY:
			d.money = Math.min(r.num(1), h.money);
			log("1056/6 " + from.roleName() + " offers " + d.money);
			break;
		case LOCK:
		case PET:
			d.items.clear();
			for (int i = 1; action == LOCK && i < r.size(); i++) {
				if (r.num(i) != 0 && h.find(r.num(i)) != null) {
					d.items.add(r.num(i));
				}
			}
			d.pet = action == PET ? r.num(1) : 0;
			d.locked = true;
			out.add(new Msg(1056).b(MONEY).i(OTHER_MONEY));
			out.add(new Msg(1056).b(LOCK).b(1).i(0).i(OTHER_ITEM_TYPE).s(1).str(OTHER_ITEM).i(OTHER_ITEM_ICON));
			log("1056/" + action + " " + from.roleName() + " locks " + d.items.size() + " item(s), pet " + d.pet
					+ ", money " + d.money + "; " + Social.OTHER_NAME + " locks " + OTHER_ITEM + " and " + OTHER_MONEY);
			break;
		case UNLOCK:
			d.locked = false;
			log("1056/32 " + from.roleName() + " unlocks");
			break;
		case CONFIRM:
			if (!d.locked) {
				out.add(Goods.dialog("请先锁定交易"));
				log("1056/10 " + from.roleName() + " refused: not locked");
				break;
			}
			for (int id : d.items) {
				Goods.Item it = h.find(id);
				h.items.remove(it);
				out.add(Goods.gone(it));
			}
			Goods.Item got = new Goods.Item(0, OTHER_ITEM_TYPE, OTHER_ITEM, 1, 1, OTHER_ITEM_ICON, 0, 0, OTHER_ITEM_PRICE);
			goods.add(h, got);
			out.add(Goods.item(got));
			h.money += OTHER_MONEY - d.money;
			out.add(Goods.money(h));
			out.add(new Msg(1056).b(DONE));
			deals.remove(me);
			log("1056/10 " + from.roleName() + " gives " + d.items.size() + " item(s) and " + d.money + ", gets "
					+ OTHER_ITEM + " and " + OTHER_MONEY + " -> carried " + h.money + ", 1056/11");
			break;
		default:
			log("1056 action " + action + " not handled: " + r.fields);
			break;
		}
		return true;
	}
}
