package javax.wireless.messaging;

/**
 * A text SMS; type is MessageConnection.TEXT_MESSAGE or MULTIPART_MESSAGE, which the connection
 * itself keeps for sending.
 */
public class TextMessage implements Message {
	private String address;
	private String payloadText;

	public TextMessage(int type) {
	}

	public void setAddress(String addr) {
		this.address = addr;
	}

	public String getAddress() {
		return address;
	}

	public String getPayloadText() {
		return payloadText;
	}

	public void setPayloadText(String data) {
		this.payloadText = data;
	}
}
