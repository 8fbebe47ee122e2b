/*
 * Checks start-up timing. Once the first logo shows, one centre key must set gameState to 3 and
 * restamp starTime. Window 371 must then appear no sooner than 3000 ms after that stamp.
 */
package work.uclwmain.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static work.uclwmain.uc.Launch.await;
import static work.uclwmain.uc.Launch.window;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(J2meTestRunner.class)
public class StartUpTest {

	/** A key skips the logo to fenbaoid.o's partner logo (903), shown 3 s before window 371. */
	@Test
	public void aKeySkipsTheLogoToThePartnerLogoThenTheMusicWindow() throws Exception {
		Launch app = new Launch();
		await("the logo", () -> Engine.logoIndex > 0);
		// This is taken before the key, so the starTime check proves that the key reset the clock.
		long pressed = System.currentTimeMillis();
		app.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(3, MyGameCanvas.gameState);
		assertTrue("the key ended the logo", MyGameCanvas.starTime >= pressed);
		assertNotNull(MyGameCanvas.coaqentLogo);
		await("window 371", () -> window(371) != null);
		assertTrue(System.currentTimeMillis() - MyGameCanvas.starTime >= 3000);
	}
}
