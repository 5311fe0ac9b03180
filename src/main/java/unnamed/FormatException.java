/*
 * Exception carrying a message and an optional cause, both passed unchanged to
 * UnsupportedFormatException.
 */
package unnamed;

/**
 * A subclass of UnsupportedFormatException.
 */
public final class FormatException extends UnsupportedFormatException {

	private static final long serialVersionUID = -7870179776125450158L;

	public FormatException(String msg) {
		super(msg);
	}

	public FormatException(String msg, Throwable t) {
		super(msg, t);
	}

}
