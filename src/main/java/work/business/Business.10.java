package work.business;
import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;

import work.api.Const;
import work.gameobj.ItemEx;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.ScreenBase;
import work.ui.StringList;

public class Business extends BusinessBase {

   public void shopScreenBuyConfirm( CustomScreen cs, ItemEx it, int csId ) {
        String[] OftenUsedStr = Utils.splitString( ScreenBase.getFileStr("OftenUsedStr", "str3", "data1" ), ",");
        // The item name sits between the *2 and *0 markers, the same as in the sell prompt.
        StringBuffer sb = Utils.AppendStr( null, Const.button_str[9] + "*2" + it.name + "*0" + OftenUsedStr[15]);
        String str = "*2(该物品在购买后将";

        // ucBinding packs two fields: the hundreds digit is the lock flag (see the sell branch)
        // and the last two digits are the binding kind. Kind 4 gets the "cannot be broken down"
        // notice and any other positive value gets the "bound to you" notice, so 104 shows the
        // first and 101 the second.
        if ( it.ucBinding > 0 && it.ucBinding % 100 != 4) {
            Utils.AppendStr( sb, str);
            Utils.AppendStr( sb, "与您绑定，无法进行交易!)");
        } else if ( it.ucBinding % 100 == 4 ) {
            Utils.AppendStr( sb, str);
            Utils.AppendStr( sb, "无法分解!)" );
        }
        String [] otherStr_2 = Utils.splitString( ScreenBase.getFileStr("otherStr_2", "str3", "data1"), "," );
        CustomScreen uncs;
        // Control ids come from the window id: +1/+101 mark the buy prompt, and the sell prompt
        // uses +2/+102. csId is 7 for the normal shop and 252 for the VIP shop.
        uncs = ( ( CustomScreen )CtrlManager.getInstance().EditBox( sb.toString(), otherStr_2[0], CtrlManager.idWndtoidCtrl( csId ) + 1, CtrlManager.idWndtoidCtrl( csId ) + 101, true, cs, null, 2, 3 ) );
        // getClass() dereferences the result, so a null from EditBox throws NullPointerException
        // here rather than on the control lookup below.
        uncs.getClass();
        ( ( Edit )uncs.getCtrl( 1003 ) ).setEditString(  "1"  );

    }

