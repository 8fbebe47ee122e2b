/*
 * Fills and drives the task screens: the main/daily task list and the task-accept dialog.
 * TaskQuery_Bylable unpacks a received packet into per-task field arrays, keeps them in the
 * screen's variable slots and hands off to MainTaskInit, which turns them into "_@"-separated list
 * text. MainTaskPressed later reads those same slots (type in slot 1, page value in slot 3) to
 * build request packet 1403. MainTaskQuest_send fills a separate dialog from one packet:
 * description, a grid of reward values and a list of item rewards.
 */
package work.business;

import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;

import java.util.Vector;

import work.api.Const;
import work.uclwmain.uc.Engine;
import work.ui.CtrlManager;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

public class TaskBusiness {
	private static TaskBusiness tb;
	public BusinessTwo m_Business;
	public BusinessOne m_BusinessOne;
	public BusinessTwo m_BusinessTwo;
	public Engine m_Engine;

	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static TaskBusiness getIntance() {
		tb = tb == null ? new TaskBusiness() : tb;
		return tb;
	}

	/**
	 * Screen variable slots: 0 holds the Vector of task records, 1 holds the type, and 2 to 4 hold
	 * packet bytes 1 to 3; slots 3 and 4 are read back as page values by MainTaskInit and
	 * MainTaskPressed.
	 */
	public void TaskQuery_Bylable(OnCustomScreen cs, PacketProcess pPacketProcess, int type) {
		Vector vec = new Vector();
		if (cs == null)
			cs = (OnCustomScreen) CtrlManager.getInstance().openCtrl(190);
		cs.setVarAt(0, vec);
		cs.setVarAt(1, new MyInteger(type));
		int i;
		for (i = 0; i < 3; i++)
			cs.setVarAt(i + 2,
					new MyByte(pPacketProcess.getByteParamAt((i + 1))));
		// Byte 4 is the task count, and task records start at parameter index 5.
		byte ucAmount = pPacketProcess.getByteParamAt(4);
		// Type 1 records vary in length: each is brief*4+6 fields long, and its brief count sits 5
		// fields into the record. For example, the first brief at index 10 with a value of 2 gives
		// a 14-field record at 5; the next record starts at 19 and its brief is read at 24.
		if (type == 1) {
			int ucAmountBrief = 0;
			int temp = 5;
			if (ucAmount > 0) {

				// The first record starts at 5, so its brief count is at 5+5 = 10.
				ucAmountBrief = pPacketProcess.getByteParamAt(10);
			}
			for (i = 0; i < ucAmount; i++) {
				((Vector) cs._getVarAt(0))
						.addElement(Utils.dtatVector((ucAmountBrief * 4 + 6), temp,
								pPacketProcess));
				temp = (ucAmountBrief * 4 + temp + 6);
				// This reads the brief count of the next record; the value read after the last
				// record is never used.
				ucAmountBrief = pPacketProcess.getByteParamAt(temp + 5);
			}
		} else if (type == 2) {
			for (i = 0; i < ucAmount; i++) {
				((Vector) cs._getVarAt(0))
						.addElement(Utils.dtatVector(5, (i * 5 + 5),
								pPacketProcess));
			}
		}
		MainTaskInit(cs, type);
	}

