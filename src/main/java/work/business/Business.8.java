package work.business;
import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;

import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapObject;
import work.gameobj.OtherPlayer;
import work.highwnd.InputForm;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

public class Business extends BusinessBase {
	
	public void setDisArrt(MyDataType[] data, CustomScreen cs) {
		Grid grid = 			(Grid)cs.getCtrl(16002);
		// data[4] is the number of results. Each result takes three entries from index 5 on (type,
		// name, amount), so 2 results use entries 5 to 10.
		int cont = data[4].getData();
		int cols = grid.getSelMaxCol();
		if (cont != 0) {
			// Each result fills one grid row: the icon goes in column 0 and the text in column 1.
			// With no results the grid still keeps 2 cells.
			grid.tensileGridAmount(cont*cols);
		} else {
			grid.tensileGridAmount(2);
		}
		// data[3] equal to 0 shows the failure title and any other value the success title. The
		// items are listed either way.
		if (data[3].getData() == 0) {
			((Button)cs.getCtrl(16004)).setText("分解失败！获得：");
		} else {
			((Button)cs.getCtrl(16004)).setText("分解成功！获得：");
		}
		for (int i=0; i<cont; i++) {
			Button b = new Button("", 0, 0);
			ImagePointer im = ItemEx.getItemTypeImageIndex(data[i*3+5].getData(), true);
			b.setImage(im);
			grid.setGridObj(b, cols*i);
			StringBuffer sb = Utils.AppendStr(null, data[i*3+6].toString());
			Utils.AppendStr(sb, " X ");
			Utils.AppendStr(sb, data[i*3+7].getData());
			Button b1 = new Button(sb.toString(), grid.getGridArryWidth(1), 0, 0, 0);
			b1.txtColor = Const.colorValArray[9];
			b1.setMode(2048, false);
			grid.setGridObj(b1, cols*i+1);
		}
		((ScreenBase)cs.getCtrl(16012)).setWH(0, cs.getCtrl(16004).height+grid.height+10);
	}
	
	public void openAroundUser(int ctrlId) {
		CustomScreen cs = CtrlManager.getInstance().openCtrl(15);
		// -1 skips the menu setup. The list still loads, with -1 as its flag.
		if (ctrlId != -1) {
			setMenuUser(ctrlId, cs);
		}
		loadAroundPlayer(cs, ctrlId, true);
	}
	
	public void setMenuUser(int ctrlId, CustomScreen customScreen) {
		String[] muenstr = null;
		// The menu id is kept in var slot 0, and later taps and reloads read it back from there.
		customScreen.getVarAt(0).setType(ctrlId);
		switch (ctrlId) {
		case 1:
			muenstr = new String[]{Const.other_str[99],	Const.text_str[21], Const.text_str[22], Const.text_str[65]};
			break; 
		case 4:
			muenstr = new String[]{Const.text_str[121],	Const.text_str[21], Const.text_str[22], Const.text_str[65]};
			break;
		case 5:
			muenstr = new String[]{Const.text_str[122],	Const.text_str[21], Const.text_str[22], Const.text_str[65]};
			break;
		case 6:
			muenstr = new String[]{Const.text_str[131],	Const.text_str[21], Const.text_str[22], Const.text_str[65]};
			break;
		case 12:
			muenstr = new String[]{Const.button_str[2],	"招收"};
			break;
		case 13:
			muenstr = new String[]{"切磋"};
			break;
		} 
		if (muenstr != null) {
			((StringList)customScreen.getCtrl(15005)).addStringArray(muenstr);
		}
	}
	
