/*
 * Maps the four boolean tokens t, f, true and false to constants, looked up by exact string match.
 */
package ooxml.types;

public enum BooleanValue {
    T("t"),
    F("f"),
    _TRUE_("true"),
    _FALSE_("false"),
    ;


    /**
     * Returns a clone, so a caller may change the array without affecting the constants or later
     * lookups.
     */
    public static BooleanValue[] copyValues() {
        return values().clone();
    }

    BooleanValue(String value) {
        this.xmlValue = value;
    }

    public final String getXmlValue() {
        return xmlValue;
    }

    private final String xmlValue;

    /**
     * This is a case-sensitive linear scan: "true" gives _TRUE_, while "TRUE" or null throws
     * IllegalArgumentException.
     */
    public static BooleanValue fromString(String value) {
        BooleanValue[] values = copyValues();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }
}
