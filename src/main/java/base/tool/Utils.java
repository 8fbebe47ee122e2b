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

public class Utils {
    public static final byte PEACE_STATUS = 0;  //和平状态
    public static final byte FREE_STATUS = 1;  //自由状态
    public static final byte KILL_STATUS = 2;   //杀气状态
    public static final byte TARM_STATUS = 3;   //组队状态
    public static final byte GANG_STATUS = 4;   //仙盟状态
    public static final byte PKMODE_CAMP = 5;   //阵营PK模式
    public static final byte RACE_PKSTATUS = 6;	//种族pk状态

    public static final byte TRIBE_STATUS = 7;	//宗派状态

    public static final byte STANDARD_BACKG = 0;
    public static final byte STANDARD_TRANSPARENT_BACKG = 1;
    public static final byte TRANSPARENT_BACKG = 2;
    public static final byte NOT_TITLE_BACKG = 3;

    static int dh;
    static int[] drawChardata;
    public static byte estr_w;
    public static ScreenBase tempsb;
    public static long s_currentTimeMillistime = System.currentTimeMillis();
    public static int Font_Y_off = Const.fontSmall.getHeight();
    public static boolean isMapobj = true;
    public static int harm_v = 0;
    public static int harm_num = 0;

    public static ImagePointer imgnumber = new ImagePointer(5560507, 0);
    public static ImagePointer m_ImgBox = null;

    public static ObjectDatabase imageBuffer = new ObjectDatabase();

    static long tempBackgtime = 0L;
    static int tempBackgoffsetnum = 0;
    static Image tranimg = null;
    static int index = 0;

    static char n = ';';
    static char n1 = '_';
    static char n2 = ',';
    static char n3 = ':';

    static int[] col = {4343081, 11516306, 10792575, 10133878, 9475436, 9212008, 9606764};

    static Vector tempStringobj = new Vector(2);

    public static String temp_Str = "";
    public static String temp_Str1 = "";
    public static String temp_Str2 = "";
    public static String temp_Str3 = "";
    public static String temp_Str4 = "";
    public static String temp_Str5 = "";
    public static boolean isBlock = false;

    static int[] NewScriptScreenId = new int[0];
    public static Vector temppak = new Vector();
    public static Vector magicpak = new Vector();
    public static Hashtable strLatticePak = null;
    public static String sys_modeltype = "N97";//手机型号

    static int x1 = 0;
    static byte openscreenindex = 0;
    static byte openscreenindex1 = 0;
    public static boolean isbyattack = false;

    public static int gr_x = 0;
    public static int gr_y = 0;
    public static int gr_w = MyGameCanvas.cw;
    public static int gr_h = MyGameCanvas.ch;
    public static boolean isclip = false;


    public static Hashtable strLImagePak = new Hashtable();
    public static byte estrlen_w = 12;
    private static final char[][] specialstr = new char[][]
            {{'（', '('}, {'）', ')'}, {'〈', '<'}, {'〉', '>'},
                    {'？', '?'}, {'！', '!'}, {'，', ','}, {'：', ':'}, {'；', ';'}};

    static int[] color = {12320512, 11206417, 10092322, 8978227, 7864132, 6750037, 5635942, 4521847, 3407752, 2293657,
            1179562, 65467};
    public static boolean islattice = false;

