package unnamed;

/** Exception regarding a handle. */
public final class HandleException extends Exception {
    /**
     * Keep fixed for serialization compatibility.
     */
    private static final long serialVersionUID = 131688628842744851L;

    public HandleException() {
        super();
    }

    public HandleException(final String message) {
        super(message);
    }
}
