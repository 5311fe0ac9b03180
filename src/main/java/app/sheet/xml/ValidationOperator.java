package app.sheet.xml;

/**
 * Operator of a data validation.
 */
public enum ValidationOperator {

    BETWEEN("between"),

    NOT_BETWEEN("notBetween"),

    EQUAL("equal"),

    NOT_EQUAL("notEqual"),

    LESS_THAN("lessThan"),

    LESS_THAN_OR_EQUAL("lessThanOrEqual"),

    GREATER_THAN("greaterThan"),

    GREATER_THAN_OR_EQUAL("greaterThanOrEqual");

    private final String xmlValue;

    private ValidationOperator(String value) {
        this.xmlValue = value;
    }

    public final String getXmlValue() {
        return this.xmlValue;
    }

    /**
     * Returns the constant of the given XML value; unknown text throws IllegalArgumentException.
     */
    public static ValidationOperator fromXmlValue(String value) {
        ValidationOperator[] values = ValidationOperator.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
