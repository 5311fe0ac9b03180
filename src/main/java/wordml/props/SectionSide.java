/*
 * Two constants keep strings; fromXmlValue looks the argument up in the array from copyValues.
 */
package wordml.props;

public enum  SectionSide {
    FRONT("front"),
    BACK("back");

private final String xmlValue;

/**
 * Returns a new array each call, so a caller's edits never reach the lookup.
 */
public static SectionSide[] copyValues()
{
    return values().clone();
}
	private SectionSide (String value) {
        this.xmlValue = value;
}
    
    public static SectionSide fromXmlValue(String xmlValue)
    {
        SectionSide [] values = SectionSide.copyValues();
        for (int i = 0; i < values.length; ++ i)
            if (values[i].xmlValue.equals(xmlValue))
                return values[i];
        
        throw new IllegalArgumentException(xmlValue);
    }
}
