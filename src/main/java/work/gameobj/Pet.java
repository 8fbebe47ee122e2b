/*
 * Represents a pet on the map, built from an indexed info vector and drawn with two effect
 * sprites, a body and a name whose visibility depends on GameScreen's show mode. While the owning
 * user moves, updateFrame drives a small state machine in actiontype. The pet jumps back when it
 * is far behind, chases when moderately behind, and otherwise picks a target from mapObjAttackList
 * or from the user's own targets and attacks it on a timer. byobj, trackMoveObj and the goal cell
 * px1/py1 are shared between updateFrame, moveT and the add/remove methods, and the static
 * tempmapobj is shared by all pets.
 */
package work.gameobj;

import base.draw.ISpriteEx;
import base.tool.Utils;
import base.utils.MyByte;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.ImagePointer;
import work.business.Business;
import work.business.BusinessOne;
import work.business.PacketProcess;
import work.map.MapEx;
import work.uclwmain.uc.GameScreen;

public class Pet extends MapObject {

    /**
     * Set through ownerIsInTeam; a leading pet reads it from its followPet in setMapPosition to
     * decide whether that follower copies its position.
     */
    private boolean isInATeam = false;

    private long DeadTime;

    /**
     * When set and not in a team, every setMapPosition on this pet pushes its cell and direction
     * to this follower.
     */
    public Pet followPet = null;

    /**
     * Captured from EntityManager.s_pUser when the pet is constructed, so it keeps that reference
     * even if the static changes; some branches below read EntityManager.s_pUser directly instead.
     */
    public User user = EntityManager.s_pUser;
    /**
     * Object last passed to moveT; AUTO_MOVE compares its current cell against px1/py1 to decide
     * whether to re-path.
     */
    public MapObject trackMoveObj = null;
    /**
     * updateFrame switches on actiontype, not on this field; stopAction sets it to STANDBY.
     */
    public byte pettype = MOVE_TYPE;
    /**
     * Minimum milliseconds between attacks; compared with attacktime, the timestamp of the last
     * attack started in ATTACK_TYPE.
     */
    public int ucattacktime = 3000;
    public long attacktime;
    /**
     * Candidate targets, kept free of duplicates by addOBJlist, pruned by switchliveObj and
     * cleared whenever the pet jumps or a rejected object is offered.
     */
    public Vector mapObjAttackList = new Vector();
    public Vector tempmapObjAttackList = new Vector();

    public BusinessOne m_BusinessOne;

    /**
     * Shared star image; drawStar selects its frame from the star level.
     */
    public static ImagePointer m_StarImg;

    /**
     * Divisor turning a score into a star level, e.g. a score of 35000 gives 35000 / 10000 = 3
     * stars.
     */
    public static short STAR_COEFFICIENT = 10000;

    /**
     * Set true by addttackMapobj when the list holds at most one object after the add.
     */
    public boolean isSwitchAttackobj = false;

    /**
     * Starts at position 0,0 with object type 2 and an empty info vector of capacity 30; the look
     * face and icon go to the superclass.
     */
    public Pet(int nID, int nOwnerID, int nLookFace, int nPetScore, int nIocn) {
        super(0, 0, (byte) 0, nLookFace, 0, nIocn);

        m_ID = nID;
        m_ObjType = 2;
        m_InfoData = new Vector(30);

        nameColor = Const.colorValArray[0];
        nameBakColor = 0;

        //设置光效
        s_petEffects = Utils.getPetEffects(nPetScore, 0);
        // Mode 0 and mode 1 sprites for the same score; draw paints the first and then the second
        // under the body.
        s_petBodyEffects = Utils.getPetEffects(nPetScore, 1);
    }

