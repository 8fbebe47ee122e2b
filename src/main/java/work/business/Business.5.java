package work.business;
import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;

import java.util.Vector;

import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapObject;
import work.gameobj.OtherPlayer;
import work.gameobj.Pet;
import work.gameobj.User;
import work.map.MapEx;
import work.uclwmain.uc.Eudemon;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.TextEx;

/**
 * Game actions for shortcuts, target checks and point reallocation screens.
 */
public class Business extends BusinessBase
{
    /**
     * 技能时间冷却
     */
    public static long skilltime;
    /**
     * 角色加点数据
     */
    public short[] rolePoint ;
    /**
     * The baseline that rolePoint is compared against when showing changes.
     */
    public short[] tempRolePoint ;

    /**
     * Set by consoleDirectKeys to the matched shortcut slot.
     */
    public int clickShortKey;
    /**
     * 判断该用户是否可攻击的对象（是否在可攻击列表中）
     * @param focusedMapObj
     * @return  true 可攻击false不能攻击
     */
    public boolean getEnemyFocusedObj(MapObject focusedMapObj){
        boolean b = false;
        if ((focusedMapObj instanceof User) || (focusedMapObj instanceof Pet)) {
            return false;
        }
        // For a type 2 object the rules run against the player found by int param 1, not the
        // object itself; all other targets stand for themselves.
        MapObject player = focusedMapObj;
        if ((focusedMapObj instanceof OtherPlayer)
                && (focusedMapObj.m_ObjType == 2))
            player = EntityManager.getOtherPlayer(((OtherPlayer) focusedMapObj)
                    .getIntParamAt(1));
        // Every branch below hangs off this null check, so a type 2 target whose player lookup
        // fails is never attackable.
        if (player != null)
            // 同阵营的怪物不可攻击
            if (focusedMapObj.GetObjType() == 4
                    && focusedMapObj.getMonsterCamp() > 0
                    && focusedMapObj.getMonsterCamp() == EntityManager.s_pUser
                    .getBattleGroupFlag()) {
                return false;
            } else if (EntityManager.s_pUser.isChallenger(player.getID())
                    || EntityManager.s_pUser.isAntichallenger(player.getID())) {
                return true;
            } else if (EntityManager.s_pUser
                    .isSynChallenger(player.get_SYN_ID())
                    || EntityManager.s_pUser.isSynAntiChallenger(player
                    .get_SYN_ID())) {
                return true;
            } else {
				/*
				 * 和平模式：仅怪物。 全体模式：除自己和自己宠物。 种族：不同种族的。 队伍：不是同队伍的。 帮会：不是盟友帮的。 阵营：不是同阵营的。 部落：不是同部落的。
				 */
                byte PkMode = EntityManager.s_pUser
                        .getByteParamAt(49);
                // A PK mode outside 0 to 7 matches no case and leaves b false, so the target
                // cannot be attacked.
                switch (PkMode) {
                    case 0:
                        // 和平模式下只能攻击怪物
                        if (focusedMapObj.m_ObjType == 4) {
                            b = true;
                        }
                        break;
                    case 1:// 全部
                        if ((focusedMapObj.getID() == EntityManager.s_pUser
                                .getID())
                                || ((focusedMapObj instanceof Pet) && (((Pet) focusedMapObj)
                                .getOwnerID() == EntityManager.s_pUser.getID()))) {
                        } else {
                            b = true;
                        }
                        break;
                    case 2: // 善恶，其中包括红名
                        if (focusedMapObj.m_ObjType == 2) {
                            // PK值>100或带红名效果则可攻击
                            if ((((OtherPlayer) player).getPK() > 100)
                                    || (0 != (((OtherPlayer) player)
                                    .getEffect() & 0x1)))
                                b = true;
                        } else {
                            // PK值>100或带红名效果，或者是怪物，则可攻击
                            if ((focusedMapObj instanceof OtherPlayer)
                                    && ((((OtherPlayer) focusedMapObj).getPK() > 100)
                                    || (((OtherPlayer) focusedMapObj).getEffect() & 0x1) != 0)
                                    || (focusedMapObj.m_ObjType == 4))
                                b = true;
                        }
                        break;
                    case 3: // 仅队伍
                        // For a type 2 target the team check uses the resolved player's id.
                        if (isInATeam(player.m_ID))
                            b = false;
                        else
                            b = true;
                        break;
                    case 4:// 仅盟友
                        // Type 64 targets are checked directly, type 2 targets through their
                        // resolved player, and any other type can always be attacked.
                        if (focusedMapObj.m_ObjType == 64) {
                            if (isLeagueSynMember(focusedMapObj)) {
                                b = false;
                            } else {
                                b = true;
                            }
                        } else if (focusedMapObj.m_ObjType == 2) {
                            // 同盟的不可PK
                            if (player == null || isLeagueSynMember(player)) {
                                b = false;
                            } else {
                                b = true;
                            }
                        } else
                            b = true;
                        break;
                    case 5: // 仅阵营

                        // 阵营PK中 不同阵营的才能PK
                        if ((focusedMapObj.m_ObjType == 64 && ((OtherPlayer) focusedMapObj)
                                .getBattleGroupFlag() == EntityManager.s_pUser
                                .getBattleGroupFlag())
                                || (focusedMapObj.m_ObjType == 2 && (focusedMapObj instanceof Pet || ((OtherPlayer) player)
                                .getBattleGroupFlag() == EntityManager.s_pUser
                                .getBattleGroupFlag())))
                            b = false;
                        else
                            b = true;
                        break;

                    case 6: // 仅种族
                        // Only type 64 targets of the user's race are protected; every other
                        // target can be attacked.
                        if ((focusedMapObj.m_ObjType == 64)
                                && (focusedMapObj.get_Race_ID() == EntityManager.s_pUser
                                .get_Race_ID()))
                            b = false;
                        else
                            b = true;
                        break;
                    case 7:// 仅部落PK
                        if (focusedMapObj.m_ObjType == 64) {
                            if (isTribeMember(focusedMapObj))
                                b = false;
                            else
                                b = true;
                        } else if (focusedMapObj.m_ObjType == 2) {
                            if (player == null || isTribeMember(player))
                                b = false;
                            else
                                b = true;
                        } else
                            b = true;
                        break;
                }
            }
        return b;
    }

