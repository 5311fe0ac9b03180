/*
 * Bundles the layout settings that Line and Paragraph read: two spacings, an indent, a border, a
 * breakpoint list, a grid and an alignment code. setup overwrites every field, so one instance can
 * be reconfigured in place, and the nested types only copy their constructor arguments.
 */
package unnamed;

public final class LayoutContext {
	public Spacing marginStart;
	public Spacing marginEnd;
	public Indent indent;
	public Border border;
	public PositionList breakpoints;
	/**
	 * Line divides by grid.cellWidth when no listed breakpoint applies, so in that case the grid
	 * must be non-null and its cellWidth non-zero.
	 */
	public Grid grid;
	/**
	 * Codes 0 to 3 select how Line.breakLine places the leftover width, and other values add none.
	 */
	public byte alignment;

	public final void setup(Spacing marginStart, Spacing marginEnd, Indent indent,
			Border border, PositionList breakpoints, Grid grid, byte alignment) {
		this.marginStart = marginStart;
		this.marginEnd = marginEnd;
		this.indent = indent;
		this.border = border;
		this.alignment = alignment;
		this.breakpoints = breakpoints;
		this.grid = grid;
	}

  public static final class Border {
    public byte startStyle;
    public byte endStyle;
    public byte bottomStyle;

    public float startWidth;
    public float endWidth;
    public float bottomWidth;

    public boolean collapsed;

    public Border(byte startStyle, float startWidth,
        byte endStyle, float endWidth,
        byte bottomStyle, float bottomWidth,
        boolean collapsed) {
      this.startStyle = startStyle;
      this.endStyle = endStyle;
      this.bottomStyle = bottomStyle;
      this.startWidth = startWidth;
      this.endWidth = endWidth;
      this.bottomWidth = bottomWidth;
      this.collapsed = collapsed;
    }
  }

	public static final class Spacing {
		public byte style;
		public float width;
		public boolean leading;
		public boolean trailing;

		public Spacing(byte style, float width, boolean leading,
				boolean conditional) {
			this.style = style;
			this.width = width;
			this.leading = leading;
			this.trailing = conditional;
		}
	}

	public static final class Indent {
		public byte style;
		public float width;

		public Indent(byte style, float width) {
			this.style = style;
			this.width = width;
		}
	}
}
