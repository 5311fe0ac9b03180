/*
 * Three constants keep their strings, and fromXmlValue resolves a string to its constant through
 * the array from copyValues.
 */
package wordml.props;

public enum  HeaderFooterPages {
    ALL_PAGES("allPages"),
    FIRST_PAGE("firstPage"),
    NOT_FIRST_PAGE("notFirstPage");

private final String xmlValue;

public static HeaderFooterPages[] copyValues()
{
    return values().clone();
}
	private HeaderFooterPages (String value) {
        this.xmlValue = value;
}
    
    public static HeaderFooterPages fromXmlValue(String xmlValue)
    {
        HeaderFooterPages [] values = HeaderFooterPages.copyValues();
        for (int i = 0; i < values.length; ++ i)
            if (values[i].xmlValue.equals(xmlValue))
                return values[i];
        
        // Reached when no string matches, for example "allpages" or null; the argument becomes the
        // message.
        throw new IllegalArgumentException(xmlValue);
    }
}
