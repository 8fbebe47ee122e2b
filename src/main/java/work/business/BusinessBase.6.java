package work.business;

import base.draw.ISpriteEx;
import base.math.Node;
import base.math.NodeList;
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
import work.gameobj.Pet;
import work.map.MapEx;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.LControlKey;
import work.ui.OnCustomScreen;
import work.ui.TextEx;

/**
 * Shared screen logic for the mini-map cursor, the food-use window, pet point resets and the
 * forging window. It stores the current food, the food targets, the mini-map cursor nodes and the
 * item panel container.
 */
public abstract class BusinessBase implements LControlKey {
    private ItemEx m_currFood; 	// 当前正在使用的食品
    public BusinessOne m_BusinessOne;
    
    public Vector m_foodTargetVec;	
	public NodeList m_curMap_virtualVec;
	public Vector m_itemCtrlBagVec = null; // 道具面板上的道具容器

	// 移动光标
    public boolean moveCusor(int nKey, boolean isChange, int nSpeedX, int nSpeedY) {
        if (m_curMap_virtualVec == null || m_curMap_virtualVec.size() == 0) {
            return false;
        }
        
        Node point0 = (Node)m_curMap_virtualVec.elementAt(0);
		Node point1_0 = (Node)m_curMap_virtualVec.elementAt(1);
        // The cursor is shifted by the reference point's offset from the screen position before it
        // is scaled to world coordinates. This gives the cell that is actually tested.
        Node point1 = new Node(point1_0.x + (point0.x - getVirtual_map_screenPosition().x), point1_0.y + (point0.y - getVirtual_map_screenPosition().y));
        if (nKey == Const.KEY_VALUE[5]) {
            if(checkMoveCursor(MapEx.getInstance().worldPoint2index((point1.x + nSpeedX) * getMapMultiple(), (point1.y + nSpeedY) * getMapMultiple()))) {
				m_curMap_virtualVec.setElementAt(new Node(point1_0.x + nSpeedX, point1_0.y + nSpeedY), 1);  
				return true;
			} else if(isChange && (moveCusor(Const.KEY_VALUE[2], false, nSpeedY, 0) 
			        || moveCusor(Const.KEY_VALUE[3], false, nSpeedY, 0))) { 
                // This half step is added on top of the successful sidestep. For example,
                // nSpeedY=6 gives a sideways move of 6 and then a move of 3 along y.
                return moveCusor(Const.KEY_VALUE[5], false, 0, nSpeedY >> 1);
            }
        } else if (nKey == Const.KEY_VALUE[4]) {
            if(checkMoveCursor(MapEx.getInstance().worldPoint2index((point1.x + nSpeedX) * getMapMultiple(), (point1.y - nSpeedY) * getMapMultiple()))) {
                m_curMap_virtualVec.setElementAt(new Node(point1_0.x + nSpeedX, point1_0.y - nSpeedY), 1);
                return true;
            } else if(isChange && (moveCusor(Const.KEY_VALUE[2], false, nSpeedY, 0) 
			        || moveCusor(Const.KEY_VALUE[3], false, nSpeedY, 0))) {
                // This retries the same key with halved speed. Because isChange is false, it will
                // not sidestep again.
                return moveCusor(nKey, false, 0, nSpeedY >>1);
            }
        } else if (nKey == Const.KEY_VALUE[2]) {
            if(checkMoveCursor(MapEx.getInstance().worldPoint2index((point1.x - nSpeedX) * getMapMultiple(), (point1.y + nSpeedY) * getMapMultiple()))) {
            	m_curMap_virtualVec.setElementAt(new Node(point1_0.x - nSpeedX, point1_0.y + nSpeedY), 1);
                return true;
            } else if(isChange && (moveCusor(Const.KEY_VALUE[4], false, 0, nSpeedX>>1) 
			        || moveCusor(Const.KEY_VALUE[5], false, 0, nSpeedX>>1))) {
                return moveCusor(Const.KEY_VALUE[2], false, nSpeedX, 0);
            }
        } else if (nKey == Const.KEY_VALUE[3]) {
            if(checkMoveCursor(MapEx.getInstance().worldPoint2index((point1.x + nSpeedX) * getMapMultiple(), (point1.y + nSpeedY) * getMapMultiple()))) {
                m_curMap_virtualVec.setElementAt(new Node(point1_0.x + nSpeedX, point1_0.y + nSpeedY), 1);
                return true;
            } else if(isChange && (moveCusor(Const.KEY_VALUE[4], false, 0, nSpeedX >> 1) 
			        || moveCusor(Const.KEY_VALUE[5], false, 0, nSpeedX >>1))) {
                return moveCusor(Const.KEY_VALUE[3], false, nSpeedX, 0);
            }
        }
        return false;
    }
    
