package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import javax.microedition.midlet.MIDlet;

/**
 * A record store kept as one file under the app's files dir (rms/<name>), rewritten on every
 * change so that it survives the process. Record ids start at 1 and are never reused. An open
 * store is shared by all who open it; it may be deleted while open. All access is synchronized
 * on the class, since the game reaches it from several threads.
 */
public class RecordStore {
	private static final HashMap<String, RecordStore> open = new HashMap<String, RecordStore>();

	private final String name;
	private final TreeMap<Integer, byte[]> records = new TreeMap<Integer, byte[]>();
	private int nextId = 1;
	private int openCount;

	private RecordStore(String name) {
		this.name = name;
	}

	private static File dir() {
		return new File(MIDlet.instance.getFilesDir(), "rms");
	}

	public static synchronized RecordStore openRecordStore(String recordStoreName,
			boolean createIfNecessary) throws RecordStoreException {
		RecordStore rs = open.get(recordStoreName);
		if (rs == null) {
			rs = new RecordStore(recordStoreName);
			File f = new File(dir(), recordStoreName);
			if (f.exists()) {
				rs.load(f);
			} else if (createIfNecessary) {
				rs.save();
			} else {
				throw new RecordStoreException("no record store " + recordStoreName);
			}
			open.put(recordStoreName, rs);
		}
		rs.openCount++;
		return rs;
	}

	public static synchronized void deleteRecordStore(String recordStoreName)
			throws RecordStoreException {
		open.remove(recordStoreName);
		if (!new File(dir(), recordStoreName).delete()) {
			throw new RecordStoreException("no record store " + recordStoreName);
		}
	}

	/** The names of all stores, or null when there are none. */
	public static synchronized String[] listRecordStores() {
		String[] names = dir().list();
		return names == null || names.length == 0 ? null : names;
	}

	public void closeRecordStore() throws RecordStoreException {
		synchronized (RecordStore.class) {
			if (openCount == 0) {
				throw new RecordStoreException("record store " + name + " not open");
			}
			if (--openCount == 0 && open.get(name) == this) {
				open.remove(name);
			}
		}
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		synchronized (RecordStore.class) {
			byte[] copy = new byte[numBytes];
			System.arraycopy(data, offset, copy, 0, numBytes);
			int id = nextId++;
			records.put(id, copy);
			save();
			return id;
		}
	}

	public void setRecord(int recordId, byte[] newData, int offset, int numBytes)
			throws RecordStoreException {
		synchronized (RecordStore.class) {
			if (!records.containsKey(recordId)) {
				throw new RecordStoreException("no record " + recordId + " in " + name);
			}
			byte[] copy = new byte[numBytes];
			System.arraycopy(newData, offset, copy, 0, numBytes);
			records.put(recordId, copy);
			save();
		}
	}

	public byte[] getRecord(int recordId) throws RecordStoreException {
		synchronized (RecordStore.class) {
			byte[] data = records.get(recordId);
			if (data == null) {
				throw new RecordStoreException("no record " + recordId + " in " + name);
			}
			return data.clone();
		}
	}

	public int getNumRecords() {
		synchronized (RecordStore.class) {
			return records.size();
		}
	}

	/** The ids present now, in ascending order; filter and comparator are not used. */
	public RecordEnumeration enumerateRecords(Object filter, Object comparator,
			boolean keepUpdated) {
		synchronized (RecordStore.class) {
			final Iterator<Integer> ids = new ArrayList<Integer>(records.keySet()).iterator();
			return new RecordEnumeration() {
				public boolean hasNextElement() {
					return ids.hasNext();
				}

				public int nextRecordId() {
					return ids.next();
				}
			};
		}
	}

	private void load(File f) throws RecordStoreException {
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(f));
			try {
				nextId = in.readInt();
				int count = in.readInt();
				for (int i = 0; i < count; i++) {
					int id = in.readInt();
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					records.put(id, data);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException("cannot read " + name + ": " + e);
		}
	}

	/** File layout: next id, record count, then (id, length, bytes) per record. */
	private void save() throws RecordStoreException {
		try {
			File d = dir();
			d.mkdirs();
			DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(d, name)));
			try {
				out.writeInt(nextId);
				out.writeInt(records.size());
				for (Integer id : records.keySet()) {
					byte[] data = records.get(id);
					out.writeInt(id);
					out.writeInt(data.length);
					out.write(data);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException("cannot write " + name + ": " + e);
		}
	}
}