    @Override
    public void draw(Graphics g) {
        int screenX = MapEx.getInstance().worldtoscreenPosX(x);
        // Terrain height at the pet's cell is subtracted so the pet stands on raised ground.
        int screenY = MapEx.getInstance().worldtoscreenPosY(y)
                - MapEx.getInstance().getHeight(m_ucmapX, m_ucmapY);

        // The name sits 40 pixels plus one small-font line above the feet.
        int temscreenY = screenY - 40 - Const.fontSmall.getHeight();

        // Effects and body are painted only in show type 4 with the show flag set, in show types
        // below 2, or for the local user's own pet; the name below is decided separately.
        if ((GameScreen.m_ShowType == 4 && GameScreen.m_ShowIndex) || GameScreen.m_ShowType < 2 || this.getOwnerID() == EntityManager.s_pUser.getID()) {

            if (s_petEffects != null) {
                s_petEffects.paint(screenX, screenY, g);
                // Each draw call advances the sprite animation by a fixed 100 ms, regardless of
                // real elapsed time.
                s_petEffects.nextActionFrame(100);
            }

            if (s_petBodyEffects != null) {
                s_petBodyEffects.paint(screenX, screenY, g);
                s_petBodyEffects.nextActionFrame(100);
            }

            // 身体
            super.drawObject(g, screenX, screenY);
        }

        // 其它宠物都用自己的名称遮罩就处理了.
        if (null != pBody && pBody.isDefaultBody) {
            super.drawName(g, screenX, temscreenY);
        } else {
            if (GameScreen.m_ShowType == 1 || GameScreen.m_ShowType == 3) {
                if (this.getOwnerID() == EntityManager.s_pUser.getID()) {
                    super.drawName(g, screenX, temscreenY);
                } else {
                    if (null == pBody)
                        super.drawName(g, screenX, temscreenY);
                }
            } else
                super.drawName(g, screenX, temscreenY);
        }

        drawBool(g);
        updateEffect(g);
    }

    /**
     * Draws nothing for levels 0 or 1 or without an image; the frame is level / 2 capped at 9, so
     * level 7 uses frame 3 and level 25 uses frame 9. Two-digit levels shift the number 16 pixels
     * left instead of 8.
     */
    public void drawStar(Graphics g, int screenX, int screenY) {
        int StarLevel = getStarLevel();
        if (StarLevel <= 1 || m_StarImg == null)
            return;
        int level;
        if ((StarLevel / 2) > 9)
            level = 9;
        else
            level = (StarLevel / 2);

        m_StarImg.setIndex(level);
        m_StarImg.draw(g, screenX, screenY, 0);
        Utils.drawStringWithBorder2(g, Integer.toString(StarLevel), screenX - (StarLevel > 9 ? 16 : 8), screenY, Const.fontSmall, Const.colorValArray[6], nameBakColor);
    }

    public void SetPetDeadTime(long Time) {
        DeadTime = Time;
    }

    public long getDeadTime() {
        return DeadTime;
    }

    @Override
    public int getID() {
        return getIntParamAt(_EUDEMONINFO_ID_INT);
    }

    @Override
    public String getName() {
        return getStringParamAt(3);
    }

    /**
     * The local user's own pet uses the prestige value at index 9, other pets the value at index
     * 4; both are divided by STAR_COEFFICIENT, so 25000 gives level 2.
     */
    public int getStarLevel() {
        if (this.getOwnerID() == EntityManager.s_pUser.getID())
            return (getPetEffectsScore() / STAR_COEFFICIENT);
        else {
            return (getIntParamAt(4) / STAR_COEFFICIENT);
        }
    }

    public int getPetEffectsScore() {
        int PetScore = getIntParamAt(_EUDEMONINFO_PRESTIGE);
        return PetScore;
    }

    /**
     * Returns the index 8 value as decimal text, or an empty string when it is zero.
     */
    public String getBrand() {
        int effec = getIntParamAt(8);
        if (effec != 0) {
            return effec + "";
        } else {
            return "";
        }
    }

    @Override
    public int getLookFace() {
        return getIntParamAt(1);
    }

    @Override
    public short getLevel() {
        return getShortParamAt(_EUDEMONINFO_LEVEL_SHORT);
    }

    public int getFightFlag() {
        return getIntParamAt(5);
    }

    public int getOwnerID() {
        return getIntParamAt(2);
    }

    /**
     * Reads the short at the index held by _EUDEMONINFO_MAXHP, which is 10.
     */
    public short getEudemonType() {
        return getShortParamAt(_EUDEMONINFO_MAXHP);
    }

