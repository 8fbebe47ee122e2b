/*
 * Launches the activity and checks that its content view is the game canvas's view. It then
 * redraws that view into a bitmap until the game's own thread has drawn the logo. Enough coloured
 * pixels are taken as the logo, since the screen is only grey, black or white before it.
 */
package work.uclwmain.uc;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyMidletTest {

	/** Pixels that are neither grey, black nor white: the logo's colours. */
	private static int coloured(Bitmap b) {
		int n = 0;
		for (int y = 0; y < b.getHeight(); y += 2) {
			for (int x = 0; x < b.getWidth(); x += 2) {
				int p = b.getPixel(x, y);
				// A pixel counts when its red, green and blue bytes differ; only every other row
				// and column is sampled, a quarter of the pixels.
				if (((p >> 16) & 0xFF) != ((p >> 8) & 0xFF) || ((p >> 8) & 0xFF) != (p & 0xFF)) {
					n++;
				}
			}
		}
		return n;
	}

	@Test
	public void launchShowsTheGameCanvasWhoseOwnLoopDrawsTheLogo() throws Exception {
		MyMidlet m = Robolectric.buildActivity(MyMidlet.class).setup().get();
		View shown = ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0);
		assertSame(MyGameCanvas.getInstance().getView(), shown);
		Bitmap screen = Bitmap.createBitmap(MyGameCanvas.cw, MyGameCanvas.ch, Bitmap.Config.ARGB_8888);
		int logo = 0;
		// Allows up to 200 tries 50 ms apart, about 10 s, for the game thread to draw, and stops
		// early once 100 coloured samples are seen.
		for (int i = 0; i < 200 && logo < 100; i++) {
			Thread.sleep(50);
			shown.draw(new Canvas(screen));
			logo = coloured(screen);
		}
		assertTrue("logo pixels: " + logo, logo >= 100);
	}
}
