package work.business;

import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.gameobj.MapObject;
import work.highwnd.InputForm;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.LControlKey;
import work.ui.ScreenBase;
import work.ui.TextEx;

public class BusinessTwo implements LControlKey {

	public static long m_offset_time; // 定时器补偿时间
	public int m_TeamPK_Time;
	public long m_TeamPK_HeartTime;
	public String team_pk_str;
	
	public MyDataType[] BattleInfo;
	public Grid levelGridBack;
	public MyDataType[] levelUpdata;
	public TextEx leveluptextBack;
	public Business m_Business;
	public BusinessOne m_BusinessOne;
	public StringBuffer sb;
	
	public Vector draw_SYN_About_StrArry;
	public int CreateStrPy = 0;
	public int[] AutoButtonRole,AutoButtonPet;
	public String attRoleAuto;
	public ImagePointer imRoleAuto,imPetAuto;
	public String attPetAuto;
	public TextEx textexWndTip;
	
	public void cleanBattleData(){
		levelGridBack = null;
		leveluptextBack = null;
		
		levelUpdata = null;
		BattleInfo  = null;
	}
	
	public void setDrawPerson(){
		// In show type 4, m_ShowIndex is turned off once the other players outnumber
		// MapObject.maxVisibalePlayers, and back on when they no longer do.
		if(GameScreen.m_ShowType == 4){
			if(EntityManager.s_OtherPlayerDB.size() > MapObject.maxVisibalePlayers){
				GameScreen.m_ShowIndex = false;
			}else{
				GameScreen.m_ShowIndex = true;
			}
		}
	}

	/**
	 * Refreshes the team PK clock text at most once per second, using m_TeamPK_HeartTime as the
	 * last refresh time, and draws the tip whenever a mode is set.
	 */
	public void drawTmpStringTip(Graphics g){
		if(m_teamPK_mode > 0 &&
			System.currentTimeMillis() - m_TeamPK_HeartTime >= 1000){
				long tempTime;
				// Mode 8 counts up from m_TeamPK_Time. Every other mode counts down and stops
				// updating once the result would go negative. Example: m_TeamPK_Time 90 with 30 s
				// since m_offset_time shows 60.
				if(m_teamPK_mode == 8)
					PKsetString(m_TeamPK_Time+(System.currentTimeMillis() - m_offset_time)/1000);
				else{
					tempTime = m_TeamPK_Time-(System.currentTimeMillis() - m_offset_time)/1000;
					if(tempTime >= 0)
						PKsetString(tempTime);
				}
				m_TeamPK_HeartTime = System.currentTimeMillis();
	    }
		if(m_teamPK_mode != 0)
			GameScreen.getInstance().drawStringTip(g);
	}
	
	/**
	 * Formats offTime seconds as HH:MM:SS after the optional team_pk_str prefix, e.g. 3725 becomes
	 * 01:02:05. It does nothing while GameScreen.m_StringTipText is null.
	 */
	public void PKsetString(long offTime){
		if(GameScreen.m_StringTipText != null){
			StringBuffer sb = Utils.AppendStr(null, "");
			if(team_pk_str != null)
				Utils.AppendStr(sb, team_pk_str);
			int hour = (int)offTime/3600;
			long rest = offTime%3600;
			if(hour < 10)
				Utils.AppendStr(sb,"0");
			Utils.AppendStr(sb,hour);
			Utils.AppendStr(sb,":");
			// The hour variable is reused here to hold the minutes.
			hour = (int)rest/60;
			rest = rest%60;
			if(hour < 10)
				Utils.AppendStr(sb,"0");
			Utils.AppendStr(sb,hour);
			Utils.AppendStr(sb,":");
	
			if(rest < 10)
				Utils.AppendStr(sb,"0");
			Utils.AppendStr(sb,rest);
			GameScreen.getInstance().drawStringTipInit(sb.toString());
		}
	}
	
