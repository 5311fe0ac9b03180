package app.sheet.xml;

/**
 * Quote character of an imported text file.
 */
public enum TextQualifier {

    DOUBLE_QUOTE("doubleQuote"),

    SINGLE_QUOTE("singleQuote"),

    NONE("none");

    private final String xmlValue;

    private TextQualifier(String value) {
        this.xmlValue = value;
    }

    public final String getXmlValue() {
        return this.xmlValue;
    }

    /**
     * Returns the constant of the given XML value; unknown text throws IllegalArgumentException.
     */
    public static TextQualifier fromValue(String value) {
        TextQualifier[] values = TextQualifier.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
