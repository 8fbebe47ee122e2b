package javax.microedition.lcdui;

import android.content.Context;

/**
 * Holds the activity that the layer's views and dialogs are built on, and the full-screen size in
 * pixels that BaseCanvas and Form size their buffers from. MIDlet.onCreate fills it in.
 */
public class ImageFactory {
	private static ImageFactory imageFactory;
	private Context context;
	private int width;
	private int height;

	public static synchronized ImageFactory getImageFactory() {
		if (imageFactory == null) {
			imageFactory = new ImageFactory();
		}
		return imageFactory;
	}

	public void init(Context context, int width, int height) {
		this.context = context;
		this.width = width;
		this.height = height;
	}

	public Context getContext() {
		return context;
	}

	public int getWidth() {
		return width;
	}

	public int getHeigth() {
		return height;
	}
}
