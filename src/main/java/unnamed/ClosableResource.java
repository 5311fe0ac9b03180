package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * A simple interface that describes a closable resource (e.g. File).
 */
public interface ClosableResource extends Closeable {

	/**
	 * Close this resource.
	 * 
	 * @throws IOException
	 */
	@Override
	void close() throws IOException;
}
