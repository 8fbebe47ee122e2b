/*
 * Part of the stand-in game server (see Social): marriage and sworn brotherhood with the second
 * player. A private word to it with 求婚 brings its proposal (1030/1: group id, text), answered by
 * 1030/3 (yes) or 1030/4 (no), then the outcome (1030/2: text); one with 结拜 brings, to the leader of a team it is in, the title
 * window 119 (whose OK sends 1178/0: prefix, size, title), and otherwise its invitation (1178/1:
 * data, text), answered by 1178/1 (1 yes, 0 no, data). The sworn answers end with a dialog text.
 */
package standin;

import java.io.IOException;
import java.util.List;

import standin.Social.Peer;
import standin.Wire.Msg;
import standin.Wire.Request;

final class Kin {
	private static final int PROPOSAL = 1, OUTCOME = 2, YES = 3, NO = 4, TITLE = 0, INVITE = 1, SWORN_WINDOW = 119;
	/** The group id of the second player's proposal and the data of its invitation. */
	private static final int GROUP = 7, INVITE_DATA = 1;

	private final Social social;

	Kin(Social social) {
		this.social = social;
	}

	private static void log(String s) {
		System.out.println("[stand-in] " + s);
	}

	/** A private word to the second player: true when it brings a proposal or the sworn window. */
	boolean answer(Peer from, String text) throws IOException {
		if (text.contains("求婚")) {
			from.send(new Msg(1030).b(PROPOSAL).i(GROUP).str(Social.OTHER_NAME + "向你求婚，是否答应？"));
			log("game 1004 求婚 to " + Social.OTHER_NAME + " -> 1030/1 proposal");
			return true;
		}
		if (text.contains("结拜")) {
			List<Integer> team = social.teamOf(from.roleId());
			if (team != null && team.get(0) == from.roleId() && team.contains(Social.OTHER_ID)) {
				from.send(Ui.window(SWORN_WINDOW));
				log("game 1004 结拜 from the leader " + from.roleName() + " -> window " + SWORN_WINDOW);
			} else {
				from.send(new Msg(1178).b(INVITE).b(INVITE_DATA).str(Social.OTHER_NAME + "邀请你义结金兰，是否同意？"));
				log("game 1004 结拜 -> 1178/1 invitation");
			}
			return true;
		}
		return false;
	}

	/** 1030 and 1178 from the client; false for any other request. */
	boolean request(Peer from, Request r) throws IOException {
		if (r.id == 1030 && (r.num(0) == YES || r.num(0) == NO)) {
			from.send(new Msg(1030).b(OUTCOME)
					.str(r.num(0) == YES ? "你与" + Social.OTHER_NAME + "结为夫妻" : "你拒绝了" + Social.OTHER_NAME + "的求婚"));
			log("game 1030 answer " + r.num(0) + " to proposal " + r.num(1));
		} else if (r.id == 1178 && r.num(0) == TITLE) {
			from.send(Goods.dialog("结拜成功，你们的称号是" + r.str(1) + r.str(2) + r.str(3)));
			log("game 1178 sworn title " + r.str(1) + r.str(2) + r.str(3));
		} else if (r.id == 1178 && r.num(0) == INVITE) {
			from.send(Goods.dialog(r.num(1) == 1 ? "你与" + Social.OTHER_NAME + "义结金兰" : "你拒绝了" + Social.OTHER_NAME + "的结拜邀请"));
			log("game 1178 answer " + r.num(1) + " to invitation " + r.num(2));
		} else {
			return false;
		}
		return true;
	}
}
