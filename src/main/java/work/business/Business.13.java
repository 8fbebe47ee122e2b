package work.business;
import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyInteger;
import base.utils.MyShort;

import java.util.Vector;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapObject;
import work.gameobj.Pet;
import work.gameobj.User;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.Eudemon;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

public class Business extends BusinessBase {

	/**
	 * Stackable items with more than one unit first open a quantity box and return. The typed
	 * quantity comes back through ucSave, with it set to null.
	 */
	public void storageCtrlCreatePack(CustomScreen ctrl, ItemEx it ,int ucSave) {
		if (it != null && it.amount > 1 && it.typeOverAdd()) {
			String title1 = "";
			String title2 = "";
			if (ucSave == 1) {
				title1 = "可存入个数上限:" + (int) it.amount;
				title2 = "请输入存入数量：";
			} else {
				title1 = "可提取个数上限:" + (int) it.amount;
				title2 = "请输入提取数量：";
			}
			CtrlManager.getInstance().EditBox(title1,title2,CtrlManager.idWndtoidCtrl(4)+3,-1,true,ctrl,null);
			return;
		}
		// When it is null, ucSave holds the typed quantity, and the focused control then decides
		// the direction. Control 4010 is the bag, so it deposits (1); anything else withdraws from
		// storage (0).
		int amount = ucSave;
		if (it == null) {
			if(ctrl.getfocusedID()==4010){
				byte bagType = getBagType(ctrl);
				Vector vec = m_BusinessOne.filterItem(ctrl,bagType,-1);
				it = m_BusinessOne.setBagItemName(ctrl, vec, 10, 0, true, false);
				ucSave = 1;
			}else{
				ucSave = 0;
				it = ungetStorageItemEx((OnCustomScreen) ctrl, (Vector) ctrl._getVarAt(2));
			}
			// The typed quantity must be in 1..it.amount. For example, with 5 in the stack, 0 and
			// 6 are rejected.
			if(amount<=0||amount>it.amount){
				CtrlManager.getInstance().MessageBox("请输入正确的数值！", 1000L);
				return ;
			}
		} else {
			// Single items, and items that cannot stack, always move whole.
			amount = it.amount;
		}
		MyGameCanvas.setConnectNowTime(true,false);
		PacketProcess.getInstance().createPacket(1009,
				new MyShort((short)128),
				new MyInteger(GameScreen.focusedMapObjId),
				new MyByte((byte)ucSave),
				ctrl.getVarAt(8),
				new MyInteger(it.ID),
				new MyByte((byte)amount));
		// The local list is updated as soon as the request is sent. Withdrawals drop the item from
		// the storage list; deposits delete it from the bag and redraw the bag.
		if (ucSave == 0) {
			delstorageItem((OnCustomScreen) ctrl, it.ID);
		} else {
			EntityManager.delItem(it.ID);
			m_BusinessOne.reLoadBagItem(ctrl,10,0, false, (byte) -1,-1);
		}
	}

	public void setStorageStr(CustomScreen cs) {
		int money = EntityManager.s_pUser.getIntParamAt(15);
		int moneySave = EntityManager.s_pUser.getIntParamAt(16);
		String str = Utils.getStrMoney(moneySave);
		String mon = Utils.getStrMoney(money);
		StoreFillTextStr(cs, (TextEx) cs.getCtrl(8), str, mon, "");
	}

	public void openItemCtrl(byte bagType) {
		CustomScreen cs = CtrlManager.getInstance().openCtrl(5);

		// Bag type 8 opens with list control 4 focused on its fourth entry.
		switch (bagType) {
		case 8:
			cs.setFocusedId(4);
			((StringList) cs.getCtrl(4)).setCurListIndex(3);
			break;
		}
		m_BusinessOne.reFlushBagScreen(cs, cs.id+5, 0, false, -1);
		setitemname(cs);
	}

	private void equipCurIndex(CustomScreen ctrl) {
		if (ctrl.getFocusControl() != null) {
			equipPos(ctrl.getFocusControl().id % 100, ctrl);
		}
	}

