package work.uclwmain.uc;
import base.tool.Utils;
import base.utils.MyBoolean;
import base.utils.MyDataType;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.RMS;

import java.util.Vector;

import work.api.Const;
import work.api.ImagePointer;
import work.business.Business;
import work.business.PacketProcess;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapObject;
import work.gameobj.Npc;
import work.gameobj.OtherPlayer;
import work.gameobj.Pet;
import work.map.MapEx;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.TextEx;

public class GameScreen extends OnCustomScreen {

    static public int m_MagAmount = 2;
    static public boolean isBattle;
    static public ImagePointer m_GameIcon[];
    /** 显示在主信息框 */
    static public TextEx m_msgText;
    private Business m_Business = Business.getBusiness();


    static public String otherPlay = "";


    public int eximg_h = 6;

    public Vector shortCutButton1 = new Vector();
    public Vector shortCutButton2 = new Vector();
    String[] shortCutbutton3 = new String[10];
    String[] shortCutbutton4 = new String[10];
    boolean openNpc = true;

    public void chgLine(String btnType, boolean first, boolean nt, boolean isConnected) {
        if (Business.MaxLine == -1)
            return;

        String szMenuArrayEx2[] =
                { "\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d", "\u4e03",
                        "\u516b", "\u4e5d" };
        String[] Meun = new String[Business.MaxLine - 1];
        int j = 0;
        for (int i = 0; i < Business.MaxLine; i++) {
            if (Business.ServerLineIndex != i) {
                Meun[j] = szMenuArrayEx2[i] + "\u7ebf";
                if (btnType.equals(Meun[j]) && !first && !btnType.equals("")) {
                    // The message box id is the line index plus 3.
                    CtrlManager.getInstance()
                            .delayMessageBox(GameScreen.this, (byte) (i + 3));
                    // This changes only the local copy, so it stops the switch packet further down
                    // in this call.
                    isConnected = false;

                    break;
                }

                j++;
            }
        }

        // A first call with an empty type only opens the line menu.
        if (first && btnType.equals("")) {
            Engine.getInstance().createMenu(
                    MyGameCanvas.cw / 2 - 20,
                    MyGameCanvas.ch / 2 - 20,
                    1,
                    34,
                    0,
                    Meun,
                    2048, GameScreen.this);
            isConnected = false;
        }

        // Packet 1612 goes out only for a named line when nt is set and no confirmation box was
        // raised above.
        if (!btnType.equals("") && nt && isConnected) {

            PacketProcess.getInstance().createPacket(
                    1612,
                     new MyShort((short) 2),
                     new MyString(btnType));
        }
    }


    public void disactiveMenu() {
        // Hides the three menu controls; it runs only when screen 3 exists.
        disactiveCtrl(3001);
        disactiveCtrl(3007);
        disactiveCtrl(3009);
    }

