package work.business;

import base.draw.ISpriteEx;
import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyShort;
import base.utils.MyString;
import java.util.Vector;
import work.api.Const;
import work.api.ImagePointer;
import work.api.Stringobj;
import work.gameobj.EntityManager;
import work.gameobj.Pet;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.Eudemon;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.LControlKey;
import work.ui.OnCustomScreen;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

public abstract class BusinessBase implements LControlKey{

    public static Business bs;
    public BusinessOne m_BusinessOne;

    /* 设置无名贴人物信息 */
    public void setRaceInfo(CustomScreen wnd, String strTmp) {
        Vector data1 = new Vector();
        data1.addElement(strTmp);
        int textid = 10008;
        TextEx textctrl = (TextEx)wnd.getCtrl(textid);
        if (textctrl != null) {
            int nWidth = textctrl.width;
            BusinessTwo.getBusiness().draw_SYN_About_StrArry = Utils.getStringVec(data1, -1, nWidth);
        }
    }

    /*设置 选择人物 窗口*/
    public void setLoginRole(CustomScreen wnd) {
        int grid_famous = 10024;
        Grid	famous =  (Grid)wnd.getCtrl(grid_famous);
        // Only three login role slots exist, so a selection of 4 maps to slot 1.
        byte index = (byte) (famous.getSel() % 3);
        final int myProfesVs[] = {0, 3, 6};
        MyDataType[] var;
        var = (MyDataType[]) m_BusinessOne.m_LoginRole.elementAt(index);

        int level = ((MyInteger)var[1]).getData();
        int lookface = ((MyInteger)var[2]).getData();
        byte sex = ((MyByte)var[3]).bData;
        final String strSex[] = new String[2];
        strSex[0] = "\u5973";
        strSex[1] = "\u7537";
        short myProfes = ((MyShort)var[4]).sData;
        String strName = ((MyString)var[5]).getString();
        // myProfes packs two digits: 23 gives type 2 and zhongzhu 3. Type 0 becomes 1 below so
        // that myProfesArray[type-1] never reads index -1.
        int							type = myProfes/10;
        int							zhongzhu = myProfes%10;
        String[] myProfesArray=Utils.splitString(ScreenBase.getFileStr("creatrolemenpai"),",");
        if (type == 0) {
            type = 1;
        }
        String userBasic[] = new String[5];
        userBasic[0] = strName;
        userBasic[1] = Integer.toString(level);
        userBasic[2] = myProfesArray[type-1];

        // The zhongzhu names follow the first five entries of the same list, so zhongzhu 3 reads
        // element 8.
        userBasic[3] = myProfesArray[zhongzhu + 5];

        // sex must be 0 or 1 to index strSex.
        userBasic[4] = strSex[sex];
        int i;
        for (i = 0; i < 5; ++i) {
            Button b;
            if (lookface != 0) {
                b = new Button(userBasic[i], Const.colorValArray[0], 0);
            } else {
                b = new Button("\u65e0", Const.colorValArray[0], 0);
            }
            Grid	playerDetail = (Grid)wnd.getCtrl(10026);
            // Values go into the odd cells 1, 3, 5, 7 and 9. The even cells are left untouched.
            playerDetail.setGridObj(b, i*2+1);
        }


        byte[] spriteActionType = {1, 2, 3, 4, 5, 7, 8, 10, 13, 19, 0, 0, 9};
        for (i = 0; i < myProfesVs.length; ++i) {
            var = (MyDataType[]) m_BusinessOne.m_LoginRole.elementAt(i);
            Grid	famous_actor=(Grid)wnd.getCtrl(grid_famous);
            int rw = famous_actor.getGridArryWidth(0);
            int rh = famous_actor.getGridArryHight(0);
            Button famousactor = new Button("", rw,rh, 0,0);
            // The selected slot gets background image 50 and the others get 49.
            if ( ((Grid)wnd.getCtrl(grid_famous)).getSel() == i ) {
                famousactor.setImageBack(new ImagePointer(50));
            } else {
                famousactor.setImageBack(new ImagePointer(49));
            }

            // lookface 0 marks an empty slot. It gets a fixed image, and sprite building is
            // skipped.
            if ( var[2].getData() == 0 ) {
                famousactor.setImage(new ImagePointer(5841322, 0));
                famous =  (Grid)wnd.getCtrl(grid_famous);
                famous.setGridObj(famousactor, i);
                continue;
            }
            type = var[4].getData() /10;
            // The second argument keeps the last two digits of lookface, e.g. 1234 gives 34.
            famousactor.createSpriteImage(var[2].getData(), var[2].getData()%100, 2, 0);
            // Type 6 always uses frame 6. Otherwise sex 0 uses frame 3 and sex 1 uses frame 0, and
            // any other sex value leaves the frame as created.
            if ( (var[4].getData()/10) == 6 ) {
                famousactor.setFrame(6);
            }else{
                if (var[3].getData()==0)
                    famousactor.setFrame(3);
                else if (var[3].getData()==1)
                    famousactor.setFrame(0);
            }

            // Slots j 0..12 read var[7]..var[19]. Slot 11 (var[18]) is never drawn because it is
            // the action offset added for slots 8 and 9: with var[18] = 2, slot 8 uses action 13 +
            // 2 = 15 and slot 9 uses 19 + 2 = 21.
            for (int j= 0; j< 13; ++j) {
                if (var[7+j].getData() != 0 && famousactor.getSprite() != null) {
                    if ( j != 11 ) {
                        if(j == 8 || j == 9) {
                            int action = spriteActionType[j] + var[18].getData();
                            int imgId = var[7+j].getData();
                            famousactor.getSprite().setImg( type, imgId, action);
                        } else {
                            famousactor.getSprite().setImg( type, var[7+j].getData(), spriteActionType[j]);
                        }
                    }
                }
            }
            //坐骑
            if (var[17].getData() !=0) {
                // The mount sprite replaces the body sprite only when it has image flags. The
                // first 34 flags are copied over so the equipment images carry onto the mounted
                // sprite. Otherwise the actor keeps its unmounted sprite.
                ISpriteEx ispe = Engine.createMounts(var[17].getData(),true,lookface,null);
                if (ispe.m_pImgFlag != null) {
                    for  (int ks=0;ks<ispe.m_pImgFlag.length;ks++) {
                        if (ks<34) {
                            ispe.m_pImgFlag[ks]= famousactor.getSprite().m_pImgFlag[ks];
                        }
                    }
                    famousactor.setSprite(ispe);
                    ispe.setAction(0,0);
                }
            }
            // The wing setter differs by whether a mount id is present, since the sprite was
            // replaced by the mount above.
            if (var[20].getData() !=0) {
                if (var[17].getData()==0) {
                    famousactor.getSprite().set_player_wing(var[20].getData());
                } else {
                    famousactor.getSprite().set_player_wing1(var[20].getData());
                }
            }

            famous =  (Grid)wnd.getCtrl(grid_famous);
            famous.setGridObj(famousactor, i);
        }
    }

