package work.business;

import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;
import java.util.Vector;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.OtherPlayer;
import work.gameobj.Pet;
import work.uclwmain.uc.Engine;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.LControlKey;
import work.ui.ScreenBase;
import work.ui.StringList;

/**
 * Team handling shared by the concrete business classes. Team members and applicants are kept as
 * MyDataType arrays in EntityManager vectors, and every server request goes out through
 * PacketProcess.
 */
public abstract class BusinessBase implements LControlKey {

    public Engine m_Engine;

    public long autoAskJoinBeginTime, autoJoinBeginTime;

    public boolean autoAskJoinFirstTimeFlag = true;

    public MyDataType[] giftitemgDB;

// 队伍相关事件处理及方法
    // 队长设置队员操作逻辑
    public void teamMemberMenuCommand(CustomScreen teamCustomScreen) {
        // The same menu index means different entries for a leader and a member, because the
        // member menu lacks the first two leader entries. The branches below therefore compare the
        // chosen text, not the index. Every member entry also appears in leaderMenus, so matching
        // against leaderMenus works for both roles.
        int menuSelected = m_Engine.getMenuSelIndex(10);
        MyDataType[] applierInfo = getTeamListSelectData(teamCustomScreen);
        String[] leaderMenus = {Const.text_str[61], Const.text_str[62], Const.text_str[64], Const.text_str[65], Const.text_str[22],
                Const.text_str[24], "战灵交易", Const.text_str[67]};
        String[] memberMenus = {Const.text_str[64], Const.text_str[65], Const.text_str[22],
                Const.text_str[24], "战灵交易", Const.text_str[67]};
        String selectMenuName;
        if (isAClientTeamLeader()) {
            selectMenuName = leaderMenus[menuSelected];
        } else {
            selectMenuName = memberMenus[menuSelected];
        }
        if (applierInfo != null) {
            int memberID = getTeamMemberID(applierInfo);
            // Picking yourself runs none of the actions and only shows a message box.
            if (memberID != EntityManager.s_pUser.getID()) {
                String teamLeaderName = getTeamMemberName(applierInfo);
                if (selectMenuName.equals(leaderMenus[0])) {
                    StringBuffer sb = Utils.AppendStr(null, Const.other_str[157]);
                    Utils.AppendStr(sb, teamLeaderName);
                    Utils.AppendStr(sb, Const.other_str[286]);
                    CtrlManager.getInstance().EditBox(sb.toString(), "",
                            CtrlManager.idWndtoidCtrl(80) + 1, -1, false, teamCustomScreen, null);
                } else if (selectMenuName.equals(leaderMenus[1])) {
                    StringBuffer sb = Utils.AppendStr(null, Const.other_str[158]);
                    Utils.AppendStr(sb, teamLeaderName);
                    Utils.AppendStr(sb, Const.other_str[285]);
                    CtrlManager.getInstance().EditBox(sb.toString(), "",
                            CtrlManager.idWndtoidCtrl(80) + 2, -1, false, teamCustomScreen, null);
                } else if (selectMenuName.equals(leaderMenus[2])) {
                    PacketProcess.getInstance().createPacket(
                            1608, new MyShort((short) 2),
                            new MyInteger(18000), new MyInteger(memberID));
                } else if (selectMenuName.equals(leaderMenus[3])) { //私聊
                    CustomScreen chatcs = CtrlManager.getInstance().openCtrl(21);
                    BusinessOne.getBusiness().chatPrivate(teamLeaderName, chatcs, 1);
                } else if (selectMenuName.equals(leaderMenus[4])) {
                    if (memberID != EntityManager.s_pUser.getID())
                    {
                        m_Engine.applyFriend(memberID, teamLeaderName);
                    }
                } else if (selectMenuName.equals(leaderMenus[5])) {
                    PacketProcess.getInstance().createPacket(
                            1056, new MyByte((byte) 1),
                            new MyInteger(memberID), new MyByte((byte) 0));
                } else if (leaderMenus[6].equals(selectMenuName)) {
                    PacketProcess.getInstance().createPacket(
                            1056, new MyByte((byte) 1),
                            new MyInteger(memberID), new MyByte((byte) 1));
                } else if (selectMenuName.equals(leaderMenus[7])) {
                    // Nothing is sent here. Only the target id and name are kept in giftitemgDB,
                    // in that order, for later use.
                    giftitemgDB = new MyDataType[2];
                    giftitemgDB[0] = new MyInteger(memberID);		//对方id
                    giftitemgDB[1] = new MyString(teamLeaderName);	//对方名字
                }
            } else {
                CtrlManager.getInstance().MessageBox(Const.other_str[161], 0L);
            }
        }
    }

