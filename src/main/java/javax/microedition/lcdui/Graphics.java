package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * J2ME drawing on an android.graphics.Canvas: either a mutable Image's bitmap or a surface canvas.
 * Shapes are drawn without anti-aliasing so that they cover the pixels J2ME says (drawRect w+1 by
 * h+1, fillRect w by h). The clip set by setClip replaces the previous one; clipRect intersects it.
 */
public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	private final Canvas canvas;
	/** The image drawn on, or null for a surface canvas. */
	private final Image image;
	/** Save count of the canvas as handed over; setClip goes back to it before clipping. */
	private final int baseCount;
	/** Fills and strokes; carries the colour and LinearGradient's shader. */
	private final Paint paint = new Paint();
	private final Paint imagePaint = new Paint();
	private Paint textPaint;
	private Font font;
	private int color = 0xFF000000;
	private int clipX, clipY, clipW, clipH;

	public Graphics(Canvas canvas) {
		this(canvas, null);
	}

	Graphics(Image image) {
		this(new Canvas(image.getBitmap()), image);
	}

	private Graphics(Canvas canvas, Image image) {
		this.canvas = canvas;
		this.image = image;
		baseCount = canvas.getSaveCount();
		paint.setColor(color);
		paint.setStrokeWidth(1);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		clipW = canvas.getWidth();
		clipH = canvas.getHeight();
		setFont(Font.getDefaultFont());
	}

	/** The image this Graphics draws on; null when it draws on a surface. */
	public Image getImage() {
		return image;
	}

	/** Alpha in the value is ignored: colours are always opaque. */
	public void setColor(int rgb) {
		color = 0xFF000000 | rgb;
		paint.setShader(null);
		paint.setColor(color);
		textPaint.setColor(color);
	}

	public void setColor(int red, int green, int blue) {
		setColor((red << 16) | (green << 8) | blue);
	}

	public int getColor() {
		return color & 0xFFFFFF;
	}

	public void setFont(Font font) {
		this.font = font;
		textPaint = new Paint(font.getPaint());
		textPaint.setColor(color);
	}

	public Font getFont() {
		return font;
	}

	/** Fills and strokes that follow use a linear gradient between two RGB colours. */
	public void LinearGradient(int x0, int y0, int x1, int y1, int color0, int color1,
			Shader.TileMode mode) {
		paint.setShader(new LinearGradient(x0, y0, x1, y1, 0xFF000000 | color0,
				0xFF000000 | color1, mode));
	}

	public void setClip(int x, int y, int width, int height) {
		canvas.restoreToCount(baseCount);
		canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
		clipX = x;
		clipY = y;
		clipW = width;
		clipH = height;
	}

	public void clipRect(int x, int y, int width, int height) {
		int x1 = Math.max(clipX, x);
		int y1 = Math.max(clipY, y);
		int x2 = Math.min(clipX + clipW, x + width);
		int y2 = Math.min(clipY + clipH, y + height);
		setClip(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
	}

	public int getClipX() {
		return clipX;
	}

	public int getClipY() {
		return clipY;
	}

	public int getClipWidth() {
		return clipW;
	}

	public int getClipHeight() {
		return clipH;
	}

	/** Horizontal shift that the anchor asks of something width wide. */
	private static int anchorX(int anchor, int width) {
		if ((anchor & HCENTER) != 0) {
			return -width / 2;
		}
		if ((anchor & RIGHT) != 0) {
			return -width;
		}
		return 0;
	}

	private static int anchorY(int anchor, int height) {
		if ((anchor & VCENTER) != 0) {
			return -height / 2;
		}
		if ((anchor & BOTTOM) != 0) {
			return -height;
		}
		return 0;
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		canvas.drawBitmap(img.getBitmap(), x + anchorX(anchor, img.getWidth()),
				y + anchorY(anchor, img.getHeight()), imagePaint);
	}

	/**
	 * Draws the region (xSrc,ySrc,width,height) of img turned by one of Sprite's transforms: 0
	 * NONE, 1 MIRROR_ROT180, 2 MIRROR, 3 ROT180, 4 MIRROR_ROT270, 5 ROT90, 6 ROT270, 7
	 * MIRROR_ROT90. The anchor applies to the turned size.
	 */
	public void drawRegion(Image img, int xSrc, int ySrc, int width, int height, int transform,
			int xDest, int yDest, int anchor) {
		boolean swap = transform >= 4;
		int w = swap ? height : width;
		int h = swap ? width : height;
		int dx = xDest + anchorX(anchor, w);
		int dy = yDest + anchorY(anchor, h);
		// Maps a point (u,v) of the region to (a*u + b*v + c, d*u + e*v + f) in the turned box.
		float a, b, c, d, e, f;
		switch (transform) {
		case 1:
			a = 1; b = 0; c = 0; d = 0; e = -1; f = height;
			break;
		case 2:
			a = -1; b = 0; c = width; d = 0; e = 1; f = 0;
			break;
		case 3:
			a = -1; b = 0; c = width; d = 0; e = -1; f = height;
			break;
		case 4:
			a = 0; b = 1; c = 0; d = 1; e = 0; f = 0;
			break;
		case 5:
			a = 0; b = -1; c = height; d = 1; e = 0; f = 0;
			break;
		case 6:
			a = 0; b = 1; c = 0; d = -1; e = 0; f = width;
			break;
		case 7:
			a = 0; b = -1; c = height; d = -1; e = 0; f = width;
			break;
		default:
			a = 1; b = 0; c = 0; d = 0; e = 1; f = 0;
			break;
		}
		Matrix m = new Matrix();
		m.setValues(new float[] { a, b, c, d, e, f, 0, 0, 1 });
		m.preTranslate(-xSrc, -ySrc);
		m.postTranslate(dx, dy);
		int count = canvas.save();
		canvas.clipRect(dx, dy, dx + w, dy + h);
		canvas.drawBitmap(img.getBitmap(), m, imagePaint);
		canvas.restoreToCount(count);
	}

	/** rgbData holds ARGB pixels; without processAlpha they are drawn opaque. */
	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width,
			int height, boolean processAlpha) {
		int opaque = processAlpha ? 0 : 0xFF000000;
		int[] pixels = new int[width * height];
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				pixels[row * width + col] = rgbData[offset + row * scanlength + col] | opaque;
			}
		}
		Bitmap b = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		canvas.drawBitmap(b, x, y, imagePaint);
		b.recycle();
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		paint.setStyle(Paint.Style.STROKE);
		// Through the pixel centres, with square caps so that both end pixels are covered.
		canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
	}

	public void drawRect(int x, int y, int width, int height) {
		if (width < 0 || height < 0) {
			return;
		}
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f, paint);
	}

	public void fillRect(int x, int y, int width, int height) {
		if (width <= 0 || height <= 0) {
			return;
		}
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(new RectF(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f),
				arcWidth / 2f, arcHeight / 2f, paint);
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(new RectF(x, y, x + width, y + height), arcWidth / 2f,
				arcHeight / 2f, paint);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		Path p = new Path();
		p.moveTo(x1, y1);
		p.lineTo(x2, y2);
		p.lineTo(x3, y3);
		p.close();
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(p, paint);
	}

	/** TOP puts the top of the text box at y, so the baseline lies at y plus the ascent. */
	public void drawString(String str, int x, int y, int anchor) {
		int ascent = font.getBaselinePosition();
		int baseline;
		if ((anchor & BASELINE) != 0) {
			baseline = y;
		} else if ((anchor & BOTTOM) != 0) {
			baseline = y - (font.getHeight() - ascent);
		} else if ((anchor & VCENTER) != 0) {
			baseline = y - font.getHeight() / 2 + ascent;
		} else {
			baseline = y + ascent;
		}
		canvas.drawText(str, x + anchorX(anchor, font.stringWidth(str)), baseline, textPaint);
	}

	public void drawChar(char character, int x, int y, int anchor) {
		drawString(String.valueOf(character), x, y, anchor);
	}
}
