/*
 * Models another character on the map (a player, pet or monster, told apart by m_ObjType) on top
 * of MapObject. The constructors set the object type, name colours and the m_InfoData vector;
 * setMaxHP and the getters then read typed entries from that vector by index. draw() runs each
 * frame. It paints the body, mount, vehicle or ghost, then names, guild text, title, team-leader
 * flag, PK markers and the HP bar, chosen by GameScreen display flags and the bits returned by
 * getEffect(). The follow helpers look for a free tile around a leader through the static
 * findFollowPosByDirection. It writes the shared static tempX/tempY, which each caller reads
 * straight after, so these calls must not interleave.
 */
package work.gameobj;

import base.draw.ISpriteEx;
import base.tool.Utils;
import base.utils.MyDataType;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.ImagePointer;
import work.business.Business;
import work.map.MapEx;
import work.uclwmain.uc.GameScreen;
import work.wnds.BattleStatus;

public class OtherPlayer extends MapObject{
	/**
	 * Bit 6 (value 64) of the effect mask, tested by isATeamLeaderFlag to decide whether draw
	 * paints the leader flag and member count.
	 */
	public static final int EFFECT_TEAMLEADER = 1 << 6;
	
	/**
	 * Shared by every instance: draw allocates it on the first frame a challenge applies and
	 * paints it from the next frame on. It is set back to null whenever the local user's challenge
	 * flag is off.
	 */
	public static ImagePointer m_PKChallengeImage;
	public static ImagePointer leaderFlagImage = new ImagePointer(5640000);
	public static boolean ShowBattleName = false;
	
	public ImagePointer      m_StateImg                      = null;//人物状态图片
	
	//队伍跟随
	public int         newMapX                = -1;
	/**
	 * -1 in both means no pending follow target; the follow helpers set them and teamWalkJump
	 * resets them to -1.
	 */
	public int         newMapY                = -1;	
	public MapObject   m_LootCorpse;
	
	public byte        SYN_Type           = 0;
	public int Syn_Color = Const.colorValArray[6];
	public int Syn_BakColor = 0x000000;
	
	public ImagePointer m_StrenghtImg;//玩家强化的图标
	
	public boolean haveHorse = false  ;
	public String m_titleName = "";
	
	//fight
	public int           battack                               = 0;
	public int           time1                                 = 0;
	public boolean m_CanChooseFoused                           = false;
	public int                                                 m_type = 0;
	/**
	 * Used only for type 1 objects: draw paints no body until 6000 ms have passed since
	 * initMonstertime, then sets this to true for good.
	 */
	public boolean isinitdrawobj = false;
	public ISpriteEx s_petEffects;
	public ISpriteEx s_petBodyEffects;
	
	public byte CLAN_TYPE_MASTERMIND                           = (byte)(1); /// 帮主
	public byte CLAN_TYPE_BEGIN                                = CLAN_TYPE_MASTERMIND;
	public byte CLAN_TYPE_POWER                                = (byte)(2);  /// 权力之巅
	public byte CLAN_TYPE_KUNLUN                               = (byte)(3);  /// 昆仑之心
	public byte CLAN_TYPE_XUNYUE                               = (byte)(4);  /// 巡月之魂
	public byte CLAN_TYPE_SWORD                                = (byte)(5);  /// 坐忘之剑
	public byte CLAN_TYPE_BLOOD                                = (byte)(6);  /// 血河之源
	
	final String K750 = "K750";
	/**
	 * 1 makes draw try the title before the guild name; 2 makes draw_SYN_name show the guild name
	 * for unfocused players too.
	 */
	public static byte DrawTitleKey = 0; 
	
	public long initMonstertime;
	
	/**
	 * Builds a type 4 object from a look id alone, with room for 10 info entries. setMaxHP and
	 * draw later read indices up to 15 for this type.
	 */
	public OtherPlayer(int look, int version){
		updatebody(EntityManager.momode);
		pBody.lookfct = look;
		lookface = look;
		m_InfoData = new Vector(10);
		m_ObjType = 4;
		nameColor=Const.colorValArray[4]; 
		nameBakColor=0;       
		initMonstertime = System.currentTimeMillis();
	}
	
	/**
	 * The object type comes from the id through comparison, so the id ranges there decide which
	 * info indices setMaxHP and the getters use.
	 */
	public OtherPlayer(int nMapx, int nMapy, byte ucdirect, int look, int hair, 
			int weapontypeId, int id, String name,int version){
		initmode(hair, look, version);
		m_ID = id;
		m_ObjType = comparison(m_ID);
		m_Name = name;
		m_InfoData = new Vector(3);
		nameColor=Const.colorValArray[0]; //默认人物名字颜色
		nameBakColor=0; 
		initMonstertime = System.currentTimeMillis();
	}

	/**
	 * Shares the source's body through updatebody and copies its name and m_type. It takes a new
	 * id, and the type is re-derived from that id rather than copied.
	 */
	public OtherPlayer(OtherPlayer obj,int id){
		updatebody(obj.pBody);
		m_Name = obj.m_Name;
		m_ID = id;
		m_ObjType = comparison(m_ID);
		m_InfoData = new Vector(3);
		nameColor=Const.colorValArray[0]; //默认人物名字颜色
		nameBakColor=0; 
		m_type = obj.m_type;
	}

	
	public void initmode(int hair, int look, int version){
		initlook(look, version);
		resetHair(hair, look, 0);
	}
	
