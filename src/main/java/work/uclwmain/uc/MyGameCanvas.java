/*
 * Full-screen game canvas that owns the main loop thread, draws every frame into its off-screen
 * graphics and turns key and touch events into key codes for the control manager. The constructor
 * links the business singletons, starts the thread and loads the key table. run() then dispatches
 * on the static gameState: 0 draws the engine logo, 1 clears input and moves to 2, 2 runs the
 * frame loop, 3 shows the startup logo image and 4 a loading background. The input handlers and
 * the loop share the key fields and m_press, so a release that arrives mid-frame is applied only
 * after that frame's update.
 */
package work.uclwmain.uc;

import base.tool.OFileReader;
import base.tool.Utils;
import base.utils.RMS;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import work.api.Const;
import work.api.ImagePointer;
import work.business.Business;
import work.business.BusinessOne;
import work.business.BusinessTwo;
import work.gameobj.EntityManager;
import work.map.MapEx;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.TextEx;
import work.wnds.ActionManagement;

public class MyGameCanvas extends GameCanvas implements Runnable {

	/**
	 * Default screen size, replaced by the real canvas size in the constructor and in sizeChanged.
	 */
	public static short cw = 176;
	public static short ch = 208;

	/**
	 * When true, the next state-2 frame re-sorts the map objects once and clears the flag; an
	 * exception in a frame also clears it.
	 */
	public static boolean needResetMapObject = true;

	private static MyGameCanvas m_canvas;
	public static Thread m_mainGameThread;

	// 输入
	public short m_serialKeyCode; // 串行按键
	public short m_clickKeyCode; // 点击按键
	public static short numberKeyCode;
	public short m_nKeyPosX, m_nKeyPosY; // 触屏键盘虚拟按键坐标

	public static boolean isConnectNowTime = false;
	public static boolean isTalkNpc = false;
	/**
	 * Talk-wait length in ms; drawConnect ends the talk wait after this time and sets it back to
	 * 4000.
	 */
	public static long isTalkNpc_Time = 4000;
	public static long updateConnectISpriteEx = 0;
	public static long ConnectTime = 0;

	public CtrlManager m_pCtrlManager;
	public static byte gameState = 0;

	public static boolean ismapPng = false;
	public static boolean testT = false;
	public static String mapPngstr = "";
	/**
	 * Per-stage timings in ms: 5 map draw, 6 map update, 7 screen draw, 8 controls draw, 10 focus
	 * update, 11 whole frame.
	 */
	public static int testTimeH[] = new int[15];
	public static String tc1 = "";
	public static String tc2 = "";
	public static String tc3 = "";
	public static String tc4 = "";
	public static String tc5 = "";

	public static int heart_rate = 0;
	public static byte s1 = 0;

	public static Vector st1 = new Vector();

	public static long onLineStartTime = 0;
	public static long onResetLineTime = 0;
	public static long sendByteDataClent = 0;
	public static long receiveByteDataClent = 0;

	public static Image coaqentLogo = null;
	/**
	 * Added to 900 to pick the logo file, so 3 loads "903.png" under the first path; a negative
	 * value loads nothing.
	 */
	public static int coaqentNum = 3;
	public static long starTime;
	private TextEx txtEx_GM;
	public static TextEx txtEx_Horn = null;
	//
	private short[] m_sKey = new short[45];

	/**
	 * KEY_CONTINUE, KEY_PRESS or KEY_REALSE; a release seen while a press is pending is held until
	 * run() clears it after the frame.
	 */
	private byte m_press = 0;
	private long m_Ggtime = 0;
	int t1 = 3000;

	/**
	 * Last percentage drawn; drawLoading redraws only when loadPercent differs from it.
	 */
	private int LoadPercent = 100;
	public static int loadPercent = 100;
	public static Image loadUseImage = null;
	public static Image Backimage = null;
	public static boolean ifGrphics=true;

	public static Vector draggedPoint=new Vector();

	private final static byte KEY_CONTINUE = 0;
	private final static byte KEY_PRESS = 1;
	private final static byte KEY_REALSE = 2;

	/**
	 * Bit 1 is set on pointer press; bit 2 is set and cleared again inside keyPressed.
	 */
	public static byte ucKeyCmd = KEY_CONTINUE;
	public static int idAccount;

	private Graphics m_bkGraphics;

