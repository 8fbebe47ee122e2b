/*
 * Keeps the client's shared game state in static fields: the player, the NPC and other-player
 * lists, item and equipment stores, team, pet, shortcut and message lists, and the action data
 * used for sprite animation. InitEntityManager creates most of the Vectors that the helpers
 * iterate, so it must run first. getDATData loads the shared action buffers and their index
 * tables. Lookups scan a Vector linearly by ID, and most add helpers skip an entry whose ID is
 * already present. NPC and player removals also tell MapEx to update its draw list. clearEntity
 * rebuilds map-scoped state on every call and, when isLeave is true, also drops all per-player
 * state.
 */
package work.gameobj;

import base.draw.ISpriteEx;
import base.tool.ObjDataPackage;
import base.tool.ObjectDatabase;
import base.tool.Utils;
import base.tool.lIntegerMap;
import base.tool.lIntegerVector;
import base.tool.lVector;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.RMS;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import work.api.Const;
import work.api.ImagePointer;
import work.api.ImgReadRunn;
import work.business.Business;
import work.business.BusinessOne;
import work.business.BusinessTwo;
import work.business.CmdProcessor;
import work.business.PacketProcess;
import work.map.MapEx;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.GameScreen;
import work.ui.CtrlManager;

/*
 *	实体数据库管理
 */
public class EntityManager
{
	public static ObjDataPackage skillUseTime = new ObjDataPackage();

	/**
	 * Measured with stringWidth on one wide character, so the value is that glyph's width in the
	 * small font, computed once when the class loads.
	 */
	public static int fontmallHeight = Const.fontSmall.stringWidth( "国" );

	public static OtherPlayer curOther;

	/**
	 * delItem sets this back to true when the last item in bag place 8 is removed, and clearEntity
	 * resets it when leaving the game.
	 */
	public static boolean m_tempBagNull = true;                                                     // 默认背包为空

	/**
	 * Filled by addItem(int, int, int, Vector) with the item type ID as key; gettypeitem reads
	 * from it, and clearEntity clears it on leave.
	 */
	public static lIntegerMap itemmapDB = new lIntegerMap();

	//玩家自身实体
	public static User s_pUser;

	public static Vector equipUserDB;

	public static Vector fateEquipDB;

	public static ObjectDatabase petFatEquipDB;

	public static Vector itemDB;

	//NPC列表
	public static Vector s_NpcDB;

	//其它玩家列表
	public static Vector s_OtherPlayerDB;

	//其它玩家移动列表
	public static Vector s_OtherPlayerWalk;
	
	public static Vector s_OtherPlayerup;

	//其它NPC移动列表
	public static Vector s_OtherNPCWalk;

	//好友列表
	public static Vector s_Friend;

	//黑名单列表
	public static Vector s_FriendsBlack;

	//npc 怪物列表
	public static Vector s_MonsterMapOBJ = new Vector();

	/**
	 * Template OtherPlayer objects, one per monster type, built on demand by getMonster and given
	 * a body sprite by getMonsterLookobj.
	 */
	public static Vector s_MonsterMode = new Vector();

	//不是怪的列表
	public static Vector s_NotCMonster = new Vector();

	public static lIntegerMap s_NotCMonstertypeid = new lIntegerMap();

	//当前可移动路陲点
	public static Vector m_curMapRoadVec;

	//当前地图查找路径
	public static Vector m_mapFindRoadVec;

	//在视屏内的NPC列表
	public static Vector m_npcVecInScreen;

	public static Vector s_NewPlayerLead;

	//加载动画
	public static ISpriteEx ConnectSprie;

	//跑马灯信息
	public static Vector m_ShowUpdata;

	//玩家加入自己的队伍列表
	public static Vector s_teamMembers;

	//自己队伍申请列表
	public static Vector s_teamAppliedMembers;

	//临时存放队长数据
	public static MyDataType teamLeader[];

	//邀请人数据
	public static MyDataType m_invite_data;

	//主角快捷数据
	public static Vector m_shortCutDB;

	//战斗快捷数据
	public static Vector m_shortCutDB_battle;

	//主角宠物技能
	public static Vector m_eudemonSkillVec;

	public static Vector m_vehicle_skill;

	public static Vector m_skillLearnLook;

	//GM 消息
	public static Vector Message_GM;

	//喇叭公告
	public static Vector Message_Horn;

	//人物表情
	public static ISpriteEx m_facialISprite[];

	public static Vector m_HorseVec;