	public void aroundUsersLeftCtrl(CustomScreen cs) {
		final int focusedId = cs.getfocusedID();
		if (focusedId==15002) {
			String str = ((Edit)cs.getCtrl(focusedId)).getString().toString();
			InputForm.displayable(Const.other_str[374], 20, 1, str, cs.listener);
		}
		if (focusedId==15003) {
			lookupPlayer(cs);
		} else if (focusedId==15004) {
			int cont = m_aroundUserVec.size();
			if (cont <= 0) {
		    	CtrlManager.getInstance().MessageBox(Const.other_str[3], 1000);
		    	cs.setFocusedId(15003);
		    	return;
		    }
		    Grid grid = (Grid)cs.getCtrl(15004);
		    // The grid has one row of cells per player, so the row is the selection divided by the
		    // columns: with 3 columns, cell 7 is row 2.
		    final int index = grid.getSel()/grid.getSelMaxCol();
		    if (index >= m_aroundUserVec.size()) {
		    	loadAroundPlayer(cs, cs.getVarAt(0).getData(), true);
		    	return;
		    }
		    OtherPlayer player = (OtherPlayer)m_aroundUserVec.elementAt(index);
		    // Column 0 of each row holds the player's name, so comparing it with the stored player
		    // shows whether the grid is out of date.
		    Button bm = (Button)grid.getGridObj(grid.getSelMaxCol()*index);
		    // the list may be stale; reload it when the selected row no longer matches the player
		    if (!bm.getText().equals(player.getName())) {
		    	loadAroundPlayer(cs, cs.getVarAt(0).getData(), true);
		    	return;
		    }
		    m_tempOther = player;
		    EntityManager.curOther = player;
		    int status = cs.getVarAt(0).getData(); 
			if (status==9 || status==10 || status==11) {
				// Statuses 9, 10 and 11 become trade types 0, 1 and 2. m_Bus is set for types 0
				// and 1 only, the same as the matching menu entries below.
				byte type = (byte)(status-9);
				MyDataType[] myData = PacketProcess.createMyDataType(3);
				myData[0].setByte(1);
				myData[1].setInteger(player.getID());
				myData[2].setByte(type);
				PacketProcess.getInstance().createPacket(1056, myData);
				if (status != 11) {
					BusinessTwo.getBusiness().m_Bus = type;
				}
				CtrlManager.getInstance().MessageBox("已发送请求交易", 1000);
			} else if (status==7) {
				if (isInATeam(EntityManager.curOther.getID())) {
					CtrlManager.getInstance().closeCtrl(15);
					CtrlManager.getInstance().MessageBox(Const.other_str[396], 2000);
				} else {
					MyDataType[] myData = PacketProcess.createMyDataType(3);
					myData[0].setByte(2);
					myData[1].setInteger(EntityManager.s_pUser.getID());
					myData[2].setInteger(EntityManager.curOther.getID());
					PacketProcess.getInstance().createPacket(1157, myData);
				}
			} else if (status==8) {
				PacketProcess.getInstance().createPacket(1608, new MyDataType((short)2), 
						new MyDataType(210070), new MyDataType(EntityManager.curOther.getID()));
			} else {
				int row = 1;
				// Status 0 opens the menu with two rows, every other status with one.
				if (status==0) {
					row = 2;
				}
				m_Engine.createMenu(-1, -1, row, 72, 0, 
						((StringList)cs.getCtrl(15005)).getStringArray(), 
						2048, cs);
			}
	    }
	}
	
	public void arountUserMenuCommand(CustomScreen cs) {
		String selectPosString = m_Engine.getMenuSelStr(10);
		if (m_tempOther == null) {
			return;
		}
		// curOther is set before the null selection check, so it changes even when nothing is
		// chosen from the menu.
		EntityManager.curOther = m_tempOther;
		if (selectPosString == null) {
			return;
		}
		if (selectPosString.equals(Const.other_str[99])) {
			askForJoinTeam(new MyInteger(m_tempOther.getID()));
		} else if (selectPosString.equals(Const.text_str[21])||
				selectPosString.equals(Const.button_str[2])) {
			MyDataType[] myData = PacketProcess.createMyDataType(3);
			myData[0].setShort((short)2);
			myData[1].setInteger(18000);
			myData[2].setInteger(m_tempOther.getID());
			PacketProcess.getInstance().createPacket(1608, myData);
		} else if (selectPosString.equals(Const.text_str[22])) {
			m_Engine.applyFriend(m_tempOther.getID(), m_tempOther.getName());
		} else if (selectPosString.equals(Const.text_str[23])) {
			PacketProcess.getInstance().createPacket(1019,  
					new MyByte((byte)29),
					new MyInteger(m_tempOther.getID()), new MyString(m_tempOther.getName()));
		} else if (selectPosString.equals(Const.text_str[24])) {
			MyDataType[] myData = PacketProcess.createMyDataType(3);
			myData[0].setByte(1);
			myData[1].setInteger(m_tempOther.getID());
			myData[2].setByte(0);
			PacketProcess.getInstance().createPacket(1056, myData);
			BusinessTwo.getBusiness().m_Bus = 0;
		} else if (selectPosString.equals("战灵交易")) {
			MyDataType[] myData = PacketProcess.createMyDataType(3);
			myData[0].setByte(1);
			myData[1].setInteger(m_tempOther.getID());
			myData[2].setByte(1);
			PacketProcess.getInstance().createPacket(1056, myData);
			BusinessTwo.getBusiness().m_Bus = 1;
		} else if (selectPosString.equals(Const.text_str[65])) {
			CustomScreen chatcs = CtrlManager.getInstance().openCtrl(21);
			BusinessOne.getBusiness().chatPrivate(m_tempOther.getName(), chatcs, 1);
		} else if (selectPosString.equals(Const.text_str[131])) {
			PacketProcess.getInstance().createPacket(1107,
					new MyShort((short)29), new MyInteger(m_tempOther.getID()));
		} else if (selectPosString.equals(Const.text_str[153])) {
			PacketProcess.getInstance().createPacket(1006,
					new MyShort((short)37), new MyInteger(EntityManager.curOther.getID()));
		} else if (selectPosString.equals(Const.text_str[157])) {
			if (isInATeam(EntityManager.curOther.getID())) {
				CtrlManager.getInstance().closeCtrl(15);
				CtrlManager.getInstance().MessageBox(Const.other_str[396], 2000);
			} else {
				PacketProcess.getInstance().createPacket(1158,
						new MyByte((byte)2),
						new MyInteger(EntityManager.s_pUser.getID()), new MyInteger(EntityManager.curOther.getID()));
			}
		} else if (selectPosString.equals("坐骑交易")) {
			PacketProcess.getInstance().createPacket(1056,
					new MyByte((byte)1), new MyInteger(EntityManager.curOther.getID()), new MyByte((byte)2));
		} else if (selectPosString.equals("招收")) {
			PacketProcess.getInstance().createPacket(1608, 
					new MyShort((short)2), new MyInteger(164099),
					new MyInteger(m_tempOther.getID()));
		}
	}
	
