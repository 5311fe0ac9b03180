package app.sheet.xml;

public enum ConditionalRuleType {

    /**
     * Conditional Formatting Rule Based on a Formula.
     */
    EXPRESSION("expression"),

    /**
     * Cell Contains a Value Formatting Rule.
     */
    CELL_IS("cellIs"),

    /**
     * Color Scale Formatting Rule.
     */
    COLOR_SCALE("colorScale"),

    /**
     * Data Bar Formatting Rule.
     */
    DATA_BAR("dataBar"),

    /**
     * Icon Set Formatting Rule.
     */
    ICON_SET("iconSet"),

    /**
     * Top 10 Formatting Rule.
     */
    TOP_10("top10"),

    /**
     * Highlight Unique Cell Values Formatting Rule.
     */
    UNIQUE_VALUES("uniqueValues"),

    /**
     * Highlight Duplicate Cell Values Formatting Rule.
     */
    DUPLICATE_VALUES("duplicateValues"),

    /**
     * Cell Contains Specific Text Formatting Rule.
     */
    CONTAINS_TEXT("containsText"),

    /**
     * Cell Does Not Contain Specific Text Formatting Rule.
     */
    NOT_CONTAINS_TEXT("notContainsText"),

    /**
     * Cell Text Begins With Specific Text Formatting Rule.
     */
    BEGINS_WITH("beginsWith"),

    /**
     * Cell Text Ends With Specific Text Formatting Rule.
     */
    ENDS_WITH("endsWith"),

    /**
     * Blanks Cells Formatting Rule.
     */
    CONTAINS_BLANKS("containsBlanks"),

    /**
     * Non-Blank Cells Formatting Rule.
     */
    NOT_CONTAINS_BLANKS("notContainsBlanks"),

    /**
     * Error Cells Formatting Rule.
     */
    CONTAINS_ERRORS("containsErrors"),

    /**
     * Non-Error Cells Formatting Rule.
     */
    NOT_CONTAINS_ERRORS("notContainsErrors"),

    /**
     * Time Period Formatting Rule.
     */
    TIME_PERIOD("timePeriod"),

    /**
     * Above Average Formatting Rule.
     */
    ABOVE_AVERAGE("aboveAverage");

    private final String xmlValue;

    private ConditionalRuleType(String value) {
        this.xmlValue = value;
    }

    /**
     * Returns the string fromXmlValue accepts, so fromXmlValue(t.getXmlValue()) returns t for all
     * eighteen constants.
     */
    public final String getXmlValue() {
        return this.xmlValue;
    }

    /**
     * Returns a {@code ConditionalRuleType} instance representing the specified
     * XML value.
     */
    public static ConditionalRuleType fromXmlValue(String value) {
        // Eighteen constants are scanned in declaration order; each string is unique, so order
        // does not change the result. Case matters: "top10" matches TOP_10, "Top10" does not.
        ConditionalRuleType[] values = ConditionalRuleType.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        // Null and unlisted rule types both land here.
        throw new IllegalArgumentException(value);
    }

}
