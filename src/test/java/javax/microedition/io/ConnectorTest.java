/*
 * Checks that Connector.open picks the connection type from the URL scheme: socket gives a
 * SocketConnection, http an HttpConnection and sms a MessageConnection, while an unknown scheme
 * throws ConnectionNotFoundException. The socket and http tests use real loopback servers on free
 * ports (a ServerSocket and the JDK's HttpServer), so bytes really travel through the returned
 * connections.
 */
package javax.microedition.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.wireless.messaging.MessageConnection;

import org.junit.Test;
import org.junit.runner.RunWith;

import work.uclwmain.uc.J2meTestRunner;

@RunWith(J2meTestRunner.class)
public class ConnectorTest {

	@Test
	public void socketUrlGivesAConnectedSocketConnection() throws Exception {
		// Port 0 asks the OS for a free port, and a backlog of 1 is enough for the single client.
		ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
		// The client connects before accept is called; the connection waits in the backlog, so the
		// accept below returns at once.
		SocketConnection c = (SocketConnection) Connector.open("socket://127.0.0.1:" + server.getLocalPort());
		Socket peer = server.accept();
		c.openOutputStream().write(7);
		assertEquals(7, peer.getInputStream().read());
		c.close();
		peer.close();
		server.close();
	}

	/** J2ME order: properties, POST body, response code and headers, then the body. */
	@Test
	public void httpUrlPostsTheBodyAndReadsTheAnswer() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The handler echoes the request method, the X-Online-Host header and the body in one
		// reply, so a single string shows all three reached the server.
		server.createContext("/", ex -> {
			ByteArrayOutputStream got = new ByteArrayOutputStream();
			ex.getRequestBody().transferTo(got);
			byte[] answer = (ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("X-Online-Host")
					+ " " + got).getBytes("utf-8");
			ex.getResponseHeaders().add("Content-Type", "text/plain");
			// Sending a fixed length equal to the answer's size makes the response body exactly
			// those bytes.
			ex.sendResponseHeaders(200, answer.length);
			ex.getResponseBody().write(answer);
			ex.close();
		});
		server.start();
		try {
			// This uses the three-argument open; READ_WRITE is needed because the connection both
			// sends a POST body and reads the reply.
			HttpConnection c = (HttpConnection) Connector.open(
					"http://127.0.0.1:" + server.getAddress().getPort() + "/x", Connector.READ_WRITE, true);
			c.setRequestMethod(HttpConnection.POST);
			c.setRequestProperty("X-Online-Host", "h");
			OutputStream os = c.openOutputStream();
			os.write("abc".getBytes("utf-8"));
			// The body stream is closed so the body is complete before the response code and
			// headers are asked for.
			os.close();
			assertEquals(HttpConnection.HTTP_OK, c.getResponseCode());
			assertEquals("text/plain", c.getHeaderField("Content-Type"));
			// A header the server never sent must come back as null.
			assertNull(c.getHeaderField("Location"));
			InputStream is = c.openInputStream();
			assertEquals("POST h abc", new String(is.readAllBytes(), "utf-8"));
			c.close();
		} finally {
			// stop(0) is in the finally block, so the server stops without delay even when an
			// assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void smsUrlGivesAMessageConnectionToTheBareNumber() throws Exception {
		MessageConnection c = (MessageConnection) Connector.open("sms://10086");
		assertEquals("10086", c.newMessage(MessageConnection.TEXT_MESSAGE).getAddress());
	}

	@Test(expected = ConnectionNotFoundException.class)
	public void unknownSchemeIsNotFound() throws Exception {
		// The ftp scheme is not among the handled schemes, so open must throw.
		Connector.open("ftp://127.0.0.1/");
	}
}
