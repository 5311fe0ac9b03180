/*
 * Collects horizontal extents of boxes as integer ranges and merges them into fewer runs. addBox
 * inserts left..left+width before the first stored range for which startsAfter holds, and tracks
 * the smallest bottom edge. Each insertion clears the merged flag, so merge must run again before
 * the list is read as merged. startIteration and next walk the list through one shared iterator.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class IntervalSet {
	private List<IntRange> intervals = new ArrayList<>();

	/**
	 * Smallest bottom edge of the boxes added so far
	 */
	private int limit = Integer.MAX_VALUE;

	/**
	 * Actual merge state
	 */
	private boolean merged;

	/**
	 * Helper while iterating over the intervals
	 */
	private Iterator<IntRange> iterator;

	/**
	 * actual total length of intervals after merging
	 */
	private int totalLength;

	/**
	 * Run this method after adding boxes to the set
	 * to merge adjacent/overlapping ranges of the set
	 */
	public void merge() {
		if (!merged) {
			totalLength = 0;
			if (!intervals.isEmpty()) {
				List<IntRange> all = new ArrayList<IntRange>();
				// Copying lets actual.end widen without touching the ranges of the old list.
				IntRange actual = new IntRange(intervals.get(0));
				for (int i = 1; i < intervals.size(); i++) {
					IntRange next = intervals.get(i);
					// Only the run being built is compared, so merging relies on the start order
					// kept by insertSorted.
					if (actual.overlaps(next)) {
						actual.end = Math.max(actual.end, next.end);
					} else {
						totalLength += actual.end - actual.start;
						all.add(actual);
						actual = new IntRange(next);
					}
				}
				totalLength += actual.end - actual.start;
				all.add(actual);
				intervals = all;
			}

			merged = true;
		}
	}

	public int getLimit() {
		return limit;
	}

	public int size() {
		return intervals.size();
	}

	public int getStart() {
		return !intervals.isEmpty() ? intervals.get(0).start : 0;
	}

	public int getEnd() {
		return !intervals.isEmpty() ? intervals.get(intervals.size() - 1).end : 0;
	}

	public void addBox(IntRect2 box) {
		limit = Math.min(limit, box.top + box.height);
		insertSorted(new IntRange(box.left, box.left + box.width));
	}

	public void shift(int delta) {
		// Every range moves, but limit and the merged flag stay unchanged.
		for (IntRange b : intervals) {
			b.start += delta;
			b.end += delta;
		}
	}

	public void startIteration() {
		iterator = intervals.iterator();
	}

	public IntRange next() {
		IntRange b = null;
		if (iterator != null && iterator.hasNext()) {
			b = iterator.next();
		} else {
			// Once the iterator is exhausted it is dropped, so every later call returns null until
			// startIteration runs again.
			iterator = null;
		}
		return b;
	}

	private void insertSorted(IntRange interval) {
		if (intervals.isEmpty()) {
			intervals.add(interval);
		} else {
			int idx = 0;
			int i = 0;
			while (i < intervals.size() && !intervals.get(i).startsAfter(interval)) {
				idx = i + 1;
				i++;
			}
			intervals.add(idx, interval);
		}
		merged = false;

	}
}
