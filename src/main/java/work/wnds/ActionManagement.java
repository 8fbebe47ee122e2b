/*
 * Drives one map object's animation and combat state through a queue of action codes (actionBase).
 * Input handlers, packet handlers and the casting logic push codes into the queue, and update()
 * runs the code at its head on each call. A case that returns keeps its code for the next call,
 * and a case that breaks has its code removed. A skill cast flows from magicAttack or setAttack
 * through isattackR and setattackplaytype into queued singing, channel, dash and repel codes.
 * Their per-tick state (magicinfo, guidenum/guideTnum, curSingingtime, the repeld fields) is
 * shared by update(), del() and stopskill(). Focus, lock and path state are static on MapObject,
 * EntityManager and Business, so calls on one manager change the global selection.
 */
package work.wnds;

import base.math.Node;
import base.tool.ObjectDatabase;
import base.tool.Utils;
import base.tool.lIntegerMap;
import base.tool.lIntegerVector;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;

import java.util.Vector;

import work.api.Const;
import work.api.IConst;
import work.business.Business;
import work.business.BusinessOne;
import work.business.PacketProcess;
import work.gameobj.EntityManager;
import work.gameobj.LightEffect;
import work.gameobj.MapObject;
import work.gameobj.Npc;
import work.gameobj.OtherPlayer;
import work.gameobj.Pet;
import work.gameobj.User;
import work.map.MapEx;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.GameScreen;
import work.ui.CtrlManager;

/**
 * One manager belongs to the single MapObject given to the constructor; when a skill hits, dashes
 * or repels another object, the methods here reach that object's own manager through its actionMan
 * field and queue codes there.
 */
public class ActionManagement {
    public MapObject obj;
    /**
     * Set when a channel ends in update() or a CLIENT_SINING_ACTION overrun is caught;
     * standbytime() then drops magicinfo and removes statuses 6, 4 and 5 for a user, and
     * magicAttack sets it back to false for each new cast.
     */
    private boolean issikllok;
    /**
     * Tile last reported for movement; sendmovedata compares the current tile against it, and the
     * skill and repel steps refresh it so a cast does not trigger a move report.
     */
    public int m_ucBackMapX;
    public int m_ucBackMapY;
    /**
     * 0 makes an idle code show normalaction and 1 makes it show the combat stance
     * (standbyAction); setattackmode and setmagicattackmode set 1, while standbytime() and
     * clearBattleState() set 0.
     */
    public int attackState = 0;
    /**
     * Milliseconds after attackStime before standbytime() drops back to the idle pose; an attack
     * at t=10000 reverts at the first update() that breaks after t=40000.
     */
    long standby = 30000;
    /**
     * True while walking along a found path; moveTest does not queue manual WALK_ACTION codes
     * while it is set, keykeyPressed clears it for a manual move, and del() clears it.
     */
    public boolean isAutoMove = false;

    /**
     * Action codes stored in actionBase and dispatched by the switch in update(); the values are
     * compared directly, so a code's number is also its identity in the queue.
     */
    public static final byte NORMAL_ACTION = 0;// 站立
    public static final byte WALK_ACTION = 1;// 走路
    public static final byte ATTACK_ACTION = 2;// 攻击
    public static final byte ENABLE_ACTION = 3;// 技能
    public static final byte PASSIVEATTACK_ACTION = 4;// 被攻击
    public static final byte KO_ACTION = 6;// 眩晕
    public static final byte AUTOMOVE = 7;
    public static final byte PLAY_ACTION = 11;// 生效
    public static final byte S_SKILL_ATTACK_ACTION = 10;// 施放技能
    public static final byte ISATTACK_RANGE = 12;
    /**
     * The short values among these constants are bit masks for skill-record lookups, not queue
     * codes.
     */
    public static final short EFFECT_BEARER_ACTION = 128; //状态依附者动作状态
    public static final byte KNOCKDOWN_ACTION = 15;//倒地
    public static final byte DEATH_ACTION = 5; // 死亡
    public static final byte SKLL_ACTION = 16; // 死亡
    public static final short CASTER_CASTER_ACTION = 1;//施法者施法动作
    public static final short CASTER_BEARER_ACTION = 8;//施法者依附者动作
    public static final byte CLIENT_P = 21;
    public static final byte CLIENT_SINING_ACTION = 22; //客户端吟唱动作
    public static final byte CLIENT_NULLRUN_ACTION = 29; //空跑
    public static final byte CLIENT_STUNT_ATTACK_ACTION = 27;//移动攻击
    public static final byte CLIENT_DASH_ATTACK_ACTION = 28;//直线冲击
    public static final byte CLIENT_REPEL_ATTACK_ACTION = 26;
    public static final byte CLIENT_REPEL_NULL_ACTION = 30;
    public static final byte JUMP_ATTACK_ACTION = 25;//飞跃动作
    public static final byte STOPSKILL_ACTION = 14;//终止攻击
    public static final byte UP_MOVE = 0x02;
    public static final byte DOWN_MOVE = 0x00;
    public static final byte L_MOVE = 0x03;
    public static final byte R_MOVE = 0x01;
    public static final byte R_UPMOVE = 0x04;
    public static final byte R_DOWNMOVE = 0x05;
    public static final byte SINING_ACTION = 19;
    public static final byte SENDSINING_PLAY = 20;
    public static final byte SENDSKILL_ACTION = 13;
    public static final short MAINTAIN_ENV_EFFECT = 0x0020;
    public static final short CASTER_EFFECT = 0x0002;
    public static final short EFFECT_EFFECT = 0x0040;
    public static final short EFFECT_BEARER_EFFECT = 0x0100;
    public static final short CASTER_BEARER_EFFECT = 0x0010;
    public static final short CASTER_SKILL_EFFECT = 0x0004;
    /**
     * Masks for Utils.getmagicData; 512 and 1024 return a skill's tick count and total channel
     * time, and they are also the bits sendSkillAttackAction reads from magicinfo_actionBit for
     * the same purpose.
     */
    public static final short GUIDE_ALLNUM = 512;
    public static final short GUIDE_ALLTIME = 1024;
    public static final short GUIDE_NUM = 2048;
    public static final byte ATTACK_NORMAL_ACTION = 23;
    public static final byte OPEN_MENU_ACTION = 18;
    public static final int DISTANCE = 40;
    /**
     * Weapon codes compared only against weaponsaction in moveAction, normalaction and
     * attackaction; they share values 13 to 17 with action codes, but the two are never tested in
     * the same comparison.
     */
    public static final byte DSWQ = 13;
    public static final byte SSCQ = 14;
    public static final byte DSFZ = 15;
    public static final byte SSD = 16;
    public static final byte FJ = 17;
    public static int xintiao = 0;
    public static int akillnum = 0;
    public static boolean isaction = false;
    public static long isactiontime = 0L;
    public ActionManagement actionman;
    public lIntegerVector actionmanpak;
    /**
     * Maps a skill id (magicinfo[1]) to a MyDataType holding the time in ms when its singing
     * finished; magicAttack refuses a recast while fewer than magicinfo[12] ms have passed since
     * then.
     */
    public lIntegerMap skillbase;
    /**
     * The action queue: element 0 is what update() executes, addactiontype appends,
     * insertaction(code, 0) puts a code at the front, and delaction() empties it unless knockdown
     * or kill codes are queued.
     */
    public lIntegerVector actionBase;
    /**
     * Set to WALK_ACTION by sendMove; stopMove and moveTest read it to decide whether to queue
     * idle or stop a guide bar.
     */
    public byte actionType = 0;
    long temptime;
    /**
     * Weapon code that picks animation tables and attack buffers for lookfct 1001 bodies.
     */
    public int weaponsaction;/*武器动作index*/
    public static final byte STILLMOVE_ACTION = 17;//站位移动
    public static final byte L_DOWNMOVE = 0x07;
    public static final byte L_UPMOVE = 0x06;
    public static final byte REPEL_ATTACK_ACTION = 24;//击退
    public static final byte SENDWALK_ACTION = 8;//发送开始移动动作
    public static final byte SENDSTOPMOVE_ACTION = 9;//发送停止移动动作
    public static final byte MOVE_WALK = 0;
    public static final byte MOVE_JUMP = 3;
    public static final byte MOVE_STOP = 7;
    public byte walktype = -1;
    public byte tempkey = 0;

    /**
     * Timestamp of the last channel tick; each tick waits until now minus this value reaches the
     * per-tick interval, so setting it to 0 makes the next check fire at once.
     */
    public long curSingingtime = 0;
    public long clientSiningT;
    /**
     * SINING_ACTION only completes when this equals 100; stopskill and stopAttack set it to 100,
     * and magicAttack resets it to 0 for a new cast.
     */
    public int singingT = 0;
    /**
     * Total channel time from the record's GUIDE_ALLTIME; divided by guideTnum it gives the wait
     * between ticks.
     */
    public int guidetime;
    /**
     * Ticks done (guidenum) against ticks total (guideTnum); a channel counts as finished when
     * they are equal, and del(), stopAttack and magicAttack reset them.
     */
    public int guidenum = 0;
    public int guideTnum = 0;
    /**
     * Tick count recorded when a sort-1020 or 1065 self cast is sent; sendSkillAttackAction copies
     * it into targets as guideTnum, or uses it to derive guidenum_1020.
     */
    public int guide_1020 = 0;
    public int guidenum_1020 = 0;
    public boolean isDeath = false;
    public boolean isAction;
    public boolean isguide = false;
    public boolean isinitsingin = false;
    public boolean isinitmove = true;
    /**
     * Sort of the skill last reported by sendcollectMapobj or sent by sendskillaction as a self
     * cast; stopskill refuses to act while it is 1800, and the key and touch handlers check it
     * before interrupting.
     */
    public int sort = 0;
    /**
     * Set to 1802 by magicAttack for that sort; stopskill returns early while it holds 1802, and
     * the channel end and stopAttack clear it.
     */
    public int magicsort = 0;
    /**
     * Key code of the current movement; move() and sendmove() only step when it is non-zero, and
     * getMapobjDir turns it into a direction 0 to 7.
     */
    public int movekey = 0;
    /**
     * Passed twice to obj.Move and obj.otmove as the step values.
     */
    public byte movespeed = 6;
    /**
     * Timestamp shared by two throttles: type-4 objects step at most once per obj.moveSpeed ms,
     * and CLIENT_NULLRUN_ACTION holds the queue for 150 ms from it.
     */
    public long runTime = 0;
    public boolean isyinshen = false;
    public boolean ismove = true;
    byte tactionid = 0;
    byte n_action = 0;
    /**
     * Current target of attacks and skills; path-finding, range checks and skill reports use it.
     */
    public MapObject byattackobj = null;
    /**
     * Minimum ms between accepted setAttack calls, measured against the static Business.skilltime,
     * so the limit is shared by all managers.
     */
    int time1 = 1000;
    long ttime = 0;
    /**
     * True once the idle pose has been applied; addactiontype clears it for any code other than
     * NORMAL_ACTION, and stopMove does not queue another idle while it is set.
     */
    boolean isstop = false;
    long t1 = 0L;
    public boolean booliswalk = false;
    /**
     * Edge detector for key release: a non-zero key sets it to 0, and the first key 0 after that
     * stops movement and sets it to -1, so later zero keys do nothing.
     */
    int tkey = -1;
    boolean isMove = false;
    int magicindex = 0;
    /**
     * Length in ms and start time of the singing display from singIng(); SENDSINING_PLAY is
     * dropped once that length has passed.
     */
    int singingtime = 0;
    long sinttime = 0L;
    /**
     * Record of the skill being cast, as stored in the learnt-skill list: [0] name, [1] id, [2]
     * level, [5] target count, [6] MP cost, [7] sort, [8] the type tested as uType, [12] cooldown
     * ms, [13] singing time, [14] range, [16] grouping radius in tiles, with HP and SP costs in
     * the last two slots.
     */
    public MyDataType[] magicinfo;

    /**
     * Bit set from a received skill action; sendSkillAttackAction consumes one entry of
     * magicinfo_action_data per set bit, in bit order.
     */
    public int magicinfo_actionBit;
    public int[] magicinfo_action_data;
    long attackStime;//攻击时间
    public MyDataType[] effectmagic;
    public LightEffect tempsingin;
    /**
     * Knockback or dash destination in pixels (repeldpx/repeldpy), the step per call
     * (repeldx/repeldy), the direction, and a counter that ends a dash after a few calls.
     */
    public short repeldpx;
    public short repeldpy;
    public short repeldx;
    public short repeldy;
    public short repeldir;
    public byte repeldtime;
    /**
     * Target kept by JUMP_ATTACK_ACTION for sort 1802; the ticks use it when target selection
     * finds nothing, and its effects are cleared at the channel end.
     */
    public MapObject yuehuatemp = null;
    public boolean is_sort_1020;
    /**
     * Set by a successful magicAttack and cleared by del(); moveTest reads it before cancelling a
     * cast on movement.
     */
    public boolean isSendsining;
    public int tempMoveKey;
    public MapObject sendbyAttackobj;
    /**
     * PK mode flag toggled by testAttackMode and sent with the 1010 packets from testAttackMode
     * and deathSend.
     */
    public int attackActionMode = 0;
    /**
     * Set by deathSend and cleared by setkeepeffectType; update() resends the death report every
     * 20000 ms while it holds.
     */
    public boolean issenddeath = false;


    /**
     * Both queues start with capacity 5 and grow as codes are added; nearly every method
     * dereferences obj, and the animation methods also use obj.pBody.
     */
    public ActionManagement(MapObject obj) {
        actionmanpak = new lIntegerVector(5);
        skillbase = new lIntegerMap();
        this.obj = obj;
        actionBase = new lIntegerVector(5);
    }
    /**
     * Interaction codes passed to PacketProcess.attackSend; this class sends INTERACT_ATTACK for
     * pets and INTERACT_ABORTMAGIC when a skill is cancelled.
     */
    public static final byte INTERACT_ATTACK = 0x01;
    public static final byte INTERACT_KILL = 0x03;
    public static final byte INTERACT_MAGICATTACK = 0x02;
    public static final byte INTERACT_NONE = 0x0;//初始状态
    public static final byte INTERACT_SHOOT = 0x04;
    public static final byte INTERACT_INTONE = 0x05;
    public static final byte INTERACT_ABORTMAGIC = 0x06;
    public static final byte INTERACT_MAGIC_COLL_ATTACK = 0x07;
    public static final byte INTERACT_MAGIC_COOL_DOWN = 0x08;
    public static final byte INTERACT_MAGICSTATUS_EFFECT = 0x09;

    /**
     * Only plays attackAction(battleid) on obj; obj1 and byattacksp are accepted but not read.
     */
    public static void setPlayerGeneralBattle(MapObject obj, MapObject obj1, int battleid, int byattacksp) {
        obj.attackAction(battleid);
    }

    /**
     * Plays a hit-reaction frame for the given action id, and unless PLAY_ACTION is already queued
     * appends PLAY_ACTION and ATTACK_NORMAL_ACTION, so update() holds the pose to its last frame
     * and then returns to idle.
     */
    public void byAttackAction(int action) {
        // Runs while the object has HP, or with no HP only while neither SKLL_ACTION nor
        // KNOCKDOWN_ACTION is queued, so a death pose is not overwritten.
        if (obj.curHP > 0 || !obj.actionMan.isNewAction(SKLL_ACTION) && !obj.actionMan.isNewAction(KNOCKDOWN_ACTION)) {
            // Skipped while the user channels a sort from 1800 to 1804, while SINING_ACTION is
            // queued, and whenever the queue holds any code, so a reaction never interrupts a
            // queued action.
            if (!(obj instanceof User && this.sort >= 1800 && this.sort <= 1804)
                    && !isNewAction(SINING_ACTION) && actionBase.size() <= 0) {
                // lookfct 1001 bodies draw from shared EntityManager buffers, so the buffer is
                // switched to the combat set before the frame index is taken from the combat
                // table.
                if (obj.pBody.lookfct == 1001) {
                    obj.pBody.m_szBufDat = EntityManager.c_attack;
                }
                int nWalkAction = 0;
                // Type-2 objects look up action id 2 in their own index with the requested action
                // in the direction slot; other objects translate the id with getActionIndex and
                // use the shared combat table with their facing.
                if (obj.GetObjType() == 2) {
                    nWalkAction = Engine.ActionFrameIndex(2, action, obj.pBody.s_ActionIndex);
                } else {
                    nWalkAction = Engine.ActionFrameIndex(obj.getActionIndex(action), obj.direct, EntityManager.c_attackActionIndex);
                }
                obj.updateAction(nWalkAction);
                obj.setActiondir();
                if (!isNewAction(PLAY_ACTION)) {
                    this.addactiontype(PLAY_ACTION);
                    this.addactiontype(ATTACK_NORMAL_ACTION);
                }
            }
        }
    }

    /**
     * Switches a lookfct 1001 body to the shared walking buffer; moveAction then picks the frame
     * from the matching EntityManager table.
     */
    public void movea() {
        if (obj.pBody.lookfct == 1001) {
            obj.pBody.m_szBufDat = EntityManager.move;
        }
    }

    /**
     * Chooses the walk frame: other bodies use action id 2 from their own index, while 1001 bodies
     * pick an id by weapon (SSD gives 3, DSWQ, SSCQ or DSFZ give 2, anything else 1), and type-4
     * objects use 2 whatever the weapon.
     */
    public void moveAction() {
        int nWalkAction = 0;
        if (obj.pBody.lookfct != 1001) {
            nWalkAction = Engine.ActionFrameIndex(2, obj.direct, obj.pBody.s_ActionIndex);
        } else {
            int actionid = 1;
            switch (weaponsaction) {
                case DSWQ:
                case SSCQ:
                case DSFZ:
                    actionid = 2;
                    break;
                case SSD:
                    actionid = 3;
                    break;
                default:
                    break;
            }
            if (obj.GetObjType() == 4) {
                actionid = 2;
            }
            nWalkAction = Engine.ActionFrameIndex(actionid, obj.direct, EntityManager.moveActionIndex);
        }
        obj.updateAction(nWalkAction);
        obj.setActiondir();
    }

