package unnamed;

/**
 * Straight segment; its bounds are its two endpoints, since a line has no interior extremes.
 */
public final class LineCurve
{
    /** The xy coordinates of the start point and end point*/
    private final float[] coords = new float[4];
    
    /**
     * Sets the line using the specified start point and one varying coordinate of the end point
     * @param p1	The starting point of the line
     * @param x	The varying coordinate of the end point
     * @param onX	If true, x is taken as the y coordinate and the end keeps the start's x; otherwise x is the x coordinate and the end keeps the start's y
     */
    public LineCurve(PointF p1, float x, boolean onX)
    {
    	setLine(p1, x, onX);
    }
    
    /**
     * Sets the line using the specified start point and the end point from the coords array
     * @param start	The starting point of the line
     * @param coords	The coordinate array to take the endpoint
     * @param offset	The index of x coordinate of the end point
     */
    public LineCurve(PointF start, float[] coords, int offset)
    {
    	setLine(start, coords, offset);
    }

    /**
     * Sets the line using the specified start point and the end point from the coords array
     * @param start	The starting point of the line
     * @param coords	The coordinate array to take the endpoint
     * @param offset	The index of x coordinate of the end point
     */
    public final void setLine(PointF start, float[] coords, int offset)
    {
    	if (coords.length < 2) throw new IllegalArgumentException("Coordinate buffer is not large enough");
		// The start point comes separately, so the array supplies two floats from offset.
		if ((coords.length - offset) < 2) throw new IllegalArgumentException("Buffer offset is too large for the coordinate buffer");
		this.coords[0] = start.x; this.coords[1] = start.y;
		this.coords[2] = coords[offset]; this.coords[3] = coords[offset + 1];
    }
    
    /**
     * Sets the line using the specified start point and one varying coordinate of the end point
     * @param start	The starting point of the line
     * @param coord	The coordinate of the varying part of the point
     * @param onX	If true, coord is the y coordinate and the end keeps the start's x; otherwise coord is the x coordinate and the end keeps the start's y
     */
    public final void setLine(PointF start, float coord, boolean onX)
    {
    	coords[0] = start.x; coords[1] = start.y;
    	// onX true gives a vertical line: start (2, 3) with coord 7 ends at (2, 7); false ends at
    	// (7, 3).
    	coords[2] = onX ? start.x : coord; coords[3] = !onX ? start.y : coord;
    }
    
    /**
     * Updates the specified FloatBounds object so it can contain the line
     * @param transform	Can transform the line while calculation
     * @param rect	The FloatBounds to update
     */
    public final void getPath(AffineTransform transform, FloatBounds rect)
    {
    	// A null transform bounds the stored coordinates as they are.
    	float[] xy = coords;
		if(transform != null)
			xy = transform.transformCoords(coords);
		rect.includePoints(DoublePoint.ofOrdered(xy[0], xy[2]),
		DoublePoint.ofOrdered(xy[1], xy[3]));
    }
}
