package app.docx.drawingml;

/** A preset line dash. */
public enum AlignmentKind {
    SOLID("solid"),
    DOT("dot"),
    DASH("dash"),
    LG_DASH("lgDash"),
    DASH_DOT("dashDot"),
    LG_DASH_DOT("lgDashDot"),
    LG_DASH_DOT_DOT("lgDashDotDot"),
    SYS_DASH("sysDash"),
    SYS_DOT("sysDot"),
    SYS_DASH_DOT("sysDashDot"),
    SYS_DASH_DOT_DOT("sysDashDotDot");

    private final String xmlName;

    private AlignmentKind(String xmlName) {
        this.xmlName = xmlName;
    }

    public final String value() { return xmlName; }

    /** Reads the markup value.
     *
     * @throws IllegalArgumentException For a value that is not one of the schema's.
     */
    public static AlignmentKind fromValue(String value) {
        for (AlignmentKind v : values()) {
            if (v.xmlName.equals(value)) {
                return v;
            }
        }
        throw new IllegalArgumentException(value);
    }

}
