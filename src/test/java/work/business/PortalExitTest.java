/*
 * Travels through the map info routes to 落霞谷 and checks that its boss was built from sprite data
 * kept in RMS and from cached images. It then quits through the system menu. Picking 退出游戏 must
 * empty RMS.rmsName and delete the png0, dat0 and img0 record stores before the visit question
 * shows. Confirming 访问 starts a countdown window whose expiry starts an activity with a URI and
 * finishes the midlet. The server is stopped at the end of the test itself, not in an @After
 * method.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;

import base.utils.RMS;
import standin.GameServer;
import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.OtherPlayer;
import work.gameobj.EntityManager;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.uclwmain.uc.MyMidlet;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.OnCustomScreen;
import work.ui.TextEx;

/**
 * The exit list's 退出游戏 clears the caches (the boss of 落霞谷 came as a sprite kept in RMS and
 * shows from it) and asks; 访问 counts down, then opens fenbaoid.o's portal and ends the app.
 */
@RunWith(J2meTestRunner.class)
public class PortalExitTest {
	@Test
	public void quittingAsksThenVisitsThePortal() throws Exception {
		GameServer server = OnTheMap.enter("quitter", "英雄");
		LeavingTest.menu(Const.text_str[168], Const.button_str[78]); // 地图信息: tab 外地, 落霞谷
		OnCustomScreen routes = OnTheMap.top();
		// The key presses here step the route window onto the 落霞谷 entry named above, and the final
		// press travels there.
		for (int i = 0; i < 3; i++)
			OnTheMap.press(routes, Const.KEY_VALUE[3]);
		OnTheMap.press(routes, Const.KEY_VALUE[5]);
		OnTheMap.press(routes, Const.KEY_VALUE[6]);
		OnTheMap.await("the boss", () -> {
			// Focus is updated on every poll, so the map screen can become the top screen again
			// while the boss is still arriving.
			CtrlManager.getInstance().updatefocused(0, 0, -1, -1);
			return EntityManager.getOtherPlayer(400004) != null && OnTheMap.top() == GameScreen.getInstance();
		});
		OtherPlayer boss = EntityManager.getOtherPlayer(400004);
		assertTrue(boss.pBody.m_szBufDat != null && !boss.pBody.isDefaultBody);
		int image = boss.pBody.m_pImgFlag[0]; // the boss's first image, asked for again from the cache
		// The same Image object from the database and from NewCreatePng(image, true) shows the
		// repeated request was served from the cache.
		assertSame(((ImagePointer) ImagePointer.sendimageDatabase.get(image)).img, ImagePointer.NewCreatePng(image, true).img);
		List<String> kept = List.of("png0", "dat0", "img0");
		assertTrue(Arrays.asList(RecordStore.listRecordStores()).containsAll(kept));
		assertEquals(List.of("0"), RMS.rmsName);

		LeavingTest.menu("系统", Const.text_str[170]);
		LeavingTest.pick(OnTheMap.top(), "退出游戏");
		// This is checked right after the pick, before the question is answered, so clearing
		// happens on 退出游戏 itself.
		assertTrue(RMS.rmsName.isEmpty() && Collections.disjoint(kept, Arrays.asList(RecordStore.listRecordStores())));
		OnCustomScreen ask = OnTheMap.top();
		assertEquals("是否访问游戏社区", ((Button) ask.getCtrl(1002)).getText());
		ask.setFocusedId(1005); // 访问
		OnTheMap.press(ask, Const.KEY_VALUE[6]);
		OnCustomScreen count = OnTheMap.top();
		count.update(0);
		assertTrue(((TextEx) count.getCtrl(1001)).getString().contains("秒后离开游戏"));
		// Moving beginEndTime back by 10000 ms makes the next update see the countdown as expired
		// without waiting.
		count.beginEndTime -= 10000; // the ten seconds pass
		count.update(0);
		Intent portal = shadowOf(MyMidlet.m_Midlet).getNextStartedActivity();
		assertEquals("http://127.0.0.1/", portal.getDataString());
		assertTrue(MyMidlet.m_Midlet.isFinishing());
		server.stop();
	}
}
