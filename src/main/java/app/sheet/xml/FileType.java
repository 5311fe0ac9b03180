package app.sheet.xml;

/**
 * Kind of a text file imported by a connection.
 */
public enum FileType {

    MAC("mac"),

    WIN("win"),

    DOS("dos"),

    LIN("lin"),

    OTHER("other");

    private final String xmlValue;

    private FileType(String value) {
        this.xmlValue = value;
    }

    public final String getXmlValue() {
        return this.xmlValue;
    }

    /**
     * Returns the constant of the given XML value; unknown text throws IllegalArgumentException.
     */
    public static FileType fromValue(String value) {
        FileType[] values = FileType.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