    /**
     * Shows the singing pose toward byobj: action 0 is treated as 1 before getActionIndex, 1001
     * bodies always use id 7 of the combat table, and attackaction() runs first so the body buffer
     * matches the weapon.
     */
    public void singIngAction(int action, MapObject byobj) {
        if (action == 0) {
            action = 1;
        }
        action = obj.getActionIndex(action);
        if (obj.pBody.lookfct == 1001) {
            action = 7;
        }
        attackaction();
        // The object turns toward byobj only when byobj is a different object; a self target keeps
        // the facing.
        if (byobj != null && byobj != obj) {
            obj.direct = isMapobjDir(obj, byobj);
        }
        ObjectDatabase objIndex = (obj.pBody.lookfct == 1001) ? EntityManager.c_attackActionIndex : obj.pBody.s_ActionIndex;
        int nWalkAction = Engine.ActionFrameIndex(action, obj.direct, objIndex);
        obj.updateAction(nWalkAction);
        obj.setActiondir();
    }

    /**
     * Sets the idle pose, flags isstop and clears isDeath; a mounted object also turns its mount
     * to match.
     */
    public void normalaction() {
        if (obj.pBody.lookfct == 1001) {
            obj.pBody.m_szBufDat = EntityManager.standby;
        }
        int nWalkAction = 0;
        if (obj.pBody.lookfct != 1001) {
            nWalkAction = Engine.ActionFrameIndex(1, obj.direct, obj.pBody.s_ActionIndex);
        } else {
            int actionid = 1;
            // Without m_InfoData the id stays 1; otherwise gender 1 keeps id 1 and any other value
            // gives 2, and an SSD weapon overrides both with 3.
            if (obj.m_InfoData != null) {
                if (MapObject.getGender(obj.getLookFace()) == 1) {
                    actionid = 1;
                } else {
                    actionid = 2;
                }
            }
            switch (weaponsaction) {
                case SSD:
                    actionid = 3;
                    break;
                default:
                    break;
            }
            nWalkAction = Engine.ActionFrameIndex(actionid, obj.direct, EntityManager.standbyActionIndex);
        }
        obj.updateAction(nWalkAction);
        obj.setActiondir();
        isstop = true;
        // Mount directions: facings 3 and 1 both map to 1, mirrored through setActionCoutiune for
        // 3, while 2 stays 2 and 0 stays 0; the mount action is then set with frame 0.
        if (obj.m_Mounts != null) {
            int dir = 0;
            if (obj.direct == 3) {
                dir = 1;
                obj.m_Mounts.setActionCoutiune(2, true);
            } else if (obj.direct == 1) {
                dir = 1;
                obj.m_Mounts.setActionCoutiune(2, false);
            } else if (obj.direct == 2) {
                dir = 2;
            } else if (obj.direct == 0) {
                dir = 0;
            }
            obj.m_Mounts.setAction(dir, 0);
        }
        if (isDeath) {
            isDeath = false;
        }
    }

    public void sendstopmove() {
    }

    public void sendstopmove(int nkey) {
    }

    /**
     * Combat-stance idle: action id 1 through setc_attackAction, which update() chooses for an
     * idle code when attackState is 1.
     */
    public void standbyAction() {
        setc_attackAction(1);
    }

    /**
     * Plays action 41 (after getActionIndex) and queues KO_ACTION; once that code reaches the
     * head, update() calls deathAction on every pass and keeps it there until the queue is
     * cleared.
     */
    public void knockdownAction() {
        int num = 41;
        int action = obj.getActionIndex(num);
        setc_attackAction(action);
        addactiontype(KO_ACTION);
    }

    /**
     * Shared setter for combat-table poses: 1001 bodies switch to the combat buffer and table, and
     * other bodies use their own index.
     */
    public void setc_attackAction(int action) {
        ObjectDatabase objIndex;
        if (obj.pBody.lookfct == 1001) {
            obj.pBody.m_szBufDat = EntityManager.c_attack;
            objIndex = EntityManager.c_attackActionIndex;
        } else {
            objIndex = obj.pBody.s_ActionIndex;
        }
        int dir = obj.direct;
        // Type-4 objects show action 4, the pose deathAction requests, facing direction 0 whatever
        // their current facing.
        if (obj.GetObjType() == 4 && action == 4) {
            dir = 0;
        }
        int nWalkAction = Engine.ActionFrameIndex(action, dir, objIndex);
        obj.updateAction(nWalkAction);
        obj.setActiondir();
    }

    /**
     * Shows action 4, then runs del(), which resets channel counters and drops any path; del() may
     * instead put CLIENT_SINING_ACTION back at the head when an 1800 or 1803 channel is
     * unfinished.
     */
    public void deathAction() {
        setc_attackAction(4);
        del();
    }

    /**
     * Plays action id 3 with the current facing and sets obj.state to 4.
     */
    public void passiveAttackAction() {
        ObjectDatabase objIndex = (obj.pBody.lookfct == 1001) ? EntityManager.c_attackActionIndex : obj.pBody.s_ActionIndex;
        int nWalkAction = Engine.ActionFrameIndex(3, obj.direct, objIndex);
        obj.updateAction(nWalkAction);
        obj.setActiondir();
        obj.state = 4;
    }

    /**
     * Plays an attack animation chosen from value, which may pack two or three two-digit action
     * ids; one is picked at random before translation with getActionIndex.
     */
    public void attackAction(int value) {
        attackaction();
        ObjectDatabase objIndex = (obj.pBody.lookfct == 1001) ? EntityManager.c_attackActionIndex : obj.pBody.s_ActionIndex;
        // packed values hold several action ids, one is picked at random
        if (value > 100000) {
            // Three ids: 231507 gives 7 for r=0, 15 for r=1 and 23 for r=2.
            int r = Utils.RandGet(3);
            if (r == 0) {
                value = value % 100;
            } else if (r == 1) {
                value = value / 100 % 100;
            } else if (r == 2) {
                value = value / 10000;
            }
        } else if (value > 1000) {
            // Two ids: 1507 gives 7 or 15 with equal chance; values of 1000 or less are used as
            // they are.
            if (Utils.RandGet(2) == 0) {
                value = value % 100;
            } else {
                value = value / 100;
            }
        }
        value = obj.getActionIndex(value);
        int nWalkAction = Engine.ActionFrameIndex(value, obj.direct, objIndex);
        // The frame counter restarts when ATTACK_ACTION is queued or the animation changes, so
        // repeating the same animation without ATTACK_ACTION queued continues from the current
        // frame.
        if (isNewAction(ATTACK_ACTION) || obj.pBody.getM_ActionPos() != nWalkAction) {
            obj.pBody.setCurActionFrame();
        }
        obj.updateAction(nWalkAction);
        obj.setActiondir();
    }

    /**
     * Only affects lookfct 1001 bodies: the weapon code picks one of five shared attack buffers,
     * and unknown codes use the same buffer as DSWQ.
     */
    public void attackaction() {
        if (obj.pBody.lookfct == 1001) {
            switch (weaponsaction) {
                case DSWQ: {
                    obj.pBody.m_szBufDat = EntityManager.attack2;
                    break;
                }
                case SSCQ: {
                    obj.pBody.m_szBufDat = EntityManager.attack1;
                    break;
                }
                case DSFZ: {
                    obj.pBody.m_szBufDat = EntityManager.attack3;
                    break;
                }
                case SSD: {
                    obj.pBody.m_szBufDat = EntityManager.attack4;
                    break;
                }
                case FJ: {
                    obj.pBody.m_szBufDat = EntityManager.attack5;
                    break;
                }
                default: {
                    obj.pBody.m_szBufDat = EntityManager.attack2;
                    break;
                }
            }
        }
    }

    /**
     * Handles an attack request on obj1, or on an automatically focused object when obj1 is null.
     * The call is throttled through the shared Business.skilltime and gated on
     * isStatusLeffectbool(2). It then walks to and opens a target for which getEnemyFocusedObj is
     * false, casts the user's base skill on other targets, or queues a plain attack for non-user
     * objects.
     */
    public void setAttack(MapObject obj1, byte type) {
        // focustempv is emptied on every call before the throttle check, so even a rejected call
        // clears it.
        MapEx.focustempv.removeAllElements();
        // Accepts at most one call per time1 ms across all managers: with skilltime 5000, a call
        // at 5800 returns at once, while a call at 6100 proceeds and stores 6100.
        if (System.currentTimeMillis() - Business.skilltime > time1) {
            Business.skilltime = System.currentTimeMillis();
        } else {
            return;
        }

        if (!this.obj.isStatusLeffectbool(2))
            return;
        // No target given: focus the first drawable monster found by focusMapOjbect, else another
        // player, leaving dead pets out, and store it in MapObject.focusedMapObj; nothing is
        // attacked in this call.
        if (obj1 == null) {
            MapObject object = MapEx.getInstance().focusMapOjbect(EntityManager.s_MonsterMapOBJ, null);
            if (!(MapEx.getInstance().m_DrawObjVec.contains(object))) {
                object = null;
            }
            if (object == null || object.getLife() == 0) {
                object = MapEx.getInstance().focusMapOjbect(EntityManager.s_OtherPlayerDB, null);
                if (object instanceof Pet && object.getLife() == 0) {
                    object = null;
                }
            }
            MapObject.focusedMapObj = object;
        } else if (!Business.getBusiness().getEnemyFocusedObj(obj1)) {
            // Done only when obj1 is an Npc or the user's attack type is 0.
            if (this.obj instanceof User && (obj1 instanceof Npc || ((User) this.obj).getAttackType() == 0)) {
                byattackobj = obj1;
                if (ispointer(obj, byattackobj, 20)) {
                    MapEx.focustempv.addElement(obj1);
                    addactiontype(OPEN_MENU_ACTION);
                } else {
                    isfindmove();
                    addactiontype(OPEN_MENU_ACTION);
                }
            }
        } else if (this.obj instanceof User) {
            // For other targets a user casts its profession's base skill; this is skipped when
            // attack type 0 meets a type-64 target and neither challenge flag is set.
            User u = (User) this.obj;
            if (u.getAttackType() != 0 || obj1.GetObjType() != 64
                    || EntityManager.s_pUser.isChallengeFlag || EntityManager.s_pUser.m_IsSynChallenge) {
                // A target with effect bit 0x20 or no life is not attacked; only the lock is
                // cleared.
                if ((obj1.getEffect() & 0x20) == 0 && obj1.getLife() != 0) {
                    int race = u.get_PROFESSION();
                    int[] Magicid =
                            {
                                    111001001, 112001001, 113001001, 114001001, 115001001, 116001001
                            };
                    // Indexed by profession minus one: profession 3 selects 113001001, whose id
                    // 113001 (the value divided by 1000) is matched against slot 1 of each learnt
                    // skill, which must also have slot 9 equal to 0.
                    int magicid = Magicid[race - 1];
                    MyDataType[] magicinfodata = null;
                    for (int i = 0; i < EntityManager.m_skillLearnLook.size(); ++i) {
                        MyDataType[] my = (MyDataType[]) EntityManager.m_skillLearnLook.elementAt(i);
                        if (my[1].getData() == magicid / 1000 && my[9].getData() == 0) {
                            magicinfodata = my;
                            break;
                        }
                    }
                    // When no learnt skill matches, nothing is cast, but the method still returns
                    // here.
                    if (magicinfodata != null) {
                        magicAttack(obj1, INTERACT_MAGICATTACK, magicinfodata);
                    }
                    return;
                }
                MapObject.Lockobj = null;
            }
        } else {
            // Non-user managers face and record the target; objects other than pets queue ATTACK,
            // PLAY and NORMAL codes directly, while pets go through the range check in isattackR.
            this.setattackmode(obj1, type);
            if (!isNewAction(ATTACK_ACTION)) {
                if (!(this.obj instanceof User) && !(this.obj instanceof Pet)) {
                    addactiontype(ATTACK_ACTION);
                    addactiontype(PLAY_ACTION);
                    addactiontype(NORMAL_ACTION);
                } else {
                    isattackR(ATTACK_ACTION);
                    Pet m_showPet = obj.m_showPet;
                }
            }
        }
    }

    /**
     * Turns obj toward obj1 and records obj1 as the target; 1001 bodies also enter the combat
     * stance (attackState 1) with the timestamp that standbytime() uses to revert after standby
     * ms.
     */
    public void setattackmode(MapObject obj1, byte type) {
        setRelativeposition(obj, obj1);
        byattackobj = obj1;
        if (obj.pBody.lookfct == 1001) {
            this.attackState = 1;
            this.attackStime = System.currentTimeMillis();
        }

    }

    /**
     * Turns obj1 to face this object, with the arguments in the opposite order to setattackmode.
     * obj1 becomes byattackobj only when the player's effect bits 0x1000 and 0x20000000 are clear
     * and no singing code is queued. Unless obj1 is an Npc, this object enters the combat stance.
     */
    public void setmagicattackmode(MapObject obj1, byte type) {
        setRelativeposition(obj1, obj);
        if ((EntityManager.s_pUser.getEffect() & 0x1000) == 0
                && (EntityManager.s_pUser.getEffect() & 0x20000000) == 0 && !obj.actionMan.isNewAction(CLIENT_P)
                && !obj.actionMan.isNewAction(CLIENT_SINING_ACTION) && !obj.actionMan.isNewAction(SINING_ACTION)) {
            byattackobj = obj1;
        }
        if (!(obj1 instanceof Npc)) {

            this.attackState = 1;
            this.attackStime = System.currentTimeMillis();
        }

    }

