package javax.microedition.lcdui;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A Form's text entry: its label above an EditText that takes at most maxSize characters. The
 * constraints are Android input types, as the game's Edit types give them (1 text, 2 number, 128
 * password, ...); a bare variation such as 128 is a text variation.
 */
public class TextField extends Screen {
	private String label;
	private String text;
	private int maxSize;
	private int constraints;
	private LinearLayout view;
	private EditText edit;
	private Form form;

	public TextField(String label, String text, int maxSize, int constraints) {
		this.label = label;
		this.text = text;
		this.maxSize = maxSize;
		this.constraints = constraints;
	}

	/** Builds the view; Form.append calls it first. */
	public void inti() {
		view = new LinearLayout(ImageFactory.getImageFactory().getContext());
		view.setOrientation(LinearLayout.VERTICAL);
		view.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		TextView title = new TextView(ImageFactory.getImageFactory().getContext());
		title.setText(label);
		view.addView(title);
		edit = new EditText(ImageFactory.getImageFactory().getContext());
		int type = constraints;
		if ((type & InputType.TYPE_MASK_CLASS) == 0) {
			type |= InputType.TYPE_CLASS_TEXT;
		}
		edit.setInputType(type);
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxSize) });
		edit.setText(text);
		view.addView(edit, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/** The text as typed so far. */
	public String getString() {
		return edit != null ? edit.getText().toString() : text;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setFormlister(Form form) {
		this.form = form;
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public int getWidth() {
		return view != null ? view.getWidth() : 0;
	}

	@Override
	public int getHeight() {
		return view != null ? view.getHeight() : 0;
	}

	@Override
	public void setWidth(int w) {
	}

	@Override
	public void setHeight(int h) {
	}

	@Override
	public void inint() {
		inti();
	}
}
