/*
 * Base type for the game's UI screens and controls. It holds position, size, mode bits, focus
 * neighbour IDs, tips, effects and the child controls kept in objpackage. The static newCtrl reads
 * one control's layout record from a stream and decodes its ID into a frame style and neighbour
 * IDs. It then calls setWH, which runs init and rescales size and position against a 240x320
 * reference. drawControl draws the frame, clips each child to the visible band shifted by
 * scrolloffset, and adds the scroll bar and background. The static isChgPx carries state between
 * newCtrl calls: a custom screen read with a nonzero py turns on py scaling for the plain controls
 * read after it.
 */
package work.ui;

import base.tool.ObjDataPackage;
import base.tool.Utils;
import base.tool.lIntegerMap;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import work.api.ApiEventListener;
import work.api.Const;
import work.gameobj.LightEffect;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;

public abstract class ScreenBase {
	
	public String[] title_str ; //窗口标题,
	public byte ucnameflag; //各个性质处理
	
	/**
	 * Set by SetLvUpEffect together with leffectpak, which then holds only this effect.
	 */
	private LightEffect LvUpEffect;
	
	private Vector leffectpak;

	public short	px;
	public short  	py;
	public short	mod_acti_dis;/*动作描述*/
	public int 		txtColor;
	public Font 			txtFont = Const.fontSmall;

	/**
	 * Slots 5 and 6 are written by setFocusControl with the owning screen's scroll offset when a
	 * multi-line grid gains focus.
	 */
	public int[] m_FocusID = new int[9];		//焦点转移图，使用规定
	
	public int width;
	public int height;
	
	private ObjDataPackage objpackage;
	
	public int mode;//窗口模式
	public int id;
	
	public ObjDataPackage scriptpack;
	
	public Digit m_digit = null;//对于界面的鼠标状态保存
	
	public static String msgData=""; //消息ObjData数据用
	
	public byte draw_type=0;//模块类型
	
	 public int offsety = 0;//对于按钮这类无法实现自维护情况的偏移量

	 public int posyIndex;
	 
	 /**
	  * Subtracted from each child's py when drawing and hit-testing, so a larger value moves
	  * content up.
	  */
	 public int scrolloffset = 0;//相对屏幕PY的偏移量，为0时不需要滚动
	 
	 public int scrollTempoffset;
	 
	 public int scr_height;//当前屏幕滚动高度。

	 public int relativeMode = -1;//相对模式
	 
	 public String script = "";
	 
	 /**
	  * Percent change of screen size against the initw/inith reference; setControlCP adds
	  * value*size/100 to each dimension or coordinate, and zero means no change.
	  */
	 public int screenWcoefficient = 0;
	 public int screenHcoefficient = 0;
	 public int screenPxcoefficient = 0;
	 public int screenPycoefficient = 0;
	 
	public boolean isdisplayScroll = false;//是否显示滚动条

	public boolean twice = true;
	
	
	public boolean isstat = false;//提示标志
	public long tiptime = 0;//提示时间
	public byte borderWidth; //边框大小
	/**
	 * Static, so the value from the last custom screen read by newCtrl applies to every plain
	 * control read after it.
	 */
	static boolean isChgPx = false;	//是否按屏幕高度缩放py
	
	/**
	 * Indexed by a map number divided by 1000 in getCtrlMovePy, so it covers map numbers below
	 * 342000.
	 */
	public static int[] m_MovePy = new int[342];
	
	// 本类特有
	public boolean m_LeadSb; //是否新手引导通过本窗口
	public Vector NewPlayerLead;
	public ApiEventListener listener;
	/**
	 * Bit 1 marks the control active (isVisible), bit 2 marks it focused.
	 */
	public byte STATE_SCREENBASE_ATTRBASE;
	
	/**
	 * Neighbour control IDs used for key focus moves; -1 means no neighbour in that direction.
	 */
	public int leftID = -1;
	public int rightID = -1;
	public int upID = -1;
	public int downID = -1;
	