    /**
     * Validates and starts a cast of the learnt-skill record magicid on obj1. It resolves the
     * target, applies map rules and the status gate, and checks MP, HP, SP and cooldown. It then
     * queues the cast through isattackR for users, or ATTACK and PLAY codes for others, and resets
     * the cooldown bar. It returns true only when all checks pass.
     */
    public boolean magicAttack(MapObject obj1, byte type, MyDataType[] magicid) {
        // A previous cast is discarded when its channel finished or guideTnum is 0; the || binds
        // last, so guideTnum 0 alone triggers it even with no magicinfo.
        if (magicinfo != null && guidenum == guideTnum || guideTnum == 0) {
            obj.delStatusleddect(2);
            obj.delStatusleddect(4);
            magicinfo = null;
        }

        // A record still holding a sort from 1800 to 1804 blocks a new cast.
        if (magicinfo != null && magicinfo[7].getData() >= 1800 && magicinfo[7].getData() <= 1804) {
            return false;
        }
        // While the player rides a vehicle, only skills that EntityManager.isvehicle accepts may
        // be cast.
        if (obj instanceof User && EntityManager.s_pUser.m_Vehicle != null && !EntityManager.isvehicle(magicid)) {
            return false;
        }
        magicinfo = null;
        issikllok = false;

        int sSort = magicid[7].getData();
        int uType = magicid[8].getData();
        // A type-4 target with effect bit 0x20 is dropped together with focus and lock, so the
        // code below treats the cast as untargeted.
        if (obj1 != null && obj1.GetObjType() == 4 && (obj1.getEffect() & 0x20) != 0) {
            MapObject.focusedMapObj = null;
            MapObject.Lockobj = null;
            obj1 = null;
        }
        // Type-8 targets only accept the use types 108, 4, 103 and 104.
        if (obj1 != null && obj1.m_ObjType == 8) {
            if (uType != 108 && uType != 4 && uType != 103 && uType != 104) {
                return false;
            }
        }
        // Use types other than 108, 103, 104 and 4, and sorts other than 1040, need a target,
        // except an untargeted sort 1065 while the player's isStatusLeffectbool(4100) holds; a
        // missing target is filled by auto-focus.
        if (uType != 108 && uType != 103 && uType != 104 && uType != 4 && sSort != 1040
                && (sSort != 1065 || obj1 != null || !EntityManager.s_pUser.isStatusLeffectbool(4100))) {
            if (obj1 == null) {
                MapObject newfocusobj = MapEx.getInstance().focusMapOjbect(EntityManager.s_MonsterMapOBJ, null);
                if (!(MapEx.getInstance().m_DrawObjVec.contains(newfocusobj))) {
                    newfocusobj = null;
                }
                if (newfocusobj == null) {
                    newfocusobj = MapEx.getInstance().focusMapOjbect(EntityManager.s_OtherPlayerDB, null);
                    if (obj1 instanceof Pet) {
                        if (obj1.getLife() == 0) {
                            obj1 = null;
                        }
                    }
                }
                // No candidate found: the cast fails, and the lock is set to null when something
                // was focused.
                if (newfocusobj == null) {
                    if (MapObject.focusedMapObj != null) {
                        MapObject.Lockobj = newfocusobj;
                    }
                    return false;
                }
                MapObject.focusedMapObj = newfocusobj;
                MapObject.Lockobj = newfocusobj;
            }
        } else if (uType / 100 == 1 && obj1 == null || uType == 108 || uType == 4) {
            obj1 = obj;
        } else if (sSort == 1065 && obj1 == null) {
            obj1 = obj;
        }
        // When getEnemyFocusedObj is false for a use type 1 skill, focus jumps to
        // MapEx.getEnemyObj and the screen refreshes instead of casting.
        boolean b = Business.getBusiness().getEnemyFocusedObj(obj1);
        if (!b && uType == 1) {
            MapObject.Lockobj = null;
            MapObject.focusedMapObj = MapEx.getInstance().getEnemyObj();
            GameScreen gs = (GameScreen) CtrlManager.getInstance().getfocusScreen();
            gs.foucsmapobjup();
            return false;
        } else {
            // Maps with m_Type bit 8 refuse use type 1 skills of sorts 1010, 1011 or 1800 to 1899
            // on anything but type-4 objects, showing a message and updating auto-attack.
            if ((MapEx.getInstance().m_Type & 8) != 0 && uType == 1
                    && (sSort == 1010 || sSort == 1011 || (sSort >= 1800 && sSort < 1900))
                    && (obj1.m_ObjType != 4)) {
                CtrlManager.getInstance().MessageBox("此地图不允许pk", 0);
                EntityManager.s_pUser.setautoisattack(obj);
                return false;
            }
            if (obj1 != null && obj1 instanceof User && uType == 101 && sSort == 1010) {
                return false;
            }
            // Casting requires isStatusLeffectbool(2); effect bits 0x1020, or a queued knockdown
            // or kill code, refuse it.
            if (obj.isStatusLeffectbool(2)) {
                if (((obj.getEffect() & 0x1020) != 0)
                        || (isNewAction(KNOCKDOWN_ACTION) || (isNewAction(SKLL_ACTION)))) {
                    return false;
                }
                // Per-cast state is reset before the resource checks, so a failed check still
                // leaves guidenum, sort and the repel fields at zero.
                guidenum = 0;
                magicindex = 0;
                guide_1020 = 0;
                magicinfo = magicid;
                isSendsining = false;
                singingT = 0;
                sort = 0;
                is_sort_1020 = false;
                repeldpy = 0;
                repeldpx = 0;
                repeldir = 0;
                repeldy = 0;
                repeldx = 0;
                if (magicinfo == null) {
                    return false;
                }
                // A user needs a target; with attack type 0, a type-64 target is refused for use
                // type 101 unless the sort is 1020 or 1040.
                if (obj instanceof User) {
                    User u = (User) obj;
                    isguide = false;
                    u.stopskill = 0;
                    if (obj1 == null) {
                        return false;
                    }

                    if (u.getAttackType() == 0
                            && obj1.GetObjType() == 64) {
                        if (uType != 101 || sSort == 1020 || sSort == 1040) {
                        } else {
                            return false;
                        }
                    }
                }
                if (magicinfo == null) {
                    return false;
                }
                // guideTnum starts from the record's GUIDE_ALLNUM value; sort 1802 replaces it
                // further down.
                guideTnum = Utils.getmagicData(magicinfo, GUIDE_ALLNUM);
                // MP cost is slot 6, HP cost the second-to-last slot and SP cost the last slot;
                // each shortfall shows a message unless auto-attack is on, updates auto-attack and
                // clears magicinfo.
                int tempmp = magicinfo[6].getData();
                obj.curMp = obj.getCurMp();
                if (obj.curMp < tempmp) {
                    if (!EntityManager.s_pUser.isautoattack) {
                        CtrlManager.getInstance().MessageBox("MP值不足", 5000);
                    }
                    EntityManager.s_pUser.setautoisattack(obj);
                    magicinfo = null;
                    return false;
                }
                if (magicinfo == null) {
                    return false;
                }
                obj.curHP = ((MyDataType) obj.m_InfoData.elementAt(10)).getData();
                tempmp = magicinfo[magicinfo.length - 2].getData();
                if (obj.curHP < tempmp) {
                    if (!EntityManager.s_pUser.isautoattack) {
                        CtrlManager.getInstance().MessageBox("HP值不足", 5000);
                    }
                    EntityManager.s_pUser.setautoisattack(obj);
                    magicinfo = null;
                    return false;
                }
                if (magicinfo == null) {
                    return false;
                }
                tempmp = magicinfo[magicinfo.length - 1].getData();
                int sp = ((MyDataType) obj.m_InfoData.elementAt(14)).getData();
                int i = EntityManager.s_pUser.getLookFace() % 100000 / 100;

                // The SP message name comes from IConst.BSTR indexed by lookface % 100000 / 100
                // minus one, with values below 1 treated as 1; lookface 300 gives index 2.
                if (sp < tempmp) {
                    int profession = EntityManager.s_pUser.getLookFace() % 100000 / 100;
                    String[] tStr = IConst.BSTR;
                    if (profession - 1 < 0) {
                        profession = 1;
                    }
                    if (!EntityManager.s_pUser.isautoattack) {
                        CtrlManager.getInstance().MessageBox(tStr[profession - 1] + "不足", 5000);
                    }
                    EntityManager.s_pUser.setautoisattack(obj);
                    magicinfo = null;
                    return false;
                } else {
                    // Sort 1802 needs SP to spare and derives its tick count from it: SP 200 and
                    // cost 40 leave 160 (at least 30 is required), then (160 - 40) / 30 = 4,
                    // doubled to 8 ticks.
                    if (sSort == 1802) {
                        sp = ((MyDataType) obj.m_InfoData.elementAt(14)).getData();
                        if (sp < tempmp) {
                            if (!EntityManager.s_pUser.isautoattack) {
                                CtrlManager.getInstance().MessageBox("血能不足", 5000);
                            }
                            EntityManager.s_pUser.setautoisattack(obj);
                            magicinfo = null;
                            return false;
                        }
                        sp = sp - tempmp;
                        if (sp < 30) {

                            if (!EntityManager.s_pUser.isautoattack) {
                                CtrlManager.getInstance().MessageBox("血能不足", 5000);
                            }
                            EntityManager.s_pUser.setautoisattack(obj);
                            magicinfo = null;
                            return false;
                        }
                        int d = sp - tempmp;
                        d = d / 30;
                        d = d << 1;
                        guideTnum = d;
                        magicsort = 1802;
                    }
                    // Cooldown: skillbase holds when this skill id last finished singing, and a
                    // recast within slot 12 ms fails with a message, as with slot 12 of 3000 and a
                    // finish 2000 ms ago.
                    if (skillbase.getCount() > 0) {
                        Object o1 = skillbase.getObject(magicinfo[1].getData());
                        if (o1 != null) {
                            MyDataType skilltime = (MyDataType) o1;
                            long skilltimetemp = skilltime.getDataLong();
                            long nowtime = System.currentTimeMillis();
                            if (nowtime - skilltimetemp < magicinfo[12].getData()) {
                                CtrlManager.getInstance().MessageBox("使用" + magicinfo[0].toString() + "技能过于频繁", 1000);
                                return false;
                            }
                        } else {
                            skillbase.removeObject(magicinfo[1].getData());
                        }
                    }

                    // The target is faced and recorded, and the cast is queued only when no
                    // ATTACK_ACTION is already queued.
                    if (obj1 != null) {
                        setattackmode(obj1, type);
                    }
                    if (!isNewAction(ATTACK_ACTION)) {
                        if (this.obj instanceof User) {
                            this.isattackR(S_SKILL_ATTACK_ACTION);
                        } else {
                            addactiontype(ATTACK_ACTION);
                            addactiontype(PLAY_ACTION);
                        }
                    }

                    // A non-user target becomes the lock. The object's pet gets the target unless
                    // it is obj itself or the sort is 1040 or 1020. The player's pet gets any
                    // non-null target.
                    if (obj1 != null && !(obj1 instanceof User)) {
                        MapObject.Lockobj = obj1;
                    }
                    if (obj.m_showPet != null && obj1 != obj) {
                        if (sSort != 1040 && sSort != 1020) {
                            obj.m_showPet.addmyuserattackmapobj(obj1, ATTACK_ACTION);
                        }
                    }
                    if (EntityManager.s_pUser.m_showPet != null) {
                        if (obj1 != null) {
                            EntityManager.s_pUser.m_showPet.addttackMapobj(obj1);
                        }
                    }
                    isSendsining = true;

                    if (magicinfo != null) {
                        // The cooldown bar key is id * 1000 + level, so id 113001 at level 3 gives
                        // 113001003.
                        Business.getBusiness().resetSkillCoolTime(magicinfo, magicinfo[1].getData() * 1000 + magicinfo[2].getData());
                    }
                    // A stopskill value of 99 makes the next key press or touch only reset it to 0
                    // instead of acting, unless setSkill or sendcollectMapobj reset it first.
                    EntityManager.s_pUser.stopskill = 99;
                    // Sort 1020 marks the user as singing and sets hptemp_time to GUIDE_ALLTIME
                    // with a floor of 1500, so 1200 becomes 1500 and 2400 stays.
                    if (sSort == 1020) {
                        ((User) obj).issin = true;
                        ((User) obj).hptemp_time = Utils.getmagicData(magicinfo, GUIDE_ALLTIME);
                        ((User) obj).hptemp_time = (((User) obj).hptemp_time <= 1500) ? 1500 : ((User) obj).hptemp_time;
                        ((User) obj).t2 = System.currentTimeMillis();
                    }
                }
                // Reached only after every check has passed; each refusal above returns false.
                return true;
            }
        }
        return false;
    }

    /**
     * Turns obj toward obj1 along the larger axis: obj at (100,100) and obj1 at (130,180) differ
     * more in y with obj above, so direct becomes 0. Equal differences choose the horizontal
     * direction 1 or 3. A null obj, or obj1 equal to obj, leaves the facing unchanged.
     */
    public void setRelativeposition(MapObject obj, MapObject obj1) {
        if (obj == null) {
            return;
        }
        if (obj != null && obj.equals(obj1)) {
            return;
        }
        int distance_x = Math.abs(obj.x - obj1.x);
        int distance_y = Math.abs(obj.y - obj1.y);
        if (distance_y > distance_x) {
            if (obj.y > obj1.y) {

                obj.direct = 2;
            } else {
                obj.direct = 0;
            }
        } else {
            if (obj.x > obj1.x) {
                obj.direct = 3;
            } else {
                obj.direct = 1;
            }
        }

    }

    /**
     * Records the direction as oldDirect and marks a walk without queuing anything; moveTest reads
     * actionType before stopping a guide bar.
     */
    public void sendMove(byte dir) {
        obj.oldDirect = dir;
        isAction = true;
        actionType = WALK_ACTION;
    }

    /**
     * Queues the idle code unless actionType is KO_ACTION or DEATH_ACTION, the object is already
     * idle (isstop), or NORMAL_ACTION is queued; type is not read.
     */
    public void stopMove(int type) {
        if (actionType == KO_ACTION || actionType == DEATH_ACTION || isstop || isNewAction(NORMAL_ACTION)) {
        } else {
            addactiontype(NORMAL_ACTION);
        }
    }

    /**
     * Builds packet 1006 from the short 0x21 and User.xin1.
     */
    public static void sendxintiaoaction() {
        MyDataType[] mydata = new MyDataType[2];
        mydata[0] = new MyDataType((short) 0x21);
        mydata[1] = new MyDataType((int) User.xin1);
        PacketProcess.getInstance().createPacket(1006, mydata);

    }

    /**
     * Sends packet 1079 carrying the single byte num.
     */
    public static void sendSIMULATEaction(byte num) {
        PacketProcess.getInstance().createPacket(1079, new MyByte(num));

    }

    /**
     * Drives a sort-1800 channel while walking. Every guidetime / guideTnum ms it selects targets,
     * applies effects and reports them with sendcollectMapobj. Once guidenum reaches guideTnum, it
     * resets state and returns to idle.
     */
    public void sendSkillCmd() {
        /*吟唱处理*/
        if (magicinfo != null && magicinfo[7].getData() == 1800) {
            isinitsingin = true;
            isguide = true;
            guidetime = Utils.getmagicData(magicinfo, GUIDE_ALLTIME);
            // Per-tick interval: GUIDE_ALLTIME 3000 over 5 ticks gives 600 ms, and with 0 ticks
            // the whole time is one interval.
            int ttemptime = (guideTnum != 0) ? (guidetime / guideTnum) : guidetime;
            if (this.guidenum >= guideTnum) {
                del();
                delaction();
                normalaction();//加状态站立
                return;
            }

            if (System.currentTimeMillis() - curSingingtime >= ttemptime) {
                curSingingtime = System.currentTimeMillis();
                Utils.initselect(magicinfo, (User) obj, byattackobj, magicinfo[7].getData());
                // The final-tick flag is true when guidenum equals guideTnum - 1, so tick index 3
                // of 4.
                Utils.setByAttackObjEffect((User) obj, magicinfo, (guidenum == guideTnum - 1) ? true : false, null);
                sendcollectMapobj(null);
                // Utils.temppak is shared scratch filled by initselect, so it is emptied after
                // each report.
                Utils.temppak.removeAllElements();
                guidenum++;
                if (guidenum > guideTnum) {
                    delaction();
                    normalaction();
                }

            }
        }
    }

    /**
     * Reports the move through setmove with issendmove false, and refreshes the last reported tile
     * only while no skill is pending.
     */
    public void sendmovemag() {
        setmove(obj.direct, false);
        if (magicinfo == null) {
            m_ucBackMapX = obj.m_ucmapX;
            m_ucBackMapY = obj.m_ucmapY;
        }
    }

    /**
     * For type-1 objects and pets, at most once per 1000 ms: recomputes the tile from pixels (x
     * 215 gives tile 10) and reports the move only when the tile differs from the last reported
     * one.
     */
    public void sendmovedata() {
        if ((obj.GetObjType() == 1 || obj instanceof Pet)) {
            if (System.currentTimeMillis() - temptime > 1000) {
                temptime = System.currentTimeMillis();
                obj.m_ucmapX = (short) (obj.x / 20);
                obj.m_ucmapY = (short) (obj.y / 20);
                if (m_ucBackMapX != obj.m_ucmapX
                        || m_ucBackMapY != obj.m_ucmapY) {
                    sendmovemag();
                }
            }
        }
    }

