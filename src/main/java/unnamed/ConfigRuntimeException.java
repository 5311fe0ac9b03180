package unnamed;

/**
 * Signals a state exception related to the configuration of the application data model.
 */
public final class ConfigRuntimeException extends RuntimeException {
	/**
	 * Serial version id.
	 */
	private static final long serialVersionUID = -646527214169139418L;

	/**
	 * Constructor.
	 */
	public ConfigRuntimeException() {
		// Unchecked, so callers need not declare it. This form carries a null message.
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param description
	 *            detailed information of the exception
	 */
	public ConfigRuntimeException(final String description) {
		super(description);
	}
}
