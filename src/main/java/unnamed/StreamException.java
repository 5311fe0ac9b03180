package unnamed;

import java.io.IOException;

/**
 * A generic exception regarding a stream.
 */
public final class StreamException extends IOException {
	/**
	 * Keep fixed for serialization. As an IOException, it is also caught by handlers written for
	 * IOException.
	 */
	private static final long serialVersionUID = 6384932909605895771L;

	/**
	 * Constructs a new exception.
	 */
	public StreamException() {
		super();
	}
	
	/**
	 * Constructs a new exception with given message.
	 *
	 * @param message	Message for this exception.
	 */
	public StreamException(String message) {
		super(message);
	}
}