    /**
     * Advances the object by one step: users run auto-attack and may resend death, and other
     * objects auto-move. Then the head of actionBase is executed. Cases that return keep their
     * code, and cases that break lose it through removeElementAt(0). standbytime() runs only after
     * a break or on an empty queue.
     */
    public void update() {
        if (obj instanceof User) {
            ((User) obj).AutoAttack();
            // A dead user whose death report flag is set repeats deathSend every 20000 ms after
            // byKillTime while its effect bit 0x20 is clear.
            if (issenddeath && obj.getLife() == 0
                    && (obj.getEffect() & 0x20) == 0
                    && System.currentTimeMillis() - EntityManager.s_pUser.byKillTime >= 20000) {
                deathSend();
                EntityManager.s_pUser.byKillTime = System.currentTimeMillis();
            }
        } else {
            obj.autoMove();
        }
        if (actionBase.size() > 0) {
            int actiontype = actionBase.elementAt(0);
            switch (actiontype) {
                // Idle codes: the pose follows attackState (0 normal, 1 combat stance, other
                // values leave it), del() clears skill and path state, and only this code is
                // removed. If del() reinserted CLIENT_SINING_ACTION for an unfinished channel,
                // that channel runs next.
                case NORMAL_ACTION:
                case SENDSTOPMOVE_ACTION:
                case ATTACK_NORMAL_ACTION: {
                    if (attackState == 0) {
                        normalaction();
                    } else {
                        if (attackState == 1) {
                            standbyAction();
                        }
                    }
                    del();
                    delaction(actiontype);
                    isstop = true;
                    isinitmove = true;
                    tempMoveKey = 0;
                    return;
                }
                // One walking step plus a sort-1800 channel tick, after which WALK_ACTION is
                // removed, so continued walking depends on new WALK_ACTION codes.
                case WALK_ACTION: {
                    move();
                    sendSkillCmd();
                }
                break;
                // Held at the head: deathAction runs on every call until something clears the
                // queue.
                case KO_ACTION: {
                    deathAction();
                    return;
                }
                // Path walking ends with an idle code when the user's Business.m_findPathVec has
                // at most one node or the pet's vecFindRoad is empty; otherwise one path step runs
                // per call.
                case SENDWALK_ACTION: {
                    if (obj instanceof User && (Business.m_findPathVec == null || Business.m_findPathVec.size() <= 1)
                            || obj instanceof Pet && (obj.vecFindRoad == null || obj.vecFindRoad.size() == 0)) {
                        actionBase.removeElement(SENDWALK_ACTION);
                        addactiontype(NORMAL_ACTION);
                        return;
                    }
                    sendmove();
                    // A user walking toward a skill target keeps walking while an 1800 channel is
                    // unfinished or the target is farther than slot 14. Once in range, the path is
                    // dropped and SENDWALK_ACTION removed so the queued cast runs.
                    if (obj instanceof User && magicinfo != null && byattackobj != null) {
                        int upx = Pet.validDistance(obj, byattackobj);
                        int magicpx = magicinfo[14].getData();
                        sendSkillCmd();
                        if (magicinfo != null && magicinfo[7] != null && magicinfo[7].getData() == 1800
                                && guidenum < guideTnum || upx > magicpx) {
                            return;
                        }
                        if (Business.m_findPathVec != null) {
                            Business.m_findPathVec.removeAllElements();
                        }
                        isMove = false;
                        delaction(SENDWALK_ACTION);
                        // The move report is sent only when CLIENT_P, CLIENT_SINING_ACTION or
                        // SINING_ACTION is queued.
                        if (!isNewAction(CLIENT_P) && !isNewAction(CLIENT_SINING_ACTION) && !isNewAction(SINING_ACTION)) {
                            return;
                        }
                        sendmovemag();
                    }
                    return;
                }
                // Skill start: stores the tile as last reported and runs setSkill, which removes
                // this code itself.
                case S_SKILL_ATTACK_ACTION: {
                    m_ucBackMapX = obj.m_ucmapX;
                    m_ucBackMapY = obj.m_ucmapY;
                    setSkill();
                    return;
                }
                // Holds until the animation reaches its last frame, then removes PLAY_ACTION codes
                // found at the head; an emptied queue gets ATTACK_NORMAL_ACTION so the pose
                // returns to idle on the next call.
                case PLAY_ACTION: {
                    if (obj.pBody.getCurActionFrame() >= obj.pBody.getCurActionLen() - 1) {
                        for (int i = 0; i < actionBase.size(); i++) {
                            actiontype = actionBase.elementAt(0);
                            if (actiontype == PLAY_ACTION) {
                                delaction(actiontype);

                            }
                        }
                        if (actionBase.size() == 0) {
                            addactiontype(ATTACK_NORMAL_ACTION);
                        }
                        // A user with effect bit 0x20 reports death here, and the queue is
                        // emptied.
                        if (obj instanceof User && (obj.getEffect() & 0x20) != 0) {
                            deathSend();
                            actionBase.removeAllElements();
                        }
                    }
                    return;
                }
                // Re-runs isattackR for a plain attack and sets Engine.isbreak.
                case ISATTACK_RANGE: {
                    isattackR(ATTACK_ACTION);
                    Engine.isbreak = true;
                }
                break;
                case STOPSKILL_ACTION:
                    stopskill();
                    break;
                // Plays the knockdown pose, queues KO_ACTION and turns off manual movement through
                // ismove.
                case KNOCKDOWN_ACTION: {
                    knockdownAction();
                    ismove = false;
                }
                break;
                // Kill code: held at the head, showing the death pose and setting isDeath and
                // isstop on every call.
                case SKLL_ACTION: {
                    deathAction();
                    isDeath = true;
                    isstop = true;
                    return;
                }
                // Still-move code set by StillMove: held at the head, stepping with the current
                // movekey on every call.
                case STILLMOVE_ACTION:
                    move();
                    return;
                // Menu request: clears skill state, swaps itself for an idle code, and shows the
                // main buttons when the focused object is type 8 or 64.
                case OPEN_MENU_ACTION: {
                    GameScreen gs = (GameScreen) CtrlManager.getInstance().QueryCustomScreen(3);
                    del();
                    delaction(OPEN_MENU_ACTION);
                    addactiontype(NORMAL_ACTION);
                    if (MapObject.focusedMapObj != null) {
                        if (MapObject.focusedMapObj.GetObjType() == 8 || MapObject.focusedMapObj.GetObjType() == 64) {
                            gs.showMainBtns(0, -1);
                        }
                    }
                    return;
                }
                // Timed singing: waits until singingT is 100, then records the finish time for the
                // cooldown check in magicAttack and picks the follow-up by sort.
                case SINING_ACTION: {
                    isinitsingin = true;//初始化吟唱标志
                    if (singingT == 100) {
                        skillbase.append(magicinfo[1].getData(), new MyDataType(System.currentTimeMillis()));
                        int nSort = magicinfo[7].getData();
                        delaction(SINING_ACTION);
                        // Sorts other than 1010, 1011, 1800, 1801, 1810 and 1803 end here: 1802
                        // jumps next, and the rest return to idle.
                        if (nSort != 1010 && nSort != 1011 && nSort != 1800 && nSort != 1801 && nSort != 1810
                                && nSort != 1803) {
                            if (nSort == 1802) {
                                insertaction(JUMP_ATTACK_ACTION, 0);
                            } else {
                                delaction();
                                addactiontype(ATTACK_NORMAL_ACTION);
                                isinitsingin = false;
                            }
                        } else {
                            // Channel sorts continue, 1800 through CLIENT_STUNT_ATTACK_ACTION and
                            // the others through CLIENT_SINING_ACTION; curSingingtime 0 makes the
                            // first tick fire at once.
                            insertaction(nSort == 1800 ? CLIENT_STUNT_ATTACK_ACTION : CLIENT_SINING_ACTION, 0);
                            curSingingtime = 0;
                            guideTnum = Utils.getmagicData(magicinfo, GUIDE_ALLNUM);
                        }
                    }
                    Engine.isbreak = true;
                    return;
                }
                // Singing display started by singIng(): removed once singingtime ms have passed
                // since sinttime.
                case SENDSINING_PLAY: {
                    if (System.currentTimeMillis() - sinttime > singingtime) {
                        delaction(SENDSINING_PLAY);
                    }
                    return;
                }
                // One channel tick: applies the skill to the selected targets and reports them,
                // then either queues CLIENT_SINING_ACTION for the next tick or ends the channel.
                case CLIENT_P: {
                    isinitsingin = true;//初始化吟唱标志
                    if (magicinfo == null) {
                        delaction();
                        return;
                    }
                    MapEx.getInstance().SortMapObj();

                    // Sort 1804 with a positive target count splits the selection into groups
                    // around randomly drawn main targets, with one report per group.
                    if ((magicinfo[7].getData() == 1804 && magicinfo[5].getData() > 0)) {
                        guidetime = Utils.getmagicData(magicinfo, GUIDE_ALLTIME);
                        int temptime = 0;
                        if (guideTnum != 0) {
                            temptime = guidetime / guideTnum;
                        }
                        // Waits for the per-tick interval; with guideTnum 0 the interval is 0, so
                        // the tick runs at once.
                        if (System.currentTimeMillis() - curSingingtime <= temptime) {
                            return;
                        }
                        Utils.initselect(magicinfo, (User) obj, byattackobj, magicinfo[7].getData());
                        Vector vec = new Vector();
                        byte Index = 0;
                        int[] tIndex;
                        // A count at least as large as the selection takes every selected target
                        // in order.
                        if (magicinfo[5].getData() >= Utils.temppak.size()) {
                            tIndex = new int[Utils.temppak.size()];
                            for (int i = 0; i < Utils.temppak.size(); i++) {
                                tIndex[i] = i;
                            }
                        } else {
                            for (byte i = 0; i < Utils.temppak.size(); i++) {
                                vec.addElement(new MyDataType(i));
                            }
                            // pick random distinct targets
                            tIndex = new int[magicinfo[5].getData()];
                            // Draws distinct indexes by removing each drawn one from vec: with 5
                            // selected and a count of 2, two different indexes from 0 to 4 are
                            // taken.
                            while (Index != tIndex.length) {
                                int randPos = Utils.RandGet(vec.size());
                                tIndex[Index++] = ((MyDataType) vec.elementAt(randPos)).getData();
                                vec.removeElementAt(randPos);
                            }
                        }
                        for (int i = 0; i < tIndex.length; i++) {
                            Vector tTempPak = new Vector();
                            // Stops when an index is past the end of the shared selection.
                            if (i > Utils.temppak.size() - 1 || tIndex[i] > Utils.temppak.size() - 1) {
                                break;
                            }
                            MapObject MainObj = (MapObject) Utils.temppak.elementAt(tIndex[i]);
                            for (int j = 0; j < Utils.temppak.size(); j++) {
                                MapObject Subobj = (MapObject) Utils.temppak.elementAt(j);
                                if (Subobj != MainObj) {
                                    // Other living targets within slot 16 * 20 pixels of the main
                                    // target join its group, so slot 16 of 3 gives a 60-pixel
                                    // radius; the main target is then put first.
                                    if (Utils.switchRoundMapobj(MainObj, Subobj, magicinfo[16].getData() * 20)) {
                                        if (Subobj.getLife() > 0) {
                                            tTempPak.addElement(Subobj);
                                        }
                                    }
                                }
                            }
                            tTempPak.insertElementAt(MainObj, 0);

                            Utils.setByAttackObjEffect((User) obj, magicinfo, (guidenum == guideTnum) ? true : false, tTempPak);
                            sendcollectMapobj(tTempPak);
                        }
                    } else {
                        // Other sorts: all but 1803 select targets and apply effects before the
                        // report, and sort 1802 falls back to the jump target yuehuatemp when
                        // nothing was selected.
                        if (magicinfo[7].getData() != 1803) {
                            Utils.initselect(magicinfo, (User) obj, byattackobj, magicinfo[7].getData());
                            if (magicinfo[7].getData() == 1802) {
                                if (Utils.temppak.size() == 0) {
                                    Utils.temppak.addElement(yuehuatemp);
                                }
                            }
                            Utils.setByAttackObjEffect((User) obj, magicinfo, (guidenum == guideTnum) ? true : false, null);

                        }

                        sendcollectMapobj(null);
                        Utils.temppak.removeAllElements();
                        // Sort 1803 selects targets and applies effects after the report and after
                        // the scratch list is cleared.
                        if (magicinfo[7].getData() == 1803) {
                            Utils.initselect(magicinfo, (User) obj, byattackobj, magicinfo[7].getData());
                            Utils.setByAttackObjEffect((User) obj, magicinfo, (guidenum == guideTnum) ? true : false, null);
                        }
                    }
                    guidenum++;
                    // More ticks remain: the next tick waits a full interval from now, and
                    // CLIENT_P is swapped for CLIENT_SINING_ACTION at the head. With guideTnum 3,
                    // this code runs with guidenum 0, 1 and 2 and ends on the third.
                    if ((guidenum < guideTnum) && guideTnum != 0) {
                        curSingingtime = System.currentTimeMillis();

                        delaction(CLIENT_P);
                        insertaction(CLIENT_SINING_ACTION, 0);
                    } else {
                        // Channel end: idle pose, sort 1802 clears the effects on its jump target,
                        // state is reset, issikllok lets standbytime() drop magicinfo, the queue
                        // is emptied and statuses 5 and 2 are removed.
                        if (guidenum >= guideTnum) {
                            normalaction();
                            if (sort == 1802) {
                                if (yuehuatemp != null) {
                                    yuehuatemp.leffectpak.removeAllElements();
                                    magicinfo = null;
                                    sort = 0;
                                }
                            }
                        } else {
                            addactiontype(ATTACK_NORMAL_ACTION);
                        }
                        sort = 0;
                        isguide = false;
                        issikllok = true;
                        Utils.temppak.removeAllElements();
                        del();
                        actionBase.removeAllElements();
                        // stopskill, which also sends the abort packet for users, runs when the
                        // player's isStatusLeffectbool(4) is false.
                        if (!EntityManager.s_pUser.isStatusLeffectbool(4)) {
                            stopskill();
                        }
                        if (obj instanceof User && EntityManager.s_pUser.isautoattack) {
                            EntityManager.s_pUser.issin = true;//设置可自动吟唱标志
                        }
                        obj.delStatusleddect(5);
                        obj.delStatusleddect(2);
                        if (magicsort != 0) {
                            magicsort = 0;
                        }
                    }
                    Engine.isbreak = true;
                    return;
                }
                //施放
                case CLIENT_SINING_ACTION: {
                    // Channel wait step: checks the player's HP parameter, enforces the tick
                    // count, waits for the per-tick interval, then queues the sort's action that
                    // performs the tick.
                    MapEx.getInstance().SortMapObj();
                    // When the player's integer parameter 10 is not positive, the queue is
                    // replaced by a knockdown code followed by a kill code.
                    if (EntityManager.s_pUser.getIntParamAt(10) <= 0) {
                        delAllAction();
                        insertaction(KNOCKDOWN_ACTION, 0);
                        setkill();
                        return;
                    }
                    isinitsingin = true;//初始化吟唱标志
                    m_ucBackMapX = obj.m_ucmapX;
                    m_ucBackMapY = obj.m_ucmapY;
                    int temptime = 0;
                    if (magicinfo != null) {
                        int nSort = magicinfo[7].getData();
                        // guideTnum is reloaded from the record on each pass except for sort 1802,
                        // whose count magicAttack derived from SP.
                        if (nSort != 1802) {
                            guideTnum = Utils.getmagicData(magicinfo, GUIDE_ALLNUM);
                        }
                        // Overrun guard: once ticks exceed the count, this code is dropped,
                        // auto-singing is allowed again, 1802 jump effects are cleared and
                        // issikllok is set.
                        if (guidenum > guideTnum && guidenum != 0 && guideTnum != 0) {
                            delaction(CLIENT_SINING_ACTION);
                            if (obj instanceof User && EntityManager.s_pUser.isautoattack) {
                                EntityManager.s_pUser.issin = true;//设置可自动吟唱标志
                            }
                            if (nSort == 1802) {
                                if (yuehuatemp != null) {
                                    yuehuatemp.leffectpak.removeAllElements();
                                }
                            }
                            issikllok = true;
                            return;
                        }
                        // Interval: these sorts split GUIDE_ALLTIME over the tick count, 1802 and
                        // 1801 wait the whole time per tick, and any other sort has interval 0.
                        if (nSort == 1010 || nSort == 1011
                                || nSort == 1800 || nSort == 1810 || nSort == 1804 || nSort == 1803) {
                            guidetime = Utils.getmagicData(magicinfo, GUIDE_ALLTIME);
                            temptime = (guideTnum != 0) ? (guidetime / guideTnum) : guidetime;
                        } else if (nSort == 1802 || nSort == 1801) {
                            temptime = Utils.getmagicData(magicinfo, GUIDE_ALLTIME);
                            guidetime = temptime;
                        }
                        if (System.currentTimeMillis() - curSingingtime >= temptime) {
                            curSingingtime = System.currentTimeMillis();
                            // No tick count and not sort 1810: a single-shot skill that clears the
                            // queue, selects, applies, optionally repels and reports within this
                            // call.
                            if (guideTnum == 0 && nSort != 1810) {
                                delaction();
                                Utils.initselect(magicinfo, (User) obj, byattackobj, magicinfo[7].getData());

                                if (magicinfo[7].getData() == 1802) {
                                    if (Utils.temppak.size() == 0) {
                                        Utils.temppak.addElement(yuehuatemp);
                                    }
                                }
                                Utils.setByAttackObjEffect((User) obj, magicinfo, (guidenum == guideTnum - 1) ? true : false, null);
                                // The repel length reads the slot at magicinfo[18] + 21: slot 18
                                // holding 5 reads slot 26, and a value of 3 gives 3 * 20 + 10 = 70
                                // pixels; a value of 0 gives 10, which does not repel.
                                int alen = magicinfo[magicinfo[18].getData() + 18 + 3].getData() * 20 + 10;
                                if (alen > 10 && obj instanceof OtherPlayer) {
                                    Utils.setbyRepelMapobj(obj, magicinfo, alen);
                                }
                                sendcollectMapobj(null);
                                Utils.temppak.removeAllElements();
                                if (obj instanceof User && EntityManager.s_pUser.isautoattack) {
                                    EntityManager.s_pUser.issin = true;//设置可自动吟唱标志
                                }
                                return;
                            } else {
                                // Multi-tick skills remove this code and queue the tick action
                                // below; isguide then marks the channel.
                                delaction(CLIENT_SINING_ACTION);//清理本次动作标志
                            }
                            // Sort 1800 goes through CLIENT_STUNT_ATTACK_ACTION, which becomes
                            // CLIENT_P on the next call, but only while its effect bit 0x20 is
                            // clear.
                            if (nSort == 1800) {
                                if ((obj.getEffect() & 0x20) == 0) {
                                    insertaction(CLIENT_STUNT_ATTACK_ACTION, 0);
                                    Utils.initselect(magicinfo, (User) obj, byattackobj, nSort);
                                    int alen = magicinfo[magicinfo[18].getData() + 18 + 3].getData() * 20 + 10;
                                    if (alen > 10 && obj instanceof OtherPlayer && nSort != 1803) {
                                        Utils.setbyRepelMapobj(obj, magicinfo, alen);
                                    }
                                }
                            } else if (nSort == 1810 || nSort == 1801 || nSort == 1803) {
                                if (nSort != 1803) {
                                    movea();
                                    moveAction();
                                    short[] d = Utils.repelmapObj(obj, byattackobj, magicinfo, 0/*不加长度*/);
                                    obj.actionMan.movekey = obj.actionMan.getMapobjKEY(obj.direct);
                                    insertaction(CLIENT_DASH_ATTACK_ACTION, 0);
                                    // The dash step is half the offset: a destination 100 pixels
                                    // to the right gives steps of 50.
                                    Utils.setbyRepelobjdata(obj, d[0], d[1], d[2], (short) ((d[0] - obj.x) / 2), (short) ((d[1] - obj.y) / 2));
                                } else {
                                    short[] d = Utils.repelMapLen(this.getMapobjDir(movekey), magicinfo[14].getData() * 20, obj);
                                    if (guidenum == 0) {
                                        obj.direct = (byte) d[2];
                                    }
                                    setSrowdDir(obj, (byte) 3);
                                    insertaction(CLIENT_REPEL_ATTACK_ACTION, 0);
                                    // The 1803 slide uses a sixth of the offset per step, so 120
                                    // pixels gives 20.
                                    Utils.setbyRepelobjdata(obj, d[0], d[1], d[2], (short) ((d[0] - obj.x) / 6), (short) ((d[1] - obj.y) / 6));
                                }
                                obj.actionMan.booliswalk = true;
                                Utils.initselect(magicinfo, (User) obj, byattackobj, nSort);
                                // Sort 1801 stops the skill when the target is more than slot 14 +
                                // 3 away or nothing is locked.
                                if (nSort == 1801) {
                                    if (Pet.validDistance(obj, byattackobj) > magicinfo[14].getData() + 3 || MapObject.Lockobj == null) {
                                        stopskill();
                                        return;
                                    }
                                }
                                int alen = magicinfo[magicinfo[18].getData() + 18 + 3].getData() * 20 + 10;
                                if (alen > 10 && obj instanceof OtherPlayer && nSort != 1803) {
                                    Utils.setbyRepelMapobj(obj, magicinfo, alen);
                                }
                            } else {
                                // Any other sort ticks directly through CLIENT_P.
                                insertaction(CLIENT_P, 0);
                            }
                            isguide = true;
                        }
                        Engine.isbreak = true;
                    }
                    return;
                }
                case CLIENT_REPEL_ATTACK_ACTION:
                case CLIENT_DASH_ATTACK_ACTION:
                case REPEL_ATTACK_ACTION: {
                    // Sort 1810 reports its targets once at the start of the movement and drops
                    // magicinfo.
                    if (magicinfo != null) {
                        if (magicinfo[7].getData() == 1810) {
                            sendcollectMapobj(null);
                            magicinfo = null;
                        }
                    }
                    // Arrival tolerance is 10 pixels, or 30 for a non-user dash.
                    int width = 10;
                    if (!(obj instanceof User) && actiontype == CLIENT_DASH_ATTACK_ACTION) {
                        width = 30;
                    }
                    // Knockback arrival within tolerance of repeldpx/repeldpy, as 8 pixels short
                    // of 300: an unfinished channel resumes with CLIENT_SINING_ACTION, otherwise
                    // the object returns to idle.
                    if (actiontype == REPEL_ATTACK_ACTION && Math.abs(obj.actionMan.repeldpx - obj.x) <= width && Math.abs(obj.actionMan.repeldpy - obj.y) <= width) {
                        if (magicinfo != null) {
                            if (guidenum != guideTnum) {
                                obj.actionMan.insertaction(CLIENT_SINING_ACTION, 0);
                                return;
                            }
                        }
                        obj.actionMan.del();
                        obj.actionMan.delaction();
                        obj.actionMan.normalaction();//加状态站立
                        return;
                    } else if (actiontype == CLIENT_DASH_ATTACK_ACTION && Pet.validDistance(obj.actionMan.repeldpx, obj.actionMan.repeldpy, obj.x, obj.y) <= 1) {
                        obj.actionMan.delaction(CLIENT_DASH_ATTACK_ACTION);//清理本次动作标志
                        obj.actionMan.insertaction(PLAY_ACTION, 0);
                        obj.actionMan.insertaction(CLIENT_P, 1);
                        obj.actionMan.repeldtime = 0;
                        obj.actionMan.normalaction();
                        return;
                    } else if (actiontype == CLIENT_REPEL_ATTACK_ACTION && Math.abs(obj.nextpx - obj.x) <= width && Math.abs(obj.nextpy - obj.y) <= width) {
                        obj.actionMan.delaction(CLIENT_REPEL_ATTACK_ACTION);//清理本次动作标志
                        this.setSrowdDir(obj, (byte) 0);
                        if (!obj.isStatusLeffectbool(6)) {
                            obj.delStatusleddect(6);
                            obj.delStatusleddect(4);
                        }
                        obj.actionMan.insertaction(CLIENT_P, 0);
                        obj.actionMan.normalaction();
                        return;
                    } else if (actiontype == CLIENT_DASH_ATTACK_ACTION && obj.actionMan.repeldtime++ > 1) {
                        obj.actionMan.delaction(actiontype);
                        obj.actionMan.repeldtime = 0;
                        return;
                    }
                    // Moves by one repeldx/repeldy step; a 1803 slide with a zero step goes
                    // straight to its tick.
                    Utils.isrepel(obj, obj.actionMan.repeldx, obj.actionMan.repeldy);
                    if (actiontype == CLIENT_REPEL_ATTACK_ACTION && obj.actionMan.repeldx == 0 && obj.actionMan.repeldy == 0) {
                        obj.actionMan.delaction(CLIENT_REPEL_ATTACK_ACTION);//清理本次动作标志
                        obj.actionMan.insertaction(CLIENT_P, 0);
                        return;
                    }
                    // Non-dash movement stops at a blocking tile: the step is undone, 1803
                    // continues with its tick, 1801 resumes channel waiting, and anything else
                    // clears skill state and idles.
                    if (actiontype != CLIENT_DASH_ATTACK_ACTION) {
                        if (magicupdata(obj.actionMan.repeldir)) {
                            obj.actionMan.delaction(actiontype);
                            if (magicinfo != null && (magicinfo[7].getData() == 1801 || magicinfo[7].getData() == 1803)) {
                                if (magicinfo[7].getData() == 1803) {
                                    obj.actionMan.insertaction(CLIENT_P, 0);
                                } else {
                                    obj.actionMan.delaction();
                                    obj.actionMan.addactiontype(CLIENT_SINING_ACTION);
                                }
                            } else {
                                obj.actionMan.del();
                                obj.actionMan.normalaction();//加状态站立
                            }
                        }
                    }
                    if (obj instanceof User) {
                        MapEx.getInstance().updateUserMap();
                    }
                    return;
                }
                // Jump, only toward a non-user target: the object is placed on the tile
                // Utils.getmapobjlen returns, so tile (12, 8) gives pixels (240, 160), and a user
                // reports the jump.
                case JUMP_ATTACK_ACTION: {
                    if (this.byattackobj != null && !(this.byattackobj instanceof User)) {
                        int[] d = Utils.getmapobjlen(obj, byattackobj);
                        int pdx = d[0];
                        int pdy = d[1];
                        obj.x = pdx * 20;
                        obj.y = pdy * 20;

                        if (obj instanceof User) {
                            MapEx.getInstance().updateUserMap();
                            PacketProcess.getInstance().requestjumpatcion(obj, pdx, pdy, obj.direct);
                        }
                        if (magicinfo != null) {
                            Utils.initselect(magicinfo, (User) obj, byattackobj, magicinfo[7].getData());
                        }
                        // No targets at the landing point ends the skill; otherwise the tick
                        // follows through CLIENT_STUNT_ATTACK_ACTION, timed from now.
                        if (Utils.temppak.size() == 0) {
                            delaction();
                            addactiontype(ATTACK_NORMAL_ACTION);
                            stopskill();
                            return;
                        }
                        isguide = true;
                        delaction(JUMP_ATTACK_ACTION);
                        insertaction(CLIENT_STUNT_ATTACK_ACTION, 0);
                        curSingingtime = System.currentTimeMillis();
                        // Sort 1802 keeps the jump target for later ticks and for clean-up.
                        if (magicinfo != null && magicinfo[7].getData() == 1802) {
                            yuehuatemp = byattackobj;
                        }
                    }
                    return;
                }
                // Single-call bridge that replaces itself with CLIENT_P.
                case CLIENT_STUNT_ATTACK_ACTION://移动攻击
                {
                    delaction(CLIENT_STUNT_ATTACK_ACTION);//清理本次动作标志
                    insertaction(CLIENT_P, 0);
                    return;
                }
                // Holds the queue for 150 ms from runTime, which repelattack sets when it queues
                // this code.
                case CLIENT_NULLRUN_ACTION: {
                    if ((System.currentTimeMillis() - runTime) >= 150) {
                        delaction(CLIENT_NULLRUN_ACTION);
                        runTime = System.currentTimeMillis();
                    }
                    return;
                }
                default:
                    break;
            }

            // Reached only by cases that break and by unknown codes, which are dropped this way.
            actionBase.removeElementAt(0);
        }
        standbytime();
    }

