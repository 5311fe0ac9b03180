/*
 * Four constants keep strings; fromXmlValue compares its argument with each string in the array
 * from copyValues and returns the first equal one.
 */
package wordml.props;

public enum  VerticalAlignment2 {
    TOP("top"),
    CENTER("center"),
    BOTH("both"),
    BOTTOM("bottom");

    private final String xmlValue;

    /**
     * @return Clone of VerticalAlignment2 values.
     */
    public static VerticalAlignment2[] copyValues() {
        return VerticalAlignment2.values().clone();
    }

    private VerticalAlignment2(String value) {
        this.xmlValue = value;
    }

    public static VerticalAlignment2 fromXmlValue(String xmlValue) {
        VerticalAlignment2[] values = VerticalAlignment2.copyValues();
        for (int i = 0; i < values.length; ++i) {
            if (values[i].xmlValue.equals(xmlValue)) {
                return values[i];
            }
        }
        // "Top" or null reaches this throw, since the comparison keeps case.
        throw new IllegalArgumentException(xmlValue);
    }
}