    public void showMainBtns(int eventType, int clickKey) {
        if (!getCtrl(3001).isVisible())
            getCtrl(3009).isVisible();
        if (getCtrl(3015).isVisible())
            return;
        // The menu opens only when the focused object exists, menu 3009 is hidden, the object is
        // not the user's own pet, it is not type 0, it is within distance 3, and a type 4 object
        // also allows choosing.
        if ((MapObject.focusedMapObj != null)
                && (getCtrl(3009).isVisible() == false)
                && (MapObject.focusedMapObj != EntityManager.s_pUser.m_showPet)
                && (MapObject.focusedMapObj.GetObjType() != 4 || ((OtherPlayer)MapObject.focusedMapObj).m_CanChooseFoused)
                && MapObject.focusedMapObj.GetObjType() != 0
                && (MapObject.focusedMapObj == null ||
                    (Pet.validDistance(EntityManager.s_pUser, MapObject.focusedMapObj) <= 3)))
        {
            // While effect bit 8 is set, no menu opens; the event only goes on to leftCtrl.
            if ((EntityManager.s_pUser.getEffect() & 8) != 0) {
                if (eventType != 0)
                    leftCtrl(eventType);

                return;
            }

            if (MapObject.focusedMapObj == null)
                return;
            String szMenuArrayEx[];
            if (MapObject.focusedMapObj.m_ObjType != 4) {

                if (MapEx.focustempv.size() < 1) {
                    MapEx.focustempv.addElement(MapObject.focusedMapObj);
                }
                // One slot more than the stacked objects, for the trailing main-menu entry; two
                // stacked objects give a length of 3.
                int len = MapEx.focustempv.size() + 1;

                szMenuArrayEx = new String[len];
                for (int i = 0; i < szMenuArrayEx.length - 1; i++) {
                    szMenuArrayEx[i] = ((MapObject) MapEx.focustempv.elementAt(i))
                            .getName();
                }

                szMenuArrayEx[szMenuArrayEx.length - 1] = "\u4e3b\u83dc\u5355";

                // Lifts the menu 18 px for each pair of entries, so 3 objects give (3 / 2) * 18 =
                // 18.
                int yh = (MapEx.focustempv.size() / 2) * 18;

                otherPlay = MapObject.focusedMapObj.getName();

                MapObject.focuseTempObj = MapObject.focusedMapObj;

                int dis = 3;
                if (MapObject.focusedMapObj.m_ObjType == 64) {

                    EntityManager.curOther = (OtherPlayer) MapObject.focusedMapObj;
                } else if (MapObject.focusedMapObj.m_ObjType == 1) {

                    if (clickKey != -1)
                        leftCtrl(eventType);

                    return;
                }

                if (getCtrl(3001).isVisible() || getCtrl(3009).isVisible())
                    return;

                if (MapEx
                        .IsValidDistance(MapObject.focusedMapObj,
                                EntityManager.s_pUser, dis)) {
                    // In range, the menu opens unless KEY_VALUE[6] was pressed; for an Npc it
                    // opens only on click key 0 or when several objects are stacked. Otherwise
                    // action 18 is deleted and the player action runs.
                    if (clickKey != Const.KEY_VALUE[6]
                            && (!(MapObject.focusedMapObj instanceof Npc)
                            || (clickKey == 0) || (MapEx.focustempv
                            .size() > 1))) {
                        if (CtrlManager.getInstance()
                                .getTopWnd(1) == 3) {

                            if (EntityManager.s_pUser.isAutoWalk == false) {
                                Business.getBusiness()
                                        .removeFindPathVec(false);
                                EntityManager.s_pUser.actionMan.sendstopmove();
                            }

                            Engine.getInstance().createMenu(
                                    (MyGameCanvas.cw >> 1) - 40,
                                    (MyGameCanvas.ch >> 1) - 34 - yh,
                                    1,
                                    34, 0, szMenuArrayEx,
                                    2048,
                                    GameScreen.this);

                        }
                        return;
                    }

                    EntityManager.s_pUser.actionMan
                            .delaction(18);

                    Engine.getInstance().triggerPlayerAction();
                    return;
                }

                // Out of range, a click key of -1 opens nothing.
                if (clickKey != -1) {
                    if (clickKey == Const.KEY_VALUE[6]) {

                        EntityManager.s_pUser.actionMan
                                .delaction(18);

                        Engine.getInstance().triggerPlayerAction();

                        return;
                    }
                    if (CtrlManager.getInstance().getTopWnd(1) == 3) {
                        if (EntityManager.s_pUser.isAutoWalk == false) {
                            Business.getBusiness().removeFindPathVec(false);
                            EntityManager.s_pUser.actionMan.sendstopmove();
                        }
                        Engine.getInstance().createMenu(
                                (MyGameCanvas.cw >> 1) - 34,
                                (MyGameCanvas.ch >> 1) - 34,
                                1, 34,
                                0, szMenuArrayEx,
                                2048, GameScreen.this);

                    }
                }

            } else {
                // Packet 1101 with sub-code 14 and the target id goes out only for a choosable
                // OtherPlayer whose short param 22 is 0 or less.
                if ((!(MapObject.focusedMapObj instanceof OtherPlayer))
                        || !((OtherPlayer) MapObject.focusedMapObj).m_CanChooseFoused
                        || ((OtherPlayer) MapObject.focusedMapObj)
                        .getShortParamAt(22) > 0)
                    return;

                PacketProcess.getInstance().createPacket(
                        1101,
                         new MyDataType((short) 14),
                         new MyDataType(MapObject.focusedMapObj.getID()));

            }
        }
        else
        {
            if (eventType == 0
                    && MapObject.focusedMapObj != null
                    && MapObject.focusedMapObj.GetObjType() == 4)
                return;

            if (clickKey != -1) {
                if (clickKey != 0 || eventType != 0)
                {
                    leftCtrl(eventType);
                }
            }
        }
    }

