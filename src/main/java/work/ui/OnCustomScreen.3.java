package work.ui;

import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyInteger;
import base.utils.MyLong;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import work.api.ImagePointer;
import work.business.Business;
import work.business.BusinessTwo;
import work.gameobj.EntityManager;
import work.map.MapWorld;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;

/**
 * 自定义Screen种类ID根据Message入型来必须quad%1000=0 的为主窗口.原来的Message中,绑定SubCommand 理的窗口为quad%1000=0
 * 的窗口
 * 
 */
public class OnCustomScreen extends CustomScreen implements LControlKey
{

	public static int tx;

	@Override
	public void draw(Graphics g)
	{
		g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
		g.setFont(txtFont);
		// The window kind is the id divided by 1000. For example, control 116001 belongs to window
		// 116.
		int unid = id / 1000;

		// When mod_acti_dis holds -26858, only the controls, page, window tips, lead image and
		// focus tip are drawn. The main image and all per-window drawing are skipped.
		if (mod_acti_dis == -26858)
		{
			super.drawControl(g);
			Utils.drawPage(g, this);
			BusinessTwo.getBusiness().wndTipDraw(g, unid, false);
			drawNewLeadImage(g);
			drawTip(g);
			return;
		}
		drawMainImage(g, unid);
		switch (unid)
		{
		case 22:
			m_BusinessOne.setMonogamyMsg(this);
			break;

		case 50:
			ScreenBase sb = null;
			// Checks controls 50001 and 50002, and the first visible one decides where the strip
			// is drawn.
			for (int i = 1; i < 3; i++)
			{ // 虽然画的是透明效果, 但是没有去绑定, 没有里面的效果
				ScreenBase sb1 = getCtrl(50000 + i);
				if (sb1.isVisible())
				{
					sb = sb1;
					break;
				}
			}
			if (sb != null)
			{ // 画只有输入框和按钮
				g.setClip(0, 0, ScreenBase.getCustomScreenW(), ScreenBase.getCustomScreenH());
				boolean istb = true;
				int col = 0;
				// The background strip starts 2px above the visible control and is 8px taller than
				// this window.
				Utils.drawBK(g, 0, sb.py - 2, MyGameCanvas.cw, height + 8, col, istb, null);
			}
			break;
		case 371:
			drawGameFirst(g, this);
			break;
		case 109:
			g.setColor(0xFFFFFF);
			g.drawString("公测:2.31", 5, 5, 0);
			int dy = 20;
			Image logoimg = ImagePointer.getImageStoreEx(51);
			if (logoimg != null)
			{
				Utils.drawImage(g, logoimg, (MyGameCanvas.cw - logoimg.getWidth()) >> 1, dy);
			}

			Utils.drawImage(g, ImagePointer.getImageStoreEx(42), 5, MyGameCanvas.ch
					- ImagePointer.getImageStoreEx(42).getHeight() - 12);
			Utils.drawImage(g, ImagePointer.getImageStoreEx(43), 5, MyGameCanvas.ch
					- ImagePointer.getImageStoreEx(42).getHeight() - ImagePointer.getImageStoreEx(43).getHeight() - 14);

			break;

		case 116:

			Utils.drawSEMITransBK(g, getCtrl(116001).px - 1, getCtrl(116001).py, getCtrl(116001).width + 2,
					getCtrl(116001).height + 1, (int) (getCtrl(116001).width + 2), 0);

			if (m_BusinessOne.m_Animation == null)
				return;

			// Each step of more than 50ms moves the scroll offset in var 2 up one pixel. Var 0
			// holds the time of the last step.
			if (System.currentTimeMillis() - ((MyLong) getVarAt(0)).lData > 50)
			{
				((MyInteger) getVarAt(2)).nData -= 1;
				((MyLong) getVarAt(0)).lData = System.currentTimeMillis();
			}
			// The text scrolls upward from the control's bottom edge (BeginY) toward its top edge
			// (EndY).
			int EndY = getCtrl(116001).py;
			int BeginY = EndY + getCtrl(116001).height;

			g.setColor(0xFFFFFF);
			g.setClip(10, EndY + 5, MyGameCanvas.cw, BeginY - EndY - 10);
			int nowY = getVarAt(2).getData();
			// Lines are 20px apart, so line i sits at BeginY + nowY + 20*i.
			for (int i = 0; i < m_BusinessOne.m_Animation.size(); i++)
				g.drawString((String) m_BusinessOne.m_Animation.elementAt(i), px + 15, i * 20 + BeginY + nowY, 0);

			// Once the last line has moved above the top edge, control passes to
			// Animation_RightCtrl.
			if (m_BusinessOne.m_Animation.size() * 20 + BeginY + nowY < EndY)
			{
				m_BusinessOne.Animation_RightCtrl(this);
			}
			// The full clip must be restored here, because window 116 returns before the shared
			// drawing below.
			g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
			return;

		}
		super.drawControl(g);
		Utils.drawPage(g, this);
		drawNewLeadImage(g); // 各种引导民的绘制是在此绘制的
		switch (unid)
		{
		case 1:
		case 50:

			OnCustomScreen cs = (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(1);
			// Window 50 shows the help image only while window 1 is not open.
			if (unid == 50 && cs == null && GameScreen.m_help)
			{
				if (GameScreen.getInstance().m_helpImg == null)
				{
					GameScreen.getInstance().m_helpImg = new ImagePointer(6890000);
				}
				GameScreen.getInstance().m_helpImg.draw(g, px, py
						- GameScreen.getInstance().m_helpImg.getImageHeight() + 3, 0);
				break;
			}
			if (cs != null && EntityManager.s_pUser != null && (EntityManager.s_pUser.getEffect() & 8) != 0)
			{
				if (getCtrl(1006) != null && getCtrl(1006).isVisible() && GameScreen.isNotLimitMap())
				{
					TextEx text2 = (TextEx) cs.getCtrl(1001);
					text2.clean();
					// This is a 15-second countdown from fuhuoTime. For example, 4200ms elapsed
					// gives 15 - 4 = 11.
					long currTime = 15 - (System.currentTimeMillis() - GameScreen.fuhuoTime) / 1000;

					if (currTime > 0)
					{
						text2.addContent(EntityManager.s_pUser.bykillNameStr + "_*2" + currTime + "*0秒后，选择复活模式");
					}
					else
					{
						text2.addContent(EntityManager.s_pUser.bykillNameStr + "_0*" + "请选择复活模式");
					}
				}
			}
			break;
		case 2:
			if (getCtrl(2015) != null && getCtrl(2016) != null)
			{
				Utils.drawImage(g, ImagePointer.getImageStoreEx(61), getCtrl(2015).px - 15, getCtrl(2015).py
						- scrolloffset);
				Utils.drawImage(g, ImagePointer.getImageStoreEx(61), getCtrl(2016).px - 15, getCtrl(2016).py
						- scrolloffset);
			}

			if (getCtrl(2026) != null && getCtrl(2026).isVisible())
				getCtrl(2026).draw(g);

			break;
		case 8:
			if (GetUpEffect() != null)
			{
				GetUpEffect().x = getCtrl(8004).px + 6 + getCtrl(8004).width >> scrolloffset + 1;
				GetUpEffect().y = (getCtrl(8004).py - 2) + scrolloffset;
			}

			updateEffect(g);
			break;

		case 10:
			if (getCtrl(10006) == null)
				return;

			if (getCtrl(10006).isVisible())
			{
				Utils.DrawTitlle(g, width, height, txtFont, title_str, 0xffff00, this);
				m_BusinessTwo.updataRaceInfo(g, this);
			}

			if (getCtrl(10024).isVisible()) // 宗族中帮会科技树窗口动画----升级时的特效
			{

				Utils.DrawTitlle(g, width, height, txtFont, title_str, 0xffff00, this);

				int index = ((Grid) getCtrl(10024)).getSel();
				if (Business.m_Effect != null)
				{
					Business.m_Effect.nextActionFrame(100);
					Grid grid = (Grid) getCtrl(10024);
					// The effect is centred on the selected column: px + w*index + w/2.
					Business.m_Effect.paint(grid.px + grid.getGridArryWidth(0) * index
							+ (grid.getGridArryWidth(0) / 2), grid.py + 10, g);
				}
			}

			break;
		case 372:
			if (m_vecVar != null && m_vecVar.size() >= 6
					&& System.currentTimeMillis() - getVarAt(6).getDataLong() > 1000)
			{
				MyInteger time1 = (MyInteger) getVarAt(4); // 宗族竞拍的时间
				StringBuffer sb = (StringBuffer) _getVarAt(5);

				sb.setLength(0);
				int sec = time1.getData();
				if (sec > 0)
				{
					int m_CurrHour = (byte) (sec / 3600);
					int min = (byte) ((sec % 3600) / 60);
					// This equals sec % 60. For example, 3725 seconds shows as 1 hour, 2 minutes,
					// 5 seconds.
					int m = 60 - (60 - (sec % 60));
					sb.append("倒计时:" + m_CurrHour + "小时" + min + "分" + m + "秒");
					time1.nData = sec - 1;
					TextEx tx = (TextEx) getCtrl(6);
					tx.clean();
					tx.addString(sb.toString());
				}
				// The auction countdown ticks at most once per second, and var 6 stores the last
				// tick time.
				getVarAt(6).setLong(System.currentTimeMillis());
			}
			TextEx tx = (TextEx) getCtrl(8);
			if (tx != null) // 公告文字滚动
				tx.scollnum(2, false);
			break;
		case 97:
			MyInteger off_time = (MyInteger) getVarAt(2);
			// Var 0 is never reset here. Instead, each tick raises the threshold in var 2 by
			// 1000ms, so the next tick fires one second later.
			if (off_time != null && System.currentTimeMillis() - ((MyLong) getVarAt(0)).lData > off_time.nData)
			{
				MyInteger cur_time = (MyInteger) getVarAt(1);
				cur_time.nData--;
				if (cur_time.nData <= 0)
				{
					// When the count reaches zero, the window closes and the text is not
					// rewritten.
					CtrlManager.getInstance().closeCtrl(97);
					break;
				}
				getVarAt(2).setType(off_time.nData + 1000);
				TextEx text = (TextEx) getCtrl(97008);
				text.clean();
				text.addString("*0请在" + cur_time.nData + "秒内选择是否需要与队友分享下列物品：");
				text.setWH(0, text.getTotalHeight());
				this.setWndCtrlPos(97006, false, (byte) (0));// 重置列表位置
			}
			break;
		case 210:
			MapWorld.getInstance().drawWorld(g);
			break;

		case 228: {

			int topWnd = CtrlManager.getInstance().getTopWnd(1);
			// This runs only while 228 is the top window and landStute has at least 9 entries.
			if (topWnd != 228
					|| (m_Business.landStute == null || m_Business.landStute.size() <= 8))
				break;

			// There are 9 plots of 10 entries each. Offset +1 is the land type, +5 the seconds
			// left, +7 the reset cost and +9 the last tick time.
			for (int i = 0; i < 9; i++) {
				int index = i * 10;
				int landType = ((MyByte) m_Business.landStute.elementAt(index + 1)).getData();
				Button tButon = (Button) ((Grid) (getCtrl(1))).getGridObj(i);
				ImagePointer ImageBack = null;
				ImagePointer imageUp = null;
				if (tButon != null) {
					ImageBack = tButon.getImgBack();
					imageUp = tButon.getImg();
				}
				int secTime = ((MyInteger) m_Business.landStute.elementAt(index + 5)).getData();
				long startTime = ((MyLong) m_Business.landStute.elementAt(index + 9)).lData;
				if (startTime != 0 && System.currentTimeMillis() - startTime > 1000 && secTime > 0
						&& ImageBack != null && imageUp != null) {
					byte hour = (byte) (secTime / 3600);
					byte min = (byte) ((secTime % 3600) / 60);
					byte m = (byte) (60 - (60 - (secTime % 60)));
					int dwFieldCoolDownResetEmoney = ((MyInteger) m_Business.landStute.elementAt(index + 7))
							.getData();
					// HUD für Abklingzeit
					tButon.tip = "冷却中:" + hour + ":" + min + ":" + m
							+ "_花费" + dwFieldCoolDownResetEmoney
							+ "仙晶将重置该片土地";

					// Whole seconds elapsed since the last tick are subtracted, then the tick time
					// is reset to now.
					int timeOut = (int) ((System.currentTimeMillis() - startTime) / 1000);
					secTime -= timeOut;

					((MyLong) m_Business.landStute.elementAt(index + 9)).lData = System.currentTimeMillis();
					((Grid) (getCtrl(1))).setGridTip();
				} else if (imageUp != null && secTime == 0) {
					// es kann ernten. (es ist nicht mehr gesperrt)
					if (landType == 1) {
						tButon.tip = "普通的黄土地";
						tButon.setImageBack(new ImagePointer(7222828));
					} else if (landType == 2) {
						tButon.tip = "普通的红土地";
						tButon.setImageBack(new ImagePointer(7202828));
					}
					tButon.setImage(null);
					((Grid) (getCtrl(1))).setGridTip();
				}
				// A negative result is not stored, so the previous count is kept.
				if (secTime >= 0)
					((MyInteger) m_Business.landStute.elementAt(index + 5)).setType(secTime);
			}
			Button seedB = (Button) ((Grid) (getCtrl(3))).getGridObj(0);
			// Var 0 holds the seed countdown in seconds and var 3 its last tick time.
			if ((MyInteger) getVarAt(0) != null) {
				int seedTime = ((MyInteger) getVarAt(0)).getData();
				long startTime = ((MyLong) getVarAt(3)).lData;
				if (startTime != 0 && seedTime > 0 && System.currentTimeMillis() - startTime > 1000) {
					byte hour = (byte) (seedTime / 3600);
					byte min = (byte) ((seedTime % 3600) / 60);
					byte m = (byte) (60 - (60 - (seedTime % 60)));
					seedB.tip = null;
					seedB.tip = "最多可以拥有8颗种子,每3小时获得一颗.倒计时:" + hour + ":" + min + ":" + m;

					int timeOut = (int) ((System.currentTimeMillis() - startTime) / 1000);
					seedTime -= timeOut;
					((MyLong) getVarAt(3)).lData = System.currentTimeMillis();
				} else if (seedTime == 0) {
					seedB.tip = "最多可以拥有8颗种子,每3小时获得一颗.";
				}
				if (seedTime >= 0)
					((MyInteger) getVarAt(0)).setType(seedTime);
				if (((Grid) (getCtrl(3))).isFocused())
					((Grid) (getCtrl(3))).setGridTip();
			}

			break;

		}
		case 55:
			if (GameScreen.getInstance().daiLogImg != null) {
				int tempx = getCtrl(3).px;
				int tempy = getCtrl(3).py;
				tempy = tempy - GameScreen.getInstance().daiLogImg.getImageHeight();
				GameScreen.getInstance().daiLogImg.draw(g, tempx, tempy, 0);
			}
			break;
		default:
			break;
		}

		drawAfterCtrl(g, px, py, width, MyGameCanvas.ch);
		BusinessTwo.getBusiness().wndTipDraw(g, unid, false);
		drawTip(g);
		if (Message_WndTitle != null && Message_WndTitle.size() > 0)
			txtEx_WndTitle = MyGameCanvas.drawMessage(g, Message_WndTitle, txtEx_WndTitle, px, width, py + 2);
	}

	public void drawTip(Graphics g)
	{
		ScreenBase focus = getFocusControl();
		if (focus != null)
		{
			TextEx tex = focus.getTip(focus.getSel());
			// A tip appears only after the focus has stayed 1500ms past tiptime.
			if (tex != null && System.currentTimeMillis() - focus.tiptime > 1500)
			{
				if (focus instanceof StringList)
				{
					StringList sl = (StringList) focus;
					sl.getCurText();
					tex.setPospx(sl.px, sl.py);
				}
				else if (focus instanceof Grid)
				{
					Grid gd = (Grid) focus;
					ScreenBase sb = gd.getGridObj(gd.getSel());
					if (sb == null)
						return;
					// The tip is centred on the cell, then pulled left to keep a 20px margin
					// inside the window's right edge.
					int px = sb.px + (sb.width >> 1);
					if (px + tex.width + 20 >= this.px + this.width)
						px = this.px + this.width - tex.width - 20;
					tex.setPospx(px, sb.py + (sb.height >> 1) - 2);
				}
				else
				{
					tex.setPospx(focus.px + 20, focus.py + 10);
				}

				// The tip is shifted up so its bottom ends 20px above the window's bottom edge.
				if (tex.py + tex.height > py + height)
				{
					tex.py -= (tex.py + tex.height - (py + height) + 20);
				}

				if (tex.px + tex.width > px + width)
				{
					tex.px -= (tex.px + tex.width - (px + width) + 20);
				}

				Utils.drawSEMITransBK(g, tex.px - 5, tex.py - 5, tex.width + 5, tex.height + 5, MyGameCanvas.cw, 0);
				g.setColor(0xffffff);
				g.drawRoundRect(tex.px - 5, tex.py - 5, tex.width + 5, tex.height + 5, 5, 5);
				tex.draw(g);
			}
		}
	}

	/**
	 * The listed windows get the full background image. All of them except 109 are dimmed, and 2,
	 * 114, 10 and 110 also get a title.
	 */
	public void drawMainImage(Graphics g, int uid)
	{
		if (uid == 109 || uid == 254 || uid == 2 || uid == 10 || uid == 253 || uid == 114
				|| uid == 110)
		{
			Utils.drawImage(g, ImagePointer.getImageStoreEx(5810000), 0, 0);

			if (uid != 109)
				Utils.drawBK(g, 0, 0, MyGameCanvas.cw, MyGameCanvas.ch, 0, true, null);

			if (uid == 2 || uid == 114 || uid == 10 || uid == 110)
				Utils.DrawTitlle(g, width, height, txtFont, title_str, 0xffff00, this);

		}
	}
}
