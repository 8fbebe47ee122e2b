/*
 * Holds TextEx cells laid out as a strip, a column or a grid inside the control's box, and keeps
 * the index of the current cell. Key presses, taps and drags move that index, then
 * moveStringListTextExPosition scrolls by shifting every cell's stored px/py, and the listener is
 * notified. draw subtracts the screen scroll and skips cells outside the box. Three vectors share
 * the cells: listVector holds every cell in display order, strlist only rows made by
 * addStringArray, and templist only rows added by insertEArray. init must run before anything that
 * reads listVector, because init is what creates the vectors.
 */
package work.ui;

import base.tool.Utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.business.Business;
import work.uiInterface.IStringList;

public class StringList extends ScreenBase implements IStringList{
	
	/**
	 * Height of one cell in pixels; it is also the vertical scroll step and is compared with the
	 * font height to decide single-line text.
	 */
	public int listHeight=20;
	/**
	 * Only reset and getCurLineIndex touch this, so it stays 0.
	 */
	private int curLineIndex;
	/**
	 * Cells per line for the line count and height maths; it stays 1 here, so the line count
	 * equals the cell count.
	 */
	private int listHorizAmount =1;
	private int totalLineCount;

	/**
	 * Index into listVector of the focused cell; the move methods wrap it, and getFoucstextobj
	 * copies that cell into foucstext.
	 */
	private int curListIndex;
	/**
	 * Cached size of listVector that bounds the shift loops, so it must be refreshed after every
	 * add or remove.
	 */
	private int maxListAmount;
	private Vector listVector=null;
	private Vector strlist=null;
	private Vector templist=null;
	public byte[] menuIndexNum;
	int temp_y;
	/**
	 * Set by moveDown in grid mode to -1, or to the landing index after a wrap, so the scroll code
	 * can tell a wrap happened.
	 */
	public int tempindex;
	public int BAR_WIDTH=9;
	public TextEx foucstext=null;
	
	/**
	 * listVector stays null here; this class's init creates it, and addStringArray and newCtrl
	 * both call init.
	 */
	public StringList(int gridW,int gridH,int w, int h, int m, int boxTypeID) {
		super(w, h, m, boxTypeID);
		this.width=w;
		this.height=h;
		this.listWidth=gridW;
		this.listHeight=gridH;
		super.init();
	}
	/**
	 * Empties only listVector; strlist, templist, curListIndex and foucstext keep their old
	 * values.
	 */
	public void delAllObject(){
		if(listVector!=null){
			listVector.removeAllElements();
		}
		maxListAmount=0;
	}
	
