/*
 * Holds one value of several kinds in separate fields, with a type code that records which field
 * is current: 2 byte, 3 short, 4 int, 5 long, 6 string, 8 boolean and -1 unset. Each typed
 * constructor and setter stores its value and sets the matching code, and getData and toString
 * then read only the field that code selects. Subclasses override getType and getData to report
 * their own fixed kind, and Packet dispatches on that code to choose a wire format.
 */
package base.utils;

public class MyDataType {
	private byte type = -1;
	private byte bData = 0;
	private int nData = 0;
	private long lData = 0;
	private short sData = 0;
	private StringBuffer sb;
	private boolean blData;

	public MyDataType() {
	}

	public MyDataType(byte b) {
		this.bData = b;
		type = 2;
	}

	public MyDataType(int b) {
		this.nData = b;
		type = 4;
	}

	public MyDataType(long l) {
		this.lData = l;
		type = 5;
	}

	public MyDataType(String s) {
		sb = new StringBuffer(s);
		type = 6;
	}

	public MyDataType(short b) {
		this.sData = b;
		type = 3;
	}

	public MyDataType(boolean b) {
		blData = b;
		type = 8;
	}

	public int getType() {
		return type;
	}

	/**
	 * Does nothing here; subclasses override it to assign their own value from an int.
	 */
	public void setType(int val) {
	}

	/**
	 * Changes only the code and not any stored value, so later reads take whichever field the new
	 * code selects.
	 */
	public void setType(byte t) {
		type = t;
	}

	public void setByte(int b) {
		if (b > 127)
			b -= 256;
		bData = (byte) b;
		type = 2;
	}

	public void setInteger(int val) {
		nData = val;
		type = 4;
	}

	public void setLong(long l) {
		lData = l;
		type = 5;
	}

	public void setShort(short s) {
		sData = s;
		type = 3;
	}

	/**
	 * An existing buffer is cleared and refilled rather than replaced.
	 */
	public void setString(String s) {
		if (sb != null) {
			sb.delete(0, sb.length());
			sb.append(s);
		} else {
			sb = new StringBuffer(s);
		}
		type = 6;
	}

	/**
	 * Text is appended only if a string buffer already exists; otherwise it is dropped.
	 */
	public void append(String s) {
		if (sb != null)
			sb.append(s);
	}

	public void setBoolean(boolean b) {
		blData = b;
		type = 8;
	}

	/**
	 * Longs are cut to their low 32 bits, booleans give 1 or 0, and strings or an unset value give
	 * 0.
	 */
	public int getData() {
		int i = 0;
		if (type == 2) {
			i = bData;
		} else if (type == 4) {
			i = nData;
		} else if (type == 5) {
			i = (int) lData;
		} else if (type == 3) {
			i = sData;
		} else if (type == 8) {
			if (blData)
				i = 1;
		}
		return i;
	}

	public long getDataLong() {
		return lData;
	}

	public boolean getBoolean() {
		return blData;
	}

	/**
	 * Booleans and unset values print as an empty string.
	 */
	public String toString() {
		return type == 2 ? String.valueOf(bData)
				: (type == 4 ? String.valueOf(nData)
						: (type == 5 ? String.valueOf(lData)
								: (type == 3 ? String.valueOf(sData)
										: (type == 6 ? sb.toString() : ""))));
	}
}
