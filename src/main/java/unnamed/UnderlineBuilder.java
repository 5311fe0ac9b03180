/*
 * Collects horizontal decoration segments while glyphs and items are walked left to right, then
 * paints them as lines. Callers invoke setDecoration at each decorated position and flush at each
 * undecorated one. Consecutive positions with the same color extend one open segment, whose line
 * thickness and vertical offset are weighted averages held in an Accumulator. A color change, or a
 * change of parameters in mode 2, closes the segment at the current position. paint draws every
 * stored segment relative to a top coordinate, and reset empties the list for reuse.
 */
package unnamed;

import java.io.IOException;

public final class UnderlineBuilder {
	private byte mode = 0;
	private Segment[] segments = new Segment[4];
	private int size;
	private boolean active;
	private Accumulator accumulator;
	private float origin;

	private int color;
	private int thickness, cap;
	private float weight;

	public UnderlineBuilder() {
	}

	public final void setDecoration(float position, int currentThickness, int currentCap, float currentWeight,
			int currentColor, byte currentMode) {
		// Mode 1 marks the incoming values as fresh for the accumulator rules below.
		boolean isFresh = currentMode == 1;
		// In mode 2, any change of mode, cap, weight or thickness closes the open segment, and
		// leaving mode 2 closes it too; in other modes differing values are merged into the
		// averages instead.
		if (currentMode == 2) {
			if (mode != currentMode || cap != currentCap || weight != currentWeight
					|| thickness != currentThickness) {
				flush(position);
			}
		} else if (mode == 2 && currentMode != 2) {
			flush(position);
		}
		cap = currentCap;
		weight = currentWeight;
		thickness = currentThickness;
		mode = currentMode;

		if (!active) {
			start(position, currentThickness, currentCap, currentWeight, currentColor, isFresh);
		} else {
			// On a color change the segment closes at this position and a new one starts at the
			// same position, so adjacent segments meet without a gap.
			if (color != currentColor) {
				addSegment(origin, position, accumulator, color);
				start(position, currentThickness, currentCap, currentWeight, currentColor, isFresh);
			} else {
				accumulate(currentThickness, currentCap, currentWeight, isFresh);
			}
		}
	}

	// Keeps weighted sums so that segments can use the averaged values.
	private final void accumulate(int currentThickness, int currentCap, float currentWeight, boolean isFresh) {
		// While the accumulator is fresh, a non-fresh value replaces the sums and ends freshness,
		// and a fresh value replaces them only if its cap is below the rounded mean cap: with sumY
		// 10 and weight 2 (mean 5), cap 3 replaces and cap 6 is ignored. After freshness ends,
		// fresh values are ignored.
		if (accumulator.fresh) {
			if (!isFresh || (isFresh && currentCap < (int) ((accumulator.sumY / accumulator.weight) + 0.5f))) {
				accumulator.sumX = currentThickness * currentWeight;
				accumulator.sumY = currentCap * currentWeight;
				accumulator.weight = currentWeight;
				if (!isFresh) {
					accumulator.fresh = isFresh;
				}
			}
		} else if (!isFresh) {
			// Weighted sums: thickness 2 at weight 1 plus thickness 4 at weight 3 give sumX 14
			// over weight 4, a mean of 3.5 that getMeanX rounds to 4.
			accumulator.sumX += (currentThickness * currentWeight);
			accumulator.sumY += (currentCap * currentWeight);
			accumulator.weight += currentWeight;
		}
	}

	/**
	 * Does nothing when no segment is open; otherwise it ends the segment at position and drops
	 * the accumulator, so the next start builds a new one.
	 */
	public final void flush(float position) {
		if (active) {
			addSegment(origin, position, accumulator, color);
			accumulator = null;
			active = false;
		}
	}

	/**
	 * Discards stored segments and any open segment without painting them.
	 */
	public final void reset() {
		size = 0;
		active = false;
		accumulator = null;
	}

	public final void paint(GraphicsFactory factory, OutputPage page, int top,
			PathContainer container) throws LookupException, IOException {
		for (int i = 0; i < size; i++) {
			// Each line sits at top minus the segment's mean cap: with top 100 and mean cap 3 it
			// is drawn at y 97, with the mean thickness as the line width.
			int adjust = top - segments[i].getMeanY();
			PathShape shape = factory.createLine(segments[i].getStart(), adjust, segments[i].getEnd(), adjust,
					segments[i].getMeanX(), segments[i].getColor());
			shape.setContents(container);
			page.writeShape(shape);
		}
	}

	private final void addSegment(float start, float end, Accumulator accumulator, int color) {
		if (size == segments.length) {
			ensureCapacity(size + 1);
		}
		// Both endpoints are rounded half up to whole pixels.
		segments[size++] = new Segment((int) (start + 0.5f), (int) (end + 0.5f), accumulator, color);
	}

	/**
	 * When the accumulator survives, after a color change rather than a flush, the new values are
	 * merged into it; the segment just closed still refers to that same Accumulator object.
	 */
	private final void start(float position, int currentThickness, int currentCap, float currentWeight,
			int currentColor, boolean isFresh) {
		origin = position;
		color = currentColor;
		active = true;
		if (accumulator == null) {
			accumulator = new Accumulator();
			accumulator.sumX = currentThickness * currentWeight;
			accumulator.sumY = currentCap * currentWeight;
			accumulator.weight = currentWeight;
			accumulator.fresh = isFresh;
		} else {
			accumulate(currentThickness, currentCap, currentWeight, isFresh);
		}
	}

	private final void ensureCapacity(int minCapacity) {
		int oldCapacity = segments.length;
		if (minCapacity > oldCapacity) {
			Segment oldData[] = segments;
			int newCapacity = Math.max(oldCapacity * 2, minCapacity);
			segments = new Segment[newCapacity];
			System.arraycopy(oldData, 0, segments, 0, size);
		}
	}

	static final class Segment {
		private final int start;
		private final int end;
		private final Accumulator accum;
		private final int color;

		private Segment(int start, int end, Accumulator accum, int color) {
			this.start = start;
			this.end = end;
			this.accum = accum;
			this.color = color;
		}

		private final int getStart() {
			return start;
		}

		private final int getEnd() {
			return end;
		}

		private final int getMeanX() {
			return (int) ((accum.sumX / accum.weight) + 0.5f);
		}

		private final int getMeanY() {
			return (int) ((accum.sumY / accum.weight) + 0.5f);
		}

		private final int getColor() {
			return color;
		}
	}

	static final class Accumulator {
		private float sumX;
		private float sumY;
		private float weight;
		private boolean fresh = true;
	}
}
