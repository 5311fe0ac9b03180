/*
 * Maps the two codes cont and rest to constants and back.
 */
package wordml.props;

public enum ContinuationType
{
    CONT("cont"),
    REST("rest");
    private final String code;
    private ContinuationType(String code) {
        this.code = code;
    }
    /**
     * Case-sensitive linear search. An unknown code such as Cont, or null, throws
     * IllegalArgumentException carrying the code as its message.
     */
    public static ContinuationType fromCode(String code) {
        ContinuationType[] values = ContinuationType.values().clone();
        for (int i = 0; i < values.length; ++i) {
            if (values[i].code.equals(code))
                return values[i];
        }
        throw new IllegalArgumentException(code);
    }
}
