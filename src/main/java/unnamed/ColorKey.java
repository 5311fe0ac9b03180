package unnamed;

public final class ColorKey {
	public int index;
	public int argb;

	/**
	 * The default argb -16777216 is 0xFF000000.
	 */
	public ColorKey() {
		this.index = -1;
		this.argb = -16777216;
	}

	/**
	 * Both fields must match; any argument that is not a ColorKey is not equal.
	 */
	@Override
	public final boolean equals(Object o) {
		return (o instanceof ColorKey) && ((((ColorKey) o).index == this.index) && (((ColorKey) o).argb == this.argb));
	}

	@Override
	public final int hashCode() {
		return 31 * this.index + this.argb;
	}
}
