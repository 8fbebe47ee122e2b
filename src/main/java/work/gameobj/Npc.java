/*
 * Map NPC drawn from packet parameter fields: index 0 is the ID, 5 the name, 14 the level, 4 the
 * NPC type, 10 and 11 current and maximum life, 13 a faction string, and 19 the monster type. The
 * constructor picks a body template from the look value and sets the object type; draw then paints
 * the body, the name or faction tag, a life bar and a task icon chosen by s_taskNpcFlag.
 * updatePosition and updateLook map the position and look fields to a tile and an action.
 */
package work.gameobj;

import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.business.Business;
import work.map.MapEx;
import work.uclwmain.uc.GameScreen;

public class Npc extends MapObject {
	public Npc(int look, int unLook) {
		// The template depends on the look value: look/100 of 7529 uses npcbasemode when that is
		// set, look/100000 of 1 or 2 uses otplay, and any other value uses npcmode. Object type is
		// 8, or 16 when look/100000 is 5.
		if (look / 100 == 7529 &&EntityManager. npcbasemode != null)	updatebody(EntityManager.npcbasemode);
		else if (look / 100000 == 1 || look / 100000 == 2)updateOt_body(EntityManager.otplay);
				else updatebody(EntityManager.npcmode);
					pBody.lookfct = look;
					lookface = look;
					m_InfoData = new Vector(10);
					m_ObjType = 8;
					nameColor = Const.colorValArray[4];
					nameBakColor = 0;
					if (look / 100000 == 5)
						m_ObjType = 16;
	}
	public int getNpcType() {
		return getShortParamAt(4);
	}

	protected void updateEffect() {
		int etype = getNpcType();
	}
	public byte s_taskNpcFlag;// npc任务图标标志
	/**
	 * 获取npc的屏幕的xy坐标
	 * 
	 * @return
	 */
	public int getNpcpx() {
		return MapEx.getInstance().worldtoscreenPosX(x);
	}

	public int getNpcpy() {
		// The terrain height at the NPC's tile is subtracted, so NPCs on raised tiles are drawn
		// higher.
		return MapEx.getInstance().worldtoscreenPosY(y)
				- MapEx.getInstance().getHeight(m_ucmapX, m_ucmapY);
	}
	@Override
 	public void draw(Graphics g) {
 		int nScreenX = getNpcpx();
		int nScreenY = getNpcpy();
		// The name baseline sits 40 pixels plus one small-font height above the screen anchor.
		int y = nScreenY - 40 - Const.fontSmall.getHeight();
		
  		// Type 16 NPCs draw nothing at all.
  		if (m_ObjType != 16) {
  			// A pending body replaces the current one only once its istimg flag is set.
  			if(temppBody!=null){
  				if(temppBody.istimg){
  					pBody=temppBody;
  					temppBody=null;
  				}
  			}
  			 
			super.drawObject(g, nScreenX, nScreenY);
			// The name is hidden for NPC type 300. A non-empty faction tag is drawn 15 pixels
			// higher, centred using name_W as set by setFactionTag.
			if (GameScreen.m_ShowNpcName && getNpcType() != 300) {
				if(!factionTag.equals(""))
					Utils.drawStringWithBorder2(g, factionTag,
							nScreenX - (name_W >> 1), y-15, Const.fontSmall, nameColor,nameBakColor);
				else
				if(pBody!=null&&pBody.isDefaultBody)
					super.drawName(g, nScreenX, y);
				else super.drawName(g, nScreenX, y);
				}
			
 			int maxlife = getIntParamAt(11);
 			// The 20x4 life bar fills in proportion to field 10 over field 11; it is shown only
 			// for a nonzero monster type and a positive maximum, and is raised by the monster-type
 			// value.
 			if (getIdMonsterType() != 0 && maxlife > 0) {
 				Utils.fillRectExp(g, nScreenX - 11, nScreenY - 42
 						-getIdMonsterType() , 20, 4,
 						getIntParamAt(10), getIntParamAt(11),
 						Const.colorValArray[2], 0x3E3E3E, true);
 			}
 			//任务图标
 			switch (s_taskNpcFlag) {
 			// Task flags 1 to 4 map to icon actions 3, 1, 0 and 2; flag 9 draws the battle icon 50
 			// pixels higher when one exists.
 			case 1:
 				drawFactionTag(3,nScreenX,nScreenY,g);
 				break;
 			case 2:
 				drawFactionTag(1,nScreenX,nScreenY,g);
 				break;
 			case 3:
 				drawFactionTag(0,nScreenX,nScreenY,g);
 				break;
 			case 4:
 				drawFactionTag(2,nScreenX,nScreenY,g);
 				break;
 			case 9:
 				if (m_BattleISprieIcon == null)
 					break;
 				m_BattleISprieIcon.paint(nScreenX,nScreenY-50, g);
 				m_BattleISprieIcon.nextActionFrame(100);
 				break;
 			default:
 				break;
 			}
 			// The guide image appears for flags 2 to 7 only while the player is below level 10.
 			if(s_taskNpcFlag>1&&s_taskNpcFlag<8&&EntityManager.s_pUser.getLevel()<10)	Business.getBusiness().drawGuideImage(g, nScreenX, nScreenY, 0);
 			// indexOff switches between 0 and 1 on every drawn frame.
 			if(indexOff>0)indexOff=0;
 			else indexOff=1;
 		}
 	}
	int indexOff=0;
	public void drawFactionTag(int action,int nScreenX,int nScreenY,Graphics g){
		// Each icon is set to its action, painted at the anchor and advanced 100 each time.
		if (taskNpcFlagIcon != null) {
			taskNpcFlagIcon.setAction(action, 0);
			taskNpcFlagIcon.paint(nScreenX,
					nScreenY, g);
			taskNpcFlagIcon.nextActionFrame(100);
		}
	}
	public void updateLook() {
 		// The action key is look*1000+11, so look 7 gives 7011; the mapped string is parsed as the
 		// action number.
 		int unlook = getIntParamAt(3) * 1000 + 11;
 		if (pBody != null && pBody.s_ActionIndex != null
 				&& pBody.s_ActionIndex.get(unlook) != null)
 			updateAction(Integer.parseInt(((String) pBody.s_ActionIndex.get(unlook))));
 	}
	public String factionTag="";
	
