/*
 * Touches control 3099 on the game screen and checks that an Android alert dialog titled UC用户中心
 * appears. setUp also runs Util.initSDK after entering the map.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import javax.microedition.ucutil.commplatform.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.GameServer;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;

/** The UC user centre from standing on the map. */
@RunWith(J2meTestRunner.class)
public class UserCentreTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("centre", "英雄");
		Util.initSDK(); // as MyMidlet.setMainCanvas does at the start
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	@Test
	public void theUserCentreButtonShowsTheUcNotice() {
		GameScreen gs = GameScreen.getInstance();
		// The touch goes 20 pixels right of and below the control's px/py corner, so it falls
		// inside the control rather than on its edge.
		int x = gs.getCtrl(3099).px + 20, y = gs.getCtrl(3099).py + 20;
		gs.pointerPressed(x, y);
		gs.pointerReleased(x, y);
		// Idling the main looper runs the posted work, so the dialog exists before
		// getLatestAlertDialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("UC用户中心", shadowOf(notice).getTitle().toString());
	}
}
