package app.sheet.xml;

/**
 * Vertical alignment of cell text.
 */
public enum VerticalAlign {

    TOP("top"),

    CENTER("center"),

    BOTTOM("bottom"),

    JUSTIFY("justify"),

    DISTRIBUTED("distributed");

    private final String xmlValue;

    private VerticalAlign(String value) {
        this.xmlValue = value;
    }

    public final String getXmlValue() {
        return this.xmlValue;
    }

    /**
     * Returns the constant of the given XML value; unknown text throws IllegalArgumentException.
     */
    public static VerticalAlign fromValue(String value) {
        VerticalAlign[] values = VerticalAlign.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
