package work.business;

import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;

import java.util.Vector;

import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapObject;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.StringList;
import work.ui.TextEx;

public class Business extends BusinessBase {

    public void cashCowWndLoad(CustomScreen cs, byte actionType,int currentType)
    {
        if(actionType==0)
        {
            int isVipLeve=cs.getVarAt(2).getData();
            int nums=cs.getVarAt(1).getData();
            Grid cashcow=(Grid)cs.getCtrl(1);
            cashcow.setMode(8192, false);
            if(isVipLeve<1)
            {
                cs.disactiveCtrl(5);
            }
            else
            {
                cs.activeCtrl(5);
            }
            Grid grid1 = (Grid)cs.getCtrl(2);
            Button tButon=(Button)grid1.getGridObj(0);
            tButon.setText("X"+nums);

        }
        else if (actionType == 1)
        {
            for (int i = 0; i < 9; i++)
            {
                Grid grid1 = (Grid)cs.getCtrl(1);
                Button tButton=(Button)grid1.getGridObj(i);
                tButton.getImgBack();
                ImagePointer fieldImg=tButton.getImg();
                int index =i * 10;
       
                // Each field takes ten entries in landStute: +1 land kind, +2 harvestable, +3 seed
                // type, +4 seed quality, +5 cooldown, +8 harvest amount. Field i starts at i*10,
                // so field 3 reads entries 31 to 38.
                int temp=((MyByte)landStute.elementAt(index+1)).getData();//得到土地种类
                int ucFieldHarvest=((MyByte)landStute.elementAt(index+2)).bData;//可供收获
                int ucSeedType=((MyByte)landStute.elementAt(index+3)).bData;//0未播种 1金钱种子 2经验种子
                int dwFieldCoolDown=((MyInteger)landStute.elementAt(index+5)).nData;//得到土地CD
        		int imagID;

               // A nonzero cooldown means a seed is growing. The field keeps or gets a seedling
               // image, so the bare-land and ripe branches below are skipped.
               if(dwFieldCoolDown!= 0)//有冷却时间表示有种子
               {
                   if(temp==1)//如果是普通黄土
                   {
                       imagID=7222828;
                       tButton.tip="普通的黄土地";
                       tButton.setImageBack(new ImagePointer(imagID));
                   }
                   else if(temp==2)//如果是普通红土
                   {
                       imagID=7202828;
                       tButton.tip="普通的红土地";
                       tButton.setImageBack(new ImagePointer(imagID));
                   }
                    if(fieldImg==null)//没有种子像素
                {
                    tButton.setImage(new ImagePointer(7251616));
                    fieldImg = tButton.getImg();

                 }
               }
               else
               {
                   // With no cooldown the image is dropped, so every field without a growing seed
                   // falls into the branch below.
                   fieldImg=null;
               }
               if ( fieldImg==null )//如果没有种子
               {
                   if(dwFieldCoolDown==0&&ucSeedType==0&&ucFieldHarvest==0)
                   {

                           if(temp==1)//如果是普通黄土
                           {
                               imagID=7222828;
                               tButton.tip="普通的黄土地";
                               tButton.setImageBack(new ImagePointer(imagID));
                           }
                           else if(temp==2)//如果是普通红土
                           {
                               imagID=7202828;
                               tButton.tip="普通的红土地";
                               tButton.setImageBack(new ImagePointer(imagID));
                           }
                           else if(temp==0)//如果是待开发土地
                           {
                               imagID=7212828;
                               // developFlag counts fields from 1. Only that one undeveloped field
                               // shows its crystal cost, and the others get no tip.
                               if(developFlag-1==i)
                               {
                                   int dwFieldDevelopBuyEmoney=((MyInteger)cs.getVarAt(4)).nData;
                                   tButton.tip="待开发_花费"+dwFieldDevelopBuyEmoney+"仙晶开发该片土地";
                               }
                               else
                               {
                                   tButton.tip=null;
                               }

                               tButton.setImageBack(new ImagePointer(imagID));
                           }
                   }
                   else if (ucSeedType==1&&dwFieldCoolDown==0)//表示有金钱种子
                   {
                       imagID=753602;

                       byte ucSeedQuality=((MyByte)landStute.elementAt((i*10)+4)).getDataByte();
                       // Seed quality q picks the label Const.button_str[q+145].
                       int tempIndex=(ucSeedQuality+145);
                       int dwFieldHarvestGet=((MyInteger)landStute.elementAt((i*10)+8)).getData();
                       // The amount is copper-based: 100 copper to a silver and 100 silver to a
                       // gold. For example, 1234567 gives 67 copper, 45 silver and 123 gold.
                       int moneyA=dwFieldHarvestGet%100;
                       int moneyB=dwFieldHarvestGet%10000/100;
                       int moneyC=(dwFieldHarvestGet-moneyB-moneyA)/10000;
                       tButton.tip=Const.button_str[tempIndex]+"摇钱树_收获:"+moneyC+"金"+moneyB+"银"+moneyA+"铜";
                       tButton.setImageBack(new ImagePointer(imagID));
                   }
                   else if (ucSeedType==2&&dwFieldCoolDown==0) //表示有经验种子
                   {
                       imagID=753602;

                       byte ucSeedQuality=((MyByte)landStute.elementAt((i*10)+4)).getDataByte();
                       int tempIndex=(ucSeedQuality+145);
                       int dwFieldHarvestGet=((MyInteger)landStute.elementAt((i*10)+8)).getData();
                       tButton.tip=Const.button_str[tempIndex]+"摇钱树_收获:"+dwFieldHarvestGet+"经验";
                       tButton.setImageBack(new ImagePointer(imagID));
                   }
                }
            }


        }
        else if (actionType == 2||actionType==7)
        {
            if(actionType==7)
            {
                Grid grid = (Grid)cs.getCtrl(11);
               // On action 7 the money/experience type comes from what grid 11 stored on the last
               // call, not from the argument. It is written back below.
               currentType=grid.upID;
            }
              // seedStute layout: 1 current variety, 2 VIP level, 3 harvest of the current
              // variety, 4 pair count, then (variety, harvest) pairs from index 5.
              byte  refreshFlag=((MyByte)seedStute.elementAt(1)).bData;   //得到当前种子品种
              byte vipLeve=((MyByte)seedStute.elementAt(2)).bData;        //得到vip等级


              if(vipLeve<1)//如果vip等级小于1
              {
                  cs.disactiveCtrl(8);
              }
              else
              {
                  cs.activeCtrl(8);
              }
              Grid grid = (Grid)cs.getCtrl(11);
              grid.upID=currentType;
              ((TextEx)cs.getCtrl(12)).clean();
              if(currentType==1)
              {
                  ((TextEx)cs.getCtrl(12)).addContent("金钱类型");
              }
              else
              {
                  ((TextEx)cs.getCtrl(12)).addContent("经验类型");
              }

              int dwSeedHarvestGet= ((MyInteger)seedStute.elementAt(3)).nData;
              int resA=dwSeedHarvestGet%100;
              int resB=dwSeedHarvestGet%10000/100;
              int resC=(dwSeedHarvestGet-resB-resA)/10000;
              // Only the grid of the current variety may lose focus. refreshFlag is used directly
              // as a control id, so it has to fall in 1..5.
              for(int i=1;i<6;i++)
              {
                 ((Grid)cs.getCtrl(i)).allowNoFouce=false;
              }
              ((TextEx)cs.getCtrl(6)).clean();
              ((TextEx)cs.getCtrl(6)).addContent("种子品种:"+Const.button_str[refreshFlag+145]);
              ((TextEx)cs.getCtrl(9)).clean();
              if(currentType==1)
              {
                  ((TextEx)cs.getCtrl(9)).addContent("获得储备金:"+resC+"金"+resB+"银"+resA+"铜");
              }
              else
              {
                  ((TextEx)cs.getCtrl(9)).addContent("获得经验:"+dwSeedHarvestGet);
              }


              ((Grid)cs.getCtrl(refreshFlag)).allowNoFouce=true;
              // Pair i sits at 5+2i and 6+2i and fills grid i+1.
              int num=((MyByte)seedStute.elementAt(4)).bData;         //得到精品种子数量   

              for (int i = 0; i <num; i++)
              {
                  int temp=i*2;
                  byte bData=((MyByte)seedStute.elementAt(temp+5)).bData;           //得到品种
                  int dwFieldHarvestGet=((MyInteger)seedStute.elementAt(temp+6)).nData;//得到收获


                  Grid grid1 = (Grid)cs.getCtrl(i+1);
                  Button button =(Button) grid1.getGridObj(0);




                  int moneyA=dwFieldHarvestGet%100;
                  int moneyB=dwFieldHarvestGet%10000/100;
                  int moneyC=(dwFieldHarvestGet-moneyB-moneyA)/10000;
                  // Grid i+1 shows variety i+1, so its label index i+146 matches the
                  // refreshFlag+145 used for the variety text.
                  int tempIndex=(i+146);                  
                  if(currentType==1)
                  {
                     // The current variety shows the harvest from entry 3, not its value from the
                     // pair.
                     if(i+1==refreshFlag)
                     {
                         button.tip=Const.button_str[tempIndex]+"种子_收获:"+resC+"金"+resB+"银"+resA+"铜";
                     }
                     else
                     {
                         button.tip=Const.button_str[tempIndex]+"种子_收获:"+moneyC+"金"+moneyB+"银"+moneyA+"铜";
                     }                     
                  }
                   else
                  {
                     if(i+1==refreshFlag)
                     {
                         button.tip=Const.button_str[tempIndex]+"获得经验:"+dwSeedHarvestGet;
                     }
                     else
                     {
                        button.tip=Const.button_str[tempIndex]+"获得经验:"+dwFieldHarvestGet;
                     }
                   
                  }
                             
              }
        }
    }

