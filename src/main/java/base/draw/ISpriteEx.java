/*
 * Decodes a packed sprite animation buffer and draws it, and loads, caches and sets up sprites
 * from script files, record-store entries or boss data. The buffer starts with a header of counts,
 * then a table of image ids, then 5-byte modules, then frames made of placed modules, then actions
 * made of frame lists; the position helpers walk these sections and paint draws the current frame
 * of the current action. Loaders keep each decoded buffer and its action index in static caches
 * keyed by sprite name, so instances with the same name share them while each instance gets its
 * own image-id slots. Equipment and wing setters rewrite those slots, and paint fetches each
 * slot's image by id through ImagePointer. To animate, call setAction, then nextActionFrame each
 * tick and paint to draw.
 */
package base.draw;

import base.math.ZipMe;
import base.tool.ObjectDatabase;
import base.tool.Utils;
import base.tool.lIntegerMap;
import base.utils.MyDataType;
import base.utils.RMS;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.api.Const;
import work.api.ImagePointer;
import work.api.ImgReadRunn;
import work.business.PacketProcess;
import work.gameobj.EntityManager;
import work.map.MapEx;
import work.uclwmain.uc.GameScreen;
import work.wnds.BattleStatus;

/**
 * Each instance holds a reference to a decoded buffer plus its own animation position, command
 * bits and image slots; slot i of m_pImgFlag and m_pImgAInedx matches entry i of the buffer's
 * image table.
 */
public class ISpriteEx 
{
	/**
	 * Bit values for m_ucCmdData, set and cleared through setActionCoutiune; MIRRORSTATE makes
	 * paint flip every part horizontally, UPDATECONTIUNE is cleared by nextActionFrame once the
	 * loop limit is reached, and a set NEXTACTIONFRAME bit stops nextActionFrame from advancing.
	 */
	public static final byte PLAYERMIRRORSTATE = 4;//镜像标志1
	public static final byte MIRRORSTATE = 2;//镜像标志
	public static final byte UPDATECONTIUNE =1;//更新
	public static final byte NEXTACTIONFRAME =8;//不切换动作的标志
	/**
	 * One entry per image slot; setImg uses its length as the bound of writable slots and nulls
	 * the entry it changes.
	 */
	public Image[] m_pImgAInedx;//存储图片的数组
	/**
	 * Decoded sprite buffer, possibly shared with other instances through s_spriteCache, so writes
	 * here affect them too; null means nothing is drawn and every header count reads as 0.
	 */
	public byte[]	m_szBufDat;
	/**
	 * Maps a sprite name to its decoded buffer; created lazily by the loaders, and getSpriteEx
	 * relies on it already existing.
	 */
	public static Hashtable s_spriteCache;
	/**
	 * Maps the same sprite name to the ObjectDatabase built by loadActionIndex.
	 */
	public static Hashtable s_ActionIndexCache;
	/**
	 * Image id per slot, first copied from the buffer's image table; an id of 0 makes paint skip
	 * every module that uses that slot.
	 */
	public int[] m_pImgFlag;//用于存储图片的对应id
	/**
	 * Byte offset of the current action record inside m_szBufDat.
	 */
	private int m_curActionframePos;
	/**
	 * Frame number within the current action, wrapped to 0 by nextActionFrame.
	 */
	public byte m_curActionframe;
	/**
	 * Numeric sprite id parsed from the sprite name; passed to ImagePointer.getImg and recorded as
	 * a user of loaded images.
	 */
	public int lookfct;
	public byte m_ucCmdData;
	/**
	 * Static scratch fields read by loadImage and set to null at the end of getNative.
	 */
	private static int[] imgIDs;
	private static byte[] lookDat;
	private static byte[][] pngData;
	private static byte[] imgoData;
	private static byte[] posData;
	public int nVersion;
	/**
	 * Maps each action's 4-byte tag to its action number as a string; it is an instance field, but
	 * the object may be shared through s_ActionIndexCache.
	 */
	public ObjectDatabase s_ActionIndex;
	public int sex;
	/**
	 * Per-sprite cache from image id to Image, filled lazily by paint.
	 */
	public ObjectDatabase curimagepak = new ObjectDatabase();
	/**
	 * Action number last passed to setAction, -1 before the first call.
	 */
	public int m_ActionPos = -1; 
	/**
	 * Counts completed loops; its thousands part holds the loop limit that nextActionFrame checks.
	 */
	public int playTimeS = 0;//动作播放几次
	   
	/**
	 * Set by the loaders when sprite data could not be found or read.
	 */
	public boolean isDefaultBody = false;
	public boolean istimg = false;
	/**
	 * Time of the last frame advance, limiting advances to one per 50 ms.
	 */
	private long m_time=0;
	
	
	/**
	 * Keyed by look id and filled by getNative from group records: image ids, their slot
	 * positions, and the resulting sprite, whose slots readSpriteEx copies for type 7.
	 */
	public static lIntegerMap s_pngindex = new lIntegerMap();
	public static lIntegerMap s_pngpost = new lIntegerMap();
	public static lIntegerMap s_pboy = new lIntegerMap();
	private static final int INVERTED_AXES = 4;

	/**
	 * Values match the MIDP Sprite transform constants that Graphics.drawRegion accepts.
	 */
	public static final int
      TRANS_NONE          = 0,

    // flips and rotations
      TRANS_MIRROR_ROT180 = 1,
      TRANS_MIRROR_ROT270 = 4,
      TRANS_MIRROR_ROT90  = 7,
      TRANS_MIRROR        = 2,
      TRANS_ROT180        = 3,
      TRANS_ROT270        = 6,
      TRANS_ROT90         = 5;
	  
	  
	public static final byte  SPRITE_FLIPNONE  = 0;  
	public static final byte  SPRITE_FLIPX  = 1;
	public static final byte  SPRITE_FLIPY  = 2;
	public static final byte  SPRITE_ROTATE_90  = 4;
	public static final byte  SPRITE_ROTATE_180  = 8;
	public static final byte  SPRITE_ROTATE_270  = 16;
	
    public Image[] getImgIndex()
    {
		return m_pImgAInedx;
    }
    
    public void setImgIndex(Image[] imgA)
    {
		m_pImgAInedx = imgA;
    }
    
 
    
    /**
     * Reads a byte as 0–255; with no buffer it returns 0, so every header count below reads as 0
     * and no slots are created.
     */
    public int readUnsigedByte(int nIndex)
    {
   	
    	return m_szBufDat==null?0:(m_szBufDat[nIndex] < 0 ? m_szBufDat[nIndex]+256 : m_szBufDat[nIndex]);
    }

    
    public int getImgAmount()
    {
    	return readUnsigedByte(0);
    }
    
    public int getModulesAmount()
    {
    	// The module count is a little-endian 16-bit value in bytes 1–2; bytes 0x2C,0x01 give 300.
    	return readUnsigedByte(1) | (readUnsigedByte(2) << 8);
    }
    
   
    public int getFramesAmount()
    {
    	return readUnsigedByte(3);
    }
    
    public int getActionsAmount()
    {
    	return readUnsigedByte(4);
    }
   
