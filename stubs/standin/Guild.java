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
 * The lists of window 92 (a page of each as the client asks: action, page, lines; the answer is
 * the same message and action, the pages, the column heads and the rows as grid cells, a row's
 * first cell holding its guild's or city's id): 帮派宣战 (288000, the leader, who is the first to
 * join a guild) lists the other guilds (1175 4), whose OK (1175 5) declares war; 查看宣战 (293000)
 * lists the wars (1604 27), where one outside a guild joins the declaring guild (1107 27); 城战报名 (293033) lists the cities (1177 3), whose 报名 (1177 7) signs
 * the role's guild up; 查看报名 (293036) lists the guilds signed up (1136 5); 城市信息 (193000)
 * lists the cities and their holders (1177 1). 查看 on a guild (1608 173002) shows its window 52.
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
	/** The rank of a guild's first member (帮主). */
	private static final int LEADER = 1;
	/** The cities of the city war. */
	private static final String[] CITIES = { "洛阳", "长安", "扬州", "开封", "成都", "大理", "金陵" };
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
	/** The wars declared (the declaring guild's id, the other's) and the guilds signed up for a city (city, guild). */
	private final List<int[]> wars = new ArrayList<>(), signups = new ArrayList<>();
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
		if (r.id != 1608) {
			return war(from, r);
		}
		if (r.num(0) != 2) {
			return false;
		}
		Company mine = of(from.roleName());
		switch (r.num(1)) {
		case 288000: // 帮派宣战
			from.send(page(new Msg(1175).b(4), 1, 8, "2帮派_@2人数_@2状态", others(mine)));
			log("game 1608 帮派宣战 -> 1175/4");
			break;
		case 293000: // 查看宣战
			from.send(page(new Msg(1604).s(27), 1, 8, "2宣战帮派_@2应战帮派_@2状态", warRows()));
			log("game 1608 查看宣战 -> 1604/27");
			break;
		case 293033: // 城战报名
			from.send(page(new Msg(1177).s(3), 1, 8, "2城市_@2报名帮派_@&", cityRows(false)));
			log("game 1608 城战报名 -> 1177/3");
			break;
		case 293036: // 查看报名
			from.send(page(new Msg(1136).b(5), 1, 8, "2帮派_@2城市_@&", signupRows()));
			log("game 1608 查看报名 -> 1136/5");
			break;
		case 193000: // 城市信息
			from.send(page(new Msg(1177).s(1), 1, 8, "2城市_@2占领帮派_@&", cityRows(true)));
			log("game 1608 城市信息 -> 1177/1");
			break;
		case 173002: { // 查看 a guild
			Company g = byId(r.num(r.size() - 1));
			from.send(g == null ? Goods.dialog("没有这个帮派") : Ui.window(INFO, INFO * 1000 + 2, "*3" + g.name + "_*0帮主："
					+ (g.members.isEmpty() ? "无" : g.members.get(0)) + "_成员：" + g.members.size() + "人_帮派资金：" + g.funds));
			log("game 1608 查看帮派 " + r.num(r.size() - 1) + " -> " + (g == null ? "dialog" : "window " + INFO));
			break;
		}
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
				p.send(new Msg(1017).b(2).b(INFO_RANK).i(g.members.size() == 1 ? LEADER : MEMBER).b(INFO_GUILD).i(g.id));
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

	/** Window 92's page requests (1604 27, 1136 5, 1175 4, 1177 1/3: action, page, lines) and its OKs. */
	private boolean war(Peer from, Request r) throws IOException {
		Company mine = of(from.roleName());
		int key = r.id * 100 + r.num(0);
		switch (key) {
		case 160427:
			from.send(page(new Msg(1604).s(27), r.num(1), r.num(2), "2宣战帮派_@2应战帮派_@2状态", warRows()));
			break;
		case 113605:
			from.send(page(new Msg(1136).b(5), r.num(1), r.num(2), "2帮派_@2城市_@&", signupRows()));
			break;
		case 117504:
			from.send(page(new Msg(1175).b(4), r.num(1), r.num(2), "2帮派_@2人数_@2状态", others(mine)));
			break;
		case 117701:
		case 117703:
			from.send(page(new Msg(1177).s(r.num(0)), r.num(1), r.num(2), r.num(0) == 1 ? "2城市_@2占领帮派_@&"
					: "2城市_@2报名帮派_@&", cityRows(r.num(0) == 1)));
			break;
		case 117505: { // 宣战
			Company g = byId(r.num(1));
			if (mine != null && g != null && g != mine && war(mine, g) == null) {
				wars.add(new int[] { mine.id, g.id });
				from.send(Goods.dialog("已向" + g.name + "宣战"));
			} else {
				from.send(Goods.dialog(mine == null ? "您还未加入帮派！" : "不能向该帮派宣战"));
			}
			break;
		}
		case 117702: // 查看 a city: its holder, or the guilds signed up for its war
		case 117704: {
			StringBuilder text = new StringBuilder("*3" + CITIES[r.num(1) - 1] + "_*0占领帮派：无");
			for (int[] s : signups) {
				text.append(s[0] == r.num(1) ? "_报名：" + byId(s[1]).name : "");
			}
			from.send(new Msg(1177).s(r.num(0)).str(text.toString()));
			break;
		}
		case 110727: // 报名帮战 on 查看宣战's list, outside a guild: joins that guild
			join(from, mine, r.num(1));
			return true;
		case 117707: // 报名 the city war
			if (mine == null) {
				from.send(Goods.dialog("您还未加入帮派！"));
			} else {
				signups.add(new int[] { r.num(1), mine.id });
				from.send(Goods.dialog(mine.name + "报名" + CITIES[r.num(1) - 1] + "城战成功"));
			}
			break;
		default:
			return false;
		}
		log("game " + r + " -> " + (key == 117505 || key == 117707 ? "dialog" : key == 117702 || key == 117704 ? "window 134's text"
				: "window 92's page"));
		return true;
	}

	/**
	 * A page of a list of window 92: the pages, the heads and the rows (three cells each) of that
	 * page; an empty list is one row 暂无 (the client's grid takes no empty text).
	 */
	private static Msg page(Msg m, int page, int lines, String heads, List<String> rows) {
		int pages = Math.max(1, (rows.size() + lines - 1) / lines);
		List<String> shown = rows.subList(Math.min(rows.size(), (page - 1) * lines), Math.min(rows.size(), page * lines));
		return m.b(pages).str(heads).str(shown.isEmpty() ? "1暂无_@&_@&" : String.join("_@", shown));
	}

	private Company byId(int id) {
		for (Company g : guilds) {
			if (g.id == id) {
				return g;
			}
		}
		return null;
	}

	/** The war between the two guilds (either declared it), or null. */
	private int[] war(Company a, Company b) {
		for (int[] w : wars) {
			if (w[0] == a.id && w[1] == b.id || w[0] == b.id && w[1] == a.id) {
				return w;
			}
		}
		return null;
	}

	/** The guilds but the role's: name (its id), members, at war with the role's guild or not. */
	private List<String> others(Company mine) {
		List<String> rows = new ArrayList<>();
		for (Company g : guilds) {
			if (g != mine) {
				rows.add("3" + g.name + "@" + g.id + "_@1" + g.members.size() + "人_@1"
						+ (mine != null && war(mine, g) != null ? "交战中" : "可宣战"));
			}
		}
		return rows;
	}

	/** The wars: the declaring guild (its id), the other, 交战中. */
	private List<String> warRows() {
		List<String> rows = new ArrayList<>();
		for (int[] w : wars) {
			rows.add("3" + byId(w[0]).name + "@" + w[0] + "_@1" + byId(w[1]).name + "_@1交战中");
		}
		return rows;
	}

	/** The cities (id = index + 1) and their holder (none stands) or the number of guilds signed up. */
	private List<String> cityRows(boolean holders) {
		List<String> rows = new ArrayList<>();
		for (int c = 1; c <= CITIES.length; c++) {
			int n = 0;
			for (int[] s : signups) {
				n += s[0] == c ? 1 : 0;
			}
			rows.add("3" + CITIES[c - 1] + "@" + c + "_@1" + (holders ? "无" : n + "个") + "_@&");
		}
		return rows;
	}

	/** The guilds signed up for a city war (its id) and their city. */
	private List<String> signupRows() {
		List<String> rows = new ArrayList<>();
		for (int[] s : signups) {
			rows.add("3" + byId(s[1]).name + "@" + s[1] + "_@1" + CITIES[s[0] - 1] + "_@&");
		}
		return rows;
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
