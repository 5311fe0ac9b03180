package unnamed;

/**
 * The default tab stops of a paragraph: with no explicit stop, Line places a tab at the next
 * multiple of cellWidth.
 */
public final class Grid {
	public int cellWidth;

	public Grid(int cellWidth) {
		this.cellWidth = cellWidth;
	}
}