	/**
	 * Raw action buffers read by getDATData, one per entry in its file list and in that order;
	 * standby comes from the first file and attack5 from the last.
	 */
	public static byte standby[];

	public static byte move[];

	public static byte c_attack[];

	public static byte attack1[];

	public static byte attack2[];

	public static byte attack3[];

	public static byte attack4[];

	public static byte attack5[];

	public static boolean isdrawnpc = false;

	public static String m_exitGame_address = ""; //退出游戏地址

	//主角宠物列表
	public static Vector m_eudemonVec;

	//  宠物默认装备存放处
	public static Vector m_equipEudemonDB;

	public static Vector m_equipHorseDB;

	//  传送点数据
	public static Vector m_switchPointDB;

	public static MyDataType[] m_ShopMoney;

	public static MyDataType[] m_fightEudemonInfo;

	public static int m_chat_msg_mode = 0; //消息模式

	/**
	 * Each index table is built by getDATData from the buffer of the same name.
	 */
	public static ObjectDatabase standbyActionIndex = new ObjectDatabase();

	public static ObjectDatabase moveActionIndex = new ObjectDatabase();

	public static ObjectDatabase c_attackActionIndex = new ObjectDatabase();

	public static ObjectDatabase attack1ActionIndex = new ObjectDatabase();

	public static ObjectDatabase attack2ActionIndex = new ObjectDatabase();

	public static ObjectDatabase attack3ActionIndex = new ObjectDatabase();

	public static ObjectDatabase attack4ActionIndex = new ObjectDatabase();

	public static ObjectDatabase attack5ActionIndex = new ObjectDatabase();

	public static ISpriteEx npcmode = null;

	/**
	 * Set by getMonsterLookobj when it receives look 7529; addNPC reads it to decide whether to
	 * request per-NPC image data.
	 */
	public static ISpriteEx npcbasemode = null;

	public static ISpriteEx momode = null;

	public static ISpriteEx otplay = null;

	public static lVector motypenot = new lVector();

	public static Vector v_Lookface = new Vector();

	public static Image m_miniMapImg;

	/**
	 * Effect cache keyed by number and read by reuestbattleackeffectType; requestBattleackeffect
	 * reads attackbattleackeffect instead.
	 */
	public static lIntegerMap battleackeffect = new lIntegerMap(); //怪物 动画加载的效果

	public static lIntegerMap attackbattleackeffect = new lIntegerMap(); //怪物 动画加载的效果

	/**
	 * Numbers already requested through requestBattleackeffect, so each number's packet goes out
	 * at most once while it stays in this list.
	 */
	public static lIntegerVector battleack_sendnum = new lIntegerVector();

	/**
	 * The matching record of numbers already requested through reuestbattleackeffectType.
	 */
	public static lIntegerVector abattleack_sendnum = new lIntegerVector();

	/**
	 * Loads the eight shared action files and builds an action index for each, then reads three
	 * template sprites.
	 */
	public static void getDATData()
	{
		int num = 1001;
		int imgid = 0;
		int imgIndex = 0;
		// One sprite object is reused to parse every file: each buffer is assigned to its
		// m_szBufDat just before loadActionIndex is called, so those two steps must stay in this
		// order.
		ISpriteEx is = ISpriteEx.readSpriteEx( num, imgid, imgIndex );
		String pathsStr[] = { "1001", "1011", "1021", "1031", "1032", "1033", "1034", "1035" };
		try
		{
			for ( int i = 0; i < pathsStr.length; i++ )
			{
				InputStream pInputStream = Utils.loadScriptFile( Const.pathsStr[3] + pathsStr[i] + ".dat" );
				// 前两个字节为小端序长度
				byte[] pszBufDat = new byte[ ( pInputStream.read() | pInputStream.read() << 8 ) + 1 ];
				pInputStream.read( pszBufDat );
				// The case number is the position of the file name in pathsStr, which fixes which
				// field gets which buffer.
				switch ( i )
				{
				case 0:
					standby = pszBufDat;
					is.m_szBufDat = standby;
					standbyActionIndex = is.loadActionIndex();
					break;
				case 1:
					move = pszBufDat;
					is.m_szBufDat = move;
					moveActionIndex = is.loadActionIndex();
					break;
				case 2:
					c_attack = pszBufDat;
					is.m_szBufDat = c_attack;
					c_attackActionIndex = is.loadActionIndex();

					break;
				case 3:
					attack1 = pszBufDat;
					is.m_szBufDat = attack1;
					attack1ActionIndex = is.loadActionIndex();

					break;
				case 4:
					attack2 = pszBufDat;
					is.m_szBufDat = attack2;
					attack2ActionIndex = is.loadActionIndex();

					break;
				case 5:
					attack3 = pszBufDat;
					is.m_szBufDat = attack3;
					attack3ActionIndex = is.loadActionIndex();

					break;
				case 6:
					attack4 = pszBufDat;
					is.m_szBufDat = attack4;
					attack4ActionIndex = is.loadActionIndex();

					break;
				case 7:
					attack5 = pszBufDat;
					is.m_szBufDat = attack5;
					attack5ActionIndex = is.loadActionIndex();
					break;

				}
				pInputStream.close();
			}
			// Runs only after all eight files have loaded; m_vehicle_skill is created only here,
			// so isvehicle depends on this point being reached.
			npcmode = ISpriteEx.readSpriteEx( 100, 0, 0 ); 
			momode = ISpriteEx.readSpriteEx( 200, 0, 0 ); 
			otplay = ISpriteEx.readSpriteEx( 1001, 0, 0 );
			m_vehicle_skill = new Vector();
		}
		catch ( IOException e )
		{
			// An IOException ends the loop, so the buffers and index tables for the remaining
			// files keep their earlier values, and the templates and m_vehicle_skill are not set.
			e.printStackTrace();
		}
	}

