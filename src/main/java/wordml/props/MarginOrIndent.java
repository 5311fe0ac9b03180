/*
 * Two constants store strings; fromXmlValue returns the one equal to its argument or throws.
 */
package wordml.props;

public enum  MarginOrIndent {
    MARGIN("margin"),
    INDENT("indent");

        private final String xmlValue;

        private MarginOrIndent(String value) {
            this.xmlValue = value;
        }

     public static MarginOrIndent fromXmlValue(String xmlValue)
    {
        MarginOrIndent [] values = (MarginOrIndent[])MarginOrIndent.values().clone();
        for (int i = 0; i < values.length; ++ i)
            if (values[i].xmlValue.equals(xmlValue))
                return values[i];

        // "Margin" fails here, as the comparison is case-sensitive; null fails too.
        throw new IllegalArgumentException(xmlValue);
    }
}
