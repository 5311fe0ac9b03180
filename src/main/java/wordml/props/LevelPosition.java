package wordml.props;

/**
 * Where a caption goes (w:pos).
 */
public enum LevelPosition {
    ABOVE("above"),
    BELOW("below"),
    LEFT("left"),
    RIGHT("right");

    private final String xmlValue;

    private LevelPosition(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static LevelPosition fromValue(String xmlValue) {
        for (LevelPosition value : LevelPosition.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}
