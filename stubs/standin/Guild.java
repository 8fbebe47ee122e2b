/*
 * Part of the stand-in game server (see GameServer): guilds, families and master and apprentice,
 * as windows the server names (Ui). Two guilds stand (the second player leads the first). Outside
 * a guild 帮派 (1608 2 179000, also 其他帮派) lists them in window 179, whose cell OK (1608 2
 * 179003, 20, guild id) joins one: the role's guild rank and id (User info 22, 37) go out as 1017.
 * A member's entries: 本帮信息 (52000) window 52, 帮派公告 (181001) window 53, 成员管理 (160000 3/4)
 * window 54 with the members, 捐献采购 (52097) window 90, whose 捐献 (90060, after the amount's
 * upload) takes money for the guild's funds. 进入帮派 (181020) is refused with a dialog. 其他世家
 * (160000 1) lists the families in window 160, whose cell OK (1608 2 160003, 20, family id) joins
 * one: the role's family rank (User info 46) goes out as 1017. A family member's entries: 世家信息
 * (161000) window 161, 世家成员 (162000) window 162 with the members, 科技进度 and 建筑进度 (172000
 * 3/6) window 172. 创建世家 (160099) is refused; 师徒说明 and 我的师徒
 * (184000, 183000) show window 184; 拜师/收徒 (185000) answers with a dialog.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.Social.Peer;
import standin.Wire.Msg;
import standin.Wire.Request;

final class Guild {
	/** User.m_InfoData indexes of the guild rank and the guild id; a new member's rank (普通帮众). */
	private static final int INFO_RANK = 22, INFO_GUILD = 37, MEMBER = 8;
	/** User.m_InfoData index of the family rank; a new member's rank (its menu: GameScreen's 世家). */
	private static final int INFO_FAMILY = 46, FAMILY_MEMBER = 4;
	private static final int LIST = 179, LIST_GRID = 179003, INFO = 52, NOTICE = 53, MANAGE = 54, BUILD = 90,
			DONATE = 90060, FAMILIES = 160, FAMILY_GRID = 160003, FAMILY_INFO = 161, FAMILY_MEMBERS = 162,
			FAMILY_PROGRESS = 172, TUTOR = 184;

	private static final class Company {
		final int id;
		final String name, notice;
		final List<String> members = new ArrayList<>();
		int funds;

		Company(int id, String name, String notice) {
			this.id = id;
			this.name = name;
			this.notice = notice;
		}
	}

	private final Company[] guilds = { new Company(1, "天下会", "本帮宗旨：行侠仗义，扶危济困。_每晚八点帮派集合。"),
			new Company(2, "逍遥阁", "逍遥自在，不问世事。") };
	/** The family the second player leads. */
	private final Company[] families = { new Company(1, "凌云世家", "") };
	private final Goods goods;

	Guild(Goods goods) {
		this.goods = goods;
		guilds[0].members.add(Social.OTHER_NAME);
		families[0].members.add(Social.OTHER_NAME);
	}

	private static void log(String s) {
		System.out.println("[stand-in] " + s);
	}

	private Company of(String name) {
		return of(guilds, name);
	}

	private static Company of(Company[] companies, String name) {
		for (Company g : companies) {
			if (g.members.contains(name)) {
				return g;
			}
		}
		return null;
	}

	/** Handles a guild, family or master request; false when it is not one. */
	boolean request(Peer from, Request r) throws IOException {
		if (r.id != 1608 || r.num(0) != 2) {
			return false;
		}
		Company mine = of(from.roleName());
		switch (r.num(1)) {
		case 179000: {
			StringBuilder cells = new StringBuilder();
			for (Company g : guilds) {
				cells.append("_@3").append(g.name).append("@20@").append(g.id).append("_@1").append(g.members.size())
						.append("人");
			}
			from.send(Ui.window(LIST, LIST_GRID, cells.substring(2)));
			log("game 1608 其他帮派 -> window " + LIST);
			break;
		}
		case LIST_GRID:
			join(from, mine, r.num(3));
			break;
		case 52000:
			if (member(from, mine)) {
				from.send(Ui.window(INFO, INFO * 1000 + 2, "*3" + mine.name + "_*0帮主：" + mine.members.get(0) + "_成员："
						+ mine.members.size() + "人_帮派资金：" + mine.funds));
				log("game 1608 本帮信息 -> window " + INFO);
			}
			break;
		case 181001:
			if (member(from, mine)) {
				from.send(Ui.window(NOTICE, NOTICE * 1000 + 5, mine.notice));
				log("game 1608 帮派公告 -> window " + NOTICE);
			}
			break;
		case 160000:
			if (r.num(2) == 1) {
				StringBuilder cells = new StringBuilder();
				for (Company f : families) {
					cells.append("_@3").append(f.name).append("（").append(f.members.size()).append("人）@20@").append(f.id);
				}
				from.send(Ui.window(FAMILIES, FAMILY_GRID, cells.substring(2)));
				log("game 1608 其他世家 -> window " + FAMILIES);
			} else if (member(from, mine)) {
				from.send(Ui.window(MANAGE, MANAGE * 1000 + 7, memberCells(mine, "帮主", "普通帮众")));
				log("game 1608 成员管理 -> window " + MANAGE);
			}
			break;
		case 52097:
			if (member(from, mine)) {
				from.send(build(mine));
				log("game 1608 捐献采购 -> window " + BUILD);
			}
			break;
		case DONATE:
			donate(from, mine, Ui.edits(from));
			break;
		case FAMILY_GRID:
			joinFamily(from, r.num(3));
			break;
		case 161000: {
			Company f = of(families, from.roleName());
			if (f != null) {
				from.send(Ui.window(FAMILY_INFO, FAMILY_INFO * 1000 + 2, "*3" + f.name + "_*0族长：" + f.members.get(0)
						+ "_成员：" + f.members.size() + "人"));
				log("game 1608 世家信息 -> window " + FAMILY_INFO);
			}
			break;
		}
		case 162000: {
			Company f = of(families, from.roleName());
			if (f != null) {
				from.send(Ui.window(FAMILY_MEMBERS, FAMILY_MEMBERS * 1000 + 3, memberCells(f, "族长", "族人")));
				log("game 1608 世家成员 -> window " + FAMILY_MEMBERS);
			}
			break;
		}
		case 172000: {
			Company f = of(families, from.roleName());
			if (f != null) {
				from.send(Ui.window(FAMILY_PROGRESS, FAMILY_PROGRESS * 1000 + 2, r.num(2) == 6
						? "*3" + f.name + "建筑进度_*0祠堂：1级_演武场：未建造"
						: "*3" + f.name + "科技进度_*0家传武学：1级_族人加成：未研究"));
				log("game 1608 世家进度 " + r.num(2) + " -> window " + FAMILY_PROGRESS);
			}
			break;
		}
		case 160099: // 创建世家
			from.send(Goods.dialog("创建世家需要等级达到40级"));
			log("game 1608 创建世家 refused");
			break;
		case 181020:
			from.send(Goods.dialog(mine == null ? "您还未加入帮派！" : "帮派领地正在修建中"));
			log("game 1608 进入帮派 refused");
			break;
		case 183000:
		case 184000:
			from.send(Ui.window(TUTOR, TUTOR * 1000 + 2, r.num(1) == 184000
					? "*3师徒说明_*0等级达到30级可以收徒，低于30级可以拜师。_徒弟出师时师徒双方都有奖励。"
					: "*3我的师徒_*0你还没有师父，也没有徒弟。"));
			log("game 1608 师徒 " + r.num(1) + " -> window " + TUTOR);
			break;
		case 185000:
			from.send(Goods.dialog(r.num(2) == 1 ? "附近没有可以拜师的玩家" : "30级以后才能收徒"));
			log("game 1608 拜师/收徒 " + r.num(2));
			break;
		default:
			return false;
		}
		return true;
	}

	private static boolean member(Peer p, Company g) throws IOException {
		if (g == null) {
			p.send(Goods.dialog("您还未加入帮派！"));
		}
		return g != null;
	}

	/** 179003: the role joins the guild of that id and learns its rank and guild id (1017). */
	private void join(Peer p, Company mine, int id) throws IOException {
		if (mine != null) {
			p.send(Goods.dialog("您已经是" + mine.name + "的成员了"));
			log("game 1608 join guild " + id + " refused: already in " + mine.name);
			return;
		}
		for (Company g : guilds) {
			if (g.id == id) {
				g.members.add(p.roleName());
				p.send(new Msg(1017).b(2).b(INFO_RANK).i(MEMBER).b(INFO_GUILD).i(g.id));
				p.send(Goods.dialog("您加入了帮派" + g.name));
				log("game 1608 join guild " + g.name + " by " + p.roleName() + " -> 1017 rank, guild");
			}
		}
	}

	/** 160003: the role joins the family of that id and learns its family rank (1017). */
	private void joinFamily(Peer p, int id) throws IOException {
		Company mine = of(families, p.roleName());
		if (mine != null) {
			p.send(Goods.dialog("您已经是" + mine.name + "的族人了"));
			log("game 1608 join family " + id + " refused: already in " + mine.name);
			return;
		}
		for (Company f : families) {
			if (f.id == id) {
				f.members.add(p.roleName());
				p.send(new Msg(1017).b(1).b(INFO_FAMILY).i(FAMILY_MEMBER));
				p.send(Goods.dialog("您加入了世家" + f.name));
				log("game 1608 join family " + f.name + " by " + p.roleName() + " -> 1017 family rank");
			}
		}
	}

	/** Window 90: the funds, the amount to give (90001) and 捐献. */
	private static Msg build(Company g) {
		return Ui.window(BUILD, BUILD * 1000 + 2, "*3" + g.name + "建设_*0帮派资金：" + g.funds + "_每捐献1两银子增加1点资金");
	}

	/** 90060: the uploaded amount of money goes from the role to the guild's funds. */
	private void donate(Peer p, Company g, List<String> edits) throws IOException {
		if (!member(p, g)) {
			return;
		}
		int amount;
		try {
			amount = Integer.parseInt(edits.isEmpty() ? "" : edits.get(0).trim());
		} catch (NumberFormatException e) {
			amount = 0;
		}
		Goods.Holding h = goods.of(p.roleId());
		if (amount <= 0) {
			p.send(Goods.dialog("请输入捐献的数量"));
		} else if (amount > h.money) {
			p.send(Goods.dialog("银两不足"));
		} else {
			h.money -= amount;
			g.funds += amount;
			p.send(Goods.money(h));
			p.send(build(g));
			log("game 1608 donate " + amount + " to " + g.name + " by " + p.roleName());
			return;
		}
		log("game 1608 donate refused: " + edits);
	}

	/** A member list's cells: each member's name, then its rank (the first member leads). */
	private static String memberCells(Company c, String leader, String rest) {
		StringBuilder cells = new StringBuilder();
		for (int i = 0; i < c.members.size(); i++) {
			cells.append("_@3").append(c.members.get(i)).append("_@1").append(i == 0 ? leader : rest);
		}
		return cells.substring(2);
	}
}
