package javax.microedition.io;

import java.io.IOException;

import javax.wireless.messaging.MessageConnection;

/**
 * Opens a connection by URL scheme: socket://host:port gives a connected SocketConnection,
 * http:// an HttpConnection, and sms://number a MessageConnection to that number. The result is
 * an Object because MessageConnection is not a stream Connection; callers cast it to the type
 * they asked for.
 */
public class Connector {
	public static final int READ = 1;
	public static final int READ_WRITE = 3;

	public static Object open(String name) throws IOException {
		return open(name, READ_WRITE, false);
	}

	public static Object open(String name, int mode, boolean timeouts) throws IOException {
		if (name.startsWith("socket://")) {
			return new SocketConnection(name, mode);
		}
		if (name.startsWith("http://")) {
			return new HttpConnection(name);
		}
		if (name.startsWith("sms://")) {
			return new MessageConnection(name.substring("sms://".length()));
		}
		throw new ConnectionNotFoundException(name);
	}
}
