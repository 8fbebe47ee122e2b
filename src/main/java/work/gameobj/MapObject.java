/*
 * Places a character on the tile map and tracks its state for display. It builds a body sprite
 * from a numeric look code and stores stats in m_InfoData, a vector read by index, where the index
 * depends on the object type. It keeps a tile position and a pixel position and moves between
 * them: setMapPosition and flushPosition turn tiles into world pixels, while move and otmove shift
 * pixels and recompute the tile by dividing by 20. setTarget runs A* and fills vecFindRoad, which
 * autoMove consumes one node at a time through the ActionManagement that every instance creates.
 * setHarm changes HP, MP or SP, pushes floating digits through setBloodNum, and drawBool animates
 * them. Static fields (focus and lock targets, the shared aperture and shadow sprites) are shared
 * by all instances.
 */
package work.gameobj;

import base.draw.ISpriteEx;
import base.math.AStar;
import base.math.Node;
import base.tool.ObjectDatabase;
import base.tool.Utils;
import base.tool.lIntegerMap;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.ImagePointer;
import work.business.Business;
import work.business.BusinessTwo;
import work.business.CmdProcessor;
import work.map.MapEx;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.GameScreen;
import work.ui.Digit;
import work.wnds.ActionManagement;
import work.wnds.BattleStatus;

/**
 * Fields x, y, m_ucmapX/Y, m_ucOffx/y, m_ObjType and actionMan are inherited from Entity.
 */
public class MapObject extends Entity {

	/*MapObject有的特有狀態*/
	public static MapObject focusedMapObj; // 点击所选的 角色
	/**
	 * Holds the last non-null object passed to setFocusedMapObj; passing null leaves it unchanged.
	 */
	static public MapObject focuseTempObj;
	/**
	 * Set by setFocusedObj and cleared when the locked object's HP reaches 0; drawfocusedObj drops
	 * its marker once this is null.
	 */
	public static MapObject focuseTempObj1;
	public ISpriteEx focusedObj;
	
	public static lIntegerMap modeTempInfoData = new lIntegerMap();
	/**
	 * Created lazily by setghost (through drawGhostObject when life is 0 or less) and cleared by
	 * delghost.
	 */
	public ISpriteEx ghost;
	public ISpriteEx Sword;
	public boolean isKO;
	public int m_ID; // 角色ID
	public String m_Name = ""; // 角色名字
	/**
	 * name_W caches the pixel width of m_Name; name_len stores the length it was measured at, so
	 * drawName re-measures only when the length changes.
	 */
	public int name_W = 0;
	public byte objDirect;
	public int name_len;
	public ISpriteEx temppBody;
	public int level;
	public static ISpriteEx m_BattleISprieIcon;

	
	/**
	 * Parameter slots, read by position. The get*ParamAt helpers return 0 or null past the end,
	 * but setHarm, getCurMp and the ID getters index it directly and need the slot to exist.
	 */
	public Vector m_InfoData; // 角色相关信息数据
	/**
	 * Shared by all instances; initlook loads it the first time a non-zero look is built.
	 */
	public static ISpriteEx s_paperture;
	/**
	 * Loaded lazily in drawObject; the call that loads it paints no shadow.
	 */
	public static ISpriteEx shadow; // 角色脚下的影子
	public static ISpriteEx taskNpcFlagIcon;
	public byte oldDirect = -1;

	/**
	 * Each entry is a Digit[] for one number; setBloodNum drops the oldest entry before adding, so
	 * it holds at most one entry from that path.
	 */
	public Vector m_valNum;

	//角色名字颜色 / 背景色
	public int nameColor = Const.colorValArray[0];
	public int nameBakColor = 0;
	public static long byattackmapobj_time = 0;
	public static int byattackmapobj_id = 0;
	/**
	 * A* path of Node tiles with the starting tile already removed; autoMove pops nodes from the
	 * front.
	 */
	public Vector vecFindRoad = null; // 存放查找到的路径

	/**
	 * While set, focus clicks do not replace focusedMapObj; setHPHarm clears it when this object's
	 * HP reaches 0.
	 */
	public static MapObject Lockobj;// 当前锁定的 对象
	public byte m_ucActionFlag;
	public boolean bIsMoving = false;
	public byte ucMoveTimes = 0;
	public short DirectKey = 0;

	public ISpriteEx m_Vehicle;
	public ISpriteEx m_Mounts;

	public Pet m_showPet = null;
	/**
	 * LightEffect entries; a null or non-LightEffect entry is removed on the next updateEffect
	 * pass.
	 */
	public Vector leffectpak = new Vector(2);// 效果管理
	/**
	 * BattleStatus entries, at most one per magic id when added through addStatusLeffectpak.
	 */
	public Vector statusLeffectpak = new Vector(2);// 效果管理
	public short nextpx;
	public short nextpy;
	public short moveSpeed = 0;
	public int lookface=0;
	/**
	 * Target tile set by setTarget; isMove compares it with the current tile.
	 */
	public short m_ucBackMapX; // 目标地 地图格x
	public short m_ucBackMapY; // 目标地 地图格y
	
	public boolean isdraw=false;
	public boolean isgetdraw = false;
	public boolean hp_h = false;
	public int tempMoveKey;
	public int curHP;
	public int curMp;
	public int maxHP = 0;
	public int maxMp;
	public byte state;
	public static int maxVisibalePlayers = 20;
	public boolean isShowp = false;
	/**
	 * hp, maxhp, mp, maxmp and sp cache the last values read by the getters; the setters reset
	 * them to -1 after changing the stored value.
	 */
	long ti1 = 0;
	int hp = -1;
	int maxhp = -1;
	int mp = -1;
	int maxmp = -1;
	int sp = -1;//怒气值
	public byte walktype = (byte) 7;
	public ISpriteEx pBody;
	public byte direct;

	/**
	 * Builds pBody from lookFace; a negative look builds nothing. The category is lookFace /
	 * 100000: 1 and 2 copy the shared player template and record the category as sex, 7 loads an
	 * NPC sprite, and 8 builds a mount. For example, 752905 / 100000 = 7 and 752905 / 100 = 7529,
	 * so the NPC template is copied and action 5 (752905 % 100) is set. Looks 7450–7475 have
	 * category 0, so no category branch runs; the range check below loads them directly. If pBody
	 * is still null at the end, a plain sprite is read and its resource requested.
	 */
	public void initlook(int lookFace, int version)
	{		
		if (lookFace >= 0)
		{
			{
				if (lookFace == 0)
				{
					pBody = ISpriteEx.readSpriteEx(""+lookFace, "", 2);
				}
				else
				{
					if (s_paperture == null)
					{
						s_paperture = ISpriteEx.readSpriteEx(Const.m_Isp203, Const.pathsStr[3], 0);
						s_paperture.setAction(1, 0);
					}
					// Integer division gives the category digit; for example 123456 / 100000 = 1.
					int look =lookFace/100000;

					if (look == 1)
					{
						updateOt_body(EntityManager.otplay);
						ISpriteEx.nullImg(pBody, look);
						pBody.sex = look;
					}
					else if (look == 2)
					{
						
						updateOt_body(EntityManager.otplay);
						ISpriteEx.nullImg(pBody, look);
						pBody.sex = look;
						
					}
					else if (look == 7)
					{
						int npclook = (lookFace / 100);
						int look1;
						boolean isnpc = false;
						look1 = lookFace;
						if (npclook == 7529)
						{
							// For NPC look 7529, the template is used when one exists, and the
							// method returns before the generic NPC load.
							if ( EntityManager.npcbasemode != null)
							{
								updatebody(EntityManager.npcbasemode);
								pBody.setAction(lookFace % 100, 0);
								return;
							}

							look1 =  npclook;
						}

						if(!isnpc){
						pBody = ISpriteEx.readSpriteEx(look1, version, 7);
						}
						// When the sprite has no buffered data but is marked as a default body,
						// the resource is requested unless BattleStatus.getRepeat already reports
						// this look. The method then returns before any action is set.
						if (pBody.m_szBufDat == null && pBody.isDefaultBody)
						{
							if (!BattleStatus.getRepeat(look1))
							{
								ISpriteEx.requestRes(look1,0);
								return;
							}
						}
						else if (!isnpc)
							CmdProcessor.updateObject(look1, pBody);
						if (npclook == 7529)
						{
							pBody.setAction(lookFace % 100, 0);
						}
						else
							normalaction();
					}
					else if (look == 8)
					{
						pBody = Engine.createMounts(lookFace, true,0,null);
					}

					// Runs after the category branches, so these looks replace whatever body was
					// built above.
					if((lookFace >= 7450 && lookFace <= 7475)||lookFace == 2030000 || lookFace == 7474){
						pBody = ISpriteEx.readSpriteEx( lookFace, 0, 0);
						pBody.setAction( 0, 0);
					}
					if(pBody == null){
						pBody = ISpriteEx.readSpriteEx( lookFace, 0, 0);
						pBody.lookfct = lookFace;
							if (pBody.m_szBufDat == null && pBody.isDefaultBody&& !BattleStatus.getRepeat(lookFace))
								ISpriteEx.requestRes(lookFace,0);
					
					}
				}
			}
		}
	}