	public lIntegerMap tip;
	/**
	 * Reference screen size that the relative-mode coefficients are measured against.
	 */
	int initw = 240;
	int inith = 320;
	/**
	 * The size is cast to short before being stored, so values above 32767 wrap; the child package
	 * starts with capacity argument 1.
	 */
	public ScreenBase(int width , int height , int mode ,int boxTypeID){
		this.width = (short)width;
		this.height = (short)height;
		this.mode = mode;
		objpackage = new ObjDataPackage(1);
	}
	
	public int getID(){
		  return id;
	}

	public void addTip(String str, int w,int h){
		addTip(str, w, h, 0);
	}
	
	/**
	 * Splits the text on "_" into lines and replaces any tip already at index. If the lines need
	 * more room than h, h becomes lines*fontHeight+10; e.g. 3 lines at font height 12 with h=20
	 * gives h=46.
	 */
	public void addTip(String str, int w,int h, int index){
		if(str == null || "".equals(str)) return;
		if(tip == null) tip = new lIntegerMap();
		tip.removeObject(index);
		String[] s = Utils.splitString(str, "_");
		int maxH = s.length * Utils.getFontH(txtFont);
		if(maxH > h) h = maxH + 10;
		TextEx tex = new TextEx(w,h,100,0,0);
		for(int i = 0; i < s.length; i++){
			tex.addString(s[i]);
		}
		tip.append(index, tex);
		tex.reSetHeight();
	}
	
	public TextEx getTip(int index){
		if(tip == null) return null;
		return (TextEx)tip.getObject(index);
	}
	
	public void delTipData(){
		 if(tip != null) tip.clear();
	}
	
	/**
	 * Sets the scale coefficients for relativeMode and applies them through setControlCP. Mode 0
	 * returns before any scaling. Mode -1 or an unknown mode skips the switch but still applies
	 * coefficients left over from earlier calls, since they are never reset here.
	 */
	public void init(){
		txtFont = Const.fontSmall;
		switch(relativeMode){
		case  0 :		//0  不相对
			return;
		case  1:		//1  Y轴 只变化高度,PY不变化
			setscreenHcoefficient(false);
			break;
		case  2:		//2  X轴 只变化宽度,PX不变化
			setScreenWcoefficient(false);			
			break;
		case  3:		//3  Y轴 只变化高度,PY变化
			setscreenHcoefficient(true);
			break;
		case  4:		//4  Y轴 变化宽度,PY获得原有坐标
			setscreenHcoefficient(true);
			setScreenWcoefficient(false);
			break;
		case  5:		//5  X轴 只变化宽度,PX变化
			setScreenWcoefficient(true);
			break;
		case  6:		//6  X轴 只变化宽度,PX获得原有坐标
			setScreenWcoefficient(true);
			setscreenHcoefficient(false);
			break;
		case  7:  		//7  与原有屏幕一致
			setScreenWcoefficient(true);
			setscreenHcoefficient(true);
			break;
		case  8:		//8  宽度和高度都变化,坐标不变
			setScreenWcoefficient(false);
			setscreenHcoefficient(false);
			break;
		default:
			break;
		}
		
		if(this instanceof OnCustomScreen &&  relativeMode == -1 ){
		}
		setControlCP(this);
	}
	
	/**
	 * Example: canvas width 360 gives (360-240)*100/240 = 50, so setControlCP grows width by 50%.
	 * With flag true, px is scaled by the same percent. The ternary guards against a zero
	 * reference width.
	 */
	public void setScreenWcoefficient(boolean flag){
		int w = initw==0?1:initw;
		int tempWidth = getCustomScreenW()-w;
		screenWcoefficient = (int)(tempWidth*100/w);
		if(flag){
			screenPxcoefficient = screenWcoefficient;
		}
	}
	
	/**
	 * Example: canvas height 240 gives (240-320)*100/320 = -25, so a height of 100 becomes 75;
	 * flag true also scales py.
	 */
	public void setscreenHcoefficient(boolean flag){
		int h = inith==0?1:inith;
		int tempHeight = getCustomScreenH()-h;
		screenHcoefficient = (int)(tempHeight*100/h);
		if(flag){
			screenPycoefficient = screenHcoefficient;
		}
	}
	
