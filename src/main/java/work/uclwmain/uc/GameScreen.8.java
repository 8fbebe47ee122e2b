package work.uclwmain.uc;
import base.tool.Utils;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.api.Const;
import work.api.IConst;
import work.api.ImagePointer;
import work.business.Business;
import work.business.BusinessOne;
import work.business.PacketProcess;
import work.gameobj.EntityManager;
import work.gameobj.MapObject;
import work.gameobj.Npc;
import work.gameobj.OtherPlayer;
import work.map.MapEx;
import work.ui.CtrlManager;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.TextEx;

/**
 * 游戏主界面和玩家的信息
 */
public class GameScreen extends OnCustomScreen {
	private Business m_Business = Business.getBusiness();
	public long m_keyPressTime = 0;
	public boolean isAutowalk = false;
	public int functionKeySel = -1;
	public static long fuhuoTime = 0;//复活起始时间

	public boolean m_isMainMenuOpenNewWnd = false;
	public boolean m_isHasFinishGift = false;

	public static boolean isBattle = false; //战斗状态
	public static boolean timeDownFlag = false; //倒计时标志
	public int key = 0;

	public static Vector m_GuideList;

	public boolean forAndroidDragged(int x, int y) {
		// When window 3 is not on top, every drag is accepted. Otherwise only drags inside the
		// backplate are.
		if (CtrlManager.getInstance().getTopWnd(1) != 3)// 检测是否在主控键上面
			return true;

		return Utils.IsInRect(x, y, dirKeyX, dirKeyX + dirBack.getWidth(), dirKeyY, dirKeyY + dirBack.getHeight());
	}

	public void drawFunctionIcon_P5800orPandroid(Graphics g) {
		imgID[3] = isBattle ? 812 : 809;
		imgID[0] = this.functionKeySel == 0 ? 815 : 800;
		imgID[2] = this.functionKeySel == 2 ? 817 : 803;
		imgID[4] = this.functionKeySel == 3 ? 818 : 804;
		if ((CtrlManager.getInstance().getTopWnd(1) != 3) || EntityManager.s_pUser.isAutoWalk
				|| (getCtrl(3001).isVisible()) || (getCtrl(3009).isVisible()) || (getCtrl(3007).isVisible())
				|| (getCtrl(3015).isVisible()))
			imgID[1] = 807;
		else
			imgID[1] = 805;
		for (int i = 0; i < imgID.length; i++) {

			Utils.drawImage(g, ImagePointer.getImageStoreEx(imgID[i]), xy[i * 2], xy[i * 2 + 1]);
		}
		this.drawKeyDir(g);
		// Function highlights last one frame. A drag state of 4 or more survives until backTouch.
		if (this.functionKeySel < 4) {
			this.functionKeySel = -1;
		}
	}

	int[] imgID = { 800, 805, 803, 809, 804, 819 };

