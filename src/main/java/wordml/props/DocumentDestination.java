/*
 * Four constants each store one string, and fromXmlValue returns the constant whose stored string
 * equals its argument exactly.
 */
package wordml.props;

public enum  DocumentDestination {
    NEW_DOCUMENT("newDocument"),
    PRINTER("printer"),
    EMAIL("email"),
    FAX("fax");

    private final String xmlValue;

        private DocumentDestination (String value) {
        this.xmlValue = value;
    }

     public static DocumentDestination fromXmlValue(String xmlValue)
    {
        DocumentDestination [] values = (DocumentDestination[])DocumentDestination.values().clone();
        for (int i = 0; i < values.length; ++ i)
            if (values[i].xmlValue.equals(xmlValue))
                return values[i];

        // An unknown string, a differently cased one such as "Email", or null reaches this throw.
        throw new IllegalArgumentException(xmlValue);
    }
}
