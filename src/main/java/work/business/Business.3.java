package work.business;
import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;

import cn.uc.gamesdk.UCGameSDK;

import java.util.Vector;

import work.api.Const;
import work.api.ImagePointer;
import work.api.Stringobj;
import work.gameobj.ItemEx;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

public class Business extends BusinessBase {

    public StringBuffer FillEquipAddGrid(CustomScreen oCs, ItemEx it, TextEx text, byte lvl) {
        Button bt = new Button("", 0, 0);
        bt.setImage(ItemEx.getItemTypeImageIndex(it.reqPro, true));
        bt.setItemQualityByTypeID(it.itemTypeID);
        ((Grid) oCs.getCtrl(oCs.id + 5)).setGridObj(bt, 0);//原
        ((Grid) oCs.getCtrl(oCs.id + 10)).setGridObj(bt, 0);//新
        String color = Utils.colorStr(it.itemTypeID);
        // The text control is only cleared here. The caller appends the addition lines to the
        // returned buffer after "追加:".
        text.clean();
        StringBuffer sb = Utils.AppendStr(null, "名称:" + color + it.name + "[追加" + lvl + "级]_");
        Utils.AppendStr(sb, "品质:" + color + SetEquipQualityStr(it) + "_");
        Utils.AppendStr(sb, "追加:");
        return sb;
    }

    public String[] SplitDataType(MyDataType[] data, OnCustomScreen oCs) {
        Vector vec = new Vector();
        MyDataType[] PlayerKeepPro  = 
    (MyDataType[])oCs._getVarAt(3);
        byte color = 3;
        int i;
        // data[4] holds the material count. Each material uses four slots from 5: icon, name,
        // required count, count left. Material i starts at i * 4 + 5, so the second one starts at
        // 9.
        for(i = 0; i < data[4].getData(); i++) {
            // Colour 2 marks a requirement above what is left, and 3 is the default.
            if(data[i * 4 + 7].getData()
     > data[i * 4 + 8].getData()) {
                color = 2;
            }
            vec.addElement(new String("#(" + data[i * 4 + 
    5].getData() + ",0)*" + color + data
                    [i * 4 + 6].toString() + "X" + 
    data[i * 4 + 7].getData()
                    + "*" + color + "@![剩余" + data[i * 4
     + 8].getData() + "]"));
        }

        color = 3;
        String[] KeepProStr = {"银两", "经验", "修为", "体力", "活力",
    "仙晶"};
        for(i = 0; i < 6; i++) {
            // The six currency costs follow the materials; with 2 materials they start at
            // data[13]. PlayerKeepPro must have at least six entries, in KeepProStr order.
            int tmp = data[data[4].getData() * 4 +
     5 + i].getData();
            if(tmp != 0) {
                if(tmp > PlayerKeepPro[i].getData()) {
                    color = 2;
                }
                vec.addElement(new String("*" + color + tmp +
     KeepProStr[i] + "*" + color + "@![剩余" + PlayerKeepPro[i].getData() + "]"));
            }
        }
        String[] str = new String[vec.size()];


        for(i = 0; i < str.length; i++) {
            str[i] = (String)vec.elementAt(i);
        }
        return str;
    }

    public void initEquipFuseScreen(OnCustomScreen oCs, boolean isClearAll, int action) {
        // Without clearing everything, there is nothing to reset until a secondary item (var 1) is
        // set.
        if (oCs == null || (!isClearAll && oCs._getVarAt(1) == null)) {
            return;
        }
        // Vars 0/2 hold the main item and its ID, 1/3 the secondary item and its ID, and 4 the
        // action. A partial reset keeps the main slot and clears only the secondary.
        for (int i = 0; i < 4; i++) {
            if (isClearAll || i != 0 && i != 2) {
                oCs.setVarAt(i, null);
            }
        }
        oCs.setVarAt(4, new MyDataType(action));

        Grid grid1 = (Grid) oCs.getCtrl(2);
        Grid grid2 = (Grid) oCs.getCtrl(3);
        TextEx tx = (TextEx) oCs.getCtrl(5);

        if (isClearAll) {
            grid1.addGridImgObj(new ImagePointer(5610000), 0);
            grid1.addGridStrObj("请放入主装备", Const.colorValArray[6], 1);
        }

        grid2.addGridImgObj(new ImagePointer(5610000), 0);
        grid2.addGridStrObj("请放入副装备", Const.colorValArray[6], 1);
        tx.clean();
        tx.addContent("消耗：");
        tx.setWH(0, tx.getTotalHeight());
        oCs.setWndCtrlPos(1, false, (byte) 0);
    }