    @Override
    public void setMapPosition(int nMapX, int nMapY) {
        // The superclass updates m_ucmapX/m_ucmapY first, so the follower receives the new cell.
        super.setMapPosition(nMapX, nMapY);
        if (followPet != null && followPet.isOwnerInTeam() == false) {
            followPet.FollowPosition_SetTo(m_ucmapX, m_ucmapY,
                    direct, 3);
        }
    }

    public int getiocn() {
        return getIntParamAt(14);
    }

    public void ownerIsInTeam(boolean isTeam) {
        isInATeam = isTeam;
    }

    public boolean isOwnerInTeam() {
        return isInATeam;
    }

    @Override
    public boolean checkmove(byte mapX, boolean bChgDir, int screenX, int screenY) {
        return super.checkmove(mapX, bChgDir, screenX, screenY);
    }

    /**
     * Index constants into the per-pet info; the getters above use some of these and some literal
     * indices.
     */
    public static final byte _EUDEMONINFO_ID_INT = 0;///角色ID（整型）
    public static final byte _EUDEMONINFO_OWNER_ID_INT = 1; //所属角色ID（整型）
    public static final byte _EUDEMONINFO_LOOKFACE_INT = 2; //外貌（整型）
    public static final byte _EUDEMONINFO_EFFECT = 3; // 宠物分支
    public static final byte _EUDEMONINFO_LEVEL_SHORT = 4;//等级（short 类型）
    public static final byte _EUDEMONINFO_POSX = 5;		//地图上的横坐标
    public static final byte _EUDEMONINFO_POSY = 6;        //地图上的纵坐标
    public static final byte _EUDEMONINFO_DIR = 7;
    public static final byte _EUDEMONINFO_NAME_STRING = 8;		//名字
    public static final byte _EUDEMONINFO_PRESTIGE = 9;//星级（整型）
    public static final byte _EUDEMONINFO_MAXHP = 10; //宠物类型 4贪吃 3 肉牌 2远程  1 近程
    public static final byte _EUDEMONINFO_LIFE_INT = 10;
    public static final byte _EUDEMONINFO_MAXMP = 12;
    /**
     * 忠诚度（int类型，在0-100有效）
     */
    public static final byte _EUDEMONINFO_MAX_LIFE_INT = 11;

    public static final byte _EUDEMONINFO_VERSION = 14;
    public static final byte _EUDEMONINFO_CURHP = 9;

    public static final byte _EUDEMONINFO_CURMP = 11;
    /**
     * 活力（int类型，在0-100有效）
     */
    public static final byte _EUDEMONINFO_MANA_INT = 12;

    public static final byte _EUDEMONINFO_SCORE = 15;

    public static final byte _EUDEMONINFO_MAX_MANA_INT = 13; //最大活力
    // 宠物移动类型
    public static final byte MOVE_TYPE = 1;
    /**
     * Values for actiontype. updateFrame has cases for SWITCH_OBJ, ATTACK_TYPE, PLAY_ACTION,
     * STOP_MOVE, AUTO_MOVE, STANDBY and ATTACK_MOVE_TYPE.
     */
    public static final byte SWITCH_OBJ = 11;
    public static final byte ATTACK_TYPE = 2;
    public static final byte DEATH_TYPE = 4;
    public static final byte S_SKILL_ATTACK_ACTION = 3;

    //人物移动中宠物移动类型。
    public static final byte STANDBY = 5;//站立不动
    public static final byte STOP_MOVE = 6;//跟随
    public static final byte AUTO_MOVE = 7;//快速追赶人物
    public static final byte ATTACK_MOVE_TYPE = 8;
    public static final byte PLAY_ACTION = 9;
    public static final byte WAIT_JUMP = 10;//马上跳转到人物身边  

    byte actiontype = SWITCH_OBJ;

