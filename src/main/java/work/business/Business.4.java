package work.business;
import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.IConst;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.Skill;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

/**
 * 业务逻辑
 */
public class Business extends BusinessBase {
    public int clickShortKey;
    final byte[] keyIndex;

    public void addPkPlayerInfo(CustomScreen cs) {
        if (null == cs)
            return;
        // Entry 0 of inviterInfoVec carries the player count in slot 2. Entries 1 to playerNum
        // carry name, level and clan.
        int playerNum = (int) ((MyDataType[]) inviterInfoVec.elementAt(0))[2].getData();
        String[] pkPlayerName = new String[playerNum];
        String[] ss = new String[playerNum];
        short[] pkPlayerLv = new short[playerNum];
        short[] clan = new short[playerNum];
        cs.getClass();
        TextEx text = (TextEx) cs.getCtrl(128003);
        cs.getClass();
        Grid grid = (Grid) cs.getCtrl(128002);
        // One header row plus one row per player, three cells per row. With 2 players this gives 9
        // cells: 0 to 2 are headers, 3 to 5 are player 0, 6 to 8 are player 1.
        grid.tensileGridAmount(3 * (playerNum + 1));
        text.py = (short) (grid.py + grid.height);
        cs.getClass();
        ScreenBase ctrl = cs.getCtrl(128005);
        cs.getClass();
        ScreenBase ctrlBelow = cs.getCtrl(128004);
        short yBelow = (short) (text.py + text.height);
        ctrlBelow.py = yBelow;
        ctrl.py = yBelow;
        cs.getClass();
        ((TextEx) cs.getCtrl(128001)).height = text.py + text.height + 40;
        for (int i = 0; i < playerNum; i++) {
            MyDataType[] my = (MyDataType[]) inviterInfoVec.elementAt(i + 1);
            pkPlayerName[i] = my[0].toString();
            pkPlayerLv[i] = (short) my[1].getData();
            clan[i] = (short) my[2].getData();
        }
        String[] pkPlayerInfo = getClanName(clan);
        int amount = grid.getGridZize();
        int index = 0;
        int pkPlayerNameIndex = 0;
        int pkPlayerNameInfoIndex = 0;
        int pkPlayerLvIndex = 0;
        // index % 3 picks the column. Each column counter starts at 0 for its header, so counter -
        // 1 is the player index.
        for (int i = 0; i < amount; i++) {
            Button b;
            switch (index % 3) {
                case 0:
                    if (pkPlayerNameIndex == 0) {
                        b = new Button(Const.text_str[154], Const.colorValArray[9], 0);
                    } else {
                        b = new Button(pkPlayerName[pkPlayerNameIndex - 1], Const.colorValArray[9], 0);
                    }
                    grid.setGridObj(b, index);
                    pkPlayerNameIndex++;
                    break;
                case 1:
                    if (pkPlayerLvIndex == 0) {
                        b = new Button(Const.text_str[155], Const.colorValArray[9], 0);
                    } else {
                        b = new Button("LV:" + new Integer(pkPlayerLv[pkPlayerLvIndex - 1]).toString(), Const.colorValArray[9], 0);
                    }
                    grid.setGridObj(b, index);
                    pkPlayerLvIndex++;
                    break;
                case 2:
                    if (pkPlayerNameInfoIndex == 0) {
                        b = new Button(Const.text_str[156], Const.colorValArray[9], 0);
                    } else {
                        b = new Button(pkPlayerInfo[pkPlayerNameInfoIndex - 1], Const.colorValArray[9], 0);
                    }
                    grid.setGridObj(b, index);
                    pkPlayerNameInfoIndex++;
                    break;
            }
            index++;
        }

    }

