/*
 * Loads, caches and draws game images by numeric ID. An instance pairs an ID with a frame index
 * and a mode, and draws either the whole image or one fixed-width frame out of frames laid side by
 * side, fetching the Image through getImageStoreEx. Packed image data is found through 7-byte
 * index records that give a pack number and an offset. At that offset, a 25-byte header followed
 * by palette and pixel bytes is rebuilt into a PNG buffer by the private NewCreatePng and its
 * chunk builders, then decoded with Image.createImage. Decoded images live in the static
 * imageDatabase keyed by ID: the ImagePointer(Image, int) constructor adds to it, getImageStoreEx
 * fills it on demand, and freeImage, freeAll, freeWndImage and clearObjImg remove entries.
 */
package work.api;

import base.draw.ISpriteEx;
import base.tool.ObjectDatabase;
import base.tool.Utils;
import base.tool.lIntegerVector;
import base.utils.RMS;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.map.MapEx;
import work.wnds.BattleStatus;

public class ImagePointer
{
    /**
     * Frame number within the image; the single-ID constructor leaves it at -1, and draw(Graphics,
     * int, int, int) clamps a negative value to 0 before drawing.
     */
    private short imgIndex;             //图片索引
    private int imgID;                  //图片ID
    /**
     * Only bit 2 (value 2) is ever tested: when set, drawing and getImageWidth treat the image as
     * frames m_imgw pixels wide. ENTIRETY_TYPE and GROUP_TYPE both leave that bit clear, so those
     * modes draw the whole image.
     */
    private byte mode;                  //图片类型
    public static final byte ENTIRETY_TYPE = 0; // 整图
    public static final byte GROUP_TYPE = 1;        // 组图
    /**
     * Filled as a side effect of getImageSeparatedWidth or by the (Image, int) constructor;
     * setIndex reads its width, so it must be non-null there when no fixed frame width is known.
     */
    public Image img = null;
    /**
     * Width of one frame in pixels, from getWidthByImgID or the full image width when that gives
     * 0; it stays 0 when the image could not be found.
     */
    public int m_imgw;
    /**
     * Written into the type field of each rebuilt chunk by the create*Chunk methods.
     */
    private final static int PNG_CHUNK_TYPE_IHDR = 0x49484452;
    private final static int PNG_CHUNK_TYPE_TRNS = 0x74524E53;
    private final static int PNG_CHUNK_TYPE_PLTE = 0x504C5445;
    private final static int PNG_CHUNK_TYPE_IDAT = 0x49444154;
    /**
     * Set to the current time whenever a pointer wraps a decoded image, and set again on cache
     * hits in createImage(int, String, String) and NewCreatePng(int, boolean).
     */
    public long calltime;
    private static Image m_Img;
    //生成png图片的头文件
    private static final byte[] HEADChunk = new byte[]
    {
        (byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A
    };
    /**
     * Copied unchanged as the last bytes of every buffer NewCreatePng builds, just as HEADChunk is
     * copied as the first.
     */
    private static final byte[] IENDChunk = new byte[]
    {
        0x00, 0x00, 0x00, 0x00, 0x49, 0x45, 0x4E, 0x44, (byte) 0xAE, 0x42, 0x60, (byte) 0x82
    };
    /**
     * Shared cache of decoded Image objects keyed by image ID, used by every instance and every
     * loader here.
     */
    public static ObjectDatabase imageDatabase = new ObjectDatabase(); //图片存储
    public static ObjectDatabase sendimageDatabase = new ObjectDatabase(); //图片存储
    public lIntegerVector imguse = new lIntegerVector();
    /**
     * Index bytes made of 7-byte records (4-byte ID, 1-byte pack number, 2-byte offset). Whichever
     * of createImage(int, String, String) or NewCreatePng(int, boolean) runs first loads it; both
     * then reuse it, whatever file name later calls pass.
     */
    private static byte[] s_pPngData;
    /**
     * Decimal ID strings consumed by freeWndImage; clearImage and freeWndImage both reset it to
     * null.
     */
    private static Vector wndImg = null;
    static long ti = 0;

    /**type = 0 为整张图类型 **/
    public ImagePointer()
    {
    }

    public ImagePointer(byte m)
    {
        // Only the mode is set; the ID stays 0, which getImageStoreEx answers with null, so the
        // draw methods draw nothing until set gives an ID.
        mode = m;

    }

    /**
     * 初始化为一个整个图片
     * id-为图片ID
     **/
    public ImagePointer(int id)
    {
        // GROUP_TYPE leaves bit 2 of mode clear, so the draw methods render the whole image even
        // though m_imgw is computed.
        mode = GROUP_TYPE;
        imgID = id;
        imgIndex = -1;
        // Loads the image through getImageStoreEx if it is not cached yet, and stores it in img as
        // a side effect.
        m_imgw = getImageSeparatedWidth();
    }

    /**
     * @param id    图片ID
     * @param index 图片动画索引
     */
    public ImagePointer(int id, int index)
    {
        // Mode 2 turns on frame drawing for this pointer.
        mode = 2;
        imgID = id;
        // Must run before the check below, because getImageSeparatedWidth is what assigns img.
        this.m_imgw = getImageSeparatedWidth();
        // Keeps the index only if it is below the frame count. For example, a 112-pixel-wide image
        // with 28-pixel frames has 4 frames, so index 3 is kept and index 4 becomes 0; a missing
        // image also gives 0.
        if (this.img != null && this.img.getWidth() / m_imgw > index) {
            this.imgIndex = (short) index;
        } else {
            this.imgIndex = 0;
        }

    }

    public ImagePointer(Image img, int pngid)
    {
        imgID = pngid;
        this.img = img;
        // Every pointer built this way registers its image in the shared cache, so the loaders
        // below cache their results simply by constructing one.
        imageDatabase.add(imgID,
            this.img);
        calltime = System
            .currentTimeMillis();
    }

    /**获得图片ID **/
    public int getID()
    {
        return imgID;
    }

    /**获得图片动画索引 **/
    public int getIndex()
    {
        return imgIndex;
    }

    /** 设置图片ID 和 索引 **/
    public void set(int id,
                    int index)
    {
        // Leaves mode and m_imgw unchanged; the index is truncated to a short.
        imgID = id;
        imgIndex = (short) index;
    }

    public void setIndex(int index)
    {
        imgIndex = (short) index;
        mode = 2;
        // Reads the fixed width table directly rather than calling getImageSeparatedWidth, so img
        // is not reloaded. When the table yields 0, the width of the img already held is used,
        // which needs img to be non-null.
        m_imgw = getWidthByImgID(imgID);
        if (m_imgw == 0) {
            m_imgw = img.getWidth();
        }
    }

    /**画图 **/
    public void draw(Graphics g,
                     int x,
                     int y,
                     int index,
                     int flip)
    {
        // Exceptions from loading or drawing are printed and swallowed, so a failed draw just
        // leaves nothing on screen.
        try {
            Image img1 = ImagePointer
                .getImageStoreEx(imgID);
            if (img1 != null) {
                // When bit 2 of mode is set, the frame argument is replaced by 0 and m_imgw is
                // passed as the frame width; otherwise the caller's index is forwarded.
                Utils
                    .drawImage(
                        g,
                        img1,
                        x,
                        y,
                        (mode & 2) != 0 ? 0 : index,
                        m_imgw, 0, flip);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void draw(int x,
                     int y,
                     int w,
                     int flip,
                     Graphics g)
    {
        try {
            Image img1 = ImagePointer
                .getImageStoreEx(imgID);
            if (img1 != null) {
                if ((mode & 2) != 0) {
                    // Caps the requested width at one frame: w = 40 with 28-pixel frames gives 28,
                    // while w = 10 gives 10.
                    int i = w > m_imgw ? m_imgw
                        : w;
                    Utils
                        .drawImage(g, img1, x,
                            y, imgIndex, m_imgw,
                            i, flip);

                } else {
                    // Whole-image path: the full bounds are drawn with flip applied and the
                    // top-left corner placed at (x, y).
                    int t = Graphics.LEFT
                        | Graphics.TOP;
                    Utils
                        .drawRegion(
                            g,
                            img1,
                            0,
                            0,
                            img1.getWidth(),
                            img1
                                .getHeight(),
                            flip, x, y, t);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void draw(Graphics g,
                     int x,
                     int y,
                     int flip)
    {
        try {
            Image img1 = ImagePointer
                .getImageStoreEx(imgID);
            if (img1 != null) {
                if ((mode & 2) != 0) {
                    // A -1 index left by the single-ID constructor is clamped to frame 0 and
                    // stored back into the field.
                    if (imgIndex < 0) {
                        imgIndex = 0;
                    }

                    Utils
                        .drawImage(g, img1, x,
                            y, imgIndex, m_imgw, 0,
                            flip);
                } else {
                    int t = Graphics.LEFT
                        | Graphics.TOP;
                    Utils
                        .drawRegion(
                            g,
                            img1,
                            0,
                            0,
                            img1.getWidth(),
                            img1
                                .getHeight(),
                            flip, x, y, t);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //将图片回收
    public static void freeAll()
    {
        // Drops every cached image; pointers keep their IDs and reload through getImageStoreEx on
        // their next draw.
        imageDatabase.clear();
    }

    //将图片回收
    public void free()
    {
        // Removal is by ID, so every pointer sharing this ID loses the cached image, not just this
        // one.
        freeImage(imgID);
    }

    /**
     * 获得图片宽度
     **/
    public int getImageWidth()
    {
        Image img1 = ImagePointer
            .getImageStoreEx(imgID);
        if (img1 == null) {
            return 0;
        }
        // Gives the frame width when bit 2 of mode is set, otherwise the full width; returns 0
        // when the image cannot be loaded.
        return (mode & 2) != 0 ? getImageSeparatedWidth()
            : img1.getWidth();
    }

    /**
     * 获得图片切割宽度
     **/
    public int getImageSeparatedWidth()
    {
        Image img1 = ImagePointer
            .getImageStoreEx(imgID);
        // Stores the looked-up image, or null, in img; the two-argument constructor and setIndex
        // depend on this.
        this.img = img1;
        if (img1 == null) {
            return 0;
        }
        int w = getWidthByImgID(
            imgID);
        return w == 0 ? img1.getWidth()
            : w;
    }

    /**
     * 获得缓存中的图片,没有时请求加载图片数据
     **/
    public static Image getImg(int id,
                               int look)
    {
        // Decodes nothing itself: on a cache miss it queues a load request with Resources and
        // returns null, so callers must ask again later.
        Image pImage = (Image) imageDatabase
            .get(id);
        if (pImage == null) {
            Resources.getInstance()
                .addimgdata(id, look);
            pImage = null;
        }
        return pImage;
    }

    /**
     * 获得图片高度 *
     */
    public int getImageHeight()
    {
        Image img1 = ImagePointer
            .getImageStoreEx(imgID);
        return img1 == null ? 0 : img1
            .getHeight();
    }

    public static int getWidthByImgID(int imgID)
    {
        // Frame width comes from the ID's digits: imgID % 10000 / 100 keeps the thousands and
        // hundreds digits. For example, 1231605 gives 1605, then 16, which maps to 28, and 3020845
        // gives 8. The six listed IDs override this. A result of 0, as for 3020045, tells callers
        // to use the full image width.
        return imgID % 10000 / 100 == 16 ? 28
            : imgID == 5756820 ? 135
            : imgID == 5722020 ? 32
            : imgID == 808 ? 11
            : imgID == 5560507 ? 8
            : imgID == 6340809 ? 20
            : imgID % 10000 / 100;
    }

    /**
     * 生成png图片方法
     *
     * @param bpng     图片数据包
     * @param pngIndex 图片位置
     */
    public static byte[] getImageData(byte[] bpng,
                                      short pngIndex)
        throws Exception
    {
        // Packed header layout: width at 0-1, height at 2-3, bit depth at 4, transparent index at
        // 5, precomputed PLTE, tRNS and IHDR CRCs at 6, 10 and 14, palette byte length at 18-19,
        // body length at 20-21, colour type at 22, PLTE and tRNS flags at 23 and 24. A pngIndex
        // outside bpng makes arraycopy throw to the caller.
        byte[] pszFileHead = new byte[25];
        System.arraycopy(bpng, pngIndex,
            pszFileHead, 0,
            pszFileHead.length);
        // The body length is read as a signed 16-bit value; readUnsigedByte maps negative values
        // back into 0..65535.
        int nLenght = Utils.readshort(
            pszFileHead, 20);
        byte[] date = new byte[readUnsigedByte(
            readUnsigedByte(nLenght))];
        // The body follows the 25-byte header directly, with palette bytes first and pixel bytes
        // after them.
        System.arraycopy(bpng, pngIndex
            + pszFileHead.length,
            date, 0, date.length);
        int w = Utils.readshort(
            pszFileHead, 0);
        int h = Utils.readshort(
            pszFileHead, 2);
        byte nBitdepth = pszFileHead[4];
        byte nTRNSChunk = pszFileHead[5];
        int nPLTECRC = Utils.readInt(
            pszFileHead, 6);
        int nTRNSCRC = Utils.readInt(
            pszFileHead, 10);
        int nIHDRCRC = Utils.readInt(
            pszFileHead, 14);
        int nPlteLen = Utils.readshort(
            pszFileHead, 18);
        byte colorType = pszFileHead[22];
        boolean plte = true;
        // A zero flag byte omits that chunk from the rebuilt PNG; any other value includes it.
        if (pszFileHead[23] == 0) {
            plte = false;
        }
        boolean tRns = true;
        if (pszFileHead[24] == 0) {
            tRns = false;
        }
        //获取plte数据
        byte[] data1 = new byte[nPlteLen];
        // The first nPlteLen body bytes are the RGB565 palette that createPLTEChunk expands.
        System.arraycopy(date, 0, data1,
            0, data1.length);
        //获取idat数据
        byte[] data2 = new byte[readUnsigedByte(nLenght)
            - nPlteLen];
        // The remaining bytes, including their trailing 4-byte CRC, become the IDAT payload; for
        // example, a 300-byte body with a 32-byte palette leaves 268 bytes.
        System.arraycopy(date,
            data1.length, data2, 0,
            data2.length);

        return NewCreatePng(w, h,
            nBitdepth, nTRNSChunk,
            colorType, plte, tRns,
            nIHDRCRC, nPLTECRC,
            nTRNSCRC, data1, data2);
    }

    /**
     * @param imgID   图片ID
     * @param pngdata 图片索引数据
     */
    public static short[] getImageIndex(int imgID,
                                        byte[] pngdata)
    {
        short[] bt = null;
        int nBeginPos = 0;
        // Linear scan over 7-byte records, comparing each record's leading 4-byte ID with the one
        // wanted.
        while (nBeginPos < pngdata.length) {
            int nidPng = Utils.readInt(
                pngdata, nBeginPos);
            if (nidPng != imgID) {
                nBeginPos += 7;
                continue;
            } else {
                break;
            }
        }
        // An ID that no record carries returns null.
        if (nBeginPos >= pngdata.length) {
            return null;
        }
        // Returns {pack number, offset}: a record found at position 14 yields byte 18 and the
        // short at bytes 19-20.
        bt = new short[]
            {
                pngdata[nBeginPos + 4],
                Utils
                    .readshort(
                        pngdata,
                        nBeginPos + 5)
            };
        return bt;
    }

    public static Image createMapImage(int id,
                                       String path)
        throws Exception
    {
        // Reads the whole file named path + id + ".p" and decodes it from offset 0, so the file
        // holds one packed image; a missing file gives null.
        InputStream in = Utils
            .loadScriptFile(path + id
                + ".p");
        if (in == null) {
            return null;
        }

        byte[] mapdata = new byte[in
            .available()];
        in.read(mapdata);
        in.close();
        Image pImage = createImage1(id,
            mapdata);
        if (pImage == null) {
            return null;
        }

        return pImage;

    }

    public static Image createMapImage(int id)
        throws Exception
    {
        // Finds the ID in MapEx.m_MapImages; the pack number picks which of MapEx.mapPng's buffers
        // holds the packed data at the returned offset.
        short[] offset = getImageIndex(
            id, MapEx.m_MapImages);
        byte[] szPngBuf = getImageData(
            MapEx.mapPng[offset[0]],
            offset[1]);
        if (szPngBuf == null) {
            return createMapImage(
                id / 10000,
                Const.pathsStr[7]
                    + "m");
        }
        return Image
            .createImage(szPngBuf, 0,
                szPngBuf.length);
    }

    public static ImagePointer createRoleImage(
        int id, byte[] data, byte[] imgo)
    {
        try {
            // The offset is looked up in the caller's index table imgo and applied to data, and
            // the pack number is not used. Any failure, including an unknown ID, is printed and
            // gives null.
            byte[] szPngBuf = getImageData(
                data,
                getImageIndex(id, imgo)[1]);
            Image pImage = Image
                .createImage(szPngBuf, 0,
                    szPngBuf.length);
            return new ImagePointer(
                pImage, id);
        } catch (Exception e) {
            System.out
                .println("create role image error id:"
                    + id);
            e.printStackTrace();
        }
        return null;
    }

    public static ImagePointer createImage(
        int imgID, byte[] data)
    {
        ImagePointer pointer = null;
        try {
            // data must hold one packed image starting at offset 0; a successful decode is cached
            // through the constructor.
            Image pimg = createImage1(
                imgID, data);
            if (pimg != null) {
                pointer = new ImagePointer(
                    pimg, imgID);
            }
        } catch (Exception e) {
            System.out
                .println("create single image error:"
                    + e
                    + " id:"
                    + imgID);
        }
        return pointer;
    }

    /**
     * Decodes a packed image at offset 0 of data without caching it; errors are printed and give
     * null.
     */
    public static Image createImage1(int imgID,
                                     byte[] data)
    {
        Image pImage = null;
        try {
            byte[] szPngBuf = getImageData(
                data, (short) 0);
            pImage = Image.createImage(
                szPngBuf, 0,
                szPngBuf.length);
            if (pImage == null) {
                System.out
                    .println("create image error id:"
                        + imgID);
            }
        } catch (Exception e) {
            System.out
                .println("create single image error:"
                    + e
                    + " id:"
                    + imgID);
        }
        return pImage;
    }

    public static Image createEntiretyImage(
        int imgID, byte[] data)
    {
        Image pImage = null;
        // Offsets come from BattleStatus.m_BoosImages; an ID missing there leaves bt null, the
        // access inside the try fails, and the method returns null. The result is not cached.
        short[] bt = ImagePointer
            .getImageIndex(imgID,
                BattleStatus.m_BoosImages);
        try {
            byte[] szPngBuf = getImageData(
                data, bt[1]);
            pImage = Image.createImage(
                szPngBuf, 0,
                szPngBuf.length);
            if (pImage == null) {
                System.out
                    .println("create image error id:"
                        + imgID);
            }
        } catch (Exception e) {
            System.out
                .println("create much image error:"
                    + e
                    + " id:"
                    + imgID);
        }
        return pImage;
    }

    public static ImagePointer createImage(
        int imgID, String pImgo,
        String pPng)
    {
        Image cachedImg = (Image) imageDatabase
            .get(imgID);
        // A cache hit wraps the stored image; the constructor re-adds it and stamps calltime.
        ImagePointer pImage = cachedImg == null ? null
            : new ImagePointer(cachedImg, imgID);
        if (pImage == null) {

            if (s_pPngData == null) {
                s_pPngData = Utils
                    .loadScript(pImgo,
                        false, 2);
            }
            byte[] data = s_pPngData;
            int nBeginPos = 0;
            // Same 7-byte record scan as getImageIndex, done inline over the shared index bytes.
            while (nBeginPos < data.length) {
                int imageid = Utils.readInt(
                    data, nBeginPos);
                if (imageid != imgID) {
                    nBeginPos += 7;
                    continue;
                } else {
                    break;
                }
            }
            if (nBeginPos >= data.length) {
                return null;
            }

            try {

                byte[] pszFileHead = new byte[25];
                // Streams only the needed part: opens pack file pPng + pack number + ".p" and
                // skips to the record's offset before reading the 25-byte header.
                InputStream in = Utils
                    .loadScriptFile(pPng
                        + data[nBeginPos + 4]
                        + ".p");
                in
                    .skip(Utils
                        .readshort(
                            data,
                            nBeginPos + 5));
                in.read(pszFileHead);
                int nLenght = Utils
                    .readshort(pszFileHead,
                        20);
                // Reads exactly the body length that follows the header, giving the same
                // palette-then-pixels layout that getImageData parses.
                data = Utils
                    .loadScript(
                        in,
                        readUnsigedByte(nLenght));
                int w = Utils.readshort(
                    pszFileHead, 0);
                int h = Utils.readshort(
                    pszFileHead, 2);
                byte nBitdepth = pszFileHead[4];
                byte nTRNSChunk = pszFileHead[5];
                int nPLTECRC = Utils.readInt(
                    pszFileHead, 6);
                int nTRNSCRC = Utils.readInt(
                    pszFileHead, 10);
                int nIHDRCRC = Utils.readInt(
                    pszFileHead, 14);
                int nPlteLen = Utils
                    .readshort(
                        pszFileHead, 18);
                byte colorType = pszFileHead[22];
                boolean plte = true;
                if (pszFileHead[23] == 0) {
                    plte = false;
                }
                boolean tRns = true;
                if (pszFileHead[24] == 0) {
                    tRns = false;
                }
                //获取plte数据
                byte[] data1 = new byte[nPlteLen];
                System.arraycopy(data, 0,
                    data1, 0, data1.length);
                //获取idat数据
                byte[] data2 = new byte[readUnsigedByte(nLenght)
                    - nPlteLen];
                System.arraycopy(data,
                    data1.length, data2,
                    0, data2.length);

                byte[] szPngBuf = NewCreatePng(
                    w, h, nBitdepth,
                    nTRNSChunk, colorType,
                    plte, tRns, nIHDRCRC,
                    nPLTECRC, nTRNSCRC,
                    data1, data2);
                Image pimg = Image
                    .createImage(szPngBuf,
                        0,
                        szPngBuf.length);
                data = null;
                szPngBuf = null;
                pszFileHead = null;
                in.close();
                return pImage = new ImagePointer(
                    pimg, imgID);
            } catch (Exception e) {
                // Failures are printed with the ID and the method returns null.
                e.printStackTrace();
                System.out.println("png:"
                    + imgID);
            }
        } else {
            //增加图片的存活时间
            pImage.calltime = System
                .currentTimeMillis();
        }
        return pImage;
    }

    public static ImagePointer NewCreatePng(
        int imgID, boolean mapPng)
    {
        Image cachedImg = (Image) imageDatabase
            .get(imgID);
        ImagePointer pImage = cachedImg == null ? null
            : new ImagePointer(cachedImg, imgID);
        if (pImage == null) {

            if (s_pPngData == null) {
                s_pPngData = Utils
                    .loadScript(
                        "images.o",
                        false, 2);
            }
            byte[] data = s_pPngData;
            int nBeginPos = 0;
            // Map images use MapEx.m_MapImages as the index and MapEx.m_MapPng as an in-memory
            // pack, so no file is opened; otherwise the pack file under Const.pathsStr[2] is
            // streamed.
            if (mapPng) {
                data = MapEx.m_MapImages;
            }
            while (nBeginPos < data.length) {
                int imageid = Utils.readInt(
                    data, nBeginPos);
                if (imageid != imgID) {
                    nBeginPos += 7;
                    continue;
                } else {
                    break;
                }
            }
            if (nBeginPos >= data.length) {
                return null;
            }

            try {

                byte[] pszFileHead = new byte[25];
                InputStream in = null;
                int nLenght;
                byte[] date = null;
                if (!mapPng) {
                    in = Utils
                        .loadScriptFile(Const.pathsStr[2]
                            + data[nBeginPos + 4]
                            + ".p");
                    in
                        .skip(Utils
                            .readshort(
                                data,
                                nBeginPos + 5));
                    in.read(pszFileHead);
                    nLenght = Utils
                        .readshort(
                            pszFileHead,
                            20);
                    date = Utils
                        .loadScript(
                            in,
                            readUnsigedByte(nLenght));
                } else {

                    byte[] bpng = MapEx.m_MapPng;
                    short pngindex = Utils
                        .readshort(
                            data,
                            nBeginPos + 5);
                    System.arraycopy(
                        bpng,
                        pngindex,
                        pszFileHead,
                        0,
                        pszFileHead.length);
                    nLenght = Utils
                        .readshort(
                            pszFileHead,
                            20);
                    date = new byte[readUnsigedByte(readUnsigedByte(nLenght))];
                    System.arraycopy(
                        bpng,
                        pngindex
                            + pszFileHead.length,
                        date, 0,
                        date.length);
                }
                int w = Utils.readshort(
                    pszFileHead, 0);
                int h = Utils.readshort(
                    pszFileHead, 2);
                byte nBitdepth = pszFileHead[4];
                byte nTRNSChunk = pszFileHead[5];
                int nPLTECRC = Utils.readInt(
                    pszFileHead, 6);
                int nTRNSCRC = Utils.readInt(
                    pszFileHead, 10);
                int nIHDRCRC = Utils.readInt(
                    pszFileHead, 14);
                int nPlteLen = Utils
                    .readshort(
                        pszFileHead, 18);
                nLenght = Utils.readshort(
                    pszFileHead, 20);
                byte colorType = pszFileHead[22];
                boolean plte = true;
                if (pszFileHead[23] == 0) {
                    plte = false;
                }
                boolean tRns = true;
                if (pszFileHead[24] == 0) {
                    tRns = false;
                }

                //获取plte数据
                byte[] data1 = new byte[nPlteLen];
                System.arraycopy(date, 0,
                    data1, 0, data1.length);
                //获取idat数据
                byte[] data2 = new byte[readUnsigedByte(nLenght)
                    - nPlteLen];
                System.arraycopy(date,
                    data1.length, data2, 0,
                    data2.length);

                byte[] szPngBuf = NewCreatePng(
                    w, h, nBitdepth,
                    nTRNSChunk, colorType,
                    plte, tRns, nIHDRCRC,
                    nPLTECRC, nTRNSCRC,
                    data1, data2);

                Image pimg = Image
                    .createImage(szPngBuf,
                        0,
                        szPngBuf.length);
                date = null;
                szPngBuf = null;
                pszFileHead = null;
                // Only the file branch has a stream to close.
                if (!mapPng) {
                    in.close();
                }
                return pImage = new ImagePointer(
                    pimg, imgID);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("png:"
                    + data[nBeginPos + 4]);
            }
        } else {
            //增加图片的存活时间
            pImage.calltime = System
                .currentTimeMillis();
        }
        return pImage;
    }

    /**
     * 把short 值转成无符号值
     */
    public static int readUnsigedByte(
        int nIndex)
    {
        // For example, -1 becomes 65535 and -32768 becomes 32768; non-negative inputs pass through
        // unchanged.
        return nIndex < 0 ? nIndex + 65535 + 1
            : nIndex;
    }

    private static byte[] NewCreatePng(
        int nWidth, int nHeight,
        byte nBitdepth, int nTrnsIndex,
        byte colorType, boolean plte,
        boolean tRNS, int nIHDRCRC,
        int PLTE_crc, int tRNS_crc,
        byte[] szPLTE, byte[] szIDAT)
    {
        // Works in two passes: first it sums the sizes of the header bytes, IHDR, optional PLTE
        // and tRNS, IDAT and the closing bytes to size the buffer, then it copies each piece in
        // that same order.
        int nOffsetBuf = 0;
        nOffsetBuf += HEADChunk.length;

        byte[] IHDRChunk = createIHDRChunk(
            nWidth, nHeight, nBitdepth,
            colorType, nIHDRCRC);
        nOffsetBuf += IHDRChunk.length;

        byte[] PLTEChunk = null;
        if (plte) {
            PLTEChunk = createPLTEChunk(
                szPLTE, PLTE_crc);
            nOffsetBuf += PLTEChunk.length;
        }
        byte[] TRNSChunk = null;
        if (tRNS) {
            // The tRNS entry count equals the palette entry count: PLTE chunk length minus 12
            // bytes of length, type and CRC, divided by 3 bytes per colour, so an 18-byte PLTE
            // gives 2. This needs a PLTE chunk whenever the tRNS flag is set.
            TRNSChunk = createTRNSChunk(
                nTrnsIndex,
                (PLTEChunk.length - 12) / 3,
                tRNS_crc);
            // createTRNSChunk returns null when the transparent index is -1, so the chunk is then
            // left out even though the flag is set.
            if (TRNSChunk != null) {
                nOffsetBuf += TRNSChunk.length;
            }
        }

        byte[] IDATChunk = createIDATChunk(szIDAT);
        nOffsetBuf += IDATChunk.length;
        byte[] szPngBuf = new byte[nOffsetBuf
            + IENDChunk.length];

        nOffsetBuf = 0;
        System.arraycopy(HEADChunk, 0,
            szPngBuf, nOffsetBuf,
            HEADChunk.length);
        nOffsetBuf += HEADChunk.length;
        System.arraycopy(IHDRChunk, 0,
            szPngBuf, nOffsetBuf,
            IHDRChunk.length);
        nOffsetBuf += IHDRChunk.length;
        if (plte) {
            System.arraycopy(PLTEChunk,
                0, szPngBuf, nOffsetBuf,
                PLTEChunk.length);
            nOffsetBuf += PLTEChunk.length;
        }
        if (tRNS && TRNSChunk != null) {
            System.arraycopy(TRNSChunk,
                0, szPngBuf, nOffsetBuf,
                TRNSChunk.length);
            nOffsetBuf += TRNSChunk.length;
        }
        System.arraycopy(IDATChunk, 0,
            szPngBuf, nOffsetBuf,
            IDATChunk.length);
        nOffsetBuf += IDATChunk.length;
        System.arraycopy(IENDChunk, 0,
            szPngBuf, nOffsetBuf,
            IENDChunk.length);
        nOffsetBuf += IENDChunk.length;

        return szPngBuf;
    }

    private static byte[] createIHDRChunk(
        int width, int height,
        byte bitDepth, byte colorType,
        int IHDR_crc)
    {

        final int IHDRLEN = 13;
        int noffset = 0;
        // 13 data bytes plus 4 length bytes, 4 type bytes and a 4-byte CRC make 25 bytes in total.
        byte[] IHDRChunk = new byte[IHDRLEN
            + 8 + 4];
        Utils.writeInt(IHDRChunk,
            noffset, IHDRLEN);
        noffset += 4;
        Utils.writeInt(IHDRChunk,
            noffset,
            PNG_CHUNK_TYPE_IHDR);
        noffset += 4;
        Utils.writeInt(IHDRChunk,
            noffset, width);
        noffset += 4;
        Utils.writeInt(IHDRChunk,
            noffset, height);
        noffset += 4;
        IHDRChunk[noffset] = bitDepth;
        noffset++;
        IHDRChunk[noffset] = colorType;
        noffset++;
        IHDRChunk[noffset] = 0;//压缩方法
        noffset++;
        IHDRChunk[noffset] = 0;//滤波方法
        noffset++;
        IHDRChunk[noffset] = 0;//隔行扫描
        noffset++;
        // The CRC is taken precomputed from the packed header and written at offset 21; nothing is
        // computed here.
        Utils.writeInt(IHDRChunk,
            IHDRLEN + 8, IHDR_crc);
        return IHDRChunk;
    }

    private static byte[] createPLTEChunk(
        byte[] data, int nPLTECRC)
    {

        int noffset = 0;
        // Each palette entry takes 2 bytes of input and 3 bytes in the chunk: 32 input bytes give
        // 16 entries and 48 data bytes.
        int nPLTELeght = data.length / 2 * 3;
        byte[] PLTEChunk = new byte[nPLTELeght
            + 8 + 4];
        Utils.writeInt(PLTEChunk,
            noffset, nPLTELeght);
        noffset += 4;
        Utils.writeInt(PLTEChunk,
            noffset,
            PNG_CHUNK_TYPE_PLTE);
        noffset += 4;

        int nDatelen = data.length / 2;

        // RGB565 调色板转为 RGB888
        for (int i = 0; i < nDatelen; i++) {
            short value = Utils.readshort(
                data, i * 2);
            // Scales each field to 0..255: 5-bit red and blue by 255/31, 6-bit green by 255/63.
            // For example, 0xF800 gives red 255, green 0 and blue 0, and a 6-bit green of 32 gives
            // 129.
            PLTEChunk[noffset] = (byte) ((((value >> 11) & 0x1f) * 255) / 31);
            noffset++;
            PLTEChunk[noffset] = (byte) ((((value >> 5) & 0x3f) * 255) / 63);
            noffset++;
            PLTEChunk[noffset] = (byte) (((value & 0x1f) * 255) / 31);
            noffset++;
        }
        // The CRC comes precomputed from the header and is placed after the colour bytes.
        Utils.writeInt(PLTEChunk,
            nPLTELeght + 8, nPLTECRC);

        return PLTEChunk;
    }

    private static byte[] createTRNSChunk(
        int nTrnsIndex, int nTRNSLeght,
        int nTRNSCRC)
    {
        // -1 means no transparent colour and yields null.
        if (nTrnsIndex != -1) {
            int noffset = 0;
            byte[] TRNSChunk = new byte[nTRNSLeght
                + 8 + 4];
            Utils.writeInt(TRNSChunk,
                noffset, nTRNSLeght);
            noffset += 4;
            Utils.writeInt(TRNSChunk,
                noffset,
                PNG_CHUNK_TYPE_TRNS);
            noffset += 4;

            // Entries are written as 0xff (opaque) up to the transparent index, which gets 0;
            // index 2 writes ff ff 00.
            for (int i = 0; i < nTRNSLeght; i++) {
                TRNSChunk[noffset] = (byte) 0xff;
                if (nTrnsIndex != -1) {
                    if (nTrnsIndex == i) {
                        TRNSChunk[noffset] = 0;
                        break;
                    }
                }
                noffset++;
            }
            // The CRC goes at a fixed offset after all entries, independent of where the loop
            // stopped.
            Utils.writeInt(TRNSChunk,
                nTRNSLeght + 8, nTRNSCRC);
            return TRNSChunk;
        }
        return null;
    }

    private static byte[] createIDATChunk(
        byte[] data)
    {
        int noffset = 0;
        // The last 4 input bytes are the CRC, so the declared length excludes them while the whole
        // array is copied after the 8-byte length and type. For example, 104 input bytes give
        // length 100 and a 112-byte chunk.
        int nIDATLeght = data.length - 4;
        byte[] IDATChunk = new byte[nIDATLeght
            + 8 + 4];
        Utils.writeInt(IDATChunk,
            noffset, nIDATLeght);
        noffset += 4;
        Utils.writeInt(IDATChunk,
            noffset,
            PNG_CHUNK_TYPE_IDAT);
        noffset += 4;

        // 数据末尾 4 字节为 CRC
        System.arraycopy(data, 0,
            IDATChunk, noffset,
            data.length);

        return IDATChunk;
    }

    /**
     * 释放图片
     *
     * @param imgID 图片ID
     */
    public static void freeImage(int imgID)
    {
        // Removal is by ID, so every pointer using this ID loses the cached image and reloads it
        // on next use.
        imageDatabase.del(imgID);
    }

    public static void clearImage()
    {
        wndImg = null;
    }

    /**
     * 释放wnd的图片
     */
    public static void freeWndImage()
    {
        if (wndImg != null) {
            int index = wndImg.size();
            // Each element must be a decimal ID string. Only IDs above 3030000 are removed from
            // the cache, and the list is dropped either way.
            for (int i = index - 1; i >= 0; i--) {
                int indexid = Integer
                    .parseInt((String) wndImg
                        .elementAt(i));
                if (indexid > 3030000) {
                    imageDatabase
                        .del(indexid);
                }
            }
            wndImg = null;
        }

    }

    public static Image getImageStoreEx(
        int imgID)
    {
        // ID 0 is treated as no image.
        if (imgID == 0) {
            return null;
        }
        Image pImage = (Image) imageDatabase
            .get(imgID);
        if (pImage == null) {
            // Failed loads are not cached, so a missing image is retried on every call.
            pImage = ImagecreatImagePointer(imgID);
            if (pImage == null) {
                return null;
            }
            imageDatabase.add(imgID,
                pImage);

        }

        return pImage;
    }

    public static Image ImagecreatImagePointer(
        int imgID)
    {
        Image pImage = null;

        if (pImage == null) {
            try {
                // IDs 5810000 and 740101-749999 are first tried as whole image files. If that
                // fails, or for any other ID, the packed file Const.pathsStr[8] + "p" + id + ".p"
                // is tried.
                if (imgID == 5810000
                    || (imgID >= 740101 && imgID <= 749999)) {
                    pImage = getPngImageStoreEx(imgID);
                }
                if (pImage == null) {
                    pImage = createMapImage(
                        imgID,
                        Const.pathsStr[8]
                            + "p");
                }
                if (pImage == null) {
                    return null;
                }

            } catch (Exception e) {
                // Any exception while loading gives null.
                return null;
            }
            imageDatabase.add(imgID,
                pImage);

        }
        return pImage;
    }

    public static Image getPngImageStoreEx(
        int imgID)
    {
        Image pImage = null;
        try {
            // Reads Const.pathsStr[6] + id + ".dt" and hands it straight to Image.createImage with
            // no header rebuilding; any exception gives null.
            InputStream in = Utils
                .loadScriptFile(Const.pathsStr[6]
                    + imgID + ".dt");
            Image pimg = Image
                .createImage(in);
            if (pimg != null) {
                pImage = pimg;
            }
        } catch (Exception e) {
            pImage = null;
        }

        return pImage;
    }

    public static void clearObjImg()
    {

        // Frees IDs in steps of 10000: 1000000-1490000, 8000000-8490000 and 3020000-3510000 for
        // the first 50 steps, and 2010000-2100000 for the first 10.
        for (int i = 0; i < 1000; i++) {
            if (i < 50) {
                freeRemove(1000000 + i
                    * 10000);//人物
                freeRemove(8000000 + i
                    * 10000);//npc
                freeRemove(3020000 + i
                    * 10000);//宝宝
            }
            // Step 2 is skipped, so 2030000 stays cached.
            if (i < 10 && i != 2) {
                freeRemove(2010000 + i
                    * 10000);
            }
            // Also drops sprite caches for up to the first 1000 names in RMS.rmsName.
            if (RMS.rmsName.size() > i) {
                String imgName = (String) RMS.rmsName
                    .elementAt(i);
                ISpriteEx.s_ActionIndexCache
                    .remove(imgName);
                ISpriteEx.s_spriteCache
                    .remove(imgName);
            }
        }

    }

    private static void freeRemove(int id)
    {
        // The image cache is keyed by the int ID, while both sprite caches are keyed by its
        // decimal string.
        imageDatabase.del(id);
        ISpriteEx.s_ActionIndexCache
            .remove(Integer.toString(id));
        ISpriteEx.s_spriteCache
            .remove(Integer.toString(id));
    }

    public static Image resizeImage(Image src,
                                    int destW,
                                    int destH)
    {
        int srcW = src.getWidth();
        int srcH = src.getHeight();
        int[] destPixels = new int[destW
            * destH];
        int[] srcPixels = new int[srcW
            * srcH];
        src.getRGB(srcPixels, 0, srcW, 0,
            0, srcW, srcH);

        for (int y = 0; y < destH; y++) {
            for (int x = 0; x < destW; x++) {
                // Nearest-neighbour mapping: shrinking a width of 100 to 50 maps x = 10 to srcX =
                // 20, so every second column is kept.
                int srcX = (x * srcW)
                    / destW;
                int srcY = (y * srcH)
                    / destH;
                destPixels[y * destW + x] = srcPixels[srcY
                    * srcW + srcX];
            }
        }
        // Passing true keeps the alpha channel read by getRGB.
        return Image.createRGBImage(
            destPixels, destW, destH, true);
    }
}
