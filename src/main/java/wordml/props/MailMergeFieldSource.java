/*
 * Two constants keep strings, and fromXmlValue maps a string back to its constant by exact
 * comparison.
 */
package wordml.props;

public enum  MailMergeFieldSource {
    /**
     * Matches the four-letter text "null"; a Java null argument matches nothing and throws
     * instead.
     */
    _NULL_("null"),
    DB_COLUMN("dbColumn");

    private final String xmlValue;

        private MailMergeFieldSource (String value) {
        this.xmlValue = value;
    }

     public static MailMergeFieldSource fromXmlValue(String xmlValue)
    {
        MailMergeFieldSource [] values = (MailMergeFieldSource[])MailMergeFieldSource.values().clone();
        for (int i = 0; i < values.length; ++ i)
            if (values[i].xmlValue.equals(xmlValue))
                return values[i];

        throw new IllegalArgumentException(xmlValue);
    }
}
