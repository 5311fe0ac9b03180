package wordml.props;

/**
 * Text highlight colours (w:highlight w:val).
 */
public enum HighlightColor {
    BLACK("black"),
    BLUE("blue"),
    CYAN("cyan"),
    GREEN("green"),
    MAGENTA("magenta"),
    RED("red"),
    YELLOW("yellow"),
    WHITE("white"),
    DARK_BLUE("darkBlue"),
    DARK_CYAN("darkCyan"),
    DARK_GREEN("darkGreen"),
    DARK_MAGENTA("darkMagenta"),
    DARK_RED("darkRed"),
    DARK_YELLOW("darkYellow"),
    DARK_GRAY("darkGray"),
    LIGHT_GRAY("lightGray"),
    NONE("none");

    private final String xmlValue;

    private HighlightColor(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static HighlightColor fromXmlValue(String xmlValue) {
        for (HighlightColor value : HighlightColor.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}
