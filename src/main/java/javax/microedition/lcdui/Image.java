package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

/**
 * A J2ME image on an Android Bitmap. Images made by createImage(w,h) are mutable: their Graphics
 * draw straight into the bitmap, so drawing the image always shows its current pixels.
 */
public class Image {
	private Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** A mutable image filled with white. */
	public static Image createImage(int width, int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.WHITE);
		return new Image(b);
	}

	/** Decodes a PNG named by its J2ME path ("/logo0.png"), read from the app's assets. */
	public static Image createImage(String name) throws IOException {
		InputStream in = MIDlet.instance.getFiledatainput(name);
		if (in == null) {
			throw new IOException("no resource " + name);
		}
		return createImage(in);
	}

	public static Image createImage(InputStream stream) throws IOException {
		Bitmap b = BitmapFactory.decodeStream(stream);
		stream.close();
		if (b == null) {
			throw new IOException("not an image");
		}
		return new Image(b);
	}

	public static Image createImage(byte[] data, int offset, int length) {
		Bitmap b = BitmapFactory.decodeByteArray(data, offset, length);
		if (b == null) {
			throw new IllegalArgumentException("not an image");
		}
		return new Image(b);
	}

	public static Image createImage(Bitmap bitmap) {
		return new Image(bitmap);
	}

	/** Renders the app's drawable resource resId (a bitmap or a shape) into an image. */
	public static Image createImageID(int resId) {
		Drawable d = ImageFactory.getImageFactory().getContext().getResources().getDrawable(resId);
		Bitmap b = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()),
				Math.max(1, d.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, b.getWidth(), b.getHeight());
		d.draw(new Canvas(b));
		return new Image(b);
	}

	/**
	 * rgb holds ARGB pixels row by row; without processAlpha every pixel is taken as opaque.
	 */
	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		int[] pixels = rgb;
		if (!processAlpha) {
			pixels = new int[width * height];
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] = rgb[i] | 0xFF000000;
			}
		}
		return new Image(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
	}

	/** Only for mutable images; Android refuses a Canvas on a decoded (immutable) bitmap. */
	public Graphics getGraphics() {
		return new Graphics(this);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	/** Copies a region as ARGB ints, in the argument order of Bitmap.getPixels. */
	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width,
			int height) {
		bitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/** Frees the bitmap; the image must not be drawn afterwards. */
	public void clear() {
		bitmap.recycle();
	}
}
