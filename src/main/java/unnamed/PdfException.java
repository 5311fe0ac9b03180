package unnamed;

/**
 * A fault met while reading a PDF file that the reading code does not declare.
 */
public class PdfException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public PdfException(final String message) {
		super(message);
	}
}