    /**
     * 对方是否是盟友帮
     */
    public boolean isLeagueSynMember(MapObject focusedMapObj) {
        boolean b = false;
            // Only type 64 objects can count as allies; anything else returns false.
            if (focusedMapObj.m_ObjType == 64) {
            final int synId = ((OtherPlayer) focusedMapObj)
                    .getIntParamAt(15);
            // A guild id of 0 never matches, so a player with no guild is never an ally.
            if (synId != 0) {
                int[] allyID = { EntityManager.s_pUser
                        .getIntParamAt(28),
                        EntityManager.s_pUser
                                .getIntParamAt(29),
                        EntityManager.s_pUser
                                .getIntParamAt(30),
                        EntityManager.s_pUser
                                .getIntParamAt(31),
                        EntityManager.s_pUser
                                .getIntParamAt(32) };
                // The match is against the five ally slots 28 to 32 or against slot 37.
                for (int i = 0; i < allyID.length; i++)
                    if ((synId == allyID[i])
                            || (synId == EntityManager.s_pUser
                            .getIntParamAt(37))) {
                        b = true;
                        break;
                    }
            }
        }
        return b;
    }

    //是否是部落成员
    public boolean isTribeMember(MapObject focusedMapObj) {
        // Only type 64 objects with the user's tribe id count as tribe members.
        if(focusedMapObj.m_ObjType == 64 && focusedMapObj.get_Tribe_ID() == EntityManager.s_pUser.get_Tribe_ID()){
            return true;
        }
        return false;
    }
    /**
     * 快捷键的使用
     * @param consoleNum 快捷栏的索引
     */
    public void useShortCutAction(CustomScreen cs, int consoleNum ,boolean hand) {
        // hand true reads the battle bar and false reads the normal bar.
        Vector shortCutDB =  EntityManager.m_shortCutDB_battle;
        if(!hand){
            shortCutDB = EntityManager.m_shortCutDB;
        }
		 // 快捷键使用
        if(shortCutDB.size()==0){
            return ;
        }
        // consoleNum must be a valid index into the chosen bar, or elementAt throws.
        MyDataType[] tempDB = (MyDataType[]) shortCutDB.elementAt(consoleNum);
        long TypeID =  ItemEx.convertInt(tempDB[0].getData());
        int skillId = tempDB[0].getData();
        // Only the last digit of slot 4 picks the handler, so 21 and 1 both mean an item shortcut.
        int type = tempDB[4].getData()%10;
        // While auto attack and auto skill are both on, only skill shortcuts go through; any other
        // kind clears isskill and returns.
        if (EntityManager.s_pUser.isautoattack&& type!=2 && EntityManager.s_pUser.openautoskill ) {
            EntityManager.s_pUser.isskill = false;
            return;
        }
        switch(type)
        {
            case 0://各种功能快捷建
            {
                switch(skillId)
                {
                    case 2 :
                    {
                        MyGameCanvas.setConnectNowTime(true,false);
                        PacketProcess.getInstance().createPacket( //发送以后buff 状态
                                1006,
                                new MyShort((short) 21));
                        CtrlManager.getInstance().openCtrl(8);

                        return ;
                    }
                    case 3 :
                    {
                        MyDataType[] myData = PacketProcess.createMyDataType(2);
                        myData[0].setShort((short)2);
                        myData[1].setInteger(237000);
                        PacketProcess.getInstance().createPacket(
                                1608, myData);
                        return ;
                    }
                    case 4 :
                    {
                        PacketProcess.getInstance().createPacket(
                                1608,
                                new MyShort((short) 2),
                                new MyInteger(190000),
                                new MyInteger(2));
                        return ;
                    }
                    case 6 :
                    {
                        CtrlManager.getInstance().openCtrl(46);
                        return ;
                    }
                    case 7 :
                    {
                        // 切换显示屏蔽方式
                        GameScreen.m_ShowType++;
                        // m_ShowType cycles from 0 to 4, so 4 wraps to 0; it indexes the five
                        // labels below.
                        if (GameScreen.m_ShowType > 4) {
                            GameScreen.m_ShowType = 0;
                        }
                        String[] showStr = new String[5];
                        showStr[0] = Const.other_str[425];
                        showStr[1] = Const.other_str[426];
                        showStr[2] = Const.other_str[427];
                        showStr[3] = "全部屏蔽";
                        showStr[4] = "自动屏蔽";
                        CtrlManager.getInstance().MessageBox(Const.other_str[483] + " *2" + showStr[GameScreen.m_ShowType], 1000);
                        MyGameCanvas.needResetMapObject = true;
                        return ;
                    }
                    case 12 :
                    case 13 :
                    case 14 :
                    case 15 :
                    {
                        // Direction keys are ignored while a path of more than one step is being
                        // followed.
                        if (m_findPathVec != null && m_findPathVec.size() > 1) {
                        } else {
                            final short[] key = new short[]{Const.KEY_VALUE[2], Const.KEY_VALUE[3], Const.KEY_VALUE[4], Const.KEY_VALUE[5]};
                            // skillId 12 to 15 map to KEY_VALUE[2] to KEY_VALUE[5].
                            MyGameCanvas.getInstance().m_serialKeyCode = key[ skillId -12 ];//十字方向
                            if (!EntityManager.s_pUser.actionMan.isNewAction(17)) {
                                EntityManager.s_pUser.actionMan.StillMove(MyGameCanvas.getInstance().m_serialKeyCode);
                            } else {
                                EntityManager.s_pUser.actionMan.delaction(17);
                                EntityManager.s_pUser.actionMan.addactiontype(0);
			}
                        }
                        return ;
                    }
                    case 11 :
                    {
                        // With effect bit 0x1000 set this shortcut does nothing.
                        if((EntityManager.s_pUser.getEffect()&0x1000) == 0)//斗技台只取最前面的对象
                        {
                            MapObject.Lockobj =null;
                            MapObject.focusedMapObj =  MapEx.getInstance().getNewObj();
                            ((GameScreen)CtrlManager.getInstance().getfocusScreen()).foucsmapobjup();
                            return ;
                        }else{
                            return ;
                        }
                    }
                    case 24 :
                    {
                        return ;
                    }
                    case 16 :
                    {
                       // pk set
                        CtrlManager.getInstance().closeCtrl(1);
                        openItemCtrl((byte) 8); //pk打开包裹 固定

                        return ;
                    }
                    case 17 :
                    case 18 :
                    case 19 :
                    case 20 :
                    case 21 :
                    case 23 :
                    {
                        // 切换PK模式
                        int PkIndex = skillId - 17;
                        MyDataType[] nData = new MyDataType[7];
                        nData[0] = new MyDataType(0);
                        nData[1] = new MyDataType(EntityManager.s_pUser.getID());
                        nData[2] = new MyDataType((short) 0);
                        nData[3] = new MyDataType((short) 0);
                        nData[4] = new MyDataType((short) 0);
                        nData[5] = new MyDataType(PkIndex);
                        nData[6] = new MyDataType((short) 152);
                        PacketProcess.getInstance().createPacket(1010, nData);
                        return ;
                    }
                    case 22 :
                    {
                        EntityManager.s_pUser.autoAttackopen();
                        return ;
                    }
                    case 25 :
                    {//发送邦邦
                        PacketProcess.getInstance().createPacket(
                                1103,new MyShort((short) 31));
                        return ;
                    }
                    default:
                    {

                    }
                }
                // Function ids with no case of their own open window tempDB[3]; 0 means no window.
                if(tempDB[3].getData()!=0)  //窗口编号
                {
                    // Window 21 opens the monogamy chat instead when there are messages waiting.
                    if(tempDB[3].getData()==21){
                        if(m_BusinessOne.getMonogmyMsgCont()>0)
                        {
                            openMonoGaChat_wnd();
                            return;
                        }
                    }
                    CustomScreen mCs =  CtrlManager.getInstance().openCtrl(tempDB[3].getData());

                    if(tempDB[3].getData()==15){//周围玩家
                        loadAroundPlayer(mCs,-1,true);
                    }
                    if(tempDB[3].getData()==12){//好友

                        loadFriends(mCs,1);
                        friendSetListSel("正式好友",(byte) 0);
                    }
                }
                break;
            }
            case 1://物品快捷键
            {
                // Items are blocked while either bit of mask 0x20001000 is set on the user.
                if((EntityManager.s_pUser.getEffect()&0x20001000)==0)//斗技台，表演状态下用不了食品
                {
                    ItemEx it = null;
                    // The first item in itemDB with a matching type id is used.
                    for(int i=0;i<EntityManager.itemDB.size();i++)
                    {
                        if(TypeID== ((ItemEx)EntityManager.itemDB.elementAt(i)).itemTypeID)
                        {
                            it = (ItemEx)EntityManager.itemDB.elementAt(i);
                            break;
                        }
                    }
                    if(it==null)
                    {
                        CtrlManager.getInstance().MessageBox("找不到"+tempDB[2].toString(),1000);
                    }else{
                        if(it!=null)
                        {
                            if(it.cool_down !=0 )
                            {
                                if(it.useTime !=0)
                                {
                                    // useTime is in milliseconds and cool_down in seconds, so with
                                    // cool_down 5 the item is skipped for 5000 ms after use;
                                    // useTime 0 means no use has been recorded yet.
                                    long unim = System.currentTimeMillis()-it.useTime ;
                                    if(unim<(it.cool_down*1000)){
                                        //冷却中，避免弹出窗口占满屏幕。
                                        break;
                                    }
                                }
                            }
                            eatFood(it);
                        }
                    }
                }
                break;
            }
            case 2://技能使用
            {
                // The one second gap between skill uses applies only to manual use; skilltime is
                // static, so the gap is shared by every instance.
                if (EntityManager.s_pUser.isautoattack == false) {
                    if(System.currentTimeMillis() - skilltime <= 1000){
                        break;
                    }else
                        skilltime = System.currentTimeMillis();
                }

                for(int i=0;i<EntityManager.m_skillLearnLook.size();i++)
                {

                    MyDataType[] my = (MyDataType[]) EntityManager.m_skillLearnLook.elementAt(i);
                    short  sort=((MyShort)my[7]).sData;
                    // Skill shortcuts store the skill key times 1000, so 319501123 matches the
                    // learned skill 319501; my[9] must be 0.
                    if( my[1].getData() == skillId/1000 &&
                            my[9].getData() == 0 )
                    {
                        // my[12] is the cooldown in milliseconds, counted from the time
                        // resetSkillCoolTime stored for the same key.
                        if( (MyDataType)EntityManager.skillUseTime.get(skillId/1000)!= null  &&
                                EntityManager.skillUseTime.getCount()>0 &&
                                System.currentTimeMillis()-((MyDataType)EntityManager.skillUseTime.get(skillId/1000)).getDataLong()
                                        < my[12].getData())
                        {
                            // 技能冷却中
                            if (EntityManager.s_pUser.isautoattack) {
                                EntityManager.s_pUser.isskill = false;
                            }
                            return;
                        }
                        // A locked object replaces the focus unless it carries effect bit 0x20.
                        if(MapObject.Lockobj != null && ((MapObject.Lockobj.getEffect() & 0x20) == 0))
                        {
                            MapObject.focusedMapObj = MapObject.Lockobj;
                        }
                        if((  MapObject.focusedMapObj != null && ( (MapObject.focusedMapObj.getEffect() & 0x20) == 0)) || sort==1040 || sort==1065 || my[8].getData()== 108 || my[8].getData()== 4
                                || my[8].getData() ==  103  || my[8].getData() ==  104
                                || ((MapObject.focusedMapObj == null)   && my[8].getData()== 1) )
                        {
                            boolean iskill =   EntityManager.s_pUser.magicAttack(MapObject.focusedMapObj, (byte) 2, my);
                            if (EntityManager.s_pUser.isautoattack) {
                                if(!iskill){
                                    EntityManager.s_pUser.isskill = false;
                                }
                            }
                        }
                        return;
                    }else if( my[1].getData() == skillId%90000000/10 && (    sort==0 ||
                              sort==20)
                              && my[9].getData()==0 )
                    {
                        PacketProcess.getInstance().createPacket(
                                1031,
                                new MyInteger(0) ,
                                new MyInteger(0) ,
                                new MyShort((short)2)  ,
                                new MyInteger(my[1].getData()),
                                new MyByte((byte)0) );
                        return;
                    }
                }
                // Life skills are reached only when no learned skill entry matched, and only for
                // keys from 319501 to 319701.
                if(skillId/1000>=319501&& skillId/1000<=319701)
                {
                    liveSkillUse(skillId/1000,skillId);
                }
                break;
            }
            default:

                break;
        }
        return ;
    }

