/*
 * Unchecked exception built from a message alone; the shown subclasses extend it.
 */
package unnamed;

public class AppException extends RuntimeException {

    public AppException(String message) {
        super(message);
    }
}
