/*
 * Keeps one socket connection open using three threads. startConnect's thread waits until any
 * earlier connection has fully closed, then clears aborting and starts run as the reader. run
 * sends bHeader, starts the writer thread, then reads frames whose 2-byte length counts itself and
 * passes each body to listener.receiveSocketMsg. sendRequest adds the same length prefix and wakes
 * the writer, which drains writeQueue in order. aborting is the shared stop flag: close sets it,
 * wakes the writer and closes the streams, and both loops end when they next test it.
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
import javax.microedition.io.SocketConnection;

import work.business.BusinessTwo;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.MyGameCanvas;

public class TCPHandler extends TCPBase {
	/**
	 * Static, so it is shared across instances; run resets it to 0 before each read16.
	 */
	private static int readPtr = 0;
	public byte[] request;
	private int cmdBufLen = 0;
	/**
	 * Also the monitor the writer waits on and that sendRequest and close notify.
	 */
	private final Vector writeQueue = new Vector();

	private SocketConnection conn = null;
	private OutputStream out = null;
	private InputStream in = null;
	/**
	 * Starts true, so the connection counts as down until startConnect's thread clears it.
	 */
	private boolean aborting = true;
	/**
	 * These two are true whenever the reader or writer thread is not running; startConnect waits
	 * on both.
	 */
	private boolean bReadEnd = true;
	private boolean bWriteEnd = true;
	Runnable runner = null;
	Thread writeThread = null;
	public TCPHandler(String strurl) {
		// Lets the anonymous connector Runnable start this object's run as the reader.
		runner = this;
	}

	@Override
	public void start() {
		// Any earlier connection is closed first; the new one opens on another thread, so this
		// returns at once.
		close();
		startConnect();
	}

	public void clearAllMsg() {
		synchronized (this) {
			writeQueue.removeAllElements();
		}
	}

	public synchronized void abort() {
		close();
	}

	public void stops() {
		close();
	}

	public void close() {
		// Only the first call after a connect does anything, because aborting stays true until the
		// next connect. The notify wakes a writer blocked in wait so it sees aborting and exits.
		if (!aborting) {
			synchronized (this) {
				aborting = true;
			}
			synchronized (writeQueue) {
				writeQueue.notify();
			}
			if (out != null) {//释放发送
				try {
					out.close();
					synchronized (this) {
						out = null;
					}
				} catch (Exception e) {
				}
			}
			if (in != null) {
				try {
					in.close();
					synchronized (this) {
						in = null;
					}
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
					synchronized (this) {
						conn = null;
					}
				} catch (Exception e) {
				}
			}
			thread = null;
		}
	}
	private long outBytes = 0;

	public void run() {
		try {
			// url is not set by either constructor, so it must be assigned before start.
			conn = (SocketConnection) Connector.open(url);
			conn.setSocketOption(SocketConnection.DELAY, 0);
			out = conn.openOutputStream();
			in = conn.openInputStream();

			// The header goes out before the writer starts, so it is always the first bytes on the
			// socket.
			out.write(bHeader);
			out.flush();
			startWriteQueue();
		} catch (IOException e) {
			if (listener != null) {
				listener.receiveError("Error opening socket connection to: '" + url + "'");
			}
			Engine.returnMainMenu("网络连接异常！！", false);
			return;
		}

		bReadEnd = false;
		byte[] buffer = new byte[2];
		// 接收信令,阻塞方式
		while (!aborting) {
			try {
				try {
					Thread.sleep(10);
				} catch (InterruptedException ex) {
				}
				// 读消息长度
				readPtr = 0;
				readBuffer(in, buffer);
				readPtr = 0;
				// The length counts its own 2 bytes: a value of 12 gives a 10-byte body.
				cmdBufLen = (short) read16(buffer);
				byte[] cmdBuffer = new byte[cmdBufLen - 2];
				readBuffer(in, cmdBuffer);
				if (listener != null) {
					if (cmdBuffer != null) {
						MyGameCanvas.receiveByteDataClent += cmdBuffer.length;
					}
					listener.receiveSocketMsg(cmdBuffer);
				}
			} catch (IOException e) {
				BusinessTwo.getBusiness().m_isFastLogin = false;
				if (listener != null) {
					listener.receiveError("I/O Exception: " + e.getMessage());
				}
				// Engine.ConnectStatus 0 lets a single read failure pass with reading resumed;
				// once it is 1, failures return to the main menu.
				if (Engine.ConnectStatus == 0) {
					Engine.ConnectStatus = 1;
					continue;
				} else {
					Engine.returnMainMenu("断开连接！！", false);
				}
			} catch (NegativeArraySizeException e) {
				BusinessTwo.getBusiness().m_isFastLogin = false;
				close();
				if (listener != null) {
					listener.receiveError("NegativeArraySizeException: " + e.getMessage());
				}
			} catch (NullPointerException e) {
				BusinessTwo.getBusiness().m_isFastLogin = false;
				close();
				if (listener != null) {
					listener.receiveError("NullPointerException: " + e.getMessage());
				}
				if (Engine.ConnectStatus == 0) {
					Engine.ConnectStatus = 1;
					continue;
				} else {
					Engine.returnMainMenu("无网络连接！", false);
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				BusinessTwo.getBusiness().m_isFastLogin = false;
				close();
				if (listener != null) {
					listener.receiveError("ArrayIndexOutOfBoundsException: " + e.getMessage());
				}
				if (Engine.ConnectStatus == 0) {
					Engine.ConnectStatus = 1;
					continue;
				} else {
					Engine.returnMainMenu("数据传输出错！", false);
				}
			}

		}
		bReadEnd = true;
	}

	/**
	 * A 3-byte command becomes 5 bytes with 5 in the prefix.
	 */
	public void sendRequest(byte[] b) {
		int nSize = b.length;
		byte[] request = new byte[nSize + 2];
		Utils.writeshort(request, 0, (short) request.length);
		System.arraycopy(b, 0, request, 2, nSize);
		// 发送信令TCP方式，加入到发送队列
		synchronized (writeQueue) {
			writeQueue.addElement(request);
			writeQueue.notify();
		}
	}

	public void startWriteQueue() {
		Runnable writer = new Runnable() {

			public void run() {
				bWriteEnd = false;
				while (!aborting) {
					if (!writeQueue.isEmpty()) {
						byte[] b = (byte[]) writeQueue.elementAt(0);
						try {
							sendMessage(b);
							// Removed only after sendMessage returns, so a packet stays at the
							// head while it is being sent.
							writeQueue.removeElement(b);
						} catch (IOException e) {
							close();
							Engine.returnMainMenu("发送数据失败！！", false);
						}
					}
					try {
						Thread.sleep(15);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
					// Blocks only when the queue is empty; a notify from sendRequest or close
					// wakes it.
					synchronized (writeQueue) {
						if (writeQueue.size() == 0) {
							try {
								writeQueue.wait();
							} catch (InterruptedException ex) {
								Engine.returnMainMenu("发送数据失败！！", false);
							}
						}
					}
				}
				bWriteEnd = true;
			}
		};

		writeThread = new Thread(writer);
		writeThread.start();
	}

	public void startConnect() {
		Runnable connect = new Runnable() {
			public void run() {
				// wait until the previous connection and its threads have fully shut down
				while (!aborting || thread != null || !bReadEnd || !bWriteEnd || conn != null || in != null || out != null) {
					try {
						close();
						Thread.sleep(500);
					} catch (InterruptedException ex) {
					}
				}
				aborting = false;
				thread = new Thread(runner);
				thread.start();
			}
		};

		Thread connectThread = new Thread(connect);
		connectThread.start();
	}

	public void sendMessage(byte[] data) throws IOException {
		try {
			// Works on a local copy of out, because close can set the field to null from another
			// thread.
			OutputStream os = out;
			if (os == null) {
				throw new IOException("Output stream closed");
			}
			os.write(data);
			os.flush();
			outBytes += data.length;
		} catch (IOException e) {
			// The failure is handled here with close and a return to the main menu, and is not
			// thrown to the caller.
			close();
			Engine.returnMainMenu("消息发送出错！！", false);
		}
	}

	/**
	 * Same format as HttpPoster.readString, but errors are not printed.
	 */
	public static String readString(DataInputStream dais) {
		try {
			byte[] pszbuf = HttpPoster.readStringBuf(dais);
			if (pszbuf != null) {
				return new String(pszbuf, "UTF-8");
			}
		} catch (IOException e) {
		}
		return "";
	}

	public static byte[] readStringBuf(DataInputStream dais) {
		byte[] pszbuf = null;
		try {
			int iCharLen = dais.readUnsignedShort();
			if (iCharLen > 0) {
				pszbuf = new byte[iCharLen];
				dais.readFully(pszbuf, 0, iCharLen);
			}
		} catch (IOException e) {
		}
		return pszbuf;
	}

	// 字节转换成inputstream
	public static InputStream bufferToInputStream(byte[] buffer) {
		ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
		return bis;
	}

	public static void log(String string) {
		
	}

	/**
	 * Unlike HttpPoster.readBuffer, this calls read at least once even for an empty buffer.
	 */
	public static void readBuffer(InputStream in, byte[] buffer) throws IOException {
		int bytesRead = 0;
		int count;
		do {
			count = in.read(buffer, bytesRead, (buffer.length - bytesRead));
			if (count == -1) {
				throw new IOException("Input stream closed");
			}
			bytesRead += count;
		} while (bytesRead < buffer.length);
	}

	/**
	 * Reads at the shared readPtr and moves it by 4; read16 moves it by 2.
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
	 * These writers move the same static readPtr as the readers.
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
		buffer[readPtr++] = (byte) (0xFF & w);
	}
}
