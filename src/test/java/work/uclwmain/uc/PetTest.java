package work.uclwmain.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.cellMenu;
import static work.business.OnTheMap.pick;
import static work.uclwmain.uc.Moving.frames;
import static work.uclwmain.uc.Moving.user;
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
import work.map.MapEx;
import work.ui.Button;
import work.ui.Grid;
import work.ui.TextEx;

/** The pets and mounts, from standing on the map, against the stand-in. */
@RunWith(J2meTestRunner.class)
public class PetTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("tamer", "驯兽师");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	private static String row(int cell) {
		return ((TextEx) ((Grid) window(47).getCtrl(47004)).getGridObj(cell)).getString();
	}

	private static String text(int grid, int cell) {
		return ((TextEx) ((Grid) window(grid / 1000).getCtrl(grid)).getGridObj(cell)).getString();
	}

	/** Back on the top window, past its guard against a press right after it opened. */
	private static void back() throws InterruptedException {
		Thread.sleep(500);
		OnTheMap.press(OnTheMap.top(), Const.KEY_VALUE[0]);
	}

	/**
	 * The pet-avatar touch opens the list; 出战 sends the pet out and 查看 shows its page; it
	 * walks with the player; 战灵血统 activates and trains a bloodline; 待命 calls it back; 放生
	 * and OK release it; 骑乘 in the mount list rides the horse, 评分 shows its score (window 105)
	 * and 进阶 there raises it a star.
	 */
	@Test
	public void petsAndMounts() throws Exception {
		GameScreen.getInstance().shortCutWndAction(1); // the bag: from then on Back closes windows
		back();
		MyGameCanvas.getInstance().pointerPressed(180, 10);
		MyGameCanvas.getInstance().pointerReleased(180, 10);
		frames("window 47", () -> window(47) != null);
		assertTrue(row(1), row(1).contains("待命"));

		cellMenu(window(47), 47004, 0);
		pick(0, "出战");
		frames("the pet out", () -> row(1).contains("出战") && user().m_showPet != null);
		Pet pet = user().m_showPet;
		assertTrue(Pet.validDistance(pet, user()) <= 1);
		cellMenu(window(47), 47004, 0);
		pick(0, "查看");
		frames("window 242", () -> window(242) != null);
		assertEquals("名称：" + pet.getName(), ((TextEx) window(242).getCtrl(242015)).getString());
		back();
		back();
		assertNull(window(47));

		Moving.hold(Const.KEY_VALUE[5], "three cells down", () -> user().y / 20 >= 8);
		frames("the pet by the player", () -> pet.y / 20 >= 7 && Pet.validDistance(pet, user()) <= 1);

		OnTheMap.choose(GameScreen.getInstance(), "战灵血统"); // the pet picker, then 选择: its bloodlines
		cellMenu(window(47), 47004, 0);
		pick(0, "选择");
		frames("window 600", () -> window(600) != null);
		cellMenu(window(600), 600004, 1); // 激活 the first bloodline
		frames("its faith shown", () -> text(600004, 0).equals("灵兽血统:20"));
		cellMenu(window(600), 600004, 1); // 培养 it: window 601, and its 培养
		frames("window 601", () -> window(601) != null);
		window(601).setFocusedId(601002);
		Moving.key(Const.KEY_VALUE[6]);
		frames("the blessing", () -> ((TextEx) window(601).getCtrl(601001)).getString().contains("祝福值:50/100"));
		frames(10); // and the bloodlines again
		back();
		back();
		back();

		GameScreen.getInstance().shortCutWndAction(4);
		cellMenu(window(47), 47004, 0);
		pick(0, "待命");
		frames("the pet back", () -> row(1).contains("待命") && user().m_showPet == null);
		assertFalse(MapEx.getInstance().m_DrawObjVec.contains(pet));
		cellMenu(window(47), 47004, 0);
		pick(0, "放生");
		frames("the question", () -> window(1) != null);
		window(1).setFocusedId(1004);
		Moving.key(Const.KEY_VALUE[6]);
		frames("the pet released", () -> EntityManager.m_eudemonVec.isEmpty() && !window(47).getCtrl(47004).isVisible());
		back();

		OnTheMap.choose(GameScreen.getInstance(), "坐骑列表");
		assertTrue(row(1), row(1).contains("白马") && row(1).contains("待命"));
		cellMenu(window(47), 47004, 0);
		pick(0, "骑乘");
		frames("the horse ridden", () -> row(1).contains("骑乘"));

		cellMenu(window(47), 47004, 0); // 评分: window 105, the horse's score; 进阶 a star more
		pick(0, "评分");
		frames("window 105", () -> window(105) != null && ((Grid) window(105).getCtrl(105004)).getGridObj(2) != null);
		assertEquals("评分：3000", ((Button) ((Grid) window(105).getCtrl(105004)).getGridObj(1)).getText());
		window(105).setFocusedId(105008);
		OnTheMap.press(OnTheMap.top(), Const.KEY_VALUE[6]);
		frames("a star more", () -> ((Button) ((Grid) window(105).getCtrl(105004)).getGridObj(2)).getText().equals("星级：1星")
				&& row(1).contains("1星"));
	}
}
