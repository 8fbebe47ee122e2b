/*
 * Lays out child controls in a table of cells whose column widths and row heights come from two
 * arrays, keeps a selected cell, and draws, scrolls and moves that selection in response to keys
 * and touches. Cell index i sits in column i % columns and row i / columns, and its screen
 * position is the sum of the widths and heights before it unless resX/resY supply one. setWL,
 * called directly or by newCtrl, must run before most other methods because it sets those arrays
 * and allocates the per-cell arrays for controls, script numbers, amounts and binding flags.
 * m_gridattr is the shared state: slot 0 is the selected index, slot 1 the cell count, slot 2 an
 * extra top margin for the colour fill. draw goes through drawGrid, which chooses background,
 * highlight and ruling passes by bits of mode and then lets drawGridData place and paint each
 * cell's control.
 */
package work.ui;

import base.tool.Utils;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.api.Const;
import work.api.ImagePointer;
import work.business.Business;
import work.business.BusinessTwo;
import work.gameobj.ItemEx;
import work.uclwmain.uc.MyGameCanvas;
import work.uiInterface.IGrid;

public class Grid extends ScreenBase implements IGrid {

    /**
     * One bit per column, first to sixth, for gridColMode; setGridObj tests bit 1 << column, so
     * with gMode_left_2ndCol set, a control placed in column 1 is given that column's width minus
     * 4.
     */
    public static final short gMode_left_1stCol = 1;
    public static final short gMode_left_2ndCol = 2;
    public static final short gMode_left_3rdCol = 4;
    public static final short gMode_left_4thCol = 8;
    public static final short gMode_left_5thCol = 16;
    public static final short gMode_left_6thCol = 32;
    /**
     * Bitmask of the gMode_left_* flags, changed through setColMode and read only when a control
     * is placed.
     */
    private int gridColMode = 0;
    /**
     * Fill colour used behind the grid when mode bit 0x200 is set; changed by setbkColor.
     */
    private int bkColor = 0x396d88;
    /**
     * drawNoFocus draws nothing unless this is true.
     */
    public boolean allowNoFouce = false;
    /**
     * Start of the current 500 ms blink cycle for drawNoFocus; it restarts once more than 500 ms
     * have passed.
     */
    private long M_GridNoFoucese;
    /**
     * One control per cell in row-major order; null cells are skipped when drawing.
     */
    private ScreenBase[] m_gridObj;
    /**
     * Per-cell integer written by setScriptNum and read back by getScriptNum.
     */
    public int[] m_sctipt;
    /**
     * Cells marked true are skipped by the four selection moves and ignored by testAerea; while
     * null every cell can be selected.
     */
    private boolean[] m_gridMove;
    /**
     * When set, getGridPosY and getGridPosX read a cell's position straight from these arrays
     * instead of summing sizes, provided the array is no longer than the cell count and the index
     * lies inside it.
     */
    public int[] resY = null;
    public int[] resX = null;
    /**
     * Set by testAerea to the last blocked cell hit by a touch, and reset to 0 at the start of
     * every test.
     */
    public int tempm_gridMove = 0;
    /**
     * Column widths and row heights in pixels; their lengths are the column count and row count
     * that every index calculation divides by.
     */
    private int[] m_gridArryW, m_gridArryH;
    /**
     * Start of the current 500 ms blink cycle for drawFocus.
     */
    private long m_GridIndex;
    /**
     * Slot 0 is the selected cell, slot 1 the number of cells (columns times rows), slot 2 the
     * margin stored by setOffY.
     */
    private int[] m_gridattr = new int[3];
    /**
     * Per-cell counts drawn as a badge when above zero; stored as bytes, so setAmount narrows any
     * value above 127.
     */
    private byte[] m_amount;
    /**
     * Per-cell flag checked in drawGridData: value / 100 equal to 1 shows image 58, otherwise
     * value % 100 equal to 3 shows image 59.
     */
    private int[] itemBinding;
    /**
     * Overall grid size passed to drawTableBackg and drawTableImg; setWL takes it from its wh
     * argument or from the summed column and row sizes.
     */
    private int lattice_W, lattice_H;

    /**
     * Starts with the selection and the margin at 0 and with width and height equal to the lattice
     * size; the per-cell arrays stay null until setWL runs.
     */
    public Grid(int w, int h, int m, int boxTypeID) {

        super(w, h, m, boxTypeID);
        m_gridattr[0] = 0;
        m_gridattr[2] = 0;
        this.width = w;
        this.lattice_W = w;
        this.height = h;
        this.lattice_H = h;
    }

    /**
     * Empties every cell and zeroes its amount; the column and row sizes, the cell count and the
     * selection are kept.
     */
    public void clear() {

        int l = m_gridObj.length;
        for (int i = 0; i < l; i++) {
            m_gridObj[i] = null;
            setAmount(i, 0);
        }
    }

    /**
     * Indexes at or past the cell count are ignored; m_amount and itemBinding are allocated
     * together, so its length is the bound for both.
     */
    public void SetItemSign(int index, int itemBinding) {

        if (index < m_amount.length) {
            this.itemBinding[index] = itemBinding;
        }
    }

    public void setAmount(int index, int amount) {

        if (index < m_amount.length) {
            m_amount[index] = (byte) amount;
        }
    }

    /**
     * Returns -1 for an index at or past the cell count.
     */
    public byte getAmount(int index) {

        return index < m_amount.length ? m_amount[index] : -1;
    }

    /**
     * Replaces all four per-cell arrays with fresh ones, so every control, script number, amount
     * and binding flag is dropped; deleteGridObjOfRow copies what it needs to keep before it
     * resizes.
     */
    private void setGridObjSize(int size) {

        m_gridObj = null;
        m_gridObj = new ScreenBase[size];
        m_sctipt = new int[size];
        m_amount = new byte[size];
        itemBinding = new int[size];
    }

    /**
     * Wraps an image in a Button with an empty label so that it gets the same sizing and mode
     * flags from setGridObj as any other control.
     */
    public void addGridImgObj(ImagePointer img, int index) {

        Button b = new Button("", 0, 0);
        b.setImage(img);
        setGridObj(b, index);
    }

    public void addGridStrObj(String objStr, int color, int index) {

        Button b = new Button(objStr, color, 0);
        setGridObj(b, index);
    }

    /**
     * Places a control in a cell and adjusts it to the grid's layout; a null control empties the
     * cell.
     */
    public void setGridObj(ScreenBase sb, int index) {

        if (index < m_amount.length) {
            if (sb != null) {
                // com becomes 2 to the power of the column, e.g. index 7 in a 3-column grid is
                // column 1, so com is 2 and gMode_left_2ndCol is tested.
                int t_col = index % m_gridArryW.length;
                int com = 1;
                for (int i = 0; i < t_col; i++) {
                    com *= 2;
                }
                if ((gridColMode & com) != 0) {
                    sb.setWH(m_gridArryW[t_col] - 4, 0);
                }
                // The control's mode follows the grid: mode bit 1 sets 1024, bit 0x80 on the
                // control with id 3015 sets 34816, and otherwise bit 2048 is turned on or off to
                // match mode bit 0x400.
                if ((mode & 1) != 0) {
                    sb.setMode(1024, true);
                } else if ((mode & 0x80) != 0 && id == 3015) {
                    sb.setMode(34816, true);
                } else {
                    if ((mode & 0x400) == 0) {
                        sb.setMode(2048, false);
                    } else {
                        sb.setMode(2048, true);
                    }
                }
            }
            // The amount is zeroed even when a null control is stored, so callers must call
            // setAmount after this, as deleteGridObjOfRow does.
            m_gridObj[index] = sb;
            m_amount[index] = 0;
        }
    }

