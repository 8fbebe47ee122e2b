package javax.microedition.midlet;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayInputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.ImageFactory;

/**
 * A MIDlet is the app's activity. onCreate publishes it as instance and fills ImageFactory, then
 * runs startApp once. No content view is set before startApp, because the game canvas asks for
 * its window features (BaseCanvas.setFullScreenMode) before Display.setCurrent adds it.
 */
public abstract class MIDlet extends Activity {
	public static MIDlet instance;
	public boolean isFullScreenMode = false;

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ImageFactory.getImageFactory().init(this, dm.widthPixels, dm.heightPixels);
		try {
			startApp();
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseApp();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyApp(true);
	}

	/** Ends the app: the activity, and the process, whose game thread would run on otherwise. */
	public void notifyDestroyed() {
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/** Opens url in the app that handles it; false, because this MIDlet need not exit first. */
	public boolean platformRequest(String url) throws ConnectionNotFoundException {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			throw new ConnectionNotFoundException(url);
		}
		return false;
	}

	/**
	 * The whole file at J2ME path name ("/keys.o" is the asset "keys.o") as one stream whose
	 * available() is its length; null when there is no such file.
	 */
	public InputStream getFiledatainput(String name) {
		if (name.startsWith("/")) {
			name = name.substring(1);
		}
		try {
			InputStream in = getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return new ByteArrayInputStream(out.toByteArray());
		} catch (IOException e) {
			return null;
		}
	}

	/** The id of the raw resource called name ("s1" is res/raw/s1), 0 when there is none. */
	public int getfilsindex(String name) {
		return getResources().getIdentifier(name, "raw", getPackageName());
	}

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