    /**
     * Each member fills 5 grid cells, so cell 12 belongs to member 2. Returns null when the cell
     * is past the last member.
     */
    public MyDataType[] getTeamListSelectData(CustomScreen teamCustomScreen) { // 获得队伍列表中被选中的成员数据
        int gridSelected = ((Grid) teamCustomScreen.getCtrl(80007)).getSel();
        MyDataType[] applierInfo = null;
        int teamMemberIndex = gridSelected / 5; // 5表示每个成员显示的数据个数
        if (teamMemberIndex < EntityManager.s_teamMembers.size()) {
            applierInfo = (MyDataType[]) EntityManager.s_teamMembers.elementAt(teamMemberIndex);
        }
        return applierInfo;
    }

    /**
     * Sends type 9 before the promotion request with the member id. The current leader is never
     * promoted again.
     */
    private void sendPromoteLeader(MyDataType[] applierInfo) {
        if (applierInfo != null) {
            int memberID = getTeamMemberID(applierInfo);
            if (memberID != getTeamLeaderID()) {
                PacketProcess.getInstance().createPacket(1023,
                        new MyShort((short) 9));
                PacketProcess.getInstance().createPacket(1023,
                        new MyShort((short) 34),
                        new MyInteger(getTeamMemberID(applierInfo)));
            }
        }
    }

    /**
     * The member is removed locally right after the request, and the member window is refreshed
     * without waiting for the server.
     */
    private void kickOutSomeone(MyDataType[] applierInfo) {
        if (applierInfo != null) {
            int memberID = getTeamMemberID(applierInfo);
            if (memberID != getTeamLeaderID()) {
                PacketProcess.getInstance().createPacket(1023,
                        new MyShort((short) 12),
                        new MyInteger(memberID));
                deleteTeamMember(memberID);
                CustomScreen memberWnd = CtrlManager.getInstance().QueryCustomScreen(80);
                flushTeamMemberListWnd(memberWnd);
            }
        }
    }

    public void teamLeaderLeaveTeam() {
        leaveTeam(getTeamLeaderID());
        EntityManager.s_teamAppliedMembers.removeAllElements(); // 清空队伍申请列表
    }

    /**
     * Type 9 goes out before the leave request, and the team window closes at once.
     */
    public void leaveTeam(int id) {
        PacketProcess.getInstance().createPacket(1023,
                new MyShort((short) 9));
        PacketProcess.getInstance().createPacket(1023,
                new MyShort((short) 1), new MyInteger(id));
        CtrlManager.getInstance().closeCtrl(80);
    }

    /**
     * The member's pet is hidden first. When deleteTeamMember returns true, both team windows
     * close. Otherwise the member list is redrawn if its window is open.
     */
    public void resolveTeamLeave(int id, String name) {
        setMemberPetShow(id, false);
        if (deleteTeamMember(id)) {
            CtrlManager.getInstance().closeCtrl(80);
            CtrlManager.getInstance().closeCtrl(81);
        } else {
            CustomScreen teamWnd = CtrlManager.getInstance().QueryCustomScreen(80);
            if (teamWnd != null) {
                flushTeamMemberListWnd(teamWnd);
            }
        }
    }