	/**
	 * Height is kept at least one font line tall, and scaled coordinates are clamped at 0 so
	 * negative coefficients never push a control off the top or left.
	 */
	public void setControlCP(ScreenBase sb){
		if(screenHcoefficient !=0){
			sb.height+=(sb.height*screenHcoefficient/100);
			sb.height=sb.height<txtFont.getHeight()?txtFont.getHeight():sb.height;
		}
		if(screenWcoefficient!=0){
			sb.width+=(sb.width*screenWcoefficient/100);
		}
		if(screenPycoefficient!=0){
			int y = ((sb.py*screenPycoefficient)/100);
			sb.py+=y;
			sb.py=sb.py<0?0:sb.py;
		}
		if(screenPxcoefficient!=0){
			int y = (sb.px*screenPxcoefficient/100);
			sb.px+=y;
			sb.px=sb.px<0?0:sb.px;
		}

	}
	
	 public void setFont(Font f)
	{
		txtFont = f;
	}
	
	/**
	 * 设置类型标志
	 * @param flag
	 */
	public void setNameflag(byte flag){
		ucnameflag = flag;
	}
	
	/**
	 *  get类型标志
	 */
	public byte getNameflag( ){
		return ucnameflag; 
	}
	
	/**
	 * 設置寬度高度
	 * @param width 為0 時不修改
	 * @param height	為0 時不修改
	 */
	public void setWH(int width , int height){
		// Every call reruns init, which applies the coefficients to whatever size is set at that
		// moment.
		if( 0 != width  )
			this.width = (short)width;
		if( 0 != height  )
			this.height = (short)height;
		init();
	}
	
	/***
	 * 转移焦点
	 * @param	clickKey 按键事件
	 * @return  返回次转移后焦点ID
	 */
	public int getswitchFocusId( int clickKey)
	{
		int nNewfocusedCtrlid = -1;
		
		if (clickKey ==Const.KEY_VALUE[2])
		{
        if ( leftID != -1 )
			 nNewfocusedCtrlid = leftID;
		}
		else if (clickKey ==Const.KEY_VALUE[3])
		{
        if ( rightID != -1 )
			 nNewfocusedCtrlid = rightID;
		}
		else if (clickKey ==Const.KEY_VALUE[4])
		{
        if ( upID != -1 )
        	nNewfocusedCtrlid = upID ;
		}
		else if (clickKey ==Const.KEY_VALUE[5])
		{
        if ( downID != -1 )
        	nNewfocusedCtrlid = downID;
		}
		
		return nNewfocusedCtrlid;
	}
	/**
	 * 添加MODE窗口模式
	 * @param mode
	 * @param flag false 清mode true 加 mode
	 */
	public void setMode(int mode, boolean flag){
		if(flag){			//加入 mode
			 this.mode |= mode;
		}else{
			this.mode &= ~mode;
		}
	}
	/**
	 * 设置坐标，为0时不修改
	 * @param px
	 * @param py
	 */
	public void setPospx(int px , int py){
		if(0 != px )
			this.px = (short)px;
		if(0 !=py )
			this.py = (short)py;
	}
	
	
	
	public LightEffect GetUpEffect(){
		return LvUpEffect;
	}

	public void SetLvUpEffect( LightEffect newEffect){
		LvUpEffect = newEffect;
		leffectpak = new Vector();
		leffectpak.addElement(newEffect);
	}
	
	
	/* 动画封装 */
	public void updateEffect(javax.microedition.lcdui.Graphics containerg) {
		if (leffectpak != null && leffectpak.size() > 0) {
			for (int i = 0; i < leffectpak.size(); i++) {
				Object obj = leffectpak.elementAt(i);
				if (obj != null&& obj instanceof LightEffect) {
					containerg.setClip(0, 0, getCustomScreenW(),getCustomScreenH());
					((LightEffect) obj).draw(containerg);
				} else {
					leffectpak.removeElementAt(i);
				}
			}
		}
	}
	