    public void ShopLoad(CustomScreen cs)
    {
        int focsedID = cs.getfocusedID_new();
        int maxPage;//最大页码
        Grid grid2 = (Grid)cs.getCtrl(1);
        grid2.clear();
        Button b = null;
        if (m_ItemShop != null)
        {
            int cont = m_ItemShop.size();
            // Pages hold 36 items and an empty shop still counts as one page. For example, 36
            // items give 1 page and 37 give 2.
            if (cont % 36 == 0)
            {
                if (cont == 0)
                    maxPage = 1;
                else
                    maxPage = cont / 36;
            }
            else
            {
                maxPage = cont / 36 + 1;
            }
            // Control 3 is shown only when there are more than 18 items.
            if (cont > 18)
            {
                if (!cs.getCtrl(3).isVisible())
                    cs.setWndCtrlActOnDis(3, 1);
            }
            else
            {
                if (cs.getCtrl(3).isVisible())
                    cs.setWndCtrlActOnDis(3, 0);
            }
            grid2.resetIndex();
            // While focus is on control 3 or 31, the detail text is left as it is.
            if (focsedID != 3 && focsedID != 31)
            {
                if (m_ItemShop.size() > 0)
                {
                    ItemEx item = (ItemEx)m_ItemShop.elementAt(0);
                    ItemEx item1;
                    // Shop type 98 is the buy-back list. Other shops describe the item at place 0,
                    // checking the first entry and then the last.
                    if (ShopType != 98)
                    {//如果不是回购
                        if (item.place == 0)
                        {
                            setShopStr(item, cs);
                        }
                        else
                        {
                            item1 = (ItemEx)m_ItemShop.elementAt(m_ItemShop.size() - 1);
                            if (item1.place == 0)
                                setShopStr(item1, cs);
                        }
                    }
                    else
                    {
                        item1 = getRepurchaseEquipmentEX(cs);
                        setShopStr(item1, cs);
                    }
                }
            }
            cs.disactiveCtrl(30);
            if (ShopType == 98)
            {
                int nowPage = cs.getVarAt(0).getData();
                // The stored page is clamped to the page count, so a list that shrank does not
                // point past its end.
                if (nowPage > maxPage)
                {
                    nowPage = maxPage;
                }
                cs.setVarAt(0, new MyDataType(nowPage));
                cs.setVarAt(1, new MyDataType(maxPage));

                cs.activeCtrl(30);
                ((TextEx)cs.getCtrl(30)).clean();
                ((TextEx)cs.getCtrl(30)).addString(nowPage + "/" + maxPage);

                addItemMode(grid2, (byte)1, cont, b, nowPage);
            }
                else
                {
                    addItemMode(grid2, (byte)0, cont, b, 0);
                }
            if (cont == 0)
            {

                setShopStr(null, cs);
            }
        }
    }