	/**
	 * Uses == on the array reference, so it returns true only when this same array object is
	 * stored in m_vehicle_skill; an array with equal contents does not match.
	 */
	public static boolean isvehicle( MyDataType[] magicid )
	{
		for ( int i = 0; i < m_vehicle_skill.size(); i++ )
		{
			if ( m_vehicle_skill.elementAt( i ) == magicid )
				return true;
		}
		return false;

	}

	/**
	 * Appends unit to itemDB only when no stored item has the same ID. On a duplicate the stored
	 * item stays and unit is dropped.
	 */
	public static void addItem( ItemEx unit )
	{
		ItemEx item = null;
		for ( int i = 0; i < itemDB.size(); i++ )
		{
			if ( ( (ItemEx)itemDB.elementAt( i ) ).ID == unit.ID )
			{
				item = (ItemEx)itemDB.elementAt( i );
				break;
			}
		}
		if ( item == null )
		{
			itemDB.addElement( unit );
		}
	}

	/**
	 * @param id
	 */
	public static void delItem( int id )
	{
		int cont = itemDB.size();
		boolean isInTempBag = false;
		for ( int i = 0; i < cont; i++ )
		{
			ItemEx it = (ItemEx)itemDB.elementAt( i );
			if ( it.ID == id )
			{
				// check if delete item is in temp bag
				if ( Business.testBagPlace( it.place, 8 ) )
					isInTempBag = true;

				itemDB.removeElementAt( i );
				BusinessTwo.getBusiness().setTipVisble( 0 );
				break;
			}
		}

		// if bag is initialized and item is deleted from temp bag
		if ( !m_tempBagNull && isInTempBag )
		{
			// check if temp bag is still empty
			cont = itemDB.size();
			// The loop below never runs for an empty list, so that case is handled here.
			if ( cont == 0 )
			{
				// no items left, so temp bag is empty too
				m_tempBagNull = true;
			}
			// Returns as soon as any remaining item is in place 8. For example, with two items
			// left and neither in place 8, the check at i == 1 (cont - 1) sets the flag.
			for ( int i = 0; i < cont; i++ )
			{
				ItemEx it = (ItemEx)itemDB.elementAt( i );
				if ( Business.testBagPlace( it.place, 8 ) )
				{
					// temp bag still has item, return from this method
					return;
				}
				else if ( i == cont - 1 )
				{
					// temp bag is empty now
					m_tempBagNull = true;
				}
			}
		}
	}

	public static ItemEx gettypeitem( int type )
	{
		return (ItemEx)itemmapDB.getObject( type );
	}

	/**
	 * 按ID查找NPC
	 * @param id
	 * @return Npc
	 */
	public static Npc getNpc( int id )
	{
		// Scans from the end, so if two NPCs share an ID the one added later is returned; returns
		// null when none matches.
		for ( int i = s_NpcDB.size() - 1; i >= 0; i-- )
		{
			Npc npc = (Npc)s_NpcDB.elementAt( i );
			if ( npc.getID() == id )
				return npc;
		}
		return null;
	}

