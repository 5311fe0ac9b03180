/*
 * Mutable holder for x and y offsets, a scale starting at 1, a fill transform, a path list and a
 * bounds object. Getters hand out the stored objects themselves, so callers share them rather than
 * copies.
 */
package unnamed;

import java.util.Vector;

public final class Transform {

	private float y = 0;
	private float x = 0;
	private final BoundsInfo bounds = new BoundsInfo((byte) 0);
	private AffineTransform fill = new AffineTransform();
	private Vector<Element4> paths = new Vector<Element4>();
	private float scale = 1;

	public final float getOffsetX() {
		return x;
	}

	public final void setOffsetX(final float x) {
		this.x = x;
	}

	public final float getOffsetY() {
		return y;
	}

	public final void setOffsetY(final float y) {
		this.y = y;
	}

	public final Vector<Element4> getPaths() {
		return paths;
	}

	public final void setPaths(final Vector<Element4> paths) {
		this.paths = paths;
	}

	/**
	 * Updates the bounds object made with the instance rather than replacing it, so earlier
	 * getBounds results remain the same object.
	 */
	public final void setBounds(float x, float y, float width, float height) {
		bounds.set(x, y, width, height);
	}

	public final BoundsInfo getBounds() {
		return bounds;
	}

	public final AffineTransform getFill() {
		return fill;
	}

	public final void setFill(AffineTransform fill) {
		this.fill = fill;
	}

	public final void setScale(float scale) {
		this.scale = scale;
	}

	public final float getScale() {
		return scale;
	}
}
