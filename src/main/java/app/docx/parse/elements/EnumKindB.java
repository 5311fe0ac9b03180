package app.docx.parse.elements;

/**
 * A chart legend's position (legendPos), keyed by its XML name.
 */
public enum EnumKindB {
    BOTTOM("b"),
    TOP_RIGHT("tr"),
    LEFT("l"),
    RIGHT("r"),
    TOP("t");

    private final String xmlName;

    private EnumKindB(String xmlName) {
        this.xmlName = xmlName;
    }

    /**
     * The match is exact; any other text throws IllegalArgumentException.
     */
    public static EnumKindB fromName(String xmlValue) {
        for (EnumKindB value : values()) {
            if (value.xmlName.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}