    /**
     * Accepts only cells from 1 to cols-1 and from 1 to rows-1, inclusive. Row 0, column 0 and a
     * null index are rejected.
     */
    public boolean checkMoveCursor(Node nodeIndex) {
		if(nodeIndex != null &&
		nodeIndex.x >= 1 && 
		nodeIndex.x <= (MapEx.getInstance().map.getCols() - 1) &&
		nodeIndex.y >= 1 && 
		nodeIndex.y <= (MapEx.getInstance().map.getRows() - 1)) {
			return true;
		}
		return false;
    }
    
    /**小地图状态界面点击移动**/
    public void curMapPointMove(int posX, int posY, OnCustomScreen cs)
	{
		if (cs == null ||m_curMap_virtualVec==null )
		{
			return;
		}

			// Clicks above py+40 or below py+height-30 are ignored, so only the map band of the
			// window responds.
			if (posY < cs.py + 40 || posY > cs.py + cs.height - 30)
				return;
		{

				
				int off_x = 0;
				int off_y = 40;
				// This is the integer ratio of world pixels to screen pixels, with 20 pixels per
				// cell. For example, 100 columns on a 250-wide canvas gives 2000/240 = 8.
				int numx = (MapEx.getInstance().map.getCols() * 20) / (MyGameCanvas.cw - 10);
				int numy = (MapEx.getInstance().map.getRows() * 20) / (MyGameCanvas.ch - 80);
				
				int offsetx = (posX - off_x) * numx;
				int offsety = (posY - off_y) * numy;

				
				
				cs.minmapx = posX;
				cs.minmapy = posY;

				
		String tempStr;
		// Dividing by 20 turns the world pixel offset back into a cell coordinate for display.
		tempStr = "光标坐标(" + offsetx / 20 + "," + offsety/20 +")";
		 Utils.temp_Str3 = tempStr;
			
		MapObject.focuseTempObj1 = null;
		
				// The map offset is removed before converting to a cell index. Auto-walk is set
				// after the route request.
				Node playerArri = MapEx.getInstance().point2Index(offsetx - MapEx.getInstance().map.mapOffx, offsety - MapEx.getInstance().map.mapOffy);
				findRoadCtrl(MapEx.getInstance().m_ID, playerArri.x, playerArri.y, false);
				EntityManager.s_pUser.isAutoWalk = true;
			
		}
		
	}

