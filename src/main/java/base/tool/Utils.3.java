package base.tool;

import base.draw.ISpriteEx;
import base.math.ZipMe;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.api.Const;
import work.api.ImagePointer;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

public class Utils {
	static long tempBackgtime = 0;
	static int tempBackgoffsetnum = 0;
	public static Vector getmapobj_userimage(ISpriteEx obj) {
		Vector temp = new Vector();
		int len = obj.m_pImgFlag.length;
		for (int i = 0; i < len; i++) {
			int imgid = obj.m_pImgFlag[i];
			if (imgid != 0) {
				Image image = (Image) ImagePointer.imageDatabase.get(imgid);
				temp.addElement(image);
			}
		}
		return temp;
	}
	public static Vector getmapobj_userimage1(ISpriteEx obj) {
		Vector temp = new Vector();
		int len = obj.m_pImgFlag.length;
		for (int i = 0; i < len; i++) {
			int imgid = obj.m_pImgFlag[i];
			if (imgid != 0) {
				Image image = (Image) ImagePointer.sendimageDatabase.get(imgid);
				// Lookups that return null are left out, so the vector can be shorter than the
				// number of non-zero ids.
				if(image!=null)
				temp.addElement(image);
			}
		}
		return temp;
	}
	public static void addimagedata(int[] data, ObjectDatabase v) {
		int len;
		if (null == data) {
			// A null array gives len -1, so the loop is skipped.
			len = -1;
		} else {
			len = data.length;
		}
		for (int i = 0; i < len; i++) {
			int id = data[i];
			// Id 0 marks an empty slot and is skipped.
			if (id != 0) {
				if (v.get(id) != null)
					ImagePointer.imageDatabase.add(id, v.get(id));
			}
		}
	}