	/**
	 * With mode bit 0x40 set this is height-12. If a cell is taller than the box, it is the
	 * distance from the box top to the last cell's bottom. Otherwise it is rows rounded up times
	 * listHeight: 5 cells at 20 px give 100.
	 */
	public int getTotalHeight(){
		int tempHeight=0;
		if((this.mode & 0x40)!=0){
			return height-12;
		}else{
			if(listVector.size()>0&&listHeight>height){
			TextEx obj = (TextEx) listVector.elementAt(listVector.size()-1);
			return obj.py-py+listHeight;
			}else{
				if(listVector.size()%listHorizAmount==0){
					tempHeight=(listVector.size()/listHorizAmount)*listHeight;
				}else{
					tempHeight=((listVector.size()/listHorizAmount)+1)*listHeight;
				}
				return  tempHeight;
				
			}
		}
	}
	/**
	 * Each entry reads "label^a^b^c^d". The numbers after the label fill upID, downID, leftID and
	 * rightID in that order, and any extra pieces are ignored. So "Shop^3^7" sets upID 3 and
	 * downID 7. A piece that is not a number throws NumberFormatException, and a null array
	 * changes nothing.
	 */
	public void addStringArray(String[] list){
		if(list == null)
		{
			return;
		}
		init();	
		// templist is not cleared here, so rows added earlier by insertEArray stay in it.
		listVector.removeAllElements();
		strlist.removeAllElements();
		int yoffset=1;
		int xoffset=0;
		boolean  isline=false;
		for(int i=0;i<list.length;i++)
		{
			String [] strArray =Utils.splitString(list[i], "^");
			TextEx text = new TextEx(listWidth,listHeight,1,0,0xffffffff);
			int begIndex=0;
			if (strArray.length>1)
			{
				for (int j=1;j<strArray.length;j++)
				{
					if (begIndex==0)
					{
						text.upID=(int)Long.parseLong(strArray[j]);
					}
					if (begIndex==1)
					{
						text.downID=(int)Long.parseLong(strArray[j]);
					}
					if (begIndex==2)
					{
						text.leftID=(int)Long.parseLong(strArray[j]);
					}
					if (begIndex==3)
					{
						text.rightID=(int)Long.parseLong(strArray[j]);
					}
					begIndex++;
				}
			}
			// A cell whose height fits at most one font line gets its text added as a single line.
			if(listHeight/txtFont.getHeight()<=1)
			{
				isline= true;
			}
			text.addString( strArray[0],isline);
			// A one-row box places cells side by side: with listWidth 40, cell 2 goes to px+81. A
			// box smaller than a cell matches no branch, and the cell keeps its default position.
			if(width/listWidth>=1&&height/listHeight==1)//横向
			{
				text.setPospx(this.px+listWidth*i+1+xoffset, py+yoffset);
				colindex=1;
			}else if(height/listHeight>=1&&width/listWidth==1)//竖向
			{
				text.setPospx(this.px+1+xoffset, py+listHeight*i+yoffset);
				rowindex=1;
			}else if(height/listHeight>1&&width/listWidth>1)//纵横方向都有滚动
			{
				int px1=0,py1=0;
				px1=(i%maxcol)*listWidth;
				py1=(i/maxcol)*listHeight;
				text.setPospx(this.px+px1+1+xoffset, py+py1+yoffset);
				colindex=1;
				rowindex=1;
			}
			
			text.setMode(1,true);
			listVector.addElement(text);
			strlist.addElement(text);
			maxListAmount = listVector.size();
			
		}
		setListAmount(listVector.size());
		// Scroll offset and selection go back to the first cell, and foucstext is refreshed (it
		// becomes null when the list is empty).
		offsetindex=0;
		curListIndex=0;
		getFoucstextobj();
	}
	/**
	 * Stacks v's cells under the currently selected top-level row, starting at that row's bottom,
	 * and inserts them after position index, so index must be that row's position. Everything
	 * after the block moves down by its total height, and so does height. Example: selected row at
	 * py 40 with height 20, plus two 20 px cells, gives cells at 60 and 80 and moves later cells
	 * down 40. The current cell must be in strlist, or getStrSel returns -1 and elementAt throws.
	 */
	public void insertEArray(Vector v,int index){
		int len = v.size();
		int h1=0;
		TextEx t1 = (TextEx)(strlist.elementAt(getStrSel()));
		int py1 = t1.py + t1.height;
	    for(int i=0;i<len;i++){
	    	TextEx t = (TextEx)(v.elementAt(i));
	    	t.setPospx(t1.px, py1+h1);
	    	h1 += t.height;
	    	templist.addElement(t);
	    	listVector.insertElementAt(t,index+i+1);
	    }
	    for(int j=index+len+1;j<listVector.size();j++){
	    	TextEx t = (TextEx)(listVector.elementAt(j));
	    	t.py += h1;
	    }
	    this.height += h1;
	    maxListAmount = listVector.size();
	}
	/**
	 * Removes each cell of v from both vectors, then lifts the cells from index+1 onward by the
	 * summed height; index should be the parent row's position.
	 */
	public void delArray(Vector v,int index){
		int h1 = 0;
		int len = v.size();
		for(int i=0;i<len;i++){
			TextEx t = (TextEx)(v.elementAt(i));
			listVector.removeElement(t);
			templist.removeElement(t);
			h1 += t.height;
		}
		for(int j=index+1;j<listVector.size();j++){
	    	TextEx t = (TextEx)(listVector.elementAt(j));
	    	t.py -= h1;
	    }
		this.height -= h1;
	    maxListAmount = listVector.size();
	}
	/**
	 * Looks only at v's first element; an empty v makes elementAt throw.
	 */
	public boolean isExist(Vector v){
		Object o = v.elementAt(0);
		return templist.contains(o);
	}
	
	/**
	 * True when the cell at index came from addStringArray rather than insertEArray.
	 */
	public boolean isPar(int index){
		return strlist.contains(listVector.elementAt(index));
	}

	/**
	 * The vectors are created only on the first call, so calling again keeps their contents.
	 * maxcol and maxrow are integer quotients: width 100 with listWidth 30 gives 3, and a zero
	 * cell size throws ArithmeticException.
	 */
	public void init() {
		if(listVector==null){
			listVector=new Vector(1);
			strlist = new Vector(1);
			templist = new Vector(1);
		}
		maxcol=this.width/listWidth;
		maxrow=this.height/listHeight;
			
	}

	/**
	 * Shifts every cell by the same delta as the control, so the layout stays put relative to it:
	 * px 10 to 30 adds 20 to each cell. A coordinate of 0 or -1 moves no cell on that axis, though
	 * super still receives it.
	 */
	public void setPospx(int x, int y) {
		int tempx=0;
		int tempy=0;
		tempx=x-this.px;
		tempy=y-this.py;
		if(y==0||y==-1){
			tempy=0;
		}
		if(x==0||x==-1){
			tempx=0;
		}
		super.setPospx(x, y);
		for(int j=0;j<listVector.size();j++){
			TextEx t= (TextEx)listVector.elementAt(j);
			t.py+=tempy;
			t.px+=tempx;
		}
	}

	public void setFocus(boolean focus) {
			super.setFocus(focus);
	}
	public void clear(){
		delAllObject();
	}
	/**
	 * Resets the indices only; foucstext and the cell positions are left unchanged.
	 */
	public void reset(){

		curLineIndex = 0;
		curListIndex = 0;

	}

