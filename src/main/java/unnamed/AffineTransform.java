/*
 * Keeps a mutable 2D affine matrix in six public doubles and maps points, coordinate arrays and
 * rectangles through it. concatenate, rotate, scale and translate overwrite the fields in place.
 * The last three take an absolute flag: true applies the new step after the current mapping, and
 * false applies it before. invert, decompose, getRotation and getScale derive their values from
 * the same six fields, and writeTo serialises them.
 */
package unnamed;

import java.io.IOException;

/**
 * Represents an affine transform (mapping from one 2D space to another, using translation, rotation, scaling and other linear transforms, but not
 * involving curvature). Affine transforms preserve parallel lines, so a rectangle will always transform to a parallelogram.
 * Transformations are performed using matrices as follows:
 * <pre>
 * [x']   [m00  m01  m02]   [x]
 * [y'] = [m10  m11  m12] * [y]
 * [w']   [ 0    0    1 ]   [w]
 *</pre>
 */
public final class AffineTransform {

	/**
	 * The fields map to the matrix as scaleX=m00, shearY=m10, shearX=m01, scaleY=m11,
	 * translateX=m02 and translateY=m12, so a point moves to x' = scaleX*x + shearX*y + translateX
	 * and y' = shearY*x + scaleY*y + translateY.
	 */
	public double scaleX;
	public double shearY;
	public double shearX;
	public double scaleY;
	public double translateX;
	public double translateY;

	/**
	 * Constructs an identity transformation.
	 */
	public AffineTransform() {
		reset();
	}

	/**
	 * Constructs an affine matrix for scaling, rotation, and translation.
	 *
	 * @param m00 x scaling
	 * @param m10 y shearing
	 * @param m01 x shearing
	 * @param m11 y scaling
	 * @param m02 x translation
	 * @param m12 y translation
	 */
	public AffineTransform(final double m00, final double m10, final double m01, final double m11, final double m02, final double m12) {
		scaleX = m00;
		shearY = m10;
		shearX = m01;
		scaleY = m11;
		translateX = m02;
		translateY = m12;
	}

	/**
	 * Copy constructor.
	 */
	public AffineTransform(final AffineTransform other) {
		// Starting from the identity means a null argument gives the identity transform rather
		// than all zeros.
		this();
		if (other != null) {
			scaleX = other.scaleX;
			shearY = other.shearY;
			shearX = other.shearX;
			scaleY = other.scaleY;
			translateX = other.translateX;
			translateY = other.translateY;
		}
	}

	/**
	 * Reads the first six entries in the six-argument constructor's order; extra entries are
	 * ignored, and an array shorter than six throws ArrayIndexOutOfBoundsException.
	 */
	public AffineTransform(final float[] component) {
		scaleX = component[0];
		shearY = component[1];
		shearX = component[2];
		scaleY = component[3];
		translateX = component[4];
		translateY = component[5];
	}

	/**
	 * @return true if the transform represents an identity transformation.
	 */
	public final boolean isIdentity() {
		return DoubleComparisons.doublesEqual(scaleX, 1.0) &&
			DoubleComparisons.doublesEqual(shearY, 0.0) &&
			DoubleComparisons.doublesEqual(shearX, 0.0) &&
			DoubleComparisons.doublesEqual(scaleY, 1.0) &&
			DoubleComparisons.doublesEqual(translateX, 0.0) &&
			DoubleComparisons.doublesEqual(translateY, 0.0);
	}

