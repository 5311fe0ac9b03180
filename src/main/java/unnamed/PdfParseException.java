package unnamed;

/**
 * A PDF object of the wrong type or form where a page or document needs it.
 */
public class PdfParseException extends Exception {
	private static final long serialVersionUID = 1L;

	public PdfParseException(final String message) {
		super(message);
	}
}
