/*
 * Represents one drawable fragment of a rich-text line: coloured text with a font, an ImagePointer
 * image, or an animated sprite, placed at px/py relative to the caller's origin. data1 to data4
 * plus type attach a payload, and a fragment with one can be the focused item, drawn with a
 * blinking underline. drawStringObj scrolls focused text wider than the available width through
 * tempMove, which setCurrentIndex resets.
 */
package work.api;

import base.draw.ISpriteEx;
import base.tool.Utils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.uclwmain.uc.MyGameCanvas;

public class Stringobj {

	
	public static final byte PLAYINFO_TYPE = 1;
	public static final byte ITEM_TYPE = 2;
	public static final byte PET_TYPE = 3;
	public static final byte POSITION_TYPE = 4;
	public static final byte TASK_TYPE = 5;
	public static final byte SKILL_TYPE = 6;
	public static final byte ACHIEVE_type = 7;

	
	
	public int maxH;
	private String text = null;
	private int col = 0x0;
	public int data1 = -1;
	public long data2 = -1;
	public long data3 = -1;
	public String data4 = "";
	private int px;
	private int py;

	public byte type = 0;

	public byte currentindex = -1;

	public Stringobj sObj;

	public int textlen;

	int tempindex = 0;

	public ImagePointer img;
	private int pw;
	private int ph;
	public ISpriteEx sprite;

	public int tempMove = 0;

	public Font font;

	public Stringobj(int szFile, int nIndex) {
		img = new ImagePointer(szFile, nIndex);
		// An ImagePointer without a loaded image is replaced by a fixed fallback pointer before
		// the sizes are read.
		if(img.img==null){
			img=new ImagePointer(5920000);
		}
		if (img != null) {
			pw = img.getImageSeparatedWidth();
			ph = img.getImageHeight();
		}else{
			MyGameCanvas.testTimeH[14]=szFile;
		}
	}

	public Stringobj(ISpriteEx sprite) {
		this.sprite = sprite;
		if (sprite != null) {
			// Sprite fragments use a fixed 16×16 size.
			pw = 16;
			ph = 16;
		}
	}

	/**
	 * Leaves font null and pw/ph at 0. setTextlen and the text-offset step in drawStringObj
	 * dereference font.
	 */
	public Stringobj(String text) {
		this.text = text;
	}

	public Stringobj(String text, int col, Font font) {
		this.text = text;
		this.col = col;
		this.font = font;
		// The width comes from Utils.stringWidth, not from the font passed in.
		pw = Utils.stringWidth(text);
		ph = Utils.getFontH(font);
	}

	public String getText() {
		return text;
	}