    public void addItemMode(Grid grid, byte mode, int cont, Button b, int nowPage)
    {
        int i;
        ItemEx it;
        int index = 0;
        int startIndex;
        int endCount;
        if (mode == 0)
        {
            for (i = 0; i < cont; i++)
            {
                it = (ItemEx)m_ItemShop.elementAt(i);
                // Only places in the four rows from row gridesshopindex are drawn, shifted to cell
                // 0. With gridesshopindex 2, places 18..53 go to cells 0..35.
                if (it.place >= gridesshopindex * 9 && index < 36 && it.place < (gridesshopindex + 4) * 9)
                {
                    Button b1 = new Button("", 0, 0);
                    b1.setItemQuality(it);
                    grid.setGridObj(b1, it.place - gridesshopindex * 9);
                    index++;
                }

            }
        }
        else if (mode == 1)
        {
            if (nowPage == 1)
            {
                i = 0;
                startIndex = 0;
            }
            else
            {
                // Page n starts at item (n-1)*36 and cells are numbered from that start. With 72
                // items, page 2 fills cells 0..35 from items 36..71.
                i = (nowPage - 1) * 36;
                startIndex = (nowPage - 1) * 36;
            }
            if ((cont - i) % 36 == 0 && (cont - i) > 0)
                endCount = i + 36;
            else
                endCount = cont;
            for (; i < endCount; i++)
            {
                it = (ItemEx)m_ItemShop.elementAt(i);
                Button b1 = new Button("", 0, 0);
                b1.setItemQuality(it);
                grid.setGridObj(b1, i - startIndex);
            }
        }
    }