    /**
     * The eight neighbouring cell offsets, tried in this order by moveT when the preferred goal
     * cell is blocked.
     */
    byte[][] petaction = {{-1, -1}, {0, -1}, {1, -1}, {-1, 0}, {1, 0}, {-1, 1}, {0, 1}, {1, 1}};
    /**
     * Current attack target; ATTACK_TYPE only attacks it when it is not a User.
     */
    public MapObject byobj;

    /**
     * Targets taken from the user's own fights, filled by addmyuserattackmapobj for types 3, 1 and
     * 2; actionObjtype records which slot byobj came from so delattack clears the matching one.
     */
    public MapObject myuserattackbyobj;
    public MapObject myuserattackbyobj1;
    public MapObject myuserattackbyobj2;

    /**
     * Goal cell chosen by the last moveT call.
     */
    int px1 = 0, py1 = 0;
    byte actionObjtype = 0;

    /**
     * Does nothing beyond the superclass unless the user is moving. ispx is the cell distance to
     * the user: over 10 cells triggers a jump back when allowed, 6 to 10 cells starts one chase of
     * the user, and the state switch then runs in the same frame.
     */
    @Override
    public void updateFrame(int elapsedTime) {
        super.updateFrame(elapsedTime);

        int ispx = validDistance(this, user);
        if (user.actionMan.ismove) {
            if (ispx > 10) {

                if (((getEffect() & 0x1000) == 0) && actionMan.isAction()) {
                    mapObjAttackList.removeAllElements();
                    setjump();
                    actiontype = SWITCH_OBJ;
                }
            } else if (ispx > 5) {
                if (actiontype != AUTO_MOVE) {
                    delattack();
                    moveT(user);
                    actiontype = AUTO_MOVE; //追赶宠物。
                }
            }
            //宠物攻击范围；
            int eudemonRange = ((MyByte) m_InfoData.elementAt(12)).getData();

            switch (actiontype) {
                case SWITCH_OBJ:

                    // Removes dead or vanished entries before choosing a target.
                    switchliveObj();

                    if (mapObjAttackList.size() > 0) {

                        // When a non-user target dies, it is removed and its slot cleared, then
                        // the user's own targets are tried in the order type 3, type 1, type 2.
                        if (byobj != null && !(byobj instanceof User)) {
                            if (byobj.getLife() == 0) {
                                if (byobj.m_ObjType != 0) {
                                    mapObjAttackList.removeElement(byobj);
                                    delattack();

                                    //攻击主角攻击过的npc
                                    if (myuserattackbyobj != null) {
                                        byobj = myuserattackbyobj;
                                        actionObjtype = 3;
                                    }
                                    //攻击主角攻击了其他人
                                    else if (myuserattackbyobj1 != null) {
                                        byobj = myuserattackbyobj1;
                                        actionObjtype = 1;
                                    } else if (myuserattackbyobj2 != null) {
                                        byobj = myuserattackbyobj2;
                                        actionObjtype = 2;
                                    }
                                }
                            }
                        }

                        // With no fallback, the next candidate comes from getattackmapobj's
                        // distance rings.
                        if (byobj == null) byobj = getattackmapobj();
                        // In range switches to attacking; out of range chases unless action 24 is
                        // a new action; no candidate at all makes the pet chase the user.
                        if (byobj != null && validDistance(this, byobj) < eudemonRange) {
                            actiontype = ATTACK_TYPE;
                            trackMoveObj = byobj;
                        } else if (byobj != null) {
                            if (!actionMan.isNewAction(24)) {
                                moveT(byobj);
                                actiontype = AUTO_MOVE;
                                trackMoveObj = byobj;
                            }
                        } else {
                            moveT(EntityManager.s_pUser); //追赶宠物。
                            actiontype = AUTO_MOVE;
                        }
                    } else {
                        byobj = null;
                        if (byobj == null) {
                            // Pet coordinates become cells by dividing by 20, e.g. x = 100 gives
                            // cell 5; with the user at cell 7 the gap is 2, which is more than 1,
                            // so the pet chases.
                            int selfX = x / 20;
                            int selfY = y / 20;
                            int tempX = Math.abs((selfX - user.m_ucmapX));
                            int tempY = Math.abs((selfY - user.m_ucmapY));
                            if (tempX > 1 || tempY > 1) {
                                moveT(user); //追赶宠物。
                                actiontype = AUTO_MOVE;
                            }
                        }
                    }

                    break;
                case ATTACK_TYPE:

                    if (byobj != null && !(byobj instanceof User)) {
                        // Attacks continue only while the target is within 6 cells of the user and
                        // has HP; otherwise a new target is chosen.
                        if (validDistance(user, byobj) <= 6 && byobj.curHP != 0) {


                            if (validDistance(this, byobj) > eudemonRange) {
                                if (!actionMan.isNewAction(24)) {
                                    moveT(byobj);
                                    actiontype = AUTO_MOVE;
                                }
                            } else if (System.currentTimeMillis() - attacktime > ucattacktime) {
                                attacktime = System.currentTimeMillis();
                                // Clears queued actions, starts the attack on the target, queues
                                // actions 11 and 23, then waits in PLAY_ACTION until the animation
                                // ends.
                                actionMan.del();
                                actionMan.attackAction_mode(byobj);
                                actionMan.addactiontype(11);
                                actionMan.addactiontype(23);
                                actiontype = PLAY_ACTION;
                            }
                        } else {
                            actiontype = SWITCH_OBJ;
                        }
                    } else {
                        actiontype = SWITCH_OBJ;
                    }
                    break;
                case PLAY_ACTION:
                    // On the last frame the state returns to ATTACK_TYPE for the next cooldown
                    // check.
                    if (pBody.getCurActionFrame() >= (pBody.getCurActionLen() - 1)) {
                        actiontype = ATTACK_TYPE;
                    }

                    break;
                case STOP_MOVE:
                    actionMan.stopMove(0);
                    break;
                case AUTO_MOVE:

                    // Without a path the state falls back to SWITCH_OBJ, but the checks below
                    // still run in this frame and may override it.
                    if (vecFindRoad == null) {
                        actiontype = SWITCH_OBJ;
                    }
                    // Once within range the movement is cancelled and the pet attacks.
                    if (byobj != null && validDistance(this, byobj) <= eudemonRange) {
                        actionMan.delaction();
                        actionMan.del();
                        actionMan.normalaction();
                        actiontype = ATTACK_TYPE;
                        break;
                    }

                    // A User target is re-pathed when its x cell has moved more than 2 from px1;
                    // otherwise any tracked target is re-pathed when its y cell has moved more
                    // than 2 from py1.
                    if (trackMoveObj != null && trackMoveObj instanceof User && Math.abs(trackMoveObj.m_ucmapX - px1) > 2) {
                        moveT(trackMoveObj);
                    } else if (trackMoveObj != null && Math.abs(trackMoveObj.m_ucmapY - py1) > 2) {
                        moveT(trackMoveObj);
                    }
                    break;
                case STANDBY:
                    // Tracking something other than the user while more than 5 cells from the user
                    // empties the candidate list.
                    if (trackMoveObj != user && ispx > 5) {
                        mapObjAttackList.removeAllElements();
                        break;
                    }
                    // With a target and more than 10 cells away the pet jumps back when allowed;
                    // otherwise the target is dropped.
                    if (ispx <= 1 || byobj != null) {
                        if (ispx > 10) {
                            if (((getEffect() & 0x1000) == 0) && actionMan.isAction()) {

                                setjump();
                            }
                        } else byobj = null;
                    }
                    break;
                case ATTACK_MOVE_TYPE:
                    if (trackMoveObj != user && ispx > 5) {
                        mapObjAttackList.removeAllElements();
                        break;
                    }
                    moveT(byobj);
                    break;
            }
        }
    }

