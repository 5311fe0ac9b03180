package app.sheet.xml;

public enum PageOrder {

    /**
     * Pages are ordered down, then over.
     */
    DOWN_THEN_OVER("downThenOver"),

    /**
     * Pages are ordered over, then down.
     */
    OVER_THEN_DOWN("overThenDown");

    private final String xmlValue;

    private PageOrder(String value) {
        this.xmlValue = value;
    }

    /**
     * Inverse of fromXmlValue: fromXmlValue(p.getXmlValue()) returns p for every constant.
     */
    public final String getXmlValue() {
        return this.xmlValue;
    }

    /**
     * Returns a {@code PageOrder} instance representing the specified XML
     * value.
     */
    public static PageOrder fromXmlValue(String value) {
        PageOrder[] values = PageOrder.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        // Case matters: "overThenDown" matches, "overthendown" throws.
        throw new IllegalArgumentException(value);
    }

}
