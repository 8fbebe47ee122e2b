package work.business;
import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyInteger;
import base.utils.MyLong;

import java.util.Vector;

import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.Button;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

public class Business extends BusinessBase {

    /** 设置商店或仓库物品属性信息 */
    public void setShopStr(ItemEx it, CustomScreen cs) {
        if (cs.getCtrl(2) == null) return;
        String moneyName = "", ctrlMoneyName = "", ctrlmoey = "", moneyReserve = "";
        String[] otherStr_2 = Utils.splitString(ScreenBase.getFileStr("otherStr_2", "str3", "data1"), ",");
        // Only states 0 and 2 fill the currency strings. Other states leave them empty.
        switch (shopState) {
        case 0:
            ctrlMoneyName = otherStr_2[2] + "银两";
            ctrlmoey = Utils.getStrMoney(((MyInteger) EntityManager.s_pUser.m_InfoData.elementAt(15)).nData);
            moneyReserve = Utils.getStrMoney(((MyInteger) EntityManager.s_pUser.m_InfoData.elementAt(40)).nData);
            break;
        case 2:
            moneyName = cs.getVarAt(0).toString();
            ctrlMoneyName = otherStr_2[2] + moneyName;
            ctrlmoey = cs.getVarAt(1).getData() + "";
            break;
        }
        int focusedID = cs.getfocusedID_new();
        // 当前获得焦点的是否是背包物品信息显示
        boolean isShow = false;
        // Item details show for focus on ctrl 1, or on ctrl 4 unless in state 4.
        if (it != null && ((focusedID == 4 && shopState != 4) || focusedID == 1)) isShow = true;
        // 商店物品卖出价格
        int storagemoney = getShopBagItemSaleMoney(cs, it);
        TextEx text3 = (TextEx) cs.getCtrl(2);
        text3.clean();
        StringBuffer sb = Utils.AppendStr(null, Const.other_str[6]);
        if (isShow) {
            Utils.AppendStr(sb, Utils.colorStr(it.itemTypeID));
            Utils.AppendStr(sb, it.name);
        }
        text3.addString(sb.toString());
        if (shopState == 4) {
            sb = Utils.AppendStr(null, "*9需要：");
            // 置换材料需求数量
            String num = "";
            if (it != null && isShow) {
                sb = Utils.AppendStr(sb, "#(" + it.idIconCost + ",0)*0" + it.costName);
                num = (int) it.usCostNum + "";
            }
            text3.addString(sb.toString());

            sb = Utils.AppendStr(null, "*9数量：*0" + num);
        } else {
            sb = Utils.AppendStr(null, "*9" + Const.other_str[411]);
            if (ShopType == 99 || ShopType == 98) {
                String Mtype = "";
                if (it != null && it.ucBinding == 3) Mtype = "(储备金)";
                sb = Utils.AppendStr(sb, Mtype);
            }
            Utils.AppendStr(sb, "：*0");
            if (isShow) {
                // Outside state 0, a focused bag item displays price 0.
                if (shopState != 0 && focusedID == 4) Utils.AppendStr(sb, 0L);
                else {
                    // State 0 formats through getStrMoney. Other states print the raw number
                    // followed by the currency name from var 0.
                    if (shopState == 0) Utils.AppendStr(sb, Utils.getStrMoney(storagemoney));
                    else Utils.AppendStr(sb, storagemoney);
                }
                Utils.AppendStr(sb, " " + moneyName);
            }
        }
        text3.addString(sb.toString());
        if (shopState != 4) {
            if (shopState == 0) {
                sb = Utils.AppendStr(null, "*9储备金");
                Utils.AppendStr(sb, "：*0");
                Utils.AppendStr(sb, moneyReserve);
                text3.addString(sb.toString());
            }
            sb = Utils.AppendStr(null, "*9" + ctrlMoneyName);
            Utils.AppendStr(sb, "：*0");
            Utils.AppendStr(sb, ctrlmoey);
            text3.addString(sb.toString());
        }
        // 物品提示
        if (focusedID == 1) addItemTip(1, cs, it);
        else if (focusedID == 4) addItemTip(4, cs, it);
        // The text box must be sized to its content before ctrl 29 is placed below it.
        text3.setWH(0, text3.getTotalHeight());
        // 提示信息y坐标
        cs.getCtrl(29).setPospx(0, text3.py + text3.height);
        if (ShopType == 98) {
            cs.activeCtrl(30);
            cs.getCtrl(31).posyIndex = 703000;
            cs.getCtrl(30).posyIndex = 700201;
        } else {
            cs.disactiveCtrl(30);
            cs.getCtrl(31).posyIndex = 700201;
        }
        cs.setWndCtrlPos(1, false, (byte) 0);
        // Read after setWndCtrlPos so ctrl 4 has its final position.
        cs.wnd_height = cs.getCtrl(4).py + cs.getCtrl(4).height - 10;
    }

