package app.sheet.xml;

/**
 * Kind of a table: plain worksheet table, XML-mapped or query table.
 */
public enum TableTypeEnum {

    WORKSHEET("worksheet"),

    XML("xml"),

    QUERY_TABLE("queryTable");

    private final String xmlValue;

    private TableTypeEnum(String value) {
        this.xmlValue = value;
    }

    public final String getXmlValue() {
        return this.xmlValue;
    }

    /**
     * Returns the constant of the given XML value; unknown text throws IllegalArgumentException.
     */
    public static TableTypeEnum fromValue(String value) {
        TableTypeEnum[] values = TableTypeEnum.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