    /**
     * Returns true when the object stands on a blocking tile, after stepping back by one repel
     * step and recomputing its tile (x 205 checks tile 10); dir is not read.
     */
    private boolean magicupdata(int dir) {
        boolean b = false;
        if (MapEx.getInstance().isBlock(obj.x / 20, obj.y / 20)) {
            obj.x -= repeldx;
            obj.y -= repeldy;
            obj.m_ucmapX = (byte) (obj.x / 20);
            obj.m_ucmapY = (byte) (obj.y / 20);
            b = true;
        }

        return b;
    }

    /**
     * Cancels a user's running skill: removes statuses 4 and 2, and sends INTERACT_ABORTMAGIC
     * against the target or self. singingT is set to 100 so a pending SINING_ACTION can finish,
     * the queue becomes ATTACK_NORMAL_ACTION, and the singing effect is removed. del() then runs
     * for any object not stopped by the early return.
     */
    public void stopskill() {
        // Channels of sort 1802 (by magicsort) and 1800 (by sort) are not cancelled here at all.
        if (magicsort == 1802 || sort == 1800) {
            return;
        }
        if (obj instanceof User) {
            if (magicinfo != null || magicinfo_action_data != null) {
                EntityManager.s_pUser.delStatusleddect(4);
                EntityManager.s_pUser.delStatusleddect(2);
                MapObject object = byattackobj == null ? obj : byattackobj;
                PacketProcess.getInstance().attackSend(obj, object, INTERACT_ABORTMAGIC, 0, 0);

                if (obj.actionMan != null)
                {
                    obj.actionMan.singingT = 100;
                    obj.actionMan.delaction();
                    obj.actionMan.addactiontype(ATTACK_NORMAL_ACTION);
                    magicinfo = null;
                }
                EntityManager.s_pUser.DragonSkillObj = null;
                isguide = false;
                isinitsingin = false;
                if (tempsingin != null) {
                    obj.delStatusleddectObj(tempsingin);
                    tempsingin = null;
                }
            }
        }
        isinitsingin = false;
        del();
    }

    /**
     * Interrupts casting only for a user with isobj 0 whose head code is a casting code. The queue
     * is reset to ATTACK_NORMAL_ACTION, and the tick counters and statuses 5 and 2 are cleared.
     * The 1802 marker and the singing effect are cleared in every case.
     */
    public void stopAttack(byte isobj) {
        if (
                (isoneaction(S_SKILL_ATTACK_ACTION) || isoneaction(SENDSKILL_ACTION) ||
                        isoneaction(SINING_ACTION) || isoneaction(CLIENT_P) || isoneaction(CLIENT_SINING_ACTION) || isoneaction(SENDSINING_PLAY))
                        && obj instanceof User && (isobj == 0)) {
            obj.actionMan.singingT = 100;
            delaction();//停止吟唱动作
            guidenum = 0;
            guideTnum = 0;
            addactiontype(ATTACK_NORMAL_ACTION);
            obj.delStatusleddect(5);
            obj.delStatusleddect(2);
        }
        if (magicsort == 1802) {
            magicsort = 0;
        }
        if (tempsingin != null) {
            obj.delStatusleddectObj(tempsingin);
            tempsingin = null;
        }
    }

    /**
     * Executes S_SKILL_ATTACK_ACTION: starts singing effects when the record has a singing time,
     * sends the cast packet when required, queues the sort's first movement or tick code and adds
     * channel statuses.
     */
    public void setSkill() {
        MapObject obj1 = byattackobj;
        if (magicinfo != null) {
            int id = magicinfo[1].getData();
            int level = magicinfo[2].getData();
            int paeffect = Utils.getmagicData(magicinfo, (short) -2);
            int nSort = magicinfo[7].getData();
            // A positive singing time shows the singing pose and effects lasting that long on
            // caster and target; with player effect bit 8 set the queue is cleared instead.
            if (magicinfo[13].getData() > 0) {
                if ((EntityManager.s_pUser.getEffect() & 8) == 0) {
                    singIngAction(Utils.getmagicData(magicinfo, CASTER_CASTER_ACTION), obj1);
                    tempsingin = obj.addLeffect(paeffect, magicinfo[13].getData());
                    paeffect = Utils.getmagicData(magicinfo, (short) 3);
                    if (byattackobj != null && byattackobj != obj) {
                        byattackobj.actionMan.tempsingin = byattackobj.addLeffect(paeffect, magicinfo[13].getData());
                    }
                } else {
                    delaction();
                }
            } else {
                // Sort 1804 without singing starts its channel at once.
                if (nSort == 1804) {
                    obj.actionMan.insertaction(CLIENT_SINING_ACTION, 0);
                }
            }
            obj.actionMan.delaction(S_SKILL_ATTACK_ACTION);
            // The cast packet goes out for singing skills, for sorts 1010 and 1011, and for sorts
            // outside 1800 to 1899; the other channel sorts report through sendcollectMapobj
            // instead.
            if (magicinfo[13].getData() > 0 || nSort == 1010 || nSort == 1011 || nSort < 1800 || nSort >= 1900) {
                sendskillaction(obj, obj1, ATTACK_ACTION, id, level, magicinfo[8].getData());
            }
            // Sort-specific start: 1802 and 1810 jump first, with 1802 also adding status 5; 1803
            // starts its channel with a sword, status 4 and reset counters.
            if (nSort == 1802) {
                obj.actionMan.insertaction(JUMP_ATTACK_ACTION, 0);
                obj.addStatusLeffectpak(5, 0, (short) 5);
            } else if (nSort == 1803) {
                obj.actionMan.insertaction(CLIENT_SINING_ACTION, 0);
                obj.setSword();
                obj.addStatusLeffectpak(4, 0, (short) 4);
                obj.actionMan.guidenum = 0;
                obj.actionMan.curSingingtime = 0;
            } else if (nSort == 1810) {
                obj.actionMan.insertaction(JUMP_ATTACK_ACTION, 0);
            }
            // Status 2 marks 1800-range channels; del(), stopskill and the channel end remove it.
            if (nSort >= 1800 && nSort < 1900) {
                obj.addStatusLeffectpak(2, 0, (short) 2);
            }
            EntityManager.s_pUser.stopskill = 0;
        }
    }

    /**
     * Sends the cast to the server, for user managers only; a uctype below 0 is shifted by 128, so
     * -20 becomes 108.
     */
    public void sendskillaction(MapObject user,
                                MapObject byobj, int type, int id, int level, int uctype) {
        int usort = magicinfo[7].getData();
        if (uctype < 0) {
            uctype += 128;
        }
        if (obj instanceof User) {
            // Self casts, sort 1020 with use type 103, 108 or 104 or sort 1065, target the user
            // and record guide_1020 and sort for later ticks.
            if ((usort == 1020 && (uctype == 103 || uctype == 108 || uctype == 104)) || usort == 1065) {
                PacketProcess.getInstance().attackSend(user, user, type, id, level);
                guide_1020 = Utils.getmagicData(magicinfo, GUIDE_ALLNUM);
                isinitsingin = true;
                sort = usort;
            } else {
                // Otherwise the user is the target for use type 4 without a target, or for sort
                // 1040 while the player's isStatusLeffectbool(4100) holds; everything else targets
                // byobj.
                MapObject object = ((uctype == 4 && byobj == null) || (usort == 1040 && EntityManager.s_pUser.isStatusLeffectbool(4100)))
                        ? user : byobj;
                PacketProcess.getInstance().attackSend(user, object, type,
                        id, level);
            }
        }
    }

    /**
     * Queues the attack or cast of code type after a range check against slot 14 of magicinfo, or
     * 1 for a plain attack. Out of range, the object path-finds toward the target when
     * isStatusLeffectbool(3) holds, and otherwise a message is shown. Exceptions are swallowed, so
     * a failure leaves the queue as far as it got.
     */
    public void isattackR(int type) {
        int num = 1;
        int uctype = 0;
        int usort = 0;
        try {
            if (magicinfo != null) {
                num = magicinfo[14].getData();
                uctype = magicinfo[8].getData();
                usort = magicinfo[7].getData();
            }
            // The queue is cleared first, except while knockdown or kill codes are queued.
            delaction();
            // Use type 2 fails outright beyond range.
            if (uctype == 2 && Pet.validDistance(obj, byattackobj) > num) {
                delaction();
                CtrlManager.getInstance().MessageBox("距离太远无法攻击", 1000);
            } else if (type == S_SKILL_ATTACK_ACTION && (uctype == 4 || uctype == 104 || uctype == 5 || uctype == 105 || uctype == 6 || uctype == 106 || usort == 1020 || usort == 1803)) {
                addactiontype(type);
                setattackplaytype(type);
                addactiontype(NORMAL_ACTION);
            } else {
                if (Pet.validDistance(obj, byattackobj) <= num) {
                    if (!(byattackobj instanceof Npc)) {
                        addactiontype(type);
                        setattackplaytype(type);
                        // Sort 1802 leaves out the trailing idle code so its jump chain is not cut
                        // short.
                        if (usort != 1802) {
                            addactiontype(NORMAL_ACTION);
                        }
                    } else {
                        addactiontype(OPEN_MENU_ACTION);
                    }
                } else {
                    // Out of range: the attack is queued behind SENDWALK_ACTION, which update()
                    // runs first until the target is in range.
                    if (obj.isStatusLeffectbool(3)) {
                        if (!(byattackobj instanceof Npc)) {
                            addactiontype(type);
                            setattackplaytype(type);
                            insertaction(SENDWALK_ACTION, 0);
                        } else {
                            addactiontype(OPEN_MENU_ACTION);
                        }
                        isfindmove();
                    } else {
                        CtrlManager.getInstance().MessageBox("距离太远无法攻击", 2000);
                    }
                }

            }

        } catch (Exception e) {

        }
    }

