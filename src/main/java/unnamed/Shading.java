/*
 * Base of all shadings. create reads ShadingType and dispatches to the matching subclass factory,
 * and each factory is expected to call parseDictionary for the shared color space, Background and
 * BBox. Subclass clones build a blank instance and call copyTo to carry these shared fields over
 * before copying their own.
 */
package unnamed;

abstract class Shading implements Cloneable {
	private ColorMapper colorSpace;
	private ColorSample background;
	private boolean hasBackground;
	private FloatQuad bbox;
	private boolean hasBBox;
	private int type;
	
	Shading(int type) {
		this.type = type;
	}
	
	static Shading create(Object obj) {
		Shading shading;
		
		PdfDictionary dict;
		
		// A stream is accepted in place of a dictionary and contributes its own dictionary; any
		// other object returns null without logging.
		if(obj instanceof PdfDictionary) {
			dict = (PdfDictionary)obj;
		}
		else if(obj instanceof ByteSource2) {
			dict = ((ByteSource2)obj).getDictionary();
		}
		else {
			return null;
		}
		
		Object obj1 = dict.lookup("/ShadingType");
		// Only an Integer passes, so a real-valued ShadingType is rejected like a missing one.
		if(!(obj1 instanceof Integer)) {
			Log2.error(-1, "Invalid ShadingType in shading dictionary");
			return null;
		}
		else {
			int type = (Integer)obj1;
			switch(type) {
				case 2:
					shading = AxialShading.fromDictionary(dict);
					break;
				case 3:
					shading = RadialShading.create(dict);
					break;
				case 1:
					shading = FunctionShading.fromDictionary(dict);
					break;
				case 4:
					// Types 4 to 7 read their vertex or patch data from the stream object itself,
					// so a plain dictionary is rejected.
					if(!(obj instanceof ByteSource2)) {
						Log2.error(-1, "Invalid Type 4 shading object");
						return null;
					}
					
					shading = MeshShading.create(4, dict, (ByteSource2)obj);
					break;
				case 5:
					if(!(obj instanceof ByteSource2)) {
						Log2.error(-1, "Invalid Type 5 shading object");
						return null;
					}
					
					shading = MeshShading.create(5, dict, (ByteSource2)obj);
					break;
				case 6:
					if(!(obj instanceof ByteSource2)) {
						Log2.error(-1, "Invalid Type 6 shading object");
						return null;
					}
					
					shading = PatchMeshShading.parse(6, dict, (ByteSource2)obj);
					break;
				case 7:
					if(!(obj instanceof ByteSource2)) {
						Log2.error(-1, "Invalid Type 7 shading object");
						return null;
					}
					
					shading = PatchMeshShading.parse(7, dict, (ByteSource2)obj);
					break;
				default:
					Log2.error(-1, new StringBuilder().append("Unimplemented shading type ").append(type).toString());
					return null;
			}
		}
		
		return shading;
	}
	
	/**
	 * Only the color space is mandatory. A malformed Background or BBox is logged but still
	 * returns true, with the matching has-flag left false.
	 */
	final boolean parseDictionary(PdfDictionary dict) {
		Object obj = dict.lookup("/ColorSpace");
		this.colorSpace = ColorMapper.create(obj);
		
		if(this.colorSpace == null) {
			Log2.error(-1, "Bad color space in shading dictionary");
			return false;
		}
			
		this.background = new ColorSample();
		this.hasBackground = false;
		Object obj1 = dict.lookup("/Background");		
		if(obj1 instanceof PdfArray) {
			PdfArray bg = (PdfArray)obj1;
			// The Background length must equal the color space's component count; non-numeric
			// entries leave that component at ColorSample's default.
			if(((PdfArray)obj1).getLength() != this.colorSpace.getComponentCount()) {
				Log2.error(-1, "Bad Background in shading dictionary");
			}
			else {
				this.hasBackground = true;
				Object obj4;
				for(int i = 0; i < this.colorSpace.getComponentCount(); ++i) {
					obj4 = bg.get(i);
					
					if(obj4 instanceof Number) {
						this.background.components[i] = ColorSample.toComponent(((Number)obj4).doubleValue());
					}
				}
			}
		}
		
		this.hasBBox = false;
		Object obj5 = dict.lookup("/BBox");
		
		if(obj5 instanceof PdfArray) {
			PdfArray arr = (PdfArray)obj5;
			if(((PdfArray)obj5).getLength() != 4) {
				Log2.error(-1, "Bad BBox in shading dictionary");
			}
			else {
				float x0, x1, y0, y1;
				Object obj8, obj9, obj10, obj11;
				
				obj8 = arr.get(0);
				x0 = (obj8 instanceof Number ? ((Number)obj8).floatValue() : 0.0F);
				obj9 = arr.get(1);
				y0 = (obj9 instanceof Number ? ((Number)obj9).floatValue() : 0.0F);
				obj10 = arr.get(2);
				x1 = (obj10 instanceof Number ? ((Number)obj10).floatValue() : 0.0F);
				obj11 = arr.get(3);
				// Non-numeric BBox entries become 0 rather than invalidating the box.
				y1 = (obj11 instanceof Number ? ((Number)obj11).floatValue() : 0.0F);
				this.hasBBox = true;
				this.bbox = new FloatQuad(x0, y0, x1, y1);
			}
		}
		
		return true;
	}
	
	@Override
	public Object clone() {
		// Subclasses such as RadialShading override this; the base version returns null.
		return null;
	}
	
	Shading() {
	}
	
	/**
	 * Must follow a successful parseDictionary, because colorSpace and background are dereferenced
	 * without a null check; bbox is cloned only when present.
	 */
	protected final void copyTo(Shading obj) {
		obj.type = this.type;
		obj.colorSpace = (ColorMapper)this.colorSpace.clone();
		obj.background = (ColorSample)this.background.clone();
		obj.hasBackground = this.hasBackground;
		
		if(this.bbox != null) {
			obj.bbox = (FloatQuad)this.bbox.clone();
		}
		
		obj.hasBBox = this.hasBBox;
	}
	
	final int getType() {
		return this.type;
	}
	
	final ColorMapper getColorSpace() {
		return this.colorSpace;
	}
	
	final ColorSample getBackground() {
		return this.background;
	}
	
	final boolean hasBackground() {
		return this.hasBackground;
	}
	
	final FloatQuad getBBox() {
		return this.bbox;
	}
	
	final boolean hasBBox() {
		return this.hasBBox;
	}
}