	/**
	 * 绘制
	 * @param g
	 */
	public void draw(Graphics g){
		
	}
	
	public void update(int dir , int nKeyCode ,int sx, int sy){
		
	}
	
	public boolean isVisible() {
		return 0 != (this.STATE_SCREENBASE_ATTRBASE&1);
	}
	
	public void setActive(boolean act){
		if(act){
			STATE_SCREENBASE_ATTRBASE |= 1;
		}else{
			STATE_SCREENBASE_ATTRBASE &= ~1;
		}
	}
	
	/**
	 * Gaining focus also sets mode bit 0x40000; losing focus clears only the state bit.
	 */
	public void setFocus(boolean fs){
		if(fs){
			STATE_SCREENBASE_ATTRBASE |= 2;
			mode |= 0x40000;
		}else{
			STATE_SCREENBASE_ATTRBASE &= ~2;
		}
	}
	
	public boolean isFocused() {
		return 0 != (STATE_SCREENBASE_ATTRBASE&2);
	}
	
	public void destroy(){
		
	}
	
	public void setListener(ApiEventListener apieventlistener) {
		listener = apieventlistener;
	}
	
	public void setScreenBaseListener(){
	}
	
	/**
	 * Number keys at KEY_VALUE entries 18 to 27 send event 27 to the listener, at most once per
	 * call. Entries 7 and 8 send events 37 and 38.
	 */
	public void getStringListNum() {
		
		if (null != this.listener
				&& null != this.listener) {
			for (int i = 9; i <= 18; i++) {
				if(MyGameCanvas.numberKeyCode == Const.KEY_VALUE[i+9]){
					this.listener.notifyEvent(27, this);
					break;
				}	
			}
			if(MyGameCanvas.numberKeyCode == Const.KEY_VALUE[7]){
				this.listener.notifyEvent(37, this);
			}else if(MyGameCanvas.numberKeyCode == Const.KEY_VALUE[8]){
				this.listener.notifyEvent(38, this);
			}
		}
			
	}

	
	/**
	 * Reads a fixed record: four neighbour shorts, px, py, width, height shorts, colour int,
	 * posyIndex int, mod_acti_dis short, then a flag byte. The ID's digits from the
	 * hundred-millions place up pick the frame style. For example, 1000012345/100000000 = 10 gives
	 * draw_type 1.
	 */
	public static void newCtrl(ScreenBase son,int id,byte nameflag,DataInputStream dis) throws IOException{
		//跟据的不同的类型设置draw_type大标题的模式 
		switch(id/100000000){
			//大标题模式
			case 10:
				son.draw_type=1;
				son.isdisplayScroll=false;
				break; 
			//类似菜单大标题
			case 4:
				son.draw_type=3;
				son.isdisplayScroll=true;
				break;
			case 5:
				//不需要大标题
				son.setMode(1<<12,true);
				son.draw_type=0;
				son.isdisplayScroll=false;
				break;
			//带大标题的自定义布局带滚动
			case 9:
				son.draw_type=2;
				son.isdisplayScroll=true;
				break;
				
			case 0:	
				son.draw_type=-1;
				break;
			case 7:
				son.draw_type=0;
				son.isdisplayScroll=true;
				break;
			default: 
				break;
		}
		
		if(son instanceof StringList|| son instanceof TextEx){
			son.mode =0;
		}
		
			// Drops the style digits; neighbour IDs are stored as offsets inside the same thousand
			// block. For example, ID 12345 and offset 7 give 12007.
			id %=100000000;
			int nId = id/1000*1000;
			short tempid = (short)0;
			tempid = dis.readShort();
			if(tempid!= (short)-1) son.leftID = nId + tempid;
			
			tempid = dis.readShort();
			if(tempid!= (short)-1) son.rightID = nId + tempid;
			
			tempid = dis.readShort();
			if(tempid!= (short)-1) son.upID = nId + tempid;
			
			tempid = dis.readShort();
			if(tempid!= (short)-1) son.downID = nId + tempid;
			
			short npx = dis.readShort();
			short npy = dis.readShort();
			
			short nwidth = dis.readShort();
			short nheight = dis.readShort();
			int ntxtColor = dis.readInt();
			son.posyIndex = dis.readInt();
			son.mod_acti_dis = dis.readShort();
			if(son.mod_acti_dis!= (short)-1) son.setMode(Math.abs(son.mod_acti_dis), true);
			
			byte noptimize_date = dis.readByte();
			
			son.setNameflag(nameflag);
			son.id=id;
			son.px = npx;
			son.py = npy;
			son.txtColor = ntxtColor;
			if(son instanceof Button){
				son.setColor();
			}
			son.setWH(nwidth, nheight);
			
			// Flag bit 8 makes the control active, bit 4 adds mode 1<<18.
			if((noptimize_date&8) !=0 ){
				son.setActive(true);
			}
			
			if((noptimize_date&4) !=0 ){
				son.setMode(1<<18, true);
			}
			
			// IDs 46000 to 46999 are stretched to the full canvas. Others are centred horizontally
			// against a 360-wide layout, e.g. canvas width 480 shifts px by (480-360)>>1 = 60.
			if(son.id/1000 == 46){
				son.setWH(MyGameCanvas.cw, MyGameCanvas.ch);
			}else{
				short pox = (short)(360>MyGameCanvas.cw?0:((MyGameCanvas.cw-360)>>1));
				son.px+=pox;
				if(son instanceof OnCustomScreen){
					if(son.py == 0){
						son.height = MyGameCanvas.ch;
						isChgPx = false;
					}else{
						// Layouts are authored for a height of 640: with canvas height 320, py 100
						// becomes 50.
						son.height = son.height*MyGameCanvas.ch/640;
						son.py = (short)(son.py*MyGameCanvas.ch/640);
						isChgPx = true;
					}
				}
				if(isChgPx && !(son instanceof OnCustomScreen)){
					son.setPospx(0, (short)(son.py*MyGameCanvas.ch/640));
				}
			}
	}
	
