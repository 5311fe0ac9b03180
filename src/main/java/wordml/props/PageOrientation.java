/*
 * Maps the schema strings portrait and landscape to enum constants.
 */
package wordml.props;

public enum PageOrientation {
    PORTRAIT("portrait"),
    LANDSCAPE("landscape");
    private final String value;

    PageOrientation(String v) {
        value = v;
    }

    /**
     * Searches the two constants in turn; an unknown or null string throws
     * IllegalArgumentException.
     */
    public static PageOrientation fromValue(String v) {
        for (PageOrientation pageOrientation: PageOrientation.values()) {
            if (pageOrientation.value.equals(v)) {
                return pageOrientation;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
