/*
 * Draws into mutable Images through Graphics and reads the pixels back through getBitmap to check
 * J2ME drawing rules. The tests cover drawRegion transforms with an anchor, anchor placement, clip
 * replacement and intersection, drawRect's outline size, drawRGB alpha handling, and text staying
 * inside the font's height. Fresh mutable images are white, and W is used to mean "untouched".
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import work.uclwmain.uc.J2meTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {
	/**
	 * Opaque white, red and blue in ARGB form.
	 */
	private static final int W = 0xFFFFFFFF, R = 0xFFFF0000, B = 0xFF0000FF;

	private static int px(Image img, int x, int y) {
		return img.getBitmap().getPixel(x, y);
	}

	/** Source pixels A..F in a 3x2 image, drawn through each transform; rows of the result. */
	@Test
	public void drawRegionTurnsTheRegionBySpriteTransform() {
		int[] src = { 1, 2, 3, 4, 5, 6, 9, 9 }; // row 0: A B C, row 1: D E F (4 wide, last column unused)
		Image img = Image.createRGBImage(new int[] { 0xFF000001, 0xFF000002, 0xFF000003, 0xFF000009,
				0xFF000004, 0xFF000005, 0xFF000006, 0xFF000009 }, 4, 2, true);
		// Index t is the Sprite transform value: NONE 0, MIRROR_ROT180 1, MIRROR 2, ROT180 3,
		// MIRROR_ROT270 4, ROT90 5, ROT270 6, MIRROR_ROT90 7. For example, t 5 turns rows ABC/DEF
		// clockwise into DA/EB/FC, which reads 41|52|63.
		String[] expected = { "123|456", "456|123", "321|654", "654|321", "14|25|36", "41|52|63",
				"36|25|14", "63|52|41" };
		for (int t = 0; t < 8; t++) {
			Image dst = Image.createImage(6, 6);
			Graphics g = dst.getGraphics();
			// The anchor applies to the turned size: RIGHT|BOTTOM at (6,6) ends at the corner.
			g.drawRegion(img, 0, 0, 3, 2, t, 6, 6, Graphics.RIGHT | Graphics.BOTTOM);
			// Transforms 4 to 7 swap the axes, so the 3x2 region lands 2 wide and 3 tall in the
			// bottom-right corner.
			int w = t >= 4 ? 2 : 3, h = t >= 4 ? 3 : 2;
			StringBuilder got = new StringBuilder();
			for (int y = 6 - h; y < 6; y++) {
				if (y > 6 - h) got.append('|');
				// The low byte of each pixel is its source label, because every source value has
				// the form 0xFF00000n.
				for (int x = 6 - w; x < 6; x++) got.append(px(dst, x, y) & 0xFF);
			}
			assertEquals("transform " + t, expected[t], got.toString());
			// The pixel just left of the drawn block's bottom row must stay white, which shows
			// nothing was drawn past the turned width.
			assertEquals(W, px(dst, 5 - w, 5));
		}
	}

	@Test
	public void anchorsClipAndJ2meGeometry() {
		Image dst = Image.createImage(20, 20);
		Graphics g = dst.getGraphics();
		Image red = Image.createRGBImage(new int[] { R, R, R, R }, 2, 2, false);
		// HCENTER|VCENTER at (10,10) centres the 2x2 image there, so it covers 9..10 on both axes
		// and leaves (11,11) white.
		g.drawImage(red, 10, 10, Graphics.HCENTER | Graphics.VCENTER);
		assertEquals(R, px(dst, 9, 9));
		assertEquals(W, px(dst, 11, 11));
		g.drawImage(red, 0, 0, 0); // 0 is TOP|LEFT
		assertEquals(R, px(dst, 1, 1));

		g.setColor(0xFF0000FF);
		g.setClip(0, 0, 6, 6);
		g.clipRect(4, 4, 10, 10); // intersects: 4,4 2x2
		assertEquals(4, g.getClipX());
		assertEquals(2, g.getClipWidth());
		// Only the 2x2 intersection at (4,4) is filled, so (3,3) and (6,6), just outside it, stay
		// white.
		g.fillRect(0, 0, 20, 20);
		assertEquals(B, px(dst, 5, 5));
		assertEquals(W, px(dst, 3, 3));
		assertEquals(W, px(dst, 6, 6));
		g.setClip(12, 12, 8, 8); // replaces, even outside the old clip
		g.drawRect(12, 12, 2, 2); // J2ME: 3x3 outline
		// A 3x3 outline from (12,12) has (14,14) as its far corner, (13,13) as its unfilled
		// inside, and (15,15) beyond it.
		assertEquals(B, px(dst, 14, 14));
		assertEquals(W, px(dst, 13, 13));
		assertEquals(W, px(dst, 15, 15));
	}

	@Test
	public void drawRgbKeepsAlphaOnlyWhenAsked() {
		Image dst = Image.createImage(2, 1);
		Graphics g = dst.getGraphics();
		int[] half = { 0x80FF0000 };
		// With processAlpha true the half-transparent red is blended over white; with false it is
		// drawn as opaque.
		g.drawRGB(half, 0, 1, 0, 0, 1, 1, true);
		g.drawRGB(half, 0, 1, 1, 0, 1, 1, false);
		int blended = px(dst, 0, 0);
		// Blending alpha 0x80 red over white keeps red at 0xFF and brings green down to about
		// 0x7F, so the range 0x70..0x90 allows for rounding.
		assertEquals(0xFF, (blended >> 16) & 0xFF);
		assertTrue(((blended >> 8) & 0xFF) > 0x70 && ((blended >> 8) & 0xFF) < 0x90);
		// Without alpha processing, the same value is written as fully opaque red.
		assertEquals(R, px(dst, 1, 0));
	}

	@Test
	public void textDrawnAtTopLeftStaysInsideTheFontsBox() {
		// Face 0, style 0 and size 8 are the MIDP system face, plain style and small size.
		Font f = Font.getFont(0, 0, 8);
		int w = f.stringWidth("国"), h = f.getHeight();
		assertTrue(w > 0);
		// The image is three font heights tall, so ink drawn above or below the middle band would
		// be caught.
		Image img = Image.createImage(w, h * 3);
		Graphics g = img.getGraphics();
		g.setColor(0);
		g.setFont(f);
		// Anchor 0 means TOP|LEFT, so the glyph's box must span rows h to 2h-1.
		g.drawString("国", 0, h, 0);
		int first = -1, last = -1;
		for (int y = 0; y < h * 3; y++) {
			for (int x = 0; x < w; x++) {
				if (px(img, x, y) != W) {
					if (first < 0) first = y;
					last = y;
				}
			}
		}
		assertTrue("ink rows " + first + ".." + last, first >= h && last < 2 * h);
	}
}