	public int m_teamPK_mode;
	/**
	 * A negative mode is ignored. A valid mode also drops the old prefix text.
	 */
	public void team_pk_tip_init(int newMode){
		if(newMode >= 0){
			m_teamPK_mode = newMode;
			team_pk_str = null;
		}
	}
	/*free 掉*/
	public void free_team_pk_tip(){
		m_teamPK_mode = 0;
		team_pk_str = null;
		m_TeamPK_Time = 0;
		// Clearing the tip text also makes PKsetString a no-op until the tip is set up again.
		GameScreen.m_StringTipText = null;
	}
	
	public Vector tempChat;
/**
 * 私聊消息到达时重新加载私聊窗口的内容
 */
			public void  addShowMsg(String str,int chatType){
				if(chatType == 1){
					CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(20);
					if(cs != null){
						tempChat = BusinessOne.getBusiness().m_PrivateMsg;
						// One more than the current line count, so the newly arrived private
						// message is included in the reload.
						int size=((TextEx)cs.getCtrl(16)).getVectorSize()+1;
						BusinessOne.getBusiness().chatLoad(16,size,tempChat,cs);
					}
				}			
			}
/**
 * 处理创建角色点击方法
 * 
 * */
			public void setRaceInfo(CustomScreen cs,int clickKey){
			    	switch(cs.getfocusedID()){
				    		case  10007:{
				    			setRoleInfo(cs);
				    		 }
				    		break;
			    	}
			}
	
	
	public void setRoleInfo(CustomScreen cs){
			// Row of the selected cell. Each row holds one attribute, with its value in the middle
			// column.
			int gridIndex=((Grid)cs.getCtrl(10007)).getSel()/((Grid)cs.getCtrl(10007)).getSelMaxCol();
			if(gridIndex==0||gridIndex==1||gridIndex==2){
				// Preview sprite id built from vars 2, 0 and 1, each made 1-based. Example:
				// var2=1, var0=2, var1=0 gives 200000+300+20+1 = 200321.
				int pnan=(((MyInteger)cs.getVarAt(2)).nData+1)*100000+(((MyInteger)cs.getVarAt(0)).nData+1)*100+
						(((MyInteger)cs.getVarAt(2)).nData+1)*10+((MyInteger)cs.getVarAt(1)).nData+1;
				if(gridIndex==0)((MyInteger)cs.getVarAt(4)).nData=0;
				Button bt=(Button)cs.getCtrl(10022);
				bt.removeSpriteImage();
				bt.createSpriteImage(pnan,0,0,0);
				m_Business.PullOnSprite(cs,((MyInteger)cs.getVarAt(0)).nData,((MyInteger)cs.getVarAt(2)).nData,((MyInteger)cs.getVarAt(1)).nData);
				int frame;
				// Starting frame: 6 when var0 is 5, otherwise 0 when var2 is 0, else 3.
				if(((MyInteger)cs.getVarAt(0)).nData==5)frame=6;
				else if(((MyInteger)cs.getVarAt(2)).nData==0)frame=0;
				else frame=3;
				bt.setFrame(frame);
			}
			if(gridIndex==0&&((Grid)cs.getCtrl(10007)).getSel()/3!=1||gridIndex==3){
				((Button) cs.getCtrl(10023)).removeSpriteImage();
				// Two ids per var0 value (0..5), picked by var3 (0..1), so the index var0*2+var3
				// stays within 0..11.
				int[] ce_num= new int[]{732101,732601,731101,731601,730101,730601,734101,734601,733101,733601,735101,735601};
				((Button) cs.getCtrl(10023)).createSpriteImage(ce_num[((MyInteger)cs.getVarAt(0)).nData*2+((MyInteger)cs.getVarAt(3)).nData],0,0,0);
			}
	}
	
