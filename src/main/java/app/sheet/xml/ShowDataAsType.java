package app.sheet.xml;

/**
 * How a pivot data field shows its values.
 */
public enum ShowDataAsType {

    NORMAL("normal"),

    DIFFERENCE("difference"),

    PERCENT("percent"),

    PERCENT_DIFF("percentDiff"),

    RUN_TOTAL("runTotal"),

    PERCENT_OF_ROW("percentOfRow"),

    PERCENT_OF_COL("percentOfCol"),

    PERCENT_OF_TOTAL("percentOfTotal"),

    INDEX("index");

    private final String xmlValue;

    private ShowDataAsType(String value) {
        this.xmlValue = value;
    }

    public final String getXmlValue() {
        return this.xmlValue;
    }

    /**
     * Returns the constant of the given XML value; unknown text throws IllegalArgumentException.
     */
    public static ShowDataAsType fromXmlValue(String value) {
        ShowDataAsType[] values = ShowDataAsType.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
