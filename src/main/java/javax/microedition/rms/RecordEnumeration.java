package javax.microedition.rms;

/**
 * Walks the record ids of a store in ascending order.
 */
public interface RecordEnumeration {
	public boolean hasNextElement();

	public int nextRecordId() throws RecordStoreException;
}
