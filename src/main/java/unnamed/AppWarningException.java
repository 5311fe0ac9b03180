package unnamed;

/**
 * Subclass of AppException, built only from a message.
 */
public final class AppWarningException extends AppException {

    public AppWarningException(String message) {
        super(message);
    }
}
