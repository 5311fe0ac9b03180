package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Map with byte as key and multiple byte arrays
 * as values.
 */
public final class ByteMultiMap implements Serializable {
	private static final long serialVersionUID = 7110175216435025451L;

	/**
	 * Every list here is created by listOrCreate and receives an element at once, so a present key
	 * never maps to an empty list.
	 */
	private final HashMap<Byte, List<byte[]>> entries;

	/**
	 * Constructs a new multi map.
	 */
	public ByteMultiMap() {
		// Initial capacity 10; the map grows as needed, and at most 256 distinct byte keys exist.
		entries = new HashMap<>(10);
	}

	/**
	 * Add an element.
	 *
	 * @param key key
	 * @param data data element to be appended to existing list of elements
	 */
	public final void add(byte key, byte[] data) {
		// Stores the array reference itself, not a copy, in insertion order; duplicate and null
		// arrays are kept as separate elements.
		listOrCreate(key).add(data);
	}

	/**
	 * Returns the first element in the list of entries associated with
	 * <tt>key</tt>.
	 *
	 * @param key key to be used to find entry
	 * @return first element if found, <tt>null</tt> if not found
	 */
	public final byte[] getFirst(byte key) {
		return firstElement(key);
	}

	/**
	 * Returns the first element associated to given key.
	 *
	 * @param key key to lookup element
	 * @return first element associated to the key, or <tt>null</tt>
	 * 		if not found.
	 */
	private byte[] firstElement(byte key) {
		List<byte[]> elementList = listFor(key);

		if (elementList == null || elementList.size() <= 0) {
			return null;
		} else {
			// A null array added first comes back as null here, which looks the same as an absent
			// key.
			return elementList.get(0);
		}
	}

	/**
	 * Returns the elements associated to given key.
	 *
	 * @param key key
	 * @return elements, or an empty list if none exist
	 */
	public final Iterable<byte[]> getAll(byte key) {
		List<byte[]> elementList = listFor(key);
		// For an existing key the internal list itself is returned, so removing through its
		// iterator changes this map. For a missing key a fresh empty list is returned, and changes
		// to it are lost.
		return elementList == null ? new ArrayList<byte[]>() : elementList;
	}

	/**
	 * Returns the list of entries associated to the given key.
	 *
	 * @param key key
	 * @return list of entries, or <tt>null</tt> if no entries exist
	 * 		for given key.
	 */
	private List<byte[]> listFor(byte key) {
		return entries.get(key);
	}

	/**
	 *
	 * @param key key to use when looking up the element list
	 * @return existing element list or a new empty list (already added to this container)
	 */
	private List<byte[]> listOrCreate(byte key) {
		List<byte[]> result;

		if (entries.containsKey(key)) {
			result = entries.get(key);
		} else {
			result = new ArrayList<>();
			entries.put(key, result);
		}

		return result;
	}
}
