/*
 * Reads a compact binary stream of lines holding integers and strings. The constructor loads the
 * stream, and reset reads the line count. Callers then loop on hasMoreLine, which reads each
 * line's byte-length header, and call read or readInteger while bytes remain in that line. The top
 * two bits of each value's first byte choose its width, and the private readInteger subtracts the
 * value's size, taken from sizeof, from curLineByteLen. Stream errors are printed and swallowed,
 * so a failed read yields null, zero or a partial value.
 */
package base.tool;

import java.io.InputStream;

public class OFileReader {

	/**
	 * Largest positive value each width holds; sizeof uses these, with -MAX-1 as the lower bound,
	 * to charge a value's bytes. Every int falls within the five-byte range.
	 */
	public static final int	INT_MAX			= 0x1FFFFFFF; // 4字节
	public static final int	SHORT_MAX		= 0x1FFF; 	  // 2字节
	public static final int BYTE_MAX		= 0x1F; 	  // 1字节
	public static final int LARGE_MAX		= 0x7FFFFFFF; // 5字节
	
	/**
	 * Top-two-bit values that select 4, 2, 1 or 5 bytes; in read, 0xC0 marks a string instead.
	 */
	public static final int	MASK_INT_OR		= 0x80; //4字节
	public static final int MASK_SHORT_OR	= 0x40; //2字节
	public static final int MASK_BYTE_OR	= 0x00; //带有符号的1个字节
	public static final int MASK_LARGE_OR	= 0xC0; //5字节
	
	public static final int	MASK_BYTE_AND	= 0x3F; //取1字节
	public static final int MASK_BYTE_GET	= 0xFF; //取1字节
	public static final int MASK_MINUS 		= 0xC0; //扫描到两个有符号位
	public static final int MASK_SIGN_AND	= 0x20; //得到标识位
	public static final int MASK_POSITIVE	= 0x3F; //正数取后六位
	public static final int MASK_READ_FLAG_AND = 0xC0; //读取整数的标识
	private InputStream inputStream;
	private int lineCount;
	private int curLineByteLen; // 当前读取行的剩余长度
	private int curLine;

	public OFileReader(String fileName) throws Exception{
		inputStream = Utils.loadScriptFile(fileName);
		reset();
	}
	
	private void reset() {
		try {
			if (inputStream != null) {
				lineCount = readInteger((byte) inputStream.read());
			}
			// readInteger has just lowered curLineByteLen, so it must be cleared after that read
			// or the count header would be charged to the first line.
			curLineByteLen = 0;
			curLine = 0;
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	public void close() {
		try {
			inputStream.close();
			inputStream = null;
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * 判断文件是否读取完毕
	 */
	public boolean hasMoreLine() {
		if (curLine >= lineCount) {
			return false;
		} else {
			if (curLineByteLen <= 0) {
				curLine++;
				try {
					// The assignment overwrites the decrement readInteger applies, so the header's
					// own bytes are not counted against the line.
					curLineByteLen = readInteger((byte) inputStream.read());
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}
			}
			return true;
		}
	}

	/**
	 * 读取每行的数据，返回Integer类型或String类型，转换工作在外面。
	 */
	public Object read() {
		Object result = null;
		if (curLineByteLen > 0) {
			try {
				byte v_first = (byte) inputStream.read();
				if ((v_first & MASK_READ_FLAG_AND) == MASK_LARGE_OR) {
					int v_value = inputStream.read();
					// 字符串类型
					short v_nLen = (short) (((v_first & MASK_BYTE_AND) << 8) | v_value);
					curLineByteLen -= (v_nLen + 2);
					result = Utils.readString(inputStream, v_nLen);
				} else {
					result = new Integer(readInteger(v_first));
				}
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
		return result;
	}

	/**
	 * 根据不同标识，读取整数
	 */
	private int readInteger(byte v_first) {
		int v_value=0;
		int v_flag = v_first & MASK_READ_FLAG_AND;
		int v_sign = v_first & MASK_SIGN_AND;
		
		// Bit 0x20 is the sign: setting both flag bits keeps the byte negative so it sign-extends;
		// e.g. single byte 0x25 decodes to -27.
		if (v_sign == 0) {
			v_first &= MASK_BYTE_AND; // 取除去标识位的真正数据位
		} else {
			v_first |= MASK_MINUS;
		}
		try {
			if (v_flag == MASK_BYTE_OR) { //单字节
				v_value = v_first;				
			} else if (v_flag == MASK_SHORT_OR) { //两个字节
				// Five data bits plus the next byte, narrowed to short; e.g. 0x41 0x02 decodes to
				// 258.
				v_value = v_first << 8;
				int temp = inputStream.read()&MASK_BYTE_GET;
				v_value |= temp;
				v_value = (short) v_value;

			} else if (v_flag == MASK_INT_OR) {		 //四个字节
				v_value = v_first;
				for (int i=0;i<3;i++) {
					v_value = v_value << 8;
					int temp = inputStream.read()&MASK_BYTE_GET;
					v_value |= temp;
				}
			} else if (v_flag == MASK_LARGE_OR) {		 //五个字节
				v_value = v_first;
				for (int i=0;i<4;i++) {
					v_value = v_value << 8;
					int temp = inputStream.read()&MASK_BYTE_GET;
					v_value |= temp;
				}
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		// The charge depends on the decoded value's range, not on the bytes actually read.
		curLineByteLen -= sizeof(v_value);
		return v_value;
	}

	/**
	 * 直接读取一个整数，可选择不传入头标识位
	 */
	public int readInteger() {
		if (curLineByteLen <= 0) {
			return -1;
		}
		int v_value = 0;
		try {
			byte v_first = (byte) inputStream.read();
			v_value = readInteger(v_first);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return v_value;
	}
	
	public int sizeof (int i) {
		if ((i <= BYTE_MAX && i >= -BYTE_MAX - 1)) {
			return 1;
		} else if ((i <= SHORT_MAX && i >= -SHORT_MAX - 1)) {
			return 2; // 2字节
		} else if ((i <= INT_MAX && i >= -INT_MAX - 1)) {
			return 4;
		} else if ((i <= LARGE_MAX && i >= -LARGE_MAX - 1)) {
			return 5;
		} else {
			return 0;
		}
	}
	
	
}
