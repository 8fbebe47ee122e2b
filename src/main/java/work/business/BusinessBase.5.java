package work.business;
import base.math.Node;
import base.math.NodeList;
import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.MapObject;
import work.gameobj.User;
import work.map.MapEx;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.LControlKey;
import work.ui.OnCustomScreen;
import work.ui.ScreenBase;
import work.ui.TextEx;

public abstract class BusinessBase implements LControlKey
{

	/**
	 * 1 starts auto attack on arrival, then resets to 0.
	 */
	public static byte ucAutoFight;
	public static byte ucAutoQuest;

	// /////////////////////////////////////////////////////////////////////////////////////Auto
	public static int mapFindRoadStringlen = 0;
	/**
	 * Entries: [0] map id, [1] cell x, [2] cell y, [3] 1 to send packet 1145 on arrival.
	 */
	public static MyDataType m_autoFindCurPoint[] = null;
	public static Vector m_findPathVec = null;
	public int m_maxSize = 0;
	/**
	 * 0 lets triggerPlayerAction run once the path ends. It is set back to 1 afterwards.
	 */
	public int m_autoactive = 1;
	public Object[] npcp;
	public Vector m_autoFindRoad;

	public NodeList m_curMap_virtualVec; // 裁减过的虚拟屏

	// 为自动寻路提供的函数
	public void mapFindRoad()
	{
		// State 4096 is entered by removeFindPathVec and halts stepping until it changes.
		if (m_findPathVec == null || m_findPathVec.size() == 0 || m_Engine.isCurrentState(4096))
			return;
		int id = CtrlManager.getInstance().getfocusScreen().id;

		// Control ids in the 45000s belong to control 45, which is closed during auto walk.
		if (id / 1000 == 45)
			if (EntityManager.s_pUser.isAutoWalk)
			{
				CtrlManager.getInstance().closeCtrl(45);
			}
		if (m_findPathVec != null)
		{
			int size = m_findPathVec.size();
			if (size > 1)
			{
				// Element 0 is the current cell and element 1 the next step, so at least two nodes
				// are needed to move.
				Node pNextNode = (Node) m_findPathVec.elementAt(1);
				
				// Pixels to cells: x=130 gives cell 6.
				int myX = EntityManager.s_pUser.x / 20; // 我自己的坐标
				int myY = EntityManager.s_pUser.y / 20;
				if (myX == pNextNode.x && myY == pNextNode.y)
				{
					m_findPathVec.removeElementAt(1);
					// One node left means the path is finished.
					if (m_findPathVec.size() <= 1)
					{
						int findRoadSize = 0;
						if (m_autoFindRoad != null)
							findRoadSize = m_autoFindRoad.size();
						if (findRoadSize > 0)
						{
							// Arrival means the same map group (ids compared after /100, so 1203
							// and 1250 match) and the user's cell equal to target entries 1 and 2.
							if (m_autoFindCurPoint != null && MapEx.getInstance().m_ID / 100 == m_autoFindCurPoint[0].getData() / 100 && EntityManager.s_pUser.m_ucmapX == m_autoFindCurPoint[1].getData() && EntityManager.s_pUser.m_ucmapY == m_autoFindCurPoint[2].getData())
							{
								if (m_autoFindCurPoint[3].getData() == 1)
								{
									MyDataType[] tempDB = (MyDataType[]) m_autoFindRoad.elementAt(0);

									PacketProcess.getInstance().createPacket(1145, new MyByte(((byte) 3)), (MyInteger) tempDB[0]);
									MyGameCanvas.setConnectNowTime(true, false);
								}
								if (BusinessBase.ucAutoFight == 1)
								{
									EntityManager.s_pUser.openAutoAttack();
									BusinessBase.ucAutoFight = 0;
								}
								// Returns with one node still in the path, so the next call takes
								// the size <= 1 branch.
								return;
							}
							else
							{
								m_autoFindCurPoint = null;
								m_autoFindRoad = null;
								stopMapFind();
								// 停止本次漫游
							}
						}
						else
						{
							if (BusinessBase.ucAutoFight == 1 && m_autoFindCurPoint != null && MapEx.getInstance().m_ID / 100 == m_autoFindCurPoint[0].getData() / 100 && EntityManager.s_pUser.m_ucmapX == m_autoFindCurPoint[1].getData() && EntityManager.s_pUser.m_ucmapY == m_autoFindCurPoint[2].getData())
							{
								EntityManager.s_pUser.openAutoAttack();
								BusinessBase.ucAutoFight = 0;
							}
						}
						return;
					}
					pNextNode = (Node) m_findPathVec.elementAt(1);
				}
				EntityManager.s_pUser.tempMove(pNextNode.x, pNextNode.y);
			}
			else
			{
				// Only a one-node path reaches here, because an empty one returns at the top.
				m_maxSize = 0;
				int findRoadSize = 0;
				if (m_autoFindRoad != null)
					findRoadSize = m_autoFindRoad.size();
				// click Flag TRUE 为点击行走 要排除自动寻路
				boolean teamAutoFlag = (findRoadSize != 0 || User.followLeaderFlag || User.m_TouchFlag);

				if (m_autoactive == 0 && !teamAutoFlag)
				{
					int mapX = 0;
					int mapY = 0;
					if (null != npcp)
					{
						mapX = ((MyByte) npcp[0]).bData * 20;
						mapY = ((MyByte) npcp[1]).bData * 20;
						npcp = null;
					}
					else
					{

						mapX = EntityManager.s_pUser.x;
						mapY = EntityManager.s_pUser.y;
					}

					if (m_Engine.triggerPlayerAction())
					{
						CtrlManager.getInstance().closeCtrl(46);
						MapObject.setFocusedMapObj(null);
						m_autoactive = 1;
					}
				}
				if (!teamAutoFlag)
				{
					User.autoWalk_QueryTeamFlag = false;
					MapEx.PointX = EntityManager.s_pUser.x;
					MapEx.PointY = EntityManager.s_pUser.y;
					stopMapFind();
				}

				User.m_TouchFlag = false;
			}
		}
	}
	
	
	// 清除自动寻路的缓冲数据
	public void stopMapFind()
	{
		// Leaving the route before reaching the quest target sends packet 1403 and clears all auto
		// flags. The path is cleared in every case.
		if (BusinessBase.ucAutoQuest == 1 && m_autoFindCurPoint != null && (!(MapEx.getInstance().m_ID /100 == m_autoFindCurPoint[0].getData()/100) || EntityManager.s_pUser.m_ucmapX != m_autoFindCurPoint[1].getData() || EntityManager.s_pUser.m_ucmapY != m_autoFindCurPoint[2].getData()))
		{
			PacketProcess.getInstance().createPacket(1403, new MyShort((short) 29));
			Business.ucAutoFight = 0;
			Business.ucTmpAutoFigt = 0;
			BusinessBase.ucAutoQuest = 0;
		}
		User user = EntityManager.s_pUser;
		m_findPathVec = null;
		user.isAutoWalk = false;
		user.actionMan.isAutoMove = false;
		user.actionMan.addactiontype(0);
	}

