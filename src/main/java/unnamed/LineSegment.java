package unnamed;

/**
 * Represents a line segment between two points in two-dimensional space,
 * {@link #start} and {@link #end}.
 */
public final class LineSegment {

	/** The segments do not meet. */
	private static final int DISJOINT = 0;
	/** The segments intersect in one point. */
	private static final int INTERSECTION = 1;
	/** The segments are parallel but not colinear. */
	private static final int PARALLEL = 2;
	/** The segments are colinear. */
	private static final int COLINEAR = 3;

	/** Scratch memory for the intersection parameters. */
	private static final double[] scratch = new double[2];

	/** The first point defining the line segment. */
	private final PointF start;
	/** The second point defining the line segment. */
	private final PointF end;

	/**
	 * The given points are kept, not copied, so moving them later moves this segment.
	 */
	public LineSegment(final PointF start, final PointF end) {
		this.start = start;
		this.end = end;
	}

	/**
	 * Constructs a new line segment between two default points.
	 */
	public LineSegment() {
		start = new PointF();
		end = new PointF();
	}

	public LineSegment(final PointF point1, final Vector2 vector) {
		start = new PointF(point1);
		end = new PointF((float) (point1.x + vector.x), (float) (point1.y + vector.y));
	}

	private double deltaX() {
		return end.x - start.x;
	}

	private double deltaY() {
		return end.y - start.y;
	}

	/**
	 * @return distance squared between this line segment and the specified point.
	 */
	public final double distanceTo(final PointF point) {
		// There are three cases: the point lies past end, past start, or beside the segment. The
		// last is |v x sp|^2 / |v|^2; e.g. v=(4,0) and a point at (2,3) from start give 12^2/16 =
		// 9.
		final Vector2 v = new Vector2(start, end);
		final Vector2 pe = new Vector2(end, point);
		final Vector2 se = new Vector2(end, start);
		final Vector2 sp = new Vector2(start, point);

		double distanceSq;

		if (v.dot(pe) > 0f) {
			distanceSq = pe.lengthSquared();
		} else if (se.dot(sp) > 0f) {
			distanceSq = sp.lengthSquared();
		} else {
			final double l2 = v.lengthSquared();
			// A zero-length segment is a single point, so the result is the squared distance to
			// start.
			if (l2 == 0f) {
				distanceSq = sp.lengthSquared();
			} else {
				final double c = v.cross(sp);
				distanceSq = c * c / l2;
			}
		}
		return distanceSq;
	}

	/**
	 * @return true if and only if the given point lies on this line segment.
	 */
	public final boolean containsPoint(final PointF point) {
		// This is an exact comparison with no tolerance, so float rounding can make a point
		// computed on the segment test false.
		return distanceTo(point) == 0d;
	}

	public final int intersect(final LineSegment other, final PointF result) {
		// The parameters go into one static scratch array shared by every segment, so calls from
		// different threads write to the same memory.
		return computeIntersection(other, result, scratch);
	}

	public final double projectionFactor(final PointF p) {
		final double len = length();
		// length() is the squared length, so the result is the fraction along the segment: 0 at
		// start, 1 at end. E.g. (0,0)-(4,0) with p=(2,5) gives 8/16 = 0.5. A zero-length segment
		// gives 0.
		return len != 0d ? ((p.x - start.x) * (end.x - start.x) + (p.y - start.y) * (end.y - start.y)) / len : 0d;
	}

	/** Return a {@link PointF} on the line that is identified by the deviation factor {@code t}. When t=0 (1)
	 * then this also is the {@link #start} ({@link #end}) of the line.
	 * For t<0 (t>1) this is also valid (you might as well call it extrapolation)
	 */
	public final PointF pointAt(final double t) {
		return new PointF(start.x + (float) ((end.x - start.x) * t), start.y + (float) ((end.y - start.y) * t));
	}

	/**
	 * Returns the vector of the subsegment between the two deviation factors, measured along the line
	 * from {@link #start} towards {@link #end}.
	 *
	 * @param startDeviationFactor The factor describing the start point of the subsegment
	 * @param endDeviationFactor The factor describing the end point of the subsegment
	 */
	public final Vector2 subsegmentVector(final double startDeviationFactor, final double endDeviationFactor) {
		final double f = endDeviationFactor - startDeviationFactor;
		return new Vector2(f * (end.x - start.x), f * (end.y - start.y));
	}

	/** Squared length of the segment. */
	private double length() {
		return start.distanceSquaredTo(end);
	}

	/**
	 * Calculates the intersection between this line segment and {@code other} line segment.
	 *
	 * @param other the other line segment
	 * @param resultP intersection will be put here, if any.
	 * @param scratch The scratch array into which the computed parameters of both segments are put.
	 *
	 * @return INTERSECTION if the two line segments in fact intersect,
	 *     DISJOINT if they do not meet,
	 *     PARALLEL if they are parallel, or
	 *     COLINEAR if they are colinear.
	 */
	private int computeIntersection(final LineSegment other, final PointF resultP, final double[] scratch) {
		final double deltax1 = deltaX(), deltay1 = deltaY();
		final double deltax2 = other.deltaX(), deltay2 = other.deltaY();

		// Squared distances of the other segment's end points from this line.
		final Vector2 v = new Vector2(start, end);
		final Vector2 ws = new Vector2(start, other.start);
		final Vector2 we = new Vector2(start, other.end);
		final double l2 = v.lengthSquared();
		double sst, set;
		// These are the squared distances of the other segment's end points from this line. If
		// both are zero, the other segment lies on this line and the result is COLINEAR.
		if (l2 != 0) {
			double cs = v.cross(ws);
			sst = cs * cs / l2;
			cs = v.cross(we);
			set = cs * cs / l2;
		} else {
			sst = ws.lengthSquared();
			set = we.lengthSquared();
		}

		if (sst == 0 && set == 0) {
			return COLINEAR;
		}

		// This stores dx/dy, the inverse slope. A horizontal segment (dy 0) maps to MAX_VALUE, so
		// two horizontal segments compare as equal slopes.
		final double slope1 = (deltay1 != 0) ? (deltax1 / deltay1) : Double.MAX_VALUE;
		final double slope2 = (deltay2 != 0) ? (deltax2 / deltay2) : Double.MAX_VALUE;

		final double dx = start.x - other.start.x;
		final double dy = start.y - other.start.y;
		if (!DoubleComparisons.doublesDiffer(slope1, slope2)) {
			// With equal slopes, the offset between the two starts decides: if it runs along both
			// directions the segments share a line, otherwise they are only parallel.
			if (!DoubleComparisons.doublesDiffer(deltay2 * dx, deltax2 * dy) &&
				!DoubleComparisons.doublesDiffer(deltay1 * dx, deltax1 * dy)) {
				return COLINEAR;
			} else {
				return PARALLEL;
			}
		}

		final double d = deltay2 * deltax1 - deltax2 * deltay1;

		scratch[0] = (deltax2 * dy - deltay2 * dx) / d;
		if (scratch[0] >= 0 && scratch[0] <= Double.MAX_VALUE) {
			scratch[1] = (deltax1 * dy - deltay1 * dx) / d;
			// The bounds are inclusive, so touching at one of the other segment's end points
			// counts as an intersection.
			if (scratch[1] >= 0 && scratch[1] <= 1) {
				// resultP is written only on INTERSECTION; for every other result it keeps its
				// earlier values.
				resultP.x = (float) (start.x + scratch[0] * deltax1);
				resultP.y = (float) (start.y + scratch[0] * deltay1);
				return INTERSECTION;
			}
		}

		return DISJOINT;
	}

}
