/*
 * Runs a single socket probe on its own thread, and the argument of start picks which one. With
 * true, testCocnt opens a socket to the account host on port 5911, sets Engine.isCmNet and saves 1
 * on success or saves 0 on failure, then shows the result and closes the socket. With false,
 * testconnect opens a local socket and records BRUNING in HttpPoster.connPlace on success or POOL
 * on failure. run swallows any exception.
 */
package base.net;

import base.tool.Utils;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

import work.uclwmain.uc.Engine;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.CtrlManager;

public class HttpTest implements Runnable {
    /**
     * Stops a second probe thread while one is running; run clears it only when the probe returns
     * normally.
     */
    private Thread m_pThread;
    private boolean iscurtest;
    //===========================================================
    public void start(boolean is) {
        this.iscurtest = is;
        if (m_pThread == null) {
            m_pThread = new Thread(this);
            m_pThread.start();
        }
    }
    //===========================================================
    public void run() {
        try {
        	if(iscurtest){
        		testCocnt();	
        	}else{
        		testconnect();
        	}
            m_pThread = null;
        } catch (Exception e) {
        }
    }
    public void testCocnt() {
    	SocketConnection pSocketConnection = null;
        try {
        	// The probe goes to the account host that connect_b.o names.
        	String host = Engine.getInstance().getHttpStr("", false);
        	pSocketConnection = (SocketConnection) Connector.open("socket://" + host.substring(0, host.lastIndexOf(':')) + ":5911", Connector.READ_WRITE, true);
        	if(pSocketConnection != null){
            	Engine.isCmNet = true;
            	Utils.saveSetNetRms(1);
            }
        } catch (IOException e) {
        	// Engine.isCmNet is not reset on failure, so the message below shows whatever it was
        	// before.
        	Utils.saveSetNetRms(0);
        }finally{
            try {
            	 // Runs on success and failure alike, so the user always sees the result.
            	 MyGameCanvas.setConnectNowTime(false,false);
            	 String str ="CmNet";
            	 if(!Engine.isCmNet){
            		 str="CmWap";
            	 }
            	 CtrlManager.getInstance().MessageBox("网络配置成功,目前使用:"+str, 5 * 1000);
                 if ( pSocketConnection!= null) {
                	 pSocketConnection.close();
                 } 
            } catch (Exception e) {
            }
        }
    }
    private void testconnect() {
        SocketConnection pSocketConnection = null;
        try {
            pSocketConnection = (SocketConnection) Connector.open("socket://127.0.0.1:135", Connector.READ_WRITE, true);
            if (pSocketConnection != null) {
                HttpPoster.connPlace |= HttpPoster.HTTP_POSTER_BRUNING;
            }
        } catch (IOException e) {
            HttpPoster.connPlace |= HttpPoster.HTTP_POSTER_POOL;
        } finally {
            try {
                if (pSocketConnection != null) {
                	pSocketConnection.close();
                }
            } catch (Exception e) {
            }
        }

    }
}