    /**
     * Modules follow the 7-byte header and the 4-byte-per-image id table, 5 bytes each (image
     * slot, source x, source y, width, height); with 3 images, module 2 starts at 12+7+10 = 29.
     */
    public int	getModulesPos(int nIndex)
    {
    	return getImgAmount() * 4 + 7 + nIndex * 5 ;
    	
    }
   
    /**
     * Frames start after the module table, and each frame is a part-count byte followed by 4 bytes
     * per part, so the method walks forward record by record. An index past the end is clamped to
     * the last frame, and with no frames it returns the start of the section.
     */
    public  int getFramesPos(int nIndex)
    {
    	if (m_szBufDat == null) return 0;
    	
    	int nFramePos = 0;
    	int i = (nIndex >= getFramesAmount())?getFramesAmount()-1:nIndex;
		nFramePos = getImgAmount() * 4 + 7 + getModulesAmount() * 5;
    	for(;i > 0;i--)
    	{
    		int unframe = Utils.byteConvertInt(m_szBufDat[nFramePos]);
    		nFramePos +=unframe * 4 + 1;	
    	}
    	return nFramePos;
    }
    
    /**
     * Actions start after the frames section, whose byte length sits little-endian in header bytes
     * 5–6. Each action record is a frame-count byte, a 4-byte tag and 2 bytes per frame, so a
     * 6-frame action spans 1+4+12 = 17 bytes; out-of-range indexes clamp to the last action.
     */
    public int	getActionsPos(int nIndex)
    {
    	if (m_szBufDat == null) return 0;
    	
    	int nActionsPos = 0;
    	int i =  (nIndex >= getActionsAmount())?getActionsAmount()-1:nIndex;
    	nActionsPos = getImgAmount() * 4 + 7 + getModulesAmount() * 5;
    	nActionsPos += readUnsigedByte(5) | (readUnsigedByte(6) << 8);
		
    	for(;i > 0;i--)
    	{	
    		int unActionsPos = Utils.byteConvertInt(m_szBufDat[nActionsPos]);
    		nActionsPos += unActionsPos * 2 + 1 + 4;		
    	}
    	return nActionsPos;
    }
    
    /**
     * Sets the given bits of m_ucCmdData when is is true, otherwise clears them.
     */
    public void setActionCoutiune(int updateData,boolean is)
    {
    	if(is){
    		m_ucCmdData |=updateData;
    	}else{
    		m_ucCmdData &=~updateData;
    	}
    }
    
    public boolean isActionCoutune(){
    	return (m_ucCmdData & UPDATECONTIUNE) != 0 ; 
    }
    
    
    /**
     * Advances at most once every 50 ms, and only while the NEXTACTIONFRAME bit is clear. Each
     * wrap to frame 0 counts a loop in playTimeS and clears UPDATECONTIUNE once the last three
     * digits reach the thousands part: with playTimeS set to 3000 the bit clears on the third wrap
     * (3003), with 0 on the first wrap, and a thousands part of 999 never clears it.
     */
    public void nextActionFrame(final int nDelayTime)//下一帧
    {
       if((m_ucCmdData & NEXTACTIONFRAME)==0  ){
    	   if(System.currentTimeMillis()- m_time >= 50){
    		   m_time = System.currentTimeMillis();
    		   if(m_szBufDat==null || m_curActionframePos >= m_szBufDat.length)
    		   {
    			   return;
    		   }
    		   int index = Utils.byteConvertInt(m_szBufDat[m_curActionframePos]);
    		   m_curActionframe=(byte)(++m_curActionframe);
    		   if(m_curActionframe >= index)
    		   {
    			   m_curActionframe = 0;
    			   playTimeS+=1;
    			   int s = playTimeS /1000;
    			   if(s != 999 && playTimeS % 1000 >= s){
    				   m_ucCmdData &=~UPDATECONTIUNE;
    			   }
    		   }
    	   }
       }
    }
    
    /**
     * Frame count of the current action, read as a signed byte.
     */
    public int getCurActionLen()
    {
    	return (m_szBufDat==null?0:m_szBufDat[m_curActionframePos]);
    }
    
  
    /**
     * Clears and refills any existing index object, so every sprite sharing it through
     * s_ActionIndexCache sees the new contents; the tag for action i is read right after that
     * action's count byte.
     */
    public ObjectDatabase loadActionIndex() 
    {
    	if(s_ActionIndex==null){
    		s_ActionIndex = new ObjectDatabase();
    	}
    	s_ActionIndex.clear();
    	int cont = getActionsAmount();
        for(int i = 0;i<cont;i++)
        {
        int index = Utils.readInt(m_szBufDat, getActionsPos(i)+1);
        s_ActionIndex.add(index,Integer.toString(i));
      	}
        return s_ActionIndex;
    }
    
    public int getCtrActionFramePos(){
    	return m_curActionframePos;
    }
    
    /**
     * Also re-arms UPDATECONTIUNE so the action plays again.
     */
    public void setCurActionFrame()//回到第一帧
    {
		m_curActionframe = 0;
		m_ucCmdData |=UPDATECONTIUNE;
	}
    
    /**
     * Puts the current action on its second-to-last frame, so a 6-frame action lands on frame 4,
     * and re-arms UPDATECONTIUNE.
     */
    public void setCurActionMaxFrame()
    {
		m_curActionframe = (byte)(getCurActionLen()-2);
		m_ucCmdData |=UPDATECONTIUNE;
	}

    public int getCurActionFrame()
    {
		return m_curActionframe;
	}
    
    
    /**
     * Keeps the current frame number when the new action has more frames than it, so switching
     * actions continues at the same phase; otherwise it restarts at frame 0. With no buffer or an
     * offset past its end, only m_ActionPos and the offset change.
     */
    public void setAction(int nIndex,int nCurActionframe)//设置动作
    {
    		m_ActionPos = nIndex;
    		m_curActionframePos = getActionsPos(nIndex);
    		if(m_szBufDat==null || m_curActionframePos >= m_szBufDat.length)
    		{
    				
    		}else if( m_curActionframe >= Utils.byteConvertInt(m_szBufDat[m_curActionframePos]))
    		{
					m_curActionframe = 0;	
					
    		}
    	
	}
    