    public void setScriptNum(int num, int index) {
        // Nothing is written until setWL has allocated the per-cell arrays.
        if (m_sctipt != null && m_sctipt.length >= index) {
            m_sctipt[index] = num;
        }
    }

    public int getScriptNum(int index) {
        // Gives -1 while the per-cell arrays are unallocated.
        return (m_sctipt != null && m_sctipt.length >= index) ? m_sctipt[index] : -1;
    }

    public ScreenBase getGridObj(int index) {

        return m_gridObj[index];
    }

    /**
     * Returns the live array, so writes into it change the grid's cells directly.
     */
    public ScreenBase[] getGridObjS() {

        return m_gridObj;
    }

    /**
     * Rebuilds the rows so that at least amount cells fit, every row taking the first row's
     * height, and reallocates the per-cell arrays, which drops their contents.
     */
    public void tensileGridAmount(int amount) {

        int length = m_gridArryH.length;
        int contw = m_gridArryW.length;
        int h = m_gridArryH[0];
        // Row count rounded up: with 3 columns, amount 7 has a remainder, so (7 + 3) / 3 = 3 rows
        // and 9 cells; amount 6 gives exactly 2 rows; amount 0 gives no rows.
        int grid[] = new int[amount % contw > 0 ? ((amount + contw) / contw) : (amount / contw)];
        int conth = grid.length;

        // With mode bit 0x40 the grid keeps its viewport height and scrolls; otherwise it grows or
        // shrinks to fit all rows.
        if ((mode & 0x40) == 0) {
            height = conth * h;
        }

        for (int i = 0; i < conth; i++) {
            grid[i] = h;
        }

        m_gridArryH = grid;
        m_gridattr[1] = conth * contw;
        setGridObjSize(m_gridattr[1]);
    }

    /**
     * Sets the grid height from the number of rows and the first row's height.
     */
    public void setGridH() {

        // Leaves height unchanged when there are no rows, so the first row's height is never read
        // from an empty array.
        if (null == m_gridArryH || m_gridArryH.length == 0) {
            return;
        }

        height = m_gridArryH.length * m_gridArryH[0];
    }

    /**
     * Turns a pixel height into full rows of the first row's height, at least one: height 130 with
     * 40-pixel rows and 4 columns asks for 3 rows, so 12 cells.
     */
    public void _tensileGridAmount(int height) {

        int i = height / m_gridArryH[0] >= 1 ? height / m_gridArryH[0] : 1;
        tensileGridAmount(getSelMaxCol() * i);
    }

    /**
     * Resizes like the one-argument form, but first keeps the selection inside the new size or,
     * when isReset is true, moves it to cell 0.
     */
    public void tensileGridAmount(int amount, boolean isReset) {

        if (!isReset) {
            int cols = m_gridArryW.length;
            if (m_gridattr[0] >= amount) {
                // Moves a selection that would fall outside onto the last row at the same column:
                // 3 columns, selection 10, amount 6 gives 10 % 3 + 6 - 3 = 4, row 1, column 1.
                setCurSel((m_gridattr[0] % cols) + amount - cols);
            }
        } else {
            m_gridattr[0] = 0;
        }
        tensileGridAmount(amount);
    }

    public void init() {

        super.init();
    }

    public void setFocus(boolean focus) {

        super.setFocus(focus);
    }

    public void update() {
    }

    /**
     * Maps a touch point to a cell and selects it; returns true only when a selectable cell was
     * hit.
     */
    public boolean testAerea(int nKeyx, int nKeyy) {

        // A coordinate of -1 means there is no pointer position, so nothing is tested.
        if (nKeyx == -1 || nKeyy == -1) {
            return false;
        }
        tempm_gridMove = 0;
        for (int i = 0; i < m_gridattr[1]; i++) {

            int index_w = i % m_gridArryW.length;
            int index_h = i / m_gridArryW.length;
            int y = getGridPosY(i, false);
            int x = getGridPosX(i, false, false);
            // The hit box is the cell's own rectangle from getGridPosX/Y and its column width and
            // row height, so it follows scrolling and any resX/resY override.
            if (Utils.IsInRect(nKeyx, nKeyy, x, x + m_gridArryW[index_w], y, y + m_gridArryH[index_h])) {
                if (m_gridMove == null || !m_gridMove[i]) {
                    // With row selection (bit 4) only the row changes and the column is kept: 3
                    // columns, selection 5, touch on 7 gives 2 * 3 + 5 % 3 = 8.
                    if ((mode & 4) != 0) {
                        m_gridattr[0] = (i / m_gridArryW.length) * m_gridArryW.length + m_gridattr[0] % m_gridArryW.length;
                        // Returning to cell 0 in a grid of several rows puts the screen scroll
                        // back to the value kept in m_FocusID[6].
                        if (m_gridattr[0] == 0 && m_gridArryH.length > 1) {
                            setScreenScrollY(listener, m_FocusID[6]);
                        }
                    } else {
                        if ((mode & 0x4000) != 0) {
                            // With bit 0x4000, twice records whether the same cell was touched
                            // again.
                            twice = m_gridattr[0] == i;
                        }
                        m_gridattr[0] = i;
                    }
                    return true;
                }
                // A blocked cell is only recorded and the scan goes on, so a touch on it selects
                // nothing.
                tempm_gridMove = i;
            }
        }
        return false;
    }

    /**
     * Places the guide image 10 pixels right of and below the point just past the cell's right
     * edge that getGridPosX gives with right set.
     */
    public void DrawNewPlayerLead(Graphics g, ScreenBase control, int index, int dir, int left) {
        Business.getBusiness().drawGuideImage(g, getGridPosX(index, false, true) + 10, getGridPosY(index, false) + 10, 1);
    }

    public void draw(Graphics g) {

        drawGrid(g);
    }

    /**
     * Picks the blinking highlight colour and, with mode bit 0x8000, fills the selected cell;
     * nothing happens when there is no selection or the grid lacks focus.
     */
    private void drawFocus(Graphics g) {
        if (m_gridattr[0] < 0 || !isFocused()) {
            return;
        }
        int index_w = m_gridattr[0] % m_gridArryW.length;
        int index_h = m_gridattr[0] / m_gridArryW.length;
        int y = getGridPosY(m_gridattr[0], false);
        int x = getGridPosX(m_gridattr[0], false, false);
        // The colour blinks on a 500 ms cycle: red for the first 250 ms, white from 250 to 500 ms,
        // and after that the cycle restarts.
        if (System.currentTimeMillis() - m_GridIndex < 250) {
            g.setColor(0xff, 0, 0);
        } else if (System.currentTimeMillis() - m_GridIndex > 500) {
            m_GridIndex = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - m_GridIndex < 500 && System.currentTimeMillis() - m_GridIndex > 250) {
            g.setColor(0xff, 0xff, 0xff);
        }
        ScreenBase sb = m_gridObj[m_gridattr[0]];
        // Without bit 0x8000 this method only leaves the blink colour set on g for the drawing
        // that follows.
        if ((mode & 0x8000) != 0) {
            g.setColor(0x556b5a);
            Utils.fillRect(g, getGridPosX(m_gridattr[0], false, false),
                    getGridPosY(m_gridattr[0], false), m_gridArryW[index_w], m_gridArryH[index_h]);
            return;
        }
    }

