package work.ui;

import base.tool.ObjDataPackage;
import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyString;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.ImagePointer;
import work.business.CmdProcessor;
import work.gameobj.EntityManager;
import work.uclwmain.uc.MyGameCanvas;

public class OnCustomScreen extends CustomScreen implements LControlKey {
    private ObjDataPackage allobjpackage = new ObjDataPackage(1);

    /**
     * Key 1 is sent on as key 6 to the left soft control and returns false. Other keys first go to
     * ctrlMoveUpdate, then to a Grid's own focus movement, and only then move focus between
     * controls.
     */
    public boolean setfocusControl(ScreenBase sb, int key) {
        if (key == Const.KEY_VALUE[1]) {
            if (leftID != -1) {
                if (getCtrl(leftID) != null) {
                    getCtrl(leftID).keyPressed(Const.KEY_VALUE[6]);
                }
            }
            return false;
        }
        // A true result here means the key was consumed without any focus change.
        if (ctrlMoveUpdate(key)) {
            return true;
        }
        if (sb instanceof Grid) {
            Grid grid = (Grid) sb;
            if (grid.switchFocused(key)) {
                return false;
            }
        }
        int newControlid = -1;
        if (sb == null) {
            return false;
        }
        // Left and right: an Edit picks its own target, and a StringList lets focus leave only
        // from its edge item.
        if (key == Const.KEY_VALUE[2]) {
            if (sb instanceof Edit) {
                newControlid = ((Edit) sb).getswitchFocusId(key);
            } else if (sb instanceof StringList) {
                if (((StringList) sb).isLeftEdge()) {
                    if (sb.leftID != -1) {
                        newControlid = sb.leftID;
                    }
                }
            } else if (sb.leftID != -1) {
                newControlid = sb.leftID;
            }
        } else if (key == Const.KEY_VALUE[3]) {
            if (sb instanceof Edit) {
                newControlid = ((Edit) sb).getswitchFocusId(key);
            } else if (sb instanceof StringList) {
                if (((StringList) sb).isRightEdge()) {
                    if (sb.rightID != -1) {
                        newControlid = sb.rightID;
                    }
                }
            } else if (sb.rightID != -1) {
                newControlid = sb.rightID;
            }
        } else if (key == Const.KEY_VALUE[4]) {
            // Up and down: a TextEx or StringList hands focus on only once it is scrolled to that
            // edge.
            if (sb.upID != -1) {
                if (sb instanceof TextEx) {
                    if (((TextEx) sb).isScrollUp()) {
                        newControlid = sb.upID;
                    }
                } else if (sb instanceof StringList) {
                    if (((StringList) sb).isScrollUp()) {
                        newControlid = sb.upID;
                    }
                } else {
                    newControlid = sb.upID;
                }
            }
        } else if (key == Const.KEY_VALUE[5]) {
            if (sb.downID != -1) {
                if (sb instanceof TextEx) {
                    if (((TextEx) sb).isScrollDown()) {
                        newControlid = sb.downID;
                    }
                } else if (sb instanceof StringList) {
                    if (((StringList) sb).isScrollDown()) {
                        newControlid = sb.downID;
                    }
                } else {
                    newControlid = sb.downID;
                }
            }
        }
        // If the target id resolves to no visible control, the key still counts as handled and
        // focus stays where it was.
        if (newControlid != -1) {
            ScreenBase newsb = getCurrCtrl(newControlid);
            if (newsb != null) {
                // The old control loses focus before the new one gains it, so only one control is
                // ever focused.
                sb.setFocus(false);
                newsb.setFocus(true);
                this.setFocusControl(newsb);
                m_BusinessTwo.setTipVisble(0);
                if (newsb instanceof TextEx) {
                    ((TextEx) newsb).setCurrentSel(0);
                    ((TextEx) newsb).setm_curFocusobjIndex(0);
                } else if (newsb instanceof Grid) {
                    ((Grid) newsb).setGridTip();
                }
            }
            if (newsb instanceof StringList) {
                this.listener.notifyEvent(6, this);
            }
            // Moving down to a control below the top third of the screen scrolls the window.
            if (getFocusControl() != null && getFocusControl().isScrollo()) {
                if (key == Const.KEY_VALUE[5]) {
                    if (getFocusControl().getCustomComY() > MyGameCanvas.ch / 3) {
                        movescrollo(false);
                    }

                }
            }
            return true;
        }
        return false;

    }