	public Engine m_Engine;

	public void drawFindRoadScreen(Graphics g)
	{
		if (GameScreen.getInstance().isAutowalk)
		{
			if (GameScreen.getInstance().autofind == null)
				GameScreen.getInstance().autofind = ScreenBase.getFileStr("autofind");
			int px1, py1;

			py1 = (EntityManager.s_pUser.y - 125) - MapEx.getInstance().map.mapOffy;
			// The height terms cancel, so this moves the text 3 pixels down.
			py1 -= (Const.fontSmall.getHeight() - Const.fontSmall.getHeight() - 3);
			px1 = (MyGameCanvas.cw - Const.fontSmall.stringWidth(GameScreen.getInstance().autofind)) >> 1;
			Utils.drawStringWithBorder(g, GameScreen.getInstance().autofind, px1, py1, Const.fontSmall, Const.colorValArray[3], 0);
		}
		else
		{
			if (GameScreen.getInstance().autofind != null)
				GameScreen.getInstance().autofind = null;
			if (m_findPathVec != null && m_findPathVec.size() > 1)
			{
				int size = m_findPathVec.size() - 1;
				if (size <= m_maxSize && EntityManager.s_pUser.isAutoWalk)
				{
					// Percent of the path walked: m_maxSize 40 with 10 steps left gives 75. The
					// division is nonzero because size is at least 1 and no larger than m_maxSize.
					int nScale = (m_maxSize - size) * 100 / m_maxSize;// 让nScale在用户的屏幕上叠加

					drawProgressBar(g, nScale, Const.other_str[346]);
				}
			}
		}
	}

