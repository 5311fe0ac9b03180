package unnamed;

import java.io.IOException;

/**
 * An interface for factory objects which, when bound to the ResourceOpener class, open resources identified by a
 * locator-mode combination.
 */
public interface ResourceFactory {

	/**
	 * Open a resource with the specified locator and mode.
	 * 
	 * @param locator
	 *            a resource identifier
	 * @param mode
	 *            the access mode
	 * 
	 * @return the opened resource
	 * @throws IOException
	 *             if I/O fails or arguments are invalid.
	 */
	ClosableResource openResource(String locator, String mode) throws IOException;
}
