/*
 * Builds PDF function objects from a dictionary or stream, picking a subclass by /FunctionType,
 * and holds the input domain and the optional output range that subclasses fill through
 * readDomainAndRange. Faults in the input are logged, and create then returns null. copyTo moves
 * the shared fields into a copy that a subclass has made.
 */
package unnamed;

// represents a pdf function object and parses pdf function definitions
abstract class PdfFunction implements Cloneable {
    protected double[][] domain;
    protected double[][] range;
    protected int numInputs;
    protected int numOutputs;
    protected boolean hasRange;

    protected static PdfFunction create(Object obj) {
        PdfDictionary dict;

        // A stream supplies its dictionary, but the original object is still passed to the sampled
        // and PostScript parsers, which need the stream data.
        if(obj instanceof ByteSource2) {
            dict = ((ByteSource2)obj).getDict();
        }
        else if(obj instanceof PdfDictionary) {
            dict = (PdfDictionary)obj;
        }
        else if(obj == "/Identity") {
            return new IdentityFunction();
        }
        else {
            Log2.error(-1, "Expected function dictionary or stream");
            return null;
        }

        Object ftObj = dict.lookup("/FunctionType");
        PdfFunction func = null;
        // A missing or non-integer type falls through and returns null. Types 0, 2, 3 and 4 are
        // handled; any other type is logged.
        if(!(ftObj instanceof Integer)) {
            Log2.error(-1, "Function type is missing or wrong type");
        }
        else {
            int type = (Integer)ftObj;
            if(type == 0) {
                func = SampledFunction.parse(obj, dict);
            }
            else if(type == 2) {
                func = ExponentialFunction.create(dict);
            }
            else if(type == 3) {
                func = StitchingFunction.create(dict);
            }
            else if(type == 4) {
                func = PostScriptFunction.parse(obj, dict);
            }
            else {
                Log2.error(-1, "Unimplemented function type (" + type + ")");
            }
        }
        return func;
    }

    abstract void eval(double[] in, double[] out);

    protected final boolean readDomainAndRange(PdfDictionary dict) {
        // Arrays are sized for the 32-entry limit and not for the actual count.
        domain = new double[32][2];

        Object domainObj = dict.lookup("/Domain");
        if(!(domainObj instanceof PdfArray)) {
            Log2.error(-1, "Function is missing domain");
            return false;
        }
        PdfArray domainArr = (PdfArray)domainObj;
        // Values are read in min/max pairs, so an odd trailing element is ignored. For example, [0
        // 1 0 1] gives 2 inputs.
        numInputs = domainArr.getLength() / 2;
        if(numInputs > 32) {
            Log2.error(-1, "Functions with more than 32 inputs are unsupported");
            return false;
        }
        for(int i = 0; i < numInputs; ++i) {
            Object nObj = domainArr.get(2*i);
            if(!(nObj instanceof Number)) {
                Log2.error(-1, "Illegal value in function domain array");
                return false;
            }
            domain[i][0] = ((Number)nObj).doubleValue();

            nObj = domainArr.get(2*i+1);
            if(!(nObj instanceof Number)) {
                Log2.error(-1, "Illegal value in function domain array");
                return false;
            }
            domain[i][1] = ((Number)nObj).doubleValue();
        }

        hasRange = false;
        // A missing /Range is allowed: hasRange stays false and numOutputs stays 0.
        numOutputs = 0;
        Object rangeObj = dict.lookup("/Range");
        if(rangeObj instanceof PdfArray) {
            range = new double[32][2];
            hasRange = true;

            PdfArray rangeArr = (PdfArray)rangeObj;
            numOutputs = rangeArr.getLength() / 2;
            if(numOutputs > 32) {
                Log2.error(-1, "Functions with more than 32 outputs are unsupported");
                return false;
            }
            for(int i = 0; i < numOutputs; ++i) {
                Object nObj = rangeArr.get(2*i);
                if(!(nObj instanceof Number)) {
                    Log2.error(-1, "Illegal value in function range array");
                    return false;
                }
                range[i][0] = ((Number)nObj).doubleValue();

                nObj = rangeArr.get(2*i+1);
                if(!(nObj instanceof Number)) {
                    Log2.error(-1, "Illegal value in function range array");
                    return false;
                }
                range[i][1] = ((Number)nObj).doubleValue();
            }
        }
        return true;
    }

    /**
     * The base class returns null; a copy made elsewhere can be filled with copyTo.
     */
    public Object clone() { return null; }

    protected final void copyTo(PdfFunction dst) {
        dst.numInputs = numInputs;
        dst.numOutputs = numOutputs;
        if(domain != null) {
            // Cloning the outer array is shallow, so dst shares the same inner [min, max] rows
            // with this function.
            dst.domain = domain.clone();
        }
        if(range != null) {
            dst.range = range.clone();
        }
        dst.hasRange = hasRange;
    }

    final int getNumInputs() { return numInputs; }
    final int getNumOutputs() { return numOutputs; }
}
