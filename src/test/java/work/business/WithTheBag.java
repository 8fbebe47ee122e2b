package work.business;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.gameobj.EntityManager;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.CtrlManager;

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

	/** Buys one of the seller's goods (cell `cell` of window 7's grid) and waits for `name` in the bag. */
	static void buy(int cell, String name) throws Exception {
		OnTheMap.cellMenu(OnTheMap.talkTo("杂货商", 7), 7001, cell);
		OnTheMap.pick(0, "购买");
		CtrlManager.getInstance().QueryCustomScreen(1).setFocusedId(1004);
		OnTheMap.key(Const.KEY_VALUE[6]);
		OnTheMap.await("the " + name, () -> OnTheMap.item(name) != null);
		CtrlManager.getInstance().closeCtrl(7);
	}
}