    public void dialogWndLoad(CustomScreen cs, int index)
    {
        int i = index;
        int count = dialogData.size();
        // An index equal to the entry count closes the dialog. A larger index does nothing.
        if (i <= count)
        {
            // past the last entry there is nothing to fetch; the window is closed below
            MyDataType[] groupData = i < count ? (MyDataType[])dialogData.elementAt(i) : null;
            ((TextEx)cs.getCtrl(3)).clean();
            if (index >= count)
            {
                // Var 0 holds the value sent with packet 1608, which goes out only when var 1 is 1
                // and var 2 is 1.
                MyDataType data = cs.getVarAt(0);
                int data1 = data.getData();
                MyDataType type_a = cs.getVarAt(1);  //网络请求包类型
                byte type = (byte)type_a.getData();
                MyDataType flag_a = cs.getVarAt(2);//是否向服务器发送
                byte flag = (byte)flag_a.getData();
                dialogData = null;
                // The dialog data and step counter are reset before the window is closed.
                avalDialTimes = 0;
                CtrlManager.getInstance().closeCtrl(55);
                if (type == 1 && flag == 1)
                    PacketProcess.getInstance().createPacket(1608,
                            new MyShort((short)2),
                            new MyInteger(74011),
                            new MyInteger(data1));

            }
            else
            {
                // Entry layout: [0] kind, [1] option text, [2] body text. Kind 0 shows the image
                // only, kind 1 shows an option in grid 1, and kind 2 shows the player's name in
                // grid 2.
                if (groupData[0].getData() == 0)
                {
                    cs.disactiveCtrl(1);
                    cs.disactiveCtrl(2);
                    GameScreen.getInstance().daiLogImg = new ImagePointer(6890000);

                    ((Grid)cs.getCtrl(1)).posyIndex = 5500300;
                    cs.setWndCtrlPos(1, false, (byte)0);
                    ((TextEx)cs.getCtrl(3)).addContent(groupData[2].toString() + "_(按任意键可继续)");
                }
                else if (groupData[0].getData() == 1)
                {
                    cs.disactiveCtrl(2);
                    GameScreen.getInstance().daiLogImg = null;
                    cs.activeCtrl(1, true);

                    cs.disactiveCtrl(2);
                    ((Grid)cs.getCtrl(1)).addGridStrObj(groupData[1].toString(), Const.colorValArray[0], 0);
                    ((Grid)cs.getCtrl(1)).posyIndex = 5500301;

                    cs.setWndCtrlPos(1, false, (byte)0);
                    ((TextEx)cs.getCtrl(3)).addContent(groupData[2].toString() + "_(按取消关闭)");
                }
                else if (groupData[0].getData() == 2)
                {
                    cs.disactiveCtrl(1);
                    GameScreen.getInstance().daiLogImg = null;
                    cs.activeCtrl(2, true);
                    cs.disactiveCtrl(1);
                    ((Grid)cs.getCtrl(2)).addGridStrObj(EntityManager.s_pUser.getName(), Const.colorValArray[0], 0);
                    ((Grid)cs.getCtrl(2)).posyIndex = 5500301;
                    ((TextEx)cs.getCtrl(3)).height = cs.height - ((Grid)cs.getCtrl(1)).height + 10;
                    cs.setWndCtrlPos(2, false, (byte)0);
                    ((TextEx)cs.getCtrl(3)).addContent(groupData[2].toString() + "_(按取消关闭)");
                }
                // Counts the steps shown. It is reset to 0 when the dialog closes.
                avalDialTimes++;
            }
        }
    }

