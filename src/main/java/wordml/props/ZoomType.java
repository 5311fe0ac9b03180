/*
 * Four constants hold strings, and fromXmlValue maps a string back to its constant by exact
 * comparison in declaration order.
 */
package wordml.props;

public enum  ZoomType {
    NONE("none"),
    FULL_PAGE("fullPage"),
    BEST_FIT("bestFit"),
    TEXT_FIT("textFit");

    private final String xmlValue;

    private ZoomType(String value) {
        this.xmlValue = value;
    }

    public static ZoomType fromXmlValue(String xmlValue) {
        ZoomType[] values = ZoomType.values().clone();
        for (int i = 0; i < values.length; ++i) {
            if (values[i].xmlValue.equals(xmlValue)) {
                return values[i];
            }
        }
        // "bestfit" or null throws here, with the argument as the message.
        throw new IllegalArgumentException(xmlValue);
    }
}
