package work.business;
import base.tool.Utils;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapObject;
import work.gameobj.OtherPlayer;
import work.gameobj.Pet;
import work.gameobj.User;
import work.map.MapEx;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.LControlKey;
import work.ui.OnCustomScreen;
import work.ui.ScreenBase;
import work.ui.StringList;

/**
 * 游戏业务逻辑
 */
public abstract class BusinessBase implements LControlKey { 
	
	public BusinessOne m_BusinessOne;
	public BusinessTwo m_BusinessTwo;
	
	/**
	 * 物品鉴定后的属性字符串数组列表。
	 */
	public Vector s_itemAppraisa;   
	
	/**
	 * 当前鉴定用的物品列表。
	 */
	public Vector appraisalBookItemDB;
	
	public byte appraisalmoed ;  // 鉴定模式

	private static ImagePointer m_team_img_AFK;//队伍自动跟随图标
	/**
	 * 刷新队伍列表。
	 */
	public void flushTeamMemberListWnd(CustomScreen teamLeaderWnd) {
		if (teamLeaderWnd != null) {
			Grid teamMembersGrid = (Grid) teamLeaderWnd.getCtrl(80007);
			Vector teamMembers = EntityManager.s_teamMembers;
			if (teamMembersGrid != null) {
				int memberCount = teamMembers.size();
				
				// 每个队员占一行 5 格，无队员时保留一行
				teamMembersGrid.tensileGridAmount((memberCount == 0 ? 1 : memberCount) * 5);
				// The window is resized to end at the grid's bottom edge after the grid grows.
				teamLeaderWnd.wnd_height = teamMembersGrid.height + teamMembersGrid.py;
				
				for (int i = 0; i < memberCount; i++) {
					MyDataType[] teamLeader = (MyDataType[])teamMembers.elementAt(i);
					
					// Cell 0 shows the 1-based position; the button's own name holds the 0-based
					// index.
					Button button = new Button(new StringBuilder().append(i).toString(), Const.colorValArray[0], 0);
					button.setText(new StringBuilder().append(i + 1).toString());
					teamMembersGrid.setGridObj(button, i * 5);
					
					button = new Button("", Const.colorValArray[0], 0);
					button.setText(((MyString)teamLeader[0]).getString());
					teamMembersGrid.setGridObj(button, i * 5 + 1);
					
					button = new Button("", Const.colorValArray[0], 0);
					String[] spt = Utils.splitString(ScreenBase.getFileStr("player_attr", "str4", "data1"), ",");
					// The label comes from the comma-split "player_attr" string at slot 4's value
					// + 3. For example, a slot 4 value of 1 picks spt[4].
					button.setText(spt[(short)((MyShort)teamLeader[4]).getData() + 3]);
					teamMembersGrid.setGridObj(button, i * 5 + 2);
					
					button = new Button("", Const.colorValArray[0], 0);
					button.setText(((MyShort)teamLeader[5]).toString());
					teamMembersGrid.setGridObj(button, i * 5 + 3);
				}
			}
		}
	}
	
	/**
	 * 队伍退出了。
	 */
	public void teamQuit() {
		// Pets are released before the member list is cleared, since setShowPet_crushTeam walks
		// s_teamMembers and would find nothing afterwards.
		setShowPet_crushTeam(false);
		clearTeamLeaderAMembersApplyers();

		CustomScreen pCustomScreen = CtrlManager.getInstance().QueryCustomScreen(80);
		if (pCustomScreen != null) {
			CtrlManager.getInstance().closeCtrl(80);
		}
		
		if (CtrlManager.getInstance().QueryCustomScreen(81) != null) {
			CtrlManager.getInstance().closeCtrl(81);
		}
	}

	/**
	 * 清除队伍信息,申请信息。
	 */
	private void clearTeamLeaderAMembersApplyers() {
		if (User.followLeaderFlag) {
			User.followLeaderFlag = false;
			// oldDirect is reset together with the follow flag whenever following stops.
			EntityManager.s_pUser.oldDirect = -1;
		}		
		clearTeamLeaderMembers();
		EntityManager.s_teamAppliedMembers.removeAllElements();
	}
	
