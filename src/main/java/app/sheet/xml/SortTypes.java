package app.sheet.xml;

/**
 * Sort order of a pivot field.
 */
public enum SortTypes {

    MANUAL("manual"),

    ASCENDING("ascending"),

    DESCENDING("descending");

    private final String xmlValue;

    private SortTypes(String value) {
        this.xmlValue = value;
    }

    public final String getXmlValue() {
        return this.xmlValue;
    }

    /**
     * Returns the constant of the given XML value; unknown text throws IllegalArgumentException.
     */
    public static SortTypes fromXmlValue(String value) {
        SortTypes[] values = SortTypes.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
