/*
 * Binds TEXT and AUTO_TEXT to their strings; fromXmlValue returns the constant whose string equals
 * the argument.
 */
package wordml.props;

public enum  FieldTextType {
    TEXT("text"),
    AUTO_TEXT("autoText");

    private final String xmlValue;

    private FieldTextType(String value) {
        this.xmlValue = value;
    }

    public static FieldTextType fromXmlValue(String xmlValue) {
        FieldTextType[] values = FieldTextType.values().clone();
        for (int i = 0; i < values.length; ++i) {
            if (values[i].xmlValue.equals(xmlValue)) {
                return values[i];
            }
        }
        // Any other value, null included, raises this with the argument as the message.
        throw new IllegalArgumentException(xmlValue);
    }
}
