package com.syvinex.zmps.conversion.layout;

import com.syvinex.zmps.conversion.params.FontMetrics;
import com.syvinex.zmps.conversion.params.ParameterSet;
import com.syvinex.zmps.conversion.postscript.FontFace;
import com.syvinex.zmps.conversion.postscript.FontStyle;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;
import com.syvinex.zmps.conversion.postscript.TextStyle;

import java.util.Hashtable;

/**
 * The character format of a text run (font, size, effects, colours) and its measurement through
 * the output's font for that format. Sizes are in half points (fontSize) or twips.
 */
public class FontInfo implements TextStyle
{
	/** The border drawn around a run: width in eighths of a point, type and colour as read. */
	public static final class CharBorder
	{
		public int width;
		public int type;
		public int color;
		public boolean shadowed;
	}

	/** Faces already matched, by requested name and style, for the job. */
	private static Hashtable faceCache = new Hashtable();
	/** Formats committed by the playback buffer, by their values. */
	private static Hashtable committed = new Hashtable();
	public static int savedRGB = -1;

	public LayoutContext layout;
	public LayoutContext layoutContext;
	public Object context;

	private String requestedTargetFontName;
	private FontFace targetFontFamily;
	private boolean emboldened;
	private boolean slanted;

	public boolean bold, italic, caps, allCaps, smallCaps, strike, strikeThrough, strikeout, strikethrough,
			doubleStrike, outline, shadow, shadowed, emboss, embossed, imprint, emphasis, hidden,
			endsParagraph, bulletMode, rawText, used, superscript, subscript;
	public int fontSize = 20;
	public int size;
	public int sizeTwips;
	public int heightTwips;
	public int pointSize;
	public int color;
	public int colorAlt = -1;
	public int colorRaw;
	public int colorRef;
	public int resolvedColor;
	public int finalColor;
	public int primaryColor;
	public int secondaryColor;
	public int highlight;
	public int highlightColor = -1;
	public int underline;
	public int underlineColor = -1;
	public int underlineStyle;
	public int shadingFore;
	public int shadingBack;
	public int shadingPattern;
	public CharBorder border = new CharBorder();
	public int borderMargin;
	public int emphasisMark;
	public int hyphenRule;
	public int kerning;
	public int autoKernSize;
	public int position;
	public int baseline;
	public int baselineMode;
	public int scaling = 100;
	public int spaceAfter;
	public int superSubscript;
	public int verticalAlign;
	public int verticalPosition;
	public int spacingMode;
	public float spacingNegative;
	public float spacingPositive;
	public float subscriptOffset;
	public float superscriptOffset;
	public float subRatio;
	public float superRatio;
	public double superScale;
	public double scaleFactor = 1.0;
	public int script;
	public int scriptMode;
	public int fieldKind;
	public String bookmarkName;
	public String language;
	public String eastAsiaName;
	public String oldTypeface;
	public String symbolTypeface;
	public String fallbackFontName;
	public String substituteFontName;
	public ShadingFill fill;
	public Object picture;
	public double rotation;
	public int textAlign;
	public int textAnchorMode;
	public int textIndex;
	public int runId;
	public int runType;
	public int markerCount;
	public int startId;
	public int style;
	public int id;
	public int xmlFormat;
	public int zIndex;
	/** Small capitals: lower case letters keep their case instead of becoming reduced capitals. */
	public boolean ignoreCase;
	/** Set while the text being measured is lower case shown as reduced capitals. */
	public boolean smallCapsActive;
	/** Character set of the run's font, as a font family code. */
	public int charsetCode;
	/** Language of East Asian text in the run. */
	public String shadingLanguage;
	/** Tab position given with the run, in twips. */
	public int tabPosition;
	/** Hyperlink style code of the run. */
	public int hyperlinkStyle;
	/** Anchor code of the frame the run sits in. */
	public int framePosition;
	/** Name of the table of contents entry the run belongs to. */
	public String savedTocName;
	/** The run's own tab leader: 0 none, otherwise the index of the leader character. */
	public int leaderStyle;
	public float ascent;
	public float descent;
	public float lineGap;
	public float leading;

	public FontInfo ()
	{
	}

	public FontInfo (LayoutContext layout)
	{
		this.layout = layout;
		this.layoutContext = layout;
	}

	public FontInfo (FontInfo source)
	{
		if (source != null)
			source.copyTo (this);
	}

