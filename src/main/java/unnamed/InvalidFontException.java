package unnamed;

/**
 * A font dictionary that cannot be read as a font.
 */
final class InvalidFontException extends Exception {

    InvalidFontException(String message) {
        super(message);
    }
}
