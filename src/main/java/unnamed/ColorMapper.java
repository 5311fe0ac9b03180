package unnamed;

/**
 * A PDF colour space: how many components its colours have, their default decode ranges, and
 * their conversion to RGB. Modes: 0 DeviceGray, 1 CalGray, 2 DeviceRGB, 4 DeviceCMYK,
 * 6 ICCBased, 7 Indexed, 8 Separation.
 */
abstract class ColorMapper implements Cloneable {

	abstract int getMode();

	abstract int getComponentCount();

	abstract ColorSample getInitialColor();

	abstract ColorPaint toColor(ColorSample color);

	/** The low end of each component's decode range for image samples up to maxImgPixel. */
	double[] getMin(final int maxImgPixel) {
		return new double[getComponentCount()];
	}

	/** The width of each component's decode range for image samples up to maxImgPixel. */
	double[] getMax(final int maxImgPixel) {
		final double[] range = new double[getComponentCount()];
		java.util.Arrays.fill(range, 1.0D);
		return range;
	}

	boolean isNone() {
		return false;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (final CloneNotSupportedException e) {
			throw new PdfException(e.getMessage());
		}
	}

	/** The colour space that a name or an array names, or null (with an error logged). */
	static ColorMapper create(final Object obj) {
		Object family = obj;
		if (obj instanceof PdfArray) {
			final PdfArray array = (PdfArray) obj;
			if (array.getLength() < 1) {
				Log2.error(-1, "Bad color space");
				return null;
			}
			family = array.get(0);
			if (family == "/CalGray") {
				return CalGrayColorSpace.fromArray(array);
			} else if (family == "/ICCBased") {
				return IccBasedColorSpace.create(array);
			} else if (family == "/Indexed" || family == "/I") {
				return IndexedColorSpace.create(array);
			} else if (family == "/Separation") {
				return SeparationColorSpace.create(array);
			} else if (family == "/Lab") {
				return TransformedColorSpace.fromArray(array);
			} else if (family == "/CalRGB") {
				return new RgbColorSpace();
			}
		}
		if (family == "/DeviceGray" || family == "/G") {
			return new DefaultColorMapper();
		} else if (family == "/DeviceRGB" || family == "/RGB") {
			return new RgbColorSpace();
		} else if (family == "/DeviceCMYK" || family == "/CMYK") {
			return new CmykColorSpace();
		}
		Log2.error(-1, "Bad or unsupported color space " + family);
		return null;
	}
}
