package com.syvinex.zmps.conversion.layout;

import com.syvinex.metrics.Units;

/**
 * Point with double X,Y coordinates.
 */
public final class PointD extends Object
{
	/**
	 * Constructor. Create the point using integer values
	 * @param x int representing the x location
	 * @param y int representing the y location
	 */
	public PointD (int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	/**
	 * Constructor. Create the point using double values
	 * @param x double representing the x location
	 * @param y double representing the y location
	 */
	public PointD (double x, double y)
	{
		this.x = x;
		this.y = y;
	}
	
	/**
     * Constructor. Create the point using an integer x and a double y.
     */
	public PointD(int x, double y)
	{
	    this.x = x;
	    this.y = y;
	}
    
	public PointD(double x, int y) 
	{
		this.x = x;
	    this.y = y;
	}

	/**
	 * Returns Object, so callers must cast the result back to PointD.
	 */
	public final Object copy()
	{
		return new PointD(x,y);
	}
	
	/**
	 * p must not be null.
	 */
	public static PointD copyOf(PointD p)
	{
		return new PointD(p.x, p.y);
	}

	public static PointD add(PointD a, PointD b)
	{
		return new PointD(a.x + b.x, a.y + b.y);
	}

	public static PointD subtract(PointD a, PointD b)
	{
		return new PointD(a.x - b.x, a.y - b.y);
	}

	public static PointD scale(PointD p, double factor)
	{
		return new PointD(p.x * factor, p.y * factor);
	}

    /**
     * Offset a given point using polar coordinates.
     */
	public static PointD offsetPolar(PointD origin, double angle, double length)
	{
		PointD p = new PointD(0, 0);
		double a = Math.toRadians(angle);
		// Both direction components go through Units.alignDouble before they are scaled by length.
		double dx = Units.alignDouble(Math.cos(a), 2);
		double dy = Units.alignDouble(Math.sin(a), 2);
		// The cast truncates each offset toward zero, for example -3.7 becomes -3. The origin
		// keeps its fraction.
		p.x = ((int) (dx * length)) + origin.x;
		p.y = ((int) (dy * length)) + origin.y;
		return p;
	}

	public final boolean isSameAs(PointD p2)
	{
		// Exact double comparison with no tolerance. A null p2 throws.
		return (p2.x == x) && (p2.y == y);
	}

	public double x;
	public double y;
}
