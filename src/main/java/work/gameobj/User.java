/*
 * Controls the player's own character on top of OtherPlayer. Attribute getters read fixed slots of
 * the inherited parameter store. singing draws the cast or channel progress bar from actionMan's
 * timers and counters. AutoAttack is a state machine stepped by repeated calls and keyed on
 * autotype: it finds a target near a fixed anchor cell, walks back when it strays, fires up to
 * four hotkey skills in rotation, and falls back to a normal attack. The hotkey choices are saved
 * to RMS as comma-separated flags and reloaded by autoAttackconif. The UI helpers relabel buttons
 * from comma-split text resources.
 */
package work.gameobj;

import base.tool.Utils;
import base.utils.RMS;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.business.Business;
import work.map.MapEx;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.ScreenBase;

/**
 * 主角类
 * 
 */
public class User extends OtherPlayer {

    /**
     * Values of autotype. FIND_OBJ scans for a target. MOVE walks back toward the anchor. ATTACK
     * uses skills or a plain attack. WAT_A waits autotime ms after watV. WAT_A1 waits 1500 ms
     * after stopautoattack before scanning again.
     */
    public static final byte FIND_OBJ = 0;
    public static final byte MOVE = 1;
    public static final byte ATTACK = 2;
    public static final byte WAT_A = 3;
    public static final byte WAT_A1 = 4;

    public static Vector m_UserInfoData;

    // 角色的朝向改变标志
    public static boolean walk_dir_change = false;
    // 跟随组队队长标志
    public static volatile boolean followLeaderFlag = false;
    // 主角组队标志
    public static volatile boolean autoJoinFlag = false;
    // 拒绝接受别人入队请求
    public static boolean refuseOtherAskJoinTeam = false;
    public static volatile boolean m_TouchFlag = false; /* 单笔触标志 */
    public static boolean autoWalk_QueryTeamFlag = false;
    public static boolean need_Show_Connect = false;
    public static long xin1 = 0;
    public static long temptime = 0;
    public static int time_num = 0;

    public boolean isAutoWalk = false;//半自动通道用户判断是否自动走中
    /**
     * Zero means no interrupt; initstopskill sets 2. singing uses any non-zero value as the
     * progress bar image index, and for value 2 counts hindex up to heartbeat before clearing it.
     */
    public byte stopskill = 0;// 技能使用
    /**
     * With hindex starting at 0 and heartbeat 4, the check runs before the increment, so the
     * interrupt bar stays on screen for five drawing calls of singing (hindex 0,1,2,3 pass, 4
     * clears).
     */
    public byte heartbeat = 4;
    public byte hindex = 0;
    public String skillstr = "";

    public String bykillNameStr = "";
    public long byKillTime; // 被怪物杀死时间
    /**
     * Cleared in singing once a channel's guidenum reaches guideTnum.
     */
    public MapObject DragonSkillObj = null;
    public boolean isChallengeFlag = false;
    public boolean m_IsSynChallenge = false;

    /**
     * Marks the object as type 1 and takes its name and guild-name colours from fixed entries of
     * the Const palette, with a background of 0.
     */
    public User(int nMapx, int nMapy, byte ucdirect, int look, int hair, int weapontypeId, int id, String name,
            int version) {

        super(nMapx, nMapy, ucdirect, look, hair, weapontypeId, id, name, version);
        m_ObjType = 1;
        nameColor = Const.colorValArray[6];
        nameBakColor = 0;
        Syn_Color = Const.colorValArray[3];
        Syn_BakColor = 0;

    }

    @Override
    protected boolean isNeedDrawName() {
        // The own name is drawn only while the global GameScreen.m_showOwnName switch is on.
        return GameScreen.m_showOwnName;
    }

    @Override
    protected boolean isNeedDrawOwen() {
        return true;
    }

    // 本角色不同与其他玩家，他的名字用一个统一的颜色来画

    @Override
    public void setNameColor(int color, int backColor) {
        // Stores both colours as given; unlike the per-relation colours other players get, nothing
        // here overrides them later.
        nameColor = color;
        nameBakColor = backColor;
    }

    /**
     * Empty body, so nothing is drawn for the guild relation of the own character when this is
     * called.
     */
    protected void drawSYN_Relation(Graphics g, int x, int y) {

    }

    @Override
    protected boolean isATeamLeaderFlag(OtherPlayer otherPlayer) {
        // Ignores the argument and asks Business whether the client itself leads the team.
        return Business.isAClientTeamLeader();
    }

    @Override
    public int getID() {
        // Each getter below reads one fixed slot of the inherited parameter store; the slot
        // indices must stay in step with the code that fills that store.
        return getIntParamAt(2);
    }

    public int getuserid() {
        return getIntParamAt(74);
    }

    @Override
    public String getName() {
        return getStringParamAt(4);
    }

    @Override
    public short getPK() {
        return getShortParamAt(8);
    }

    @Override
    public byte get_SYN_rank() {
        return getByteParamAt(22);
    }

