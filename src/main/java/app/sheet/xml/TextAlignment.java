package app.sheet.xml;

public enum TextAlignment {

    /**
     * No alignment control.
     */
    NO_CONTROL("noControl"),

    /**
     * Aligns to the left.
     */
    LEFT("left"),

    /**
     * Centers the text.
     */
    CENTER("center"),

    /**
     * Aligns the text in a distributed manner.
     */
    DISTRIBUTED("distributed");

    private final String xmlValue;

    private TextAlignment(String value) {
        this.xmlValue = value;
    }

    /**
     * Returns a {@code TextAlignment} instance representing the specified XML
     * value.
     */
    public static TextAlignment fromXmlValue(String value) {
        // Linear scan over four constants; values() copies the array on each call, so each lookup
        // costs a small allocation.
        TextAlignment[] values = TextAlignment.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        // Unknown text such as "right" throws, as does null.
        throw new IllegalArgumentException(value);
    }


}