	public void drawProgressBar(Graphics g, int num, String str)
	{
		int px1, py1;
		// The width is measured only on the first call, so later strings are centred with that
		// first width.
		mapFindRoadStringlen = (mapFindRoadStringlen == 0) ? Const.fontSmall.stringWidth(str) : mapFindRoadStringlen;

		py1 = (EntityManager.s_pUser.y - 125) - MapEx.getInstance().map.mapOffy;
		py1 -= (Const.fontSmall.getHeight() - Const.fontSmall.getHeight() - 3);
		px1 = (MyGameCanvas.cw - mapFindRoadStringlen) >> 1;
		Utils.drawProgressbar(g, MyGameCanvas.cw >> 1, py1 + Const.fontSmall.getHeight(), num, 1, 0, 0);
		Utils.drawStringWithBorder(g, str, px1, py1, Const.fontSmall, Const.colorValArray[3], 0);
	}

	/**
	 * Does nothing without a path. A true move also drops the multi-leg route and shows a message.
	 */
	public void removeFindPathVec(boolean move)
	{
		if (m_findPathVec != null)
		{
			m_findPathVec.removeAllElements();
			m_findPathVec = null;
			m_maxSize = 0;
			m_autoactive = 1;
			User.m_TouchFlag = false;
			EntityManager.s_pUser.normalaction();
			EntityManager.s_pUser.isAutoWalk = false;
			EntityManager.s_pUser.actionMan.isAutoMove = false;

			m_Engine.enterState(4096, true);
			m_autoFindCurPoint = null;
			if (move)
			{

				CtrlManager.getInstance().MessageBox(Const.other_str[77], 1000L);
				m_autoFindRoad = null;
			}
		}
	}

	// 浏览地图逻辑
	public void setMapMultiple(int id)
	{

		switch (id)
		{
		case 46:
			m_curMap_npcInScreen = new Vector(5);
			m_curMap_teamPlayer = new Vector(5);
			updataMinMap();
			break;
		}
	}
	

	public void updataMinMap()
	{
		// 获取NPC的数据
		Utils.temp_Str3 = "光标坐标 (0,0)";
		getnewmapobj();
	}

	public Vector m_curMap_npcInScreen;
	
	// 查询改地图中NPC的位置信息
		public void getnewmapobj()
		{
			// Needs the vector created by setMapMultiple(46). Switch points come first and the
			// user is last.
			m_curMap_npcInScreen.removeAllElements();
			int nAmount = EntityManager.m_switchPointDB.size();
			for (int nIndex = 0; nIndex < nAmount; nIndex++)
			{
				m_curMap_npcInScreen.addElement(EntityManager.m_switchPointDB.elementAt(nIndex));
			}
			m_curMap_npcInScreen.addElement(EntityManager.s_pUser);
		}

	public Vector m_curMap_teamPlayer; // 屏幕上能够显示的队伍成员

	public int getMapMultiple()
	{

		// World width over 64: 128 columns give 128*20/64 = 40. Returns 1 when no map is loaded.
		return (MapEx.getInstance().map == null) ? 1 : ((MapEx.getInstance().map.getCols() * 20) / 64);

	}

	
	public Vector getMapVertex_virtual()
	{
		Vector tempVec = new Vector(5);
		MapEx map = MapEx.getInstance();
		// Corners are added in this order: (0,0), (cols,rows), (0,rows), (cols,0).
		Node nodeUp = getVirtual_nodeWorldPoint(map.index2worldPoint(0, 0), false);
		tempVec.addElement(nodeUp);
		Node nodeDown = getVirtual_nodeWorldPoint(map.index2worldPoint(map.map.getCols(), map.map.getRows()), false);
		tempVec.addElement(nodeDown);
		Node nodeLeft = getVirtual_nodeWorldPoint(map.index2worldPoint(0, map.map.getRows()), false);
		tempVec.addElement(nodeLeft);
		Node nodeRight = getVirtual_nodeWorldPoint(map.index2worldPoint(map.map.getCols(), 0), false);
		tempVec.addElement(nodeRight);
		return tempVec;
	}

