package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.uclwmain.uc.J2meTestRunner;
import work.uclwmain.uc.MyMidlet;
import work.ui.Button;
import work.ui.OnCustomScreen;
import work.ui.TextEx;

/** Job 58: the exit list's 退出游戏 clears the caches and asks; 访问 counts down, then opens fenbaoid.o's portal and ends the app. */
@RunWith(J2meTestRunner.class)
public class PortalExitTest {
	@Test
	public void quittingAsksThenVisitsThePortal() throws Exception {
		GameServer server = OnTheMap.enter("quitter", "英雄");
		LeavingTest.menu("系统", Const.text_str[170]);
		LeavingTest.pick(OnTheMap.top(), "退出游戏");
		OnCustomScreen ask = OnTheMap.top();
		assertEquals("是否访问游戏社区", ((Button) ask.getCtrl(1002)).getText());
		ask.setFocusedId(1005); // 访问
		OnTheMap.press(ask, Const.KEY_VALUE[6]);
		OnCustomScreen count = OnTheMap.top();
		count.update(0);
		assertTrue(((TextEx) count.getCtrl(1001)).getString().contains("秒后离开游戏"));
		count.beginEndTime -= 10000; // the ten seconds pass
		count.update(0);
		Intent portal = shadowOf(MyMidlet.m_Midlet).getNextStartedActivity();
		assertEquals("http://127.0.0.1/", portal.getDataString());
		assertTrue(MyMidlet.m_Midlet.isFinishing());
		server.stop();
	}
}
