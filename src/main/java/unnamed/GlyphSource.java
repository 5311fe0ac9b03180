/*
 * Supplies font metrics for the postscript conversion from a FontSpec and a size, resolving a
 * TextStyle lazily through a PrintDriver. Methods that need glyph data call load(), which does
 * nothing until setTypesetter has supplied a driver; it then caches the resolved layout and its
 * character offsets. The other metrics come straight from the spec, or from overrides set through
 * the setters. Only the first successful resolution is kept, so later changes to the typesetter or
 * to the spec mask do not affect a layout that is already loaded.
 */
package unnamed;

import com.syvinex.zmps.conversion.postscript.FontStyle;

public final class GlyphSource implements FontStyle {

	private TextStyle layout;
	
	private final int fontSize;
	
	private PrintDriver typesetter;
	
	private final FontSpec spec;
	
	/**
	 * -1 means no override; setAscent sets this value and getStringAscent returns it in place of
	 * spec.tracking.
	 */
	private short overrideA = (short)-1;
	
	/**
	 * Set by setDescent and read by getStringWidth; -1 falls back to spec.kerningA.
	 */
	private short overrideB = (short)-1;
	
	/**
	 * Set by setHeight and read by getStringHeight; -1 falls back to spec.kerningB.
	 */
	private short overrideC = (short)-1;
	
	private short[] glyphWidths;
	
	public GlyphSource(FontSpec fs, int size) {
		this.fontSize = size;
		this.spec = fs;
	}
	
	/**
	 * The layout and the glyphWidths array are shared with other by reference; only the spec goes
	 * through copy().
	 */
	private GlyphSource(GlyphSource other) {
		this.layout = other.layout;
		this.fontSize = other.fontSize;
		this.typesetter = other.typesetter;
		this.spec = other.spec.copy();
		this.overrideA = other.overrideA;
		this.overrideB = other.overrideB;
		this.overrideC = other.overrideC;
		this.glyphWidths = other.glyphWidths;
	}
	
	public final GlyphSource copy() {
		return new GlyphSource(this);
	}
	
	public final void setTypesetter(PrintDriver printDriver) {
		typesetter = printDriver;
	}
	