    /* 名帖显示的人物图		*/
    public void PullOnSprite(CustomScreen wnd, int cat, int sex, int rase) {
        // Ids shift by sex and rase, e.g. sex 1 and rase 2 give 700501 + 1 + 4 = 700506. Only
        // floor[2] reaches spriteID.
        int floor[] = {700401,
                700101+sex,
                700501+sex + rase*2,
                700201 + sex,
                700301
        };
        // One row per cat, so cat must be 0..5. The last column packs an image id and an action:
        // 70151114 gives id 701511 and action 14.
        int head_type[][] = {
                {701008,701114,700709,701210,700805,701317,701401,700908,70151114},
                {701006,701112,700704,701203,700806,701309,701401,700907,70153114},
                {701006,701112,700723,701209,700822,701315,701401,700914,70170815},
                {701004,701107,700726,701205,700824,701314,701401,700911,70160513},
                {701007,701116,700707,701211,700804,701313,701401,700910,70190917},
                {701005,701106,700706,701208,700803,701315,701408,700907,70180616}
        };
        final int spriteID[] ={floor[2],head_type[cat][0],head_type[cat][1],
                head_type[cat][2],head_type[cat][3],head_type[cat][4],
                head_type[cat][5],head_type[cat][6],head_type[cat][7],head_type[cat][8]/100
        };
        // The last action comes from the low two digits of the packed last column.
        byte[] n = {1,8,9,3,4,5,10,7,2,(byte)(head_type[cat][8]%100)};
        for (int i= 0; i< spriteID.length; ++i ) {
            Button btn = (Button)wnd.getCtrl(10022);
            // The sprite type is cat + 1.
            btn.getSprite().setImg( cat+1, spriteID[i], n[i]);
        }
    }
    /**
     * true activates each control and false deactivates it.
     */
    public void setCtrldisorshow(CustomScreen cs,int[] ids,boolean loseORget) {
        for (int i=0;i<ids.length;i++) {
            if (loseORget) {
                cs.activeCtrl(ids[i],false);
            } else {
                cs.disactiveCtrl(ids[i]);
            }
        }
    }