	private void equipPos(int ctrilID, CustomScreen ctrl) {
		int pos = (((Grid) ctrl.getCtrl(ctrilID)).getSel());
		// Cell index to equipment position. A zero in rightPos marks a cell with no slot;
		// setEquipInFo then shows no tip.
		byte[] leftPos = { 13, 1, 2, 3, 8, 9, 4, 5 };
		byte[] rightPos = new byte[12];
		rightPos[0] = 11;
		rightPos[1] = 7;
		rightPos[3] = 6;
		rightPos[4] = 14;
		rightPos[6] = 12;
		rightPos[7] = 17;
		rightPos[9] = 10;
		if (ctrilID == 2) {
			gridequipindex = leftPos[pos];
		} else if (ctrilID == 10) {
			gridequipindex = rightPos[pos];
		}
	}

	public void setEquipInFo(CustomScreen ctrl) {
		equipCurIndex(ctrl);
		if (ctrl.getFocusControl() != null) {
			ItemEx unit = null;
			int cont = EntityManager.equipUserDB.size();
			for (int i = 0; i < cont; i++) {
				ItemEx it = (ItemEx) EntityManager.equipUserDB.elementAt(i);
				if (it.ucPosition == gridequipindex) {
					unit = it;
					break;
				}
			}
			int index = ((Grid) ctrl.getCtrl(ctrl.getfocusedID_new())).getSel();
			if (unit != null) {
				BusinessTwo.getBusiness().getTipInFo(ctrl.id,
						((Grid) ctrl.getCtrl(ctrl.getfocusedID_new())).getGridPosX(index,
								false, true), ((Grid) ctrl
										.getCtrl(ctrl.getfocusedID_new())).getGridPosY(index,
								false), unit, 0);
				BusinessTwo.getBusiness().setTipVisble(ctrl.id / 1000 + 1000);
			} else {
				// Position 0, or anything above 14 such as rightPos[7] = 17, has no name to show.
				if (gridequipindex == 0 || gridequipindex > 14) {
					return;
				}
				String[] EquipName = Utils.splitString(ScreenBase.getFileStr("EquipName", "str3", "data1"), ",");
				// Maps an equipment position to its entry in EquipName. Position 13 uses entry 19
				// instead.
				int[] strIndex = new int[15];
				strIndex[2] = 1;
				strIndex[3] = 2;
				strIndex[4] = 4;
				strIndex[5] = 5;
				strIndex[6] = 8;
				strIndex[7] = 10;
				strIndex[8] = 7;
				strIndex[9] = 3;
				strIndex[10] = 6;
				strIndex[11] = 9;
				strIndex[12] = 11;
				strIndex[13] = 13;
				strIndex[14] = 12;
				String[] str = new String[1];
				StringBuffer sb = new StringBuffer();
				if (gridequipindex == 13) {
					Utils.AppendStr(sb, EquipName[19]);
				} else {
					Utils.AppendStr(sb, EquipName[strIndex[gridequipindex]]);
				}
				str[0] = sb.toString();
				BusinessTwo
						.getBusiness()
						.getTipInFo(
								ctrl.id,
								((Grid) ctrl.getCtrl(ctrl.getfocusedID_new())).getGridPosX(index,
										false, true),
										((Grid) ctrl.getCtrl(ctrl.getfocusedID_new())).getGridPosY(index, false),
										str);
				BusinessTwo.getBusiness().setTipVisble(ctrl.id / 1000 + 1000);
			}
		}
	}

	public int getGridID(CustomScreen cs) {
		int id;
		switch (gridequipindex) {
		case 1:
		case 2:
		case 3:
		case 8:
		case 9:
		case 13:
			id = 5001;
			break;
		case 10:
			id = 5002;
			break;
		case 4:
		case 5:
		case 6:
		case 7:
		case 11:
		case 12:
		case 14:
		case 15:
			id = 5003;
			break;
		default:
			id = -1;
			break;
		}
		return id;
	}

