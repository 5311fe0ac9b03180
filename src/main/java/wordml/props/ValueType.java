package wordml.props;

/**
 * A font's underline (u), as ValueElement2 reads it, keyed by its XML name.
 */
public enum ValueType {
    SINGLE("single"),
    DOUBLE("double"),
    SINGLE_ACCOUNTING("singleAccounting"),
    DOUBLE_ACCOUNTING("doubleAccounting"),
    NONE("none");

    private final String xmlValue;

    private ValueType(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    /**
     * The match is exact; any other text throws IllegalArgumentException.
     */
    public static ValueType fromXmlValue(String xmlValue) {
        for (ValueType value : values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}
