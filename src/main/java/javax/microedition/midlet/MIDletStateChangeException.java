package javax.microedition.midlet;

/**
 * Thrown by a MIDlet that cannot enter the requested state.
 */
public class MIDletStateChangeException extends Exception {

	public MIDletStateChangeException() {
	}

	public MIDletStateChangeException(String s) {
		super(s);
	}
}