	public void DrawNewPlayerLead(Graphics g, 
			ScreenBase sb, int id, int x, int y){

	}

	public static int getCustomScreenW(){
		return MyGameCanvas.cw;
	}
	
	public static int getCustomScreenH(){	
		return MyGameCanvas.ch;
	}
		
	// 基础操作
	public void pointerReleased(int sx, int sy) {
	}
	public void pointerPressed(int px, int py) {
	}
	public void pointerDragged(int sx, int sy) {
	}
	public void keyPressed(int key){
		if (tip != null){
			isstat = false;
			tiptime = System.currentTimeMillis();

		}
	}
	public void keyReleased(int key) {
	}
	
	public boolean isScroll()
	{
		return false;
	}
	
	/**
	 * 判断点击坐标是否落在控件上
	 * @param obs 控件对象
	 * @param nx 点击坐标x
	 * @param ny 点击坐标y
	 */
	public static boolean isswitchOBJ(ScreenBase obs ,int nx ,int ny, OnCustomScreen scrs){                
		
		// The right edge is trimmed by 3 pixels, and the screen's scroll offset is subtracted
		// because children are drawn shifted by it.
		int x1 = obs.px;
		int x2 = obs.px + obs.width - 3;
		int y1 = obs.py - scrs.scrolloffset; // 画时带了滚动偏移量
		int y2 = obs.py + obs.height - scrs.scrolloffset;
		
		if((obs.mode&0x40)!=0 && obs instanceof Grid){
			x2+=30;
		}
			
		// For a grid with cell positions, cell i spans the width of column i%maxCol and the height
		// of row i/maxCol. Returns false as soon as the position arrays are shorter than the grid
		// size.
		if(obs instanceof Grid && ((Grid)obs).resX!=null && ((Grid)obs).resY!=null){
			Grid gd = (Grid)obs;
			for (int i = 0; i < gd.getGridZize(); i++) {
				if(i >= gd.resX.length || i >= gd.resY.length){
					return false;
				}
				if(Utils.IsInRect(nx, ny,gd.resX[i], gd.resX[i]+gd.getGridArryWidth(i%gd.getSelMaxCol()), 
					gd.resY[i],gd.resY[i]+gd.getGridArryHight(i/gd.getSelMaxCol()))){
					return true;
				}
			}

		}else if(Utils.IsInRect(nx, ny, x1, x2, y1, y2)){
			return true;
		}
		return false;
    }
	

	
	public ScreenBase newCtrl(ScreenBase son,DataInputStream dis) throws IOException{
		return son;
	}
	public byte getDraw_type() {
		return draw_type;
	}
	public void setDraw_type(byte draw_type) {
		this.draw_type = draw_type;
	}
	
