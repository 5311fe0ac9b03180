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
	 * Both fields must match; any argument that is not a ColorKey throws ClassCastException.
	 */
	@Override
	public final boolean equals(Object o) {
		return ((((ColorKey) o).index == this.index) && (((ColorKey) o).argb == this.argb));
	}
}
