package app.docx.drawingml;

/** A preset light rig of a 3-D scene. */
public enum RigKind {
    LEGACY_FLAT_1("legacyFlat1"),
    LEGACY_FLAT_2("legacyFlat2"),
    LEGACY_FLAT_3("legacyFlat3"),
    LEGACY_FLAT_4("legacyFlat4"),
    LEGACY_NORMAL_1("legacyNormal1"),
    LEGACY_NORMAL_2("legacyNormal2"),
    LEGACY_NORMAL_3("legacyNormal3"),
    LEGACY_NORMAL_4("legacyNormal4"),
    LEGACY_HARSH_1("legacyHarsh1"),
    LEGACY_HARSH_2("legacyHarsh2"),
    LEGACY_HARSH_3("legacyHarsh3"),
    LEGACY_HARSH_4("legacyHarsh4"),
    THREE_PT("threePt"),
    BALANCED("balanced"),
    SOFT("soft"),
    HARSH("harsh"),
    FLOOD("flood"),
    CONTRASTING("contrasting"),
    MORNING("morning"),
    SUNRISE("sunrise"),
    SUNSET("sunset"),
    CHILLY("chilly"),
    FREEZING("freezing"),
    FLAT("flat"),
    TWO_PT("twoPt"),
    GLOW("glow"),
    BRIGHT_ROOM("brightRoom");

    private final String xmlName;

    private RigKind(String xmlName) {
        this.xmlName = xmlName;
    }

    /** Reads the markup value.
     *
     * @throws IllegalArgumentException For a value that is not one of the schema's.
     */
    public static RigKind fromValue(String value) {
        for (RigKind v : values()) {
            if (v.xmlName.equals(value)) {
                return v;
            }
        }
        throw new IllegalArgumentException(value);
    }

}
