package unnamed;

/**
 * A page number outside 1 to the document's page count.
 */
public final class BadPageNumException extends Exception {
	private static final long serialVersionUID = 1L;
}
