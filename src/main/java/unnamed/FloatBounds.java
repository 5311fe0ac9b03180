package unnamed;

import java.io.IOException;

/**
 * Simple float rectangle.
 */
public final class FloatBounds {
	/** Left, top, right, bottom */
	private float left, top, right, bottom;

	/**
	 * Constructor initializes the box to "backwards" infinitesimal box. Do not forget to grow the box using "include" functions like {@link
	 * #includeBox(float, float, float, float)}
	 */
	public FloatBounds() {
		// Starting at MAX_VALUE and -MAX_VALUE makes the first include call take the given box as
		// it is, because every finite coordinate is below the one and above the other. Until then
		// isEmpty() is true and the width is negative.
		left = Float.MAX_VALUE;
		top = Float.MAX_VALUE;
		right = -Float.MAX_VALUE;
		bottom = -Float.MAX_VALUE;
	}

	/**
	 * Constructs a box
	 */
	public FloatBounds(final float _l, final float _t, final float _r, final float _b) {
		// Sorting the corners keeps left <= right and top <= bottom even when the corners are
		// passed swapped, e.g. (5, 0, 1, 2) becomes left 1, right 5.
		left = Math.min(_l, _r);
		top = Math.min(_t, _b);
		right = Math.max(_l, _r);
		bottom = Math.max(_t, _b);
	}

	/**
	 * Constructs a box
	 */
	public FloatBounds(final FloatBounds _b) {
		left = _b.left;
		top = _b.top;
		right = _b.right;
		bottom = _b.bottom;
	}

	/**
	 * On a fresh box, right minus left overflows to negative infinity, so the rectangle gets an
	 * infinite negative size.
	 */
	public final RectF2 toRect() {
		return new RectF2(getLeft(), getTop(), getWidth(), getHeight());
	}

	/**
	 * Grows the box
	 */
	public final void includePoints(final DoublePoint _p1, final DoublePoint _p2) {
		includeBox((float) _p1.x, (float) _p2.x, (float) _p1.y, (float) _p2.y);
	}

	/**
	 * Grows the box
	 */
	public final void includeBounds(final FloatBounds _b) {
		includeBox(_b.left, _b.top, _b.right, _b.bottom);
	}

	/**
	 * Grows the box
	 */
	public final void includePoint(final PointF _p) {
		includeBox(_p.x, _p.y, _p.x, _p.y);
	}

	/**
	 * Inflates the box. It is deflated if x is negative.
	 */
	public final void inflate(final float _x, final float _y) {
		// Negative values shrink the box. Shrinking by more than half the width puts left above
		// right, which isEmpty() then reports.
		left -= _x;
		top -= _y;
		right += _x;
		bottom += _y;
	}

	/** Grows the rectangle to include the given area */
	public final void includeBox(final float _left, final float _top, final float _right, final float _bottom) {
		left = Math.min(left, _left);
		top = Math.min(top, _top);
		right = Math.max(right, _right);
		bottom = Math.max(bottom, _bottom);
	}

	/** Tests if the box is a simple empty box. */
	public final boolean isEmpty() {
		// A box of zero width or height counts as empty, and so does the fresh box, whose left is
		// above its right.
		return Float.compare(left, right) >= 0 || Float.compare(top, bottom) >= 0;
	}

	/** Returns the width of the box */
	public final float getWidth() {
		return right - left;
	}

	/** Returns the height of the box */
	public final float getHeight() {
		return bottom - top;
	}

	/** Return the bottom coordinate of the rectangle */
	public final float getBottom() {
		return bottom;
	}

	/** Return the top coordinate of the rectangle */
	public final float getTop() {
		return top;
	}

	/** Return the left coordinate of the rectangle */
	public final float getLeft() {
		return left;
	}

	/** Return the right coordinate of the rectangle */
	public final float getRight() {
		return right;
	}

	/** Writes the four coordinates as floats */
	public final void writeTo(final EndianDataOutput out) throws IOException {
		// The order must match readFrom, which reads back left, top, right, bottom.
		out.writeFloat(left);
		out.writeFloat(top);
		out.writeFloat(right);
		out.writeFloat(bottom);
	}

	/** Reads the four coordinates as floats */
	public final void readFrom(final EndianDataInput in) throws IOException {
		left = in.readFloat();
		top = in.readFloat();
		right = in.readFloat();
		bottom = in.readFloat();
	}
}
