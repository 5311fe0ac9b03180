package unnamed;

/**
 * One side of a table cell's border (TableRows builds them from a border style): whether it is
 * drawn, its colour, its width and the space between it and the cell's content.
 */
public final class CellBorder {
	public final boolean visible;
	public final int color;
	public final int width;
	public final int inset;

	public CellBorder(boolean visible, int color, int width, int inset) {
		this.visible = visible;
		this.color = color;
		this.width = width;
		this.inset = inset;
	}
}
