/*
 * Enum for the two revision states, clean and dirty, looked up by their schema string.
 */
package wordml.props;

public enum RevisionState {
    CLEAN("clean"),
    DIRTY("dirty");
    private final String value;

    RevisionState(String v) {
        value = v;
    }

    /**
     * Matching is exact and case-sensitive, so "Clean" throws IllegalArgumentException carrying
     * the input.
     */
    public static RevisionState fromValue(String v) {
        for (RevisionState revisionState: RevisionState.values()) {
            if (revisionState.value.equals(v)) {
                return revisionState;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
