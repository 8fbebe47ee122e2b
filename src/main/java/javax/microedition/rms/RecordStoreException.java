package javax.microedition.rms;

/**
 * Thrown for every record store failure: a missing store, a missing record id, a closed store or
 * a file that cannot be written.
 */
public class RecordStoreException extends Exception {

	public RecordStoreException() {
	}

	public RecordStoreException(String s) {
		super(s);
	}
}
