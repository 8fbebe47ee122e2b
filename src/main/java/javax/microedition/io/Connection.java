package javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A stream connection: what Connector.open hands back for socket:// and http:// targets.
 */
public interface Connection {
	public InputStream openInputStream() throws IOException;

	public OutputStream openOutputStream() throws IOException;

	public void close() throws IOException;
}
