package com.syvinex.zmps.conversion.params;

/**
 * The metrics of a font family that a multi-master font stands in for: the weights of its four
 * styles, its width class, its bounding box (in ems) and the flags that pick the multi-master
 * file (fixed pitch, serif, all capitals, narrow, script kind).
 */
public class FontMetrics extends ParameterSet
{
	public short regularWeight;
	public short boldWeight;
	public short italicWeight;
	public short boldItalicWeight;
	public short widthClass;
	public float[] bbox;
	/** Fixed pitch. */
	public boolean skew;
	/** Serif. */
	public boolean skewOffset;
	/** All capitals with small capitals. */
	public boolean ascent;
	/** Narrow (condensed). */
	public boolean descent;
	/** Script kind: 0 none, 1 chancery, 2 elegant, 3 casual. */
	public int lineGap;
	public int infoMask;

	public FontMetrics (String name, short regularWeight, short boldWeight, short italicWeight,
			short boldItalicWeight, short widthClass, float[] bbox, boolean skew, boolean skewOffset,
			boolean ascent, boolean descent, int lineGap, int infoMask)
	{
		super (name);
		this.regularWeight = regularWeight;
		this.boldWeight = boldWeight;
		this.italicWeight = italicWeight;
		this.boldItalicWeight = boldItalicWeight;
		this.widthClass = widthClass;
		this.bbox = bbox;
		this.skew = skew;
		this.skewOffset = skewOffset;
		this.ascent = ascent;
		this.descent = descent;
		this.lineGap = lineGap;
		this.infoMask = infoMask;
	}

	/** The multi-master file (a MultiMasterFonts.MM_* index) that draws this family. */
	public final int getFileIndex ()
	{
		switch (lineGap)
		{
			case 1: return MultiMasterFonts.MM_scriptChancery;
			case 2: return MultiMasterFonts.MM_scriptElegant;
			case 3: return MultiMasterFonts.MM_scriptCasual;
			default: break;
		}
		if (ascent)
			return MultiMasterFonts.MM_serifAllCapSmallCap;
		if (skew)
			return MultiMasterFonts.MM_monospaceSansSerif;
		if (skewOffset)
			return descent ? MultiMasterFonts.MM_smallSerif : MultiMasterFonts.MM_serif;
		return descent ? MultiMasterFonts.MM_smallSansSerif : MultiMasterFonts.MM_sansSerif;
	}
}
