package unnamed;

/**
 * One code point of a word with the font that draws it and the advance that font gives it. A run
 * made from a code point alone has no font and no advance yet; SpanWriter asks its view for the
 * font when the run is flushed into a WordRun.
 */
public final class CharacterRun {
	private final int codePoint;
	private final TextFont font;
	private final float advance;

	public CharacterRun(int codePoint) {
		this(codePoint, null, 0.0f);
	}

	public CharacterRun(int codePoint, TextFont font, float advance) {
		this.codePoint = codePoint;
		this.font = font;
		this.advance = advance;
	}

	public final int getCodePoint() {
		return codePoint;
	}

	public final TextFont getFont() {
		return font;
	}

	public final float getAdvance() {
		return advance;
	}
}
