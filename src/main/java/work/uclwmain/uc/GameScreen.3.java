package work.uclwmain.uc;

import base.tool.Utils;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyString;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.api.Const;
import work.api.ImagePointer;
import work.business.Business;
import work.business.BusinessOne;
import work.business.BusinessTwo;
import work.gameobj.EntityManager;
import work.gameobj.OtherPlayer;
import work.map.MapEx;
import work.ui.CtrlManager;
import work.ui.OnCustomScreen;
import work.ui.TextEx;

/**
 * 游戏显示界面实现类GameScreen类继承父类OnCustomScreen
 *
 */
public class GameScreen extends OnCustomScreen {

	public int nContinueKill = 0;// 连杀数
	public boolean isopenKillimage = false;

	public int usCoolDown;// 剩余时间
	public long curCoolkillTime;

	private Business m_Business = Business.getBusiness();

	private BusinessTwo m_BusinessTwo = BusinessTwo.getBusiness();

	private int m_miniMapShowW = 60, m_miniMapShowH = 54;
	private int m_miniMapStartX = MyGameCanvas.cw - m_miniMapShowW;
	private int m_miniMapStartY = 2;

	public int maxcooltime = 60; // 最大冷却时间

	public static ImagePointer m_GameIcon[] = null;

	public int eximg_px = -99;
	public int eximg_w = 0, eximg_h = 6;
	public int prcenct = 0;
	public int eximg_w1 = 0;
	public long eximg_time = 0;

	long autotime = 0;

	public TextEx m_ShowRewardItemText = null;
	public long m_ShowRewardTime;

	public static Vector m_GuideList;
	public static TextEx m_GuideText;

	public static TextEx m_StringTipText;

	public static TextEx m_msgText;

	public static int m_miniMapOffx = 0;
	public static int m_miniMapOffy = 0;

	private int MapNameStringWidth;
	private int Px;

	public void drawMiniNpc(Graphics g) {
		final Vector v1 = EntityManager.m_mapFindRoadVec;

		if (v1 != null) {
			g.setClip(m_miniMapStartX, m_miniMapStartY, m_miniMapShowW,
					m_miniMapShowH);
			int i;
			// NPC dots are drawn only while heart_rate is below 2; team members are still drawn
			// either way.
			if (MyGameCanvas.heart_rate < 2) {
				for (i = v1.size() - 1; i >= 0; --i) {
					int color = Const.colorValArray[9];
					final MyDataType mydata[] = (MyDataType[]) v1.elementAt(i);
					final int npctype = mydata[2].getData();
					// The NPC's stored coordinates are multiplied by 20 to reach the same world
					// units as the player x and y passed below.
					final int npcx = mydata[3].getData() * 20;
					final int npcy = mydata[4].getData() * 20;

					if (((MyString) mydata[1]).getString() != null) {
						if (npctype == 1) {
							color = 0xff59a3;
						} else if (npctype == 2 || npctype == 0) {
							color = 0xc0fc98;
						} else if (npctype == 3) {
							color = 0xff59a3;
							if (BusinessOne.NpcFlags.get(mydata[0]
									.getData()) != null)
								if (((MyDataType) BusinessOne.NpcFlags.get(mydata[0]
										.getData())).getData() > 0) {
									color = Const.colorValArray[9];
								}
						} else if (npctype == 4) {
							color = Const.colorValArray[2];
						}
					}
					drawMiniUser(g, npcx, npcy, color, m_miniMapStartX,
							m_miniMapStartY);
				}
			}

			// Team members appear on the minimap only while effect bit 0x200000 is set on the
			// user.
			if ((EntityManager.s_pUser.getEffect() & 0x200000) != 0) // 在小地图上显示队友
			{
				for (i = EntityManager.s_teamMembers.size() - 1; i >= 0; --i) {
					final OtherPlayer o = EntityManager
							.getOtherPlayer(((MyDataType[]) EntityManager.s_teamMembers
									.elementAt(i))[1].getData());
					if (o != null)
						drawMiniUser(g, o.x, o.y, Const.colorValArray[4],
								m_miniMapStartX, m_miniMapStartY);
				}
			}

			g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
		}
	}

