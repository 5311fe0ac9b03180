package unnamed;

/**
 * The /Identity function: each output is its input.
 */
final class IdentityFunction extends PdfFunction {

	IdentityFunction() {
		numInputs = 32;
		numOutputs = 32;
		domain = new double[32][2];
		for (int i = 0; i < 32; i++) {
			domain[i][1] = 1.0D;
		}
	}

	@Override
	final void eval(final double[] in, final double[] out) {
		System.arraycopy(in, 0, out, 0, Math.min(in.length, out.length));
	}

	@Override
	public final Object clone() {
		return new IdentityFunction();
	}
}
