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

public class BusinessTwo implements LControlKey {
	public Business m_Business;
	public BusinessOne m_BusinessOne;
	
	
	public static int timingLineNums = 0;
	public static Vector m_screenTempVec;
    public byte m_Bus;
	/**
	 * 获取单例
	 *
	 */
	private static BusinessTwo bs = null;
	public static BusinessTwo getBusiness() {
		if (bs == null)
			bs = new BusinessTwo();
		return bs;
	}
	
	
	public void moneyBusinessInit(CustomScreen myScreen){
		myScreen.getCtrl(96005).setMode(256, true);
		myScreen.getCtrl(96008).setMode(256, true);
		myScreen.getCtrl(96010).setMode(131332, true);
		moneyBuLoadImage(myScreen);
		String str[] = new String[4];

		String[] string = Utils.splitString(ScreenBase.getFileStr("otherStr",
				"str3", "data1"), ",");
		// Only 2840 and 2841 fill str, and for any other value every entry stays null.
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

	public ImagePointer[] moneyImg;
	
	
	/**
	 * Built on first use. Every caller after that gets the same array.
	 */
	public ImagePointer[] getMoneyImg(){
		if(moneyImg==null){
			 moneyImg = new ImagePointer[] {
					new ImagePointer(6000000), new ImagePointer(6020000),
					new ImagePointer(6030000), new ImagePointer(6010000) };
		}
		return moneyImg;
	}
	
	private void moneyBuLoadImage(CustomScreen myScreen) {
		Grid moneyEx_1_grid = (Grid) myScreen.getCtrl(96005);
		Grid moneyEx_2_grid = (Grid) myScreen.getCtrl(96008);
		ImagePointer[] image2 = getMoneyImg();
		String[] str = new String[] { "", "= 100", "", "X 100", "" };
		ImagePointer[] image = new ImagePointer[] { image2[0], null, image2[1],
				null, image2[1] };
		// The first three buttons go to grid 96005 and the last two to grid 96008 at cells 0 and
		// 1.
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

	public void moneyBuInitGrid10(CustomScreen myScreen) {
		if (myScreen == null || myScreen.getCtrl(96010) == null)
			return;
		Grid grid10 = (Grid) myScreen.getCtrl(96010);
		grid10.clear();
		if (m_moneyBuVec == null || m_moneyBuVec.size() == 0) {
			// Focus moves to 96009 before the grid is deactivated, and the window then ends at the
			// bottom of 96009.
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

		int dataSize = m_moneyBuVec.size();
		int colmax = grid10.getSelMaxCol();
		// One row per list entry, each colmax cells wide. For example, 3 entries with 4 columns
		// gives 12 cells.
		grid10.tensileGridAmount(dataSize * colmax);

		// A selection left past the shrunken grid goes to the first cell of the last line. With 4
		// columns and 3 lines that is cell 8.
		if (grid10.getSel() >= grid10.getGridZize())
			grid10.setCurSel((grid10.getSelMaxLine() - 1) * colmax);

		MyDataType[] data = null;

		ImagePointer[] image2 = getMoneyImg();
		// buttonImage and buttonStr hold four entries, so getSelMaxCol() above 4 would index past
		// them. buttonStr[1] is overwritten for each row.
		ImagePointer[] buttonImage = new ImagePointer[] { image2[0], null,
				image2[1], null };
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

	public void reflushMoneyBuEdit(CustomScreen myScreen) {
		if (myScreen == null || myScreen.getCtrl(96007) == null)
			return;
		int currentFocusedId = myScreen.getfocusedID();
		Edit editBox = (Edit) myScreen.getCtrl(96007);
		int OfferTime = editBox.getNumString();
		// The edit is only rewritten for a positive count, and then with the capped value.
		if (OfferTime > 0) {
			editBox.setEditString(new StringBuilder().append(
					getEmoneyExchangeCurrentCount(OfferTime)).toString());
		}
		// The left soft key text depends on whether the list grid has focus.
		if (currentFocusedId == 96010)
			myScreen.m_ScreenStr[0] = Const.button_str[66];
		else {
			myScreen.m_ScreenStr[0] = Const.button_str[6];
		}
	}

	/**
	 * Caps the requested count so the list never exceeds 10 entries. For example, 7 entries with 5
	 * requested gives 3, and 10 or more entries gives 0.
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

	public void moneyBuLeftCtrl(CustomScreen myScreen) {
		int id = myScreen.getfocusedID();
		String[] string = Utils.splitString(ScreenBase.getFileStr("otherStr",
				"str3", "data1"), ",");

		if (id == 96004 || id == 96007) {
			if (MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14]) {
				InputForm.displayable(string[27],
						((Edit) myScreen.getCtrl(id)).getChartLimit(),
						2, ((Edit) myScreen.getCtrl(id))
								.getString().toString(), myScreen);
			}
		} else if (id == 96009) {
			String tipsDes = null;
			// Uses the same 10-entry limit as getEmoneyExchangeCurrentCount.
			if (m_moneyBuVec != null && m_moneyBuVec.size() >= 10) {
				tipsDes = Utils.appendString(new String[] { string[25], "10",
						string[26], "!" });
				CtrlManager.getInstance().MessageBox(tipsDes, 1000L);
			} else {
				int param0 = myScreen.getVarAt(0).getData();
				long tSilver = ((Edit) myScreen.getCtrl(96004))
						.getNumString();
				if (tSilver <= 0) {
					tipsDes = new StringBuilder(String.valueOf(string[17]))
							.append(string[16]).toString();
				}
				int tGold = ((Edit) myScreen.getCtrl(96007))
						.getNumString();
				// The gold check runs after the silver check, so when both fail the gold message
				// replaces the silver one.
				if (tGold <= 0) {
					tipsDes = new StringBuilder(String.valueOf(string[17]))
							.append(string[18]).toString();
				}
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
	 * 2840 and 2843 map to 2, and every other value maps to 1.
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

	public byte m_skill;
	public Vector m_taskMap;
	public Vector m_taskTask;

	/**
	 * Returns null for a null container or an index at or past the end. A negative index is not
	 * checked and goes straight to elementAt.
	 */
	public static MyDataType[] getMyDataType(Vector container,
			int index) {
		MyDataType[] data = null;

		if (container != null && index < container.size())
			data = (MyDataType[]) container.elementAt(index);
		return data;
	}

	public Vector timingData;
	public void deteTimingLog(int actionID) {
		if (timingData != null) {
			int amount = timingData.size();
			for (int i = 0; i < amount; i++) {
				if (((MyDataType[]) timingData.elementAt(i))[0].getData() == actionID) {
					timingData.removeElementAt(i);
					// 删除后下标回退
					i--;
					// Removing an entry shifts the rest left, so the end bound shrinks with it.
					// This keeps the loop from reading past the new end, and every entry matching
					// actionID is removed.
					amount--;
				}
			}
		}
	}


	/**
	 * Each lead vector holds its steps at 0..size-6, then trailing slots: size-5 the lead type,
	 * size-4 the current step (MyInteger), size-3 the last control as id*10+selection, size-2 a
	 * MyBoolean flag. The NewPlayerLead argument is overwritten before it is read.
	 */
	public void NewPlayerLead_ClickOK(Vector NewPlayerLead,
			ScreenBase mOldFocusCtrl) {
		// Clicks on controls whose id divided by 1000 is 17 or 58 never advance a lead.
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
			int index = ((MyInteger) NewPlayerLead.elementAt(LeadSize - 4)).nData;
			// Decoded as id = LastCtrlDex / 10 and selection = LastCtrlDex % 10. For example,
			// control 72013 with selection 3 is stored as 720133, so only selections 0-9
			// round-trip.
			int LastCtrlDex = ((MyInteger) NewPlayerLead.elementAt(LeadSize - 3)).nData;
			// A step index past the last step means the lead is finished. It is dropped, and j
			// steps back so the lead that moves into slot j is still visited.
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
			// From the second step on, a click on neither the step's control nor the last control
			// and selection leaves the lead where it is. The flag stays set only while a map
			// object has focus.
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
			if ((data[0].getData() == 0 && mOldFocusCtrl.id == tCtrlId && mOldFocusCtrl
					.isVisible())
					|| data[0].getData() == 1
					|| data[0].getData() == 2) {
				if (data[0].getData() != 2) {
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
					// For type 2, each marked object in the selected grid row advances the step
					// once. Its mark is cleared so a later click cannot count it again.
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
				if (((MyInteger) NewPlayerLead.elementAt(LeadSize - 4)).nData > NewPlayerLead
						.size() - 6) {
					EntityManager.s_NewPlayerLead
							.removeElement(NewPlayerLead);
				}
			}
		}
	}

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
			// The lead's step entry is read before this type check, so the stored index must be in
			// range even for types other than 13, 18 and 11.
			if (((MyDataType) NewPlayerLead.elementAt(LeadSize - 5)).getData() == 13
					|| ((MyDataType) NewPlayerLead.elementAt(LeadSize - 5))
							.getData() == 18
					|| ((MyDataType) NewPlayerLead.elementAt(LeadSize - 5))
							.getData() == 11) {

				// Advances only when nIndex matches the current step or is 0. The first
				// mismatching lead returns, so later leads are not checked on this call.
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
		CustomScreen myScreen = customScreen;
		if (myScreen == null) {
			myScreen = CtrlManager.getInstance().openCtrl(72);
		}
		myScreen.getVarAt(3).setType(mtype);
		Grid grid15 = (Grid) myScreen
				.getCtrl(72013);
		// Types 2842 and 2843 redirect down navigation from 72007 to 72021. In grid 72013, column
		// 1's width is folded into column 0.
		if ((mtype == 2842) || (mtype == 2843)) {
			myScreen.getCtrl(72007).downID = 72021;
			// 2843 swaps the widths of columns 0 and 3.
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
			myScreen.getVarAt(4).setType(shopID);

			// 2902 and 2834 are handled in the branch above, so only 2917 and 2918 store users
			// here.
			if ((mtype == 2902) || (mtype == 2834) || (mtype == 2917)
					|| (mtype == 2918))

				myScreen.setVarAt(5, users);
		}

		buyListWndCreatePacket(myScreen);
	}


	public String[] m_skillName;
	public String m_businessPetName;

	public int CreateStrPy = 0;

	public MyDataType[] m_synWarData;

	public static boolean m_show_bn;

	public Vector m_mailctrl;

	public int cont;

	public byte m_autoIndex;
	public int[] AutoButtonRole = new int[] { 1, 0, 0, 0 };
	public int[] AutoButtonPet = new int[] { 1, 0, 0 };

	public Vector m_skillGrid;

	public ImagePointer imRoleAuto;

	public ImagePointer imPetAuto;

	public String attRoleAuto;

	public String attPetAuto;

	public Vector m_skillequipmagic;

	public String m_tempskillName;

	public long leveltime;
	public TextEx textBack;
	public StringList listBack;
	public Grid levelGridBack;
	public MyDataType[] levelUpdata;
	public TextEx leveluptextBack;

	public StringList leveluplistBack;

	public int m_TeamPK_Time;

	public long m_TeamPK_HeartTime;

	public boolean m_TeamPK_Bln;
	public String changeColorString;

	public MyDataType[] m_canReceiveTaskDescribe;

	public MyDataType[] BattleInfo;

	public String team_pk_str;

	public int[] m_Auto_skill;

	public int[] m_petAuto_skill;
	public int m_teamPK_mode = 0;
	public int m_str_index = 0;

	public MyDataType[] PetScore;
	public StringBuffer sb = null;
	public Vector m_proTaskItemVec = null;

	public Vector m_synBulEventVec = null;

	public static MyDataType[] m_screenTempData;
	public static MyDataType[] m_screenTempData2;
	public Vector m_arenaDesVec = null;

	public MyDataType[] m_arenaChDB = null;

	public Vector m_moneyBuVec = null;

	public static String[] m_tempStringArray;

	public TextEx textexWndTip;
	public int m_TipVisbleId;
	public int m_CountAttr;
	public String SystemHelpStr = null;
	public String SystemHelptext;
	public Vector tempChat = new Vector();

	public Vector draw_SYN_About_StrArry;
	public static boolean m_isFastLogin = false;
	public static boolean haveLoginEX = false;
	public static long m_offset_time;
	
	public BusinessTwo(){
		draw_SYN_About_StrArry = new Vector();
		 textexWndTip = new TextEx(100, 0, 1000, 0, 0);
	}
	
	public static Vector m_arenaDesBackUp = null;

}
