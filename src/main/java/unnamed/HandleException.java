package unnamed;

/** Exception regarding a handle. */
public final class HandleException extends Exception {
    /**
     * Keep fixed for serialization compatibility. With no message constructor, getMessage() is
     * always null.
     */
    private static final long serialVersionUID = 131688628842744851L;
}
