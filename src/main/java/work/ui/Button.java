/*
 * Renders a clickable screen control with optional text, an icon (pImg) over an optional backdrop
 * (pImgBack), a cooldown mask, a digit overlay and an animated sprite (pBody) with optional pet
 * effect layers. A constructor or newCtrl, which reads a layout record from a stream, sets the
 * size and mode bits. The image, item and skill setters then adjust width, height and the offsets
 * ImagdrawOffest and ImagdrawOffestX, which draw and updateSpriteImagePosition read on every
 * frame. update and keyPressed pass confirm keys, and pointer hits when mode bit 0x40000 is set,
 * to the listener as event 2.
 */
package work.ui;

import base.draw.ISpriteEx;
import base.tool.ObjectDatabase;
import base.tool.Utils;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.api.Const;
import work.api.ImagePointer;
import work.business.Business;
import work.business.BusinessOne;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.User;
import work.uclwmain.uc.Engine;

public class Button extends ScreenBase
{

    /**
     * Icon image; it is centred inside pImgBack when both are set, otherwise drawn at
     * ImagdrawOffestX.
     */
    private ImagePointer pImg;
    /**
     * Backdrop image; once set, setImageBack takes width and height from it and setImage stops
     * resizing the control.
     */
    private ImagePointer pImgBack;
    private String btnText;

    public int[] m_SaveAs;
    /**
     * Shared mask image that drawTransImage clips from the top down to show how much cooldown
     * remains.
     */
    private static Image CD = Utils.transImage(50, 50, 8, 1910568);
    /**
     * Start of the cooldown as a millisecond timestamp, compared against
     * System.currentTimeMillis().
     */
    private long coolUseTime;
    /**
     * Cooldown length in whole seconds; zero turns the mask off in draw.
     */
    private int coolTime;
    public byte m_shortcut;
    public ISpriteEx pBody;
    private ISpriteEx petEffects;
    private ISpriteEx petBodyEffects;

    public int m_TipItemId;
    /**
     * Selects sprite placement in updateSpriteImagePosition: 0 centres it and lifts it 10 px, 2
     * nudges it 4 px right and up, and 1 (set by the quality setters) leaves it in place.
     */
    public byte itemOrBody = 0;
    private byte bkImgFlip = 0;
    /**
     * Vertical offset that centres the image in the control; draw adds it to the y, and text
     * placement subtracts it again.
     */
    public int ImagdrawOffest = 0;
    public int ImagdrawOffestX = 0;
    /**
     * Decreased by 3 px on each draw while text overflows its clip, and reset when the row
     * position is recorded.
     */
    public int tTempX = 0;//实现跑灯效果用
    public String tip = null;
    private ItemEx item = null;
    /**
     * Two image-store ids read by drawButton1: index 0 is used when focused and index 1 when not.
     */
    private int[] ChgFocseImage;

    public BusinessOne m_BusinessOne;

    /**
     * ORs in mode bit 0x800 so text is centred, and a width of 0 means the width is measured from
     * the text.
     */
    public Button(String txt, int w, int h, int btnMode, int boxTypeID)
    {
        super(w, h, btnMode, boxTypeID);

        init();
        mode |= btnMode | 0x800;
        btnText = txt;
        if (width == 0)
        {
            width = txtFont.stringWidth(txt);
        }
        ucnameflag = 2;

    }

    //特殊用法
    public Button(String txt, int color, int addMode)
    {
        // Unlike the other constructor, this one skips init() and does not add bit 0x800, so draw
        // left-aligns the text.
        super(0, 0, addMode, -1);

        btnText = txt;
        txtColor = color;
        if (width == 0)
        {
            width = txtFont.stringWidth(txt);
        }
        ucnameflag = 2;

    }

    public int getImgId()
    {
        int pImgId = 0;
        if (pImg != null)
        {
            pImgId = pImg.getID();
        }
        return pImgId;
    }

    public ImagePointer getImg()
    {
        return pImg;
    }

