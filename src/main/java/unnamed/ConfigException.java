package unnamed;

/**
 * Exception thrown when configuration fails.
 */
public final class ConfigException extends Exception {
	/**
	 * Keep fixed so serialized instances of this exception stay compatible across builds.
	 */
	private static final long serialVersionUID = -7560077874257786256L;

	/**
	 * Constructs a new exception.
	 */
	public ConfigException() {
		super();
	}
	
	/**
	 * Constructs a new exception with given message.
	 *
	 * @param message	Message for this exception.
	 */
	public ConfigException(String message) {
		super(message);
	}
}
