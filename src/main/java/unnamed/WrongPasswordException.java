package unnamed;

/**
 * This exception is thrown when encrypted document is opened with wrong
 * password.
 */
public final class WrongPasswordException extends PdfException {
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new wrong password exception.
	 */
	WrongPasswordException() {
		// The message covers both a wrong password and a missing one.
		super("PDF file is encrypted and password is incorrect or not given");
	}
}