    /**
     * Finds the frame named by the current action's frame entry and draws each of that frame's
     * parts at x,y plus the part's offset. Parts whose module lies past the buffer, whose slot id
     * is 0 or whose image cannot be obtained are skipped, and parts outside the current clip are
     * not drawn. Any exception is printed and ends the paint.
     */
    public void paint(int x,int y,Graphics g)//paint当前帧
    {
    		int l,p,u,nFramePos,nPtrIndex;
    		int  w, h,idActionIndex;
    		//当前的clip区域
    		int clip_x = g.getClipX();
    		int clip_y = g.getClipY();
    		int clip_w = g.getClipWidth();
    		int clip_h = g.getClipHeight();  
    		try{
	    		if(this.m_szBufDat == null){
					return;
	    		}else{
	    			// Offset of the current frame's 2-byte entry: record start, count byte, 4-byte
	    			// tag, then 2 bytes per frame; the entry's first byte is the frame number.
	    			l= m_curActionframePos + m_curActionframe * 2 + 1 + 4;
		    		if(l>this.m_szBufDat.length)
		    		{
		    			return;
		    		}
		    		
		    		
		    		
		    		idActionIndex = Utils.byteConvertInt(this.m_szBufDat[l]);
		    		nFramePos = getFramesPos(idActionIndex);
					nPtrIndex = nFramePos + 1;
					
					for(p=this.m_szBufDat[nFramePos]; p>0; p--)
					{
						//低12位:模块索引, 高4位:变换
						int temp_x,temp_y;
						
						int byteConvertInt = Utils.byteConvertInt(m_szBufDat[nPtrIndex++]);
						int byteConvertInt2 = Utils.byteConvertInt(m_szBufDat[nPtrIndex++]);
						// Example: bytes 0x05,0x30 form 0x3005, which is module 5 with transform 3
						// (TRANS_ROT180).
						int unshortTileFla = byteConvertInt | (byteConvertInt2<<8);
						int tileIndex = unshortTileFla & 0xfff;
						int transform = (unshortTileFla >> 12) ;
						 // Part offsets are signed bytes, -128 to 127 pixels from the anchor
						 // point.
						 temp_x = m_szBufDat[nPtrIndex++];
						 temp_y = m_szBufDat[nPtrIndex++];
						
						
						int	 nModulesPos = getModulesPos(tileIndex);
						if(nModulesPos>this.m_szBufDat.length)
						{
							continue;
						}
						
						// The first module byte names the image slot, and that slot's id in
						// m_pImgFlag selects the picture.
						u = Utils.byteConvertInt(this.m_szBufDat[nModulesPos++]);
						if(u>m_pImgFlag.length-1)
						{
							continue;
						}
						if(m_pImgFlag[u]==0 )
						{
							continue;
						}
						// Images come from the per-sprite cache first and otherwise from
						// ImagePointer.getImg; only a non-null result is cached, so a missing
						// image is tried again on the next paint.
						Image 	img = (Image)curimagepak.get(m_pImgFlag[u]);
						if((img == null)){
								if(img == null){
									img=ImagePointer.getImg(m_pImgFlag[u], lookfct);
								}
								if(img!=null){
									 curimagepak.add(m_pImgFlag[u], img);
								}
						}
						if(img == null){
							continue;
						}
						
						int	tx=Utils.byteConvertInt(this.m_szBufDat[nModulesPos++]);
						int	ty=Utils.byteConvertInt(this.m_szBufDat[nModulesPos++]);
						w=Utils.byteConvertInt(this.m_szBufDat[nModulesPos++]);
						h=Utils.byteConvertInt(this.m_szBufDat[nModulesPos++]);
						int dx,dy;
						// Mirroring reflects the part around x: the new left edge is x minus the
						// offset minus the drawn extent, and the transform is combined with a
						// horizontal flip.
						if((m_ucCmdData&MIRRORSTATE) != 0)//镜像
						{
							dx =coordinateTransform(temp_x, w, h,transform)+x;
							dy =temp_y+y;
							transform = transformMirror(transform);
						}else{
							dx =temp_x+x;
							dy =temp_y+y;
						}
						if(intersectRect(dx, dy,w,h, clip_x,clip_y,clip_w, clip_h)){
							int t = Graphics.TOP|Graphics.LEFT ;

							drawRegion(g,img,  tx,
									  ty,
									  w,
									  h,
									  transform, 
	                                  dx,
									  dy,
									  t );
							
							
									
						}
					}
	    		}
    		}catch(Exception e){
    			e.printStackTrace();
    			return;
    		}
    		
		
	}
    

    
    /**
     * Edges are inclusive, so rectangles that only touch still count as intersecting.
     */
    public static boolean intersectRect(int x1, int y1, int width1, int height1,int x2, int y2, int width2, int height2) {
	    return ((y2 + height2 >= y1) && (y2 <= y1 + height1) &&(x2 + width2 >= x1) && (x2 <= x1 + width1));
	}   
    
    /**
     * Returns the mirrored left offset; the part's on-screen width is its height for transforms 4
     * to 7, which swap axes, and its width otherwise. For offset 10 and width 20 the result is
     * -30, so a part at x+10..x+30 moves to x-30..x-10.
     */
    public int coordinateTransform(int dx,int w,int h,int transform){
    	return  (transform==TRANS_ROT90||transform==TRANS_ROT270||transform==TRANS_MIRROR_ROT90||transform==SPRITE_ROTATE_90)?	-dx-h:-dx-w;
    }
    
    /**
     * Maps each transform to its horizontally mirrored counterpart, for example TRANS_NONE to
     * TRANS_MIRROR and TRANS_ROT90 (5) to TRANS_MIRROR_ROT270 (4); any value outside 0–7 maps to
     * TRANS_NONE.
     */
    public static int transformMirror(int transform)
    {
    	int i = 0;
		switch (transform)
		{
			case TRANS_NONE:	i = 2; break;
			case TRANS_ROT90:	i = 4; break;
			case TRANS_ROT180:	i = 1; break;
			case TRANS_ROT270:	i = 7; break;
			case TRANS_MIRROR:	i = 0; break;
			case TRANS_MIRROR_ROT90:	i = 6; break;
			case TRANS_MIRROR_ROT180:	i = 3; break;
			case TRANS_MIRROR_ROT270:	i = 5; break;
		}
		return i;
    }
    /**
     * Clamps the size to the image size and the source origin into 0..image size, then delegates
     * to drawRegionNot with id 0, which clamps the region again so it fits inside the image.
     */
    public static void drawRegion(Graphics g,Image src,int x_src,int y_src,int width,int height,int transform,int x_dest,int y_dest,int anchor)
    {
   	 if(width>src.getWidth())
   	 {
   		 width=src.getWidth() ;
   	 }
   	 if(height>src.getHeight())
   	 {
   		 height=src.getHeight() ;
   	 }
   	 if(x_src>src.getWidth())
   	 {
   		 x_src=src.getWidth() ;
   	 }
   	 if(x_src<0)
   	 {
   		 x_src=0 ;
   	 }
   	 if(y_src>src.getHeight())
   	 {
   		 y_src=src.getHeight() ;
   	 }
   	 if(y_src<0){
   		 y_src=0;
   	 }
   	 drawRegionNot(g, src, x_src, y_src, width, height, transform, x_dest, y_dest, anchor, 0);
    }
    
    /**
     * Passes straight to drawRegionNot, whose clamping is the only one applied.
     */
    public static void drawRegion(Graphics g,Image src,int x_src,int y_src,int width,int height,int transform,int x_dest,int y_dest,int anchor,int id)
    {
        drawRegionNot(g, src, x_src, y_src, width, height, transform, x_dest, y_dest, anchor, id);
    }
    
