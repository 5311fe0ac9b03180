/*
 * Pairs two constants with the strings "content" and "icon"; fromXmlValue scans the constants in
 * declaration order for an exact match.
 */
package wordml.props;

public enum  ContentDisplayType {
    CONTENT("content"),
    ICON("icon");

    private final String xmlValue;

        private ContentDisplayType (String value){
            this.xmlValue = value;
        }

     public static ContentDisplayType fromXmlValue(String xmlValue)
    {
        ContentDisplayType [] values = (ContentDisplayType[])ContentDisplayType.values().clone();
        for (int i = 0; i < values.length; ++ i)
            if (values[i].xmlValue.equals(xmlValue))
                return values[i];

        // "Icon" or null ends here, since String.equals is case-sensitive.
        throw new IllegalArgumentException(xmlValue);
    }
}
