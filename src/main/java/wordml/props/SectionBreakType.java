/*
 * Three constants keep strings; fromXmlValue scans them in order and returns the one equal to its
 * argument.
 */
package wordml.props;

public enum  SectionBreakType {
    NEW_PAGE("newPage"),
    NEW_SECTION("newSection"),
    CONTINUOUS("continuous");

    private final String xmlValue;

        private SectionBreakType (String value) {
        this.xmlValue = value;
    }

     public static SectionBreakType fromXmlValue(String xmlValue)
    {
        SectionBreakType [] values = (SectionBreakType[])SectionBreakType.values().clone();
        for (int i = 0; i < values.length; ++ i)
            if (values[i].xmlValue.equals(xmlValue))
                return values[i];

        // "newpage" differs from "newPage" by case and throws here.
        throw new IllegalArgumentException(xmlValue);
    }
}
