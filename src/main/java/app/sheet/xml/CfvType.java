package app.sheet.xml;

public enum CfvType {

    /**
     * A number value for this conditional formatting value object
     */
    NUM("num"),

    /**
     * The percent value for this conditional formatting value object
     */
    PERCENT("percent"),

    /**
     * The maximum value of this conditional formatting range
     */
    MAX("max"),

    /**
     * The minimum value of this conditional formatting range
     */
    MIN("min"),

    /**
     * The formula for this conditional formatting value object
     */
    FORMULA("formula"),

    /**
     * The percentile value for this conditional formatting value object
     */
    PERCENTILE("percentile");

    private final String xmlValue;

    private CfvType(String value) {
        this.xmlValue = value;
    }

    /**
     * fromXmlValue(c.getXmlValue()) returns c; "percent" and "percentile" stay separate because
     * equals compares the full text.
     */
    public final String getXmlValue() {
        return this.xmlValue;
    }

    /**
     * Returns a {@code CfvType} instance representing the specified XML value.
     */
    public static CfvType fromXmlValue(String value) {
        CfvType[] values = CfvType.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        // Null or any other text, e.g. "number", throws.
        throw new IllegalArgumentException(value);
    }

}
