package work.uclwmain.uc;

import base.tool.ObjDataPackage;
import base.tool.Utils;
import base.utils.MyDataType;
import base.utils.MyShort;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.api.Const;
import work.api.ImagePointer;
import work.business.Business;
import work.business.BusinessOne;
import work.gameobj.EntityManager;
import work.gameobj.MapObject;
import work.gameobj.OtherPlayer;
import work.gameobj.User;
import work.map.MapEx;
import work.ui.OnCustomScreen;
import work.ui.TextEx;

public class GameScreen extends OnCustomScreen {
	public static ImagePointer[] m_GameIcon;
	private static ImagePointer m_MsgImg2 = GameScreen.m_MsgImg;

	public void updateUserMove(int m_serialKeyCode) {
		if (EntityManager.s_pUser != null)
			EntityManager.s_pUser.keykeyPressed(m_serialKeyCode);
	}

	public OtherPlayer getmember() {
		// Returns the first team member, by list order, whose id (element 1) resolves to a loaded
		// OtherPlayer. It returns null when none does.
		for (int i = 0; i < EntityManager.s_teamMembers.size(); i++) {
			MyDataType[] m_uMember = (MyDataType[]) EntityManager.s_teamMembers.elementAt(i);
			if (m_uMember[1] != null) {
				OtherPlayer teamstrust = EntityManager.getOtherPlayer(m_uMember[1].getData());
				if (teamstrust != null)
					return teamstrust;
			}
		}
		return null;
	}

	public void setmembermove(OtherPlayer temteam) {
		if (temteam != null) {
			// The member's world position is converted to screen coordinates before path finding.
			// s_pUser must be non-null here.
			int x = MapEx.getInstance().worldtoscreenPosX(temteam.x);
			int y = MapEx.getInstance().worldtoscreenPosY(temteam.y);
			EntityManager.s_pUser.actionMan.findroad(x, y);
		}
	}

	public void ismember(int id) {
		OtherPlayer temmember = getmember();
		if (temmember != null) {
			if (temmember.getID() == id) {
				// The user walks toward the member only when that member has the given id and
				// ispointer(..., 2) reports false.
				if (!EntityManager.s_pUser.actionMan.ispointer(EntityManager.s_pUser, temmember, 2))
					setmembermove(temmember);
			}
		}
	}

	private int MapNameStringWidth;
	private Business m_Business = Business.getBusiness();
	private int Px;
	private int m_miniMapShowH = 54;
	private int m_miniMapStartX = MyGameCanvas.cw - m_miniMapShowW;
	private int m_miniMapStartY = 2;
	public boolean m_isHasFinishGift = false;
	ObjDataPackage FocuseImg = new ObjDataPackage();

	/** heads-up display **/
	public void drawShortCutIndex(Graphics g) {
		// Nothing is drawn here; each call only clears the pending shortcut key to -1.
		m_Business.clickShortKey = -1;
	}

