package unnamed;

/**
 * Expandable list of integer primitives backed by an array.
 */
public final class IntList {
    private int[] data;
    private int size;

    /**
     * A capacity of 0 is replaced by 0x10 so the first adds do not reallocate. Negative capacities
     * are rejected.
     */
    public IntList(int initialCapacity) {
        if (initialCapacity < 0) {
            throw new IllegalArgumentException();
        }
        this.data = new int[initialCapacity == 0 ? 0x10 : initialCapacity];
    }

    /**
     * Trims the capacity of this <tt>IntList</tt> instance to be the
     * list's current size.  An application can use this operation to minimize
     * the storage of an <tt>IntList</tt> instance.
     */
    public final void trimToSize() {
        // After trimming, the next add reallocates. An empty list ends with a zero-length array,
        // which grow handles because max(0, 1) is 1.
        if (this.size != this.data.length) {
            final int[] result = new int[this.size];
            System.arraycopy(this.data, 0, result, 0, this.size);
            this.data = result;
        }
    }

    private void grow(final int minCapacity) {
        final int oldCapacity = this.data.length;
        if (minCapacity > oldCapacity) {
            // Example: a full list of capacity 16 asks for 17 and gets 32.
            final int[] result = new int[Math.max(2 * oldCapacity, minCapacity)];
            System.arraycopy(this.data, 0, result, 0, this.size);
            this.data = result;
        }
    }

    public final int getSize() {
        return this.size;
    }

    public final int get(int index) {
        this.checkIndex(index);
        return this.data[index];
    }

    public final void add(final int val) {
        if (this.size == this.data.length) {
            this.grow(this.size + 1);
        }
        this.data[this.size++] = val;
    }

    /**
     * Returns the backing array itself. Entries at or beyond getSize() are not part of the list.
     */
    public final int[] getData() { return this.data; }

    /**
     * Checks against size, not capacity, so slots past the last added value cannot be read through
     * get.
     */
    private final void checkIndex(final int index) {
        if ((index < 0) || (index >= this.size)) {
            throw new IndexOutOfBoundsException("Index: " + index +
                    ", Size: " + this.size);
        }
    }

    /**
     * Keeps the array, so capacity is unchanged and old values remain beyond size.
     */
    public final void clear() {
        this.size = 0;
    }

    /**
     * Returns the hash code value for this list, calculated as:
     * <pre>
     *     int hashCode = 1;
     *     for(int e : this)
     *         hashCode = 31*hashCode + e;
     *     hashCode = 31*hashCode + size;
     * </pre>
     * This ensures that {@code list1.equals(list2)} implies that
     * {@code list1.hashCode()==list2.hashCode()}.
     *
     * @return  the hash code value for this list
     * @see Object#hashCode()
     * @see Object#equals(Object)
     */
    @Override
    public final int hashCode() {
        // Example: the list [2] gives 31*1+2 = 33, then 31*33+1 = 1024. Only elements below size
        // take part, so leftover slots never change the hash.
        int result = 1;

        for (int i = 0; i < this.size; i++) {
            result = (31 * result) + this.data[i];
        }
        return (31 * result) + this.size;
    }

    /**
     * Compares the specified object with this list for equality.  Returns
     * {@code true} if and only if the specified object is also an IntList,
     * both lists have the same size, and all corresponding pairs of elements
     * in the two lists are equal.
     *
     * @param obj the object to be compared for equality with this list
     * @return {@code true} if the specified object is equal to this list
     */
    @Override
    public final boolean equals(Object obj) {
        boolean result;
        if (this == obj) {
            result = true;
        } else if ((obj == null) || (this.getClass() != obj.getClass())) {
            result = false;
        } else {
            // Compares only the first size elements of each array, so the two capacities may
            // differ.
            final IntList other = (IntList) obj;
            if (this.size != other.size) {
                result = false;
            } else {
                result = true;
                for (int i = 0; i < this.size; ++i) {
                    if (this.data[i] != other.data[i]) {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }
}