    /**
     * 根据ID删除物品
     *
     * @param itID
     */
    public void deleteItem(int itID) {
        // The item is removed from the shared list first, and then each open screen that shows it
        // is refreshed.
        EntityManager.delItem(itID);
        CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(5);
        if (cs != null) {
            m_BusinessOne.reLoadBagItem(cs, cs.id + 5, 0, false, (byte) -1, -1);
        }
        cs = CtrlManager.getInstance().QueryCustomScreen(19);
        if (cs != null) {
            m_BusinessOne.reFlushBagScreen(cs, 2, 3, false, -1);
        }
        cs = CtrlManager.getInstance().QueryCustomScreen(7);
        if (cs != null) {
            m_BusinessOne.reLoadBagItem(cs, 4, 0, false, (byte) -1, -1);
        }
        cs = CtrlManager.getInstance().QueryCustomScreen(252);
        // This screen keeps its own vipShopBag, so the item is removed there before it reloads.
        if (null != cs) {
            deleteItem(vipShopBag, itID);
            vipShopTempBagLoad(cs);
        }
        cs = CtrlManager.getInstance().QueryCustomScreen(4);
        if (null != cs) {
            // This screen keeps its item vector in var 2, which is edited directly rather than
            // reloaded.
            EntityManager.delItem(itID, (Vector) cs._getVarAt(2));
        }
        cs = CtrlManager.getInstance().QueryCustomScreen(399);
        if (null != cs)
            m_BusinessOne.reFlushBagScreen(cs, 8, -1, false, -1);
        cs = CtrlManager.getInstance().QueryCustomScreen(398);
        if (null != cs)
            m_BusinessOne.reFlushBagScreen(cs, 6, -1, false, -1);
    }

    public void itemBinding(ItemEx it) {
        ItemEx itx = m_BusinessOne.getItemEx();
        // Modes 1 and 2 send the same layout with different sub-commands. Mode 3 sends a leading 0
        // byte and both item ids instead of the type id. Any other mode sends nothing.
        if (m_BusinessOne.m_unBinding == 1) {
            PacketProcess.getInstance().createPacket(1009, new MyShort((short) 75), new MyInteger(itx.ID),
                    new MyInteger((int) it.itemTypeID), new MyByte((byte) 1));
        } else if (m_BusinessOne.m_unBinding == 2) {
            PacketProcess.getInstance().createPacket(1009, new MyShort((short) 77), new MyInteger(itx.ID),
                    new MyInteger((int) it.itemTypeID), new MyByte((byte) 1));
        } else if (m_BusinessOne.m_unBinding == 3) {
            PacketProcess.getInstance().createPacket(1009, new MyShort((short) 130), new MyByte((byte) 0),
                    new MyInteger(itx.ID), new MyInteger(it.ID));
        }
    }

    public static void drawLiveExp(Graphics g, CustomScreen cs, int GridID, int col, byte[] data) {
        Grid grid = (Grid) cs.getCtrl(GridID);
        if (grid.isVisible() && grid.getGridZize() >= col) {
            int gridRows = grid.getSelMaxLine();//数据行数
            int gridHeight = grid.getGridArryHight(0);//每个格子的高
            int width = grid.getGridArryWidth(col) - 8;//每个格子宽
            int height = 8;
            // The bar starts half its width to the left of the returned position, and 4 px above
            // it (half the 8 px height).
            int baseX = grid.getGridPosX(col, true, false) - (width >> 1);
            int baseY = grid.getGridPosY(col, true) - 4;
            // Draws at most one bar per data row, stopping at whichever is shorter, data or grid
            // rows.
            for (int i = 0; i < data.length && i < gridRows; i++) {
                Utils.drawRect(g, baseX, baseY + i * gridHeight, width, height, Const.colorValArray[6]);
                g.setColor(Const.colorValArray[3]);
                // data[i] is a percentage. The fill spans that share of the inner width, so a 60
                // px bar (58 inside) at 50 fills 29 px.
                Utils.fillRect(g, baseX + 1, i * gridHeight + baseY + 1, (width - 2) * data[i] / 100, height - 1);
            }
        }

    }

