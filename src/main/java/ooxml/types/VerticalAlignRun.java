/*
 * Maps the baseline, superscript and subscript tokens to constants, and back again through
 * getXmlValue.
 */
package ooxml.types;

public enum VerticalAlignRun {
    BASELINE("baseline"),
    SUPERSCRIPT("superscript"),
    SUBSCRIPT("subscript"),
    ;

    public static VerticalAlignRun[] copyValues() {
        return values().clone();
    }

    VerticalAlignRun(String value) {
        this.xmlValue = value;
    }

    /**
     * Returns the exact token that fromString matches, so fromString(SUBSCRIPT.getXmlValue())
     * yields SUBSCRIPT.
     */
    public final String getXmlValue() {
        return xmlValue;
    }

    private final String xmlValue;

    /**
     * The scan uses case-sensitive equals, so "Superscript" or null throws
     * IllegalArgumentException.
     */
    public static VerticalAlignRun fromString(String value) {
        VerticalAlignRun[] values = copyValues();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }
}