    /**
     * The width only grows to fit longer text and never shrinks for shorter text.
     */
    public void setText(String s)
    {
        this.btnText = s;
        if (width < txtFont.stringWidth(s))
        {
            width = txtFont.stringWidth(s);
        }
    }

    public String getText()
    {
        return btnText;
    }

    public ImagePointer getImgBack()
    {
        return pImgBack;
    }

    public void setImageBack(ImagePointer bkImg)
    {
        pImgBack = bkImg;
        if (bkImg != null)
        {
            // Width and height end up equal to the backdrop's size, so the offset computed next is
            // always 0 before the id-specific height bump.
            width = width == bkImg.getImageWidth() ? width : bkImg.getImageWidth();
            height = height == bkImg.getImageHeight() ? height : bkImg.getImageHeight();
            ImagdrawOffest = (height >> 1) - (bkImg.getImageHeight() >> 1);
            if (this.id == 10024)
            {
                height += 25;
            }
        }
    }

    public void setPngId(int[] pngID)
    {
        ChgFocseImage = pngID;
    }

    public void setImage(ImagePointer bkImg)
    {
        pImg = bkImg;
        // Resizing happens only when there is no backdrop, because the backdrop already fixed the
        // size.
        if (bkImg != null && pImgBack == null)
        {
            if ((mode & 0x100) != 0)
            {
                width = bkImg.getImageSeparatedWidth();
            }
            // A shorter image is centred vertically: for height 40 and an image 30 px high, the
            // offset is 20 - 15 = 5. A taller image makes the control grow instead.
            if (bkImg.getImageHeight() < this.height && pImgBack == null)
            {
                ImagdrawOffest = (height >> 1) - (pImg.getImageHeight() >> 1);
            }
            else
            {
                this.height = bkImg.getImageHeight();
            }

            // The same rule applies horizontally: a narrower image gets an x offset, and a wider
            // one widens the control.
            if (bkImg.getImageWidth() < this.width)
            {
                ImagdrawOffestX = (width >> 1) - (bkImg.getImageWidth() >> 1);
            }
            else
            {
                this.width = bkImg.getImageWidth();
            }
        }

        // A null image, or either of these two ids, also drops any sprite attached to the button.
        if (bkImg == null || (bkImg.getID() == 5610000 || bkImg.getID() == 5821616))
        {
            this.pBody = null;
        }
    }

