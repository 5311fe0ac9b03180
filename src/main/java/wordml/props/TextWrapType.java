/*
 * Six constants keep strings; fromXmlValue walks the array from copyValues and returns the first
 * constant whose string equals the argument.
 */
package wordml.props;

public enum  TextWrapType {
    AUTO("auto"),
    NOT_BESIDE("notBeside"),
    AROUND("around"),
    TIGHT("tight"),
    THROUGH("through"),
    NONE("none");

    private final String xmlValue;

    /**
     * @return Clone of TextWrapType values.
     */
    public static TextWrapType[] copyValues() {
        return TextWrapType.values().clone();
    }

    private TextWrapType(String value) {
        this.xmlValue = value;
    }

    public static TextWrapType fromXmlValue(String xmlValue) {
        TextWrapType [] values = TextWrapType.copyValues();
        for (int i = 0; i < values.length; ++ i)
            if (values[i].xmlValue.equals(xmlValue))
                return values[i];

        // For example, "notbeside" fails against "notBeside" and null matches nothing; both throw
        // with the argument as the message.
        throw new IllegalArgumentException(xmlValue);
    }
}
