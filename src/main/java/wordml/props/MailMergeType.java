/*
 * Six constants hold strings, and fromXmlValue finds the constant whose string equals the
 * argument, in declaration order.
 */
package wordml.props;

public enum  MailMergeType {
    CATALOG("catalog"),
    ENVELOPES("envelopes"),
    MAILING_LABELS("mailingLabels"),
    FORM_LETTERS("formLetters"),
    EMAIL("email"),
    FAX("fax");

    private final String xmlValue;

        private MailMergeType (String value) {
        this.xmlValue = value;
    }

     public static MailMergeType fromXmlValue(String xmlValue)
    {
        MailMergeType [] values = (MailMergeType[])MailMergeType.values().clone();
        for (int i = 0; i < values.length; ++ i)
            if (values[i].xmlValue.equals(xmlValue))
                return values[i];

        // Thrown for unknown or differently cased text, for example "Fax", and for null.
        throw new IllegalArgumentException(xmlValue);
    }
}
