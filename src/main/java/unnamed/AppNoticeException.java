package unnamed;

/**
 * A failure that is reported to the user as a notice, built from a message.
 */
public class AppNoticeException extends Exception {

    public AppNoticeException(String message) {
        super(message);
    }
}