	/**
	 * The index argument is ignored; the result comes from foucstext, or from the current cell
	 * when foucstext is null.
	 */
	public int getCurGridPosX(int index) {
		TextEx t=null;
		if(foucstext==null){
			t = (TextEx)listVector.elementAt(curListIndex);
		}else{
			t = foucstext;
		}
		return t.px;
	}
	
	public int getCurGridPosY(int index) {
		return this.getCustomComY();

	}
	@Override
	public int getswitchFocusId(int clickKey) {
		return -1;
	}
	/**
	 * Returns null past the end; a negative index is not checked.
	 */
	public TextEx getIndexObj(int index){
		if (listVector.size()<=index)
		{
			return null;
		}else{
			TextEx t= (TextEx)listVector.elementAt(index);
			return t;
		}
	}
	public void update(int key,int clickKey,int nKeyPosX, int nKeyPosY) {
		this.keyPressed(clickKey);
	}
	/**
	 * Compares against stored cell positions without subtracting the scroll. The last cell's hit
	 * area reaches down to the bottom of the box, so a tap in the empty space below it selects it.
	 * -1 means no pointer position.
	 */
	public boolean TestAerea(int nKeyx,int nKeyy){
		if(nKeyx==-1||nKeyy==-1){
			return false;
		}
		int len = listVector.size();
		for(int i=0;i<len;i++){
			TextEx t = (TextEx)listVector.elementAt(i);
			int x = t.px;
			int y = t.py;
			if(Utils.IsInRect(nKeyx, nKeyy, x, x + t.width,y,
					y + t.height)){
				curListIndex=i;
				getFoucstextobj();
				
				return true;
			}else if(i==len-1){
				if(Utils.IsInRect(nKeyx, nKeyy, x, x + t.width,y,
						py + this.height)){
					curListIndex=len-1;
					getFoucstextobj();
					return true;
				}
			}
		}
			
		return false;
	}
	/**
	 * How many cell steps the cells are currently shifted, kept so that a wrap can undo the shift
	 * exactly.
	 */
	public int offsetindex=0;
	/**
	 * Index of the cell confirmed in keyPressed; draw outlines it when mode bit 4 is set, and -1
	 * means none.
	 */
	public int foucsLock=-1;
	public byte isShortcut=0;
	boolean bool=false;
	
	/**
	 * With more than one row, a step adds maxcol; stepping past the end subtracts the size and
	 * records the landing index. Example: 7 cells, maxcol 3, index 5 goes to 8, then to 1, and
	 * tempindex becomes 1. Otherwise the index advances by one and wraps to 0.
	 */
	private void moveDown() {
		if(this.maxrow>1){//同时横向纵向滚动
			curListIndex += maxcol;
			tempindex=-1;
			if (curListIndex > listVector.size()-1)
			{
				curListIndex -= listVector.size();
				tempindex=curListIndex;
			}
		}else{
			curListIndex++;
			if (curListIndex > listVector.size()-1)
			{
				curListIndex = 0;
			}
			
		}
		
		getFoucstextobj();
	}

	/**
	 * Subtracts maxcol and, if the result is negative, adds the size: 7 cells, maxcol 3, index 1
	 * gives 5. An empty list is clamped to 0.
	 */
	private void moveUp() {
		if(this.maxrow>1){
			curListIndex -= this.maxcol;
			if (curListIndex < 0)
			{
				curListIndex = listVector.size()+curListIndex;
				if (curListIndex < 0)
				{
					curListIndex = 0;
				}
				tempindex=curListIndex;
			}
		}else{
			curListIndex--;
			if (curListIndex < 0)
			{
				curListIndex = listVector.size()-1;
				if (curListIndex < 0)
				{
					curListIndex = 0;
				}
			}
			
		}
		
		
		getFoucstextobj();
	}
		
	/**
	 * In a single row, once the index moves past the visible columns, all cells shift left one
	 * width while more cells remain. With maxcol 3 and 5 cells, steps to 3 and 4 raise offsetindex
	 * to 1 and then 2. Stepping to 5 wraps to 0 and revertpoistionX puts back both widths.
	 */
	private void moveRight() {
		
		curListIndex++;
			
			if(curListIndex>=maxcol && curListIndex < listVector.size()&& this.maxrow==1)
			{
				if(maxcol+offsetindex<=listVector.size()-1){
					offsetindex+=1;
					setpoistionX(this.listWidth);
				}
			}
			if (curListIndex > listVector.size()-1)
			{
				curListIndex -= listVector.size();
				revertpoistionX();
			}
			
		getFoucstextobj();
	}

	/**
	 * In a single row, every left step while offsetindex is above 0 moves all cells right one
	 * width. Wrapping to the last cell calls setLastpoistionX so that the final maxcol cells show.
	 */
	private void moveLeft() {
			
			curListIndex--;
			if(offsetindex>0&&this.maxrow==1){
				setpoistionX(-this.listWidth);
				offsetindex-=1;
			}
			if (curListIndex < 0)
			{
				curListIndex = listVector.size()-1;
				if (this.maxrow==1)
				{
					setLastpoistionX();
				}
			}
		
		getFoucstextobj();
	}

