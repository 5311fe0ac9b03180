package com.syvinex.zmps.conversion.params;

import com.syvinex.zmps.conversion.postscript.FontFace;
import com.syvinex.zmps.conversion.postscript.FontStyle;

/**
 * A font family of the target: its name, the encoding and font file of each of its four styles
 * (regular, bold, italic, bold italic), the character map of each style (CidTable hands them in
 * through apply, applyB, applyC and applyD), and the multi-master metrics that stand in for the
 * family where the target has no font of its own. The glyph widths of a style are read from the
 * metrics library (set through setContext) under the style's file name, its ascent, descent and
 * line height under the file's name with ":v".
 */
public class FontDescriptor implements FontFace
{
	public String name = "";
	public String family = "";
	public String style = "";
	public String face = "";
	public String path = "";
	public boolean hidden;
	public boolean locked;
	public boolean nonLatin;
	public String regularFile = "";
	public String boldFile = "";
	public String italicFile = "";
	public String boldItalicFile = "";
	/** The encoding of each style, in the order regular, bold, italic, bold italic. */
	public String[] encoding = new String[4];
	/** The character map of each style, in the same order. */
	public ParamSet[] cmap = new ParamSet[4];
	/** The glyph widths of each style, read from the library on first use. */
	public short[][] widths = new short[4][];
	/** The library file that each style measures with: its own, or its substitute's. */
	private final String[] sources = new String[4];
	/** The glyph names of the family, where the target keeps them. */
	public String[] glyphs;
	public double size;
	public boolean embedded;
	public boolean subset;
	public FontMetrics metrics;
	private com.syvinex.zmps.conversion.font.FontMetrics library;

	public FontDescriptor ()
	{
	}

	public FontDescriptor (String name, String regularEncoding, String regularFile,
			String boldEncoding, String boldFile, String italicEncoding, String italicFile,
			String boldItalicEncoding, String boldItalicFile, double size, boolean embedded,
			FontMetrics metrics)
	{
		this.name = name;
		this.regularFile = regularFile;
		this.boldFile = boldFile;
		this.italicFile = italicFile;
		this.boldItalicFile = boldItalicFile;
		encoding[0] = regularEncoding;
		encoding[1] = boldEncoding;
		encoding[2] = italicEncoding;
		encoding[3] = boldItalicEncoding;
		this.size = size;
		this.embedded = embedded;
		this.metrics = metrics;
	}

	public final void apply (ParamSet set)
	{
		cmap[0] = set;
	}

	public final void applyB (ParamSet set)
	{
		cmap[1] = set;
	}

	public final void applyC (ParamSet set)
	{
		cmap[2] = set;
	}

	public final void applyD (ParamSet set)
	{
		cmap[3] = set;
	}

	/** A descriptor of the same family with its own copies of the per-style tables. */
	public FontDescriptor getDescriptor ()
	{
		FontDescriptor d = new FontDescriptor (name, encoding[0], regularFile, encoding[1], boldFile,
				encoding[2], italicFile, encoding[3], boldItalicFile, size, embedded, metrics);
		d.family = family;
		d.style = style;
		d.face = face;
		d.path = path;
		d.hidden = hidden;
		d.locked = locked;
		d.nonLatin = nonLatin;
		d.subset = subset;
		d.glyphs = glyphs;
		d.cmap = cmap == null ? null : cmap.clone();
		d.widths = widths == null ? null : widths.clone();
		d.library = library;
		return d;
	}

	public FontFace newInstance ()
	{
		return getDescriptor();
	}

	@Override
	public String getName ()
	{
		return name;
	}

	@Override
	public void setContext (com.syvinex.zmps.conversion.font.FontMetrics doc)
	{
		library = doc;
	}

	@Override
	public FontMetrics getMultiMaster ()
	{
		return metrics;
	}

	@Override
	public double getSize ()
	{
		return size;
	}

