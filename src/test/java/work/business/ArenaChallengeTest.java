/*
 * Enters the map through OnTheMap.enter with "challenge" and 英雄 before the test, and leaves it in
 * @After so the GameServer is released even when an assertion fails. The test picks 挑战 from the
 * player menu and waits for window 91. It checks the grid entry and the countdown text, then
 * presses the key and waits for the message box to announce the challenge.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static work.business.OnTheMap.messageBox;
import static work.business.OnTheMap.top;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.Grid;
import work.ui.OnCustomScreen;

/** The arena challenger window 91 with the stand-in's second player. */
@RunWith(J2meTestRunner.class)
public class ArenaChallengeTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("challenge", "英雄");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	/** 挑战 on 小青 (1608 210070) lists her in window 91 (1530/8); its 参赛 starts the challenge. */
	@Test
	public void aChallengedPlayerIsListedInWindow91AndItsEntryStartsTheChallenge() throws Exception {
		OnTheMap.playerMenu("挑战");
		// The window is awaited rather than asserted at once, because it opens only after the
		// server replies.
		OnTheMap.await("window 91", () -> CtrlManager.getInstance().QueryCustomScreen(91) != null);
		OnCustomScreen challenger = top();
		// Grid entry 1 must read button_str[39] followed by 门派二.
		assertEquals(Const.button_str[39] + "门派二", ((Button) ((Grid) challenger.getCtrl(91005)).getGridObj(1)).getText());
		// The countdown text is compared exactly, spaces included.
		assertEquals("开始还有 30 秒", ((Button) challenger.getCtrl(91004)).getText());
		OnTheMap.press(challenger, Const.KEY_VALUE[6]); // 参赛
		OnTheMap.await("the challenge", () -> messageBox().contains("挑战开始：小青"));
	}
}
