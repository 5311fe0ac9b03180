package unnamed;

/**
 * Exception used when a protocol fails.
 */
public final class ProtocolException2 extends Exception {
	/**
	 * Keep fixed for serialization compatibility. No message constructor exists, so getMessage()
	 * is always null.
	 */
	private static final long serialVersionUID = 1325635432005536682L;
}