    public void addEquipToFuse(String strConst) {
        OnCustomScreen oCs = (OnCustomScreen) 
    (CtrlManager.getInstance().QueryCustomScreen(58));
        if (oCs == null) {
            return;
        }
        ItemEx it;
        Grid grid;
        int focusedID = oCs.getfocusedID_new();
        if (focusedID == 2) {
            it = (ItemEx) oCs._getVarAt(0);
        } else {
            it = (ItemEx) oCs._getVarAt(1);
        }
        grid = (Grid) oCs.getCtrl(focusedID);
        int actionType = oCs.getVarAt(4).getData();

        if (focusedID == 2) {
            if (oCs._getVarAt(1) == null) {
                oCs.setVarAt(1, null);
            }
            oCs.setVarAt(2, new MyDataType(it.ID));
            // Putting in a new main item resets the secondary slot and its prompt, since the old
            // pair no longer applies.
            initEquipFuseScreen(oCs, false, actionType);
        } else if (focusedID == 3) {
            oCs.setVarAt(3, new MyDataType(it.ID));
        }

        if (it == null || grid == null) {
            return;
        }
        Button bt = new Button("", 0, 0);
        bt.setItemQuality(it);
        grid.setGridObj(bt, 0);
        grid.addGridStrObj(it.name, Const.colorValArray[6], 1);
        if (strConst != null) {
            TextEx tx = (TextEx) oCs.getCtrl(5);
            if (tx != null) {
                tx.clean();
                tx.addContent("消耗：_" + strConst);
                tx.setWH(0, tx.getTotalHeight());
                // Lets focus move down from control 4 into the cost text once it has content.
                oCs.getCtrl(4).downID = 5;
            }
        }
    }

    public void sendEquipValidate(ItemEx it) {
        OnCustomScreen oCs = (OnCustomScreen) 
   (CtrlManager.getInstance().QueryCustomScreen(58));
        if (oCs == null || it == null) {
            return;
        }
        int focusedID = oCs.getfocusedID_new();
        int actionType = oCs.getVarAt(4).getData();

        // Focus 2 is the main grid and 3 the secondary. The sub-command depends on the action: 0
        // sends 69/27, any other value sends 90/91.
        if (focusedID == 2) {
            oCs.setVarAt(0, it);
            if (actionType == 0) {
    PacketProcess.getInstance().createPacket(1521, new MyShort((short) 69), new MyInteger(it.ID));    
            } else {
    PacketProcess.getInstance().createPacket(1521, new MyShort((short) 90), new MyInteger(it.ID));
            }
        } else if (focusedID == 3) {
            oCs.setVarAt(1, it);
            ItemEx it1 = (ItemEx) oCs._getVarAt(0);
            // The secondary check sends both IDs, so it needs the main item already stored in var
            // 0.
            if (it1 == null) {
                return;
            }
            if (actionType == 0) {
    PacketProcess.getInstance().createPacket(1521, new MyShort((short) 27), new MyInteger(it1.ID), new MyInteger(it.ID));    
            } else {
    PacketProcess.getInstance().createPacket(1521, new MyShort((short) 91), new MyInteger(it1.ID), new MyInteger(it.ID));
            }
        }
        CtrlManager.getInstance().closeCtrl(93);
    }

