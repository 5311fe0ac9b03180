package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A simple interface that describes a closable link (e.g. Socket) whose output can be independently shutdown.
 */
public interface ShutdownableOutput extends ClosableResource {

	/**
	 * Open an output stream channel associated with this link (e.g. Socket).
	 * @return an output stream
	 * @throws IOException
	 */
	public OutputStream openOutputStream() throws IOException;
	
	/**
	 * Shutdown the output stream associated with this link.
	 * @throws IOException
	 */
	void shutdownOutput() throws IOException;
}
