/*
 * Maps three provider type tokens (rsaAES, rsaFull and custom) to constants.
 */
package ooxml.types;

public enum CryptProviderType {
    RSA_AES("rsaAES"),
    RSA_FULL("rsaFull"),
    CUSTOM("custom"),
    ;

    CryptProviderType(String value) {
        this.xmlValue = value;
    }

    private final String xmlValue;

    /**
     * The match is exact and case-sensitive: "rsaAES" gives RSA_AES, while "rsaaes" or null throws
     * IllegalArgumentException.
     */
    public static CryptProviderType fromString(String value) {
        CryptProviderType[] values = values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }
}
