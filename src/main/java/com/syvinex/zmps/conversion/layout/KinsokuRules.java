package com.syvinex.zmps.conversion.layout;

/**
 * A paragraph's East Asian line breaking settings: the characters that may not start
 * (followingChars) or end (leadingChars) a line, the kinsoku level, the break and spacing flag
 * bits (kinsoku 1, word wrap 2, overflow punctuation 4; auto space digits 1, top line
 * punctuation 2, auto space Latin 4), the text alignment code and the document grid.
 */
public final class KinsokuRules
{
	public int mode;
	public int indentUnit;
	public int flags;
	public int widthSpec;
	public int heightSpec;
	public int lineBreakFlags;
	public int spacingFlags;
	public int textAlignment;
	public int kinsokuLevel;
	public String followingChars;
	public String leadingChars;

	public KinsokuRules()
	{
	}

	public KinsokuRules(KinsokuRules source)
	{
		mode = source.mode;
		indentUnit = source.indentUnit;
		flags = source.flags;
		widthSpec = source.widthSpec;
		heightSpec = source.heightSpec;
		lineBreakFlags = source.lineBreakFlags;
		spacingFlags = source.spacingFlags;
		textAlignment = source.textAlignment;
		kinsokuLevel = source.kinsokuLevel;
		followingChars = source.followingChars;
		leadingChars = source.leadingChars;
	}
}