	/**
	 * Draws the user's attributes (health/mana bars, energy, pet bars,
	 * level indicators, etc.) on the heads-up display
	 **/
	public void drawUserAtrr(Graphics g) //绘制人物属性
	{
		User temp = EntityManager.s_pUser;
		if (temp != null) {
			Image bgimg = ImagePointer.getImageStoreEx(5580000);
			{
				g.drawImage(bgimg, 0, 0, 0);
			}
			Image bg2img = ImagePointer.getImageStoreEx(6200000);
			{
				int pet_imgeX = bgimg.getWidth() + 10;
				g.drawImage(bg2img, pet_imgeX, 2, 0);

				int life = temp.getLife();
				int maxlife = temp.getMaxLife();
				int mana = temp.getMana();
				int maxmana = temp.getMaxMana();
				if (life > maxlife)
					life = maxlife;
				if (mana > maxmana)
					mana = maxmana;
				int sp = temp.getsp();
				int spImageCount = 0; // 精力格数
				int nspcell = 0; // 每格多少精力
				int idspImageback = 0;
				int idspImage = 0;
				int profession = EntityManager.s_pUser.get_PROFESSION(); //职业	
				if (profession == 1 || profession == 2) {

				} else {
					if (profession == 3) {
						spImageCount = 3;
						nspcell = 50;
					} else {
						spImageCount = 5;
						nspcell = 30;
					}
					// Energy image ids step by 20000 per profession from 3 upward. Profession 3
					// uses 6260000/6270000, and profession 4 uses 6280000/6290000.
					idspImageback = 6260000 + (profession - 3) * 20000;
					idspImage = 6270000 + (profession - 3) * 20000;
				}
				int pet_nameY = 9;
				int iconW = 36; // 图标宽度
				pet_nameY += m_GameIcon[4].getImageWidth() - 2;
				// 绘制人物血条
				int px = 31;
				int bw = 74;
				int h = 6;
				int py1 = 5;
				int py2 = py1 + 8;

				Utils.fillRoundRect(g, px, py1, bw, h, Const.colorValArray[2], life, maxlife);// 人物血
				Utils.fillRoundRect(g, px, py2, bw, h, Const.colorValArray[4], mana, maxmana);// 人物蓝
				// 精力
				px = 60;
				py1 = 22;
				bw = 60;
				h = 10;
				if (profession == 1 || profession == 2) {
					g.setColor(0);
					g.fillRoundRect(px, py1, bw, h, 4, 10);//绘制黑色精力背景框
					g.setColor(4342338);
					g.drawRoundRect(px, py1, bw, h, 4, 10);//绘制精力框
					// For professions 1 and 2 the bar treats 150 as full energy.
					Utils.fillRoundRect(g, px, py1, bw, h, Const.colorValArray[6], sp, 150);//绘制精力
				} else {
					Image spImage = ImagePointer.getImageStoreEx(idspImageback);
					if (spImage != null) {
						if (spImageCount > 5) //防止精力绘制超出
							spImageCount = 5;
						for (int i = 0; i < spImageCount; i++) {
							Utils.drawImage(g, spImage, px + spImage.getWidth() * i, py1);
						}
					}
					spImage = ImagePointer.getImageStoreEx(idspImage);
					if (spImage != null) {
						// Filled cells are whole multiples of nspcell. For example, sp = 95 with
						// 30 per cell gives 3 cells, and the count is capped at the 5 background
						// cells. Professions 1 and 2 never reach here, so their nspcell of 0 is
						// never a divisor.
						spImageCount = sp / nspcell;
						if (spImageCount > 5) //防止精力绘制超出
							spImageCount = 5;
						for (int i = 0; i < spImageCount; i++) {
							Utils.drawImage(g, spImage, px + spImage.getWidth() * i, py1);
						}
					}
				}

				// 绘制宠物血条
				iconW = 37;
				px = pet_imgeX + 19;
				bw = iconW;
				h = 6;
				py1 = 4;
				py2 = py1 + 8;
				int lx1 = pet_imgeX + 80;
				int ly1 = 7;
				int lx2 = 50;
				int ly2 = 22;

				// Pet bars need a shown pet and a first fight-pet entry of at least 0. Otherwise
				// both bars draw as full grey placeholders (1 of 1).
				if (EntityManager.s_pUser.m_showPet != null && EntityManager.m_fightEudemonInfo != null
						&& EntityManager.m_fightEudemonInfo[0] != null
						&& EntityManager.m_fightEudemonInfo[0].getData() > -1) {
					int petlife = EntityManager.s_pUser.m_showPet.getLife();
					int petmaxlife = EntityManager.s_pUser.m_showPet.getMaxLife();
					int petmana = EntityManager.s_pUser.m_showPet.getMana();
					int petmaxmana = EntityManager.s_pUser.m_showPet.getMaxMana();
					if (petlife < 0)
						petlife = 0;
					if (petlife > petmaxlife) {
						petlife = petmaxlife;
					}
					if (petmana > petmaxmana) {
						petmana = petmaxmana;
					}
					if (petmana < 0)
						petmana = 0;
					Utils.fillRoundRect(g, px, py1, bw, h, Const.colorValArray[2], petlife, petmaxlife);// 宠物血
					Utils.fillRoundRect(g, px, py2, bw, h, Const.colorValArray[4], petmana, petmaxmana);// 宠物蓝
					// 宠物等级
					Utils.drawNum(g, EntityManager.s_pUser.m_showPet.getLevel(), lx1, ly1);
				} else {
					Utils.fillRoundRect(g, px, py1, bw, h, 0x38413f, 1, 1);// 宠物血
					Utils.fillRoundRect(g, px, py2, bw, h, 0x38413f, 1, 1);// 宠物蓝
				}
				Utils.drawNum(g, EntityManager.s_pUser.getLevel(), lx2, ly2);
				px = 4;
				py1 = 8;
				lx1 = 3;
				ly1 = 3;
				Utils.drawRegion(m_GameIcon[2].img, g, px, py1, 28, 28, 0, 0);
				Utils.drawRegion(m_GameIcon[3].img, g, lx1, ly1, 24, 24, 0, 0);
				px = 108;
				py1 = 3;
				lx1 = 20;
				ly1 = 18;
				Image interactive = m_GameIcon[7].img;
				int attackt = EntityManager.s_pUser.getAttackType();
				// Attack types above 5 are shifted down one, so types 5 and 6 share frame 5. Each
				// frame is 20 px wide, so type 7 draws from x = 120.
				if (attackt > 5)
					attackt--;
				Utils.drawRegion(interactive, g, px, py1, lx1, ly1, attackt * lx1, 0);
				// The focused-object panel is drawn only while heart_rate is below 2.
				if (MyGameCanvas.heart_rate < 2) {
					DrawFocuseObj(g, life, maxlife, mana, maxmana);
				}
			}
		}
	}

