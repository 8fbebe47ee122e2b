/*
 * Screen logic for one game client's windows: currency exchange, shop and trade lists, guild lists
 * and bulletins, character creation, auto-battle settings, item tips, recharge forms, login
 * progress and bloodline panels. A single lazily created instance holds per-window state in public
 * fields. Each window's init, left-soft-key, menu and destroy handlers read and write that state,
 * the window's numbered variable slots (getVarAt/setVarAt) and controls looked up by numeric id.
 * Most actions end by building a request with PacketProcess or a raw Packet. businessTwoOnInit
 * seeds slots and containers when a window opens and destroyBusinessTwo releases them on close, so
 * a window's builders rely on that opening step having run.
 */
package work.business;

import base.tool.Utils;
import base.utils.MyBoolean;
import base.utils.MyDataType;
import base.utils.MyInteger;

import java.util.Vector;

import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.gameobj.MapObject;
import work.highwnd.InputForm;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.LControlKey;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;
import base.utils.MyByte;
import base.utils.MyShort;
import base.utils.Packet;
import javax.microedition.lcdui.Graphics;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.GameScreen;
import work.gameobj.ItemEx;
import work.gameobj.OtherPlayer;
import work.gameobj.User;
import work.map.MapEx;
import base.utils.MyString;
import javax.microedition.ucutil.commplatform.Util;
import work.gameobj.Skill;
import work.uclwmain.uc.MyMidlet;
import work.ui.OnCustomScreen;
import base.tool.ObjDataPackage;
import base.utils.MyLong;
import work.gameobj.Pet;
import work.uclwmain.uc.Eudemon;

/**
 * Shared state lives in public fields that other handlers read and reset directly; no method here
 * synchronizes access to them.
 */
public class BusinessTwo implements LControlKey {
	/**
	 * No method here assigns it, yet the shop, login, skill and trade handlers below dereference
	 * it without a null check.
	 */
	public Business m_Business;
	public BusinessOne m_BusinessOne;
	
	
	public static int timingLineNums = 0;
	/**
	 * Static scratch vector; it is set to null when recharge window 78 is destroyed.
	 */
	public static Vector m_screenTempVec;
    public byte m_Bus;
	/**
	 * 获取单例
	 *
	 */
	private static BusinessTwo bs = null;
	/**
	 * Creates the instance on the first call and returns that same object afterwards; no locking
	 * is done around the check.
	 */
	public static BusinessTwo getBusiness() {
		if (bs == null)
			bs = new BusinessTwo();
		return bs;
	}
	
	
	/**
	 * Builds exchange window 96. Slot 0 holds the direction (2840 or 2841), which picks the
	 * comma-separated labels from the otherStr resource for the two description texts and the
	 * title. The image rows are built first and the pending-order grid last, because
	 * moneyBuInitGrid10 sets wnd_height before text 96003 is positioned.
	 */
	public void moneyBusinessInit(CustomScreen myScreen){
		myScreen.getCtrl(96005).setMode(256, true);
		myScreen.getCtrl(96008).setMode(256, true);
		myScreen.getCtrl(96010).setMode(131332, true);
		moneyBuLoadImage(myScreen);
		String str[] = new String[4];

		// This window's handlers use indices 16 to 36 of this split line, so the resource needs at
		// least 37 entries in this order.
		String[] string = Utils.splitString(ScreenBase.getFileStr("otherStr",
				"str3", "data1"), ",");
		// The two directions swap labels 28 and 29 between the two description lines and pick
		// title suffix 24 for 2840 or 23 for 2841.
		switch (myScreen.getVarAt(0).getData()) {
		case 2840:
			str[0] = string[34];
			str[1] = Utils.appendString(new String[] { "*0", string[31], "*2",
					string[29], "*0", string[24], "的", string[30] });
			str[2] = Utils.appendString(new String[] { "*0", string[31], "*2",
					string[28], "*0", string[18] });
			str[3] = string[29] + string[24];
			break;
		case 2841:
			str[0] = string[35];
			str[1] = Utils.appendString(new String[] { "*0", string[31], "*2",
					string[28], "*0", string[24], "的", string[30] });
			str[2] = Utils.appendString(new String[] { "*0", string[31], "*2",
					string[29], "*0", string[18] });
			str[3] = string[29] + string[23];
			break;
		default:
		}
		((TextEx) myScreen.getCtrl(96003)).clean();
		((TextEx) myScreen.getCtrl(96006)).clean();
		((TextEx) myScreen.getCtrl(96003))
				.addContent(new StringBuilder(String.valueOf(str[0])).append(
						"_").append(str[1]).toString());
		((TextEx) myScreen.getCtrl(96006)).addString(str[2]);
		myScreen.titleCtrl(str[3], Const.button_str[6], Const.button_str[1]);
		moneyBuInitGrid10(myScreen);
		myScreen.setWndCtrlPos(96003, false, (byte) 0);
	}

	/**
	 * Cached coin images; indices 0 to 3 hold resource ids 6000000, 6020000, 6030000 and 6010000.
	 * Released when window 96 closes.
	 */
	public ImagePointer[] moneyImg;
	
	
	/**
	 * Creates the four image pointers only on the first call and returns the same array until
	 * destroyBusinessTwo(96) sets it back to null.
	 */
	public ImagePointer[] getMoneyImg(){
		if(moneyImg==null){
			 moneyImg = new ImagePointer[] {
					new ImagePointer(6000000), new ImagePointer(6020000),
					new ImagePointer(6030000), new ImagePointer(6010000) };
		}
		return moneyImg;
	}
	
	/**
	 * Fills the two static conversion rows with five buttons: the first three go to cells 0 to 2
	 * of grid 96005, the last two to cells 0 and 1 of grid 96008. Buttons with a null image show
	 * only text, so the first row reads image, "= 100", image and the second reads "X 100", image.
	 */
	private void moneyBuLoadImage(CustomScreen myScreen) {
		Grid moneyEx_1_grid = (Grid) myScreen.getCtrl(96005);
		Grid moneyEx_2_grid = (Grid) myScreen.getCtrl(96008);
		ImagePointer[] image2 = getMoneyImg();
		String[] str = new String[] { "", "= 100", "", "X 100", "" };
		ImagePointer[] image = new ImagePointer[] { image2[0], null, image2[1],
				null, image2[1] };
		for (int i = 0; i < 5; i++) {
			Button button = new Button(str[i], Const.colorValArray[9], 0);
			button.setImage(image[i]);
			if (i < 3)
				moneyEx_1_grid.setGridObj(button, i);
			else {
				moneyEx_2_grid.setGridObj(button, i - 3);
			}
		}
	}

	/**
	 * Rebuilds pending-order grid 96010 from m_moneyBuVec, one row per entry. With no entries the
	 * grid is deactivated, focus moves to button 96009 if it was on the grid, and the window
	 * height ends at the bottom of 96009. Otherwise each row shows coin image 0, the entry's
	 * element 1, coin image 1 and "100", and the window height ends at the grid's bottom.
	 */
	public void moneyBuInitGrid10(CustomScreen myScreen) {
		if (myScreen == null || myScreen.getCtrl(96010) == null)
			return;
		Grid grid10 = (Grid) myScreen.getCtrl(96010);
		grid10.clear();
		if (m_moneyBuVec == null || m_moneyBuVec.size() == 0) {
			if (myScreen.getfocusedID() == 96010) {
				myScreen.setFocusedId(96009);
			}
			myScreen.disactiveCtrl(96010);
			ScreenBase tempBase = myScreen.getCtrl(96009);
			myScreen.wnd_height = tempBase.py + tempBase.height;
			return;
		}
		if (!grid10.isVisible())
			myScreen.activeCtrl(96010);

		// The grid is sized to entries times columns so cell i*colmax+j exists for every row; 3
		// entries in 4 columns need 12 cells.
		int dataSize = m_moneyBuVec.size();
		int colmax = grid10.getSelMaxCol();
		grid10.tensileGridAmount(dataSize * colmax);

		// When the old selection lies past the shrunken grid it moves to the first cell of the
		// last row: with 3 lines of 4 columns it becomes 8.
		if (grid10.getSel() >= grid10.getGridZize())
			grid10.setCurSel((grid10.getSelMaxLine() - 1) * colmax);

		MyDataType[] data = null;

		ImagePointer[] image2 = getMoneyImg();
		ImagePointer[] buttonImage = new ImagePointer[] { image2[0], null,
				image2[1], null };
		// Only slot 1 changes per row. colmax comes from the grid, so a row fills as many of these
		// four slots as the grid has columns.
		String[] buttonStr = new String[] { "", "", "", "100" };
		for (int i = 0; i < dataSize; i++) {
			data = (MyDataType[]) m_moneyBuVec.elementAt(i);
			buttonStr[1] = data[1].toString();
			for (int j = 0; j < colmax; j++) {
				Button button = new Button(buttonStr[j], Const.colorValArray[0], 0);
				button.setImage(buttonImage[j]);
				grid10.setGridObj(button, i * colmax + j);
			}
		}
		myScreen.wnd_height = grid10.height + grid10.py;
	}

	/**
	 * Keeps the count in edit 96007 within the remaining order allowance and relabels the left
	 * soft key: button_str[66] while the order grid has focus, button_str[6] otherwise. Counts of
	 * zero or less are left as typed.
	 */
	public void reflushMoneyBuEdit(CustomScreen myScreen) {
		if (myScreen == null || myScreen.getCtrl(96007) == null)
			return;
		int currentFocusedId = myScreen.getfocusedID();
		Edit editBox = (Edit) myScreen.getCtrl(96007);
		int OfferTime = editBox.getNumString();
		if (OfferTime > 0) {
			editBox.setEditString(new StringBuilder().append(
					getEmoneyExchangeCurrentCount(OfferTime)).toString());
		}
		if (currentFocusedId == 96010)
			myScreen.m_ScreenStr[0] = Const.button_str[66];
		else {
			myScreen.m_ScreenStr[0] = Const.button_str[6];
		}
	}

	/**
	 * Caps a positive request so existing plus new orders never pass ten. With 7 orders a request
	 * of 5 becomes 3; with 10 or more orders any request becomes 0; smaller requests pass
	 * unchanged.
	 */
	private int getEmoneyExchangeCurrentCount(int offerTime) {

		int SetpTime = 0;
		if (m_moneyBuVec != null) {
			SetpTime = m_moneyBuVec.size();
		}

		if (SetpTime >= 10) {
			offerTime = 0;
		} else if (SetpTime + offerTime >= 10)
			offerTime = 10 - SetpTime;
		return offerTime;
	}

