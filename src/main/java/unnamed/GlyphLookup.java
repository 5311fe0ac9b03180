/*
 * Holds the result of a glyph search: the font chosen to draw the character, the style, and the
 * character code to use in that font, which may differ from the code requested.
 */
package unnamed;

public final class GlyphLookup {

	private final FontInfo font;

	private final ScoreWeights style;

	private final int charCode;
	

	public GlyphLookup( final FontInfo font, final ScoreWeights style,
			final int key ) {
		this.font = font;
		this.style = style;
		this.charCode = key;
	}

	public final FontInfo getFont() {

		return font;
	}

	public final ScoreWeights getStyle() {

		return style;
	}

	public final int getCharCode() {

		return charCode;
	}

}
