/*
 * Holds text as an ordered list of wrapped line groups and draws, scrolls, pages and focuses them
 * inside a ScreenBase box; each group is a Vector of Stringobj pieces made by
 * Utils.splitTextExString. Text enters through addString, insert or addContent, and newCtrl uses
 * addContent when the control is read from a stream. Each of these paths recomputes m_totalHeight,
 * the sum of the groups' first-piece heights, and scrolling, paging and the scroll bar all read
 * that value. The vertical position lives in offsetY, which checkpointer clamps after drags and
 * scroll steps, and draw and the focus helpers combine it with the owning screen's scroll. Focus
 * is a pair of indices: m_curStringobjIndex picks a group, and m_curFocusobjIndex picks a piece by
 * its currentindex; keys or pointer hits move them, while mode bits choose framing, paging footer,
 * scroll bar and title.
 */
package work.ui;

import base.tool.Utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.Stringobj;
import work.gameobj.EntityManager;
import work.uclwmain.uc.MyGameCanvas;
import work.uiInterface.ITextEx;

public class TextEx extends ScreenBase implements ITextEx {
    /**
     * Index into sobj of the focused group; draw highlights it, and the up and down keys or a
     * pointer hit change it.
     */
    private int m_curStringobjIndex = 0;
    /**
     * Focus within the current group, matched against each Stringobj's currentindex; left and
     * right keys move it, and moving to another group resets it to 0.
     */
    private int m_curFocusobjIndex = 0;
    /**
     * One element per added string, each a Vector of Stringobj pieces; the first piece's maxH is
     * used as the whole group's height by getIndexH.
     */
    public Vector sobj = new Vector(1);
    /**
     * One-based page number shown in the paging footer; the left and right keys change it within 1
     * and the page count.
     */
    private int pageindex = 1;
    private Stringobj foucsSobj = null;
    public String title = "";
    private int titleW = 0;
    /**
     * Set by drags and up/down keys together with scolltime; while set, scollnum ignores automatic
     * scroll requests until 3000 ms have passed.
     */
    private boolean isscollnum = false;
    private long scolltime = 0;
    long chat_time = 0;
    int focusedPosY = 0;
    boolean bool = false;
    public static final byte L_MOVE = 1;
    public static final byte R_MOVE = 2;
    public static final byte UP_MOVE = 3;
    public static final byte DOWN_MOVE = 4;
    int tempyy = 0;
    /**
     * Trimmed alongside sobj in updateTextEx and cleared in clean, but no text is added to it
     * here.
     */
    private Vector stringVector = new Vector(1);
    private String pageimg;
    /**
     * Upper bound on the number of groups kept; insert and updateTextEx drop groups until the
     * count fits.
     */
    private int m_max_Count;
    /**
     * Width that new strings wrap to, minus a 4 px margin; setWH and newCtrl update it, and groups
     * already split keep their old wrapping.
     */
    private int textW;
    /**
     * Content height in pixels, rebuilt by computeHeight and floored to the font height plus 2, so
     * an empty control still reports one line.
     */
    private int m_totalHeight;
    /**
     * Vertical scroll of the content, zero or negative; for example, with height 100 and total
     * 250, checkpointer keeps it within -150..0.
     */
    public int offsetY;
    public static int m_curIndex;

    /**
     * maxCount caps the group count, and w becomes both the box width and the wrap width; the base
     * init runs before this class's init so px and the fonts exist when the height is first
     * computed.
     */
    public TextEx(int w, int h, int maxCount, int m, int boxID) {
        super(w, h, m, boxID);
        this.m_max_Count = maxCount;
        this.textW = w;
        super.init();
        this.ucnameflag = (byte) 11;
        init();
    }

    /**
     * Enforces a left position of at least 4 and computes the initial height, which for an empty
     * control becomes the font height plus 2.
     */
    @Override
    public void init() {
        if (this.px < 4) {
            this.px = (short) 4;
        }
        computeHeight();
    }

    @Override
    public boolean isScroll() {
        return (this.mode & 128) != 0;
    }

    /**
     * Empties both vectors but leaves m_totalHeight and offsetY as they were until the next
     * computeHeight.
     */
    public void clean() {
        this.stringVector.removeAllElements();
        this.sobj.removeAllElements();
    }