	/**
	 * Example: id 500000 gives 4 and id 1500000000 gives 2. Any other id, such as 800000 or
	 * 5000000, gives 64. The second test holds exactly when id is at least 1000000000.
	 */
	public static byte comparison(int id){
		byte m;
		if(id >= 400001 && id <= 699999){
			m = 4;
		}else if((id < 1000000 || id > 999999999) && id >= 1000000000){
			m = 2;
		}else{
			m = 64;
		}
		return m;
	}
	
	public static ISpriteEx m_PkGunJunSprieIcon = null;
	public static ISpriteEx m_PkGunJunSprieIconHend;
	/**
	 * Loads the shared head icon once, the first time either bit of 0x2000800 is set; later calls
	 * and other instances reuse it.
	 */
	public void  setPkEffect(){
		int Effect = getEffect();
		if((0x2000800 & Effect) != 0){
			if(m_PkGunJunSprieIconHend == null){
				m_PkGunJunSprieIconHend = ISpriteEx.readSpriteEx("7621", Const.pathsStr[3],0);
				m_PkGunJunSprieIconHend.setAction(0,0);
			}
		}
	}
	public static ISpriteEx m_PkShaRenXiangISprieIcon = null;
	/**
	 * Clears the ghost sprite and makes the object movable again. For types 1 and 64 it queues
	 * action 0 and then clears all actions, so the queued action does not survive this call.
	 */
	public void  userRevive(){  //用户复活
		ghost=null;
		actionMan.ismove=true;
		if(m_ObjType == 1 || m_ObjType == 64){
			if(actionMan != null)
				actionMan.addactiontype(0);
			actionMan.delAllAction();
		}
		GameScreen.getInstance().closeByKillTip();
	}
	//图标和数据
	public void  loadISprieIcon(){
		m_BattleISprieIcon = ISpriteEx.readSpriteEx(Const.m_Isp203,Const.pathsStr[3],0); 
		m_BattleISprieIcon.setAction(3,0);
		m_PkShaRenXiangISprieIcon = ISpriteEx.readSpriteEx("2010000", Const.pathsStr[3],0); //杀人向   
		m_PkShaRenXiangISprieIcon.setAction(20,0);
		    
		Pet.m_StarImg = new ImagePointer(5981515,0);
		
	}
	
	/**
	 * m_InfoData must already hold the listed indices, or elementAt throws. Type 1 sets current
	 * and max HP from the same entry 10 and leaves MP alone; types other than 1, 2, 4 and 64
	 * change nothing.
	 */
	public void setMaxHP(){
		if(m_ObjType == 1){
			curHP = maxHP =  ((MyDataType)m_InfoData.elementAt(10)).getData();
		}else if(m_ObjType == 64){
			curHP = ((MyDataType)m_InfoData.elementAt(22)).getData();
			maxHP = ((MyDataType)m_InfoData.elementAt(23)).getData();
			curMp = ((MyDataType)m_InfoData.elementAt(24)).getData();
		}else if(m_ObjType == 2){
			curHP =((MyDataType)m_InfoData.elementAt(10)).getData();
			maxHP =((MyDataType)m_InfoData.elementAt(11)).getData();
			curMp =((MyDataType)m_InfoData.elementAt(12)).getData();
		}else if(m_ObjType == 4){
			
			curHP = ((MyDataType)m_InfoData.elementAt(6)).getData();
			maxHP = ((MyDataType)m_InfoData.elementAt(7)).getData();
			curMp = 0 ;
		}
	}
	
	public void  setlife(int curHp,int maxHp,int curMp,int maxMp){
	}
	
	/**
	 * battack shifts only the horizontal world position before conversion; the vertical position
	 * is never offset.
	 */
	public int getOtherpx(){
		 return MapEx.getInstance().worldtoscreenPosX(x + battack);
	}
	