	/**
	 * Creates an empty body if none exists, even when obj is null, and then shares the template's
	 * tables and arrays by reference rather than copying their contents.
	 */
	public void updatebody(ISpriteEx obj)
	{
		if (pBody == null){
			pBody = new ISpriteEx();
		}
		if (obj == null){
			return;
		}
		pBody.lookfct = obj.lookfct;
		pBody.s_ActionIndex = obj.s_ActionIndex;
		pBody.m_pImgFlag = obj.m_pImgFlag;
		pBody.m_szBufDat = obj.m_szBufDat;
		pBody.m_pImgAInedx = obj.m_pImgAInedx;
	}
	/**
	 * After sharing, gives pBody its own copy of the image-flag array so that later writes into
	 * pBody.m_pImgFlag do not reach the template's array. obj must not be null.
	 */
	public void updateOt_body(ISpriteEx obj)
	{
		updatebody(obj);
		if (obj.m_pImgFlag != null){
			pBody.m_pImgFlag = new int[obj.m_pImgFlag.length];
			for(int i =0;i<obj.m_pImgFlag.length;i++){
				pBody.m_pImgFlag[i] = obj.m_pImgFlag[i];
			}
		}
	}
	/**
	 * A look of 0 falls back to getLookFace when parameter data exists. For categories 1 and 2, a
	 * hair of 0 defaults to 1 or 5, and the image id is 700500 + hair (hair 3 gives 700503),
	 * placed in image slot 0. The move or idle action is then re-run so the sprite uses the new
	 * image. Category 3 instead sets an attack frame.
	 */
	public void resetHair( int hair,int look,int modeTyep)
	{		
		int lookFace = look;
		if (lookFace == 0 && m_InfoData != null){
			lookFace = getLookFace();
		}
		int tempLook = lookFace/100000;
		if (tempLook == 1||tempLook == 2)
		{
				if (hair == 0 && tempLook== 1){
				hair= 1;
			}
			else if (hair == 0 && tempLook == 2){
				hair = 5;
			}
			hair = 700500 + hair;
			pBody.setImg(0, hair, 1);
			if(m_ucActionFlag == 1){
				actionMan.moveAction();
			}else{
				normalaction();
			}
	
		}
		else if(tempLook == 4 || tempLook == 3){
			int i= (lookFace %100000/ 100 * 10000);
			if ( pBody != null && tempLook == 3){
			
				ObjectDatabase byattack_index;
				// Bodies with lookfct 1001 use the shared attack index table; every other body
				// uses its own action table.
				if (pBody.lookfct == 1001){
					byattack_index = EntityManager.c_attackActionIndex;
				}else{
					byattack_index = pBody.s_ActionIndex;
				}
			
				pBody.setAction(Engine.ActionFrameIndex(2, 1, byattack_index), 0);
			}
		}

		
	}
	/**
	 * Shares three fields with sprite by reference; pBody must already exist.
	 */
	public void setBody(ISpriteEx sprite){
			pBody.m_pImgFlag = sprite.m_pImgFlag;
			pBody.m_szBufDat = sprite.m_szBufDat;
			pBody.lookfct = sprite.lookfct;
	}
	public ISpriteEx getBody(){
		return pBody;
	}
	public MapObject() 
	{
		super();
		actionMan = new ActionManagement(this);
	}

	/**
	 * Stores the tile and the facing direction, computes the pixel position with flushPosition,
	 * and only then builds the body with initlook.
	 */
	public MapObject(int nMapx, int nMapy, byte DirectKey, int lookFace, int hair_, int version)
	{
		pBody = null;
		actionMan = new ActionManagement(this);
		m_ucOffx = 1;
		m_ucOffy = 1;
		m_ucmapX = (byte)nMapx;
		m_ucmapY = (byte)nMapy;
		direct = DirectKey;
		flushPosition();
		initlook(lookFace, version);
	}

	/**
	 * A null mo clears focusedMapObj (when nothing is locked) but leaves focuseTempObj unchanged.
	 */
	public static void setFocusedMapObj(MapObject mo)
	{
		if(Lockobj == null)
		focusedMapObj = mo;
		if(mo != null)
			focuseTempObj = mo;
	}

	public int getID()
	{
		return m_ID;
	}

	public String getName()
	{
		return m_Name;
	}

	/**
	 * The level slot depends on the type code: index 4 for types 64 and 2, index 5 for types 4 and
	 * 1; any other type gives 0.
	 */
	public short getLevel()
	{
		if (GetObjType() == 64) {
			return getShortParamAt(4);
		} else if (GetObjType() == 4) {
			return getShortParamAt(5);
		} else if (GetObjType() == 2) {
			return getShortParamAt(4);
		} else if (GetObjType() == 1) {
			return getShortParamAt(5);
		} 
		return 0;
	}

	public int getLookFace()
	{
		return 0;
	}

	public short getPK()
	{
	 	return (short)-1;
	}

	/**
	 * Bit 0 of this value drives the blinking name color in set_PK_nameColor and chgBlue.
	 */
	public int getEffect()
	{
		if ((GetObjType() == 64)) {
			return getIntParamAt(2);
		} else if ((GetObjType() == 4)) {
			return getIntParamAt(4);
		} else if (this instanceof OtherPlayer && (GetObjType() == 2)) {
			return getIntParamAt(3);
		}
		return 0;

	}
	public void setNameColor(int c_val, int b_val)
	{
	}
	public long chgBlueTime;
	/**
	 * Picks the name color and background for obj in steps, each of which can override the one
	 * before. It returns immediately on maps with either flag bit 0x4000000 or 0x40000000. It
	 * starts from PK thresholds: for example, 35 falls in the 21–50 band and gives color index 2.
	 * It then applies team or league coloring to anyone other than the user and type 4. For type
	 * 64 it applies the user's PK-mode coloring when the mode is 3–7. The result reaches
	 * setNameColor (empty in this class) only while no blink timer is running.
	 */
	public static void set_PK_nameColor(MapObject obj)
	{
		if ((MapEx.getInstance().m_Type & 0x4000000) != 0 || (MapEx.getInstance().m_Type & 0x40000000) != 0){
			return;
		}
		int ucPK = obj.getPK();
		obj.getByteParamAt(49);
		int nameBakColor = 0x0;
		int nameColor = 0x00;
		int effect = obj.getEffect();
		
		
		// Without effect bit 0, the blink timer is reset to 0. With the bit, the color is set to
		// index 8 and the timer starts only the first time.
		if ((effect & 1) == 0){
			if (ucPK <= 20){
				nameColor = Const.colorValArray[0];
			}
			else if (ucPK <= 50) {
				nameColor=Const.colorValArray[2];
			
			}
			else if (ucPK <= 100){
				nameColor = Const.colorValArray[7];
			
			}
			else{
				nameBakColor = 0x0;
				nameColor =Const.colorValArray[10];
			}
			obj.chgBlueTime = 0;
		}
		else{
			if (obj.chgBlueTime == 0)
			{
				nameColor = Const.colorValArray[8];
				obj.chgBlueTime = System.currentTimeMillis();
			}
		}
		
		if (!(EntityManager.s_pUser.getID() == obj.getID() || (obj.GetObjType() == 4)))// 我不算
		{
			//同队
			if ((MapEx.getInstance().m_Type & 0x80000) != 0)
			{
				if (Business.getBusiness().isInATeam(obj.getID()) ){
					nameColor = Const.colorValArray[3];
				}
				else{
					nameColor = Const.colorValArray[2];
				}
				
			}	
			// 同盟
			else if ((MapEx.getInstance().m_Type & 0x8000000) != 0)
			{
				if (Business.getBusiness().isLeagueSynMember(obj))
					nameColor = Const.colorValArray[8];
				else if (EntityManager.s_pUser.get_SYN_ID() == obj.get_SYN_ID()){
					nameColor = Const.colorValArray[3];
				}
				else{
					nameColor = Const.colorValArray[2];
				
				}
			}
		}
		if (obj.GetObjType() == 64)
		{
			int pkMode = EntityManager.s_pUser.getByteParamAt(49);

			if (pkMode >= 3 && pkMode <= 7){
				
				nameColor = getModeUserColor(pkMode, obj);
	
			
			}
		}
		if (obj.chgBlueTime == 0)
			obj.setNameColor(nameColor, nameBakColor);
	}
	// 人物PK模式
	public static int getModeUserColor(int pkMode, MapObject mOtherPlayer)
	{
		int nameColor;
		
		if ((pkMode != 6 || EntityManager.s_pUser.get_Race_ID() == mOtherPlayer.get_Race_ID())
				&& (pkMode != 7 || EntityManager.s_pUser.get_Tribe_ID() == mOtherPlayer.get_Tribe_ID())
				&& (pkMode != 5 || EntityManager.s_pUser.getBattleGroupFlag() == ((OtherPlayer)mOtherPlayer).getBattleGroupFlag()))
		{
			if (pkMode == 3 && (!Business.getBusiness().isInATeam(mOtherPlayer.getID())))
			{
				nameColor = Const.colorValArray[2];
			}
			else if (pkMode != 4 || Business.getBusiness().isLeagueSynMember(mOtherPlayer))
			{
				nameColor = Const.colorValArray[8];
			}
			else
			{
				nameColor = Const.colorValArray[2];
			}
		}
		else{
			nameColor = Const.colorValArray[2];
		}
	
		return nameColor;
	
	}