	public void drawMiniUser(Graphics g, int px, int py, int color, int Mx,
			int My) {
		if (EntityManager.m_miniMapImg != null) {
			MapEx.nMiniMapW = EntityManager.m_miniMapImg.getWidth();
			MapEx.nMiniMapH = EntityManager.m_miniMapImg.getHeight();
		}

		// World position is scaled to minimap pixels, multiplying before dividing so integer
		// division keeps precision. For example, a 120-pixel minimap of a 2400-wide world puts px
		// 600 at 30 + Mx.
		int tempx1 = MapEx.nMiniMapW * px / MapEx.nMapWorldW + Mx;
		int tempy1 = MapEx.nMiniMapH * py / MapEx.nMapWorldH + My;

		g.setColor(color);
		// With a zero origin no scroll offset is applied; otherwise the current minimap scroll is
		// subtracted. The 3x3 dot starts 2 pixels up and left of the point.
		if (Mx == 0 && My == 0) {
			g.fillRect(tempx1 - 2, tempy1 - 2, 3, 3);
		} else {
			g.fillRect(tempx1 - 2 - m_miniMapOffx, tempy1 - 2 - m_miniMapOffy,
					3, 3);
		}
	}

	/**
	 * Scrolls the minimap so the user stays at the centre once past half the view. The offset is
	 * then clamped to 0..(minimap size - view size). The zero clamp comes last, so a minimap
	 * smaller than the view ends at offset 0.
	 */
	public void updateUserMap() {
		// 计算我的坐标
		int x = EntityManager.s_pUser.x;
		int y = EntityManager.s_pUser.y;

		int px = x * MapEx.nMiniMapW / MapEx.nMapWorldW + m_miniMapStartX;
		int py = y * MapEx.nMiniMapH / MapEx.nMapWorldH + m_miniMapStartY;

		// 如果大于地图显示区的 1/2 就偏移
		int tx = (m_miniMapShowW >> 1) + m_miniMapStartX;
		int ty = (m_miniMapShowH >> 1) + m_miniMapStartY;

		if (px >= tx)
			m_miniMapOffx = px - tx;
		if (py >= ty)
			m_miniMapOffy = py - ty;

		//结束位置判断
		if (m_miniMapShowW + m_miniMapOffx > MapEx.nMiniMapW)
			m_miniMapOffx = MapEx.nMiniMapW - m_miniMapShowW;
		if (m_miniMapShowH + m_miniMapOffy > MapEx.nMiniMapH)
			m_miniMapOffy = MapEx.nMiniMapH - m_miniMapShowH;

		//初始位置
		if (m_miniMapOffy < 0)
			m_miniMapOffy = 0;
		if (m_miniMapOffx < 0)
			m_miniMapOffx = 0;
	}

	public void clientDrawMiniMap(Graphics g) {
		//---- 客户端小地图显示分支
		g.setClip(MyGameCanvas.cw - m_miniMapShowW, 2, m_miniMapShowW,
				m_miniMapShowH);
		if (EntityManager.m_miniMapImg != null) {

			int px = MyGameCanvas.cw - m_miniMapShowW - m_miniMapOffx;
			int py = 3 - m_miniMapOffy;
			g.drawImage(EntityManager.m_miniMapImg, px, py, 20);
		} else {
			g.setColor(Const.colorValArray[10]);
			g.fillRect(MyGameCanvas.cw - m_miniMapShowW, 0, m_miniMapShowW,
					m_miniMapShowH);
		}
		g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
	}

	public void drawExpLoad(Graphics g) {
		g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);

		long exp = EntityManager.s_pUser.get_EXP();
		long maxexp = EntityManager.s_pUser.get_MAXEXP();