	public static void draw_Backg_box(Graphics g, int px, int py, int width,
			int height, int backgCol, int foreground, int offsetH, boolean isf,
			boolean bool) {
		int h3 = -2;
		int h4 = 0;
		Image bimg = ImagePointer.getImageStoreEx(7);
		// If image 7 is missing nothing is drawn, even when isf asks for image 6.
		if (bimg != null) {
			if (isf) {
				bimg = ImagePointer.getImageStoreEx(6);
				if (bimg == null) {
					return;
				}
				h3 = 0;
				h4 = -2;
			}
			try {
				int r = 0;
				// Image 7 leaves 2 pixels off the height (i = height - 2), and the side lines run
				// to py + i. Image 6 keeps the full height, but its lines stop 2 pixels earlier
				// (h4 = -2).
				int i = height + h3;
				// The corner width is capped at half the box so the two corners never overlap. For
				// example, a 20 px image in a 30 px box gives r = 15.
				r = bimg.getWidth() > (width >> 1) ? (width >> 1)
						: bimg.getWidth();
				int h1 = bimg.getHeight();
				h1 = h1 > i ? i : h1;
				// When the box is taller than the corner image, h2 is the strip still to be filled
				// below it. For example, i = 40 and an image 16 high give h1 = 16 and h2 = 24.
				int h2 = h1 < i ? (i - h1) : 0;
				// left corner as is, right corner mirrored (transform 2)
				ISpriteEx.drawRegion(g, bimg, 0, 0, r, h1,
						0, px, py, 0);
				ISpriteEx.drawRegion(g, bimg, 0, 0, r, h1,
						2, px + width - r, py,
						0);
				if (isf) {
					g.setColor(5202515);
				} else {
					g.setColor(2964016);
				}
				g.fillRect(px + r, py, width - (r << 1), h1);
				g.fillRect(px + r, py + 1, width - (r << 1), h1 - 2);
				if (h1 < i) {
					g.fillRect(px, py + h1, width, h2);
				}
				int col1 = 727306;
				int col2 = 3688761;
				int col3 = 990994;
				if (isf) {
					col1 = 2044701;
					col2 = 6256480;
					col3 = 2964787;
				}
				g.setColor(col1);
				g.drawLine(px + r, py, px + width - (r) - 1, py);
				g.drawLine(px, py + r, px, py + i + h4);
				g.setColor(col2);
				g.drawLine(px + r, py + 1, px + width - r - 1, py + 1);
				g.setColor(col3);
				g.drawLine(px + width - 1, py + r, px + width - 1, py + i + h4);
				if (bool) {
					drawfoucsIndex(g, px, py, width, i + h4);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void drawfoucsIndex(Graphics g, int px, int py, int width,
			int height) {
		// corners jump outward by 2 pixels once every 800 ms
		if (System.currentTimeMillis() - tempBackgtime > 800) {
			tempBackgoffsetnum = 2;
			tempBackgtime = System.currentTimeMillis();
		} else {
			tempBackgoffsetnum = 0;
		}
		Image bimg1 = ImagePointer.getImageStoreEx(15);
		if (bimg1 != null) {
			int w = bimg1.getWidth();
			int h1 = bimg1.getHeight();
			ISpriteEx.drawRegion(g, bimg1, 0, 0, w, h1,
					5, px + tempBackgoffsetnum,
					py + tempBackgoffsetnum, 0);
			ISpriteEx.drawRegion(g, bimg1, 0, 0, w, h1,
					3, px + width - w
							- tempBackgoffsetnum, py + tempBackgoffsetnum, 0);
			ISpriteEx.drawRegion(g, bimg1, 0, 0, w, h1,
					0, px + tempBackgoffsetnum, py
							+ height - h1 - tempBackgoffsetnum, 0);
			ISpriteEx.drawRegion(g, bimg1, 0, 0, w, h1,
					2, px + width - w
							- tempBackgoffsetnum, py + height - h1
							- tempBackgoffsetnum, 0);
		}
	}

	public static void draw_ButtonMode1(Graphics g, int x, int y, int w) {

	}

	public static void drawUibackg(Graphics g, int x, int y, int w, int h,
			String[] title, Font font, byte type) {
		Image img1 = ImagePointer.getImageStoreEx(1);
		if (img1 != null) {
			int w1 = img1.getWidth();
			int px1 = x + w1;
			int px2 = x + w - w1;
			// Image 4 is read here before any null check on it.
			int py1 = y + h - ImagePointer.getImageStoreEx(4).getHeight();
			// Type 3 leaves out the top edge. Types 0 and 1 also draw the bottom edge.
			if (type != 3) {
				drawImage(g, img1, x, y);
				drawImage(g, img1, px2, y, 0, w1, 0, 2);
			}
			if (type == 0 || type == 1) {
				img1 = ImagePointer.getImageStoreEx(3);
				if (img1 == null) {
					return;
				}
				drawImage(g, img1, x, py1);
				drawImage(g, img1, px2, py1, 0, w1, 0, 2);

			}
			img1 = ImagePointer.getImageStoreEx(2);
			if (img1 != null) {
				w1 = img1.getWidth();
				for (; (px1 + w1) <= px2; px1 += w1) {
					if (type != 3) {
						// Reloaded on every pass because img1 is switched to image 4 further down
						// in the same iteration; without this, later top tiles would be drawn with
						// the bottom image.
						img1 = ImagePointer.getImageStoreEx(2);
						drawImage(g, img1, px1, y);
					}
					if (type == 0 || type == 1) {
						img1 = ImagePointer.getImageStoreEx(4);
						drawImage(g, img1, px1, py1);
					}
				}
				// After the full tiles, the last tile is cut to the width still open. For example,
				// x = 0, w = 100 and 10 px corners give px1 = 10 and px2 = 90; 30 px tiles are
				// drawn at 10 and 40, then a 20 px piece at 70. Only type 0 gets the cut bottom
				// piece.
				if ((px1 + w1) > px2) {
					if (type != 3) {
						drawImage(g, ImagePointer.getImageStoreEx(2), px1, y,
								0, (px2 - px1), 0, 0);
					}
					if (type == 0) {
						drawImage(g, ImagePointer.getImageStoreEx(4), px1, py1,
								0, (px2 - px1), 0, 0);
					}
				}
				g.setColor(0xffffff);
				// The exit icon is drawn for every type up to 1 except -1.
				if (type <= 1 && type != -1) {
					Image exitimage = ImagePointer.getImageStoreEx(70);
					if (exitimage != null)
						g.drawImage(exitimage, x + w - exitimage.getWidth(), y,
								0);
				}
				if (title != null) {
					int len = title.length;
					// The title is centred: (w - textWidth) >> 1 is taken before x is added,
					// because - binds tighter than >>.
					if (len > 0 && title[0] != null && title[0].length() > 0)
						g.drawString(title[0], x
								+ (w - font.stringWidth(title[0]) >> 1), y + 5,
								0);
				}
			}
		}
	}
	public static void drawScreenFrame(Graphics g, int x, int y, int w, int h,byte type){
		boolean istr = true;
		int isbackg =-1;
		if(type == 0){
			istr = false;
			isbackg = 1910568;
		}
		// The clip is left set to the frame for the caller.
		g.setClip(x, y, w, h);
		drawBK(g, x, y, w - 1, h, isbackg, istr, null);
	}
	public static String getStrFile_Data(String url, String Mark,String fileurl) {
		return getfile_d(url, Mark, fileurl);
	}
	public static Vector getValidateInfo() {
		Vector c =new Vector();
		try {
			// The fields must be read in this order: two longs (stored as strings), then four UTF
			// strings. If the resource is missing the vector is empty. An IOException can return
			// only the fields read so far.
			InputStream is = new Object().getClass().getResourceAsStream(Const.pathsStr[8] + "p1024.p");
			if (is != null) {
		        DataInputStream dis = new DataInputStream(is);
		        c.addElement(""+dis.readLong());
		        c.addElement(""+dis.readLong());
		        c.addElement(dis.readUTF());
		        c.addElement(dis.readUTF());
		        c.addElement(dis.readUTF());
		        c.addElement(dis.readUTF());
		        dis.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return c;
	}
	public static String getStrFile_Data(String url, String Mark) {
		return getfile_d(url, Mark, "data");
	}
	public static String[] getFileAlldata(String url,int[] Mark,String furl){
		// Returns null when the file is missing or empty. Each entry is null when its mark is not
		// found.
		String[] ss=null;
		String data=getInputfile(url,furl);
		String[] fdata=null;
		try{
			if(data==null||data.length()<=0){
				return ss;
			}
			fdata=new String[Mark.length];
			for(int i=0;i<fdata.length;i++){
				fdata[i]=analyse2(data, String.valueOf(Mark[i]));
			}
		}catch (IOException e) {
			e.printStackTrace();
		}
		ss=fdata;
		return ss;
	}
	static String getInputfile(String url,String furl) {
		String s=null;
		String z1 = "";
		try {
			byte[] data1 = null;
			InputStream in = loadScriptFile(Const.pathsStr[0] + furl + ".o");
			if (in == null) {
				return s;
			}

			ZipMe file = new ZipMe(in);
			Vector p = file.list();
			in.close();
			String name;
			for (int i = 0; i < p.size(); i++) {
				name = (String) p.elementAt(i);
				// Prefix match: the first listed entry whose name starts with url + ".txt" is
				// used.
				if (name.startsWith(url + ".txt")) {
					data1 = file.get(name);
					break;
				}
			}
			if (data1 == null) {
				return s;
			}
			// The result is null when the archive or entry is missing, and "" when an IOException
			// occurs. Callers treat both as no data.
			z1 = new String(data1, "utf-8");
		} catch (IOException e) {
		}
		s=z1;
		return s;
	}
	static String getfile_d(String url, String Mark,String furl) {
		String real_data = "";
		String s;
		try {
			String z1 = getInputfile(url,furl);
			if(z1==null||z1.length()<=0){
				s=null;
			}else{
				s = analyse2(z1, Mark);
				if(s==null){
					s=null;
				}
			}
		} catch (IOException e) {
			// Only reached on an IOException, and then "" is returned instead of null.
			s=real_data.trim();
		}
		return s;
	}
	// returns the text between "_<data>:" and the following ";"
	private static String analyse2(String z1, String data)throws IOException{
		// The leading "_" and trailing ":" keep key "2" from matching "_12:". For example, z1 =
		// "_12: abc ;" with data "12" gives "abc". If no ";" follows, null is returned.
		String str1 = "_" + data + ":";
		int len1=z1.indexOf(str1);
		if (len1!=-1) {
			String s1=z1.substring(str1.length()+len1,
					z1.length());
			int l1=s1.indexOf(";");
			if(l1!=-1){
				return s1.substring(0,l1).trim();
			}
		}
		return null;
	}

	// commands are separated by "@", each as "<head>/<arguments>"
	public static void setSCreenVarFinal(CustomScreen csr, String str) {
		CustomScreen cs = csr;
		String[] data = splitString(str, "@");
		String[] tempdata1;
		String[] tempdata2;
		String head;
		String par = null;
		String[] pardata=null;
		for (int len = 0; len < data.length; len++) {
			tempdata1 = splitString(data[len], "/");
			head = tempdata1[0];
			if (head.equals("open")) {
				tempdata2 = splitString(tempdata1[1], ",");
				if (tempdata2.length == 1) {
					// Later commands in the same string act on the newly opened screen.
					cs = CtrlManager.getInstance().openCtrl(
							Integer.parseInt(tempdata2[0]));
				}
			} else if (head.equals("cc")) {
				CtrlManager.getInstance().closeCtrl(
						Integer.parseInt(tempdata1[1]));
			} else if (head.equals("setMode")) {
				tempdata2 = splitString(tempdata1[1], ",");
				// Arguments come in pairs, "ctrlId,mode"; bkcolor and txtcol use the same pairs.
				for (int tempnum1 = 0; tempnum1 < tempdata2.length; tempnum1 += 2) {
					ScreenBase c = cs.getCtrl(Integer
							.parseInt(tempdata2[tempnum1]));
					if (c != null) {
						c.setMode(Integer.parseInt(tempdata2[tempnum1 + 1]),
								true);
					}
				}
			} else if (head.equals("setFocusControl")) {
				ScreenBase c = cs
						.getCtrl(Integer.parseInt(tempdata1[1]));
				if (c != null) {
					cs.setFocusControl(c);
				}
			} else if (head.equals("disactive")) {
				tempdata2 = splitString(tempdata1[1], ",");
				for (int tempnum1 = 0; tempnum1 < tempdata2.length; tempnum1++) {
					// The screen's thousands block is always added here. In activeCtrl and setdata
					// it is added only to ids up to 1000. For example, cs.id = 3005 and id 7 give
					// 3007.
					cs.disactiveCtrl(Integer.parseInt(tempdata2[tempnum1])
							+ (cs.id / 1000) * 1000);
				}
			} else if (head.equals("activeCtrl")) {
				tempdata2 = splitString(tempdata1[1], ",");
				for (int tempnum1 = 0; tempnum1 < tempdata2.length; tempnum1++) {
					int cid = Integer.parseInt(tempdata2[tempnum1]);
					if (cid <= 1000)
						cid += (cs.id / 1000) * 1000;
					cs.activeCtrl(cid);
				}
			} else if (head.equals("bkcolor")) {
				String[] tempstr = splitString(tempdata1[1], ",");
				for (int tempnum1 = 0; tempnum1 < tempstr.length; tempnum1 += 2) {
					Grid sb = (Grid) cs.getCtrl(Integer
							.parseInt(tempstr[tempnum1]));
					sb.setbkColor(Integer.parseInt(tempstr[tempnum1 + 1]));
				}
			} else if (head.equals("txtcol")) {
				String[] tempstr = splitString(tempdata1[1], ",");
				for (int tempnum1 = 0; tempnum1 < tempstr.length; tempnum1 += 2) {
					ScreenBase sb = cs.getCtrl(Integer
							.parseInt(tempstr[tempnum1]));
					sb.txtColor = Integer.parseInt(tempstr[tempnum1 + 1]);
				}
			} else if (head.equals("setwh")) {
				String[] tempstr = splitString(tempdata1[1], ",");
				ScreenBase sb = cs.getCtrl(Integer.parseInt(tempstr[0]));
				if (sb != null)
					sb.setWH(Integer.parseInt(tempstr[1]), Integer
							.parseInt(tempstr[2]));
			} else if (head.equals("setPospx")) {
				String[] tempstr = splitString(tempdata1[1], ",");
				ScreenBase sb = cs.getCtrl(Integer.parseInt(tempstr[0]));
				if (sb != null)
					sb.setPospx(Integer.parseInt(tempstr[1]), Integer
							.parseInt(tempstr[2]));
			} else if (head.equals("title")) {
				String[] tempstr = splitString(tempdata1[1], ",");
				ScreenBase sb = cs.getCtrl(Integer.parseInt(tempstr[0]));
				((TextEx) sb).title = tempstr[1];
			} else if (head.equals("titleCtrl")) {
				String[] tempstr = splitString(tempdata1[1], ",");
				cs.title_str = tempstr;
			} else if (head.equals("fId")) {
				String[] tempstr = splitString(tempdata1[1], ",");
				ScreenBase sb = cs.getCtrl(Integer.parseInt(tempstr[0]));
				setControlFocusid(sb, tempstr);
			} else if (head.equals("setdata")) {
				// Entries are separated by "_", and each one is "kind,ctrlId,value".
				tempdata2 = splitString(tempdata1[1], "_");
				for (int tempnum1 = 0; tempnum1 < tempdata2.length; tempnum1++) {
					String[] tempstr = splitString(tempdata2[tempnum1], ",");
					String s1 = tempstr[0];
					int sbid = Integer.parseInt(tempstr[1]);
					if (sbid <= 1000)
						sbid += (cs.id / 1000) * 1000;
					ScreenBase sb = cs.getCtrl(sbid);
					if (sb != null) {
						if (s1.equals("button")) {
							String[] tempstr2 = splitString(tempstr[2], " ");
							if (tempstr2.length == 1) {
								((Button) sb).setText(tempstr[2]);
							} else {
								String s2 = tempstr2[0];
								if (s2.equals("img")) {
									ImagePointer img=null;
									if (tempstr2.length == 2) {
										img = new ImagePointer(Integer
												.parseInt(tempstr2[1]));
									}
									if (tempstr2.length == 3) {
										img = new ImagePointer(Integer
												.parseInt(tempstr2[1]),
												Integer.parseInt(tempstr2[2]));
									}
									((Button) sb).setImage(img);
								} else if (s2.equals("isprite")) {
									((Button) sb).setSprite(ISpriteEx
											.readSpriteEx(tempstr2[1],
													Const.pathsStr[3], 0));
								} else if (s2.equals("text")) {
									((Button) sb).setText(tempstr2[1]);
								}
							}
						} else if (s1.equals("stringlist")) {
							((StringList) sb).addStringArray(splitString(
									tempstr[2], "_"));
						} else if (s1.equals("textex")) {
							TextEx te = (TextEx) sb;
							te.clean();
							String[] td1 = splitString(tempstr[2], " ");
							int len1 = td1.length;
							for (int tempgridnum = 0; tempgridnum < len1; tempgridnum++) {
								te.addString(td1[tempgridnum]);
							}
						} else if (s1.equals("edit")) {
							((Edit) sb).setEditString(tempstr[2]
									.equals(" ") ? "" : tempstr[2]);
						} else if (s1.equals("grid")) {
							String[] tempgridstr = splitString(tempstr[2],
									"||");
							int len1 = tempgridstr.length;
							for (int tempgridnum = 0; tempgridnum < len1; tempgridnum++) {
								String[] tempgridstr1 = splitString(
										tempgridstr[tempgridnum], "|");
								int gridindex = Integer
										.parseInt(tempgridstr1[0]);
								String[] tempgridstr2 = splitString(
										tempgridstr1[1], " ");
								String crl = tempgridstr2[0];
								if (crl.equals("Amount")) {
									((Grid) sb).tensileGridAmount(Integer
											.parseInt(tempgridstr2[1]));
								} else if (crl.equals("button")) {
									Button button = new Button("", 20, 20, 0,
											0);
									if (tempgridstr2[1].equals("img")) {
										ImagePointer img;
										// The two-number image form is used only when a fourth
										// field exists and the first number is not "-1".
										if (tempgridstr2.length > 3
												&& !tempgridstr2[2]
														.equals("-1"))
											img = new ImagePointer(Integer
													.parseInt(tempgridstr2[2]
															.trim()),
													Integer
													.parseInt(tempgridstr2[3]));
										else
											img = new ImagePointer(Integer
													.parseInt(tempgridstr2[2]
															.trim()));
										button.setImage(img);
										if (tempgridstr2.length > 4)
											button
													.setBKImageFlip(Integer
															.parseInt(tempgridstr2[4]));
									} else if (tempgridstr2[1]
											.equals("isprite")) {
										button
												.setSprite(ISpriteEx
														.readSpriteEx(
																tempgridstr2[2],
																Const.pathsStr[3],
																0));
									} else if (tempgridstr2[1].equals("text")) {
										button.setText(tempgridstr2[2]);
										// A colour of "-1" keeps the button's default text colour.
										if (tempgridstr2.length > 3
												&& !tempgridstr2[3]
														.equals("-1"))
											button.txtColor = ScreenBase
											.getFileColor(Integer
													.parseInt(tempgridstr2[3]));
									}
									((Grid) sb).setGridObj(button, gridindex);
								} else if (crl.equals("textex")) {
									TextEx text = new TextEx(0, 0, 100, 0, 0);
									text.addString(tempgridstr2[2]);
									((Grid) sb).setGridObj(text, gridindex);
								}
							}
						}
					}
				}
			} else {
				// A numeric head is a variable index; the rest is "type,value" for setData.
				int i=Integer.parseInt(head);
				if(pardata!=null&&i==Integer.parseInt(pardata[0])){
					par=pardata[1];
				}
				setData(cs,i, tempdata1[1],par);
			}
		}
	}
	// replaces each "?" in str1 with the next "_@"-separated value of str2
	static String analysisdata(String str1, String str2) {
		// A null str2 returns str1 unchanged.
		String str = str1;
		if (str2 != null) {
			String temps1 = "";
			String[] fj1 = splitString(str, "?");
			String[] fj2 = splitString(str2, "_@");
			int i;
			// For example, str1 = "a?b?c" and str2 = "1_@2" give fj1 = [a, b, c] and fj2 = [1, 2],
			// so the loop builds "a1b2" and the tail adds "c".
			for (i = 0; i < fj2.length; i++) {
				temps1 += fj1[i] + fj2[i];
			}
			int tlen = fj1.length - fj2.length;
			if (tlen > 0) {
				for (i = 0; i < tlen; i++) {
					temps1 += fj1[fj2.length + i];
				}
			}
			str = temps1;
		}
		return str;
	}

	public static void setSCreenVar(CustomScreen csr, int id,
			String parameters, String url) {
		String str = getStrFile_Data(url, String
				.valueOf(id));
		if (str != null) {		
			str = analysisdata(str, parameters);
			setSCreenVarFinal(csr, str);
			((OnCustomScreen)csr).setScreenScroll();
		}
	}
	public static void setSCreenVar(CustomScreen csr, int id,
			String parameters) {
		String str = getStrFile_Data("setvar", String.valueOf(id));
		if (str != null) {
			str = analysisdata(str, parameters);
			setSCreenVarFinal(csr, str);
		}
	}
	// -1 keeps the current focus neighbour
	private static void setControlFocusid(ScreenBase sb, String[] tempstr) {
		// Format: "ctrlId,left,right,up,down".
		int lid = Integer.parseInt(tempstr[1]);
		int rid = Integer.parseInt(tempstr[2]);
		int uid = Integer.parseInt(tempstr[3]);
		int did = Integer.parseInt(tempstr[4]);
		if (lid == -1)
			lid = sb.leftID;
		sb.leftID = lid;

		if (rid == -1)
			rid = sb.rightID;
		sb.rightID = rid;
		if (uid == -1)
			uid = sb.upID;
		sb.upID = uid;
		if (did == -1)
			did = sb.downID;
		sb.downID = did;

	}
	public static Object setData(CustomScreen cs, int index, String str, String parameters) {
		String[] tempdata1 = splitString(str, ",");
		int mtdatatype = Integer.parseInt(tempdata1[0]);
		Object type = crMyData(cs, mtdatatype, tempdata1[1], parameters, index, false);
		// A null result leaves the screen variable unchanged.
		if (type != null) {
			cs.setVarAt(index, type);
		}
		return type;
	}
}
