/*
 * Builds a two-point shading from a PDF shading dictionary and turns a parameter value into a
 * color sample. fromDictionary reads /Coords, an optional /Domain, one or more /Function entries
 * and an optional /Extend, and passes them to the private constructor. The inherited
 * parseDictionary then reads the rest of the dictionary, and any failure along the way yields
 * null. evaluate feeds a single input to the stored functions, and clone copies the base-class
 * state through copyTo before copying these fields.
 */
package unnamed;

final class AxialShading extends Shading {

    private float x0;

    private float y0;

    private float x1;

    private float y1;

    private float domainStart;

    private float domainEnd;

    /**
     * Sized 32 by fromDictionary; only the first nFuncs slots are filled and the rest stay null.
     */
    private PdfFunction[] functions;

    /**
     * A value of 1 means one function produces every component; a larger count means function i
     * produces component i from its first output.
     */
    private int nFuncs;

    private boolean extendStart;

    private boolean extendEnd;

    static AxialShading fromDictionary(PdfDictionary dict) {
        AxialShading shading;
        PdfFunction[] functions;
        PdfFunction func;
        int nFuncs;
        float x0, y0, x1, y1, ts, te;
        Object obj1, obj2;

        shading = null;
        // The 32 slots match the limit enforced on a /Function array and the 32-entry output
        // buffer in evaluate.
        functions = new PdfFunction[32];
        x0 = y0 = x1 = y1 = 0;

        // Coords (required)
        obj1 = dict.lookup("/Coords");
        // Coords must be an array of exactly four entries; otherwise the error is logged and null
        // is returned. A non-numeric entry becomes 0 rather than failing.
        if (obj1 instanceof PdfArray && ((PdfArray) obj1).getLength() == 4) {
            obj2 = ((PdfArray) obj1).get(0);
            x0 = obj2 instanceof Number ? ((Number) obj2).floatValue() : 0;
            obj2 = ((PdfArray) obj1).get(1);
            y0 = obj2 instanceof Number ? ((Number) obj2).floatValue() : 0;
            obj2 = ((PdfArray) obj1).get(2);
            x1 = obj2 instanceof Number ? ((Number) obj2).floatValue() : 0;
            obj2 = ((PdfArray) obj1).get(3);
            y1 = obj2 instanceof Number ? ((Number) obj2).floatValue() : 0;

            // domain
            ts = 0;
            // Domain defaults to [0, 1]. A /Domain that is not a two-element array keeps both
            // defaults, and a non-numeric element falls back to 0 or 1 for its own end.
            te = 1;
            obj1 = dict.lookup("/Domain");
            if (obj1 instanceof PdfArray && ((PdfArray) obj1).getLength() == 2) {
                obj2 = ((PdfArray) obj1).get(0);
                ts = obj2 instanceof Number ? ((Number) obj2).floatValue() : 0;
                obj2 = ((PdfArray) obj1).get(1);
                te = obj2 instanceof Number ? ((Number) obj2).floatValue() : 1;
            }

            // Function(s)
            obj1 = dict.lookup("/Function");
            if (obj1 instanceof PdfArray) {
                nFuncs = ((PdfArray) obj1).getLength();
                // More than 32 functions would overflow the preallocated array, so the dictionary
                // is rejected.
                if (nFuncs > 32) {
                    Log2.error(-1, "Invalid Function array in shading dictionary");
                    return null;
                }
                for (int i = 0; i < nFuncs; ++i) {
                    // Any function that cannot be built makes the whole shading null.
                    if ((func = PdfFunction.create((((PdfArray) obj1).get(i)))) == null)
                        return null;
                    functions[i] = func;
                }
            } else {
                nFuncs = 1;
                if ((func = PdfFunction.create(obj1)) == null)
                    return null;
                functions[0] = func;
            }

            // Extend
            boolean es = false;
            boolean ee = false;
            obj1 = dict.lookup("/Extend");
            // Extend takes effect only as a two-element array; anything else, or a non-Boolean
            // element, leaves that end unextended.
            if (obj1 instanceof PdfArray) {
                if (((PdfArray) obj1).getLength() == 2) {
                    obj2 = ((PdfArray) obj1).get(0);
                    es = obj2 instanceof Boolean ? (Boolean) obj2 : false;
                    obj2 = ((PdfArray) obj1).get(1);
                    ee = obj2 instanceof Boolean ? (Boolean) obj2 : false;
                }
            }

            shading = new AxialShading(x0, y0, x1, y1, ts, te, functions, nFuncs,
                    es, ee);
            // parseDictionary reports failure by returning false, and the half-built shading is
            // then discarded.
            if (!shading.parseDictionary(dict)) {
                shading = null;
            }
        } else {
            Log2.error(-1, "Missing or invalid Coords in shading dictionary");
        }

        return shading;
    }

    private AxialShading(float x0, float y0, float x1, float y1, float domainStart, float domainEnd,
            PdfFunction[] functions, int nFuncs, boolean extendStart, boolean extendEnd) {
        super(2);
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
        this.domainStart = domainStart;
        this.domainEnd = domainEnd;
        this.functions = functions;
        this.nFuncs = nFuncs;
        this.extendStart = extendStart;
        this.extendEnd = extendEnd;
    }

    // Return the coordinates of the two defining points.
    final float getX0() {
        return x0;
    }

    final float getY0() {
        return y0;
    }

    final float getX1() {
        return x1;
    }

    final float getY1() {
        return y1;
    }

    // Get the parameter values corresponding to the two end points.
    final float getDomainStart() {
        return domainStart;
    }

    final float getDomainEnd() {
        return domainEnd;
    }

    final boolean isExtendStart() {
        return extendStart;
    }

    final boolean isExtendEnd() {
        return extendEnd;
    }

    // Return the color for parameter value <t>.
    final ColorSample evaluate(double t) {
        double[] in = new double[1];
        double[] out = new double[32];
        ColorSample color = new ColorSample();
        for (int i = 0; i < 32; ++i)
            out[i] = 0;

        in[0] = t;
        // With one function, all 32 outputs are converted, so components beyond what it writes
        // come from zeroed slots. With several, each sees the same t and only out[0] is kept:
        // three functions give components 0, 1 and 2.
        if (nFuncs == 1) {
            functions[0].eval(in, out);
            for (int i = 0; i < 32; ++i)
                color.components[i] = ColorSample.toComponent(out[i]);
        } else {
            for (int i = 0; i < nFuncs; ++i) {
                functions[i].eval(in, out);
                color.components[i] = ColorSample.toComponent(out[0]);
            }
        }
        return color;
    }

    /**
     * Leaves every field at its Java default; clone fills them in.
     */
    AxialShading() {
    }

    // Make a copy.
    @Override
    public final Object clone() {
        AxialShading shading;
        shading = new AxialShading();
        super.copyTo(shading);
        shading.x0 = x0;
        shading.y0 = y0;
        shading.x1 = x1;
        shading.y1 = y1;
        shading.domainStart = domainStart;
        shading.domainEnd = domainEnd;
        // The copy's array has the same length as the original (32 when built by fromDictionary),
        // and each non-null function is replaced by its clone() rather than shared.
        shading.functions = new PdfFunction[functions.length];

        for (int i = functions.length - 1; i >= 0; i--)
            if (functions[i] != null)
                shading.functions[i] = (PdfFunction) functions[i].clone();
        shading.nFuncs = nFuncs;
        shading.extendStart = extendStart;
        shading.extendEnd = extendEnd;
        return shading;
    }
}
