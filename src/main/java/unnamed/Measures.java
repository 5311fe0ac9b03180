package unnamed;

/**
 * Lengths with their unit, as read from WordprocessingML and VML: the unit codes are those of
 * XmlUtils.unitCodes (2 %, 4 pt, 5 cm, 6 mm, 7 in, 8 pica, 10 device pixels) plus 3 for twips and
 * 9 for EMU. get(resolution) gives the length in pixels at that resolution (dots per inch),
 * rounded half up; a percentage has no absolute length and gives 0.
 */
public final class Measures {

    private Measures() {
    }

    static int toPixels(final float length, final byte mode, final int resolution) {
        float inches;
        switch (mode) {
        case 3:
            inches = length / 1440f;
            break;
        case 4:
            inches = length / 72f;
            break;
        case 5:
            inches = length / 2.54f;
            break;
        case 6:
            inches = length / 25.4f;
            break;
        case 7:
            inches = length;
            break;
        case 8:
            inches = length / 6f;
            break;
        case 9:
            inches = length / 914400f;
            break;
        case 10:
            return Math.round(length);
        default:
            return 0;
        }
        return Math.round(inches * resolution);
    }

    /**
     * A horizontal length (a width, an x offset, a padding or border width).
     */
    public static class HorizontalMeasure {
        public float length;
        public byte mode;

        public HorizontalMeasure(final float length, final byte mode) {
            this.length = length;
            this.mode = mode;
        }

        public HorizontalMeasure(final HorizontalMeasure other) {
            this(other.length, other.mode);
        }

        public static HorizontalMeasure of(final float length, final byte mode) {
            return new HorizontalMeasure(length, mode);
        }

        public static HorizontalMeasure ofInt(final int length, final byte mode) {
            return new HorizontalMeasure(length, mode);
        }

        public static HorizontalMeasure ofFloat(final float length, final byte mode) {
            return new HorizontalMeasure(length, mode);
        }

        public final void set(final float length, final byte mode) {
            this.length = length;
            this.mode = mode;
        }

        public final void assign(final HorizontalMeasure other) {
            set(other.length, other.mode);
        }

        public final int get(final int resolution) {
            return toPixels(length, mode, resolution);
        }
    }

    /**
     * A vertical length (a height or a y offset).
     */
    public static class VerticalMeasure {
        public float length;
        public byte mode;

        public VerticalMeasure(final float length, final byte mode) {
            this.length = length;
            this.mode = mode;
        }

        public static VerticalMeasure of(final byte mode) {
            return new VerticalMeasure(0, mode);
        }

        public static VerticalMeasure of(final float length, final byte mode) {
            return new VerticalMeasure(length, mode);
        }

        public static VerticalMeasure ofMode(final byte mode) {
            return new VerticalMeasure(0, mode);
        }

        public final void set(final float length, final byte mode) {
            this.length = length;
            this.mode = mode;
        }

        public final void assign(final VerticalMeasure other) {
            set(other.length, other.mode);
        }

        public final int get(final int resolution) {
            return toPixels(length, mode, resolution);
        }
    }
}
