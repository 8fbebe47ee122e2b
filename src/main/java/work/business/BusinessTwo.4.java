package work.business;
import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;

import java.util.Vector;

import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapObject;
import work.gameobj.OtherPlayer;
import work.gameobj.User;
import work.map.MapEx;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.LControlKey;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

public class BusinessTwo
    implements LControlKey
    {
   
     public static boolean haveLoginEX = false;
     
     public int m_TipVisbleId;			//显示提示的id
     
     public TextEx textexWndTip = null;			//提示文字
     public byte m_autoIndex ;
     public MyDataType[] PetScore;         //每3项一组：宠物id、评分、百分比
     public int[] AutoButtonPet;
     public int[] AutoButtonRole;
     public int[] m_Auto_skill;
     public int cont;
     public Business m_Business;
     public int m_CountAttr;
     public StringBuffer sb;
     public void setSkillInfo(CustomScreen cs,MyDataType[] data,StringBuffer sb)
     {
         cs.activeCtrl(26005);//技能详细描述
         
         TextEx text=(TextEx)cs.getCtrl(26005);    
         text.setMode(2, true);
         text.clean();
         // type indexes str2 and str3 (0 MP, 1 HP, 2 SP). Any other value throws
         // ArrayIndexOutOfBoundsException.
         int type=data[5].getData();
         // data[6] packs a value and a type, so 1253 gives num 125 and Dtype 3. Types 3 and 4 are
         // percentages shown as num/10, so 1253 reads 12%. Types 1 and 2 show num as it is, and
         // any other type is worded as a cost with str1[1].
         int num = data[6].getData()/10;
         int Dtype = data[6].getData()%10;
         int cont=0;
         String[] str1={"回复　  ","消耗　  ","回复总","消耗总"};
         String[] str2={"MP","HP","SP"};
         int NowHp=0;
         int MaxHp=0;
         int NowSp=0;
         int MaxSp=0;
         int NowMP=0;
         int MaxMp=0;
         // m_skill 0 reads the player's own stats. Otherwise the fighting pet's stats are read,
         // and its SP stays 0/0.
         if(getBusiness().m_skill==0)//人物
         {
             NowMP=EntityManager.s_pUser.getIntParamAt(12);//当前
             MaxMp=EntityManager.s_pUser.getIntParamAt(13);//最大
             NowHp=EntityManager.s_pUser.getIntParamAt(10);//当前
             MaxHp=EntityManager.s_pUser.getIntParamAt(11);//最大
             NowSp=EntityManager.s_pUser.getShortParamAt(14);//当前
             // Player SP has a fixed ceiling of 150 here.
             MaxSp=150;//最大
         }else
         {
             NowHp=EntityManager.m_fightEudemonInfo[0].getData();
             MaxHp=EntityManager.m_fightEudemonInfo[1].getData();
             NowMP=EntityManager.m_fightEudemonInfo[2].getData();
             MaxMp=EntityManager.m_fightEudemonInfo[3].getData();
         }
         String[] str3={"当前MP   "+NowMP+"/"+MaxMp,"当前HP   "+NowHp+"/"+MaxHp,"当前SP   "+NowSp+"/"+MaxSp};
         //data[6] 的个位数是类型，其余是数值大小
         if(Dtype==3||Dtype==4)
             text.addContent(str1[Dtype-1]+str2[type]+"的"+num/10+"%"+"_"+str3[type]);
         else if(Dtype==1||Dtype==2)
             text.addContent(str1[Dtype-1]+num+str2[type]+"_"+str3[type]);
         else text.addContent(str1[1]+num+str2[type]+"_"+str3[type]);
         
         if(cont>0)
         {
             text.addContent("冷却："+cont);
         }
         // The width follows the skill list 26003, and the height is the content plus 10.
         text.setWH(cs.getCtrl(26003).width, text.getTotalHeight()+10);
     }
    
     public void setAutoSkill(int skillIdex0,int skillLev0,int autoLev,boolean isplayer)
     {
         if(isplayer)
         {
             m_Auto_skill=new int[3];
             m_Auto_skill[0]=skillIdex0;
             m_Auto_skill[1]=skillLev0;
             m_Auto_skill[2]=autoLev;
         }else
         {
             m_petAuto_skill=new int[3];
             m_petAuto_skill[0]=skillIdex0;
             m_petAuto_skill[1]=skillLev0;
             m_petAuto_skill[2]=autoLev;
         }
     }
     public  int[] m_petAuto_skill;
     public byte m_skill;
     /*
      * roleAutoSkillID0角色自动战斗按钮表格，PetAutoSkillID0宠物自动战斗按钮表格
      */
     public void updateAutoButton(CustomScreen cs,int roleAutoSkillID0,int PetAutoSkillID0)
     {
         //角色自动战斗
         if(cs.focusedCtrl.id == roleAutoSkillID0)
         {
             m_skill=0;
             // m_Auto_skill is replaced with {0,0,1} before the row is read, so picking row 1 or
             // row 3 also leaves the player at level 1.
             m_Auto_skill=new int[3];
             m_Auto_skill[2]=1;
             // Each grid row holds three cells, so index/3 is the row and the marker cell is
             // row*3. Row 1 only hides the tip, rows 0 and 2 set auto level 1 or 2, and row 3
             // toggles capture.
             int index=((Grid)cs.getCtrl(roleAutoSkillID0)).getSel();
             if(index/3==1) setTipVisble(0);
             else
             {
                 if(index/3==0)
                 {
                     setAutoSkill(0,0,1,true);
                     getBusiness().m_skillName=null;
                 }
                 else if(index/3==2)
                 {
                     setAutoSkill(0,0,2,true);
                 }else if(index/3==3)
                 {
                     if(GameScreen.m_AountBatt_CAPTURE)
                         GameScreen.m_AountBatt_CAPTURE=false;
                     else GameScreen.m_AountBatt_CAPTURE=true;
                 }
             }
             
             
             for(int i=0;i<AutoButtonRole.length;i++) 
             {
                 // Picking row 0 or 2 clears every other marked row except row 3, so only one of
                 // those two stays marked. Row 3's cell is reset whenever capture is off,
                 // whichever row was picked.
                 if((AutoButtonRole[i]==1&&(index/3==0||index/3==2)&&i!=3)||(i==3&&!GameScreen.m_AountBatt_CAPTURE))
                 {//全攻击|一键攻击只能设一个
                     AutoButtonRole[i]=0;
                     Button b=new Button("--",Const.colorValArray[9],0);
                     ((Grid)cs.getCtrl(roleAutoSkillID0)).setGridObj(b, i*3);
                 }
             }
             // && binds tighter than ||. The first group marks row 0 or 2 when it was unmarked,
             // and the second marks row 3 while capture is on.
             if(AutoButtonRole[index/3]==0&&index/3!=1&&(index/3==0||index/3==2)||(index/3==3&&GameScreen.m_AountBatt_CAPTURE))
             {
                 AutoButtonRole[index/3]=1;
                 Button b=new Button("", 0, 0);
                 b.setImage(new ImagePointer(5650000));
                 ((Grid)cs.getCtrl(roleAutoSkillID0)).setGridObj(b, index/3*3);
             }
         }else if(cs.focusedCtrl.id == PetAutoSkillID0)
         {
             int index=((Grid)cs.getCtrl(PetAutoSkillID0)).getSel();
             // The pet grid has no capture handling, so picking row 3 changes neither
             // m_petAuto_skill nor any marker. m_petAuto_skill is not reset here either.
             m_skill=1;
             if(index/3==1) setTipVisble(0);
             else
             {
                 if(index/3==0)
                 {
                     setAutoSkill(0,0,1,false);
                 }
                 else if(index/3==2)
                 {
                     setAutoSkill(0,0,2,false);
                 }
             }
             
             for(int i=0;i<AutoButtonPet.length;i++) 
             {
                 if(AutoButtonPet[i]==1&&index/3!=1&&(index/3==0||index/3==2))
                 {//全攻击|一键攻击只能设一个
                     AutoButtonPet[i]=0;
                     Button b=new Button("--",Const.colorValArray[9],0);
                     ((Grid)cs.getCtrl(PetAutoSkillID0)).setGridObj(b, i*3);
                 }
             }
             if(AutoButtonPet[index/3]==0&&index/3!=1&&(index/3==0||index/3==2))
             {
                 AutoButtonPet[index/3]=1;
                 Button b=new Button("", 0, 0);
                 b.setImage(new ImagePointer(5650000));
                 ((Grid)cs.getCtrl(PetAutoSkillID0)).setGridObj(b, index/3*3);
             }
         }
     }
     
     private static boolean resetNameColor(OtherPlayer oPlayer,User user,int[] t_color,boolean isSYN)
     {
         boolean notSet=false;
         // The map-type bit 0x4000000 takes priority, giving colour 4 for isSYN and 2 otherwise.
         // Failing that, when the user has a battle group, a different group gives 2 and the same
         // group gives 4. t_color needs at least two slots, and both get the same value.
         if((MapEx.getInstance().m_Type & 0x4000000)!=0)
         {
             if(isSYN)
             {
                 t_color[1]=4;
                 t_color[0]=4;
             }else
             {
                 t_color[1]=2;
                 t_color[0]=2;
             }
         }else if(user.getBattleGroupFlag()>0)
         {
             if(user.getBattleGroupFlag()!=oPlayer.getBattleGroupFlag())
             {
                 t_color[1]=2;
                 t_color[0]=2;
             }else
             {
                 t_color[1]=4;
                 t_color[0]=4;
             }
         }else
         {
             // When neither rule applies, t_color is left untouched and true is returned.
             notSet=true;
         }
         return notSet;
     }
     
     public void flushOtherNameColor()
     {
         int cont=EntityManager.s_OtherPlayerDB.size();
         for(int k=0;k<cont;k++)
         {
             MapObject obj=(MapObject)EntityManager.s_OtherPlayerDB.elementAt(k);
             // Objects of type 64 are skipped, and the rest are treated as OtherPlayer.
             if(obj.GetObjType()!=64 && obj!=null)
             {
                 MapObject.set_PK_nameColor((OtherPlayer)EntityManager.s_OtherPlayerDB.elementAt(k));
             }
         }
     }
     
     public void resolve_user_SYN_rank()
     {
         CustomScreen syncs=CtrlManager.getInstance().QueryCustomScreen(92);
         // Rank titles are reset to page 0 only while var 0 of screen 92 is below 2.
         if(syncs!=null && syncs.getVarAt(0).getData()<2)
         {
             setSynRankTitle(syncs,0);
         }
     }
     
     public void synRankFlushPage(CustomScreen cs,int index)
     {
         if(cs!=null && cs.getCtrl(92004)!=null && isFlushPage(cs,index,2,1,0,0,1))
         {
             synRankCreatePacket(cs);
         }
     }
     
     public void setLoginTempo()
     {
         CustomScreen cs=CtrlManager.getInstance().QueryCustomScreen(61);
         if(cs!=null)
         {
             // This only raises the load percentage. flushLoginTempo does the switch-over once it
             // sees 100.
             MyGameCanvas.loadPercent=100;
         }
     }
     
     public void flushLoginTempo(CustomScreen cs)
     {
         try
         {
             // This runs once loading reports 100. It drops the loading images and closes every
             // screen, then reopens screen 3 only if it is missing, so screen 3 is never opened
             // twice.
             if(cs!=null && MyGameCanvas.loadPercent>=100)
             {
                 MyGameCanvas.getInstance().renderPercent(100);
                 MyGameCanvas.loadUseImage=null;
                 MyGameCanvas.Backimage=null;
                 CtrlManager.STATUS_USER_STOP=true;
                 CtrlManager.getInstance().closeAllScreen(0);
                 if(CtrlManager.getInstance().QueryCustomScreen(3)==null)
                 {
                     CtrlManager.getInstance().openCtrl(3,(byte)3,GameScreen.getInstance());
                 }
                 m_Business.getVirtual_map_screenPosition();
                 GameScreen.getInstance().reOnInit();
                 // Focus references into the old map are cleared and the map objects are flagged
                 // for reset.
                 MapObject.focusedMapObj=null;
                 MapObject.focuseTempObj=null;
                 MapObject.focuseTempObj1=null;
                 MyGameCanvas.needResetMapObject=true;
                 // haveLoginEX is static, so packet 1529 is sent the first time this runs with no
                 // animation, and not again while the flag stays true.
                 if(BusinessOne.getBusiness().m_Animation==null && !haveLoginEX)
                 {
                     haveLoginEX=true;
                     PacketProcess.getInstance().createPacket(1529);
                 }
                 if(getBusiness().SystemHelptext!=null)
                 {
                     CustomScreen uncs=CtrlManager.getInstance().openCtrl(117);
                     TextEx text1=(TextEx)uncs.getCtrl(117001);
                     text1.clean();
                     text1.setMode(8,true);
                     text1.addContent(getBusiness().SystemHelptext);
                     uncs.wnd_height=text1.getTotalHeight()+30;
                     // The help text is shown once and then dropped.
                     getBusiness().SystemHelptext=null;
                 }
                 // When effect bit 0x4000 is not set, a shown pet with id 999 that has a follow
                 // pet is removed.
                 if((EntityManager.s_pUser.getEffect() & 0x4000)==0 && EntityManager.s_pUser.m_showPet!=null
                         && EntityManager.s_pUser.m_showPet.followPet!=null
                         && EntityManager.s_pUser.m_showPet.getID()==999)
                 {
                     EntityManager.s_pUser.m_showPet.followPet=null;
                     EntityManager.s_pUser.m_showPet=null;
                 }
                 PacketProcess.getInstance().createPacket(1303,new MyByte((byte)7));
                 if(User.autoWalk_QueryTeamFlag && Business.isInATeam()==3)
                 {
                     m_Business.getTeamLeaderID();
                 }
             }
         }catch(Exception ex)
         {
             // Any exception ends the switch-over at that step. Later steps are skipped and the
             // error is only printed.
             System.out.println("flushLoginTempo error:"+ex);
         }
     }
     
     public void setLoginTempoTextInit(String txt)
     {
         CustomScreen cs=CtrlManager.getInstance().QueryCustomScreen(61);
         if(cs!=null && cs.getCtrl(61001)!=null)
         {
             TextEx text=(TextEx)cs.getCtrl(61001);
             text.clean();
             text.addContent(txt);
             text.setWH(0,text.getTotalHeight());
         }
     }
     
     public String getPetScore(int petId,byte type)
     {
         String petScores=null;
         if(PetScore!=null)
         {
             // PetScore holds triples, so its length must be a multiple of 3. type 1 returns the
             // score and type 2 the percent with a trailing %. Any other type, or an unknown id,
             // returns null.
             for(int i=0;i<PetScore.length;i+=3)
             {
                 if(petId==PetScore[i].getData())
                 {
                     if(type==1)
                     {
                         petScores=PetScore[i+1].toString();
                         return petScores;
                     }
                     if(type==2)
                     {
                         petScores=Integer.toString(PetScore[i+2].getData())+"%";
                         return petScores;
                     }
                 }
             }
         }
         return petScores;
     }
     
     public MyDataType[] getSkill(CustomScreen cs,byte type)
     {
         MyDataType[] result=null;
         Vector vec = null;
         if(vec!= null && vec.size()>0&&((StringList)cs.getCtrl(26003))!=null)
         {
             int cont= vec.size();
             int sel=((StringList)cs.getCtrl(26003)).getSel();
             int ca=0;
             for(int i=0;i<cont ;i++)
             {
                 MyDataType[] skill= (MyDataType[])vec.elementAt(i);
                 if(skill[7].getData()>0 && skill[7].getData()!=20&&skill[9].getData()==0)
                 {
                     if(sel==ca)
                         return skill;
                     ca++;
                 }
             }
         }
         return result;
     }
     
     public void setAutobattle(CustomScreen cs) 
     {
         // Nothing happens unless auto battle is on, and nothing happens while 108007 is visible,
         // as it is once paused.
         if(cs==null || !GameScreen.m_AountBatt)return ;
         if(cs.getCtrl(108007).isVisible())return ;
         if(cs.focusedCtrl.id == 108003 )
         {
             CtrlManager.getInstance().openCtrl(107);//显示自动设置
         }
         else if(cs.focusedCtrl.id == 108004 )//取消
         {
             GameScreen.m_AountBatt = false;
             CtrlManager.getInstance().closeCtrl(108);
         }
         else if(cs.focusedCtrl.id == 108005 ) //暂停
         {
             // m_autoIndex 2 is the paused state. setActiveOrDis then hides 108001 and shows
             // 108007.
             m_autoIndex = 2;
             setActiveOrDis(cs,m_autoIndex);
             cs.setWndCtrlActOnDis(108007,1);
         }
     }	
     
     public void setActiveOrDis(CustomScreen cs,byte index) 
     {
         switch(index)
         {
         case 1:  
             // Case 1 is the running state: 108007 off, 108001 on, and focus back on 108003.
             cs.setWndCtrlActOnDis(108007,0);
             cs.setWndCtrlActOnDis(108001,1);
             cs.setFocusedId(108003);
             if(((TextEx)cs.getCtrl(108006)).isVisible())
             {
                 ((TextEx)cs.getCtrl(108006)).clean();
                 String[] otherStr_2 = Utils.splitString(ScreenBase.getFileStr("otherStr_2", "str3", "data1"), ",");
                 ((TextEx)cs.getCtrl(108006)).addContent("*9"+otherStr_2[2]+"*2"+Integer.toString(m_CountAttr)+"*9"+Const.other_str[526]);
             }
             break;
         case 2:
             cs.setWndCtrlActOnDis(108001,0);
             cs.disactiveCtrl(108008);
             cs.setWndCtrlActOnDis(108007,1);
             ((TextEx)cs.getCtrl(108007)).clean();
             TextEx text = (TextEx)cs.getCtrl(108009);
             String str = "*9剩 *2"+Integer.toString(m_CountAttr)+Const.other_str[551];
             text.clean();
             // The width is measured on a copy of the line without the * markers. The box is then
             // right-aligned to the canvas edge.
             text.setWH(text.txtFont.stringWidth(" 剩 " + Integer.toString(m_CountAttr)+" [5]键恢复 "),0);
             text.setPospx(MyGameCanvas.cw-text.width, 0);          
             text.addString(str);
             break;
         default:
             break;
         }
     }
     public byte GetLongData(long ItemTypeId)
     {
         int nRet = 0;	
         if ( ItemTypeId < 0 )
         {
             // For a negative id the value is shifted up by 2^31 in long arithmetic and offset by
             // 21, so ids from -2147483648 to -1 give 21 to 42. Non-negative ids give
             // id/100000000, so 1234567890 gives 12. The cast to byte wraps any result above 127.
             nRet = (int)((Integer.MAX_VALUE+ItemTypeId+1)/100000000 + 21);
         }
         else
         {
             nRet = (int)(ItemTypeId/100000000);
         }
         return ( byte)nRet;
     }
     public void setTipVisble(int visbleid)
     {
         m_TipVisbleId = visbleid;				
         // Ids below 1 hide the box by shrinking it to 1x1.
         if (m_TipVisbleId < 1)//隐藏提示框
         {
             textexWndTip.clean();
             textexWndTip.setWH(1, 1);
         }
     }
     public void getTipInFo(int wndID,int sel_x ,int sel_y,String[] str)
     {
         if(str==null )
         {
             textexWndTip.clean();
             // A null list hides the box instead of drawing it.
             textexWndTip.setWH(0,1);//隐藏提示框
         }else
         {
             int w = 120;
             
             //提示宽度 ,设置提示框显示位置
              textexWndTip.setPospx(sel_x, sel_y); 
              tipWndAddStr(str, w, 0);
         }      
     }
     public void getTipInFo(int wndID,int sel_x ,int sel_y,ItemEx it, int addy)
     {
         // Items with a food tip take the last branch. Everything else, including a null item, is
         // handled here.
         if(it==null || it.foodTip==null || "".equals(it.foodTip))
         {
             int ItemIndexMax = 1;
             CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(7);
             // In shop state 1 the shop screen 252 is checked instead of screen 7.
             if(Business.shopState==1)//商城
             {
                 cs = CtrlManager.getInstance().QueryCustomScreen(252);
             }
             
             if (it!=null)
             {
                 
                 // Types 100 and 110 show name, kind and power rows, plus one row for the
                 // unidentified line. Type 209 has no power row. Other items show only the name.
                 if ( ( ItemEx.TestType(100,it.itemTypeID) || ItemEx.TestType(110,it.itemTypeID) ))
                 {//神兵
                     if(it.ucIdent==0)//未鉴定
                         ItemIndexMax = 4;//显示行数
                     else 
                         ItemIndexMax = 3;
                 }
                 else  if ( ItemEx.TestType(209,it.itemTypeID))
                 {//宝玉
                     if(it.ucIdent==0)//未鉴定
                         ItemIndexMax = 3;//显示行数
                     else ItemIndexMax = 2;//显示行数
                 }
                 
                 if(Business.shopState==1 && cs!=null&&cs.getfocusedID_new()==2)
                 {
                     // The shop adds a final row, so the shop name does not overwrite the
                     // unidentified line.
                     ItemIndexMax++;//商城行加一行
                 }
                 
                 int w = Const.fontSmall.getHeight()*8;
                 textexWndTip.setPospx(sel_x, sel_y);
                 String[] str = new String[ItemIndexMax];
                 StringBuffer sb=new StringBuffer();
                 
                 //name
                 Utils.AppendStr(sb, Utils.colorStr(it.itemTypeID));
                 Utils.AppendStr(sb, it.name);
                 String otherStr[]=Utils.splitString(ScreenBase.getFileStr("otherStr","str3","data1"),",");
                 if(it.AddLev!=0)
                     Utils.AppendStr(sb, "+"+it.AddLev);
                 str[0] = sb.toString();
                 //等级
                 if(it.level!=0)
                 {
                     Utils.AppendStr(sb, Utils.byteConvertInt(it.level));
                     Utils.AppendStr(sb,Const.text_str[150]);
                 }else if (ItemEx.TestType(100,it.itemTypeID) || 
                         ItemEx.TestType(110,it.itemTypeID) ||
                          ItemEx.TestType(30,it.itemTypeID))
                     Utils.AppendStr(sb,otherStr[68]);
                 if ( ItemEx.TestType(100,it.itemTypeID) ||	ItemEx.TestType(110,it.itemTypeID)	|| ItemEx.TestType(209,it.itemTypeID))
                 {
                     byte tIdex = GetLongData(it.itemTypeID);
                     // Indices 13 to 17 share the EquipName entry at 19.
                     if(tIdex>=13&&tIdex<=17) tIdex=19;
                     
                     String EquipName[]=Utils.splitString(ScreenBase.getFileStr("EquipName","str3","data1"),",");
                     str[1] = Utils.AppendStr(null,it.level+"级"+EquipName[tIdex]).toString();
                     if(!(ItemEx.TestType(209,it.itemTypeID)))
                     {//强度
                         str[2]=Utils.AppendStr(null,"实力+"+it.powLev).toString();
                     }
                     if(it.ucIdent==0)
                         str[ItemIndexMax-1]="未鉴定";
                 }
                 //商城可选物品
                 if(Business.shopState==1 && cs!=null&&cs.getfocusedID_new()==2)
                 {
                     String itemName = "";
                     // m_ItemShop and vipShopIteninfo are matched by index. The search runs from
                     // the end, so the last item with the same place wins. No match leaves an
                     // empty row.
                     for(int i = m_Business.m_ItemShop.size()-1 ; i>=0;--i)
                     {
                         ItemEx item = (ItemEx)m_Business.m_ItemShop.elementAt(i);
                         if(item.place==it.place)
                         {
                             itemName = m_Business.vipShopIteninfo.elementAt(i).toString();
                             break;
                         }
                     }
                     sb=Utils.AppendStr(null, itemName);
                     str[ItemIndexMax -1]=sb.toString();
                 }
                 for (int i = 0; i < str.length; i++) {
                     // Any row of 8 or more characters widens the box from the font-based default
                     // to 130.
                     if (str[i]!= null 
                             && str[i].length() >= 8) {
                         w = 130;
                         break;
                     }
                 }//end for
                 tipWndAddStr(str, w, addy);
             }else
             {
                 textexWndTip.clean();
                 textexWndTip.setWH(0, 1);
             }
         }else
         {
             textexWndTip.setPospx(sel_x, sel_y);
             // Each part of foodTip split on _ becomes one row, at a fixed width of 150.
             String[] foodStr = Utils.splitString(it.foodTip, "_");
             tipWndAddStr(foodStr, 150, addy);
         }
     }
    }