	public int getOtherpy(){
		return MapEx.getInstance().worldtoscreenPosY(y);
	}
	@Override
	public void draw(Graphics g){
		int nScreenX = getOtherpx();
		int nScreenY = getOtherpy();
		// ty is the name baseline. Example: with a 12 px font it is 50 px above the feet, and 60
		// px with a horse.
		int ty= nScreenY - 38 -Const.fontSmall.getHeight();
		int Effect = getEffect();
		int hvaeHorse = 0;
		if(haveHorse)
		{
			hvaeHorse = 10;
		}
		ty = ty - hvaeHorse;

		boolean isname = false ;
		// Later steps read info indices 13 and 15 for monsters, so a monster whose info has not
		// fully arrived is not drawn at all.
		if(m_ObjType  == 4 && m_InfoData.size() < 16){
			return;
		}
		// An object with status 4601 while its action manager is invisible is skipped entirely,
		// unless it is the local User.
		if(isHaveStatusLeffect(4601) && actionMan.isyinshen && !(this instanceof User)){
			return;
		}
		int objType = GetObjType();
		if(objType  == 2){//宠物特效
			if(s_petEffects!=null){
				s_petEffects.paint(nScreenX,nScreenY,g);
				s_petEffects.nextActionFrame(100);
			}
			if(s_petBodyEffects!=null){
				s_petBodyEffects.paint(nScreenX,nScreenY,g);
				s_petBodyEffects.nextActionFrame(100);
			}
		}
		// The body is drawn only when the display mode allows it, effect bits 8 and 0x20000000 are
		// clear and statuses 4 and 5 are absent. A vehicle takes precedence over a mount. The
		// mount is used only outside attack state and in screen display mode, and it lifts ty by
		// 25.
		if(isNeedDrawOwen() && (getEffect() & 8) == 0 && !isHaveStatusLeffect(4) && !isHaveStatusLeffect(5) && (getEffect() & 0x20000000) == 0 && (getEffect() & 8) == 0){
				if(!isinitdrawobj && GetObjType()  ==  1 ){
					if((System.currentTimeMillis() - initMonstertime) > 6000)
						isinitdrawobj = true;
				}  else if(m_Vehicle != null){
					m_Vehicle.nextActionFrame(100);
					m_Vehicle.paint(nScreenX,nScreenY,g);	
				}else if(m_Mounts != null && this.actionMan.attackState == 0 && GameScreen.m_screendisplaymode){ //坐骑
					m_Mounts.nextActionFrame(100);
					m_Mounts.paint(nScreenX,nScreenY,g);
					ty -= 25;	
				}else{
					
					super.drawObject(g, nScreenX, nScreenY) ;
				}
		}else if((getEffect() & 8) != 0 && m_ObjType == 1 || GetObjType() == 64 && !EntityManager.s_pUser.isStatusLeffectbool(4100)){//鬼
			if(GetObjType() == 64 && (getEffect() & 8) != 0 && EntityManager.s_pUser.isStatusLeffectbool(4100))//不显示别人的鬼魂
				return;	
				super.drawGhostObject(ghost, g, nScreenX, nScreenY,(byte)1);
		}else if(isHaveStatusLeffect(4)){
			// Reached only when neither earlier branch matched, and it draws the Sword sprite in
			// ghost mode 2.
			super.drawGhostObject(Sword, g, nScreenX, nScreenY,(byte)2);	
		}
	
		if((0x1000000 & Effect) != 0){//显示杀人向动画
			int havePK= 15;
			// Adding hvaeHorse back keeps this icon at the same height whether or not the horse
			// lowered ty.
			m_PkShaRenXiangISprieIcon.paint(nScreenX + havePK, ty + 30 + hvaeHorse ,g);
		}
		
		
		int SYN_DRAW_NAME = 0 ;
		boolean drawNameKey = isNeedDrawName();
		short offy = 0;
		if(m_ObjType == 4) // 如果是普通怪物则显示坐标往上提
			offy = (short)-((MyDataType)m_InfoData.elementAt(13)).getData();
		
		if(((drawNameKey && (GameScreen.m_ShowType != 3)) || m_ObjType == 4 )){
		
			if((getEffect() & 8) == 0|| !EntityManager.s_pUser.isStatusLeffectbool(4100) || GetObjType() == 4 ){
				int x = (int)Const.fontSmall.stringWidth(this.m_Name)/2 +nScreenX+2;//画角色上的名字和等级特效图片
				int StrenghtLevel = getStrenghtLevel();
				// The strength icon is created on the first frame only and drawn from the next
				// one. Level 2 gives id 6790000; level 0 drops the icon.
				if((isDrrawName(Effect) &&  GetObjType()  == 64 && (getEffect() & 8) == 0 ) || m_ObjType == 4||(this instanceof User && (getEffect() & 8) == 0 )){
					if((StrenghtLevel >=1)){
						if(this.m_StrenghtImg != null){
							m_StrenghtImg.draw(g, x, ty - 15, 0);
						}else{
							m_StrenghtImg = new ImagePointer(6770000+StrenghtLevel * 10000);
						}
					}else{
						if(this.m_StrenghtImg != null)
							this.m_StrenghtImg = null;
					}
					// With ShowType 1 or 3, other objects get no name here and isname stays false,
					// so a monster can still fall through to the plain name drawing below.
					if (( GameScreen.m_ShowType == 1 || GameScreen.m_ShowType == 3 )&& !(this instanceof User))
					{
						
					}
					else
					if(pBody != null && pBody.isDefaultBody) {
						super.drawName(g, nScreenX, ty +offy);
						isname = true;
					}
					else{
						boolean isn = true; 
						if(m_ObjType == 4){//是怪物就看怪物是否画名称
							if(!GameScreen.m_ShowMonsterName){		
								isn = false;
							}}
						if(isn){
							super.drawName(g, nScreenX, ty +offy);
						}
						isname = true;
					}
					
					if(this.isATeamLeaderFlag(this))
						drawTeamLeaderFlag(g,this,nScreenX-(int)Const.fontSmall.stringWidth(this.m_Name)-7,ty - 14);
					
					// With DrawTitleKey 1 the title is tried first. Otherwise the guild name is
					// tried, then the title, and evaluation stops at the first that draws. The
					// resulting font-height offset lifts the state image further up.
					if((DrawTitleKey == 1 && drawTitle(g, nScreenX, ty)) || draw_SYN_name(g, nScreenX, ty - 22)
							|| drawTitle(g, nScreenX, ty)){
					
						SYN_DRAW_NAME = Const.fontSmall.getHeight();
					}
				}
			}
			if(!isname && GameScreen.m_ShowType != 3 && this.m_ObjType == 4){ //怪没名字就画名字
				if(GameScreen.m_ShowMonsterName){
					super.drawName(g, nScreenX, ty +offy);
				}
			}
		}
		//画pk
		if(EntityManager.s_pUser.isChallengeFlag){
			// Only objects recorded as the local user's challenger or counter-challenger get the
			// PK marker.
			if(EntityManager.s_pUser.isChallenger(this.getID()) || EntityManager.s_pUser.isAntichallenger(this.getID())){
				if(m_PKChallengeImage != null){
					m_PKChallengeImage.draw(g, nScreenX + 14 , ty  ,0);
				}else{
					m_PKChallengeImage = new ImagePointer(5501616,2);
				}
				
			}
		}else{
			m_PKChallengeImage = null;
		}
		if(m_ObjType == 4){
			// Index 15 equal to 1 marks a monster eligible for the quest guide image, which is
			// shown only if Business also flags it.
			if(((MyDataType)m_InfoData.elementAt(15)).getData() == 1){
				if(Business.getBusiness().isMosterDrawQuestFlag(this)){
					Business.getBusiness().drawGuideImage(g, nScreenX,nScreenY - Const.fontSmall.getHeight(), 2);
				}
			}
		}
		if(objType !=4){
			// A state image takes precedence over the PK head icon. The separate PK icon needs bit
			// 0x2000000 set with bit 0x800 clear, and appears only after something assigns the
			// static sprite.
			if(m_StateImg !=null){
				m_StateImg.draw(g, nScreenX - (m_StateImg.getImageWidth() >> 1),ty - SYN_DRAW_NAME - 20 -m_StateImg.getImageHeight(), 0);
			}else if(((0x2000800 & Effect) != 0) && m_PkGunJunSprieIconHend != null){
				m_PkGunJunSprieIconHend.paint(nScreenX, ty - SYN_DRAW_NAME + 55,g);
				m_PkGunJunSprieIconHend.nextActionFrame(100);
			}
			if(((0x2000000 & Effect) != 0)&& (0x800 & Effect) == 0&& m_PkGunJunSprieIcon != null){
				m_PkGunJunSprieIcon.paint(nScreenX,ty + 55,g);
				m_PkGunJunSprieIcon.nextActionFrame(100);
			}
		}
		// Read as (bit 8 clear and ShowType not 3 and not type 1) or type 4. Monsters always reach
		// the bar logic, and other players do only when the blood option is on.
		if((getEffect() & 8) == 0 && 
				GameScreen.m_ShowType != 3 &&  m_ObjType != 1   || m_ObjType == 4){	
			if(this.m_Mounts != null && this.actionMan.attackState == 0)
				offy -= 25;//坐骑需要显示血条向上偏移25
			
			//怪画血条
			if(m_ObjType == 4){
				// Effect bit 0x20 hides a monster's HP bar.
				if((getEffect() & 0x20) == 0){
					drawBar(g,nScreenX - 10,nScreenY + offy - 50);
			   }		    
			}else if(GameScreen.m_ShowOtherPlayerBlood){
				drawBar(g,nScreenX - 10,nScreenY + offy - 50);//画其它玩家血量
			}
		}
		drawBool(g);
		updateEffect(g);
	}
	/**
	 * Only vetoes a name. Type 64 hides it when bit 0x200000 is set and team names are off; types
	 * not listed here always pass.
	 */
	public boolean isDrrawName(int effect){	
			if(this.m_ObjType == 1 && !GameScreen.m_showOwnName){
				return false;
			}
			if(m_ObjType == 64){
				return (0x200000 & effect) == 0 || GameScreen.m_ShowTeamName; //是否显示队友名
			}else if(m_ObjType == 4){
				if(!GameScreen.m_ShowMonsterName){
					return false;
				}
			}else if(m_ObjType == 8 || m_ObjType == 16){
				if(!GameScreen.m_ShowNpcName)
				{
					return false;
				}
			}
			return true;
	}
	public void drawBar(Graphics g,int x,int y){
		// Refreshes curHP and maxHP from getLife/getMaxLife, overwriting what setMaxHP stored. A
		// 20x4 bar is drawn only when the max is positive.
		curHP = getLife();
		maxHP = getMaxLife();
		if(maxHP > 0){
			Utils.fillRectExp(g, x, y - 10, 20, 4, curHP, maxHP,Const.colorValArray[2],0x3E3E3E,true);
		}
	}
	//是否画名字
	protected boolean  isNeedDrawName(){
		// When bit 0 of ShowType is set (for example 1 or 3), only the focused object shows its
		// name.
		if((GameScreen.m_ShowType&1)!=0){
			if(focusedMapObj != null && focusedMapObj.getID() == m_ID)
				return true;
			else
				return false;
		}else{
			return true;
		}
	}
	protected boolean  isNeedDrawOwen(){
		// ShowType 2 or 3 hides every body except type 4. Every other value, including 4 and 0,
		// shows all bodies.
		if(GameScreen.m_ShowType == 4){
			return true;
		}else if(GameScreen.m_ShowType < 2){
			return true;
		}else if(GameScreen.m_ShowType == 3 || GameScreen.m_ShowType == 2){
			if(m_ObjType == 4)
				return true;
			else
				return false;
		}else{
			return true;
		}
	}
	
