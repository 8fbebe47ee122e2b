/*
 * Static helpers for a MIDP game client that parse strings and byte fields, load XOR-masked and
 * zipped resources, store login and settings strings in the record store, and draw panels, bars,
 * scrollbars, digits and dot-matrix text. They also run screen-setup scripts against controls,
 * pick skill targets and compute knockback. Several methods work through shared static fields
 * rather than their arguments. getAttackFW_MapObj and initselect fill temppak, which
 * setByAttackObjEffect and setbyRepelMapobj then read. getLatticedata fills strLatticePak, which
 * switches drawString and stringWidth from the platform font to glyph bitmaps. tempStringobj
 * gathers the pieces of the text segment that splitTextExString is currently laying out.
 */
package base.tool;

import base.draw.ISpriteEx;
import base.utils.RMS;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.api.Const;
import work.api.ImagePointer;
import work.business.Business;
import work.gameobj.ItemEx;
import work.gameobj.OtherPlayer;
import work.gameobj.User;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;
import work.uclwmain.uc.MyMidlet;
import work.ui.OnCustomScreen;
import work.ui.ScreenBase;
import base.utils.MyDataType;
import work.api.Resources;
import work.business.PacketProcess;
import work.gameobj.EntityManager;
import work.gameobj.LightEffect;
import work.gameobj.MapObject;
import work.gameobj.Pet;
import work.map.MapEx;
import work.uclwmain.uc.Engine;
import work.ui.CtrlManager;
import base.math.ZipMe;
import java.io.DataInputStream;
import work.ui.Button;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.StringList;
import work.ui.TextEx;
import base.utils.MyBoolean;
import base.utils.MyByte;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyShort;
import base.utils.MyString;
import work.api.Stringobj;
import work.business.BusinessOne;
import work.gameobj.Skill;
import work.ui.Digit;
import work.wnds.BattleStatus;
import java.io.ByteArrayInputStream;

/**
 * Every member is static, so calls share the fields below: temppak, tempStringobj, the digit
 * scratch x1/dh, the blink counters and the recorded clip. Two flows that use the same field must
 * not overlap.
 */
public class Utils {
    public static final byte PEACE_STATUS = 0;  //和平状态
    public static final byte FREE_STATUS = 1;  //自由状态
    public static final byte KILL_STATUS = 2;   //杀气状态
    public static final byte TARM_STATUS = 3;   //组队状态
    public static final byte GANG_STATUS = 4;   //仙盟状态
    public static final byte PKMODE_CAMP = 5;   //阵营PK模式
    public static final byte RACE_PKSTATUS = 6;	//种族pk状态

    public static final byte TRIBE_STATUS = 7;	//宗派状态

    /**
     * Background style codes 0–3; the constants themselves carry no drawing logic in this class.
     */
    public static final byte STANDARD_BACKG = 0;
    public static final byte STANDARD_TRANSPARENT_BACKG = 1;
    public static final byte TRANSPARENT_BACKG = 2;
    public static final byte NOT_TITLE_BACKG = 3;

    /**
     * dh holds the remaining digits while drawNum peels them off right to left; it is static
     * scratch state, so drawNum calls must not interleave.
     */
    static int dh;
    /**
     * Pixel buffer reused by draw_Lattice for every glyph; getLatticedata sizes it to (estrlen_w +
     * 2) squared once the glyph size is known.
     */
    static int[] drawChardata;
    /**
     * Glyph side length in pixels, read as the first byte of the lattice file; full-width
     * characters advance by this amount and half-width ones by half of it.
     */
    public static byte estr_w;
    public static ScreenBase tempsb;
    public static long s_currentTimeMillistime = System.currentTimeMillis();
    public static int Font_Y_off = Const.fontSmall.getHeight();
    public static boolean isMapobj = true;
    public static int harm_v = 0;
    public static int harm_num = 0;

    /**
     * Digit strip used by drawImg; setIndex chooses which digit frame the next draw call shows.
     */
    public static ImagePointer imgnumber = new ImagePointer(5560507, 0);
    /**
     * Corner image for drawRectBox, created or re-indexed by initBoxImg. Until initBoxImg runs it
     * is null, and drawRectBox then draws only its four rectangles before the caught exception
     * stops the corners.
     */
    public static ImagePointer m_ImgBox = null;

    /**
     * Image cache keyed by int. Map images go in under mapId * 10000 (getMapImage, getMapImg),
     * while getImage and releaseImage use the raw id, so the two key ranges must stay apart.
     */
    public static ObjectDatabase imageBuffer = new ObjectDatabase();

    /**
     * Timer and current offset for the pulsing focus corners in drawfoucsIndex.
     */
    static long tempBackgtime = 0L;
    static int tempBackgoffsetnum = 0;
    static Image tranimg = null;
    static int index = 0;

    static char n = ';';
    static char n1 = '_';
    static char n2 = ',';
    static char n3 = ':';

    /**
     * Seven colours that drawscroll paints as nested vertical stripes, outermost first.
     */
    static int[] col = {4343081, 11516306, 10792575, 10133878, 9475436, 9212008, 9606764};

    /**
     * Collects the Stringobj pieces that addStringobj creates for the segment in progress.
     * splitTextExString clears it at the start of each segment and uses it to attach link data to
     * every line a wrapped link occupies.
     */
    static Vector tempStringobj = new Vector(2);

    public static String temp_Str = "";
    public static String temp_Str1 = "";
    public static String temp_Str2 = "";
    public static String temp_Str3 = "";
    public static String temp_Str4 = "";
    public static String temp_Str5 = "";
    public static boolean isBlock = false;

    /**
     * Empty, so isNewScriptScreen returns false until this array is given ids.
     */
    static int[] NewScriptScreenId = new int[0];
    /**
     * Shared target list: getAttackFW_MapObj and initselect rebuild it, and setByAttackObjEffect
     * and setbyRepelMapobj read it. getAttackFW_MapObj returns this same Vector, not a copy.
     */
    public static Vector temppak = new Vector();
    public static Vector magicpak = new Vector();
    /**
     * Glyph bitmaps keyed by a Short char code. While this stays null, drawString and stringWidth
     * fall back to the platform font.
     */
    public static Hashtable strLatticePak = null;
    public static String sys_modeltype = "N97";//手机型号

    /**
     * Digit counter for drawNum; each digit is drawn one cell further left of lastx.
     */
    static int x1 = 0;
    /**
     * Blink counters for openScreenByAttack. openscreenindex1 counts calls from 0 to 4, and each
     * time it wraps openscreenindex moves one phase on.
     */
    static byte openscreenindex = 0;
    static byte openscreenindex1 = 0;
    public static boolean isbyattack = false;

    /**
     * Last clip rectangle recorded by setClip(g, x, y, w, h); setcile clamps later clips against
     * it.
     */
    public static int gr_x = 0;
    public static int gr_y = 0;
    public static int gr_w = MyGameCanvas.cw;
    public static int gr_h = MyGameCanvas.ch;
    public static boolean isclip = false;


    /**
     * Rendered glyph images keyed by the concatenated decimal char code, text colour and outline
     * colour, filled when draw_Lattice is called with isdraw true.
     */
    public static Hashtable strLImagePak = new Hashtable();
    /**
     * Full-width advance used by draw_Lattice; getLatticedata resets it to estr_w + 1 once the
     * glyph file loads.
     */
    public static byte estrlen_w = 12;
    /**
     * Pairs of a full-width punctuation character and its ASCII counterpart; stringWidth(char)
     * consults only row 1.
     */
    private static final char[][] specialstr = new char[][]
            {{'（', '('}, {'）', ')'}, {'〈', '<'}, {'〉', '>'},
                    {'？', '?'}, {'！', '!'}, {'，', ','}, {'：', ':'}, {'；', ';'}};

    static int[] color = {12320512, 11206417, 10092322, 8978227, 7864132, 6750037, 5635942, 4521847, 3407752, 2293657,
            1179562, 65467};
    /**
     * Set true only after getLatticedata has read the whole glyph file. getFontH tests this flag,
     * while drawString and stringWidth test strLatticePak.
     */
    public static boolean islattice = false;

    public static void resumeClips(Graphics g) {
        // Restores the clip to the full canvas after code that narrowed it.
        g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
    }


