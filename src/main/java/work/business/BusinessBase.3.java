package work.business;
import base.tool.Utils;
import base.utils.MyDataType;
import base.utils.MyShort;

import work.api.ApiEventListener;
import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Digit;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.LControlKey;
import work.ui.OnCustomScreen;
import work.ui.StringList;
import work.ui.TextEx;

/**
 * 界面业务基类
 */
public abstract class BusinessBase implements LControlKey{
	public BusinessOne m_BusinessOne;
	public Engine m_Engine;
	
	 public int  wnd_id_mode ;					//id编号 
     public int  wnds_id_abrogate ;			//	id编号 
	private ItemEx pItemEx = null;

	public void showUserInfoCtrl(CustomScreen cs, int index) {
		cs.scrolloffset = 0;
		if (index == 0) {
			cs.getCtrl(8001).downID = 8013;
			cs.getCtrl(8002).downID = 8005;
			cs.getCtrl(8012).upID = 8010;
			Utils.setSCreenVar(cs, 2001, "");
			cs.getCtrl(8002).mode = 2;
		} else if (index == 1) {
			cs.getCtrl(8001).downID = 8035;
			cs.getCtrl(8035).upID = 8001;
			cs.getCtrl(8002).downID = 8036;
			Utils.setSCreenVar(cs, 2002, "");
			cs.getCtrl(8002).mode = 64;
		} else if (index == 2 || index == 3) {
			cs.getCtrl(8001).downID = 8035;
			cs.getCtrl(8035).upID = 8001;
			cs.getCtrl(8002).downID = 8035;
			Utils.setSCreenVar(cs, 2003, "");
			cs.getCtrl(8002).mode = 64;
		}
		cs.setWndCtrlPos(8002, false, (byte) 0);
	}
	
	
	public void setUserAdvanceInfo(CustomScreen cs, int index) {
		if (cs == null) return;
		MyDataType[] myData = getPlayerBasic(cs, index);
		if (myData == null || myData.length < 1) return;
		// Data whose last element is null is treated as not yet loaded.
		if (myData != null && myData[myData.length - 1] == null) return;
		TextEx textex = (TextEx) cs.getCtrl(8035);
		textex.clean();
		StringBuffer sb = Utils.AppendStr(null, "");
		// Pages 1 to 3 begin with a line for the name and both titles. Page 1 also appends the
		// second data entry.
		if (index == 1 || index == 2 || index == 3) {
			sb = Utils
					.AppendStr(sb, "*0" + EntityManager.s_pUser.getName() + "  "
							+ EntityManager.s_pUser.get_PR_name(true) + " "
							+ EntityManager.s_pUser.get_PR_name(false)+"_");
		}
		sb = Utils.AppendStr(sb, myData[0].toString());
		if (index==1 && myData.length > 1)
			sb=Utils.AppendStr(sb,"_"+myData[1].toString());
		textex.addContent(sb.toString());
		textex.setWH(0, textex.getTotalHeight() + 10);
		cs.setWndCtrlPos(8035, false, (byte) 0);
		if (myData.length> 1) {
			textex = (TextEx) cs.getCtrl(8036);
			textex.clean();
			sb=Utils.AppendStr(null,"");
			textex.addContent(sb.toString());
			cs.setWndCtrlPos(8036, false, (byte) 0);
		}
		cs.setWndCtrlPos(8002, false, (byte) 0);
		((OnCustomScreen)cs).setScreenScroll();
	}

	
	public void setUserBasicInfo(CustomScreen cs) {
		if (cs == null)return;
		((Button)cs.getCtrl(8033)).setText(new StringBuilder(String.valueOf(EntityManager.s_pUser.getName())).append(" ")
				.append(EntityManager.s_pUser.get_PR_name(true)) .append(" ")
				.append(EntityManager.s_pUser.get_PR_name(false)).toString());
		Button lookBt = (Button) cs.getCtrl(8015);
		lookBt.createSpriteImage(EntityManager.s_pUser.getIntParamAt(3), 0, 1, 0);
		MyDataType[] basicType = getPlayerBasic(cs, 0);
		if (basicType == null) return;
		Digit data = new Digit(30, 8, 5, 0, 0);
		data.setDigitVal(basicType[0].getData());
		((Button) cs.getCtl(8045)).m_digit = data;
		Grid grid43 = (Grid) cs.getCtrl(8043);
		new Button("", 0, 0);
		Button b =  new Button("", 0, 0);
		if (EntityManager.s_pUser.getStrenghtLevel()>=1) {	
			// The image id grows by 10000 per strength level, so level 2 gives 6790000. Below
			// level 1 the button has no image, and it still replaces grid slot 0.
			b.setImage(new ImagePointer(6770000 + EntityManager.s_pUser.getStrenghtLevel() * 10000));
		}
		grid43.setGridObj(b, 0);		
		long exp = ItemEx.convertInt(EntityManager.s_pUser.get_EXP());
		// The percentage is skipped when the maximum is 0, which avoids a division by zero.
		// Multiplying by 100L first keeps the integer result exact: 450 of 1200 gives 37%.
		if (EntityManager.s_pUser.get_MAXEXP()!= 0) {
			String enstr = new StringBuilder(String.valueOf(EntityManager.s_pUser.getLevel()))
					.append("级(").append(100L * exp / ItemEx.convertInt(EntityManager.s_pUser.get_MAXEXP())).append("%").append(")").toString();
			((Button) cs.getCtrl(8041)).setText(enstr);
		}
		((Button) cs.getCtrl(8040)).setText("经验:" + exp);
		TextEx textex = (TextEx) cs.getCtrl(8005);
		textex.clean();
		textex.addContent(basicType[2].toString());
		textex.setWH(0, textex.getTotalHeight());
		// The text is never shorter than the look button beside it.
		if (textex.height < lookBt.height)
			textex.setWH(0, lookBt.height + 5);
		cs.setWndCtrlPos(8005, false, (byte) 0);
		cs.setWndCtrlPos(8002, false, (byte) 0);
		setPlayerBasicCtrlPos(cs);
	}

