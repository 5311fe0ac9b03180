/*
 * Three constants keep their strings; fromXmlValue scans copyValues for an exact match and throws
 * otherwise.
 */
package wordml.props;

public enum  LineSpacingRule {
    AUTO("auto"),
    EXACT("exact"),
    AT_LEAST("atLeast");

private final String xmlValue;

public static LineSpacingRule[] copyValues()
{
    return values().clone();
}
	private LineSpacingRule (String value) {
        this.xmlValue = value;
}
    
    public static LineSpacingRule fromXmlValue(String xmlValue)
    {
        LineSpacingRule [] values = LineSpacingRule.copyValues();
        for (int i = 0; i < values.length; ++ i)
            if (values[i].xmlValue.equals(xmlValue))
                return values[i];
        
        // For instance "atleast" differs from "atLeast" by case and is rejected here.
        throw new IllegalArgumentException(xmlValue);
    }
}
