/*
 * A text field driven by keypad key codes, shown either as one line or as wrapped lines. Number
 * keys either append digits directly or cycle through a key's characters. The cycled candidate
 * waits in m_stemporary, and keyStr inserts it at cursor m_edit_px after 500 ms without a press,
 * or at once when the cursor moves or focus leaves. update must run on every tick, since it reads
 * keys and commits pending input. draw shows the pending character in place and blinks the caret
 * through updataEditStr, and newCtrl builds a field from a UI data stream in a fixed read order.
 */
package work.ui;

import base.tool.Utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;

public class Edit extends ScreenBase{
	
	private int[] m_neditattr = new int[3];// 0：充许字符个数，1：输入法，2：上次按下的数字键
	/**
	 * Pending multi-tap character, shown by draw but not yet in editString; empty means nothing
	 * pending.
	 */
	private String m_stemporary = "";
	private long m_edit_time;// 计时器
	/**
	 * Time of the last multi-tap press; setting it to 0 makes keyStr's 500 ms test pass so the
	 * pending character commits at once.
	 */
	private long m_lkeyTiem;
	/**
	 * Position of the next candidate within the current key's character list.
	 */
	private byte m_bstrindex;

	private int m_edit_px;// 光标所在的字符位置
	public String[] EditTitle;
	/**限制输入类型是否充许字符等*/
	public int[] EditLimit;
	
	private StringBuffer editString = new StringBuffer("");

	private byte m_loginIndex;// 输入法显示序号
	private long m_loginTime;// 输入法闪动时间
	private String[] m_editStr = { "|", "" };// 输入法符号表
	
	/**记录输入按键值*/
	private String unstr = "";
	/**换行保存字符串*/
	private Vector stringVector;
	
	public Edit(String srcTxt, int charLimit, int txtType, int w, int h, int m) {
		super(w, h, m, -1);
		editString = editString.append(srcTxt);
		m_neditattr[0] = charLimit;
		stringVector = new Vector();
		setInputType(txtType);
	}
	
	/** 设置输入类型 */
	public void setInputType(int type){
		m_neditattr[1] = type;
	}
	
	//如果返回新的id就改变，如果没变返回-1
		public int getswitchFocusId(int clickKey){
			// Focus leaves sideways only when the cursor sits at that end of the text, so left and
			// right otherwise move the cursor. Any pending character is committed before focus
			// moves.
			int nNewfocusedCtrlid = -1;
			if (clickKey == Const.KEY_VALUE[2]	&& leftID != -1 && m_edit_px <= 0) {
				nNewfocusedCtrlid = leftID;
			} else if (clickKey == Const.KEY_VALUE[3] && rightID != -1&& m_edit_px >= editString.length()) {
				nNewfocusedCtrlid = rightID;
			} else if (clickKey == Const.KEY_VALUE[4] && upID!=-1) {
				nNewfocusedCtrlid = upID;
			} else if (clickKey == Const.KEY_VALUE[5] && downID!=-1) {
				nNewfocusedCtrlid = downID;
			}
			
			if(nNewfocusedCtrlid != -1){
				if (!m_stemporary.equals("")) {
					m_lkeyTiem = 0;
					keyStr();
				}
			}
			return nNewfocusedCtrlid;
		}

