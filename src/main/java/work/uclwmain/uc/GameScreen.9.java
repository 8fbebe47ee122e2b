package work.uclwmain.uc;

import base.tool.Utils;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import javax.microedition.ucutil.commplatform.Util;

import work.api.Const;
import work.api.ImagePointer;
import work.business.BusinessOne;
import work.business.PacketProcess;
import work.gameobj.EntityManager;
import work.gameobj.MapObject;
import work.map.MapEx;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.Grid;
import work.ui.OnCustomScreen;

public class GameScreen extends OnCustomScreen {

    public static boolean isBattle;
    private static ImagePointer m_MsgImg2 =  m_MsgImg ;
    public static boolean m_ShowTeamWnd = true;
    public static boolean isRepair = false;
    public static boolean isopen_gift_tolev = false;
    public boolean m_isHasFinishGift = false;
    boolean ispointerMove;
    public int key = 0;
    public int gx = -1;// 触摸屏时
    public int gy = -1;// 触摸屏时
    int dirKeyX = 50;
    /**
     * Uses the canvas height at construction time. A later change to ch does not move the pad.
     */
    int dirKeyY = MyGameCanvas.ch - 120;
    public long m_keyPressTime = 0;
    public boolean isAutowalk = false;
    public int functionKeySel = -1;
    boolean ispointertools = false;
    boolean isfocus = false;
    long time_pointer = 0;

