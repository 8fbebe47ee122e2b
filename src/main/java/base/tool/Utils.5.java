package base.tool;

import base.draw.ISpriteEx;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.ImagePointer;
import work.api.Stringobj;
import work.business.Business;
import work.business.BusinessOne;
import work.business.PacketProcess;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapObject;
import work.gameobj.Skill;
import work.gameobj.User;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Digit;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;
import work.wnds.BattleStatus;

public class Utils {
	
	public static String[] splitLongStringIntoStringArray(String str, Font f, int width) {
		if (f.stringWidth(str) > width) {
    		String[] e = null;
    		int strLength = str.length();
    		char[] charAy = str.toCharArray();
    		int startPos = 0;
    		int strLen = 1; 
    		Vector v = new Vector();
    		// Grows the run one char at a time. Once the run reaches width, it becomes a line,
    		// including the char that took it there. Whatever is left after the loop forms the
    		// last line.
    		while (startPos + strLen < strLength) {
    			if (f.charsWidth(charAy, startPos, strLen) < width) {
        			strLen ++;
    			} else {
    				v.addElement(str.substring(startPos, startPos + strLen));
    				startPos += strLen; 
    				strLen = 1;
    			}
    		}
    		if (startPos < strLength) {
    			v.addElement(str.substring(startPos));
    		}
    		e = new String[v.size()];
    		v.copyInto(e);
    		return e;
    	} else {
    		return new String[] {str};
    	}
	}
	
/**
 * Splits the value into units of 10000, 100 and 1, each followed by its own tag, and skips zero
 * parts: 10005 gives "1" and "5" with their tags. Zero gives "0" with the last tag.
 */
public static String getStrMoney(int curMoney){
    	
    	StringBuffer moneyStr = AppendStr(null, "");
    	if(curMoney/10000 != 0)
    	    	moneyStr = AppendStr(moneyStr, String.valueOf(curMoney/10000)+"#(20000,6000000)");
    	if((curMoney%10000)/100 != 0)
    		moneyStr = AppendStr(moneyStr, String.valueOf((curMoney%10000)/100)+"#(20000,6030000)");
    	if(curMoney%100 != 0)
    		moneyStr = AppendStr(moneyStr, String.valueOf(curMoney%100)+"#(20000,6010000)");
    	
    	return "".equals(moneyStr.toString()) ? "0#(20000,6010000)" : moneyStr.toString();
	}
	
	/**
	 * Lays text out from (px, py), wrapping at width, and returns {x, y, colour} for the pen after
	 * it so calls can be chained. Every piece is added to both vt and tempStringobj.
	 */
	public static int[] addStringobj(Vector vt, int px, int py, int width, int txtColor, Font f, String str) {
    	int[] dat= new int[] { px, py, txtColor};
        Stringobj sobj = null;
        
        String text = str;
        // charw, the width of one wide glyph, is kept as slack at line ends.
        int charw = stringWidth('\u56fd');
        int len = f.stringWidth(text);
        if (dat[0] + len <= width) {
            String bStr = Utils.isHaveStr(text, '\ufe4f');
            if (!bStr.equals("")) {
            	text = bStr;
            }
            sobj = new Stringobj(text, dat[2], f);
            sobj.setPx(dat[0]);
            sobj.setPy(dat[1]);
            // When isHaveStr gives a replacement, the next piece starts 10 px left of screen
            // centre rather than after this one.
            if (!bStr.equals("")) {
                dat[0] = (MyGameCanvas.cw >> 1) - 10;
            } else { 
                dat[0] += len;
            }
            vt.addElement(sobj);
            tempStringobj.addElement(sobj);
        } else {
        	int lineWidth = 0;
        	int lineStart = 0;
        	// If not even one wide glyph fits, start on a new line first.
        	if (dat[0] + charw > width) {
        		dat[0] = 0;
                dat[1]+=f.getHeight();
            }
        	
        	
        	for (int i = 0; i < text.length(); i++) {
        		lineWidth += Utils.stringWidth(text.charAt(i));
        		// The char that crosses the limit stays on this line. Following lines start at x
        		// 0.
        		if (dat[0] + lineWidth + charw - 6 > width) {
        			sobj = new Stringobj(text.substring(lineStart, i + 1), dat[2], f);
                    sobj.setPx(dat[0]);
                    sobj.setPy(dat[1]);
                    lineStart = i + 1;
                    lineWidth = 0;
                    dat[0] = 0;
                    dat[1] += f.getHeight();
                    vt.addElement(sobj);
                    tempStringobj.addElement(sobj);
        		} else {
        			if (i == text.length() - 1) {
        				sobj = new Stringobj(text.substring(lineStart, text.length()), dat[2], f);
                        sobj.setPx(dat[0]);
                        sobj.setPy(dat[1]);
                        dat[0] += stringWidth(sobj.getText());
                        vt.addElement(sobj);
                        tempStringobj.addElement(sobj);
        			}
        		}
			}
        }
        
        return dat;
	}
    
