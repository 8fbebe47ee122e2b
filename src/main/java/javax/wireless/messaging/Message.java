package javax.wireless.messaging;

/**
 * A message with its destination address (the bare phone number).
 */
public interface Message {
	public void setAddress(String addr);

	public String getAddress();
}
