package app.sheet.xml;

/**
 * Underline style of a font or run.
 */
public enum ValueUtil {

    SINGLE("single"),

    DOUBLE("double"),

    SINGLE_ACCOUNTING("singleAccounting"),

    DOUBLE_ACCOUNTING("doubleAccounting"),

    NONE("none");

    private final String xmlValue;

    private ValueUtil(String value) {
        this.xmlValue = value;
    }

    public final String getXmlValue() {
        return this.xmlValue;
    }

    /**
     * Returns the constant of the given XML value; unknown text throws IllegalArgumentException.
     */
    public static ValueUtil fromValue(String value) {
        ValueUtil[] values = ValueUtil.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