    public void upDateEquipFuseOK(OnCustomScreen oCs) {
        MyDataType ID1;
        MyDataType ID2;
        int actionType; 
        int focusedID;

        focusedID = oCs.getfocusedID_new();
        ID1 = (MyDataType) oCs._getVarAt(2);
        ID2 = (MyDataType) oCs._getVarAt(3);
        actionType = oCs.getVarAt(4).getData();

        if (focusedID == 2) {
            m_BusinessOne.createBag(1, oCs, true, new String[]{"选择", "查看"}, true, (short) 0, 100);
        } else if (focusedID == 3) {
            // The secondary slot and the fuse action both require a main item first. Focus moves
            // back to the empty slot with a prompt.
            if (ID1 == null) {
                oCs.setFocusedId(2);
                CtrlManager.getInstance().MessageBox("请放入主装备", 1000);
            } else {
                m_BusinessOne.createBag(1, oCs, true, new String[]{"选择", "查看"}, true, (short) 0, 100);
            }
        } else if (focusedID == 4) {//执行融合
            if (ID1 == null) {
                oCs.setFocusedId(2);
                CtrlManager.getInstance().MessageBox("请放入主装备", 1000);
            } else if (ID2 == null) {
                oCs.setFocusedId(3);
                CtrlManager.getInstance().MessageBox("请放入副装备", 1000);
            } else {
                if (actionType == 0) {
    // Sent only when both IDs are set: 28 for action 0, otherwise 92.
    PacketProcess.getInstance().createPacket(1521, new MyShort((short) 28), new MyInteger(ID1.getData()), new MyInteger(ID2.getData()));    
                } else {
    PacketProcess.getInstance().createPacket(1521, new MyShort((short) 92), new MyInteger(ID1.getData()), new MyInteger(ID2.getData()));
                }
            }
        } else if (focusedID == 5)  {//消耗材料
            // Focus 5 is the cost text; the focused entry's data1 is the item requested with 1032
            // sub 2.
            Stringobj so = ((work.ui.TextEx)oCs.getCtrl(5)).getFoucsSobj();
            if (so != null) {
                PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 2), new MyInteger(so.getData1())); 
            }
        }
    }

    public String getConstStr(PacketProcess pPacketProcess) {
        String[] CostName = {"银两", "经验", "修为", "体力", "活力", "仙晶"};
        String strConst = "";
        int nColor;
        byte amount = pPacketProcess.getByteParamAt(7);
        for (int j = 0; j < amount; j++) {
            // Each material takes five params from 8: type ID, icon, name, required count, count
            // left. Material j starts at j * 5 + 8, so the second one starts at 13.
            int idMaterialType = pPacketProcess.getIntParamAt(j * 5 + 8);
            int icon = pPacketProcess.getIntParamAt(j * 5 + 9);
            String name = pPacketProcess.getStringParamAt(j * 5 + 10);
            short usMaterialNum = pPacketProcess.getShortParamAt(j * 5 + 11);
            short usMaterialNumLeft = pPacketProcess.getShortParamAt(j * 5 + 12);
            if (usMaterialNumLeft < usMaterialNum) {
                nColor = 2;
            } else {
                nColor = 3;
            }
            if (usMaterialNum != 0 && idMaterialType != 0) {
                strConst += "#(" + icon + ",0)" + "*" + nColor + name + "X" + usMaterialNum + "(" + usMaterialNumLeft + ")*@!(" + idMaterialType + ")_";
            }
        }
        for (int i = 0; i < 6; i++) {
            // Player holdings are int params 1..6 and the six costs follow the materials at amount
            // * 5 + 8; with amount 2 the costs sit at params 18..23, compared against params 1..6
            // in the same order as CostName.
            if (pPacketProcess.getIntParamAt(i + 1) < pPacketProcess.getIntParamAt(amount * 5 + 8 + i)) {
                nColor = 2;
            } else {
                nColor = 3;
            }
            if (pPacketProcess.getIntParamAt(amount * 5 + 8 + i) != 0) {
                if (i == 0) {
                    strConst += "*" + nColor + CostName[i] + "：" + Utils.getStrMoney(pPacketProcess.getIntParamAt(amount * 5 + 8 + i)) + "(" + Utils.getStrMoney(pPacketProcess.getIntParamAt(i + 1)) + ")_";
                } else {
                    strConst += "*" + nColor + CostName[i] + "：" + pPacketProcess.getIntParamAt(amount * 5 + 8 + i) + "(" + pPacketProcess.getIntParamAt(i + 1) + ")_";
                }
            }
        }
        // Every entry ends with "_", and this drops the last one. If no material or cost is
        // nonzero, strConst is empty and substring(0, -1) throws StringIndexOutOfBoundsException.
        return strConst.substring(0, strConst.length() - 1);
    }

    public void upDateEquipAddOK(OnCustomScreen oCs) {
        ItemEx it = null;
        MyDataType[] MatCons = null;
        Grid grid;
        int index;


        // Control IDs are offsets from oCs.id: +5 equipment grid, +7 level list, +8 info text, +9
        // material list, +10 result grid, +11 confirm.
        if (oCs.getfocusedID() == oCs.id + 5) {
            grid = (Grid) oCs.getCtrl(oCs.id + 5);
            if (grid.getGridObj(0) != null) {//有装备
                m_Engine.createMenu(-1, -1, 1, 34, 0, new String[]{"更换", "查看"}, 2048, oCs);
            } else {//无装备
                PacketProcess.getInstance().createPacket(1521, new MyShort((short) 30));
            }
        } else if (oCs.getfocusedID() == oCs.id + 11) {//执行追加
            index = ((StringList) oCs.getCtrl(oCs.id + 7)).getSel();
            // Var index + 1 holds the material array for the level selected in list +7. Element 0
            // is the ID sent with the request.
            MatCons = ((MyDataType[]) oCs._getVarAt(index + 1));
            it = (ItemEx) oCs._getVarAt(0);
    PacketProcess.getInstance().createPacket(1521, new MyShort((short) 29), new MyInteger(it.ID), new MyInteger(MatCons[0].getData()));
        } else if (oCs.getfocusedID() == oCs.id + 10) {
            it = (ItemEx) oCs._getVarAt(0);
            if (it != null) {
                PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 12), new MyInteger(it.ID), new MyInteger(oCs.getVarAt(4).getData()));
            }
        } else if (oCs.getfocusedID() == oCs.id + 9) {//材料列表
            index = ((StringList) oCs.getCtrl(oCs.id + 7)).getSel();
            MatCons = ((MyDataType[]) oCs._getVarAt(index + 1));
            if (MatCons != null) {
                index = ((StringList) oCs.getCtrl(oCs.id + 9)).getSel();
                // Uses the same slot that SplitDataType shows as the material icon.
                PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 2), new MyInteger(MatCons[index * 4 + 5].getData()));
            }
        }
    }

    public void upDateEquipAddLeftRight(OnCustomScreen oCs) {
        int index;
        MyDataType[] MatCons;
        if (oCs.getfocusedID() == oCs.id + 7) {//底层string list
            index = ((StringList) oCs.getCtrl(oCs.id + 7)).getSel();
            MatCons = ((MyDataType[]) oCs._getVarAt(index + 1));
            StringBuffer sb = 
         Utils.AppendStr(null, "*6成功率:*3" + (MatCons[2].getData()
         / 10) + "% ");
            // A value of 1 in element 1 means a failure drops the level to the one in element 3.
            if (MatCons[1].getData() == 
   1) {
                Utils.AppendStr(sb, "*6失败降至:*2" + MatCons
             [3].getData() + "级");
            }
            ((TextEx) oCs.getCtrl(oCs.id + 8)).clean();
            ((TextEx) oCs.getCtrl(oCs.id + 8)).addContent(sb.toString());
            String[] str = SplitDataType(MatCons, 
oCs);
            ((StringList) oCs.getCtrl(67009)).addStringArray(str);
        }
    }

    public void EquipAddMenuCommand(OnCustomScreen oCs, int index, int type) {
        String menuStr = Engine.getInstance().getMenuSelStr(10);
        if (menuStr.equals("查看")) {
            ItemEx it = (ItemEx) oCs._getVarAt(index);
            PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 1), new MyInteger(it.ID));
        } else if (menuStr.equals("更换")) {
            // type 0 gives 30, the same sub-command sent when the equipment grid is empty.
            int nType = type + 30;
            PacketProcess.getInstance().createPacket(1521, new MyShort(nType));
        }
    }

    public void addMacipMenuCommand(OnCustomScreen oCs) {
        String menuStr = Engine.getInstance().getMenuSelStr(10);
        int sel = ((Grid) oCs.getCtrl(251003)).getSel();
        if (menuStr.equals("查看")) {
    // appMapicItemDB keeps three entries per item, with the item ID first, so row sel starts at
    // sel * 3.
    PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 1), new MyInteger(Integer.parseInt(String.valueOf(appMapicItemDB.elementAt(sel * 3)))));
        } else if (menuStr.equals("附魔")) {
    PacketProcess.getInstance().createPacket(1009, new MyShort((short) 136), new MyByte(0), new MyInteger(Integer.parseInt(String.valueOf(appMapicItemDB.elementAt(sel * 3)))), new MyInteger(Integer.parseInt(String.valueOf(oCs.getVarAt(0)))));
        }
    }

    public int getWnID(OnCustomScreen oCs) {
        int wndId = ((MyInteger) oCs.getVarAt(0)).nData;
        int type = 0;
        // Window 2923 maps to 0 and 2924 to 1; any other ID also gives 0. Only 2924 clears var
        // 13002.
        if (wndId == 2923) {
            type = 0;
        } else if (wndId == 2924) {
            type = 1;
            Utils.setSCreenVar(oCs, 13002, null);
        }
        return type;
    }

    public void equipBoreMenu(OnCustomScreen oCs) {
        String menuStr = Engine.getInstance().getMenuSelStr(10);
        if (menuStr.equals("查看")) {
            // Control 13005 pairs with var 1 and 13007 with var 2.
            if (oCs.getfocusedID() == 13005) {
                PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 1), oCs.getVarAt(1));
            } else if (oCs.getfocusedID() == 13007) {
                PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 1), oCs.getVarAt(2));
            }
        } else if (menuStr.equals("更换")) {
            if (oCs.getfocusedID() == 13005) {
                PacketProcess.getInstance().createPacket(1521, new MyShort((short) 34), new MyInteger(getWnID(oCs)));
            } else if (oCs.getfocusedID() == 13007) {
                PacketProcess.getInstance().createPacket(1521, new MyShort((short) 35), oCs.getVarAt(1));
            }
        }
    }

    public void creatRoleMenuComand(OnCustomScreen cs) {
        if (cs == null) {
            return;
        }
        String selStr = Engine.getInstance().getMenuSelStr(10);
        if (selStr.equals(Const.other_str[402])) {
            cs.initCreateRole();
            cs.setVarAt(6, new MyDataType((long)0));
            hideRoleCtrl((byte) 1, cs);
        } else if (selStr.equals(Const.other_str[621])) {
            CtrlManager.getInstance().EditBox(Const.other_str[428], Const.other_str[372], CtrlManager.idWndtoidCtrl(10) + 4, CtrlManager.idWndtoidCtrl(10) + 101, true, cs, null, 4, 11);
        } else if (selStr.equals(Const.other_str[622])) {
            int index = ((Grid) cs.getCtrl(10024)).getSel();
            // The first field of the selected login role is the ID sent to enter the game.
            PacketProcess.getInstance().createPacket(1081, new MyInteger(((MyDataType[]) BusinessOne.getBusiness().m_LoginRole.elementAt(index))[0].getData()));
            MyGameCanvas.setConnectNowTime(true, false);
    MyGameCanvas.isTalkNpc_Time = 50000L;
            String[] str = Utils.getSaveLastLoginUserInfo();
            if (str != null && str.length >= 2) {
                Utils.SaveLastLogin(str[0], str[1], str[2], index);
            }
        } else {
            String[] str = new String[9];
            str[0] = "一";
            str[1] = "二";
            str[2] = "三";
            str[3] = "四";
            str[4] = "五";
            str[5] = "六";
            str[6] = "七";
            str[7] = "八";
            str[8] = "九";
            // Matches "一线".."九线" to line index 0..8. With no match, ServerLineIndex keeps its
            // earlier value.
            for (byte i = 0; i < str.length; i++) {
                if (selStr.equals(str[i] + "线")) {
                    ServerLineIndex = i;
                    break;
                }
            }
            String sid = UCGameSDK.defaultSDK().getSid();
            // The SDK sid is passed as both credentials. The account poster starts only after the
            // login call.
            loginGame_new(cs, 4, sid, sid);
            Engine.getInstance().tcpAccountPoster.start();
    
        }
    }

    public String[] getClanName(short[] clan) {

        String[] str = new String[clan.length];
        String[] player_attr = Utils.splitString(ScreenBase.getFileStr("player_attr", "str4", "data1"), ",");

        for (int i = 0; i < clan.length; i++) {
            // Clan values are offset by 3 into player_attr: clan value 2 reads element 5.
            str[i] = player_attr[clan[i] + 3];
        }
        return str;
    }
}
