package work.business;
import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;

import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.ItemEx;
import work.gameobj.MapObject;
import work.uclwmain.uc.Eudemon;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.TextEx;

// Menu handlers and setup routines for mail, gifts and the gem-inlay ("dijou") window.
public class Business extends BusinessBase
{

	/**
	 * Each mail takes four consecutive entries in m_mailctrl and four cells in grid 104003.
	 * Selected cell 9 gives mail 2 (9 / 4), whose entries are 8 to 11.
	 */
	public void MailMenuCommand(int screenID, CustomScreen pWnd)
	{
		String pMenuStr = m_Engine.getMenuSelStr(10);
		// Stores the selected mail's row index in var 0. Every branch below reads it back to find
		// the mail's entries.
		pWnd.getVarAt(0).setType(
				((Grid) pWnd.getCtrl(104003)).getSel() / 4);
		if (pMenuStr.equals(Const.other_str[348]))
		{
			MyGameCanvas.setConnectNowTime(true, false);
			// Only the last digit of the stored value picks the attachment kind, so 23 is handled
			// like 3.
			int type = (((MyDataType) BusinessTwo.getBusiness().m_mailctrl
					.elementAt(pWnd.getVarAt(0).getData() * 4 + 1)).getData()) % 10;
			// Kinds 1, 2, 4, 5, 6 and 7 are items and are looked up with packet 1032. Kinds 3 and
			// 8 are companions and go through Eudemon. Any other kind sends nothing.
			if (type == 1 || type == 2 || type == 4 || type == 5 || type == 6
					|| type == 7)
			{
				PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 1),
						new MyInteger(((MyInteger) BusinessTwo.getBusiness().m_mailctrl
								.elementAt((((MyByte) pWnd.getVarAt(0)).bData) * 4 + 3)).nData));
			}
			else if (type == 3 || type == 8)
			{
				Eudemon.getInstance().sendEudemonInfo(
						((MyDataType) BusinessTwo.getBusiness().m_mailctrl
								.elementAt(pWnd.getVarAt(0).getData() * 4 + 3)).getData());
			}
		}
		else if (pMenuStr.equals(Const.other_str[202]))
		{
			MyGameCanvas.setConnectNowTime(true, false);
			PacketProcess.getInstance().createPacket(1500, new MyByte((byte) 3),
					(MyByte) pWnd.getVarAt(0),
					new MyInteger(((MyInteger) BusinessTwo.getBusiness().m_mailctrl
							.elementAt((((MyByte) pWnd.getVarAt(0)).bData) * 4)).nData));
		}
		else if (pMenuStr.equals(Const.other_str[203]))
		{
			Button pBtn = (Button) CustomScreen.getScreenBase(pWnd, 104003,
					(((MyByte) pWnd.getVarAt(0)).bData) * 4 + 2);
			CtrlManager.getInstance().EditBox(
					Const.other_str[206] + "物品" + pBtn.getText(),
					"",
					CtrlManager.idWndtoidCtrl(104) + 2,
					CtrlManager.idWndtoidCtrl(104) + 102, false, pWnd, null);
		}
	}

	public void GiftMenuCommand(int nCurIndex, CustomScreen pWnd)
	{
		ItemEx pItem = m_BusinessOne.setBagItemName(pWnd, m_giftItemVec,
				2, 3, true, false);
		String pMenuStr = m_Engine.getMenuSelStr(10);
		String otherStr_2[] = Utils.splitString(ScreenBase.getFileStr("otherStr_2", "str3", "data1"),
				",");
		// Set before the branches are chosen. Branches that only open a local dialog turn it off
		// again.
		MyGameCanvas.setConnectNowTime(true, false);
		if (pMenuStr.equals(Const.button_str[2]))
		{
			MyDataType pData[] = PacketProcess.createMyDataType(2);
			pData[0].setByte((byte) 1);
			pData[1].setInteger(pItem.ID);
			PacketProcess.getInstance().createPacket(1032, pData);
		}
		else if (pMenuStr.equals(otherStr_2[16]))
		{
			// Only stackable items send their whole amount. Every other item is sent as one.
			byte bTempCount = 1;
			if (pItem.typeOverAdd())
				bTempCount = (byte) pItem.amount;
			// Bit 0 of ucMonopoly asks for confirmation first. Vars 0 and 1 keep the item ID and
			// count for the confirm handler.
			if ((pItem.ucMonopoly & 0x01) != 0)
			{
				MyGameCanvas.setConnectNowTime(false, false);
				CtrlManager.getInstance().EditBox("*2" + pItem.name + Const.other_str[596], "",
						CtrlManager.idWndtoidCtrl(19) + 2, -1,
						false, pWnd, null);
				pWnd.setVarAt(0, new MyDataType(pItem.ID));
				pWnd.setVarAt(1, new MyDataType(bTempCount));
			}
			else if (pItem.ucBinding / 100 > 1)
			{
				MyGameCanvas.setConnectNowTime(false, false);
				CtrlManager.getInstance().MessageBox(otherStr_2[17], 0L);
			}
			else if (pItem.ucBinding / 100 == 1)
			{
				MyGameCanvas.setConnectNowTime(false, false);
				CtrlManager.getInstance().MessageBox("锁定物品无法赠送！", 0L);
			}
			else if (pItem.ucBinding % 100 == 3)
			{
				MyGameCanvas.setConnectNowTime(false, false);
				CtrlManager.getInstance().MessageBox("锁定物品无法赠送！", 0L);
			}
			else
			{
				MyDataType pData[] = PacketProcess.createMyDataType(4);
				pData[0].setShort((short) 81);
				// The recipient is the ID kept on button 3 if it has one. Otherwise it is the map
				// object currently in focus.
				if (((Button) pWnd.getCtrl(3)).m_SaveAs != null)
					pData[1].setInteger(((Button) pWnd.getCtrl(3)).m_SaveAs[0]);
				else
					pData[1].setInteger(MapObject.focuseTempObj.getID());
				pData[2].setInteger(pItem.ID);
				pData[3].setByte(bTempCount);
				PacketProcess.getInstance().createPacket(1009, pData);
			}
		}
		else if (pMenuStr.equals(Const.button_str[142]))
		{
			MyGameCanvas.setConnectNowTime(false, false);
			if (gridoldindex < 0)
			{
				checkMoveItem(pWnd, 2, -1, -1, false);
			}
			pWnd.setVarAt(2, new MyInteger(5));
			pWnd.setVarAt(3, pItem);
			createItemSplitEditBox(pWnd, 19, 2);
		}
	}

	public void flushGiftItem(CustomScreen pWnd)
	{
		// This may run after the window has closed or before it is built, so it returns quietly
		// then.
		if (pWnd == null || pWnd.getCtrl(1) == null)
			return;
		byte ucfocused = pWnd.getfocusedID_new();
		if (ucfocused == 1)
			m_BusinessOne.reFlushBagScreen(pWnd, 2,
					3, false, -1);
		m_BusinessOne.setBagItemName(pWnd, m_giftItemVec, 2,
				4, false, false);
	}

	public void dijouLeftCtrl(CustomScreen _cs)
	{
		if (_cs.getFocusControl() == null)
			return;
		byte ucfocused = _cs.getfocusedID_new();
		// In these grids, even cells hold an item image and the odd cell after each holds a name
		// button. That button's upID is the item ID, and 0 or less means empty.
		Grid gd = (Grid)_cs.getCtrl(1);
		Button bt = (Button)gd.getGridObj(1);
		int type = _cs.getVarAt(1).getData();
        if(ucfocused == 1)
        {
        	byte index = (byte)gd.getSel();
        	if (bt != null && bt.upID > 0) {
        		if (index == 0) {
        			m_Engine.createMenu(-1, -1,
        					1, 34, 0, new String[] {"查看","替换"},
        					2048,_cs);	
				}else if (index == 2) {
        			((Grid)_cs.getCtrl(8)).setCurSel(0);
        			_cs.activeCtrl(8);
        			_cs.setFocusedId(8);
        			m_BusinessTwo.NewLeadChangeIndex(6);
				}
        	}else {
        		if (index == 0) {
        			m_BusinessOne.createBag_new(1, _cs, true,
        					new String[] {"选择","查看"}, true,
        					(short)0, 100, 4);
        			// Var 0 records the pending action. setDiJouData reads it to choose the grid
        			// (36 means grid 1, and most other codes mean grid 3).
        			_cs.setVarAt(0, new MyDataType((byte)36));
        		}else if (index == 2) {
            		String otherStr_2[] = Utils.splitString(ScreenBase.getFileStr("otherStr_2", "str3", "data1"),",");
        			CtrlManager.getInstance().MessageBox(otherStr_2[10]+otherStr_2[5],1000L);
				}
        	}
        }else if (ucfocused == 3) {
        	Grid gd2 = (Grid)_cs.getCtrl(3);
        	byte index = (byte)gd2.getSel();
        	int comType = 100;
        	short msgType = 0;
        	String otherStr_2[] = Utils.splitString(ScreenBase.getFileStr("otherStr_2", "str3", "data1"),",");
        	// Type 2932 is the gem removal window. Other types use the inlay layout.
        	if (type == 2932) {
            	Button bt2 = (Button)gd2.getGridObj(1);
            	if (index != 0 && (bt2 == null || bt2.upID <= 0)) {
            		CtrlManager.getInstance().MessageBox(otherStr_2[10]+otherStr_2[5],1000L);
            		return;
            	}
            	if (index == 0) {
            		comType = 100;
            		m_BusinessOne.createBag_new(1, _cs, true, null, true, (short)0, comType, 4);
            		_cs.disactiveCtrl(8);
            		_cs.setVarAt(0, new MyDataType((byte)37));
            		return;
				}
            	if (index == 2) {
        			((Grid)_cs.getCtrl(8)).setCurSel(0);
        			_cs.activeCtrl(8);
        			_cs.setFocusedId(8);
        			m_BusinessTwo.NewLeadChangeIndex(5);
        			return;
				}
            	if (index == 4) {
					msgType = 40;
					comType = 393;
				}
			}else {
				if (bt == null || bt.upID <= 0) {
        			CtrlManager.getInstance().MessageBox(otherStr_2[10]+otherStr_2[5],1000L);
        			return;
				}
				if (index == 0) {
					comType = 390;
					msgType = 63;
				}else if (index == 2) {
					msgType = 38;
					comType = 391;
				}else if (index == 4) {
					Button bt3 = (Button)_cs.getCtrl(7);
					// When the two values kept on control 7 add up to 1000 or more, this returns
					// without any message.
					if (bt3.m_SaveAs[0] + bt3.m_SaveAs[1] >= 1000) {
	        			return;
					}
					bt = (Button)gd2.getGridObj(5);
					if (bt.upID > 0) {
						comType = 2048;
						m_Engine.createMenu(-1, -1,
		            			1, 34, 0, new String[] {"替换","清除"},
		            			comType,_cs);
	        			return;
					}
					msgType = 39;
					comType = 392;
				}
			}
        	m_BusinessOne.createBag(2, _cs, true, null, true, (short)0, comType);
        	_cs.setVarAt(0, new MyDataType(msgType));
		}
        else if(ucfocused == 8)
		{
        	Grid gd2 = (Grid)_cs.getCtrl(8);
        	byte index = (byte)gd2.getSel();
        	bt = (Button)gd2.getGridObj(index+1);
        	Button targetBt;
        	String name;
        	if (type == 2932) {
        		// upID 255 marks an empty socket in this list.
        		if (bt.upID == 255) {
        			CtrlManager.getInstance().MessageBox("该位置还未镶嵌宝石", 1000L);	
        			return;
				}
            	gd = (Grid)_cs.getCtrl(3);
            	targetBt = (Button)gd.getGridObj(3);
            	name = bt.getText();
            	_cs.setFocusedId(3);
            	// Stores the socket's row number. With two columns, selection 4 gives 2. The
            	// removal packet sends this as the socket.
            	targetBt.downID = gd2.getSel()/gd2.getSelMaxCol();
			}else {
            	targetBt = (Button)gd.getGridObj(3);
            	name = bt.getText() + "(已镶嵌)";
            	_cs.setFocusedId(1);
			}
        	if (bt.upID == 0 || bt.upID == 255) {
        		// Socket labels count from 1, so selection 2 in a two-column grid reads "凹槽 2".
        		targetBt.setText("凹槽 " + (index/gd2.getSelMaxCol()+1));
				m_BusinessTwo.NewLeadChangeIndex(7);
			}else {
				targetBt.setText(name);
				targetBt.txtColor = bt.txtColor;
				m_BusinessTwo.NewLeadChangeIndex(6);
			}
        	// An item type of 0 or less shows the placeholder image in cell 2.
        	gd.addGridImgObj(bt.downID <= 0?new ImagePointer(5610000) : ItemEx.getItemTypeImageIndex(bt.downID,true), 2);
        	// Stored counting from 1, so that 0 stays free to mean nothing selected. The inlay
        	// send subtracts 1 again.
        	targetBt.upID = index/gd2.getSelMaxCol()+1;
        	_cs.disactiveCtrl(8);	
		}else if (ucfocused == 4) {
        	Grid gd2 = (Grid)_cs.getCtrl(3);
        	Button bt2 = (Button)gd2.getGridObj(1);
        	Button bt3 = (Button)gd2.getGridObj(3);
        	String otherStr_2[] = Utils.splitString(ScreenBase.getFileStr("otherStr_2", "str3", "data1"),",");
    		MyDataType pItemMsg[];
        	if (type == 2932) {
        		if (bt2 == null || bt2.upID == 0 || bt2.upID == -1) {
        			CtrlManager.getInstance().MessageBox(otherStr_2[10]+otherStr_2[5],1000L);
        			return;
				}
        		if (bt3 == null || bt3.upID == 0 || bt3.upID == -1) {
        			CtrlManager.getInstance().MessageBox("请选择要摘除的宝石",1000L);
        			return;
				}
        		Button bt4 = (Button)gd2.getGridObj(5);
            	if (bt4 == null || bt4.upID <= 0) {
        			CtrlManager.getInstance().MessageBox(otherStr_2[10]+"摘除符",1000L);
        			return;
            	}
            	// Removal fields are subtype 59, 0, main item ID, socket row and the ID of the
            	// removal charm.
            	pItemMsg = PacketProcess.createMyDataType(5);
            	pItemMsg[0].setShort((short)59);
            	pItemMsg[1].setByte((byte)0);
            	pItemMsg[2].setInteger(bt2.upID);
            	pItemMsg[3].setInteger(bt3.downID);
            	pItemMsg[4].setInteger(bt4.upID);
			}else {
            	if (bt == null || bt.upID <= 0) {
        			CtrlManager.getInstance().MessageBox(otherStr_2[10]+otherStr_2[5],1000L);
        			return;
				}
            	int otherId = bt.upID;
            	Button bt1 = (Button)gd.getGridObj(3);
            	if (bt1 == null || bt1.upID <= 0) {
        			CtrlManager.getInstance().MessageBox(otherStr_2[6],1000L);
        			return;
				}
            	int moudulID = bt1.upID-1;
            	if (bt2 == null || bt2.upID <= 0) {
        			CtrlManager.getInstance().MessageBox(otherStr_2[10]+otherStr_2[7],1000L);
        			return;
            	}
            	if (bt3 == null || bt3.upID <= 0) {
        			CtrlManager.getInstance().MessageBox(otherStr_2[10]+otherStr_2[8],1000L);
        			return;
            	}
            	// Inlay fields are subtype 55, 0, target item, then one field per grid-3 row from
            	// index 3, then 0, the 0-based socket and the mode. The mode is 1 only for type
            	// 2937.
            	pItemMsg = PacketProcess.createMyDataType(8);
            	pItemMsg[0].setShort((short)55);
            	pItemMsg[1].setByte((byte)0);
            	pItemMsg[2].setInteger(otherId);
            	//镶嵌
            	pItemMsg = setDiJouSendData(_cs, (byte)3, pItemMsg, (byte)3);
            	pItemMsg[5].setInteger(0);
            	pItemMsg[6].setInteger(moudulID);	
            	byte nType = 0;
				if (type == 2937) {
					nType = 1;
				}
            	pItemMsg[7].setInteger(nType);
			}
    		PacketProcess.getInstance().createPacket(1521, pItemMsg);
		}
	}
	public void setDiJouData(CustomScreen _cs,ItemEx object)
	{
		if(_cs == null || object == null)
		return;
		// Codes 36, 65 and 84 put the chosen item in grid 1. Every other code puts it in grid 3.
		byte Action = (byte)_cs.getVarAt(0).getData();
		byte gridID = 3;
		if (Action == 36 || Action == 65 || Action == 84) {
			gridID = 1;
		}
		Grid gd = (Grid)_cs.getCtrl(gridID);
		if(gd != null)
		{
			byte index = (byte)gd.getSel();
			Button b = new Button("",gd.getGridArryWidth(index),gd.getGridArryHight(index),0,0);
	        b.setImage(object.getItemImage());
	        b.setItemQualityByTypeID(object.itemTypeID);
	        // The image goes into the selected cell and the name button into the next one. That
	        // button's upID carries the item ID that the send code reads.
	        gd.setGridObj(b,index);
	        b = new Button(object.name,Utils.color(object.getitemtypeid()),0);
	        b.upID = object.ID;
	        gd.setGridObj(b, index+1);
		}
	}
	
	/**
	 * Reads the second cell of each row and writes its upID into data[beginIndex + row], or 0 when
	 * the row is empty. The array must have room for every row.
	 */
	public MyDataType[] setDiJouSendData(CustomScreen _cs,byte gridID,MyDataType[] data,byte beginIndex)
	{
		Grid gd = (Grid)_cs.getCtrl(gridID);
		byte rowCount = (byte)gd.getSelMaxLine();
		byte colCount = (byte)gd.getSelMaxCol();
	    for (int i= 0;i < rowCount;i++) {
        	Button bt = (Button)gd.getGridObj(i*colCount+1);
        	if (bt != null && bt.upID > 0) {
        		data[i+beginIndex].setInteger(bt.upID);	
			}else {
				data[i+beginIndex].setInteger(0);
			}
		}
		return data;
	}
	public void dijouMenuCmd(CustomScreen _cs)
	{
		String menuStr = m_Engine.getMenuSelStr(10);
		byte ucfocused = _cs.getfocusedID_new();
		_cs.getVarAt(1).getData();
		if (Const.button_str[2].equals(menuStr))
		{
        	Button bt = (Button)((Grid)_cs.getCtrl(1)).getGridObj(1);
        	if (bt != null && bt.upID > 0) {
        		MyGameCanvas.setConnectNowTime(true, false);
    			MyDataType pData[] = PacketProcess.createMyDataType(2);
    			pData[0].setByte((byte) 1);
    			pData[1].setInteger(bt.upID);
    			PacketProcess.getInstance().createPacket(1032, pData);	
			}
		}
		else if ("替换".equals(menuStr))
		{
			if (ucfocused == 1) {
				m_BusinessOne.createBag_new(1,_cs,true, new String[] {"选择","查看"},
						true, (short)0,100,4);
				_cs.setVarAt(0, new MyDataType((byte)36));
			}else if (ucfocused == 3) {
				_cs.setVarAt(0, new MyDataType((byte)39));
				m_BusinessOne.createBag(2, _cs,true, null, true, (short)0,392);
			}
		}
		else if ("清除".equals(menuStr))
		{
			Grid gd;
			// The focused control's ID is used as the grid's ID here.
			gd = (Grid)_cs.getCtrl(ucfocused);
			String otherStr_2[] = Utils.splitString(ScreenBase.getFileStr("otherStr_2", "str3", "data1"),",");
			byte gridIndex = (byte)gd.getSel();
			// Resets the selected image cell and the name cell after it to their empty look.
			gd.addGridImgObj(new ImagePointer(5610000), gridIndex);
			gd.addGridStrObj(otherStr_2[10]+otherStr_2[9], Const.colorValArray[0],gridIndex+1);
			
		}
	}
	public void dijouInit(CustomScreen cs)
	{
		if (cs != null) {
			int type = cs.getVarAt(1).getData();
			Grid gd;
			ImagePointer bgImg = new ImagePointer(5610000);
			Button bt = (Button)cs.getCtrl(4);
			bt.txtColor = Const.colorValArray[9];
			Button bt2 = (Button)cs.getCtrl(5);
			String otherStr_2[] = Utils.splitString(ScreenBase.getFileStr("otherStr_2", "str3", "data1"),",");
			// Removal shows three rows and inlay shows two. Grid 3 is stretched to two cells per
			// row, so three rows give images at 0, 2 and 4 and labels at 1, 3 and 5.
			byte rowCount = 2;
			// 宝石摘除窗口
			if (type == 2932) {
				cs.disactiveCtrl(1);
				cs.disactiveCtrl(2);
				cs.setFocusedId(3);
    			bt.setText("确定摘除");
    			bt2.setText("摘除消耗：");
    			cs.titleCtrl("宝石摘除", "操作", "返回");
				rowCount = 3;
			}else {
    			gd = (Grid)cs.getCtrl(1);
    			gd.setCurSel(0);
    			cs.setFocusedId(1);
    			gd.addGridImgObj(bgImg,0);
    			gd.addGridImgObj(bgImg,2);
    			gd.addGridStrObj(otherStr_2[10]+otherStr_2[5],Const.colorValArray[0],1);
    			gd.addGridStrObj(otherStr_2[6],Const.colorValArray[0],3);
    			bt.setText("确定镶嵌");
    			// Type 2938 only changes the button text. Everything else is set up as a normal
    			// inlay.
    			if (type == 2938) {
    				bt.setText("确认更换");
				}
    			bt2.setText("镶嵌消耗:(优先消耗绑定)");
    			((Button)cs.getCtrl(2)).setImage(new ImagePointer(5700000));
			}
			gd = (Grid)cs.getCtrl(3);
			gd.tensileGridAmount(rowCount * 2);
			gd.setCurSel(0);
			for (byte i= 0;i < rowCount;i++) {
    			gd.addGridImgObj(bgImg,i*2);
    			if (type == 2932) {
    				gd.addGridStrObj(otherStr_2[i+12],Const.colorValArray[0],i*2+1);	
				}else {
					gd.addGridStrObj(otherStr_2[10]+otherStr_2[i+7],Const.colorValArray[0],i*2+1);

				}
			}
			((TextEx)cs.getCtrl(6)).clean();
			((Button)cs.getCtrl(7)).setText("");
			cs.setWndCtrlPos(1, false, (byte)0);
		}
	}
}
