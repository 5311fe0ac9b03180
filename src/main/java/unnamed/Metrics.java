package unnamed;

/**
 * What a line holds while its ascent, descent and spacing are measured: text, inline objects
 * (pictures and drawn cells), or both. A line of objects alone is measured by the objects' height.
 */
public final class Metrics {
	private boolean hasText;
	private boolean hasObject;

	public final void markText() {
		hasText = true;
	}

	public final void markObject() {
		hasObject = true;
	}

	public final boolean isObjectsOnly() {
		return hasObject && !hasText;
	}

	/**
	 * Text on the line shifts breaks and line ends by their baseline offset.
	 */
	public final boolean includesShift() {
		return hasText;
	}
}