	/**
	 * 任务查询：主线任务、日常任务初始化
	 * 
	 * @param cs
	 * @param type
	 */
	public void MainTaskInit(OnCustomScreen cs, int type) {
		// Each element is a MyDataType[] built by TaskQuery_Bylable, and slot 0 must already hold
		// that Vector.
		int size = ((Vector) cs._getVarAt(0)).size();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < size; i++) {
			MyDataType[] TaskData = (MyDataType[]) ((Vector) cs._getVarAt(0))
					.elementAt(i);
			// The "name:" prefix has no "_@", so it joins the entry that follows it into one list
			// item.
			Utils.AppendStr(sb, TaskData[2].toString() + ":");
			if (type == 1) {
				Utils.AppendStr(sb, TaskData[1].toString() + "^" + 1 + "^"
						+ TaskData[0].getData() + "_@");
				// When field 5 is positive, a second entry with its own "_@" is added, so this
				// task takes two rows in the list.
				if (TaskData[5].getData() > 0)
					Utils.AppendStr(sb, " "
							+ TaskData[6].toString() + "^" + 2
							+ "^" + TaskData[7].getData()
							+ "^" + TaskData[8].getData() + "^"
							+ TaskData[9].getData() + "_@");
			} else if (type == 2) {
				Utils.AppendStr(sb, TaskData[1].toString() + "*0@!"
						+ TaskData[4].getData() + "   ^3^"
						+ TaskData[0].getData() + "_@");
			}
		}
		// Splitting on "_@" turns every appended entry into one string for list control 6.
		String[] listStr = Utils.splitString(sb.toString(), "_@");
		((StringList) cs.getCtrl(6)).addStringArray(listStr);
		if (type == 2) {
			String[] list = { "    *9任务名称*9@!等级" };
			((StringList) cs.getCtrl(7)).addStringArray(list);
			cs.setWndCtrlPos(7, false, (byte) 0);
		}
		// Page values come from slots 3 and 4, which hold packet bytes 2 and 3.
		BusinessTwo.getBusiness().resetPageString(cs,
				cs.getVarAt(3).getData(), cs.getVarAt(4)
						.getData());
	}

	/**
	 * 主线任务、日常任务选中任务函数
	 * 
	 * @param cs
	 */
	public void MainTaskPressed(OnCustomScreen cs) {
		int amount = 3;
		// Taking the focused ID modulo 1000 gives the control number within the screen, 5 or 6
		// here.
		int fousedid = cs.getfocusedID() % 1000;
		StringList list = (StringList) cs.getCtrl(fousedid);
		if (fousedid == 6) {

			// On the task list, only items with an odd upID send a request: upID 1 sends action 15
			// and any other odd upID sends action 24, each with the item's downID. Even upIDs send
			// nothing.
			if (list.foucstext.upID % 2 == 1) {
				short action;
				if (list.foucstext.upID == 1) {
					action = 15;
				} else {
					action = 24;
				}
				PacketProcess.getInstance().createPacket(
						1403,
						new MyShort(action),
						new MyInteger(list.foucstext.downID));
			} else {
				int linshi = list.foucstext.upID;
			}
		} else if (fousedid == 5) {
			int nType = cs.getVarAt(1).getData();
			int nowPage = cs.getVarAt(3).getData();
			// The page size sent is 3 for type 1 and 7 for any other type.
			if (nType != 1)
				amount = 7;
			// Control 5 requests action 23 for type 1 and 22 otherwise, with the selected index,
			// the current page from slot 3 and the page size.
			int i = nType == 1 ? 23 : 22;
			PacketProcess.getInstance().createPacket(1403,
					new MyShort((short) i), new MyByte((byte) list.getSel()),
					new MyByte(nowPage), new MyByte(amount));
		}
	}

	/**
	 * 主线任务 、日常任务任务接受对话框
	 * 
	 * @param cs
	 * @param pPacketProcess
	 */
	public void MainTaskQuest_send(OnCustomScreen cs, PacketProcess pPacketProcess) {
		String[] OftenUsedStr = Utils.splitString(ScreenBase
				.getFileStr("OftenUsedStr", "str3", "data1"), ",");
		if (cs == null)
			cs = (OnCustomScreen) CtrlManager.getInstance().openCtrl(74);
		// This copies every packet parameter from index 1 onward, so data[k] is the parameter at
		// index k+1.
		MyDataType[] data = Utils.dtatVector(pPacketProcess.m_vecPacket.size() - 1, 1,
				pPacketProcess);

		cs.setVarAt(0, data);
		cs.titleCtrl(data[1].toString(), Const.button_str[6],
				Const.button_str[1]);
		((TextEx) cs.getCtrl(5)).setTextTitle("任务描述:");
		((TextEx) cs.getCtrl(6)).setTextTitle("任务奖励:");
		StringBuffer sb = new StringBuffer();
		Utils.AppendStr(sb, data[2].toString() + "_");
		String[] otherStr = Utils.splitString(ScreenBase
				.getFileStr("otherStr", "str3", "data1"), ",");
		// Field 3 is always shown, field 4 only when nonzero, and field 5 is formatted as a time
		// only when it is neither 0 nor -1.
		Utils.AppendStr(sb, otherStr[12] + OftenUsedStr[4]
				+ data[3].toString());
		if (data[4].getData() != 0)
			Utils.AppendStr(sb, otherStr[13] + OftenUsedStr[4]
					+ data[4].toString());
		if (data[5].getData() != -1 && data[5].getData() != 0)
			Utils.AppendStr(sb, otherStr[14] + OftenUsedStr[4]
					+ Utils.getTaskTime(data[5].getData()));

		// The height is snapped to whole small-font rows before the content is added and measured.
		SetTextHeight(cs.getCtrl(1));
		((TextEx) cs.getCtrl(1)).addContent(sb.toString());
		((TextEx) cs.getCtrl(1)).computeHeight();
		// Reward values data[6..14] are paired with the labels otherStr[3..11], and zero values
		// are skipped.
		int[] strIndex = { 3, 4, 5, 6, 7, 8, 9, 10, 11 };
		sb = new StringBuffer();
		int i = 0;
		for (i = 0; i < 9; i++) {
			if (data[i + 6].getData() != 0) {
				sb = Utils.AppendStr(sb, "*9" + otherStr[strIndex[i]]
						+ OftenUsedStr[4] + "*0" + data[i + 6].toString()
						+ "_@");
			}
		}
		// Fields 25 to 30 are three value/label pairs: data[25] with label data[26], data[27] with
		// data[28], data[29] with data[30]. Zero values are skipped.
		for (i = 0; i < 3; i++) {
			if (data[i * 2 + 25].getData() != 0) {
				sb = Utils.AppendStr(sb, "*9" + data[i * 2 + 26].toString()
						+ OftenUsedStr[4] + "*0" + data[i * 2 + 25].toString()
						+ "_@");
			}
		}

		String[] GridStr = Utils.splitString(sb.toString(), "_@");
		Grid grid = (Grid) cs.getCtrl(2);
		// The grid is sized to the entry count first, so each index 0..n-1 passed to setGridObj
		// exists.
		grid.tensileGridAmount(GridStr.length);
		for (i = 0; i < GridStr.length; i++) {

			TextEx tx = new TextEx(200, 50, 10,
					0, 0);
			tx.addContent(GridStr[i]);
			grid.setGridObj(tx, i);
		}

		// 物品奖励：颜色标签＋#(id,id)物品名字＋_@
		sb = new StringBuffer();
		// Field 15 is an item id, which sets both the colour and the "#(id,id)" tag, and field 16
		// is its name.
		if (data[15].getData() != 0) {
			sb = Utils.AppendStr(null, Utils.colorStr(data[15]
					.getData())
					+ "#(" + data[15].getData() + "," + data[15].getData()
					+ ")" + data[16].toString() + "_@");
		}
		// Fields 17 to 24 are four optional items as id/name pairs, each marked as an optional X1
		// reward.
		for (i = 0; i < 4; i++) {
			if (data[i * 2 + 17].getData() != 0)
				sb = Utils.AppendStr(sb, Utils.colorStr(data[i * 2 + 17]
						.getData()) // 17 18 19 20 21 22 23 24
						+ "#("
						+ data[i * 2 + 17].getData()
						+ ","
						+ data[i * 2 + 17].getData()
						+ ")"
						+ data[i * 2 + 18].toString() + "*0X1  " + "可选物品"
						+ "_@");
		}
		String[] StringStr = Utils.splitString(sb.toString(), "_@");

		// With no item rewards, list control 3 is deactivated instead of filled.
		if (sb.length() == 0)
			cs.disactiveCtrl(3);
		else {
			((StringList) cs.getCtrl(3)).addStringArray(StringStr);
			((StringList) cs.getCtrl(3)).setListHeight(StringStr.length);
		}
		cs.setWndCtrlPos(1, false, (byte) 0);
		cs.setWndCtrlPos(5, false, (byte) 0);
	}

	/**
	 * 将控件高度调整为小字体行高的整数倍
	 * 
	 * @param sb
	 */
	public void SetTextHeight(ScreenBase sb) {
		// The height is rounded down to a whole number of rows. For example, height 50 with a font
		// height of 12 gives 4 rows, so 48; a height below one row becomes 0.
		int nTempHeight = Const.fontSmall.getHeight();
		int nRow = (sb.height / nTempHeight);
		sb.height = nRow * nTempHeight;
	}
}
