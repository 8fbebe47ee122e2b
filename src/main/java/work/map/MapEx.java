/*
 * Loads, assembles and draws one tile map, and keeps the lists of objects standing on it. Map byte
 * streams arrive in chunks and are appended through a shared static write position
 * (s_ArrayMapPngIndex), or are read back from RMS records when the stored version matches;
 * loadZipData then builds the Map and sets the draw bit that draw() checks. SortMapObj rebuilds
 * the y-ordered draw list and the update list from EntityManager's tables. updateDrawVec_Object
 * adds and removes single objects between rebuilds, and updateFrame advances every listed object
 * once per frame. Targeting helpers pick and clear MapObject.focusedMapObj and MapObject.Lockobj
 * by tile distance, using the same lists.
 */
package work.map;

import base.draw.ISpriteEx;
import base.math.Node;
import base.math.ZipMe;
import base.net.HttpPoster;
import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.Packet;
import base.utils.RMS;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.business.Business;
import work.business.BusinessTwo;
import work.business.CmdProcessor;
import work.business.PacketProcess;
import work.gameobj.Entity;
import work.gameobj.EntityManager;
import work.gameobj.LightEffect;
import work.gameobj.MapObject;
import work.gameobj.Npc;
import work.gameobj.OtherPlayer;
import work.gameobj.Pet;
import work.gameobj.User;
import work.highwnd.InputForm;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.CtrlManager;
import work.wnds.ActionManagement;
import work.wnds.BattleStatus;

public class MapEx {
	public final static byte MAP_STATUS_NONE = 0;
	public final static byte MAP_STATUS_DRAW = 1;
	/**
	 * Minimap size in pixels, set by loadZipData as the map's columns and rows times the tile size
	 * divided by GameScreen.m_miniMapZoom.
	 */
	public static int 		nMiniMapW, nMiniMapH;	
	/**
	 * Raw map and reference streams, filled either from RMS or by the chunk appends in
	 * dataArrrayCopy (indices 4 and 3); loadMapData clears both before loading.
	 */
	public static byte 		m_MapData[];
	public static byte 		m_MapRef[];
	public static byte[][] 	mapPng;
	public static byte[] 	m_MapImages;
	public static byte[]    m_MapPng;

	public static byte[]    m_minimapPng;
	public static int       isNative = 0;
	/**当前图片数据的写入位置*/
	public static int 		s_ArrayMapPngIndex;
	public static byte 		cellWidth;
	public static byte 		cellHeight;
	/**
	 * Bit flags for the map's draw state; loadZipData sets MAP_STATUS_DRAW once the Map exists,
	 * and draw() paints nothing until that bit is set.
	 */
	public byte 		ucCmdMapData;		
	/**
	 * Id of the switch point the user stands on or next to (0 when none); doEnterSwitchPoint sets
	 * it and switchMap acts only when it is positive.
	 */
	public static byte 		sSwitchPoint = 0;
	/**
	 * List index of a switch point within three tiles, or -1; doEnterSwitchPoint and
	 * readySwitchMap reset it.
	 */
	public static byte 		sNearSwitchPoint = -1;
	public static int       s_offX;
	public static int       s_offY;
	/**
	 * Dropped items on this map; CmdSendDropItemPacket, SortMapObj and the delete branch of
	 * updateDrawVec_Object read or shrink it.
	 */
	public Vector           m_ItemDrop;
	public static int nMapWorldW;
	public static int nMapWorldH;
	int gridH;
	int gridW;
	public int m_ID;
	public String m_Name = "";
	public int m_Type;
	/**
	 * Objects to paint, kept in ascending y order by bubbleSort so that lower objects are drawn
	 * over higher ones; it also holds tiles.
	 */
	public Vector m_DrawObjVec = null;
	/**
	 * Objects advanced by updateFrame and scanned by the targeting helpers; unlike the draw list,
	 * it holds no tiles.
	 */
	public Vector m_UpdatObjVec = null;
	public byte m_ucMapX;
	public byte m_ucMapY;
	public int  idMapDoc;//地图文档ID
	public static Vector switchPointsList = null;
	/**
	 * Bit masks tested against m_Type, which setMap stores; sound_switch checks MAPTYPE_COPYMAP.
	 */
	public static final int MAPTYPE_PKSTATUS = 0x00100000;	
	public static final int MAPTYPE_PKGAMEMAP         = 0x00080000;         
	public static final int MAPTYPE_BATTLEGROUND      = 0x40000000;
	public static final int MAPTYPE_COPYMAP		    = 0x00200000;
	public static final int MAPTYPE_SYN_CAMPAIGN_WAR  = 0x04000000;
	public static final int MAPTYPE_CITY_WAR          = 0x08000000;
	public static final int MAPTYPE_BANPK = 0x00000008;
	/**
	 * Lazily created singleton; clean() drops it, but the static fields keep their values across
	 * instances.
	 */
	static MapEx s_map = null;
	/**
	 * World position of the path marker animation, which draw() paints offset by the map scroll.
	 */
	public static int PointX = 0;
	public static int PointY = 0;
	public boolean debug = false;
	public boolean isObject = true;
	public static ISpriteEx mapPoint;
	public Map map;
	public int nVersion; 	
	public static MapEx getInstance() {
		if (s_map == null) {
			s_map = new MapEx();
		}
		return s_map;
	}
	/**
	 * 12 by 12 grid that initAutoactMapdata fills from map.mapArray.
	 */
	public byte[][] autoAttackmapdata;
	/**
	 * Any cell is treated as blocked when there is no map, the cell is off the grid or no block
	 * data is loaded. The block data packs one bit per cell in row-major order, eight cells per
	 * byte.
	 */
	public boolean isBlock(int mapX, int mapY){
		//map为空
		if( map == null )
		{
			return true;
		}
		//坐标越界
		if(mapY>=this.map.getRows() || mapX >= this.map.getCols() || mapX < 0 || mapY < 0)
		{
			return true;
		}
		if(map.blockData  == null)
		{
			return true;
		}
		byte bRet = 0;
        // Linear cell index; for example, with 50 columns, cell (3,2) is 103, which is byte 103>>3
        // = 12 with mask entry 103%8 = 7.
        int dwMapX = mapX+ (map.getCols())*mapY;
        bRet = map.blockData[dwMapX>>3];
        bRet &= Tile.s_sBinDataIndex[dwMapX%8];		
		return (bRet!=0);
	}
	/**
	 * Stores the map identity, then changes the background music to suit the type and document id
	 * just stored.
	 */
	public void setMap(int tyepe, int curMapID, int idDoc, String mapName) {

		m_Type = tyepe;
		m_ID = curMapID;
		m_Name = mapName;
		idMapDoc = idDoc;
		this.sound_switch(idDoc);
	}
	/**
	 * Does nothing without a sound object or when GameScreen.m_Sound_ok is false; the current
	 * track is freed before the new one is loaded.
	 */
	public void sound_switch(int idDoc){
		if(CtrlManager.getInstance().sound!=null && GameScreen.m_Sound_ok)
		{
			String sound_str = "";
			// Copy maps take precedence over the document-id range check below.
			if( (m_Type&MAPTYPE_COPYMAP)!=0){
		    	sound_str = "s3.mid";
			}
			else
	        if(     idDoc >= 1010100 &&  idDoc <= 1040100 ){
	        	sound_str = "s2.mid";
	        }
			else{
				
				sound_str = "s4.mid";
			}
	        CtrlManager.getInstance().sound.free();
	        CtrlManager.getInstance().sound.sond_input(sound_str);
		}
		
	}
	
	/**
	 * Has no effect and always reports success.
	 */
	public boolean move(int dx, int dy, boolean bMoveMap, int nMapX, int nMapY, int ndirect) {
		
		return true;
	}
	//更新移动后

	public void updateUserMap() {
		// Scrolls so the user sits at screen centre. For example, with cw = 240 and px = 300,
		// mapOffx becomes 180. When the user is nearer the edge than half a screen, the offset
		// keeps its previous value on that axis.
		if (map != null) {
			int px = EntityManager.s_pUser.x;
			int py = EntityManager.s_pUser.y;
			int tx = MyGameCanvas.cw / 2;
			int ty = MyGameCanvas.ch / 2;
			if (tx < 0) {
				tx = 0;
			}
			if (px >= tx) {
				this.map.mapOffx = (px - tx);
			}
			if (ty < 0) {
				ty = 0;
			}
			if (py >= ty) {
				this.map.mapOffy = (py - ty);
			}
			map.scroll(map.mapOffx, map.mapOffy);
			// Flags the object lists for a full rebuild, because scrolling changes which objects
			// pass the screen-distance checks.
			MyGameCanvas.needResetMapObject = true;
		}
	}