    /**
     * Slot 6 packs two digits: the tens digit indexes the six-name table and the units digit the
     * three-name table, both counted from 1. For a stored 23, the tens digit 2 gives index 1, the
     * second profession name, and the units digit 3 gives the third race name. A tens digit above
     * 6 or a units digit above 3 yields "".
     */
    public String get_PR_name(boolean isProfession) {
        String str = "";
        if (isProfession) {
            String[] pr = { "天策军", "神武门", "昆仑派", "玄月宫", "天剑宗", "血影殿" };
            if (getByteParamAt(6) / 10 <= 6) {
                str = pr[getByteParamAt(6) / 10 - 1];
            }
        } else {
            String[] pr = { "华夏族", "九黎族", "凤舞族" };
            if (getByteParamAt(6) % 10 <= 3) {
                str = pr[getByteParamAt(6) % 10 - 1];
            }
        }
        return str;
    }

    public int get_PROFESSION() {
        // Same tens digit that get_PR_name uses for the profession table.
        return getByteParamAt(6) / 10;
    }

    public int getMoney() {
        return getIntParamAt(15);
    }

    public int get_EXP() {
        return getIntParamAt(18);
    }

    public int get_MAXEXP() {
        return getIntParamAt(19);
    }

    public byte get_Family_rank() {
        return getByteParamAt(46);
    }

    public String get_SYN_name() {
        return getStringParamAt(38);
    }

    @Override
    public int get_SYN_ID() {
        return getIntParamAt(37);
    }

    @Override
    public short getLevel() {
        // The level is kept as a byte in slot 5 and only widened to short here.
        return (short) getByteParamAt(5);
    }

    public short getMaxLevel() {
        return getShortParamAt(43);
    }

    @Override
    public int getLookFace() {
        return getIntParamAt(3);
    }

    @Override
    public int getStrenghtLevel() {
        return getByteParamAt(39);
    }

    @Override
    public int getStrenght() {
        return getIntParamAt(50);
    }

    @Override
    public String getTitle() {
        // Also caches the title in m_titleName as a side effect.
        m_titleName = getStringParamAt(42);
        return m_titleName;
    }

    @Override
    public int getEffect() {
        return getIntParamAt(33);
    }

    public boolean isMaxLevel() {
        // Compares the byte level in slot 5 with the short cap in slot 43.
        return (getLevel() >= getMaxLevel());
    }

    @Override
    public byte getBattleGroupFlag() {
        return getByteParamAt(44);
    }

    public int getAttackType() {
        int num = getByteParamAt(49);
        return num;
    }

    public byte getEUD_BACKPACK_SIZE() {
        return getByteParamAt(48);
    }
    
    public byte getHORSE_BACKPACK_SIZE() {
        return getByteParamAt(69);
    }

    @Override
    public void followTeamLeaderNewPosition(int otherMapX, int otherMapY, int ndirect, int offSetNum) {
        // The base call computes newMapX and newMapY. The check below decides whether to jump
        // straight there.
        super.followTeamLeaderNewPosition(otherMapX, otherMapY, ndirect, offSetNum);
        // The leader is looked up by the team leader ID from Business. The area passed is four
        // cell widths wide and one cell height high.
        if (!MapEx.getInstance().checkArea(
                EntityManager.getOtherPlayer(Business.getBusiness().getTeamLeaderID()),
                (MapEx.cellWidth * 4), MapEx.cellHeight)) {
            // 队长不在附近范围内时直接移到新位置
            setMapPosition(newMapX, newMapY);
        }
    }

