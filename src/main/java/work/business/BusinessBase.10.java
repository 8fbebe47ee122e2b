package work.business;

import base.tool.Utils;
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
import work.highwnd.InputForm;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.Eudemon;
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

public abstract class BusinessBase implements LControlKey
{
	public BusinessOne m_BusinessOne;
	
	public Engine m_Engine;
	
	public Vector m_shopForSold;
	
	public static ItemEx selectItem;
	
	// 鉴定
	/**鉴定模式*/
	public byte appraisalmoed;
		
	/**
	 * 技能ID
	 */
	public int id_skill;
	
	
	//窗口数据
	public int wnd_id_mode = 0;
	public int wnds_id_abrogate = 0;
	
	public int	recessItemID = -1;
	
	
	
	public void setAppraisalStr(CustomScreen cs)
	{
		if(cs.getCtrl(11002)!=null)
		{
			TextEx tx = (TextEx)cs.getCtrl(11002);
			tx.clean();
			boolean itemOnBook = false;
			String[] strAtrry = null;
			ItemEx it=null;

			// Mode 1 always takes the book layout, even when no book entry is found.
			if(appraisalmoed == 1)
				itemOnBook = true;
			String s_name = "";
			int storagemoey = 0;
			int ctrlmoey = 0;
			int itemtypeid = 0;			
			int rank = 0;
			
			if(strAttr(11001, cs)!=null)
			{
				strAtrry = strAttr(11001, cs);
				itemOnBook = true;
			}
			else
			{
				it = getAppraisal(11001, cs);
			}
			
			// Mode 4 shows only the item name and skips every money and level line.
			if(appraisalmoed == 4)
			{
				String str = "";
				if (it != null) str = it.name;
				tx.addContent(str);	
				
				return;				
			}			

			// Mode 2 lists the item from recessItemID, the current item and its level, then stops
			// before the money lines.
			if (appraisalmoed == 2)
			{
				ItemEx unit = EntityManager.getItem(recessItemID, EntityManager.itemDB);
                StringBuffer sb;
                sb = Utils.AppendStr(null,"*9" + Const.button_str[3] + "：*0");
                if (unit != null)
                {
                	Utils.AppendStr(sb, unit.name);	
                }
				tx.addString(sb.toString());
				
                sb = Utils.AppendStr(null, Const.other_str[6]);
                if (it != null)
                {
                	Utils.AppendStr(sb, Utils.colorStr(it.getitemtypeid()));	
                	Utils.AppendStr(sb, it.name);	
                }
				tx.addString(sb.toString());

				sb = Utils.AppendStr(null, "*9" + Const.other_str[118] + "：*0");
				if (it != null)
				{
					Utils.AppendStr(sb, Utils.byteConvertInt(it.level));	
				}
				tx.addString(sb.toString());
				tx.setWH(0, tx.getTotalHeight());
				return;	
			}			
			
			if(!itemOnBook)
			{
				if(it!=null)
				{
					s_name = it.name;
					if(it.level>10)
						storagemoey = (Utils.byteConvertInt(it.level)+40)  *Utils.byteConvertInt(it.level);
					rank = Utils.byteConvertInt(it.level);
				}
				
				//自己的银两
				ctrlmoey = ((MyInteger)EntityManager.s_pUser.m_InfoData.elementAt(15)).nData;	
				int unusedValue = ((MyInteger)EntityManager.s_pUser.m_InfoData.elementAt(17)).nData;
			}
			else
			{
				if(strAtrry != null && itemOnBook)
				{
					s_name = strAtrry[2];
					itemtypeid = Integer.parseInt(strAtrry[1]);
				}
			}
			
			int reserve = ((MyInteger)EntityManager.s_pUser.m_InfoData.elementAt(40)).nData;

			String strattrmoey = "*9"+Const.other_str[35];
	                StringBuffer sb ;

			sb = Utils.AppendStr(null, strattrmoey);			

			// The fee is shown in warning colour only when it exceeds own silver plus the reserve.
			// In book mode the fee stays 0, so it is never flagged there.
			if(storagemoey>ctrlmoey+reserve)
				Utils.AppendStr(sb, "*2");		//银子不足时 字的颜色
			else
				Utils.AppendStr(sb, "*0");
			Utils.AppendStr(sb, Utils.getStrMoney(ctrlmoey));
			
			if(!itemOnBook)
				tx.addString(sb.toString());
			
			String strreserve = "*9"+Const.other_str[475]+":*0";
			
			sb = Utils.AppendStr(null, strreserve);		
			Utils.AppendStr(sb, Utils.getStrMoney(reserve));
			
			if(!itemOnBook)
				tx.addString(sb.toString());

			
			sb = Utils.AppendStr(null, Const.other_str[6]);			
			Utils.AppendStr(sb, Utils.colorStr(itemtypeid));
			
			// Items above rank 40 get the warning colour instead of their type colour, both here
			// and for the level.
			if(it!=null)
			{
				if(rank>40)
					Utils.AppendStr(sb, "*2");
				else
					Utils.AppendStr(sb, Utils.colorStr(it.getitemtypeid()));
			}
			Utils.AppendStr(sb, s_name);			
			tx.addString(sb.toString());

			

			sb = Utils.AppendStr(null, "*9"+Const.other_str[118]+"：");
			
			if(it!=null)
			{
				String color = "*0";
				
				if(rank>40)
					color = "*2";
				Utils.AppendStr(sb, color);
			}
			
			if(rank!=0)
			{				
				Utils.AppendStr(sb, rank);
			}
			// itemtypeid stays 0 unless a book entry was parsed. The tip is taken from the first
			// itemDB entry with a matching type.
			for(int i=0;i<EntityManager.itemDB.size();i++)
			{
				ItemEx itx = (ItemEx)EntityManager.itemDB.elementAt(i);
				if(itx.itemTypeID == itemtypeid)
				{
					addItemTip(11001, cs, itx);
					break;
				}
			}
			
			if(itemOnBook)
			{
				strattrmoey = Const.other_str[123]+"：*0";
				sb = Utils.AppendStr(null, strattrmoey);		
				if(strAtrry != null)
					Utils.AppendStr(sb, strAtrry[3]);
				tx.addString(sb.toString());
				sb = Utils.AppendStr(null, Const.other_str[124].trim()+"：*0");	
				if(strAtrry != null)
				{
					Utils.AppendStr(sb, strAtrry[4]);
					tx.addString(sb.toString());
				}
				else
					tx.addString(sb.toString());
			}
			else
			{
				sb = Utils.AppendStr(null, "*9"+Const.other_str[487]+"：*0");	
				if(storagemoey != 0)
					Utils.AppendStr(sb, Utils.getStrMoney(storagemoey));
			
				tx.addString(sb.toString());

			}
			
			tx.setWH(0, tx.getTotalHeight());
			// Fits the window to the bottom of the text, minus an 18-pixel margin.
			cs.wnd_height = (tx.py+tx.height) - 18;
		}
	}
	
