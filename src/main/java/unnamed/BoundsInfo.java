package unnamed;

/**
 * A pattern's bounding box in its own space: origin and size as floats. Transform updates it in
 * place; PathRenderer2 copies it to move the pattern's content to the origin.
 */
public final class BoundsInfo {

	public float x;
	public float y;
	public float width;
	public float height;

	BoundsInfo(final byte unused) {
	}

	public BoundsInfo(final BoundsInfo other) {
		set(other.x, other.y, other.width, other.height);
	}

	public final void set(final float x, final float y, final float width, final float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * The whole device pixels that cover these bounds.
	 */
	public final BoundsUtil toBoundsUtil() {
		final int left = (int) Math.floor(x);
		final int top = (int) Math.floor(y);
		return new BoundsUtil(left, top, (int) Math.ceil(x + width) - left, (int) Math.ceil(y + height) - top);
	}
}
