package unnamed;

import java.io.IOException;

/**
 * An IOException raised directly by the application. 
 */
public final class DeviceIOException extends IOException {
	/**
	 * Serial version id.
	 */
	private static final long serialVersionUID = 566213966728109478L;

	/**
	 * Constructor.
	 */
	public DeviceIOException() {
		// This form carries no message, so getMessage() returns null.
		super();
	}

	/**
	 * Constructor.
	 * @param description detailed information of the exception
	 */
	public DeviceIOException(final String description) {
		super(description);
	}
}
