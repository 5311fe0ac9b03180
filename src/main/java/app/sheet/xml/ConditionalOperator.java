package app.sheet.xml;

/**
 * Operator of a conditional formatting rule.
 */
public enum ConditionalOperator {

    LESS_THAN("lessThan"),

    LESS_THAN_OR_EQUAL("lessThanOrEqual"),

    EQUAL("equal"),

    NOT_EQUAL("notEqual"),

    GREATER_THAN_OR_EQUAL("greaterThanOrEqual"),

    GREATER_THAN("greaterThan"),

    BETWEEN("between"),

    NOT_BETWEEN("notBetween"),

    CONTAINS_TEXT("containsText"),

    NOT_CONTAINS("notContains"),

    BEGINS_WITH("beginsWith"),

    ENDS_WITH("endsWith");

    private final String xmlValue;

    private ConditionalOperator(String value) {
        this.xmlValue = value;
    }

    public final String getXmlValue() {
        return this.xmlValue;
    }

    /**
     * Returns the constant of the given XML value; unknown text throws IllegalArgumentException.
     */
    public static ConditionalOperator fromXmlValue(String value) {
        ConditionalOperator[] values = ConditionalOperator.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
