package work.ui;

import base.tool.ObjDataPackage;
import base.tool.Utils;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyString;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.api.Const;
import work.api.ImagePointer;
import work.business.Business;
import work.gameobj.EntityManager;
import work.gameobj.MapObject;
import work.gameobj.User;
import work.map.MapEx;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;

/**
 * Responsible for the definitions and operations of custom controls
 */
public class OnCustomScreen extends CustomScreen implements LControlKey {

	public long minmap1; // 地图 坐标箭头上下移动效果
	public int minmapx;
	public int minmapy;
	public int mint;

	Vector    v                = new Vector();

	private ObjDataPackage allobjpackage=new ObjDataPackage(1);
	
	 private void drawWnd( Graphics g)
	    {
	        int off_x = 0; // 小地图的绘制偏移
	        int off_y = 40;
	        int w = MyGameCanvas.cw-10;      //地图窗口的长
	        int h = MyGameCanvas.ch -80;      //地图窗口的高
	        Vector v1 = EntityManager.m_mapFindRoadVec;
	        int numx,numy;
	        // Map width in pixels (20 per column) per window pixel, truncated. For example, 120
	        // columns in a 230-pixel window gives 2400/230 = 10. Positions are divided by this
	        // value, so it must not be 0.
	        numx = MapEx.getInstance().map. getCols()*20 / w; //每列宽字符和地图窗口比例
	        numy = MapEx.getInstance().map.getRows()*20 / h; //每行高字符和地图窗口比例
	       	        
	        MyDataType[] npcojb; //野外npc， 怪物，召唤兽等，坐标数据结构    
	        int len2, m;
	        int offsetx,offsety;
	        int color;
	        this.v .size ();
	        len2 = v1.size ();

	        MapEx.getInstance ().paintminMapOjbect (g,w, h,off_x, off_y);
	        // If this marker image is missing, nothing after the map is drawn: no markers, no
	        // coordinate text and no title bar.
	        Image img3= ImagePointer.getImageStoreEx(6050000);             
	        if ( img3 == null )
	        {   
	            return ;
	        }
	        Image img2=null;
	        for (m = 0; m < len2; m++) // 显示野外npc
	        {    
	        	// Reset on every entry so that only type 4 is drawn with the image. All other
	        	// types get a 3x3 square.
	        	img2=null;
	        	color = Const.colorValArray[9];
	            npcojb = (MyDataType[]) v1.elementAt(m);
	            
	            int npctype = ( (MyDataType) npcojb[2]).getData();
	            // Entry coordinates are in tiles, so they are scaled to pixels (times 20) before
	            // the map-to-window division.
	            offsetx = (int)((MyDataType)npcojb[ 3]).getData()*(20)/numx+off_x;
	            offsety = (int)((MyDataType)npcojb[ 4]).getData()*(20)/numy+off_y;
	            int oy=0;

	            String npcname=(String) ( (MyString) npcojb[1]).getString();    
	            // An entry with no name is skipped entirely, with no marker and no label.
	            if(npcname==null)
	            	continue ;  
	            if ( npctype == 1)
	            {
	            	color = 0xff59a3;
	            }
	            else if (npctype == 2 || npctype == 0)
	            {   
	                color = Const.colorValArray[4];        	             
	            }
	            else if (npctype == 3)
	            {
	                color = Const.colorValArray[6];
	            }
	            else if (npctype == 4)
	            {
	                color = Const.colorValArray[2];
	                img2=img3;
	            }
	            if(img2!=null){
	            	// The label is raised by the image height so it sits above the image instead
	            	// of over it.
	            	oy = img2.getHeight();
	            	g.drawImage (img2,offsetx - (img2.getWidth()>> 1),offsety - oy, 0 );
	            }else{
	            	g.setColor(color);           
	            	g.fillRect(offsetx,offsety,3,  3);	            	
	            }
	            Utils.drawStringWithBorder(g, npcname, offsetx-(txtFont.stringWidth(npcname)>>1), offsety-oy-15, txtFont, color, 0);
	        }    
	        
	   //显示游荡的怪 
        Business.getBusiness().getnewmapobj();   //获取显示范围内的怪，user等
    	Vector v=Business.getBusiness().m_curMap_npcInScreen;
    	for (int i=0;i<v.size();i++){
    		MapObject obj =(MapObject) Business.getBusiness().m_curMap_npcInScreen.elementAt(i);
    		int x=obj.x,y=obj.y;
    		
    		// Object coordinates are already in pixels, so only the window scaling is applied.
    		offsetx = x/numx+off_x;
            offsety = y/numy+off_y;
            if(obj instanceof User){
            	
            	String npcname= obj.getName();   	
            	g.setColor(Const.colorValArray[2]);           
            	g.fillRect(offsetx,offsety,8, 8);
            	Utils.drawStringWithBorder(g,npcname, offsetx-(txtFont.stringWidth(npcname)>>1), offsety-18,txtFont, Const.colorValArray[2], 0);		
            }else{
            	g.drawImage (img3,offsetx - (img3.getWidth()>> 1), offsety -img3.getHeight(), 0);
            }			
	    }
    	    		
        v = Business.getBusiness().m_curMap_teamPlayer;
        for (int i=0;i<v.size();i++)
        {
        	MyDataType[] t= (MyDataType[])v.elementAt(i);
        	int offx=t[1].getData()/numx;    //x位置，需要处理坐标点
        	int offy=t[2].getData()/numy;    //y位置，需要处理坐标点
        	offx+=off_x;
            offy+=off_y;
        	g.setColor (Const.colorValArray[3]);
        	g.fillRect (offx,offy,5,5 );
        	Utils.drawStringWithBorder(g, t[0].toString(), offx-(txtFont.stringWidth(t[0].toString())>>1), offy - 20, txtFont, Const.colorValArray[3], 0);
        }
        
        if(minmapx>0&&minmapy>0){
        	// mint is 3 only on the frame where a full second has passed, so the arrow jumps 3
        	// pixels for a single frame about once a second.
        	if( System.currentTimeMillis( ) -minmap1 > 1000 )
            {
                mint= 3;
                minmap1 = System.currentTimeMillis( );
            }
            else
                mint=0;
            Image img7 = ImagePointer.getImageStoreEx(46);
            if (img7 == null)
                return;
            Utils.drawRegion(g,img7, 0, 0, 15 , img7.getHeight()  ,0,
                    minmapx -5, minmapy -30+mint, 0 );
                   
        }     
        
        g.setColor(Const.colorValArray[9]);
        // Pixel position divided by 20 gives tile coordinates.
        String tmp = "人物坐标(" + EntityManager.s_pUser.x/ 20 + "," +  EntityManager.s_pUser.y/ 20 + ")" ;
           
        
        g.drawString(tmp,px +width-Const.fontSmall.stringWidth(tmp)-10,py+30,0);
        Utils.DrawTitlle(g,width,height,txtFont,new String[]{"","","返回"},0xffff00,this); 
    }


