package work.business;

import static org.junit.Assert.assertEquals;
import static work.business.OnTheMap.await;
import static work.business.OnTheMap.cellMenu;
import static work.business.OnTheMap.choose;
import static work.business.OnTheMap.key;
import static work.business.OnTheMap.messageBox;
import static work.business.OnTheMap.pick;
import static work.business.OnTheMap.top;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.gameobj.EntityManager;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.Grid;
import work.ui.TextEx;

/**
 * Window 92 (BusinessTwo.synRankInit): the first to join a guild leads it; 帮派宣战 lists
 * the other guilds (1175/4) and OK declares war (1175/5), which 查看宣战 (1604/27) lists; 城战报名
 * lists the cities (1177/3) over two pages, 报名 (1177/7) signs the guild up, 查看 shows it on the
 * city (1177/4, window 134), and 查看报名 (1136/5) lists it.
 */
@RunWith(J2meTestRunner.class)
public class GuildWarTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("guildwar", "掌门");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	@Test
	public void theLeaderDeclaresWarAndSignsUpForACity() throws Exception {
		GameScreen gs = GameScreen.getInstance();
		choose(gs, Const.text_str[92]); // 帮派
		await("window 179", () -> CtrlManager.getInstance().QueryCustomScreen(179) != null);
		cellMenu(top(), 179003, 2); // 逍遥阁, nobody's yet
		await("the lead", () -> EntityManager.s_pUser.get_SYN_rank() == 1);
		CtrlManager.getInstance().closeCtrl(179);
		assertEquals("天下会", list("帮派宣战", 0));
		key(Const.KEY_VALUE[6]);
		await("the war", () -> messageBox().contains("已向天下会宣战"));
		assertEquals("天下会", list("查看宣战", 1));
		assertEquals("洛阳", list("城战报名", 0));
		key(Const.KEY_VALUE[3]);
		await("page 2", () -> "2/2".equals(top().m_pageString) && cell(0).equals("金陵"));
		key(Const.KEY_VALUE[6]);
		pick(0, "报名");
		await("the sign-up", () -> messageBox().contains("报名金陵城战成功"));
		key(Const.KEY_VALUE[6]);
		pick(0, Const.button_str[2]); // 查看
		await("window 134", () -> CtrlManager.getInstance().QueryCustomScreen(134) != null && ((TextEx) top()
				.getCtrl(134003)).getString().contains("报名：逍遥阁"));
		CtrlManager.getInstance().closeCtrl(134);
		assertEquals("金陵", list("查看报名", 1));
	}

	/** Picks the entry (closing window 92 first); the cell's text once the list fills window 92. */
	private static String list(String entry, int cell) throws InterruptedException {
		CtrlManager.getInstance().closeCtrl(92);
		choose(GameScreen.getInstance(), entry);
		await(entry, () -> CtrlManager.getInstance().QueryCustomScreen(92) != null
				&& ((Grid) top().getCtrl(92004)).getGridObj(0) != null);
		return cell(cell);
	}

	private static String cell(int i) {
		return ((Button) ((Grid) top().getCtrl(92004)).getGridObj(i)).getText();
	}
}
