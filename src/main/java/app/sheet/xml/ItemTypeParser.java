package app.sheet.xml;

/**
 * Kind of a pivot item.
 */
public enum ItemTypeParser {

    DATA("data"),

    DEFAULT("default"),

    SUM("sum"),

    COUNT_A("countA"),

    AVG("avg"),

    MAX("max"),

    MIN("min"),

    PRODUCT("product"),

    COUNT("count"),

    STD_DEV("stdDev"),

    STD_DEV_P("stdDevP"),

    VAR("var"),

    VAR_P("varP"),

    GRAND("grand"),

    BLANK("blank");

    private final String xmlValue;

    private ItemTypeParser(String value) {
        this.xmlValue = value;
    }

    public final String getXmlValue() {
        return this.xmlValue;
    }

    /**
     * Returns the constant of the given XML value; unknown text throws IllegalArgumentException.
     */
    public static ItemTypeParser fromValue(String value) {
        ItemTypeParser[] values = ItemTypeParser.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
