package work.business;

import base.net.HttpPoster;
import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.Packet;

import java.util.Vector;

import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.TextEx;

/**
 * @brief 为界面提供业务方法的辅助实例
 */

public class Business extends BusinessBase {

	/**
	 * Returns the byte code sent with item command 5 for this item. Types are tested in this fixed
	 * order and the first match wins, so an item matching several types gets the earliest code.
	 * Returns 0 when none match.
	 */
	private byte getequip(ItemEx item){
		return (byte)(ItemEx.TestType(0, item.itemTypeID) ? 1 :
			(ItemEx.TestType(1, item.itemTypeID) ? 2: 
				(ItemEx.TestType(2, item.itemTypeID) ? 3:
					(ItemEx.TestType(4, item.itemTypeID) ? 4:
						(ItemEx.TestType(5, item.itemTypeID) ? 5 :
							(ItemEx.TestType(8, item.itemTypeID) ? 6 :
								(ItemEx.TestType(10, item.itemTypeID) ? 7 :
									(ItemEx.TestType(7, item.itemTypeID) ? 8 :
										(ItemEx.TestType(3, item.itemTypeID) ? 9 :
											(ItemEx.TestType(6, item.itemTypeID) ? 10 :
												(ItemEx.TestType(9, item.itemTypeID) ? 11 :
													(ItemEx.TestType(15, item.itemTypeID) ? 12 :
														(ItemEx.TestType(169, item.itemTypeID) ? 13 :
															(ItemEx.TestType(14, item.itemTypeID) ? 14 :
																(ItemEx.TestType(26, item.itemTypeID) ? 15 : 0)))))))))))))));
	}
	public void delItem(String selindex, CustomScreen cs){
		CtrlManager ctrlManager = CtrlManager.getInstance();
		ItemEx it = null;
		// The item is looked up according to which window cs is. For any other window `it` stays
		// null and nothing happens.
		if (cs.getID() == CtrlManager.idWndtoidCtrl(7)) {
			it = m_BusinessOne.setBagItemName(cs, m_shopCtrlItemVec, 4, 0, true, false);
		} else if (cs.getID() == CtrlManager.idWndtoidCtrl(5)) {
			it = m_BusinessOne.setBagItemName(cs , m_itemCtrlBagVec , cs.id + 5, 0, true, false);
		} else if (cs.getID() == CtrlManager.idWndtoidCtrl(252)) {
			it = getVipShopBagItemEx(cs);
		}
		if (it != null) {
			// selindex is matched against button_str[3] and button_str[5]. Any other text does
			// nothing.
			if (selindex.equals(Const.button_str[3])) {
				// Types 209 and 12 are tested before the generic command 5, so they open list
				// window 47 with their own mode value instead.
				if (ItemEx.TestType(100, it.itemTypeID) || ItemEx.TestType(110, it.itemTypeID)) {
					if (ItemEx.TestType(209, it.itemTypeID)) {
						PacketProcess.getInstance().createPacket(1009, new MyDataType((short) 99), new MyDataType(it.ID));
				        CustomScreen eucs = ctrlManager.openCtrl(47);	
				        
				        eucs.titleCtrl("战灵列表", Const.button_str[6], Const.button_str[1]);
				        eucs.setVarAt(1, new MyByte((byte) 2));
				        setUseFood(it);				        
					}
					else if (ItemEx.TestType(12, it.itemTypeID)) {
						PacketProcess.getInstance().createPacket(1009, new MyDataType((short) 100), new MyDataType(it.ID));
						CustomScreen eucs = ctrlManager.openCtrl(47);	
						eucs.titleCtrl("坐骑列表", Const.button_str[6], Const.button_str[1]);
						eucs.setVarAt(1, new MyDataType((byte) 18));
						setUseFood(it);
					}	
					else {
						CmdProcessor.sendItemCmdPacket((short) 5, it.ID, 0, getequip(it), it.place, (short)0, 0);
					}
				}
				else if (ItemEx.TestType(50, it.itemTypeID)) {
					PacketProcess.getInstance().createPacket(
							1503, new MyDataType((byte) 1),
							new MyDataType(it.ID));
					
				} 
				else if (ItemEx.TestType(30, it.itemTypeID) || ItemEx.TestType(82, it.getitemtypeid())) {
					if(ItemEx.getType((byte) 1, it.getitemtypeid())){
						CustomScreen uncs = ctrlManager.openCtrl(11);
						recessItemID = it.ID;
						appraisalmoed = 2;
						PacketProcess.getInstance().createPacket(1009, new MyDataType((short) 86), new MyDataType(recessItemID));
						itemDBLoadAppraisal(11001, uncs);
						setAppraisalStr(uncs);
						ctrlManager.HideCtrl(5);
						uncs.setShowWnd(5);
					}
					else if(ItemEx.TestType(62, it.getitemtypeid())){
						CtrlManager.getInstance().openCtrl(151);
					}
					else if(ItemEx.TestType(82, it.getitemtypeid())){
						PacketProcess.getInstance().createPacket(
								1009, new MyDataType((short) 4),
								new MyDataType(it.ID));
					}
					else{
						eatFood(it);
					}
				}
				else if (ItemEx.TestType(23, it.itemTypeID)) {
					if (ItemEx.TestType(54, it.itemTypeID)) {
						m_BusinessOne.m_unBinding=1;
						MyGameCanvas.setConnectNowTime(false, false);
						m_BusinessOne.createBag(1,cs,true,null, true,(short)0,-1);
					}else if (ItemEx.TestType(52, it.itemTypeID)) {
						m_BusinessOne.m_unBinding=2;
						MyGameCanvas.setConnectNowTime(false, false);
						m_BusinessOne.createBag(1,cs,true,null, true,(short)0,-1);
					} 
					else if (ItemEx.TestType(55, it.itemTypeID)) {
						PacketProcess.getInstance().createPacket(1608, new MyDataType((short) 2),
								new MyDataType(115000),new MyDataType(it.ID),new MyDataType(1));
					}else if (ItemEx.TestType(56, it.itemTypeID)) {
						PacketProcess.getInstance().createPacket(1608, new MyDataType((short) 2),
								new MyDataType(115000),new MyDataType(it.ID),new MyDataType(2));
					}
					else if(ItemEx.TestType(51, it.itemTypeID)){
						PacketProcess.getInstance().createPacket(
								1009, new MyDataType((short) 68),
								new MyDataType(it.ID));
						CtrlManager.getInstance().openCtrl(13);
					}else if(ItemEx.TestType(61, it.getitemtypeid())){
						m_BusinessOne.m_unBinding=3;
						sendUseItemPacketProcess(it.ID,EntityManager.s_pUser.getID());
					}
					else {
						sendUseItemPacketProcess(it.ID,EntityManager.s_pUser.getID());
					}
				}
				else {
					sendUseItemPacketProcess(it.ID,EntityManager.s_pUser.getID());
				}
			} else if (selindex.equals(Const.button_str[5])) {
				MyGameCanvas.setConnectNowTime(false, false);
				// Integer division makes this true for ucBinding values 100 to 199.
				if ((it.ucBinding / 100) == 1)// 锁定
					CtrlManager.getInstance().MessageBox("锁定" + Const.other_str[590], 1000L);
				else if((it.ucMonopoly & 2) != 0)
					CtrlManager.getInstance().MessageBox(Const.other_str[590], 1000L);
				else if((it.ucMonopoly & 1) != 0) {
					StringBuffer sb;
					sb = Utils.AppendStr(null, "*2");
					sb = Utils.AppendStr(sb, it.name);
					sb = Utils.AppendStr(sb, Const.other_str[14]);
					// For windows other than 7 and 5, no edit box opens and the item is not
					// dropped.
					if (cs.getID() == CtrlManager.idWndtoidCtrl(7)) 
						ctrlManager.EditBox(sb.toString(), "", CtrlManager.idWndtoidCtrl(7) + 103, -1, false, cs, null);
					else if (cs.getID() == CtrlManager.idWndtoidCtrl(5)) 
						ctrlManager.EditBox(sb.toString(), "", CtrlManager.idWndtoidCtrl(5) + 2, -1, false, cs, null);
				} else {
					m_Engine.dropItem(it, it.amount);
					// Type 37 items are dropped without deleteItem, so their local entry stays.
					if(!ItemEx.TestType(37, it.getitemtypeid())){
						deleteItem(it.ID);
					}
				}
			}
		}
	}
	
