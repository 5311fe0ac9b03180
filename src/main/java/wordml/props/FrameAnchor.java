/*
 * Three constants hold strings; fromXmlValue walks the array from copyValues and returns the first
 * constant with an equal string.
 */
package wordml.props;

public enum  FrameAnchor {
    TEXT("text"),
    MARGIN("margin"),
    PAGE("page");

    private final String xmlValue;

    /**
     * @return Clone of FrameAnchor values.
     */
    public static FrameAnchor[] copyValues() {
        // A fresh array per call keeps a caller's edits from reaching the lookup.
        return FrameAnchor.values().clone();
    }

    private FrameAnchor(String value) {
        this.xmlValue = value;
    }

    public static  FrameAnchor fromXmlValue(String xmlValue) {
        FrameAnchor [] values = FrameAnchor.copyValues();
        for (int i = 0; i < values.length; ++ i)
            if (values[i].xmlValue.equals(xmlValue))
                return values[i];

        throw new IllegalArgumentException(xmlValue);
    }
}
