package unnamed;

/**
 * Cubic segment; its bounds take in the interior extremes of the curve, not only its four points.
 */
public final class CubicCurve
{
	/** The xy coordinates of the cubic segment start, two control points and the end */
	protected final float[] coords = new float[8];
	protected CubicCurve(){}
	CubicCurve(PointF start, float[] coords, int offset)
	{
		setCurve(start, coords, offset);
	}
	
	/**
	 * Sets the curve using specified start point, control points and the end point from the coords array
	 * @param start	The start point of the curve
	 * @param coords	The coordinate array of the control points and the end point
	 * @param offset	The index of the first control point
	 */
	public final void setCurve(PointF start, float[] coords, int offset)
	{
		// The start point comes separately, so the array supplies six floats from offset: two
		// control points and the end.
		if (coords.length < 6) throw new IllegalArgumentException("Coordinate buffer is not large enough");
		if ((coords.length - offset) < 6) throw new IllegalArgumentException("Buffer offset is too large for the coordinate buffer");
		this.coords[0] = start.x; this.coords[1] = start.y;
		
		this.coords[2] = coords[offset];
		this.coords[3] = coords[offset + 1];
		
		this.coords[4] = coords[offset + 2];
		this.coords[5] = coords[offset + 3];
		
		this.coords[6] = coords[offset + 4];
		this.coords[7] = coords[offset + 5];
		
	}

	/**
	 * Updates the specified FloatBounds object so it can contain the curve
	 * @param transform	Can transform the curve while calculation
	 * @param rect	The FloatBounds to update
	 */
	public final void getBounds(AffineTransform transform, FloatBounds rect)
	{
		float[] xy = coords;
		if(transform != null)
			xy = transform.transformCoords(coords);
		rect.includePoints(computeRange(xy[0], xy[2], xy[4], xy[6]),
		computeRange(xy[1], xy[3], xy[5], xy[7]));
		
	}

	private static DoublePoint computeRange(float p0, float p1, float p2, float p3)
	{
		// Power-basis coefficients: B(t) = a t^3 + b t^2 + c t + p0. For 0, 1, 1, 0 this gives a =
		// 0, b = -3, c = 3, and the extreme at t = 0.5 is 0.75, which raises max above both ends.
		double a = p3 - p0 - 3*(p2 - p1);
		double b = 3*(p2 + p0) - 6*p1;
		double c = 3*(p1 - p0);
		double min = p0;
		double max = p3;
		if(Float.compare(p0, p3) > 0)
		{
			min = p3;
			max = p0;
		}
		double[] roots = solveExtrema(a, b, c);
		if(roots != null)
		{
			for(int i=0; i<roots.length; ++i)
			{
				double root = roots[i];
				double f = root*c + (a*root*root*root + b*root*root) + p0;
				if(Double.compare(min, f) > 0)
				{
					min = f;
				}
				else if(Double.compare(max, f) < 0)
				{
					max = f;
				}
			}
		}
		
		return new DoublePoint(min, max);
	}

	/**
	 * Returns the roots of 3a t^2 + 2b t + c strictly inside (0, 1), or null. x1 and dRoot hold
	 * negated roots, which is why they are tested against (-1, 0) and flipped when stored.
	 */
	private static double[] solveExtrema(double a, double b, double c)
	{
		// f(x) = ax^3 + bx^2 + cx + d
		double[] result=null;
		
		//If a is equals to 0
		if(Double.compare(a, 0) == 0)
		{
			//If b si equals to 0
			if(Double.compare(b, 0) == 0)
			{
				// A constant derivative means the coordinate is linear, so its end values are its
				// range.
				return null;
			}
			//if b is not 0 then the f(x) = bx^2 + cx ...
			double dRoot = c/2/b;
			if(Double.compare(dRoot, -1) > 0 && Double.compare(dRoot, 0) < 0)
			{
				result = new double[1];
				result[0] = dRoot*-1;
			}
			
			return result;
		}
		
		//If a is not equal to 0
		double D = b*b - 3*a*c;
		// With D <= 0 the derivative never changes sign, so the endpoints bound the range.
		if(Double.compare(D, 0) > 0)
		{
			double sqrtD = Math.sqrt(D);
			double x0 = (sqrtD-b)/(3*a);
			double x1 = (sqrtD+b)/(3*a);
			boolean ix0in = Double.compare(x0, 1) < 0 &&
			Double.compare(x0, 0) > 0;
			boolean ix1in = Double.compare(x1, -1) > 0 &&
			Double.compare(x1, 0) < 0;
			if(ix0in && ix1in)
			{
				result = new double[2];
				result[0] = x0;
				result[1] = x1*-1;
			}
			else if(ix0in)
			{
				//x0 is interval from 0 to 1
				result = new double[1];
				result[0] = x0;
			}
			else if(ix1in)
			{
				//x1 is interval from -1 to 0
				result = new double[1];
				result[0] = x1*-1;
			}
		}
		
		return result;
	}
}