	/**
     * @brief 设置菜单
     * @param cs
     * @param it
     */
	public void setMenu(CustomScreen cs, ItemEx it) {
		String[] meun = (String[])null;
		// Bag types not listed below leave meun null, and no menu is created.
		byte bagtype = getBagType(cs);
		long itid = it.getitemtypeid();
			switch (bagtype) {
			case 1:
			case 2:
				// Types 50, 60, 209 and 12 are excluded here so they reach their own branches
				// below.
				if (((ItemEx.TestType(100, itid) && !ItemEx.TestType(209, itid)) || ItemEx.TestType(110, itid))
						&& !ItemEx.TestType(50, itid) && !ItemEx.TestType(60, itid)
						&& !ItemEx.TestType(209, itid) && !ItemEx.TestType(12, itid)){
						meun = new String[] {Const.m_MenuButtonStr[1], 
							Const.m_MenuButtonStr[0], 			   
							Const.m_MenuButtonStr[2],			   		
							Const.m_MenuButtonStr[4],				
							Const.m_MenuButtonStr[5],					
							Const.m_MenuButtonStr[6],
							Const.m_MenuButtonStr[7],
 		  };
				}
				else if(ItemEx.TestType(60, itid)){
						meun = new String[] {Const.m_MenuButtonStr[1], 
								Const.m_MenuButtonStr[0], 			   
								Const.m_MenuButtonStr[2],			   		
								Const.m_MenuButtonStr[4],
								Const.m_MenuButtonStr[5],
								Const.m_MenuButtonStr[6]
	 		  };
				}
				else if(ItemEx.TestType(50, itid)){
						meun = new String[] {Const.m_MenuButtonStr[1], 
								Const.m_MenuButtonStr[0], 			   
								Const.m_MenuButtonStr[2],			   		
								Const.m_MenuButtonStr[5],
								Const.m_MenuButtonStr[6]
	 		  };
				}
				else if (ItemEx.TestType(396, itid) || ItemEx.TestType(37, itid)) {
					if (it != null && it.typeOverAdd()) {
						meun =  new String[] {Const.m_MenuButtonStr[1],
								Const.m_MenuButtonStr[0],
								Const.m_MenuButtonStr[2],
								Const.m_MenuButtonStr[3],
								Const.m_MenuButtonStr[5],
								Const.m_MenuButtonStr[6]};
					}
					else {
						meun =  new String[] {Const.m_MenuButtonStr[1],
								Const.m_MenuButtonStr[0],
								Const.m_MenuButtonStr[2],
								Const.m_MenuButtonStr[5],
								Const.m_MenuButtonStr[6]};
					}
				}
				else if(ItemEx.TestType(39, itid)|| ItemEx.TestType(40, itid) || ItemEx.TestType(209, itid) || ItemEx.TestType(12, itid)) {
					if (it != null && it.typeOverAdd()) {
						meun =  new String[] {Const.m_MenuButtonStr[0],
								Const.m_MenuButtonStr[2],
								Const.m_MenuButtonStr[3],
								Const.m_MenuButtonStr[5],
								Const.m_MenuButtonStr[6]};
					}
					else {
						if(ItemEx.TestType(209, itid) || ItemEx.TestType(12, itid)){
							meun =  new String[] {Const.m_MenuButtonStr[0],
									Const.m_MenuButtonStr[2],
									Const.m_MenuButtonStr[4],
									Const.m_MenuButtonStr[5],
									Const.m_MenuButtonStr[6]};
						}
						else{
							meun =  new String[] {Const.m_MenuButtonStr[0],
									Const.m_MenuButtonStr[2],
									Const.m_MenuButtonStr[5],
									Const.m_MenuButtonStr[6]};
						}
					}
				}
				else {
					if (it != null && it.typeOverAdd()) {
						meun =  new String[] {Const.m_MenuButtonStr[0],
								Const.m_MenuButtonStr[2],
								Const.m_MenuButtonStr[3],
								Const.m_MenuButtonStr[5],
								Const.m_MenuButtonStr[6]};
					}
					else {
						meun =  new String[] {Const.m_MenuButtonStr[0],
								Const.m_MenuButtonStr[2],
								Const.m_MenuButtonStr[5],
								Const.m_MenuButtonStr[6]};
					}
				}
				break;
			case 4:
					if ((it.ucMonopoly & 2) != 0)
						meun = new String[] {Const.m_MenuButtonStr[0],
								Const.m_MenuButtonStr[3],
								Const.m_MenuButtonStr[5],
						};
					else
						meun = new String[] {Const.m_MenuButtonStr[0],
							Const.m_MenuButtonStr[3],
							Const.m_MenuButtonStr[5],
							Const.m_MenuButtonStr[6]
					};
				// Inside this range the second assignment replaces the menu chosen above. Both
				// bounds are compared after convertInt.
				if (ItemEx.convertInt((int) itid) > ItemEx.convertInt(-594967297)
						&& ItemEx.convertInt((int) itid) <= ItemEx.convertInt(-494967297)) {
					if ((it.ucMonopoly & 2) != 0)
						meun =  new String[] {Const.m_MenuButtonStr[1],Const.m_MenuButtonStr[0],
								Const.m_MenuButtonStr[2],
								Const.m_MenuButtonStr[5],
						};
						else
							meun =  new String[] {Const.m_MenuButtonStr[1],Const.m_MenuButtonStr[0],
								Const.m_MenuButtonStr[2],
								Const.m_MenuButtonStr[5],
								Const.m_MenuButtonStr[6]
					};
					
				}
				break;
			case 8:
				meun = new String[] {
						Const.m_MenuButtonStr[0],
						Const.m_MenuButtonStr[5],
						Const.m_MenuButtonStr[6],
						Const.m_MenuButtonStr[8]
				};
				break;
			case 100:
				if(ItemEx.TestType(79, itid) || ItemEx.TestType(80, itid)){
					meun=new String[] {"1查看"};
				}
				else if(ItemEx.TestType(81, itid)){
					meun=new String[] {"1查看", "2装备", "3吞噬"};
				}
				break;
			}
			if (meun != null) {
				Engine.m_isNumMenuStr = true;
				m_Engine.createMenu(-1, -1, 1, 34, 0, meun, 0x800, cs);
		}
	}
	