    /**
     * Shrinks the source region to fit inside the image: on a 64-pixel-wide image, x_src 50 with
     * width 20 gives width 14. It then draws unless the image is listed in
     * EntityManager.v_Lookface; if clamping or drawing throws, the image is added to that list, so
     * later calls skip it.
     */
    public static void drawRegionNot(Graphics g,Image src,int x_src,int y_src,int width,int height,int transform,int x_dest,int y_dest,int anchor,int id)
    {
    	 try{
	   		 if(width>src.getWidth())
	      	 {
	      		 width=src.getWidth() ;
	      	 }
	      	 if(height>src.getHeight())
	      	 {
	      		 height=src.getHeight() ;
	      	 }
	      	 if(x_src>src.getWidth())
	      	 {
	      		 x_src=src.getWidth() ;
	      	 }
	      	 if(x_src<0)
	      	 {
	      		 x_src=0 ;
	      	 }
	      	 if(y_src>src.getHeight())
	      	 {
	      		 y_src=src.getHeight() ;
	      	 }
	      	 if(x_src+width>src.getWidth())
	      	 {
	      		 width=src.getWidth() -x_src;
	      	 }
	      	 if(y_src+height>src.getHeight())
	      	 {
	      		 height=src.getHeight()-y_src ;
	      	 }
	      	 if(y_src<0){
	      		 y_src=0;
	      	 }
	    	 
	    	 if(src!= null){
	    		 if(!EntityManager.v_Lookface.contains(src)){
	    			 g.drawRegion(src, x_src, y_src, width, height, transform, x_dest, y_dest, anchor);
	    		 }
	    	 }
    	 }catch(Exception e){
    		 EntityManager.v_Lookface.addElement(src);
    	 }
    }
    public void setMaxArm(int profession) {
		
	}
    
    /**
     * Reads imgid as a base image number in its last three digits, with one flag digit per wing
     * slot above them, lowest digit first; slots 34–37 are cleared first. For 1011205 the base is
     * 205 and flags 1,1,0,1 set slot 34 to 205001 and 35 to 205002, leave 36 at 0 and set 37 to
     * 205004, through setImg, which writes only when the slot exists. More than four flag digits
     * run past wing_num and throw.
     */
    public void set_player_wing(int imgid) {
		int image_t = imgid%1000;
		int i = imgid/1000;
		int index = 0;
		int[] wing_num = {34,35,36,37};
		for(int i1=0;i1<wing_num.length;i1++){
			m_pImgFlag[wing_num[i1]]=0;
		}
		for(;;){
			if(i<=0){
				break;
			}
			int num = i%10;
			i = i/10;
			if(num>0){
				int wing_image = image_t*1000+(index+1);
				setImg(wing_image, wing_image,  wing_num[index]);
			}else{
				m_pImgFlag[wing_num[index]]=0;
			}
			index++;
		}
	}
    /**
     * Same decoding as set_player_wing, but for slots 37–40, and does nothing when the sprite has
     * fewer than 41 slots.
     */
    public void set_player_wing1(int imgid) {
       
    	if(m_pImgFlag.length<41){
    		return ;
    	}
    	int image_t = imgid%1000;
		  int i = imgid/1000;
		  int index = 0;
		  int[] wing_num = {37,38,39,40};
		  for(int i1=0;i1<wing_num.length;i1++){
			  m_pImgFlag[wing_num[i1]]=0;
		  }
		  for(;;){
			  if(i<=0){
				  break;
			  }
   			int num = i%10;
   			i = i/10;
   			if(num>0){
   				  int wing_image = image_t*1000+(index+1);
   				  setImg(wing_image, wing_image, wing_num[index]);
   			}else{
   				m_pImgFlag[wing_num[index]]=0;
   			}
   			index++;
		  }
	}
    /**
     * Clears slots from 14 (type 1: from 24) up to 33, leaving 22 and 23 untouched; slots from 34
     * on, such as the wings, are never cleared. Type 0 therefore clears 14–21 and 24–33.
     */
    public void resetBody(int type){
    	short size=(short)m_pImgFlag.length;
    	byte start = 14;
    	if(type==1){
    		start = 24;
    	}
    	for(int i=start;i<size;i++){
    		if(i!=22&&i!=23&&i<34){
    		 m_pImgFlag[i]=0;
    		}
    	}
    }
    
    /**
     * Writes the id directly, without the position mapping and image-entry reset that the instance
     * setImg applies.
     */
    public static void setImg(ISpriteEx isp,int imgID, int index){
    	isp.m_pImgFlag[index]=imgID;
    }
    
    /**
     * Maps an equipment position to an image slot, positions 13–17 to slots 14–18 and unlisted
     * ones to the same number, and stores imgID there; shoe ids below 99 are offset by 700500, so
     * 5 becomes 700505.
     */
    public void setImg(int profession,int imgID, int pos){
		int index=pos;
		switch(pos){
		case 1: 
			index = 2;//鞋
			 if(imgID<99){
				  	imgID+=700500;
			   }
			break;
		case 2: index = 13;//特效
		break;
		case 3: index = 8;//腰带
			break;
		case 4: index = 9;//胸甲
			  break;
		case 5: index = 10;//肩甲
			break;
		case 7: index = 12;;//护腕
			break;
		case 8: index = 6;//项链
			break;
		case 9: index = 7;//戒指
			break;
		case 10: index = 11;//护符
			break;
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
			index = pos+1;
			break;
		default: break;//衣服，头，武器
	    }
		  // Positions 31–33 ignore a non-positive id.
		  if(pos==31||pos==32||pos==33){
			  if(imgID<=0){
				  return;
			  }
			  if(m_pImgAInedx!=null)
			  index =m_pImgAInedx.length;
		  }
		 // Positions 19–23 clear slots 24–33 and, for a non-zero id, split it across two slots
		 // starting at 24 + 2*(pos-19): position 20 with 1234 sets slot 26 to 748612 and slot 27
		 // to 748634.
		 if(index != 14&& pos>18&& pos<24){
			  resetBody(1);
			  if(imgID!=0){
				  m_pImgFlag[(pos-19)*2+24]=748600+(imgID/100);
				  m_pImgFlag[(pos-19)*2+1+24]=748600+(imgID%100);
			  }
		  }else{
			  // Other positions write only when the slot is below m_pImgAInedx.length; slot 14
			  // first clears the riding body, and a non-positive id clears the slot instead of
			  // setting it.
			  if(this.m_pImgAInedx!=null&&index<this.m_pImgAInedx.length){
				  if(imgID>0){
					  if(index==14){
						  resetBody(0);//去所有骑马的形象
					  }	
					  this.m_pImgFlag[index]=imgID;
					  if(index>13&&index<19){
						  // Slots 14–18 pair with slots 19–23, which get the fixed ids from this
						  // table; for example slot 15 puts 702001 into slot 20.
						  this.m_pImgFlag[index+5]=new int[]{702101,702001,702201,702301,702401}[index-14];
					  }
				  }else{
					  if(index==14){
						  resetBody(0);//去所有骑马的形象
					  	}else{
					  		this.m_pImgFlag[index]=0;
					  	}
				  }
				  // Drops the slot's Image entry after any change to it.
				  m_pImgAInedx[index]=null;
			  }						  
		  }
	  }
    
  
    /**
     * For each of the sprite's image-table entries, clears slot 3 and every slot from 8 up except
     * 19–23; for sex 2 it then puts fixed ids into slots 1, 2, 4 and 5.
     */
    public static void nullImg(ISpriteEx isp,int sex){
    	 int cont = isp.getImgAmount();
    	 for(int i = 0;i< cont;i++){
    		 short size=(short)isp.m_pImgFlag.length;
    		 if((i>=8&&i<size&&(i<19||i>23))
    				 ||i==3){
	    		  isp.m_pImgFlag[i] = 0;
    		 }
    		 if(sex==2){
    			 if(i==1){
    				 isp.m_pImgFlag[i]=700102;
    			 }else if(i==2){
    				 isp.m_pImgFlag[i]=700506;
    			 }else if(i==4){
    				 isp.m_pImgFlag[i]=700202;
    			 }else if(i==5){
    				 isp.m_pImgFlag[i]=700301;
    			 }
    		 }
    	 }
    }
    
	
    /**
     * Resets the static map image index and drops the boss image data held by BattleStatus; the
     * loaders call it after boss loading and on failure.
     */
    public static void roleReset(int index){
		    	 MapEx.s_ArrayMapPngIndex = 0;
	     BattleStatus.m_BoosPng = null;
	     BattleStatus.m_BoosImages = null;
	}
    
