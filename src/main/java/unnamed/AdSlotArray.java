/*
 * Holds up to five AdSlot entries addressed by a 1-based index, with each slot kept at array
 * position index minus one. Every method that takes an index validates it through checkIndex
 * first, and setSlot stores a slot at the index it reports, replacing any earlier occupant.
 */
package unnamed;

final class AdSlotArray {
    private AdSlot[] slots;

    public AdSlotArray() {
        this.slots = new AdSlot[5];
    }

    /**
     * Throws an {@link IllegalArgumentException} if {@code index} is out of
     * range.
     */
    private static void checkIndex(int index) {
        // Index 0 and 6 are rejected, while 1 maps to element 0 and 5 to element 4.
        if (index <= 0 || index > 5) {
            throw new IllegalArgumentException("Index must be between 1 and " + 5 + " inclusive.");
        }
    }

    public final void setSlot(AdSlot slot) {
        checkIndex(slot.getIndex());
        this.slots[slot.getIndex() - 1] = slot;
    }

    public final boolean isSlotEmpty(int index) {
        checkIndex(index);
        return this.slots[index - 1] == null;
    }

    public final AdSlot getSlot(int index) {
        checkIndex(index);
        return this.slots[index - 1];
    }

    public final void clearSlot(int index) {
        checkIndex(index);
        this.slots[index - 1] = null;
    }

    public final AdSlot[] getSlots() {
        // A shallow copy, so callers can't change the stored array, though the AdSlot objects
        // themselves are shared.
        return this.slots.clone();
    }

    public final boolean hasAnySlot() {
        for (int i = 0; i < this.slots.length; i++) {
            if (this.slots[i] != null) {
                return true;
            }
        }
        return false;
    }
}