    /**
     * @brief 文本框格式化显示数据
     * @param cs
     * @param ctrID
     */
	public void setMoney(CustomScreen cs,int ctrID) {
		// Silver comes from info slot 15, reserve from param 40, and the last value from param 17.
		int money = ((MyInteger)EntityManager.s_pUser.m_InfoData.elementAt(15)).nData;
		int nReservedMoney = EntityManager.s_pUser.getIntParamAt(40);
		StringBuffer sb = Utils.AppendStr(null, "*0银两:");
		sb = Utils.AppendStr(sb, Utils.getStrMoney(money));
		sb = Utils.AppendStr(sb, "_*0储备金:");
		sb = Utils.AppendStr(sb, Utils.getStrMoney(nReservedMoney));
		sb = Utils.AppendStr(sb, "_*0 仙晶:");
		sb = Utils.AppendStr(sb, ""+EntityManager.s_pUser.getIntParamAt(17));
		((TextEx)cs.getCtrl(ctrID)).clean();
		((TextEx)cs.getCtrl(ctrID)).addContent(sb.toString());
	}
	
	/**
     * @brief 整理背包内物品位置
     * @param curindex 当前点击的位置
     * @param oldindex 拖动点位置
     * @param cs
     */
	private void itemNeaten(int curindex, int oldindex,CustomScreen cs, int type) {
		// When type > 0 and the held item's amount exceeds the chosen amount, packet 135 is sent
		// and the method returns before any local swap. Type 40 items target oldindex + 100, e.g.
		// 3 becomes 103. The amount is written as a byte.
		if(type > 0) {
			ItemEx itm = null;
			int amount = 0;
			if(type == 1){
				checkMoveItem(cs, cs.id + 5, cs.id + 4, cs.id + 6, true);
				itm = (ItemEx) cs._getVarAt(5);
				amount = cs.getVarAt(6).getData();
			}else if(type == 2){
				amount = cs.getVarAt(4).getData();
			}else if(type == 3){
			}else if(type == 5){
				checkMoveItem(cs, 2, 1, -1, true);
				itm = (ItemEx) cs._getVarAt(3);
				amount = cs.getVarAt(4).getData();
			}
			if(itm != null && itm.amount > amount){
				int targetIndex = ItemEx.TestType(40, itm.itemTypeID)?oldindex+100:oldindex;
				PacketProcess.getInstance().createPacket(1009, new MyShort((short)135), new MyInteger(itm.ID),new MyByte((byte)amount),new MyShort((short)targetIndex));
				return;
			}
		}
		else{
			checkMoveItem(cs, cs.id + 5, cs.id + 4, cs.id + 6, true);
		}
		byte bagType = getBagType(cs);
		int bagBegin = getBagTypeBegin(bagType);
		// UI indices are relative to the bag, and adding the bag start makes them absolute places.
		// With a start of 40 and curindex 2, the place is 42. Command 28 carries these absolute
		// values.
		curindex += bagBegin;
		oldindex += bagBegin;
		int cont = 0;
		Vector tempItemVec = null;
		int curitid = 0, olditid = 0;
		if(type == 2){
			tempItemVec = m_shopCtrlItemVec;
			cont = tempItemVec.size();
		}
		else if(type == 3){
		}
		else if (type == 4) {
			tempItemVec = m_businessItemVec;
			cont = tempItemVec.size();
		}else if (type == 5) {
			tempItemVec = m_giftItemVec;
			cont = tempItemVec.size();
		}
		else {
			tempItemVec = m_itemCtrlBagVec;
			cont = tempItemVec.size();
		}
		
		// Swaps the places of the items at the two indices. The else-if keeps an item just moved
		// to oldindex from being moved back in the same pass. If only one slot is occupied, the
		// other id stays 0.
		for (int idx = 0; idx < cont; ++idx) {
			ItemEx it = (ItemEx) tempItemVec.elementAt(idx);
			if (it.place == curindex) {
				it.place = (short) oldindex;
				curitid = it.ID;
			} else if(it.place == oldindex){
				it.place = (short) curindex;
				olditid = it.ID;
			}
		}
		// Reloads the bag that matches the source before the command is sent.
		if(type == 2){
			m_BusinessOne.reLoadBagItem(cs, 4, -1, false,
					bagType, -1);
		}
		else if(type == 3){
		}else if (type == 5) {
			m_BusinessOne.reLoadBagItem(cs, 2, 3,
					false, bagType, -1);
		} else {
			m_BusinessOne.reLoadBagItem(cs, cs.id + 5, 0, false,
					bagType, -1);
		}
			CmdProcessor.sendItemCmdPacket((short) 28, curitid, olditid, (byte)0, (short)oldindex, (short)curindex, 0);
	}
	/**
	 * 发送新角色数据
	 * @param cs
	 */
	public void reguster(CustomScreen cs){
		int hair_man[] = {1, 3, 5};
		int hair_women[]= {2, 4, 6};
		
		int pet[] = {
			 16, 17, 18, 
			 19, 20, 21, 
			 22, 23, 24, 
			 25, 26, 27
	        };
	        
		int petID[] = {
	           21031, 21011, 21021,
	           22031, 22021, 22011,
	           24011, 24021, 23011, 
	           23021, 25021, 25011  
		};
		// Look id from the selections. With var2 = 0, var0 = 1 and var1 = 2: 100000 + 200 + 10,
		// plus 3, gives 100213.
		int lookfaceBase = 100000*(((MyInteger)cs.getVarAt(2)).nData+1) + (((MyInteger)cs.getVarAt(0)).nData+1)*100 + (((MyInteger)cs.getVarAt(2)).nData+1)*10;
		int lookface =  (((MyInteger)cs.getVarAt(1)).nData + 1) + lookfaceBase;
		// Fields are written in a fixed order after packet id 1001.
		Packet packet = new Packet();
		packet.init(1001);
		String stredit =((Edit)cs.getCtrl(10006)).getString().toString();
		try {
			packet.writeString(stredit);
		} catch (Exception e) {
		}
		packet.writeInt(lookface);
		// With var0 = 1 and var1 = 2 this is 23. var1 also indexes the three-entry hair tables, so
		// it must be 0 to 2.
		int hairStyle = ((((MyInteger)cs.getVarAt(0)).nData+1)*10 + (((MyInteger)cs.getVarAt(1)).nData + 1));
		packet.writeByte(hairStyle);
		if (((MyInteger)cs.getVarAt(2)).nData == 0)// 男
			packet.writeByte(hair_man[((MyInteger)cs.getVarAt(1)).nData]);
		else
			packet.writeByte(hair_women[((MyInteger)cs.getVarAt(1)).nData]);
		packet.writeInt(HttpPoster.usID);
		
		String fileStr = ScreenBase.getFileStr("player_attr","str4","data1");
		String[] player_attr = Utils.splitString(fileStr,",");
		// var0 * 2 + var3 indexes both petID and pet, so it must stay below 12. With var0 = 1 and
		// var3 = 1 the index is 3, which gives 22031 and player_attr[19].
		packet.writeInt(petID[((MyInteger)cs.getVarAt(0)).nData*2+((MyInteger)cs.getVarAt(3)).nData]);
		packet.writeString(player_attr[pet[((MyInteger)cs.getVarAt(0)).nData*2+((MyInteger)cs.getVarAt(3)).nData]]);	//属性分配
		// A non-negative selection maps to 0 to 2. The same value is saved with the last login.
		int index = ((Grid)cs.getCtrl(10024)).getSel()%3;
		packet.writeByte(index);
		
		m_Engine.exec(packet.toByteArray());
		MyGameCanvas.setConnectNowTime(true, false);
		String[] last_login_user_info = Utils.getSaveLastLoginUserInfo();
		if(last_login_user_info != null){
			if(last_login_user_info.length >= 2){
				Utils.SaveLastLogin(last_login_user_info[0], last_login_user_info[1], last_login_user_info[2], index);
			}
		}
	}
	
    /**
     * @brief 服务器选择和账号之间传输信息
     * @param cs
     */
	public void loginGame_new(CustomScreen cs, int type, String account, String password) {
		// The grid selection is halved to get the server index, so selection 5 gives server 2.
		int nSelServer = ((Grid)cs.getCtrl(10016)).getSel()/2;
		Vector vec = (Vector)cs._getVarAt(9);
		if(vec != null){
			MyDataType[] data = (MyDataType[])vec.elementAt(nSelServer);
			if(data != null && nSelServer >= 0 && nSelServer < vec.size()){
				Packet packet = new Packet();
				packet.init(1091);
				packet.writeShort(type);
				packet.writeString(account);
				packet.writeString(password);
				// The second entry of the chosen server's data is sent as a string.
				packet.writeString(data[1].toString());
				packet.writeInt(311);
				packet.writeString(m_Engine.getClientStr());
					packet.writeByte(1);
					packet.writeInt(getBusiness().getFenBaoID());
					packet.writeInt(getBusiness().getBaoUserID());

				m_Engine.exec_A(packet.toByteArray());
				MyGameCanvas.setConnectNowTime(false, true);
			}
		}
		
	}
}