    // 获取商店对应的物品数组
    public Vector[] getShopItemVec(int iType, int ctrlID) {
        Vector[] temp = new Vector[2];
        // Either argument selects the set. ctrlID 18 to 21 covers only the first four types, and
        // no match returns two null vectors. The shop grid index is reset on every call.
        if (iType == 1 || ctrlID == 18) {
            temp[0] = newsItem;
            temp[1] = newsInfo;
        } else if (iType == 2 || ctrlID == 19) {
            temp[0] = hotItem;
            temp[1] = hotInfo;
        } else if (iType == 3 || ctrlID == 20) {
            temp[0] = discountItem;
            temp[1] = discountInfo;
        } else if (iType == 4 || ctrlID == 21) {
            temp[0] = auxiliaryItem;
            temp[1] = auxiliaryInfo;
        } else if (iType == 5) {
            temp[0] = materialsItem;
            temp[1] = materialsInfo;
        } else if (iType == 6) {
            temp[0] = petItem;
            temp[1] = petInfo;
        } else if (iType == 7) {
            temp[0] = gemItem;
            temp[1] = gemInfo;
        } else if (iType == 8) {
            temp[0] = mountItem;
            temp[1] = mountInfo;
        }
        gridesshopindex = 0;
        return temp;
    }

    // 商店grid添加文字
    public void gridAddItem(CustomScreen cs, Grid grid, String str, int index, int fontColour) {
        Button b = new Button(str, 0, 0);
        b.txtColor = fontColour;
        grid.setGridObj(b, index);
    }

    /**
     * 根据物品类型获取icon
     *
     * @param dwType  物品类型
     */
    public ImagePointer getDwTypeIcon(int dwType, int wndID, boolean isChgId) {
        ImagePointer temp;
        long type = ItemEx.convertInt(dwType);
        int iconPackA = 5701616;
        int iconPackB = 5711616;
        int iconPackC = 5571616;
        int iconPackD = 5531616;
        int iconPackE = 6340809;
        if (type == 99)
            temp = new ImagePointer(5920000);
        else {
            if (type > 0 && type <= 16) {// 1~16武器图标
                if (type <= 10) {
                    temp = new ImagePointer(iconPackA, (int) type - 1);
                } else if (type == 16) {
                    temp = new ImagePointer(iconPackA, 0);
                } else {
                    // Types 11 to 15 index this table at type - 11, so type 12 uses frame 3. The
                    // last entry is never reached because type 16 is handled above.
                    int[] frameArray = new int[]{0, 3, 4, 1, 2, 0};
                    temp = new ImagePointer(iconPackB, frameArray[(int) type - 11]);
                }
            } else if (type > 16 && type <= 21) {
                temp = new ImagePointer(iconPackE, (int) type - 17);
            } else if (type == 22) {
                temp = new ImagePointer(iconPackC, 6);
            } else if (type == 23) {
                temp = new ImagePointer(iconPackE, 5);
            } else if (type == 24) {
                temp = new ImagePointer(iconPackE, 6);
            } else if (type == 25) {
                temp = new ImagePointer(iconPackD, 10);
            } else {
                // A wndID whose ten-thousands part is 5 has that prefix dropped. The rest gives
                // the resource and frame: 1234 becomes resource 5000000 + 12*10000 + 1616 =
                // 5121616 and frame 34. 51234 gives the same result.
                if (wndID / 10000 == 5)
                    wndID %= 10000;
                temp = new ImagePointer(5000000 + wndID / 100 * 10000 + 1616, wndID % 100);
            }
            // Any icon whose image did not load falls back to the same icon used for type 99.
            if (temp.img == null) {
                temp = new ImagePointer(5920000);
            }
        }
        return temp;
    }

    public int addHightNum(int number, int hightNumber) {
        // Joins the numbers as digits: hightNumber 3 and number 25 give 325. A negative number, or
        // a result beyond int range, makes parseInt throw NumberFormatException.
        String data = hightNumber + String.valueOf(number);
        int downVar = Integer.parseInt(data);
        return downVar;
    }