    /**
     * Wraps s to textW-4, or 8 px narrower in framed mode 2, and appends it as the newest group;
     * for example, textW 100 in mode 2 wraps at 88. When b is set and the small-font width of s
     * exceeds width-2, the wrap width becomes that width plus 4. A failed split is swallowed and
     * adds nothing.
     */
    public void addString(String s, boolean b) {
        int W = this.textW - 4;
        if ((this.mode & 2) != 0) {
            W -= 8;
        }
        if (W <= 0 || s == null || s.length() <= 0) {
            return;
        }
        int len = Const.fontSmall.stringWidth(s);
        if (len > this.width - 2 && b) {
            W = len + 4;
        }
        Vector o = null;
        try {
            o = Utils.splitTextExString(s, W, this.txtFont);
        } catch (Exception e) {
        }
        if (o != null) {
            this.sobj.addElement(o);
            computeHeight();
        }
    }

    /**
     * Passing 0 as width keeps the current width, so only the height grows or shrinks to fit the
     * content.
     */
    public void reSetHeight() {
        setWH(0, this.m_totalHeight);
    }

    /**
     * Uses the same wrap width as addString, but the new group becomes index 0, so insert gives a
     * newest-first order while addString gives oldest-first.
     */
    public void insert(String s, boolean b) {
        int W = this.textW - 4;
        if ((this.mode & 2) != 0) {
            W -= 8;
        }
        if (W <= 0 || s == null || s.length() <= 0) {
            return;
        }
        // The new line group goes to the top; the oldest groups at the end are then dropped while
        // more than m_max_Count remain.
        try {
            Vector v = Utils.splitTextExString(s, W, this.txtFont);
            this.sobj.insertElementAt(v, 0);
        } catch (Exception e) {
        }
        while (this.sobj.size() > this.m_max_Count) {
            this.sobj.removeElementAt(this.sobj.size() - 1);
        }
        // By this point the size is already within the cap, so updateTextEx only recomputes the
        // height.
        updateTextEx();
    }

    public void addString(String s) {
        addString(s, false);
    }

    /**
     * Page count as a string, using ceiling division of total height by box height; for example,
     * 250 over 100 gives 3.
     */
    public String getcurTextpage() {
        int page = this.m_totalHeight / this.height;
        int i = page;
        if (this.m_totalHeight % this.height != 0) {
            i++;
        }
        return new StringBuilder().append(i).toString();
    }

    /**
     * Joins the text of every piece in group order, skipping pieces with null text.
     */
    public String getString() {
        String str = "";
        int len = this.sobj.size();
        for (int i = 0; i < len; i++) {
            Vector v = (Vector) this.sobj.elementAt(i);
            for (int j = 0; j < v.size(); j++) {
                Stringobj o = (Stringobj) v.elementAt(j);
                if (o.getText() != null) {
                    str = new StringBuilder().append(str).append(o.getText()).toString();
                }
            }
        }
        return str;
    }

    /**
     * Widest right edge (px + pw) of each group's last piece; returns the full width once any
     * group's last piece is taller than the font height plus 8, that is, when the text spans
     * several lines.
     */
    public int getStringLen() {
        int strlen = 0;
        if (this.sobj.size() <= 0) {
            return 0;
        }
        for (int i = 0; i < this.sobj.size(); i++) {
            Vector v = (Vector) this.sobj.elementAt(i);
            Stringobj obj = (Stringobj) v.elementAt(v.size() - 1);
            if (obj.maxH > this.txtFont.getHeight() + 8) {
                return this.width;
            }
            if (obj.getPx() + obj.getPw() > strlen) {
                strlen = obj.getPx() + obj.getPw();
            }
        }
        return strlen;
    }

    /**
     * Sums only the width of each group's last piece, not of every piece.
     */
    public int getTotalLen() {
        int strlen = 0;
        if (this.sobj.size() > 0) {
            for (int i = 0; i < this.sobj.size(); i++) {
                Vector v = (Vector) this.sobj.elementAt(i);
                Stringobj obj = (Stringobj) v.elementAt(v.size() - 1);
                strlen += obj.getPw();
            }
        }
        return strlen;
    }

