/*
 * Named charset built from an array of ranges, copied in order into its own Vector; closed is
 * always false and extras always null.
 */
package unnamed;

import java.util.Vector;

final class RangedCharset extends CharsetBase {
	private final boolean closed;
	private final Vector<Range> ranges;
	private final Vector<Object> extras;

	RangedCharset(final String name, final Range[] ranges) {
		super(name);
		closed = false;
		this.ranges = new Vector<Range>();
		for (int i = 0; i < ranges.length; i++) {
			Range range = ranges[i];
			this.ranges.add(range);
		}
		extras = null;
	}

	/**
	 * Plain holder of four ints set in constructor order; nothing checks how start and end relate.
	 */
	static final class Range {
		int start;
		int end;
		int type;
		int value;
		
		Range(final int start, final int end, final int type, final int value) {
			this.start = start;
			this.end = end;
			this.type = type;
			this.value = value;
		}
	}
}