 	public void setFactionTag(){
 		String s=getStringParamAt(13);
 		// An empty faction string leaves factionTag and name_W unchanged.
 		if(!s.equals("")){
 			factionTag=getName()+"["+s+"]";
 		 name_W=Const.fontSmall.stringWidth(factionTag);	
 		}
 	}
	/**
	 * 获取ID
	 * 
	 * @return
	 */
	@Override
	public int getID() {
		return getIntParamAt(0);
	}

	/**
	 * 获取npc名字
	 * 
	 * @return
	 */
	@Override
	public String getName() {
		return getStringParamAt(5);
	}

	/**
	 * npc等级
	 */
	@Override
	public short getLevel() {
		return getShortParamAt(14);
	}

	public static int EffectNpcID=-1;
	public void updatePosition() {
 		int look = getIntParamAt(3);
 		// Positions are divided by 20 to get the tile, so 410 becomes tile 20.
 		setMapPosition(getShortParamAt(1)/20,getShortParamAt(2)/20);
 		pBody.setCurActionFrame();
 		// The last two digits of the look pick the action, so 1234 selects action 34.
 		updateAction((look % 100));
	}

	@Override
	public void updateFrame(int nDelayTime) {
		// The first frame update marks the NPC as shown.
		if(!isShowp)isShowp=true;
	}

  	public int getIdMonsterType() {
 		return getByteParamAt(19);
 	}

	@Override
	public boolean checkmove(byte bMoveType, boolean bMoving, int nOffsetX,
			int nOffsetY) {
		return super.checkmove(bMoveType, bMoving, nOffsetX, nOffsetY);
	}
	public int getMapfindtype(){
		// This searches the shared route list for an entry whose first field equals this NPC's ID
		// and returns that entry's third field, or 0 when there is no match.
		int len=EntityManager.m_mapFindRoadVec.size();
		for (int i = 0; i < len; i++) {
			MyDataType[] data=(MyDataType[])EntityManager.m_mapFindRoadVec.elementAt(i);
			if(((MyInteger)data[0]).getData()==this.getID())return ((MyByte)data[2]).getData();
		}
		return 0;
	}
	
}
