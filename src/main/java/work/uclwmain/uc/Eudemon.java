/*
 * Builds and drives the pet and mount list screen (control 47) and the pet attribute screen
 * (control 242) on the client. Lists are taken from EntityManager.m_eudemonVec and m_HorseVec, or
 * from a server packet, and laid into a Grid where even cells hold a sprite Button whose upID
 * carries the pet ID and odd cells hold its text. Screen state lives in numbered var slots on each
 * OnCustomScreen, which the key handlers read back to resolve the selected pet through getEud and
 * send requests with PacketProcess.createPacket. The singleton keeps cureudindex and temppet,
 * while the static isopen_runout flag is set by the list and info paths and later decides the
 * attribute screen layout.
 */
package work.uclwmain.uc;

import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;

import java.util.Vector;

import work.api.Const;
import work.api.IConst;
import work.api.Stringobj;
import work.business.Business;
import work.business.BusinessOne;
import work.business.BusinessTwo;
import work.business.PacketProcess;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapObject;
import work.gameobj.Pet;
import work.gameobj.User;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.LControlKey;
import work.ui.OnCustomScreen;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

public class Eudemon implements LControlKey {

	/**
	 * Shared label table; indexes 3, 4, 5 and 14 serve as fight-state labels and 1 to 4 as list
	 * menu entries, so reordering it changes both menus and matching in eudemonListMenuCommand.
	 */
	public static String[] EudemonStr = IConst.EudemonStr;
	/**
	 * Time of the last pass of EudDeadTimeUpdate, used to limit that pass to about once per
	 * second.
	 */
	static long t1 = 0L;
	/**
	 * Sub-command values sent as the first short of packet 1127 to ask for one attribute page;
	 * PetStatusLeftCtrl maps tabs 0 to 3 to 41, 43, 46 and 44, and uses 20 when the tab reads 统御.
	 */
	public static final short EUDEMONSHOW_ATTR_BASIC=41;
	public static final short EUDEMONSHOW_ATTR_FIGHT=43;
	public static final short EUDEMONSHOW_ATTR_GROW=44;
	public static final short EUDEMONSHOW_ATTR_TY=20;
	public static final short EUDEMONSHOW_ATTR_ELEMENT=46;
	public static final short EUDEMONSHOW_ATTR_DESRIPTION=45;

	public static final int EUDEMON_STATUS_STANDTO  = 0;//待命
	public static final int EUDEMON_STATUS_FIGHT  = 1;//战斗状态
	public static final int EUDEMON_STATUS_WEAKNESS  = 2;//衰弱
	public static final int EUDEMON_STATUS_DEAD  = 3;//死亡

	public static final int EUDEMON_STATUS_LueZhen  = 4;

	//使用食物
	public static final byte USEFOOD_MYDATATYPE_DATA = 3;
	public static final byte USEFOOD_BYTE_RUNOUT = 0;
	public static final byte USEFOOD_BYTE_ACTION = 1;
	public static final byte USEFOOD_INTEGER__WNDID = 2;
	public static final byte USEFOOD_INTEGER_ITEMTYPEID = 4;
	public static final byte USEFOOD_BYTE_OPENTYPE = 6;
	public static final byte USEFOOD_BYTE_MENU = 5;
	/**
	 * Mirrors list var slot 0; set true when a pet's details are opened from the list or when the
	 * info packet says so, and read when the attribute screen is laid out to choose positions for
	 * controls 15 and 22.
	 */
	public static boolean isopen_runout = true;

	/**
	 * Control IDs on the list screen: text 8 shows free backpack space, button 9 sits under the
	 * grid and grid 4 holds the pets.
	 */
	public static final byte UID_USEFOODTEXT47008 		= 8;
	public static final byte UID_USEFOODBUTTON47009 	= 9;
	public static final byte UID_USEFOODGRID4 			= 4;

	/**
	 * Control IDs on the attribute screen 242; the focus IDs tested in PetStatusLeftCtrl must
	 * match these.
	 */
	public static final byte UID_PETSTATUSSTRINGLIST16 = 1;
	public static final byte UID_PETSTATUSBUTTON19 	  = 4;
	public static final byte UID_PETSTATUSTEXTEX20 	  = 5;
	public static final byte UID_PETSTATUSTEXTEX21 	  = 6;
	public static final byte UID_PETSTATUSGRID22		      = 7;
	public static final byte UID_STRINGLIST24			      = 8;
	public static final byte UID_PETSTATUSGRID25		      = 9;
	public static final byte UID_PETSTATUSTEXTEX27		  = 11;
	public static final byte UID_PETSTATUSGRID3 		      = 27;
	public static final byte UID_PETSTATUSGRID4 		      = 28;
	public static final byte UID_PETSTATUSBUTTON28 	      = 12;
	public static final byte UID_PETSTATUSBUTTON29 	      = 29;
	public static final byte UID_PETSTATUSBUTTON40 	      = 40;
	public static final byte UID_PETSTATUSBUTTON41 	      = 41;
	public static final byte UID_PETSTATUSBUTTON1 		  = 25;
	public static final byte UID_PETSTATUSBUTTON2 		  = 26;
	public static final byte UID_PETSTATUSBUTTON3 		  = 30;
	public static final byte UID_PETSTATUSTEXTEX28		  = 13;
	public static final byte UID_PETSTATUSSTRINGLIST37	  = 14;
	public static final byte UID_PETSTATUSTEXTEX15		  = 15;
	public static final byte UID_PETSTATUSTEXTEX16		  = 16;
	public static final byte UID_PETSTATUSTEXTEXBACK1	  = 20;
	public static final byte UID_PETSTATUSTEXTEXBACK2	  = 21;
	public static final byte UID_PETSTATUSSTRINGLIST26	  = 10;

	public static final byte PETSTATUS_DATATYPE_DATA	  		 = 0;
	public static final byte PETSTATUS_CUR_PETID 					 = 2;
	public static final byte PETSTATUS_ALL_SKILL 					 = 3;
	public static final byte PETSTATUS_BOOLEAN_SKILL 			 = 4;
	public static final byte PETSTATUS_TYPE = 5;
	public static final byte PETSTATUS_SKILL_OPEN = 6;

	public static final byte PETSTATUS_INTATTR_ADD	 		 		 = 1;

	public static final byte PETGRAND_VECTOR_DATA	 		 		 = 0;
	public static final byte PETGRAND_PETID_INTEGER	 		 	 = 1;

	/**
	 * Holds the list status, later overwritten by the pet type from the info packet; value 2
	 * switches skill and reset requests to their mount variants.
	 */
	public int cureudindex=0;
	/**
	 * Flat pair list built from server packets: even index is the MapObject, the next odd index
	 * its label; kept across calls so a repeated ID updates its label instead of adding a row.
	 */
	public Vector m_eudemonItemVec = null;
	/**
	 * Pet shown on the attribute screen; null when the ID is in neither the pet nor the horse
	 * list.
	 */
	public Pet temppet = null;
	private BusinessOne m_BusinessOne = BusinessOne.getBusiness();
	private BusinessTwo m_BusinessTwo = BusinessTwo.getBusiness();

	//单例
	private static Eudemon eudemon = null;

	/**
	 * Lazy singleton; CmdEudemonInfoBasic and PetStatusLeftCtrl use the static field directly, so
	 * this must have run before them.
	 */
	public static Eudemon getInstance(){
		if(eudemon == null){
			eudemon = new Eudemon();
		}
		return eudemon;
	}