	/**
	 * Left-soft-key handler for window 96, chosen by the focused control: the two edits open the
	 * input form, submit button 96009 validates and sends an order, and the order grid opens a
	 * confirmation box whose ids derive from window 96.
	 */
	public void moneyBuLeftCtrl(CustomScreen myScreen) {
		int id = myScreen.getfocusedID();
		String[] string = Utils.splitString(ScreenBase.getFileStr("otherStr",
				"str3", "data1"), ",");

		if (id == 96004 || id == 96007) {
			// When the last key code equals KEY_VALUE[14] no input form opens; otherwise the form
			// gets the edit's length limit, mode 2 and its current text.
			if (MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14]) {
				InputForm.displayable(string[27],
						((Edit) myScreen.getCtrl(id)).getChartLimit(),
						2, ((Edit) myScreen.getCtrl(id))
								.getString().toString(), myScreen);
			}
		} else if (id == 96009) {
			String tipsDes = null;
			// At most ten pending orders are allowed; at ten or more a one-second message names
			// the limit and nothing is sent.
			if (m_moneyBuVec != null && m_moneyBuVec.size() >= 10) {
				tipsDes = Utils.appendString(new String[] { string[25], "10",
						string[26], "!" });
				CtrlManager.getInstance().MessageBox(tipsDes, 1000L);
			} else {
				int param0 = myScreen.getVarAt(0).getData();
				long tSilver = ((Edit) myScreen.getCtrl(96004))
						.getNumString();
				// Each failed check overwrites tipsDes, so when both amounts are missing only the
				// later gold message appears.
				if (tSilver <= 0) {
					tipsDes = new StringBuilder(String.valueOf(string[17]))
							.append(string[16]).toString();
				}
				int tGold = ((Edit) myScreen.getCtrl(96007))
						.getNumString();
				if (tGold <= 0) {
					tipsDes = new StringBuilder(String.valueOf(string[17]))
							.append(string[18]).toString();
				}
				// The limit checks below run only when both amounts are positive, so dividing by
				// tGold never meets zero. For 2841 the gold count may not exceed user parameter 17
				// divided by 100 (2500 allows 25); for 2840 the silver amount may not exceed
				// parameter 15 divided by the gold count.
				if (tipsDes != null) {
					CtrlManager.getInstance().MessageBox(tipsDes, 1000L);
				} else if (param0 == 2841
						&& tGold > EntityManager.s_pUser.getIntParamAt(17) / 100) {
					CtrlManager.getInstance().MessageBox(string[36], 1000L);
				} else if (param0 == 2840
						&& tSilver > EntityManager.s_pUser.getIntParamAt(15)
								/ tGold) {
					CtrlManager.getInstance().MessageBox(
							new StringBuilder(String.valueOf(string[17]))
									.append(string[18]).toString(), 1000L);
				} else {
					// Marks a request as pending, then sends exchange message 1519 with sub-code
					// 2, the direction byte from getMoneyBuType, silver as an int and the gold
					// count through setByte.
					MyGameCanvas.setConnectNowTime(true, false);
					MyDataType[] data = PacketProcess.createMyDataType(4);
					data[0].setShort((short) 2);
					data[1].setByte(getMoneyBuType(myScreen.getVarAt(0)
							.getData()));
					data[2].setInteger(((Edit) myScreen
							.getCtrl(96004)).getNumString());
					data[3].setByte(((Edit) myScreen
							.getCtrl(96007)).getNumString());
					PacketProcess.getInstance().createPacket(1519, data);
				}
			}

		} else if (id == 96010) {
			// The confirmation box opens only when at least one order exists; its ids are window
			// 96's base plus 1 and plus 101.
			if (m_moneyBuVec != null && m_moneyBuVec.size() != 0)
				CtrlManager.getInstance().EditBox(
						string[19],
						"",
						CtrlManager.idWndtoidCtrl(96) + 1,
						CtrlManager.idWndtoidCtrl(96) + 101,
						false, myScreen, null);
		}
	}

	/**
	 * Maps a window type to the operation byte sent to the server: 2840 and 2843 give 2, any other
	 * value gives 1. Both the order request and the trade-list page request use it.
	 */
	public byte getMoneyBuType(int param) {
		byte opType = 1;
		switch (param) {
		case 2840:
		case 2843:
			opType = 2;
			break;
		default:
		}
		return opType;
	}

	/**
	 * 0 while the role's auto-battle grid is being edited, 1 for the pet's; setSkillInfo reads it
	 * to choose whose HP and MP to show.
	 */
	public byte m_skill;
	public Vector m_taskMap;
	public Vector m_taskTask;

	/**
	 * Returns null when the container is null or index is at or past its size; index must not be
	 * negative.
	 */
	public static MyDataType[] getMyDataType(Vector container,
			int index) {
		MyDataType[] data = null;

		if (container != null && index < container.size())
			data = (MyDataType[]) container.elementAt(index);
		return data;
	}

	/**
	 * Entries are MyDataType arrays whose element 0 holds an action id, matched by deteTimingLog.
	 */
	public Vector timingData;
	/**
	 * Removes every entry with the given action id, not just the first: ids [5,7,5] with 5 leave
	 * [7].
	 */
	public void deteTimingLog(int actionID) {
		if (timingData != null) {
			int amount = timingData.size();
			for (int i = 0; i < amount; i++) {
				if (((MyDataType[]) timingData.elementAt(i))[0].getData() == actionID) {
					timingData.removeElementAt(i);
					// 删除后下标回退
					i--;
					// The cached size shrinks with each removal so the loop bound keeps matching
					// the vector.
					amount--;
				}
			}
		}
	}


	/**
	 * Advances the new-player guide after a click on mOldFocusCtrl. Each guide in
	 * EntityManager.s_NewPlayerLead is a Vector of step arrays at indices 0 to size-6, followed by
	 * a type value (size-5), the current step index (size-4), the last matched control code
	 * (size-3) and a highlight flag (size-2). A guide whose index has passed its last step is
	 * removed and j is stepped back so the following guide isn't skipped. The NewPlayerLead
	 * parameter is only reused as the loop variable.
	 */
	public void NewPlayerLead_ClickOK(Vector NewPlayerLead,
			ScreenBase mOldFocusCtrl) {
		// Clicks on controls whose id divided by 1000 is 17 or 58 never advance any guide.
		if (mOldFocusCtrl.id / 1000 == 17
				|| mOldFocusCtrl.id / 1000 == 58) {
			return;
		}
		if (EntityManager.s_NewPlayerLead == null
				|| EntityManager.s_NewPlayerLead.size() <= 0) {
			return;
		}
		for (int j = 0; j < EntityManager.s_NewPlayerLead.size(); j++) {
			NewPlayerLead = (Vector) EntityManager.s_NewPlayerLead
					.elementAt(j);
			int LeadSize = NewPlayerLead.size();
			// The last matched code packs control id and selection as id*10+sel: control 72008 at
			// selection 3 is 720083, and /10 and %10 recover the parts below.
			int index = ((MyInteger) NewPlayerLead.elementAt(LeadSize - 4)).nData;
			int LastCtrlDex = ((MyInteger) NewPlayerLead.elementAt(LeadSize - 3)).nData;
			if (index > NewPlayerLead.size() - 6) {
				int i = NewPlayerLead.size() - 6;
				EntityManager.s_NewPlayerLead
						.removeElement(NewPlayerLead);
				j--;
				continue;
			}
			MyDataType[] data = (MyDataType[]) NewPlayerLead
					.elementAt(index);
			int tCtrlId = data[2].getData();
			// From step 1 on, a click that matches neither the current step's control nor the
			// previously matched control and selection does not advance; the highlight flag is
			// then cleared unless a map object is focused.
			if (index >= 1
					&& (mOldFocusCtrl.id != tCtrlId && (mOldFocusCtrl.id != LastCtrlDex / 10 || (mOldFocusCtrl instanceof StringList
							&& ((StringList) mOldFocusCtrl).getSel() != LastCtrlDex % 10 || mOldFocusCtrl instanceof Grid
							&& ((Grid) mOldFocusCtrl).getSel() != LastCtrlDex % 10)))) {
				((MyBoolean) NewPlayerLead.elementAt(LeadSize - 2)).bData = false;
				if (MapObject.focusedMapObj != null) {
					((MyBoolean) NewPlayerLead.elementAt(LeadSize - 2)).bData = true;
				}
				continue;
			}

			((MyBoolean) NewPlayerLead.elementAt(LeadSize - 2)).bData = true;
			// Step kind in data[0]: 0 needs the click on the step's own visible control, 1
			// advances on any click, 2 handles grids whose cells carry m_LeadSb marks.
			if ((data[0].getData() == 0 && mOldFocusCtrl.id == tCtrlId && mOldFocusCtrl
					.isVisible())
					|| data[0].getData() == 1
					|| data[0].getData() == 2) {
				if (data[0].getData() != 2) {
					// A list or grid advances only when its selection equals data[5] (grids also
					// need data[6] to be 0); other controls advance when they are the step's
					// control and data[6] is 0; kind 1 always advances. Advancing records
					// tCtrlId*10+data[5] as the last matched code.
					if (mOldFocusCtrl instanceof StringList && ((StringList) mOldFocusCtrl)
							.getSel() == data[5].getData()
							|| (mOldFocusCtrl instanceof Grid && ((Grid) mOldFocusCtrl)
									.getSel() == data[5].getData() && data[6].getData() == 0)
							|| data[0].getData() == 1) {
						((MyInteger) NewPlayerLead.elementAt(LeadSize - 4)).nData++;
						((MyInteger) NewPlayerLead.elementAt(LeadSize - 3)).nData = tCtrlId
								* 10 + data[5].getData();
					} else if (!(mOldFocusCtrl instanceof StringList || mOldFocusCtrl instanceof Grid)
							&& mOldFocusCtrl.id == tCtrlId
							&& data[6].getData() == 0) {
						((MyInteger) NewPlayerLead.elementAt(LeadSize - 4)).nData++;
						((MyInteger) NewPlayerLead.elementAt(LeadSize - 3)).nData = tCtrlId
								* 10 + data[5].getData();
					}

				} else {
					// Kind 2 reacts only to grids with mode bit 4: each marked cell in the
					// selected row is unmarked and advances the index once, so a row with two
					// marks moves two steps.
					if (mOldFocusCtrl instanceof Grid) {
						if ((mOldFocusCtrl.mode & 4) != 0) {
							Grid grid = (Grid) mOldFocusCtrl;
							int sel = grid.getSel();
							for (int i = 0; i < grid.getGridZize(); i++) {
								ScreenBase sb = grid.getGridObj(i);
								if ((sel / grid.getSelMaxCol() == i
										/ grid.getSelMaxCol())
										&& sb != null && sb.m_LeadSb) {
									sb.m_LeadSb = false;
									((MyInteger) NewPlayerLead
											.elementAt(LeadSize - 4)).nData++;
								}

							}
						}
					}

				}
				// Once the index passes the last step the guide is removed and j stepped back to
				// keep the scan aligned.
				if (((MyInteger) NewPlayerLead.elementAt(LeadSize - 4)).nData > NewPlayerLead
						.size() - 6) {
					EntityManager.s_NewPlayerLead
							.removeElement(NewPlayerLead);
					j--;
				}
			}
		}
	}

	/**
	 * Advances guides whose type element is 13, 18 or 11 when nIndex is 0 or equals their current
	 * step index, recording the step's control code and setting the highlight flag. The first such
	 * guide that doesn't match ends the whole method instead of moving on. The current step is
	 * read before the type check, so each guide's index must still point inside its vector.
	 */
	public void NewLeadChangeIndex(int nIndex) {

		if (EntityManager.s_NewPlayerLead == null) {
			return;
		}
		for (int j = 0; j < EntityManager.s_NewPlayerLead.size(); j++) {

			Vector NewPlayerLead = (Vector) EntityManager.s_NewPlayerLead
					.elementAt(j);
			int LeadSize = NewPlayerLead.size();

			int index = ((MyInteger) NewPlayerLead.elementAt(LeadSize - 4)).nData;
			MyDataType[] data = (MyDataType[]) NewPlayerLead
					.elementAt(index);

			int tCtrlId = data[2].getData();
			if (((MyDataType) NewPlayerLead.elementAt(LeadSize - 5)).getData() == 13
					|| ((MyDataType) NewPlayerLead.elementAt(LeadSize - 5))
							.getData() == 18
					|| ((MyDataType) NewPlayerLead.elementAt(LeadSize - 5))
							.getData() == 11) {

				if (nIndex == ((MyInteger) NewPlayerLead.elementAt(LeadSize - 4)).nData
						|| nIndex == 0) {
					((MyInteger) NewPlayerLead.elementAt(LeadSize - 4)).nData++;
					((MyInteger) NewPlayerLead.elementAt(LeadSize - 3)).nData = tCtrlId
							* 10 + data[5].getData();
					((MyBoolean) NewPlayerLead.elementAt(LeadSize - 2)).bData = true;
				} else {
					return;
				}
			} else {
				continue;
			}

		}
	}

	/* 打开购买界面 **/
	public void openBuyListWnd(CustomScreen customScreen, int mtype, int shopID, MyDataType[] users) {
		// Opens window 72 when no screen is passed, stores the list type in slot 3 and shop or
		// owner data in slots 4 to 6, then requests the first page. Types 2842 and 2843 are
		// currency-trade lists: focus from 72007 goes down to grid 72021, 2843 swaps that grid's
		// column 0 and 3 widths, and grid 72013's first column absorbs the second, whose width
		// becomes 0.
		CustomScreen myScreen = customScreen;
		if (myScreen == null) {
			myScreen = CtrlManager.getInstance().openCtrl(72);
		}
		myScreen.getVarAt(3).setType(mtype);
		Grid grid15 = (Grid) myScreen
				.getCtrl(72013);
		if ((mtype == 2842) || (mtype == 2843)) {
			myScreen.getCtrl(72007).downID = 72021;
			if (mtype == 2843) {
				Grid grid = (Grid) myScreen
						.getCtrl(72021);
				int z1 = grid.getGridArryWidth(0);
				int z2 = grid.getGridArryWidth(3);
				grid.setGridW(0, z2);
				grid.setGridW(3, z1);
			}
			grid15
					.setGridW(0, grid15.getGridArryWidth(0)
							+ grid15.getGridArryWidth(1));
			grid15.setGridW(1, 0);
		} else if ((mtype == 2902) || (mtype == 2834)) {
			myScreen.getVarAt(6).setType(shopID);
			myScreen.setVarAt(5, users);
		} else {
			// Other types keep the shop id in slot 4; in this branch only 2917 and 2918 reach the
			// slot-5 assignment, since 2902 and 2834 were handled above.
			myScreen.getVarAt(4).setType(shopID);

			if ((mtype == 2902) || (mtype == 2834) || (mtype == 2917)
					|| (mtype == 2918))

				myScreen.setVarAt(5, users);
		}

		buyListWndCreatePacket(myScreen);
	}


	/**
	 * Element 1 is the chosen auto skill's name, shown by setAutoSkillName; set to null when plain
	 * attack (row 0) is picked.
	 */
	public String[] m_skillName;
	public String m_businessPetName;

	/**
	 * Pixel scroll offset of the text on the role creation screen; reset when the text wraps
	 * around or the scroll timer restarts.
	 */
	public int CreateStrPy = 0;

	public MyDataType[] m_synWarData;

	public static boolean m_show_bn;

	public Vector m_mailctrl;

	public int cont;

	public byte m_autoIndex;
	/**
	 * One flag per row of the role auto-battle grid (4 rows of 3 cells); 1 shows the check image
	 * in the row's first cell. Rows 0 and 2 exclude each other and row 3 follows
	 * GameScreen.m_AountBatt_CAPTURE.
	 */
	public int[] AutoButtonRole = new int[] { 1, 0, 0, 0 };
	/**
	 * Same flags for the pet grid's 3 rows; rows 0 and 2 exclude each other.
	 */
	public int[] AutoButtonPet = new int[] { 1, 0, 0 };

	public Vector m_skillGrid;

	public ImagePointer imRoleAuto;

	public ImagePointer imPetAuto;

	public String attRoleAuto;

	public String attPetAuto;

	public Vector m_skillequipmagic;

	public String m_tempskillName;

	/**
	 * Time the level-up panel was built; drawLevelMessage clears the panel on its first draw after
	 * 2000 ms.
	 */
	public long leveltime;
	public TextEx textBack;
	public StringList listBack;
	public Grid levelGridBack;
	public MyDataType[] levelUpdata;
	public TextEx leveluptextBack;

	public StringList leveluplistBack;

	/**
	 * Seconds base of the team PK clock drawn by drawTmpStringTip.
	 */
	public int m_TeamPK_Time;

	/**
	 * Time the clock text was last rebuilt; limits rebuilding to once per second.
	 */
	public long m_TeamPK_HeartTime;

	public boolean m_TeamPK_Bln;
	public String changeColorString;

	public MyDataType[] m_canReceiveTaskDescribe;

	public MyDataType[] BattleInfo;

	public String team_pk_str;

	public int[] m_Auto_skill;

	public int[] m_petAuto_skill;
	/**
	 * 0 hides the team PK clock, 8 counts up, any other positive value counts down.
	 */
	public int m_teamPK_mode = 0;
	public int m_str_index = 0;

	public MyDataType[] PetScore;
	public StringBuffer sb = null;
	/**
	 * Candidate items for the profession-task window; created when window 64 opens and set to null
	 * when it closes.
	 */
	public Vector m_proTaskItemVec = null;

	public Vector m_synBulEventVec = null;

	public static MyDataType[] m_screenTempData;
	public static MyDataType[] m_screenTempData2;
	public Vector m_arenaDesVec = null;

	public MyDataType[] m_arenaChDB = null;

	/**
	 * Pending exchange orders as MyDataType arrays whose element 1 is shown in the order grid. No
	 * method here adds entries; it is read, and set to null when window 96 closes.
	 */
	public Vector m_moneyBuVec = null;

	/**
	 * Amount entries for the SMS recharge menu (status 5); set to null when window 78 closes.
	 */
	public static String[] m_tempStringArray;

	/**
	 * Single tip box shared by all tip builders; a height of 1 or less counts as hidden in
	 * wndTipDraw.
	 */
	public TextEx textexWndTip;
	/**
	 * Values above 1000 show the tip on window m_TipVisbleId % 1000, so 1007 targets window 7;
	 * values below 1 clear and hide it.
	 */
	public int m_TipVisbleId;
	/**
	 * Remaining count shown in window 108's status texts.
	 */
	public int m_CountAttr;
	public String SystemHelpStr = null;
	/**
	 * Help text queued until login finishes; flushLoginTempo shows it once in window 117 and then
	 * clears it.
	 */
	public String SystemHelptext;
	public Vector tempChat = new Vector();

	/**
	 * Lines scrolled by updataRaceInfo; created empty by the constructor.
	 */
	public Vector draw_SYN_About_StrArry;
	public static boolean m_isFastLogin = false;
	/**
	 * Set once request 1529 has been sent after login, so later logins in the same run skip it.
	 */
	public static boolean haveLoginEX = false;
	/**
	 * Reference time for the team PK clock; elapsed seconds are measured from it.
	 */
	public static long m_offset_time;
	
	/**
	 * Creates only the line list and the shared tip box; the per-window vectors stay null until
	 * their windows open.
	 */
	public BusinessTwo(){
		draw_SYN_About_StrArry = new Vector();
		 textexWndTip = new TextEx(100, 0, 1000, 0, 0);
	}
	
	public static Vector m_arenaDesBackUp = null;

	/**
	 * Requests one page of the list in window 72, choosing the message layout from the list type
	 * in slot 3; slot 0 is the page number and slot 2 travels with it. Every call first marks a
	 * request as pending, even for types that send nothing.
	 */
	public void buyListWndCreatePacket(CustomScreen cs){		
		MyGameCanvas.setConnectNowTime(true, false);
		switch(cs.getVarAt(3).getData())
		{
			case 2834:
			case 2917:
				// 2917 uses the 2834 layout with a trailing flag of 1; slot 5 must hold an array
				// with at least two values.
				byte flag = 0;
				if(cs.getVarAt(3).getData() == 2917)
				{
					flag = 1;
				}				
				MyDataType[] varArray = (MyDataType[])cs._getVarAt(5);
				PacketProcess.getInstance().createPacket(1138,cs.getVarAt(4),cs.getVarAt(0),cs.getVarAt(2),new MyInteger(GameScreen.focusedMapObjId),varArray[0],varArray[1],new MyByte(flag));
				break;
			case 2832:
			case 2835:
			case 2809:
				// Sub-code 3 layout puts the focused map object id before shop id, page and slot
				// 2; 2913 and 2915 add a trailing byte 1.
				PacketProcess.getInstance().createPacket(1138,new MyShort((short)3),new MyInteger(GameScreen.focusedMapObjId),cs.getVarAt(4),cs.getVarAt(0),cs.getVarAt(2));
				break;
			case 2913:
			case 2915:
				PacketProcess.getInstance().createPacket(1138,new MyShort((short)3),new MyInteger(GameScreen.focusedMapObjId),cs.getVarAt(4),cs.getVarAt(0),cs.getVarAt(2),new MyByte((byte)1));
					break;		
			case 2902:
			case 2918:
				// 2902 and 2918 carry a variable number of values, so the packet is written field
				// by field: sub-code 26, page, slot 2, focused object id, every slot-5 value, a
				// flag of 1 for 2918, then handed straight to the engine.
				byte packetFlag = 0;
				if(cs.getVarAt(3).getData() == 2918)
				{
					packetFlag = 1;
				}					
				MyDataType[] varArray1 = (MyDataType[])cs._getVarAt(5);
				Packet packet = new Packet();
				packet.init(1138);
				packet.writeShort((short)26);
				packet.writeMyData(cs.getVarAt(0));
				packet.writeMyData(cs.getVarAt(2));
				packet.writeInt(GameScreen.focusedMapObjId);
				for(int i=0;i<varArray1.length;i++)
				{
					packet.writeMyData(varArray1[i]);
				}
				packet.writeByte(packetFlag);
				CmdProcessor.engine.exec(packet.toByteArray());
				break;
		case 2842:
		case 2843:
		{
			// Currency-trade lists send exchange message 1519 with sub-code 4, the page as a
			// short, slot 2 as a byte and the direction byte from getMoneyBuType.
			MyDataType[] myData = PacketProcess.createMyDataType(4);
			myData[0].setShort((short)4);
			myData[1].setShort((short)cs.getVarAt(0).getData());
			myData[2].setByte(cs.getVarAt(2).getData());			
			myData[3].setByte(getMoneyBuType(cs.getVarAt(3).getData()));
			PacketProcess.getInstance().createPacket(1519, myData);
			break;
		}	
		default:
			break;
		}
	}
	
	/**
	 * Left-soft-key handler for recharge window 78, driven by the status in slot 0: 0 maps the
	 * chosen list entry to a status, card statuses 1, 3, 6 and 7 handle input, amount menu and
	 * confirmation, 2 returns to the list, 4 shows a notice box, 5 handles the SMS amount and
	 * confirmation.
	 */
	public void accountReLeftCtrl(CustomScreen cs){
		int fID = cs.getfocusedID();
		
		if (cs.getVarAt(0).getData() == 0) {
			if (fID == 78004) {
				StringList sl = (StringList) cs.getCtrl(78004);
				// Entries are matched by their exact display text, so list text and these literals
				// must agree; the last one compares the text with its final four characters
				// removed.
				String printStr = sl.getVaildPosIndex(sl.getSel());
				if ("神州行卡充值(推荐)".equals(printStr)) {
					accountReInit(cs, 1);
				} else if ("联通卡充值(推荐)".equals(printStr)) {
					accountReInit(cs, 3);
				} else if ("电信卡充值(推荐)".equals(printStr)) {
					accountReInit(cs, 6); // 电信卡充值(推荐)
				} else if ("银行卡充值(推荐)".equals(printStr)) {
					accountReInit(cs, 2);
				} else if ("wap充值".equals(printStr)) {
					accountReInit(cs, 4);
				} else if ("银联卡充值".equals(printStr.substring(0, printStr
						.length() - 4)))  { //银联卡充值(推荐)
					accountReInit(cs, 7);
				}
			}
		} else if (cs.getVarAt(0).getData() == 1
				|| cs.getVarAt(0).getData() == 6|| cs.getVarAt(0).getData() == 3|| cs.getVarAt(0).getData() == 7) {
			// The serial and password edits open the input form unless the last key was
			// KEY_VALUE[14].
			if (fID == 78013||fID == 78015) {
				if(MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14])
					InputForm.displayable(Const.other_str[375], ((Edit) cs.getCtrl(fID))
							.getChartLimit(), 2, ((Edit) cs.getCtrl(fID))
							.getString().toString(), cs);
			} else if (fID == 78016) {
				Button bm = (Button)cs.getCtrl(78016);
				// The amount menu offers 10 to 500 with the unit string appended, placed beside
				// 78016 and shifted by 78017's scroll offset; getAccMoney later parses the chosen
				// text back.
				Engine.getInstance( ).createMenu(bm.px + 40, bm.py + 15 - ScreenBase.getCtrlMovePy(78017), 1, 40, 0, new String[]{10+Const.other_str[512],20+Const.other_str[512],30+Const.other_str[512],50+Const.other_str[512],100+Const.other_str[512],300+Const.other_str[512],500+Const.other_str[512]}, 2048, cs);
			} else if (fID == 78018) {
				// Checks run in order and a later failure overwrites an earlier message, so the
				// amount message wins when several fields are empty. Status 7 never shows the
				// message and goes straight to confirmation.
				String str = null;

				/* 确认 */
				Edit ed0 = (Edit) cs.getCtrl(78013);
				String sy2 = ed0.getString().toString();
				if (sy2 == null || sy2.equals("")) {
					str = "账号不能为空！";
				}
				Edit ed1 = (Edit) cs.getCtrl(78015);
				String sy3 = ed1.getString().toString();
				if (sy3 == null || sy3.equals("")) {
					str = "密码不能为空！";
				}
				  int cardnum = getAccMoney(cs);
				  if(cardnum<=0)
				  {
				  	str = "金额不能为空！";
				  }
				if (str != null && cs.getVarAt(0).getData()!= 7) {
					CtrlManager.getInstance().MessageBox(str, 1000);
				} else {
					
					// The confirmation names the user, card type and amount; box ids are window
					// 78's base plus 2 and plus 102.
					StringBuffer sb=Utils.AppendStr(null,Const.other_str[616]);
			    	Utils.AppendStr(sb,EntityManager.s_pUser.getName());
			    	Utils.AppendStr(sb,"_充值类型：");
			    	if(cs.getVarAt(0).getData()==1)Utils.AppendStr(sb,"神州行充值卡" );
					else if(cs.getVarAt(0).getData()==3)Utils.AppendStr(sb, "联通充值卡");
					else if(cs.getVarAt(0).getData()==6)Utils.AppendStr(sb, "电信充值卡");
					else if (cs.getVarAt(0).getData() == 7) Utils.AppendStr(sb,"银联卡充值");
					Utils.AppendStr(sb,"_充值卡面额：" );
					Utils.AppendStr(sb,cardnum);
					if (cs.getVarAt(0).getData() == 7){
						Utils.AppendStr(sb, "元_*2选择银联充值余额要大于选择面额，否则导致充值失败，您确定充值？");
					}else{
						Utils.AppendStr(sb,"元_*2选择卡面额要和购买的卡金额一致，否则导致卡作废或充值失败，您确定充值？" );
					}
					
			    	CtrlManager.getInstance().EditBox(sb.toString(),"", CtrlManager.idWndtoidCtrl(78)+2, CtrlManager.idWndtoidCtrl(78)+102, false, cs, null);
				}
			}
		} else if (cs.getVarAt(0).getData() == 2) {
			// Status 2 sends the window back to the method list by setting status 0.
			accountReInit(cs, 0);
		} else if (cs.getVarAt(0).getData() == 4) {
			CtrlManager.getInstance().EditBox(Const.other_str[400],"", CtrlManager.idWndtoidCtrl(78)+2, -1, false, cs, null);
		} else if (cs.getVarAt(0).getData() == 5) {
			// Status 5 uses the prepared m_tempStringArray as its amount menu, and confirmation
			// quotes the amount shown in 78017.
			if (fID == 78016) {
				Button bm = (Button)cs.getCtrl(78016);
				Engine.getInstance( ).createMenu(bm.px + 40, bm.py + 15 - ScreenBase.getCtrlMovePy(78017), 1, 40, 0, m_tempStringArray, 2048, cs);
			} else if (fID == 78018) {
				/* 确认 */
				StringBuffer sb=Utils.AppendStr(null,Const.other_str[616]);
		    	Utils.AppendStr(sb,EntityManager.s_pUser.getName());
		    	Utils.AppendStr(sb,"_充值类型：短信充值_*2充值金额：");
		    	Utils.AppendStr(sb,((Button)cs.getCtrl(78017)).getText( ));
		    	Utils.AppendStr(sb,"，是否确定？" );
				CtrlManager.getInstance().EditBox(sb.toString(),"", CtrlManager.idWndtoidCtrl(78)+3, -1, false, cs, null);
			}
		}
	}
	/**
	 * Left-soft-key for list window 72: page edit, jump-to-page button, per-type action menu and
	 * the currency-trade grid.
	 */
	public void buyListWndLeftCtrl(CustomScreen cs) {
		switch(cs.getfocusedID( ))
		{
		case 72012	: 
		{
			if(MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14])
				InputForm.displayable("请输入页数", ((Edit)cs.getCtrl(cs.getfocusedID())).getChartLimit(), 2, ((Edit)cs.getCtrl(cs.getfocusedID())).getString().toString(), cs);
			
			break;
		}
		case 72007:
			// An empty page edit counts as page 1, and the number is clamped to 1 through slot 1's
			// total (typing 9 with 5 pages gives 5) and written back to the edit before the
			// request.
			String pagenum = ((Edit)cs.getCtrl(72012)).getString().toString();
			if(pagenum.equals(""))pagenum = "1";
			int page_number = Integer.parseInt(pagenum);
			if(page_number<=1){
				page_number = 1;
			}
			else if(page_number > cs.getVarAt(1).getData( )){
				page_number = cs.getVarAt(1).getData( );
			}
			cs.getVarAt(0).setType(page_number);
			((Edit)cs.getCtrl(72012)).setEditString(page_number+"");
			buyListWndCreatePacket(cs);
			
			
			break;
		case 72008	: 
		{ 
			// The menu depends on the list type; 2834, 2902, 2917 and 2918 share the same two
			// entries, and 2832 adds an entry for viewing spells.
			String[] xiugai_socket = {Const.button_str[42], Const.button_str[43],Const.button_str[44],  Const.button_str[45],Const.button_str[57]};
			int wnd_type = cs.getVarAt(3).getData( );
			
			if (wnd_type == 2832){
				xiugai_socket = new String[]{ Const.button_str[42], Const.button_str[43],"查看法术",Const.button_str[44],Const.button_str[45],Const.button_str[57]};
			} else if (wnd_type == 2834) {
				xiugai_socket = new String[]{Const.other_str[519],Const.other_str[349]};
			} else if (wnd_type == 2902 || wnd_type == 2918) {
				xiugai_socket = new String[]{Const.other_str[519],Const.other_str[349]};
			} else if (wnd_type == 2917) {
				xiugai_socket = new String[]{Const.other_str[519],Const.other_str[349]};
			}
			
		Engine.getInstance( ).createMenu(-1, -1, 1, 72, 0, xiugai_socket,2048,cs);
		}
			break;
		case 72021:
			// Trade-grid confirmation uses window 72's base plus 7 as its first id and -1 as the
			// second.
			CtrlManager.getInstance().EditBox(Const.other_str[612],"", CtrlManager.idWndtoidCtrl(72)+7, -1, false, cs, null);
			
			break;
		}
		
	}
	
	/**
	 * Pages only while focus is on action button 72008 or trade grid 72021, with slot 0 as page,
	 * slot 1 as total and 1 as the first page; control id 0 is passed for both arrows. A request
	 * goes out only when isFlushPage moved the page.
	 */
	public void isFlushBuyListPage(CustomScreen cs,int index)
	{		
		if(cs.getVarAt(3) == null)
		{
			return;
		}
		if(cs.getfocusedID() != 72008 && cs.getfocusedID() != 72021)
		{
			return;
		}
		if(isFlushPage(cs,index,0,1,0,0,1))
		{
			buyListWndCreatePacket(cs);
		}	
	}
	
	/**
	 * Fills trade grid 72021 with one row per m_Business.m_shopForSold entry, or hides it when
	 * that list is empty. Column 0 keeps element 0 in its upID, column 2 gets colour 9, and
	 * element 1 goes into column 3, or column 0 for type 2843, which also swaps the two coin
	 * images.
	 */
	public void buyListGrid21Init(CustomScreen cs)
	{
		if(m_Business.m_shopForSold.size() > 0)
		{
			cs.activeCtrl(72021, false);
			int amount = m_Business.m_shopForSold.size();
			Grid grid21 = (Grid)cs.getCtrl(72021);
			grid21.clear( );
			grid21.resetIndex();
			int maxcol = grid21.getSelMaxCol();
			grid21.tensileGridAmount(amount * maxcol);
			ImagePointer[] img = getMoneyImg();
			ImagePointer[] image = new ImagePointer[5];		
			image[1] = img[1];
			image[4] = img[0];
			String otherStr[] = Utils.splitString(ScreenBase.getFileStr("otherStr", "str3", "data1"), ",");
			// Column templates: str[gridIndex] is replaced per row, and image slots 1 and 4 hold
			// the two coin images.
			String[] str = new String[]{"100","",otherStr[33],"100",""};
			int gridIndex = 3;//钱在grid的第几列
			int wnd_type = cs.getVarAt(3).getData( );
			
			if(wnd_type == 2843)
			{
				gridIndex = 0;//钱在grid的第0列
				image[1] = img[0];
				image[4] = img[1];
			}
			for(int i = 0;i < amount;i++)
			{
				MyDataType[] tData = (MyDataType[])m_Business.m_shopForSold.elementAt(i);
				str[gridIndex] = tData[1].toString();
				for(int j = 0;j < maxcol;j++)
				{
					Button bm = new Button(str[j], Const.colorValArray[0],0);
					bm.setImage(image[j]);
					if(j == 0)
					{
						bm.upID = tData[0].getData();
					}
					if(j == 2)
					{
						bm.txtColor = Const.colorValArray[9];
					}
					else if(j == gridIndex)
					{
						// The value column takes its full column width and loses mode 2048. In the
						// default layout it also gets mode 256 and image slot 4, and the row stops
						// there, so columns past 3 stay empty.
						bm.setWH(grid21.getGridArryWidth(gridIndex), 0);
						bm.setMode(2048, false);
						if(gridIndex == 3)
						{
							bm.setMode(256, true);
							bm.setImage(image[4]);
							grid21.setGridObj(bm, (i * maxcol + j));
							break;
						}
					}
					grid21.setGridObj(bm, (i * maxcol + j));
				}				
			}
		}
		else
		{
			cs.disactiveCtrl(72021);
		}		
	}
	
	
	/**
	 * Builds the bottom message panel once; while listBack is non-null, later calls do nothing.
	 */
	public void messageBox(String content){
    	if(listBack==null)
    	{
			listBack = new StringList(MyGameCanvas.cw-14,25,MyGameCanvas.cw-4,40,0,0xffffffff);
			textBack = new TextEx(MyGameCanvas.cw-14,80,1000,0,0);
			textBack.addContent(content);			
			textBack.setWH(0, textBack.getTotalHeight( ));
			
			// The frame is 16 px taller than the text, and its bottom sits 30 px above the screen
			// bottom.
			listBack.setWH(0,textBack.getTotalHeight( )+ 16);
			listBack.setPospx(2,MyGameCanvas.ch - listBack.height - 30);
			// Centres the text by its measured width capped at the box width: with width 226 and
			// text 100 px wide, x = (126>>1)+7 = 70.
			int strWidth = textBack.getStringLen( );
			if(textBack.width < strWidth){
				strWidth = textBack.width;				
			}
			textBack.setPospx(( textBack.width - strWidth >> 1 )+7, listBack.py+8);
			listBack.setFocus(false);
			textBack.setFocus(false);
		}    	
	}
	
	/**
	 * Draws only after messageBox has built both parts.
	 */
	public void drawMessage(Graphics g){  
		if(listBack!=null){
			listBack.draw(g);
			textBack.draw(g);
		}
	}
	
    /**
     * Builds the level-up or reward panel once; while leveluptextBack exists new calls are ignored
     * until cleanBattleData runs. Type 1 shows six stats from data indices 5, 6, 10, 11, 3 and 7
     * in two columns; type 2 lists every value but the last in the grid and shows the last in the
     * text under it.
     */
    public void levelUpMessage(MyDataType[] data,byte type){
		if(leveluptextBack==null)
		{
    		leveltime = System.currentTimeMillis( );
    		if(type == 1){
			String str[] = new String[]{Const.other_str[431],Const.other_str[432],Const.other_str[433],Const.other_str[434],Const.other_str[435],Const.other_str[436]};
			int[] str_index = new int[]{5,6,10,11,3,7};			
			leveluptextBack = new TextEx(160,20,1000,0,0);
			leveluptextBack.addContent("*0"+Const.other_str[523]);
			leveluptextBack.setWH(0, leveluptextBack.getTotalHeight( ));
			leveluptextBack.setPospx((MyGameCanvas.cw>>1) - 25, 7);
			
			int index = (MyGameCanvas.cw - 16 ) / 2;
			levelGridBack = new Grid(MyGameCanvas.cw - 16,40,0,0xffffffff);
			levelGridBack.setWL(new int[]{index,index},new int[]{20, 20, 20},new int[]{MyGameCanvas.cw - 16,60});
			levelGridBack.setPospx((MyGameCanvas.cw>>1) - index, leveluptextBack.height + 7);
			levelGridBack.setMode(256, true);
			
			for(int i=0;i<6;i++){
				int textColor = Const.colorValArray[3];	
				Button b_temp = new Button(str[i]+Integer.toString(data[str_index[i]].getData()),80,20,0,0);
				b_temp.txtColor = textColor;
				b_temp.setMode(2048, false);
				levelGridBack.setGridObj(b_temp , i);
			}
    		}
    		else if(type == 2)
    		{
				levelGridBack = new Grid(MyGameCanvas.cw - 16,96,0,0xffffffff);
				leveluptextBack = new TextEx(MyGameCanvas.cw - 21,48,1000,0,0);
				
				int index = (MyGameCanvas.cw - 16 ) / 2;
				levelGridBack.setWL(new int[]{index - 10,index + 10},new int[]{24},new int[]{MyGameCanvas.cw - 16,24});
				levelGridBack.setPospx(8, 7);
				levelGridBack.setMode(256, true);
				
				int i = 0;
				// Cells are rounded up to an even count for the two columns: 5 values give 6
				// cells, no values give 2.
				int len = data.length - 1;
				levelGridBack.tensileGridAmount(len < 1 ? 2 : (len % 2 + len));
				leveluptextBack.setPospx((MyGameCanvas.cw>>1) - index, levelGridBack.height + 7);
				for(;i < len;i++){
					int textColor = Const.colorValArray[0];	
					Button b_temp = new Button(data[i].toString(),80,20,0,0);
					b_temp.txtColor = textColor;
					b_temp.setMode(2048, false);
					levelGridBack.setGridObj(b_temp , i);
				}
				leveluptextBack.addContent(data[len].toString());
				leveluptextBack.setWH(0, leveluptextBack.getTotalHeight( ) + 6);
    		}
		}    	
	}
	
	/**
	 * Skipped while window 24 is on top; the clear happens on the first draw more than 2000 ms
	 * after leveltime.
	 */
	public void drawLevelMessage(Graphics g){  
		if(levelGridBack!=null && CtrlManager.getInstance().getTopWnd(1)!=24)
		{
			Utils.drawFillRect(g, (MyGameCanvas.cw>>1) - (MyGameCanvas.cw-6) / 2, 5, MyGameCanvas.cw-6, levelGridBack.height + leveluptextBack.height, 0, Const.COLOR_WNDBK, Const.COLOR_Button_Focuse_OutTwo);
			levelGridBack.draw(g);
			leveluptextBack.draw(g);
			if((System.currentTimeMillis( ) - leveltime) > 2000)
			{
				cleanBattleData( );
			}
		}
	}

 // 定时器补偿时间

	
	public void cleanBattleData(){
		levelGridBack = null;
		leveluptextBack = null;
		
		levelUpdata = null;
		BattleInfo  = null;
	}
	
	/**
	 * In show mode 4, sets m_ShowIndex false when the other-player count exceeds
	 * MapObject.maxVisibalePlayers and true otherwise; other modes leave it unchanged.
	 */
	public void setDrawPerson(){
		if(GameScreen.m_ShowType == 4){
			if(EntityManager.s_OtherPlayerDB.size() > MapObject.maxVisibalePlayers){
				GameScreen.m_ShowIndex = false;
			}else{
				GameScreen.m_ShowIndex = true;
			}
		}
	}

	/**
	 * Rebuilds the team PK clock text at most once per second and draws the tip every call while a
	 * mode is set. Mode 8 counts up from m_TeamPK_Time; other modes count down and stop updating
	 * below zero, so base 300 with 65 s elapsed shows 235 s.
	 */
	public void drawTmpStringTip(Graphics g){
		if(m_teamPK_mode > 0 &&
			System.currentTimeMillis() - m_TeamPK_HeartTime >= 1000){
				long tempTime;
				if(m_teamPK_mode == 8)
					PKsetString(m_TeamPK_Time+(System.currentTimeMillis() - m_offset_time)/1000);
				else{
					tempTime = m_TeamPK_Time-(System.currentTimeMillis() - m_offset_time)/1000;
					if(tempTime >= 0)
						PKsetString(tempTime);
				}
				m_TeamPK_HeartTime = System.currentTimeMillis();
	    }
		if(m_teamPK_mode != 0)
			GameScreen.getInstance().drawStringTip(g);
	}
	
	/**
	 * Formats seconds as HH:MM:SS after the optional prefix, padding parts below 10 with a zero:
	 * 3725 becomes 01:02:05. Nothing happens while no tip text exists.
	 */
	public void PKsetString(long offTime){
		if(GameScreen.m_StringTipText != null){
			StringBuffer sb = Utils.AppendStr(null, "");
			if(team_pk_str != null)
				Utils.AppendStr(sb, team_pk_str);
			int hour = (int)offTime/3600;
			long rest = offTime%3600;
			if(hour < 10)
				Utils.AppendStr(sb,"0");
			Utils.AppendStr(sb,hour);
			Utils.AppendStr(sb,":");
			// hour is reused for the minutes part.
			hour = (int)rest/60;
			rest = rest%60;
			if(hour < 10)
				Utils.AppendStr(sb,"0");
			Utils.AppendStr(sb,hour);
			Utils.AppendStr(sb,":");
	
			if(rest < 10)
				Utils.AppendStr(sb,"0");
			Utils.AppendStr(sb,rest);
			GameScreen.getInstance().drawStringTipInit(sb.toString());
		}
	}
	/**
	 * Negative modes leave the state unchanged; any other value sets the mode and drops the
	 * prefix.
	 */
	public void team_pk_tip_init(int newMode){
		if(newMode >= 0){
			m_teamPK_mode = newMode;
			team_pk_str = null;
		}
	}
	/*free 掉*/
	public void free_team_pk_tip(){
		// Clearing the mode also stops drawTmpStringTip from refreshing or drawing the clock.
		m_teamPK_mode = 0;
		team_pk_str = null;
		m_TeamPK_Time = 0;
		GameScreen.m_StringTipText = null;
	}
