/*
 * Final unchecked subclass of AppException, constructed from a message only.
 */
package unnamed;

public final class AppFatalException extends AppException {

    public AppFatalException(String message) {
        super(message);
    }
}
