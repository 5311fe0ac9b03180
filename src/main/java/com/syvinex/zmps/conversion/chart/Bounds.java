package com.syvinex.zmps.conversion.chart;

/**
 * A box of a chart (frame, plot area, label, series area): its left, top, right and bottom edges;
 * whether a position was given for it, and the two position modes of the record that gave it (or,
 * for a series range, the kind of reference: 1 values, 2 categories).
 */
public final class Bounds {

	public int left;
	public int top;
	public int right;
	public int bottom;
	public boolean defined;
	public int type;
	public int mode;

	public Bounds() {
	}

	/** A copy of the other box; a null box gives all edges 0. */
	public Bounds(Bounds other) {
		if (other != null) {
			left = other.left;
			top = other.top;
			right = other.right;
			bottom = other.bottom;
			defined = other.defined;
			type = other.type;
			mode = other.mode;
		}
	}

	/** Sets the edges, given in left, right, top, bottom order as the chart's callers give them. */
	public void set(int left, int right, int top, int bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}
}
