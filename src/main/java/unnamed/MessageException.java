package unnamed;

/**
 * A generic exception regarding messaging.
 */
public class MessageException extends Exception {
	/**
	 * Keep fixed for serialization. The class is not final because DetailedMessageException
	 * extends it.
	 */
	private static final long serialVersionUID = 791355142554095912L;
	
	/**
	 * Constructs a new exception.
	 */
	public MessageException() {
		super();
	}
	
	/**
	 * Constructs a new exception with given message.
	 *
	 * @param message	Message for this exception.
	 */
	public MessageException(String message) {
		super(message);
	}
}