    public void playerTextexLeftCtrl(CustomScreen cs) {
        getUserStringlistIndex(cs);
        TextEx	Use_texteBasic = null;
        if (Use_texteBasic != null) {
            Stringobj sobj = Use_texteBasic.getFoucsSobj();
            if (sobj!=null) {
                MyGameCanvas.setConnectNowTime(true,false);
                PacketProcess.getInstance().createPacket(sobj.getData1(),new MyShort((short)sobj.type),
                        new MyInteger( (int)sobj.getData2()),
                        new MyInteger( (int)sobj.getData3()));
            }
        }
    }

    /*  玩家加点 属性页面 */
    public short useradd[] = new short[5];
    public void playerLeftCtrl(CustomScreen cs) {
        //加点
        if (cs.getfocusedID() == 8012) {
            getUserStringlistIndex(cs);
            MyDataType[] data = null;
            // Points are sent only when var 0 is 0. data[3..7] are raised locally first so the
            // display matches what is sent, and packet 1006 follows.
            if (((MyByte)cs.getVarAt(0)).bData==0) {
                data = getPlayerBasic(cs,0);
                for (int j=0;j<5;j++) {
                    data[j+3].setType(data[j+3].getData()+useradd[j]);
                }
                PacketProcess.getInstance().createPacket(1128,new MyInteger(EntityManager.s_pUser.getID()),new MyShort((short)1), new MyShort(useradd[0]),new MyShort(useradd[1]),new MyShort(useradd[2]),new MyShort(useradd[3]),new MyShort(useradd[4]));
                PacketProcess.getInstance().createPacket(1006,new MyShort((short)1));
            }
            // Pending points are cleared even when nothing was sent, so they are dropped rather
            // than kept.
            for (int j=0;j<5;j++)
                useradd[j]=0;
        } else if(cs.getfocusedID()==8050) {
            PacketProcess.getInstance().createPacket(1608, new MyShort((short)2),new MyInteger(118050),new MyInteger(5031));
        } else if (cs.getfocusedID() == 8013) {// 升级
            if (EntityManager.s_pUser.isMaxLevel()) {
                CtrlManager.getInstance().MessageBox("\u60a8\u5df2\u7ecf\u6ee1\u7ea7\uff0c\u65e0\u6cd5\u518d\u5347\u7ea7\u3002", 2000L);
            } else {
                CtrlManager.getInstance().EditBox("\u9601\u4e0b\u786e\u5b9a\u8981\u5347\u7ea7\u5417\uff1f", "",CtrlManager.idWndtoidCtrl(8) + 4,CtrlManager.idWndtoidCtrl(8) + 101, false,cs, null);
            }
        } else if(cs.getfocusedID() == 8020) {
            PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(189099));
        } else {
            Grid szone = (Grid)cs.getCtrl(8021);
            // Pet actions need a pet in the first cell of grid 8021. An empty grid returns without
            // sending anything.
            if (szone==null||szone.getGridObj(0)==null) return;
            int petId = szone.getGridObj(0).upID;
            int gridType = szone.getGridObj(0).downID;
            Pet pet = Eudemon.getEud(petId);
            if (cs.getfocusedID() == 8022) {
                PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(280019), new MyInteger(petId));
            } else if (cs.getfocusedID() == 8023) {
                currentPetId = petId;
                PacketProcess.getInstance().createPacket(1127, new MyShort((short)11), new MyInteger(petId));
            } else if (cs.getfocusedID() == 8024) {
                PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(280022), new MyInteger(petId));
            } else if (cs.getfocusedID() == 8025) {
                String[] menu = {"观看","改名","套装","放生"};
                if (pet.getByteParamAt(7)==1)
                    menu[0] = "隐藏";
                // Grid type 2 offers only the rename and release entries.
                if (gridType==2)
                    menu = new String[]{"改名","放生"};
                ScreenBase sb = cs.getCtrl(8025);
                Engine.getInstance().createMenu(sb.px-10, sb.py-cs.wnd_move,1,36,0,menu, 2048, cs);
            }
        }
    }

    public void  playerStatusWnd_Menu(CustomScreen cs) {
        String selstr = Engine.getInstance().getMenuSelStr(10);
        // Stays 0 when no item has focus. The hide entry always sends 0.
        long zhuangHao=0;
        TextEx tx=(TextEx)cs.getCtrl(8036);
        Stringobj sobj=tx.getFoucsSobj();
        if (sobj!=null) {
            zhuangHao=sobj.getData2();
        }
        if ("\u663e\u793a".equals(selstr)) {
            PacketProcess.getInstance().createPacket(1103, new MyShort((short)17), new MyLong(zhuangHao));
        } else if ("\u9690\u85cf".equals(selstr)) {
            PacketProcess.getInstance().createPacket(1103, new MyShort((short)17), new MyLong(0));
        } else if ("\u67e5\u770b".equals(selstr)) {
            PacketProcess.getInstance().createPacket(1103, new MyShort((short)18), new MyLong(zhuangHao));
        }
    }

    public int currentPetId;
    public void PlayerStateWnd_EudMenue(CustomScreen cs){
        OnCustomScreen ucs = (OnCustomScreen)CtrlManager.getInstance().QueryCustomScreen(47);
        int gridpet = 0;
        if(ucs == null){
            if((cs.getFocusControl()) instanceof Grid)
            {
                Grid gd = (Grid)cs.getFocusControl();
                Button btn = (Button)(gd.getGridObj(gd.getSel()));
                if(btn == null){
                    CtrlManager.getInstance().MessageBox("当前无法对战灵进行操作", 0L);
                    return;
                }
                // Without window 47, the pet id comes from the focused grid button. With it open,
                // the id comes from that dialog.
                gridpet = (int)btn.downID;
            }
        }else{ //在对话框上
            gridpet = Eudemon.getInstance().UseFoodWnd_getPetID(ucs);
        }
        String selstr = Engine.getInstance().getMenuSelStr(10);

        Object objpak = cs._getVarAt(3);
        Vector tVec = null;
        if(objpak instanceof Vector)
            tVec = (Vector)objpak;
        if(selstr.equals(Const.button_str[108])){ //重命名
            CtrlManager.getInstance().EditBox(Const.other_str[151],"",
                    CtrlManager.idWndtoidCtrl(242)+2, -1,
                    true, cs, null,0,8);
        }else if(selstr.equals(Const.button_str[109])){ //放生
            StringBuffer msg = Utils.AppendStr(null,Const.other_str[148]);
            Utils.AppendStr(msg,Eudemon.getInstance().getEud(gridpet).getName());
            Utils.AppendStr(msg,"？");
            CtrlManager.getInstance().EditBox(msg.toString(),"",CtrlManager.idWndtoidCtrl(242)+1, -1,
                    false, cs, null);
        }else if(selstr.equals(Const.button_str[2])){//设置
            if(tVec == null || tVec.size() == 0) return;
            int type = 0;
            if(cs.getVarAt(4).getBoolean()){
                type = 35;
            }else
                type = 39;
            PacketProcess.getInstance().createPacket(1130,new MyShort((short)type),
                    ((MyDataType[])tVec.elementAt(((Grid)cs.getCtrl(cs.getfocusedID_new())).getSel()/3))[0]);
        }else if(selstr.equals("开启自动释放")||selstr.equals("关闭自动释放")){
            byte[] flag = (byte[])cs._getVarAt(6);
            if(tVec == null || tVec.size() == 0) return;
            MyDataType skillid = ((MyDataType[])tVec.elementAt(((Grid)cs.getCtrl(cs.getfocusedID_new())).getSel()/3))[0];
            int skillidBackup = skillid.getData();
            // The skill type is the id divided by 1000, e.g. 12005 gives 12.
            int type = skillidBackup/1000;
            byte danDuBackup = (byte)0;
            // 0 enables automatic release and 2 disables it.
            if(selstr.equals("关闭自动释放"))
                danDuBackup =(byte)2;
            PacketProcess.getInstance().createPacket(1103,new MyShort((short)29), new MyInteger(gridpet),new MyInteger(type),new MyByte(danDuBackup));
        }
    }

    /* 加减点 */
    public void addSubtract(CustomScreen cs) {
        MyDataType[] data = getPlayerBasic(cs,0);
        // When var 0 is 0, a missing or negative remaining-point value data[8] stops the change.
        if (((MyByte)cs.getVarAt(0)).bData==0 &&(data == null || data[8] == null || data[8].getData() < 0))
            return;
        if (cs.getfocusedID() != 8010 && cs.getfocusedID() != 8014)
            return;
        // When var 0 is not 0, user_point stays 0. Adding then does nothing, and subtracting
        // changes only useradd.
        short user_point = 0;
        if (((MyByte)cs.getVarAt(0)).bData==0)
            user_point = (short) data[8].getData();
        int n;
        if (cs.getfocusedID() == 8010) {
            StringList		list_select	= (StringList)cs.getCtrl(8010);
            // The list selection indexes useradd, so it must fall in 0..4.
            n = list_select.getSel();
            // Adding spends one remaining point. Removing only undoes points added in this
            // session, so no stat drops below its saved value.
            if (user_point > 0) {
                useradd[n]++;
                --user_point;
            }
        }else{
            StringList		list_select	= (StringList)cs.getCtrl(8014);
            n = list_select.getSel();
            if (useradd[n] > 0) {
                --useradd[n];
                ++user_point;
            }
        }
        if (((MyByte)cs.getVarAt(0)).bData==0)
            data[8].setType(user_point);
        setPlayerBasicCtrlPos(cs);
    }

    public boolean isSaveKey(int keyCode, int cancleID) {
        boolean bReturn = true;
        // keyCode is checked before cancleID. When neither matches, m_serialKeyCode is left as it
        // was and false is returned.
        if ( keyCode == Const.KEY_VALUE[6] || keyCode == Const.KEY_VALUE[1] ) {
            MyGameCanvas.getInstance().m_serialKeyCode = (short) keyCode;
        } else if ( cancleID == Const.KEY_VALUE[6] || cancleID == Const.KEY_VALUE[1] ) {
            MyGameCanvas.getInstance().m_serialKeyCode = (short) cancleID;
        } else {
            bReturn = false;
        }
        return bReturn;
    }
    /* 获取指定用户基本信息 */
    public MyDataType[] getPlayerBasic(CustomScreen wnd, int index) {
        Vector v = (Vector) wnd._getVarAt(3);
        // Returns null when the list is absent or has no entry at index.
        if (	v == null || v.size() < index + 1 )
            return null;
        MyDataType[] data = (MyDataType[]) v.elementAt(index);
        return data;
    }
    /* 保存指定用户基本信息 */
    public void savePlayerBasic(CustomScreen wnd, Object data, int index) {
        Vector v = (Vector) wnd._getVarAt(3);
        // v must already exist. Missing positions are filled with null so data lands exactly at
        // index: with size 1 and index 3, nulls go to 1 and 2 and data goes to 3.
        if (v.size() == 0 && 0 == index) {
            v.addElement(data);
        } else if (v.size() < index + 1 ) {
            for (int i=v.size(); i < index; i++ ) {
                v.addElement(null);
            }
            v.addElement(data);
        } else {
            v.setElementAt(data, index);
        }
    }
    /* 刷新属性点显示 */
    public void setPlayerBasicCtrlPos(CustomScreen cs) {
        int action=cs.getVarAt(0).getData();
        MyDataType[] data = getPlayerBasic(cs,0);
        if (data!=null) {
            short user_add[] = new short[6];
            short user_eqadd[] = new short[5];
            // With action 0 the shown totals come from data[3..7]. Any other action shows zeros
            // plus pending additions.
            if (action==0) {
                for (int i = 0; i < 6; ++i ) {
                    user_add[i] = 0;
                    if (i<5)
                        user_eqadd[i] = (short) data[i+3].getData();
                }
            }

            Grid userAttri = (Grid)cs.getCtrl(8008);
            Grid  userAttri_sum=(Grid)cs.getCtrl(8009);
            String[] OftenUsedStrs=Utils.splitString(ScreenBase.getFileStr("OftenUsedStr","str3","data1"),",");
            // Entries 7..11 of the split string are the five attribute labels.
            int offset = 7;
            for (int i=0; i<  5; ++i ) {
                Button btn = new Button( OftenUsedStrs[offset+i], 35, 0,0, 0);
                userAttri.setGridObj(btn, i);
                btn.txtColor = Const.colorValArray[9];
                StringBuffer sb = Utils.AppendStr(null, Integer.toString((int)(user_add[i]+user_eqadd[i])));
                // Pending additions show in brackets after the total, e.g. 12(+3).
                if (useradd[i]!=0) {
                    sb= Utils.AppendStr(sb,"(+"+Integer.toString(useradd[i])+")");
                }
                btn = new Button( sb.toString(), Const.colorValArray[3], 0 );
                userAttri_sum.setGridObj(btn, i);
            }
            ((TextEx)cs.getCtrl(8011)).clean();
            ((TextEx)cs.getCtrl(8011)).addContent("*9\u5269\u4f59:*3"+data[8].getData()+" *9\u6f5c\u80fd\u70b9:*3"+data[9].getData());
            ((Button)cs.getCtrl(8012)).setText("\u4fdd\u5b58\u70b9\u6570");
            ((OnCustomScreen)cs).setScreenScroll();
        }
    }

    public void setPlayerCtrlPos(CustomScreen wnd) {
    }

    public void setUerAtrrInfo(CustomScreen cs, Object myData, int action) {
        int dataIndex = -1;
        // Only actions 22, 23 and 25 store data, at slots 1, 3 and 2. Slot 0 is never written
        // here, and other actions are ignored.
        if (action == 22) {
            dataIndex = 1;
        }else if (action == 25) {
            dataIndex = 2;
        }else if (action == 23) {
            dataIndex =3;
        }
        if (dataIndex > 0) {
            savePlayerBasic(cs,myData,dataIndex);
            showUserInfoCtrl(cs,dataIndex);
            setUserAdvanceInfo(cs,dataIndex);
        }
    }

    public int getUserStringlistIndex(CustomScreen wnd) {
        int datavaritype=-1;
        // Returns -1 when there is no window or list, or when the selected label matches none of
        // the four.
        if (wnd==null) return datavaritype;
        StringList l = (StringList)wnd.getCtrl(8001);
        if (l!=null) {
            String s1=l.getVaildPosIndex(l.getSel());
            if ("\u57fa\u7840".equals(s1)) {
                datavaritype=0;
            }else if ("\u6218\u6597".equals(s1)) {
                datavaritype=1;
            }else if ("\u5143\u7d20".equals(s1)) {
                datavaritype =2;
            }else if ("\u751f\u6d3b".equals(s1)) {
                datavaritype = 3;
            }
        }
        return datavaritype;
    }
}
