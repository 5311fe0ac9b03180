package unnamed;

import java.io.IOException;

/**
 * Entry-point to open a resource identified by a locator and a mode.
 */
public abstract class ResourceOpener {

	/**
	 * The resource factory delegate used to create resources.
	 */
	private static ResourceFactory factory;
			
	/**
	 * Open the resource represented by the designated locator-mode combination. For this method to succeed, a factory
	 * must have been already bound to this class using the setFactory() method.
	 * 
	 * @param locator
	 *            a resource identifier
	 * @param mode
	 *            the access mode
	 * 
	 * @throws IOException
	 *             if I/O fails or arguments are invalid.
	 */
	public static ClosableResource openResource(final String locator, final String mode) throws IOException {
		// setFactory must have been called first. With no factory bound, this throws
		// NullPointerException rather than IOException.
		return factory.openResource(locator, mode);
	}

	/**
	 * Set the specified resource factory as default to access I/O resources.
	 * 
	 * @param resourceFactory
	 *            the factory to bind to this class
	 */
	public static void setFactory(final ResourceFactory resourceFactory) {
		// The field is static. A later call replaces the factory for every caller, and passing
		// null unbinds it.
		factory = resourceFactory;
	}
}
