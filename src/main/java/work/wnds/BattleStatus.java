/*
 * Tracks one magic status on a map object. The constructor stores the magic id and owner and, for
 * some look numbers, creates a light effect, which updateFrame then advances by the elapsed delay.
 * A static list shared by all instances remembers ids already passed to getRepeat.
 */
package work.wnds;

import base.tool.lIntegerVector;

import java.util.Vector;

import work.gameobj.Entity;
import work.gameobj.LightEffect;
import work.gameobj.MapObject;

public class BattleStatus extends Entity {
	public final static short XUANYUN_STATUS  =4093; //晕眼
	public final static short MABI_STATUS     =4092; //麻痹
	public final static short DINGSHEN_STATUS =4095; //定身
	public final static short BINGDONG_STATUS =4094; //冰冻
	public final static short SIHUA_STATUS    =4091; //石化
	public final static short WUDI_STATUS     =4080; //无敌
    public final static short YINSHEN_STATUS  =4601; //隐身
	public final static short GODEYE_STATUS   =4100;
	
	public final static byte MOVE_STATUS   =3;
	public final static byte MOVE_SKILL    =4;
	public final static byte MOVE_RUANWU   =5;//软物
	public final static byte MOVE_NULL     =6;
	
	//用物品
	public final static byte USE_ITEM      =1;
	public final static byte USE_MAGIC     =2;

	//普通物理攻击状态  
	public final static byte MSG_EFFECT_NONE 	    = 0;
	public final static byte MSG_EFFECT_LIFE 	    = 1;//生命
	public final static byte MSG_EFFECT_LIFEMAX 	= 2;//生命上限
	public final static byte MSG_EFFECT_MANA 	    = 3;
	public final static byte MSG_EFFECT_MANAMAX   = 4;//能量上限
	public final static byte MSG_EFFECT_SKILLSTATUS  = 5;//魔法状态
	public final static byte MSG_EFFECT_MSG   	    = 6;
	public final static byte MSG_EFFECT_DODGE 	    = 7;//闪避
	public final static byte MSG_EFFECT_AUTOREBORN 	= 8;//自动复活
	public final static byte MSG_EFFECT_ANGERPOINT 	= 9;//怒气值 
	public final static byte MSG_EFFECT_RETREAT 	= 10;//击退 
	public final static byte MSG_EFFECT_COLLIDE 	= 11;
	public final static byte MSG_EFFECT_LIFE_BAOJI 	= 12;//吸血加血气暴击 
	public final static byte MSG_EFFECT_EXP 		= 13;

	/**
	 * Static fields shared by every instance; the constructor does not touch them.
	 */
	public static  Vector vPngData=new Vector();
	public static byte[] m_BoosPng;
	public static byte[] m_BoosDat; 
	public static byte[] m_BoosImages;
	public static byte[] pngIdxs;//数据索引表
	
	public  BattleStatus(int magicid,int look,MapObject obj){
		this.magicid = magicid;
		this.obj = obj;
		// Looks above 40100 are moved into the 700000 range unless their hundred-thousands digit
		// is already 7. For example, 40200 becomes 740200, which lies in 740100..7500000 and gets
		// an effect, while 712345 stays as it is and, being under 740100, gets none.
		if(look>40100){
			if(look/100000!=7){
				look += 700000;
			}
			if(look>=740100&&look<=7500000){ 
				// obj must be non-null here because its x and y are read.
				nHoldEffect = new LightEffect(obj.x,obj.y, look, -999,obj);
			}
			if(nHoldEffect!=null){
				nHoldEffect.iszt=true;
			}
		}
		
	}
	/**
	 * Static, so repeat detection spans every instance, and the list only grows.
	 */
	public static lIntegerVector vLookface = new lIntegerVector();


	//已记录过该id时返回true，否则记录并返回false
	public static boolean getRepeat(int id){
		int vid = 0;
		// Linear scan, so each call costs time proportional to the number of ids recorded.
		for(int i=0;i<vLookface.size();i++){
			vid = vLookface.elementAt(i);
			if(vid==id){
				return true;
			}
		}
		vLookface.addElement(id);
		return false;
	}
	int magicid = 0;
	MapObject obj;
	
	public int getMagicid() {
		return magicid;
	}
	public short getMagicStatus() {
		return magicStatus;
	}
	public void setMagicStatus(short magicStatus) {
		this.magicStatus = magicStatus;
	}
	public LightEffect nHoldEffect;
	
	
	@Override
	public void updateFrame(int nDelayTime) {
	
		// nHoldEffect stays null when the look was out of range, so this check is required.
		if(nHoldEffect!=null){
			nHoldEffect.updateFrame(nDelayTime);
		}
	}

	/**
	 * Stays zero until setMagicStatus is called; the constructor never sets it.
	 */
	short magicStatus;
}
