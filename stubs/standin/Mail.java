/*
 * Part of the stand-in game server (see GameServer): mail. It keeps the mails of each role name
 * while it runs. 发信 (1608 2 235000) opens the write window 235; its 发送 (235060) sends the
 * uploaded edits (recipient, subject, text) to a role online or to the second player, who answers
 * with a mail carrying a 小喇叭 (a horn). 收信 (1608 2 237000) opens the mailbox 104: 1500/1 the mails'
 * numbers, then 1608 its list and the mail menu. 1500/3 (收取附件, and 删除邮件 after its
 * question) takes a mail's attachment into the bag and the mail away; 1032/1 of an attachment
 * shows it. 1500/2 tells a role its unread mails.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Social.Peer;
import standin.Wire.Msg;
import standin.Wire.Request;

final class Mail {
	/** The windows: write, its send button, the mailbox and its list. */
	static final int WRITE = 235, SEND = 235060, BOX = 104, LIST = 104003;
	/** 1608 (2, id) of 发信 and 收信. */
	private static final int OPEN_WRITE = 235000, OPEN_BOX = 237000;
	/** 1500 actions: the mailbox, the unread count, take (the attachment, then the mail goes). */
	private static final int BOX_LIST = 1, UNREAD = 2, TAKE = 3;
	/** The type id of a horn (ItemEx.TestType 30 and 62: using it opens window 151). */
	private static final long HORN = 3450000130L;
	/** The attachment kind of an item (Business.MailMenuCommand: 1, 2, 4-7 are items). */
	private static final int KIND_ITEM = 1;
	/**
	 * The mail menu of the list's cells (menu 0), in the client's own labels: read (other_str[348],
	 * 1032), take (other_str[202], 1500/3) and delete (other_str[203]: a question, whose OK sends
	 * 1500/3 too).
	 */
	private static final String MENU = "阅读邮件@1_收取附件@2_删除邮件@3";

	private static final class Letter {
		int id;
		String from, subject, text;
		Goods.Item attachment;
		boolean read;
	}

	private final Goods goods;
	private final Social social;
	private final Map<String, List<Letter>> boxes = new HashMap<>();
	private int nextId = 1, nextAttachment = 8000001;

	Mail(Goods goods, Social social) {
		this.goods = goods;
		this.social = social;
	}

	private static void log(String s) {
		System.out.println("[stand-in] " + s);
	}

	private List<Letter> box(String name) {
		return boxes.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** Handles a mail request; false when it is not one. */
	boolean request(Peer from, Request r) throws IOException {
		if (r.id == 1608 && r.num(0) == 2 && r.num(1) == OPEN_WRITE) {
			from.send(Ui.window(WRITE));
			log("game 1608 发信 -> window " + WRITE);
		} else if (r.id == 1608 && r.num(0) == 2 && r.num(1) == SEND) {
			send(from, Ui.edits(from));
		} else if (r.id == 1608 && r.num(0) == 2 && r.num(1) == OPEN_BOX) {
			showBox(from);
		} else if (r.id == 1500 && r.num(0) == TAKE) {
			take(from, r.num(2));
		} else if (r.id == 1032 && r.num(0) == 1 && attachment(from, r.num(1)) != null) {
			Goods.Item it = attachment(from, r.num(1));
			from.send(Goods.view(it, null));
			log("game 1032 mail attachment " + it.name);
		} else {
			return false;
		}
		return true;
	}

	/** 235060: recipient, subject, text as the client uploaded them. */
	private void send(Peer from, List<String> edits) throws IOException {
		String to = edits.size() > 0 ? edits.get(0).trim() : "";
		Peer peer = social.peer(to);
		if (to.isEmpty()) {
			from.send(Goods.dialog("请输入收信人"));
			log("game 1608 send mail refused: no recipient");
			return;
		}
		if (peer == null && !to.equals(Social.OTHER_NAME)) {
			from.send(Goods.dialog(to + "不在线"));
			log("game 1608 send mail to " + to + " refused: not online");
			return;
		}
		String subject = edits.size() > 1 ? edits.get(1) : "";
		deliver(from.roleName(), to, subject, edits.size() > 2 ? edits.get(2) : "", null);
		from.send(Goods.dialog("邮件已发送给" + to));
		log("game 1608 mail " + from.roleName() + " -> " + to + ": " + subject);
		if (peer != null) {
			peer.send(unread(to));
		} else {
			// the second player answers, with a present: a horn (type 62, window 151)
			Goods.Item gift = new Goods.Item(nextAttachment++, (int) HORN, "小喇叭", 1, 20, 108, 0, 0, 100);
			deliver(Social.OTHER_NAME, from.roleName(), "回复：" + subject, "收到你的信了。", gift);
			from.send(unread(from.roleName()));
		}
	}

	private void deliver(String from, String to, String subject, String text, Goods.Item attachment) {
		Letter l = new Letter();
		l.id = nextId++;
		l.from = from;
		l.subject = subject;
		l.text = text;
		l.attachment = attachment;
		box(to).add(l);
	}

	private Msg unread(String name) {
		int n = 0;
		for (Letter l : box(name)) {
			n += l.read ? 0 : 1;
		}
		return new Msg(1500).b(UNREAD).i(n);
	}

	/**
	 * The mailbox: 1500/1 (byte n, then per mail int id, int attachment kind, int amount, int
	 * attachment id; it opens window 104), then 1608 fills its list (4 cells a mail: sender, subject, attachment,
	 * state; each opens menu 0) and the menu. The mails count as read.
	 */
	private void showBox(Peer p) throws IOException {
		List<Letter> box = box(p.roleName());
		Msg numbers = new Msg(1500).b(BOX_LIST).b(box.size());
		StringBuilder cells = new StringBuilder();
		for (Letter l : box) {
			Goods.Item it = l.attachment;
			numbers.i(l.id).i(it != null ? KIND_ITEM : 0).i(it != null ? it.amount : 0).i(it != null ? it.id : 0);
			cells.append("_@3").append(l.from).append("@0_@1").append(l.subject.isEmpty() ? "无标题" : l.subject)
					.append("@0_@5").append(it != null ? it.name : "无附件").append("@0_@")
					.append(l.read ? "2已读" : "6新").append("@0");
			l.read = true;
		}
		p.send(numbers);
		p.send(unread(p.roleName()));
		p.send(Ui.window(BOX, -1, MENU, LIST, box.isEmpty() ? "&" : cells.substring(2)));
		log("game 1608 收信 -> window " + BOX + " (" + box.size() + " mails)");
	}

	private Goods.Item attachment(Peer p, int id) {
		for (Letter l : box(p.roleName())) {
			if (l.attachment != null && l.attachment.id == id) {
				return l.attachment;
			}
		}
		return null;
	}

	/** 1500/3: the mail's attachment goes into the bag, and the mail away. */
	private void take(Peer p, int id) throws IOException {
		Letter letter = null;
		for (Letter l : box(p.roleName())) {
			if (l.id == id) {
				letter = l;
			}
		}
		if (letter == null) {
			return;
		}
		if (letter.attachment != null) {
			Goods.Holding h = goods.of(p.roleId());
			if (h.freePlace(0) < 0) {
				p.send(Goods.dialog("背包已满"));
				log("game 1500 take mail " + id + " refused: bag full");
				return;
			}
			Goods.Item it = letter.attachment.copy(letter.attachment.amount);
			goods.add(h, it);
			p.send(Goods.item(it));
		}
		box(p.roleName()).remove(letter);
		log("game 1500 take mail " + id + (letter.attachment != null ? " with " + letter.attachment.name : ""));
		showBox(p);
	}
}
