package unnamed;

import java.io.IOException;

/**
 * A simple interface that describes a closable link (e.g. Socket) whose input can be independently shutdown.
 */
public interface ShutdownableInput extends ClosableResource {

	/**
	 * Shutdown the input stream associated with this link.
	 * @throws IOException
	 */
	void shutdownInput() throws IOException;
}
