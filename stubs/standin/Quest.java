/*
 * Part of the stand-in game server (see GameServer): the quest job. It keeps each role's accepted
 * and available quests; 1608 190000 (1 accepted, 2 available) and the 1403 paging requests (23, 22)
 * answer with a page of the list for window 190, 1403/24 accepts an available quest and 1403/15
 * finishes an accepted one, each answered with the quest's text for window 74 and the changed list;
 * 1608 (2, 74011, id), sent when the talk window 55 closes, accepts it too (text only).
 * A new role gets the new-player guide entries and a lead (1037) on entering; 1037 (8, id) marks one read.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Wire.Msg;
import standin.Wire.Request;

final class Quest {
	interface Out {
		void send(Msg m) throws IOException;
	}

	/** Categories, as the tabs of window 190 list them. */
	private static final String[] TABS = { "主线", "日常" };

	private static final class Q {
		final int id, level, exp, money;
		final String name, tab, text;

		Q(int id, String name, String tab, int level, String text, int exp, int money) {
			this.id = id;
			this.name = name;
			this.tab = tab;
			this.level = level;
			this.text = text;
			this.exp = exp;
			this.money = money;
		}
	}

	/** The quests the stand-in offers; all of them go to the 村长 (NPC 20001, map 1001 cell 10,8). */
	private static final Q[] ALL = {
			new Q(3001, "初入清风镇", "主线", 1, "去见清风镇的村长，听听他的吩咐。", 100, 50),
			new Q(3002, "村长的委托", "主线", 2, "村长说镇外不太平，去镇外看看。", 200, 80),
			new Q(3003, "每日巡逻", "日常", 1, "在镇里巡逻一圈，回来告诉村长。", 80, 30),
	};

	private static final class State {
		final List<Q> accepted = new ArrayList<>();
		final List<Q> available = new ArrayList<>(List.of(ALL));
	}

	private final Map<Integer, State> roles = new HashMap<>();

	/**
	 * The new-player guide a role of level 10 or less gets on entering: the entries of window 220
	 * (1037/24: int id, title, text, int the NPC 前往 goes to, byte cell x, byte cell y beside it),
	 * then a lead to the quest list (1037/2: byte kind, int id, byte n, then per step byte type 0
	 * (a control), byte image, int control, short x, short y, byte row, byte 0): row 玩法任务 of
	 * the main menu 3001, then row 任务 of its sub-menu 28001.
	 */
	static List<Msg> guide(int level) {
		List<Msg> l = new ArrayList<>();
		if (level <= 10) {
			l.add(new Msg(1037).b(24).i(1).str("拜见村长").str("村长在清风镇北边，去听听他的吩咐。").i(20001).b(10).b(9));
			l.add(new Msg(1037).b(24).i(2).str("存放物品").str("仓库管理员替你保管物品。").i(Goods.STORAGE_NPC).b(7).b(7));
			l.add(new Msg(1037).b(2).b(1).i(1).b(2).b(0).b(1).i(3001).s(0).s(0).b(2).b(0)
					.b(0).b(1).i(28001).s(0).s(0).b(3).b(0));
		}
		return l;
	}

	/** Answers a request of the quest job; false when it is not one. */
	boolean request(Request r, int roleId, Out out) throws IOException {
		State s = roles.computeIfAbsent(roleId, k -> new State());
		if (r.id == 1037) { // 8, guide id: the player read that guide entry
			log("game 1037 guide entry " + r.num(1) + " read");
			return true;
		}
		if (r.id == 1608 && r.num(1) == 74011) { // 2, 74011, quest id: the talk of window 55 closed, its quest taken
			Q q = find(s.available, r.num(2));
			if (q != null) {
				s.available.remove(q);
				s.accepted.add(q);
				out.send(text(24, q));
			}
			log("game 1608 74011 talk closed -> " + (q != null ? "accept " + q.name : "quest " + r.num(2) + " not available"));
			return true;
		}
		if (r.id == 1608 && r.num(1) == 190000) { // 2, 190000, type
			out.send(list(s, r.num(2), 0, 1));
			log("game 1608 190000 quest list " + r.num(2));
			return true;
		}
		if (r.id != 1403) {
			return false;
		}
		switch (r.num(0)) {
		case 23: // byte tab, byte page, byte per page: the accepted list
		case 22: // the available list
			out.send(list(s, r.num(0) == 23 ? 1 : 2, r.num(1), r.num(2)));
			log("game 1403/" + r.num(0) + " tab " + r.num(1) + " page " + r.num(2));
			return true;
		case 24: // int quest id: accept an available quest
		case 15: { // finish an accepted quest
			boolean accept = r.num(0) == 24;
			Q q = find(accept ? s.available : s.accepted, r.num(1));
			if (q == null) {
				log("game 1403/" + r.num(0) + " quest " + r.num(1) + " not in the list");
				return true;
			}
			(accept ? s.available : s.accepted).remove(q);
			if (accept) {
				s.accepted.add(q);
			}
			out.send(text(r.num(0), q));
			out.send(list(s, accept ? 2 : 1, Arrays.asList(TABS).indexOf(q.tab), 1));
			log("game 1403/" + r.num(0) + (accept ? " accept " : " finish ") + q.name);
			return true;
		}
		default:
			return false;
		}
	}

	private static Q find(List<Q> l, int id) {
		for (Q q : l) {
			if (q.id == id) {
				return q;
			}
		}
		return null;
	}

	/**
	 * A page of one list: byte type, page, pages, n, then the rows. Accepted rows: int id, name,
	 * tab, byte level, byte 0, byte 1 target, then the target's name, short map, cell x, cell y.
	 * Available rows: int id, name, tab, byte 0, byte level. Only the quests of tab TABS[tab].
	 */
	private static Msg list(State s, int type, int tab, int page) {
		int per = type == 1 ? 3 : 7;
		List<Q> rows = new ArrayList<>();
		for (Q q : type == 1 ? s.accepted : s.available) {
			if (q.tab.equals(TABS[tab])) {
				rows.add(q);
			}
		}
		int pages = Math.max(1, (rows.size() + per - 1) / per);
		page = Math.min(Math.max(page, 1), pages);
		rows = rows.subList((page - 1) * per, Math.min(rows.size(), page * per));
		Msg m = new Msg(1403).b(type).b(page).b(pages).b(rows.size());
		for (Q q : rows) {
			m.i(q.id).str(q.name).str(q.tab);
			if (type == 1) {
				m.b(q.level).b(0).b(1).str("村长").s(1001).s(10).s(8);
			} else {
				m.b(0).b(q.level);
			}
		}
		return m;
	}

	/**
	 * The quest's text for window 74: byte action, name, text, target, int 0, int -1 (no time
	 * limit), nine reward values (exp, money, then 0s), item id 0 and name, four optional items
	 * (id 0, name) and three extra rewards (value 0, label).
	 */
	private static Msg text(int action, Q q) {
		Msg m = new Msg(1403).b(action).str(q.name).str(q.text).str("村长").i(0).i(-1).i(q.exp).i(q.money);
		for (int k = 0; k < 7; k++) {
			m.i(0);
		}
		m.i(0).str("");
		for (int k = 0; k < 4; k++) {
			m.i(0).str("");
		}
		for (int k = 0; k < 3; k++) {
			m.i(0).str("");
		}
		return m;
	}

	private static void log(String s) {
		System.out.println("[stand-in] " + s);
	}
}