	/**
	 * The style that the flags pick; a style with no file of its own is drawn from the regular
	 * one.
	 */
	@Override
	public FontStyle getStyle (boolean bold, boolean italic)
	{
		int index = (bold ? 1 : 0) + (italic ? 2 : 0);
		String file = fileOf (index);
		if (file == null || file.length() == 0)
		{
			index = 0;
			file = regularFile;
		}
		ParamSet map = cmap == null ? null : cmap[index] != null ? cmap[index] : cmap[0];
		if (map != null && map.endCodes == null && library != null)
			readMap (map);
		// A style whose file the library does not measure takes the widths of the face that the
		// program substitutes for its family.
		if (library != null && file != null && sources[index] == null)
		{
			sources[index] = library.getShortData (file) != null ? file : substituteFile (index);
			if (sources[index] == null)
				sources[index] = file;
		}
		if (sources[index] != null)
			file = sources[index];
		if (widths != null && widths[index] == null && library != null && file != null)
			widths[index] = library.getShortData (file);
		TargetFontStyle st = new TargetFontStyle (this, index, map, widths == null ? null : widths[index]);
		// The style's ascent, descent and line height, in thousandths of the em, stand under the
		// file's name with ":v".
		short[] v = library != null && file != null ? library.getShortData (file + ":v") : null;
		if (v != null && v.length >= 3)
		{
			st.setAscent (v[0]);
			st.setDescent (v[1]);
			st.setHeight (v[2]);
		}
		return st;
	}

	/**
	 * The library file of the face that the program substitutes for this family, which has no
	 * metrics of its own: the face that its substitution table (FontSubstitutions) names for the
	 * family, as Times for Times New Roman and Helvetica for Arial, under the face's name; else,
	 * for a family that a multi-master font stands in for, the first family of the target's font
	 * table that the same multi-master file draws and the library measures. Null if neither is
	 * found.
	 */
	private String substituteFile (int index)
	{
		for (unnamed.NameSet set : unnamed.FontSubstitutions.fontEntries)
			if (names (set.getAltNamesArray(), name) || names (set.getNamesArray(), name))
			{
				String face = set.getName().replace (' ', '-');
				if ((index & 1) != 0 && library.getShortData (face + "-Bold.ttf") != null)
					return face + "-Bold.ttf";
				if (library.getShortData (face + ".ttf") != null)
					return face + ".ttf";
			}
		if (metrics != null)
			for (FontDescriptor d : new com.syvinex.zmps.conversion.presets.FontTable().fonts)
				if (d.metrics != null && d.metrics.getFileIndex() == metrics.getFileIndex()
						&& library.getShortData (d.regularFile) != null)
					return d.regularFile;
		return null;
	}

	/** Whether a list of the substitution table holds the family, spaces and hyphens aside. */
	private static boolean names (String[] list, String family)
	{
		String f = family.replace (" ", "").replace ("-", "");
		if (list != null)
			for (String n : list)
				if (n.replace (" ", "").replace ("-", "").equalsIgnoreCase (f))
					return true;
		return false;
	}

	private String fileOf (int index)
	{
		switch (index)
		{
			case 1: return boldFile;
			case 2: return italicFile;
			case 3: return boldItalicFile;
			default: return regularFile;
		}
	}

	/**
	 * Reads a character map's segment arrays from the library record named by its tag and index:
	 * the end codes, start codes, id deltas and id range offsets, segCount chars each, the range
	 * offsets followed by the glyph ids they point at.
	 */
	private void readMap (ParamSet map)
	{
		// A map whose record the library does not hold stays unread: the style then measures by
		// character code.
		short[] raw = library.getShortData (map.tag + map.recordIndex);
		int n = map.segCount;
		if (raw == null || raw.length < 4 * n)
			return;
		char[] data = new char[raw.length];
		for (int i = 0; i < raw.length; i++)
			data[i] = (char) raw[i];
		map.endCodes = new char[n];
		map.startCodes = new char[n];
		map.idDeltas = new char[n];
		map.idRangeOffsets = new char[data.length - 3 * n];
		System.arraycopy (data, 0, map.endCodes, 0, n);
		System.arraycopy (data, n, map.startCodes, 0, n);
		System.arraycopy (data, 2 * n, map.idDeltas, 0, n);
		System.arraycopy (data, 3 * n, map.idRangeOffsets, 0, data.length - 3 * n);
		ParameterCache.add (map);
	}

	/** The family's classification, which the glyph loaders read. */
	public FontSettings settings = new FontSettings ();
	/** The output that this instance was handed out by (PrintEngineGlue.lookupFont). */
	public com.syvinex.zmps.conversion.postscript.PostScriptOutput output;

	public final void bind (com.syvinex.zmps.conversion.postscript.PostScriptOutput output)
	{
		this.output = output;
	}
}
