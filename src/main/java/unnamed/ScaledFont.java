/*
 * Applies a point size to a FontInfo and converts its font-unit metrics to pixels, using the
 * PrintDriver's X value for advances and its Y value for vertical metrics. findGlyph resolves each
 * character, which may remap it into the 0xF000 area, take it from the driver, or swap it for an
 * alternative from FontCacheManager. Advances then use the units per em of whichever font
 * answered. Align modes 1 and 2 rescale ascent and advances to the underline or strikeout
 * position. resetMetrics recomputes that scale on every setFontSize, so a mode set later applies
 * only after the next size change or resetMetrics call.
 */
package unnamed;

import java.io.IOException;

public final class ScaledFont implements TextStyle {

	// Font Size in points.
	protected float fontSize = 12f;

	// Align mode. Use to determine the layout values used by the drawing routines.
	private byte alignMode = 0;

	/**
	 * Multiplies ascent, advances, setGlyph results and getGlyphCount; it stays 1 unless mode 1 or
	 * 2 is active when resetMetrics runs.
	 */
	protected float scale = 1.0f;

	protected final PrintDriver fontSource;

	protected FontInfo font;

	protected final FontEntry2 fontEntry;

	protected final FontStyle fontDescriptor;

	protected ScoreWeights style;

	/**
	 * Taken from the font's getFlags value and used whenever no FontEntry2 is at hand; stays 0
	 * when font is null.
	 */
	protected short defaultUnitsPerEm;

	public ScaledFont( final PrintDriver fontSource, final FontInfo font,
			final FontStyle fontDescriptor, final FontEntry2 fontEntry, final ScoreWeights style ) {

		this.fontSource = fontSource;
		this.font = font;
		this.fontEntry = fontEntry;
		this.fontDescriptor = fontDescriptor;
		this.style = style;
		if ( this.font != null ) {
			defaultUnitsPerEm = this.font.getFlags();
		}
	}

	@Override
	public final void setFontSize( final float size ) {

		fontSize = size;
		resetMetrics();
	}

	@Override
	public final float getAscent() {

		return fontSize * scale;
	}

	@Override
	public final float getDescent() {

		return fontSize;
	}

	@Override
	public final void setAlign( final byte mode ) {

		alignMode = mode;
	}

	@Override
	public final void resetMetrics() {

		// Mode 1 divides the rounded underline position by the em size in pixels. A 12 pt font
		// with a Y value of 96 spans 16 pixels, so an underline position of 4 gives a scale of
		// 0.25.
		switch ( alignMode ) {
			case 1:
				scale = (float) getUnderlinePosition() / ( fontSize / 72.0f * fontSource.getY() );
				break;
			case 2:
				scale = (float) getStrikeoutPosition() / ( fontSize / 72.0f * fontSource.getY() );
				break;
			default:
				scale = 1.0f;
		}
	}

	@Override
	public final byte getAlign() {

		return alignMode;
	}

	@Override
	public final float getBaseline() {

		// The offset is non-zero only in modes 1 and 2, and it keeps its sign.
		switch ( alignMode ) {
			case 1:
				return getUnderlineOffset();

			case 2:
				return getStrikeoutOffset();

			default:
				return 0;
		}
	}

	@Override
	public final float getLeading() {

		// The entry's kerningA is preferred, and the font's getBaselineY is used only without an
		// entry. Both pass through toPixels, which turns non-positive values into 0.
		return toPixels( ( fontEntry != null ? fontEntry.getMetrics().kerningA
				: font.getBaselineY() ), fontSource.getY() );
	}

	@Override
	public final float getTracking() {

		return toPixels( ( fontEntry != null ? fontEntry.getMetrics().tracking
				: font.getSpacing() ), fontSource.getY() );
	}

	@Override
	public final float getAdvance( final int key ) {

		return setAdvance( key, fontSource.getX() );
	}

	/**
	 * A null font gives false. Keys 0xF000 to 0xF0FF need a font descriptor and must match its
	 * name as well as have a glyph; other keys only need a glyph.
	 */
	public final boolean canDisplay( final FontInfo fontInfo, final int key ) {

		boolean result = false;

		if ( fontInfo != null ) {

			// characters in the 0xF000 private area are matched by font name
			if ( ( key & ~0xFF ) == 0xF000 ) {
				if ( fontDescriptor != null ) {
					result = fontInfo.matches( key, fontDescriptor.name );
				} else {
					LogFacade.info( "Missing LogFont" );
				}
			} else {
				result = fontInfo.isSet( key );
			}

		}
		return result;
	}

