package app.sheet.xml;

public enum CellValueKind {

    /**
     * The user is prompted for the value.
     */
    PROMPT("prompt"),

    /**
     * The value is an explicitly specified value.
     */
    VALUE("value"),

    /**
     * The value is the value stored in a referenced cell.
     */
    CELL("cell");

    private final String xmlValue;

    private CellValueKind(String value) {
        this.xmlValue = value;
    }

    /**
     * Returns a {@code CellValueKind} instance representing the specified XML
     * value.
     */
    public static CellValueKind fromXmlValue(String value) {
        CellValueKind[] values = CellValueKind.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        // Thrown for any input outside "prompt", "value" and "cell", including null; callers
        // parsing optional attributes must check for null first.
        throw new IllegalArgumentException(value);
    }

}
