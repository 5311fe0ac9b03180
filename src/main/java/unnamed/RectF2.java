package unnamed;

/**
 * Rectangle float primitive. Useful for 2D computation.
 */
public final class RectF2 implements Cloneable {
	
	/** Left edge of rect. */
	public float left;
	/** Top edge of rect. */
	public float top;
	/** Width of the rect (right - left). */
	public float width;
	/** Height of the rect (bottom - top). */
	public float height;
	
	/**
	 * Kept with the rect but never applied to its edges or corners.
	 */
	private AffineTransform transform;
	
	/**
	 * Creates a rectangle with the passed edge coordinates.
	 * 
	 * @param left left edge
	 * @param top top edge
	 * @param width rect width
	 * @param height rect height
	 */
	public RectF2(float left, float top, float width, float height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}
	
	/**
	 * Creates a rectangle which exactly matches the coordinates of
	 * the passed bounds object.
	 * 
	 * @param bounds the bounds to create this rectangle from.
	 */
	public RectF2(FloatBounds bounds) {
		this(bounds.getLeft(), bounds.getTop(), bounds.getWidth(), bounds.getHeight());
	}
	
	/**
	 * Creates a rectangle with X and Y set to 0, width and height set to 0.
	 */
	public RectF2() {
		
	}
	
	/**
	 * Creates a replica of the passed rectangle.
	 * 
	 * @param rect the rect to duplicate
	 */
	public RectF2(RectF2 rect) {
		this(rect.left, rect.top, rect.width, rect.height);
		if (rect.transform != null) {
			// Copied so the two rects do not share one transform.
			transform = new AffineTransform(rect.transform);
		}
	}
	
	/**
	 * Creates a replica of the passed rectangle, with coordinates
	 * converted to floats.
	 * 
	 * @param rect the rect to duplicate
	 */
	public RectF2(IntRect2 rect) {
		this(rect.left, rect.top, rect.width, rect.height);
	}
	
	/**
	 * @return a duplicate of this rect with coords set equal to this rect
	 *         as well as a replica of the transform
	 */
	@Override
	public final Object clone() {
		RectF2 c = null;
		try {
			// Returns null only if this throws, which cannot happen while the class implements
			// Cloneable.
			c = (RectF2) super.clone();
		} catch (CloneNotSupportedException e) {
			LogFacade.logException(e);
		}
		
		if (c != null) {
			// The shallow copy shares the transform, so it is replaced by a copy.
			if (transform != null) {
				c.transform = new AffineTransform(transform);
			}
		}
		
		return c;
	}
	
	public final IntRect2 toIntRect() {
		final int l, t, w, h;
		
		// Casts truncate toward zero, and right and bottom are truncated separately, so the size
		// may differ from the cast size. For example, left 0.6 and width 0.6 give left 0 and width
		// 1.
		l = (int) left;
		t = (int) top;
		final int right = (int) (left + width);
		final int bottom = (int) (top + height);
		w = right - l;
		h = bottom - t;
		return new IntRect2(l, t, w, h);
	}
	
	/** @return the left edge x coordinate. */
	public final float getLeft() {
		return left;
	}
	
	/** @return the top edge y coordinate. */
	public final float getTop() {
		return top;
	}
	
	/** @return the right edge x coordinate. */
	public final float getRight() {
		return left + width;
	}
	
	/** @return the bottom edge y coordinate. */
	public final float getBottom() {
		return top + height;
	}
	
	/** @return a point representing the top-left of the rectangle. */
	public final PointF topLeft() {
		return new PointF(left, top);
	}
	
	/** @return a newly created point representing the top-right corner of this rectangle. */
	public final PointF topRight() {
		return new PointF(left + width, top);
	}
	
	/** @return a newly created point representing the bottom-left corner of this rectangle. */
	public final PointF bottomLeft() {
		return new PointF(left, top + height);
	}
	
	/** @return a newly created point representing the bottom-right corner of this rectangle. */
	public final PointF bottomRight() {
		return new PointF(left + width, top + height);
	}
	
	/**
	 * Sets a transformation stored with this rect. It is not applied
	 * to the edges of the rect.
	 * 
	 * @param t the transformation applied to the rect.
	 * 
	 * @see #getTransform()
	 */
	public final void setTransform(AffineTransform t) {
		transform = t;
	}
	
	/** @return the transformation set on this rect. */
	public final AffineTransform getTransform() {
		return transform;
	}

	/**
	 * @param maxSize a canvas size
	 * @return true if this point and size completely fits in space of passed size starting at origin at top left.
	 */
	public final boolean fitsWithin(FloatSize maxSize) {
		// False for a null size and for zero or negative width or height. Edges may touch the far
		// border.
		return maxSize != null &&
		!(left < 0 || top < 0 || width <= 0 || height <= 0 ||
		left + width > maxSize.width || top + height > maxSize.height);
	}
}