	public void setUserAttr(CustomScreen cs) {}


	/**
	 * 切换用户信息页
	 * 
	 * @param cs
	 */
	public void switchPlayerArrtPage(CustomScreen cs) {
		int index = getUserStringlistIndex(cs);
		MyDataType[] myData = getPlayerBasic(cs, index);
		if (myData != null && myData.length > 0) {
			showUserInfoCtrl(cs, index);
			if (index == 0)
				setUserBasicInfo(cs);
			else if (index >= 1)
				setUserAdvanceInfo(cs, index);
		}else{
			//发送协议
			short type = 0;	
			int msg = 1006;
			if(index == 0 ){
				type = 21;
			}
			else if(index == 1 ){
				type = 22;
			}
			else if(index == 2){
				type = 25;
			}
			else if(index == 3){
				type = 23;
			}
			if(type>0){
				// The connect time is marked before the packet is built.
				MyGameCanvas.setConnectNowTime(true, false);
				MyDataType myType = new MyShort(type);
				PacketProcess.getInstance().createPacket(
						msg, myType);
			}
		}
	}

	/**
	 * 
	 * @param text
	 *            　提示字符串
	 * @param buttonstr
	 *            按钮名称
	 * @param iseditbox
	 *            是否需要编辑框
	 * @param listStr
	 *            菜单字符串数组
	 */
	public void setWndMode(String text, String buttonstr, boolean iseditbox,
			String[] listStr, OnCustomScreen cs) {
		TextEx text2 = (TextEx) cs.getCtrl(1001);
		int total = 0;
		if (text != null && !text.equals("")) {
			text2.clean();
			text2.addContent(text);
			text2.setWH(text2.getStringLen(), text2.getTotalHeight() + 6);
			total += text2.height;
		} else
			cs.disactiveCtrl(1001);
		if (buttonstr != null && !buttonstr.equals("")) {
			((Button) cs.getCtrl(1002)).setText(buttonstr);
			total += ((Button) cs.getCtrl(1002)).height;
		} else
			cs.disactiveCtrl(1002);
		((Button) cs.getCtrl(1004)).setText(Const.button_str[6]);
		cs.disactiveCtrl(1009);
		cs.setFocusedId(1004);
		cs.setFocusControl(cs.getCtrl(1004));
		// The focus is set in order: button, then list, then edit box. The last active one wins,
		// so an edit box takes focus over a list. Buttons 1004 and 1005 are shown only when there
		// is no list.
		if (listStr == null) {
			cs.disactiveCtrl(1006);
			total += cs.getCtrl(1004).height;
		} else {
			StringList strList = (StringList) cs.getCtrl(1006);
			strList.addStringArray(listStr);
			strList.reSetWH();
			cs.setFocusedId(1006);
			cs.setFocusControl(cs.getCtrl(1006));
			cs.disactiveCtrl(1004);
			cs.disactiveCtrl(1005);
			if (text2.isVisible()) {
				strList.setPospx((MyGameCanvas.cw - strList.listWidth) >> 1,
						text2.py + text2.height);
			} else {
				strList.setPospx((MyGameCanvas.cw - strList.listWidth) >> 1,
						text2.py);
			}
			total += strList.height;
		}
		if (!iseditbox)
			cs.disactiveCtrl(1003);
		else {
			cs.activeCtrl(1003);
			cs.setFocusedId(1003);
			cs.setFocusControl(cs.getCtrl(1003));
			total += cs.getCtrl(1003).height;
		}
		// The window is centred vertically from the summed heights. With ch 320 and a total of
		// 120, it starts at y 100.
		cs.setPospx(0, (MyGameCanvas.ch - total) >> 1);
		cs.getCtrl(1001).setPospx(0, cs.py + 10);
		cs.setWndCtrlPos(1001, false, (byte) 0);
		cs.setWndCtrlPos(1002, false, (byte) 0);
		cs.setScreenScroll();
		cs.height = cs.scr_height + 5;
	}