    public void shopMenuCommand( CustomScreen cs ) {
        // This is set on entry. Branches that open a local dialog or mode switch it back with
        // (false, false), while the packet-sending branches leave it set.
        MyGameCanvas.setConnectNowTime( true, false );

        String submenuName  = m_Engine.getMenuSelStr( 10 );
        ItemEx it = null;

        if (cs.getfocusedID_new() == 1) {

            // Type 98 is the repurchase list, whose items come from a separate lookup.
            if (ShopType == 98) {
                it = getRepurchaseEquipmentEX(cs);
            }else {
                it = ungetShopItemEx(cs);
            }

            if (  Const.button_str[2].equals( submenuName ) ) {
                MyDataType[] myData = PacketProcess.createMyDataType(2);
                // Packet 1032 carries a mode byte: 1 with an instance ID for items the player
                // holds (repurchase list or bag), 2 with the item type id for catalog items.
                if (ShopType == 98) {
                    myData[0].setByte( 1  );
                    myData[1].setInteger( it.ID );
                }else {
                    myData[0].setByte( 2  );
                    // The long type id is narrowed to int for the packet field.
                    myData[1].setInteger( ( int )it.getitemtypeid() );
                }

                PacketProcess.getInstance().createPacket(1032, myData );

                cs.setFocusedId( 1 );
            } else if ( Const.button_str[9].equals( submenuName ) ) {
                MyGameCanvas.setConnectNowTime( false, false );

                shopScreenBuyConfirm( cs, it, 7 );
            } else if ( "兑换".equals( submenuName ) ) {
                MyGameCanvas.setConnectNowTime( false, false );

                CustomScreen uncs;
                uncs = ( ( CustomScreen )CtrlManager.getInstance().EditBox( "请输入要兑换的个数", "", CtrlManager.idWndtoidCtrl( 7 ) + 1, CtrlManager.idWndtoidCtrl( 7 ) + 101, true, cs, null, 2, 3 ) );
                uncs.getClass();

                ( ( Edit )uncs.getCtrl( 1003 ) ).setEditString(  "1"  );

            }else if ( "回购".equals( submenuName ) ) {
                // Subcommand 9 buys back one unit. The entry is removed from the local list and
                // the page reloaded without waiting for a reply.
                CmdProcessor.sendShopCmdPacket( ( byte )9, GameScreen.focusedMapObjId, it.ID, ( short )1, ( byte )0, BusinessBase.ShopType );

                if (m_ItemShop != null) {
                    deleteItem(m_ItemShop, it.ID);
                    ShopLoad( cs );

                }
            }
        } else {
            it = m_BusinessOne.setBagItemName( cs, m_shopCtrlItemVec, 4, 0, true, false );
            if (  Const.button_str[2].equals( submenuName ) ) {
                MyDataType[] myData = PacketProcess.createMyDataType(2);
                myData[0].setByte( 1  );
                myData[1].setInteger( it.ID );

                PacketProcess.getInstance().createPacket(1032, myData );
                cs.setFocusedId( 4 );

            } else if ( Const.button_str[10].equals( submenuName ) ) {
                MyGameCanvas.setConnectNowTime( false, false );

                // The lock check comes before the kind check, so 105 reports "locked" rather than
                // "cannot be sold".
                if (it.ucBinding / 100 == 1) {
                    CtrlManager.getInstance().MessageBox( "该物品已加锁,无法出售", 0 );
                    cs.setFocusedId( 4 );
                } else if (it.ucBinding % 100 == 5) {
                    CtrlManager.getInstance().MessageBox( "对不起，该物品无法出售！", 0 );
                    cs.setFocusedId( 4 );
                } else {
                    int unmoney = getShopBagItemSaleMoney( cs, it );

                    // A sale price of zero or less blocks the sale before any prompt is shown.
                    if (unmoney <= 0) {
                        CtrlManager.getInstance().MessageBox( "该物品无法出售", 0 );
                    } else {

                        String[] OftenUsedStr = Utils.splitString( ScreenBase.getFileStr("OftenUsedStr", "str3", "data1" ), ",");
                        String [] otherStr_2 = Utils.splitString( ScreenBase.getFileStr("otherStr_2", "str3", "data1"), "," );

                        CtrlManager.getInstance().EditBox( otherStr_2[3] + "*2" + it.name + "*0" + OftenUsedStr[15] +"_" + otherStr_2[4] +":" + Utils.getStrMoney( unmoney ), "", CtrlManager.idWndtoidCtrl( 7 ) + 2, CtrlManager.idWndtoidCtrl( 7 ) + 102, false, cs, null );

                    }

                }
            } else if (Const.button_str[3].equals( submenuName ) || Const.PETSTR[36].substring( 2, 4 ).equals( submenuName ) ) {
                delItem( submenuName, cs );
                cs.setFocusedId( 4 );
            } else if ("移动".equals( submenuName ) ) {
                MyGameCanvas.setConnectNowTime( false, false );
                // Starts move mode. Slot 2 holds the item, slot 3 the focus to restore on refresh,
                // and slot 4 the amount, where 0 means move the whole stack. The next bag press in
                // shopLeftCtrl completes the move.
                cs.setVarAt( 2, it );
                cs.setVarAt( 3, new MyDataType(cs.getfocusedID() ) );
                cs.setVarAt( 4, new MyDataType(0) );

                ItemEx.isSplitItem = true;
            } else if ( Const.button_str[5].equals( submenuName ) ) {
                delItem(submenuName, cs);
                cs.setFocusedId( 4 );
            } else if ( Const.button_str[142].equals( submenuName )) {
                MyGameCanvas.setConnectNowTime( false, false );

                // The item is fetched again before being stored in slot 2 for the split.
                it = m_BusinessOne.setBagItemName( cs, m_shopCtrlItemVec, 4, 0, true, false );
                cs.setVarAt( 2,  it );
                ItemEx.GetSplitItem();
            }
        }
    }