	public CustomScreen opEudemonScreen(OnCustomScreen cs,int status,int wndid,Vector PetVec){
		// Opens control 47 when no screen is given, then fills its var slots before building the
		// grid, because eudemonScreenInit reads slots 1 and 6.
		if(cs == null){
			cs = (OnCustomScreen) CtrlManager.getInstance().openCtrl(47);
		}
		setEudemonScreen(cs, status, wndid, 0);
		eudemonScreenInit(cs, PetVec, (Grid)cs.getCtrl(4),status,false);
		return cs;
	}

	public CustomScreen openNewEudemonScreen(OnCustomScreen cs,int action,int wndid,Vector PetVec,byte type){
		// Same as opEudemonScreen but passes a list type, so type 1 gives the mount title and type
		// 2 hides text 8 and button 9.
		if(cs == null){
			cs = (OnCustomScreen) CtrlManager.getInstance().openCtrl(47);
		}
		setEudemonScreen(cs, action, wndid, type);
		eudemonScreenInit(cs, PetVec, (Grid)cs.getCtrl(4),action,false);
		return cs;
	}
	/**
	 * 外围信息
	 */
	public void setEudemonScreen(OnCustomScreen cs,int status,int wndid,int type){
		// Resets the list screen: fixes grid height, sets title by mode, places the text and
		// button under the grid, and writes var slots 0 to 6 that later handlers read.
		m_BusinessOne.correctChatWnd(cs,true);
		Grid gd = (Grid)cs.getCtrl(4);//得到Grid
		// A grid taller than the canvas is cut to six cells.
		if(gd.getGridH() > MyGameCanvas.ch){
			gd.tensileGridAmount(6);
		}
		cureudindex=status;
		// Status 2 is treated as the mount list, and type is forced to 1 so slot 6 records that
		// for geteudemonpak and the button 9 request.
		if(status==2 || type==1){		
			cs.titleCtrl("坐骑列表","操作","返回");
			type=1;
		}else if(type==2){
			cs.titleCtrl("战灵坐骑列表","操作","返回");
			cs.disactiveCtrl(8);
			cs.disactiveCtrl(9); 			
		}			
		// Both controls sit 5 pixels under the grid bottom; this must follow any grid resize
		// above.
		cs.getCtrl(8).setPospx(0, gd.py+gd.getGridH()+5);
		cs.getCtrl(9).setPospx(0, gd.py+gd.getGridH()+5);
		gd.resetIndex();		
		cs.setVarAt(0, new MyDataType(false));//VAR_INT_RUNOUT 0
		isopen_runout = false;
		cs.setVarAt(1, new MyDataType(status));//VAR_INT_ACTION 1
		cs.setVarAt(2, new MyDataType(wndid));//VAR_INT_WNDID 2
		// Empty request data array with 255 entries; the 选择 path in eudemonListMenuCommand reads
		// entries 0, 1, 2 and 4 from it, so they must be filled first.
		cs.setVarAt(3, new MyDataType[0xff]);//VAR_ARRAY_DATA 3
		cs.setVarAt(4, new MyDataType(0));//VAR_INT_ITEMTYPEID 4
		cs.setVarAt(5, new MyDataType(0));//VAR_BYTE_MENU 5
		cs.setVarAt(6, new MyDataType(type));//VAR_BYTE_TYPE 6
	}

	/**
	 * Rebuilds an open list screen with status 0; flush true keeps the current scroll offset, and
	 * nothing happens if the screen is closed.
	 */
	public void reflushEudemonScreen(Vector PetVec,boolean flush){
		OnCustomScreen cs = ((OnCustomScreen)CtrlManager.getInstance().QueryCustomScreen(47));
		if(cs != null){
			eudemonScreenInit(cs, PetVec, (Grid)cs.getCtrl(4),0,flush);
		}
	}
	/**
	 * 返回坐骑
	 */
	public static Vector PetVecList(MyDataType[] data,Vector vec){
		// Collects pets from m_eudemonVec whose ID equals each entry of data, in data order; a
		// given vec is appended to and returned, a duplicate ID in data adds the pet twice, and
		// horses are not searched.
		Vector PetVec = new Vector();
		if(vec != null){
			PetVec = vec;
		}
		for(int i = 0;i<data.length;i++){
			for(int j =0;j<EntityManager.m_eudemonVec.size();j++){
				Pet pet = (Pet) EntityManager.m_eudemonVec.elementAt(j);
				if(pet.getID() == data[i].getData()){
					PetVec.addElement(pet);
				}
			}
		}
		return PetVec;
	}

	/**
	 * Counts each pet's param 5 down by one, at most once per second per pet, and stops at 3; for
	 * example 6 becomes 5, 4, 3 over three seconds and then stays.
	 */
	public static void EudDeadTimeUpdate(){
		if(System.currentTimeMillis() - t1 > 1000){
			t1 = System.currentTimeMillis();
			if(EntityManager.m_eudemonVec.size() > 0 ){
				for(int i = 0;i<EntityManager.m_eudemonVec.size();i++){
					Pet pet = (Pet) EntityManager.m_eudemonVec.elementAt(i);
					int time = pet.getIntParamAt(5);
					if(time > 3){
						if(System.currentTimeMillis() - pet.getDeadTime() > 1000){
							MyDataType bType = (MyDataType) pet.m_InfoData.elementAt(5);
							bType.setType(--time);
							pet.SetPetDeadTime(System.currentTimeMillis());
						}
					}
				}
			}
		}
	}

