/*
 * Part of the stand-in game server (see GameServer): the social side. It keeps a second player on
 * the first map, a plain stand-in that answers (小青) and, followed as a team's leader, walks a few
 * cells (1038 to the team), and relays what the players send: talk
 * (1004) on its channel, private talk to its receiver (小青 answers it after a few seconds; Kin its words of marriage
 * and sworn brotherhood). Each signed-in role is a
 * Peer; GameServer hands it every request it does not handle itself.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Wire.Msg;
import standin.Wire.Request;

final class Social {
	/** A role on the game channel. */
	interface Peer {
		void send(Msg m) throws IOException;

		int roleId();

		String roleName();

		int mapId();

		int level();
	}

	/** A name on someone's friend or black list. */
	private static final class Person {
		final int id, level;
		final String name;

		Person(int id, String name, int level) {
			this.id = id;
			this.name = name;
			this.level = level;
		}
	}

	/** The second player: a role the server keeps standing on the first map. */
	static final int OTHER_ID = 1900001, OTHER_LOOK = 200321, OTHER_LEVEL = 12, OTHER_MAP = 1001, OTHER_X = 7,
			OTHER_Y = 6;
	static final String OTHER_NAME = "小青";

	/** Friend actions (1019): apply, accept, break, refuse, add, delete, black list, its removal, enemies. */
	private static final int FRIEND_APPLY = 10, FRIEND_ACCEPT = 11, FRIEND_BREAK = 14, FRIEND_REFUSED = 20,
			FRIEND_ADD = 21, FRIEND_DEL = 22, FRIEND_BLACK = 29, FRIEND_UNBLACK = 30, ENEMY_LIST = 28;

	/** Team actions (1023): create, leave, invite, clear applications, quit, kick out, the team-mates' places. */
	private static final int TEAM_CREATE = 0, TEAM_LEAVE = 1, TEAM_INVITE = 2, TEAM_APPLY_CLEAR = 9, TEAM_QUIT = 11,
			TEAM_KICKOUT = 12, TEAM_PLACES = 63;
	/**
	 * Team actions (1023): apply to a leader (to the client: an application), take or refuse one,
	 * follow the leader and stop, the teams near (window 82).
	 */
	private static final int TEAM_APPLY = 6, TEAM_ACCEPT = 7, TEAM_REFUSE = 8, TEAM_FOLLOW = 17, TEAM_UNFOLLOW = 18,
			TEAM_NEAR = 50;
	/** 全服组队 (1608 2, id): the teams of the whole server, in window 82 as the teams near. */
	private static final int TEAMS_ALL = 225000;
	/** User.m_InfoData index of the effect flags, and the leader's flag. */
	private static final int INFO_EFFECT = 33, EFFECT_LEADER = 0x40;

	/** Talk types: private, horn; the dialog text; the GM channel. */
	private static final int TALK_PRIVATE = 2001, TALK_DIALOG = 2018, TALK_GM = 2026;
	/** How long 小青 takes to answer a private word. */
	private static final int ANSWER_DELAY_MS = 4000;

	private final List<Peer> peers = new ArrayList<>();
	/** The second player's cell now (it walks when a member follows it). */
	private volatile int otherX = OTHER_X, otherY = OTHER_Y;
	/** Friends and black lists by role id. */
	private final Map<Integer, Map<Integer, Person>> friends = new HashMap<>(), black = new HashMap<>();
	/** Teams: the member ids, the leader first. */
	private final List<List<Integer>> teams = new ArrayList<>();
	/** Marriage and sworn brotherhood with the second player. */
	private final Kin kin = new Kin(this);

	private static void log(String s) {
		System.out.println("[stand-in] " + s);
	}

	/** A role entered a map: the second player is shown to it when it stands there. */
	void enter(Peer p) throws IOException {
		peers.remove(p);
		peers.add(p);
		if (p.mapId() == OTHER_MAP) {
			p.send(otherPlayer());
		}
		for (Person f : list(friends, p.roleId()).values()) {
			p.send(person(FRIEND_ADD, f));
		}
		for (Person f : list(black, p.roleId()).values()) {
			p.send(person(FRIEND_BLACK, f));
		}
	}

	/** A role left the game: off the peers, and out of its team. */
	void leave(Peer p) {
		peers.remove(p);
		List<Integer> t = teamOf(p.roleId());
		try {
			if (t != null) {
				leaveTeam(t, p.roleId());
			}
		} catch (IOException e) {
			log("team update after " + p.roleName() + " left failed: " + e);
		}
	}

	/** The other-player record (1014), in the OtherPlayer.m_InfoData order; x and y in pixels. */
	private Msg otherPlayer() {
		return new Msg(1014).i(OTHER_ID).i(OTHER_LOOK).i(0).i(0).s(OTHER_LEVEL).s(otherX * 20).s(otherY * 20).s(1).b(0)
				.s(0).str(OTHER_NAME).i(0).b(1).b(1).b(0).i(0).str("").i(0).b(0).b(0).str("").b(0).i(340).i(340)
				.i(170).i(170).i(1).b(0);
	}

	/** A talk line (1004: type, id, content, sender, receiver, kind, colour). */
	private static Msg talk(int type, String content, String sender, String receiver) {
		return new Msg(1004).s(type).i(0).str(content).str(sender).str(receiver).i(0).i(0);
	}

	/** The roles on the game channel now. */
	List<Peer> online() {
		return new ArrayList<>(peers);
	}

	/** The number of friends of a role. */
	int friendCount(int roleId) {
		return list(friends, roleId).size();
	}

	Peer peer(String name) {
		for (Peer p : peers) {
			if (p.roleName().equals(name)) {
				return p;
			}
		}
		return null;
	}

	/** Handles a request of the social side; false when it is not one. */
	boolean request(Peer from, Request r) throws IOException {
		switch (r.id) {
		case 1004:
			talk(from, r.num(0), r.str(1), r.str(2));
			return true;
		case 1019:
			friend(from, r);
			return true;
		case 1023:
			team(from, r);
			return true;
		case 1608:
			if (r.num(0) != 2 || r.num(1) != TEAMS_ALL) {
				return false;
			}
			teams(from, teamOf(from.roleId()), "1608 全服组队");
			return true;
		case 1030:
		case 1178:
			return kin.request(from, r);
		default:
			return false;
		}
	}

	/** 1004 from the client: channel, text, receiver, sender. */
	private void talk(Peer from, int channel, String text, String receiver) throws IOException {
		String me = from.roleName();
		if (channel == TALK_PRIVATE) {
			Peer to = peer(receiver);
			if (receiver.equals(OTHER_NAME) && kin.answer(from, text)) {
				return;
			}
			if (receiver.equals(OTHER_NAME)) {
				answerLater(from, talk(TALK_PRIVATE, "*0收到：" + text, OTHER_NAME, me));
				log("game 1004 private " + me + " -> " + receiver + ": " + text + " (answered in " + ANSWER_DELAY_MS + " ms)");
			} else if (to != null) {
				to.send(talk(TALK_PRIVATE, text, me, receiver));
				log("game 1004 private " + me + " -> " + receiver + ": " + text);
			} else {
				from.send(talk(TALK_DIALOG, receiver + "不在线", "SYSTEM", me));
				log("game 1004 private " + me + " -> " + receiver + " refused: not online");
			}
		} else if (channel == TALK_GM) {
			from.send(talk(TALK_GM, text, "GM", me));
			log("game 1004 GM message from " + me + ": " + text);
		} else {
			for (Peer p : peers) {
				p.send(talk(channel, text, me, ""));
			}
			log("game 1004 talk " + channel + " from " + me + ": " + text + " -> " + peers.size() + " role(s)");
		}
	}

	/** The teams led by others (the second player leads one when in none) in window 82. */
	private void teams(Peer from, List<Integer> t, String asked) throws IOException {
		StringBuilder rows = new StringBuilder();
		int n = 0;
		for (List<Integer> other : teams) {
			if (other != t) {
				Peer lead = peer(other.get(0));
				rows.append("_@6").append(++n).append("_@3").append(lead != null ? lead.roleName() : OTHER_NAME)
						.append("@").append(other.get(0)).append("_@1").append(other.size()).append("/5");
			}
		}
		if (teamOf(OTHER_ID) == null) {
			rows.append("_@6").append(++n).append("_@3").append(OTHER_NAME).append("@").append(OTHER_ID).append("_@11/5");
		}
		from.send(Ui.window(82, 82006, n == 0 ? "&" : rows.substring(2)));
		log("game " + asked + " " + from.roleName() + " -> window 82 (" + n + ")");
	}

	private static Map<Integer, Person> list(Map<Integer, Map<Integer, Person>> lists, int roleId) {
		return lists.computeIfAbsent(roleId, k -> new LinkedHashMap<>());
	}

	Peer peer(int id) {
		for (Peer p : peers) {
			if (p.roleId() == id) {
				return p;
			}
		}
		return null;
	}

	/** The level of a role online or of the second player; 0 when not known. */
	private int level(int id) {
		Peer p = peer(id);
		return id == OTHER_ID ? OTHER_LEVEL : p != null ? p.level() : 0;
	}

	/** A friend-list row (1019: action, id, name, online, level, degree). */
	private Msg person(int action, Person f) {
		boolean online = f.id == OTHER_ID || peer(f.id) != null;
		return new Msg(1019).b(action).i(f.id).str(f.name).b(online ? 1 : 0).s(f.level).i(0);
	}

	private void befriend(Peer a, Person b) throws IOException {
		list(black, a.roleId()).remove(b.id);
		list(friends, a.roleId()).put(b.id, b);
		a.send(person(FRIEND_ADD, b));
	}

	/** 1019 from the client: action, then the other's id and name. */
	private void friend(Peer from, Request r) throws IOException {
		int action = r.num(0);
		int id = r.size() > 1 ? r.num(1) : 0;
		String name = r.size() > 2 ? r.str(2) : "";
		Person me = new Person(from.roleId(), from.roleName(), from.level());
		Peer to = peer(id);
		switch (action) {
		case FRIEND_APPLY:
			if (list(friends, from.roleId()).containsKey(id)) {
				from.send(talk(TALK_DIALOG, name + "已经是你的好友", "SYSTEM", from.roleName()));
				log("game 1019 apply " + from.roleName() + " -> " + id + " refused: already friends");
			} else if (id == OTHER_ID) {
				befriend(from, new Person(OTHER_ID, OTHER_NAME, OTHER_LEVEL));
				log("game 1019 apply " + from.roleName() + " -> " + OTHER_NAME + " (accepted) -> 1019/21");
			} else if (to != null) {
				to.send(new Msg(1019).b(FRIEND_APPLY).i(me.id).str(me.name));
				log("game 1019 apply " + from.roleName() + " -> " + to.roleName());
			} else {
				from.send(talk(TALK_DIALOG, "对方不在线", "SYSTEM", from.roleName()));
				log("game 1019 apply " + from.roleName() + " -> " + id + " refused: not online");
			}
			break;
		case FRIEND_ACCEPT:
			if (to != null) {
				befriend(from, new Person(to.roleId(), to.roleName(), to.level()));
				befriend(to, me);
			}
			log("game 1019 accept " + from.roleName() + " <- " + id);
			break;
		case FRIEND_REFUSED:
			if (to != null) {
				to.send(talk(TALK_DIALOG, from.roleName() + "拒绝了你的好友请求", "SYSTEM", to.roleName()));
			}
			log("game 1019 refuse " + from.roleName() + " <- " + id);
			break;
		case FRIEND_BREAK:
			list(friends, from.roleId()).remove(id);
			from.send(new Msg(1019).b(FRIEND_DEL).i(id));
			log("game 1019 break " + from.roleName() + " - " + id + " -> 1019/22");
			break;
		case FRIEND_BLACK: {
			list(friends, from.roleId()).remove(id);
			Person p = new Person(id, name, level(id));
			list(black, from.roleId()).put(id, p);
			from.send(person(FRIEND_BLACK, p));
			log("game 1019 black list " + from.roleName() + " + " + name + " -> 1019/29");
			break;
		}
		case FRIEND_UNBLACK:
			list(black, from.roleId()).remove(id);
			from.send(new Msg(1019).b(FRIEND_UNBLACK).i(id));
			log("game 1019 black list " + from.roleName() + " - " + id + " -> 1019/30");
			break;
		case ENEMY_LIST:
			from.send(new Msg(1019).b(ENEMY_LIST).b(0));
			log("game 1019 enemies of " + from.roleName() + " -> none");
			break;
		default:
			log("game 1019 action " + action + " not handled: " + r.fields);
			break;
		}
	}

	List<Integer> teamOf(int id) {
		for (List<Integer> t : teams) {
			if (t.contains(id)) {
				return t;
			}
		}
		return null;
	}

	/**
	 * The team's members to each of them (1026: byte n, then n rows of name, id, max life, life,
	 * profession, level, mana, max mana, state, place: 11 for the leader, 20 + i for the others).
	 */
	private void sendTeam(List<Integer> t) throws IOException {
		Msg m = new Msg(1026).b(t.size());
		for (int i = 0; i < t.size(); i++) {
			int id = t.get(i);
			Peer p = peer(id);
			String name = p != null ? p.roleName() : OTHER_NAME;
			int level = level(id);
			int life = 100 + level * 20, mana = 50 + level * 10;
			m.str(name).i(id).i(life).i(life).s(1).s(level).i(mana).i(mana).b(i == 0 ? 2 : 1).b(i == 0 ? 11 : 20 + i);
		}
		for (int id : t) {
			Peer p = peer(id);
			if (p != null) {
				p.send(m);
			}
		}
	}

	/** The leader's flag in the role's effects (1017: byte n, then n times byte index, int value). */
	private static void leader(Peer p, boolean on) throws IOException {
		p.send(new Msg(1017).b(1).b(INFO_EFFECT).i(on ? EFFECT_LEADER : 0));
	}

	/** 小青's private answer comes after a pause that leaves time to close the chat, so that it can wait unread (window 22). */
	private static void answerLater(Peer to, Msg answer) {
		Thread later = new Thread(() -> {
			try {
				Thread.sleep(ANSWER_DELAY_MS);
				to.send(answer);
			} catch (IOException | InterruptedException e) {
				log("the answer of " + OTHER_NAME + " was lost: " + e);
			}
		}, "stand-in answer of " + OTHER_NAME);
		later.setDaemon(true);
		later.start();
	}

	/**
	 * The second player, followed as a team's leader, walks four cells (down, or up once far down),
	 * one each half second; each step goes to the team's members on its map (1038: the leader's id,
	 * cell x, cell y, direction 0 down or 2 up).
	 */
	private void leaderWalks(List<Integer> t) {
		List<Peer> members = new ArrayList<>();
		for (int id : t) {
			if (peer(id) != null && peer(id).mapId() == OTHER_MAP) {
				members.add(peer(id));
			}
		}
		int dir = otherY < 18 ? 0 : 2;
		Thread walk = new Thread(() -> {
			try {
				for (int i = 0; i < 4; i++) {
					Thread.sleep(500);
					otherY += dir == 0 ? 1 : -1;
					for (Peer p : members) {
						p.send(new Msg(1038).i(OTHER_ID).s(otherX).s(otherY).b(dir));
					}
					log("game 1038 " + OTHER_NAME + " walks to " + otherX + "," + otherY + " -> " + members.size() + " member(s)");
				}
			} catch (IOException | InterruptedException e) {
				log("the walk of " + OTHER_NAME + " stopped: " + e);
			}
		}, "stand-in walk of " + OTHER_NAME);
		walk.setDaemon(true);
		walk.start();
	}

	private void leaveTeam(List<Integer> t, int id) throws IOException {
		boolean wasLeader = t.get(0) == id;
		t.remove((Integer) id);
		Peer gone = peer(id);
		if (gone != null) {
			gone.send(new Msg(1023).s(TEAM_QUIT).i(id));
			if (wasLeader) {
				leader(gone, false);
			}
		}
		// a team of the stand-in player alone ends
		if (t.isEmpty() || t.size() == 1 && t.get(0) == OTHER_ID) {
			teams.remove(t);
			return;
		}
		if (wasLeader && peer(t.get(0)) != null) {
			leader(peer(t.get(0)), true);
		}
		sendTeam(t);
	}

	/** 1023 from the client: short action, then the member's id. */
	private void team(Peer from, Request r) throws IOException {
		int action = r.num(0);
		int id = r.size() > 1 ? r.num(1) : 0;
		List<Integer> t = teamOf(from.roleId());
		switch (action) {
		case TEAM_CREATE:
			if (t != null) {
				from.send(talk(TALK_DIALOG, "你已经在队伍中", "SYSTEM", from.roleName()));
				log("game 1023 create by " + from.roleName() + " refused: already in a team");
				break;
			}
			t = new ArrayList<>(List.of(from.roleId()));
			teams.add(t);
			leader(from, true);
			sendTeam(t);
			log("game 1023 create by " + from.roleName() + " -> leader flag, 1026 (1 member)");
			if (teamOf(OTHER_ID) == null) { // the second player asks to join (window 81's list)
				from.send(new Msg(1023).s(TEAM_APPLY).i(OTHER_ID).str(OTHER_NAME).s(OTHER_LEVEL).i(0).b(1).i(0));
				log("game 1023 " + OTHER_NAME + " applies to " + from.roleName() + " -> 1023/6");
			}
			break;
		case TEAM_INVITE:
			if (t == null || t.get(0) != from.roleId()) {
				from.send(talk(TALK_DIALOG, "只有队长才能邀请", "SYSTEM", from.roleName()));
				log("game 1023 invite by " + from.roleName() + " refused: not a leader");
			} else if (teamOf(id) != null) {
				from.send(talk(TALK_DIALOG, "对方已经在队伍中", "SYSTEM", from.roleName()));
				log("game 1023 invite " + id + " refused: already in a team");
			} else if (id == OTHER_ID) {
				t.add(OTHER_ID);
				sendTeam(t);
				log("game 1023 invite " + OTHER_NAME + " (accepted) -> 1026 (" + t.size() + " members)");
			} else {
				from.send(talk(TALK_DIALOG, "对方不在线", "SYSTEM", from.roleName()));
				log("game 1023 invite " + id + " refused: not online");
			}
			break;
		case TEAM_LEAVE:
		case TEAM_KICKOUT:
			if (t != null && t.contains(id) && (id == from.roleId() || t.get(0) == from.roleId())) {
				leaveTeam(t, id);
				log("game 1023 " + (action == TEAM_LEAVE ? "leave " : "kick out ") + id + " -> 1023/11");
			}
			break;
		case TEAM_APPLY_CLEAR:
			log("game 1023 applications cleared by " + from.roleName());
			break;
		case TEAM_NEAR:
			teams(from, t, "1023 teams near");
			break;
		case TEAM_APPLY: // the second player takes the applicant into its team; another leader is told
			if (t != null) {
				from.send(talk(TALK_DIALOG, "你已经在队伍中", "SYSTEM", from.roleName()));
			} else if (id == OTHER_ID && teamOf(OTHER_ID) == null) {
				t = new ArrayList<>(List.of(OTHER_ID, from.roleId()));
				teams.add(t);
				sendTeam(t);
				log("game 1023 apply " + from.roleName() + " to " + OTHER_NAME + " (accepted) -> 1026");
			} else if (peer(id) != null && teamOf(id) != null) {
				peer(id).send(talk(TALK_DIALOG, from.roleName() + "申请加入队伍", "SYSTEM", peer(id).roleName()));
				log("game 1023 apply " + from.roleName() + " to " + id);
			} else {
				from.send(talk(TALK_DIALOG, "该队伍不存在", "SYSTEM", from.roleName()));
			}
			break;
		case TEAM_ACCEPT: // the leader takes the second player's application
			if (t != null && t.get(0) == from.roleId() && id == OTHER_ID && teamOf(OTHER_ID) == null) {
				t.add(OTHER_ID);
				sendTeam(t);
				log("game 1023 " + from.roleName() + " accepts " + OTHER_NAME + " -> 1026 (" + t.size() + " members)");
			}
			break;
		case TEAM_REFUSE:
			log("game 1023 " + from.roleName() + " refuses the application of " + id);
			break;
		case TEAM_FOLLOW:
		case TEAM_UNFOLLOW: // echoed to a member: the client follows the leader or stops
			if (t != null && t.get(0) != from.roleId()) {
				from.send(new Msg(1023).s(action).i(t.get(0)));
				log("game 1023 " + (action == TEAM_FOLLOW ? "follow " : "stop following ") + t.get(0));
				if (action == TEAM_FOLLOW && t.get(0) == OTHER_ID) {
					leaderWalks(t);
				}
			}
			break;
		case TEAM_PLACES: { // the team-mates on the role's map (window 46): byte n, then name, x, y in pixels
			Msg m = new Msg(1023).s(TEAM_PLACES);
			boolean other = t != null && t.contains(OTHER_ID) && from.mapId() == OTHER_MAP;
			m.b(other ? 1 : 0);
			if (other) {
				m.str(OTHER_NAME).i(otherX * 20).i(otherY * 20);
			}
			from.send(m);
			log("game 1023/63 team-mates on the map of " + from.roleName() + " -> " + (other ? 1 : 0));
			break;
		}
		default:
			log("game 1023 action " + action + " not handled: " + r.fields);
			break;
		}
	}
}