	// 获得缩放后虚拟地图的左上点坐标
	public Node getVirtual_map_screenPosition()
	{

		int mapWidth = MapEx.nMapWorldW - (MyGameCanvas.cw << 1);
		int mapHeight = MapEx.nMapWorldH - (MyGameCanvas.ch << 1);

		int mapMultiple = (MapEx.getInstance().map.getCols() * 20 / 64);

		// When the scale matches the mini-map width, the map sits at (0,20). Otherwise the scaled
		// map is aligned to the bottom right, 25 pixels up. cw=240, mapWidth=2000, factor 40 gives
		// x=190.
		if (mapMultiple == (mapWidth / Const.MINI_MAP_WIDTH_CURRENTMAP))
		{
			return new Node(0, 20);
		}
		else
		{
			return new Node(MyGameCanvas.cw - mapWidth / mapMultiple, MyGameCanvas.ch - mapHeight / mapMultiple - 25);
		}
	}

	// 变更坐标
	public Node getVirtual_nodeWorldPoint(Node nodeReal, boolean needcreat)
	{
		// Needs a loaded map with at least 4 columns, or the scale factor is 0 and becomes a
		// divisor.
		int mapMultiple = (MapEx.getInstance().map.getCols() * 20 / 64);
		// With false the passed node itself is scaled and returned, so don't pass a node that is
		// still used elsewhere.
		if (needcreat)
			return new Node(nodeReal.x / mapMultiple, nodeReal.y / mapMultiple);
		else
		{
			nodeReal.x /= mapMultiple;
			nodeReal.y /= mapMultiple;
		}
		return nodeReal;
	}

	// 虚拟屏的模块
	// 找屏幕上显示的NPC
	public Vector findScreenNpc(int width, int height, int left, int top)
	{
		if (MapEx.getInstance().map == null)
			return null;
		int mapMultiple = (MapEx.getInstance().map.getCols() * 20 / 64);
		Vector tempVec = new Vector();
		Node mapLeftAndTop = getVirtual_map_screenPosition();
		// Index 0 of the result holds the map anchor or a (0,0) placeholder, so the user entry
		// lands at index 1, where flushUserPosInScreen looks for it.
		if (mapMultiple == (((MapEx.cellWidth >> 1) * (MapEx.getInstance().map.getCols() + MapEx.getInstance().map.getRows())) / Const.MINI_MAP_WIDTH_CURRENTMAP))
		{
			if (m_curMap_virtualVec != null)
			{
				if (m_curMap_virtualVec.size() != 0)
				{
					NodeList nVec = m_curMap_virtualVec;
					tempVec.addElement(nVec.elementAt(0));
				}
			}
		}
		else
		{
			tempVec.addElement(new Node(0, 0));
		}
		MyDataType[] tempData = isUserInScreen(width, height, left, top);
		if (tempData != null)
		{
			tempVec.addElement(tempData);
		}

		if (EntityManager.m_mapFindRoadVec == null || EntityManager.m_mapFindRoadVec.size() <= 0)
			return tempVec;

		MyByte type;
		int nAmount = EntityManager.m_mapFindRoadVec.size();
		for (int nIndex = 0; nIndex < nAmount; nIndex++)
		{
			MyDataType[] npcData = (MyDataType[]) EntityManager.m_mapFindRoadVec.elementAt(nIndex);

			// Only entries with element 7 equal to 0 are drawn. Elements 3 and 4 are cells, and
			// type 1 gets marker 3, others marker 2. The bounds exclude the edges, unlike the user
			// test.
			if (npcData[7].getData() == 0)
			{
				MyByte x = (MyByte) npcData[3];
				MyByte y = (MyByte) npcData[4];

				Node nodeWorldPoint = getVirtual_nodeWorldPoint(MapEx.getInstance().index2worldPoint(x.bData, y.bData), false);

				if ((nodeWorldPoint.x > left) && (nodeWorldPoint.x < (left + width)) && (nodeWorldPoint.y > top) && (nodeWorldPoint.y < (top + height)))
				{
					type = (MyByte) npcData[2];
					tempData = new MyDataType[4];
					if (type.bData == 1)
						tempData[0] = new MyByte((byte) 3);
					else
						tempData[0] = new MyByte((byte) 2);
					tempData[1] = npcData[1];
					// Virtual coordinates become screen coordinates by subtracting the view origin
					// and adding the mini-map position.
					tempData[2] = new MyInteger(nodeWorldPoint.x - left + mapLeftAndTop.x);
					tempData[3] = new MyInteger(nodeWorldPoint.y - top + mapLeftAndTop.y);

					tempVec.addElement(tempData);
				}
			}
		}
		return tempVec;
	}

