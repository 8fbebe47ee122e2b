package base.utils;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SmsPoster implements Runnable{
	private Thread m_pThread;
	private String m_strphone="";
	private String m_strcontent="";
	
	public void sendSmsDate(String strhoneNumber,String content)
	{
		m_strphone= strhoneNumber;
		m_strcontent=content;
		// While a thread is recorded, a call only replaces the stored number and text and starts
		// no second thread.
		if(m_pThread==null)
		{
			m_pThread = new Thread(this);
			m_pThread.start();
		}
	}
	
	public void run() {
		try {
			String straddr="sms://"+m_strphone;
			MessageConnection conn = (MessageConnection)Connector.open(straddr);
			TextMessage msg = (TextMessage)conn.newMessage(0);
			msg.setPayloadText(m_strcontent);			
			conn.send(msg);				
			conn.close();
			
			// Clearing the thread reference lets the next sendSmsDate call start a new sender.
			m_pThread=null;
			m_strphone="";
			m_strcontent="";
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