    /*
     * 设置攻击播放攻击
     */
    public void setattackplaytype(int type) {
        // Chooses how a queued cast plays: an immediate channel through CLIENT_SINING_ACTION,
        // timed singing through SINING_ACTION, or a single PLAY_ACTION, judged by sort, singing
        // time (slot 13) and type; does nothing without magicinfo.
        if (magicinfo != null) {
            int uSort = magicinfo[7].getData();
            // Singing or channel path: a skill code (10) with singing time and a sort other than
            // 1040; sorts 1010, 1011, 1800, 1801 and 1810; or sort 1040 while the player's
            // isStatusLeffectbool(4100) is false.
            if ((type == 10 && magicinfo[13].getData() > 0 && uSort != 1040)
                    || (uSort == 1010 || uSort == 1011 || uSort == 1800 || uSort == 1801 || uSort == 1810 || (!EntityManager.s_pUser.isStatusLeffectbool(4100) && uSort == 1040))) {

                if (magicinfo != null) {
                    // No singing time and not sort 1800: the channel starts with an immediate
                    // first tick; sort 1801 keeps the queued codes, the others clear them first.
                    if ((magicinfo[13].getData() <= 0 && magicinfo[7].getData() != 1800)) {
                        if (magicinfo[7].getData() != 1801)
                            delaction()/*清除动作*/;
                        addactiontype(CLIENT_SINING_ACTION);
                        curSingingtime = 0;
                        guideTnum = Utils.getmagicData(magicinfo, GUIDE_ALLNUM);
                    } else {
                        // Otherwise singing starts, timed from now, with the record's total guide
                        // time.
                        addactiontype(SINING_ACTION);
                        curSingingtime = System.currentTimeMillis();
                        guidetime = Utils.getmagicData(magicinfo, GUIDE_ALLTIME);
                    }
                }
            } else {

                // Plain path: a user stores the skill name, and the animation plays once.
                if (obj instanceof User) {
                    ((User) obj).skillstr = magicinfo[0].toString();
                }
                addactiontype(PLAY_ACTION);
            }
        }
    }

    /**
     * User only: marks auto-move and path-finds to the target's tile, converted to screen
     * coordinates for findroad, so tile (12, 8) with map offset (100, 40) gives (140, 120); with
     * follow-leader on, a follow packet is sent too.
     */
    public void isfindmove() {
        if (obj instanceof User) {
            this.isAutoMove = true;
            if (User.followLeaderFlag) {
                PacketProcess.getInstance().createPacket(1023,
                        new MyShort((short) 18),
                        new MyInteger(BusinessOne.getBusiness().getTeamLeaderID()));

            }
            int[] d = Utils.getmapobjlen(obj, byattackobj);
            findroad(d[0] * 20 - MapEx.getInstance().map.mapOffx,
                    d[1] * 20 - MapEx.getInstance().map.mapOffy);
        }
    }

    /**
     * Called at the end of update(): after standby ms without a new attack, a living object
     * returns to the normal idle pose, and a user's finished skill (issikllok) drops magicinfo and
     * statuses 6, 4 and 5.
     */
    private void standbytime() {
        if (attackStime > 0) {
            if (System.currentTimeMillis() - attackStime > standby) {
                if (obj.curHP > 0) {
                    attackStime = 0;
                    attackState = 0/*设置待机无攻击动作*/;
                    addactiontype(ATTACK_NORMAL_ACTION);
                }
            }
        }
        if (obj instanceof User) {
            if (magicinfo != null) {
                if (issikllok) {
                    magicinfo = null;
                    issikllok = false;
                    obj.delStatusleddect(6);
                    obj.delStatusleddect(4);
                    obj.delStatusleddect(5);
                }
            }
        }
    }

    /**
     * Leaves the combat stance at once without queuing a pose.
     */
    public void clearBattleState() {
        attackStime = 0;
        attackState = 0/*设置待机无攻击动作*/;
    }

    /**
     * Returns the position of mask action among the set bits of magicinfo, counting from 0. It
     * returns -1 when that bit is clear or action is not a power of two up to 0x800. With bits
     * 1|2|8 and action 8, all three bits up to 8 are set, so 2 is returned, while action 4 returns
     * -1.
     */
    public int getSkillActionDataIndex(int magicinfo, short action) {
        int i = 1;
        int temp = -1;
        int status = -1;
        while (i <= 0x800) {
            if ((magicinfo & i) != 0) {
                status++;
            }
            if (action == i) {
                temp = (magicinfo & i) != 0 ? status : -1;
                break;
            }
            i *= 2;
        }
        return temp;
    }

    /**
     * Applies a received skill action to Maobj and to this object, consuming magicinfo_action_data
     * in order, one entry per set bit of magicinfo_actionBit. Bits 1|4|512 with data {21, 700, 3}
     * play animation 21 on Maobj, add effect 700 to it and set its tick count to 3.
     */
    public void sendSkillAttackAction(MapObject Maobj, int ucCurChannel) {
        if (Maobj != null) {
            if (Maobj instanceof User) {
                isguide = true;
            }
            int index = 0;
            // Bit 1: Maobj's attack animation; its data entry is consumed even when the conditions
            // below fail.
            if ((magicinfo_actionBit & 1) != 0) {
                if (Maobj.curHP > 0
                        && (!isNewAction(KNOCKDOWN_ACTION) || !isNewAction(SKLL_ACTION) || !isNewAction(KO_ACTION)
                        || !isNewAction(SINING_ACTION) || !isNewAction(CLIENT_SINING_ACTION))
                        && Maobj.isStatusLeffectbool(4)
                        && (!(Maobj instanceof User) || (Maobj.getEffect() & 0x1000) == 0)) {
                    if (Maobj == null || magicinfo_action_data == null) {
                        return;
                    }
                    Maobj.attackAction(magicinfo_action_data[index]);
                    Maobj.actionMan.setattackmode(this.obj, (byte) 0);

                    // PLAY_ACTION goes second when the target is mid-dash or mid-repel, so the
                    // movement continues first.
                    if (Maobj.actionMan.isoneaction(CLIENT_DASH_ATTACK_ACTION) || Maobj.actionMan.isoneaction(REPEL_ATTACK_ACTION)) {
                        Maobj.actionMan.insertaction(PLAY_ACTION, 1);
                    } else {
                        Maobj.actionMan.insertaction(PLAY_ACTION, 0);
                    }

                    Maobj.actionMan.addactiontype(ATTACK_NORMAL_ACTION);
                }
                index++;
            } else if (magicinfo_actionBit == 0 && ucCurChannel > 0) {
                Maobj.attackAction(21);
                Maobj.actionMan.setattackmode(this.obj, (byte) 0);
                if (Maobj.actionMan.isoneaction(CLIENT_DASH_ATTACK_ACTION) || Maobj.actionMan.isoneaction(REPEL_ATTACK_ACTION)) {
                    Maobj.actionMan.insertaction(PLAY_ACTION, 1);
                } else {
                    Maobj.actionMan.insertaction(PLAY_ACTION, 0);
                }
                Maobj.actionMan.addactiontype(ATTACK_NORMAL_ACTION);
            }
            // Bits 2 and 4 put effects on Maobj, bits 16, 32, 64 and 256 put effects on this
            // object, bit 8 plays a reaction here (31 when no bits are set), and bit 128 does so
            // unless SINING_ACTION is at the head.
            if ((magicinfo_actionBit & 2) != 0) {
                setmapobjeffect(Maobj, magicinfo_action_data[index]);
                index++;
            }
            if ((magicinfo_actionBit & 4) != 0) {
                setmapobjeffect(Maobj, magicinfo_action_data[index]);
                index++;
            }
            if ((magicinfo_actionBit & 8) != 0) {
                byAttackAction(magicinfo_action_data[index]);
                index++;
            } else if (magicinfo_actionBit == 0) {
                byAttackAction(31);
            }
            if ((magicinfo_actionBit & 16) != 0) {
                setmapobjeffect(obj, magicinfo_action_data[index]);
                index++;
            }
            if ((magicinfo_actionBit & 32) != 0) {
                setmapobjeffect(obj, magicinfo_action_data[index]);
                index++;
            }
            if ((magicinfo_actionBit & 64) != 0) {
                setmapobjeffect(obj, magicinfo_action_data[index]);
                index++;
            }

            if ((magicinfo_actionBit & 128) != 0) {
                int effect = magicinfo_action_data[index];
                if (!isoneaction(SINING_ACTION)) {
                    byAttackAction(effect);
                }
                index++;
            }
            if ((magicinfo_actionBit & 256) != 0) {
                setmapobjeffect(obj, magicinfo_action_data[index]);
                index++;
            }
            // Bit 512 sets Maobj's tick count unless Maobj is another user; without the bit, such
            // an object passing isStatusLeffectbool(4) takes guide_1020 instead.
            if ((magicinfo_actionBit & 512) != 0) {
                if (!(Maobj instanceof User) || Maobj == obj) {
                    Maobj.actionMan.guideTnum = magicinfo_action_data[index];
                    Maobj.actionMan.isguide = true;
                    Maobj.actionMan.isinitsingin = true;//初始化吟唱标志
                }
                index++;
            } else if ((!(Maobj instanceof User) || Maobj == obj) && Maobj.isStatusLeffectbool(4)) {
                Maobj.actionMan.guideTnum = guide_1020;
            }
            // Bit 1024 sets Maobj's total guide time and restarts its tick clock.
            if ((magicinfo_actionBit & 1024) != 0) {
                if (!(Maobj instanceof User) || Maobj == obj) {
                    Maobj.actionMan.guidetime = magicinfo_action_data[index];
                    Maobj.actionMan.curSingingtime = System.currentTimeMillis();
                    Maobj.actionMan.isguide = true;
                }
                index++;
            }
            // A non-negative channel value sets the target's guidenum_1020 to guide_1020 minus
            // ucCurChannel, as 5 - 2 = 3, and a target whose counters are equal loses status 5.
            if (ucCurChannel >= 0) {
                if ((!(Maobj instanceof User) || Maobj == obj) && Maobj.isStatusLeffectbool(4)) {
                    Maobj.actionMan.guidenum_1020 = guide_1020 - ucCurChannel;
                }
                if (Maobj.actionMan.guidenum == Maobj.actionMan.guideTnum) {
                    Maobj.delStatusleddect(5);
                }
            }
        }
    }

    /**
     * Turns toward byattobj, stores the matching move key and plays attack animation 21; a pet
     * with effect bit 0x1000 clear also sends INTERACT_ATTACK.
     */
    public void attackAction_mode(MapObject byattobj) {
        obj.direct = isMapobjDir(obj, byattobj);
        movekey = getMapobjKEY(obj.direct);
        attackAction(21);
        if ((obj instanceof Pet) && ((obj.getEffect() & 0x1000) == 0)) {
            PacketProcess.getInstance().attackSend(obj, byattobj, INTERACT_ATTACK, 0, 0);
        }
    }

    /**
     * Plays a plain attack on mapobj. While SENDWALK_ACTION is at the head, PLAY_ACTION goes in
     * front of it so walking resumes after the animation; otherwise the queue becomes PLAY and
     * idle codes.
     */
    public void setPtattack(MapObject mapobj) {
        if (this.obj.curHP != 0 || !isNewAction(KNOCKDOWN_ACTION) && !isNewAction(KO_ACTION)) {
            if (!(obj instanceof User) || obj.isStatusLeffectbool(4)) {
                setattackmode(mapobj, (byte) 1);
                attackAction(21);
            }
            if (isoneaction(SENDWALK_ACTION)) {
                this.insertaction(PLAY_ACTION, 0);
            } else {
                delaction();
                addactiontype(PLAY_ACTION);
                addactiontype(ATTACK_NORMAL_ACTION);
            }
        }
    }

    /**
     * Adds effect effectid to the given object with duration -1 and returns it; the parameter
     * shadows the field obj.
     */
    public LightEffect setmapobjeffect(MapObject obj, int effectid) {
        return obj.addLeffect(effectid, -1);
    }

    /**
     * Appends a code; any code other than NORMAL_ACTION clears isstop, so a later stopMove can
     * queue idle again.
     */
    public void addactiontype(int action) {
        actionBase.addElement(action);
        if (action != NORMAL_ACTION) isstop = false;
    }

    /**
     * Clears the queue unless KNOCKDOWN_ACTION or SKLL_ACTION is queued, so death sequences
     * survive ordinary cancels; delAllAction clears without that check.
     */
    public void delaction() {
        if (isNewAction(KNOCKDOWN_ACTION) || isNewAction(SKLL_ACTION)) {
        } else {
            actionBase.removeAllElements();
        }
    }

    public void delAllAction() {
        actionBase.removeAllElements();
    }

    public void delaction(int action) {
        actionBase.removeElement(action);
    }

    public void insertaction(int action, int index) {
        actionBase.insertElementAt(action, index);
    }

    /**
     * True when the code is anywhere in the queue; isoneaction checks only the head.
     */
    public boolean isNewAction(int action) {
        return actionBase.indexOf(action) != -1;
    }

    public boolean isoneaction(int action) {
        if (actionBase.size() != 0) {
            return actionBase.elementAt(0) == action;
        }
        return false;
    }

    /**
     * Turns a mount or vehicle to match dir: sideways 3 and 1 both use 4, mirrored for 3, while 2
     * uses 5 and 0 uses 3. A vehicle facing 2 or 0 uses 2 or 0 instead, so a mount facing 2 gets
     * action 5 and a vehicle facing 2 gets action 2.
     */
    public void setModeDir(int dir) {
        if (obj.m_Mounts != null || obj.m_Vehicle != null) {
            int dir1 = 0;
            if (dir == 3) {
                dir1 = 4;
                if (obj.m_Vehicle != null) {
                    obj.m_Vehicle.setActionCoutiune(2, true);
                } else if (obj.m_Mounts != null) {
                    obj.m_Mounts.setActionCoutiune(2, true);
                }
            } else if (dir == 1) {
                dir1 = 4;
                if (obj.m_Vehicle != null) {
                    obj.m_Vehicle.setActionCoutiune(2, false);
                } else if (obj.m_Mounts != null) {
                    obj.m_Mounts.setActionCoutiune(2, false);
                }
            } else if (dir == 2) {
                dir1 = 5;
            } else if (dir == 0) {
                dir1 = 3;
            }
            if (obj.m_Vehicle != null && (dir == 2 || dir == 0)) {
                if (dir == 2) {
                    dir1 = 2;
                } else if (dir == 0) {
                    dir1 = 0;
                }
                obj.m_Vehicle.setAction(dir1, 0);
            } else if (obj.m_Mounts != null) {
                obj.m_Mounts.setAction(dir1, 0);
            }
        }
    }

    /**
     * Handles a movement key. It may first cancel the current cast, then maps the key to a
     * direction. It either only turns, when the player's isStatusLeffectbool(4) is false, or
     * turns, aligns the mount and queues WALK_ACTION.
     */
    public void moveTest(int nKey) {
        if ((isSendsining || isoneaction(SINING_ACTION) || isoneaction(SENDSKILL_ACTION)) && magicinfo != null
                && (isoneaction(SINING_ACTION) || isoneaction(SENDSKILL_ACTION))) {
            // A cast at the head is cancelled when the slot at magicinfo[18] + 20 is 0; slot 18
            // holding 5 reads slot 25.
            int index = magicinfo[18].getData();
            int p1 = magicinfo[index + 18 + 2].getData();
            if (p1 == 0) {
                delaction();
                stopskill();
            }
        }
        if (isNewAction(S_SKILL_ATTACK_ACTION) && User.followLeaderFlag) {
            PacketProcess.getInstance().createPacket(1023,
                    new MyShort((short) 18),
                    new MyInteger(BusinessOne.getBusiness().getTeamLeaderID()));
        }
        byte dir;
        // Diagonal keys 10002 and 10003 face 1 and 10000 and 10001 face 3 here; any other key
        // returns without being stored.
        if (nKey == Const.KEY_VALUE[5]) {
            dir = 0;
        } else if (nKey == Const.KEY_VALUE[4]) {
            dir = 2;
        } else if (nKey == Const.KEY_VALUE[2]) {
            dir = 3;
        } else if (nKey == Const.KEY_VALUE[3]) {
            dir = 1;
        } else if (nKey == 10002) {
            dir = 1;
        } else if (nKey == 10003) {
            dir = 1;
        } else if (nKey == 10000) {
            dir = 3;
        } else if (nKey == 10001) {
            dir = 3;
        } else {
            return;
        }
        movekey = nKey;
        // Turning only: the direction comes from getMapobjDir, which gives 4 to 7 for diagonals,
        // and the sword follows, unless a 1803 slide is at the head.
        if (!EntityManager.s_pUser.isStatusLeffectbool(4)) {
            if (!obj.actionMan.isoneaction(CLIENT_REPEL_ATTACK_ACTION)) {
                obj.direct = getMapobjDir(movekey);
                setSrowdDir(obj, (byte) 0);
            }
        } else {
            if (obj.direct != dir) {
                obj.direct = dir;
            }
            setModeDir(dir);
            if (actionType != WALK_ACTION && obj instanceof User && Business.getBusiness().isGuide) {
                Business.getBusiness().forcedStopShowBar();
            }
            // Manual walking is queued only when no path walk runs. Under player effect bit
            // 0x20000000, WALK_ACTION goes to the head without clearing the queue. Otherwise the
            // queue is cleared first unless a walk is already at the head.
            if (!isAutoMove) {
                if (!isoneaction(WALK_ACTION) && (EntityManager.s_pUser.getEffect() & 0x20000000) == 0) {
                    delaction();
                    if (magicinfo != null) {
                        magicinfo[7].getData();
                    }
                }
                if ((EntityManager.s_pUser.getEffect() & 0x20000000) != 0) {
                    insertaction(WALK_ACTION, 0);
                } else {
                    addactiontype(WALK_ACTION);
                }
            }
        }
    }

    /**
     * The sword action is the facing (3 folded to 1) plus action, mirrored for facing 3, so facing
     * 3 with action 3 gives action 4, mirrored.
     */
    public void setSrowdDir(MapObject useObj, byte action) {
        int nAction = useObj.direct;
        if (nAction == 3) {
            nAction = 1;
        }
        if (useObj.Sword != null) {
            useObj.Sword.setAction(nAction + action, 0);
            if (useObj.Sword != null) {
                if (useObj.direct == 3) {
                    useObj.Sword.setActionCoutiune(2, true);
                } else if (useObj.direct == 1) {
                    useObj.Sword.setActionCoutiune(2, false);
                }
            }
        }
    }