    public int getShopBagItemSaleMoney(CustomScreen cs, ItemEx it) {
        int storagemoney = 0;
        if (it != null) {
            storagemoney = it.money;
            if (shopState == 0) {
                int module = 0;
                // When var 5 is absent, module stays 0, so a bag item focused on ctrl 4 prices at
                // 0.
                if (cs.getVarAt(5) != null) {
                    // A binding value ending in 3 (modulo 100) reads discounts from vars 7/8;
                    // other values read them from vars 5/6. Item types 100 and 209 use the lower
                    // var of each pair.
                    if (it.ucBinding % 100 != 3) {
                        if (!ItemEx.TestType(100, it.itemTypeID) && !ItemEx.TestType(209, it.itemTypeID)) {
                            module = cs.getVarAt(6).getData();// 兵书战甲对应的折扣
                        } else {
                            module = cs.getVarAt(5).getData();
                        }
                    } else {
                        if (!ItemEx.TestType(100, it.itemTypeID) && !ItemEx.TestType(209, it.itemTypeID)) {
                            module = cs.getVarAt(8).getData();
                        } else {
                            module = cs.getVarAt(7).getData();
                        }
                    }
                }
                // The discount applies only while the bag grid (ctrl 4) has focus. Otherwise the
                // item's plain money is returned.
                if (cs.getfocusedID_new() == 4) {
                    // 精炼石和道具
                    if (ItemEx.TestType(100, it.getitemtypeid()) || ItemEx.TestType(209, it.getitemtypeid())) { // 精练石或道具
                        // The discount is in thousandths and integer division truncates at each
                        // step. For example, money 200, module 800, amount 5 and amountLimit 10
                        // gives 200*800/1000 = 160, then *5 = 800, then /10 = 80. amountLimit must
                        // be non-zero here.
                        storagemoney = it.money * module / 1000 * it.amount / it.amountLimit;
                    } else {
                        storagemoney = it.money * module / 1000 * it.amount;
                    }
                }
                // Negative results, such as from a negative module or an int product that
                // overflows, are shown as 0.
                if (storagemoney <= 0) storagemoney = 0;
            }
        }
        return storagemoney;
    }

    public ItemEx ungetShopItemEx(CustomScreen cs) {
        if (m_ItemShop == null) return null;
        ItemEx it;
        int cont = m_ItemShop.size();
        if (cs.getCtrl(1) != null) {
            int index = ((Grid) cs.getCtrl(1)).getSel(); // 列表中的索引处
            for (int i = 0; i < cont; i++) {
                it = (ItemEx) m_ItemShop.elementAt(i);
                // place stores page*9 + slot. For example, page 2 and selection 4 match place 22.
                if (it.place == gridesshopindex * 9 + index) return it;
            }
        }
        return null;
    }

    public ItemEx getVipShopItemEx(CustomScreen cs) {
        StringList sl = (StringList) cs.getCtrl(2);
        if (sl != null) {
            Button bt = (Button) cs.getCtrl(7);
            if (bt.m_SaveAs != null && bt.m_SaveAs.length > 0) {
                // m_SaveAs holds {current page, total pages, items per page, tab}, as written by
                // VIPShopLoad. Page 3 with 6 per page starts at index 12.
                short startIndex = (short) (bt.m_SaveAs[2] * (bt.m_SaveAs[0] - 1));
                short index = (short) (sl.getSel() + startIndex);
                if (m_ItemShop != null && index >= 0 && index < m_ItemShop.size()) return (ItemEx) m_ItemShop.elementAt(index);
            }
        }
        return null;
    }

    public ItemEx getRepurchaseEquipmentEX(CustomScreen cs) {
        ItemEx ex = null;
        if (m_ItemShop != null) {
            int cont = m_ItemShop.size();
            int nowPage = cs.getVarAt(0).getData(); // 当前所在页
            if (cs.getCtrl(1) != null) {
                int index = ((Grid) cs.getCtrl(1)).getSel(); // 列表中的索引处
                // Repurchase pages hold 36 items. Page 2 with selection 5 gives index 41. Past the
                // end, null is returned.
                int realIndex = index + (nowPage - 1) * 36;
                if (realIndex < cont) ex = (ItemEx) m_ItemShop.elementAt(realIndex);
            }
        }
        return ex;
    }

    public ItemEx getVipShopBagItemEx(CustomScreen cs) {
        Grid grid = (Grid) cs.getCtrl(4);
        if (grid != null && vipShopBag != null) {
            // The grid shows the bag newest first, so selection 0 maps to the last element. With
            // size 5, sel 0 gives element 4. A result of 0 or less yields null.
            byte index = (byte) (vipShopBag.size() - grid.getSel());
            if (index > 0) return (ItemEx) vipShopBag.elementAt(index - 1);
        }
        return null;
    }

