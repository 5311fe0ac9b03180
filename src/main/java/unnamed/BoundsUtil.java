package unnamed;

/**
 * An integer rectangle in device units (x, y, width, height) as the page recorder keeps the
 * bounds and clips of its items.
 */
public final class BoundsUtil {
	public int x;
	public int y;
	public int width;
	public int height;

	public BoundsUtil(final int x, final int y, final int width, final int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public BoundsUtil(final BoundsUtil other) {
		this(other.x, other.y, other.width, other.height);
	}

	/** True when the two rectangles share some area. */
	public static boolean intersects(final BoundsUtil a, final BoundsUtil b) {
		return a.x < b.x + b.width && b.x < a.x + a.width && a.y < b.y + b.height && b.y < a.y + a.height;
	}

	public final boolean overlaps(final BoundsUtil other) {
		return other != null && intersects(this, other);
	}

	/** True when other lies wholly inside this rectangle. */
	public final boolean contains(final BoundsUtil other) {
		return other.x >= x && other.y >= y && other.x + other.width <= x + width && other.y + other.height <= y + height;
	}

	/** Shrinks this rectangle to its overlap with other (empty when they do not overlap). */
	public final void intersect(final BoundsUtil other) {
		final int right = Math.min(x + width, other.x + other.width);
		final int bottom = Math.min(y + height, other.y + other.height);
		x = Math.max(x, other.x);
		y = Math.max(y, other.y);
		width = Math.max(0, right - x);
		height = Math.max(0, bottom - y);
	}

	/** Grows this rectangle to take in other. */
	public final void union(final BoundsUtil other) {
		final int right = Math.max(x + width, other.x + other.width);
		final int bottom = Math.max(y + height, other.y + other.height);
		x = Math.min(x, other.x);
		y = Math.min(y, other.y);
		width = right - x;
		height = bottom - y;
	}

	/**
	 * True when other continues this rectangle edge to edge, so that their union covers exactly
	 * the two: the same columns one directly below the other, or the same rows side by side.
	 */
	public final boolean canMerge(final BoundsUtil other) {
		return (x == other.x && width == other.width && (y + height == other.y || other.y + other.height == y))
				|| (y == other.y && height == other.height && (x + width == other.x || other.x + other.width == x));
	}

	/** This rectangle grown by one unit on each side, so that touching rectangles overlap it. */
	public final BoundsUtil expanded() {
		return new BoundsUtil(x - 1, y - 1, width + 2, height + 2);
	}

	/** True when other lies on the same row: the same top and height. */
	public final boolean matches(final BoundsUtil other) {
		return other != null && y == other.y && height == other.height;
	}

	/** True when other is the same rectangle. */
	public final boolean accepts(final BoundsUtil other) {
		return other != null && x == other.x && y == other.y && width == other.width && height == other.height;
	}

	@Override
	public final String toString() {
		return "[" + x + "," + y + " " + width + "x" + height + "]";
	}
}