    /**
     * Grid 47004 holds two cells per target: even index i<<1 holds the portrait button, and odd
     * index (i<<1)+1 holds the text. Each target vector holds type at [0], id at [1], name at [2],
     * sprite look at [3], and value/max pairs from [4].
     */
    public void useFoodScreenInit(CustomScreen cs) {
        cs.setVarAt(1, new MyByte((byte)3));
        Grid grid = (Grid)cs.getCtrl(47004);
        grid.clear();
        if (m_BusinessOne.isActiveCtrl(cs, 47004, (m_foodTargetVec != null && m_foodTargetVec.size() > 0))) {
            {
                int mAmount = m_foodTargetVec.size();
                grid.tensileGridAmount(mAmount << 1); // X2 for 对象图片&显示信息
                cs.disactiveCtrl(47008);
                cs.disactiveCtrl(47009);
                for (int i = 0; i < mAmount; i++) {
                    Vector tempVec = (Vector)m_foodTargetVec.elementAt(i);                 
                    int nAmount = tempVec.size();
                    TextEx textex = new TextEx(((Grid)cs.getCtrl(47004)).getGridArryWidth(1) - 16, 45, 20, 0, 0);
                    Button bLook = new Button("", 45, 45, 0, 0); 
                    bLook.setMode(4, true);
                    int look = ((MyInteger)tempVec.elementAt(3)).nData;
                    ISpriteEx sprite = ISpriteEx.readSpriteEx(look, 0, 0);
                    bLook.setSprite(sprite);
                    bLook.setFrame(0);
                    bLook.upID = ((MyInteger)tempVec.elementAt(1)).nData;
                    grid.setGridObj(bLook, i << 1);
                    
                    StringBuffer sb = Utils.AppendStr(null, Const.other_str[6]);
                    Utils.AppendStr(sb, "*0");
                    String targerName = tempVec.elementAt(2).toString();
                    Utils.AppendStr(sb, targerName);
                    textex.addString(sb.toString());
                    byte targetType = ((MyByte)tempVec.elementAt(0)).bData;
                    int value, maxValue;
                    // Type 3 shows only its subtype label. Other types show up to two value/max
                    // lines.
                    if (targetType != 3) {
                        int beginIndex = 0;
                        int[] attr = new int[2];
                        switch (targetType) {
                        case 0:
                            beginIndex = 14;
                            break;
                        case 1:
                            beginIndex = 9;
                            break;
                        }

                        int j;
                        // This collects the first two positions with a positive short value. A 0
                        // in attr means "unset", so the loop stops once both slots are filled.
                        for (j = beginIndex; j < nAmount; j++) {
                            if (((MyShort)tempVec.elementAt(j)).sData > 0) {
                                for (int k = 0; k < 2; k++) {
                                    if (attr[k] == 0) {
                                        attr[k] = j;
                                        break;
                                    }
                                }
                            }
                            if (attr[0] != 0 && attr[1] != 0) {
                                break;
                            }
                        }
                        for (j = 0; j < 2; j++) {
                            if (attr[j] != 0) {
                                // Maps a scanned position to its value/max pair. For example, with
                                // type 0, position 15 gives ((15-14)<<1)+4 = 6, so the value is at
                                // 6, the max at 7 and the label is other_str[57].
                                int index = ((attr[j] - beginIndex) << 1) + 4;
                                value = ((MyDataType)tempVec.elementAt(index)).getData();
                                // For type 1, the pair at index 8 has no max element. A fixed
                                // 65000 cap and label other_str[61] are used instead.
                                if (targetType == 1 && index == 8) {
                                    maxValue = 65000;
                                    sb = Utils.AppendStr(null, Const.other_str[61]);
                                } else {
                                    maxValue = ((MyDataType)tempVec.elementAt(index + 1)).getData();
                                    sb = Utils.AppendStr(null, Const.other_str[54 + (index >> 1)]);
                                }
                                // 防止数值超过上限
                                if (value >= maxValue) {
                                    value = maxValue;
                                }
                                Utils.AppendStr(sb, value);
                                Utils.AppendStr(sb, "/");
                                Utils.AppendStr(sb, maxValue);
                                textex.addString(sb.toString());
                            }
                        }
                        // With only one value line, a blank line is added. With none found, the
                        // pairs at 4/5 and 6/7 are shown. Either way, the text always has two
                        // value lines below the name.
                        if (attr[0] != 0 && attr[1] == 0) {
                            textex.addString("     ");
                        } else if (attr[0] == 0 && attr[1] == 0) {
                            for (j = 4; j < 7; j += 2) {
                                value = ((MyInteger)tempVec.elementAt(j)).nData;
                                maxValue = ((MyInteger)tempVec.elementAt(j + 1)).nData;
                                sb = Utils.AppendStr(null, "");
                                Utils.AppendStr(sb, Const.other_str[54 + (j >> 1)]);
                                Utils.AppendStr(sb, value);
                                Utils.AppendStr(sb, "/");
                                Utils.AppendStr(sb, maxValue);
                                textex.addString(sb.toString());
                            }
                        }
                    } else {
                        sb = Utils.AppendStr(null, "*9类型:");
                        String[] typeName = new String[3];
                        typeName[0] = "玩家";
                        typeName[1] = "出战战灵";
                        typeName[2] = "背包战灵";
                        // The subtype must be 0 to 2, because it indexes the three labels.
                        byte TargetType = ((MyByte)tempVec.elementAt(4)).bData;
                        Utils.AppendStr(sb, "*0" + typeName[TargetType]);
                        textex.addString(sb.toString());
                    }
                    textex.setWH(0, textex.getTotalHeight());
                    // The row height is the text height plus 10, and the button height is the text
                    // height plus 8.
                    grid.setGridH(i, textex.getTotalHeight() + 10);
                    grid.setGridObj(textex, (i << 1) + 1);
                    bLook.setWH(45, textex.getTotalHeight() + 8);
                }
            }
        }
    }

