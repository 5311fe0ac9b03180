/*
 * Checked exception that carries only a message string.
 */
package unnamed;

final class DecodeException extends Exception {

	private static final long serialVersionUID = 1L;

	DecodeException(final String string) {
        super(string);
    }
}
