package unnamed;

/**
 * A function-based shading (ShadingType 1): the colour at each point (x, y) of the /Domain is
 * the output of the /Function (one, or one per colour component), mapped into place by /Matrix.
 */
final class FunctionShading extends Shading {

    private float[] domain = { 0, 1, 0, 1 };

    private float[] matrix = { 1, 0, 0, 1, 0, 0 };

    private PdfFunction[] functions;

    private int nFuncs;

    /** The shading that the dictionary describes, or null (an error is logged) when it is malformed. */
    static FunctionShading fromDictionary(PdfDictionary dict) {
        final FunctionShading shading = new FunctionShading();
        if (!readNumbers(dict.lookup("/Domain"), shading.domain) || !readNumbers(dict.lookup("/Matrix"), shading.matrix)) {
            Log2.error(-1, "Invalid Domain or Matrix in shading dictionary");
            return null;
        }
        final Object obj = dict.lookup("/Function");
        if (obj instanceof PdfArray) {
            final PdfArray array = (PdfArray) obj;
            if (array.getLength() > 32) {
                Log2.error(-1, "Invalid Function array in shading dictionary");
                return null;
            }
            shading.nFuncs = array.getLength();
            shading.functions = new PdfFunction[shading.nFuncs];
            for (int i = 0; i < shading.nFuncs; i++) {
                if ((shading.functions[i] = PdfFunction.create(array.get(i))) == null) {
                    return null;
                }
            }
        } else {
            shading.nFuncs = 1;
            shading.functions = new PdfFunction[1];
            if ((shading.functions[0] = PdfFunction.create(obj)) == null) {
                return null;
            }
        }
        return shading.parseDictionary(dict) ? shading : null;
    }

    /** Fills values from a numeric array of the same length; a missing entry keeps the defaults. */
    private static boolean readNumbers(final Object obj, final float[] values) {
        if (obj == null) {
            return true;
        }
        if (!(obj instanceof PdfArray) || ((PdfArray) obj).getLength() != values.length) {
            return false;
        }
        for (int i = 0; i < values.length; i++) {
            final Object n = ((PdfArray) obj).get(i);
            if (!(n instanceof Number)) {
                return false;
            }
            values[i] = ((Number) n).floatValue();
        }
        return true;
    }

    private FunctionShading() {
        super(1);
    }

    @Override
    public final Object clone() {
        final FunctionShading shading = new FunctionShading();
        super.copyTo(shading);
        shading.domain = domain.clone();
        shading.matrix = matrix.clone();
        shading.nFuncs = nFuncs;
        shading.functions = new PdfFunction[functions.length];
        for (int i = 0; i < functions.length; i++) {
            shading.functions[i] = (PdfFunction) functions[i].clone();
        }
        return shading;
    }
}
