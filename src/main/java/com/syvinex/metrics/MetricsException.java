package com.syvinex.metrics;

/**
 * Unchecked exception thrown during metric extraction when a parsing step fails.
 */
public final class MetricsException extends RuntimeException {

    public MetricsException() {
        super();
    }

    public MetricsException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying cause, so the original I/O failure stays in the stack trace.
     */
    public MetricsException(String message, Throwable cause) {
        super(message, cause);
    }
}