    public boolean FunctionTouch_P5800orPandroid(int curX, int curY) {
        boolean isReturn = true;
        // The rectangles are tested in order and the first hit wins, so where two areas overlap,
        // the earlier test takes the tap. Every branch except the inner else leaves isReturn true,
        // and pointerReleased then stops.
        if (Utils.IsInRect(curX, curY, xy[0], xy[0] + 80, xy[1],
                xy[1] + 30)) {
            keyPressed(Const.KEY_VALUE[1]);
            functionKeySel = 0;
        }
        else if (Utils.IsInRect(curX, curY, xy[10], xy[10] + 30,
                xy[11], xy[11] + 30)) {
            CtrlManager.getInstance().openCtrl(21);
            setFocusedId(-1);
        } else if (Utils.IsInRect(curX, curY, xy[0], xy[0] + 80, xy[5],
                xy[5] + 30)) {
            MapObject.Lockobj = null;
            MapObject.focusedMapObj = MapEx.getInstance()
                    .getNewObj();
            functionKeySel = 2;
        }
        else if (Utils.IsInRect(curX, curY, xy[0], xy[0] + 80, xy[3],
                xy[3] + 30)) {
            keyPressed(Const.KEY_VALUE[0]);
            functionKeySel = 1;
        } else if (Utils.IsInRect(curX, curY, xy[8], xy[8] + 67,
                xy[9], xy[9] + 67)) {
            keyPressed(Const.KEY_VALUE[6]);
            functionKeySel = 3;
        }
        else if (Utils.IsInRect(curX, curY, 0, 80, 0, 34)) {
            MyGameCanvas.setConnectNowTime(true, false);
            PacketProcess.getInstance().createPacket(1006,
                    new MyShort((short)21));
        } else if (Utils.IsInRect(curX, curY, 140, 220, 0, 20)) {
            // When a pet is shown, screen 47 gets variable 0 set to true and that pet's info is
            // requested. Otherwise the screen only opens.
            if (EntityManager.s_pUser.m_showPet != null) {
                Eudemon.getInstance().opEudemonScreen(null, 0, 0,
                        EntityManager.m_eudemonVec);
                OnCustomScreen cs = (OnCustomScreen)
                        CtrlManager.getInstance().QueryCustomScreen(47);
                if (cs != null) {
                    MyDataType val = new MyDataType(true);
                    cs.setVarAt(0, val);
                }
                Eudemon.getInstance().sendEudemonInfo(
                        EntityManager.s_pUser.m_showPet.getID());
            } else
                Eudemon.getInstance().opEudemonScreen(null, 0, 0,
                        EntityManager.m_eudemonVec);

        } else if ((isopen_gift_tolev)
                && (Utils.IsInRect(curX, curY, MyGameCanvas.cw - 40
                - 90, MyGameCanvas.cw - 40 - 60, 20, 50))) {
            PacketProcess.getInstance().createPacket(1608,
                    new MyShort((short) 2),
                    new MyInteger(282099));
        } else if ((isRepair)
                && (Utils.IsInRect(curX, curY, MyGameCanvas.cw - 40
                - 60, MyGameCanvas.cw - 40 - 30, 20, 50))) {
            PacketProcess.getInstance().createPacket(
                    1608,
                    new MyShort((short) 2),
                    new MyInteger(12096));
        } else if ((!EntityManager.m_tempBagNull)
                && (Utils.IsInRect(curX, curY,
                MyGameCanvas.cw - 40 - 30, MyGameCanvas.cw - 40, 20, 50))) {
            CtrlManager.getInstance().openCtrl(5);
        }
        // 和平模式
        else if (Utils.IsInRect(curX, curY, 100, 130, 0, 40)) {
            String item[] = {"和平模式", "自由模式", "捕杀模式", "组队模式","帮派模式", "阵营模式"};
            Engine.getInstance().createMenu(curX, curY, 1, 34, 0, item,
                    2048, this);
        } else if (!m_isHasFinishGift
                && BusinessOne.getBusiness().m_unMail <= 0
                && BusinessOne.getBusiness().getMonogmyMsgCont() <= 0
                || !Utils.IsInRect(curX, curY, MyGameCanvas.cw - 40,
                MyGameCanvas.cw - 10, 20, 48)) {
            // This branch runs when nothing is pending (no finish gift, no unread mail, no
            // monogamy message) or the tap misses the message icon at cw-40..cw-10, y 20..48.
            // Because && binds tighter than ||, the final else only runs when something is pending
            // and the icon was hit.
            if (!EntityManager.m_tempBagNull&& (Utils.IsInRect(
                    curX,
                    curY,
                    MyGameCanvas.cw
                            - ImagePointer.getImageStoreEx(57).getWidth()
                            - m_MsgImg2.getImageWidth()
                            - ImagePointer.getImageStoreEx(813).getWidth() - 78,
                    MyGameCanvas.cw - ImagePointer.getImageStoreEx(57).getWidth()
                            - m_MsgImg2.getImageWidth() - 78, 6, 36))) {
                CtrlManager.getInstance().openCtrl(5);
            }// 战斗
            else if (Utils.IsInRect(curX, curY, xy[6], xy[6] + 50,
                    xy[7], xy[7] + 50)) {
                // The shortcut buttons are rebuilt for the new battle state before focus moves to
                // 3001 and both tool grids are hidden.
                isBattle = !isBattle;
                setShortCutButton();
                setFocusedId(3001);
                disactiveCtrl(3001);
                disactiveCtrl(3015);
            } else if (getfocusedID() == 3030) {
                Grid gd = (Grid) getFocusControl();
                int index = gd.getSel();
                Button bt = (Button) gd.getGridObj(index);
                // rightID records which image button 2 currently shows. 826 slides the grid to -80
                // and hides the team window; 825 restores it to 10. Any other value changes
                // nothing.
                if (index == 2) {
                    if (bt.rightID == 826) {
                        bt.setImage(new ImagePointer(825));
                        bt.rightID = 825;
                        gd.setPospx(-80, 0);
                        m_ShowTeamWnd = false;
                    } else if (bt.rightID == 825) {
                        bt.setImage(new ImagePointer(826));
                        bt.rightID = 826;
                        gd.setPospx(10, 0);
                        m_ShowTeamWnd = true;
                    }
                } else if (index == 0) {
                    bt.setImage(new ImagePointer(822));
                    Button b2 = (Button) gd.getGridObj(1);
                    b2.setImage(new ImagePointer(823));
                    m_ShowTeamWnd = true;
                } else if (index == 1) {
                    PacketProcess.getInstance().createPacket(
                            1608,
                            new MyShort((short) 2),
                            new MyInteger(190000),
                            new MyInteger(2));
                }
                setFocusedId(3001);
            } else
                isReturn = false;
        } else {
            // Only one pending item is handled per tap, in this order: finish gift, then mail,
            // then monogamy message. The gift flag is cleared so the next tap moves on to mail.
            if (m_isHasFinishGift) {
                PacketProcess.getInstance().createPacket(1608,
                        new MyShort((short) 2),
                        new MyInteger(280000));
                m_isHasFinishGift = false;
            } else if (BusinessOne.getBusiness().m_unMail > 0) {
                MyDataType[] myData = PacketProcess.createMyDataType(2);
                myData[0].setShort((short) 2);
                myData[1]
                        .setInteger(237000);
                PacketProcess.getInstance().createPacket(1608,
                        myData);
            } else if (BusinessOne.getBusiness().getMonogmyMsgCont() > 0) {
                CtrlManager.getInstance().openCtrl(22);
            }
        }
        return isReturn;
    }

