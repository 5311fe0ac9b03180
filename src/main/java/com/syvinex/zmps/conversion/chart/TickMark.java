/*
 * Mutable record of one tick mark's span and attributes, with a copy constructor.
 */
package com.syvinex.zmps.conversion.chart;

public final class TickMark {

	public int start;

	public int end;

	public int index = -1;

	public int level;

	public int kind;

	public int count = 0;

	public boolean visible = true;

	public TickMark() {
	}

	/**
	 * A null source leaves the defaults in place, so index stays -1 and visible stays true.
	 */
	public TickMark(TickMark old) {
		if (old == null) {
			return;
		}
		start = old.start;
		end = old.end;
		index = old.index;
		level = old.level;
		kind = old.kind;
		count = old.count;
		visible = old.visible;
	}
}