	/**
	 * 输入的文字
	 */
	public String getStr(CustomScreen cs) {
		return ((Edit) cs.getCtrl(1003)).getString().toString();
	}
	public String getStr1009(CustomScreen cs) {
		return ((Edit) cs.getCtrl(1009)).getString().toString();
	}

	public void editShow(String text, String buttonstr, int wndmode,
			int abrogate, boolean editbox, ApiEventListener li,
			CustomScreen cs, String[] listStr) {
		setWndMode(text, buttonstr, editbox, listStr, (OnCustomScreen) cs);
		// These ids are kept for the confirm and cancel events, and the listener receives them.
		this.wnd_id_mode = wndmode;
		this.wnds_id_abrogate = abrogate;
		cs.listener = li;
	}
	public  void  MoneyEditShow(String text,int LeftEvent,int RgihtEvent,ApiEventListener Listener ,CustomScreen editBox)
	{
		TextEx text2 = (TextEx) editBox.getCtrl(1);
		text2.clean(); 
		text2.addContent(text);
		text2.setWH(0, text2.getTotalHeight() + 6);
		((Button) editBox.getCtrl(3)).setImage(new ImagePointer(6000000));
		((Button) editBox.getCtrl(5)).setImage(new ImagePointer(6030000));
		((Button) editBox.getCtrl(7)).setImage(new ImagePointer(6010000));
		editBox.setWndCtrlPos(1, false, (byte) 0);
		editBox.listener = Listener;
		this.wnd_id_mode = LeftEvent;
		this.wnds_id_abrogate = RgihtEvent;
	}
	/**
	 * The three edit fields hold gold, silver and copper, and the total is counted in copper: one
	 * gold is 10000 and one silver is 100. For example, "3", "25" and "7" give 30000 + 2500 + 7 =
	 * 32507. An empty field adds nothing. Only control 2 is checked for null, so controls 4 and 6
	 * must exist.
	 */
	public int getInputMoney(CustomScreen cs){
		int ret = 0;
		if (cs == null || cs.getCtrl(2) == null)
			return ret;

		String gold = (((Edit) cs.getCtrl(2)).getString()).toString();
		String yin = ((Edit) cs.getCtrl(4)).getString().toString();
		String tong = ((Edit) cs.getCtrl(6)).getString().toString();
		// Integer.parseInt throws NumberFormatException on any non-digit text, so these fields
		// must accept digits only.
		if (!"".equals(gold))
			ret = Integer.parseInt(gold) * 10000;
		if (!"".equals(yin))
			ret += Integer.parseInt(yin) * 100;
		if (!"".equals(tong))
			ret += Integer.parseInt(tong);

		return ret;
	}
	
	/*
	 * 统计背包中当前材料的数量
	 * */
	public void setMaterialItemAmount(CustomScreen cs) {
		// Window types 1 and 3 are the bound variants, and they count bound items. pItemEx must be
		// set before this is called.
		int wndType = cs.getVarAt(7).getData( );
		boolean isBind = false;
		if ( wndType== 1 || wndType == 3)
			isBind = true;
		int  tempAmount = getItemAmount(isBind,pItemEx.itemTypeID );
		cs.setVarAt(1, new MyDataType(tempAmount));
	}
	
