/*
 * Renders a scrolling world map from two byte layers of 20-pixel tiles and keeps a focused city.
 * The focus moves by touch, direction key or drag, and city info and menu actions go through
 * server packets. load must run after m_WorldMapTileData_2 is set: it collects city cells, loads
 * the tile sheet and focuses the first city, and until then isNull keeps drawing and navigation
 * inert. The focus sets CenterX/CenterY, getViewXY derives a clamped camera from them, and
 * drawWorld stores that camera so later screen-to-tile conversions use the last drawn view. City
 * tips are cached in m_WorldMapCityMsg and requested from the server on a miss.
 */
package work.map;

import base.tool.Utils;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.api.Const;
import work.business.BusinessTwo;
import work.business.PacketProcess;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.CustomScreen;

/**
 * 专门 处理 大地图 的函数
 */
public class MapWorld {
	
	/**
	 * 大地图单元格宽度
	 */
	private final short  TitleW=20;
	
	/**
	 * 大地图单元格高度
	 */
	private final short  TitleH=20;
	//大地图列数
	private final short Cols=32;
	
	/**大地图 每行 有多少块*/
	private final short  TitleS=47;

	/**
	 * Pixel position of the focused city's top-left corner, its tile column or row times 20; the
	 * camera centers on it and the cursor rectangle and tip are drawn relative to it.
	 */
	private int CenterX;
	
	private int CenterY;
	
	/**
	 * One more row than fits the screen so a partly scrolled row is still covered; fixed from the
	 * canvas height when the singleton is built.
	 */
	private final int DrawRows=MyGameCanvas.ch/TitleH+1;
	
	private final int DrawCols=MyGameCanvas.cw/TitleW+1;
	
	/**
	 * Camera origin in map pixels from the last drawWorld or createMenu; getWorldMapTile and the
	 * touch direction logic read it, so they reflect the previously drawn frame.
	 */
	private int m_WorldMapViewX;
	
	private int m_WorldMapViewY=0;
	
	/**
	 * Advanced once per drawWorld call and wrapped at the length of Const.colorValArray, so the
	 * cursor rectangle cycles colors.
	 */
	private byte RectColorIndex=0;
	
	public static Vector nowCityDirData = null;// 用于处理 大地图 连续移动 时  存储城市 方向
	/**
	 * 大地图 城市坐标  及 所有信息
	 */
	private Vector m_WorldMapCityMsg=null;
	
	/**
	 * 大地图 城市坐标 及 索引 KEY
	 */
	private Vector m_WorldMapCityPonit=null;
	
	 /**
	  * Tile sheet where value v sits at column (v-1)%47; drawing shifts the whole image left and
	  * clips to one cell rather than cropping a region.
	  */
	 private Image m_WorldMapTileImage=null;
	 
	 /**
	  * 大地图 单元格 信息
	  */
	public byte[] m_WorldMapTileData_1=null;
	  
	  /**
	   * 大地图 单元格 信息 增加 一 层  用 各个 城市标记
	   */
	public byte[] m_WorldMapTileData_2=null;
	
	/**当前 光标的 城市 点    0. x    1. y*/
	private  int [] nowCity=null;
	/**
	 * Lazily built singleton; clear resets it so the next getInstance starts with empty tile
	 * layers.
	 */
	private static MapWorld worldMap = null;

	public static MapWorld getInstance() {
		if (worldMap == null)
			worldMap = new MapWorld();
		return worldMap;
	}
	
	private MapWorld(){
		
	
	}

	public void load(CustomScreen cs)
	{
		// Does nothing until layer 2 is present; then the city list and tip cache are rebuilt from
		// scratch, dropping any cached tips.
		if(m_WorldMapTileData_2!=null)
		{
		if(nowCityDirData==null){
				// The direction table is static and survives clear, so it is requested only while
				// it is still null.
				PacketProcess.getInstance().createPacket(1618, new MyShort((short) 1)); //请求 侧界 四个方向 消息
		}
		m_WorldMapCityMsg =new Vector();
		m_WorldMapCityPonit =new Vector();
		
		BusinessTwo.getBusiness().setTipVisble(0);
		
		for (int i = 0; i < m_WorldMapTileData_2.length; i++) {
			
			
			// Precedence makes this values 1 to 9, or 46; e.g. a city value at index 70 gives
			// point {6,2}, since 70%32=6 and 70/32=2.
			if(m_WorldMapTileData_2[i]>0&&m_WorldMapTileData_2[i]<=9||m_WorldMapTileData_2[i]==46){
				m_WorldMapCityPonit.addElement(new int[] { i%Cols,i/Cols });
			}
		}
			
		try {
			 
			m_WorldMapTileImage=Image.createImage(Const.pathsStr[0] + "1701.png");
		} catch (Exception ex) {
			 System.out.println(ex.getMessage());
		}

			// An existing focus is kept if load runs again on the same instance.
			if(nowCity ==null&&m_WorldMapCityPonit.size()>0)
				setFouceCity(cs,(int[])m_WorldMapCityPonit.elementAt(0));
		}
	}
	
