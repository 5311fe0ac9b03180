package unnamed;

/**
 * A generic exception regarding a session.
 */
public final class SessionException extends Exception {
	/**
	 * Keep fixed so serialized instances of this exception stay compatible across builds.
	 */
	private static final long serialVersionUID = 791455542754895914L;

	/**
	 * Constructs a new exception.
	 */
	public SessionException() {
		super();
	}
	
	/**
	 * Constructs a new exception with given message.
	 *
	 * @param message	Message for this exception.
	 */
	public SessionException(String message) {
		super(message);
	}
}