	public void itemCtrlEquipLoad(CustomScreen ctrl) {
		// Background image index per cell. The value 25 in rightGrid sits exactly on the cells
		// where rightPos is zero (2, 5, 8, 10, 11).
		byte[] leftGrid = new byte[8];
		leftGrid[0] = 2;
		leftGrid[1] = 1;
		leftGrid[3] = 3;
		leftGrid[4] = 4;
		leftGrid[5] = 5;
		leftGrid[6] = 11;
		leftGrid[7] = 10;
		byte[] rightGrid = { 13, 8, 25,
				7, 12, 25,
				14, 9, 25, 6, 25,
				25 };
		SetEquipGrid(ctrl, leftGrid,(byte)2);
		SetEquipGrid(ctrl, rightGrid,(byte)10);
		ItemEx item = null;
		Button b =  null;
		int cont = EntityManager.equipUserDB.size();
		for (int i = 0; i < cont; i++) {
			item = (ItemEx) EntityManager.equipUserDB.elementAt(i);
			b = equipPuton(item,ctrl);
			byte[] Grid=null;
			// The button's upID names the grid control (2 is the left one), and downID is its
			// cell.
			if (b.upID == 2) {
				Grid = leftGrid;
			} else {
				Grid = rightGrid;
			}
			b.setImageBack(new ImagePointer(
					5722020,Grid[b.downID]));
		}
		ctrl.setWndCtrlPos(5, false, (byte) 0);
		ctrl.setWndCtrlPos(11, false, (byte) 0);
	}

