package unnamed;

/** Exception thrown when an operation fails because a quota is reached. */
public final class QuotaException extends Exception {
    /**
     * Keep fixed for serialization compatibility. No message constructor exists, so getMessage()
     * returns null.
     */
    private static final long serialVersionUID = 437114690203773034L;
}
