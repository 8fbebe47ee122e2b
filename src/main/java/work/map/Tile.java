/*
 * Map tiles in two roles: prototypes parsed from binary by initData, and placed instances built
 * from a cell and a prototype. A placed instance's draw converts its world position to the screen
 * and delegates to the prototype. A frame prototype holds module pieces, while an animation
 * prototype holds a list of other prototype ids. The static module table of image id, x, y, width
 * and height is shared and replaced by every prototype constructor. Frame prototypes draw their
 * pieces with optional horizontal mirroring, and animation prototypes pick one entry from Map.tile
 * using the shared loop counter.
 */
package work.map;

import base.draw.ISpriteEx;
import base.tool.Utils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.gameobj.Entity;

public class Tile extends Entity{
	public static final int OFFSET_X=0;
	public static final int OFFSET_Y=1;
	public static final int IMG_ID=0;
	public static final int MOD_X=1;
	public static final int MOD_Y=2;
	public static final int MOD_W=3;
	public static final int MOD_H=4;
	public static final int TRANSFORM=2;
	public static final int MODULE_ID=-1;
	
	public static final int TYPE_FRAME=0;
	public static final int TYPE_ANIM=1;	
	
	public static final int MAP_TILE_WIDTH =20;
	public static final int MAP_TILE_HEIGHT =20;

	
	public int id;
	
	public static int[][] module;
	
	public int t_x;
	public int t_y;
	public byte type;
	public byte vx;
	public byte vy;
	private int fheight;
	private short[] frameModIdAndTileIdx;
	private short[][] framePostion;
	public static int loop=0;
	private boolean isObject;
	private boolean flag;
	
	public static short BIN_DATA_INDEX1 = 1;
	public static short BIN_DATA_INDEX2 = 2;
	public static short BIN_DATA_INDEX4 = 4;
	public static short BIN_DATA_INDEX8 = 8;
	public static short BIN_DATA_INDEX10 = 16;
	public static short BIN_DATA_INDEX20 = 32;
	public static short BIN_DATA_INDEX40 = 64;
	public static short BIN_DATA_INDEX80 = 128;
	
	/**
	 * Masks for bit positions 0 to 7, used to test one cell's bit in the map's packed trData.
	 */
	public static short[] s_sBinDataIndex = { BIN_DATA_INDEX1, BIN_DATA_INDEX2, BIN_DATA_INDEX4, BIN_DATA_INDEX8, BIN_DATA_INDEX10, BIN_DATA_INDEX20, BIN_DATA_INDEX40, BIN_DATA_INDEX80 };
	
	public Tile(int id,int[][] module,boolean flag){
		Tile.module=module;
		this.id=id;
		this.flag = flag;
		
	}
	
	/**
	 * Cell column and row are stored as bytes, and the pixel position is the cell times 20.
	 */
	public Tile(int x,int y,Tile tile){
		m_ucmapX=(byte)x;
		m_ucmapY=(byte)y;
		this.x=m_ucmapX*MAP_TILE_WIDTH;
		this.y=m_ucmapY*MAP_TILE_HEIGHT;
		drawtile=tile;
	}
	
	/**
	 * Record layout: type byte; a short whose bit 1 marks an object and bits 2 to 7 give the
	 * height; vx and vy bytes; a frame-count short; then per frame an index short, plus x offset,
	 * y offset and transform shorts for the frame type. Returns the index after the record. e.g.
	 * flags 0x0A give (0x0A&3)>>1=1, an object, and (0x0A>>2)&0x3F=2 for the height.
	 */
	public int initData(byte[] dis,int index,int test){
		type=dis[index++];
		
		int unFrameLenAndbTage = Utils.readshort(dis, index);
		if ( ( unFrameLenAndbTage & 3 ) >> 1 == 0 ) {
			isObject = false;
			
		} else {
			isObject = true;
			// Each object tile parsed also advances the static counter that selects animation
			// frames.
			loop++;
		}
		fheight =( unFrameLenAndbTage >> 2 ) & 0x3F;
		
		index=index+2;
		vx=dis[index++];
		vy=dis[index++];
		int totalFrameNum=Utils.readshort(dis, index);
		index=index+2;
		frameModIdAndTileIdx=new short[totalFrameNum];
		framePostion=new short[totalFrameNum][3];
		for(int i=0;i<totalFrameNum;i++){
			frameModIdAndTileIdx[i]=Utils.readshort(dis, index);
			index+=2;
			if(type==TYPE_FRAME){
				framePostion[i][0]=Utils.readshort(dis, index);
				index+=2;
				framePostion[i][1]=Utils.readshort(dis, index);
				index+=2;
				framePostion[i][2]=Utils.readshort(dis, index);
				index+=2;
			}
			}
		return index;
	}
	
