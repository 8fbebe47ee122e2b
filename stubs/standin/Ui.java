/*
 * Part of the stand-in game server (see GameServer): the windows the server names (1608,
 * _MSG_CLIENTUI, to the client): byte n, then n ints (the window id, then the ids of the controls
 * it fills), a buffer (the window's zipped layout, or empty), then one string a control. A part
 * answers a request such as 1608 (2, id) with window(...) and its Peer's send. It also keeps the
 * edits a window's button uploads before its own request (1608 short 9: byte packet index, byte
 * count, then the strings; five a packet, in the order of their ids).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.Social.Peer;
import standin.Wire.Msg;
import standin.Wire.Request;

final class Ui {
	private static final Map<Peer, List<String>> EDITS = new HashMap<>();

	private Ui() {
	}

	/** Keeps an edits upload (1608 short 9) of the role; false for any other request. */
	static synchronized boolean upload(Peer p, Request r) {
		if (r.id != 1608 || r.num(0) != 9) {
			return false;
		}
		List<String> edits = EDITS.computeIfAbsent(p, k -> new ArrayList<>());
		if (r.num(1) == 0) {
			edits.clear();
		}
		for (int i = 3; i < 3 + r.num(2); i++) {
			edits.add(r.str(i));
		}
		return true;
	}

	/** The edits the role uploaded last, in the order of their ids. */
	static synchronized List<String> edits(Peer p) {
		return EDITS.getOrDefault(p, new ArrayList<>());
	}

	/**
	 * Window {@code window} opens (the client's own layout) and its controls are filled: fill is
	 * control id, string, control id, string, ... (the window's own id, window * 1000, takes the
	 * page string "page/pages"; an id -1 - k the window's menu k, entries label@code joined by "_").
	 */
	static Msg window(int window, Object... fill) {
		return layout(window, new byte[0], fill);
	}

	/** As window(...), with the window's layout (the bytes of its .ui) sent zipped. */
	static Msg layout(int window, byte[] ui, Object... fill) {
		Msg m = new Msg(1608).b(fill.length / 2 + 1).i(window);
		for (int k = 0; k < fill.length; k += 2) {
			m.i((Integer) fill[k]);
		}
		m.buf(ui.length > 0 ? zip(window + ".ui", ui) : ui);
		for (int k = 1; k < fill.length; k += 2) {
			m.str((String) fill[k]);
		}
		return m;
	}

	private static byte[] zip(String name, byte[] data) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bos)) {
				zip.putNextEntry(new ZipEntry(name));
				zip.write(data);
				zip.closeEntry();
			}
			return bos.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