	public int getItemAmount(boolean isBind,long itemTypeId)
	{
		int tempAmount = 0;
		short nAmount = (short) EntityManager.itemDB.size();
		for (int i = 0; i < nAmount; i++) {
			ItemEx item = (ItemEx) EntityManager.itemDB.elementAt(i);

			if(!isBind)
			{
				// An unbound item has ucBinding 0. A bound item has ucBinding % 100 equal to 3.
				if(item.ucBinding==0 && item.itemTypeID == itemTypeId)
				{
					tempAmount +=item.amount;
				}
			}
			else {
				if(item.ucBinding%100==3 && item.itemTypeID == pItemEx.itemTypeID)
				{
					tempAmount+=item.amount;
				}    
			}
		}
		return tempAmount;
	}

	
	/*
	 * 道具表中同类型道具数量
	 * */
	public short getAmountSameItem(long itemType) {
		short amount = 0;
		short nAmount = (short) EntityManager.itemDB.size();
		for (int i = 0; i < nAmount; i++) {
			ItemEx item = (ItemEx) EntityManager.itemDB.elementAt(i);
			if(item.itemTypeID==itemType)
				amount+=item.amount;
		}
		return amount;
	}
	

	public void updateMaterial(CustomScreen cs)
	{
		byte selNum = (byte)cs.getVarAt(3).getData( );
		StringBuffer sb;
		if (pItemEx != null) {
			short tempAmount = (short)cs.getVarAt(1).getData( );	//当前道具带的的一组材料的数量
			sb = Utils.AppendStr(null, new StringBuilder("*").append(Utils.colorStr(pItemEx.itemTypeID).substring(1)).append(pItemEx.name).toString());
			sb = Utils.AppendStr(sb, "*0 X " + selNum);
			byte color = 0;
			// The held count is written with color code 2 when fewer than selNum are held,
			// otherwise with 0.
			if(tempAmount<selNum)
				color = 2;
			sb = Utils.AppendStr(sb, "(*"+color + tempAmount+"*0)");
			Grid gd = (Grid)cs.getCtrl(1);		
			Button bImg = new Button("",0,0);
			bImg.setItemQuality(pItemEx);
			gd.setGridObj(bImg, 0);
			TextEx tx = new TextEx(((Grid)cs.getCtrl(1)).getGridArryWidth(1),(byte)18,(byte)1,(byte)0,(byte)0);
			tx.addContent(sb.toString());
			gd.setGridObj(tx, 1);
		}

		if (getMaterialItemEx() == null) {
			((Button) cs.getCtrl(10)).setText("成功率：" + 0 + "%");

		} else {
			// Var 6 holds the merge charm's item id, and 0 means none. An id that no longer
			// resolves resets the charm slot.
			if (cs.getVarAt(6) != null
					&& cs.getVarAt(6).getData( ) != 0) { 
				ItemEx mIt = ItemEx.GetItemEx(cs.getVarAt(6).getData( ));
				if (mIt != null) {
					Grid gd = (Grid) cs.getCtrl(3);
					gd.addGridImgObj(ItemEx.getItemTypeImageIndex(mIt.reqPro,true), 2);
					sb=Utils.AppendStr(null, new StringBuilder(String.valueOf(mIt.name)).append("X1(").append(getAmountSameItem(mIt.itemTypeID)).append(")").toString());		
					Button b = new Button(sb.toString(),Utils.color(mIt.itemTypeID),(short)0);
					b.upID = mIt.ID;
					gd.setGridObj(b, 3);
				}else{
					addMaterialHeChengFuInit(cs);
				}
			}

			int talRate = getaddMaterialRate(cs);
			sb = Utils.AppendStr(null, "成功率：" + talRate+"%");
			((Button) cs.getCtrl(10)).setText(sb.toString());
		}

	}



/**
 * 合成进行中超过600毫秒时显示提示框
 * @param cs
 */
public void closeAddMessage(CustomScreen cs) {
	if (cs == null || cs.getVarAt(0) == null
			|| (cs.getVarAt(0).getBoolean() == false)) {
		return;
	}
	MyDataType myData = cs.getVarAt(4);
	if (myData != null) {
		long starTime = myData.getDataLong();
		if ((System.currentTimeMillis() - starTime > 600L)) {
			CtrlManager.getInstance().MessageBox("合成中...", 10L);
		}
	}
}



public void addMaterialMenuAction(CustomScreen cs) {
	String menuStr = m_Engine.getMenuSelStr(10);
	if ("更换".equals(menuStr) )
		m_BusinessOne.createBag(2,cs, true,null,true,(short)0,394);
	else if ("清除".equals(menuStr) ) {
		addMaterialHeChengFuInit(cs);
		updateMaterial(cs);
	}
}

public void addMaterialHeChengFuInit(CustomScreen cs)
{
	Grid  grid2 =  (Grid) cs.getCtrl(3);
	ImagePointer image = new ImagePointer( 5722020, (byte)3);
	grid2.addGridImgObj(image, 2);	
	grid2.addGridStrObj("请放入合成符", Const.colorValArray[0], 3);
	// Vars 6 and 5 go back to 0 so the rate and the charm slot read as empty.
	cs.setVarAt(6, new MyDataType( 0));
	cs.setVarAt(5, new MyDataType(0));
}

public String getAddMaterialMakeName(CustomScreen cs){
	int wndType = cs.getVarAt(7).getData( );
	String  name ="";
	// Only window types 0 to 3 are named. Any other type returns an empty string.
	switch (wndType) {
	case 0:
		name = "宝石";
		break;
	case 1:
		name = "宝石(绑定)";
		break;
	case 2:
		name = "材料";
		break;
	case 3:
		name = "材料（绑定）";
		break;
	}
	return name;
 }


public void addMaterialLeftCtrl(CustomScreen cs){
	if (cs == null ){
		return;
	}
	byte focusedid = 0;
	if(cs.getFocusControl( )!= null)
		focusedid = cs.getfocusedID_new( );
	int wndType = cs.getVarAt(7).getData( );
	if    ( focusedid == 1 )
	{
		int itemType = 390;
		// Window types 2 and 3 are materials and open the bag with type 395. Gem windows use 390.
		if (wndType==2 || wndType ==3) {
			itemType = 395;
		}
		m_BusinessOne.createBag(3,cs, true,null,true,(short)0,itemType);
	}else  if (focusedid == 3)
	{
		if ( pItemEx == null ) {
			CtrlManager.getInstance().MessageBox(
					"请放入" + getAddMaterialMakeName(cs),
					3000L);
		}else{
			Grid gd = (Grid) cs.getCtrl(3);
			// Each grid row has two cells, an image and then a button. The row is sel / 2, and the
			// button sits in the cell after the selection. A missing button or an upID of -1 means
			// the row is empty.
			byte index = (byte) (gd.getSel() / 2 );	
			Button bt = (Button)gd.getGridObj(gd.getSel()+1);
			if (bt == null || bt.upID == -1) {
				if (index == 1) {
					int talRate = getaddMaterialRate(cs);
					// A merge charm is refused once the success rate has reached 100%.
					if (talRate >= 100) {
						CtrlManager	.getInstance()
								.MessageBox("成功率已达100%，无需放入合成符了！",
										1000);
					} else {// 打开背包
				    m_BusinessOne.createBag(2,cs, true,null,true,(short)0,394);
					}
				}
			} else {
				// Row 0 holds an item: message 1032 is sent with byte 2 and that item's id. Row 1
				// holds the merge charm: a replace or clear menu opens.
				if ( index == 0 ){
					MyDataType []myData = PacketProcess.createMyDataType(2);
					myData[0].setByte( 2);
					myData[1].setInteger( bt.upID);
					PacketProcess.getInstance().createPacket(
							1032, myData);
				}else{
					// 展开菜单
					m_Engine.createMenu(-1, -1, 1,
							34, 0, new String[] {"更换", "清除" }, 2048, cs);
				}
			}
		}
	}else if (focusedid == 8 ||  focusedid == 9 ) {
		if(pItemEx == null ){
			CtrlManager.getInstance().MessageBox(Const.other_str[62], 1000);
		}else{
			// The bound-gem window (type 1) asks for confirmation through an edit box first. Every
			// other type sends the make packet at once.
			if (wndType == 1) {
				CtrlManager instance = CtrlManager.getInstance();
				CtrlManager.getInstance();
				instance.EditBox(
						"如果您身上的绑定宝石不足，将消耗普通宝石一起合成，成品为绑定，确定合成吗？",
						"",
						CtrlManager.idWndtoidCtrl(51) + 1, -1, false, cs, null);
			} else {
				sendMaterialMakePacket(cs);
			}
		}
	}else  if (focusedid == 5)
	{
		// Controls 5, 6 and 7 choose 3, 4 or 5 as the amount, stored in var 3, and highlight the
		// chosen button.
		setMaterialButtonColor(cs,4,0,0);
		cs.setVarAt(3,new MyDataType(3));
	}
	else  if (focusedid == 6)
	{
		setMaterialButtonColor(cs,0,4,0);
		cs.setVarAt(3,new MyDataType(4));
	}
	else  if (focusedid == 7)
	{
		setMaterialButtonColor(cs,0,0,4);
		cs.setVarAt(3,new MyDataType(5));
	}
}


 }