    // VIP商店
    public void VIPShopLoad(CustomScreen cs, int add) {
        int offy = 23;
        // Controls stack upward from the screen bottom with a 23-pixel margin: ctrl 4, then ctrl
        // 3, then buttons 5, 6 and 7 two pixels above.
        cs.getCtrl(4).setPospx(0, MyGameCanvas.ch - offy - cs.getCtrl(4).height);
        cs.getCtrl(3).setPospx(0, MyGameCanvas.ch - offy - cs.getCtrl(3).height - cs.getCtrl(4).height);
        // 按钮
        cs.getCtrl(6).setPospx(0, MyGameCanvas.ch - offy - cs.getCtrl(3).height - cs.getCtrl(4).height - cs.getCtrl(6).height - 2);
        cs.getCtrl(5).setPospx(0, MyGameCanvas.ch - offy - cs.getCtrl(3).height - cs.getCtrl(4).height - cs.getCtrl(5).height - 2);
        cs.getCtrl(7).setPospx(0, MyGameCanvas.ch - offy - cs.getCtrl(3).height - cs.getCtrl(4).height - cs.getCtrl(7).height - 2); // 分页按钮

        StringList sl = (StringList) cs.getCtrl(1);
        Button bt = (Button) cs.getCtrl(7);
        byte curSel = 0;

        // 第一次进入或换标签时为null
        if (bt.m_SaveAs != null && bt.m_SaveAs.length > 0) curSel = (byte) bt.m_SaveAs[3];// 当前选中的是哪个标签
        Vector[] itemVec = getShopItemVec(curSel + 1, 0);

        // Returning here leaves the previous m_ItemShop in place.
        if (itemVec == null || itemVec[0] == null) return;
        m_ItemShop = itemVec[0];
        vipShopIteninfo = itemVec[1];// 奖励物品信息
        StringList sl2 = (StringList) cs.getCtrl(2);
        ScreenBase sb = cs.getCtrl(5);
        // List 2 fills the gap between list 1's bottom and button 5's top, so the buttons must be
        // positioned first.
        short sl2Height = (short) (sb.py - sl.py - sl.height);
        sl2.height = sl2Height;
        sl2.setListWH(80 * 2, 40);
        // Rows of height 40 in two columns. For example, height 170 gives 4 rows and 8 items. A
        // height under 40 makes this 0.
        byte maxRow = (byte) (sl2.height / 40 * 2); // 一页最多展示maxRow个
        short size = (short) itemVec[0].size();
        byte nowPage, allPage, amount;
        if (add != 0 && bt.m_SaveAs != null && bt.m_SaveAs.length > 0) {
            // When paging, the total page count is taken from saved state. The last page shows the
            // remainder: 19 items at 8 per page gives 3 pages, the last with 3 items.
            nowPage = (byte) (bt.m_SaveAs[0] + add);
            allPage = (byte) bt.m_SaveAs[1];
            if (nowPage < allPage) amount = maxRow;
            else amount = (byte) ((size % maxRow == 0) ? maxRow : (size % maxRow));
        } else {
            nowPage = 1;
            if (maxRow > size) {
                allPage = 1;
                amount = (byte) size;
            } else {
                // Ceiling division: 19 / 8 gives 2, plus 1 for the remainder, so 3.
                allPage = (byte) (size / maxRow);
                if (size % maxRow != 0) allPage = (byte) (allPage + 1);
                amount = maxRow;
            }
        }
        short startIndex = (short) ((nowPage - 1) * maxRow);
        bt.m_SaveAs = new int[] { nowPage, allPage, maxRow, curSel };// maxRow也是一页的数量
        bt.setText(nowPage + "" + "/" + allPage);
        // 0：当前页；1：总页数；2：一页的数量；3：curSel
        String[] strSl = new String[amount];
        for (int i = 0; i < amount; i++) {
            ItemEx it = (ItemEx) m_ItemShop.elementAt(i + startIndex);
            strSl[i] = ("#(" + it.reqPro + ",0)") + it.name;
        }
        sl2.reset();
        sl2.addStringArray(strSl);
        TextEx tx = (TextEx) cs.getCtrl(3);
        tx.clean();
        tx.addContent("*9持有仙晶：*0" + ((MyInteger) EntityManager.s_pUser.m_InfoData.elementAt(17)).nData);// 持有仙晶文本

        cs.setWndCtrlPos(2, false, (byte) 0);
    }

