/*
 * A checked exception that takes an optional message and carries no other state.
 */
package unnamed;

public final class ProtocolException extends Exception {
	private static final long serialVersionUID = 1L;

	public ProtocolException() {
	}

	public ProtocolException(String message) {
		super(message);
	}
}