    public static boolean unmeralStringInt(String str) {
    	boolean flag = false;
    	try {
			Integer.parseInt(str);
			flag = true;
		} catch (Exception e) {
		}
		return flag;
	}
    static int index = 0;
    static Vector tempStringobj = new Vector(2);
    
    public static void drawPage(Graphics g, CustomScreen cc) {
    	// Nothing is drawn for a null or empty page string.
    	if (cc.m_pageString == null || cc.m_pageString.equals("")) {
    		return;
    	}
        // The text is centred, with a triangle pointing outward on each side.
        int w = (g.getFont().stringWidth(cc.m_pageString) >> 1), x = MyGameCanvas.cw >> 1, y = cc.py + cc.height - 2;
        g.setColor(0xFCFFB4);
        g.drawString(cc.m_pageString, x - w, y - 20, 0);
        g.setColor(0xFFFF00);
        g.fillTriangle(x - w - 12, y - 11, x - w -6, y - 17, x -w -6, y -5);
        g.fillTriangle(x + w +  6, y - 17, x + w + 6, y - 5, x + w + 12, y - 11);
    }
    
    static int[] NewScriptScreenId = new int[]{
    };
    //处理Business 数据 
	public static MyDataType[] getBusinessMyDataType(PacketProcess pPacketProcess){
		// Byte param 1 is the count, and the int values follow from param 2.
		int cont = pPacketProcess.getByteParamAt(1);
		MyDataType[] dat = new MyDataType[cont];
		for(int index = 0; index < cont; index ++){
			dat[index] = new MyDataType(pPacketProcess.getIntParamAt(index+2));
		}
		return dat;
	}
    
    /**
     * Returns {x, y} for the focused control, or {0, 0} when nothing has focus. Button and Edit
     * use their top centre.
     */
    public static int[] getScreenBaseP(OnCustomScreen onCustomScreen) {
    	ScreenBase sb = onCustomScreen.getFocusControl();
    	int[] p = new int[2];
    	if(sb != null){
    		if(sb instanceof Button || sb instanceof Edit ){
        		p[0] = sb.px+(sb.width>>1);
        		p[1] = sb.py;
        	}
        	if(sb instanceof Grid){
        		Grid cst = (Grid)sb;
        		p[0] = cst.getGridPosX(cst.getSel(), true, false);
        		p[1] = cst.getGridPosY(cst.getSel(), true);
        	}else if(sb instanceof StringList){
        		StringList sl = (StringList)sb;
        		p[0] = sl.getCurGridPosX(sl.getSel());
        		p[1] = sl.getCurGridPosY(sl.getSel());
        	}else if(sb instanceof TextEx){
            	TextEx te = (TextEx)sb;
            	p[0] = te.px ;
            	p[1] = te.getCustomComY() - (te.height>>1);
            }
    	}
    	
    	return p;
    }
    
