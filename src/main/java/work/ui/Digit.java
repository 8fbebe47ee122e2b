/*
 * Draws an integer or numeric string as bitmap glyphs cut from one shared strip image per style,
 * with commas drawn as font text. Setting a value caches its string and pixel width. draw then
 * places that width according to the mode bits and walks the string: drawChar picks a glyph index
 * and drawDigit clips one glyph cell. The image table is static and built by the first
 * constructor, so every instance shares it and digitType must stay within its nine entries.
 * updateDigitBlood moves the number through a short rise and fall using the inherited offsety.
 */
package work.ui;

import base.tool.Utils;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.ImagePointer;

public class Digit extends ScreenBase {
	public static final byte commaInterval = 3;
	/**
	 * Shared by all instances, filled once by initDigitImgs and indexed by digitType.
	 */
	private static ImagePointer[] digitImages = null;

	private int digitType;
	private int digitHeight;
	private int digitWidth;
	private int digWidthPer;
	private int digHeightPer;

	//通用属性////////////////////////////////////////////////////////////////////////
	private int srcValue;
	private String digitVal;
	
	/**血条移动时间*/
	public int m_moveTime; 
	public boolean m_moveTrue;

	public int offy = 0;

	// 数字动画时间标记
	public long delaytime;

	/**伤害数字血条移动*/
	public int m_digitTime ;
	
	public Digit (int w, int h, int type, int m,int boxTypeID) {
		super(w, h, m, boxTypeID);
		digitType = type;
		initDigitImgs();
		setDigitVal(0);
		setDigitHeight();
	}
	
	/** 数字 位置中心 位外边 外边 */
	public void setMode (int m, boolean addOrDel) {
		super.setMode(m, addOrDel);
	}
		
	private void initDigitImgs () {
		if (digitImages == null) {
			digitImages = new ImagePointer[9];
			digitImages[0] = new ImagePointer(5542329);
			digitImages[1] = new ImagePointer(5570708);
			digitImages[2] = new ImagePointer(5560507);
			digitImages[3] = new ImagePointer(5910909);
			digitImages[4] = new ImagePointer(5971214);
			digitImages[5] = new ImagePointer(6741415);
			digitImages[6] = new ImagePointer(6751011);
			digitImages[7] = new ImagePointer(6761011);
			digitImages[8] = new ImagePointer(6771011);
		}
	}

	public void setDigitType (int type) {
		digitType = type;
		//更新显示图片
		setDigitVal(srcValue);
		digitWidth = getDigitStrWidth(digitVal);
		setDigitHeight();
	}

	private void setDigitHeight () {
		//更新digit的高度
		digitHeight = digitImages[digitType].getImageHeight();
		digWidthPer = getWidthPerDighit((byte)digitType);
		digHeightPer = getHeightPerDighit((byte)digitType);
	}

	/**
	 * Rebuilds digitVal and its width only when the value changes, but always for 0. srcValue
	 * starts at 0 with digitVal null, so without this the constructor's setDigitVal(0) would leave
	 * nothing to draw.
	 */
	public void setDigitVal (int dVal) {
		if (dVal == 0 || srcValue != dVal) {
			srcValue = dVal;
			digitVal = Integer.toString(dVal);
			digitWidth = getDigitStrWidth(digitVal);
		}
	}
	
	public void setDigitValStr (String strVal) {
			// srcValue is set first, so text that Integer.parseInt rejects throws before digitVal
			// or the width change.
			srcValue = Integer.parseInt(strVal);
			digitVal = strVal;
			digitWidth = getDigitStrWidth(strVal);
	}
	
	public int getdwidth(){
		return digitWidth;
	}