	protected boolean isATeamLeaderFlag(OtherPlayer otherPlayer){
		return (otherPlayer.getEffect() & EFFECT_TEAMLEADER) != 0;
		
	}
	
	  /* --------------------------------
     * 接口部分 
     * --------------------------------
     */
    @Override
    public  int getID(){
		// Reads info entry 0, not the m_ID field, so the two can differ.
		return (getIntParamAt(0));
    }
    @Override
    public  String getName(){
    	// The name entry's index depends on type: 8 for pets, 1 for monsters and 10 otherwise.
    	if(GetObjType() == 2){
    		return getStringParamAt(8);
    	}else if(GetObjType() == 4){
    		return getStringParamAt(1);
    	}else{
    		return getStringParamAt(10);
    	}
    }
    
    @Override
    public short  getPK(){
    	// Only type 64 objects carry a PK value; every other type reports 0.
    	return GetObjType() == 64?getShortParamAt(9):0;
    }
    public String getTitle(){ 
    	// Caches the title in m_titleName, which drawTitle reads; until this is called, drawTitle
    	// draws nothing.
    	m_titleName = getStringParamAt(20);
    	return m_titleName;
    }
    public byte get_SYN_rank(){
    	return getByteParamAt(14);
    }

    @Override
    public  int getLookFace(){
    	// Types 2 and 4 keep the look at entry 2, all others at entry 1.
    	return (GetObjType() == 2?getIntParamAt(2):(GetObjType() == 4?
  	    		getIntParamAt(2):getIntParamAt(1)));
    }
    