    public static void buttonAddData(Button bu, String bnStr){
    	String[] strArray = splitString(bnStr, "@");
		String s = "";
		if(strArray[0].length()>0)
			s = strArray[0].substring(0,1);
		else
			s = strArray[0];
    	if(strArray.length>1 && !s.equals("#") && !s.equals("^") && !s.equals("$") && !s.equals("%") && !s.equals("`") && !s.equals("*")){
    		// Field 1 holds the count N and the array keeps fields 1 to N+1, so slot 0 is the
    		// count itself: "x@2@7@9" stores {2, 7, 9}. The string needs at least N+2 fields.
    		bu.m_SaveAs= new int[Integer.parseInt(strArray[1])+1];
    		for(int i=0;i<bu.m_SaveAs.length;i++){
    			bu.m_SaveAs[i] = Integer.parseInt(strArray[i+1]);
    		}	
    	}
    	if(s.equals("")){								//文本按钮，只有内容
    		bu.setText("");
    	}
    	//文本按钮（带快捷键），快捷键在最后一段
    	else if(s.equals("~")){//快
    		// The text starts at char 2, after the '~' and one more char. The shortcut is the last
    		// field.
    		bu.setText(strArray[0].substring(2,strArray[0].length()));
    		bu.m_shortcut = Byte.parseByte(strArray[strArray.length-1]);
    	}else if(s.equals("#")){//物品	#id
    		int typeID = (int) Long.parseLong(strArray[0].substring(1,strArray[0].length()));	
    		bu.setImage(ItemEx.getItemTypeImageIndex(typeID,false));//添加物品图片
    		bu.setItemQualityByTypeID(typeID);//根据物品ID设置品质颜色
    	}else if(s.equals("*")){//技能         * id
    		bu.setImage(Skill.getSkillTypeImageIndex(Integer.parseInt(strArray[0].substring(1,strArray[0].length()))));
    	}else if(s.equals("^")){//宠物 		^ 形象Id @ 头发 @ 宠物特效 @ 模式 @ 版本
    		int verson = 0;
    		if(strArray.length>=5)verson = Integer.parseInt(strArray[4]);
    		// Field 1 is hair, 2 is pet effect and 3 is mode. Field 4, the version, is optional,
    		// but at least four fields are required.
    		bu.setSprite(createSpriteImage(
    				Integer.parseInt(strArray[0].substring(
    						1, strArray[0].length())), 
    						Integer.parseInt(strArray[1]), 
    						Integer.parseInt(strArray[3]), 
    						Integer.parseInt(strArray[2]), 
    						verson));
    		
    		bu.setPetEffects(Integer.parseInt(strArray[2]));
    	}else if(s.equals("$")){//图片
    		bu.setImage(new ImagePointer(Integer.parseInt(strArray[0].substring(1,strArray[0].length()))));
    	}else if(s.equals("%")){//图片动画
    		bu.setImage(new ImagePointer(Integer.parseInt(strArray[0].substring(1,strArray[0].length())),Integer.parseInt(strArray[1])));
    	}else if(s.equals("`")){//数字
    		bu.m_digit = new Digit(40,8,Integer.parseInt(strArray[0].substring(1,strArray[0].length())),2048,0);
    		bu.m_digit.setPospx(bu.px,bu.py);
    		// 	数字         ` id@ 数值
    		bu.m_digit.setDigitVal(Integer.parseInt(strArray[1]));
    	}else{										//文本按钮，颜色 + 内容
    		// 'a' selects colour 10. Any other char must be a digit indexing colorValArray.
    		if(s.equals("a"))
    			bu.txtColor = Const.colorValArray[10];
    		else
    			bu.txtColor = Const.colorValArray[Integer.parseInt(s)];
    		bu.setText(strArray[0].substring(1,strArray[0].length()));
    	}
    }
    
