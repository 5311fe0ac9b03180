/*
 * Twelve constants each store a string, and fromXmlValue maps that string back by scanning
 * copyValues in declaration order.
 */
package wordml.props;

public enum ThemeColorType3 {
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
    FOLLOWED_HYPERLINK("followedHyperlink");

    private final String xmlValue;

    /**
     * Returns a fresh array per call, so callers cannot reorder the lookup.
     */
    public static ThemeColorType3[] copyValues() {
        return ThemeColorType3.values().clone();
    }

    private ThemeColorType3(String value) {
        this.xmlValue = value;
    }

    public static ThemeColorType3 fromXmlValue(String xmlValue) {
        ThemeColorType3[] values = ThemeColorType3.copyValues();
        for (int i = 0; i < values.length; ++i) {
            if (values[i].xmlValue.equals(xmlValue)) {
                return values[i];
            }
        }
        // "Accent1" and "accent7" both throw: one differs by case, and the other matches no stored
        // string.
        throw new IllegalArgumentException(xmlValue);
    }
}
