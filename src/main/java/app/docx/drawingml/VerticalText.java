package app.docx.drawingml;

/** The direction in which the text of a shape runs. */
public enum VerticalText {
    HORZ("horz"),
    VERT("vert"),
    VERT_270("vert270"),
    WORD_ART_VERT("wordArtVert"),
    EA_VERT("eaVert"),
    MONGOLIAN_VERT("mongolianVert"),
    WORD_ART_VERT_RTL("wordArtVertRtl");

    private final String xmlName;

    private VerticalText(String xmlName) {
        this.xmlName = xmlName;
    }

    /** Reads the markup value.
     *
     * @throws IllegalArgumentException For a value that is not one of the schema's.
     */
    public static VerticalText fromXmlName(String value) {
        for (VerticalText v : values()) {
            if (v.xmlName.equals(value)) {
                return v;
            }
        }
        throw new IllegalArgumentException(value);
    }

    public final String value() {
        return this.xmlName;
    }
}