    public static void gridAddData(OnCustomScreen cs, Grid unctrl, int id, String gStr, int sel){
    	int varIndex = -1;
    	if(id == 70013){
    		varIndex = 2;
    	}else if(id == 54007 && cs.getVarAt(0).getData() == 1){
    		varIndex = 6;
    	}else if(id == 104003){
    		varIndex = 2;
    	}else if(id == 82006 && cs.getVarAt(0).getData() == 0){
    		varIndex = 5;
    	}
    	
    	// For these screens the new data goes after the string already held in the screen
    	// variable. The variable keeps the joined string, and the grid shows all of it.
    	if(varIndex > -1){
    		String s = String.valueOf(cs.getVarAt(varIndex).toString());
    		gStr = s + "_@" + gStr;
    		((MyString)cs.getVarAt(varIndex)).setString(gStr);
    	}
    	
    	String[] strA = splitString(gStr, "_@");
    	
    	
    	if(strA.length == 0){
    		return;
    	}
    	//如果是在连续添加的状态
    	if(sel == -1){
    		unctrl.clear();
    		// Here the grid only grows beyond 32 cells, and only when bag level 1 is above zero.
    		// Row heights are not reset.
    		if(id == 223009){
    			if(Business.getBagLevel(1) > 0){
    				if(strA.length>32){
    					unctrl.tensileGridAmount(strA.length);
    				}
    			}
    		}else{
    			unctrl.tensileGridAmount(strA.length);//拉伸到指定个数
    			unctrl.setGridH();
    		}
    	}
    	if(id == 49003){
    		String[] strArray = splitString(strA[0], "@");
    		// Sends the first entry's fourth field, so that entry must hold at least four fields.
    		PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(49003), new MyInteger(25), new MyInteger(Integer.parseInt(strArray[3])));
    	}
    	for(int i= 0; i < strA.length ;i++){
    		String[] strArray = splitString(strA[i], "@");
    		
    		int grid_inx =  i % unctrl.getSelMaxCol();
    		int grid_iny =  i / unctrl.getSelMaxCol();
    		
    		Button bn = new Button("",unctrl.getGridArryWidth(grid_inx), unctrl.getGridArryHight(grid_iny), 0, 0);
    		// A single entry with sel set goes to cell sel. The reassignment also ends the loop.
    		if(sel!=-1 && strA.length==1){//单个添加
    			i = sel;
    		}
    		unctrl.setGridObj(bn, i);//增加一个Button
    		String str = strArray[0].substring(0, 1);
    		int beginLength=1;
    		
    		//首字符决定格子内容：
    		//&				 清空
    		//~				 文本（TextEx）
    		//#				 物品
    		//^				 宠物
    		//*				 技能
    		//$				 图片
    		//%				 动画
    		//-				 怪物形象
    		//' '(空格)		 无内容
    		//其它			 颜色（a 或 数字）+ 文本
    		//后续各段：s 物品Tip、t 小图标、q 品质、l 引导，其余依次为上下左右的控件ID
    		
    		if(str.equals("&")){	  
    			unctrl.setGridObj(null, i);
    		}else if(str.equals("~")){								//文本
        		unctrl.setGridObj(null, i);
        		int gridArryWidth = unctrl.getGridArryWidth(grid_inx);
        		int gridArryHight = unctrl.getGridArryHight(grid_iny);
        		TextEx tx = new TextEx(gridArryWidth,  gridArryHight, 1000, 0, 0);
        		unctrl.setGridObj(tx, i);
        		tx.clean();
	    		
        		// Reads the whole entry, not just its first field, so any '@' in the text is kept.
        		tx.addContent(strA[i].substring(1,strA[i].length()));
        		tx.setWH(0, tx.getTotalHeight());
        		if(tx.getTotalHeight()>unctrl.getGridArryHight(grid_iny)){
        			unctrl.setGridH(grid_iny, tx.getTotalHeight());
        		}
    		}else{
        		
            	//物品	#id@数量
        		if(str.equals("#")){							
            		beginLength = 2;
            		bn.setImage(ItemEx.getItemTypeImageIndex((int) Long.parseLong(strArray[0].substring(1,strArray[0].length())),true));//添加物品图片
            		int nData = Integer.parseInt(strArray[1]);

            		// Field 1 is either an item type ID for the quality colour or an amount.
            		// Amounts 0 and 1 show no badge.
            		if(nData > 1000 && ItemEx.TestType(100, nData)){
            			bn.setItemQualityByTypeID(nData);//根据物品ID设置品质颜色
            		}else if(Integer.parseInt(strArray[1]) != 0 && Integer.parseInt(strArray[1]) != 1 ){
            			unctrl.setAmount(i, Integer.parseInt(strArray[1]));//添加角标
            		}
            	}else if(str.equals("^")){//宠物
            		// Field 1 is hair and field 2 is pet effect. Field 3 is not read, and mode is
            		// fixed at 0.
            		beginLength = 4;
            		int version = 0;
            		if(strArray.length>=5)version = Integer.parseInt(strArray[4]);
            		bn.setMode(16384, true);
            		bn.setSprite(createSpriteImage(Integer.parseInt(strArray[0].substring(1,strArray[0].length())), Integer.parseInt(strArray[1]), 0, Integer.parseInt(strArray[2]),version));
            		bn.setPetEffects(Integer.parseInt(strArray[2]));
            	}else if(str.equals("*")){//技能         * id
            		bn.setImage(Skill.getSkillTypeImageIndex(Integer.parseInt(strArray[0].substring(1,strArray[0].length()))));
            	}else if(str.equals("$")){//图片         $ id
            		bn.setImage(new ImagePointer(Integer.parseInt(strArray[0].substring(1,strArray[0].length()))));
            	}else if(str.equals("%")){//动画
            		beginLength = 2;
            		bn.setImage(new ImagePointer(Integer.parseInt(strArray[0].substring(1,strArray[0].length())),Integer.parseInt(strArray[1])));
            	}else if(str.equals("-")){
            		beginLength = 2;
            		//怪物         - 形象@动作
            		ISpriteEx pbody = null;
            		pbody =ISpriteEx.readSpriteEx(strArray[0].substring(1,strArray[0].length()), Const.pathsStr[3], 0);
            		pbody.setAction(Integer.parseInt(strArray[1]), 0);
            		bn.itemOrBody = 2;
            		bn.setSprite(pbody);
            		
            	}else if(str.equals(" ")){
            		//过
            	}else{
            		if(str.equals("a"))
            			bn.txtColor = Const.colorValArray[10];
            		else
            			bn.txtColor = Const.colorValArray[Integer.parseInt(str)];
            		bn.setText(strArray[0].substring(1,strArray[0].length()));
            	}

            	int begIndex= 0; 
	    		for(int unbegin = beginLength; unbegin < strArray.length; unbegin++){
	    			
	    			// The field is indexed by beginLength, which advances on each pass; unbegin
	    			// only counts the passes. Every trailing field must be non-empty, since its
	    			// first char is read.
	    			if(strArray[beginLength].substring(0,1).equals("s")){
	    				bn.m_TipItemId = (int) Long.parseLong(strArray[beginLength].substring(1,strArray[beginLength].length()));
	    			}else if(strArray[beginLength].substring(0,1).equals("t")){						//小图标，格式为 t图片ID^参数
					    String[] ImageBack = splitString(strArray[beginLength], "^");
					    bn.setImageBack(new ImagePointer(Integer.parseInt(ImageBack[0].substring(1,ImageBack[0].length())),Integer.parseInt(ImageBack[1])));//背景图片
	    			}else if(strArray[beginLength].substring(0,1).equals("q")){				
	    				byte light = (byte) Integer.parseInt(strArray[beginLength].substring(1,strArray[beginLength].length()));
	    					bn.setItemQuality(light);
	    					
	    			}else if(strArray[beginLength].substring(0,1).equals("l")){				
	    				int tLead = Integer.parseInt(strArray[beginLength].substring(1,strArray[beginLength].length()));
	    				if (tLead == 1) {
	    					bn.m_LeadSb = true;
	    				}
	    			}else {		
	    				// Fields without a prefix are navigation IDs in the order up, down, left,
	    				// right. Any after the fourth are read but dropped.
	    				if(begIndex==0)
	    					bn.upID = (int) Long.parseLong(strArray[beginLength]);
	    				else if(begIndex==1)
	    					bn.downID = (int) Long.parseLong(strArray[beginLength]);
	    				else if(begIndex==2)
	    					bn.leftID = (int) Long.parseLong(strArray[beginLength]);
	    				else if(begIndex==3)
	    					bn.rightID = (int) Long.parseLong(strArray[beginLength]);
	    				begIndex++;
	    			}
	    			beginLength++;
	    		}
	    	}
    	}    	
    	