	public void addFocuse(int id, int index) {
		// FocuseImg keeps one ImagePointer per id. A cached pointer is reused and only its index
		// is changed, so every later use of that id sees the new index.
		if (FocuseImg.get(id) != null) {
			m_GameIcon[13] = (ImagePointer) FocuseImg.get(id);
			if (index != -1)
				m_GameIcon[13].setIndex(index);
		} else {

			if (index != -1) {
				m_GameIcon[13] = new ImagePointer(id, index);
			} else {
				m_GameIcon[13] = new ImagePointer(id);
			}
			FocuseImg.append(id, m_GameIcon[13]);
		}
	}

	public void foucsmapobjup() {
		if (MapObject.focusedMapObj != null) {
			byte objType = MapObject.focusedMapObj.GetObjType();
			// -----------------------------------
			if (objType == 64 || objType == 1) {
				short temp1;
				if (objType == 1) {
					temp1 = EntityManager.s_pUser.getShortParamAt(1);
				} else {
					temp1 = MapObject.focusedMapObj.getShortParamAt(7);
				}
				// Type 1 takes the portrait from the user's short param 1, and type 64 takes it
				// from the object's param 7. Both are offsets from 700500.
				addFocuse(700500 + temp1, -1);
			}
			// -----------------------------------
			else if (objType == 4)
			{
				int prestige = MapObject.focusedMapObj.getStrenght();
				byte ImgIndex;
				// Strength is bucketed in steps of 300 to indexes 3..6. Anything above 1200, or
				// negative, falls to index 7.
				if (prestige <= 300 && prestige >= 0) {
					ImgIndex = 3;
				} else if (prestige <= 600 && prestige > 300) {
					ImgIndex = 4;
				} else if (prestige <= 900 && prestige > 600) {
					ImgIndex = 5;
				} else if (prestige <= 1200 && prestige > 900) {
					ImgIndex = 6;
				} else
					ImgIndex = 7;
				addFocuse(6532121, ImgIndex);
			} else if (objType == 8) {
				addFocuse(6532121, 0);
			}
			// ----------------------------------
			else if (objType == 2) {
				addFocuse(6710000, -1);
			}
		}
	}