	/**
	 * Adds one glyph width per character and commaInterval per comma; with 10-pixel glyphs,
	 * "1,234" measures 4*10+3 = 43.
	 */
	private int getDigitStrWidth (String srcVal) {
		int count = srcVal.length();
		int w = 0;
		for (int i = 0; i < count; i++) {
			if (srcVal.charAt(i) == ',') {
				w += commaInterval;
			} else {
				w += getWidthPerDigit();
			}
		}
		return w;
	}

	public int getDigitVal () {
		return srcValue;
	}
	
	public void setoffsety(int offsety){
		offy = offsety;
	}

	public int getWidthPerDigit () {
		return getWidthPerDighit((byte)digitType);
	}

	public static int getWidthPerDighit (byte type) {
		return digitImages[type].getImageSeparatedWidth();
	}

	public static int getHeightPerDighit (byte type) {
		return digitImages[type].getImageHeight();
	}

	public void draw (Graphics g) {
		try {
			super.draw(g);
		} catch (Exception ex) {
		}

		if (isOutScreen(py - getCtrlMovePy(id), height)) {
			return;
		}

		int x = px+borderWidth ;
		// Centers the glyph row vertically; the inherited offsety carries the float animation and
		// offy a caller-set shift.
		int y = py + (height-digitHeight >> 1) +offsety + offy;

		// fix x
		if ((mode & 0x800) != 0) {
			x = px + (width-digitWidth >> 1);
		} else if ((mode & 0x1000000) != 0) {
			x = px + width - digitWidth -borderWidth;
		}
		
		// draw digit
		if (digitVal != null) {
			int len = digitVal.length();
			for (int i=0; i<len; i++) {
				try{
					char c = digitVal.charAt(i);
					x = drawChar(g, c, x, y);
				}catch(Exception e){
					break;
				}
			}
		}
		
		Utils.resumeClips(g);
	}

	private int drawChar (Graphics g, char c, int x, int y) {
		// Glyph indices 0–9 are the digits and 10–13 are +, -, / and %. Any other character draws
		// nothing and leaves x unchanged.
		if (c == '+') {
			x = drawDigit(g, x, y, 10);
		} else if (c == '-') {
			x = drawDigit(g, x, y, 11);
		} else if (c == '/') {
			x = drawDigit(g, x, y, 12);
		} else if (c == '%') {
			x = drawDigit(g, x, y, 13);
		} else if (c == ',') {
			// The comma has no glyph, so the clip is reset before drawing it as font text, and it
			// advances by commaInterval just as getDigitStrWidth counts it.
			Utils.resumeClips(g);
			g.setColor(txtColor);
			g.setFont(Const.fontSmall);
			g.drawString(",", x, y-3, 0);
			x += commaInterval;
		} else if (c >= 0x30 && c <= 0x39) { // 0x30 = '0'; 0x39 = '9'
			x = drawDigit(g, x, y, c - 0x30);
		}
		return x;
	}

	public int drawDigit (Graphics g, int x, int y, int index) {
		if (this.height<this.digHeightPer) {
			this.height = this.digHeightPer;
		}
		int t1 = digitImages[digitType].getImageSeparatedWidth();
		digitImages[digitType].getImageHeight();
		// Clips to one glyph cell and shifts the strip left by index cells so only that glyph
		// shows; index 3 with 8-pixel cells draws the strip at x-24.
		g.setClip(x,y, digWidthPer, height);
		digitImages[digitType].draw(g, x-digWidthPer*index, y, 0);
		return x + t1;
	}
	
	public void updateDigitBlood(){
		// Ticks 1–4 raise offsety by 3 each (12 up), ticks 5–11 lower it by 3 each (21 down), and
		// tick 12 ends the motion. m_moveTime is not reset here.
		if (this.m_moveTrue) {
			this.m_moveTime++;
			if (this.m_moveTime < 5) {
				this.offsety -= 3; 
			}else if (this.m_moveTime >= 5 && this.m_moveTime <= 11){
				this.offsety += 3;
			}else if(this.m_moveTime>9){
				this.m_moveTrue = false;
			}
		}
	}
}