	// 测试用户在不在屏幕中显示
	public MyDataType[] isUserInScreen(int width, int height, int left, int top)
	{
		MyDataType[] tempData;
		Node nodeWorldToMap = getVirtual_nodeWorldPoint(MapEx.getInstance().index2worldPoint(EntityManager.s_pUser.m_ucmapX, EntityManager.s_pUser.m_ucmapY), false);
		if (nodeWorldToMap.x >= left && nodeWorldToMap.x <= left + width && nodeWorldToMap.y >= top && nodeWorldToMap.y <= top + height)
		{
			Node vir_map_pos = getVirtual_map_screenPosition();
			// Entry layout: marker 0, name, screen x, screen y.
			tempData = new MyDataType[] { new MyByte((byte) 0), new MyString(EntityManager.s_pUser.getName()), new MyInteger(nodeWorldToMap.x - left + vir_map_pos.x), new MyInteger(nodeWorldToMap.y - top + vir_map_pos.y) };
		}
		else
			tempData = null;
		return tempData;

	}

	/**
	 * Keeps the user entry at index 1, matched by name: removed when off screen, otherwise
	 * replaced or inserted there, or appended when only the anchor exists.
	 */
	public void flushUserPosInScreen(Vector npcVec, MyDataType[] userPosInScreen)
	{
		MyDataType[] npcData;
		if (npcVec != null)
		{
			if (userPosInScreen == null) // 仍然在地图外,如果已经因为npc而触发过,则清除
			{
				if (npcVec.size() > 1)
				{
					npcData = (MyDataType[]) npcVec.elementAt(1);
					if (npcData[1].toString().equals(EntityManager.s_pUser.getName()))
					{
						npcVec.removeElementAt(1);
					}
				}
			}
			else if (userPosInScreen != null) // 之前不在可是现在在了,要在数据中添加或者修改
			{
				if (npcVec.size() > 1)
				{
					npcData = (MyDataType[]) npcVec.elementAt(1);
					if (npcData[1].toString().equals(EntityManager.s_pUser.getName()))
					{
						npcVec.setElementAt(userPosInScreen, 1);
					}
					else
					{
						npcVec.insertElementAt(userPosInScreen, 1);
					}
				}
				else
				{
					npcVec.addElement(userPosInScreen);
				}
			}
		}
	}

	public Vector findScreenMapRoad(int width, int height, int left, int top)
	{
		Vector tempVec = new Vector();
		if (EntityManager.m_curMapRoadVec != null)
			if (EntityManager.m_curMapRoadVec.size() > 1)
			{
				// Element 0 holds the road count, then 4 bytes per road: fromX, fromY, toX, toY.
				// Road 2 uses elements 9 to 12.
				int nAmount = ((MyByte) EntityManager.m_curMapRoadVec.elementAt(0)).bData;

				for (int nIndex = 0; nIndex < nAmount; nIndex++)
				{
					int uni = (nIndex << 2);
					MyByte ucFromX = (MyByte) EntityManager.m_curMapRoadVec.elementAt(1 + uni);
					MyByte ucFromY = (MyByte) EntityManager.m_curMapRoadVec.elementAt(1 + uni + 1);
					MyByte ucToX = (MyByte) EntityManager.m_curMapRoadVec.elementAt(1 + uni + 2);
					MyByte ucToY = (MyByte) EntityManager.m_curMapRoadVec.elementAt(1 + uni + 3);

					Node nodeWorldFrom_virtual = getVirtual_nodeWorldPoint(MapEx.getInstance().index2worldPoint(ucFromX.bData, ucFromY.bData), false);

					Node nodeWorldTo_virtual = getVirtual_nodeWorldPoint(MapEx.getInstance().index2worldPoint(ucToX.bData, ucToY.bData), false);

					// 测试两点是否在显示屏内
					if ((nodeWorldFrom_virtual.x >= left && nodeWorldFrom_virtual.x <= left + width && nodeWorldFrom_virtual.y >= top && nodeWorldFrom_virtual.y <= top + height)
							|| (nodeWorldTo_virtual.x >= left && nodeWorldTo_virtual.x <= left + width && nodeWorldTo_virtual.y >= top && nodeWorldTo_virtual.y <= top + height))
					{
						// Roads with either end visible are kept and drawn 12 pixels wide.
						NodeList nodeList = getRoadWorldPoint(new Node(nodeWorldFrom_virtual.x - left + getVirtual_map_screenPosition().x, nodeWorldFrom_virtual.y - top + getVirtual_map_screenPosition().y), new Node(nodeWorldTo_virtual.x - left + getVirtual_map_screenPosition().x, nodeWorldTo_virtual.y - top + getVirtual_map_screenPosition().y),
								12);
						if (nodeList != null)
							tempVec.addElement(nodeList);
					}
				}
			}
		return tempVec;
	}

