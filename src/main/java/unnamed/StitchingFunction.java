package unnamed;

/**
 * A stitching function (type 3): one input; the /Bounds split the domain into intervals, each
 * mapped by /Encode onto the domain of its own function.
 */
final class StitchingFunction extends PdfFunction {
	private PdfFunction[] functions;
	private double[] bounds;
	private double[] encode;

	/** The function that the dictionary describes, or null (an error is logged) when it is malformed. */
	static StitchingFunction create(final PdfDictionary dict) {
		final StitchingFunction fun = new StitchingFunction();
		if (!fun.readDomainAndRange(dict)) {
			return null;
		}
		if (fun.numInputs != 1) {
			Log2.error(-1, "Stitching function with more than one input");
			return null;
		}
		final Object funcsObj = dict.lookup("/Functions");
		if (!(funcsObj instanceof PdfArray) || ((PdfArray) funcsObj).getLength() < 1) {
			Log2.error(-1, "Missing 'Functions' entry in stitching function");
			return null;
		}
		final int k = ((PdfArray) funcsObj).getLength();
		fun.functions = new PdfFunction[k];
		for (int i = 0; i < k; i++) {
			fun.functions[i] = PdfFunction.create(((PdfArray) funcsObj).get(i));
			if (fun.functions[i] == null) {
				return null;
			}
		}
		final Object boundsObj = dict.lookup("/Bounds");
		if (!(boundsObj instanceof PdfArray) || ((PdfArray) boundsObj).getLength() != k - 1) {
			Log2.error(-1, "Missing or invalid 'Bounds' entry in stitching function");
			return null;
		}
		fun.bounds = new double[k + 1];
		fun.bounds[0] = fun.domain[0][0];
		fun.bounds[k] = fun.domain[0][1];
		for (int i = 1; i < k; i++) {
			final Object o = ((PdfArray) boundsObj).get(i - 1);
			if (!(o instanceof Number)) {
				Log2.error(-1, "Invalid type in 'Bounds' array in stitching function");
				return null;
			}
			fun.bounds[i] = ((Number) o).doubleValue();
		}
		final Object encodeObj = dict.lookup("/Encode");
		if (!(encodeObj instanceof PdfArray) || ((PdfArray) encodeObj).getLength() != 2 * k) {
			Log2.error(-1, "Missing or invalid 'Encode' entry in stitching function");
			return null;
		}
		fun.encode = new double[2 * k];
		for (int i = 0; i < 2 * k; i++) {
			final Object o = ((PdfArray) encodeObj).get(i);
			if (!(o instanceof Number)) {
				Log2.error(-1, "Invalid type in 'Encode' array in stitching function");
				return null;
			}
			fun.encode[i] = ((Number) o).doubleValue();
		}
		if (!fun.hasRange) {
			fun.numOutputs = fun.functions[0].getNumOutputs();
		}
		return fun;
	}

	@Override
	final void eval(final double[] in, final double[] out) {
		final double x = Math.max(domain[0][0], Math.min(domain[0][1], in[0]));
		int i = 0;
		while (i < functions.length - 1 && x >= bounds[i + 1]) {
			i++;
		}
		final double d = bounds[i + 1] - bounds[i];
		final double t = d == 0 ? encode[2 * i] : encode[2 * i] + (x - bounds[i]) * (encode[2 * i + 1] - encode[2 * i]) / d;
		functions[i].eval(new double[] { t }, out);
		if (hasRange) {
			for (int j = 0; j < numOutputs; j++) {
				out[j] = Math.max(range[j][0], Math.min(range[j][1], out[j]));
			}
		}
	}

	@Override
	public final Object clone() {
		final StitchingFunction f = new StitchingFunction();
		copyTo(f);
		f.functions = new PdfFunction[functions.length];
		for (int i = 0; i < functions.length; i++) {
			f.functions[i] = (PdfFunction) functions[i].clone();
		}
		f.bounds = bounds;
		f.encode = encode;
		return f;
	}
}
