package work.uclwmain.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static work.uclwmain.uc.Moving.key;
import static work.uclwmain.uc.Moving.window;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.business.OnTheMap;
import work.ui.Button;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.StringList;
import work.ui.TextEx;

/** The character and its pets from standing on the map, against the stand-in. */
@RunWith(J2meTestRunner.class)
public class CharacterPetTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("hero", "少侠");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	private static String value(int attr) {
		return ((Button) ((Grid) window(8).getCtrl(8009)).getGridObj(attr)).getText();
	}

	/**
	 * The avatar touch opens the status window; points go on 力量 up to what is left (no
	 * more), one comes off, the save sends them and the stand-in's new values show; 升级 and
	 * its OK raise the level; the 战斗 page's titles are shown, looked at and hidden; 人物技能
	 * shows the skill and the new values.
	 */
	@Test
	public void characterStatusAndPoints() throws Exception {
		MyGameCanvas.getInstance().pointerPressed(20, 15);
		MyGameCanvas.getInstance().pointerReleased(20, 15);
		Moving.frames("window 8", () -> window(8) != null);
		assertEquals("5", value(0));
		assertTrue(((TextEx) window(8).getCtrl(8011)).getString().startsWith("剩余:5 "));

		key(-4); // over to the add list, row 力量
		for (int i = 0; i < 7; i++) {
			key(-5);
		}
		assertEquals("5(+5)", value(0));
		key(-4); // over to the take list
		key(-5);
		assertEquals("5(+4)", value(0));
		MyGameCanvas.getInstance().pointerPressed(80, 345); // 保存点数
		MyGameCanvas.getInstance().pointerReleased(80, 345);
		Moving.frames("the new values", () -> value(0).equals("9")
				&& ((TextEx) window(8).getCtrl(8011)).getString().startsWith("剩余:1 "));

		MyGameCanvas.getInstance().pointerPressed(240, 345); // 升级, then OK in its confirm box
		MyGameCanvas.getInstance().pointerReleased(240, 345);
		Moving.frames("the confirm box", () -> window(1) != null);
		window(1).setFocusedId(1004);
		key(Const.KEY_VALUE[6]);
		Moving.frames("level 2", () -> ((Button) window(8).getCtrl(8041)).getText().startsWith("2级"));

		// 战斗 (1006/22): the titles in 8036; on the first, 显示 (1103/17), 查看 (1103/18), 隐藏
		OnCustomScreen cs = (OnCustomScreen) window(8);
		((StringList) cs.getCtrl(8001)).setCurListIndex(1);
		cs.setFocusedId(8001);
		OnTheMap.press(cs, Const.KEY_VALUE[6]);
		TextEx titles = (TextEx) cs.getCtrl(8036);
		Moving.frames("the titles", () -> titles.isVisible() && titles.getString().contains("初出茅庐"));
		cs.setFocusedId(8036);
		OnTheMap.press(cs, Const.KEY_VALUE[5]); // down to the first title
		OnTheMap.press(cs, Const.KEY_VALUE[6]);
		OnTheMap.pick(0, "显示");
		Moving.frames("the title shown", () -> titles.getString().contains("初出茅庐（显示中）"));
		OnTheMap.press(cs, Const.KEY_VALUE[6]);
		OnTheMap.pick(0, "查看");
		Moving.frames("what it is", () -> OnTheMap.messageBox().contains("初入江湖即可获得"));
		OnTheMap.press(cs, Const.KEY_VALUE[6]);
		OnTheMap.pick(0, "隐藏");
		Moving.frames("the title hidden", () -> !titles.getString().contains("显示中"));

		OnTheMap.choose(GameScreen.getInstance(), Const.text_str[72]); // 人物 → 人物技能: window 180
		Moving.frames("window 180", () -> window(180) != null && ((Grid) window(180).getCtrl(180004)).getGridObj(0) != null);
		assertEquals("普通攻击", ((Button) ((Grid) window(180).getCtrl(180004)).getGridObj(0)).getText());
		String status = ((TextEx) window(180).getCtrl(180005)).getString();
		assertTrue(status, status.contains("等级：2") && status.contains("力量：9"));
	}
}
