package app.sheet.xml;

/**
 * Row or column action of a revision.
 */
public enum ActionParser {

    INSERT_ROW("insertRow"),

    DELETE_ROW("deleteRow"),

    INSERT_COL("insertCol"),

    DELETE_COL("deleteCol");

    private final String xmlValue;

    private ActionParser(String value) {
        this.xmlValue = value;
    }

    public final String getXmlValue() {
        return this.xmlValue;
    }

    /**
     * Returns the constant of the given XML value; unknown text throws IllegalArgumentException.
     */
    public static ActionParser parse(String value) {
        ActionParser[] values = ActionParser.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
