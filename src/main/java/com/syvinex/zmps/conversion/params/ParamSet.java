package com.syvinex.zmps.conversion.params;

/**
 * A segment-mapped character map (the TrueType cmap format 4 layout): segment count, the binary
 * search values derived from it, and the four segment arrays once read. The record tag and index
 * name where the arrays are kept.
 */
public class ParamSet
{
	public int segCount;
	public int searchRange;
	public int entrySelector;
	public int rangeShift;
	public int language;
	public int recordIndex;
	public String tag;
	public int id;
	public char[] endCodes;
	public char[] startCodes;
	public char[] idDeltas;
	public char[] idRangeOffsets;

	public ParamSet (short segCount, short searchRange, short entrySelector, short rangeShift,
			short language, int recordIndex, String tag, short id)
	{
		this.segCount = segCount;
		this.searchRange = searchRange;
		this.entrySelector = entrySelector;
		this.rangeShift = rangeShift;
		this.language = language;
		this.recordIndex = recordIndex;
		this.tag = tag;
		this.id = id;
	}
}
