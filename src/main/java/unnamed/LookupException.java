package unnamed;

/**
 * Exception thrown when a lookup fails.
 */
public final class LookupException extends Exception {
	/**
	 * Keep fixed so serialized instances of this exception stay compatible across builds.
	 */
	private static final long serialVersionUID = 4569799055992269802L;

	/**
	 * Constructs a new exception.
	 */
	public LookupException() {
		super();
	}

	/**
	 * Constructs a new exception with given message.
	 *
	 * @param message	Message for this exception.
	 */
	public LookupException(String message) {
		super(message);
	}
}
