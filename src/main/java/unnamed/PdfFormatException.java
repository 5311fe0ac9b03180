package unnamed;

/**
 * A PDF file whose content breaks the format, such as bad image parameters.
 */
public class PdfFormatException extends Exception {
	private static final long serialVersionUID = 1L;

	public PdfFormatException(final String message) {
		super(message);
	}
}