    public void UseFoodWnd_ChangePage(CustomScreen cs, int addPage) {
    }

    /**
     * m_packetSeach is read in pairs from index 2: a pet id followed by its state byte. Only the
     * first matching id is acted on. State 1 opens screen 122 and sends 2403 with subcode 4.
     * States 0 and 4 show a refusal message. Any other state, or no match, does nothing. Action 21
     * changes the wording to the mount variant.
     */
    public void UseFoodWnd_ResetPoint(CustomScreen cs, int action,
            Pet pet) {
        String str = "战灵";
        if(action == 21) {
            str = "坐骑";
        }
        for(int i=2;i<m_BusinessOne.m_packetSeach.size();i+=2) {
            if(pet.getID() == ((MyInteger)m_BusinessOne.m_packetSeach.elementAt(i)).nData) {
                if(((MyByte)m_BusinessOne.m_packetSeach.elementAt(i+1)).bData == 1) {
                    MyGameCanvas.setConnectNowTime(true, false);
                    CustomScreen screen = CtrlManager.getInstance().openCtrl(122);
                    if(action == 21) {
                        screen.titleCtrl("坐骑洗点", Const.button_str[0], Const.button_str[1]);
                    }
                    screen.setVarAt(1, new MyInteger(pet.getIntParamAt(1)));
                    screen.getVarAt(2).setType(pet.getID());
                    PacketProcess.getInstance().createPacket(2403,  new MyByte((byte)4),
                    new MyInteger(pet.getID()));
                    return;
                } else if(((MyByte)m_BusinessOne.m_packetSeach.elementAt(i+1)).bData == 0) {
                    CtrlManager.getInstance().MessageBox("野生" + str + "，无法洗点！",0L);
                    return;
                } else if(((MyByte)m_BusinessOne.m_packetSeach.elementAt(i+1)).bData == 4) {
                    CtrlManager.getInstance().MessageBox("材料宠，无法洗点！",0L);
                    return;
                }
            }
        }
    }

    /**
     * 使用食品
     */
    public void useFood(CustomScreen cs, int userID) {
        int itemID = m_currFood.ID;
        if (cs.getVarAt(0).getData() == 0) {
            ItemEx item = null;
            CustomScreen uncs = CtrlManager.getInstance().QueryCustomScreen(5);
            if(uncs != null) {
                item = m_BusinessOne.setBagItemName(uncs, m_itemCtrlBagVec, uncs.id + 5, 0, true, false);
            }
            if (item == null) {
                cs.setVarAt(0, new MyDataType(1));
            }
        }
        if (cs.getVarAt(0).getData() == 1) {
             // If itemDB is empty, the loop does not run. The original item ID is then sent
             // without a message.
             int size = EntityManager.itemDB.size();
            //找不到这个道具, 公用的道具仓库里有没有呀?
            for (int i = 0; i < size; i++) {
                if (m_currFood.itemTypeID == ((ItemEx)EntityManager.itemDB.elementAt(i)).itemTypeID) {
                    itemID = ((ItemEx)EntityManager.itemDB.elementAt(i)).ID;
                    break;
                } else
                // 也没有
                {
                    if (i == size-1) {
                        CtrlManager.getInstance().closeCtrl(47);
                        CtrlManager.getInstance().MessageBox("你已经没有该物品", 2000L);
                        return;
                    }
                }
            }
        }
        // The request is sent only when there is at least one food target.
        if (m_foodTargetVec != null && m_foodTargetVec.size() != 0) {
            PacketProcess.getInstance().createPacket(1009, new MyShort((short)96), new MyInteger(itemID), new MyInteger(userID));
        }
    }
    public void setUseFood(ItemEx item) {
        m_currFood = item;
    }
    public ItemEx getUseFood() {
        return m_currFood;
    }