    /**
     * Clears the target and the slot named by actionObjtype; any value other than 3 or 1,
     * including the initial 0, clears the type 2 slot.
     */
    public void delattack() {
        byobj = null;
        if (actionObjtype == 3) {
            myuserattackbyobj = null;
        } else if (actionObjtype == 1) {

            myuserattackbyobj1 = null;
        } else {

            myuserattackbyobj2 = null;
        }
    }

    @Override
    public int getEffect() {
        if (EntityManager.m_fightEudemonInfo == null || 4 >= EntityManager.m_fightEudemonInfo.length) return 0;
        return EntityManager.m_fightEudemonInfo[4].getData();
    }

    /**
     * Chebyshev distance in 20-unit cells, e.g. (45,130) and (110,60) give cells (2,6) and (5,3),
     * so max(3,3) = 3.
     */
    public static int validDistance(MapObject posThis, MapObject posThat) {
        int rX = posThis.x / 20 - posThat.x / 20;
        rX = Math.abs(rX);

        int rY = posThis.y / 20 - posThat.y / 20;
        rY = Math.abs(rY);

        return Math.max(rX, rY);
    }

    /**
     * Same cell distance computed from raw coordinates.
     */
    public static int validDistance(int sX, int sY, int dx, int dy) {
        int rX = sX / 20 - dx / 20;
        rX = Math.abs(rX);

        int rY = sY / 20 - dy / 20;
        rY = Math.abs(rY);

        return Math.max(rX, rY);
    }

