/*
 * Three constants hold strings; fromXmlValue returns the constant whose string equals the
 * argument, scanning in declaration order.
 */
package wordml.props;

public enum  NumberingLevelType {
    SINGLE_LEVEL("singleLevel"),
    MULTILEVEL("multilevel"),
    HYBRID_MULTILEVEL("hybridMultilevel");

    private final String xmlValue;

        private NumberingLevelType (String value) {
        this.xmlValue = value;
    }

     public static NumberingLevelType fromXmlValue(String xmlValue)
    {
        NumberingLevelType [] values = (NumberingLevelType[])NumberingLevelType.values().clone();
        for (int i = 0; i < values.length; ++ i)
            if (values[i].xmlValue.equals(xmlValue))
                return values[i];

        // "multiLevel" fails here, because the stored text is "multilevel" and the comparison
        // keeps case.
        throw new IllegalArgumentException(xmlValue);
    }
}
