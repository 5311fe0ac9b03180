package app.sheet.xml;

public enum PivotAxis {

    /**
     * Specifies that this axis indicates row pivot fields.
     */
    AXIS_ROW("axisRow"),

    /**
     * Specifies that this axis indicates column pivot fields.
     */
    AXIS_COL("axisCol"),

    /**
     * Specifies that this axis indicates page pivot fields.
     */
    AXIS_PAGE("axisPage"),

    /**
     * Specifies that this axis indicates values for data field values.
     */
    AXIS_VALUES("axisValues");

    private final String xmlValue;

    private PivotAxis(String value) {
        this.xmlValue = value;
    }

    /**
     * Returns a {@code PivotAxis} instance representing the specified XML value.
     */
    public static PivotAxis fromXmlValue(String value) {
        // Matches the prefixed strings such as "axisRow"; a bare "row" or the constant name
        // "AXIS_ROW" falls through to the exception, as does null.
        PivotAxis[] values = PivotAxis.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