	public void drawWorld(Graphics g) 
	{
		if(isNull())return;
		g.setColor(0);
		g.fillRect(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
		
		// Recomputed each frame so a focus or drag change shows at once, and stored for later
		// touch conversion.
		int [] ViewXY=getViewXY();
		this.m_WorldMapViewX=ViewXY[0];
		this.m_WorldMapViewY=ViewXY[1];
		
		int StartRow=Math.max(m_WorldMapViewY/TitleH, 0);
		int StartCol=Math.max(m_WorldMapViewX/TitleW, 0);
		                    
        // Walks the linear index range covering the window and skips off-window columns below;
        // e.g. StartRow=2, StartCol=3, DrawRows=17, DrawCols=13 gives indices 67 up to 623.
        int startIndex=StartRow*Cols+StartCol;
        int endIndex=(DrawRows+StartRow)*Cols+StartCol+DrawCols;
        endIndex=Math.min(endIndex, m_WorldMapTileData_1.length);
			for(int i=startIndex;i<endIndex;i++)
			{
				int row=i/Cols;
				int col=i%Cols;
				// Inclusive upper bounds let one extra row and column beyond DrawRows and DrawCols
				// through.
				if(row<StartRow||row>DrawRows+StartRow||col<StartCol||col>DrawCols+StartCol)
					continue;
				int Px =col*TitleW   - this.m_WorldMapViewX;	
				int Py=row*TitleH     -this.m_WorldMapViewY;				
				g.setClip(Px, Py, TitleW,TitleH);
				
				// The base layer has no zero check, so every visited cell draws; e.g. v=49 gives
				// sheet column 1 and the image is drawn 20 pixels left of Px, with no vertical
				// offset.
				g.drawImage(this.m_WorldMapTileImage, Px-((m_WorldMapTileData_1[i]-1)%TitleS*TitleW),Py,0);
				if (this.m_WorldMapTileData_2!=null&&this.m_WorldMapTileData_2[i]!= 0)
                {
					g.drawImage(this.m_WorldMapTileImage,Px-((m_WorldMapTileData_2[i]-1)%TitleS*TitleW),Py,0);
                }
				 
			}
		g.setClip(0, 0, MyGameCanvas.cw,MyGameCanvas.ch);

		// Tip window centered horizontally on the cursor tile and placed one tile below it.
		BusinessTwo.getBusiness().setTipXY((this.CenterX-this.m_WorldMapViewX)-(BusinessTwo.getBusiness().textexWndTip.width-TitleW>>1), this.CenterY-this.m_WorldMapViewY+TitleH,0);
		
		BusinessTwo.getBusiness().wndTipDraw(g, 210, true);
		
		
		RectColorIndex =(byte)(++RectColorIndex % Const.colorValArray.length);
		g.setColor(Const.colorValArray[RectColorIndex]);
		// The clip is 5 pixels wider than the tile on each side so the rectangle drawn 2 pixels
		// outside it is not cut off.
		g.setClip(this.CenterX-this.m_WorldMapViewX-5,this.CenterY-this.m_WorldMapViewY-5,TitleW+10,TitleH+10);
		g.drawRect(this.CenterX-this.m_WorldMapViewX-2,this.CenterY-this.m_WorldMapViewY-2,TitleW+4,TitleH+4);		
	
		g.setClip(0, 0, MyGameCanvas.cw,MyGameCanvas.ch);
		
		
		// Return button: a 60 by 30 box in the bottom-right corner with its label centered using
		// the small font's metrics.
		int Startx =MyGameCanvas.cw-60;
		int Starty =MyGameCanvas.ch-TitleH-10;
		
		Utils.drawButton(g, Startx,Starty, 60, TitleH+10, 0, 0, 0, true);
		g.setColor(Const.colorValArray[2]);
		g.drawString("返回", Startx+(60-Const.fontSmall.stringWidth("返回")>>1), Starty+(TitleH+10-Const.fontSmall.getHeight()>>1), 0);
		
	}
	
	/**
	 * Converts a screen point to a tile column and row using the last drawn view origin; returns
	 * null only when both coordinates are -1. e.g. view (100,40) and touch (35,50) gives {6,4}.
	 */
	public int[] getWorldMapTile(int KeyPx,int KeyPy)
	{
		 int [] Tile =(int [])null;
		if(KeyPx!=-1||KeyPy!=-1)
			Tile=new int[]{(this.m_WorldMapViewX+KeyPx)/TitleW, (this.m_WorldMapViewY+KeyPy)/TitleH};
		return  Tile;
	}
	
	
	public void ChangeFouceCity(CustomScreen cs,int KeyPx,int KeyPy)
	{
		int dx=KeyPx-(this.CenterX-this.m_WorldMapViewX);
		int dy=KeyPy-(this.CenterY-this.m_WorldMapViewY);
		
		// Horizontal when dy is 0 or |dx| is at least |dy|, since the integer quotient is then
		// nonzero; e.g. dx=30, dy=20 gives 1, so right, while dx=10, dy=20 gives 0, so down.
		if (dy == 0 || Math.abs(dx / dy) != 0)
        {
			if (dx > 0)
            {
				ChangeFouceCity(cs,Const.KEY_VALUE[3],KeyPx,KeyPy);
            }
            else
            {
            	ChangeFouceCity(cs,Const.KEY_VALUE[2],KeyPx,KeyPy);
            }
        }
        else if (dy > 0)
        {
        	ChangeFouceCity(cs,Const.KEY_VALUE[5],KeyPx,KeyPy);
        }
        else
        {
        	ChangeFouceCity(cs,Const.KEY_VALUE[4],KeyPx,KeyPy);
        }
	}
	
	/**
	 * Cities strictly ahead of the focus on axis YX_riD, with the sign set by val, and less than
	 * 10 tiles off on axis Dir_XY go to vec; those ahead but farther off go to veC. The nearest in
	 * vec wins, falling back to veC.
	 */
	public void ChangeFouceCity(CustomScreen cs,int Diek,int KeyPx, int KeyPy)
	{
		if(isNull())return;

		// Java's remainder keeps the sign: Diek=-3 gives val=-1, Dir_XY=|-2/2|=1, YX_riD=0;
		// Diek=-2 gives val=1, Dir_XY=0, YX_riD=1.
		int val=Diek%2*2+1;//当前 情况 不需要 判断 负数 差值
		int Dir_XY =Math.abs((Diek+1)/2) ;//0 x 轴  1 y 轴 
		int YX_riD=(Dir_XY+1)%2;
		Vector vec=new Vector(),veC=new Vector();
			int d_xy=10;
			for (int i = 0; i < m_WorldMapCityPonit.size(); i++)			{
				int []data=(int [])m_WorldMapCityPonit.elementAt(i);

                if ((data[YX_riD] - nowCity[YX_riD]) * val> 0)
                {
                	if(d_xy>Math.abs(data[Dir_XY]-nowCity[Dir_XY]))
            			{
            					if(!nowCity.equals(data))
                				vec.addElement(data);
                			
            			}
                			
            			else veC.addElement(data);
                			
                }
		}
		
       // With a touch point every city is a candidate and distance is measured from the touched
       // tile, but veC from the directional filter is still the fallback.
       if (KeyPx != -1 || KeyPy != -1)
       {
           vec = m_WorldMapCityPonit;
       }

        int index=getNearCity(cs,vec,KeyPx,KeyPy);
        if(index==-1)
        	{
        	index=getNearCity(cs,veC,KeyPx,KeyPy);
        	}
	}
	
	/**
	 * Chooses the smallest Manhattan distance from the focus or the touched tile; on a tie the
	 * smaller |dx-dy| wins, and a later exact tie replaces the earlier. e.g. from (5,5), (7,5) has
	 * sum 2, dd 2 and (6,6) has sum 2, dd 0, so (6,6) wins. Focuses the winner and returns its
	 * index in vec, or -1 when vec is empty.
	 */
	private int getNearCity(CustomScreen cs,Vector vec,int KeyPx,int KeyPy){
		
		int index=-1;
		int Sum=999,DD=999;
		for (int i = 0; i < vec.size(); i++)
		{
			int []data=(int [])vec.elementAt(i);
		   int dx,dy;//求 x 和 y 之间 的差距
                      if (KeyPx == -1 && KeyPy == -1)
                          {
                              dx = Math.abs(data[0] - nowCity[0]);
                              dy = Math.abs(data[1] - nowCity[1]);
                          }
                          else
                          {
                              int[] nearCity = getWorldMapTile(KeyPx, KeyPy);
                              dx = Math.abs(data[0] - nearCity[0]);
                              dy = Math.abs(data[1] - nearCity[1]);
                          }

                          int sum=dx+dy;
                          
                          if (sum<=Sum)
                          {
                              if (sum== Sum)
                              {
                                  int dd = Math.abs(dx - dy);
                                  if (dd > DD)
                                  {
                                      continue;
                                  }
                              }
                              DD= Math.abs(dx - dy);
                              Sum= sum;
                              index=i;

                          }

		}
		
		
		    if(index!=-1)
            setFouceCity(cs,(int [])vec.elementAt(index));
		
		return index;
	}
	
	
	/**
	 * 使用方向键切换城市
	 */
	public void ChangeFouceCityByKey(CustomScreen cs,int val){
		// nowCityDirData is flat, in groups of five: the city key col*100+row followed by four
		// neighbor keys in the same encoding, where 0 means no neighbor.
		if (nowCityDirData==null)
            return;

        if (nowCity==null)
            return;
        MyDataType[] dirData =(MyDataType[]) null;
        for (int i = 0; i < nowCityDirData.size(); i+=5)
        {
            ///判断 城市 属性 是否 正确
            if (nowCity[0] * 100 + nowCity[1] != ((MyDataType)nowCityDirData.elementAt(i)).getData())
                continue;

            dirData = new MyDataType[4];

            for (int j = 0; j < 4; j++)
            {
                dirData[j] = (MyDataType)nowCityDirData.elementAt(j + i + 1);/////  区位 和 方向 属性
            }
            break;
        }

        if (dirData == null || dirData.length < 4)
            return;
        
        // |val|-1 picks the neighbor slot, so val must be 1 to 4 in magnitude; e.g. xy=1207
        // focuses column 12, row 7.
        int xy=dirData [Math.abs(val)-1].getData();
        
        if(xy==0||nowCity[0]*100+nowCity[1]==xy)
            return;
        
        setFouceCity(cs,xy/100,xy%100);
	}
	
	
	/**
	 * Centers the camera on the focus pixel and clamps it to the map, so a map smaller than the
	 * screen keeps origin 0. e.g. map width 32*20=640, screen 240: CenterX=620 gives 500, clamped
	 * to 400.
	 */
	private int [] getViewXY(){
		int WorldMap_MaxX=Cols*TitleW;
        int WorldMap_MaxY=m_WorldMapTileData_1.length/Cols*TitleH;
        
        /**
         * 取得 X点
         */
    
        int ViewX=Math.max(this.CenterX-MyGameCanvas.cw /2, 0);
        ViewX=Math.min(ViewX, Math.max(WorldMap_MaxX - MyGameCanvas.cw,0));
        
        /**
         * 取得 Y点
         */
    
        int ViewY=Math.max(this.CenterY-MyGameCanvas.ch / 2, 0);
        ViewY=Math.min(ViewY, Math.max(WorldMap_MaxY -MyGameCanvas.ch,0));
		
        return new int[]{ViewX,ViewY};	
		
	}
	
	/**
	 * 查询 当前城市信息
	 */
	private void QuietTip()
	{
		// A cached tip is shown split on '@'; on a miss the tip is hidden and packet 1608 with
		// action 2 asks for the city's info.
		if(isNull())return ;
		String msg=getMsg(nowCity[0],nowCity[1]);
        if(msg!=null)
        	AddCityTip(Utils.splitString(msg,"@"));
        else
        {
        	BusinessTwo.getBusiness().setTipVisble(0);
        	//请求侧界 城市 消息
        	PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2),new MyInteger(210001),new MyInteger(2),new MyInteger(nowCity[0]),new MyInteger(nowCity[1]));
        }
	}	
	
	/**
	 * 拖动大地图时 移动 中心点
	 * @param x
	 * @param y
	 */
	public void worldMapDragged(int x, int y)
	{
		// Moves the center only when the point is more than 40 pixels from the view origin on
		// either axis, and then by whole tiles; e.g. x minus ViewX of 55 adds 40 to CenterX.
		int [] ViewXY=getViewXY();
		
		if((Math.abs(x-ViewXY[0])>TitleW*2)||(Math.abs(y-ViewXY[1])>TitleW*2)){			
			this.CenterX+=(x-ViewXY[0])/TitleW*TitleW;
			this.CenterY+=(y-ViewXY[1])/TitleH*TitleH; 
		}
	}	
	
	/**
	 * Entries have the form col_row_text; a malformed entry is logged and skipped, and the first
	 * match wins.
	 */
	private String getMsg(int col,int row){
		for (int i = 0; i <this.m_WorldMapCityMsg.size(); i++) {			
			String[] strAry=Utils.splitString((String)m_WorldMapCityMsg.elementAt(i),"_");
			try {
				if(Integer.parseInt(strAry[0])==col&&Integer.parseInt(strAry[1])==row)
					return strAry[2];
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
			
		}
		return null;		 
	}
	
	
	
	/**
	 * Ignored before load; each added entry at once re-runs the tip lookup for the focused city.
	 */
	public void addMsg(String msg){
		if(this.m_WorldMapCityMsg!=null){
			this.m_WorldMapCityMsg.addElement(msg);	
			QuietTip();
		}
			
	}
	
	private void setFouceCity(CustomScreen cs,int []city)
	{
		setFouceCity(cs,city[0],city[1]);
	}
	
	
	/**
	 * Choosing the already focused city with a screen given opens the action menu instead;
	 * otherwise it stores the cell, refreshes the tip and recenters on the tile's top-left pixel.
	 */
	public void setFouceCity(CustomScreen cs,int col,int row){

		if(nowCity==null)
			nowCity=new int[2];			
		else 
			if(cs!=null&&nowCity[0]==col&&nowCity[1]==row)
			{
				//弹出 传送界面
			    getInstance().createMenu(cs);
					return;
			}
		
		this.nowCity[0]=col;
		this.nowCity[1]=row;
		
	    QuietTip();	
	    
	    CenterX=nowCity[0]*TitleW;
	    CenterY=nowCity[1]*TitleH;
	}

	
	public void createMenu(CustomScreen cs)
	{
		int []ViewXY=getViewXY();
		this.m_WorldMapViewX=ViewXY[0];
		this.m_WorldMapViewY=ViewXY[1];
		// Menu anchored 10 pixels right of and below the cursor tile on screen, with two entries.
		work.uclwmain.uc.Engine.getInstance().createMenu(this.CenterX-ViewXY[0]+10,this.CenterY-ViewXY[1]+10,1,50,0,new String[]{"传送","寻路"},2048,cs);
	}
	
	
	public void WorldMap_Menu()
	{
		// Swaps indices 0 and 1 so the first entry sends 1 and the second 0, as the action field
		// of the same packet 1608 that QuietTip sends with 2.
		int val=work.uclwmain.uc.Engine.getInstance().getMenuSelIndex(10);
		if(val==0)val=1;
        else 
            if(val==1)val=0;
        PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2),new MyInteger(210001),new MyInteger(val),new MyInteger(nowCity[0]),new MyInteger(nowCity[1]));
		
	}	

	
	private void AddCityTip(String[] strArry)
	{
        BusinessTwo.getBusiness().getTipInFo(0, 0, 0, strArry);
        BusinessTwo.getBusiness().setTipVisble(1210);
	}
	
    /**
     * Any missing piece, including an empty city list or no focus, makes drawing and navigation
     * return early.
     */
    private boolean isNull(){
    	return  m_WorldMapCityPonit==null
		  ||m_WorldMapCityPonit.size()==0 
		||m_WorldMapTileData_1==null
		||m_WorldMapTileData_2==null
		||m_WorldMapTileImage==null 
		||m_WorldMapCityMsg==null
		||nowCity==null;
    }
    
    /**
     * Drops references and the singleton; the static direction table is kept.
     */
    public void clear()
    {
    	if(m_WorldMapCityPonit!=null)
    		m_WorldMapCityPonit.removeAllElements();    	
    	m_WorldMapCityPonit=null;
        m_WorldMapTileImage=null;
        m_WorldMapCityMsg=null;
        this.nowCity=null;
        worldMap=null;
    }


}
