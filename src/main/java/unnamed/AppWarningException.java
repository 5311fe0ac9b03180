package unnamed;

/**
 * Subclass of AppNoticeException, built only from a message.
 */
public final class AppWarningException extends AppNoticeException {

    public AppWarningException(String message) {
        super(message);
    }
}