	 @Override
	 public void keyReleased( int key )// 切换视图，Menu，Map
	    {
	        // The window id is the thousands part of the control id, so 46xxx maps to 46.
	        int wndId = id / 1000;
	        switch ( wndId )
	        {

	        case 46: //小地图界面
	           	 m_Business.currentMapScreenInit (this, 99);
	            ((GameScreen)CtrlManager.getInstance().QueryCustomScreen(3)).key=0;
	        	break;
	        default:
	            break;
	        }
	    }

	public Vector getBaseCtrlEditId(){   //返回容器里面的可编辑元素id值
		Vector CtrlList = new Vector();
		int count=allobjpackage.getCount ();
    	for (int i=0;i<count;i++){
    		ScreenBase sb=(ScreenBase)allobjpackage.getAt (i);
    	    // Only visible controls with nameflag 7 are collected, in package order and not
    	    // sorted.
    	    if(sb!= null&&sb.isVisible()&&sb.getNameflag ()==7){
    	    	MyDataType data=new MyDataType(sb.getID());
    	    	CtrlList.addElement (data);    	   
    	    }
    	}
        return CtrlList;  // 此处应先经过排序算法排序
    }
  
    public Vector getEditIdAscendOrder(Vector vc){
    	/*统计元素个数，建立与之相应大小的一维数组*/
    	if(vc!= null){ 
    		Vector ctrlList=new Vector();
    		int vcSize=vc.size ();
    		int[] tmpArray=new int[vcSize];
    		for(int k=0;k<vcSize;k++){
    			tmpArray[k]=((MyDataType)vc.elementAt(k)).getData (); //取出向量中的Id值并赋给数组变量
    		}
    		// 插入排序
    		int len=tmpArray.length;     	
    		for(int i=0;i<len;i++){    		
    			for(int j=i;j>0;j--){
    				// Ascending insertion sort. Duplicate ids are kept.
    				if(tmpArray[j]<tmpArray[j-1]){
    					// XOR swap without a temporary. It is valid here because j and j-1 are
    					// always different slots.
    					tmpArray[j]=tmpArray[j]^tmpArray[j-1];
    					tmpArray[j-1]=tmpArray[j]^tmpArray[j-1];
    					tmpArray[j]=tmpArray[j]^tmpArray[j-1];    					
    				}
    			}
    		}
    		for(int m=0;m<tmpArray.length;m++){
    			MyDataType data=new MyDataType(tmpArray[m]);    	
    			ctrlList.addElement (data);    	   
    		}
    		return ctrlList;
    	}
    	return null;
    }

