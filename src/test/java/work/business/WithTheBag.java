package work.business;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.gameobj.EntityManager;
import work.uclwmain.uc.J2meTestRunner;

/** The goods tests' start: the role 英雄 of account "items" on the map, with its four bag items. */
@RunWith(J2meTestRunner.class)
public abstract class WithTheBag {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("items", "英雄");
		OnTheMap.await("the bag", () -> EntityManager.itemDB.size() == 4);
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}
}