    /**
     * 设置快捷设置的内容（技能，物品）
     */
    public void addSetIconAndInfo(CustomScreen cs, int status) {
        Vector tempItemVec = new Vector();
        // The list is rebuilt on every call. It stays empty unless list 121007 has focus.
        m_shortCutSetDB = new Vector();
        if (cs.getfocusedID() == 121007) {
            cs.getClass();
            int sel = ((StringList) cs.getCtrl(121007)).getSel();
            switch (sel) {
                case 0:// 技能
                    for (int i = 0; i < m_shortCutSet_skill.size(); i++) {
                        MyDataType[] my = (MyDataType[]) m_shortCutSet_skill.elementAt(i);
                        // && binds tighter than ||, so this keeps skills whose id divided by
                        // 100000000 is 1, or is 3 with id/1000 between 319501 and 319701
                        // inclusive; the range check applies to the 3 case only.
                        if (my[1].getData() / 100000000 == 1
                                || my[1].getData() / 100000000 == 3
                                && my[1].getData() / 1000 >= 319501
                                && my[1].getData() / 1000 <= 319701)
                            m_shortCutSetDB.addElement(new Object[]{Skill
                                    .getSkillTypeImageIndex(my[2].getData()),
                                    my[3], my[1], my[1]});
                    }
                    break;
                // 物品
                case 1:
                    for (int i = 0; i < EntityManager.itemDB.size(); i++) {
                        ItemEx it = (ItemEx) EntityManager.itemDB.elementAt(i);
                        int differentAdd = 0;
                        if (ItemEx.TestType(396, it.itemTypeID)) {
                            // 排除重复的物品
                            int size = tempItemVec.size();
                            // differentAdd counts the entries before the first one with the same
                            // type, so it reaches size only when no entry matches. Only the first
                            // item of each type is listed.
                            for (int j = 0; j < size; ++j) {
                                if (it.itemTypeID != ((ItemEx) tempItemVec
                                        .elementAt(j)).itemTypeID)
                                    differentAdd++;
                                else
                                    break;
                            }
                            if (differentAdd == size) {
                                tempItemVec.addElement(it);
                                m_shortCutSetDB
                                        .addElement(new Object[]{ItemEx
                                                .getItemTypeImageIndex(
                                                        it.reqPro,
                                                        true),
                                                new MyString(it.name),
                                                new MyInteger(
                                                        (int) it.itemTypeID),
                                                new MyInteger(
                                                        (int) it.itemTypeID)});
                            }
                        }
                    }
                    break;
                case 2:// 功能
                    final int[] useagekeyTypIndex = new int[]{5, 4, 6, 10, 3,
                            8, 9, 7, 14, 15, 12, 13, 16, 1, 2, 11, 17, 18, 19,
                            20, 21, 22, 23, 24, 25};
                    String[] str = IConst.busin_str;
                    final int[] framIndex1 = new int[]{4, 3, 5, 9, 2, 7, 8, 6};
                    // busin_str may hold at most 25 entries, the length of useagekeyTypIndex. Rows
                    // 0 to 7 take their frame from framIndex1, and rows above 24 would get no
                    // icon.
                    for (int i = 0; i < str.length; i++) {
                        ImagePointer im = null;
                        boolean b1 = i < 8;
                        boolean b2 = i > 7 & i < 12;
                        boolean b3 = i > 11 & i < 14;
                        if (b1)
                            im = new ImagePointer(5701616, framIndex1[i]);
                        else if (b2)
                            im = new ImagePointer(5711616, i - 7);
                        else if (b3)
                            im = new ImagePointer(5701616, 0);
                        else if (i == 14)
                            im = new ImagePointer(5701616, 1);
                        else if (i == 15)
                            im = new ImagePointer(5711616, 0);
                        else if (i >= 16 && i <= 20)
                            im = new ImagePointer(6340809, i - 16);
                        else if (i == 21)
                            im = new ImagePointer(5571616, 6);
                        else if (i == 22)
                            im = new ImagePointer(6340809, 5);
                        else if (i == 23)
                            im = new ImagePointer(6340809, 6);
                        else if (i == 24)
                            im = new ImagePointer(5531616, 10);

                        m_shortCutSetDB.addElement(new Object[]{im,
                                new MyString(str[i]),
                                new MyInteger(useagekeyTypIndex[i]),
                                null});
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void openShortCutSetWnd(CustomScreen cs, int sta_battle, int setPos) {
        if (null == cs)
            cs = CtrlManager.getInstance().openCtrl(121);
        cs.getVarAt(0).setType(sta_battle);
        cs.getVarAt(1).setType(setPos);
        // setPos must be a valid index into the comma-separated KEYNAME list, because it picks the
        // title suffix.
        String[] KEYNAME = Utils.splitString(ScreenBase.getFileStr("KEYNAME",
                "str3", "data1"), ",");
        cs.titleCtrl(
                new StringBuilder(String.valueOf(Const.button_str[95])).append(
                        KEYNAME[setPos]).toString(), Const.button_str[0],
                Const.button_str[1]);
        addShortCutSetItem(cs);
    }

    public void addShortCutSetItem(CustomScreen cs) {
        addSetIconAndInfo(cs, cs.getVarAt(0).getData());
        cs.getClass();
        cs.disactiveCtrl(121004);
        cs.getClass();
        cs.disactiveCtrl(121005);
        cs.getClass();
        int sel = ((StringList) cs.getCtrl(121007))
                .getSel();
        String[] tmpStr = new String[]{"技能", "物品", "功能"};
        cs.getClass();
        Grid grid2 = (Grid) cs.getCtrl(121006);
        Button iconHeader = new Button("图标", Const.colorValArray[6], 0);
        grid2.setGridObj(iconHeader, 0);
        Button nameHeader = new Button(tmpStr[sel] + "名称", Const.colorValArray[6],
                0);
        grid2.setGridObj(nameHeader, 2);

        /**
         * 技能 0 物品 1 功能2
         */
        byte[] tmpSel = {2, 1, 0};
        cs.setVarAt(2, new MyDataType(tmpSel[sel]));
        // Both grids stay inactive when there is nothing to list, leaving only the headers.
        if (m_shortCutSetDB.size() == 0)
            return;
        cs.getClass();
        int currentGrid = 121004;
        cs.activeCtrl(currentGrid);
        Grid grid = (Grid) cs.getCtrl(currentGrid);
        int size = m_shortCutSetDB.size();
        int cols = grid.getSelMaxCol();
        grid.tensileGridAmount(cols * size);
        int wnd_height = grid.py + grid.height;
        // The window height follows the stretched grid's bottom edge, minus 10.
        cs.wnd_height = wnd_height - 10;
        for (int i = 0; i < size; i++) {
            Object[] obj = (Object[]) m_shortCutSetDB.elementAt(i);
            Button itemButton = new Button("", 0, 0);
            itemButton.setImage((ImagePointer) obj[0]);
            // Icon goes in column 0 and name in column 2. Column 1 is left empty, matching the
            // headers.
            grid.setGridObj(itemButton, i * cols);
            grid
                    .setGridObj(
                            new Button(obj[1].toString(), Const.colorValArray[0],
                                    0), i * cols + 2);
        }
    }

    public void SHORTCUTSET_WND_LeftCtrl(CustomScreen cs) {
        int focID = cs.getfocusedID();
        if (focID != 121004
                && focID != 121005)
            return;
        byte sel = (byte) cs.getVarAt(2).getData();
        Grid foc = (Grid) cs.getCtrl(focID);
        int curIndex = foc.getSel();
        int cols = foc.getSelMaxCol();
        // Each row spans cols cells, so the row index is the selected cell divided by cols.
        Object[] my = (Object[]) m_shortCutSetDB.elementAt(curIndex / cols);
        int TypeId = 0;
        // For skills and items, my[2] and my[3] hold the same id. Function rows have null in
        // my[3], and they are stored as 0, so they read my[2].
        switch (sel) {
            case 0:
            case 2:
                TypeId = ((MyInteger) my[2]).getData();
                break;
            case 1:
                TypeId = ((MyInteger) my[3]).getData();
                break;
            default:
                break;
        }
        // Var 0 equal to 0 sends state 7 with sel + 20, otherwise state 3 with sel + 10. For
        // example, an item row (sel 1) with var 0 = 0 sends 7 and 21.
        byte state = 3;
        if (cs.getVarAt(0).getData() == 0) {
            state = 7;
            sel += 20;
        } else
            sel += 10;
        MyDataType[] data = new MyDataType[4];
        data[0] = new MyShort(state);
        data[1] = new MyDataType(TypeId);
        data[2] = new MyDataType((byte) cs.getVarAt(1).getData());
        data[3] = new MyDataType(sel);
        PacketProcess.getInstance().createPacket(1523, data);
        MyGameCanvas.setConnectNowTime(true, false);
    }

    public void addShortCutItem(CustomScreen cs, int focID) {
        if (null == cs)
            cs = CtrlManager.getInstance().openCtrl(120);
        cs.getVarAt(0).setType(focID);
        cs.activeCtrl(5);
        Grid grid = (Grid) cs.getCtrl(5);
        int cols = grid.getSelMaxCol();
        int off = 0;// 增加的位置
        Vector dVec = null;
        // Focus 3 lists the normal shortcuts. Any other value lists the battle shortcuts.
        if (focID == 3)
            dVec = EntityManager.m_shortCutDB;
        else
            dVec = EntityManager.m_shortCutDB_battle;
        Button iconHeader = new Button("当前设置功能", Const.colorValArray[6], 0);
        ((Grid) cs.getCtrl(6)).setGridObj(
                iconHeader, 0);
        Button keyHeader = new Button("功能键", Const.colorValArray[6], 0);
        ((Grid) cs.getCtrl(6)).setGridObj(
                keyHeader, 1);
        int size = dVec.size();
        // Returns with only the headers when there are no shortcuts or the grid has no columns.
        if ((size + off) * cols == 0)
            return;

        final String[] KEYNAME = Utils.splitString(ScreenBase.getFileStr(
                "KEYNAME", "str3", "data1"), ",");
        grid.tensileGridAmount(cols * (size + off));

        // off is 0 here, so i and j always match.
        for (int i = 0, j = 0; i < size + off; i++, j++) {
            MyDataType[] data = (MyDataType[]) dVec.elementAt(j);
            Button iconButton = new Button("", 0, 0);
            iconButton.setImage(getDwTypeIcon(data[0].getData(),
                    data[3].getData(), false));
            grid.setGridObj(iconButton, i * cols);
            grid.setGridObj(new Button(data[2].toString(),
                    Const.colorValArray[0], 0), i * cols + 1);
            // data[1] must be a valid index into KEYNAME.
            grid.setGridObj(new Button(KEYNAME[data[1].getData()],
                    Const.colorValArray[0], 0), i * cols + 2);
        }
    }

    public void switchShortCutFocus(CustomScreen cs) {
        Grid grid = (Grid) cs.getCtrl(121004);
        if (grid != null
                && cs.getfocusedID() == 121007) {
            addShortCutSetItem(cs);
        }
    }

    public void useShortCut(CustomScreen cs, int clickKeyIndex) {
        // When several slots share a key code, the first matching slot is used. With keyIndex {a,
        // b, a}, clicking index 2 selects slot 0.
        int clickKey = keyIndex[clickKeyIndex];
        for (int i = 0; i < keyIndex.length; i++) {
            if (clickKey == keyIndex[i]) {
                clickShortKey = i;
                useShortCutAction(cs, i, GameScreen.isBattle);
                break;
            }
        }
    }

    public void eatFood(ItemEx it) {
        int useId;
        // The tens digit of userRule picks the target: 1285 % 100 / 10 = 8 means the shown pet, 1
        // means the player, and anything else goes through setUseFood with the player as target.
        if (it.userRule % 100 / 10 == 1) {
            useId = EntityManager.s_pUser.getID();
        } else if (it.userRule % 100 / 10 == 8) {
            if (EntityManager.s_pUser.m_showPet == null) {
                CtrlManager.getInstance().MessageBox("没有出征的战灵", 1000);
                return;
            } else {
                useId = EntityManager.s_pUser.m_showPet.getID();
            }
        } else {
            setUseFood(it);
            useId = EntityManager.s_pUser.getID();
            // Automatic attack is switched through setopentattack before the item is sent.
            if (EntityManager.s_pUser.isautoattack)
                EntityManager.s_pUser.setopentattack();
        }
        sendUseItemPacketProcess(it.ID, useId);
    }

    public void sendUseItemPacketProcess(int itemId, int useId) {
        MyDataType[] myData = PacketProcess.createMyDataType(3);
        // Fields sent: byte 0, item id, target id.
        myData[0].setByte(0);
        myData[1].setInteger(itemId);
        myData[2].setInteger(useId);
        PacketProcess.getInstance().createPacket(2405, myData);
    }

}
