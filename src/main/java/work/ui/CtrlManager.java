/*
 * Keeps the stack of open UI windows for the game and routes updates, drawing and key and pointer
 * input through it. Each window has a window id, and the screen built for it carries that id times
 * 1000, so lookups and removals convert with idWndtoidCtrl. openCtrl reuses an open window or
 * builds one from a ".ui" layout, read from the compressed bytes in m_DataUi or from a script
 * file; if neither gives a layout, it sends a request packet to the server instead. The window is
 * then pushed onto m_setCustomScreen, whose last element has focus, and draw paints the stack
 * bottom to top before the overlays. The message box is held apart in Messagebox and handled after
 * the stack, and getInstance shares one CtrlManager.
 */
package work.ui;

import base.math.ZipMe;
import base.net.HttpPoster;
import base.tool.Utils;
import base.utils.MyBoolean;
import base.utils.MyByte;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.Sond;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.ApiEventListener;
import work.api.Const;
import work.business.Business;
import work.business.BusinessOne;
import work.business.BusinessTwo;
import work.business.PacketProcess;
import work.gameobj.EntityManager;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.Eudemon;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;

public class CtrlManager 
{
		
	/**
	 * Mode bits for openCtrl: with bit 1 clear the whole stack is emptied, with it set only an
	 * older entry for the same window is dropped, and bit 2 marks the window active. A mode of
	 * exactly OPEN_UNFOLD_AND_SHOW (2) also closes the other windows first.
	 */
	public final static byte OPEN_FOLD 					= 1;
	public final static byte OPEN_SHOW  				= 2;
	public final static byte OPEN_FOLD_AND_UNSHOW 		= OPEN_FOLD;
	public final static byte OPEN_UNFOLD_AND_SHOW 		= OPEN_SHOW;
	public final static byte OPEN_FOLD_AND_SHOW 		= 3;
	
	/**
	 * Window ids; the matching control id is the window id times 1000, so 74 gives 74000.
	 */
	public final static int CTRL_NONE_WND						= 0;
	public final static int CTRL_EDITBOX_WND					= 1;
	public final static int CTRL_LOGIN_WND						= 2;
	public final static int CTRL_GAMESCREEN_WND					= 3;
	public final static int CTRL_STORAGECTRL_WND				= 4;
	public final static int CTRL_ITEMCTRL_WND					= 5;
	public final static int CTRL_NPCDIALOG_WND					= 6;
	public final static int CTRL_PLAYERSTATUS_WND				= 8;
	public final static int CTRL_SEESCREEN_WND					= 9;
	public final static int CTRL_CTATEROLE_WND					= 10;
	public final static int CTRL_APPRAISAL_WND					= 11;
	public final static int CTRL_FRIENDS_WND					= 12;	
	public final static int CTRL_RECESS_WND						= 13;
	public final static int CTRL_SEESCREEN_WND2					= 14;
	public final static int CTRL_AROUNDUSER_WND					= 15;
	public final static int CTRL_DISCONNECT_WND					= 16;
	
	public final static int CTRL_SEEPLAYER_WND					= 18;
	public final static int CTRL_GIFTITEMG_WND					= 19;
	public final static int CTRL_CHATSCREEN_WND					= 21;
	public final static int CTRL_MONOGAMYCHAT_WND				= 22;
	public final static int CTRL_SYSTEMSET_WND					= 23;
	public final static int CTRL_BATTLES_WND					= 24;
		
	public final static int CTRL_BATTLESKILLLIST_WND			= 26;
	public final static int CTRL_BATTLESPET_WND					= 27;
	public final static int CTRL_CURRENYMENU_WND				= 28;
	public final static int CTRL_CURRENYMENU_LEVETWO_WND		= 29;
	public final static int CTRL_CURRENYMENU_LEVETHREE_WND		= 30;
	
	public final static int CTRL_MAPFINDROAD_WND				= 45;
	public final static int CTRL_CURRENTMAP_WND					= 46;
	
	public final static int CTRL_MESSAGEBOX_WND					= 50;
	
	
	public final static int CTRL_ADDMATERIAL_WND				= 51;
	public final static int CTRL_SYNBULLETIN_WND				= 53;
	public final static int CTRL_SYNCTRL_WND					= 54;
	
	public final static int CTRL_MADEEQUIP_1_WND				= 57;
	public final static int CTRL_TRAININGINFO_WND				= 58;	
	
	public final static int CTRL_LOGIN_TEMPO_WND				= 61;