	/* (non-Javadoc)
	 * @see com.syvinex.zmps.conversion.postscript.FontStyle#isWideChar(char)
	 */
	@Override
	public final boolean isWideChar(char c) {
		// Any family other than "symbol" (in any case) counts every char as wide without loading.
		// For symbol fonts, a layout that is still unresolved also gives true.
		boolean result = true;
		if(spec.familyName.equalsIgnoreCase("symbol")) {
			load();
			result = (layout == null) || layout.getFont().isSet(c);
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.syvinex.zmps.conversion.postscript.FontStyle#getCharWidth(char)
	 */
	@Override
	public final short getCharWidth(char c) {
		load();
		return (layout != null) ? layout.setGlyph(c, spec.baseline) : (short)0;
	}

	/* (non-Javadoc)
	 * @see com.syvinex.zmps.conversion.postscript.FontStyle#getAscent()
	 */
	@Override
	public final short getAscent() {
		load();
		// Returns element 0 of the cached offsets, or 0 when nothing was resolved or the array is
		// empty.
		return (glyphWidths != null && glyphWidths.length > 0)
			? glyphWidths[0] : 0;
	}

	/* (non-Javadoc)
	 * @see com.syvinex.zmps.conversion.postscript.FontStyle#getDescent()
	 */
	@Override
	public final short getDescent() {
		return spec.spacingA;
	}

	/* (non-Javadoc)
	 * @see com.syvinex.zmps.conversion.postscript.FontStyle#getHeightValue()
	 */
	@Override
	public final short getHeightValue() {
		return spec.baseline;
	}

	/* (non-Javadoc)
	 * @see com.syvinex.zmps.conversion.postscript.FontStyle#getWeight()
	 */
	@Override
	public final short getWeight() {
		return spec.spacingB;
	}

	/* (non-Javadoc)
	 * @see com.syvinex.zmps.conversion.postscript.FontStyle#getXHeight()
	 */
	@Override
	public final short getXHeight() {
		return spec.spacingC;
	}

	/* (non-Javadoc)
	 * @see com.syvinex.zmps.conversion.postscript.FontStyle#getCapHeight()
	 */
	@Override
	public final short getCapHeight() {
		return spec.spacingD;
	}

	/* (non-Javadoc)
	 * @see com.syvinex.zmps.conversion.postscript.FontStyle#getItalicWidth()
	 */
	@Override
	public final short getItalicWidth() {
		return (short)spec.metricJ;
	}

	/* (non-Javadoc)
	 * @see com.syvinex.zmps.conversion.postscript.FontStyle#getStringWidth(java.lang.String)
	 */
	@Override
	public final short getStringWidth(String s) {
		// Passing -1 to setDescent brings back the spec value, because -1 is the unset marker.
		return (overrideB  == -1) ? spec.kerningA : overrideB;
	}

	/* (non-Javadoc)
	 * @see com.syvinex.zmps.conversion.postscript.FontStyle#getStringAscent(java.lang.String)
	 */
	@Override
	public final short getStringAscent(String s) {
		return (overrideA == -1) ? spec.tracking : overrideA;
	}

	/* (non-Javadoc)
	 * @see com.syvinex.zmps.conversion.postscript.FontStyle#getStringHeight(java.lang.String)
	 */
	@Override
	public final short getStringHeight(String s) {
		return (overrideC == -1) ? spec.kerningB : overrideC;
	}
	
	/* (non-Javadoc)
	 * @see com.syvinex.zmps.conversion.postscript.FontStyle#getGlyphWidths()
	 */
	@Override
	public final short[] getGlyphWidths() {
		load();
		return glyphWidths;
	}

	/* (non-Javadoc)
	 * @see com.syvinex.zmps.conversion.postscript.FontStyle#getMinWidth()
	 */
	@Override
	public final short getMinWidth() {
		return (spec.flags == 1) ? (short)0 : (short)1;
	}

	/* (non-Javadoc)
	 * @see com.syvinex.zmps.conversion.postscript.FontStyle#getMaxWidth()
	 */
	@Override
	public final short getMaxWidth() {
		// Only the first byte of the serialized spec decides the result: 2 gives 0 and any other
		// value gives 1.
		return (spec.toByteArray()[0] != 2) ? ((short)1) : 0;
	}

	/* (non-Javadoc)
	 * @see com.syvinex.zmps.conversion.postscript.FontStyle#getKerning(char, char)
	 */
	@Override
	public final short getKerning(char a, char b) {
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.syvinex.zmps.conversion.postscript.FontStyle#setAscent(short)
	 */
	@Override
	public final void setAscent(short a) {
		overrideA = a;		
	}

	/* (non-Javadoc)
	 * @see com.syvinex.zmps.conversion.postscript.FontStyle#setDescent(short)
	 */
	@Override
	public final void setDescent(short d) {
		overrideB = d;
	}

	/* (non-Javadoc)
	 * @see com.syvinex.zmps.conversion.postscript.FontStyle#setHeight(short)
	 */
	@Override
	public final void setHeight(short h) {
		overrideC = h;
	}
	
	public final TextStyle getLayout() {
		load();
		return layout;
	}
	
	/**
	 * Lazily requests the text style from the typesetter and caches its character offsets.
	 */
	private final void load() {
		// A null result from resolveFont, or a TransferException, leaves layout null, so the next
		// call tries again. A negative fontSize never resolves.
		if(layout == null && typesetter != null && fontSize >= 0) {
			try {
				int size = fontSize;
				FontSpec spec = this.spec;
				PrintDriver driver = typesetter;
				TextStyle result;
				// The name is qualified because the imported FontStyle interface has the same
				// simple name.
				unnamed.FontStyle request = new unnamed.FontStyle();
				request.lastIndex = 0;
				request.size = size;
				request.family = spec.familyName;
				request.name = spec.styleName;
				request.flagByte = spec.toByteArray()[0];
				request.categoryByte = spec.category;
				request.flags = spec.flags;
				request.weight = spec.slant;
				// spec.mask is read only here, so setRotation must be called before the first load
				// to take effect.
				request.setFlags(spec.mask, 0.02F, 15);
				request.paint = null;
				result = driver.resolveFont(request);
				layout = result;
				if(null != layout) {
					glyphWidths = layout.getCharOffsets();
				}
			} catch(TransferException e) {
				LogFacade.logException(e);
			}
		}
	}

	public final void setRotation(byte i) {
		spec.mask = (short)i;
	}
}