    /**
     * Keys 6 and 1 act as the left key and key 0 as the right key.
     */
    public void resolveTeamsLeadersWinLogic(CustomScreen teamCustomScreen, int clickKey) {
        if ((clickKey == Const.KEY_VALUE[6]) || (clickKey == Const.KEY_VALUE[1])) {
            resolveTeamsLeaderLeft(teamCustomScreen);
        } else if (clickKey == Const.KEY_VALUE[0]) {
            resolveTeamLeaderRight(teamCustomScreen);
        }
    }

    public void resolveTeamsLeaderLeft(CustomScreen customScreen) {
        if (!customScreen.getCtrl(82006).isVisible()) {
            return;
        }

        // Only states 0 and 8 pass. The inner switch opens a menu only for 0 and 1, so state 8
        // opens nothing.
        if ((customScreen.getVarAt(0).getData() != 0) && (customScreen.getVarAt(0).getData() != 8))
        {
            return;
        }
        String[] listStr = null;
        int focusedID = customScreen.getfocusedID();
        ScreenBase submenuObject = customScreen.getCtrl(82007);
        switch (focusedID) {
            case 82006:
                switch (customScreen.getVarAt(0).getData()) {
                    case 0:
                    case 1:
                        listStr = ((StringList) submenuObject).getStringArray();
                        Engine.getInstance().createMenu(-1, -1, 1, 72, 0, listStr, 2048, customScreen);
                        break;
                }
                break;
        }

    }

    public void teamListMenuCommand(CustomScreen cs) {
        int indexM = Engine.getInstance().getMenuSelIndex(10);
        Grid grid = (Grid) cs.getCtrl(82006);
        int index = grid.getSel();
        int memberID = 0;
        String teamLeaderName = null;
        // Only action 0 resolves an id and name. For other actions memberID stays 0 and the name
        // stays null.
        int action = cs.getVarAt(0).getData();
        if (action == 0) { //队长点击的成员列表
            int col = grid.getSelMaxCol();
            // Reads the name button in the second cell of the selected row. With 4 columns, cell 6
            // starts its row at 4, so cell 5 is read.
            ScreenBase bm = CustomScreen.getScreenBase(cs, 82006, (index / col) * col + 1);// 取所选行的队员名字按钮
            memberID = bm.upID;
            teamLeaderName = ((Button) bm).getText();
        }
        switch (indexM) {
            case 0:
                if (action == 0) {
                    sendApplyInTeam(new MyInteger(memberID)); //我要入队
                } else if (action == 1) {
                    PacketProcess.getInstance().createPacket(1107, new MyShort((short) 27), new MyInteger(memberID));
                }
                break;
            case 1:
                if (action != 6) {
                    PacketProcess.getInstance().createPacket(1608,
                            new MyShort((short) 2), new MyInteger(18000),
                            new MyInteger(0), new MyInteger(0), new MyInteger(0),
                            new MyInteger(0), new MyInteger(0), new MyString(teamLeaderName));
                }
                break;
            case 2:
                if (action != 6) {
                    CustomScreen chatcs = CtrlManager.getInstance().openCtrl(21);
                    BusinessOne.getBusiness().chatPrivate(teamLeaderName, chatcs, 1);
                }
                break;
            case 3:
                if (action == 1) {
                    memberID = 0;
                }
                m_Engine.applyFriend(memberID, teamLeaderName);
                break;
            case 4:
                PacketProcess.getInstance().createPacket(1608,
                        new MyShort((short) 2), new MyInteger(173002),
                        new MyInteger(memberID));
                break;
            default:
                break;
        }
    }

    /**
     * The right key first closes an open submenu. Only when none is open does it close window 82.
     */
    private void resolveTeamLeaderRight(CustomScreen customScreen) {
        int focusedID = customScreen.getfocusedID();
        switch (focusedID) {
            case 82007:
                if (customScreen.getCtrl(82007).isVisible()) {
                    customScreen.disactiveCtrl(82007);
                    customScreen.setFocusedId(82006);
                }
                break;
            default:
                CtrlManager.getInstance().closeCtrl(82);
                break;
        }
    }

