/*
 * Builds an ItemView on a Robolectric-started MyMidlet from an ItemParams whose image paths point
 * at one-pixel PNG temp files, each in its own colour, so reading one pixel back shows which file
 * a part is displaying. The single test takes the item from unselected to selected and back,
 * checking the icon, the label colour and the background each time. It then sets a piece width and
 * checks the resulting layout width.
 */
package cn.uc.gamesdk.view.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.uc.gamesdk.entity.view.param.ItemParams;
import work.uclwmain.uc.J2meTestRunner;
import work.uclwmain.uc.MyMidlet;

/** ItemView's example: a tab item on the app's activity, selected, unselected and given a piece width. */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ItemViewTest {

	/** A one-pixel image file of the colour. */
	private static String png(int colour) throws Exception {
		// The image goes into a real temp file because ItemParams hands ItemView a path rather
		// than a bitmap; deleteOnExit removes the file when the JVM ends.
		File f = File.createTempFile("item", ".png");
		f.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A 1x1 ARGB_8888 bitmap holding just the given colour, written out as PNG; the
			// quality value 100 has no effect because PNG is lossless.
			Bitmap.createBitmap(new int[] { colour }, 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}

	private static int colour(Drawable d) {
		// This only works for BitmapDrawable; any other drawable throws ClassCastException. Pixel
		// (0,0) is enough because every source image is a single pixel.
		return ((BitmapDrawable) d).getBitmap().getPixel(0, 0);
	}

	@Test
	public void selectingSwapsIconTextColourAndBackgroundAndPiecesSplitTheScreen() throws Exception {
		final String normal = png(Color.GREEN), selected = png(Color.RED), background = png(Color.BLUE);
		MyMidlet activity = Robolectric.buildActivity(MyMidlet.class).setup().get();
		ItemView item = new ItemView(activity, new ItemParams() {
			public String getNormalIcon() { return normal; }
			public String getSelectedIcon() { return selected; }
			public String getSelectedBackground() { return background; }
			public String getText() { return "背包"; }
		});
		// Adding the item to a parent gives it layout params, and the piece-width check at the end
		// of the test reads item.getLayoutParams().
		new LinearLayout(activity).addView(item);
		assertEquals("背包", item.getLabel().getText().toString());
		assertEquals(Color.GREEN, colour(item.getIcon().getDrawable()));
		assertEquals(Color.WHITE, item.getLabel().getCurrentTextColor());
		// Unselected means there is no background drawable at all, not a transparent one.
		assertNull(item.getBackground());

		item.applySelected(true);
		assertEquals(Color.RED, colour(item.getIcon().getDrawable()));
		assertEquals(Color.YELLOW, item.getLabel().getCurrentTextColor());
		assertEquals(Color.BLUE, colour(item.getBackground()));

		item.applySelected(false);
		assertEquals(Color.GREEN, colour(item.getIcon().getDrawable()));
		assertEquals(Color.WHITE, item.getLabel().getCurrentTextColor());
		assertNull(item.getBackground());

		item.setPieceWidth(4);
		// The qualifier fixes the screen at 360dp wide and mdpi, where one dp is one pixel, so
		// four pieces give 360 / 4 = 90 pixels.
		assertEquals(360 / 4, item.getLayoutParams().width);
	}
}
