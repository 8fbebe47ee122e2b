/*
 * Single callback through which an implementer receives an Android Message to act on.
 */
package javax.microedition.lcdui;

import android.os.Message;

public interface HandleMessageLister {
   public void handleMessage(Message msg);
}