    @Override
    public void pointerDragged(int x, int y) {
        if (ispointerMove) {
            key = dirKeyTouch(x, y);
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        if (backTouch())
            return;
        boolean isReturn = FunctionTouch_P5800orPandroid(x, y);
        if (isReturn)
            return;
        if (getCtrl(3009).isVisible()
                && !isswitchOBJ(getCtrl(3009), x, y, this))
            disactiveCtrl(3009);
        if (getCtrl(3001).isVisible()
                && !isswitchOBJ(getCtrl(3001), x, y, this) && !isRightSoft(x, y)) {
            disactiveCtrl(3001);
        }
        if (getCtrl(3015).isVisible()
                && !isswitchOBJ(getCtrl(3015), x, y, this)
                && !isRightSoft(x, y)) {
            disactiveCtrl(3015);
        }
        boolean ispointer = true;
        // While grid 3015 is open, the release still reaches the controls but no map action
        // follows. A grid whose move count is 10 takes the release entirely.
        if (getCtrl(3015).isVisible()) {
            ispointer = false;
            Grid gd = (Grid) getCtrl(3015);
            if (gd.tempm_gridMove == 10)
                return;
        }
        super.pointerReleased(x, y);
        if (!ispointer)
            return;
        // With no control focused, the tool grid 3001 takes focus and the time is stored.
        if (getfocusedID() == -1) {
            focusControl = getCtrl(3001);
            ispointertools = true;
            time_pointer = System.currentTimeMillis();
        }
        if (getfocusedID() == 3099) {
            setFocusControl(null);
            MyGameCanvas.setConnectNowTime(true, true);
            Util.openUserinfo();
        } else {
            // b1 and b2 are the 30x30 bottom-left and bottom-right corners. A release there, or
            // one that ends a press on control 3005, is used up and does not walk. Only the right
            // corner sends KEY_VALUE[0].
            boolean b1 = Utils.IsInRect(x, y, 0, 30, height - 30,
                    height);
            boolean b2 = Utils.IsInRect(x, y, width - 30, width,
                    height - 30, height);
            if ((b1 || b2 || isfocus)) {
                isfocus = false;
                if (b2) {
                    EntityManager.s_pUser.keykeyPressed(Const.KEY_VALUE[0]);
                }
            } else {
                if (!getCtrl(3015).isVisible()
                        && !getCtrl(3001).isVisible()
                        && !getCtrl(3007).isVisible()
                        && !getCtrl(3009).isVisible()
                        && CtrlManager.getInstance().getfocusScreen() == this){
                    // Taps inside the area that switchRoundMapobj tests around (cw-70, ch-70) with
                    // 100 are not passed on as walk targets.
                    if (!Utils
                            .switchRoundMapobj(
                                    x, y, MyGameCanvas.cw - 70,
                                    MyGameCanvas.ch - 70, 100)) {
                        EntityManager.s_pUser.pointerReleased(x, y);
                    }
                }
                // The last tap point is kept even when no walk was started.
                gx = x;
                gy = y;

            }
            // Any release that gets this far stops auto-walk and clears the direction key.
            isAutowalk = false;
            key = 0;
        }
    }

    @Override
    public void pointerPressed(int x, int y) {
        m_keyPressTime = System.currentTimeMillis();
        ispointertools = false;
        ispointertools = false;
        functionKeySel = 4;
        int tempx = dirKeyX + 30;
        int tempy = dirKeyY + 30;
        int tx = Math.abs(tempx - x);
        int ty = Math.abs(tempy - y);
        // The direction pad centre is (dirKeyX+30, dirKeyY+30), which is (80, ch-90) by default.
        // The hit area is a square of up to 44 px each way, not a circle. A press there starts
        // drag steering and skips the controls' own press handling.
        if (tx < 45 && ty < 45) {
            ispointerMove = true;
            return;
        }

        key = 0;
        functionKeySel = -1;
        super.pointerPressed(x, y);
        isfocus = false;
        if (getfocusedID() == 3005) {
            isfocus = true;
        }

    }


}
