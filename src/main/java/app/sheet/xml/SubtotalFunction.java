package app.sheet.xml;

public enum SubtotalFunction {

    /**
     * Average Function.
     */
    AVERAGE("average"),

    /**
     * Count Function.
     */
    COUNT("count"),

    /**
     * Count Numbers Function.
     */
    COUNT_NUMS("countNums"),

    /**
     * Maximum Function.
     */
    MAX("max"),

    /**
     * Minimum Function.
     */
    MIN("min"),

    /**
     * Product Function.
     */
    PRODUCT("product"),

    /**
     * Standard Deviation Function.
     */
    STD_DEV("stdDev"),

    /**
     * Standard Deviation Population Function.
     */
    STD_DEVP("stdDevp"),

    /**
     * Sum Function.
     */
    SUM("sum"),

    /**
     * Variance Function.
     */
    VAR("var"),

    /**
     * Variance Population Function.
     */
    VARP("varp");

    private final String xmlValue;

    private SubtotalFunction(String value) {
        this.xmlValue = value;
    }

    /**
     * Returns a {@code SubtotalFunction} instance representing the specified
     * XML value.
     */
    public static SubtotalFunction fromXmlValue(String value) {
        SubtotalFunction[] values = SubtotalFunction.values();
        for (int i = 0; i < values.length; i++) {
            // Case-sensitive full-string match: "stdDev" and "stdDevp" are distinct, as are "var"
            // and "varp"; "stddev" matches neither.
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        // Null and unlisted names such as "countnums" end here.
        throw new IllegalArgumentException(value);
    }

}
