package unnamed;

/**
 * The glyph names of the Adobe StandardEncoding, by character code (null where the encoding has
 * no glyph), as Type 1 fonts that declare "/Encoding StandardEncoding def" and their accented
 * (seac) characters use them.
 */
final class StandardEncodings {

	static final String[] standardEncoding = {
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, "space", "exclam",
		"quotedbl", "numbersign", "dollar", "percent", "ampersand", "quoteright", "parenleft", "parenright",
		"asterisk", "plus", "comma", "hyphen", "period", "slash", "zero", "one", "two", "three", "four", "five",
		"six", "seven", "eight", "nine", "colon", "semicolon", "less", "equal", "greater", "question", "at", "A",
		"B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
		"W", "X", "Y", "Z", "bracketleft", "backslash", "bracketright", "asciicircum", "underscore", "quoteleft",
		"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u",
		"v", "w", "x", "y", "z", "braceleft", "bar", "braceright", "asciitilde", null, null, null, null, null,
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null, null, null, null, "exclamdown", "cent", "sterling",
		"fraction", "yen", "florin", "section", "currency", "quotesingle", "quotedblleft", "guillemotleft",
		"guilsinglleft", "guilsinglright", "fi", "fl", null, "endash", "dagger", "daggerdbl", "periodcentered",
		null, "paragraph", "bullet", "quotesinglbase", "quotedblbase", "quotedblright", "guillemotright",
		"ellipsis", "perthousand", null, "questiondown", null, "grave", "acute", "circumflex", "tilde", "macron",
		"breve", "dotaccent", "dieresis", null, "ring", "cedilla", null, "hungarumlaut", "ogonek", "caron",
		"emdash", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		"AE", null, "ordfeminine", null, null, null, null, "Lslash", "Oslash", "OE", "ordmasculine", null, null,
		null, null, null, "ae", null, null, null, "dotlessi", null, null, "lslash", "oslash", "oe", "germandbls",
		null, null, null, null
	};

	private StandardEncodings() {
	}
}
