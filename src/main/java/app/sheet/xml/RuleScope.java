package app.sheet.xml;

/**
 * Scope of a pivot conditional formatting rule.
 */
public enum RuleScope {

    SELECTION("selection"),

    DATA("data"),

    FIELD("field");

    private final String xmlValue;

    private RuleScope(String value) {
        this.xmlValue = value;
    }

    public final String getXmlValue() {
        return this.xmlValue;
    }

    /**
     * Returns the constant of the given XML value; unknown text throws IllegalArgumentException.
     */
    public static RuleScope fromString(String value) {
        RuleScope[] values = RuleScope.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
