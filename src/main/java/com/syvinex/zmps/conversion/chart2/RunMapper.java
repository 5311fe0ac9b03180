/*
 * Presents a list of runs, each a slice of another SectorStream, as one contiguous stream. Callers
 * append runs with addRun, read through readByte, and get a run's logical start from
 * translateOffset.
 */
package com.syvinex.zmps.conversion.chart2;

import com.syvinex.zmps.conversion.charprops.SectorStream;

public final class RunMapper extends SectorStream {

		private int capacity;
		private int runCount;

		private int[] offsets;
		private int[] sources;

		public int extra;
		private SectorStream context;

		RunMapper(SectorStream sh) {
			super();
			capacity = 20;//initial capacity
			runCount = 0;

			offsets = new int[capacity + 1];
			sources = new int[capacity + 1];

			context = sh;
		}

		final void addRun(int start, int rlen) {
			sources[runCount] = start;
			// offsets holds cumulative starts: after runs of length 5 and 3, offsets is {0,5,8},
			// so offset 6 falls in run 1 and reads sources[1] + 1.
			offsets[runCount + 1] = offsets[runCount] + rlen;
			size += rlen;
			runCount++;
		}

		@Override
		public final int readByte(int offset) {
			if (offset >= 0 && offset < size) {
				for (int i = 0; i < runCount; i++) {
					if (offset < offsets[i + 1]) {
						int ixdst = sources[i] + offset - offsets[i];
						return context.readByte(ixdst);
					}
				}
			}
			// out of range or not covered by any run
			return context.readByte(-1);
		}

		@Override
		public final int translateOffset(int start) {
			return offsets[start];
		}

	}
