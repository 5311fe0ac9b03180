/*
 * Maps each constant to a fixed string and back; fromXmlValue scans copyValues for an exact,
 * case-sensitive match.
 */
package wordml.props;

public enum  BorderOffsetBase {
    PAGE("page"),
    TEXT("text");

private final String xmlValue;

public static BorderOffsetBase[] copyValues()
{
    return values().clone();
}
	private BorderOffsetBase (String value) {
        this.xmlValue = value;
}
    
    public static BorderOffsetBase fromXmlValue(String xmlValue)
    {
        BorderOffsetBase [] values = BorderOffsetBase.copyValues();
        for (int i = 0; i < values.length; ++ i)
            if (values[i].xmlValue.equals(xmlValue))
                return values[i];
        
        // Thrown for unmatched text such as "Page" or null, with that text as the message.
        throw new IllegalArgumentException(xmlValue);
    }
}