    private void sendApplyInTeam(MyInteger id) {
        PacketProcess.getInstance().createPacket(1023,
                new MyShort((short) 6), id);
    }

    /**
     * Throttled to one request per 30000 ms. autoJoinBeginTime starts at 0, so the first call
     * always sends.
     */
    public void beginAutoJoinTask() {
        if ((System.currentTimeMillis() - autoJoinBeginTime) >= 30000) {// 每半分钟发送一次
            autoJoinBeginTime = System.currentTimeMillis();
            PacketProcess.getInstance().createPacket(1023,
                    new MyShort((short) 52),
                    new MyInteger(EntityManager.s_pUser.getID()));
        }
    }

    /**
     * The first call sends at once and starts the clock. After that a request goes out at most
     * every 70000 ms.
     */
    public void beginAutoAskingJoinTeam() {
        if (autoAskJoinFirstTimeFlag) {
            autoAskJoinFirstTimeFlag = false;
            sendAutoAskingJoinTeam();
            autoAskJoinBeginTime = System.currentTimeMillis();
            return;
        }
        if ((System.currentTimeMillis() - autoAskJoinBeginTime) >= 70000) { // 70秒发送一次
            autoAskJoinBeginTime = System.currentTimeMillis();
            sendAutoAskingJoinTeam();
        }
    }

    /**
     * Sends at most 7 minus the current team size requests, and never more than there are nearby
     * players. With 3 members that is up to 4 requests.
     */
    private void sendAutoAskingJoinTeam() {
        Vector otherPlayerDB = EntityManager.s_OtherPlayerDB;
        int willSendToOtherNum = 7 - EntityManager.s_teamMembers.size();// 主角也算成员
        int otherPlayerSize = otherPlayerDB.size();
        int num = 0;// 用于记录已经发送过请求入队的次数
        int tryIndexNum = 0;// 试探序号
        int nextInt;
        if (otherPlayerSize <= 0) {
            return;
        }
        int n = otherPlayerSize > willSendToOtherNum ? willSendToOtherNum : otherPlayerSize;
        // Pets are left out so that only player entries are picked at random.
        Vector copyOtherPlayerDB = new Vector(otherPlayerSize); //除了战宠外的其他PLAYER
        int fid;
        for (int i = 0; i < otherPlayerDB.size(); i++) {
            if (!(otherPlayerDB.elementAt(i) instanceof Pet)) {
                copyOtherPlayerDB.addElement(otherPlayerDB.elementAt(i));
            }
        }
        while (num < n && tryIndexNum < otherPlayerSize) {
            // The bound passed shrinks by one each pick to follow the removals from the copy. An
            // index outside the copy ends the whole round, not just this pick.
            nextInt = Utils.RandGet(otherPlayerSize--);
            if (nextInt >= copyOtherPlayerDB.size() || nextInt < 0) {
                return;// 保护下
            }
            OtherPlayer otherPlayer = (OtherPlayer) copyOtherPlayerDB.elementAt(nextInt);
            fid = otherPlayer.getID();
            // Skipped players count toward tryIndexNum. This ends the loop once as many picks as
            // there were players have failed.
            if (otherPlayer == null || otherPlayer.m_ObjType != 64 || queryTeamMember(fid) != null || isInTeam(otherPlayer)) {
                tryIndexNum++;
                copyOtherPlayerDB.removeElementAt(nextInt);
                continue;
            }
            // Sends an invitation when byte param 19 is 1 and the level in short param 4 is within
            // 15 of the team average: average 40 matches 25 to 55. Otherwise it asks to join that
            // player instead.
            if (otherPlayer.getByteParamAt(19) == 1 && Math.abs(otherPlayer.getShortParamAt(4) - getTeamMemberAverageLev()) <= 15) {// 匹配，主动发起入队
                PacketProcess.getInstance().createPacket(1023, new MyShort((short) 41), new MyInteger(fid));
            } else {
                askForJoinTeam(new MyInteger(fid));
            }
            num++;
            // Each picked player is removed, so one round never contacts the same player twice.
            copyOtherPlayerDB.removeElementAt(nextInt);
        }
    }

