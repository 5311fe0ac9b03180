package unnamed;

public final class DoublePoint {
	public double x, y;

	public DoublePoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/** Creates a pair with the smaller value first. */
	static DoublePoint ofOrdered(float a, float b) {
		// Double.compare puts -0.0 before 0.0 and NaN after every number.
		return Double.compare(a, b) < 0 ? new DoublePoint(a, b) : new DoublePoint(b, a);
	}
}