    /**
     * Mirrors the ghost for sideways facings; when issendmove is false it reports walking
     * positions to Engine for the user and for the player's living pet.
     */
    public void setmove(byte dir, boolean issendmove) {
        if (obj.ghost != null) {
            if (dir == 3) {
                obj.ghost.setActionCoutiune(2, true);
            } else if (dir == 1) {
                obj.ghost.setActionCoutiune(2, false);
            }
        }
        if (!issendmove) {
            if (obj instanceof User) {
                byte walkDir = getMapobjDir(movekey);
                Engine.getInstance().UserWalkPos((byte) 0, walkDir);
            }
            if (EntityManager.s_pUser.m_showPet != null && EntityManager.s_pUser.m_showPet == obj
                    && EntityManager.s_pUser.m_showPet.getLife() > 0) {
                Engine.getInstance().UserPetWalkPos((byte) 0);
            }
        }
    }

    /**
     * Applies the key like moveTest, then makes STILLMOVE_ACTION the only code (unless death codes
     * are queued); update() steps with it on every call until it is removed, as pointerReleased
     * does.
     */
    public void StillMove(int key) {
        moveTest(key);
        delaction();
        addactiontype(STILLMOVE_ACTION);
    }

    /**
     * One walking step: uses the walking buffer unless effect bit 0x20000000 is set and does
     * nothing without a move key; type-4 objects step at most once per obj.moveSpeed ms, and tiles
     * are then recomputed as pixels / 20.
     */
    public void move() {
        int key = movekey;
        if ((obj.getEffect() & 0x20000000) == 0) {
            movea();
        }
        if (movekey != 0) {
            moveAction();
            boolean isuser = false;
            if (obj instanceof User) {
                isuser = true;
            }
            if (key != 0) {
                if (obj.m_ObjType == 4) {
                    if (System.currentTimeMillis() - runTime >= obj.moveSpeed) {
                        runTime = System.currentTimeMillis();
                        obj.Move(key, isuser, true, movespeed, movespeed);
                    }
                } else {
                    obj.Move(key, isuser, true, movespeed, movespeed);
                }
            }
            obj.m_ucmapY = (byte) (obj.y / 20);
            obj.m_ucmapX = (byte) (obj.x / 20);
            userMoveupdate();
        }
    }

    /**
     * One path step through otmove, with the same throttle for type-4 objects; type-4 objects
     * switch to the walking buffer even under effect bit 0x20000000.
     */
    public void sendmove() {
        int key = movekey;
        if (movekey != 0) {
            if ((obj.getEffect() & 0x20000000) == 0 || obj.GetObjType() == 4) {
                movea();
            }
            moveAction();
            if (obj.m_ObjType == 4) {
                if (System.currentTimeMillis() - runTime >= obj.moveSpeed) {
                    runTime = System.currentTimeMillis();
                    obj.otmove(key, movespeed, movespeed);
                }
            } else {
                obj.otmove(key, movespeed, movespeed);
            }
            userMoveupdate();
            if (obj instanceof User) {
                MapEx.getInstance().updateUserMap();
                Engine.isbreak = true;
            }
        }
    }

    /**
     * After a user moves: checks map switching and item drops at the new tile and refreshes the
     * user's map view.
     */
    public void userMoveupdate() {
        if (obj instanceof User) {
            MapEx.getInstance().switchMap(obj.m_ucmapX, obj.m_ucmapY);
            MapEx.getInstance().CmdSendDropItemPacket(obj.m_ucmapX, obj.m_ucmapY);
            MapEx.getInstance().updateUserMap();
        }
    }

    public void setWalktype(byte walktype, byte dir, int x, int y, MapObject obj1) {
    }

    /**
     * Key handler: movement keys drive moveTest or a follow-leader packet, key 0 stops walking
     * once per release, and KEY_VALUE[0] cancels casting unless the sort is 1800.
     */
    public void keykeyPressed(int key) {
        // Accepted when alive, or with effect bit 8, or when isAction() holds, provided no
        // knockdown is queued and movement is allowed or a ghost exists.
        if ((!isDeath || (obj.getEffect() & 8) != 0 || isAction()) && !isNewAction(KNOCKDOWN_ACTION)
                && (ismove || obj.ghost != null)) {
            // The first input after a successful cast only clears the 99 marker.
            if (EntityManager.s_pUser.stopskill == 99) {
                EntityManager.s_pUser.stopskill = 0;
            } else {
                if (key != 0 && tkey != 0) {
                    tkey = 0;
                }
                // Movement keys are KEY_VALUE[3] to KEY_VALUE[4] and the diagonal codes 10000 to
                // 10003.
                if (key <= Const.KEY_VALUE[4] && key >= Const.KEY_VALUE[3] || key >= 10000 && key <= 10003) {
                    if (!User.followLeaderFlag) {
                        // Queued knockdown or kill codes, a false isStatusLeffectbool(3) or (5),
                        // or effect bit 0x1000 make the key do nothing.
                        if (isNewAction(KNOCKDOWN_ACTION) || isNewAction(SKLL_ACTION) || !obj.isStatusLeffectbool(3)
                                || (obj.getEffect() & 0x1000) != 0 || !obj.isStatusLeffectbool(5)) {
                            return;
                        }
                        // With isStatusLeffectbool(4) false, the key only sets movekey and facing.
                        if (!obj.isStatusLeffectbool(4)) {
                            obj.actionMan.movekey = key;
                            obj.direct = getMapobjDir(movekey);
                            return;
                        }
                        booliswalk = false;
                        isguide = false;
                        isMove = true;
                        isAutoMove = false;
                        int keynum = key;
                        if ((obj.getEffect() & 0x20000000) == 0) {
                            if (magicinfo != null && magicinfo[7].getData() < 1800 && magicinfo[7].getData() > 1900) {
                                delaction();
                            }
                            // A finished channel's record is discarded before walking.
                            if (magicinfo != null && guidenum == guideTnum) {
                                magicinfo = null;
                            }
                        }
                        // Walking away drops an NPC lock.
                        if (MapObject.Lockobj != null && MapObject.Lockobj instanceof Npc) {
                            MapObject.Lockobj = null;
                        }
                        moveTest(keynum);
                        if (MapEx.focustempv.size() > 0) {
                            MapEx.focustempv.removeAllElements();
                        }
                    } else {
                        PacketProcess.getInstance().createPacket(1023,
                                new MyShort((short) 18),
                                new MyInteger(BusinessOne.getBusiness().getTeamLeaderID()));
                    }
                    Engine.isbreak = true;
                    if (EntityManager.s_pUser.isautoattack) {
                        EntityManager.s_pUser.issin = true;
                    }
                } else if (key == 0 && !isAutoMove) {
                    isMove = false;
                    if (tkey == 0 && tkey == 0) {
                        stopMove(key);
                        tkey = -1;
                    }
                }
                if (key == Const.KEY_VALUE[0] && sort != 1800) {
                    stopmagicattack();
                }
            }
        }
    }

    /**
     * Touch handler: converts the screen point to map pixels by adding the map offset, finds the
     * object under it, then walks there, opens a menu or attacks.
     */
    public void pointerReleased(int x, int y) {
        if (isDeath) {
            return;
        }
        MapEx.focustempv.removeAllElements();
        // Refused while knockdown is queued, while a kill code is queued and isAction() is false,
        // while the player has effect bit 0x1000, or while movement is off and no ghost exists.
        if (!isNewAction(KNOCKDOWN_ACTION) && (!isNewAction(SKLL_ACTION) || isAction())
                && (EntityManager.s_pUser.getEffect() & 0x1000) == 0 && (ismove || obj.ghost != null)) {
            if (EntityManager.s_pUser.stopskill == 99) {
                EntityManager.s_pUser.stopskill = 0;
            } else if (!obj.isStatusLeffectbool(4)) {
                if (!obj.actionMan.isoneaction(CLIENT_REPEL_ATTACK_ACTION)) {
                    obj.actionMan.movekey = getMapObjDir(EntityManager.s_pUser, x, y);
                    obj.direct = getMapobjDir(movekey);
                    setSrowdDir(obj, (byte) 0);
                }
            } else {
                booliswalk = false;
                delaction(STILLMOVE_ACTION);
                User user = (User) obj;
                // A touch during automatic map walking stops that walk instead of acting.
                if (user.isAutoWalk) {
                    Business.getBusiness().stopMapFind();
                } else {
                    MapObject obj1 = null;
                    if (MapObject.focusedMapObj != null) {
                        int px1 = x + MapEx.getInstance().map.mapOffx;
                        int py1 = y + MapEx.getInstance().map.mapOffy;
                        int offY = MapEx.getInstance()
                                .getHeight(MapObject.focusedMapObj.m_ucmapX, MapObject.focusedMapObj.m_ucmapY);
                        // The focused object is hit within 20 pixels on each side, with the
                        // vertical box raised by the terrain height at its tile.
                        if (Utils.IsInRect(px1, py1, MapObject.focusedMapObj.x - 20, MapObject.focusedMapObj.x + 20,
                                MapObject.focusedMapObj.y - 20 - offY, MapObject.focusedMapObj.y + 20 - offY)) {
                            obj1 = MapObject.focusedMapObj;
                        }
                    }
                    if (obj1 == null) {
                        obj1 = MapEx.getMapObjectAtPosition(MapEx.getInstance().map.mapOffx + x,
                                MapEx.getInstance().map.mapOffy + y);
                        // The player and pets are left out unless the player's profession is
                        // CLAN_TYPE_XUNYUE.
                        if (obj1 == EntityManager.s_pUser
                                && EntityManager.s_pUser.get_PROFESSION() != EntityManager.s_pUser.CLAN_TYPE_XUNYUE
                                || obj1 instanceof Pet
                                && EntityManager.s_pUser.get_PROFESSION() != EntityManager.s_pUser.CLAN_TYPE_XUNYUE) {
                            obj1 = null;
                        }
                        // Touching a different non-type-4 object while something is focused only
                        // moves focus and lock to it.
                        if (obj1 != null && MapObject.focusedMapObj != null && obj1.GetObjType() != 4) {
                            MapObject.focusedMapObj = obj1;
                            MapObject.Lockobj = obj1;
                            return;
                        }
                    }
                    // Type-0 objects, and type-64 objects with effect bit 8 while
                    // isStatusLeffectbool(4100) holds, count as empty ground.
                    if (obj1 != null && obj1.GetObjType() == 64 && obj.isStatusLeffectbool(4100)
                            && (obj1.getEffect() & 8) != 0 || obj1 != null && obj1.GetObjType() == 0) {
                        obj1 = null;
                    }
                    // Empty ground: drops a finished record, cancels casts other than 1800, marks
                    // the touch point, path-finds and queues idle for arrival.
                    if (obj1 == null) {
                        if (obj.isStatusLeffectbool(3) && (EntityManager.s_pUser.getEffect() & 0x1000) == 0) {
                            if (magicinfo != null && guidenum >= guideTnum || guideTnum == 0) {
                                obj.delStatusleddect(2);
                                obj.delStatusleddect(4);
                                magicinfo = null;
                            }
                            MapEx.mapPoint.setCurActionFrame();
                            MapEx.PointX = MapEx.getInstance().map.mapOffx + x;
                            MapEx.PointY = MapEx.getInstance().map.mapOffy + y;
                            if (magicinfo != null && magicinfo[7].getData() != 1800) {
                                stopmagicattack();
                                delaction();
                            }
                            findroad(x, y);
                            addactiontype(NORMAL_ACTION);
                            if (User.followLeaderFlag) {
                                PacketProcess.getInstance().createPacket(1023,
                                        new MyShort((short) 18),
                                        new MyInteger(BusinessOne.getBusiness().getTeamLeaderID()));
                            }
                        }
                    } else if ((obj.isStatusLeffectbool(2) || guidenum == guideTnum)
                            && (magicinfo == null || sort != 1800)) {
                        if (EntityManager.s_pUser.isautoattack) {
                            EntityManager.s_pUser.openautoskill = false;
                            EntityManager.s_pUser.byattackobj = MapObject.focusedMapObj;
                            EntityManager.s_pUser.openautoskill = true;
                        }
                        MapObject.focusedMapObj = obj1;
                        MapObject.focuseTempObj = obj1;
                        // Attacks when getEnemyFocusedObj is true and the effect-bit-8 rules allow
                        // it or a challenge is active; NPCs get their menu, and everything else
                        // goes to setnpcaction.
                        if (Business.getBusiness().getEnemyFocusedObj(obj1) && ((obj.getEffect() & 8) == 0
                                && ((obj1.getEffect() & 8) == 0 && (obj.getEffect() & 0x20000000) == 0
                                || !obj.isStatusLeffectbool(4100) && (obj1.getEffect() & 8) != 0)
                                || EntityManager.s_pUser.isChallengeFlag || EntityManager.s_pUser.m_IsSynChallenge)) {
                            if (obj1 instanceof Npc) {
                                setnpcaction(obj1, x, y);
                            } else {
                                setAttack(MapObject.focusedMapObj, (byte) 1);
                            }
                        } else {
                            setnpcaction(obj1, x, y);
                        }
                    }
                }
            }
        }
    }

    /**
     * Focuses obj1 when within 1 by MapEx.IsValidDistance, otherwise path-finds to the touch point
     * with idle queued; type-4 objects are also locked, and OPEN_MENU_ACTION is appended in both
     * cases.
     */
    public void setnpcaction(MapObject obj1, int x, int y) {
        if (MapEx.IsValidDistance(obj1, obj, 1)) {
            MapObject.setFocusedMapObj(obj1);
        } else {
            findroad(x, y);
            addactiontype(NORMAL_ACTION);
        }
        if (obj1.GetObjType() == 4) {
            MapObject.Lockobj = MapObject.focusedMapObj;
        }
        addactiontype(OPEN_MENU_ACTION);
    }

    /**
     * Stops the skill when a singing code is queued, the sort is 1020, or the player's
     * isStatusLeffectbool(4) is false.
     */
    public void stopmagicattack() {
        if (isNewAction(SINING_ACTION) || isNewAction(CLIENT_P) || isNewAction(CLIENT_SINING_ACTION) || sort == 1020
                || !EntityManager.s_pUser.isStatusLeffectbool(4)) {
            stopskill();
        }
    }

    /**
     * Path-finds to screen point (x, y): point2Index gives the tile, nothing happens when the
     * object is already on it, and otherwise the old path is dropped and SENDWALK_ACTION is queued
     * through AutoFindroadAction.
     */
    public void findroad(int x, int y) {
        Node playerArri = MapEx.getInstance().point2Index(x, y);
        if (playerArri.x != obj.m_ucmapX || playerArri.y != obj.m_ucmapY) {
            if (Business.m_findPathVec != null) {
                Business.m_findPathVec.removeAllElements();
                Business.m_findPathVec = null;
            }
            Business.getBusiness().findRoadCtrl(MapEx.getInstance().m_ID, playerArri.x, playerArri.y, false);
            AutoFindroadAction();
        }
    }

    /**
     * SENDWALK_ACTION goes to the head once, and only when EntityManager.m_mapFindRoadVec exists;
     * isAutoMove is set either way.
     */
    public void AutoFindroadAction() {
        if (!isNewAction(SENDWALK_ACTION) && EntityManager.m_mapFindRoadVec != null) {
            insertaction(SENDWALK_ACTION, 0);
        }
        isAutoMove = true;
    }

    /**
     * Strictly closer than dis by Pet.validDistance; the parameter obj shadows the field.
     */
    public boolean ispointer(MapObject user, MapObject obj, int dis) {
        return Pet.validDistance(user, obj) < dis;
    }

    /**
     * After revival the queue holds exactly one idle code.
     */
    public void ctrlFuhuo() {
        actionBase.removeAllElements();
        actionBase.addElement(NORMAL_ACTION);
    }

    /**
     * Like setRelativeposition but returns the direction instead of setting it: equal offsets give
     * 3 or 1, and a null obj keeps the user's facing.
     */
    public byte isMapobjDir(MapObject user, MapObject obj) {
        byte direct;
        if (obj == null) {
            direct = user.direct;
        } else {
            int offsetx = Math.abs(user.x - obj.x);
            int offsety = Math.abs(user.y - obj.y);
            if (offsetx < offsety) {
                direct = user.y > obj.y ? (byte) 2 : (byte) 0;
            } else {
                direct = user.x > obj.x ? (byte) 3 : (byte) 1;
            }
        }
        return direct;
    }

    /**
     * Picks the key leading from the object's tile toward tile (x, y) and applies it with
     * moveTest. Equal distances pick a diagonal, so (10,10) to (13,7) gives 10002. Otherwise the
     * longer axis wins, so (10,10) to (10,15) gives KEY_VALUE[5]. The same tile gives key 0.
     */
    public int tempMove(int x, int y) {
        int userx = obj.m_ucmapX;
        int usery = obj.m_ucmapY;
        int tx = Math.abs(userx - x);
        int ty = Math.abs(usery - y);
        int key = 0;
        if (tx == ty) {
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
            if (y > obj.m_ucmapY) {
                key = Const.KEY_VALUE[5];
            } else {
                key = Const.KEY_VALUE[4];
            }
        } else if (x > obj.m_ucmapX) {
            key = Const.KEY_VALUE[3];
        } else {
            key = Const.KEY_VALUE[2];
        }
        moveTest(key);
        return key;
    }

