/*
 * Reads a calibrated gray color space from a color-space array and converts its one-component
 * samples to gray. fromArray takes the dictionary at index 1 and starts from the constructor's
 * defaults. It overwrites only the white point, black point and gamma values that are present and
 * numeric. toColor copies the single component into red, green and blue, and clone copies all
 * seven calibration fields.
 */
package unnamed;

final class CalGrayColorSpace extends ColorMapper {

    private double whiteX, whiteY, whiteZ;

    private double blackX, blackY, blackZ;

    private double gamma;

    static ColorMapper fromArray(PdfArray args) {
        ColorMapper colorSpace = null;
        CalGrayColorSpace calGray;
        PdfDictionary dict;
        Object obj1;
        Object obj23;

        // Index 1 must hold the parameter dictionary; otherwise the error is logged and null is
        // returned.
        obj1 = args.get(1);
        if (!(obj1 instanceof PdfDictionary)) {
            Log2.error(-1, "Bad CalGray color space");
            return colorSpace;
        }
        calGray = new CalGrayColorSpace();
        colorSpace = calGray;

        dict = (PdfDictionary) obj1;

        // WhitePoint
        obj1 = dict.lookup("/WhitePoint");
        // Only a three-element array applies, and each non-numeric element keeps its default of 1.
        if (obj1 instanceof PdfArray && ((PdfArray) obj1).getLength() == 3) {
            obj23 = ((PdfArray) obj1).get(0);
            if (obj23 instanceof Number) {
                calGray.whiteX = ((Number) obj23).doubleValue();
            }
            obj23 = ((PdfArray) obj1).get(1);
            if (obj23 instanceof Number) {
                calGray.whiteY = ((Number) obj23).doubleValue();
            }
            obj23 = ((PdfArray) obj1).get(2);
            if (obj23 instanceof Number) {
                calGray.whiteZ = ((Number) obj23).doubleValue();
            }
        }

        // BlackPoint
        obj1 = dict.lookup("/BlackPoint");
        // As with WhitePoint, a three-element array is required, and an element that is not a
        // number keeps its default of 0.
        if (obj1 instanceof PdfArray && ((PdfArray) obj1).getLength() == 3) {
            obj23 = ((PdfArray) obj1).get(0);
            if (obj23 instanceof Number) {
                calGray.blackX = ((Number) obj23).doubleValue();
            }
            obj23 = ((PdfArray) obj1).get(1);
            if (obj23 instanceof Number) {
                calGray.blackY = ((Number) obj23).doubleValue();
            }
            obj23 = ((PdfArray) obj1).get(2);
            if (obj23 instanceof Number) {
                calGray.blackZ = ((Number) obj23).doubleValue();
            }
        }

        // Gamma
        obj1 = dict.lookup("/Gamma");
        // Gamma must be a single number; anything else leaves it at 1.
        if (obj1 instanceof Number) {
            calGray.gamma = ((Number) obj1).doubleValue();
        }

        return colorSpace;
    }

    CalGrayColorSpace() {
        // defaults
        whiteX = whiteY = whiteZ = 1;
        blackX = blackY = blackZ = 0;
        gamma = 1;
    }

    @Override
    final int getMode() {
        return 1;
    }

    @Override
    final int getComponentCount() {
        return 1;
    }

    @Override
    final ColorSample getInitialColor() {
        return new ColorSample();
    }

    @Override
    final ColorPaint toColor(ColorSample color) {
        // The single gray component becomes equal red, green and blue.
        int y = color.components[0];
       return new ColorPaint(y, y, y);
    }

    @Override
    public final Object clone() {
        // The new object starts from the defaults and then has every field overwritten, so it
        // matches this one field for field.
        CalGrayColorSpace obj = new CalGrayColorSpace();
        obj.whiteX = whiteX;
        obj.whiteY = whiteY;
        obj.whiteZ = whiteZ;
        obj.blackX = blackX;
        obj.blackY = blackY;
        obj.blackZ = blackZ;
        obj.gamma = gamma;
        return obj;

    }

}
