package unnamed;

/**
 * Exception thrown when an input is invalid.
 */
public final class ValidationException extends Exception {
	/**
	 * Keep fixed at 1L so serialized instances stay compatible across builds.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a new exception.
	 */
	public ValidationException() {
		super();
	}

	/**
	 * Constructs a new exception with given message.
	 *
	 * @param message	Message for this exception.
	 */
	public ValidationException(String message) {
		super(message);
	}
}