	/**
	 * Returns the existing NPC when idNpc is already present, and then look and version are
	 * ignored. Otherwise it builds one from look and version and appends it; idNpc is used only
	 * for this lookup.
	 */
	public static Npc addNPC( int idNpc, int look, int version )
	{
		Npc pNpc = getNpc( idNpc );
		if ( pNpc == null )
		{
			pNpc = new Npc( look, version );
			// No per-NPC image request is made when look / 100 is 7529 and npcbasemode is loaded,
			// or when look / 100000 is 1 or 2. For example, look 752901 gives 7529, and look
			// 150000 gives 1.
			if ( ( look / 100 == 7529 && npcbasemode != null ) || look / 100000 == 1 || look / 100000 == 2 )
			{
				// 当前 怪物 是 功能npc 走功能npc通用下载
			}
			else
				ImgReadRunn.getImgReadRunn().updatemapobjpbod( look, version, pNpc );
			s_NpcDB.addElement( pNpc );
		}
		return pNpc;
	}

	public static void delNpc( int id )
	{
		int cont = s_NpcDB.size();
		for ( int i = 0; i < cont; i++ )
		{
			Npc it = (Npc)s_NpcDB.elementAt( i );
			if ( it.getID() == id )
			{
				// Clears the focus first, so focusedMapObj does not keep pointing at an NPC that
				// is no longer in any list.
				if ( MapObject.focusedMapObj != null && MapObject.focusedMapObj.getID() == id )
				{
					MapObject.focusedMapObj = null;
				}
				s_NpcDB.removeElementAt( i );
				// The NPC is also taken out of the walk list and marked for removal from drawing,
				// so it stops moving and disappears in the same step.
				delWalkNpc( id );
				MapEx.getInstance().updateMapObjectDraw( it, true );
				break;
			}
		}

	}

	public static void delWalkNpc( int id )
	{
		int cont = s_OtherNPCWalk.size();
		for ( int i = 0; i < cont; i++ )
		{
			Npc it = (Npc)s_OtherNPCWalk.elementAt( i );
			if ( it.getID() == id )
			{
				s_OtherNPCWalk.removeElementAt( i );
				MapEx.getInstance().updateMapObjectDraw( it, true );
				break;
			}
		}
	}

	/**
	 * Empties the lists in place and keeps the same Vector objects, unlike clearEntity, which
	 * replaces several of them with new ones.
	 */
	public static void delMapobj()
	{
		s_NpcDB.removeAllElements();
		s_OtherPlayerDB.removeAllElements();
		MapEx.getInstance().m_DrawObjVec.removeAllElements();
		MapEx.getInstance().m_UpdatObjVec.removeAllElements();

		s_MonsterMapOBJ.removeAllElements();
	}

	public static void delsendimg()
	{
		// 只保留 760702~760704 三张图片，清空其余
		Vector v = new Vector();
		// Nothing is cleared when key 760702 is absent. When it is present, the other two keys are
		// copied without a check, held in v across clear(), and then re-added under the same keys.
		if ( ImagePointer.sendimageDatabase.get( 760702 ) != null )
		{
			v.addElement( ImagePointer.sendimageDatabase.get( 760702 ) );
			v.addElement( ImagePointer.sendimageDatabase.get( 760703 ) );
			v.addElement( ImagePointer.sendimageDatabase.get( 760704 ) );
			ImagePointer.sendimageDatabase.clear();
			ImagePointer.sendimageDatabase.add( 760702, v.elementAt( 0 ) );
			ImagePointer.sendimageDatabase.add( 760703, v.elementAt( 1 ) );
			ImagePointer.sendimageDatabase.add( 760704, v.elementAt( 2 ) );
		}

	}

	/**
	 * Skips entries that are not OtherPlayer and returns the first match by ID, or null.
	 */
	public static OtherPlayer getOtherPlayer( int id )
	{
		for ( int i = 0; i < s_OtherPlayerDB.size(); i++ )
		{
			Object objtemp = s_OtherPlayerDB.elementAt( i );
			if ( objtemp instanceof OtherPlayer )
			{
				OtherPlayer other = (OtherPlayer)objtemp;
				if ( other.getID() == id )
					return other;
			}
		}

		return null;
	}