	// 使用技能
	public void liveSkillUse(int skillDwtype, int skillId)
	{
		// Skill ids 319533 and 319701 both send 319701. Unlisted ids send 399999 with the skill
		// id.
		switch (skillDwtype) {
		case 319501:
		case 319502:
		case 319503:
		case 319504:
		case 319532:
			PacketProcess.getInstance().createPacket(1521, new MyShort((short)23), new MyInteger(skillDwtype));
			break;
		// 鉴定
		case 319521:
		case 319522:
		case 319523:
		{
			// Appraisal skills reopen screen 11 in mode 1, clear its grid and request the item
			// list before the text is rebuilt.
			CustomScreen uncs =CtrlManager.getInstance().openCtrl(11);
	        id_skill = skillDwtype;
	        appraisalmoed = 1;
	        ((Grid)uncs.getCtrl(11001)).clear();
	        CmdProcessor.sendItemCmdPacket((short)85, skillDwtype, 0, (byte)0, (short)0, (short)0, 0);
	        uncs.m_ScreenStr[2] = Const.text_str[19];
	        setAppraisalStr(uncs);
	        
	        break;
		}
		case 319526:
		case 319527:
		case 319528:
		{
			CmdProcessor.sendItemCmdPacket((short)92, skillDwtype, 0, (byte)0, (short)0, (short)0, 0);
			break;
		}
		case 319531:
			PacketProcess.getInstance().createPacket(1521, new MyShort((short)13), new MyInteger(skillDwtype));
			break;
		case 319533:
		case 319701:
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(319701), new MyInteger(skillId));
			break;
		default:
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(399999), new MyInteger(skillId));
			break;
		}
	}
	
	public void shopForSoldResolveBagItem(CustomScreen cs)
	{
		selectItem = m_BusinessOne.getItemEx();
		
		((Button)cs.getCtrl(70002)).setItemQuality(selectItem); //道具品质
			
		Button bContent = ((Button)cs.getCtrl(70004));
		// Stackable items show the count next to the name. A single item or a non-stackable one
		// sets var 0 to type 1.
		if(selectItem.typeOverAdd()) //有数量
		{
			if(selectItem.amount==1)
				cs.getVarAt(0).setType(1);
			bContent.setText(selectItem.name+"X"+cs.getVarAt(0).getData());
		}
		else{
			cs.getVarAt(0).setType(1);
			bContent.setText(selectItem.name);
		}
                bContent.txtColor=Utils.color(selectItem.getitemtypeid());
	}
	
	public void shopForSoldList(CustomScreen cs)
	{
		int count = m_shopForSold.size();		
		Grid mySoldGrid = (Grid)cs.getCtrl(70013);
		if(count > 0)
		{
			cs.activeCtrl(70013);
			// Each record takes three cells, image, name and price, at i*3, i*3+1 and i*3+2.
			mySoldGrid.tensileGridAmount(count*3);
			for(int i=0; i<count; i++)
			{
				MyDataType[] my = (MyDataType[])m_shopForSold.elementAt(i);
				ImagePointer im = ItemEx.getItemTypeImageIndex(((MyInteger)my[2]).nData, true);
				String name = ((MyString)my[6]).toString();
				int price = 0;
				// Window 2914 shows the crystal price from field 5. All others use field 4.
				if(cs.getVarAt(1).getData()==2914) //仙晶商店求购
					price = ((MyInteger)my[5]).nData;
				else
					price = ((MyInteger)my[4]).nData;
				int num = ((MyByte)my[3]).bData;
				Button imgButton;
				imgButton = new Button("", 18, 18, 0, 0);
				imgButton.setImage(im);
				imgButton.setItemQualityByTypeID(((MyInteger)my[2]).nData); //道具品质
				mySoldGrid.setGridObj(imgButton, i * 3);
				
				Button nameButton;
				nameButton = new Button("", 80, 18, 0, 0);
				if (num > 1)
				{
					nameButton.setText(name+"X"+num);
				}
				else{
					nameButton.setText(name);
				}
				nameButton.txtColor=Utils.color(((MyInteger)my[2]).nData);
				mySoldGrid.setGridObj(nameButton, i * 3 + 1);
				
				Button priceButton;
				priceButton = new Button(price+"", 64, 18, 0, 0);
				priceButton.txtColor = Const.colorValArray[9];
				mySoldGrid.setGridObj(priceButton, i * 3 + 2);
			}
		}
		else{
			// With nothing listed, the grid is disabled and focus moves to 70009 so it never lands
			// on an empty grid.
			cs.disactiveCtrl(70013);
			
			cs.setFocusedId(70009);
		}
		cs.wnd_height = (mySoldGrid.py + mySoldGrid.height) - 10;
	}
	
	/**
	 * 根据类型初始化屏幕文字信息
	 * @param cs
	 */
	public void shopForSold_Load(CustomScreen cs)
	{
		if(cs.getVarAt(1).getData()==2836)
		{
			((Button)cs.getCtrl(70001)).setText(Const.other_str[514]);
			((Button)cs.getCtrl(70005)).setText(Const.other_str[515]);
			((Button)cs.getCtrl(70010)).setText(Const.other_str[516]);
			((Button)cs.getCtrl(70011)).setText(Const.other_str[517]);
		}
		else if (cs.getVarAt(1).getData()==2914 || cs.getVarAt(1).getData()==2915)
		{
			((Button)cs.getCtrl(70008)).setText("仙晶");
			((Button)cs.getCtrl(70012)).setText("价格(仙晶)");
		}
	}
	
	/**
	 * Builds one two-column row per sold pet, icon then text, so row i uses grid cells i*2 and
	 * i*2+1. Fields come from the flat m_packetSell vector with a stride of 11 per pet. For i = 2,
	 * the sprite value is read at 27, the silver price at 31, the crystal price at 32 and the name
	 * at 33.
	 */
	public void CmdEudGridSold(CustomScreen cs, int num)
	{
		//建立2列N行列表
		String str = "";
		Grid grid2 = ((Grid)cs.getCtrl(111009));
		// A var 5 value other than 0 or 1 leaves the currency label empty.
		if(cs.getVarAt(5).getData()==1)
		{
			str = "仙晶";
		}
		else if(cs.getVarAt(5).getData()==0)
		{
			str = "银两";
		}
		for(int i=0; i<num; i++)
		{
			Button b = new Button("", 45, 45, 0, 0);
			TextEx tx = new TextEx(150, 45, 1000, 0, 0);
			
			b.setMode(4, true);
			// The stored value is divided by 10 before it is used as the sprite index.
			b.createSpriteImage((((MyInteger)m_BusinessOne.m_packetSell.elementAt(i * 11 + 5)).nData/10), 0, 0, 0);

			grid2.setGridObj(b, i * 2);
			
			StringBuffer sb = Utils.AppendStr(null, ("  " + Const.PETSTR[0]));

			sb = Utils.AppendStr(sb,  "  " + ((MyString)m_BusinessOne.m_packetSell.elementAt(i * 11 + 11)).getString() + "_");
			sb = Utils.AppendStr(sb, Const.other_str[573]);
			int money;
			if(cs.getVarAt(5).getData()==0)
				money = ((MyInteger)m_BusinessOne.m_packetSell.elementAt(i * 11+9)).nData;
			else
				money = ((MyInteger)m_BusinessOne.m_packetSell.elementAt(i * 11+10)).nData;
        	Utils.AppendStr(sb, "  "+money+str );
			tx.addContent(sb.toString());
			
			grid2.setGridObj(tx, i * 2 + 1);
		}
	}
	
	public void buyShopForSoldLeftCtrl(CustomScreen cs)
	{
		
	}
	
	/**
	 * 根据窗口类型返回最大索引
	 * @param wnd_type
	 */
	public int getMaxIndexGrid71002(int wnd_type)
	{
                // Window types not listed here return 0.
                int id = 0;
		if(wnd_type==2809 || wnd_type==2913)
			id = 24;
		else if(wnd_type==2835)
			id = 3;
		else if(wnd_type==2832 || wnd_type==2915)
			id = 5;
                return id;
	}
	
	/**
	 * 店铺列表菜单的命令处理
	 * @param cs
	 */
	public void buyShopListMenuCommand(CustomScreen cs)
	{
		String menuStr = m_Engine.getMenuSelStr(10);
		ScreenBase sb = CustomScreen.getScreenBase(cs, cs.getfocusedID(), 1000);
		MyDataType[] my = null;
		if(m_shopForSold.size()>0)
		{
			Grid grid = ((Grid)cs.getCtrl(cs.getfocusedID()));
			// The focused grid has several cells per record, so the record index is selection /
			// columns. Selection 7 with 3 columns gives record 2. my is only set when the list has
			// records.
			my = (MyDataType[])m_shopForSold.elementAt(grid.getSel() / grid.getSelMaxCol());
		}
		if (menuStr.equals(Const.button_str[42]))
	    {
			PacketProcess.getInstance().createPacket(1138, new MyShort((short)4), new MyByte((byte)0), new MyInteger(sb.upID), new MyInteger(GameScreen.focusedMapObjId), cs.getVarAt(4));
	    }
		else if(menuStr.equals(Const.button_str[43]))
		{
                      MyGameCanvas.setConnectNowTime(true,false);
			// Window types 2832 and 2915 list pets, so their entries are viewed through Eudemon.
			// Other types send packet 1032 with the id from control 72008.
			if(cs.getVarAt(3).getData() == 2832 || cs.getVarAt(3).getData() == 2915)
				Eudemon.getInstance().sendEudemonInfo(sb.upID);//查看宠物
			else
				PacketProcess.getInstance().createPacket(1032, new MyByte((byte)9), new MyInteger(CustomScreen.getScreenBase(cs, 72008, 1000).upID));
		}
		else if(menuStr.equals(Const.button_str[44]))
		{
			MyGameCanvas.setConnectNowTime(true,false);
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(18000), new MyInteger(0), new MyInteger(0), new MyInteger(0), new MyInteger(0), new MyInteger(0), ((MyString)my[0]));
		}
		else if(menuStr.equals(Const.button_str[45]))
		{
			m_Engine.applyFriend(0, my[0].toString());
		}
		else if(menuStr.equals("查看法术"))
                {
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(189099), new MyInteger(sb.upID));
                }
		else if(menuStr.equals(Const.button_str[57])) // 私聊
		{
			BusinessOne.getBusiness().chatPrivate(my[0].toString(), CtrlManager.getInstance().openCtrl(21), 1);
		}
		else if (menuStr.equals(Const.other_str[519]))
	    {
			PacketProcess.getInstance().createPacket(1138, new MyShort((short)4), new MyByte((byte)0), new MyInteger(sb.upID), new MyInteger(GameScreen.focusedMapObjId), new MyShort((short)5));
	    }
		else if (menuStr.equals(Const.other_str[349]))
	    {
			Eudemon.getInstance().sendEudemonInfo(sb.upID);
	    }
	}
	

	public void EditBoxOK(CustomScreen cs)
	{
		int focID = cs.getFocusControl().id;
		switch (focID) {
		case 1004:
		case 1006:
			EditBoxLeftCtrl(cs);
			break;
		case 1005:
			EditBoxRightCtrl(cs);
			break;
		case 1003:
		case 1009:
        InputForm.displayable(Const.other_str[375], ((Edit)cs.getCtrl(focID)).getChartLimit(),
        		Edit.getType(((Edit)cs.getCtrl(focID)).getTxtInputType()), ((Edit)cs.getCtrl(focID)).getString().toString(), cs);
			break;
		}
	}
	
	public void EditBoxLeftSoft(CustomScreen cs) {
		int focID = cs.getFocusControl().id;
		// Controls 1004 and 1005 go through EditBoxOK, so 1005 ends in EditBoxRightCtrl. Every
		// other control takes the left action.
		switch (focID) {
		case 1004:
		case 1005:
			EditBoxOK(cs);
			break;
		default:
			EditBoxLeftCtrl(cs);
			break;
		}
	}
	
	public void MoneyEditBoxOK(CustomScreen cs) {
		byte focID = cs.getfocusedID_new();
		// Focus index 8 confirms, 9 closes screen 265, and 2, 4 and 6 open the input form with the
		// field's current text.
		if (focID == 8) {
			MoneyEditBoxLeftSoft(cs);
		} else if (focID == 9) {
			MoneyEditBoxRightCtrl(cs);
		} else if (focID == 2 || focID == 4
				|| focID == 6) {
			InputForm
					.displayable(
							"请输入",
							((Edit) cs.getCtrl(focID)).getChartLimit(),
							Edit
									.getType(((Edit) cs.getCtrl(focID))
											.getTxtInputType()),
							((Edit) cs.getCtrl(focID)).getString().toString(),
							cs);
		}
	}
	
	public void MoneyEditBoxLeftSoft(CustomScreen cs) {
		MoneyEditBoxLeftCtrl(cs);
	}

	public void MoneyEditBoxRightCtrl(CustomScreen cs)
	{
		CtrlManager.getInstance().closeCtrl(265);
	}
	
	//editbox事件通用回调函数，cs为screen自身
	public void EditBoxRightCtrl(CustomScreen cs)
	{  
		// The parent screen id is wnd_id_mode divided by 1000, so 11005 gives screen 11.
		CustomScreen prcs1=CtrlManager.getInstance().QueryCustomScreen(wnd_id_mode / 1000);

		//窗口回调
		int cmd = cs.getVarAt(2).getData();
		int flag =  cs.getVarAt(4).getData();
                // Flags above 10 are rounded down to a multiple of ten before dispatch, so 37
                // becomes 30. Smaller flags fall back to notifying the parent screen.
                if(flag > 10)
                {
                    flag = (flag / 10) * 10;
                    EditBoxEventn(cs,cmd,flag);
                }
                else
                {
				    //窗口回调
				    if(prcs1 != null)
					prcs1.notifyEvent(wnds_id_abrogate, cs);
                }
		MyGameCanvas.setConnectNowTime(false,false);
		CtrlManager.getInstance().closeCtrl(1);
		
                // exitIndex is reset to -1 after packet 1081 is sent, so the packet goes out only
                // once per exit request.
                if (cs.exitIndex != -1)
                {
                    PacketProcess.getInstance().createPacket(1081, new MyInteger(EntityManager.s_pUser.getID()), new MyByte((byte)3));
                    cs.exitIndex = -1;
                }
	}

}