    // 加载临时背包
    public void vipShopTempBagLoad(CustomScreen cs) {
        Grid grid = (Grid) cs.getCtrl(4);
        if (grid != null) {
            grid.clear();
            short size = (short) vipShopBag.size();
            // Only as many items as the grid has cells are shown. The oldest items beyond that are
            // not displayed.
            byte amount = (byte) (size > grid.getGridZize() ? grid.getGridZize() : size); // 需要展示的个数
            for (byte i = 0; i < amount; i++) {
                // Cell i holds element size-1-i, the same reverse mapping that getVipShopBagItemEx
                // reads.
                ItemEx it = (ItemEx) vipShopBag.elementAt(size - i - 1); // 临时包裹中物品从0开始放
                Button b = new Button("", 0, 0);
                b.setItemQuality(it); // 展示当前的道具
                grid.setGridObj(b, i);
                if (it.typeOverAdd()) grid.setAmount(i, it.amount);
            }
            // 显示持有仙晶
            TextEx tx = (TextEx) cs.getCtrl(3);
            tx.clean();
            tx.addContent("*9持有仙晶：*0" + ((MyInteger) EntityManager.s_pUser.m_InfoData.elementAt(17)).nData);
        }
    }

    // 把商店里面的物品添加到临时背包内
    public void vipShopAddTmpItemEx(int itemId) {
        int cont = EntityManager.itemDB.size();
        ItemEx it;
        byte amount = (byte) vipShopBag.size();
        for (int i = 0; i < cont; i++) {
            it = (ItemEx) EntityManager.itemDB.elementAt(i);
            if (itemId == it.ID) {
                // Removing a matching entry and appending the item moves it to the end, which is
                // shown first. Only the first match is removed. If itemId is not in itemDB, the
                // bag is unchanged.
                for (int j = 0; j < amount; j++) { // 检查是否已经存在
                    if (((ItemEx) vipShopBag.elementAt(j)).ID == itemId) {
                        vipShopBag.removeElementAt(j);
                        break;// 删除已有项,
                    }
                }
                vipShopBag.addElement(it);
                return;
            }
        }
    }

    // 删除一条物品
    public void deleteItem(Vector vec, int id) {
        if (vec == null) return;
        int cont = vec.size();
        ItemEx it;
        for (int i = 0; i < cont; i++) {
            it = (ItemEx) vec.elementAt(i);
            if (it.ID == id) {
                vec.removeElementAt(i);
                return;
            }
        }
    }

    // 摇钱树界面初始化
    public void cashCowWndInit(CustomScreen cs, byte actionType) {
        // Type 0 initialises land plots and type 1 seed state. Other values do nothing.
        if (actionType == 0) {
            if (landStute == null) landStute = new Vector();
            // 90 slots hold 9 plots of 10 fields each: plot index, four bytes, four ints and one
            // long.
            landStute.setSize(90); // 每块土地占10项，共9块
            Grid gd1 = (Grid) cs.getCtrl(228001);
            gd1.setMode(8192, true);
            for (int i = 0; i < 9; i++) {
                int index = i * 10;
                Button button = new Button("", 0, 0);
                ImagePointer image = new ImagePointer(7212828);
                landStute.setElementAt(new MyByte(i), index++); // 土地索引
                landStute.setElementAt(new MyByte((byte) 0), index++);
                landStute.setElementAt(new MyByte((byte) 0), index++);
                landStute.setElementAt(new MyByte((byte) 0), index++);
                landStute.setElementAt(new MyByte((byte) 0), index++);
                landStute.setElementAt(new MyInteger(0), index++);
                landStute.setElementAt(new MyInteger(0), index++);
                landStute.setElementAt(new MyInteger(0), index++);
                landStute.setElementAt(new MyInteger(0), index++);
                landStute.setElementAt(new MyLong(0L), index++);
                button.setImageBack(image);
                gd1.setGridObj(button, i);
            }
            ((Grid) cs.getCtrl(2)).setGridObj(new Button("", Const.colorValArray[5], 0), 0);
            ImagePointer seedImage = new ImagePointer(7201616);
            Button temp = new Button("", 0, 0);
            temp.setImageBack(seedImage);
            ((Grid) cs.getCtrl(3)).setGridObj(temp, 0);
            ((Button) cs.getCtrl(4)).setText("购买");
            ((Button) cs.getCtrl(5)).setText("升级土地");
            cs.setWndCtrlPos(1, false, (byte) 0);
        } else if (actionType == 1) {
            if (seedStute == null) seedStute = new Vector();
            // 15 slots: three bytes, an int, a byte, then a byte and an int for each of the 5
            // qualities.
            seedStute.setSize(15);
            int ucQualityNums = 5;
            int i = 0;
            for (; i < 3; i++)
                seedStute.setElementAt(new MyByte((byte) 0), i);
            seedStute.setElementAt(new MyInteger(0), i++);
            seedStute.setElementAt(new MyByte((byte) 0), i++);
            // 每种品质占两项
            for (int j = 0; j < ucQualityNums; j++) {
                seedStute.setElementAt(new MyByte((byte) 0), i++);
                seedStute.setElementAt(new MyInteger(0), i++);
            }
        }
    }

}
