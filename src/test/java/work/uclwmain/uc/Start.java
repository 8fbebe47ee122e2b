package work.uclwmain.uc;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.lcdui.BaseCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

/**
 * The start, not a test: launches MyMidlet under Robolectric as Android would (create, start,
 * resume) and plays a script of steps, given as -Dscript="step; step; ..." or -Dscript.file=path
 * (one step a line). After launch and after each step it writes the screen to
 * start/NN-step.png in the build dir (-Dbuild.dir, target by default), and it copies the app's
 * output to start/log.txt there.
 *
 * Steps: the J2ME keys up down left right fire soft-left soft-right star pound 0..9 and the Android
 * key back (KeyEvents to the activity), held MS ms when a number follows (right 1500); tap x y
 * and drag x1 y1 x2 y2 [MS] (held at x2 y2 MS ms before the release; MotionEvents to the
 * activity, in screen pixels); text "..." (types into the next field of the text form, or of
 * the dialog showing, such as the UC sign-in); ok and cancel (the text form's commands, or the
 * dialog's buttons); wait ms. After each step the main looper runs for
 * -Dstep.ms (default 500) ms while the game's own thread goes on.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Start {
	private static final Pattern STEP = Pattern
			.compile("\\s*(text)\\s+\"(.*)\"\\s*|\\s*(\\S+)((?:\\s+-?\\d+)*)\\s*");

	private android.app.Activity activity;
	private File out;
	private int shot;
	private int field;
	private long hold;

	@Test
	public void run() throws Exception {
		out = new File(System.getProperty("build.dir", "target"), "start");
		out.mkdirs();
		for (File f : out.listFiles()) {
			f.delete();
		}
		PrintStream log = new PrintStream(new FileOutputStream(new File(out, "log.txt")), true, "UTF-8");
		System.setOut(new PrintStream(new Tee(System.out, log), true, "UTF-8"));
		System.setErr(new PrintStream(new Tee(System.err, log), true, "UTF-8"));

		// The phone plays the short res/raw sounds; Robolectric's player needs to be told they exist.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));

		long stepMs = Long.getLong("step.ms", 500);
		activity = Robolectric.buildActivity(MyMidlet.class).setup().get();
		pump(stepMs);
		screenshot("start");
		for (String step : script()) {
			System.out.println("[start] step: " + step);
			perform(step);
			pump(stepMs);
			screenshot(step);
			// the app ended (MIDlet.notifyDestroyed, the Back question): Robolectric only records it, the last screen stays
			if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
				System.out.println("[start] the app ended; activity it started: " + shadowOf(activity).peekNextStartedActivity());
				break;
			}
		}
		System.out.println("[start] screenshots in " + out.getAbsolutePath());
	}

	private static List<String> script() throws Exception {
		String text = System.getProperty("script", "");
		String file = System.getProperty("script.file");
		if (file != null) {
			text = new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
		}
		List<String> steps = new ArrayList<String>();
		// a line starting with # is a comment, ';' and all
		for (String s : text.replaceAll("(?m)^\\s*#.*$", "").split("[;\\n]")) {
			if (!s.trim().isEmpty() && !s.trim().startsWith("#")) {
				steps.add(s.trim());
			}
		}
		return steps;
	}

	private void perform(String step) throws InterruptedException {
		Matcher m = STEP.matcher(step);
		if (!m.matches()) {
			throw new IllegalArgumentException("bad step: " + step);
		}
		if (m.group(1) != null) {
			typeText(m.group(2));
			return;
		}
		String name = m.group(3);
		String[] a = m.group(4).trim().isEmpty() ? new String[0] : m.group(4).trim().split("\\s+");
		// a key with a number, or a drag with a fifth, is held that many ms before its release
		hold = a.length == 1 || a.length == 5 ? Long.parseLong(a[a.length - 1]) : 0;
		switch (name) {
		case "up": key(KeyEvent.KEYCODE_DPAD_UP); break;
		case "down": key(KeyEvent.KEYCODE_DPAD_DOWN); break;
		case "left": key(KeyEvent.KEYCODE_DPAD_LEFT); break;
		case "right": key(KeyEvent.KEYCODE_DPAD_RIGHT); break;
		case "fire": key(KeyEvent.KEYCODE_DPAD_CENTER); break;
		case "soft-left": key(KeyEvent.KEYCODE_SOFT_LEFT); break;
		case "soft-right": key(KeyEvent.KEYCODE_SOFT_RIGHT); break;
		case "star": key(KeyEvent.KEYCODE_STAR); break;
		case "pound": key(KeyEvent.KEYCODE_POUND); break;
		case "back": key(KeyEvent.KEYCODE_BACK); break;
		case "tap": touch(MotionEvent.ACTION_DOWN, a[0], a[1]); touch(MotionEvent.ACTION_UP, a[0], a[1]); break;
		case "drag": drag(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])); break;
		case "ok": command(0); break;
		case "cancel": command(1); break;
		case "wait": pump(Long.parseLong(a[0])); break;
		default:
			if (name.length() == 1 && Character.isDigit(name.charAt(0))) {
				key(KeyEvent.KEYCODE_0 + name.charAt(0) - '0');
				break;
			}
			throw new IllegalArgumentException("bad step: " + step);
		}
	}

	private void key(int code) throws InterruptedException {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		if (hold > 0) {
			pump(hold);
		}
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	private void touch(int action, String x, String y) {
		touch(action, Integer.parseInt(x), Integer.parseInt(y));
	}

	private void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		activity.dispatchTouchEvent(e);
		e.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void drag(int x1, int y1, int x2, int y2) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		if (hold > 0) {
			pump(hold);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	/** The dialog on top of the activity (the exit question, the UC sign-in), if one shows. */
	private static AlertDialog dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Types into the next field of the showing dialog or text form (the first one at first). */
	private void typeText(String text) {
		View root = dialog() != null ? dialog().getWindow().getDecorView() : content();
		List<View> edits = find(root, EditText.class);
		((EditText) edits.get(field++)).setText(text);
	}

	/**
	 * Chooses OK (i 0) or cancel (i 1) of the showing dialog, or the text form's command at
	 * position i, as a tap on it would.
	 */
	private void command(int i) {
		field = 0;
		if (dialog() != null) {
			dialog().getButton(i == 0 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE)
					.performClick();
			return;
		}
		GridView grid = (GridView) find(content(), GridView.class).get(0);
		grid.performItemClick(grid.getChildAt(i), i, grid.getAdapter().getItemId(i));
	}

	private View content() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static List<View> find(View v, Class<?> type) {
		List<View> found = new ArrayList<View>();
		if (type.isInstance(v)) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) v).getChildAt(i), type));
			}
		}
		return found;
	}

	/** Runs the main looper for ms milliseconds of real time. */
	private static void pump(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	/** The game canvas's buffer, or the views of the form shown instead; a dialog on top. */
	private void screenshot(String step) throws Exception {
		View v = content();
		Bitmap b = Bitmap.createBitmap(activity.getWindow().getDecorView().getWidth(),
				activity.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		if (v instanceof BaseCanvas) {
			// the game thread draws its frames into the buffer that the view shows (a device shows a
			// frame only once it is whole): copy it while the thread sleeps between two frames
			int tries = 0;
			do {
				while (!betweenFrames() && tries++ < 200) {
					Thread.sleep(2);
				}
				v.draw(c);
			} while (!betweenFrames() && tries++ < 200);
		} else {
			activity.getWindow().getDecorView().draw(c);
		}
		if (dialog() != null) {
			View d = dialog().getWindow().getDecorView();
			c.translate((b.getWidth() - d.getWidth()) / 2f, (b.getHeight() - d.getHeight()) / 2f);
			d.draw(c);
		}
		String name = String.format("%02d-%s.png", shot++, step.replaceAll("[^A-Za-z0-9-]+", "_"));
		OutputStream os = new FileOutputStream(new File(out, name));
		b.compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
	}

	/** True while the game thread sleeps out the rest of a frame in MyGameCanvas.run, or has none. */
	private static boolean betweenFrames() {
		Thread game = MyGameCanvas.m_mainGameThread;
		StackTraceElement[] s = game != null ? game.getStackTrace() : new StackTraceElement[0];
		return game == null || s.length > 1 && s[0].getMethodName().equals("sleep")
				&& s[1].getClassName().equals(MyGameCanvas.class.getName());
	}

	/** Writes to two streams. */
	private static class Tee extends OutputStream {
		private final OutputStream a, b;

		Tee(OutputStream a, OutputStream b) {
			this.a = a;
			this.b = b;
		}

		@Override
		public void write(int c) throws java.io.IOException {
			a.write(c);
			b.write(c);
		}

		@Override
		public void write(byte[] buf, int off, int len) throws java.io.IOException {
			a.write(buf, off, len);
			b.write(buf, off, len);
		}
	}
}
