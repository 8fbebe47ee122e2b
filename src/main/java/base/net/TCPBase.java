/*
 * Base for the HTTP and socket transports: the listener, url, serverIP and ucCmdDate fields with
 * no-op hooks that subclasses override. usID, randdata and region are static, so both transports
 * share one session.
 */
package base.net;

import work.api.ApiEventListener;
import work.uclwmain.uc.Engine;

public class TCPBase extends Thread{

	public ApiEventListener listener;
	public String url;
	public String serverIP="";
	public byte ucCmdDate;
	public Thread thread;
	public static int usID;
	public static int randdata;
	public static int region;
	/**
	 * Bytes that TCPHandler writes first on every new socket.
	 */
	public byte[] bHeader={0x42, 0x31};
	public TCPBase(){
		this.serverIP = Engine.getInstance().getHttpStr("", false);
	}

	public void start(){}
	/**
	 * HTTP停止
	 */
	public void stops(){}
	/**
	 * 清除全部
	 */
	public void clearAllMsg(){}
	/**
	 * 监听
	 * @param plistener
	 */
	public void setListener(ApiEventListener plistener) {
		this.listener = plistener;
	}
	public void sendRequest(byte[] request) {}
	/**
	 * 中断
	 */
	public void abort() {}
	/**
	 * 是否可以退出
	 * @return
	 */
	public boolean canExit() {
		// By default a transport with nothing to flush may exit.
		return true;
	}

	public void run(){}
}