    private void setMenuShop(CustomScreen cs) {
        String[] meun = null;
        byte foucId = cs.getfocusedID_new();
        if (foucId == 1) {
            if (shopState == 4 ) {
                meun = new String[]{ Const.button_str[2],"兑换"};
            }else {
                if (ShopType == 98) {
                    meun = new String[] { Const.button_str[2], Const.button_str[145]};
                }else {
                    meun = new String[] { Const.button_str[2], Const.button_str[9]};
                }
            }

        }else if (foucId == 4) {

            long itid = m_BusinessOne.setBagItemName( cs, m_shopCtrlItemVec, 4, 0, true, false ).getitemtypeid();
            if ((ItemEx.TestType( 100, itid ) || ItemEx.TestType( 110, itid )) &&!ItemEx.TestType( 50, itid )){

                 // A non-zero shopState drops the m_MenuButtonStr[9] entry from every bag menu.
                 if (shopState > 0 ) {
                    meun = new String[]{Const.m_MenuButtonStr[1], Const.m_MenuButtonStr[0], Const.m_MenuButtonStr[2], Const.m_MenuButtonStr[6]};
                } else {
                    meun = new String[]{ Const.m_MenuButtonStr[1], Const.m_MenuButtonStr[0], Const.m_MenuButtonStr[2], Const.m_MenuButtonStr[6], Const.m_MenuButtonStr[9]};
                }

            }else if (ItemEx.TestType( 50, itid )) {

                if (shopState > 0 ) {
                    meun = new String[]{Const.m_MenuButtonStr[1], Const.m_MenuButtonStr[0], Const.m_MenuButtonStr[2], Const.m_MenuButtonStr[6]};
                } else {
                    meun = new String[]{ Const.m_MenuButtonStr[1], Const.m_MenuButtonStr[0], Const.m_MenuButtonStr[2], Const.m_MenuButtonStr[6]};
                }
            } else {
                // The lookup here passes -1 instead of 0 and may return null, which leaves no menu
                // at all.
                ItemEx it = m_BusinessOne.setBagItemName( cs, m_shopCtrlItemVec, 4, -1, true, false );


                if (shopState > 0) {

                    if (it != null) {
                        if (ItemEx.TestType( 37, it.itemTypeID ) || ItemEx.TestType (73, it.itemTypeID) || ItemEx.TestType( 30, it.itemTypeID ) || ItemEx.TestType( 100, it.itemTypeID )) {
                            // Stackable items get the extra m_MenuButtonStr[3] entry.
                            if (it.typeOverAdd()) {
                                meun = new String[] {Const.m_MenuButtonStr[1], Const.m_MenuButtonStr[0],Const.m_MenuButtonStr[2], Const.m_MenuButtonStr[3], Const.m_MenuButtonStr[6]};
                            }else {
                                meun = new String[] { Const.m_MenuButtonStr[1], Const.m_MenuButtonStr[0],Const.m_MenuButtonStr[2], Const.m_MenuButtonStr[6]};
                            }
                        }else {
                            if (it.typeOverAdd()) {
                               meun = new String[] { Const.m_MenuButtonStr[0], Const.m_MenuButtonStr[2], Const.m_MenuButtonStr[3], Const.m_MenuButtonStr[6]};
                            }else {
                                meun = new String[] { Const.m_MenuButtonStr[0], Const.m_MenuButtonStr[2], Const.m_MenuButtonStr[6]};
                            }
                        }
                    }
                } else {
                    if (it != null) {
                        if (ItemEx.TestType( 37, it.itemTypeID ) ||  ItemEx.TestType( 30, it.itemTypeID ) || ItemEx.TestType( 100, it.itemTypeID )) {
                            if (it.typeOverAdd()) {
                                meun = new String[] {Const.m_MenuButtonStr[1], Const.m_MenuButtonStr[0],Const.m_MenuButtonStr[2], Const.m_MenuButtonStr[3], Const.m_MenuButtonStr[6], Const.m_MenuButtonStr[9]};
                            }else {
                                meun = new String[] { Const.m_MenuButtonStr[1], Const.m_MenuButtonStr[0],Const.m_MenuButtonStr[2], Const.m_MenuButtonStr[6], Const.m_MenuButtonStr[9]};
                            }
                        }else {
                            if (it.typeOverAdd()) {
                               meun = new String[] { Const.m_MenuButtonStr[0], Const.m_MenuButtonStr[2], Const.m_MenuButtonStr[3], Const.m_MenuButtonStr[6], Const.m_MenuButtonStr[9]};
                            }else {
                                meun = new String[] { Const.m_MenuButtonStr[0], Const.m_MenuButtonStr[2], Const.m_MenuButtonStr[6], Const.m_MenuButtonStr[9]};
                            }
                        }
                    }
                }
            }
        }

       // Nothing is shown when no menu was built. Bag menus are numbered.
       if (meun != null ) {
           if (foucId == 4) {
               Engine.m_isNumMenuStr = true;
           }
           m_Engine.createMenu( -1, -1, 1, 0, 0, meun, 0x800, cs );
       }
    }

    public  void flushVipShop(CustomScreen cs) {
        byte focId = cs.getfocusedID_new();
        if (cs != null) {
            ItemEx it = null;
            if (focId == 2 ) {
                it = getVipShopItemEx(cs);
            } else if (focId == 4){
                it = getVipShopBagItemEx(cs);
            }

           if(it != null) {
               addItemTip(focId, cs, it);
           }
        }
    }