	/**
	 * Returns null when the package is empty.
	 */
	public ScreenBase getCtl(int i){
		 if(objpackage.getCount()==0) return null;
		 return (ScreenBase)objpackage.get(i);
	}
	
	public ScreenBase getCtlIndex(int index){
		int len = objpackage.getCount();
		return index < len ? (ScreenBase)objpackage.getAt(index) : null;
	}
		
	public void update(int key){
		if(focusControl!=null) {
			focusControl.update(key);
		}
	}
	
	
	public int getSel()
	{
		return 0;
	}
	
	public ScreenBase focusControl;
	
	public ScreenBase getFocusControl() {
		return focusControl;
	}
	/**
	 * The previous control loses focus before the new one is stored. For a multi-line grid with
	 * mode bit 4, the screen's current scroll offset is saved in m_FocusID slot 6 if selection is
	 * 0, otherwise slot 5.
	 */
	public void setFocusControl(ScreenBase focusControl) {
		if(this.focusControl!=null){
			this.focusControl.setFocus(false);
		}
		this.focusControl = focusControl;
		if(focusControl!=null) 
		{
			if(focusControl instanceof Grid&&((((Grid)focusControl).mode&4)!=0)&&(((Grid)focusControl)).getSelMaxLine()>1){
				if(((Grid)focusControl).getSel()==0){
					focusControl.m_FocusID[6] = this.getScreenScrollY(listener);
				}else{
					focusControl.m_FocusID[5] = this.getScreenScrollY(listener);
				}
			}
			if(focusControl instanceof Grid){
				((Grid)focusControl).setGridTip();
			}
			this.focusControl.setFocus(true);
		}
	}

	/**
	 * @return the objpackage
	 */
	public ObjDataPackage getObjpackage() {
		return objpackage;
	}
	/**
	 * @param objpackage the objpackage to set
	 */
	public void setObjpackage(ObjDataPackage objpackage) {
		this.objpackage = objpackage;
	}


	/**
	 * A button with no neighbours gets white text; any neighbour gives the highlight colour and
	 * mode 1<<18.
	 */
	private void setColor(){
		if(this.leftID== -1 && this.rightID== -1 && this.upID== -1&& this.downID== -1){
			this.txtColor = 0xFFFFFF;
		}else{
			this.txtColor = 0xF8F8A0;
			setMode(1<<18, true);			
		}
	} 
	
	public void notifySwitchFocus(byte eventType , ScreenBase sb){
		
	}

	/**
	 * Example: map number 12345 reads m_MovePy[12] and keeps its last four decimal digits.
	 */
	public static  int getCtrlMovePy(int mapsn){
		int index = mapsn / 1000;
		return m_MovePy[index] % 10000;
	}
	
	
	/**
	 * Maps 1 to 2 and 2 to 3; any other value gives 0.
	 */
	public static int getImageFlip(int  nFlipFlag ) {
		int nImageFipFlag = 0;
		if (nFlipFlag==1)
			nImageFipFlag = 2;
		else if (nFlipFlag==2) {
			nImageFipFlag = 3;
		}
		return nImageFipFlag;
	}
	
 	
	 // 判断控件是否在屏幕外
	 public static	boolean isOutScreen(int y, int ySize) {
		// True when the span y..y+ySize lies wholly below the canvas or wholly above its top.
		if (y > MyGameCanvas.ch || y + ySize < 0) 
			return true;	
		
		return false;
	}
	 
