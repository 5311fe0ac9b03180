package unnamed;

/**
 * Content could not be laid out in the space given to it.
 */
public class LayoutException extends Exception {

    public LayoutException(String message) {
        super(message);
    }
}