    private boolean subMenu(int skillid) {
        boolean issub = false;
        String szMenuArrayEx[] = { "1", "2", "3", "4", "5", "6",
                "7", "8", "9" };

        szMenuArrayEx = addMenuCommand(null, szMenuArrayEx, 2);

        for (int i = 0; i < szMenuArrayEx.length; i++) {
            // Returns false as soon as skillid matches an entry or is below -1; true means no
            // entry matched.
            if ((szMenuArrayEx[i].equals(Integer.toString(skillid)) || skillid < -1))
                return issub;
        }
        issub = true;
        return issub;

    }

    public void setShortCutButton() {

        // Cached buttons are reused; the grid is rebuilt from the shortcut data only when the
        // cache for the current mode is empty.
        Vector vec = isBattle ? shortCutButton2 : shortCutButton1;

        if (vec.isEmpty())
            setGridImg();
        else {
            Grid grid = (Grid) getCtrl(3005);
            for (int i = 0; i < vec.size(); i++) {
                Button b = ((Button) vec.elementAt(i));
                grid.setGridObj(b, i);
            }
        }

    }

    public Vector getshortbuttonV() {
        Vector vec = isBattle ? shortCutButton2 : shortCutButton1;
        return vec;
    }

    public String getshort_str(int index) {
        String backShortstrCut[] = isBattle ? shortCutbutton3 : shortCutbutton4;
        // Indexes of 10 or more give an empty string.
        if (index >= backShortstrCut.length)
            return "";
        else
            return backShortstrCut[index];
    }

    public void setGridImg() {
        if (EntityManager.m_shortCutDB.size() == 0
                || EntityManager.m_shortCutDB_battle.size() == 0)
            return;
        Vector v = isBattle ? EntityManager.m_shortCutDB_battle
                : EntityManager.m_shortCutDB;
        Vector backShortCut = isBattle ? shortCutButton2 : shortCutButton1;
        String backShortstrCut[] = isBattle ? shortCutbutton3 : shortCutbutton4;

        Grid grid = (Grid) getCtrl(3005);
        if (grid == null)
            return;
        int len = 5;
        for (int i = 0; i < len; i++) {
            // Reads the first five entries, so the chosen shortcut list needs at least five. Field
            // 2 gives the label, field 4 modulo 10 the kind.
            MyDataType db[] = (MyDataType[]) v.elementAt(i);
            // Buttons are made once per slot and reused on later rebuilds.
            Button bn = backShortCut.size() > i ? (Button) backShortCut
                    .elementAt(i) : null;
            if (bn == null) {
                bn = new Button("",
                        grid.getGridArryWidth(0), grid.getGridArryHight(0), 0, 0);

                backShortCut.addElement(bn);
            }
            backShortstrCut[i] = db[2].toString();
            bn.setImageBack(new ImagePointer(806));
            grid.setGridObj(bn, i);

            ImagePointer im = null;
            if (db[4].getData() % 10 == 1)// 消耗
            {
                ItemEx it = EntityManager.gettypeitem((int) ItemEx
                        .convertInt(db[0].getData()));
                // The item is not held, so its type icon is shown. A missing image falls back to
                // placeholder 808 numbered by slot (i + 1). The continue skips the ImagdrawOffest
                // reset.
                if (it == null) {
                    im = m_Business
                            .getDwTypeIcon(db[0].getData(), db[3].getData(),
                                    true);
                    if (im.img == null) {
                        im = new ImagePointer(808, i + 1);
                    }
                    bn.setImage(im);
                    continue;
                } else {
                    bn.setItem(it);
                    grid.setAmount(i, it.amount);
                }
            } else if (db[4].getData() % 10 == 2
                && EntityManager.skillUseTime
                .get(db[0].getData() / 1000) != null)// 技能

            {
                MyDataType my[] = null;
                for (int j = 0; j < EntityManager.m_skillLearnLook.size(); j++) {
                    my = (MyDataType[]) EntityManager.m_skillLearnLook
                            .elementAt(j);
                    // The skill id is field 0 divided by 1000, so 123004 matches skill 123.
                    if (my[1].getData() == db[0].getData() / 1000) {
                        im = m_Business
                                .getDwTypeIcon(db[0].getData(),
                                        db[3].getData(), true);
                        bn.setSkilImg(my[12].getData() / 1000,
                                ((MyDataType) EntityManager.skillUseTime.get(db[0].getData() / 1000)).getDataLong(),
                                im);
                        break;
                    }
                }

            } else {
                im = m_Business.getDwTypeIcon(db[0].getData(), db[3].getData(),
                        true);
                // Icon id 5920000 is shown as the numbered placeholder instead.
                if (im.getID() == 5920000) {
                    bn.setImage(new ImagePointer(808, i + 1));
                } else
                    bn.setImage(im);
            }
            bn.ImagdrawOffest = 0;
        }
    }

