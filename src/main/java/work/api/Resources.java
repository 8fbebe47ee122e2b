/*
 * Runs a lazily created singleton thread that checks queued image ids against ImagePointer's
 * store. It also provides static checks that compare the runtime with validation info from
 * Utils.getValidateInfo. About every 80 ms, run looks up each queued id, moves ids that return
 * null into the static imageindextemp, and drops the ids it scanned. The thread runs until cose
 * clears m_pThread. Each detection check returns a bit flag, and the callers OR these together and
 * mask the result.
 */
package work.api;

import base.tool.Utils;
import base.tool.lIntegerVector;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class Resources implements Runnable {

	/**
	 * These are positions in the cc vector.
	 */
	public static final byte INDEX_KE_MEMORY = 0;
	public static final byte INDEX_EM_MEMORY = 1;
	public static final byte INDEX_PIRATE_XCON = 2;
	public static final byte INDEX_PIRATE_XMES = 3;
	public static final byte INDEX_CLASS_NAME_APPLET = 4;
	public static final byte INDEX_CLASS_NAME_EMULATOR = 5;
	/**
	 * Emulator checks set bits 1 or 2 (mask 3), pirate checks set bit 4, and a failed check
	 * returns 0x10.
	 */
	public static final int FROM_KEMULATOR = 0x02;
	public static final int FROM_PHONE_EMULATOR = 0x01;
	public static final int FROM_UNKONW = 0x10;
	public static final int FROM_PIRATE = 0x04;
	public static final int FROM_NOT_OK = 0x03;
	public static final int FROM_OK = 0x08;
	public static Resources res;
	private Thread m_pThread;
	public lIntegerVector imageindex = new lIntegerVector(5);
	public static lIntegerVector imageindextemp = new lIntegerVector(5);

	public static long s_timeLong;
	public static Vector cc = null;

	public static Resources getInstance() {
		if (res == null) {
			res = new Resources();

		}
		return res;
	}

	public void addimgdata(int c_pngId, int look) {

		// Id 0 is ignored. Ids already pending, or ones that once came back null, are never queued
		// again.
		if (c_pngId != 0 && imageindex.indexOf(c_pngId) == -1&&imageindextemp.indexOf(c_pngId)==-1) {
			imageindex.addElement(c_pngId);
			start();
		}
	}

	public void start() {
		if (m_pThread == null) {
			m_pThread = new Thread(this);
			m_pThread.start();
		}
	}

	public void cose() {
		Thread.yield();
		m_pThread = null;
	}

	public int getimageindex() {
		return imageindex.size();
	}

	public void run() {
		while (m_pThread != null) {
			try {

				long time = System.currentTimeMillis();
				int len = imageindex.size();
				// len is captured first, so removing the head len times drops exactly the scanned
				// ids. Ids appended during the scan survive for the next pass.
				for (int i = 0; i < len; i++) {
					int image_index = imageindex.elementAt(i);
					Image image = (Image) ImagePointer
							.getImageStoreEx(image_index);
					if (image == null) {
						imageindextemp.addElement(image_index);
					}
				}
				for (int i = 0; i < len; i++) {
					imageindex.removeElementAt(0);
				}
				s_timeLong = System.currentTimeMillis() - time;
				// Sleeps for the rest of the 80 ms budget. A 30 ms scan sleeps 50 ms, and a scan
				// of 80 ms or longer does not sleep.
				if (80 - s_timeLong > 0) {
					Thread.sleep(80 - s_timeLong);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true when cc is empty. Otherwise it returns false unless some check sets bit 1 or 2.
	 * If every check returns 0x10, s & 3 is 0 and the result is false.
	 */
	public static boolean isEmulator() {
		boolean z = true;
		int s = 0;
		cc = getcc();

		if (cc.size() != 0) {
			s = isEmulator1() | isEmulator2() | isEmulator3() | isEmulator4();

			if ((s & 3) == 0) {
				z = false;
			}
		}
		return z;
	}

	/**
	 * Loaded once and then reused by every later check.
	 */
	public static Vector getcc() {
		if (cc == null) {
			cc = Utils.getValidateInfo();
		}
		return cc;
	}

	public static boolean isPirate() {
		int s = 0;
		cc = getcc();

		s = isPirate1() | isPirate2();

		// True when either check found its class, which sets bit 4.
		return (s & 4) == Resources.FROM_PIRATE;
	}

	private static int isPirate1() {
		String s = (String) cc.elementAt(INDEX_PIRATE_XCON);
		try {
			// Class.forName either returns a class or throws, so finding the named class yields
			// the flag.
			if (Class.forName(s) != null)
				return Resources.FROM_PIRATE;
		} catch (ClassNotFoundException ex) {
		}
		return Resources.FROM_UNKONW;
	}

	private static int isPirate2() {
		String s = (String) cc.elementAt(INDEX_PIRATE_XMES);
		try {
			if (Class.forName(s) != null)
				return Resources.FROM_PIRATE;
		} catch (ClassNotFoundException ex) {
		}
		return Resources.FROM_UNKONW;
	}

	private static int isEmulator1() {
		String s = (String) cc.elementAt(INDEX_CLASS_NAME_APPLET);
		try {
			if (Class.forName(s) != null)
				return Resources.FROM_KEMULATOR;
		} catch (ClassNotFoundException ex) {
		}
		return Resources.FROM_UNKONW;
	}

	private static int isEmulator2() {
		String s = (String) cc.elementAt(INDEX_CLASS_NAME_EMULATOR);
		try {
			if (Class.forName(s) != null)
				return Resources.FROM_KEMULATOR;
		} catch (ClassNotFoundException ex) {
		}
		return Resources.FROM_UNKONW;
	}

	private static int isEmulator3() {

		// Matches only when totalMemory equals the stored figure exactly. A non-numeric entry
		// makes Long.parseLong throw.
		if (Runtime.getRuntime().totalMemory() == Long
				.parseLong((String) cc.elementAt(INDEX_EM_MEMORY)))
			return Resources.FROM_KEMULATOR;

		return Resources.FROM_UNKONW;
	}

	private static int isEmulator4() {

		if (Runtime.getRuntime().totalMemory() == Long
				.parseLong((String) cc.elementAt(INDEX_KE_MEMORY)))
			return Resources.FROM_PHONE_EMULATOR;

		return Resources.FROM_UNKONW;
	}

}
