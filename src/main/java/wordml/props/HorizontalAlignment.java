/*
 * Five constants store strings; fromXmlValue compares the argument with each in declaration order
 * and returns the match.
 */
package wordml.props;

public enum  HorizontalAlignment {
    CENTER("center"),
    END("end"),
    LEFT("left"),
    RIGHT("right"),
    START("start");

private final String xmlValue;

/**
 * Returns a new array per call, so editing it leaves lookups unaffected.
 */
public static HorizontalAlignment[] copyValues()
{
    return values().clone();
}
	private HorizontalAlignment (String value) {
        this.xmlValue = value;
}
    
    public static HorizontalAlignment fromXmlValue(String xmlValue)
    {
        HorizontalAlignment [] values = HorizontalAlignment.copyValues();
        for (int i = 0; i < values.length; ++ i)
            if (values[i].xmlValue.equals(xmlValue))
                return values[i];
        
        throw new IllegalArgumentException(xmlValue);
    }
}
