/*
 * Part of the stand-in game server (see GameServer): rankings, achievements and the play
 * recommendations, as windows the server names (Ui). 排行榜 (1608 2 153000) opens window 153: its
 * list 153002 holds the kinds (level, money), whose OK (1608 2 153002, 20, kind) fills the ranking
 * 153003 with the roles online and the second player. 成就 (1609 1 role id) opens window 154 with
 * that role's achievements. 玩法推荐 (1608 2 256000) opens window 256 with the players online to
 * invite (a cell's OK: 1608 2 256003, 20, player id), which tells both sides.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.Social.Peer;
import standin.Wire.Msg;
import standin.Wire.Request;

final class Rank {
	static final int RANKING = 153, KINDS = 153002, ROWS = 153003, ACHIEVE = 154, ACHIEVE_TEXT = 154002,
			RECOMMEND = 256, PLAYERS = 256003;
	/** The kinds of ranking: by level, by money. */
	private static final int BY_LEVEL = 1, BY_MONEY = 2;
	/** The money the second player is said to have. */
	private static final int OTHER_MONEY = 5000;

	private final Social social;
	private final Goods goods;

	Rank(Social social, Goods goods) {
		this.social = social;
		this.goods = goods;
	}

	private static void log(String s) {
		System.out.println("[stand-in] " + s);
	}

	/** Handles a ranking, achievement or recommendation request; false when it is not one. */
	boolean request(Peer from, Request r) throws IOException {
		if (r.id == 1608 && r.num(0) == 2 && r.num(1) == RANKING * 1000) {
			from.send(Ui.window(RANKING, KINDS, "等级排行^20^" + BY_LEVEL + "_@财富排行^20^" + BY_MONEY, ROWS,
					rows(BY_LEVEL)));
			log("game 1608 排行榜 -> window " + RANKING);
		} else if (r.id == 1608 && r.num(0) == 2 && r.num(1) == KINDS) {
			from.send(Ui.window(RANKING, ROWS, rows(r.num(3))));
			log("game 1608 ranking kind " + r.num(3));
		} else if (r.id == 1609 && r.num(0) == 1) {
			achievements(from, r.num(1));
		} else if (r.id == 1608 && r.num(0) == 2 && r.num(1) == RECOMMEND * 1000) {
			StringBuilder cells = new StringBuilder();
			for (Peer p : social.online()) {
				if (p != from) {
					cells.append("_@3").append(p.roleName()).append("@20@").append(p.roleId());
				}
			}
			cells.append("_@3").append(Social.OTHER_NAME).append("@20@").append(Social.OTHER_ID);
			from.send(Ui.window(RECOMMEND, PLAYERS, cells.substring(2)));
			log("game 1608 玩法推荐 -> window " + RECOMMEND);
		} else if (r.id == 1608 && r.num(0) == 2 && r.num(1) == PLAYERS) {
			int id = r.num(3);
			Peer to = social.peer(id);
			String name = id == Social.OTHER_ID ? Social.OTHER_NAME : to != null ? to.roleName() : "";
			if (to != null) {
				to.send(Goods.dialog(from.roleName() + "邀请你一起参加活动"));
			}
			from.send(Goods.dialog(name.isEmpty() ? "对方不在线" : "已邀请" + name));
			log("game 1608 invite " + id + " from " + from.roleName());
		} else {
			return false;
		}
		return true;
	}

	/** The ranking of that kind: rank, name, value (3 cells a role), the highest first. */
	private String rows(int kind) {
		List<Object[]> all = new ArrayList<>();
		all.add(new Object[] { Social.OTHER_NAME, kind == BY_MONEY ? OTHER_MONEY : Social.OTHER_LEVEL });
		for (Peer p : social.online()) {
			all.add(new Object[] { p.roleName(), kind == BY_MONEY ? goods.of(p.roleId()).money : p.level() });
		}
		all.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
		StringBuilder cells = new StringBuilder();
		for (int i = 0; i < all.size(); i++) {
			cells.append("_@6").append(i + 1).append("_@3").append(all.get(i)[0]).append("_@1").append(all.get(i)[1]);
		}
		return cells.substring(2);
	}

	/** 1609/1: the achievements of the role of that id (the user's own or another player's). */
	private void achievements(Peer from, int id) throws IOException {
		Peer p = social.peer(id);
		String name = id == Social.OTHER_ID ? Social.OTHER_NAME : p != null ? p.roleName() : "";
		if (name.isEmpty()) {
			from.send(Goods.dialog("对方不在线"));
			return;
		}
		int level = p != null ? p.level() : Social.OTHER_LEVEL;
		int friends = social.friendCount(id);
		String text = "*3" + name + "的成就_*6初入江湖*0：已完成_*6小有所成*0：" + (level >= 10 ? "已完成" : "等级" + level + "/10")
				+ "_*6广结善缘*0：" + (friends >= 1 ? "已完成" : "好友" + friends + "/1");
		from.send(Ui.window(ACHIEVE, ACHIEVE_TEXT, text));
		log("game 1609 achievements of " + name + " -> window " + ACHIEVE);
	}
}
