package app.sheet.xml;

public enum CellDataType {

    /**
     * Cell containing a boolean
     */
    B("b"),

    /**
     * Cell contains a date in the ISO 8601 format
     */
    D("d"),

    /**
     * Cell containing a numeric
     */
    N("n"),

    /**
     * Cell containing an error
     */
    E("e"),

    /**
     * Cell containing a shared string
     */
    S("s"),

    /**
     * Cell containing a formula string
     */
    STR("str"),

    /**
     * Cell containing an inline rich text string
     */
    INLINE_STR("inlineStr");

    private final String xmlValue;

    private CellDataType(String value) {
        this.xmlValue = value;
    }

    /**
     * Returns a {@code CellDataType} instance representing the specified XML
     * value.
     */
    public static CellDataType fromXmlValue(String value) {
        CellDataType[] values = CellDataType.values();
        for (int i = 0; i < values.length; i++) {
            // Strings are one or three letters except "inlineStr"; "s" and "str" are distinct, and
            // equals needs the whole string, so "st" matches nothing.
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
