package base.tool;

import base.draw.ISpriteEx;
import base.utils.MyBoolean;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyShort;
import base.utils.MyString;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.api.Const;
import work.api.ImagePointer;
import work.api.Stringobj;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.CustomScreen;

public class Utils {
    static int index = 0;
    static int[] col = {4343081, 11516306, 10792575, 10133878, 9475436, 9212008, 9606764};
    /**
     * Shared scratch list that is cleared for each '*' segment and read right after addStringobj.
     * Calls to splitTextExString must not overlap.
     */
    static Vector tempStringobj = new Vector(2);

    /**
     * Builds a script variable value from a type code. For numeric codes, parameters is added as a
     * number ("5" and "3" give 8), and for code 3 it is appended as text ("53"). Non-numeric text
     * throws NumberFormatException, and unknown codes return null.
     */
    static Object crMyData(CustomScreen cs, int mtdatatype, String tempdata1, String parameters, int index, boolean ismy) {
        int tempintdata1;
        Object o = null;
        switch (mtdatatype) {
            case 0:
                if (parameters != null) {
                    tempintdata1 = Integer.parseInt(tempdata1) + Integer.parseInt(parameters);
                } else {
                    tempintdata1 = Integer.parseInt(tempdata1);
                }
                o = ismy ? new MyDataType(tempintdata1) : new MyInteger(tempintdata1);
                break;
            case 1:
                if (parameters != null) {
                    tempintdata1 = Integer.parseInt(tempdata1) + Integer.parseInt(parameters);
                } else {
                    tempintdata1 = Integer.parseInt(tempdata1);
                }
                // The cast truncates, so short and byte keep only the low bits. As a byte, 300
                // becomes 44.
                o = ismy ? new MyDataType((short) tempintdata1) : new MyShort((short) tempintdata1);
                break;
            case 2:
                if (parameters != null) {
                    tempintdata1 = Integer.parseInt(tempdata1) + Integer.parseInt(parameters);
                } else {
                    tempintdata1 = Integer.parseInt(tempdata1);
                }
                o = ismy ? new MyDataType((byte) tempintdata1) : new MyByte((byte) tempintdata1);
                break;
            case 3:
                String tempstrdata2;
                if (parameters != null) {
                    tempstrdata2 = new StringBuilder(String.valueOf(tempdata1)).append(parameters).toString();
                } else {
                    tempstrdata2 = tempdata1;
                }
                o = ismy ? new MyDataType(tempstrdata2) : new MyString(tempstrdata2);
                break;
            case 4:
                // Any text not starting with lowercase "false" gives true, so "False" is true.
                boolean bool = !tempdata1.startsWith("false");
                o = ismy ? new MyDataType(bool) : new MyBoolean(bool);
                break;
            case 5:
                if (parameters != null) {
                    tempintdata1 = Integer.parseInt(tempdata1) + Integer.parseInt(parameters);
                } else {
                    tempintdata1 = Integer.parseInt(tempdata1);
                }
                // Code 5 ignores ismy and always wraps RandGet's result.
                o = new MyInteger(RandGet(tempintdata1));
                break;
            case 6:
                Vector ve = new Vector(3);
                o = ve;
                break;
            case 7:
                if (parameters != null) {
                    tempintdata1 = Integer.parseInt(tempdata1) + Integer.parseInt(parameters);
                } else {
                    tempintdata1 = Integer.parseInt(tempdata1);
                }
                // The value is parsed as an int, so it never exceeds the int range.
                o = ismy ? new MyDataType((long) tempintdata1) : new MyLong(tempintdata1);
                break;
            case 8:
                if (parameters != null) {
                    tempintdata1 = Integer.parseInt(tempdata1) + Integer.parseInt(parameters);
                } else {
                    tempintdata1 = Integer.parseInt(tempdata1);
                }
                // Code 8 stores a new array in cs at index and returns null. A negative size
                // throws NegativeArraySizeException.
                MyDataType[] typeall = new MyDataType[tempintdata1];
                cs.setVarAt(index, typeall);
                break;
        }
        return o;
    }

