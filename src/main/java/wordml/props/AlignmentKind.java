package wordml.props;

/**
 * Where notes are placed (w:pos of footnote and endnote properties).
 */
public enum AlignmentKind {
    PAGE_BOTTOM("pageBottom"),
    BENEATH_TEXT("beneathText"),
    SECT_END("sectEnd"),
    DOC_END("docEnd");

    private final String xmlValue;

    private AlignmentKind(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static AlignmentKind fromXmlValue(String xmlValue) {
        for (AlignmentKind value : AlignmentKind.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }

    public static AlignmentKind fromValue(String xmlValue) {
        return fromXmlValue(xmlValue);
    }
}