    /**
     * Acts only while effect bit 0x1000 is clear and an action can start. The goal is the cell one
     * step from the target chosen by the user's direction: 0 moves y by -1, 2 by +1, 3 moves x by
     * +1, 1 by -1; e.g. target (10,10) with direction 3 gives (11,10).
     */
    public void moveT(MapObject obj) {
        if (((getEffect() & 0x1000) == 0) && actionMan.isAction()) {
            trackMoveObj = obj;
            px1 = 0;
            py1 = 0;

            if (user.direct == 0) {
                py1 = -1;
            } else if (user.direct == 2) py1 = 1;
            else if (user.direct == 3) px1 = 1;
            else if (user.direct == 1) px1 = -1;
            px1 = obj.m_ucmapX + px1;
            py1 = obj.m_ucmapY + py1;

            // A blocked goal is replaced by the first free neighbour in petaction order; when
            // every neighbour is blocked the loop ends with the original blocked cell, so the
            // target's own cell is used.
            if (MapEx.getInstance().isBlock(px1, py1)) {
                int indexTemp;
                for (indexTemp = 0; indexTemp < petaction.length; indexTemp++) {
                    byte[] tem = petaction[indexTemp];
                    if (!MapEx.getInstance().isBlock(obj.m_ucmapX + tem[0], obj.m_ucmapY + tem[1])) {
                        px1 = obj.m_ucmapX + tem[0];
                        py1 = obj.m_ucmapY + tem[1];
                        break;
                    }
                }

                if (indexTemp == petaction.length && MapEx.getInstance().isBlock(px1, py1)) {
                    px1 = obj.m_ucmapX;
                    py1 = obj.m_ucmapY;
                }
            }

            // Queued actions are cleared before the new path target so an old movement does not
            // continue.
            actionMan.delaction();
            setTarget((byte) px1, (byte) py1, false);
        }
    }

    /**
     * An object accepted by Business's focus check is added once and the state resets to
     * SWITCH_OBJ; a rejected or null object empties the whole list instead.
     */
    public void addttackMapobj(MapObject obj) {
        if (obj != null && Business.getBusiness().getEnemyFocusedObj(obj)) {
            addOBJlist(obj);
            if (mapObjAttackList.size() <= 1) {
                isSwitchAttackobj = true;
            }
            actiontype = SWITCH_OBJ;
        } else {
            mapObjAttackList.removeAllElements();
        }
    }

