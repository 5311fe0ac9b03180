package unnamed;

/**
 * An indirect reference: object number and generation.
 */
public final class PdfIntPairSource {
	private final int first;
	private final int second;

	public PdfIntPairSource(final int first, final int second) {
		this.first = first;
		this.second = second;
	}

	/** The object number. */
	public final int getFirst() {
		return first;
	}

	/** The generation. */
	public final int getSecond() {
		return second;
	}

	/** The key that the document's object cache files the object under. */
	public final Long getKey() {
		return Long.valueOf(((long) first << 32) | (second & 0xffffffffL));
	}

	/** Whether ref names the same object (false for null). */
	public final boolean matches(final PdfIntPairSource ref) {
		return equals(ref);
	}

	@Override
	public final boolean equals(final Object o) {
		return o instanceof PdfIntPairSource && ((PdfIntPairSource) o).first == first && ((PdfIntPairSource) o).second == second;
	}

	@Override
	public final int hashCode() {
		return first * 31 + second;
	}

	@Override
	public final String toString() {
		return first + " " + second + " R";
	}
}
