package unnamed;

/**
 * Expandable list of float primitives backed by an array.
 */
public final class FloatList {
    /** Array of float values; it may be longer than the list. */
    private float[] values;
    /** Number of elements in use in the float array. */
    private int size;

    /**
     * Constructor.
     *
     * Creates a new list backed by the given array, holding all of its values.
     *
     * @param values an array containing float values
     */
    public FloatList(float[] values) {
        // The caller's array is used as-is, not copied, so writes through either reference show in
        // both. Every element counts as in use. A null array throws NullPointerException here.
        this.values = values;
        this.size = this.values.length;
    }

    /**
     * The new array is exactly other.size long, so the first add after copying reallocates.
     */
    public FloatList(FloatList other) {
        this.size = other.size();
        this.values = new float[this.size];
        System.arraycopy(other.values, 0, this.values, 0, this.size);
    }

    /**
     * Creates a new list with an initial capacity of 8 elements.
     */
    public FloatList() {
        this.values = new float[8];
    }

    /**
     * Grows at most once, then appends all of other's elements after this list's. other.size is
     * read before size changes, so passing this list itself doubles its contents.
     */
    public final void addAll(FloatList other) {
        this.ensureCapacity(this.size + other.size);
        System.arraycopy(other.values, 0, this.values, this.size, other.size);
        this.size += other.size;
    }

    /**
     * Increases the capacity of this <tt>FloatList</tt> instance, if
     * necessary, to hold minCapacity elements.  If
     * the current capacity is less than minCapacity then a
     * larger array will be allocated and the current array replaced.
     *
     * @param   minCapacity   the desired minimum capacity
     */
    public final void ensureCapacity(int minCapacity) {
        final int oldCapacity = values.length;

        if(minCapacity > oldCapacity) {
            final float[] src = this.values;
            float[] dst;
            try {
                // Doubling example: capacity 8 with minCapacity 9 gives 16, while minCapacity 40
                // gives 40 because it exceeds the doubled size.
                dst = new float[Math.max(oldCapacity*2, minCapacity)];
            } catch(OutOfMemoryError e) {
                // Fall back to a smaller growth step when doubling runs out of memory.
                final int capacityPadding = 100;
                dst = new float[Math.max(oldCapacity + capacityPadding, minCapacity)];
            }

            // Only the first size elements are copied. Slots past size start as zero in the new
            // array.
            System.arraycopy(src, 0, dst, 0, this.size);
            this.values = dst;
        }
    }

    /**
     * The number of elements in this list.
     *
     * Fewer than or equal to the length of the underlying array.
     */
    public final int size() { return this.size; }

    /**
     * Adds a float value to the tail of the list.
     *
     * If the internal array capacity would exceed, it is resized transparently.
     *
     * @param value the float to add
     */
    public final void add(float value) {
        // Grows only when full, so most adds are a single store.
        if(size == values.length) {
            ensureCapacity(size + 1);
        }
        values[size++] = value;
    }

    /**
     * Returns a hard reference to the internal float array, which
     * is a shared structure (hard referenced shallow copy).
     *
     * Consumers of this method should take note that internal array size
     * may exceed the logical size of the list.
     *
     * @return a reference to the internal float array
     */
    public final float[] getData() { return this.values; }

    /**
     * Empties the list without releasing its storage.
     */
    public final void reset() { this.size = 0; }

}
