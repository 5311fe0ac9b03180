package com.syvinex.zmps.conversion.text;

/**
 * Turns a run's text into the characters the layout measures and the output shows.
 * Runs in a symbol font keep their glyph codes in the private use area (U+F000 to U+F0FF);
 * other runs have their soft hyphen turned into the layout's optional hyphen (0x1F).
 */
public final class TextConverter {

	private TextConverter() {
	}

	/** Text of a run in a font with the standard encoding. */
	public static String convertDefault(String text) {
		if (text.indexOf('\u00AD') < 0 && text.indexOf('\u2011') < 0)
			return text;
		StringBuilder b = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\u00AD')
				c = '\u001F';
			else if (c == '\u2011')
				c = '-';
			b.append(c);
		}
		return b.toString();
	}

	/** Text of a run in a symbol font: U+F020 to U+F0FF become the font's codes 0x20 to 0xFF. */
	public static String convertEncoded(String text) {
		StringBuilder b = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= '\uF020' && c <= '\uF0FF')
				c = (char) (c - 0xF000);
			b.append(c);
		}
		return b.toString();
	}
}
