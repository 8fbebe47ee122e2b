/*
 * Opens the notes window 102 from the system menu and presses OK to reach the offer window 1. It
 * then presses OK on the 自动更新 row of its string list 1006. The test passes when the activity has
 * started an ACTION_VIEW intent whose URL uses the server's account port.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static work.business.LeavingTest.menu;
import static work.business.LeavingTest.press;
import static work.business.LeavingTest.top;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.uclwmain.uc.J2meTestRunner;
import work.uclwmain.uc.MyMidlet;
import work.ui.OnCustomScreen;
import work.ui.StringList;
import work.ui.TextEx;

/** The version update from standing on the map. */
@RunWith(J2meTestRunner.class)
public class UpdateTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("update", "英雄");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	@Test
	public void aNewVersionIsOfferedAndItsAddressOpened() throws Exception {
		menu("系统", "版本更新");
		OnTheMap.await("the notes", () -> top().id / 1000 == 102);
		OnCustomScreen notes = top();
		assertTrue(((TextEx) notes.getCtrl(102001)).getString().contains("新版本"));
		press(notes, Const.KEY_VALUE[6]); // 更新
		OnTheMap.await("the offer", () -> top().id / 1000 == 1);
		OnCustomScreen offer = top();
		// The list must have focus both for its reported row to be checked and for the OK press to
		// act on it.
		offer.setFocusedId(1006);
		assertEquals("自动更新", ((StringList) offer.getCtrl(1006)).getVaildPosIndex(-1));
		press(offer, Const.KEY_VALUE[6]);
		// getNextStartedActivity pops the intent the activity started; if none was started it is
		// null and the next line throws.
		Intent view = shadowOf(MyMidlet.m_Midlet).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The expected address is built from whatever port accountPort() reports, so it matches
		// the session set up in setUp.
		assertEquals("http://127.0.0.1:" + server.accountPort() + "/update/312", view.getDataString());
	}
}
