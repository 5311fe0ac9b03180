package app.sheet.xml;

public enum FormulaType {

    /**
     * The formula for this cell is not shared.
     */
    NORMAL("normal"),

    /**
     * Array formula.
     */
    ARRAY("array"),

    /**
     * Data table formula.
     */
    DATA_TABLE("dataTable"),

    /**
     * The formula is shared by other cells in a shared formula group.
     */
    SHARED("shared");

    private final String xmlValue;

    private FormulaType(String value) {
        this.xmlValue = value;
    }

    /**
     * Returns a {@code FormulaType} instance representing the specified XML
     * value.
     */
    public static FormulaType fromXmlValue(String value) {
        // Lookup is by XML string, so "dataTable" maps to DATA_TABLE; the constant name or null is
        // rejected with IllegalArgumentException.
        FormulaType[] values = FormulaType.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