	/**
	 * Concatenates the given transform to this one.
	 */
	public final AffineTransform concatenate(final AffineTransform other) {
		if (other != null) {
			// The snapshot is needed because each field is overwritten in place while later lines
			// still read the old values.
			final AffineTransform clone = new AffineTransform(this);
			// The result is other times this, so a point goes through the old transform first and
			// then through other. Example: if this translates by (5,0) and other scales by 2,
			// translateX becomes 5*2+0+0=10, and x maps to 2x+10.
			scaleX = clone.scaleX * other.scaleX + clone.shearY * other.shearX;
			shearY = clone.scaleX * other.shearY + clone.shearY * other.scaleY;

			shearX = clone.shearX * other.scaleX + clone.scaleY * other.shearX;
			scaleY = clone.shearX * other.shearY + clone.scaleY * other.scaleY;

			translateX = clone.translateX * other.scaleX + clone.translateY * other.shearX + other.translateX;
			translateY = clone.translateX * other.shearY + clone.translateY * other.scaleY + other.translateY;
		}

		return this;
	}

	/**
	 * Unlike concatenate, a null argument resets the fields to the identity instead of leaving
	 * them unchanged.
	 */
	public final void copyFrom(final AffineTransform other) {
		if (other != null) {
			scaleX = other.scaleX;
			shearY = other.shearY;
			shearX = other.shearX;
			scaleY = other.scaleY;
			translateX = other.translateX;
			translateY = other.translateY;
		} else {
			scaleX = 1.0;
			shearY = 0.0;
			shearX = 0.0;
			scaleY = 1.0;
			translateX = 0.0;
			translateY = 0.0;
		}
	}

	public final void rotateBySinCos(final double sin, final double cos, final boolean absolute) {
		// Putting cos on the diagonal maps (1,0) to (cos, sin), so a positive angle turns +x
		// toward +y.
		final AffineTransform other = new AffineTransform(cos, sin, -sin, cos, 0, 0);

		// When not absolute, the rotation runs before the current mapping, in its input space.
		// When absolute, it runs after, so it also rotates the existing translation about the
		// origin.
		if (!absolute) {
			other.concatenate(this);
			copyFrom(other);
		} else {
			concatenate(other);
		}
	}

	public final void rotateDegrees(final double degree, final boolean absolute) {
		final double rad = Math.PI / 180d * degree;
		final double sin = Math.sin(rad);
		final double cos = Math.cos(rad);
		rotateBySinCos(sin, cos, absolute);
	}

	public final void scale(final double sx, final double sy, final boolean absolute) {
		final AffineTransform other = new AffineTransform(sx, 0, 0, sy, 0, 0);

		// This follows the same ordering rule as rotateBySinCos; with absolute true the existing
		// translation is scaled too, so translateX 3 with sx 2 becomes 6.
		if (!absolute) {
			other.concatenate(this);
			copyFrom(other);
		} else {
			concatenate(other);
		}
	}

	public final void translate(final double x, final double y, final boolean absolute) {
		if (!absolute) {
			// The offset first passes through the current linear part, so with scaleX 2 and x 3,
			// translateX grows by 6.
			final AffineTransform other = new AffineTransform(1, 0, 0, 1, x, y);
			other.concatenate(this);
			copyFrom(other);
		} else {
			// Adding to the translation equals concatenating a pure translation after the current
			// mapping.
			translateX += x;
			translateY += y;
		}
	}

	/**
	 * Transforms the given rectangle using this tranformation
	 */
	public final void transformRect(final RectF2 to, final RectF2 from) {
		final double fromLeft = from.left;
		final double fromTop = from.top;

		// Only the corners (left,top) and (left+width,top+height) are mapped; under rotation or
		// shear the other two corners are not considered.
		final double toLeft = fromLeft * scaleX + fromTop * shearX + translateX;
		final double toTop = fromLeft * shearY + fromTop * scaleY + translateY;

		to.left = (float) toLeft;
		to.top = (float) toTop;

		final double fromRight = from.left + from.width;
		final double fromBottom = from.top + from.height;

		final double toRight = fromRight * scaleX + fromBottom * shearX + translateX;
		final double toBottom = fromRight * shearY + fromBottom * scaleY + translateY;

		// Reordering keeps width and height non-negative when an axis is mirrored. With scaleX=-1,
		// left 0 and width 10 map to 0 and -10, so left becomes -10 and width 10.
		if (toRight > to.left) {
			to.width = (float) (toRight - to.left);
		} else {
			to.width = (float) (to.left - toRight);
			to.left = (float) toRight;
		}

		if (toBottom > to.top) {
			to.height = (float) (toBottom - to.top);
		} else {
			to.height = (float) (to.top - toBottom);
			to.top = (float) toBottom;
		}
	}

