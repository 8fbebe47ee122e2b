/*
 * Sends game commands as batched HTTP POST bodies and hands each response payload to the listener.
 * sendRequest prefixes a command with its 2-byte length and queues it. readySend either merges
 * queued packets into one body behind an 11-byte header (length, usID, randdata, packet count) or,
 * with the POOL bit set and an empty queue, builds an 11-byte poll. doSend posts the body and
 * reads back a header with the same session values, then the payload. The ucCmdDate bits carry
 * running, sending, error, timeout and resend state, and readPtr is the one cursor for every read
 * and write helper, so each buffer is built or parsed after resetting it to 0.
 */
package base.net;

import base.tool.Utils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import work.uclwmain.uc.Engine;
import work.uclwmain.uc.MyGameCanvas;

public class HttpPoster extends TCPBase {
	/**
	 * Body currently being sent; readySend sends it directly when non-null and always sets it back
	 * to null before returning.
	 */
	public byte[] request;
	/**
	 * Bits written by HttpTest.testconnect from the result of its local socket probe; the
	 * constants below are reused as markers.
	 */
	public static byte connPlace = 0;
	/**
	 * Batching limit for one body; a single queued packet longer than this is still sent, alone.
	 */
	private static final int MAX_LEN = 1000;
	/**
	 * Distinct bits of ucCmdDate, combined with |= and cleared with &= ~.
	 */
	public static final byte HTTP_POSTER_BRUNING = 0x02;
	public static final byte HTTP_POSTER_NONE = 0x00;
	public static final byte HTTP_POSTER_POOL = 0x01;
	public static final byte HTTP_POSTER_SEND = 0x04;
	public static final byte HTTP_POSTER_ABORTING = 0x08;
	public static final byte HTTP_POSTER_WASERROR = 0x10;
	public static final byte HTTP_POSTER_TIMEOUT = 0x20;
	public static final byte HTTP_POSTER_RESENDMSG = 0x40;

	/**
	 * Lets only the first run() start an HttpTest probe.
	 */
	public static boolean theFirstConnHttp = true;
	/**
	 * Static, so every instance shares one queue; each element already carries its own 2-byte
	 * length prefix.
	 */
	public static Vector requestQueue = new Vector();

	HttpConnection conn = null;
	InputStream in = null;
	OutputStream out = null;
	public boolean bErrOut;
	public long startWaitTime;
	/**
	 * Count of consecutive IOException retries in doSend; reset to 0 after a finished exchange,
	 * and retrying stops at 5.
	 */
	public int Llinksnum = 0;
	/**
	 * Response length word, which counts the 4-byte id and 4-byte rand before the payload: 20
	 * means a 12-byte payload.
	 */
	private short cmdBufLen;
	private int readPtr;
	boolean isrun = true;

	/**
	 * strurl is not used; url is fixed, and the real host is carried in the X-Online-Host header
	 * from serverIP. Starting with the SEND bit lets canExit return true before anything is sent.
	 */
	public HttpPoster(String strurl) {
	    url = "http://10.0.0.172:80";
		ucCmdDate = HTTP_POSTER_SEND;
	}