    // 锻造初始化
    public void madeEquipInit(CustomScreen cs, int wndType, MyDataType data0,
            MyDataType data1, MyDataType data2) {
        if(cs == null) {
            cs = CtrlManager.getInstance().openCtrl(57);
        }
        cs.getVarAt(0).setType(wndType);
        int type = 0;
        switch(wndType) {
        case 100:
        case 101:
            cs.disactiveCtrl(57005);
            cs.disactiveCtrl(57006);
            cs.disactiveCtrl(57007);
            cs.disactiveCtrl(57008);
            if(wndType == 101) {
                cs.disactiveCtrl(57003);
                cs.disactiveCtrl(57020);
            }
            break;
        case 2803:
        case 2815:
        case 2905:
            cs.disactiveCtrl(57007);
            cs.disactiveCtrl(57008);
            cs.disactiveCtrl(57020);
            break;
        case 2804:
        case 2805:
        case 2806:
        case 2812:
        case 2856:
        case 2906:
            cs.disactiveCtrl(57007);
            cs.disactiveCtrl(57008);
            break;
        case 2870:
        case 2872:
        case 2912:
        case 2825:
        case 2826:
        case 2852:
            type = 1;
            break;
        case 2827:
            cs.disactiveCtrl(57008);
            cs.activeCtrl(57021, false);
            type = 1;
            break;
        case 2847:
            cs.activeCtrl(57009, false);
            cs.activeCtrl(57010, false);
            type = 1;
            break;
        }
        cs.getVarAt(2).setType(type);
        _madeEquip_createPack(wndType, data0, data1, data2);
    }
    /**
     * Most types send msg with actType and data0. Types 101 and 2827 send their own payloads, and
     * 2827 is the only one that sends data1 and data2. Unlisted types send nothing, but the
     * connect time is still refreshed.
     */
    public void _madeEquip_createPack(int wndType, MyDataType data0,
            MyDataType data1, MyDataType data2) {
        int actType = 0;
        int msg = 0;
        switch(wndType) {
        case 100:
            msg = 1107;
            actType = 43;
            break;
        case 101:
            PacketProcess.getInstance().createPacket(1107,  new MyShort((short)47));
            break;
        case 2803:
        case 2804:
        case 2805:
        case 2806:
        case 2812:
        case 2815:
        case 2856:
        case 2905:
        case 2906:
            msg = 1521;
            actType = 14;
            break;
        case 2823:
            msg = 1009;
            actType = 104;
            break;
        case 2824:
            msg = 1009;
            actType = 105;
            break;
        case 2825:
            msg = 1009;
            actType = 103;
            break;
        case 2826:
            msg = 1009;
            actType = 102;
            break;
        case 2827:
            PacketProcess.getInstance().createPacket(1009, new MyShort((short)107),
                    data0,data1,data2);
            break;
        case 2847:
            msg = 1009;
            actType = 113;
            break;
        case 2852:
            msg = 1009;
            actType = 119;
            break;
        case 2870:
            msg = 1009;
            actType = 124;
            break;
        case 2872:
            msg = 1009;
            actType = 126;
            break;
        case 2912:
            msg = 1009;
            actType = 131;
            break;
        }
        if(msg > 0) {
            PacketProcess.getInstance().createPacket(msg, new MyShort((short)actType), data0);
        }
        MyGameCanvas.setConnectNowTime(true, false);
    } 
}