    @Override
    public void setNameColor(int color,int backColor ){
    	nameColor=color;
    	nameBakColor=backColor;
    }
    public void set_SYN_Color(int color,int backColor){
    	Syn_Color = color;
    	Syn_BakColor = backColor;
    }
    public byte getBattleGroupFlag(){
    	return getByteParamAt(21);
    }

	@Override
	public boolean checkmove(byte ndirect,boolean bChgDir,int nOffsetX,int nOffsetY){
		return super.checkmove(ndirect, bChgDir, nOffsetX, nOffsetY);
	}
	
	/**
	 * Returns true only when guild text was drawn. Types 4, 2 and 8 and a rank of 0 draw nothing.
	 * The text is rebuilt at most every 5000 ms into synname, and the cached text is drawn in
	 * between. The check on DrawTitleKey and focus runs only at rebuild time.
	 */
	private boolean draw_SYN_name(Graphics g,int nScreenX,int nScreenY){
		 boolean result = false;
		 if(GetObjType() != 4 && GetObjType() != 2 && GetObjType() != 8){
			byte synRank = get_SYN_rank();
			if(synRank != (byte)(0)){
				if(System.currentTimeMillis() - syntime > 5000){
					
					this.syntime = System.currentTimeMillis();				
					textBuffer.setLength(0);
					Utils.AppendStr(textBuffer, "["); /// ([）をつける
					if (m_ObjType == 1){
						Utils.AppendStr(textBuffer,getStringParamAt(38));
					}else if(DrawTitleKey == 2 || (focusedMapObj!=null && focusedMapObj.getID() == m_ID)){
						Utils.AppendStr(textBuffer,getStringParamAt(16));
					}else{
						return result;
					}
					Utils.AppendStr(textBuffer,"]");
				
					// The rank table is indexed at rank plus 8, so rank 1 reads entry 9.
					String syn_rank_Name = Const.syn_rank_str[synRank+8];
					textBuffer = Utils.AppendStr(textBuffer,syn_rank_Name);
					synname=textBuffer.toString();
				}
				String drawName = synname;
				// Bit 0x40 suppresses the suffix. Otherwise bit 1 adds the first suffix and bit 2
				// the second, and bit 1 wins when both are set.
				if((SYN_Type & (byte)(0x40)) == 0){
					if((SYN_Type & (byte)(1)) != 0)
						drawName += synSuffixes[0];
					else if((SYN_Type & (byte)(2)) != 0)
						drawName += synSuffixes[1];
				}
				int textX = nScreenX - Const.fontSmall.stringWidth(drawName)/2;
				int textY =  nScreenY - Const.fontSmall.getHeight();
				 // The border text helper changes the graphics colour, so the caller's colour is
				 // saved and restored.
				 int  col = g.getColor();
				 Utils.drawStringWithBorder2(g,drawName,textX,textY + 8,Const.fontSmall,Syn_Color,Syn_BakColor);    
				 g.setColor(col);
				 result = true;
			}
		 }
		 return result;
	}
	  