	public void update(int clickKey) {
		
		// Runs first on every tick, so number keys are handled and a pending character can commit
		// by timeout even when no key is pressed.
		getKeyNum(clickKey);

		// After 2 seconds without a commit or press, the multi-tap cycle restarts at the key's
		// first character.
		if (System.currentTimeMillis() - m_edit_time > 2000) {
			m_edit_time = System.currentTimeMillis();
			m_bstrindex = 0;
			unstr = "";
		}

		if (!unstr.equals(""))
			m_loginIndex = 0;

		String edit = editString.toString();
		
		if (clickKey == Const.KEY_VALUE[7]||clickKey == Const.KEY_VALUE[45]) {
			unstr = "";
			m_bstrindex = 0;
			// Delete discards a pending character if there is one; otherwise it removes the
			// character before the cursor. "abcd" with the cursor at 2 becomes "acd" with the
			// cursor at 1.
			if (!m_stemporary.equals("")) {
				m_stemporary = "";
			} else {
				int index = editString.length();
				if (index > 0) {
					
					StringBuffer sb = null;
					// With the cursor at 0 there is nothing to delete, and this returns before the
					// clamp below.
					if (m_edit_px < 1)
						return;
					if (m_edit_px > edit.length())
						m_edit_px = edit.length();
					sb = Utils.AppendStr(sb, edit.substring(0, m_edit_px - 1));
					if (m_edit_px != index)
						sb = Utils.AppendStr(sb, edit.substring(m_edit_px, index));
					
					editString = new StringBuffer("");
					editString.append(sb.toString());
					
					m_edit_px--;
				}
			}
			if (m_edit_px < 0)
				m_edit_px = 0;
			
		} else if (clickKey == Const.KEY_VALUE[6]) {
			if(listener!=null){
				// The confirm key hands the field to the listener as event 2.
				listener.notifyEvent(2, this);
			}
		}else if (clickKey == Const.KEY_VALUE[2]) // /左
		{
			m_loginTime = System.currentTimeMillis();
			m_loginIndex = 0;
			m_lkeyTiem = 0;

			if (m_edit_px < 0)
				m_edit_px = 0;
			if (m_edit_px > edit.length())
				m_edit_px = edit.length();

			keyStr();
			// The cursor stops at 0; the upper bound is clamped at the next left or right press.
			if (m_edit_px > 0)
				m_edit_px--;
		} else if (clickKey == Const.KEY_VALUE[3]) // /右
		{
			m_loginTime = System.currentTimeMillis();
			m_loginIndex = 0;
			m_lkeyTiem = 0;

			if (m_edit_px < 0)
				m_edit_px = 0;
			if (m_edit_px > edit.length())
				m_edit_px = edit.length();
			
			keyStr();
			m_edit_px++;
		}
	}
	
	private String getStr(String str) {
		// Wraps the index back to 0 past the end of the list and returns the single character at
		// that index.
		if (m_bstrindex >= str.length())
			m_bstrindex = 0;
		return str.substring(m_bstrindex, m_bstrindex + 1);
	}

	/** 读取按键编号值 */
	public void getKeyNum(int key) {
		// The limit is compared with committed text only; once it is reached, a pending character
		// is dropped.
		if (m_neditattr[0] > editString.length()) {//可输入的字符数大于编辑的字符个数0-9
			for (int i = 0; i < 10; i++) {
				if (key == Const.KEY_VALUE[i+9]) {
					try {
						Thread.sleep(150);
					} catch (InterruptedException e) {}
					setCurChar(i, false);
				}
			}
			keyStr();
		} else {
			m_stemporary = "";
		}
	}

	/** 按输入法的充许输入的类型 */
	private void setCurChar(int index, boolean time) {
		
		// m_edit_time stays 0 until update's 2-second check or keyStr sets it, so key presses
		// before that are ignored.
		if (m_edit_time == 0)
			return;
		m_edit_time = System.currentTimeMillis();
		// Type 2 appends the digit at the end of the text, not at the cursor, and moves the cursor
		// on.
		if (m_neditattr[1] == 2) {
				editString.append(index);
				m_edit_px++;
			
		} else if (m_neditattr[1] == 0 || m_neditattr[1] == 4) {
			// When the candidate at the current index equals the pending character, the pending
			// one is committed at once. This happens, for example, when getStr wraps back to a
			// key's only character.
			if (unstr.equals(getStr(Const.KEY_CONENT[index]))) {
				m_lkeyTiem = 0;
				m_stemporary = getStr(Const.KEY_CONENT[index]);
				keyStr();
			} else {
				// Pressing a different key commits the previous key's pending character first,
				// then restarts at that key's first candidate.
				if (m_neditattr[2] != index) {
					m_neditattr[2] = index;
					m_lkeyTiem = 0;
					keyStr();
					m_bstrindex = 0;
				}
				unstr = m_stemporary = getStr(Const.KEY_CONENT[index]);
				m_bstrindex++;
				m_lkeyTiem = System.currentTimeMillis();
			}
		}
	}

	private boolean keyStr() {
		// Inserts the pending character at the cursor and advances it; "ac" with the cursor at 1
		// and "b" pending becomes "abc" with the cursor at 2.
		if (System.currentTimeMillis() - m_lkeyTiem > 500
				&& !m_stemporary.equals("")) {
			
			String strEdit = editString.toString();
			if (m_edit_px == 0)
				strEdit = m_stemporary + strEdit;
			else if (m_edit_px >= 1 && m_edit_px < editString.length())
				strEdit = strEdit.substring(0, m_edit_px) + m_stemporary+ strEdit.substring(m_edit_px, strEdit.length());
			else
				strEdit = strEdit + m_stemporary;
			
			m_edit_px++;
			editString = new StringBuffer(strEdit);
			
			m_stemporary = "";
			m_bstrindex = 0;
			unstr = "";
			m_edit_time = System.currentTimeMillis();
			return true;
		}
		return false;
	}