/**
 * 私聊消息到达时重新加载私聊窗口的内容
 */
			public void  addShowMsg(String str,int chatType){
				// Only private chat (type 1) with window 20 open reloads; the size passed is one
				// more than the text's current entry count.
				if(chatType == 1){
					CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(20);
					if(cs != null){
						tempChat = BusinessOne.getBusiness().m_PrivateMsg;
						int size=((TextEx)cs.getCtrl(16)).getVectorSize()+1;
						BusinessOne.getBusiness().chatLoad(16,size,tempChat,cs);
					}
				}			
			}
/**
 * 处理创建角色点击方法
 * 
 * */
			public void setRaceInfo(CustomScreen cs,int clickKey){
			    	// Only grid 10007 has a handler here; clickKey is not used.
			    	switch(cs.getfocusedID()){
				    		case  10007:{
				    			setRoleInfo(cs);
				    		 }
				    		break;
			    	}
			}
	
	
	/**
	 * Refreshes the preview sprites after a change in grid 10007, row = selection / columns. Rows
	 * 0 to 2 rebuild the character sprite from slots 0 to 2, and row 0 also resets slot 4. Row 3,
	 * or row 0 when the selection isn't among cells 3 to 5, rebuilds the companion sprite from
	 * ce_num at slot 0 times 2 plus slot 3.
	 */
	public void setRoleInfo(CustomScreen cs){
			int gridIndex=((Grid)cs.getCtrl(10007)).getSel()/((Grid)cs.getCtrl(10007)).getSelMaxCol();
			if(gridIndex==0||gridIndex==1||gridIndex==2){
				// Sprite id = (v2+1)*100000 + (v0+1)*100 + (v2+1)*10 + v1+1; v0=2, v1=0, v2=1
				// gives 200321.
				int pnan=(((MyInteger)cs.getVarAt(2)).nData+1)*100000+(((MyInteger)cs.getVarAt(0)).nData+1)*100+
						(((MyInteger)cs.getVarAt(2)).nData+1)*10+((MyInteger)cs.getVarAt(1)).nData+1;
				if(gridIndex==0)((MyInteger)cs.getVarAt(4)).nData=0;
				Button bt=(Button)cs.getCtrl(10022);
				bt.removeSpriteImage();
				bt.createSpriteImage(pnan,0,0,0);
				m_Business.PullOnSprite(cs,((MyInteger)cs.getVarAt(0)).nData,((MyInteger)cs.getVarAt(2)).nData,((MyInteger)cs.getVarAt(1)).nData);
				// Frame 6 when slot 0 is 5, otherwise 0 when slot 2 is 0 and 3 when it isn't.
				int frame;
				if(((MyInteger)cs.getVarAt(0)).nData==5)frame=6;
				else if(((MyInteger)cs.getVarAt(2)).nData==0)frame=0;
				else frame=3;
				bt.setFrame(frame);
			}
			if(gridIndex==0&&((Grid)cs.getCtrl(10007)).getSel()/3!=1||gridIndex==3){
				((Button) cs.getCtrl(10023)).removeSpriteImage();
				int[] ce_num= new int[]{732101,732601,731101,731601,730101,730601,734101,734601,733101,733601,735101,735601};
				((Button) cs.getCtrl(10023)).createSpriteImage(ce_num[((MyInteger)cs.getVarAt(0)).nData*2+((MyInteger)cs.getVarAt(3)).nData],0,0,0);
			}
	}
	
	/**
	 * 在创建角色界面滚动绘制说明文字
	 */
	public void updataRaceInfo(Graphics g,CustomScreen cs){
			// Draws draw_SYN_About_StrArry scrolling upward inside text 10008's clip while edit
			// 10006 is visible. Slot 6 holds the scroll start time: at 0 the timer starts and the
			// offset resets, and one second after the start CreateStrPy grows by one pixel per
			// call.
			if(cs != null && cs.getCtrl(10006).isVisible()){
					TextEx tx= (TextEx)cs.getCtl(10008);
					if(tx!=null){		
						g.setClip(tx.px,tx.py+2-cs.scrolloffset,tx.width, tx.height - 7);						
						MyDataType creatTime = cs.getVarAt(6);
						//**********************创建角色*************
						if(creatTime.getData() == 0){
							creatTime.setLong(System.currentTimeMillis());
							CreateStrPy = 0;
						}
							for(int i=0;i<draw_SYN_About_StrArry.size();i++){
								int ty = 0;
								if(((i+4)*Const.fontSmall.charWidth('国')) - CreateStrPy > 0){
									ty=tx.py+(i+3)*Const.fontSmall.charWidth('国')-cs.wnd_move-CreateStrPy-cs.scrolloffset;
								}else{
									ty=tx.py+(i+7+draw_SYN_About_StrArry.size())*Const.fontSmall.charWidth('国')-cs.wnd_move-CreateStrPy-cs.scrolloffset;
									if( ty ==tx.py + Const.fontSmall.charWidth('国')*3){			
										CreateStrPy =0;
									}
								}
								g.drawString((String)draw_SYN_About_StrArry.elementAt(i),tx.px+3,ty,0);
							}
						//**********************创建角色*************
						if(System.currentTimeMillis() - creatTime.getData() > 1000){
							CreateStrPy ++;
						}
						
						// Restores the full-screen clip so later drawing isn't cut to the text
						// box.
						g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);						
					}
			}
	}
	
	/**
	 * Key handler for the server and role creation screen, chosen by the focused control. Slots 0
	 * to 3 hold the values of grid 10007's rows 0 to 3 (six choices in row 0, two in the others)
	 * and slot 9 the server list.
	 */
	public void setCreatRole(CustomScreen cs,int clickKey){
		//传统的模式....常用数据...
			int clan[] = {3,4,5,6,7,8};
			int race[] = {0,1,2};
			int sex[]  = {14,15};
			int pet[]  = {16,17};
			int gridIndex=((Grid)cs.getCtrl(10007)).getSel()/3;
		//服务器列表控件的点击
			if(cs.getFocusControl().id == 10016){
				if(cs.getCtrl(10016).isVisible() && (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1])){
							Vector vec = (Vector)cs._getVarAt(9);
							// Each server takes two grid cells, hence the selection divided by 2.
							// A line count of 1 or less logs in directly and starts the account
							// poster; more records the count in Business.MaxLine and opens a menu
							// of numbered lines, up to nine names.
							MyDataType[] data = (MyDataType[])vec.elementAt(((Grid)cs.getCtrl(10016)).getSel()/2);
							if(data[3].getData() <= 1 ){
							    m_Business.longinGame(cs);
							    Engine.getInstance().tcpAccountPoster.start();
							}else if (data[3].getData() > 1){
								   Business.MaxLine = (byte)data[3].getData();
									String[] meun=new String[data[3].getData()];
									String[] str={"一","二","三","四","五","六","七","八","九"};
									for(int i=0;i<data[3].getData();i++){
										meun[i]=str[i]+"线";
									}
								    Engine.getInstance().createMenu(-1,-1,1,34,0,meun,0x00000800,cs);
							}
				}
			}
			//打开角色名输入框
			else if(cs.getFocusControl().id == 10006 && clickKey == Const.KEY_VALUE[6]){
					InputForm.displayable(Const.other_str[375],10,1,((Edit)cs.getCtrl(10006)).getString().toString(),cs);
				}
			else if(clickKey == Const.KEY_VALUE[1] || clickKey == Const.KEY_VALUE[6]){
						if(cs.getCtrl(10006) != null && cs.getCtrl(10006).isVisible()){
								// Confirming with the name edit visible: a name with a plus sign
								// is rejected, an empty name opens a prompt box, otherwise
								// registration starts; every path returns so the grid handling
								// below doesn't run.
								if(clickKey == Const.KEY_VALUE[1] && cs.getfocusedID() !=10024 ){
												String stredit=((Edit)cs.getCtrl(10006)).getString().toString();
												if(stredit.indexOf("+")!=-1){
													CtrlManager.getInstance().MessageBox("名字不能含加号",2000);
													return;
												}
												if(stredit.equals("")){
													CtrlManager.getInstance().EditBox(Const.other_str[188], "", CtrlManager.getInstance().idWndtoidCtrl(10)+1, CtrlManager.getInstance().idWndtoidCtrl(10)+101, false, cs, null);
													return;
												}														
												else m_Business.reguster(cs);	
										return;
							  }
						}
								//创建角色
							else if(cs.getFocusControl().id == 10024){
								m_Business.setLoginRole(cs);
								String[] meun;
								int grid= ((Grid)cs.getCtrl(10024)).getSel()%3; 
								if(((MyDataType[])m_BusinessOne.m_LoginRole.elementAt(grid))[2].getData()==0){
									meun = new String[]{"创建人物",Const.button_str[1]};
								}else{
									meun = new String[]{"登入","删除人物",Const.button_str[1]};
								}
								Engine.getInstance().createMenu(-1,-1,1,34,0,meun,0x00000800,cs);
								return;
							}
				}
				
				// Left or right on the role slots only reloads the selected slot.
				if(cs.getFocusControl().id == 10024 && (clickKey == Const.KEY_VALUE[2] || clickKey == Const.KEY_VALUE[3])){
								m_Business.setLoginRole(cs);
				}
				if(cs.getFocusControl().id == 10007){
					// The left key, or the left cell of a row with any key but KEY_VALUE[4] and
					// [5], steps the row's value down, wrapping below 0 to 5 for row 0 and to 1
					// for the others.
					if(clickKey == Const.KEY_VALUE[2] || ((Grid)cs.getCtrl(10007)).getSel()%3==0&&clickKey != Const.KEY_VALUE[4]&&clickKey != Const.KEY_VALUE[5]) {	
								((MyInteger)cs.getVarAt(gridIndex)).nData--;
									// Any row 0 change resets row 3 to 0, restarts the scroll
									// timer in slot 6 and sends request 1602 with the new value
									// plus 1.
									if(gridIndex == 0){
										cs.setVarAt(3,new MyInteger(0));	
									}
									if(((MyInteger)cs.getVarAt(gridIndex)).nData < 0){
											if(gridIndex == 0)cs.setVarAt(0,new MyInteger(5));
											else if(gridIndex == 1)cs.setVarAt(1,new MyInteger(1));
											else if(gridIndex == 2)cs.setVarAt(2,new MyInteger(1));	
											else if(gridIndex == 3)cs.setVarAt(3,new MyInteger(1));	
									}
									if(gridIndex == 0){
										cs.setVarAt(6,new MyDataType(0L));
										PacketProcess.getInstance().createPacket(1602,new MyByte((byte)1),new MyInteger(cs.getVarAt(0).getData() +1));
									}
					}else if(clickKey == Const.KEY_VALUE[3] || ((Grid)cs.getCtrl(10007)).getSel()%3==2&&clickKey != Const.KEY_VALUE[4]&&clickKey != Const.KEY_VALUE[5]) {
					((MyInteger)cs.getVarAt(gridIndex)).nData++;
						// Stepping up wraps back to 0 past 5 for row 0 and past 1 for the others.
						if(gridIndex == 0){
							cs.setVarAt(3,new MyInteger(0));	
						}
						switch(gridIndex){
								case 0:{
									cs.setVarAt(6,new MyDataType(0L));
									if(((MyInteger)cs.getVarAt(0)).nData > 5){
										cs.setVarAt(0,new MyInteger(0));
									}
									PacketProcess.getInstance().createPacket(1602,new MyByte((byte)1),new MyInteger(cs.getVarAt(0).getData() +1));
								}
								break;
								case 1:{
									if(((MyInteger)cs.getVarAt(1)).nData > 1){
										cs.setVarAt(1,new MyInteger(0));
									}
								}
								break;
								case 2:{
									if(((MyInteger)cs.getVarAt(2)).nData > 1){
										cs.setVarAt(2,new MyInteger(0));
									}
								}
								break;
								case 3:{
									if(((MyInteger)cs.getVarAt(3)).nData > 1){
										cs.setVarAt(3,new MyInteger(0));
									}
								}
								break;
						}		
					}
				String[] player_attr =Utils.splitString(ScreenBase.getFileStr("player_attr", "str4","data1"),",");
				// Companion options depend on row 0: value 2 gives player_attr entries 20 and 21.
				pet[0] = cs.getVarAt(0).getData() *2 + 16;
				pet[1] = cs.getVarAt(0).getData() *2 + 17;
					// Maps each row's value to its player_attr label index, row 0 to 3..8, row 2
					// to 14 or 15, row 3 to the companion pair, and writes it into the middle cell
					// of the edited row.
					int[] RoleInfo=new int[]{clan[((MyInteger)cs.getVarAt(0)).nData],race[((MyInteger)cs.getVarAt(1)).nData],sex[((MyInteger)cs.getVarAt(2)).nData],pet[((MyInteger)cs.getVarAt(3)).nData]};
					Button b=new Button(player_attr[RoleInfo[gridIndex]],Const.colorValArray[4],0);
					((Grid)cs.getCtrl(10007)).setGridObj(b,gridIndex*3+1);
					// After a row 0 change cell 10 shows the first companion option, matching the
					// reset of row 3.
					if(gridIndex == 0 
						&&((Grid)cs.getCtrl(10007)).getSel()/3 != 1
							&& (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[2]|| clickKey == Const.KEY_VALUE[3])
							){
								Button b1 = new Button(player_attr[pet[0]],Const.colorValArray[4],0);
								((Grid)cs.getCtrl(10007)).setGridObj(b1,10);
				}
				}
			}
	
	/**
	  * 将技能选择显示在屏幕上
	 */
	 public void setAutoSkillName(){
		 // Shows m_skillName[1] as a one-line tip at the screen bottom, 60 px left of centre.
		 textexWndTip.clean();
		 textexWndTip.setWH(Const.fontSmall.stringWidth("*6" + getBusiness().m_skillName[1]),Const.fontSmall.getHeight());
		 textexWndTip.setPospx((MyGameCanvas.cw >> 1)-60,MyGameCanvas.ch -Const.fontSmall.getHeight());
		 textexWndTip.addString("*6" + getBusiness().m_skillName[1]);
	 }
		
	/**
	 * Fills the role and pet auto-battle grids; window 120 and window 107 use different control
	 * ids for the same layout. Each row has a check cell, a label from button_str and an action
	 * text in colour 4.
	 */
	public void setInitAutoButtonWnd(CustomScreen cs){
			Grid grid,gridPet;
			if((cs.id /1000) == 120){
				 grid = ((Grid)cs.getCtrl(120011));
				 gridPet= ((Grid)cs.getCtrl(120014));
			}
			else {
				 grid = ((Grid)cs.getCtrl(107003));
				 gridPet= ((Grid)cs.getCtrl(107006));
			}
			// Window height ends 20 px above the pet grid's bottom.
			cs.wnd_height = gridPet.py+gridPet.height-20;
			int[] str= new int[]{92,93,36,94};
			// Cells 0 to 11 fill the role grid's four rows and 12 to 20 the pet grid's three;
			// cells 4 and 16 show the stored attack image and text when one is set.
			for(int i=0;i<21;i++){
				Button b=new Button("--",Const.colorValArray[9],0);
				if(i<12){
					grid.setGridObj(b,i);
					if(i%3==1){
						b.setText(Const.button_str[str[i/3]]);
						if(attRoleAuto!=null&&i==4){
							b.setImage(imRoleAuto);
							b.setText(attRoleAuto);
						}
					}
				}
				else{
					gridPet.setGridObj(b,i-12);
					if((i-12)%3==1){
						b.setText(Const.button_str[str[(i-12)/3]]);
						if(i==16&&attPetAuto!=null){
							b.setImage(imPetAuto);
							b.setText(attPetAuto);
						}
					}
				}
				if(i%3==2){
						b.setText(Const.button_str[95]);
						b.txtColor=Const.colorValArray[4];
					}
			}
			ImagePointer img=new ImagePointer(5650000);
			// Check marks follow AutoButtonRole; row 3 is also marked whenever capture is on.
			for(int i=0;i<AutoButtonRole.length;i++){
				if(AutoButtonRole[i]==1||i==3&&GameScreen.m_AountBatt_CAPTURE){
					Button b=new Button("",0,0);
					b.setImage(img);
					grid.setGridObj(b,i*3);
				}
			}
			for(int i=0;i<AutoButtonPet.length;i++){
				if(AutoButtonPet[i]==1){
					Button b=new Button("",0,0);
					b.setImage(img);
					gridPet.setGridObj(b,i*3);
				}
			}
	}
	
	/**
	 * Copies element 6's text without minus signs and passes it with the skill record; nothing
	 * happens when getSkill returns null.
	 */
	public void setSkillAttr(CustomScreen cs,byte type){
		MyDataType[] md=getSkill(cs,type);
		if(md!=null){
			StringBuffer sb=new StringBuffer();
			for(int i=0;i<md[6].toString().length();i++){
				char chr=md[6].toString().charAt(i);
				if(chr!='-')sb.append(chr);
			}
			setSkillInfo(cs,md,sb);
		}
	}

			//显示提示的id
     
			//提示文字
         //每3项一组：宠物id、评分、百分比

     public void setSkillInfo(CustomScreen cs,MyDataType[] data,StringBuffer sb)
     {
         // Writes one restore or cost line into text 26005. Element 5 picks the resource (0 MP, 1
         // HP, 2 SP) and element 6 packs kind = value%10 and amount = value/10. Kinds 1 and 2 show
         // a flat amount, 3 and 4 show amount/10 as a percent, other kinds a flat cost; 1253 gives
         // kind 3 and 12%.
         cs.activeCtrl(26005);//技能详细描述
         
         TextEx text=(TextEx)cs.getCtrl(26005);    
         text.setMode(2, true);
         text.clean();
         int type=data[5].getData();
         int num = data[6].getData()/10;
         int Dtype = data[6].getData()%10;
         int cont=0;
         String[] str1={"回复　  ","消耗　  ","回复总","消耗总"};
         String[] str2={"MP","HP","SP"};
         int NowHp=0;
         int MaxHp=0;
         int NowSp=0;
         int MaxSp=0;
         int NowMP=0;
         int MaxMp=0;
         // Role values come from user parameters 10 to 14, with SP out of a fixed 150; pet values
         // come from the fighting pet's info array and SP stays 0/0.
         if(getBusiness().m_skill==0)//人物
         {
             NowMP=EntityManager.s_pUser.getIntParamAt(12);//当前
             MaxMp=EntityManager.s_pUser.getIntParamAt(13);//最大
             NowHp=EntityManager.s_pUser.getIntParamAt(10);//当前
             MaxHp=EntityManager.s_pUser.getIntParamAt(11);//最大
             NowSp=EntityManager.s_pUser.getShortParamAt(14);//当前
             MaxSp=150;//最大
         }else
         {
             NowHp=EntityManager.m_fightEudemonInfo[0].getData();
             MaxHp=EntityManager.m_fightEudemonInfo[1].getData();
             NowMP=EntityManager.m_fightEudemonInfo[2].getData();
             MaxMp=EntityManager.m_fightEudemonInfo[3].getData();
         }
         String[] str3={"当前MP   "+NowMP+"/"+MaxMp,"当前HP   "+NowHp+"/"+MaxHp,"当前SP   "+NowSp+"/"+MaxSp};
         //data[6] 的个位数是类型，其余是数值大小
         if(Dtype==3||Dtype==4)
             text.addContent(str1[Dtype-1]+str2[type]+"的"+num/10+"%"+"_"+str3[type]);
         else if(Dtype==1||Dtype==2)
             text.addContent(str1[Dtype-1]+num+str2[type]+"_"+str3[type]);
         else text.addContent(str1[1]+num+str2[type]+"_"+str3[type]);
         
         if(cont>0)
         {
             text.addContent("冷却："+cont);
         }
         text.setWH(cs.getCtrl(26003).width, text.getTotalHeight()+10);
     }
    
     /**
      * Replaces the role's or pet's auto skill with a new three-value array: skill index, skill
      * level and auto mode.
      */
     public void setAutoSkill(int skillIdex0,int skillLev0,int autoLev,boolean isplayer)
     {
         if(isplayer)
         {
             m_Auto_skill=new int[3];
             m_Auto_skill[0]=skillIdex0;
             m_Auto_skill[1]=skillLev0;
             m_Auto_skill[2]=autoLev;
         }else
         {
             m_petAuto_skill=new int[3];
             m_petAuto_skill[0]=skillIdex0;
             m_petAuto_skill[1]=skillLev0;
             m_petAuto_skill[2]=autoLev;
         }
     }
     /*
      * roleAutoSkillID0角色自动战斗按钮表格，PetAutoSkillID0宠物自动战斗按钮表格
      */
     public void updateAutoButton(CustomScreen cs,int roleAutoSkillID0,int PetAutoSkillID0)
     {
         //角色自动战斗
         if(cs.focusedCtrl.id == roleAutoSkillID0)
         {
             // Marks the role as the owner for setSkillInfo and starts a fresh array with mode 1
             // before the chosen row settles the mode.
             m_skill=0;
             m_Auto_skill=new int[3];
             m_Auto_skill[2]=1;
             // Row = selection/3: row 1 hides the tip, row 0 picks mode 1 and clears the skill
             // name, row 2 picks mode 2, row 3 toggles capture.
             int index=((Grid)cs.getCtrl(roleAutoSkillID0)).getSel();
             if(index/3==1) setTipVisble(0);
             else
             {
                 if(index/3==0)
                 {
                     setAutoSkill(0,0,1,true);
                     getBusiness().m_skillName=null;
                 }
                 else if(index/3==2)
                 {
                     setAutoSkill(0,0,2,true);
                 }else if(index/3==3)
                 {
                     if(GameScreen.m_AountBatt_CAPTURE)
                         GameScreen.m_AountBatt_CAPTURE=false;
                     else GameScreen.m_AountBatt_CAPTURE=true;
                 }
             }
             
             
             // Picking row 0 or 2 clears every checked row other than 3 and then re-marks the
             // chosen one, so only one of rows 0 to 2 stays checked; row 3's mark is cleared
             // whenever capture is off.
             for(int i=0;i<AutoButtonRole.length;i++) 
             {
                 if((AutoButtonRole[i]==1&&(index/3==0||index/3==2)&&i!=3)||(i==3&&!GameScreen.m_AountBatt_CAPTURE))
                 {//全攻击|一键攻击只能设一个
                     AutoButtonRole[i]=0;
                     Button b=new Button("--",Const.colorValArray[9],0);
                     ((Grid)cs.getCtrl(roleAutoSkillID0)).setGridObj(b, i*3);
                 }
             }
             if(AutoButtonRole[index/3]==0&&index/3!=1&&(index/3==0||index/3==2)||(index/3==3&&GameScreen.m_AountBatt_CAPTURE))
             {
                 AutoButtonRole[index/3]=1;
                 Button b=new Button("", 0, 0);
                 b.setImage(new ImagePointer(5650000));
                 ((Grid)cs.getCtrl(roleAutoSkillID0)).setGridObj(b, index/3*3);
             }
         }else if(cs.focusedCtrl.id == PetAutoSkillID0)
         {
             // The pet grid follows the same rules without capture: row 1 hides the tip and rows 0
             // and 2 exclude each other.
             int index=((Grid)cs.getCtrl(PetAutoSkillID0)).getSel();
             m_skill=1;
             if(index/3==1) setTipVisble(0);
             else
             {
                 if(index/3==0)
                 {
                     setAutoSkill(0,0,1,false);
                 }
                 else if(index/3==2)
                 {
                     setAutoSkill(0,0,2,false);
                 }
             }
             
             for(int i=0;i<AutoButtonPet.length;i++) 
             {
                 if(AutoButtonPet[i]==1&&index/3!=1&&(index/3==0||index/3==2))
                 {//全攻击|一键攻击只能设一个
                     AutoButtonPet[i]=0;
                     Button b=new Button("--",Const.colorValArray[9],0);
                     ((Grid)cs.getCtrl(PetAutoSkillID0)).setGridObj(b, i*3);
                 }
             }
             if(AutoButtonPet[index/3]==0&&index/3!=1&&(index/3==0||index/3==2))
             {
                 AutoButtonPet[index/3]=1;
                 Button b=new Button("", 0, 0);
                 b.setImage(new ImagePointer(5650000));
                 ((Grid)cs.getCtrl(PetAutoSkillID0)).setGridObj(b, index/3*3);
             }
         }
     }
     
     /**
      * Writes one colour code into both slots of t_color. On maps with type bit 0x4000000 it uses
      * 4 when isSYN is true and 2 otherwise; elsewhere, when the user has a battle group, 2 for a
      * different group and 4 for the same. Returns true only when neither rule applies and the
      * colours are untouched.
      */
     private static boolean resetNameColor(OtherPlayer oPlayer,User user,int[] t_color,boolean isSYN)
     {
         boolean notSet=false;
         if((MapEx.getInstance().m_Type & 0x4000000)!=0)
         {
             if(isSYN)
             {
                 t_color[1]=4;
                 t_color[0]=4;
             }else
             {
                 t_color[1]=2;
                 t_color[0]=2;
             }
         }else if(user.getBattleGroupFlag()>0)
         {
             if(user.getBattleGroupFlag()!=oPlayer.getBattleGroupFlag())
             {
                 t_color[1]=2;
                 t_color[0]=2;
             }else
             {
                 t_color[1]=4;
                 t_color[0]=4;
             }
         }else
         {
             notSet=true;
         }
         return notSet;
     }
     
     /**
      * Reapplies PK name colours to each other-player entry except objects of type 64.
      */
     public void flushOtherNameColor()
     {
         int cont=EntityManager.s_OtherPlayerDB.size();
         for(int k=0;k<cont;k++)
         {
             MapObject obj=(MapObject)EntityManager.s_OtherPlayerDB.elementAt(k);
             if(obj.GetObjType()!=64 && obj!=null)
             {
                 MapObject.set_PK_nameColor((OtherPlayer)EntityManager.s_OtherPlayerDB.elementAt(k));
             }
         }
     }
     
     /**
      * Refreshes the ranking title only while window 92 is open in a mode below 2.
      */
     public void resolve_user_SYN_rank()
     {
         CustomScreen syncs=CtrlManager.getInstance().QueryCustomScreen(92);
         if(syncs!=null && syncs.getVarAt(0).getData()<2)
         {
             setSynRankTitle(syncs,0);
         }
     }
     
     /**
      * Pages with slot 2 as current page and slot 1 as total; a request goes out only when the
      * page moved.
      */
     public void synRankFlushPage(CustomScreen cs,int index)
     {
         if(cs!=null && cs.getCtrl(92004)!=null && isFlushPage(cs,index,2,1,0,0,1))
         {
             synRankCreatePacket(cs);
         }
     }
     
     /**
      * Marks loading complete while loading window 61 is open; flushLoginTempo acts on that value.
      */
     public void setLoginTempo()
     {
         CustomScreen cs=CtrlManager.getInstance().QueryCustomScreen(61);
         if(cs!=null)
         {
             MyGameCanvas.loadPercent=100;
         }
     }
     
     /**
      * At 100 percent, tears down loading and enters the game: closes all windows, opens main
      * window 3 if absent, resets focus and map objects, sends the post-login request, shows
      * queued help, drops a follow pet with id 999 unless effect bit 0x4000 is set, sends request
      * 1303 and may query the team leader. An exception is only printed, so steps after the
      * failing one are skipped.
      */
     public void flushLoginTempo(CustomScreen cs)
     {
         try
         {
             if(cs!=null && MyGameCanvas.loadPercent>=100)
             {
                 MyGameCanvas.getInstance().renderPercent(100);
                 MyGameCanvas.loadUseImage=null;
                 MyGameCanvas.Backimage=null;
                 CtrlManager.STATUS_USER_STOP=true;
                 CtrlManager.getInstance().closeAllScreen(0);
                 if(CtrlManager.getInstance().QueryCustomScreen(3)==null)
                 {
                     CtrlManager.getInstance().openCtrl(3,(byte)3,GameScreen.getInstance());
                 }
                 m_Business.getVirtual_map_screenPosition();
                 GameScreen.getInstance().reOnInit();
                 MapObject.focusedMapObj=null;
                 MapObject.focuseTempObj=null;
                 MapObject.focuseTempObj1=null;
                 MyGameCanvas.needResetMapObject=true;
                 // Request 1529 goes out at most once per run and only while no animation is set.
                 if(BusinessOne.getBusiness().m_Animation==null && !haveLoginEX)
                 {
                     haveLoginEX=true;
                     PacketProcess.getInstance().createPacket(1529);
                 }
                 if(getBusiness().SystemHelptext!=null)
                 {
                     CustomScreen uncs=CtrlManager.getInstance().openCtrl(117);
                     TextEx text1=(TextEx)uncs.getCtrl(117001);
                     text1.clean();
                     text1.setMode(8,true);
                     text1.addContent(getBusiness().SystemHelptext);
                     uncs.wnd_height=text1.getTotalHeight()+30;
                     getBusiness().SystemHelptext=null;
                 }
                 if((EntityManager.s_pUser.getEffect() & 0x4000)==0 && EntityManager.s_pUser.m_showPet!=null
                         && EntityManager.s_pUser.m_showPet.followPet!=null
                         && EntityManager.s_pUser.m_showPet.getID()==999)
                 {
                     EntityManager.s_pUser.m_showPet.followPet=null;
                     EntityManager.s_pUser.m_showPet=null;
                 }
                 PacketProcess.getInstance().createPacket(1303,new MyByte((byte)7));
                 if(User.autoWalk_QueryTeamFlag && Business.isInATeam()==3)
                 {
                     m_Business.getTeamLeaderID();
                 }
             }
         }catch(Exception ex)
         {
             System.out.println("flushLoginTempo error:"+ex);
         }
     }
     
     /**
      * Replaces the loading window's status text and fits the text's height to it.
      */
     public void setLoginTempoTextInit(String txt)
     {
         CustomScreen cs=CtrlManager.getInstance().QueryCustomScreen(61);
         if(cs!=null && cs.getCtrl(61001)!=null)
         {
             TextEx text=(TextEx)cs.getCtrl(61001);
             text.clean();
             text.addContent(txt);
             text.setWH(0,text.getTotalHeight());
         }
     }
     
     /**
      * Scans the flat triples for the first matching pet id: type 1 returns the second value's
      * text, type 2 the third value with a percent sign, so [9, x, 75] with type 2 gives "75%".
      * Other types, an unknown pet or no data give null.
      */
     public String getPetScore(int petId,byte type)
     {
         String petScores=null;
         if(PetScore!=null)
         {
             for(int i=0;i<PetScore.length;i+=3)
             {
                 if(petId==PetScore[i].getData())
                 {
                     if(type==1)
                     {
                         petScores=PetScore[i+1].toString();
                         return petScores;
                     }
                     if(type==2)
                     {
                         petScores=Integer.toString(PetScore[i+2].getData())+"%";
                         return petScores;
                     }
                 }
             }
         }
         return petScores;
     }
     
     public MyDataType[] getSkill(CustomScreen cs,byte type)
     {
         MyDataType[] result=null;
         Vector vec = null;
         if(vec!= null && vec.size()>0&&((StringList)cs.getCtrl(26003))!=null)
         {
             int cont= vec.size();
             int sel=((StringList)cs.getCtrl(26003)).getSel();
             int ca=0;
             for(int i=0;i<cont ;i++)
             {
                 MyDataType[] skill= (MyDataType[])vec.elementAt(i);
                 if(skill[7].getData()>0 && skill[7].getData()!=20&&skill[9].getData()==0)
                 {
                     if(sel==ca)
                         return skill;
                     ca++;
                 }
             }
         }
         return result;
     }
     
     /**
      * Works only while auto battle is on and pause text 108007 is hidden: 108003 opens settings
      * window 107, 108004 turns auto battle off and closes window 108, 108005 switches to the
      * paused layout (index 2).
      */
     public void setAutobattle(CustomScreen cs) 
     {
         if(cs==null || !GameScreen.m_AountBatt)return ;
         if(cs.getCtrl(108007).isVisible())return ;
         if(cs.focusedCtrl.id == 108003 )
         {
             CtrlManager.getInstance().openCtrl(107);//显示自动设置
         }
         else if(cs.focusedCtrl.id == 108004 )//取消
         {
             GameScreen.m_AountBatt = false;
             CtrlManager.getInstance().closeCtrl(108);
         }
         else if(cs.focusedCtrl.id == 108005 ) //暂停
         {
             m_autoIndex = 2;
             setActiveOrDis(cs,m_autoIndex);
             cs.setWndCtrlActOnDis(108007,1);
         }
     }	
     
     /**
      * Switches window 108 between running (1) and paused (2). Running hides 108007, shows 108001,
      * focuses 108003 and rewrites the remaining count; paused shows 108007, hides 108008 and
      * right-aligns a remaining-count hint in 108009 at the top edge.
      */
     public void setActiveOrDis(CustomScreen cs,byte index) 
     {
         switch(index)
         {
         case 1:  
             cs.setWndCtrlActOnDis(108007,0);
             cs.setWndCtrlActOnDis(108001,1);
             cs.setFocusedId(108003);
             if(((TextEx)cs.getCtrl(108006)).isVisible())
             {
                 ((TextEx)cs.getCtrl(108006)).clean();
                 String[] otherStr_2 = Utils.splitString(ScreenBase.getFileStr("otherStr_2", "str3", "data1"), ",");
                 ((TextEx)cs.getCtrl(108006)).addContent("*9"+otherStr_2[2]+"*2"+Integer.toString(m_CountAttr)+"*9"+Const.other_str[526]);
             }
             break;
         case 2:
             cs.setWndCtrlActOnDis(108001,0);
             cs.disactiveCtrl(108008);
             cs.setWndCtrlActOnDis(108007,1);
             ((TextEx)cs.getCtrl(108007)).clean();
             TextEx text = (TextEx)cs.getCtrl(108009);
             String str = "*9剩 *2"+Integer.toString(m_CountAttr)+Const.other_str[551];
             text.clean();
             // Width is measured on the text without the *9 and *2 colour codes.
             text.setWH(text.txtFont.stringWidth(" 剩 " + Integer.toString(m_CountAttr)+" [5]键恢复 "),0);
             text.setPospx(MyGameCanvas.cw-text.width, 0);          
             text.addString(str);
             break;
         default:
             break;
         }
     }
     /**
      * Returns the hundred-millions part of an item type id as a byte. Negative ids are shifted
      * into the positive int range and offset by 21: -1 gives (2147483647-1+1)/100000000+21 = 42,
      * while 1234567890 gives 12.
      */
     public byte GetLongData(long ItemTypeId)
     {
         int nRet = 0;	
         if ( ItemTypeId < 0 )
         {
             nRet = (int)((Integer.MAX_VALUE+ItemTypeId+1)/100000000 + 21);
         }
         else
         {
             nRet = (int)(ItemTypeId/100000000);
         }
         return ( byte)nRet;
     }
     /**
      * Values below 1 also clear the tip and shrink it to 1x1, which wndTipDraw treats as hidden.
      */
     public void setTipVisble(int visbleid)
     {
         m_TipVisbleId = visbleid;				
         if (m_TipVisbleId < 1)//隐藏提示框
         {
             textexWndTip.clean();
             textexWndTip.setWH(1, 1);
         }
     }
     /**
      * Null hides the tip; otherwise it is placed at the point and filled at width 120. wndID is
      * not used.
      */
     public void getTipInFo(int wndID,int sel_x ,int sel_y,String[] str)
     {
         if(str==null )
         {
             textexWndTip.clean();
             textexWndTip.setWH(0,1);//隐藏提示框
         }else
         {
             int w = 120;
             
             //提示宽度 ,设置提示框显示位置
              textexWndTip.setPospx(sel_x, sel_y); 
              tipWndAddStr(str, w, 0);
         }      
     }
     /**
      * Builds an item tip. Items with a food tip show its underscore-separated parts at width 150.
      * Otherwise the line count depends on type: 100 and 110 get 3, or 4 unidentified; 209 gets 2,
      * or 3 unidentified; others 1; plus one line in the shop when its focused group is 2. A null
      * item hides the tip.
      */
     public void getTipInFo(int wndID,int sel_x ,int sel_y,ItemEx it, int addy)
     {
         if(it==null || it.foodTip==null || "".equals(it.foodTip))
         {
             int ItemIndexMax = 1;
             CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(7);
             // In shop state 1, shop window 252 replaces window 7 for the shop-line check.
             if(Business.shopState==1)//商城
             {
                 cs = CtrlManager.getInstance().QueryCustomScreen(252);
             }
             
             if (it!=null)
             {
                 
                 if ( ( ItemEx.TestType(100,it.itemTypeID) || ItemEx.TestType(110,it.itemTypeID) ))
                 {//神兵
                     if(it.ucIdent==0)//未鉴定
                         ItemIndexMax = 4;//显示行数
                     else 
                         ItemIndexMax = 3;
                 }
                 else  if ( ItemEx.TestType(209,it.itemTypeID))
                 {//宝玉
                     if(it.ucIdent==0)//未鉴定
                         ItemIndexMax = 3;//显示行数
                     else ItemIndexMax = 2;//显示行数
                 }
                 
                 if(Business.shopState==1 && cs!=null&&cs.getfocusedID_new()==2)
                 {
                     ItemIndexMax++;//商城行加一行
                 }
                 
                 int w = Const.fontSmall.getHeight()*8;
                 textexWndTip.setPospx(sel_x, sel_y);
                 String[] str = new String[ItemIndexMax];
                 StringBuffer sb=new StringBuffer();
                 
                 //name
                 Utils.AppendStr(sb, Utils.colorStr(it.itemTypeID));
                 Utils.AppendStr(sb, it.name);
                 String otherStr[]=Utils.splitString(ScreenBase.getFileStr("otherStr","str3","data1"),",");
                 if(it.AddLev!=0)
                     Utils.AppendStr(sb, "+"+it.AddLev);
                 str[0] = sb.toString();
                 //等级
                 if(it.level!=0)
                 {
                     Utils.AppendStr(sb, Utils.byteConvertInt(it.level));
                     Utils.AppendStr(sb,Const.text_str[150]);
                 }else if (ItemEx.TestType(100,it.itemTypeID) || 
                         ItemEx.TestType(110,it.itemTypeID) ||
                          ItemEx.TestType(30,it.itemTypeID))
                     Utils.AppendStr(sb,otherStr[68]);
                 if ( ItemEx.TestType(100,it.itemTypeID) ||	ItemEx.TestType(110,it.itemTypeID)	|| ItemEx.TestType(209,it.itemTypeID))
                 {
                     byte tIdex = GetLongData(it.itemTypeID);
                     if(tIdex>=13&&tIdex<=17) tIdex=19;
                     
                     String EquipName[]=Utils.splitString(ScreenBase.getFileStr("EquipName","str3","data1"),",");
                     str[1] = Utils.AppendStr(null,it.level+"级"+EquipName[tIdex]).toString();
                     if(!(ItemEx.TestType(209,it.itemTypeID)))
                     {//强度
                         str[2]=Utils.AppendStr(null,"实力+"+it.powLev).toString();
                     }
                     if(it.ucIdent==0)
                         str[ItemIndexMax-1]="未鉴定";
                 }
                 //商城可选物品
                 if(Business.shopState==1 && cs!=null&&cs.getfocusedID_new()==2)
                 {
                     String itemName = "";
                     // The shop line takes the vipShopIteninfo text at the position of the last
                     // m_ItemShop entry with the same place, searching from the end.
                     for(int i = m_Business.m_ItemShop.size()-1 ; i>=0;--i)
                     {
                         ItemEx item = (ItemEx)m_Business.m_ItemShop.elementAt(i);
                         if(item.place==it.place)
                         {
                             itemName = m_Business.vipShopIteninfo.elementAt(i).toString();
                             break;
                         }
                     }
                     sb=Utils.AppendStr(null, itemName);
                     str[ItemIndexMax -1]=sb.toString();
                 }
                 // Width grows from eight font heights to 130 when any line has 8 or more
                 // characters.
                 for (int i = 0; i < str.length; i++) {
                     if (str[i]!= null 
                             && str[i].length() >= 8) {
                         w = 130;
                         break;
                     }
                 }//end for
                 tipWndAddStr(str, w, addy);
             }else
             {
                 textexWndTip.clean();
                 textexWndTip.setWH(0, 1);
             }
         }else
         {
             textexWndTip.setPospx(sel_x, sel_y);
             String[] foodStr = Utils.splitString(it.foodTip, "_");
             tipWndAddStr(foodStr, 150, addy);
         }
     }

 // 名称科技提示框是否显示

 // 是否为多团战编辑框



	public void setTipXY(int x, int y, int addY) {

		// Keeps the tip on screen: past the right edge it moves left by its width plus 25; within
		// 36 px of the bottom it moves up by its height and back down by addY; both coordinates
		// end at least 1. At x 200 and width 80 on a 240 screen, x becomes 95.
		if (textexWndTip == null)
			return;
		textexWndTip.px = (short) x;
		textexWndTip.py = (short) y;
		if (textexWndTip.px + textexWndTip.width > MyGameCanvas.cw) {
			textexWndTip.px -= textexWndTip.width + 25;
		}
		if (textexWndTip.py + textexWndTip.height > MyGameCanvas.ch - 36) {
			textexWndTip.py -= textexWndTip.height;
			textexWndTip.py += addY;
		}
		textexWndTip.px = (short) (textexWndTip.px > 0 ? textexWndTip.px : 1);
		textexWndTip.py = (short) (textexWndTip.py > 0 ? textexWndTip.py : 1);
	}

	// 绘制提示窗
	public void wndTipDraw(Graphics g, int wndId, boolean drawKey) {
		// Draws only when m_TipVisbleId targets this window (above 1000, remainder equal to wndId)
		// and the tip has content, and then only while the focused control has name flag 12 or 4
		// with window 28 closed, or window 26 is open, or drawKey forces it.
		if (m_TipVisbleId <= 1000)
			return;
		if (m_TipVisbleId % 1000 != wndId)
			return;
		if (textexWndTip.height <= 1)
			return;
		OnCustomScreen cs = (OnCustomScreen) CtrlManager.getInstance()
				.QueryCustomScreen(wndId);

		if (cs != null) {
			if (((cs.getFocusControl() != null && (cs.getFocusControl()
					.getNameflag() == 12 || cs.getFocusControl()
					.getNameflag() == 4) && CtrlManager.getInstance()
					.QueryCustomScreen(28) == null)
					|| (CtrlManager.getInstance()
							.QueryCustomScreen(26) != null) || drawKey)) {
				Utils.drawSEMITransBK(g, textexWndTip.px - 2, textexWndTip.py,
						textexWndTip.width - 1, textexWndTip.height + 1,
						textexWndTip.width - 1,0);
				g.setColor(Const.COLOR_Button_Focuse_BK);

				g.drawRect(textexWndTip.px - 2, textexWndTip.py,
						textexWndTip.width - 2, textexWndTip.height);

				textexWndTip.draw(g);
			}
		}
	}

	// 设置提示窗的属性
	public void tipWndAddStr(String[] str, int w, int addy) {
		// Resets the tip to width w, adds each string's underscore-separated pieces as separate
		// lines, then sets the height to the total and the width to the longest line plus 5 before
		// re-clamping its position. Null input leaves an empty tip of height 1.
		textexWndTip.clean();
		textexWndTip.setWH(w, 1);
		if (str == null)
			return;
		for (int i = 0, cont = str.length; i < cont; i++) {
			String[] tmp = Utils.splitString(str[i], "_");
			for (int k = 0; k < tmp.length; k++) {
				textexWndTip.addString(tmp[k]);
			}
		} // end for

		textexWndTip.setWH(0, textexWndTip.getTotalHeight());
		int maxWidth = textexWndTip.getStringLen();

		textexWndTip.setWH(maxWidth + 5, 0);
		setTipXY(textexWndTip.px, textexWndTip.py, addy);
	}

	/*判断一个整数为几位数*/
	public int getValNum(int valNum) {

		// Divides by growing powers of ten until the quotient is 0: 345 stops at 1000 on the third
		// pass and returns 3; 0 to 9 return 1. Negative values count the same digits because
		// division truncates toward zero.
		int count = 1;
		int i = 0;
		for (i = 0; i < 32; i++) {
			count *= 10;
			if (valNum / count == 0)
				break;
		}
		return i + 1;
	}

	/*技能与天赋查看主控*/
	public void petSkillAndTalenLookList(CustomScreen cs) {
		// Fills skill grid 66007 with three cells per m_Business.s_skillLearn entry, or hides it
		// when the list is empty; the page text is set first either way. The icon stores elements
		// 0, 2, 3 and 4 in its up, down, left and right ids; the name uses colour 2 when element 6
		// is 0, except for slot-5 actions 1, 2 and 4 where every entry counts as learnable; the
		// third cell shows element 2/element 3.
		resetPageString(cs, cs.getVarAt(0).getData(), cs.getVarAt(1)
				.getData());

		if (m_Business.s_skillLearn.size() > 0) {
			cs.activeCtrl(66007, true);
		} else {
			cs.disactiveCtrl(66007);
			return;
		}
		int size = m_Business.s_skillLearn.size();

		Grid grid = (Grid) cs.getCtrl(66007);
		grid.tensileGridAmount(grid.getSelMaxCol() * size, false);
		int action = cs.getVarAt(5).getData();
		for (int i = 0; i < size; i++) {
			int canStudy = 1;
			MyDataType[] my = (MyDataType[]) m_Business.s_skillLearn
					.elementAt(i);

			if (action != 1 && action != 2 && action != 4) {
				canStudy = my[6].getData();
			}
			Button b_img = new Button("", 18, 18, 0, 0);

			b_img.upID = my[0].getData();
			b_img.downID = my[2].getData();
			b_img.leftID = my[3].getData();
			b_img.rightID = my[4].getData();

			b_img.setImage(Skill.getSkillTypeImageIndex(my[1].getData()));
			grid.setGridObj(b_img, i * 3);

			grid.setGridObj(new Button(my[5].toString(),
					Const.colorValArray[canStudy == 0 ? 2 : 9], 0),
					i * 3 + 1);
			StringBuffer sb = Utils.AppendStr(null, my[2].getData());
			Utils.AppendStr(sb, "/");
			Utils.AppendStr(sb, my[3].getData());
			grid.setGridObj(new Button(sb.toString(), Const.colorValArray[9], 0),
					i * 3 + 2);
		}
	}

	// ///////////////////////////////////Utils///////////////////////////////////

	// 根据选中的Pet ID 号取得相应的数据
	public MyDataType[] getSelectPetData(int petID) {

		// Returns the first m_skillGrid entry whose element 0 equals petID, or null when none
		// matches or the list is empty.
		MyDataType[] types = null;
		if (m_skillGrid == null || m_skillGrid.size() == 0)
			return types;
		for (int i = 0, size = m_skillGrid.size(); i < size; i++) {
			MyDataType[] data = (MyDataType[]) getBusiness().m_skillGrid
					.elementAt(i);
			if (data[0].getData() == petID) {
				return data;
			}
		}
		return types;
	} // end getSelectPetData()

	// ======================= 多团战    ===================================
	public void updataTeamPK() {// 进入编辑框
		// Opens the team PK edit box once window 3 is on top, clearing the flag so it opens once
		// per request.
		if (m_TeamPK_Bln) {
			CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(3);

			if (CtrlManager.getInstance().getTopWnd(1) == 3) {// 显示编辑框后
																// 调用
				m_TeamPK_Bln = false;
				CtrlManager.getInstance().EditBox(
						Const.other_str[370],
						"",
						CtrlManager.idWndtoidCtrl(3) + 41,
						CtrlManager.idWndtoidCtrl(3) + 42, false, cs,
						null);
			}
		}
	}

	// ======================== 融合 相关 ==============================
	/**
	 * * 判读当前选中Pet 是否 可以进入 融合
	 * 
	 * @param tempData
	 * @param itemID
	 * @return
	 */
	public boolean isCanFuse(MyDataType[] tempData, int itemID) {
		// True when any element of tempData equals itemID; null data gives false.
		boolean z = false;
		if (tempData != null) {

			for (int i = tempData.length - 1; i >= 0; i--) {

				if (itemID == tempData[i].getData()) {

					return true;
				}
			}
		}
		return z;
	}

	// 显示块与块之间 点云效果
	public void drawCloud(Graphics g, CustomScreen cs) {
		// Draws three clouds with x in slots 0 to 2 and y in slots 3 to 5, moving each left by one
		// pixel per call. A cloud past x -50 respawns at the screen width plus 30 for odd i plus
		// RandGet(100), with y at RandGet(30) plus 50*i.
		for (int i = 0; i < 3; i++) {
			Utils.drawImage(g, ImagePointer
					.getImageStoreEx(5790000), cs.getVarAt(
					i + 0).getData(), cs.getVarAt(i + 3).getData());
			((MyInteger) cs.getVarAt(i + 0)).nData--;
			if (((MyInteger) cs.getVarAt(i + 0)).nData < -50) {
				cs.setVarAt(i + 0, new MyInteger(MyGameCanvas.cw + i % 2 * 30
						+ Utils.RandGet(100)));
				cs.setVarAt(i + 3, new MyInteger(Utils.RandGet(30) + i * 50));
			}
		}
	}

	// 判断是否第一次登陆游戏
	public boolean isFirstGame() {
		// No stored login account record counts as the first run.
		String[] s = Utils.getRmsStrArr("PET_OL_Login_Acount", 1, 0);
		return s == null;
	}

	// 登陆页面左兰键功能
	public void loginLeftSoft(OnCustomScreen cs) {
		// Focus 1 (login) and 2 (guest) both reset the network and start platform login only when
		// resetNet returns false; 3 opens registration window 110, 4 exits.
		byte foucId = cs.getfocusedID_new();
		// 1.登陆
		if (foucId == 1) {
			boolean net = Business.getBusiness().resetNet();
			if (!net) {
				Util.Login(MyMidlet.m_Midlet);
			}

		}
		// 2.游客登陆
		else if (foucId == 2) {
			boolean net = Business.getBusiness().resetNet();
			if (!net) {
				Util.Login(MyMidlet.m_Midlet);
			}
		}
		// 3.注册
		else if (foucId == 3) {
			CtrlManager.getInstance().openCtrl(110);
		}
		// 4.退出
		else if (foucId == 4) {
			GameScreen.midletExit(EntityManager.m_exitGame_address);
		}
	}

	// 升级URI
	public void updateInfo() {
		// Starts an application update when the selected entry of list 1006 reads "自动更新"; window 1
		// is closed afterwards in every case.
		CustomScreen editBox = CtrlManager.getInstance().QueryCustomScreen(
				1);
		StringList stringlist = (StringList) editBox
				.getCtrl(1006);
		if (editBox != null) {
			if (stringlist.getStringArray()[stringlist.getSel()]
					.equals("自动更新")) {
				MyMidlet.m_Midlet.update();
			}
		}
		CtrlManager.getInstance().closeCtrl(1);
	}

	/**
	 * 增加菜单的品质框架
	 * */
	public void addMenuQuality(CustomScreen cs, int Wnd_Type) {
		// Centres menu grid 71003 and keeps its y in slot 0. Types 2835, 2832 and 2915 relabel
		// button 71006 (other_str 535 for 2832 and 2915, 537 for 2835) and hide 71007.
		Grid grid2 = (Grid) cs.getCtrl(71003);
		grid2.setPospx(MyGameCanvas.cw - grid2.width >> 1, MyGameCanvas.ch
				- grid2.height >> 1);// 计算菜单位置
		cs.getVarAt(0).setType(grid2.py);
		if (Wnd_Type == 2835 || Wnd_Type == 2832
				|| Wnd_Type == 2915) {
			int strIndex = 537;
			if (Wnd_Type == 2832 || Wnd_Type == 2915) {
				strIndex = 535;
			}
			((Button) cs.getCtrl(71006))
					.setText(Const.other_str[strIndex]);
			cs.disactiveCtrl(71007);
		}
	}

	public void loginHelpLeftCtrl(CustomScreen cs) {
		if (cs != null && cs.getCtrl(110001) != null) {
			int getfocusedID = cs.getfocusedID();
			if (getfocusedID == 110001) {
				CtrlManager.getInstance().EditBox(
						Const.other_str[400],
						"",
						CtrlManager.idWndtoidCtrl(110) + 2,
						CtrlManager.idWndtoidCtrl(110) + 102, false, cs,
						null);
			}
		}
	}

	/**
	 * 特装更新
	 * */
	public void specialClothes(String sb, CustomScreen cs) {
		// Shows each underscore-separated part as its own entry in text 102001 and sets the window
		// height to the text plus 40; null leaves the text empty.
		TextEx textex = (TextEx) cs.getCtrl(102001);
		textex.clean();
		if (sb != null) {
			String[] st_clothes = Utils.splitString(sb, "_");
			for (int i = 0; i < st_clothes.length; i++) {
				textex.addContent(st_clothes[i]);
			}
		}
		cs.wnd_height = ((TextEx) cs.getCtrl(102001))
				.getTotalHeight() + 40;
	}

	// 同盟信息主控
	public void sYN_listInit(CustomScreen cs) {
		// Titles and labels first, then list contents, then a refresh with index 0, which only
		// updates page text and arrow colours because isFlushPage returns false for index 0.
		sYN_listTextInit(cs);
		sYN_listStringListInit(cs);
		sYN_listFlushPage(cs, 0);
	}

	// 同盟信息的 标题名称设定
	public void sYN_listTextInit(CustomScreen cs) {
		if (cs != null) {
			// The mode in slot 0 picks the title in m_ScreenStr[2] and the button labels; modes 2,
			// 3 and 7 set 82003 to state 0, while modes 1, 4 and 5 hide 82008.
			switch (cs.getVarAt(0).getData()) {
			case 1:
				cs.m_ScreenStr[2] = Const.text_str[94];
				cs.disactiveCtrl(82008);
				((Button) cs.getCtrl(82002))
						.setText(Const.syn_rank_str[0]);

				((Button) cs.getCtrl(82003))
						.setText(Const.other_str[212]);

				break;

			case 2:
			case 3:
			case 7:
				cs.m_ScreenStr[2] = "周围帮派";
				cs.getCtrl(82006).setMode(131328, true);
				((Button) cs.getCtrl(82002))
						.setText(Const.text_str[145]);

				cs.setWndCtrlActOnDis(82003, 0);
				break;
			case 4:
				cs.m_ScreenStr[2] = Const.text_str[143];
				cs.disactiveCtrl(82008);
				((Button) cs.getCtrl(82002))
						.setText(Const.syn_rank_str[0]);

				((Button) cs.getCtrl(82003)).setText(Const.other_str[212]);
				break;
			case 5:
				cs.m_ScreenStr[2] = Const.text_str[144];
				cs.disactiveCtrl(82008);
				((Button) cs.getCtrl(82002))
						.setText(Const.syn_rank_str[0]);

				((Button) cs.getCtrl(82003)).setText(Const.other_str[212]);
				break;
			default:
				break;
			}
		}
	}

	/** 给stringlist添加数据 */
	public void sYN_listStringListInit(CustomScreen cs) {
		// Mode 1 only: a rank 0 user keeps every existing entry plus one more slot, others lose
		// the first entry, and the last slot becomes text_str[94]. {a,b,c} becomes {a,b,c,X} for
		// rank 0 and {b,c,X} otherwise.
		StringList stringList;
		String[] stringArrayTmp;
		String[] stringArray;
		if (cs != null) {

			switch (cs.getVarAt(0).getData()) {
			case 1:
				stringList = (StringList) cs.getCtrl(82007);
				stringArrayTmp = stringList.getStringArray();
				String[] ss = new String[stringArrayTmp.length + 1];
				if (EntityManager.s_pUser.get_SYN_rank() == 0) {// 创始人
					stringArray = new String[stringArrayTmp.length + 1];
					System.arraycopy(stringArrayTmp, 0, stringArray, 0,
							stringArrayTmp.length);
				} else {
					stringArray = new String[stringArrayTmp.length];
					System.arraycopy(stringArrayTmp, 1, stringArray, 0,
							stringArrayTmp.length - 1);
				}
				stringArray[stringArray.length - 1] = Const.text_str[94];
				stringList.setWH(0, stringList.getTotalHeight()
						+ stringList.getFontHeigh());
				stringList.addStringArray(stringArray);
				break;
			default:
				break;
			}
		}
	}

	/** 刷新页面项目 */
	public void sYN_listFlushPage(CustomScreen cs, int index) {
		// For modes 1, 2, 3, 6, 7 and 8, pages with slot 1 as page and slot 2 as total and always
		// refreshes the page text, but requests data only when the page moved: 1136 for modes 1
		// and 6, 1700 for mode 8. Slot 1 must be a MyByte, as businessTwoOnInit(82) sets it.
		int action;
		boolean isFlushPage;
		if (cs != null && cs.getCtrl(82006) != null) {
			action = cs.getVarAt(0).getData();
			if (action == 8 || action == 1 || action == 2 || action == 3
					|| action == 6 || action == 7) {
				isFlushPage = isFlushPage(cs, index, 1, 2, 0,
						0, 1);
				resetPageString(cs, cs.getVarAt(1).getData(), cs.getVarAt(2)
						.getData());

				if (isFlushPage) {
					switch (action) {
					case 1:
					case 6:
						PacketProcess.getInstance().createPacket(
								1136,
								new MyByte((byte) 1),
								(MyByte) cs.getVarAt(1),
								new MyByte(Const.TEAMLIST_PER_PAGE_AMOUNT));
						break;
					case 8:
						PacketProcess.getInstance().createPacket(
								1700,
								new MyByte(Const.MSG_SYNRELATIONLIST_QUERY),
								new MyShort(Const.TEAMLIST_PER_PAGE_AMOUNT),
								new MyShort((short) cs.getVarAt(1).getData()));
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * 重置页面数字 翻页组件取的是字符串变量 需要手动设置 index 页码 totalPage 总页数 所有翻页组件取的都是同一变量
	 */
	public void resetPageString(CustomScreen cs, int index, int totalPage) {
		// Writes "index/total", such as "2/5"; with a total below 1 the previous text stays.
		if (totalPage >= 1) {
			StringBuffer sb = Utils.AppendStr(null, index);
			Utils.AppendStr(sb, "/");
			Utils.AppendStr(sb, totalPage);
			cs.m_pageString = sb.toString();
		}
	}

	/**
	 * 某些不设置m_pageString的翻页 根据标记刷新
	 * index翻向 m_vecVar_page_index页数 m_vecVar_page_amount总页数 uid_last 上一页
	 * uid_next 下一页 minPage 起始页
	 */
	public static boolean isFlushPage(CustomScreen cs, int index,
			int m_vecVar_page_index, int m_vecVar_page_amount, int uid_last,
			int uid_next, int minPage) {
		// Moves the page in slot m_vecVar_page_index by index within minPage and the total in slot
		// m_vecVar_page_amount, returning whether the page was written. Page 3 of 5 with +1
		// becomes 4 and returns true; page 5 with +1 returns false; index 0 always returns false.
		// When the arrow controls exist they are reset to colour 4 and greyed with colour 10 at
		// either end.
		boolean z;
		int maxIndex;
		int nowIndex;
		maxIndex = cs.getVarAt(m_vecVar_page_amount).getData();
		nowIndex = cs.getVarAt(m_vecVar_page_index).getData() + index;
		if (nowIndex < minPage || nowIndex > maxIndex) {
			nowIndex -= index;
		}
		if (cs.getCtrl(uid_last) != null) {
			cs.getCtrl(uid_last).txtColor = Const.colorValArray[4];
			cs.getCtrl(uid_next).txtColor = Const.colorValArray[4];
			if (nowIndex == minPage) {
				cs.getCtrl(uid_last).txtColor = Const.colorValArray[10];
			}
			if (nowIndex == maxIndex) {
				cs.getCtrl(uid_next).txtColor = Const.colorValArray[10];
			}
		}

		if (index == 0
				|| (index < 0 && cs.getVarAt(m_vecVar_page_index).getData() == minPage)
				|| (index > 0 && cs.getVarAt(m_vecVar_page_index).getData() == maxIndex)) {
			z = false;
		}

		else {
			cs.getVarAt(m_vecVar_page_index).setType(nowIndex);
			z = true;
		}
		return z;
	}

	/** 开启editbox的response */
	public void openSYN_listEditBox(CustomScreen cs, String synName,
			String action, String relation, byte editMode) {// 把所要打开的同盟名字存起来
		// Keeps the guild name in slot 3 for send_SYN_relation_action and confirms with window
		// 82's base plus editMode as the first id.
		cs.setVarAt(3, new MyString(synName));
		StringBuffer sb = Utils.AppendStr(null, Const.other_str[310]);
		Utils.AppendStr(sb, synName);
		Utils.AppendStr(sb, action);
		Utils.AppendStr(sb, relation);
		Utils.AppendStr(sb, Const.other_str[314]);
		Utils.AppendStr(sb, "？");
		CtrlManager.getInstance().EditBox(sb.toString(), "",
				CtrlManager.idWndtoidCtrl(82) + editMode, 0, false, cs, null);
	}

	/** 发送同盟操作消息 */
	public void send_SYN_relation_action(short action, CustomScreen cs) {

		// 发消息
		PacketProcess.getInstance().createPacket(1107, new MyShort(action),
				(MyString) cs.getVarAt(3));
		// 重置相关变量
		cs.setVarAt(3, new MyString(""));
		CtrlManager.getInstance().closeCtrl(82);
	}

	/** 倩书管理 */
	public void sYN_lookActiveInit(CustomScreen cs) {
		// Builds menu 52003: one entry sized to its text in mode 1, otherwise seven entries for
		// rank 1 and six for others. Height counts four entries per row rounded up, so 6 or 7
		// entries give 2 rows.
		StringList list3 = (StringList) cs.getCtrl(52003);
		String menuStr[];

		if (cs.getVarAt(1).getData() == 1) {
			cs.m_ScreenStr[0] = "";
			m_BusinessOne.correctChatWnd(cs, true);
			menuStr = new String[] { Const.text_str[5] };
			list3.listWidth = list3.txtFont.stringWidth(menuStr[0]) + 4;

		} else {

			if (1 == EntityManager.s_pUser.get_SYN_rank()) {
				menuStr = new String[] { Const.syn_text_str[31],
						Const.syn_text_str[32], Const.syn_text_str[21],
						Const.syn_text_str[33], Const.syn_text_str[30], "权限",
						Const.other_str[476] };
			} else {
				menuStr = new String[] { Const.syn_text_str[31],
						Const.syn_text_str[32], Const.syn_text_str[21],
						Const.syn_text_str[29], Const.syn_text_str[33],
						Const.other_str[476] };
			}
		}
		list3.height = (menuStr.length % 4 == 0 ? (menuStr.length / 4)
				: (menuStr.length / 4 + 1))
				* list3.listHeight;
		list3.addStringArray(menuStr);
		cs.setWndCtrlPos(52003, false, (byte) 0);

	}

	/************************************************************************************************/
	public void send_MSG_SYNDICATE(byte _msg_syndicate_action) {
		PacketProcess.getInstance().createPacket(1107,
				new MyShort(_msg_syndicate_action));
	}

	// ///////////////////////////////////同盟//////////////////////////////////
	/** 同盟主控 */
	public void sYN_ctrlInit(CustomScreen cs) {
		// Title, page text, menus and refresh run in that order; the refresh uses index 0, so it
		// updates arrow colours without sending a request.
		sYN_ctrlTextInit(cs);
		sYN_ctrlButton3Init(cs);
		sYN_ctrlMenuInit(cs);
		sYN_ctrlFlushPage(cs, 0);
	}

	/** 同盟标题设置 */
	public void sYN_ctrlTextInit(CustomScreen cs) {
		// The mode in slot 0 picks the title and soft keys; mode 1 also relabels 54004 and 54005
		// and sets 54007's upID to -1.
		switch (cs.getVarAt(0).getData()) {
		case 1:
			cs.titleCtrl(Const.text_str[129], Const.button_str[0],
					Const.button_str[1]);
			((Button) cs.getCtrl(54004))
					.setText(Const.other_str[214]);
			StringBuffer sb = Utils.AppendStr(null, Const.button_str[56]);
			Utils.AppendStr(sb, "/");
			Utils.AppendStr(sb, Const.button_str[39]);
			((Button) cs.getCtrl(54005)).setText(sb.toString());
			cs.getCtrl(54007).upID = -1;
			break;

		case 2:
			cs.titleCtrl(Const.syn_text_str[30], Const.button_str[64],
					Const.button_str[1]);

			break;
		case 3:
			cs.titleCtrl(Const.syn_text_str[28], "", Const.button_str[1]);
			((Button) cs.getCtrl(54006))
					.setText(Const.text_str[130]);

			break;

		case 4:

			cs.titleCtrl("权限设置", Const.button_str[6],
					Const.button_str[1]);
			break;
		}
	}

	/** 对button3特殊处理 */
	public void sYN_ctrlButton3Init(CustomScreen cs) {
		if (cs != null) {
			// Mode 1 has no paging; other modes show slot 4 out of slot 5.
			if (cs.getVarAt(0).getData() != 1) {
				resetPageString(cs, cs.getVarAt(4).getData(), cs.getVarAt(5)
						.getData());// 设置页数
			}
		}
	}

	

	

	public void sYN_ctrlMenuInit(CustomScreen cs)
	{
		// Rebuilds menu 54008 and rank list 54010 from the user's guild rank. In mode 0 ranks 1 to
		// 3 get five menu entries, ranks above 3 get three and rank 0 none; in mode 1 ranks 1 to 6
		// get five and others three.
		byte rank = EntityManager.s_pUser.get_SYN_rank();
		StringList menuList = (StringList)cs.getCtrl(54008);
		StringList rankList = (StringList)cs.getCtrl(54010);
		menuList.clear();
		rankList.clear();
		menuList.reset();
		rankList.reset();
		String menuTemp[] = new String[0];
		byte[] menuIndex = {
				52, 53, 54, 55, 2, 23, 12
		};
		byte synRankIndex[] = {
			2, 4, 5, 6, 7, 8
		};
		if (cs.getVarAt(0).getData() == 0)
		{
			if (rank > 0 && rank < 4)
				menuTemp = new String[]{Const.button_str[menuIndex[0]], Const.button_str[menuIndex[1]], Const.button_str[menuIndex[4]], Const.button_str[menuIndex[5]], Const.button_str[menuIndex[6]]};
			else if (rank > 3 && rank < 7)
				menuTemp = new String[]{ Const.button_str[menuIndex[4]], Const.button_str[menuIndex[5]], Const.button_str[menuIndex[6]]};
			else if (rank > 6)
			    menuTemp = new String[]{Const.button_str[menuIndex[4]], Const.button_str[menuIndex[5]], Const.button_str[menuIndex[6]]};
			
			// Rank list length: 6 for rank 1, 5 for ranks 2 to 4, 4 for rank 5, 3 for rank 6, none
			// otherwise. The last len entries of synRankIndex are copied in order, so rank 5 lists
			// syn_rank_str entries 5, 6, 7 and 8.
			byte len = 0;
			if (rank == 1)
				len = 6;
			else if (rank > 1 && rank < 5)
				len = 5;
			else if (rank == 5)
				len = 4;
			else if (rank == 6)
				len = 3;
			
			if ( len > 0)
			{
				String arangTemp[] = new String[len];
				int j = synRankIndex.length - len;
				for (int i = synRankIndex.length - 1; i >= j; i--)
					arangTemp[--len] = Const.syn_rank_str[synRankIndex[i]];
				rankList.addStringArray(arangTemp);
				rankList.setWH(0, rankList.getTotalHeight() + 12);
			}
			
		}
		else if (cs.getVarAt(0).getData() == 1)
		{
			if (rank > 0 && rank < 7)
				menuTemp = new String[]{Const.button_str[menuIndex[2]], Const.button_str[menuIndex[3]], Const.button_str[menuIndex[4]], Const.button_str[menuIndex[5]], Const.button_str[menuIndex[6]]};
			else 
				menuTemp = new String[]{Const.button_str[menuIndex[4]], Const.button_str[menuIndex[5]], Const.button_str[menuIndex[6]]};
		}
		menuList.addStringArray(menuTemp);
		menuList.setWH(0, menuList.getTotalHeight() + 12);
	}
	
	public void sYN_ctrlFlushPage(CustomScreen cs, int ctrlID)
	{
		// Page in slot 4, total in slot 5; mode 1 has no paging.
		if (cs == null || cs.getCtrl(54007) == null || cs.getVarAt(0).getData() == 1)
			return;
		if (BusinessTwo.isFlushPage(cs, ctrlID, 4, 5, 0, 0, 1))
			synCtrl_create_pack(cs);
	}
	
	//del input gird item 
	public void del_SYN_ctrl_join_member(CustomScreen cs, int memberId)
	{
		// Walks row starts of grid 54007, deletes each row whose first cell's upID equals memberId
		// and stores the updated member list text in slot 6.
		if (cs == null)
			return;
		Grid grid = (Grid)cs.getCtrl(54007);
		int size = grid.getGridZize();
		int maxCol = grid.getSelMaxCol();
		for (int i = 0; i < size; i += maxCol)
		{
			ScreenBase sb = CustomScreen.getScreenBase(cs, 54007, i);
			if (sb == null || sb.upID != memberId)
				continue;
			String memberList = Grid.deleteGridObjOfRow(cs, 54007, i, cs.getVarAt(6).toString());
			((MyString)cs.getVarAt(6)).setString(memberList);
		}
	}
	private void synCtrl_create_pack(CustomScreen cs)
	{
		// Modes 0, 2 and 3 request list 1137 with types 1, 4 and 3; mode 1 requests 1140; mode 4
		// requests type 5 with slot 7 appended. Every call marks a request as pending, even for
		// unknown modes.
		byte type = -1;
		switch(cs.getVarAt(0).getData())
		{
		case 0:
			type = 1;
			break;
		case 1:
			PacketProcess.getInstance().createPacket(1140, new MyByte((byte)1));
			break;
		case 2:
			type = 4;
			break;
		case 3:
			type = 3;
			break;
		case 4:
			PacketProcess.getInstance().createPacket(1137, new MyByte((byte)5), cs.getVarAt(4), new MyByte(Const.SYNCTRL_PER_PAGE_AMOUNT), cs.getVarAt(7));
			break;
		}
		if (type > -1)
			PacketProcess.getInstance().createPacket(1137, new MyByte(type), cs.getVarAt(4), new MyByte(Const.SYNCTRL_PER_PAGE_AMOUNT));
		MyGameCanvas.setConnectNowTime(true, false);
	}
	
	public void open_SYN_bulletin(byte type, int x)
	{
		CustomScreen cs = CtrlManager.getInstance().openCtrl(53);
		cs.setVarAt(0, new MyByte(type));
		cs.setVarAt(1, new MyInteger(x));
		sYN_bulletinInit(cs);
	}
	
	public void sYN_bulletinInit(CustomScreen cs)
	{
		// Slot 0 must hold a MyByte, as open_SYN_bulletin stores it.
		sYN_bulletinActiveCtrl(cs, ((MyByte)cs.getVarAt(0)).bData);
		sYN_bulletinTenetInit(cs);
		setSYN_bulletinCtrlPos(cs, ((MyByte)cs.getVarAt(0)).bData);
	}
	
	public void sYN_bulletinActiveCtrl(CustomScreen cs, byte type)
	{
		// Text 53005 is always shown. Case 1 has no break: after its title and rank check it
		// continues into case 2, whose title replaces it, and into default, which shows 53004.
		// Ranks 1 to 4 and 6 get menu 53003.
		cs.activeCtrl(53005);
		switch (type)
		{
		case 1:
			cs.titleCtrl(Const.syn_text_str[24], Const.button_str[6], Const.button_str[1]);
			int rank = EntityManager.s_pUser.get_SYN_rank();
			if ((rank >= 1 && rank <= 4) || rank == 6)
				cs.activeCtrl(53003, true);
		case 2:
			cs.titleCtrl(Const.syn_text_str[25], "", Const.button_str[1]);
		default:			
			cs.activeCtrl(53004);
			break;
			
		case 3:
		{
			cs.titleCtrl(Const.syn_text_str[26], Const.button_str[6], Const.button_str[1]);
			cs.activeCtrl(53006, true);
			((Edit)cs.getCtrl(53006)).setEditString("");
			StringBuffer sb = Utils.AppendStr(null, "*4");
			Utils.AppendStr(sb, Const.other_str[217]);
			Utils.AppendStr(sb, "：");
			((TextEx)cs.getCtrl(53005)).addString(sb.toString());
		}
			break;
		case 4:
		{
			cs.titleCtrl(Const.syn_text_str[27], "", Const.button_str[1]);
			cs.activeCtrl(53007);
			cs.activeCtrl(53008);
		}
			break;
		case 5:
		{
			cs.titleCtrl("设置税率", Const.button_str[6], Const.button_str[1]);
			cs.activeCtrl(53006, true);
			((Edit)cs.getCtrl(53006)).setEditString("");
		}
			break;
		}
	}
	/**
	 * Only types 0 and 1 show the stored text from slot 2, indented by six spaces.
	 */
	public void sYN_bulletinTenetInit(CustomScreen cs)
	{
		if (cs == null ||  (cs.getVarAt(0).getData() != 0 && cs.getVarAt(0).getData() != 1))
			return;
		TextEx view = (TextEx)cs.getCtrl(53005);
		view.clean();
		view.addString("      " + ((MyString)cs.getVarAt(2)).toString());
		view.setWH(0, view.getTotalHeight());
	}
	public void setSYN_bulletinCtrlPos(CustomScreen cs, int type)
	{	
		
		int cs_id = type == 4 ? 53007 : 53003;
		cs.setWndCtrlPos(cs_id, false, (byte)0);
	}
	public void sYN_bulletinLeftCtrl(CustomScreen cs, int objID)
	{
		if (cs == null)
			return;
		// Type 1: menu entry 0 edits the slot-2 text (up to 50 characters) and entry 1 sends it as
		// message 20. Type 3: the amount must be positive and goes out as message 10. Type 5: the
		// rate in thousandths is confirmed before sending.
		byte type = ((MyByte)cs.getVarAt(0)).bData;
		int focusID = cs.getfocusedID();
		switch (type)
		{
		case 1:
			if (focusID ==  53003)
			{
				switch (((StringList)cs.getCtrl(53003)).getSel())
				{
				case 0:
					InputForm.displayable(Const.other_str[375], 50, 1, ((MyString)cs.getVarAt(2)).toString(), cs.listener);
					break;
				case 1:
					PacketProcess.getInstance().createPacket(1107, new MyShort((short)20), (MyString)cs.getVarAt(2));
					break;
				}	
			}

			break;
		case 3:
			if(MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14])
			{
				if(cs.getfocusedID() == 53006  && objID == Const.KEY_VALUE[6])
				{
					InputForm.displayable("请输入金钱", 9, 2, ((Edit)cs.getCtrl(53006)).getString().toString(), cs);
					return;
				}
				int maxRate = ((Edit)cs.getCtrl(53006)).getNumString();
				if(maxRate <= 0)
				{
					CtrlManager.getInstance().MessageBox(Const.other_str[217]+"！", "") ;
					return;
				}
				PacketProcess.getInstance().createPacket(1107, new MyShort((short)10), new MyInteger(maxRate));
				((Edit)cs.getCtrl(53006)).setEditString("");
				}
			break;
		case 5:
			
			if(MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14])
			{
				if(cs.getfocusedID() == 53006 )
				{
					if(objID == Const.KEY_VALUE[6] )
					{
						InputForm.displayable("新税率(单位:千分之一)：", 4, 2, ((Edit)cs.getCtrl(53006)).getString().toString(), cs);
						return;
					}
					int money = ((Edit)cs.getCtrl(53006)).getNumString();
					if(money < 0 )
					{
						CtrlManager.getInstance().MessageBox("请输入正确的税率！", "") ;
						return;
					}
					// Shows thousandths as a percent with one decimal: 125 reads 12.5%.
					StringBuffer msg = Utils.AppendStr(null, "你确定要设置新的税率为*2");
					Utils.AppendStr(msg, money / 10);
					Utils.AppendStr(msg, ".");
					Utils.AppendStr(msg, money % 10);
					Utils.AppendStr(msg, "%*0吗");
					CtrlManager.getInstance().EditBox( msg.toString(), "", (CtrlManager.idWndtoidCtrl(53) + 2), -1, false, cs, null);
				}
			}
			break;
		default:
			break;
		}		
	}
	public void sYN_bulletinRightCtrl(int objID)
	{	
		CtrlManager.getInstance().closeCtrl(53);
	}
	
	/**
	 * Caps edit 53006 to what's available: type 3 uses the sum of user info entries 15 and 16,
	 * type 5 the value in slot 1.
	 */
	public void upDateDonet_money(CustomScreen cs)
	{
		if (cs == null ||  cs.getCtrl(53006) == null)
			return;
		int type = cs.getVarAt(0).getData();
		if (type == 3 || type == 5)//设置税率or捐献
		{
			int eidtData = ((Edit)cs.getCtrl(53006)).getNumString();
			int userMoney = 0;
			if (type == 3)
				userMoney = ((MyInteger)EntityManager.s_pUser.m_InfoData.elementAt(15)).nData + ((MyInteger)EntityManager.s_pUser.m_InfoData.elementAt(16)).nData;
			else userMoney = cs.getVarAt(1).getData();
			if (eidtData > userMoney)
				((Edit)cs.getCtrl(53006)).setEditString(Integer.toString(userMoney));
		}
	}

	/**
	 * Opens window 92 when needed, sets title and mode, widens both grids for modes 2, 4 and 5,
	 * then requests data.
	 */
	public void synRankInit(CustomScreen cs, int type)
	{
		if (cs == null)
			cs = CtrlManager.getInstance().openCtrl(92);
		setSynRankTitle(cs, type);
		if (type == 2 || type == 4 || type == 5)
		{
			setSynRankGridW((Grid)cs.getCtrl(92003));
			setSynRankGridW((Grid)cs.getCtrl(92004));
		}
		synRankCreatePacket(cs);
	}
	/**
	 * Half of column 0's width is added to columns 1 and 2, which move into columns 0 and 1, and
	 * column 2 gets 0: widths {40,60,80} become {80,100,0}.
	 */
	private void setSynRankGridW(Grid grid)
	{
		int gridWOff = grid.getGridArryWidth(0) / 2;
		int arangeW[] = new int[3];
		arangeW[0] = grid.getGridArryWidth(1) + gridWOff;
		arangeW[1] = grid.getGridArryWidth(2) + gridWOff;
		for (int i = 0; i < arangeW.length; i++)
			grid.setGridW(i, arangeW[i]);
	}
	/**
	 * Stores the mode in slot 0: types 0 and 1 become 0, or 1 for a rank 0 user, who also gets
	 * button_str[0] as left label; types 2 to 5 keep their own number.
	 */
	private void setSynRankTitle(CustomScreen cs, int type)
	{
		int id = 0;
		switch(type)
		{
		case 0:
		case 1:
			int btBegId = 2;
			if (EntityManager.s_pUser.get_SYN_rank() == 0)
			{
				btBegId = 0;
				id = 1;
			}
			cs.titleCtrl(Const.text_str[194], Const.button_str[btBegId], Const.button_str[1]);
			break;
		case 2:
			id = type;
			cs.titleCtrl("帮派列表", Const.button_str[0], Const.button_str[1]);
			break;
		case 3:
		case 4:
			id = type;
			String str = type == 4 ? "城市列表" : "帮战列表";
			
			cs.titleCtrl(str, Const.button_str[2], Const.button_str[1]);
			break;
		case 5:
			id = type;
			cs.titleCtrl("城市战争", Const.button_str[0], Const.button_str[1]);
			break;
		}
		cs.getVarAt(0).setType(id);
	}
	/**
	 * Records the total page count in slot 1 and redraws the page text from slot 2.
	 */
	public void synRankFlushPage(int type)
	{
		CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(92);
		if (cs != null)
		{
			cs.getVarAt(1).setType(type);
			resetPageString(cs, cs.getVarAt(2).getData(), type);
		}
			
	}
	/**
	 * Acts only with list 92004 focused, by mode: 0 sends 1608 for the selected entry, 1 and 5
	 * open a two-entry menu, 3 sends 1175, 4 opens city war info.
	 */
	public void synRankLeftCtrl(CustomScreen cs)
	{
		if (cs == null || cs.getCtrl(92004) == null)
			return;
		int focusId = cs.getfocusedID();
		if (focusId != 92004)
			return;
		
		switch(cs.getVarAt(0).getData())
		{
		case 0:
			PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(173002), new MyInteger(0), new MyInteger((int)CustomScreen.getScreenBase(cs, 92004, 1000).upID));
			break;
		case 1:
			
			Engine.getInstance().createMenu(-1, -1,(byte)1, 72, (byte)0, new String[]{Const.text_str[196], Const.button_str[2]}, 2048, cs);
			break;
		case 3:
			PacketProcess.getInstance().createPacket(1175, new MyByte((byte)0x05), new MyInteger((int)CustomScreen.getScreenBase(cs, 92004, 1000).upID));
			MyGameCanvas.setConnectNowTime(true, false);
			break;
		case 4:
			openSynWar(cs, 3, (short)2);		
			break;
		case 5:
			Engine.getInstance().createMenu(-1, -1,(byte)1, 72, (byte)0, new String[]{"报名", Const.button_str[2]}, 2048, cs);
			break;
		default:
			break;
		}
	}
	public void synRankMenuCommand(CustomScreen cs)
	{
		// Runs the chosen entry against the selected row's upID; "宣战" does nothing.
		String str =  Engine.getInstance().getMenuSelStr(10);
		ScreenBase sb = CustomScreen.getScreenBase(cs, 92004, 1000);
		if (str.equals(Const.text_str[196]))
		{
			
			PacketProcess.getInstance().createPacket(1107, new MyShort((short)27), new MyInteger(sb.upID));
		}
		else if (str.equals(Const.button_str[2]))
		{
			if (cs.getVarAt(0).getData() == 5)
				openSynWar(cs, 4, (short)4);

			else PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(173002)
					, new MyInteger(0), new MyInteger((int)sb.upID));
		}
		else if (str.equals("宣战"))
		{
		}
		else if (str.equals("报名"))
		{
			PacketProcess.getInstance().createPacket(1177, new MyShort((short)7), new MyInteger((int)CustomScreen.getScreenBase(cs, 92004, 1000).upID));
			MyGameCanvas.setConnectNowTime(true, false);
		}
	}
	/**
	 * Sends 1177 with conditionId and the selected entry, then opens window 134 in the given type
	 * with an empty name and zero tax.
	 */
	private void openSynWar(CustomScreen cs, int type, short conditionId)
	{
		PacketProcess.getInstance().createPacket(1177, new MyShort((short)conditionId), new MyInteger((int)CustomScreen.getScreenBase(cs, 92004, 1000).upID));
		synWarInit(null, type, "", 0);
		MyGameCanvas.setConnectNowTime(true, false);
	}
	/**
	 * Each mode requests its own list with slots 2 and 3; slot 2 is the page that synRankFlushPage
	 * moves.
	 */
	private void synRankCreatePacket(CustomScreen cs)
	{
		
		MyGameCanvas.setConnectNowTime(true, false);
		switch(cs.getVarAt(0).getData())
		{
		case 0:
		case 1:
			PacketProcess.getInstance().createPacket(1604, new MyShort((short)27), cs.getVarAt(2), cs.getVarAt(3));
			break;
		case 2:
			PacketProcess.getInstance().createPacket(1136, new MyByte((byte)0x05), cs.getVarAt(2), cs.getVarAt(3));
			break;
		case 3:
			PacketProcess.getInstance().createPacket(1175, new MyByte((byte)0x04), cs.getVarAt(2), cs.getVarAt(3));
			break;
		case 4:
			PacketProcess.getInstance().createPacket(1177, new MyShort((short)1), cs.getVarAt(2), cs.getVarAt(3));
			break;
		case 5:
			PacketProcess.getInstance().createPacket(1177, new MyShort((short)3), cs.getVarAt(2), cs.getVarAt(3));
			break;
		}
	}

	/**
	 * Opens window 134 when needed and lays it out by type: 1 and 5 hide 134004 to 134013 and show
	 * 134014, type 5 also keeping the tax in slot 2; types 2 to 4 hide 134004 to 134014 and clear
	 * focus.
	 */
	public void synWarInit(CustomScreen cs, int type, String clanName, int tax)
	{
		if (cs == null)
			cs = CtrlManager.getInstance().openCtrl(134);
		cs.getVarAt(0).setType(type);
		String title = "";
		switch (type)
		{
		case 1:
		case 5:
			if (type == 5)
			{
				title = "城市战争";
				cs.getVarAt(2).setType(tax);
			}
			else title = "应战提示";
			for (int i = 134004; i < 134014; i++)
				cs.disactiveCtrl(i);
			
			cs.activeCtrl(134014, true);
			cs.getCtrl(134014).setMode(2080, true);
			break;
		case 2:
		case 3:
		case 4:
			if (type == 3)
				title = "城市信息";
			else if (type == 4)
				title = "城市战争";
			else title = "帮战信息";
			for (int i = 134004 ; i <=  134014; i++)
				cs.disactiveCtrl(i);
			cs.setFocusedId(-1);
			break;
		}
		cs.titleCtrl(title, Const.button_str[6], Const.button_str[1]);
		synWarInitText3(cs, type);
	}

    //临时变量
	
   //账号充值 选择
	

	
	/*
	功能:根据文本3的内容高度调整文本3及其下方控件的位置和窗口高度
	参数:screen(当前屏幕),tab1(界面状态)
	*/
	public void synWarInitText3(CustomScreen screen,int tab1)
	{
		// Type 0 and unknown types also clear mode bit 18 on 134004 and take the height from
		// 134013; types 2 to 4 take it from the text itself.
		short threeBufferHeight = 10;
		TextEx content3 = (TextEx)screen.getCtrl(134003);
		int activeId = 134013;
		switch(tab1)
		{
		case 2:
		case 3:
		case 4:
			activeId = 134003;
			break;
		case 1:
		case 5:
			activeId = 134014;
			break;
		case 0:
		default:
			screen.getCtrl(134004).setMode(1<<18,false);
			activeId = 134013;
			break;
		}
		// Only type 0 pushes 134004 to 134013 down by the text's growth: content needing 60 px in
		// a 40 px box moves them 20 px.
		if(tab1 ==0 )
		{
			//文本增高的部分,下方控件随之下移
			int off = content3.getTotalHeight() - content3.height;
			for(int i=134004;i<134014;++i)
			{
				screen.getCtrl(i).py+=off;
			}
		}
		content3.setWH(0, content3.getTotalHeight());
		ScreenBase activeCtrl = screen.getCtrl(activeId);
		// Types 1 and 5 place 134014 right under the text; the window height is the anchor's
		// bottom minus 10.
		if(tab1 == 1 || tab1 == 5)
		{
			activeCtrl.setPospx( 0, content3.py+content3.height);
		}
		screen.wnd_height = activeCtrl.py+activeCtrl.height-threeBufferHeight;
	}
	
	/**
	 * Clears the mask bits of mode from GameScreen.m_tutor_mode and sets newMode: 1011 with mask
	 * 0011 and new 0001 gives 1001. The result is returned, not stored.
	 */
	public static int saveTutorMode(int newMode,int mode){
		return (GameScreen.m_tutor_mode&(~mode))|newMode;
		 
	}
	
	public void profressionTaskInit(CustomScreen cs)
	{
		// The grid is expanded to the bag size, then items are loaded, names set and the window
		// laid out last from the resulting control heights.
		if(cs == null) return ;
		
		//展开物品栏位置
		((Grid)cs.getCtrl(64005)).tensileGridAmount(Business.getBagAmount(1));
		
		profressionTaskLoadItem( 64005, cs );

		//设置物品名称
		m_BusinessOne.setBagItemName(cs, m_proTaskItemVec, 64005 , 64004, false,true);
		setProTaskWndPosY( cs );
	}
	
	
	//加载任务物品种的  装备
	private void profressionTaskLoadItem(int ctrlid, CustomScreen cs )
	{
		//排在前面的物品类型
		int itTypeID = cs.getVarAt(0).getData();
		//排在后面的物品类型
		int itTypeID_six = cs.getVarAt(1).getData();
		// Items of slot 0's type are inserted at the front, each new match ahead of earlier ones;
		// items of slot 1's type are appended. With both types 0 nothing loads. m_proTaskItemVec
		// must exist, which opening window 64 ensures.
		if(itTypeID != 0 || itTypeID_six != 0)
		{
			((Grid)cs.getCtrl(ctrlid)).clear();
		
			int cont = EntityManager.itemDB.size();
			ItemEx it = null;
			Button b=null;
			if(cont > 0)
			{
				//BAGGAGE: 置换物品进入专门的GRID里面 	
				for(int i=0;i<cont;i++)
				{
					it = (ItemEx)EntityManager.itemDB.elementAt(i);
					if(it==null)continue;
					//顺位列表
					if(it.itemTypeID == itTypeID)
						m_proTaskItemVec.insertElementAt(it,0);
					else if(it.itemTypeID == itTypeID_six)
						m_proTaskItemVec.addElement(it);
				}
				
				cont = m_proTaskItemVec.size();
				
				//放进GRID里面
				for(int i=0;i<cont;i++)
				{
					it = (ItemEx)m_proTaskItemVec.elementAt(i);
					b = new Button("", 0, 0);
					b.setItemQuality(it);
					((Grid)cs.getCtrl(ctrlid)).setGridObj(b, i);
				}
				//BAGGAGE:置换物品进入专门的GRID里面 end
			}
		}
	}
	
	
	//BAGGAGE:   设置勾选物品窗口xy
	private void setProTaskWndPosY(CustomScreen cs )
	{
		// Window height is grid plus header plus 54; it is centred vertically when shorter than
		// the screen, else pinned at 0. Header and name sit 26 px below the top, the grid under
		// the header, and wnd_height is 56 less than the window.
		int sumHeight = cs.getCtrl(64005).height + cs.getCtrl(64003).height;
		sumHeight +=54;
		cs.setWH( 0, sumHeight);
		
		if(cs.height < MyGameCanvas.ch)
			cs.py = (short) ((MyGameCanvas.ch - cs.height)>>1);
		else
			cs.py = 0;
		
		
		cs.getCtrl(64003).setPospx( 0,cs.py + 26);
		cs.getCtrl(64004).setPospx(0,cs.py + 26);
		cs.getCtrl(64005).setPospx( 0,cs.getCtrl(64003).py + cs.getCtrl(64003).height );
		
		cs.wnd_height = cs.height-56;
	}
	
	
	/********************************* 演  武 ***************/ 
	
	public void arenaDesReSetButton8(CustomScreen cs,int time){
		
		// time -1 stores -1 in slot 1 and uses text_str[176]; otherwise slot 1 takes the current
		// time and the label shows the given count.
		String textStr1 = "";
		String textStr2 = "";
		if (time == -1) {	
			cs.setVarAt(1, new MyLong(-1L));
			textStr1 = Const.other_str[381] + Const.text_str[176];
			textStr2 = Const.text_str[176];
		} 
		else {	
			cs.setVarAt(1, new MyLong(System.currentTimeMillis()));
			textStr1 = Const.other_str[382]+time+Const.other_str[383];
			textStr2 = Const.text_str[177];
		}	
		((Button)cs.getCtrl(65008)).setText(textStr1);
		((Button)cs.getCtrl(65008)).txtColor = Const.colorValArray[0];
		
		((Button)cs.getCtrl(65009)).setText(textStr2);
		((Button)cs.getCtrl(65009)).txtColor = Const.colorValArray[9];
		
	};
	
	public void arenaListLeftCtrl(CustomScreen cs){
	};
	
	public void openArenaCh(){
		CustomScreen cs = CtrlManager.getInstance().openCtrl(91);
		
		arenaChInit(cs);
	};
	
	/**
	 * Labels the four buttons, then returns when no challenge data exists. Otherwise fills grid
	 * 91005: cell 1 shows player_attr entry value+3, the others the raw values. Slots 0 and 1 then
	 * hold the start time and 30 for the countdown on 91004.
	 */
	public void arenaChInit(CustomScreen cs){
		((Button)cs.getCtrl(91003)).setText(Const.other_str[444]);
		((Button)cs.getCtrl(91004)).setText(Const.other_str[445]);
		((Button)cs.getCtrl(91001)).setText(Const.other_str[446]);
		((Button)cs.getCtrl(91002)).setText(Const.other_str[447]);
		if(m_arenaChDB == null) return ;
		String[] str = {Const.other_str[214], Const.button_str[39],Const.text_str[139],Const.text_str[191]};
		String[] str64 = null;	
		Grid     gridTop		= null;
		Button   button			= null;
		StringBuffer tempString = null;
		int value  = 0;
		gridTop = (Grid)cs.getCtrl(91005);
		str64	= Utils.splitString(ScreenBase.getFileStr("player_attr", "str4", "data1"), ",");
		for (int i = 0; i < 4; i++) {
			tempString = Utils.AppendStr(null, str[i]);
			if( i != 1){
				tempString = Utils.AppendStr(tempString, m_arenaChDB[i].toString());
			}else{
				value = m_arenaChDB[i].getData();
				tempString = Utils.AppendStr(tempString, str64[value+3]);
			}
			button = new Button(tempString.toString(), gridTop.getGridArryWidth(0), 0,0, 0);
			button.txtColor = Const.colorValArray[0];
			
			gridTop.setGridObj(button, i);
		}
		
		reSetButton4Text(cs,30,System.currentTimeMillis());
		
		
		cs.setVarAt(0,new MyLong(System.currentTimeMillis()));
		cs.setVarAt(1,new MyInteger(30));
		tempString  = Utils.AppendStr(null,Const.other_str[448]);
     		
		tempString = Utils.AppendStr(tempString, cs.getVarAt(1).getData());
		tempString = Utils.AppendStr(tempString,Const.other_str[383]);
   
		String textStr = tempString.toString();
		((Button)cs.getCtrl(91004)).setText(textStr);
		
	};
	
	/**
	 * Stores the countdown seconds in slot 1 and the start time in slot 0, then writes prefix,
	 * seconds and unit into 91004; only entry 4 of the local table is used.
	 */
	private void reSetButton4Text(CustomScreen cs,int time,long timeNum){
		cs.setVarAt(1, new MyInteger(time));
		cs.setVarAt(0, new MyLong(timeNum));

		String[] str = {Const.other_str[214], Const.button_str[39]
		  	   	        ,Const.text_str[139],Const.text_str[191],Const.other_str[448]};
		StringBuffer tempString  = Utils.AppendStr(null,str[4]);
		tempString = Utils.AppendStr(tempString, cs.getVarAt(1).getData());
       	tempString = Utils.AppendStr(tempString,Const.other_str[383]);
       	String textStr = tempString.toString();
		((Button)cs.getCtrl(91004)).setText(textStr);
	}

	
	
	
	/* ********************************** 选 项设置界面 ***************************/
	public void OptionLeftCtrl(CustomScreen cs){
		
		// Options 3 and 4 add shortcut items, 2 sends 1523 with 4, and 5 opens the shortcut editor
		// for the selected 1-based row of three-column grid 120005 (selection 7 is row 3), with
		// op_type 1 when slot 0 is 3.
		int focID = cs.getfocusedID_new();
		
		switch(focID){
			case 3:
			case 4:
				m_Business.addShortCutItem(cs, focID);
				break;
			
			case 2:
				PacketProcess.getInstance().createPacket(1523, new MyShort((short)4));
				break;
			case 5:
				
				int op_type = 0;
				
				int grid = ((Grid)cs.getCtrl(120005)).getSel();
				
				int row = grid/3+1;

				if(cs.getVarAt(0).getData()==3){
					op_type=1;
				}else{
					cs.getVarAt(0).getData();
				}
				
				
				PacketProcess.getInstance().createPacket(1523, new MyShort((short)2));	
				
				MyGameCanvas.setConnectNowTime(true, false);
				
				m_Business.openShortCutSetWnd(null,op_type,row);
				
				break;
				
			
		}
		
	};
	
	
	
	
	
	/** ****************************** 网游充值界面 ******************************/
	public void accReMenuCtrl(CustomScreen cs){
		// In SMS mode 5 the menu index goes to slot 4 and the info text refreshes; the chosen text
		// is copied to 78017 when the amount button is focused, where getAccMoney reads it.
		if( cs == null ||cs.getCtrl(78017) == null)return;
		
		switch(cs.getVarAt(0).getData()){
		case 5:
			cs.getVarAt(4).setType(Engine.getInstance().getMenuSelIndex(0));
			accReInitText19(cs);
			break;
		}
		
		String menuStr ;
		menuStr = Engine.getInstance().getMenuSelStr(10);
		if(cs.getfocusedID() == 78016 )
			((Button)cs.getCtrl(78017)).setText(menuStr );
	};
	
	public void openAccountRe(){

		// Sends the data requests first, then opens window 78 and builds the method list from the
		// "Recharge" resource, sized to one font line per entry and then refit.
		MyGameCanvas.setConnectNowTime(false, false);
		PacketProcess.getInstance().createPacket(1602,
				new MyByte((byte)4),
				new MyInteger(9),
				new MyInteger(10),
				new MyInteger(11),
				new MyInteger(12));
		
		PacketProcess.getInstance().createPacket(1602,
				new MyByte((byte)1),
				new MyInteger(14));
		
			CustomScreen cs = CtrlManager.getInstance().openCtrl(78);
		
			cs.getCtrl(78004).setMode( 1<<5 | 1<<9, true );

			StringList rechargeList = (StringList)cs.getCtrl(78004);
			String[] menu = Utils.splitString(Utils.getStrFile_Data("str4", "Recharge", "data1"), ",");
		
			rechargeList.setWH(0, rechargeList.getFontHeigh()*menu.length );
			rechargeList.addStringArray(menu);
			rechargeList.setWH(0, rechargeList.getTotalHeight());
			
			cs.getCtrl(78010).setMode(1<<11,false);
			cs.getCtrl(78017).setMode(1<<11,false);
			
			Button nameButton = (Button)cs.getCtrl(78011);
			nameButton.setMode(1<<11, false);
			nameButton.txtColor = Const.colorValArray[3];
			nameButton.setText(EntityManager.s_pUser.getName());
			
			
			
			accountReActive((OnCustomScreen)cs);
			accReInitText19(cs);

	};
	
	public void openAccountRe_new(){
		
		// Shows only amount list 78004, button 78018 and note 78019; the list sits 2 px under the
		// note and the button 5 px under the list, linked by up and down ids.
		OnCustomScreen cs = (OnCustomScreen)CtrlManager.getInstance().openCtrl(78);
		cs.titleCtrl("91豆充值", "确定","返回");

		ObjDataPackage objpackage = cs.getAllobject();
		for(int i=0;i<objpackage.getCount();++i) {
			ScreenBase screenbase = (ScreenBase)objpackage.getAt(i);
        	int key = screenbase.getID();
        	if(key!=78004 && key!=78018 && key!=78019){
        		cs.disactiveCtrl(key);
            }else{
            	cs.activeCtrl(key);
            }
        }
		
		((TextEx)cs.getCtrl(78019)).setPospx(0, 40);
		((TextEx)cs.getCtrl(78019)).addContent("注意:_1.仙晶通过91豆兑换（1个91豆=20仙晶);" +
				"_2.91豆获取请点击下面充值按钮(1元=1个91豆);");
		
		cs.getCtrl(78004).py = (short) (cs.getCtrl(78019).py+cs.getCtrl(78019).height+2);
		cs.getCtrl(78004).mode=1<<8;

	
		StringList list4 = (StringList)cs.getCtrl(78004);
		String[] menu = new String[]{"10个91豆(200仙晶)","20个91豆(400仙晶)","30个91豆(600仙晶)","50个91豆(1000仙晶)"
				,"100个91豆(2000仙晶)","300个91豆(6000仙晶)","500个91豆(10000仙晶)"};
		list4.setWH(0, list4.getFontHeigh()*menu.length );
		list4.addStringArray(menu);
		list4.setWH(0, list4.getTotalHeight());
		
		((Button)cs.getCtrl(78018)).setText("充值");
		cs.getCtrl(78018).py=(short)(cs.getCtrl(78004).py+cs.getCtrl(78004).height+5);
		cs.setFocusControl(78004);
		cs.getCtrl(78004).downID=78018;
		cs.getCtrl(78018).upID=78004;
		
	}

	
	//设置充值类型并刷新充值界面
	public void accountReInit(CustomScreen cs, int nStatus) {
		// Sets the status, then controls before text, because accReInitText19 sizes the window
		// from 78019's position set by accountReActive.
		if(cs == null || cs.getVarAt(0) == null) return;

		cs.getVarAt(0).setType(nStatus);
		m_BusinessOne.correctChatWnd(cs, true);
		accountReActive((OnCustomScreen)cs);
		accReInitText19(cs);
		
	}
	
	private void accountReActive(OnCustomScreen cs){
		if(cs == null || cs.getVarAt(0) == null) return;
		
		String wndTitle = "账号充值";
		int text2y = 30;
	 	
		//设置激活的字符串(标题+标签类型的静态页)
		int m_tempAcc = cs.getVarAt(0).getData();
		
		//如果不是andorid.用wap充值。
		if(m_tempAcc == 2){
			if(!Const.client_str.equals("Android") && !Const.client_str.equals("Android_LT") && !Const.client_str.equals("Android_91") && !Const.client_str.equals("Android_JF") && !Const.client_str.equals("Android_renren")&&!Const.client_str.equals("Android_UC"))//是否是安卓内部客户端
				m_tempAcc = 4;
		}
		
	 	switch (m_tempAcc) {
		case 0:
			// Status 0 shows the method list and places the note 4 px under it.
			cs.activeCtrl(78004, true);
			cs.activeCtrl(78010);
			for (int i = 0; i < 8; i++) {
				cs.disactiveCtrl(78011 + i);
            }
			text2y = cs.getCtrl(78004).py + cs.getCtrl(78004).height + 4;
			((Button)cs.getCtrl(78010)).setText(Const.other_str[617] + "：");
			break;
		case 1:
		case 3:
		case 6:
		case 7:
			String textInputField;
			String textInputPass;
            // Card statuses pick labels; 7 hides both edits, sets limits 16 and 6 and focuses the
            // amount button, the others focus the serial edit. The note goes under confirm button
            // 78018.
            if (cs.getVarAt(0).getData() == 3) {
				wndTitle = "联通卡充值";
				textInputField = "请输入联通卡序列号:";
				textInputPass = "请输入联通卡密码:";
			} else if (cs.getVarAt(0).getData() == 1) {
				wndTitle = "神州行卡充值";
				textInputField = "请输入神州行卡序列号:";
				textInputPass = "请输入神州行卡密码:";
			} else if (cs.getVarAt(0).getData() == 7) {
				wndTitle = "银联卡充值";
				textInputField = " ";
				textInputPass = "";
				((Edit)cs.getCtrl(78013)).setCharLimit(16);
				((Edit)cs.getCtrl(78015)).setCharLimit(6);
				cs.setFocusControl(78016);
			} else {
				wndTitle = "电信卡充值";
            	textInputField = "请输入电信卡序列号:";
                textInputPass = "请输入电信卡密码:";
			}
			((Button)cs.getCtrl(78012)).setText(textInputField);
			((Button)cs.getCtrl(78014)).setText(textInputPass);
			
			cs.disactiveCtrl(78004);
			
			for (int i = 0; i < 9; i++) {
        		int ui_id = 78010+i;
        		if(cs.getVarAt(0).getData() == 7
        				&&(ui_id==78013|| ui_id==78015)){
        			cs.disactiveCtrl(ui_id);
        		}else{
        			cs.activeCtrl(ui_id);
        		}
            }
			if(cs.getVarAt(0).getData() != 7)
				cs.setFocusedId(78013);
			text2y = cs.getCtrl(78018).py+cs.getCtrl(78018).height + 4;
			((Button)cs.getCtrl(78010)).setText(Const.other_str[616]);
			break;
		case 2:
		case 4:
			if (cs.getVarAt(0).getData() == 2) {
				wndTitle = "银行卡充值";
			} else {
				wndTitle = "wap充值";
			}
			cs.setFocusedId(-1);
			cs.disactiveCtrl(78004);
			for (int i = 0; i < 8; i++) {
				cs.disactiveCtrl(78010+i);
            }
			break;
		case 5:
			// SMS status 5 swaps the list out and stacks the amount controls under 78011.
			cs.setWndCtrlActOnDis(78011,1);
			cs.setWndCtrlActOnDis(78004,0);
			text2y = setPosition16To18(cs,cs.getCtrl(78011),5);
			((Button)cs.getCtrl(78010)).setText(Const.other_str[616]);
			break;
		}
		//设置总体标题和按钮字符串
		cs.titleCtrl(wndTitle, Const.button_str[6], Const.button_str[1]);
		cs.getCtrl(78019).setPospx(0,text2y );
	}

	
	
	
	/**
	 * Stacks amount label 78016 4 px under upperBase with 78017 on the same row and 78018 4 px
	 * lower, returning the y 4 px under 78018. Status 5 resets the menu index and shows the first
	 * SMS amount; others default to 50 units.
	 */
	public int setPosition16To18(CustomScreen cs,ScreenBase upperBase,int status){
		Button cardName = (Button)cs.getCtrl(78016);
		Button cardType = (Button)cs.getCtrl(78017);
		cardName.setPospx(0, upperBase.py+upperBase.height+4);
		if(status==5){
			cs.getVarAt(4).setType(0);
			cardName.setText("选择充值金额");
			cardType.setText(m_tempStringArray[0]);
		}else{
			cardName.setText("选择卡面额");
			cardType.setText(new StringBuilder().append(50).append(Const.other_str[512]).toString());
		}
		cardType.setPospx(0, cardName.py);
		ScreenBase sb18 = cs.getCtrl(78018);
		sb18.setPospx(0, cardName.py+cardName.height+4);
		
		return sb18.py + sb18.height+4;
	}
	
	//獲取選擇的充值金額
	public int getAccMoney(CustomScreen cs){
		// Converts the amount text back to a number by matching each offered value plus the unit
		// suffix; empty, zero or unmatched text gives 0.
		if(cs == null || cs.getCtrl(78017) == null) return 0;
		int num = 0;
		String str=((Button)cs.getCtrl(78017)).getText();
		if(str.equals("")||str.equals(new StringBuilder().append(0).append(Const.other_str[512]).toString()))
			return 0;
		else if(str.equals(new StringBuilder().append(10).append(Const.other_str[512]).toString()))
			num=10;
		else if(str.equals(new StringBuilder().append(20).append(Const.other_str[512]).toString()))
			num=20;
		else if(str.equals(new StringBuilder().append(30).append(Const.other_str[512]).toString()))
			num=30;
		else if(str.equals(new StringBuilder().append(50).append(Const.other_str[512]).toString()))
			num=50;
		else if(str.equals(new StringBuilder().append(100).append(Const.other_str[512]).toString()))
			num=100;
		else if(str.equals(new StringBuilder().append(500).append(Const.other_str[512]).toString()))
			num=500;
		else if(str.equals(new StringBuilder().append(300).append(Const.other_str[512]).toString()))
			num=300;
		
		return num;
	}

// 工会公告



    //选项卡读取数据
    public void accReInitText19(CustomScreen cus)
    {
        // Shows the text for the status: 1 from slot 1, 2 slot 2, 3 slot 6, 4 slot 3, 6 slot 5,
        // others a default prompt; the window height follows the text's bottom minus 10.
        if(cus == null || cus.getVarAt(0) == null)
        {
            return;
        }

        TextEx text  = (TextEx) cus.getCtrl(78019);
        text.clean();

        String myTempStr = "*0请选择适合您的充值方式";
        switch (cus.getVarAt(0).getData())
        {
            case 1:
                myTempStr = cus.getVarAt(1).toString();
                break;
            case 2:
                myTempStr = cus.getVarAt(2).toString();
                break;
            case 3:
                myTempStr = cus.getVarAt(6).toString();
                break;
            case 4:
                myTempStr = cus.getVarAt(3).toString();
                break;
            case 6:
                myTempStr = cus.getVarAt(5).toString();
                break;
            default:
                break;
        }

        text.addContent(myTempStr);
        text.setWH(0, text.getTotalHeight());
        cus.wnd_height = text.py + text.height - 10;
    }
    
    public boolean	businessTwoOnInit(int wndOpenIdx,CustomScreen sc)
	{
    	// Per-window setup on open; returns true only for windows 10 and 92. Window 78 seeds its
    	// status and text slots, 82 its paging slots and the per-page count from grid 82006, 13,
    	// 64 and 104 create their containers, and 20 zeroes slot 1.
    	switch (wndOpenIdx)
    	{
    	case 13:
    		m_Business.s_itemsRecess = new Vector(5);
			return false;
		case 20:{
				sc.setVarAt(1, new MyInteger(0));
				return false;
			}
		case 10:{
			Utils.setSCreenVar(sc, wndOpenIdx*100+2, null, "setvar1");
			return true;
			}
		case 64:{
			m_proTaskItemVec = new Vector(5);
			break;
		}
		case 78:
			sc.setVarAt(0, new MyByte((byte)0));
			sc.setVarAt(1, new MyString(""));
			sc.setVarAt(2, new MyString(""));
			sc.setVarAt(3, new MyString(""));
			sc.setVarAt(4, new MyInteger(0));
			sc.setVarAt(5, new MyString(""));
			sc.setVarAt(6, new MyString(""));
			break;
		case 82:
			//默认选择状态为两条信息
			sc.setVarAt(0, new MyByte((byte)0));
			//默认选项卡
			sc.setVarAt(1, new MyByte((byte)1));
			//默认页总数
			sc.setVarAt(2, new MyByte((byte)1));
			//创建队伍密码
			sc.setVarAt(3, new MyString(""));
			//默认申请选项全选
			sc.setVarAt(4, new MyInteger(0));
			//申请留言内容
			sc.setVarAt(5, new MyString(""));
			//每页有多少行
			Const.TEAMLIST_PER_PAGE_AMOUNT = (byte) ((Grid)sc.getCtrl(82006)).getSelMaxLine();
			break;
		case 92:{
			Utils.setSCreenVar(sc,wndOpenIdx*100+2,String.valueOf(((Grid) sc.getCtrl(92004)).getSelMaxLine()),"setvar1");
			sc.setVarAt(2, new MyByte((byte)1));//设置页面生成模式
			return true;
		}
		case 104:{
			m_mailctrl = new Vector();
			break;
		}
		default:
			break;
		}
		return false;
	}
    
    /**
     * 关闭一些窗口时需要做的工作
     */
    public void destroyBusinessTwo(int wndOpenIdx)
    {
    	// Releases per-window state on close. Closing trade window 20 while slot 0 is true first
    	// cancels the trade with the server, then clears the trade fields either way.
    	switch (wndOpenIdx)
    	{
    		case 20:{
    			CustomScreen sc = CtrlManager.getInstance().QueryCustomScreen(20);
    			if(sc.getVarAt(0).getBoolean()){    			
    				m_Business.quickBusiness(sc);
    				//发送给服务器端取消交易
    				MyDataType[] myta = PacketProcess.createMyDataType(2);
    				myta[0].setByte(4);
    				myta[1].setInteger(EntityManager.curOther.getID());
    				PacketProcess.getInstance().createPacket(1056, myta);
    			}
  
				m_Business.m_businessItemVec = null;
				m_Business.businessItem = null;
				m_Business.businessPet = null;
				m_Business.businesslock = 0;
    			
    		}
    		break;
    		case 64:
    			m_proTaskItemVec = null;
    			break;
    		case 53:
    			m_synBulEventVec  = null;
    			break;   
    		case 65:{
    			m_arenaDesVec = null;
			}
			break;
				
			case 78:
				m_screenTempVec = null;
				m_tempStringArray = null;
				break;
				
			case 91:{
				m_arenaChDB = null;
			}
			break;
				
			case 61:{
					// Closing window 61 frees its three cached images.
					ImagePointer.freeImage(5810000);
					ImagePointer.freeImage(5770000);
					ImagePointer.freeImage(5790000);
			}
			break;
			
			case 96:{
				m_moneyBuVec = null;
				moneyImg = null;
			}
			break;
			case 105:{
				PetScore = null;
			}
			break;
			
			case 104:{
				m_mailctrl = null;
				break;
			}
			default:
				break;
		}
    }
    public void bloodLinesInit(PacketProcess process)
    {
    	// Builds bloodline window 600 from a reply: parameters 1 to 4 are pet id, name, total text
    	// and entry count, and entry i reads five values from parameter i*5+5. Grid 1 shows the
    	// pet sprite beside a summary text; grid 4 gives each entry four cells and two row
    	// heights.
    	OnCustomScreen  sc = (OnCustomScreen)CtrlManager.getInstance().QueryCustomScreen(600);
    	if(sc==null){
			sc =(OnCustomScreen)CtrlManager.getInstance().openCtrl(600);
			sc.titleCtrl("战灵血统", "操作", "返回");
    	}
    	int PetID = process.getIntParamAt_new(1);
    	String PetName = process.getStringParamAt_new(2);
    	String StrTotalRes = process.getStringParamAt_new(3);
    	byte PetAmount = process.getByteParamAt_new(4);
		Pet p = Eudemon.getPet(PetID);
    	Button bt = new Button("", 0, 0);    	
		Grid grid = (Grid) sc.getCtrl(1);
		grid.setGridObj(bt, 0);
		bt.setMode(4, true);
		bt.setSprite(p.pBody);
		bt.setPetEffects(p.getPetEffectsScore());
		TextEx tx = new TextEx(140,50,200,0,0); 
		tx.addContent(PetName+"_");
		grid.setGridObj(tx, 1);
		
		Grid grid1 = (Grid)sc.getCtrl(4);
		grid1.tensileGridAmount(PetAmount*4);
		String[] BloodName ={"灵兽血统","珍兽血统","异兽血统","神兽血统","圣兽血统","超阶圣兽血统",};
		// Per entry: cell i*4 shows the name, plus element 1 once the level is above 0; cell i*4+1
		// gets an activate or train button when element 4 isn't 0, with element 0 and the pet id
		// in upID and downID; cell i*4+2 shows the description; rows i*2 and i*2+1 take the
		// heights.
		for(int i=0;i<PetAmount;i++){
			MyDataType[] pData = Utils.dataVector_new(5, i*5+5, process);//[开放等级，激活所需信仰值，当前级数，血统描述，按钮状态（0不显示，1激活可用，2培养）]
			//名称+等级
			tx.addContent(BloodName[i]+":"+pData[2].getData()+"级_");
			TextEx tx1 = new TextEx(grid1.getGridArryWidth(0),22,0,0,0);			
			if(pData[2].getData()!=0){
				tx1.addContent(BloodName[i]+":_"+pData[1].toString());
			}else{
				tx1.addContent(BloodName[i]);
			}
			grid1.setGridObj(tx1, i*4);
			grid1.setGridH(i*2, tx1.getTotalHeight());
			//按钮			
			if(pData[4].getData()!=0){
				String BtName ="培养";
				if(pData[4].getData()==1)BtName ="激活";
				Button bt1 = new Button(BtName, 60, 22, 0, 0);
				bt1.txtColor = Const.colorValArray[9];
				bt1.upID = pData[0].getData();
				bt1.downID = PetID;
				bt1.setMode(3072, true);
				grid1.setGridObj(bt1,i*4+1);
			}			
			//描述
			TextEx tx2 = new TextEx(300,50,200,0,0);
			tx2.addContent(pData[3].toString());
			grid1.setGridObj(tx2, i*4+2);	
			if(pData[3].toString().equals("")){
				grid1.setGridH(i*2+1, 20);
			}else{
				grid1.setGridH(i*2+1, tx2.getTotalHeight());
			}
			//行不能移动
			grid1.setGridMove(i*4+2);
			grid1.setGridMove(i*4);
			grid1.setGridMove(i*4+3);
		}
		
		//信仰值
		tx.addContent("_"+StrTotalRes);
		((Grid)sc.getCtrl(1)).getGridObj(0).setWH(((Grid)sc.getCtrl(1)).getGridArryWidth(0), tx.getTotalHeight());
		((Grid)sc.getCtrl(1)).setGridH(0, tx.getTotalHeight());
		sc.setWndCtrlPos(1, false, (byte)0);
		((Grid)sc.getCtrl(1)).setMode(256,true);
		((Grid)sc.getCtrl(4)).setMode(4352,true);
		
		if(((Grid)sc.getCtrl(4)).getSel()==0)((Grid) sc.getCtrl(4)).setCurSel(1);//初始选中第一项
    }
    
    public void trainBloodInit(PacketProcess process)
    {
		// Builds window 601 from a reply with fixed parameters 1 to 12 and eight values per info
		// entry from parameter i*8+13. Unmet requirements are marked with colour code *2.
		OnCustomScreen sc = (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(601);
		if (sc == null) {
			sc = (OnCustomScreen) CtrlManager.getInstance().openCtrl(601);
			sc.titleCtrl("血统培养", "操作", "返回");
		}
		 int PetID = process.getIntParamAt_new(1);
		 String PetName = process.getStringParamAt_new(2);

		 short bless = process.getShortParamAt_new(3);// 祝福值
		 String NeedSkill = process.getStringParamAt_new(4);// 需求技能
		 int NeedMoney = process.getIntParamAt_new(5);// 需求金钱
		 int NeedLitMoney = process.getIntParamAt_new(6);// 需求修为
		 int HasLitMoney = process.getIntParamAt_new(7);// 当前修为
		 int CostImageID = process.getIntParamAt_new(8);// 需求材料图片
		 String CostName = process.getStringParamAt_new(9);// 需求材料名称
		 int CostID = process.getIntParamAt_new(10);// 需求材料ID
		 byte CostAmount = process.getByteParamAt_new(11);// 需求材料数量
		 byte infoAmount = process.getByteParamAt_new(12);
		 // Splits money into three coin tiers: 1234567 gives A=67, B=45 and
		 // C=(1234567-45-67)/10000=123.
		 int A = NeedMoney%100;
		 int B = NeedMoney%10000/100;
		 int C = (NeedMoney-B-A)/10000;
		 
		 String BloodName[] = {"灵兽血统","珍兽血统","异兽血统","神兽血统","圣兽血统","超阶圣兽血统",};
		 
		 TextEx infoTx = (TextEx)sc.getCtrl(1);
		 infoTx.clean();
		 // The name comes from the pet id's last digit minus 1, so that digit must be 1 to 6.
		 infoTx.addContent(BloodName[(PetID%10)-1]+ ":" + PetName + "_");		 
		 
		 StringBuffer sb = new StringBuffer();
		 sb = Utils.AppendStr(sb, "祝福值:"+bless+"/100");//祝福值
		 sb = Utils.AppendStr(sb, "_*2祝福值越高唤醒血统几率越高,祝福值在当天晚上24点清零_*9升级所需条件_");//提示
		 if(!NeedSkill.equals("")){//技能条件
			 sb = Utils.AppendStr(sb, "需技能:"+NeedSkill);
		 }
		 String MoneyColor="*0";//银两条件
		 if(NeedMoney!=0){
			 sb = Utils.AppendStr(sb, "_*9银两:"+MoneyColor+C+" #(20000,6000000)"+B+MoneyColor+" #(20000,6030000)"+A+MoneyColor+" #(20000,6010000)");
		 }
		 MoneyColor="*0";
		 if(NeedLitMoney!=0){//修为条件
			 if (HasLitMoney < NeedLitMoney)MoneyColor = "*2";
			 sb = Utils.AppendStr(sb, "_*9修为:"+MoneyColor+NeedLitMoney+"_");
		 }
		 String ItemColor="*0";
		 // The material is marked *2 when the bag holds fewer than needed or none.
		 ItemEx cItem = EntityManager.getTypeItem(ItemEx.convertInt(CostID), EntityManager.itemDB);
		 if(cItem!=null){
			 if (cItem.getAmount() < CostAmount)ItemColor = "*2";
		 }else{
			 ItemColor = "*2";
		 }
		 infoTx.addContent(sb.toString());
		 infoTx.addContent("#("+CostImageID+",0)"+ItemColor+CostName+"X"+CostAmount+"_");
		 infoTx.addContent("当前血统阶段属性预览");
		 
		 Grid grid1 = (Grid)sc.getCtrl(3);
		 grid1.tensileGridAmount(infoAmount*2);
		 grid1.setMode(4352,true);
		 
		// Entry i puts its text in cell i*2 and, when element 4 is 1, a skill view button carrying
		// element 7 as skill id in cell i*2+1; other rows after the first get setGridMove on that
		// cell. Selection is reset to 1 on every pass.
		for(int i=0;i<infoAmount;i++){
			MyDataType[] pData = Utils.dataVector_new(8, i*8+13, process);
			TextEx tx1 = new TextEx(250,50,200,0,0);
			tx1.addContent(pData[1].toString()+":");
			if(pData[4].getData()!=1)tx1.addContent(pData[3].toString());
			if(!pData[5].toString().equals("")){
				tx1.addContent("可学技能#("+pData[6].getData()+",0)"+pData[5].toString());
			}
			tx1.setWH(0, tx1.getTotalHeight());
			if(pData[4].getData()==1){
				Button bt = new Button("技能查看", Const.colorValArray[9], 0);
				grid1.setGridObj(bt, i*2+1);
				bt.setMode(3072, true);//可以按
				bt.setWH(100, grid1.getGridArryHight(0));
				bt.m_SaveAs = new int[]{pData[7].getData()};//技能ID
			}else if(i!=0){
				grid1.setGridMove(i*2+1);//行不能移动
			}
			grid1.setGridObj(tx1, i*2);
			grid1.setGridH(i, tx1.getTotalHeight());
			grid1.setCurSel(1);
			grid1.setGridMove(i*2);
		}
		 
		sc.setWndCtrlPos(1, false, (byte)0);

    }
}
