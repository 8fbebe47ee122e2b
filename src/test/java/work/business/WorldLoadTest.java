package work.business;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static work.uclwmain.uc.Moving.frames;
import static work.uclwmain.uc.Moving.sent;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.map.MapEx;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.uclwmain.uc.Moving;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.CtrlManager;

/** The help text (window 117) after the first entry; loading the map again takes it from RMS. */
@RunWith(J2meTestRunner.class)
public class WorldLoadTest {
	@Test
	public void theHelpShowsOnceAndTheCachedMapIsNotFetchedAgain() throws Exception {
		GameServer server = OnTheMap.withRole("loader", "英雄");
		assertTrue(OnTheMap.play().contains("新手帮助"));
		Moving.record();
		Business.MaxLine = 3; // as OK on 群英会's row in window 10 sets it (withRole picks the line directly)
		SwitchLineTest.pickLine("一线");
		CtrlManager.getInstance().QueryCustomScreen(1).beginEndTime -= 10000; // the countdown runs out
		Object first = MapEx.getInstance().map;
		frames("the map again", () -> MapEx.getInstance().map != first && MyGameCanvas.loadPercent == 100
				&& CtrlManager.getInstance().getfocusScreen() == GameScreen.getInstance());
		assertTrue(!sent(1702).isEmpty());
		assertTrue(sent(1407).stream().noneMatch(f -> f[2] == 51));
		assertNull(CtrlManager.getInstance().QueryCustomScreen(117));
		OnTheMap.leave(server);
	}
}