	/**
	 * 添加其他玩家
	 * @param usID
	 * @param name
	 * @param npcType
	 * @param mapX
	 * @param mapY
	 * @param lookface
	 * @param hair
	 * @param weapontypeId
	 * @param version
	 */
	public static OtherPlayer addOtherPlayer( int usID, String name, int npcType, int mapX, int mapY, int lookface, int hair, int weapontypeId, int version )
	{
		// Only a newly created player is added to the draw list, with false as the flag; an
		// existing player is returned unchanged, and npcType is not passed on.
		OtherPlayer pOtherPlayer;

		pOtherPlayer = getOtherPlayer( usID );
		if ( pOtherPlayer == null )
		{
			pOtherPlayer = new OtherPlayer( mapX, mapY, (byte)0, lookface, hair, weapontypeId, usID, name, version );
			s_OtherPlayerDB.addElement( pOtherPlayer );
			MapEx.getInstance().updateMapObjectDraw( pOtherPlayer, false );
		}
		return pOtherPlayer;

	}

	/**
	 * Unlike the other overload, this one does not update the MapEx draw list.
	 */
	public static void addOtherPlayer( OtherPlayer obj )
	{
		int usID = obj.getID();
		if ( getOtherPlayer( usID ) != null )
		{
			return;
		}
		s_OtherPlayerDB.addElement( obj );
	}

	//怪物列表中 是否存在
	public static boolean isotherplayer( int id )
	{
		int l = s_MonsterMapOBJ.size();
		for ( int i = 0; i < l; i++ )
		{
			MapObject o = (MapObject)s_MonsterMapOBJ.elementAt( i );
			if ( o.getID() == id )
			{
				return true;
			}
		}
		return false;
	}

	public static void delOtherPlayer( int id )
	{
		// A removed player is also taken out of the monster and walk lists, then marked for
		// removal from drawing.
		int cont = s_OtherPlayerDB.size();
		for ( int i = 0; i < cont; i++ )
		{
			MapObject it = (MapObject)s_OtherPlayerDB.elementAt( i );
			if ( it.getID() == id )
			{
				s_OtherPlayerDB.removeElementAt( i );
				s_MonsterMapOBJ.removeElement( it );
				s_OtherPlayerWalk.removeElement( it );
				MapEx.getInstance().updateMapObjectDraw( it, true );
				break;
			}
		}
	}
	
	

	/**
	 * 获取宠物、坐骑
	 * @param ownerID
	 * @return
	 */
	public static Pet getShowPet( int id, int ownerID )
	{
		Pet pet = null;
		if ( ownerID == 0 )
		{
			pet = null;
		}
		else if ( ownerID == s_pUser.getID() )
		{
			pet = s_pUser.m_showPet;
		}
		else
		{
			int cont = s_OtherPlayerDB.size();
			for ( int i = 0; i < cont; i++ )
			{
				MapObject other = (MapObject)s_OtherPlayerDB.elementAt( i );
				if ( other.getID() == ownerID )
				{
					return other.m_showPet;
				}
			}
		}
		return pet;
	}

	/**
	 * Casts each entry it passes to OtherPlayer, so the entries scanned before the owner must be
	 * that type. The pet leaves the draw list before its reference is cleared.
	 */
	public static void deleteShowPet( int id, int ownerID )
	{
		if ( ownerID == 0 )
		{
			return;

		}
		else if ( ownerID == s_pUser.getID() )
		{
			MapEx.getInstance().updateMapObjectDraw( s_pUser.m_showPet, true );
			s_pUser.m_showPet = null;
		}
		else
		{
			int cont = s_OtherPlayerDB.size();
			for ( int i = 0; i < cont; i++ )
			{
				OtherPlayer other = (OtherPlayer)s_OtherPlayerDB.elementAt( i );

				if ( other.getID() == ownerID )
				{
					MapEx.getInstance().updateMapObjectDraw( other.m_showPet, true );
					other.m_showPet = null;
					return;
				}
			}
		}
	}

	/**
	 * Only the first pet whose byte parameter 7 equals 1 becomes the player's shown pet; it is
	 * placed to follow the player's map position and facing.
	 */
	public static void addShowPetForUser()
	{
		int size = m_eudemonVec.size();
		for ( int i = 0; i < size; i++ )
		{
			Pet pet = (Pet)m_eudemonVec.elementAt( i );
			if ( pet.getByteParamAt( 7 ) == 1 )
			{
				pet.followPosition_SetTo( s_pUser.m_ucmapX, s_pUser.m_ucmapY, s_pUser.direct, s_pUser );
				s_pUser.m_showPet = pet;
				break;
			}
		}
	}

	/**
	 * Every slot must be non-null: InitEntityManager creates this array with five empty slots, so
	 * they must be filled before this is called.
	 */
	public static void clearFightEudInfo()
	{
		if ( m_fightEudemonInfo != null )
		{
			int size = m_fightEudemonInfo.length;
			for ( int i = 0; i < size; i++ )
			{
				m_fightEudemonInfo[i].setType( -1 );
			}
		}
	}

