package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A connection that ConnectionOpener opens for a "socket://host:port" locator.
 */
interface StreamConnection extends ClosableResource {

	OutputStream openOutputStream() throws IOException;

	void shutdownOutput() throws IOException;

	void shutdownInput() throws IOException;
}