    /**
     * Draws a panel: an optional title bar above py, then a tiled image 20 or a solid fill, then
     * four nested outlines. If a title image is missing, nothing at all is drawn.
     */
    public static void drawBK(Graphics g, int px, int py, int width, int height, int bkcol, boolean istr, String title) {
        Image img;
        Image img1;
        if (title != null) {
            img1 = ImagePointer.getImageStoreEx(1);
            if (img1 == null) {
                return;
            }
            int w1 = img1.getWidth();
            int px1 = px + w1;
            int py1 = py - img1.getHeight();
            int px2 = (px + width) - w1;
            drawImage(g, img1, px, py1);
            drawImage(g, img1, px2, py1, 0, w1, 0, 2);
            img1 = ImagePointer.getImageStoreEx(2);
            if (img1 == null) {
                return;
            }
            w1 = img1.getWidth();
            // Tiles image 2 between the two caps.
            while (px1 + w1 <= px2) {
                drawImage(g, img1, px1, py1);
                px1 += w1;
            }
            // This always holds once the loop ends, so one more tile is drawn, and it can reach
            // past px2. With caps ending at 10 and starting at 90 and tiles 25 wide, tiles go at
            // 10, 35, 60 and the extra one at 85.
            if (px1 + w1 > px2) {
                drawImage(g, img1, px1, py1);
            }
            g.setColor(16777215);
            // Centres the title: with width 100 and a title 40 wide, it starts 30px in.
            g.drawString(title, (px + ((width - Const.fontSmall.stringWidth(title)) >> 1)), py1 + 2, 0);
        }
        if (istr) {
            img = ImagePointer.getImageStoreEx(20);
            if (img == null) {
                // Image 20 is built and stored under slot 20, and this call returns without a body
                // or border.
                new ImagePointer(transImage(30, 30, 8, 1910568), 20);
                return;
            }
            int trans_h = img.getHeight();
            int trans_w = img.getWidth();
            // Whole tiles first, then clipped strips for the remainder. With width 100 and tiles
            // 30 wide, three columns cover 90 and a 10px strip fills the rest. This col hides the
            // static palette.
            int row = height / trans_h;
            int col = width / trans_w;
            int tempW = col * trans_w;
            int tempH = row * trans_h;
            int i;
            for (i = 0; i < row; i++) {
                for (int j = 0; j < col; j++) {
                    g.drawImage(img, (j * trans_w) + px, (i * trans_h) + py, 0);
                }
            }
            if (tempW < width) {
                for (i = 0; i < row; i++) {
                    ISpriteEx.drawRegion(g, img, 0, 0, width - tempW, img.getHeight(), 0, tempW + px, (i * trans_h) + py, 0);
                }
            }
            if (tempH < height) {
                for (i = 0; i < col; i++) {
                    ISpriteEx.drawRegion(g, img, 0, 0, img.getWidth(), height - tempH, 0, (i * trans_w) + px, tempH + py, 0);
                }
            }
            // Corner piece needed when both the right and bottom strips are partial.
            if (tempW < width && tempH < height) {
                ISpriteEx.drawRegion(g, img, 0, 0, width - tempW, height - tempH, 0, px + tempW, py + tempH, 0);
            }
        } else if (bkcol != -1) {
            g.setColor(bkcol);
            g.fillRect(px, py, width, height);
        }
        // drawRect spans width + 1 pixels, so each outline is inset 1px inside the previous one.
        g.setColor(3422514);
        g.drawRect(px, py, width, height);
        g.setColor(5527893);
        g.drawRect(px + 1, py + 1, width - 2, height - 2);
        g.setColor(0);
        g.drawRect(px + 2, py + 2, width - 4, height - 4);
        g.setColor(4413521);
        g.drawRect(px + 3, py + 3, width - 6, height - 6);
    }

