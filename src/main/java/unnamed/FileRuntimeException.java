package unnamed;

/**
 * Signals a state exception related to the use of file services.
 */
public final class FileRuntimeException extends RuntimeException {
	/**
	 * Serial version id.
	 */
	private static final long serialVersionUID = 7233744822512616853L;

	/**
	 * Constructor.
	 */
	public FileRuntimeException() {
		// Unchecked, so callers need not declare it. This form carries a null message.
		super();
	}

	/**
	 * Constructor.
	 * @param description detailed information of the exception
	 */
	public FileRuntimeException(final String description) {
		super(description);
	}
}
