/*
 * Nine constants keep their strings; fromXmlValue returns the first whose string equals its
 * argument, checking in declaration order.
 */
package wordml.props;

public enum  MailMergeDataSource {
    DATABASE("database"),
    ADDRESS_BOOK("addressBook"),
    DOCUMENT_1("document1"),
    DOCUMENT_2("document2"),
    TEXT("text"),
    EMAIL("email"),
    NATIVE("native"),
    LEGACY("legacy"),
    MASTER("master");

    private final String xmlValue;

        private MailMergeDataSource (String value) {
        this.xmlValue = value;
    }

     public static MailMergeDataSource fromXmlValue(String xmlValue)
    {
        MailMergeDataSource [] values = (MailMergeDataSource[])MailMergeDataSource.values().clone();
        for (int i = 0; i < values.length; ++ i)
            if (values[i].xmlValue.equals(xmlValue))
                return values[i];

        // "Document1" or "document3" fails here: the first differs by case, and the second matches
        // no stored string.
        throw new IllegalArgumentException(xmlValue);
    }
}
