/*
 * Maps the typeAny and custom algorithm type tokens to constants.
 */
package ooxml.types;

public enum CryptAlgorithmType {
    TYPE_ANY("typeAny"),
    CUSTOM("custom"),
    ;

    CryptAlgorithmType(String value) {
        this.xmlValue = value;
    }

    private final String xmlValue;

    /**
     * The match is case-sensitive, so "typeAny" gives TYPE_ANY while "typeany" or null throws
     * IllegalArgumentException.
     */
    public static CryptAlgorithmType fromString(String value) {
        CryptAlgorithmType[] values = values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }
}