	private void copyTo (FontInfo t)
	{
		t.layout = layout; t.layoutContext = layoutContext; t.context = context;
		t.requestedTargetFontName = requestedTargetFontName; t.targetFontFamily = targetFontFamily;
		t.emboldened = emboldened; t.slanted = slanted;
		t.bold = bold; t.italic = italic; t.caps = caps; t.allCaps = allCaps; t.smallCaps = smallCaps;
		t.strike = strike; t.strikeThrough = strikeThrough; t.strikeout = strikeout; t.strikethrough = strikethrough;
		t.doubleStrike = doubleStrike; t.outline = outline; t.shadow = shadow; t.shadowed = shadowed;
		t.emboss = emboss; t.embossed = embossed; t.imprint = imprint; t.emphasis = emphasis; t.hidden = hidden;
		t.endsParagraph = endsParagraph; t.bulletMode = bulletMode; t.rawText = rawText;
		t.superscript = superscript; t.subscript = subscript;
		t.fontSize = fontSize; t.size = size; t.sizeTwips = sizeTwips; t.heightTwips = heightTwips; t.pointSize = pointSize;
		t.color = color; t.colorAlt = colorAlt; t.colorRaw = colorRaw; t.colorRef = colorRef;
		t.resolvedColor = resolvedColor; t.finalColor = finalColor; t.primaryColor = primaryColor;
		t.secondaryColor = secondaryColor; t.highlight = highlight; t.highlightColor = highlightColor;
		t.underline = underline; t.underlineColor = underlineColor; t.underlineStyle = underlineStyle;
		t.shadingFore = shadingFore; t.shadingBack = shadingBack; t.shadingPattern = shadingPattern;
		t.border = new CharBorder();
		t.border.width = border.width; t.border.type = border.type; t.border.color = border.color;
		t.border.shadowed = border.shadowed;
		t.borderMargin = borderMargin; t.emphasisMark = emphasisMark; t.hyphenRule = hyphenRule;
		t.kerning = kerning; t.autoKernSize = autoKernSize; t.position = position; t.baseline = baseline;
		t.baselineMode = baselineMode; t.scaling = scaling; t.spaceAfter = spaceAfter;
		t.superSubscript = superSubscript; t.verticalAlign = verticalAlign; t.verticalPosition = verticalPosition;
		t.spacingMode = spacingMode; t.spacingNegative = spacingNegative; t.spacingPositive = spacingPositive;
		t.subscriptOffset = subscriptOffset; t.superscriptOffset = superscriptOffset; t.subRatio = subRatio;
		t.superRatio = superRatio; t.superScale = superScale; t.scaleFactor = scaleFactor;
		t.script = script; t.scriptMode = scriptMode; t.fieldKind = fieldKind; t.bookmarkName = bookmarkName;
		t.language = language; t.eastAsiaName = eastAsiaName; t.oldTypeface = oldTypeface;
		t.symbolTypeface = symbolTypeface; t.fallbackFontName = fallbackFontName;
		t.substituteFontName = substituteFontName; t.fill = fill; t.picture = picture; t.rotation = rotation;
		t.textAlign = textAlign; t.textAnchorMode = textAnchorMode; t.runId = runId; t.runType = runType;
		t.markerCount = markerCount; t.style = style; t.xmlFormat = xmlFormat; t.zIndex = zIndex;
		t.charsetCode = charsetCode; t.shadingLanguage = shadingLanguage; t.tabPosition = tabPosition;
		t.hyperlinkStyle = hyperlinkStyle; t.framePosition = framePosition; t.savedTocName = savedTocName;
		t.ignoreCase = ignoreCase; t.smallCapsActive = smallCapsActive; t.leaderStyle = leaderStyle;
		t.ascent = ascent; t.descent = descent; t.lineGap = lineGap; t.leading = leading;
	}

	public FontInfo copy ()
	{
		return new FontInfo (this);
	}

	public final FontInfo toFontInfo ()
	{
		return copy();
	}

	public final FontInfo newFontInfo ()
	{
		return new FontInfo (this.layout);
	}

	/** Takes every value of another format (the one a later property record describes). */
	public final void applyChanges (FontInfo other)
	{
		LayoutContext keep = this.layout;
		other.copyTo (this);
		if (this.layout == null)
			this.layout = keep;
	}

	public final void store (FontInfo other)
	{
		other.copyTo (this);
	}

	/** Drops the matched face so that the next measurement matches the changed format again. */
	public final void update ()
	{
		this.targetFontFamily = null;
	}

	public final boolean isSameAs (FontInfo other)
	{
		return other != null && key().equals (other.key());
	}

	public final boolean matches (FontInfo other)
	{
		return isSameAs (other);
	}

	public final void markMeasured ()
	{
		this.used = true;
	}

	/** The shared instance for this format, so that runs with equal formats share one object. */
	public final FontInfo commit ()
	{
		String k = key();
		FontInfo shared = (FontInfo) committed.get (k);
		if (shared == null)
		{
			shared = copy();
			committed.put (k, shared);
		}
		return shared;
	}

