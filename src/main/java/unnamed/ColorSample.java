package unnamed;

/**
 * A colour as its components in a colour space, each a fixed-point number with 65536 for 1.0.
 * c and components name the same array.
 */
final class ColorSample implements Cloneable {
	static final int ONE = 0x10000;

	final int[] c = new int[32];
	final int[] components = c;

	static int toFixed(final double x) {
		return (int) (x * ONE);
	}

	static int toComponent(final double x) {
		return toFixed(x);
	}

	static int floatToComponent(final float x) {
		return toFixed(x);
	}

	static double toDouble(final int x) {
		return (double) x / ONE;
	}

	/** The component as a byte value 0 to 255, values outside 0..1 clamped. */
	static int clampToByte(final int x) {
		final int v = x < 0 ? 0 : x > ONE ? ONE : x;
		return ((v << 8) - v + 0x8000) >> 16;
	}

	static int toByte(final int x) {
		return clampToByte(x);
	}

	/** A copy with its own component array. */
	@Override
	public Object clone() {
		final ColorSample copy = new ColorSample();
		copy.copyFrom(this);
		return copy;
	}

	final void copyFrom(final ColorSample other) {
		System.arraycopy(other.c, 0, c, 0, c.length);
	}
}