	/**
	 * On a cache hit the sprite reuses the cached buffer and action index; otherwise datData is
	 * decompressed with ZipMe, its first 2 bytes are dropped, and the buffer and a new action
	 * index are cached under strName. Either way the instance gets its own slot arrays with ids
	 * from the image table at offset 7, and strName must parse as an int because it becomes
	 * lookfct.
	 */
	public static ISpriteEx createSprite(String strName,byte[]   datData)
    {  
    	ISpriteEx sprite = new ISpriteEx();

    	if(s_spriteCache == null){
    		s_spriteCache = new Hashtable(2);
    		s_ActionIndexCache = new Hashtable(2);
    	}
    	if(s_spriteCache.containsKey(strName)){
    		sprite.m_szBufDat = (byte[]) s_spriteCache.get(strName);
    		sprite.lookfct = Integer.parseInt(strName);
    		sprite.s_ActionIndex = (ObjectDatabase) s_ActionIndexCache.get(strName);
    		int imgcont = sprite.getImgAmount();
    		sprite.m_pImgAInedx = new Image[imgcont];
    		sprite.m_pImgFlag = new int[imgcont];
    		 for(int i = 0;i< imgcont;i++){
        			 sprite.m_pImgAInedx[i] = null;
        			 sprite.m_pImgFlag[i] = Utils.readInt(sprite.m_szBufDat,(i*4)+7);
        	 }
    		return sprite;
    	}else{
	    	  ZipMe zip = new ZipMe(datData);
	    	  byte[] pszBufDat = new byte[zip.get().length-2];
	    	  System.arraycopy(zip.get(), 2, pszBufDat, 0,zip.get().length-2);
    		sprite.m_szBufDat = pszBufDat;
    		s_spriteCache.put(strName,pszBufDat);
    		int imgcont = sprite.getImgAmount();
    		sprite.m_pImgFlag = new int[imgcont];
    		sprite.m_pImgAInedx = new Image[imgcont];
    		 for(int i = 0;i< imgcont;i++){
        			 sprite.m_pImgFlag[i] = Utils.readInt(sprite.m_szBufDat,(i*4)+7);
        	 }
    		 sprite.lookfct = Integer.parseInt(strName);
    		 ObjectDatabase obj = sprite.loadActionIndex();
    		sprite.s_ActionIndex=obj;
    		s_ActionIndexCache.put(strName,obj);
	         return sprite;
    	}
    }
    