	public void DrawFocuseObj(Graphics g, int life, int maxlife, int mana, int maxmana) //绘制选中的属性
	{
		Image bgimg = ImagePointer.getImageStoreEx(5580000);
		if (MapObject.focusedMapObj != null && MapObject.focusedMapObj.m_ObjType != 0) {
			Image Focusedimage = ImagePointer.getImageStoreEx(6520000);
			int i = bgimg.getWidth() + 120;
			int focused_imageX = bgimg.getWidth() + 120;
			g.drawImage(Focusedimage, focused_imageX, 0, Graphics.TOP | Graphics.LEFT);
			byte objType = MapObject.focusedMapObj.GetObjType(); // 公有类型
			// Refreshes m_GameIcon[13] for the current focus type every frame, before the portrait
			// is drawn.
			foucsmapobjup();

			life = MapObject.focusedMapObj.getLife();
			maxlife = MapObject.focusedMapObj.getMaxLife();
			mana = MapObject.focusedMapObj.getMana();
			maxmana = MapObject.focusedMapObj.getMaxMana();
			// Current values are clamped before the max values are raised to 1. If maxlife is 0
			// and life is positive, life ends at 0 and the bar shows 0 of 1.
			if (life > maxlife)
				life = maxlife;
			if (mana > maxmana)
				mana = maxmana;
			if (maxlife <= 0)
				maxlife = 1;
			if (maxmana <= 0)
				maxmana = 1;
			//除数不能为0
			if (m_GameIcon[13] != null) {
				if (objType == 64 || objType == 1) {
					int x1 = 6;
					int y1 = 5;
					int y2 = 2;
					Utils.drawRegion(m_GameIcon[2].img, g, focused_imageX + x1, y1, 28, 28, 0, 0); //绘制头像框
					Utils.drawRegion(m_GameIcon[13].img, g, focused_imageX + x1, y2, 24, 24, 0, 0);//绘制头像
				} else {
					int y1 = 5;
					if (objType == 2) {
						m_GameIcon[13].draw(g, focused_imageX + 2, y1, 0);
					} else {
						m_GameIcon[13].draw(g, focused_imageX + 2, y1, 0);
					}
				}
			}
			int x1 = 12;
			int y1 = 18;
			int y2 = 2;

			int x2 = -3;
			int w = 2;
			int h = 5;
			int y3 = 9;

			Utils.drawNum(g, MapObject.focusedMapObj.getLevel(), focused_imageX + 6 + Focusedimage.getWidth() / 2 + x1, y1);
			// Resets the clip to the whole canvas so the bar fills and the name below are not cut
			// by an earlier clip.
			g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
			g.setColor(0x38413f);
			// A dark fill goes under each bar so the unfilled part stays visible.
			g.fillRect(Focusedimage.getWidth() / 2 + focused_imageX + x2, y2, Focusedimage.getWidth() / 2 - w+3, h);
			Utils.fillRoundRect(g, Focusedimage.getWidth() / 2 + focused_imageX + x2, y2, Focusedimage.getWidth() / 2 - w+3, h, Const.colorValArray[2],
					life, maxlife);// 血
			g.setColor(0x38413f);
			g.fillRect(Focusedimage.getWidth() / 2 + focused_imageX + x2, y3, Focusedimage.getWidth() / 2 - w+3, h);
			Utils.fillRoundRect(g, Focusedimage.getWidth() / 2 + focused_imageX + x2, y3, Focusedimage.getWidth() / 2 - w+3, h, Const.colorValArray[4],
					mana, maxmana);// 蓝
			int foucsnamey = ImagePointer.getImageStoreEx(6520000).getHeight();
			Utils.drawSEMITransBK(g, focused_imageX + 3, foucsnamey,
					Const.fontSmall.stringWidth(MapObject.focusedMapObj.getName()), Const.fontSmall.getHeight(),
					ImagePointer.getImageStoreEx(5580000).getWidth() + 3 + Const.fontSmall.stringWidth(MapObject.focusedMapObj.getName()), 0x000000);//绘制灰色框
			g.drawString(MapObject.focusedMapObj.getName(), focused_imageX + 3, foucsnamey, 0);
		}
	}

