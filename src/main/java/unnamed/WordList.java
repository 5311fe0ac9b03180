/*
 * Growable array of WordRun values that starts at 32 slots and doubles when full. getWord bounds
 * indices by the live size, toArray exposes the backing array including unused slots, and
 * removeFirst drops a prefix by shifting the rest down.
 */
package unnamed;

public final class WordList {
	private transient WordRun[] words = new WordRun[32];
	private int size;

	public WordList() {
	}

	private final void ensureCapacity(int minCapacity) {
		int oldCapacity = words.length;
		if (minCapacity > oldCapacity) {
			WordRun oldData[] = words;
			int newCapacity = Math.max(oldCapacity * 2, minCapacity);
			words = new WordRun[newCapacity];
			System.arraycopy(oldData, 0, words, 0, size);
		}
	}

	public final int size() {
		return size;
	}

	public final void append(final WordRun word) {
		if (size == words.length) {
			ensureCapacity(size + 1);
		}
		words[size++] = word;
	}

	public final WordRun[] toArray() {
		return words;
	}

	public final WordRun getWord(int index) {
		return index < size ? words[index] : null;
	}

	/**
	 * amount must lie between 0 and size; slots past the new size keep their old references.
	 */
	public final void removeFirst(int amount) {
		size -= amount;
		System.arraycopy(words, amount, words, 0, size);
	}
}