    /**
     * 添加技能使用时间
     *
     * @param my
     * @param skillId
     */
    public void resetSkillCoolTime(MyDataType[] my,int skillId)
    {
        // A skill with cooldown 0 records no use time.
        if (my[12].getData() != 0)  //用时更新
        {
            // The old entry is removed before appending, so each skill key keeps a single use
            // time.
            if(EntityManager.skillUseTime.get(skillId/1000) != null)
            {
                EntityManager.skillUseTime.removeObject(skillId/1000);
            }
            EntityManager.skillUseTime.append(skillId/1000,new MyDataType(System.currentTimeMillis()));
            GameScreen.getInstance().setGridImg();
        }
    }

    /**
     *打开单身信息公告窗口
     */
    public void openMonoGaChat_wnd()
    {
        if(m_BusinessOne.getMonogmyMsgCont()>0)
        {
            CustomScreen mCs =  CtrlManager.getInstance().openCtrl(22);
            m_BusinessOne.setMonogamyTitl(mCs,"");
            m_BusinessOne.loadMonogamMsg("",mCs);//设置公告框信息
            m_BusinessOne.m_ChatType = 1;
        }else{
            CtrlManager.getInstance().MessageBox(Const.other_str[554],2000);
        }
    }

    /**
     * 快捷栏各位置对应的按键索引
     */
    final byte[] keyIndex;


