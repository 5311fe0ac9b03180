package app.sheet.xml;

/**
 * Time period of a conditional formatting rule.
 */
public enum TimePeriod {

    TODAY("today"),

    YESTERDAY("yesterday"),

    TOMORROW("tomorrow"),

    LAST_7DAYS("last7Days"),

    THIS_MONTH("thisMonth"),

    LAST_MONTH("lastMonth"),

    NEXT_MONTH("nextMonth"),

    THIS_WEEK("thisWeek"),

    LAST_WEEK("lastWeek"),

    NEXT_WEEK("nextWeek");

    private final String xmlValue;

    private TimePeriod(String value) {
        this.xmlValue = value;
    }

    public final String getXmlValue() {
        return this.xmlValue;
    }

    /**
     * Returns the constant of the given XML value; unknown text throws IllegalArgumentException.
     */
    public static TimePeriod fromXmlValue(String value) {
        TimePeriod[] values = TimePeriod.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
