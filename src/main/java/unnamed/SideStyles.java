/*
 * Resolves the border style of each side. An entry in sideStyles wins; otherwise defaultStyles is
 * used, and the extend flag picks a shared top/bottom or left/right entry. A side with no style
 * reads as invisible, with zero color, width and inset.
 */
package unnamed;

public final class SideStyles {
	public static final byte LEFT = 0;
	public static final byte TOP = 1;
	public static final byte RIGHT = 2;
	public static final byte BOTTOM = 3;

	public CellBorder[] defaultStyles;
	public CellBorder[] sideStyles;

	public SideStyles() {
		// The four slots are indexed by the LEFT, TOP, RIGHT and BOTTOM constants.
		sideStyles = new CellBorder[4];
	}

	public final boolean isVisible(byte side, boolean extend) {
		CellBorder b = findStyle(side, extend);
		return b != null ? b.visible : false;
	}

	public final int getColor(byte side, boolean extend) {
		CellBorder b = findStyle(side, extend);
		return b != null ? b.color : 0;
	}

	public final int getWidth(byte side, boolean extend) {
		CellBorder b = findStyle(side, extend);
		return b != null ? b.width : 0;
	}

	public final int getInset(byte side) {
		CellBorder b = findStyle(side, false);
		return b != null ? b.inset : 0;
	}

	private CellBorder findStyle(byte side, boolean extend) {
		CellBorder s = null;
		// A side outside 0 to 3 gives null, so every getter returns its default.
		if(side < LEFT || side > BOTTOM) return s;
		boolean v = side == TOP || side == BOTTOM;
		s = sideStyles[side];
		
		// extended edges fall back to index 4 for top/bottom and 5 for left/right
		if(s == null && defaultStyles != null) {
			// extend matters only when the side has no style of its own.
			if(extend) s = defaultStyles[v?4:5];
			else s = defaultStyles[side];
		}
		
		return s;
	}
}
