package base.math;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

// 内存中的ZIP包
public class ZipMe {
	/**
	 * A ZIP archive held in memory. Every entry is inflated when the archive is opened, so the
	 * source stream may be closed before an entry is asked for, and get() hands back the same
	 * array on every call.
	 */
	private Vector names = new Vector();
	private Hashtable entries = new Hashtable();

	public ZipMe(byte[] data) {
		try {
			read(new ByteArrayInputStream(data));
		} catch (IOException e) {
			throw new IllegalArgumentException("bad zip data: " + e.getMessage());
		}
	}

	public ZipMe(InputStream in) throws IOException {
		read(in);
	}

	private void read(InputStream in) throws IOException {
		ZipInputStream zin = new ZipInputStream(in);
		byte[] buf = new byte[4096];
		ZipEntry entry;
		while ((entry = zin.getNextEntry()) != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int n;
			while ((n = zin.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			names.addElement(entry.getName());
			entries.put(entry.getName(), out.toByteArray());
		}
	}

	// 第一个文件的数据，包为空时为null
	public byte[] get() {
		if (names.size() == 0)
			return null;
		return (byte[]) entries.get(names.elementAt(0));
	}

	// 按名字取文件，没有时为null
	public byte[] get(String name) {
		return (byte[]) entries.get(name);
	}

	// 包中文件名的列表，按包内顺序
	public Vector list() {
		return names;
	}
}
