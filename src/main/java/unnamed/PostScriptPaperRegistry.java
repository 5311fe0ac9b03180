package unnamed;

/**
 * The paper sizes of a PostScript printer: every size the paper table knows, each named by the
 * setpagedevice procedure that selects it.
 */
public final class PostScriptPaperRegistry extends PaperSizeRegistry {

	private static final short[] codes = new short[Paper.PAPER_SIZES.length - 1];

	static {
		// Index 0 of the paper table is the empty size, so the ids start at 1.
		for (int i = 0; i < codes.length; i++) {
			codes[i] = (short) (i + 1);
		}
	}

	@Override
	protected final short[] getSupportedIds() {
		return codes;
	}

	/**
	 * The name is the procedure that PostScriptWriter sends when a page changes the paper; the
	 * size is in points.
	 */
	@Override
	public final String formatName(int x, int y) {
		return "<</PageSize [" + x + " " + y + "]>> setpagedevice";
	}
}