	/** 获得输入类型 */
	public int getTxtInputType(){
		return m_neditattr[1];
	}
	
	public StringBuffer getString() {
		// Folds any pending character into the text and returns the field's own buffer, not a
		// copy.
		editString.append(m_stemporary);
		m_stemporary = "";
		return editString;
	}
	
	public StringBuffer getAreaString(){
		// Rebuilds editString from the wrapped lines, replacing its previous content.
		editString = new StringBuffer("");
		int size = stringVector.size();
		for(int i = 0; i < size; i++){
			editString.append(stringVector.elementAt(i));
		}
		
		return editString;
	}
	
	/** 获得输入框对应类型 */
	public static int getType(int editTxtType){
		
		int i = 1;
		
		// Maps 2 to 2 and 4 to 128; every other value gives 1.
		switch(editTxtType){
		
		case 2:
			i = 2;
			break;
			
		case 4:
			i = 128;
			break;
			
		default:
			break;

		}
		return i;
	}

	public int getNumString() {
		int t = -1;
		// Only input types with bit 2 set are read as numbers; empty text gives -1.
		if ((m_neditattr[1] & 2) != 0) {
			String s = editString.toString();
			if (s.compareTo("") != 0)
				t = Integer.parseInt(s);
		}
		return t;
	}

	/** 设置充许字符个数 */
	public void setCharLimit(int limit) {
		m_neditattr[0] = limit;
	}

	/** 获得充许字符个数 */
	public int getChartLimit() {
		return m_neditattr[0];
	}

	/** 设置字符串 */
	public void setEditString(String str) {
		editString = null;
		m_edit_px = str.length();
		editString = new StringBuffer("");
		editString.append(str);
	}
	
	/** 设置多行编辑框的值 */
	public void setAreaEditString(String str) {
		stringVector.removeAllElements();
		if(str == null || "".equals(str)){
			return;
		}
		
		int strLength = str.length();
		int lastIndex = 0;
		int startIndex = 0;
		// Lines wrap greedily by pixel width. The line that first exceeds txtWidth is stored
		// whole, so a line can run one character past txtWidth, which is already the field width
		// less one "国".
		int txtWidth = width - txtFont.stringWidth("国");
		while(lastIndex <= strLength){
			String subStr = str.substring(startIndex, lastIndex);
			if(txtFont.stringWidth(subStr) <= txtWidth){
				if(lastIndex == strLength){
					stringVector.addElement(subStr);
					break;
				}
				lastIndex++;
			}else{
				stringVector.addElement(subStr);
				startIndex = lastIndex;
				lastIndex++;
			}
		}
	}
	
	/** 在原字符串的末尾添加字符，只是显示的时候需要添加位置 */
	public void addEditString(String str) {
		editString.append(str);
		m_edit_px = editString.length();
	}

	private String passWord(String s) {
		int cont = s.length();
		String asterisk = "";
		for (int i = 0; i < cont; i++) {
			asterisk = asterisk + "*";
		}
		return asterisk;
	}

	public void updataEditStr() {
		// Flips the caret between "|" and "" at most every 100 ms, which makes it blink.
		if (System.currentTimeMillis() - m_loginTime >= 100) {
			m_loginTime = System.currentTimeMillis();
			m_loginIndex++;
			if (m_loginIndex > 1) {
				m_loginIndex = 0;
			}
		}
	}
	
