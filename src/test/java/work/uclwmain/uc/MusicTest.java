/*
 * Checks window 371's volume list and the start of the music. The media shadows are set up before
 * launch so that every player the app creates is collected in players. The test can then count the
 * players and read the source of the one that plays.
 */
package work.uclwmain.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static work.uclwmain.uc.Launch.await;
import static work.uclwmain.uc.Launch.window;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;

import work.ui.CtrlManager;
import work.ui.CustomScreen;

@RunWith(J2meTestRunner.class)
public class MusicTest {

	/** Window 371: 音量 opens the volume list, OK on 60 sets it; 开启 plays s1 and opens 109. */
	@Test
	public void theVolumeListSetsTheVolumeAndMusicOnPlaysS1() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Robolectric's player needs media info before it can prepare a source: here 500 ms long,
		// with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// Registered before Launch so that the player made for s1 is caught as well.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		Launch app = new Launch().toMusicWindow();
		CustomScreen cs = window(371);
		app.key(KeyEvent.KEYCODE_DPAD_LEFT);
		app.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(cs.getCtrl(371004).isVisible());
		// Two downs move down the opened list to the entry that sets 60.
		app.key(KeyEvent.KEYCODE_DPAD_DOWN);
		app.key(KeyEvent.KEYCODE_DPAD_DOWN);
		app.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(60, CtrlManager.getInstance().sound_lv);
		assertFalse(cs.getCtrl(371004).isVisible());
		// Once the choice is made, the list hides and focus returns to 371001.
		assertEquals(371001, cs.getfocusedID());

		// Centre on 371001 sets m_Sound_ok and replaces window 371 with 109.
		app.key(KeyEvent.KEYCODE_DPAD_CENTER);
		await("window 109", () -> window(109) != null && window(371) == null);
		assertTrue(GameScreen.m_Sound_ok);
		// Playback starts outside this thread, so it is awaited; a size of exactly 1 also shows
		// that no second player was made.
		await("the music", () -> players.size() == 1 && players.get(0).isReallyPlaying());
		assertEquals(R.raw.s1, players.get(0).getSourceResId());
	}
}
