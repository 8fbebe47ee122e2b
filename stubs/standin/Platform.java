/*
 * Part of the stand-in game server (see GameServer): the version check. 1527 asks what is new and
 * 1504 asks for the update; the stand-in holds one newer version than the client's and offers
 * its download address on the stand-in's own account address.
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

	/** Answers a request of these jobs; false when it is not one of them. */
	boolean request(Request r, String address, Out out) throws IOException {
		switch (r.id) {
		case 1527: { // byte 4, int client version, byte 1: the notes of the newest version
			boolean newer = r.num(1) < VERSION;
			out.send(new Msg(1527).str(newer ? "新版本 " + VERSION + "：修正了若干问题。按更新下载。" : "已是最新版本"));
			log("game 1527 version " + r.num(1) + " -> " + (newer ? "notes of " + VERSION : "up to date"));
			return true;
		}
		case 1504: { // byte 0, client string, int client version: new version flag, address, text
			boolean newer = r.num(2) < VERSION;
			String url = address + "/update/" + VERSION;
			out.send(new Msg(1504).b(newer ? 1 : 0).str(newer ? url : "").str(newer ? "发现新版本 " + VERSION : "已是最新版本"));
			log("game 1504 update for " + r.str(1) + " v" + r.num(2) + " -> " + (newer ? url : "up to date"));
			return true;
		}
		default:
			return false;
		}
	}

	private static void log(String s) {
		System.out.println("[stand-in] " + s);
	}
}
