/*
 * Part of the stand-in game server (see GameServer): what it keeps of each role for the NPC,
 * quest, help and character jobs, and its answers to them (the pets are Pets'). NPC talk: 2031
 * opens the NPC's dialogue and 2032 carries the player's choice (and typed text); each dialogue
 * step is a run of 2032 messages (1 text, 2 option, 3 input box, 100 show, 6 close); 详细说说 tells a
 * story in the talk window 55 (1403/30). Help: 1531 (龙威指南)
 * answers the manual in a help box, 1533/6 (系统公告) the notice in message window 199. Titles: the
 * 战斗 page of window 8 (1006/22) comes with the role's titles in 8036 (a 1608 fill); 1103/17 shows one
 * (0 hides it), 1103/18 tells what one is.
 */
package standin;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import standin.Wire.Msg;
import standin.Wire.Request;

final class Hero {
	interface Out {
		void send(Msg m) throws IOException;
	}

	/** Dialogue choice ids (the task index of an option); LEAVE is the right button's. */
	private static final int ASK = 1, NAME = 2, GO = 3, SIGN = 4, BYE = 5, STORY = 6, LEAVE = 9;

	/** What the stand-in keeps of one role. */
	static final class State {
		int npc;
		String signed = "";
		final int[] attrs = { 5, 5, 5, 5, 5 };
		int points = 5;
		/** The title shown (an index of TITLES plus one), 0 for none. */
		int title;
	}

	private static final String[] ATTRS = { "力量", "敏捷", "体质", "智力", "精神" };
	/** Every role's titles (ids 1, 2, ...) and what each is for. */
	private static final String[] TITLES = { "初出茅庐", "江湖新秀" }, ABOUT = { "初入江湖即可获得", "人物达到10级获得" };

	private final Map<Integer, State> roles = new HashMap<>();

	State of(int roleId) {
		return roles.computeIfAbsent(roleId, k -> new State());
	}

	/** Answers a request of these jobs; false when it is not one of them. */
	boolean request(Request r, int roleId, Out out) throws IOException {
		State s = of(roleId);
		switch (r.id) {
		case 2031: // action, npc id, cell x, cell y, 0
			s.npc = r.num(1);
			talk(s, 0, "", out);
			log("game 2031 talk to NPC " + s.npc + " -> dialogue");
			return true;
		case 2032: // 0, 0, 0, 0, byte choice, 101, typed text
			talk(s, r.num(4), r.str(6), out);
			log("game 2032 choice " + r.num(4) + (r.str(6).isEmpty() ? "" : " \"" + r.str(6) + "\"") + " for NPC " + s.npc);
			return true;
		case 1006: // short action: 21 (or 1, after points) the basic page, 22, 23, 25 the others
			status(s, r.num(0), out);
			log("game 1006/" + r.num(0) + " status page");
			return true;
		case 1103: { // short 17, title id (0 hides it): show it; 18, title id: what it is
			int t = r.num(1);
			if (r.num(0) == 17 && t >= 0 && t <= TITLES.length) {
				s.title = t;
				out.send(titles(s));
				out.send(talk(2018, 0, t == 0 ? "称号已隐藏" : "称号【" + TITLES[t - 1] + "】已显示"));
			} else if (r.num(0) == 18 && t >= 1 && t <= TITLES.length) {
				out.send(talk(2018, 0, TITLES[t - 1] + "：" + ABOUT[t - 1]));
			} else {
				return false;
			}
			log("game 1103/" + r.num(0) + " title " + t);
			return true;
		}
		case 1531: // 龙威指南 (byte 0): the manual in a help box (1004 type 2027)
			out.send(talk(2027, 0, "龙威指南：_方向键或摇杆行走，确定键与NPC对话，_左软键打开菜单，地图信息可自动寻路。"));
			log("game 1531 manual -> help box");
			return true;
		case 1533: // 系统公告 (byte 6): the notice in message window 199 (1004 type 2023, kind 50)
			if (r.num(0) != 6) {
				return false;
			}
			out.send(talk(2023, 50, "系统公告：_本服为单机替身服务器，_所有数据在服务器停止后清空。"));
			log("game 1533/6 notice -> window 199");
			return true;
		case 1128: { // int role id, short 1, short points for each attribute
			int sum = 0;
			for (int k = 0; k < ATTRS.length; k++) {
				sum += r.num(2 + k);
			}
			if (sum > s.points) {
				out.send(new Msg(1004).s(2018).i(0).str("属性点不足，只剩" + s.points + "点").str("SYSTEM").str("").i(0).i(0));
				log("game 1128 add " + sum + " points refused: " + s.points + " left");
				return true;
			}
			for (int k = 0; k < ATTRS.length; k++) {
				s.attrs[k] += r.num(2 + k);
			}
			s.points -= sum;
			log("game 1128 add " + sum + " points -> " + s.points + " left");
			return true;
		}
		default:
			return false;
		}
	}

	/** 1608 189099 (升级): the new level as 1017 (info index 5), then window 8's basic page again. */
	void levelUp(int roleId, int level, Out out) throws IOException {
		out.send(new Msg(1017).b(1).b(5).i(level));
		status(of(roleId), 21, out);
		log("game 1608 189099 level up -> " + level);
	}