	byte strImgtime = 0;
	long strlong = 0;
	byte m_CurrHour = 0;
	byte timW = 0;

	public void getCurrTime(Graphics g, long time) {
		// The time is recomputed at most once a minute. strlong starts at 0, so the first call
		// always computes it. After that it is stamped from the system clock rather than from the
		// time argument.
		if (time - strlong > 60 * 1000) {//1分钟刷新一次
			strlong = System.currentTimeMillis();
			// Adding 28800000 ms shifts the clock by eight hours before taking seconds of the day.
			// For example, time = 0 gives sec = 28800, which shows as 8:00.
			long sec = ((time + 28800000) / 1000) % 86400;
			m_CurrHour = (byte) (sec / 3600);
			strImgtime = (byte) (sec % 3600 / 60);
			if (strImgtime < 10)
				strImgtime = strImgtime;
		}
		g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
		Image timeImg = ImagePointer.getImageStoreEx(54);
		{
			int i = m_miniMapStartY + m_miniMapShowH + 7;
			int i1 = m_miniMapStartX + timW - 3;
			int i2 = m_miniMapStartX - 3;
			String str = "";
			// Pads minutes below 10 with a leading zero, so 8 and 5 show as "8:05".
			if (strImgtime < 10)
				str = "0";
			g.drawString(m_CurrHour + ":" + str + strImgtime, (MyGameCanvas.cw >> 1)+60, 25, 0);
		}
	}

	public static long m_MsgImgTime = System.currentTimeMillis();
	public static long m_TitleTime = System.currentTimeMillis();
	public static String EditBoxString = "";
	public static String m_showBuild = "";
	public static boolean isRepair = false;
	public static boolean isopen_gift_tolev = false;

	/**
	 * 显示暂存背包、邮件等图标
	 */
	public void drawTempBagAndMail(Graphics g) {
		long time = System.currentTimeMillis();
		// While DrawTitleKey is below 2 it flips between 0 and 1 every 5 s. reOnInit sets it to 2
		// on maps with flag 0x4000000, which freezes it.
		if (OtherPlayer.DrawTitleKey < 2) {
			if (time - m_TitleTime > 5000) {
				m_TitleTime = time;
				if (OtherPlayer.DrawTitleKey == 0)
					OtherPlayer.DrawTitleKey = 1;
				else
					OtherPlayer.DrawTitleKey = 0;
			}
		}
		g.setColor(0xffffff);
		// The icons draw only while more than 400 ms have passed since m_MsgImgTime. The stamp
		// resets after 800 ms, so they blink at roughly half duty.
		if (time - m_MsgImgTime > 400) {

			short offY = (short) (m_miniMapStartY + m_miniMapShowH + 10);
			short offX = (short) (MyGameCanvas.cw / 24);
			boolean haveMessage = false;
			if (BusinessOne.getBusiness().getMonogmyMsgCont() > 0)
				haveMessage = true;
			boolean haveMail = false;
			final byte iconDevided = 0; //图标之间的间隔，0为连接
			byte stringWidth = Const.txtW; //相隔一个字的距离
			if (BusinessOne.getBusiness().m_unMail > 0)
				haveMail = true;
			int x1 = MyGameCanvas.cw - stringWidth - offX;
			x1 -= 60;
			if (!m_showBuild.equals("")) //绘制建筑名称
			{
				Utils.drawStringWithBorder2(g, m_showBuild, x1, offY + 30, Const.fontSmall,
						Const.colorValArray[3], Const.colorValArray[2]);
			}
			if (!EditBoxString.equals(""))
			{
				// The edit-box text sits one line below the building name, or takes the name's row
				// when there is no name.
				int temp_y = offY + 42;
				if (m_showBuild.equals(""))
					temp_y = offY + 30;
				Utils.drawStringWithBorder2(g, EditBoxString, x1, temp_y, Const.fontSmall, Const.colorValArray[4],
						Const.colorValArray[2]);
			}
			if (haveMail || m_isHasFinishGift) {
				m_MsgImg2.draw(g, MyGameCanvas.cw - 40, 20, 0);//邮件
				if (m_isHasFinishGift) {
					Utils.drawStringWithBorder2(g, "礼", MyGameCanvas.cw - 35, 25, Const.fontSmall,
							Const.colorValArray[0], 0);
				}
				// offY grows by the icon height so the later "双" marker sits below the mail icon.
				offY += m_MsgImg2.getImageHeight();
			}
			if (haveMessage) {
				m_MsgImg2.draw(g, MyGameCanvas.cw - 40, 20, 0);//聊天
			}
			if ((EntityManager.s_pUser.getEffect() & 0x4000000) != 0) {
				Utils.drawStringWithBorder2(g, "双", x1 - iconDevided, offY + 3, Const.fontSmall,
						Const.colorValArray[0], 0);
				if (haveMessage) {
					offY += Const.fontSmall.getHeight();
				}
			}
			if (!EntityManager.m_tempBagNull)//绘制暂存背包
			{
				Utils.drawImage(g, ImagePointer.getImageStoreEx(813), MyGameCanvas.cw - 40 - 30, 20);
			}
			if (isRepair)//绘制装备维修
			{
				Utils.drawImage(g, ImagePointer.getImageStoreEx(71), MyGameCanvas.cw - 40 - 60, 20);
			}
			if (isopen_gift_tolev) {
				Utils.drawImage(g, ImagePointer.getImageStoreEx(72), MyGameCanvas.cw - 40 - 90, 20);
			}
			if (time - m_MsgImgTime > 800)
				m_MsgImgTime = time;
		}
	}