    /**
     * Type 2 always becomes the target. Type 1 fills an empty slot, or replaces the slot's object
     * only when the new one is farther from the user. Type 3 is taken only when there is no
     * current target. Any other case returns without changing state, and a rejected object empties
     * the list.
     */
    public void addmyuserattackmapobj(MapObject myobj, int type) {
        if (myobj != null && Business.getBusiness().getEnemyFocusedObj(myobj)) {

            if (type == 2) {
                myuserattackbyobj2 = myobj;
                byobj = myobj;
                actionObjtype = (byte) type;
            } else if (type == 1) {
                if (myuserattackbyobj1 != null) {
                    int bommon = validDistance(user, myobj);
                    int bbymon1 = validDistance(user, myuserattackbyobj1);
                    if (bommon > bbymon1) {
                        myuserattackbyobj1 = myobj;
                        byobj = myobj;
                    }
                } else {
                    myuserattackbyobj1 = myobj;
                    byobj = myobj;
                }
                actionObjtype = (byte) type;
            } else {
                if (type == 3 && byobj == null) {
                    myuserattackbyobj = myobj;
                    byobj = myobj;
                    actionObjtype = (byte) type;
                } else return;
            }

            actiontype = SWITCH_OBJ;

        } else {
            mapObjAttackList.removeAllElements();
        }
    }

    public void stopAction() {
        pettype = STANDBY;
    }

    /**
     * Asks the server to place the pet at the user's cell with the pet's direction, then drops all
     * candidates and the target.
     */
    public void setjump() {
        sendjump();
        mapObjAttackList.removeAllElements();
        byobj = null;
    }

    public void sendjump() {

        PacketProcess.getInstance().requestjumpatcion(this, user.m_ucmapX, user.m_ucmapY, direct);
    }

    /**
     * Shared by all Pet instances: records targets already handed out so successive
     * getattackmapobj calls rotate through candidates; emptied when a full scan finds none.
     */
    public static Vector tempmapobj = new Vector();

    /**
     * For each threshold in MapEx.scanp in array order, returns the first listed object closer
     * than that threshold to the user, not yet handed out, with effect bit 0x20 clear and a
     * nonzero object type. After the last threshold fails, the handed-out record is cleared and
     * null returned; an empty scanp also gives null.
     */
    public MapObject getattackmapobj() {

        MapObject temobj;
        int maxnum;

        for (int i = 0; i < MapEx.scanp.length; i++) {
            maxnum = MapEx.scanp[i];
            for (int j = 0; j < mapObjAttackList.size(); j++) {
                temobj = (MapObject) mapObjAttackList.elementAt(j);

                // 判定距离，npc不是蓝屏
                if (validDistance(user, temobj) < maxnum && !tempmapobj.contains(temobj) && (temobj.getEffect() & 0x20) == 0 && (temobj.m_ObjType != 0)) {
                    tempmapobj.addElement(temobj);
                    return temobj;
                }
            }
            if (i == MapEx.scanp.length - 1) {
                tempmapobj.removeAllElements();
                return null;
            }
        }
        return null;
    }

    private void addOBJlist(MapObject obj) {
        if (!mapObjAttackList.contains(obj)) {
            mapObjAttackList.addElement(obj);
        }
    }

    public void delattacklist(MapObject obj) {
        mapObjAttackList.removeElement(obj);
    }

    /**
     * Iterates from the end so removals do not shift entries still to be visited; drops nulls,
     * objects that EntityManager.getOtherPlayer cannot find by ID, and objects with zero HP.
     */
    public void switchliveObj() {

        MapObject temobj;
        for (int i = mapObjAttackList.size() - 1; i >= 0; i--) {
            temobj = (MapObject) mapObjAttackList.elementAt(i);
            if (temobj != null) {
                if (EntityManager.getOtherPlayer(temobj.getID()) == null || temobj.curHP == 0) {
                    mapObjAttackList.removeElement(temobj);
                }

            } else {
                mapObjAttackList.removeElement(temobj);
            }
        }
    }

    /**
     * Removes only the first entry with that ID, and clears the target and its slot when that
     * entry was the current target.
     */
    public void dellistobj(int id) {

        MapObject temobj;
        for (int i = 0; i < mapObjAttackList.size(); i++) {
            temobj = (MapObject) mapObjAttackList.elementAt(i);
            if (temobj != null && temobj.getID() == id) {
                mapObjAttackList.removeElement(temobj);
                if (byobj == temobj) {
                    delattack();
                }
                break;
            }
        }
    }

    //以下是有关宠物的光效
    // 宠物光效
    public ISpriteEx s_petEffects;

    // 宠物身体光效
    public ISpriteEx s_petBodyEffects;
}
