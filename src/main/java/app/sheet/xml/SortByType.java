package app.sheet.xml;

/**
 * What a sort condition sorts by.
 */
public enum SortByType {

    VALUE("value"),

    CELL_COLOR("cellColor"),

    FONT_COLOR("fontColor"),

    ICON("icon");

    private final String xmlValue;

    private SortByType(String value) {
        this.xmlValue = value;
    }

    public final String getXmlValue() {
        return this.xmlValue;
    }

    /**
     * Returns the constant of the given XML value; unknown text throws IllegalArgumentException.
     */
    public static SortByType fromValue(String value) {
        SortByType[] values = SortByType.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
