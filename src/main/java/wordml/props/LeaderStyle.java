/*
 * Five constants hold strings, and fromXmlValue returns the one whose string equals the argument,
 * scanning in declaration order.
 */
package wordml.props;

public enum  LeaderStyle {
    NONE("none"),
    DOT("dot"),
    HYPHEN("hyphen"),
    UNDERSCORE("underscore"),
    MIDDLE_DOT("middleDot");

        private final String xmlValue;

        private LeaderStyle(String value) {
            this.xmlValue = value;
        }

     public static LeaderStyle fromXmlValue(String xmlValue)
    {
        LeaderStyle [] values = (LeaderStyle[])LeaderStyle.values().clone();
        for (int i = 0; i < values.length; ++ i)
            if (values[i].xmlValue.equals(xmlValue))
                return values[i];

        // "middledot" or null fails here, since equality is case-sensitive.
        throw new IllegalArgumentException(xmlValue);
    }
}