    /**
     * Scans the five personal challenger slots 51 to 55. IDs of zero or below never match, so
     * empty slots holding 0 are never a hit.
     */
    public boolean isChallenger(int otherId) {
        if (otherId > 0) {
            for (int i = 0; i < 5; i++) {
                if (getIntParamAt(i + 51) == otherId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same test over the five counter-challenger slots 56 to 60.
     */
    public boolean isAntichallenger(int otherId) {
        if (otherId > 0) {
            for (int i = 0; i < 5; i++) {
                if (getIntParamAt(i + 56) == otherId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True as soon as any of the ten slots 51 to 60 is non-zero.
     */
    public boolean isHasChallengerorAntichallenger() {
        for (int i = 0; i < 5; i++) {
            if (getIntParamAt(i + 51) != 0) {
                return true;
            } else if (getIntParamAt(i + 56) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Guild version over the three slots 61 to 63. Only an ID of exactly 0 is rejected, so
     * negative IDs are still compared.
     */
    public boolean isSynChallenger(int synId) {
        if (synId != 0) {
            for (int i = 0; i < 3; i++) {
                if (getIntParamAt(i + 61) == synId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same test over the guild counter-challenger slots 64 to 66.
     */
    public boolean isSynAntiChallenger(int synId) {
        if (synId != 0) {
            for (int i = 0; i < 3; i++) {
                if (getIntParamAt(i + 64) == synId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True if any of the six guild slots 61 to 66 is non-zero.
     */
    public boolean isHasSynChallengerorAntichallenger() {

        for (int i = 0; i < 3; i++) {
            if (getIntParamAt(i + 61) != 0) {
                return true;
            } else if (getIntParamAt(i + 64) != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setMapPosition(int nmapX, int nmapY) {
        super.setMapPosition(nmapX, nmapY);
    }

    public void refreshPosition(int x, int y) {
        // The position is set first so that the following scroll is computed from the new cell.
        setMapPosition(x, y);
        // The scroll is skipped when no map is loaded yet. isMove(true) still runs.
        if (MapEx.getInstance().map != null) {
            MapEx.getInstance().map.scroolTo(0, 0, this);
        }
        isMove(true);
    }

    /**
     * Draws the cast or channel bar. actionMan.isguide chooses the mode. In cast mode singingT is
     * the percentage of elapsed ms over magicinfo[13]: 600 ms into a 1200 ms cast gives 50. In
     * channel mode it is guidenum over guideTnum: 3 of 4 gives 75.
     */
    public void singing(Graphics g) {
        boolean isdraw = false;
        int imgindex = 1;
        int offy = 40;
        int t1 = 0;
        // Cast mode only draws while isinitsingin is set and action 19 is current. Otherwise it
        // returns without touching singingT.
        if (!actionMan.isguide) {

            if (actionMan.isinitsingin && actionMan.isoneaction(19)) {

                // Progress is recomputed while it has not passed 100, or when an interrupt
                // (stopskill 2) must be shown even without magic info.
                if ((actionMan.magicinfo != null && actionMan.singingT <= 100) || (stopskill == 2)) {
                    if (actionMan.magicinfo != null) {
                        skillstr = actionMan.magicinfo[0].toString();
                        long singingtime = System.currentTimeMillis() - actionMan.curSingingtime;
                        if (actionMan.magicinfo[13].getData() > 0) {
                            t1 = actionMan.magicinfo[13].getData();
                        }
                        if (t1 > 0) {
                            // Integer percentage; singingtime is multiplied by 100 before dividing
                            // so sub-percent steps are not lost. When magicinfo[13] is not
                            // positive, t1 stays 0 and the bar is treated as complete.
                            actionMan.singingT = (int) (100 * singingtime / t1);
                        } else {
                            actionMan.singingT = 100;
                        }

                    }

                    isdraw = true;
                }
            } else {
                return;
            }
        } else {
            // Channel mode needs either a normal channel count or the separate 1020 counters. When
            // the 1020 counters are set, they replace guideTnum and guidenum first.
            if (actionMan.isinitsingin && (actionMan.guideTnum != 0 || (actionMan.guide_1020 != 0))) {
                if (actionMan.guide_1020 != 0) {
                    actionMan.guideTnum = actionMan.guide_1020;
                    actionMan.guidenum = actionMan.guidenum_1020;
                }
                // Drawing continues for actions 21 or 22, the listed sort values, the is_sort_1020
                // flag, or a pending interrupt. Any other case just pins singingT at 100.
                if ((actionMan.guideTnum > 0)
                        && ((actionMan.isoneaction(21) || (actionMan.is_sort_1020)
                                || (actionMan.sort == 1800) || (actionMan.sort == 1804) || (actionMan.sort == 1065)) || (actionMan
                                .isoneaction(22)))
                        || (stopskill == 2)) {
                    if (actionMan.magicinfo != null) {
                        skillstr = actionMan.magicinfo[0].toString();
                    }
                    if (actionMan.guideTnum > 0) {
                        t1 = actionMan.guideTnum;
                    } else {
                        return;
                    }
                    if (t1 > 0) {
                        actionMan.singingT = (actionMan.guidenum * 100) / t1;
                    } else {
                        actionMan.singingT = 100;
                    }
                    // Reaching the count ends channel mode and drops DragonSkillObj on the shared
                    // user held by EntityManager.s_pUser, not necessarily on this.
                    if (actionMan.guidenum >= actionMan.guideTnum) {
                        actionMan.isguide = false;
                        EntityManager.s_pUser.DragonSkillObj = null;
                    }
                    isdraw = true;
                } else {
                    actionMan.singingT = 100;
                }
            } else {
                return;
            }
        }
        if (isdraw == true) {
            // At 100 the value is clamped and no bar is drawn. Only partial progress is shown.
            if (actionMan.singingT >= 100) {
                actionMan.singingT = 100;
            } else {
                // The bar sits above the magic list: the canvas height minus (m_MagAmount + 1)
                // small-font lines, minus 40 px, then one font height lower. It is centred
                // horizontally.
                int py1 = (MyGameCanvas.ch - ((GameScreen.m_MagAmount + 1) * Const.fontSmall
                        .getHeight())) - offy;
                if (stopskill > 0) {
                    imgindex = stopskill;
                }
                // 主角施法
                Utils.drawProgressbar(g, (MyGameCanvas.cw >> 1), py1 + Const.fontSmall.getHeight(),
                        actionMan.singingT, 1, 0, imgindex);
                if (stopskill == 2) {
                    if (hindex >= heartbeat) {
                        stopskill = 0;
                    }
                    hindex++;
                }

                // Clears the 1020 override counters and sets isinitsingin once a cast finishes
                // uninterrupted or the 1020 counters meet.
                if ((actionMan.singingT == 100 && stopskill != 2)
                        || (actionMan.guide_1020 == actionMan.guidenum_1020)) {
                    actionMan.isinitsingin = true;
                    actionMan.guide_1020 = 0;
                    actionMan.guidenum_1020 = 0;
                }
            }

        }

    }

    public void initstopskill() {
        // Arms the interrupt display. singing then draws bar image 2 for five calls, labelled with
        // the interrupt text.
        stopskill = 2;
        heartbeat = 4;
        hindex = 0;
        skillstr = "技能打断";
    }

    public boolean isSoul() {
        // 如果处于灵魂状态，不能操作
        if ((EntityManager.s_pUser.getEffect() & 8) != 0) {
            CtrlManager.getInstance().MessageBox("灵魂状态无法操作", 1000);
            return true;
        }
        return false;
    }

    public void openAutoAttack() {
        // Acts as a toggle. Turning it on anchors the hunt area at the current cell, loads the
        // labels, resets all four rotation flags, allows casting, saves the config and re-enables
        // every hotkey slot.
        if (!isautoattack) {
            isautoattack = true;
            autoattack_px = m_ucmapX;
            autoattack_py = m_ucmapY;
            autostrdata = Utils.splitString(ScreenBase.getFileStr("attackaction"), ",");
            isk1_not = true;
            isk2_not = true;
            isk3_not = true;
            isk4_not = true;
            issin = true;
            saveconif();
            setopentattack();
        } else {
            // Turning it off drops the cached labels and parks the machine in state 3 (WAT_A).
            isautoattack = false;
            autostrdata = null;
            autotype = 3;
        }
    }

    public void saveconif() {
        // Builds five 0/1 flags: hotkeys 1 to 4, then the screen display mode. For keys 1 and 3 on
        // and display mode off, it builds "1,0,1,0,0". The string is written to RMS record
        // "autoaconif" slot 1. A failed save is only printed.
        String s1 = new StringBuilder().append((iskey_1) ? "1" : "0").append(",").toString();
        s1 = new StringBuilder().append(s1).append((iskey_2) ? "1" : "0").append(",").toString();
        s1 = new StringBuilder().append(s1).append((iskey_3) ? "1" : "0").append(",").toString();
        s1 = new StringBuilder().append(s1).append((iskey_4) ? "1" : "0").append(",").toString();
        s1 = new StringBuilder().append(s1).append((GameScreen.m_screendisplaymode) ? "1" : "0")
                .toString();
        try {
            RMS.saveRms("autoaconif", 1, s1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void autoAttackconif(String str) {
        if (str != null) {
            // Needs at least seven characters, the shortest form of four flags with commas
            // ("1,0,1,0"). Anything shorter leaves the current flags as they are.
            if (str.length() >= 7) {
                int[] conif = Utils.splitToInt(str, ",");
                iskey_1 = (conif[0] == 1) ? true : false;
                iskey_2 = (conif[1] == 1) ? true : false;
                iskey_3 = (conif[2] == 1) ? true : false;
                iskey_4 = (conif[3] == 1) ? true : false;
                // The fifth field is optional. A four-field string leaves the display mode
                // unchanged.
                if (conif.length > 4) {
                    GameScreen.m_screendisplaymode = (conif[4] == 1) ? true : false;
                }
            }
        }
    }

    public void setopentattack() {
        // Marks all four hotkey slots usable again. setautoisattack is what clears them one by
        // one.
        iskey1_not = true;
        iskey2_not = true;
        iskey3_not = true;
        iskey4_not = true;
    }

    public boolean isopenattack() {
        // True only when every one of the four slots is usable.
        return (iskey1_not && iskey2_not && iskey3_not && iskey4_not);
    }

    /**
     * One step of the auto-attack machine per call. When auto-attack is off, the only effect is
     * dropping the cached label arrays so they are reloaded next time.
     */
    public void AutoAttack() {
        if (isautoattack) {
            // 自动攻击
            switch (autotype) {
                case FIND_OBJ:
                    // A focused object that is not type 4 and not locked is dropped before
                    // scanning. A focused type-4 object is locked and attacked directly without a
                    // scan.
                    if (MapObject.focusedMapObj != null && MapObject.Lockobj == null
                            && MapObject.focusedMapObj.GetObjType() != 4) {
                        MapObject.focusedMapObj = null;
                        MapObject.Lockobj = null;
                    } else if (MapObject.focusedMapObj != null
                            && MapObject.focusedMapObj.GetObjType() == 4) {
                        MapObject.Lockobj = MapObject.focusedMapObj;
                        autotype = ATTACK;
                        break;
                    }
                    // Picks the first type-4 object with life above 0 that lies within attack_num
                    // cells of the anchor (not of the current cell) and for which isCanattack
                    // reports no blocking cell. Pushing j and i past their bounds ends both loops
                    // at once.
                    Vector mapobjV = MapEx.getInstance().m_UpdatObjVec;
                    for (int i = 0; i < MapEx.scanp1.length; i++) {
                        int i1 = MapEx.scanp[i];
                        for (int j = 0; j < mapobjV.size(); j++) {
                            MapObject obj1 = (MapObject) mapobjV.elementAt(j);
                            int x1 = obj1.m_ucmapX;
                            int y1 = obj1.m_ucmapY;

                            if (obj1.GetObjType() == 4 && (obj1.getLife() > 0)
                                    && switchRoundMapobj(autoattack_px, autoattack_py, x1, y1,
                                            attack_num) && (!isCanattack(obj1))) {
                                MapObject.focusedMapObj = obj1;
                                MapObject.Lockobj = MapObject.focusedMapObj;
                                byattackobj = obj1;
                                autotype = ATTACK;
                                attack_notindex = 0;
                                j = mapobjV.size() + 2;
                                i = MapEx.scanp1.length + 2;
                                break;
                            }
                        }
                    }
                    // No target found: switch to MOVE, count one more fruitless scan in
                    // attack_notindex, and stamp t3.
                    if (autotype != ATTACK) {
                        autotype = MOVE;
                        attack_notindex++;
                        t3 = System.currentTimeMillis();
                    }
                    break;
                case MOVE:
                    // 要用A星移动还是原地等待
                    if (!actionMan.isAutoMove && MapObject.focusedMapObj == null) {
                        if (!switchRoundMapobj(autoattack_px, autoattack_py, m_ucmapX, m_ucmapY,
                                attack_num)) {
                            // A星寻路
                            actionMan.del();
                            if (autoattack_px == m_ucmapX && autoattack_py == m_ucmapY) {
                                watV();
                            } else {
                                // findroad takes pixel coordinates: cell × 20 minus the map scroll
                                // offset. With anchor (10,5) and offsets (40,0), the result is
                                // (160,100).
                                actionMan.findroad((autoattack_px * 20) - MapEx.getInstance().map.mapOffx,
                                        (autoattack_py * 20) - MapEx.getInstance().map.mapOffy);
                            }
                            attack_notindex = 0;
                        } else {
                            // Back inside the radius and idle: stop the current action and rescan.
                            // Zeroing t2 lets the next ATTACK skill round start at once.
                            if (!actionMan.isAutoMove) {
                                autotype = FIND_OBJ;
                                actionMan.normalaction();
                                actionMan.del();
                                t2 = 0;
                            }
                        }
                    } else {
                        autotype = FIND_OBJ;
                    }
                    break;

                case ATTACK:
                    // Every 5 s, if mana or sp remains, every hotkey slot is re-enabled in case
                    // earlier failures disabled them.
                    if (((System.currentTimeMillis() - t4) > 5000)) {
                        if ((getMana() > 0) || getsp() > 0) {
                            t4 = System.currentTimeMillis();
                            setopentattack();
                        }
                    }
                    if (MapObject.focusedMapObj != null
                            && MapObject.focusedMapObj.getLife() > 0) {
                        if (actionMan.magicinfo != null) {
                            // Casting is allowed again once the current channel count is complete.
                            if (actionMan.guidenum >= actionMan.guideTnum) {
                                issin = true;
                            }
                        }
                        isskill = true;

                        // A skill round needs hptemp_time ms since the last round (t2), a living
                        // target without effect bit 32, and issin set.
                        if ((System.currentTimeMillis() - t2) > hptemp_time) {
                            if ((MapObject.focusedMapObj != null)
                                    && ((MapObject.focusedMapObj.getEffect() & 32) == 0)
                                    && MapObject.focusedMapObj.getLife() > 0 && issin) {
                                t2 = System.currentTimeMillis();
                                openautoskill = true;
                                issin = false;
                                hptemp_time = 1500;
                                byte i = 1;
                                // 使用热键技能后直接退出，否则循环结束时转为普通攻击
                                while (true) {
                                    if (i >= 5 || !openautoskill) {
                                        openautoskill = false;
                                        issin = true;
                                        isk4_not = true;
                                        isk3_not = true;
                                        isk1_not = true;
                                        isk2_not = true;
                                        isk1_not = true;
                                        actionMan.setAttack(MapObject.focusedMapObj, (byte) 1);
                                        break;
                                    }
                                    autotempindex = i;
                                    // Shortcut index is i − 1. Firing passes the turn to the next
                                    // slot, and slot 4 passes it back to slot 1. The stamped
                                    // attackskill_n field is the one for the next slot.
                                    if (i == 1 && iskey_1 && iskey1_not && (isk1_not)) {
                                        Business.getBusiness().useShortCutAction(
                                                GameScreen.getInstance(), 0, GameScreen.isBattle);
                                        isk1_not = false;
                                        isk2_not = true;
                                        if (isskill) {
                                            attackskill_2 = System.currentTimeMillis();
                                            break;
                                        } else {
                                            isskill = true;
                                        }
                                    } else if (i == 1 && (!iskey1_not)) {
                                        isk1_not = false;
                                        isk2_not = true;
                                    }

                                    if (i == 2 && iskey_2 && iskey2_not && (isk2_not)) {
                                        Business.getBusiness().useShortCutAction(
                                                GameScreen.getInstance(), 1, GameScreen.isBattle);
                                        isk2_not = false;
                                        isk3_not = true;
                                        if (isskill) {
                                            attackskill_3 = System.currentTimeMillis();
                                            break;
                                        } else {
                                            isskill = true;
                                        }
                                    } else if (i == 2 && (!iskey2_not)) {
                                        isk2_not = false;
                                        isk3_not = true;
                                    }

                                    if (i == 3 && iskey_3 && iskey3_not && (isk3_not)) {
                                        Business.getBusiness().useShortCutAction(
                                                GameScreen.getInstance(), 2, GameScreen.isBattle);
                                        isk3_not = false;
                                        isk4_not = true;
                                        if (isskill) {
                                            attackskill_4 = System.currentTimeMillis();
                                            break;
                                        } else {
                                            isskill = true;
                                        }
                                    } else if (i == 3 && (!iskey3_not)) {
                                        isk3_not = false;
                                        isk4_not = true;
                                    }

                                    if (i == 4 && iskey_4 && iskey4_not && (isk4_not)) {
                                        Business.getBusiness().useShortCutAction(
                                                GameScreen.getInstance(), 3, GameScreen.isBattle);
                                        isk4_not = false;
                                        isk1_not = true;
                                        if (isskill) {
                                            attackskill_1 = System.currentTimeMillis();
                                            break;
                                        } else {
                                            isskill = true;
                                        }
                                    } else if (i == 4 && (!iskey4_not)) {
                                        isk4_not = false;
                                        isk1_not = true;
                                    }
                                    i++;
                                }
                            }
                        }
                    } else if (MapObject.focusedMapObj != null
                            && MapObject.focusedMapObj.GetObjType() != 4) {
                        // A focused object that is not type 4 is not attacked. The machine waits
                        // via watV instead.
                        watV();
                        t3 = System.currentTimeMillis();
                    } else {
                        // The target is gone or dead: clear the focus, lock and byattackobj, then
                        // rescan.
                        MapObject.focusedMapObj = null;
                        MapObject.Lockobj = null;
                        byattackobj = null;
                        t3 = System.currentTimeMillis();
                        autotype = FIND_OBJ;
                    }
                    break;
                case WAT_A:
                    // Stays put while moving or within autotime ms of t1, unless the lock is lost,
                    // in which case it stops and rescans. After the wait it rescans and re-enables
                    // the slots if some are disabled and mana is above 150 or sp above 75.
                    if (actionMan.isAutoMove || ((System.currentTimeMillis() - t1) <= (autotime))) {
                        if (MapObject.Lockobj == null) {
                            actionMan.normalaction();
                            actionMan.del();
                            autotype = FIND_OBJ;
                        }
                    } else {
                        autotype = FIND_OBJ;
                        if (!isopenattack()
                                && ((getMana() > 150) || getsp() > 75)) {
                            setopentattack();
                        }
                    }
                    break;
                case WAT_A1:
                    // Pause started by stopautoattack. After 1500 ms, t2 is zeroed so the next
                    // skill round is not delayed.
                    if ((System.currentTimeMillis() - t2) > 1500) {
                        t2 = 0;
                        autotype = FIND_OBJ;
                    }
                    break;
            }
        } else {

            autostrmenudata = null;
            autostrdata = null;
        }
    }

    public void setmovetype() {
        // Forces a rescan and stops whatever action is running.
        autotype = FIND_OBJ;
        actionMan.normalaction();
        actionMan.del();
    }

    public void stopautoattack() {
        t2 = System.currentTimeMillis();
        autotype = WAT_A1;
    }

    public void watV() {
        // Starts the WAT_A wait; t1 is its start time.
        autotype = WAT_A;
        t1 = System.currentTimeMillis();
    }

    public boolean switchRoundMapobj(final int x, final int y, final int x1, final int y1,
            final int distance) {
        // Strict circle test in cells without a square root. With distance 8, offset (6,5) gives
        // 36 + 25 = 61 < 64, inside; offset (6,6) gives 72, outside.
        int dx = Math.abs(x - x1);
        int dy = Math.abs(y - y1);
        return (dx * dx + dy * dy < (distance * distance));
    }

    public void autoattackinit(OnCustomScreen onCustomScreen) {
        String[] str;
        // Uses the cached labels when present, else splits the "attackaction" resource.
        if (autostrdata == null) {
            str = Utils.splitString(ScreenBase.getFileStr("attackaction"), ",");
        } else {
            str = autostrdata;
        }
        // Control 61 is the master toggle and 57 to 60 are the per-hotkey toggles.
        setbutton(onCustomScreen, 61, isautoattack, str);
        setbutton(onCustomScreen, 57, iskey_1, str);
        setbutton(onCustomScreen, 58, iskey_2, str);
        setbutton(onCustomScreen, 59, iskey_3, str);
        setbutton(onCustomScreen, 60, iskey_4, str);
        Grid gd;
        Button bt;

        Vector backShortCut = GameScreen.getInstance().getshortbuttonV();
        gd = (Grid) onCustomScreen.getCtrl(70);

        // Grid 70 holds the four shortcut buttons at even cells and their captions in white at the
        // following odd cells. The shortcut vector must hold at least four buttons.
        for (int i = 0; i < 4; i++) {
            bt = (Button) backShortCut.elementAt(i);
            gd.setGridObj(bt, i * 2);
            gd.addGridStrObj(GameScreen.getInstance().getshort_str(i), 0xffffff, i * 2 + 1);
        }
    }

    public void autoattackkey(OnCustomScreen onCustomScreen, final int key) {
        String[] str;
        if (autostrdata == null) {
            str = Utils.splitString(ScreenBase.getFileStr("attackaction"), ",");
        } else {
            str = autostrdata;
        }
        // Only the low three digits of the focused control ID are compared, so the window part of
        // the ID is ignored.
        final int id = onCustomScreen.getfocusedID() % 1000;

        // Only the two confirm keys from KEY_VALUE[6] and [1] act. Any such press re-enables all
        // hotkey slots afterwards.
        if (key == Const.KEY_VALUE[6] || key == Const.KEY_VALUE[1]) {
            if (id == 57) {
                iskey_1 = !iskey_1 ? true : false;
                setbutton(onCustomScreen, 57, iskey_1, str);
            } else if (id == 58) {
                iskey_2 = !iskey_2 ? true : false;
                setbutton(onCustomScreen, 58, iskey_2, str);
            } else if (id == 59) {
                iskey_3 = !iskey_3 ? true : false;
                setbutton(onCustomScreen, 59, iskey_3, str);
            } else if (id == 60) {
                iskey_4 = !iskey_4 ? true : false;
                setbutton(onCustomScreen, 60, iskey_4, str);
            } else if (id == 61) {
                openAutoAttack();
                // The message is passed istype true, so it shows the new state right after the
                // toggle.
                setautoattack_type(onCustomScreen, str, true);
                if (isautoattack) {
                    CtrlManager.getInstance().MessageBox(ScreenBase.getFileStr("autoattackmsg"),4000);
                }
            } else if (id == 62) {
                CtrlManager.getInstance().openCtrl(120);
            }
            setopentattack();
        }

    }

    public void setautoattack_type(OnCustomScreen onCustomScreen, String[] str, boolean istype) {
        setbutton(onCustomScreen, 61, isautoattack, str);
        // The condition reduces to istype or auto-attack off. A call with istype false therefore
        // shows a message only when auto-attack is off.
        if ((istype) || (!istype && !isautoattack)) {
            CtrlManager.getInstance().MessageBox(isautoattack ? str[0] : str[1], 2000);
        }
    }

    public void setbutton(OnCustomScreen onCustomScreen, final int id, final boolean isbool,
            String[] str) {
        // Label layout: for control 61, str[1] is used when on and str[0] when off. For the hotkey
        // toggles, str[3] is used when on and str[2] when off. Controls not found are skipped.
        Button bt = (Button) onCustomScreen.getCtrl(id);
        if (bt != null) {
            if (id != 61) {
                bt.setText(isbool ? str[3] : str[2]);
            } else {
                bt.setText(isbool ? str[1] : str[0]);
            }

        }
    }

    public boolean isCanattack(MapObject obj) {
        // Returns true when a blocking cell lies toward obj. It walks from its own cell (i starts
        // at 0) for len cells, where len is the pixel distance / 20. With y − obj.y = 60 and dir
        // 2, it checks its own row and the two rows above. Directions other than 0, 2 and 3 return
        // false.
        int dir = actionMan.isMapobjDir(this, obj);
        if (dir == 2 || dir == 0) {
            final int len = (y - obj.y) / 20;
            for (int i = 0; i < len; i++) {
                if ((dir == 2 && MapEx.getInstance().isBlock(m_ucmapX,m_ucmapY - i))
                        || (dir == 0 && MapEx.getInstance().isBlock(m_ucmapX,m_ucmapY + i))) {
                    return true;
                }
            }
        } else if (dir == 3) {
            final int len = (x - obj.x) / 20;
            for (int i = 0; i < len; i++) {
                if ((dir == 3 && MapEx.getInstance().isBlock(m_ucmapX - i,
                        m_ucmapY))
                        || (dir == 1 && MapEx.getInstance().isBlock(m_ucmapX + i,m_ucmapY))) {
                    return true;
                }
            }
        }
        return false;

    }

    public void autoAttackopen() {
        String[] smenu;
        if (autostrmenudata == null) {
            smenu = Utils.splitString(ScreenBase.getFileStr("isnoattackmenu"), ",");
        } else {
            smenu = autostrmenudata;
        }
        // Dialog text depends on the shared user's state. When on, menu entries 0 to 2 are used
        // with IDs 63/67. When off, the "autoattackmsg" resource is used with entries 4 and 5 and
        // IDs 68/69.
        if (EntityManager.s_pUser.isautoattack) {
            setAutoAttackEdit(smenu[0], 63, 67, smenu[1], smenu[2]);
        } else {
            setAutoAttackEdit(ScreenBase.getFileStr("autoattackmsg"), 68, 69, smenu[4], smenu[5]);
        }
    }

    public void setAutoAttackEdit(String tite, int l_ok, int r_ok, String l_str, String r_str) {
        // Both button IDs are offset by idWndtoidCtrl(3). The opened box is then looked up as
        // custom screen 1 so its two buttons can be relabelled.
        CtrlManager.getInstance().EditBox(tite, "", CtrlManager.idWndtoidCtrl(3) + l_ok,
                CtrlManager.idWndtoidCtrl(3) + r_ok, false, GameScreen.getInstance(), null);
        OnCustomScreen cs = (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(1);

        Button btok;
        // Null or empty labels leave the default button text.
        if (l_str != null && l_str.length() > 0) {
            btok = (Button) cs.getCtrl(1004);
            btok.setText(l_str);
        }
        if (r_str != null && r_str.length() > 0) {
            btok = (Button) cs.getCtrl(1005);
            btok.setText(r_str);
        }

    }

    public void setautoisattack(MapObject obj) {
        // Only reacts when the given object is this user during auto-attack. It marks the slot
        // last tried (autotempindex) unusable until setopentattack re-enables it.
        if (obj == this && isautoattack) {

            switch (autotempindex) {
                case 1:
                    iskey1_not = false;
                    break;

                case 2:
                    iskey2_not = false;
                    break;

                case 3:
                    iskey3_not = false;
                    break;

                case 4:
                    iskey4_not = false;
                    break;

                default:
                    break;
            }

        }
    }

    // 自动攻击需要的参数
    String[] autostrdata;
    /**
     * Cached menu labels; null makes autoAttackopen reload them from the "isnoattackmenu"
     * resource.
     */
    String[] autostrmenudata;
    public boolean isautoattack = false;// 是不是在自动打怪
    public int autoattack_px = 0;// 自动攻击坐标
    public int autoattack_py = 0;
    public String autostr = "自动打怪中";
    /**
     * Measured once when the object is built, from the text autostr holds at that time.
     */
    public int autostrlen = Const.fontSmall.stringWidth(autostr);
    /**
     * Starts in WAT_A, so the first steps after enabling wait before scanning.
     */
    public byte autotype = WAT_A;
    public long t1 = 0;
    /**
     * Radius in cells for both the target scan and the leash back to the anchor.
     */
    public int attack_num = 8;// 8个格子
    public int autotime = 1500;// 循环是根据客户端的打怪反应最短时间
    public int attack_time = 3000;// 攻击
    public long t2 = 0;
    public long t3 = 0;
    public long t4 = 0;
    public boolean iskey_1 = false;
    public boolean iskey_2 = false;
    public boolean iskey_3 = false;
    public boolean iskey_4 = false;
    public boolean isskill = false;
    public boolean openautoskill = false;
    public boolean iskey1_not = true;// 可以使用
    public boolean iskey2_not = true;// 可以使用
    public boolean iskey3_not = true;// 可以使用
    public boolean iskey4_not = true;// 可以使用
    public boolean isk1_not = true;// 可以使用
    public boolean isk2_not = true;// 可以使用
    public boolean isk3_not = true;// 可以使用
    public boolean isk4_not = true;// 可以使用
    public long attackskill_1 = 0;
    public long attackskill_2 = 0;
    public long attackskill_3 = 0;
    public long attackskill_4 = 0;
    public byte autotempindex = 0;
    public int attack_t = 2000;
    public boolean issin = false;// 是否可以施法
    public MapObject byattackobj = null;// 当前攻击的怪物
    public long notattackobjtime = 0;// 判断攻击的怪物是否攻击不到时长 是否要换怪
    /**
     * Set to 1500 after each skill round; ATTACK compares it with the time since t2.
     */
    public long hptemp_time = 1500;// 技能循环间隔
    public int attack_notindex = 0;//攻击无效的次数
    public int skill_attacktime_num1 = 0;// 热键1次数
    public int skill_attacktime_num2 = 0;// 热键2次数
    public int skill_attacktime_num3 = 0;// 热键3次数
    public int skill_attacktime_num4 = 0;// 热键4次数
}
