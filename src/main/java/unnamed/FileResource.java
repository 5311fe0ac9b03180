package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A simple interface that exposes the ability to open an InputStream to a resource.
 */
public interface FileResource extends ClosableResource {
	/**
	 * Open an input stream channel to this resource.
	 * 
	 * @return an input stream to this resource
	 * @throws IOException
	 */
	InputStream openInputStream() throws IOException;

	/**
	 * Get the resource length in bytes.
	 * 
	 * @return the resource length
	 * @throws IOException
	 */
	long getLength() throws IOException;

	/**
	 * Determine if this resource exists or not.
	 * 
	 * @return true if this resource exists
	 */
	boolean exists();
}
