/*
 * Runs the sworn-kin path against the other player. A proposal sent as a private talk packet
 * brings a question window, and its OK brings the married message. The test then creates a team,
 * waits until the team has two members, and only then sends the sworn packet that opens window
 * 119. In that window the typed name and the title chosen from the grid make up the sworn title.
 */
package work.business;

import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.await;
import static work.business.OnTheMap.choose;
import static work.business.OnTheMap.key;
import static work.business.OnTheMap.messageBox;
import static work.business.OnTheMap.playerMenu;
import static work.business.OnTheMap.top;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.gameobj.EntityManager;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.CtrlManager;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.OnCustomScreen;

/**
 * The other player's proposal (1030) accepted from its dialog; as the leader of a team
 * with it, the sworn title typed and chosen in window 119 (1178).
 */
@RunWith(J2meTestRunner.class)
public class KinTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("kin", "结义");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	@Test
	public void aProposalIsAcceptedAndTheSwornTitleIsChosenInWindow119() throws Exception {
		GameScreen gs = GameScreen.getInstance();
		// a private word to 小青, as the chat sends it
		CmdProcessor.sendTalkPacket(2001, "求婚", "小青", EntityManager.s_pUser.getName());
		await("the proposal", () -> CtrlManager.getInstance().QueryCustomScreen(1) != null);
		key(Const.KEY_VALUE[6]); // 确定: yes
		await("the answer", () -> messageBox().contains("结为夫妻"));
		// Window 50 is the message box that messageBox reads.
		CtrlManager.getInstance().closeCtrl(50);

		choose(gs, Const.text_str[57]); // 创建队伍
		// 组队 from the player menu is used only after the user leads the team, and the two-member
		// wait follows it.
		await("the team", () -> Business.isAClientTeamLeader());
		playerMenu("组队");
		await("the member", () -> EntityManager.s_teamMembers.size() == 2);
		CmdProcessor.sendTalkPacket(2001, "结拜", "小青", EntityManager.s_pUser.getName());
		await("window 119", () -> CtrlManager.getInstance().QueryCustomScreen(119) != null);
		OnCustomScreen sworn = top();
		((Edit) sworn.getCtrl(119002)).setEditString("桃园");
		sworn.setFocusedId(119005);
		// OK on 119005 brings up the titles in grid 119009, which the next steps focus.
		key(Const.KEY_VALUE[6]); // the titles
		sworn.setFocusedId(119009);
		((Grid) sworn.getCtrl(119009)).setCurSel(0);
		key(Const.KEY_VALUE[6]); // 雄
		sworn.setFocusedId(119008);
		// OK on 119008 submits. The message joins the typed 桃园 with the chosen title, and window
		// 119 is gone afterwards.
		key(Const.KEY_VALUE[6]);
		await("the sworn title", () -> messageBox().contains("桃园双雄"));
		assertTrue(CtrlManager.getInstance().QueryCustomScreen(119) == null);
	}
}
