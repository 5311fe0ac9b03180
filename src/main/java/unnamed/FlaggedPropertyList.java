/*
 * PropertyList with a one-way flag: setFlagged sets it, nothing clears it.
 */
package unnamed;

public final class FlaggedPropertyList extends PropertyList {
    private boolean flagged;

    public final void setFlagged() {
        flagged = true;
    }

    public final boolean isFlagged() {
        return flagged;
    }
}
