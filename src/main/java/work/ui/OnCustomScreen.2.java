package work.ui;

import base.tool.ObjDataPackage;
import base.utils.MyBoolean;
import base.utils.MyDataType;
import base.utils.MyInteger;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.business.Business;
import work.gameobj.EntityManager;
import work.highwnd.InputForm;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;

/**
 * <p>
 * 标题: OnCustomScreen.java
 * </p>
 * <p>
 * 描述: 自定义的显示屏幕
 * </p>
 */
public class OnCustomScreen
        extends CustomScreen implements LControlKey {

    private CtrlManager ctrlman = CtrlManager.getInstance();


    /**
     * <p>
     * 标题: notifyEventScreen
     * </p>
     * <p>
     * 描述: 处理CustomScreen各个Screen发送来的消息
     * </p>
     */
    public void notifyEventScreen(int eventType, ScreenBase obj) {
        // A control id encodes its window as id / 1000, so control 2015 routes to case 2 and
        // 139012 belongs to window 139.
        switch (obj.id / 1000) {
            case 1:
                CustomScreen edit = CtrlManager.getInstance()
                                        .QueryCustomScreen(1);
                // The input form opens only while the business window mode is window 139's control
                // id plus 2 and control 139012 has focus. It is seeded with the text of edit 1003
                // taken from screen 1.
                if (m_Business.wnd_id_mode ==
                    CtrlManager.idWndtoidCtrl(139)
                    + 2 && this.getfocusedID() == 139012) {
                    InputForm.displayable(Const.other_str[375],
                                          48, 32, ((
                            Edit) (edit.getCtrl(1003))).
                                          getString().toString(), edit);
                }
                break;
            case 2:
                //功能框动作响应.
                if (this.getfocusedID() == 2015) {
                    InputForm.displayable(Const.other_str[371],
                                          13, 16,
                                          ((Edit) (this.getCtrl(2015)))
                                          .getString().toString(), listener);
                } else if (this.getfocusedID() == 2016) {
                    InputForm.displayable(Const.other_str[372],
                                          13, 128,
                                          ((Edit) (this.getCtrl(2016)))
                                          .getString().toString(), listener);
                }
                break;
            case 8:
                //功能框动作响应.
                switch (eventType) {
                    case 27:
                        CtrlManager.getInstance().closeCtrl(8);
                        break;
                }
                break;
            case 10:
                if (this.getfocusedID() == 10006) {
                    InputForm.displayable(Const.other_str[375],
                                          10, 1,
                                          ((Edit) (this.getCtrl(10006)))
                                          .getString().toString(), this);
                }
                break;
            case 21:
                //功能框动作响应.
                m_BusinessOne.notifyEventShortcut(eventType, this);
                break;
            case 22:
                m_BusinessOne.notifyEventShortcutMonogamy(eventType, this);
                break;
            case 28: //子菜单动作响应
            case 29: //子菜单动作响应
            case 30: //子菜单动作响应
                m_Engine.currentMenuNotifyEvent(this, eventType);
                break;
            case 45:
                //寻路界面通知事件
                m_Business.mapFindRoadInit(this, eventType);
                break;
            case 252:
                //VIP界面通知事件
                if (eventType > 27 && eventType < 36) {
                    // Event types 28 to 35 select list rows 0 to 7. Focus moves to list 1 before
                    // the VIP shop is refreshed.
                    byte index = (byte) (eventType - 28);
                    ( (StringList)this.getCtrl(1)).setCurListIndex(index);
                    this.setFocusedId(1);
                    m_Business.vipShopLeftCtrl(this);
                    m_Business.flushVipShop(this);
                }
                break;
            default:
                //筛选自定义快捷键
                if (this.getFocusControl() == null) {
                    break;
                }
                // Controls reaching this branch are cast to StringList, so any other control type
                // here throws ClassCastException.
                byte isShortCut =
                        ( (StringList) obj).isShortcut;
                if (isShortCut > 0) {
                    int index = 0;
                    //按下的数字键换算为列表索引, isShortCut为1时另行处理
                    if (MyGameCanvas.numberKeyCode == Const.
                        KEY_VALUE[9]) {
                        index = 9;
                    } else if (isShortCut == 1 &&
                               MyGameCanvas.numberKeyCode >
                               Const.KEY_VALUE[14]) {
                        index = MyGameCanvas.numberKeyCode - 50;
                    } else {
                        // 49 is the MIDP code for key 1, so key 1 gives row 0 and key 3 (51) gives
                        // row 2. When isShortCut is 1 and the code is above KEY_VALUE[14], each
                        // key maps one row lower, so 51 gives row 1.
                        index = MyGameCanvas.numberKeyCode - 49;
                    }
                    // This check runs after the branches above, so KEY_VALUE[7] always gives row
                    // 8.
                    if (MyGameCanvas.numberKeyCode == Const.
                        KEY_VALUE[7]) {
                        index = 8;
                    }
                    // Rows outside the list, including negative results, are ignored; a valid row
                    // is selected and then confirmed.
                    if (index < ( (StringList) obj).getListAmount() &&
                        index >= 0) {
                        ( (StringList) obj).setCurListIndex(index);
                        //发送确认键事件.
                        obj.keyPressed(Const.KEY_VALUE[6]);
                    }
                }
                break;
        }
    }

    @Override
    public void notifySynchData() {

    }


    //---------------------------------------------------------//
    public void closeCtrl(int idWnd) {
        ctrlman.closeCtrl(idWnd);
    }

    public void closeCtrl(ScreenBase obj) {
        // This closes the whole window that owns the control, not just the control.
        closeCtrl(obj.id / 1000);
    }

    public void setFocusControl(int idwnd) {
        // Unknown ids leave the focus unchanged.
        if (this.getCtrl(idwnd) != null) {
            super.setFocusControl(this.getCtrl(idwnd));
        }
    }

    @Override
    public void receiveError(String errorStr) {

    }

    @Override
    public void receiveMsg(DataInputStream din) throws IOException {

    }

    @Override
    public void receiveSocketMsg(byte[] pszMsg) throws IOException {

    }

    public boolean isFocusControl(int id) {
        if (getFocusControl() != null && getFocusControl().id == id) {
            return true;
        }
        return false;
    }

    public static int tempdraggedY = 0;
    public static int tempdraggedX = 0;
    public long temptime = 0;
    public boolean isdragged = false;

    @Override
    public void update(int key) {
        super.update(key);
        // Drag tracking is skipped for windows 50 and 3.
        if (id / 1000 != 50 &&
            id / 1000 != 3) {
            updatepointerDragged(tempdraggedX, tempdraggedY, isdragged);
        }
        switch (id / 1000) {
            case 1:
                if (CtrlManager.getInstance().idWndtoidCtrl(
                    3) + 65
                    == Business.getBusiness().wnd_id_mode &&
                    beginEndTime != 0) {
                    // This counts down from 10 in whole seconds; after 3.7 s it shows 7. At 0 the
                    // time is reset before exiting, so the exit runs only once.
                    long currTime = 10 - ( (System.currentTimeMillis() -
                            beginEndTime) / 1000);
                    if (currTime > 0) {
                        String title = "离开游戏";
                        // exitIndex above 2 labels the countdown as a line switch instead of
                        // leaving the game.
                        if (exitIndex > 2) {
                            title = "切换分线";
                        }
                        String content = currTime + "秒后" + title + "，按取消继续游戏";
                        ( (TextEx) getCtrl(1001)).clean();
                        ( (TextEx) getCtrl(1001)).
                                addContent(content);
                    } else {
                        beginEndTime = 0;
                        closeCtrl(this);
                        GameScreen.getInstance().exit(exitIndex);
                    }
                }
                break;
            case 50: //----------------------欢迎屏幕
                // The welcome screen closes itself 6 seconds after temptime.
                if (System.currentTimeMillis() - temptime >= 6 * 1000) {
                    closeCtrl(this);
                    m_Business.m_isDisplayHlepMsBox = true;
                }
                if (!m_Business.m_isDisplayHlepMsBox) {
                    m_Business.closeMessage(key);
                }
                break;
            case 51: //加载屏幕
                m_Business.closeAddMessage(this);
                break;
            case 61: //临时登陆进入选择栏的提示.
                m_BusinessTwo.flushLoginTempo(this);
                break;
            case 71:
                int focuseId = getfocusedID();
                Grid grid = null;
                if (focuseId == 71002) {
                    grid = (Grid) this.getCtrl(71002);
                    byte index = (byte) grid.getSel();
                    byte size = (byte) grid.getGridZize();
                    if (size == 24 || size == 9) {
                        // Selection moves off the last row to size - 3 unless the selected button
                        // has upID 25. With size 9 and a max column of 3, indexes 7 and 8 move to
                        // 6.
                        if (index > size - grid.getSelMaxCol()) {
                            Button bt = (Button) grid.getGridObj(
                                    index);
                            if (bt != null &&
                                bt.upID == 25) {
                                break;
                            }
                            grid.setCurSel(size - 3);
                        }
                    } else if (size == 6) {
                        // On a 6-cell grid, index 5 moves back to 4.
                        if (index > size - 2) {
                            grid.setCurSel(size - 2);
                        }
                    }
                }
                //索引不变化 处理界面显示位置.
                else if (focuseId == 71003) {
                    grid = (Grid) this.getCtrl(71003);
                    if (grid != null && grid.getSel() == 0) {
                        grid.setCurSel(2);
                    }
                }
                break;
        }
    }

    private ObjDataPackage allobjpackage = new ObjDataPackage(1);
    public void drawNewLeadImage(Graphics g) {
        if (EntityManager.s_NewPlayerLead == null ||
            EntityManager.s_NewPlayerLead.size() <= 0) {
            return;
        }
        for (int j = 0; j < EntityManager.s_NewPlayerLead.size(); j++) {
            NewPlayerLead = (Vector)EntityManager.s_NewPlayerLead.elementAt(j);
            int LeadSize = NewPlayerLead.size();
            // The lead record keeps its current step index at size - 4 and an init flag at size -
            // 2. An index past size - 6 would land in these trailing entries, so that record is
            // skipped.
            int index = ((MyInteger)NewPlayerLead.elementAt(LeadSize - 4)).
                        nData;
            boolean bInit = ((MyBoolean)NewPlayerLead.elementAt(LeadSize - 2))
                            .getBoolData();
            if (index > NewPlayerLead.size() - 6) {
                continue;
            }
            MyDataType[] data = (MyDataType[])NewPlayerLead.elementAt(index);
            int tCtrlId = data[2].getData();
            ScreenBase control = (ScreenBase)allobjpackage.get(tCtrlId);
            // This skip keeps a missing control of lead type 0 from being dereferenced below.
            if (control == null && data[0].getData() == 0) {
                continue;
            }
            // Type-0 leads draw only on a visible control once initialised, unless m_LeadSb forces
            // drawing.
            if (data[0].getData() == 0 && control.isVisible() && bInit ||
                m_LeadSb) {

                // data[1] packs two values: its last digit goes to the control lead and its tens
                // to the guide image. For example, 23 gives 3 here and 2 below.
                control.DrawNewPlayerLead(g, control,
                                          data[5].getData(), 1,
                                          data[1].getData() % 10);
            } else if (data[0].getData() == 1) {
                //画消息框的操作大引导.
                int tX = data[3].getData() / 10;
                int tY = data[4].getData() / 10;
                if (data[3].getData() % 10 == 1) {
                    tX = 30;
                } else {
                    tX = MyGameCanvas.cw - tX;
                    tX = 30;
                }
                if (data[4].getData() % 10 != 1) {
                    tY = MyGameCanvas.ch - tY + 30;
                    tY = 200;
                }
                //描绘该引导
                if (CtrlManager.getInstance().getTopWnd(1) ==
                    3) {
                    //按焦点控件的偏移调整位置
                    int num1 = 0;
                    ScreenBase sb = this.getFocusControl();
                    if (sb != null) {
                        num1 = sb.offsety;
                    }
                    // The guide is raised by the focused control's offsety so it stays aligned
                    // with scrolled content.
                    Business.getBusiness().drawGuideImage(g, tX, tY - num1,
                                              data[1].getData() / 10);
                }
            }
        }
    }
}
