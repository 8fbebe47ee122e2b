/*
 * Wraps a long but reports type code 4, so Packet writes it as a four-byte int taken from
 * getData's low 32 bits.
 */
package base.utils;

public class MyLong extends MyDataType {

	public long lData = 0;

	public MyLong(long l) {
		lData = l;
	}

	public void setType(int val) {
		lData = val;
	}

	public int getType() {
		return 4;
	}

	public int getData() {
		return (int) lData;
	}

	public String toString() {
		return String.valueOf(lData);
	}

}
