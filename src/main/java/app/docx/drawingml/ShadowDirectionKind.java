package app.docx.drawingml;

/** A preset shadow. */
public enum ShadowDirectionKind {
    SHDW_1("shdw1"),
    SHDW_2("shdw2"),
    SHDW_3("shdw3"),
    SHDW_4("shdw4"),
    SHDW_5("shdw5"),
    SHDW_6("shdw6"),
    SHDW_7("shdw7"),
    SHDW_8("shdw8"),
    SHDW_9("shdw9"),
    SHDW_10("shdw10"),
    SHDW_11("shdw11"),
    SHDW_12("shdw12"),
    SHDW_13("shdw13"),
    SHDW_14("shdw14"),
    SHDW_15("shdw15"),
    SHDW_16("shdw16"),
    SHDW_17("shdw17"),
    SHDW_18("shdw18"),
    SHDW_19("shdw19"),
    SHDW_20("shdw20");

    private final String xmlName;

    private ShadowDirectionKind(String xmlName) {
        this.xmlName = xmlName;
    }

    /** Reads the markup value.
     *
     * @throws IllegalArgumentException For a value that is not one of the schema's.
     */
    public static ShadowDirectionKind fromValue(String value) {
        for (ShadowDirectionKind v : values()) {
            if (v.xmlName.equals(value)) {
                return v;
            }
        }
        throw new IllegalArgumentException(value);
    }

}