	/**
	 * Toggles a blinking name while obj has effect bit 0. Every time more than 500 ms has passed
	 * since the last switch, an index-8 color becomes index 0 (index 6 when this is the user) and
	 * any other color becomes index 8. The timer is restarted on each switch.
	 */
	public void chgBlue(MapObject obj)
	{
		if ((obj.getEffect() & 1) == 0){
			return;
		}
		// 记录状态变化的时间
		if (System.currentTimeMillis() - obj.chgBlueTime > 500 )
		{
			if (obj.nameColor == Const.colorValArray[8])
			{
				if (EntityManager.s_pUser.getID() == this.getID())
				{
					obj.nameColor = Const.colorValArray[6];
				}
				else
				{
					obj.nameColor = Const.colorValArray[0];
				}
			}
			else {
				obj.nameColor = Const.colorValArray[8];
			}
			obj.chgBlueTime = System.currentTimeMillis();
		}
	}

	public void setghost(){
		if(ghost == null){
			ghost = ISpriteEx.readSpriteEx( "74290000", Const.pathsStr[3], 0);
			ISpriteEx.setImg(ghost, 744901, 0);
			ghost.setAction(0,0);
		}	
	}
	/**
	 * The first call loads the sword sprite and registers status id 4 (magic status 4);
	 * delStatusleddect(4) removes both.
	 */
	public void setSword(){
		if(Sword == null){
			Sword = ISpriteEx.readSpriteEx( "7631", Const.pathsStr[3], 0);
			Sword.setAction(0,0);
		
			addStatusLeffectpak(4, 0, (short) 4);
		}
		
	}
	/**
	 * Clearing the ghost allows movement again; types 1 and 64 then queue action 0 whether or not
	 * a ghost existed.
	 */
	public void delghost(){
	
		if(ghost != null){
			ghost = null;
			actionMan.ismove = true;
		}
		if(m_ObjType == 1 ||m_ObjType == 64){
			if(actionMan != null){
				actionMan.addactiontype(0);
				
			}
		}
	}
	public void delSword(){
		if(Sword != null)
			Sword = null;
		
	}
	public void moveAction()
	{
		if (actionMan != null){
			actionMan.moveAction();
		}
	}
	
	/**
	 * Direction 3 calls setActionCoutiune(2, true) and direction 1 calls it with false; other
	 * directions leave the body as it is.
	 */
	public void setActiondir()
	{
		if( pBody != null){
			if(direct== 0x03){
				pBody.setActionCoutiune(2,true);
			}if(direct== 0x01){
				pBody.setActionCoutiune(2,false);
			}
		}
	}
	public void knockdownAction()
	{
		if (actionMan != null){
			actionMan.knockdownAction();
		}

	}

	public void deathAction()
	{
		if (actionMan != null){
			actionMan.deathAction();
		}
	}

	public void passiveAttackAction()
	{
		if (actionMan != null){
			actionMan.passiveAttackAction();
		}
	}

	public void attackAction(int value)
	{
		if (actionMan != null){
			actionMan.attackAction(value);
		}
	}

	public void normalaction()
	{
		if (actionMan != null){
			actionMan.normalaction();
		}
	}
	public void updateAction(int nAction)
	{
		if(pBody != null)
		pBody.setAction(nAction, 0);
	

	}
	public void setMapPosition(int nmapX, int nmapY)
	{
		SetMapPosition(nmapX, nmapY);
	}
	/**
	 * Stores the tile, copies it into the action manager's back coordinates, recomputes the world
	 * pixels, and updates the map's draw ordering. The manager is created here if it is missing.
	 */
	private void SetMapPosition(int nmapX, int nmapY)
	{
		m_ucmapX = (byte)nmapX;
		m_ucmapY = (byte)nmapY;
		if(actionMan == null){
			actionMan = new ActionManagement(this);
		}
		

		actionMan.m_ucBackMapX = m_ucmapX;
		actionMan.m_ucBackMapY = m_ucmapY;
		flushPosition();
		MapEx.getInstance().updateMapObjectDraw(this,false);
	}

	/**
	 * Reports whether the target tile differs from the current one; with isSet, the target is
	 * synced so the next call returns false. Example: current (5,5) and target (6,5) returns true,
	 * and with isSet the target becomes (5,5).
	 */
	public boolean isMove(boolean isSet)
	{
		if (m_ucBackMapX != m_ucmapX || m_ucBackMapY != m_ucmapY){
			if (isSet)
			{
				m_ucBackMapX = m_ucmapX;
				m_ucBackMapY = m_ucmapY;
			}

			return true;
		}

		return false;
	}

	/**
	 * Converts the tile position to world pixels through the map's index2worldPoint; each
	 * coordinate is narrowed to short.
	 */
	public void flushPosition()
	{
		MapEx pMap = MapEx.getInstance();
		Node point = pMap.index2worldPoint(m_ucmapX, m_ucmapY);

		x = (short)point.x;
		y = (short)point.y;
	}

	//聚焦图并显示
	public void drawFocusedAperture(int nScreenX, int nScreenY, Graphics g)
	{
		// Paints the shared aperture and then advances its frame with a delay argument of 100.
		if(s_paperture != null){
			s_paperture.paint(nScreenX, nScreenY, g);
			s_paperture.nextActionFrame(100);
		}
	}
	//设置聚焦框的显示
	public void setfocuseimg(boolean isattackobj){
			if(s_paperture != null){
			if(isattackobj )
				s_paperture.m_pImgFlag[0] = 6910000;
			else
				s_paperture.m_pImgFlag[0] = 6900000;
			}
	}
	
	/**
	 * Returns 0 past the end of the vector. The element at nPosition must be a MyByte; the short
	 * and int getters below need MyShort and MyInteger.
	 */
	public byte getByteParamAt(int nPosition)
	{
		return nPosition<m_InfoData.size() ? ((MyByte)m_InfoData.elementAt(nPosition)).bData : 0;
	}

	public short getShortParamAt(int nPosition)
	{
		return nPosition<m_InfoData.size() ? ((MyShort)m_InfoData.elementAt(nPosition)).sData : 0;
	}

	public int getIntParamAt(int nPosition)
	{
		return nPosition<m_InfoData.size() ? ((MyInteger)m_InfoData.elementAt(nPosition)).nData : 0;
	}

	/**
	 * Three possible results: null past the end, "" when the slot is not a MyString, otherwise the
	 * string.
	 */
	public String getStringParamAt(int nPosition)
	{
		if(nPosition<m_InfoData.size()){
			MyDataType mt =(MyDataType) m_InfoData.elementAt(nPosition);
			if(mt instanceof MyString){
				MyString mts = (MyString) mt;
				return mts.getString();
			}else{
				return "";
			}
		}else {
			return null;
		}

	}

	/**
	 * Applies one stat change by attack type: 12 is a critical HP change with a text effect 30 px
	 * right of and 50 px above the object; 13 shows an Exp label and style-6 digits without
	 * changing any stat; 1 changes HP; 3 changes MP; 9 changes SP. Any other type does nothing. A
	 * type of -1 sets hp_h, which setHPHarm uses to choose the digit style.
	 */
	public void setHarm(int value, int type, int attacktype, int sort, int attack_obj_type)
	{
		hp_h = false;
		if (type == -1){
			hp_h = true;
		}
		switch (attacktype)
		{
			case 12:// 暴击
			{	
				
				setHPHarm(value,sort, true, attack_obj_type);
				int tx = MapEx.getInstance().worldtoscreenPosX(x + 30);
				int ty = MapEx.getInstance().worldtoscreenPosY(y - 50);
				addLeffectObj(new LightEffect(tx,ty,"暴击",null,-1,this, 1));
				break;
			}
			case 13:
			{	
				int tx = MapEx.getInstance().worldtoscreenPosX(x + 30);
				int ty = MapEx.getInstance().worldtoscreenPosY(y - 50);
				addLeffectObj(new LightEffect(tx,ty,"Exp",null,-1,this, 1));
				setBloodNum(value, tx, ty, 6, 0);
				break;
			}
			case 1:// hp
			{	
				setHPHarm(value, sort, false,attack_obj_type);
				break;
			}
			case 3:// mp
			{	
				setMpAdd(value);
				if (this instanceof User)
				{
					EntityManager.s_pUser.setopentattack();
				}
				break;
			}
			case 9:// sp
			{	
				setSpAdd(value);
				if (this instanceof User)
				{
					EntityManager.s_pUser.setopentattack();
				}
				break;
			}
		}
	}

