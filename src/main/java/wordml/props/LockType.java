/*
 * Four constants each keep a string, and fromXmlValue maps that string back by linear,
 * case-sensitive comparison.
 */
package wordml.props;

public enum  LockType {
    SDT_LOCKED("sdtLocked"),
    CONTENT_LOCKED("contentLocked"),
    UNLOCKED("unlocked"),
    SDT_CONTENT_LOCKED("sdtContentLocked");

    private final String xmlValue;

        private LockType (String value){
            this.xmlValue = value;
        }

     public static LockType fromXmlValue(String xmlValue)
    {
        LockType [] values = (LockType[])LockType.values().clone();
        for (int i = 0; i < values.length; ++ i)
            if (values[i].xmlValue.equals(xmlValue))
                return values[i];

        // Unmatched input, such as "locked" or null, throws with the argument as the message.
        throw new IllegalArgumentException(xmlValue);
    }
}
