package app.sheet.xml;

/**
 * Pattern of a cell fill.
 */
public enum PatternType {

    NONE("none"),

    SOLID("solid"),

    MEDIUM_GRAY("mediumGray"),

    DARK_GRAY("darkGray"),

    LIGHT_GRAY("lightGray"),

    DARK_HORIZONTAL("darkHorizontal"),

    DARK_VERTICAL("darkVertical"),

    DARK_DOWN("darkDown"),

    DARK_UP("darkUp"),

    DARK_GRID("darkGrid"),

    DARK_TRELLIS("darkTrellis"),

    LIGHT_HORIZONTAL("lightHorizontal"),

    LIGHT_VERTICAL("lightVertical"),

    LIGHT_DOWN("lightDown"),

    LIGHT_UP("lightUp"),

    LIGHT_GRID("lightGrid"),

    LIGHT_TRELLIS("lightTrellis"),

    GRAY_125("gray125"),

    GRAY_0625("gray0625");

    private final String xmlValue;

    private PatternType(String value) {
        this.xmlValue = value;
    }

    public final String getXmlValue() {
        return this.xmlValue;
    }

    /**
     * Returns the constant of the given XML value; unknown text throws IllegalArgumentException.
     */
    public static PatternType fromXmlValue(String value) {
        PatternType[] values = PatternType.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
