package app.sheet.xml;

/**
 * Kind of a data validation.
 */
public enum ValidationType {

    NONE("none"),

    WHOLE("whole"),

    DECIMAL("decimal"),

    LIST("list"),

    DATE("date"),

    TIME("time"),

    TEXT_LENGTH("textLength"),

    CUSTOM("custom");

    private final String xmlValue;

    private ValidationType(String value) {
        this.xmlValue = value;
    }

    public final String getXmlValue() {
        return this.xmlValue;
    }

    /**
     * Returns the constant of the given XML value; unknown text throws IllegalArgumentException.
     */
    public static ValidationType fromXmlValue(String value) {
        ValidationType[] values = ValidationType.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
