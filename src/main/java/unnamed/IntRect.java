package unnamed;

import java.io.IOException;

/**
 * Simple int rectangle
 */
public final class IntRect {
	/** Left, top, right, bottom */
	private int left, top, right, bottom;

	/**
	 * Default constructor.
	 */
	public IntRect() {
		left = 0;
		top = 0;
		right = 0;
		bottom = 0;
	}

	/**
	 * Constructs a box.
	 */
	public IntRect(final int _l, final int _t, final int _r, final int _b) {
		// The corners are stored as given, with no sorting, so right may be below left and bottom
		// above top.
		left = _l;
		top = _t;
		right = _r;
		bottom = _b;
	}

	/**
	 * Creates a copy of the given rectangle, or an empty one if it is null
	 */
	public IntRect(final IntRect _r) {
		// A null source gives the all-zero rectangle, the same as the default constructor.
		if (_r == null) {
			left = 0;
			top = 0;
			right = 0;
			bottom = 0;
		} else {
			left = _r.left;
			top = _r.top;
			right = _r.right;
			bottom = _r.bottom;
		}
	}

	/** Return the left coordinate of the rectangle */
	public final int getLeft() {
		return left;
	}

	/** Sets the left border of the rectangle. */
	public final void setLeft(final int left) {
		// The setters do not check the order of the edges either.
		this.left = left;
	}

	/** Return the top coordinate of the rectangle */
	public final int getTop() {
		return top;
	}

	/** Sets the top border of the rectangle. */
	public final void setTop(final int top) {
		this.top = top;
	}

	/** Return the right coordinate of the rectangle */
	public final int getRight() {
		return right;
	}

	/** Sets the right border of the rectangle. */
	public final void setRight(final int right) {
		this.right = right;
	}

	/** Return the bottom coordinate of the rectangle */
	public final int getBottom() {
		return bottom;
	}

	/**
	 * Sets the bottom of the rectangle.
	 */
	public final void setBottom(final int bottom) {
		this.bottom = bottom;
	}

	/** Writes left, top, right and bottom as four ints (an EMF RECTL). */
	public final void writeTo(final EndianDataOutput out) throws IOException {
		out.writeInt(left);
		out.writeInt(top);
		out.writeInt(right);
		out.writeInt(bottom);
	}
}
