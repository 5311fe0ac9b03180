package app.sheet.xml;

public enum CalcMode {

    /**
     * Formulas are calculated only on demand.
     */
    MANUAL("manual"),

    /**
     * Formulas are automatically calculated on value or formula change.
     */
    AUTO("auto"),

    /**
     * All formulas are calculated with the exception of one-variable and
     * two-variable data tables.
     */
    AUTO_NO_TABLE("autoNoTable");

    private final String xmlValue;

    private CalcMode(String value) {
        this.xmlValue = value;
    }

    /**
     * Returns a {@code CalcMode} instance representing the specified XML value.
     */
    public static CalcMode fromXmlValue(String value) {
        // Three exact strings are accepted; "autoNoTable" must keep its casing. Null or any other
        // text throws IllegalArgumentException naming the rejected value.
        CalcMode[] values = CalcMode.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