	public final boolean isRegistered (FontInfo other)
	{
		return committed.get (other.key()) != null;
	}

	public final void register (FontInfo other)
	{
		committed.put (other.key(), other);
	}

	public final FontInfo resolve ()
	{
		FontInfo shared = (FontInfo) committed.get (key());
		return shared != null ? shared : this;
	}

	private String key ()
	{
		return requestedTargetFontName + "|" + fontSize + "|" + bold + italic + smallCaps + allCaps + outline
				+ shadow + emboss + strike + doubleStrike + "|" + color + "|" + underline + "|" + position
				+ "|" + scaling + "|" + kerning + "|" + highlight;
	}

	public final void setFontName (String name)
	{
		this.requestedTargetFontName = name;
		this.targetFontFamily = null;
	}

	public final void setRequestedTargetFontName (String name)
	{
		setFontName (name);
	}

	public final void setTargetFontName (String name)
	{
		setFontName (name);
	}

	public final void setTypeface (String name)
	{
		setFontName (name);
	}

	public final void setFace (String name)
	{
		setFontName (name);
	}

	public final void setFaceName (String name)
	{
		setFontName (name);
	}

	public final void setFamily (String name)
	{
		setFontName (name);
	}

	public static void applyFamily (FontFace family, FontInfo target)
	{
		if (family != null)
		{
			target.requestedTargetFontName = family.getName();
			target.targetFontFamily = family;
		}
	}

	/** 1 for a fixed-pitch family, 2 for a symbol family, else 0. */
	public static int familyCode (String name)
	{
		if (name == null)
			return 0;
		String n = name.toLowerCase(java.util.Locale.ROOT);
		if (n.startsWith ("courier") || n.contains ("mono") || n.startsWith ("consolas") || n.startsWith ("lucida console"))
			return 1;
		if (n.startsWith ("symbol") || n.startsWith ("wingdings") || n.startsWith ("webdings"))
			return 2;
		return 0;
	}

	/** Letters and digits join a word; so do apostrophes and hyphens between letters. */
	public static boolean isWordChar (LayoutContext context, char ch)
	{
		return Character.isLetterOrDigit (ch) || ch == '\'' || ch == '\u2019' || ch == '-';
	}

	public static void resetCache ()
	{
		committed.clear();
	}

	public static void clearCache ()
	{
		committed.clear();
		faceCache.clear();
	}

	public static void releaseFonts ()
	{
		faceCache.clear();
		savedRGB = -1;
	}

	public String getRequestedTargetFontName ()
	{
		return requestedTargetFontName;
	}

	public FontFace getTargetFontFamily ()
	{
		if (targetFontFamily == null && LayoutContext.output != null)
		{
			String k = requestedTargetFontName + "|" + bold + italic;
			targetFontFamily = (FontFace) faceCache.get (k);
			if (targetFontFamily == null)
			{
				targetFontFamily = LayoutContext.output.matchFont (this);
				if (targetFontFamily != null)
					faceCache.put (k, targetFontFamily);
			}
		}
		return targetFontFamily;
	}

	public FontStyle getTargetFontStyle ()
	{
		FontFace face = getTargetFontFamily();
		return face != null ? face.getStyle (bold, italic) : null;
	}

	public FontMetrics getMultiMaster ()
	{
		FontFace face = getTargetFontFamily();
		return face != null ? face.getMultiMaster() : null;
	}

	public ParameterSet getFontMetrics ()
	{
		FontMetrics mm = getMultiMaster();
		return mm instanceof ParameterSet ? (ParameterSet) mm : null;
	}

	public int getFontSizeTwips ()
	{
		return fontSize * 10;
	}

	/** The style's widths are in thousandths of the em; the result is in twips. */
	private double toTwips (int units)
	{
		return units * (double) getFontSizeTwips() * scaling / 100.0 / 1000.0;
	}

	public double textWidth (String text, boolean dup)
	{
		FontStyle st = getTargetFontStyle();
		if (st == null || text == null)
			return 0.0;
		String t = (allCaps || (smallCaps && dup)) ? text.toUpperCase() : text;
		int units = 0;
		for (int i = 0; i < t.length(); i++)
			units += st.getCharWidth (t.charAt (i));
		double w = toTwips (units);
		if (smallCaps && dup && !text.equals (t) || smallCapsActive)
			w *= SMALLCAPRATIO;
		return w;
	}

	public final double stringWidth (String text)
	{
		return textWidth (text, false);
	}

	public final double charWidth (char ch)
	{
		FontStyle st = getTargetFontStyle();
		return st != null ? toTwips (st.getCharWidth (ch)) : 0.0;
	}

