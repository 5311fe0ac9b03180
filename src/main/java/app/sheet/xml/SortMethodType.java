package app.sheet.xml;

/**
 * Method of sorting text: by strokes, by pinyin or by neither.
 */
public enum SortMethodType {

    STROKE("stroke"),

    PIN_YIN("pinYin"),

    NONE("none");

    private final String xmlValue;

    private SortMethodType(String value) {
        this.xmlValue = value;
    }

    public final String getXmlValue() {
        return this.xmlValue;
    }

    /**
     * Returns the constant of the given XML value; unknown text throws IllegalArgumentException.
     */
    public static SortMethodType fromValue(String value) {
        SortMethodType[] values = SortMethodType.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
