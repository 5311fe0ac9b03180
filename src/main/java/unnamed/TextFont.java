package unnamed;

/**
 * A font at one size and colour as a word is laid out with it: it makes the run for each code
 * point, carries the text style that is measured and drawn, and says whether the text is
 * underlined or struck out and in which colour.
 */
public interface TextFont {
	CharacterRun getGlyph(int codePoint);

	TextStyle getTextStyle();

	boolean hasDecoration();

	int getDecorationColor();

	int getColor();
}
