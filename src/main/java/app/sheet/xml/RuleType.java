package app.sheet.xml;

/**
 * Kind of pivot conditional formatting rule.
 */
public enum RuleType {

    NONE("none"),

    ALL("all"),

    ROW("row"),

    COLUMN("column");

    private final String xmlValue;

    private RuleType(String value) {
        this.xmlValue = value;
    }

    public final String getXmlValue() {
        return this.xmlValue;
    }

    /**
     * Returns the constant of the given XML value; unknown text throws IllegalArgumentException.
     */
    public static RuleType fromString(String value) {
        RuleType[] values = RuleType.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
