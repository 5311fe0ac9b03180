package unnamed;

/**
 * An RGB colour: r, g and b fixed-point with 65536 for 1.0 (as ColorSample), and an alpha.
 */
public class ColorPaint {
	public int r;
	public int g;
	public int b;
	private float alpha = 1.0F;

	public ColorPaint(final int r, final int g, final int b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}

	/** From a packed RGB int (the top byte is not read). */
	public ColorPaint(final int rgb) {
		this(byteToFixed(rgb >> 16), byteToFixed(rgb >> 8), byteToFixed(rgb));
	}

	private static int byteToFixed(final int v) {
		return (v & 0xff) * ColorSample.ONE / 255;
	}

	/** The colour as a packed RGB int. */
	public final int getColor() {
		return ColorSample.clampToByte(r) << 16 | ColorSample.clampToByte(g) << 8 | ColorSample.clampToByte(b);
	}

	public final float getAlpha() {
		return alpha;
	}

	public final void setAlpha(final float alpha) {
		this.alpha = alpha;
	}
}
