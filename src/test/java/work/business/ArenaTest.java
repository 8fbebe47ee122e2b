/*
 * Enters the map with "arena" and 英雄 before the test and leaves it after. The test opens the 单人竞技场
 * page and the 武神坛 报名情况 page through the 战斗 menu, waiting each time for window 98 to show the
 * heading. It then opens window 141 from the battlefield menu and waits for its score text.
 * Finally it checks that 演武场 is refused with the level message.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static work.business.LeavingTest.menu;
import static work.business.LeavingTest.top;
import static work.business.OnTheMap.messageBox;
import static work.business.OnTheMap.pick;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.TextEx;

/** Arenas and battlefields: the entries' requests open the window the stand-in names. */
@RunWith(J2meTestRunner.class)
public class ArenaTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("arena", "英雄");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	/**
	 * Waits until window 98 is open and its 98001 button shows the heading, then closes the window
	 * so the next page is seen opening fresh.
	 */
	private static void awaitPage(String heading) throws InterruptedException {
		OnTheMap.await(heading, () -> CtrlManager.getInstance().QueryCustomScreen(98) != null
				&& ((Button) top().getCtrl(98001)).getText().equals(heading));
		CtrlManager.getInstance().closeCtrl(98);
	}

	/** 单人竞技场 (1608 207000), 武神坛's 报名情况 (1610/2) and 战场信息 (window 141) open their pages; 演武场 is refused below level 20. */
	@Test
	public void theArenaEntriesOpenTheirPagesAndTheLevelIsChecked() throws Exception {
		menu("战斗", "单人竞技场");
		awaitPage("单人竞技场");
		menu("战斗", "武神坛");
		// 报名情况 is picked from the menu that 武神坛 opened.
		pick(1, "报名情况");
		awaitPage("武神坛报名情况");
		OnTheMap.choose(GameScreen.getInstance(), "战场信息"); // Back's menu on a battlefield map
		OnTheMap.await("window 141", () -> CtrlManager.getInstance().QueryCustomScreen(141) != null
				&& ((TextEx) top().getCtrl(141003)).getString().contains("我方积分"));
		// Window 141 is closed so the next choose acts on the game screen again.
		CtrlManager.getInstance().closeCtrl(141);
		OnTheMap.choose(GameScreen.getInstance(), Const.button_str[114]); // 演武场
		// The refusal text is compared exactly, punctuation included.
		assertEquals("阁下需达到20级才能进入演武场！", messageBox());
	}
}