	// 增加怒气值Sp 并显示数值
	private void setSpAdd(int value)
	{
		int type = 14;
		byte imageIndex = 8;
		if (this instanceof User)
		{
			int cursp = ((MyDataType)m_InfoData.elementAt(type)).getData();
			if (cursp < 0){
				cursp += 65535;
			}
			cursp += value;
			if (cursp > 150){
				cursp = 150;
			}
			((MyDataType)m_InfoData.elementAt(type)).setType(cursp);
			sp = -1;
		}
		int tx = MapEx.getInstance().worldtoscreenPosX(x);
		int ty = MapEx.getInstance().worldtoscreenPosY(y - 60);
		setBloodNum(value, tx, ty, imageIndex, 20);
	}

	// 增加MP(不超过最大值) 并显示数值
	private void setMpAdd(int value)
	{ 
		byte imageIndex = 8;
		int type = 24;
		if (this instanceof User)
		{
			type = 12;
		}
		else if (this instanceof Pet)
		{
			type = 11;
		}
		else if (m_ObjType == 4)
		{
			return;
		}
		else if (m_ObjType == 2)
		{
			type = 12;
		}
		int curMP;
		if (this instanceof Pet)
		{
			curMP = EntityManager.m_fightEudemonInfo[2].getData();
		}
		else
		{
			curMP = ((MyDataType)m_InfoData.elementAt(type)).getData();
		}
		int maxMp = 0;
		int maxtype = 0;
		if (!(this instanceof Pet))
		{
			if (m_ObjType == 4)
			{
				maxtype = 7;
			}
			else if (m_ObjType == 2)
			{
				maxtype = 13;
			}
			else if (m_ObjType == 64)
			{
				maxtype = 25;
			}
			else if( m_ObjType == 1)
			{
				maxtype = 13;
			}
			maxMp =  ((MyDataType)m_InfoData.elementAt(maxtype)).getData();
		}
		else
		{
			maxMp = EntityManager.m_fightEudemonInfo[3].getData();
		}
		curMP += value;
		if (curMP < 0)
		{
			curMP = 0;
		}
		if (curMP > maxMp){
			curMP = maxMp;
		}
		if (this instanceof Pet)
		{
			EntityManager.m_fightEudemonInfo[2].setType(curMP);
			mp = -1;
		}
		else
		{
			((MyDataType)m_InfoData.elementAt(type)).setType(curMP);
		}
		//计算漂浮字符
		int tx = MapEx.getInstance().worldtoscreenPosX(x);
		int ty = MapEx.getInstance().worldtoscreenPosY(y - 70);
		setBloodNum(value, tx, ty, imageIndex, 10);
	}

	// 计算HP变化(不超过最大值) 并显示伤害值
	private void setHPHarm(int value, int sort, boolean isBaoji, int attack_obj_type)
	{
		byte imageIndex;
		int type;

		//起始颜色
		if (attack_obj_type == 4
				|| GetObjType() == 4)
		{
			imageIndex = 5;
		}
		else
		{
			imageIndex = 7;
		}
		if (hp_h && value >= 0){
			imageIndex = 6;
		}
		
		if(!isBaoji){
			if(sort == 1020 || sort == 1040){
					if( value > 0){
						imageIndex = 6;
					}
			}
			// Sort 4030 stops the chain, so a non-user target keeps the style chosen earlier even
			// for a positive value.
			if(sort == 4030){
				if (this instanceof User){
					imageIndex = 5;
				}
			}
			else if(sort == 4061  || sort ==4601 ){
				imageIndex = 6;
			}
			else if(sort == 4062 || sort == 4602||sort == 4063 || sort == 4603||sort == 4110 ){
				imageIndex = 8;
			}
			else if(value> 0){
				imageIndex = 6;
			}
			
		}
		type = 22;
		if (this instanceof User)
		{
			type = 10;
		}
		else if (this instanceof Pet)
		{
			type = 9;
		}
		else if (m_ObjType == 4)
		{
			type = 6;
		}
		else if (m_ObjType == 2)
		{
			type = 10;
		}
		if (this instanceof Pet)
		{
			curHP = EntityManager.m_fightEudemonInfo[0].getData();
		}
		else
		{
			curHP = ((MyDataType)m_InfoData.elementAt(type)).getData();
		}
		int maxtype = 0;
		if (!(this instanceof Pet))
		{
			if (m_ObjType == 4)
			{
				maxtype = 7;
			}
			else if (m_ObjType == 2)
			{
				maxtype = 11;
			}
			else if (m_ObjType == 64)
			{
				maxtype = 23;
			}
			else if(m_ObjType == 1)
			{
				maxtype = 11;
			}
			maxHP = ((MyDataType)m_InfoData.elementAt(maxtype)).getData();
		 }
		else
		{
			maxHP = EntityManager.m_fightEudemonInfo[1].getData();
		}
		
		// A negative stored value is raised by 65535 before the change is applied.
		if (curHP < 0){
			curHP += 65535;
		}
		// HP that is already 0 changes only for sort 1040; otherwise no digits appear either.
		if (curHP != 0 || sort == 1040)
		{
			curHP += value;
			if (curHP  <= 0)
			{
				curHP = 0;

				// When the user's HP reaches 0, any pending path in Business.m_findPathVec is
				// discarded.
				if (this instanceof User &&
						Business.m_findPathVec != null &&
						Business.m_findPathVec.size() > 0)
				{
					Business.m_findPathVec.removeAllElements();
					Business.m_findPathVec = null;
				}
			}
			if (curHP > maxHP){
				curHP =  maxHP;
			}
			if (this instanceof Pet)
			{
				EntityManager.m_fightEudemonInfo[0].setType(curHP);
			}
			else
			{
				((MyDataType)m_InfoData.elementAt(type)).setType(curHP);
				hp = -1;
			}

			if (curHP <= 0)
			{
				// 封锁目标设置为空
				if (Lockobj == this)
				{
					Lockobj = null;
					focuseTempObj1 = null;
				}
			}
			int tx = MapEx.getInstance().worldtoscreenPosX(x);
			int ty = MapEx.getInstance().worldtoscreenPosY(y - 50);
			setBloodNum(value,tx, ty, imageIndex, 0);
			// Only damage (a negative value) to the user or a pet triggers the screen effect.
			if (this instanceof User || this instanceof Pet)
			{
				if (value < 0)
				 Utils.openScreenIsByAttack();
			}

		}
	}

	/**
	 * 角色伤血伤MP漂浮字数据
	 */

	public void setBloodNum(int valNum, int px, int py, int type, int offy)
	{
		if (m_valNum == null){
			m_valNum = new Vector<Object>();
		}if (m_valNum.size() >= 1){
			m_valNum.removeElementAt(0);
		}
		int imgIndex ;
		int count = BusinessTwo.getBusiness().getValNum(valNum);
		Digit[] digit = new Digit[count];
		for (int i = 0; i < count; i++)
		{
			if(i == count - 1){
				imgIndex = valNum % 10;
			}else{
				imgIndex = Math.abs(valNum) % 10;
			}
			valNum /= 10;
			digit[i] = new Digit(12, 8, type, 0, 0);
			digit[i].setDigitVal(imgIndex);
			int imgw = digit[i].width;
			digit[i].setPospx(px - (imgw + 2) * i, py);
			digit[i].setoffsety(offy);
			if (imgIndex < 0)
			{
				digit[i].px -= digit[i].width;
			}
		}
		m_valNum.addElement(digit);
	}

