package unnamed;

/**
 * The table of the paper size codes supported by this registry.
 *
 */
public final class CodeTable extends PaperSizeRegistry {
	/**
	 * This array itself is returned, not a copy, so callers must not change it.
	 */
	private static final short[] codes = new short[]{
			1, 5, 9,
			7, 4, 8,
			12, 13, 11,
			93, 70, 88,
			14, 6, 20,
			37, 28, 27,
			121, 124, 122,
			123, 43, 82,
			125
	};

	@Override
	protected final short[] getSupportedIds() {
		return codes;
	}
}