    public static void resumeClips(Graphics g) {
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
        int xOffset = index * width;
        ISpriteEx.drawRegion(g, image, xOffset, 0, width, image.getHeight(), flip, x, y, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * 绘制图片
     */
    public static void drawImage(Graphics g, Image image, int x, int y) {
        if (image != null) {
            g.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * 只允许空格、数字和字母
     */
    public static boolean canUseAccount(String str) {
        boolean b = false;
        try {
            int l = str.length();
            for (int i = 0; i < l; i++) {
                char c = str.charAt(i);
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
                if (!tS.equals("") && canUseAccount(tS)) {
                    b = true;
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return b;
    }


    public static byte[] loadScriptEx(InputStream is, boolean isUnzip,
                                      int nLenBytes, byte[] preLoadedLenBytes) {
        byte[] bytes = null;
        if (is != null || preLoadedLenBytes != null) {
            try {
                byte[] lenBytes = null;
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
                    for (int j = 0; j < lenBytes.length; j++) {
                        lenBytes[j] = (byte) (lenBytes[j] ^ 0xf);
                    }
                }
                bytes = null;

                int nFileLen = 0;
                if (is != null) {
                    if (lenBytes.length == 1) {
                        nFileLen = lenBytes[0];
                    } else if (lenBytes.length == 2) {
                        nFileLen = readshort(lenBytes, 0);
                    } else if (lenBytes.length == 4) {
                        nFileLen = readInt(lenBytes, 0);
                    }
                    bytes = new byte[nFileLen];
                    // 读取文件内容到bytes变量中
                    for (int i = 0; i < nFileLen; i++) {
                        bytes[i] = (byte) is.read();
                        if (isUnzip) {
                            bytes[i] = (byte) (bytes[i] ^ 0xf);
                        }
                    }
                    is.close();
                } else {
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


    public static String[] splitString(String str, String strDelimiter) {
        Vector tmpvec = null;
        String[] str2 = null;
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
                String temStr = tStr.substring(0, offSet);
                if (temStr.equals(strdlmt)) {
                    tStr = tStr.substring(offSet, tStr.length());
                }
            }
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
        if (y < -(20) || y > MyGameCanvas.ch) {
            return;
        }
        g.setFont(font);
        g.setColor(borderColor);
        g.drawString(str, x + 1, y + 1, Graphics.LEFT | Graphics.TOP);

        g.setColor(txtColor);
        g.drawString(str, x, y, Graphics.LEFT | Graphics.TOP);
    }

    public static void drawStringWithBorder(Graphics g, String str, int x,
                                            int y, Font font, int txtColor, int borderColor) {
        if (y < -(20) || y > MyGameCanvas.ch) {
            return;
        }
        drawString(g, str, x + 1, y + 1, borderColor, 1);

        drawString(g, str, x, y, txtColor, 1);
    }


    public static Image transimage = null;

    public static void drawSEMITransBK(Graphics g, int x, int y, int w,
                                       int h, int maxw, int nTranColor) {
        g.setClip(x, y, w, h);
        if (transimage == null || transimage.getWidth() < maxw) {
            transimage = transImage(maxw, 20, 6, 0);
        }

        int tempx = 0;
        int t = Graphics.TOP | Graphics.LEFT;
        // 以20像素高的半透明条纵向平铺
        for (int i = 0; i < h; i += 20) {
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
        if (nTrans < 0) {
            nTrans = 0;
        } else if (nTrans > 10) {
            nTrans = 10;
        }
        int[] RGBData = new int[nwidth * nheight];
        int tmp = ((nTrans * 0xff / 10 << 24)) | 0x00ffffff;
        if (nTranColor != -1) {
            tmp &= (0xff << 24) | nTranColor;
        }
        for (int i = 0; i < RGBData.length; i++) {
            RGBData[i] = 0xffffffff;
            RGBData[i] &= tmp;
        }

        pTransImg = Image.createRGBImage(RGBData, nwidth, nheight, true);
        RGBData = null;

        return pTransImg;
    }

    public static int getColor(int color, int Color, int nowPercent,
                               int EndPercent) {
        if (nowPercent > 0) {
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

                int B = b + (((Color & 0x000000ff) - b)) * nowPercent
                        / EndPercent;

                color = R | G | B;
            }
        }
        return color;
    }

    public static String readString(InputStream dis, int charLen) {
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
        dst[pos] = (byte) ((val & 0xFF000000) >> 24);
        dst[pos + 1] = (byte) ((val & 0x00FF0000) >> 16);
        dst[pos + 2] = (byte) ((val & 0x0000FF00) >> 8);
        dst[pos + 3] = (byte) (val & 0x000000FF);
    }

    /*
     * 从byte数组读取int类型
     */

    public static int readInt(byte[] dst, int pos) {
        return ((dst[pos] & 0x000000FF) << 24) | ((dst[pos + 1] & 0x000000FF) << 16)
                | ((dst[pos + 2] & 0x000000FF) << 8) | (dst[pos + 3] & 0x000000FF);
    }

    /*
     * 从byte数组读取short类型
     */
    public static short readshort(byte[] dst, int pos) {
        return (short) (((dst[pos] & 0x000000FF) << 8) | (dst[pos + 1] & 0x000000FF));
    }

    /*
     * 向byte数组写入short型
     */
    public static void writeshort(byte[] dst, int pos, short val) {
        dst[pos] = (byte) ((val & 0x0000FF00) >> 8);
        dst[pos + 1] = (byte) (val & 0x000000FF);
    }

    /*
     * 判断座标点(x,y)是否在指定的矩形区域内
     */
    public static boolean IsInRect(int x, int y, int x1, int x2, int y1,
                                   int y2) {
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
        int t = Graphics.TOP | Graphics.LEFT;
        try {
            ISpriteEx.drawRegion(g, srcImg, x_src, y_src, width, height,
                    transform, x_dest, y_dest, t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Random pRandom = new Random();

    public static int RandGet(int nMax) {

        return (((pRandom.nextInt()) << 1) >>> 1) % nMax;
    }

    public static void SaveLastSerLine(int nSelServe, int nConnetMode, int SerLine,
                                       String SerName, String TitleName) {
        String s = nSelServe + "|" + nConnetMode + "|" + SerLine + "|"
                + SerName + "|" + TitleName;
        try {
            RMS.saveRms("PET_OL_Login_Line", 1, s);
        } catch (Exception e) {
        }
    }

    public static void SaveRmsLogin(String name, String Password) {
        try {
            String s = name + "|" + Password;
            String strRms = RMS.loadRms("PET_OL_Login_Acount", 1);
            if (strRms != null && !"".equals(strRms)) {
                String[] sl = Utils.splitString(strRms, "&");
                if (sl != null) {
                    int len = sl.length;
                    for (int i = 0; i < len; i++) {
                        String tmpString = sl[i];
                        String[] tmpSl = Utils.splitString(tmpString, "|");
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
            String s = tackLenght + "";
            RMS.saveRms("PET_OL_NetSet", 1, s);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    public static void saveSystemSetRms() {
        try {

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

    public static void deleteRmsStrArr(String rmsUrl, int id, int recordIndex) {
        try {

            String strRms = RMS.loadRms(rmsUrl, id);
            String[] lastUser = getSaveLastLoginUserInfo();
            boolean bool = false;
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
                    tempStr = tempStr.substring(0, tempStr.length() - 1);
                }
                RMS.saveRms(rmsUrl, 1, tempStr);

            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

    }

    public static int byteConvertInt(int value) {
        int byteUnsigned = value;
        if (value < 0) {
            byteUnsigned = value + 256;
        }
        return byteUnsigned;
    }

    public static int shortConvertInt(int value) {
        int shortUnsigned = value;
        if (value < 0) {
            shortUnsigned = value + 65536;
        }
        return shortUnsigned;
    }

    public static boolean unmeralString(String str) {
        boolean bool = false;
        try {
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
        if (w == 38 && h == 10) {
            Utils.fillRoundRect(g, x, y, w, h, color, val, m_val);
        } else {
            if (box) {
                g.setColor(bkcolor);
                g.fillRect(x + 1, y + 1, w, h - 1);
            }
            int i = 1;
            if (m_val == 0) {
                m_val = i;
            }
            g.setColor(color);
            long tW = ItemEx.convertInt(w * val);
            g.fillRect(x + 1, y + 1, (int) (tW / m_val), h - 1);
            if (box) {
                g.setColor(0x00000000);
                g.drawRect(x, y, w + 1, h);
            }
        }
    }

}
