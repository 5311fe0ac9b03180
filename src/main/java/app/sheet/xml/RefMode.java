package app.sheet.xml;

/**
 * Reference style of formulas.
 */
public enum RefMode {

    A1("A1"),

    R1C1("R1C1");

    private final String xmlValue;

    private RefMode(String value) {
        this.xmlValue = value;
    }

    public final String getXmlValue() {
        return this.xmlValue;
    }

    /**
     * Returns the constant of the given XML value; unknown text throws IllegalArgumentException.
     */
    public static RefMode fromValue(String value) {
        RefMode[] values = RefMode.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