	/**
	 * Runs after a move and scrolls vertically; only the KEY_VALUE[4] and KEY_VALUE[5] keys do
	 * anything. In a grid it scrolls one row when the current row index reaches maxrow. When
	 * tempindex shows moveDown wrapped, it lays every cell out again from the top.
	 */
	private void moveStringListTextExPosition(int key){
		if(maxcol>1){
			if(key==Const.KEY_VALUE[4]){
				if(offsetindex>0&&rowindex==1){
					offsetindex--;
					setpoistionY(-this.listHeight);
				}
			}else if(key==Const.KEY_VALUE[5]){
				if(curListIndex/maxcol>=maxrow&&rowindex==1){
					offsetindex+=1;
					setpoistionY(this.listHeight);
					}else if(tempindex==curListIndex&&rowindex==1){
						offsetindex=0;
						// Centres text in the cell: listHeight 20 with font height 14 gives
						// (6>>1)+1 = 4.
						int yoffset=(listHeight-txtFont.getHeight()>>1)+1;
						for(int i=0;i<maxListAmount;i++){
							int px1=0,py1=0;
							px1=(i%maxcol)*listWidth;
							py1=(i/maxcol)*listHeight;
							TextEx text = (TextEx)listVector.elementAt(i);
							text.setPospx(this.px+px1+1, py+py1+yoffset);
						}
					}
			}
		}else{
			if(key==Const.KEY_VALUE[4]){
				if(offsetindex>0){
					offsetindex--;
					setpoistionY(-this.listHeight);
				}
				// After wrapping to the last cell, the cells are shifted up by
				// maxListAmount-maxrow rows from where they are now, and offsetindex takes that
				// count.
				if(curListIndex>maxrow&&curListIndex==maxListAmount-1){
					int num=maxListAmount-maxrow;
					offsetindex=num;
					setpoistionY(num*this.listHeight);
				}
				
			}else if(key==Const.KEY_VALUE[5]){
				if(curListIndex>=maxrow&&curListIndex < maxListAmount){
					offsetindex+=1;
					setpoistionY(this.listHeight);
					}else if(curListIndex==0){
						offsetindex=0;
						int yoffset=(listHeight-txtFont.getHeight()>>1)+1;
						for(int i=0;i<maxListAmount;i++){
							TextEx text = (TextEx)listVector.elementAt(i);
							text.setPospx(0, py+this.listHeight*i+yoffset);
						}
					}
			}
		}			
	}
	/**
	 * A positive num moves the first maxListAmount cells up, because py decreases.
	 */
	private void setpoistionY(int num){
		for(int i=0;i<maxListAmount;i++){
			TextEx text = (TextEx)listVector.elementAt(i);
			text.py-=num;
		}
	}
	private void setpoistionX(int num){
			for(int i=0;i<maxListAmount;i++){
				TextEx text = (TextEx)listVector.elementAt(i);
				text.px-=num;
			}
	}
	/**
	 * Adds back offsetindex cell widths, which returns the row to its unscrolled place, then
	 * clears the offset.
	 */
	private void revertpoistionX(){
		if(offsetindex>=0){
			for(int i=0;i<maxListAmount;i++){
				TextEx text = (TextEx)listVector.elementAt(i);
				text.px+=offsetindex*this.listWidth;
			}
			offsetindex=0;
		}
	}
	/**
	 * Shifts from the current position by size minus maxcol widths, so it assumes no earlier
	 * shift: 5 cells and maxcol 3 move left 2 widths, and offsetindex becomes 2. It is skipped
	 * when there are fewer cells than columns.
	 */
	private void setLastpoistionX(){
		if(listVector.size()-maxcol>=0){
			for(int i=0;i<maxListAmount;i++){
				TextEx text = (TextEx)listVector.elementAt(i);
				text.px-=(listVector.size()-maxcol)*this.listWidth;
			}
			offsetindex=listVector.size()-maxcol;
		}
	}
	/**
	 * Must follow every change to curListIndex, or foucstext points at the wrong cell.
	 */
	private void getFoucstextobj(){
		if(listVector.size()==0){
			foucstext=null;
		}else{
			foucstext = (TextEx)listVector.elementAt(curListIndex);
		}
	}
	
	public int listWidth;
	public int maxcol=0;
	public int maxrow=0;
	/**
	 * Set to 1 by addStringArray's column and grid layouts; grid vertical scrolling runs only
	 * while it is 1.
	 */
	public int rowindex=0;
	public int colindex=0;
	public int listMaxRow=0;
	
 	
	/**
	 * totalLineCount is the count divided by listHorizAmount, rounded up. A single column whose
	 * cells are taller in total than the box widens by 15 px, and it widens again on every call
	 * that meets this test.
	 */
	public void setListAmount(int amount) {
		this.maxListAmount = amount;
		if(listHorizAmount!=0){
			totalLineCount = this.maxListAmount / listHorizAmount;
			if (maxListAmount % listHorizAmount != 0)
				totalLineCount++;
			if(maxcol==1&&maxrow>1){
				if(maxListAmount*this.listHeight>height){
					this.width+=15;
				}
			}
		}
		
	}