		if (maxexp != 0) { // 做经验进度条

			// Zero means the bar image size has not been read yet; it is read once and kept.
			if (eximg_w == 0) {
				eximg_w = m_GameIcon[10].getImageWidth();
				eximg_h = m_GameIcon[10].getImageHeight();
			}

			// The bar width and percentage are recomputed at most every 2000 ms and reused between
			// frames.
			if (System.currentTimeMillis() - eximg_time > 2000) { // 每2000毫秒重新计算
				// 计算百分比
				eximg_w1 = (int) ((eximg_w - 25) * exp / maxexp);
				if (eximg_w1 > eximg_w - 25)
					eximg_w1 = eximg_w - 15;

				// The percentage is capped at 100 when exp exceeds maxexp.
				prcenct = (int) (100 * exp / maxexp);
				if (prcenct > 100)
					prcenct = 100;

				eximg_time = System.currentTimeMillis();
			}
			// -99 marks the position as not yet computed. ">>" binds looser than "-", so this is
			// (cw - eximg_w) / 2, floored at 0.
			if (eximg_px == -99) {
				eximg_px = MyGameCanvas.cw - eximg_w >> 1;
				eximg_px = (eximg_px < 0) ? 0 : eximg_px;
			}
			if (m_GameIcon[10] == null) { // 自己画的进度条
				// 画底图
				g.setColor(Const.colorValArray[10]);
				g.fillRect(1, MyGameCanvas.ch - eximg_h, MyGameCanvas.cw,
						eximg_h - 1);

				g.setColor(0x000000); // 黑色
				g.drawRect(1, MyGameCanvas.ch - eximg_h, MyGameCanvas.cw,
						eximg_h - 1);

				// 画经验比例条
				g.setColor(0xffff00);
				g.fillRect(1, MyGameCanvas.ch - eximg_h, eximg_w1 + 2,
						eximg_h - 1);

				// 画百分比
				Utils.drawNum(g, prcenct, MyGameCanvas.cw >> 1, MyGameCanvas.ch
						- eximg_h);
			} else {
				//画底图
				g.setColor(Const.colorValArray[10]);
				g.fillRect(eximg_px, MyGameCanvas.ch - eximg_h, eximg_w + 2,
						eximg_h);

				g.setColor(0xffff00);
				g.fillRect(eximg_px, MyGameCanvas.ch - eximg_h, eximg_w1 + 2,
						eximg_h);

				// 画进度条
				m_GameIcon[10].draw(g, eximg_px, MyGameCanvas.ch - eximg_h, 0);

				// 画百分比
				Utils.drawNum(g, prcenct, eximg_w + eximg_px - 6,
						MyGameCanvas.ch - eximg_h);
			}

		}
	}

	/**
	 * A name wider than the view moves one pixel left per frame. When its right end passes
	 * m_miniMapStartX it restarts there.
	 */
	public void drawMapName(Graphics g) {
		// 地图名过长时滚动显示
		if (MapNameStringWidth > m_miniMapShowW) {
			g.setClip(m_miniMapStartX, 0, m_miniMapShowW, 30);
			Px--;
			if (MapNameStringWidth + Px < m_miniMapStartX)
				Px = m_miniMapStartX;
		}
		g.setColor(0xffffff);
		g.drawString(MapEx.getInstance().getMapName(), Px, 4, 0);
		g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
	}

	public void drawRewardItem(Graphics g) {
		// 奖励提示显示5秒
		if (m_ShowRewardItemText != null
				&& System.currentTimeMillis() - m_ShowRewardTime <= 5000) {
			int offh = 0;
			if (m_msgText != null && m_msgText.getVectorSize() > 0)
				offh = m_msgText.height;
			m_ShowRewardItemText.setPospx(0, MyGameCanvas.ch - 30 - offh
					- m_ShowRewardItemText.height);
			m_ShowRewardItemText.setPospx(150, MyGameCanvas.ch - 200);
			m_ShowRewardItemText.draw(g);
		}
	}

	public void drawGuideText(Graphics g) {
		if (m_GuideText != null) {
			Utils.drawSEMITransBK(g, m_GuideText.px, m_GuideText.py,
					Const.fontSmall.getHeight() * 4, m_GuideText.height,
					m_GuideText.width, 0);
			g.setClip(m_GuideText.px, m_GuideText.py,
					Const.fontSmall.getHeight() * 4, m_GuideText.height);
			m_GuideText.draw(g);
			g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
		}
	}

	/**
	 * An empty or null guide list clears the text. Otherwise at most three entries are joined with
	 * "_", and "_……" is added when more exist.
	 */
	public void showGuideTextInit() {
		if (m_GuideList == null || m_GuideList.size() < 1)
			m_GuideText = null;
		else {
			byte size = (byte) m_GuideList.size();
			StringBuffer pinfo = null;
			pinfo = Utils.AppendStr(pinfo, "");
			for (byte i = 0; i < ((size < 3) ? size : 3); ++i) {
				MyDataType[] mydata = (MyDataType[]) m_GuideList.elementAt(i);
				pinfo = Utils.AppendStr(pinfo, "*9"
						+ mydata[1].toString() + ((i != 2) ? "_" : ""));
			}
			if (m_GuideList.size() > 3)
				pinfo = Utils.AppendStr(pinfo, "_……");
			if (m_GuideText == null)
				m_GuideText = new TextEx(200, 10, 200, 0, -1);
			m_GuideText.clean();
			m_GuideText.addContent("*9点击查看_" + pinfo.toString());
			m_GuideText.setWH(0, GameScreen.getInstance().m_GuideText.getTotalHeight());
			// Placed left of the minimap, by two minimap widths plus four baselines of the small
			// font.
			m_GuideText.setPospx(
					MyGameCanvas.cw - m_miniMapShowW * 2
							- Const.fontSmall.getBaselinePosition() * 4, 2);
		}
	}

	public void drawStringTip(Graphics g) {
		if (m_StringTipText != null) {
			m_StringTipText.draw(g);
			Utils.drawSEMITransBK(g, m_StringTipText.px, m_StringTipText.py,
					130, m_StringTipText.height, m_StringTipText.width, 0);
			g.setClip(m_StringTipText.px, m_StringTipText.py, 130,
					m_StringTipText.height);
			m_StringTipText.draw(g);
			g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
		}
	}

	/**
	 * The tip text is created and positioned once; later calls only replace its content and
	 * height.
	 */
	public void drawStringTipInit(String tipstr) {
		if (m_StringTipText == null) {
			m_StringTipText = new TextEx(200, 10, 150, 0, -1);
			m_StringTipText.setPospx(90, 60);
		}
		m_StringTipText.clean();
		m_StringTipText.addContent(tipstr);
		m_StringTipText.setWH(0, m_StringTipText.getTotalHeight());
	}
	/***********************************************************************
	 * 函数名称 : draw 功能描述 : 画游戏界面 参数说明 :
	 */

	@Override
	public void draw(Graphics g) {

		// One timestamp is taken per frame and handed to getCurrTime.
		final long t1 = System.currentTimeMillis();
		if (EntityManager.s_pUser != null) {
			drawMiniMap(g);
			drawTempBagAndMail(g);
			getCurrTime(g, t1);
			drawUserAtrr(g);
			drawExitGame(g);
			// 是否有队员信息 有画队友

			m_Business.drawTeamMembers(g, this);
			m_Business.drawFindRoadScreen(g); // 画自动寻路画面

			drawRewardItem(g); // 奖励提示框
			m_BusinessTwo.drawTmpStringTip(g);// 提示字符串框
			drawExpLoad(g);
			drawFunctionIcon_P5800orPandroid(g);
			drawShortCutIndex(g);
			drawTeamRecruitFlag(g);

			drawControl(g); // 按钮操作

			// The centred notice needs effect bit 3. It also needs custom screen 1 to be absent
			// and control 3001 to be hidden.
			if ((EntityManager.s_pUser.getEffect() & (1 << 3)) != 0)
				if (CtrlManager.getInstance().QueryCustomScreen(1) == null
						&& !getCtrl(3001).isVisible()) // 无屏幕
					Utils.drawStringWithBorder(g, Const.syn_text_str[41],
							(MyGameCanvas.cw >> 1)
									- (Const.fontSmall
											.stringWidth(Const.syn_text_str[41]) >> 1),
							(MyGameCanvas.ch >> 1) + 20, Const.fontSmall,
							Const.colorValArray[2], 0);

			// Later calls paint over earlier ones, so the message box and following tips sit above
			// the controls.
			drawBetweenBK_AND_CTRLS(g);

			// 消息显示框
			MyGameCanvas.txtEx_Horn = MyGameCanvas.drawMessage(g,
					EntityManager.Message_Horn, MyGameCanvas.txtEx_Horn, 45,
					MyGameCanvas.cw, 35);
			g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);

			drawNewLeadImage(g);

			drawScripSkillName(g);
			drawAutoattack(g); ///画自动攻击//
			drawTimingWnd(g);
			drawcoolkill(g); ///连杀提示
		}
	}

	private void drawcoolkill(Graphics g) {

		if (isopenKillimage) {

			// usCoolDown drops by at most one per 1000 ms, so it counts seconds; the display
			// closes at 0.
			if (System.currentTimeMillis() - curCoolkillTime > 1000) {
				curCoolkillTime = System.currentTimeMillis();
				usCoolDown--;
			}

			if (usCoolDown <= 0) {
				isopenKillimage = false;
			} else {

				int h1 = 70;
				int index = 1;
				short cw = (short) MyGameCanvas.cw;
				int num_px = (MyGameCanvas.cw >> 1) + 40;
				int num_py = h1 - 20;
				// Two-digit kill counts push the image further left.
				int num1 = nContinueKill < 10 ? 20 : 35;

				int i = MyGameCanvas.cw - 20;
				int x2 = (MyGameCanvas.cw >> 1) + 60;

				// The bar shows remaining time as a percentage; 30 of 60 gives 50. maxcooltime
				// must not be zero.
				Utils.drawProgressbar(g, x2, h1, usCoolDown * 100 / maxcooltime,
						1, index, 1);
				Utils.drawNum(g, nContinueKill, num_px, num_py, 0x66DDA7, 14);
				Image batter_image = ImagePointer.getImageStoreEx(6991000);
				if (batter_image != null) {
					int batter_px = MyGameCanvas.cw - batter_image.getWidth()
							- num1;
					int batter_py = h1 - batter_image.getHeight() - 2;
					g.drawImage(batter_image, batter_px, batter_py, 0);
				}

			}
		}
	}

	public void drawTimingWnd(Graphics g) {
		g.setColor(Const.colorValArray[5]);
		if (m_BusinessTwo.timingData != null
				&& m_BusinessTwo.timingData.size() > 0) {
			for (int i = 0; i < m_BusinessTwo.timingData.size(); i++) {

				MyDataType[] timingLog = (MyDataType[]) m_BusinessTwo.timingData
						.elementAt(i);

				MyLong timeL = (MyLong) timingLog[3];

				int actionID = timingLog[0].getData();
				// Seconds elapsed since the entry's start time, subtracted from its duration and
				// floored at 0.
				int nTime = (int) (System.currentTimeMillis() - timeL.lData) / 1000;
				MyInteger time = (MyInteger) timingLog[1];
				int nDrawTime = time.nData - nTime;
				if (nDrawTime < 0) {
					nDrawTime = 0;
				}
				// For 3725 seconds this gives hour 1, second 2, minius 5.
				byte hour = (byte) (nDrawTime / 3600);
				byte second = (byte) ((nDrawTime % 3600) / 60);
				byte minius = (byte) (60 - (60 - nDrawTime % 60));
				String rtstr = timingLog[2].toString() + "" + hour + ":"
						+ second + ":" + minius;
				String[] str = Utils.splitLongStringIntoStringArray(rtstr,
						Font.getDefaultFont(), MyGameCanvas.cw / 3);

				if (nDrawTime > 0) {

					for (int z = 0; z < str.length; z++) {
						BusinessTwo.timingLineNums++;
						int addLines = (BusinessTwo.timingLineNums - 1);
						// Only the first 10 lines across all entries are drawn. Each line steps
						// down by the width of one glyph.
						if (BusinessTwo.timingLineNums < 11)
							g.drawString(

							str[z], 0, (MyGameCanvas.ch / 4)
									+ Font.getDefaultFont().stringWidth("流")
									* addLines, 0);
					}
				} else {
					// 时间已结束从表中删除
					m_BusinessTwo.deteTimingLog(actionID);
				}
			}
			// Reset so the next frame counts lines from 1 again.
			BusinessTwo.timingLineNums = 0;
		}
	}

	public void drawTeamRecruitFlag(Graphics g) {
		// 全服组队
		if (m_Business.isInTeamRecruit) {
			g.setColor(Const.colorValArray[6]);
			int w = Const.txtW * 5;
			// ">>" binds looser than "-", so the box is centred as (cw - w) / 2.
			g.fillRect(MyGameCanvas.cw - w >> 1, 30, w, Const.fontSmall
					.getHeight());
			g.setColor(Const.colorValArray[2]);
			g
					.drawString("全服组队中", MyGameCanvas.cw - w >> 1, 30,
							0);

		}
	}

	/*************************************************************************************
	 * 函数名称 : void drawAutoattack(Graphics g) 功能描述 ：绘制自动攻击提示 参数说明 ：
	 ************************************************************************************/
	public void drawAutoattack(Graphics g) {
		if (EntityManager.s_pUser != null && EntityManager.s_pUser.isautoattack) {
			g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
			// Every 2000 ms one frame skips the text while the timer restarts, giving a brief
			// blink.
			if (System.currentTimeMillis() - autotime > 2000) {
				autotime = System.currentTimeMillis();
			} else {
				Utils.drawStringWithBorder(g, EntityManager.s_pUser.autostr,
						MyGameCanvas.cw - EntityManager.s_pUser.autostrlen >> 1,
						(MyGameCanvas.ch >> 1) - 120, Const.fontSmall,
						Const.colorValArray[2], 0);
			}

		}
	}

	public void drawScripSkillName(Graphics g) {

		if (m_Business.scritptSkill != null) {

			// Index 3 holds the start time in ms, 0 the duration in seconds and 2 the text. Once
			// the duration has passed, the entry is cleared.
			if ((System.currentTimeMillis() - m_Business.scritptSkill[3]
					.getDataLong()) / 1000 < m_Business.scritptSkill[0]
					.getData()) {
				g.setColor(0x003cff);
				g
						.drawString(
								m_Business.scritptSkill[2].toString(),
								MyGameCanvas.cw
										- txtFont
												.stringWidth(m_Business.scritptSkill[2]
														.toString()) >> 1,
								MyGameCanvas.ch >> 1, 0);

			} else
				m_Business.scritptSkill = null;
		}
	}

}