    @Override
    public void setScreenBaseListener() {
        // Custom screens are looked up by id / 1000, so a control id of 12005 borrows the listener
        // of screen 12.
        OnCustomScreen cs = (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(this.id / 1000);
        if (cs != null) {
            setListener(CtrlManager.getInstance().QueryCustomScreen(this.id / 1000).listener);
        }
    }

    /**
     * Mutates m_totalHeight as a side effect: any value below the font height is raised to the
     * font height plus 2.
     */
    public int getTotalHeight() {
        if (this.m_totalHeight < this.txtFont.getHeight()) {
            this.m_totalHeight = this.txtFont.getHeight() + 2;
        }
        return this.m_totalHeight;
    }

    /**
     * Also resets width to textW, so a width changed directly on the base class is overwritten on
     * every recompute.
     */
    public void computeHeight() {
        this.m_totalHeight = getIndexH(this.sobj.size());
        this.width = this.textW;
        getTotalHeight();
    }

    /**
     * Right edge of the given group's last piece, or 0 when there are no groups.
     */
    public int getStringObjMaxW(int index) {
        int i = 0;
        if (this.sobj.size() != 0) {
            Vector v = (Vector) this.sobj.elementAt(index);
            Stringobj t = (Stringobj) v.elementAt(v.size() - 1);
            if (!(t == null || v == null)) {
                i = t.getPx() + t.getPw();
            }
        }
        return i;
    }

    @Override
    public int getswitchFocusId(int clickKey) {
        int nNewfocusedCtrlid = -1;
        if (clickKey == Const.KEY_VALUE[2] && this.leftID != -1) {
            nNewfocusedCtrlid = this.leftID;
        } else if (clickKey == Const.KEY_VALUE[3] && this.rightID != -1) {
            nNewfocusedCtrlid = this.rightID;
        } else if (clickKey == Const.KEY_VALUE[4] && this.upID != -1) {
            nNewfocusedCtrlid = this.upID;
        } else if (clickKey == Const.KEY_VALUE[5] && this.downID != -1) {
            nNewfocusedCtrlid = this.downID;
        }
        return nNewfocusedCtrlid;
    }

    @Override
    public void update(int key, int clickKey, int nKeyPosX, int nKeyPosY) {
    }

    public Stringobj getFoucsSobj() {
        return this.foucsSobj;
    }

    public void update() {
        if (this.foucsSobj != null) {
            return;
        }
        if (isFocused()) {
            this.sobj.size();
        }
    }

    public void setm_curFocusobjIndex(int index) {
        this.m_curFocusobjIndex = index;
    }

    /**
     * Sets foucsSobj from the current indices through getFocusSobj, or to null when there are no
     * groups; callers use it after every focus index change.
     */
    public void setfoucsSobj() {
        if (this.sobj.size() == 0) {
            this.foucsSobj = null;
            return;
        }
        if (this.height < this.m_totalHeight) {
            int h = 0;
            int i = 0;
            while (true) {
                if (i >= this.sobj.size()) {
                    break;
                }
                Stringobj obj = (Stringobj) ((Vector) this.sobj.elementAt(i)).elementAt(0);
                if (i == this.m_curStringobjIndex) {
                    break;
                }
                h += obj.getMaxH();
                i++;
            }
        }
        this.foucsSobj = getFocusSobj();
    }

    /**
     * Searches the current group for the piece whose currentindex equals m_curFocusobjIndex;
     * returns null for an out-of-range group index or when no piece matches.
     */
    public Stringobj getFocusSobj() {
        if (this.sobj == null || this.sobj.size() < 1 || this.sobj.size() <= this.m_curStringobjIndex) {
            return null;
        }
        Vector v = (Vector) this.sobj.elementAt(this.m_curStringobjIndex);
        int i = 0;
        while (true) {
            if (i >= v.size()) {
                return null;
            }
            Stringobj obj = (Stringobj) v.elementAt(i);
            if (obj.currentindex == this.m_curFocusobjIndex) {
                return obj;
            }
            i++;
        }
    }

    /**
     * Only type 3 (UP_MOVE) acts, and only when content is taller than the box; subtracting num
     * pushes offsetY further negative, and checkpointer then clamps it.
     */
    public void updateMove(byte type, int num) {
        switch (type) {
            case 3:
                if (this.m_totalHeight > this.height) {
                    this.offsetY -= num;
                    checkpointer();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void draw(Graphics g) {
        // Draws with no extra offset only when there is content height.
        if (this.m_totalHeight != 0) {
            draw(g, 0, 0);
        }
    }

    public void setTextTitle(String str) {
        this.title = str;
        this.titleW = this.txtFont.stringWidth(this.title);
    }

    /**
     * movep is the owning screen's scroll minus offsetY, so subtracting it from py both follows
     * the screen and applies this control's own scroll; opx and opy shift the drawing for an outer
     * container.
     */
    public void draw(Graphics g, int opx, int opy) {
        int movep = getScreenScrollY(this.listener) - this.offsetY;
        int x = this.px + this.borderWidth;
        int y = (this.py + this.borderWidth) - movep;
        int tempY = y;
        int tempHeight = this.height;
        // Framed modes 2 and 64 draw a button background 2 px outside the box and indent the text
        // 8 px right and 3 px down.
        if ((this.mode & 2) != 0 || (this.mode & 64) != 0) {
            Utils.drawButtonBk(g, (this.px - 2) + opx, ((y - 2) + opy) - this.offsetY, this.width + 4, this.height + 4, false, false);
            x += 8;
            y += 3;
            tempY = y;
            tempHeight = this.height - 6;
        }
        if ((this.mode & 256) != 0) {
            g.setColor(Const.colorValArray[10]);
            g.drawRect(x - 2, y, this.width, this.height);
        }
        boolean istb = true;
        int col = -1;
        if ((this.mode & 8) != 0) {
            Utils.drawBK(g, (this.px - 2) + opx, (y + opy) - this.offsetY, this.width, this.height + 5, col, istb, null);
        }
        if ((this.mode & 8192) != 0) {
            Utils.drawBK(g, (this.px - 2) + opx, (tempY - 2) + opy, this.width, this.height, col, istb, this.title);
        }
        if (this.sobj != null) {
            int h = 0;
            int maxh = 0;
            // Mode 16 is the paging mode: the whole box is tinted when focused, and drawing is
            // clipped to the box so rows outside the visible page do not show.
            if ((this.mode & 16) != 0 && isFocused()) {
                g.setColor(6849386);
                g.fillRect(this.px - 2, (tempY - this.offsetY) + 2, this.width - 4, this.height - 2);
            }
            if ((this.mode & 16) != 0) {
                g.setClip(this.px, (this.py - movep) - this.offsetY, this.width, this.height + 2);
            }
            // h accumulates the row top; each group advances it by the maxH of its last piece.
            for (int i = 0; i < this.sobj.size(); i++) {
                Vector v = (Vector) this.sobj.elementAt(i);
                // Highlights the focused group, and a focus index past the group's end is reset to
                // 0 first; the bar is skipped in modes 16 and 1.
                boolean bool = isFocused() && i == this.m_curStringobjIndex;
                if (bool && i == this.m_curStringobjIndex) {
                    g.setColor(6849386);
                    if (this.m_curFocusobjIndex > v.size() - 1) {
                        this.m_curFocusobjIndex = 0;
                    }
                    Stringobj o = (Stringobj) v.elementAt(this.m_curFocusobjIndex);
                    if ((this.mode & 16) == 0 && (this.mode & 1) == 0) {
                        g.fillRect(this.px - 2, tempY + h + 1, this.width, o.getMaxH());
                    }
                }
                for (int j = 0; j < v.size(); j++) {
                    Stringobj obj = (Stringobj) v.elementAt(j);
                    // Pieces outside the focused group get tempMove reset, so any movement state
                    // restarts when focus returns.
                    if (!bool) {
                        obj.tempMove = 0;
                    }
                    maxh = obj.getMaxH();
                    obj.drawStringObj(g, this.px + opx, tempY + opy, h, this.m_curFocusobjIndex, isFocused(), bool, this.width);
                    // A focused piece carrying a child sObj draws the child too, limited to the
                    // small-font width of the parent's text.
                    if (obj.currentindex == this.m_curFocusobjIndex && obj.sObj != null) {
                        obj.sObj.drawStringObj(g, this.px + opx, tempY + opy, h, obj.sObj.currentindex, isFocused(), bool, Const.fontSmall.stringWidth(obj.getText()));
                    }
                }
                h += maxh;
            }
        }
        // Mode 128 outside paging draws a scroll bar whose thumb position is -offsetY * height /
        // total; for example, offsetY -50, height 100 and total 250 give 20.
        if ((this.mode & 16) == 0 || (this.mode & 128) != 0) {
            if ((this.mode & 128) != 0) {
                Utils.drawSmallScroll(g, this.px + this.width + opx, (y + opy) - this.offsetY, ((-this.offsetY) * this.height) / this.m_totalHeight, this.height, this.m_totalHeight);
            }
        } else {
            // Paging footer: it shows "page/pages" under the box, and its two triangles use colour
            // 6 when that direction can still move and colour 10 at the first or last page.
            int pages = 0;
            if (this.m_totalHeight % this.height == 0) {
                pages = this.m_totalHeight / this.height;
            } else {
                pages = (this.m_totalHeight / this.height) + 1;
            }
            this.pageimg = new StringBuilder().append(this.pageindex).append("/").append(pages).toString();
            g.setClip(this.px, this.py, this.width, this.height + 20);
            g.setColor(2964016);
            g.drawLine(this.px, ((this.py + this.height) + 1) - movep - this.offsetY, this.px + this.width, ((this.py + this.height) + 1) - movep - this.offsetY);
            int fx = this.px + (this.width >> 1) + (-15);
            int fy = ((this.py + this.height) - movep) - this.offsetY;
            Utils.drawString(g, this.pageimg, fx, fy, 16777215, 1);
            int fy2 = fy + EntityManager.fontmallHeight + 2;
            int fx2 = fx + 4;
            if (this.pageindex > 1) {
                g.setColor(Const.colorValArray[6]);
            } else {
                g.setColor(Const.colorValArray[10]);
            }
            g.fillTriangle(fx2 - 12, fy2 - 11, fx2 - 6, fy2 - 17, fx2 - 6, fy2 - 5);
            if (this.pageindex >= pages) {
                g.setColor(Const.colorValArray[10]);
            } else {
                g.setColor(Const.colorValArray[6]);
            }
            g.fillTriangle(EntityManager.fontmallHeight + fx2 + 2, fy2 - 17, EntityManager.fontmallHeight + fx2 + 2, fy2 - 5, EntityManager.fontmallHeight + fx2 + 8, fy2 - 11);
        }
        // Mode 32 centres the title over the width and underlines it one small-font height below
        // the top.
        if ((this.mode & 32) != 0) {
            Utils.drawString(g, this.title, ((this.width - this.titleW) >> 1) + opx + this.px, (this.py + 1) - movep + opy, 16776960, 1);
            g.setColor(2964016);
            g.drawLine(this.px + 5 + opx, ((this.py + Const.fontSmall.getHeight()) - movep) - 2 + opy, (this.px + this.width) - 10 + opx, ((this.py + Const.fontSmall.getHeight()) - movep) - 2 + opy);
        }
    }

    /**
     * Reads fields in stream order: title, base-class fields, content text, relativeMode byte,
     * then a script string only in the new script format. textW must be set from the width just
     * read before addContent, because the control was built with width 0 and addString returns
     * early when the wrap width is not positive.
     */
    public static ScreenBase newCtrl(int idUI, byte classflag, DataInputStream dis) throws IOException {
        TextEx sb = new TextEx(0, 0, 1000, 4, -1);
        String str = dis.readUTF();
        sb.setTextTitle(str);
        ScreenBase.newCtrl(sb, idUI, classflag, dis);
        String txt = dis.readUTF();
        sb.relativeMode = dis.readByte();
        if (Utils.isNewScriptScreen()) {
            sb.script = dis.readUTF();
        }
        sb.textW = sb.width;
        sb.addContent(txt);
        sb.setScreenBaseListener();
        return sb;
    }

    /**
     * Splits s on "_", and each non-empty piece other than "*0" becomes its own group; outside
     * paging mode the box height grows to the content after each one.
     */
    public void addContent(String s) {
        if (s == null || s.length() <= 0) {
            return;
        }
        String[] ss = Utils.splitString(s, "_");
        for (int i = 0; i < ss.length; i++) {
            if (ss[i].length() > 0 && !ss[i].equals("*0")) {
                addString(ss[i]);
                if ((this.mode & 16) == 0) {
                    reSetHeight();
                }
            }
        }
    }

    /**
     * Sum of the heights of groups 0..index-1, each taken from its first piece; for example,
     * heights 20, 30 and 20 with index 2 give 50. Passing sobj.size() gives the full content
     * height.
     */
    public int getIndexH(int index) {
        int h = 0;
        if (!(index == 0 || this.sobj.size() == 0)) {
            int h2 = 0;
            for (int i = 0; i < index; i++) {
                Vector v = (Vector) this.sobj.elementAt(i);
                Stringobj obj = (Stringobj) v.elementAt(0);
                if (obj != null) {
                    h2 += obj.maxH;
                }
            }
            h = h2;
        }
        return h;
    }

    /**
     * Height of a single group, or 0 for an index out of range.
     */
    public int getStringobjIndexH(int x) {
        int i = 0;
        if (x >= 0 && this.sobj.size() > x) {
            Vector v = (Vector) this.sobj.elementAt(x);
            Stringobj obj = (Stringobj) v.elementAt(0);
            if (obj != null) {
                i = obj.maxH;
            }
        }
        return i;
    }

    /**
     * Screen y of a group's top: py plus offsetY plus the heights above it; it ignores the owning
     * screen's scroll.
     */
    public short getFocusIndexPy(int index) {
        short objH = 0;
        if (index > 0) {
            objH = (short) getIndexH(index);
        }
        return (short) (this.py + this.offsetY + objH);
    }

    /**
     * Top of the current group relative to the view, after removing the screen scroll and offsetY.
     */
    public int getStringobjH() {
        int sy = getIndexH(this.m_curStringobjIndex);
        return sy - getScreenScrollY(this.listener) - this.offsetY;
    }

    /**
     * Hit test in two stages: first it finds the first group whose cumulative bottom (h) lies
     * below the point, measured from the box top at py + offsetY, and h2 ends as that group's top.
     * Then every focusable piece (currentindex not -1) is tested at its own offset inside the
     * group, and the last one hit sets the focus index.
     */
    public void getSobjStringFoucs(int x, int y) {
        int h = 0;
        int h2 = 0;
        int len = this.sobj.size();
        Vector tempobj = null;
        int i = 0;
        while (true) {
            if (i >= len) {
                break;
            }
            Vector v = (Vector) this.sobj.elementAt(i);
            Stringobj obj = (Stringobj) v.elementAt(0);
            int x2 = this.px;
            int y2 = this.py + this.offsetY;
            h += obj.maxH;
            if (Utils.IsInRect(x, y, x2, x2 + this.width, y2, y2 + h)) {
                this.m_curStringobjIndex = i;
                tempobj = v;
                break;
            } else {
                h2 += obj.maxH;
                i++;
            }
        }
        if (tempobj != null) {
            int len2 = tempobj.size();
            for (int i2 = 0; i2 < len2; i2++) {
                Stringobj obj2 = (Stringobj) tempobj.elementAt(i2);
                int x3 = this.px + obj2.getPx();
                int y3 = this.py + obj2.getPy() + h2 + this.offsetY;
                int h11 = obj2.getPh();
                int w11 = obj2.getPw();
                if (obj2.getCurrentIndex() != -1 && Utils.IsInRect(x, y, x3, x3 + w11, y3, y3 + h11)) {
                    this.m_curFocusobjIndex = obj2.getCurrentIndex();
                }
            }
        }
    }

    public int getVectorSize() {
        return this.sobj.size();
    }

    public int getMaxCount() {
        return this.m_max_Count;
    }

    @Override
    public int getSel() {
        return this.m_curStringobjIndex;
    }

    public void setCurrentSel(int index) {
        this.m_curStringobjIndex = index;
    }

    public void setMaxCount(int maxCount) {
        this.m_max_Count = maxCount;
        updateTextEx();
    }

    public void removeStringAt(int index) {
        if (index < this.sobj.size()) {
            this.sobj.removeElementAt(index);
            computeHeight();
        }
    }

    /**
     * Drops elements from the front of both vectors until each holds at most m_max_Count, then
     * recomputes the height; for example, a cap of 3 with 5 groups removes groups 0 and 1.
     */
    public void updateTextEx() {
        if (this.stringVector.size() > this.m_max_Count) {
            while (this.stringVector.size() - this.m_max_Count > 0) {
                this.stringVector.removeElementAt(0);
            }
        }
        if (this.sobj.size() > this.m_max_Count) {
            while (this.sobj.size() - this.m_max_Count > 0) {
                this.sobj.removeElementAt(0);
            }
        }
        computeHeight();
    }

    /**
     * Removes groups from the front while the total height exceeds MaxLine font lines, always
     * keeping at least one; for example, font height 12 and MaxLine 3 allow 36 px.
     */
    public void setMaxLine(int MaxLine) {
        while (this.txtFont.getHeight() * MaxLine < getTotalHeight() && this.sobj != null && this.sobj.size() > 1) {
            this.sobj.removeElementAt(0);
            computeHeight();
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        this.isscollnum = false;
    }

    int temp_y = 0;

    /**
     * Records y so the next drag can tell its direction, and refreshes foucsSobj for whatever the
     * hit test chose.
     */
    @Override
    public void pointerPressed(int x, int y) {
        getSobjStringFoucs(x, y);
        this.temp_y = y;
        setfoucsSobj();
    }

    /**
     * Scrolls a fixed 10 px per drag event, using only the sign of the movement, and marks the
     * manual-scroll time so scollnum pauses.
     */
    @Override
    public void pointerDragged(int x, int y) {
        if (isScroll()) {
            if (y - this.temp_y > 0) {
                this.offsetY += 10;
            } else {
                this.offsetY -= 10;
            }
            checkpointer();
            this.temp_y = y;
            this.isscollnum = true;
            this.scolltime = System.currentTimeMillis();
        }
    }

    /**
     * Clamps offsetY to the range height - total through 0. When content is shorter than the box,
     * for example total 80 and height 100, the first step gives 20 and the second resets it to 0.
     */
    public void checkpointer() {
        if (this.m_totalHeight < this.height - this.offsetY) {
            this.offsetY = -(this.m_totalHeight - this.height);
        }
        if (this.offsetY > 0) {
            this.offsetY = 0;
        }
    }

    /**
     * Applies an external scroll step only when no manual scroll is in progress; after 3000 ms the
     * flag clears, but that same call still does nothing. isdir true raises offsetY, moving toward
     * the top.
     */
    public void scollnum(int num, boolean isdir) {
        if (this.isscollnum) {
            if (System.currentTimeMillis() - this.scolltime > 3000) {
                this.isscollnum = false;
                return;
            }
            return;
        }
        if (isdir) {
            this.offsetY += num;
        } else {
            this.offsetY -= num;
        }
        checkpointer();
    }

    /**
     * Focus is refreshed first when both indices are 0, so an untouched control gets a focused
     * piece. KEY_VALUE 6 and 1 fire listener event 2, and left and right change the page in every
     * mode. Only outside paging mode 16 do keys also move the focus.
     */
    @Override
    public void keyPressed(int key) {
        if (this.m_curFocusobjIndex == 0 && this.m_curStringobjIndex == 0) {
            setfoucsSobj();
        }
        if (key == Const.KEY_VALUE[6] || key == Const.KEY_VALUE[1]) {
            if (this.listener != null) {
                this.listener.notifyEvent(2, this);
            }
        } else if (key == Const.KEY_VALUE[2] && this.pageindex > 1) {
            this.pageindex--;
            if (this.pageindex < 1) {
                this.pageindex = 1;
            }
        } else if (key == Const.KEY_VALUE[3]) {
            int i = 0;
            if (this.m_totalHeight % this.height == 0) {
                i = this.m_totalHeight / this.height;
            } else {
                int i2 = this.m_totalHeight / this.height;
                i = i2 + 1;
            }
            if (i > 1) {
                this.pageindex++;
                if (this.pageindex > i) {
                    this.pageindex = i;
                }
            }
        }
        if ((this.mode & 16) == 0) {
            setswitchStringobjSel(key);
        } else if (key == 0) {
            this.isscollnum = false;
        }
    }

    /**
     * Left and right step through pieces of the current group. When the neighbour has the same
     * data fields as the current piece, the index moves by two. Right is limited by
     * getStringobjMaxsel.
     */
    public void setswitchStringobjSel(int key) {
        int i = 0;
        if (key == Const.KEY_VALUE[2] && this.sobj.size() >= 1) {
            if (this.m_curFocusobjIndex - 1 > 0 && isNextFocusIndex(this.m_curStringobjIndex, -1)) {
                this.m_curFocusobjIndex -= 2;
                setfoucsSobj();
            } else if (this.m_curFocusobjIndex > 0) {
                this.m_curFocusobjIndex--;
                setfoucsSobj();
            }
        } else if (key == Const.KEY_VALUE[3] && this.sobj.size() >= 1) {
            int maxcurindex = getStringobjMaxsel(this.m_curStringobjIndex);
            if (this.m_curFocusobjIndex + 1 < maxcurindex && isNextFocusIndex(this.m_curStringobjIndex, 1)) {
                this.m_curFocusobjIndex += 2;
                setfoucsSobj();
            } else if (this.m_curFocusobjIndex < maxcurindex) {
                this.m_curFocusobjIndex++;
                setfoucsSobj();
            }
        } else if (key == Const.KEY_VALUE[5]) {
            // Down first scrolls 20 px when the computed bottom passes the box bottom, then clamps
            // so the content end stays at the box bottom. It moves to the next group only if that
            // group's top is at least 20 px above the box bottom.
            if (this.m_totalHeight > this.height && getFocusIndexPy(this.m_curStringobjIndex) + getIndexH(this.m_curStringobjIndex + 1) + 20 > this.py + this.height) {
                this.offsetY -= 20;
            }
            if (this.m_totalHeight > this.height && this.m_totalHeight < this.height - this.offsetY) {
                this.offsetY = -(this.m_totalHeight - this.height);
            }
            this.isscollnum = true;
            this.scolltime = System.currentTimeMillis();
            short nextPy = getFocusIndexPy(this.m_curStringobjIndex + 1);
            if (this.sobj.size() > 1 && this.m_curStringobjIndex < this.sobj.size() - 1 && nextPy <= (this.py + this.height) - 20) {
                this.m_curFocusobjIndex = 0;
                this.m_curStringobjIndex++;
                setfoucsSobj();
            }
        } else if (key == Const.KEY_VALUE[4]) {
            // Up scrolls 20 px toward the top when the current group's top is within 10 px of the
            // box top. It moves to the previous group only if that group's bottom is more than 5
            // px below the box top. Any positive offset is reset to 0 afterwards.
            if (getFocusIndexPy(this.m_curStringobjIndex) - this.py - 10 < 0) {
                this.offsetY += 20;
            }
            short nextPy2 = getFocusIndexPy(this.m_curStringobjIndex - 1);
            short nextPH = (short) getStringobjIndexH(this.m_curStringobjIndex - 1);
            if (this.sobj.size() > 1 && this.m_curStringobjIndex > 0 && nextPy2 + nextPH > this.py + 5) {
                this.m_curFocusobjIndex = 0;
                this.m_curStringobjIndex--;
                setfoucsSobj();
            }
            this.offsetY = this.offsetY <= 0 ? this.offsetY : i;
            this.isscollnum = true;
            this.scolltime = System.currentTimeMillis();
        }
    }

    /**
     * Returns the currentindex of the last piece whose isCurrIndex() is true, or 0 when none is.
     */
    public int getStringobjMaxsel(int index) {
        Vector v = (Vector) this.sobj.elementAt(index);
        int len = v.size();
        int maxindex = 0;
        for (int i = 0; i < len; i++) {
            Stringobj o = (Stringobj) v.elementAt(i);
            if (o.isCurrIndex()) {
                maxindex = o.getCurrentIndex();
            }
        }
        return maxindex;
    }

    /**
     * Finds the piece matching the current focus index and compares it with the piece nextIndex
     * positions away; it is only checked while m_curFocusobjIndex + 1 is below the group size.
     */
    public boolean isNextFocusIndex(int index, int nextIndex) {
        Vector v = (Vector) this.sobj.elementAt(index);
        short size = (short) v.size();
        if (this.m_curFocusobjIndex + 1 < size) {
            for (int i = 0; i < size; i++) {
                Stringobj obj = (Stringobj) v.elementAt(i);
                if (obj.currentindex == this.m_curFocusobjIndex) {
                    Stringobj obj2 = (Stringobj) v.elementAt(i + nextIndex);
                    if (isSameFocus(obj, obj2)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * In obj, a value of -1 in data1, data2 or data3 matches anything, and an empty data4 likewise
     * matches any data4 of obj2.
     */
    public boolean isSameFocus(Stringobj obj, Stringobj obj2) {
        return (obj.data1 == -1 || obj.data1 == obj2.data1) && (obj.data2 == -1 || obj.data2 == obj2.data2) && ((obj.data3 == -1 || obj.data3 == obj2.data3) && ("".equals(obj.data4) || obj.data4.equals(obj2.data4)));
    }

    /**
     * Returns true when focus may leave upward: at the first group with its top not above the box,
     * focus is cleared first. Paging mode always allows leaving.
     */
    public boolean isScrollUp() {
        if (this.m_curStringobjIndex == 0 && getFocusIndexPy(this.m_curStringobjIndex) - this.py >= 0) {
            this.foucsSobj = null;
            this.m_curFocusobjIndex = 0;
            return true;
        } else if ((this.mode & 16) == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * At the last group it clears the piece focus and allows leaving downward; otherwise it allows
     * leaving only in paging mode.
     */
    public boolean isScrollDown() {
        if (this.m_curStringobjIndex == this.sobj.size() - 1) {
            this.foucsSobj = null;
            this.m_curFocusobjIndex = 0;
            return true;
        } else if ((this.mode & 16) == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Y for the owning screen to follow: the current group's top plus its height, or minus it when
     * the last clicked key was KEY_VALUE[4]. For example, py 50, height above 40, piece py 0,
     * group 20 and screen scroll 0 give 110, or 70 after an up key.
     */
    @Override
    public int getCustomComY() {
        int y;
        if (this.sobj.size() == 0) {
            y = this.py;
        } else {
            int h = getIndexH(this.m_curStringobjIndex);
            Stringobj o = (Stringobj) ((Vector) this.sobj.elementAt(this.m_curStringobjIndex)).elementAt(0);
            int sh = o.getMaxH();
            if (MyGameCanvas.getInstance().m_clickKeyCode == Const.KEY_VALUE[4]) {
                sh = -sh;
            }
            y = 0;
            int movep = getScreenScrollY(this.listener);
            if (o != null) {
                y = o.getPy() + this.py + h + sh - movep;
                this.tempyy = y;
            }
        }
        return y;
    }

    @Override
    public boolean isScrollo() {
        return isScrollDown();
    }

    /**
     * A zero argument leaves that dimension unchanged, and a new width also becomes the wrap width
     * for later strings.
     */
    @Override
    public void setWH(int w, int h) {
        if (w != 0) {
            this.width = (short) w;
            this.textW = this.width;
        }
        if (h != 0) {
            this.height = (short) h;
        }
    }

    /**
     * Sets the scroll offset directly, with no clamping by checkpointer.
     */
    public void resetOffsetY(int y) {
        this.offsetY = y;
    }

    /**
     * Height of the current group, or the box height when there are no groups.
     */
    @Override
    public int getcustomComH() {
        if (this.sobj.size() == 0) {
            return this.height;
        }
        Stringobj o = (Stringobj) ((Vector) this.sobj.elementAt(this.m_curStringobjIndex)).elementAt(0);
        return o.getMaxH();
    }
}