	/**
	 * 清除队伍中的成员。
	 */
	private void clearTeamLeaderMembers() {
		EntityManager.teamLeader = null;
		EntityManager.s_teamMembers.removeAllElements();
		Const.autoAskingFlag = false;
		// Drawing reloads the icon lazily on next use.
		m_team_img_AFK = null;
	}

	/**
	 * 设置队伍成员宠物跟随样式
	 * @param memberID
	 * @param isTrue
	 */
	public Pet setTeamMemberShowPet(int memberID, boolean isTrue) {
		Pet memberShowPet = EntityManager.getShowPet(0, memberID);
		// A pet with ID 999 is returned but not redrawn or updated.
		if (memberShowPet != null && memberShowPet.getID() != 999) {
			MapEx.getInstance().updateDrawVec_Object(memberShowPet, true, false);
			memberShowPet.ownerIsInTeam(isTrue);
		}
		return memberShowPet;
	}
	
	
	/**
	 * 设置队员宠物跟随
	 * @param memberID
	 * @param isTrue
	 */
	public void setMemberPetShow(int memberID, boolean isTrue) {
		OtherPlayer memberPlayer = EntityManager.getOtherPlayer(memberID);
		
		// For the user's own ID, s_pUser supplies the position instead of the other-player lookup.
		if(((memberPlayer != null && isInATeam(memberPlayer.getID()))) || (memberID == EntityManager.s_pUser.getID() && isInATeam() > 0)) {
			if (memberID == EntityManager.s_pUser.getID()) {
				memberPlayer = EntityManager.s_pUser;
			}
			Pet showPet = setTeamMemberShowPet(memberID, isTrue);
			if(showPet != null) {
				showPet.followPosition_SetTo(memberPlayer.m_ucmapX, memberPlayer.m_ucmapY, memberPlayer.direct, memberPlayer);
			}
		}
	}

	/**
	 * 对队员宠物附加队 执行跟随
	 */
	public void setShowPet_crushTeam(boolean isTrue) {
		int memberCounter = EntityManager.s_teamMembers.size();
		for (int i = 0; i < memberCounter; i++) {
			MyDataType[] teamMember = (MyDataType[]) EntityManager.s_teamMembers.elementAt(i);
			if (teamMember[1] != null) {
				OtherPlayer memberPlayer = EntityManager.getOtherPlayer(teamMember[1].getData());
				if (memberPlayer != null || teamMember[1].getData() == EntityManager.s_pUser.getID()) {
					if (teamMember[1].getData() == EntityManager.s_pUser.getID()) {
						memberPlayer = EntityManager.s_pUser;
					}
					Pet memberShowPet = setTeamMemberShowPet(teamMember[1].getData(), isTrue);
					if (memberShowPet != null) {
						memberShowPet.followPosition_SetTo(memberPlayer.m_ucmapX, memberPlayer.m_ucmapY, memberPlayer.direct, memberPlayer);
					}
				}
			}
		}
	}
	
	/**
	 * 自已是否在队伍中。
	 * @return	0 无队伍，1 队长，2 跟随队员，3 自由队员。
	 */
	public static int isInATeam() {
		// Return values: 1 means leader, 2 a following member, 3 a free member and 0 not in a
		// team. Non-leaders are found by their own ID in slot 1.
		if (!isAClientTeamLeader()) {
			for (int i = 0; i < EntityManager.s_teamMembers.size(); i++) {
				MyDataType[] teamMember = (MyDataType[]) EntityManager.s_teamMembers.elementAt(i);
				if (teamMember[1] != null && teamMember[1].getData() == EntityManager.s_pUser.getID()) {
					return User.followLeaderFlag ? 2 : 3;
				}
			}
			return 0;
		}
		return 1;
	}
	
	/**
	 * 指定玩家是否在队伍中。
	 * @param otherPlayerID
	 * @return
	 */
	public static boolean isInATeam(int otherPlayerID) {
		boolean ret = true;
		for (int i = 0; i < EntityManager.s_teamMembers.size(); i++) {
			MyDataType[] teamMember = (MyDataType[]) EntityManager.s_teamMembers.elementAt(i);
			if (teamMember[1] != null && teamMember[1].getData() == otherPlayerID) {
				return ret;
			}
		}
		return !ret;
	}
	
