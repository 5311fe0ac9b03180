/*
 * Stores a string per constant and resolves that string back to the constant by linear,
 * case-sensitive comparison.
 */
package wordml.props;

public enum  FieldLockMode {
    ALWAYS("always"),
    ON_CALL("onCall");

    private final String xmlValue;

        private FieldLockMode (String value){
            this.xmlValue = value;
        }

     public static FieldLockMode fromXmlValue(String xmlValue)
    {
        FieldLockMode [] values = (FieldLockMode[])FieldLockMode.values().clone();
        for (int i = 0; i < values.length; ++ i)
            if (values[i].xmlValue.equals(xmlValue))
                return values[i];

        // For example "oncall" does not equal "onCall", so it lands here.
        throw new IllegalArgumentException(xmlValue);
    }
}