    /**
     * Outlines the selected cell with a blinking colour from Const.colorValArray when allowNoFouce
     * is set; the outline itself is drawn only with mode bit 0x100.
     */
    private void drawNoFocus(Graphics g) {
        if (allowNoFouce) {
            int color = Const.colorValArray[3];
            int index_w = m_gridattr[0] % m_gridArryW.length;
            int index_h = m_gridattr[0] / m_gridArryW.length;
            int y = getGridPosY(m_gridattr[0], false);
            int x = getGridPosX(m_gridattr[0], false, false);
            // Entry 1 during the first 250 ms of the cycle, entry 2 from 250 to 500 ms, and entry
            // 3 otherwise, including the frame that restarts the cycle.
            if (System.currentTimeMillis() - M_GridNoFoucese < 250) {
                color = Const.colorValArray[1];
            } else if (System.currentTimeMillis() - M_GridNoFoucese > 500) {
                M_GridNoFoucese = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - M_GridNoFoucese < 500 && System.currentTimeMillis() - M_GridNoFoucese > 250) {
                color = Const.colorValArray[2];
            }

            ScreenBase sb = m_gridObj[m_gridattr[0]];

            if ((mode & 0x100) != 0) {
                Utils.drawRect(g, getGridPosX(m_gridattr[0], false, false),
                        getGridPosY(m_gridattr[0], false), m_gridArryW[index_w], m_gridArryH[index_h], color);
            }
        }
    }

    /**
     * Outlines the selected cell, either hugging the control inside it (mode bit 0x800) or one
     * pixel outside the cell.
     */
    private void drawFocus1(Graphics g) {
        if (m_gridattr[0] < 0 || !isFocused()) {
            return;
        }
        int index_w = m_gridattr[0] % m_gridArryW.length;
        int index_h = m_gridattr[0] / m_gridArryW.length;
        int y = getGridPosY(m_gridattr[0], false);
        int x = getGridPosX(m_gridattr[0], false, false);
        ScreenBase sb = m_gridObj[m_gridattr[0]];
        if ((mode & 0x800) != 0) {
            // The outline is 2 pixels larger than the control and centred in the cell: a 60-pixel
            // column with a 40-pixel control gives p_width 42 and off_x (60 - 42) >> 1 = 9.
            int p_width = (sb != null ? sb.width : 0) + 2;
            int p_height = (sb != null ? sb.height : 0) + 2;
            int off_x = (m_gridArryW[index_w] - p_width) >> 1;
            int off_y = (m_gridArryH[index_h] - p_height) >> 1;
            int tHeight = p_height + 2;
            if (sb != null) {
                tHeight = sb.height + 2;
            }
            g.drawRect(x + off_x, y + off_y, p_width, tHeight);
        } else {
            // Starting one pixel up and left and adding one pixel to each size puts the rectangle
            // just outside the cell's edges.
            g.drawRect(x - 1, y - 1,
                    m_gridArryW[index_w] + 1, m_gridArryH[index_h] + 1);
        }
    }

    /**
     * Draws only the top and left edges of the given box.
     */
    public void drawAroundTable(Graphics g, int x, int y, int w, int h) {
        g.setColor(Const.COLOR_Button_BK);
        g.drawLine(x, y, x + w, y);
        g.drawLine(x, y, x, y + h);
    }

    /**
     * Rules the table: a top and left border, then a line under each row and a line right of each
     * column; r is used as the column count and c as the row count, the order in which drawGrid
     * passes them.
     */
    public void drawTable(Graphics g, int x, int y, int w, int h, int r, int c) {
        g.setColor(Const.COLOR_Button_BK);
        int unpx = x;
        int unpy = y;
        g.drawLine(unpx, unpy, unpx + w, unpy);
        g.drawLine(unpx, unpy, unpx, unpy + h);
        int i;
        for (i = 0; i < c; i++) {
            g.drawLine(unpx, m_gridArryH[i] + unpy, unpx + w, m_gridArryH[i] + unpy);
            unpy += m_gridArryH[i];
        }

        unpx = x;
        unpy = y;
        for (i = 0; i < r; i++) {
            g.drawLine(m_gridArryW[i] + unpx, unpy, m_gridArryW[i] + unpx, unpy + h);
            unpx += m_gridArryW[i];
        }
    }

