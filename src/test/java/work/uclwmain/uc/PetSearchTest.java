package work.uclwmain.uc;

import static org.junit.Assert.assertEquals;
import static work.business.OnTheMap.cellMenu;
import static work.business.OnTheMap.pick;
import static work.uclwmain.uc.Moving.frames;
import static work.uclwmain.uc.Moving.window;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.business.OnTheMap;
import work.gameobj.EntityManager;
import work.gameobj.Pet;
import work.ui.Button;
import work.ui.OnCustomScreen;

/** The pet search (window 112), from standing on the map, against the stand-in. */
@RunWith(J2meTestRunner.class)
public class PetSearchTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("seeker", "寻宝人");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	/**
	 * 驭兽师 opens the pet search; OK on 112002 opens the pet picker, whose 选择 names the reference
	 * pet there; after Back, 搜索 asks for its kind (1608 112010) and the answer shows.
	 */
	@Test
	public void petSearch() throws Exception {
		OnCustomScreen search = (OnCustomScreen) OnTheMap.talkTo("驭兽师", 112);
		Thread.sleep(500); // past the window's guard against a press right after it opened
		OnTheMap.press(search, Const.KEY_VALUE[6]);
		frames("the pet picker", () -> window(47) != null);
		cellMenu(window(47), 47004, 0);
		pick(0, "选择");
		Pet pet = (Pet) EntityManager.m_eudemonVec.elementAt(0);
		assertEquals(pet.getName(), ((Button) search.getCtrl(112002)).getText());
		Thread.sleep(500);
		OnTheMap.press(OnTheMap.top(), Const.KEY_VALUE[0]);
		search.setFocusedId(112010);
		OnTheMap.press(search, Const.KEY_VALUE[6]);
		frames("the answer", () -> ((Button) search.getCtrl(112003)).getText().equals("没有找到与" + pet.getName() + "同类的战灵"));
	}
}