	public void lookupPlayer(CustomScreen cs) {
		String str = ((Edit)cs.getCtrl(15002)).getString().toString();
		int cont = m_aroundUserVec.size();
		if (cont <= 0) {
	    	CtrlManager.getInstance().MessageBox(Const.other_str[3], 1000);
	    	return;
	    }
		boolean queryOk = false;
		for (int i=0; i<cont; i++) {
			OtherPlayer pOtherPlayer = (OtherPlayer)m_aroundUserVec.elementAt(i);
			// The name must match exactly. Only the first match is used.
			if (pOtherPlayer.getName().equals(str)) {
				queryOk = true;
				// move the found player to the top of the list
				if (cont > 1) {
					m_aroundUserVec.removeElementAt(i);
					m_aroundUserVec.insertElementAt(pOtherPlayer, 0);
				}
				cs.setFocusedId(15004);
				((Grid)cs.getCtrl(15004)).resetIndex();
				// No reload here, because a reload rebuilds the list from s_OtherPlayerDB and
				// would undo the move to the top.
				loadAroundPlayer(cs, cs.getVarAt(0).getData(), false);
				break;
			}
		}
		if (!queryOk) {
			CtrlManager.getInstance().MessageBox("没有您所要查询的玩家", 1000);
		}
	}
	
	//--------------------------------------------------------------------------------------------
	public int[] getCtrlPosXYZ(ScreenBase focusedCtrl, int id) {
		int[] xyz = new int[]{
				((StringList)focusedCtrl).getCurGridPosX(-1)+25, 
				((StringList)focusedCtrl).getCurGridPosY(-1)-ScreenBase.getCtrlMovePy(id), 
				80};
		// Narrow fonts, with '国' under 18 pixels wide, use 60 in place of 80 for the third value.
		if (Const.fontSmall.charWidth('国') < 18) {
			xyz[2] = 60;
		}
		return xyz;
	}
	