	public void itemFateBagLeftCtrl(int eventType, CustomScreen cs) {
		MapObject mo = (MapObject) cs._getVarAt(0);
		if(mo!=null){
			if (1789450000 == eventType) {
				ItemEx it = null;
				// On the equip grids 3 and 5 the target is the worn item; elsewhere it is the bag
				// selection.
				if(cs.getfocusedID_new()==3 || cs.getfocusedID_new()==5 ){
					it= isPutOnFateEquip(cs);
				}else{
					it= m_BusinessOne.setBagItemName(cs , this.m_fateItemBagVec , cs.id+6 , 0 , true ,false);
				}
				String menuStr = m_Engine.getMenuSelStr(10);
				if("查看".equals(menuStr)){
					MyGameCanvas.setConnectNowTime(true,false) ;
					PacketProcess.getInstance().createPacket(1032 ,
							new MyByte((byte)1) ,
							new MyInteger(it.ID)
					);
				}else if("装备".equals(menuStr)){
					// The user equips through an item command and the pet through request 97 with
					// its ID. Both target position 51.
					if(mo instanceof User){
						CmdProcessor.sendItemCmdPacket(
								(short)5 ,
								it.ID ,
								0 ,
								(byte)51 ,
								it.place ,
								(short)0,0);
					}else if(mo instanceof Pet){
						int petID = ((Pet)mo).getID();
						PacketProcess.getInstance().createPacket(1009 ,
								new MyShort((short)97) ,
								new MyByte((byte)0) ,
								new MyInteger(it.ID) ,
								new MyInteger(petID) ,
								new MyInteger(51) ,
								new MyInteger(it.place)
						);
					}
				}else if("吞噬".equals(menuStr)){
					// Swallowing only records the item in var 1. fateSystemOk performs it once a
					// bag cell is chosen.
					cs.setVarAt(1, it);
				}else if("卸下".equals(menuStr)){
					if(mo instanceof User){
						CmdProcessor.sendItemCmdPacket(
								(short)6 ,
								it.ID ,
								0 ,
								it.ucPosition ,
								it.place ,
								(short)0,0);
					}else if(mo instanceof Pet){
						int petID = ((Pet)mo).getID();
						PacketProcess.getInstance().createPacket(1009 ,
								new MyShort((short)98) ,
								new MyByte((byte)0) ,
								new MyInteger(it.ID) ,
								new MyInteger(petID) ,
								new MyInteger(it.ucPosition) ,
								new MyInteger(it.place)
						);
					}
					m_BusinessTwo.setTipVisble(0);
				}
			}
		}
	}
	public void initFateBagAndEquip(CustomScreen ctrl){
		MapObject mo =(MapObject)ctrl._getVarAt(0);
		if(mo!=null){
			if(mo instanceof Pet){
				((Button) ctrl.getCtrl(4)).setSprite( Utils
						.createSpriteImage(mo.getIntParamAt(1),
								0, 0,((Pet)mo).getPetEffectsScore(), mo.getIntParamAt(14)));
				// Pet effects are applied only when the eudemon type is a multiple of 10.
				if(((Pet)mo).getEudemonType()%10==0){
					((Button) ctrl.getCtrl(4)).setPetEffects(((Pet)mo).getPetEffectsScore());
				}
			}else if(mo instanceof User){
				((Button) ctrl.getCtrl(4)).setPetEffects(-1);
				((Button) ctrl.getCtrl(4)).createSpriteImage(mo.getLookFace(), EntityManager.s_pUser.getShortParamAt(1), 1, 0);
			}
		}
		// This must run before itemFateCtrlEquipLoad, which casts every cell to Button. This
		// method is what fills empty cells with buttons.
		fateCtrlEquipBack(ctrl);
		itemFateCtrlEquipLoad(ctrl);
		m_BusinessOne.reFlushBagScreen(ctrl, 6, -1, false, -1);
		ctrl.setWndCtrlPos(6, false, (byte) 0);
	}
	public void fateCtrlEquipBack(CustomScreen ctrl ){
		Grid grid = (Grid)ctrl.getCtrl(3);
		Grid grid2 = (Grid)ctrl.getCtrl(5);
		int decblockNum = fateDeblockNum(ctrl);
		if(grid!=null&&grid2!=null){
			int index;
			for(int i=0;i<grid.getGridZize();i++){
				Button bt;
				if(grid.getGridObj(i)==null){
					bt = new Button("",0,0);
				}else{
					bt = (Button)grid.getGridObj(i);
				}
				// Cells that are unlocked get image 17 and locked ones 25. The second grid
				// continues the numbering, so its cell i is slot i + grid size. For example, with
				// 4 cells per grid and 5 unlocked, only cell 0 of the second grid shows 17.
				if(i<decblockNum){
					index = 17;
				}else{
					index = 25;
				}
				ImagePointer ip;
				if(bt.getImgBack()==null){
					ip= new ImagePointer(5722020,
							index);
				}else{
					ip = bt.getImgBack();
				}
				ip.setIndex(index);
				bt.setImageBack(ip);
				grid.setGridObj(bt,i);
				if(grid2.getGridObj(i)==null){
					bt = new Button("",0,0);
				}else{
					bt = (Button)grid2.getGridObj(i);
				}
				if((i+grid.getGridZize())<decblockNum){
					index = 17;
				}else{
					index = 25;
				}
				if(bt.getImgBack()==null){
					ip= new ImagePointer(5722020,
							index);
				}else{
					ip = bt.getImgBack();
				}
				ip.setIndex(index);
				bt.setImageBack(ip);
				grid2.setGridObj(bt,i);
			}
		}
	}
	public Vector getFateVector(CustomScreen ctrl){
		Vector vec = null;
		MapObject mo = (MapObject)ctrl._getVarAt(0);
		// With no object there is no list, and callers skip their fill.
		if(mo == null){
			vec=null;
		}else if(mo instanceof User){
			vec = EntityManager.fateEquipDB;
		}else if(mo instanceof Pet){
			vec = (Vector)EntityManager.petFatEquipDB.getAt(((Pet)mo).getID())	;
		}
		return vec;
	}
	public void itemFateCtrlEquipLoad(CustomScreen ctrl) {
		Vector vec = getFateVector(ctrl);
		ItemEx item = null;
		Grid grid = (Grid)ctrl.getCtrl(3);
		Grid grid2 = (Grid)ctrl.getCtrl(5);
		if(grid!=null&&grid2!=null){
			int count = 0;
			for(int i=0;i<grid.getGridZize();i++){
				((Button)(grid.getGridObj(i))).setImage(null);
				((Button)(grid.getGridObj(i))).setItemQualityByTypeID(0L);
				((Button)(grid2.getGridObj(i))).setImage(null);
				((Button)(grid2.getGridObj(i))).setItemQualityByTypeID(0L);
				grid.SetItemSign(i, 0);
				grid2.SetItemSign(i, 0);
			}
			if(vec!=null){
				count = vec.size();
				for (int i = 0; i < count; i++) {
					item = (ItemEx) vec.elementAt(i);
					if(item!=null){
						// Positions 51..54 go to grid 3 and 55..58 go to grid 5. Items at 59 or
						// above are not drawn.
						if(item.ucPosition<55){
							((Button)(grid.getGridObj(item.ucPosition-51))).setItemQuality(item);
							grid.SetItemSign(item.ucPosition-51, item.ucBinding);
						}else if(item.ucPosition<59){
							((Button)(grid2.getGridObj(item.ucPosition-55))).setItemQuality(item);
							grid2.SetItemSign(item.ucPosition-55, item.ucBinding);
						}
					}
				}
			}
		}
	}
	public int fateDeblockNum(CustomScreen ctrl){
		int lev = ((MapObject)ctrl._getVarAt(0)).getLevel();
		int num = 0;
		// One slot unlocks at each level from 20 up to 90, in steps of 10, for at most 8. For
		// example, level 45 gives 3 and level 19 gives 0.
		for(int i =20;i<100;i+=10){
			if(lev>=i){
				num++;
			}
		}
		return num;
	}
	public boolean isDeblocking(CustomScreen ctrl){
		int num = fateDeblockNum(ctrl);
		boolean flage = false;
		if(ctrl.getfocusedID_new()==3 || ctrl.getfocusedID_new()==5 ){
			int offest;
			if(ctrl.getfocusedID_new() == 3){
				offest = 0;
			}else{
				offest= 4;
			}
			int sel = ((Grid)ctrl.focusControl).getSel();
			// Slot k needs level (k+2)*10, which matches fateDeblockNum. For example, selection 1
			// in grid 5 is slot 5 and needs level 70.
			if((sel+offest)>=num){
				//提示为玩家解锁信息
				BusinessTwo.getBusiness().getTipInFo(ctrl.id,
						((Grid)ctrl.focusControl).getGridPosX(sel, false, true),
						((Grid)ctrl.focusControl).getGridPosY(sel, false)
						, new String[]{"解封需"+((sel+offest)+2)*10+"级"});
				BusinessTwo.getBusiness().setTipVisble(ctrl.id/1000+1000);
			}else{
				flage = true;
			}
		}
		return flage;
	}
	public ItemEx isPutOnFateEquip(CustomScreen ctrl){
		Vector vec = getFateVector( ctrl);
		if(vec!=null){
			int offest;
			if(ctrl.getfocusedID_new() == 3){
				offest = 0;
			}else{
				offest= 4;
			}
			int sel = ((Grid)ctrl.focusControl).getSel();
			// Grid 3 covers positions 51..54 and grid 5 covers 55..58. For example, selection 2 in
			// grid 5 gives 58.
			int pos = sel+offest+51;
			int count = vec.size();
			for(int i=0;i<count;i++){
				ItemEx item = (ItemEx)vec.elementAt(i);
				if(pos == item.ucPosition){
					return item;
				}
			}
		}
		return null;
	}
	public void fateSystemOk(OnCustomScreen cs){
		int tempID = cs.getfocusedID_new();
		// Moving focus off the bag grid drops any pending swallow choice.
		if(tempID != 6){
			if(cs._getVarAt(1)!=null){
				cs.setVarAt(1, null);
			}
		}
		if(tempID== 7 ){
			PacketProcess.getInstance().createPacket(1009 , new MyShort((short)162));
		}else if(tempID== 8 ){
			MyGameCanvas.setConnectNowTime(true,false) ;
			PacketProcess.getInstance().createPacket(1009 , new MyShort((short)166));
		}else if(tempID== 9 ){
			PacketProcess.getInstance().createPacket(1009 , new MyShort((short)61)
					,new MyByte((byte)4));
		}else if(tempID== 1){
			// Switching back to the user rebuilds the screen only when another object is shown.
			if(!(cs._getVarAt(0) instanceof User)){
				cs.setVarAt(0, EntityManager.s_pUser);
				initFateBagAndEquip(cs);
			}
		}else if(tempID== 2){
			Eudemon.getInstance().opEudemonScreen(null, 1, 398,
					EntityManager.m_eudemonVec);
		}else if(tempID == 6){
			ItemEx item = m_BusinessOne.setBagItemName(cs , this.m_fateItemBagVec , cs.id+6 , 0 , true ,false);
			ItemEx itTmp = (ItemEx)cs._getVarAt(1);
			int sel =((Grid) cs.focusControl).getSel();
			if(itTmp!=null){
				// An empty target cell is sent as item ID 0.
				int currid = 0;
				if(null!=item){
					currid = item.ID;
				}
				SetGridMoveItem(cs,itTmp , currid , sel ,(byte)100,6 ,-1,0);
				cs.setVarAt(1, null);
			}
			if(null!=item){
				setMenu(cs , item);
			}
		}else if(tempID == 3||tempID == 5){
			// A menu opens only over a slot that holds an item.
			if(isPutOnFateEquip(cs)!=null){
				String[] strs = {"查看","卸下"};
				Engine.getInstance().createMenu(-1, -1, 1, 34, 0, strs , 2048 ,cs);
				return;
			}
		}
	}
	public void setFatEquipInFo(OnCustomScreen ctrl){
		if(ctrl.getfocusedID_new()==3 || ctrl.getfocusedID_new()==5 ){
			int sel = ((Grid)ctrl.focusControl).getSel();
			ItemEx item = isPutOnFateEquip(ctrl);
			if(item!=null){
				BusinessTwo.getBusiness().getTipInFo(ctrl.id,
						((Grid)ctrl.focusControl).getGridPosX(sel, false, true),
						((Grid)ctrl.focusControl).getGridPosY(sel, false)
						, item,0);
				BusinessTwo.getBusiness().setTipVisble(ctrl.id/1000+1000);
			}else{
				// An empty slot shows the unlock level only when it is still locked.
				isDeblocking(ctrl);

			}
		}
	}