	public static NodeList getRoadWorldPoint(Node nodeFrom, Node nodeTo, int _width)
	{
		NodeList nodeList;
		if (nodeFrom == null || nodeTo == null)
			nodeList = null;
		else
		{
			nodeList = new NodeList();
			// Half the band width is pushed along the perpendicular of the segment to get four
			// corners. From (0,0) to (10,0) with width 12: w=6, d=10, ox=0, oy=-6, giving
			// (0,-6),(0,6),(10,-6),(10,6). The endpoints must differ, since d is the divisor.
			int w = _width >> 1;
			int dx = nodeFrom.x - nodeTo.x;
			int dy = nodeFrom.y - nodeTo.y;
			int d = (int) Utils.sqrt(dx * dx + dy * dy);
			int ox = w * dy / d;
			int oy = w * dx / d;
			nodeList.addElement(new Node(nodeFrom.x - ox, nodeFrom.y + oy));
			nodeList.addElement(new Node(nodeFrom.x + ox, nodeFrom.y - oy));
			nodeList.addElement(new Node(nodeTo.x - ox, nodeTo.y + oy));
			nodeList.addElement(new Node(nodeTo.x + ox, nodeTo.y - oy));
		}

		return nodeList;
	}

	// 返回当前虚拟地图的左上点坐标
	public Node getLeftAndTopOfMap()
	{
		// Returns element 1 of the virtual list.
		if (m_curMap_virtualVec != null)
			if (m_curMap_virtualVec.size() != 0)
				return ((Node) m_curMap_virtualVec.elementAt(1));
		return null;
	}

	// 小地图功能

	public void currentMapScreenInit(CustomScreen cs, int operateKey)
	{
		// Key 0 resets the virtual list. Keys within KEY_VALUE[3]..[4] go to screen 3, and 99 is
		// forwarded as key 0.
		int nKey = operateKey;
		if (nKey == 0)
		{
			m_curMap_virtualVec = new NodeList();
		}

		else
		{ // 获得当前的地图
			OnCustomScreen gs = (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(3);
			if (gs != null)
				if (nKey <= Const.KEY_VALUE[4] && nKey >= Const.KEY_VALUE[3])
				{

					((GameScreen) gs).keyPressed(nKey);
				}
				else if (nKey == 99)
				{
					((GameScreen) gs).keyPressed(0);
				}
		}

	}

	// 点击后更新位置
	public void upDatePosition(CustomScreen cs, int SignX, int SignY)
	{
		if (cs != null)
			if (cs.getCtrl(46004) != null)
			{
				((TextEx) cs.getCtrl(46004)).clean();
				StringBuffer sb = Utils.AppendStr(null, Const.other_str[79]);
				Utils.AppendStr(sb, "(");
				Utils.AppendStr(sb, EntityManager.s_pUser.m_ucmapX);
				Utils.AppendStr(sb, ",");
				Utils.AppendStr(sb, EntityManager.s_pUser.m_ucmapY);
				Utils.AppendStr(sb, ")");
				((TextEx) cs.getCtrl(46004)).addString(sb.toString());
				sb = Utils.AppendStr(null, Const.other_str[78]);
				Utils.AppendStr(sb, "(");
				// Pixels to cells, so 130 shows as 6.
				Utils.AppendStr(sb, (SignX / 20));
				Utils.AppendStr(sb, ",");
				Utils.AppendStr(sb, SignY / 20);
				Utils.AppendStr(sb, ")");
				((TextEx) cs.getCtrl(46004)).addString(sb.toString());
			}

		return;
	}

}