	public void loadAroundPlayer(CustomScreen cs, int innerFlag, boolean isReLoad) {
		if (isReLoad) {
			m_aroundUserVec.removeAllElements();
			final int count = EntityManager.s_OtherPlayerDB.size();
			for (int i = 0; i < count; i++) {
				MapObject pOtherPlayer = (MapObject)EntityManager.s_OtherPlayerDB.elementAt(i);
				// With flag 1, players already in the team are left out. Objects of type 2 and 4
				// are never listed.
				if (innerFlag == 1 && isInTeam(pOtherPlayer)){
					continue ;
				}
				
				if (pOtherPlayer.m_ObjType != 2 && 
						pOtherPlayer.m_ObjType != 4){
					m_aroundUserVec.addElement(pOtherPlayer);
				}
			}
		}
		Grid grid = (Grid)cs.getCtrl(15004);
		grid.clear();
		final int cols = grid.getSelMaxCol();
		final int cont = m_aroundUserVec.size();
		// With no players, focus moves to the name field, the links between button and grid are
		// cut, and a single row shows the message in cell 0.
		if (cont <= 0) {
	    	cs.setFocusedId(15002);
	    	cs.getCtrl(15003).downID = -1;
	    	grid.tensileGridAmount(cols);
	    	grid.upID = -1;
	    	grid.setMode(256, true);
	    	String msg = Const.other_str[3];
	    	if (innerFlag == 1) {
				msg = Const.other_str[474];
			}
	    	((Edit)cs.getCtrl(15002)).setEditString("");
	    	grid.setGridObj(new Button(msg, Const.colorValArray[9], 0), 0);
		} else {
		    cs.getCtrl(15003).downID = 15004;
		    grid.upID = 15003;
		    grid.setMode(256,false);
		    final int amount = cols*cont;
		    grid.tensileGridAmount(cols*cont);
		    // Keeps the selection inside the shrunken grid: with 3 columns and 2 players there are
		    // 6 cells, so a selection of 7 becomes 5.
		    if (grid.getSel() >= amount) {
		    	grid.setCurSel(amount-1);
		    }
		    String[] player_attr = Utils.splitString(ScreenBase.getFileStr("player_attr", "str4", "data1"), ",");
		    int w = grid.getGridArryWidth(0) - 2;
		    for (int i=0; i<cont; i++) {
		    	OtherPlayer pOtherPlayer = (OtherPlayer)m_aroundUserVec.elementAt(i);
		    	// One text per column, so the grid may have at most three columns. The second text
		    	// comes from byte param 12 divided by 10, offset by 2: a value of 35 picks entry
		    	// 5.
		    	String[] playerName = new String[]{pOtherPlayer.getName(),
		    				player_attr[pOtherPlayer.getByteParamAt(12)/10+2],
				    		(pOtherPlayer.getShortParamAt(4))+Const.text_str[150]
		    	};
		    	for (int j=0; j<cols; j++) {
		    		Button bm = new Button(playerName[j], grid.getGridArryWidth(j), grid.getGridArryHight(j), 0, 0);
		    		bm.txtColor = Const.colorValArray[9];
		    		if (j == 0) {
		    			bm.setWH(w, 0);
		    			bm.setMode(2048, false);
		    		}
		    		grid.setGridObj(bm, i*cols + j);
		    	}
		    }
		}
		cs.wnd_height = grid.py+grid.height-10;
	}
	
	public void recessLeftCtrl(CustomScreen cs) {
		if (((Grid)cs.getCtrl(13001)).isVisible()) {
			String[] itattr = getRecess(13001, cs);
			if(itattr != null){
				String[] muenstr = {Const.button_str[2], Const.button_str[15]};
				m_Engine.createMenu(-1, -1, 1, 34, 0, muenstr, 2048, cs);
				int indexpos = ((Grid)cs.getCtrl(13001)).getSel();
				// The selected index is kept in var slot 0 for the menu command that follows.
				cs.setVarAt(0, new MyInteger(indexpos));//设置索引值保存到var中						
			}
		} else if (((Button)cs.getCtrl(13004)).isVisible()) {
			CtrlManager.getInstance().closeCtrl(13);
			recesssucceed = false;
		}
	}
	
	public void RecMenuCommand(CustomScreen cs) {
		{
			String[] itattr = getRecess(13001, cs);
			String menuStr = m_Engine.getMenuSelStr(10);
				if (menuStr.equals(Const.button_str[2])) {			
					PacketProcess.getInstance().createPacket(1032, new MyByte((byte)1),
							new MyInteger(Integer.parseInt(itattr[0])));
				} else if (menuStr.equals(Const.button_str[15])) {
					int sel = ((Grid)cs.getCtrl(13001)).getSel();
					// The grid selection is kept in var slot 1 before the request is sent.
					cs.setVarAt(1, new MyInteger(sel));
					PacketProcess.getInstance().createPacket(1009, new MyShort((short)70),
							new MyInteger(Integer.parseInt(itattr[0])));			
				}
		}
	}
	