	public boolean isObject() {
		return isObject;
	}

	@Override
	public void draw(Graphics g){
		int x = MapEx.getInstance().worldtoscreenPosX( this.x );
		int y = MapEx.getInstance().worldtoscreenPosY( this.y );
		int nTurn = 0;
		// Row-major cell index; e.g. cell 19 reads byte 2 with mask 8, and a set bit draws the
		// tile mirrored.
		int unEy =  m_ucmapX + MapEx.getInstance().map.getCols() * m_ucmapY;
		if ( ( MapEx.getInstance().map.trData[ unEy >> 3 ] & s_sBinDataIndex[ unEy % 8 ] ) != 0 )
		{
			nTurn = 2;
		}
		
		drawtile.paint( g, x, y, nTurn );
	}
	
	private Tile drawtile;
	
	/**
	 * Types other than frame and animation draw nothing.
	 */
	public void paint(Graphics g,int tx,int ty,int transform){
		if(type==TYPE_FRAME){
			paintFrame( g, tx, ty, transform );
		}else if(type==TYPE_ANIM){
			paintAnim( g, tx, ty, transform );
		}
		
		
	}
	
	private void paintFrame(Graphics g,int x,int y,int tr) {
		for(int i=0;i<frameModIdAndTileIdx.length;i++){
				int index=frameModIdAndTileIdx[i];
				int hua=module[index][0];
				// An image id of 0 ends the piece list early.
				if(hua==0) break;
				Image img=Utils.getMapImg(hua);
				if(img!=null){
					
						// vx shifts by half tiles and vy by whole tiles, before the per-frame
						// offset is added.
						int tx = vx * MAP_TILE_WIDTH / 2  + x  + (framePostion[i][0]);
						int ty = vy * MAP_TILE_HEIGHT + y + (framePostion[i][1]);
					    int transform=framePostion[i][2];
						// Any nonzero tr mirrors: the x offset becomes -dx minus the piece width,
						// or its height for transforms 4 to 7, and the transform is swapped
						// through transformMirror; y is unchanged.
						if (tr != 0)
						{
							/*
							 * 以左上点翻转
							 */
							tx = vx * MAP_TILE_WIDTH / 2  + x  + coordinateTransform(framePostion[i][0], module[index][3], module[index][4], transform) ;
							ty = vy * MAP_TILE_HEIGHT + y + (framePostion[i][1]);
							transform = transformMirror(transform);
                        }
						
						int rx=module[index][1];
						int ry=module[index][2];
						int rw=module[index][3];
						int rh=module[index][4];
						int t = MAP_TILE_WIDTH;
						try {
							ISpriteEx.drawRegion(g, img, rx, ry, rw, rh, transform,tx, ty,t);
						} catch (Exception e) {
							System.out.println("pngpath  err:"+hua);
						}
					
				}

		}
	}
	
	public void paintAnim(Graphics g,int x,int y,int transform) {
		// The frame comes from loop%len; e.g. loop 7 with 3 frames gives index 1.
		int id=frameModIdAndTileIdx[counter(frameModIdAndTileIdx.length)];
		Tile tile=Map.tile[id];
		
		if(tile!=null){
			
			tile.paint(g, x, y, transform);
		}
	}
	
	public static int counter(int len){
		
		// Wraps the shared counter once it passes 1000.
		if(loop>1000)
			loop=0;
		return loop%len;
		
	}
	
	/**
	 * 转换坐标
	 * @param dx 参考点
	 * @param w 当前图像 宽度
	 * @param h 当前图像 高度
	 * @param transform 当前图像 Transformer 
	 */
	private int coordinateTransform(int dx,int w,int h,int transform)
	{
		
		// e.g. dx=4, w=16, h=10 with transform 5 returns -14; with transform 0 it returns -20.
		if (transform == 5 || transform == 6 || transform == 7 || transform == 4)
		{
			return -dx- h;                            	
		}
        else
        {
            return -dx- w;
        }
		
	}
	
	
	/**
	 * 转换镜像 由于图与图相反 定义相反 所以这里也是转换一下
	 * @param transform
	 */
	private int transformMirror(int transform)
	{
        // Pairs are exchanged both ways: 0 with 2, 1 with 3, 4 with 5, 6 with 7; any other value
        // becomes 0.
        switch (transform)
          {
              case 0:
                  return 2;

              case 1:
                  return 3;

              case 2:
                  return 0;

              case 3:
                  return 1;

              case 4:
                  return 5;

              case 5:
                  return 4;

              case 6:
                  return 7;

              case 7:
                  return 6;
          }
        
        return 0;
		
	}
}
