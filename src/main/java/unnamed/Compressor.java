package unnamed;

/**
 * PCL XL's run-length compression (compression method 1, the PackBits scheme): a control byte n
 * of 0..127 is followed by n + 1 literal bytes, a control byte of -1..-127 by one byte repeated
 * 1 - n times.
 */
final class Compressor {

	private static final int MAX_RUN = 128;

	private Compressor() {
	}

	/**
	 * Appends the compressed form of the first length bytes of data to target and returns the
	 * number of bytes appended. Runs of three or more equal bytes are repeats, everything else
	 * literals.
	 */
	static int compress(final byte[] data, final int length, final GrowableBuffer target) {
		final int start = target.size();
		int i = 0;
		while (i < length) {
			int run = 1;
			while (i + run < length && run < MAX_RUN && data[i + run] == data[i]) {
				run++;
			}
			if (run >= 3) {
				target.append(1 - run);
				target.append(data[i]);
				i += run;
				continue;
			}
			// A literal ends where a run of three begins, or after 128 bytes.
			int end = i;
			while (end < length && end - i < MAX_RUN
					&& !(end + 2 < length && data[end] == data[end + 1] && data[end] == data[end + 2])) {
				end++;
			}
			target.append(end - i - 1);
			for (int k = i; k < end; k++) {
				target.append(data[k]);
			}
			i = end;
		}
		return target.size() - start;
	}
}
