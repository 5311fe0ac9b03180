package unnamed;

/**
 * A sampled function (type 0): a table of samples over the domain, read from the stream, with
 * multilinear interpolation between them.
 */
final class SampledFunction extends PdfFunction {
	private int[] size;
	private double[][] encode;
	private double[][] decode;
	private double[] samples;

	/** The function that the stream holds, or null (an error is logged) when it is malformed. */
	static SampledFunction parse(final Object obj, final PdfDictionary dict) {
		if (!(obj instanceof ByteSource2)) {
			Log2.error(-1, "Type 0 function isn't a stream");
			return null;
		}
		final SampledFunction fun = new SampledFunction();
		if (!fun.readDomainAndRange(dict)) {
			return null;
		}
		if (!fun.hasRange) {
			Log2.error(-1, "Type 0 function is missing range");
			return null;
		}
		final Object sizeObj = dict.lookup("/Size");
		if (!(sizeObj instanceof PdfArray) || ((PdfArray) sizeObj).getLength() != fun.numInputs) {
			Log2.error(-1, "Function has missing or invalid size array");
			return null;
		}
		fun.size = new int[fun.numInputs];
		int count = fun.numOutputs;
		for (int i = 0; i < fun.numInputs; i++) {
			final Object o = ((PdfArray) sizeObj).get(i);
			if (!(o instanceof Integer) || (Integer) o < 1) {
				Log2.error(-1, "Illegal value in function size array");
				return null;
			}
			fun.size[i] = (Integer) o;
			count *= fun.size[i];
		}
		final Object bpsObj = dict.lookup("/BitsPerSample");
		if (!(bpsObj instanceof Integer) || (Integer) bpsObj < 1 || (Integer) bpsObj > 32) {
			Log2.error(-1, "Function has missing or invalid BitsPerSample");
			return null;
		}
		final int bps = (Integer) bpsObj;
		fun.encode = new double[fun.numInputs][2];
		for (int i = 0; i < fun.numInputs; i++) {
			fun.encode[i][1] = fun.size[i] - 1;
		}
		if (!readPairs(dict.lookup("/Encode"), fun.encode, "Encode")) {
			return null;
		}
		fun.decode = new double[fun.numOutputs][2];
		for (int i = 0; i < fun.numOutputs; i++) {
			fun.decode[i][0] = fun.range[i][0];
			fun.decode[i][1] = fun.range[i][1];
		}
		if (!readPairs(dict.lookup("/Decode"), fun.decode, "Decode")) {
			return null;
		}
		final ByteSource2 stream = (ByteSource2) obj;
		stream.reset();
		final double max = bps == 32 ? 4294967295.0D : (double) ((1L << bps) - 1);
		fun.samples = new double[count];
		long buf = 0;
		int bits = 0;
		for (int i = 0; i < count; i++) {
			while (bits < bps) {
				final int c = stream.readByte();
				buf = buf << 8 | (c == -1 ? 0 : c);
				bits += 8;
			}
			final long v = (buf >>> (bits - bps)) & ((1L << bps) - 1);
			bits -= bps;
			fun.samples[i] = v / max;
		}
		stream.close();
		return fun;
	}

	private static boolean readPairs(final Object obj, final double[][] pairs, final String what) {
		if (obj == null) {
			return true;
		}
		if (!(obj instanceof PdfArray) || ((PdfArray) obj).getLength() != 2 * pairs.length) {
			Log2.error(-1, "Function has invalid " + what + " array");
			return false;
		}
		for (int i = 0; i < 2 * pairs.length; i++) {
			final Object o = ((PdfArray) obj).get(i);
			if (!(o instanceof Number)) {
				Log2.error(-1, "Illegal value in function " + what + " array");
				return false;
			}
			pairs[i / 2][i % 2] = ((Number) o).doubleValue();
		}
		return true;
	}

	@Override
	final void eval(final double[] in, final double[] out) {
		final int[] lo = new int[numInputs];
		final double[] frac = new double[numInputs];
		for (int i = 0; i < numInputs; i++) {
			double x = Math.max(domain[i][0], Math.min(domain[i][1], in[i]));
			final double d = domain[i][1] - domain[i][0];
			x = d == 0 ? encode[i][0] : encode[i][0] + (x - domain[i][0]) * (encode[i][1] - encode[i][0]) / d;
			x = Math.max(0, Math.min(size[i] - 1, x));
			lo[i] = Math.min((int) Math.floor(x), Math.max(0, size[i] - 2));
			frac[i] = size[i] == 1 ? 0 : x - lo[i];
		}
		for (int j = 0; j < numOutputs; j++) {
			double sum = 0;
			// the 2^n corners of the cell around x, each weighted by its share
			for (int corner = 0; corner < (1 << numInputs); corner++) {
				double weight = 1;
				int index = 0;
				int stride = 1;
				for (int i = 0; i < numInputs; i++) {
					final boolean high = (corner >> i & 1) != 0;
					if (high && size[i] == 1) {
						weight = 0;
						break;
					}
					weight *= high ? frac[i] : 1 - frac[i];
					index += (lo[i] + (high ? 1 : 0)) * stride;
					stride *= size[i];
				}
				if (weight != 0) {
					sum += weight * samples[index * numOutputs + j];
				}
			}
			double y = decode[j][0] + sum * (decode[j][1] - decode[j][0]);
			y = Math.max(range[j][0], Math.min(range[j][1], y));
			out[j] = y;
		}
	}

	@Override
	public final Object clone() {
		final SampledFunction f = new SampledFunction();
		copyTo(f);
		f.size = size;
		f.encode = encode;
		f.decode = decode;
		f.samples = samples;
		return f;
	}
}