	//帮派名后缀：盟、敌
	static String[] synSuffixes = {(" \u76df"), (" \u654c")};
	  
	  String synname = "";
	  /**
	   * Shared by draw_SYN_name and drawTeamLeaderFlag; each clears it before reuse, so neither
	   * keeps its contents between calls.
	   */
	  StringBuffer textBuffer     = new StringBuffer();
	  long syntime                = 0;
	  /**
	   * Draws only when the title option is on and getTitle has filled m_titleName. It returns
	   * whether anything was drawn, and draw uses that to offset the state image.
	   */
	  public boolean drawTitle(Graphics g,int nScreenX,int nScreenY){
		  boolean result = false;
		  if(GameScreen.m_ShowPlayerTitle){
			  if(!m_titleName.equals("")){
				  int textX = nScreenX - Const.fontSmall.stringWidth(m_titleName)/2;
				  int textY =  nScreenY - Const.fontSmall.getHeight();
				  Utils.drawStringWithBorder2(g,m_titleName,textX,textY - 10,Const.fontSmall,Const.colorValArray[6],Syn_BakColor);    
				  result = true;
			  }
		  }
		  return result;
	  }
	long                team_time           = 0;
	String numbersStr ="";
	/**
	 * The count string is rebuilt every 5000 ms, and only for the local user; other leaders keep
	 * an empty count but still get the flag. If the user's top effect bit is set, MemberColonel is
	 * subtracted first. Example: 4 members and a maximum of 5 give "4/5".
	 */
	private void drawTeamLeaderFlag(Graphics g,OtherPlayer otherPlayer,int nScreenX,int nScreenY){
		int nameX =  nScreenX + (int)Const.fontSmall.stringWidth(this.m_Name)/3;
		if(System.currentTimeMillis() - team_time > 5000){
			team_time =  System.currentTimeMillis();
			textBuffer.setLength(0);
			if(otherPlayer.m_ID == EntityManager.s_pUser.m_ID){
				if((EntityManager.s_pUser.getEffect() & 0x80000000) != 0)
					Utils.AppendStr(textBuffer,EntityManager.s_teamMembers.size() - GameScreen.MemberColonel);
				else
					Utils.AppendStr(textBuffer,EntityManager.s_teamMembers.size());	
				Utils.AppendStr(textBuffer,"/");
				Utils.AppendStr(textBuffer,Const.MAX_TEAMNUMBERS);
				numbersStr = textBuffer.toString();
			}
		}
		// The count ends 10 px right of nameX, and the flag image is placed directly to the left
		// of the count text.
		Utils.drawStringWithBorder2(g,numbersStr, 
				nameX - (int)Const.fontSmall.stringWidth(numbersStr) + 10,
				nScreenY - 5, 
				Const.fontSmall,
				nameColor, nameBakColor);
		leaderFlagImage.draw(g, 
				nameX - (int)(Const.fontSmall.stringWidth(numbersStr)) - leaderFlagImage.getImageWidth(),
				nScreenY,0);
		
	}
	
	//跟随队长的新位置
	public void followTeamLeaderNewPosition(int otherMapX,int otherMapY,int ndirect,int offSetNum){
		// Stores the free tile next to the leader, or the leader's own tile if none is free.
		// Values pass through a byte cast, so they match only for coordinates in -128..127.
		if(getNewPositionFollowTeamLeader(otherMapX, otherMapY, ndirect, offSetNum)){
			newMapX = (byte)tempX;
			newMapY = (byte)tempY;			
		}else{
			newMapX = (byte)otherMapX; 
			newMapY = (byte)otherMapY;
		}
	}
	public void followTeamLeaderNewPositionForOther(int otherMapX,int otherMapY,int ndirect,int offSetNum){
		// Same search as followTeamLeaderNewPosition, but it writes the back-position fields
		// instead of the pending target.
		if(getNewPositionFollowTeamLeader(otherMapX, otherMapY, ndirect, offSetNum)){
			m_ucBackMapX = (byte)tempX;
			m_ucBackMapY = (byte)tempY;			
		}else{
			m_ucBackMapX = (byte)otherMapX; 
			m_ucBackMapY = (byte)otherMapY;
		}
	}
	//配偶跟随的新坐标
	public void marry_UserFollowOther(int otherMapX,int otherMapY,int offSetNum){
		// Uses the three spouse candidates; when all are blocked, the target becomes the spouse's
		// own tile.
		if(marryFollow_getNewPos(otherMapX, otherMapY, offSetNum)){
			newMapX = (byte)tempX;
			newMapY = (byte)tempY;			
		}else{
			newMapX = (byte)otherMapX; 
			newMapY = (byte)otherMapY;
		}
		
	}
	//配偶跟随的新坐标
	public void marry_OtherFollowOther(int otherMapX,int otherMapY,int offSetNum){
		// Spouse-follow variant that writes the back-position fields rather than newMapX/newMapY.
		if(marryFollow_getNewPos(otherMapX, otherMapY, offSetNum)){
			m_ucBackMapX = (byte)tempX;
			m_ucBackMapY = (byte)tempY;			
		}else{
			m_ucBackMapX = (byte)otherMapX; 
			m_ucBackMapY = (byte)otherMapY;
		}
		
	}
	@Override
	public void setMapPosition(int nmapX,int nmapY){
		// After the move, a shown pet whose owner is not in a team is placed at the new tile and
		// direction.
		super.setMapPosition(nmapX, nmapY);
		Pet pet = this.m_showPet;
		if(pet != null && !pet.isOwnerInTeam()){
			pet.followPosition_SetTo(m_ucmapX, m_ucmapY, direct,this);
		}
	}
	