    public  void vipShopLeftCtrl(CustomScreen cs) {
        byte focId = cs.getfocusedID_new();
        if (focId == 1) {
            StringList sl = ( StringList )cs.getCtrl( 1 );
            Button bt = (Button) cs.getCtrl( 7 );
            // Slot 3 of m_SaveAs holds the category selection that VIPShopLoad reads.
            if (bt.m_SaveAs != null  && bt.m_SaveAs.length > 0) {
                bt.m_SaveAs[3] = sl.getSel();
            }
            VIPShopLoad( cs, 0 );

        } else if (focId == 2) {
            ItemEx it = getVipShopItemEx(cs);
            if (it != null) {
                m_Engine.createMenu(-1, -1, 1, 0, 0, new String[] { Const.button_str[2], Const.button_str[9]}, 0x800, cs);
            }
        } else if (focId == 4) {
            ItemEx it = getVipShopBagItemEx(cs);
            if (it != null) {
                String [] menu = {Const.button_str[2], Const.button_str[3]};
                m_Engine.createMenu(-1, -1, 1, 0, 0, menu, 0x800, cs);
            }
        } else if (focId == 5) {
            Button bt = (Button) cs.getCtrl( 7 );
            // m_SaveAs[0] is the current page and [1] the page count. Previous needs a page above
            // 1, and next needs the current page to be below the count.
            if (bt.m_SaveAs != null  && bt.m_SaveAs[0] > 1) {
                VIPShopLoad( cs, -1 );
            }

        } else if (focId == 6) {
            Button bt = (Button) cs.getCtrl( 7 );
            if (bt.m_SaveAs != null  && bt.m_SaveAs[1] > 1 && bt.m_SaveAs[0] < bt.m_SaveAs[1]) {
                VIPShopLoad( cs, 1 );
            }
        }
    }

    public void vipShopMenuCommand( CustomScreen cs ) {

        String submenuName  = m_Engine.getMenuSelStr( 10 );
        ItemEx it = null;
        byte focId = cs.getfocusedID_new();
        if (focId == 2) {
            it = getVipShopItemEx( cs );
        } else if (focId == 4) {
            it = getVipShopBagItemEx( cs );
        }
        if (it != null) {

            if (  Const.button_str[2].equals( submenuName ) ) {
                MyDataType[] myData = PacketProcess.createMyDataType(2);
               myData[0].setByte( 2 );
               myData[1].setInteger( ( int )it.getitemtypeid() );
                PacketProcess.getInstance().createPacket( 1032, myData );

            } else if (Const.button_str[9].equals( submenuName ) ) {
                shopScreenBuyConfirm( cs, it, 252 );
            } else if (Const.button_str[3].equals( submenuName ) ) {
                delItem( submenuName, cs );
            }
        }
    }

