/*
 * Three constants store strings, and fromXmlValue maps a string back to its constant by exact,
 * case-sensitive comparison.
 */
package wordml.props;

public enum  ParagraphAlignment {
    LEFT("left"),
    CENTER("center"),
    RIGHT("right");

    private final String xmlValue;

        private ParagraphAlignment(String value) {
            this.xmlValue = value;
        }

     public static ParagraphAlignment fromXmlValue(String xmlValue)
    {
        ParagraphAlignment [] values = (ParagraphAlignment[])ParagraphAlignment.values().clone();
        for (int i = 0; i < values.length; ++ i)
            if (values[i].xmlValue.equals(xmlValue))
                return values[i];

        // Reached for "Center", "justify", null or any other unmatched text.
        throw new IllegalArgumentException(xmlValue);
    }
}
