package com.syvinex.zmps.conversion.params;

import com.syvinex.zmps.conversion.postscript.FontStyle;

import unnamed.CmapReader;

/**
 * One style of a target font family (FontDescriptor.getStyle): its character map and the widths
 * of its glyphs, as the metrics library holds them. A character that the map does not hold is
 * glyph 0; without a map, a character's glyph is its code.
 */
public class TargetFontStyle implements FontStyle
{
	public final FontDescriptor family;
	/** 0 regular, 1 bold, 2 italic, 3 bold italic. */
	public final int styleIndex;
	public final ParamSet params;
	private final short[] widths;
	private final CmapReader.SegmentCmap map;
	private short ascent;
	private short descent;
	private short height;

	public TargetFontStyle (FontDescriptor family, int styleIndex, ParamSet params, short[] widths)
	{
		this.family = family;
		this.styleIndex = styleIndex;
		this.params = params;
		this.widths = widths;
		if (params != null && params.endCodes != null)
		{
			map = new CmapReader.SegmentCmap();
			map.segCount = params.segCount;
			map.searchRange = params.searchRange;
			map.entrySelector = params.entrySelector;
			map.language = params.language;
			map.endCodes = params.endCodes;
			map.startCodes = params.startCodes;
			map.idDeltas = params.idDeltas;
			map.idRangeOffsets = params.idRangeOffsets;
		}
		else
			map = null;
	}

	/** The glyph of a character: through the character map, or its code where the style has none. */
	private int glyphOf (char ch)
	{
		return map == null ? ch : map.getGlyphIndex (ch);
	}

	@Override
	public short getCharWidth (char ch)
	{
		int g = glyphOf (ch);
		return widths != null && g < widths.length ? widths[g] : 0;
	}

	@Override
	/** The descent, which setDescent feeds (as in GlyphSource). */
	public short getStringWidth (String text)
	{
		return descent;
	}

	@Override
	public boolean isWideChar (char ch)
	{
		return glyphOf (ch) != 0;
	}

	@Override
	public short getKerning (char left, char right)
	{
		return 0;
	}

	@Override
	public void setAscent (short samples)
	{
		ascent = samples;
	}

	@Override
	public short getAscent ()
	{
		return ascent;
	}

	@Override
	public short getStringAscent (String text)
	{
		return ascent;
	}

	@Override
	public void setDescent (short samples)
	{
		descent = samples;
	}

	@Override
	public short getDescent ()
	{
		return descent;
	}

	@Override
	public short getStringHeight (String text)
	{
		return (short) (ascent + descent);
	}

	@Override
	public void setHeight (short samples)
	{
		height = samples;
	}

	@Override
	public short getHeightValue ()
	{
		return height;
	}

	/** The weight that the family's multi-master metrics give this style. */
	@Override
	public short getWeight ()
	{
		FontMetrics m = family.metrics;
		if (m == null)
			return 0;
		switch (styleIndex)
		{
			case 1: return m.boldWeight;
			case 2: return m.italicWeight;
			case 3: return m.boldItalicWeight;
			default: return m.regularWeight;
		}
	}

	/** The library holds no glyph heights: the x-height and the cap height are the ascent. */
	@Override
	public short getXHeight ()
	{
		return ascent;
	}

	@Override
	public short getCapHeight ()
	{
		return ascent;
	}

	/** The lean of an italic style, taken as the width of its space; 0 for an upright style. */
	@Override
	public short getItalicWidth ()
	{
		return styleIndex >= 2 ? getCharWidth (' ') : 0;
	}

	@Override
	public short[] getGlyphWidths ()
	{
		return widths;
	}

	@Override
	public short getMinWidth ()
	{
		short min = 0;
		if (widths != null)
			for (int i = 0; i < widths.length; i++)
				if (widths[i] > 0 && (min == 0 || widths[i] < min))
					min = widths[i];
		return min;
	}

	@Override
	public short getMaxWidth ()
	{
		short max = 0;
		if (widths != null)
			for (int i = 0; i < widths.length; i++)
				if (widths[i] > max)
					max = widths[i];
		return max;
	}
}
