package unnamed;

/**
 * This file represents floating-point point (x, y) in the plane.
 */
final class FloatPoint {
	/**
	 * The public members for point coordinates.
	 */
	float x;
	/**
	 * The fields are mutable, so a shared instance can be changed in place.
	 */
	float y;

	/**
	 * Constructs a point from the given coordinates.
	 */
	FloatPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