    public void showApplyDlg(String name, String strtext, byte modeapply,
                             byte quit) {

        StringBuffer sb = Utils.AppendStr(null,name);
        Utils.AppendStr(sb,strtext);

        CtrlManager.getInstance().EditBox(sb.toString(),
                "", CtrlManager.idWndtoidCtrl(3)
                        + modeapply,
                CtrlManager.idWndtoidCtrl(3) + quit, false,
                this, null);

    }

    public void showTeamDlg(String mbname[], byte type) {
        CtrlManager.getInstance().EditBox("", "",
                CtrlManager.idWndtoidCtrl(3) + 7,
                CtrlManager.idWndtoidCtrl(3) + 8, false, this,
                null);
        CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(1);

        MyBoolean b = (MyBoolean) cs.getVarAt(0);
        // Layout runs only while flag 0 of screen 1 is false.
        if (!(b.bData)) {
            cs.activeCtrl(1007);
            cs.activeCtrl(1008);

            Grid grid = (Grid) cs.getCtrl(1007);
            // The window starts 18 px above the grid before the first positioning.
            cs.py = (short) (grid.py - 18);

            cs.setWndCtrlPos(1007, false, (byte) 0);
            // Centres the window vertically; ch 320 and height 200 give 60.
            int newY = (MyGameCanvas.ch >> 1) - (cs.height >> 1);

            // 窗体移动，希望其子孩子一起跟随移动
            int addY = newY - cs.py;
            cs.py = (short) newY;
            grid.py += addY;

            cs.setWndCtrlPos(1007, false, (byte) 0);

            grid.clear();
            // Reads mbname[0] to mbname[2], so at least three names are needed.
            for (int i = 0; i < 3; i++) {
                Button b1 = new Button(mbname[i], Const.colorValArray[0], 0);
                grid.setGridObj(b1, i);
            }

            String tmpStr = Const.text_str[87];
            if (type != 0)
                tmpStr = "\u56e2\u961f";

            Button b1 = new Button(Const.other_str[302] + tmpStr,
                    Const.colorValArray[3], 0);
            ((Grid) cs.getCtrl(1008)).setGridObj(b1, 0);

            // Fits the window height to the bottom of control 1005 plus 5 px.
            cs.height = cs.getCtrl(1005).py + cs.getCtrl(1005).height
                    - cs.py + 5;
        }
    }

    private long m_GcTime = System.currentTimeMillis();

    /**
     * 显示消息，会累积显示
     */
    public void addShowMsg(String msgString, boolean time) {
        // Messages longer than 512 characters are dropped without notice.
        if (msgString.length() <= 512)
        {
            // Made once; the x given here is replaced by setPospx below.
            if (m_msgText == null) {
                int px = (MyGameCanvas.cw >> 1) - 40;
                m_msgText = new TextEx(px, 50, 1000, 0, -1);
            }

            if(m_msgText.getMaxCount() != m_MagAmount)
                m_msgText.setMaxLine(m_MagAmount);

            if(!time)
            {
                m_msgText.addString(msgString);
                m_msgText.setMaxLine(m_MagAmount);
            }
            else
            {
                // With time set, the oldest line is removed and nothing is added.
                m_msgText.removeStringAt(0);
            }

            int unHeight = m_msgText.getTotalHeight();
            m_msgText.setWH(0, unHeight);

            int px = this.px;
            int px2 = MyGameCanvas.cw >> 2;
            if (getCtrl(3005) != null && m_GameIcon != null) {
                int iconHeight = eximg_h + getCtrl(3005).height;
            }
            int h = 10;
            int pox = (MyGameCanvas.cw >> 2) - 50;
            // Screens narrower than 480 px pin the text to the left edge.
            if (MyGameCanvas.cw < 480)
                pox = 0;
            // Bottom-aligned 10 px above the screen edge; with ch 320 and a text height of 40, y
            // is 270.
            m_msgText.setPospx(pox, MyGameCanvas.ch - unHeight - h );


            m_GcTime = System.currentTimeMillis();

        }

    }

