package unnamed;

/**
 * The glyph names of the Adobe StandardEncoding, by character code (null where the encoding has
 * no glyph), as Type 1 fonts that declare "/Encoding StandardEncoding def" and their accented
 * (seac) characters use them; and the standard strings, Expert encoding and predefined charsets
 * of CFF fonts.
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

	/** The glyph names of the standard encoding (the same table), as CffFont names it. */
	static final String[] STANDARD = standardEncoding;

	/** The 391 standard strings of CFF fonts, by string id. */
	static final String[] STANDARD_STRINGS = {
		".notdef", "space", "exclam", "quotedbl", "numbersign", "dollar", "percent", "ampersand", "quoteright",
		"parenleft", "parenright", "asterisk", "plus", "comma", "hyphen", "period", "slash", "zero", "one", "two",
		"three", "four", "five", "six", "seven", "eight", "nine", "colon", "semicolon", "less", "equal", "greater",
		"question", "at", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
		"S", "T", "U", "V", "W", "X", "Y", "Z", "bracketleft", "backslash", "bracketright", "asciicircum",
		"underscore", "quoteleft", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p",
		"q", "r", "s", "t", "u", "v", "w", "x", "y", "z", "braceleft", "bar", "braceright", "asciitilde",
		"exclamdown", "cent", "sterling", "fraction", "yen", "florin", "section", "currency", "quotesingle",
		"quotedblleft", "guillemotleft", "guilsinglleft", "guilsinglright", "fi", "fl", "endash", "dagger",
		"daggerdbl", "periodcentered", "paragraph", "bullet", "quotesinglbase", "quotedblbase", "quotedblright",
		"guillemotright", "ellipsis", "perthousand", "questiondown", "grave", "acute", "circumflex", "tilde",
		"macron", "breve", "dotaccent", "dieresis", "ring", "cedilla", "hungarumlaut", "ogonek", "caron", "emdash",
		"AE", "ordfeminine", "Lslash", "Oslash", "OE", "ordmasculine", "ae", "dotlessi", "lslash", "oslash", "oe",
		"germandbls", "onesuperior", "logicalnot", "mu", "trademark", "Eth", "onehalf", "plusminus", "Thorn",
		"onequarter", "divide", "brokenbar", "degree", "thorn", "threequarters", "twosuperior", "registered",
		"minus", "eth", "multiply", "threesuperior", "copyright", "Aacute", "Acircumflex", "Adieresis", "Agrave",
		"Aring", "Atilde", "Ccedilla", "Eacute", "Ecircumflex", "Edieresis", "Egrave", "Iacute", "Icircumflex",
		"Idieresis", "Igrave", "Ntilde", "Oacute", "Ocircumflex", "Odieresis", "Ograve", "Otilde", "Scaron",
		"Uacute", "Ucircumflex", "Udieresis", "Ugrave", "Yacute", "Ydieresis", "Zcaron", "aacute", "acircumflex",
		"adieresis", "agrave", "aring", "atilde", "ccedilla", "eacute", "ecircumflex", "edieresis", "egrave",
		"iacute", "icircumflex", "idieresis", "igrave", "ntilde", "oacute", "ocircumflex", "odieresis", "ograve",
		"otilde", "scaron", "uacute", "ucircumflex", "udieresis", "ugrave", "yacute", "ydieresis", "zcaron",
		"exclamsmall", "Hungarumlautsmall", "dollaroldstyle", "dollarsuperior", "ampersandsmall", "Acutesmall",
		"parenleftsuperior", "parenrightsuperior", "twodotenleader", "onedotenleader", "zerooldstyle",
		"oneoldstyle", "twooldstyle", "threeoldstyle", "fouroldstyle", "fiveoldstyle", "sixoldstyle",
		"sevenoldstyle", "eightoldstyle", "nineoldstyle", "commasuperior", "threequartersemdash", "periodsuperior",
		"questionsmall", "asuperior", "bsuperior", "centsuperior", "dsuperior", "esuperior", "isuperior",
		"lsuperior", "msuperior", "nsuperior", "osuperior", "rsuperior", "ssuperior", "tsuperior", "ff", "ffi",
		"ffl", "parenleftinferior", "parenrightinferior", "Circumflexsmall", "hyphensuperior", "Gravesmall",
		"Asmall", "Bsmall", "Csmall", "Dsmall", "Esmall", "Fsmall", "Gsmall", "Hsmall", "Ismall", "Jsmall",
		"Ksmall", "Lsmall", "Msmall", "Nsmall", "Osmall", "Psmall", "Qsmall", "Rsmall", "Ssmall", "Tsmall",
		"Usmall", "Vsmall", "Wsmall", "Xsmall", "Ysmall", "Zsmall", "colonmonetary", "onefitted", "rupiah",
		"Tildesmall", "exclamdownsmall", "centoldstyle", "Lslashsmall", "Scaronsmall", "Zcaronsmall",
		"Dieresissmall", "Brevesmall", "Caronsmall", "Dotaccentsmall", "Macronsmall", "figuredash",
		"hypheninferior", "Ogoneksmall", "Ringsmall", "Cedillasmall", "questiondownsmall", "oneeighth",
		"threeeighths", "fiveeighths", "seveneighths", "onethird", "twothirds", "zerosuperior", "foursuperior",
		"fivesuperior", "sixsuperior", "sevensuperior", "eightsuperior", "ninesuperior", "zeroinferior",
		"oneinferior", "twoinferior", "threeinferior", "fourinferior", "fiveinferior", "sixinferior",
		"seveninferior", "eightinferior", "nineinferior", "centinferior", "dollarinferior", "periodinferior",
		"commainferior", "Agravesmall", "Aacutesmall", "Acircumflexsmall", "Atildesmall", "Adieresissmall",
		"Aringsmall", "AEsmall", "Ccedillasmall", "Egravesmall", "Eacutesmall", "Ecircumflexsmall",
		"Edieresissmall", "Igravesmall", "Iacutesmall", "Icircumflexsmall", "Idieresissmall", "Ethsmall",
		"Ntildesmall", "Ogravesmall", "Oacutesmall", "Ocircumflexsmall", "Otildesmall", "Odieresissmall",
		"OEsmall", "Oslashsmall", "Ugravesmall", "Uacutesmall", "Ucircumflexsmall", "Udieresissmall",
		"Yacutesmall", "Thornsmall", "Ydieresissmall", "001.000", "001.001", "001.002", "001.003", "Black", "Bold",
		"Book", "Light", "Medium", "Regular", "Roman", "Semibold" };

	/** The glyph names of the Expert encoding, by code (null where it has no glyph). */
	static final String[] EXPERT = {
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, "space", "exclamsmall",
		"Hungarumlautsmall", null, "dollaroldstyle", "dollarsuperior", "ampersandsmall", "Acutesmall",
		"parenleftsuperior", "parenrightsuperior", "twodotenleader", "onedotenleader", "comma", "hyphen", "period",
		"fraction", "zerooldstyle", "oneoldstyle", "twooldstyle", "threeoldstyle", "fouroldstyle", "fiveoldstyle",
		"sixoldstyle", "sevenoldstyle", "eightoldstyle", "nineoldstyle", "colon", "semicolon", "commasuperior",
		"threequartersemdash", "periodsuperior", "questionsmall", null, "asuperior", "bsuperior", "centsuperior",
		"dsuperior", "esuperior", null, null, null, "isuperior", null, null, "lsuperior", "msuperior", "nsuperior",
		"osuperior", null, null, "rsuperior", "ssuperior", "tsuperior", null, "ff", "fi", "fl", "ffi", "ffl",
		"parenleftinferior", null, "parenrightinferior", "Circumflexsmall", "hyphensuperior", "Gravesmall",
		"Asmall", "Bsmall", "Csmall", "Dsmall", "Esmall", "Fsmall", "Gsmall", "Hsmall", "Ismall", "Jsmall",
		"Ksmall", "Lsmall", "Msmall", "Nsmall", "Osmall", "Psmall", "Qsmall", "Rsmall", "Ssmall", "Tsmall",
		"Usmall", "Vsmall", "Wsmall", "Xsmall", "Ysmall", "Zsmall", "colonmonetary", "onefitted", "rupiah",
		"Tildesmall", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		null, "exclamdownsmall", "centoldstyle", "Lslashsmall", null, null, "Scaronsmall", "Zcaronsmall",
		"Dieresissmall", "Brevesmall", "Caronsmall", null, "Dotaccentsmall", null, null, "Macronsmall", null, null,
		"figuredash", "hypheninferior", null, null, "Ogoneksmall", "Ringsmall", "Cedillasmall", null, null, null,
		"onequarter", "onehalf", "threequarters", "questiondownsmall", "oneeighth", "threeeighths", "fiveeighths",
		"seveneighths", "onethird", "twothirds", null, null, "zerosuperior", "onesuperior", "twosuperior",
		"threesuperior", "foursuperior", "fivesuperior", "sixsuperior", "sevensuperior", "eightsuperior",
		"ninesuperior", "zeroinferior", "oneinferior", "twoinferior", "threeinferior", "fourinferior",
		"fiveinferior", "sixinferior", "seveninferior", "eightinferior", "nineinferior", "centinferior",
		"dollarinferior", "periodinferior", "commainferior", "Agravesmall", "Aacutesmall", "Acircumflexsmall",
		"Atildesmall", "Adieresissmall", "Aringsmall", "AEsmall", "Ccedillasmall", "Egravesmall", "Eacutesmall",
		"Ecircumflexsmall", "Edieresissmall", "Igravesmall", "Iacutesmall", "Icircumflexsmall", "Idieresissmall",
		"Ethsmall", "Ntildesmall", "Ogravesmall", "Oacutesmall", "Ocircumflexsmall", "Otildesmall",
		"Odieresissmall", "OEsmall", "Oslashsmall", "Ugravesmall", "Uacutesmall", "Ucircumflexsmall",
		"Udieresissmall", "Yacutesmall", "Thornsmall", "Ydieresissmall" };

	/** The predefined charsets of CFF fonts: the string id of each glyph. */
	static final int[] ISO_ADOBE = new int[229];
	static final int[] EXPERT_CHARSET;
	static final int[] EXPERT_SUBSET;

	private static final String[] EXPERT_SUBSET_NAMES = {
		"space", "dollaroldstyle", "dollarsuperior", "parenleftsuperior", "parenrightsuperior", "twodotenleader",
		"onedotenleader", "comma", "hyphen", "period", "fraction", "zerooldstyle", "oneoldstyle", "twooldstyle",
		"threeoldstyle", "fouroldstyle", "fiveoldstyle", "sixoldstyle", "sevenoldstyle", "eightoldstyle",
		"nineoldstyle", "colon", "semicolon", "commasuperior", "threequartersemdash", "periodsuperior",
		"asuperior", "bsuperior", "centsuperior", "dsuperior", "esuperior", "isuperior", "lsuperior", "msuperior",
		"nsuperior", "osuperior", "rsuperior", "ssuperior", "tsuperior", "ff", "fi", "fl", "ffi", "ffl",
		"parenleftinferior", "parenrightinferior", "hyphensuperior", "colonmonetary", "onefitted", "rupiah",
		"centoldstyle", "figuredash", "hypheninferior", "onequarter", "onehalf", "threequarters", "oneeighth",
		"threeeighths", "fiveeighths", "seveneighths", "onethird", "twothirds", "zerosuperior", "onesuperior",
		"twosuperior", "threesuperior", "foursuperior", "fivesuperior", "sixsuperior", "sevensuperior",
		"eightsuperior", "ninesuperior", "zeroinferior", "oneinferior", "twoinferior", "threeinferior",
		"fourinferior", "fiveinferior", "sixinferior", "seveninferior", "eightinferior", "nineinferior",
		"centinferior", "dollarinferior", "periodinferior", "commainferior" };

	static {
		for (int i = 0; i < ISO_ADOBE.length; i++) {
			ISO_ADOBE[i] = i;
		}
		// The Expert charset holds .notdef and then the glyphs of the Expert encoding in code order.
		final java.util.List<String> expert = new java.util.ArrayList<String>();
		for (final String name : EXPERT) {
			if (name != null) {
				expert.add(name);
			}
		}
		EXPERT_CHARSET = sids(expert.toArray(new String[0]));
		EXPERT_SUBSET = sids(EXPERT_SUBSET_NAMES);
	}

	/** .notdef, then the string id of each name. */
	private static int[] sids(final String[] names) {
		final java.util.List<String> strings = java.util.Arrays.asList(STANDARD_STRINGS);
		final int[] sids = new int[names.length + 1];
		for (int i = 0; i < names.length; i++) {
			sids[i + 1] = Math.max(0, strings.indexOf(names[i]));
		}
		return sids;
	}

	private StandardEncodings() {
	}
}
