/*
 * Short-lived visual effects on the map: an animated sprite, a still image, or floating text tied
 * to an object or a fixed point. Sprites are loaded once per lookface/100 and kept in the static
 * effectpak cache, and each effect gets its own copy. The static effsctpak Vector holds live
 * effects; updateFrame advances them and calls delleffect to remove them from that Vector and from
 * the owner's leffectpak. getmapEffect collects the effects that sit at a fixed world point.
 */
package work.gameobj;

import base.draw.ISpriteEx;
import base.tool.ObjDataPackage;
import base.tool.Utils;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.ImagePointer;
import work.map.MapEx;

public class LightEffect extends MapObject{
	public ImagePointer m_image;
	public long inittime;
	/**
	 * This is the shared list of live effects, emptied only through delleffect or recycling.
	 */
	public static Vector effsctpak=new Vector(1);
	/**
	 * Sprite cache keyed by lookface/100, shared by every effect.
	 */
	public static ObjDataPackage effectpak=new ObjDataPackage();
	public LightEffect(int x,int y,int look,int time) {
		init(x,y,look,time);
	}
	public LightEffect(int x,int y,int look,int time,MapObject mobj) {
		init(x,y,look,time);
		this.obj=mobj;
	}
	public int etime=-1;
	public boolean isbool=true;
	public byte type=0;
 	public String text="";
	public int offsety=0;
	public boolean iszt=false;
	public LightEffect(int x,int y,String text,ImagePointer img,int param,MapObject mapobj,int type) {
		init(x,y,text,img,param);
		this.obj=mapobj;
		// With no owner object the effect uses type 1 and is drawn at its own world position; with
		// an owner it keeps type 0 and follows that object.
		if(mapobj==null){
			this.type=1;
		}
		// The colour type is set only for non-empty text; 0 picks colour 7, and drawing moves text
		// down, while any other value picks colour 5 and moves it up.
		if(!"".equals(text))
			this.coltype=(byte)type;
	}
	public byte coltype;
	public void init(int x,int y,String text,ImagePointer img,int param) {
		isbool=false;
		// For text and image effects, param becomes etime.
		this.etime=param;
		this.x=x;
		this.y=y;
		this.m_image=img;
		this.text=text;
		inittime=System.currentTimeMillis();
	}
	public int lightlook;
	public ISpriteEx pBody;
	public void init(int x,int y,int lookface,int time) {
		isbool=false;
		this.etime=time;
		this.x=x;
		this.y=y;
		offsety=0;
		lightlook=lookface;
		// The cache key drops the last two digits: lookface 123456 uses key 1234.
		ISpriteEx effectobj=(ISpriteEx)effectpak.get(lookface/100);
		if(effectobj==null){
			pBody= ISpriteEx.readSpriteEx(lookface/100, 0, 0);
			if(pBody!=null)effectpak.append(lookface/100,pBody);
		}else pBody=copyeffectobj(effectobj);
			if(pBody!=null)	{
				// lightlook is replaced by the loaded sprite's lookfct, which draw checks against
				// 1001.
				lightlook=pBody.lookfct;
				pBody.setAction(0,0);
			}
		inittime=System.currentTimeMillis();
	}
	/**
	 * The new sprite shares the cached sprite's buffer data, image flag and image pack references,
	 * but has its own frame state, so effects of the same look animate separately.
	 */
	public  ISpriteEx copyeffectobj(ISpriteEx obj){
		ISpriteEx tempobj;
		if(obj==null)tempobj=null;
		else {
			tempobj=new ISpriteEx();
			tempobj.m_szBufDat=obj.m_szBufDat;
			tempobj.m_pImgFlag=obj.m_pImgFlag;
			tempobj.curimagepak=obj.curimagepak;
		}
		return tempobj;
	}
	public MapObject obj;
	@Override
	public void draw(Graphics g) {
		if(pBody!=null){
			int x=0;
			int y=0;
			// Type 0 follows obj's world position, type 1 uses this effect's world position, and
			// type 2 takes x and y as screen coordinates; types 1 and 2 also advance their own
			// frames here.
			if(type==0){ 
				 x=MapEx.getInstance().worldtoscreenPosX(obj.x);
				 y=MapEx.getInstance().worldtoscreenPosY(obj.y);
			}else if(type==1){
				updateFrame(0);
				 x=MapEx.getInstance().worldtoscreenPosX(this.x);
				 y=MapEx.getInstance().worldtoscreenPosY(this.y);
			}else if(type==2){
				updateFrame(0);
				// Setting etime to -1 makes a type 2 effect end when its animation reaches the
				// last frame.
				this.etime=-1;
				x=this.x;
				y=this.y;
			}
			 if(lightlook==1001){
				 
			 }else if(pBody!=null)pBody.paint(x, y, g);
		}else if(m_image!=null){
			// An image is centred on the anchor by half its width, drawn 60 pixels above it and
			// raised further by offsety.
			int x=MapEx.getInstance().worldtoscreenPosX((obj!=null?obj.x:this.x)-(m_image.getImageWidth()>>1));
			int y=MapEx.getInstance().worldtoscreenPosY((obj!=null?obj.y:this.y)-60);
			m_image.draw(g, x, y-offsety, 0);
		}else if(text.length()>0){
			int col=Const.colorValArray[5];
			if(coltype==0)col=Const.colorValArray[7];
			int x=MapEx.getInstance().worldtoscreenPosX((obj!=null?obj.x:this.x)-(Const.fontSmall.stringWidth(text)>>1));
			int y=MapEx.getInstance().worldtoscreenPosY((obj!=null?obj.y:this.y)-60);
			if(coltype!=0)Utils.drawStringWithBorder(g, text, x, y-offsety, Const.fontSmall, col, 0);
			else Utils.drawStringWithBorder(g, text, x, y+offsety, Const.fontSmall, col, 0);
		}
	}
	@Override
	public void updateFrame(int nDelayTime) {
		// Without a sprite, offsety steps 0, 3, 6, 9, then by 1 up to 16, and the effect is
		// deleted on the next call.
		if(pBody==null){
			if(offsety>15)delleffect();
			else if(offsety>=9)offsety++;
			else if(offsety<9)offsety+=3;
		}else 
			{
			pBody.nextActionFrame(0);
			// An effect is dropped from the live list while isbool is true; every init sets it to
			// false.
			if(recycling()){
				effsctpak.removeElement(this);
			}
			// An etime of -1 ends at the last animation frame, a positive etime ends after that
			// many milliseconds, and any sprite effect ends after 10 seconds regardless.
			if (etime == -1) {
				if(pBody.getCurActionFrame()>=pBody.getCurActionLen()-1){
					delleffect();
				}
			} else if(etime>0){
				if(System.currentTimeMillis()-inittime>etime){
					delleffect();
				}
			}
			if(System.currentTimeMillis()-inittime>10*1000){
				delleffect();
			}
		}
	
	}
	public void delleffect(){
		if (obj!= null)	obj.leffectpak.removeElement(this);
		// Only type 2 releases its sprite on deletion.
		if (type == 2) pBody = null;
		effsctpak.removeElement(this);
	}
	public boolean recycling() {
		return isbool;
	}
	/**
	 * Appends to v only the live effects of type 1, the ones pinned to a world point with no
	 * owner.
	 */
	public static void getmapEffect(Vector v){
		if(effsctpak==null ||effsctpak.size()==0)return ;
		for (int i = 0; i < effsctpak.size(); i++) {
			LightEffect le=(LightEffect)(effsctpak.elementAt(i));
			if(le.type==1)v.addElement(le);
		}
	}
 	
}
