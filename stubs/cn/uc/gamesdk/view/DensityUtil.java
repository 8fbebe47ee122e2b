/*
 * Stand-in for the UC game SDK's DensityUtil (the UC game SDK can't be had here): dp to pixels on
 * the display's density, and a drawable loaded from an image file. Only the members ItemView calls.
 */
package cn.uc.gamesdk.view;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class DensityUtil {
	public static int dipToPx(int dip) {
		return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	// The image at the file path, null when there is none.
	public static Drawable getDrawable(String path) {
		return Drawable.createFromPath(path);
	}
}