    /**
     * isActionIndex picks the mode: 1 also builds the action index, 2 loads boss data from the
     * record store, and 3 bypasses the cache and may fall back to a shared file. A cached buffer
     * is reused in every mode except 3; a mode-2 cache hit leaves every slot id at 0 and calls
     * roleReset. Exceptions call roleReset and return null.
     */
    public static ISpriteEx readSpriteEx(String strName,String strPath,int isActionIndex)
    {  
		try{			
		    	String s_Png = "png";
		    	String s_Dat = "dat";
		    	String s_Images = "img";
				ISpriteEx pISpriteEx = new ISpriteEx();
		    	if(s_spriteCache == null){
		    		s_spriteCache = new Hashtable(2);
		    		s_ActionIndexCache = new Hashtable(2);
		    	}
		    	if(s_spriteCache.containsKey(strName)&&isActionIndex!=3){
		    		pISpriteEx.m_szBufDat = (byte[]) s_spriteCache.get(strName);
		    		pISpriteEx.s_ActionIndex = (ObjectDatabase) s_ActionIndexCache.get(strName);
		    		int imgcont = pISpriteEx.getImgAmount();
		    		pISpriteEx.m_pImgAInedx = new Image[imgcont];
		    		pISpriteEx.m_pImgFlag = new int[imgcont];
		    		 for(int i = 0;i< imgcont;i++){
		    			 if(isActionIndex!=2){
			    			 pISpriteEx.m_pImgAInedx[i] = null;
			        		 pISpriteEx.m_pImgFlag[i] = Utils.readInt(pISpriteEx.m_szBufDat,(i*4)+7);
			    		 }
		        	 }
		    		 if(isActionIndex==1&&pISpriteEx.s_ActionIndex==null){
		    			 ObjectDatabase obj = pISpriteEx.loadActionIndex();
		    			 pISpriteEx.s_ActionIndex=obj;
		    			 s_ActionIndexCache.put(strName,obj);
		    		 }
		    		 if(isActionIndex ==2){
		    			 roleReset(0);
		    		 }
			    	 pISpriteEx.lookfct =  Integer.parseInt(strName);
		    		 return pISpriteEx;
		    	}else{
		    		
		    		InputStream pInputStream = null;
	    	        byte[] pszBufDat=(byte [])null;
					// Boss data needs all three records; if any is missing, the sprite is marked
					// as the default body and gets no buffer.
					if(isActionIndex == 2){
							BattleStatus.m_BoosPng = RMS.loadDataRms(s_Png+strName );
							BattleStatus.m_BoosDat = RMS.loadDataRms(s_Dat+strName);
				    	    BattleStatus.m_BoosImages = RMS.loadDataRms(s_Images+strName);
				    	    if(BattleStatus.m_BoosPng == null||BattleStatus.m_BoosDat == null||BattleStatus.m_BoosImages == null)
				    	    {
				    	    	pISpriteEx.isDefaultBody  = true;
				    	    	pszBufDat = null ;
				    	    }else{
						    	  ZipMe zip = new ZipMe(BattleStatus.m_BoosDat);
						    	  pszBufDat = new byte[zip.get().length-2];
						    	  System.arraycopy(zip.get(), 2, pszBufDat, 0,zip.get().length-2);
						    	  pISpriteEx.isDefaultBody  = false;
				    	    } 
					}
					if(isActionIndex != 2){
				        pInputStream = Utils.loadScriptFile(strPath+strName+".dat");
				        if(pInputStream == null && isActionIndex == 3){
				        	// The fallback name keeps the last five digits, drops the lowest two
				        	// and multiplies by 10000: 1234567 gives 34567, then 345, then
				        	// 3450000.dat.
				        	int dat = Integer.parseInt(strName)%100000;
				        	dat = dat/100*10000;
				        	pInputStream = Utils.loadScriptFile(strPath+dat+".dat");
				        }
				        // Outside mode 3, names 7401–7499 with no file return null; any other
				        // missing file gives a sprite with no buffer.
				        if(pInputStream == null && isActionIndex !=3 && Integer.parseInt(strName)>=7401&&Integer.parseInt(strName)<=7499){
	    			    	return null;
	    			    }
	    			    if(pInputStream == null){
	    			    	pISpriteEx.m_szBufDat = null;
	    			    	return pISpriteEx;
	    			    }
			    		// The file starts with a 2-byte little-endian length L followed by L+1
			    		// data bytes; bytes 0x10,0x00 give a 17-byte buffer.
			    		pszBufDat = new byte[(pInputStream.read()|(pInputStream.read() <<8))+1];
			    		
		     	  		pInputStream.read(pszBufDat);
					}
		    		
		    		// Name 1001 always takes its buffer from EntityManager.standby, replacing any
		    		// data just read.
		    		if(strName.equals("1001")){
		    			pszBufDat = EntityManager.standby;
		    			pISpriteEx.lookfct = 1001;
		    		 }else{
		    			 pISpriteEx.lookfct =  Integer.parseInt(strName);
		    		 }
		    		pISpriteEx.m_szBufDat = pszBufDat;
		    		if(pszBufDat != null){
		    			s_spriteCache.put(strName,pszBufDat);
		    		}
	    			setM_pImgFlag(pISpriteEx,isActionIndex);
		    		if(pISpriteEx.m_szBufDat != null && (isActionIndex ==1 || isActionIndex ==2)){
			    		 ObjectDatabase obj = pISpriteEx.loadActionIndex();
			    		pISpriteEx.s_ActionIndex=obj;
			    		s_ActionIndexCache.put(strName,obj);
		    		}
		    		// Mode 2 opened no stream, so it resets the boss data instead of closing one.
		    		if(isActionIndex != 2){
	    				pInputStream.close();
	    			}else{
	    				roleReset(0);
	    			}
		    				return pISpriteEx;
		    		}
			}catch(Exception e){
				roleReset(0);
				e.printStackTrace();
				return null;
			}
    }
	
	
	
	
	/**
	 * Rebuilds the slot arrays from the image table. In mode 2 with real boss data, each image id
	 * also gets an ImagePointer in sendimageDatabase, created and queued through NewCreatePng on
	 * first use, and this sprite's lookfct is added to its users.
	 */
	public static void setM_pImgFlag(ISpriteEx pISpriteEx,int isActionIndex){
		int imgcont = pISpriteEx.getImgAmount();
		 ImagePointer[] img = new ImagePointer[imgcont] ;// 存放每个索引预加载的图片
		 pISpriteEx.m_pImgFlag = new int[imgcont];
		 for(int i = 0;i< imgcont;i++){
			 if(isActionIndex == 2 && pISpriteEx.isDefaultBody!=true){
				 int imgid = Utils.readInt(pISpriteEx.m_szBufDat,(i*4)+7);
				 if((img[i] = (ImagePointer) ImagePointer.sendimageDatabase.get(imgid))==null){//之前没有加载过
					img[i]=ImagePointer.NewCreatePng(imgid, true);//预加载图片队列
					img[i].imguse.addElement(pISpriteEx.lookfct);
					ImagePointer.sendimageDatabase.add(imgid, img[i]);//放入数据库
 				 }else{
 					 img[i].imguse.addElement(pISpriteEx.lookfct);
 				 }
 				 pISpriteEx.m_pImgFlag[i] = imgid;
 			 }else{
    			 pISpriteEx.m_pImgFlag[i] = Utils.readInt(pISpriteEx.m_szBufDat,(i*4)+7);
 			 }
    	 }
		 pISpriteEx.m_pImgAInedx = new Image[imgcont];
	}
	public int getM_ActionPos(){
		return m_ActionPos;
	}
 
	
	/**
	 * A cached look gets a new instance built from the cache; with type 7 its slots are copied
	 * from the model recorded in s_pboy, or, if there is none, rebuilt from the recorded ids and
	 * positions when the group record still loads. Uncached looks go through getNative. On an
	 * exception the sprite is marked as the default body with no buffer.
	 */
	public static ISpriteEx readSpriteEx(int lookface,int version,int type)
    {  
		ISpriteEx sprite = null;
    	if(s_spriteCache == null){
    		s_spriteCache = new Hashtable(2);
    		s_ActionIndexCache = new Hashtable(2);
    	}
		try{
		    	if(s_spriteCache.containsKey(lookface+"")){
		    		
		    		
		    	   sprite = new ISpriteEx();
		    	   setSpriteData(sprite,lookface);
		    	   if(type==7){
			    	   ISpriteEx tsp = (ISpriteEx)s_pboy.getObject(lookface);
			    	   if(tsp!=null){
			    		   sprite.m_pImgFlag = new int[tsp.m_pImgFlag.length];
				    	   for(int i=0;i<sprite.m_pImgFlag.length;i++){
				    		   sprite.m_pImgFlag[i] = tsp.m_pImgFlag[i];
				    	   }
			    	   }else{
			    		   int[] pngindex = (int[])s_pngindex.getObject(lookface);
			    		   byte[] pngpost = (byte[])s_pngpost.getObject(lookface);
			    		   lIntegerMap map = new lIntegerMap();
			    		   if(loadGroup(Utils.sys_modeltype+"gp"+lookface, version,map)){
			    			   setImageID(sprite,pngindex,pngpost);
				    	   }
			    	   }
		    	   	}
                  
		    	}else{
		    		sprite = getNative(lookface,version);
		    		
		    	}
		    	sprite.lookfct = lookface;
		    	sprite.nVersion = version;
			}catch(Exception e){
				sprite.isDefaultBody = true;
				sprite.m_szBufDat = null;
			}
		return sprite;
    }
	
	
	/**
	 * Reads Const.pathsStr[3] plus lookface.dat, falling back to the shared file named as in
	 * readSpriteEx, with the same length-prefixed layout, and caches its buffer and action index.
	 * Returns null when neither file exists. s_spriteCache must already exist, which
	 * readSpriteEx(int,int,int) ensures before calling here.
	 */
	public static ISpriteEx getSpriteEx(int lookface) throws IOException
	{

		ISpriteEx sprite = null;

		InputStream pInputStream = Utils.loadScriptFile(Const.pathsStr[3]
		                                                   							+lookface+".dat");
		if(pInputStream == null){
			int dat = lookface%100000;
    	  	dat = dat/100*10000;
	       	pInputStream = Utils.loadScriptFile(Const.pathsStr[3]+dat+".dat");
		}
		if(pInputStream != null){
			sprite = new ISpriteEx();
			byte[] pszBufDat=new byte[(pInputStream.read()|(pInputStream.read() <<8))+1];
			
       	  	pInputStream.read(pszBufDat);
			sprite.lookfct = lookface;
    	    sprite.m_szBufDat = pszBufDat;
    	    if(pszBufDat != null){
				s_spriteCache.put(lookface+"",pszBufDat);
				ObjectDatabase obj = sprite.loadActionIndex();
				sprite.s_ActionIndex=obj;
				s_ActionIndexCache.put(lookface+"",obj);
    	    }
    	    setSpriteData(sprite,lookface);
        	pInputStream.close();
		}
        return sprite;    
		
	}

	
	 /**
	  * Tries a script file unless lookface/100000 is 7 or 8, except for looks whose lookface/10000
	  * is 73: 812345 skips the file, 731234 tries it. Next comes the group record, whose ids and
	  * slot positions are applied and recorded for later type-7 copies, then the entirety record;
	  * if all fail, the sprite is a default body. The static scratch fields are cleared at the
	  * end.
	  */
	 private static ISpriteEx getNative(int lookface,int version){
	    	
	    	ISpriteEx sprite = null;
	    	try{
	    		  int look = lookface/100000;
	    		  int look1 = lookface/10000;
	    		  if((look!=7&&look!=8)||look1==73){
	    	  		  		sprite = getSpriteEx(lookface);
	    		  }
			    	      if(sprite==null){
			       		  lIntegerMap map = new lIntegerMap();
			    	      if(loadGroup(Utils.sys_modeltype+"gp"+lookface, version,map)){
			    	    	  sprite = createSprite(lookface+"",(byte[])map.getObject(0));
			    	    	  setImageID(sprite,(int[])map.getObject(3),(byte[])map.getObject(2));
			    	    	  ImgReadRunn.setimg((int[])map.getObject(3), 1,(byte[][])map.getObject(1), sprite.lookfct, null, sprite);
			    	    	  s_pngindex.append(lookface,(int[])map.getObject(3));
			    	    	  s_pngpost.append(lookface,(byte[])map.getObject(2));
			    	    	  s_pboy.append(lookface,sprite);//记录模型
			    	      }else if(loadEntiretyData(Utils.sys_modeltype+"ep"+lookface, version,map)){
			    	    	  sprite = createSprite(lookface+"",(byte[])map.getObject(0));
			    	    	  ImgReadRunn.setimg((int[])map.getObject(3), 0,(byte[][])map.getObject(1), sprite.lookfct,(byte[])map.getObject(2), sprite);
			    	      }else{
			    	    	  sprite = new ISpriteEx();
			    	    	  sprite.isDefaultBody = true;
			    	    	  sprite.m_szBufDat = null;
			    	      }
			    	      map.clear();
			       	  }
			    	  sprite.lookfct = lookface;
			    	  lookDat = null; 
			    	  pngData = null;
			    	  imgoData = null;
			    	  posData = null;
			    	  imgIDs = null;
	    	}catch(Exception e){
	    		e.printStackTrace();
	    		if(sprite==null){
	    			sprite = new ISpriteEx();
	    		}
	    		sprite.isDefaultBody = true;
	  	    	sprite.m_szBufDat = null;
	    	}
	    	return sprite;
		}
	
	
	/**
	 * Copies the cached buffer and action index for lookface and builds fresh slot arrays from the
	 * image table; with no cache entry the buffer is null and both arrays are empty.
	 */
	public static void setSpriteData(ISpriteEx sprite,int lookface){
		sprite.m_szBufDat = (byte[]) s_spriteCache.get(lookface+"");
		sprite.s_ActionIndex = (ObjectDatabase) s_ActionIndexCache.get(lookface+"");
		int imgcont = sprite.getImgAmount();
		sprite.m_pImgAInedx = new Image[imgcont];
		sprite.m_pImgFlag = new int[imgcont];
		 for(int i = 0;i< imgcont;i++){
			 sprite.m_pImgAInedx[i] = null;
	    	 sprite.m_pImgFlag[i] = Utils.readInt(sprite.m_szBufDat,(i*4)+7);
		 }
	}	
	
