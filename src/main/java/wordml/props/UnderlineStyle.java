/*
 * Each constant stores a string, and fromXmlValue returns the constant whose string equals its
 * argument, scanning the array from copyValues in declaration order.
 */
package wordml.props;

public enum UnderlineStyle {
    SINGLE("single"),
    WORDS("words"),
    DOUBLE("double"),
    THICK("thick"),
    DOTTED("dotted"),
    DOTTED_HEAVY("dottedHeavy"),
    DASH("dash"),
    DASHED_HEAVY("dashedHeavy"),
    DASH_LONG("dashLong"),
    DASH_LONG_HEAVY("dashLongHeavy"),
    DOT_DASH("dotDash"),
    DASH_DOT_HEAVY("dashDotHeavy"),
    DOT_DOT_DASH("dotDotDash"),
    DASH_DOT_DOT_HEAVY("dashDotDotHeavy"),
    WAVE("wave"),
    WAVY_HEAVY("wavyHeavy"),
    WAVY_DOUBLE("wavyDouble"),
    NONE("none");

    private final String xmlValue;

    /**
     * A fresh array per call keeps callers' edits away from the lookup.
     */
    public static UnderlineStyle[] copyValues() {
        return UnderlineStyle.values().clone();
    }

    private UnderlineStyle(String value) {
        this.xmlValue = value;
    }

    public static UnderlineStyle fromXmlValue(String xmlValue) {
        UnderlineStyle[] values = UnderlineStyle.copyValues();
        for (int i = 0; i < values.length; ++i) {
            if (values[i].xmlValue.equals(xmlValue)) {
                return values[i];
            }
        }
        // Near misses such as "wavy" or "waveHeavy" match no stored string and throw here, as does
        // null.
        throw new IllegalArgumentException(xmlValue);
    }
}