    /**
     * 按键判断 在消息表中找出那条信息(控制台按键值)
     *
     * @param clickKey
     */
    public int consoleDirectKeys(int clickKey,int m_serialKeyCode) {
        int key = 0;
        // The normal bar must hold at least keyIndex.length entries. The first slot whose key
        // matches either code wins, and 0 is returned when none match.
        for (int i = 0; i < keyIndex.length; i++) {
            MyDataType[] my = (MyDataType[]) EntityManager.m_shortCutDB.elementAt(i);
            if (clickKey == Const.KEY_VALUE[keyIndex[i]] || m_serialKeyCode == Const.KEY_VALUE[keyIndex[i]]) {
                // Records the matched slot so the caller knows which position was pressed.
                clickShortKey = i;
                key = my[0].getData();
                break;
            }
        }
        return key;
    }

    //加点
    public void removeProintInit(CustomScreen cs)
    {
        if(cs!=null)
        {
            String [] str = Const.role_attr_str;
            Grid grid17 = (Grid)cs.getCtrl(8);
            Grid grid20 = (Grid)cs.getCtrl(20);
            int cols = grid17.getSelMaxCol() ;
            // Row i starts at i*cols, so labels go in column 0 and use role_attr_str[7] to [11].
            for(int i=0;i<5;i++)
            {
                Button bt = new Button(str[i+7],Const.colorValArray[9],0);
                grid17.setGridObj(bt,(i)*cols);
                bt =  new Button("输入",grid20.getGridArryWidth(0),grid20.getGridArryHight(0),0,0);
                bt.txtColor = Const.colorValArray[9];
                grid20.setGridObj(bt,i);
            }
        }
    }


