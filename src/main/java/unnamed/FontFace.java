/*
 * Wraps a loaded FontFace2 as a FontInfo that answers glyph presence, name matching and advance
 * widths, and renders glyphs through its own GlyphCache. One constructor loads the font from a
 * path for descriptors with a non-zero flag byte. It takes metrics from the descriptor's metrics
 * record when the flag is 3, and otherwise scales the descriptor's ascent and descent by units per
 * em. The other constructor takes an already loaded font for flag zero and reads metrics from the
 * driver's font table at the descriptor's index. Widths are filled from the font's advances the
 * first time they are needed.
 */
package unnamed;

public final class FontFace implements FontInfo {

	private String [] aliases;
	
	private final GlyphCache glyphCache;

	private final int fontId;
	
	private final int fontType;

	private final int format; 
	
	protected String baseName;
	
	protected String fullName;

	private final FontFace2 fontData;

	/**
	 * Units per em.
	 */
	private final short unitsPerEm;
	
	private float ascent;

	private float descent;

	private CmapReader.SegmentCmap cmap;
	
	// Glyph widths.
	private short[] widths;

	public FontFace( final FontStyle fd, final String path, final FontCollection2 collection ) {

		this.glyphCache = new GlyphCache();
		// Flag zero descriptors must use the PrintDriver constructor instead.
		if ( fd.flagByte == 0 ) {
			throw new IllegalArgumentException();
		}

		this.fontData = collection.loadFont(path);
		this.fontId = fd.lastIndex;
		this.fontType = fd.flagByte;
		this.format = fontData.getFontType();
		this.baseName = fontData.getFullName();
		this.fullName = this.fontData.getFullName();

		// For flag 3 every metric comes from the descriptor's record, and its three design
		// coordinates are pushed into the font. For other flags fd.ascent and fd.descent are
		// fractions of the em: 0.8 with 2048 units per em gives an ascent of 1638.4.
		if ( this.fontType == 3 ) {

			unitsPerEm = fd.metrics.getUnitsPerEm();
			ascent = fd.metrics.getAscent();
			descent = fd.metrics.getDescent(); 

			this.fontData.setDesignCoordinates(
					fd.metrics.getFirstDesignCoordinate(),
					fd.metrics.getSecondDesignCoordinate(),
					fd.metrics.getThirdDesignCoordinate());

		} else {
			unitsPerEm = this.fontData.getUnitsPerEm();
			ascent = ( fd.ascent * unitsPerEm );
			descent = ( fd.descent * unitsPerEm );
		}
		
		// When both values come out zero, the font's own info supplies them from its tracking and
		// kerningA fields.
		if ( ascent == 0 && descent == 0 ) {
			final FontSpec ft2 = this.fontData.getFontInfo();
			ascent = ft2.tracking;
			descent = ft2.kerningA;
		}

		// Flag 3 faces keep the descriptor's cmap and widths, so getAdvance maps characters
		// through that cmap and getCharOffsets never reloads widths from the font.
		if ( this.fontType == 3 ) {
			cmap = fd.metrics.getCmap();
			widths = fd.metrics.getWidths();
		}

	}

	public FontFace( final PrintDriver source, final FontStyle fd, final FontFace2 font ) {

		this.glyphCache = new GlyphCache();
		if ( fd.flagByte != 0 ) {
			throw new IllegalArgumentException();
		}

		this.fontData = font;
		this.fontId = fd.lastIndex;
		this.fontType = fd.flagByte;
		this.format = this.fontData.getFontType();
		this.baseName = this.fontData.getFullName();
		this.fullName = this.fontData.getFullName();

		final FontEntry2[] fentries = source.getFonts();
		// fontId indexes the driver's font table directly, so it must lie within that array.
		final FontEntry2 fe2 = fentries[ this.fontId ];
		final FontSpec ft = fe2.getMetrics();

		// In that table's record the baseline field holds units per em, and tracking and kerningA
		// hold ascent and descent.
		this.unitsPerEm = ft.baseline;
		this.ascent = ft.tracking;
		this.descent = ft.kerningA;

	}

	@Override
	public final boolean isSet( final int unicode ) {

		return fontData.hasGlyph( unicode );
	}

