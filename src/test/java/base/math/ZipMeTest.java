/*
 * Checks ZipMe against zips built in memory with java.util.zip. Names are listed in the order
 * written, and get by name returns that entry's bytes or null when no entry has the name. The
 * no-argument get returns the first entry.
 */
package base.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class ZipMeTest {
	/**
	 * Takes alternating name and text arguments and stores each text as UTF-8; an odd count leaves
	 * the last name without a text and throws ArrayIndexOutOfBoundsException.
	 */
	private static byte[] zip(String... namesAndTexts) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream z = new ZipOutputStream(out);
		for (int i = 0; i < namesAndTexts.length; i += 2) {
			z.putNextEntry(new ZipEntry(namesAndTexts[i]));
			z.write(namesAndTexts[i + 1].getBytes("utf-8"));
			z.closeEntry();
		}
		z.close();
		return out.toByteArray();
	}

	@Test
	public void readsEntriesOfAStreamAfterItIsClosed() throws Exception {
		ByteArrayInputStream in = new ByteArrayInputStream(zip("a.txt", "甲", "b.txt", "乙乙"));
		ZipMe file = new ZipMe(in);
		in.close();
		Vector names = file.list();
		assertEquals(2, names.size());
		assertEquals("a.txt", names.elementAt(0));
		assertEquals("b.txt", names.elementAt(1));
		// Compared as bytes, so the multi-byte UTF-8 content must come back unchanged.
		assertArrayEquals("乙乙".getBytes("utf-8"), file.get("b.txt"));
		assertNull(file.get("c.txt"));
	}

	@Test
	public void getGivesTheFirstEntry() throws Exception {
		// The constructor also takes the zip as a byte array.
		ZipMe zip = new ZipMe(zip("map", "rows", "other", "x"));
		assertArrayEquals("rows".getBytes("utf-8"), zip.get());
	}
}