	/**
	 * Re-anchors every digit to the object's current screen position on each frame, so the numbers
	 * follow a moving object. It draws from the most significant digit down and ages each digit
	 * with updateBlood. When a digit reports finished, its whole number is removed.
	 */
	public void drawBool(Graphics g){

		if (m_valNum != null && m_valNum.size() != 0)
		{
			int tx = MapEx.getInstance().worldtoscreenPosX(x);
			int ty = MapEx.getInstance().worldtoscreenPosY(y - 50);
			for (int j = 0; j < m_valNum.size(); j++)
			{
				Digit[] digit = (Digit[])m_valNum.elementAt(j);
				for (int k = digit.length-1; k >= 0; k--)
				{
					int imgw = digit[k].width;
					digit[k].setPospx(tx - (imgw + 2) * k, ty);
					if (digit[k].getDigitVal() < 0){
						digit[k].px -= imgw;
					}
					digit[k].draw(g);
					boolean falg = updateBlood(digit[k]);
					if (falg){
						m_valNum.removeElementAt(j);
						break;
					}
				}
			}
		}
	
	
	}
	 /**
	  * The first call stores a start time. Once more than 100 ms have passed since that start (the
	  * start is not reset), each later call adds one tick. The number rises 3 px per call while
	  * ticks are below 10, 1 px per call for ticks 10–14, stays still at ticks 15–16, and reports
	  * finished after tick 16.
	  */
	 private boolean updateBlood(Object obj)
	 {
		 Digit digit = (Digit)obj;
		 {
			 if (digit.delaytime == 0){
				 digit.delaytime = System.currentTimeMillis();
			 }else if (System.currentTimeMillis() - digit.delaytime > 100)
			 {
				 digit.m_digitTime += 1;
			 }
			
			 if (digit.m_digitTime < 10){
				 digit.offsety -= 3;
			 }else if (digit.m_digitTime >= 10 && digit.m_digitTime <= 14){
				 digit.offsety -= 1;
			 }
			 else if (digit.m_digitTime > 16){
				 return true;
			 } 
		 }
		 return false;
	 }
	 @Override
	 public void draw(Graphics g)
	 {
			// Screen y is lifted by the tile's height so objects stand on raised terrain.
			int nScreenX = MapEx.getInstance().worldtoscreenPosX(x);
			int nScreenY = MapEx.getInstance().worldtoscreenPosY(y) - MapEx.getInstance().getHeight(m_ucmapX, m_ucmapY);
		 	drawObject(g,nScreenX,nScreenY);
			// The name is drawn here only for objects in m_switchPointDB, in color index 6, 55 px
			// above.
			if (EntityManager.m_switchPointDB.contains(this)){
				nameColor = Const.colorValArray[6];
				drawName(g, nScreenX, nScreenY - 55);
			}
		 	updateEffect(g);
		 }
	 /**
	  * Advances and paints the focus marker 50 px above the given point; the marker is discarded
	  * once focuseTempObj1 becomes null.
	  */
	 public void drawfocusedObj(Graphics g,int x,int y){
			if(focusedObj != null){
				focusedObj.nextActionFrame(0);
				focusedObj.paint(x, y - 50, g);
				if((focuseTempObj1 == null) &&  (focuseTempObj1 != this))
					{
					focusedObj = null;
				}
			}
	 }
	 public void setFocusedObj(){
		 focuseTempObj1 = this;
		 focusedObj = ISpriteEx.readSpriteEx( Const.m_Isp203, Const.pathsStr[3], 0);
		 focusedObj.setAction(2, 0);
		 focusedObj.setActionCoutiune(1, true);
	 }
	 /**
	  * Walks the list backwards so that removing an entry does not shift entries not yet visited.
	  * Status effects are drawn only when they carry a hold effect.
	  */
	 public void updateEffect(Graphics g)
	 {
			if (leffectpak.size() > 0)
			{
				for (int i = leffectpak.size() - 1; i >= 0; i--)
				{
					Object obj = leffectpak.elementAt(i);
					if (obj != null && obj instanceof LightEffect)
					{
						((LightEffect)obj).draw(g);
					}
					else
					{
						leffectpak.removeElementAt(i);
					}
				}
			}
			if (statusLeffectpak.size() > 0)
			{
				for (int i = statusLeffectpak.size() - 1; i >= 0; i--)
				{
					BattleStatus obj = (BattleStatus)statusLeffectpak.elementAt(i);
					if (obj.nHoldEffect != null)
					{
						obj.nHoldEffect.draw(g);
					}
				}
			}
	 }
	 public void drawObject(Graphics g, int nScreenX, int nScreenY)
	 {
		 // While screen display mode is off, ordinary objects (not User, Pet or Npc, and not a
		 // body with lookfct 7490) paint only their shadow, not their body.
		 if (!GameScreen.m_screendisplaymode && !(this instanceof User) && !(this instanceof Pet) && !(this instanceof Npc) && (pBody == null || pBody.lookfct != 7490)){
			 if(shadow == null)
			 {
				 shadow = ISpriteEx.readSpriteEx( 7636, 0, 0);
				 
			 }else{
					int index = 0;
					// Shadow action: type 4 uses 0; type 64 uses 1 when it is the enemy focus,
					// otherwise 2; type 2 uses 4 when its owner (id in slot 1) is the enemy focus,
					// otherwise 3.
					if (GetObjType() == 4) {
						index = 0;
					} else if (GetObjType() == 64){
						if (Business.getBusiness().getEnemyFocusedObj(this)){
							index = 1;
						}else{
							index = 2;
						}
					}else if (GetObjType() == 2){
						int pet_zid = ((MyInteger)this.m_InfoData.elementAt(1)).getData();
						OtherPlayer obj = EntityManager.getOtherPlayer(pet_zid);
						if (obj != null && Business.getBusiness().getEnemyFocusedObj(obj)){
							index = 4;
						}else{
							index = 3;
						}
					}
					shadow.setAction(index, 0);
					shadow.nextActionFrame(0);
					shadow.paint(nScreenX, nScreenY, g);
				 }
		}else if (pBody != null && (GetObjType() != 8 || pBody.lookfct != 0))
		{
			pBody.nextActionFrame(0);
			pBody.paint(nScreenX, nScreenY, g);
		}
		 
	 }
	 
	 /**
	  * Paints body when it is given. With no body, type 1 and life of 0 or less, it creates the
	  * ghost so later calls have a sprite to paint.
	  */
	 public void drawGhostObject(ISpriteEx body,Graphics g, int nScreenX, int nScreenY,byte type)
	 {
		if (body != null){	
				body.nextActionFrame(0);
				body.paint(nScreenX, nScreenY, g);
		 }else{//叫唤ghost
			 	if(type == 1 &&getLife() <= 0){
			 		
			 		setghost();
			 	}
		 }
	 }

	 public int drawName(Graphics g, int nScreenX, int nScreenY)
		{
		 // Refreshes the cached name from getName when it is null, or empty while getName has
		 // text.
		 if (m_Name == null || (m_Name.equals("") && getName().length() > 0)){
				m_Name = getName();
				if (m_Name == null){
					return 0;
				}
			}
		 if (name_W == 0 || (m_Name.length() != name_len)){
				name_W = Const.fontSmall.stringWidth(m_Name);
				name_len = m_Name.length();
			}
		 // Centers the text: a width of 40 at screen x 100 starts at 80.
		 int x = nScreenX - (name_W >> 1);
		 chgBlue(this); 
		 int color = 0xFFFFFF;
		 if(GetObjType() != 2 && GetObjType() != 8){
			color =  nameColor;
		 }
		 // Types 2 and 8 always use white, whatever the name color is.
		 if((GetObjType() == 2 || GetObjType() == 8 )){
			 	color =  0xFFFFFF;
			}
			
		 Utils.drawStringWithBorder2(g, m_Name, x, nScreenY - 19, Const.fontSmall, color, nameBakColor);
		 return x;
		}
	 /**
	  * Runs the action manager before advancing effects. A status with no hold effect and magic id
	  * 0 is removed here.
	  */
	 @Override
	 public void updateFrame(int nDelayTime)
	 {
			boolean flag = GetObjType() == 64 || GetObjType() == 2;
			if (!flag){
					isShowp = true;
			}else{
					isShowp = true;
			}
			
			if (actionMan != null){
				actionMan.update();
			}
			
			if (leffectpak.size() > 0)
			{
				for (int i = leffectpak.size() - 1; i >= 0; i--)
				{
					Object obj = leffectpak.elementAt(i);
					if (obj != null && obj instanceof LightEffect)
					{
						((LightEffect)obj).updateFrame(nDelayTime);
					}
					else{
						((LightEffect)obj).delleffect();
					}
				}
			}
			//状态效果
			if (statusLeffectpak.size() > 0)
			{
				for (int i = statusLeffectpak.size() - 1; i >= 0; i--)
				{
					BattleStatus bs = (BattleStatus)statusLeffectpak.elementAt(i);
					if(bs.nHoldEffect != null)
						bs.nHoldEffect.updateFrame(nDelayTime);
					else{
						if(bs.getMagicid() == 0){
							statusLeffectpak.removeElement(bs);
						}
					}
				}
			}
		
	 }
	 /**
	  * Removes only the first effect whose iszt is false, then returns.
	  */
	 public void delnotZT()
	 {
			for (int i = 0; i < leffectpak.size(); i++)
			{
				LightEffect le = (LightEffect)leffectpak.elementAt(i);
				if (!le.iszt){
					leffectpak.removeElement(le);
					return;
				}
			}
		
	 }
		 
	 public void setAttack(MapObject obj, byte type)
	 {
			actionMan.setAttack(obj, type);
	 }
	
	 public byte GetObjType()
		{
			return m_ObjType;
		}
		
	 /**
	  * Reads the hundred-thousands digit: 234567 / 100000 % 10 = 2 gives 0, any other digit gives
	  * 1, and a negative look gives -1.
	  */
	 public static byte getGender(int lookface)
		{
		 	 byte eSex;
			if (lookface < 0)
				eSex = (byte) -1;
			else if (lookface / 100000 % 10 == 2)
				eSex = (byte) 0;
			else
				eSex = (byte) 1;

			return eSex;
		}
		