	/*
	 * 显示退出游戏菜单
	 */
	public void drawExitGame(Graphics g) {
		TextEx text21 = (TextEx) getCtrl(3011);
		if (text21.isVisible()) {
			// The background extends 5 px beyond the text control on every side.
			Utils.drawBK(g, text21.px - 5, text21.py - 5, text21.width + 10, text21.getTotalHeight() + 10, 0x4F6253, false, null);
		}
	}

	public void reOnInit() {
		int hair = ((MyShort) EntityManager.s_pUser.m_InfoData.elementAt(1)).sData;
		// The first branch runs when hair is even and not in 10..19; then the full value picks the
		// portrait. Otherwise only the last digit does. For example, 24 gives 700524, 12 gives
		// 700502 and 23 gives 700503.
		if ((hair / 10 != 1) & hair % 2 == 0) {
			m_GameIcon[3] = new ImagePointer(700500 + hair);
		} else {
			m_GameIcon[3] = new ImagePointer(hair % 10 + 700500);
		}
		MapNameStringWidth = txtFont.stringWidth(MapEx.getInstance().getMapName());
		Px = m_miniMapStartX;
		if (EntityManager.s_pUser != null) {
			User user = EntityManager.s_pUser;
			// On maps with type bit 0x4000000 the name colour is fixed instead of following PK
			// state.
			if ((MapEx.getInstance().m_Type & 0x4000000) != 0) {
				user.Syn_Color = Const.colorValArray[6];
				user.nameColor = Const.colorValArray[3];
				OtherPlayer.DrawTitleKey = 2;
			} else {
				user.Syn_Color = Const.colorValArray[6];
				MapObject.set_PK_nameColor(user);
				OtherPlayer.DrawTitleKey = 0;// 默认
			}
		}
	}

	private void drawMiniMap(Graphics g) {
		if (MapEx.getInstance().map != null) {
			Image bakimage = ImagePointer.getImageStoreEx(820);
			if (bakimage != null) {
				g.drawImage(bakimage, MyGameCanvas.cw - bakimage.getWidth() - 20, 2, 0);
			}
			g.setColor(0xfcde27);
			String str = MapEx.getInstance().getMapName() + " " + EntityManager.s_pUser.m_ucmapX + ","
					+ EntityManager.s_pUser.m_ucmapY;
			g.drawString(str, MyGameCanvas.cw - Const.fontSmall.stringWidth(str) - 10, -2, 0);
		}
	}

}
