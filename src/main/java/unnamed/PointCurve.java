/*
 * Stores one point and, in getPoint, grows the given bounds by that point after mapping it through
 * the optional transform.
 */
package unnamed;

public final class PointCurve
{
	private final float[] coords = new float[2];
	
	public PointCurve(PointF p)
	{
		setLocation(p);
	}
	
	public final void setLocation(PointF p)
	{
		coords[0] = p.x;
		coords[1] = p.y;
	}
	
	public final void getPoint(AffineTransform transform, FloatBounds r)
	{
		float[] xy = coords;
		if(transform != null)
			xy = transform.transformCoords(coords);
		r.includePoint(new PointF(xy[0], xy[1]));
	}
}
