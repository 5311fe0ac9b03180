/*
 * Pairs a timing target's shape id with whether its animation targets a paragraph range.
 */
package com.syvinex.zmps.conversion.slide;

public final class TimingEntry {
	public int shapeId;
	public boolean animated = false;
	public TimingEntry(int _sid, boolean _ac, int _slide_i)
	{
		this.shapeId = _sid;
		this.animated = _ac;
	}
	
}
