package wordml.props;

/**
 * Punctuation compression of East Asian text (w:characterSpacingControl).
 */
public enum JustificationKind {
    DO_NOT_COMPRESS("doNotCompress"),
    COMPRESS_PUNCTUATION("compressPunctuation"),
    COMPRESS_PUNCTUATION_AND_JAPANESE_KANA("compressPunctuationAndJapaneseKana");

    private final String xmlValue;

    private JustificationKind(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static JustificationKind fromValue(String xmlValue) {
        for (JustificationKind value : JustificationKind.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}