	/** Advance of every character in a fixed pitch font. */
	public final double fixedAdvance ()
	{
		return charWidth (' ');
	}

	public float glyphWidthTwips (char ch)
	{
		return (float) charWidth (ch);
	}

	public final double kerning (char left, char right)
	{
		FontStyle st = getTargetFontStyle();
		return st != null ? toTwips (st.getKerning (left, right)) : 0.0;
	}

	public final boolean isWide (char ch)
	{
		FontStyle st = getTargetFontStyle();
		return st != null && st.isWideChar (ch);
	}

	/** The style's ascent and descent: what its setAscent and setDescent feed (see GlyphSource). */
	public final double getAscent ()
	{
		FontStyle st = getTargetFontStyle();
		return st != null ? toTwips (st.getStringAscent ("")) : 0.0;
	}

	public final double getDescent ()
	{
		FontStyle st = getTargetFontStyle();
		return st != null ? toTwips (st.getStringWidth ("")) : 0.0;
	}

	public final double getHeight ()
	{
		return getAscent() + getDescent();
	}

	public final double textHeight ()
	{
		return getHeight();
	}

	/** Height of a line in this format: ascent, descent and the font's line gap. */
	public final int lineHeight ()
	{
		FontStyle st = getTargetFontStyle();
		if (st == null)
			return getFontSizeTwips() * 6 / 5;
		return (int) Math.round (toTwips (st.getHeightValue()));
	}

	/** Fills ascent, descent and line gap from the font, in twips. */
	public final void computeMetrics (FontInfo from)
	{
		if (from != null && from != this)
			store (from);
		this.ascent = (float) getAscent();
		this.descent = (float) getDescent();
		this.lineGap = Math.max (0.0F, lineHeight() - this.ascent - this.descent);
		this.leading = this.lineGap;
	}

	/** Draws a text item's text in this format at the output's current point; optional hyphens (0x1F) inside a line do not show. */
	public final void draw (LayoutContext context, TextItem item, boolean painted)
	{
		PostScriptOutput out = LayoutContext.output;
		if (out != null && item.text != null)
			out.textOut (TextItem.removeUnitSeparators (item.text, (char) 0), this, painted, 0.0);
	}

	public final int getUnderline ()
	{
		return underline;
	}

	/** True for a WordArt run's fill pass (TextBlock marks its runs used): the glyphs are queued for the shape's fill. */
	public boolean paintingGlyphs ()
	{
		return used && !outline;
	}

	public String getEastAsia ()
	{
		return eastAsiaName;
	}

	public double getRotation ()
	{
		return rotation;
	}

	public boolean isVerticalWriting ()
	{
		return textAlign == 1 || textAlign == 3;
	}

	public boolean isShadow ()
	{
		return shadow || shadowed;
	}

	public boolean isItalic ()
	{
		return italic;
	}

	public boolean isBold ()
	{
		return bold;
	}

	public int getTextFlow ()
	{
		return textAlign;
	}

	public double getEmboldeningFactor ()
	{
		return emboldened ? 0.03 : 0.0;
	}

	public void setEmboldened (boolean on)
	{
		this.emboldened = on;
	}

	public boolean isSlanted ()
	{
		return slanted;
	}

	public boolean isForceFullWidth ()
	{
		return false;
	}

	public boolean isEmboldened ()
	{
		return emboldened;
	}

	public boolean isSymbolicFontName ()
	{
		return familyCode (requestedTargetFontName) == 2;
	}

	public boolean isAsianFontName ()
	{
		String n = requestedTargetFontName;
		if (n == null)
			return false;
		for (int i = 0; i < n.length(); i++)
			if (Character.UnicodeBlock.of (n.charAt (i)) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
					|| n.charAt (i) >= 0x3040 && n.charAt (i) < 0x3100)
				return true;
		String l = n.toLowerCase(java.util.Locale.ROOT);
		return l.startsWith ("ms mincho") || l.startsWith ("ms gothic") || l.startsWith ("simsun")
				|| l.startsWith ("mingliu") || l.startsWith ("batang") || l.startsWith ("gulim")
				|| l.startsWith ("meiryo") || l.startsWith ("yu ");
	}

	public void setSlanted (boolean on)
	{
		this.slanted = on;
	}

	public void setOutline (boolean on)
	{
		this.outline = on;
	}

	public boolean isSmallcaps ()
	{
		return smallCaps;
	}

	public boolean isOutline ()
	{
		return outline;
	}

	public int getSpaceAfter ()
	{
		return spaceAfter;
	}

	public int getItalicAngle ()
	{
		return (italic || slanted) ? -12 : 0;
	}
}
