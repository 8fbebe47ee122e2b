package work.uclwmain.uc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import base.net.TCPBase;
import standin.GameServer;
import work.business.OnTheMap;
import work.gameobj.EntityManager;
import work.gameobj.User;
import work.map.MapEx;
import work.ui.CtrlManager;
import work.ui.CustomScreen;

/**
 * For the moving-around tests: standing on the map with the game requests recorded
 * on their way to the stand-in, the game loop's frame, and input as the canvas gets it.
 */
public final class Moving {
	/** The game requests the client sent: time, message id, then the number fields. */
	public static final List<int[]> sent = new ArrayList<int[]>();

	private Moving() {
	}

	public static GameServer enter(String account) throws Exception {
		GameServer server = OnTheMap.enter(account, "英雄");
		record();
		return server;
	}

	/** From now on the game requests are recorded in sent. */
	public static void record() {
		TCPBase tcp = Engine.getInstance().tcpPoster;
		Engine.getInstance().tcpPoster = new TCPBase() {
			public void sendRequest(byte[] request) {
				sent.add(fields(request));
				tcp.sendRequest(request);
			}

			public void stops() {
				tcp.stops();
			}
		};
	}

	/** The time, then the id and the number fields of a request (u16 id, tagged fields). */
	private static int[] fields(byte[] req) {
		List<Integer> f = new ArrayList<Integer>();
		f.add((int) (System.currentTimeMillis() % 1000000000));
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(req));
			f.add(in.readUnsignedShort());
			while (in.available() > 0) {
				switch (in.readByte()) {
				case 2: f.add((int) in.readByte()); break;
				case 3: f.add((int) in.readShort()); break;
				case 4: f.add(in.readInt()); break;
				case 6: in.skipBytes(in.readUnsignedShort()); f.add(0); break;
				default: return f.stream().mapToInt(Integer::intValue).toArray();
				}
			}
		} catch (IOException e) {
		}
		return f.stream().mapToInt(Integer::intValue).toArray();
	}

	public static List<int[]> sent(int id) {
		List<int[]> l = new ArrayList<int[]>();
		for (int[] f : new ArrayList<int[]>(sent)) {
			if (f[1] == id) {
				l.add(f);
			}
		}
		return l;
	}

	/** One pass of the game loop (MyGameCanvas.run, state 2), at about its pace. */
	public static void frame() throws InterruptedException {
		MyGameCanvas c = MyGameCanvas.getInstance();
		Engine.getInstance().processorrevmsg();
		CtrlManager.getInstance().updatefocused(c.m_serialKeyCode, 0, -1, -1);
		if (MyGameCanvas.needResetMapObject) {
			MapEx.getInstance().SortMapObj();
			MyGameCanvas.needResetMapObject = false;
		}
		MapEx.getInstance().updateFrame(100);
		if (EntityManager.s_pUser != null) {
			EntityManager.s_pUser.actionMan.sendmovedata();
		}
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(40);
	}

	/** Runs frames until cond holds. */
	public static void frames(String what, BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean()) {
			assertTrue("waiting for " + what, System.currentTimeMillis() < end);
			frame();
		}
	}

	public static void frames(int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	public static User user() {
		return EntityManager.s_pUser;
	}

	public static int[] cell() {
		return new int[] { user().x / 20, user().y / 20 };
	}

	/** Holds a direction key until cond holds, then lets it go. */
	public static void hold(int key, String what, BooleanSupplier cond) throws InterruptedException {
		CtrlManager.getInstance().keyPressed(key);
		frames(what, cond);
		CtrlManager.getInstance().keyReleased(0);
	}

	/** A key press and release through the canvas, then two frames. */
	public static void key(int code) throws InterruptedException {
		CtrlManager.delayTime = 0;
		MyGameCanvas.getInstance().keyPressed(code);
		MyGameCanvas.getInstance().keyReleased(code);
		MyGameCanvas.getInstance().resetKeyCodes(); // as the game loop's frame does after a release
		frames(2);
	}

	/** A tap on the screen point of a world point, through the canvas as a touch gives it. */
	public static void tap(int wx, int wy) {
		MyGameCanvas c = MyGameCanvas.getInstance();
		int x = wx - MapEx.getInstance().map.mapOffx, y = wy - MapEx.getInstance().map.mapOffy;
		c.pointerPressed(x, y);
		c.pointerReleased(x, y);
	}

	public static CustomScreen window(int id) {
		return CtrlManager.getInstance().QueryCustomScreen(id);
	}
}