	/**
	 * 绘制控件	
	 */
 	public void drawControl(Graphics g) {
 		
 		// Work on copies so the control's own fields stay unchanged.
 		int x1 = px;
 		int y1 = py;
 		int w1 = width;
 		int h1 = height;
 		int scrollh = scr_height;
 		int h2 = 0;
 		byte backgmode = draw_type;
 		
 		if(backgmode!=-1){
 			Utils.drawScreenFrame(g, x1, y1, w1, h1, backgmode);
 			if(relativeMode == 9||relativeMode == 10){
 				Utils.drawButtonBk(g, px+2, py+30, width-6, MyGameCanvas.ch-55, false, false);
 				if(relativeMode == 10){
 					g.setColor(0xCED3BD);
 					g.drawLine(px+2+30,py+60,px+width-6-30,py+60);
 				}
 			}
 			// Every frame style except -1 and 3 has a 30-pixel title strip, so content starts
 			// lower.
 			if(backgmode!=3){
 				y1 += 30;
 			}
 		}
 		
 		// 修正画背景偏移量
 		if(backgmode!=3){
 			// Style 2 loses 35 pixels of content height and the other framed styles 55. Both
 			// shorten the scroll range by 30, and h2 feeds the scroll thumb formula.
 			if(backgmode == 2){
 				h1 -= 35;
 				scrollh -= 30;
 				h2 = 30;
 			}else{
 				if (backgmode != -1) {
 					h1 -= 55;
 					scrollh -= 30;
 				}
 			}
 		}
		int y2 = y1;
		
		int cony , y3, y4, y5 = 0;
		/*添加默认字体的偏移对齐*/
		y4 = -3 ;
		y3 = y4 - 2;
		if(backgmode == 3){
			y3 = y4 + 8;
			y4 = y3 - 2;
			y5 = -15;
		}
		
		ScreenBase control = null;
		int len = objpackage.getCount(), conh, conoffsety, ox;
		
		for (int i = 0; i < len; i++) {
			
			control = (ScreenBase) objpackage.getAt(i);
			if (control != null) {
				// Children whose shifted top and bottom lie wholly outside the content band are
				// skipped. A child sticking out above is pinned to the band top, and conoffsety
				// trims what sticks out below.
				cony = control.py - scrolloffset;
				conh = control.height+1;
				conoffsety = 0;
				ox = control.px;
				// 判断控件是否在屏幕内，才绘制
				if (cony + conh < y2 || cony > y2 + h1) {
					continue;
				}
				
				if (cony < y2) {
					cony = y2;
					
					if (cony + conh > y2 + h1) {
						conh = h1;
					}

				}else if(cony > y2 && cony +conh > y2+h1){
					conoffsety = cony+conh-(y2+h1);
				}
				conh = conh - conoffsety - y3; 				
				
				// In style 3 these offsets change on the first child that is not a custom screen
				// and stay changed for later children.
				if(!(control instanceof OnCustomScreen)){
					if(backgmode == 3){
						y3 = 3;
						y4 = -1;
					}
				}
				
				if(control instanceof TextEx && (control.mode & 0x2000)!=0){
					cony = cony - 30;
					conh = conh  + 30; 
				}
				
				int ow = 0;
				
				if (control.id == 10022||control.id == 10023||control.id == 10024||control.id == 5001||
						control.id == 8015||control.id == 21015||control.id == 21016){
					ow = 9;
					if (control.id == 10024){
						y4 = y4 -25;
					}
 				}
				
				if ((control.mode & 0x2000) != 0 || (control.mode & 0x40) != 0) {
					ow = 20;
				}
				//去掉带有图片和文字混合的List的裁剪限制
				if(( !(control instanceof Grid) || ((Grid)control).resX == null || ((Grid)control).resY == null)
						&& control.id != 10024){ 
					// Grids with cell positions and control 10024 are drawn without this clip. The
					// clip is reset to the full canvas after each child.
					g.setClip(ox - 1 -ow, cony + y4, width + y5 +10, conh + 4);
				}
				control.draw(g);
				g.setClip(0, 0, getCustomScreenW(), getCustomScreenH());
			}
		}
		
		if(!(this instanceof GameScreen) && scrollh !=0 && isdisplayScroll && 
				scr_height > 0 ){
			
			if (scrollh <= h1 && isdisplayScroll) {
				scrollh = h1 + 1;
			}
			
			// Thumb position is scrolloffset scaled to the track. For example, scrolloffset 50,
			// height 300, h2 0 and scr_height 540 give 50*270/540 = 25.
			Utils.drawSmallScroll(g, width + x1 - 6, y1 + 3, (scrolloffset)*(height - h2 - 30)/ scr_height, h1 - 5, scrollh);
		}
		// The background and title are drawn last, clipped to the control's own bounds.
		if(backgmode!=-1){
			g.setClip(px,py,width,height);
		Utils.drawUibackg(g, px, py, width, height+5, title_str, txtFont, backgmode);
		g.setClip(0, 0, getCustomScreenW(), getCustomScreenH());
		}
	}
  
