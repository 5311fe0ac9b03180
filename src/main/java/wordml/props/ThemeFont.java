/*
 * Eight constants keep their strings, and fromXmlValue resolves a string through copyValues by
 * exact, case-sensitive comparison.
 */
package wordml.props;

public enum  ThemeFont {

    MAJOR_EAST_ASIA("majorEastAsia"),
    MAJOR_BIDI("majorBidi"),
    MAJOR_ASCII("majorAscii"),
    MAJOR_H_ANSI("majorHAnsi"),
    MINOR_EAST_ASIA("minorEastAsia"),
    MINOR_BIDI("minorBidi"),
    MINOR_ASCII("minorAscii"),
    MINOR_H_ANSI("minorHAnsi");

private final String xmlValue;

public static ThemeFont[] copyValues()
{
    return values().clone();
}
	private ThemeFont (String value) {
        this.xmlValue = value;
}
    
    public static ThemeFont fromXmlValue(String xmlValue)
    {
        ThemeFont [] values = ThemeFont.copyValues();
        for (int i = 0; i < values.length; ++ i)
            if (values[i].xmlValue.equals(xmlValue))
                return values[i];
        
        // "majorHansi" fails here because the stored text is "majorHAnsi"; null fails as well,
        // with the argument as the message.
        throw new IllegalArgumentException(xmlValue);
    }
}
