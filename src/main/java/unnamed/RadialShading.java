/*
 * Builds a radial shading from a shading dictionary's Coords, Domain, Function and Extend entries,
 * then lets the Shading base read the color space, Background and BBox through parseDictionary. If
 * either stage fails, create returns null. Afterwards evaluate turns a parameter t into a
 * ColorSample by running the stored functions, and clone deep-copies both the base and the
 * functions.
 */
package unnamed;

final class RadialShading extends Shading {
	private float	x0;
	private float	y0;
	private float	r0;
	private float	x1;
	private float	y1;
	private float	r1;
	private float	t0;
	private float	t1;
	private PdfFunction[]	functions;
	private int	functionCount;
	private boolean	extendStart;
	private boolean	extendEnd;
	
	private RadialShading(float x0, float y0, float r0, float x1, float y1, float r1, float t0, float t1,
		PdfFunction[] fat, int nFuncs, boolean eStart, boolean eEnd) {
		super(3);
		this.x0 = x0;
		this.y0 = y0;
		this.r0 = r0;
		this.x1 = x1;
		this.y1 = y1;
		this.r1 = r1;
		this.t0 = t0;
		this.t1 = t1;
		this.functions = fat;
		this.functionCount = nFuncs;
		this.extendStart = eStart;
		this.extendEnd = eEnd;
	}
	
	static RadialShading create(PdfDictionary dict) {
		RadialShading shading;
		float x0, y0, r0, x1, y1, r1, t0, t1;
		Object obj;
		// There are always 32 slots, and nFuncs says how many are filled; the check on the array
		// length keeps a larger Function array from writing past the end.
		PdfFunction[] functions = new PdfFunction[32];
		int nFuncs;
		boolean extendStart, extendEnd;
		
		obj = dict.lookup("/Coords");
		
		// Only a missing or wrong-length Coords aborts; a non-numeric entry inside it silently
		// becomes 0.
		if(!(obj instanceof PdfArray) || ((PdfArray)obj).getLength() != 6) {
			Log2.error(-1, "Missing or invalid Coords in shading dictionary");
			return null;
		}
		
		Object obj1 = ((PdfArray)obj).get(0);
		x0 = (float)(obj1 instanceof Number ? ((Number)obj1).floatValue() : 0.0);
		Object obj2 = ((PdfArray)obj).get(1);
		y0 = (obj2 instanceof Number ? ((Number)obj2).floatValue() : 0.0F);
		Object obj3 = ((PdfArray)obj).get(2);
		r0 = (obj3 instanceof Number ? ((Number)obj3).floatValue() : 0.0F);
		Object obj4 = ((PdfArray)obj).get(3);
		x1 = (obj4 instanceof Number ? ((Number)obj4).floatValue() : 0.0F);
		Object obj5 = ((PdfArray)obj).get(4);
		y1 = (obj5 instanceof Number ? ((Number)obj5).floatValue() : 0.0F);
		Object obj6 = ((PdfArray)obj).get(5);
		r1 = (obj6 instanceof Number ? ((Number)obj6).floatValue() : 0.0F);
		
		obj = dict.lookup("/Domain");
		// Domain falls back to [0, 1] unless it is a two-element array; a non-numeric second entry
		// still gives 1.
		if(obj instanceof PdfArray && ((PdfArray)obj).getLength() == 2) {
			Object obj8 = ((PdfArray)obj).get(0);
			t0 = (obj8 instanceof Number ? ((Number)obj8).floatValue() : 0.0F);
			Object obj9 = ((PdfArray)obj).get(1);
			t1 = (float)(obj9 instanceof Number ? ((Number)obj9).floatValue() : 1.0);
		}
		else {
			t0 = 0.0F;
			t1 = 1.0F;
		}
		
		Object obj14 = dict.lookup("/Function");
		
		// Function is either an array, with one function per color component, or a single object
		// passed straight to PdfFunction.create; any function that fails to build makes the whole
		// shading null.
		if(obj14 instanceof PdfArray) {
			nFuncs = ((PdfArray)obj14).getLength();
			if(nFuncs > 32) {
				Log2.error(-1, "Invalid Function array in shading dictionary");
				return null;
			}
			
			for(int i = 0; i < nFuncs; i++) {
				functions[i] = PdfFunction.create(((PdfArray)obj14).get(i));
				if(functions[i] == null) {
					return null; 
				}
			}
		}
		else {
			nFuncs = 1;
			functions[0] = PdfFunction.create(obj14);
			if(functions[0] == null) {
				return null;
			}
		}
		
		obj = dict.lookup("/Extend");
		
		// Extend needs exactly two entries, and a non-Boolean entry counts as false.
		if(obj instanceof PdfArray && ((PdfArray)obj).getLength() == 2) {
			Object obj11 = ((PdfArray)obj).get(0);
			extendStart = (obj11 instanceof Boolean ? ((Boolean)obj11).booleanValue() : false);
			Object obj12 = ((PdfArray)obj).get(1);
			extendEnd = (obj12 instanceof Boolean ? ((Boolean)obj12).booleanValue() : false);
		}
		else {
			extendStart = extendEnd = false;
		}
		
		shading = new RadialShading(x0, y0, r0, x1, y1, r1, t0, t1, functions, nFuncs, extendStart, extendEnd);
		
		// Must run after construction because it fills the base fields, colorSpace among them,
		// which copyTo later dereferences; a failure discards the shading.
		if(!shading.parseDictionary(dict)) {
			shading = null;
		}
		
		return shading;
	}
	
