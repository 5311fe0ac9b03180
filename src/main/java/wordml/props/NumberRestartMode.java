/*
 * Two constants keep strings, and fromXmlValue maps "continue" or "restart" back to them by exact
 * comparison.
 */
package wordml.props;

public enum  NumberRestartMode {
    CONTINUE("continue"),
    RESTART("restart");

    private final String xmlValue;

        private NumberRestartMode (String value) {
        this.xmlValue = value;
    }

     public static NumberRestartMode fromXmlValue(String xmlValue)
    {
        NumberRestartMode [] values = (NumberRestartMode[])NumberRestartMode.values().clone();
        for (int i = 0; i < values.length; ++ i)
            if (values[i].xmlValue.equals(xmlValue))
                return values[i];

        // Anything else, including "Restart" or null, throws here.
        throw new IllegalArgumentException(xmlValue);
    }
}
