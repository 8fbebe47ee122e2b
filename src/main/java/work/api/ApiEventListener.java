/*
 * Callback contract for objects that receive raw socket bytes or a DataInputStream, error text,
 * screen and focus notifications, data-sync signals, and text input. The two-argument processInput
 * returns a boolean result to the caller.
 */
package work.api;

import java.io.DataInputStream;
import java.io.IOException;

import work.ui.ScreenBase;

public interface ApiEventListener {
		
	public void receiveSocketMsg(byte[] message) throws IOException;
	
	public void receiveMsg(DataInputStream dis) throws IOException;
	
	public void receiveError(String errors);

	public void notifyEvent(int type,ScreenBase msgdata);
	
	public void notifyEventScreen(int type,ApiEventListener scr);
	
	public void notifySwitchFocus(byte type,ScreenBase msg);
	
	public void notifySynchData();
	
	public void processInput(String[] args);
	
	public boolean processInput(String s1,int type);
}
