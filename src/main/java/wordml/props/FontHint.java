/*
 * Three constants hold their strings, and fromXmlValue maps a string back by scanning for exact
 * equality.
 */
package wordml.props;

public enum  FontHint {
    DEFAULT("default"),
    EAST_ASIA("eastAsia"),
    CS("cs");

    private final String xmlValue;

    private FontHint(String value) {
        this.xmlValue = value;
    }

    public static FontHint fromXmlValue(String xmlValue) {
        FontHint[] values = FontHint.values().clone();
        for (int i = 0; i < values.length; ++i) {
            if (values[i].xmlValue.equals(xmlValue)) {
                return values[i];
            }
        }
        // "CS" fails where "cs" succeeds, because the comparison keeps case.
        throw new IllegalArgumentException(xmlValue);
    }
}
