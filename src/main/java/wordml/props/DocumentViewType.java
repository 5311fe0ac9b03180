/*
 * Six constants keep their text forms; fromXmlValue compares its argument against each in
 * declaration order and returns the first equal one.
 */
package wordml.props;

public enum  DocumentViewType {
    NONE("none"),
    PRINT("print"),
    OUTLINE("outline"),
    MASTER_PAGES("masterPages"),
    NORMAL("normal"),
    WEB("web");

    private final String xmlValue;

    private DocumentViewType(String value) {
        this.xmlValue = value;
    }

    public static DocumentViewType fromXmlValue(String xmlValue) {
        DocumentViewType [] values = DocumentViewType.values().clone();
        for (int i = 0; i < values.length; ++ i)
            if (values[i].xmlValue.equals(xmlValue))
                return values[i];

        // Lookup of "Print" or null fails here, and the argument becomes the message.
        throw new IllegalArgumentException(xmlValue);
    }
}