    public void makeNPCDialog(PacketProcess pPacketProcess) {
        // Byte 4 is the task index, byte 5 the action and string 6 the text. Short 3 is read only
        // for action 3.
        byte idxTask = pPacketProcess.getByteParamAt(4);
        byte ucAction = pPacketProcess.getByteParamAt(5);

        String txtBuf = pPacketProcess.getStringParamAt(6);

        switch (ucAction) {
            case 1://npc对话
                // Both vectors are created together on first use, so dataNpc == null stands for
                // both.
                if (m_Business.dataNpc == null) {
                    m_Business.dataIntdeID = new Vector(5);
                    m_Business.dataNpc = new Vector(5);
                }
                m_Business.dataNpc.removeAllElements();
                m_Business.addText(0, idxTask, txtBuf);
                break;

            case 2:
                m_Business.addText(3, idxTask, txtBuf);
                break;

            case 3://添加输入框
            {
                m_Business.addText(2, idxTask, txtBuf);
                short usData = pPacketProcess.getShortParamAt(3);

                CustomScreen pNPCDialog = CtrlManager.getInstance().openCtrl(6);

                // A limit of zero or less leaves the edit box as opened.
                if (usData > 0) {
                    Edit pEdit = (Edit) pNPCDialog.getCtrl(6005);
                    pEdit.setCharLimit(usData);
                }
                break;
            }

            case 6: //关闭
                CtrlManager.getInstance().closeCtrl(6);
                break;

            case 100:
            {
                MyGameCanvas.setConnectNowTime(false, false);
                CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(3);
                if (cs != null) {
                    disactiveMenu();
                }
                openNpc = false;
                m_Business.addText(1, idxTask, "");
                CtrlManager.getInstance().closeCtrl(50);

                // Control 50 is closed before the dialog opens.
                CustomScreen pNPCDialog = CtrlManager.getInstance().openCtrl(6);
                m_Business.create(pNPCDialog);
                MyGameCanvas.setConnectNowTime(false, false);
                break;
            }

            default:
                break;
        }
    }

    public void exit() {
        // UI data in RMS is deleted on both exit paths.
        RMS.deleteUIData();

        boolean bExitByWap = Engine.bIsWap;
        if(bExitByWap == false)
        {
            String str = "\u9000\u51fa\u6e38\u620f \uff01\uff01";
            Engine.returnMainMenu(str, false);
        }
        else {
            Engine.getInstance().ison_off = true;
            CtrlManager.getInstance().openCtrl(2, (byte) 2, new CustomScreen(0, 0, 0, -1));

            EntityManager.clearEntity(true);
            CtrlManager.getInstance().sound.sond_input("s1.mid");
            disactiveCtrl(3001);
        }
    }

    public static void midletExit(String str)
    {
        RMS.deleteUIData();
        // A failed platform request is only logged; the midlet still exits.
        try {
            MyMidlet.m_Midlet.platformRequest(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyMidlet.m_Midlet.exit(true);
    }

    public boolean sendScripSkill(int clickKey, boolean isKey) {

        // A key code has 48 (the code of '0') taken off, so key '3' (51) gives 3. An index gets 1
        // added, so index 2 also gives 3.
        int keyNum = isKey ? clickKey - 48 : clickKey + 1;

        if (m_Business.scritptSkill != null
                && keyNum == m_Business.scritptSkill[1].getData()) {
            PacketProcess.getInstance().createPacket(
                    1179, new MyShort((short)2));

            // Cleared so the script skill is sent only once.
            m_Business.scritptSkill = null;
            return true;
        } else
            return false;

    }



}
