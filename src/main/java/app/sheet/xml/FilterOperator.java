/*
 * Ties each filter operator constant to its lowercase XML string, and fromXmlValue turns a parsed
 * attribute back into the constant.
 */
package app.sheet.xml;

public enum FilterOperator {

    U("u"),

    A("a"),

    D("d"),

    AA("aa"),

    AD("ad"),

    NA("na"),

    ND("nd");

    private final String xmlValue;

    private FilterOperator(String value) {
        this.xmlValue = value;
    }

    /**
     * Returns a {@code FilterOperator} instance representing the specified XML
     * value.
     */
    public static FilterOperator fromXmlValue(String value) {
        FilterOperator[] values = FilterOperator.values();
        // Scans the seven constants in declaration order; "a" returns A, not AA, because equals
        // compares whole strings rather than prefixes.
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