	public boolean istype(byte type) {
		return this.type == type;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public int getPx() {
		return px;
	}

	public void setPx(int px) {
		this.px = px;
	}

	public int getPy() {
		return py;
	}

	public void setPy(int py) {
		this.py = py;
	}

	public int getMaxH() {
		return maxH;
	}

	public void setMaxH(int maxH) {
		this.maxH = maxH;
	}

	public int getTextlen() {
		return textlen;
	}

	/**
	 * True when any data field differs from its default (-1, or the empty string). data4 must be
	 * non-null.
	 */
	public boolean isCurrIndex() {
		return ((data1 != -1) || (data2 != -1) || (data3 != -1)|| (!data4.equals("")));
	}

	/**
	 * Measures the given string with this fragment's font, not the stored text.
	 */
	public void setTextlen(String textlen) {
		this.textlen = font.stringWidth(textlen);
	}

	public int getData1() {
		return data1;
	}

	public void setData1(int data1) {
		this.data1 = data1;
	}

	public long getData2() {
		return data2;
	}

	/**
	 * The int arguments widen to long for data2 and data3.
	 */
	public void setdata(int i, int j, int k, byte type) {
		setData1(i);
		setData2(j);
		setData3(k);
		this.type = type;
	}

	public void setData2(long data2) {
		this.data2 = data2;
	}

	public long getData3() {
		return data3;
	}

	public String getData4() {
		return data4;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void setData4(String data4) {
		this.data4 = data4;
	}
	
	public void setCurrentIndex(byte index) {
	    currentindex = index;
	    // Restarts the scroll from its initial position.
	    tempMove = 0;
	}
	
	public int getCurrentIndex() {
	    return currentindex;
	}

	public void setData3(long data3) {
		this.data3 = data3;
	}

	public int getImgW() {
		int w = 0;
		// Sprite fragments take their size from the height of an image in ImagePointer's store
		// rather than from the sprite. Otherwise the value comes from img, or is 0 when there is
		// none.
		if (sprite != null) {
			Image im = (Image) ImagePointer.getImageStoreEx(5521616);
			w = im.getHeight();
		} else if (img == null) {
			w = 0;
		} else if (img != null) {
			w = img.getImageSeparatedWidth();
		}
		return w;
	}

	public int getImgH() {
		int h = 0;
		if (sprite != null) {
			Image im = (Image) ImagePointer.getImageStoreEx(5521515);
			h = im.getHeight();
		} else if (img == null) {
			h = 0;
		} else if (img != null) {
			h = img.getImageHeight();
		}
		return h;
	}

	public int getPw() {
		return pw;
	}

	public ImagePointer getImg() {
		return img;
	}

	public int getPh() {
		return ph;
	}

	public void setPw(int pw) {
		this.pw = pw;
	}

	/**
	 * Draws the text if any, otherwise the image, then the sprite, then the focus underline.
	 * Positions add px/py to the x/y origin, and h1 is an extra vertical offset.
	 */
	public void drawStringObj(Graphics g, int x, int y, int h1, int currindex,
			boolean focused, boolean objisfocus, int width) {
		int offsety = 0;
		if (getText() != null && getText().length() > 0) {
			// scroll text that is wider than the available width
			if (pw > (width + 2) && focused) {
				// Each focused draw moves 3 px left; once the whole text has moved past the left
				// edge, the offset jumps to the available width and scrolls in from the right.
				tempMove-=3;
					// With width 100 and pw 150, tempMove steps 0, -3, … down to -150, then jumps
					// to 100.
					if (-tempMove >= pw) {
						tempMove = width;
					}
			}
			String txtStr = getText();
			int px = getPx();
			int py = getPy();
			int i = 0;
			// When the fragment is taller than a small-font line, the text shifts down by half the
			// gap between font.getHeight() and Utils.getFontH(font).
			if (getPh() > Utils.getFontH(Const.fontSmall)) {
				i = (font.getHeight()-Utils.getFontH(font)) >> 1;
			}
			Utils.drawString(g, txtStr, px + x + tempMove, py + y + h1 + i, getCol(), 1);
		} else if (img != null) {
			// An image shorter than a small-font line is centred. With a font height of 16 and ph
			// of 10, offsety is 3.
			if (ph < Utils.getFontH(Const.fontSmall)) {
				offsety = (Utils.getFontH(Const.fontSmall) - ph) >> 1;
			}
			img.draw(g, px + x, py + y + h1+offsety, 0);
		}
		if (sprite != null) {
			sprite.nextActionFrame(50);
			// The sprite is drawn ph below the fragment's top. offsety is non-zero only when the
			// image branch set it.
			sprite.paint(px + x, py + y + h1+offsety + ph, g);
		}
		
		// The underline appears only when the fragment carries data, its currentindex matches the
		// caller's, and both focus flags are true.
		if ((isCurrIndex() && ((currindex == currentindex) && focused) )&& objisfocus) {
			int col1 = 0xff0000;
			int col2 = col1;
			if (getCol() != 0) {
				col1 = getCol();
				col2 = col1;
			}
			// tempindex advances on every draw, so every 8th draw (values 7, 15, …) uses white.
			// This makes the underline blink against its colour, which defaults to red when col is
			// 0.
			if (tempindex++ % 8 == 7) {
				col1 = 0xffffff;
			} else {
				col1 = col2;
			}
			
			int w1=0;
			if (getText() != null && getText().length() > 0) {
				w1=Utils.stringWidth(getText());
			}else if (img != null) {
				w1=img.getImageWidth();
			}
			
			g.setColor(col1);
			// The line sits 2 px above the fragment's bottom and is drawn only when the width
			// exceeds 5. That width is the text width or the full image width.
			if(w1 > 5){
			g.drawLine((x + 0 + getPx()), (y + 0 + getPy() + ph + h1 - 2+offsety), x + 0 + getPx() + w1,
					y + 0 + getPy() + ph + h1 - 2+offsety);
			}
		}
	}
}