	/**
	 * Inverts this transform in place.
	 */
	public final void invert() {
		// This uses the closed-form inverse of the 2x2 part and negates the translation taken
		// through it. Example: scale (2,4) with translateX 10 gives determinant 8, scaleX 0.5,
		// scaleY 0.25 and translateX -5, so 12 maps back to 1.
		final double id = reciprocalDeterminant();

		final double tempM00 = id * scaleY;
		final double tempM11 = id * scaleX;
		final double tempM10 = -id * shearY;
		final double tempM01 = -id * shearX;
		final double tempM02 = -translateX * tempM00 - translateY * tempM01;
		final double tempM12 = -translateX * tempM10 - translateY * tempM11;

		scaleX = tempM00;
		scaleY = tempM11;
		shearY = tempM10;
		shearX = tempM01;
		translateX = tempM02;
		translateY = tempM12;
	}

	/**
	 * @return the determinant of this transform.
	 */
	public final double determinant() {
		return scaleX * scaleY - shearY * shearX;
	}

	/**
	 * Utility method to compute the reciprocal of the determinant.
	 */
	private double reciprocalDeterminant() {
		final double determinant = determinant();
		// A zero determinant yields Double.MAX_VALUE instead of a division by zero, so invert
		// completes without an exception.
		return (determinant != 0) ? (1d / determinant) : Double.MAX_VALUE;
	}

	/**
	 * Tests for logical equality.
	 */
	@Override
	public final boolean equals(final Object o) {
		boolean result = false;

		if (o != null && o instanceof AffineTransform) {
			final AffineTransform other = (AffineTransform) o;
			result =
				DoubleComparisons.doublesEqual(scaleX, other.scaleX) &&
					DoubleComparisons.doublesEqual(shearY, other.shearY) &&

					DoubleComparisons.doublesEqual(shearX, other.shearX) &&
					DoubleComparisons.doublesEqual(scaleY, other.scaleY) &&

					DoubleComparisons.doublesEqual(translateX, other.translateX) &&
					DoubleComparisons.doublesEqual(translateY, other.translateY);
		}

		return result;
	}

	/**
	 * @return hashcode value.
	 */
	@Override
	public final int hashCode() {
		// XOR the high and low words together.
		final long b0 = Double.doubleToLongBits(scaleX);
		final long b1 = Double.doubleToLongBits(shearY);
		final long b2 = Double.doubleToLongBits(shearX);
		final long b3 = Double.doubleToLongBits(scaleY);
		final long b4 = Double.doubleToLongBits(translateX);
		final long b5 = Double.doubleToLongBits(translateY);
		// shearY, scaleY and translateY are multiplied by 31 before all six bit patterns are
		// XORed.
		final long bits = b0 ^ (b1 * 31) ^ (b2) ^ (b3 * 31) ^ (b4) ^ (b5 * 31);
		return (((int) (bits >> 32)) ^ ((int) bits));
	}

	public final Vector2 transformPoint(Vector2 point) {
		float px = (float) (scaleX * point.x + shearX * point.y + translateX);
		float py = (float) (shearY * point.x + scaleY * point.y + translateY);
		return new Vector2(px, py);
	}
	public final void transformInPlace(final PointF point) {
		// Both arguments are computed from the original x and y before set runs.
		point.set(
			(float) (scaleX * point.x + shearX * point.y + translateX),
			(float) (shearY * point.x + scaleY * point.y + translateY)
		);
	}

	public final void transformPoints(final PointF[] fps) {
		for (PointF fp : fps)
			transformInPlace(fp);
	}

	public final float[] transformCoords(final float[] coordinates) {
		return transformCoords(coordinates, 0, coordinates.length);
	}

