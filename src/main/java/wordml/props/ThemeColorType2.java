package wordml.props;

/**
 * Theme colours a colour, border or shading refers to (w:themeColor).
 */
public enum ThemeColorType2 {
    DARK_1("dark1"),
    LIGHT_1("light1"),
    DARK_2("dark2"),
    LIGHT_2("light2"),
    ACCENT_1("accent1"),
    ACCENT_2("accent2"),
    ACCENT_3("accent3"),
    ACCENT_4("accent4"),
    ACCENT_5("accent5"),
    ACCENT_6("accent6"),
    HYPERLINK("hyperlink"),
    FOLLOWED_HYPERLINK("followedHyperlink"),
    NONE("none"),
    BACKGROUND_1("background1"),
    TEXT_1("text1"),
    BACKGROUND_2("background2"),
    TEXT_2("text2");

    private final String xmlValue;

    private ThemeColorType2(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static ThemeColorType2 fromValue(String xmlValue) {
        for (ThemeColorType2 value : ThemeColorType2.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }

    public static ThemeColorType2 fromXmlValue(String xmlValue) {
        return fromValue(xmlValue);
    }
}
