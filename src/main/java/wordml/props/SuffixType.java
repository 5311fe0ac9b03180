/*
 * Three constants hold strings, and fromXmlValue resolves one back to its constant through
 * copyValues by exact match.
 */
package wordml.props;

public enum  SuffixType {
    TAB("tab"),
    SPACE("space"),
    NOTHING("nothing");

private final String xmlValue;

public static SuffixType[] copyValues()
{
    return values().clone();
}
	private SuffixType (String value) {
        this.xmlValue = value;
}
    
    public static SuffixType fromXmlValue(String xmlValue)
    {
        SuffixType [] values = SuffixType.copyValues();
        for (int i = 0; i < values.length; ++ i)
            if (values[i].xmlValue.equals(xmlValue))
                return values[i];
        
        // "Tab" or null throws, since the comparison is case-sensitive.
        throw new IllegalArgumentException(xmlValue);
    }
}
