/*
 * Puts a piece of text on a Form as a TextView sized to its content. Width and height come from
 * the view, and the size setters and inint change nothing.
 */
package javax.microedition.lcdui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A Form's line of text, shown as "label text"; its view exists from construction on.
 */
public class StringItem extends Screen {
	private TextView view;

	public StringItem(String label, String text) {
		view = new TextView(ImageFactory.getImageFactory().getContext());
		// With a null label only the text shows, and with a null text only the label; for example,
		// label "Gold" and text "5" show "Gold 5".
		view.setText(label == null ? text : text == null ? label : label + " " + text);
		view.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public int getWidth() {
		// Reads 0 until Android has laid the view out.
		return view.getWidth();
	}

	@Override
	public int getHeight() {
		return view.getHeight();
	}

	@Override
	public void setWidth(int w) {
	}

	@Override
	public void setHeight(int h) {
	}

	@Override
	public void inint() {
	}
}
