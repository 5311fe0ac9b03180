package unnamed;

/**
 * Exception thrown when document is damaged and couldn't be repaired.
 */
public final class DamagedFileException extends PdfException {
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new damaged PDF exception.
	 */
	DamagedFileException() {
		// The message is fixed; this exception carries no cause or detail.
		super("PDF file is damaged and couldn't be repaired");
	}
}
