package base.tool;

import base.draw.ISpriteEx;
import base.utils.MyDataType;
import base.utils.RMS;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.api.Const;
import work.api.ImagePointer;
import work.api.Resources;
import work.business.PacketProcess;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.LightEffect;
import work.gameobj.MapObject;
import work.gameobj.Pet;
import work.gameobj.User;
import work.map.MapEx;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.CtrlManager;
import work.ui.OnCustomScreen;

public class Utils {
	public static ImagePointer imgnumber = new ImagePointer(5560507, 0);

	/** 箱子图片 */
	public static ImagePointer m_ImgBox = null;

	public static void drawImg(Graphics g, int x, int y, int val) {
		// Only the tens and units digits are drawn, so 123 shows as "23". A leading zero is
		// dropped, so 5 shows as "5". The digits sit above y, 8 px apart.
		int w = 8;
		int unit = val % 100 / 10;
		int uni = val % 10;
		if (unit > 0) {
			imgnumber.setIndex(unit);
			imgnumber.draw(g, x, y - imgnumber.getImageHeight(), 0);
			imgnumber.setIndex(uni);
			imgnumber.draw(g, x + w, y - imgnumber.getImageHeight(), 0);
		} else {
			imgnumber.setIndex(uni);
			imgnumber.draw(g, x, y - imgnumber.getImageHeight(), 0);
		}
	}

	public static String colorStr(long itemTypeID) {
		// The colour comes from the last decimal digit of the type ID. It is returned as "*" plus
		// one index digit, for example "*5".
		long unitemTypeID = itemTypeID % 10;
		String col = "*";
		if (ItemEx.TestType(100, itemTypeID)
				|| ItemEx.TestType(110, itemTypeID)) {
			if (unitemTypeID == 9) {
				col += 5;
			} else if (unitemTypeID == 8 || unitemTypeID == 4) {
				col += 7;
			} else if (unitemTypeID == 7) {
				col += 4;
			} else if (unitemTypeID == 6) {
				col += 3;
			} else {
				col += 0;
			}
		} else if (ItemEx.TestType(390, itemTypeID)) {
			if (unitemTypeID == 9) {
				col += 5;
			} else if (unitemTypeID == 8 || unitemTypeID == 7) {
				col += 7;
			} else if (unitemTypeID == 6 || unitemTypeID == 5) {
				col += 4;
			} else if (unitemTypeID == 4 || unitemTypeID == 3) {
				col += 3;
			} else {
				col += 0;
			}
		} else {
			col += 0;
		}

		return col;
	}

	public static int color(long itemTypeID) {
		// Strips the "*" and uses the digit as an index. colorValArray needs at least 8 entries,
		// because index 7 is the highest produced.
		return Const.colorValArray[Integer.parseInt(colorStr(itemTypeID)
				.substring(1))];
	}

	public static StringBuffer AppendStr(StringBuffer sb, String str1) {
		if (sb == null) {
			sb = new StringBuffer();
		}

		sb.append(str1);

		return sb;
	}

	public static StringBuffer AppendStr(StringBuffer sb, long number1) {
		if (sb == null) {
			sb = new StringBuffer();
		}

		sb.append(number1);

		return sb;
	}

	// 字符串整合
	public static String appendString(String[] str) {
		String str2 = null;
		if (str != null) {
			StringBuffer sb = new StringBuffer("");
			int len = str.length;
			for (int i = 0; i < len; i++) {
				if (str[i] != null) {
					sb.append(str[i]);
				}
			}

			str2 = sb.toString();
			return str2;
		} else {
			return str2;
		}
	}

	public static void drawFillRect(Graphics g, int x, int y, int w, int h,
			int mode, int colorF, int color) {
		// The mode argument is not passed on. Mode 0 always draws the fill without the boxed
		// frame, then a 1 px outline w-1 wide.
		drawFillRect(g, x, y, w, h, 0, colorF);
		drawRect(g, x, y, w - 1, h, color);
	}

