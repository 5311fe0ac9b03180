package app.sheet.xml;

/**
 * Line style of a cell border side.
 */
public enum StyleType {

    NONE("none"),

    THIN("thin"),

    MEDIUM("medium"),

    DASHED("dashed"),

    DOTTED("dotted"),

    THICK("thick"),

    DOUBLE("double"),

    HAIR("hair"),

    MEDIUM_DASHED("mediumDashed"),

    DASH_DOT("dashDot"),

    MEDIUM_DASH_DOT("mediumDashDot"),

    DASH_DOT_DOT("dashDotDot"),

    MEDIUM_DASH_DOT_DOT("mediumDashDotDot"),

    SLANT_DASH_DOT("slantDashDot");

    private final String xmlValue;

    private StyleType(String value) {
        this.xmlValue = value;
    }

    public final String getXmlValue() {
        return this.xmlValue;
    }

    /**
     * Returns the constant of the given XML value; unknown text throws IllegalArgumentException.
     */
    public static StyleType fromValue(String value) {
        StyleType[] values = StyleType.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