	public void draw(Graphics g){
		g.setFont(txtFont);
		
		int uny = py - getScreenScrollY(listener);
		short txtFontHeight = (short)txtFont.getHeight();
		
		// Rows = height / font height, at least 1, and centerH centers text within one row; height
		// 40 with a 16-pixel font gives 2 rows and centerH = (20-16)>>1 = 2.
		short row = (short)(height>txtFontHeight ? height/txtFontHeight : 1);
		
		//初始化一下当剧中的坐标
		short centerH = (short)((height/row - txtFontHeight)>>1);
		String strEdit = editString.toString();
					    
		// Type 4 is drawn as asterisks, one per character.
		if (m_neditattr[1] == 4) {
			strEdit = passWord(strEdit);
		}
		//获取编辑框
		if (this.isFocused()&& m_neditattr[1] != 16) {
			//画底图
			Utils.drawFillRect(g, px, uny, width, height, 0, 0xffffff);
			//画边
			g.setColor(0x000000);
			g.drawLine(px, uny, px + width, uny);
			g.drawLine(px, uny, px, height + uny);
			
			//添加展现的字符串
			if (m_edit_px == 0)
				strEdit = m_stemporary + strEdit;
			else if (m_edit_px >= 1 && m_edit_px < editString.length()&& !m_stemporary.equals(""))
				strEdit = strEdit.substring(0, m_edit_px) + m_stemporary
						+ strEdit.substring(m_edit_px, strEdit.length());
			else if (m_edit_px >= editString.toString().length())
				strEdit = strEdit + m_stemporary;

			int m_strlen = 0;

			// The caret x is the width of the characters before the cursor plus the pending one; a
			// cursor past the end is pulled back to the text length.
			for (int i = 0; i < m_edit_px + m_stemporary.length(); i++) {
				if (strEdit.length() > i)
					m_strlen += txtFont.charWidth(strEdit.charAt(i));
				else {
					m_edit_px = strEdit.length();
				}
			}
			//绘制输入提示符
			if (m_strlen < width) {
				g.drawString(m_editStr[m_loginIndex], px + m_strlen, uny
						+ centerH - 1, 0);
			}
			
			updataEditStr();
		}else {
			Utils.drawBox(g, px, uny, width, height, 0xCECBCE, 0x000000,Const.colorValArray[10]);
		}
		// Mode bit 0x10 draws the wrapped lines instead, stopping at the first line that would
		// pass the field's bottom, with the caret after the last line.
		if ((mode & 0x10)!=0) {
			if(this.isFocused()){
				//画底图
				Utils.drawFillRect(g, px, uny, width, height, 0, 0xffffff);
				//画边
				g.setColor(0x000000);
				g.drawLine(px, uny, px + width, uny);
				g.drawLine(px, uny, px, height + uny);
			}
			int size = stringVector.size();
			int i = 0;
			//绘制text内容
			for(i = 0; i < size; i++){
				if(uny + centerH + (i + 1) * txtFontHeight > height + uny){
					break;
				}
				strEdit = (String)stringVector.elementAt(i);
				g.setColor(0x000000);
				g.drawString(strEdit, px + 2, uny + centerH + txtFontHeight * i, 0);
			}
			
			//绘制输入提示符
			if(this.isFocused()){
				int m_strlen = 0;
				row = 0;
				if(size > 0){
					//将最后一个元素的各个字符长度相加
					strEdit = (String)stringVector.elementAt(size - 1);
					for (i = 0; i < strEdit.length(); i++) {
						if (strEdit.length() > i)
							m_strlen += txtFont.charWidth(strEdit.charAt(i));
					}
					row = (short)(size - 1);
				}
				if(uny + centerH + (row + 1) * txtFontHeight <= height + uny){
					g.drawString(m_editStr[m_loginIndex], px + 1 + m_strlen, uny
							+ centerH + txtFontHeight * row, 0);
				}
				updataEditStr();
			}
		} else {
			// Single-line text is clipped to the field box.
			g.setClip(px, uny, width + 1, height + 1);
			g.setColor(0x000000);
			g.drawString(strEdit, px + 2, uny + centerH, 0);
		}
		
		Utils.resumeClips(g);// 去掉clip
	}
	
	/**new ctrl*/
	public static ScreenBase newCtrl(int idUI,byte classflag,DataInputStream dis) throws IOException{
		// The constructor's defaults stand until the stream values below replace the limit and
		// type.
		Edit sb = new Edit("", 10, 0, 0, 0, 0);
		
		//<editfield>0.编辑字段标题
		dis.readUTF();
		ScreenBase.newCtrl(sb, idUI, classflag, dis);
		
		byte nCharLimit = dis.readByte();//允许字符个数
		sb.setCharLimit(nCharLimit);
		
		dis.readUTF();
		int nType =  dis.readByte();//输入框类型
		// Flag 8 selects digit entry, otherwise flag 4 selects multi-tap. Flag 2 then overrides
		// both with masked type 4 and sets mode 2.
		if((nType & 8) != 0){
			sb.setInputType(2);
		}else if((nType & 4) != 0){
			sb.setInputType(0);
		}
		
		//密码输入
		if((nType & 2) != 0){
			sb.setMode(2, true);
			sb.setInputType(4);
		}
		
		if((nType & 1) != 0){
			sb.setMode(1, true);
		}
		
		sb.relativeMode = dis.readByte();//相对关系
		
		if(Utils.isNewScriptScreen()){ //新版界面数据带有脚本
			sb.script = dis.readUTF();
		}
		
		sb.init();
		sb.setScreenBaseListener();
		return sb;
	}
	
	/** 获得相对于所在Form的y坐标 */
	public int getCustomComY(){
		int movep = getScreenScrollY(listener);
		return py - movep;
	}
	
	
}
