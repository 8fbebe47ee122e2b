/*
 * Shows a text-entry Form in place of the game canvas and hands what the user typed to an
 * ApiEventListener. The static displayable method builds a form with one field, labelled with a
 * length warning. The second constructor builds one field per titled edit control of an
 * OnCustomScreen. On OK, commandAction reads the field or fields and passes them to the listener.
 * On OK or back it restores the game canvas and clears the static inputForm reference, which each
 * constructor sets to the newest form.
 */
package work.highwnd;

import base.tool.Utils;
import base.utils.MyDataType;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import work.api.ApiEventListener;
import work.api.Const;
import work.business.Business;
import work.uclwmain.uc.MyGameCanvas;
import work.uclwmain.uc.MyMidlet;
import work.ui.CtrlManager;
import work.ui.Edit;
import work.ui.OnCustomScreen;

public class InputForm extends Form implements CommandListener {
	/**
	 * TextField constraint passed back with single-field input; only the first constructor sets
	 * it.
	 */
	private int m_ReturnTyep;
	private ApiEventListener m_listener; // 对话框事件回调接口
	private Command m_cmdOK;
	private Command m_cmdReturn;
	private TextField m_textfiel;

	/**
	 * Type 为 TextField 的输入约束（如 TextField.ANY、TextField.NUMERIC 等）
	 */
	public InputForm(String Title, String limit, String defText,
			int limitCharCount, int Type, ApiEventListener listener) {
		super(Title);
		this.m_ReturnTyep = Type;
		this.m_listener = listener;
		this.m_cmdOK = new Command(Const.button_str[6],
				Command.OK, 0);
		this.m_cmdReturn = new Command(
				Const.button_str[1], Command.BACK, 0);

		// The warning string becomes the field label, and limitCharCount becomes the field's
		// maximum size, which commandAction checks against.
		m_textfiel = new TextField(limit, defText, limitCharCount, Type);
		this.append(m_textfiel);
		this.addCommand(m_cmdOK);
		this.addCommand(m_cmdReturn);
		this.setCommandListener(this);
		inputForm = this;
	}

	public static void displayable(String title, int limit, int type,
			String defStr, ApiEventListener listener) {
		StringBuffer strWarn = null;
		String strTmp = null;
		// The default text is cut to the limit, since a TextField rejects initial text longer than
		// its maximum size; for example, limit 4 and "abcdef" give "abcd".
		if (defStr.length() > limit)
			defStr = defStr.substring(0, limit);

		MyGameCanvas.resetKey();

		// Builds a label such as 不能超过8个字符！ from the limit.
		strWarn = Utils.AppendStr(null, "不能超过");
		strWarn = Utils.AppendStr(strWarn, (int) limit);
		strWarn = Utils.AppendStr(strWarn, "个字符！");
		strTmp = defStr.length() > limit ? defStr.substring(0, limit) : defStr; // 设定第一个默认字符串

		// Empties and drops Business.m_findPathVec before the form replaces the canvas.
		if (Business.m_findPathVec != null) {
			Business.m_findPathVec.removeAllElements();
			Business.m_findPathVec = null;
		}

		MyMidlet.setDisplayable(new InputForm(title + ":", strWarn.toString(),
				strTmp, limit, type, listener));
	}

	/**
	 * 处理确定/返回命令
	 * 
	 */
	public void commandAction(Command command, Displayable pDisplayable) {
		boolean isTrue = false;

		if (m_cmdOK == command) {
			String str = m_textfiel.getString().trim();

			// 根据文本条的长度大小执行操作
			if (Utils.GetEditStrLenth(str) > m_textfiel.getMaxSize()) {
				CtrlManager.getInstance().MessageBox("文字超过长度，请重新输入", 0L);
			} else {
				// m_mextfi is non-null only for forms built from a screen; the listener then gets
				// trimmed strings in field order. Otherwise it gets the single string and the
				// constraint.
				if (m_mextfi != null) {
					String strFormText[] = new String[m_mextfi.size()];
					for (int i = 0; i < m_mextfi.size(); i++) {
						TextField textfi = (TextField) m_mextfi.elementAt(i);
						strFormText[i] = textfi.getString().trim();
					}

					m_listener.processInput(strFormText);
				} else
					m_listener.processInput(str, m_ReturnTyep);
			}

			isTrue = true;
		} else if (m_cmdReturn == command) {
			isTrue = true;
		}

		// Only the OK and back commands return to the canvas; any other command leaves the form
		// shown.
		if (isTrue) {
			MyMidlet.setDisplayable(MyGameCanvas.getInstance());
			inputForm = null;
		}
	}

	/**
	 * Lets code outside the form trigger the OK or back path; the canvas passed as the displayable
	 * is not used by commandAction.
	 */
	public void commandOK(boolean isOK) {
		if (isOK)
			commandAction(m_cmdOK, MyGameCanvas.getInstance());
		else
			commandAction(m_cmdReturn, MyGameCanvas.getInstance());
	}

	public void commandRetrun(Command cmd, Displayable displayable) {

	}

	/**
	 * Fields created by the screen constructor, in the order they were appended; stays null for
	 * the single-field form.
	 */
	public Vector m_mextfi;

	public InputForm(String title, ApiEventListener listener,
			OnCustomScreen screen) {
		super(title);
		this.m_listener = listener;
		this.m_cmdOK = new Command(Const.button_str[6],
				Command.OK, 0);
		this.m_cmdReturn = new Command(
				Const.button_str[1], Command.BACK, 0);
		MyDataType data;
		Vector vec = screen
				.getEditIdAscendOrder(screen.getBaseCtrlEditId());
		int i, vecIndex, num;
		int index = 0;
		m_mextfi = new Vector();
		// Takes edit IDs in batches of at most five and removes each batch from the front. The
		// index check stops after 51 batches, so at most 255 IDs are visited.
		while (vec.size() > 0) {
			if (vec.size() > 5)
				num = 5;
			else
				num = vec.size();
			vecIndex = 0;
			for (i = 0; i < num; i++) {
				data = (MyDataType) vec.elementAt(i);
				Edit edit = (Edit) screen.getCtrl(data.getData());

				// Edits with mode bit 0x10 set, and edits without titles, get no field.
				if ((edit.mode & 0x10) == 0) {
					if (edit.EditTitle == null) {
						continue;
					}
				} else {
					continue;
				}
				// vecIndex counts the fields added in the current batch and restarts at 0 for each
				// batch; the second field added in a batch uses EditTitle[1] and EditLimit[1].
				if (edit.EditTitle != null && edit.EditTitle[vecIndex] != null) {
					m_textfiel = new TextField(edit.EditTitle[vecIndex], edit
							.getString().toString().trim(),
							edit.EditLimit[vecIndex],
							edit.getTxtInputType());
					vecIndex++;
					this.append(m_textfiel);
					m_mextfi.addElement(m_textfiel);
				}
			}
			for (i = 0; i < num; i++) {
				vec.removeElementAt(0);
			}
			if (++index > 50)
				break;
		}
		this.addCommand(m_cmdOK);
		this.addCommand(m_cmdReturn);
		this.setCommandListener(this);
		inputForm = this;
	}

	public static void addFormText(String str) {
		if (str != null && "".equals(str)) {

		}
	}

	/**
	 * Most recently constructed form; commandAction sets it to null when the form closes.
	 */
	public static InputForm inputForm = null;

}
