package unnamed;

import java.io.InputStream;

/**
 * An interface with the single responsibility of serving as an Input stream supplier.
 */
public interface StreamSupplier {
	/**
	 * Get an Input stream from this supplier.
	 * 
	 * @return an InputStream object
	 */
	InputStream openStream();
}