	/**
	 * Reads a list packet laid out as a short action at 1, a byte count at 2, then pairs of int ID
	 * at 3+2i and label string at 4+2i; with a count of 2 the IDs are at 3 and 5 and the labels at
	 * 4 and 6. A count of 0 changes nothing.
	 */
	public void cmdEudemonScreenInit(OnCustomScreen cs,PacketProcess pPacketProcess){
		if(cs == null){
			cs = (OnCustomScreen) CtrlManager.getInstance().openCtrl(47);
		}
		short action = pPacketProcess.getShortParamAt(1);
		byte amount = pPacketProcess.getByteParamAt(2);
		if (amount != 0){
			cs.setVarAt(0, new MyDataType(false));//VAR_INT_RUNOUT 0
			isopen_runout = false;
			cs.setVarAt(1, new MyDataType(action));//VAR_INT_ACTION 1
			Grid grid = (Grid) cs.getCtrl(UID_USEFOODGRID4);
			if(m_eudemonItemVec == null){
				m_eudemonItemVec= new Vector();
			}			
			byte type = 0;
			for(int i=0;i<amount;i++){
				int id = pPacketProcess.getIntParamAt(i*2+3);
				String str = pPacketProcess.getStringParamAt(i*2+4);
				MapObject obj = null;
				// The ID is matched to the player first, then pets, then horses; once any horse
				// matches, type stays 1 and the mount title is used.
				if(id == EntityManager.s_pUser.getID()){
					obj = EntityManager.s_pUser;
				}else{
					obj = (MapObject)Eudemon.getPet(id);
					if(obj == null){
						type = 1;
						obj = (MapObject)Eudemon.getHorse(id);
					}	
				}	
				// IDs that match no object are dropped.
				if(obj != null){
					boolean b =false;
					// Size shifted right by one gives the pair count; a match overwrites only the
					// label at the odd index.
					for(int j=0;j<m_eudemonItemVec.size()>>1;j++){
						if(id == ((MapObject)m_eudemonItemVec.elementAt(j*2)).getID()){
							m_eudemonItemVec.setElementAt("名称:"+obj.getName()+"_" + str, j*2+1);
							b = true;
							break;
						}
					}
					if(b == false){
						m_eudemonItemVec.addElement(obj);
						m_eudemonItemVec.addElement("名称:"+obj.getName()+"_"+ str);
					}
				}
		
			}
			grid.setCurSel(0);
			// Two grid cells per entry, so the cell count equals the pair list size.
			grid.tensileGridAmount(m_eudemonItemVec.size());
			
			for(int i=0;i < m_eudemonItemVec.size()>>1;i++){
				
				Button bLook = new Button("",grid.getGridArryWidth(0),grid.getGridArryHight(0),4,0);
				MapObject obj = (MapObject)m_eudemonItemVec.elementAt(i*2);
				// The player gets a player sprite; any other object comes from the pet or horse
				// lookup and is cast to Pet for effects.
				if(obj instanceof User){
					bLook.setSprite(Utils.createSpriteImage(obj.getLookFace(),0, 1, 0,0));
				}else{
					if(obj instanceof Pet ){
						if(((Pet)obj).getEudemonType()%10==0)
						bLook.setPetEffects(((Pet)obj).getPetEffectsScore());
					}
					bLook.setSprite(Utils.createSpriteImage(obj.getLookFace(),0, 0, ((Pet)obj).getPetEffectsScore(),obj.getIntParamAt(13)));
				}
				// 绑定ID
				bLook.upID = obj.getID();
				grid.setGridObj(bLook,i*2);
				new TextEx(150, 45, 1000, 0, 0);
				String tmpStr=(String) m_eudemonItemVec.elementAt(i*2+1);
				TextEx textName = Grid.setTextToGrid(grid,i,i * 2 + 1, tmpStr.substring(0, tmpStr.length()), grid.getGridArryWidth(1) - 16, 0);
				// The sprite button grows to the text height so both cells of a row line up.
				if (bLook.height < textName.getTotalHeight())bLook.setWH(0,textName.getTotalHeight());
				grid.setGridObj(textName, i*2+1);
			}
			if(type == 1){
				cs.titleCtrl("坐骑列表","操作","返回");
			}
			// The color prefix splits label and value in the free-space line shown in text 8.
			String[] ColorStr = Utils.splitString(ScreenBase.getFileStr("ColorStr", "str3", "data1"), ",");
			((TextEx)cs.getCtrl(UID_USEFOODTEXT47008)).addContent(geteudemonpak(type,ColorStr));
		}
	}
	/**
	 * Builds the free-space line: for act 1 the horse backpack size minus owned horses, else the
	 * pet backpack size minus owned pets; a size of 10 with 7 horses shows the label, color and 3.
	 */
	public String geteudemonpak(int act , String[] ColorStr){
		return (act == 1)?Utils.AppStr(9, EudemonStr[0])+ColorStr[0]+(EntityManager.s_pUser.getHORSE_BACKPACK_SIZE() - EntityManager.m_HorseVec.size()):new StringBuilder(String.valueOf(Utils.AppStr(9, EudemonStr[0])))
			.append(ColorStr[0])
			.append(
					EntityManager.s_pUser.getEUD_BACKPACK_SIZE() - EntityManager.m_eudemonVec.size()).toString();
	}

	/**
	 * Rebuilds the list grid from EudVector: one sprite button and one text cell per pet, with
	 * labels picked by status, slot 1 action and slot 6 type; nothing happens if any argument is
	 * null.
	 */
	public void eudemonScreenInit(OnCustomScreen cs, Vector EudVector, Grid grid, int status,boolean flush) {
		if(cs != null && grid != null && EudVector != null){
			int action = cs.getVarAt(1).getData();
			int type = cs.getVarAt(6).getData();
			TextEx textName;
			String[] ColorStr = Utils.splitString(ScreenBase.getFileStr("ColorStr", "str3", "data1"), ",");
			((TextEx)cs.getCtrl(8)).clean();
			// A full rebuild resets scroll; a flush keeps it so a refresh does not jump the view.
			if(!flush){
				grid.offsety = 0;
			}
			// An empty list moves focus to button 9, clears its upID to -1 and disables the grid,
			// so no pet can be picked.
			if(EudVector.size() == 0){
				//暂无战灵信息
				cs.setFocusedId(UID_USEFOODBUTTON47009);
				cs.getCtrl(9).upID=-1;
				cs.disactiveCtrl(grid.id);	
				((TextEx)cs.getCtrl(8)).addContent(geteudemonpak(type,ColorStr));
			}else{
				byte mAmount = (byte) EudVector.size();
				// Cells are paired, so sel/2 is the row; a row past the new list end resets
				// selection to the top.
				if((grid.getSel()/2) >= mAmount)
					grid.setCurSel(0);
				String[] TextStr = GetUsefoodTextStr(status);
				((TextEx)cs.getCtrl(8)).addContent(geteudemonpak(type,ColorStr));
				grid.tensileGridAmount(mAmount*2);
				if(type == 2){
					grid.setGridH();
					cs.setScreenScroll();
				}
				// Maps the clamped fight flag 0, 1, 2 or above 2 to EudemonStr indexes 3, 4, 5 and
				// 14.
				byte[] FightFlagIndex = {3,4,5,14};
	
				for (int i = 0; i < mAmount; i ++ ){
					Pet pet = (Pet) EudVector.elementAt(i);
					Button bLook = new Button("",grid.getGridArryWidth(0),grid.getGridArryHight(0),4,0);
					bLook.upID = pet.getID();
					bLook.setSprite(Utils.createSpriteImage(pet.getIntParamAt(1), 0, 0, pet.getPetEffectsScore(),pet.getIntParamAt(14)));
					if(pet.getEudemonType()%10==0)
					bLook.setPetEffects(pet.getPetEffectsScore());
					grid.setGridObj(bLook, i*2);
					String[] str = new String[4];
					str[0] = pet.getName();//名称
					str[1] = new StringBuilder(String.valueOf(Integer.toString(pet.getLevel()))).append(" (").append(pet.getStarLevel()).append("星)").toString();//等级
					str[2] = "";
					str[3] = pet.getBrand();
					long flag = pet.getFightFlag();
					byte index;
					// A flag above 2 is a countdown in seconds: flag 30 uses EudemonStr[14] and
					// gets "(30秒)" added.
					if( flag > 2){
						index = 3;
					}else{
						index = (byte)flag;
					}
					str[2] = EudemonStr[FightFlagIndex[index]];//状态
					// In mount contexts the active state reads 骑乘 instead of the fight label.
					if((status == 8 || action == 2 || type ==1)&& index ==1){
						str[2] = "骑乘";
					}
					if(flag > 2){
						str[2] = str[2] + "(" + flag  + "秒)";
					}
					StringBuffer sb = Utils.AppendStr(null,"");
					// Status 2928 swaps the brand for the score from GetPetScore.
					if(status == 2928){
						str[3] = GetPetScore(pet.getID());	
					}
					// Each label gets the color prefix, the value and "_"; the EudemonStr[12] row
					// is left out when param 8 is zero, and the last "_" is cut off below.
					for(int j=0;j<TextStr.length;j++){
						if(!TextStr[j].equals(Utils.AppStr(6, EudemonStr[12])) || pet.getIntParamAt(8) != 0){
							Utils.AppendStr(sb, TextStr[j]);
							Utils.AppendStr(sb,ColorStr[0]);
							Utils.AppendStr(sb, str[j]+"_");
						}
					}
					textName = Grid.setTextToGrid(grid,i, i * 2 + 1, sb.toString().substring(0, sb.toString().length()-1), grid.getGridArryWidth(1) - 16, 0);
					// Button height follows the text so the row is tall enough.
					bLook.setWH(0,textName.height);	
				}
			}
		}
	}
	/**
	 * Scans the PetScore array for an entry equal to petId and returns the entry two places after
	 * it as text; returns "" when the array is null or has no match.
	 */
	public String GetPetScore(int petId){
		String str ="";
		if(m_BusinessTwo.PetScore != null){
			for(int j=0;j<m_BusinessTwo.PetScore.length;j++){
				if(petId == m_BusinessTwo.PetScore[j].getData()){
					str = m_BusinessTwo.PetScore[j+2].toString();
					break;
				}
			}
		}
		return str;
	}
	/**
	 * Picks four row labels from five built ones: status 2928 uses EudemonStr[13] as the fourth
	 * label, others use EudemonStr[12]; the order must match str[0..3] in eudemonScreenInit.
	 */
	private String[] GetUsefoodTextStr(int status){
		String[] OftenUsedStr = Utils.splitString(ScreenBase.getFileStr("OftenUsedStr", "str3", "data1"), ",");
		String[] str = {Utils.AppStr(6, OftenUsedStr[0]),Utils.AppStr(6, OftenUsedStr[1]),Utils.AppStr(6, OftenUsedStr[5]),Utils.AppStr(6, EudemonStr[12]),Utils.AppStr(6, EudemonStr[13])};
		byte[] StrIndex = new byte[]{0,1,2,3};
		if(status == 2926){
			StrIndex = new byte[]{0,1,2,3};
		}else if(status == 2928){
			StrIndex = new byte[]{0,1,2,4};
		}
		String[] str2 = new String[StrIndex.length];
		for(int i=0;i<StrIndex.length;i++){
			str2[i] = str[StrIndex[i]];
		}
		return str2;
	}
	public int UseFoodWnd_getPetID(OnCustomScreen cs) {
		Grid grid = (Grid)cs.getCtrl(UID_USEFOODGRID4);
		// The shifts clear the low bit so any cell of a row gives its button: sel 5 gives cell 4.
		// Returns -1 if that cell has no button.
		int selIndex = grid.getSel();
		Button lookBT = (Button)grid.getGridObj(selIndex>>1<<1);
		if(lookBT == null) return -1;
		return lookBT.upID;
	}