    /**
     * isInATeam() of 0 applies to join with type 6. Otherwise type 2 is sent.
     */
    public void askForJoinTeam(MyInteger id) {
        if (isInATeam() == 0) {// 独身一人
            sendApplyInTeam(id);
        } else {
            PacketProcess.getInstance().createPacket(1023,
                    new MyShort((short) 2), id);
        }
    }

    public int latestApplierID;

    /**
     * The applier id is recorded even when requests are refused. Refusing answers the server with
     * type 10 at once.
     */
    public void receiveOtherApplyJoinTeam(PacketProcess pPacketProcess) {
        int applierID = pPacketProcess.getIntParamAt(1);
        latestApplierID = applierID;
        if (!Const.refuseAskingJoinTeam) {
            MyDataType[] applierData = Utils.dtatVector(6, 1,
                    pPacketProcess);
            // Duplicates are detected by field 0, the applier id. The list holds at most 6
            // entries, and any further applier is dropped without a reply.
            if (!containMyDataType(EntityManager.s_teamAppliedMembers, applierData, 0)) {
                if (EntityManager.s_teamAppliedMembers.size() < 6) {// 申请入队列表的最大值
                    EntityManager.s_teamAppliedMembers.addElement(applierData);
                    flushTeamApplyListWnd(CtrlManager.getInstance().QueryCustomScreen(81));
                }
            }
        } else {
            PacketProcess.getInstance().createPacket(1023, new MyShort((short) 10), new MyInteger(applierID));
        }
    }