	/**
	 * Clears every slot, then puts imgIDs[i] into slot posData[i] for each i within all three
	 * lengths, registering the sprite as a user of already-loaded images. With posData {0,5} and
	 * imgIDs {700100,700200}, slot 0 gets 700100, slot 5 gets 700200 and the rest stay 0. Does
	 * nothing when either array is null.
	 */
	private static void setImageID(ISpriteEx sprite,int[] imgIDs,byte[] posData){
		if(imgIDs!=null &&posData!=null){
			int size = sprite.m_pImgFlag.length;
			int i= 0;
			sprite.m_pImgAInedx = new Image[sprite.m_pImgFlag.length];
			for(i=0;i<size;i++){
				sprite.m_pImgFlag[i] = 0;
			}
			for(i=0;i<size;i++){
				if(i<imgIDs.length&&i<posData.length){
					int pos = posData[i];//得到当前图片属性的顺序
					if(pos <=sprite.m_pImgFlag.length){
						 sprite.m_pImgFlag[pos] = imgIDs[i];
						 ImagePointer img = (ImagePointer)ImagePointer.sendimageDatabase.get(imgIDs[i]);
						  if(img!=null){
							img.imguse.addElement(sprite.lookfct);
						 }
					}
				}
			}
		}
	}
	
	/**
	 * Record layout: an int version and one skipped byte, then length-prefixed look data, a count
	 * of length-prefixed PNG blobs, length-prefixed slot positions, and a count of int image ids,
	 * stored in map under keys 0 to 3. The record is used when the requested version is 0 or at
	 * least 1000000000, or when the stored version is not older; otherwise, or when it is missing
	 * or unreadable, the method returns false.
	 */
	private static boolean loadGroup(String name, int version, lIntegerMap map) {
		byte[] dataBuf = null;  
		ByteArrayInputStream bis = null;  
		DataInputStream dis = null; 
		try {
			dataBuf = RMS.getRecord(name);
			if(dataBuf != null){
				bis = new ByteArrayInputStream(dataBuf);
				dis = new DataInputStream(bis);
				byte[] lookDat ;
				int o_version = dis.readInt();
				if(version == 0 || version >= 1000000000 || o_version >= version){//版本
					dis.readByte();
					lookDat  = new byte[dis.readInt()];
					dis.read(lookDat);
					map.append(0, lookDat);
					byte[][] pngData = new byte[dis.readInt()][];
					int i=0,len;
					for(i=0;i<pngData.length;i++){
						len = dis.readInt();
						pngData[i] = new byte[len];
						dis.read(pngData[i]);
					}
					map.append(1, pngData);
					byte[] posData = new byte[dis.readInt()];
					dis.read(posData);
					map.append(2, posData);
					
					int[] imgIDs = new int[dis.readInt()];
					for(i=0;i<imgIDs.length;i++){
						imgIDs[i] = dis.readInt();
					}
					map.append(3, imgIDs);
					return true;
				}	
			}
		} catch (Exception e) {
			System.out.println("load group png data error:"+e);  
		}finally{
			 try {
				 if(bis!=null){
					 bis.close();
				 }
                if (dis != null) {
                	dis.close();  
                }
            } catch (Exception e) {
            	e.printStackTrace();
            }
		}
		return false;
	}
	