	public static Pet getEud(int id){
		// Pets are searched before horses; null when the ID is in neither list.
		Pet pet = Eudemon.getPet(id);
		if(pet == null){
			pet = Eudemon.getHorse(id);
		}
		return pet;
	}


	/**
	 * Finds a pet or horse by its body's look value; entries without a body are skipped, and the
	 * first match wins.
	 */
	public static Pet getEudLookobj(int look){
		for(int i=0;i<EntityManager.m_eudemonVec.size();i++){
			Pet pet = (Pet) EntityManager.m_eudemonVec.elementAt(i);
			if(pet.pBody != null){
				if(pet.pBody.lookfct  == look)
					return pet;	
			}
			}
		
		for(int i=0;i<EntityManager.m_HorseVec.size();i++){
			Pet pet = (Pet) EntityManager.m_HorseVec.elementAt(i);
			if(pet.pBody != null){
				if(pet.pBody.lookfct  == look)
					return pet;	
			}
			}
		return null;
	}
	/**
	 * Linear scan of owned pets only; null on no match.
	 */
	public static Pet getPet(int id){
		Pet pet;
		for(int i = 0;i<EntityManager.m_eudemonVec.size();i++){
			if(((Pet)EntityManager.m_eudemonVec.elementAt(i)).getID() == id){
				pet = (Pet) (Pet)EntityManager.m_eudemonVec.elementAt(i);
				return pet;
			}
		}
		return null;
	}
	/**
	 * Same scan over owned horses.
	 */
	public static Pet getHorse(int id){
		Pet pet;
		for(int i = 0;i<EntityManager.m_HorseVec.size();i++){
			if(((Pet)EntityManager.m_HorseVec.elementAt(i)).getID() == id){
				pet = (Pet) EntityManager.m_HorseVec.elementAt(i);
				return pet;
			}
		}
		return null;
	}

	/**
	 * Handles the confirm key on the list screen: it inserts a chat link, delegates to the menu
	 * path, or sends a request, depending on open windows, slot 1 action and the focused control.
	 */
	public void useFoodScreenLeftCtrl(OnCustomScreen cs){
		Grid grid = (Grid)cs.getCtrl(UID_USEFOODGRID4);
		if(grid != null){
			int action = cs.getVarAt(1).getData();//action
			int petID = UseFoodWnd_getPetID(cs);
			Pet pet = getEud(petID);
			CustomScreen csStallSearch = CtrlManager.getInstance().QueryCustomScreen(21);
			// When the stall search screen 21 is open and the chat target window is 21 with the
			// grid focused, the row index is put into that window's edit box as "e" or "h" plus
			// the index, and this window is closed.
			if(csStallSearch != null && Const.CREATE_CHATMENU_WNDID == 21 && cs.getFocusControl() instanceof Grid){
				OnCustomScreen oncs = (OnCustomScreen)CtrlManager.getInstance().QueryCustomScreen(Const.CREATE_CHATMENU_WNDID);
				Grid ongd = (Grid)cs.getFocusControl();
				int grindex = ongd.getSel()/2;
				if(oncs != null){
					Edit ed = (Edit) oncs.getCtrl(1);
					if(Const.CREATE_CHATPAT_WNDID == 1){
						ed.addEditString("e"+grindex);
					}
					if(Const.CREATE_CHATPAT_WNDID == 2){
						ed.addEditString("h"+grindex);
					}
				}
				// The window number is the screen ID divided by 1000.
				CtrlManager.getInstance().closeCtrl(cs.getID()/1000);
			}else{
				// Actions 0 and 2 are plain list modes that open the per-pet menu.
				if(action == 0 || action == 2){
					getInstance().eudemonScreenLeftCtrl(cs, pet, action);
				}else{
					// Button 9 asks for the list again with sub-command 31, sending 1 for a mount
					// list.
					if(cs.getfocusedID_new() == UID_USEFOODBUTTON47009){

						byte type = 0;
						cs.getVarAt(6);
						if(cs.getVarAt(6) != null && ((MyDataType)cs.getVarAt(6)).getData() == 1){
							type = 1;
						}
						PacketProcess.getInstance().createPacket(1006, new MyShort((short)31),new MyByte((byte)0),new MyInteger(type));
					}else if(cs.getfocusedID_new()  == UID_USEFOODGRID4){
						int ItemId = ItemEx.GetItemID(cs.getVarAt(4).getData());
						// Action 2937 sends the item type from slot 4 with the pet ID; action 3
						// feeds the pet; other actions either open a 选择/查看 menu when slot 5 mod 10
						// is zero or send packet 1608 directly.
						if(action == 2937){
							PacketProcess.getInstance().createPacket(1009, new MyShort((short)109),new MyDataType(cs.getVarAt(4).getData()),new MyDataType(petID));
						}else{
							if(action == 3){
								Business.getBusiness().useFood(cs,petID);
							}else{
								if(cs.getVarAt(5).getData()%10 == 0){
									if(cs.getVarAt(1).getData() == 1){
										Engine.getInstance().createMenu(-1, -1, 1, 36, 0, new String[]{"选择", "查看"}, 2048,cs);
									}else{
										Engine.getInstance().createMenu(-1, -1, 1, 36, 0, new String[]{"选择", "查看"}, 2048, cs);
									}
								}else{
									MyDataType[] nData = new MyDataType[5];
									nData[0] = new MyDataType((short)2);
									nData[1] = new MyDataType(cs.getfocusedID());
									nData[2] = new MyDataType(action);
									nData[3] = new MyDataType(petID);
									nData[4] = new MyDataType(ItemId);
									PacketProcess.getInstance().createPacket(1608, nData);
								}
							}
						}
					}
				}
			}
		}
	}

