package javax.microedition.lcdui;

import android.view.View;
import android.view.ViewGroup;

import javax.microedition.midlet.MIDlet;

/**
 * Shows one Displayable at a time as the activity's content view. setCurrent may come from the
 * game thread, so the switch always runs on the UI thread.
 */
public class Display {
	private static Display display;
	private MIDlet midlet;

	private Display(MIDlet m) {
		this.midlet = m;
	}

	public static synchronized Display getDisplay(MIDlet m) {
		if (display == null || display.midlet != m) {
			display = new Display(m);
		}
		return display;
	}

	public void setCurrent(final Displayable d) {
		midlet.runOnUiThread(new Runnable() {
			public void run() {
				View v = d.getView();
				// A view shown by an earlier activity instance (one that Android recreated) is
				// still its child and must leave it first.
				if (v.getParent() != null) {
					((ViewGroup) v.getParent()).removeView(v);
				}
				midlet.setContentView(v);
				// The new view takes the focus so that key events reach it.
				v.requestFocus();
			}
		});
	}
}
