package javax.microedition.lcdui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A Form's picture; invalidate builds its view, and Form.append calls it first. layout is the
 * placement value Form.append reads (3 below the previous item, 11 to its right).
 */
public class ImageItem extends Screen {
	private Image img;
	private ImageView view;

	public ImageItem(String label, Image img, int layout, String altText) {
		this.img = img;
		this.layout = layout;
	}

	public void invalidate() {
		view = new ImageView(ImageFactory.getImageFactory().getContext());
		view.setImageBitmap(img.getBitmap());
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
		invalidate();
	}
}
