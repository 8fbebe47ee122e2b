package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A J2ME font on an Android Paint. Sizes are in canvas pixels, like the rest of the game's
 * drawing, and every metric is measured with the same Paint that Graphics draws text with.
 */
public class Font {
	public static final int FACE_SYSTEM = 0;
	public static final int FACE_MONOSPACE = 32;
	public static final int FACE_PROPORTIONAL = 64;
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALIC = 2;
	public static final int STYLE_UNDERLINED = 4;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_LARGE = 16;

	private static Font defaultFont;

	private final Paint paint;
	/** Text size in pixels. */
	private final float textSize;
	private final int ascent;
	private final int height;

	private Font(int face, int style, int size) {
		Typeface family = face == FACE_MONOSPACE ? Typeface.MONOSPACE
				: face == FACE_PROPORTIONAL ? Typeface.SANS_SERIF : Typeface.DEFAULT;
		// The J2ME size constants pick 14, 16 or 20 px; any other value (Form asks for 30) is
		// taken as a pixel size itself.
		if (size == SIZE_SMALL) {
			textSize = 14;
		} else if (size == SIZE_MEDIUM) {
			textSize = 16;
		} else if (size == SIZE_LARGE) {
			textSize = 20;
		} else {
			textSize = size;
		}
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.create(family, style & (STYLE_BOLD | STYLE_ITALIC)));
		paint.setUnderlineText((style & STYLE_UNDERLINED) != 0);
		paint.setTextSize(textSize);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		ascent = -fm.ascent;
		height = fm.descent - fm.ascent;
	}

	public static Font getFont(int face, int style, int size) {
		return new Font(face, style, size);
	}

	public static synchronized Font getDefaultFont() {
		if (defaultFont == null) {
			defaultFont = new Font(FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);
		}
		return defaultFont;
	}

	/** The paint that text in this font is drawn and measured with. */
	Paint getPaint() {
		return paint;
	}

	public int stringWidth(String str) {
		return (int) Math.ceil(paint.measureText(str));
	}

	public int charWidth(char ch) {
		return (int) Math.ceil(paint.measureText(String.valueOf(ch)));
	}

	public int charsWidth(char[] ch, int offset, int length) {
		return (int) Math.ceil(paint.measureText(ch, offset, length));
	}

	public int getHeight() {
		return height;
	}

	/** Distance from the top of the text box to the baseline. */
	public int getBaselinePosition() {
		return ascent;
	}

	public Typeface getTypeface() {
		return paint.getTypeface();
	}

	/** The size for TextView.setTextSize, which takes it as sp. */
	public float getTextSize() {
		return textSize;
	}
}
