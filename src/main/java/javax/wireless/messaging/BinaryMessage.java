package javax.wireless.messaging;

/**
 * A data SMS. Nothing in the client fills one in; MessageConnection only sends it.
 */
public class BinaryMessage implements Message {
	private String address;
	private byte[] payloadData;

	public void setAddress(String addr) {
		this.address = addr;
	}

	public String getAddress() {
		return address;
	}

	public byte[] getPayloadData() {
		return payloadData;
	}
}