    /**
     * 绘制指定图片的特定区域(源区域宽度固定,高度相等)
     *
     * @param g     Graphics 对象
     * @param image 源图像
     * @param x     目标X坐标
     * @param y     目标Y坐标
     * @param index 帧索引
     * @param width 每帧宽度
     * @param count 帧数量
     * @param flip  翻转方式
     */
    public static void drawImage(Graphics g, Image image, int x, int y,
                                 int index, int width, int count, int flip) {
        // Frames sit side by side in the strip, so frame n starts at n * width; for example index
        // 2 with width 16 reads x 32..47 over the full image height. Passing flip 2 mirrors the
        // frame, which drawUibackg and drawBK use for right-hand corners.
        int xOffset = index * width;
        ISpriteEx.drawRegion(g, image, xOffset, 0, width, image.getHeight(), flip, x, y, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * 绘制图片
     */
    public static void drawImage(Graphics g, Image image, int x, int y) {
        // A null image is skipped, so callers can pass the result of an image lookup that found
        // nothing.
        if (image != null) {
            g.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * 只允许空格、数字和字母
     */
    public static boolean canUseAccount(String str) {
        // Returns true only when every character is a space, digit, or ASCII letter, so an empty
        // string passes. A null string throws inside the try and yields false.
        boolean b = false;
        try {
            int l = str.length();
            for (int i = 0; i < l; i++) {
                char c = str.charAt(i);
                // 32 is the space; 48–57, 65–90 and 97–122 are the ASCII digit, upper-case and
                // lower-case ranges.
                if (c != 32 && (c < 48 || c > 57) && (c < 65 || c > 90)
                        && (c < 97 || c > 122)) {
                    return b;
                }
            }
            return true;
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return b;
    }

    /**
     * Counts characters 1..254 as one unit and every other character, including 0 and 255, as two;
     * for example "ab" plus one CJK character gives 4.
     */
    public static short GetEditStrLenth(String bstr) {
        short len = 0;
        int l = bstr.length();
        for (int i = 0; i < l; i++) {
            if (bstr.charAt(i) > 0 && bstr.charAt(i) < 0xff) {
                len++;
            } else {
                len += 2;
            }
        }
        return len;
    }

    /**
     * 是否不含单字节字符
     */
    public static boolean isnotHave(String bstr) {
        // True when no character falls in 1..254, which includes the empty string.
        int l = bstr.length();
        for (int i = 0; i < l; i++) {
            if (bstr.charAt(i) > 0 && bstr.charAt(i) < 0xff) {
                return false;
            }
        }
        return true;
    }

    /**
     * 删除第一个指定字符,未找到时返回空串
     */
    public static String isHaveStr(String str, char removeStr) {
        // Removes only the first match; for example ("a,b,c", ',') gives "ab,c". Both "not found"
        // and a result that is itself empty come back as "", so callers cannot tell those cases
        // apart.
        int l = str.length();
        String bStr = "";
        for (int i = 0; i < l; i++) {
            if (str.charAt(i) == removeStr) {
                bStr = str.substring(0, i) + str.substring(i + 1, str.length());
                break;
            }
        }
        return bStr;
    }

    public static boolean Email(String str) {
        boolean b = false;
        try {
            int index = str.indexOf("@");
            String tS = "";
            // An '@' at index 0 (no local part) or no '@' at all leaves b false.
            if (index != 0 && index != -1) {
                String tS1 = str.substring(0, index);
                if (canUseAccount(tS1)) {
                    if (str.endsWith(".com")) {
                        tS = str.substring(index + 1,
                                str.length() - ".com".length());
                    } else if (str.endsWith(".cn")) {
                        tS = str.substring(index + 1,
                                str.length() - ".cn".length());
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
                // A second '@' stays inside tS and fails canUseAccount; "a@.com" gives an empty tS
                // and also fails.
                if (!tS.equals("") && canUseAccount(tS)) {
                    b = true;
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return b;
    }


    /**
     * Reads a big-endian length prefix of nLenBytes bytes, then that many payload bytes, XOR-ing
     * every byte with 0xf when isUnzip is set, and closes the stream. With a null stream and
     * preLoadedLenBytes supplied, that array itself becomes the payload. Any exception produces
     * null.
     */
    public static byte[] loadScriptEx(InputStream is, boolean isUnzip,
                                      int nLenBytes, byte[] preLoadedLenBytes) {
        byte[] bytes = null;
        if (is != null || preLoadedLenBytes != null) {
            try {
                byte[] lenBytes = null;
                // When preLoadedLenBytes is given, it is used as-is, and the XOR step below
                // changes it in place in the caller's array.
                if (preLoadedLenBytes == null) {
                    // 读取长度字段
                    lenBytes = new byte[nLenBytes];
                    try {
                        is.read(lenBytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    lenBytes = preLoadedLenBytes;
                }
                // 解析文件大小
                if (isUnzip) {
                    // Unmasks the length bytes in place. In the branch with no stream, each byte
                    // is XORed once more while copying, so the returned copy equals the bytes
                    // passed in and the caller's array stays masked.
                    for (int j = 0; j < lenBytes.length; j++) {
                        lenBytes[j] = (byte) (lenBytes[j] ^ 0xf);
                    }
                }
                bytes = null;

                int nFileLen = 0;
                if (is != null) {
                    // A one-byte length is a signed byte, so 128–255 read as negative; the array
                    // allocation then throws and the method returns null.
                    if (lenBytes.length == 1) {
                        nFileLen = lenBytes[0];
                    } else if (lenBytes.length == 2) {
                        // readshort is signed too, so lengths above 32767 fail the same way; a
                        // four-byte prefix allows the full int range.
                        nFileLen = readshort(lenBytes, 0);
                    } else if (lenBytes.length == 4) {
                        nFileLen = readInt(lenBytes, 0);
                    }
                    bytes = new byte[nFileLen];
                    // 读取文件内容到bytes变量中
                    for (int i = 0; i < nFileLen; i++) {
                        // read() returns -1 at end of stream, which is stored as byte 0xff; a
                        // short file is padded this way instead of ending the loop.
                        bytes[i] = (byte) is.read();
                        if (isUnzip) {
                            bytes[i] = (byte) (bytes[i] ^ 0xf);
                        }
                    }
                    is.close();
                } else {
                    // No stream: the supplied bytes are the payload, and the length decoding above
                    // is skipped.
                    if (lenBytes != null) {
                        nFileLen = lenBytes.length;
                        bytes = new byte[nFileLen];
                        for (int i = 0; i < nFileLen; i++) {
                            bytes[i] = lenBytes[i];
                            if (isUnzip) {
                                bytes[i] = (byte) (bytes[i] ^ 0xf);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                bytes = null;
            }
        }
        return bytes;
    }


    public static InputStream loadScriptFile(String strFileName) {
        // May return null; loadScriptEx then returns null because both its inputs are null.
        InputStream is = null;
        is = MyMidlet.m_Midlet.getFiledatainput(strFileName);
        return is;
    }

    /**
     * 加载脚本
     *
     * @param strFileName 文件路径
     * @param isUnzip     是否需要异或解密
     * @param nLenBytes   长度字段的字节数
     * @return 字节数组
     */
    public static byte[] loadScript(String strFileName, boolean isUnzip,
                                    int nLenBytes) {
        byte[] bytes = null;
        // Names are relative to the base resource folder held in Const.pathsStr[0].
        strFileName = Const.pathsStr[0] + strFileName;
        try {
            bytes = loadScriptEx(loadScriptFile(strFileName), isUnzip,
                    nLenBytes, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    public static byte[] loadScript(InputStream is, int nlength) {
        // A single read call may deliver fewer than nlength bytes; any bytes not delivered stay 0
        // in the returned array.
        byte[] bytes = null;
        try {
            bytes = new byte[nlength];
            is.read(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            bytes = null;
        }
        return bytes;
    }


    /**
     * A null or empty input gives a one-element array holding that input, so callers get [null] or
     * [""] rather than an empty array. Otherwise decomp cuts the string; for example "a,b,,c" with
     * "," gives ["a","b","","c"], and ",a," gives ["a"].
     */
    public static String[] splitString(String str, String strDelimiter) {
        Vector tmpvec = null;
        String[] str2 = null;
        // Input made only of the delimiter, such as ",", leaves decomp an empty Vector and so
        // yields a zero-length array.
        if (str != null && !str.equals("")) {
            tmpvec = decomp(str, strDelimiter);
            int nsize = tmpvec.size();
            str2 = new String[nsize];
            for (int i = 0; i < nsize; i++) {
                tmpvec.elementAt(i);
                str2[i] = (String) tmpvec.elementAt(i);
            }
            tmpvec.removeAllElements();
            tmpvec = null;
        } else {
            str2 = new String[1];
            str2[0] = str;
        }
        return str2;
    }

    public static int[] splitToInt(String str, String strDelimiter) {
        Vector tmpvec = null;
        int[] str2 = null;
        // An empty string gives an empty int array; a null string or any non-numeric piece throws
        // to the caller.
        if (!str.equals("")) {
            tmpvec = decomp(str, strDelimiter);
            int nsize = tmpvec.size();
            str2 = new int[nsize];
            for (int i = 0; i < nsize; i++) {
                tmpvec.elementAt(i);
                str2[i] = Integer.parseInt((String) tmpvec.elementAt(i));
            }
            tmpvec.removeAllElements();
            tmpvec = null;
        } else {
            str2 = new int[0];
        }
        return str2;
    }

    /**
     * Drops at most one leading delimiter, keeps empty pieces between delimiters, and drops the
     * empty piece after a trailing delimiter. Multi-character delimiters such as "_@" or "||" are
     * matched whole.
     */
    static Vector decomp(String mainstr, String strdlmt) {
        if (mainstr.equals("")) {
            return null;
        } else {
            Vector tmpvec = new Vector();
            int i = 0;
            boolean tb = true;
            String tStr = mainstr;
            int offSet = strdlmt.length();
            // 去掉开头的分隔符
            if (tStr.length() >= offSet) {
                // Only a single leading delimiter is removed; ",,a" still yields ["", "a"].
                String temStr = tStr.substring(0, offSet);
                if (temStr.equals(strdlmt)) {
                    tStr = tStr.substring(offSet, tStr.length());
                }
            }
            // Each pass cuts off the text up to the next delimiter and continues after it.
            while (tb) {
                i = tStr.indexOf(strdlmt);
                if (i == -1) {
                    if (tStr.length() > 0) {
                        tmpvec.addElement(tStr);
                    }
                    tb = false;
                    tStr = null;
                } else {
                    String str = tStr.substring(0, i);
                    tmpvec.addElement(str);
                    tStr = tStr.substring(i + strdlmt.length(), tStr.length());
                }
            }
            return tmpvec;
        }

    }

    public static void drawStringWithBorder2(Graphics g, String str, int x,
                                             int y, Font font, int txtColor, int borderColor) {
        // Rows wholly off screen are skipped; 20 leaves room for a line that starts slightly above
        // the top edge.
        if (y < -(20) || y > MyGameCanvas.ch) {
            return;
        }
        g.setFont(font);
        g.setColor(borderColor);
        // The border is a single shadow copy one pixel down and right, drawn before the text so
        // the text covers it.
        g.drawString(str, x + 1, y + 1, Graphics.LEFT | Graphics.TOP);

        g.setColor(txtColor);
        g.drawString(str, x, y, Graphics.LEFT | Graphics.TOP);
    }

    public static void drawStringWithBorder(Graphics g, String str, int x,
                                            int y, Font font, int txtColor, int borderColor) {
        if (y < -(20) || y > MyGameCanvas.ch) {
            return;
        }
        // Goes through drawString, so the glyph bitmaps are used when loaded; outline colour 1
        // means drawmat adds no outline.
        drawString(g, str, x + 1, y + 1, borderColor, 1);

        drawString(g, str, x, y, txtColor, 1);
    }


    /**
     * Translucent strip cached across calls and rebuilt only when a wider one is needed.
     */
    public static Image transimage = null;

    public static void drawSEMITransBK(Graphics g, int x, int y, int w,
                                       int h, int maxw, int nTranColor) {
        // The clip is left at this rectangle when the method returns, so the caller restores it.
        g.setClip(x, y, w, h);
        if (transimage == null || transimage.getWidth() < maxw) {
            // Level 6 gives alpha 6 * 255 / 10 = 153, and colour 0 masks RGB to black, so every
            // pixel is 0x99000000.
            transimage = transImage(maxw, 20, 6, 0);
        }

        int tempx = 0;
        int t = Graphics.TOP | Graphics.LEFT;
        // 以20像素高的半透明条纵向平铺
        for (int i = 0; i < h; i += 20) {
            // Strips advance 20 px at a time; the last one is cut by the clip set above.
            try {
                ISpriteEx
                        .drawRegion(g, transimage,
                                tempx, 0, w, transimage.getHeight(), 0,
                                x, y + i, t);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static final Image transImage(int nwidth, int nheight, int nTrans,
                                         int nTranColor) {
        Image pTransImg = null;
        // Transparency levels are clamped to 0..10 before scaling to 0..255.
        if (nTrans < 0) {
            nTrans = 0;
        } else if (nTrans > 10) {
            nTrans = 10;
        }
        int[] RGBData = new int[nwidth * nheight];
        // Alpha is nTrans * 255 / 10 in the top byte; for example 8 gives 204 (0xCC). The shift
        // binds after the division.
        int tmp = ((nTrans * 0xff / 10 << 24)) | 0x00ffffff;
        // A colour of -1 keeps white; any other value masks the RGB bits to that colour while the
        // alpha byte is kept.
        if (nTranColor != -1) {
            tmp &= (0xff << 24) | nTranColor;
        }
        for (int i = 0; i < RGBData.length; i++) {
            // These two steps leave each pixel equal to tmp.
            RGBData[i] = 0xffffffff;
            RGBData[i] &= tmp;
        }

        pTransImg = Image.createRGBImage(RGBData, nwidth, nheight, true);
        RGBData = null;

        return pTransImg;
    }

    /**
     * Blends each channel linearly from color toward Color by nowPercent / EndPercent. A value of
     * 0 or less returns color unchanged, and any value at or past EndPercent returns Color without
     * dividing, which covers EndPercent 0.
     */
    public static int getColor(int color, int Color, int nowPercent,
                               int EndPercent) {
        if (nowPercent > 0) {
            // Reaching or passing the end value returns the target colour exactly.
            if (nowPercent >= EndPercent) {
                color = Color;
            } else {

                int r = color & 0x00ff0000;
                int g = color & 0x0000ff00;
                int b = color & 0x000000ff;

                int R = r
                        + ((((Color & 0x00ff0000) - r) * nowPercent / EndPercent) & 0x00ff0000);

                int G = g
                        + ((((Color & 0x0000ff00) - g) * nowPercent / EndPercent) & 0x0000ff00);

                // Blue needs no mask; for example 0x000000 toward 0x0000ff at 50/100 gives 255 *
                // 50 / 100 = 127, so 0x00007f.
                int B = b + (((Color & 0x000000ff) - b)) * nowPercent
                        / EndPercent;

                color = R | G | B;
            }
        }
        return color;
    }

    public static String readString(InputStream dis, int charLen) {
        // Decodes charLen bytes as UTF-8; a non-positive length gives "" and any failure gives
        // null.
        String s = "";
        if (charLen <= 0) {
            return "";
        }
        try {
            byte[] ch = new byte[charLen];
            dis.read(ch, 0, charLen);
            s = new String(ch, "UTF-8");
            ch = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            s = null;
        }
        return s;
    }

    /*
     * 向byte数组写入int型
     */
    public static void writeInt(byte[] dst, int pos, int val) {
        // Big-endian: 0x01020304 becomes bytes 01 02 03 04 starting at pos; the caller must leave
        // four bytes of room.
        dst[pos] = (byte) ((val & 0xFF000000) >> 24);
        dst[pos + 1] = (byte) ((val & 0x00FF0000) >> 16);
        dst[pos + 2] = (byte) ((val & 0x0000FF00) >> 8);
        dst[pos + 3] = (byte) (val & 0x000000FF);
    }

    /*
     * 从byte数组读取int类型
     */

    public static int readInt(byte[] dst, int pos) {
        // Inverse of writeInt; masking each byte with 0xFF stops sign extension, so bytes FF 00 00
        // 01 give 0xFF000001.
        return ((dst[pos] & 0x000000FF) << 24) | ((dst[pos + 1] & 0x000000FF) << 16)
                | ((dst[pos + 2] & 0x000000FF) << 8) | (dst[pos + 3] & 0x000000FF);
    }

    /*
     * 从byte数组读取short类型
     */
    public static short readshort(byte[] dst, int pos) {
        // The result is a signed short; bytes FF FE read as -2, not 65534.
        return (short) (((dst[pos] & 0x000000FF) << 8) | (dst[pos + 1] & 0x000000FF));
    }

    /*
     * 向byte数组写入short型
     */
    public static void writeshort(byte[] dst, int pos, short val) {
        // Writes the high byte first, matching readshort.
        dst[pos] = (byte) ((val & 0x0000FF00) >> 8);
        dst[pos + 1] = (byte) (val & 0x000000FF);
    }

    /*
     * 判断座标点(x,y)是否在指定的矩形区域内
     */
    public static boolean IsInRect(int x, int y, int x1, int x2, int y1,
                                   int y2) {
        // The bounds are strict and given as x1, x2, y1, y2, not width and height, so a point on
        // any edge is outside.
        return x > x1 && x < x2 && y > y1 && y < y2;
    }

    public static void drawRect(Graphics g, int x, int y, int w, int h,
                                int color) {
        g.setColor(color);
        g.drawRect(x, y, w, h);
    }

    public static void fillRect(Graphics g, int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    /*
     * 块绘制方法
     */
    public static void drawRegion(Graphics g, Image srcImg, int x_src,
                                  int y_src, int width, int height, int transform, int x_dest, int y_dest,
                                  int anchor) {
        // The anchor argument is not passed on; drawing always anchors top-left, and any exception
        // is printed and ignored.
        int t = Graphics.TOP | Graphics.LEFT;
        try {
            ISpriteEx.drawRegion(g, srcImg, x_src, y_src, width, height,
                    transform, x_dest, y_dest, t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One shared generator for RandGet.
     */
    private static Random pRandom = new Random();

    public static int RandGet(int nMax) {

        // The shifts clear the sign bit, giving 0..2^31-1, so the remainder is 0..nMax-1 for a
        // positive nMax; nMax 0 throws ArithmeticException.
        return (((pRandom.nextInt()) << 1) >>> 1) % nMax;
    }

    public static void SaveLastSerLine(int nSelServe, int nConnetMode, int SerLine,
                                       String SerName, String TitleName) {
        // Fields are joined with '|' and read back by splitting on it, so a server or title name
        // that contains '|' shifts every later field.
        String s = nSelServe + "|" + nConnetMode + "|" + SerLine + "|"
                + SerName + "|" + TitleName;
        try {
            RMS.saveRms("PET_OL_Login_Line", 1, s);
        } catch (Exception e) {
        }
    }

    public static void SaveRmsLogin(String name, String Password) {
        try {
            // The new or updated account goes first. Stored records whose first field differs from
            // name follow in their old order, so "b|2&a|1" saved with a/9 becomes "a|9&b|2".
            String s = name + "|" + Password;
            String strRms = RMS.loadRms("PET_OL_Login_Acount", 1);
            if (strRms != null && !"".equals(strRms)) {
                String[] sl = Utils.splitString(strRms, "&");
                if (sl != null) {
                    int len = sl.length;
                    for (int i = 0; i < len; i++) {
                        String tmpString = sl[i];
                        String[] tmpSl = Utils.splitString(tmpString, "|");
                        // A record for the same name is dropped here, which replaces its old
                        // password and moves it to the front.
                        if (tmpSl != null && !tmpSl[0].equals(name)) {
                            s += "&" + tmpString;
                        }
                    }
                }
            }
            RMS.saveRms("PET_OL_Login_Acount", 1, s);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    public static void SaveLastLogin(String name, String Password,
                                     String szServer, int roleIndex) {
        try {
            // Four fields in fixed order, which getSaveLastLoginUserInfo splits back on '|'.
            String s = name + "|" + Password + "|" + szServer + "|" + roleIndex;
            RMS.saveRms("LW_OL_Lastlogin", 1, s);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    public static String[] getSaveLastLoginUserInfo() {
        String[] lastUser = null;
        try {
            String strRms = RMS.loadRms("LW_OL_Lastlogin", 1);
            // An empty record counts as no last login; deleteRmsStrArr writes "" to clear it.
            if (strRms == null || "".equals(strRms)) {
                return null;
            } else {
                lastUser = Utils.splitString(strRms, "|");
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return lastUser;
    }

    public static void saveSetNetRms(int tackLenght) {
        try {
            // Stores only the number. The two-argument overload stores "number_name", and
            // getRms_NetSet reads both forms.
            String s = tackLenght + "";
            RMS.saveRms("PET_OL_NetSet", 1, s);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    public static void saveSystemSetRms() {
        try {

            // The position of each field is the record format. Appending a field keeps earlier
            // positions intact, while inserting or reordering changes what each position holds
            // when the record is split back on '|'.
            String s = GameScreen.m_MagAmount + "|"
                    + Business.isaskPkOPpen + "|"
                    + OtherPlayer.ShowBattleName
                    + "|" + GameScreen.m_showHelp
                    + "|" + GameScreen.m_ShowType
                    + "|" + User.walk_dir_change
                    + "|" + GameScreen.m_showstateword
                    + "|" + GameScreen.Color_Index
                    + "|" + GameScreen.serverColorIndex
                    //自己名字是否显示
                    + "|" + GameScreen.m_showOwnName
                    // 队友名字是否显示
                    + "|" + GameScreen.m_ShowTeamName
                    //NPC名字是否显示
                    + "|" + GameScreen.m_ShowNpcName
                    //怪物名字是否显示
                    + "|" + GameScreen.m_ShowMonsterName
                    //其他玩家血量是否显示
                    + "|" + GameScreen.m_ShowOtherPlayerBlood
                    //队伍窗口是否显示
                    + "|" + GameScreen.m_ShowTeamWnd
                    //称号是否显示
                    + "|" + GameScreen.m_ShowPlayerTitle
                    + "|" + GameScreen.m_AutoWalkSet
                    + "|" + GameScreen.m_FlowType;

            RMS.saveRms("LW_OL_SystemSet_New", 1, s);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Rebuilds the '&'-separated list without entry recordIndex and, when that entry's first field
     * is the last-login name, clears the last-login record. An out-of-range index removes nothing.
     */
    public static void deleteRmsStrArr(String rmsUrl, int id, int recordIndex) {
        try {

            String strRms = RMS.loadRms(rmsUrl, id);
            String[] lastUser = getSaveLastLoginUserInfo();
            boolean bool = false;
            // The last-login record is checked at most once: bool is cleared after the first
            // clear.
            if (lastUser != null && lastUser.length > 0) {
                bool = true;
            }
            if (strRms != null) {
                String[] sl = Utils.splitString(strRms, "&");
                String tempStr = "";
                for (int i = 0; i < sl.length; i++) {
                    if (i != recordIndex) {
                        tempStr += sl[i] + "&";
                    }

                    // 被删除的账号若是上次登录的账号,则清除上次登录记录
                    String[] userList = Utils.splitString(sl[i], "|");
                    if (bool && i == recordIndex && lastUser[0].equals(userList[0])) {
                        RMS.saveRms("LW_OL_Lastlogin", 1, "");
                        bool = false;
                    }
                }

                if (!"".equals(tempStr)) {
                    // Removes the trailing '&' left by the loop; an empty result is written as "".
                    tempStr = tempStr.substring(0, tempStr.length() - 1);
                }
                // The rebuilt list is written to record 1, whatever id was used to read it.
                RMS.saveRms(rmsUrl, 1, tempStr);

            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

    }

    public static int byteConvertInt(int value) {
        // Turns a signed byte value back into 0..255; -1 becomes 255.
        int byteUnsigned = value;
        if (value < 0) {
            byteUnsigned = value + 256;
        }
        return byteUnsigned;
    }

    public static int shortConvertInt(int value) {
        // Same for 16-bit values; -1 becomes 65535.
        int shortUnsigned = value;
        if (value < 0) {
            shortUnsigned = value + 65536;
        }
        return shortUnsigned;
    }

    public static boolean unmeralString(String str) {
        boolean bool = false;
        try {
            // Strings longer than 19 characters are checked as two numbers: characters 0–17 and
            // from 19 on. Character 18 is not checked, and shorter strings must parse whole as a
            // long.
            if (str.length() > 19) {
                Long l = Long.parseLong(str.substring(0, 18));
                l = Long.parseLong(str.substring(19, str.length()));
            } else {
                Long l = Long.parseLong(str);
            }
            bool = true;

        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return bool;
    }

    public static void fillRoundRect(Graphics g, int x, int y, int w, int h,
                                     int color, int val, int max_val) {
        // Fills the fraction val / max_val of a w-wide bar by clipping, then resets the clip to
        // the custom-screen size.
        g.setColor(color);
        int i = 1;
        if (max_val == 0) {
            max_val = 1;
        }
        if (max_val == 0) {
            max_val = 1;
        }

        // 数值过大时缩小后再计算,避免乘法溢出
        i = val > 50000000 ? max_val / 1000 : max_val;
        int clipW = w * (val > 50000000 ? val / 1000 : val) / i;
        g.setClip(x, y, clipW, h);
        // These sizes use stored bar images for two palette colours; for other colours at these
        // sizes nothing is drawn inside the clip.
        if ((w == 37 || w == 74 || w == 33 || w == 38)
                && (h == 6 || h == 10 || h == 5)) {
            if (Const.colorValArray[2] == color) {
                g.drawImage(ImagePointer.getImageStoreEx(55), x,
                        y, 0);
            } else if (Const.colorValArray[4] == color) {
                g.drawImage(ImagePointer.getImageStoreEx(56), x,
                        y, 0);
            }
        } else {
            g.fillRoundRect(x, y, w, h, 4, 10);
        }
        g.setClip(0, 0, OnCustomScreen.getCustomScreenW(), OnCustomScreen
                .getCustomScreenH());
    }

    public static void fillRectExp(Graphics g, int x, int y, int w, int h,
                                   int val, int m_val, int color, int bkcolor, boolean box) {
        // 38 by 10 bars are drawn as image bars by fillRoundRect; other sizes get a plain filled
        // rectangle.
        if (w == 38 && h == 10) {
            Utils.fillRoundRect(g, x, y, w, h, color, val, m_val);
        } else {
            if (box) {
                g.setColor(bkcolor);
                g.fillRect(x + 1, y + 1, w, h - 1);
            }
            int i = 1;
            // A zero maximum becomes 1 so the division below cannot fail.
            if (m_val == 0) {
                m_val = i;
            }
            g.setColor(color);
            long tW = ItemEx.convertInt(w * val);
            // The bar is inset one pixel from the frame drawn by drawRect at w + 1 by h.
            g.fillRect(x + 1, y + 1, (int) (tW / m_val), h - 1);
            if (box) {
                g.setColor(0x00000000);
                g.drawRect(x, y, w + 1, h);
            }
        }
    }

	/** 箱子图片 */


	public static void drawImg(Graphics g, int x, int y, int val) {
		// Shows only the last two digits of val, placing the bottom edge at y; the tens digit is
		// drawn only when nonzero, so 57 draws "57" and 107 draws "7".
		int w = 8;
		int unit = val % 100 / 10;
		int uni = val % 10;
		if (unit > 0) {
			imgnumber.setIndex(unit);
			imgnumber.draw(g, x, y - imgnumber.getImageHeight(), 0);
			imgnumber.setIndex(uni);
			// Each digit cell is 8 px wide.
			imgnumber.draw(g, x + w, y - imgnumber.getImageHeight(), 0);
		} else {
			imgnumber.setIndex(uni);
			imgnumber.draw(g, x, y - imgnumber.getImageHeight(), 0);
		}
	}

	public static String colorStr(long itemTypeID) {
		// Builds "*" plus a palette index from the item's type and its last digit; for example a
		// 390-type item ending in 6 gives "*4", and other types give "*0".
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
		// Skips the '*' and uses the number as an index into Const.colorValArray.
		return Const.colorValArray[Integer.parseInt(colorStr(itemTypeID)
				.substring(1))];
	}

	public static StringBuffer AppendStr(StringBuffer sb, String str1) {
		// A null buffer starts a new one, so a chain can begin with AppendStr(null, ...).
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
		// Null entries are skipped; a null array gives null rather than "".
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
		// The mode argument is not used; mode 0 is passed, so no framed box is added, and the
		// outline is one pixel narrower than the fill.
		drawFillRect(g, x, y, w, h, 0, colorF);
		drawRect(g, x, y, w - 1, h, color);
	}

	public static void drawFillWndBk(Graphics g1, int nX, int nY, int nW,
			int nH, int color) {
		// Clips to the rectangle while filling, then resets to the full canvas.
		g1.setClip(nX, nY, nW, nH);
		g1.setColor(color);
		g1.fillRect(nX, nY, nW, nH);
		g1.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
	}

	// 矩形框
	public static void drawFillRect(Graphics g, int x, int y, int w, int h,
			int mode, int color) {
		// Bit 0x02 or 0x04 of mode adds the framed box from drawRectBox, which needs initBoxImg to
		// have run.
		g.setColor(color);
		g.fillRect(x, y, w, h);
		if ((mode & 0x02) != 0) {
			drawRectBox(g, x, y, w, h, false);
		} else if ((mode & 0x04) != 0) {
			drawRectBox(g, x, y, w, h, false);
		}
	}

	public static void initBoxImg() {
		// Must run before drawRectBox draws corners; later calls only switch the frame to the
		// current colour theme.
		if (m_ImgBox == null) {
			m_ImgBox = new ImagePointer(5671616, GameScreen.Color_Index);
		} else {
			m_ImgBox.setIndex(GameScreen.Color_Index);
		}
	}

	// 游戏UI
	public static void drawBox(Graphics g, int px, int uny, int width,
			int height, int colorfill, int colorup, int colordown) {
		// The fill is inset one pixel; colorup draws the top and left edges and colordown the
		// right and bottom, giving a raised look.
		drawFillRect(g, px + 1, uny + 1, width - 2, height - 2, 0, colorfill);
		g.setColor(colorup);
		g.drawLine(px, uny, px + width - 2, uny);
		g.drawLine(px, uny + 1, px, uny + height - 2);
		g.setColor(colordown);
		g.drawLine(px + width - 1, uny + 1, px + width - 1, uny + height - 1);
		g.drawLine(px + 1, uny + height - 1, px + width - 1, uny + height - 1);
	}

	/**
	 * title must hold three strings: the centred heading, then the left and right soft-key labels;
	 * "" skips an entry. Each label sits on an 80 by 50 button at the bottom corners.
	 */
	public static void DrawTitlle(Graphics g, int width, int height,
			Font txtFont, String[] title, int color, OnCustomScreen oc) {
		g.setColor(color);
		int oh1 = 50;
		int oh2 = 37;
		int ow = 80;
		short cw = MyGameCanvas.cw;
		short ch = MyGameCanvas.ch;
		if (!"".equals(title[0])) {
			// Subtraction binds before the shift, so x is (cw - textWidth) / 2; the heading moves
			// up with the screen's scroll offset.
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
		// The colour arguments are not used. Images 24/25 (cap and middle) are drawn normally and
		// 22/23 when focused, and if any of them is absent nothing is drawn.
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
		// The strip is centred vertically when the button is more than two pixels taller than the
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

			// The middle is tiled in steps of the cap width. The last piece is pw - px1 wide; for
			// example width 80 with 10 px caps tiles 10..60 and leaves a zero-width remainder.
			while (px1 + w <= pw) {
				drawImage(g, image2, px1, py);
				px1 += w;
			}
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
		// width is a percentage. image1 is the frame (26 or 27 by index); image2 and image3 are
		// the fill's start cap and tile, chosen by imgIndex.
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
		// The vertical offset is computed with image 28's height, before imgIndex changes image2.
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

		// Type 1 centres the frame on px and starts the fill 3 px inside it.
		if (type == 1) {
			px = px - (image1.getWidth() >> 1);
			px1 = px + 3;
		}
		drawImage(g, image1, px, py);
		drawImage(g, image2, px1, py1);

		int px2 = px1 + image2.getWidth();
		int w1 = image3.getWidth();
		// w3 is the unfilled length: (frameWidth - 6) * (100 - width) / 100, so a 106 px frame at
		// 50% leaves 50 px empty.
		int w3 = (image1.getWidth() - 6) * (100 - width) / 100;
		int w2 = px + image1.getWidth() - image2.getWidth() - 3;

		// Tiles are added while a whole tile still fits before the unfilled part; the end is then
		// closed with a mirrored start cap.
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
		// Draws four nested rectangles, each one pixel further in on every side, then the corner
		// image in four rotations. m_ImgBox must be set by initBoxImg first, otherwise only the
		// rectangles appear.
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
			// Corners are placed flush with the right and bottom edges using the image's frame
			// width and height.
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
		// mode is not used; this is drawRectBox without a background fill.
		drawRectBox(g, x, y, w, h, false);
	}

	// 求平方根
	public static long sqrt(long x) {
		// Integer square root by the bitwise method, starting from bit 62 ((0x40 << 24) << 32) and
		// moving down two bits per step. It returns the floor, for example sqrt(10) = 3, and 0 for
		// negative x.
		long y = 0;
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
		// Copies up to size packet values from offindex on, stopping at the end of the packet
		// Vector, so slots past the end stay null.
		MyDataType[] data = new MyDataType[size];
		int i = 0;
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
		// Reads the second packet Vector with no bounds check; reading past its end throws.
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
		// No bounds check; the caller must make sure offindex + size is within the Vector.
		MyDataType[] data = new MyDataType[size];
		for (int i = 0; i < size; i++) {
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
		// Splits a flat run into fixed-size records; for example 2 records of size 3 at offset 1
		// take elements 1–3 and 4–6.
		for (int i = 0; i < arrayAmount; i++) {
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
		// Only acts when str is longer than offSet. Negative width cuts to offSet characters.
		// Width 0 keeps "..." plus the last two characters, so "abcdef" becomes "...ef". A
		// positive width cuts to offSet characters plus "..." only when the text is at least that
		// many pixels wide.
		int len = 0;
		if (str != null) {
			if (str.length() > offSet) {
				if (width < 0) {
					str = str.substring(0, offSet);
				} else if (width == 0) {
					if (str.length() > 3) {
						len = str.length() - 2;
					}

					str = "..." + str.substring(len, str.length());
				} else {
					if (Const.fontSmall.stringWidth(str) >= width) {
						str = str.substring(0, offSet) + "...";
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
		// Formats seconds as HH:MM:SS with zero padding; for example 3725 gives "01:02:05", and
		// hours above 99 simply print more digits.
		StringBuffer sb = new StringBuffer();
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
		// Joins the pieces, splits them into paragraphs on "_", then breaks each paragraph either
		// into count-character chunks or, when count is -1, by pixel width in the small font.
		Vector vec = new Vector();
		Vector endVec = new Vector();
		String str = "";
		for (int i = 0; i < strVec.size(); i++) {
			str += (String) strVec.elementAt(i);
		}

		String[] ss = splitString(str, "_");
		for (int j = 0; j < ss.length; j++) {
			vec.addElement(ss[j]);
		}

		for (int k = 0; k < vec.size(); k++) {
			str = (String) vec.elementAt(k);
			if (count != -1) {
				while (str.length() != 0) {
					// Fixed-size chunks: "abcdefghij" with count 4 gives "abcd", "efgh", "ij".
					if (count <= str.length()) {
						endVec.addElement(str.substring(0, count));
						str = str.substring(count, str.length());
					} else {
						endVec.addElement(str.substring(0, str.length()));
						str = str.substring(str.length(), str.length());
					}
				}
			} else {
				// Width wrapping only runs when width holds at least one full-width glyph;
				// otherwise that paragraph adds nothing.
				if (width >= Const.fontSmall.stringWidth("国")) {
					for (int i = 0; i < str.length(); i++) {
						String sc = str.substring(0, i);
						// When the first i characters reach the width, the line keeps i - 1 of
						// them and the scan restarts on the rest. The final remainder is added
						// without being measured.
						if (Const.fontSmall.stringWidth(sc) >= width) {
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
		// Draws the string in black on a white image and scans pixels for the first and last
		// non-white ones. An empty string gives width 0, which Image.createImage rejects.
		int fontWidth = font.stringWidth(str);
		int fontHeight = font.getHeight();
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

		// Returns the rows below the last inked pixel minus the row of the first one; for example
		// width 10 and height 12, first ink at index 25 and last at 99, gives (120 - 99) / 10 - 25
		// / 10 = 0.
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
		// Records are '&'-separated and fields '|'-separated; an out-of-range recordIndex falls
		// back to record 0, and a null or empty store gives null.
		String strRms = RMS.loadRms(rmsUrl, id);
		String[] ss = null;
		if (strRms != null && !"".equals(strRms)) {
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
		// The array is sized to all records, but only the first six names are filled; with eight
		// records, slots 6 and 7 stay null.
		String strRms = RMS.loadRms("PET_OL_Login_Acount", 1);
		try {
			if (strRms != null) {
				String[] strList = splitString(strRms, "&");
				int rmsSize = strList.length;
				String[] ss = new String[rmsSize];
				for (int i = 0; i < rmsSize; i++) {
					String[] strArr = splitString(strList[i], "|");
					ss[i] = strArr[0];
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
		// Accepts both "n" and "n_name"; only the number is used, and non-numeric text throws.
		String net = RMS.loadRms("PET_OL_NetSet", 1);
		int indexSel = 0;
		if (net != null) {
			if (net.indexOf("_") != -1) {
				String s1 = net.substring(0, net.indexOf("_"));
				indexSel = Integer.parseInt(s1);
			} else {
				indexSel = Integer.parseInt(net);
			}

		}
		// Value 1 sets Engine.isCmNet; other values leave that flag unchanged.
		if (indexSel == 1) {
			Engine.isCmNet = true;
		}
		return indexSel;
	}

	/**
	 * 刷新图片
	 * 
	 * @param id
	 *            编号
	 * @return void
	 * 
	 */
	private static synchronized void addImage(int id) {
		// Loads and caches the image under its raw id if absent; load failures, including the
		// explicit throw on null, are swallowed.
		try {
			Image image = (Image) imageBuffer.get(id);
			if (image == null) {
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
		// Map id 3, for example, becomes key 30000, while the loaders below are given id / 10000 =
		// 3.
		id *= 10000 + 0; // 将地图的集换成图片的
		Image image;
		if (id == 0) {
			image = null;
		} else
			try {
				image = (Image) imageBuffer.get(id);
				// A cache miss returns null on this call even when loading works; the image is
				// there for the next call.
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
		// Reads the cache only and never loads; ids 0 and below give null.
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
		// Whatever getImageStoreEx returns is discarded; the result is read from imageBuffer with
		// the same id.
		ImagePointer.getImageStoreEx(name);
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
		// Negative ids are ignored.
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
		// Clears entity, sprite and image caches and closes control screen 1. It then puts back
		// the images of the player, the shown pet and the mount, clears the map image cache and
		// resets focus, menu and auto-attack.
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
		// imageDatabase must be cleared before the addimagedata calls below, which copy the
		// player's images back from the player's own image packs so the player keeps drawing.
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
		// Map images are dropped after the player's images have been put back.
		imageBuffer.clear();
		MapObject.focusedMapObj = null;
		GameScreen.getInstance().disactiveMenu();
		if (EntityManager.s_pUser != null && EntityManager.s_pUser.isautoattack) {
			EntityManager.s_pUser.isautoattack = false;
		}

	}

	/**
	 * Gathers the cached images for each nonzero image id of the sprite; ids with no cached image
	 * add a null entry.
	 */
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
	/**
	 * Same as getmapobj_userimage but reads sendimageDatabase and skips ids with no image.
	 */
	public static Vector getmapobj_userimage1(ISpriteEx obj) {
		Vector temp = new Vector();
		int len = obj.m_pImgFlag.length;
		for (int i = 0; i < len; i++) {
			int imgid = obj.m_pImgFlag[i];
			if (imgid != 0) {
				Image image = (Image) ImagePointer.sendimageDatabase.get(imgid);
				if(image!=null)
				temp.addElement(image);
			}
		}
		return temp;
	}
	public static void addimagedata(int[] data, ObjectDatabase v) {
		// A null id array gives len -1, so the loop does not run; id 0 and ids absent from v are
		// skipped.
		int len;
		if (null == data) {
			len = -1;
		} else {
			len = data.length;
		}
		for (int i = 0; i < len; i++) {
			int id = data[i];
			if (id != 0) {
				if (v.get(id) != null)
					ImagePointer.imageDatabase.add(id, v.get(id));
			}
		}
	}

	/**
	 * Draws a rounded panel: corner image 7 (6 when isf) on the left and mirrored on the right,
	 * solid fill between and below, then edge lines. bool adds the pulsing focus corners.
	 */
	public static void draw_Backg_box(Graphics g, int px, int py, int width,
			int height, int backgCol, int foreground, int offsetH, boolean isf,
			boolean bool) {
		int h3 = -2;
		int h4 = 0;
		Image bimg = ImagePointer.getImageStoreEx(7);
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
				// The body height i is height - 2 normally and height when isf, because h3
				// changes; h4 shifts where the side lines end.
				int i = height + h3;
				// The corner width r is capped at half the panel width so the two corners never
				// overlap.
				r = bimg.getWidth() > (width >> 1) ? (width >> 1)
						: bimg.getWidth();
				int h1 = bimg.getHeight();
				h1 = h1 > i ? i : h1;
				// h2 is the part of the body taller than the corner image, filled across the full
				// width below it.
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
			// Transforms 5, 3, 0 and 2 turn the one corner image to face each corner of the box.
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
			// Reads image 4's height without a null check, so image 4 must be loaded for any type.
			int py1 = y + h - ImagePointer.getImageStoreEx(4).getHeight();
			if (type != 3) {
				drawImage(g, img1, x, y);
				// Frame 0 of a w1-wide strip with flip 2 draws the left cap mirrored as the right
				// cap.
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
				// Whole middle tiles are laid while they fit between the caps.
				for (; (px1 + w1) <= px2; px1 += w1) {
					if (type != 3) {
						img1 = ImagePointer.getImageStoreEx(2);
						drawImage(g, img1, px1, y);
					}
					if (type == 0 || type == 1) {
						img1 = ImagePointer.getImageStoreEx(4);
						drawImage(g, img1, px1, py1);
					}
				}
				// The remainder tile is cut to px2 - px1 by using it as the frame width; for the
				// bottom edge this happens only for type 0.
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
				if (type <= 1 && type != -1) {
					Image exitimage = ImagePointer.getImageStoreEx(70);
					if (exitimage != null)
						g.drawImage(exitimage, x + w - exitimage.getWidth(), y,
								0);
				}
				if (title != null) {
					int len = title.length;
					if (len > 0 && title[0] != null && title[0].length() > 0)
						g.drawString(title[0], x
								+ (w - font.stringWidth(title[0]) >> 1), y + 5,
								0);
				}
			}
		}
	}
	public static void drawScreenFrame(Graphics g, int x, int y, int w, int h,byte type){
		// Type 0 fills with a solid colour; other types tile the translucent image. The clip is
		// left at the frame rectangle.
		boolean istr = true;
		int isbackg =-1;
		if(type == 0){
			istr = false;
			isbackg = 1910568;
		}
		g.setClip(x, y, w, h);
		drawBK(g, x, y, w - 1, h, isbackg, istr, null);
	}
	public static String getStrFile_Data(String url, String Mark,String fileurl) {
		// Looks up key Mark in entry url.txt inside the zipped file furl.o.
		return getfile_d(url, Mark, fileurl);
	}
	public static Vector getValidateInfo() {
		// Reads two longs and four UTF strings in that order, each stored as a String. A missing
		// resource gives an empty Vector, and a read error keeps the fields read so far.
		Vector c =new Vector();
		try {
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
		// Same lookup in the default "data" archive.
		return getfile_d(url, Mark, "data");
	}
	public static String[] getFileAlldata(String url,int[] Mark,String furl){
		// Returns one value per mark, null where a mark is absent, or null when the entry is
		// absent or empty.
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
		// Opens furl.o under the base folder, picks the first zip entry whose name starts with url
		// + ".txt", and decodes it as UTF-8. An absent file or entry gives null; an IOException
		// gives "".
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
			// The input stream is closed right after list(), before get reads the chosen entry.
			in.close();
			String name;
			for (int i = 0; i < p.size(); i++) {
				name = (String) p.elementAt(i);
				if (name.startsWith(url + ".txt")) {
					data1 = file.get(name);
					break;
				}
			}
			if (data1 == null) {
				return s;
			}
			z1 = new String(data1, "utf-8");
		} catch (IOException e) {
		}
		s=z1;
		return s;
	}
	static String getfile_d(String url, String Mark,String furl) {
		// Null when the entry is empty or the key is absent; an IOException gives "".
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
			s=real_data.trim();
		}
		return s;
	}
	// returns the text between "_<data>:" and the following ";"
	private static String analyse2(String z1, String data)throws IOException{
		// For example, text "_12:open/5;_13:x;" with data "12" gives "open/5". The colon stops
		// "_1" from matching "_12", and the value is trimmed.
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
		// "open/id" opens a control screen and makes it the target for the rest of the commands. A
		// head that is a number stores a typed screen variable through setData.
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
				// Only a single id opens a screen; "open/5,6" is ignored.
				tempdata2 = splitString(tempdata1[1], ",");
				if (tempdata2.length == 1) {
					cs = CtrlManager.getInstance().openCtrl(
							Integer.parseInt(tempdata2[0]));
				}
			} else if (head.equals("cc")) {
				CtrlManager.getInstance().closeCtrl(
						Integer.parseInt(tempdata1[1]));
			} else if (head.equals("setMode")) {
				tempdata2 = splitString(tempdata1[1], ",");
				// Arguments come in id,mode pairs, so the list needs an even count.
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
					// Each id is offset by the screen's thousand block; with cs.id 54000,
					// "disactive/3" disables 54003.
					cs.disactiveCtrl(Integer.parseInt(tempdata2[tempnum1])
							+ (cs.id / 1000) * 1000);
				}
			} else if (head.equals("activeCtrl")) {
				tempdata2 = splitString(tempdata1[1], ",");
				for (int tempnum1 = 0; tempnum1 < tempdata2.length; tempnum1++) {
					int cid = Integer.parseInt(tempdata2[tempnum1]);
					// Ids above 1000 are taken as absolute; smaller ones become relative to the
					// screen's thousand block.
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
				// Arguments are ctrlId,left,right,up,down, and the control must exist.
				setControlFocusid(sb, tempstr);
			} else if (head.equals("setdata")) {
				// Entries are "kind,ctrlId,value", separated by "_".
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
							// A button value of one word is its text; otherwise the first word
							// picks "img id [frame]", "isprite name" or "text words".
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
							// Grid cells are "||"-separated, each "index|command args". "Amount n"
							// resizes the grid, and button and textex commands create a new
							// control in that cell.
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
										// An image with frame -1, or without a frame, uses the
										// one-argument ImagePointer; a fifth word sets the flip.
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
				// The head is a variable index and the rest is "type,value", which setData parses.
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
		// Fills each '?' with the next "_@" value; for example "a?b?c" with "1_@2" gives "a1b2c".
		// A leading '?' is lost by splitString, so "?x" with "1" gives "x1". More values than
		// pieces makes fj1[i] throw.
		String str = str1;
		if (str2 != null) {
			String temps1 = "";
			String[] fj1 = splitString(str, "?");
			String[] fj2 = splitString(str2, "_@");
			int i;
			for (i = 0; i < fj2.length; i++) {
				temps1 += fj1[i] + fj2[i];
			}
			// Pieces left over after the last value are added unchanged.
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
		// Loads script id from the given entry, fills its placeholders, runs it, then rescales
		// scrolling; csr must be an OnCustomScreen.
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
		// Same flow from the "setvar" entry, without the scroll update.
		String str = getStrFile_Data("setvar", String.valueOf(id));
		if (str != null) {
			str = analysisdata(str, parameters);
			setSCreenVarFinal(csr, str);
		}
	}
	// -1 keeps the current focus neighbour
	private static void setControlFocusid(ScreenBase sb, String[] tempstr) {
		int lid = Integer.parseInt(tempstr[1]);
		int rid = Integer.parseInt(tempstr[2]);
		int uid = Integer.parseInt(tempstr[3]);
		int did = Integer.parseInt(tempstr[4]);
		// -1 in any direction keeps that neighbour as it is.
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
		// str is "type,value"; type 8 stores an array itself inside crMyData and returns null, so
		// it is not stored a second time here.
		String[] tempdata1 = splitString(str, ",");
		int mtdatatype = Integer.parseInt(tempdata1[0]);
		Object type = crMyData(cs, mtdatatype, tempdata1[1], parameters, index, false);
		if (type != null) {
			cs.setVarAt(index, type);
		}
		return type;
	}



    static Object crMyData(CustomScreen cs, int mtdatatype, String tempdata1, String parameters, int index, boolean ismy) {
        // Type codes: 0 int, 1 short, 2 byte, 3 string, 4 boolean, 5 random, 6 empty Vector, 7
        // long, 8 array. ismy wraps the value in MyDataType instead of the matching My* class, and
        // unknown codes give null.
        int tempintdata1;
        Object o = null;
        switch (mtdatatype) {
            case 0:
                if (parameters != null) {
                    // A numeric parameter is added to the script value; "5" with "3" gives 8.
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
                    // Strings have the parameter appended rather than added.
                    tempstrdata2 = new StringBuilder(String.valueOf(tempdata1)).append(parameters).toString();
                } else {
                    tempstrdata2 = tempdata1;
                }
                o = ismy ? new MyDataType(tempstrdata2) : new MyString(tempstrdata2);
                break;
            case 4:
                // Any text not starting with "false" counts as true.
                boolean bool = !tempdata1.startsWith("false");
                o = ismy ? new MyDataType(bool) : new MyBoolean(bool);
                break;
            case 5:
                if (parameters != null) {
                    tempintdata1 = Integer.parseInt(tempdata1) + Integer.parseInt(parameters);
                } else {
                    tempintdata1 = Integer.parseInt(tempdata1);
                }
                // Type 5 stores RandGet(n), a value 0..n-1, and always as MyInteger whatever ismy
                // says.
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
                o = ismy ? new MyDataType((long) tempintdata1) : new MyLong(tempintdata1);
                break;
            case 8:
                if (parameters != null) {
                    tempintdata1 = Integer.parseInt(tempdata1) + Integer.parseInt(parameters);
                } else {
                    tempintdata1 = Integer.parseInt(tempdata1);
                }
                // Type 8 creates an empty array of length n and stores it directly at index.
                MyDataType[] typeall = new MyDataType[tempintdata1];
                cs.setVarAt(index, typeall);
                break;
        }
        return o;
    }

    public static void drawBK(Graphics g, int px, int py, int width, int height, int bkcol, boolean istr, String title) {
        // Draws an optional title bar above py, a tiled or solid body, and four nested border
        // rectangles.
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
            while (px1 + w1 <= px2) {
                drawImage(g, img1, px1, py1);
                px1 += w1;
            }
            // The last title tile is drawn at full width and may run past the right cap.
            if (px1 + w1 > px2) {
                drawImage(g, img1, px1, py1);
            }
            g.setColor(16777215);
            g.drawString(title, (px + ((width - Const.fontSmall.stringWidth(title)) >> 1)), py1 + 2, 0);
        }
        if (istr) {
            // If tile image 20 is absent, a 30 by 30 translucent tile is wrapped in an
            // ImagePointer with 20 and the method returns, so nothing is drawn on that call.
            img = ImagePointer.getImageStoreEx(20);
            if (img == null) {
                new ImagePointer(transImage(30, 30, 8, 1910568), 20);
                return;
            }
            int trans_h = img.getHeight();
            int trans_w = img.getWidth();
            // Whole tiles cover row by col; the partial right column, bottom row and corner are
            // then cut to fit.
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
            if (tempW < width && tempH < height) {
                ISpriteEx.drawRegion(g, img, 0, 0, width - tempW, height - tempH, 0, px + tempW, py + tempH, 0);
            }
        } else if (bkcol != -1) {
            g.setColor(bkcol);
            g.fillRect(px, py, width, height);
        }
        g.setColor(3422514);
        g.drawRect(px, py, width, height);
        g.setColor(5527893);
        g.drawRect(px + 1, py + 1, width - 2, height - 2);
        g.setColor(0);
        g.drawRect(px + 2, py + 2, width - 4, height - 4);
        g.setColor(4413521);
        g.drawRect(px + 3, py + 3, width - 6, height - 6);
    }

    public static void drawButtonBk(Graphics g, int px, int py, int width, int height, boolean isf, boolean isfoucs) {
        // Image 12 (19 when isf) holds corner frames, each a quarter of its width: frame 0 for the
        // top corners and frame 1 for the bottom ones, mirrored on the right.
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
                // Two overlapping fills in a plus shape leave the corners for the images.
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

    public static void drawSmallScroll(Graphics g, int x, int y, int scrollpy, int height, int heightex) {
        // Only drawn when the content is taller than the view by more than 6 px.
        if (height + 6 < heightex) {
            // The thumb is height * height / heightex plus 20 px; for example 100 and 400 give 25
            // + 20 = 45.
            int lenght = (height * height) / heightex;
            g.setClip(x, y, 6, height);
            g.setColor(0);
            g.fillRect(x, y, 6, height);
            g.setColor(128, 128, 128);
            g.drawRect(x + 1, y, x + 3, y + height);
            g.setColor(206, 211, 189);
            g.drawLine(x + 2, y + scrollpy, x + 2, (y + scrollpy) + (lenght + 20));
            g.drawLine(x + 3, y + scrollpy, x + 3, (y + scrollpy) + (lenght + 20));
            g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
        }
    }

    public static void drawControlScroll(Graphics g, int x, int y, int scrollpy, int height, int heightex, int scr_height) {
        // Image 9 is drawn at the top and, rotated by transform 3, at the bottom; the thumb runs
        // between them starting at scrollpy.
        Image img = ImagePointer.getImageStoreEx(9);
        if (img != null && height < heightex && img != null) {
            g.setColor(0);
            g.fillRect(x, y, img.getWidth(), height);
            g.drawImage(img, x, y, 0);
            int hc1 = height - 30;
            int hc2 = heightex - 15;
            // The thumb length is (height - 30) squared over (heightex - 15); for example 130 and
            // 415 give 100 * 100 / 400 = 25.
            int hs1 = (hc1 * hc1) / hc2;
            // A scr_height that is nonzero and within the canvas height sets a fixed thumb of
            // height - 29.
            if (!(scr_height == 0 || scr_height > MyGameCanvas.ch)) {
                hs1 = height - 29;
            }
            drawscroll(g, x, (img.getHeight() + y) + scrollpy, 15, hs1);
            ISpriteEx.drawRegion(g, img, 0, 0, img.getWidth(), img.getHeight(), 3, x, (y + height) - img.getHeight(), 0);
        }
    }

    static void drawscroll(Graphics g, int x, int y, int w, int h) {
        // Each stripe is two pixels narrower than the last, so a 15 px bar ends in a 1 px centre
        // line.
        for (int i = 0; i < 7; i++) {
            g.setColor(col[i]);
            g.fillRect(x + i, y, w - (i * 2), h);
        }
    }

    private static int colorAt(int index, int current) {
        // An index outside the palette keeps the current colour.
        if (index >= 0 && index < Const.colorValArray.length) {
            return Const.colorValArray[index];
        }
        return current;
    }

    public static Vector splitTextExString(String str, int w, Font font) {
        // Lays text out as Stringobj pieces within width w. '*' separates segments; a lone digit
        // sets the colour; '#' segments hold inline icons given as "(n,m,...)"; other segments
        // split on '|' into name links, links with data, or plain text. Returns null when nothing
        // is produced.
        String[] data = splitString(str, "*");
        int col = 16777215;
        int play_id = 0;
        int tempx = 0;
        int tempy = 0;
        Vector v1 = new Vector(1);
        for (int index = 0; index < data.length; index++) {
            tempStringobj.removeAllElements();
            String s2 = data[index];
            // An empty segment, such as one produced by "**", has no first character, and charAt
            // throws.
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
                        // "name+text" with a full-width colon after the '+' is a chat line; for
                        // example "Tom+Tom：hi" gives a clickable "Tom" followed by "：hi".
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
                            Stringobj obj = (Stringobj) v1.elementAt(v1.size() - 1);
                            // The name becomes a link of type -99 unless it is empty or equals the
                            // fixed name held in the unicode escape.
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
                            int indexnum = 0;
                            String firstStr = temp[index1].substring(0, 1);
                            int starIndex = str.indexOf("*" + temp[index1]);
                            int headChar = firstStr.charAt(0);
                            // A leading digit that also occurs as "*" + piece in the whole string,
                            // or a leading 'a' (palette index 10), sets the colour and is dropped
                            // from the text.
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
                            // "@...(d1,d2,...)text" is a link whose data sits in the parentheses;
                            // "!" with "@" right-aligns the text after '!' to w - width - 6.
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
                                // Data is attached to every piece the link wrapped into. Three
                                // values set data1 to v0 / 1000 and the type to v0 % 1000, so
                                // "2005,77,88" gives data1 2 and type 5.
                                int tlen = tempStringobj.size();
                                Stringobj tobj = null;
                                for (int ti = 0; ti < tlen; ti++) {
                                    Stringobj stringobj1 = (Stringobj) tempStringobj.elementAt(ti);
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
                                    // With exactly two pieces the first points to the second; from
                                    // the third piece on, each points to the one before.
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
                    // A line that starts with an icon is indented 5 px.
                    if (tempx == 0 && temp[0].indexOf("(") != -1) {
                        tempx += 5;
                    }
                    Stringobj sobj = null;
                    while (index1 < temp.length) {
                        // Pieces of length 1 and pieces that also occur right after a '*' are
                        // treated as colour codes, not as icons.
                        if (temp[index1].length() != 1 && str.indexOf("*" + temp[index1]) == -1) {
                            int index5 = temp[index1].indexOf("(");
                            int index6 = temp[index1].indexOf(")");
                            parse: {
                                if (index5 != -1 && index6 != -1) {
                                    String s3 = temp[index1].substring(index5 + 1, index6);
                                    String[] temp1 = splitString(s3, ",");
                                    int index2 = 0;
                                    if (index2 < temp1.length) {
                                        int d1;
                                        long d2;
                                        try {
                                            // A number that fails to parse skips the icon through
                                            // break parse, but the text after ')' is still laid
                                            // out.
                                            d1 = (int) Long.parseLong(temp1[index2]);
                                            d2 = Long.parseLong(temp1[1]);
                                        } catch (Exception ex) {
                                            System.out.println(ex.getMessage());
                                            break parse;
                                        }
                                        // The first value picks the icon kind. 20000–29999 with a
                                        // second value above 10000 uses that value as the image,
                                        // so getStrMoney's "(20000,6000000)" becomes
                                        // Stringobj(6000000, 0).
                                        if (index2 == 0 && d1 >= 20000 && d1 < 30000 && d2 > 10000L) {
                                            sobj = new Stringobj((int) d2, d1 - 20000);
                                        } else if (index2 == 0 && d1 >= 10000 && d1 < 10100) {
                                            if (d2 < 10100L) {
                                                // 10000–10049 are frames of a fixed image, and 10050
                                                // and up index the facial sprites, with entry 0 when
                                                // out of range.
                                                if (d1 < 10050) {
                                                    sobj = new Stringobj(5541616,
                                                            Integer.parseInt(temp1[index2]) - 10000);
                                                } else {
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
                                        // An icon that would pass w starts a new line at x 1; each
                                        // icon advances by its width plus 4.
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
                            String s3 = temp[index1].substring(index6 + 1, temp[index1].length());
                            if (s3.length() > 0) {
                                int[] ab = addStringobj(v1, tempx, tempy, w, col, font, s3);
                                tempx = ab[0];
                                tempy = ab[1];
                                col = ab[2];
                            }
                        } else if (temp[index1].length() == 1 && temp[index1].indexOf("(") == -1) {
                            // A lone space is skipped; any other single character is a colour
                            // index.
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
                            // A piece beginning with '(' whose icon was not parsed is skipped.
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
        if (v1.size() == 0) {
            return null;
        }
        // tempy becomes the total height; every piece gets it, plus a width that ends at the last
        // piece's right edge.
        tempy += font.getHeight();
        byte tempindex = (byte) 0;
        for (int i = 0; i < v1.size(); i++) {
            Stringobj obj = (Stringobj) v1.elementAt(i);
            obj.setMaxH(tempy);
            int px = ((Stringobj) v1.elementAt(v1.size() - 1)).getPx();
            obj.setPw(((Stringobj) v1.elementAt(v1.size() - 1)).getPw() + px);
            // Pieces that accept selection are numbered 0, 1, 2 and so on in layout order.
            if (obj.isCurrIndex()) {
                obj.setCurrentIndex(tempindex);
                tempindex = (byte) (tempindex + 1);
            }
        }
        tempStringobj.removeAllElements();
        return v1;
    }

	
	public static String[] splitLongStringIntoStringArray(String str, Font f, int width) {
		// Grows each line one character at a time while it is narrower than width, and emits it
		// once it reaches width, so the character that reaches the limit stays on that line; with
		// 10 px characters and width 25, lines hold 3 characters (30 px).
		if (f.stringWidth(str) > width) {
    		String[] e = null;
    		int strLength = str.length();
    		char[] charAy = str.toCharArray();
    		int startPos = 0;
    		int strLen = 1; 
    		Vector v = new Vector();
    		while (startPos + strLen < strLength) {
    			if (f.charsWidth(charAy, startPos, strLen) < width) {
        			strLen ++;
    			} else {
    				v.addElement(str.substring(startPos, startPos + strLen));
    				startPos += strLen; 
    				strLen = 1;
    			}
    		}
    		// Characters left when the loop ends form the last line.
    		if (startPos < strLength) {
    			v.addElement(str.substring(startPos));
    		}
    		e = new String[v.size()];
    		v.copyInto(e);
    		return e;
    	} else {
    		return new String[] {str};
    	}
	}
	
public static String getStrMoney(int curMoney){
    	
    	// Splits the amount into /10000, then /100, then units, each followed by its icon tag;
    	// zero parts are left out, so 1,020,305 gives 102, 3 and 5 with their icons, and 0 gives
    	// the unit tag alone.
    	StringBuffer moneyStr = AppendStr(null, "");
    	if(curMoney/10000 != 0)
    	    	moneyStr = AppendStr(moneyStr, String.valueOf(curMoney/10000)+"#(20000,6000000)");
    	if((curMoney%10000)/100 != 0)
    		moneyStr = AppendStr(moneyStr, String.valueOf((curMoney%10000)/100)+"#(20000,6030000)");
    	if(curMoney%100 != 0)
    		moneyStr = AppendStr(moneyStr, String.valueOf(curMoney%100)+"#(20000,6010000)");
    	
    	return "".equals(moneyStr.toString()) ? "0#(20000,6010000)" : moneyStr.toString();
	}
	
	public static int[] addStringobj(Vector vt, int px, int py, int width, int txtColor, Font f, String str) {
    	// Returns {nextX, nextY, colour}; the colour is passed through unchanged.
    	int[] dat= new int[] { px, py, txtColor};
        Stringobj sobj = null;
        
        String text = str;
        int charw = stringWidth('\u56fd');
        int len = f.stringWidth(text);
        if (dat[0] + len <= width) {
            String bStr = Utils.isHaveStr(text, '\ufe4f');
            if (!bStr.equals("")) {
            	text = bStr;
            }
            sobj = new Stringobj(text, dat[2], f);
            sobj.setPx(dat[0]);
            sobj.setPy(dat[1]);
            if (!bStr.equals("")) {
                dat[0] = (MyGameCanvas.cw >> 1) - 10;
            } else { 
                dat[0] += len;
            }
            vt.addElement(sobj);
            tempStringobj.addElement(sobj);
        } else {
        	int lineWidth = 0;
        	int lineStart = 0;
        	// If not even one full-width glyph fits, wrapping starts on the next line.
        	if (dat[0] + charw > width) {
        		dat[0] = 0;
                dat[1]+=f.getHeight();
            }
        	
        	
        	for (int i = 0; i < text.length(); i++) {
        		lineWidth += Utils.stringWidth(text.charAt(i));
        		// A line is closed once x plus its width plus one glyph less 6 px would pass
        		// width; the character that crossed stays on that line.
        		if (dat[0] + lineWidth + charw - 6 > width) {
        			sobj = new Stringobj(text.substring(lineStart, i + 1), dat[2], f);
                    sobj.setPx(dat[0]);
                    sobj.setPy(dat[1]);
                    lineStart = i + 1;
                    lineWidth = 0;
                    dat[0] = 0;
                    dat[1] += f.getHeight();
                    vt.addElement(sobj);
                    tempStringobj.addElement(sobj);
        		} else {
        			if (i == text.length() - 1) {
        				sobj = new Stringobj(text.substring(lineStart, text.length()), dat[2], f);
                        sobj.setPx(dat[0]);
                        sobj.setPy(dat[1]);
                        // The final piece advances x by stringWidth, which uses glyph widths when
                        // the lattice is loaded.
                        dat[0] += stringWidth(sobj.getText());
                        vt.addElement(sobj);
                        tempStringobj.addElement(sobj);
        			}
        		}
			}
        }
        
        return dat;
	}
    
    public static boolean unmeralStringInt(String str) {
    	// True when str parses as an int; null or non-numeric gives false.
    	boolean flag = false;
    	try {
			Integer.parseInt(str);
			flag = true;
		} catch (Exception e) {
		}
		return flag;
	}
    
    public static void drawPage(Graphics g, CustomScreen cc) {
    	if (cc.m_pageString == null || cc.m_pageString.equals("")) {
    		return;
    	}
        // The text is centred on the canvas 20 px above the screen's bottom edge, with arrow
        // triangles 6–12 px to each side.
        int w = (g.getFont().stringWidth(cc.m_pageString) >> 1), x = MyGameCanvas.cw >> 1, y = cc.py + cc.height - 2;
        g.setColor(0xFCFFB4);
        g.drawString(cc.m_pageString, x - w, y - 20, 0);
        g.setColor(0xFFFF00);
        g.fillTriangle(x - w - 12, y - 11, x - w -6, y - 17, x -w -6, y -5);
        g.fillTriangle(x + w +  6, y - 17, x + w + 6, y - 5, x + w + 12, y - 11);
    }
    //处理Business 数据 
	public static MyDataType[] getBusinessMyDataType(PacketProcess pPacketProcess){
		// Byte parameter 1 is the count and int parameters from index 2 on are the values.
		int cont = pPacketProcess.getByteParamAt(1);
		MyDataType[] dat = new MyDataType[cont];
		for(int index = 0; index < cont; index ++){
			dat[index] = new MyDataType(pPacketProcess.getIntParamAt(index+2));
		}
		return dat;
	}
    
    public static int[] getScreenBaseP(OnCustomScreen onCustomScreen) {
    	// Returns the anchor point of the focused control, or (0, 0) when nothing has focus.
    	// Buttons and edits give their top centre, grids and lists their selected cell, and TextEx
    	// its left edge half a height above its custom Y.
    	ScreenBase sb = onCustomScreen.getFocusControl();
    	int[] p = new int[2];
    	if(sb != null){
    		if(sb instanceof Button || sb instanceof Edit ){
        		p[0] = sb.px+(sb.width>>1);
        		p[1] = sb.py;
        	}
        	if(sb instanceof Grid){
        		Grid cst = (Grid)sb;
        		p[0] = cst.getGridPosX(cst.getSel(), true, false);
        		p[1] = cst.getGridPosY(cst.getSel(), true);
        	}else if(sb instanceof StringList){
        		StringList sl = (StringList)sb;
        		p[0] = sl.getCurGridPosX(sl.getSel());
        		p[1] = sl.getCurGridPosY(sl.getSel());
        	}else if(sb instanceof TextEx){
            	TextEx te = (TextEx)sb;
            	p[0] = te.px ;
            	p[1] = te.getCustomComY() - (te.height>>1);
            }
    	}
    	
    	return p;
    }
    
    public static void buttonAddData(Button bu, String bnStr){
    	// bnStr is '@'-separated and the first character of the first part picks the kind. '~' is
    	// text from the third character with a shortcut key in the last part; '#' item; '*' skill;
    	// '^' pet; '$' image; '%' animation; '`' digit; '' empty; otherwise a colour digit or 'a'
    	// followed by text.
    	String[] strArray = splitString(bnStr, "@");
		String s = "";
		if(strArray[0].length()>0)
			s = strArray[0].substring(0,1);
		else
			s = strArray[0];
    	// For text kinds with extra parts, part 1 gives the count n and parts 1..n+1 fill
    	// m_SaveAs; "1Buy@2@7@9" gives [2, 7, 9], so at least n + 1 parts must follow the first.
    	if(strArray.length>1 && !s.equals("#") && !s.equals("^") && !s.equals("$") && !s.equals("%") && !s.equals("`") && !s.equals("*")){
    		bu.m_SaveAs= new int[Integer.parseInt(strArray[1])+1];
    		for(int i=0;i<bu.m_SaveAs.length;i++){
    			bu.m_SaveAs[i] = Integer.parseInt(strArray[i+1]);
    		}	
    	}
    	if(s.equals("")){								//文本按钮，只有内容
    		bu.setText("");
    	}
    	//文本按钮（带快捷键），快捷键在最后一段
    	else if(s.equals("~")){//快
    		bu.setText(strArray[0].substring(2,strArray[0].length()));
    		bu.m_shortcut = Byte.parseByte(strArray[strArray.length-1]);
    	}else if(s.equals("#")){//物品	#id
    		int typeID = (int) Long.parseLong(strArray[0].substring(1,strArray[0].length()));	
    		bu.setImage(ItemEx.getItemTypeImageIndex(typeID,false));//添加物品图片
    		bu.setItemQualityByTypeID(typeID);//根据物品ID设置品质颜色
    	}else if(s.equals("*")){//技能         * id
    		bu.setImage(Skill.getSkillTypeImageIndex(Integer.parseInt(strArray[0].substring(1,strArray[0].length()))));
    	}else if(s.equals("^")){//宠物 		^ 形象Id @ 头发 @ 宠物特效 @ 模式 @ 版本
    		int verson = 0;
    		if(strArray.length>=5)verson = Integer.parseInt(strArray[4]);
    		// Pet parts are look@hair@effect@mode@version, passed as (look, hair, mode, effect,
    		// version).
    		bu.setSprite(createSpriteImage(
    				Integer.parseInt(strArray[0].substring(
    						1, strArray[0].length())), 
    						Integer.parseInt(strArray[1]), 
    						Integer.parseInt(strArray[3]), 
    						Integer.parseInt(strArray[2]), 
    						verson));
    		
    		bu.setPetEffects(Integer.parseInt(strArray[2]));
    	}else if(s.equals("$")){//图片
    		bu.setImage(new ImagePointer(Integer.parseInt(strArray[0].substring(1,strArray[0].length()))));
    	}else if(s.equals("%")){//图片动画
    		bu.setImage(new ImagePointer(Integer.parseInt(strArray[0].substring(1,strArray[0].length())),Integer.parseInt(strArray[1])));
    	}else if(s.equals("`")){//数字
    		bu.m_digit = new Digit(40,8,Integer.parseInt(strArray[0].substring(1,strArray[0].length())),2048,0);
    		bu.m_digit.setPospx(bu.px,bu.py);
    		// 	数字         ` id@ 数值
    		bu.m_digit.setDigitVal(Integer.parseInt(strArray[1]));
    	}else{										//文本按钮，颜色 + 内容
    		if(s.equals("a"))
    			bu.txtColor = Const.colorValArray[10];
    		else
    			bu.txtColor = Const.colorValArray[Integer.parseInt(s)];
    		bu.setText(strArray[0].substring(1,strArray[0].length()));
    	}
    }
    
    public static void gridAddData(OnCustomScreen cs, Grid unctrl, int id, String gStr, int sel){
    	// Grids 70013 and 104003, and 54007 or 82006 depending on variable 0, build up their
    	// content: the stored string is put in front of gStr and saved back into that variable, so
    	// each call adds to the list.
    	int varIndex = -1;
    	if(id == 70013){
    		varIndex = 2;
    	}else if(id == 54007 && cs.getVarAt(0).getData() == 1){
    		varIndex = 6;
    	}else if(id == 104003){
    		varIndex = 2;
    	}else if(id == 82006 && cs.getVarAt(0).getData() == 0){
    		varIndex = 5;
    	}
    	
    	if(varIndex > -1){
    		String s = String.valueOf(cs.getVarAt(varIndex).toString());
    		gStr = s + "_@" + gStr;
    		((MyString)cs.getVarAt(varIndex)).setString(gStr);
    	}
    	
    	String[] strA = splitString(gStr, "_@");
    	
    	
    	if(strA.length == 0){
    		return;
    	}
    	//如果是在连续添加的状态
    	if(sel == -1){
    		unctrl.clear();
    		if(id == 223009){
    			if(Business.getBagLevel(1) > 0){
    				if(strA.length>32){
    					unctrl.tensileGridAmount(strA.length);
    				}
    			}
    		}else{
    			unctrl.tensileGridAmount(strA.length);//拉伸到指定个数
    			unctrl.setGridH();
    		}
    	}
    	if(id == 49003){
    		String[] strArray = splitString(strA[0], "@");
    		// Grid 49003 also sends packet 1608 carrying field 3 of the first entry.
    		PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(49003), new MyInteger(25), new MyInteger(Integer.parseInt(strArray[3])));
    	}
    	for(int i= 0; i < strA.length ;i++){
    		String[] strArray = splitString(strA[i], "@");
    		
    		// Column and row come from the entry index and the grid's column count, and size the
    		// new button to that cell.
    		int grid_inx =  i % unctrl.getSelMaxCol();
    		int grid_iny =  i / unctrl.getSelMaxCol();
    		
    		Button bn = new Button("",unctrl.getGridArryWidth(grid_inx), unctrl.getGridArryHight(grid_iny), 0, 0);
    		// A single entry with sel set replaces slot sel instead of slot 0.
    		if(sel!=-1 && strA.length==1){//单个添加
    			i = sel;
    		}
    		unctrl.setGridObj(bn, i);//增加一个Button
    		String str = strArray[0].substring(0, 1);
    		int beginLength=1;
    		
    		//首字符决定格子内容：
    		//&				 清空
    		//~				 文本（TextEx）
    		//#				 物品
    		//^				 宠物
    		//*				 技能
    		//$				 图片
    		//%				 动画
    		//-				 怪物形象
    		//' '(空格)		 无内容
    		//其它			 颜色（a 或 数字）+ 文本
    		//后续各段：s 物品Tip、t 小图标、q 品质、l 引导，其余依次为上下左右的控件ID
    		
    		if(str.equals("&")){	  
    			unctrl.setGridObj(null, i);
    		}else if(str.equals("~")){								//文本
        		unctrl.setGridObj(null, i);
        		int gridArryWidth = unctrl.getGridArryWidth(grid_inx);
        		int gridArryHight = unctrl.getGridArryHight(grid_iny);
        		TextEx tx = new TextEx(gridArryWidth,  gridArryHight, 1000, 0, 0);
        		unctrl.setGridObj(tx, i);
        		tx.clean();
	    		
        		// Text cells can grow their row when the content is taller.
        		tx.addContent(strA[i].substring(1,strA[i].length()));
        		tx.setWH(0, tx.getTotalHeight());
        		if(tx.getTotalHeight()>unctrl.getGridArryHight(grid_iny)){
        			unctrl.setGridH(grid_iny, tx.getTotalHeight());
        		}
    		}else{
        		
            	//物品	#id@数量
        		if(str.equals("#")){							
            		// beginLength is where the optional trailing fields start: 2 after
            		// "#id@count", 4 for pets, 2 for animations and monsters, 1 otherwise.
            		beginLength = 2;
            		bn.setImage(ItemEx.getItemTypeImageIndex((int) Long.parseLong(strArray[0].substring(1,strArray[0].length())),true));//添加物品图片
            		int nData = Integer.parseInt(strArray[1]);

            		// A second field above 1000 that is a type-100 item sets the quality colour;
            		// otherwise any value other than 0 or 1 shows as a corner count, so "#1001@5"
            		// shows 5.
            		if(nData > 1000 && ItemEx.TestType(100, nData)){
            			bn.setItemQualityByTypeID(nData);//根据物品ID设置品质颜色
            		}else if(Integer.parseInt(strArray[1]) != 0 && Integer.parseInt(strArray[1]) != 1 ){
            			unctrl.setAmount(i, Integer.parseInt(strArray[1]));//添加角标
            		}
            	}else if(str.equals("^")){//宠物
            		beginLength = 4;
            		int version = 0;
            		if(strArray.length>=5)version = Integer.parseInt(strArray[4]);
            		bn.setMode(16384, true);
            		bn.setSprite(createSpriteImage(Integer.parseInt(strArray[0].substring(1,strArray[0].length())), Integer.parseInt(strArray[1]), 0, Integer.parseInt(strArray[2]),version));
            		bn.setPetEffects(Integer.parseInt(strArray[2]));
            	}else if(str.equals("*")){//技能         * id
            		bn.setImage(Skill.getSkillTypeImageIndex(Integer.parseInt(strArray[0].substring(1,strArray[0].length()))));
            	}else if(str.equals("$")){//图片         $ id
            		bn.setImage(new ImagePointer(Integer.parseInt(strArray[0].substring(1,strArray[0].length()))));
            	}else if(str.equals("%")){//动画
            		beginLength = 2;
            		bn.setImage(new ImagePointer(Integer.parseInt(strArray[0].substring(1,strArray[0].length())),Integer.parseInt(strArray[1])));
            	}else if(str.equals("-")){
            		beginLength = 2;
            		//怪物         - 形象@动作
            		ISpriteEx pbody = null;
            		pbody =ISpriteEx.readSpriteEx(strArray[0].substring(1,strArray[0].length()), Const.pathsStr[3], 0);
            		pbody.setAction(Integer.parseInt(strArray[1]), 0);
            		bn.itemOrBody = 2;
            		bn.setSprite(pbody);
            		
            	}else if(str.equals(" ")){
            		//过
            	}else{
            		if(str.equals("a"))
            			bn.txtColor = Const.colorValArray[10];
            		else
            			bn.txtColor = Const.colorValArray[Integer.parseInt(str)];
            		bn.setText(strArray[0].substring(1,strArray[0].length()));
            	}

            	int begIndex= 0; 
	    		for(int unbegin = beginLength; unbegin < strArray.length; unbegin++){
	    			
	    			// Each trailing field is read at beginLength, which advances every pass;
	    			// unbegin only counts passes.
	    			if(strArray[beginLength].substring(0,1).equals("s")){
	    				bn.m_TipItemId = (int) Long.parseLong(strArray[beginLength].substring(1,strArray[beginLength].length()));
	    			}else if(strArray[beginLength].substring(0,1).equals("t")){						//小图标，格式为 t图片ID^参数
					    String[] ImageBack = splitString(strArray[beginLength], "^");
					    bn.setImageBack(new ImagePointer(Integer.parseInt(ImageBack[0].substring(1,ImageBack[0].length())),Integer.parseInt(ImageBack[1])));//背景图片
	    			}else if(strArray[beginLength].substring(0,1).equals("q")){				
	    				byte light = (byte) Integer.parseInt(strArray[beginLength].substring(1,strArray[beginLength].length()));
	    					bn.setItemQuality(light);
	    					
	    			}else if(strArray[beginLength].substring(0,1).equals("l")){				
	    				int tLead = Integer.parseInt(strArray[beginLength].substring(1,strArray[beginLength].length()));
	    				if (tLead == 1) {
	    					bn.m_LeadSb = true;
	    				}
	    			}else {		
	    				// Plain numeric fields set the up, down, left and right neighbours in that
	    				// order.
	    				if(begIndex==0)
	    					bn.upID = (int) Long.parseLong(strArray[beginLength]);
	    				else if(begIndex==1)
	    					bn.downID = (int) Long.parseLong(strArray[beginLength]);
	    				else if(begIndex==2)
	    					bn.leftID = (int) Long.parseLong(strArray[beginLength]);
	    				else if(begIndex==3)
	    					bn.rightID = (int) Long.parseLong(strArray[beginLength]);
	    				begIndex++;
	    			}
	    			beginLength++;
	    		}
	    	}
    	}    	
    	
    	// Button cells (name flag 2) are stretched to their row height and their image re-centred
    	// vertically.
    	for(int i= 0; i < strA.length ;i++){
    		ScreenBase sb = unctrl.getGridObj(i);
    		
    		int grid_iny =  i / unctrl.getSelMaxCol();
    		
    		if(sb != null && sb.getNameflag() == 2 && sb.height != unctrl.getGridArryHight(grid_iny)){
    			sb.setWH(0, unctrl.getGridArryHight(grid_iny));
    			if(((Button)sb).getImg()!=null)
					((Button)sb).ImagdrawOffest = (sb.height>>1) - (((Button)sb).getImg().getImageHeight()>>1);
    		}
    	}
    	
    	unctrl.height = unctrl.getGridH();
    } 
    
		public static void stringListAddData(StringList unctrl, String Str){
	    	String[] listStr= splitString(Str, "_@");
	    	// The list height follows the item count except for list 52001 and lists with mode
	    	// bits 0x2800; list 153002 is always resized.
	    	if((unctrl.id != 52001 && (unctrl.mod_acti_dis & 0x2800) == 0) || unctrl.id == 153002){
	    		unctrl.setListHeight(listStr.length);
	    	}
	    	unctrl.addStringArray(listStr);
	    	
	    	
	    }
		
		public static void EditAddData(Edit unctrl, String str, OnCustomScreen cs) {
	    	// Format "text^x@title@limit^...": each '^' segment after the first adds a title and a
	    	// length limit, and CtrlID[0] is not read. Edit 21010 also hands the whole string to
	    	// private chat.
	    	String[] title=splitString(str, "^");
	    	for(int i=1;i<title.length;i++){
	    		String[] CtrlID=splitString(title[i], "@");
	    		if(unctrl.EditTitle==null)unctrl.EditTitle=new String[title.length-1];
	    		if(unctrl.EditLimit==null)unctrl.EditLimit=new int[title.length-1];
	    		unctrl.EditTitle[i-1]=CtrlID[1];
	    		unctrl.EditLimit[i-1]=Integer.parseInt(CtrlID[2]);
	    	}
	    	unctrl.setEditString(title[0]);
        	if(unctrl.id == 21010){
    			BusinessOne.getBusiness().chatPrivate(str, cs,1);
    		}
    	}
		
		/**
		 * 当前打开的界面是否属于新脚本界面
		 */
		public static boolean isNewScriptScreen(){
			// True when the open screen id is in NewScriptScreenId, which is empty as declared.
			boolean flg = false;
			for(int index = 0 ; index < NewScriptScreenId.length; index ++){
				if(CtrlManager.openScreenId == NewScriptScreenId[index]){
					flg = true;
					break;
				}
			}
			return flg;
		}
		
		public static ISpriteEx createSpriteImage(int lookFace, int hair, int modeTyep, int petEffect, int version){
			
			ISpriteEx pBody = null;
			// lookFace / 100000 picks the family: 1 or 2 humanoid, 3 sprite, 4 or 7 remote sprite,
			// 8 mount; other families give null.
			int look =  lookFace/100000;
			int tempLook = 0;
			if(look ==1 || look ==2 ){
				
				// Hair 0 falls back to the last two digits of lookFace.
				if(hair == 0)
					hair = lookFace%100;
				int hairImgId = (look==1?101000000:10010000)+hair*10000;
				pBody = ISpriteEx.readSpriteEx(Integer.toString(1001), Const.pathsStr[3], 1);
				pBody.sex = look;
				// Mode 1 returns the player's own body object itself, set to action 0, not a new
				// sprite.
				if(modeTyep == 1){
					if(EntityManager.s_pUser != null)
						pBody = ((User)EntityManager.s_pUser).pBody;
					pBody.setImgIndex(((User)EntityManager.s_pUser).pBody.getImgIndex());
					pBody.setAction(0, 0);
					return pBody;
				}
				ISpriteEx.nullImg(pBody,look);
				pBody.setImg(0, hairImgId, 1);
				
			}else if(look ==4 || look ==3 || look ==7 ){
				tempLook = look;
				// For family 3 the sprite id is (lookFace % 100000 / 100) * 10000; for example
				// 312345 gives 123 * 10000 = 1,230,000.
				look = (lookFace%100000/100)*10000;
				if(tempLook == 3){
					pBody = ISpriteEx.readSpriteEx(Integer.toString(look), Const.pathsStr[3], 1);
				}else{//4、7
					pBody =ISpriteEx.readSpriteEx(lookFace , version, 0);
					// A default body with no data and a nonzero version triggers one resource
					// request for this look, unless the same request was already made.
					if(pBody.m_szBufDat == null && pBody.isDefaultBody && version != 0){//是不存在,就从远程取
						if(!BattleStatus.getRepeat(lookFace))//判断是不是重复
							ISpriteEx.requestRes(lookFace, 0);
					}
				}
			}else if(look == 8){
				pBody = Engine.createMounts(lookFace, true, 0, null);
			}
			
			if(pBody!= null){
				pBody.setAction(0, 0);
				if(tempLook == 3){
					pBody.setAction(Engine.ActionFrameIndex(lookFace,1,1,pBody.s_ActionIndex,0), 0);
					
				}else if(tempLook == 4){
					// Family 4 looks up its start action under key lookFace * 1000 + 11 when the
					// sprite defines it.
					int unlook = lookFace*1000+11;
					if(pBody!=null && pBody.s_ActionIndex != null && pBody.s_ActionIndex.get(unlook) != null)
						pBody.setAction(Integer.parseInt((String)pBody.s_ActionIndex.get(unlook)), 0);
				}
			}
			return pBody;
		}
		
		public static String AppStr(int color, String str){
			// Puts the colour code at index color before str and entry 4 of the common strings
			// after it.
			String[] ColorStr  = splitString(ScreenBase.getFileStr("ColorStr", "str3", "data1"), ",");
	    	String[] OftenUsedStr  = splitString(ScreenBase.getFileStr("OftenUsedStr", "str3", "data1"), ",");
	    	StringBuffer sb = AppendStr(null, ColorStr[color]);
	    	AppendStr(sb, str);
	    	AppendStr(sb, OftenUsedStr[4]);
			return sb.toString();
		}
		
		/*
	 	*反正切的近似值
	 	**/
		public static double atan(double radian)
		{
			double retval;
			// Uses x / (1 + 0.28 x²) inside [-1, 1] and π/2 minus x / (x² + 0.28) outside, with
			// the sign set by the sign of x; atan(1) gives 0.781 against π/4 ≈ 0.785.
			if (Math.abs(radian) <= 1.0)
			{
				retval = (radian / (1.0 + (0.28 * sqr(radian))));
			}
			else
			{
			retval = ((-radian) / (sqr(radian) + 0.28));
			if (radian < -1.0)
			retval -= 1.5707963267948966;//3.1415926/2
			else
			retval += 1.5707963267948966;
			}
			return retval;
			}
		
		public static double atan2(double y, double x) {
			// Adds π for the left half-plane; for example (-1, -1) gives -(π - 0.781) ≈ -2.36.
			// When x is 0 and y is not, it returns π/2 whatever the sign of y.
			if (y == 0 && x == 0) {
				return 0.0;
			} else if (x > 0.0) {
				return atan(y / x);
			} else if (x < 0.0) {
				if(y < 0.0) {
					return - (Math.PI - atan(y / x));
				} else {
					return Math.PI - atan(- y / x);
				}
			} else {
				return Math.PI / 2;
			}
		}

		public static double asin(double radian)//反正弦值
		{           
			// Valid for |x| < 1, where 1 - x² stays positive.
			double retval = atan((radian / Math.sqrt(1 - sqr(radian))));
			return retval;
		}
		
		public static double acos(double radian)//求反余弦值
		{
			// For example acos(0.5): sqrt(0.75) / 0.5 = 1.732, and atan gives about 1.043 against
			// 1.047.
			double retval = atan((Math.sqrt(1 - sqr(radian)) / radian));
			return retval;
		}
		
		//x的平方
		public static double sqr(double x)
		{
			 return x*x;
		}
		
		public static boolean switchRoundMapobj(MapObject obj1, MapObject obj2, int distance){
			// Compares squared distances, so no square root is needed and the boundary is
			// excluded: dx 3, dy 4 and distance 5 give 25 < 25, false.
			int dx = Math.abs(obj1.x-obj2.x);
			int dy = Math.abs(obj1.y-obj2.y);
			return dx*dx+dy*dy<distance*distance;
		}

 

	/*
	 * 判断mapobj点是否在坐标点圆范围内
	 * int x，int y点
	 * distance 圆半径
	 */
	public static boolean switchRoundMapobj(int x,int y,MapObject obj2,int distance){
		// Same strict circle test with the centre given as a point.
		int dx = Math.abs(x-obj2.x);
		int dy = Math.abs(y-obj2.y);
		if(dx*dx+dy*dy<distance*distance)
			return true;
		return false;
	}
	/*
	 * 判断x,y点是否在以x1,y1为圆心的圆内
	 */
	public static boolean switchRoundMapobj(int x,int y,int x1,int y1,int distance){
		int dx = Math.abs(x-x1);
		int dy = Math.abs(y-y1);
		if(dx*dx+dy*dy<distance*distance)
			return true;
		return false;
	}
	/*
	 * 判断某点是否在攻击直线范围
	 * obj1,obj2 为线段的两端
	 * nw线的宽度
	 */
	public static boolean switchLine_Mapobj(MapObject obj1,MapObject obj2,MapObject foucsobj,int distance, int nw){
		// Rotates the target's offset into the caster's facing frame: facing toward its next
		// position, or toward the focus object when status 4 is set. It hits when the along-axis
		// distance is from 20 to distance and the sideways distance is under nw.
		boolean z=false;
		int dx = obj2.x-obj1.x;
		int dy = obj2.y-obj1.y;
		int dxRotate,dyRotate;
		if(!obj1.isStatusLeffectbool(4)){
			dxRotate = obj1.nextpx-obj1.x;//main Point
			dyRotate = obj1.nextpy-obj1.y;
		}else{
			dxRotate = foucsobj.x-obj1.x;//main Point
			dyRotate = foucsobj.y-obj1.y;
		}
		// Facing straight toward positive x needs no rotation.
		if(dxRotate>=0&&dyRotate==0){
			if(dxRotate>=20&&dxRotate<=distance&&Math.abs(dyRotate)<nw){
				z=true;
			}
		}else if(dx==0&&dy==0){
			z=dxRotate>=20&&dxRotate<=distance&&Math.abs(dyRotate)<nw ;
		}else{
			final double PI = Math.PI;
			double dRot;
			// Facing straight down gives dRot = π/2, so a target 50 below rotates to (50, 0), a
			// hit when distance is at least 50.
			if(dxRotate!=0){
				dRot = atan((double) dyRotate /(dxRotate));
			}else{
				if(dyRotate>0){
					dRot = PI /2;
				}else{
					dRot = - PI /2;
				}
			}
			if(dxRotate<0){
				dRot += PI;
			}
			double  tdx,tdy;
			tdx = obj1.x+dx*Math.cos(dRot)+dy*Math.sin(dRot);
			tdy = obj1.y+dy*Math.cos(dRot)-dx*Math.sin(dRot);

			tdx -=obj1.x;
			tdy -=obj1.y;

			int z1=(int)tdx,z2=(int)tdx,z3=(int)tdy;

			if(z1>=20&&z2<=distance&&Math.abs(z3 )<nw){
				z=true;
			}
		}
		return z;
	}
	/*
	 * 判断某点是否在扇形里
	 * obj1原点所在位置
	 * obj2扇形所在的方向
	 * obj3添加点位置
	 * distance 范围半径
	 * nWidth为角度
	 */
	public static boolean switchfan(MapObject obj1,MapObject obj2,MapObject obj3,int distance,int nWidth){
		// Combines a circle test, a sign check on each axis, and an angle test within nWidth / 2
		// degrees of the facing line, wrapping across 0; nWidth 60 allows 0.5236 rad each side.
		if( ! switchRoundMapobj(obj1 ,obj3 ,distance))
			return false;

		//保证 = 0的时候都能在sector里面

		int dx1 = obj1.x - obj2.x;
		int dy1 = obj1.y - obj2.y;
		int dx2 = obj1.x - obj3.x;
		int dy2 = obj1.y - obj3.y;

		// A target on the opposite side of obj1 from the facing point, on either axis, is rejected
		// before any angle math.
		if (  (dx1 < 0 && dx2 > 0 ) // 忽略敌方坐标+1 因为还要判断=1 ,=-1的情况
				|| (dx1 > 0 && dx2 < 0)
				|| (dy1 < 0 && dy2 > 0)
				|| (dy1 > 0 && dy2 < 0) ){
			return false;
		}

		//为了防止误差，先求fRadianDelta,再用GetRadian求
		final float PI = (float) Math.PI;
		float fRadianDelta = ( (nWidth*PI/180 )/2) ;
		float fCenterLine = GetRadian(obj1.x ,obj1.y ,obj2.x ,obj2.y,PI );//两点的角度
		float fTargetLine = GetRadian(obj1.x ,obj1.y ,obj3.x ,obj3.y,PI );//两点的角度
		float fDelta = Math.abs(fCenterLine - fTargetLine );
		 if ( fDelta <= fRadianDelta  || fDelta >= (2*PI - fRadianDelta) )
			 return true;
		return false;
	}
	private static float GetRadian(float posSourX,float posSourY,
			   float posTargetX,float posTargetY,float PI){

	 // Angle in 0..2π from the source to the target: π/2 - asin(dx / d) when dy > 0, else 3π/2 +
	 // asin. A target straight below gives π/2, and the same point gives 0.
	 float f = 0;
	 if ( !(posSourX == posTargetX  && posSourY == posTargetY)  ){
	     float fDeltaX = posTargetX - posSourX ;
	     float fDeltaY = posTargetY - posSourY ;
	     float fDeltaTotal = (float) Math.sqrt(fDeltaX*fDeltaX  + fDeltaY*fDeltaY  );
	     // Guards against dx slightly exceeding d from float rounding, and against a zero
	     // distance.
	     if ( !(fDeltaX > fDeltaTotal  || fDeltaTotal <= 0) ){
	         //针对人坐标系
	         float fRadian = (float) Math.asin(fDeltaX / fDeltaTotal );
	         f = fDeltaY > 0 ? (PI/2 - fRadian ): ( (PI + fRadian) + PI/2) ;
	     }
	 }
	 return f;
	}

	/*
	 * 得到选择范围内的mapobj
	 * obj攻击者
	 */

	public static Vector getAttackFW_MapObj(User obj,int utype){
		// Fills temppak by attack type: 0 monsters, plus players when in a challenge; 1–5 and 7
		// monsters and players; 6 monsters only. It then removes the caster's own pet and returns
		// temppak itself.
		temppak.removeAllElements();
		int attacktype=obj.getAttackType();
		switch(attacktype){
		case 0:
			selectMapobj(EntityManager.s_MonsterMapOBJ);
			if(EntityManager.s_pUser.isChallengeFlag||EntityManager.s_pUser.m_IsSynChallenge){
				selectMapobj(EntityManager.s_OtherPlayerDB);
			}
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 7:
			selectMapobj(EntityManager.s_MonsterMapOBJ);
			selectMapobj(EntityManager.s_OtherPlayerDB);
			// Type 3 with a friendly skill (utype / 100 == 1) targets only the team and the
			// caster; otherwise team members and their pets are removed.
			if(attacktype==3){
				if(utype/100==1){
				    temppak.removeAllElements();
				    setTeamobj(GetTeamMemberObj());
				    return temppak;
				}else{
					delselectMapobj(GetTeamMemberObj());
				}
			}
			if(attacktype==4){
				if(obj.get_SYN_ID()>0){
					delselect_SYN_Mapobj(obj);
				} 
			}
			break;
		case 6:
			selectMapobj(EntityManager.s_MonsterMapOBJ);
			break;
		default:
			break;
		}
		if(obj.m_showPet!=null){
			temppak.removeElement(obj.m_showPet);
		}
		return temppak;
	}
	/*
	 * 获取所有队员的Obj
	 */
	public static Vector GetTeamMemberObj(){
		// Null when there is no team. Otherwise these are the other players whose id equals field
		// 1 of a team record, returned early once as many are found as the team has records.
		Vector Member=null;
		if(EntityManager.s_teamMembers.size()>0){
			Member=new Vector();
			byte t=0;
			for (int i = 0; i < EntityManager.s_OtherPlayerDB.size(); i++) {
				MapObject obj=(MapObject)EntityManager.s_OtherPlayerDB.elementAt(i);
				for(int j=0;j<EntityManager.s_teamMembers.size();j++){
					if(obj.getID() == ((MyDataType[])EntityManager.s_teamMembers.elementAt(j))[1].getData()){
	        			Member.addElement(obj);
	        			t++;
	        			if(t==EntityManager.s_teamMembers.size())
	        				return Member;
	        		}
				}
			}
		}
		return Member;
	}
	 public static void setTeamobj(Vector v){
		// A null Vector adds only the player, who is always added last.
		for(int i=0;v!=null&&i<v.size();i++){
			temppak.addElement(v.elementAt(i));
		}
		temppak.addElement(EntityManager.s_pUser);
	}
	/*
	 * 初始化符合条件的obj
	 * 像连环之类的焦点object
	 */
	public static void initselect(MyDataType[] magic,User user,MapObject foucsobj,int sort){
		// Only skill sorts 1010, 1011 and 1800–1899 filter targets; the shape radius magic[15] and
		// width magic[16] are multiplied by 20 to match the object coordinates, which map cells
		// divide by 20 elsewhere in this file.
		if(foucsobj==null)
			foucsobj=(MapObject)user;
		// These sorts and magic id 1040 always centre on the caster.
		if(sort == 108 || sort == 103 || sort == 104 || sort == 4 || magic[7].getData() == 1040)
			foucsobj=(MapObject)user;
		if(sort == 1010 || sort == 1011 || (sort >= 1800 && sort <1900)){
			int utype = magic[8].getData();
			temppak=getAttackFW_MapObj(user,utype);
			switch(utype){
		    // utype 1 or 101 aims at the single focused target unless the focus is the caster; 108
		    // targets only the caster.
		    case 1:
		    case 101:	
		    	temppak.removeAllElements();
		    	if(!(foucsobj instanceof User)){
		    		if(MapObject.focusedMapObj!=null)
						foucsobj=MapObject.focusedMapObj;
		    		temppak.addElement(foucsobj);
		    		return ;
		    	}
		    	break;
		    case 108:
		    	temppak.removeAllElements();
		    	temppak.addElement(user);
		    	break;
			}
			int anum=0;
			 // The maximum target count sits one past the run of magic[18] values that starts at
			 // index 19; 0 means only the focus is hit.
			 anum = magic[18+magic[18].getData()+1].getData();
			if(anum==0){
				temppak.removeAllElements();
				temppak.addElement(foucsobj);
		        return;
			}
			if(sort == 1804 || sort == 1800){
				temppak.removeElement(EntityManager.s_pUser);
			}
			// Removing an object steps i back so the next object is not skipped.
			for(int i=0;i<temppak.size();i++){
				MapObject obj=(MapObject)temppak.elementAt(i);
				switch(utype){
				case 2:
					if(!switchRoundMapobj(foucsobj,obj,magic[15].getData()*20)){
						temppak.removeElement(obj);
						i--;
					}
				break;
				case 4:
					if(!switchRoundMapobj(user,obj,magic[15].getData()*20)){
						temppak.removeElement(obj);
						i--;
					}
				break;
				case 5:
					if(!switchfan(user,foucsobj,obj,magic[15].getData()*20,magic[16].getData()*20)){
						temppak.removeElement(obj);
						i--;
					}
				break;
				case 6:
				   if(!switchLine_Mapobj(user,obj,foucsobj,magic[15].getData()*20,magic[16].getData()*20)){
					   temppak.removeElement(obj);
					   i--;
				   }
				   break;   
				case 7:
					// Chain skills (utype 7) keep each object within range of the last kept one,
					// which then becomes the centre for the next test.
					if(switchRoundMapobj(foucsobj,obj,magic[15].getData()*20)){
						foucsobj=obj;
					}else{
						temppak.removeElement(obj);
						i--;
					}
				}
			}
			if(sort == 1804 ){
				temppak.removeElement(EntityManager.s_pUser);
			}
			// The focus is moved to the front so trimming to anum below keeps it.
			if(temppak.size()>1){               //将选择焦点放在攻击范围的第一个位置
				temppak.removeElement(foucsobj);
				temppak.insertElementAt(foucsobj, 0);
			}
			int l=temppak.size();
			for(int i=0;i<l;i++){
				if(temppak.size()==0||i>=temppak.size())
					break;
				MapObject tobj=(MapObject)temppak.elementAt(i);
				// Objects with effect bit 0x20 set are dropped from the targets.
				if((tobj.getEffect() & 0x20) !=0){
					temppak.removeElement(tobj);
					i--;
				}
			}
			if(temppak.size()>0&&anum>0){   // 控制攻击范围多余字段不为0的时候 
		        // Extra targets are cut from the end.
		        while(temppak.size()>anum){
		        	temppak.removeElementAt(temppak.size()-1);
		        }
			}
		}
	}
	/*
	 * 将v中的对象加入选择
	 */
	static void selectMapobj(Vector v){
		// Appends every element with no duplicate check.
		for(int i=0;i<v.size();i++){
			temppak.addElement(v.elementAt(i));
		}
	}
	static void delselectMapobj(Vector v){
		// Removes each object in v and its shown pet from the targets.
		if(v!=null){
			for(int i=0;i<v.size();i++){
				MapObject obj=(MapObject)v.elementAt(i);
				if(temppak.contains(obj)){
					temppak.removeElement(obj);
				}
				if(temppak.contains(obj.m_showPet)){
					temppak.removeElement(obj.m_showPet);
				}
		}
		}
	}
	
	/*
	 * 从选择中去掉同盟帮派的成员
	 */
	static void delselect_SYN_Mapobj(MapObject user){
		// For other players, and for type-2 objects through the player found from their param 1,
		// the given object is removed from temppak when it is a league member.
		int l=temppak.size();
		MapObject player=null;
		if(user instanceof OtherPlayer&&user.m_ObjType==2){
			player=(MapObject)EntityManager.getOtherPlayer(((OtherPlayer)user).getIntParamAt(1));
		}
		for(int i=0;i<l&&temppak.size()!=0;i++){
			if(user instanceof OtherPlayer){
				if(Business.getBusiness().isLeagueSynMember(user)){
				    temppak.removeElement(user);
				}
			}else if(user.m_ObjType==2&&player!=null){
				if(Business.getBusiness().isLeagueSynMember(player)){
					temppak.removeElement(user);
				}
			}
		}
		
	}
	public static void removeobj(){
		// Empties the shared target list.
		temppak.removeAllElements();
	}
	/*
	 * 获得法术数据中对应类型的属性值
	 * magicinfo_action_data 法术数据
	 * type 对应的类型
	 * 每个置位的标志位依次对应从下标19开始的一个数据
	 */
	public static int getmagicData(MyDataType[] magicinfo_action_data,short type){
		// For example bits 0 and 3 set with type 1: bit 0 reads data[19] and moves index to 1,
		// then bit 3 also matches type 1 and reads data[20], and that later value is returned.
		int magicinfo_actionBit	= magicinfo_action_data[17].getData();
		int num1=1;
		int num=0;
		int index=0;
		if((magicinfo_actionBit&num1)!=0){
			if(type==1)
				num= magicinfo_action_data[19].getData();
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			if(type==-2)
				num= magicinfo_action_data[index+19].getData();
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			if(type==3)
				num= magicinfo_action_data[index+19].getData();
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			if(type==1)
				num= magicinfo_action_data[index+19].getData();
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			if(type==2)
				num= magicinfo_action_data[index+19].getData();
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			if(type==4)
				num= magicinfo_action_data[index+19].getData();
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			if(type==8)
				num= magicinfo_action_data[index+19].getData();
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){  
			if(type==16){
				num= magicinfo_action_data[index+19].getData();
			}	
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){  
			if(type==32){
				num= magicinfo_action_data[index+19].getData();
			}	
			index++;
		}
		if((magicinfo_actionBit&num1)!=0){  
			if(type==64){
				num= magicinfo_action_data[index+19].getData();
			}	
			index++;
		}
		num1<<=1;
		if( (magicinfo_actionBit & num1) != 0 ){	
			if( type == 128  ){
				num= magicinfo_action_data[index+19].getData();
			}
			index++;
		}
		num1<<=1;
		if( (magicinfo_actionBit & num1) != 0 ){	
			if( type == 256  ){
				num= magicinfo_action_data[index+19].getData();
			}
			index++;
		}
		num1<<=2;
		if( (magicinfo_actionBit & num1) != 0 ){	
			if( type == 512  ){
				num= magicinfo_action_data[index+19].getData();
			}
			index++;
		}num1<<=1;
		if( (magicinfo_actionBit & num1) != 0 ){	
			if( type == 1024  ){
				num= magicinfo_action_data[index+19].getData();
			}
		}
		return num;
	}
	/*
	 * 按法术数据的标志位设置施法者和目标的动作与效果
	 * 返回最后读取的数据
	 */	
	public static int setmagicData(MyDataType[] magicinfo_action_data,User user,MapObject obj,boolean isguideT){
		// A null target means the local player. Caster action and effects always apply, while the
		// first target reactions apply only when the target is an enemy. With no bits at all the
		// caster still plays attack 21.
		int magicinfo_actionBit	= magicinfo_action_data[17].getData();
		magicinfo_action_data[7].getData();
		int num1=1;
		int actiondata=0;
		int index=0;
		if(obj==null)
			obj=EntityManager.s_pUser;
		boolean isEnemyObj=Business.getBusiness().getEnemyFocusedObj(obj);
		if((magicinfo_actionBit&num1)!=0){
			actiondata=magicinfo_action_data[19].getData();
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			actiondata=magicinfo_action_data[index+19].getData();
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			actiondata=magicinfo_action_data[index+19].getData();
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			actiondata=magicinfo_action_data[index+19].getData();
			if(actiondata!=0){
				// A nonzero action turns the caster toward the target before attacking, and queues
				// action types 11 and 23.
				user.actionMan.setRelativeposition(obj,user);
				user.actionMan.attackAction(actiondata);
				user.actionMan.addactiontype(11);
				user.actionMan.addactiontype(23);
			}
			index++;
		}else if(magicinfo_actionBit == 0) {
			user.actionMan.setRelativeposition(obj,user);
			user.actionMan.attackAction(21);
			user.actionMan.addactiontype(11);
			user.actionMan.addactiontype(23);
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			actiondata=magicinfo_action_data[index+19].getData();
			user.actionMan.setmapobjeffect(user,actiondata);
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			actiondata=magicinfo_action_data[index+19].getData();
			user.actionMan.setmapobjeffect(user,actiondata);
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			actiondata=magicinfo_action_data[index+19].getData();
			if(actiondata!=0 && obj!=null &&  isEnemyObj) {
				obj.actionMan.byAttackAction(actiondata);
			}
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			actiondata=magicinfo_action_data[index+19].getData();
			if(obj!=null && isEnemyObj){
				obj.actionMan.setmapobjeffect(obj,actiondata);
			}
			index++;	
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){ 
			actiondata=magicinfo_action_data[index+19].getData();
			if(obj!=null && isEnemyObj){
				obj.actionMan.setmapobjeffect(obj,actiondata);
			}
			index++;
		}
		if((magicinfo_actionBit&num1)!=0){
			actiondata = magicinfo_action_data[index+19].getData();
			if(obj != null && isEnemyObj){
				obj.actionMan.setmapobjeffect(obj,actiondata);
			}
			index++;			
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
		    actiondata=magicinfo_action_data[index+19].getData();
		    if(actiondata!=0&&obj!=null){
				obj.actionMan.byAttackAction(actiondata);
			}
		    index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
		   actiondata=magicinfo_action_data[index+19].getData();
		   if(obj!=null){
			   obj.actionMan.setmapobjeffect(obj,actiondata);
		   }
		   index++;
        }
		num1<<=2;
		if((magicinfo_actionBit&num1)!=0){
			actiondata=magicinfo_action_data[index+19].getData();
			// The last two fields set the guide count and guide time on the caster.
			user.actionMan.guideTnum=actiondata;
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			actiondata=magicinfo_action_data[index+19].getData();
			user.actionMan.guidetime=actiondata;
		}
		return actiondata;
	}
	
	
	public static void setByAttackObjEffect(User user,MyDataType[]data,boolean isguideT,Vector tepPak){
		// Runs setmagicData for each object in tepPak, or in temppak when tepPak is null. Skill
		// sort 1804 affects only the first one, and an empty list still plays the caster's part
		// once with no target.
		int len=temppak.size();
		if(tepPak!=null)
		  len=tepPak.size();
		byte PkMode=user.getByteParamAt(49);
		if(PkMode==0||PkMode!=2){
			for(int i=0;i<len;i++){
				MapObject obj;
				if(tepPak!=null)
				    obj=(MapObject)(tepPak.elementAt(i));
				else
				    obj=(MapObject)(temppak.elementAt(i));
				if(obj.GetObjType()!=0x04){
					break;
				}
			}
		}
		for(int i=0;i<len;i++){
			MapObject obj;
			if(tepPak!=null)
			    obj=(MapObject)(tepPak.elementAt(i));
			else
			    obj=(MapObject)(temppak.elementAt(i));
			if((data[7].getData()==1804&&i==0)||data[7].getData()!=1804)
			    setmagicData(data,user,obj,isguideT);
		}
		if(len==0){
			setmagicData(data,user,null,isguideT);
		}
	}
	/*
	 * 设置受到攻击者的击退效果
	 * user 攻击者
	 * data 使用的法术数据
	 * alen 攻击的深度
	 */
	public static void setbyRepelMapobj(MapObject user,MyDataType[] data,int alen){
		// Computes each target's knockback point from repelmapObj. Sort 1801 locks the first
		// target without effect bit 0x1000 as DragonSkillObj.
		int len=temppak.size();
		for(int i=0;i<len;i++){
			MapObject obj=(MapObject)temppak.elementAt(i);
			short d[]=repelmapObj(user,obj,data,alen);
			int userstrenght=user.getStrenght();
			int objstrenght=obj.getStrenght();
			if(data[7].getData()==1801&&EntityManager.s_pUser.DragonSkillObj==null&&(obj.getEffect()&0x1000) == 0){
				EntityManager.s_pUser.DragonSkillObj=obj;
			}
			// Knockback happens for the locked 1801 target, or for a target that is acting, weaker
			// than the hitting object, without immunity bits 0x1000 and 0x20000000, with status
			// 4080, and whose destination cell differs from the hitting object's cell.
			if((data[7].getData()==1801&&EntityManager.s_pUser.DragonSkillObj==obj)||(obj.actionMan.isAction()&&userstrenght>objstrenght&&(obj.getEffect() & 0x1000) == 0&&(obj.getEffect() & 0x20000000)==0&&obj.isStatusLeffectbool(4080)&&!(user.x/20==d[0]/20&&user.y/20==d[1]/20))){  //击退 自己站立点能量大于对方
				// The stored step is half the move; the target faces the hitting object and plays
				// hit action 31.
				setbyRepelobjdata(obj,d[0],d[1],d[2],(short)((d[0]-obj.x)/2),(short)((d[1]-obj.y)/2));
				obj.actionMan.byattackobj=user;
				obj.direct=obj.actionMan.isMapobjDir(obj,user);
				obj.actionMan.movekey=obj.actionMan.getMapobjKEY(obj.direct);                   
				obj.actionMan.setattackmode(user,(byte)0);
				obj.actionMan.del();
				obj.actionMan.byAttackAction(31);
				// Action 24 is queued last when no path is in progress, and inserted first when
				// one is.
				if(obj.vecFindRoad==null||(obj.vecFindRoad!=null&&obj.vecFindRoad.size()==0)){
					obj.actionMan.addactiontype(24);
				}else{
					obj.actionMan.insertaction(24 , 0);
				}
			}else if((obj.getEffect() & 0x1000) == 0&&(obj.getEffect() & 0x20000000)==0&&obj.actionMan.isAction()){
				 setbyRepelobjdata(obj,(short)0,(short)0,(short)0,(short)0,(short)0);
				 obj.actionMan.addactiontype(23);
			}
		}
	}
	public static void setbyRepelobjdata(MapObject obj,short d1,short d2,short d3,short d4,short d5){
		// Records the destination, direction and per-step offset that the action manager uses for
		// the knockback.
		obj.actionMan.repeldpx=d1;
		obj.actionMan.repeldpy=d2;
		obj.actionMan.repeldir=d3;
		obj.actionMan.repeldx=d4;
		obj.actionMan.repeldy=d5;		
	}
	/*
	 * dir 方向 user使用人
	 */
	public static short[] repelMapLen(int dir,int len,MapObject user){
		// Direction 0 is +y, 1 is +x, 2 is -y, 3 is -x. The move is taken in ten steps of len / 10
		// and stops before the first blocked cell; the result is also written as the user's next
		// position, so user must be a User.
		short[] data=new short[3];
		short dx=data[0]=(short)user.x;
		short dy=data[1]=(short)user.y;
		switch(dir){
		case 0:
			data[1]=(short) (user.y+len);
			break;
		case 1:
			data[0]=(short) (user.x+len);
			break;
		case 2:
			data[1]=(short) (user.y-len);
			break;
		case 3:
			data[0]=(short) (user.x-len);			
		}
		int tdx=data[0]-user.x;
		int tdy=data[1]-user.y;
        // For example len 100, direction 1, from x 40: the steps reach 50, 60, 70, 80; if cell 4
        // is blocked, it stops at 70. len 25 steps by 2, so the total is 20.
        for(int i=1;i<=10;i++){
        	dx=(short)(dx+(tdx/(10)));
        	dy=(short)(dy+(tdy/(10)));
            if(MapEx.getInstance().isBlock(dx/20,dy/20)){
                dx=(short)(dx-(tdx/10));
                dy=(short)(dy-(tdy/10));
                break;
            }
        }
		data[0]=dx;
		data[1]=dy;
		((User)user).nextpx=dx;
		((User)user).nextpy=dy;
		data[2]=(short)dir;
		return data;
	}

	public static void drawNum(Graphics g, int num, int lastx, int lasty)
	{
		// Draws the digits right to left ending at lastx, each an 8 by 12 cell taken at 8 * digit
		// in the strip; 305 draws 5, 0 and 3 at lastx - 8, - 16 and - 24, and a negative number
		// draws nothing.
		Image image = ImagePointer.getImageStoreEx(5560507);
		int imgw = 8;
		if (image != null)
		{
			x1 = 0;

			dh = num;
			while (dh >= 0)
			{
				x1++;
				drawRegion(image, g,
						lastx - x1 * imgw,
						lasty, imgw, 12, imgw * (dh % 10), 0);
				dh = dh / 10;
				// Setting -1 after the last digit makes 0 still draw a single "0".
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
		// Same as drawNum, but with the image chosen by id and its cell width given.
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

	public static void drawRegion(Image img, Graphics g, int x, int y, int width, int height, int image_x, int image_y)
	{
		// Clips to the destination cell and offsets the whole image, so only (image_x, image_y)
		// onward shows; the clip is then reset to the full canvas.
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

	public static void openScreenByAttack(Graphics g)
	{
		// Blinks a frame border after being hit: every fifth call advances the phase, the border
		// shows on even phases 0–10, and after phase 11 the effect stops.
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
	 * Picks the cell next to the target on the side facing mol_, along the axis with the larger
	 * gap; for example mol_ to the left gives (tx - 1, ty). A blocked cell falls back to the
	 * target's own cell.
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
		// Pushes mo away from mol_ by alen: along y when nearly vertical with |dx| under 20, along
		// x when nearly horizontal, and otherwise along their line. The move then stops before the
		// first blocked cell.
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
			// ipt is dx / dy, so the y move is alen / sqrt(1 + ipt²); for example mol_ (0,0), mo
			// (40,40) and alen 100 give 70 each way, reaching (110, 110).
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

		for (int i = 1; i <= 10; i++)
		{

			dpx = mo.x;
			dpy = mo.y;
			dpx += repel[0] * i / 10;
			dpy += repel[1] * i / 10;

			// Tests tenths of the offset and keeps the last free one before a blocked cell.
			if (MapEx.getInstance().isBlock(dpx / 20, dpy / 20))
			{
				dpx = mo.x;
				dpy = mo.y;
				dpx += repel[0] * (i - 1) / 10;
				dpy += repel[1] * (i - 1) / 10;
				break;
			}
		}
		short[] pos = new short[3];
		pos[0] = (short) dpx;
		pos[1] = (short) dpy;
		// getrepel leaves index 2 at 0, so the returned direction is 0.
		pos[2] = repel[2];
		return pos;
	}

	public static short[] getrepel(MapObject mol_, int repeldpx, int repeldpy)
	{
		short[] point;
		point = new short[3];

		// Offset from the object's position; element 2 is left 0.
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
		// Cell coordinates are cast to byte, so x / 20 above 127 wraps negative.
		mol_.m_ucmapX = (byte) (mol_.x / 20);
		mol_.m_ucmapY = (byte) (mol_.y / 20);
		mol_.actionMan.m_ucBackMapX = mol_.m_ucmapX;
		mol_.actionMan.m_ucBackMapY = mol_.m_ucmapY;
	}

	public static void openScreenIsByAttack()
	{
		// Starts the blink only when control screen 3 is open among more than one screen; it does
		// not restart one already running.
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
		// Clears only the flag; the Graphics clip is not changed.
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
		// Records the rectangle for setcile before applying it.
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
		// values in line order. A section is added to ver when the next header is read, the last
		// one after the loop. A value line before the first header throws, because lintvect is
		// still null.
		Vector ver = new Vector();
		// Sections are "\r\n"-separated lines of the "eini" entry in the "ini" key.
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
				// "[12]" drops its first and last characters and reads 12.
				lintvect.addElement(Integer.parseInt(line.substring(1, line
						.length() - 1)));
			}
			else if (line.indexOf("version=") != -1)
			{
				// Tests run in this order, and a line goes to the first one that matches;
				// "numpng=" is checked before the plain "png" test because both contain "png".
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
				lintvect
						.addElement(Integer.parseInt(line.substring(7, line
								.length())));
			}
			else if (line.indexOf("png") != -1)
			{
				// File-name lines add the number between "/p" and the dot.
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
				// The data line adds the number between "/" and the dot, which iniconfigMapobj
				// reads as the last element.
				lintvect.addElement(Integer.parseInt(line.substring(line
						.indexOf("/") + 1, line.indexOf("."))));
			}
		}
		if (lintvect != null)
		{
			ver.addElement(lintvect);
		}
		return ver;
	}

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
			// A sprite whose data did not load is returned as null.
			if (iss.m_szBufDat == null)
			{
				iss = null;
			}
		}
		return iss;
	}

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
		// The point must be strictly between the screen's top and bottom.
		return screen.py < py && screen.py + screen.height > py;

	}

	public static void saveUserAddFlowData(long svalue, long rvalue, int stime)
	{
		try
		{
			// Pipe-joined; any save failure is ignored.
			String recod = svalue + "|" + rvalue + "|" + stime;
			RMS.saveRms("PET_OL_FlowData", 1, recod);

		}
		catch (Exception ex)
		{

		}
	}

	public static void exitgameex()
	{
		// The button ids are window 3's control base plus 70 and 71.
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
		// The level picks one of five consecutive image ids from 748505; a score of 9000 gives
		// level 1, and scores below 4000 give null.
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

	public static void getLatticedata()
	{
		// Reads and unzips the glyph file. The layout is: a byte for glyph size, a short for
		// count, then for each glyph a short char code and its bitmap. An absent file leaves
		// islattice false and strLatticePak null.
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
			// available() is taken as the whole file length, and a single read fills the buffer.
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
			drawChardata = new int[(estrlen_w + 2) * (estrlen_w + 2)];
			// Bitmap bytes are estr_w * estr_w / (estr_w / 2); for size 12 that is 144 / 6 = 24,
			// or 12 rows of 2 bytes, matching drawmat's row width.
			int temp = (estr_w * estr_w / (estr_w / 2));
			int count = dis.readShort();
			for (int i = 0; i < count; i++)
			{
				Short sh = new Short(dis.readShort());
				byte[] strdata = new byte[temp];
				dis.read(strdata);
				strLatticePak.put(sh, strdata);
			}
			// An IOException mid-read leaves a partly filled strLatticePak with islattice false.
			islattice = true;
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
	}

	public static boolean isstr_Area(short ch)
	{
		// Chars are cast to short, so 0xFF01–0xFFFF become -255..-1 and count as half width here,
		// along with 0..255 and 12280–12300.
		if ((-255 <= ch && ch <= 255) || (12280 <= ch && ch <= 12300))
		{
			return true;
		}
		return false;
	}

	public static int drawString(Graphics g, String str, int x, int y, int font_color, int pakcolor) // 绘制字符串并返回点阵绘制宽度
	{
		int off_w = 0;
		// Returns the drawn width only for glyph drawing; platform-font drawing returns 0.
		if (str == null || "".equals(str))
		{
			return off_w;
		}
		if (strLatticePak == null)
		{
			// 原使用字体
			g.setColor(font_color);
			g.drawString(str, x, y, 0);
			return off_w;
		}
		char[] chars = str.toCharArray();
		// Anchor 1 matches no case in str_x or str_y, so x and y are not shifted.
		off_w = draw_Lattice(g, chars, x, y, font_color, pakcolor, 1, false);
		return off_w;
	}// 点阵字



	public static void drawmat(byte[] mat, Graphics g, int matsize, int x, int y, int color, int pakcolor, int[] c)
	{

		// mat holds matsize rows of ceil(matsize / 8) bytes, with bit 7 as the leftmost pixel; for
		// matsize 12 that is 2 bytes per row. c is filled as a matsize-wide ARGB buffer.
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
						// Outline colour 1 means no outline; any other colour is painted into
						// empty neighbours left, right, above and below.
						if (pakcolor != 1)
						{
							pakcolor = 0xff000000 | pakcolor;
							if ((i * len + j * 8 + k) - 1 >= 0 && c[(i * len + j * 8 + k) - 1] == 0)
							{
								c[(i * len + j * 8 + k) - 1] = pakcolor;
							}
							if ((i * len + j * 8 + k) + 1 < c.length && c[(i * len + j * 8 + k) + 1] == 0)
							{
								c[(i * len + j * 8 + k) + 1] = pakcolor;
							}
							if ((i * len + j * 8 + k) - len >= 0 && c[(i * len + j * 8 + k) - len] == 0)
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
		// Sums the per-character widths when the lattice is loaded, otherwise uses the small font;
		// null or empty gives 0.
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

	public static int stringWidth(char str) // 计算单个字符宽度
	{
		// A character with a glyph is estr_w wide, or half that when isstr_Area; with size 12 that
		// is 12 or 6. Characters without a glyph use the small font's width.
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
		if (islattice)
		{
			return estr_w;
		}
		else
		{
			return font.getHeight();
		}
	}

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
		// For each character it either draws with the platform font, blits a cached glyph image,
		// or renders the bitmap into the shared buffer. With isdraw true, a glyph not yet cached
		// is only converted and cached, not drawn or advanced. Returns the total advance.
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
				// Characters without a glyph are drawn bottom-left 6 px above the small font's
				// height.
				g.drawChar((char) chr, px + off_w, Const.fontSmall.getHeight() + py - 6, Graphics.BOTTOM | Graphics.LEFT);
				off_w += Const.fontSmall.charWidth((char) chr);
				continue;
			}
			// Cache key is char code, colour and outline as decimal text; for example char 65 in
			// colour 255 with outline 1 gives "652551".
			String langge = chr + "";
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

	public static void saveSetNetRms(int tackLenght, String connectName)
	{
		try
		{

			// Stored as "n_name"; getRms_NetSet reads the number before '_'.
			String recod = tackLenght + "_" + connectName;
			RMS.saveRms("PET_OL_NetSet", 1, recod);

		}
		catch (Exception ex)
		{

		}
	}
}