    private void setSeeScreenPosition(CustomScreen cs)
    {
        cs.getClass();
        TextEx text90=(TextEx)cs.getCtrl(9003);
		text90.setWH(0, text90.getTotalHeight());
		cs.wnd_height=(text90.py + text90.height);
     
    }

    public void setSeeScreenString(int itemtype, String[] str, CustomScreen cs)
    {

        cs.getClass();
        TextEx text90=(TextEx)cs.getCtrl(9003);
        text90.clean();
        // str[0] is never shown; lines start at index 1.
        for (int i = 1; i < str.length; i++)
        {
            text90.addString(str[i]);
        }
        setSeeScreenPosition(cs);
    }

    public final void addText(int type, int idxTask, String txt)
    {
        // Each entry takes three slots (type, task index, text), and create reads them back in
        // threes.
        dataNpc.addElement(Integer.toString(type));
        dataNpc.addElement(Integer.toString(idxTask));
        dataNpc.addElement(txt);
    }

    public void NpcDiag(int index, String editString)
    {
        int id = 0;
        // An index with no stored id leaves id at 0, so no packet is sent.
        if (dataIntdeID.size() > index)
        {
            id = Integer.parseInt(((String)dataIntdeID.elementAt(index)));
        }        
        if (id > 0)
        {
            MyGameCanvas.setConnectNowTime(true, false);
            // The id goes out as a single byte.
            PacketProcess.getInstance().createPacket(2032,
                    new MyShort((short)0),
                    new MyShort((short)0),
                    new MyInteger(0),
                    new MyShort((short)0),
                    new MyByte((byte)id),
                    new MyByte((byte)101),
                    new MyString(editString));
        }
        // The window closes whenever any id exists, even if nothing was sent.
        if (dataIntdeID.size() > 0)
        {
            CtrlManager.getInstance().closeCtrl(6);
        }
    }

