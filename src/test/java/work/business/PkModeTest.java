package work.business;

import static work.business.FightTest.tap;
import static work.business.OnTheMap.pick;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.gameobj.EntityManager;
import work.uclwmain.uc.J2meTestRunner;

/** PK mode from standing on the map. */
@RunWith(J2meTestRunner.class)
public class PkModeTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("pk", "英雄");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	/** The PK icon's menu sends the mode (1010 sub 152); the stand-in keeps it and the user takes it. */
	@Test
	public void thePkIconSetsTheMode() throws Exception {
		tap(110, 20);
		pick(0, "自由模式");
		OnTheMap.await("the mode", () -> EntityManager.s_pUser.getByteParamAt(49) == 1);
	}
}
