/*
 * Writes an optional affine transform as six floats in the order scaleX, shearY, shearX, scaleY,
 * translateX, translateY.
 */
package unnamed;

import java.io.IOException;

public final class Matrix2 {
	private AffineTransform transform;

	public Matrix2() {
		transform = null;
	}

	public Matrix2(AffineTransform transform) {
		this.transform = transform;
	}

	public final void writeTo(EndianDataOutput dataOutput) throws IOException {

		// If we don't have a transform, then create a new one here.
		if (transform == null) {
			// A missing transform is replaced by a new AffineTransform, which is kept for later
			// writes.
			transform = new AffineTransform();
		}
		dataOutput.writeFloat((float)transform.scaleX);
		dataOutput.writeFloat((float)transform.shearY);
		dataOutput.writeFloat((float)transform.shearX);
		dataOutput.writeFloat((float)transform.scaleY);
		dataOutput.writeFloat((float)transform.translateX);
		dataOutput.writeFloat((float)transform.translateY);
	}
}
