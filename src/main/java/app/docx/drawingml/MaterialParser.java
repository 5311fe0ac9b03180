package app.docx.drawingml;

/** A preset material of a 3-D shape. */
public enum MaterialParser {
    LEGACY_MATTE("legacyMatte"),
    LEGACY_PLASTIC("legacyPlastic"),
    LEGACY_METAL("legacyMetal"),
    LEGACY_WIREFRAME("legacyWireframe"),
    MATTE("matte"),
    PLASTIC("plastic"),
    METAL("metal"),
    WARM_MATTE("warmMatte"),
    TRANSLUCENT_POWDER("translucentPowder"),
    POWDER("powder"),
    DK_EDGE("dkEdge"),
    SOFT_EDGE("softEdge"),
    CLEAR("clear"),
    FLAT("flat"),
    SOFTMETAL("softmetal");

    private final String xmlName;

    private MaterialParser(String xmlName) {
        this.xmlName = xmlName;
    }

    /** Reads the markup value.
     *
     * @throws IllegalArgumentException For a value that is not one of the schema's.
     */
    public static MaterialParser parse(String value) {
        for (MaterialParser v : values()) {
            if (v.xmlName.equals(value)) {
                return v;
            }
        }
        throw new IllegalArgumentException(value);
    }

    /** Reads the markup value.
     *
     * @throws IllegalArgumentException For a value that is not one of the schema's.
     */
    public static MaterialParser fromXmlName(String value) {
        for (MaterialParser v : values()) {
            if (v.xmlName.equals(value)) {
                return v;
            }
        }
        throw new IllegalArgumentException(value);
    }

}
