package unnamed;

/**
 * This is a barebones version of {@link java.util.ArrayList} that is specific to primitive <code>byte</code> values.
 */
public final class ByteList {

	private int size;

	private byte[] data;

	/**
	 * Constructor.
	 * @param reservedSize space to allocate
	 */
	public ByteList(int reservedSize) {
		if (reservedSize < 0) {
			throw new IllegalArgumentException();
		}
		// A size of 0 reserves the default 16 slots.
		data = new byte[(reservedSize == 0 ? 16 : reservedSize)];
	}

	/**
	 * Ensures that the size of the backing array accommodates the given number of elements.
	 * @param minCapacity required number of elements
	 */
	private final void ensureCapacity(int minCapacity) {
		final int oldCapacity = data.length;
		if (minCapacity > oldCapacity) {
			byte[] oldData = data;
			// Capacity doubles, or jumps to minCapacity if that is larger: 16 becomes 32. Only the
			// first size bytes are copied.
			final int newCapacity = Math.max((oldCapacity << 1), minCapacity);
			data = new byte[newCapacity];
			System.arraycopy(oldData, 0, data, 0, size);
		}
	}

	/**
	 * Returns the number of elements in the list.
	 * @return list size
	 */
	public final int size() {
		return size;
	}

	/**
	 * Returns the element at the specified position in this list.
	 * @param index index of the element to return
	 * @return the element at the specified position
	 * @throws IndexOutOfBoundsException if the given index is out of range
	 */
	public final byte get(int index) {
		checkIndex(index);
		return data[index];
	}

	/**
	 * Returns the last element in the list.
	 * @return the final element
	 * @throws IndexOutOfBoundsException if the list is empty
	 */
	public final byte last() {
		// No checkIndex here. On an empty list the index is -1 and the array access throws.
		return data[lastIndex()];
	}

	/**
	 * Returns the index of the last element in the list.
	 * @return last index
	 */
	public final int lastIndex() {
		// Returns -1 when the list is empty.
		return size - 1;
	}

	/**
	 * Replaces the element at the specified position in this list with the specified element.
	 * @param index index of the element to replace
	 * @param newValue value to be stored at the specified position
	 * @throws IndexOutOfBoundsException if the given index is out of range
	 */
	public final void set(int index, byte newValue) {
		checkIndex(index);
		data[index] = newValue;
	}

	/**
	 * Appends the specified element to the end of this list.
	 * @param newValue value to be added to this list
	 */
	public final void add(byte newValue) {
		// The array grows only when completely full.
		if (size == data.length)
			ensureCapacity(size + 1);
		data[size++] = newValue;
	}

	/**
	 * Returns a reference to the underlying array.
	 * <p>
	 * <b>WARNING: This method should be used with care; any changes to this array would damage the state of this list.</b>
	 * @return array of primitive <code>byte</code>s
	 */
	public final byte[] backingArray() {
		// The array can be longer than size. Bytes past size are zero or left over from earlier
		// use.
		return data;
	}

	private final void checkIndex(int index) {
		if (index < 0 || index >= size)
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
	}

	/**
	 * Removes all of the elements from this list.
	 */
	public final void clear() {
		// Capacity and old bytes are kept. Only size is reset, so get on old positions throws.
		size = 0;
	}

	@Override
	public final int hashCode() {
		// Only the first size bytes and size are hashed, matching equals, so stale bytes past size
		// never affect either.
		int result = 1;
		for (int index = 0; index < size; index++)
			result = 31 * result + data[index];
		return 31 * result + size;
	}

	@Override
	public final boolean equals(Object obj) {
		boolean result = false;
		if (this == obj) {
			result = true;
		} else if (obj != null && getClass() == obj.getClass()) {
			ByteList other = (ByteList) obj;
			if (size == other.size) {
				for (int i = 0; i < size; i++) {
					if (data[i] != other.data[i]) {
						return result;
					}
				}
				result = true;
			}
		}
		return result;
	}

}