	/**
	 * Returns whether the glyph is present, provided the given name matches this font's name or one of its aliases.
	 */
	@Override
	public final boolean matches( final int key, final String fontName ) {

		// A null fullName gives false; names compare ignoring case, and the first alias that
		// matches decides the result.
		boolean result = false;

		if ( fullName != null ) {
			if ( fullName.equalsIgnoreCase( fontName ) ) {
				result = isSet( key );
			} else {
				if ( aliases != null ) {
					for ( String alias : aliases ) {
						if ( alias.equalsIgnoreCase( fontName ) ) {
							return isSet( key );
						}
					}
				}
			}
		}

		return result;
	}

	/** Returns the font id. */
	@Override
	public final int getCount() {

		return this.fontId;
	}

	/**
	 * With 300 widths, index 450 reads widths[299]; a negative index is passed through unchanged.
	 */
	private short getClampedWidth( int index ) {

		this.getCharOffsets();

		// Return the letter width as same width with the last index in case the specified index
		// exceeds the array length.
		if ( index >= widths.length ) {
			index = widths.length - 1;
		}

		return widths[ index ];

	}

	/**
	 * Unlike getClampedWidth, an index past the end throws ArrayIndexOutOfBoundsException.
	 */
	private short getWidth( final int index ) {

		this.getCharOffsets();

		return widths[ index ];

	}

	@Override
	public final float getAdvance( final int key ) {

		// A width of zero read from the table counts as missing, so it also falls through to the
		// glyph-metrics lookup at the end.
		float advance;

		// Flag zero faces map the key through the font's char index and read widths only for
		// format 4 (clamped) or 5 (unclamped). Flag 3 faces map through the descriptor's cmap.
		// Every other case starts at zero.
		if ( this.fontType == 0 ) {

			final int glyphIndex = fontData.getCharIndex( key );

			if ( format == 4 ) {
				advance = getClampedWidth( glyphIndex );
			} else if ( format == 5 ) {
				advance = getWidth( glyphIndex );
			} else {
				advance = 0;
			}

		} else if ( this.fontType == 3 ) {

			advance = getClampedWidth( cmap.getGlyphIndex( key ) );

		} else {
			advance = 0;
		}

		// Without a known width, fall back to the glyph metrics.
		return advance == 0 ? fontData.getGlyphMetrics( fontData.getCharIndex( key ), 1.f
				/ fontData.getPointSize() ).getAdvanceWidth() * unitsPerEm : advance;
	}

	@Override
	public final short[] getCharOffsets() {

		// Only the first call loads widths from the font; flag 3 faces already have them from the
		// constructor.
		if ( widths == null ) {
			widths = fontData.getAdvances();
		}
		return widths;
	}

	@Override
	public final short getFlags() {

		return unitsPerEm;
	}

	public final void setAliases( final String[] names ) {

		this.aliases = names;
	}

	public final void clearCache() {

		glyphCache.clear();
		
		// Flag zero faces keep their font; every other face also deletes the FontFace2 it loaded
		// itself.
		if ( this.fontType != 0 ) {
			fontData.delete();
		}
	}

	/**
	 * Renders the first character of the text shape, using the shape's transform scaled by the
	 * point size; that character's ShapeRenderer is created on first use and then reused.
	 */
	public final PathShape drawGlyph( final TextShape ts, final float xpos, final float ypos, final float pointSize, final ScoreWeights transform ) {
		final AffineTransform tc = new AffineTransform( ts.getTransform() );
		tc.scale( pointSize, pointSize, false );
		final int key = ts.getText().charAt( 0 );

		// For flag 3 faces the font's advance for the glyph is overwritten with getAdvance scaled
		// by pointSize / unitsPerEm. A width of 1024 at point size 12 with 2048 units per em sets
		// 6.
		if ( this.fontType == 3 ) {
			fontData.setAdvance( fontData.getCharIndex( key ), getAdvance( key ) * fontData.getPointSize()
					/ unitsPerEm );
		}

		return glyphCache.getOrCreateGlyph( fontData, key ).render( ts, new AffineTransform( tc ), xpos, ypos, transform );
	}

	@Override
	public final float getSpacing() {

		return ascent;
	}

	@Override
	public final float getBaselineY() {

		return descent;
	}

	public final String getBaseName() {

		return baseName;
	}

	public final String getFullName() {

		return fullName;
	}

	public final FontSpec getMetrics() {

		return this.fontData.getFontInfo();
	}

}
