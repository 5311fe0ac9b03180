package unnamed;

/**
 * The paper sizes of a PostScript printer: every size the paper table knows, each named by the
 * setpagedevice procedure that selects it.
 */
public final class PostScriptPaperRegistry extends PaperSizeRegistry {

	private static final short[] codes = knownIds();

	/**
	 * Every id from 1 to 126 that the paper table knows, in ascending order.
	 */
	private static short[] knownIds() {
		short[] ids = new short[126];
		int n = 0;
		for (short i = 1; i <= 126; i++) {
			if (Paper.findPaper(i) != null) {
				ids[n++] = i;
			}
		}
		return java.util.Arrays.copyOf(ids, n);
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
