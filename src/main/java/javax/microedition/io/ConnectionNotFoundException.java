package javax.microedition.io;

import java.io.IOException;

/**
 * Thrown when no handler exists for the requested target.
 */
public class ConnectionNotFoundException extends IOException {

	public ConnectionNotFoundException() {
	}

	public ConnectionNotFoundException(String s) {
		super(s);
	}
}