	/**
	 * Allocates the per-image slots only once; later calls keep the existing array until
	 * loadMapData nulls it.
	 */
	public void setMapPngSzie(int total){
		if(mapPng == null){
			mapPng = new byte[total][];
			temp = 0;
		}
		
	}
	/**
	 * Slot index that the last loadPngData chunk went to; a different index restarts the write
	 * position.
	 */
	private int temp;
	/**
	 * Appends one received chunk to mapPng[index]. The first chunk is stored as is; each later
	 * chunk grows the array by its length. For example, chunks of 100 and 50 bytes give a 150-byte
	 * slot, with the second copied at offset 100. The debug counter records how far the method got
	 * when an exception is printed.
	 */
	public void loadPngData(byte[] data, int index,int size) {
		int debug = 0;
		try {
			if(this.temp != index){
			    s_ArrayMapPngIndex = 0;
			    temp = index;
			}
			debug = 1;
			byte[] bytedata1 = mapPng[index];
			debug = 2;
			// The new array is allocated before the bound check, so the check only fails when the
			// shared write position has run past the grown size.
			if(bytedata1 != null){
				byte tempbuff[] = bytedata1; 
				bytedata1 = new byte[tempbuff.length+data.length];
				if(s_ArrayMapPngIndex >= bytedata1.length){
					ISpriteEx.roleReset(0);
					return;
				}
				System.arraycopy(tempbuff, 0, bytedata1, 0, tempbuff.length);
				System.arraycopy(data, 0, bytedata1,s_ArrayMapPngIndex , data.length);
			}else{
				s_ArrayMapPngIndex = 0;
				 bytedata1 = data;
			}
			debug = 3;
			// s_ArrayMapPngIndex is static and shared with dataArrrayCopy, so calls to the two
			// methods must not be interleaved for different targets.
			s_ArrayMapPngIndex += data.length;	
			
			mapPng[index] = bytedata1;
			
		} catch (Exception e) {
			System.out.println("load error:"+e+" debug:"+debug);
		}

	}
	/**地图拷贝*/
	public  void dataArrrayCopy(byte pszArrayTile[],int index) {
		// Uses the same append scheme as loadPngData, but the target buffer is chosen by index: 0
		// map png, 1 and 2 boss data and png, 3 ref, 4 map data, 5 and 6 world tile data, 7
		// minimap png. The same switch at the end writes the grown array back.
		byte bytedata1[] = (byte[])null;
		if(index ==0){
			bytedata1 = MapEx.m_MapPng;
		}else if(index ==1){
			bytedata1 = BattleStatus.m_BoosDat;
		}else if(index ==2){
			bytedata1 = BattleStatus.m_BoosPng;
		}else if(index ==3){
			bytedata1 = MapEx.m_MapRef;
		}else if(index ==4){
			bytedata1 = MapEx.m_MapData;
		}else if(index ==5){
			bytedata1 = MapWorld.getInstance().m_WorldMapTileData_1;
		}else if(index ==6){
			bytedata1 = MapWorld.getInstance().m_WorldMapTileData_2;
		}else if(index ==7){
			bytedata1 = MapEx.m_minimapPng;
		}
		// A null target means this is the first chunk, so the write position restarts at 0 and the
		// chunk array itself becomes the buffer.
		if(bytedata1 != null){
			byte tempbuff[] = bytedata1; 
			bytedata1 = new byte[tempbuff.length+pszArrayTile.length];
			if(s_ArrayMapPngIndex >= bytedata1.length){
				ISpriteEx.roleReset(0);
				return;
			}
			System.arraycopy(tempbuff, 0, bytedata1, 0, tempbuff.length);
			System.arraycopy(pszArrayTile, 0, bytedata1,s_ArrayMapPngIndex , pszArrayTile.length);				
		}else{
			s_ArrayMapPngIndex = 0;
			bytedata1 = pszArrayTile;
		}
		s_ArrayMapPngIndex += pszArrayTile.length;	
		if(index ==0){
			MapEx.m_MapPng = bytedata1;
		}else if(index ==1){
			BattleStatus.m_BoosDat = bytedata1;
		}else if(index ==2){
			BattleStatus.m_BoosPng = bytedata1;
		}else if(index ==3){
			MapEx.m_MapRef = bytedata1;
		}else if(index ==4){
			MapEx.m_MapData = bytedata1;
		}else if(index ==5){
			MapWorld.getInstance().m_WorldMapTileData_1 = bytedata1;
		}else if(index ==6){
			MapWorld.getInstance().m_WorldMapTileData_2 = bytedata1;
		}else if(index ==7){
			MapEx.m_minimapPng = bytedata1;
		}
	}
	/**
	 * Each RMS map record starts with a 4-byte big-endian length, followed by the payload; a
	 * record of four bytes or fewer counts as absent, and null is returned.
	 */
	private byte[] getmapImgoData(int id) {
		ByteArrayInputStream bin = null;
		DataInputStream din = null;
		boolean bisFlag = false;
		byte[] szImgoData = null;
		try {
			byte[] szmapImgoData = RMS.getMapDataRMS(id, RMS.TYPE_IMGO);
			if (szmapImgoData == null || szmapImgoData.length <= 4) {
				return szImgoData;
			}

			bin = new ByteArrayInputStream(szmapImgoData);
			bisFlag = true;
			din = new DataInputStream(bin);
			// Only the length prefix is trusted for the buffer size; any bytes after the payload
			// are ignored.
			int len = din.readInt();
			szImgoData = new byte[len];
			din.read(szImgoData);

		} catch (Exception e) {
			System.out.println("load data error:"+e);
			e.printStackTrace();
		} finally {
			try {
				if (bisFlag ) {
					bin.close();
				}
				if (din != null) {
					din.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return szImgoData;
	}
	/**
	 * The PNG record holds an image count followed by a length-prefixed byte block per image; any
	 * read failure discards all of them and returns null.
	 */
	private byte[][] getMapPngData(int id) {
		ByteArrayInputStream bin = null;
		DataInputStream din = null;
		boolean bisFlag = false;
		byte[][] mapPng = null;
		try {
			byte[] szmapMapData = RMS.getMapDataRMS(id, RMS.TYPE_PNG);
			if (szmapMapData == null || szmapMapData.length <= 4) {
				return mapPng;
			}

			bin = new ByteArrayInputStream(szmapMapData);
			bisFlag = true;
			din = new DataInputStream(bin);
			int len = din.readInt();
			mapPng = new byte[len][];
			for (int i = 0; i < mapPng.length; i++) {
				len = din.readInt();
				mapPng[i] = new byte[len];
				din.read(mapPng[i]);
			}

		} catch (Exception e) {
			System.out.println("load data error:"+e);
			e.printStackTrace();
			mapPng = null;
		} finally {
			try {
				if (bisFlag ) {
					bin.close();
				}
				if (din != null) {
					din.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mapPng;
	}
	/**通知正在行走*/
	public void notifySynWalkPos(){
		// Sends at most one walk notice per set of isSendWalkMsg, and only when bit 2 of
		// HttpPoster.connPlace is set; the flag is cleared even when nothing is sent.
		if(Engine.getInstance().isSendWalkMsg ==false)
			return;
		User user = EntityManager.s_pUser;
		if(user != null && Engine.getInstance().isSendWalkMsg && (HttpPoster.connPlace & 2)!= 0){			
			Packet packet = new Packet();		
			packet.init(1074);
			packet.writeByte(2);
			Engine.getInstance().exec(packet.toByteArray());
		}
		Engine.getInstance().isSendWalkMsg = false;
	}
	/**
	 * Same length-prefixed layout as getmapImgoData, read from the REF record.
	 */
	private byte[] getRefData(int id) {
		ByteArrayInputStream bin = null;
		DataInputStream din = null;
		boolean bisFlag = false;
		byte[] szRefData = null;
		try {
			byte[] refMapData = RMS.getMapDataRMS(id, RMS.TYPE_REF);
			if (refMapData == null || refMapData.length <= 4) {
				return null;
			}

			bin = new ByteArrayInputStream(refMapData);
			bisFlag = true;
			din = new java.io.DataInputStream(bin);

			int len = din.readInt();
			szRefData = new byte[len];
			din.read(szRefData);
			

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bisFlag ) {
					bin.close();
				}
				if (din != null) {
					din.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return szRefData;
	}
	
	/**
	 * Same layout, read from the MAP record.
	 */
	private byte[] getMapData(int id) {
		ByteArrayInputStream bin = null;
		DataInputStream din = null;
		boolean bisFlag = false;
		byte[] map = null;
		try {
			byte[] szmapMapData = RMS.getMapDataRMS(id, RMS.TYPE_MAP);
			// A missing record fails on .length inside the try; the catch handles it, so null is
			// still returned.
			if (szmapMapData.length <= 4) {
				return null;
			}
			bin = new ByteArrayInputStream(szmapMapData);
			bisFlag = true;
			din = new java.io.DataInputStream(bin);
			int len = din.readInt();
			map = new byte[len];
			din.read(map);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bisFlag) {
					bin.close();
				}
				if (din != null) {
					din.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	/**
	 * Returns 0 when no version record exists, so it only matches a requested version of 0.
	 */
	private int getMapVersion(int id){
		byte[] szmapMapVersion = RMS.getMapDataRMS(id, RMS.TYPE_VERSION);
		int version = 0;
		if(szmapMapVersion != null){
			version = Utils.readInt(szmapMapVersion, 0);
		}
		
		return version;
	}
	/**
	 * Clears the four static buffers first, so a failed load leaves no stale map behind.
	 */
	public boolean loadMapData(int idDoc, int version){
		boolean issuccess = false;
		m_MapData = null;
		m_MapRef = null;
		mapPng = null;
		m_MapImages = null;
		int tempevsion = getMapVersion(idDoc);
		// On a version mismatch, the stored version is kept in nVersion for requestMapRes and
		// false is returned, so the caller fetches the map from the server.
		if(tempevsion!= version) {
			nVersion= tempevsion;
		}
		else{
			m_MapData = getMapData(idDoc);
			if(m_MapData!= null){
				m_MapRef = getRefData(idDoc);
				if(m_MapRef != null){
					loadZipData(idDoc,version);
					this.updateUserMap();
					BusinessTwo.getBusiness().setLoginTempo();
		    		isNative = 0;
		    		issuccess = true;
				}				
			}
		}
		return issuccess;
		
	}
	/**
	 * Fills from RMS only the buffers that are still null, so data already received in chunks is
	 * kept. Builds the Map at the screen size and derives the world and minimap sizes from it.
	 */
	public void loadZipData(int idDoc, int version){
		idMapDoc=idDoc;
        if(m_MapRef==null){
        	m_MapRef = getRefData(idDoc);
        }
        if(m_MapData== null){
        	m_MapData = getMapData(idDoc); 
        }
        if(mapPng== null){
        	mapPng = getMapPngData(idDoc);
        }
        if(m_MapImages== null){
        	m_MapImages = getmapImgoData(idDoc);
        }
		boolean isDart = false;
		// With no image set or no PNG data, the Map is built with isDart set to true.
		if(m_MapImages== null || mapPng== null)
			isDart = true;
		 map = new Map(MyGameCanvas.cw, MyGameCanvas.ch, MapEx.MAP_TILE_WIDTH, m_MapRef, m_MapData,isDart);
		
		// Sets bit MAP_STATUS_DRAW, which draw() requires before it paints.
		ucCmdMapData |= 1;		
		// 得到地图相关的重要数据
		int mapCol = map.getCols();
		int mapRow = map.getRows();
		// For example, 50 columns and 40 rows give a world of 1000 by 800 pixels.
		nMapWorldW =  mapCol * MapEx.MAP_TILE_WIDTH;
		nMapWorldH =  mapRow * MapEx.MAP_TILE_HEIGHT;
		// With zoom 4, each 20-pixel tile becomes a 5-pixel minimap cell, so the same map gives a
		// 250 by 200 minimap.
		int miniGridW = MapEx.MAP_TILE_WIDTH / GameScreen.m_miniMapZoom;
		int miniGridH = MapEx.MAP_TILE_HEIGHT / GameScreen.m_miniMapZoom;
		nMiniMapW = miniGridW * mapCol;
		nMiniMapH = miniGridH * mapRow;	
		GameScreen.m_miniMapOffx = 0;
		GameScreen.m_miniMapOffy = 0;
	}
	
	/**
	 * Decompresses the block, drops its first two bytes and parses the rest with
	 * Utils.loadScriptEx. Index 1 feeds the map image set; any other index feeds the battle boss
	 * images. The decompressed data must hold at least two bytes.
	 */
	public void updateArrayBoosImages(byte pszArrayTile[],byte imageData[],int index) {
		ZipMe zip = new ZipMe(pszArrayTile);
		byte[] Dat = zip.get();
		byte[] Data = (byte[])null;
		Data = new byte[Dat.length - 2];
		System.arraycopy(Dat, 2, Data, 0, (Dat.length - 2));
		if(index ==1)
			m_MapImages = Utils.loadScriptEx(null,false, 0, Data);
		else
			BattleStatus.m_BoosImages = Utils.loadScriptEx(null,false, 0, Data);	
	}
	
	/**构件实例化*/
	public MapEx() {
		// The grid is fixed at 12 by 12 cells.
		int autoAttackmapdataNum[]={12,12};
		autoAttackmapdata= new byte[autoAttackmapdataNum[0]][autoAttackmapdataNum[1]];
		m_DrawObjVec = new Vector(5);
		m_UpdatObjVec = new Vector(5);
		// The switch point list and the two sprites are static and are created by the first
		// instance only; later instances reuse them.
		if (switchPointsList == null) {
			switchPointsList = new Vector(5);
		}
		//角色在该点寻路的时候，显示此动画
		if (mapPoint == null) {
			mapPoint = ISpriteEx.readSpriteEx("57", Const.pathsStr[3], 0);
			mapPoint.setAction( 0, 0);
		}	
		if(Npc.taskNpcFlagIcon == null){
			Npc.taskNpcFlagIcon = ISpriteEx.readSpriteEx("53", Const.pathsStr[3], 0);
		}
	}
//世界坐标转屏幕坐标
	public int worldtoscreenPosX(int nWorldX) {
		// Subtracts the current scroll offset; returns 0 while no map is loaded.
		if( this.map == null)
			return 0;
	    return (nWorldX - this.map.mapOffx);
	}
//世界坐标转屏幕坐标
	public int worldtoscreenPosY(int nWorldY) {
		if( this.map == null)
			return 0;
	    return (nWorldY - this.map.mapOffy);
	}	
	//得到此地图的高度
	public int getHeight(int mapX, int mapY) {
		// Always 0, so the height offsets in getMapObjectAtPosition have no effect.
		return 0;
	}

	
	/**
	 * Returns the top-left pixel of a cell; for example, (3,2) gives (60,40).
	 */
	public Node index2worldPoint(int mapX, int mapY) {
		int x = mapX * MAP_TILE_WIDTH;
		int y = mapY * MAP_TILE_HEIGHT;
		return new Node(x, y);
	}
//通过点计算所在的格子
	public Node worldPoint2index(int x, int y) {
		// Integer division truncates toward zero; for example, (65,47) gives (3,2), and -5 also
		// maps to column 0.
		int mapX = x / MAP_TILE_WIDTH;
		int mapY = y / MAP_TILE_HEIGHT;
		return new Node(mapX, mapY);
	}

	//通过屏幕参数判断格子坐标，屏幕坐标转格子坐标
	public Node point2Index(int x, int y) {
		// Needs a loaded map, since it adds map.mapOffx and map.mapOffy without a null check.
		return this.worldPoint2index(map.mapOffx + x, map.mapOffy + y);
	}
	/**
	 * The offset arguments are not used; the result comes from getObjMapPoint alone.
	 */
	public boolean checkArea(MapObject objmap,int nOffw, int nOffh) {
        if (objmap != null && MapEx.getObjMapPoint(objmap, (byte) 40)) {
        	 return true;
        }    
        return false;
    }
	/**
	 * An object counts as in range when its distance from the user is 12 or less, when it has no
	 * positive coordinates yet, or when it is a User. The dis argument is not read.
	 */
	public static boolean getObjMapPoint(MapObject objmap, byte dis){
		if(Pet.validDistance(EntityManager.s_pUser, objmap)<=12)
			return true;
		else if(objmap.x<=0 || objmap.y<=0){
			return true;
		}
		else if(objmap instanceof User ){
			return true;
		}
		return false;	
	}
	
	/** 进入切换点 */
	public void doEnterSwitchPoint(int mapX, int mapY) {
		// Each entry is a MyDataType array: [0] is the point id as MyByte, [1] is its x and [2] is
		// its y, in cells. Entries are scanned from last to first, and the first one within either
		// radius ends the search.
		int size = switchPointsList.size();
		sSwitchPoint = 0;
		sNearSwitchPoint = -1;
		MyDataType[] szportalSet = null;
		for (int sp = size - 1; sp >= 0; --sp) {
			szportalSet = (MyDataType[]) switchPointsList.elementAt(sp);
			if (szportalSet != null) {
				// Chebyshev box of one cell; for example, a user at (10,10) and a point at (11,9)
				// set sSwitchPoint to the point's id.
				if (mapX + 1 >= ((MyDataType) szportalSet[1]).getData()
						&& mapX - 1 <= ((MyDataType) szportalSet[1]).getData()
						&& mapY + 1 >= ((MyDataType) szportalSet[2]).getData()
						&& mapY - 1 <= ((MyDataType) szportalSet[2]).getData()) {
					sSwitchPoint = ((MyByte) szportalSet[0]).bData;
					return;
				}
				// A point at (13,10) misses the inner box but falls in this three-cell box, so
				// only sNearSwitchPoint is set.
				if (mapX + 3 >= ((MyDataType) szportalSet[1]).getData()
						&& mapX - 3 <= ((MyDataType) szportalSet[1]).getData()
						&& mapY + 3 >= ((MyDataType) szportalSet[2]).getData()
						&& mapY - 3 <= ((MyDataType) szportalSet[2]).getData()) {
					sNearSwitchPoint = (byte) sp;	
					return;
				}
			}
		}
	}
	/**
	 * Prepares for a map change: closes input and screens, stops the user, opens control 61 at 0%
	 * load and clears the switch points, the entities and the switch state.
	 */
	public void readySwitchMap(){
		if(InputForm.inputForm!=null)
			InputForm.inputForm.commandOK(false);
		CtrlManager.getInstance().closeAllScreen( 0);
		EntityManager.s_pUser.normalaction();
		EntityManager.s_pUser.newMapX = -1;
		EntityManager.s_pUser.newMapY = -1;
		MyGameCanvas.loadPercent = 0;
		CtrlManager.getInstance().openCtrl(61);
		MapEx.switchPointsList.removeAllElements();
		
		GameScreen.getInstance().key = 0;
		GameScreen.getInstance().isAutowalk = false;
		EntityManager.clearEntity(false);
		sSwitchPoint = 0;
		sNearSwitchPoint = -1;
	}
	
	public boolean isclip = false;
	/**
	 * Does nothing while bit 8 of the user's effect flags is set.
	 */
	public void switchMap(short playerMapX,short playerMapY){
		
		if((EntityManager.s_pUser.getEffect()&8) == 0){
			doEnterSwitchPoint(playerMapX,playerMapY);
			// Before the switch request is sent, it saves the current cell as the return point and
			// cancels pathing and queued actions.
			if (sSwitchPoint > 0) // 出现切换点进入地图
			{
				EntityManager.s_pUser.actionMan.m_ucBackMapX = EntityManager.s_pUser.m_ucmapX;
				EntityManager.s_pUser.actionMan.m_ucBackMapY = EntityManager.s_pUser.m_ucmapY;
				Business.getBusiness().removeFindPathVec(false);
				sNearSwitchPoint = -1;
				EntityManager.s_pUser.actionMan.delaction();
				// Action 130 carries the user id, the cell and the switch point id; the engine
				// then enters state 16384 to wait for the new map.
				CmdProcessor.sendActionPacket((short) 130,
						EntityManager.s_pUser.getID(), (short) playerMapX,
						(short) playerMapY, (short)0, (short) sSwitchPoint);
				isclip = true;
				Engine.getInstance().enterState(16384, false);
				Business.getBusiness().resetShowBar();
			}
		}
	}
	/**
	 * Sends a pick-up request (packet 1101) for at most one drop, the last one in the list that
	 * matches. Drop info holds [0] the item id, [2] x and [3] y.
	 */
	public void CmdSendDropItemPacket(short playerMapX,short playerMapY){
		if(m_ItemDrop!= null){
			int size =m_ItemDrop.size();
			
			for(int i = size-1;i>=0;--i){
				MapObject MapObj = (MapObject)m_ItemDrop.elementAt(i);
				MyDataType[] ItemDrop = (MyDataType[])MapObj.m_InfoData.elementAt(0);
				if(ItemDrop!= null){
					// Matches the drop's own cell or a neighbouring cell in the same row or
					// column, but not the diagonal cells.
					if((playerMapX == ((MyDataType)ItemDrop[2]).getData() && playerMapY+1 >= ((MyDataType)ItemDrop[3]).getData() && playerMapY-1 <= ((MyDataType)ItemDrop[3]).getData())
					||(playerMapX == ((MyDataType)ItemDrop[2]).getData() && playerMapY == ((MyDataType)ItemDrop[3]).getData())
					||(playerMapX-1 == ((MyDataType)ItemDrop[2]).getData() && playerMapY == ((MyDataType)ItemDrop[3]).getData())
					|| (playerMapX+1 == ((MyDataType)ItemDrop[2]).getData() && playerMapY == ((MyDataType)ItemDrop[3]).getData())){
					   PacketProcess.getInstance().createPacket(1101, //打包
					    		new MyDataType((short) 3),
					    		new MyDataType(((MyDataType)ItemDrop[0]).getData())
					    );
					   return;
					}
					
				}
			}
		}
	}
	
	/**
	 * Chebyshev distance in cells; for example, (5,5) and (7,4) are 2 apart.
	 */
	public static boolean IsValidDistance(MapObject posThis, MapObject posThat,int unDistance) 
	{ 
		int dwDistance=Math.max(Math.abs(posThis.m_ucmapX - posThat.m_ucmapX), Math.abs(posThis.m_ucmapY - posThat.m_ucmapY));
		
		return (dwDistance <= unDistance); 
	 }
	/**
	 * Same test, on pixel coordinates.
	 */
	public static boolean IsValidDistance_XY(MapObject posThis, MapObject posThat,int unDistance){
	   int dwDistance=Math.max(Math.abs(posThis.y - posThat.y) ,Math.abs(posThis.x-posThat.x));
	   return (dwDistance <= unDistance); 
	}
	public static Vector focustempv = new Vector();
	public static MapObject focustempmapobj = null;
	/**
	 * Search radii tried in turn by focusMapOjbect and getNewObj.
	 */
	public static int[] scanp = {2,3,4,6};
	public static int[] scanp1 = {2,3,4,8};
	/**
	 * Rebuilds both lists from scratch. Order is drops, NPCs, other players with their loot
	 * corpses, switch points, the user and the pet walking with it, then tiles. Tiles are
	 * y-inserted into the draw list so they interleave with objects.
	 */
	public void SortMapObj() {

		// tempmapobj remembers the targets already picked by getNewObj, so a rebuild restarts that
		// cycle.
		tempmapobj.removeAllElements();
		m_DrawObjVec.removeAllElements();
		m_UpdatObjVec.removeAllElements();
		tempotherplayer.removeAllElements();
		EntityManager.s_MonsterMapOBJ.removeAllElements();
		MapObject pMapObject = null;
		int i;
		if (m_ItemDrop != null){
			for (i= 0; i < m_ItemDrop.size(); i++) {
				
				pMapObject = (MapObject) m_ItemDrop.elementAt(i);
				this.updateDrawVec_Object(pMapObject, false, false);
			}
		}

		for (i = 0; i < EntityManager.s_NpcDB.size(); i++) {
			pMapObject = (MapObject) EntityManager.s_NpcDB.elementAt(i);
			this.updateDrawVec_Object(pMapObject, false, false);
		}
		// setDrawPerson is called between the NPC pass and the other-player pass.
		BusinessTwo.getBusiness().setDrawPerson();
		for (i = 0; i < EntityManager.s_OtherPlayerDB.size(); i++) {
			pMapObject = (MapObject) EntityManager.s_OtherPlayerDB.elementAt(i);
			this.updateDrawVec_Object(pMapObject, false, false);
			if(pMapObject instanceof OtherPlayer){
						OtherPlayer playertemp = (OtherPlayer)pMapObject;
			 	if (playertemp.m_LootCorpse != null){
			    		this.updateDrawVec_Object(playertemp.m_LootCorpse, false, false);
			    } 	
			}
			// Type 4 objects go to the monster list and type 64 objects to tempotherplayer,
			// whether or not they passed the draw checks.
			if(pMapObject.GetObjType() == 4){
				EntityManager.s_MonsterMapOBJ.addElement(pMapObject);
			}
			else if(pMapObject.GetObjType() == 64){
				MapEx.tempotherplayer.addElement(pMapObject);
			}
		}
		for (i = 0; i < EntityManager.m_switchPointDB.size(); i++) {
			pMapObject = (MapObject) EntityManager.m_switchPointDB.elementAt(i);
			this.updateDrawVec_Object(pMapObject, false, false);
		}
         //自己也加入执行列表
		if (EntityManager.s_pUser != null) {
			this.updateDrawVec_Object(EntityManager.s_pUser, false, false);
			this.updateDrawVec_Object(EntityManager.s_pUser.m_showPet, false, false);
			//地块只加载视野附近的区域
			if (this.map != null) {
				// Tiles go into the draw list only, not the update list, so they are sorted among
				// objects but never updated.
				for (i = 0; i < this.map.mapTile.size(); i++) {
					Tile tile = (Tile) this.map.mapTile.elementAt(i);
					// The test uses OR, so a tile is added when it lies within a screen width
					// horizontally or a screen height vertically.
					if ((Math.abs(tile.x - EntityManager.s_pUser.x) < MyGameCanvas.cw)||
						(Math.abs(tile.y - EntityManager.s_pUser.y) < MyGameCanvas.ch)) {
						this.bubbleSort(m_DrawObjVec, tile);
					}
				}
			}
			// Auto focus runs only while bit 8 is clear and auto attack is off; with bit 8 set,
			// focus and lock are both cleared.
			if((EntityManager.s_pUser.getEffect()&8)==0){
				if(!EntityManager.s_pUser.isautoattack){
				 this.focusMapOjbect(m_UpdatObjVec,null);
				}
			}
			else{
				MapObject.focusedMapObj = null;
				MapObject.Lockobj = null;
			}
			
				if (CtrlManager.getInstance().getfocusScreen() instanceof GameScreen) {
					((GameScreen) CtrlManager.getInstance().getfocusScreen()).updateUserMap();
				}
				// Called last, so any focus lost by distance is dropped after the new focus has
				// been chosen.
				MapEx.isdelfoucsobj(EntityManager.s_pUser);
		}
	}
	/**
	 * Validates the current lock and returns true only when a non-NPC lock is kept as focus;
	 * focusMapOjbect then stops without scanning.
	 */
	public static boolean isfoucsobj() {
		boolean issuccess = false;
		// A locked NPC is released at distance 3 or more, unless the user is auto-moving.
		if (MapObject.Lockobj != null && MapObject.Lockobj instanceof Npc
				&& !EntityManager.s_pUser.actionMan.isAutoMove) {
			if (Pet.validDistance(EntityManager.s_pUser, MapObject.Lockobj) >= 3) {
					MapObject.Lockobj = null;
			}
		}
		// Effect bit 0x20 on the locked object clears both lock and focus.
		if (MapObject.Lockobj != null && (MapObject.Lockobj.getEffect()&0x20)!=0) {
			MapObject.Lockobj = null;
			MapObject.focusedMapObj = null;
		} else if (MapObject.Lockobj != null 
				&& !(MapObject.Lockobj instanceof Npc) && (MapObject.Lockobj.getEffect()&0x20)==0) {
			int n1 = Pet.validDistance(EntityManager.s_pUser, MapObject.Lockobj);
			// Keeps the lock within half the screen width in tiles plus one; for example, cw = 240
			// gives 12 tiles and a limit of 7, so a distance of 6 keeps it.
			int n = MyGameCanvas.cw / MapEx.MAP_TILE_WIDTH;
			n = (n >> 1) + 1;
			if (n1 < n) {
				MapObject.focusedMapObj = MapObject.Lockobj;
				issuccess = true;
			} else {
				MapObject.Lockobj = null;
				MapObject.focusedMapObj = null;
			}
		}
		return issuccess;
	}
	/**
	 * Clears focus and lock when the given object is focused and is more than 7 from the user.
	 */
	public static void isdelfoucsobj(MapObject obje) {
		if (MapObject.focusedMapObj != null && obje == MapObject.focusedMapObj) {
			if (Pet.validDistance(EntityManager.s_pUser, obje) > 7) {
				MapObject.Lockobj = null;
				MapObject.focusedMapObj = null;
			}
		}
	}
	/**
	 * Picks the closest candidate inside the smallest radius in scanp that yields one. For
	 * example, with candidates at distances 3 and 5, radii 2 and 3 find nothing (the test is
	 * strict), and radius 4 picks the one at 3. Obj is excluded from the scan.
	 */
	public MapObject focusMapOjbect(Vector drawObjVec,MapObject Obj){
		MapObject focusobj = null;
		
	    // An empty list, or a list holding only the User, yields no focus.
	    if (drawObjVec.size() ==0 || (drawObjVec.size() ==1 && drawObjVec.elementAt(0)instanceof User) ){
	    	return null;
	    }
	    else if(isfoucsobj()){
	    	return null;
	    
	    }

	    // In attack mode, the recorded attacker takes priority over the ring scan.
	    focusobj = this.isattackmodegetobj(2, null);
	    if(focusobj!= null)
	    return focusobj;
	    MapObject p;
		for (int i=0;i<scanp.length;i++) {
			focusobj = null;
		    for (int j=0;j<drawObjVec.size();j++) {   
		    	p= (MapObject)drawObjVec.elementAt(j);
			 	// NPCs are considered only in the first ring (radius 2); the user, its pet and
			 	// type 0 objects are never candidates.
			 	if((i>0 && p instanceof Npc)||(p==EntityManager.s_pUser||p== EntityManager.s_pUser.m_showPet)||p.GetObjType() ==0 ||(Obj!= null && Obj ==p) ){
			 		continue;
			 	}
			 	// Task-flag-100 NPCs and NPC type 300 cannot be focused.
			 	if(p instanceof Npc && (((Npc)p).s_taskNpcFlag == 100 ||((Npc)p).getNpcType() == 300)){
			 		continue;
			 	}
			 	if (p instanceof OtherPlayer) {
			 		if(EntityManager.s_pUser.isStatusLeffectbool(4100) &&(p.getEffect()&8) != 0)
			 			continue;
			 	    if(((p.getEffect()&0x20) != 0)&& !(((OtherPlayer)p).m_CanChooseFoused) && (p.getEffect()&8) == 0){
			 	    	continue;
			 	    }
			 	  if(isyinshen(p))continue;
		    	}				 	
				 // Strictly less than the ring radius, so an object exactly at distance 2 waits
				 // for radius 3.
				 if( Pet.validDistance(EntityManager.s_pUser, p)< scanp[i]  ){  				
			    	if(focusobj ==null){
			    		focusobj = p;
			    	}else{
			    		if(drawObjVec.size()>1){
			    		int n1 = Pet.validDistance(EntityManager.s_pUser, p);
			        	int n2 = Pet.validDistance(EntityManager.s_pUser, focusobj);
			        	if(n1 < n2 )
			        		focusobj=p;
			    		}else{MapObject.focusedMapObj = focusobj; return p;}		
			    	}
				 }
			}
		    if (focusobj!=null) {
		    	break;	
		    }
		}
		// An NPC becomes focus only within one cell, but it is still returned either way.
		if(focusobj instanceof Npc){
			
			if(MapEx.IsValidDistance(EntityManager.s_pUser, focusobj, 1))
				MapObject.focusedMapObj = focusobj;
		}else{
		    MapObject.focusedMapObj = focusobj;
		}
		
	    return focusobj;
	}
	/**
	 * Returns the recorded attacker when the PK setting is non-zero and the profession is not 14,
	 * or when the setting is 0 and the profession is 14. The attacker must not already be in
	 * tempmapobj. The len and v arguments are not read.
	 */
	public MapObject isattackmodegetobj(int len,Vector v) {
		MapObject obje = null;
		byte PkMode = EntityManager.s_pUser.getByteParamAt(49);
		int otype = EntityManager.s_pUser.get_PROFESSION() ;
		if(((PkMode !=0 && otype !=14) || (PkMode == 0 && otype ==14))){
		    tempotherplayer.size();
		    // byattackmapobj_id is 0 when nobody is recorded; updateFrame resets it after 30
		    // seconds.
		    if(!gettempmapobj(MapObject.byattackmapobj_id) && MapObject.byattackmapobj_id != 0 ){
		    	obje =EntityManager.getOtherPlayer(MapObject.byattackmapobj_id);
		    	MapObject.focusedMapObj = obje;
		    	return obje;
		    }
		}
		return null;
	}
	/**
	 * Linear search of the pick-cycle memory by object id.
	 */
	public boolean gettempmapobj(int id){
        int l = MapEx.tempmapobj.size();        
        for(int i = 0; i < l ; i++){
        	MapObject obj = (MapObject)MapEx.tempmapobj.elementAt(i);
        	if(obj.getID() == id) 
        		return true;
           
        }
        return false;
	}
	
	/**
	 * 不在区域内的对象从实体管理中删除，并取消其焦点
	 */
	public void chckareamapobj(MapObject mapObject ){
		// Out-of-range players, non-pet type 2 objects and monsters are deleted through
		// delOtherPlayer, and type 8 objects through delNpc; in each case focus and lock go when
		// the object was focused.
		if (!this.checkArea(mapObject, 0, 0)) {	
			
			if (mapObject.GetObjType() == 64
					|| (!(mapObject instanceof Pet) && mapObject.GetObjType() == 2)
					|| mapObject.GetObjType() == 4) {
				EntityManager.delOtherPlayer(mapObject.getID());
			}

			else if (mapObject.GetObjType() == 8) {
				EntityManager.delNpc(mapObject.getID());
			}
			if (MapObject.focusedMapObj == mapObject) { 
				MapObject.focusedMapObj = null;
				MapObject.Lockobj = null;
			}
		}
		
	}
	/**
	 * 更新绘制列表中的map对象。 true 需要从drawlist list中移除 false
	 * 对mapobject列表中按照y值的大小来加入
	 */
	public void updateDrawVec_Object(MapObject mapObject, boolean isDelet,boolean marry) {		
		// Both lists are purged of the object first, so it can be re-added without ending up
		// twice.
		if(mapObject == null){
			return;
		}	
		// The hidden flag is cleared here and set again by isyinshen only when the object passes
		// the range check.
		mapObject.actionMan.isyinshen = false;
		this.m_DrawObjVec.removeElement(mapObject);
		this.m_UpdatObjVec.removeElement(mapObject);
		boolean isoverstep = this.checkArea(mapObject, 0, 0);
		if (!isDelet && isoverstep) {
			// While the user has status 4100, type 64 objects with effect bit 8 are left out of
			// both lists.
			if(mapObject.GetObjType() == 64){
				if(((mapObject.getEffect()&8) !=0) &&EntityManager.s_pUser.isStatusLeffectbool(4100) )
					return;
			}
				isyinshen(mapObject);
			if(!(mapObject instanceof User)){
			int x1 = Math.abs(mapObject.x - EntityManager.s_pUser.x);
		    int y1 = Math.abs(mapObject.y - EntityManager.s_pUser.y);
			// Both axes must exceed half the screen for the object to be dropped. For example,
			// with a 240 by 320 screen, offsets of 130 and 170 drop it, while 130 and 10 keep it.
			if(x1>MyGameCanvas.cw>>1&& y1>MyGameCanvas.ch>>1){
				return;
			}
		}
			m_UpdatObjVec.addElement(mapObject);
			bubbleSort(this.m_DrawObjVec, mapObject);
		} 
		else {
			// This branch handles deletion or leaving the area: entity tables lose players,
			// non-pet type 2 objects, monsters and NPCs.
			if( (mapObject.GetObjType() == 64
					|| (!(mapObject instanceof Pet) && mapObject.GetObjType() == 2)
					|| mapObject.GetObjType() == 4 )){
				EntityManager.delOtherPlayer(mapObject.getID());
			}
		    else if (mapObject.GetObjType() == 8) {
			  EntityManager.delNpc(mapObject.getID());
			}
		    else{
				// Pets are put back into both lists even in this branch.
				if (mapObject instanceof Pet) {
					m_UpdatObjVec.addElement(mapObject);
					bubbleSort(this.m_DrawObjVec, mapObject);
				}
		    	else if(mapObject.GetObjType() ==0 && m_ItemDrop!= null&&m_ItemDrop !=null){
		    		if(m_ItemDrop.contains(mapObject)){
		    			m_ItemDrop.removeElement(mapObject);
				    }
		    	}			
			}
			if (MapObject.focusedMapObj == mapObject) { 
				MapObject.focusedMapObj = null;
				MapObject.Lockobj = null;
			}
		}
	}
	/**是否已隐身*/
	public boolean isyinshen(MapObject mapObject ){
		// Returns true when the object is hidden from the user. Only status 4601 on a non-pet can
		// hide an object, and monsters are never hidden.
		boolean iscansee = false;
		if(mapObject.GetObjType() ==  4){
			mapObject.actionMan.isyinshen = false;
		}else  if (( mapObject.isHaveStatusLeffect(4601) && !(mapObject instanceof Pet))
				) {
			MapObject owner = mapObject;
			// For type 2, the strength compared is the owner's, found through the id at
			// m_InfoData[1].
			if(mapObject.GetObjType() == 2){
				int o_id = ((MyInteger)mapObject.m_InfoData.elementAt(1)).getData();
				  owner = (MapObject) EntityManager.getOtherPlayer(o_id);
			}
			// The object stays visible only when its owner is weaker than the user; a missing
			// owner leaves it hidden.
			if(owner!=null&&owner.getStrenght() <EntityManager.s_pUser.getStrenght() ){
				mapObject.actionMan.isyinshen = false;
			}
			else{
				mapObject.actionMan.isyinshen = true;
				iscansee = true;
			if (MapObject.focusedMapObj == mapObject) { 
				MapObject.focusedMapObj = null;
				MapObject.Lockobj = null;
			}

			}
		}

		return iscansee;
	}
	
	/**
	 * 更新可更新或者说绘制的mapobject对象。 true 需要从drawlist list中移除 false
	 * 对mapobject列表中按照y值的大小来加入;只管加不加进去，不管参与不参与
	 */
	public void updateMapObjectDraw(MapObject mapObject, boolean isDelet) {
		// Skipped while a full rebuild is pending, because SortMapObj will place the object
		// anyway.
		if(!MyGameCanvas.needResetMapObject)
		 this.updateDrawVec_Object(mapObject, isDelet,false);
	}
	
	/**
	 * tempmapobj is the pick-cycle memory used by getNewObj; tempotherplayer holds the type 64
	 * objects found by SortMapObj.
	 */
	public static Vector tempmapobj = new Vector();
	public static Vector tempotherplayer = new Vector();
	/**
	 * Finds the object under a world point and collects every object hit into focustempv for
	 * isfocustemp. NPCs are checked first, then other players, and the user last.
	 */
	public static MapObject getMapObjectAtPosition(int positonX, int positionY) {
		MapObject pobj = null;
		try{
		// focustempv is rebuilt on every call, so isfocustemp sees only the latest hit set.
		MapEx.focustempv.removeAllElements();
		Vector vect = EntityManager.s_NpcDB;
		int nAmount;
		MapObject pMapObject;
		nAmount = vect.size() - 1;
		for (int index = nAmount; index >= 0; index--) {
			pMapObject = (MapObject) vect.elementAt(index);
			int offY = MapEx.getInstance().getHeight(pMapObject.m_ucmapX,
					pMapObject.m_ucmapY);
			// NPC hit box is one tile on each side; for example, an NPC at (100,200) covers x 80
			// to 120 and y 180 to 220.
			if (Utils.IsInRect(
					positonX,
					positionY,
					pMapObject.x - MapEx.MAP_TILE_WIDTH,
					pMapObject.x + MapEx.MAP_TILE_WIDTH,
					pMapObject.y - MapEx.MAP_TILE_HEIGHT
							- offY, pMapObject.y + MapEx.MAP_TILE_HEIGHT
							- offY)) {
				int npcType = ((Npc)pMapObject). getNpcType();
				// Same NPCs as focusMapOjbect excludes, plus NPC type 0.
				if (npcType == 300 || npcType ==0 || ((Npc)pMapObject).s_taskNpcFlag == 100) {
					continue;
				}

				if (pobj == null) {
					pobj = pMapObject;
				}
				MapEx.focustempv.addElement(pMapObject);
			}
		}

		nAmount = EntityManager.s_OtherPlayerDB.size() - 1;
		for (int index = nAmount; index >= 0; index--) {	
			pMapObject = (MapObject) EntityManager.s_OtherPlayerDB.elementAt(index);
			// Show type 3 limits picks to monsters.
			if ((GameScreen.m_ShowType == 3 && pMapObject.m_ObjType != 4)) {
				continue;
			}	
			if(getInstance().isyinshen(pMapObject)){
				continue;
			}
			int offY = MapEx.getInstance().getHeight(pMapObject.m_ucmapX,
					pMapObject.m_ucmapY);
			// Narrower box for players: 16 pixels on each side, and from 20 above to 5 below their
			// y.
			if (Utils.IsInRect(positonX, positionY, pMapObject.x
					- MapEx.MAP_TILE_WIDTH + 4, pMapObject.x
					+ MapEx.MAP_TILE_WIDTH - 4, pMapObject.y
					- MapEx.MAP_TILE_HEIGHT - offY, pMapObject.y
					+ MapEx.MAP_TILE_HEIGHT / 4 - offY)) {
				// Only objects in the draw list can be picked; only type 64 joins the collected
				// set.
				if(getInstance().m_DrawObjVec.contains(pMapObject)){
					if (pobj == null) {
						pobj = pMapObject;
					}
					if(pMapObject.GetObjType() == 64)
					    MapEx.focustempv.addElement(pMapObject);
				}
			}
		}
		// 算上自己
		if ((EntityManager.s_pUser.getEffect()&0x20)==0&&pobj == null) {
			// Reached only when nothing else was hit and the user's effect bit 0x20 is clear.
			int offY = MapEx.getInstance().getHeight(
					EntityManager.s_pUser.m_ucmapX, EntityManager.s_pUser.m_ucmapY);
			if ((Utils.IsInRect(positonX, positionY, EntityManager.s_pUser.x
					- MapEx.MAP_TILE_WIDTH + 4, EntityManager.s_pUser.x
					+ MapEx.MAP_TILE_WIDTH - 4, EntityManager.s_pUser.y
					- MapEx.MAP_TILE_HEIGHT - offY, EntityManager.s_pUser.y
					+ MapEx.MAP_TILE_HEIGHT / 4 - offY))
					) {
				pobj = EntityManager.s_pUser;
			}
		}
		}catch (Exception e) {
			System.out.println( "getMapObjectAtPosition:"+e );
		}
		return pobj;

	}
	
	public void draw( Graphics g ) {
		// Needs MAP_STATUS_DRAW, which loadZipData sets, and a built Map.
		if ((ucCmdMapData & MapEx.MAP_STATUS_DRAW) != 0 && this.map != null) 
		{
			boolean isdraw = CtrlManager.getInstance().isdawGamescreen();
			if(isdraw){
		       this.paint(g, 0, 0);
		       this.paintRoot(g);
		       g.setClip( 0, 0, MyGameCanvas.cw, MyGameCanvas.ch );
		       int i;
		       // Order matters: ground, then root tiles, then the focus ring, then objects in y
		       // order, so objects cover the ring.
		       this.paintMapOjbect(g); //画对象之前画人物选择的框		       
		       for (i = 0; i < this.m_DrawObjVec.size(); i++) {
			       Entity obj = (Entity) this.m_DrawObjVec.elementAt(i);
			       obj.draw(g);
		       }
			    // The path marker is painted and advanced only while its action is running.
			    if(MapEx.mapPoint.isActionCoutune()){
			    	MapEx.mapPoint.paint(PointX-this.map.mapOffx , PointY-this.map.mapOffy, g);
			    	MapEx.mapPoint.nextActionFrame(100);
			    }
			    // Advances the shared tile animation counter once per drawn frame.
			    Tile.loop++;
       }
	}

}
 
	/**
	 * The x and y arguments are not used; the map is always drawn at 0,0.
	 */
	private void paint(Graphics g, int x, int y) {
	
		if (this.map != null) {			
			this.map.darwMap(g, 0, 0);
		}
	}

	/**
	 * Each rootBuf entry is [column, row, tile index]. Only entries inside a window around the
	 * current view are painted.
	 */
	private void paintRoot(Graphics g) {
	
		if (this.map == null || this.map.rootBuf == null
				|| this.map.rootBuf.length == 0)
		{
			return;
		}
		// The window starts 5 columns and 6 rows before the view; mapOffx = 300 gives startx 10.
		int startx = (this.map.mapOffx / 20)-5;
		int starty = (this.map.mapOffy / 20)-6;
		if (startx < 0) 
		{
			startx = 0;
		}
		if (starty < 0)
		{
			starty = 0;
		}
		// The window spans the visible tile count plus the same margins, clipped to the grid.
		int endx = ((startx + this.map.carTitleWidthNum)+ 5);
		int endy = ((starty + this.map.carTitleHeightNum)+6);
		if (endx > this.map.getCols())
		{
			endx = this.map.getCols();
		}
		if (endy > this.map.getRows()) 
		{
			endy = this.map.getRows();
		}
		for (int i = 0; i < this.map.rootBuf.length; i++) {

			int x = this.map.rootBuf[i][0];

			int y = this.map.rootBuf[i][1];
			// The bounds are strict, so entries on the window's first or last column or row are
			// skipped.
			if (x > startx && x< endx&& y> starty && y< endy) 
			{
			     // The mask reads the byte as 0 to 255 to index Map.tile.
			     int index = this.map.rootBuf[i][2] & 0xFF;
			     int tx = (this.map.rootBuf[i][0] * 20);
			     int ty = (this.map.rootBuf[i][1] * 20);
			     Map.tile[index].paint(g, tx, ty, 0);
		    }
		}
	}
	
	// 每帧更新地图上的对象
	public void updateFrame(int nDelayTime) {
		// A recorded attacker is forgotten 30 seconds after its time stamp.
		if(MapObject.byattackmapobj_id != 0){
		  if((System.currentTimeMillis()-MapObject.byattackmapobj_time) > 30000){
			  MapObject.byattackmapobj_id = 0;
		  }
		}
		Business.getBusiness().mapFindRoad();
		// Only when heart_rate is 2: detaches queued light effects from their objects and removes
		// them, stopping once two or fewer remain.
		if(LightEffect.effsctpak!= null&& LightEffect.effsctpak.size() > 0 && MyGameCanvas.heart_rate == 2){
			for(int i = 0;i < LightEffect.effsctpak.size();i++){
				LightEffect le = (LightEffect)LightEffect.effsctpak.elementAt(i);
				if(le.obj!= null){
					le.obj.delStatusleddectObj(le);
				}
				LightEffect.effsctpak.removeElementAt(i);
				if(LightEffect.effsctpak.size()<=2){
					break;
				}
			}
		}
		
		// Every object in the update list is advanced, then checked for range.
		int size = this.m_UpdatObjVec.size()-1;
		for (int i = size; i >= 0; i--) {
			MapObject obj = (MapObject) this.m_UpdatObjVec.elementAt(i);
			if (obj == null) {
				continue;
			}
			obj.updateFrame(nDelayTime);
			// A monster with no body, or with the placeholder momode body, takes the body of the
			// monster matching its m_InfoData[16] id.
			if(obj.GetObjType() ==  4 && (obj.pBody.m_szBufDat == null ||
					obj.pBody.m_szBufDat== EntityManager.momode.m_szBufDat )){
				MapObject monster = EntityManager.getMonster(((MyDataType)obj.m_InfoData.elementAt(16)).getData());
				if(monster!= null){
					obj.updatebody(monster.pBody);
					obj.normalaction();		
				}
			}
			// Type 1 objects skip the range check.
			if(obj.GetObjType() !=  1){
			   MapEx.getInstance().chckareamapobj(obj);
			}
			
		}
	}	
	
	/**
	 * Only the singleton is reset; the static buffers and lists stay as they are.
	 */
	public static void clean() {
		s_map = null;
	}
	
	public int getMapID() {
		return m_ID;
	}
	
	public String getMapName() {
		return m_Name;
	}
	
	/**
	 * True when any bit of ucMode is set in the draw flags.
	 */
	public boolean checkMapDrawStatus(byte ucMode) {
		return ((ucCmdMapData & ucMode) != 0);
	}
	
	public static final int MAP_TILE_WIDTH = 20;
	public static final int MAP_TILE_HEIGHT = 20;
	/**
	 * Insertion by y: the new object goes before the first entry whose y is greater than or equal
	 * to its own. For example, ys [10,30,50] and a new 30 give index 1; an empty list simply
	 * appends.
	 */
	public void bubbleSort(Vector ObjVec, Entity pNewObj) {
		int k;
		int dwSize = ObjVec.size();
		Entity pOldObj = null;
		for (k = 0; k < dwSize; k++) {
			pOldObj = (Entity) ObjVec.elementAt(k);

			if (pNewObj.y <= pOldObj.y) {
				ObjVec.insertElementAt(pNewObj, k);
				break;
			}
		}
		if (k >= dwSize) {
			ObjVec.addElement(pNewObj);
		}
	}
	/**初始化自动挂机的地图点字段*/
	public void initAutoactMapdata(){
		// Uses the same window as paintRoot, with a 6-column margin; each cell copies the map cell
		// at the same row and column.
		int startx = (this.map.mapOffx / 20)-6;
		int starty = (this.map.mapOffy / 20)-6;
		if (startx < 0) 
		{
			startx = 0;
		}
		if (starty < 0)
		{
			starty = 0;
		}
		int endx = ((startx + this.map.carTitleWidthNum)+ 6);
		int endy = ((starty + this.map.carTitleHeightNum)+6);
		if (endx > this.map.getCols())
		{
			endx = this.map.getCols();
		}
		if (endy > this.map.getRows()) 
		{
			endy = this.map.getRows();
		}
		for(int i  = starty;i < endy;i++ ){
			for(int j = startx;j < endx;j++) 
			{
				autoAttackmapdata[i][j] = this.map.mapArray[i][j];
			}
		}  
	}
	/**
	 * Draws the focus ring under the focused object, if there is one.
	 */
	private void paintMapOjbect(Graphics g) {
		g.setColor(0xff0000);
		MapObject obj = null;
		{
			obj = MapObject.focusedMapObj;
		}	
		if (obj == null) {
			return;
		}
		int nScreenX = this.getInstance().worldtoscreenPosX(obj.x);
		int nScreenY = this.getInstance().worldtoscreenPosY(obj.y);

		// Monsters, and enemies that are neither the user's pet nor an NPC, get the enemy ring
		// image.
		if (obj.GetObjType() == 4
				|| (Business.getBusiness().getEnemyFocusedObj(obj) && obj != EntityManager.s_pUser.m_showPet && !(obj instanceof Npc))) {
			obj.setfocuseimg(true);
		} else {
			obj.setfocuseimg(false);
		}
		obj.drawFocusedAperture(nScreenX, nScreenY, g);
	}
	
	/**
	 * Paints each open cell as a filled rect on a minimap of w by h pixels at offx and offy.
	 */
	public void paintminMapOjbect(Graphics g,int w,int h,int offx,int offy){
		int col = this.map.getCols();
		int row = this.map.getRows();
		g.setColor(Const.colorValArray[10]);
		 
		int k1 = MAP_TILE_WIDTH;
		int k2 = MAP_TILE_HEIGHT;	
		int n1 = col * k1;
		// The scale is kept in thousandths to stay in integer maths.
		int n2 = w 	* 1000 /n1;
		// Cell size rounds up when the fraction is over 0.2. For example, w = 150 and 40 columns
		// give n2 = 187 and 20 × 187 = 3740, so the cell is 3 + 1 = 4 pixels.
		int gridW = (k1*n2%1000 > 200)? ((k1*n2/1000)+1) : (k1*n2/1000);
		int n3 = row * k2;
		int n4 = h 	* 1000 / n3;
		int gridH = (k2*n4%1000 > 200)? ((k2*n4/1000)+1) : (k2*n4/1000);
		for(int i = 0;i < row ; i++){
			for(int j = 0;j < col ; j++){
				 if(!this.isBlock(j, i)){
                      g.fillRect(j*gridW+offx,i*gridH+offy,gridW,gridH);
                  }	  
				 
			}			
		}
	}
	int newobjindex = 0;
	/**
	 * Returns the first non-NPC within 6 that Business reports as an enemy, in update-list order,
	 * or null.
	 */
	public MapObject getEnemyObj(){
		MapObject tem = null;
		for (int j = 0; j < this.m_UpdatObjVec.size(); j++) {
			MapObject p = (MapObject) this.m_UpdatObjVec.elementAt(j);
		 	if( (p instanceof Npc)){  
		 		continue;
		 	}
		 	else if (Pet.validDistance(EntityManager.s_pUser, p) <= 6 && Business.getBusiness().getEnemyFocusedObj(p)) {
				return p;
			}
		}
		return tem;
	}
	Vector tempmapobj1 = new Vector();
	/**攻击的模下，取新的怪物数据*/
	public MapObject getNewObj() {
		// Cycles through targets in ring order, skipping those already in tempmapobj. The
		// attack-mode attacker comes first.
		focustempv.removeAllElements();
		MapObject p2;
		if(isattackmodegetobj(scanp.length, tempmapobj) ==null){
		for(int i=0;i<scanp.length;i++){			
			int num = scanp[i];
			for (int j = 0; j < this.m_UpdatObjVec.size(); j++) {
				p2 = (MapObject) this.m_UpdatObjVec.elementAt(j);				
			 	// Strict ring test, as in focusMapOjbect; each picked object is remembered so the
			 	// next call moves on.
			 	if(Pet.validDistance(EntityManager.s_pUser, p2) < num  && !tempmapobj.contains(p2) ){
					// While the user has status 4100, dead objects are skipped; drops (type 0) are
					// always skipped.
					if((p2.getLife() <= 0 && EntityManager.s_pUser.isStatusLeffectbool(4100)) || p2.m_ObjType == 0)
						continue;
			 		if(isyinshen(p2)){
						continue;
					}else if(p2 ==EntityManager.s_pUser && (EntityManager.s_pUser.get_PROFESSION())!= EntityManager.s_pUser.CLAN_TYPE_XUNYUE){
						continue;
					}else if(p2 instanceof Pet){
						continue;
					}
					else{
						
						MapEx.tempmapobj.addElement(p2);
						return p2;
					}
				}
				
			}
			
			// After the last ring with no pick, the memory is cleared so the next call starts the
			// cycle over.
			if(i == scanp.length -1){
				MapEx.tempmapobj.removeAllElements();
				if(EntityManager.s_pUser != EntityManager.s_pUser
						|| EntityManager.s_pUser.get_PROFESSION() == EntityManager.s_pUser.CLAN_TYPE_XUNYUE){
				    MapEx.tempmapobj.addElement(EntityManager.s_pUser);
				    return EntityManager.s_pUser;
				}
			}		
		}
		return null;
		}else{
		    // isattackmodegetobj has just set focusedMapObj to the attacker, so that object is
		    // remembered and returned.
		    MapEx.tempmapobj.addElement(MapObject.focusedMapObj);
		    return MapObject.focusedMapObj;
		}
	}
	/**请求地图数据*/
	public void requestMapRes(int diMapDoc) {
		// The argument is not read; the request sends the stored idMapDoc and the nVersion left by
		// loadMapData.
		MyDataType[] mydata= new MyDataType[] {
				new MyDataType(1407),
				new MyDataType((byte)51), 
				new MyDataType(this.idMapDoc),
				new MyDataType(GameScreen.m_Mdiscretion), 
				new MyDataType(311),
				new MyDataType(this.nVersion)
				};
		PacketProcess.getInstance().createPacekt(mydata);
	}
	
	/**
	 * Looks up a name in the last hit set from getMapObjectAtPosition and stores the first match
	 * in MapObject.focuseTempObj.
	 */
	public static boolean isfocustemp(String str){
		for(int i  = 0; i<focustempv.size();i++){
			MapObject p = (MapObject)focustempv.elementAt(i);
			if(str.equals(p.getName())){		
				
				MapObject.focuseTempObj = p;
				return true;
			}
		}
		return false;
	}
    public static void istime(long time){
		// Samples count only outside loading (0 or less, or 100 percent) and only for positive
		// times.
		if((MyGameCanvas.loadPercent <= 0 || MyGameCanvas.loadPercent == 100) &&time> 0){
			// Every 10 seconds, the mean of the gathered samples becomes User.xin1; for example,
			// samples 40 and 60 give 50. A mean of 0 or less keeps the old value.
			if((System.currentTimeMillis()-ActionManagement.isactiontime) > 10000){
				if(User.time_num > 0){
		    		long num = ((long)User.temptime/(long)User.time_num);
		    	    if(num <= 0)
		    	    	num = User.xin1;
		    	    User.xin1 = num;
		            
		    	}
		    	User.time_num = 0;
		    	User.temptime = 0;
		    	ActionManagement.isactiontime = System.currentTimeMillis();
			}
			    // The cap on the count and the non-negative check keep the running sum from
			    // wrapping.
			    long num = User.temptime+time;
			    if(User.time_num < 100000 && num >= 0){
				    User.temptime = num;
				    User.time_num++;
			    }
		}
	}
}