	public static void drawFillWndBk(Graphics g1, int nX, int nY, int nW,
			int nH, int color) {
		g1.setClip(nX, nY, nW, nH);
		g1.setColor(color);
		g1.fillRect(nX, nY, nW, nH);
		// The clip is reset to the whole canvas, not restored, so any clip the caller set is lost.
		g1.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
	}

	// 矩形框
	public static void drawFillRect(Graphics g, int x, int y, int w, int h,
			int mode, int color) {
		g.setColor(color);
		g.fillRect(x, y, w, h);
		// Bits 0x02 and 0x04 give the same framed box.
		if ((mode & 0x02) != 0) {
			drawRectBox(g, x, y, w, h, false);
		} else if ((mode & 0x04) != 0) {
			drawRectBox(g, x, y, w, h, false);
		}
	}

	public static void initBoxImg() {
		if (m_ImgBox == null) {
			// Calling this again after Color_Index changes switches the corner image to the new
			// index.
			m_ImgBox = new ImagePointer(5671616, GameScreen.Color_Index);
		} else {
			m_ImgBox.setIndex(GameScreen.Color_Index);
		}
	}

	// 游戏UI
	public static void drawBox(Graphics g, int px, int uny, int width,
			int height, int colorfill, int colorup, int colordown) {
		drawFillRect(g, px + 1, uny + 1, width - 2, height - 2, 0, colorfill);
		g.setColor(colorup);
		g.drawLine(px, uny, px + width - 2, uny);
		g.drawLine(px, uny + 1, px, uny + height - 2);
		g.setColor(colordown);
		g.drawLine(px + width - 1, uny + 1, px + width - 1, uny + height - 1);
		// Light edges go on the top and left and dark edges on the bottom and right, giving a
		// raised look.
		g.drawLine(px + 1, uny + height - 1, px + width - 1, uny + height - 1);
	}

	public static void DrawTitlle(Graphics g, int width, int height,
			Font txtFont, String[] title, int color, OnCustomScreen oc) {
		g.setColor(color);
		int oh1 = 50;
		int oh2 = 37;
		int ow = 80;
		short cw = MyGameCanvas.cw;
		short ch = MyGameCanvas.ch;
		if (!"".equals(title[0])) {
			// Shift binds looser than minus, so this is (cw - textWidth) >> 1, which centres the
			// text. title needs three entries, and an empty string hides that slot.
			g.drawString(title[0],
					cw - txtFont.stringWidth(title[0]) >> 1, 8 - oc.scrolloffset,
							0);
		}
		if (!"".equals(title[1])) {
			drawButton(g, 0, ch - oh1, ow, oh1,
					Const.COLOR_Button_Focuse_OutOne,
					Const.COLOR_Button_Focuse_OutTwo,
					Const.COLOR_Button_Focuse_BK, false);

			g.drawString(title[1], ow - txtFont.stringWidth(title[1]) >> 1,
					ch - oh2, 0);
		}
		if (!"".equals(title[2])) {
			drawButton(g, cw - ow, ch - oh1, ow, oh1,
					Const.COLOR_Button_Focuse_OutOne,
					Const.COLOR_Button_Focuse_OutTwo,
					Const.COLOR_Button_Focuse_BK, false);

			g.drawString(title[2],
					cw - ow - 5 + (ow - txtFont.stringWidth(title[2]) >> 1), ch
							- oh2, 0);
		}
	}