	/**
	 * Unlike addItem(ItemEx), this does no duplicate check and also records the item in itemmapDB
	 * under its type ID.
	 */
	public static ItemEx addItem( int id, int typeid, int amount, Vector item )
	{
		ItemEx ex = new ItemEx( id, typeid, amount );
		item.addElement( ex );
		itemmapDB.append( typeid, ex );
		return ex;
	}

	/**
	 * Removes only the first match, and does nothing for a null Vector or an unknown ID.
	 */
	public static void delItem( int id, Vector item )
	{
		if ( item != null )
		{
			int cont = item.size();
			for ( int i = 0; i < cont; i++ )
			{
				ItemEx it = (ItemEx)item.elementAt( i );
				if ( it.ID == id )
				{
					item.removeElementAt( i );
					return;
				}
			}
		}

	}

	/**
	 * Returns the first item with this ID, or null when item is null or has no match.
	 */
	public static ItemEx getItem( int id, Vector item )
	{
		if ( item != null )
		{
			int cont = item.size();
			for ( int i = 0; i < cont; i++ )
			{
				ItemEx it = (ItemEx)item.elementAt( i );
				if ( it.ID == id )
				{
					return it;
				}
			}
			return null;
		}
		else
		{
			return null;
		}

	}

	/**
	 * @param Typeid
	 * @param itemVec
	 * @return
	 */
	public static ItemEx getTypeItem( long Typeid, Vector itemVec )
	{
		if ( itemVec != null )
		{
			int cont = itemVec.size();
			for ( int i = 0; i < cont; i++ )
			{
				ItemEx it = (ItemEx)itemVec.elementAt( i );
				if ( it.itemTypeID == Typeid )
				{
					return it;
				}
			}
			return null;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Creates the Vectors that most helpers here iterate and loads the connecting sprite and the
	 * facial-expression sprites, so it must run before those helpers.
	 */
	public static void InitEntityManager()
	{
		m_HorseVec = new Vector();
		equipUserDB = new Vector( 2 );
		fateEquipDB = new Vector( 2 );
		petFatEquipDB = new ObjectDatabase();
		itemDB = new Vector( 2 );
		s_NpcDB = new Vector( 2 );
		s_OtherPlayerDB = new Vector( 2 );
		s_OtherPlayerWalk = new Vector( 2 );
		s_OtherPlayerup = new Vector( 2 );

		s_Friend = new Vector( 2 );
		s_FriendsBlack = new Vector( 2 );

		m_skillLearnLook = new Vector( 7 );

		s_OtherNPCWalk = new Vector();
		s_teamMembers = new Vector();
		s_teamAppliedMembers = new Vector();

		m_npcVecInScreen = new Vector( 2 );

		m_mapFindRoadVec = new Vector( 2 );
		m_curMapRoadVec = new Vector( 2 );
		m_eudemonVec = new Vector();
		m_equipEudemonDB = new Vector( 2 );
		m_equipHorseDB = new Vector( 2 );
		m_eudemonSkillVec = new Vector( 2 );
		m_switchPointDB = new Vector( 2 );

		m_fightEudemonInfo = new MyDataType[5];

		Message_GM = new Vector();
		Message_Horn = new Vector();

		ConnectSprie = ISpriteEx.readSpriteEx( String.valueOf( 6930000 ), Const.pathsStr[3], 0 );
		ConnectSprie.setAction( 0, 0 );

		m_shortCutDB = new Vector();
		m_shortCutDB_battle = new Vector();

		m_facialISprite = new ISpriteEx[24];
		// Each of the 24 slots reads its own sprite, so each can keep a different action index i
		// without affecting the others.
		for ( int i = 0; i < 24; i++ )
		{
			m_facialISprite[i] = ISpriteEx.readSpriteEx( String.valueOf( 5530000 ), Const.pathsStr[3], 0 );
			m_facialISprite[i].setAction( i, 0 );
		}

	}

	/**
	 * With isLeave true it resets all per-player state: the player, items, equipment, team, pets,
	 * shortcuts, chat and images. The part after the if runs on every call and replaces the
	 * map-scoped lists, switches engine state and clears the sprite caches.
	 */
	public static void clearEntity( boolean isLeave )
	{
		RMS.destroyRms( false );
		Business.getBusiness().removeFindPathVec( false );
		if ( isLeave == true )
		{
			m_chat_msg_mode = 0;

			CmdProcessor.engine.close( true );
			BusinessTwo.getBusiness().SystemHelpStr = null;
			BusinessTwo.getBusiness().m_Auto_skill = null;
			BusinessTwo.getBusiness().m_petAuto_skill = null;
			BusinessTwo.getBusiness().attRoleAuto = null;
			BusinessTwo.getBusiness().imRoleAuto = null;
			BusinessTwo.getBusiness().attPetAuto = null;
			BusinessTwo.getBusiness().imPetAuto = null;
			BusinessTwo.m_show_bn = false;

			BusinessOne.getBusiness().m_worldTime = 0;  //将世界 沉租时间 设置为0
			BusinessOne.getBusiness().m_unBinding = 0;

			BusinessTwo.getBusiness().imRoleAuto = null;
			GameScreen.m_ShowIndex = true;
			Message_Horn = null;
			Message_Horn = new Vector( 1 );
			Business.m_findPathVec = null;
			s_pUser = null;
			equipUserDB = null;
			fateEquipDB = null;
			// petFatEquipDB must be non-null here; it is cleared before being replaced.
			petFatEquipDB.clear();
			petFatEquipDB = null;
			equipUserDB = new Vector( 2 );
			fateEquipDB = new Vector( 2 );
			petFatEquipDB = new ObjectDatabase();

			s_Friend = null;
			s_Friend = new Vector( 2 );

			s_teamAppliedMembers = null;
			s_teamAppliedMembers = new Vector( 2 );

			// Emptied in place rather than replaced, so every reference to this Vector sees it
			// empty.
			s_teamMembers.removeAllElements();

			itemDB = null;
			itemDB = new Vector( 2 );
			itemmapDB.clear();
			teamLeader = null;
			User.autoJoinFlag = false;
			User.followLeaderFlag = false;
			Const.autoAskingFlag = false;
			Const.refuseAskingJoinTeam = false;

			BusinessOne.getBusiness().onInitChat();

			m_skillLearnLook.removeAllElements();
			m_eudemonVec.removeAllElements();
			m_HorseVec.removeAllElements();
			m_equipEudemonDB.removeAllElements();
			m_equipHorseDB.removeAllElements();
			GameScreen.m_tutor_mode = 0;
			m_invite_data = null;
			m_eudemonSkillVec.removeAllElements();
			m_fightEudemonInfo = null;
			Business.getBusiness().m_autoFindRoad = null;
			Engine.getInstance().enterState( -1, true );
			m_tempBagNull = true;
			m_shortCutDB.removeAllElements();
			m_shortCutDB_battle.removeAllElements();
			BusinessTwo.getBusiness().free_team_pk_tip();

			ImagePointer.imageDatabase.clear();
			// imageDatabase is fully cleared, while delsendimg keeps its three entries in
			// sendimageDatabase.
			delsendimg();
			Utils.imageBuffer.clear();
	
		}

		// Everything from here runs on both a map change and leaving the game.
		curOther = null;

		s_NpcDB = null;
		s_NpcDB = new Vector( 2 );
		s_OtherPlayerDB = null;
		s_OtherPlayerDB = new Vector( 2 );
		s_OtherPlayerWalk = null;
		s_OtherPlayerWalk = new Vector( 2 );
		s_OtherNPCWalk = null;
		s_OtherNPCWalk = new Vector( 2 );

		m_mapFindRoadVec = null;
		m_mapFindRoadVec = new Vector( 2 );
		m_curMapRoadVec = null;
		m_curMapRoadVec = new Vector( 2 );

		m_curMapRoadVec.removeAllElements();
		Engine.getInstance().enterState( 1, false );
		Engine.getInstance().enterState( 128, true );
		m_switchPointDB = null;
		MapEx.getInstance().m_ItemDrop = null;
		m_switchPointDB = new Vector( 2 );
		m_npcVecInScreen = null;
		m_npcVecInScreen = new Vector( 2 );

		MapEx.getInstance().m_DrawObjVec = null;
		MapEx.getInstance().m_DrawObjVec = new Vector( 5 );

		Message_GM = new Vector( 5 );
		BusinessTwo.m_arenaDesBackUp = null;
		ImagePointer.clearObjImg();

		ISpriteEx.s_spriteCache.clear();
		ISpriteEx.s_pngindex.clear();
		ISpriteEx.s_pngpost.clear();
		ISpriteEx.s_pboy.clear();
		Business.getBusiness().resetShowBar();
	}

	/**
	 * 在怪物表中读取 是否存在
	 * @param monstertypeid
	 * @return
	 */
	public static OtherPlayer getMonster( int monstertypeid )
	{
		int len = s_MonsterMode.size();
		int i;
		for ( i = 0; i < len; i++ )
		{
			OtherPlayer modeobj = (OtherPlayer)s_MonsterMode.elementAt( i );
			if ( modeobj.m_type == monstertypeid )
			{
				return modeobj;
			}
		}
		lIntegerMap modeTempInfoData = (lIntegerMap)OtherPlayer.modeTempInfoData.getObject( monstertypeid );
		if ( modeTempInfoData == null )
		{
			return null;
		}
		int look = ( (MyInteger)modeTempInfoData.getObject( 2 ) ).getData();
		int version = ( (MyInteger)modeTempInfoData.getObject( 14 ) ).getData();
		OtherPlayer modeobj = new OtherPlayer( look, version );
		modeobj.m_Name = ( (MyString)modeTempInfoData.getObject( 1 ) ).getString();

		ImgReadRunn.getImgReadRunn().updatemapobjpbod( look, version, modeobj );

		modeobj.m_type = ( (MyInteger)modeTempInfoData.getObject( 16 ) ).getData();
		s_MonsterMode.addElement( modeobj );
		return modeobj;
	}

	/**
	 * 判断人物列表 是否有该类型的怪物
	 * @param type
	 */
	public static void isgetdraw( int type )
	{
		int len = s_MonsterMode.size();
		OtherPlayer obj1;
		for ( int i = 0; i < len; i++ )
		{
			obj1 = (OtherPlayer)s_MonsterMode.elementAt( i );
			if ( obj1.m_type == type )
			{
				obj1.isgetdraw = true;
				break;
			}
		}
	}

	/**
	 * 通过  look 来查找
	 * @param look
	 * @param psBody
	 * @return
	 */
	public static OtherPlayer getMonsterLookobj( int look, ISpriteEx psBody )
	{
		if ( look == 7529 )
		{
			npcbasemode = psBody;// 设置为 功能npc
		}
		else
		{
			int len = s_MonsterMode.size();
			for ( int i = 0; i < len; i++ )
			{
				OtherPlayer obj = (OtherPlayer)s_MonsterMode.elementAt( i );
				lIntegerMap MonsterMap = (lIntegerMap)OtherPlayer.modeTempInfoData.getObject( obj.m_type );
				if ( obj != null && MonsterMap != null && ( (MyInteger)MonsterMap.getObject( 2 ) ).getData() == look )
				{
					// 动画数据设置 
					obj.pBody = psBody;
					obj.normalaction();
				}
			}
		}
		return null;
	}

	public static void testNpc()
	{
	}

	/**
	 * 	获取技能的效果动画
	 * @param num
	 * @return
	 */
	public static Vector requestBattleackeffect( int num )
	{
		Vector v = (Vector)EntityManager.attackbattleackeffect.getObject( num );
		if ( v == null && EntityManager.battleack_sendnum.indexOf( num ) == -1 )
		{
			int statu = 27;
			PacketProcess.getInstance().createPacket( 1103, ( new MyShort( (short)statu ) ), new MyInteger( num ) );
			EntityManager.battleack_sendnum.addElement( num );
		}
		return v;

	}

	/**
	 * Shows the prompt only while m_screendisplaymode is true. Its two control IDs are window 3's
	 * base ID plus 72 and plus 73.
	 */
	public static void slowframe()
	{
		if ( GameScreen.m_screendisplaymode == true )
		{
			CtrlManager.getInstance().EditBox( "现在游戏比较卡是否切换到精简模式提高效率?", "", CtrlManager.idWndtoidCtrl( 3 ) + 72, CtrlManager.idWndtoidCtrl( 3 ) + 73, false,
					GameScreen.getInstance(), null );
		}
	}

	/**
	 * Works like requestBattleackeffect, but uses battleackeffect, abattleack_sendnum, and packet
	 * 1022 with status 9.
	 */
	public static Vector reuestbattleackeffectType( int num )
	{
		Vector v = (Vector)EntityManager.battleackeffect.getObject( num );
		if ( v == null && EntityManager.abattleack_sendnum.indexOf( num ) == -1 )
		{
			int statu = 9;
			PacketProcess.getInstance().createPacket( 1022, ( new MyShort( (short)statu ) ), new MyInteger( num ) );
			EntityManager.abattleack_sendnum.addElement( num );
		}
		return v;

	}

}