	public void eudemonScreenLeftCtrl(CustomScreen cs,Pet pet,int acion){
		// Focus IDs carry the window in the thousands, so mod 1000 gives the control: 4 is the
		// grid, 9 is the button.
		int id = cs.getfocusedID()%1000;
		if(id == 4){
			if(pet != null){
				CustomScreen uncs = CtrlManager.getInstance().QueryCustomScreen(105);
				// No menu opens while screen 105 is up.
				if(uncs != null)return;
				String[] OftenUsedStr = Utils.splitString(ScreenBase.getFileStr("OftenUsedStr", "str3", "data1"), ",");
				String[] menu = {OftenUsedStr[6],Eudemon.EudemonStr[3],Eudemon.EudemonStr[1],Eudemon.EudemonStr[2]};
				 // Idle (0) or weak (2) pets offer the fight label, or 骑乘 in mount mode; a
				 // countdown above 2 offers the fight label; flag 1 keeps EudemonStr[3].
				 if(pet.getFightFlag() == 0 || pet.getFightFlag() == 2){
					 menu[1] = (acion == 0?Eudemon.EudemonStr[4]:"骑乘");
				 }else if(pet.getFightFlag() > 2){
					 menu[1] = Eudemon.EudemonStr[4];
				 }
				Engine.getInstance().createMenu(-1, -1, 1, 36, 0, menu, 2048, cs);
			}
		}else if(id == 9){//UID_USEFOODBUTTON47009 
			byte type = 0;
			cs.getVarAt(6);
			// Same reload request as the button 9 branch in useFoodScreenLeftCtrl.
			if(cs.getVarAt(6) != null && ((MyDataType)cs.getVarAt(6)).getData() == 1){
				type = 1;
			}
			PacketProcess.getInstance().createPacket(1006, new MyShort((short)31),new MyByte((byte)0),new MyInteger(type));
		}			
	}

	public void eudemonListMenuCommand(OnCustomScreen cs){//坐骑列表菜单
		// Runs the list menu choice by comparing the picked label with those built in
		// eudemonScreenLeftCtrl or useFoodScreenLeftCtrl, so changes to those labels must stay in
		// step.
		int action = cs.getVarAt(1).getData();//action
		int petID = UseFoodWnd_getPetID(cs);
		Pet pet = getEud(petID);
		String menuStr = Engine.getInstance().getMenuSelStr(10);
		if(action == 0 || action == 2){
			String[] OftenUsedStr = Utils.splitString(ScreenBase.getFileStr("OftenUsedStr", "str3", "data1"), ",");
			// View opens details and sets the runout flag in slot 0 and the static copy, so the
			// attribute screen uses the list-launched layout.
			if(OftenUsedStr[6].equals(menuStr)){
				sendEudemonInfo(petID);
				cs.setVarAt(0, new MyDataType(true));
				isopen_runout = true;
			}else if(menuStr.equals(IConst.EudemonStr[1])){
				PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(123099),new MyInteger(petID));
			}else if(menuStr.equals(IConst.EudemonStr[2])){
				StringBuffer sb = Utils.AppendStr(null,Const.other_str[148]);
				Utils.AppendStr(sb, pet.getName());
				Utils.AppendStr(sb, "？");
				// Asks for confirmation with the pet name; the edit box reports to control ID one
				// above window 47's base.
				CtrlManager.getInstance().EditBox(sb.toString(), "", CtrlManager.idWndtoidCtrl(47)+1, -1, false, cs, null);
			}else if(menuStr.equals(IConst.EudemonStr[4]) || menuStr.equals("骑乘") ){
				// The same packet with a last byte of 1 puts the pet to fight or ride, and 0
				// recalls it; recall also clears the pet's local status effect list.
				PacketProcess.getInstance().createPacket(1130, new MyShort((short)10),new MyInteger(petID),new MyByte((byte)1));
			}else if(menuStr.equals(IConst.EudemonStr[3])){
				PacketProcess.getInstance().createPacket(1130, new MyShort((short)10),new MyInteger(petID),new MyByte((byte)0));
				pet.statusLeffectpak.removeAllElements();
			}
		} else {
			if(menuStr.equals("查看")){
				sendEudemonInfo(petID);
			}else if(menuStr.equals("选择")){
				int wndId = cs.getVarAt(2).getData();
				OnCustomScreen Wndcs = (OnCustomScreen)CtrlManager.getInstance().QueryCustomScreen(wndId);
				if(Wndcs != null){
					// Data from slot 3 is forwarded entry by entry in the 2933 request, so those
					// entries must be set before the menu is used.
					MyDataType[] data = (MyDataType[])cs._getVarAt(3);
					if(action == 2933){
						MyDataType[] nData = { new MyDataType((short)18), new MyDataType((byte)data[0].getData()), new MyDataType(data[1].getData()), new MyDataType(data[2].getData()), new MyDataType(0),
							new MyDataType(data[4].getData()), new MyDataType(0), new MyDataType(0), new MyDataType(1), new MyDataType(petID) };
						PacketProcess.getInstance().createPacket(1403, nData);
					}else{
						if(wndId == 20){
							// The list closes only if the pet was accepted.
							if(Business.getBusiness().addBusinessPet(pet, Wndcs)){
								CtrlManager.getInstance().closeCtrl(47);
							}
						}else if(wndId == 112){
							BusinessOne.getBusiness().addChoiceReferencePet(pet);
						}else if(wndId == 398){
							CtrlManager.getInstance().closeCtrl(47);
							// The fate window is reset only when it shows no pet or a different
							// one, so picking the same pet again keeps its state.
							if(!(Wndcs._getVarAt(0) instanceof Pet) || ((Pet)Wndcs._getVarAt(0)).getID() != pet.getID()){
								Wndcs.setVarAt(0, pet);
								Business.getBusiness().initFateBagAndEquip(Wndcs);
							}
						}
					}
				}else if(wndId == 13){
					MyDataType[] nData = { new MyDataType((short)33), new MyDataType(petID) };
					PacketProcess.getInstance().createPacket(1103, nData);
				} else {
					MyDataType[] nData = { new MyDataType((short)2), new MyDataType(cs.getfocusedID()), new MyDataType(action), new MyDataType(petID) };
					PacketProcess.getInstance().createPacket(1608, nData);
				}	
			}
		}
	}