    public  void shopLeftCtrl(CustomScreen cs) {

        int focusedid = -1;
        if (cs.getFocusControl() != null) {
            focusedid = cs.getfocusedID_new();
        }

        if (focusedid == 31) {                   //下一页
            Grid grid2 = ( Grid )cs.getCtrl( 1 );
            if (ShopType == 98) {
                int nowPage = cs.getVarAt(0).getData();
                nowPage += 1;
                int maxPage = cs.getVarAt(1).getData();

                // Repurchase pages are clamped to the range 1..maxPage in both directions.
                if (nowPage >= maxPage) {
                    nowPage = maxPage;
                }
                cs.setVarAt(0, new MyDataType(nowPage));
                ShopLoad(cs);
            }else {
                // This counts rows beyond the visible ones, plus one for a partial row of 9. For
                // example, 40 items in 9 columns with 4 visible lines gives 0 + 1 = 1, so the
                // index advances once, from 0 to 4.
                int size = (m_ItemShop.size() / grid2.getSelMaxCol() - grid2.getSelMaxLine());

                if ((m_ItemShop.size() % 9) != 0) {
                    size += 1;
                }
                if (gridesshopindex < size) {
                    // The index moves in steps of 4 and is reset to 0 at init, so the backward
                    // check at > 0 keeps it at 0 or above.
                    gridesshopindex += 4;
                    m_BusinessOne.correctChatWnd( cs, false );
                    ShopLoad( cs );
                }
            }

        } else if (focusedid == 3) {                //上一页
            if (ShopType == 98) {
                int nowPage = cs.getVarAt(0).getData();
                nowPage -= 1;
                if (nowPage <= 0) {
                    nowPage = 1;
                }
                cs.setVarAt(0, new MyDataType(nowPage));
                ShopLoad(cs);
            }else {
                if (gridesshopindex > 0) {
                    gridesshopindex -= 4;
                    m_BusinessOne.correctChatWnd( cs, false );
                    ShopLoad( cs );
                }
            }

        } else if (focusedid == 1) {
            if (ShopType == 98) {
                if (getRepurchaseEquipmentEX(cs) != null) {
                    setMenuShop(cs);
                }
            }else {
                if (ungetShopItemEx( cs ) != null) {
                    setMenuShop( cs );
                }
            }

        } else if (focusedid == 4) {

            // A bag press while a move is pending completes the move instead of opening the menu.
            if (ItemEx.isSplitItem) {
                ItemEx unit = m_BusinessOne.setBagItemName( cs, m_shopCtrlItemVec, cs.id + 4, 0, true, false );
                byte bagType = getBagType( cs );
                int bagBegin = getBagTypeBegin( bagType );

                ItemEx it = (ItemEx) cs._getVarAt( 2 );
                int amount = cs.getVarAt( 4 ).getData();
                int sel =  ( ( Grid )cs.getCtrl( 4 ) ).getSel();
                if (amount != 0) {
                    // The requested amount is capped at the stack size. For example, asking for 10
                    // from a stack of 6 sends 6.
                    if (amount > it.amount) {
                        amount = it.amount;
                    }
                    // The packet goes out as subcommand 135 with the item ID, the amount as a
                    // byte, and the absolute slot (grid selection plus the bag type's first
                    // index).
                    PacketProcess.getInstance().createPacket( 1009, new MyShort( (short)135 ), new MyInteger( it.ID ), new MyByte( (byte)amount ), new MyShort( (short)(sel + bagBegin) ) );
                } else {
                    // An amount of 0 moves the whole item. The id of whatever sits in the target
                    // slot is passed, or 0 if the slot is empty.
                    int curitid = 0;
                    if (unit != null) {
                        curitid = unit.ID;
                    }
                    SetGridMoveItem( ( OnCustomScreen )cs, it, curitid, sel, bagType, 4, 0, 0 );
                }
                // The flag is cleared on both paths so the next press opens the menu again.
                ItemEx.isSplitItem = false;
            } else {
                if (m_BusinessOne.setBagItemName( cs, m_shopCtrlItemVec, 4, 0, true, false ) != null) {
                    setMenuShop( cs );
                }
            }
        }
    }

    public  void shopScreenInit(CustomScreen cs) {
        if (cs != null) {
            gridesshopindex = 0;
            cs.setFocusedId( 1 );

            setShopStr(null, cs);
            // In states 0 and 2 the grid is sized to 4 rows of the current column count. Other
            // states start focused on control 18.
            if (shopState == 0||shopState == 2) {
                Utils.setSCreenVar(cs,7001,"");
                Grid grid = ( Grid )cs.getCtrl( 1 );
                grid.tensileGridAmount(grid.getSelMaxCol() * 4);
            }else {
                cs.setFocusedId( 18 );
            }

            cs.setWndCtrlPos( 1, false, (byte)0 );
            m_BusinessOne.reFlushBagScreen( cs, 4, 0, false, -1 );
        }
    }

    /**
     * Type 0 and any unlisted type give an empty name.
     */
    public  String getShopName(int shopType) {
        String str = "";
        switch(shopType) {
            case 0:
               break;
            case 1:
                str = Const.other_str[613];
                break;
            case 2:
                str = Const.other_str[343];
                break;
            case 3:
                str = Const.other_str[476];
                break;
            case 4:
                str = "Vip";
                break;
            case 5:
                str = "特殊";
                break;
        }

        return str;
    }

    //商店刷新
    public void flushShop(CustomScreen cs) {
        if(cs != null && cs.getCtrl(1) != null) {

            if (ItemEx.isSplitItem) {
                // While a move is pending, the focus saved in slot 3 is restored first so the
                // refresh below targets that control.
                cs.setFocusedId( cs.getVarAt( 3 ).getData() );
            }

            int focusedID = cs.getfocusedID_new();
            // Controls 18 to 21 reload the shop list, and 29 reloads the bag.
            if ( focusedID <= 21 && focusedID >= 19 || focusedID == 18 ) {//商店刷新
                ShopLoad(cs);
            } else if (focusedID == 29) { //背包刷新
                m_BusinessOne.reFlushBagScreen( cs, 4, 0, false, -1 );
            } else if (focusedID == 1 || focusedID == 4) { //商店栏文字刷新
                ItemEx it = null;
                if (focusedID == 1) {
                    if (ShopType == 98) {
                        it = getRepurchaseEquipmentEX(cs);
                    }else {
                        it = ungetShopItemEx(cs);
                    }
                } else {
                    it = m_BusinessOne.setBagItemName( cs, m_shopCtrlItemVec, 4, 0, true, false );
                }

                setShopStr( it, cs );
            }

        }
    }
}
