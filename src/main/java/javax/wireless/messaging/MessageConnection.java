/*
 * Wraps Android's SmsManager behind a connection-style messaging API. A connection holds a
 * destination address, and newMessage builds a text or binary message addressed to it, recording
 * the requested kind in the shared type field. send switches on that recorded kind rather than on
 * the message passed in, so it must follow a newMessage call of the matching kind. The text, data
 * and multipart paths each build a broadcast PendingIntent on MIDlet.instance and pass it as both
 * the sent and delivery callback.
 */
package javax.wireless.messaging;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;

import java.util.ArrayList;

import javax.microedition.midlet.MIDlet;

public class MessageConnection {

    public static final int TEXT_MESSAGE = 0;
    public static final int BINARY_MESSAGE = 1;
    public static final int MULTIPART_MESSAGE = 2;

    /**
     * Written by both newMessage overloads and read by send. Sending a message whose class differs
     * from the last kind requested fails at the cast in send.
     */
    private int type;
    private String address;
    /**
     * Cleared by close. The instance send paths call methods on it, so they need it non-null.
     */
    SmsManager smsMgr = null;
    
    public MessageConnection(String addr) {
	SmsManager sMgr  = SmsManager.getDefault();
        this.address = addr;
	this.smsMgr = sMgr;
    }
    
    /**
     * An unknown kind still overwrites type but returns null, and send then matches no case and
     * does nothing.
     */
    public Message newMessage(int t) {
	this.type = t;

	Message msg = null;
	switch(t) {
	case TEXT_MESSAGE:
	    msg = new TextMessage(TEXT_MESSAGE);
            msg.setAddress(this.address);
	    break;
	case BINARY_MESSAGE:
	    msg = new BinaryMessage();
            msg.setAddress(this.address);
	    break;
	case MULTIPART_MESSAGE:
	    // A multipart message is a TextMessage tagged MULTIPART_MESSAGE. The split into parts
	    // happens only at send time.
	    msg = new TextMessage(MULTIPART_MESSAGE);
            msg.setAddress(this.address);
	    break;
	}

	return msg;

    }

    /**
     * The given address applies to this message only. The connection's own address is left
     * unchanged.
     */
    public Message newMessage(int t,String addr) {
	this.type = t;

	Message msg = null;
	switch(t) {
	case TEXT_MESSAGE:
	    msg = new TextMessage(TEXT_MESSAGE);
            msg.setAddress(addr);
	    break;
	case BINARY_MESSAGE:
	    msg = new BinaryMessage();
            msg.setAddress(addr);
	    break;
	case MULTIPART_MESSAGE:
	    msg = new TextMessage(MULTIPART_MESSAGE);
            msg.setAddress(addr);
	    break;
	}

	return msg;
    }
    
    public void close() {
	this.smsMgr = null;
    }
    
    public void send(Message msg) {
	switch(type) {
	case TEXT_MESSAGE:
	    sendTextMessage(msg.getAddress(), ((TextMessage)msg).getPayloadText(), TEXT_MESSAGE);
	    break;
	case BINARY_MESSAGE:
	    // A binary payload goes out as a data SMS through sendDateMessage.
	    sendDateMessage(msg.getAddress(), ((BinaryMessage)msg).getPayloadData());
	    break;
	case MULTIPART_MESSAGE:
	    sendTextMessage(msg.getAddress(), ((TextMessage)msg).getPayloadText(), MULTIPART_MESSAGE);
	    break;
	}
    }

    /**
     * The static variant uses SmsManager.getDefault() instead of smsMgr, so it does not depend on
     * the connection or on close.
     */
    public static void sendTextMessage(String phoneNumber, String content) {
	String SENT = "base.io.SmsPoster.IGNORE_ME";
	// Request code 0 and the same intent action are used on every send. One immutable broadcast
	// intent serves as both the sent and delivered callback.
	PendingIntent	dummyEvent = PendingIntent.getBroadcast( MIDlet.instance, 0, new Intent(SENT), PendingIntent.FLAG_IMMUTABLE);
	SmsManager sms = SmsManager.getDefault();
	sms.sendTextMessage(phoneNumber, null, content, dummyEvent, dummyEvent);
    }
    
    private void sendDateMessage(String phoneNumber, byte[] content) {
	String SENT = "base.io.SmsPoster.IGNORE_ME";
	PendingIntent	dummyEvent = PendingIntent.getBroadcast( MIDlet.instance, 0, new Intent(SENT), PendingIntent.FLAG_IMMUTABLE);
	// A null service centre means the default one is used. The data message goes to destination
	// port 80.
	smsMgr.sendDataMessage(phoneNumber, null, (short) 80, content, dummyEvent, dummyEvent);
    }
    
    private void sendTextMessage(String phoneNumber, String content, int type) {
	String SENT = "base.io.SmsPoster.IGNORE_ME";
	PendingIntent	dummyEvent = PendingIntent.getBroadcast( MIDlet.instance, 0, new Intent(SENT), PendingIntent.FLAG_IMMUTABLE);
	// Every type other than TEXT_MESSAGE takes the multipart route.
	if(type != TEXT_MESSAGE) {
	    // divideMessage splits the text into SMS-sized parts. The callback lists must hold one
	    // intent per part, so the loop adds the same intent once for each part.
	    ArrayList<String> parts = smsMgr.divideMessage(content);
	    ArrayList<PendingIntent> events = new ArrayList<PendingIntent>();
	    for(int i=0; i<parts.size(); i++)
		events.add(dummyEvent);
	    smsMgr.sendMultipartTextMessage(phoneNumber, null, parts, events, events);
	}
	else
	    smsMgr.sendTextMessage(phoneNumber, null, content, dummyEvent, dummyEvent);
    }

}
