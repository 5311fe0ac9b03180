/*
 * Holds a quadratic segment as start, control and end coordinates, and grows a bounds box to
 * enclose it, optionally after transforming all three points. For x and y separately, computeRange
 * starts from the end points and widens the range by the curve's turning value when that value
 * falls strictly inside the segment.
 */
package unnamed;

public final class QuadCurve
{
    protected final float[] coords = new float[6];
    
    QuadCurve(PointF start, float[] coords, int offset)
    {
        setCurve(start, coords, offset);
    }
    
    public final void setCurve(PointF start, float[] coords, int offset)
    {
        if (coords.length < 4) throw new IllegalArgumentException("Coordinate buffer is not large enough");
        if ((coords.length - offset) < 4) throw new IllegalArgumentException("Buffer offset is too large for the coordinate buffer");
        
        this.coords[0] = start.x; this.coords[1] = start.y;
        this.coords[2] = coords[offset]; this.coords[3] = coords[offset + 1];
        this.coords[4] = coords[offset + 2]; this.coords[5] = coords[offset + 3];
    }
    
    public final void getBounds(AffineTransform transform, FloatBounds rect)
    {
        float[] xy = coords;
        if(transform != null)
            xy = transform.transformCoords(coords);
        rect.includePoints(computeRange(xy[0], xy[2], xy[4]),
        computeRange(xy[1], xy[3], xy[5]));
    }
    
    private static DoublePoint computeRange(float p0, float p1, float p2)
    {
        double min = p0;
        double max = p2;
        if(Float.compare(p0, p2) > 0)
        {
            min = p2;
            max = p0;
        }
        // B(t)=a·t²+b·t+p0, so B′ is zero at t=−b/(2a); an a of zero leaves no interior extremum.
        // Example: values 0, 2, 0 give a=−4, b=4, t=0.5 and f=1, so the range is [0, 1].
        double a = p2 - 2*p1 + p0;
        if(Double.compare(a, 0) != 0)
        {
            double b = 2*(p1 - p0);
            double root = -b/2/a;
            if(Double.compare(root, 0) > 0 && Double.compare(root, 1) < 0)
            {
                double f = a*root*root + b*root + p0;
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
}
