package unnamed;

/**
 * Pixel conversions of the PCL XL driver. PCL XL raster rows are padded to a multiple of 4 bytes;
 * gray is the luminance of ColorUtils.
 */
final class ImageUtil {

	/**
	 * The 1-bit mask of a rendered ARGB area: a bit is 1 (white) where the pixel is transparent
	 * (alpha below 128), so that painting through it leaves those pixels unchanged.
	 */
	static final class MaskSplit {
		final boolean hasMask;
		final byte[] mask;

		MaskSplit(final boolean hasMask, final byte[] mask) {
			this.hasMask = hasMask;
			this.mask = mask;
		}
	}

	private ImageUtil() {
	}

	private static int padded(final int rowBytes) {
		return (rowBytes + 3) & ~3;
	}

	static int luminance(final byte r, final byte g, final byte b) {
		return ColorUtils.luminance(r, g, b);
	}

	static int rgbToGray(final int[] components) {
		return ColorUtils.luminance(components[0], components[1], components[2]);
	}

	/**
	 * One gray byte for each RGB entry of the palette.
	 */
	static byte[] paletteToGray(final byte[] palette) {
		final byte[] gray = new byte[palette.length / 3];
		for (int i = 0; i < gray.length; i++) {
			gray[i] = (byte) luminance(palette[3 * i], palette[3 * i + 1], palette[3 * i + 2]);
		}
		return gray;
	}

	/**
	 * RGB rows (3 bytes a pixel) to gray rows.
	 */
	static byte[] toGrayscale(final byte[] rgb, final int width, final int height) {
		final int inStride = padded(width * 3);
		final int outStride = padded(width);
		final byte[] gray = new byte[outStride * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				final int s = y * inStride + 3 * x;
				gray[y * outStride + x] = (byte) luminance(rgb[s], rgb[s + 1], rgb[s + 2]);
			}
		}
		return gray;
	}

	/**
	 * ARGB pixels (4 bytes a pixel, alpha first) to RGB rows.
	 */
	static byte[] shadingToColor(final byte[] argb, final int width, final int height) {
		final int outStride = padded(width * 3);
		final byte[] rgb = new byte[outStride * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				final int s = 4 * (y * width + x);
				System.arraycopy(argb, s + 1, rgb, y * outStride + 3 * x, 3);
			}
		}
		return rgb;
	}

	/**
	 * ARGB pixels to gray rows.
	 */
	static byte[] shadingToGray(final byte[] argb, final int width, final int height) {
		final int outStride = padded(width);
		final byte[] gray = new byte[outStride * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				final int s = 4 * (y * width + x);
				gray[y * outStride + x] = (byte) luminance(argb[s + 1], argb[s + 2], argb[s + 3]);
			}
		}
		return gray;
	}

	static MaskSplit splitMask(final byte[] argb, final int width, final int height) {
		final int outStride = padded((width + 7) / 8);
		final byte[] mask = new byte[outStride * height];
		boolean hasMask = false;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if ((argb[4 * (y * width + x)] & 0xFF) < 128) {
					mask[y * outStride + x / 8] |= (byte) (0x80 >> (x % 8));
					hasMask = true;
				}
			}
		}
		return new MaskSplit(hasMask, mask);
	}
}