	public void set_Vehicle(int look){ //换坐骑
		// Look 0 clears the vehicle only for the User, also emptying the vehicle skills; other
		// objects keep theirs. A sprite without data is reloaded only when the first read returns
		// null. A resource request is sent when data is still missing for a default body not
		// already requested.
		if(look == 0){
			if(this instanceof User){
					this.m_Vehicle = null;
					EntityManager.m_vehicle_skill.removeAllElements();
			}
		}else{
			m_Vehicle = ISpriteEx.readSpriteEx(look, 0, 7);
			if(m_Vehicle == null || m_Vehicle.m_szBufDat == null){
				if(m_Vehicle == null){
					 m_Vehicle = ISpriteEx.readSpriteEx(look, 0, 0);
				}
				
				m_Vehicle.lookfct = look;
				if(m_Vehicle.m_szBufDat == null && m_Vehicle.isDefaultBody && !BattleStatus.getRepeat(look))
					 ISpriteEx.requestRes(look, 0);
			}
			else{
				m_Vehicle.setAction(0, 0);
			}
		}
	}
	public void set_Mounts(int look){//关于坐骑的问题
		if(look == 0){
			m_Mounts = null;
		}else{
			// Reloads only when the look changes, so repeated calls with the same look keep the
			// current sprite. When data is present, image flags are copied from the body before
			// the action is reset.
			if(m_Mounts == null || m_Mounts.lookfct != look){
			m_Mounts = ISpriteEx.readSpriteEx(look, 90023, 7);
		    if(m_Mounts == null || m_Mounts.m_szBufDat == null){
				if(m_Mounts == null){
					m_Mounts = ISpriteEx.readSpriteEx(look, 0, 0);
				}
				m_Mounts.lookfct = look;
				if(m_Mounts.m_szBufDat == null && m_Mounts.isDefaultBody && !BattleStatus.getRepeat(look))
					ISpriteEx.requestRes(look, 0);
			}else{
				setmountsimageid();
				m_Mounts.setAction(0, 0);
			}
			}
		}
	}
	public void setmountsimageid(){
		if(m_Mounts.m_pImgFlag == null)
			return ;
		// Copies at most the first 34 body flags, so the body's flag array must cover that range.
		// Then setMountsimage maps the later slots.
		for(int k = 0;k< m_Mounts.m_pImgFlag.length;k++){
			if(k < 34)
		     m_Mounts.m_pImgFlag[k] = this.pBody.m_pImgFlag[k];
		}
		setMountsimage();
	}
	public void setMountsimage(){
		// Body slots 34-37 go to mount slots 37-40. This happens only when the mount array has
		// more than 41 entries... more precisely, more than 40, and the body array more than 37.
		if(m_Mounts != null && m_Mounts.m_pImgFlag != null && m_Mounts.m_pImgFlag.length > 40 && pBody.m_pImgFlag.length > 37){
		this.m_Mounts.m_pImgFlag[37] = this.pBody.m_pImgFlag[34];
		this.m_Mounts.m_pImgFlag[38] = this.pBody.m_pImgFlag[35];
		this.m_Mounts.m_pImgFlag[39] = this.pBody.m_pImgFlag[36];
		this.m_Mounts.m_pImgFlag[40] = this.pBody.m_pImgFlag[37];}
	}
	public void setOtherPetEffects(int petScore){
		// Two sprites derived from the pet score, variants 0 and 1; draw paints both for type 2
		// objects.
		this.s_petEffects = Utils.getPetEffects(petScore,0);
		this.s_petBodyEffects = Utils.getPetEffects(petScore,1);
	}
	
	
	/**
	 * Static and shared by all instances; valid only right after a successful
	 * findFollowPosByDirection call.
	 */
	public static int tempX = 0;//findFollowPosByDirection找到的坐标
	public static int tempY = 0;
	/**
	 * Moves (mx,my) by dis in the given direction. KEY_VALUE keys change both axes, 10000-10003
	 * change one axis, and any other key changes neither. Example: KEY_VALUE[5], (10,10) and dis 2
	 * test (12,12). Unblocked tiles are stored in tempX/tempY.
	 */
	public static boolean findFollowPosByDirection(int mx,int my,int DirectKey,int dis){
		if(DirectKey == Const.KEY_VALUE[5]){
			my = my + dis;
			mx = mx + dis;
		}else if(DirectKey == Const.KEY_VALUE[4]){
			my = my - dis;
			mx = mx - dis;
		}else if(DirectKey == Const.KEY_VALUE[2]) {
			mx = mx - dis;
			my = my + dis;
		}else if(DirectKey == Const.KEY_VALUE[3]){
			mx = mx + dis;
			my = my - dis;
		}
		//八个方向
		else if(DirectKey == 10001){
			my = my + dis;
		}else if(DirectKey == 10000){
			mx = mx - dis;
		}else if(DirectKey == 10002){
			my = my - dis;
		}else if(DirectKey == 10003){
			mx = mx + dis;
		}
		if(!MapEx.getInstance().isBlock(mx,my)){
			tempX = mx;
			tempY = my;
			return true;
		}
		return false;
	}
	/**
	 * @param otherMapX
	 * @param otherMapY
	 * @param DirectKey
	 * @param offSetNum
	 * @return 从队长位置获取跟随的位置
	 */
	public static boolean getNewPositionFollowTeamLeader(int otherMapX,int otherMapY,int DirectKey,int offSetNum){
		// Three directions chosen by the leader's direction are tried in order, then key 0, which
		// applies no offset unless it equals a KEY_VALUE entry. An unknown direction returns false
		// without touching tempX/tempY.
		boolean getPosSucceed = false;
		short[] dirIndex = new short[4];
		  if(DirectKey == Const.KEY_VALUE[5] || DirectKey == 0){
				dirIndex[0] = Const.KEY_VALUE[4];
				dirIndex[1] = Const.KEY_VALUE[2];
				dirIndex[2] = Const.KEY_VALUE[3];
		}else if(DirectKey == Const.KEY_VALUE[4] || DirectKey == 2){
				dirIndex[0] = Const.KEY_VALUE[5];
				dirIndex[1] = Const.KEY_VALUE[2];
				dirIndex[2] = Const.KEY_VALUE[3];
		}else if(DirectKey == Const.KEY_VALUE[2] || DirectKey == 3) {
			dirIndex[0] = Const.KEY_VALUE[3];
			dirIndex[1] = Const.KEY_VALUE[5];
			dirIndex[2] = Const.KEY_VALUE[4];
		}else if(DirectKey == Const.KEY_VALUE[3] || DirectKey == 1){
			dirIndex[0] = Const.KEY_VALUE[2];
			dirIndex[1] = Const.KEY_VALUE[5];
			dirIndex[2] = Const.KEY_VALUE[4];
		}
		//八个方向
		else if(DirectKey == 10001){
			dirIndex[0] = 10002;
			dirIndex[1] = Const.KEY_VALUE[4];
			dirIndex[2] = Const.KEY_VALUE[3];
		}else if(DirectKey == 10000){
			dirIndex[0] = 10003;
			dirIndex[1] = Const.KEY_VALUE[5];
			dirIndex[2] = Const.KEY_VALUE[3];
		}else if(DirectKey == 10002){
			dirIndex[0] = 10001;
			dirIndex[1] = Const.KEY_VALUE[5];
			dirIndex[2] = Const.KEY_VALUE[2];
		}else if(DirectKey == 10003){
			dirIndex[0] = 10000;
			dirIndex[1] = Const.KEY_VALUE[4];
			dirIndex[2] = Const.KEY_VALUE[2];
		}else{
			return false;
		}
		dirIndex[3] = 0;
		for(int i = 0 ;i < dirIndex.length ;i++){
			if(findFollowPosByDirection(otherMapX,otherMapY,dirIndex[i],offSetNum)){
				getPosSucceed = true;
				break;
			}
		}
		return getPosSucceed;
	}
	public static boolean marryFollow_getNewPos(int otherMapX,int otherMapY,int offSetNum){
		// Tries 10003, KEY_VALUE[5] and KEY_VALUE[3] in that order and returns at the first free
		// tile. There is no fallback candidate.
		boolean getPosSucceed = true;
		   short[] dirIndex = new short[3];
			dirIndex[0] = 10003;
			dirIndex[1] = Const.KEY_VALUE[5];
			dirIndex[2] = Const.KEY_VALUE[3];
		for(int i = 0 ;i < dirIndex.length ;i++){
			if(findFollowPosByDirection(otherMapX,otherMapY,dirIndex[i],offSetNum)){
				 return getPosSucceed;
			}
		}
		getPosSucceed = false;
		return getPosSucceed;
	}
	
	/**
	 * Snaps the player to the target, clears the pending follow target and restores the old
	 * direction. A type 1 object must be a User, because it is cast before the map refresh.
	 */
	public static void teamWalkJump( OtherPlayer player,int newMapX,int newMapY,byte oldDir){
		player.setMapPosition(newMapX, newMapY);
		player.newMapY = -1;
		player.newMapX = -1;
		player.oldDirect = oldDir;
		player.normalaction();
		if(player.m_ObjType == 1){ //如果是自己则更新地图
			((User)player).isMove(true);
			MapEx.getInstance().updateUserMap();
		}
	}
	
	@Override
	public void normalaction(){
		this.actionMan.normalaction();
		
	}
}
