package app.docx.drawingml;

/** How a path's fill is shaded. */
public enum ColorTransform2 {
    NONE("none"),
    NORM("norm"),
    LIGHTEN("lighten"),
    LIGHTEN_LESS("lightenLess"),
    DARKEN("darken"),
    DARKEN_LESS("darkenLess");

    private final String xmlName;

    private ColorTransform2(String xmlName) {
        this.xmlName = xmlName;
    }

    /** Reads the markup value.
     *
     * @throws IllegalArgumentException For a value that is not one of the schema's.
     */
    public static ColorTransform2 fromValue(String value) {
        for (ColorTransform2 v : values()) {
            if (v.xmlName.equals(value)) {
                return v;
            }
        }
        throw new IllegalArgumentException(value);
    }

    public final String getValue() {
        return this.xmlName;
    }
}
