/*
 * A callback pair for an indexed connection: failure with a reason, or a received string.
 */
package work.api;

public interface MessageHandler {
	void connectFail(int index,String reason);
	
	void receiveMessage(String mes,int index);
}
