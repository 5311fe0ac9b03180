package app.sheet.xml;

/**
 * Function of a table column in the totals row.
 */
public enum TotalsFunction {

    NONE("none"),

    SUM("sum"),

    MIN("min"),

    MAX("max"),

    AVERAGE("average"),

    COUNT("count"),

    COUNT_NUMS("countNums"),

    STD_DEV("stdDev"),

    VAR("var"),

    CUSTOM("custom");

    private final String xmlValue;

    private TotalsFunction(String value) {
        this.xmlValue = value;
    }

    public final String getXmlValue() {
        return this.xmlValue;
    }

    /**
     * Returns the constant of the given XML value; unknown text throws IllegalArgumentException.
     */
    public static TotalsFunction fromValue(String value) {
        TotalsFunction[] values = TotalsFunction.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