	/**
	 * 在创建角色界面滚动绘制说明文字
	 */
	public void updataRaceInfo(Graphics g,CustomScreen cs){
			if(cs != null && cs.getCtrl(10006).isVisible()){
					TextEx tx= (TextEx)cs.getCtl(10008);
					if(tx!=null){		
						g.setClip(tx.px,tx.py+2-cs.scrolloffset,tx.width, tx.height - 7);						
						MyDataType creatTime = cs.getVarAt(6);
						//**********************创建角色*************
						if(creatTime.getData() == 0){
							creatTime.setLong(System.currentTimeMillis());
							CreateStrPy = 0;
						}
							for(int i=0;i<draw_SYN_About_StrArry.size();i++){
								int ty = 0;
								// The width of '国' serves as the line pitch. A line scrolled above
								// the top is redrawn below the list, and the offset resets once
								// the wrapped line reaches the third line slot.
								if(((i+4)*Const.fontSmall.charWidth('国')) - CreateStrPy > 0){
									ty=tx.py+(i+3)*Const.fontSmall.charWidth('国')-cs.wnd_move-CreateStrPy-cs.scrolloffset;
								}else{
									ty=tx.py+(i+7+draw_SYN_About_StrArry.size())*Const.fontSmall.charWidth('国')-cs.wnd_move-CreateStrPy-cs.scrolloffset;
									if( ty ==tx.py + Const.fontSmall.charWidth('国')*3){			
										CreateStrPy =0;
									}
								}
								g.drawString((String)draw_SYN_About_StrArry.elementAt(i),tx.px+3,ty,0);
							}
						//**********************创建角色*************
						if(System.currentTimeMillis() - creatTime.getData() > 1000){
							CreateStrPy ++;
						}
						
						g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);						
					}
			}
	}
	
	public void setCreatRole(CustomScreen cs,int clickKey){
		//传统的模式....常用数据...
			int clan[] = {3,4,5,6,7,8};
			int race[] = {0,1,2};
			int sex[]  = {14,15};
			int pet[]  = {16,17};
			// Three columns per row: left arrow, value, right arrow.
			int gridIndex=((Grid)cs.getCtrl(10007)).getSel()/3;
		//服务器列表控件的点击
			if(cs.getFocusControl().id == 10016){
				if(cs.getCtrl(10016).isVisible() && (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1])){
							Vector vec = (Vector)cs._getVarAt(9);
							MyDataType[] data = (MyDataType[])vec.elementAt(((Grid)cs.getCtrl(10016)).getSel()/2);
							// data[3] is the number of lines. At most one logs in directly, and
							// more opens a menu labelled from the nine-entry table below.
							if(data[3].getData() <= 1 ){
							    m_Business.longinGame(cs);
							    Engine.getInstance().tcpAccountPoster.start();
							}else if (data[3].getData() > 1){
								   Business.MaxLine = (byte)data[3].getData();
									String[] meun=new String[data[3].getData()];
									String[] str={"一","二","三","四","五","六","七","八","九"};
									for(int i=0;i<data[3].getData();i++){
										meun[i]=str[i]+"线";
									}
								    Engine.getInstance().createMenu(-1,-1,1,34,0,meun,0x00000800,cs);
							}
				}
			}
			//打开角色名输入框
			else if(cs.getFocusControl().id == 10006 && clickKey == Const.KEY_VALUE[6]){
					InputForm.displayable(Const.other_str[375],10,1,((Edit)cs.getCtrl(10006)).getString().toString(),cs);
				}
			else if(clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]){
						if(cs.getCtrl(10006) != null && cs.getCtrl(10006).isVisible()){
								if(clickKey == Const.KEY_VALUE[1] && cs.getfocusedID() !=10024 ){
												String stredit=((Edit)cs.getCtrl(10006)).getString().toString();
												// Names containing '+' are refused. An empty name
												// reopens the edit box instead of registering.
												if(stredit.indexOf("+")!=-1){
													CtrlManager.getInstance().MessageBox("名字不能含加号",2000);
													return;
												}
												if(stredit.equals("")){
													CtrlManager.getInstance().EditBox(Const.other_str[188], "", CtrlManager.getInstance().idWndtoidCtrl(10)+1, CtrlManager.getInstance().idWndtoidCtrl(10)+101, false, cs, null);
													return;
												}														
												else m_Business.reguster(cs);	
										return;
							  }
						}
								//创建角色
							else if(cs.getFocusControl().id == 10024){
								m_Business.setLoginRole(cs);
								String[] meun;
								int grid= ((Grid)cs.getCtrl(10024)).getSel()%3; 
								// Field 2 of the slot equal to 0 means the slot has no character,
								// so only the create option is offered.
								if(((MyDataType[])m_BusinessOne.m_LoginRole.elementAt(grid))[2].getData()==0){
									meun = new String[]{"创建人物",Const.button_str[1]};
								}else{
									meun = new String[]{"登入","删除人物",Const.button_str[1]};
								}
								Engine.getInstance().createMenu(-1,-1,1,34,0,meun,0x00000800,cs);
								return;
							}
				}
				
				if(cs.getFocusControl().id == 10024 && (clickKey == Const.KEY_VALUE[2] || clickKey == Const.KEY_VALUE[3])){
								m_Business.setLoginRole(cs);
				}
				if(cs.getFocusControl().id == 10007){
					if(clickKey == Const.KEY_VALUE[2] || ((Grid)cs.getCtrl(10007)).getSel()%3==0&&clickKey != Const.KEY_VALUE[4]&&clickKey != Const.KEY_VALUE[5]) {	
								((MyInteger)cs.getVarAt(gridIndex)).nData--;
									// Changing var0 resets var3 to 0, restarts the scrolling
									// description through var6, and sends packet 1602 with var0 as
									// a 1-based value.
									if(gridIndex == 0){
										cs.setVarAt(3,new MyInteger(0));	
									}
									if(((MyInteger)cs.getVarAt(gridIndex)).nData < 0){
											if(gridIndex == 0)cs.setVarAt(0,new MyInteger(5));
											else if(gridIndex == 1)cs.setVarAt(1,new MyInteger(1));
											else if(gridIndex == 2)cs.setVarAt(2,new MyInteger(1));	
											else if(gridIndex == 3)cs.setVarAt(3,new MyInteger(1));	
									}
									if(gridIndex == 0){
										cs.setVarAt(6,new MyDataType(0L));
										PacketProcess.getInstance().createPacket(1602,new MyByte((byte)1),new MyInteger(cs.getVarAt(0).getData() +1));
									}
					}else if(clickKey == Const.KEY_VALUE[3] || ((Grid)cs.getCtrl(10007)).getSel()%3==2&&clickKey != Const.KEY_VALUE[4]&&clickKey != Const.KEY_VALUE[5]) {
					((MyInteger)cs.getVarAt(gridIndex)).nData++;
						if(gridIndex == 0){
							cs.setVarAt(3,new MyInteger(0));	
						}
						switch(gridIndex){
								case 0:{
									cs.setVarAt(6,new MyDataType(0L));
									if(((MyInteger)cs.getVarAt(0)).nData > 5){
										cs.setVarAt(0,new MyInteger(0));
									}
									PacketProcess.getInstance().createPacket(1602,new MyByte((byte)1),new MyInteger(cs.getVarAt(0).getData() +1));
								}
								break;
								case 1:{
									if(((MyInteger)cs.getVarAt(1)).nData > 1){
										cs.setVarAt(1,new MyInteger(0));
									}
								}
								break;
								case 2:{
									if(((MyInteger)cs.getVarAt(2)).nData > 1){
										cs.setVarAt(2,new MyInteger(0));
									}
								}
								break;
								case 3:{
									if(((MyInteger)cs.getVarAt(3)).nData > 1){
										cs.setVarAt(3,new MyInteger(0));
									}
								}
								break;
						}		
					}
				String[] player_attr =Utils.splitString(ScreenBase.getFileStr("player_attr", "str4","data1"),",");
				// Pet names sit in player_attr in pairs per var0 value, starting at index 16.
				// Example: var0=2 gives 20 and 21.
				pet[0] = cs.getVarAt(0).getData() *2 + 16;
				pet[1] = cs.getVarAt(0).getData() *2 + 17;
					int[] RoleInfo=new int[]{clan[((MyInteger)cs.getVarAt(0)).nData],race[((MyInteger)cs.getVarAt(1)).nData],sex[((MyInteger)cs.getVarAt(2)).nData],pet[((MyInteger)cs.getVarAt(3)).nData]};
					// Writes the new label into the middle cell of the changed row.
					Button b=new Button(player_attr[RoleInfo[gridIndex]],Const.colorValArray[4],0);
					((Grid)cs.getCtrl(10007)).setGridObj(b,gridIndex*3+1);
					if(gridIndex == 0 
						&&((Grid)cs.getCtrl(10007)).getSel()/3 != 1
							&& (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[2]|| clickKey == Const.KEY_VALUE[3])
							){
								// Cell 10 is the middle cell of row 3, so the pet label follows
								// the var0 change.
								Button b1 = new Button(player_attr[pet[0]],Const.colorValArray[4],0);
								((Grid)cs.getCtrl(10007)).setGridObj(b1,10);
				}
				}
			}
	
	/**
	  * 将技能选择显示在屏幕上
	 */
	 public void setAutoSkillName(){
		 textexWndTip.clean();
		 textexWndTip.setWH(Const.fontSmall.stringWidth("*6" + getBusiness().m_skillName[1]),Const.fontSmall.getHeight());
		 textexWndTip.setPospx((MyGameCanvas.cw >> 1)-60,MyGameCanvas.ch -Const.fontSmall.getHeight());
		 textexWndTip.addString("*6" + getBusiness().m_skillName[1]);
	 }
		
	public void setInitAutoButtonWnd(CustomScreen cs){
			Grid grid,gridPet;
			// Screen ids in the 120xxx range use one pair of grids, and all other screens use the
			// other pair.
			if((cs.id /1000) == 120){
				 grid = ((Grid)cs.getCtrl(120011));
				 gridPet= ((Grid)cs.getCtrl(120014));
			}
			else {
				 grid = ((Grid)cs.getCtrl(107003));
				 gridPet= ((Grid)cs.getCtrl(107006));
			}
			cs.wnd_height = gridPet.py+gridPet.height-20;
			int[] str= new int[]{92,93,36,94};
			// Cells 0–11 fill four rows of the role grid and cells 12–20 fill three rows of the
			// pet grid. Cells 4 and 16 show the chosen auto action when one is set.
			for(int i=0;i<21;i++){
				Button b=new Button("--",Const.colorValArray[9],0);
				if(i<12){
					grid.setGridObj(b,i);
					if(i%3==1){
						b.setText(Const.button_str[str[i/3]]);
						if(attRoleAuto!=null&&i==4){
							b.setImage(imRoleAuto);
							b.setText(attRoleAuto);
						}
					}
				}
				else{
					gridPet.setGridObj(b,i-12);
					if((i-12)%3==1){
						b.setText(Const.button_str[str[(i-12)/3]]);
						if(i==16&&attPetAuto!=null){
							b.setImage(imPetAuto);
							b.setText(attPetAuto);
						}
					}
				}
				if(i%3==2){
						b.setText(Const.button_str[95]);
						b.txtColor=Const.colorValArray[4];
					}
			}
			ImagePointer img=new ImagePointer(5650000);
			for(int i=0;i<AutoButtonRole.length;i++){
				// Column 0 gets the marker image for each flag equal to 1. Row 3 also gets it
				// while m_AountBatt_CAPTURE is set.
				if(AutoButtonRole[i]==1||i==3&&GameScreen.m_AountBatt_CAPTURE){
					Button b=new Button("",0,0);
					b.setImage(img);
					grid.setGridObj(b,i*3);
				}
			}
			for(int i=0;i<AutoButtonPet.length;i++){
				if(AutoButtonPet[i]==1){
					Button b=new Button("",0,0);
					b.setImage(img);
					gridPet.setGridObj(b,i*3);
				}
			}
	}
	
	public void setSkillAttr(CustomScreen cs,byte type){
		MyDataType[] md=getSkill(cs,type);
		if(md!=null){
			StringBuffer sb=new StringBuffer();
			// Copies md[6] as text with every '-' removed.
			for(int i=0;i<md[6].toString().length();i++){
				char chr=md[6].toString().charAt(i);
				if(chr!='-')sb.append(chr);
			}
			setSkillInfo(cs,md,sb);
		}
	}
}