    /**
     * Draws image 8 in every cell, placed horizontally by half the image's width and vertically by
     * its full height; any exception is printed and ends only this pass.
     */
    public void drawTableImg(Graphics g, int x, int y, int w, int h, int r, int c) {
        g.setColor(Const.COLOR_Button_BK);
        try {
            int unpy = y;
            Image image = ImagePointer.getImageStoreEx(8);
            for (int i = 0; i < c; i++) {
                int unpx = x;
                for (int j = 0; j < r; j++) {
                    Utils.drawImage(g, image, unpx + ((m_gridArryW[j] - (image.getWidth() >> 1)) >> 1), unpy + ((m_gridArryH[i] - (image.getHeight())) >> 1), 0, image.getWidth() >> 1, 0, 0);
                    unpx += m_gridArryW[j];
                }
                unpy += m_gridArryH[i];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills each cell's background, leaving one pixel free at the right of every cell so the gaps
     * show between columns.
     */
    public void drawTableBackg(Graphics g, int x, int y, int w, int h, int r, int c) {
        g.setColor(Const.COLOR_GRID_BK);
        int unpx = x;
        int unpy = y;
        int row = m_gridArryH.length;
        int col = m_gridArryW.length;
        for (int i = 0; i < row; i++) {
            unpx = x;
            for (int j = 0; j < col; j++) {
                g.fillRect(unpx, unpy, m_gridArryW[j] - 1, m_gridArryH[i]);
                // Cells are stepped by the first column's width and first row's height, while each
                // fill uses its own column's width and row's height.
                unpx += m_gridArryW[0];
            }
            unpy += m_gridArryH[0];
        }
    }

    /**
     * Paints the grid in layers chosen by mode bits: backgrounds first, then the selection
     * highlight, ruling, the controls and finally a scroll indicator.
     */
    private void drawGrid(Graphics g) {
        if (m_gridArryW == null || m_gridArryH == null) {
            return;
        }
        // movep is the screen scroll minus the grid's own offsety, so unpy equals py - scroll +
        // offsety, the same base that getGridPosY uses.
        int movep = getScreenScrollY(listener) - offsety;
        int unpy = py - movep;

        if ((mode & 0x80) != 0 && id != 3015) {
            boolean istb = true;
            int col = 0;
            Utils.drawBK(g, px - 3, unpy - 2, width + 6, height + 5, col, istb, null);
        }
        if ((mode & 0x20) != 0) {
            drawTableBackg(g, px, py - movep, lattice_W, lattice_H, m_gridArryW.length, m_gridArryH.length);
        }

        if ((mode & 0x8000) != 0) {
            g.setColor(0xffffff);
            Utils.fillRect(g, px, unpy, width, height);
        }
        if ((mode & 0x200) != 0) {
            g.setColor(bkColor);
            // Since unpy already holds offsety, this top edge works out to py - scroll -
            // m_gridattr[2] - 3, so the fill stays put while the cells scroll inside it.
            g.fillRect(px, unpy - m_gridattr[2] - 3 - offsety, width, height + m_gridattr[2] + 6);
        }
        if (isFocused()) {
            // In row mode the whole selected row gets a box across the full width, one pixel in
            // from the left; with bit 8 only the selected cell does.
            if ((mode & 4) != 0) {
                this.drawNoFocus(g);
                if (m_gridArryH.length > 0) {
                    Utils.drawBox(g, px + 1, getGridPosY(m_gridattr[0], false), width,
                            m_gridArryH[m_gridattr[0] / m_gridArryW.length], Const.COLOR_Button_Focuse_BK, 0xffffff, 0xffffff);
                }
            }
            if ((mode & 8) != 0) {
                Utils.drawBox(g, getGridPosX(m_gridattr[0], false, false),
                        getGridPosY(m_gridattr[0], false), m_gridArryW[m_gridattr[0] % m_gridArryW.length],
                        m_gridArryH[m_gridattr[0] / m_gridArryW.length], Const.COLOR_Button_Focuse_BK, 0xffffff, 0xffffff);
            }
        } else {
            this.drawNoFocus(g);
        }
        if ((mode & 0x4000) != 0) {
            drawTableImg(g, px, py - movep, lattice_W, lattice_H, m_gridArryW.length, m_gridArryH.length);
        }
        if ((mode & 0x100) == 0 && (mode & 0x8000) == 0 && (mode & 0x80) == 0 && (mode & 1) == 0) {
            drawTable(g, px, py - movep, width, height, m_gridArryW.length, m_gridArryH.length);
        }

        // drawFocus runs before the controls and drawFocus1 after them, so the filled highlight
        // lies beneath the controls and the outline above them.
        if ((mode & 4) == 0 && (mode & 8) == 0 && (mode & 0x1000) == 0 && (mode & 1) == 0 && id != 3015) {
            drawFocus(g);
        }
        drawGridData(g);

        if ((mode & 4) == 0 && (mode & 8) == 0 && (mode & 0x1000) == 0 && (mode & 1) == 0 && id != 3015) {
            drawFocus1(g);
        }

        if (m_gridArryH.length > 0) {
            // The scroll indicator assumes every row has the first row's height: height 200, maxh
            // 400 and offsety -100 give a position of 100 * 200 / 400 = 50.
            int maxh = m_gridArryH.length * m_gridArryH[0];
            if ((mode & 0x40) != 0) {
                Utils.drawSmallScroll(g, px + width, py, -offsety * height / maxh, height, maxh);
            }
        }
    }

    /**
     * Content scrolls when the sum of all row heights is larger than the viewport height;
     * pointerDragged checks this before moving.
     */
    public boolean isScroll() {
        int tHeight = 0;
        for (int i = 0; i < m_gridArryH.length; i++) {
            tHeight += m_gridArryH[i];
        }
        return height < tHeight;
    }

    /**
     * Places each cell's control, fills in the focus data it reads, draws it, then adds amount and
     * binding badges and screen-specific marks; guide arrows come in a second pass.
     */
    private void drawGridData(Graphics g) {
        int id = this.id;
        if (m_gridObj != null) {

            int count = m_gridObj.length;
            int W_count = m_gridArryW.length;

            // Only cells counted in m_gridattr[1] are visited, even when the control array is
            // longer.
            if (count > m_gridattr[1]) {
                count = m_gridattr[1];
            }
            int y1 = getScreenScrollY(listener);
            for (int i = 0; i < count; i++) {
                byte ImagdrawOffest = 0;
                int index_w = i % W_count;
                int index_h = i / W_count;
                ScreenBase sb = m_gridObj[i];
                int y = getGridPosY(i, false);
                int x =getGridPosX(i, false, false);
                // imgx and imgy keep the cell's top-left corner from before centring, with imgx 7
                // pixels to the left, as the anchor for the amount badge.
                int imgx = x - 7;
                int imgy=y;
             
              
                if (sb != null) {
                    // For id 3015 or mode bit 1 the control fills its cell exactly; otherwise it
                    // is centred inside the cell.
                    if (id == 3015 || (mode & 1) != 0) {
                        sb.width = m_gridArryW[index_w];
                        sb.height = m_gridArryH[index_h];
                    } else {
                        if ((mode & 0x400) != 0) {
                            sb.width = m_gridArryW[index_w];
                        }
                        //単独でテキストを表示する場合
                        if ((mode & 0x2000) != 0 || sb instanceof TextEx){
                          x = x;
                        }else{
                        	// Horizontal centring rounds toward the right: a 60-pixel cell with a
                        	// 40-pixel control gives (60 - 40 + 1) >> 1 = 10.
                        	x += (int) (((m_gridArryW[index_w] - sb.width+1) >> 1));
                        }
                        // Center the control vertically when the cell is taller than it
                        if (sb.height != 0 && sb.height < m_gridArryH[index_h]) {
                            y += (int) (((m_gridArryH[index_h] - sb.height) >> 1));
                        }
                        // A control of height 0 has its top placed at the middle of the row.
                        if (sb.height == 0) {
                            y += (int) ((m_gridArryH[index_h] >> 1));
                        }
                    }
                    sb.px = (short) x;
                    sb.py = (short) y;

                    if (this.isFocused()) {
                        // Controls in the selected row get the row's top in m_FocusID[2] and 1 or
                        // -1 in m_FocusID[8] for selected or not; controls elsewhere, and all
                        // controls while unfocused, get -1, -1 and 0 in m_FocusID[7].
                        if (i / W_count == m_gridattr[0] / W_count) {
                            sb.m_FocusID[2] = imgy;
                            if (i == m_gridattr[0]) {
                                sb.m_FocusID[8] = 1;
                            } else {
                                sb.m_FocusID[8] = -1;
                            }
                        } else {
                            sb.m_FocusID[8] = -1;
                            sb.m_FocusID[2] = -1;
                            sb.m_FocusID[7] = 0;
                        }
                    } else {
                        sb.m_FocusID[8] = -1;
                        sb.m_FocusID[2] = -1;
                        sb.m_FocusID[7] = 0;
                    }
                    sb.m_FocusID[0] = m_gridArryW[index_w];
                    sb.m_FocusID[1] = m_gridArryH[index_h];
                    // m_FocusID[3] holds the grid's top less the screen scroll and m_FocusID[4]
                    // the grid's viewport height.
                    sb.m_FocusID[3] = py - y1;
                    sb.m_FocusID[4] = height;
                    // The first control placed below the canvas bottom ends the loop, so no later
                    // cell gets its control, badges or special marks drawn.
                    if (y > MyGameCanvas.ch) {
                        break;
                    }  
                    // A control wholly above the top is skipped together with its badges and
                    // special marks.
                    if (sb.height + y < 0) {  
                        continue;
                    }
                    sb.draw(g);
                    if (sb instanceof Button) {
                        ImagdrawOffest=(byte)((Button)sb).ImagdrawOffest;
                    }

                }

              
                // The amount badge hangs from the cell's bottom-right corner; two-digit amounts
                // move 5 pixels left, id 3005 moves it 10 pixels left and up, and a Button's
                // ImagdrawOffest raises it.
                if (m_amount[i] > 0) {
                    if(m_amount[i]>=10){
                    	imgx-=5;
                    }
                    
                    if(id==3005){
                    imgx -= 10;
                    imgy-=10;
                    }
                    int index1 = i % W_count;
                    int index_h1 = i / W_count;
                    Utils.drawImg(g, m_gridArryW[index1] + imgx, m_gridArryH[index_h1] + imgy - ImagdrawOffest, m_amount[i]);
                }
               
            

                // Binding badges are aligned to the right edge measured from the control's centred
                // x, 4 pixels in from the right.
                if (itemBinding[i] > 0 && sb != null) {
                    int imageId = 0;
                    if (itemBinding[i] / 100 == 1) {
                        imageId = 58;
                    } else if (itemBinding[i] % 100 == 3) {
                        imageId = 59;
                    }
                    if (imageId != 0) {
                        Utils.drawImage(g, ImagePointer.getImageStoreEx(imageId)
                                , m_gridArryW[index_w] + x - ImagePointer.getImageStoreEx(imageId).getWidth()
                                - 4, y);
                    }
                }
                WndSpecialHandling(sb, g, index_w, index_h, x, y);
            }

            // Guide arrows are drawn after every cell so that later cells cannot paint over them.
            for (int i = 0; i < count; i++) {
                ScreenBase sb = m_gridObj[i];
                if (sb != null && sb.m_LeadSb) {
                    Business.getBusiness().drawGuideImage(g, sb.px + sb.width, sb.py + 25, 1);
                }
            }
        }
    }

    /**
     * Adds extra marks on cells only when the current screen's id divided by 1000 is 399; on any
     * other screen it draws nothing.
     */
    public void WndSpecialHandling(ScreenBase sb, Graphics g, int index_w, int index_h, int x, int y) {
        if (getCurScreens() != null) {
            int wndID = getCurScreens().id / 1000;
            switch (wndID) {
                case 399:
                    if (sb instanceof Button) {
                        ItemEx it = ((Button) sb).getItem();
                        if (it != null) {
                            // Items of type 80 or 81 get a mark at the top-right of the cell,
                            // using image 7130000 or 7150000 respectively.
                            if (ItemEx.TestType(80, it.itemTypeID)) {
                                Utils.drawImage(g, ImagePointer.getImageStoreEx(7130000)
                                        , m_gridArryW[index_w] + x - ImagePointer.getImageStoreEx(7130000).getWidth()
                                        - 4, y);
                            } else if (ItemEx.TestType(81, it.itemTypeID)) {
                                Utils.drawImage(g, ImagePointer.getImageStoreEx(7150000)
                                        , m_gridArryW[index_w] + x - ImagePointer.getImageStoreEx(7150000).getWidth()
                                        - 4, y);
                            }
                        }
                        ImagePointer icon = ((Button) sb).getImgBack();
                        // Buttons whose background image ID lies between 7200000 and 7290000 get
                        // image 7120000 at the top-right when downID is 1, or else image 7140000
                        // at the bottom-left when leftID is 1.
                        if (icon != null && icon.getID() >= 7200000 && icon.getID() <= 7290000) {
                            if (sb.downID == 1) {
                                Utils.drawImage(g, ImagePointer.getImageStoreEx(7120000)
                                        , m_gridArryW[index_w] + x - ImagePointer.getImageStoreEx(7120000).getWidth()
                                        - 4, y);
                            } else if (sb.leftID == 1) {
                                Utils.drawImage(g, ImagePointer.getImageStoreEx(7140000)
                                        , x, m_gridArryH[index_h] + y
                                        - ImagePointer.getImageStoreEx(7140000).getHeight()
                                        - 4);
                            }
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The column changes only for an in-range index and non-negative width, but the total width is
     * summed from all columns in every case: widths 40, 50, 60 give 150.
     */
    public void setGridW(int index, int w) {
        if (index < m_gridArryW.length && w >= 0) {
            m_gridArryW[index] = w;
        }
        width = 0;
        for (int i = 0; i < m_gridArryW.length; i++) {
            width += m_gridArryW[i];
        }
    }

    /**
     * Same as setGridW for a row, with the total height recomputed from all rows.
     */
    public void setGridH(int index, int h) {
        if (index < m_gridArryH.length && h >= 0) {
            m_gridArryH[index] = h;
        }
        height = 0;
        for (int i = 0; i < m_gridArryH.length; i++) {
            height += m_gridArryH[i];
        }
    }

    /**
     * Recomputes height from the row sizes and stores it before returning it.
     */
    public int getGridH() {
        height = 0;
        for (int i = 0; i < m_gridArryH.length; i++) {
            height += m_gridArryH[i];
        }
        return height;
    }

    /**
     * Changes one row's height without updating the total height; setTextToGrid relies on this.
     */
    public void setGridHindex(int index, int h) {
        if (index < m_gridArryH.length && h >= 0) {
            m_gridArryH[index] = h;
        }
    }

    /**
     * Top of a cell: the resY entry when valid, otherwise the grid top adjusted by screen scroll
     * and offsety plus all rows above; rows 30, 40, 50 with 3 columns put index 7 in row 2 at +70,
     * and center adds half of that row's 50.
     */
    public int getGridPosY(int index, boolean center) {
        int unpy;

        if (null != resY && resY.length <= m_gridattr[1] && index < resY.length) {
            unpy = resY[index];
        } else {
            unpy = py - getScreenScrollY(listener) + offsety;
            int i = index / m_gridArryW.length;
            if (i < m_gridArryW.length * m_gridArryH.length) {
                for (int k = 0; k < i; k++) {
                    unpy += m_gridArryH[k];
                }
            }

            if (center) {
                unpy += m_gridArryH[i] / 2;
            }
        }

        return unpy;
    }

    /**
     * Left of a cell from resX or px plus the columns before it: widths 40, 50, 60 put index 5 in
     * column 2 at px + 90; right adds the cell width plus 4, giving px + 154.
     */
    public int getGridPosX(int index, boolean center, boolean right) {
        int unpx;

        if (null != resX && resX.length <= m_gridattr[1] && index < resX.length) {
            unpx = resX[index];
        } else {
            unpx = px;
            int i = index % m_gridArryW.length;
            if (i < m_gridArryW.length * m_gridArryH.length) {
                for (int k = 0; k < i; k++) {
                    unpx += m_gridArryW[k];
                }
            }

            if (center) {
                unpx += m_gridArryW[i] / 2;
            }

            if (right) {
                unpx += m_gridArryW[i] + 4;
            }
        }

        return unpx;
    }

    /**
     * True when the key keeps the selection inside the grid, false when it would leave: down on
     * the last row, up on the first, left in the first column or whenever bit 0x20000 is set,
     * right in the last column or with bit 0x20000 or row mode 4; any other key gives true.
     */
    public boolean switchFocused(int clickKey) {
        int row = m_gridattr[0] / m_gridArryW.length;
        return (row < (m_gridArryH.length - 1) || clickKey != Const.KEY_VALUE[5]) && (row > 0 || clickKey != Const.KEY_VALUE[4]) && (((mode & 0x20000) == 0 && m_gridattr[0] % m_gridArryW.length > 0) || clickKey != Const.KEY_VALUE[2]) && (((mode & 0x20000) == 0 && ((mode & 4) == 0) && (m_gridattr[0] % m_gridArryW.length < m_gridArryW.length - 1)) || clickKey != Const.KEY_VALUE[3]);
    }

    /**
     * Writes the margin for the background fill in m_gridattr[2], not the scroll field offsety.
     */
    public void setOffY(int offsety) {
        m_gridattr[2] = offsety;
    }

    public int getSel() {

        return m_gridattr[0];
    }

    public int getSelMaxLine() {

        return m_gridArryH.length;
    }

    public void setCurSel(int index) {

        m_gridattr[0] = index;
    }

    public void resetIndex() {

        m_gridattr[0] = 0;
    }

    public int getGridZize() {

        return m_gridattr[1];
    }

    public int getSelMaxCol() {
        return m_gridArryW.length;
    }

    public int getGridArryWidth(int index) {
        return index < 0 || index >= m_gridArryW.length ? 0 : m_gridArryW[index];
    }

    public int getGridArryHight(int index) {
        return index < 0 || index >= m_gridArryH.length ? 0 : m_gridArryH[index];
    }

    /**
     * Moves the selection back one cell; with blocked cells it skips over them, and when no
     * selectable cell is left before it the selection stays put instead of wrapping.
     */
    private void switchSelLeft() {
        int index = 1;
        if (null != m_gridMove) {
            int unindex;
            while (true) {
                // With selection 5 and cells 4 and 3 blocked, the loop stops at index 3, so
                // unindex is 2 and cell 2 is selected.
                unindex = m_gridattr[0] - (index);
                boolean flag = false;
                if (unindex >= 0) {
                    flag = m_gridMove[unindex];
                }
                if (flag) {
                    index++;
                    continue;
                }

                break;
            }
            if (unindex < 0) {
                return;
            }
            m_gridattr[0] = m_gridattr[0] - (index);
            return;
        }

        // Without blocked cells the move wraps from cell 0 to the last cell.
        if (m_gridattr[0] > 0) {
            m_gridattr[0]--;
        } else {
            m_gridattr[0] = m_gridattr[1] - 1;
        }

    }

    /**
     * Moves the selection forward one cell, skipping blocked cells; cells beyond the blocked-cell
     * array count as free.
     */
    private void switchSelRight() {
        int index = 1;
        if (null != m_gridMove) {
            boolean flag;
            int unindex;
            while (true) {
                unindex = m_gridattr[0] + index;
                if (unindex < m_gridMove.length) {
                    flag = m_gridMove[unindex];
                } else {
                    flag = false;
                }
                if (flag && unindex < m_gridattr[1]) {
                    index++;
                    continue;
                }

                break;
            }
            // Landing on a free last cell selects it: 9 cells, selection 6 and cell 7 blocked give
            // unindex 8, so 8 is selected; any other landing at or past the last cell keeps the
            // selection.
            if (!flag && unindex == m_gridattr[1] - 1) {
                m_gridattr[0] = m_gridattr[1] - 1;
                return;
            }
            if (unindex >= m_gridattr[1] - 1) {
                return;
            }
            m_gridattr[0] = m_gridattr[0] + (index);
            return;
        }

        // Without blocked cells the move wraps from the last cell to cell 0.
        if (m_gridattr[0] < m_gridattr[1] - 1) {
            m_gridattr[0]++;
        } else {
            m_gridattr[0] = 0;
        }
    }

    /**
     * Moves the selection up one row in the same column, skipping blocked cells in that column;
     * with no free cell above, it stays.
     */
    public void switchSelUp() {
        int index = 1;
        if (null != m_gridMove) {
            int unindex;
            while (true) {
                unindex = m_gridattr[0] - m_gridArryW.length * index;
                boolean flag = false;
                if (unindex >= 0) {
                    flag = m_gridMove[unindex];
                }
                if (flag) {
                    index++;
                    continue;
                }
                break;
            }

            if (unindex < 0) {
                return;
            }
            m_gridattr[0] = m_gridattr[0] - m_gridArryW.length * index;
            return;
        }

        if (m_gridattr[0] - m_gridArryW.length >= 0) {
            m_gridattr[0] -= m_gridArryW.length;
        } else if ((mode & 0x40) != 0 && m_gridattr[0] == 0) {
            if (m_gridArryH.length > 1) {
                m_gridattr[0] += m_gridArryW.length * (m_gridArryH.length - 1);
                int i = m_gridArryH.length + 1;
                offsety = -(m_gridArryH[0] * i - height);
            }
        } else if ((mode & 4) != 0) {
            // In row mode up from the first row wraps to the last only if a scroll value was saved
            // in m_FocusID[5] or the grid's bottom fits on the canvas, and that saved scroll is
            // restored.
            if (m_FocusID[5] != 0 || py + height + getScreenScrollY(listener) <= MyGameCanvas.ch) {
                m_gridattr[0] += m_gridArryW.length * (m_gridArryH.length - 1);
                setScreenScrollY(listener, m_FocusID[5]);
            }

        }
    }

    /**
     * Moves the selection down one row in the same column, skipping blocked cells; a move that
     * would pass the last cell keeps the selection.
     */
    public void switchSelDown() {
        int index = 1;
        if (null != m_gridMove) {
            int unindex;
            while (true) {
                unindex = m_gridattr[0] + m_gridArryW.length * index;
                boolean flag = false;
                if (unindex < m_gridMove.length) {
                    flag = m_gridMove[unindex];
                }
                if (flag) {
                    index++;
                    continue;
                }

                break;
            }
            if (unindex >= m_gridMove.length) {
                return;
            }

            int tnum = m_gridattr[0] + (m_gridArryW.length * index);
            if (tnum < m_gridattr[1]) {
                m_gridattr[0] = tnum;
            }
            return;
        }

        int tnum = m_gridattr[0] + m_gridArryW.length;
        if (tnum < m_gridattr[1]) {
            m_gridattr[0] += m_gridArryW.length;
            // In row mode, reaching the last row saves the current screen scroll in m_FocusID[5]
            // so that switchSelUp can restore it after wrapping.
            if ((mode & 4) != 0) {
                if (m_gridattr[0] == (m_gridattr[1] - m_gridArryW.length)) {
                    m_FocusID[5] = getScreenScrollY(listener);
                }
            }
        } else if ((mode & 4) != 0) {
            m_gridattr[0] -= m_gridArryW.length * (m_gridArryH.length - 1);
            if (m_gridArryH.length > 1) {
                setScreenScrollY(listener, m_FocusID[6]);
            }
        }
    }

    /**
     * Routes a key to one of the four moves; left and right are ignored when bit 0x20000 is set or
     * in row mode.
     */
    public void setswitchSel(int clickKey) {

        if (clickKey == Const.KEY_VALUE[2] && (mode & 0x20000) == 0 && ((mode & 4) == 0)) {
            this.switchSelLeft();
        } else if (clickKey == Const.KEY_VALUE[3] && (mode & 0x20000) == 0 && ((mode & 4) == 0)) {
            this.switchSelRight();
        } else if (clickKey == Const.KEY_VALUE[4]) {
            this.switchSelUp();
        } else if (clickKey == Const.KEY_VALUE[5]) {
            this.switchSelDown();
        }
    }

    /**
     * A null width or height array keeps the current one; the cell count becomes columns times
     * rows and the per-cell arrays are reallocated, dropping all contents while the selection
     * index stays.
     */
    public void setWL(int[] row, int[] line, int[] wh) {
        if (row != null) {
            m_gridArryW = row;
        }
        if (line != null) {
            m_gridArryH = line;
        }
        // Without wh only the lattice size is summed from the arrays and width and height are left
        // alone; with wh both sizes are set from it.
        if (wh == null) {
            lattice_W = 0;
            int i;
            for (i = 0; i < m_gridArryW.length; i++) {
                lattice_W += m_gridArryW[i];
            }
            lattice_H = 0;
            for (i = 0; i < m_gridArryH.length; i++) {
                lattice_H += m_gridArryH[i];
            }
        } else {
            width = lattice_W = wh[0];
            height = lattice_H = wh[1];
        }
        m_gridattr[1] = m_gridArryW.length * m_gridArryH.length;

        setGridObjSize(m_gridattr[1]);
    }

    public int getM_gridLattice_H() {
        // Multiplies the lattice height by the number of rows.
        return lattice_H * m_gridArryH.length;
    }

    /**
     * Builds a grid from a stream whose fields must come in this order: name, the base control
     * fields, column count and a short per width, row count and a byte per height, a count of data
     * bytes, relativeMode and, for new script screens, a script string.
     */
    public static ScreenBase newCtrl(int idUI, byte classflag, DataInputStream dis) throws IOException {
        // The 10 by 10 size is provisional; setWL replaces it with the summed column widths and
        // row heights.
        Grid sb = new Grid(10, 10, 0, -1);

        // The name is read to advance the stream and is not otherwise used.
        String name = dis.readUTF();

        ScreenBase.newCtrl(sb, idUI, classflag, dis);
        byte grid_array_row = dis.readByte();
        int row[] = new int[grid_array_row];
        int ctrlwh = 0;
        int gridwh[] = new int[2];
        {
            int i;
            for (i = 0; i < grid_array_row; i++) {
                int data = Utils.byteConvertInt(dis.readShort()); //x
                row[i] = data;
                ctrlwh += row[i];
            }
        }
        gridwh[0] = ctrlwh;
        byte grid_array_cal = dis.readByte();
        int line[] = new int[grid_array_cal];
        ctrlwh = 0;
        {
            int i;
            for (i = 0; i < grid_array_cal; i++) {
                int data = Utils.byteConvertInt(dis.readByte()); //y
                line[i] = data;
                ctrlwh += line[i];
            }
        }
        gridwh[1] = ctrlwh;

        byte grid_data = dis.readByte(); //data
        int dataid[] = null;
        // A data count of zero or less leaves dataid null and the read loop does not run.
        if (grid_data > 0) {
            dataid = new int[grid_data];
        }
        {
            for (int i = 0; i < grid_data; i++) {
                dataid[i] = (int) dis.readByte();
            }
        }
        if (dataid != null && dataid.length > 0) {
            // The first data byte becomes the starting selection; setWL later keeps it because it
            // does not reset the index.
            sb.setCurSel(dataid[0]);
        }
        sb.setWL(row, line, gridwh);
        sb.relativeMode = dis.readByte();
        if (Utils.isNewScriptScreen()) {
            sb.script = dis.readUTF();
        }
        sb.init();
        return sb;
    }

    /**
     * Sets or clears gridColMode bits; only controls placed afterwards through setGridObj are
     * affected.
     */
    public void setColMode(int mode, boolean isTrue) {
        if (isTrue) {
            this.gridColMode |= mode;
        } else {
            this.gridColMode &= (~mode);
        }
    }

    /**
     * Puts a wrapped text in a cell and fits that cell's row to it: the text is at least 70 pixels
     * tall, taller if its content needs it, and the row becomes the text's resulting height plus
     * off, e.g. content 95 with off 10 gives 105.
     */
    public static TextEx setTextToGrid(Grid grid3, int gridLine, int gridIndex, String str, int textWidth,int off) {
        TextEx text = new TextEx(textWidth, 20, 100, 0, 0);
        text.addContent(str);

        int tHeight = 70;
        if (text.getTotalHeight() > tHeight) {
            tHeight = text.getTotalHeight();
        }
        text.setWH(0, tHeight);
        // setGridHindex does not update the grid's total height, so callers recompute it, for
        // example with getGridH, when that matters.
        grid3.setGridHindex(gridLine, text.height + off);
        grid3.setGridObj(text, gridIndex);
        return text;
    }

    /**
     * Removes one row of cells and the matching "_@"-separated segments of str, and returns the
     * remaining segments joined with "_@" after each, or "" when str is empty.
     */
    public static String deleteGridObjOfRow(CustomScreen cs, int gridID, int index, String str) {
        Grid grid = (Grid) cs.getCtrl(gridID);
        // A negative index means the row of the current selection.
        int i = index < 0 ? grid.getSel() : index;
        int col = grid.getSelMaxCol();
        int delRow = i / col;
        int total = grid.getGridZize();
        int newTotal = total - col;
        // When the deleted row was the only one, the grid is emptied and the control deactivated
        // in cs instead.
        if (newTotal > 0) {
            String strA[] = null;
            if (str != null && !str.equals("")) {
                strA = Utils.splitString(str, "_@");
            }
            ScreenBase arraySB[] = new ScreenBase[newTotal];
            byte amountA[] = new byte[newTotal];
            StringBuffer sb = Utils.AppendStr(null, "");
            // Cells outside the deleted row keep their order: with 3 columns and 9 cells, deleting
            // row 1 drops 3 to 5 and moves 6, 7, 8 to 3, 4, 5.
            for (int k = 0, j = 0; k < total; k++) {
                if (k / col != delRow) {
                    arraySB[j] = grid.getGridObj(k);
                    amountA[j] = grid.getAmount(k);
                    if (strA != null) {
                        Utils.AppendStr(sb, strA[k]);
                        Utils.AppendStr(sb, "_@");
                    }
                    j++;
                }
            }
            // The resize drops every array's contents, so only the copied controls and amounts
            // come back; script numbers and binding flags start at zero.
            grid.tensileGridAmount(newTotal);
            if (grid.getSel() >= newTotal) {
                // A selection past the end moves to the same column of the new last row: selection
                // 8, 3 columns, 6 cells give 6 - 3 + 2 = 5.
                grid.setCurSel(newTotal - col + (grid.getSel() % col));
            }
            for (int k = 0; k < newTotal; k++) {
                // setGridObj zeroes the amount, so the amount is restored after the control.
                grid.setGridObj(arraySB[k], k);
                grid.setAmount(k, amountA[k]);
            }
            return sb.toString();
        } else {
            grid.clear();
            cs.disactiveCtrl(gridID);
        }
        return "";
    }

// Touch function
    int temp_y;

    /**
     * Releasing the pointer shows or hides the tip for whatever testAerea selected on the press.
     */
    public void pointerReleased(int x, int y) {
        setGridTip();
    }

    public void pointerPressed(int x, int y) {
        // The press y is shifted by the screen scroll before hit-testing; the raw y is kept as the
        // start for drag deltas.
        testAerea(x, y - (getScreenScrollY(listener)));

        temp_y = y;

    }

    /**
     * Dragging moves offsety by the change in y and clamps it between 0 and minus the hidden
     * height: 10 rows of 40 in a 200-pixel viewport allow -200 to 0.
     */
    public void pointerDragged(int x, int y) {
        if (isScroll()) {
            offsety += y - temp_y;
            if (m_gridArryH[0] * m_gridArryH.length - height < -offsety) {
                offsety = -(m_gridArryH[0] * m_gridArryH.length - height);
            }
            if (offsety > 0) {
                offsety = 0;
            }
            temp_y = y;
        }
    }

    /**
     * Shows the selected Button's item tip when it has an item id, else its text tip just right of
     * the cell, and otherwise hides the tip.
     */
    public void setGridTip() {
        ScreenBase sb = getGridObj(getSel());
        if (sb != null && sb instanceof Button) {

            if (((Button) sb).m_TipItemId != 0) {
                ItemEx it = ItemEx.GetItemEx(((Button) sb).m_TipItemId);
                Business.getBusiness().addItemTip(id, getCurScreens(), it);
           
            } else if (((Button) sb).tip != null && !"".equals(((Button) sb).tip)) {
                int offestY = 0;
                // On screens whose id / 1000 is 399 the text tip is placed the grid's height
                // lower.
                if (getCurScreens().id / 1000 == 399) {
                    offestY = this.height;
                }
                BusinessTwo.getBusiness().getTipInFo(getCurScreens().id, getGridPosX(getSel(), false, true), getGridPosY(getSel(), false) + offestY, new String[]{((Button) sb).tip});
                // The tip is made visible under the screen's id / 1000 plus 1000; 0 hides it.
                BusinessTwo.getBusiness().setTipVisble(getCurScreens().id / 1000 + 1000);
            } else {
                BusinessTwo.getBusiness().setTipVisble(0);
            }

        } else {

            BusinessTwo.getBusiness().setTipVisble(0);
        }
    }

    /**
     * Moves the selection, refreshes the tip and, when the rows are taller than the viewport,
     * scrolls by whole rows of the first row's height; keys 6 and 1 send event 5 to the listener.
     */
    public void keyPressed(int key) {
        setswitchSel(key);
        setGridTip();
        if (m_gridArryH[0] * m_gridArryH.length > height) {
            int gh = m_gridArryH[0];
            if (key == Const.KEY_VALUE[4]) {
                if (offsety < 0) {
                    // Up scrolls back one row but never past offsety 0.
                    if (-offsety < gh) {
                        offsety = 0;
                    } else {
                        offsety += gh;
                    }
                }
            } else if (key == Const.KEY_VALUE[5]) {
                // Down scrolls one row when the bottom of the selected row, shifted by offsety,
                // falls below the viewport.
                if (this.getSel() > 0 && this.getGridArryH(this.getSel()) + offsety > height) {
                    offsety -= gh;
                }


            } else if (key == Const.KEY_VALUE[2]) {
                // After left wraps the selection to the last cell, offsety is reduced by the full
                // hidden height; after right wraps to cell 0 it goes back to 0.
                if (this.getSel() == this.getGridZize() - 1) {
                    offsety -= m_gridArryH[0] * m_gridArryH.length - height;
                }
            } else if (key == Const.KEY_VALUE[3]) {
                if (this.getSel() == 0) {
                    offsety = 0;
                }
            }
        }

        if (key == Const.KEY_VALUE[6] || key == Const.KEY_VALUE[1]) {
            if (listener != null) {
                listener.notifyEvent(5, this);
            }
        }
    }

    /**
     * Bottom of the given cell's row measured from the grid top, including that row: rows 30, 40,
     * 50 with 3 columns give 70 for index 4.
     */
    public int getGridArryH(int index) {
        int h = 0;
        int len = index / m_gridArryW.length;
        for (int i = 0; i <= len; i++) {
            h += m_gridArryH[i];
        }
        return h;
    }

    public int getCustomComY() {
        return getCustomComIndexY(getSel());
    }

    /**
     * Screen y of the bottom of the cell's row, after screen scroll and the grid's own offsety.
     */
    public int getCustomComIndexY(int index) {
        int h = getGridArryH(index);
        int movep = (getScreenScrollY(listener));
        return py + h - movep + offsety;
    }

    /**
     * Asks switchFocused with the canvas's last key code whether that key would keep the selection
     * inside the grid.
     */
    public boolean isScrollo() {
        return switchFocused(MyGameCanvas.getInstance().m_clickKeyCode);
    }

    public void setbkColor(int colior) {
        this.bkColor = colior;
    }

    /**
     * Scroll value that tries to keep the selected row near mid-screen, treating every two cells
     * as one row of the first row's height.
     */
    public short setView() {
          // Selection 9 with 40-pixel rows gives 4 * 40 = 160; with a 290-pixel canvas, half of
          // (290 - 50) is 120, so temp becomes 40, and a selection above that half gives 0.
          int temp =m_gridattr[0] / 2 * m_gridArryH[0];
          if (temp> (MyGameCanvas.ch - 50) / 2){
              temp -= (MyGameCanvas.ch - 50) / 2;
          }
              
           else{
               temp=0;
          }
           
          // Clamped to between 0 and height - canvas height + 50: height 400 on a 290-pixel canvas
          // caps it at 160, so 40 stands.
          if (temp > height- MyGameCanvas.ch + 50)
              temp = height - MyGameCanvas.ch + 50;
          if (temp < 0)
              temp = 0;
       return (short) temp;
    }

    /**
     * Marks a cell as not selectable; e.g. when a grid has 9 cells but only some of them
     * can be accessed, call this for each cell that the selection has to skip.
     *
     * @param index
     */
    public void setGridMove(int index) {
        // The flag array is created on first use with one entry per cell and rebuilt if the grid
        // grew, which clears earlier marks; an out-of-range index is ignored.
        if (m_gridMove == null || m_gridMove.length < m_gridattr[1]) {
            m_gridMove = new boolean[m_gridattr[1]];
        }
        if (index < m_gridMove.length) {
            m_gridMove[index] = true;
        }
    }

    public int getcustomComH() {
        int h;
        // A single-row grid reports its whole height; otherwise the selected row's height is used.
        if (m_gridArryH.length==1){
            h=height;
        } else{
            int len = getSel() / m_gridArryW.length;
            h = m_gridArryH[len];
        }
        
        return h;
    }
}
