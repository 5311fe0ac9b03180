package unnamed;

import java.io.IOException;

/**
 * A point in the Cartesian coordinate system, defined by x and y.
 * Float precision is used.
 */
public final class PointF {
	public float x;
	public float y;
	
	/**
	 * Both coordinates start at 0.
	 */
	public PointF() {}
	
	/**
	 * Creates a point with specified coordinates.
	 * 
	 * @param x point x
	 * @param y point y
	 */
	public PointF(float x, float y) {
		set(x, y);
	}
	
	/**
	 * Creates a point from another point, making a copy.
	 * 
	 * @param other
	 */
	public PointF(PointF other) {
		x = other.x;
		y = other.y;
	}
	
	public final void set(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	/**
	 * @param other point to create line with
	 * @return a line segment from this point to another
	 */
	public final LineSegment toLine(PointF other) {
		return new LineSegment(this, other);
	}
	
	/**
	 * @param other
	 * @return the squared distance from this point to the other point
	 */
	public final double distanceSquaredTo(PointF other) {
		// The subtraction is done in float and only then widened; squaring and summing happen in
		// double.
		double diffX = x - other.x;
		double diffY = y - other.y;
		return diffX * diffX + diffY * diffY;
	}
	
	/**
	 * @param other the vector to add
	 * @return a new point representing this plus the vector offset
	 */
	public final PointF plus(Vector2 other) {
		// Vector components are cast to float, so the result has float precision.
		return new PointF(x + (float) other.x, y + (float) other.y);
	}
	
	/**
	 * @param other the vector to subtract
	 * @return a new point representing this minus the vector offset
	 */
	public final PointF minus(Vector2 other) {
		return new PointF(x - (float) other.x, y - (float) other.y);
	}
	
	public final void writeTo(EndianDataOutput edo) throws IOException {
		// Writes x then y; Path2.writeTo relies on this order.
		edo.writeFloat(x);
		edo.writeFloat(y);
	}
	
	/**
	 * @param a
	 * @param b
	 * @return the squared distance between the two points
	 */
	public static double distanceSquared(PointF a, PointF b) {
		double diffX = b.x - a.x;
		double diffY = b.y - a.y;
		return diffX * diffX + diffY * diffY;
	}
}