	/**
	 * 客户端自已是否为队长。
	 * @return true 是，false 否。
	 */
	public static boolean isAClientTeamLeader() {
		// Being leader needs both a teamLeader record and bit 0x40 in the user's effect flags.
		if (EntityManager.teamLeader != null && (EntityManager.s_pUser.getEffect() & 0x40) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * 指定地图对象是否在队伍中。
	 * @param otherPlayer
	 * @return
	 */
	public static boolean isInTeam(MapObject otherPlayer) {
		boolean ret = true;
		// Type 1 is the user. Type 2 OtherPlayers are checked through the player whose ID is int
		// param 1. Every other object relies on effect bit 0x200000.
		if (otherPlayer.m_ObjType == 1) { // 自已。
			if (isInATeam() <= 0) {
				ret = !ret;
			}
		} else {

			if (otherPlayer instanceof OtherPlayer && otherPlayer.m_ObjType == 2) {
				int ownerID = ((OtherPlayer)otherPlayer).getIntParamAt(1);
				OtherPlayer owner = EntityManager.getOtherPlayer(ownerID);
				MyDataType[] member = queryTeamMember(owner.getID());
				if (member != null) {
					return ret;
				}
			} else {
				int effect = otherPlayer.getEffect();
				if ((effect & 0x200000) != 0) { // 队伍效果
					return ret;
				}
			}
			ret = false;
		}
		return ret;
	}
	
	/**
	 * 组队点“自动申请入队”按钮时的前期检查。
	 * @return
	 */
	public static boolean isLeaderCanOpenAutoApply() {
		boolean ret = false;
		if (isAClientTeamLeader()) {
			ret = true;
		}
		return ret;
	}
	
	/**
	 * 再否有其他成员存在于队伍中。
	 * @return
	 */
	public static boolean isHasOtherMembers() {
		boolean ret = false;
		if (EntityManager.s_teamMembers.size() > 1) {
			ret = true;
		}
		return ret;
	}

	/**
	 * 带着队员自已想退队时的前期检查。
	 */
	public static boolean isTeamLeaderLeaveHasMembers() {
		boolean ret = true;
		if (isAClientTeamLeader() && isHasOtherMembers()) {
			ret = false;
		}
		return ret;
	}
	/**
	 * 取队伍的平均等级。
	 */
	public static int getTeamMemberAverageLev() {
		int levAll = 0;
		int size = EntityManager.s_teamMembers.size();
		if (size != 0) {
			for (int i = 0; i < size; i++) {
				levAll += ((MyDataType[])EntityManager.s_teamMembers.elementAt(i))[5].getData();
			}
			// Integer division truncates; levels 10 and 11 give 21 / 2 = 10. An empty team returns
			// 0 instead of dividing by zero.
			return levAll / size;
		} else {
			return 0;
		}
	}
	
	/** 
	 * 用字符串数组刷新一个StringList
	 * @param stringList
	 * @param arrText
	 */
	public void updateStringListContext(StringList stringList, String[] arrText) {
		if (arrText == null) {
			return;
		}
		
		stringList.clear();
		stringList.addStringArray(arrText);
		// The height fits the text plus 8 px. A null array leaves the list as it was.
		stringList.setWH(0, stringList.getTotalHeight() + 8);
	}

	/**
	 * 拒绝其他玩家的入队请求。
	 */
	public void rejectOtherAskJoinTeam() {
		// The stored invite is sent with sub-code 4 and then dropped, so each invite is answered
		// once.
		PacketProcess.getInstance().createPacket(1023, new MyShort((short)4), EntityManager.m_invite_data);
		EntityManager.m_invite_data = null;
	}
	
	/**
	 * 处理传位队长。
	 * @param pPacketProcess 
	 */
	public void promoteLeader(PacketProcess pPacketProcess) {
		if (isInATeam() != 0) {
			int memberID = pPacketProcess.getIntParamAt(1);
			MyDataType[] newLeader = queryTeamMember(memberID);
			// Besides the existing note, this check runs before any reordering, so a failed
			// promotion leaves s_teamMembers and teamLeader unchanged instead of failing halfway
			// through.
			getTeamLeaderID(); // 无队长信息时抛出异常

			// This must run before teamLeader is reassigned, because teamLeader still points at
			// the old leader's record here; the old leader gets slot 8 = 1.
			resortTeamMember(EntityManager.teamLeader, false); // 放队员最后。
			EntityManager.teamLeader = newLeader;
			
			CtrlManager.getInstance().closeCtrl(80); // 原队长关闭队长列表窗口。
			if (memberID != EntityManager.s_pUser.getID()) {
				EntityManager.s_pUser.getID();
			} else {
				User.followLeaderFlag = false;
				EntityManager.s_pUser.oldDirect = -1;
			}
			resortTeamMember(newLeader, true); // 放队员最前。
		}
	}

	/**
	 * 调整队员顺序：队长放最前，其余放最后。
	 */
	private void resortTeamMember(MyDataType[] t, boolean isLeader) {
		// Vector.removeElement matches arrays by identity, so the same record instance held in
		// s_teamMembers must be passed in. Removing it first keeps one entry after the re-insert.
		Vector members = EntityManager.s_teamMembers;
		members.removeElement(t);
		if (isLeader) {
			t[8] = new MyDataType((byte) 2);
			members.insertElementAt(t, 0);
		} else {
			t[8] = new MyDataType((byte) 1);
			members.addElement(t);
		}
	}

	/**
	 * 删除队员。
	 * @param id 要删队员ID。
	 * @return true，表示自已不在队伍中了，false 表示仍在队伍中。
	 */
	public boolean deleteTeamMember(int id) {
		boolean ret = true;
		int index = -1;
		int memberCounter = EntityManager.s_teamMembers.size();
	    // Only the first record with the given ID is found.
	    for (int i = 0; i < memberCounter; i++) { // 按次序找到队员的位置。
			MyDataType[] teamMember = (MyDataType[]) EntityManager.s_teamMembers.elementAt(i);
			if (teamMember[1] != null && teamMember[1].getData() == id) {
				index = i;
				break;
			}
		}
		
		if (index != - 1) {
			// Removing the user clears the whole team and its applicants and returns true.
			// Removing another member refreshes window 80 and returns false, which is also
			// returned when the ID is absent.
			if (id == EntityManager.s_pUser.getID()) {
				clearTeamLeaderAMembersApplyers();
				return ret;
			} else {
				EntityManager.s_teamMembers.removeElementAt(index);
				OnCustomScreen memberWnd = (OnCustomScreen)CtrlManager.getInstance().QueryCustomScreen(80);
				m_BusinessOne.WndTeamInit(memberWnd);
			}
		}
		
		return !ret;
	}
	/**
	 * 取队员信息。
	 */
	public static MyDataType[] queryTeamMember(int id) {
		for (int i = 0; i < EntityManager.s_teamMembers.size(); i++) {
			MyDataType[] teamMember = (MyDataType[]) EntityManager.s_teamMembers.elementAt(i);
			if (teamMember[1] != null && teamMember[1].getData() == id) {
				return teamMember;
			}
		}
		return null;
	}

	/**
	 * 绘制队员简单描述。
	 */
	public void drawTeamMembers(Graphics g, GameScreen gameScreen) {
		g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
		// The overlay needs the window flag, team membership and more than one member, since the
		// user's own row is never drawn.
		if (GameScreen.m_ShowTeamWnd && Business.isInATeam() > 0	&& EntityManager.s_teamMembers.size() > 1) {
			
			Image Lifeback = ImagePointer.getImageStoreEx(6230000);
			
			if(m_team_img_AFK==null)
				m_team_img_AFK = new ImagePointer(5600000);
			
			int memberSize = EntityManager.s_teamMembers.size();
			int adjustNumber	= 4; 
			Font textFont	=	Const.fontSmall;
			int topButtonPx = 10;                                            //起点x(左上角)
			int topButtonPy = 80;                                            //起点y(左上角)
			int textX = topButtonPx;                                         //字x
			int textY = topButtonPy;                                         //字y
			// Bar x = 10 + 3 × digit-image width − 22.
			int expX  = topButtonPx + (Utils.imgnumber.getImageWidth() * 3) ;    //经x
			int expY  = textFont.getHeight()+topButtonPy - adjustNumber + 2;                   //经y
			int numPx = topButtonPx + 8;                                     //数字x
			expX	-=	22 ;
			int i = numPx + 12;
			int expH		= 10;			
			// Row spacing is font height + 16. For example, a 12 px font gives 28 px per row and
			// bars start at y = 12 + 78 = 90.
			int jumpHight = textFont.getHeight() +20 - adjustNumber;           //间距
			int leaderID = getTeamLeaderID();
			int memberIndex = 0;
			// memberIndex advances only for drawn rows. Skipped null records, zero IDs and the
			// user's own row leave no gap.
			for (int j = 0; j < memberSize; j++) { // 取成员顺序
				MyDataType[] teamMember = (MyDataType[]) EntityManager.s_teamMembers.elementAt(j);
				if( teamMember == null ) continue;
				if( teamMember[1] == null || teamMember[1].getData() == 0) continue;
				int id = teamMember[1].getData();   // 成员ID
											
				if(id != EntityManager.s_pUser.getID()) {
					
					String name = Utils.getSubstringName(teamMember[0].toString(), 3, 0);						
					int hpOrLife			= Utils.shortConvertInt(teamMember[3].getData());  
					int maxHpOrLife 		= Utils.shortConvertInt(teamMember[2].getData());   
					// HP is capped at max so the bar never draws past its 38 px width.
					if( hpOrLife > maxHpOrLife) hpOrLife	= maxHpOrLife;
					short sData = ((MyShort)teamMember[5]).sData;
				
					g.drawImage(Lifeback, topButtonPx, jumpHight*memberIndex +expY-1 , 0);
					if( id == leaderID  ) {
						g.setColor(Const.colorValArray[0]);
						g.drawString(name, textX, textY, 20);	// 队长要显示名字
						
						Utils.fillRectExp(g, expX, expY , 38, expH, hpOrLife, maxHpOrLife, Const.colorValArray[2], 0x3e3e3e, true);
					} else {
						g.setColor(Const.colorValArray[0]);
						g.drawString(name, topButtonPx, jumpHight*memberIndex + 80, 20);
						
						Utils.fillRectExp(g, expX, expY + jumpHight*memberIndex , 38, expH, hpOrLife, maxHpOrLife, Const.colorValArray[2], 0x3e3e3e, true);
					} 
					memberIndex++;
				}															
			}
		}
	}
	

	/**
	 * 处理被队长踢了。
	 */
	public void clientReceiveKickout(int id) {
		setMemberPetShow(id, false);
		if (id == EntityManager.s_pUser.getID()) {
			if (User.followLeaderFlag) {
				// A kicked follower reports sub-code 18 with the leader ID before
				// clearTeamLeaderMembers nulls teamLeader, after which getTeamLeaderID would
				// throw.
				PacketProcess.getInstance().createPacket(1023, new MyShort((short)18), new MyInteger(getTeamLeaderID()));
				User.followLeaderFlag = false;
				EntityManager.s_pUser.oldDirect = -1;
			}
			clearTeamLeaderMembers();
			CtrlManager.getInstance().closeCtrl(80);
		} else {
			deleteTeamMember(id);
		}
	}
	/**
	 * 取队长ID。
	 */
	public int getTeamLeaderID() {
		if (EntityManager.teamLeader == null) {
			throw new IllegalStateException("无队长信息.");
		}
		return EntityManager.teamLeader[1].getData();
	}
	
	/**
	 * 取指定队员的ID。
	 */
	public int getTeamMemberID(MyDataType[] otherPlayer) {
		return ((MyInteger)otherPlayer[1]).getData();
	}
	
	/**
	 * 取指定队员的名称。
	 */
	public String getTeamMemberName(MyDataType[] otherPlayer) {
		return ((MyString)otherPlayer[0]).toString();
	}

	/**
	 * 将队长移到其他玩家列表最后，调整绘制顺序。
	 */
	public void resortTeamMemberInOtherPlayerVector() {
		Vector otherPlayerDB = EntityManager.s_OtherPlayerDB;
		OtherPlayer pOtherPlayer2 = EntityManager.getOtherPlayer(getTeamLeaderID());
		if (pOtherPlayer2 != null) {
			// Remove then add keeps a single entry while moving the leader to the end of the list.
			otherPlayerDB.removeElement(pOtherPlayer2);
			otherPlayerDB.addElement(pOtherPlayer2);
			MapEx.getInstance().updateMapObjectDraw(pOtherPlayer2, false);
		}
	}
	
	/**
	 * 
	 * 方法描述：取鉴定的属性字符串数组
	 */
	public String[] strAttr(int ctrlid, CustomScreen cs){
		if( s_itemAppraisa==null ) return null ;
		int cont = s_itemAppraisa.size() ;
		if( cont <= 0 ) return null;
		// The grid selection is used directly as the index into s_itemAppraisa, so list entries
		// must line up with grid cells. Returns null when there is no data, the selection is past
		// the end, or the cell is empty.
		int indexpos = ((Grid)cs.getCtrl(ctrlid)).getSel();
		
		if(indexpos >= cont || ((Grid)cs.getCtrl(ctrlid)).getGridObj(indexpos)==null)
			return null ;
		
		return (String[])s_itemAppraisa.elementAt(indexpos);
	}
 /**
  * 
  * 方法描述：取鉴定过物品的ItemEx   
  */
	public ItemEx getAppraisal(int ctrlid, CustomScreen cs){
		// The selection index counts only items passing the mode's filter. The grid must be filled
		// with the same filter and order, or the wrong item is returned.
		ItemEx it;
		int index = 0;
		int indexpos = ((Grid)cs.getCtrl(ctrlid)).getSel();
		int cont = EntityManager.itemDB.size();
		// Mode 1 takes unidentified items of type 110 or 100 from itemDB. Modes 2 and 4 take
		// unidentified items from appraisalBookItemDB. Any other mode also requires
		// testBagPlace(place, 1).
		if (appraisalmoed == 1){
			for( int i = 0 ; i < cont ; i++ ) {
				it = (ItemEx)EntityManager.itemDB.elementAt(i) ; 
				if (it.ucIdent == 0 && (ItemEx.TestType(110,it.getitemtypeid()) || ItemEx.TestType(100,it.getitemtypeid()))){
				if( indexpos == index )     
					return it ;
				index++ ;
			   }
			}
		}else if (appraisalmoed == 2 || appraisalmoed == 4){
			int contDb = appraisalBookItemDB.size();
			for( int i = 0 ; i < contDb ; i++ )
            {
            	it = (ItemEx)appraisalBookItemDB.elementAt(i) ; 
            
                if( it.ucIdent == 0){
                	if(indexpos == index )     
                		return it ;
                	index++ ;
                }
                
            }
		}else{
			for( int i = 0 ; i < cont ; i++ )
            {
            	it = (ItemEx)EntityManager.itemDB.elementAt(i) ; 
            	if( 	Business.testBagPlace( it.place, 1) && it.ucIdent == 0&& (ItemEx.TestType(110,it.getitemtypeid()) || ItemEx.TestType(100,it.getitemtypeid()))){
                if( indexpos == index )     
                    return it ;
                index++ ;
            	}
            }
		}
        return null ;
	}
	
	public void addItemTip(int ctrlid, CustomScreen cs, ItemEx it) {
		ScreenBase ctrl = cs.getCtrl(ctrlid);
		if(ctrl != null)
		if (ctrl instanceof Grid) {
			Grid grid = (Grid) ctrl;
			m_BusinessTwo.getTipInFo(cs.id, grid.getGridPosX(grid.getSel(), false, true), grid.getGridPosY(grid.getSel(), false), it, 0);
			// The tip ID is derived from the screen ID; for example, 80007 / 1000 + 1000 = 1080.
			m_BusinessTwo.setTipVisble(cs.id / 1000 + 1000);
		}else if(ctrl instanceof StringList){
			StringList sl = (StringList)ctrl;
			// For lists, the tip anchors one list height lower and receives the negated height as
			// its offset.
			m_BusinessTwo.getTipInFo(cs.id, sl.getCurGridPosX(sl.getSel()), sl.getCurGridPosY(sl.getSel()) + sl.listHeight, it, -sl.listHeight);
			m_BusinessTwo.setTipVisble(cs.id / 1000 + 1000);
		}
	}
	
}