    /**
     * Image 12 must exist even when isf uses image 19; without it nothing is drawn. A quarter of
     * the image width is the corner size.
     */
    public static void drawButtonBk(Graphics g, int px, int py, int width, int height, boolean isf, boolean isfoucs) {
        Image bimg = ImagePointer.getImageStoreEx(12);
        if (bimg != null) {
            if (isf) {
                bimg = ImagePointer.getImageStoreEx(19);
                if (bimg == null) {
                    return;
                }
            }
            try {
                int w = bimg.getWidth() / 4;
                drawImage(g, bimg, px, py, 0, w, 0, 0);
                drawImage(g, bimg, (px + width) - w, py, 0, w, 0, 2);
                drawImage(g, bimg, px, (py + height) - w, 1, w, 0, 0);
                drawImage(g, bimg, (px + width) - w, (py + height) - w, 1, w, 0, 2);
                if (isf) {
                    g.setColor(8619784);
                } else {
                    g.setColor(2044701);
                }
                g.drawLine(px + w, py, ((px + width) - w) - 1, py);
                g.drawLine(px + w, (py + height) - 1, (px + width) - w, (py + height) - 1);
                g.drawLine(px, py + w, px, (py + height) - w);
                g.drawLine((px + width) - 1, py + w, (px + width) - 1, (py + height) - w);
                if (isf) {
                    g.setColor(11581231);
                } else {
                    g.setColor(5202515);
                }
                // The two overlapping fills cover the interior except the corner squares.
                g.fillRect(px + 1, py + w, width - 2, height - (w << 1));
                g.fillRect(px + w, py + 1, width - (w << 1), height - 2);
                if (isfoucs) {
                    drawfoucsIndex(g, px, py, width, height);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws only when the content exceeds the view by more than 6. With height 100 and heightex
     * 200, the thumb is 50 + 20 long.
     */
    public static void drawSmallScroll(Graphics g, int x, int y, int scrollpy, int height, int heightex) {
        if (height + 6 < heightex) {
            int lenght = (height * height) / heightex;
            g.setClip(x, y, 6, height);
            g.setColor(0);
            g.fillRect(x, y, 6, height);
            g.setColor(128, 128, 128);
            g.drawRect(x + 1, y, x + 3, y + height);
            g.setColor(206, 211, 189);
            g.drawLine(x + 2, y + scrollpy, x + 2, (y + scrollpy) + (lenght + 20));
            g.drawLine(x + 3, y + scrollpy, x + 3, (y + scrollpy) + (lenght + 20));
            // The clip is reset to the whole canvas, not to the caller's clip.
            g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
        }
    }

    /**
     * Image 9 is the top cap and is drawn again at the bottom with transform 3. With height 130
     * and heightex 215, the thumb is 100 * 100 / 200 = 50.
     */
    public static void drawControlScroll(Graphics g, int x, int y, int scrollpy, int height, int heightex, int scr_height) {
        Image img = ImagePointer.getImageStoreEx(9);
        if (img != null && height < heightex && img != null) {
            g.setColor(0);
            g.fillRect(x, y, img.getWidth(), height);
            g.drawImage(img, x, y, 0);
            int hc1 = height - 30;
            int hc2 = heightex - 15;
            int hs1 = (hc1 * hc1) / hc2;
            // A nonzero scr_height no larger than the canvas fixes the thumb at height - 29.
            if (!(scr_height == 0 || scr_height > MyGameCanvas.ch)) {
                hs1 = height - 29;
            }
            drawscroll(g, x, (img.getHeight() + y) + scrollpy, 15, hs1);
            ISpriteEx.drawRegion(g, img, 0, 0, img.getWidth(), img.getHeight(), 3, x, (y + height) - img.getHeight(), 0);
        }
    }

    /**
     * Seven strips, each 1px narrower per side. col needs at least seven entries, and with w 15
     * the innermost strip is 3 wide.
     */
    static void drawscroll(Graphics g, int x, int y, int w, int h) {
        for (int i = 0; i < 7; i++) {
            g.setColor(col[i]);
            g.fillRect(x + i, y, w - (i * 2), h);
        }
    }

    /**
     * An index outside colorValArray, negative included, keeps the current colour.
     */
    private static int colorAt(int index, int current) {
        if (index >= 0 && index < Const.colorValArray.length) {
            return Const.colorValArray[index];
        }
        return current;
    }

    /**
     * Lays out marked-up text in width w as a Vector of Stringobj. Colour and the x and y position
     * carry across '*' segments, starting at white and 0,0.
     */
    public static Vector splitTextExString(String str, int w, Font font) {
        String[] data = splitString(str, "*");
        int col = 16777215;
        int play_id = 0;
        int tempx = 0;
        int tempy = 0;
        Vector v1 = new Vector(1);
        for (int index = 0; index < data.length; index++) {
            tempStringobj.removeAllElements();
            String s2 = data[index];
            // Each '*' segment must be non-empty, since charAt(0) throws on an empty one.
            int firstChar = s2.charAt(0);
            // a lone digit selects a colour from the palette
            if ((s2.length() == 1 && firstChar >= 48 && firstChar < 58) || s2.equals("0")) {
                col = colorAt(Integer.parseInt(s2), col);
            } else {
                int hashIndex = s2.indexOf("#");
                String[] temp;
                int index1;
                if (hashIndex == -1) {
                    temp = splitString(s2, "|");
                    for (index1 = 0; index1 < temp.length; index1++) {
                        String ss1 = temp[index1];
                        ss1.indexOf("(");
                        ss1.indexOf(")");
                        int colonIndex = ss1.indexOf("\uff1a");
                        int plusIndex = ss1.indexOf("+");
                        if (plusIndex != -1 && colonIndex != -1 && colonIndex > plusIndex) {
                            String s3 = temp[index1].substring(0, plusIndex);
                            String s4 = temp[index1].substring(plusIndex + 1, temp[index1].length());
                            String s5 = "";
                            if (s4.startsWith(s3)) {
                                s5 = s4.substring(s3.length(), s4.length());
                            }
                            if (!s5.equals("")) {
                                s4 = s3;
                            }
                            int[] ab = addStringobj(v1, tempx, tempy, w, col, font, s4);
                            tempx = ab[0];
                            tempy = ab[1];
                            col = ab[2];
                            // This reads the object addStringobj just appended, so v1 must be
                            // non-empty here. Unless the name is empty or equals the escaped
                            // string, it is tagged type -99 with the name.
                            Stringobj obj = (Stringobj) v1.elementAt(v1.size() - 1);
                            if (!s3.equals("") && !s3.equals("\u7cfb\u7edf")) {
                                obj.setData1(play_id);
                                obj.type = -99;
                                obj.setData4(s3);
                            }
                            if (!s5.equals("")) {
                                ab = addStringobj(v1, tempx, tempy, w, col, font, s5);
                                tempx = ab[0];
                                tempy = ab[1];
                                col = ab[2];
                            }
                        } else if (temp.length == 1) {
                            // A leading digit selects a palette colour only when "*" plus this
                            // piece occurs in str. A leading 'a' always selects entry 10, and in
                            // both cases the first character is dropped.
                            int indexnum = 0;
                            String firstStr = temp[index1].substring(0, 1);
                            int starIndex = str.indexOf("*" + temp[index1]);
                            int headChar = firstStr.charAt(0);
                            if ((headChar >= 48 && headChar < 58 && starIndex != -1) || headChar == 97) {
                                indexnum = 1;
                                int dex;
                                if (headChar == 97) {
                                    dex = 10;
                                } else {
                                    dex = Integer.parseInt(String.valueOf(firstStr.charAt(0)));
                                }
                                col = colorAt(dex, col);
                            }
                            String s3 = temp[index1].substring(indexnum, temp[index1].length());
                            int index7 = s3.indexOf("@");
                            int index8 = s3.indexOf("(");
                            int index9 = s3.indexOf(")");
                            int index10 = s3.indexOf("!");
                            String tempstr = s3;
                            int tepx = tempx;
                            int tepy = tempy;
                            String[] d1 = null;
                            // Form "@(a,b,...)text" shows only the text after ')' and later
                            // attaches the numbers to every object that text produced. Right
                            // alignment leaves a 6px margin: with w 200 and a text 50 wide, x is
                            // 144.
                            if (index7 != -1 && index8 != -1 && index9 != -1) {
                                String s13 = s3.substring(index8 + 1, index9);
                                d1 = splitString(s13, ",");
                                String s11 = s3.substring(index9 + 1, s3.length());
                                tempstr = s11;
                            } else if (index10 != -1 && index7 != -1) {
                                // right-align the text after '!'
                                String s13 = s3.substring(index10 + 1, s3.length());
                                int w1 = font.stringWidth(s13);
                                tepx = w - w1 - 6;
                                tempstr = s13;
                            }
                            int[] ab = addStringobj(v1, tepx, tepy, w, col, font, tempstr);
                            tempx = ab[0];
                            tempy = ab[1];
                            col = ab[2];
                            if (index7 != -1 && index8 != -1 && index9 != -1) {
                                int tlen = tempStringobj.size();
                                Stringobj tobj = null;
                                for (int ti = 0; ti < tlen; ti++) {
                                    Stringobj stringobj1 = (Stringobj) tempStringobj.elementAt(ti);
                                    // The field count picks the meaning. With three fields, the
                                    // first number is split in two: 12034 gives data1 12 and type
                                    // 34.
                                    if (d1.length == 4) {
                                        stringobj1.setdata(Integer.parseInt(d1[0]), Integer.parseInt(d1[1]),
                                                Integer.parseInt(d1[2]), Byte.parseByte(d1[3]));
                                    }
                                    if (d1.length == 3) {
                                        stringobj1.setData1(Integer.parseInt(d1[0]) / 1000);
                                        stringobj1.setData2(Long.parseLong(d1[1]));
                                        stringobj1.setType((byte) (Integer.parseInt(d1[0]) % 1000));
                                        stringobj1.setData3(Long.parseLong(d1[2]));
                                    }
                                    if (d1.length == 1) {
                                        stringobj1.setData1(Integer.parseInt(d1[0]));
                                    }
                                    // Link the pieces one tagged text produced. With exactly two
                                    // pieces, each points to the other. With more, the first
                                    // piece's sObj is not set here and every later piece points to
                                    // the one before it.
                                    if (tobj == null) {
                                        if (tlen == 2) {
                                            stringobj1.sObj = (Stringobj) tempStringobj.elementAt(ti + 1);
                                        }
                                        tobj = stringobj1;
                                    } else {
                                        stringobj1.sObj = tobj;
                                        tobj = stringobj1;
                                    }
                                }
                            }
                        } else {
                            String s3 = temp[index1];
                            int[] ab = addStringobj(v1, tempx, tempy, w, col, font, s3);
                            tempx = ab[0];
                            tempy = ab[1];
                            col = ab[2];
                        }
                    }
                } else {
                    temp = splitString(s2, "#");
                    index1 = 0;
                    // A line that begins with an icon is indented 5px.
                    if (tempx == 0 && temp[0].indexOf("(") != -1) {
                        tempx += 5;
                    }
                    Stringobj sobj = null;
                    while (index1 < temp.length) {
                        if (temp[index1].length() != 1 && str.indexOf("*" + temp[index1]) == -1) {
                            int index5 = temp[index1].indexOf("(");
                            int index6 = temp[index1].indexOf(")");
                            // If the first two numbers fail to parse, including a list with only
                            // one entry, no icon is made, but the text after ')' is still added.
                            parse: {
                                if (index5 != -1 && index6 != -1) {
                                    String s3 = temp[index1].substring(index5 + 1, index6);
                                    String[] temp1 = splitString(s3, ",");
                                    int index2 = 0;
                                    // index2 is always 0, so this test only requires a non-empty
                                    // list and every "index2 == 0" check below is always true.
                                    if (index2 < temp1.length) {
                                        int d1;
                                        long d2;
                                        try {
                                            d1 = (int) Long.parseLong(temp1[index2]);
                                            d2 = Long.parseLong(temp1[1]);
                                        } catch (Exception ex) {
                                            System.out.println(ex.getMessage());
                                            break parse;
                                        }
                                        // The range of the first number picks the kind of icon.
                                        // 30000 and 50000 themselves are not in their ranges and
                                        // fall to the later branches.
                                        if (index2 == 0 && d1 >= 20000 && d1 < 30000 && d2 > 10000L) {
                                            sobj = new Stringobj((int) d2, d1 - 20000);
                                        } else if (index2 == 0 && d1 >= 10000 && d1 < 10100) {
                                            // When the second number is 10100 or more, sobj is not
                                            // reassigned and keeps the object from an earlier
                                            // piece.
                                            if (d2 < 10100L) {
                                                if (d1 < 10050) {
                                                    sobj = new Stringobj(5541616,
                                                            Integer.parseInt(temp1[index2]) - 10000);
                                                } else {
                                                    // From 10050 upward, the offset picks a facial
                                                    // sprite. An offset past the end of m_facialISprite
                                                    // falls back to entry 0.
                                                    int index4 = d1 - 50 - 10000;
                                                    if (index4 < EntityManager.m_facialISprite.length) {
                                                        sobj = new Stringobj(EntityManager.m_facialISprite[index4]);
                                                    } else {
                                                        sobj = new Stringobj(EntityManager.m_facialISprite[0]);
                                                    }
                                                }
                                            }
                                            if (2 < temp1.length) {
                                                sobj.setData4(temp1[2]);
                                            }
                                        } else if ((index2 == 0 && d1 <= 9999) || d1 < 0) {
                                            ImagePointer img = ItemEx.getItemTypeImageIndex(d1, true);
                                            sobj = new Stringobj(img.getID(), img.getIndex());
                                            // The second number packs data1 and type. 5003 gives
                                            // type 3, and data1 5 when there are more than two
                                            // fields, or 5003 when there are exactly two.
                                            if (Integer.parseInt(temp1[1]) > 0) {
                                                if (temp1.length != 2) {
                                                    sobj.setData1(Integer.parseInt(temp1[1]) / 1000);
                                                } else {
                                                    sobj.setData1(Integer.parseInt(temp1[1]));
                                                }
                                                if (temp1.length > 2) {
                                                    sobj.setData2(Long.parseLong(temp1[2]));
                                                }
                                                if (temp1.length > 3) {
                                                    sobj.setData3(Long.parseLong(temp1[3]));
                                                    // For data1 1032, a final data3 digit of 6 to 9 that
                                                    // also passes one of the TestType checks selects
                                                    // sprite action 0 to 3. With type 0 and data2 -1,
                                                    // data1, data2 and data3 are all reset to -1, while
                                                    // the type is still set below.
                                                    if (sobj.data1 == 1032) {
                                                        sobj.sprite = new ISpriteEx();
                                                        int s = (int) (sobj.data3 % 10L);
                                                        if (s >= 6 && (ItemEx.TestType(100, sobj.data3)
                                                                || ItemEx.TestType(209, sobj.data3))) {
                                                            sobj.sprite = ISpriteEx.readSpriteEx("2020000", Const.pathsStr[3], 0);
                                                            sobj.sprite.setAction(s - 6, 0);
                                                        }
                                                        if (sobj.data1 == 1032
                                                                && (byte) (Integer.parseInt(temp1[1]) % 1000) == 0
                                                                && sobj.data2 == -1L) {
                                                            sobj.setData3(-1L);
                                                            sobj.setData1(-1);
                                                            sobj.setData2(-1L);
                                                        }
                                                    }
                                                }
                                                sobj.setType((byte) (Integer.parseInt(temp1[1]) % 1000));
                                            }
                                        } else if (d1 > 30000 && d1 < 40000) {
                                            sobj = new Stringobj(5301616, Integer.parseInt(temp1[0]) - 30000);
                                            if (Integer.parseInt(temp1[1]) > 0) {
                                                sobj.setData1(Integer.parseInt(temp1[1]) / 1000);
                                                if (temp1.length > 2) {
                                                    sobj.setData2(Integer.parseInt(temp1[2]));
                                                }
                                                if (temp1.length > 3) {
                                                    sobj.setData3(Integer.parseInt(temp1[3]));
                                                }
                                                sobj.setType((byte) (Integer.parseInt(temp1[1]) % 1000));
                                            }
                                        } else if (d1 > 50000 && d1 < 60000) {
                                            ImagePointer img = ItemEx.getItemTypeImageIndex(d1, true);
                                            sobj = new Stringobj(img.getID(), img.getIndex());
                                            if (Integer.parseInt(temp1[1]) > 0) {
                                                sobj.setData1(Integer.parseInt(temp1[1]));
                                            }
                                            if (temp1.length > 2) {
                                                sobj.setData2(Integer.parseInt(temp1[2]));
                                            }
                                        } else if (index2 == 0 && d2 > 1000000000L) {
                                            sobj = new Stringobj(5301616, d1 - 100);
                                            sobj.setData1(play_id);
                                            sobj.setData3(d2);
                                        } else {
                                            sobj = new Stringobj(d1, (int) d2);
                                        }
                                        // An icon that would cross w starts a new line at x 1.
                                        // Icons are followed by a 4px gap.
                                        if (sobj.getImgW() + tempx > w) {
                                            tempx = 1;
                                            tempy += font.getHeight();
                                        }
                                        sobj.setPx(tempx);
                                        sobj.setPy(tempy);
                                        tempx += sobj.getImgW() + 4;
                                        v1.addElement(sobj);
                                    }
                                }
                            }
                            // When there is no ')', index6 is -1 and the whole piece is added as
                            // text.
                            String s3 = temp[index1].substring(index6 + 1, temp[index1].length());
                            if (s3.length() > 0) {
                                int[] ab = addStringobj(v1, tempx, tempy, w, col, font, s3);
                                tempx = ab[0];
                                tempy = ab[1];
                                col = ab[2];
                            }
                        } else if (temp[index1].length() == 1 && temp[index1].indexOf("(") == -1) {
                            if (temp[index1].equals(" ")) {
                                index1++;
                                continue;
                            }
                            col = colorAt(Integer.parseInt(temp[index1]), col);
                        } else {
                            String s11;
                            try {
                                s11 = String.valueOf(temp[index1].charAt(0));
                            } catch (Exception ex) {
                                System.out.println(ex.getMessage());
                                break;
                            }
                            if (s11.indexOf("(") != -1) {
                                index1++;
                                continue;
                            }
                            col = colorAt(Integer.parseInt(s11), col);
                            temp[index1] = temp[index1].substring(1, temp[index1].length());
                            int[] ab = addStringobj(v1, tempx, tempy, w, col, font, temp[index1]);
                            tempx = ab[0];
                            tempy = ab[1];
                            col = ab[2];
                        }
                        index1++;
                    }
                }
            }
        }
        // Null means no object was produced, not an empty list.
        if (v1.size() == 0) {
            return null;
        }
        // Every object gets the total height and a width equal to the last object's px plus its
        // pw.
        tempy += font.getHeight();
        byte tempindex = (byte) 0;
        for (int i = 0; i < v1.size(); i++) {
            Stringobj obj = (Stringobj) v1.elementAt(i);
            obj.setMaxH(tempy);
            int px = ((Stringobj) v1.elementAt(v1.size() - 1)).getPx();
            obj.setPw(((Stringobj) v1.elementAt(v1.size() - 1)).getPw() + px);
            // Objects that report isCurrIndex are numbered 0, 1, 2 in order. The byte counter
            // wraps after 127.
            if (obj.isCurrIndex()) {
                obj.setCurrentIndex(tempindex);
                tempindex = (byte) (tempindex + 1);
            }
        }
        // Clear the shared scratch list so it holds nothing between calls.
        tempStringobj.removeAllElements();
        return v1;
    }
}