		 /**
		  * Fails when no map is loaded or the pixel position is within 20 px of an edge. As a side
		  * effect, it sets the current tile to (pixel + offset) / 20: for example, x 105 with
		  * offset 8 gives tile 5. It then requires that tile, and the tile under (x, y), to be
		  * unblocked.
		  */
		 public boolean checkmove(byte direct, boolean bChgDir, int nOffsetX, int nOffsetY)
		{
			boolean flag = true;
			if (MapEx.getInstance().map == null){
				flag = false;
			}else if (x < 20 || y < 20 || x > (MapEx.getInstance().map.getMapWidth()   -20) || y > (MapEx.getInstance().map.getMapHeight()-20))
			{
				flag = false;
			}

			if (flag)
			{
				int pmapX1 = 0;
				int pmapY1 = 0;
				int pmapX2 = 0;
				int pmapY2 = 0;
				int  pmapX = nOffsetX;
				int  pmapY = nOffsetY;
				
				m_ucmapX = (byte)((x + pmapX) / 20);
				m_ucmapY = (byte)((y + pmapY) / 20);
				int m_ucmapX1 = (byte)((x + pmapX1) / 20);
				int m_ucmapY1 = (byte)((y + pmapY1) / 20);
				int m_ucmapX2 = (byte)((x + pmapX2) / 20);
				int m_ucmapY2 = (byte)((y + pmapY2) / 20);
				flag = !MapEx.getInstance().isBlock(m_ucmapX, m_ucmapY) &&
							!MapEx.getInstance().isBlock(m_ucmapX1, m_ucmapY1) &&
								!MapEx.getInstance().isBlock(m_ucmapX2, m_ucmapY2);
			}
			return flag;
		}
		 
	 public void keykeyPressed(int key)
	 {
			actionMan.keykeyPressed(key);
	 }

	  public void pointerReleased(int x,int y){
		 	actionMan.pointerReleased( x, y);
	  }
			
	
	 /**
	  * The last non-zero key is kept in DirectKey.
	  */
	 public boolean Move(int nKey, boolean bMoveMap, boolean bChgDir, int nWalkSpeedX, int nWalkSpeedY)
	{
		boolean isMove = false;
		if (nKey != 0){
			DirectKey = (short)nKey;
		}
		if(m_ObjType == 64){
			isMove = move(nKey, bMoveMap, bChgDir, nWalkSpeedX, nWalkSpeedY);
		}else {
			isMove = move(nKey, bMoveMap, bChgDir, nWalkSpeedX, nWalkSpeedY);
		}
		return isMove;
	}
	 
	 /**
	  * Moves the pixels first and then checks the tiles. On success the map is asked to scroll by
	  * the opposite amount; on a block the step is undone and the method still returns true. With
	  * bChgDir, a blocked vertical step tries sliding left or right by the horizontal speed
	  * rounded down to even (7 gives 6), and a blocked horizontal step tries up or down by half
	  * the vertical speed. If either slide succeeds, it retries the original direction at half
	  * speed. Keys 10000–10003 are diagonals: a full horizontal step plus a half vertical step.
	  */
	 private boolean  move(int nKey, boolean bMoveMap,  boolean bChgDir, int nWalkSpeedX, int nWalkSpeedY){
			boolean bTag=false;
			if (nKey == Const.KEY_VALUE[5])
			{	
				y += nWalkSpeedY;
				bTag = checkmove((byte)0, bChgDir, 0, nWalkSpeedY);
				if (bTag)
				{
					bTag = MapEx.getInstance().move(0, -nWalkSpeedY, this instanceof User, m_ucmapX, m_ucmapY, 0);
				}
				else
				{
					y -= nWalkSpeedY;
					bTag = true;
					if (bChgDir)
					{
						if (move(Const.KEY_VALUE[2], bMoveMap, false, ((nWalkSpeedX) >> (1)) << (1), 0) ||
								move(Const.KEY_VALUE[3], bMoveMap, false, ((nWalkSpeedX) >> (1)) << (1), 0))
						{
							bTag = move(Const.KEY_VALUE[5], bMoveMap, false, 0, nWalkSpeedY >> 1);
						}
					}
				}
			}
			else if (nKey == Const.KEY_VALUE[4])
			{
				
			
				y -= nWalkSpeedY;

				bTag = checkmove((byte)2, bChgDir, 0, -nWalkSpeedY);
				if (bTag)
				{
					bTag = MapEx.getInstance().move(0, nWalkSpeedY, this instanceof User, m_ucmapX, m_ucmapY, 2);
				}else{
					y -= -nWalkSpeedY;
					bTag = true;
					if (bChgDir){
						if (move(Const.KEY_VALUE[2], bMoveMap, false, (((nWalkSpeedX >> (1)) << (1))), 0) ||
							move(Const.KEY_VALUE[3], bMoveMap, false, (((nWalkSpeedX) >> (1)) << (1)), 0))
							{
								bTag = move(Const.KEY_VALUE[4], bMoveMap, false, 0, nWalkSpeedY >> 1);
							}
					}
					
				}
			}
			else if (nKey ==Const.KEY_VALUE[2])
			{
	
								
				x -= nWalkSpeedX;
				bTag = checkmove((byte)3, bChgDir, -nWalkSpeedX, 0);

				if (bTag)
				{
					bTag = MapEx.getInstance().move(nWalkSpeedX, 0, this instanceof User, m_ucmapX, m_ucmapY, 3);
				}
				else
				{
					x -= -nWalkSpeedX;
					bTag = true;
					if (bChgDir)
					{
						if (move(Const.KEY_VALUE[4], bMoveMap, false, 0, (nWalkSpeedY >> 1)) ||
							move(Const.KEY_VALUE[5], bMoveMap, false, 0, (nWalkSpeedY >> 1)))
						{
							bTag = move(Const.KEY_VALUE[2], bMoveMap, false, (((nWalkSpeedX >>(1)) << (1))), 0);
						}
					}
				}
			}
			else if (nKey ==Const.KEY_VALUE[3])
			{
			
				x += nWalkSpeedX;
				bTag = checkmove((byte)1, bChgDir, nWalkSpeedX, 0);
				if (bTag)
				{
					bTag = MapEx.getInstance().move(-nWalkSpeedX, 0, this instanceof User, m_ucmapX, m_ucmapY, 1);
				}
				else
				{
					x -= nWalkSpeedX;
					bTag = true;
					if (bChgDir)
					{
						if (move(Const.KEY_VALUE[4], bMoveMap, false, 0, (nWalkSpeedY >> 1)) ||
							move(Const.KEY_VALUE[5], bMoveMap, false, 0, (nWalkSpeedY >> 1)))
						{
							bTag = move(Const.KEY_VALUE[3], bMoveMap, false, (((nWalkSpeedX >> 1) << 1)), 0);
						}
					}
				}
			}
			else if (nKey == 10000)
			{
				
				move(Const.KEY_VALUE[2], bMoveMap, true, (((nWalkSpeedX >>(1)) << (1))), 0);
				move(Const.KEY_VALUE[4], bMoveMap, false, 0, nWalkSpeedY >> 1);
				bTag = true;
			}
			else if (nKey == 10001)
			{
			
				move(Const.KEY_VALUE[2], bMoveMap, true, (((nWalkSpeedX >>(1)) << (1))), 0);
				move(Const.KEY_VALUE[5], bMoveMap, false, 0, nWalkSpeedY >> 1);
				bTag = true;
			}
			else if (nKey == 10002)
			{
			
				move(Const.KEY_VALUE[3], bMoveMap, true, (((nWalkSpeedX >>(1)) << (1))), 0);
				move(Const.KEY_VALUE[4], bMoveMap, false, 0, nWalkSpeedY >> 1);
				bTag = true;
			}
			else if (nKey == 10003)
			{
			
				move(Const.KEY_VALUE[3], bMoveMap, true, (((nWalkSpeedX >> 1) << 1)), 0);
				move(Const.KEY_VALUE[5], bMoveMap, false, 0, nWalkSpeedY >> 1);
				bTag = true;
			}
	
			return bTag;
		}
	 /**
	  * Moves pixels without any collision check, then recomputes the tile by dividing by 20.
	  * Diagonal keys use speed minus 2 on each axis: a speed of 6 moves 4 px on both.
	  */
	 public void otmove(int nKey,int nWalkSpeedX,int nWalkSpeedY){
			
			if (nKey == Const.KEY_VALUE[5])
			{	
				y += nWalkSpeedY;
			}
			else if (nKey == Const.KEY_VALUE[4])
			{
				
				y -= nWalkSpeedY;

			
				
			}
			else if (nKey ==Const.KEY_VALUE[2])
			{
	
								
				x -= nWalkSpeedX;
			

			}
			else if (nKey ==Const.KEY_VALUE[3])
			{
			
				x += nWalkSpeedX;
			
			}
			 else if (nKey == 10000)
			 {
				x -= (nWalkSpeedX-2);
				y -= (nWalkSpeedY-2);
			
			 }
			 else if (nKey == 10001)
			 {
				x -= (nWalkSpeedX-2);
				y += (nWalkSpeedY-2);
			
			 }
			 else if (nKey == 10002)
			 {
				x += (nWalkSpeedX-2);
				y -= (nWalkSpeedY-2);
			
			 }
			  else if (nKey == 10003)
			 {
				x += (nWalkSpeedX-2);
				y += (nWalkSpeedY-2);
				
			 }
		
			
			m_ucmapY = (byte)(y / 20);
			
			m_ucmapX = (byte)(x / 20);
		}

	
	 public void followPosition_SetTo(int mapX, int mapY,byte direction, OtherPlayer player)
	 {
		// Followers of a mounted player keep a distance of 2 instead of 1.
		FollowPosition_SetTo(mapX, mapY, direction, player.haveHorse?2:1);
	 }
	 public void FollowPosition_SetTo(int mapX, int mapY,byte direction, int dis)
	 {
		 // When OtherPlayer.getNewPositionFollowTeamLeader returns true, the computed
		 // OtherPlayer.tempX/tempY is used; otherwise the follower is placed on the leader's tile.
		 if(OtherPlayer.getNewPositionFollowTeamLeader(mapX, mapY, direction, dis)){
			setMapPosition(OtherPlayer.tempX , OtherPlayer.tempY);
		 }else{
			setMapPosition(mapX, mapY);
		 }
	 }

	
	 /**
	  * If the object is already on the target, any path is dropped and it goes idle. Otherwise A*
	  * runs from the current tile to the target with a limit argument of 1000.
	  */
	 public void setTarget(byte bTargetMapX, byte bTargetMapY,boolean UnJump){
	
		
			if (m_ucmapX == bTargetMapX && m_ucmapY == bTargetMapY)
			{
				if (vecFindRoad != null){
					vecFindRoad.removeAllElements();
					vecFindRoad = null;
				}
				normalaction();	
			}
			else
			{
				m_ucBackMapX = bTargetMapX;
				m_ucBackMapY = bTargetMapY;
				Node pBeginNode = new Node(m_ucmapX, m_ucmapY);
				Node pEndNode = new Node(m_ucBackMapX, m_ucBackMapY);
				vecFindRoad = AStar.getInstance().find(pBeginNode, pEndNode, 1000);
				
				// 去掉開始的那個。
				if ((vecFindRoad != null) && (vecFindRoad.size() > 1))
				{
					vecFindRoad.removeElementAt(0);
					if(m_ObjType == 8){
						EntityManager.s_OtherNPCWalk.addElement(this);
					}
					
				}
				actionMan.tempMoveKey = 0;
				// Action 8 is queued before action 0, and only when at least one step remains.
				if ((vecFindRoad != null) && (vecFindRoad.size() > 0))
				{
					actionMan.addactiontype(8);
					actionMan.addactiontype(0);
				}
			}
		}
	 /**
	  * Updates this object's oldDirect but gives the walk to obj's action manager.
	  */
	 public void setTargetMove(int bTargetMapX, int bTargetMapY,byte dir,byte walk_by,MapObject obj){
		 if(oldDirect != dir)
		 oldDirect = dir;
		 obj.actionMan.setWalktype(walk_by,dir, bTargetMapX, bTargetMapY,obj);
	 }
	 
