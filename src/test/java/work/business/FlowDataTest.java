/*
 * Opens the traffic statistics from the system settings and checks their counters before and after
 * clearing. The settings are paged twice with control 23007, entry 8 of grid 23003 is selected,
 * and OK opens window 102. Clearing goes through confirmation window 1, whose control 1004
 * confirms it.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static work.business.LeavingTest.menu;
import static work.business.LeavingTest.press;
import static work.business.LeavingTest.top;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.TextEx;

/** The traffic statistics from standing on the map. */
@RunWith(J2meTestRunner.class)
public class FlowDataTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("flow", "英雄");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	@Test
	public void theStatisticsShowTheClientsCountersAndClearToZero() {
		menu("系统", "系统设置");
		OnCustomScreen settings = top();
		for (int page = 0; page < 2; page++) { // 下页 twice, to the last entry
			settings.setFocusedId(23007);
			press(settings, Const.KEY_VALUE[6]);
		}
		settings.setFocusedId(23003);
		((Grid) settings.getCtrl(23003)).setCurSel(8);
		press(settings, Const.KEY_VALUE[6]);
		OnCustomScreen flow = top();
		assertEquals(102, flow.id / 1000);
		String text = ((TextEx) flow.getCtrl(102001)).getString();
		// Just after entering, online time reads 0 minutes, yet received data is already above
		// 0KB.
		assertTrue(text, text.contains("在线时长：0分钟") && !text.contains("接收数据：0KB"));

		press(flow, Const.KEY_VALUE[1]); // 清除 asks first
		OnCustomScreen ask = top();
		assertEquals(1, ask.id / 1000);
		ask.setFocusedId(1004);
		press(ask, Const.KEY_VALUE[6]);
		// The text is read again from the top window after the confirmation; both counters must
		// now read 0KB.
		text = ((TextEx) top().getCtrl(102001)).getString();
		assertTrue(text, text.contains("接收数据：0KB") && text.contains("发送数据：0KB"));
	}
}