	// 画按钮
	public static void drawButton(Graphics g, int px, int py, int width,
			int height, int color1, int color2, int color3, boolean isfoucs) {
		// The normal images 24/25, and also 22/23 when focused, must all load. If any is missing,
		// nothing is drawn.
		Image image1 = ImagePointer.getImageStoreEx(24);
		if (image1 == null) {
			return;
		}

		Image image2 = ImagePointer.getImageStoreEx(25);
		if (image2 == null) {
			return;
		}

		if (isfoucs) {
			image1 = ImagePointer.getImageStoreEx(22);
			if (image1 == null) {
				return;
			}

			image2 = ImagePointer.getImageStoreEx(23);
			if (image2 == null) {
				return;
			}
		}

		int w = image1.getWidth();
		int h = image1.getHeight();
		// The caps are centred vertically only when the button is more than 2 px taller than the
		// image.
		if (height - 2 > h) {
			py += height - h >> 1;
		}
		int w_sum = width;
		try {
			ISpriteEx.drawRegion(g, image1, 0, 0, w, h, 0, px, py, 0);

			// 右端为左端图片的镜像
			ISpriteEx.drawRegion(g, image1, 0, 0, w, h, 2,
					px + w_sum - w, py, 0);

			int px1 = px + w;
			int pw = px + w_sum - w;

			while (px1 + w <= pw) {
				drawImage(g, image2, px1, py);
				px1 += w;
			}
			// The loop leaves less than one tile. That remainder, which may be zero wide, is drawn
			// cropped to pw - px1.
			if (px1 + w > pw) {
				ISpriteEx.drawRegion(g, image2, 0, 0, pw - px1, h, 0, px1, py,
						0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 进度条
	 * 
	 * @param width
	 *            进度（百分比）
	 */
	public static void drawProgressbar(Graphics g, int px, int py, int width,
			int type, int index, int imgIndex) {
		Image image1 = ImagePointer.getImageStoreEx(26);
		Image image2 = ImagePointer.getImageStoreEx(28);
		Image image3 = ImagePointer.getImageStoreEx(29);

		switch (index) {
		case 0:
			image1 = ImagePointer.getImageStoreEx(26);
			break;
		case 1:
			image1 = ImagePointer.getImageStoreEx(27);
			break;
		}
		int px1 = px;
		int py1 = py + (image1.getHeight() - image2.getHeight() >> 1);

		switch (imgIndex) {
		case 0:
			image2 = ImagePointer.getImageStoreEx(28);
			image3 = ImagePointer.getImageStoreEx(29);
			break;
		case 1:
			image2 = ImagePointer.getImageStoreEx(36);
			image3 = ImagePointer.getImageStoreEx(37);
			break;

		case 2:
			image2 = ImagePointer.getImageStoreEx(38);
			image3 = ImagePointer.getImageStoreEx(39);
			break;
		case 3:
			image2 = ImagePointer.getImageStoreEx(30);
			image3 = ImagePointer.getImageStoreEx(31);
			break;
		case 4:
			image2 = ImagePointer.getImageStoreEx(32);
			image3 = ImagePointer.getImageStoreEx(33);
			break;
		case 5:
			image2 = ImagePointer.getImageStoreEx(34);
			image3 = ImagePointer.getImageStoreEx(35);
			break;
		}

		if (type == 1) {
			// Type 1 centres the bar on px. The fill then starts 3 px inside the frame.
			px = px - (image1.getWidth() >> 1);
			px1 = px + 3;
		}
		drawImage(g, image1, px, py);
		drawImage(g, image2, px1, py1);

		int px2 = px1 + image2.getWidth();
		int w1 = image3.getWidth();
		// Width is a percentage. w3 is the unfilled length, taken from the frame width less 6. For
		// a 106 px frame at 60%, (106-6)*40/100 = 40 px stays empty.
		int w3 = (image1.getWidth() - 6) * (100 - width) / 100;
		int w2 = px + image1.getWidth() - image2.getWidth() - 3;

		while (px2 + w1 <= w2 - w3) {
			drawImage(g, image3, px2, py1);
			px2 += w1;
		}
		if (px2 + w1 > w2 - w3) {
			// 末端为起始图片的镜像
			ISpriteEx.drawRegion(g, image2, 0, 0, image2.getWidth(),
					image2.getHeight(), 2, px2, py1, 0);
		}
	}

	// 画框
	public static void drawRectBox(Graphics g, int x, int y, int w, int h,
			boolean Bk_Key) {
		if (Bk_Key) {
			g.setColor(Const.COLOR_Button_BK);
			g.fillRect(x, y, w - 1, h);
		}
		drawRect(g, x, y, w - 1, h, Const.COLOR_LINEBK_ONE);
		drawRect(g, x + 1, y + 1, w - 3, h - 2, Const.COLOR_LINEBK_TWO);
		drawRect(g, x + 2, y + 2, w - 5, h - 4, Const.COLOR_LINEBK_THERE);
		drawRect(g, x + 3, y + 3, w - 7, h - 6, Const.COLOR_LINEBK_ONE);
		int i = x + w;

		try {
			int offX = i - m_ImgBox.getImageSeparatedWidth();
			int offY = y + h - m_ImgBox.getImageHeight() + 1;
			// 四个角使用同一图片的不同旋转
			m_ImgBox.draw(g, x, y, 0);
			m_ImgBox.draw(g, offX, y, 5);
			m_ImgBox.draw(g, x, offY, 6);
			m_ImgBox.draw(g, offX, offY, 3);
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
	}

	// 画箱
	public static void drawBox(Graphics g, int x, int y, int w, int h, int mode) {
		drawRectBox(g, x, y, w, h, false);
	}

	// 求平方根
	public static long sqrt(long x) {
		long y = 0;
		// Bit-by-bit integer square root, returning floor(sqrt(x)). The trial bit starts at 2^62
		// (0x40 shifted left by 56) and moves down two bits per step. For example, x = 10 gives 3.
		// A negative x never passes the test, so the result is 0.
		for (long b = (0x40L << 24) << 32; b > 0; b >>= 2) {
			if (x >= y + b) {
				x -= y + b;
				y = (y >> 1) + b;
			} else {
				y >>= 1;
			}
		}
		return y;
	}

	/**
	 * 将一个Vector转换成MyDataType数组
	 * 
	 * @param size
	 *            长度
	 * @param offindex
	 *            起始位置
	 * @param pPacketProcess
	 *            包处理
	 * @return MyDataType[]
	 * 
	 */
	public static MyDataType[] dtatVector(int size, int offindex,
			PacketProcess pPacketProcess) {
		MyDataType[] data = new MyDataType[size];
		int i = 0;
		// Stops early when the packet vector runs out. The remaining slots stay null.
		for (; i < size && i + offindex <= pPacketProcess.m_vecPacket.size() - 1; i++) {
			data[i] = (MyDataType) pPacketProcess.m_vecPacket.elementAt(i
					+ offindex);
		}
		return data;
	}

	/**
	 * 将一个Vector转换成MyDataType数组
	 * 
	 * @param size
	 *            长度
	 * @param offindex
	 *            起始位置
	 * @param pPacketProcess
	 *            包处理
	 * @return MyDataType[]
	 * 
	 */
	public static MyDataType[] dataVector_new(int size, int offindex,
			PacketProcess pPacketProcess) {
		MyDataType[] data = new MyDataType[size];
		for (int i = 0; i < size; i++) {
			data[i] = (MyDataType) pPacketProcess.m_vecPacket_new
					.elementAt(i + offindex);
		}
		return data;
	}

	// 将一个Vector转换成MyDataType数组
	public static MyDataType[] dtatVector(int size, int offindex,
			Vector vecPacket) {
		MyDataType[] data = new MyDataType[size];
		for (int i = 0; i < size; i++) {
			// There is no bounds check. size + offindex past the end makes elementAt throw, and
			// elements must be MyDataType.
			data[i] = (MyDataType) vecPacket.elementAt(i + offindex);
		}
		return data;
	}

	/**
	 * 将一个Vector中的数组分段存进vec中
	 * 
	 * @param arrayAmount
	 *            数组数量
	 * @param arraySize
	 *            每个数组的长度
	 * @param offset
	 *            起始位移
	 * @param vecPacket
	 *            源数据
	 * @param vec
	 *            存入的位置
	 * @return void
	 * 
	 */
	public static void insertArrayToVector(int arrayAmount, int arraySize,
			int offset, Vector vecPacket, Vector vec) {
		for (int i = 0; i < arrayAmount; i++) {
			// Block i starts at offset + i*arraySize. For arraySize 3 and offset 2, the blocks
			// start at 2, 5 and 8.
			vec.addElement(dtatVector(arraySize, i * arraySize + offset,
					vecPacket));
		}
	}

	/**
	 * 将字符串截掉一部分
	 * 
	 * @param str
	 *            要截的字符串
	 * @param offSet
	 *            截的位置偏移量
	 * @param width
	 *            截的字体要截的宽度
	 * @return String
	 * 
	 */
	public static String getSubstringName(String str, int offSet, int width) {
		int len = 0;
		if (str != null) {
			if (str.length() > offSet) {
				// Only strings longer than offSet are changed. A negative width keeps the first
				// offSet characters. Width 0 keeps "..." plus the last two characters, or the
				// whole string if it is 3 characters or shorter.
				if (width < 0) {
					str = str.substring(0, offSet);
				} else if (width == 0) {
					if (str.length() > 3) {
						len = str.length() - 2;
					}

					str = "..." + str.substring(len, str.length());
				} else {
					if (Const.fontSmall.stringWidth(str) >= width) {
						str = "..." + str.substring(width, offSet);
					}
				}

			}
		} else {
			str = "";
		}
		return str;
	}

	/**
	 * 得到任务的剩余时间
	 * 
	 * @param time
	 * @return String
	 * 
	 */
	public static String getTaskTime(int time) {
		StringBuffer sb = new StringBuffer();
		// Seconds become HH:MM:SS. Hours are not capped: 3725 gives "01:02:05" and 360000 gives
		// "100:00:00".
		int hour = time / 3600;
		int min = (time % 3600) / 60;
		int second = (time % 3600) % 60;
		if (hour > 9) {
			sb = AppendStr(null, "" + hour + ":");
		} else {
			sb = AppendStr(null, "0" + hour + ":");
		}
		if (min > 9) {
			sb = AppendStr(sb, "" + min + ":");
		} else {
			sb = AppendStr(sb, "0" + min + ":");
		}
		if (second > 9) {
			sb = AppendStr(sb, second);
		} else {
			sb = AppendStr(sb, "0" + second);
		}
		return sb.toString();
	}

	// 文本格式化
	public static Vector getStringVec(Vector strVec, int count, int width) {
		Vector vec = new Vector();
		Vector endVec = new Vector();
		String str = "";
		for (int i = 0; i < strVec.size(); i++) {
			str += (String) strVec.elementAt(i);
		}

		// "_" is a hard line break. It is applied to the joined text before any wrapping by count
		// or width.
		String[] ss = splitString(str, "_");
		for (int j = 0; j < ss.length; j++) {
			vec.addElement(ss[j]);
		}

		for (int k = 0; k < vec.size(); k++) {
			str = (String) vec.elementAt(k);
			if (count != -1) {
				// Count must be positive. A count of 0 takes nothing from the string, so the loop
				// would never end.
				while (str.length() != 0) {
					if (count <= str.length()) {
						endVec.addElement(str.substring(0, count));
						str = str.substring(count, str.length());
					} else {
						endVec.addElement(str.substring(0, str.length()));
						str = str.substring(str.length(), str.length());
					}
				}
			} else {
				// Width mode runs only when width fits one full-width glyph. Narrower widths add
				// nothing for this segment. Every line needs at least one character.
				if (width >= Const.fontSmall.stringWidth("国")) {
					for (int i = 0; i < str.length(); i++) {
						String sc = str.substring(0, i);
						if (Const.fontSmall.stringWidth(sc) >= width) {
							// The line breaks one character before the prefix reaches the width,
							// so each stored line is narrower than width. Setting i to 0 restarts
							// the scan on the rest of the text.
							endVec.addElement(str.substring(0, i - 1));
							sc = str.substring(i - 1, str.length());
							str = sc;
							i = 0;
						}
					}

					endVec.addElement(str);
				}
			}
		}

		return endVec;
	}

	// 上下距离
	public static int getDistanceHeight(Font font, String str) {
		int fontWidth = font.stringWidth(str);
		int fontHeight = font.getHeight();
		// An empty string gives a width of 0, and createImage throws for that.
		Image imageFont = Image.createImage(fontWidth, fontHeight);
		Graphics g = imageFont.getGraphics();
		g.setColor(0xffffff);
		g.fillRect(0, 0, fontWidth, fontHeight);
		g.setColor(0);
		g.setFont(font);
		g.drawString(str, 0, 0, 0);
		int[] RGB = new int[fontWidth * fontHeight];
		imageFont.getRGB(RGB, 0, fontWidth, 0, 0, fontWidth, fontHeight);

		int lenght = RGB.length;
		int StarIndex = 0;
		int EndIndex = lenght - 1;
		for (; StarIndex < lenght; StarIndex++) {
			// Text is drawn black on opaque white, and getRGB reports opaque white as 0xFFFFFFFF,
			// which is -1. Any other value is ink.
			if (RGB[StarIndex] != -1) {
				break;
			}
		}
		for (; EndIndex > 0; EndIndex--) {
			if (EndIndex < lenght) {
				if (RGB[EndIndex] != -1) {
					break;
				}
			}
		}

		RGB = null;
		System.gc();

		// Rows are counted by integer division of pixel indices by the width. The result is the
		// number of blank rows below the last inked pixel minus those above the first. For width
		// 10 and height 12, ink at indices 25 and 95 gives (120-95)/10 - 25/10 = 0.
		int DistanceHeigth = (lenght - EndIndex) / fontWidth
				- StarIndex / fontWidth;
		return DistanceHeigth;
	}

	/**
	 * 得到Rms存储的string[]
	 * 
	 * @param rmsUrl
	 * @param id
	 * @param recordIndex
	 * @return String[]
	 * 
	 */
	public static String[] getRmsStrArr(String rmsUrl, int id, int recordIndex) {
		String strRms = RMS.loadRms(rmsUrl, id);
		String[] ss = null;
		if (strRms != null && !"".equals(strRms)) {
			// Entries are separated by "&" and fields by "|". An out-of-range index falls back to
			// entry 0.
			String[] sl = splitString(strRms, "&");
			if (recordIndex >= sl.length || recordIndex < 0) {
				recordIndex = 0;
			}
			ss = splitString(sl[recordIndex], "|");
		}
		return ss;
	}

	/**
	 * 从record 中得到name的List
	 * 
	 * @return String[]
	 * 
	 */
	public static String[] getRmsNameList() {
		String strRms = RMS.loadRms("PET_OL_Login_Acount", 1);
		try {
			if (strRms != null) {
				String[] strList = splitString(strRms, "&");
				int rmsSize = strList.length;
				String[] ss = new String[rmsSize];
				for (int i = 0; i < rmsSize; i++) {
					String[] strArr = splitString(strList[i], "|");
					ss[i] = strArr[0];
					// Only the first six names are filled. Later slots in the full-length array
					// stay null.
					if (i >= 5) {
						break;
					}
				}
				return ss;
			}
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		return null;
	}

	public static int getRms_NetSet() {
		String net = RMS.loadRms("PET_OL_NetSet", 1);
		int indexSel = 0;
		if (net != null) {
			// The value is a number, optionally followed by "_". Non-numeric text throws
			// NumberFormatException. isCmNet is only ever set to true here, never back to false.
			if (net.indexOf("_") != -1) {
				String s1 = net.substring(0, net.indexOf("_"));
				indexSel = Integer.parseInt(s1);
			} else {
				indexSel = Integer.parseInt(net);
			}

		}
		if (indexSel == 1) {
			Engine.isCmNet = true;
		}
		return indexSel;
	}

	public static ObjectDatabase imageBuffer = new ObjectDatabase();
	static int index = 0;
	static int[] color = new int[] { 12320512, 11206417, 10092322, 8978227,
		7864132, 6750037, 5635942, 4521847, 3407752, 2293657,
		1179562, 65467 };

	/**
	 * 刷新图片
	 * 
	 * @param id
	 *            编号
	 * @return void
	 * 
	 */
	private static synchronized void addImage(int id) {
		try {
			Image image = (Image) imageBuffer.get(id);
			if (image == null) {
				// Load failures are swallowed, and nothing is cached for that id.
				image = ImagePointer.createMapImage(id, Const.pathsStr[7]
						+ "m");
				if (image == null) {
					throw new IllegalArgumentException();
				}
				imageBuffer.add(id, image);
			}
		} catch (Exception exception) {

		}
	}

	public static synchronized Image getMapImage(int id, boolean flag) {
		// The cache key is the map id times 10000, so map 3 is stored under 30000. The loaders
		// below divide by 10000 to get the map id back, and getMapImg must use the same key.
		id *= 10000 + 0; // 将地图的集换成图片的
		Image image;
		if (id == 0) {
			image = null;
		} else
			try {
				image = (Image) imageBuffer.get(id);
				if (image == null) {
					// 新加载的图片只放入缓存，本次仍返回 null
					if (flag) {
						Image image1 = ImagePointer.createMapImage(id / 10000,
								Const.pathsStr[7] + "m");
						imageBuffer.add(id, image1);
					} else if (MapEx.m_MapImages != null && MapEx.mapPng != null) {
						Image image1 = ImagePointer.createMapImage(id / 10000,
								Const.pathsStr[7] + "m");
						if (image1 == null)
							image1 = ImagePointer.createMapImage(id / 10000);
						if (image1 != null) {
							imageBuffer.add(id, image1);
						}
					} else {
						Log("mapImages and mapPng is null!");
					}
				}

			} catch (Exception ex) {
				image = null;
			}
		return image;
	}

	public static int getSize() {
		return imageBuffer.getCount();
	}

	public static Image getMapImg(int mapid) {
		// Ids of 0 or less are never cached, so they return null.
		if (mapid <= 0)
			return null;
		return (Image) Utils.imageBuffer.get(mapid * 10000);
	}

	/**
	 * 获取图片 ，加入到缓存中
	 * 
	 * @param name
	 *            编号
	 * @return Image
	 * 
	 */
	public static synchronized Image getImage(int name) {
		ImagePointer.getImageStoreEx(name);
		// The return value of getImageStoreEx is ignored. A negative name always yields null.
		return name >= 0 ? (Image) imageBuffer.get(name) : null;
	}

	/**
	 * 释放图片
	 * 
	 * @param name
	 *            编号
	 * @return void
	 * 
	 */
	public static void releaseImage(int name) {
		if (name >= 0) {
			imageBuffer.del(name);
		}
	}

	/**
	 * 释放所有图片
	 * 
	 * @return void
	 * 
	 */
	public static void releaseAllImages() {
		EntityManager.s_MonsterMode.removeAllElements();
		EntityManager.s_NotCMonster.removeAllElements();
		EntityManager.s_NotCMonstertypeid.clear();
		EntityManager.npcbasemode = null;
		EntityManager.s_OtherPlayerWalk.removeAllElements();
		ISpriteEx.s_spriteCache.clear();
		ISpriteEx.s_pboy.clear();
		if (CtrlManager.getInstance().QueryCustomScreen(1) != null) {
			CtrlManager.getInstance().closeCtrl(1);
		}
		ImagePointer.sendimageDatabase.clear();
		Resources.imageindextemp.removeAllElements();
		MapEx.focustempv.removeAllElements();
		// The player, pet and mount image data is added back after imageDatabase is cleared.
		// Swapping the order would drop the data for the sprites still on screen.
		ImagePointer.imageDatabase.clear();
		LightEffect.effectpak.clear();
		if (EntityManager.s_pUser != null) {
			addimagedata(((User) EntityManager.s_pUser).pBody.m_pImgFlag,
					((User) EntityManager.s_pUser).pBody.curimagepak);
		}
		if (EntityManager.s_pUser != null
				&& EntityManager.s_pUser.m_showPet != null) {
			addimagedata(
					((Pet) EntityManager.s_pUser.m_showPet).pBody.m_pImgFlag,
					((Pet) EntityManager.s_pUser.m_showPet).pBody.curimagepak);
		}
		if (EntityManager.s_pUser != null
				&& EntityManager.s_pUser.m_Mounts != null) {
			addimagedata(EntityManager.s_pUser.m_Mounts.m_pImgFlag,
					EntityManager.s_pUser.m_Mounts.curimagepak);
		}
		// This also empties the map image cache, so every map image loads again on its next
		// request.
		imageBuffer.clear();
		MapObject.focusedMapObj = null;
		GameScreen.getInstance().disactiveMenu();
		if (EntityManager.s_pUser != null && EntityManager.s_pUser.isautoattack) {
			EntityManager.s_pUser.isautoattack = false;
		}

	}
}