    /**
     * Compares only the getData value at the given index and stops at the first match. Every
     * element must have that index.
     */
    public boolean containMyDataType(Vector vectors, MyDataType[] dataTypes, int index) { // 判断列表中是否已有该位置数据相同的项
        boolean b = false;
        MyDataType[] elementAt;
        for (int i = 0; i < vectors.size(); i++) {
            elementAt = (MyDataType[]) vectors.elementAt(i);
            if (elementAt[index].getData() == dataTypes[index].getData()) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * customScreen may be null here, unlike in rejectOtherApplyJoinTeam. An open submenu is closed
     * and focus goes back to the list before the entry is removed.
     */
    public void acceptOtherApplyJoinTeam(CustomScreen customScreen, MyDataType[] applierInfo) {
        if (applierInfo != null) {
            PacketProcess.getInstance()
                    .createPacket(1023,
                    new MyShort((short) 7),
                    applierInfo[0]);
            if (customScreen != null) {
                ScreenBase ctrl = customScreen.getCtrl(81014);
                if ((ctrl != null) && ctrl.isVisible()) {
                    customScreen.disactiveCtrl(81014);
                    customScreen.setFocusedId(81013);
                }
            }
            deleteTeamApplyContext(applierInfo);
            flushTeamApplyListWnd(customScreen);
        }
    }

    /**
     * removeElement matches arrays by identity, so pass the very instance held in
     * s_teamAppliedMembers. Another array with the same id passes the check but is not removed.
     */
    private void deleteTeamApplyContext(MyDataType[] applierInfo) {
        if (containMyDataType(EntityManager.s_teamAppliedMembers, applierInfo, 0)) {
            EntityManager.s_teamAppliedMembers.removeElement(applierInfo);
            CustomScreen applierWnd = CtrlManager.getInstance().QueryCustomScreen(81);
            if (applierWnd != null) {
                Grid memberGrid = (Grid) applierWnd.getCtrl(81013);
                if (memberGrid != null) {
                    memberGrid.resetIndex();
                }
            }
        }

    }

    public void rejectOtherApplyJoinTeam(CustomScreen customScreen,
                                         MyDataType[] applierInfo) {
        if (applierInfo != null) {
            if (!applierInfo.equals("")) {
                PacketProcess.getInstance().createPacket(1023,
                        new MyShort((short) 8),
                        applierInfo[0]);
                if (customScreen.getCtrl(81014).isVisible()) {
                    customScreen.disactiveCtrl(81014);
                    customScreen.setFocusedId(81013);
                }
                deleteTeamApplyContext(applierInfo);
                flushTeamApplyListWnd(customScreen);
            }
        }
    }

    /**
     * Each applier takes 4 grid cells: number, name, faction, then field 2. An empty list still
     * keeps one row, so 3 appliers give 12 cells and none gives 4.
     */
    public void flushTeamApplyListWnd(CustomScreen customScreen) {// 刷新组队申请列表窗口
        if (customScreen != null) {
            Grid teamAppliedNumbersGrid = (Grid) customScreen
                    .getCtrl(81013);
            Vector teamAppliedMembers = EntityManager.s_teamAppliedMembers;
            if (teamAppliedNumbersGrid != null) {
                int memberCount = teamAppliedMembers.size();
                MyDataType[] otherPlayer;
                Button button1;
                String[] Menpai = Utils.splitString(ScreenBase.getFileStr("Menpai", "str3", "data1"), ",");
                teamAppliedNumbersGrid
                        .tensileGridAmount((memberCount == 0 ? 1 : memberCount) * 4);
                for (int i = 0; i < memberCount; i++) {
                    otherPlayer = (MyDataType[]) teamAppliedMembers
                            .elementAt(i);
                    Button button0 = new Button("", Const.colorValArray[0],
                            0);
                    button0.setText(i + 1 + "");
                    teamAppliedNumbersGrid.setGridObj(button0, i * 4); // 序号
                    button1 = new Button("", Const.colorValArray[0], 0);
                    button1.setText(((MyString) otherPlayer[1]).toString());
                    teamAppliedNumbersGrid.setGridObj(button1, i * 4
                            + 1); // 名字
                    Button button2 = new Button("", Const.colorValArray[0], 0);
                    // The faction byte is 1-based, so 3 shows Menpai entry 2. Values outside 1..7
                    // show entry 6, so the Menpai list needs at least 7 entries.
                    byte index = (byte) ((MyByte) otherPlayer[4]).getData(); //门派
                    index -= 1;
                    if (index < 0 || index > 6) // 门派超出范围时
                    {
                        index = 6;// 客户端补救下
                    }
                    button2.setText(Menpai[index]);
                    teamAppliedNumbersGrid.setGridObj(button2, i * 4
                            + 2); // 门派
                    button1 = new Button("", Const.colorValArray[0], 0);
                    button1.setText(((MyShort) otherPlayer[2]).toString());
                    teamAppliedNumbersGrid.setGridObj(button1, i * 4
                            + 3);
                }
                // Focus goes to the list when it has rows, otherwise to control 81018, which
                // clears the list.
                if (memberCount != 0) {
                    customScreen.setFocusedId(81013);
                } else {
                    customScreen.setFocusedId(81018);
                }
            }
            customScreen.wnd_height = teamAppliedNumbersGrid.py
                    + teamAppliedNumbersGrid.height
                    - 20;
        }
    }

    public void resolveTeamApplyListWinLogic(CustomScreen customScreen, int unid) {
        if (unid == 81011) {
            resolveTeamApplyWndLeft(customScreen);
        } else if (unid == 81012) {
            if (customScreen.getCtrl(81014)
                    .isVisible()) {
                customScreen.disactiveCtrl(81014);
                customScreen.setFocusedId(81013);
            } else {
                CtrlManager.getInstance().closeCtrl(81);
            }
        }
    }

    public void resolveTeamApplyWndLeft(CustomScreen customScreen) {
        String[] listStr;
        int focusedIDO = customScreen.getfocusedID();
        switch (focusedIDO) {
            case 81013:
                if (EntityManager.s_teamAppliedMembers.size() < 1) {
                    return;
                }
                listStr = ((StringList) customScreen
                        .getCtrl(81014))
                        .getStringArray();
                m_Engine.createMenu(-1, -1, 1,
                        72, 0, listStr, 2048,
                        customScreen);
                break;
            case 81018:
                clearTeamApplierAndClose();
                break;
        }
    }

    // 组队申请表队员操作逻辑(接收,拒绝等)
    public void teamAplierMenuCommand(CustomScreen cs) {
        int menuSelected = m_Engine.getMenuSelIndex(10);
        // Each applier fills 4 grid cells, so cell 9 belongs to applier 2.
        int gridIndex = ((Grid) cs.getCtrl(81013))
                .getSel();
        int elementIndex = gridIndex / 4;
        MyDataType[] applierInfo = null;
        if (elementIndex < EntityManager.s_teamAppliedMembers.size()) {
            applierInfo = (MyDataType[]) EntityManager.s_teamAppliedMembers
                    .elementAt(elementIndex);
        }
        if (applierInfo != null) {
            // Field 0 is the applier id that the accept and reject packets also send.
            MyInteger teamLeaderID = (MyInteger) applierInfo[0];
            String applierName = ((MyString) applierInfo[1]).toString();
            switch (menuSelected) {
                case 0:
                    acceptOtherApplyJoinTeam(cs, applierInfo);
                    break;
                case 1:
                    rejectOtherApplyJoinTeam(cs, applierInfo);
                    break;
                case 2:
                    PacketProcess.getInstance().createPacket(1608,
                            new MyShort((short) 2),
                            new MyInteger(18000),
                            teamLeaderID);
                    break;
                case 3:
                    CustomScreen chatcs = CtrlManager.getInstance().openCtrl(21);
                    BusinessOne.getBusiness().chatPrivate(applierName, chatcs, 1);
                    break;
                case 4:
                    m_Engine.applyFriend(teamLeaderID.getData(),
                            applierName);
                    break;
                case 5:
                    clearTeamApplierAndClose();
                    break;
            }
        }
    }

    /**
     * Type 9 goes out before the local list is cleared and the window closed.
     */
    private void clearTeamApplierAndClose() {
        PacketProcess.getInstance().createPacket(1023,
                new MyShort((short) 9));
        EntityManager.s_teamAppliedMembers.removeAllElements(); // 清空队伍申请列表
        CtrlManager.getInstance().closeCtrl(81);
        CtrlManager.getInstance().MessageBox("你已清空了队伍申请列表", 0L);
    }

    /**
     * Field 9 of each member encodes the slot. If its tens digit is 1 the member is the leader and
     * the slot is the units digit minus 1, so 13 gives slot 2. For other members the slot is the
     * value minus 20, so 22 gives slot 2, or minus 18 when bit 0x80000000 of the user's effect
     * mask is set. Every slot must fall within 0..size-1, or setElementAt throws. Slots must also
     * be unique: a duplicate overwrites the earlier member and leaves an array of nulls in another
     * slot.
     */
    public void reSetTeamMemberSequence() { // 按照队员在队伍中的位置重新排列队员
        Vector member = new Vector();
        // Placeholders give the new vector its final size so members can be set straight into
        // their slots in any order.
        for (int i = 0; i < EntityManager.s_teamMembers.size(); i++) { //维持队员序列大小
            member.addElement(new MyDataType[10]);
        }
        for (int i = 0; i < member.size(); i++) {
            MyDataType[] memberData = (MyDataType[]) EntityManager.s_teamMembers.elementAt(i);
            if (memberData[9].getData() / 10 == 1) { //当前队员是队长
                member.setElementAt(memberData, memberData[9].getData() % 10 - 1);
                EntityManager.teamLeader = memberData;
            } //当前队员是队员
            else {
                if ((EntityManager.s_pUser.getEffect() & 0x80000000) != 0) {
                    member.setElementAt(memberData, memberData[9].getData() - 18); //队员在队伍中的位置
                } else {
                    member.setElementAt(memberData, memberData[9].getData() - 20); //队员在队伍中的位置
                }
            }
        }
        // The old vector is still read by index inside the loop, so it is replaced only at the
        // end.
        EntityManager.s_teamMembers = member;
    }
}