	public int getCustomComY(){
		return 0;
	}
	public int getcustomComH(){
		return height;
	}
	
	public boolean isScrollo(){
		return true;
	}

	
	public static boolean isKeyTrigger(int  eventType){
		if(Const.KEY_VALUE.length >= eventType ){
			return Const.KEY_VALUE[eventType] == 
			MyGameCanvas.getInstance().m_serialKeyCode;
		}else{
			return false;
		}
	}
	

	public int getScreenScrollY(ApiEventListener ltr){
		// Gives 0 unless the listener is a custom screen.
		return (ltr instanceof OnCustomScreen ? ((OnCustomScreen)ltr).scrolloffset:0);
	}
	public void setScreenScrollY(ApiEventListener ltr, int ss){
		if(ltr instanceof OnCustomScreen){
			((OnCustomScreen)ltr).scrolloffset = ss;
		}
	}
	
	
	public OnCustomScreen getCurScreen(){
		return (OnCustomScreen)listener;
	}
	
	public OnCustomScreen getCurScreens(){
		Vector litem = CtrlManager.getInstance().m_setCustomScreen;
		// Returns the most recently added custom screen, or null when none is registered.
		return litem.size() == 0? null : (OnCustomScreen)litem.elementAt(litem.size()-1);
	}
	
	
	
	//自定义开始
	public void openScriptpack(){
		// Creates the script package on first use and empties it on later calls.
		if(scriptpack==null) 
			{
		scriptpack = new ObjDataPackage();
			}else{
				scriptpack.clear();
			}
	}

	public String getscript(int index){
		if(scriptpack==null||scriptpack.getCount()==0) return "";
		return (String)scriptpack.get(index);
	}
	
	public int getscriptsel(){
		if(scriptpack==null||(scriptpack.getCount()==0)) return 0;
		// Returns the number of stored scripts, or 0 when there are none.
		return scriptpack.getCount();
	}
	
	public static String getFileStr(String str){
		return Utils.getStrFile_Data("str", str);
	}
	
	public static String getFileStr(String str,String url){
		return Utils.getStrFile_Data(url, str);
	}
	
	public static String[] getFileStrAll(String str,String url){
		return Utils.splitString(Utils.getStrFile_Data(url, str),",");
	}
	
	public static String[] getFileStrAll(int[] str,String url,String furl){
		return Utils.getFileAlldata(url, str, furl);
	}
	
	public static String getFileStr(String str,String url,String fileurl){
		return Utils.getStrFile_Data(url, str, fileurl);
	}
	
	public static int getFileColor(int id){
		String col  = Utils.getStrFile_Data("color", "col"+id);
		// A missing or empty entry gives 0. Integer.parseInt reads the entry as a decimal value
		// and throws NumberFormatException on other text.
		return col==null||col.length()==0?0:Integer.parseInt(col);
	}
}
