/*
 * Maps the strict and transitional tokens to constants.
 */
package ooxml.types;

public enum ConformanceLevel {
    STRICT("strict"),
    TRANSITIONAL("transitional"),
    ;

    ConformanceLevel(String value) {
        this.xmlValue = value;
    }

    private final String xmlValue;

    /**
     * Uses an exact, case-sensitive match, so any other string, including null, throws
     * IllegalArgumentException.
     */
    public static ConformanceLevel fromString(String value) {
        ConformanceLevel[] values = values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }
}