    	for(int i= 0; i < strA.length ;i++){
    		ScreenBase sb = unctrl.getGridObj(i);
    		
    		int grid_iny =  i / unctrl.getSelMaxCol();
    		
    		// Rows may have grown for tall text above. Objects with name flag 2 are treated as
    		// Buttons, stretched to their row and their image centred: a row of 40 with a 24-high
    		// image gives an offset of 8.
    		if(sb != null && sb.getNameflag() == 2 && sb.height != unctrl.getGridArryHight(grid_iny)){
    			sb.setWH(0, unctrl.getGridArryHight(grid_iny));
    			if(((Button)sb).getImg()!=null)
					((Button)sb).ImagdrawOffest = (sb.height>>1) - (((Button)sb).getImg().getImageHeight()>>1);
    		}
    	}
    	
    	// The control takes the grid's total height, including any grown rows.
    	unctrl.height = unctrl.getGridH();
    } 
    
		public static void stringListAddData(StringList unctrl, String Str){
	    	String[] listStr= splitString(Str, "_@");
	    	// List height follows the entry count unless the id is 52001 or mode bits 0x2800 are
	    	// set. 153002 always sets it.
	    	if((unctrl.id != 52001 && (unctrl.mod_acti_dis & 0x2800) == 0) || unctrl.id == 153002){
	    		unctrl.setListHeight(listStr.length);
	    	}
	    	unctrl.addStringArray(listStr);
	    	
	    	
	    }
		
		public static void EditAddData(Edit unctrl, String str, OnCustomScreen cs) {
	    	// The format is text^x@title@limit^..., and field 0 of each part is not read. The
	    	// arrays are sized on the first part.
	    	String[] title=splitString(str, "^");
	    	for(int i=1;i<title.length;i++){
	    		String[] CtrlID=splitString(title[i], "@");
	    		if(unctrl.EditTitle==null)unctrl.EditTitle=new String[title.length-1];
	    		if(unctrl.EditLimit==null)unctrl.EditLimit=new int[title.length-1];
	    		unctrl.EditTitle[i-1]=CtrlID[1];
	    		unctrl.EditLimit[i-1]=Integer.parseInt(CtrlID[2]);
	    	}
	    	unctrl.setEditString(title[0]);
        	if(unctrl.id == 21010){
    			BusinessOne.getBusiness().chatPrivate(str, cs,1);
    		}
    	}
		
		/**
		 * 当前打开的界面是否属于新脚本界面
		 */
		public static boolean isNewScriptScreen(){
			// While NewScriptScreenId is empty, this returns false.
			boolean flg = false;
			for(int index = 0 ; index < NewScriptScreenId.length; index ++){
				if(CtrlManager.openScreenId == NewScriptScreenId[index]){
					flg = true;
					break;
				}
			}
			return flg;
		}
		
		public static ISpriteEx createSpriteImage(int lookFace, int hair, int modeTyep, int petEffect, int version){
			
			ISpriteEx pBody = null;
			// The digits above the fifth choose the kind: 1 and 2 are player bodies, 3, 4 and 7
			// are loaded bodies, and 8 is a mount. Any other value returns null.
			int look =  lookFace/100000;
			int tempLook = 0;
			if(look ==1 || look ==2 ){
				
				// Hair 0 means take it from the last two digits of lookFace.
				if(hair == 0)
					hair = lookFace%100;
				// For example, look 1 with hair 5 gives 101050000, and look 2 with hair 5 gives
				// 10060000.
				int hairImgId = (look==1?101000000:10010000)+hair*10000;
				pBody = ISpriteEx.readSpriteEx(Integer.toString(1001), Const.pathsStr[3], 1);
				pBody.sex = look;
				// Mode 1 returns the current user's body with action 0 and skips the hair setup.
				if(modeTyep == 1){
					if(EntityManager.s_pUser != null)
						pBody = ((User)EntityManager.s_pUser).pBody;
					pBody.setImgIndex(((User)EntityManager.s_pUser).pBody.getImgIndex());
					pBody.setAction(0, 0);
					return pBody;
				}
				ISpriteEx.nullImg(pBody,look);
				pBody.setImg(0, hairImgId, 1);
				
			}else if(look ==4 || look ==3 || look ==7 ){
				tempLook = look;
				// For example, lookFace 312345 gives 123 * 10000 = 1230000.
				look = (lookFace%100000/100)*10000;
				if(tempLook == 3){
					pBody = ISpriteEx.readSpriteEx(Integer.toString(look), Const.pathsStr[3], 1);
				}else{//4、7
					pBody =ISpriteEx.readSpriteEx(lookFace , version, 0);
					// Only a versioned default body with no data is fetched, and not when
					// BattleStatus reports it as repeated.
					if(pBody.m_szBufDat == null && pBody.isDefaultBody && version != 0){//是不存在,就从远程取
						if(!BattleStatus.getRepeat(lookFace))//判断是不是重复
							ISpriteEx.requestRes(lookFace, 0);
					}
				}
			}else if(look == 8){
				pBody = Engine.createMounts(lookFace, true, 0, null);
			}
			
			if(pBody!= null){
				pBody.setAction(0, 0);
				if(tempLook == 3){
					pBody.setAction(Engine.ActionFrameIndex(lookFace,1,1,pBody.s_ActionIndex,0), 0);
					
				}else if(tempLook == 4){
					// For example, lookFace 412345 looks up key 412345011.
					int unlook = lookFace*1000+11;
					if(pBody!=null && pBody.s_ActionIndex != null && pBody.s_ActionIndex.get(unlook) != null)
						pBody.setAction(Integer.parseInt((String)pBody.s_ActionIndex.get(unlook)), 0);
				}
			}
			return pBody;
		}
		
		public static String AppStr(int color, String str){
			// Wraps str in the colour prefix at index color and the closing string at index 4 of
			// the file lists.
			String[] ColorStr  = splitString(ScreenBase.getFileStr("ColorStr", "str3", "data1"), ",");
	    	String[] OftenUsedStr  = splitString(ScreenBase.getFileStr("OftenUsedStr", "str3", "data1"), ",");
	    	StringBuffer sb = AppendStr(null, ColorStr[color]);
	    	AppendStr(sb, str);
	    	AppendStr(sb, OftenUsedStr[4]);
			return sb.toString();
		}
		
		/*
	 	*反正切的近似值
	 	**/
		public static double atan(double radian)
		{
			double retval;
			if (Math.abs(radian) <= 1.0)
			{
				// Uses x/(1 + 0.28x²): atan(1) gives 0.78125 against π/4 ≈ 0.7854.
				retval = (radian / (1.0 + (0.28 * sqr(radian))));
			}
			else
			{
			// Outside [-1, 1] this uses ±π/2 - x/(x² + 0.28): x = 2 gives 1.1035 against 1.1071.
			retval = ((-radian) / (sqr(radian) + 0.28));
			if (radian < -1.0)
			retval -= 1.5707963267948966;//3.1415926/2
			else
			retval += 1.5707963267948966;
			}
			return retval;
			}
		
		public static double atan2(double y, double x) {
			// Results lie in (-π, π]. x == 0 gives π/2 whatever the sign of y, and (0, 0) gives 0.
			if (y == 0 && x == 0) {
				return 0.0;
			} else if (x > 0.0) {
				return atan(y / x);
			} else if (x < 0.0) {
				if(y < 0.0) {
					return - (Math.PI - atan(y / x));
				} else {
					return Math.PI - atan(- y / x);
				}
			} else {
				return Math.PI / 2;
			}
		}

		public static double asin(double radian)//反正弦值
		{           
			// Needs |radian| < 1, because at ±1 the quotient divides by zero.
			double retval = atan((radian / Math.sqrt(1 - sqr(radian))));
			return retval;
		}
		
		public static double acos(double radian)//求反余弦值
		{
			double retval = atan((Math.sqrt(1 - sqr(radian)) / radian));
			return retval;
		}
		
		//x的平方
		public static double sqr(double x)
		{
			 return x*x;
		}
		
		public static boolean switchRoundMapobj(MapObject obj1, MapObject obj2, int distance){
			int dx = Math.abs(obj1.x-obj2.x);
			int dy = Math.abs(obj1.y-obj2.y);
			// The point must be strictly inside the circle. Comparing squares avoids a square
			// root, and the sums stay within int while dx, dy and distance are each below 32768.
			return dx*dx+dy*dy<distance*distance;
		}
	}