	@Override
	public void keyPressed(int clickKey) {
		if (sendScripSkill(clickKey, true)) {
			return;
		} else {
			int focId = this.getfocusedID();
			EntityManager.s_pUser.openautoskill = false;
			m_keyPressTime = System.currentTimeMillis();// 移动控制
			// While auto-walking, this key only stops the walk when no focused control is shown
			// and auto-attack is off.
			if (isAutowalk && clickKey == Const.KEY_VALUE[0] && !getCtrl(focId).isVisible()
					&& !EntityManager.s_pUser.isautoattack) {
				isAutowalk = false;
				return;
			}
			ispointertools = false;
			if ((clickKey) == Const.KEY_VALUE[0])
				MapEx.focustempv.removeAllElements();
			if (exitClickKey(clickKey, 0))
				return; // 退出键
			boolean isVisibleFocusControl;
			if (getFocusControl() != null) {
				isVisibleFocusControl = getFocusControl().isVisible();
			} else
				isVisibleFocusControl = false;

			if ((focId == 3015 || focId == 3001 || focId == 3009) && isVisibleFocusControl
					&& (clickKey) == Const.KEY_VALUE[0]) {
				this.disactiveCtrl(focId);
				return;
			}

			short s = Const.KEY_VALUE[6];
			// When effect bit 0x08 is set, this key always opens the revive choice box before any
			// other handling.
			if ((EntityManager.s_pUser.getEffect() & 0x08) != 0
					&& (clickKey == Const.KEY_VALUE[0])) {
				skllEditBox();
				return;
			} else if (MyGameCanvas.numberKeyCode != 0) {// 处理快捷键
				short numberKeyCode = MyGameCanvas.numberKeyCode;
				if (!isVisibleFocusControl) {
					if (numberKeyCode == Const.KEY_VALUE[18] && m_GuideList != null && m_GuideList.size() > 0) {
						CtrlManager.getInstance().openCtrl(220); // 打开寻路win
						return;
					} else if (MyGameCanvas.numberKeyCode == 48) { // 切换自动攻击 和手攻击
						isBattle = !isBattle;
						setShortCutButton();
						return;
					} else {
						// Digit keys arrive as character codes, so '1' (49) maps to shortcut slot
						// 0. '0' (48) is caught above to toggle battle mode.
						this.m_Business.useShortCut(this, numberKeyCode - 49);
						return;
					}
				}
				if (getfocusedID() == 3015) {// 快捷栏
					// Here '0' maps to cell 0 of the shortcut grid.
					shortCutWndAction(numberKeyCode - 48);
				} else {
					super.keyPressed(numberKeyCode);
					this.leftCtrl(0);
				}
				return;
			} else if (EntityManager.s_pUser.isautoattack && (clickKey) == Const.KEY_VALUE[0]) // 自动攻击时，弹出快捷键提示
			{
				this.shortCutWndInit();
				return;
			}

			if (((focId == 3015 || focId == 3005 || focId == 3001 || focId == 3009) && isVisibleFocusControl)
					|| (clickKey) == Const.KEY_VALUE[1]) {
				super.keyPressed(clickKey);
				if (focId == 3015) {
					// 快捷栏只把这两个键继续往下处理
					if ((clickKey) != Const.KEY_VALUE[7] && (clickKey) != Const.KEY_VALUE[8])
						return;
				}

			}

			// This swallows exactly one key press after the main menu opened a new window.
			if (m_isMainMenuOpenNewWnd) {
				m_isMainMenuOpenNewWnd = false;
				return;
			}
			// The key is stored for continuous movement. During auto-walk, only direction codes -1
			// to -4 are stored.
			if ((((focId == 3015 || focId == 3001) && !isVisibleFocusControl) || (focId != 3005
					&& (clickKey) == Const.KEY_VALUE[6])
					|| ((focId == 3005 || (focId == 3009 && !isVisibleFocusControl)) && (clickKey) <= -1 && (clickKey) >= -4)
					|| ((focId == -1) && (clickKey) <= -1 && (clickKey) >= -4))
					&& (!isAutowalk || (clickKey) >= -4 && (clickKey) <= -1)) {
				key = clickKey;
			}
			if (getFocusControl() != null && (focId != 3005 || (focId == 3015 && !getCtrl(3015).isVisible()))
					&& !getCtrl(3007).isVisible() && (clickKey) == Const.KEY_VALUE[6]
					&& MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14]) {
				if (!getCtrl(3001).isVisible() && !getCtrl(3007).isVisible() && !getCtrl(3009).isVisible()) {
					if (MapObject.focusedMapObj != null && MapObject.focusedMapObj != EntityManager.s_pUser
							&& MapObject.focusedMapObj != EntityManager.s_pUser.m_showPet) {
						if ((clickKey) == Const.KEY_VALUE[8]
								&& !m_Business.getEnemyFocusedObj(MapObject.focusedMapObj)
								&& !(MapObject.focusedMapObj instanceof Npc)) {
							// 切换焦点对象
							MapObject.setFocusedMapObj(MapEx.getInstance().getNewObj());
						} else if (MapObject.Lockobj != EntityManager.s_pUser
								&& !(MapObject.focusedMapObj instanceof Npc)) {
							if (MapObject.focusedMapObj instanceof OtherPlayer) {
								OtherPlayer player = (OtherPlayer) MapObject.focusedMapObj;
								if (player.m_CanChooseFoused && player.getShortParamAt(22) <= 0) {
									PacketProcess.getInstance().createPacket(1101, new MyDataType((short) 14),
											new MyDataType(MapObject.focusedMapObj.getID()));
								} else {
									MapEx.focustempv.removeAllElements();
									EntityManager.s_pUser.setAttack(MapObject.focusedMapObj, (byte) 1);
								}
							}
						} else if (!getCtrl(3001).isVisible()) {
							showMainBtns(0, clickKey);
						}
					} else {
						// 没有焦点对象时依次选取怪物、其他玩家、自己
						MapObject.Lockobj = null;
						MapObject.focusedMapObj = MapEx.getInstance().focusMapOjbect(EntityManager.s_MonsterMapOBJ,
								null);
						if (MapObject.focusedMapObj == null) {
							MapObject.focusedMapObj = MapEx.getInstance().focusMapOjbect(
									EntityManager.s_OtherPlayerDB, null);
						}
						if (MapObject.focusedMapObj == null) {
							MapObject.focusedMapObj = EntityManager.s_pUser;
						}
					}
				} else {
					showMainBtns(0, clickKey);
				}
			} else if ((clickKey) == Const.KEY_VALUE[7]) {
				if (getCtl(3015) != null && getCtl(3015).isVisible()) {
					this.disactiveCtrl(3015);
					shortCutWndAction(10);
				} else if (m_isHasFinishGift) {
					m_isHasFinishGift = false;
					PacketProcess.getInstance().createPacket(1608, new MyShort((short) 2),
							new MyInteger(280000));
				} else if ((m_BusinessOne.getMonogmyMsgCont() < 1) && (BusinessOne.getBusiness().m_unMail > 0)) {
					MyDataType[] myData = PacketProcess.createMyDataType(2);
					myData[0].setShort((short) 2);
					myData[1].setInteger(237000);
					PacketProcess.getInstance().createPacket(1608, myData);
				} else
					m_Business.useShortCut(this, 9);
			} else if ((clickKey) == Const.KEY_VALUE[8]) {
				if (getCtrl(3015).isVisible()) {
					shortCutWndAction(12);
				} else
					m_Business.useShortCut(this, 10);
			} else if ((clickKey) == Const.KEY_VALUE[0] && (!getCtrl(3001).isVisible())
					&& (!getCtrl(3009).isVisible())) {
				if ((MapEx.getInstance().m_Type & 0x40000000) != 0) {
					Engine.getInstance().createMenu((MyGameCanvas.cw >> 1) - 34, (MyGameCanvas.ch >> 1) - 34, 1, 34,
							0, new String[] { "战场信息", "右软键" }, 0x800, this);
				} else if (Business.m_findPathVec != null) {// 描点
					super.keyPressed(clickKey);
				} else if ((EntityManager.s_pUser.actionMan.sort != 1803)
						|| (EntityManager.s_pUser.actionMan.magicinfo == null)) {
					shortCutWndInit();
				}
			}
		}
	}

	public void shortCutWndInit() {
		Grid grid = (Grid) getCtrl(3015);
		if (grid.isVisible())
			this.disactiveCtrl(3015);
		else {
			grid.setPospx((MyGameCanvas.cw - grid.width) >> 1, (MyGameCanvas.ch - grid.height) >> 1);
			this.setFocusedId(3015);
			this.activeCtrl(3015);
			grid.setCurSel(0);
			grid.setGridMove(10);
			String[] str = IConst.PAKstr;
			for (int i = 0; i < grid.getGridZize(); ++i) {
				// Cell 10 gets no label. The grid size must not exceed the length of
				// IConst.PAKstr.
				if (i != 10)
					grid.addGridStrObj(str[i], Const.colorValArray[9], i);
			}
		}
	}

	public static boolean isNotLimitMap() {
		// The countdown prompts apply only when bit 0x80000 of the map type is clear.
		if ((MapEx.getInstance().m_Type & 0x80000) == 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * 关闭操作通知的
	 */
	public void closeByKillTip() {
		if (getCtrl(3020) != null && getCtrl(3020).isVisible()) {
			((TextEx) getCtrl(3020)).clean();
			this.disactiveCtrl(3020);
		}
	}

	/**
	 * 根据地图类型 及情况 选择是回城复活还是原地复活
	 */
	public void skllEditBox() {
		timeDownFlag = true;
		closeByKillTip();
		String hyz = "回城复活";
		if ((MapEx.getInstance().m_Type & 0x200000) != 0)// 是否副本
		{
			hyz = "副本复活";
		}
		String codestr = "" + EntityManager.s_pUser.bykillNameStr + "_*0请选择复活模式";

		if (isNotLimitMap()) {
			// This is a 15 s countdown from fuhuoTime, in whole seconds. Example: 4.7 s elapsed
			// gives 15-4=11. At 15 s or more, the plain prompt stays.
			long endTime = 15 - (System.currentTimeMillis() - fuhuoTime) / 1000;
			if (endTime > 0) {
				codestr = "" + EntityManager.s_pUser.bykillNameStr + "_*2" + endTime + "*0秒后，选择复活模式";
			}
		}

		CtrlManager.getInstance().EditBox(codestr, "", CtrlManager.idWndtoidCtrl(3) + 62, 0, false,
				this, new String[] { hyz, "原地复活[祝福]", "等待" });
	}

	/**
	 * 恢复游戏操作时长提示
	 * 
	 * @param startTime
	 */
	public void delayHint(long startTime) {
		closeByKillTip();
		if (((MapEx.getInstance().m_Type & 0x200000) != 0))// 是否副本
		{
		}
		String codestr = "退出游戏 ！！";
		// 是否为可计时的地图
		if (isNotLimitMap()) {
			// This works the same way with a 30 s window measured from startTime.
			long endTime = 30 - (System.currentTimeMillis() - startTime) / 1000;
			if (endTime > 0) {
				codestr = "" + EntityManager.s_pUser.bykillNameStr + "_*2" + endTime + "*0秒后，选择复活模式";
			}
		}
		CtrlManager.getInstance().EditBox(codestr, "", CtrlManager.idWndtoidCtrl(3) + 62, 0, false,
				this, null);
	}

	@Override
	public void keyReleased(int clickKey) {
		// During auto-walk, a release does not overwrite key, so movement keeps going.
		if (!isAutowalk)
			key = clickKey; // 设置为释放状态，结束连续移动
	}

	int dirKeyX = 50;
	/**
	 * This is fixed at construction from the canvas height current at that time.
	 */
	int dirKeyY = MyGameCanvas.ch - 120;

	/**
	 * The touch and drag methods use these images without a null check, so they must load for
	 * those paths.
	 */
	Image dirBack = ImagePointer.getImageStoreEx(801);// navRockBack
	Image dirRock = ImagePointer.getImageStoreEx(802);// navRock

	int rockMoveX;
	int rockMoveY;

	public void drawKeyDir(Graphics g) {
		if (dirBack == null || dirRock == null) {
			return;
		} else {
			// The knob snaps back to the plate centre only while no function or drag is active.
			if (functionKeySel == -1) {
				rockMoveX = dirKeyX + ((dirBack.getWidth() - dirRock.getWidth()) >> 1);
				rockMoveY = dirKeyY + ((dirBack.getHeight() - dirRock.getHeight()) >> 1);
			}
			Utils.drawImage(g, dirBack, dirKeyX, dirKeyY);
			Utils.drawImage(g, dirRock, rockMoveX, rockMoveY);
			Grid gd = ((Grid) getCtrl(3030));
			if (gd != null) {
				Image imgmenu = ImagePointer.getImageStoreEx(827);
				g.drawImage(imgmenu, gd.px, gd.py + (gd.height - imgmenu.getHeight()), 0);
			}

			// Leaves the clip covering the whole canvas for whatever draws next.
			g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
		}
	}

	boolean ispointertools = false;

	public boolean checkRounArea(int x1, int x2, int y1, int y2, int rock, int back) {
		// Compares squared lengths, so no square root is needed. From dirKeyTouch, rock is half
		// the knob width, so the limit is the backplate radius. Example: a 100 px plate and a 40
		// px knob give 20+50-20=50; a touch 60 px from the centre gives 3600 > 2500, so it counts
		// as outside.
		if (((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) > ((rock + back - (dirRock.getWidth() >> 1)) * (rock + back
				- (dirRock.getWidth() >> 1)))) {
			return true;
		}
		return false;
	}

	public boolean backTouch() {
		// This returns true only when it ended a joystick drag; it also clears the movement key.
		if (functionKeySel == 4) {
			functionKeySel = -1;
			key = 0;
			return true;
		}
		return false;
	}

	// 单独求X&Y 坐标
	public int rountMove(int x, int y, boolean isX) {
		int px = dirKeyX + (dirBack.getWidth() >> 1);
		int py = dirKeyY + (dirBack.getHeight() >> 1);
		int r = dirBack.getWidth() >> 1;
		int AB = x - px;
		int BC = y - py;
		long AC = Utils.sqrt(AB * AB + BC * BC);
		// Scales the centre-to-touch vector down to length r, which puts the point on the plate's
		// rim. Example: centre (100,500), r=50, touch (160,580): AB=60, BC=80, AC=100, giving
		// (130,540).
		int AB1 = (int) (((double) r / AC) * AB);
		int BC1 = (int) (((double) r / AC) * BC);
		int xy = px + AB1;
		if (false == isX)
			xy = py + BC1;
		return xy;
	}

	public short dirKeyTouch(int x, int y) {
		if ((getCtrl(3009).isVisible() && isswitchOBJ(getCtrl(3009), x, y, this))
				|| (getCtrl(3001).isVisible() && isswitchOBJ(getCtrl(3001), x, y, this)))
			return 0;

		if (checkRounArea(x, dirKeyX + (dirBack.getWidth() >> 1), y, dirKeyY + (dirBack.getHeight() >> 1),
				dirRock.getWidth() >> 1, dirBack.getWidth() >> 1)) { // 圆外
			// Both edge coordinates are computed from the original touch point, so x is held in
			// edgeX until y is done; assigning x first would skew the y projection.
			int edgeX = rountMove(x, y, true);
			y = rountMove(x, y, false);
			x = edgeX;
		}

		// A value of 4 marks a live joystick drag. drawKeyDir then keeps the knob at the touch
		// point, and drawFunctionIcon does not clear it. Only backTouch resets it to -1.
		functionKeySel = 4;
		// The direction is measured from a point 30 px inside the plate's corner, not from the
		// plate centre used for clamping.
		int tempx = dirKeyX + 30;
		int tempy = dirKeyY + 30;
		rockMoveX = x - (dirRock.getWidth() >> 1);
		rockMoveY = y - (dirRock.getHeight() >> 1);
		int userx = tempx;
		int usery = tempy;

		int tx = Math.abs(userx - x);
		int ty = Math.abs(usery - y);

		// This local hides the field key, so the field is left unchanged here; the caller gets the
		// code from the return value.
		int key = 0;

		// When the horizontal and vertical offsets from the reference point differ by less than 20
		// px, a diagonal code 10000-10003 is used. If neither offset has a strict sign, key stays
		// 0.
		if (Math.abs(tx - ty) < 20) {
			if (userx < x && usery > y) {
				key = 10002;
			} else if (userx < x && usery < y) {
				key = 10003;
			} else if (userx > x && usery > y) {
				key = 10000;
			} else if (userx > x && usery < y) {
				key = 10001;
			}
		} else if (tx < ty) {
			if (y > tempy) {
				key = Const.KEY_VALUE[5]; // down
			} else
				key = Const.KEY_VALUE[4]; // up
		} else {
			if (x > tempx) {
				key = Const.KEY_VALUE[3]; // right
			} else
				key = Const.KEY_VALUE[2]; // left
		}

		return (short) key;
	}

}
