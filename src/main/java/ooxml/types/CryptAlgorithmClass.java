/*
 * Maps the hash and custom algorithm class tokens to constants.
 */
package ooxml.types;

public enum CryptAlgorithmClass {
    HASH("hash"),
    CUSTOM("custom"),
    ;

    CryptAlgorithmClass(String value) {
        this.xmlValue = value;
    }

    private final String xmlValue;

    /**
     * CryptSettingsHandler uses this for cryptAlgorithmClass: "hash" returns HASH, and anything
     * unmatched throws IllegalArgumentException.
     */
    public static CryptAlgorithmClass fromString(String value) {
        CryptAlgorithmClass[] values = values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }
}