    /**
     *
     * @param cs
     * @param wndType  0角色 1宠物
     */
    public void removePointAddImage(CustomScreen cs,byte wndType)
    {
        if(wndType==1) {//宠物
            int PetID = 0;
            OnCustomScreen usefood =(OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(47);
            if (usefood != null){
                PetID = Eudemon.getInstance().UseFoodWnd_getPetID(usefood);
                Eudemon.getEud(PetID);
            }

            // A pet in temppet overrides the id read from window 47; var 2 keeps 0 when neither
            // gives a pet, which removeRolePoint reads as the user.
            if (Eudemon.getInstance().temppet != null) {
                PetID = Eudemon.getInstance().temppet.getID();
            }
            cs.setVarAt(2,new MyInteger(PetID));

        }
    }

    public void removeRolePoint(CustomScreen cs)
    {
        if(rolePoint != null)
        {

            Grid grid17 = (Grid)cs.getCtrl(8);
            int cols = grid17.getSelMaxCol() ;

            int removePoint = 0;
            String str="";
            for(int i=0;i<5;i++)
            {
                Button bt = new Button(rolePoint[i]+"",Const.colorValArray[0],0);
                grid17.setGridObj(bt,(i)*cols+1);

                // off is current minus original, so 10 against 12 shows "(-2)" in colour 2, while
                // a positive off shows a plus sign in colour 3.
                int off = rolePoint[i]-tempRolePoint[i];
                StringBuffer diff = Utils.AppendStr(null,"(");
                str+="(";
                if( off>0 )
                {
                    Utils.AppendStr(diff,"+");
                    str+="+";
                }
                str+=off;
                str+=")";
                Utils.AppendStr(diff,off);
                Utils.AppendStr(diff,")");

                bt = new Button(diff.toString(),Const.colorValArray[0],0);

                if(off < 0)
                {
                    bt.txtColor = Const.colorValArray[2];
                    // Only lowered points count as changed points; raised points add nothing to
                    // the cost.
                    removePoint-=off;
                }else if (off >0) {
                    bt.txtColor = Const.colorValArray[3];
                }else{
                    bt.txtColor = Const.colorValArray[9];
                }
                grid17.setGridObj(bt,(i)*cols+2);
            }
            //角色名称 + 当前等级 + 未分配点数 + 改动点数 + 费用
            TextEx text = (TextEx)cs.getCtrl(1);
            text.clean();
            int PetID = cs.getVarAt(2).getData();

            String petname ="";
            int petlevel = 0;
            if(PetID!=0){
                petname= Eudemon.getEud(PetID).getName();
                petlevel = Eudemon.getEud(PetID).getLevel();
            }else{
                petname=EntityManager.s_pUser.getName();
                petlevel = EntityManager.s_pUser.getLevel();
            }
            str="";
            str+="*9名称："+"*0"+petname+"_";
            str+="*9等级："+"*0"+petlevel+"_";
            // rolePoint[5] holds the unallocated points, so rolePoint needs six entries and
            // tempRolePoint five.
            str+="*9未分配点数："+"*0"+rolePoint[5]+"_";
            str+="*9改动点数："+"*0"+removePoint+"_";
            cs.getVarAt(4).setType(removePoint);
            int point = cs.getVarAt(3).getData();//单点
            // The cost is the unit price in var 3 times the changed points, capped by var 5: 50
            // times 4 gives 200, capped to 150 if the limit is 150.
            point *= Math.abs(removePoint);
            int moneyLimit = cs.getVarAt(5).getData();
            // 费用上限
            if (point > moneyLimit) {
                point = moneyLimit;
            }
            cs.getVarAt(6).setType(point);
            // The cost shows in colour 0 when int param 15 covers it and in colour 2 when it does
            // not.
            int equal = point <=  EntityManager.s_pUser.getIntParamAt(15) ? 0 : 2;
            str +="*9"+Const.other_str[167]+"*"+equal+point+"_";//费用
            // 提示
            str += "*5" + "注：批量加点不消耗银两";
            text.addContent(str);
            cs.setWndCtrlPos(1, false, (byte) 0);
        }
    }

}
