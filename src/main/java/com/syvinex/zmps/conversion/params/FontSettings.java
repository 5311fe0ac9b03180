package com.syvinex.zmps.conversion.params;

/**
 * The classification of a target font family that the glyph loaders (unnamed.BmpGlyphImage) pick
 * a multi-master file and the driver's font category by: its family kind (5 has no font), its
 * serif kind, its weight on a 0-1000 scale and its code and alternate code. The first commit holds
 * no table of these values, so a family stays unclassified (all 0) and takes the loaders' default
 * branches.
 */
public class FontSettings
{
	public byte family;
	public byte kind;
	public short size;
	public int code;
	public int altCode;
}
