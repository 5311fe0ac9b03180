package app.docx.drawingml;

/** The vertical anchoring of text in its shape. */
public enum TextVerticalAlign {
    T("t"),
    CTR("ctr"),
    B("b"),
    JUST("just"),
    DIST("dist");

    private final String xmlName;

    private TextVerticalAlign(String xmlName) {
        this.xmlName = xmlName;
    }

    /** Reads the markup value.
     *
     * @throws IllegalArgumentException For a value that is not one of the schema's.
     */
    public static TextVerticalAlign fromXmlName(String value) {
        for (TextVerticalAlign v : values()) {
            if (v.xmlName.equals(value)) {
                return v;
            }
        }
        throw new IllegalArgumentException(value);
    }

    /** @return The markup value. */
    public String getXmlName() {
        return xmlName;
    }

    public String getValue() {
        return xmlName;
    }

}
