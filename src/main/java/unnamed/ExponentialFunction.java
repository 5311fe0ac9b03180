package unnamed;

/**
 * This class represents a PDF exponential function of one argument. The
 * function is defined by the formula:
 * 
 * <pre>
 * f(x) = C_0 + (C_1 - C_0)*(x^N).
 * </pre>
 */
final class ExponentialFunction extends PdfFunction {
	/**
	 * The C0 array.
	 */
	private double[] c0Values;

	/**
	 * The C1 array.
	 */
	private double[] c1Values;

	/**
	 * The exponent (N).
	 */
	private double exponent;

	/**
	 * Constructs PDF exponential function from given PDF dictionary.
	 * 
	 * @param dict The PDF dictionary.
	 * @return PDF exponential function or <tt>null</tt> if dictionary isn't correct
	 *         exponential function.
	 */
	static ExponentialFunction create(PdfDictionary dict) {
		int k;
		ExponentialFunction fun = new ExponentialFunction();

		if (!fun.readDomainAndRange(dict)) {
			fun = null;
			return fun;
		}

		// Only one input is supported, because eval reads only in[0].
		if (fun.numInputs != 1) {
			Log2.error(-1, "Exponential function with more than one input");
			fun = null;
			return fun;
		}

		Object obj1 = dict.lookup("/C0");
		if (obj1 instanceof PdfArray) {
			PdfArray c0Array = (PdfArray) obj1;
			// When a Range is given, its output count fixes the C0 length; otherwise the C0 length
			// sets numOutputs.
			if (fun.hasRange) {
				if (c0Array.getLength() != fun.numOutputs) {
					Log2.error(-1, "Function's C0 array is wrong length");
					return null;
				}
			}
			fun.numOutputs = c0Array.getLength();
			fun.c0Values = new double[fun.numOutputs];

			for (k = 0; k < fun.numOutputs; k++) {
				Object obj2 = c0Array.get(k);
				if (obj2 instanceof Number)
					fun.c0Values[k] = ((Number) obj2).doubleValue();
				else {
					Log2.error(-1, "Illegal value in function C0 array");
					return null;
				}
			}
		} else {
			// A missing C0 defaults to [0] and requires a single output.
			if (fun.hasRange && fun.numOutputs != 1) {
				Log2.error(-1, "Function's C0 array is wrong length");
				return null;
			}
			fun.numOutputs = 1;
			fun.c0Values = new double[fun.numOutputs];
			fun.c0Values[0] = 0;
		}

		fun.c1Values = new double[fun.numOutputs];
		Object obj3 = dict.lookup("/C1");
		if (obj3 instanceof PdfArray) {
			PdfArray c1Array = (PdfArray) obj3;
			if (c1Array.getLength() != fun.numOutputs) {
				Log2.error(-1, "Function's C1 array is wrong length");
				return null;
			}
			for (k = 0; k < fun.numOutputs; k++) {
				Object obj4 = c1Array.get(k);
				if (obj4 instanceof Number)
					fun.c1Values[k] = ((Number) obj4).doubleValue();
				else {
					Log2.error(-1, "Illegal value in function C1 array");
					return null;
				}
			}
		} else {
			// A missing C1 defaults to [1], which is allowed only for a single output.
			if (fun.numOutputs != 1) {
				Log2.error(-1, "Function's C1 array is wrong length");
				return null;
			}
			fun.c1Values[0] = 1;
		}

		Object obj5 = dict.lookup("/N");
		if (obj5 instanceof Number)
			fun.exponent = ((Number) obj5).doubleValue();
		else {
			Log2.error(-1, "Function has missing or invalid N");
			fun = null;
			return fun;
		}

		return fun;
	}

	/**
	 * Evaluates the function. The input is clipped to the domain and, if a range
	 * is set, each output to the range. The output array should be of length
	 * <tt>numOutputs</tt>.
	 */
	@Override
	final void eval(double[] in, double[] out) {
		// x is clamped to the domain before the power is taken. Example: C0 [0], C1 [1], N 2 and x
		// 0.5 give 0.25.
		double x = in[0];
		if (x < domain[0][0])
			x = domain[0][0];
		else if (x > domain[0][1])
			x = domain[0][1];

		for (int i = 0; i < numOutputs; i++) {
			// Math.pow returns NaN for a negative x with a non-integer exponent, and the range
			// clamping leaves NaN unchanged.
			out[i] = c0Values[i] + Math.pow(x, exponent) * (c1Values[i] - c0Values[i]);
			if (hasRange) {
				if (out[i] < range[i][0])
					out[i] = range[i][0];
				else if (out[i] > range[i][1])
					out[i] = range[i][1];
			}
		}
	}

	/**
	 * Returns deep copy of this <tt>PdfFunction</tt> object.
	 * 
	 * @return deep copy of this <tt>PdfFunction</tt> object.
	 */
	@Override
	public final Object clone() {
		ExponentialFunction func = new ExponentialFunction();
		super.copyTo(func);
		func.c0Values = c0Values.clone();
		func.c1Values = c1Values.clone();
		func.exponent = exponent;
		return func;
	}
}
