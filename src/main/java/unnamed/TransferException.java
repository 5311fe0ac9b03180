package unnamed;

/** Exception thrown when a transfer fails. */
public final class TransferException extends Exception {
    /**
     * Keep fixed so serialized instances stay compatible. Only the implicit constructor exists, so
     * getMessage() is null.
     */
    private static final long serialVersionUID = -3557968921949113440L;
}
