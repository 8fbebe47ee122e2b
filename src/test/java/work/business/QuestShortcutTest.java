package work.business;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.CtrlManager;
import work.ui.StringList;

/** Quests from the shortcut window: its 5 (任务) offers 已接任务 and 可接任务, and 可接任务 opens the list. */
@RunWith(J2meTestRunner.class)
public class QuestShortcutTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("seeker", "寻路人");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	@Test
	public void theShortcutOpensTheQuestList() throws Exception {
		GameScreen.getInstance().shortCutWndInit(); // the right soft key on the map
		GameScreen.getInstance().shortCutWndAction(5); // its 5
		OnTheMap.pick(1, "可接任务");
		OnTheMap.await("the available quests", () -> CtrlManager.getInstance().QueryCustomScreen(190) != null
				&& ((StringList) CtrlManager.getInstance().QueryCustomScreen(190).getCtrl(190006)).getListAmount() > 0);
	}
}