	final float getX0() {
		return this.x0;
	}
	
	final float getY0() {
		return this.y0;
	}
	
	final float getR0() {
		return this.r0;
	}
	
	final float getX1() {
		return this.x1;
	}
	
	final float getY1() {
		return this.y1;
	}
	
	final float getR1() {
		return this.r1;
	}
	
	final float getT0() {
		return this.t0;
	}
	
	final float getT1() {
		return this.t1;
	}
	
	final boolean isExtendStart() {
		return this.extendStart;
	}
	
	final boolean isExtendEnd() {
		return this.extendEnd;
	}
	
	/**
	 * With one function, all its outputs become components 0 to 31. With several, each gets the
	 * same t and only its first output is kept, so with three functions for RGB, function 2's
	 * out[0] becomes component 2.
	 */
	final ColorSample evaluate(double t) {
		double[] in = new double[1];
		double[] out = new double[32];
		ColorSample color = new ColorSample();
		
		// Zeroing first means outputs a single function does not write are converted from 0.
		for(int i = 0; i < 32; i++) {
			out[i] = 0.0;
		}
		
		in[0] = t;
		
		if(this.functionCount == 1) {
			this.functions[0].eval(in, out);
			
			for(int i = 0; i < 32; i++) {
				color.components[i] = ColorSample.toComponent(out[i]);
			}
		}
		else {
			for(int i = 0; i < this.functionCount; i++) {
				this.functions[i].eval(in, out);
				color.components[i] = ColorSample.toComponent(out[0]);
			}
		}
		
		return color;
	}
	
	/**
	 * Leaves every field at its default; clone fills them in.
	 */
	RadialShading() {
	}
	
	@Override
	public final Object clone() {
		RadialShading obj = new RadialShading();
		
		super.copyTo((Shading)obj);
		
		obj.x0 = this.x0;
		obj.y0 = this.y0;
		obj.r0 = this.r0;
		obj.x1 = this.x1;
		obj.y1 = this.y1;
		obj.r1 = this.r1;
		obj.t0 = this.t0;
		obj.t1 = this.t1;
		
		// The copy has the same length as the source array, all 32 slots, and each non-null
		// function is cloned individually.
		obj.functions = new PdfFunction[this.functions.length];
		
		for(int i = this.functions.length - 1; i >= 0; i--) {
			if(this.functions[i] != null) {
				obj.functions[i] = (PdfFunction) this.functions[i].clone();
			}
		}
		obj.functionCount = this.functionCount;
		
		obj.extendStart = this.extendStart;
		obj.extendEnd = this.extendEnd;
		
		return obj;
	}
}
