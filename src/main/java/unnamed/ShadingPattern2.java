/*
 * Pairs a shading with a six-element pattern matrix. create takes a pattern dictionary, builds its
 * Shading entry through Shading.create, and returns null when the input is not a dictionary or the
 * shading fails. It then overlays any Matrix values on an identity default.
 */
package unnamed;

final class ShadingPattern2 extends ShadingPattern {
	private Shading shading;
	private float[] matrix = new float[6];
	
	ShadingPattern2() {
	}
	
	private ShadingPattern2(Shading shading, float[] float1) {
		super(2);
		
		this.shading = shading;
		for(int i = 0; i < 6; i++) {
			this.matrix[i] = float1[i];
		}
	}
	
	static ShadingPattern2 create(Object obj) {
		Shading shading;
		float[] matrix = new float[6];
		ShadingPattern2 pattern = null;
		
		if(obj instanceof PdfDictionary) {
			PdfDictionary dict = (PdfDictionary) obj;
			Object obj1 = dict.lookup("/Shading");
			shading = Shading.create(obj1);
			if(shading != null) {
				matrix[0] = 1.0F;
				matrix[1] = 0.0F;
				matrix[2] = 0.0F;
				matrix[3] = 1.0F;
				matrix[4] = 0.0F;
				matrix[5] = 0.0F;
				
				Object obj2 = dict.lookup("/Matrix");
				// The Matrix is used only when it has exactly six entries, and non-numeric ones
				// keep their identity value; for example, [2 0 0 2 /x 5] gives 2, 0, 0, 2, 0, 5.
				if(obj2 instanceof PdfArray && ((PdfArray)obj2).getLength() == 6) {
					for(int i = 0; i < 6; ++i) {
						Object obj3 = ((PdfArray)obj2).get(i);
						if(obj3 instanceof Number) {
							matrix[i] = ((Number)obj3).floatValue();
						}
					}
				}
				
				pattern = new ShadingPattern2(shading, matrix);
			}
		}
		
		return pattern;
	}
	
	final Shading getShading() {
		return this.shading;
	}
	
	final float[] getMatrix() {
		return this.matrix;
	}
	
	@Override
	public final Object clone() {
		ShadingPattern2 obj = new ShadingPattern2();
		
		super.copyTo((ShadingPattern)obj);
		
		obj.shading = (Shading)this.shading.clone();
		// The matrix array is copied, so the clone and the original do not share it; the shading
		// goes through its own clone.
		obj.matrix = this.matrix.clone();
		
		return obj;
	}
}
