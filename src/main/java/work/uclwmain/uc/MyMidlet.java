/*
 * MIDlet entry point: startApp stores the instance in m_Midlet, shows the canvas singleton, which
 * starts the game thread, and initialises the platform SDK. exit clears the stored UI data,
 * pauses, then destroys.
 */
package work.uclwmain.uc;

import android.os.Handler;

import base.utils.RMS;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.ucutil.commplatform.Util;

public class MyMidlet extends MIDlet{

		public static MyMidlet m_Midlet;
		
		public String UpdateAddr = null;
		
		public Handler mHandler = new Handler();

		@Override
		protected void destroyApp(boolean _boolean) {
			// Wait up to 5 seconds for the TCP poster to be ready to exit
			if ( Engine.getInstance().tcpPoster != null ) {
				long t = System.currentTimeMillis();
				do {
					if ( Engine.getInstance().tcpPoster.canExit() ) {
						break;
					}
					synchronized (this) {
						try {
							this.wait(1000);
						} catch (Exception e) {
						}
					}
					
				} while ( System.currentTimeMillis() - t <= 5000 );
			}
		}
		
		public void exit(boolean unconditional) {
			RMS.deleteUIData();
			try { Thread.sleep(1000); } catch (InterruptedException e) { }
			destroyApp(unconditional);
			notifyDestroyed();
		}
		
		/**
		 * Opens UpdateAddr through the platform if set, ignoring failure, then exits in every
		 * case.
		 */
		public void update() {
			if ( UpdateAddr != null ) {
				try {
					m_Midlet.platformRequest(UpdateAddr);
				} catch (ConnectionNotFoundException e) {
					
				}
			}
			m_Midlet.exit(false);
		}

		@Override
		protected void pauseApp() {
			
		}

		@Override
		protected void startApp() throws MIDletStateChangeException {
			  
			  m_Midlet=this;
			  
			  setMainCanvas();
		}
		/**
		 * Needs startApp to have set m_Midlet first.
		 */
		public static void setDisplayable(Displayable displayable) {
			Display.getDisplay(m_Midlet).setCurrent(displayable);
		}
		
		public static void setMainCanvas() {
			Display dy = Display.getDisplay(m_Midlet);
			MyGameCanvas myc = MyGameCanvas.getInstance();
			dy.setCurrent(myc);
            Util.initSDK();
		}
}