	public MyGameCanvas() {
		// false keeps key events flowing to keyPressed and keyReleased.
		super(false);
		// 屏幕，初始化
		setFullScreenMode(true);
		m_bkGraphics = getGraphics();
		cw = (short) getWidth();
		ch = (short) getHeight();

		m_pCtrlManager = CtrlManager.getInstance();

		// Must run before start(), because the thread's first steps use the engine and entity
		// data.
		businessInit();

		Utils.getMagicinfo();
		Utils.Font_Y_off = Utils.getDistanceHeight(Const.fontSmall, "国");
		// gameState is still 0 here, so the new thread draws the engine logo first.
		start();
		// LOGO
		createCoaqentLogo();
	}

	/**
	 * Links the three business singletons to each other and to the engine so each can call the
	 * others, then loads the saved settings and sets up the entity manager.
	 */
	private void businessInit() {

		Business.getBusiness().m_Engine = Engine.getInstance();

		Business.getBusiness().m_BusinessOne = BusinessOne.getBusiness();

		Business.getBusiness().m_BusinessTwo = BusinessTwo.getBusiness();

		BusinessOne.getBusiness().m_Business = Business.getBusiness();
		BusinessOne.getBusiness().m_BusinessTwo = BusinessTwo.getBusiness();
		BusinessTwo.getBusiness().m_Business = Business.getBusiness();
		BusinessTwo.getBusiness().m_BusinessOne = BusinessOne.getBusiness();

		BusinessOne.getBusiness().loadSystemSetData();

		EntityManager.InitEntityManager();

	}

	/**
	 * Lazy singleton without locking; the first call builds the canvas and starts the game thread.
	 */
	public static MyGameCanvas getInstance() {
		if (m_canvas == null)
			m_canvas = new MyGameCanvas();
		return m_canvas;
	}

	public void sizeChanged(int w, int h) {
		cw = (short) w;
		ch = (short) h;
	}