    @Override
    public void update(int key, int clickKey, int nKeyx, int nKeyy)
    {
        // A pointer event (both coordinates not -1) fires only when mode bit 0x40000 is set.
        // Otherwise only the two confirm key codes fire.
        if (nKeyx != -1 && nKeyy != -1)
        {
            if ((0x40000 & mode) != 0)
            {
                if (listener != null)
                {
                    listener.notifyEvent(2, this);
                }
            }
        }
        else if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1])
        {
            if (listener != null)
            {
                listener.notifyEvent(2, this);
            }
        }
    }

    public void setBKImageFlip(int flip)
    {
        bkImgFlip = (byte) flip;
    }

    @Override
    public void DrawNewPlayerLead(Graphics g, ScreenBase control, int index, int dir, int left)
    {
        Business.getBusiness().drawGuideImage(g, control.px + width, control.py + 10 - getScreenScrollY(listener), 1);
    }

    @Override
    public void draw(Graphics g)
    {
        // Layers are drawn in order: background, focus frame, text, image, cooldown mask, digit,
        // then sprite. Each later layer covers the earlier ones.
        int movep = getScreenScrollY(listener);
        int uny = this.py - movep + ImagdrawOffest;
        // Skips all drawing when the control is off screen. A zero height is treated as one
        // small-font line for this test.
        if (isOutScreen(uny, height == 0 ? Const.fontSmall.getHeight() : height))
        {
            return;
        }
        if ((mode & 0x200) != 0)
        {
            Utils.drawButtonBk(g, px, py, width, height, isFocused(), false);
        }
        if ((mode & 0x1000) != 0)
        {
            Utils.draw_ButtonMode1(g, px, py, width);
        }
        if ((mode & 2) != 0)
        {
            g.setColor(0x8C4121);
            g.drawRect(px, uny, width, height);
        }
        // Only the first matching branch of this chain draws a frame. Focus wins unless bit 8 is
        // set, and then the 0x400 and 0x8000 modes choose by m_FocusID[8].
        if (isFocused() && (mode & 8) == 0)
        {
            if ((mode & 0x2000) != 0)
            {
                drawButton1(g, px, uny, width, height, true);
            }
            else
            {
                Utils.drawButton(g, px, uny, width, height,
                        Const.COLOR_Button_Focuse_OutOne, Const.COLOR_Button_Focuse_OutTwo,
                        Const.COLOR_Button_Focuse_BK, true);
            }
        }
        else if ((((mode & 0x40000) != 0) && (mode & 8) == 0)
                || (((mode & 0x400) != 0)
                && m_FocusID[8] == -1))
        {

            if ((mode & 0x2000) != 0)
            {
                drawButton1(g, px, uny, width, height, false);
            }
            else
            {
                Utils.drawButton(g, px, uny, width, height,
                        Const.COLOR_Button_OutOne, Const.COLOR_Button_OutTwo,
                        Const.COLOR_Button_BK, false);
            }

        }
        else if (((mode & 0x400) != 0) && (m_FocusID[8] != -1))
        {
            Utils.drawButton(g, px, uny, width, height,
                    Const.COLOR_Button_Focuse_OutOne, Const.COLOR_Button_Focuse_OutTwo,
                    Const.COLOR_Button_Focuse_BK, true);

        }
        else if ((mode & 0x8000) != 0)
        {
            if (m_FocusID[8] != -1)
            {
                Utils.drawBK(g, px, py, m_FocusID[0],
                        m_FocusID[1], 0xB3C3BE, false, null);
            }
            else
            {
                Utils.drawBK(g, px, py, m_FocusID[0],
                        m_FocusID[1], 0x2D3A30, false, null);
            }
        }
        if ((mode & 4) != 0)
        {
            int col = Const.COLOR_Button_OutTwo;
            if (!isFocused())
            {
                g.setColor(0x00000);
            }
            else
            {
                g.setColor(0x222222);
                col = Const.COLOR_Button_Focuse_OutTwo;
            }
            g.fillRect(px, py - movep, width - 2, height);
            g.setColor(col);
            g.drawRect(px, py - movep, width - 2, height);

        }
        if ((mode & 0x4000) != 0)
        {
            g.setColor(0x013309);
            g.fillRect(px + 1, py - movep + 1, width - 2, height - 2);

        }
        int pImg_w = 0;
        if (pImg != null)
        {
            pImg_w = pImg.getImageWidth();
        }

        // The image normally starts at the left edge. Mode 0x100 moves it to just after the text.
        int imgPx = px;
        if (btnText != null && btnText != "")
        {

            int unwidtw = 0;
            int txtW = Utils.stringWidth(btnText);
            // Bit 0x1000000 right-aligns the text, bit 0x800 centres it, and otherwise it starts
            // at the left edge. The icon width is then added to leave room for the icon.
            if ((mode & 0x1000000) != 0)
            {
                unwidtw = width - txtW;
            }
            else if ((mode & 0x800) != 0)
            {
                unwidtw = ((width - txtW) >> 1);
            }

            int txtPx = px + unwidtw + pImg_w;

            // Example: width 100, text 40 and icon 20 give a centred txtPx of px+50. Mode 0x100
            // subtracts 30, giving px+20 (never less than px), and puts the image at px+62.
            if ((mode & 0x100) != 0)
            {
                txtPx -= (pImg_w * 3) / 2;
                if (txtPx < px)
                {
                    txtPx = px;
                }
                imgPx = txtPx + txtW + 2;
            }

            if ((mode & 0x800) != 0)
            {
                int i = (height - txtFont.getHeight() + Utils.Font_Y_off) >> 1;
                i += uny - ImagdrawOffest;
                // Vertical centring: a height of 30 with a 12 px font gives a top margin of 9. If
                // the font is taller than the control, the margin is 0.
                int h1 = Utils.getFontH(txtFont);
                if (height > h1)
                {
                    h1 = (height - h1) >> 1;
                }
                else
                {
                    h1 = 0;
                }
                int ty = uny + h1;
                Utils.drawString(g, btnText, txtPx, ty, txtColor, 1);
            }
            else
            {
                // Marquee: when text is wider than the clip width m_FocusID[0], it slides left 3
                // px per frame. Once it has moved past that width plus 2, it restarts at the right
                // edge. For a width of 60, it wraps when tTempX reaches -63.
                if (m_FocusID[2] != -1)
                {
                    if (txtW > m_FocusID[0])
                    {
                        tTempX -= 3;
                        if (-tTempX >= m_FocusID[0] + 2)
                        {
                            tTempX = m_FocusID[0];
                        }
                    }
                }
                // On the first draw, the row's y is recorded in m_FocusID[2] and the scroll
                // restarts from zero.
                if ((m_FocusID[2] == -1) || (m_FocusID[2] == 0))
                {
                    m_FocusID[2] = py;
                    tTempX = 0;
                }
                if ((m_FocusID[0] != -1) && (height != 0) && (m_FocusID[0] != 0))
                {
                    // The clip is applied only when the recorded row lies fully inside the region
                    // m_FocusID[3] to m_FocusID[3]+m_FocusID[4]. Afterwards the clip is reset to
                    // that region at full screen width.
                    if ((m_FocusID[2] >= m_FocusID[3]) && ((m_FocusID[2] + m_FocusID[1]) <= m_FocusID[3] + m_FocusID[4]))
                    {
                        g.setClip(px, m_FocusID[2], m_FocusID[0], m_FocusID[1]);
                    }
                }
                Utils.drawStringWithBorder(g, btnText, txtPx + tTempX,
                        ((height - Utils.getFontH(txtFont) + Utils.Font_Y_off) >> 1) + uny - ImagdrawOffest,
                        txtFont, txtColor, 0);
                if ((m_FocusID[0] != -1) && (height != 0) && (m_FocusID[0] != 0))
                {
                    g.setClip(0, m_FocusID[3], getCustomScreenW(), m_FocusID[4]);
                }
            }
        }

        if (pImgBack != null)
        {
            pImgBack.draw(g, imgPx, uny, bkImgFlip);
            if (pImg != null)
            {
                // With a backdrop, the icon is centred within it on both axes.
                pImg.draw(g, imgPx + ((pImgBack.getImageWidth() - pImg.getImageWidth()) >> 1),
                        uny + ((pImgBack.getImageHeight() - pImg.getImageHeight()) >> 1),
                        bkImgFlip);
            }
        }
        else if (pImg != null)
        {
            if ((mode & 0x2000) != 0)
            {
                pImg.draw(g, imgPx + ((width - pImg.getImageWidth()) >> 1),
                        uny + ((height - pImg.getImageHeight()) >> 1),
                        bkImgFlip);
            }
            else
            {
                pImg.draw(g, imgPx + ImagdrawOffestX, uny, bkImgFlip);
            }
        }

        // Elapsed time is counted in whole seconds, so the mask disappears on the first second
        // boundary at or past coolTime.
        if (coolTime != 0)
        {
            if ((System.currentTimeMillis() - coolUseTime) / 1000 < coolTime)
            {
                drawTransImage(g, CD);
            }
        }

        if (m_digit != null)
        {
            m_digit.setPospx(px, py - movep);
            m_digit.draw(g);
        }

        updateSpriteImagePosition(g, movep);

    }

    private void drawButton1(Graphics g, int px, int py, int width1, int height1, boolean isfoucs)
    {
        try
        {
            Image image1 = ImagePointer.getImageStoreEx(ChgFocseImage[0]);
            // Overwrites the control's own width and height with the focus image's size. Any
            // exception, such as a missing image, is swallowed, and then nothing is drawn.
            width = width1 != image1.getWidth() ? image1.getWidth() : width1;
            height = height1 != image1.getHeight() ? image1.getHeight() : height1;
            if (isfoucs)
            {
                ISpriteEx.drawRegion(g, image1, 0, 0, width, height, bkImgFlip, px, py, 0);
            }
            else
            {
                Image image2 = ImagePointer.getImageStoreEx(ChgFocseImage[1]);
                ISpriteEx.drawRegion(g, image2, 0, 0, width, height, bkImgFlip, px, py, 0);
            }
        }
        catch (Exception e)
        {
        }
    }

    public static ScreenBase newCtrl(int idUI, byte classflag, DataInputStream dis)
            throws IOException
    {

        // The stream fields must be read in exactly this order: a skipped string, the base fields,
        // the text, an image id int and an index byte, a flip byte, a skipped byte, relativeMode,
        // and a script string only for new-format screens.
        Button sb = new Button("", 0, 0, 0, -1);

        dis.readUTF();

        newCtrl(sb, idUI, classflag, dis);
        String txt = dis.readUTF();
        sb.setText(txt);
        int imageid = dis.readInt();
        int index = dis.readByte();
        // The image is created only for positive ids, but the index byte is read either way to
        // keep the stream aligned.
        if (imageid > 0)
        {
            sb.setImage(new ImagePointer(imageid, index));
        }
        int bkflip = 0;
        int bkindex = dis.readByte();
        dis.readByte();
        // Bit 1 gives flip 1, and bit 2 alone gives flip 2. If both are set, bit 1 wins.
        if ((bkindex & 1) != 0)
        {
            bkflip = 1;
        }
        else if ((bkindex & 2) != 0)
        {
            bkflip = 2;
        }
        sb.setBKImageFlip(getImageFlip(bkflip));
        sb.relativeMode = dis.readByte();
        if (Utils.isNewScriptScreen())
        {
            sb.script = dis.readUTF();
        }
        sb.setScreenBaseListener();
        return sb;
    }

    public void setItemQualityByTypeID(long typeID)
    {
        long l = typeID;
        // The last decimal digit selects the quality glow. Digits 6 to 9 map to actions 0 to 3,
        // but only for item types that pass TestType 100 or 209. Example: a type ending in 8 plays
        // action 2. Any other digit, or a failing type test, clears the sprite.
        int s = (int) (l % 10);

        if (s < 6 || (!ItemEx.TestType(100, l) && !ItemEx.TestType(209, l)))
        {
            pBody = null;
            itemOrBody = 0;
        }
        else
        {
            pBody = ISpriteEx.readSpriteEx("2020000", Const.pathsStr[3], 0);
            pBody.setAction(s - 6, 0);
            itemOrBody = 1;
        }
    }

    public void setItemQuality(byte light)
    {
        // Light values 6 to 9 map to actions 0 to 3. Any other value returns early and leaves the
        // current sprite unchanged.
        byte l = (byte) (light - 6);
        if (l < 0 || l > 3)
        {
            return;
        }
        pBody = ISpriteEx.readSpriteEx("2020000", Const.pathsStr[3], 0);
        pBody.setAction(l, 0);
        itemOrBody = 1;
    }

    public void setItemQuality(ItemEx it)
    {
        if (it == null)
        {
            return;
        }
        // Same as setItem, and it also applies the quality glow taken from the item's type id.
        item = it;
        coolTime = it.cool_down;
        coolUseTime = it.useTime;
        setImage(it.getItemImage());

        setItemQualityByTypeID(it.itemTypeID);

    }
    //设置技能的CD

    public void setSkilImg(int cool_down, long useTime, ImagePointer img)
    {
        coolTime = cool_down;
        coolUseTime = useTime;
        setImage(img);
    }
    //设置道具CD

    public void setItem(ItemEx it)
    {
        if (it == null)
        {
            return;
        }
        item = it;
        coolTime = it.cool_down;
        coolUseTime = it.useTime;
        setImage(it.getItemImage());
    }

    public ItemEx getItem()
    {
        return item;
    }

    //添加遮罩显示道具CD
    private void drawTransImage(Graphics g, Image CD)
    {
        if (pImg != null)
        {
            // A non-zero m_FocusID[0] or m_FocusID[1] replaces the control's width or height.
            if (m_FocusID[0] != 0)
            {
                width = m_FocusID[0];
            }

            if (m_FocusID[1] != 0)
            {
                height = m_FocusID[1];
            }

            // The mask covers the part below offh, which grows as time passes. For height 40 and a
            // coolTime of 10, after 5 s offh is 20 and the lower 20 px stay masked.
            int offh = (int) (System.currentTimeMillis() - coolUseTime) / 1000 * height / (coolTime);
            if (height - offh < 0)
            {
                return;
            }
            g.setClip(px, py + offh, width, height - offh);
            g.drawImage(CD, px, py, Graphics.TOP | Graphics.LEFT);
            // Restores a full-screen clip after the mask has been drawn.
            g.setClip(0, 0, getCustomScreenW(), getCustomScreenH());
        }
    }

    public void setSprite(ISpriteEx sp)
    {
        pBody = sp;
        // A sprite with no buffer data is added to CtrlManager's resScreen list.
        if (pBody != null && pBody.m_szBufDat == null)
        {
            CtrlManager.getInstance().resScreen.addElement(this);
        }
    }

    public ISpriteEx getSprite()
    {
        return pBody;
    }

    public void setFrame(int index)
    {
        if (pBody != null)
        {
            pBody.setAction(index, 0);
        }
    }

    public void createSpriteImage(int lookFace, int hair, int modeTyep, int petEffect)
    {
        // The sprite kind comes from the leading digit: for example, lookFace 212345 gives look 2.
        int look = lookFace / 100000;
        int facotr = 0;
        pBody = null;
        if (look == 1 || look == 2)
        {
            // A hair value of 0 defaults to 1 for look 1 and 5 for look 2, and the hair image id
            // is 700500 plus that value.
            if ((hair == 0) && (lookFace / 100000) == 1)
            {
                hair = 1;
            }
            else if ((hair == 0) && (lookFace / 100000) == 2)
            {
                hair = 5;
            }

            int hairImgId = 700500 + hair;
            pBody = ISpriteEx.readSpriteEx(Integer.toString(1001), Const.pathsStr[3], 1);
            pBody.sex = look;
            // modeTyep 1 copies the player's image flags and standby data. It picks the walk
            // action from the weapon action (3 for 16, otherwise 1) and returns early, so the hair
            // and the final action setup below are skipped.
            if (modeTyep == 1)
            {
                if (EntityManager.s_pUser != null)
                {
                    pBody.m_pImgFlag = ((User) EntityManager.s_pUser).pBody.m_pImgFlag;
                }
                pBody.m_szBufDat = EntityManager.standby;

                int l = 1;

                switch (EntityManager.s_pUser.actionMan.weaponsaction)
                {
                    case 16:
                        l = 3;
                        break;
                    default:
                        break;
                }
                int nwalkAction = 0;
                ObjectDatabase byattack_index;
                if (pBody.lookfct == 1001)
                {
                    byattack_index = EntityManager.c_attackActionIndex;
                }
                else
                {
                    byattack_index = pBody.s_ActionIndex;
                }
                nwalkAction = Engine.ActionFrameIndex(l, 0, byattack_index);
                pBody.setAction(nwalkAction, 0);
                return;
            }

            ISpriteEx.nullImg(pBody, look);
            pBody.setImg(0, hairImgId, 1);
        }
        else if (look == 4 || look == 3 || look == 7)
        {
            facotr = look;
            // The sprite id comes from the middle digits: for lookFace 312345, 12345/100 is 123,
            // giving sprite 1230000. Kind 3 loads it with flag 1, and kinds 4 and 7 load it with
            // flag 0.
            look = lookFace % 100000 / 100 * 10000;
            if (facotr == 3)
            {
                pBody = ISpriteEx.readSpriteEx(Integer.toString(look), Const.pathsStr[3], 1);
            }
            else
            {
                pBody = ISpriteEx.readSpriteEx(Integer.toString(look), Const.pathsStr[3], 0);
            }
        }
        else if (look == 8)
        {
            pBody = Engine.createMounts(lookFace, true, 0, null);
        }

        if (pBody != null)
        {
            // Kind 3 restarts any pet effect and picks its action through ActionFrameIndex. Kind 4
            // uses the action stored under key lookFace*1000+11, if that key exists.
            pBody.setAction(0, 0);
            if (facotr == 3)
            {
                if (petEffect != 0 && petEffects != null)
                {
                    petEffects.setAction(0, 0);
                    petEffects.setActionCoutiune(1, true);
                }
                pBody.setAction(Engine.ActionFrameIndex(lookFace, 1, 1, pBody.s_ActionIndex, 0), 0);
            }
            else if (facotr == 4)
            {
                int unlook = lookFace * 1000 + 11;
                if (pBody != null && pBody.s_ActionIndex != null && pBody.s_ActionIndex.get(unlook) != null)
                {
                    pBody.setAction(Integer.parseInt((String) pBody.s_ActionIndex.get(unlook)), 0);
                }
            }
        }
    }

    public void removeSpriteImage()
    {
        pBody = null;
    }

    /**
     * Anchors the sprite at the bottom of the icon, centred on the backdrop when both images
     * exist. Scrolling is subtracted only at paint time.
     */
    public void updateSpriteImagePosition(Graphics g, int movep)
    {
        if (pBody != null)
        {
            int moPx = px;
            int moPy = py - ImagdrawOffest;
            if (pImgBack != null && pImg != null)
            {
                moPx += (pImgBack.getImageWidth() - pImg.getImageWidth()) >> 1;
                moPy += ((pImgBack.getImageHeight() - pImg.getImageHeight()) >> 1) + pImg.getImageHeight();
            }
            else
            {
                moPx += ImagdrawOffestX;
                moPy += height;
            }

            // Backdrop ids 49 and 50 lift the sprite a further 20 px.
            if (pImgBack != null && (pImgBack.getID() == 49 || pImgBack.getID() == 50))
            {
                moPy -= 20;
            }

            if (itemOrBody == 0)
            {
                moPx += width / 2;
                moPy -= 10;
            }
            else if (itemOrBody == 2)
            {
                moPx += 4;
                moPy -= 4;
            }

            // With itemOrBody at 1, frames advance only once the action position reaches 2. In
            // every other mode they advance on each draw.
            if ((itemOrBody != 1) || (pBody.m_ActionPos >= 2))
            {
                pBody.nextActionFrame(100);
            }

            // The effect layers are painted before pBody, so the body appears on top of them.
            if (petEffects != null)
            {
                petEffects.paint(moPx, moPy - movep, g);
                petEffects.nextActionFrame(100);
            }

            if (petBodyEffects != null)
            {
                petBodyEffects.paint(moPx, moPy - movep, g);
                petBodyEffects.nextActionFrame(100);
            }

            pBody.paint(moPx, moPy - movep, g);
        }
    }

    @Override
    public void pointerReleased(int x, int y)
    {
    }

    @Override
    public void pointerPressed(int x, int y)
    {
    }

    @Override
    public void pointerDragged(int x, int y)
    {
    }

    @Override
    public void keyPressed(int key)
    {
        // Uses the same two confirm key codes as update and sends the same event 2.
        if (key == Const.KEY_VALUE[6] || key == Const.KEY_VALUE[1])
        {

            if (listener != null)
            {
                listener.notifyEvent(2, this);
            }
        }
    }

    @Override
    public int getCustomComY()
    {
        // Returns the on-screen y, with the current scroll offset subtracted.
        int movep = getScreenScrollY(listener);
        return py - movep;
    }

    @Override
    public int getcustomComH()
    {
        return (height);
    }

    public void setPetEffects(int petScore)
    {
        // Layer 0 and layer 1 effects for the same score are drawn behind the sprite by
        // updateSpriteImagePosition.
        petEffects = Utils.getPetEffects(petScore, 0);
        petBodyEffects = Utils.getPetEffects(petScore, 1);
    }
}