	/**
	 * For each slot whose id is not in imageDatabase, reuses a pending ImagePointer from
	 * sendimageDatabase or creates one from the static pngData entry with the same slot index
	 * (type 0 also passes imgoData, type 1 uses imgIDs), and registers this sprite as a user.
	 * Those static fields must hold data for every slot before the call.
	 */
	public static void loadImage(ISpriteEx sprite,int type){
		int size = sprite.m_pImgFlag.length;
		for(int i=0;i<size;i++){
			int tID = sprite.m_pImgFlag[i];
			if(ImagePointer.imageDatabase.get(tID)==null){
				ImagePointer img = (ImagePointer)ImagePointer.sendimageDatabase.get(tID);
				if(img==null){//之前没有加载过
					if(type==0){
						 img = ImagePointer.createRoleImage(tID,pngData[i],imgoData);
					}else if(type==1){
						img = ImagePointer.createImage(imgIDs[i], pngData[i]);
					}
					if(img!=null){
						img.imguse.addElement(sprite.lookfct);
						ImagePointer.sendimageDatabase.add(tID, img);//放入数据库
					}
				 }else{
					 img.imguse.addElement(sprite.lookfct);
				 }	
			}
		}
	}
	
	
	
	/**
	 * Same header, look data and PNG blobs as loadGroup, followed by a length-prefixed extra block
	 * stored under key 2 (left empty when its length is 0), so keys 0 to 2 are filled.
	 */
	private static boolean loadEntiretyData(String name, int version, lIntegerMap map){
		byte[] dataBuf = null;  
		ByteArrayInputStream bis = null;  
		DataInputStream dis = null; 
		try {
			dataBuf = RMS.getRecord(name);
			if(dataBuf != null){
				bis = new ByteArrayInputStream(dataBuf);
				dis = new DataInputStream(bis);
				byte[] lookDat ;
				int o_version = dis.readInt();
				if(version == 0 || version >= 1000000000 || o_version >= version){//版本
					dis.readByte();
					lookDat  = new byte[dis.readInt()];
					dis.read(lookDat);
					map.append(0, lookDat);
					byte[][] pngData = new byte[dis.readInt()][];
					int i=0,len;
					for(i=0;i<pngData.length;i++){
						len = dis.readInt();
						pngData[i] = new byte[len];
						dis.read(pngData[i]);
					}
					map.append(1, pngData);
					int size = dis.readInt();
					byte[] imgoData = new byte[size];
					if(size>0){
						dis.read(imgoData);
					}
					map.append(2, imgoData);
					return true;
				}	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			 try {
				 if(bis!=null){
					 bis.close();
				 }
                if (dis != null) {
                	dis.close();
                }
            } catch (Exception e) {
            	e.printStackTrace();
            }
		}
		return false;
	}
	
	/**
	 * Builds a request packet from fixed fields, the look id, GameScreen.m_Mdiscretion and the
	 * version, and hands it to PacketProcess; the reply is not handled here.
	 */
	public static void requestRes(int lookface,int nVersion)
	{
		MyDataType[] mydata = new MyDataType[]{
				new MyDataType(1407),
				new MyDataType((byte)50),
				new MyDataType(lookface),
				new MyDataType(GameScreen.m_Mdiscretion),
				new MyDataType(311),
				new MyDataType(nVersion)
		};
		
		//发送包
		PacketProcess.getInstance().createPacekt(mydata);
	}
	
	
	
	/**
	 * Reads the image-id field of the role group record: an int count, then that many ints. A
	 * missing field deletes the whole record and returns null; a read error also returns null.
	 */
	private int[] getRoleGroupImgsID(int id){
		byte[] dataBuf = null;  
		ByteArrayInputStream bis = null;  
		DataInputStream dis = null; 
		try {
			dataBuf = RMS.getRecord(RMS.RMS_ROLE_GROUP+id,RMS.ROLE_GROUP_IMGID);
			if(dataBuf==null){ 
				RMS.deleteData(RMS.RMS_ROLE_GROUP+id);
				return null;
			}
			bis = new ByteArrayInputStream(dataBuf);
			dis = new DataInputStream(bis);
			int size = dis.readInt();
			int[] imgID = new int[size];
			int i = 0;
			for (i = 0; i < imgID.length; i++) {
				imgID[i] = dis.readInt();
			}
			return imgID;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				if (dis != null) {
					dis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Same as getRoleGroupImgsID but for the PNG field: a count, then each blob as an int length
	 * plus its bytes.
	 */
	private byte[][] getRoleGroupPng(int id){
		byte[] dataBuf = null;  
		ByteArrayInputStream bis = null;  
		DataInputStream dis = null; 
		try {
			dataBuf = RMS.getRecord(RMS.RMS_ROLE_GROUP+id,RMS.ROLE_GROUP_PNG);
			if(dataBuf==null){
				RMS.deleteData(RMS.RMS_ROLE_GROUP+id);
				return null;
			}
			bis = new ByteArrayInputStream(dataBuf);
			dis = new DataInputStream(bis);
			byte[][] pngData = new byte[dis.readInt()][];
			int i = 0, len;
			for (i = 0; i < pngData.length; i++) {
				len = dis.readInt();
				pngData[i] = new byte[len];
				dis.read(pngData[i]);
			}
			return pngData;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				if (dis != null) {
					dis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Returns the int-length-prefixed bytes from field type of record name+id, deleting the record
	 * when that field is missing.
	 */
	private byte[] getRoleDat(int id,String name,byte type){
		byte[] dataBuf = null;  
		ByteArrayInputStream bis = null;  
		DataInputStream dis = null; 
		try {
			dataBuf = RMS.getRecord(name+id,type);
			if(dataBuf==null){
				RMS.deleteData(name+id);
				return null;
			}
			bis = new ByteArrayInputStream(dataBuf);
			dis = new DataInputStream(bis);
			byte[] temp =  new byte[dis.readInt()];
			dis.read(temp);
			return temp;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				if (dis != null) {
					dis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the field's leading int, or -1 when the field is missing or unreadable; unlike the
	 * other readers it deletes nothing.
	 */
	private int getRoleVer(int id,String name,byte type){
		byte[] dataBuf = null;  
		ByteArrayInputStream bis = null;  
		DataInputStream dis = null; 
		try {
			dataBuf = RMS.getRecord(name+id,type);
			if(dataBuf==null){
				return -1;
			}
			bis = new ByteArrayInputStream(dataBuf);
			dis = new DataInputStream(bis);
			return dis.readInt();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				if (dis != null) {
					dis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
	
	/**
	 * Returns the length-prefixed PNG from the entire-role record, deleting the record when the
	 * field is missing.
	 */
	private byte[] getRoleEntirePng(int id){
		byte[] dataBuf = null;  
		ByteArrayInputStream bis = null;  
		DataInputStream dis = null; 
		try {
			dataBuf = RMS.getRecord(RMS.RMS_ROLE_ENTIRE+id,RMS.ROLE_ENTIRE_PNG);
			if(dataBuf==null){
				RMS.deleteData(RMS.RMS_ROLE_ENTIRE+id);
				return null;
			}
			bis = new ByteArrayInputStream(dataBuf);
			dis = new DataInputStream(bis);
			byte[] pngData = new byte[dis.readInt()];
			dis.read(pngData);
			return pngData;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				if (dis != null) {
					dis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