	/**
	 * Determines whether the character is a control character.
	 */
	private static boolean isControlChar( final int key ) {

		// Keys 0xF000 to 0xF0FF never count as control characters. Otherwise codes below 0x20,
		// 0x7F and 0x80 to 0x9F do: 0x85 gives true, while 0x41 and 0xF00A give false.
		boolean result = true;

		if ( ( key & ~0xFF ) == 0xF000 ) {
			result = false;
		} else {

			final boolean c0Control = key < 0x20 || key == 0x7F;

			// characters in 0x80-0x9F are always control characters
			if ( key < 0x80 || key > 0x9F ) {
				result = c0Control;
			}
		}

		return result;
	}

	/**
	 * With styleByte 2, 0x41 becomes 0xF041. Control characters then go straight to this font.
	 * Otherwise the order is this font, then the driver's per-character lookup (only if the
	 * descriptor has widths), then each FontCacheManager alternative tried against this font and
	 * the driver. If all fail, the original unicode, not the remapped code, is used with this
	 * font.
	 */
	public final GlyphLookup findGlyph( final FontStyle fontDesc, final int unicode ) {

		int fontChar = unicode;
		if ( fontDesc != null && fontDesc.styleByte == 2 ) {
			if ( ( unicode & ~0XFF ) == 0 ) { // code below 256, moved into the 0xF000 area
				fontChar = ( unicode | 0xF000 );
			} else if ( ( unicode & ~0XFF ) != 0xF000 ) {
				LogFacade.warn( "Unexpected character " + unicode + " was found" );
			}
		}

		GlyphLookup lk = null;

		if ( isControlChar( fontChar ) ) {
			lk = new GlyphLookup( font, style, fontChar );
		} else {

			boolean resolved = false;

			if ( canDisplay( font, fontChar ) ) {
				lk = new GlyphLookup( font, style, fontChar );
				resolved = true;
			}

			if ( !resolved && fontSource != null && fontDesc != null && fontDesc.widths != null ) {
				lk = fontSource.getCharInfo( fontDesc, fontChar );
				if ( lk != null ) {
					resolved = true;
				}
			}

			if ( !resolved && fontSource != null && fontDesc != null ) {
				String alternatives = FontCacheManager.findFontForChar( fontDesc, fontChar );
				if ( alternatives != null ) {
					for ( int l = 0; l < alternatives.length(); ++l ) {
						char alternative = alternatives.charAt( l );
						// For fallback fonts, check if it canDisplay()
						if ( canDisplay( font, alternative ) ) {
							lk = new GlyphLookup( font, style, alternative ); // Return the first match
							resolved = true;
							break;
						} else if ( fontDesc.widths != null ) {
							lk = ( fontSource.getCharInfo( fontDesc, alternative ) );
							if ( lk != null ) {
								resolved = true;
								break;
							}
						}
					}
				}
			}


			if ( !resolved ) {
				lk = new GlyphLookup( font, style, unicode );
			}

		}

		return lk;
	}

	/**
	 * A glyph from another font is converted with the units per em of the driver entry at that
	 * font's getCount index, or with the default when the index is -1. This font's own glyphs use
	 * this entry through toPixels. Advance 1024, 2048 units per em, 12 pt and resolution 96 give 8
	 * pixels before the scale is applied.
	 */
	@Override
	public final float setAdvance( final int unicode, final float resolution ) {

		float advance = 0;
		final GlyphLookup lookup = findGlyph( fontDescriptor, unicode );
		final FontInfo font = lookup.getFont();
		final int characterIndex = lookup.getCharCode();

		if ( font != this.font ) {
			final int count = font.getCount();
			if ( count == -1 ) {
				LogFacade.info( "Invalid font ID in fallback font" );
			}
			final FontEntry2[] fonts = fontSource.getFonts();
			advance = font.getAdvance( characterIndex );
			advance = this.computeSize( advance, resolution, getUnitsPerEm( count == -1 ? null : fonts[count] ) );
		} else {
			advance = font.getAdvance( characterIndex );
			advance = toPixels( advance, resolution );
		}

		return advance * this.scale;
	}