    public void create(CustomScreen cs)
    {
        int cont = dataNpc.size();
        cont /= 3;
        String description = "";
        int nLeftButton = -1, nRightButton = -1;
        int uncont = 0;
        // The id list is rebuilt here: ids of type-3 options in order, then the right button's id
        // last. NpcDiag indexes it in that order.
        dataIntdeID.removeAllElements();
        boolean edit = false;
        int i = 0;
        for (i = 0; i < cont; i++)
        {
            String str = (String)dataNpc.elementAt(i * 3);
            int type = Integer.parseInt(str);
            if (type == 3 || type == 1)
                uncont++;
        }
        // The array has one slot less than the type-1 and type-3 entries counted. It fits the
        // type-3 options when exactly one type-1 entry is present.
        String[] strarray = new String[uncont - 1];
        uncont = 0;
        for (i = 0; i < cont; i++)
        {
            String typestr = (String)dataNpc.elementAt(i * 3);
            int type = Integer.parseInt(typestr);
            typestr = (String)dataNpc.elementAt(i * 3 + 1);
            int idindex = Integer.parseInt(typestr);
            String str = (String)dataNpc.elementAt(i * 3 + 2);
            if (type == 0)
            {
                // When several type-0 entries exist, the last one is the description.
                description = str;
            }
            else if (type == 1)
            {
                // Only the first type-1 entry becomes the right button.
                if (nRightButton == -1)
                {
                    nRightButton = i;
                }
            }
            else if (type == 2)
            {
                // Any type-2 entry turns on the edit box.
                edit = true;
            }
            else if (type == 3)
            {
                strarray[uncont++] = str;
                dataIntdeID.addElement(Integer.toString(idindex));
            }
        }
        if (nLeftButton != -1)
        {
            String str = (String)dataNpc.elementAt(-2);
            dataIntdeID.addElement(str);
        }
        if (nRightButton != -1)
        {
            String str = (String)dataNpc.elementAt(nRightButton * 3 + 1);
            dataIntdeID.addElement(str);
        }
        newNpc(description, strarray, edit, cs);
    }

    public void newNpc(String description, String[] strarray,
            boolean deit, CustomScreen cs)
    {
        if (deit)
        {
        	cs.getClass();
            cs.activeCtrl(6005, true);
        }
        else
        {
        	cs.getClass();
            cs.disactiveCtrl(6005);
        }
        cs.getClass();
        ((TextEx)cs.getCtrl(6004)).clean();
        // An empty description leaves the text cleared.
        if (!description.equals(""))
        {
            MapObject npc = EntityManager.getNpc(GameScreen.tochNpcId);
            if (npc != null)
            {
                // In edit mode the NPC name is replaced by a blank.
                if (deit)
                {
                    description = " " + "_" + description;
                }
                else
                {
                    description = npc.getName() + ":" + "_" + description;
                }
                // The touched NPC is cleared, so its name prefixes only this description.
                GameScreen.tochNpcId = 0;
            }

        	cs.getClass();
            ((TextEx)cs.getCtrl(6004)).addContent(description);
        	cs.getClass();
            ((TextEx)cs.getCtrl(6004)).init();
        }
            
       cs.getClass();
        StringList sl=((StringList)cs.getCtrl(6006));
        // Each option gets 40 pixels of height.
        sl.setWH(0, strarray.length * 40);
        m_BusinessOne.addStringListNumImg(sl, null, true, strarray);
      cs.getClass();
        cs.setWndCtrlPos(6004, false, (byte)0);
    }

    public void setNpcPosition(CustomScreen cs)
    {
   	 cs.getClass();
        cs.setWndCtrlPos(6004, false, (byte)0);
    }

    public void storageMenuCommand(CustomScreen cs)
    {

    }

    public ItemEx addstorageItem(OnCustomScreen cs, int id, int typeid, int amount)
    {
        // Var 2 holds the Vector of stored ItemEx objects.
        Vector vec = (Vector)cs._getVarAt(2);
        ItemEx item = new ItemEx(id, typeid, amount);
        vec.addElement(item);
        return item;
    }

    public void delstorageItem(OnCustomScreen cs, int id)
    {
        Vector vec = (Vector)cs._getVarAt(2);
        int cont = vec.size();
        ItemEx it;
        for (int i = 0; i < cont; i++)
        {
            it = (ItemEx)vec.elementAt(i);
            if (it.ID == id)
            {
                // Only the first item with this id is removed.
                vec.removeElementAt(i);
                break;
            }
        }
    }

    public ItemEx getstorageItem(OnCustomScreen cs, int id)
    {
        Vector vec = (Vector)cs._getVarAt(2);
        ItemEx it;
        int cont = vec.size();
        for (int i = 0; i < cont; i++)
        {
            it = (ItemEx)vec.elementAt(i);
            if (it.ID == id)
            {
                // Returns the first item with this id, or null if none matches.
                return it;
            }
        }
        return null;
    }

}