//----------------------------------------------以下是坐骑详细信息---------------------------------------------------

	public void sendEudemonInfo(int petId){
		// Asks for the basic attribute page (41) of one pet with packet 1127.
		MyDataType[] myData = PacketProcess.createMyDataType(2);
		myData[0].setShort((short) 41);
		myData[1].setInteger(petId);
		PacketProcess.getInstance().createPacket(1127, myData);
	}
	public static OnCustomScreen setEudemonInfo_AddPoint_Dis(OnCustomScreen cs, MyDataType[] data) {
		// Opens the attribute screen and seeds its slots: 0 the raw data, 2 the pet ID from
		// data[0], 3 an empty array of five, 4 false; the runout flag moves control 15 first.
		OnCustomScreen csAttr = (OnCustomScreen) CtrlManager.getInstance().openCtrl(242);
		if(isopen_runout)
			csAttr.setWndCtrlPos(15, false, (byte) 1);
		csAttr.setVarAt(0, data);//VAR_ARRAY_DATA
		csAttr.setVarAt(2, new MyDataType(data[0].getData()));//VAR_INT_PETID 2
		csAttr.setVarAt(3, new MyDataType[5]);//VAR_ARRAY_FIGHT 3
		csAttr.setVarAt(4, new MyDataType(false));//VAR_INT_ADD 4
		return csAttr;
	}

	public static void CmdEudemonInfoBasic(OnCustomScreen cs, PacketProcess pPacketProcess) {
		// Fills the attribute screen from the basic-info packet: 16 values from index 1, pet type
		// at byte 17 and a flag at byte 18 that sets isopen_runout, forced false while screens
		// 154, 20 or 21 are open.
		MyDataType[] data = Utils.dtatVector(16, 1, pPacketProcess);
		int  ucEudemonType  = pPacketProcess.getByteParamAt(17);
		int ucEude = pPacketProcess.getByteParamAt(18);
		OnCustomScreen csAttr;
		if(ucEude==1){
			isopen_runout = true;
		}else{
			isopen_runout = false;
		}
		if(CtrlManager.getInstance().QueryCustomScreen(154)!=null
				||CtrlManager.getInstance().QueryCustomScreen(20)!=null
				||CtrlManager.getInstance().QueryCustomScreen(21)!=null)			
			isopen_runout = false;

		eudemon.temppet = Eudemon.getEud(pPacketProcess.getIntParamAt(1));
		OnCustomScreen cs1 = (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(47);
		csAttr=setEudemonInfo_AddPoint_Dis(cs1,data);
		// Pet type 1 with flag 0 shows button 41 and links it under control 14 for key navigation.
		if(ucEudemonType==1&&ucEude==0){
			csAttr.activeCtrl(UID_PETSTATUSBUTTON41);
			csAttr.getCtrl(41).px=(short) (csAttr.px+10);
			csAttr.getCtrl(41).upID=14;
			csAttr.getCtrl(14).downID=41;
		}
		((TextEx)csAttr.getCtrl(UID_PETSTATUSTEXTEX20)).clean();
		((TextEx)csAttr.getCtrl(UID_PETSTATUSTEXTEX21)).clean();
		((TextEx)csAttr.getCtrl(UID_PETSTATUSTEXTEX15)).clean();
		((TextEx)csAttr.getCtrl(UID_PETSTATUSTEXTEX16)).clean();
		Button bt = (Button)csAttr.getCtrl(UID_PETSTATUSBUTTON19);
		bt.setSprite(Utils.createSpriteImage(data[1].getData(),0, 0, data[3].getData(),pPacketProcess.getIntParamAt(14)));
		// A sprite without loaded body data is queued in CtrlManager.resScreen.
		if(bt.pBody != null && bt.pBody.m_szBufDat == null){
			CtrlManager.getInstance().resScreen.addElement(bt);
		}
		if(ucEudemonType!=2){
			bt.setPetEffects(data[3].getData());
		}		
		// Pet type replaces the list status, so later skill and reset requests follow the shown
		// pet.
		getInstance().cureudindex = ucEudemonType;
		((TextEx)csAttr.getCtrl(UID_PETSTATUSTEXTEX20)).addContent(data[8].toString());
		((TextEx)csAttr.getCtrl(UID_PETSTATUSTEXTEX16)).addContent(data[7].toString());
		((TextEx)csAttr.getCtrl(UID_PETSTATUSTEXTEX21)).addContent(data[6].toString());
		((TextEx)csAttr.getCtrl(UID_PETSTATUSTEXTEX15)).addContent(data[5].toString());
		// New five-slot point counters start each view, and slot 1 keeps them for the +/-
		// handlers.
		MyDataType[] add = PacketProcess.createMyDataType(5);
		csAttr.setVarAt(1, add);
		SetPetGridAddPoint(csAttr,data,add);

		csAttr.setWndCtrlPos(15, false, (byte) 0);

		csAttr.disactiveCtrl(UID_PETSTATUSTEXTEX28);
		csAttr.setWndCtrlPos(UID_PETSTATUSBUTTON1, false, (byte) 2);

		csAttr.disactiveCtrl(UID_PETSTATUSBUTTON3);
		ScreenBase bt1 = (ScreenBase) csAttr.getCtrl(UID_PETSTATUSTEXTEXBACK1);
		csAttr.getCtrl(UID_PETSTATUSTEXTEXBACK2).downID = UID_PETSTATUSTEXTEX20;
		bt1.downID = UID_PETSTATUSTEXTEX20;
		csAttr.setWndCtrlPos(20, false, (byte) 0);
		csAttr.setWndCtrlPos(21, false, (byte) 0);
		csAttr.setVarAt(5, new MyDataType(ucEudemonType));

		// Type 2 relabels tabs and the reset button for mounts.
		if(ucEudemonType == 2){
			SetEudemonWnd(csAttr);
			((Button)csAttr.getCtrl(UID_PETSTATUSBUTTON40)).setText("坐骑洗点");
		}
	}
	public static void SetEudemonWnd(OnCustomScreen csAttr){
		// Renames tab positions 1 and 2 and skill list position 2 for a mount; PetStatusLeftCtrl
		// checks for the 统御 label by text.
		StringList sl = (StringList)csAttr.getCtrl(UID_PETSTATUSSTRINGLIST16);
		sl.setVaildPos("辅主", 1);
		sl.setVaildPos("统御", 2);
		StringList sl1 = (StringList)csAttr.getCtrl(UID_PETSTATUSSTRINGLIST37);
		sl1.setVaildPos("技能", 2);
		csAttr.titleCtrl("坐骑属性","操作","返回");
	}

	public static void SetPetGridAddPoint(OnCustomScreen csAttr,MyDataType[] data,MyDataType[] add){
		// Draws five attribute rows as name plus base value (data[9+i]) plus pending points, with
		// the pending amount in brackets while points remain; with 3 free points and counters
		// {2,1,0,0,0}, rows 0 and 1 show brackets, row 2 does not, and the footer shows 0.
		int mount = 0;
		String[] OftenUsedStr = Utils.splitString(ScreenBase.getFileStr("OftenUsedStr", "str3", "data1"), ",");
		for(int i = 0;i<5;i++){
			Button bt = new Button(OftenUsedStr[i+7],Const.colorValArray[9],0);
			((Grid)csAttr.getCtrl(UID_PETSTATUSGRID22)).setGridObj(bt, i);
			// Pending points are added to the shown value before the server confirms.
			String addStr = String.valueOf(data[i+9].getData()+add[i].getData());
			// Free points left before this row; at zero or below the bracket is left out.
			if(data[14].getData() - mount > 0){
				addStr =new StringBuilder(String.valueOf(addStr)).append("（").
				append(add[i].getData()).
				append("）").toString();
			}
			Button bt1 = new Button(addStr,Const.colorValArray[0],0);
			((Grid)csAttr.getCtrl(UID_PETSTATUSGRID25)).setGridObj(bt1, i);
			mount +=add[i].getData();
		}
		((TextEx)csAttr.getCtrl(UID_PETSTATUSTEXTEX27)).clean();
		((TextEx)csAttr.getCtrl(UID_PETSTATUSTEXTEX27)).addContent(Utils.AppStr(9, Eudemon.EudemonStr[8]) 
				+(data[14].getData() - mount) + " *4(" + Utils.AppStr(4, OftenUsedStr[13])+ data[15].toString() + ")");
	}

	/**
	 * Fills fight text 13 from a packet: type 1 reads three values and appends data[2] unless
	 * data[1] is 0, which clears first; other types read two values and replace the text with
	 * data[1]. data[0] is stored as the pet ID.
	 */
	public static void CmdEudemonFightInfo(OnCustomScreen cs,
			PacketProcess pPacketProcess,byte type) {
		if(cs != null){
			int size ;
			if(type == 1){
				size = 3;
			}else{
				size = 2;
			}
			MyDataType[] data = Utils.dataVector_new(size, 1, pPacketProcess);
			cs.setVarAt(2, new MyDataType(data[0].getData()));//VAR_INT_PETID 2
			TextEx text = (TextEx)cs.getCtrl(13);
			if(type ==1){
				if(data[1].getData() == 0){
					text.clean();
				}
			}else{
				text.clean();
			}
			text.addContent(data[type+1].toString());
			ScreenBase bt1 = (ScreenBase) cs.getCtrl(UID_PETSTATUSTEXTEXBACK1);
			// The backgrounds now link down to fight text 28 instead of the attribute text.
			cs.getCtrl(UID_PETSTATUSTEXTEXBACK2).downID = UID_PETSTATUSTEXTEX28;
			bt1.downID=UID_PETSTATUSTEXTEX28;
			cs.setWndCtrlPos(20, false, (byte) 0);
			cs.setWndCtrlPos(21, false, (byte) 0);
			cs.disactiveCtrl(UID_PETSTATUSBUTTON3);
		}
		
	}
	
	
	/**
	 * Replaces text 28 and sizes both background texts to its height plus 20 so they cover it.
	 */
	public static void PetMountsFightInfo(OnCustomScreen cs,String str){
		TextEx text =(TextEx) cs.getCtrl(UID_PETSTATUSTEXTEX28);
		text.clean();
		text.addContent(str);
		int h1 = text.height;
		TextEx text1 = (TextEx) cs.getCtrl(UID_PETSTATUSTEXTEXBACK2);
		text1.setWH(0, h1 + 20);
		TextEx text2 = (TextEx) cs.getCtrl(UID_PETSTATUSTEXTEXBACK1);
		text2.setWH(0, h1 + 20);		
	}

	/**
	 * Shows the skill page: action 38 focuses button 25, others button 26, button 30 is shown only
	 * for 38 on a non-mount, then the skill list is requested with action, pet ID, 1 and 7.
	 */
	public static void PetStatusLeftButton(OnCustomScreen cs,MyDataType[] data ,short action){
		cs.setWndCtrlPos(15, false, (byte) 2);
		cs.setWndCtrlPos(UID_PETSTATUSBUTTON1, false, (byte) 1);
		cs.getCtrl(UID_PETSTATUSSTRINGLIST37).downID = cs.id+UID_PETSTATUSBUTTON1;
		cs.disactiveCtrl(UID_PETSTATUSTEXTEX28);
		int ucEudemonType = ((MyDataType)cs._getVarAt(5)).getData();
		byte Focuseid ;
		if(action == 38){
			Focuseid = UID_PETSTATUSBUTTON1;
		}else{
			Focuseid = UID_PETSTATUSBUTTON2;
		}
		if(Focuseid == UID_PETSTATUSBUTTON1&&ucEudemonType!=2){
			cs.activeCtrl(UID_PETSTATUSBUTTON3);
		}else{
			cs.disactiveCtrl(UID_PETSTATUSBUTTON3);
		}
		cs.setFocusedId(Focuseid);

		MyDataType[] DtTalentsData={
				new MyDataType(action),
				new MyDataType(data[0].getData()),//petid
				new MyDataType((byte)1),
				new MyDataType((byte)7)
		};		
		PacketProcess.getInstance().createPacket(1130,DtTalentsData);

		cs.m_pageString =null;
	}

	public static void PetStatusLeftCtrl(OnCustomScreen cs){
		// Handles the confirm key on the attribute screen by focused control; slot 5 pet type
		// defaults to 0 when unset.
		int id = cs.getfocusedID_new();		
		int ucEudemonType;
		if(cs._getVarAt(5)!=null){
			ucEudemonType = ((MyDataType)cs._getVarAt(5)).getData();
		}else ucEudemonType = 0;
		MyDataType[] add = (MyDataType[]) cs._getVarAt(1);
		MyDataType[] data = (MyDataType[]) cs._getVarAt(0);
		int petId = ((MyDataType)cs._getVarAt(2)).getData();//VAR_INT_PETID
		Pet pet =  Eudemon.getEud(petId);
		eudemon.temppet = pet;
		if(id == UID_PETSTATUSGRID4){     //点击宠物技能
			// Here slot 3 must hold a Vector; an empty one opens no menu.
			Vector tVec = (Vector)cs._getVarAt(3);//VAR_ARRAY_FIGHT
			if(tVec.size() != 0){
				if(cs.getVarAt(4).getBoolean()){
				}
				String[] menu;
				// Slot 6 holds one state byte per skill, and each grid row has three cells, so
				// sel/3 gives the skill: state 0 offers closing auto-cast, 1 or 2 opening it, 3
				// and up only view.
				byte[] edata = (byte[])cs._getVarAt(6);
				int gd_index = ((Grid)cs.getCtrl(id)).getSel()/3;
				if(edata[gd_index] < 3){
					menu = new String[]{"查看","开启自动释放"};
					menu[1] = edata[gd_index]==0?"关闭自动释放":menu[1];
				}else{
					menu = new String[]{"查看"};
				}
				Engine.getInstance().createMenu(-1, -1, 1, 30, 0, menu, 2048, cs);
			}
		}else if(id == UID_PETSTATUSSTRINGLIST16){      //切换基本，统御，
			byte sel = (byte) ((StringList)cs.getCtrl(UID_PETSTATUSSTRINGLIST16)).getSel();
			// Tab positions map to pages 41, 43, 46 and 44; a tab labelled 统御 asks for page 20, as
			// on a mount after SetEudemonWnd.
			short[] CmdAction ={EUDEMONSHOW_ATTR_BASIC,EUDEMONSHOW_ATTR_FIGHT,EUDEMONSHOW_ATTR_ELEMENT,EUDEMONSHOW_ATTR_GROW};
			if(((StringList)cs.getCtrl(UID_PETSTATUSSTRINGLIST16)).getVaildPosIndex(sel).equals("统御")){
				CmdAction[sel] = EUDEMONSHOW_ATTR_TY;
			}
			MyDataType[] data1 = new MyDataType[2];
			data1[0] = new MyDataType(CmdAction[sel]);
			data1[1] = new MyDataType(petId);
			PacketProcess.getInstance().createPacket(1127,data1);
			setPetStatusInit(cs);
			cs.setWndCtrlPos(UID_PETSTATUSBUTTON1, false, (byte) 2);	
			cs.m_pageString =null;
		}else if(id == UID_PETSTATUSSTRINGLIST37){
			int sel = ((StringList)cs.getCtrl(UID_PETSTATUSSTRINGLIST37)).getSel();
			if(sel == 0){
				MyDataType[] data1 = new MyDataType[3];
				data1[0] = new MyDataType((short)2);
				data1[1] = new MyDataType((int)223000);
				data1[2] = new MyDataType(petId);
				PacketProcess.getInstance().createPacket(1608,data1);
			}else if(sel == 1){
				MyDataType[] data1 = new MyDataType[2];
				data1[0] = new MyDataType((short)11);
				data1[1] = new MyDataType(petId);
				PacketProcess.getInstance().createPacket(1127,data1);
			}else if(sel == 2){
				short petaction = 38;
				if(eudemon.cureudindex == 2){
					petaction = 34;
				}
				PetStatusLeftButton(cs, data, petaction);
			}else if(sel == 3){
				// Rename is refused while screen 21 is open or when the pet is not owned, since
				// getEud then returned null.
				if(CtrlManager.getInstance().QueryCustomScreen(21)!=null)
				{
					CtrlManager.getInstance().MessageBox("无法操作",1000);
				}else if(pet==null){
					String typeName="战灵";
					if(ucEudemonType==2){
						typeName="坐骑";
					}
					CtrlManager.getInstance().MessageBox("该"+typeName+"不是您的"+typeName+"，无法操作",1000);
				}else{
					String[] menu = {"改名",IConst.EudemonStr[2]};
					Engine.getInstance().createMenu(-1, -1, 1, 30, 0, menu, 2048, cs);
				}
			}
		}else if(id == UID_STRINGLIST24 || id == UID_PETSTATUSSTRINGLIST26){
			// List 24 takes a point and list 26 adds one to the selected attribute; the change is
			// undone if the total passes free points data[14] or the counter goes below zero, so
			// with 2 free points and {1,1,0,0,0} another point is refused.
			int amount;
			if(id == UID_STRINGLIST24){
				amount = -1;
			}else{
				amount = 1;
			}
			int sel = ((StringList)cs.getCtrl(id)).getSel();
			add[sel].setInteger(add[sel].getData()+amount);
			int mount = 0;
			for(int i = 0;i< 5;i++){
				mount += add[i].getData();
			}
			if(data[14].getData() < mount){
				add[sel].setInteger(add[sel].getData()-amount);
				return;
			}
			if(add[sel].getData() < 0){
				add[sel].setInteger(add[sel].getData()-amount);
				return;
			}
			SetPetGridAddPoint(cs,data,add);
		}else if(id == UID_PETSTATUSBUTTON28){
			// Submits the five counters as shorts with the pet ID, then asks for the basic page
			// again so the screen shows server values.
			PacketProcess.getInstance().
			createPacket(1128, 
					new MyInteger(data[0].getData()),
					new MyShort((short)2),
					new MyShort(add[0].getData()),
					new MyShort(add[1].getData()),
					new MyShort(add[2].getData()),
					new MyShort(add[3].getData()),
					new MyShort(add[4].getData())
			);
			getInstance().sendEudemonInfo(data[0].getData());
		}else if (id == UID_PETSTATUSBUTTON29){
			// Help link number differs for mounts (type 2).
			int LinkId = 3223;
			if(ucEudemonType==2)
				LinkId=3301;
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2),new MyInteger(118050),new MyInteger(LinkId));
		}else if(id == UID_PETSTATUSBUTTON1 || id == UID_PETSTATUSBUTTON2 ){
			PetStatusLeftButton(cs,data,id == UID_PETSTATUSBUTTON1?(short)38:(short)34);
		}else if(id == UID_PETSTATUSBUTTON3){
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2),new MyInteger(279000),new MyInteger(petId));
		}else if(id == UID_PETSTATUSBUTTON40 ){
			// Point reset request uses a mount sort value when the list status is 2; the attribute
			// screen closes right after.
			int sort = 2837;
			if(eudemon.cureudindex == 2){
				sort = 2874;
			}

			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2),new MyInteger(12098),new MyInteger(sort),new MyInteger(petId));
			CtrlManager.getInstance().closeCtrl(242);
		}else if(id == UID_PETSTATUSBUTTON41){
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2),new MyInteger(397000),new MyInteger(petId));
		}else if(id == UID_PETSTATUSTEXTEX28){
			// Closes the list, then sends the request stored on the focused link in text 28:
			// packet ID from data1, then type, data2 and data3; with no focused link nothing is
			// sent.
			CtrlManager.getInstance().closeCtrl(47);
			if(cs.getCtrl(id) instanceof TextEx){
				Stringobj fs = ((TextEx) cs.getCtrl(id)).getFoucsSobj();
				if(fs == null)return;
				MyGameCanvas.setConnectNowTime(true, false);
				PacketProcess.getInstance().createPacket(fs.getData1(), new MyShort((short)fs.type), new MyInteger((int)fs.getData2()),new MyInteger((int)fs.getData3()));		
			}
		}
	}

	public static void setPetStatusInit(OnCustomScreen cs) {
		// Lays out by basic tab: tabs 1 to 3 show text 28 and chain key-down from list 16 to 37 to
		// text 28; tab 0 hides it, shows the point grid unless in runout mode and chains list 37
		// down to list 24.
		int sel = ((StringList)cs.getCtrl(UID_PETSTATUSSTRINGLIST16)).getSel();
		if(sel == 1|| sel ==2 || sel == 3){
			cs.setWndCtrlPos(15, false, (byte) 2);
			cs.activeCtrl(UID_PETSTATUSTEXTEX28,false);
			((StringList)cs.getCtrl(UID_PETSTATUSSTRINGLIST16)).downID =UID_PETSTATUSSTRINGLIST37;
			((StringList)cs.getCtrl(UID_PETSTATUSSTRINGLIST37)).downID =cs.id+UID_PETSTATUSTEXTEX28;
			cs.getCtrl(UID_PETSTATUSTEXTEX28).upID = UID_PETSTATUSSTRINGLIST37;
		}else if(sel == 0){
			cs.disactiveCtrl(UID_PETSTATUSTEXTEX28);
			cs.setWndCtrlPos(15, false, (byte) 1);
			if(!isopen_runout){		
				cs.setWndCtrlPos(UID_PETSTATUSGRID22, false, (byte) 2);
			}
			((StringList)cs.getCtrl(UID_PETSTATUSSTRINGLIST37)).downID = UID_STRINGLIST24;
			cs.activeCtrl(UID_PETSTATUSTEXTEX20);
			cs.getCtrl(UID_PETSTATUSSTRINGLIST16).downID =UID_PETSTATUSSTRINGLIST37;
		}
	}



	public  boolean isHorseWnd(){	

		// Reads slot 1 of the list screen if open but returns false in every case.
		CustomScreen  cs = 
			CtrlManager.getInstance().QueryCustomScreen(47);
		if(cs != null){
			cs.getVarAt(1).getData();
		}
		return false;
	}
}
