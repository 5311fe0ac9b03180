package unnamed;

/**
 * Markers stay sorted by ascending position, with at most one per position.
 */
public final class PositionList {
	private Marker[] items;
	private int size;

	public PositionList() {
		items = new Marker[16];
	}

	private void ensureCapacity(int c) {
		int oldCapacity = items.length;
		
		if(c > oldCapacity) {
			// Grows to double the old capacity, or to c if that is larger.
			Marker[] nw = new Marker[Math.max(oldCapacity*2, c)];
			System.arraycopy(items, 0, nw, 0, size);
			items = nw;
		}
	}

	public final int size() {
		return size;
	}

	public final int indexOfPosition(int pos) {
		int index = 0;
		
		for(; index < size; index++) {
			if(pos == items[index].getPosition()) return index;
		}
		
		index = -1;
		return index;
	}

	/**
	 * Returns the first marker whose position is strictly greater; null when there is none.
	 */
	public final Marker firstAfter(int position) {
		if(size > 0) {
			for(int i = 0; i < size; i++) {
				Marker marker = items[i];
				if(position < marker.getPosition()) return marker;
			}
		}
		
		return null;
	}

	/**
	 * Removes the element at the specified position in this list.
	 * Shifts any subsequent elements to the left (subtracts one
	 * from their indices).
	 *
	 * @param index the index of the element to be removed
	 */
	public final void remove(int index) {
		checkIndex(index);
		items[index] = null;
		int numMoved = size-index-1;
		if (numMoved > 0) System.arraycopy(items, index+1, items, index, numMoved);
		size--;
	}

	public final void insert(Marker marker) {
		int p = marker.getPosition(), index = 0;
		boolean overwrite = false;
		
		for(; index < size; index++) {
			if(p > items[index].getPosition()) continue;
			// A marker at an existing position replaces the old one instead of being added.
			if(p == items[index].getPosition()) overwrite = true;
			break;
		}
		
		if(overwrite) items[index] = marker;
		else {
			if(size == items.length) ensureCapacity(size+1);
			if(size != index) System.arraycopy(items, index, items, index+1, size-index);
			items[index] = marker;
			size++;
		}
	}

	/**
	 * Checks if the given index is in range.  If not, throws an exception.
	 */
	private final void checkIndex(int index) {
		if(index < 0 || index >= size) throw new IndexOutOfBoundsException("Index: "+index+", Size: "+size);
	}
}