	/**
	 * 1608 (2, 180000), 人物技能: window 180 (the server fills it) with the role's skill and level,
	 * and its status: level, life, attributes, points left.
	 */
	void skills(int roleId, int level, String skill, int life, int maxLife, Out out) throws IOException {
		State s = of(roleId);
		StringBuilder status = new StringBuilder("*6等级：*0" + level + "_*6生命：*0" + life + "/" + maxLife);
		for (int k = 0; k < ATTRS.length; k++) {
			status.append("_*6").append(ATTRS[k]).append("：*0").append(s.attrs[k]);
		}
		status.append("_*6剩余点数：*0").append(s.points);
		out.send(Ui.window(180, 180004, "0" + skill + "_@61级", 180005, status.toString()));
		log("game 1608 180000 skills page -> window 180");
	}

	/** 1006 with a page of window 8 (21: score, 0, text, attributes, points left, potential). */
	private void status(State s, int action, Out out) throws IOException {
		if (action == 21 || action == 1) {
			Msg m = new Msg(1006).s(21).i(s.attrs[0] + s.attrs[1] + s.attrs[2] + s.attrs[3] + s.attrs[4]).i(0)
					.str("初入江湖的少年侠客。");
			for (int a : s.attrs) {
				m.i(a);
			}
			out.send(m.i(s.points).i(0));
		} else if (action == 22) {
			out.send(new Msg(1006).s(22).str("攻击:" + (s.attrs[0] * 2) + "_防御:" + (s.attrs[2] * 2) + "_命中:"
					+ s.attrs[1] + "_闪避:" + s.attrs[1]));
			out.send(titles(s));
		} else if (action == 23 || action == 25) {
			out.send(new Msg(1006).s(action).str(action == 25 ? "火:0_冰:0_雷:0" : "采集:1_制造:1"));
		}
	}

	/**
	 * The titles in window 8's 8036 (a 1608 fill), one a line, each piece carrying the title id as
	 * its data2 (markup @(0,id,0)); the one shown is marked.
	 */
	private static Msg titles(State s) {
		StringBuilder b = new StringBuilder("*9称号：");
		for (int t = 1; t <= TITLES.length; t++) {
			b.append("_*").append(t == s.title ? "3" : "0").append("@(0,").append(t).append(",0)").append(TITLES[t - 1])
					.append(t == s.title ? "（显示中）" : "");
		}
		return Ui.window(8, 8036, b.toString());
	}

	/** The dialogue step that follows a choice (0 = the NPC's greeting). */
	private void talk(State s, int choice, String text, Out out) throws IOException {
		switch (choice) {
		case 0:
			out.send(step(s, 1, 0, "年轻人，清风镇最近不太平，你来得正好。"
					+ (s.signed.isEmpty() ? "" : "_" + s.signed + "，我还记得你。")));
			out.send(step(s, 2, ASK, "打听消息"));
			out.send(step(s, 2, NAME, "留下名号"));
			break;
		case ASK:
			out.send(step(s, 1, 0, "落霞谷的野狼又出来伤人了，谷口就在镇子东边。"));
			out.send(step(s, 2, GO, "我去看看"));
			out.send(step(s, 2, STORY, "详细说说"));
			break;
		case STORY: // the dialogue closes and the talk of window 55 (1403/30) tells the story; closing
			// it takes the quest 村长的委托 (3002): 1608 (2, 74011, 3002)
			out.send(step(s, 6, 0, ""));
			out.send(new Msg(1403).b(30).i(3002).b(1).b(1).b(3)
					.b(0).str("").str("去年冬天起，落霞谷的野狼常来镇外伤人。")
					.b(2).str("").str("我去把它们赶走。")
					.b(1).str("接受委托").str("好！去镇外看看吧。"));
			return;
		case NAME:
			out.send(step(s, 1, 0, "请留下你的名号："));
			out.send(new Msg(2032).s(0).i(s.npc).s(8).b(SIGN).b(3).str(""));
			out.send(step(s, 2, SIGN, "就这样写"));
			break;
		case SIGN:
			s.signed = text;
			out.send(step(s, 1, 0, text.isEmpty() ? "你什么也没写。" : "好，" + text + "，我记住你了。"));
			out.send(step(s, 2, BYE, "告辞"));
			break;
		default: // GO, BYE, LEAVE
			out.send(step(s, 6, 0, ""));
			return;
		}
		out.send(step(s, 100, LEAVE, ""));
	}

	/** A text from SYSTEM (1004: type, id, content, sender, receiver, kind, colour). */
	private static Msg talk(int type, int kind, String text) {
		return new Msg(1004).s(type).i(0).str(text).str("SYSTEM").str("").i(kind).i(0);
	}

	/** One 2032 message: 0, npc id, 0, task index, action, text. */
	private static Msg step(State s, int action, int index, String text) {
		return new Msg(2032).s(0).i(s.npc).s(0).b(index).b(action).str(text);
	}

	private static void log(String s) {
		System.out.println("[stand-in] " + s);
	}
}