	public void setOffY(int offsety) {

	}
	/**
	 * Cells are drawn at py-movep, but the culling tests use stored positions. A cell is skipped
	 * if it sits more than half a font above the top, starts below height-2, has its centre past
	 * the right edge, or begins left of px. Mode bits are tested in a fixed order, so only the
	 * first matching background style applies.
	 */
	public void draw(Graphics g) {
		int movep=this.getScreenScrollY(this.listener);
		int unpy=py-movep;
		if ((mode & 0x20) != 0) {
			Utils.drawBK(g, px - 3, unpy - 1, width + 4, height + 2, 0,
					false, null);
		}
		int fontOff = 0;
		if(listVector!=null&&listVector.size()>0){
			// When the first cell is taller than the small font, text moves down by half the gap
			// minus 1: a 24 px cell with a 16 px font gives fontOff -3.
			if(Utils.getFontH(Const.fontSmall) < ((TextEx)listVector.elementAt(0)).height){
				fontOff -= ((((TextEx)listVector.elementAt(0)).height - Utils.getFontH(Const.fontSmall))>>1)-1;
			}
		}
		int len = listVector.size();
		for (int i = 0; i < len; i++) {
			TextEx text = (TextEx) listVector.elementAt(i);
			int ty=text.py-movep;
			boolean b1=false,b2=false,b3=false,b4=false;
			int xoffset=0;
			if(text.py<py-(txtFont.getHeight()>>1)){
				b1=true;
			}
			if(text.py>py+this.height-2){
				b2=true;
			}
			if(text.px+(text.width>>1)>px+width){
				b3=true;
			}
			if(text.px<px){
				b4=true;
			}
			if(b1||b2||b3||b4){
			}else{
				if ((mode & 0x800) != 0) {
					// Mode bit 0x800 centres the text: (listWidth - string length) >> 1.
					xoffset = (listWidth - text.getStringLen()) >> 1;
				}
					int f_col=0xB3C3BE;
					if ((mode & 2) != 0) {
						g.setColor(Const.COLOR_Button_BK);
						g.drawRect(text.px, ty-2, listWidth, listHeight-2);
					}else if((mode & 0x1000) != 0){
						if(i == curListIndex && isFocused()) {
							f_col=0xB3C38C;
						}
						 // Top-level rows always get a filled background, with a different colour
						 // when current and focused; inserted rows are filled only when focused.
						 if(strlist.contains(text)){
						
						Utils.drawFillRect(g,text.px+1, ty+1, text.width-5, text.height-1, 0, f_col);//刷背景色
					
					}else if (i==curListIndex && isFocused()){ //刷焦点
								f_col=0xB3C36E;
							 Utils.drawFillRect(g,text.px+1,ty+2,text.width-5, text.height-2, 0, f_col);//刷背景色
					}
						
					}else if ((mode & 0x200) != 0) {
						// The highlight width is the text width plus 5, clamped to the cell width,
						// and the cell's own focus flag follows the selection.
						int w = text.getStringObjMaxW(0)+5;

						if (i == curListIndex && isFocused()) {

							int h = text.height;
							if(w>text.width)
								w=text.width;
							text.setFocus(true);
							Utils.drawFillRect(g, text.px, ty,w, h, 0, Const.COLOR_Button_Focuse_BK);
						}else{
							text.setFocus(false);
						}
					}else if ((mode & 0x100) != 0) {

						if (i == curListIndex && isFocused()) {

							Utils.drawBK(g, text.px-1, ty-2,text.width-2, text.height,f_col, false, null);	
							
						}else{
							f_col = 0x2D3A30;
							Utils.drawBK(g, text.px-1, ty-2,text.width-2, text.height,f_col, false, null);
						}
					}else if ((mode & 0x40) != 0) {
						boolean bool = false;
						if (i == curListIndex) {
							bool = true;
						}
						Utils.drawButtonBk(g,text.px,ty,text.width,Const.fontSmall.getHeight()+1,bool,bool&&isFocused());
                 }else if((mode & 0x2000) != 0){
                	 int b_col = 0;
                	 int f1_col = 0x2D3A30;
                	 int offseth = 0;
                	 if(curListIndex==i){
                		 b_col=0x243B29;
                		 f1_col = 0x4F6253;
                		 offseth=5;
                	 }
                	 Utils.draw_Backg_box(g, text.px-1, unpy, listWidth, listHeight, b_col, f1_col, offseth, i==curListIndex && isFocused(),i==curListIndex && isFocused());
                	 drawLRTriangle(g, len);
                	 drawLRTriangle(g, len);
                 }
				// Outlines the cell confirmed by keyPressed.
				if ((mode & 4) != 0 && i == foucsLock) {
					int w = text.getStringObjMaxW(0)+4;
					g.setColor(Const.COLOR_Button_Focuse_BK);
					g.drawRect(text.px-2, ty+1, w, text.height-1);
				}
				
				
				// In mode 0x200 the drawing is clipped to the cell, and the clip is restored to
				// the screen area after text.draw.
				if((mode & 0x200) != 0 &&
						text.py-movep +text.height <getCurScreens().py +getCurScreens().height&&
						getCurScreen().py < py - movep
						){
					g.setClip(text.px, text.py-movep, text.width-3, text.height+2);
				}
				text.draw( g,xoffset, -movep-fontOff);
				
				if((mode & 0x200) != 0
						&&getCurScreen().py < py - movep
						){
					g.setClip(getCurScreens().px, getCurScreens().py, getCurScreens().width, getCurScreens().height);	
				}
			}	
		}
	}
	/**
	 * Places the guide image at the right edge of the cell at index, halfway down it after
	 * scrolling; an empty list or an index out of range draws nothing.
	 */
	@Override
	public void DrawNewPlayerLead(Graphics g, ScreenBase control, int index,
			int dir, int left) {
		if(listVector.size()<=0){
			return ;
		}
		if(index>listVector.size()-1){
			return ;
		}
			TextEx text = (TextEx)listVector.elementAt(index);
			int ty=text.py-this.getScreenScrollY(this.listener);
		Business.getBusiness().drawGuideImage(g, text.px+listWidth, listHeight/2+ty, dir);
	}
	/**
	 * True only with mode 0x200 set, bit 1 clear, and cells taller than the box: height 100 with 6
	 * cells of 20 px gives 98 < 118.
	 */
	@Override
	public boolean isScroll() {
		if((mode & 0x200) != 0&&maxListAmount>0&&(mode & 1)==0){
			if(height-2 < maxListAmount*listHeight-2){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Drawn only when there are more cells than columns. The left arrow takes the highlight colour
	 * when the index is above 0, and the right arrow when the index is not the last; both are 16
	 * px tall at the box's vertical middle.
	 */
	public void drawLRTriangle(Graphics g, int len){
		int c = 0x2D3A30;
		if(len > maxcol){
			if(curListIndex > 0){
					c = 0xffff00;
				} else {
					c = 0x2D3A30;
				}
				int opx = px;
				int opx1 = px + width - 2;
				int opy = py + (height >> 1) - 8-this.getScreenScrollY(this.listener);
				g.setColor(c);
				g.fillTriangle(opx, opy, opx-8, opy+8, opx, opy+16);
					if(curListIndex < len-1){
						c = 0xffff00;
					} else {
						c = 0x2D3A30;
					}
					g.setColor(c);
					g.fillTriangle(opx1, opy, opx1 + 8, opy + 8, opx1, opy + 16);

			}
	}
	
 	/**
 	 * Replaces the text of the cell at index; an uninitialised or empty list does nothing.
 	 */
 	public void setVaildPos(String str,int index){
		if(listVector==null||listVector.size()==0){
			
		}else{
			TextEx t= (TextEx)listVector.elementAt(index);
			if(t!=null){
				t.clean();
				t.addString(str);
			}
		}
	}
	/**
	 * index is ignored; returns the trimmed text of the current cell, or "" when there are no
	 * cells.
	 */
	public String getVaildPosIndex(int index){
		String s="";
		if(listVector==null||listVector.size()==0){
			
		}else{
			TextEx t= (TextEx)listVector.elementAt(curListIndex);
			if(t==null){
				return  s;
			}
			s=t.getString().trim();
		}
		return s;
	}
	public int getSel() {
		return curListIndex;
	}
	/**
	 * Position of the current cell among top-level rows, or -1 when it is an inserted cell.
	 */
	public int getStrSel(){
		return strlist.indexOf(listVector.elementAt(curListIndex));
	}
	public TextEx getCurText(){
		if(listVector==null||listVector.size()==0){
			return null;
		}else{
			TextEx t= (TextEx)listVector.elementAt(curListIndex);
			return t;
		}
	}
	/**
	 * An index past the end is ignored, and foucstext is not refreshed.
	 */
	public void setCurListIndex(int index)
	{
		if(index < listVector.size())
		{
			this.curListIndex = index;
		}
	}
	/**
	 * Sizes the box to cont rows, and recomputes maxrow only when mode bit 1 is set.
	 */
	public void setListHeight(int cont){
		this.setWH(0, listHeight*cont);
		if((mode&1)!=0){
			maxrow=this.height/this.listHeight;
		}
	}
	public void setListWH(int w,int h){
		this.listWidth=w;
		this.listHeight=h;
	}

	/**
	 * Reads the fields in a fixed order, discarding some: a UTF string, base info, a byte, the
	 * item string, a byte count and that many bytes, an int, relativeMode, and then a script when
	 * isNewScriptScreen holds. At least two size bytes are needed, for cell width and height.
	 * Items are split on "_", and an empty or "null" string leaves the list empty. The closing
	 * init still creates the vectors in that case.
	 */
	public static ScreenBase newCtrl(int idUI,byte classflag, DataInputStream dis)
			throws IOException {
		StringList sb = new StringList(20, 20, 10, 10,0, -1);
		dis.readUTF();
		ScreenBase.newCtrl(sb,idUI,classflag, dis);// 读取ctrlinfo基本信息；显示框
		dis.readByte();// 值行数
		
		String t=dis.readUTF();
		byte len = dis.readByte();
		int[] list_wh = new int[len];
		for (int i = 0; i < len; i++) {
			list_wh[i] = Utils.byteConvertInt(dis.readByte());
		}
		dis.readInt();
		sb.setListWH(list_wh[0],list_wh[1]);
		sb.relativeMode= dis.readByte();
		
		if(Utils.isNewScriptScreen())
			sb.script=dis.readUTF();
		if(t.length()>0&&!t.equals("null"))
		{
			String[] ss=Utils.splitString(t, "_");
			sb.addStringArray(ss);
		}
		sb.init();
		sb.setScreenBaseListener();
		return sb;
	}
	public void destroy() {
		
	}
	public void setdisSel(int[] disIndex) {
		
	}

	public int getCurLineIndex() {
		return curLineIndex;
	}

	/**
	 * Returns null, not an empty array, when there are no cells.
	 */
	public String[] getStringArray(){
		String[] s =new String[listVector.size()];
		if(listVector.size()==0){
			s=null;
		}else{
			for(int i=0; i<s.length; i++){
				TextEx   te=(TextEx) listVector.elementAt(i);
				s[i]=te.getString();
			}
		}
		return s;
	}
	public int getFontHeigh(){
		return listHeight;
	}

	/**
	 * Sets height to the sum of the cell heights plus 5 (three 20 px cells give 65), unless that
	 * sum is 0. It also refreshes maxListAmount, and init then recomputes maxrow.
	 */
	public void reSetWH() {
		int tempH=0;
		int len=maxListAmount=listVector.size();
		for(int i=0;i<len;i++){
			TextEx   te=(TextEx) listVector.elementAt(i);
			tempH+=te.height;
		}
		if(tempH!=0){
			this.height=tempH+5;
		}
			
		init();
		
	}
	public int getListAmount() {
		return maxListAmount;
	}
	boolean ispointerPressed=false;
	boolean isbool=true;
	/**
	 * When the content overflows in mode 0x200, a release in the rightmost 15 px acts as the
	 * KEY_VALUE[4] key in the upper half and KEY_VALUE[5] in the lower half. isbool then stays
	 * false until the next press, which blocks the confirm branch in keyPressed.
	 */
	public void pointerReleased(int x, int y) {
		if ((mode & 0x200) != 0&&listHeight*maxListAmount>height){
			if(x>px+width-15){
				if(y<py+(height>>1)){
					this.keyPressed(Const.KEY_VALUE[4]);
				}else{
					this.keyPressed(Const.KEY_VALUE[5]);
				}
				isbool=false;
			}
		}else if(ispointerPressed){
		} 
	}
	/**
	 * Selects the tapped cell, re-arms isbool, and records y as the drag origin.
	 */
	public void pointerPressed(int x, int y) {
		this.TestAerea(x, y);
		isbool=true;
		ispointerPressed=true;
		temp_y=y;
	}
	int tempnum=0;
	/**
	 * temp_y briefly holds the delta, then the new y. Every 10 px of drag moves one step: drags of
	 * 4, 4 and 3 add to 11, giving one moveDown plus scroll, and the total resets.
	 */
	public void pointerDragged(int x, int y) {
		if (isScroll()) {
			temp_y=y-temp_y;
			tempnum+=temp_y;
			if(Math.abs(tempnum)>=10){
				if(tempnum>0){
					this.moveDown();
					this.moveStringListTextExPosition(Const.KEY_VALUE[5]);
				}else{
					this.moveUp();
					this.moveStringListTextExPosition(Const.KEY_VALUE[4]);
				}
				tempnum=0;
				ispointerPressed=false;
			}
			temp_y=y;
		}
	}
	/**
	 * A confirm key on a cell with upID != -1 copies leftID and rightID into the control found by
	 * downID, locks that cell and sends event 0. Separately, event 0 is also sent when this index
	 * has a script or the key is KEY_VALUE[6].
	 */
	public void keyPressed(int key) {
		if (key==Const.KEY_VALUE[6]||key==Const.KEY_VALUE[1]) {
					if (listener != null && isbool &&listVector.size()>0) {
									TextEx Tx= (TextEx)listVector.elementAt(curListIndex);
									if(Tx.upID!=-1){
										ScreenBase sb=getCtl(Tx.downID);
										if(sb instanceof Button){
											Button button=(Button)sb;
											button.m_SaveAs =new int[]{ 0, Tx.leftID, Tx.rightID};
										}else if(sb instanceof Grid){
										Grid gd=(Grid)sb;
										gd.leftID=Tx.leftID;
										gd.rightID=Tx.rightID;
										}
										this.foucsLock=curListIndex;
										listener.notifyEvent(0, this);
										isbool=true;	
									}
					}
					if((this.getscript(this.getSel()).length()>0 || key==Const.KEY_VALUE[6]) && listener != null){
						listener.notifyEvent(0, this);}
		}else if (key != 0) {
			// With mode 0x2000 set this key moves nothing. With mode 0x40 set and a single row,
			// the method returns before notifying or scrolling.
			if (key == Const.KEY_VALUE[4] && (mode & 0x2000) == 0) {
				if (maxrow > 1) {
					moveUp();
				} else {
					if ((this.mode & 0x40) != 0) {
						return;
					}
					this.moveLeft();
				}
				
				if (this.listener != null) {
					listener.notifyEvent(1, this);
				}
			} else if (key == Const.KEY_VALUE[5]) {
				if (this.maxrow > 1) {
					this.moveDown();
				} else {
					if ((this.mode & 0x40) != 0) {
						return ;
					}
					this.moveRight();
				}
				
				if(this.listener!=null){
					listener.notifyEvent(1, this);
				}
				
				
			} else if (key == Const.KEY_VALUE[2]) {

				// The && binds first: a horizontal move happens for a single row holding at least
				// maxcol cells, or for any multi-column layout. With mode bit 8 set, no vertical
				// move happens and the listener gets event 2 instead of 1.
				if (maxrow == 1 && this.listVector.size() >= maxcol || maxcol>1) {
					moveLeft();
				} else if ((this.mode & 8) == 0) {
					this.moveUp();
				}
				if (this.listener != null) {
					if ((this.mode & 8) != 0) {
						this.listener.notifyEvent(2, this);
					}else{
						listener.notifyEvent(1, this);
					}
					
				}
			}else if (key == Const.KEY_VALUE[3]) {
				if (this.maxrow == 1 && this.listVector.size() >= maxcol || maxcol >1) {
					this.moveRight();
				} else if ((this.mode & 8) == 0) {
					this.moveDown();
				}
				
				if(this.listener!=null){
					if ((this.mode & 8) != 0) {
						this.listener.notifyEvent(3, this);
					}else{
						listener.notifyEvent(1, this);
					}
				}
			}	
			// Every non-zero key other than a confirm key then adjusts the scroll.
			this.moveStringListTextExPosition(key);
		}
	}
	/**
	 * A single column is always at the edge; otherwise the index must end a row, such as 2 or 5
	 * with maxcol 3.
	 */
	public boolean isRightEdge()
	{
		if (this.maxcol == 1 ){
			return true;
		}else if(this.maxcol > 1 && curListIndex > 0 && (curListIndex+1)%this.maxcol==0){
			return true;
		}
		return false;
	}
	/**
	 * True in the first column: indexes 0, 3 and 6 with maxcol 3.
	 */
	public boolean isLeftEdge()
	{
		if (this.maxcol == 1 ){
			return true;
		}else if(this.maxcol > 1  && (curListIndex+1)%this.maxcol==1){
			return true;
		}
		return false;
	}
	/**
	 * True in the first grid row, at index 0, or in a single-row layout.
	 */
	public boolean isScrollUp() {
		if(this.maxrow>1&&this.maxcol>1&&curListIndex-this.maxcol<=-1||
				curListIndex==0||this.maxrow==1){
			return true;
		}
		return false;
	}
	/**
	 * True in the last grid row (index+maxcol reaches the count), at the last index, or in a
	 * single row.
	 */
	public boolean isScrollDown() {
		if(this.maxrow>1&&this.maxcol>1&&curListIndex+this.maxcol>=this.maxListAmount||
				this.maxListAmount-1==curListIndex||this.maxrow==1){
			return true;
		}
		return false;
	}
	public boolean isScrollo() {
		return isScrollDown();
	}
	/**
	 * Screen y of the current cell after scrolling, or the control's py when it has no cells.
	 */
	public int getCustomComY() {
		int py;
		if(this.listVector.size()==0){
			py=this.py;
		}else{
			TextEx t= (TextEx)listVector.elementAt(curListIndex);
			py=0;
			int movep=this.getScreenScrollY(this.listener);
			if(t!=null){
				py=t.py-movep;
			}
		}
		return py;
	}
	/**
	 * Position of keyNum in menuIndexNum, or -1 when it is absent or the array is null.
	 */
	public  byte getCurrentMenuIndexNum(int keyNum){
		if(this.menuIndexNum!=null){
			for(byte i=0;i<menuIndexNum.length;i++){
				if(menuIndexNum[i]==keyNum)
					return i;
			}
		}
		return -1;
	}
	/**
	 * Height of the current cell, or the control height when it has no cells.
	 */
	public int getcustomComH() {
		int height;
		if(this.listVector.size()==0){
			height=this.height;
		}else{
			TextEx t= (TextEx)listVector.elementAt(curListIndex);
			height=t.height;
		}
		return height;
	}

}
