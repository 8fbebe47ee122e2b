/*
 * Part of the stand-in game server (see GameServer): the version check and recharge. 1527 asks what
 * is new (the update list, window 87, and the notes; its entries ask their texts with 1608 88010,
 * its last two with 1608 88000, and its notice tab 1533 5)
 * and 1504 asks for the update; the stand-in holds one newer version than the client's and
 * offers its download address on the stand-in's own account address. Recharge stays unpaid: an
 * order (1511) with a card is answered that nothing was paid; one without a card gets an SMS order
 * (1403 18) and the same answer. The recharge windows open on 1511 (1 card and bank, 3 points) when
 * the stand-in runs with -Dstandin.offer=recharge or points, once the role is in the world; 5, the SMS page
 * with its amounts, with -Dstandin.offer=sms.
 */
package standin;

import java.io.IOException;

import standin.Wire.Msg;
import standin.Wire.Request;

final class Platform {
	interface Out {
		void send(Msg m) throws IOException;
	}

	/** The newest client version the stand-in knows. */
	private static final int VERSION = 312;
	/** The update list's entries (ids 101, 102). */
	private static final String[] ENTRIES = { "修正登录问题", "新增活动" };
	/** The texts of the list's last two entries (1608 88000 0 and 1). */
	private static final String[] ACTIVITIES = { "每日活动：每天登录领取奖励。", "更多活动：敬请期待。" };
	private static final String NOTICE = "系统公告：_本服为单机替身服务器。";

	/** Answers a request of these jobs; false when it is not one of them. */
	boolean request(Request r, String address, Out out) throws IOException {
		switch (r.id) {
		case 1527: { // byte 4, int client version, byte 1: the update list (window 87), then the notes of the newest
			// version with the ids of the list's entries; byte 5, byte 1: the update explanation
			if (r.num(0) == 5) {
				out.send(new Msg(1527).str("更新说明：更新后请重新登录。"));
				log("game 1527 5 -> the update explanation");
				return true;
			}
			boolean newer = r.num(1) < VERSION;
			board(out, newer ? "新版本 " + VERSION + "：修正了若干问题。按更新下载。" : "已是最新版本");
			log("game 1527 version " + r.num(1) + " -> window 87, " + (newer ? "notes of " + VERSION : "up to date"));
			return true;
		}
		case 1533: // 5: the notice, asked from the update list's tabs (1004 type 2023, kind 50: window 199)
			if (r.num(0) != 5) {
				return false;
			}
			out.send(new Msg(1004).s(2023).i(0).str(NOTICE).str("SYSTEM").str("").i(50).i(0));
			log("game 1533/5 notice -> window 199");
			return true;
		case 1608: // 2, 88010, 0, entry id: that entry of the update list; 2, 88000, 0 or 1: its last two
			if (r.num(1) == 88000 && (r.num(2) == 0 || r.num(2) == 1)) {
				out.send(new Msg(1527).str(ACTIVITIES[r.num(2)]));
				log("game 1608 88000 " + r.num(2) + " -> its text");
				return true;
			}
			if (r.num(1) != 88010 || r.num(3) < 101 || r.num(3) > 102) {
				return false;
			}
			out.send(new Msg(1527).str(ENTRIES[r.num(3) - 101] + "：详见版本说明。"));
			log("game 1608 88010 entry " + r.num(3) + " -> its text");
			return true;
		case 1504: { // byte 0, client string, int client version: new version flag, address, text
			boolean newer = r.num(2) < VERSION;
			String url = address + "/update/" + VERSION;
			out.send(new Msg(1504).b(newer ? 1 : 0).str(newer ? url : "").str(newer ? "发现新版本 " + VERSION : "已是最新版本"));
			log("game 1504 update for " + r.str(1) + " v" + r.num(2) + " -> " + (newer ? url : "up to date"));
			return true;
		}
		case 1511: { // byte kind, card number, card password, int amount (kind 5: the index of SMS_AMOUNTS)
			int amount = r.num(0) == 5 ? SMS_AMOUNTS[r.num(3)] : r.num(3);
			if (r.str(1).isEmpty()) { // text, number, order code, then what 1403 18 sends back
				out.send(new Msg(1403).b(18).str("CZ").i(SMS_NUMBER).i(++orders).i(amount).i(0).b(0).i(0).b(0).b(0));
			}
			out.send(new Msg(1511).b(2).str("充值未到账：" + amount + "个，未支付"));
			log("game 1511 order kind " + r.num(0) + " card '" + r.str(1) + "' amount " + r.num(3) + " -> unpaid"
					+ (r.str(1).isEmpty() ? ", SMS order " + orders + " to " + SMS_NUMBER : ""));
			return true;
		}
		default:
			return false;
		}
	}

	/** The amounts the SMS page (1511 5) offers. */
	private static final int[] SMS_AMOUNTS = { 10, 20, 50 };
	/** The number the stand-in's SMS orders go to. */
	private static final int SMS_NUMBER = 10658000;
	private int orders;

	/**
	 * The update list and notices, window 87: shown after entering (1529) and on 版本更新; then 1527 with the
	 * notes of the newest version (none after entering) and the list's entry ids (ENTRIES).
	 */
	void board(Out out, String notes) throws IOException {
		out.send(Ui.window(87, 87006, "0活动_@0新闻_@3版本更新_@0系统公告_@0更新说明", 87008,
				"0更新内容_@3" + ENTRIES[0] + "_@3" + ENTRIES[1] + "_@0每日活动_@0更多活动"));
		out.send(new Msg(1527).str(notes).b(2).i(101).i(102));
	}

	/** Once the role is in the world: the recharge window -Dstandin.offer names. */
	void offer(Out out) throws IOException {
		String offer = System.getProperty("standin.offer", "");
		if (offer.equals("recharge") || offer.equals("points")) {
			out.send(new Msg(1511).b(offer.equals("recharge") ? 1 : 3));
			log("game 1511 offer " + offer);
		} else if (offer.equals("sms")) {
			out.send(new Msg(1511).b(5).str(SMS_AMOUNTS[0] + "元," + SMS_AMOUNTS[1] + "元," + SMS_AMOUNTS[2] + "元"));
			log("game 1511 offer the SMS page");
		}
	}

	/** The recharge window's texts (1602 ids 9-12, 14), or none. */
	static String text(int id) {
		switch (id) {
		case 9:
			return "神州行卡充值：输入卡号、密码并选择与卡面一致的面额。";
		case 10:
			return "银行卡充值：请在网上银行完成支付。";
		case 11:
			return "wap充值：访问充值页面完成支付。";
		case 12:
			return "电信卡充值：输入卡号、密码并选择与卡面一致的面额。";
		case 14:
			return "联通卡充值：输入卡号、密码并选择与卡面一致的面额。";
		default:
			return "暂无说明（" + id + "）";
		}
	}

	private static void log(String s) {
		System.out.println("[stand-in] " + s);
	}
}
