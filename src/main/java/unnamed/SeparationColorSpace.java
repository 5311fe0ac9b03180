/*
 * Models a one-component Separation color space. create checks a four-entry array for a name, an
 * alternate color space and a tint function. toColor runs the tint through the function to produce
 * components in the alternate space, then lets that space convert them. The name "None" is flagged
 * so callers can ask isNone.
 */
package unnamed;

final class SeparationColorSpace extends ColorMapper {
	private String name;
	private ColorMapper alternateSpace;
	private PdfFunction tintTransform;
	private boolean nameIsNone;
	
	private SeparationColorSpace(String name, ColorMapper alternateSpace, PdfFunction tintTransform) {
		this.name = name;
		this.alternateSpace = alternateSpace;
		this.tintTransform = tintTransform;
		this.nameIsNone = this.name.equals("None");
	}
	
	static ColorMapper create(PdfArray array) {
		if(array.getLength() != 4) {
			Log2.error(-1, "Bad Separation color space");
			return null;
		}
		
		String name;
		ColorMapper alternate;
		
		Object obj = array.get(1);
		// The leading slash is stripped, so "/None" becomes "None", which is the value the
		// constructor compares against.
		if(obj instanceof String && ((String)obj).startsWith("/")) {
			name = ((String)obj).substring(1);
		}
		else {
			Log2.error(-1, "Bad Separation color space (name)");
			return null;
		}
		
		// A failing alternate space or tint function makes create return null.
		alternate = ColorMapper.create(array.get(2));
		if(alternate == null) {
			Log2.error(-1, "Bad Separation color space (alternate color space)");
			return null;
		}
		
		PdfFunction tint = PdfFunction.create(array.get(3));
		if(tint == null) {
			return null;
		}
		
		return new SeparationColorSpace(name, alternate, tint);
	}
	
	@Override
	final int getMode() {
		return 8;
	}
	
	@Override
	final ColorPaint toColor(ColorSample color) {
		double[] in = new double[1];
		double[] out = new double[32];
		ColorSample colorsample = new ColorSample();
		
		in[0] = ColorSample.toDouble(color.components[0]);
		
		this.tintTransform.eval(in, out);
		
		// Only as many outputs as the alternate space has components are copied; the remaining
		// outputs are ignored.
		for(int i = 0; i < this.alternateSpace.getComponentCount(); i++) {
			colorsample.components[i] = ColorSample.toComponent(out[i]);
		}
		
		return this.alternateSpace.toColor(colorsample);
	}
	
	@Override
	final int getComponentCount() {
		return 1;
	}
	
	@Override
	final ColorSample getInitialColor() {
		ColorSample colorsample = new ColorSample();
		colorsample.components[0] = 65536;
		return colorsample;
	}
	
	@Override
	final boolean isNone() {
		return this.nameIsNone;
	}
	
	final String getName() {
		return this.name;
	}
	
	final ColorMapper getAlternateSpace() {
		return this.alternateSpace;
	}
	
	final PdfFunction getTintTransform() {
		return this.tintTransform;
	}
	
	SeparationColorSpace() {
	}
	
	/**
	 * The name string is shared, while the alternate space and the tint function are cloned.
	 */
	@Override
	public final Object clone() {
		SeparationColorSpace obj = new SeparationColorSpace();
		obj.name = this.name;
		obj.alternateSpace = (ColorMapper)this.alternateSpace.clone();
		obj.tintTransform = (PdfFunction)this.tintTransform.clone();
		obj.nameIsNone = this.nameIsNone;
		return obj;
	}
}