	public void setrRecessArrt(boolean m, CustomScreen cs) {
		if (cs.getCtrl(13003) == null) {
			return;
		}
		cs.getCtrl(13002).setMode(256, true);
		TextEx text6 = ((TextEx)cs.getCtrl(13003));
		text6.clean();
		((Grid)cs.getCtrl(13002)).clear();
		String name = "";
		long ittyepid = 0;
		ItemEx it = null;
		String[] itattri = getRecess(13001, cs);
		if (itattri != null) {
			it = EntityManager.getItem(Integer.parseInt(itattri[0]), EntityManager.itemDB);
		} 
		if (it != null) {
			name = it.name;
			ittyepid = it.getitemtypeid();
		}
		StringBuffer sb = null;
		if (m && ((itattri != null))) {
			// Preview mode shows the next count, but only while fewer than six slots are filled.
			sb = Utils.AppendStr(sb, "*9"+Const.other_str[405]);
			if ((Integer.parseInt(itattri[3]) ) < 6) {
				Utils.AppendStr(sb, (Integer.parseInt(itattri[3]) + 1));
				Utils.AppendStr(sb, itattri[2]);
			}
			text6.addString(sb.toString());
		}
		
		sb = Utils.AppendStr(null, Const.other_str[6]);
		Utils.AppendStr(sb, Utils.colorStr(ittyepid));
		Utils.AppendStr(sb, name);
		text6.addString(sb.toString());
		Button bn = new Button(Const.other_str[10], 35, 19, 0, 0);
	    bn.txtColor = Const.colorValArray[9];
		((Grid)cs.getCtrl(13002)).setGridObj(bn, 0);
		if ((!m) && (it !=null )) {
			recesssucceed = true;
			cs.m_ScreenStr[2] = "";				
			// The slot array is laid out as item id at 0, the filled count at 3 and six slot type
			// ids at 4, 6, ..., 14. On success the slot at the current count is zeroed and the
			// count goes up: with a count of 2, index 8 becomes "0" and the count becomes 3. This
			// writes into the array held in s_itemsRecess, so later calls see the change.
			itattri[Integer.parseInt(itattri[3]) * 2 + 4] = "0";				
			itattri[3] = Integer.toString(Integer.parseInt(itattri[3]) + 1);
			((Button)cs.getCtrl(13005)).setItemQuality(it);			
			sb = Utils.AppendStr(null, "*9"+Const.other_str[255]+"：");
			// A binding value from 100 to 199 picks other_str[360]. Any other value picks
			// other_str[361].
			if (it.ucBinding / 100 == 1) {
				sb = Utils.AppendStr (sb, "*9"+Const.other_str[360]);
			}
			else{
				sb = Utils.AppendStr (sb, "*9"+Const.other_str[361]);
			}
			text6.addString(sb.toString());
			sb = Utils.AppendStr(null, "*9"+Const.other_str[118]+"：");
			Utils.AppendStr (sb, Utils.byteConvertInt(it.level));	
			((TextEx)cs.getCtrl(13003)).addString(sb.toString());
		    sb = Utils.AppendStr (null, "*9"+Const.other_str[479]);
			Utils.AppendStr (sb, it.amount);
			Utils.AppendStr(sb, "/");
			Utils.AppendStr (sb, it.amountLimit);
			text6.addString(sb.toString());
		}
		text6.setWH(0, text6.getTotalHeight());
		if (itattri != null){
			for (byte i = 0; i < 6; i++) {
				int i1 = 0;
				ImagePointer im = null;
				int idtype = Integer.parseInt(itattri[i * 2 + 4]);
				// Only the slot just filled by a success gets image 5620000: with a count of 3
				// that is i == 2. Any non-zero type id below then replaces the image.
				if (recesssucceed && ((Integer.parseInt(itattri[3]) - 1) * 2 == i * 2)) {
					im = new ImagePointer(5620000);
				} else if (i1 == 0 && idtype == 0) {
					im = new ImagePointer(5610000);
				}
				if (idtype != 0) {
					im = ItemEx.getItemTypeImageIndex(idtype, true);
				} 
				Button bn1 = new Button("", 0, 0);
				bn1.setImage(im);
				((Grid)cs.getCtrl(13002)).setGridObj(bn1, i + 1);
			}
			setCtrl(m, cs);
			if (m) {
				return;
			}
		}
		setCtrl(m, cs);
	}
	
	public String[] getRecess(int ctrlid, CustomScreen cs) {
		String[] result;
		final int cont = s_itemsRecess.size();
        // Returns null when there are no entries or the selection is past the last one.
        if (cont <= 0) {
            result = null;
        } else {
            int indexpos = ((Grid)cs.getCtrl(ctrlid)).getSel();//实际索引
            if (indexpos < cont) {
                result = (String[])s_itemsRecess.elementAt(indexpos);
            } else {
                result = null;
            }
        }
		return result;
	}
	
}