    /**
     * Entry for a received skill action on obj1: stores the action bits and data and applies them
     * with sendSkillAttackAction. Unless obj1 has effect bit 0x1000, fails isStatusLeffectbool(4)
     * or is this object, it then calls setmagicattackmode.
     */
    public void sendmagicattack(MapObject obj1, byte type, int magicactionbit, int[] data, int sort, int ucCurChannel) {
        if (sort == 1802) {
            obj1.addStatusLeffectpak(5, 0, (short) 5);
        }
        magicinfo_action_data = data;
        magicinfo_actionBit = magicactionbit;
        isguide = true;
        if (sort == 1020) {
            is_sort_1020 = true;
        }
        sendSkillAttackAction(obj1, ucCurChannel);
        if ((obj1 == null || (obj1.getEffect() & 0x1000) == 0) && (obj1 == null || obj1.isStatusLeffectbool(4))
                && obj != obj1) {
            setmagicattackmode(obj1, type);
        }
    }

    /**
     * Starts a singing display: attackid -1 skips the pose, the previous singing effect is
     * replaced, and a time of 0 gives duration -1; SENDSINING_PLAY later drops after time ms.
     */
    public void singIng(int attackid, int aattackeffect, MapObject byobj, int time) {
        if (attackid != -1) {
            singIngAction(attackid, byobj);
        }
        if (tempsingin != null) {
            obj.delStatusleddectObj(tempsingin);
        }
        tempsingin = obj.addLeffect(aattackeffect, time != 0 ? time : -1);
        sinttime = System.currentTimeMillis();
        singingtime = time;
    }

    /**
     * Toggles attackActionMode between 0 and 1 and sends it in packet 1010 with trailing short 96;
     * reliveSend and deathSend build the same layout with 148 and 154.
     */
    public void testAttackMode() {
        if (attackActionMode == 0) {
            attackActionMode = 1;
            CtrlManager.getInstance().MessageBox("开启PK攻击模式", 300);
        } else {
            attackActionMode = 0;
            CtrlManager.getInstance().MessageBox("开启安全模式", 300);
        }
        PacketProcess.getInstance().createPacket(1010, new MyInteger(0),
                new MyInteger(EntityManager.s_pUser.getID()), new MyShort(0), new MyShort((short) 0),
                new MyShort((short) 0), new MyInteger(attackActionMode), new MyShort(96));
    }

    public int getActionlen() {
        return actionBase.size();
    }

    /**
     * Revives with hp: curHP is clamped to maxHP, while the info slot receives hp unclamped. The
     * slot is 10 for users and type-2 non-pets, 22 for type 64, 6 for type 4, and 0 otherwise. At
     * full HP the queue becomes a single idle code.
     */
    public void fuhuo(int hp) {
        this.obj.curHP = hp;
        int type = 0;
        if (this.obj.maxHP < this.obj.curHP) {
            this.obj.curHP = this.obj.maxHP;
        }
        if (this.obj instanceof User) {
            type = 10;
        } else if (this.obj.GetObjType() == 64) {
            type = 22;
        } else if (this.obj.GetObjType() == 4) {
            type = 6;
        } else if (!(this.obj instanceof Pet) && this.obj.GetObjType() == 2) {
            type = 10;
        }
        ((MyDataType) this.obj.m_InfoData.elementAt(type)).setType(hp);
        obj.delghost();
        if (this.obj.curHP == this.obj.maxHP) {
            delAllAction();
            addactiontype(NORMAL_ACTION);
        }
        MapEx.getInstance().updateDrawVec_Object(this.obj, false, false);
    }

    /**
     * Returns the key facing from obj toward screen point (x, y), snapped to its tile. obj at
     * (200, 200) with tile (10, 14) gives tdx 0 and tdy -80, so direction 0 and KEY_VALUE[5].
     * Equal offsets keep direction 0.
     */
    public int getMapObjDir(MapObject obj, int x, int y) {
        int dir = 0;
        Node playerArri = MapEx.getInstance().point2Index(x, y);
        int tdx = obj.x - playerArri.x * 20, tdy = obj.y - playerArri.y * 20;
        dir = (Math.abs(tdx) < Math.abs(tdy) && tdy > 0) ? 2 : (Math.abs(tdx) < Math.abs(tdy) && tdy < 0) ? 0
                : (tdx > 0 && Math.abs(tdx) > Math.abs(tdy)) ? 3 : (tdx < 0 && Math.abs(tdx) > Math.abs(tdy)) ? 1 : dir;
        return getMapobjKEY(dir);
    }

    /**
     * Key to direction: the four cardinal keys give 0 to 3, diagonals 10002, 10003, 10000 and
     * 10001 give 4 to 7, and anything else -1; getMapobjKEY is the inverse and returns 0 for
     * unknown directions.
     */
    public byte getMapobjDir(int nkey) {
        byte dir;
        if (nkey == Const.KEY_VALUE[5]) {
            dir = 0;
        } else if (nkey == Const.KEY_VALUE[4]) {
            dir = 2;
        } else if (nkey == Const.KEY_VALUE[2]) {
            dir = 3;
        } else if (nkey == Const.KEY_VALUE[3]) {
            dir = 1;
        } else if (nkey == 10002) {
            dir = 4;
        } else if (nkey == 10003) {
            dir = 5;
        } else if (nkey == 10000) {
            dir = 6;
        } else if (nkey == 10001) {
            dir = 7;
        } else {
            dir = -1;
        }
        return dir;
    }

    public int getMapobjKEY(int dir) {
        return dir == 0 ? (int) Const.KEY_VALUE[5]
                : dir == 2 ? (int) Const.KEY_VALUE[4]
                : dir == 3 ? (int) Const.KEY_VALUE[2]
                : dir == 1 ? (int) Const.KEY_VALUE[3]
                : dir == 4 ? 10002 : dir == 5 ? 10003 : dir == 6 ? 10000 : dir == 7 ? 10001 : 0;
    }

    /**
     * Starts a knockback or dash on object from a packed destination: value 12340567 gives
     * repeldpx 1234 and repeldpy 567, and each step is a quarter of the offset from
     * Utils.getrepel, so 80 becomes 20.
     */
    public void repelattack(int value, int usort, MapObject object, int ttype, int actionbit, int[] magicinfo) {
        object.actionMan.repeldpx = (short) (value / 10000);
        object.actionMan.repeldpy = (short) (value % 10000);
        if (ttype == 11) {
            object.nextpx = object.actionMan.repeldpx;
            object.nextpy = object.actionMan.repeldpy;
        }
        short[] data = Utils.getrepel(object, repeldpx, repeldpy);
        byte tTi = 4;
        object.actionMan.repeldx = (short) (data[0] / tTi);
        object.actionMan.repeldy = (short) (data[1] / tTi);
        object.actionMan.repeldir = data[2];
        // Type 10 knocks back: path walking stops, sorts 1801 and 1810 also hold the target 150 ms
        // through CLIENT_NULLRUN_ACTION, and REPEL_ATTACK_ACTION goes to index 1 for users and to
        // the head for others.
        if (ttype == 10) {
            object.actionMan.delaction(SENDWALK_ACTION);
            object.actionMan.m_ucBackMapX = object.m_ucmapX;
            object.actionMan.m_ucBackMapY = object.m_ucmapY;
            if (usort == 1801 || usort == 1810) {
                object.actionMan.runTime = System.currentTimeMillis();
                object.actionMan.insertaction(CLIENT_NULLRUN_ACTION, 0);
            }
            if (object instanceof User) {
                object.actionMan.insertaction(REPEL_ATTACK_ACTION, 1);
            } else {
                object.actionMan.insertaction(REPEL_ATTACK_ACTION, 0);
            }
        } else if (ttype == 11) {
            if (usort == 1803) {
                if (object.actionMan.repeldx < 0) {
                    object.direct = 3;
                } else if (object.actionMan.repeldx > 0) {
                    object.direct = 1;
                } else if (object.actionMan.repeldy > 0) {
                    object.direct = 0;
                } else if (object.actionMan.repeldy < 0) {
                    object.direct = 2;
                }
                if (!(object instanceof User))
                    object.setSword();
                setSrowdDir(object, (byte) 3);
                object.actionMan.insertaction(CLIENT_REPEL_ATTACK_ACTION, 0);
                int index = getSkillActionDataIndex(actionbit, GUIDE_NUM);
                if (index != -1) {
                    if (index < magicinfo.length) {
                        if (magicinfo[index] == 0) {
                            object.addStatusLeffectpak(6, 0, (short) 6);
                        }
                    }
                }
            } else {
                // Other type-11 sorts dash: users append the code, and other objects put it at the
                // head unless already dashing.
                if (object instanceof User) {
                    object.actionMan.addactiontype(CLIENT_DASH_ATTACK_ACTION);
                } else {
                    if (!object.actionMan.isoneaction(CLIENT_DASH_ATTACK_ACTION))
                        object.actionMan.insertaction(CLIENT_DASH_ATTACK_ACTION, 0);

                }
            }
        }
    }

    /**
     * Reports a tick's targets in one packet: 1022, 7, caster id, and target id (the caster for
     * 1803). Then come the skill id, the count, and for each target its id and knockback
     * destination. A position and guidenum close the packet. At most 40 targets fit, and sort is
     * set from the record.
     */
    public void sendcollectMapobj(Vector vecPak) {
        int len;
        if (vecPak != null) {
            len = vecPak.size();
        } else {
            len = Utils.temppak.size();
        }
        if (len > 40) {
            len = 40;
        }
        // Size is 3 per target plus 9: three targets give 18 slots, namely 6 header, 9 target and
        // 3 trailing.
        MyDataType[] data = new MyDataType[(len * 3) + 9];
        data[0] = new MyDataType((short) 1022);
        data[1] = new MyDataType((short) 7);
        data[2] = new MyDataType(obj.getID());
        int byid = byattackobj == null
                ? 0 : byattackobj.getID();
        data[3] = new MyDataType(byid);
        if (magicinfo != null) {
            if (magicinfo[7].getData() == 1803) {
                data[3] = new MyDataType(obj.getID());
            }
        }
        // Sort 1801 with no target cancels the skill instead of sending.
        if (byid == 0 && magicinfo[7].getData() == 1801) {
            stopskill();
        } else {
            // A non-user target becomes the lock.
            if (!(byattackobj instanceof User))
                MapObject.Lockobj = byattackobj;
            data[4] = new MyDataType(magicinfo[1].getData());
            data[5] = new MyDataType((byte) len);
            int index = 6;

            short userX = 0;
            short userY = 0;
            for (int i = 0; i < len; i++) {
                MapObject o;
                if (vecPak != null) {
                    o = (MapObject) vecPak.elementAt(i);
                } else {
                    o = (MapObject) Utils.temppak.elementAt(i);
                }
                data[index++] = new MyDataType(o.getID());
                data[index++] = new MyDataType(o.actionMan.repeldpx);
                data[index++] = new MyDataType(o.actionMan.repeldpy);
                // The trailing position is the last listed target's tile in pixels, or for 1803
                // the player's nextpx and nextpy.
                if (magicinfo[7].getData() != 1803) {/*切换阵型不使用修改坐标*/
                    userX = (short) (o.m_ucmapX * 20);
                    userY = (short) (o.m_ucmapY * 20);
                }
            }
            if (magicinfo[7].getData() == 1803) {
                userX = EntityManager.s_pUser.nextpx;
                userY = EntityManager.s_pUser.nextpy;
            }
            data[index++] = new MyDataType(userX);
            data[index++] = new MyDataType(userY);
            data[index++] = new MyDataType((byte) guidenum);
            sort = magicinfo[7].getData();
            PacketProcess.getInstance().createPacekt(data);
            EntityManager.s_pUser.stopskill = 0;
        }
    }

    /**
     * A user sends its revival choice type (trailing short 148); any object then shows the death
     * pose and is marked idle.
     */
    public void reliveSend(int type) {
        if (obj instanceof User) {
            PacketProcess.getInstance().createPacket(1010, new MyInteger(0),
                    new MyInteger(EntityManager.s_pUser.getID()), new MyShort(0), new MyShort((short) 0),
                    new MyShort((short) 0),
                    new MyInteger(type),
                    new MyShort((short) 148));
        }
        deathAction();
        isstop = true;
    }

    /**
     * Resets skill and path state after an action. An unfinished 1800 or 1803 channel without
     * player effect bit 0x20 instead puts CLIENT_SINING_ACTION at the head and keeps everything.
     * Sort 1800 keeps its counters and record until the channel finishes, and other sorts zero the
     * counters at once.
     */
    public void del() {
        if ((magicinfo != null && guidenum != guideTnum) && ((EntityManager.s_pUser.getEffect() & 0x20) == 0)
                && (magicinfo[7].getData() == 1800 || magicinfo[7].getData() == 1803)) {
            insertaction(CLIENT_SINING_ACTION, 0);
            return;
        } else {
            if (magicinfo != null) {
                if (magicinfo[7].getData() >= 1800 && magicinfo[7].getData() < 1900) {
                    EntityManager.s_pUser.delStatusleddect(2);
                }
            }
        }

        if (!isNewAction(S_SKILL_ATTACK_ACTION) && !isNewAction(SINING_ACTION)) {
            isoneaction(SINING_ACTION);
        }
        magicinfo_action_data = null;
        magicinfo_actionBit = 0;
        isSendsining = false;

        if (sort == 1800) {
            if (guidenum >= guideTnum) {
                guidenum = 0;
                guideTnum = 0;
                magicinfo = null;
            }
        } else {
            guidenum = 0;
            guideTnum = 0;
        }
        // Both the object's own path and, for users, the shared Business.m_findPathVec are
        // discarded.
        if (obj.vecFindRoad != null) {
            obj.vecFindRoad.removeAllElements();
            obj.vecFindRoad = null;
        }
        if (obj instanceof User && Business.m_findPathVec != null) {
            Business.m_findPathVec.removeAllElements();
            Business.m_findPathVec = null;
        }
        isAutoMove = false;
    }

    /**
     * Handles this object's death: ends player auto-attack and closes screens, and stops the
     * player's pet if it targets this object. It cancels the skill and queues KNOCKDOWN, PLAY and
     * SKLL codes in that order; type-4 objects also get effect 762200.
     */
    public void sendDeath() {
        if (obj instanceof User) {
            EntityManager.s_pUser.byKillTime = System.currentTimeMillis();
            if (EntityManager.s_pUser.isautoattack) {
                EntityManager.s_pUser.isautoattack = false;
            }
            this.ismove = true;
            CtrlManager.getInstance().closeAllScreen(3);
        }
        Pet pet = EntityManager.s_pUser.m_showPet;
        if (pet != null && pet.byobj != null && pet.byobj == obj) {
            pet.stopAction();
        }
        stopskill();
        delaction();
        del();
        obj.delStatusleddect(4);
        addactiontype(KNOCKDOWN_ACTION);
        addactiontype(PLAY_ACTION);
        setkill();
        if (obj.GetObjType() == 4) {
            setmapobjeffect(obj, 762200);
        }
        if (Business.getBusiness().isGuide && obj instanceof User) {
            Business.getBusiness().forcedStopShowBar();
        }
    }

    /**
     * A user reports its death choice (trailing short 154) and marks issenddeath for the resend in
     * update(); the head code is removed in every case.
     */
    public void deathSend() {
        if (obj instanceof User) {
            PacketProcess.getInstance().createPacket(1010, new MyInteger(0), new MyInteger(EntityManager.s_pUser.getID()),
                    new MyShort(0), new MyShort((short) 0), new MyShort((short) 0), new MyInteger(attackActionMode),
                    new MyShort((short) 154));
            issenddeath = true;
        }

        actionBase.removeElementAt(0);
    }

    /**
     * Appends SKLL_ACTION, which update() holds at the head once it gets there.
     */
    public void setkill() {
        addactiontype(SKLL_ACTION);
    }

    /**
     * Applies the effect word: slot 2 of m_InfoData for type 64, getEffect for type 1, and 0
     * otherwise. With bit 8 set and no countdown running, the object loses focus, a dead one
     * becomes a ghost with an empty queue, and a user starts the revive timer.
     */
    public void setkeepeffectType() {
        int gost = 0;
        if (obj.GetObjType() == 64) {
            gost = ((MyDataType) obj.m_InfoData.elementAt(2)).getData();
        } else if (obj.GetObjType() == 1) {
            gost = ((User) obj).getEffect();
        }
        if ((gost & 8) != 0 && !GameScreen.timeDownFlag) {
            if (MapObject.focusedMapObj == obj) {
                MapObject.focusedMapObj = null;
                MapObject.Lockobj = null;
            }
            if (obj.GetObjType() == 1 || obj.GetObjType() == 64) {
                if (obj.getLife() == 0) {
                    obj.setghost();
                    this.actionBase.removeAllElements();
                    magicinfo = null;
                }
            }
            MapEx.getInstance().updateDrawVec_Object(obj, false, false);
            isDeath = false;
            if (obj instanceof User) {
                GameScreen gs = (GameScreen) CtrlManager.getInstance().QueryCustomScreen(3);
                GameScreen.fuhuoTime = System.currentTimeMillis();
                if (gs != null) {
                    gs.skllEditBox();
                }
            }
        } else {
            // Without bit 8 or while the countdown flag is set, the ghost is removed and both the
            // countdown and death report flags reset.
            obj.delghost();
            GameScreen.timeDownFlag = false;
            issenddeath = false;
        }
    }

    /**
     * True only when isStatusLeffectbool holds for all four codes 4091 to 4094.
     */
    public boolean isAction() {
        boolean b1 = obj.isStatusLeffectbool(4091);
        boolean b2 = obj.isStatusLeffectbool(4092);
        boolean b3 = obj.isStatusLeffectbool(4094);
        boolean b4 = obj.isStatusLeffectbool(4093);
        return b1 && b2 && b3 && b4;
    }
}