	public final float[] transformCoords(final float[] coordinates, final int offset, final int length) {
		float[] transformed = new float[length];

		this.transformCoords(coordinates, offset, transformed, 0, length);
		return transformed;
	}

	public final void transformCoords(final float[] srcCoords, final int srcOffset, final float[] dstCoords, final int dstOffset, final int length) {
		// Coordinates come as x,y pairs, and length counts floats, so an odd count cannot be
		// split.
		if (length % 2 != 0) {
			throw new IllegalArgumentException("Passed an odd number of coordinates");
		}

		for (int i = 0; i < length; i += 2) {
			final int sO = i + srcOffset, dO = i + dstOffset;
			// x is held in a local and written last, so src and dst may be the same array at the
			// same offset; the y line still reads the original pair.
			final float x = (float) (scaleX * srcCoords[sO] + shearX * srcCoords[sO + 1] + translateX);
			dstCoords[dO + 1] = (float) (shearY * srcCoords[sO] + scaleY * srcCoords[sO + 1] + translateY);
			dstCoords[dO] = x;
		}
	}

	public final void transformCoordsInPlace(final float[] coordinates) {
		transformCoords(coordinates, 0, coordinates, 0, coordinates.length);
	}

	public final void decompose(float[] translation, float[] scaling, float[] rotation) {
		AffineTransform clone = new AffineTransform(this);

		// Rotation is removed first and then scale, each applied after the mapping. The
		// translation left in the clone is therefore the original one taken back through the
		// inverse rotation and inverse scale.
		rotation[0] = getRotation();
		clone.rotateDegrees(-rotation[0], true);

		float[] scale = clone.getScale();

		scaling[0] = scale[0];
		scaling[1] = scale[1];

		clone.scale(1f / scaling[0], 1f / scaling[1], true);

		translation[0] = (float) clone.translateX;
		translation[1] = (float) clone.translateY;
	}

	public final float[] getScale() {
		float[] vector = new float[2];
		// These are the lengths of the images of unit x and unit y; a 90 degree rotation scaled by
		// 2 gives 2 and 2.
		vector[0] = (float) Math.sqrt(scaleX * scaleX + shearY * shearY);
		vector[1] = (float) Math.sqrt(shearX * shearX + scaleY * scaleY);

		// Each length takes the sign of its diagonal entry, so scaleX -2 with shearY 0 gives -2.
		if (scaleX < 0) vector[0] *= -1f;
		if (scaleY < 0) vector[1] *= -1f;

		return vector;
	}

	public final float getRotation() {
		float degree = 0f;

		// Shortcut: when the image of (1,0) has no y part and a positive x part, the angle is 0.
		if (shearY == 0 && scaleX > 0) return degree;

		AffineTransform clone = new AffineTransform(this);
		clone.translateX = clone.translateY = 0d;

		float[] vector = clone.transformCoords(new float[]{1000f, 0f});

		// Negative atan2 results are shifted up by 360, so shearY -1 with scaleX 0 gives -90 and
		// then 270.
		degree = (float) Math.toDegrees(Math.atan2(vector[1], vector[0]));

		if (degree < 0) {
			degree = (float) (degree + 360.0);
		}

		return degree;
	}

	public final void reset() {
		scaleX = 1.0;
		shearY = 0.0;
		shearX = 0.0;
		scaleY = 1.0;
		translateX = 0.0;
		translateY = 0.0;
	}

	public final void writeTo(final EndianDataOutput out) throws IOException {
		out.writeDouble(scaleX);
		out.writeDouble(shearY);
		out.writeDouble(shearX);
		out.writeDouble(scaleY);
		out.writeDouble(translateX);
		out.writeDouble(translateY);
	}

	/**
	 * @return a string representation of this instance.
	 */
	@Override
	public final String toString() {
		return String.format("[%g %g %g %g %g %g]", scaleX, shearY, shearX, scaleY, translateX, translateY);
	}
}