	public void createCoaqentLogo() {
		if (coaqentNum >= 0) {
			try {
				// A failed load leaves the logo null, so drawCoaqentLogo moves straight on to
				// state 1.
				coaqentLogo = Image.createImage(Const.pathsStr[0] + (900 + coaqentNum) + ".png");
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Shows the logo centred on black for 3000 ms after starTime. After that, or with no image, it
	 * enters state 1 and opens control 371, but only if starTime was set; with starTime 0 nothing
	 * happens.
	 */
	public void drawCoaqentLogo(Graphics g) {
		if ((System.currentTimeMillis() - starTime < 3000) && coaqentLogo != null) {
			g.setColor(0);
			Utils.fillRect(g, 0, 0, (cw), (ch));
			g.drawImage(coaqentLogo, (cw - coaqentLogo.getWidth()) >> 1, (ch - coaqentLogo.getHeight()) >> 1,
					0);
		} else {
			if (starTime != 0) {
				gameState = 1;
				coaqentLogo = null;
				m_pCtrlManager.openCtrl(371);
			}
		}
	}

	public void drawSreenBackGround(Graphics g) {
		g.setColor(0);
		g.drawImage(ImagePointer.getImageStoreEx(5810000), 0, 0, 0);
		g.setColor(0xff0000);
		// Centres the text as if it were six characters of width txtW.
		g.drawString("正在加载......", (cw - 6 * Const.txtW) >> 1, (ch / 2), 0);
	}

	@Override
	public void run() {
		long timeBegin1 = 0;
		int num1 = 0;
		ActionManagement.isactiontime = System.currentTimeMillis();
		long timeBegin;
		Engine pEngine = Engine.getInstance();
		// One-time setup on the game thread before the loop; the loop ends once stop() nulls
		// m_mainGameThread.
		pEngine.initialize();
		EntityManager.getDATData();
		Utils.getLatticedata();
		RMS.deleteUIData();
		long t1;
		while (m_mainGameThread != null) {
			switch (gameState) {
			case 0:
				Engine.drawLogo(m_bkGraphics);
				flushGraphics();
				break;
			case 1:
				// Drops input left over from the logo screen; -1 means no pointer position.
				m_serialKeyCode = 0;
				m_clickKeyCode = 0;
				m_nKeyPosX = -1;
				m_nKeyPosY = -1;
				gameState = 2;
				break;
			case 2:
				try{
				timeBegin = System.currentTimeMillis();
				tc3 = "";
				{
					pEngine.processorrevmsg();
					t1 = System.currentTimeMillis();
					m_pCtrlManager.updatefocused(m_serialKeyCode, 0, -1, -1);
					testTimeH[10] = (int) (System.currentTimeMillis() - t1);
					if (needResetMapObject) {
						MapEx.getInstance().SortMapObj();
						needResetMapObject = false;
					}
					t1 = System.currentTimeMillis();
					MapEx.getInstance().updateFrame(100);
					t1 = System.currentTimeMillis() - t1;
					testTimeH[6] = (int) t1;

					// A press is consumed after one frame. A pending release clears the key codes
					// only now, so this frame's update still saw the key.
					if (m_press == KEY_PRESS)
					{
						m_press = 0;
					} else if (m_press == KEY_REALSE) {
						m_press = 0;
						resetKeyCodes();
					}

					t1 = System.currentTimeMillis();
					// 清除背景
					drawScreen(m_bkGraphics);
					testTimeH[7] = (int) (System.currentTimeMillis() - t1);
					flushGraphics();
					t1 = System.currentTimeMillis();
					testTimeH[7] = (int) (System.currentTimeMillis() - t1);

					// Movement is sent after drawing, for the user and for the shown pet if there
					// is one.
					if (EntityManager.s_pUser != null) {
						EntityManager.s_pUser.actionMan.sendmovedata();
						if (EntityManager.s_pUser.m_showPet != null) {
							EntityManager.s_pUser.m_showPet.actionMan.sendmovedata();
						}
					}
				}
				testTimeH[11] = (int) (System.currentTimeMillis() - timeBegin);
				// Frames over 150 ms are counted while within 15000 ms of timeBegin1. The first
				// slow frame after the window ends grades the count: 150 or more gives level 2,
				// 100 or more gives 1, 50 or more gives 0, and fewer leaves it unchanged. The
				// count and window then restart. Because timeBegin1 starts at 0, the first slow
				// frame only opens a window.
				if(testTimeH[11]>150 && !GameScreen.m_game_card){
					if ((System.currentTimeMillis() - timeBegin1) < 15000) {
						num1 = num1 + 1;
					}else{
						if(num1>=150 ){
							heart_rate = 2;
							s1 = 2;
							EntityManager.slowframe();
						}else if(num1>=100){
							heart_rate = 1;
							s1 = 1;
							EntityManager.slowframe();
						}else if(num1>=50){
							heart_rate = 0;
							s1 = 0;
						}
						num1 = 0;
						timeBegin1 = System.currentTimeMillis();
					}
				}
				// Sleeps the rest of the frame budget; with a 100 ms budget and a 30 ms frame it
				// sleeps 70 ms, and an overrun skips the sleep.
				long delayTime = Const.MS_PER_FRAME - (System.currentTimeMillis() - timeBegin);
				if (delayTime > 0) {
					Thread.sleep(delayTime);
				}
				// Receives the whole frame time, sleep included.
				MapEx.istime(System.currentTimeMillis() - timeBegin);
				}catch(Exception ex){
					// Any exception only ends this frame; the loop carries on with the next one.
					needResetMapObject = false;
					ex.printStackTrace();
				}
				break;
			case 3:
				drawCoaqentLogo(m_bkGraphics);
				flushGraphics();
				break;
			case 4:
				drawSreenBackGround(m_bkGraphics);
				flushGraphics();
				break;
			case 5:
				break;
			}
		}
	}
	//

	private void sounddraw(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, cw, ch);
		g.setColor(0xffffff);
		g.drawString("是否开启游戏音乐", (cw >> 1), (ch >> 1), 0);

	}

	/**
	 * Draw order: black clear, then the map (skipped while a full-screen window is open),
	 * controls, connect spinner and GM message, then the attack overlay on a full clip.
	 */
	protected void drawScreen(Graphics g) {
		int X, Y, Width, Height;
		X = 0;
		Y = 0;
		Width = cw;
		Height = ch;
		g.setClip(X, Y, Width, Height);
		// Set the color of the drawing.
		g.setColor(0x000000);
		long t1 = System.currentTimeMillis();
		g.setFont(Const.fontSmall);
		Utils.fillRect(g, 0, 0, cw, ch);

		// 地表
		if (CtrlManager.FullWndIndex == 0) {// 如果有全屏的则不作地表类绘制
			t1 = System.currentTimeMillis();
			MapEx.getInstance().draw(g);
			t1 = System.currentTimeMillis() - t1;
			testTimeH[5] = (int) t1;
			// 地表类绘制结束
		}
		// 控件
		t1 = System.currentTimeMillis();
		m_pCtrlManager.draw(g);
		t1 = System.currentTimeMillis() - t1;
		testTimeH[8] = (int) t1;

		t1 = System.currentTimeMillis();
		drawConnect(g);
		// The TextEx is kept between frames so the message keeps scrolling; a null return lets the
		// next message start.
		txtEx_GM = MyGameCanvas.drawMessage(g,  EntityManager.Message_GM, txtEx_GM, 0, cw, 55);
		g.setColor(0xff0000);
		g.setClip(0, 0, cw, ch);
		Utils.openScreenByAttack(g);
	}

	/**
	 * Starts the timer that both waits in drawConnect measure against.
	 */
	public static void setConnectNowTime(boolean TalkNpc, boolean connect) {
		ConnectTime = System.currentTimeMillis();
		isTalkNpc = TalkNpc;
		isConnectNowTime = connect;
	}

	/**
	 * The spinner advances at most once every 100 ms and is drawn 15 px left of the right edge at
	 * y 25. A connection wait over 60000 ms returns to the main menu with a timeout message.
	 */
	public void drawConnect(Graphics bkbufGraphics) {
		// 网络请求显示
		if ((isConnectNowTime) || (isTalkNpc)) {
			if (System.currentTimeMillis() - updateConnectISpriteEx > 100) {
				updateConnectISpriteEx = System.currentTimeMillis();
				EntityManager.ConnectSprie.nextActionFrame(-1);
			}
			EntityManager.ConnectSprie.paint(cw - 15, 25, bkbufGraphics);
			if ((System.currentTimeMillis() - ConnectTime) >= isTalkNpc_Time) {
				isTalkNpc_Time = 4000;
				isTalkNpc = false;
			}
			//网络连接过程显示
			if (isConnectNowTime) {
				if ((System.currentTimeMillis() - ConnectTime) >= 60000) {
					Engine.returnMainMenu("网络连接超时！！",true);
					isConnectNowTime = false;
				}
			}
		}
	}

	//主界面消息
	public static TextEx drawMessage(Graphics g,Vector messageVec, TextEx txtEx, int Begin_X, int End_X, int Y) {
		if (messageVec != null && messageVec.size() > 0) {
			if (txtEx == null) {
				String Message = (String) messageVec.elementAt(0);
				txtEx = new TextEx(3000, 0, 1, 4, 0xffffffff);
				txtEx.addString(Message);
				txtEx.setPospx(End_X	, Y);
				txtEx.setWH(txtEx.getTotalLen(), 0);
			}
			int txtWidth = txtEx.width;
			final int X = txtEx.px - 3;
			if (X + txtWidth > Begin_X) {
				int Black_Begin_X = X < Begin_X ? Begin_X : X;
				int Black_Width = (X + txtWidth > End_X ? End_X : (X + txtWidth)) - Black_Begin_X;
				Utils.drawSEMITransBK(g,Black_Begin_X, Y, Black_Width, Const.fontSmall.getHeight(), End_X, 0);
				txtEx.px = (short) X;
				txtEx.py = (short) Y;
				txtEx.draw(g);
				return txtEx;
			} else {
				messageVec.removeElementAt(0);
				return null;
			}
		}
		return null;
	}

	public void renderPercent(int add) {
		// 0 is ignored and values above 100 become 100; the bar is drawn and flushed at once on
		// the calling thread.
		if (add != 0)
		{
			loadPercent = add;
			loadPercent = loadPercent <= 100 ? loadPercent : 100;
			drawLoading(m_bkGraphics);
			flushGraphics();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void drawLoading(Graphics g) {
		try {
			// Redraws only when the percentage changed.
			if ( LoadPercent != loadPercent && LoadPercent <=100) {
			g.setFont(Const.fontSmall);
			g.setClip(0, 0, cw, ch);
			g.setColor(0);
			g.fillRect(0, 0, cw, ch);
			LoadPercent = loadPercent > 100 ? 100 : loadPercent;
			// Builds the gradient once per load, one vertical line per column, blending
			// colorValArray[6] into [5] across the width.
			if (loadUseImage == null) {
				loadUseImage = ImagePointer.getImageStoreEx(6700000);
				if (loadUseImage != null) {
					Backimage = Image.createImage(loadUseImage.getWidth(), loadUseImage.getHeight());
					Graphics g1 = Backimage.getGraphics();
					for (int i=0;i<loadUseImage.getWidth();i++) {
						g1.setColor(Utils.getColor(Const.colorValArray[6],Const.colorValArray[5], i, loadUseImage.getWidth()));
						g1.drawLine(i, 0, i, Backimage.getHeight());
					}
				}
			}

			// A pending help string is encoded, shown once and cleared.
			if (BusinessTwo.getBusiness().SystemHelpStr != null) {
				BusinessTwo.getBusiness().setLoginTempoTextInit(
						(BusinessOne.getBusiness().chatEncode("", BusinessTwo.getBusiness().SystemHelpStr)));
				BusinessTwo.getBusiness().SystemHelpStr = null;
					}
			int width = loadUseImage.getWidth();
			int hegiht = loadUseImage.getHeight();

			// The gradient shows only in the first LoadPercent*width/100 pixels; at 40% of 120 px
			// that is 48 px. The bar image is drawn over the full width.
			drawLoadMap(g,loadUseImage,Backimage, cw / 2 - width / 2, ch * 3 / 4 - hegiht / 2 - 15, LoadPercent * width / 100, hegiht,
					width, hegiht);
			//恢复Clip
			g.setClip(0, 0, cw, ch);
			Font f = g.getFont();
			String Str = "地图载入中 " + LoadPercent + "%";
			g.setColor(Const.colorValArray[3]);
			g.drawString(Str, (cw / 2 - f.stringWidth(Str) / 2), (ch * 3 / 4 + loadUseImage.getHeight() / 2-10), 0);
			CustomScreen cs = CtrlManager.getInstance().QueryCustomScreen(61);
			// At 100% the images are released, so the next load builds them again.
			if (LoadPercent >= 100) {
				MapEx.getInstance().isclip = false;
				if (loadUseImage != null) {
					ImagePointer.imageDatabase.del(6700000);
					loadUseImage = null;
					Backimage = null;
				}
			}
			if (cs != null) {
				cs.draw(g);
			}

			Thread.sleep(1);
			}
		} catch (InterruptedException ex) {
			System.out.println(ex.getMessage());
		}
	}

	/**
	 * Clears the lower half of the screen and leaves the clip on it, so callers reset the clip
	 * afterwards.
	 */
	public static void drawLoadMap(Graphics g,Image img,Image BKimg,int x, int y, int w, int h,int W,int H) {
		g.setColor(0);
		g.fillRect(0,ch/2,cw,ch/2);
		g.setClip(x, y, w, h);
		g.drawImage(BKimg, x, y, 0);
		g.setClip(x, y, W, H);
		g.drawImage(img, x, y, 0);
		g.setClip(0, ch/2, cw, ch/2);
	}

	/**
	 * Creates the thread only once, but reloads the key table on every call.
	 */
	public void start() {
		if (m_mainGameThread == null) {
			m_mainGameThread = new Thread(this);
			m_mainGameThread.start();
		}
		m_sKey = getKeyData();
	}

	public void stop() {
		// The loop checks this field each pass, so the thread ends after its current pass.
		m_mainGameThread = null;
	}

	public void resetKeyCodes() {
		numberKeyCode = 0;
		m_clickKeyCode = 0;
		m_serialKeyCode = 0;
	}

	// UC 数字键标准键值处理
	public int getConvert(int keyCode) {
		switch (keyCode) {
		case 114:
			return 49;
		case 116:
			return 50;
		case 121:
			return 51;
		case 102:
			return 52;
		case 103:
			return 53;
		case 104:
			return 54;
		case 118:
			return 55;
		case 98:
			return 56;
		case 110:
			return 57;
		case 109:
			return 48;
		case 117:
			return 42;
		case 106:
			return 35;
		default:
			return keyCode;
		}
	}

	@Override
	public void keyReleased(int key) {
		if (m_press == KEY_CONTINUE){
			resetKeyCodes();
		}else{
			m_press = KEY_REALSE;
		}
		m_pCtrlManager.keyReleased(0);
		m_clickKeyCode = 0;
		m_serialKeyCode = 0;
	}

	/**
	 * Keys 9..18 set numberKeyCode, then keys 0..8 override curKey; -8 is passed through to both.
	 * An unmatched key sets the serial code to 0 and leaves numberKeyCode as it was.
	 */
	public void KeyCodes(int keyCode) {
		short curKey = 0;
		int i;
		for (i = 9;i<=18 ;i++) {
			if (keyCode == m_sKey[i]) {
				curKey = Const.KEY_VALUE[i];
				numberKeyCode = curKey;
				break;
			}
		}
		if (keyCode != -8) {
			for (i = 0;i<=8 ;i++) {
				if (keyCode == m_sKey[i]) {
					curKey = Const.KEY_VALUE[i];
					break;
				}
			}
		} else {
			curKey = -8;
			numberKeyCode = curKey;
		}
		m_serialKeyCode = curKey;
	}

	@Override
	public void keyPressed(int keyCode) {
		// Input is ignored during a connection or talk wait; in state 0 a key only frees the logo.
		if (isConnectNowTime || isTalkNpc) {
			return;
		}

		if (gameState == 0) {
			Engine.freeLogo();
			return;
		}

		ucKeyCmd |= 2;

		// Key code 42 toggles testT.
		if (keyCode == 42) {
			if (testT) {
				testT = false;
			}else{
				testT = true;
			}
		}

		KeyCodes(keyCode);

			ucKeyCmd &= ~2;

			m_press = KEY_PRESS;

			try {
				m_pCtrlManager.keyPressed(m_serialKeyCode);
			} catch (Exception ex){
				ex.printStackTrace();
			}
	}

	// 功能:控件清除接口
	public static void resetKey() {
		// Goes through getInstance, so it builds the canvas if none exists yet.
		getInstance().m_nKeyPosX = -1;
		getInstance().m_nKeyPosY = -1;
		getInstance().resetKeyCodes();
	}

	@Override
	protected void pointerDragged(int x, int y) {
		if (isConnectNowTime || isTalkNpc) {
			return;
		}
		m_nKeyPosX = (short) x;
		m_nKeyPosY = (short) y;

		m_pCtrlManager.pointerDragged(x, y);
		m_press = KEY_PRESS;
		BusinessTwo.getBusiness().setTipVisble(0);
	}

	@Override
	protected void pointerPressed(int x, int y) {
		if (isConnectNowTime || isTalkNpc) {
			return;
		}

		// Unlike keyPressed, a touch in state 0 frees the logo and then keeps going.
		if (gameState == 0) {
			Engine.freeLogo();
		}

		// The press is dropped while the user has effect bit 0x20 set and no ghost.
		if (EntityManager.s_pUser != null
				&& (EntityManager.s_pUser.getEffect() & 0x20) != 0
				&& EntityManager.s_pUser.ghost == null) {
			return;
		}
		m_nKeyPosX = (short) x;
		m_nKeyPosY = (short) y;

		m_press = KEY_PRESS;

		ucKeyCmd |= 1;

		m_pCtrlManager.pointerPressed(x, y);
	}

	@Override
	protected void pointerReleased(int x, int y) {
		if (isConnectNowTime || isTalkNpc
				|| (EntityManager.s_pUser != null
				&& (EntityManager.s_pUser.getEffect() & 0x20) != 0
				&& EntityManager.s_pUser.ghost == null)) {
			return;
		}
		m_nKeyPosX = -1;
		m_nKeyPosY = -1;
		// The deferred release works the same as in keyReleased.
		if (m_press == KEY_CONTINUE){
			resetKeyCodes();
		}else{
			m_press = KEY_REALSE;
		}
		try {
			m_pCtrlManager.pointerReleased(x, y);
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Reads one integer per line from keys.o, each cast to byte, so 200 becomes -56. Over 45 lines
	 * throws, keeping the entries already read. If nothing was read, the first 19 entries come
	 * from Const.KEY_VALUE and the rest stay 0.
	 */
	public static short[] getKeyData() {
		int nSize = 45;
		short[] keys = new short[nSize];

		boolean isError = false;
		int index = 0;
		OFileReader fr = null;
		Exception e = null;
		try {
			fr = new OFileReader(Const.pathsStr[0] + "keys.o");
			while (fr.hasMoreLine()) {
				keys[index] = (byte) fr.readInteger();
				index++;
			}
		} catch (Exception ex) {
			e = ex;
			isError = true;
		}
		if (isError) {
			System.out.println(e.getMessage());
			isError = false;
		}

		try {
			if (index == 0) {
				short[] default_keysValue = Const.KEY_VALUE;
				for (int i = 0; i < (9 + 10); ++i) {
					keys[i] = default_keysValue[i];
				}
			}
		} catch (Exception ex) {
			e = ex;
			isError = true;
		}
		if (isError) {
			System.out.println(e.getMessage());
		}

		return keys;

	}

}
