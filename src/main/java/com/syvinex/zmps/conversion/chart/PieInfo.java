package com.syvinex.zmps.conversion.chart;

/**
 * Geometry of a pie chart: the binary and XML chart parsers set the first slice angle and the
 * explosion, PieSeries works out the centre, radius and total, and ItemDrawer places the labels
 * around the centre.
 */
public final class PieInfo {
	/** angle of the first slice in degrees, clockwise from 12 o'clock */
	public int firstSliceAngle = 0;
	public boolean exploded = false;
	public int centerX = 0;
	public int centerY = 0;
	public int radius = 0;
	/** running start angle of the next slice */
	public double padding = 0;
	/** sum of the values of the first series */
	public double height = 0;
}