	public final static int CTRL_PROFRESSIONTASK_WND			= 64;
	public final static int CTRL_ARENADES_WND					= 65;
	public final static int CTRL_SHOPFORSELL_WND				= 70;
	public final static int CTRL_BUYSHOPFORSOLD_WND				= 71;
	public final static int CTRL_BUYSHOPFORSOLDLIST_WND			= 72;
	public final static int CTRL_MAINMENUTASKDESCRIBE_WND		= 74;
	public final static int CTRL_PERTITLE_WND					= 189;
	public final static int CTRL_MAINMENUTASK_WND				= 190;
	
	
	public final static int CTRL_ACCOUNTRESULT_WND 				= 78;
	
	public final static int CTRL_TEAM_APPLYLIST_WND				= 81;
	public final static int CTRL_TEAM_TEAMSLIST_WND				= 82;
	
	public final static int CTRL_SHOWUPDATE_WND					= 87;
	public final static int CTRL_CLASSBUILD_WND					= 90;
	public final static int CTRL_ARENACHALLENGER_WND			= 91;
	public final static int CTRL_SYNRANK_WND					= 92;
	public final static int CTRL_BAGSCREEN_WND					= 93;
	public final static int CTRL_MONEYBUSINESS_WND				= 96;
	public final static int CTRL_COPIES_ITEM_WND				= 97;
	public final static int CTRL_SPECIALCHOTHES				= 102;		



	public final static int CTRL_MAILCTRL_WND					= 104;

	public final static int CTRL_EUDEMONUP_WND					= 105;
	public final static int CTRL_EUDEMONLOOK_WND				= 106;
	public final static int CTRL_BATTLESETBUTTON_WND			= 107;
	public final static int CTRL_AUTOBATTLE_WND					= 108;
	public final static int CTRL_LOGINHELP_WND					= 110;
	public final static int CTRL_PETSELL_WND					= 111;
	public final static int CTRL_PETSEACH_WND					= 112;
	public final static int CTRL_PKGAME_WND						= 113;
	
	public final static int CTRL_REGISTER_WND					= 114;
	
	public final static int CTRL_ANIMATION_WND					= 116;

	public final static int CTRL_LITTLESCREEN_WND				= 117;
	public final static int CTRL_SHORTCUT_WND					= 120;
	public final static int CTRL_SHORTCUTSET_WND				= 121;
	public final static int CTRL_REMOVEPOINT_WND				= 122;
	public final static int CTRL_PETLIVE_WND					= 125;
	
	public final static int CTRL_FORMULA_STUDY_WND				= 149;
	
	public final static int CTRL_PLAYERASKPK_WND				= 128;
	
	public final static int CTRL_SWORN							= 119;
	public final static int CTRL_SYSHELP_WND					= 118;
	public final static int CTRL_ACCBIND_WND					= 139;
	
	public final static int CTRL_EUD_SELECT_WND					= 138;
	public final static int CTRL_PETLIST_WND					= 200;

	public final static int CTRL_PETBATTLE_WND					= 203;

	public final static int CTRL_WORLD_MAP_WND					= 210;

	public final static int CTRL_MARRYTIMT_WND					= 145;
	public final static int CTRL_TEMPFRIEND_WND					= 146;
	
	public final static int CTRL_MARRY_WND					    = 157;

	public final static int CTRL_HORN_WND					    = 151;
	
	public final static int CTRL_TWICE_WND					    = 148;
	
	public final static int CTRL_WARFIELD_INFO_WND				= 141;
	
	public final static int CTRL_SYNWAR_WND						= 134;
	
	public static boolean STATUS_USER_STOP;
	
	/**
	 * Stack index from which draw and isdawGamescreen start; updatefocused resets it to 0 each
	 * update.
	 */
	static public  byte  FullWndIndex=0;
	/**
	 * Compressed layout bytes; when set, loadData reads from them instead of the layout file,
	 * except for the message box.
	 */
	public static  byte[] m_DataUi =null;
	
	public static boolean bDrawFirst = true;
	/**
	 * Set true when the update or item window opens; closeCtrl sets it false when the login tempo
	 * window is closed with no game screen open.
	 */
	public static boolean isSureCloseWnd = true;
	
	public Vector resScreen = new Vector();
	public Sond sound = new Sond();
	public int sound_lv = 100;
	
	private static CtrlManager s_ctrlMgr = null;
	
	/**
	 * The message box screen, which is never put on the stack; it is updated and drawn on its own.
	 */
	private OnCustomScreen Messagebox;
	/**
	 * Stack of open screens: index 0 is the bottom and the last element gets input. clean leaves
	 * it null.
	 */
	public Vector m_setCustomScreen;
	
	
	public CtrlManager()
	{
		// Box images and Const are set up before any window is built.
		Utils.initBoxImg();
		new Const();
		m_setCustomScreen = new Vector(5);
	}
	