	 /**
	  * Clears any queued actions first. A type-2 object whose owner (id in slot 1) is more than 5
	  * away by Pet.validDistance jumps to the owner's pixels instead of finding a path.
	  */
	 public void setAutoTargetMove(byte bTargetMapX, byte bTargetMapY){
		 actionMan.actionBase.removeAllElements();
			if(GetObjType() == 2){
				int o_id =( (MyInteger)m_InfoData.elementAt(1)).getData();
				MapObject  mapo = (EntityManager.getOtherPlayer( o_id));
				if(mapo != null){
					if(Pet.validDistance(this,mapo) > 5)
					{
						x=mapo.x;
						y=mapo.y;
						return;
					}
				}
			}
		
		     setTarget( bTargetMapX, bTargetMapY, false);
	        
	}
	 /**
	  * Meant to be called each frame. When the head node equals the current tile it is popped;
	  * otherwise the object steps toward it. An empty path ends auto-moving, removes action 8 and
	  * the walk-list entry, and nulls the path. With no path nothing happens.
	  */
	 public void autoMove(){
         if( vecFindRoad != null )
		 
         {
         	if (vecFindRoad.size() > 0)
             {
         		actionMan.isAutoMove = true;
                 Node pNode = ( Node)vecFindRoad.elementAt(0);

                 if (m_ucmapX == pNode.x && m_ucmapY ==  pNode.y)
                 {
                     vecFindRoad.removeElementAt(0);
                  
                 }
                 else
                 {                 
                	 	bIsMoving = true;   
                     tempMove(pNode.x, pNode.y);
                     MapEx.getInstance().updateDrawVec_Object(this, false,false);
                     
         } }else{
             	actionMan.isAutoMove = false;
             	actionMan.delaction(8);
                 delwalkdata();
                 vecFindRoad = null;
             }
         }
	
         
		}
	 /**
	  * Type 64 leaves the player walk list; any other type also clears m_ucActionFlag and leaves
	  * the NPC walk list.
	  */
	 public void delwalkdata(){
		
			if(m_ObjType == 64){
				EntityManager.s_OtherPlayerWalk.removeElement(this);
			}else
			{
				m_ucActionFlag = 0;
				EntityManager.s_OtherNPCWalk.removeElement(this);
			}
	}
	public void tempMove(int x, int y){
		actionMan.tempMove(x,y);
	}
	public int getStrenghtLevel(){
		
		if (GetObjType() == 64) {
			return getByteParamAt(18);
		} else{
			return 0;
		}
	}
	
	public int getMonsterCamp(){
		return getByteParamAt(17);
	}
	
	/**
	 * Slot by type: 11 for types 64 and 4, 9 for type 2, 50 for type 1; any other type gives 0.
	 */
	public int getStrenght(){
		
		if (GetObjType() == 64) {
			return getIntParamAt(11);
		} else if (GetObjType() == 4) {
			return getIntParamAt(11);
		} 
		else if (GetObjType() == 2) {
			return getIntParamAt(9);
		} 
		else if (GetObjType() == 1) {
			return getIntParamAt(50);
		} 
		return 0;
	}
	/**
	 * Slot by type: 22 for type 64, 6 for type 4, 10 for types 1, 2 and 8. The user's shown pet
	 * reads fight slot [0]. A type-2 Pet that is not the shown pet is removed from the
	 * other-player list and returns 0.
	 */
	public int getLife(){
		int i=0;
		if (GetObjType() == 64) {
			i = getIntParamAt(22);
			hp = i;
		} else if (GetObjType() == 4) {
			i = getIntParamAt(6);
			hp = i;
		} else if (GetObjType() == 2) {
			if(EntityManager.s_pUser.m_showPet != null &&
					EntityManager.s_pUser.m_showPet.getID() == getID())	{
				i= EntityManager.m_fightEudemonInfo[0].getData();
				hp =i;
			}
			else if(this instanceof Pet){
				EntityManager.delOtherPlayer(getID());
			}else{
				i= getIntParamAt(10);	
				hp =i;
			}
		}
		else if (GetObjType() == 1) {
			i = getIntParamAt(10);
			hp = i;
		}else if (GetObjType() == 8) {
			i = getIntParamAt(10);
			hp = i;
		} 
		return i;
	}
	/**
	 * Mirrors getLife with slots 23, 7 and 11. For a type-2 object that is not the shown pet, the
	 * cached maxhp is left unchanged.
	 */
	public int getMaxLife(){
		int i=0;
		if (GetObjType() == 64) {
			i = getIntParamAt(23);
		maxhp = i;
		} else if (GetObjType() == 4) {
			i= getIntParamAt(7);
			maxhp = i;
		} else if (GetObjType() == 2) {
			if(EntityManager.s_pUser.m_showPet != null &&
					EntityManager.s_pUser.m_showPet.getID() == getID()){
				i= EntityManager.m_fightEudemonInfo[1].getData();
				maxhp = i;
			}else{
			i= getIntParamAt(11);
				
			}
		}else if (GetObjType() == 1) {
			i= getIntParamAt(11);		
			maxhp = i;
		}else if (GetObjType() == 8) {
			i= getIntParamAt(11);		
			maxhp = i;
		}	
		
		return i;
	}
	/**
	 * Type 4 returns 0; type 8 reads slot 17, while types 1 and 2 read slot 12.
	 */
	public int getMana(){
		int i=0;
		if (GetObjType() == 64) {
			i= getIntParamAt(24);
			mp = i;
		} else if (GetObjType() == 4) {
			mp = 0;
		} else if (GetObjType() == 2) {
			if(EntityManager.s_pUser.m_showPet != null &&
					EntityManager.s_pUser.m_showPet.getID() == getID()){
				i= EntityManager.m_fightEudemonInfo[2].getData();
				mp=i;
			}

			else{
				i= getIntParamAt(12);
				
				mp=i;
			}
		}else if (GetObjType() == 1) {
			i= getIntParamAt(12);
			
			mp=i;
		}else if (GetObjType() == 8) {
			i= getIntParamAt(17);
			
			mp=i;
		}	
		
		return i;
	}
	