	public static void drawGameFirst(Graphics g,OnCustomScreen cs){
    	if(cs.px!=0){
        	cs.px=0;
        }     	
    	if(cs.width!=MyGameCanvas.cw){
        	cs.width=MyGameCanvas.cw;
        }
    	if(cs.height!=MyGameCanvas.ch){
        	cs.height=MyGameCanvas.ch;
        }
    	int win_h=45;	
    	int offY = MyGameCanvas.ch - win_h;
    	// Vertically centres the small font in the 45-pixel bar at the bottom of the canvas.
    	int uny = ((win_h)-Const.fontSmall.getHeight()) / 2 + offY + 1;
    	int offX = MyGameCanvas.cw - 53 ;
        // Only 371003 is checked. Controls 371001 and 371002 are assumed to exist alongside it.
        if(cs.getCtrl(371003)!=null){		        
	        cs.getCtrl(371003).setPospx((MyGameCanvas.cw- Const.fontSmall.stringWidth("是否开启游戏音乐"))>>1,0);
	        cs.getCtrl(371001).px=0;
	        cs.getCtrl(371001).setPospx(0, uny);
	        cs.getCtrl(371002).setPospx(offX, uny);
        }
		}
	
	

	 public void initCreateRole(){

		 // 刷新主角选择界面
			m_ScrollpSpeed=20;
			// clan is 0..5 and race is 0..1. sex comes from the hundreds of milliseconds and is
			// 0..1.
			int clan=(int)((System.currentTimeMillis()%6));
			int race=(int)(System.currentTimeMillis()%2);
			int sex=(int)((System.currentTimeMillis()/100)%2);
			this.setVarAt(0, new MyInteger(clan));
			// Indices into player_attr: clan+3 (3..8), race (0..1), sex+14 (14..15) and clan*2+16
			// (16..26). The list therefore needs at least 27 entries.
			int[] total={clan+3,race,sex+14,clan*2+16};
			
			for(int k=2;k<6;k++){
				 ((Button)this.getCtrl (10000+k)).txtColor=Const.colorValArray[8];
				 
			 }
			String[] player_attr= Utils.splitString(ScreenBase.getFileStr("player_attr", "str4", "data1"), ",");
			/*绘制每个宗族属性图标*/
			for(int i=0;i<4;i++){
				// Each grid row has three cells: b3 in i*3, the text in i*3+1 and the flipped b4
				// in i*3+2. For example, i=2 fills cells 6, 7 and 8.
				Button b=new Button("",0,0);
				Button b3=new Button("",0,0);
				Button b4=new Button("",0,0);				
				b3.setImage(new ImagePointer(44));
				b4.setImage(new ImagePointer(44));
				b4.setBKImageFlip(2);
				b.setText (player_attr[total[i]]);
				b.txtColor=Const.colorValArray[4];
				
				((Grid)(this.getCtrl(10007))).setGridObj (b,i*3+1);
				((Grid)(this.getCtrl(10007))).setGridObj (b3,i*3);
				((Grid)(this.getCtrl(10007))).setGridObj (b4,i*3+2);
				
				
			}
		
			this.setVarAt(2,new MyInteger(sex));
			this.setVarAt(3,new MyInteger(0));
			this.setVarAt(1,new MyInteger(race));
			((Button)this.getCtrl (10022)).setImageBack(new ImagePointer(49));
			((Button)this.getCtrl (10023)).setImageBack(new ImagePointer(49));
			m_BusinessTwo.setRoleInfo(this);
		}

}
