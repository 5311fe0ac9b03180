package app.sheet.xml;

/**
 * Date and time unit of a date group item.
 */
public enum DateGroupingType {

    YEAR("year"),

    MONTH("month"),

    DAY("day"),

    HOUR("hour"),

    MINUTE("minute"),

    SECOND("second");

    private final String xmlValue;

    private DateGroupingType(String value) {
        this.xmlValue = value;
    }

    public final String getXmlValue() {
        return this.xmlValue;
    }

    /**
     * Returns the constant of the given XML value; unknown text throws IllegalArgumentException.
     */
    public static DateGroupingType fromXmlValue(String value) {
        DateGroupingType[] values = DateGroupingType.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