	public int getsp(){
		 //怒气值
		sp = (short)getShortParamAt(14);
		return sp; 
	}
	/**
	 * Type 4 and unknown types return the cached maxmp instead of reading a slot.
	 */
	public int getMaxMana(){
		int i = 0;
		if (GetObjType() == 64) {
			i= getIntParamAt(25);
			maxmp = i;
		} else if (GetObjType() == 4) {
			return maxmp;
		} else if (GetObjType() == 2) {
			if(EntityManager.s_pUser.m_showPet != null &&
					EntityManager.s_pUser.m_showPet.getID() == getID()){
				i= EntityManager.m_fightEudemonInfo[3].getData();
				maxmp = i;
			}
			else{
				i= getIntParamAt(13);
				maxmp = i;
			}
		}else if (GetObjType() == 1) {
			i= getIntParamAt(13);
			maxmp = i;
		}else if (GetObjType() == 8) {
			i= getIntParamAt(18);
			maxmp = i;
		}else {
			i = maxmp;
		}
		
		return i;
	}
	//发攻击
	public boolean magicAttack(MapObject obj1, byte type, MyDataType[] magicid)
	{
		return actionMan.magicAttack(obj1, type, magicid);
	}

	public void sendmagicattack(MapObject obj1, byte type, int magicid, int[] data, int sort, int ucCurChannel)
	{

		actionMan.sendmagicattack(obj1,  type,  magicid, data, sort, ucCurChannel);
	}
	//添效果
	public void addLeffectObj(Object obj)
	{
		if (leffectpak.size() != 0){
			 delnotZT();
		}
		leffectpak.addElement(obj);
		
	}
	/**
	 * A status whose magic id is already present is not added again.
	 */
	public void addStatusLeffectpak(int id, int look, short magicstatus)
	{	
		BattleStatus bs = getStatusLeffect(id);
		if (bs == null ){
			addStatusleffectObj( id, look, magicstatus);
		}
	}
	public BattleStatus getStatusLeffect(int id) {

		int len = statusLeffectpak.size();
		for (int i = 0; i < len; i++) {

			BattleStatus status = (BattleStatus) statusLeffectpak.elementAt(i);
			if ((status.getMagicid() == id)) {
				return status;
			}
		}
		return null;
	}
	private void addStatusleffectObj(int id, int look, short magicstatus)
	{
		BattleStatus status = new BattleStatus(id,look,this);
		status.setMagicStatus(magicstatus);
		statusLeffectpak.addElement(status);
	
	}
	/**
	 * Adds an effect only while screen display mode is on and the id is at least 40100. An id
	 * outside category 7 gains 700000 (40500 becomes 740500), and a result below 740100 becomes
	 * 740200. An existing effect with the same look is replaced. Returns null when nothing is
	 * added.
	 */
	public LightEffect addLeffect(int effectid,int time){
		LightEffect le = null;
		if( GameScreen.m_screendisplaymode && effectid >= 40100){
			if(effectid/100000 != 7){
				effectid+= 700000;
			}
				if(effectid < 740100)
					effectid = 740200;
				if(effectid >= 740100 || effectid <= 749901)
				{
				LightEffect le1 = getLightEffect(effectid);
				if (le1 != null){
					leffectpak.removeElement(le1);
				}
					le = new LightEffect(x, y, effectid, time, this);
				addLeffectObj(le);
				}
		}
		return le;
	}
	public LightEffect getLightEffect(int effectid){
		for (int i = 0; i < leffectpak.size(); i++)
		{
			LightEffect le = (LightEffect)leffectpak.elementAt(i);
			if (le != null && le.lightlook == effectid){
				return le;
			}
		}
		return null;
	}
	public void addLeffectString(int type, String str, int h_dmp,int sort3)
	{
			int tx = MapEx.getInstance().worldtoscreenPosX( x + 30);
			int ty = MapEx.getInstance().worldtoscreenPosY( y - 60);
			ImagePointer image = null;
			// For sort3 6 with the critical text, an image replaces the text; otherwise the text
			// is centered by subtracting half its width.
			if ((sort3 == 6)&& "暴击".equals(str)){
				image = new ImagePointer( 6730000);
				str = "";
			}else{
				tx -= (Const.fontSmall.stringWidth(str)>>1);
			}
			addLeffectObj(new LightEffect(tx,ty,str, image, type,this, h_dmp));
		
	}

	//删效果
	public void delStatusleddect(int id){
				
		BattleStatus status = getStatusLeffect(id);
		if (status != null){			
			statusLeffectpak.removeElement(status);
			// Removing status 4 also drops the sword and resets the user's nextpx/nextpy.
			if (id == 4){ 
				delSword();
				EntityManager.s_pUser.nextpx = 0;
				EntityManager.s_pUser.nextpy = 0;
			}
		}
	
	}
	
	public void delStatusleddectObj(LightEffect obj){
		 
		if(obj != null){
		
			leffectpak.removeElement(obj);
			statusLeffectpak.removeElement(obj);
		}
	}

	/**
	 * A Pet adds val to fight slot type with no clamp. Any other object adds val to getLife, caps
	 * the result at getMaxLife, and writes it to slot type.
	 */
	public void setEudemon_life(int val, int type){
		if (this instanceof Pet)
		{
			EntityManager.m_fightEudemonInfo[type]
					.setType( EntityManager.m_fightEudemonInfo[type].
							getData() + val);
		}
		else
		{
			int l1 = getLife();
			l1 += val;

			if (l1 > getMaxLife())
			{
				l1 = getMaxLife();
			}
			((MyDataType)m_InfoData.elementAt(type)).setType(l1);
		}
	}
	/**
	 * Returns false when any status blocks the given type: magic status 4091–4094 in every case,
	 * 4095 for type 3, 4100 for types outside 2–6, or a status equal to type. Example: type 3 with
	 * status 4095 gives false.
	 */
	public boolean isStatusLeffectbool(int type){
		
		int len = statusLeffectpak.size();
		for (int i = 0; i < len; i++) {

			BattleStatus status = (BattleStatus) statusLeffectpak.elementAt(i);
			int statustype = status.getMagicStatus();
			if( statustype == 4091||
				statustype == 4092 ||
				statustype == 4093||
				statustype == 4094 ||
				(statustype == 4095 && type == 3)||
				(type != 2&&type != 3 && type != 4 && type != 5 && type != 6&& statustype == 4100)||
				statustype == type
				){
				return false;
			}
		}
	
		return true;
	}
	//buff状态
	public boolean isHaveStatusLeffect(int magicid) {
			
			int len = statusLeffectpak.size();
			for (int i = 0; i < len; i++) {

				BattleStatus status = (BattleStatus) statusLeffectpak.elementAt(i);
				int statustype = status.getMagicStatus();
				if(statustype == magicid)
				return true;
			}
			return  false;
		}
	public int getCurMp(){
		return ((MyDataType)m_InfoData.elementAt(12)).getData();
	}
	public int get_SYN_ID()
	{
		// Returns 0 when the vector has 15 or fewer slots.
		return (m_InfoData.size() <= 15) ? 0 : ((MyDataType)m_InfoData.elementAt(15)).getData();
	}
	/**
	 * Returns the last decimal digit of slot 12 (slot 6 for User): a value of 1234 gives 4.
	 */
	public int get_Race_ID(){

		int Raceid = 12;
		if(this instanceof User){
			Raceid = 6;
		}	
		int syn_id = (((MyDataType)m_InfoData.elementAt(Raceid)).getData()) % 10;
		return syn_id ;
	}
	public int get_Tribe_ID()
	{
		byte index = 27;
		if(this instanceof User){
			index = 70;
		}	
		return ((MyDataType)m_InfoData.elementAt(index)).getData();
	}
	
	/**
	 * Finds the position of Frame in tFrame and reads that position from the table for this body.
	 * Frame 41 is at position 8 and gives 4, or 2 for lookfct 1001. An unlisted frame uses
	 * position 0, giving 1 or 7. pBody must not be null.
	 */
	public byte getActionIndex(int Frame)
	{
		byte[] FrameIndex ;
		if (pBody.lookfct != 1001){
			FrameIndex = new byte[] { 1, 3, 3, 3, 3, 3, 3, 1, 4 };
		}else{
			FrameIndex = new byte[] { 7, 1, 2, 3, 4, 5, 6, 3, 2 };
		}
		
		byte tIndex = 0;
		byte[] tFrame = { 11, 21, 22, 23, 24, 25, 26, 31, 41 };
		for (byte i = 0; i < tFrame.length; i++)
		{
			if (Frame == tFrame[i])
			{
				tIndex = i;
				break;
			}
		}

		return FrameIndex[tIndex];
	}
	

}
