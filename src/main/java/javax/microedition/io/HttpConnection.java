package javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An HTTP request over java.net.HttpURLConnection, used in J2ME order: request properties, then
 * (for POST) the body through openOutputStream, then the response code and headers, then the body
 * through openInputStream. Redirects are not followed; the caller sees HTTP_MOVED_PERM itself.
 */
public class HttpConnection implements Connection {
	public static final String GET = "GET";
	public static final String POST = "POST";
	public static final int HTTP_OK = 200;
	public static final int HTTP_MOVED_PERM = 301;

	private final HttpURLConnection conn;

	public HttpConnection(String url) throws IOException {
		conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setInstanceFollowRedirects(false);
	}

	public void setRequestMethod(String method) throws IOException {
		conn.setRequestMethod(method);
		conn.setDoOutput(POST.equals(method));
	}

	public void setRequestProperty(String key, String value) throws IOException {
		conn.setRequestProperty(key, value);
	}

	public int getResponseCode() throws IOException {
		return conn.getResponseCode();
	}

	/** The response header's value, or null when the response has no such header. */
	public String getHeaderField(String name) throws IOException {
		return conn.getHeaderField(name);
	}

	@Override
	public InputStream openInputStream() throws IOException {
		return conn.getInputStream();
	}

	@Override
	public OutputStream openOutputStream() throws IOException {
		return conn.getOutputStream();
	}

	@Override
	public void close() throws IOException {
		conn.disconnect();
	}
}