	/**
	 * The SEND bit in MyGameCanvas.ucKeyCmd stays set until an HTTP 200 arrives. A new thread is
	 * made only when none is running, so repeated calls just keep the BRUNING bit set.
	 */
	public void start() {
		Engine.getInstance().ison_off= false;
		ucCmdDate |= HTTP_POSTER_BRUNING;
		if (thread == null) {
			MyGameCanvas.ucKeyCmd |= HTTP_POSTER_SEND;
			ucCmdDate &= ~HTTP_POSTER_ABORTING;
			thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * The length includes the prefix itself: a 5-byte request becomes a 7-byte packet starting
	 * with 7. readySend then runs at once on the caller's thread.
	 */
	public void sendRequest(byte[] request) {
		byte[] data = new byte[request.length + 2];
		System.arraycopy(request, 0, data, 2, request.length);
		isrun = true;
		Utils.writeshort(data, 0, (short) data.length);
		requestQueue.addElement(data);
		readySend();
	}

	/**
	 * 是否可以退出
	 * @return
	 */
	public boolean canExit() {
		// True once nothing is queued and the SEND bit is set, either from the constructor or from
		// doSend after the body was written.
		return requestQueue.size() == 0 && ((ucCmdDate & HTTP_POSTER_SEND) != 0);
	}

	/**
	 * After the listener's sync notice, one send cycle runs; clearing thread afterwards lets
	 * start() create a new thread.
	 */
	public void run() {
		if (theFirstConnHttp) {
			theFirstConnHttp = false;
			HttpTest pHTTP = new HttpTest();
			pHTTP.start(false);
		}
		listener.notifySynchData();
		readySend();
		thread = null;
	}

	public void readySend() {
		if (request != null) {
			doSend(request);
		} else {
			ucCmdDate &= ~HTTP_POSTER_SEND;
			if (requestQueue.size() > 0) {// 发送群指令
				int unTotalLen = 0;
				int unLoops = 0;
				byte[] b2;

				// Sized to at least the first packet so an oversized first packet still fits.
				byte[] b1 = new byte[Math.max(MAX_LEN, ((byte[]) requestQueue.elementAt(0)).length)];
				while (requestQueue.size() > 0) {
					b2 = (byte[]) requestQueue.elementAt(0);
					// The first packet is always taken; later ones only while the total stays
					// under MAX_LEN. With 600 and 500 bytes queued, 1100 is not below 1000, so the
					// 500-byte packet waits for the next call.
					if (unTotalLen == 0 || b2.length + unTotalLen < MAX_LEN) {
						System.arraycopy(b2, 0, b1, unTotalLen, b2.length);
						unTotalLen += b2.length;
						++unLoops;
						b2 = null;
						requestQueue.removeElementAt(0);
						continue;
					}
					break;
				}
				b2 = null;

				if (unTotalLen > 0) {
					// Header length word is unTotalLen + 9, counting usID, randdata and the count
					// byte but not itself.
					request = new byte[unTotalLen + 11];
					readPtr = 0;
					writeShort(unTotalLen + 9, request);
					writeInt(usID, request);
					writeInt(randdata, request);
					writeByte(unLoops, request);
					System.arraycopy(b1, 0, request, 11, unTotalLen);
					doSend(request);
				}
				b1 = null;
			} else if ((ucCmdDate & HTTP_POSTER_POOL) != 0) {
				// Poll body: length 0 and count byte 254, with no packets.
				request = new byte[11];
				readPtr = 0;
				writeShort(0, request);
				writeInt(usID, request);
				writeInt(randdata, request);
				writeByte(254, request);
				doSend(request);
			}
		}
		request = null;
	}

	private void doSend(byte[] request3) {
		conn = null;
		in = null;
		out = null;
		// Per-attempt flags are cleared so they only describe this attempt.
		ucCmdDate &= ~(HTTP_POSTER_WASERROR | HTTP_POSTER_TIMEOUT | HTTP_POSTER_RESENDMSG);
		try {
			conn = (HttpConnection) Connector.open(url, Connector.READ_WRITE, true);
			conn.setRequestProperty("X-Online-Host", serverIP);
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestMethod(HttpConnection.POST);
			conn.setRequestProperty("Content-Length", String.valueOf(request3.length));
			out = conn.openOutputStream();
			out.write(request3);
			ucCmdDate |= HTTP_POSTER_SEND;
			long oldTime = Utils.s_currentTimeMillistime;
			int responseCode = 0;
			startWaitTime = Utils.s_currentTimeMillistime;
			try {
				responseCode = conn.getResponseCode();
				// When bErrOut is set the response is ignored; the finally block still closes the
				// connection.
				if (bErrOut) {
					return;
				}
			} catch (Exception e) {
				throw new IOException(e.getMessage());
			}
			startWaitTime = Utils.s_currentTimeMillistime;
			if (responseCode == 0) {
				ucCmdDate |= HTTP_POSTER_RESENDMSG;
			} else if (responseCode == HttpConnection.HTTP_OK && conn != null) {
				if ((MyGameCanvas.ucKeyCmd & HTTP_POSTER_SEND) != 0) {
					MyGameCanvas.ucKeyCmd &= ~HTTP_POSTER_SEND;
				}
				String strTypeTitle = conn.getHeaderField("Content-Type");
				// A WML page instead of binary data is marked for resend and its body is not read.
				if (strTypeTitle != null && (strTypeTitle.startsWith("text/vnd.wap.wml") || strTypeTitle.startsWith("application/vnd.wap.wmlc"))) {
					ucCmdDate |= HTTP_POSTER_RESENDMSG;
				} else if (Engine.getInstance().ison_off && canExit()) {
					stops();
					usID = 0;
					randdata = 0;
					clearAllMsg();
					Engine.getInstance().close(true);
				} else if (!Engine.getInstance().ison_off) {
					in = conn.openInputStream();
					readPtr = 0;
					byte[] bufferhead = new byte[2];
					readBuffer(in, bufferhead);
					cmdBufLen = (short) read16(bufferhead);
					readPtr = 0;
					bufferhead = new byte[4];
					readBuffer(in, bufferhead);
					int nUsID = read32(bufferhead);
					// A server user id is adopted only if none is held yet; a nonzero rand always
					// replaces the old one.
					if (nUsID != 0 && usID == 0) {
						usID = nUsID;
					}
					readPtr = 0;
					bufferhead = new byte[4];
					readBuffer(in, bufferhead);
					int nRand = read32(bufferhead);
					if (nRand != 0) {
						randdata = nRand;
					}
					long nowTime = Utils.s_currentTimeMillistime;
					// Payload size is the length word minus the 8 bytes of id and rand already
					// read.
					byte[] cmdBuffer = new byte[cmdBufLen - 4 - 4];
					readBuffer(in, cmdBuffer);
					if (listener != null) {
						// Without the POOL bit the poster stops after one response is handed over.
						if ((ucCmdDate & HTTP_POSTER_POOL) == 0) {
							stops();
						}
						if (cmdBuffer != null) {
							MyGameCanvas.receiveByteDataClent += cmdBuffer.length;
						}
						listener.receiveMsg(bufferToDataInputStream(cmdBuffer));
					}
					// Zero id and zero rand together mean the session ended, so queued packets are
					// dropped.
					if (usID == 0 && randdata == 0) {// 已下线
						stops();
						clearAllMsg();
					}
				}
			}
			isrun = false;
			Llinksnum = 0;
		} catch (IOException e) {
			if (Engine.getInstance().ison_off && canExit()) {
				stops();
				usID = 0;
				randdata = 0;
				clearAllMsg();
				Engine.getInstance().close(true);
			}
			ucCmdDate |= HTTP_POSTER_WASERROR;
			e.getMessage();
			ucCmdDate |= HTTP_POSTER_TIMEOUT;
			if (Llinksnum < 5) {
				++Llinksnum;
				closehttp();
				doSend(request3);
			} else {
				isrun = false;
			}
		} catch (SecurityException e) {
			Engine.getInstance().tcpPoster.abort();
			Engine.getInstance().tcpPoster.clearAllMsg();
			ucCmdDate |= HTTP_POSTER_WASERROR;
			e.getMessage();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closehttp();
		}
	}

	/**
	 * 关闭http
	 */
	public void closehttp() {
		try {
			if (in != null) {
				in.close();
				in = null;
			}
			if (out != null) {
				out.close();
				out = null;
			}
			if (conn != null) {
				conn.close();
				conn = null;
			}
		} catch (IOException ioe) {

		}
	}

	// 字节转换成inputstream
	public static DataInputStream bufferToDataInputStream(byte[] buffer) {
		ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
		return new DataInputStream(bis);
	}

	/**
	 * Reads at readPtr and moves it by 4; callers reset readPtr to 0 for each new buffer.
	 */
	public int read32(byte[] buffer) {
		int returnValue;
		returnValue = Utils.readInt(buffer, readPtr);
		readPtr += 4;
		return returnValue;
	}

	public int read16(byte[] buffer) {
		int returnValue;
		returnValue = Utils.readshort(buffer, readPtr);
		readPtr += 2;
		return returnValue;
	}

	/**
	 * Clears the running bit before the shared abort path.
	 */
	public void stops() {
		ucCmdDate &= ~HTTP_POSTER_BRUNING;
		abort();
	}

	public void clearAllMsg() {
		synchronized (this) {
			requestQueue.removeAllElements();
		}
	}

	/**
	 * Drops the thread reference so a later start() can create a new one.
	 */
	public synchronized void abort() {
		ucCmdDate |= HTTP_POSTER_ABORTING;
		closehttp();
		thread = null;
	}

	/**
	 * Writes at readPtr and moves it by 4, so header fields land back to back.
	 */
	public void writeInt(int w, byte[] buffer) {
		Utils.writeInt(buffer, readPtr, w);
		readPtr += 4;
	}

	public void writeShort(int w, byte[] buffer) {
		Utils.writeshort(buffer, readPtr, (short) w);
		readPtr += 2;
	}

	public void writeByte(int w, byte[] buffer) {
		// Keeps only the low 8 bits; 254 is stored as 0xFE.
		buffer[readPtr++] = (byte) (0xFF & w);
	}

	/**
	 * Returns "" when the string length is 0 or reading fails.
	 */
	public static String readString(DataInputStream dais) {
		try {
			byte[] pszbuf = readStringBuf(dais);
			if (pszbuf != null)
				return new String(pszbuf, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * Format is an unsigned 16-bit length followed by that many bytes; null for length 0 or a read
	 * error.
	 */
	public static byte[] readStringBuf(DataInputStream dais) {
		byte[] pszbuf = null;
		try {
			int iCharLen = dais.readUnsignedShort();
			if (iCharLen > 0) {
				pszbuf = new byte[iCharLen];
				dais.readFully(pszbuf, 0, iCharLen);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			pszbuf = null;
		}
		return pszbuf;
	}

	/**
	 * read may return fewer bytes than asked, so it loops until the buffer is full; end of stream
	 * throws IOException.
	 */
	public static void readBuffer(InputStream in, byte[] buffer) throws IOException {
		int bytesRead = 0;
		int count;
		while (bytesRead < buffer.length) {
			count = in.read(buffer, bytesRead, (buffer.length - bytesRead));
			if (count == -1) {
				throw new IOException("Input stream closed");
			}
			bytesRead += count;
		}
	}

}