    /**
     * A number key code takes priority over clickKey. KEY_VALUE[9..18] map in order to events
     * 27..36, and keys 7 and 8 map to 37 and 38. A null cs does nothing.
     */
    public void getStringListNum(int clickKey, ScreenBase cs) {
        if (cs != null) {
            if (MyGameCanvas.numberKeyCode != 0) {
                if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[9]) {
                    this.notifyEventScreen(27, cs);
                } else if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[10]) {
                    this.notifyEventScreen(28, cs);
                } else if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[11]) {
                    this.notifyEventScreen(29, cs);
                } else if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[12]) {
                    this.notifyEventScreen(30, cs);
                } else if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[13]) {
                    this.notifyEventScreen(31, cs);
                } else if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[14]) {
                    this.notifyEventScreen(32, cs);
                } else if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[15]) {
                    this.notifyEventScreen(33, cs);
                } else if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[16]) {
                    this.notifyEventScreen(34, cs);
                } else if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[17]) {
                    this.notifyEventScreen(35, cs);
                } else if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[18]) {
                    this.notifyEventScreen(36, cs);
                }
            } else {
                if (clickKey == Const.KEY_VALUE[7]) {
                    this.notifyEventScreen(37, cs);
                } else if (clickKey == Const.KEY_VALUE[8]) {
                    this.notifyEventScreen(38, cs);
                }
            }

        }
    }

    //判断控件是否可以切换焦点
    public boolean getControlIsNewfocus(ScreenBase sb) {
        // A TextEx with mode bit 2 or 0x40 never gives up focus. Any other control can if it has
        // at least one neighbour id.
        boolean result = false;
        if (sb instanceof TextEx) {
            if ((sb.mode & 2) != 0 || (sb.mode & 0x40) != 0) {
                return result;
            }
        }
        if (sb.leftID != -1) {
            result = true;
        } else if (sb.rightID != -1) {
            result = true;
        } else if (sb.upID != -1) {
            result = true;
        } else if (sb.downID != -1) {
            result = true;
        }
        return result;
    }

    //判断文本编辑控件是否要移除带跳转的StringList
    public boolean getControlIsRomoveStringList(ScreenBase sb) {
        boolean result = false;

        // Mode 0x1000 moves focus to the left neighbour, or else the right one, which must be a
        // StringList, and passes it the matching arrow key. Only this path returns true.
        if (sb instanceof TextEx) {
            TextEx te = (TextEx) sb;
            if ((te.mode & 0x1000) != 0) {
                if (te.leftID > 0) {
                    this.setFocusedId(te.leftID);
                    StringList sl = (StringList) this.getCtrl(te.leftID);
                    sl.keyPressed(Const.KEY_VALUE[2]);
                } else if (te.rightID > 0) {
                    this.setFocusedId(te.rightID);
                    StringList sl = (StringList) this.getCtrl(te.rightID);
                    sl.keyPressed(Const.KEY_VALUE[3]);
                } else {//没了
                    return result;
                }

                result = true;
            }
        }
        return result;
    }

    //小于1000的ID按本窗体ID段换算
    @Override
    public ScreenBase getCtrl(int id) {
        int i = id;
        // For example, in window 53000 control 4 becomes 53004. Ids of 1000 or more are used
        // unchanged.
        if (id < 1000) {
            i += (this.id / 1000) * 1000;
        }
        ScreenBase sb = (ScreenBase) allobjpackage.get(i);
        return sb;
    }
    
    public ObjDataPackage getAllobject(){
        return allobjpackage;
    }
    /**
     * Unlike getCtrl, this looks only in the visible package, so hidden controls cannot be found
     * here.
     */
    public ScreenBase getCurrCtrl(int id) {
        int i = id;
        if (id < 1000) {
            i += (this.id / 1000) * 1000;
        }
        ScreenBase sb = (ScreenBase) getObjpackage().get(i);
        return sb;
    }

    @Override
    public void addCtrl(ScreenBase sb) {
        // Each id is registered once in the full package. Only visible controls join the visible
        // package and get this screen as their listener.
        if (allobjpackage.get(sb.getID()) == null) {
            allobjpackage.append(sb.id, sb);
        }
        if (sb.isVisible()) {
            getObjpackage().append(sb.id, sb);
            sb.listener = this;
        }
    }

    @Override
    public void activeCtrl(int idsb) {
        this.activeCtrl(idsb, false);
    }

    @Override
    public void activeCtrl(int idsb, boolean bFocus) {
        ScreenBase sb = getCtrl(idsb);
        if (sb == null) {
            return;
        }
        sb.setActive(true);
        activeCtrl(sb, bFocus);

    }

    @Override
    public void activeCtrl(ScreenBase sb, boolean bFocus) {
        // Only controls already registered in the full package can be activated. One missing from
        // the visible package is added back.
        if (allobjpackage.get(sb.getID()) != null) {
            if (!getObjpackage().contains(sb)) {
                addCtrl(sb);
            }
            sb.setActive(true);
            if (bFocus) {
                setFocusedId(sb.getID());
            }
        }
    }

    /**
     * Walks the chain of controls linked by posyIndex. posyIndex / 100 is the full id of the next
     * control, and posyIndex % 100 is the gap below this one. For example, 5300408 links to
     * control 53004 with an 8 pixel gap. A value of -1 ends the chain.
     */
    @Override
    public void setWndCtrlPos(int id, boolean clear, byte action) {
        int i = id;
        if (id < 1000) {
            i += (this.id / 1000) * 1000;
        }
        ScreenBase sbFront = (ScreenBase) allobjpackage.get(i);
        if (sbFront == null) {
            return;
        }
        ScreenBase sbNext;
        // At most count + 1 steps are taken, so a looping chain still ends.
        for (int n = 0, cont = allobjpackage.getCount(); n <= cont; n++) {
            int posyIndex = sbFront.posyIndex;
            if (posyIndex == -1) {
                return;
            }
            sbNext = (ScreenBase) allobjpackage.get(posyIndex / 100);
            // Actions 1 and 2 only activate or deactivate each control in the chain and skip the
            // layout.
            if (action == 1 || action == 2) {
                if (action == 1) {
                    this.activeCtrl(sbFront.id, false);
                }
                if (action == 2) {
                    this.disactiveCtrl(sbFront.id);
                }
                if (sbNext == null) {
                    return;
                }
                sbFront = sbNext;
                continue;
            }
            // These TextEx controls are stretched down to the bottom of their downID control. A
            // small-font height is added when that control has mode 0x10.
            if (sbFront.ucnameflag == 11
                    && ((sbFront.mode & 0x20) != 0 || (sbFront.mode & 2) != 0 || (sbFront.mode & 0x40) != 0)) {
                int ctrlId = sbFront.downID;
                if (getCtrl(ctrlId) == null) {
                    sbFront = sbNext;
                    continue;
                }
                int height = getCtrl(ctrlId).height;
                int fontHeight = (getCtrl(ctrlId).mode & 0x10) != 0
                        ? Const.fontSmall.getHeight()
                        : 0;
                ((TextEx) sbFront).setWH(0, (getCtrl(ctrlId).py + height - sbFront.py + fontHeight));
                // With mode 0x40, a short box is stretched further to 25 pixels above the screen
                // bottom.
                if ((sbFront.mode & 0x40) != 0) {
                    if (getCtrl(ctrlId).py + height + 3 < MyGameCanvas.ch - 25) {
                        ((TextEx) sbFront).setWH(0, MyGameCanvas.ch - 25 - ((TextEx) sbFront).py);
                    }
                }
            }
            if (clear) {
                if (sbFront.ucnameflag == 11) {
                    ((TextEx) sbFront).clean();
                } else if (sbFront.ucnameflag == 2) {
                    ((Button) sbFront).setText("");
                } else if (sbFront.ucnameflag == 4) {
                    ((StringList) sbFront).clear();
                } else if (sbFront.ucnameflag == 12) {
                    ((Grid) sbFront).clear();
                }
            }
            if (sbNext == null) {
                break;
            }
            // A hidden control, or one with a zero gap, gives its py to the next control, so the
            // next control takes its place.
            if (sbFront.isVisible() && (posyIndex % 100 != 0)) {
                sbNext.setPospx(0, sbFront.py + sbFront.height + posyIndex % 100);
            } else {
                sbNext.setPospx(0, sbFront.py);
            }
            sbFront = sbNext;
        }
        // The window height is the bottom of the control this.posyIndex points to, minus 8. The
        // scroll height is at least the screen height minus 16.
        sbFront = (ScreenBase) allobjpackage.get(this.posyIndex / 100);
        if (sbFront != null) {
            scr_height = wnd_height = sbFront.py + sbFront.height - 8;
            if (scr_height < MyGameCanvas.ch) {
                scr_height = MyGameCanvas.ch - 16;
            }
        }
    }

    @Override
    public void disactiveCtrl(int idsb) {
        if (idsb < 1000) {
            idsb += id;
        }
        // The control leaves only the visible package and stays registered in the full package, so
        // activeCtrl can bring it back.
        ScreenBase sb = (ScreenBase) getCtrl(idsb);
        if (sb != null) {
            if (sb.isVisible()) {
                sb.setActive(false);
                if (getFocusControl() != null) {
                    if (sb.id == getFocusControl().id) {
                        switchFocus();
                    }
                }
                sb.destroy();
            }
            getObjpackage().removeObject(idsb);
        }
    }

    //按编辑框ID升序把输入的文本依次填入编辑框，每次最多处理5个
    @Override
    public void processInput(String[] txt) {
        // j moves through txt only for edits that have a title, so text entries pair with those
        // edits in ascending id order. Edits are filled five at a time.
        Vector edits_asc = getEditIdAscendOrder(getBaseCtrlEditId());
        while (edits_asc.size() > 0) {
            int count = 0;
            if (edits_asc.size() > 5) {
                count = 5;
            } else {
                count = edits_asc.size();
            }
            for (int i = 0, j = 0; i < count; ++i) {
                Edit edit = (Edit) getCtrl(((MyDataType) edits_asc.elementAt(i)).getData());
                if (edit.EditTitle != null && edit.EditTitle[j] != null) {
                    //判断数字
                    if (edit.getTxtInputType() == 2) {
                        try {
                            Long.parseLong(txt[j].trim());
                        } catch (Exception e) {
                            // A non-numeric entry for a numeric edit is still consumed, so the
                            // next edit gets the next entry.
                            ++j;
                            CtrlManager.getInstance().MessageBox("格式不正确，请重新输入", 0L);
                            continue;
                        }
                    }
                    edit.setEditString(txt[j++]);
                }
            }

            for (int i = 0; i < count; ++i) {
                edits_asc.removeElementAt(0);

            }
        }
    }

    /**
     * Mode 2 needs digits, modes 16 and 128 need a usable account with empty text allowed, and
     * mode 32 needs an email address. Any other mode passes.
     */
    @Override
    public boolean processInput(String txt, int mode) {

        boolean isCheckAccount = true;
        switch (mode) {
            case 1:
                isCheckAccount = true;
                break;
            case 2://数字
                isCheckAccount = Utils.unmeralString(txt) ? true : false;
                break;
            case 16://账户
            case 128:
                isCheckAccount = txt.length() > 0 && !Utils.canUseAccount(txt.trim()) ? false : true;
                break;
            case 32:
                isCheckAccount = Utils.Email(txt) ? true : false;
                break;
        }

        if (!isCheckAccount) {
            // On failure a message is shown and nothing is stored or sent.
            CtrlManager.getInstance().MessageBox("", Const.other_str[562], 1, 0, (MyGameCanvas.ch >> 1) - 40, 1000L);
        } else {
            if (getFocusControl() != null) {
                if (getFocusControl().getNameflag() == 7) {
                    if ((getFocusControl().mode & 0x10) != 0) {
                        ((Edit) getFocusControl()).setAreaEditString(txt);
                    } else {
                        //判断数字
                        if (((Edit) getFocusControl()).getTxtInputType() == 2) {
                            try {
                                Long.parseLong(txt.trim());
                            } catch (Exception e) {
                                CtrlManager.getInstance().MessageBox("格式不正确，请重新输入", 0L);
                                return isCheckAccount;
                            }
                        }
                        ((Edit) getFocusControl()).setEditString(txt);
                    }
                }
            }
            // After the text is stored, the window block (id / 1000) picks any further action.
            switch (id / 1000) {
                case 3: {
                    String color = "";
                    StringBuffer strbuf = null;
                    if (!txt.equals("")) {
                        // Chat text not starting with "/" gets a "*" prefix followed by the colour
                        // index.
                        if (!txt.substring(0, 1).equals("/")) {
                            strbuf = Utils.AppendStr(null, "*");
                            Utils.AppendStr(strbuf, m_BusinessOne.m_ColorIndex);
                            color = strbuf.toString();
                        }
                    }
                    strbuf = Utils.AppendStr(strbuf, txt);
                    String sendStr = m_BusinessOne.chatEncode(color, m_BusinessOne.Add_ZhongKuoHao(strbuf.toString()));
                    CmdProcessor.sendTalkPacket(2026, sendStr, "", EntityManager.s_pUser.getName());
                    break;
                }
                case 53: //家族公告
                    if (getVarAt(0).getData() == 1) {
                        setVarAt(2, new MyString(txt));
                        m_BusinessTwo.sYN_bulletinTenetInit(this);
                        m_BusinessTwo.setSYN_bulletinCtrlPos(this, ((MyByte) getVarAt(0)).bData);
                    }
                    break;
                case 57:
                    if (getVarAt(0).getData() == 100) {
                        ((Button) CustomScreen.getScreenBase(this, 57004, 1002)).setText(txt);
                    }
                    break;
                case 122:
                    if (getVarAt(0).getBoolean()) {
                        m_Business.fixPoint(this, (byte) 0, Integer.parseInt(txt));
                    } else {
                        m_Business.fixPoint(this, (byte) 1, Integer.parseInt(txt));
                    }
                    break;
            }
        }

        return isCheckAccount;
    }

    @Override
    public void titleCtrl(String title1, String title2, String title3) {
        title_str = new String[]{null, null, null};
        // An empty or null title leaves its slot null. The first title is wrapped in 【】.
        if (title1 != null && !title1.equals("")) {
            title_str[0] = "【" + title1 + "】";
        }
        if (title2 != null && !title2.equals("")) {
            title_str[1] = title2;
        }
        if (title3 != null && !title3.equals("")) {
            title_str[2] = title3;
        }
    }

    @Override
    public int getfocusedID() {
        return (getFocusControl() != null) ? getFocusControl().id : -1;
    }

    /**
     * For example, 53004 gives 4. Remainders above 127 wrap to negative values in the byte cast.
     */
    @Override
    public byte getfocusedID_new() {
        return (getFocusControl() != null) ? (byte) (getFocusControl().id % 1000) : -1;
    }

    @Override
    public void setFocusedId(int wndid) {
        setFocusControl(getCtrl(wndid));
    }

    @Override
    public void setSysCtrls(int lscrid, int rscrid) {
        leftID = lscrid;
        rightID = rscrid;
    }

    @Override
    public void destroy() {
        // The return window is reopened before its id is cleared below.
        if (m_ReturnWndId != 0) {
            CtrlManager.getInstance().openCtrl(m_ReturnWndId, (byte) 3, null);
        }
        m_Business.destroy(id / 1000);
        setShowWnd(0);
        m_ReturnWndId = 0;
        int size;
        // super.destroy runs first, then every registered control is destroyed, including hidden
        // ones, before the package is emptied.
        super.destroy();
        size = allobjpackage.getCount();
        for (int i = 0; i < size; i++) {
            ScreenBase sb = (ScreenBase) allobjpackage.getAt(i);
            sb.destroy();
        }
        allobjpackage.clear();
        m_vecVar = null;
        Message_WndTitle = null;
        txtEx_WndTitle = null;
        ImagePointer.freeWndImage();
    }

    private void drawAfterCtrl(Graphics g, int off_x, int off_y, int width, int height) {
        switch ((id / 1000)) {
            case 46:
                drawWnd(g);
                break;
        }
    }
}