	public void huntingLifeOk(OnCustomScreen cs){
		int tempID = cs.getfocusedID_new();
		if(tempID == 11){
			PacketProcess.getInstance().createPacket(1009 , new MyShort((short)169));
		}else if(tempID == 6){
			PacketProcess.getInstance().createPacket(1009 , new MyShort((short)164));
		}else if(tempID == 7){
			PacketProcess.getInstance().createPacket(1009 , new MyShort((short)165));
		}else if(tempID == 8){
			ItemEx item = m_BusinessOne.setBagItemName(cs , m_tmpFateItemBagVec , cs.id+8 , 0 , true ,false);
			if(item!=null){
				// Items of type 80 send request 179 and are removed locally at once. Other items
				// send request 59 and wait.
				if (ItemEx.TestType(80, item.itemTypeID)){
					PacketProcess.getInstance().createPacket(1009 , new MyShort((short)179), new MyInteger(item.ID));
					deleteItem(item.ID);
				}else{
					MyGameCanvas.setConnectNowTime(true,false) ;
					PacketProcess.getInstance().createPacket(1009 , new MyShort((short)59)
							,new MyInteger(item.ID));
				}
			}
		}else if(1<=tempID&&tempID<=5){
			// grid controls 1..5: the first cell's leftID/downID flags pick the request
			Grid grid = (Grid)cs.getCtrl(tempID);
			if(grid!=null){
				Button bt = (Button)grid.getGridObj(0);
				if(bt!=null){
					if(bt.leftID == 1){
						PacketProcess.getInstance().createPacket(1009 , new MyShort((short)171) ,new MyInteger(bt.upID));
					}else if (bt.downID == 1){
						PacketProcess.getInstance().createPacket(1009 , new MyShort((short)167) ,new MyInteger(bt.upID));
					}
				}
			}
		}
	}
}
