package com.syvinex.metrics;

/**
 * Thrown when required data is malformed or missing during metric extraction.
 */
public final class DataException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it. It carries only a message, with no cause.
     */
    public DataException(String message) {
        super(message);
    }
}
