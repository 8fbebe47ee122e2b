package base.tool;

import base.draw.ISpriteEx;
import base.math.ZipMe;
import base.utils.MyDataType;
import base.utils.MyShort;
import base.utils.RMS;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.gameobj.MapObject;
import work.map.MapEx;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.CtrlManager;
import work.ui.OnCustomScreen;

public class Utils
{
	static int dh;

	static int x1 = 0;

	/**
	 * Draws num right-aligned so its last digit ends at lastx. Each digit is an 8x12 cell taken at
	 * x = 8 * digit in the strip. For example, 305 draws 5, 0 and 3 at lastx-8, lastx-16 and
	 * lastx-24.
	 */
	public static void drawNum(Graphics g, int num, int lastx, int lasty)
	{
		Image image = ImagePointer.getImageStoreEx(5560507);
		int imgw = 8;
		if (image != null)
		{
			x1 = 0;

			dh = num;
			// Looping while dh >= 0 makes 0 still draw one digit. A negative num draws nothing.
			while (dh >= 0)
			{
				x1++;
				drawRegion(image, g,
						lastx - x1 * imgw,
						lasty, imgw, 12, imgw * (dh % 10), 0);
				dh = dh / 10;
				if (dh == 0)
				{
					// 处理最后一位为0的情况
					dh = -1;
				}
			}
			g.clipRect(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
		}
	}

	public static void drawNum(Graphics g, int num, int lastx, int lasty, int image_id, int image_w)
	{
		Image image = ImagePointer.getImageStoreEx(image_id);
		int imgw = image_w;
		if (image != null)
		{
			x1 = 0;

			dh = num;
			while (dh >= 0)
			{
				x1++;
				drawRegion(image, g,
						lastx - x1 * imgw,
						lasty, imgw, image.getHeight(), imgw * (dh % 10), 0);
				dh = dh / 10;
				if (dh == 0)
				{
					// 处理最后一位为0的情况
					dh = -1;
				}
			}
			g.clipRect(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
		}
	}

	/**
	 * Shows the width x height window at (image_x, image_y) by clipping and offsetting the whole
	 * image. Afterwards the clip is reset to the full canvas, not restored to the caller's clip.
	 */
	public static void drawRegion(Image img, Graphics g, int x, int y, int width, int height, int image_x, int image_y)
	{
		if (img != null)
		{
			g.setClip(x, y, width, height);
			g.drawImage(img, x - image_x, y - image_y, 0);
			g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
		}
	}

	public static void Log(String msg)
	{
		System.out.println(msg);
	}

	static byte openscreenindex = 0;

	static byte openscreenindex1 = 0;

	public static boolean isbyattack = false;

	/**
	 * Flashes a screen border. openscreenindex advances every 5 calls and the border shows on even
	 * steps. Once it passes 10, after 55 calls, the next call ends the flash.
	 */
	public static void openScreenByAttack(Graphics g)
	{
		if (isbyattack)
		{
			if (openscreenindex > 10)
			{
				openscreenindex = 0;
				openscreenindex1 = 0;
				isbyattack = false;
			}
			else
			{
				// The post-increment tests the old value, so every fifth call advances the step.
				if (openscreenindex1++ % 5 == 4)
				{
					openscreenindex++;
					openscreenindex1 = 0;
				}
				if (openscreenindex % 2 == 0)
				{
					g.setColor(Const.colorValArray[2]);
					g.drawRect(1, 1, MyGameCanvas.cw - 2, MyGameCanvas.ch - 2);
				}
			}
		}
		else
		{
			if (isbyattack)
			{
				isbyattack = false;
				openscreenindex = 0;
				openscreenindex1 = 0;
			}
		}

	}

	/**
	 * Returns the cell beside target on the side facing mol_, along the axis with the larger pixel
	 * gap. A tie uses the vertical axis. A blocked cell falls back to target's own cell.
	 */
	public static int[] getmapobjlen(MapObject mol_, MapObject target)
	{
		int getlen[] = new int[2];
		int mapx = Math.abs(mol_.x - target.x);
		int mapy = Math.abs(mol_.y - target.y);
		if (mapx > mapy)
		{
			if (mol_.x < target.x)
			{
				getlen[0] = (target.m_ucmapX - 1);
			}
			else
			{
				getlen[0] = (target.m_ucmapX + 1);
			}
			getlen[1] = (target.m_ucmapY);
		}
		else
		{
			if (mol_.y < target.y)
			{
				getlen[1] = target.m_ucmapY - 1;
			}
			else
			{
				getlen[1] = target.m_ucmapY + 1;
			}
			getlen[0] = (target.m_ucmapX);
		}

		if (MapEx.getInstance().isBlock(getlen[0], getlen[1]))
		{ // 判断该点是否是障碍点

			getlen[0] = (target.m_ucmapX);
			getlen[1] = (target.m_ucmapY);
		}
		return getlen;
	}

	/**
	 * 排斥
	 * 
	 * @param mol_
	 *            排斥点
	 * @param mo
	 *            触发排斥点点
	 * @param mdt
	 *            未使用
	 * @param alen
	 *            长度
	 * @return 返回排斥后的坐标
	 */
	public static short[] repelmapObj(MapObject mol_, MapObject mo,
                                      final MyDataType[] mdt, int alen)
	{
		int dpx = mo.x;
		int dpy = mo.y;
		int mapx = Math.abs(mol_.x - mo.x);
		int mapy = Math.abs(mol_.y - mo.y);
		if (mapx < mapy && mapx < 20)
		{
			if (mol_.y < mo.y)
			{
				dpy = mo.y + alen;
			}
			else
			{
				dpy = mo.y - alen;
			}
			dpx = mo.x;
		}
		else if (mapx > mapy && mapy < 20)
		{
			if (mol_.x < mo.x)
			{
				dpx = mo.x + alen;
			}
			else
			{
				dpx = mo.x - alen;
			}
			dpy = mo.y;
		}
		else
		{
			// ipt is dx/dy. With dx = 30, dy = 40 and alen = 50, ipt = 0.75, the y push is
			// sqrt(2500/1.5625) = 40 and the x push is 40 * 0.75 = 30.
			double ipt = (double) (mo.x - mol_.x) / (double) (mo.y - mol_.y);

			if (mo.y > mol_.y)
			{
				dpy = (int) (mo.y + Math.sqrt((alen * alen) / (1 + ipt * ipt)));
			}
			else
			{
				dpy = (int) (mo.y - Math.sqrt((alen * alen) / (1 + ipt * ipt)));
			}
			dpx = (int) (mo.x + (dpy - mo.y) * ipt);
		}

		short repel[] = getrepel(mo, dpx, dpy);

		// Walks the push in tenths over 20 px map cells. At the first blocked step it backs off to
		// the previous step, so a block at step 1 returns mo's own position.
		for (int i = 1; i <= 10; i++)
		{

			dpx = mo.x;
			dpy = mo.y;
			dpx += repel[0] * i / 10;
			dpy += repel[1] * i / 10;

			if (MapEx.getInstance().isBlock(dpx / 20, dpy / 20))
			{
				dpx = mo.x;
				dpy = mo.y;
				dpx += repel[0] * (i - 1) / 10;
				dpy += repel[1] * (i - 1) / 10;
				break;
			}
		}
		// The result holds the final position, not the offset. pos[2] copies repel[2], which
		// getrepel leaves at 0.
		short[] pos = new short[3];
		pos[0] = (short) dpx;
		pos[1] = (short) dpy;
		pos[2] = repel[2];
		return pos;
	}

	public static short[] getrepel(MapObject mol_, int repeldpx, int repeldpy)
	{
		short[] point;
		point = new short[3];

		point[0] = (short) (repeldpx - mol_.x);
		point[1] = (short) (repeldpy - mol_.y);

		return point;

	}

	/**
	 * 按偏移量移动对象并更新地图格坐标
	 * 
	 * @param mol_
	 * @param dpx
	 * @param dpy
	 */
	public static void isrepel(MapObject mol_, short dpx, short dpy)
	{
		mol_.x += dpx;
		mol_.y += dpy;
		// Cell indices are stored as bytes, so only cells up to 127 keep their value.
		mol_.m_ucmapX = (byte) (mol_.x / 20);
		mol_.m_ucmapY = (byte) (mol_.y / 20);
		// The back cell is reset as well, so actionMan's saved cell matches the new position.
		mol_.actionMan.m_ucBackMapX = mol_.m_ucmapX;
		mol_.actionMan.m_ucBackMapY = mol_.m_ucmapY;
	}

	static int index = 0;

	/**
	 * Starts the flash only when screen 3 is open and more than one screen is shown. A running
	 * flash is not restarted.
	 */
	public static void openScreenIsByAttack()
	{
		if (CtrlManager.getInstance().QueryCustomScreen(3) != null
				&& CtrlManager.getInstance().getCtrlScreenAmount() > 1)
		{
			if (!isbyattack)
			{
				isbyattack = true;
				openscreenindex = 0;
				openscreenindex1 = 0;
			}
		}
	}

	public static int gr_x = 0;

	public static int gr_y = 0;

	public static int gr_w = MyGameCanvas.cw;

	public static int gr_h = MyGameCanvas.ch;

	public static boolean isclip = false;

	/**
	 * Keeps the clip inside the area recorded by setClip. The top-left is raised to gr_x, gr_y and
	 * the far edges are capped at gr_x+gr_w, gr_y+gr_h.
	 */
	public static void setcile(Graphics g, int x, int y, int w, int h)
	{
		int sx, sy, sw, sh;
		if (x < gr_x) // 越界处理
		{
			sx = gr_x;
		}
		else
		{
			sx = x;
		}

		if (y < gr_y) // 越界处理
		{
			sy = gr_y;
		}
		else
		{
			sy = y;
		}

		if (gr_x + gr_w < x + w) // 越界处理
		{
			sw = gr_x + gr_w - x;
		}
		else
		{
			sw = w;
		}
		if (gr_y + gr_h < y + h) // 越界处理
		{
			sh = gr_y + gr_h - y;
		}
		else
		{

			sh = h;
		}
		g.setClip(sx, sy, sw, sh);

	}

	public static void setClip(Graphics g)
	{
		// Only clears the flag. Neither g's clip nor gr_* change.
		isclip = false;

	}

	/**
	 * 设置并记录裁切区域
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public static void setClip(Graphics g, int x, int y, int w, int h)
	{
		isclip = true;

		gr_x = x;
		gr_y = y;

		gr_w = w;
		gr_h = h;
		g.setClip(gr_x, gr_y, gr_w, gr_h);

	}

	/**
	 * 读取eini配置，每段数据放入一个lIntegerVector
	 * 
	 * @return
	 */
	public static Vector iniConfig()
	{
		// Builds one lIntegerVector per "[n]" section of "eini". Element 0 is n, followed by the
		// values in line order. A section is only added to ver when the next header is read. A
		// value line before the first header throws, because lintvect is still null.
		Vector ver = new Vector();
		String content = getStrFile_Data("eini", "ini");
		String[] eachline = splitString(content, "\r\n");

		lIntegerVector lintvect = null;
		for (int i = 0; i < eachline.length; i++)
		{
			String line = eachline[i];
			if (line.indexOf("[") != -1)
			{
				if (lintvect != null)
				{
					ver.addElement(lintvect);
				}
				lintvect = new lIntegerVector();
				// The header must be exactly the number in brackets, e.g. "[12]" gives 12.
				lintvect.addElement(Integer.parseInt(line.substring(1, line
						.length() - 1)));
			}
			else if (line.indexOf("version=") != -1)
			{
				lintvect
						.addElement(Integer.parseInt(line.substring(8, line
								.length())));
			}
			else if (line.indexOf("type=") != -1)
			{
				lintvect
						.addElement(Integer.parseInt(line.substring(5, line
								.length())));
			}
			else if (line.indexOf("numpng=") != -1)
			{
				// "numpng=" is tested before the broader "png" match, because it also contains
				// "png".
				lintvect
						.addElement(Integer.parseInt(line.substring(7, line
								.length())));
			}
			else if (line.indexOf("png") != -1)
			{
				// Takes the number between "/p" and the first dot, e.g. ".../p123.png" gives 123.
				lintvect
						.addElement(Integer.parseInt(line.substring(line
								.indexOf("/p") + 2, line.indexOf("."))));
			}
			else if (line.indexOf("pos") != -1)
			{
				lintvect
						.addElement(Integer.parseInt(line.substring(line
								.indexOf("=") + 1, line.length())));
			}
			else if (line.indexOf("data=") != -1)
			{
				lintvect.addElement(Integer.parseInt(line.substring(line
						.indexOf("/") + 1, line.indexOf("."))));
			}
		}
		return ver;
	}

	/**
	 * Returns the first section whose element 0 equals look, or null.
	 */
	private static lIntegerVector getiniconfigData(Vector data, int look)
	{
		if (data != null && data.size() != 0)
		{
			int count = data.size();
			for (int i = 0; i < count; i++)
			{
				lIntegerVector lintvect = (lIntegerVector) data.elementAt(i);
				if (lintvect != null)
				{
					if (lintvect.elementAt(0) == look)
					{
						return lintvect;
					}
				}
			}
		}
		return null;
	}

	/**
	 * The last element of the section is the sprite id. When element 2 is 0, element 3 is a count
	 * k, and the next 2k elements are (flag, image index) pairs written into m_pImgFlag after all
	 * flags are cleared. The method returns null when the section is not found or the sprite has
	 * no buffer data.
	 */
	public static ISpriteEx iniconfigMapobj(Vector data, int look)
	{

		ISpriteEx iss = null;
		lIntegerVector lintvect = getiniconfigData(data, look);
		if (lintvect != null)
		{
			iss = ISpriteEx.readSpriteEx(lintvect.elementAt(lintvect.size() - 1), 0, 7);

			if (iss != null && lintvect.elementAt(2) == 0)
			{
				if (iss.m_szBufDat != null)
				{
					for (int i = 0; i < iss.m_pImgFlag.length; i++)
					{
						iss.m_pImgFlag[i] = 0;
					}
					int index = 3;
					int k = lintvect.elementAt(index);
					for (int i = 0; i < k; i++)
					{
						index++;
						int opacity = lintvect.elementAt(index);
						index++;
						int ssp_idx = lintvect.elementAt(index);

						iss.m_pImgFlag[ssp_idx] = opacity;
					}
				}
			}
			if (iss.m_szBufDat == null)
			{
				iss = null;
			}
		}
		return iss;
	}

	/**
	 * Each line holds space-separated ints. id[0] is the attack number and id[1..3] are skipped.
	 * From id[4] on, each positive value sets bit (j-4) in len and is collected into effect. For
	 * example, "7 1 1 1 0 5 0 9" gives len = 2 | 8 = 10 and effect = {5, 9}.
	 */
	public static void getMagicinfo()
	{
		String content = getStrFile_Data("magic", "info");
		String[] eachline = splitString(content, "\r\n");
		for (int i = 0; i < eachline.length; i++)
		{
			Vector data = new Vector();
			int[] id = splitToInt(eachline[i], " ");
			int nAtkNumber = id[0];
			int nBit = 0;

			int index = 0;

			int len = 0;
			for (int j = 4; j < id.length; j++)
			{
				if (nBit == 0)
				{
					nBit = 1;
				}
				else
				{
					nBit = nBit * 2;
				}
				int k = id[j];
				if (k > 0)
				{
					index++;
					len |= nBit;
				}

			}

			int[] effect = new int[index];
			index = 0;
			for (int j = 4; j < id.length; j++)
			{
				if (id[j] > 0)
				{
					effect[index] = id[j];
					index++;
				}
			}

			data.addElement(new MyShort(len));
			data.addElement(effect);
			// 获取法术被攻击效果
			EntityManager.attackbattleackeffect.append(nAtkNumber, data);
		}
	}

	/**
	 * 判断坐标位置是窗口显示范围内 用于控件的的显示判断
	 * 
	 * @param screen
	 *            容器窗口
	 * @param py
	 *            显示位置坐标
	 * @return
	 */
	public static boolean isCanAction(OnCustomScreen screen, int py)
	{
		// Both bounds are strict, so a py on the top or bottom edge counts as outside.
		return screen.py < py && screen.py + screen.height > py;

	}

	public static void saveUserAddFlowData(long svalue, long rvalue, int stime)
	{
		try
		{
			// The record is "s|r|t" in record 1. Any failure is ignored silently.
			String recod = svalue + "|" + rvalue + "|" + stime;
			RMS.saveRms("PET_OL_FlowData", 1, recod);

		}
		catch (Exception ex)
		{

		}
	}

	public static void exitgameex()
	{
		CtrlManager.getInstance().EditBox("确定退出游戏吗?", "",
				CtrlManager.idWndtoidCtrl(3) + 70,
				CtrlManager.idWndtoidCtrl(3) + 71,
				false, GameScreen.getInstance(), null);

	}

	/**
	 * 获取标记宠物 4000以下没有效果（波） 4000-8000一波 8000-12000两波 12000-15000三波 15000-18000四波
	 * 18000以上五波
	 * 
	 * @param petScore
	 * @param oper
	 *            为1时使用7627，否则使用7626
	 * @return
	 */
	public static ISpriteEx getPetEffects(int petScore, int oper)
	{
		// Below 4000 there is no band and the method returns null. The bands map to levels 0-4,
		// and the single flag value is 748505 + level.
		ISpriteEx tmpIS = null;
		byte level = -1;
		if ((petScore >= 4000 && petScore < 8000))
		{
			level = 0;
		}
		else if ((petScore >= 8000 && petScore < 12000))
		{
			level = 1;
		}
		else if ((petScore >= 12000 && petScore < 15000))
		{
			level = 2;
		}
		else if ((petScore >= 15000 && petScore < 18000))
		{
			level = 3;
		}
		else if ((petScore >= 18000))
		{
			level = 4;
		}
		if (level != -1)
		{
			if (oper == 1)
			{
				tmpIS = ISpriteEx.readSpriteEx("7627",
						Const.pathsStr[3], 0);
			}
			else
			{
				tmpIS = ISpriteEx.readSpriteEx("7626",
						Const.pathsStr[3], 0);
			}
			tmpIS.m_pImgFlag = new int[]
			{ 748505 + level };
			tmpIS.setAction(0, 0);
		}
		return tmpIS;
	}

	private static final char[][] specialstr = new char[][]
	{
			{ (char) 0xff08, '(' }, // （
			{ (char) 0xff09, ')' }, // ）
			{ (char) 0x3008, '<' }, // 〈
			{ (char) 0x3009, '>' }, // 〉
			{ (char) 0xff1f, '?' }, // ？
			{ (char) 0xff01, '!' }, // ！
			{ (char) 0xff0c, ',' }, // ，
			{ (char) 0xff1a, ':' }, // ：
			{ (char) 0xff1b, ';' } // ；
	};

	/**
	 * Loads the bitmap font from "x.f". After ZipMe unpacking, the data is a byte glyph size
	 * estr_w, a short entry count, then that many (short char code, glyph bytes) entries. A
	 * missing file sets islattice to false. An IOException leaves the partly filled table in
	 * strLatticePak and islattice unchanged.
	 */
	public static void getLatticedata()
	{
		String url = Const.pathsStr[0] + "x.f";
		InputStream is;
		is = loadScriptFile(url);
		if (is == null)
		{
			islattice = false;
			return;
		}
		strLatticePak = new Hashtable();
		try
		{
			byte[] data = null;
			data = new byte[is.available()];
			is.read(data);
			is.close();
			// 点阵字赋值
			ZipMe zipme = new ZipMe(data);
			data = zipme.get();
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bis);

			estr_w = dis.readByte();

			estrlen_w = (byte) (estr_w + 1);
			// This shared pixel buffer is sized for a glyph plus a margin. For estr_w = 12 it
			// holds 15 * 15 = 225 ints.
			drawChardata = new int[(estrlen_w + 2) * (estrlen_w + 2)];
			// This is the bytes per glyph. For estr_w = 12 it is 144 / 6 = 24, which is 12 rows of
			// 2 bytes. An estr_w below 2 divides by zero.
			int temp = (estr_w * estr_w / (estr_w / 2));
			int count = dis.readShort();
			for (int i = 0; i < count; i++)
			{
				Short sh = new Short(dis.readShort());
				byte[] strdata = new byte[temp];
				dis.read(strdata);
				strLatticePak.put(sh, strdata);
			}
			islattice = true;
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
	}

	/**
	 * Characters are cast to short before the test, so full-width forms also fall in the first
	 * range. For example, (short) 0xff08 is -248, which counts as half-width just like ASCII.
	 */
	public static boolean isstr_Area(short ch)
	{
		if ((-255 <= ch && ch <= 255) || (12280 <= ch && ch <= 12300))
		{
			return true;
		}
		return false;
	}

	public static int drawString(Graphics g, String str, int x, int y, int font_color, int pakcolor) // 绘制字符串并返回点阵绘制宽度
	{
		int off_w = 0;
		if (str == null || "".equals(str))
		{
			return off_w;
		}
		if (strLatticePak == null)
		{
			// 原使用字体
			g.setColor(font_color);
			g.drawString(str, x, y, 0);
			// The system-font path returns 0, since no width is measured.
			return off_w;
		}
		char[] chars = str.toCharArray();
		off_w = draw_Lattice(g, chars, x, y, font_color, pakcolor, 1, false);
		return off_w;
	}

	public static byte estr_w;

	public static Hashtable strLatticePak;// 点阵字

	static int[] drawChardata;

	static char n = ';';

	/**
	 * Expands a 1-bit glyph into ARGB pixels in c, with row stride matsize. Each row is
	 * (matsize-1)/8+1 bytes with the high bit leftmost, so 12 px rows take 2 bytes. Set bits
	 * become opaque color and clear bits become 0, which is transparent. A pakcolor of 1 means no
	 * outline.
	 */
	public static void drawmat(byte[] mat, Graphics g, int matsize, int x, int y, int color, int pakcolor, int[] c)
	{

		int len = matsize;

		int i, j, k;
		color = 0xff000000 | color;
		int square = (len - 1) / 8 + 1;
		for (i = 0; i < len; i++)
		{
			for (j = 0; j < square; j++)
			{
				for (k = 0; k < 8; k++)
				{
					if ((mat[i * square + j] & (128 >> k)) != 0)
					{
						c[i * len + j * 8 + k] = color;
						if (pakcolor != 1)
						{
							pakcolor = 0xff000000 | pakcolor;
							if ((i * len + j * 8 + k) - 1 > c.length && c[(i * len + j * 8 + k) - 1] == 0)
							{
								c[(i * len + j * 8 + k) - 1] = pakcolor;
							}
							if ((i * len + j * 8 + k) + 1 < c.length && c[(i * len + j * 8 + k) + 1] == 0)
							{
								c[(i * len + j * 8 + k) + 1] = pakcolor;
							}
							if ((i * len + j * 8 + k) - len > c.length && c[(i * len + j * 8 + k) - len] == 0)
							{
								c[(i * len + j * 8 + k) - len] = pakcolor;
							}
							if ((i * len + j * 8 + k) + len < c.length && c[(i * len + j * 8 + k) + len] == 0)
							{
								c[(i * len + j * 8 + k) + len] = pakcolor;
							}
						}
					}
					else
					{
						c[i * len + j * 8 + k] = 0;
					}
				}
			}
		}
	}

	public static int stringWidth(String str) // 计算字符串宽度
	{
		int off_w = 0;
		if (str == null || str.length() == 0)
		{
			return off_w;
		}
		if (strLatticePak == null)
		{
			// 原使用字体
			off_w = Const.fontSmall.stringWidth(str);
			return off_w;
		}
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			off_w += stringWidth(chars[i]);
		}
		return off_w;
	}

	/**
	 * A glyph char is estr_w wide, minus half for half-width chars, e.g. 12 becomes 6. Chars
	 * without a glyph use fontSmall.
	 */
	public static int stringWidth(char str) // 计算单个字符宽度
	{
		int off_w = 0;
		int len = estr_w;
		if (strLatticePak == null)
		{
			off_w = Const.fontSmall.charWidth(str);
			return off_w;
		}
		int chr = str;
		// 只对照特殊字符表的第二项
		if (specialstr[1][0] == chr)
		{
			chr = specialstr[1][1];
		}
		byte key[] = (byte[]) strLatticePak.get(new Short((short) chr));
		if (key != null)
		{
			off_w += len;
			if (isstr_Area((short) chr))
			{
				off_w -= estr_w / 2;
			}
			return off_w;
		}
		off_w += Const.fontSmall.charWidth(str);
		return off_w;
	}

	public static int getFontH(Font font)
	{
		// This depends on islattice, not on strLatticePak being loaded.
		if (islattice)
		{
			return estr_w;
		}
		else
		{
			return font.getHeight();
		}
	}

	public static boolean islattice = false;

	/**
	 * 点阵绘制文字
	 * 
	 * @param g
	 * @param chars
	 * @param x
	 * @param y
	 * @param font_color
	 * @param pakcolor
	 * @param anchor
	 * @param isdraw
	 *            - 启动缓存-将文字转化成图片
	 * @return 绘制宽度
	 */
	public static final int draw_Lattice(Graphics g, char[] chars, int x, int y, int font_color, int pakcolor, int anchor, boolean isdraw)
	{
		int w = 0;
		int off_w = 0;

		for (int i = 0; i < chars.length; i++)
		{
			w += (isstr_Area((short) chars[i])) ? (estrlen_w / 2) : estrlen_w;
			x = str_x(x, w, anchor);
			y = str_y(y, estr_w, anchor);

			if (i >= chars.length)
			{
				return off_w;
			}

			int k = pakcolor;
			int f_color = font_color;
			int py = y;
			int px = x;
			int chr = chars[i];
			// 累加宽度沿用当前字符编码
			w = chr;

			byte[] key = (byte[]) strLatticePak.get(new Short((short) chr));

			// 是否字体数据

			int len = estr_w;
			if (key == null)
			{
				g.setColor(f_color);
				// Characters with no glyph fall back to fontSmall, anchored bottom-left at the
				// font height minus 6 below py.
				g.drawChar((char) chr, px + off_w, Const.fontSmall.getHeight() + py - 6, Graphics.BOTTOM | Graphics.LEFT);
				off_w += Const.fontSmall.charWidth((char) chr);
				continue;
			}
			String langge = chr + "";
			// The cache key is the decimal char code followed by the font colour and pakcolor. Any
			// change of either colour creates a new cached image.
			langge = langge + f_color + k;

			// 获取过后现使用保存图片形式
			if (isdraw && strLImagePak.get(langge) != null)
			{
				Image image = (Image) strLImagePak.get(langge);
				g.drawImage(image, px + off_w, py, 0);
				off_w += len;
				if (isstr_Area((short) chr))
				{
					off_w -= estr_w / 2;
				}
				continue;
			}

			// 原始绘制
			int alpha = 0xff000000;
			int argb = (alpha | f_color);
			// Every glyph is rendered into the one static buffer, so each glyph overwrites the
			// previous one.
			int[] c = drawChardata;
			drawmat(key, g, estr_w, px + off_w, py, font_color, pakcolor, c);
			if (isdraw)
			{
				Image image = Image.createRGBImage(c, len, len, true);
				strLImagePak.put(langge, image);
			}
			else
			{
				g.drawRGB(c, 0, len, px + off_w, py, len, len, true);
				off_w += len;
				if (isstr_Area((short) chr))
				{
					off_w -= estr_w / 2;
				}
			}
		}

		return off_w;
	}

	public static int str_y(int y, int h, int anchor)
	{
		int offset_y = 0;
		// Only the listed anchors shift y. All others leave y unchanged.
		switch (anchor)
		{
			case Graphics.BOTTOM | Graphics.HCENTER:
			case Graphics.BOTTOM | Graphics.LEFT:
			case Graphics.BOTTOM | Graphics.RIGHT:
				offset_y = h;
				break;
			case Graphics.VCENTER | Graphics.HCENTER:
				offset_y = h / 2;
				break;
		}
		return y - offset_y;
	}

	public static int str_x(int x, int w, int anchor)
	{
		int offset_x = 0;
		// Only the listed anchors shift x. RIGHT with VCENTER is not shifted.
		switch (anchor)
		{
			case Graphics.HCENTER | Graphics.BOTTOM:
			case Graphics.HCENTER | Graphics.VCENTER:
			case Graphics.HCENTER | Graphics.TOP:
				offset_x = w / 2;
				break;
			case Graphics.RIGHT | Graphics.TOP:
			case Graphics.RIGHT | Graphics.BOTTOM:
				offset_x = w;
				break;
		}
		return x - offset_x;
	}

	public static Hashtable strLImagePak = new Hashtable();

	public static byte estrlen_w = 12;

	public static void saveSetNetRms(int tackLenght, String connectName)
	{
		try
		{

			// The record is "length_name" in record 1. Any failure is ignored.
			String recod = tackLenght + "_" + connectName;
			RMS.saveRms("PET_OL_NetSet", 1, recod);

		}
		catch (Exception ex)
		{

		}
	}

}