	/**
	 * Creates the shared instance on the first call and returns the same one after that.
	 */
	static public CtrlManager getInstance()
	{
		if (s_ctrlMgr == null)
			s_ctrlMgr = new CtrlManager();
		return s_ctrlMgr;
	}
	
	/**
	 * Walks from the top down so that removing an element does not shift entries not yet visited,
	 * and it handles every matching entry, not only the first. When bHide is true the screen is
	 * only deactivated and stays on the stack, so bDestroy has no effect.
	 */
	private void removeCtrlScreen(int idCtrlScreen, boolean bHide, boolean bDestroy)
	{
		for (int i = getCtrlScreenAmount() - 1; i >= 0; i--)
		{
			OnCustomScreen pCustomScreen = (OnCustomScreen)m_setCustomScreen.elementAt(i);
			if (pCustomScreen != null && pCustomScreen.id == idCtrlScreen)
			{
				if (bHide)
				{
					pCustomScreen.setActive(false);
				}
				
				else
				{
					if (bDestroy)
						pCustomScreen.destroy();
					m_setCustomScreen.removeElementAt(i);
				}
			}
		}
	}

	/**
	 * fromTop 1 means the top screen. The window id comes from the control id, so a stack ending
	 * in 74000 gives 74, and an empty stack gives 0.
	 */
	public int getTopWnd(int fromTop) {
		int topId;
		if (m_setCustomScreen.size() == 0) topId = 0;
		else {
			CustomScreen pcs = (CustomScreen) m_setCustomScreen.elementAt(m_setCustomScreen.size() - fromTop);
			topId = pcs.id / 1000;
		}
		return topId;
	}
	
	
	public static long delayTime;
	/**
	 * The message box is updated first, and then every stacked screen from top to bottom, each
	 * given only the key. An exception is printed and swallowed, which ends the loop for the rest
	 * of this update.
	 */
	public void updatefocused(int key, int clickKey, int nKeyx, int nKeyy)
	{
		try {
			Eudemon.EudDeadTimeUpdate();
			bDrawFirst = true;
			FullWndIndex=0;
			if (Messagebox != null) Messagebox.update(0, 0, 0, 0);
			for (int i = getCtrlScreenAmount() - 1; i >= 0; i--) {
				OnCustomScreen pCustomScreen = (OnCustomScreen) m_setCustomScreen.elementAt(i);
				pCustomScreen.update(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	
	public int getCtrlScreenAmount()
	{
		return m_setCustomScreen.size();
	}
	public boolean isdawGamescreen(){
		// a near full-screen window hides the game screen
		for (int k = FullWndIndex; k < getCtrlScreenAmount(); k++) {
			OnCustomScreen pCustomScreen =(OnCustomScreen)m_setCustomScreen.elementAt(k);
			if(!(pCustomScreen instanceof GameScreen)){
				// A screen with draw_type -1 never hides the game screen. Example: on a 240x320
				// canvas a 230x310 window differs by 10 in each direction, so the method returns
				// false.
				if(pCustomScreen.draw_type!=-1)
				if(Math.abs(pCustomScreen.width-MyGameCanvas.cw)<=20)
					if(Math.abs(pCustomScreen.height-MyGameCanvas.ch)<=20)
					{
						return false;
					}
			}
		}
		return true;
	}
	/**
	 * Stacked screens are drawn bottom to top, so later ones paint over earlier ones. After them
	 * come the message box, business messages, the beginner guides for users up to level 10, the
	 * user's singing, and the guide bar.
	 */
	public void draw(Graphics g)
	{
		boolean isdrawgamescreen=isdawGamescreen();
		for (int k = FullWndIndex; k < getCtrlScreenAmount(); k++)
		{
			CustomScreen	pCustomScreen =(CustomScreen)m_setCustomScreen.elementAt(k);
			// Only screens with bit 1 of STATE_SCREENBASE_ATTRBASE set are drawn. The game screen
			// is skipped when a near full-screen window covers it, and other screens are skipped
			// when their first title contains "CUSTOMSCREEN".
			if ((pCustomScreen.STATE_SCREENBASE_ATTRBASE & 1) != 0)
			{	if(isdrawgamescreen||!(pCustomScreen instanceof GameScreen))
				{
					if(pCustomScreen instanceof GameScreen)
						pCustomScreen.draw(g);
					else if(pCustomScreen.title_str==null || pCustomScreen.title_str[0]==null ||  pCustomScreen.title_str[0].indexOf("CUSTOMSCREEN")==-1 )
					{	
						pCustomScreen.draw(g);
					}				
				}
			}
		}

		if (Messagebox != null) Messagebox.draw(g);
		BusinessTwo.getBusiness().drawMessage(g);
		if (EntityManager.s_pUser != null)
			if (EntityManager.s_pUser.getLevel() <= 10) {
				// Window 266, if open, gets a guide image placed 20 pixels left of its centre and
				// 90 pixels below its top.
				CustomScreen mscs = getInstance().QueryCustomScreen(266);
				if (mscs != null) Business.getBusiness().drawGuideImage(g, mscs.px + (mscs.width >> 1) - 20, mscs.py + 90, 2);
				mscs = getInstance().QueryCustomScreen(getInstance().getTopWnd(1));
				if (mscs != null) {
					// When window 74 is on top and its control 74002 is visible, the control gets
					// a guide image and a two-pixel outline, shifted by the window's scroll
					// offset. The clip keeps 30 pixels free at the top and bottom and is then
					// reset to the full canvas.
					if (mscs.id / 1000 == 74) {
						ScreenBase sb = mscs.getCtrl(74002);
						if (sb != null && sb.isVisible()) {
							g.setClip(0, 30, MyGameCanvas.cw, MyGameCanvas.ch - 60);
							Business.getBusiness().drawGuideImage(g, sb.px + sb.width + 30, sb.py + 10 - mscs.scrolloffset, 1);
							Utils.drawRect(g, sb.px - 4, sb.py - 4 - mscs.scrolloffset, sb.width + 8, sb.height + 8, Const.colorValArray[2]);
							Utils.drawRect(g, sb.px - 3, sb.py - 3 - mscs.scrolloffset, sb.width + 6, sb.height + 6, Const.colorValArray[2]);
							g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
						}
					}
				}
			}
		if (EntityManager.s_pUser != null)
			EntityManager.s_pUser.singing(g);
		if (Business.getBusiness().isGuide)
			Business.getBusiness().setShowBar(g, Business.getBusiness().barShowTime, Business.getBusiness().startTime);
	}
	
	/**
	 * Searches from the top down and returns the topmost screen with the converted id, or null.
	 * Looking up the message box always gives null, because it is never stacked.
	 */
	public CustomScreen QueryCustomScreen(int idWnd) {
		int idCustomScreen = idWndtoidCtrl(idWnd);
		int nAmount = getCtrlScreenAmount();
		CustomScreen pCtrlScreen;

		for (int i = nAmount - 1; i >= 0; i--) {
			pCtrlScreen = (CustomScreen) m_setCustomScreen.elementAt(i);
			if (pCtrlScreen != null && pCtrlScreen.getID() == idCustomScreen)
				return pCtrlScreen;
		}
		return null;
	}
	
	public CustomScreen openCtrl(int idWnd)
	{
		// delayTime records the open time, which closeCtrl compares against.
		delayTime = System.currentTimeMillis();
		CustomScreen cs = getInstance().QueryCustomScreen(idWnd);
		if (cs == null)
			cs = openCtrl(idWnd, OPEN_FOLD_AND_SHOW, new OnCustomScreen(0, 0, 0, -1));
		return cs;
	}
	public static int openScreenId;
	public CustomScreen openCtrl(int idWnd, byte ucMode, CustomScreen pNewCs)
	{
		openScreenId=idWnd;
		Engine.isbreak = true;
		if (idWnd == CTRL_SHOWUPDATE_WND || idWnd == CTRL_ITEMCTRL_WND)
			isSureCloseWnd = true;
		// Connect status is 0 only for the login and create-role windows, and 1 for all others.
		if (idWnd == CTRL_LOGIN_WND || idWnd == CTRL_CTATEROLE_WND)
		{
			Engine.ConnectStatus = 0;
		} else {
			Engine.ConnectStatus = 1;
		}
		// Only a mode of exactly 2 closes the other windows this way; closeAllScreen keeps the
		// game screen, so it is closed separately.
		if (OPEN_UNFOLD_AND_SHOW == ucMode)
		{	
			closeAllScreen(0);
			closeCtrl(CTRL_GAMESCREEN_WND);
		}
		boolean bOpen = false;
		CustomScreen pCustomScreen = QueryCustomScreen(idWnd);
		if (pCustomScreen != null)
		{bOpen = true;
		}
		
		if (!bOpen && pNewCs != null)
		{
			int indexID=idWnd;
			// The level-two and level-three menus use the layout of menu 28.
			if(CTRL_CURRENYMENU_LEVETHREE_WND==idWnd ||CTRL_CURRENYMENU_LEVETWO_WND==idWnd )
				indexID=CTRL_CURRENYMENU_WND;
			// Opening any other window closes an open menu 28, unless the window is the message
			// box.
			if(indexID!=CTRL_CURRENYMENU_WND&&QueryCustomScreen(CTRL_CURRENYMENU_WND)!=null)
				if(idWnd!=CTRL_MESSAGEBOX_WND)closeCtrl(CTRL_CURRENYMENU_WND);
			pCustomScreen = loadData(pNewCs, indexID);
			
			 // layout not available locally: ask the server for it
			 if (pCustomScreen==null&&loop<3)
			 {
				 // loop counts these requests across all windows; once it reaches three, a missing
				 // layout gives null without a request.
				 PacketProcess.getInstance().createPacket(1608, new MyShort((short)1), new MyInteger(indexID));
				 loop++;
			 }
		} else if (pNewCs != null)
			m_DataUi = null;
		
		if (pCustomScreen != null) {
			// onInit runs only for a newly built screen, while onInitEx runs on every open.
			if (!bOpen)
				pCustomScreen.onInit();
			pCustomScreen.setActive((ucMode & OPEN_SHOW) != 0);
			// Without the fold bit every screen is dropped without being destroyed. With it, an
			// older entry for the same id is removed and the screen is added again at the end, so
			// reopening an open window brings it to the top.
			if ((ucMode & OPEN_FOLD) == 0)
				m_setCustomScreen.removeAllElements();
			else
				removeCtrlScreen(idWndtoidCtrl(idWnd), false, false);
			// The message box stays off the stack; MessageBox stores it in Messagebox.
			if (idWnd != CTRL_MESSAGEBOX_WND)
				m_setCustomScreen.addElement(pCustomScreen);
			pCustomScreen.onInitEx();
			// keep the arena challenger window on top
			if (idWnd != CTRL_ARENACHALLENGER_WND) {
				CustomScreen challengerCS = QueryCustomScreen(CTRL_ARENACHALLENGER_WND);
				if (challengerCS != null) {
					m_setCustomScreen.removeElement(challengerCS);
					m_setCustomScreen.addElement(challengerCS);
				}
			}
			
		} else
			pCustomScreen = null;
		return pCustomScreen;
	}
	
	/**
	 * Because the hide flag is set, the screen is only deactivated and stays on the stack.
	 */
	public void HideCtrl(int idWnd) {
		removeCtrlScreen(idWndtoidCtrl(idWnd), true, true);
	}
	/**
	 * Destroys and removes every screen except the game screen, the arena challenger, window 55
	 * and the screen whose control id equals uncsId. uncsId is a control id, so keeping window 74
	 * needs 74000.
	 */
	public void closeAllScreen(int uncsId) {
		int size = getCtrlScreenAmount();
		for (int i = size - 1; i >= 0; i--) {
			CustomScreen pCustomScreen = (CustomScreen)m_setCustomScreen.elementAt(i);
			if (pCustomScreen.id != idWndtoidCtrl(CTRL_GAMESCREEN_WND)
				&& pCustomScreen.id != idWndtoidCtrl(CTRL_ARENACHALLENGER_WND) && pCustomScreen.id != idWndtoidCtrl(55)
				&& uncsId != pCustomScreen.id) {
				if (pCustomScreen != null) {
					pCustomScreen.destroy();
					m_setCustomScreen.removeElement(pCustomScreen);
				}
			}
		}
		System.gc();
	}
	
	public byte loop;
	public void closeCtrl(int idWnd)
	{
		// When this call comes within 100 ms of the last recorded time, that time is moved to now.
		if (System.currentTimeMillis() - delayTime < 100) {
			delayTime = System.currentTimeMillis();
		}
		// Closing the login tempo window while no game screen is open only clears isSureCloseWnd
		// and leaves the window in place.
		if (idWnd == CTRL_LOGIN_TEMPO_WND && getInstance().QueryCustomScreen(CTRL_GAMESCREEN_WND) == null)
			isSureCloseWnd = false;
		else {
			if (idWnd == Const.CREATE_CHATMENU_WNDID)
				Const.CREATE_CHATMENU_WNDID = 0;
			BusinessOne.strdata = null;
			// The message box is closed by dropping the reference and clearing the help flags,
			// since it is not on the stack.
			if (idWnd == CTRL_MESSAGEBOX_WND)
			{	Messagebox = null;
			GameScreen.m_help=false;
			Business.getBusiness().m_isDisplayHlepMsBox=false;
			GameScreen.getInstance().m_helpImg=null;
			}
			else
				removeCtrlScreen(idWndtoidCtrl(idWnd), false, true);
		}
	}
	
	
	/**
	 * The layout path is pathsStr[1], then the id, then ".ui". The stream holds a main screen
	 * record, then a byte count, then that many control records. A failure while reading controls
	 * is printed, and the partly filled screen is still returned with its soft keys set.
	 */
	private CustomScreen loadData(CustomScreen cs, int idWnd)
	{
		StringBuffer sb = null;
		sb = Utils.AppendStr(sb, Const.pathsStr[1]);
		sb = Utils.AppendStr(sb, idWnd);
		sb = Utils.AppendStr(sb, ".ui");
		String UiPath = sb.toString();
		DataInputStream din;
		try {
			if (m_DataUi != null && idWnd != work.ui.CtrlManager.CTRL_MESSAGEBOX_WND) {
				ZipMe zip = new ZipMe(m_DataUi);
				byte[] Dat = zip.get();
				din = HttpPoster.bufferToDataInputStream(Dat);
				Dat = null;
			} else {
				InputStream in = Utils.loadScriptFile(UiPath);
				din = new DataInputStream(in);
				if (din == null && in == null) return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		CustomScreen pMainScreen = null;
		try {
			pMainScreen = loadMainScreen(cs, din);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null == pMainScreen) return null;
		try {
			// The count is a signed byte, so a value above 127 reads as negative and no controls
			// are loaded.
			byte cont = din.readByte();
			for (int i = 0; i < cont; i++)
				loadScreen(pMainScreen, din);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pMainScreen.setSysCtrls(pMainScreen.leftID, pMainScreen.rightID);
		return pMainScreen;
	}
	/**
	 * The template's newCtrl reads the main screen record and returns the screen to use.
	 */
	public CustomScreen loadMainScreen(CustomScreen cs, DataInputStream dis) throws IOException
	{
		return (CustomScreen) cs.newCtrl(cs, dis);
	}

	/**
	 * Each record is an int id and a byte class flag, followed by data specific to that class.
	 */
	private void loadScreen(CustomScreen pMainScreen, DataInputStream dis) throws IOException
	{
		int py_foot = 0;
		int sid = dis.readInt();
		byte uRef = dis.readByte();
		ScreenBase sb = newScreen(sid, uRef, dis);
		if (sb != null) {
			if ((sb.mode & 0x400) != 0 && uRef == 4)
				((StringList) sb).reSetWH();
			// py_foot is the gap between the control's bottom and the screen's designed bottom,
			// and h is the larger of the screen height and the canvas height.
			if ((sb.mode & 0x4000) != 0 || (sb.mode & 0x8000) != 0)
				py_foot = (short) (pMainScreen.height - sb.py - sb.height);
			int h;
			if (pMainScreen.height < MyGameCanvas.ch) h = MyGameCanvas.ch;
			else h = pMainScreen.height;
			// In screens with mode bit 0x200000 or 0x80000, 0x4000 keeps the control the same
			// distance from the bottom. Example: screen height 200, canvas height 320, control py
			// 150 and height 30 give py_foot 20, h 320, and a new py of 270.
			if ((sb.mode & 0x4000) != 0 && ((pMainScreen.mode & 0x200000) != 0 || (pMainScreen.mode & 0x80000) != 0))
			{
				sb.py = (short) (h - py_foot - sb.height);
			}
			// 0x8000 stretches the control down to py_foot above h; with the numbers above its
			// height becomes 320 - 150 - 20 = 150. Grids change their row amount instead.
			if ((sb.mode & 0x8000) != 0 && ((pMainScreen.mode & 0x200000) != 0 || (pMainScreen.mode & 0x80000) != 0))
			{
				if (uRef == 12) ((Grid) sb)._tensileGridAmount(h - sb.py - py_foot);
				else sb.setWH(0, h - sb.py - py_foot);
			}
			// The screen receives the control's events.
			sb.listener = pMainScreen;
			pMainScreen.addCtrl(sb);
		}
	}

	/**
	 * Flags 2, 4, 7, 11 and 12 build a Button, StringList, Edit, TextEx and Grid; any other flag
	 * gives null, and loadScreen adds nothing for it.
	 */
	private ScreenBase newScreen(int idUI, byte classflag, DataInputStream dis) throws IOException {
		ScreenBase sb = null;
		if (classflag == 2)
			sb = Button.newCtrl(idUI, classflag, dis);
		else if (classflag == 4)
			sb = StringList.newCtrl(idUI, classflag, dis);
		else if (classflag == 7)
			sb = Edit.newCtrl(idUI, classflag, dis);
		else if (classflag == 11)
			sb = TextEx.newCtrl(idUI, classflag, dis);
		else if (classflag == 12)
			sb = Grid.newCtrl(idUI, classflag, dis);
		return sb;
	}
	/**
	 * Destroys every screen and then nulls the stack.
	 */
	public void clean()
	{
		for (int i = getCtrlScreenAmount() - 1; i >= 0; i--)
		{
			CustomScreen pCustomScreen = (CustomScreen)m_setCustomScreen.elementAt(i);
			if (pCustomScreen != null) pCustomScreen.destroy();
		}

		m_setCustomScreen.removeAllElements();
		m_setCustomScreen = null;
	}
	
	/**
	 * Integer division drops the control part, so 74002 gives 74.
	 */
	public int idCtrltoidWnd(int idCtrl)
	{
		return idCtrl / 1000;
	}
	
	public static int idWndtoidCtrl(int idWnd)
	{
		return idWnd * 1000;
	}
	
	/**
	 * Since the message box is never stacked, openCtrl always builds a new one, which then
	 * replaces Messagebox. The title, content, mode and close time go to Business, and the
	 * vertical position comes from messageY.
	 */
	public CustomScreen MessageBox(String title, String content, int mode, int messageX, int messageY ,long time)
	{
		OnCustomScreen pMessageBox = ((OnCustomScreen)openCtrl(CTRL_MESSAGEBOX_WND));
		Messagebox=pMessageBox;
		pMessageBox.onInitEx();
		Business.getBusiness().setAddString(title, content, mode,time , pMessageBox);
		Business.getBusiness().setPospx(messageY, pMessageBox);
		MyGameCanvas.setConnectNowTime(false,false);
		return pMessageBox;
	}

	/**
	 * Shows a countdown box in mode 3065 with control 1004 disabled and control 1005 relabelled
	 * and focused; an index above 2 picks the second title. For an index below 3 it sends packet
	 * 1081 with the user's id, so s_pUser must be set.
	 */
	public void delayMessageBox( ApiEventListener li, byte index) {
		String title = "\u79bb\u5f00\u6e38\u620f";
		if (index > 2) title = "\u5207\u6362\u5206\u7ebf";
		CustomScreen cs = EditBox("\u79d2\u540e" + title + "\uff0c\u6309\u53d6\u6d88\u7ee7\u7eed\u6e38\u620f", "",  idWndtoidCtrl(CTRL_GAMESCREEN_WND) + 65, 0, false, li, null);
		if (cs == null) return;
		cs.disactiveCtrl(1004);
		((Button)cs.getCtrl(1005)).setText("\u53d6\u6d88");
		cs.setFocusedId(1005);
		cs.beginEndTime = System.currentTimeMillis();
		cs.exitIndex = index;
		
		if (index < 3) PacketProcess.getInstance().createPacket(1081, new MyInteger(EntityManager.s_pUser.getID()), new MyByte((byte) 2));
	}
	
	/**
	 * Mode 1, placed 40 pixels above the canvas middle, and closes after closeTime.
	 */
	public CustomScreen MessageBox(String content, long closeTime)
	{
		return MessageBox(null, content, 1 , 0, (MyGameCanvas.ch>>1)-40, closeTime);
	}
	
	/**
	 * Mode 2, closing after 6000 ms.
	 */
	public CustomScreen MessageBox(String title, String content)
	{
		return MessageBox(title , content ,2, 0,(MyGameCanvas.ch>>1)-40,6000);
	}
	/**
	 * The flags make the next key press or pointer release close this box instead of reaching a
	 * window.
	 */
	public CustomScreen HelpMessageBox(String content){
		CustomScreen mscs = MessageBox(null, content, 1 , 0, (MyGameCanvas.ch>>1)-40, 6000);
		Business.getBusiness().m_isDisplayHlepMsBox=true;
		GameScreen.m_help=true;
		return mscs;
	}
	
	/**
	 * Returns null without opening anything when the open edit box has a true MyBoolean in var 0,
	 * or when the business window mode is 3035. Otherwise any open edit box is closed before a new
	 * one is opened, so only one exists at a time.
	 */
	public CustomScreen EditBox(String text, String buttonstr, int mode, int abrogate, boolean edit, ApiEventListener li, String[] listStr) {
		CustomScreen editBox = QueryCustomScreen(CTRL_EDITBOX_WND);
		if (editBox != null) {
			if (editBox.getVarAt(0) != null && ((MyBoolean)editBox.getVarAt(0)).bData)
				return null;

			if (Business.getBusiness().wnd_id_mode == idWndtoidCtrl(CTRL_GAMESCREEN_WND) + 35)
				return null;
		}
		if (editBox != null) closeCtrl(CTRL_EDITBOX_WND);
		editBox = openCtrl(CTRL_EDITBOX_WND);
		Business.getBusiness().editShow(text, buttonstr, mode, abrogate, edit, li, editBox, listStr);
		// Clears the stored key codes so a held key does not act on the new box.
		MyGameCanvas.getInstance().m_serialKeyCode = 0;
		MyGameCanvas.getInstance().m_clickKeyCode = 0;
		return editBox;
	}


	/**
	 * When an edit field is wanted and the box opened, control 1003 gets the input type, and a
	 * nonzero limit sets its character limit.
	 */
	public CustomScreen EditBox(String Text, String Title, int LeftEvent, int RgihtEvent, boolean haveEdit, 
			ApiEventListener Listener, String[] listStr, int InputType, int limit)
	{
		CustomScreen editBox = EditBox( Text, Title, LeftEvent, RgihtEvent, haveEdit, Listener, listStr);
		if(haveEdit&&editBox!=null)
		{
			Edit edit = (Edit) editBox.getCtrl(1003);
			edit.setInputType(InputType);
			if(limit!=0)edit.setCharLimit(limit);
		}
		return editBox;
	}
	/**
	 * Window 265 is always closed and opened again before the text and events are set.
	 */
	public CustomScreen MoneyEditBox(String text, int LeftEvent, int RgihtEvent, ApiEventListener Listener){
		CustomScreen editBox = QueryCustomScreen(265);
		if (editBox != null) closeCtrl(265);
		editBox = openCtrl(265);
		Business.getBusiness().MoneyEditShow(text, LeftEvent, RgihtEvent,Listener,  editBox);
		MyGameCanvas.getInstance().m_serialKeyCode = 0;
		MyGameCanvas.getInstance().m_clickKeyCode = 0;
		return editBox;
	}
	/**
	 * The text control is sized to its content plus 6 and is disabled when text is empty. The
	 * window is then centred vertically: canvas 320, text 40 and button 30 give totalH 70 and py
	 * 125. It returns null in every case.
	 */
	public CustomScreen EditBoxNoAction(String text){
		OnCustomScreen editBox = (OnCustomScreen) QueryCustomScreen(199);
		if (editBox != null) closeCtrl(199);
		OnCustomScreen pCustomScreen;
		TextEx tex;
		Button bt2;
		int totalH=0;
		pCustomScreen=(OnCustomScreen)openCtrl(199);
		pCustomScreen.setFocusControl(2);
		tex = (TextEx) pCustomScreen.getCtrl(1);
		
		if (text != null && !text.equals("")) {
			tex.clean();
			tex.addContent(text);
			tex.setWH(tex.getStringLen(),tex.getTotalHeight()+6);
			totalH+=tex.height;
		}else{
			pCustomScreen.disactiveCtrl(1);
		}
		bt2 = (Button) pCustomScreen.getCtrl(2);
		totalH+=bt2.height;
		pCustomScreen.setPospx(0,(MyGameCanvas.ch-totalH)>>1);
		pCustomScreen.getCtrl(1).setPospx(0,pCustomScreen.py+10);
		pCustomScreen.setWndCtrlPos(1, false, (byte) 0);
		pCustomScreen.setScreenScroll();
		pCustomScreen.height=pCustomScreen.scr_height+10;
		
		return null;
	}
	/**
	 * While the help message box shows, a release only closes it; otherwise the top screen gets
	 * it.
	 */
	public void pointerReleased(int x, int y) {
		CustomScreen cs = getfocusScreen();
		if (Business.getBusiness().m_isDisplayHlepMsBox )
			getInstance().closeCtrl(CTRL_MESSAGEBOX_WND);
		else if (cs != null)
			cs.pointerReleased(x, y);
	}

	public void pointerPressed(int x, int y) {
		CustomScreen cs = getfocusScreen();
		if (cs != null)
			cs.pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y) {
		CustomScreen cs = getfocusScreen();
		if (cs != null)
			cs.pointerDragged(x, y);
	}

	public void keyPressed(int key) {
		if (Business.getBusiness().m_isDisplayHlepMsBox)
			getInstance().closeCtrl(CTRL_MESSAGEBOX_WND);
		else {
			CustomScreen cs = getfocusScreen();
			if (cs != null)
				cs.keyPressed(key);
		}
	}

	public void keyReleased(int key) {
		CustomScreen cs = getfocusScreen();
		if (cs != null)
			cs.keyReleased(key);
	}

	/**
	 * The last stacked screen has focus; the result is null when the stack is empty.
	 */
	public OnCustomScreen getfocusScreen() {
		return m_setCustomScreen.size() == 0 ? null : (OnCustomScreen) m_setCustomScreen.elementAt(m_setCustomScreen.size() - 1);
	}


}
