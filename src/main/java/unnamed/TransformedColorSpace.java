package unnamed;

/**
 * The Lab colour space: L* from 0 to 100 and a*, b* in the /Range (default -100 to 100), turned
 * into XYZ against the /WhitePoint and then into sRGB.
 */
final class TransformedColorSpace extends ColorMapper {
    private double whiteX = 1, whiteY = 1, whiteZ = 1;
    private final double[] range = { -100, 100, -100, 100 };

    static ColorMapper fromArray(final PdfArray args) {
        final Object obj = args.getLength() > 1 ? args.get(1) : null;
        if (!(obj instanceof PdfDictionary)) {
            Log2.error(-1, "Bad Lab color space");
            return null;
        }
        final TransformedColorSpace lab = new TransformedColorSpace();
        final double[] white = numbers(((PdfDictionary) obj).lookup("/WhitePoint"), 3);
        if (white != null) {
            lab.whiteX = white[0];
            lab.whiteY = white[1];
            lab.whiteZ = white[2];
        }
        final double[] range = numbers(((PdfDictionary) obj).lookup("/Range"), 4);
        if (range != null) {
            System.arraycopy(range, 0, lab.range, 0, 4);
        }
        return lab;
    }

    private static double[] numbers(final Object obj, final int n) {
        if (!(obj instanceof PdfArray) || ((PdfArray) obj).getLength() != n) {
            return null;
        }
        final double[] v = new double[n];
        for (int i = 0; i < n; i++) {
            final Object o = ((PdfArray) obj).get(i);
            if (!(o instanceof Number)) {
                return null;
            }
            v[i] = ((Number) o).doubleValue();
        }
        return v;
    }

    @Override
    final int getMode() {
        return 5;
    }

    @Override
    final int getComponentCount() {
        return 3;
    }

    @Override
    final ColorSample getInitialColor() {
        final ColorSample color = new ColorSample();
        color.c[1] = ColorSample.toFixed(Math.max(range[0], Math.min(range[1], 0)));
        color.c[2] = ColorSample.toFixed(Math.max(range[2], Math.min(range[3], 0)));
        return color;
    }

    @Override
    double[] getMin(final int maxImgPixel) {
        return new double[] { 0, range[0], range[2] };
    }

    @Override
    double[] getMax(final int maxImgPixel) {
        return new double[] { 100, range[1] - range[0], range[3] - range[2] };
    }

    @Override
    final ColorPaint toColor(final ColorSample color) {
        final double l = ColorSample.toDouble(color.c[0]);
        final double a = ColorSample.toDouble(color.c[1]);
        final double b = ColorSample.toDouble(color.c[2]);
        final double m = (l + 16) / 116;
        final double x = whiteX * inverse(m + a / 500);
        final double y = whiteY * inverse(m);
        final double z = whiteZ * inverse(m - b / 200);
        final double r = 3.240479 * x - 1.53715 * y - 0.498535 * z;
        final double g = -0.969256 * x + 1.875992 * y + 0.041556 * z;
        final double bl = 0.055648 * x - 0.204043 * y + 1.057311 * z;
        return new ColorPaint(DefaultColorMapper.clip(gamma(r)), DefaultColorMapper.clip(gamma(g)),
                DefaultColorMapper.clip(gamma(bl)));
    }

    private static double inverse(final double t) {
        return t >= 6.0 / 29 ? t * t * t : 108.0 / 841 * (t - 4.0 / 29);
    }

    private static int gamma(final double v) {
        final double c = v <= 0.0031308 ? 12.92 * v : 1.055 * Math.pow(Math.max(v, 0), 1 / 2.4) - 0.055;
        return ColorSample.toFixed(c);
    }
}