	/**
	 * Scales the advance to size units per em and truncates through the short cast: advance 1024,
	 * em 2048 and size 1000 give 500 when the scale is 1.
	 */
	@Override
	public final short setGlyph( final int key, final short size ) {

		float adv;
		short emm;
		
		final GlyphLookup lookup = findGlyph( fontDescriptor, key );
		final FontInfo font = lookup.getFont();
		final int characterIndex = lookup.getCharCode();
				
		if ( font != this.font ) {
			final int count = font.getCount();
			if ( count == -1 ) {
				LogFacade.info( "Invalid font ID in fallback font" );
			}
			final FontEntry2[] fonts = fontSource.getFonts();
			adv = font.getAdvance( characterIndex );
			emm = getUnitsPerEm( count == -1 ? null : fonts[count] );
		} else {
			adv = font.getAdvance( characterIndex );
			emm = getUnitsPerEm( fontEntry );
		}
		
		return (short) ( adv * this.scale * size / emm );
	}

	@Override
	public final FontInfo getFont() {

		return font;
	}

	@Override
	public final String getTypeName() {

		throw new UnsupportedOperationException();
	}

	@Override
	public final void writeTo( final EndianDataOutput dest ) throws IOException {

		throw new UnsupportedOperationException();
	}

	@Override
	public final void readFrom( final EndianDataInput source ) throws IOException {

		throw new UnsupportedOperationException();
	}

	/**
	 * Adding 0.5 before truncating rounds a positive pixel value to the nearest integer; the
	 * result is 0 without an entry.
	 */
	private int getUnderlinePosition() {

		return fontEntry != null ? (int) ( toPixels( fontEntry.getMetrics().sizeF, fontSource.getY() ) + 0.5 ) : 0;
	}

	private float getUnderlineOffset() {

		return fontEntry != null ? scaleValue( fontEntry.getMetrics().sizeH, fontSource.getY() ) : 0;
	}

	private int getStrikeoutPosition() {

		return fontEntry != null ? (int) ( toPixels( fontEntry.getMetrics().sizeB, fontSource.getY() ) + 0.5 )
				: 0;
	}

	private float getStrikeoutOffset() {

		return fontEntry != null ? scaleValue( fontEntry.getMetrics().sizeD, fontSource.getY() ) : 0;
	}

	/**
	 * computeSize returns 0 for negative input, so the magnitude is scaled and the sign restored
	 * afterwards: -200 becomes the negated size of 200.
	 */
	private float scaleValue( final float value, final float pixels ) {

		final float size = computeSize( Math.abs( value ), pixels, getUnitsPerEm( fontEntry ) );
		return value >= 0 ? size : -size;
	}

	private float toPixels( final float key, final float x ) {

		return computeSize( key, x, getUnitsPerEm( fontEntry ) );
	}

	/**
	 * 500 units with emm 1000, a 10 pt size and resolution 144 give 500 * 10 / 1000 / 72 * 144 =
	 * 10. Zero or negative input gives 0.
	 */
	private float computeSize( final float key, final float resolution, final float emm ) {

		return key > 0 ? ( ( fontSize * key ) / emm ) / 72.0f * resolution : 0.0F;

	}

	/**
	 * Returns the units per em of the given entry, or the default value when it is missing.
	 */
	private short getUnitsPerEm( final FontEntry2 fe ) {

		return fe != null ? fe.getMetrics().baseline : defaultUnitsPerEm;
	}

	@Override
	public final short[] getCharOffsets() {

		return font.getCharOffsets();
	}

	@Override
	public final String getText() {

		// Needs a non-null fontEntry.
		return fontEntry.getMetrics().styleName;
	}

	@Override
	public final StyleSink2 getStyle() {

		return fontDescriptor;
	}

	@Override
	public final ScoreWeights getTransform() {

		// Created on first read, so callers never get null here.
		if ( style == null ) {
			style = new ScoreWeights();
		}
		return style;
	}

	@Override
	public final void setLayout( final ScoreWeights transform ) {

		this.style = transform;
	}

	/**
	 * Converts spacingA to pixels, applies the align scale and rounds by adding 0.5; the result is
	 * 0 without an entry.
	 */
	@Override
	public final int getGlyphCount() {

		return fontEntry != null ? (int) ( toPixels( fontEntry.getMetrics().spacingA, fontSource.getY() ) * scale
				+ 0.5 ) : 0;
	}

	/**
	 * spacingB keeps its sign through scaleValue, and the current mode's baseline offset is
	 * subtracted before the +0.5 truncation.
	 */
	@Override
	public final int getLength() {

		return fontEntry != null ? (int) ( ( scaleValue( fontEntry.getMetrics().spacingB, fontSource.getY() ) - getBaseline() )
				+ 0.5 ) : 0;
	}

}
