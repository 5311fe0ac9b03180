package unnamed;

/**
 * Represents a range bounded by two integers.
 */
public final class IntRange {

	public int start;
	public int end;


	/**
	 * Creates this range as a clone of the passed range.
	 * 
	 * @param r the range to clone
	 */
	public IntRange(IntRange r) {
		start = r.start;
		end = r.end;
	}

	/**
	 * Creates a range with the specified bounds.
	 * 
	 * @param start start point of range.
	 * @param end end point of range.
	 */
	public IntRange(int start, int end) {
		this.start = start;
		this.end = end;
	}

	/**
	 * @param that the range to check overlap with.
	 * @return true if this range overlaps the passed range.
	 */
	public final boolean overlaps(IntRange that) {
		// Both ends are inclusive, so [0,5] and [5,9] overlap.
		return that.start <= end && start <= that.end;
	}

	/**
	 * @param that the range to check for containment.
	 * @return true if that range is completely contained by this one.
	 */
	public final boolean contains(IntRange that) {
		// Inclusive as well, so a range contains itself.
		return that.start >= start && that.end <= end;
	}

	public final boolean startsAfter(IntRange that) {
		// Compares starts only; ends are ignored.
		return start > that.start;
	}
}
